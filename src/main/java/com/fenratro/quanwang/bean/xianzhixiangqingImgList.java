package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A picture of a goods item (xianzhixiangqingListResponse "goodsPhotoList").
 */
public class xianzhixiangqingImgList implements Serializable{

	private String url;

	public String getUrl() {
		return url;
	}
}
