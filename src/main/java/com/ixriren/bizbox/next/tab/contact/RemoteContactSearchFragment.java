/*
 * Searches a remote address book within one group and lets the user tick contacts, then hands the
 * ticked set back to the enclosing RemoteContactFragment. onCreate2 reads the contact type, the
 * group and any earlier picks from the arguments, then initViews wires the list, search box,
 * target tabs and back arrow. search builds an AddrSearchRequest from contactType, the checked tab
 * and the typed word. onRequestSuccess fills the adapter and stores the page number and sync value
 * that the next load-more request sends back. The selectedContacts map, keyed by UId, is shared by
 * the tap handler, the row check marks and the result lists.
 */
package com.ixriren.bizbox.next.tab.contact;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.contact.data.AddrListData;
import com.ixriren.bizbox.next.tab.contact.request.AddrSearchRequest;
import com.ixriren.bizbox.next.tab.contact.response.AddrListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RemoteContactSearchFragment extends BaseFragment {

	/**
	 * Contacts passed in through the arguments; used only to seed selectedContacts.
	 */
	private ArrayList<AddrListData> selectedContactList = null;

	private AddrGroupListData selectedGroup;

	private EditText searchEditText;
	private ContactListAdapter adapter;
	/**
	 * Keyed by UId, so a contact can be picked once; a duplicate UId in the incoming list keeps
	 * the last entry, and the returned list follows HashMap order, not pick order.
	 */
	private HashMap<String, AddrListData> selectedContacts = new HashMap<String, AddrListData>();
	/**
	 * Defaults to 100 when the arguments omit extra_contact_type; any other value leaves both fax
	 * and e-mail tabs as laid out.
	 */
	private int contactType = 100;
	/**
	 * Starts on the "all" tab and, with contactType, picks the search target.
	 */
	private int checkedViewId = R.id.ll_search_check_all;
	/**
	 * Page of the last successful search; load more asks for currentPage + 1.
	 */
	private int currentPage = 1;
	
	public RemoteContactSearchFragment() {
		setFragmentTag(IntentActions.REMOTE_CONTACT_SEARCH);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		// A failed session check returns before the layout is set, so initViews never runs and the
		// view fields stay null.
		if(!((BizboxNextApplication)getActivity().getApplicationContext()).checkSessionData(getActivity())) {
			return;
		}
		
		setContentView(R.layout.fragment_remote_contact_search);

		Bundle extras = getArguments();
		// getArguments must not be null here; each key is optional.
		if(extras.containsKey("extra_contact_type")) {
			contactType = extras.getInt("extra_contact_type", 100);
		}
		
		if(extras.containsKey("extra_selected_group_info")) {
			
			try {
				// A parse failure is only printed and leaves selectedGroup null.
				selectedGroup = JsonUtils.fromJson(extras.getString("extra_selected_group_info"), AddrGroupListData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if(extras.containsKey("extra_selected_contact_list_data")) {
			selectedContactList = extras.getParcelableArrayList("extra_selected_contact_list_data");
		}

		// Seeding the map makes earlier picks show as checked and keeps them in the result even if
		// no search shows them again.
		if(selectedContactList != null) {
			for(AddrListData ad : selectedContactList) {
				selectedContacts.put(ad.getUId(), ad);
			}
		}
		initViews();
	}

	private void initViews() {
		adapter = new ContactListAdapter(getActivity(), R.layout.view_list_row_remote_contact, new ArrayList<AddrListData>());
		CommonSwipeListView lv = (CommonSwipeListView) findView(R.id.lv_remote_contact);
		lv.setListAdapter(adapter);
		lv.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Pull to refresh restarts from page 1 with sync value "0".
				search(false);

			}

			@Override
			public void onLoadMore() {
				// reverseOrder holds the last response's hasMore, so load more only requests
				// another page when the server reported one.
				if(adapter.isReverseOrder()) {
					search(true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AddrListData selectedContact = (AddrListData) parent.getItemAtPosition(position);
				if(selectedContact == null) return;
				
				// Toggle the selection of the tapped contact
				if(selectedContacts.containsKey(selectedContact.getUId())) {
					selectedContacts.remove(selectedContact.getUId());
				} else {
					selectedContacts.put(selectedContact.getUId(), selectedContact);
				}
				
				// Redraws rows so every check mark matches the map again.
				adapter.notifyDataSetChanged();
			}
		});

		EditClearTextBox searchBox = (EditClearTextBox) findView(R.id.tv_search_word);
		searchEditText = searchBox.getEditText();
		searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void onClearClicked() {
				// Clearing the text empties the results but keeps the current picks.
				adapter.clear();
			}

			@Override
			public void onSearchAction(int id) {
				// Only the search key on the soft keyboard starts a search; typing alone does
				// nothing.
				if (id == EditorInfo.IME_ACTION_SEARCH) {
					KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
					search(false);
				}
			}
		});

		final GroupLinearLayout searchTab = (GroupLinearLayout) findView(R.id.gll_search_tab);
		View faxLayout = searchTab.findViewById(R.id.ll_search_fax_num);
		View emailLayout = searchTab.findViewById(R.id.ll_search_email);

		// 100: fax contacts, 101: e-mail contacts
		if (contactType == 100) {
			faxLayout.setVisibility(View.VISIBLE);
			emailLayout.setVisibility(View.GONE);
		} else if (contactType == 101) {
			faxLayout.setVisibility(View.GONE);
			emailLayout.setVisibility(View.VISIBLE);
		}

		searchTab.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup group, View checkedView) {
				// Switching tab discards results from the previous target; no search runs until
				// the user asks again, which then uses the new checkedViewId.
				adapter.clear();
				adapter.notifyDataSetInvalidated();
				checkedViewId = checkedView.getId();
			}
		});

		findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow returns the current picks without the confirm flag and without
				// checking for an empty selection.
				returnSelectedContacts();
			}
		});
	}

	/**
	 * Maps contactType and the checked tab id to a target, e.g. type 101 with the e-mail tab gives
	 * SearchTarget.email; an id that no case matches leaves the target null.
	 */
	private void search(boolean isReverseOrder) {

		AddrSearchRequest.SearchTarget searchTarget = null;

		if (contactType == 100) {
			switch (checkedViewId) {
				case R.id.ll_search_check_all:
					searchTarget = AddrSearchRequest.SearchTarget.all;
					break;
				case R.id.ll_search_fax_num:
					searchTarget = AddrSearchRequest.SearchTarget.fax;
					break;
				case R.id.ll_search_group:
					searchTarget = AddrSearchRequest.SearchTarget.comp;
					break;
				case R.id.ll_search_name:
					searchTarget = AddrSearchRequest.SearchTarget.name;
					break;
			}
		} else if (contactType == 101) {
			switch (checkedViewId) {
				case R.id.ll_search_check_all:
					searchTarget = AddrSearchRequest.SearchTarget.all;
					break;
				case R.id.ll_search_email:
					searchTarget = AddrSearchRequest.SearchTarget.email;
					break;
				case R.id.ll_search_group:
					searchTarget = AddrSearchRequest.SearchTarget.comp;
					break;
				case R.id.ll_search_name:
					searchTarget = AddrSearchRequest.SearchTarget.name;
					break;
			}
		}

		// Uses the chosen group's sequence and the search box text at the moment of the call.
		AddrSearchRequest request = new AddrSearchRequest(nextSContext, selectedGroup.getAddrGroupSeq(), searchTarget, searchEditText.getText().toString());
		// Continue from the next page when more results are available, otherwise start over
		if(isReverseOrder) {
			request.setPageNum(currentPage + 1);
			// Sends back the sync value onRequestSuccess stored from the previous response.
			request.setSyncTime(adapter.getSelectedValue());
		} else {
			request.setPageNum(1);
			request.setSyncTime("0");
		}
		// The result comes back through onRequestSuccess or onRequestError below.
		requestWithProgress(request);
	}

	@Override
	public void onInitData(Bundle data) {

	}

	@Override
	public void onEditItemClick(int position) {
		// Position 2 cancels, position 4 confirms; every other position goes to the base class.
		switch (position) {
			case 2:
				goBack();
				break;
			case 4:
				confirmSelection();
				break;
			default:
				super.onEditItemClick(position);
				break;
		}
	}

	/**
	 * Refuses an empty selection with a dialog; otherwise moves the parent back first and then
	 * passes it the picks plus SEARCH_RESULT_COMFIRM 0 through onInitData.
	 */
	private void confirmSelection() {
		if(selectedContacts.isEmpty()) {
			DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select, new Object[]{getString(R.string.btn_server_address)}));
			return;
		}
		
		if(getParentFragment() instanceof RemoteContactFragment) {
			RemoteContactFragment parentFragment = (RemoteContactFragment) getParentFragment();
			Bundle data = new Bundle();
			parentFragment.navigateBack();
			
			// Copies the map values into a fresh list for the Bundle.
			ArrayList<AddrListData> result = new ArrayList<AddrListData>();
			for(AddrListData selected :  selectedContacts.values()) {
				result.add(selected);
			}
			data.putParcelableArrayList("extra_selected_contact_list_data", result);
			data.putInt("SEARCH_RESULT_COMFIRM", 0);
			
			parentFragment.onInitData(data);
		}
	}

	/**
	 * Cancels: the parent moves back and finishes, and no selection is handed over.
	 */
	private void goBack() {
		if(getParentFragment() instanceof RemoteContactFragment) {
			RemoteContactFragment parentFragment = (RemoteContactFragment) getParentFragment();
			parentFragment.navigateBack();
			parentFragment.finishFragment();
			
		}
	}

	/**
	 * Same hand-over as confirmSelection but without the confirm key, so the parent can tell a
	 * plain return from a confirm.
	 */
	private void returnSelectedContacts() {
		if(getParentFragment() instanceof RemoteContactFragment) {
			RemoteContactFragment parentFragment = (RemoteContactFragment) getParentFragment();
			parentFragment.navigateBack();
			Bundle data = new Bundle();
			ArrayList<AddrListData> result = new ArrayList<AddrListData>();
			for(AddrListData selected :  selectedContacts.values()) {
				result.add(selected);
			}
			data.putParcelableArrayList("extra_selected_contact_list_data", result);
			parentFragment.onInitData(data);
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgress();
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Progress is hidden for every response, before the request id is checked.
		hideProgress(true);
		// Search results for request "P231" are handled in this callback: the list is
		// filled, paging state updated, and an empty list reported.
		if("P231".equals(request.getPid())) {
			AddrSearchRequest searchRequest = (AddrSearchRequest) request;
			AddrListResponse contactListResponse = (AddrListResponse) response;
			// An initial sync clears old rows so a fresh search replaces the list rather than
			// appending to it.
			if(searchRequest.isInitialSync()) {
				adapter.clear();
			}

			List<AddrListData> resultList = contactListResponse.getAddrList();
			if(resultList != null && !resultList.isEmpty()) {
				adapter.addAll(resultList);
				// An empty or missing page ends paging, so load more stops requesting.
				adapter.setReverseOrder(contactListResponse.hasMore());
			} else {
				adapter.setReverseOrder(false);
			}

			// Taken from the request, e.g. load more after page 1 asks for 2 and on success
			// currentPage becomes 2; a failed request leaves it unchanged.
			currentPage = searchRequest.getPageNum();
			adapter.setSelectedValue(contactListResponse.getSyncTime());

			adapter.notifyDataSetChanged();

			// Tests the whole adapter, so an empty later page after earlier results shows no
			// dialog.
			if(adapter.isEmpty()) {
				DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
				return;
			}
		}
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Hides progress before the base class handles the error.
		hideProgress(true);
		super.onRequestError(request, response);
	}

	/**
	 * Keeps the paging flag and last sync value next to the rows, so search and the load-more
	 * check can read them.
	 */
	class ContactListAdapter extends BaseListAdapter<AddrListData> {
		/**
		 * True while the last response reported more pages.
		 */
		private boolean reverseOrder = false;
		/**
		 * "0" until the first response sets a sync value.
		 */
		private String selectedValue = "0";

		public ContactListAdapter(Context context, int resLayoutId, List<AddrListData> arrayList) {
			super(context, resLayoutId, arrayList);
		}

		@Override
		public void bindView(int position, AddrListData item, View view, ViewGroup viewGroup) {
			TextView groupView = (TextView) view.findViewById(R.id.group);
			TextView subjectView = (TextView) view.findViewById(R.id.subject);
			TextView contentView = (TextView) view.findViewById(R.id.content);

			if (contactType == 100) {
				item.setAddrListDataType(AddrListData.AddrListDataType.FAX);
				groupView.setText(item.getAddr_group_nm());
				contentView.setText(item.getEmp_fax());
				subjectView.setText(item.getEmp_nm());
			} else if (contactType == 101) {
				item.setAddrListDataType(AddrListData.AddrListDataType.MAIL);
				groupView.setText(item.getAddr_group_nm());
				contentView.setText(item.getEmp_email());
				subjectView.setText(item.getEmp_nm());
			} else {
				item.setAddrListDataType(AddrListData.AddrListDataType.ALL);
				groupView.setText(item.getAddr_group_nm());
				subjectView.setText(item.getEmp_nm());
				contentView.setText(item.getComp_nm());
			}

			String id = item.getUId();
			
			View selectContactView = view.findViewById(R.id.iv_check);
			selectContactView.setVisibility(View.VISIBLE);
			// The check mark shows whether the row's UId is in selectedContacts, so it stays right
			// after paging or redraws.
			selectContactView.setSelected(selectedContacts.containsKey(id));
			
		}

		@Override
		public boolean isReverseOrder() {
			return reverseOrder;
		}

		@Override
		public void setReverseOrder(boolean reverseOrder) {
			this.reverseOrder = reverseOrder;
		}

		public String getSelectedValue() {
			return selectedValue;
		}

		public void setSelectedValue(String selectedValue) {
			this.selectedValue = selectedValue;
		}
	}

}
