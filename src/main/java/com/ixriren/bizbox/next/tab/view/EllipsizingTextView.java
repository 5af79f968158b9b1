package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.CharacterStyle;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;

public class EllipsizingTextView extends TextView {
	private String lastShowText = "";

	/**
	 * Local cache of the last full text that was set.
	 */
	private String fullText;
	
	/**
	 * The end-of-line character sequence that indicates
	 * trimmed text.
	 */
	private String ellipsisText = "...";

	/**
	 * Used to determine how to wrap the text ellipsized.
	 */
	private TextUtils.TruncateAt ellipsizeMode;
	
	/**
	 * Used to determine the number of lines to show.
	 */
	private int maxLinesValue;
	
	/**
	 * Used to determine the number of lines to show.
	 */
	@Override
	public int getMaxLines() {
	    // Returns the value stored by setMaxLines, 0 until it is called; 0 or less turns
	    // truncation off. maxLinesValue has no initializer, so a value stored during the
	    // superclass constructor is kept.
	    return maxLinesValue;
	}
	/**
	 * Used to determine the number of lines to show.
	 */
	@Override
	public void setMaxLines(int maxLines) {
		super.setMaxLines(maxLines);
		maxLinesValue = maxLines;
		needsRecalculation = true;
	}
	
	/**
	 * Spacing values.
	 */
	private float spacingMultiplier = 1.0f;
	private float spacingAdd = 0.0f;

	/**
	 * Whether the displayed text must be recalculated before the next draw.
	 */
	private boolean needsRecalculation = true;
	
	/**
	 * Indicates that the text view is currently updating its text
	 * to add an ellipsis.
	 */
	private boolean isUpdatingText;

	/**
	 * The state of the ellipsizing.
	 */
	private boolean isEllipsized;

	/**
	 * Creates a new ellipsizing text view.
	 * 
	 * @param context
	 */
	public EllipsizingTextView(Context context) {
		this(context, null, -1);
	}

	/**
	 * Creates a new ellipsizing text view.
	 * 
	 * @param context
	 * @param attrs
	 */
	public EllipsizingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	/**
	 * Creates a new ellipsizing text view.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public EllipsizingTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * This method is used to find out if Ellipsizing happened during the last recalculation
	 * @return true if text has been ellipsized, false otherwise
	 */
	public boolean isEllipsized() {
	    return isEllipsized;
	}
	
	/**
	 * Set the string that will be appended after the shown text.
	 * 
	 * @param str
	 */
	public void setLastShowText(String str) {
		lastShowText = str;
	}
	
	public void setEllipsis(String str) {
		ellipsisText = str;
	}

	/**
	 * Set the TextUtils.TruncateAt type for wrapping.
	 *
	 * @param truncateAt
	 */
	@Override
	public void setEllipsize(TruncateAt truncateAt) {
		// super is not called, so TextView's built-in ellipsizing stays off and only the
		// truncation in updateEllipsizedText applies.
		ellipsizeMode = truncateAt;
	}

	/**
	 * Returns the TextUtils.TruncateAt type for how this text will wrap.
	 */
	@Override
	public TruncateAt getEllipsize() {
	    return ellipsizeMode;
	}
	
	/**
	 * Set line spacing values.
	 * 
	 * @param add
	 * @param mult
	 */
	@Override
	public void setLineSpacing(float add, float mult) {
		spacingAdd = add;
		spacingMultiplier = mult;
		
		super.setLineSpacing(add, mult);
	}

	/**
	 * Stores a local copy of the text unless the view is updating it itself.
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);

		// Guard keeps the view's own setText of the truncated text from replacing fullText;
		// without it each recalculation would truncate already-truncated text.
		if (!isUpdatingText) {
			fullText = text.toString();
			needsRecalculation = true;
		}
	}

	/**
	 * Recalculates the ellipsized text if necessary before drawing.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
	    // Recalculation is done here rather than when text is set, because createLayout needs
	    // getWidth(), which is 0 until the view has been laid out.
	    if (needsRecalculation) {
	        updateEllipsizedText();
	    }

		super.onDraw(canvas);
    }
	
	private void updateEllipsizedText() {
	    int maxLines = getMaxLines();
	    boolean ellipsized = false;
		String result = fullText;

		if (maxLines > 0) {
			// Fit is measured with the suffix attached, so lastShowText is never cut. For example,
			// with TruncateAt.END and ellipsis "...", a too-long "abcdef" loses its last character
			// each pass ("abcde...", "abcd...") until the layout fits in maxLines.
			Layout layout = createLayout(result + lastShowText);

			if (layout.getLineCount() > maxLines) {
				if (getEllipsize() == TruncateAt.START) {
					String text = fullText.trim();
					result = text;
	
					while (text.length() > 0 && createLayout(ellipsisText + text + lastShowText).getLineCount() > maxLines) {
						text = text.substring(1, text.length());
						ellipsized = true;
					}
	
					if (ellipsized) {
						result = ellipsisText + text + lastShowText;
					}
				}
	
				else if (getEllipsize() == TruncateAt.END) {
					String text = fullText.trim();
					result = text;
	
					while (text.length() > 0 && createLayout(text + ellipsisText + lastShowText).getLineCount() > maxLines) {
						text = text.substring(0, text.length() - 1);
						ellipsized = true;
					}
	
					if (ellipsized) {
						result = text + ellipsisText + lastShowText;
					}
				}
	
				else if (getEllipsize() == TruncateAt.MIDDLE) {
					String str1 = fullText;
					String str2 = fullText;
					str1 = str1.substring(0, str1.length() / 2).trim();
					str2 = str2.substring(str2.length() / 2).trim();
					boolean chop2 = false;
	
					while ((str1.length() > 0 || str2.length() > 0) && createLayout(str1 + ellipsisText + str2 + lastShowText).getLineCount() > maxLines) {
						if ((chop2 && str1.length() > 0) || str2.length() == 0) {
							str1 = str1.substring(0, str1.length() - 1);
							chop2 = false;
						} else {
							str2 = str2.substring(1, str2.length());
							chop2 = true;
						}
						ellipsized = true;
					}
	
					if (ellipsized) {
						result = str1 + ellipsisText + str2 + lastShowText;
					}
				}
			}
			
			if (!ellipsized) {
				result = result + lastShowText;
			}
	
		} else {
			// With no max lines the whole text is shown, followed by the suffix if it is
			// non-empty.
			if (lastShowText == null || lastShowText.equals("")) {
	
			} else {
				result = result + lastShowText;
			}
		}

		if (!result.equals(getText())) {
			// The flag brackets setText so onTextChanged leaves fullText alone; finally clears it
			// even if setText throws.
			isUpdatingText = true;
			try {
				if (spans != null && spans.size() > 0) {
					SpannableStringBuilder ssb = new SpannableStringBuilder(result);
					for (SpanData sd : spans) {
						// Each span covers only the first occurrence of its target in the
						// displayed text; a target removed by truncation gets no span.
						int index = result.indexOf(sd.targetString);
						if (index == -1) {
							continue;
						}
						ssb.setSpan(sd.style, index, index + sd.targetString.length(), sd.flags);
					}
					setText(ssb);
				} else {
					setText(result);
				}
			} finally {
				isUpdatingText = false;
			}
		}

	    needsRecalculation = false;
		// Reports the last recalculation only, so it is stale until the next draw after a text or
		// max-lines change.
		isEllipsized = ellipsized;
	}
		
	/**
	 * Creates a static layout for the specified text, with all the styles used
	 * by this view.
	 * 
	 * @param text
	 * @return the layout of the text
	 */
	private Layout createLayout(String text) {
		// Same paint, padding-free width and line spacing as the view, so line counts match what
		// TextView draws.
		return new StaticLayout(
				text,
				getPaint(),
				getWidth() - getPaddingLeft() - getPaddingRight(),
				Layout.Alignment.ALIGN_NORMAL,
				spacingMultiplier,
				spacingAdd,
				false
		);
	}
	
	/**
	 * Spans accumulate and are never removed. Like setLastShowText and setEllipsis, this does not
	 * mark the text for recalculation, so it shows after the next text or max-lines change.
	 */
	public void addSpan(CharacterStyle span, String targetString, int flags) {
		if (spans == null) {
			spans = new ArrayList<SpanData>();
		}
		
		SpanData spanData = new SpanData();
		spanData.style = span;
		spanData.targetString = targetString;
		spanData.flags = flags;
		spans.add(spanData);
	}
	
	private ArrayList<SpanData>	spans;
	
	class SpanData {
		CharacterStyle	style;
		String targetString;
		int flags;
	}
}
