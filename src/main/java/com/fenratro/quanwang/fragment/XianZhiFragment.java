/*
 * Hosts two list pages in a ViewPager, with a button and an indicator line for each tab, and keeps
 * the buttons and the pager in step. The root view is inflated once and reused on later
 * onCreateView calls. Both child fragments are fields, so the pager always returns the same two
 * instances. Tapping a button or swiping calls selectItem, which recolours the buttons and shows
 * the matching indicator.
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

public class XianZhiFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * Created with the host, so getItem returns this same instance for page 0 every time it runs.
     */
    private XianzhiRentFragment rentFragment = new XianzhiRentFragment();//出租
    private XianzhiTransferFragment transferFragment = new XianzhiTransferFragment();//转让

    private View rootView;
    private ViewPager mViewPager;
    private Button btn1, btn2;
    private View indicator1, indicator2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view and its listeners are built only on the first call; later calls return the
        // cached view.
        if (rootView==null){
            rootView = inflater.inflate(R.layout.xianzhi_fragment,container,false);
            initView();
        }
        // A view can have only one parent, so the cached view is detached from the container it
        // was last added to before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    private void initView() {
        btn1 = (Button) rootView.findViewById(R.id.btn1);
        btn1.setOnClickListener(this);
        btn2 = (Button) rootView.findViewById(R.id.btn2);
        btn2.setOnClickListener(this);

        indicator1 = rootView.findViewById(R.id.view1);
        indicator2 = rootView.findViewById(R.id.view2);

        mViewPager = (ViewPager) rootView.findViewById(R.id.mViewPager);
        mViewPager.setOnPageChangeListener(this);
        // Uses the child fragment manager, so the two pages belong to this fragment rather than to
        // the activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Fragment getItem(int position) {
                switch (position) {
                    case 0:
                        return rentFragment;

                    case 1:
                        Bundle data = new Bundle();
                        // The transfer page reads "type" with a default of 4, so this Bundle sets
                        // the same value it would fall back to.
                        data.putInt("type", 4);
                        transferFragment.setArguments(data);
                        return transferFragment;
                    default:
                        return rentFragment;
                }
            }
        });
        // Highlights the first tab at start, because the pager does not report selection of its
        // initial page.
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
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab bar in step when the user swipes.
        selectItem(position);
    }

    private void selectItem(int position) {
        switch (position) {
            case 0:
                btn1.setTextColor(getResources().getColor(R.color.colorTitleText));
                btn2.setTextColor(getResources().getColor(R.color.colorMainTextColor));

                indicator1.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the hidden indicator's space, so the tab bar
                // does not shift.
                indicator2.setVisibility(View.INVISIBLE);
                break;

            case 1:
                btn1.setTextColor(getResources().getColor(R.color.colorMainTextColor));
                btn2.setTextColor(getResources().getColor(R.color.colorTitleText));

                indicator1.setVisibility(View.INVISIBLE);
                indicator2.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn1:
                // selectItem runs before setCurrentItem. onPageSelected may call it again for the
                // same position, which only repeats the same colour and visibility settings.
                selectItem(0);
                mViewPager.setCurrentItem(0);
                break;

            case R.id.btn2:
                selectItem(1);
                mViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }
}
