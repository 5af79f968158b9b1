/*
 * A clickable span that draws in its own color without underline. On click, it passes the text it
 * was parsed from, with the view's context, and the view when it is a TextView, to
 * LinkUtils.handleLinkClick.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.utils.LinkUtils;

/**
 * A link shown in another form than its text (a mention shown as "@name"): it keeps the text it
 * was parsed from, which a click on it opens.
 */
public class ClickableParsingSpan extends ClickableSpan {

	private final String parsingText;
	private final int color;

	/**
	 * @param color the link color, 0 for the view's link color
	 */
	public ClickableParsingSpan(String parsingText, int color) {
		this.parsingText = parsingText;
		this.color = color;
	}

	public String getParsingText() {
		return parsingText;
	}

	@Override
	public void onClick(View widget) {
		LinkUtils.handleLinkClick(widget.getContext(), widget instanceof TextView ? (TextView) widget : null, parsingText, null);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// 0 leaves the color set by the base call.
		if (color != 0) {
			ds.setColor(color);
		}
		ds.setUnderlineText(false);
	}
}
