/*
 * Lists the platform's services fetched from the server and opens the matching screen when one is
 * tapped. initValue attaches an empty PlatformServerListAdapter and posts the list request.
 * onCallBackFromThread parses the JSON reply by hand into PlatformServerInfo objects and hands the
 * same list to both infos and the adapter. onItemClick uses the tapped entry's var_type to pick
 * the next activity, passing the entry under the "platform" key.
 */
package com.fenratro.quanwang.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.PlatformServerListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.PlatformServerInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.PlatformServiceCompanyResponse;
import com.fenratro.quanwang.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformServerActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 标题
     */
    private TextView title;
    /**
     * 返回按钮
     */
    private Button back;
    /**
     * 平台服务展示列表
     */
    private ListView lv;
    /**
     * 平台商集合
     */
    private List<PlatformServerInfo> infos;

    /**
     * Storage code that tags the list request so its reply is recognized in onCallBackFromThread.
     */
    private static final int PLATFORM_REQUEST_CODE = 5;

    /**
     * 平台服务列表适配器
     */
    private PlatformServerListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_platform);
        initProcedure();
    }

    /**
     * 初始化控件（三个步骤之一）
     */
    @Override
    public void init() {
        title= (TextView) findViewById(R.id.tv_title_titlebartextbase);
        // The title comes from the launching screen's "name" extra.
        String name=getIntent().getStringExtra("name");

        title.setText(name);
        back= (Button) findViewById(R.id.btn_back_titlebartextbase);

    }

    @Override
    public void initView() {
        lv= (ListView) findViewById(R.id.lv_server_platform);
    }

    /**
     * 设置监听器（三个步骤之一）
     */
    @Override
    public void initListener() {
        back.setOnClickListener(this);
        lv.setOnItemClickListener(this);
    }


    /**
     * 初始化数据（三个步骤之一）
     */
    @Override
    public void initValue() {
        adapter=new PlatformServerListAdapter(this);
        lv.setAdapter(adapter);
        // The request is sent after the adapter is set, so the list stays empty until the reply
        // arrives.
        getAllCompanyList();

    }

    @Override
    public void onClick(View v) {



        super.onClick(v);
        switch (v.getId()){
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
        }
    }

    /**
     * 获取全平台公司列表方法
     */
    private void getAllCompanyList() {
        List<RequestParameter> params=new ArrayList<RequestParameter>();

        // The request carries no parameters; the reply comes back through onCallBackFromThread
        // tagged with PLATFORM_REQUEST_CODE.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/platformservice.do?method=getPlatformServiceList",
                params,true, Constants.LOADING_MESSAGE, true, 10000, 10000,PLATFORM_REQUEST_CODE );
    }

    /**
     * 获取后台返回的数据
     * @param result
     * @param storageCode
     */
    @Override
    public void onCallBackFromThread(String result, int storageCode) {


        super.onCallBackFromThread(result, storageCode);
        // An empty reply leaves the displayed list unchanged.
        if(TextUtils.isEmpty(result)){
            return;
        }
        switch (storageCode){
            case PLATFORM_REQUEST_CODE:
                PlatformServiceCompanyResponse platformServiceCompanyResponse=new PlatformServiceCompanyResponse();
                Log.w("dev",result);
                // Starts with an empty list, so a failed parse still leaves a non-null list.
                platformServiceCompanyResponse.platformServers=new ArrayList<PlatformServerInfo>();
                if(result!=null&&!result.equals("")){
                    try {
                        JSONObject obj=new JSONObject(result);
                        // The opt getters give 0 or "" for missing keys instead of throwing.
                        platformServiceCompanyResponse.status=obj.optInt("status");
                        // The "success" field is stored in total, and that value, not status,
                        // decides below whether the list is shown.
                        platformServiceCompanyResponse.total=obj.optInt("success");
                        JSONArray array=obj.optJSONArray("list");
                        if(array!=null){
                            JSONObject object=null;
                            // Walks the array from last to first, so the screen shows the server's
                            // order reversed: [A, B, C] becomes C, B, A.
                            for(int i=array.length()-1;i>=0;i--){
                                object=array.optJSONObject(i);
                                PlatformServerInfo info=new PlatformServerInfo();
                                info.setId(object.optInt("id"));
                                info.setName(object.optString("name"));
                                info.setEnglish_name(object.optString("english_name"));
                                info.setImage_url(object.optString("image_url"));
                                info.setIntroduction(object.optString("introduction"));
                                info.setStatus(object.optInt("status"));
                                info.setVar_type(object.optString("var_type"));
                                info.setTitleimageUrl(object.optString("titleimageUrl"));
                                platformServiceCompanyResponse.platformServers.add(info);

                            }
                        }
                    } catch (JSONException e) {
                        // After a parse error, the entries added before it are kept.
                        e.printStackTrace();
                    }
                }
                // Only a success value of 1 replaces the displayed list; otherwise the previous
                // list stays.
                if(1==platformServiceCompanyResponse.total)
                {
                    infos=platformServiceCompanyResponse.platformServers;
                    adapter.servers=infos;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // After a load, adapter.servers and infos are the same list, so s and info are the same
        // entry.
        PlatformServerInfo s=adapter.servers.get(position);
        Bundle b=new Bundle();

        PlatformServerInfo info=infos.get(position);
        b.putSerializable("platform",info);
        s.toString();
        // The destination depends on var_type: "2", "3" and "4" each open a fixed activity with
        // the bundle, and any other value does nothing.
        switch (s.getVar_type()){
            case "1":
                //http开头，用webview，否则用内部的页面
                if (info.getIntroduction().startsWith("http")){
                    Intent intent = new Intent(this, MyWebViewActivity.class);
                    intent.putExtra("url",info.getIntroduction());
                    intent.putExtra("title",info.getName());
                    startActivity(intent);
                }else {
                    launchActivity(PlatformIntroductionActivity.class,b);
                }

                break;
            case "2":
                launchActivity(IdeaReturnActivity.class,b);
                break;
            case "3":
                launchActivity(AllCompanyActivity.class,b);
                break;
            case "4":
                launchActivity(LegalAdviceActivity.class,b);
                break;
        }

    }
}
