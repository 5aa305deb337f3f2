package com.fenratro.quanwang.widget.view.emoji;

import java.io.Serializable;

/**
 * One emoji: its text token, such as "[呲牙]", and the drawable that shows it.
 */
public class Emoji implements Serializable {

	private static final long serialVersionUID = 1L;

	private String content;
	private int imageUri;

	public Emoji(String content, int imageUri) {
		this.content = content;
		this.imageUri = imageUri;
	}

	public String getContent() {
		return content;
	}

	public int getImageUri() {
		return imageUri;
	}
}
