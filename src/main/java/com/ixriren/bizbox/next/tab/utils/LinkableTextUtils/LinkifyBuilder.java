/*
 * Describes one kind of link for LinkableEditText: the pattern picks which text becomes a link,
 * and the chaining setters set its look and click listener. Each LinkSpan keeps a reference to its
 * builder and reads color, underline, style and listener from it when drawn or clicked. Changing
 * the builder later therefore changes spans already in the text.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.LinkedSelectPerson;

import java.util.regex.Pattern;

/**
 * What counts as a link in a LinkableEditText (a pattern) and how such a link looks and reacts.
 * A pattern with two groups matches a tagged mention (employee id, name).
 */
public class LinkifyBuilder {

	public enum LinkStyle {
		NORMAL, BOLD
	}

	public interface OnLinkClickListener {
		void onLinkClick(String matchedText, LinkedSelectPerson data);
	}

	private final Pattern pattern;
	private boolean underlined = true;
	/**
	 * 0 keeps the color ClickableSpan draws links in.
	 */
	private int color = 0;
	private LinkStyle style = LinkStyle.NORMAL;
	private OnLinkClickListener onLinkClickListener;

	public LinkifyBuilder(Pattern pattern) {
		this.pattern = pattern;
	}

	public Pattern getPattern() {
		return pattern;
	}

	public LinkifyBuilder setUnderlined(boolean underlined) {
		this.underlined = underlined;
		return this;
	}

	public LinkifyBuilder setColor(int color) {
		this.color = color;
		return this;
	}

	public LinkifyBuilder setTextColor(int color) {
		return setColor(color);
	}

	public LinkifyBuilder setStyle(LinkStyle style) {
		this.style = style;
		return this;
	}

	public LinkifyBuilder setOnLinkClickListener(OnLinkClickListener listener) {
		this.onLinkClickListener = listener;
		return this;
	}

	/**
	 * Package-private, so only code in this package makes these spans.
	 */
	LinkSpan createSpan(String text, LinkedSelectPerson person) {
		return new LinkSpan(this, text, person);
	}

	/**
	 * A link in the edit text: its text, the person it mentions (if any) and its builder.
	 */
	public static class LinkSpan extends ClickableSpan {
		private final LinkifyBuilder builder;
		private final String text;
		private final LinkedSelectPerson person;

		LinkSpan(LinkifyBuilder builder, String text, LinkedSelectPerson person) {
			this.builder = builder;
			this.text = text;
			this.person = person;
		}

		public LinkedSelectPerson getPerson() {
			return person;
		}

		@Override
		public void onClick(View widget) {
			// Without a listener a click does nothing.
			if (builder.onLinkClickListener != null) {
				builder.onLinkClickListener.onLinkClick(text, person);
			}
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The base call sets the link color and underline; the lines after override them from
			// the builder.
			super.updateDrawState(ds);
			if (builder.color != 0) {
				ds.setColor(builder.color);
			}
			ds.setUnderlineText(builder.underlined);
			ds.setFakeBoldText(builder.style == LinkStyle.BOLD);
		}
	}
}
