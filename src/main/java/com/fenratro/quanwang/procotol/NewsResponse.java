/*
 * Parses a news feed reply with the org.json API: first the top-level status, message and user
 * fields, then, only when status is 1, each dynamic entry in the "info" array with its comments
 * and pictures. parse does the top-level reads and hands the root object to parseDynamics, which
 * calls parsePics for each entry's picture array. Both helpers write into the shared fields
 * comments and dynamicPics. Any exception during parsing is caught and printed, so the fields can
 * be left partly filled.
 */
package com.fenratro.quanwang.procotol;

import com.fenratro.quanwang.bean.DynamicInfo;
import com.fenratro.quanwang.bean.DynamicPicInfo;
import com.fenratro.quanwang.bean.PersonalDetailInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsResponse {

	/**
	 * Starts empty and is only appended to, so calling parse twice on one instance adds the second
	 * feed after the first.
	 */
	public List<DynamicInfo> dynamics=new ArrayList<DynamicInfo>();
	public PersonalDetailInfo currentUser;
	public String userName;
	public String userIcon;
	public String message;

	/**
	 * Replaced by a new list for each dynamic that has comments, so after parsing it holds the
	 * comments of the last such dynamic.
	 */
	public List<DynamicInfo> comments;

	/**
	 * Replaced by a new list on each parsePics call, so every dynamic keeps its own picture list
	 * and this field ends with the last one.
	 */
	public List<DynamicPicInfo> dynamicPics;

	public int status = 0;

	public final void parse(String source) throws JSONException {
		if (source == null || source.equals("")) {
			return;
		}
		try {
			JSONObject root = new JSONObject(source);
			if (!root.isNull("status")) {
				// Read through its text, so both 1 and "1" give status 1. Non-numeric text throws
				// and is caught below.
				status = Integer.parseInt(root.get("status").toString());
			}
			if (!root.isNull("message")) {
				// The cast throws if the value is not a string, and the catch below then ends
				// parsing.
				message = (String) root.get("message");
			}
			if (!root.isNull("userName")) {
				userName = (String) root.get("userName");
			}
			if (!root.isNull("usericon")) {
				userIcon = (String) root.get("usericon");
			}

			// Entries are read only for status 1. Any other status adds no dynamics and leaves
			// currentUser null.
			if (status == 1) {
				parseDynamics(root);
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	// 解析动态活动
	private void parseDynamics(JSONObject root) throws JSONException {
		// Fetched first, so a missing "info" array throws before currentUser is read, and parse
		// returns with no entries added.
		JSONArray infoArr = root.getJSONArray("info");
		// 当前用户名片
		if (!root.isNull("currUserInfo")) {
			JSONArray currUserInfoArr = root.getJSONArray("currUserInfo");
			for (int j = 0; j < currUserInfoArr.length(); j++) {
				currentUser = new PersonalDetailInfo();
				JSONObject currUserInfo = currUserInfoArr.getJSONObject(0);
				if (!currUserInfo.isNull("id")) {
					currentUser.setId(currUserInfo.getString("id"));
				}
				if (!currUserInfo.isNull("userName")) {
					currentUser.setUserName((currUserInfo.getString("userName")));
				}
				if (!currUserInfo.isNull("usericon")) {
					currentUser.setUsericon(currUserInfo.getString("usericon"));
				}

			}
		}

		// Each item in "info" becomes one DynamicInfo. isNull is true for absent keys and JSON
		// null, so those setters are simply not called.
		for (int i = 0; i < infoArr.length(); i++) {
			DynamicInfo dynamic = new DynamicInfo();
			JSONObject obj = infoArr.getJSONObject(i);
			// 评论
			if (!obj.isNull("comment")) {
				JSONArray commentArr = obj.getJSONArray("comment");
				comments = new ArrayList<DynamicInfo>();
				for (int k = 0; k < commentArr.length(); k++) {
					DynamicInfo subComment = new DynamicInfo();
					JSONObject cObj = commentArr.getJSONObject(k);
					if (!cObj.isNull("id")) {
						subComment.setId(cObj.getString("id"));
					}
					if (!cObj.isNull("userName")) {
						subComment.setUserName(cObj.getString("userName"));
					}
					if (!cObj.isNull("userId")) {
						subComment.setUserId(cObj.getString("userId"));
					}
					if (!cObj.isNull("pid")) {
						subComment.setPid(cObj.getString("pid"));
					}
					if (!cObj.isNull("pName")) {
						subComment.setpName(cObj.getString("pName"));
					}
					if (!cObj.isNull("usericon")) {
						subComment.setUsericon(cObj.getString("usericon"));
					}
					if (!cObj.isNull("contents")) {
						subComment.setContents(cObj.getString("contents"));
					}
					if (!cObj.isNull("createTime")) {
						subComment.setCreateTime(cObj.getString("createTime"));
					}
					if (!cObj.isNull("position")) {
						subComment.setPosition(cObj.getString("position"));
					}
					if (!cObj.isNull("companyName")) {
						subComment.setCompanyName(cObj.getString("companyName"));
					}
					if (!cObj.isNull("url")) {
						subComment.setUrl(cObj.getString("url"));
					}
					if (!cObj.isNull("type")) {
						subComment.setType(cObj.getString("type"));
					}
					comments.add(subComment);
				}
				dynamic.setCommentResults(comments);

			}
			// 动态的图片
			if (!obj.isNull("urls")) {
				// parsePics leaves its result in dynamicPics, which the next line reads, so these
				// two calls must stay together and in this order.
				parsePics(obj.getJSONArray("urls"));
				dynamic.setDynamicPics(dynamicPics);
			}
			if (!obj.isNull("id")) {
				dynamic.setId(obj.getString("id"));
			}
			if (!obj.isNull("userId")) {
				dynamic.setUserId(obj.getString("userId"));
			}
			if (!obj.isNull("userName")) {
				dynamic.setUserName(obj.getString("userName"));
			}
			if (!obj.isNull("contents")) {
				dynamic.setContents(obj.getString("contents"));
			}
			if (!obj.isNull("createTime")) {
				dynamic.setCreateTime(obj.getString("createTime"));
			}
			if (!obj.isNull("pid")) {
				dynamic.setPid(obj.getString("pid"));
			}
			if (!obj.isNull("pName")) {
				dynamic.setpName(obj.getString("pName"));
			}
			if (!obj.isNull("usericon")) {
				dynamic.setUsericon(obj.getString("usericon"));
			}
			if (!obj.isNull("url")) {
				dynamic.setUrl(obj.getString("url"));
			}
			if (!obj.isNull("position")) {
				dynamic.setPosition(obj.getString("position"));
			}
			if (!obj.isNull("companyName")) {
				dynamic.setCompanyName(obj.getString("companyName"));
			}
			if (!obj.isNull("type")) {
				dynamic.setType(obj.getString("type"));
			}
			if (!obj.isNull("countpl")) {
				dynamic.setCountpl(obj.getString("countpl"));
			}
			// Appended even when every field was missing, so the output has one entry per array
			// item.
			dynamics.add(dynamic);
		}
	}

	/**
	 * Builds a fresh picture list from the array. getInt throws when orderId, width or height
	 * cannot be read as an int, and that ends the whole parse through parse's catch.
	 */
	private void parsePics(JSONArray dynamicPicrArr) throws JSONException {
		dynamicPics=new ArrayList<DynamicPicInfo>();
		for (int i = 0; i < dynamicPicrArr.length(); i++) {
			DynamicPicInfo pInfo = new DynamicPicInfo();
			JSONObject pObj = dynamicPicrArr.getJSONObject(i);
			if (!pObj.isNull("orderId")) {
				pInfo.setOrderId(pObj.getInt("orderId"));
			}
			if (!pObj.isNull("url")) {
				pInfo.setUrl(pObj.getString("url"));
			}
			if (!pObj.isNull("width")) {
				pInfo.setWidth(pObj.getInt("width"));
			}
			if (!pObj.isNull("height")) {
				pInfo.setHeight(pObj.getInt("height"));
			}
			dynamicPics.add(pInfo);
		}

	}
}
