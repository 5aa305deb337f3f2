/*
 * Shows a paged, searchable list of special-offer goods inside a tab host, and changes the host's
 * content margin while the user scrolls. onCreate reads the stored city id and runs the base
 * setup. onResume, the pull-down header, the search button and the pull-up footer all call
 * getsearchList, which posts the city id, page number and an optional goods name with request code
 * 1. onCallBackFromThread parses the reply, replaces the list on page 1 or appends on later pages,
 * and advances page only when goods came back. page and goodsName are the shared state that lets
 * footer loads continue the last search.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.adapter.TegongListAdapter;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.bean.MyfabuList;
import com.fenratro.quanwang.bean.twolist;
import com.fenratro.quanwang.common.Constants;
import com.fenratro.quanwang.procotol.twolistResponse;
import com.fenratro.quanwang.util.SharePreferencesUtil;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.utils.RequestParameter;
import com.fenratro.quanwang.widget.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class TeGongActivity extends BaseActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {
    private PullToRefreshView mRefreshView;
    private TegongListAdapter mAdapter;
    private ListView ListView;
    private String place;
    /**
     * Term of the last search, or null after a resume or header refresh; footer loads resend it so
     * paging stays within that search.
     */
    private String goodsName;
    /**
     * Next page to request. It is reset to 1 on resume, on header refresh and on each new search,
     * and is incremented only after a non-empty page arrives, so once page 1 loads a footer pull
     * asks for page 2.
     */
    private int page = 1;
    private TextView Buttonback, Buttonright;
    private TextView tittelView, search_sousuo;
    private EditText search_shuru;
    private TextView firstTabBackground, fengexian;
    private List<MyfabuList> results;
    private String Id;
    /**
     * Adapter position captured during small finger movements and handed to updateRefreshState
     * after each reply.
     */
    private int Position;


    /**
     * 释放
     */

    @Override
    protected void onDestroy() {
        // Drops references and empties the goods list before the base teardown runs.
        this.onDestroy1();
        super.onDestroy();
    }

    protected void onDestroy1() {
        mRefreshView = null;
        mAdapter = null;
        ListView = null;
        place = null;
        goodsName = null;
        Id = null;
        if (results != null) {
            results.clear();
            results = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aa_xianzhilipin_layout);
        // City id from shared preferences, sent as cityId with every list request.
        Id = SharePreferencesUtil.getString(this, "place_preference", "Id");
        initProcedure();
    }

    @Override
    public void onResume() {
        // Needs a TabHostActivity parent, since getParent is cast; puts back the 55dp bottom
        // margin that the touch listener removes during small scroll movements.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(this, 55));
        ((TabHostActivity) this.getParent()).LinearLayout1.setLayoutParams(layoutParams);
        firstTabBackground = ((TabHostActivity) this.getParent()).bg_gon1;
        firstTabBackground.setVisibility(View.INVISIBLE);
        // Each resume clears the search box and stored term and reloads page 1, so coming back
        // always shows the unfiltered list.
        search_shuru.setText("");
        page = 1;
        goodsName = null;
        getsearchList(null);
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void init() {
        page = 1;
        Buttonback = (TextView) this.findViewById(R.id.title_bar_back);
        tittelView = (TextView) this.findViewById(R.id.title_text);
        search_shuru = (EditText) this.findViewById(R.id.search_shuru);
        search_sousuo = (TextView) this.findViewById(R.id.search_sousuo);
        ListView = (ListView) this.findViewById(R.id.ListView);
        tittelView.setText("特供产品");
        Buttonright = (TextView) this.findViewById(R.id.title_bar_right_btn);
        fengexian = (TextView) this.findViewById(R.id.fengexian);
        Buttonright.setText("添加");

        Buttonright.setOnClickListener(this);
        Buttonback.setOnClickListener(this);
        search_sousuo.setOnClickListener(this);
    }

    @Override
    public void initView() {
        mRefreshView = (PullToRefreshView) findViewById(R.id.pull_refresh_view);
    }

    @Override
    public void initListener() {
        mRefreshView.setOnHeaderRefreshListener(this);
        mRefreshView.setOnFooterRefreshListener(this);
    }

    @Override
    public void initValue() {
        // Uses the ListView found in init, so init must have run before this.
        mAdapter = new TegongListAdapter(context, ListView, "商品", imageTagFactory, imageManager);
        mAdapter.prependItemsAndFlag(null, false);
        ListView.setAdapter(mAdapter);

        ListView.setOnTouchListener(new View.OnTouchListener() {
            private float lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	// Reacts only once the list holds data; returning false lets the ListView still
            	// handle the event and scroll.
            	if(mAdapter.getDataSize()>0){
            		if (event.getAction() == MotionEvent.ACTION_DOWN) {
            			// 获取第一次按下的时候Y坐标
            			lastY = event.getY();
            		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            			// A positive offset means the finger moved up. Only moves of 1 to 9 pixels
            			// either way drop the margin: going from lastY 200 to 195 gives offset 5
            			// and margin 0, while going to 185 gives offset 15 and leaves it.
            			int offsetY = (int) (lastY - event.getY());
            			lastY = event.getY();
            			// 获取移动的偏移量，来判断当前用户是向上移动还是向下移动
            			if ((offsetY < 0 && offsetY > -10)
            					|| (offsetY > 0 && offsetY < 10)) {
            				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            						ViewGroup.LayoutParams.FILL_PARENT,
            						ViewGroup.LayoutParams.FILL_PARENT);
            				layoutParams.setMargins(0, 0, 0, 0);

            				((TabHostActivity) TeGongActivity.this.getParent()).LinearLayout1.setLayoutParams(layoutParams);
            				Position = mAdapter.getPosition();
            				
            			} 
            		} else if (event.getAction() == MotionEvent.ACTION_UP) {
            			// Lifting the finger restores the 55dp bottom margin.
            			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            					ViewGroup.LayoutParams.FILL_PARENT,
            					ViewGroup.LayoutParams.FILL_PARENT);
            			layoutParams.setMargins(0, 0, 0, DensityUtil.dip2px(TeGongActivity.this,55));
            			((TabHostActivity) TeGongActivity.this.getParent()).LinearLayout1.setLayoutParams(layoutParams);
            		}
            	}
            	return false;

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_back:
                this.finish();
                break;
            case R.id.title_bar_right_btn:
            	launchActivity(ReleasedgoodsActivity.class);
                break;
            case R.id.search_sousuo:
                String text = search_shuru.getText().toString();
                // An empty box shows a toast instead of searching, so a blank query never replaces
                // the current results.
                if (text.length() > 0) {
                    goodsName = text;
                    page = 1;
                    getsearchList(goodsName);
                } else {
                    showToast("搜索内容不能为空！");
                }
                break;
        }
    }

    @Override
    public void onCallBackFromThread(String resposeString, int whichRequest) {
        super.onCallBackFromThread(resposeString, whichRequest);
        switch (whichRequest) {
            // Code 1 is the request code getsearchList passes.
            case 1:
                try {
                    twolistResponse twolistReponse = new twolistResponse();
                    twolistReponse.parse(resposeString);
                    if (twolistReponse.status == 1) {
                        List<twolist> goodsList = twolistReponse.goodsList;
                        // No goods on page 1 empties the list; on later pages the list and page
                        // stay as they are. The break only leaves the switch, so the refresh
                        // indicators below are still closed.
                        if (null == goodsList || goodsList.size() <= 0) {
                            if (page == 1) {
                                mAdapter.clearItems(); //清空列表
                            }
                            break;
                        }
                        if (page == 1) {
                            mAdapter.clearItems(); //清空列表
                            mAdapter.prependItems(goodsList);
                        } else {
                            mAdapter.appendItems(goodsList);
                        }
                        page++;
                    }
                } catch (Exception e) {
                    // A parse failure is only logged; control still reaches the indicator closing
                    // below.
                    e.printStackTrace();
                }
                break;
        }
        //关闭刷新
        mRefreshView.onHeaderRefreshComplete();
        mRefreshView.onFooterRefreshComplete();
        // updateRefreshState runs only when the adapter holds items.
        if(mAdapter.getDataSize()>0){
            mRefreshView.updateRefreshState(true,true,false,TeGongActivity.this, ListView, Position,mAdapter.getDataSize());
        }
    }

    // 获取特供产品列表
    private void getsearchList(String parameter) {
        List<RequestParameter> nvps = new ArrayList<>();
        nvps.add(new RequestParameter("cityId", Id));
        nvps.add(new RequestParameter("type", "0"));
        nvps.add(new RequestParameter("page", page + ""));
        // parameter is null for unfiltered loads from resume and header refresh.
        nvps.add(new RequestParameter("goodsName", parameter));
        // The final argument 1 is the request code matched in onCallBackFromThread.
        startHttpRequst("POST", "http://203.0.113.10:8080/app/special.do?method=specialGoodsList", nvps, true,
                Constants.LOADING_MESSAGE, true, 10000, 10000, 1);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        goodsName = null;
        getsearchList(null);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the current page with the last search term; page was already advanced by the
        // previous successful reply.
        getsearchList(goodsName);
    }
}
