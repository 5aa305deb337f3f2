/*
 * Holds one picture's location and pixel size, and orders pictures by their position in a post so
 * a list of them can be sorted directly.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A picture of a dynamic. Sorted by orderId, the picture's place in the post.
 */
public class DynamicPicInfo implements Serializable, Comparable<DynamicPicInfo>{

	private String filePath;
	private int height;
	private int orderId;
	private String url;
	private int width;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getOrderId() {
		return orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public int compareTo(DynamicPicInfo another) {
		// The sign comes from the difference of positions: orderId 3 against 1 gives 2, so the
		// picture at position 1 sorts first, and equal orderIds give 0.
		return orderId - another.orderId;
	}
}
