/*
 * Auto-complete text field that turns comma-separated entries into chip images. Each entry is
 * rendered through the chips_edittext TextView layout, with a delete icon at its right, into a
 * bitmap, which is set over the entry's characters as an ImageSpan. The underlying text keeps the
 * same characters. Typing a comma reaches convertTextToChips through onTextChanged, and the
 * converting flag stops that method's own setText from starting it again. The public addChip wraps
 * only the last entry.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;

import java.util.ArrayList;

/**
 * 태그리스트를 보여주는 MultiEditText
 */
public class TagEditText extends MultiAutoCompleteTextView implements TextWatcher, AdapterView.OnItemClickListener {

	Context mContext;
	LayoutInflater inflater;
	ArrayList<String> items;
	boolean converting;

	public TagEditText(Context context) {
		super(context);
		init(context);
	}

	public TagEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TagEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * The comma tokenizer splits entries for completion, and registering this object as its own
	 * TextWatcher is what routes typed commas to onTextChanged.
	 */
	private void init(Context context) {
		this.mContext = context;
		items = new ArrayList<String>();
		setThreshold(0);
		setTokenizer(new CommaTokenizer());
		addTextChangedListener(this);
		setOnItemClickListener(this);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addChip(String text){

        // Replacing commas with spaces keeps every character offset the same, which the span range
        // below depends on.
        SpannableStringBuilder ssb = new SpannableStringBuilder(getText().toString().replace(",", " "));
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView textView = (TextView) inflater.inflate(R.layout.chips_edittext, null);
        textView.setText(text);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_input_del_selector, 0);

        // Measures with no limits and lays the view out at that size, so it draws at its natural
        // size and the drawing cache gets nonzero bounds.
        textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
        Bitmap bitmap =  Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        c.translate(-textView.getScrollX(), -textView.getScrollY());
        textView.draw(c);
        textView.setDrawingCacheEnabled(true);
        Bitmap cacheBmp = textView.getDrawingCache();
        // The mutable copy is the bitmap the chip keeps, taken before the cache is released.
        Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
        textView.destroyDrawingCache();   //buffer를 다 사용하면 버퍼는 Drawing Cache해지한다.

        BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
        // Bounds equal to the bitmap size make the ImageSpan draw the chip at its rendered size.
        bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
        // Covers the text.length() characters just before the last character. For example, "foo
        // bar," becomes "foo bar " (length 8), and text "bar" gives the span 4 to 7. The field
        // must already end with the text plus one character, or the start goes negative.
        ssb.setSpan(new ImageSpan(bmpDrawable), ssb.length()-(text.length()+1) ,ssb.length()-1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setText(ssb);
        setSelection(getText().length());
    }

	public void convertTextToChips(){

		SpannableStringBuilder ssb = new SpannableStringBuilder(getText().toString());
        // Offsets are counted over the trimmed text but applied to ssb built from the untrimmed
        // text; the two agree when the field has no leading whitespace.
        String text = getText().toString().trim();
        String[] chips = text.split(",");
        int pos=0;
        if(chips.length > 0){

	        // pos tracks each entry's start: "ab,,cd" gives "ab" the span 0 to 2, the empty entry
	        // moves pos from 3 to 4, and "cd" gets 4 to 6.
	        for(int i=0;i<chips.length;i++){

	        	// An empty entry between two commas gets no chip, and pos skips only its comma.
	        	if(!chips[i].equals("")){
	        		String chip = chips[i].toString();
	        		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        	    TextView textView = (TextView) inflater.inflate(R.layout.chips_edittext, null);
	        	    textView.setText(chip);
	        	    textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_input_del_selector, 0);

	        	    textView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
	                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
	        	    textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
	        	    Bitmap bitmap =  Bitmap.createBitmap(textView.getWidth(), textView.getHeight(), Bitmap.Config.ARGB_8888);
	        	    Canvas c = new Canvas(bitmap);
	        	    c.translate(-textView.getScrollX(), -textView.getScrollY());
	        	    textView.draw(c);
	        	    textView.setDrawingCacheEnabled(true);
	        	    Bitmap cacheBmp = textView.getDrawingCache();
	        	    Bitmap viewBmp = cacheBmp.copy(Bitmap.Config.ARGB_8888, true);
	        	    textView.destroyDrawingCache();   //buffer를 다 사용하면 버퍼는 Drawing Cache해지한다.

	        	    BitmapDrawable bmpDrawable = new BitmapDrawable(viewBmp);
	        	    bmpDrawable.setBounds(0, 0, bmpDrawable.getIntrinsicWidth(), bmpDrawable.getIntrinsicHeight());
	        	    ssb.setSpan(new ImageSpan(bmpDrawable), pos ,pos+chip.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        	    pos=pos+chip.length()+1;
	        	}else pos=pos+1;

	        }

	        // converting stays true during setText, so the onTextChanged it fires does not convert
	        // again, even when the new text starts with a comma.
	        converting = true;
	        setText(ssb);
	        converting = false;
		    // Puts the cursor after the last chip so typing continues at the end.
		    setSelection(getText().length());
        }
	}

	/**
	 * Required by TextWatcher; all conversion work happens in onTextChanged.
	 */
	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Adds nothing to selection; the widget still inserts the chosen suggestion through the comma
	 * tokenizer.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing or pasting text whose first inserted character is a comma turns the whole field
		// into chips; the chips' own rewrite of the text does not.
		if (!converting && count > 0 && (s.charAt(start) == ',')) {
			convertTextToChips();
		}
	}

}
