package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.BigPhotoActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.util.WebSpider;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.Textutils;
import com.fenratro.quanwang.widget.dialog.TwoSelectDialog;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MyFeedAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Filled by callers; the year logic in getView reads the neighbouring entry, so the order of
     * this list decides where year labels appear.
     */
    public List<DynamicInfo> dynamicList;
    /**
     * Public, but nothing in this adapter reads or writes it.
     */
    public DynamicInfo currentInfo;
    /**
     * Parses only the first ten characters of each createTime, that is the yyyy-MM-dd part.
     */
    private SimpleDateFormat dateFormat;

    public MyFeedAdapter(Context context) {
        this.context = context;
        dynamicList = new ArrayList<DynamicInfo>();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    public int getCount() {
        return dynamicList.size();
    }

    @Override
    public Object getItem(int i) {
        return dynamicList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Reset for every row so a recycled view does not keep the previous item's link mode.
        boolean isNet = false;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_myfeed1, null);
            holder.year = (TextView) view.findViewById(R.id.tv_year_item_myfeed);
            holder.day = (TextView) view.findViewById(R.id.tv_day_item_myfeed);
            holder.content = (TextView) view.findViewById(R.id.tv_content_item_myfeed);
            holder.netNews = (TextView) view.findViewById(R.id.tv_net_news_item);
            holder.picNum = (TextView) view.findViewById(R.id.tv_pic_num);
            holder.picture = (ImageView) view.findViewById(R.id.iv_item_myfeed);
            holder.netNewsLayout = (LinearLayout) view.findViewById(R.id.ll_net_news_item);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DynamicInfo info = dynamicList.get(i);
        final List<DynamicPicInfo> dynamicPics = info.getDynamicPics();
        String div_link = info.getContents();
        if (!TextUtils.isEmpty(div_link) && (div_link.startsWith("http://") || div_link.startsWith("https://"))) {
            isNet = true;
        }
        if (isNet) {
            // Each occurrence of the fixed token is replaced with "&"; the result is the link used
            // for loading, opening and copying.
            final String link = info.getContents().replace("ChengXin9999", "&");
            holder.netNewsLayout.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            // Clears text left from a recycled row before WebSpider is started on this link, and
            // keeps the link in the view's tag.
            holder.netNews.setTag(link);
            holder.netNews.setText("");
            new WebSpider(holder.netNews).execute(link);
            holder.netNewsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(link);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(it);
                }
            });
            // Returning true consumes the long press, so the plain click that opens the browser
            // does not also fire.
            holder.netNewsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final TwoSelectDialog dialog = new TwoSelectDialog(context);
                    dialog.setFirstText("复制链接");
                    dialog.setFirstClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialog.dismiss();
                            Textutils.copyToClipboard(link, context);
                        }
                    });
                    dialog.dialog.show();
                    return true;
                }
            });
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.netNewsLayout.setVisibility(View.GONE);
            // Text rows clear the tag so it does not keep a link from an earlier link row.
            holder.netNews.setTag("");
            CommonUtil.setEmojiText(context, holder.content, info.getContents());
        }
        // Characters 5 to 9 of a yyyy-MM-dd string are the month and day; createTime must have at
        // least ten characters, or substring throws an exception that the catch below does not
        // handle.
        holder.day.setText(info.getCreateTime().substring(5, 10));
        // Hidden by default; the block below shows it only when this row starts a new, earlier
        // year or is the last row.
        holder.year.setVisibility(View.GONE);
        try {
            Date date = dateFormat.parse(info.getCreateTime().substring(0, 10));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            int day1 = calendar.get(Calendar.YEAR);
            // Shows the year only when this row's year is greater than the next row's, so in a
            // newest-first list the label marks the first post of each year.
            if (i != dynamicList.size() - 1) {
                Date date2 = dateFormat.parse(dynamicList.get(i + 1).getCreateTime().substring(0, 10));
                calendar.setTime(date2);
                int day2 = calendar.get(Calendar.YEAR);
                if (day1 - day2 > 0) {
                    holder.year.setVisibility(View.VISIBLE);
                    holder.year.setText(String.valueOf(day1));
                }
            } else {
                holder.year.setVisibility(View.VISIBLE);
                holder.year.setText(String.valueOf(day1));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Hidden up front so a recycled row does not keep a thumbnail from another item.
        holder.picture.setVisibility(View.GONE);
        if (dynamicPics != null && dynamicPics.size() > 0) {
            // The thumbnail always uses the first picture, even if its URL is empty.
            String picPath = dynamicPics.get(0).getUrl();
            Picasso.with(context)
                    .load("http://images.example" + picPath)
                    .placeholder(R.drawable.loading)
                    .resize(BitmapUtils.dpToPx(context, 90), BitmapUtils.dpToPx(context, 90))
                    .centerCrop().into(holder.picture);
            holder.picture.setVisibility(View.VISIBLE);
            holder.picture.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BigPhotoActivity.class);
                    // The viewer gets an empty single path, the full list of non-empty URLs and
                    // isWeb set to true.
                    intent.putExtra("pic_path", "");
                    ArrayList<String> urlList = new ArrayList<String>();
                    for (int i = 0; i < dynamicPics.size(); i++) {
                        if (dynamicPics.get(i).getUrl() != null && !"".equals(dynamicPics.get(i).getUrl())) {
                            urlList.add(dynamicPics.get(i).getUrl());
                        }
                    }
                    intent.putExtra("paths", urlList);
                    intent.putExtra("isWeb", true);
                    context.startActivity(intent);
                }
            });
            holder.picNum.setVisibility(View.VISIBLE);
            // The count uses every entry in the picture list, including ones skipped above for
            // having an empty URL.
            holder.picNum.setText("共" + dynamicPics.size() + "张");
        } else {
            holder.picture.setVisibility(View.GONE);
            holder.picNum.setVisibility(View.GONE);
        }

        return view;
    }


    static class ViewHolder {
        TextView year;
        TextView day;
        TextView content;
        LinearLayout netNewsLayout;
        TextView netNews;
        TextView picNum;
        ImageView picture;

    }

}
