/*
 * Feeds a friend-circle timeline. Row 0 is a 1dp transparent spacer. Row 1 is a header with the
 * current user's avatar and name, which opens that user's detail page. From row 2 on, each row
 * maps to items shifted by two. An item row shows its text, drawn as emoji when a ";face" marker
 * appears early enough, and an optional picture that opens a full-screen viewer. It also shows a
 * date label of today, yesterday or day and month, worked out against a date taken once when the
 * adapter is built. Before each refresh, notifyDataSetChanged recomputes listState from the
 * loading flag.
 */
package com.fenratro.quanwang.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.NewsDetailsActivity;
import com.fenratro.quanwang.activity.PersonalDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.util.CommonUtil;
import com.fenratro.quanwang.utils.DensityUtil;
import com.fenratro.quanwang.widget.view.CircularImage;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;
import com.way.activity.ShowPicActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FriendNewsListAdapter extends YBaseAdapter {
	// 当前好友圈动态信息
	public DynamicInfo currentDynamic;
	// 上下文
	Context context7;
	// 获取到当前系统时间,format格式化数据
	String todayDate;

	public FriendNewsListAdapter(Context context, ListView listView, String url,
			ImageTagFactory tagFactory, ImageManager imageManager) {
		super(context, listView, url, tagFactory, imageManager);
		this.context7 = context;
		
		// 获取到当前系统时间
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		todayDate = sf.format(new Date());
	}

	@Override
	public void notifyDataSetChanged() {
		// The state must be updated before super.notifyDataSetChanged, so the views rebuilt by the
		// list already see the new listState.
		updateListState();
		super.notifyDataSetChanged();
	}

	/**
	 * 状态ListView状态
	 */
	@Override
	public final int updateListState() {
		if (loading) {
			listState = 1;
			emptyCount = 0;
		} else {
			listState = 2;
			emptyCount = 0;
		}
		return listState;
	}

	/**
	 * The spacer and the header are counted on top of items, so an empty items list still gives a
	 * count of 2 and both rows still show.
	 */
	@Override
	public int getCount() {

		// 第一、第二项为了实现效果设置拉伸头部以及好友圈中好友的圆形头像
		return (items.size() + 2);

	}

	@Override
	public Object getItem(int position) {

		// 前两项为了实现效果设置拉伸头部以及好友圈中好友的圆形头像,直接返回null值
		if (position == 0 || position == 1) {
			return null;
		} else if (items.size() > 0) {
			// Item positions are shifted by two, so position 5 returns items.get(3).
			return items.get(position - 2);
		} else {
			return null;
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			// A new spacer is built on every call and convertView is ignored. Its height is 1dp
			// converted with DensityUtil.
			TextView textView = new TextView(context7);
			convertView = textView;
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(context7, 1.0F));
			textView.setLayoutParams(param);
			textView.setBackgroundColor(context7.getResources().getColor(R.color.transparent));
		} else if (position == 1) {
			// The header is inflated again on every call rather than taken from convertView.
			convertView = inflater.inflate(R.layout.news_friends_layout, null);
			// 好友头像所在的ImageView
			CircularImage image = (CircularImage) convertView
					.findViewById(R.id.news_friend_image);
			TextView name = (TextView) convertView
					.findViewById(R.id.news_friend_name);
			if (currentDynamic != null) {
				loadImageInto(image, "http://images.example"+currentDynamic.getUsericon());
				name.setText(currentDynamic.getUserName());
				image.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle b=new Bundle();
						b.putString("userId", currentDynamic.getUserId());
						// openActivity comes from the base adapter. It is given a bundle holding
						// only the userId of currentDynamic.
						openActivity(PersonalDetailActivity.class,b);
					}
				});
			}
		} else {
			Hodler holder = null;
			if (convertView != null
					&& convertView.getTag() instanceof PingLunAdapter.ViewHolder) {
				holder = (Hodler) convertView.getTag();
			}
			if (holder == null) {
				holder = new Hodler();
				convertView = inflater.inflate(R.layout.news_friend_dynamic_item, null);
				holder.picImage = (ImageView) convertView
						.findViewById(R.id.news_friend_item_img);
				holder.dataText = (TextView) convertView
						.findViewById(R.id.news_friend_item_data);
				holder.monthText = (TextView) convertView
						.findViewById(R.id.news_friend_item_month);
				// 圈友圈动态项中好友发表文字信息
				holder.contentText = (TextView) convertView
						.findViewById(R.id.news_friend_item_content);
				// 包括好友圈动态项中显示时间的TextView以及显示月份的TextView的LinearLayout
				holder.dateLayout = (LinearLayout) convertView.findViewById(R.id.ll_item_data);
				convertView.setTag(holder);

			}
			
			
			// Because getCount equals items.size() plus 2, getItem here always reaches the shifted
			// items branch.
			final DynamicInfo dynamic =  (DynamicInfo) getItem(position);
			// The text is drawn as emoji only when ";face" appears within the first 57 characters.
			// A text of any length with no marker, or a text longer than 57 characters whose first
			// marker comes after index 57, is set as plain text. For example, an 80-character text
			// with its only marker at index 60 stays plain, while a 40-character text that
			// contains ";face" goes through CommonUtil.setEmojiText.
			if(!dynamic.getContents().contains(";face")){
				holder.contentText.setText(dynamic.getContents());
			}else if(dynamic.getContents().length()>57&&!dynamic.getContents().substring(0, 57).contains(";face")){
				holder.contentText.setText(dynamic.getContents());
			}else{
				CommonUtil.setEmojiText(context7, holder.contentText, dynamic.getContents());
			}
			
			// A picture is shown and made tappable only when the URL is neither null nor empty.
			if (dynamic.getUrl() != null && !"".equals(dynamic.getUrl())) {
				// 显示图片
				holder.picImage.setVisibility(View.VISIBLE);
				loadImageInto(holder.picImage,"http://images.example"+dynamic.getUrl());
				holder.picImage.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The viewer gets an empty pic_path, flag set to true, and the full image
						// URL built with the same host prefix.
						Intent intent = new Intent(context7,
								ShowPicActivity.class);
						intent.putExtra("pic_path", "");
						intent.putExtra("flag", true);
						intent.putExtra("url", "http://images.example"+dynamic.getUrl());
						context7.startActivity(intent);
					}
				});
			}
			
			// Tapping the date area opens the detail page with the whole DynamicInfo passed as a
			// Serializable, along with friend set to true.
			holder.dateLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent intent=new Intent(context7,NewsDetailsActivity.class);
							Bundle b=new Bundle();
							b.putSerializable("dynamicInfo", dynamic);
							b.putBoolean("friend", true);
							intent.putExtras(b);
							context7.startActivity(intent);
						}
					});
			
			// This assumes createTime begins with a ten-character yyyy-MM-dd date, so that it can
			// be compared to todayDate as a string.
			String str = dynamic.getCreateTime().substring(0, 10);
			// 判断新创建的时间与当前日期是否相同，相等则显示“今天”
			if (todayDate.equals(str)) {
				holder.dataText.setText(String.valueOf("今天"));
				holder.monthText.setText("");
			} else {
				// The full date is compared with the day before todayDate, and a match
				// shows 昨天.
				String[] t = todayDate.split("-");
				Calendar cal = Calendar.getInstance();
				// clear() resets the time fields and every other field, so only the year, month
				// and day set next affect the result. The month has 1 taken off because Calendar
				// months start at zero.
				cal.clear();
				cal.set(Integer.valueOf(t[0]), Integer.valueOf(t[1]) - 1, Integer.valueOf(t[2]));
				// Subtracting one day lets Calendar roll across month and year boundaries, so the
				// first day of a month yields the last day of the month before.
				cal.add(Calendar.DAY_OF_MONTH, -1);
				String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
				if (yesterday.equals(str)) {
					holder.dataText.setText(String.valueOf("昨天"));
					holder.monthText.setText("");
				} else {
					// 显示日和月
					String s[] = str.split("-");
					holder.dataText.setText(s[2]);
					holder.monthText.setText(s[1] + "月");
				}
			}
		}
		return convertView;
	}

	/**
	 * Caches the children of an item row: the picture, the day and month labels, the text, and the
	 * date area that takes the click.
	 */
	class Hodler {
		/**
		 * 图片区域
		 */
		ImageView picImage;
		/**
		 * 当前日期
		 */
		TextView dataText;
		/**
		 * 当前月份
		 */
		TextView monthText;
		/**
		 * 用户发表的内容
		 */
		TextView contentText;

		LinearLayout dateLayout;
	}

}
