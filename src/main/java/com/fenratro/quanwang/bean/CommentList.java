package com.fenratro.quanwang.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The reply of classmate.do?method=commentListByDynamicId, read whole by Gson: status (-2 no data,
 * 1 ok) and the comments.
 */
public class CommentList implements Serializable{

	private List<DynamicInfo> commentList;
	private int status;

	public List<DynamicInfo> getCommentList() {
		return commentList;
	}

	public int getStatus() {
		return status;
	}
}
