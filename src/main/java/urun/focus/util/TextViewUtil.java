/*
 * Static helpers for TextView content. They colour every case-insensitive occurrence of a keyword,
 * render an HTML string as styled text, and attach a drawable above, left of or right of the text.
 * The three drawable setters share getDrawable, which sizes the drawable before it is attached.
 */
package urun.focus.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextViewUtil {

	// highlight the key word in the text, ignoring case
	public static void mark(TextView tv, SpannableString ss, String keyword, int color) {
		// "(?i)" makes the match ignore case, and Pattern.quote makes regex characters in the
		// keyword literal. For the keyword "a.b", "A.B" is coloured but "axb" is not.
		Pattern p = Pattern.compile("(?i)" + Pattern.quote(keyword));
		Matcher m = p.matcher(ss);
		while (m.find()) {
			int start = m.start();
			int end = m.end();
			// Each match gets its own span on the passed SpannableString, which is changed in
			// place before it is set on the view.
			ss.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(ss);
	}

	public static void clearHtmlTag(TextView textView, String contentHtml) {
		// Html.fromHtml turns tags into spans, so markup is rendered as formatting instead of
		// shown as text.
		textView.setText((Html.fromHtml(contentHtml)));
	}

	/**
	 * 设置drawableTop方式设置图片
	 */
	public static void setTvDrawablesTop(Context context, TextView textView, int drawableId) {
		Drawable drawable = getDrawable(context, drawableId);
		textView.setCompoundDrawables(null, drawable, null, null);
	}

	public static void setTvDrawablesLeft(Context context, TextView textView, int drawableId) {

		Drawable drawable = getDrawable(context, drawableId);
		textView.setCompoundDrawables(drawable, null, null, null);
	}

	public static void setTvDrawablesRight(Context context, TextView textView, int drawableId) {

		Drawable drawable = getDrawable(context, drawableId);
		textView.setCompoundDrawables(null, null, drawable, null);
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		Drawable drawable = context.getResources().getDrawable(drawableId);
		// setCompoundDrawables draws using the drawable's own bounds, so without this call the
		// drawable would have no size. Bounds use the drawable's minimum width and height.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		return drawable;
	}

}
