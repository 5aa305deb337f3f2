package com.fenratro.quanwang.util;

import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 抓取分享链接的网页标题，显示到TextView上。
 * The caller tags the TextView with the link first; the title is set only if the tag still holds
 * that link, because list rows are reused while pages load.
 */
public class WebSpider extends AsyncTask<String, Void, String> {

	private static final Pattern TITLE = Pattern.compile("<title[^>]*>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern CHARSET = Pattern.compile("charset=\"?([\\w-]+)",
			Pattern.CASE_INSENSITIVE);

	private TextView textView;
	private String url;

	public WebSpider(TextView textView) {
		this.textView = textView;
	}

	@Override
	protected String doInBackground(String... params) {
		url = params[0];
		try {
			HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			InputStream is = con.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			try {
				while ((count = is.read(buffer)) > 0) {
					bos.write(buffer, 0, count);
				}
			} finally {
				is.close();
			}
			// The charset comes from the Content-Type header, else from the page's meta tag,
			// else UTF-8.
			String charset = "UTF-8";
			String raw = bos.toString("ISO-8859-1");
			Matcher cm = CHARSET.matcher(con.getContentType() == null ? "" : con.getContentType());
			if (cm.find() || (cm = CHARSET.matcher(raw)).find()) {
				charset = cm.group(1);
			}
			Matcher tm = TITLE.matcher(bos.toString(charset));
			if (tm.find()) {
				return Html.fromHtml(tm.group(1)).toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(String title) {
		if (title != null && url.equals(textView.getTag())) {
			textView.setText(title);
		}
	}
}
