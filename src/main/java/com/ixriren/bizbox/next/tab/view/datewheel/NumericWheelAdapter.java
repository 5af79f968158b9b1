/*
 * Turns an integer range into wheel items. Item i is minValue + i*step when step is above 1, and
 * minValue + i otherwise. getPlainItem formats values with the pattern alone, for callers that
 * compare or combine them. getItem uses the pattern plus a suffix for display, and getItemsCount
 * bounds both.
 */
package com.ixriren.bizbox.next.tab.view.datewheel;

import android.content.Context;

import com.ixriren.bizbox.next.common.util.StringUtils;

import java.util.Locale;

/**
 * Numeric wheel adapter
 */
public class NumericWheelAdapter extends com.ixriren.bizbox.next.common.wheel.adapter.AbstractWheelTextAdapter {

  /** The minimum value */
  private int minValue;
  /** The maximum value */
  private int maxValue;

  // format
  private String format;

  private int step;
  private int kind;
  private Locale locale;
  private String suffixedFormat;

  /**
   * Constructor
   *
   * @param context the current context
   * @param minValue the wheel min value
   * @param maxValue the wheel max value
   */
  public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, int step, int kind, Locale locale, String suffix) {
    super(context);

    this.minValue = minValue;
    this.maxValue = maxValue;
    this.format = format;
    this.step = step;
    this.kind = kind;
    this.locale = locale;
    // Locale.equals compares language, country and variant, so only a bare Korean locale with no
    // country enables the suffix.
    if (this.locale != null && this.locale.equals(Locale.KOREAN)) {
      if (StringUtils.isNotEmpty(suffix)) {
        this.suffixedFormat = format + suffix;
      }
    }
  }

  public CharSequence getPlainItem(int index) {
    // This path has no bounds check. For example, min 0, step 5 and index 3 give "15".
    if (step > 1) {
      int value = minValue + index * step;
      return format != null ? String.format(format, value) : Integer.toString(value);
    }

    if (index >= 0 && index < getItemsCount()) {
      int value = minValue + index;

      // Kinds other than TYPE_HOUR and TYPE_MINUTE fall through to null.
      switch (kind) {
        case DateWheelView.TYPE_HOUR:
          return format != null ? String.format(format, value) : Integer.toString(value);
        case DateWheelView.TYPE_MINUTE:
          return format != null ? String.format(format, value) : Integer.toString(value);
      }
    }
    return null;
  }

    @Override
    public CharSequence getItem(int index) {
        if (step > 1) {
            int value = minValue + index * step;
            // Without a suffixed format the label is the bare, unpadded number, such as "5" rather
            // than "05".
            return suffixedFormat != null ? String.format(suffixedFormat, value) : Integer.toString(value);
        }

        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;

            switch (kind) {
                case DateWheelView.TYPE_HOUR:
                    return suffixedFormat != null ? String.format(suffixedFormat, value) : Integer.toString(value);
                case DateWheelView.TYPE_MINUTE:
                    return suffixedFormat != null ? String.format(suffixedFormat, value) : Integer.toString(value);
            }
        }
        return null;
    }

  @Override
  public int getItemsCount() {
    // Integer division drops a partial last step. For 0..59, step 5 gives 12 items, and step 7
    // gives 8 items (0 to 49).
    return step > 1 ? (maxValue - minValue + 1) / step : maxValue - minValue + 1;
  }

  public void setMaxValue(int maxValue) {
    this.maxValue = maxValue;
  }

  public void setMinValue(int minValue) {
    this.minValue = minValue;
  }
}
