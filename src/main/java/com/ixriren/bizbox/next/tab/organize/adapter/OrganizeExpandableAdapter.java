/*
 * Shows employees in an expandable list, grouped by NameSet, each group header showing the set's
 * first character. The constructor casts the context to OrgSelectActivity, which holds the current
 * selection; row binding asks it which employees, companies and departments are selected. Each
 * child row shows name with duty position, department path and profile photo. In check modes other
 * than 0 and 4 a tri-state checkbox appears, disabled when the employee's company or any parent
 * department is already selected, and checking reports to the SelectionListener and redraws. Photo
 * taps, long presses and row taps without a checkbox call selectEmployee, which notifies the
 * listener, reloads the profile, updates the host's selection when checkMode is nonzero and passes
 * the employee to host.startEmployeeSelect.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.OrgSelectActivity;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class OrganizeExpandableAdapter extends BaseExpandableListAdapter implements SelectedPersonProvider {

	private Context context;
	private OrgSelectActivity host;
	private int childLayoutRes;
	private List<NameSet<EmployeeInfo>> groups;
	
	/**
	 * Checkboxes are shown for every value except 0 and 4; any nonzero value also makes
	 * selectEmployee add the employee to the host's selection.
	 */
	private int checkMode = 0;
	/**
	 * Passed unchanged to the listener and to the host along with checkMode.
	 */
	private int checkRequestCode = 1001;

	private LayoutInflater inflater;
	private ProfileImageLoader imageLoader;
	private OrganizeHelper dataManager;
	private SelectionListener<EmployeeInfo> listener;

	private boolean selectionEnabled = false; 
	
	public OrganizeExpandableAdapter(Context context, int childLayoutRes, List<NameSet<EmployeeInfo>> groups) {
		
		// The context must be an OrgSelectActivity, otherwise this cast throws ClassCastException.
		this.host = (OrgSelectActivity)context;
		this.context = context;
		this.groups = groups;
		this.childLayoutRes = childLayoutRes;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.dataManager = OrganizeHelper.getInstance(this.context, OrganizeHelper.getDefaultMode());
		this.imageLoader = new ProfileImageLoader(this.context, R.drawable.profil_no_img);
	}
	
	public Context getContext() {
		
		return context;
	}
	
	public void setListener(SelectionListener<EmployeeInfo> listener) {
		
		this.listener = listener;
	}
	
	/**
	 * Only swaps the reference; the list redraws after notifyDataSetChanged is called.
	 */
	public void setGroups(List<NameSet<EmployeeInfo>> groups) {
		
		this.groups = groups;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		
		return getEmployee(groupPosition, childPosition);
	}
	
	public EmployeeInfo getEmployee(int groupPosition, int childPosition) {
		
		return groups.get(groupPosition).getListItem(childPosition);
	}
	
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		EmployeeInfo info = getEmployee(groupPosition, childPosition);
		EmployeeInfo selectedEmployee = null;
		
		if(info == null) {
			
			return null;
		}
		else {
			
			if (info instanceof EmployeeInfo) {
				
				selectedEmployee = info;
			}
		}
		
		
		if(convertView == null) {
			
			convertView = inflater.inflate(childLayoutRes, null);
		}

		// Hides the divider under the last child of every group except the final group; with three
		// groups and five children in group 0, child 4 of group 0 loses its line while the last
		// child of group 2 keeps it.
		if(groupPosition<getGroupCount()-1 && childPosition==getChildrenCount(groupPosition) -1) {

			convertView.findViewById(R.id.view_w_line).setVisibility(View.GONE);
		}

		View layout = convertView.findViewById(R.id.organize_member_layout);
		((TextView)layout.findViewById(R.id.organize_list_name)).setText(selectedEmployee.getEname() + " " + selectedEmployee.getCustomDutyPosition(getContext()));
		((TextView)layout.findViewById(R.id.organize_list_part)).setText(selectedEmployee.getPath_nm());

		
		RoundedCornerImageView image = (RoundedCornerImageView) layout.findViewById(R.id.organize_list_image);
		
		// Profile info is fetched from the database by part id and employee id only when missing,
		// then cached on the item.
		if (info.getProfileInfo() == null) {
			
			info.setProfileInfo(dataManager.findProfile(info.getPid(), info.getEid()));
		}
		
		imageLoader.displayResource(image);
		
		// With no profile or no picture file id the placeholder is shown; otherwise the loader
		// fetches by employee id and file id.
		if (info.getProfileInfo() == null || info.getProfileInfo().getPicFileId() == null) {

			image.setImageResource(R.drawable.profil_no_img);
		} else {
			
			imageLoader.load(image, info.getEid(), info.getProfileInfo().getPicFileId());
		}
		
		
		// Storing the employee on the view lets the click listener read the row's current employee
		// after the view is recycled.
		image.setTag(selectedEmployee);

		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				EmployeeInfo info = (EmployeeInfo) v.getTag();
				
				if(info == null) {
					
					return;
				}
				
				selectEmployee(info);
			}
		});

		Common3StateCheckBox checkBox = (Common3StateCheckBox) layout.findViewById(R.id.organize_list_check);
		
		if (checkMode != 0 && checkMode != 4) {
			
			checkBox.setVisibility(View.VISIBLE);
			
			// remove listener
			checkBox.setOnCheckedChangeListener(null);
			// With the listener cleared above, setEnabled and the setChecked calls below cannot
			// reach the SelectionListener; a new listener is attached only after the state is
			// restored.
			checkBox.setEnabled(true);
			
			CompInfo compInfo = dataManager.getCompany(selectedEmployee.getCid());
			// 회사나 상위 부서가 이미 선택되어 있으면 체크할 수 없다
			boolean disableCheck = false;
			
			// The company key is tested first; only if the company is not selected are the
			// employee's department and its parents walked, stopping at the first selected one.
			if (host != null && host.containsPerson(OrgSelectActivity.makeSelectionKey(compInfo))) {

				disableCheck = true;
			}
			else {
				
				PartInfo selectedPart = dataManager.findPartById(selectedEmployee.getPid());
				List<PartInfo> parentParts = dataManager.findParentParts(selectedPart.getCid(), selectedPart);
				
				for (PartInfo part : parentParts) {
					
					if (host != null && host.containsPerson(OrgSelectActivity.makeSelectionKey(part))) {

						disableCheck = true;
						break;
					}
				}
			}
			
			if (disableCheck) {
				
				// Otherwise the checked state mirrors whether the host already holds this
				// employee's own selection key.
				checkBox.setEnabled(false);
			} else if (host != null && host.containsPerson(OrgSelectActivity.makeSelectionKey(selectedEmployee))) {
				
				checkBox.setChecked(true);
			} else {
				
				checkBox.setChecked(false);
			}
			
			checkBox.setTag(selectedEmployee);
			
			checkBox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
				

				@Override
				public void onCheckedChanged(Common3StateCheckBox v, boolean isChecked) {
					
					Object tag = v.getTag();
					
					if(tag == null) {
						return;
					}
					
					EmployeeInfo info = (EmployeeInfo) tag;
					
					if(listener != null) {
						
						// Redrawing after the callback lets every row recompute its enabled and
						// checked state against the updated selection.
						listener.onItemChecked(info, checkMode, checkRequestCode, isChecked);
						notifyDataSetChanged();
					}
				}
			});
			
			// Zeroes only the right padding and keeps the other three sides.
			checkBox.setPadding(checkBox.getPaddingLeft(), checkBox.getPaddingTop(), 0, checkBox.getPaddingBottom());		
			
			layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}
		
		// Row listeners get the employee fetched again from the database by eid, not the list
		// item; if that lookup yields null, taps show an error toast.
		setupRowListeners(convertView, dataManager.getEmployee(selectedEmployee.getEid()));
		
		// The arrow is hidden in every mode, not only when checkboxes are shown.
		layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		
		return convertView;
	}
	
	
	@Override
	public int getChildrenCount(int groupPosition) {
		
		return getNameSet(groupPosition).getList().size();
	}
	
	public NameSet<EmployeeInfo> getNameSet(int groupPosition) {
		
		return groups.get(groupPosition);
	}
	
	/**
	 * Returns one first character per group in group order, matching group positions.
	 */
	public List<String> getFirstChars() {
		
		List<String> results = new ArrayList<String>();
		
		for(NameSet<EmployeeInfo> namset : groups) {
			
			results.add(namset.getFirstChar());
		}
		
		return results;
	}
	
	@Override
	public Object getGroup(int groupPosition) {
		
		return getNameSet(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.view_list_row_organize_div, null);
		}
		
		TextView nameText = (TextView) convertView.findViewById(R.id.organize_div_name);
		nameText.setText(getNameSet(groupPosition).getFirstChar());
		
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}
	
	/**
	 * Only groups not already expanded are expanded.
	 */
	public void expandAllGroups(ExpandableListView listView) {
		
		int groupCount = getGroupCount();
		
		for(int i=0;i<groupCount;i++) {
			
			if(!listView.isGroupExpanded(i)) {
				
				listView.expandGroup(i);
			}			
		}
	}
	
	@Override
	public List<OrgSelectedPerson> getSelectedPersons() {
		
		// Null when there is no host; otherwise the host's own selection list is returned.
		if(host == null) {
			
			return null;
		} else {
			
			return host.getSelectedList();
		}
	}

	
	
	public void setCheckMode(int checkMode) {
		this.checkMode = checkMode;
	}
	
	
	public void setCheckRequestCode(int checkRequestCode) {
		this.checkRequestCode = checkRequestCode;
	}
	
	
	public void setSelectionEnabled(boolean selectionEnabled) {
		
		this.selectionEnabled = selectionEnabled;
	}

	/**
	 * 모든 Groups 지운다
	 */
	public void clearGroups() {

		// Clears the list object in place, so any caller holding the same list reference sees it
		// emptied.
		groups.clear();
	}
	
	private void setupRowListeners(View convertView, EmployeeInfo emp) {
		
		final EmployeeInfo employee = emp;	
		
		final View layout = convertView.findViewById(R.id.organize_member_layout);
		
		layout.findViewById(R.id.organize_list_layout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(employee == null) {
					
					Toast.makeText(context, "에러", Toast.LENGTH_LONG).show();
				} else {
					
					
					// The checkbox is looked up inside the tapped row layout; the tap sets it to
					// the opposite of whether the host already holds this employee's key.
					Common3StateCheckBox checkBox = (Common3StateCheckBox) v.findViewById(R.id.organize_list_check);
					
					if(checkBox.getVisibility() == View.VISIBLE) {
						
						if(host == null) {
							return;
						}
						if(host.containsPerson(OrgSelectActivity.makeSelectionKey(employee))){
							checkBox.setChecked(false);
						} else {
							
							checkBox.setChecked(true);
						}
						
					} else {

						selectEmployee(employee);
					}
					

				}
			}
		});
		
		layout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				
				if(employee == null) {
					
					Toast.makeText(context, "에러", Toast.LENGTH_LONG).show();
				} else {
					
					selectEmployee(employee);
				}

				// Returning true consumes the long press, so no ordinary click is delivered after
				// it.
				return true;
			}
		});
	}

	private void selectEmployee(final EmployeeInfo employee){
		// The listener is told before the profile is reloaded, so it sees the employee's previous
		// profile info.
		if(listener != null) {
			listener.onItemSelected(employee);
		}

		// PID, EID로 프로필 정보를 다시 불러온다
		employee.setProfileInfo(OrganizeHelper.getInstance(context).findProfile(employee.getPid(), employee.getEid()));

		// Without a host only the listener call and profile reload take effect.
		if(host == null) {
			return;
		}

		// In any nonzero mode the employee is added to the host's selection and rows redraw before
		// startEmployeeSelect runs.
		if(checkMode != 0) {

			host.updateSelection(context, employee, checkMode, checkRequestCode, true);
			notifyDataSetChanged();
		}

		host.startEmployeeSelect(employee, true);
	}
}
