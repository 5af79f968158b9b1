/*
 * Lists the companies for the organization screen and, when one is picked, saves it as the chosen
 * company and asks the parent organization fragment to open a department view for it. onCreate2
 * checks the session first, then loads the saved company id and the company list, then builds the
 * list with the saved company marked and scrolled into view. The work on selection happens in the
 * adapter's listener, which relies on getParentBase() being an OrganizeFragment.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.CompanySelectAdapter;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectionListener;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;

public class CompanyListFragment extends BaseFragment {

	private String companyCid;
	private ArrayList<CompInfo> companyList;

	public CompanyListFragment() {
		this.setFragmentTag(IntentActions.ORG_COMPANY_LIST);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		BizboxNextApplication app = (BizboxNextApplication) getHostActivity().getApplicationContext();
		// If the session check fails, the method returns before a layout is set, so
		// loadCompanyData and setupList never run.
		boolean isValidSession = app.checkSessionData(getHostActivity());
		if(!isValidSession){
			return;
		}

		setContentView(R.layout.activity_organize_comp);
		
		loadCompanyData();
		setupList();
	}

	private void loadCompanyData() {
		
		// The saved company id is later matched against each company's cid to choose the row that
		// is marked and scrolled to.
		companyCid = PreferenceStore.getInstance(getHostActivity()).getOrgComp();
		companyList = BizboxNextApplication.getCompInfoList(nextSContext, getHostActivity());
	}

	private void setupList() {

		CommonSwipeListView list = (CommonSwipeListView) findView(R.id.list);
		CompanySelectAdapter adapter = new CompanySelectAdapter(getHostActivity(), R.layout.view_list_row_organize_comp, companyList);
		adapter.setListener(new SelectionListener<CompInfo>() {
			@Override
			public void onItemSelected(CompInfo item) {
				PreferenceStore.getInstance(getHostActivity()).setOrgComp(item.getCid());
				// With no parent fragment, a click only stores the chosen company in preferences
				// and no department view opens.
				OrganizeFragment fragment = (OrganizeFragment) getParentBase();
				if (fragment != null) {
					fragment.setSortKey(item.getCid());
					OrganizeHelper helper = OrganizeHelper.getInstance(getHostActivity(), OrganizeHelper.getMode());
					// For the user's own company open their department, otherwise the company root
					PartInfo target = item.getCid().equals(nextSContext.getCompSeq()) ? helper.findPartById(nextSContext.getDeptSeq()) : helper.findPartByCode(item.getCid());
					// The chosen part goes into the fragment's argument bundle under
					// "target_data", and that same bundle is passed to showContent for the
					// department view.
					Bundle b = getArgumentBundle();
					b.putParcelable("target_data", target);
					fragment.showContent(IntentActions.ORG_DEPT, b);
				}
			}

			@Override
			public void onItemChecked(CompInfo item, int id, int position, boolean isChecked) {

			}
		});
		// idx counts only non-null entries before the match: for [A, null, B] with B saved, A
		// raises it to 1, null is skipped and B breaks, giving 1; with no match it ends at the
		// number of non-null entries.
		int idx = 0;
		for (CompInfo comp : companyList) {
			if (comp == null) {
				continue;
			}
			if (companyCid.equals(comp.getCid())) {
				break;
			}
			idx++;
		}
		adapter.setSelectedCid(companyCid);
		list.setListAdapter(adapter);
		list.getSwipeMenuListView().setSelection(idx);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}
	
	@Override
	public void onRequestStarted(final BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(final BaseRequest request, final GatewayResponse response) {
	}
}
