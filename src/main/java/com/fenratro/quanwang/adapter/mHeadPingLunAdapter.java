/*
 * Builds the rows of an event detail list: a blank spacer row, then a header with the event's
 * details and a strip of registrant avatars, then one row per comment from the inherited items
 * list. Callers set activeInfo and yiBaoMingList directly and put comments in items. getCount,
 * getItem and getView all assume the same offset of two fixed rows before the first comment. The
 * header is rebuilt on every getView call for position 1, so it reflects the current public fields
 * after each redraw. When the stored user id matches a registrant, the header sends a message with
 * what 1 through the Handler given to the constructor.
 */
package com.fenratro.quanwang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.HuoDongXiangQingActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.ActiveInfo;
import com.fenratro.quanwang.bean.PingLunInfo;
import com.fenratro.quanwang.bean.YiBaoMingInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.squareup.picasso.Picasso;
import com.way.activity.ShowPicActivity;
import com.way.util.PreferenceUtils;

import java.util.List;

public class mHeadPingLunAdapter extends YBaseAdapter implements Runnable{

    private Resources resources;
    /**
     * The hosting screen. It is the Context for inflating and image loading, and it provides the
     * PopupWindowshow method that the more tile calls.
     */
    private HuoDongXiangQingActivity activity;
    /**
     * Event details for the header. While null, the header's photo and text fields are left as
     * inflated.
     */
    public ActiveInfo activeInfo;
    /**
     * People who have signed up. Only the first five get avatar tiles, but every entry is checked
     * against the current user.
     */
    public List<YiBaoMingInfo> yiBaoMingList;
    /**
     * Receives the what-1 message when the current user is found among the registrants.
     */
    private Handler handler;

    public mHeadPingLunAdapter(Context context, Handler handler,
                               PullToRefreshListView listView, String dirName, ImageTagFactory factory, ImageManager imageManager) {
        super(context, listView, dirName, factory, imageManager);
        resources = context.getResources();
        // The cast throws ClassCastException unless the context is a HuoDongXiangQingActivity, so
        // this adapter can only be created from that screen.
        activity = (HuoDongXiangQingActivity) context;
        this.handler = handler;
    }

    @Override
    public void notifyDataSetChanged() {
        // Recomputes the inherited list state before the base class notifies observers, so the
        // redraw sees the current loading flag.
        updateListState();
        super.notifyDataSetChanged();
    }

    @Override
    public final int updateListState() {
        // listState becomes 1 while loading and 2 otherwise. emptyCount is reset to zero in both
        // cases, so this adapter never reports an empty count however few comments there are.
        if (loading) {
            listState = 1;
            emptyCount = 0;
        } else {
            listState = 2;
            emptyCount = 0;
        }
        return listState;
    }

    @Override
    public int getCount() {
        // The spacer and the header always come before the comments. With no comments the list
        // still has two rows, and with three comments it has five.
        return items.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Positions 0 and 1 have no data object and return null. A comment at position p is
        // items[p - 2], so position 4 returns the third comment.
        if (position != 0 && position != 1 && items.size() > 0) {
            return items.get(position - 2);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public View getView(int position, View convertView, ViewGroup parent) {
        // The spacer is a new white View on each call, and any recycled view passed in is ignored.
        if (position == 0) {
            convertView = new View(activity);
            convertView.setBackgroundColor(convertView.getResources().getColor(R.color.white));
        } else if (position == 1) {
            // Inflated fresh on every call instead of reusing convertView, so the header always
            // shows the current activeInfo and yiBaoMingList.
            convertView = inflater.inflate(R.layout.refreshheadhuodongxiangqing_layout, null);

            ImageView ActivePhoto = (ImageView) convertView.findViewById(R.id.ActivePhoto);
            TextView ActiveTitle = (TextView) convertView.findViewById(R.id.Activetittel);
            TextView ActiveMaster = (TextView) convertView.findViewById(R.id.ActiveMaster);
            TextView ActiveTime = (TextView) convertView.findViewById(R.id.ActiveTime);
            TextView ActivePlace = (TextView) convertView.findViewById(R.id.ActivePlace);
            TextView ActiveNumbe = (TextView) convertView.findViewById(R.id.ActiveNumber);
            TextView YiJingBaoMing = (TextView) convertView.findViewById(R.id.YiJingBaoMing);
            TextView Message = (TextView) convertView.findViewById(R.id.ActiveMessage);
            final LinearLayout linearLayout = (LinearLayout)convertView. findViewById(R.id.LinearLayout_img);

            if(activeInfo!=null) {
                // The image path from activeInfo is appended to the media host prefix and
                // center-cropped to a 340 by 164 dp box converted to pixels.
                Picasso.with(activity)
                        .load("http://media.example"+activeInfo.getImageUrl())
                        .placeholder(R.drawable.loading)
                        .resize(BitmapUtils.dpToPx(activity, 340.0F), BitmapUtils.dpToPx(activity, 164.0F))
                        .centerCrop()
                        .into(ActivePhoto);

                ActiveTitle.setText(activeInfo.getTheme());
                ActiveMaster.setText(activeInfo.getCreateUserName());
                ActiveTime.setText(activeInfo.getStarttime());
                ActivePlace.setText(activeInfo.getAddress());
                ActiveNumbe.setText(activeInfo.getQuota());
                YiJingBaoMing.setText(activeInfo.getCount());
                Message.setText(activeInfo.getIntroduction());
            }

            // A null or empty registrant list goes to the else branch, which adds a single tile
            // that only shows a toast.
            if(yiBaoMingList!=null && yiBaoMingList.size()>0) {
                // Empties the strip so that only the tiles added below appear in it.
                linearLayout.removeAllViews();

                // With fewer than five registrants, each gets one tile. Five or more go to the
                // else branch, which shows exactly the first five: three registrants give three
                // tiles, seven give five. Both paths end with one extra more tile.
                if(yiBaoMingList.size()>0 && 5>yiBaoMingList.size()) {
                    for (int i = 0; i < yiBaoMingList.size(); i++)
                    {
                        // Final so that the click listener below can capture this registrant.
                        final YiBaoMingInfo yiBaoMing = yiBaoMingList.get(i);
                        View view = inflater.inflate(R.layout.yibaoming_img_layout, null);

                        CircleImageView CircularImage = (CircleImageView) view.findViewById(R.id.PepoleImg);
                        TextView Name = (TextView) view.findViewById(R.id.PepoleName);

                        loadImageInto(CircularImage, "http://media.example" + yiBaoMing.getUsericon());
                        Name.setText(yiBaoMing.getUsername());

                        ((LinearLayout)view.findViewById(R.id.LinearLayout_CircularImage)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens the person's detail screen, passing the numeric id
                                // converted to a string and the display name.
                                Intent intent = new Intent(activity, PeopleDetailActivity.class);
                                intent.putExtra("userId", "" + yiBaoMing.getId());
                                intent.putExtra("userName", yiBaoMing.getUsername());
                                activity.startActivity(intent);
                            }
                        });
                        linearLayout.addView(view);
                    }

                    // The more tile reuses the registrant layout with the avatar part hidden and
                    // the more part shown. Tapping its text calls the activity's PopupWindowshow.
                    View view = inflater.inflate(R.layout.yibaoming_img_layout, null);
                    LinearLayout linearLayout_cir = (LinearLayout)view.findViewById(R.id.LinearLayout_CircularImage);
                    linearLayout_cir.setVisibility(View.GONE);

                    LinearLayout mlinearLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_more);
                    mlinearLayout.setVisibility(View.VISIBLE);

                    TextView more_TextView = (TextView)view.findViewById(R.id.more_img);
                    more_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.PopupWindowshow();
                        }
                    });
                    linearLayout.addView(view);
                }else{
                    // Reached only with five or more entries, so indices 0 to 4 always exist.
                    for (int i = 0; i < 5; i++)
                    {
                        final YiBaoMingInfo yiBaoMing = yiBaoMingList.get(i);

                        View view = inflater.inflate(R.layout.yibaoming_img_layout, null);

                        CircleImageView CircularImage = (CircleImageView) view.findViewById(R.id.PepoleImg);
                        TextView Name = (TextView) view.findViewById(R.id.PepoleName);

                        loadImageInto(CircularImage, "http://media.example" + yiBaoMing.getUsericon());
                        Name.setText(yiBaoMing.getUsername());

                        ((LinearLayout)view.findViewById(R.id.LinearLayout_CircularImage)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(activity, PeopleDetailActivity.class);
                                intent.putExtra("userId", "" + yiBaoMing.getId());
                                intent.putExtra("userName", yiBaoMing.getUsername());
                                activity.startActivity(intent);
                            }
                        });
                        linearLayout.addView(view);
                    }

                    // The same more tile as in the branch for fewer than five registrants.
                    View view = inflater.inflate(R.layout.yibaoming_img_layout, null);

                    LinearLayout imgLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_CircularImage);
                    imgLayout.setVisibility(View.GONE);

                    LinearLayout mlinearLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_more);
                    mlinearLayout.setVisibility(View.VISIBLE);

                    TextView more_TextView = (TextView)view.findViewById(R.id.more_img);
                    more_TextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activity.PopupWindowshow();
                        }
                    });
                    linearLayout.addView(view);
                }

                // Tell the activity when the current user is already among the registered people
                for (int i = 0; i < yiBaoMingList.size(); i++) {
                    // Reads the logged-in user's id stored under the key userid, once per
                    // registrant.
                    String strUserId = PreferenceUtils.getPrefString(activity, "userid", "");

                    // Ids are compared as strings. Each match starts its own thread that sends a
                    // what-1 message. Because the header is rebuilt on each getView call for
                    // position 1, the message is sent again whenever the header row is redrawn.
                    if(strUserId!=null && String.valueOf(yiBaoMingList.get(i).getId())!=null && strUserId.equals(String.valueOf(yiBaoMingList.get(i).getId()))) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                Message msg = new Message();
                                msg.what = 1;
                                handler.sendMessage(msg);
                            }
                        }.start();
                    }
                }
            }else{
                // Empty state: a lone more tile whose tap shows a short toast saying nobody has
                // registered yet, instead of opening the popup.
                View view = inflater.inflate(R.layout.yibaoming_img_layout, null);

               LinearLayout imgLayout = (LinearLayout) view.findViewById(R.id.LinearLayout_CircularImage);
                imgLayout.setVisibility(View.GONE);

                LinearLayout mlinearLayout = (LinearLayout)view.findViewById(R.id.LinearLayout_more);
                mlinearLayout.setVisibility(View.VISIBLE);
                mlinearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(activity, "还没有人报名！", Toast.LENGTH_SHORT).show();
                    }
                });
                linearLayout.addView(view);
            }
        } else {
            ViewHolder holder = null;
            // A recycled view is reused only if it carries a ViewHolder tag. The spacer and header
            // built above carry none, so getting one of them back here leads to a freshly inflated
            // comment row.
            if (convertView != null && convertView.getTag() != null) {
                Object tag = convertView.getTag();
                if (tag instanceof ViewHolder) {
                    holder = (ViewHolder) tag;
                }
            }

            if (holder == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.pinglun_item, null);
                holder.headImage = (CircleImageView) convertView.findViewById(R.id.head_img);
                holder.commentImage = (ImageView) convertView.findViewById(R.id.iv_comment_image);
                holder.title = (TextView) convertView.findViewById(R.id.tittle);
                holder.message = (TextView) convertView.findViewById(R.id.messsage);
                convertView.setTag(holder);
            }

            // Positions in this branch are at least 2, so getItem returns a comment rather than
            // null.
            final PingLunInfo pingLun = (PingLunInfo) getItem(position);

            holder.title.setText(pingLun.getUserName());
            // The comment text goes through CommonUtil.setEmojiText rather than plain setText.
            CommonUtil.setEmojiText(activity, holder.message, pingLun.getContent());

            loadImageInto(holder.headImage, "http://media.example" + pingLun.getUsericon());
            // A new listener is set on every bind, so a recycled row opens the profile of the
            // comment it now shows. It passes the id and name in a Bundle through the inherited
            // openActivity.
            holder.headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle b = new Bundle();
                    b.putString("userId", pingLun.getUserid());
                    b.putString("userName", pingLun.getUserName());
                    openActivity(PeopleDetailActivity.class, b);
                }
            });

            // A comment with an image shows a 100 dp square thumbnail. Tapping it opens
            // ShowPicActivity with the full image address and flag set to true.
            if(!TextUtils.isEmpty(pingLun.getImageUrl())) {
                holder.commentImage.setVisibility(View.VISIBLE);
                Glide.with(activity).load("http://media.example"+ pingLun.getImageUrl()).h()
                        .override(BitmapUtils.dpToPx(activity, 100.0F), BitmapUtils.dpToPx(activity, 100.0F))
                        .placeholder(R.drawable.loading).a().into(holder.commentImage);
                holder.commentImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ShowPicActivity.class);
                        intent.putExtra("flag", true);
                        intent.putExtra("url","http://media.example"+ pingLun.getImageUrl());
                        activity.startActivity(intent);
                    }
                });
            }else{
                // Hidden explicitly because a recycled row may still be showing the previous
                // comment's image.
                holder.commentImage.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the four views of a comment row, so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        CircleImageView headImage;
        TextView title;
        TextView message;
        ImageView commentImage;
    }

    @Override
    public void run() {

    }
}
