package com.fenratro.quanwang.widget.view.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.TextView;

import com.fenratro.quanwang.QuanwangApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows emoji tokens such as "[呲牙]" as images, from the token table of QuanwangApplication.
 * Tokens not in the table stay as text. The screens call the same two operations by several
 * names: rendering an EditText's own text again, and turning a String into spans.
 */
public class EmojiUtil {

	private static final Pattern EMOJI_PATTERN = Pattern.compile("\\[[^\\[\\]]+\\]");

	/** Every emoji of the table, in its order. */
	public static List<Emoji> getEmojiList() {
		List<Emoji> emojis = new ArrayList<Emoji>();
		for (Map.Entry<String, Integer> entry : QuanwangApplication.getInstance().emojiMap.entrySet()) {
			emojis.add(new Emoji(entry.getKey(), entry.getValue()));
		}
		return emojis;
	}

	/**
	 * The text with each known token replaced by its image, scaled to size x size pixels.
	 */
	public static SpannableStringBuilder parseEmoji(String content, Context context, int size) throws IOException {
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		Map<String, Integer> emojiMap = QuanwangApplication.getInstance().emojiMap;
		Matcher matcher = EMOJI_PATTERN.matcher(content);
		while (matcher.find()) {
			Integer resId = emojiMap.get(matcher.group());
			if (resId != null) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
				builder.setSpan(new VerticalImageSpan(context, scaled), matcher.start(), matcher.end(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return builder;
	}

	public static SpannableStringBuilder buildEmojiSpannable(String content, Context context, int size) throws IOException {
		return parseEmoji(content, context, size);
	}

	public static SpannableStringBuilder toEmojiSpannable(String content, Context context, int size) throws IOException {
		return parseEmoji(content, context, size);
	}

	public static SpannableStringBuilder toEmojiText(String content, Context context, int size) throws IOException {
		return parseEmoji(content, context, size);
	}

	/**
	 * Sets the EditText's text again with its tokens shown as images at the text size. The
	 * cursor is left for the caller to place.
	 */
	public static void refreshEmojiText(EditText editText, Context context) throws IOException {
		editText.setText(parseEmoji(editText.getText().toString(), context, (int) editText.getTextSize()));
	}

	public static void applyEmojiSpans(EditText editText, Context context) throws IOException {
		refreshEmojiText(editText, context);
	}

	public static void displayEmoji(EditText editText, Context context) throws IOException {
		refreshEmojiText(editText, context);
	}

	public static void displayEmojiText(EditText editText, Context context) throws IOException {
		refreshEmojiText(editText, context);
	}

	/** Shows the text in the TextView with its tokens as images at the text size. */
	public static void showEmojiText(TextView textView, String content, Context context) throws IOException {
		textView.setText(parseEmoji(content, context, (int) textView.getTextSize()));
	}
}
