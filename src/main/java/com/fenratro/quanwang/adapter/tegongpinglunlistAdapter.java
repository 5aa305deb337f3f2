/*
 * Binds Tegongpinglun comment records from the inherited items list into tegongpinglun_list_item
 * rows, showing author, time, text and an optional picture loaded with Picasso. The constructor
 * decides the mode. The two-argument one sets displayMode to 1, so every row shows the first item.
 * The five-argument one leaves it at 0, so each row shows its own item and opens ShowPicActivity
 * when its picture is tapped.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.Tegongpinglun;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;
import com.way.activity.ShowPicActivity;

public class tegongpinglunlistAdapter extends YBaseAdapter {
    /**
     * getView reads this to choose its branch; only the two-argument constructor assigns it, so
     * the other constructor leaves the int default of 0.
     */
    private int displayMode;


    public tegongpinglunlistAdapter(Context context, PullToRefreshListView listView, String loadState, ImageTagFactory loader, ImageManager imageLoader) {
        super(context, listView, loadState, loader, imageLoader);
    }

    public tegongpinglunlistAdapter(Context context, ListView listView) {
        super(context, listView);
        this.displayMode = 1;
    }
    class Hodler {
        TextView title;
        TextView time;
        TextView content;
        ImageView picture;
    }

    @Override
    public View getView(final int position, View convertView,
                        ViewGroup parent) {
        View row = null;
        Hodler hodler = null;
        // For listState 3 the row comes wholly from YBaseAdapter.getView and none of the comment
        // binding below runs.
        if (listState == 3) {
            row = super.getView(position, convertView, parent);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                Object tag = convertView.getTag();
                // A recycled row is reused only when its tag passes this type check; otherwise
                // hodler stays null and a new row is inflated below.
                if (tag instanceof PingLunAdapter.ViewHolder) {
                    hodler = (Hodler) tag;
                }
            }

            if (hodler == null) {
                hodler = new Hodler();
                row = inflater.inflate(R.layout.tegongpinglun_list_item, null);

                hodler.title = (TextView) row.findViewById(R.id.tittle);
                hodler.content = (TextView) row.findViewById(R.id.content);
                hodler.time = (TextView) row.findViewById(R.id.time);
                hodler.picture =(ImageView)row.findViewById(R.id.iv_comment_pic);
                row.setTag(hodler);
            } else {
                row = convertView;
            }

            // In mode 1 position is ignored and items.get(0) is read, so an empty items list
            // throws IndexOutOfBoundsException here.
            if (displayMode == 1) {
                // 只显示第一条评论
                Tegongpinglun flowerListInfo = (Tegongpinglun) items.get(0);
                hodler.time.setText(flowerListInfo.getCreateTime());
                hodler.content.setText(flowerListInfo.getContents());
                hodler.title.setText(flowerListInfo.getUserName());

                // An empty url hides the picture with GONE so it takes no space; otherwise the
                // path is appended to the image host prefix and loaded center-cropped into a
                // square 100 dp on each side.
                if(!flowerListInfo.getUrl().equals("")){
                    hodler.picture.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load("http://images.example"+flowerListInfo.getUrl())
                            .resize(BitmapUtils.dpToPx(context, 100.0F), BitmapUtils.dpToPx(context, 100.0F))
                            .centerCrop()
                            .into(hodler.picture);
                }else{
                    hodler.picture.setVisibility(View.GONE);
                }

                // This runs after the user name is set, so type 1 overwrites it with the fixed
                // anonymous label; a type that is not an integer string makes parseInt throw
                // NumberFormatException.
                if(Integer.parseInt(flowerListInfo.getType())==1){
                    hodler.title.setText("匿名者");
                }
            } else {

                // Final so the click listener captures this row's record; each bind installs a new
                // listener, so a recycled row opens the picture it now shows.
                final Tegongpinglun flowerListInfo = (Tegongpinglun) items.get(position);
                hodler.time.setText(flowerListInfo.getCreateTime());
                hodler.content.setText(flowerListInfo.getContents());
                hodler.title.setText(flowerListInfo.getUserName());
                if(!flowerListInfo.getUrl().equals("")){
                    hodler.picture.setVisibility(View.VISIBLE);
                    Picasso.with(context)
                            .load("http://images.example"+flowerListInfo.getUrl())
                            .resize(BitmapUtils.dpToPx(context, 100.0F), BitmapUtils.dpToPx(context, 100.0F))
                            .centerCrop()
                            .into(hodler.picture);
                }else{
                    hodler.picture.setVisibility(View.GONE);
                }
                if(Integer.parseInt(flowerListInfo.getType())==1){
                    hodler.title.setText("匿名者");
                }
                // Tapping starts ShowPicActivity with an empty pic_path, flag true and the full
                // image address in the url extra.
                hodler.picture.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context,
                                ShowPicActivity.class);
                        intent.putExtra("pic_path", "");
                        intent.putExtra("flag", true);
                        intent.putExtra("url","http://images.example"+flowerListInfo.getUrl());
                        context.startActivity(intent);
                    }
                });
            }
        }
        return row;
    }
}
