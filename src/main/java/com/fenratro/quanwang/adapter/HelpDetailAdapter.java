/*
 * Binds each reply in the inherited items list to a help_detail_item row showing avatar, name,
 * content and a relative time, and inflates the reply's nested sub-replies into the row's
 * interaction area. The date strings for today and yesterday are fixed once in the constructor, so
 * a long-lived adapter compares against the day it was created. The reply button's visibility
 * comes from the inherited pageFlag, the iscurruser flag and the sub-replies. Clicking it writes
 * replyId, parentId and the replied-to name into the hosting HelpDetailActivity and focuses its
 * input field, so that activity must be the context.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.HelpDetailActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.common.PreferencesUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HelpDetailAdapter extends YBaseAdapter
{
	private PreferencesUtils preferences;
	private PersonalDetailInfo userInfo;
	private Context context8;
	private LayoutInflater inflater2;
	private String todayDate;
	private String yesterdayDate;

	/**
	 * Reads the logged-in user once from the "config" preferences under "user_info"; userInfo may
	 * be null if nothing was stored, which only the non-own sub-reply branch checks for.
	 */
	public HelpDetailAdapter(Context context, ListView lv, ImageTagFactory imageTagFactory, ImageManager imageManager2)
	{
		super(context, lv, imageTagFactory, imageManager2);
		context8 = context;
		preferences = new PreferencesUtils(context, "config");
		userInfo = (PersonalDetailInfo) preferences.getObject("user_info");
		inflater2 = LayoutInflater.from(context);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		todayDate = sdf.format(now);
		Calendar cal = Calendar.getInstance();
		cal.setTime(now);
		// Calendar.add normalises across month and year boundaries, so stepping back from the
		// first of a month yields the last day of the previous month.
		cal.add(Calendar.DAY_OF_MONTH, -1);
		yesterdayDate = sdf.format(cal.getTime());
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		Object tag = null;
		Hodler hodler;
		// A cached holder is used only when convertView's tag passes this check; in every other
		// case hodler stays null and a fresh row is inflated below.
		if (convertView != null && convertView.getTag() != null)
		{
			tag = convertView.getTag();
			if (tag instanceof PingLunAdapter.ViewHolder)
			{
				// 1.1 重用缓存，直接使用，进行更新内容
				hodler = (Hodler) tag;
			} else
			{
				hodler = null;
			}
		} else
		{
			hodler = null;
		}
		if (hodler == null)
		{
			hodler = new Hodler();
			// The outer row uses the base class's inflater, while the sub-reply rows further down
			// use inflater2.
			convertView = inflater.inflate(R.layout.help_detail_item, null);
			hodler.header = (CircleImageView) convertView.findViewById(R.id.help_reply_header);
			hodler.userName = (TextView) convertView.findViewById(R.id.help_reply_name);
			hodler.content = (TextView) convertView.findViewById(R.id.help_reply_content);
			hodler.time = (TextView) convertView.findViewById(R.id.help_reply_time_item);
			hodler.replyButton = (TextView) convertView.findViewById(R.id.help_reply_item);
			hodler.referenceLayout = (LinearLayout) convertView.findViewById(R.id.help_reply_reference_linear);
			hodler.interactionLayout = (LinearLayout) convertView.findViewById(R.id.help_reply_intera_linear);
			convertView.setTag(hodler);
		}
		final HelpReplyInfo reply = (HelpReplyInfo) items.get(position);
		loadImageInto(hodler.header, "http://img-store.example" + reply.getUsericon());

		// getIscurruser must parse as an integer, or Integer.valueOf throws NumberFormatException;
		// a value of 0 shows the fixed label 我 instead of the user name.
		if (Integer.valueOf(reply.getIscurruser()) == 0)
		{
			hodler.userName.setText("我");

		} else
		{
			hodler.userName.setText(reply.getUserName());
		}

		hodler.content.setText(reply.getContents());
		// createTime is split on its first space, so for a value like "D T" only D is compared. If
		// D is today the whole string is shown, if it is yesterday 昨天 is shown, and otherwise only
		// D is shown.
		if (todayDate.equals(reply.getCreateTime().split(" ")[0]))
		{
			hodler.time.setText(reply.getCreateTime());
		} else
		{
			// A reply whose date part equals the day before todayDate shows "昨天".
			if (yesterdayDate.equals(reply.getCreateTime().split(" ")[0]))
			{
				hodler.time.setText("昨天");
			} else
			{
				hodler.time.setText(reply.getCreateTime().split(" ")[0]);
			}
		}
		// parentId starts as the reply's own id, and the loop below overwrites it with each
		// sub-reply id in turn. After binding, it holds the last sub-reply's id, and the button
		// click hands that value to the activity.
		reply.setParentId(reply.getId());
		List<HelpReplyInfo> replies = reply.getNodeResults();
		if (replies != null)
		{
			int repliesSize = replies.size();
			// The sub-reply rows are cleared before they are re-added so a reused row does not
			// pile up old entries; when nodeResults is null this clearing is skipped and only the
			// reference area is hidden.
			hodler.interactionLayout.removeAllViews(); // 整条信息的回复集合
			// When pageFlag is true, visibility depends only on the flag being non-zero. When it
			// is false, the button is hidden if there are no sub-replies, shown for a flag of 0,
			// and otherwise left as it was for the loop to decide.
			if (pageFlag)
			{
				if (Integer.valueOf(reply.getIscurruser()) != 0)
				{
					hodler.replyButton.setVisibility(View.VISIBLE);
				} else
				{
					hodler.replyButton.setVisibility(View.INVISIBLE);
				}
			} else
			{
				if (repliesSize == 0)
				{
					hodler.replyButton.setVisibility(View.INVISIBLE);
				} else
				{
					if (Integer.valueOf(reply.getIscurruser()) == 0)
					{
						hodler.replyButton.setVisibility(View.VISIBLE);
					}
				}
			}
			if (repliesSize == 0)
			{
				hodler.referenceLayout.setVisibility(View.GONE);
			} else
			{
				hodler.referenceLayout.setVisibility(View.VISIBLE);
				// Each sub-reply gets its own inflated row: name1 is its author and name2 is the
				// user it answers. Rows are processed in list order, so the last sub-reply that
				// touches the button decides its final visibility.
				for (HelpReplyInfo cpopint : replies)
				{
					LinearLayout replyLayout = (LinearLayout) inflater2.inflate(R.layout.help_detail_reply_item, null);
					TextView replyName1 = (TextView) replyLayout.findViewById(R.id.reply_item_name1);
					TextView replyName2 = (TextView) replyLayout.findViewById(R.id.reply_item_name2);
					TextView replyContent2 = (TextView) replyLayout.findViewById(R.id.reply_item_content);
					if (Integer.valueOf(cpopint.getIscurruser()) == 0)
					{
						replyName1.setText("我");
						// When the stored user's id equals the replied-to id, the label 我 is shown
						// instead of the replied-to user's name.
						if (userInfo.getId().equals(cpopint.getBeReplyUserId()))
						{
							replyName2.setText("我");
						} else
						{
							replyName2.setText(cpopint.getBeReplyUserName());
						}
						hodler.replyButton.setVisibility(View.INVISIBLE);
					} else
					{
						replyName1.setText(cpopint.getUserName());
						if (userInfo != null)
						{
							// A sub-reply from someone else that answers the stored user shows 我
							// as the target and makes the reply button visible.
							if (userInfo.getId().equals(cpopint.getBeReplyUserId()))
							{
								replyName2.setText("我");
								hodler.replyButton.setVisibility(View.VISIBLE);
							} else
							{
								replyName2.setText(cpopint.getBeReplyUserName());
							}
						}
					}
					replyContent2.setText(cpopint.getContents());
					hodler.interactionLayout.addView(replyLayout);
					reply.setParentId(cpopint.getId());
				}
			}
		} else
		{
			hodler.referenceLayout.setVisibility(View.GONE);
			if (pageFlag)
			{
				if (Integer.valueOf(reply.getIscurruser()) != 0)
				{
					hodler.replyButton.setVisibility(View.VISIBLE);
				} else
				{
					hodler.replyButton.setVisibility(View.INVISIBLE);
				}
			} else
			{
				hodler.replyButton.setVisibility(View.INVISIBLE);
			}
		}
		// The click listener does nothing unless the context is a HelpDetailActivity. It copies
		// the ids into the activity's fields, which the activity later reads when sending the
		// reply.
		hodler.replyButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (context8 instanceof HelpDetailActivity)
				{
					((HelpDetailActivity) context8).mReplyEt.setFocusable(true);
					((HelpDetailActivity) context8).mReplyEt.requestFocus();
					((HelpDetailActivity) context8).replyId = Integer.valueOf(reply.getId());
					((HelpDetailActivity) context8).parentId = Integer.valueOf(reply.getParentId());
					((HelpDetailActivity) context8).BeReplyUserName = String.valueOf(reply.getBeReplyUserName());
					// For a flag of "0", the hint names the author of the last sub-reply, so
					// nodeResults must be non-empty here; in the pageFlag-false path the button is
					// only shown for this flag when sub-replies exist.
					if (reply.getIscurruser().equals("0"))
					{
						List<HelpReplyInfo> replies = reply.getNodeResults();
						HelpReplyInfo info = replies.get(replies.size() - 1);
						((HelpDetailActivity) context8).mReplyEt.setHint("回复：" + info.getUserName());
					} else
					{
						((HelpDetailActivity) context8).mReplyEt.setHint("回复：" + reply.getUserName());
					}
					InputMethodManager imm = (InputMethodManager) context8.getSystemService(Context.INPUT_METHOD_SERVICE);

					// toggleSoftInput shows the keyboard if it is hidden and hides it if it is
					// already showing.
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});

		// Tapping the avatar opens PeopleDetailActivity through the base class's openActivity,
		// passing the reply author's userId.
		hodler.header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bd = new Bundle();
				bd.putString("userId", reply.getUserId());
				openActivity(PeopleDetailActivity.class, bd);
			}
		});
		return convertView;
	}

	class Hodler
	{
		CircleImageView header;
		TextView userName, content, time, replyButton;
		LinearLayout referenceLayout, interactionLayout;
	}
}
