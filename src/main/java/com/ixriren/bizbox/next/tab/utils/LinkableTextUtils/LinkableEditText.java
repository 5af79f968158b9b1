/*
 * Edits text holding "@" mentions. The tokenizer finds the mention being typed and the drop-down
 * offers LinkedSelectPerson items. The LinkModifier, not the widget, writes a chosen person in as
 * "@name" with a LinkSpan carrying that person. It also turns text matched by registered
 * LinkifyBuilder patterns into LinkSpans, replacing tagged mentions with "@name". getTaggedText
 * reads the spans back out into the tagged form, and applyLinks uses only builders already in the
 * list.
 */
package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;

import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.LinkedSelectPerson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;

/**
 * An edit text where "@" offers people to mention. A chosen person becomes a link "@name"; the
 * tagged text writes each mention as |>@empseq="id",name="name"@<| for the server.
 */
public class LinkableEditText extends MultiAutoCompleteTextView {

	/**
	 * Applied in list order; a match already covered by an earlier builder's span is skipped.
	 */
	private final List<LinkifyBuilder> builders = new ArrayList<>();
	private Tokenizer tokenizer;
	private LinkModifier linkModifier;

	public LinkableEditText(Context context) {
		super(context);
	}

	public LinkableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void setTokenizer(Tokenizer t) {
		super.setTokenizer(t);
		// Kept so replaceToken can find where the mention being typed starts.
		this.tokenizer = t;
	}

	/** Only this builder's links. */
	public void setLinkifyBuilder(LinkifyBuilder builder) {
		builders.clear();
		builders.add(builder);
	}

	public void addLinkifyBuilder(LinkifyBuilder builder) {
		builders.add(builder);
	}

	/**
	 * A chosen person is put in by the link modifier, not as the plain text of the list item.
	 */
	@Override
	protected void replaceText(CharSequence text) {
	}

	public LinkModifier getLinkModifier() {
		// Made on first use and reused; as an inner class it works on this view's text and
		// builders.
		if (linkModifier == null) {
			linkModifier = new LinkModifier();
		}
		return linkModifier;
	}

	/**
	 * The text with each mention written as |>@empseq="id",name="name"@<|.
	 */
	public String getTaggedText() {
		Editable text = getText();
		// getSpans gives no order by position, so the spans are sorted by start before the text is
		// walked.
		LinkifyBuilder.LinkSpan[] spans = text.getSpans(0, text.length(), LinkifyBuilder.LinkSpan.class);
		Arrays.sort(spans, new SpanOrder(text));
		StringBuilder sb = new StringBuilder();
		int pos = 0;
		for (LinkifyBuilder.LinkSpan span : spans) {
			int start = text.getSpanStart(span);
			int end = text.getSpanEnd(span);
			// A span starting inside one already written out is dropped, and links without a
			// person stay as their visible text.
			if (start < pos || span.getPerson() == null) {
				continue;
			}
			// For "hi @ab ok" with a span on 3..7 for id "12", this appends "hi ", then the tag of
			// id 12 and name ab; pos moves to 7, so " ok" is added after the loop.
			sb.append(text, pos, start);
			sb.append(LinkableTextHelper.toTag(span.getPerson().getEid(), span.getPerson().getName()));
			pos = end;
		}
		sb.append(text, pos, text.length());
		return sb.toString();
	}

	private static class SpanOrder implements Comparator<Object> {
		private final Spanned text;

		SpanOrder(Spanned text) {
			this.text = text;
		}

		@Override
		public int compare(Object o1, Object o2) {
			// Spans are ordered by their start in the given text; a span not in it gives -1 and
			// sorts first.
			return Integer.compare(text.getSpanStart(o1), text.getSpanStart(o2));
		}
	}

	/**
	 * Turns text into links in the edit text.
	 */
	public class LinkModifier {

		/**
		 * Makes links of what the builders' patterns match; a tagged mention becomes "@name".
		 */
		public void applyLinks(EditText editText, Context context) {
			Editable text = editText.getText();
			// Builders run in turn, so a later one sees the spans set by earlier ones.
			for (LinkifyBuilder builder : builders) {
				applyLinks(text, builder);
			}
		}

		/**
		 * Makes links of the builder's tags in the text (the builder joins this edit text's
		 * builders); text already linked stays as it is.
		 */
		public void addTags(LinkifyBuilder builder, String text) {
			if (builder == null || text == null) {
				return;
			}
			// Registered once, so later calls to applyLinks(EditText, Context) include it.
			if (!builders.contains(builder)) {
				builders.add(builder);
			}
			applyLinks(getText(), builder);
		}

		private void applyLinks(Editable text, LinkifyBuilder builder) {
			{
				List<int[]> matches = new ArrayList<>();
				List<String[]> groups = new ArrayList<>();
				Matcher m = builder.getPattern().matcher(text);
				// All matches are collected before any edit, because replacing text under a
				// running Matcher would shift positions it has yet to report.
				while (m.find()) {
					matches.add(new int[]{m.start(), m.end()});
					// Only patterns with at least two groups get mention handling; either group
					// may be null when the tag leaves id or name empty.
					groups.add(m.groupCount() >= 2 ? new String[]{m.group(1), m.group(2)} : null);
				}
				// From the end, so earlier positions stay right while text is replaced.
				for (int i = matches.size() - 1; i >= 0; i--) {
					int start = matches.get(i)[0];
					int end = matches.get(i)[1];
					// Text already linked keeps its span and text, so running this twice adds
					// nothing.
					if (text.getSpans(start, end, LinkifyBuilder.LinkSpan.class).length > 0) {
						continue;
					}
					String[] g = groups.get(i);
					if (g != null) {
						// The tag is swapped for the shorter "@name", and the span covers only
						// that.
						String shown = MentionTokenizer.MENTION_MARK + (g[1] == null ? "" : g[1]);
						text.replace(start, end, shown);
						text.setSpan(builder.createSpan(shown, new LinkedSelectPerson(g[0], g[1])), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					} else {
						// Other matches keep their text and only gain a span with no person.
						text.setSpan(builder.createSpan(text.subSequence(start, end).toString(), null), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}

		public void applySpans(EditText editText, Context context) {
			// Same as applyLinks; neither uses the context.
			applyLinks(editText, context);
		}

		/**
		 * Puts the person in place of the mention being typed ("@" and what follows up to the
		 * cursor), as a link followed by a space.
		 */
		public void replaceToken(LinkifyBuilder builder, LinkedSelectPerson person) {
			if (person == null) {
				return;
			}
			Editable text = getText();
			// A missing selection (-1) is treated as the start of the text.
			int end = Math.max(0, getSelectionEnd());
			int start = end;
			if (tokenizer != null) {
				int tokenStart = tokenizer.findTokenStart(text, end);
				// findTokenStart returns the cursor both when there is no "@" and when "@" sits
				// just before the cursor, and the second check tells these apart. With "hi @ab"
				// and the cursor at 6 the token starts at 4, so start is 3 and "@ab" is replaced.
				// Without an "@", start stays at the cursor and the mention is inserted there.
				if (tokenStart < end || (tokenStart > 0 && text.charAt(tokenStart - 1) == MentionTokenizer.MENTION_MARK)) {
					start = tokenStart - 1;
				}
			}
			String shown = MentionTokenizer.MENTION_MARK + (person.getName() == null ? "" : person.getName());
			// The trailing space closes the mention, and the cursor goes after it, so typing goes
			// on outside the span.
			text.replace(start, end, shown + " ");
			text.setSpan(builder.createSpan(shown, person), start, start + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			setSelection(start + shown.length() + 1);
		}

		public void addPersonTag(LinkifyBuilder builder, LinkedSelectPerson person) {
			replaceToken(builder, person);
		}
	}
}
