/*
 * Runs a search screen over the local organization database. Each change to the search box reruns
 * department and employee queries across every company the application knows and shows the hits in
 * two expanded groups. When a select type is given, rows carry checkboxes that add or remove
 * entries in selectedPersons through OrgSelectActivity.applySelection. That map is shared with the
 * inner ResultAdapter, which reads it to draw check states. It is seeded from the intent, replaced
 * by results coming back from sub-screens, and handed back to the caller on back press.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectedPersonProvider;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectionListener;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 조직도 검색 항목
 *
 *
 */
@Deprecated
public class OrganizationSearchActivity extends BaseContentActivity {
	/**
	 * TAG
	 */
	private static final String TAG = OrganizationSearchActivity.class.getSimpleName();

	/**
	 * 전역변수 - 조직도 Database
	 */
	private OrganizeHelper organizeDb;
	
	/**
	 * Company id taken from "select_cid"; a null or empty value falls back to the session's
	 * company. It is used when no part is chosen and for the sub-part query in department rows.
	 */
	private String compSeq;
	
	// 0: 선택 없음
	private int selectType = 0;
	private int selectMode = 1001;
	
	/**
	 * Kept only when the keyword is empty; the search box passes a null part, so typing leaves
	 * this null.
	 */
	private PartInfo selectedPart;
	
	private ExpandableListView resultList;
	private ResultAdapter adapter;
	private boolean fromOrg = false;
	
	/**
	 * Selected people and departments keyed by OrgSelectActivity.makeSelectionKey. The adapter
	 * looks keys up here on every bind to decide check and disabled states, and returnResult turns
	 * the map into the result list.
	 */
	private HashMap<String, OrgSelectedPerson> selectedPersons = new HashMap<String, OrgSelectedPerson>();
	/**
	 * Used to post list refreshes so they run after the current checkbox callback has returned.
	 */
	private Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		// 세션 만료 여부 검사
		if(!app.checkSessionData(this)) return;
		setContentView(R.layout.activity_organize_search);
		
		Intent intent = getIntent();
		if (intent != null) {
			compSeq = intent.getStringExtra("select_cid");
			selectType = intent.getIntExtra("select_type", selectType);
			selectMode = intent.getIntExtra("select_mode", selectMode);
			fromOrg = intent.getBooleanExtra("from_org", false);
			ArrayList<OrgSelectedPerson> applySelected = intent.getParcelableArrayListExtra("select_recipient_info");
			if (applySelected != null && !applySelected.isEmpty()) {
				// Runs before initViews, so adapter is still null; applySelectedList guards for
				// that.
				applySelectedList(applySelected);
			}
		}
		
		if (compSeq == null || compSeq.length() == 0) {
			compSeq = sContext.getCompSeq();
		}

		// Must be set before initViews, because the adapter's row binding queries organizeDb
		// directly.
		organizeDb = OrganizeHelper.getInstance(this, OrganizeHelper.getMode());
		
		initViews();
		
	}
	
	@Override
	public void onBackPressed() {
		// Sets the result before super.onBackPressed finishes the activity, so the caller receives
		// the current selection.
		returnResult(false);
		super.onBackPressed();
	}

	private void initViews() {
		((EditClearTextBox) findViewById(R.id.tv_search_word)).setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke clears and reloads the whole result list with both database
				// queries on the calling thread.
				loadSearchResults(null, s.toString());
			}
			
			@Override
			public void onSearchAction(int actionId) {}
			@Override
			public void onClearClicked() {}
		});
		
		this.resultList = (ExpandableListView) findViewById(R.id.lv_search_result);
		this.adapter = new ResultAdapter(this, R.layout.view_list_row_organize_search, new ArrayList<NameSet<Object>>());
		this.resultList.setAdapter(adapter);
		this.adapter.setPartListener(new SelectionListener<PartInfo>() {
			
			@Override
			public void onItemSelected(PartInfo selectedItem) {
			}
			
			@Override
			public void onItemChecked(PartInfo checked, int requester, int selectMode, boolean add) {
				// Department checks are ignored for select types 0, 2 and 3. The employee listener
				// below ignores only type 0.
				switch (selectType) {
				case 0:
				case 2:
				case 3:
					//Nothing
					return;
				}
				OrgSelectActivity.applySelection(OrganizationSearchActivity.this, selectedPersons, checked, requester
						, OrganizationSearchActivity.this.selectMode, add);
				if (OrganizationSearchActivity.this.selectMode == 1000) {
					if (selectedPersons.isEmpty()) {
						return;
					}
				} else {
						// In any mode other than 1000, a refresh is posted so all rows redraw from
						// the updated selectedPersons after the callback finishes.
						handler.post(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
				}									
				
			}
		});
		this.adapter.setEmployeeListener(new SelectionListener<EmployeeInfo>() {
			
			@Override
			public void onItemSelected(EmployeeInfo selectedItem) {
			}
			
			@Override
			public void onItemChecked(EmployeeInfo checked, int requester, int selectMode, boolean add) {
				// Employee checks are ignored only when selectType is 0.
				switch (selectType) {
				case 0:
					//Nothing
					return;
				}
				
				OrgSelectActivity.applySelection(OrganizationSearchActivity.this, selectedPersons, checked, requester
						, OrganizationSearchActivity.this.selectMode, add);
				if (OrganizationSearchActivity.this.selectMode == 1000) {
					if (selectedPersons.isEmpty()) {
						return;
					}
				} else {
						handler.post(new Runnable() {
							public void run() {
								adapter.notifyDataSetChanged();
							}
						});
				}
			}
		});
	}
	
	private void returnResult(boolean finish) {
		// With selectType 0 no result is set, so the caller sees the activity's default canceled
		// result.
		if (selectType == 0) {
			return;
		}
		ArrayList<OrgSelectedPerson> result = OrgSelectActivity.toPersonList(selectedPersons);
		Intent intent = new Intent();
		intent.putExtra("select_recipient_info", result);
		setResult(Activity.RESULT_OK, intent);
		if (finish) {
			finish();	
		}
		
	}
	
	/**
	 * Null input leaves the current selection as it is; otherwise it replaces it. A
	 * person without a selection key is keyed by getValue() instead.
	 */
	private void applySelectedList(ArrayList<OrgSelectedPerson> result) {
		if (result == null) {
			return;
		}
		selectedPersons.clear();
		for (OrgSelectedPerson person : result) {
			if (person == null) {
				continue;
			}
			// People whose keys collide overwrite each other, so the last one in the list wins.
			String key = OrgSelectActivity.makeSelectionKey(person);
			if (key == null || key.length() == 0) {
				key = String.valueOf(person.getValue());
			}
			selectedPersons.put(key, person);
		}
		
		// The adapter is null while onCreate applies the intent's selection, because
		// initViews runs later.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	public void onClickBack(View view) {
		onBackPressed();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Each time the window gains focus, the list scrolls back to the first row after any
		// header views.
		resultList.setSelection(resultList.getHeaderViewsCount());
	}
	
	/**
	 * 액티비티 결과 처리
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled or failed sub-screen results leave the selection unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
		//조직도 선택완료
		case 203:{
			// The list returned for request 203 replaces the whole selection map, then the adapter
			// redraws.
			ArrayList<OrgSelectedPerson> applySelected = data.getParcelableArrayListExtra("select_recipient_info");
			applySelectedList(applySelected);
			
			break;
		}
		default:
			break;
		}
	}
	
	private void loadSearchResults(PartInfo partInfo, String keyword) {
		// A non-empty keyword discards partInfo. With the only caller passing null, selectedPart
		// ends up null either way.
		selectedPart = (keyword == null || keyword.length() == 0) ? partInfo : null;
		adapter.clearGroups();
		
		String selectedCompId = selectedPart == null ? compSeq : selectedPart.getCid();
		// If neither a chosen part nor compSeq gives a company id, the list is shown empty.
		if (selectedCompId == null) {
			adapter.notifyDataSetChanged();
			return;
		}
		Cursor c = null;
		// An empty or null keyword skips both queries, so the cleared list is shown with no
		// groups.
		if (keyword != null && keyword.length() > 0) {
			ArrayList<NameSet<Object>> initList = new ArrayList<NameSet<Object>>();
			
			//부서 그룹
			NameSet<Object> partNs = new NameSet<Object>(getResources().getString(R.string.sort_part));
			try {
				// The search spans the ids of all companies from the application, not only
				// compSeq.
				ArrayList<CompInfo> compAllList = BizboxNextApplication.getCompInfoList(sContext, this);
				String[] compList = new String[compAllList.size()];
				for (int i = 0; i < compAllList.size(); i++) {
					compList[i] = compAllList.get(i).getCid();
				}
				c = organizeDb.getSearchDepartmentInfoCursor(compList, keyword, false);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					do {
						PartInfo part = new PartInfo(c, organizeDb);
						// Parts with an empty getParent() are left out. Any exception while
						// reading is caught below and leaves the group with the rows added so far.
						if (part.getParent().length() > 0)
							partNs.add(part);
					
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The cursor is closed and reset so the employee query below starts from null and
				// its own finally block cannot close this cursor twice.
				if (c != null)
					c.close();
				c = null;
			}

			
			//사원 그룹
			NameSet<Object> empNs = new NameSet<Object>(getResources().getString(R.string.sort_name));
			
			try {
				ArrayList<CompInfo> compAllList = BizboxNextApplication.getCompInfoList(sContext, this);
				String[] compList = new String[compAllList.size()];
				for (int i = 0; i < compAllList.size(); i++) {
					compList[i] = compAllList.get(i).getCid();
				}
				// Employees matching the keyword across all companies, one EmployeeInfo per cursor
				// row.
				c = organizeDb.queryDownward(compList, keyword);
				if (c != null && c.getCount() > 0) {
					c.moveToFirst();
					do {
						empNs.add(new EmployeeInfo(c));
					} while (c.moveToNext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null)
					c.close();
				c = null;
			}
			
			
			// Employees are added first, so they form group 0 and departments form group 1. Both
			// groups are added even when empty.
			initList.add(empNs);
			initList.add(partNs);
			
			adapter.addGroups(initList);
		}
		adapter.notifyDataSetChanged();
		
		// Expands every group so hits are visible without tapping the headers.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			resultList.expandGroup(i);
		}
	}
	
	/**
	 * 검색 결과 목록 어댑터
	 *
	 */
	public class ResultAdapter extends BaseExpandableListAdapter implements SelectedPersonProvider { // BaseExpandableListAdapter
		private Context context;
		/**
		 * The same list instance passed in by the activity; clearGroups and addGroups change it in
		 * place.
		 */
		private List<NameSet<Object>> groups;
		private int itemLayoutRes;
		private SelectionListener<EmployeeInfo> employeeListener;
		private SelectionListener<PartInfo> partListener;
		private LayoutInflater inflater;
		/**
		 * Loads profile pictures and falls back to the no-image drawable.
		 */
		private ProfileImageLoader imageLoader;
		
		public ResultAdapter(Context context, int itemLayoutRes, List<NameSet<Object>> list) {
			this.context = context;
			this.groups = list;
			this.itemLayoutRes = itemLayoutRes;
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.imageLoader = new ProfileImageLoader(this.context, R.drawable.profil_no_img);
		}
		
		public void addGroups(List<NameSet<Object>> list) {
			// Null groups make addGroups a no-op. A null argument to addAll would throw.
			if (this.groups == null) {
				return;
			}
			groups.addAll(list);
		}
		
		public void clearGroups() {
			if (this.groups != null) {
				this.groups.clear();
			}
		}
		
		public void setEmployeeListener(SelectionListener<EmployeeInfo> listener) {
			this.employeeListener = listener;
		}
		
		public void setPartListener(SelectionListener<PartInfo> listener) {
			this.partListener = listener;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return groups.get(groupPosition).getListItem(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final Object obj = getChild(groupPosition, childPosition);
			if (obj == null) {
				// A null child yields a null row view.
				return null;
			}
			
			View v = convertView;
			if (obj instanceof EmployeeInfo) {
				final EmployeeInfo info = (EmployeeInfo) obj;
				
				// A new row is inflated on every bind instead of reusing convertView, so check
				// states and listeners from a previous row never carry over.
				v = inflater.inflate(itemLayoutRes, null);
				//최상위 파트의 마지막 아이템이 아닌 경우만 하단라인 보임.(부서이름아래 라인은 따로 그리기때문에)
				if(groupPosition < getGroupCount() - 1) {
					if(childPosition == getChildrenCount(groupPosition) - 1) {
						v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
					}
				}
				View profilLayout = v.findViewById(R.id.organize_member_layout);
				
				((TextView) profilLayout.findViewById(R.id.organize_list_name)).setText(((EmployeeInfo)obj).getEname()+" "+((EmployeeInfo)obj).getCustomDutyPosition(OrganizationSearchActivity.this));
				((TextView) profilLayout.findViewById(R.id.organize_list_part)).setText(((EmployeeInfo)obj).getPath_nm());
				RoundedCornerImageView organize_list_image = (RoundedCornerImageView) profilLayout.findViewById(R.id.organize_list_image);
				
				// The profile is looked up again on every bind. A missing profile or picture id
				// shows the no-image drawable.
				info.setProfileInfo(OrganizeHelper.getInstance(context, OrganizeHelper.getMode()).findProfile(info.getPid(), info.getEid()));
				if (info.getProfileInfo() == null || info.getProfileInfo().getPicFileId() == null) {
					organize_list_image.setImageResource(R.drawable.profil_no_img);
				} else {
					imageLoader.load(organize_list_image, info.getEid(), info.getProfileInfo().getPicFileId());
				}
				
				Common3StateCheckBox checkBox = (Common3StateCheckBox) profilLayout.findViewById(R.id.organize_list_check);
				View organize_list_arrow = profilLayout.findViewById(R.id.organize_list_arrow);
				// Checkboxes appear for every select type except 0 and 4. Otherwise the row keeps
				// its inflated checkbox and arrow visibility.
				if (selectType != 0 && selectType != 4) {
					checkBox.setVisibility(View.VISIBLE);
					organize_list_arrow.setVisibility(View.GONE);
					
					// The listener is detached while the state is set from selectedPersons, so
					// these programmatic setChecked calls do not report a change back into the
					// selection.
					checkBox.setOnCheckedChangeListener(null);
					PartInfo memberPart = organizeDb.findPartById(info.getPid());
					boolean isParentSelected = false;
					// If any ancestor department of the employee's part is selected, the checkbox
					// is disabled and its state is not set here.
					for (PartInfo parentPart :  organizeDb.findParentParts(memberPart.getCid(), memberPart)) {
						if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(parentPart))) {
							isParentSelected = true;
							break;
						}
					}
					if(isParentSelected){
						checkBox.setEnabled(false);
					} else {
						if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(info))) {
							checkBox.setChecked(true);
						} else {
							checkBox.setChecked(false);	
						}
					}
					
					checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
							if (employeeListener != null) {
								employeeListener.onItemChecked(info, selectType, selectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
					profilLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);		
				}
				
				// Tapping the row opens the selection screen for this employee, passing the
				// current selection as a list. Its result comes back through onActivityResult.
				profilLayout.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
					if (employeeListener != null) {
						employeeListener.onItemSelected(info);
					}
					//선택된인원정보
					ProfileInfo pInfo = organizeDb.findProfile(info.getPid(), info.getEid());
					info.setProfileInfo(pInfo);
					OrgSelectActivity.startSelectActivity(OrganizationSearchActivity.this, info, selectType, selectMode, fromOrg, OrgSelectActivity.toPersonList(selectedPersons));
					}
				});
				
			} else if (obj instanceof PartInfo) {
				final PartInfo part = (PartInfo) obj;
				
				v = inflater.inflate(itemLayoutRes, null);
				//최상위 파트의 마지막 아이템이 아닌 경우만 하단라인 보임.(부서이름아래 라인은 따로 그리기때문에)
				if(groupPosition < getGroupCount() - 1) {
					if(childPosition == getChildrenCount(groupPosition) - 1) {
						v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
					}
				}
				View profilLayout = v.findViewById(R.id.organize_member_layout);
				
				((TextView) profilLayout.findViewById(R.id.organize_list_name)).setText(((PartInfo)obj).getPname()+" ("+((PartInfo)obj).getMember()+")");
				((TextView) profilLayout.findViewById(R.id.organize_list_part)).setText(((PartInfo)obj).getPathName());
				RoundedCornerImageView organize_list_image = (RoundedCornerImageView) profilLayout.findViewById(R.id.organize_list_image);
				
				organize_list_image.setVisibility(View.GONE);
				
				Common3StateCheckBox checkBox = (Common3StateCheckBox) profilLayout.findViewById(R.id.organize_list_check);
				View organize_list_arrow = profilLayout.findViewById(R.id.organize_list_arrow);
				
				// With selectType 0 there is no checkbox. Tapping a department returns its parent
				// department to the caller as "target_data" and finishes.
				if (selectType == 0) {
					profilLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							if (partListener != null) {
								partListener.onItemSelected(part);
							}
							//선택된부서정보
							OrganizeHelper helper = OrganizeHelper.getInstance(OrganizationSearchActivity.this, OrganizeHelper.getMode());
							String partPath = part.getPath();
							
							// Needs at least one '|' in the path. For "A|B|C" the last segment is
							// dropped, giving "A|B", and the id after the last '|' is "B".
							String parentDeptPart = partPath.substring(0, partPath.lastIndexOf("|"));
							String parentDeptId = parentDeptPart.substring(parentDeptPart.lastIndexOf("|")+1, parentDeptPart.length());
							
							PartInfo parentInfo = helper.findPartById(parentDeptId);
							Intent intent = new Intent();
							intent.putExtra("select_type", selectType);
							intent.putExtra("select_mode", selectMode);
							intent.putExtra("from_org", fromOrg);
							intent.putExtra("target_data", parentInfo);
							intent.putExtra("target_data", parentInfo);
							setResult(Activity.RESULT_OK, intent);
							finish();			
						}
					});
				} else {
					checkBox.setVisibility(View.VISIBLE);
					organize_list_arrow.setVisibility(View.GONE);
					
					checkBox.setOnCheckedChangeListener(null);
					List<EmployeeInfo> searchList = null;
					List<PartInfo> searchPartList = null;
					boolean isParentSelected = false;
					ArrayList<CompInfo> compAllList = BizboxNextApplication.getCompInfoList(sContext, OrganizationSearchActivity.this);
					String[] compList = new String[compAllList.size()];
					for (int i = 0; i < compAllList.size(); i++) {
						compList[i] = compAllList.get(i).getCid();
					}
					// Employees under this part's path come from all companies, while sub-parts
					// are looked up only within compSeq.
					searchList = organizeDb.getEmployeeList(compList, part.getPath());
					searchPartList = organizeDb.getPartList(compSeq, part.getPath());
					
					for (PartInfo parentPart :  organizeDb.findParentParts(part.getCid(), part)) {
						// A parent entry with the same path as this part is skipped, so the part's
						// own selection does not disable its own checkbox.
						if (obj != null && part.getPath().equals(parentPart.getPath())) {
							//아무것도 하지안음
						} else if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(parentPart))) {
							isParentSelected = true;
							break;
						}
						
					}
					if(isParentSelected){
						checkBox.setEnabled(false);
					} else {
						// The count adds directly selected members plus the full headcount of each
						// selected sub-part.
						int orgMatchCnt = 0;
						if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(part))) {
							checkBox.setChecked(true);
						} else {
							checkBox.setChecked(false);
							AppLog.verbose(TAG, "#####################################################");
							AppLog.verbose(TAG, part.toString()+"path-"+part.getPath());
							for (EmployeeInfo member : searchList) {
								if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(member))) {
									orgMatchCnt++;
								}
							}
							
							for (PartInfo subPart : searchPartList) {
								if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(subPart))) {
									orgMatchCnt += organizeDb.countEmployees(subPart.getCid(), subPart.getPath());
								}
							}
							
							// With 10 employees under the path: 4 matched gives half-checked, 10
							// gives checked, and 0 gives none. A count above the size, such as 12,
							// also gives half-checked because the difference is not zero. An empty
							// list gives none.
							if (orgMatchCnt > 0 && (searchList.size()-orgMatchCnt) != 0) {
								checkBox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
							} else if(searchList.size() == orgMatchCnt && searchList.size() > 0) {
								checkBox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
							} else {
								checkBox.setChecked(Common3StateCheckBox.CheckState.NONE);
							}
							
							AppLog.verbose(TAG, "searchList size : "+searchList.size()+", matchCnt : "+orgMatchCnt);
							AppLog.verbose(TAG, "#####################################################");
						}
					}
					checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
						@Override
						public void onCheckedChanged(Common3StateCheckBox checkBox, boolean isChecked) {
							if (partListener != null) {
								partListener.onItemChecked(part, selectType, selectMode, isChecked);
								notifyDataSetChanged();
							}
						}
					});
					// Tapping the row toggles the checkbox based on the part's presence in the
					// map, which fires the checkbox listener above.
					profilLayout.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Common3StateCheckBox cb = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
							if (selectedPersons.containsKey(OrgSelectActivity.makeSelectionKey(part))) {
								cb.setChecked(false);
							} else {
								cb.setChecked(true);
							}
						}
					});
					profilLayout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
				}
				
			}
			
			return v;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Group headers reuse convertView, unlike the child rows.
				convertView = inflater.inflate(R.layout.view_list_row_organize_div, null);
			}

			TextView nameTv = (TextView) convertView.findViewById(R.id.organize_div_name);
			// The header text is the group's getFirstChar(), which comes from the name passed to
			// the NameSet constructor.
			nameTv.setText(getGroupItem(groupPosition).getFirstChar());
					
			return convertView;
		}
		
		@Override
		public Object getGroup(int i) {
			return getGroupItem(i);
		}
		
		public NameSet<Object> getGroupItem(int i) {
			return groups.get(i);
		}

		@Override
		public int getChildrenCount(int i) {
			return getGroupItem(i).getList().size();
		}

		@Override
		public int getGroupCount() {
			return groups.size();
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		public void expandAll(ExpandableListView listView) {
			int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; ++i)
			{
				if (!listView.isGroupExpanded(i)) {
					listView.expandGroup(i);
				}
			}
		}

		@Override
		public List<OrgSelectedPerson> getSelectedPersons() {
			// Builds a fresh list from the shared selection map on each call.
			return OrgSelectActivity.toPersonList(selectedPersons);
		}
	}
}
