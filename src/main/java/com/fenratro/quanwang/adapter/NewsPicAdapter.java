/*
 * Shows a post's pictures as square thumbnails sized to fit three across the screen. Tapping one
 * opens BigPhotoActivity with every picture's path and the tapped position. Rows are recycled
 * through a ViewHolder kept in the view tag, and the picture list is the one passed to the
 * constructor.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.BigPhotoActivity;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻照片
 */
public class NewsPicAdapter extends BaseAdapter {

    private Context context;
    private List<DynamicPicInfo> pics;
    private int itemSize;

    public NewsPicAdapter(Context context, List<DynamicPicInfo> pics) {
        this.context = context;
        this.pics = pics;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Cell side is the screen width minus the dpToPx(context, 32) margin, split into three. If
        // the screen is 1080 px and the margin comes to 96 px, each cell is (1080 - 96) / 3 = 328
        // px.
        itemSize = (dm.widthPixels - BitmapUtils.dpToPx(context, 32)) / 3;
    }

    @Override
    public int getCount() {
        return pics.size();
    }

    @Override
    public Object getItem(int position) {
        return pics.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.news_pic_item, null);
            vh.image = (ImageView) convertView.findViewById(R.id.iv_news_pic);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Adds the image-host prefix to the stored path and decodes the image at itemSize square.
        Glide.with(context)
                .load("http://images.example" + pics.get(position).getUrl())
                .override(itemSize,itemSize)
                .a()
                .placeholder(R.drawable.loading)
                .into(vh.image);
        vh.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BigPhotoActivity.class);
                intent.putExtra("pic_path", "");
                intent.putExtra("position", position);
                // The list holds every stored path in list order, without the host prefix, so the
                // "position" extra indexes directly into it.
                ArrayList<String> picPaths = new ArrayList<>(pics.size());
                for(DynamicPicInfo pic : pics){
                    picPaths.add(pic.getUrl());
                }
                intent.putStringArrayListExtra("paths", picPaths);
                intent.putExtra("isWeb",true);
                context.startActivity(intent);

                new StringBuilder("position").append(position);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
    }
}
