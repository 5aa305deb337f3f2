/*
 * Declares an empty class with no fields or methods.
 */
package com.fenratro.quanwang.utils;

public class PhotoManager {
}
