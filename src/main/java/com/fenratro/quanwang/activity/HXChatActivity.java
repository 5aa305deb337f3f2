/*
 * Hosts a chat fragment for one contact, identified by the "userId" extra. Before the fragment is
 * added, the contact is looked up by phone in the local contractsdata table. The found row is
 * stored in the intent extras as "user", and those extras become the fragment's arguments. A
 * static instance reference is kept, and back presses and new intents for other users are routed
 * here.
 */
package com.fenratro.quanwang.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenratro.quanwang.R;
import com.fenratro.quanwang.bean.PersonalDetailInfo;
import com.fenratro.quanwang.utils.ContractsSQLiteOpenHelper;
import com.hyphenate.chatuidemo.ui.ChatFragment;

public class HXChatActivity extends FragmentActivity {
	protected NotificationManager notificationManager = null;
	private ChatFragment chatFragment;
	/**
	 * Set in onCreate and reset to null in onDestroy.
	 */
	public static HXChatActivity instance;

	String userId;
	private PersonalDetailInfo personalInfo;
	private ContractsSQLiteOpenHelper contractsDbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_hxchat);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(341);
		instance = this;
		userId = getIntent().getExtras().getString("userId");
		chatFragment = new ChatFragment();
		contractsDbHelper = new ContractsSQLiteOpenHelper(this, "contractsdata",
				'\0');
		SQLiteDatabase db = contractsDbHelper.getReadableDatabase();
		Cursor cursor = db.query("contractsdata", null, "phone=?",
				new String[] { userId }, null, null, null);
		personalInfo = new PersonalDetailInfo();
		// Only the first matching row is used. If no row matches, personalInfo stays a fresh
		// object with no fields set.
		if (cursor.moveToNext()) {
			// Columns are read by index 0 to 5, so the table's column order must be id, name,
			// position, campus name, icon, phone.
			personalInfo.setId(cursor.getString(0));
			personalInfo.setUserName(cursor.getString(1));
			personalInfo.setPosition(cursor.getString(2));
			personalInfo.setCampusName(cursor.getString(3));
			personalInfo.setUsericon(cursor.getString(4));
			personalInfo.setPhone(cursor.getString(5));
		}
		// The cursor and helper are closed before the fragment is created, so the database is not
		// held open during the chat.
		cursor.close();
		contractsDbHelper.close();
		contractsDbHelper = null;
		Bundle extras = getIntent().getExtras();
		extras.putSerializable("user", personalInfo);
		chatFragment.setArguments(extras);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 from any activity launched from here closes the chat.
		if(resultCode == 1){
		    finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String username = intent.getStringExtra("userId");
		// A new intent for the same user is passed on normally. For a different user, this chat is
		// finished and relaunched with the new intent.
		if (userId.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the fragment decides what back does.
		chatFragment.onBackPressed();
	}

}
