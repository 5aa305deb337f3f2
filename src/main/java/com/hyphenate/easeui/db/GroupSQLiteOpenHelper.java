/*
 * Creates and upgrades the groupsdata SQLite table, which holds group rows keyed by a text id. The
 * framework runs onCreate on first open and onUpgrade when the requested version exceeds the
 * stored one; the two-argument constructor fixes that version at VERSION.
 */
package com.hyphenate.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class GroupSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;//版本id
	public static final String TB_NAME = "groupsdata";
	public GroupSQLiteOpenHelper(Context context, String name,
								 SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	/**
	 * A null cursor factory makes the platform use its default cursor.
	 */
	public GroupSQLiteOpenHelper(final Context pContext, final String pName, final int pVersion) {
		this(pContext,pName,null,pVersion);
	}

	public GroupSQLiteOpenHelper(final Context pContext, final String pName) {
		this(pContext,pName,VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_NAME+"( id varchar primary key, groupName varchar,groupSignature varchar,count varchar,url varchar,hxId varchar)");
		Log.e("Database", "onCreate");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any upgrade discards every stored group row, because the table is dropped and then
		// recreated empty.
		db.execSQL("DROP TABLE IF EXISTS "+TB_NAME);
		onCreate(db);
	}

	/**
	 * Column names and type are concatenated into the statement, and failures are only printed, so
	 * the caller cannot tell whether it ran.
	 */
	public void updateColumn(SQLiteDatabase db, String oldColumn, String newColumn, String typeColumn) {
		try {
			db.execSQL("ALTER TABLE "+TB_NAME+" CHANGE "+oldColumn+" "+newColumn+" "+typeColumn);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
