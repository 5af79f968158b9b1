/*
 * Turns tagged mention text into what the user sees and reads it back. linkify builds a Spannable
 * with a ClickableParsingSpan per tag, and getPlainText gives the same text without spans.
 * parseAtMark and extractMentionEmployees read ids and names out of tags. All of them scan with
 * MENTION_PATTERN, and toTag writes the form that pattern reads, so the two change together.
 * Colors are instance state used only by linkify: the shared instance spreads them to every
 * caller, while create gives separate colors.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.ClickableParsingSpan;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Mentions in message and comment texts. A mention is written |>@empseq="id",name="name"@<|;
 * shown, it is "@name", in the link color, or in the highlight color when it mentions the user.
 */
public class LinkableTextHelper {

	/** a tagged mention: group 1 is the employee id, group 2 the name */
	public static final Pattern MENTION_PATTERN = Pattern.compile("\\|>@empseq=\"([^\"]+)?\",name=\"([^\"]+)?\"@<\\|");

	/**
	 * A mention parsed from its tag.
	 */
	public static class ParsedLink {
		private final String empSeq;
		private final String name;

		ParsedLink(String empSeq, String name) {
			this.empSeq = empSeq;
			this.name = name;
		}

		public String getEmpSeq() {
			return empSeq;
		}

		public String getName() {
			return name;
		}
	}

	/**
	 * A mention that was clicked.
	 */
	public static class Mention {
		private final String empSeq;
		private final String name;

		public Mention(String empSeq, String name) {
			this.empSeq = empSeq;
			this.name = name;
		}

		public String getEmpSeq() {
			return empSeq;
		}

		public String getName() {
			return name;
		}
	}

	public interface OnMentionClickListener {
		void onMentionClick(View view, Mention mention);
	}

	/**
	 * Made on the first call and never replaced.
	 */
	private static LinkableTextHelper instance;

	/**
	 * Throughout, 0 means not set, and linkify then leaves the view's own colors.
	 */
	private int linkColor = 0;
	private int highlightColor = 0;
	private int textColor = 0;

	/** The shared helper: colors set on it hold for everybody using it. */
	public static synchronized LinkableTextHelper getInstance() {
		if (instance == null) {
			instance = new LinkableTextHelper();
		}
		return instance;
	}

	/** A helper of its own. */
	public static LinkableTextHelper create() {
		return new LinkableTextHelper();
	}

	/** The tag of a mention. */
	public static String toTag(String empSeq, String name) {
		// Null parts are written empty, and the pattern reads an empty part back as a null group,
		// so toTag(null, "ab") parses with a null id.
		return "|>@empseq=\"" + (empSeq == null ? "" : empSeq) + "\",name=\"" + (name == null ? "" : name) + "\"@<|";
	}

	/** "#rrggbb" as a color; an empty or bad value keeps the view's color (0). */
	private static int parseColor(String color) {
		if (color == null || color.length() == 0) {
			return 0;
		}
		try {
			// Color.parseColor throws IllegalArgumentException on text it cannot read; a color
			// that parses to 0, fully transparent black, also counts as not set.
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** Color of mentions of others. */
	public void setLinkColor(String color) {
		linkColor = parseColor(color);
	}

	public void setPrimaryLinkColor(String color) {
		setLinkColor(color);
	}

	/** Color of mentions of the user. */
	public void setHighlightColor(String color) {
		highlightColor = parseColor(color);
	}

	public void setSecondaryLinkColor(String color) {
		setHighlightColor(color);
	}

	public void setSelectedLinkColor(String color) {
		setHighlightColor(color);
	}

	/** Color of the text outside mentions. */
	public void setTextColor(String color) {
		textColor = parseColor(color);
	}

	/** Whether the text has a mention. */
	public boolean hasLinks(String text) {
		return text != null && MENTION_PATTERN.matcher(text).find();
	}

	public boolean canLinkify(String text) {
		return hasLinks(text);
	}

	/**
	 * The text with each mention shown as "@name" and made a link; a mention of the session's
	 * user takes the highlight color.
	 */
	public Spannable linkify(NextSContext sContext, String text) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		if (text == null) {
			return sb;
		}
		// Without a session no mention counts as the user's, so all take the link color.
		String myEmpSeq = sContext == null ? null : sContext.getEmpSeq();
		Matcher m = MENTION_PATTERN.matcher(text);
		int pos = 0;
		while (m.find()) {
			sb.append(text, pos, m.start());
			// For "a " followed by a tag with name "ab" and then " b", the result is "a @ab b"
			// with the span on 2..5.
			String shown = MentionTokenizer.MENTION_MARK + (m.group(2) == null ? "" : m.group(2));
			int start = sb.length();
			sb.append(shown);
			boolean mine = myEmpSeq != null && myEmpSeq.equals(m.group(1));
			// The highlight applies only when set; otherwise a mention of the user looks like any
			// other.
			int color = mine && highlightColor != 0 ? highlightColor : linkColor;
			// The span keeps the whole tag, not "@name", so its click handler gets the full tag
			// rather than the shown text.
			sb.setSpan(new ClickableParsingSpan(m.group(), color), start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			pos = m.end();
		}
		sb.append(text, pos, text.length());
		if (textColor != 0 && sb.length() > 0) {
			// highest priority: drawn first, so the mention spans' colors stay on top of it
			sb.setSpan(new ForegroundColorSpan(textColor), 0, sb.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE | Spanned.SPAN_PRIORITY);
		}
		return sb;
	}

	public Spannable toSpannable(NextSContext sContext, String text) {
		return linkify(sContext, text);
	}

	public Spannable getLinkableText(NextSContext sContext, String text) {
		return linkify(sContext, text);
	}

	public Spannable buildLinkedText(NextSContext sContext, String text) {
		return linkify(sContext, text);
	}

	public Spannable makeLinkable(String text) {
		return linkify(null, text);
	}

	/**
	 * The text with each mention written "@name".
	 */
	public String getPlainText(String text) {
		if (text == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer();
		Matcher m = MENTION_PATTERN.matcher(text);
		while (m.find()) {
			String name = m.group(2) == null ? "" : m.group(2);
			// quoteReplacement keeps a "$" or "\" in a name from being read as a group reference
			// or escape.
			m.appendReplacement(sb, Matcher.quoteReplacement(MentionTokenizer.MENTION_MARK + name));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public String toPlainText(String text) {
		return getPlainText(text);
	}

	public String buildPlainText(String text) {
		return getPlainText(text);
	}

	/**
	 * The mention of a tag; its id and name are null when the text is no tag.
	 */
	public ParsedLink parseAtMark(String linkText) {
		// find rather than matches, so the first tag anywhere counts and text around it is
		// ignored; null is read as empty text.
		Matcher m = MENTION_PATTERN.matcher(linkText == null ? "" : linkText);
		if (m.find()) {
			return new ParsedLink(m.group(1), m.group(2));
		}
		// Never null, so callers use the getters without a check.
		return new ParsedLink(null, null);
	}

	/**
	 * The employees the text mentions, each once, in the order of the text; ids not in the
	 * organisation are left out.
	 */
	public List<EmployeeInfo> extractMentionEmployees(Context context, String text) {
		List<EmployeeInfo> result = new ArrayList<>();
		if (text == null) {
			return result;
		}
		OrganizeHelper helper = OrganizeHelper.getInstance(context);
		Set<String> seen = new HashSet<>();
		Matcher m = MENTION_PATTERN.matcher(text);
		while (m.find()) {
			String empSeq = m.group(1);
			// Set.add returns false for an id already seen, so each employee is looked up once;
			// tags without an id are skipped.
			if (empSeq == null || !seen.add(empSeq)) {
				continue;
			}
			// An id the organisation does not have gives null and is left out.
			EmployeeInfo employee = helper.getEmployee(empSeq);
			if (employee != null) {
				result.add(employee);
			}
		}
		return result;
	}

	public List<EmployeeInfo> findMentionedEmployees(Context context, String text) {
		return extractMentionEmployees(context, text);
	}
}
