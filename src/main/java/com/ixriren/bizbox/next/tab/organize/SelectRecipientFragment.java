/*
 * Shows the organization entries already chosen in OrgSelectActivity (companies, departments,
 * employees and business sites) as a checkable list, and lets the user toggle them one by one or
 * all at once. loadSelectedList reads the activity's selected list and sorts it by makeTime. It
 * turns each entry into a full data object through OrganizeHelper, adds it to the adapter and
 * records its key in selectedKeys. Every toggle, whether from a row checkbox or from the
 * select-all and clear-all buttons, calls activity.updateSelection and updates selectedKeys in the
 * same way. The adapter reads selectedKeys when it binds a row to decide whether the checkbox is
 * checked. setupViews must run before loadSelectedList, because loadSelectedList clears and fills
 * the adapter that setupViews creates.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectedPersonProvider;
import com.ixriren.bizbox.next.tab.organize.data.BizInfo;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectRecipientFragment  extends BaseFragment {
	//startActivityForResult() 통해 이 페이지로 진입하는 페이지 request key
	private static final int REQUEST_SELECT_RECIPIENT	= 1;
	
	private ListView listView = null;
	private RecipientListAdapter adapter = null;

	/**
	 * Holds the activity's getSelectType value; while it is 0, the bind methods neither show nor
	 * wire the row checkboxes, and selectEmployee skips updateSelection.
	 */
	private int selectMode = 0;
	/**
	 * Overwritten by loadSelectedList, so 1001 only applies until the first load succeeds.
	 */
	private int requestCode = 1001;
	private boolean multiSelect = false;
	/**
	 * Maps each makeSelectionKey result to its data object; it removes duplicates during load and
	 * acts as the checked state that row binding reads.
	 */
	private HashMap<String, Object> selectedKeys = new HashMap<String, Object>();


	public SelectRecipientFragment(){
		setFragmentTag(IntentActions.SELECT_RECIPIENT);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_organize_select_recipient);

		setupViews();
		// The list is filled at once from the activity's current selection; loadSelectedList is also the
		// entry point for refilling this page later.
		loadSelectedList();				//창이 생성 되면 바로 db작업 실행.
	}
	//fragment 내부의 view 작업용 
	private void setupViews() {	
		// The adapter starts empty; loadSelectedList fills it.
		adapter = new RecipientListAdapter(getBaseActivity(), new ArrayList<Object>());
		listView = (ListView) findView(R.id.lv_mail_list);
		listView.setAdapter(adapter);

		//전체 선택 버튼
		findView(R.id.btn_select_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter == null || adapter.isEmpty()) {
					return;
				}

				OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
				if (activity == null) {
					return;
				}

				// Only keys not yet in selectedKeys are added and reported, so each newly selected
				// item sends exactly one updateSelection; for example, with 3 rows of which 1 is
				// already checked, 2 calls are made.
				for (int i = 0, size = adapter.getCount(); i < size; i++) {
					Object item = adapter.getItem(i);
					if (item == null) {
						continue;
					}
					String key = OrgSelectActivity.makeSelectionKey(item);
					if (!selectedKeys.containsKey(key)) {
						selectedKeys.put(key, item);
						activity.updateSelection(getBaseActivity(), item, selectMode, requestCode, true);
					}
				}
				// Redraws the rows so every checkbox is bound again from the updated selectedKeys.
				adapter.notifyDataSetChanged();
			}
		});
		//선택 해제 버튼
		findView(R.id.btn_clear_all).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (adapter == null || adapter.isEmpty()) {
					return;
				}

				OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
				if (activity == null) {
					return;
				}

				// Mirrors select-all: only rows whose key is present are reported as deselected,
				// and the rows themselves stay in the list, now shown unchecked.
				for (int i = 0, size = adapter.getCount(); i < size; i++) {
					Object item = adapter.getItem(i);
					if (item == null) {
						continue;
					}
					String key = OrgSelectActivity.makeSelectionKey(item);
					if (selectedKeys.containsKey(key)) {
						selectedKeys.remove(key);
						activity.updateSelection(getBaseActivity(), item, selectMode, requestCode, false);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}

	// 이 페이지가 인텐트를 받고 봤을경우 동작
	void loadSelectedList() {
		// When the fragment has no activity, the method returns early and the current rows and
		// selectedKeys are left untouched.
		OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
		if (activity == null) {
			return;
		}
		
		//액티비티에서 선택 타입 값을 받아온다.
		selectMode = activity.getSelectType();
		// The value returned by getSelectMode becomes the requestCode passed along with every
		// updateSelection call from this page.
		requestCode = activity.getSelectMode();
		multiSelect = activity.isFromOrg();
		ArrayList<OrgSelectedPerson> list = activity.getSelectedList();

		// Both the keys and the rows are emptied before refilling, so calling this method again
		// does not pile up duplicates from an earlier load.
		selectedKeys.clear();
		adapter.clear();
		if (list != null && !list.isEmpty()) {
			//생성 시간 순으로 정렬
			Collections.sort(list, new Comparator<OrgSelectedPerson>() {
				public int compare(OrgSelectedPerson lhs, OrgSelectedPerson rhs) {
					if (lhs == null || rhs == null) {
						return 0;
					}
					
					if (lhs.makeTime > rhs.makeTime) {
						return 1;
					} else if (lhs.makeTime == rhs.makeTime) {
						return 0;
					} else {
						return -1;
					}
				}
			});
			
			Object obj = null;
			OrganizeHelper helper = OrganizeHelper.getInstance(getBaseActivity(), OrganizeHelper.getMode());
			for (OrgSelectedPerson person : list) {
				obj = null;
				// The kind of entry decides which lookup runs and which ids it uses; when no kind
				// matches, obj stays null.
				if (person.isComInfo()) {
					obj = helper.getCompany(person.getCid());
				} else if (person.isPartInfo()) {
					obj = helper.findPartById(person.getPid());
				} else if (person.isEmployeeInfo()) {
					obj = helper.getEmployee(person.getCid(), person.getPid(), person.getEid());
				} else if (person.isBizInfo()) {
					obj = helper.getBizInfo(person.getCid(), person.getBid());
				}
				
				// Because the list is sorted first, when two entries resolve to the same key only
				// the earliest one by makeTime becomes a row; for example, two entries for one
				// employee give a single row.
				String key = OrgSelectActivity.makeSelectionKey(obj);
				if (selectedKeys.containsKey(key)) {
					continue;
				}
				selectedKeys.put(key, obj);
				adapter.add(obj);
			}
		}
		
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {

		//선택 리스트를 부모 액티비티로 넘길때 사용.
		if (requestCode == REQUEST_SELECT_RECIPIENT) {
			switch (resultCode) {
			case Activity.RESULT_OK:
				// The list is read back and passed on under the same extra key,
				// "select_recipient_info".
				ArrayList<Parcelable> list = data.getParcelableArrayListExtra("select_recipient_info");
				
				Intent intent = new Intent();
				intent.putExtra("select_recipient_info", list);
				getBaseActivity().setResult(Activity.RESULT_OK, intent);
				break;
			}
		}
	}

	/**
	 * Runs when an employee thumbnail is clicked.
	 */
	private void selectEmployee(EmployeeInfo employee) {
		OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
		if (activity == null) {
			return;
		}
		
		// The profile is looked up from the database and attached before updateSelection, so the
		// activity receives the employee together with its profile.
		employee.setProfileInfo(OrganizeHelper.getInstance(getBaseActivity(), OrganizeHelper.getMode()).findProfile(employee.getPid(), employee.getEid()));
		// With selectMode 0, the click only calls startEmployeeSelect and changes no selection.
		if (selectMode != 0) {
			activity.updateSelection(getBaseActivity(), employee, selectMode, requestCode, true);
		}

        activity.startEmployeeSelect(employee, true);
	}

	/**
	 * Only redraws the rows that already exist; it does not reload them from the activity.
	 */
	@Override
	public void onInitData(Bundle savedInstanceState) {

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Errors are handed to the base class's shared handling, with this fragment passed as the
		// target.
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}

	/**
	 * Keeps its own list of rows, but its SelectedPersonProvider method returns the activity's
	 * selected list rather than these rows.
	 */
	class RecipientListAdapter extends BaseAdapter implements SelectedPersonProvider {
		/**
		 * Guards changes to items in clear and add; getCount and getItem read items without taking
		 * the lock.
		 */
		private Object lock = new Object();

		private Context context;
		private LayoutInflater inflater;
		private List<Object> items;
		
		private ProfileImageLoader imageLoader;	//이미지 입력 시 사용.
		

		public RecipientListAdapter(Context context, List<Object> list) {
			this.context = context;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.items = new ArrayList<Object>();
			this.items.addAll(list);
			
			// The profil_no_img drawable is given to the loader and is also set directly when an
			// employee has no picture id.
			imageLoader = new ProfileImageLoader(context, R.drawable.profil_no_img);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call, with the layout chosen by item type:
			// employees use the name row and all other types share the recent-contact row. An item
			// of any other type returns convertView as it was passed in.
			Object item = getItem(position);
			if (item == null) {
				return null;
			}
			
			if (item instanceof EmployeeInfo) {
				EmployeeInfo employee = (EmployeeInfo) item;
				convertView = inflater.inflate(R.layout.view_list_row_organize_name, null);
				bindEmployee(convertView, employee);
			} else if (item instanceof PartInfo) {
				PartInfo part = (PartInfo) item;
				convertView = inflater.inflate(R.layout.view_list_row_organize_recent_contact, null);
				bindPart(convertView, part);
			} else if (item instanceof CompInfo) {
				CompInfo comp = (CompInfo) item;
				convertView = inflater.inflate(R.layout.view_list_row_organize_recent_contact, null);
				bindComp(convertView, comp);
			} else if (item instanceof BizInfo) {
				BizInfo biz = (BizInfo) item;
				convertView = inflater.inflate(R.layout.view_list_row_organize_recent_contact, null);
				bindBiz(convertView, biz);
			}

            return convertView;
		}

		private void bindEmployee(View view, final EmployeeInfo employee) {
			View root = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) root.findViewById(R.id.organize_list_name);
			txtName.setText(employee.getEname());

			TextView txtDept = (TextView) root.findViewById(R.id.organize_list_part);
			txtDept.setText(employee.getPath_nm());

			TextView txtPartCnt = (TextView) root.findViewById(R.id.organize_list_part_cnt);
			txtPartCnt.setVisibility(View.GONE);

			View expandIcon = root.findViewById(R.id.organize_list_arrow);
			expandIcon.setVisibility(View.GONE);

			RoundedCornerImageView ivThumbnail = (RoundedCornerImageView) root.findViewById(R.id.organize_list_image);
			// The profile is fetched once and stored on the employee object, so later binds of the
			// same object skip the database lookup.
			if (employee.getProfileInfo() == null) {
				//상세 프로파일 정보 없음. DB 조회 시작한다.
				employee.setProfileInfo(OrganizeHelper.getInstance(context, OrganizeHelper.getMode()).findProfile(employee.getPid(), employee.getEid()));
			}

			// The picture is loaded by the employee's eid and picFileId; with no profile or no
			// picture id, the placeholder image is shown.
			if (employee.getProfileInfo() != null && employee.getProfileInfo().getPicFileId() != null) {
				//이미지 id값을 이용하여 이미지를 로딩 한다.
				imageLoader.load(ivThumbnail, employee.getEid(), employee.getProfileInfo().getPicFileId());
			} else {
				ivThumbnail.setImageResource(R.drawable.profil_no_img);
			}
			
			// The employee is stored as the view tag so the click handler can read it back from
			// the clicked view.
			ivThumbnail.setTag(employee);
			ivThumbnail.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					//이미지 클릭 시 상세 정보 불러오기 실행.
					EmployeeInfo tag = (EmployeeInfo) v.getTag();
					if (tag == null) {
						return;
					}
					selectEmployee(tag);
				}
			});
			
			final Common3StateCheckBox box = (Common3StateCheckBox) root.findViewById(R.id.organize_list_check);
			if (selectMode != 0) {
				box.setVisibility(View.VISIBLE);
				box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), 0, box.getPaddingBottom());
				// The listener is removed before the initial state is set, so restoring a checkbox
				// from selectedKeys cannot be reported as a user toggle; the new listener is
				// attached afterwards.
				box.setOnCheckedChangeListener(null);
				if (selectedKeys.containsKey(OrgSelectActivity.makeSelectionKey(employee))) {
					box.setChecked(true);
				} else {
					box.setChecked(false);
				}
				box.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox c, boolean isChecked) {
						OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
						if (activity == null) {
							return;
						}
						
						// The activity is told about the change first, then the local key map is
						// updated, and then the list is redrawn so the checkbox is bound again
						// from the new state.
						activity.updateSelection(getBaseActivity(), employee, selectMode, requestCode, isChecked);

						String key = OrgSelectActivity.makeSelectionKey(employee);
						if (isChecked) {
							if (!selectedKeys.containsKey(key)) {
								selectedKeys.put(key, employee);
							}
						} else {
							if (selectedKeys.containsKey(key)) {
								selectedKeys.remove(key);
							}
						}
						RecipientListAdapter.this.notifyDataSetChanged();
					}
				});
				
				// For employee rows, the click target is the inner organize_list_layout; the other
				// row types put the click handler on organize_member_layout itself. The click
				// flips the box, which fires the listener above.
				root = root.findViewById(R.id.organize_list_layout);
				root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						box.setChecked(!box.isChecked());
					}
				});
			}
		}

		//부서 행 바인딩
		private void bindPart(View view, final PartInfo part) {
			View root = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) root.findViewById(R.id.organize_list_name);
			txtName.setText(part.getPname());

			TextView txtDept = (TextView) root.findViewById(R.id.organize_list_part);
			String path = part.getPathName();
			// Removes the department's own name and the single character before it from the end of
			// its path; for example, path "HQ>Sales" with name "Sales" gives index 3 and shows
			// "HQ". When the name is at index 0 or is not found (-1), the full path is shown.
			int index = path.lastIndexOf(part.getPname());
			txtDept.setText(index > 0 ? path.substring(0, index - 1) : path);

			RoundedCornerImageView ivThumbnail = (RoundedCornerImageView) root.findViewById(R.id.organize_list_image);
			ivThumbnail.setVisibility(View.GONE);

			TextView txtPartCnt = (TextView) root.findViewById(R.id.organize_list_part_cnt);
			txtPartCnt.setVisibility(View.GONE);

			View expandIcon = root.findViewById(R.id.organize_list_arrow);
			expandIcon.setVisibility(View.GONE);

			// Uses the same checkbox pattern as employee rows: the listener is detached, the state
			// is restored from selectedKeys, and a listener is attached that reports the change
			// and updates the keys.
			final Common3StateCheckBox box = (Common3StateCheckBox) root.findViewById(R.id.organize_list_check);
			if (selectMode != 0) {
				box.setVisibility(View.VISIBLE);
				box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), 0, box.getPaddingBottom());
				box.setOnCheckedChangeListener(null);
				if (selectedKeys.containsKey(OrgSelectActivity.makeSelectionKey(part))) {
					box.setChecked(true);
				} else {
					box.setChecked(false);
				}
				box.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox c, boolean isChecked) {
						OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
						if (activity == null) {
							return;
						}
						
						activity.updateSelection(getBaseActivity(), part, selectMode, requestCode, isChecked);

						String key = OrgSelectActivity.makeSelectionKey(part);
						if (isChecked) {
							if (!selectedKeys.containsKey(key)) {
								selectedKeys.put(key, part);
							}
						} else {
							if (selectedKeys.containsKey(key)) {
								selectedKeys.remove(key);
							}
						}
						RecipientListAdapter.this.notifyDataSetChanged();
					}
				});

				root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						box.setChecked(!box.isChecked());
					}
				});
			}
		}
		//회사 행 바인딩
		private void bindComp(View view, final CompInfo comp) {
			// Company rows show only the name; the department path, count, arrow and thumbnail are
			// hidden.
			View root = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) root.findViewById(R.id.organize_list_name);
			txtName.setText(comp.getCname());

			TextView txtDept = (TextView) root.findViewById(R.id.organize_list_part);
			txtDept.setVisibility(View.GONE);

			TextView txtPartCnt = (TextView) root.findViewById(R.id.organize_list_part_cnt);
			txtPartCnt.setVisibility(View.GONE);

			View expandIcon = root.findViewById(R.id.organize_list_arrow);
			expandIcon.setVisibility(View.GONE);

			RoundedCornerImageView ivThumbnail = (RoundedCornerImageView) root.findViewById(R.id.organize_list_image);
			ivThumbnail.setVisibility(View.GONE);

			// Uses the same checkbox handling as the other row types, keyed by
			// makeSelectionKey(comp).
			final Common3StateCheckBox box = (Common3StateCheckBox) root.findViewById(R.id.organize_list_check);
			if (selectMode != 0) {
				box.setVisibility(View.VISIBLE);
				box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), 0, box.getPaddingBottom());
				box.setOnCheckedChangeListener(null);
				if (selectedKeys.containsKey(OrgSelectActivity.makeSelectionKey(comp))) {
					box.setChecked(true);
				} else {
					box.setChecked(false);
				}
				box.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox c, boolean isChecked) {
						OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
						if (activity == null) {
							return;
						}
						
						activity.updateSelection(getBaseActivity(), comp, selectMode, requestCode, isChecked);

						String key = OrgSelectActivity.makeSelectionKey(comp);
						if (isChecked) {
							if (!selectedKeys.containsKey(key)) {
								selectedKeys.put(key, comp);
							}
						} else {
							if (selectedKeys.containsKey(key)) {
								selectedKeys.remove(key);
							}
						}
						RecipientListAdapter.this.notifyDataSetChanged();
					}
				});

				root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						box.setChecked(!box.isChecked());
					}
				});
			}
		}
		//사업장 행 바인딩
		private void bindBiz(View view, final BizInfo biz) {
			// Business-site rows are laid out like company rows, showing only the name.
			View root = view.findViewById(R.id.organize_member_layout);
			TextView txtName = (TextView) root.findViewById(R.id.organize_list_name);
			txtName.setText(biz.getBname());

			TextView txtDept = (TextView) root.findViewById(R.id.organize_list_part);
			txtDept.setVisibility(View.GONE);

			TextView txtPartCnt = (TextView) root.findViewById(R.id.organize_list_part_cnt);
			txtPartCnt.setVisibility(View.GONE);

			View expandIcon = root.findViewById(R.id.organize_list_arrow);
			expandIcon.setVisibility(View.GONE);

			RoundedCornerImageView ivThumbnail = (RoundedCornerImageView) root.findViewById(R.id.organize_list_image);
			ivThumbnail.setVisibility(View.GONE);

			// Uses the same checkbox handling, keyed by makeSelectionKey(biz).
			final Common3StateCheckBox box = (Common3StateCheckBox) root.findViewById(R.id.organize_list_check);
			if (selectMode != 0) {
				box.setVisibility(View.VISIBLE);
				box.setPadding(box.getPaddingLeft(), box.getPaddingTop(), 0, box.getPaddingBottom());
				box.setOnCheckedChangeListener(null);
				if (selectedKeys.containsKey(OrgSelectActivity.makeSelectionKey(biz))) {
					box.setChecked(true);
				} else {
					box.setChecked(false);
				}
				box.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
					@Override
					public void onCheckedChanged(Common3StateCheckBox c, boolean isChecked) {
						OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
						if (activity == null) {
							return;
						}
						
						activity.updateSelection(getBaseActivity(), biz, selectMode, requestCode, isChecked);

						String key = OrgSelectActivity.makeSelectionKey(biz);
						if (isChecked) {
							if (!selectedKeys.containsKey(key)) {
								selectedKeys.put(key, biz);
							}
						} else {
							if (selectedKeys.containsKey(key)) {
								selectedKeys.remove(key);
							}
						}
						RecipientListAdapter.this.notifyDataSetChanged();
					}
				});

				root.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						box.setChecked(!box.isChecked());
					}
				});
			}
		}

		@Override
		public List<OrgSelectedPerson> getSelectedPersons() {
			// Returns null when the fragment has no activity.
			OrgSelectActivity activity = (OrgSelectActivity) getBaseActivity();
			if (activity == null) {
				return null;
			}
			return activity.getSelectedList();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so ids change whenever the list is reloaded or
			// reordered.
			return position;
		}
		
		/**
		 * The list is emptied under the lock, and observers are notified only after the lock is
		 * released.
		 */
		public void clear() {
			synchronized (lock) {
				items.clear();
			}
			notifyDataSetChanged();
		}
		
		public void add(Object obj) {
			// Null items are dropped here, so rows whose lookup failed in loadSelectedList never appear in
			// the list.
			if (obj == null) {
				return;
			}
			
			synchronized (lock) {
				items.add(obj);
			}
			notifyDataSetChanged();
		}
	}
}
