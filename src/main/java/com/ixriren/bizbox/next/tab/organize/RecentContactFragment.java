/*
 * Lists recent contacts for the companies in the application's company list and passes taps and
 * checks to the host OrgSelectActivity. onCreate2 reads the selection type, mode and flag from the
 * argument bundle, then setupAdapter filters the contacts and builds the adapter once. Later
 * onInitData calls only redraw the same rows and do not query OrganizeHelper again. A tap may
 * record a selection and always asks for the employee detail screen.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;
import android.widget.ListView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.RecentContactAdapter;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectionListener;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.RecentContactSet;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.List;

public class RecentContactFragment extends BaseFragment {
	
	private int selectType = 0;// 선택 타입
	/**
	 * The default is replaced in onCreate2 by the bundle value, which is 0 when the key is absent.
	 */
	private int selectMode = 1001;
	
	/**
	 * Read from the bundle but not given to the adapter here.
	 */
	private boolean fromOrg;
	private RecentContactAdapter adapter;
	
	public RecentContactFragment() {
		setFragmentTag(IntentActions.ORGANIZE_RECENT_CONTACT);
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.fragment_organize_recent_contact);
		
		Bundle b = getArgumentBundle();
		selectType = b.getInt("select_type");
        selectMode = b.getInt("select_mode");
        fromOrg = b.getBoolean("from_org");
		
		setupAdapter();
	}
	
	private void setupAdapter() {
		OrganizeHelper helper = OrganizeHelper.getInstance(getHostActivity(), OrganizeHelper.getMode());
		ListView listView = (ListView)findView(R.id.lv_organize_recent_contact);
		List<RecentContactSet> recentContactList = helper.getRecentContacts(getHostActivity());
		List<CompInfo> compInfoList = BizboxNextApplication.getCompInfoList(nextSContext, getHostActivity());
		List<RecentContactSet> finalList = new ArrayList<RecentContactSet>();
		
		if(!recentContactList.isEmpty()) {
			//최근 연락처 리스트의 아이템은 겸직을 포함하지 않기때문에 하나씩만 가져와서 비교하여 가지고 있는 cid를 표시
			//getList()의 가장 첫번재 아이템으로 하여 비교한다.
			for(CompInfo comp : compInfoList) {
				// Companies form the outer loop, so the result is ordered by company and then by
				// recency. For example, companies [A, B] and contacts [b1, a1, a2] give [a1, a2,
				// b1]. A contact is added once for every company whose cid matches.
				for(int i = 0; i < recentContactList.size(); i++) {
					if(recentContactList.get(i).getList().get(0).getCid().equals(comp.getCid())) {
						finalList.add(recentContactList.get(i));
					}
				}
			}
		}
		
		// finalList stays empty when there are no recent contacts or none match a company.
		adapter = new RecentContactAdapter(getHostActivity(), R.layout.view_list_row_organize_recent_contact, finalList);
		adapter.setListener(new SelectionListener<EmployeeInfo>() {
			@Override
			public void onItemSelected(EmployeeInfo item) {
				onEmployeeSelected(item);
			}

			@Override
			public void onItemChecked(EmployeeInfo item, int type, int mode, boolean checked) {
				OrgSelectActivity activity = (OrgSelectActivity) getHostActivity();
				if (activity == null) {
					return;
				}
				// The fragment's selectMode is forwarded instead of the callback's mode argument.
				activity.updateSelection(getHostActivity(), item, type, selectMode, checked);
				if (selectMode == 1000) {
					if (activity.isSelectionEmpty()) {
						return;
					}
				}
			}
		});
		adapter.setSelectionMode(selectType);
        adapter.setRequestCode(selectMode);
		listView.setAdapter(adapter);
		// Scrolls to the first row after any header views.
		listView.setSelection(listView.getHeaderViewsCount());
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.handleResponseWithFragment(request, response, this);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		
	}

	@Override
	public void onInitData(Bundle intent) {
		// Only redraws, for example to refresh check states after the selection changed elsewhere;
		// the contact list itself is not rebuilt.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	
	private void onEmployeeSelected(EmployeeInfo info) {
        if (info == null) {
            return;
        }

        OrgSelectActivity activity = (OrgSelectActivity) getHostActivity();
        if (activity == null) {
            return;
        }

        // Only a nonzero selectType makes a tap also record a checked selection.
        if (selectType != 0) {
            activity.updateSelection(getHostActivity(), info, selectType, selectMode, true);
            adapter.notifyDataSetChanged();
        }

        Bundle b = new Bundle();
        b.putParcelable("data", info);

        // Sent for every non-null employee while the host activity exists.
        sendMessage(IntentActions.ORGANIZE_EMPLOYEE_DETAIL, b);
    }
}
