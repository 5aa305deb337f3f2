/*
 * Hosts four fragments in one container and swaps them when the matching tab view is tapped. The
 * flag extra picks the starting fragment: 1 opens shoppingFragment, any other value or a missing
 * extra opens recommandFragment. Each fragment instance is made once with the activity and reused
 * by every replace transaction, and each switch marks exactly one of the four tab views selected.
 * The right toolbar icon is shown only for the TeGong and XianZhi tabs and opens
 * ReleasedgoodsActivity; destroying the activity sets the REFRESH_TEGONG preference to false.
 */
package com.fenratro.quanwang.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseActivity;
import com.fenratro.quanwang.fragment.TeGongFragment;
import com.fenratro.quanwang.fragment.XianZhiFragment;
import com.fenratro.quanwang.fragment.recommandFragment;
import com.fenratro.quanwang.fragment.shoppingFragment;
import com.way.util.PreferenceUtils;

public class TeGongXianZhiActivity extends BaseActivity {
    private Context mContext;
    //推荐
    private recommandFragment fragment1 = new recommandFragment();
    /**
     * Shown by the tvXianzhi tab; like the others, this one instance is put back each time its tab
     * is chosen.
     */
    private XianZhiFragment fragment3 = new XianZhiFragment();
    //特供
    private TeGongFragment fragment2 = new TeGongFragment();
    //购物车
    private shoppingFragment  fragment4 = new shoppingFragment();

    private TextView tvRecommand;
    private TextView tvTegong;
    private TextView tvXianzhi;
    private TextView tvShopping;
    private ImageView ivToolBarIcon;
    private ImageView ivToolBarRight;
    private TextView tvToolBarTitle;
    /**
     * 1 starts on the cart tab; anything else, including a missing extra read as 0, starts on
     * recommend.
     */
    private int flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tegong_xianzhi);
        //flag=0推荐,flag=1购物车
        flag = getIntent().getIntExtra("flag",0);
        initProcedure();
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        tvRecommand = (TextView) findViewById(R.id.tvRecommand);
        tvTegong = (TextView) findViewById(R.id.tvTegong);
        tvXianzhi = (TextView) findViewById(R.id.tvXianzhi);
        tvShopping = (TextView) findViewById(R.id.tvShopping);
        ivToolBarIcon = (ImageView) findViewById(R.id.ivToolBarIcon);
        ivToolBarRight = (ImageView) findViewById(R.id.ivToolBarRight);
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
    }

    @Override
    public void initListener() {
        tvRecommand.setOnClickListener(this);
        tvTegong.setOnClickListener(this);
        tvXianzhi.setOnClickListener(this);
        tvShopping.setOnClickListener(this);
        ivToolBarIcon.setOnClickListener(this);
        ivToolBarRight.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        // The toolbar title is the name extra passed by the caller.
        tvToolBarTitle.setText(getIntent().getStringExtra("name"));
        ivToolBarRight.setImageResource(R.drawable.tg_fabu);
        // Hidden at start because neither starting tab shows it; onClick makes it visible only for
        // the TeGong and XianZhi tabs.
        ivToolBarRight.setVisibility(View.INVISIBLE);
        if (flag==1){
            tvRecommand.setSelected(false);
            tvTegong.setSelected(false);
            tvXianzhi.setSelected(false);
            tvShopping.setSelected(true);
            //默认显示购物车
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment4).commit();

        }else {
            tvRecommand.setSelected(true);
            tvTegong.setSelected(false);
            tvXianzhi.setSelected(false);
            tvShopping.setSelected(false);
            //默认显示推荐
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment1).commit();

        }

    }

    @Override
    public void onClick(View view) {
        // Base click handling runs first; then the view id picks a tab switch or a toolbar action.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tvRecommand:
                ivToolBarRight.setVisibility(View.INVISIBLE);
                tvRecommand.setSelected(true);
                tvTegong.setSelected(false);
                tvXianzhi.setSelected(false);
                tvShopping.setSelected(false);
                // replace takes whichever fragment is in the container out before adding
                // fragment1, so only one fragment shows at a time.
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment1).commit();

                break;
            case R.id.tvTegong:
                ivToolBarRight.setVisibility(View.VISIBLE);
                tvRecommand.setSelected(false);
                tvTegong.setSelected(true);
                tvXianzhi.setSelected(false);
                tvShopping.setSelected(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment2).commit();

                break;
            case R.id.tvXianzhi:
                ivToolBarRight.setVisibility(View.VISIBLE);
                tvRecommand.setSelected(false);
                tvTegong.setSelected(false);
                tvXianzhi.setSelected(true);
                tvShopping.setSelected(false);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment3).commit();

                break;
            case R.id.tvShopping:
                ivToolBarRight.setVisibility(View.INVISIBLE);
                tvRecommand.setSelected(false);
                tvTegong.setSelected(false);
                tvXianzhi.setSelected(false);
                tvShopping.setSelected(true);
                getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment_xianzhi_area, fragment4).commit();

                break;
            case R.id.ivToolBarRight:
                // Reached only while the icon is visible, that is, on the TeGong or XianZhi tab.
                startActivity(new Intent(this, ReleasedgoodsActivity.class));
                break;

            case R.id.ivToolBarIcon:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, after the base teardown.
        PreferenceUtils.setPrefBoolean(context, "REFRESH_TEGONG", false);
    }
}
