/*
 * Fills the online-course list rows with a cover image from the image host, the course name, its
 * creation time and a coloured type label. learnList is public and starts empty, so callers add
 * OnlineLearnInfo items to it directly and then refresh the adapter. Rows are recycled through a
 * ViewHolder stored as the view tag.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.OnlineLearnInfo;
import com.fenratro.quanwang.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网上课堂列表视图适配器
 */
public class OnlineLearnListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Public backing list read by getCount and getView; every change to it must be followed by
     * notifyDataSetChanged.
     */
    public List<OnlineLearnInfo> learnList;

    public OnlineLearnListAdapter(Context context) {
        this.context = context;
        learnList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return learnList.size();
    }

    @Override
    public Object getItem(int position) {
        return learnList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_online_learn_list, null);
            vh.coverImage = (ImageView) convertView.findViewById(R.id.iv_icon_online_learn);
            vh.newBadge = (ImageView) convertView.findViewById(R.id.iv_newicon_online_learn);
            vh.typeText = (TextView) convertView.findViewById(R.id.iv_type_online_learn);
            vh.nameText = (TextView) convertView.findViewById(R.id.tv_name_online_learn);
            vh.timeText = (TextView) convertView.findViewById(R.id.tv_time_online_learn);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        OnlineLearnInfo learnInfo = learnList.get(position);
        // The cover is decoded at 150 by 90 dp, with the loading drawable as placeholder.
        Glide.with(context).load("http://images.example" + learnInfo.getImageUrl())
                .placeholder(R.drawable.loading)
                .override(BitmapUtils.dpToPx(context, 150),
                   BitmapUtils.dpToPx(context, 90))
                .a()
                .g()
                .into(vh.coverImage);
        vh.nameText.setText(learnInfo.getName());
        vh.timeText.setText(learnInfo.getCreatetime());
        // 类型: 1 音频, 0 视频, 其他 文档
        String type = learnInfo.getType();
        // Type "1" gets the red audio label and "0" the blue video label. Everything else,
        // including a null type, falls through to the green document label. The background is set
        // on every bind, so a recycled row never keeps the previous item's colour.
        if ("1".equals(type) || "1".equals(type)) {
            vh.typeText.setBackgroundResource(R.drawable.shape_red_btn);
            vh.typeText.setText("音频");
        } else if ("0".equals(type)){
            vh.typeText.setBackgroundResource(R.drawable.shape_bule_btn);
            vh.typeText.setText("视频");
        } else {
            vh.typeText.setBackgroundResource(R.drawable.shape_green_btn);
            vh.typeText.setText("文档");
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView coverImage;
        ImageView newBadge;
        TextView typeText;
        TextView nameText;
        TextView timeText;
    }
}
