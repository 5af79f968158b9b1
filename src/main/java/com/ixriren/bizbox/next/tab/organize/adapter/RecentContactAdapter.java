/*
 * Binds recent-contact sets into list rows through BaseListAdapter. Each row shows the set's title
 * and the first employee's picture, plus either the set's path or its member count. In selection
 * modes other than 0 and 4, a checkbox mirrors the OrgSelectActivity's selection and is disabled
 * when the first employee's company or any parent part is already selected. Taps toggle the
 * checkbox in those modes and select otherwise. Tapping the picture or long-pressing the row
 * always reports a plain selection to the SelectionListener.
 */
package com.ixriren.bizbox.next.tab.organize.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.OrgSelectActivity;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.RecentContactSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class RecentContactAdapter extends BaseListAdapter<RecentContactSet> implements SelectedPersonProvider {
	private int selectionMode = 0;
	private int requestCode = 1001;

	private SelectionListener<EmployeeInfo> listener;

	private Context context;
	private ProfileImageLoader profileImageLoader;

	private OrgSelectActivity activity;

	public RecentContactAdapter(Context context, int layoutRes, List<RecentContactSet> list) {
		super(context, layoutRes, list);
		// The cast requires the context to be an OrgSelectActivity; any other context fails here.
		activity = (OrgSelectActivity) context;
		this.context = context;

		profileImageLoader = new ProfileImageLoader(this.context, R.drawable.talk_profil_no_img_80);
	}

	public void setListener(SelectionListener<EmployeeInfo> listener) {
		this.listener = listener;
	}

	@Override
	public List<OrgSelectedPerson> getSelectedPersons() {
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

	@Override
	public void bindView(int position, RecentContactSet dataItem, View convertView, ViewGroup parent) {
		View v = convertView;
		final View layout = v.findViewById(R.id.organize_member_layout);
		TextView name = (TextView) layout.findViewById(R.id.organize_list_name);
		name.setText(dataItem.getTitle());

		TextView partName = (TextView) layout.findViewById(R.id.organize_list_part);
		TextView cntView = (TextView) layout.findViewById(R.id.organize_list_part_cnt);

		// The picture, checkbox and handlers all use the set's first employee, so each set needs
		// at least one entry.
		final EmployeeInfo emp = dataItem.getList().get(0);

		RoundedCornerImageView imgv = (RoundedCornerImageView) layout.findViewById(R.id.organize_list_image);
		imgv.setBorder(getContext().getResources().getColor(R.color.linecol9),
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						0.5f, getContext().getResources().getDisplayMetrics()));

		// 프로필 이미지 로딩
		if(emp.getProfileInfo() == null) {
			// A missing profile is looked up by part id and employee id, then stored on the
			// employee so later binds skip the lookup.
			emp.setProfileInfo(OrganizeHelper.getInstance(context, OrganizeHelper.getMode()).findProfile(emp.getPid(), emp.getEid()));
		}
		profileImageLoader.displayResource(imgv);
		if(emp.getProfileInfo() != null && emp.getProfileInfo().getPicFileId() != null) {
			profileImageLoader.load(imgv, emp.getEid(), emp.getProfileInfo().getPicFileId());
		} else {
			imgv.setImageResource(R.drawable.talk_profil_no_img_80);
		}

		// The employee is kept as the view's tag, so a click on a reused row reports the employee
		// bound most recently.
		imgv.setTag(emp);
		imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final EmployeeInfo tagEmp = (EmployeeInfo) v.getTag();
				if (tagEmp == null) {
					return;
				}
				notifySelected(tagEmp);
			}
		});

		// Sets with more than one member show the count instead of the path; for example, a count
		// of 3 shows "3" and hides the part name.
		if (dataItem.getCount() > 1) {
			partName.setVisibility(View.GONE);
			cntView.setVisibility(View.VISIBLE);
			cntView.setText(Integer.toString(dataItem.getCount()));
		} else {
			cntView.setVisibility(View.GONE);
			partName.setVisibility(View.VISIBLE);
			partName.setText(dataItem.getPath());
		}

		Common3StateCheckBox check = (Common3StateCheckBox) layout.findViewById(R.id.organize_list_check);
		if(selectionMode != 0 && selectionMode != 4) {
			check.setVisibility(View.VISIBLE);

			check.setEnabled(true);
			// The listener is cleared before the state is set, so restoring the state does not
			// report a change.
			check.setOnCheckedChangeListener(null);

			boolean selected = false;
			OrganizeHelper profileInfoStore = OrganizeHelper.getInstance(context);

			// The company is looked up from the store by id and checked against the selection
			// before the part chain is checked.
			CompInfo comp = profileInfoStore.getCompany(emp.getCid());
			if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(comp))) {
				// 회사 선택한 사람과 중복
				selected = true;
			} else {
				// 기존 선택한 사용자 필터링
				PartInfo part = profileInfoStore.findPartById(emp.getPid());

				// 상위 부서 체크
				ArrayList<PartInfo> parentList = profileInfoStore.findParentParts(part.getCid(), part);
				for (PartInfo p : parentList) {
					if (activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(p))) {
						selected = true;
						break;
					}
				}
			}

			if(selected) {
				check.setEnabled(false);
			} else if(activity != null && activity.containsPerson(OrgSelectActivity.makeSelectionKey(emp))) {
				check.setChecked(true);
			} else {
				check.setChecked(false);
			}

			// This listener is attached after the state is set. It reports through onItemChecked
			// and refreshes only when a listener exists.
			check.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {

				@Override
				public void onCheckedChanged(Common3StateCheckBox cbox, boolean selected) {
					if(listener != null) {
						listener.onItemChecked(emp, selectionMode, requestCode, selected);
						notifyDataSetChanged();
					}
				}
			});

			check.setPadding(check.getPaddingLeft(), check.getPaddingTop(), 0, check.getPaddingBottom());
			layout.findViewById(R.id.organize_list_arrow).setVisibility(View.GONE);
		}
		bindItemEvents(v, emp);
	}

	private void bindItemEvents(View v, final EmployeeInfo emp) {
		final View memberLayout = v.findViewById(R.id.organize_member_layout);

		// Taps are bound to the inner list layout, while the long press below is bound to the
		// whole member layout.
		memberLayout.findViewById(R.id.organize_list_layout).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (emp == null) {
					return;
				}

				Common3StateCheckBox checkBox = (Common3StateCheckBox) memberLayout
						.findViewById(R.id.organize_list_check);
				if (selectionMode != 0 && selectionMode != 4) {
					if (activity == null) {
						return;
					}

					if (activity.containsPerson(OrgSelectActivity.makeSelectionKey(emp))) {
						checkBox.setChecked(false);
					} else {
						checkBox.setChecked(true);
					}
				} else {
					notifySelected(emp);
				}
			}
		});

		// A long press reports a plain selection in every mode, even when checkboxes are shown.
		memberLayout.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				if (emp == null) {
					return true;
				}

				notifySelected(emp);
				return true;
			}
		});
	}

	private void notifySelected(EmployeeInfo mi) {
		if (listener != null) {
			listener.onItemSelected(mi);
			this.notifyDataSetChanged();
		}
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}
}
