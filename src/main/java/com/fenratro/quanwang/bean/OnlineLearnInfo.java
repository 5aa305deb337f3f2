/*
 * Holds one study item's name, introduction, cover image, media URL, creation time and type, set
 * field by field with no checks.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * An online study item, parsed by hand in OnlineLearnFragment. type "0" video, "1" audio, "2"
 * document.
 */
public class OnlineLearnInfo implements Serializable{

	private String createtime;
	private int id;
	private String imageUrl;
	private String introduction;
	private String name;
	/**
	 * Kept as text, so test it with equals, for example "1".equals(getType()); null, or any value
	 * outside the three listed, matches none of them and must be handled by the caller.
	 */
	private String type;
	private String url;

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
