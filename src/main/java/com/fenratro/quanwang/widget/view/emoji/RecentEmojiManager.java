/*
 * Reads back a collection that is kept in the private "recentFace" preferences file as a Base64
 * string of a Java-serialized object. getInstance builds a fresh manager on every call, and the
 * constructor opens the preferences and an editor. readCollection decodes the stored text and
 * deserializes it, returning null when the key holds nothing.
 */
package com.fenratro.quanwang.widget.view.emoji;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Collection;

public class RecentEmojiManager {

    private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	private RecentEmojiManager(Context context) {
		super();
        this.prefs = context.getSharedPreferences("recentFace", Context.MODE_PRIVATE);
        this.editor = this.prefs.edit();
	}

	public static RecentEmojiManager getInstance(Context context) {
		return new RecentEmojiManager(context);
	}

	@SuppressWarnings("unchecked")
	public final Collection readCollection(String key) throws IOException, ClassNotFoundException {
		Collection collection = null;
        String stringValue = this.prefs.getString(key, "");
        // A missing key falls back to "", so missing, empty and whitespace-only values all skip
        // decoding and return null rather than throwing.
        if (!TextUtils.isEmpty(stringValue) && !TextUtils.isEmpty(stringValue.trim())) {
            byte[] b = Base64.decode(stringValue.getBytes(), Base64.DEFAULT);
            ByteArrayInputStream byteStream = new ByteArrayInputStream(b);
            // Any decode or read failure propagates to the caller as IOException or
            // ClassNotFoundException, and the stream is then left unclosed.
            ObjectInputStream objStream = new ObjectInputStream(byteStream);
            collection = (Collection)objStream.readObject();
            objStream.close();
        }
        return collection;
    }
}
