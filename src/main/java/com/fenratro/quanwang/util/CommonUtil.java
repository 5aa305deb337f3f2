/*
 * Static helpers for checking whether external storage is mounted, hashing a string to lowercase
 * hex MD5, and showing emoji text through EmojiUtil.
 */
package com.fenratro.quanwang.util;

import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.fenratro.quanwang.widget.view.emoji.EmojiUtil;

import java.io.IOException;
import java.security.MessageDigest;

/**
 * 
 * 类描述：通用工具类
 * 
 */
public class CommonUtil {
  /**
   * 描述：判断sdCard是否存在
   * @return
   */
  public static boolean isSdCardMounted() {
    return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
  }

  /**
   * 描述：MD5加密
   * @param str 加密字符串
   * @return String md5加密字符串
   */
  public static String md5(String str) {
    MessageDigest md5;
    String target = "";
    StringBuffer sb = new StringBuffer();

    try {
      md5 = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so the hash depends on it.
      md5.update(str.getBytes());
      byte[] b = md5.digest();
      for (int i = 0; i < b.length; i++) {
        // Masking to 0 to 255 stops negative bytes from sign-extending; a single digit such as "a"
        // is padded to "0a", giving 32 characters.
        int v = b[i] & 0xFF;
        String hv = Integer.toHexString(v);
        if (hv.length() == 1) {
          hv = "0" + hv;
        }
        sb.append(hv.toLowerCase());
      }
      target = sb.toString();
    } catch (Exception e) {
      // On any failure the input string is returned unhashed.
      target = str;
    }
    return target;
  }

  public static void setEmojiText(Context context, TextView textView, String value) {
    showEmoji(context, textView, value);
  }

  /**
   * 描述：显示emoji
   * @param context 上下文
   * @param tb 文本控件
   * @param content
   */
  public static void showEmoji(Context context, TextView tb, String content) {
    // An IOException from EmojiUtil is printed and swallowed.
    try {
      EmojiUtil.showEmojiText(tb, content, context);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
