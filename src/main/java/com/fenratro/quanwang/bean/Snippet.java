/*
 * Empty Serializable class; running its main method does nothing.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

public class Snippet implements Serializable {

	public static void main(String[] args) {
	}
}
