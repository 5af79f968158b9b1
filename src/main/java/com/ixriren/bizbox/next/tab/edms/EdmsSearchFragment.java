/*
 * Runs the search screen for one document box: the box data comes from the "data" argument, and
 * the box type fixes which search request is used. The user either types a keyword, or, on the
 * writer tab, picks an employee token from a live dropdown. searchTarget holds the current target
 * as null, a String or an EmployeeInfo, and search() branches on its type before
 * searchWithKeyword() fills searchDataSource and sends it. Replies come back through
 * onRequestSuccess, which replaces the list on the first page and appends on later pages.
 * onInitData() and onBack() carry the last opened document's reply count back toward the parent
 * list.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDocListResponse;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsDocListAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsArticleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDefaultSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSubSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsSearchField;
import com.ixriren.bizbox.next.tab.edms.request.EdmsSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsTitleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsWriterSearchRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class EdmsSearchFragment extends BaseFragment {
	
	private CommonSwipeListView searchResultList;
	
	private EdmsDocListAdapter searchResultAdapter;
	
	private EdmsBoxData boxData;
	
	private EmployeeNameSearchEditClearTextBox searchEditText;
	
	private GroupLinearLayout searchTabGroup;

	private EdmsSearchField searchTab;
	
	/**
	 * Null means the search was cleared, a String is a typed keyword and an EmployeeInfo is a
	 * picked employee; search() and the tab listener both branch on the runtime type.
	 */
	private Object searchTarget = "";
	
	/**
	 * Set only by onInitData() when a detail screen returns; onBack() passes it to the parent
	 * list.
	 */
	private EdmsDocListData lastDocument = null;
	
	/**
	 * Chosen once per box type in initBoxData(); it keeps the page number and mobile request date
	 * between a search call and its reply.
	 */
	private EdmsSearchRequest searchDataSource;
	
	public EdmsSearchFragment() {
		setFragmentTag(IntentActions.EDMS_SEARCH);
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		setContentView(R.layout.activity_edms_search);
		
		// When the session check fails, box data and views are never set up, so fields such as
		// searchDataSource and searchResultAdapter stay null.
		if(!((BizboxNextApplication) getHostActivity().getApplicationContext()).checkSessionData(getHostActivity())) {
			return;
		}

		initBoxData();
		initViews();
	}

	private void initBoxData() {
		try {
			// A missing or unparsable "data" argument is swallowed here and replaced by an empty
			// EdmsBoxData below.
			boxData = JsonUtils.fromJson(getArgs().getString("data"), EdmsBoxData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(boxData == null) {
			boxData = new EdmsBoxData();
		}

		// Each box type searches with the request its box list loads with.
		switch(boxData.getBoxType()) {
			case DOC:
				searchDataSource = new EdmsDirSearchRequest(nextSContext);
				break;
				
			case MYDOC:
				searchDataSource = new EdmsWriterSearchRequest(nextSContext);
				break;
				
			case BOOKMARK:
				searchDataSource = new EdmsDefaultSearchRequest(nextSContext);
				break;
				
			case EADOC:
				searchDataSource = new EdmsDirSubSearchRequest(nextSContext);
				break;
				
			case EADOC_READING:
				searchDataSource = new EdmsArticleSearchRequest(nextSContext);
				break;

			case MYEADOC:
				searchDataSource = new EdmsTitleSearchRequest(nextSContext);
				break;
		}
	}
	
	private void initViews() {
		initSearchEditText();
		
		searchResultList = findView(R.id.lv_search_result);
		searchResultAdapter = new EdmsDocListAdapter(getHostActivity(), new ArrayList<EdmsDocListData>());
		searchResultList.setListAdapter(searchResultAdapter);
		searchResultList.setOnCommonSwipeListListener(new CommonSwipeListViewListener());
		
		searchTabGroup = findView(R.id.gll_search_tab); // 탭 -
		searchTabGroup.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup v, View cv) { // 탭 싱글 클릭 리스너 -
				// The checked tab's tag string must equal an EdmsSearchField constant name; any
				// other tag makes valueOf throw IllegalArgumentException.
				searchTab = EdmsSearchField.valueOf((String)cv.getTag());
				
				// Clears results from the previous field, so a tab change never shows rows found
				// by another field.
				if(!searchResultAdapter.isEmpty()) {
					searchResultAdapter.clear();
					searchResultAdapter.notifyDataSetInvalidated();
				}
				
				// After the clear button, the target is null, so the current text becomes the new
				// target.
				if(searchTarget == null) {
					searchTarget  = searchEditText.getTextString();
				}
				
				// 탭 별로 댑션 seaerch_field , searchTarget 에 값을 변환함. -
				if(isWriterTab()) {
					
					// Entering the writer tab turns token mode on only once, and the typed text
					// stays as a String target.
					if(!searchEditText.isRealTimeSearchTokenMode()) {
						searchEditText.setRealTimeSearchTokenMode(true);
						searchEditText.setCompletionViewEnabled(false);
						
						if(searchEditText.getTextString() != null)
						searchTarget  = searchEditText.getTextString();
					}

				} else {
					
					// Leaving the writer tab turns a picked employee back into a plain name string
					// the other fields can search by.
					if(searchEditText.isRealTimeSearchTokenMode()) {
						searchEditText.setRealTimeSearchTokenMode(false);
						searchEditText.setCompletionViewEnabled(false);
						
						if(searchTarget instanceof EmployeeInfo){
							
							// Text starting with ",," is taken to be token text, so the last
							// token's name is used; otherwise commas and spaces are stripped, e.g.
							// "Kim, Lee" becomes "KimLee".
							if(searchEditText.getTextString().startsWith(",,")) {

								if(!searchEditText.getEmployeeTokens().isEmpty()) {
									searchTarget  = searchEditText.getEmployeeTokens().get(searchEditText.getEmployeeTokens().size()- 1).getEname();
								}

							} else {

								if(searchEditText.getTextString() != null)
								searchTarget = searchEditText.getTextString().replace(",", "").replace(" ", "");
								else
								searchTarget = searchEditText.getTextString();
							}
						}
					} else {
						
						if(searchEditText.getTextString() != null)
						searchTarget = searchEditText.getTextString();
					}
				}
				
				// On the writer tab a String target only refills the dropdown, so the user still
				// has to pick an employee; other tabs search at once.
				if(searchTarget instanceof String) {

					String searchText = (String) searchTarget; // 검색 실행 -
					if(isWriterTab()) {
						searchEditText.setDropDownTextString(searchText); // 직접입력일때 드랍다운 표시 -
					} else {
						searchEditText.setTextString(searchText);
						search(true, false, searchTab);
					}

				} else if(searchTarget instanceof EmployeeInfo) {

					EmployeeInfo info = (EmployeeInfo) searchTarget;
					if(isWriterTab()) {
						// With an employee target on the writer tab, if the dropdown is hidden or
						// there are no tokens, the typed text is shown in the dropdown and becomes
						// a String target; otherwise the employee is searched.
						if(!searchEditText.isDropDownShowing() || (searchEditText.getEmployeeTokens() != null && searchEditText.getEmployeeTokens().size() == 0)) {
							String textString = searchEditText.getTextString();

							if(textString != null && textString.length() > 0) {
								searchEditText.setDropDownTextString(textString); // 직접입력일때 드랍다운 표시 -
								searchTarget = textString;
							}
						} else {
							search(true, false, searchTab);
						}
					} else {
						// Non-writer tabs search by the employee's name as a plain keyword.
						searchTarget  = info.getEname();
						searchEditText.setTextString(info.getEname());
						search(true, false, searchTab);
					}
				}
				
				searchEditText.setLastUseTokenEditTextSelectTab(isWriterTab());
			}
		});
		
		LinearLayout ll_search_name = findView(R.id.ll_search_name);
		// MYDOC boxes hide the name search row.
		if(boxData.getBoxType() == EDMS_BOX_TYPE.MYDOC) { // 탭 -
			ll_search_name.setVisibility(View.GONE);
		}
		
		// Sets the initial field and token mode from the default checked tab; no request is sent
		// here.
		setSearchTab(EdmsSearchField.valueOf((String) searchTabGroup.getDefaultCheckWithTag())); // 초기화 -
		
		findView(R.id.iv_search_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});
	}
	
	private boolean isWriterTab() {
		// Reads only the first checked tag, so it relies on the tab group having exactly one
		// checked tab.
		return EdmsSearchField.valueOf(searchTabGroup.getCheckTags().get(0)).equals(EdmsSearchField.writer);
	}
	
	private void initSearchEditText() {
		
		searchEditText = findView(R.id.tv_search_word);
		searchEditText.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
		EmployeeSearchAdapter searchAdapter = new EmployeeSearchAdapter(getHostActivity(), R.layout.view_list_realtime_search_emp_layout);
		searchAdapter.setSessionContext(nextSContext);
		searchEditText.setEmployeeNameFilteredArrayAdapter(searchAdapter); // 자동완성 텍스트 뷰의 아답터 설정 -
		
		searchEditText.requestFocus();
		BizboxNextApplication.setFocusChainIds(searchEditText.getEmployeeNameCompletionView(), searchEditText.getEmployeeNameCompletionView().getId());
		
		searchEditText.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			@Override
			public void onClearClicked() {
					searchResultAdapter.clear();
					// A null target makes the next search() clear the list instead of sending a
					// request.
					searchTarget = null;
			}
			
			@Override
			public void onSearchAction(int actionId) { // 검색 실행 -
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Trimmed text becomes a String target; on the writer tab searchWithKeyword()
					// still refuses to search without a token.
					searchTarget = searchEditText.getTextString().trim();
					search(true, false, searchTab);
				}
			}
			
			@Override public void onSearchTextChanged(CharSequence s, int start, int before, int count) {}
		});
		
		searchEditText.setOnEditTextClickListener(new View.OnClickListener() { // 검색 텍스트 클릭 리스너 -
			@Override public void onClick(View v) {
				// Clicks on the text reset the tokens and target only in token mode (the writer
				// tab).
				if(!searchEditText.isRealTimeSearchTokenMode()) return;
				
				searchEditText.resetCompletionView();
				searchTarget = null;
			}
		});
		
		searchEditText.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener() { // 검색 드랍다운 선택시 lisnter -
			@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				EmployeeInfo employeeInfo = (EmployeeInfo) parent.getItemAtPosition(position);
				if(employeeInfo == null) return;
				
				searchTarget = employeeInfo;
				KeyboardUtils.setSoftInputVisible(getHostActivity(), false, searchEditText.getEmployeeNameCompletionView()); // 키보드 숨김 -
				search(true, false, searchTab);
			}
		});
		
		searchEditText.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
			
			@Override
			public boolean onEmployeeSelected(EmployeeInfo employeeInfo) {
				
				// Outside token mode it returns false and no search runs; true reports the
				// selection as handled here.
				if(!searchEditText.isRealTimeSearchTokenMode()) return false;
				
				KeyboardUtils.setSoftInputVisible(getHostActivity(), false, searchEditText.getEmployeeNameCompletionView()); // 키보드 숨김 -
				searchTarget = employeeInfo;
				search(true, false, searchTab);
				return true;
			}
		});
	}

	/**
	 * Stores the field and resets the completion view only when token mode actually changes, so
	 * staying on the same kind of tab keeps the tokens.
	 */
	private void setSearchTab(EdmsSearchField tab) {
		searchTab = tab;

		if(searchTab == EdmsSearchField.writer) {
			
			if(!searchEditText.isRealTimeSearchTokenMode()) {
				searchEditText.setRealTimeSearchTokenMode(true);
				searchEditText.resetCompletionView();
			}
		} else {
			
			if(searchEditText.isRealTimeSearchTokenMode()) {
				searchEditText.setRealTimeSearchTokenMode(false);
				searchEditText.resetCompletionView();
			}
		}
	}

	public class CommonSwipeListViewListener implements CommonSwipeListView.OnCommonSwipeListListener {
		
		@Override
		public void onRefresh() {
			
			// If the current employee target is still among the tokens (matched by eid), the
			// search reruns with the text kept; otherwise the text is cleared first, and both
			// paths use the field of the last request.
			for(EmployeeInfo oppObject : searchEditText.getEmployeeTokens()){
				
				if(searchTarget instanceof EmployeeInfo) {
					
					EmployeeInfo employeeInfo = (EmployeeInfo) searchTarget;
					if(oppObject.getEid().equals(employeeInfo.getEid())) { // 같은 사람을 검색해서 유저 리스트가 있는 경우
						search(false, false, searchDataSource.getSearchField());
						return;
					}
				}
			}
			
			// 검색 재실행 -
			searchEditText.setTextString("");
			search(false, false, searchDataSource.getSearchField());
		}
		
		@Override public void onLoadMore() {
			// The adapter's reverse-order flag holds the last reply's hasMore() value, so load
			// more runs only when the server reported further pages.
			if(!searchResultAdapter.isReverseOrder()) return;
			
			for (EmployeeInfo oppObject : searchEditText.getEmployeeTokens()){
				
				if(searchTarget instanceof EmployeeInfo) {
					
					EmployeeInfo employeeInfo = (EmployeeInfo) searchTarget;
					if(oppObject.getEid().equals(employeeInfo.getEid())) { // 같은 사람을 검색해서 유저 리스트가 있는 경우
						search(false, true, searchDataSource.getSearchField());
						return;
					}
				}
			}
			
			// 검색 재실행 -
			searchEditText.setTextString("");
			search(false, true, searchDataSource.getSearchField());
		}
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EdmsDocListData doc = (EdmsDocListData) parent.getItemAtPosition(position);
			openDocument(doc);
		}
		
	};
	
	/**
	 * Attaches the box data, highlights the row and asks the host to show the detail screen; a
	 * null document still sends EDMS_DETAIL, but with a null bundle.
	 */
	private void openDocument(EdmsDocListData doc) {
		if(doc != null) {
			doc.setBoxData(boxData);
			
			if(searchResultAdapter != null) {
				searchResultAdapter.setSelectedItem(doc);
				searchResultAdapter.notifyDataSetChanged();
			}
			
			Bundle b = new Bundle();
			try {
				b.putString("data", JsonUtils.toJson(doc));
				// Tells the detail screen that it was opened from search.
				b.putString("data_from_activity", IntentActions.EDMS_SEARCH);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			sendMessage(IntentActions.EDMS_DETAIL, b);
			
		} else {
			
			sendMessage(IntentActions.EDMS_DETAIL, null);
		}
	}
	
	
	// 검색 실행 -
	private void search(boolean isProgress, boolean isMore, EdmsSearchField searchField) {
		
		// A String target goes straight to searchWithKeyword(). An EmployeeInfo target becomes the
		// single token in the completion view before its name is searched.
		if(searchTarget == null) {
			
			searchResultAdapter.clear();
			searchResultAdapter.notifyDataSetChanged();
			
		} else if(searchTarget instanceof String) {
			
			searchWithKeyword(isProgress, isMore, searchField, (String) searchTarget);
			
		} else if(searchTarget instanceof EmployeeInfo) { // 자동완성 텍스트 뷰에 삽입
			
			EmployeeInfo info = (EmployeeInfo) searchTarget;
			
			// With no token yet, this branch sends no request itself; it comes from the listener
			// below when the view reports an added EmployeeInfo token.
			if(searchEditText.getEmployeeNameCompletionView().getObjects().isEmpty()) {
				searchEditText.getEmployeeNameCompletionView().addObject(info, info.getEname());
				
				searchEditText.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {
					@Override public void onTokenAdded(Object token) {
						if(token instanceof EmployeeInfo) {
							EmployeeInfo employeeInfo = (EmployeeInfo) token;
							// The listener keeps the flags and field of this call, and it stays
							// installed, so later token adds also search with these captured
							// values.
							searchWithKeyword(isProgress, isMore, searchField, employeeInfo.getEname());
						}
					}
					
					@Override public void onTokenRemoved(Object token) {}
				});
			} else {
				
				// With existing tokens, they are replaced by this employee and the search runs at
				// once.
				searchEditText.resetCompletionView();
				searchEditText.getEmployeeNameCompletionView().addObject(info, info.getEname());
				searchWithKeyword(isProgress, isMore, searchField, info.getEname());
			}
		}
	}
	
	// 검색 API 호출 -
	private void searchWithKeyword(boolean isProgress, boolean isMore, EdmsSearchField searchField, String keyword) {
		// On the writer tab, the keyword argument is not checked; at least one token is required
		// instead.
		if(isWriterTab()) {
			List<EmployeeInfo> list = searchEditText.getEmployeeNameCompletionView().getObjects();
			if(list == null || list.isEmpty()){
				Toast.makeText(getHostActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
				return;
			}
		} else if(StringUtils.isEmpty(keyword)) {
			searchResultList.stopRefresh();
			Toast.makeText(getHostActivity(), R.string.error_search_keyword, Toast.LENGTH_SHORT).show();
			return;
		}

		KeyboardUtils.setSoftInputVisible(getHostActivity().getWindow(), false); // 키보드 숨김 -

		if(isProgress) showProgress(); else {
			searchResultList.startRefresh();
		}

		// Later pages ask for the last row's page plus one with its mobile request date, e.g. last
		// row on page 2 gives page 3. The first page sends a null date and page 1, and that empty
		// date later tells onRequestSuccess to replace the list.
		if(isMore) { // 추가 로딩
			EdmsDocListData last = searchResultAdapter.getLastItem();
			searchDataSource.setMobileReqDate(last.getMobileReqDate());
			searchDataSource.setCurrentPage(last.getCurrentPage() + 1);
		} else {
			searchDataSource.setMobileReqDate(null);
			searchDataSource.setCurrentPage(1);
		}

		// The writer tab sends the last token's eid, not its name.
		if(isWriterTab()) {
			List<EmployeeInfo> list = searchEditText.getEmployeeNameCompletionView().getObjects();
			if(!list.isEmpty()) {
				keyword = list.get(list.size() - 1).getEid();
			} else {
				keyword = "";
			}
		}

		searchDataSource.setSearch(searchField, keyword);
		// The reply arrives in onRequestSuccess or onRequestError.
		requestWithProgress(searchDataSource);
	}
	

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// Results are delivered through onRequestSuccess by pid. This handler only stops the refresh
		// and progress indicators.
		super.handleResponseWithFragment(request, response, this);

		if(searchResultList.isRefreshing()) searchResultList.stopRefresh();
		hideProgress(false);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if(searchResultList.isRefreshing()) searchResultList.stopRefresh();
		hideProgress(true);
		
		// Each handled pid reads its rows from a different getter of EdmsDocListResponse;
		// otherwise the three branches run the same steps, and any other pid leaves the list
		// unchanged.
		if("P117".equals(request.getPid())) {
			EdmsDocListResponse res = (EdmsDocListResponse) response;
			List<EdmsDocListData> resultList = res.getArtList();
			
			// An empty request date marks a first-page reply, so old rows are replaced; later
			// pages append.
			if(StringUtils.isEmpty(searchDataSource.getMobileReqDate())) searchResultAdapter.clear();
			
			if(resultList != null && !resultList.isEmpty()) {
				searchResultAdapter.addAll2(resultList);
			}
			
			searchResultAdapter.notifyDataSetChanged();
			
			// Stores hasMore() in the reverse-order flag that gates onLoadMore().
			searchResultAdapter.setReverseOrder(res.hasMore());
			
			// The no-result dialog shows only when the list is still empty after merging, which a
			// later page cannot cause once rows exist.
			if(searchResultAdapter.isEmpty()) {
				DialogHelper.showDialog(getHostActivity(), null, getStringById(R.string.no_result_search));
			}
		} else if("P121".equals(request.getPid())) {
			EdmsDocListResponse res = (EdmsDocListResponse) response;
			List<EdmsDocListData> resultList = res.getMyDocList();

			if(StringUtils.isEmpty(searchDataSource.getMobileReqDate())) {
				searchResultAdapter.clear();
			}
			
			if(resultList != null && !resultList.isEmpty()) {
				searchResultAdapter.addAll2(resultList);
			}
			searchResultAdapter.notifyDataSetChanged();
			
			searchResultAdapter.setReverseOrder(res.hasMore());
			
			if(searchResultAdapter.isEmpty()) {
				DialogHelper.showDialog(getHostActivity(), null, getStringById(R.string.no_result_search));
			}
		} else if("P122".equals(request.getPid())) {
			
			EdmsDocListResponse res = (EdmsDocListResponse) response;
			List<EdmsDocListData> resultList = res.getDocBookmarkList();
			
			if(StringUtils.isEmpty(searchDataSource.getMobileReqDate())) {
				searchResultAdapter.clear();
			}
			
			if(resultList != null && !resultList.isEmpty()) {
				searchResultAdapter.addAll2(resultList);
			}
			searchResultAdapter.notifyDataSetChanged();
			
			searchResultAdapter.setReverseOrder(res.hasMore());
			
			if(searchResultAdapter.isEmpty()) {
				DialogHelper.showDialog(getHostActivity(), null, getStringById(R.string.no_result_search));
			}
		}
	}
	
	
	@Override
	public void onRequestStarted(BaseRequest request) {}
	
	/**
	 * 오픈되는 화면에서 intent가 들어왔을 경우 호출되는 메소드
	 * @param b - Fragment에 전달된 Intent 데이터(Bundle 형태)
	 */
	@Override
	public void onInitData(Bundle b) {
		// Called when the detail screen returns its document; only the first row with the same
		// art_seq_no gets the new reply count.
		if(b != null && b.containsKey("data")) {
			try {
				
				lastDocument = JsonUtils.fromJson(b.getString("data"), EdmsDocListData.class);
				
				List<EdmsDocListData> results = searchResultAdapter.getItems();
				if(results != null && !results.isEmpty()) {
					for(EdmsDocListData doc : results) {
						if(doc.getArt_seq_no().equals(lastDocument.getArt_seq_no())) {
							doc.setReplyCnt(lastDocument.getReplyCnt());
							searchResultAdapter.notifyDataSetChanged(); break;
						}
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void onBack() {
		// Does nothing unless the parent is an EdmsListFragment.
		if(getParentListFragment() instanceof EdmsListFragment) {
			
			Bundle b = new Bundle();
			try {
				if(lastDocument != null) {
					b.putString("data", JsonUtils.toJson(lastDocument));
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
			
			EdmsListFragment parent = (EdmsListFragment) getParentListFragment();
			// The parent navigates back first and then receives the bundle, which is empty when no
			// document came back from detail.
			parent.navigateBack();

			parent.onInitData(b);
		}
	}
}
