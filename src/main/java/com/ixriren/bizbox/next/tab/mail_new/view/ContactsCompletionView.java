/*
 * A text field that turns typed text into recipient tokens, each an OrgSelectedPerson. When
 * completion runs with no dropdown row selected and enough text to filter, findPerson resolves the
 * text in order: an email-shaped string, the only adapter suggestion, an employee whose name
 * matches, then a device contact whose name matches. If nothing matches, a dialog can be shown on
 * the activity given through setAlertActivtiy. Each constructor calls init, which sets the split
 * characters and collects company ids that scope the employee search. Tokens are drawn as inflated
 * contact_token text views.
 */
package com.ixriren.bizbox.next.tab.mail_new.view;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * View designed to display Contacts as the user types, and allows these contacts to be selected as
 * Tokens in the TokenCompleteTextView.
 */
public class ContactsCompletionView extends TokenCompleteTextView {

	/**
	 * Kept from init and used by findPerson to read device contacts.
	 */
	private Context context;

	/**
	 * Company ids from init; left null when the company list is null or empty. Passed to
	 * queryEmployees to limit the employee search.
	 */
	private String[] cids;

	public ContactsCompletionView(Context context) {
		super(context);
		init(context);
	}

	@Override
	protected View getViewForObject(Object object) {
		OrgSelectedPerson p = (OrgSelectedPerson) object;

		return getViewForPerson(p);
	}

	@Override
	protected Object defaultObject(String completionText) {
		return findPerson(completionText);
	}

	public ContactsCompletionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Comma and space both end a token. The application context must be a BizboxNextApplication or
	 * the cast below throws.
	 */
	private void init(Context context) {
		this.context = context;
		char[] splitChar = { ',', ' ' };
		setSplitChar(splitChar);

		BizboxNextApplication app = (BizboxNextApplication) context.getApplicationContext();
		NextSContext nextSContext = app.getNextSContext();

		// 여러 회사 정보 저장
		ArrayList<CompInfo> arrCompany = BizboxNextApplication.getCompInfoList(nextSContext, context);
		// For example, three companies give a cids array of length 3, in list order.
		if (arrCompany != null && arrCompany.isEmpty() == false) {
			String[] cids = new String[arrCompany.size()];
			for (int i = 0; i < arrCompany.size(); i++) {
				cids[i] = arrCompany.get(i).getCid();
			}
			this.cids = cids;
		}
	}

	/**
	 * The parent is passed only for layout params; attachToRoot is false, so the caller adds the
	 * view. A null or empty name falls back to the email.
	 */
	protected View getViewForPerson(OrgSelectedPerson person) {
		LayoutInflater l = (LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		TextView view = (TextView) l.inflate(R.layout.contact_token, (ViewGroup) ContactsCompletionView.this.getParent(), false);
		if (person.getName() != null && person.getName().length() >= 1) view.setText(person.getName());
		else view.setText(person.getEmail());
		return view;
	}

	/**
	 * 자동완성 목록에서 선택된 것이 없거나 completionText와 일치하는 선택된 Object 데이터를 조회하는 메소드
	 * 
	 * @param completionText
	 *            ContentTokenizer 처리후의 텍스트
	 * @return completionText에 대한 매칭되는 OrgSelectedPerson 객체 반환
	 */
	protected OrgSelectedPerson findPerson(String completionText) {
		// The trimmed text is used only for the email check; the name comparisons below use
		// completionText as given.
		String text = completionText.trim();
		AppLog.d(TAG, "defaultObject() completionText:" + completionText);

		// 이메일 형식인 경우 email 과 name 이 같은 Object 리턴
		if (Patterns.EMAIL_ADDRESS.matcher(text).matches()) return new OrgSelectedPerson(text, text);

		OrgSelectedPerson foundPerson = null;
		// 자동 조회 리스트에서 선택한 것이 없는 경우 유효한 값이 입력될수 있으므로
		if (getAdapter() != null && getAdapter().getCount() == 1) {
			foundPerson = (OrgSelectedPerson) getAdapter().getItem(0);
		}
		// 자동완성 크기가 1 일때, 즉 조회된 값이 1건인 경우는 찾은 것이 유효한지 비교하기 위해 검색함
		if (foundPerson != null) return foundPerson;

		OrganizeHelper oh = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.EMAIL);
		// 2. 임직원 목록에서 검색
		Cursor contactCursor = null;
		try {
			// Rows are scanned from the first, and the first employee whose non-empty name equals
			// completionText exactly wins.
			contactCursor = oh.queryEmployees(cids, null, null, OrganizeHelper.ListMode.EMAIL);
			if (contactCursor != null) {
				contactCursor.moveToFirst();
				do {
					OrgSelectedPerson p = new OrgSelectedPerson(contactCursor);
					if (StringUtils.isNotEmpty(p.getName()) && p.getName().equals(completionText)) {
						foundPerson = p;
						break;
					}
				} while (contactCursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (contactCursor != null) contactCursor.close();
		}

		if (foundPerson != null) return foundPerson;

		// 3. 기기 주소록에서 검색
		List<OrgSelectedPerson> contactList = ContactUtils.getAllEmailPersons(context);

		if (contactList != null && contactList.isEmpty() == false) {
			for (OrgSelectedPerson p : contactList) {
				if (StringUtils.isNotEmpty(p.getName()) && p.getName().equals(completionText)) {
					foundPerson = p;
					break;
				}
			}
		}

		if (foundPerson != null) return foundPerson;

		// Null tells performCompletion that the text matched nobody.
		return null;
	}

	@Override
	public void performCompletion() {
		// 자동 완성 목록이 활성화 되어 있거나 자동 완성을 시작할수 있는 길이인 경우에만 Object 조회함
		if ((getAdapter() != null && getListSelection() != ListView.INVALID_POSITION) || enoughToFilter() == false) {

			super.performCompletion();

		} else {

			// 입력값에 대해서 Object 조회
			OrgSelectedPerson p = findPerson(currentCompletionText());
			if (p != null) {
				// The typed text is replaced with the found person's string form, which turns it
				// into a token.
				replaceText(convertSelectionToString(p));
			} else {
				AppLog.d(TAG, "performCompletion() Object is NULL............");
				// The dialog needs both the alert flag and an activity; if either is missing, an
				// unmatched entry is only logged.
				if (isAlert() && alertActivity != null) {
					DialogHelper.showDialog(alertActivity, null, alertActivity.getString(R.string.mail_message_check_address_miss, ""));
				}
			}

		}
	}

	/**
	 * Defaults to true, so alerts show once an activity is set.
	 */
	private boolean alert = true;

	public boolean isAlert() {
		return alert;
	}

	public void setAlert(boolean alert) {
		this.alert = alert;
	}

	/**
	 * Activity that hosts the unmatched-address dialog; null suppresses it.
	 */
	private Activity alertActivity = null;

	public Activity getAlertActivtiy() {
		return alertActivity;
	}

	public void setAlertActivtiy(Activity alertActivity) {
		this.alertActivity = alertActivity;
	}
}
