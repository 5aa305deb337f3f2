/*
 * Shows a group's picture, name and signature from the serializable "groupInfo" intent extra and
 * lets the user submit a new group name. The init hooks look up the title bar and form views and
 * route both title-bar buttons to onClick. The submit button sends the name and group id with
 * status tag 3. The reply arrives in onCallBackFromThread, which shows the server message followed
 * by a success or failure toast.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.groupInfo;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.EmptyResponse;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.RequestParameter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class EditGroupActivity extends BaseActivity {
    private EditText name;
    private EditText sign;
    private ImageView icon;
    private TextView title;
    private Button back, right;
    /**
     * Must be present in the intent. Both initValue and getqunming dereference it without a null
     * check.
     */
    private groupInfo groupInfo;
    private boolean flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_group);
        groupInfo = (groupInfo) getIntent().getSerializableExtra("groupInfo");
        initProcedure();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
        right = (Button) findViewById(R.id.btn_msg_titlebartextbase);
        title.setText("修改群资料");
        right.setText("提交");
    }

    @Override
    public void initView() {
        name = (EditText) findViewById(R.id.groups_name_edit);
        sign = (EditText) findViewById(R.id.groups_sign_edit);
        icon = (ImageView) findViewById(R.id.groups_header);
    }

    @Override
    public void initListener() {
        // initListener relies on init having already looked up back and right.
        back.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void initValue() {
        // The picture is resized to 150 by 100 dp converted to pixels and center-cropped, with a
        // loading placeholder shown until it arrives.
        Picasso.with(this).load("http://images.example" + groupInfo.getUrl()).resize(BitmapUtils.dpToPx(context, 150), BitmapUtils.dpToPx(context, 100)).centerCrop().placeholder(R.drawable.loading).into(icon);
        name.setText(groupInfo.getGroupName());
        sign.setText(groupInfo.getGroupSignature());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
            case R.id.btn_msg_titlebartextbase:
                // Submits the current text of the name field.
                getqunming(name.getText().toString());
                break;
            default:
                break;
        }
    }

    public void getqunming(String groupName) {
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("groupName", groupName));
        // The numeric id is sent as a string by concatenating it with an empty string.
        params.add(new RequestParameter("groupId", groupInfo.getId() + ""));
        String url = "http://203.0.113.10:8080/app/classmate.do?method=updateGroupName";
        // Tag 3 is the status value this class handles in onCallBackFromThread.
        startHttpRequst("POST", url, params, false, Constants.LOADING_MESSAGE, false, 10000, 10000, 3);
    }

    @Override
    public void onCallBackFromThread(String rec, int status) {
        super.onCallBackFromThread(rec, status);

        switch (status) {
            case 3:
                try {
                    flag = true;
                    EmptyResponse response = new EmptyResponse();
                    response.parse(rec);
                    // Every parsed reply produces two toasts, first the server's message and then
                    // the local success or failure text.
                    showToast(response.message);
                    if (response.status == 1) {
                        showToast("修改成功！");
                    } else {
                        showToast("修改失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }


}
