/*
 * Binds a list of DynamicInfo comments to list rows, recycling each row through a ViewHolder kept
 * as the view tag. Each row shows the commenter's avatar, a name line that also names the
 * replied-to user when there is one, a shortened creation time and the comment text with emoji.
 * Tapping the avatar opens PeopleDetailActivity for that commenter. The reply button appears only
 * on comments written by someone other than the user passed in as userInfo; tapping it prepares
 * the comment box of the hosting NewsDetailListActivity and stores the target comment's id and
 * author name on that activity.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.NewsDetailListActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;

import java.util.List;

/**
 * 评论适配器
 */
public class NewsDetailCommentListAdapter extends BaseAdapter {

    private Context context;
    private PersonalDetailInfo userInfo;
    /**
     * Kept by reference from the constructor; getCount and getView read it directly, so a caller
     * that changes the list must call notifyDataSetChanged afterwards.
     */
    private List<DynamicInfo> comments;
    private boolean enabled=false;

    public NewsDetailCommentListAdapter(Context context, PersonalDetailInfo userInfo, List<DynamicInfo> comments) {
        this.context = context;
        this.userInfo = userInfo;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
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
            convertView = View.inflate(context, R.layout.item_newdetails_list, null);
            vh.avatar = (CircleImageView) convertView.findViewById(R.id.news_icon_details);
            vh.nameText = (TextView) convertView.findViewById(R.id.news_name_details);
            vh.timeText = (TextView) convertView.findViewById(R.id.tv_time_item_details);
            vh.replyText = (TextView) convertView.findViewById(R.id.tv_reply);
            vh.contentText = (TextView) convertView.findViewById(R.id.tv_content_item_details);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final DynamicInfo comment = comments.get(position);
        final String userName = comment.getUserName();
        String pName = comment.getpName();
        // The plain user name is shown when pName is null, empty or equal to the commenter's own
        // name. Only a different pName gives "userName 回复 pName": for example, userName A with
        // pName B shows "A 回复 B".
        if (pName == null) {
            vh.nameText.setText(userName);
        } else if ("".equals(pName)) {
            vh.nameText.setText(userName);
        } else if (pName.equals(userName)) {
            vh.nameText.setText(userName);
        } else {
            vh.nameText.setText(userName + " 回复 " + pName);
        }
        String createTime = comment.getCreateTime();
        // Keeps the first 16 characters of the creation time. A string shorter than 16 characters
        // makes substring throw StringIndexOutOfBoundsException.
        vh.timeText.setText(createTime.substring(0, 16));
        vh.contentText.setText(comment.getUserName());
        CommonUtil.setEmojiText(context, vh.contentText, comment.getContents());
        String userIcon = comment.getUsericon();
        // The stored icon path is appended to a fixed image-host prefix and loaded at a 50 dp
        // square, with the loading drawable shown until it arrives.
        Glide.with(context).load("http://images.example" + userIcon)
                .placeholder(R.drawable.loading).override(BitmapUtils.dpToPx(context, 50), BitmapUtils.dpToPx(context, 50))
                .a()
                .g()
                .into(vh.avatar);
        // A new listener is set on every bind, so a recycled row opens the profile of its current
        // comment rather than the one it showed before.
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PeopleDetailActivity.class);
                intent.putExtra("userId", comment.getUserId());
                intent.putExtra("userName", comment.getUserName());
                context.startActivity(intent);
            }
        });


        // Comments whose author name matches userInfo get no reply button. INVISIBLE keeps the
        // button's space, so the row layout does not shift.
        if (userName.equals(userInfo.getUserName())) {
            vh.replyText.setVisibility(View.INVISIBLE);
        } else {
            vh.replyText.setVisibility(View.VISIBLE);
            vh.replyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a NewsDetailListActivity host reacts; in any other context the button
                    // does nothing. The edit box is made focusable before requestFocus, its hint
                    // names the replied-to author, and the soft keyboard is forced open only when
                    // the input method manager reports active. Then pid and pName are written onto
                    // the activity.
                    if (context instanceof NewsDetailListActivity) {
                        ((NewsDetailListActivity)context).mCommentEt.setFocusable(true);
                        ((NewsDetailListActivity)context).mCommentEt.setFocusableInTouchMode(true);
                        ((NewsDetailListActivity)context).mCommentEt.requestFocus();
                        ((NewsDetailListActivity)context).mCommentEt.setHint("回复:" + comment.getUserName());
                        InputMethodManager imm = (InputMethodManager) context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(imm.isActive()){
                            imm.showSoftInput(((NewsDetailListActivity)context).mCommentEt ,InputMethodManager.SHOW_FORCED);
                        }
                        ((NewsDetailListActivity)context).pid = comment.getId();
                        ((NewsDetailListActivity)context).pName = comment.getUserName();
                    }
                }
            });
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        CircleImageView avatar;
        TextView nameText;
        TextView timeText;
        TextView replyText;
        TextView contentText;
    }
}
