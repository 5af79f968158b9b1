/*
 * Hosts the organization chart screen inside OrgSelectActivity: launch arguments pick a list mode
 * and the first child fragment, and the tab bar swaps further children into layout_child_content.
 * A keyword search sits on top of the child. Each keystroke cancels the pending SearchTask and
 * posts a new one on the Handler 100 ms later. That task queries departments and employees across
 * the company ids from BizboxNextApplication and fills OrganizeListAdapter. Row checkboxes report
 * through SelectionListener callbacks into the activity's shared selection, and the adapter reads
 * that selection back to draw checked, half-checked and disabled states. The title confirm button
 * returns the selection as the activity result.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectedPersonProvider;
import com.ixriren.bizbox.next.tab.organize.adapter.SelectionListener;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 주소록/조직도 Tab Main Fragment
 */
public class OrganizeFragment extends BaseFragment implements OrgSelectActivity.BackListener {

    @SuppressWarnings("unused")
    private static final String		LOG_TAG					= "f";

    /**
     * Expandable list of search hits. It stays null until setupSearch runs, and the search box
     * callbacks, clearSearch and SearchTask all dereference it.
     */
    private ExpandableListView		searchResultList;
    /**
     * Launch arguments, kept so that every tab switch and the company-change button hand the same
     * bundle to the new child fragment.
     */
    private Bundle 					arguments;
    /**
     * Selection kind read from the arguments, 0 when absent. It decides which row types get
     * checkboxes in the adapter and which checks the listeners accept. restoreState can overwrite
     * it.
     */
    private int						selectType				= 0;
    /**
     * Starts at 1001, but onCreate2 overwrites it with getInt, which yields 0 when the key is
     * missing. A value of 1000 makes the check callbacks skip the list refresh and the child
     * notification.
     */
    private int						selectMode				= 1001;

    private static final int 		DEFAULT_SELECT_MODE		= 2;
    /**
     * Forwarded unchanged into the bundle that openPart sends.
     */
    private boolean					fromOrg					= false;
    /**
     * Department a search would be scoped to. loadResults sets it, then resets it to null for any
     * non-empty keyword, so a keyword search resolves its company id from compSeq.
     */
    private PartInfo				currentPart;
    /**
     * Company id of the signed-in context, filled in by onCreate2 while empty. It is the search
     * root in loadResults and the company used for sub-department counts in the adapter.
     */
    private String					compSeq;

    private OrganizeListAdapter 	listAdapter;
    private EmployeeInfo 			selectedEmployee;

    /**
     * Company ids rebuilt on every keyword search. The adapter only counts selected employees for
     * its half-check state once this is non-null, that is, after the first search has run.
     */
    private String[]				compSeqs;
    /**
     * Bound to the looper of the thread that constructs the fragment. It debounces searches and
     * defers notifyDataSetChanged out of the checkbox callbacks.
     */
    private Handler 				handler = new Handler();
    /**
     * Most recent pending search. The text listener cancels and unposts it before scheduling a
     * replacement, and run clears it after a load.
     */
    private SearchTask				searchTask = null;

    /**
     * When non-empty it replaces every title that setTitleText is asked to show.
     */
    private String  				customTitle;
    /**
     * Helper for all local organization queries. onCreate2 switches its list mode for the e-mail
     * and sign-receiver actions.
     */
    private OrganizeHelper dataManager;

    public OrganizeFragment() {
        // Uses the organize-main action string as this fragment's tag.
        setFragmentTag(IntentActions.ACTION_ORGANIZE_MAIN);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // Order matters here. The layout, arguments and helper mode are prepared before
        // showContent builds the first child, so that child sees the mode already set.
        // updateTitle, setupTabs and setupSearch run afterwards because they look up views in this
        // layout and cast the host to OrgSelectActivity.
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_organize_main);

        arguments	= getArguments();

        // Null arguments give a null action, which showContent treats as the organize-main screen.
        final String action = (null == arguments) ? null : arguments.getString("extra_action");

        // Gets the helper with whatever mode it currently reports. Only the e-mail recipient and
        // sign-receiver actions change that mode below; every other action leaves it as it was.
        dataManager	= OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode());
        if (StringUtils.isNotEmpty(action)) {
            if (IntentActions.ACTION_SELECT_EMAIL_RECIPIENT.equals(action)) {
                dataManager.setMode(OrganizeHelper.ListMode.EMAIL);
            } else if (IntentActions.ACTION_SELECT_SIGN_RECEIVER.equals(action)) {
                dataManager.setMode(OrganizeHelper.ListMode.SIGN_RECEIVE);
            }
        }

        // With no bundle the select fields keep their initial values: selectType 0, selectMode
        // 1001, fromOrg false.
        final Bundle data = getArguments();
        if (data != null) {
            // Missing keys read as 0 or false, so a bundle without select_mode sets selectMode to
            // 0 rather than 1001.
            selectType = data.getInt("select_type");
            selectMode = data.getInt("select_mode");
            fromOrg = data.getBoolean("from_org");
            customTitle = data.getString("extra_set_title");
        }

        // compSeq starts null, so the first create fills it from the context's company id.
        if (null == compSeq || 0 == compSeq.length()) {
            compSeq             = nextSContext.getCompSeq();
        }

        showContent(action, arguments);

        updateTitle((OrgSelectActivity) getActivity(), action);
        setupTabs();
        setupSearch();
    }

    /**
     * Maps an action to a child fragment and swaps it into layout_child_content. Most actions,
     * including unknown ones, fall to OrganizePartFragment; only recent contacts, name, my group,
     * the selected list and company change get their own classes. The bundle is forwarded
     * unchanged, and the child gets this fragment's message listener and navigator, so its events
     * come back through the same channels.
     */
    public void showContent(String action, Bundle data) {

        // Resets the sort key to the context's company id on every content switch, discarding any
        // value set through setSortKey.
        setSortKey( nextSContext.getCompSeq() );

        // A null action opens the organize-main view, which is served by OrganizePartFragment.
        if (null == action) {
            action	= IntentActions.ACTION_ORGANIZE_MAIN;
        }

        BaseFragment fragment;

        if (IntentActions.ACTION_ORGANIZE_MAIN.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_ORGANIZE_RECENT_CONTACT.equals(action)) {
            fragment = new RecentContactFragment();
        } else if (IntentActions.ACTION_ORGANIZE_PART.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_ORGANIZE_NAME.equals(action)) {
            fragment = new OrganizeNameFragment();
        } else if (IntentActions.ACTION_ORGANIZE_MY_GROUP.equals(action)) {
            fragment = new MyGroupFragment();
        } else if (IntentActions.ACTION_ORGANIZE_SELECT_MEMBER.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_ORGANIZE_SELECT_PART.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_SELECT_EMAIL_RECIPIENT.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_ORGANIZE_SELECT_TARGET.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_ORGANIZE_SELECTED_LIST.equals(action)) {
            fragment = new SelectRecipientFragment();
        } else if (IntentActions.ACTION_SELECT_SIGN_RECEIVER.equals(action)) {
            fragment = new OrganizePartFragment();
        } else if (IntentActions.ACTION_SELECT_RECIPIENT.equals(action)) {
            fragment = new OrganizePartFragment();
        } else  if (IntentActions.ACTION_ORGANIZE_COMPANY_CHANGE.equals(action)) {
            fragment = new CompanyListFragment();
        } else {
            fragment = new OrganizePartFragment();
        }

        fragment.setArguments(data);
        fragment.setEventListener(getMessageListener());
        fragment.setNavigator(getNavigator());

        switchChildContent(fragment, R.id.layout_child_content, false, fragment.getFragmentTag());
    }

    /**
     * 타이틀 제목을 업데이트한다.
     * @param activity
     * @param action
     */
    private void updateTitle(OrgSelectActivity activity, String action) {

        // A null action becomes the department action. That matches neither recipient branch, so
        // types 1, 3 and 4 get the select-target title.
        if (null == action) {
            action	= IntentActions.ACTION_ORGANIZE_PART;
        }

        // Reads the type from the activity, not from the field, so the title follows the host even
        // if the arguments carried a different select_type. Type 0 only sets the title and leaves
        // the buttons as they are. Types 1, 3 and 4 show cancel and confirm, type 2 shows back and
        // confirm, and any other value changes nothing.
        int selectType = activity.getSelectType();
        switch(selectType) {
            case 0:
                setTitleText(getString(R.string.title_organize_main));
                break;
            case 1:
            case 3:
            case 4:
                if (IntentActions.ACTION_SELECT_RECIPIENT.equals(action)) {
                    setTitleText(getString(R.string.title_organize_select_recipient1));
                } else if (IntentActions.ACTION_SELECT_SIGN_RECEIVER.equals(action)) {
                    setTitleText(getString(R.string.title_organize_select_recipient_sign));
                } else {
                    setTitleText(getString(R.string.title_organize_select_target));
                }
                setLeftButtonState(true);
                setRightButtonState(true);
                break;
            case 2:
                setTitleText(getString(R.string.title_organize_select_recipient1));
                setLeftButtonState(false);
                setRightButtonState(true);
                break;
        }

    }

    public void setTitleText(String title) {

        // A non-empty customTitle wins over every requested title. Otherwise a null title falls
        // back to the organize-main string.
        if (!StringUtils.isEmpty(customTitle)) {

            getTitleView().setTitleText(customTitle);

        } else {

            if (null == title) {
                title	= getString(R.string.title_organize_main);
            }

            getTitleView().setTitleText(title);
        }


    }

    /**
     * true puts a cancel button on the left, which onTitleButtonClick handles by clearing the
     * selection and finishing; false puts a back button.
     */
    public void setLeftButtonState(boolean showに) {
        if (showに) {
            getTitleView().setLeftButton(CommonTitleView.TYPE_CANCEL);
        } else {
            getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
        }
    }

    /**
     * true shows confirm, which returns the selection as the activity result; false shows the menu
     * button.
     */
    public void setRightButtonState(boolean showに) {
        if (showに) {
            getTitleView().setRightButton(CommonTitleView.TYPE_CONFIRM);
        } else {
            getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
        }
    }

    /**
     * 탭의 UI를 설정한다
     */
    private void setupTabs() {
        GroupLinearLayout tabMenu = (GroupLinearLayout)findView(R.id.select_tab_menu);
        // The part tab is the one checked by default, regardless of which child showContent opened
        // first.
        tabMenu.setDefaultCheckId(R.id.btn_tab_part);
        tabMenu.setGroupType(0);
        // Every tab switch first closes any open search, so hits from the old tab do not stay over
        // the new child. Then it swaps the child and sets visibility. The search bar is hidden
        // only on the selected-list tab, and the company-change button shows only on the part and
        // name tabs.
        tabMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {

                if(isSearching()) {
                    clearSearch();
                }

                switch (view.getId()) {
                case R.id.btn_tab_recent_contact:
                    showContent(IntentActions.ACTION_ORGANIZE_RECENT_CONTACT, arguments);
                    findView(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                    findView(R.id.btn_company_change).setVisibility(View.GONE);
                    break;
                case R.id.btn_tab_part:
                    showContent(IntentActions.ACTION_ORGANIZE_PART, arguments);
                    findView(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                    findView(R.id.btn_company_change).setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_tab_name:
                    showContent(IntentActions.ACTION_ORGANIZE_NAME, arguments);
                    findView(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                    findView(R.id.btn_company_change).setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_tab_my_group:
                    showContent(IntentActions.ACTION_ORGANIZE_MY_GROUP, arguments);
                    findView(R.id.layout_organize_search).setVisibility(View.VISIBLE);
                    findView(R.id.btn_company_change).setVisibility(View.GONE);
                    break;
                case R.id.btn_tab_select_recipient:
                    showContent(IntentActions.ACTION_ORGANIZE_SELECTED_LIST, arguments);
                    findView(R.id.layout_organize_search).setVisibility(View.GONE);
                    findView(R.id.btn_company_change).setVisibility(View.GONE);
                    break;
                default:
                    break;
                }
            }
        });

        // 받는이 선택 탭 처리
        View recipientView = findView(R.id.btn_tab_select_recipient);
        OrgSelectActivity aty = (OrgSelectActivity) getActivity();
        // The check listeners ignore every check for type 0, so the selected-list tab is hidden
        // for it; every other type shows the tab.
        if (aty.getSelectType() == 0) {
            recipientView.setVisibility(View.GONE);
        } else {
            recipientView.setVisibility(View.VISIBLE);
        }

        // init tab items
        initTabItem(findView(R.id.btn_tab_recent_contact));
        // Each tab gets its icon and title and starts with a hidden count badge.
        initTabItem(findView(R.id.btn_tab_part));
        initTabItem(findView(R.id.btn_tab_name));
        initTabItem(findView(R.id.btn_tab_my_group));
        initTabItem(findView(R.id.btn_tab_select_recipient));
        // 카운트 업데이트 처리
        aty.showProgressFor(new OrgSelectActivity.CountListener() {
            @Override
            public void onCountChanged(int count) {
                setTabCount(findView(R.id.btn_tab_select_recipient), count);
            }
        });
    }

    /**
     * 탭 뷰에 아이콘과 카운트뷰를 표시한다.
     * @param tabItemView
     */
    private void initTabItem(View tabItemView) {
        // Matches the tab by view id. Any other id gets its count hidden but no icon or title.
        ImageView iconImg = (ImageView) tabItemView.findViewById(R.id.iv_tab_iconimg);
        TextView textView = (TextView) tabItemView.findViewById(R.id.tv_tab_title);
        setTabCount(tabItemView, 0);
        if (tabItemView.getId() == R.id.btn_tab_recent_contact) {
            iconImg.setImageResource(R.drawable.orga_menu01_selector);
            textView.setText(R.string.org_recent_contact);
        } else if (tabItemView.getId() == R.id.btn_tab_part) {
            iconImg.setImageResource(R.drawable.orga_menu02_selector);
            textView.setText(R.string.org_part);
        } else if (tabItemView.getId() == R.id.btn_tab_name) {
            iconImg.setImageResource(R.drawable.orga_menu03_selector);
            textView.setText(R.string.org_name);
        } else if (tabItemView.getId() == R.id.btn_tab_my_group) {
            iconImg.setImageResource(R.drawable.orga_menu04_selector);
            textView.setText(R.string.org_my_group);
        } else if (tabItemView.getId() == R.id.btn_tab_select_recipient) {
            iconImg.setImageResource(R.drawable.orga_menu05_selector);
            textView.setText(R.string.org_select_check);
        }
    }

    /**
     * 탭에 카운트 정보를 표시한다.
     * @param tabItemView
     * @param count
     */
    private void setTabCount(View tabItemView, int count) {

        // A null view is ignored. Zero hides the badge, and counts above 99 are capped: 150 shows
        // as 99+, 42 shows as 42.
        if (null != tabItemView) {

            String strTabCount;
            TextView tvTabCount = (TextView) tabItemView.findViewById(R.id.tv_tab_iconcount);

            if (0 == count) {
                tvTabCount.setVisibility(View.GONE);
            } else {
                tvTabCount.setVisibility(View.VISIBLE);
                if (count > 99) {
                    strTabCount = "99+";
                } else {
                    strTabCount = ""+count;
                }
                tvTabCount.setText(strTabCount);
            }
        }
    }

    /**
     * 검색 기능을 설정한다
     *
     */
    private void setupSearch() {
        View layoutSearch = findView(R.id.layout_organize_search);

        // 회사 변경 버튼 처리
        findView(R.id.btn_company_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Company change replaces the child with the company list and passes the original
                // arguments.
                showContent(IntentActions.ACTION_ORGANIZE_COMPANY_CHANGE, arguments);
            }
        });

        // 검색어 입력 처리
        EditClearTextBox searchText = (EditClearTextBox) findView(R.id.tv_search_word);
        // The dim view works as the search-mode overlay. A tap shows it over the content while the
        // box is empty, and typed text or a clear hides it again.
        searchText.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
            @Override
            public void onClearClicked() {
                // Clearing collapses the search UI only while the overlay is up. If the overlay is
                // already hidden, the result list is left as it is.
                View dimView = findView(R.id.dim_view);
                if (dimView.getVisibility() == View.VISIBLE) {
                    dimView.setVisibility(View.GONE);
                    searchResultList.setVisibility(View.GONE);
                    KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                }
            }
            @Override
            public void onSearchAction(int actionId) {
                View dimView = findView(R.id.dim_view);
                // Only the search key hides the overlay; any other editor action just hides the
                // keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (dimView.getVisibility() == View.VISIBLE) {
                        dimView.setVisibility(View.GONE);
                    }
                }
                KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
            }

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
                // The text length decides the branch, so a deletion that leaves text runs a fresh
                // search for the rest, and emptying the box brings back the overlay.
                View dimView = findView(R.id.dim_view);
                // The whole text length decides the branch, so deletions that leave text still
                // show results and search again for the remaining keyword.
                if (s.length() > 0) {
                    searchResultList.setVisibility(View.VISIBLE);
                    dimView.setVisibility(View.GONE);
                    // Removing the callback drops the queued task. Setting the flag as well makes
                    // the old task return before loading if it still runs.
                    if (null != searchTask) {
                        searchTask.setCancelled(true);
                        handler.removeCallbacks(searchTask);
                    }
                    searchTask = new SearchTask(s.toString());
                    // Example: typing "a" then "b" within 100 ms posts a task for "a", cancels and
                    // removes it, then posts one for "ab", so only "ab" is queried.
                    handler.postDelayed(searchTask, 100);
                } else {
                    // With the box empty the hits hide and the overlay returns, so isSearching
                    // still reports an active search.
                    searchResultList.setVisibility(View.GONE);
                    dimView.setVisibility(View.VISIBLE);
                }
            }
        });
        searchText.getEditText().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On finger-up with the overlay hidden, the overlay is shown and given a click
                // handler that hides it and the keyboard. Returning false lets the edit text still
                // handle the touch itself.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    View dimView = findView(R.id.dim_view);
                    if (View.GONE == dimView.getVisibility()) {
                        dimView.setVisibility(View.VISIBLE);
                        dimView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getVisibility() == View.VISIBLE) {
                                    v.setVisibility(View.GONE);
                                    KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
                                }
                            }
                        });
                    }
                }
                return false;
            }
        });

        // 검색 결과 화면 처리
        searchResultList = (ExpandableListView) findView(R.id.lv_search_result);
        // The adapter starts with an empty group list, which clearGroups and addGroups then change
        // in place.
        listAdapter	= new OrganizeListAdapter(getActivity(),
                R.layout.view_list_row_organize_search, new ArrayList<NameSet<Object>>());
        searchResultList.setAdapter(listAdapter);

        listAdapter.setPartListener(new SelectionListener<PartInfo>() {
            @Override
            public void onItemSelected(PartInfo data) {
            }
            @Override
            public void onItemChecked(PartInfo data, int selectType, int selectMode, boolean checked) {
                // Department checks are ignored for types 0 and 3, matching the adapter, which
                // shows department checkboxes only for types 1, 2 and 4.
                if (OrganizeFragment.this.selectType == 0
                        || OrganizeFragment.this.selectType == 3) {
                    return;
                }
                OrgSelectActivity aty = (OrgSelectActivity) getActivity();
                if (aty == null) {
                    return;
                }
                // Passes the type the adapter reported together with this fragment's own
                // selectMode.
                aty.updateSelection(getActivity(), data, selectType, OrganizeFragment.this.selectMode, checked);
                // In mode 1000 nothing is redrawn here. Other modes refresh the search rows
                // through a posted runnable, after the callback has returned, and call
                // onInitData(null) on each child fragment.
                if (OrganizeFragment.this.selectMode == 1000) {
                    if (aty.isSelectionEmpty()) {
                        return;
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                    notifyChildren(null);
                }
            }

        });

        listAdapter.setEmployeeListener(new SelectionListener<EmployeeInfo>() {
            @Override
            public void onItemSelected(EmployeeInfo data) {
            }
            @Override
            public void onItemChecked(EmployeeInfo data, int selectType, int selectMode, boolean checked) {
                // Employee checks are ignored for types 0 and 4, matching the adapter, which shows
                // employee checkboxes only for types 1, 2 and 3.
                if (OrganizeFragment.this.selectType == 0
                        || OrganizeFragment.this.selectType == 4) {
                    return;
                }
                OrgSelectActivity aty = (OrgSelectActivity) getActivity();
                if (aty == null) {
                    return;
                }
                // Same flow as the department listener: update the shared selection, then refresh
                // unless selectMode is 1000.
                aty.updateSelection(getActivity(), data, selectType, OrganizeFragment.this.selectMode, checked);
                if (OrganizeFragment.this.selectMode == 1000) {
                    if (aty.isSelectionEmpty()) {
                        return;
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                    notifyChildren(null);
                }
            }
        });
    }

    @Override
    public void onTitleButtonClick(int direction) {

        // Without an attached activity no button is handled, including the base call at the end.
        OrgSelectActivity activity = (OrgSelectActivity) getActivity();
        if(activity == null){
            return;
        }

        Intent result;
        // Cancel clears the shared selection before finishing. Confirm sends the list under
        // select_recipient_info with RESULT_OK for types 1 to 4; any other type gets RESULT_OK
        // with no list. Both paths still call the base handler after finish.
        if(direction == CommonTitleView.TYPE_CANCEL){
            activity.clearSelection();
            activity.finish();
        }else if(direction == CommonTitleView.TYPE_CONFIRM){
            final ArrayList<OrgSelectedPerson> list = activity.getSelectedList();

            result = new Intent(IntentActions.ACTION_ORGANIZE_MAIN);
            switch (activity.getSelectType()) {
                case 1:
                case 2:
                case 3:
                case 4:
                    result.putExtra("select_recipient_info", list);
                    break;
            }
            activity.setResult(Activity.RESULT_OK, result);
            activity.finish();
        }

        super.onTitleButtonClick(direction);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to each non-null child fragment of this fragment.
        final List<Fragment> list = getFragmentsFromManager(getChildFragmentManager());
        if (null != list) {
            for(Fragment fragment : list) {
                if (null != fragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onBack() {

        // Back first closes an open search. Only when no search is active does it unregister
        // itself as back listener and let the activity handle back.
        if(isSearching()){
            clearSearch();
        }else{
            OrgSelectActivity aty = (OrgSelectActivity) getActivity();
            aty.setBackListener(null);
            aty.onBackPressed();
        }
    }

    private void clearSearch(){
        EditClearTextBox searchText = (EditClearTextBox) findView(R.id.tv_search_word);
        View dimView = findView(R.id.dim_view);
        // Acts only while a search is active. The overlay and list are hidden after the text is
        // emptied, so an empty-text callback that showed the overlay again is undone.
        if((searchText.getTextString() != null && searchText.getTextString().length() > 0)
                || dimView.getVisibility() == View.VISIBLE){
            searchText.setTextString("");
            dimView.setVisibility(View.GONE);
            searchResultList.setVisibility(View.GONE);
        }
    }

    private boolean isSearching(){
        EditClearTextBox searchText = (EditClearTextBox) findView(R.id.tv_search_word);
        View dimView = findView(R.id.dim_view);
        // A search counts as active when the box has text or the overlay is visible. For example,
        // an empty box with the overlay up after a tap is still a search, so back and tab switches
        // close it first.
        if((searchText.getTextString() != null && searchText.getTextString().length() > 0)
                || dimView.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }

    }

    /**
     * One debounced search for a fixed keyword, run on the handler's thread. The cancelled flag is
     * checked before starting and before each cursor row.
     */
    private class SearchTask implements Runnable {
        private String keyword;
        private boolean cancelled;

        private SearchTask(String keyword) {
            this.keyword = keyword;
        }

        private void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            // Empty keywords never query.
            if (keyword == null || keyword.length() == 0) {
                return;
            }
            if (cancelled) {
                return;
            }

            loadResults(null, keyword);
            // Clearing the reference after a load leaves the next keystroke with no task to
            // cancel.
            searchTask = null;
        }

        /**
         * Rebuilds the adapter's groups. It clears them and resolves a company id; for a non-empty
         * key it queries departments and employees across all company ids and adds the name group
         * before the part group. A null id or empty key leaves the list empty. Every group is
         * expanded after the refresh.
         */
        private void loadResults(PartInfo parentItem, String key) {

            currentPart = parentItem;

            if (key != null && key.length() != 0) {
                currentPart = null;
            }

            listAdapter.clearGroups();

            String cid = null;
            if(currentPart == null){
                cid = compSeq;
            }else{
                cid = currentPart.getCid();
            }
            // With no company id the cleared list is published and the load ends.
            if(cid == null){
                listAdapter.notifyDataSetChanged();
                return;
            }

            if (key != null && key.length() > 0) {
                ArrayList<CompInfo> compList = BizboxNextApplication.getCompInfoList(nextSContext, getActivity());
                // Stored on the fragment so the adapter's half-check count queries the same
                // companies.
                compSeqs = new String[compList.size()];
                for (int i = 0; i < compList.size(); i++) {
                    compSeqs[i] = compList.get(i).getCid();
                }
                List<NameSet<Object>> data = new ArrayList<NameSet<Object>>();

                NameSet<Object> partSet = new NameSet<Object>(getResources().getString(R.string.sort_part));
                Cursor partCursor = null;
                try{
                    partCursor = dataManager.getSearchDepartmentInfoCursor(compSeqs, key, false);
                    if (null != partCursor && partCursor.getCount() > 0) {
                        partCursor.moveToFirst();
                        do {
                            // A cancel here publishes the groups that were cleared above and
                            // returns without adding partial results; the finally block still
                            // closes the cursor.
                            if (cancelled) {
                                listAdapter.notifyDataSetChanged();
                                return;
                            }
                            PartInfo currPart = new PartInfo(partCursor, dataManager);
                            // Departments whose parent value is empty are not added as hits.
                            if (currPart.getParent().length() > 0) {
                                partSet.add(currPart);
                            }
                        } while (partCursor.moveToNext());
                    }
                } catch (Exception e) {
                    // A failing query or row is printed, and the set keeps the rows added before
                    // the failure.
                    e.printStackTrace();
                } finally {
                    if (null != partCursor) {
                        partCursor.close();
                    }
                }


                NameSet<Object> nameSet = new NameSet<Object>(getResources().getString(R.string.sort_name));
                Cursor nameCursor = null;
                try{
                    // Employees are searched by key over the same company ids; each row becomes an
                    // EmployeeInfo.
                    nameCursor = dataManager.queryDownward(compSeqs, key);
                    if (nameCursor != null && nameCursor.getCount() > 0) {
                        nameCursor.moveToFirst();
                        do {
                            if (cancelled) {
                                listAdapter.notifyDataSetChanged();
                                return;
                            }
                            nameSet.add(new EmployeeInfo(nameCursor));
                        } while (nameCursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (null != nameCursor) {
                        nameCursor.close();
                    }
                }

                // Employee hits are listed above department hits. Both groups are added even when
                // empty, so a header can appear with no children.
                data.add(nameSet);
                data.add(partSet);

                listAdapter.addGroups(data);
            }

            listAdapter.notifyDataSetChanged();
            // Expansion comes after notifyDataSetChanged so the view already knows the groups it
            // expands.
            for (int i = 0; i < listAdapter.getGroupCount(); i++) {
                searchResultList.expandGroup(i);
            }
        }
    }

    /**
     * Two-level list of search hits. Each group is a NameSet whose header shows getFirstChar, and
     * whose children are EmployeeInfo or PartInfo rows. Child rows read the host's selection to
     * draw checkbox state and report changes through the part or employee listener.
     */
    public class OrganizeListAdapter extends BaseExpandableListAdapter implements SelectedPersonProvider {

        private Context context;
        private List<NameSet<Object>> groups;
        private int itemLayoutRes;
        private LayoutInflater inflater;
        private ProfileImageLoader imageLoader;
        private OrgSelectActivity host;
        private SelectionListener<PartInfo> partListener;
        private SelectionListener<EmployeeInfo> employeeListener;

        public OrganizeListAdapter(Context context, int itemLayoutRes, List<NameSet<Object>> groups) {
            this.context = context;
            this.groups = groups;
            this.itemLayoutRes = itemLayoutRes;
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The host is cast from the fragment's activity when the adapter is built, so the
            // fragment must then be attached to an OrgSelectActivity.
            this.host = (OrgSelectActivity) getActivity();
            imageLoader = new ProfileImageLoader(this.context, R.drawable.talk_profil_no_img_80);
        }

        public void addGroups(List<NameSet<Object>> groups) {
            // Appends to the list given to the constructor; a null list drops the new groups.
            if (this.groups == null) {
                return;
            }
            this.groups.addAll(groups);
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
        public Object getChild(int groupPosition, int childPosition) {
            return groups.get(groupPosition).getListItem(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Builds one hit row and reuses convertView when possible. Employees and departments share
         * one layout, and the click and check listeners are reset or replaced on each bind, so a
         * recycled row does not keep callbacks for its previous item.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            final Object listItem = getChild(groupPosition, childPosition);
            // A null item returns null instead of a view.
            if (listItem == null)
                return null;

            if (convertView == null) {
                convertView = inflater.inflate(itemLayoutRes, null);
            }

            View vwMember =  convertView.findViewById(R.id.organize_member_layout);
            // Clears the recycled row's click listener; the branches below set a new one when the
            // row should react to taps.
            vwMember.setOnClickListener(null);

            TextView nameText = (TextView) vwMember.findViewById(R.id.organize_list_name);
            TextView partText = (TextView) vwMember.findViewById(R.id.organize_list_part);
            RoundedCornerImageView iconImg = (RoundedCornerImageView) vwMember.findViewById(R.id.organize_list_image);
            // Border width is 0.5 dp in pixels. At density 2.0 that is 1 px, while at density 1.0
            // the int cast truncates 0.5 to 0.
            iconImg.setBorder(getContext().getResources().getColor(R.color.linecol9),
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));

            Common3StateCheckBox checkbox = (Common3StateCheckBox) vwMember.findViewById(R.id.organize_list_check);

            final View arrow = vwMember.findViewById(R.id.organize_list_arrow);
            final EmployeeInfo employee;
            final PartInfo part;

            if (listItem instanceof EmployeeInfo) {
                employee = (EmployeeInfo) listItem;
                part = null;

                nameText.setText(employee.getEname() + " " + employee.getCustomDutyPosition(getContext()));
                partText.setText(employee.getPath_nm());

                iconImg.setVisibility(View.VISIBLE);

                // The profile is loaded from the database the first time the row binds, then kept
                // on the EmployeeInfo.
                if (employee.getProfileInfo() == null) {
                    employee.setProfileInfo( dataManager.findProfile( employee.getPid(), employee.getEid() ) );
                }
                // displayResource runs before either branch. The picture is loaded only when the
                // profile has a file id; otherwise the no-image drawable is set.
                imageLoader.displayResource(iconImg);
                if(employee.getProfileInfo() != null && employee.getProfileInfo().getPicFileId() != null) {
                    imageLoader.load(iconImg, employee.getEid(), employee.getProfileInfo().getPicFileId());
                }else{
                    iconImg.setImageResource(R.drawable.talk_profil_no_img_80);
                }

                // Types 1, 2 and 3 make employee rows checkable. Other types show an arrow, and a
                // tap opens the employee.
                if (selectType == 1 || selectType == 2 || selectType == 3) {
                    checkbox.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                    // The listener is detached before the state is reset, so setting the check
                    // from code does not report a change to employeeListener.
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setEnabled(true);
                    checkbox.setChecked(false);

                    boolean disabled = false;
                    // The row is disabled when its whole company is selected, under the key C/
                    // plus the company id. It is also disabled when any parent department returned
                    // for the employee's department is selected. Disabled rows stay unchecked.
                    if (host.hasCompanySelection() && host.containsPerson("C/" + employee.getCid())) {
                        disabled = true;
                    } else if (host.hasDepartmentSelection()) {
                        PartInfo emlPart = dataManager.findPartById(employee.getPid());
                        if (emlPart != null) {
                            List<PartInfo> recentParentParts = dataManager.findParentParts(emlPart.getCid(), emlPart);

                            for (PartInfo parentPart : recentParentParts) {
                                if (host.containsPerson(OrgSelectActivity.makeSelectionKey(parentPart))) {
                                    disabled = true;
                                    break;
                                }
                            }

                        }
                    }
                    if (disabled) {
                        checkbox.setEnabled(false);
                    } else {
                        // Otherwise the check follows whether the employee's own selection key is
                        // held.
                        if (host.containsPerson(OrgSelectActivity.makeSelectionKey(employee))) {
                            checkbox.setChecked(true);
                        } else {
                            checkbox.setChecked(false);
                        }
                    }
                    checkbox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked) {
                            if (employeeListener != null) {
                                employeeListener.onItemChecked(employee, selectType, selectMode, isChecked);
                            }
                        }
                    });

                    arrow.setVisibility(View.GONE);
                    // Tapping the row flips the checkbox against the current selection, which
                    // reaches employeeListener through the listener above.
                    vwMember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.organize_list_check);
                            if (host.containsPerson(OrgSelectActivity.makeSelectionKey(employee))) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });
                } else {
                    checkbox.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    // For non-checkable types the tap is reported first, then the employee is
                    // opened.
                    vwMember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (employeeListener != null) {
                                employeeListener.onItemSelected(employee);
                            }
                            openEmployee(employee);
                        }
                    });
                }
            } else if (listItem instanceof PartInfo){
                part = (PartInfo) listItem;
                employee = null;

                // Shows the name with the member count; a department named Sales with 12 members
                // reads Sales (12).
                nameText.setText(part.getPname() + " (" + part.getMember() + ")");
                partText.setText(part.getPathName());
                iconImg.setVisibility(View.GONE);

                // Types 1, 2 and 4 make department rows checkable.
                if (selectType == 1 || selectType == 2 || selectType == 4) {
                    checkbox.setVisibility(View.VISIBLE);
                    arrow.setVisibility(View.GONE);
                    checkbox.setOnCheckedChangeListener(null);
                    checkbox.setEnabled(true);
                    checkbox.setChecked(false);

                    boolean disabled = false;
                    if (host.hasCompanySelection() && host.containsPerson("C/" + part.getCid())) {
                        disabled = true;
                    } else if (host.hasDepartmentSelection()) {
                        List<PartInfo> parentParts = dataManager.findParentParts(part.getCid(), part);

                        for (PartInfo currPart : parentParts) {
                            // The department itself is excluded by path comparison, so only a
                            // selected ancestor disables the row; the department's own selection
                            // shows as a check instead.
                            if (currPart != null && !part.getPath().equals(currPart.getPath()) && host.containsPerson(OrgSelectActivity.makeSelectionKey(currPart))) {
                                disabled = true;
                                break;
                            }
                        }
                    }
                    if (disabled) {
                        checkbox.setEnabled(false);
                    } else {
                        if (host.containsPerson(OrgSelectActivity.makeSelectionKey(part))) {
                            checkbox.setChecked(true);
                        } else {
                            checkbox.setChecked(false);

                            // Half-check count: selected employees under this path across
                            // compSeqs, plus the employee counts of selected sub-departments. The
                            // sum is then compared with the employee total.
                            List<EmployeeInfo> list = new ArrayList<EmployeeInfo>();
                            int selectCount = 0;
                            // Employees are only counted once a search has set compSeqs.
                            if (host.hasEmployeeSelection() && compSeqs != null){
                                list = dataManager.getEmployeeList(compSeqs, part.getPath());
                                for (EmployeeInfo empInfo : list) {
                                    if (host.containsPerson(OrgSelectActivity.makeSelectionKey(empInfo))) {
                                        selectCount++;
                                    }
                                }
                            }

                            List<PartInfo> partList = new ArrayList<PartInfo>();
                            if (host.hasDepartmentSelection()) {
                                // Sub-departments are looked up in compSeq alone, while employees
                                // span every company in compSeqs.
                                partList = dataManager.getPartList(compSeq, part.getPath());
                                for (PartInfo eachPart : partList) {
                                    if (host.containsPerson(OrgSelectActivity.makeSelectionKey(eachPart))){
                                        selectCount += dataManager.countEmployees(eachPart.getCid(), eachPart.getPath());
                                    }
                                }
                            }

                            // With 10 employees, 3 selected gives half-checked, 10 gives checked,
                            // and 0 gives none. A sum above the list size, such as 12 against 10,
                            // or any sum over an empty list, also lands in the half-checked
                            // branch.
                            if (selectCount > 0 && (list.size() - selectCount) != 0) {
                                checkbox.setChecked(Common3StateCheckBox.CheckState.HALFCHECKED);
                            } else if (list.size() == selectCount && list.size() > 0) {
                                checkbox.setChecked(Common3StateCheckBox.CheckState.CHECKED);
                            } else {
                                checkbox.setChecked(Common3StateCheckBox.CheckState.NONE);
                            }
                        }
                    }

                    checkbox.setOnCheckedChangeListener(new Common3StateCheckBox.CheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(Common3StateCheckBox buttonView, boolean isChecked) {
                            if (partListener != null) {
                                partListener.onItemChecked(part, selectType, selectMode, isChecked);
                            }
                        }
                    });

                    // Tapping the row flips the checkbox against the department's selection key,
                    // which fires partListener.
                    vwMember.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Common3StateCheckBox checkBox = (Common3StateCheckBox) view.findViewById(R.id.organize_list_check);
                            if (host.containsPerson(OrgSelectActivity.makeSelectionKey(part))) {
                                checkBox.setChecked(false);
                            } else {
                                checkBox.setChecked(true);
                            }
                        }
                    });

                    arrow.setVisibility(View.GONE);
                } else {
                    checkbox.setVisibility(View.GONE);
                    arrow.setVisibility(View.VISIBLE);
                    // Only type 0 makes department rows open. Other non-checkable types, such as
                    // 3, keep the cleared click listener, so taps do nothing.
                    if (selectType == 0) {
                        vwMember.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (partListener != null) {
                                    partListener.onItemSelected(part);
                                }
                                openPart(part);
                            }
                        });
                    }
                }

            }

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Counts come straight from the backing list, so it must only change on this thread
            // and be followed by notifyDataSetChanged.
            return getGroupItem(groupPosition).getList().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return getGroupItem(groupPosition);
        }

        public NameSet<Object> getGroupItem(int groupPosition) {
            return groups.get(groupPosition);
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
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_list_row_organize_div, null);
            }

            TextView grpText = (TextView) convertView.findViewById(R.id.organize_div_name);
            // The group header text is the set's getFirstChar value; for search results that is
            // the sort_name or sort_part label.
            grpText.setText(getGroupItem(groupPosition).getFirstChar());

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

        public void expandAllGroups(ExpandableListView view){
            // Expands only the groups that are collapsed, leaving open ones as they are.
            int cnt = getGroupCount();
            for(int i=0; i<cnt; i++){
                boolean isExpanded = view.isGroupExpanded(i);
                if(!isExpanded){
                    view.expandGroup(i);
                }
            }
        }

        @Override
        public List<OrgSelectedPerson> getSelectedPersons() {
            // Gives SelectedPersonProvider callers the host's current selection list.
            return host.getSelectedList();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Errors go to the base handler with this fragment as the target.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onInitData(Bundle data) {
        // Forwards the init bundle to every child BaseFragment.
        notifyChildren(data);
    }

    private void notifyChildren(Bundle data) {

        // Calls onInitData on each child BaseFragment. The check listeners pass null here after a
        // selection change.
        FragmentManager fm = getChildFragmentManager();

        if (null == fm) { 
            return;
        }

        final List<Fragment> list = getFragmentsFromManager(fm);

        if (null == list || list.isEmpty()) {
            return;
        }

        for(Fragment fragment : list) {

            if (null != fragment && fragment instanceof BaseFragment) {

                ((BaseFragment) fragment).onInitData(data);

            }
        }
    }
    /**
     * The MQTT callbacks below only delegate to the base class.
     */
    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType subscribeListener) {
        super.onMqttConnectionStatus(subscribeListener);
    }

    @Override
    public void onMqttMessage(String topic, MQTTDataResponse msg) {
        super.onMqttMessage(topic, msg);
    }

    @Override
    public void onMqttPushMessage(PushMessageData pushMessageData) {
        super.onMqttPushMessage(pushMessageData);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData pushMessageData) {

        // Starts from the base action. The first visible child BaseFragment whose result is
        // non-null and different overrides it; hidden children and equal results are skipped.
        AlarmAction myAction = super.getPushNotificationAction(pushMessageData);

        final List<Fragment> list = getFragmentsFromManager(getChildFragmentManager());

        if (null == list || list.isEmpty()) {
            return myAction;
        }

        for(Fragment fragment : list) {

            if (null != fragment && fragment.isVisible() && fragment instanceof BaseFragment) {

                AlarmAction action = ((BaseFragment) fragment).getPushNotificationAction(pushMessageData);

                // 최종 결정 (child 의 값이 다르면 child 것을 사용한다.)
                if (null != action && action != myAction) {

                    return action;
                }
            }
        }

        return myAction;
    }

    public EmployeeInfo getSelectedEmployee() {
        return selectedEmployee;
    }

    public void setSelectedEmployee(EmployeeInfo selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
    }

    /**
     * Refreshes the profile from the database, then sends the employee to the detail pane when the
     * activity has a detail fragment. Otherwise it asks the activity to start employee selection.
     */
    private void openEmployee(EmployeeInfo employee) {

        if (null == employee) { 
            return;
        }

        final OrgSelectActivity aty = (OrgSelectActivity) getActivity();
        if (aty == null) return;

        // The profile is fetched again even if a row already cached one.
        employee.setProfileInfo( dataManager.findProfile(employee.getPid(), employee.getEid()) );

        Bundle data = new Bundle();
        data.putParcelable("data", employee);

        if (aty.getDetailFragment() != null) {
            sendMessage(IntentActions.ACTION_ORGANIZE_EMPLOYEE_DETAIL, data);
        } else {
            aty.startEmployeeSelect(employee, true);
        }
    }

    /**
     * Packages the department with the current select fields. It is dispatched only when the
     * activity has a detail fragment; otherwise the tap has no effect.
     */
    private void openPart(PartInfo part) {

        if (null == part) {
            return;
        }

        final OrgSelectActivity aty = (OrgSelectActivity) getActivity();
        if (aty == null) return;

        Bundle data = new Bundle();
        data.putParcelable("target_data", part);
        data.putInt("select_type", selectType);
        data.putInt("select_mode", selectMode);
        data.putBoolean("from_org", fromOrg);

        if (aty.getDetailFragment() != null) {
            sendMessage(IntentActions.ACTION_ORGANIZE_PART, data);
        }
    }

    public void restoreState(Bundle savedData) {

        // Missing keys read as 0 or false, and a null bundle keeps the current fields.
        if (savedData != null) {
            selectType = savedData.getInt("select_type");
            selectMode = savedData.getInt("select_mode");
            fromOrg = savedData.getBoolean("from_org");
        }

        // Rebuilds the screen on the department view and registers the tab and search listeners
        // again; setupSearch also creates a new adapter. Any search left open is closed at the
        // end.
        showContent(IntentActions.ACTION_ORGANIZE_PART, savedData);
        updateTitle((OrgSelectActivity) getActivity(), IntentActions.ACTION_ORGANIZE_PART);
        setupTabs();
        setupSearch();

        if (isSearching()) {
            clearSearch();
        }
    }

    public void setSortKey(String sortKey) {
        // Stored only; showContent resets it to the company id on every switch.
        this.sortKey = sortKey;
    }

    public String getSortKey() {
        return this.sortKey;
    }

    private String  sortKey;

}
