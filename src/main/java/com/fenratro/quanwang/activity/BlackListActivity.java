/*
 * Black list screen with two tabs: tapping either one marks its label selected and shows its
 * underline view while hiding the other's. The back button closes the screen. onCreate sets the
 * layout before initProcedure, because the hooks init and initView look up views in it. initValue
 * relies on those views and opens with the left tab.
 */
package com.fenratro.quanwang.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;

/**
 * 黑名单
 */
public class BlackListActivity extends BaseActivity {

    private Button back;

    private TextView title;
    private TextView tv_left, tv_right;
    private View v_left, v_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initProcedure();
    }

    @Override
    public void init() {
        title = (TextView) findViewById(R.id.tv_title_titlebartextbase);
        back = (Button) findViewById(R.id.btn_back_titlebartextbase);
    }

    @Override
    public void initView() {
        tv_left = (TextView) findViewById(R.id.tv_left_blacklist);
        tv_right = (TextView) findViewById(R.id.tv_right_blacklist);
        v_left = findViewById(R.id.v_left_blacklist);
        v_right = findViewById(R.id.v_right_blacklist);
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        title.setText("黑名单");
        selectLeft();
    }

    /**
     * Uses INVISIBLE rather than GONE, so the hidden underline keeps its space and the tab row
     * does not shift.
     */
    private void selectLeft() {
        tv_left.setSelected(true);
        tv_right.setSelected(false);
        v_left.setVisibility(View.VISIBLE);
        v_right.setVisibility(View.INVISIBLE);
    }

    private void selectRight() {
        tv_left.setSelected(false);
        tv_right.setSelected(true);
        v_left.setVisibility(View.INVISIBLE);
        v_right.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Lets BaseActivity handle the click first, then switches on the view id; ids not listed
        // are ignored here.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.tv_left_blacklist:
                selectLeft();
                break;
            case R.id.tv_right_blacklist:
                selectRight();
                break;
            case R.id.btn_back_titlebartextbase:
                finish();
                break;
        }
    }

}
