package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.lcl.TouchImageView;

import java.io.File;
import java.util.List;

/**
 * Pages through photos full screen, inflating one page view per position and returning that view
 * as the page key. When localMode is false, each path is read as a file on the device, and a
 * checkbox adds or removes the page index in the shared selectedPositions list. When localMode is
 * true, the checkbox is hidden and the path is appended to a fixed image host. The selection list
 * belongs to the caller and is changed in place.
 */
public class BigPhotoPagerAdapter extends PagerAdapter {

    private List<Integer> selectedPositions;
    private Context context;
    private List<String> photoPaths;
    private int startPosition;
    private boolean localMode;

    public BigPhotoPagerAdapter(Context context,  List<String> photoPaths,List<Integer> selectedPositions, int startPosition ,boolean localMode) {
        this.selectedPositions = selectedPositions;
        this.context = context;
        this.photoPaths = photoPaths;
        this.startPosition = startPosition;
        this.localMode = localMode;
    }

    @Override
    public int getCount() {
        return photoPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.item_bigphoto_viewpager, null);
        TouchImageView photoView = (TouchImageView) view.findViewById(R.id.iv_bigphoto_item);
        CheckBox cb = (CheckBox) view.findViewById(R.id.cb_bigphoto_item);
        if(!localMode){
            // The listener is attached before the initial setChecked below, so that call can run
            // it as well. The contains guards keep an index from being added twice or removed when
            // absent.
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        if(!selectedPositions.contains(position))
                            selectedPositions.add(position);
                    }else {
                        // Boxing with Integer.valueOf makes remove delete the matching value;
                        // remove(int) would instead remove whatever element sits at that index.
                        if(selectedPositions.contains(position))
                            selectedPositions.remove(Integer.valueOf(position));
                    }
                }
            });
            if (selectedPositions.contains(position)) {
                cb.setChecked(true);
            }else {
                cb.setChecked(false);
            }
            // The image is limited to the screen size in pixels, and the loading drawable is shown
            // while the file decodes.
            Glide.with(context).load(new File(photoPaths.get(position))).h().placeholder(R.drawable.loading).override(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels).into(photoView);
        }else {
            cb.setVisibility(View.GONE);
            Glide.with(context).load("http://quanwangkeji.oss-cn-hangzhou.aliyuncs.com" + photoPaths.get(position)).h().override(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels).into(photoView);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position,
                            Object object) {
        // Removes the view that instantiateItem added for this page.
        container.removeView((View) object);
    }
}
