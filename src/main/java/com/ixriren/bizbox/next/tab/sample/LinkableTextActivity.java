/*
 * Demonstrates mention links in an editable text. MentionTokenizer turns an "@" token into a
 * drop-down of employees, loaded from the organisation database and filtered by name prefix, and
 * picking one replaces the token with a linked person through the LinkifyBuilder. The button
 * copies the tagged text into a list below, where each row renders it again as clickable links. A
 * long press on a row shows the plain text, and a click on a link opens that employee's profile
 * screen.
 */
package com.ixriren.bizbox.next.tab.sample;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableEditText;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkifyBuilder;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.MentionTokenizer;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.LinkedSelectPerson;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenAutoCompleteAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class LinkableTextActivity extends BaseContentActivity {

	private LinkableEditText linkEdit;
	/**
	 * Feeds the mention drop-down, built once in setupViews from loadPersons.
	 */
	private TokenAutoCompleteAdapter<LinkedSelectPerson> personAdapter;
	/**
	 * Holds the tagged strings sent by the button, one per list row.
	 */
	private BoxListAdapter boxAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication application = (BizboxNextApplication)getApplicationContext();
		// When the session check fails, the method returns before inflating the layout, so
		// setupViews never runs and no view or adapter is created.
		if (!application.checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_test_linkable);
		setupViews();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Opens and at once closes the drop-down each time the window focus changes, and skips
		// this once the activity is finishing.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!isFinishing()) {
					linkEdit.showDropDown();
					linkEdit.dismissDropDown();
				}
			}
		});
	}

	private void setupViews() {
		personAdapter = new PersonTokenAdapter(this, R.layout.person_layout_for_msg, loadPersons());
		linkEdit = (LinkableEditText) findViewById(R.id.link_edit);
		linkEdit.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
		// Converts 200dp to pixels with the screen density, so at density 2.0 the drop-down is 400
		// px high. The 50 offset on the next line is in raw pixels.
		linkEdit.setDropDownHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, getResources().getDisplayMetrics()));
		linkEdit.setDropDownVerticalOffset(50);

		// Matches "@" followed by one or more word characters: in "hi @kim!" the match is "@kim".
		// Matches are drawn bold, not underlined, in the given red.
		LinkifyBuilder builder = new LinkifyBuilder(Pattern.compile("(@\\w+)"))
				.setUnderlined(false)
				.setColor(Color.parseColor("#D00000"))
				.setStyle(LinkifyBuilder.LinkStyle.BOLD)
				.setOnLinkClickListener(new LinkifyBuilder.OnLinkClickListener() {
					@Override
					public void onLinkClick(String matchedText, LinkedSelectPerson data) {
						// A link with no person data attached does nothing on click.
						if(data != null) {
							Toast.makeText(LinkableTextActivity.this, matchedText + ", " + data.getEid(), Toast.LENGTH_SHORT).show();

							EmployeeInfo employeeInfo;
							// Looks up the clicked person's employee record by eid and loads its
							// profile info when not yet loaded. The record is then sent as the
							// "data" extra to the employee profile screen.
							employeeInfo = OrganizeHelper.getInstance(LinkableTextActivity.this, OrganizeHelper.ListMode.NORMARL).getEmployee(data.getEid());
							// 프로필사진 로드.
							if(!employeeInfo.isLoadProfileInfo()) {
								employeeInfo.loadProfileInfo(LinkableTextActivity.this);
							}
							
							// 프로필 연동
							Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							intent.putExtra("data", employeeInfo);
							startActivity(intent);
						}
					}
				});

		linkEdit.setLinkifyBuilder(builder);
		linkEdit.setTokenizer(new MentionTokenizer());
		linkEdit.setAdapter(personAdapter);    // drop down adapter
		linkEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				LinkedSelectPerson data = (LinkedSelectPerson) parent.getItemAtPosition(position);
				// Saves the cursor end before the text changes, falling back to 0 when
				// getSelectionEnd reports -1, so the cursor can be put back afterwards.
				int start = linkEdit.getSelectionEnd() > -1 ? linkEdit.getSelectionEnd() : 0;

				// Links already in the text are applied first. Then the typed token is swapped for
				// the chosen person using the same builder, so the new link gets the same style
				// and click handler.
				linkEdit.getLinkModifier().applyLinks(linkEdit, getBaseContext());

				linkEdit.getLinkModifier().replaceToken(builder, data);

				linkEdit.setSelection(start);
				linkEdit.requestFocus();
			}
		});

		((Button) findViewById(R.id.btn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the tagged text, appends it as a new list row, then clears the editor and
				// puts the cursor back at the start.
				Toast.makeText(LinkableTextActivity.this, linkEdit.getTaggedText(), Toast.LENGTH_LONG).show();
				if (linkEdit.getText().toString() != null) {
					boxAdapter.add(linkEdit.getTaggedText().toString());
					boxAdapter.notifyDataSetChanged();
					linkEdit.setText("");
					linkEdit.setSelection(0);
				}
			}
		});

		ListView listView = (ListView) findViewById(R.id.list);
		// The list starts empty and only grows through the button above.
		boxAdapter = new BoxListAdapter(this, R.layout.view_list_row_box, new ArrayList<String>());
		listView.setAdapter(boxAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Rebuilds the plain text from the stored tagged string and shows it. Returning
				// false leaves the long press unconsumed.
				String item = (String) parent.getItemAtPosition(position);
				LinkableTextHelper linkHelper = LinkableTextHelper.getInstance();
				Toast.makeText(LinkableTextActivity.this, linkHelper.buildPlainText(item), Toast.LENGTH_LONG).show();
				return false;
			}
		});
	}

	/**
	 * Builds the mention candidates. It collects the cid of every company, queries the employees
	 * of those companies, wraps each cursor row as a LinkedSelectPerson and skips rows with an
	 * empty eid. Any exception is printed and whatever was gathered so far is returned, possibly
	 * an empty list. The finally block closes the cursor on every path.
	 */
	private List<LinkedSelectPerson> loadPersons() {
		List<LinkedSelectPerson> persons = new ArrayList<LinkedSelectPerson>();

		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this);
		Cursor cursor = null;

		try {
			ArrayList<CompInfo> compInfoLinkedList = BizboxNextApplication.getCompInfoList(sContext, this);
			// With two companies this array holds two cids, in list order.
			String[] cids = new String[compInfoLinkedList.size()];
			for(int i=0; i<compInfoLinkedList.size(); i++){
				cids[i] = compInfoLinkedList.get(i).getCid();
			}

			cursor = organizeHelper.queryEmployees(cids, null, null, OrganizeHelper.ListMode.NORMARL);

			if (cursor != null && cursor.moveToFirst()) {
				do {
					LinkedSelectPerson person = new LinkedSelectPerson(cursor);

					if (StringUtils.isNotEmpty(person.getEid()))
						persons.add(person);

				} while (cursor.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return persons;
	}

	class PersonTokenAdapter extends TokenAutoCompleteAdapter<LinkedSelectPerson> {
		/**
		 * Field initialisers run after the super constructor, so getContext() already returns the
		 * context passed to PersonTokenAdapter.
		 */
		private ProfileImageLoader imageLoader = new ProfileImageLoader(getContext(), R.drawable.profil_no_img);
		private OrganizeHelper dataManager = OrganizeHelper.getInstance(getContext());

		public PersonTokenAdapter(Context context, int layoutResId, List<LinkedSelectPerson> mList) {
			super(context, layoutResId, mList);
		}

		@Override
		protected boolean keepObject(LinkedSelectPerson item, String prefix) {
			// Lower-cases both sides in the default locale, so the match ignores case. The prefix
			// must start the whole name: "ki" keeps "Kim…" but not a name with "ki" in the middle.
			final String normalizedPrefix = prefix.toLowerCase(Locale.getDefault());
			final String value = item.getName().toLowerCase(Locale.getDefault());
			return value.startsWith(normalizedPrefix);
		}


		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Reuses a recycled row when given one and inflates a new one only otherwise.
			if (view == null) {
				LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.person_layout_for_msg, parent, false);
			}

			LinkedSelectPerson person = getItem(position);
			ImageView iViewProfile = (ImageView) view.findViewById(R.id.iv_profile_image);

			// When a person has no picture id, it is looked up once from the stored profile and
			// saved on the person object. Later binds of that person then skip the lookup.
			if (StringUtils.isEmpty(person.getPicFileId())) {
				ProfileInfo profile = dataManager.findProfile(person.getPid(), person.getEid());
				if (profile != null)
					person.setPicFileId(profile.getPicFileId());
			}

			if (StringUtils.isNotEmpty(person.getPicFileId())) {
				imageLoader.display(iViewProfile, person.getEid(), person.getPicFileId());
			} else {
				// Sets the placeholder explicitly so a recycled row does not keep an earlier
				// person's photo.
				iViewProfile.setImageResource(R.drawable.profil_no_img);
			}

			((TextView) view.findViewById(R.id.name)).setText(person.getName());
			((TextView) view.findViewById(R.id.path_name)).setText(person.getpath_nm());

			return view;
		}
	}

	/**
	 * Renders each stored tagged string as linked text, with the row icon hidden.
	 */
	class BoxListAdapter extends BaseListAdapter<String> {
		public BoxListAdapter(Context context, int layoutResId, List<String> mList) {
			super(context, layoutResId, mList);
		}

		@Override
		public void bindView(int position, String item, View view, ViewGroup parent) {
			View ivIcon = view.findViewById(R.id.iv_box_icon);
			ivIcon.setVisibility(View.GONE);
			TextView tvName = (TextView) view.findViewById(R.id.tv_box_name);
			// The text can be selected, and LinkMovementMethod lets the link spans receive taps. A
			// null item leaves the row text as it was.
			tvName.setTextIsSelectable(true);
			LinkableTextHelper linkHelper = LinkableTextHelper.getInstance();
			if (item != null) {
				tvName.setText(linkHelper.buildLinkedText(LinkableTextActivity.this.sContext, item));
				tvName.setMovementMethod(LinkMovementMethod.getInstance());
			}
		}
	}
}
