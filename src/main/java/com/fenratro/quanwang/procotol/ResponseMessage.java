/*
 * Base for replies parsed with json-simple. parse reads the common top-level fields (status,
 * message, lecturer, user icon and a relation flag) and then hands the whole object to the
 * subclass's parseBody. parseBody runs only for a fixed set of status values, so a subclass reads
 * its keys only when the status is one of them. A parse failure puts a fixed error text in
 * message.
 */
package com.fenratro.quanwang.procotol;

import android.util.Log;

import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public abstract class ResponseMessage
{

	public static HashMap<String, String> cache = new HashMap<String, String>();

	public int status = 0;

	public String message;
	
	private String userPhone;
	
	public int isCurrUserOrFriend = 0;

	private JSONParser parser = new JSONParser();

	// 讲师
	public String lecturer;
	
	//用户头像
	public String userIcon;

	public ResponseMessage()
	{
	}

	public final void parse(String source) throws ParseException
	{
		if (source == null || source.equals(""))
		{
			return;
		}
		try
		{
			// The cast throws for a top-level array, which lands in the generic catch below and
			// only sets message.
			JSONObject json = (JSONObject) parser.parse(source);
			if (json.containsKey("status"))
			{
				// Read through its text, so both 1 and "1" give status 1.
				status = Integer.parseInt(json.get("status").toString());
			}
			if (json.containsKey("isCurrUserOrFriend")) {
				isCurrUserOrFriend = Integer.parseInt(json.get(
						"isCurrUserOrFriend").toString());
			}

			if (json.containsKey("message"))
			{
				message = (String) json.get("message");
			}
			if (json.containsKey("lecturer")) {
				lecturer = (String) json.get("lecturer");
			}
			if (json.containsKey("usericon")) {
				userIcon = (String) json.get("usericon");
			}
			if (json.containsKey("userphone")) {
				userPhone = (String) json.get("userphone");
			}
			// parseBody runs for status 1, 2, 3, 100, -1, -2 and -3. Any other value, such as the
			// default 0, leaves the body unread and subclass fields at their defaults.
			if (status == 1)
			{
				parseBody(json);
			}
			if (status == 2)
			{
				Log.i("devlog", "status======2  called");
				parseBody(json);
			}
			if (status == 3)
			{
				Log.i("devlog", "status======3  called");
				parseBody(json);
			}
			if (status == 100)
			{
				Log.i("devlog", "status======3  called");
				parseBody(json);
			}
			if (status == -1)
			{
				Log.i("devlog", "status======-1  called");
				parseBody(json);
			}
			if (status == -2)
			{
				Log.i("devlog", "status======-2  called");
				parseBody(json);
			}
			if (status == -3)
			{
				Log.i("devlog", "status======-3  called");
				parseBody(json);
			}
			
		} catch (ParseException e)
		{			
			message = "连接超时，请返回重试";
			// A ParseException, from the parser or from parseBody, is rethrown after message is
			// set. Any other exception is only printed below, so the caller sees no error.
			throw e;
		} catch (Exception e)
		{
			message = "连接超时，请返回重试";
			e.printStackTrace();
		}
	}

	/**
	 * Called only from parse, with the whole top-level object, so subclass keys sit beside status
	 * and message. Throwing ParseException here makes parse rethrow it.
	 */
	protected abstract void parseBody(JSONObject body) throws ParseException;

	@Override
	public String toString()
	{
		return "ResponseMessage{" +
				"status=" + status +
				", message='" + message + '\'' +
				'}';
	}
}
