/*
 * Hosts two tab pages in a ViewPager: the goods list at position 0 and the service list at
 * position 1. Two buttons act as tab headers, with an indicator view under each. The root view is
 * inflated once and reused on later onCreateView calls. Tab clicks and page swipes both go through
 * selectItem, which recolors the buttons and shows the indicator of the selected tab.
 */
package com.fenratro.quanwang.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.BaseFragment;

// 特供fragment
public class TeGongFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private ViewPager mViewPager;
    /**
     * getItem returns only these two instances, which are created together with this fragment.
     */
    private TeGongProductFragment fragment1 = new TeGongProductFragment();//商品搜索列表
    private TeGongServerFragment fragment2 = new TeGongServerFragment();//服务搜索列表


    private View view1;
    private View view2;
    private Button btn1;
    private Button btn2;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once; later calls return the same cached view and its children.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.tegong_fragment, container, false);
            initView();
        }
        // A cached view may still be attached to its earlier parent. It is detached first because
        // a view that already has a parent cannot be added to another.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    private void initView() {


        btn1 = (Button) rootView.findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) rootView.findViewById(R.id.btn2);
        btn2.setOnClickListener(this);

        view1 = rootView.findViewById(R.id.view1);
        view2 = rootView.findViewById(R.id.view2);
        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);

        mViewPager.setOnPageChangeListener(this);//设置viewpager滑动监听
        // Uses the child fragment manager, so the two pages belong to this fragment rather than to
        // the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    fragment = fragment1;
                } else if (position == 1) {
                    // The service page gets type 2 in its arguments each time getItem builds it,
                    // and TeGongServerFragment sends that value as goodsType.
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 2);
                    fragment2.setArguments(bundle);
                    fragment = fragment2;
                } else {
                    fragment = fragment1;
                }
                return fragment;
            }

        });

        // Highlights the first tab to match the pager's starting page 0.
        selectItem(0);
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        selectItem(position);
    }

    /**
     * Position 0 gives btn1 the title color and shows view1; position 1 swaps them. Any other
     * position changes nothing.
     */
    private void selectItem(int position) {
        switch (position) {
            case 0:
                btn1.setTextColor(getResources().getColor(R.color.colorTitleText));
                btn2.setTextColor(getResources().getColor(R.color.colorMainTextColor));
                view1.setVisibility(View.VISIBLE);
                view2.setVisibility(View.INVISIBLE);
                break;
            case 1:
                btn1.setTextColor(getResources().getColor(R.color.colorMainTextColor));
                btn2.setTextColor(getResources().getColor(R.color.colorTitleText));
                view1.setVisibility(View.INVISIBLE);
                view2.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn1:
                selectItem(0);
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // calls selectItem again with the same position.
                mViewPager.setCurrentItem(0);

                break;
            case R.id.btn2:
                selectItem(1);
                mViewPager.setCurrentItem(1);
                break;
        }

    }
}
