package com.fenratro.quanwang.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * The contacts database (table contractsdata, version 1) of com.hyphenate.easeui.db, with the
 * constructor forms the app's screens use.
 */
public class ContractsSQLiteOpenHelper extends com.hyphenate.easeui.db.ContractsSQLiteOpenHelper {

	/**
	 * The char argument is ignored.
	 */
	public ContractsSQLiteOpenHelper(Context context, String name, char c) {
		super(context, name);
	}

	public ContractsSQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory, 1);
	}
}
