package com.fenratro.quanwang.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 本地数据保存工具，基于SharedPreferences。
 * Objects are stored as Base64 text of their Java serialization, so they must be Serializable.
 */
public class PreferencesUtils {

	private SharedPreferences prefs;

	/**
	 * Uses the "config" file, the same one the named constructor is given everywhere.
	 */
	public PreferencesUtils(Context context) {
		this(context, "config");
	}

	public PreferencesUtils(Context context, String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}

	/**
	 * 0 when the key is not set.
	 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	/**
	 * Null when the key is not set or its text cannot be read back.
	 */
	public Object getObject(String key) {
		String stringValue = prefs.getString(key, "");
		if (TextUtils.isEmpty(stringValue)) {
			return null;
		}
		try {
			byte[] b = Base64.decode(stringValue.getBytes(), Base64.DEFAULT);
			ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(b));
			Object object = objStream.readObject();
			objStream.close();
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public Object readObject(String key) {
		return getObject(key);
	}

	public void putString(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).commit();
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	/**
	 * A null value removes the key.
	 */
	public void putObject(String key, Object value) {
		if (value == null) {
			prefs.edit().remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
			ObjectOutputStream objStream = new ObjectOutputStream(byteStream);
			objStream.writeObject(value);
			objStream.close();
			putString(key, new String(Base64.encode(byteStream.toByteArray(), Base64.DEFAULT)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void saveObject(String key, Object value) {
		putObject(key, value);
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void put(String key, boolean value) {
		putBoolean(key, value);
	}

	public void put(String key, int value) {
		putInt(key, value);
	}

	public void put(String key, Object value) {
		putObject(key, value);
	}
}
