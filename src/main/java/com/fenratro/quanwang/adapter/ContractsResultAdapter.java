/*
 * Shows contact search results through YBaseAdapter, which supplies the inflater, getItem,
 * loadImageInto and openActivity. Each row shows name, company, position and an avatar. Tapping
 * the avatar opens PeopleDetailActivity with the contact's id. Tapping the rest of the row opens
 * HXChatActivity addressed by the contact's phone number, with the whole contact attached.
 */
package com.fenratro.quanwang.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.activity.HXChatActivity;
import com.fenratro.quanwang.activity.PeopleDetailActivity;
import com.fenratro.quanwang.base.YBaseAdapter;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.widget.view.CircleImageView;
import com.novoda.imageloader.core.ImageManager;
import com.novoda.imageloader.core.model.ImageTagFactory;

public class ContractsResultAdapter extends YBaseAdapter {
	private Resources resources;
	Context context3;

	public ContractsResultAdapter(Context context, ListView listView,
			String topicId, ImageTagFactory tagFactory, ImageManager manager) {
		super(context, listView, topicId, tagFactory, manager);
		resources = context.getResources();
		this.context3 = context;

	}

	static class ViewHolder {

		CircleImageView avatar;
		TextView job, company, name;
		LinearLayout itemLayout;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled view is reused only if its tag is this ViewHolder; a missing or different tag
		// makes the row inflate a fresh layout.
		if (convertView != null && convertView.getTag() != null) {
			Object tag = convertView.getTag();
			if (tag instanceof ViewHolder) {
				holder = (ViewHolder) tag;
			}
		}

		if (holder == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_contacts, null);
			holder.avatar = (CircleImageView) convertView
					.findViewById(R.id.con_image);
			holder.job = (TextView) convertView.findViewById(R.id.con_job);
			holder.company = (TextView) convertView
					.findViewById(R.id.con_company);
			holder.name = (TextView) convertView.findViewById(R.id.con_name);
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.ll_item);

			convertView.setTag(holder);
		}

		// Items from the base adapter are cast to PersonalDetailInfo, so anything else in its data
		// throws ClassCastException.
		final PersonalDetailInfo contact = (PersonalDetailInfo) getItem(position);

		holder.name.setText(contact.getUserName());
		holder.company.setText(contact.getCompanyName());
		holder.job.setText(contact.getPosition());
		// The avatar URL is a fixed media prefix joined to the contact's relative icon path.
		String userIcon = "http://media.example"
				+ contact.getUsericon();
		loadImageInto(holder.avatar, userIcon);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The profile screen gets the contact's id under "userId".
				bundle.putString("userId", contact.getId());
				openActivity(PeopleDetailActivity.class, bundle);
			}
		});
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new StringBuilder().append(contact.toString());
				Intent intent = new Intent(context3, HXChatActivity.class);
				Bundle bundle = new Bundle();
				// Under the same "userId" key, the chat screen gets the phone number, which serves
				// as the chat id, and the full contact goes along as a Serializable.
				bundle.putString("userId", contact.getPhone());
				bundle.putSerializable("user", contact);
				intent.putExtras(bundle);
				context3.startActivity(intent);
			}
		});

		return convertView;
	}

}
