/*
 * Renders the help-post list rows: the author's avatar and name, position, company, content, an
 * optional post image, a date label and the reply count. When listState is 3 the inherited view is
 * returned instead. Each call inflates a new row, loads the avatar through LoadImage and the post
 * image through Glide, and wires an avatar tap that opens PeopleDetailActivity with the author's
 * id and name.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.HelpReplyInfo;
import com.fenratro.quanwang.lcl.LoadImage;
import com.fenratro.quanwang.utils.BitmapUtils;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HelpListAdapter extends YBaseAdapter
{
	private Context hostContext;

	public HelpListAdapter(Context context, ListView lv, String state, ImageTagFactory imageTagFactory, ImageManager imageManager2)
	{
		super(context, lv, state, imageTagFactory, imageManager2);
		hostContext = context;
	}

	public HelpListAdapter(Context context, PullToRefreshListView lv, String state, ImageTagFactory imageTagFactory, ImageManager imageManager2)
	{
		super(context, lv, state, imageTagFactory, imageManager2);
		hostContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		if (listState == 3)
		{
			// 无数据
			return super.getView(position, convertView, parent);
		}

		// A new row is inflated on every call whatever convertView holds, so no row is reused.
		ViewHolder holder = new ViewHolder();
		convertView = inflater.inflate(R.layout.help_list_item, null);
		holder.avatarView = (CircleImageView) convertView.findViewById(R.id.help_list_img_item);
		holder.nameView = (TextView) convertView.findViewById(R.id.help_list_name_item);
		holder.contentView = (TextView) convertView.findViewById(R.id.help_list_item_content);
		holder.timeView = (TextView) convertView.findViewById(R.id.help_list_item_time);
		holder.positionView = (TextView) convertView.findViewById(R.id.tv_position);
		holder.companyView = (TextView) convertView.findViewById(R.id.tv_company);
		holder.imageView = (ImageView) convertView.findViewById(R.id.iv_help_list);
		holder.countView = (TextView) convertView.findViewById(R.id.tv_listcount);
		convertView.setTag(holder);
		final HelpReplyInfo reply = (HelpReplyInfo) items.get(position);
		// The avatar URL is the image host followed by the reply's usericon path, requested at 50
		// by 50.
		LoadImage.load2(hostContext, "http://img-store.example" + reply.getUsericon(), 50, 50, holder.avatarView);
		if (Integer.valueOf(reply.getIscurruser()) == 0)
		{
			holder.nameView.setText("我");
		} else
		{
			holder.nameView.setText(reply.getUserName());
		}

		holder.positionView.setText(reply.getPosition());
		holder.companyView.setText(reply.getCompanyName());

		// Because "".equals(null) is false, the empty-string test runs safely before the null
		// test; the image is shown only for a non-empty path and is otherwise removed from the
		// layout with GONE.
		if (!"".equals(reply.getImgUrl()) && null != reply.getImgUrl())
		{
			holder.imageView.setVisibility(View.VISIBLE);
			
			// The post image is requested at the full screen width in pixels by 164 dp converted
			// to pixels, with the dedede drawable shown while it loads.
			Glide.with(hostContext)
					.load("http://img-store.example" + reply.getImgUrl())
					.h()
					.override(hostContext.getResources().getDisplayMetrics().widthPixels,
								BitmapUtils.dpToPx(hostContext, 164.0F)).placeholder(R.drawable.dedede).a().b().into(holder.imageView);
		} else
		{
			holder.imageView.setVisibility(View.GONE);
		}

		holder.avatarView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Bundle bd = new Bundle();
				bd.putString("userId", reply.getUserId());
				bd.putString("userName", reply.getUserName());				
				openActivity(PeopleDetailActivity.class, bd);

			}
		});
		holder.contentView.setText(reply.getContents());
		// Today and yesterday are recomputed on every call, and createTime is compared as a whole,
		// so only a date-only "yyyy-MM-dd" value matches. It then shows 今天 or 昨天, and any other
		// value is shown unchanged.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String todayDate = sdf.format(c.getTime());
		c.add(Calendar.DATE, -1);
		String yesterdayDate = sdf.format(c.getTime());
		if (reply.getCreateTime().equals(todayDate))
		{
			holder.timeView.setText("今天");
		} else if (reply.getCreateTime().equals(yesterdayDate))
		{
			holder.timeView.setText("昨天");
		} else
		{
			holder.timeView.setText(reply.getCreateTime());
		}
		// The reply count is shown after the fixed prefix "回复:".
		holder.countView.setText("回复:"+reply.getListcount());
		return convertView;
	}

	static class ViewHolder
	{
		CircleImageView avatarView;
		TextView nameView, contentView, timeView,positionView,companyView,countView;
		ImageView imageView;
	}
}
