/*
 * Renders a user's own posts in a list built on YBaseAdapter, each row giving the post time, its
 * text with emoji and an optional picture. When listState is 3 the row comes from the base class
 * instead; otherwise rows are recycled through a ViewHolder in the view tag. Items come from the
 * base class's getItem, and pictures go through its loadImageInto helper with the image-host
 * prefix added.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

/**
 * 个人动态
 */
public class PersonalNewsAdapter extends YBaseAdapter{
    private Resources resources;

    public PersonalNewsAdapter(Context context, ListView listView,
                              String state, ImageTagFactory factory,
                              ImageManager manager) {

        super(context, listView, state, factory, manager);
        resources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // In state 3 the row is produced entirely by YBaseAdapter.getView, and this class binds
        // nothing into it.
        if (listState == 3) {
            view = super.getView(position, convertView, parent);
        } else {
            ViewHolder viewHolder;
            // The instanceof check rejects a recycled view whose tag is not this ViewHolder, such
            // as one produced by the state-3 path, so that view is replaced by a fresh inflation.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = null;
            }
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.personal_news_item, null);
                viewHolder.timeText = (TextView)view.findViewById(R.id.personal_news_item_time);
                viewHolder.contentText = (TextView)view.findViewById(R.id.personal_news_item_content);
                viewHolder.image = (ImageView) view.findViewById(R.id.personal_news_item_img);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
            DynamicInfo dynamicInfo =  (DynamicInfo)getItem(position);
            // The picture is shown only for a non-null, non-empty URL. Otherwise it is set GONE,
            // so a recycled row does not keep the previous post's image and the text takes its
            // space.
            if(dynamicInfo.getUrl()!=null&&!"".equals(dynamicInfo.getUrl())){
                viewHolder.image.setVisibility(View.VISIBLE);
                loadImageInto(viewHolder.image,"http://images.example"+dynamicInfo.getUrl());
            } else {
                viewHolder.image.setVisibility(View.GONE);
            }

            viewHolder.timeText.setText(dynamicInfo.getCreateTime());
            // The plain text is set first, and CommonUtil.setEmojiText then receives the same view
            // and contents.
            viewHolder.contentText.setText(dynamicInfo.getContents());
            CommonUtil.setEmojiText(context, viewHolder.contentText, dynamicInfo.getContents());
        }

        return view;
    }
    static class ViewHolder{
        TextView timeText;
        TextView contentText;
        ImageView image;
    }
}
