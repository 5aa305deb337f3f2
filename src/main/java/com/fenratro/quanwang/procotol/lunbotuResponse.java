/*
 * Parses the banner picture response: the pictureInfo entry becomes the banners list, and its
 * first picture is also referenced by banner.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.lunbotu;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.simple.BaseJson;
import org.json.simple.JSONObject;
import org.json.simple.parser.ParseException;

// 4图片地址
public class lunbotuResponse extends ResponseMessage {

	public List<lunbotu> banners;
	private lunbotu banner;

	@Override
	protected final void parseBody(JSONObject messageObject) throws ParseException {
		// Without a pictureInfo key nothing is assigned, so banners stays null on a new object and
		// callers must check for that.
		if (messageObject != null && messageObject.containsKey("pictureInfo")) {
			String groupjson = messageObject.get("pictureInfo").toString();
			if (groupjson != null) {
				// 解析 json
				banners = BaseJson.fromJson(new TypeToken<List<lunbotu>>() {
				}, groupjson);
				if (banners != null && banners.size() > 0) {
					banner = banners.get(0);

				}
			}

		}

	}

}
