/*
 * Lists comments on top of YBaseAdapter, each row showing the commenter's name, the comment with
 * emoji, and an avatar loaded through the base class's loadImageInto with the image-host prefix
 * added. listState 3 hands the whole row to YBaseAdapter.getView. Other states reuse a convertView
 * only when its tag is this adapter's ViewHolder.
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
import com.fenratro.quanwang.bean.PingLunInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

/**
 * 评论列表
 */
public class PingLunAdapter extends YBaseAdapter{
    private Resources resources;
    public PingLunAdapter(Context context, ListView listView,
                          String state, ImageTagFactory factory,
                          ImageManager manager) {

        super(context, listView, state, factory, manager);
        resources = context.getResources();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // State 3 leaves the row entirely to the base class; nothing below is bound into it.
        if (listState == 3) {
            view = super.getView(position, convertView, parent);
        } else {
            ViewHolder viewHolder;
            // A recycled view tagged with another type, such as one built by the state-3 path, is
            // discarded, and a fresh pinglun_item row is inflated.
            if (convertView != null && convertView.getTag() != null
                    && convertView.getTag() instanceof ViewHolder) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                viewHolder = null;
            }
            if (viewHolder == null) {
                viewHolder = new ViewHolder();
                view = inflater.inflate(R.layout.pinglun_item, null);
                viewHolder.titleText = (TextView)view.findViewById(R.id.tittle);
                viewHolder.messageText = (TextView)view.findViewById(R.id.messsage);
                viewHolder.avatar = (ImageView) view.findViewById(R.id.head_img);
                view.setTag(viewHolder);
            } else {
                view = convertView;
            }
            // getItem comes from the base class, and the cast requires every item it holds to be a
            // PingLunInfo.
            PingLunInfo pingLunInfo =  (PingLunInfo)getItem(position);

            viewHolder.titleText.setText(pingLunInfo.getUserName());
            CommonUtil.setEmojiText(context, viewHolder.messageText, pingLunInfo.getContent());
            // The avatar is requested on every bind, so a recycled row shows the current
            // commenter's icon.
            loadImageInto(viewHolder.avatar,"http://images.example"+pingLunInfo.getUsericon());
        }

        return view;
    }
    static class ViewHolder{
        TextView titleText;
        TextView messageText;
        ImageView avatar;
    }
}
