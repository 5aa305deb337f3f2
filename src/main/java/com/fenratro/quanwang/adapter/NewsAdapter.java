/*
 * Binds feed posts to rows of a list, each row showing the author, position and company, text or a
 * shared web link, a single picture or a picture grid, a relative timestamp, likers and comments.
 * The hosting NewsActivity owns the network work: the adapter writes the target post id and row
 * position into its public fields and then calls its methods for liking, unliking, deleting and
 * commenting. Post data flows from the inherited items list through getView, which rebuilds every
 * part of a recycled row. The myInfo field identifies the current user and is compared against
 * post and comment owners throughout.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.MyFeedActivity;
import com.fenratro.quanwang.activity.NewsActivity;
import com.fenratro.quanwang.activity.NewsDetailsActivity;
import com.fenratro.quanwang.activity.TabHostActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.util.WebSpider;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.utils.Textutils;
import com.fenratro.quanwang.widget.dialog.MAlertDialog;
import com.fenratro.quanwang.widget.dialog.TwoSelectDialog;
import com.fenratro.quanwang.widget.view.AdapteListView;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.way.activity.ShowPicActivity;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * List adapter for the feed screen, built on YBaseAdapter, whose items, loading, listState and
 * emptyCount fields it reads and writes.
 */
public class NewsAdapter extends YBaseAdapter {

    NewsActivity activity;
    /**
     * The current user. It must be assigned before any row is bound, because getView,
     * hasUserPraised and the click handlers call getId() on it without a null check.
     */
    public PersonalDetailInfo myInfo;
    public List<DynamicInfo> dynamicInfos;
    /**
     * Half the display width in pixels, used as the longer side of a lone picture. For example, a
     * 1080 px wide screen gives 540.
     */
    private int imageSize;
    /**
     * Kept so the comment button can scroll the list. It is the same ListView that is passed to
     * the superclass.
     */
    public ListView listView2;
    private PlatformActionListener shareListener = new PlatformActionListener() {
        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
        }
    };

    public NewsAdapter(NewsActivity activity, ListView listView, String flag,
                       ImageTagFactory imageFactory, ImageManager imageManager) {
        super(activity, listView, flag, imageFactory, imageManager);
        this.activity = activity;
        this.listView2 = listView;
        imageSize = activity.getWindowManager().getDefaultDisplay().getWidth() / 2;
    }

    /**
     * Recomputes listState before the superclass notifies observers, so rows rebound by the
     * refresh see the current loading state.
     */
    @Override
    public void notifyDataSetChanged() {
        updateListState();
        super.notifyDataSetChanged();
    }

    /**
     * Returns 1 while a load is in progress and 2 otherwise. In both cases emptyCount is reset to
     * 0.
     */
    @Override
    public final int updateListState() {
        if (loading == true) {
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
        return items.size();
    }

    /**
     * Returns null instead of throwing when the list is empty. A non-empty list with an
     * out-of-range position still throws.
     */
    @Override
    public Object getItem(int position) {
        return items.size() > 0 ? items.get(position) : null;
    }

    /**
     * Marks loading as finished and inserts the new posts at the front in their given order. Null
     * data skips the insert but still refreshes the list.
     */
    @Override
    @SuppressWarnings("unchecked")
    public final void prependItems(List data) {
        loading = false;
        if (data != null) {
            items.addAll(0, data);
        }
        notifyDataSetChanged();
    }

    /**
     * Views are recycled, so every branch below that hides or shows a widget also sets the
     * opposite state. Otherwise a row would keep buttons, pictures or text from the post it showed
     * before.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ViewHolder holder;
        // On first use, the child views are looked up once and cached in a ViewHolder stored as
        // the view's tag. Recycled views read them back from the tag.
        if (view == null) {
            holder = new ViewHolder();
        	view = View.inflate(activity, R.layout.item_listview_feed, null);
        	holder.singlePic = (ImageView) view.findViewById(R.id.gv_img);
            holder.line = view.findViewById(R.id.line);
            holder.commentList = (AdapteListView) view.findViewById(R.id.lv_comment);
            holder.icon = (CircleImageView) view.findViewById(R.id.news_icon);
            holder.name = (TextView) view.findViewById(R.id.news_name);
            holder.position = (TextView) view.findViewById(R.id.tv_position_item_feed);
            holder.business = (TextView) view.findViewById(R.id.tv_business_item_feed);
            holder.content = (TextView) view.findViewById(R.id.news_content);
            holder.time = (TextView) view.findViewById(R.id.news_time);
            holder.praiseList = (TextView) view.findViewById(R.id.tv_listPraise);
            holder.moreComments = (TextView) view.findViewById(R.id.tv_more);
            holder.deleteButton = (TextView) view.findViewById(R.id.tv_delete);
            holder.praiseIcon = (ImageView) view.findViewById(R.id.iv_praise);
            holder.commentIcon = (ImageView) view.findViewById(R.id.iv_pinglun_item_feed);
            holder.shareIcon = (ImageView) view.findViewById(R.id.iv_share_item_feed);
            holder.newsItemLayout = (LinearLayout) view.findViewById(R.id.ll_net_news_item);
            holder.praiseLayout = (LinearLayout) view.findViewById(R.id.ll_listPraise);
            holder.netNewsText = (TextView) view.findViewById(R.id.tv_net_news_item);
            holder.picGrid = (GridView) view.findViewById(R.id.gv_news_pic);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DynamicInfo dynamicInfo = (DynamicInfo) items.get(position);
        final List<DynamicPicInfo> picInfos = dynamicInfo.getDynamicPics();
        // A post whose whole content starts with an http or https scheme is treated as a shared
        // link. This one flag drives the share button here and the link card further down.
        boolean isHttpUrl = isHttpUrl(dynamicInfo.getContents());
        if (isHttpUrl) {
            holder.shareIcon.setVisibility(View.VISIBLE);
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sharing is set up on each click: the SDK is initialised, then a share panel
                    // is built whose callback fills the parameters per platform at the moment a
                    // target is picked.
                    ShareSDK.initSDK(activity);
                    OnekeyShare oks = new OnekeyShare();
                    // 关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

                        @Override
                        public void onShare(Platform platform,
                                            Platform.ShareParams paramsToShare) {
                            // WeChat and Moments get a webpage share: the title is the text
                            // currently shown on the link card, the URL is the raw content, and a
                            // bundled image is the thumbnail. If the card's title has not arrived
                            // yet, the title is whatever text the card holds at click time.
                            if (Wechat.NAME.equals(platform.getName())
                                    || WechatMoments.NAME.equals(platform.getName())) {
                                paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                                paramsToShare.setTitle(holder.netNewsText.getText().toString());
                                paramsToShare.setUrl(dynamicInfo.getContents());
                                paramsToShare.setImageData(BitmapFactory.decodeResource(activity.getResources(), R.drawable.dt_linkimg));
                            } else if (QQ.NAME.equals(platform.getName())) {
                                paramsToShare.setTitle(holder.netNewsText.getText().toString());
                                paramsToShare.setTitleUrl(dynamicInfo.getContents());
                            } else if (QZone.NAME.equals(platform.getName())) {
                                paramsToShare.setTitle(holder.netNewsText.getText().toString());
                                paramsToShare.setTitleUrl(dynamicInfo.getContents());
                                paramsToShare.setText("示例应用");
                                paramsToShare.setImageUrl("http://icons.example/app/96");
                                paramsToShare.setSite("示例应用");
                                paramsToShare.setSiteUrl("http://share.example/app");
                            } else if (SinaWeibo.NAME.equals(platform.getName())) {
                                paramsToShare.setText(dynamicInfo.getContents());
                            } else {
                                paramsToShare.setTitle(holder.netNewsText.getText().toString());
                                paramsToShare.setText(dynamicInfo.getContents());
                            }

                        }

                    });
                    // 启动分享GUI
                    oks.show(activity);
                }
            });
        } else {
            holder.shareIcon.setVisibility(View.GONE);
        }

        holder.position.setText(dynamicInfo.getPosition());
        holder.business.setText(dynamicInfo.getCompanyName());
        // The delete button appears only when the post has an owner id that equals the current
        // user's id. Posts with a null owner never show it.
        if (dynamicInfo.getUserId() != null && myInfo.getId().equals(dynamicInfo.getUserId())) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                /** 删除此条动态 */
                @Override
                public void onClick(View v) {
                    // Deletion goes through a confirmation dialog. Only the yes button dismisses
                    // it and asks the activity to delete the post by id.
                    final MAlertDialog dialog = new MAlertDialog(activity);
                    dialog.setMessage("是否删除此条动态？");
                    dialog.dialog.show();
                    dialog.setYesListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dialog.dismiss();
                            activity.deleteDynamic(dynamicInfo.getId());
                        }
                    });
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }
        // The avatar is loaded from the media host concatenated with the stored icon path. It is
        // decoded at a 40 dp square, matching the circular icon, with a placeholder shown until it
        // loads.
        Glide.with(activity)
                .load("http://media.example" + dynamicInfo.getUsericon())
                .placeholder(R.drawable.loading).override(BitmapUtils.dpToPx(activity, 40.0F), BitmapUtils.dpToPx(activity, 40.0F))
                .a().g().into(holder.icon);
        if (picInfos != null && !picInfos.isEmpty()) {
            // A lone picture keeps its aspect ratio and is sized so its longer side equals
            // imageSize. For example, 300x600 gives a ratio of 0.5 and a 270x540 view, while
            // 800x400 gives a ratio of 2 and a 540x270 view. A square picture takes the else
            // branch.
            if (picInfos.size() == 1) {
                holder.singlePic.setVisibility(View.VISIBLE);
                holder.picGrid.setVisibility(View.GONE);
                // The picture size comes from the stored width and height, not from the loaded
                // image, so the view can be sized before loading.
                float width = picInfos.get(0).getWidth();
                float height = picInfos.get(0).getHeight();
                float ratio = (float)width / (float)height;
                if (width < height) {
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams((int)(imageSize * ratio), imageSize);
                    holder.singlePic.setLayoutParams(layout);
                    Glide.with(activity)
                            .load("http://media.example" + picInfos.get(0).getUrl())
                            .override((int)(imageSize * ratio), imageSize)
                            .into(holder.singlePic);
                } else {
                    LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(imageSize, (int)(imageSize / ratio));
                    holder.singlePic.setLayoutParams(layout);
                    Glide.with(activity)
                            .load("http://media.example" + picInfos.get(0).getUrl())
                            .override(imageSize, (int)(imageSize / ratio))
                            .into(holder.singlePic);
                }

                holder.singlePic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ShowPicActivity.class);
                        // The viewer is opened with an empty local path, a true flag and the full
                        // remote URL of the picture.
                        intent.putExtra("pic_path", "");
                        intent.putExtra("flag", true);
                        intent.putExtra("url", "http://media.example" + picInfos.get(0).getUrl());
                        activity.startActivity(intent);
                    }
                });

            } else if (picInfos.size() == 4){
                // Exactly four pictures go into a 2-column grid two thirds of the usable width.
                // For example, a 1080 px screen with 32 dp equal to 96 px gives 984, then 328,
                // then a 656 px square.
                int width = activity.getResources().getDisplayMetrics().widthPixels - BitmapUtils.dpToPx(activity, 32.0F);
                width = width / 3;
                width = width * 2;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                holder.picGrid.setVisibility(View.VISIBLE);
                holder.singlePic.setVisibility(View.GONE);
                holder.picGrid.setNumColumns(2);
                holder.picGrid.setLayoutParams(layoutParams);
                NewsPicAdapter adapter = new NewsPicAdapter(activity, picInfos);
                holder.picGrid.setAdapter(adapter);
            } else {
                // Two, three or five or more pictures use a 3-column square grid spanning the full
                // width minus 32 dp, for example 984 px on the screen above.
                int width = activity.getResources().getDisplayMetrics().widthPixels - BitmapUtils.dpToPx(activity, 32.0F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);
                holder.picGrid.setVisibility(View.VISIBLE);
                holder.picGrid.setNumColumns(3);
                holder.picGrid.setLayoutParams(layoutParams);
                holder.singlePic.setVisibility(View.GONE);
                NewsPicAdapter adapter = new NewsPicAdapter(activity, picInfos);
                holder.picGrid.setAdapter(adapter);
            }
        } else {
            holder.singlePic.setVisibility(View.GONE);
            holder.picGrid.setVisibility(View.GONE);
        }

        holder.name.setText(dynamicInfo.getUserName());
        // An empty name list means nobody liked the post, so the like row and its divider line are
        // hidden.
        String praiseNames = joinPraiseNames(dynamicInfo.getCommentResults());
        if ("".equals(praiseNames)) {
            holder.praiseLayout.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.praiseLayout.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.praiseList.setText(praiseNames);
        }

        // The timestamp is parsed as yyyy-MM-dd HH:mm:ss and compared with now and with local
        // midnight today, which is built by zeroing the time fields of the current calendar.
        String date1 = dynamicInfo.getCreateTime();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        ParsePosition pos = new ParsePosition(0);
        Date strtodate = format.parse(date1, pos);
        long t1 = strtodate.getTime();
        long t2 = new Date().getTime();

        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, 0);
        ca.set(Calendar.SECOND, 0);
        ca.set(Calendar.MINUTE, 0);
        ca.set(Calendar.MILLISECOND, 0);
        long zero = ca.getTimeInMillis();

        long duration = t2 - t1;
        // A time strictly after midnight counts as today. Within the last hour it shows whole
        // minutes elapsed: 59 seconds shows the just-now label and 10 minutes shows 10. Older
        // times today show characters 11 to 16 of the string, which are hours and minutes.
        if (t1 - zero > 0) {// 当天内
            if (duration < 3600 * 1000) {// 1小时内
                int minutes = (int) (duration / 1000 / 60);
                if (minutes == 0)
                    holder.time.setText("刚刚");
                else
                    holder.time.setText(minutes + "分钟前");
            } else {
                holder.time.setText("今天 "
                        + dynamicInfo.getCreateTime().substring(11, 16)
                        + "分");
            }
        } else if (t1 - zero < 0 && (t1 - zero) > (-24 * 3600 * 1000)) {// 昨天
            holder.time.setText("昨天 "
                    + dynamicInfo.getCreateTime().substring(11, 13)
                    + "点");
        } else {
            holder.time.setText(dynamicInfo.getCreateTime().substring(0,
                    13)
                    + "点");
        }

        // The comment list receives only plain comments (type "0"), while likes (type "1") feed
        // the name line above. The row position is passed along with the post and the current
        // user.
        holder.commentList.setAdapter(new CommentListViewAdapter(myInfo,
                dynamicInfo, activity, filterComments(dynamicInfo
                .getCommentResults()), position));
        final String contents = dynamicInfo.getContents();
        if (isHttpUrl) {
            holder.newsItemLayout.setVisibility(View.VISIBLE);
            holder.content.setVisibility(View.GONE);
            // Every occurrence of the literal marker in the content is replaced by "&" before the
            // link is fetched, opened or copied. The share button above still sends the unreplaced
            // content.
            final String link = contents.replaceAll("ChengXin9999", "&");
            holder.netNewsText.setTag(link);
            // The title text is cleared and the view is tagged with this row's link before
            // WebSpider is started on it, so a recycled card does not keep the previous post's
            // title.
            holder.netNewsText.setText("");
            WebSpider ws = new WebSpider(holder.netNewsText);
            ws.execute(link);
            // A tap opens the link with the system's view action. A long press offers a single
            // copy-link option that copies the replaced link.
            holder.newsItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(link);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    activity.startActivity(intent);
                }
            });

            holder.newsItemLayout.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    final TwoSelectDialog dialog = new TwoSelectDialog(activity);
                    dialog.setFirstText("复制链接");
                    dialog.setFirstClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialog.dialog.dismiss();
                            Textutils.copyToClipboard(link, activity);
                        }
                    });
                    dialog.dialog.show();
                    return true;
                }
            });
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.newsItemLayout.setVisibility(View.GONE);
            // Text containing the ";face" marker is rendered through CommonUtil.showEmoji. Other
            // text is set as is.
            if(dynamicInfo.getContents().contains(";face")){
                String text = dynamicInfo.getContents();
                CommonUtil.showEmoji(activity, holder.content,text);
            }else{
                holder.content.setText(dynamicInfo.getContents());
            }
        }

        int count = 0;
        // The reported comment total minus four is the number offered in the view-more label. For
        // example, "6" gives 2 and shows the label, while null or any value up to "4" keeps it
        // hidden. The label is hidden first on every bind so a recycled row does not keep it.
        String pl = dynamicInfo.getcountpl();
        if (pl != null) {
            count = Integer.parseInt(pl) - 4;
        }
        holder.moreComments.setVisibility(View.GONE);
        if (count > 0) {
            holder.moreComments.setVisibility(View.VISIBLE);
            holder.moreComments.setText("查看更多" + count + "条回复");
            holder.moreComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post is read again by position when tapped. It is null if the list has
                    // been emptied, in which case nothing opens. Otherwise the details screen gets
                    // the post and the current user.
                    DynamicInfo dInfo = (DynamicInfo) getItem(position);
                    if (dInfo != null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("dynamicInfo", dInfo);
                        bundle.putSerializable("myInfo", myInfo);
                        openActivity(NewsDetailsActivity.class, bundle);
                    }
                }
            });
        }

        holder.praiseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any pending unlike callback left on the activity from an earlier tap is cleared
                // first.
                activity.setCancelPraise(null);
                if(activity instanceof NewsActivity){
                    boolean userPraised = hasUserPraised(dynamicInfo
                            .getCommentResults());
                    // If the user has not liked the post yet, the activity's post id and position
                    // fields are set before calling commentOrGoodyn with "1", which reads them.
                    if (!userPraised) {
                        activity.dynamicId = Integer.parseInt(dynamicInfo.getId());
                        activity.position = position;
                        activity.commentOrGoodyn("1");
                    } else {
                        // For an unlike, a callback is registered before deletePraise is called.
                        // When the activity invokes it, the callback removes the first like by
                        // this user from the post's list and refreshes, so the heart and names
                        // update without a reload.
                        activity.setCancelPraise(new NewsActivity.CancelPraise() {
                            @Override
                            public final void onCancel() {
                                // 移除当前用户的点赞记录
                                List<DynamicInfo> lis = dynamicInfo.getCommentResults();
                                for (int i = 0; i < lis.size(); i ++) {
                                    if (lis.get(i).getUserId().equals(myInfo.getId()) &&
                                            lis.get(i).getType().equals("1")) {
                                        lis.remove(i);
                                        break;
                                    }
                                }
                                notifyDataSetChanged();
                            }
                        });
                        activity.deletePraise(dynamicInfo.getId());
                    }
                }
            }
        });
        // The icon is reset to the plain heart before the liked check, because a recycled row may
        // still show the filled heart.
        holder.praiseIcon.setImageResource(R.drawable.dt_heart_ic);
        if (hasUserPraised(dynamicInfo.getCommentResults())) {
            holder.praiseIcon
                    .setImageResource(R.drawable.dt_heart_ic_a);
        }
        holder.commentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof NewsActivity){
                    // Scrolling the next row to the top moves the current post up above the input
                    // bar. The last row has no next row, so it does not scroll.
                    if (position < getCount() - 1) {
                        listView2.smoothScrollToPositionFromTop(position + 1, 0);
                    }
                    // The activity's static comment field is focused and the input bar is shown.
                    // The emoji panel is hidden and the tab bar is made invisible.
                    activity.position = position;
                    NewsActivity.mCommentEt.setFocusable(true);
                    NewsActivity.mCommentEt.setFocusableInTouchMode(true);
                    NewsActivity.mCommentEt.requestFocus();
                    NewsActivity.mCommentEt.findFocus();
                    NewsActivity.mCommentEt.setHint("");
                    NewsActivity.mBottom.setVisibility(View.VISIBLE);
                    NewsActivity.fl_face_newfeed.setVisibility(View.GONE);
                    TabHostActivity.mFootBarLayout.setVisibility(View.INVISIBLE);
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The target post id is set, and the reply target id and name are cleared so
                    // the comment is posted against the post itself. The keyboard is then toggled
                    // open.
                    activity.dynamicId = Integer.parseInt(dynamicInfo.getId());
                    activity.pid = "";
                    activity.pName = "";
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    NewsActivity.mBottom.setVisibility(View.VISIBLE);

                }

            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The author's feed screen receives a new DynamicInfo carrying only the author's
                // id, name and icon, together with the current user.
                NewsActivity.picflag = false;
                DynamicInfo info = new DynamicInfo();
                info.setUserId(dynamicInfo.getUserId());
                info.setUserName(dynamicInfo.getUserName());
                info.setUsericon(dynamicInfo.getUsericon());

                Bundle bundle = new Bundle();
                bundle.putSerializable("personalDynamicInfo", info);
                bundle.putSerializable("myInfo", myInfo);
                openActivity(MyFeedActivity.class, bundle);
            }
        });

        holder.content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final TwoSelectDialog dialog = new TwoSelectDialog(activity);
                // Copies the raw post content to the clipboard and confirms with a toast.
                dialog.setFirstClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dialog.dismiss();
                        Textutils.copyToClipboard(dynamicInfo.getContents(), activity);
                        showToast("内容已经复制到剪切板");
                    }
                });
                dialog.dialog.show();
                return true;
            }
        });

        return view;
    }

    /**
     * Caches a row's child views so recycled rows skip repeated findViewById lookups.
     */
    static class ViewHolder {
        AdapteListView commentList;
        TextView business;
        TextView position;
        TextView name;
        TextView time;
        TextView content;
        TextView praiseList;
        TextView moreComments;
        TextView deleteButton;
        TextView netNewsText;
        CircleImageView icon;
        ImageView praiseIcon;
        ImageView commentIcon;
        ImageView shareIcon;
        LinearLayout newsItemLayout;
        LinearLayout praiseLayout;
        public View line;
        GridView picGrid;
        ImageView singlePic;
    }


    private static boolean isHttpUrl(String urls) {
        if (TextUtils.isEmpty(urls)) {
            return false;
        }
        return urls.startsWith("http://") || urls.startsWith("https://");
    }

    /**
     * Keeps only entries whose type is "0", in their original order.
     */
    private static List<DynamicInfo> filterComments(List<DynamicInfo> comments) {
        List<DynamicInfo> commentL = new ArrayList<DynamicInfo>();
        for (int i = 0; i < comments.size(); i++) {
            if ("0".equals(comments.get(i).getType())) {
                commentL.add(comments.get(i));
            }
        }
        return commentL;
    }


    /**
     * Returns true on the first entry that is a like (type "1") and belongs to the current user's
     * id. An empty list returns false.
     */
    private boolean hasUserPraised(List<DynamicInfo> comments) {
        boolean picked = false;
        for (int i = 0; i < comments.size(); i++) {
            if ("1".equals(comments.get(i).getType())) {
                if (myInfo.getId().equals(comments.get(i).getUserId())) {
                    picked = true;
                    break;
                }
            }
        }
        return picked;
    }

    /**
     * Joins the names of type "1" entries with ", " and trims the final separator, so likes from A
     * and B give "A, B". A null list or a list without likes gives an empty string, which hides
     * the like row.
     */
    private static String joinPraiseNames(List<DynamicInfo> comments) {
        StringBuffer picked = new StringBuffer();
        if (comments != null) {
            for (int i = 0; i < comments.size(); i++) {
                if ("1".equals(comments.get(i).getType())) {
                    picked.append(comments.get(i).getUserName());
                    picked.append(", ");
                }
            }
            if (picked.length() >= 2) {
                picked.delete(picked.length() - 2, picked.length());
            }
            return picked.toString();
        }
        return "";
    }
}
