/*
 * Lets the user type a fax number, optionally with a country code, and returns it as one encoded
 * string. The area button opens a two-item menu, which sets internationalArea. updateAreaView then
 * shows or hides the country code field and moves focus. On confirm, finishWithText fills a
 * FaxNumberParts from the fields and puts its encode() result under EXTRA_WRITE_TEXT in the
 * launching intent. Cancel hides the keyboard and finishes without a result.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

public class FaxDirectInputWriteActivity extends BaseContentActivity {
	
	/**
	 * Result key for the encoded number, such as "+82,1234" or "1234".
	 */
	public static final String EXTRA_WRITE_TEXT = "extra_write_text";
	public static final String EXTRA_SUBJECT = "extra_subject";
	
	/**
	 * When true, updateAreaView shows the inland label and hides the country code, and
	 * finishWithText leaves the code out. It starts false, so the code field's text is included
	 * until the menu sets the flag.
	 */
	private boolean internationalArea;
	
	private EditText countryCodeInput;
	private EditText numberInput;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		BizboxNextApplication tApplicationData = (BizboxNextApplication) getApplicationContext();
		if (!tApplicationData.checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_fax_direct_input);
		initViews();
	}
	
	private void initViews() {
		countryCodeInput =  (EditText) findViewById(R.id.et_fax_direct_country_code);
		numberInput = (EditText) findViewById(R.id.et_fax_direct_input);
		// Opens the keyboard on the number field as soon as the screen is built.
		KeyboardUtils.setSoftInputVisible(this, true, numberInput);
		
		findViewById(R.id.btn_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the keyboard before the menu is shown; updateAreaView reopens it after a
				// choice.
				KeyboardUtils.setSoftInputVisible(getWindow(), false);
				final COptionMenu menu = new COptionMenu(FaxDirectInputWriteActivity.this);
				menu.addItem(getString(R.string.fax_num_area_inland));
				menu.addItem(getString(R.string.fax_num_area_international));
				menu.setOnItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An item id of 0 sets the flag true and an id of 1 sets it false. Any
						// other id keeps the current value but still refreshes the view.
						switch (v.getId()) {
							case 0:
								internationalArea = true;
								break;
							case 1:
								internationalArea = false;
								break;
							
							default:
								break;
						}
						updateAreaView(internationalArea);
					}
				});
				menu.show();
			}
		});
		
	}
	
	/**
	 * Given true, this hides the country code field and focuses the number. Given false, it shows
	 * the field and focuses it.
	 */
	private void updateAreaView(boolean isInland) {
		TextView txtView = (TextView) findViewById(R.id.tv_area);
		View countryCodeLayout = findViewById(R.id.et_fax_direct_country_code);
		if (isInland) {
			txtView.setText(getString(R.string.fax_num_area_inland));
			
			countryCodeLayout.setVisibility(View.GONE);
			
			numberInput.requestFocus();
		}
		else {
			txtView.setText(getString(R.string.fax_num_area_international));
			
			countryCodeLayout.setVisibility(View.VISIBLE);
			
			countryCodeInput.requestFocus();
		}
		
		KeyboardUtils.setSoftInputVisible(getWindow(), true);
	}
	
	@Override
	public void onTitleButtonClick(int id) {
		switch (id) {
			case CommonTitleView.TYPE_CANCEL:
				finishCancelled();
				break;
			case CommonTitleView.TYPE_CONFIRM:
				finishWithText();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Example: flag false, code "82" and number "1234" give "+82,1234", while flag true gives
	 * "1234". With the flag false and an empty code, encode drops the prefix and returns only the
	 * number.
	 */
	private void finishWithText() {
		FaxNumberParts parts = new FaxNumberParts();
		
		if (internationalArea) {
			parts.setNumber(numberInput.getText().toString());
		}
		else {
			parts.setCountryCode(countryCodeInput.getText().toString());
			parts.setNumber(numberInput.getText().toString());
		}
		
		// Reuses the launching intent as the result, so any extras passed in go back too, along
		// with EXTRA_WRITE_TEXT.
		Intent intent = getIntent();
		intent.putExtra(EXTRA_WRITE_TEXT, parts.encode());
		setResult(RESULT_OK, intent);
		finish();
	}
	
	private void finishCancelled() {
		KeyboardUtils.setSoftInputVisible(getWindow(), false);
		finish();
	}
	
	/**
	 * Holds a country code and a number. encode writes them as "+code,number", and parse reads
	 * that form back.
	 */
	class FaxNumberParts {
		
		private String countryCode;
		private String number;
		
		public FaxNumberParts() {
			
		}
		
		public FaxNumberParts(String faxNumber) {
			parse(faxNumber);
		}
		
		/**
		 * Trace for "+82,1234": offset is 1 and the comma is at 3, giving code "82" and number
		 * "1234". "+1234" has no comma and gives a null code and number "1234". A comma at index 0
		 * counts as no comma, so ",1234" stays whole as the number. Null or empty input leaves
		 * both fields unchanged.
		 */
		public void parse(String faxNumber) {
			if (faxNumber == null || faxNumber.length() == 0) {
				return;
			}
			
			faxNumber = faxNumber.trim();
			int offset = 0;
			if (faxNumber.startsWith("+")) {
				offset = 1;
			}
			
			int comanIdx = faxNumber.indexOf(",");
			if (comanIdx > 0) {
				// The leading "+" is optional, so "82,1234" also yields code "82".
				setCountryCode(faxNumber.substring(offset, comanIdx));
				setNumber(faxNumber.substring(comanIdx + 1));
			}
			else {
				setCountryCode(null);
				setNumber(faxNumber.substring(offset));
			}
		}
		
		/**
		 * An empty code leaves out the "+" and the comma. An empty number leaves only the code
		 * part, e.g. "+82,", and both empty give "".
		 */
		public String encode() {
			StringBuffer numberBuf = new StringBuffer();
			if (countryCode != null && countryCode.length() > 0) {
				numberBuf.append("+");
				numberBuf.append(countryCode);
				numberBuf.append(",");
			}
			if (number != null && number.length() > 0) {
				numberBuf.append(number);
			}
			
			return numberBuf.toString();
		}
		
		public boolean hasCountryCode() {
			if (countryCode == null || countryCode.length() == 0) {
				return false;
			}
			return true;
		}
		
		public boolean hasNumber() {
			if (number == null || number.length() == 0) {
				return false;
			}
			return true;
		}
		
		public String getCountryCode() {
			return countryCode;
		}
		
		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}
		
		public String getNumber() {
			return number;
		}
		
		public void setNumber(String number) {
			this.number = number;
		}
	}
}
