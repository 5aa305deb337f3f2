/*
 * Creates and upgrades the contractsdata SQLite table, which holds contact rows keyed by a text
 * id. The framework calls onCreate on first open and onUpgrade when a higher version is requested
 * than the one stored; the two-argument constructor pins that version to VERSION.
 */
package com.hyphenate.easeui.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class ContractsSQLiteOpenHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;//版本id
	public static final String TB_NAME = "contractsdata";
	public ContractsSQLiteOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Passes a null cursor factory, so the platform's default cursor is used.
	 */
	public ContractsSQLiteOpenHelper(final Context pContext, final String pName, final int pVersion) {
		this(pContext,pName,null,pVersion);
	}
	
	public ContractsSQLiteOpenHelper(final Context pContext, final String pName) {
		this(pContext,pName,VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS "+TB_NAME+"( id varchar primary key, userName varchar,position varchar,companyName varchar,usericon varchar,phone varchar)");
		Log.e("Database", "onCreate");
	}
	
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops and rebuilds the table, so every stored contact row is lost on an upgrade.
		db.execSQL("DROP TABLE IF EXISTS "+TB_NAME);
		onCreate(db);              
	}

	/**
	 * Builds the statement by concatenating the arguments, and prints any SQL failure instead of
	 * rethrowing it, so callers get no error signal.
	 */
	public void updateColumn(SQLiteDatabase db, String oldColumn, String newColumn, String typeColumn) {
		try {
			db.execSQL("ALTER TABLE "+TB_NAME+" CHANGE "+oldColumn+" "+newColumn+" "+typeColumn);
		}catch (Exception e) {
			e.printStackTrace();	
		}
	}
}
