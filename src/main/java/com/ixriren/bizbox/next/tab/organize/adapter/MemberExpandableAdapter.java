/*
 * Shows employees in an ExpandableListView, grouped under one heading per NameSet, which supplies
 * the heading text via getFirstChar. Each child row shows name with duty position, path and
 * profile picture. In selection modes other than 0 and 4, a tri-state checkbox mirrors the hosting
 * OrgSelectActivity's selection. The checkbox is disabled when the employee's company or any
 * parent part is already selected. Checkbox changes and plain taps go to the SelectionListener,
 * and the adapter refreshes after each report. The constructor casts its context to
 * OrgSelectActivity, so any other context fails there.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.organize.OrgSelectActivity;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.IndexScrollBar;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class MemberExpandableAdapter extends BaseExpandableListAdapter implements SelectedPersonProvider {
	private Context context;
	private LayoutInflater inflater;

	/**
	 * Group position indexes this list and child position indexes the chosen NameSet's own list,
	 * so both must stay in range for every lookup below.
	 */
	private List<NameSet<EmployeeInfo>> groups;

	private int layoutRes;

	private IndexScrollBar scrollBar = null;

	/**
	 * Modes 0 and 4 hide the checkbox and report plain selections; any other value shows
	 * checkboxes and reports through onItemChecked along with requestCode.
	 */
	private int selectionMode = 0;
	private int requestCode = 1001;
	private boolean multiSelect = false;

	private SelectionListener<EmployeeInfo> listener;

	/**
	 * Holds the shared selection that every row's checkbox state is read from.
	 */
	private OrgSelectActivity activity;

	private OrganizeHelper profileInfoStore;
	private ProfileImageLoader profileImageLoader;

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		return getGroupItem(groupPosition);
	}

	public MemberExpandableAdapter(Context context, int layoutRes,
								   List<NameSet<EmployeeInfo>> groups) {
		activity = (OrgSelectActivity) context;
		this.context = context;
		this.groups = groups;
		this.layoutRes = layoutRes;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);


		// The no-image drawable is handed to the loader here and also set directly on rows without
		// a picture id.
		profileImageLoader = new ProfileImageLoader(this.context,
				R.drawable.talk_profil_no_img_80);
		profileInfoStore = OrganizeHelper.getInstance(this.context,
				OrganizeHelper.getMode());
	}

	public Context getContext() {
		return context;
	}

	public void setScrollBar(IndexScrollBar bar) {
		this.scrollBar = bar;

		if(this.scrollBar == null) {
			return;
		}

		// Rebinding is posted to the bar's queue rather than run now, so rows are redrawn on a
		// later pass and can read the bar's width for their right padding.
		this.scrollBar.post(new Runnable() {

			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}

	public void setListener(SelectionListener<EmployeeInfo> listener) {
		this.listener = listener;
	}

	public EmployeeInfo getChildItem(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getListItem(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are child positions, so they are only unique within one group.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
							 boolean isLastChild, View convertView, ViewGroup parent) {
		View v = null;

		EmployeeInfo item = getChildItem(groupPosition, childPosition);
		// A null entry yields no row view at all.
		if (item == null) {
			return null;
		}

		// item is EmployeeInfo
		if (item instanceof EmployeeInfo) {
			final EmployeeInfo dataItem = item;
			// Reused row views keep whatever was set on them before, so each branch below must set
			// every value it depends on.
			if (convertView != null) {
				v = convertView;
			} else {
				v = inflater.inflate(layoutRes, null);
			}

			// 마지막 그룹이 아닌 그룹의 마지막 아이템 하단 라인 숨김
			if (groupPosition < getGroupCount() - 1 && childPosition == (getChildrenCount(groupPosition) - 1)) {
				v.findViewById(R.id.view_w_line).setVisibility(View.GONE);
			}

			final View layout = v.findViewById(R.id.organize_member_layout);
			TextView name = (TextView) layout.findViewById(R.id.organize_list_name);
			name.setText(dataItem.getEname() + " " + dataItem.getCustomDutyPosition(getContext()));

			if(StringUtils.isNotEmpty(dataItem.getPath_nm())) {
				TextView path = (TextView) layout.findViewById(R.id.organize_list_part);
				path.setText(dataItem.getPath_nm());
			} else {
				((TextView) layout.findViewById(R.id.organize_list_part)).setText("");
			}

			RoundedCornerImageView imgv = (RoundedCornerImageView) layout.findViewById(R.id.organize_list_image);
			imgv.setBorder(context.getResources().getColor(R.color.linecol9),
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
							0.5f, context.getResources().getDisplayMetrics()));

			// 프로필 이미지 로딩
			if(dataItem.getProfileInfo() == null) {
				dataItem.loadProfileInfo(context);
			}
			// The loader is told about the view first; then it either loads the picture by
			// employee id and file id, or the view falls back to the default image.
			profileImageLoader.displayResource(imgv);
			if (dataItem.getProfileInfo() != null && dataItem.getProfileInfo().getPicFileId() != null) {
				profileImageLoader.load(imgv, dataItem.getEid(), dataItem.getProfileInfo().getPicFileId());
			} else {
				imgv.setImageResource(R.drawable.talk_profil_no_img_80);
			}

			Common3StateCheckBox check = (Common3StateCheckBox) layout.findViewById(R.id.organize_list_check);
			View arrow = layout.findViewById(R.id.organize_list_arrow);
			if (selectionMode != 0 && selectionMode != 4) {
				int paddingRight = layout.getPaddingRight();
				if (scrollBar != null) {
					// 인덱스 스크롤바와 겹치지 않도록 오른쪽 여백 계산
					if (layout.getPaddingRight() > scrollBar.getWidth()) {
						paddingRight = layout.getPaddingRight();
					} else {
						paddingRight = scrollBar.getWidth();
					}

					layout.setPadding(layout.getPaddingLeft(), layout.getPaddingTop(), paddingRight, layout.getPaddingBottom());
				} // end if.

				check.setVisibility(View.VISIBLE);
				arrow.setVisibility(View.GONE);

				// The listener is removed before the state is set, so restoring a recycled row's
				// check does not report a change to the SelectionListener.
				check.setOnCheckedChangeListener(null);
				check.setEnabled(true);

				// 기존 선택한 사용자 필터링
				CompInfo comp = new CompInfo(dataItem.getCid(), null);
				boolean selected = false;
				if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(comp))) {
					// 회사 선택한 사람과 중복
					selected = true;
				} else {
					// The employee's own part is rebuilt from its company, part id and part name,
					// and the store walks up from it to find each parent part.
					PartInfo part = new PartInfo(dataItem.getCid(), dataItem.getPid(), dataItem.getPname(), 0, 0);
					// 상위 부서 체크
					ArrayList<PartInfo> parentList = profileInfoStore.findParentParts(part.getCid(), part);
					for (PartInfo p : parentList) {
						if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(p))) {
							selected = true;
							break;
						}
					}
				}

				// A covered employee is only disabled; its checked state is left as the recycled
				// view had it.
				if(selected) {
					check.setEnabled(false);
				} else if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(dataItem))) {
					check.setChecked(true);
				} else {
					check.setChecked(false);
				} // end if.

				// This listener is attached only after the state above is set. It reports the
				// change with the current mode and request code, then refreshes so other rows can
				// re-evaluate coverage.
				check.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {

					@Override
					public void onCheckedChanged(Common3StateCheckBox cbox, boolean selected) {
						if (listener != null) {
							listener.onItemChecked(dataItem, selectionMode, requestCode, selected);
							notifyDataSetChanged();
						}
					}
				});

				check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());

				layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
			}
			// Tap and long-press handlers are bound on every row, in all modes.
			bindItemEvents(v, dataItem);
		} // end if.

		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGroupItem(groupPosition).getList().size();
	}

	public NameSet<EmployeeInfo> getGroupItem(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Headings come out in group order, so index i matches group position i.
	 */
	public List<String> getFirstChars() {
		List<String> list = new ArrayList<>();

		for (NameSet<EmployeeInfo> set : groups) {
			list.add(set.getFirstChar());
		}

		return list;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		View v = null;
		if (convertView == null) {
			v = inflater.inflate(R.layout.view_list_row_organize_div, null);
		} else {
			v = convertView;
		}

		TextView title = (TextView) v.findViewById(R.id.organize_div_name);
		title.setText(getGroupItem(groupPosition).getFirstChar());

		return v;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only collapsed groups are expanded, so groups that are already open are left alone.
	 */
	public void expandAllGroups(ExpandableListView v) {
		int count = getGroupCount();
		for (int i = 0; i < count; i++) {
			if (!v.isGroupExpanded(i)) {
				v.expandGroup(i);
			}
		}
	}

	@Override
	public List<OrgSelectedPerson> getSelectedPersons() {
		// Without a hosting activity there is no selection list, and callers get null.
		if (activity == null) {
			return null;
		}

		return activity.getSelectedList();
	}

	public void setSelectionMode(int mode) {
		this.selectionMode = mode;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public void setMultiSelect(boolean b) {
		this.multiSelect = b;
	}

	/**
	 * Tapping in a selection mode toggles the checkbox, whose listener reports the change; modes 0
	 * and 4 report a plain selection instead.
	 */
	private void bindItemEvents(View v, final EmployeeInfo employee) {
		final View memberLayout = v.findViewById(R.id.organize_member_layout);
		memberLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (employee == null) {
					return;
				}

				Common3StateCheckBox checkBox = (Common3StateCheckBox) memberLayout
						.findViewById(R.id.organize_list_check);
				if (selectionMode != 0 && selectionMode != 4) {
					if (activity == null) {
						return;
					}

					// The toggle follows the activity's selection, not the checkbox's current
					// state.
					if (activity.containsPerson(OrgSelectActivity.makeSelectionKey(employee))) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				} else {
					notifySelected(employee);
				}
			}
		});

		memberLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (employee == null) {
					return false;
				}

				// A long press in any mode except 0 opens the employee detail screen, passing the
				// employee as the "data" extra; the press is consumed in every mode.
				if (selectionMode != 0) {
					Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", employee);
					getContext().startActivity(intent);
				}

				return true;
			}
		});
	}

	/**
	 * Nothing is refreshed when no listener is set.
	 */
	private void notifySelected(EmployeeInfo mi) {
		if (listener != null) {
			listener.onItemSelected(mi);
			this.notifyDataSetChanged();
		}
	}
}
