/*
 * Opens a version-1 SQLite database, named by the caller, holding one groupsdata table keyed by
 * id. Only the char constructor is public; its char argument is ignored as it chains through the
 * private constructors.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GroupSQLiteOpenHelper extends SQLiteOpenHelper {

	private GroupSQLiteOpenHelper(Context context, String str) {
		super(context, str, null, 1);
	}

	private GroupSQLiteOpenHelper(Context context, String str, byte b) {
		this(context, str);
	}

	public GroupSQLiteOpenHelper(Context context, String str, char c) {
		this(context, str, (byte) 0);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase) {
		sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS groupsdata( "
				+ "id varchar primary key, " + "groupName varchar,"+"groupSignature varchar,"+
				"count varchar,"+"url varchar,"+"hxId varchar)");
		Log.e("Database", "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, losing every cached row, and then recreates it
		// empty.
		db.execSQL("DROP TABLE IF EXISTS groupsdata");
		onCreate(db);
	}
}
