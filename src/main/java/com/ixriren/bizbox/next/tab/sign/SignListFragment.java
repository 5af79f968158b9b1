/*
 * Shows the electronic-approval inbox: a row of box tabs (at most four, with an overflow list
 * behind a "more" tab), the document list of the selected box, and an edit mode for batch read,
 * sign and operation-date actions. Loading is a chain driven by onRequestSuccess: a notice count
 * request (P184 or P352) leads to the box list (P048), whose handler picks a box through
 * selectBox, which asks for its documents (P049). The batch actions come back as P228 and P428 and
 * update the checked rows in place. selectedBox, editMode, showUnseenOnly, page and sortType are
 * shared by the click handlers, the request builders and the response branches, so selectedBox
 * must be set by a P048 response before any list or toolbar handler runs.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.notice.request.EventTypeRequest;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalBoxAdapter;
import com.ixriren.bizbox.next.tab.sign.adapter.ApprovalDocAdapter;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalBoxRequest;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalDocListRequest;
import com.ixriren.bizbox.next.tab.sign.request.LangRequest;
import com.ixriren.bizbox.next.tab.sign.request.MultiDocRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalBoxResponse;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalDocListResponse;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalBoxInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalListSortType;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalSortInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.data.MultiDocInfo;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SignListFragment extends BaseFragment {
    /**
     * Used only as the log tag when a P049 response repeats a docId that is already listed.
     */
    private final static String TAG = "d";

    /**
     * Bundle keys read by onInitData; extraListDetailRefresh is also handed to a visible
     * SignSearchFragment by the P048 branch instead of reloading this list.
     */
    public static final String extraListDetailRefresh = "extra_is_list_detail_refresh";
    public static final String extraDocId = "extra_get_list_doc_id";
    public static final String extraDocCommentCount = "extra_get_list_doc_comment_count";

    private static final int REQUEST_ZERO = 0;
    /**
     * REQUEST_ONE is used for the multi-approval activity and REQUEST_TWO for the alert or notice
     * list; onActivityResult2 restarts the load chain for either of them on RESULT_OK.
     */
    private static final int REQUEST_ONE = 1;
    private static final int REQUEST_TWO = 2;
    private static final int REQUEST_FOUR = 4;

    private ApprovalDocAdapter docAdapter;
    private ApprovalBoxAdapter boxAdapter;
    /**
     * Box whose documents are listed. selectBox sets it, and buildBoxTabs swaps it for the fresh
     * instance with the same menuId so that tag lookups against it find the new tab views.
     */
    private ApprovalBoxInfo selectedBox;

    /**
     * True while rows show check boxes; row clicks then toggle the check instead of opening the
     * document.
     */
    private boolean editMode;
    /**
     * Sent as the readYn filter: true sends null (no filter) and false sends N. selectBox resets
     * it to true for boxes whose readYN is Y.
     */
    private boolean showUnseenOnly = true;
    /**
     * Page number of the last P049 response; a load-more request asks for page + 1.
     */
    private int page = 1;

    private CommonSwipeListView listView;

    /**
     * Null when the selected box offers no sort options; in that case the doc request is built
     * with a null sort type.
     */
    private ApprovalListSortType sortType = null;


    /**
     * The tag lets the host and child managers find this fragment under
     * IntentActions.FRAGMENT_SIGN_LIST.
     */
    public SignListFragment() {
        setFragmentTag(IntentActions.FRAGMENT_SIGN_LIST);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_sign_main);
        initState();
        initViews();
        // Starts the chain: notice count, then boxes (P048), then documents (P049), each started
        // from the previous response in onRequestSuccess.
        requestNoticeList(true, true);
    }

    private void initViews() {
        listView = (CommonSwipeListView) findView(R.id.lv_sign_list);

        docAdapter = new ApprovalDocAdapter(getActivity(), R.layout.view_list_row_sign_list, new ArrayList<ApprovalDocInfo>());
        listView.setListAdapter(docAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh reruns the whole chain without a progress dialog; true for
                // hasMoreButton ends up as includeRead on the box request, so the first document
                // is reopened once the list arrives.
                requestNoticeList(false, true);
            }

            @Override
            public void onLoadMore() {
                // 맨 아래로 스크롤하면 목록을 더 가져온다.
                if (docAdapter.isReverseOrder()) {
                    // The adapter's reverse-order flag holds the last response's moreYn, so this
                    // fires only while the server reports more pages. It asks for the next page
                    // after the last listed docId, with needRefresh false so the detail pane and
                    // the scroll position stay as they are.
                    requestDocList(false, sortType, true, false);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ApprovalDocInfo docInfo = (ApprovalDocInfo) parent.getItemAtPosition(position);
                // The row view is updated directly here, so no notifyDataSetChanged is needed for
                // a single toggle; the check state also lives on the ApprovalDocInfo so that the
                // batch actions can collect it later.
                if (editMode) {
                    boolean isCheckItem = !docInfo.isCheckItem();
                    docInfo.setCheckItem(isCheckItem);
                    view.findViewById(R.id.ll_box).setSelected(isCheckItem);
                    ImageView imageView = (ImageView) view.findViewById(R.id.check);
                    if (isCheckItem) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    // Stamps the current box's menuId on the document before it is serialized for
                    // the detail screen.
                    docInfo.setMenuId(selectedBox.getMenuId());
                    openDocDetail(docInfo);
                }
            }
        });
        listView.setOnClickSearch(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The search screen receives the selected box as JSON and is shown in
                // ll_search_layout; selectBox removes it again when the user changes box.
                SignSearchFragment fragment = new SignSearchFragment();
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("data", JsonUtils.toJson(selectedBox));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fragment.setArguments(bundle);
                switchChildContent(fragment, R.id.ll_search_layout, true, fragment.getFragmentTag());
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                ApprovalDocInfo docInfo = (ApprovalDocInfo) parent.getItemAtPosition(position);

                // A long press enters edit mode only for boxes whose appYN or readYN is Y. In that
                // case the same press also checks the pressed row. For other boxes it returns
                // false and does not consume the event.
                if(!editMode){
                    if (selectedBox.getAppYN() == DefaultData.BOOLEAN.Y) {
                        enterEditMode();
                    } else if (selectedBox.getReadYN() == DefaultData.BOOLEAN.Y) {
                        enterEditMode();
                    }
                }

                if (editMode) {
                    boolean isCheckItem = !docInfo.isCheckItem();
                    docInfo.setCheckItem(isCheckItem);
                    view.findViewById(R.id.ll_box).setSelected(isCheckItem);
                    ImageView imageView = (ImageView) view.findViewById(R.id.check);
                    if (isCheckItem) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        // Overflow list with every box; the panel holding it is shown or hidden by
        // setMoreSelected.
        ListView boxListView = (ListView) findView(R.id.lv_sign_box);

        boxAdapter = new ApprovalBoxAdapter(getActivity(), R.layout.view_list_row_sign_box,
                new ArrayList<ApprovalBoxInfo>());
        boxListView.setAdapter(boxAdapter);
        boxListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking from the overflow closes the panel, checks the matching tab when that
                // box is one of the first four, and then loads the box with needRefresh true.
                ApprovalBoxInfo info = (ApprovalBoxInfo) parent.getItemAtPosition(position);
                setMoreSelected(false);
                GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
                menuLayout.setDefaultCheckWithTag(info);
                selectBox(false, info, true);
            }
        });

        GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
        menuLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked(ViewGroup group, View checkedView) {
                setMoreSelected(false);
                selectBox(false, (ApprovalBoxInfo) checkedView.getTag(), true);
            }
        });

        findView(R.id.ll_top_more).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the overflow panel open or closed based on the tab's current selected
                // state.
                setMoreSelected(!v.isSelected());
                BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_more));
            }
        });

        // 전자결재 환경설정 - [수신함메뉴변경]
        findView(R.id.tv_menu_all_or_notread).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Flips the read filter and its label, then reloads page 1 with needRefresh true,
                // which reopens the first document and scrolls to the top.
                if (showUnseenOnly) {
                    showUnseenOnly = false;
                    ((TextView) v).setText(R.string.mail_list_total);
                } else {
                    showUnseenOnly = true;
                    ((TextView) v).setText(R.string.mail_list_unseen);
                }
                requestDocList(false, sortType, false, true);
            }
        });

        findView(R.id.tv_menu_refresh).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reloads only the document list from page 1; the box tabs and notice count are
                // not refreshed.
                requestDocList(false, sortType, false, true);
            }
        });
        findView(R.id.tv_menu_edit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                enterEditMode();
            }
        });
        findView(R.id.tv_menu_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the check flags change here; the adapter redraws every row from them.
                for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
                    docInfo.setCheckItem(true);
                }
                docAdapter.notifyDataSetChanged();
            }
        });
        findView(R.id.tv_menu_reading).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                readSelected();
            }
        });
        findView(R.id.tv_menu_sign).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                signSelected();
            }
        });
        findView(R.id.tv_menu_oper_all).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks every document whose operYN is N and gathers them; rows that are already
                // checked stay checked. If none qualify, a dialog is shown and edit mode stays on.
                List<ApprovalDocInfo> checkDocList = new ArrayList<ApprovalDocInfo>();
                for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
                    if (docInfo.getOperYN() == DefaultData.BOOLEAN.N) {
                        docInfo.setCheckItem(true);
                        checkDocList.add(docInfo);
                    }
                }
                docAdapter.notifyDataSetChanged();
                if (checkDocList.size() < 1) {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select_sign_opertaion));
                    return;
                }

                DateWheelDialog dialog = new DateWheelDialog(getActivity());
                dialog.setDate(-1, 1, -1, System.currentTimeMillis());
                dialog.setConfirmTitle(R.string.sign_btn_operation);
                dialog.setCallback(new DateWheelDialog.DateWheelCallback() {

                    @Override
                    public void onConfirm(final long date) {
                        DialogHelper.showConfirmDialog(getActivity(), null, R.drawable.ico_dialog_error,
                                getString(R.string.sign_msg_operation), getString(R.string.btn_confirm),
                                getString(R.string.btn_cancel), -1, -1, new ActionCallback() {

                                    @Override
                                    public void onPositive() {
                                        // Converts the picked millis into a Calendar so DateUtils
                                        // can format it with the sign_oper_date pattern before it
                                        // is sent by requestDocInfo.
                                        Calendar calendar = Calendar.getInstance(Locale.getDefault());
                                        calendar.setTimeInMillis(date);
                                        String operDate = DateUtils.formatCalendar(getContext(),
                                                getString(R.string.sign_oper_date), calendar);
                                        requestDocInfo(false, operDate);
                                    }

                                    @Override
                                    public void onNegative() {
                                        exitEditMode();
                                    }
                                }, null);
                    }

                    @Override
                    public void onCancel() {
                        exitEditMode();
                    }
                });
                // Not cancelable, so the dialog closes only through confirm or cancel, and cancel
                // always runs exitEditMode.
                dialog.setCancelable(false);
                dialog.show();
            }
        });
        findView(R.id.tv_menu_sort).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                COptionMenu menu = new COptionMenu(getContext());
                // With no sort list the tap does nothing. Each sort key is parsed with
                // Integer.valueOf, so a non-numeric key throws NumberFormatException here.
                if ((selectedBox.getSortList() == null) || selectedBox.getSortList().isEmpty()) {
                    return;
                }
                for (ApprovalSortInfo sortInfo : selectedBox.getSortList()) {
                    menu.addItem(Integer.valueOf(sortInfo.getSortKey()), sortInfo.getSortName());
                }
                menu.show();
                menu.setOnItemClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(final View v) {
                        // Maps the clicked item's view id to a sort type: 40 arrival, 30
                        // completed, 20 approval, 10 drafting. An id outside these keeps the
                        // current sortType, but the list is still reloaded from page 1 with a
                        // progress dialog.
                        switch (v.getId()) {
                            case 40:
                                setSortType(ApprovalListSortType.SORT_ARRIVAL);
                                break;
                            case 30:
                                setSortType(ApprovalListSortType.SORT_COMPLETED);
                                break;
                            case 20:
                                setSortType(ApprovalListSortType.SORT_APPROVAL);
                                break;
                            case 10:
                                setSortType(ApprovalListSortType.SORT_DRAFTING);
                                break;
                        }
                        requestDocList(true, sortType, false, true);
                    }
                });
            }
        });
        findView(R.id.tv_menu_close).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exitEditMode();
            }
        });
    }

    /**
     * Stores the sort type and writes its label into tv_menu_sort in the normal toolbar; null
     * clears the label, and a type matching no case shows "UNKNOWN".
     */
    private void setSortType(ApprovalListSortType type) {
        sortType = type;

        View toolbarLayout = findView(R.id.ll_toolbar_menu_normal);
        TextView menuSort = null;
        if (toolbarLayout != null) {
            menuSort = (TextView) toolbarLayout.findViewById(R.id.tv_menu_sort);
        }

        if(sortType == null){
            menuSort.setText("");
            return;
        }

        String sortTypeS = "UNKNOWN";
        switch (sortType) {
            case SORT_DRAFTING:
                sortTypeS = getString(R.string.btn_sort_drafting_date);
                break;
            case SORT_APPROVAL:
                sortTypeS = getString(R.string.btn_sort_approval_date);
                break;
            case SORT_COMPLETED:
                sortTypeS = getString(R.string.btn_sort_completed_date);
                break;
            case SORT_ARRIVAL:
                sortTypeS = getString(R.string.btn_sort_arrival_date);
                break;
        }
        menuSort.setText(sortTypeS);
    }

    /**
     * Finds the search screen in the child manager by its tag; null when it is not open.
     */
    private Fragment getDetailFragment() {
        return getChildFragmentManager().findFragmentByTag(IntentActions.FRAGMENT_SIGN_SEARCH);
    }

    /**
     * Pops the child back stack once, and only while the search screen is present.
     */
    private void removeDetailFragment() {
        if (getChildFragmentManager().findFragmentByTag(IntentActions.FRAGMENT_SIGN_SEARCH) != null) {
            getChildFragmentManager().popBackStack();
        }
    }

    private void selectBox(boolean loading, ApprovalBoxInfo info, boolean needRefresh) {
        // The menuIds are compared before selectedBox is replaced, so the sort type survives when
        // the same box is selected again (for example after a refresh). A different box resets it
        // to its first sort key. When either menuId is null the boxes count as different.
        String menuId = selectedBox == null ? null : selectedBox.getMenuId();
        String menuId2 = info == null ? null : info.getMenuId();
        boolean equals = false;
        if (menuId != null && menuId2 != null) {
            equals = menuId.equals(menuId2);
        }
        selectedBox = info;

        // The list is about to be replaced, so the open search screen is closed and edit mode is
        // left, which clears all checks.
        removeDetailFragment();

        if (editMode) {
            exitEditMode();
        }
        GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
        View moreTabView = findView(R.id.ll_top_more);
        // The more tab is marked active when the chosen box has no tab among the first four.
        if (menuLayout.isCheckedTag(info)) {
            moreTabView.setActivated(false);
        } else {
            moreTabView.setActivated(true);
        }
        // Analytics are sent only for these icon ids; other boxes send no screen event.
        String iconId = info.getIconId();
        if ("001".equals(iconId)) {
            BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_notapproval));
        } else if ("002".equals(iconId)) {
            BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_approval1));
        } else if ("004".equals(iconId)) {
            BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_approval2));
        } else if ("003".equals(iconId) || "014".equals(iconId)) {
            BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_reject));
        }

        updateTitle();
        // Boxes with readYN Y always start with showUnseenOnly true; other boxes keep whatever
        // filter was last chosen.
        if (selectedBox.getReadYN() == DefaultData.BOOLEAN.Y) {
            TextView tvUnseen = (TextView) findView(R.id.tv_menu_all_or_notread);
            if (tvUnseen != null) {
                showUnseenOnly = true;
                tvUnseen.setText(R.string.mail_list_unseen);
            }
        }

        // Example: moving from box A to box B whose first sort key is "30" sets SORT_COMPLETED.
        // Selecting A again keeps the current sortType. A box with no sort list sets it to null.
        ArrayList<ApprovalSortInfo> list = selectedBox.getSignSortList(getActivity(), nextSContext);
        if ((list != null) && (list.size() > 0)) {
            if (!equals) {
                String sortKey = list.get(0).getSortKey();
                setSortType(ApprovalListSortType.stringToApprovalSortType(sortKey));
            }
        } else {
            setSortType((ApprovalListSortType) null);
        }
        requestDocList(loading, sortType, false, needRefresh);
    }

    private void updateTitle() {
        getTitleView().setTitleText(selectedBox.getMenuName());
    }

    /**
     * Rebuilds the tab row from the box adapter, which must already hold the new P048 list.
     * Example: six boxes give four equal-weight tabs with the more tab visible; three boxes give
     * three tabs and no more tab.
     */
    private void buildBoxTabs() {
        GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
        menuLayout.removeAllViews();

        int boxCount = boxAdapter.getCount();
        int showCount = 4;
        if (boxCount < showCount) {
            showCount = boxCount;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        for (int i = 0; i < showCount; i++) {
            ApprovalBoxInfo info = boxAdapter.getItem(i);
            View view = View.inflate(getContext(), R.layout.view_common_tab_btn, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_tab_title);
            TextView tvIconCount = (TextView) view.findViewById(R.id.tv_tab_iconcount);
            ImageView ivIconImage = (ImageView) view.findViewById(R.id.iv_tab_iconimg);

            view.setTag(info);

            // Replaces selectedBox with the new object that has the same menuId, so that later
            // checks such as isCheckedTag and findViewByTag see the object now set as a tab tag.
            if (selectedBox != null && selectedBox.getMenuId() != null &&
                    selectedBox.getMenuId().equals(info == null ? null : info.getMenuId())) {

                selectedBox = info;

            }

            tvTitle.setText(info.getMenuName());
            // Badge rule: 0 or less hides it, 1 to 99 shows the number, and anything above shows
            // "99+"; for example 150 shows "99+".
            if (info.getNewCount() > 0) {
                tvIconCount.setVisibility(View.VISIBLE);
                if (info.getNewCount() > 99) {
                    tvIconCount.setText("99+");
                } else {
                    tvIconCount.setText(info.getNewCount() + "");
                }
            } else {
                tvIconCount.setVisibility(View.GONE);
            }

            ivIconImage.setImageResource(getBoxIconRes(info));

            menuLayout.addView(view, lp);
        }
        if (boxCount > showCount) {
            findView(R.id.ll_top_more).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_top_more).setVisibility(View.GONE);
        }
    }

    /**
     * Starts with the toolbar hidden and shows it only when the list has documents and a branch
     * below allows a menu. One visibility map is reused across all branches, so ids added for the
     * edit layout are still in it when the sort section reapplies it to the normal layout; only
     * ids found among a layout's children have any effect.
     */
    private void updateToolbarMenu() {
        View toolbarLayout = findView(R.id.ll_toolbar_menu);
        toolbarLayout.setVisibility(View.GONE);

        ViewGroup menuNormalLayout = null;
        ViewGroup menuEditLayout = null;
        if (toolbarLayout != null) {
            menuNormalLayout = (ViewGroup) toolbarLayout.findViewById(R.id.ll_toolbar_menu_normal);
            menuEditLayout = (ViewGroup) toolbarLayout.findViewById(R.id.ll_toolbar_menu_edit);
        }

        Map<Integer, Boolean> menuVisibleMap = new HashMap<Integer, Boolean>();
        if (docAdapter.getCount() > 0) {
            // Approval boxes: normal toolbar with refresh and edit; edit toolbar with select-all
            // and sign.
            if (selectedBox.getAppYN() == DefaultData.BOOLEAN.Y) {
                // 결재함
                toolbarLayout.setVisibility(View.VISIBLE);
                if (menuNormalLayout != null) {
                    menuVisibleMap.put(R.id.tv_menu_refresh, true);
                    menuVisibleMap.put(R.id.tv_menu_edit, true);
                    applyMenuVisibility(menuNormalLayout, menuVisibleMap);
                }
                if (menuEditLayout != null) {
                    menuVisibleMap.put(R.id.tv_menu_all, true);
                    menuVisibleMap.put(R.id.tv_menu_sign, true);
                    applyMenuVisibility(menuEditLayout, menuVisibleMap);
                }

            } else {
                if (selectedBox.getReadYN() == DefaultData.BOOLEAN.Y) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                    // 전자결재 환경설정 - [수신함메뉴변경]
                    if (menuNormalLayout != null) {
                        // && binds tighter than ||, so the filter toggle is shown when version
                        // check 619 passes, or when the mobile id is non-empty and equals the
                        // fixed value.
                        if (nextSContext.isSetUpVersionCheck(619)
                                || StringUtils.isNotEmpty(nextSContext.getMobileId())
                                && nextSContext.getMobileId().equals("douzone")) {
                            menuVisibleMap.put(R.id.tv_menu_all_or_notread, true);
                        }
                        menuVisibleMap.put(R.id.tv_menu_refresh, true);
                        menuVisibleMap.put(R.id.tv_menu_edit, true);
                        applyMenuVisibility(menuNormalLayout, menuVisibleMap);
                    }

                    if (menuEditLayout != null) {
                        menuVisibleMap.put(R.id.tv_menu_all, true);
                        menuVisibleMap.put(R.id.tv_menu_reading, true);
                        applyMenuVisibility(menuEditLayout, menuVisibleMap);
                    }
                } else {
                    // Operation boxes get a toolbar only when the server supports P428; their edit
                    // toolbar holds just the operate-all action.
                    if (selectedBox.getOperYN() == DefaultData.BOOLEAN.Y) {
                        if (nextSContext.isProtocolUrl("P428")) {

                            toolbarLayout.setVisibility(View.VISIBLE);
                            if (menuNormalLayout != null) {

                                menuVisibleMap.put(R.id.tv_menu_refresh, true);
                                menuVisibleMap.put(R.id.tv_menu_edit, true);
                                applyMenuVisibility(menuNormalLayout, menuVisibleMap);
                            }

                            if (menuEditLayout != null) {
                                menuVisibleMap.put(R.id.tv_menu_oper_all, true);
                                applyMenuVisibility(menuEditLayout, menuVisibleMap);
                            }
                        }
                    }
                }
            }

            // Runs for every kind of box with documents: a non-empty sort list shows the toolbar
            // with refresh and sort even when none of the branches above did.
            ArrayList<ApprovalSortInfo> list = selectedBox.getSignSortList(getActivity(), nextSContext);
            if ((list != null) && (list.size() > 0)) {
                if (menuNormalLayout != null) {
                    toolbarLayout.setVisibility(View.VISIBLE);
                    menuVisibleMap.put(R.id.tv_menu_refresh, true);
                    menuVisibleMap.put(R.id.tv_menu_sort, true);
                    applyMenuVisibility(menuNormalLayout, menuVisibleMap);
                }
            }
        }
        // isShown is true only when the toolbar and all of its ancestors are visible, so the
        // normal or edit sub-layout is chosen only when the toolbar can actually appear.
        if (toolbarLayout.isShown()) {
            updateToolbarMode();
        }
    }

    /**
     * Hides every child that is missing from the map or mapped to false. The close button is
     * hidden by the loop like the rest and shown again only when at least one child became
     * visible. Example: a map with refresh and edit shows those two and close, and hides sort.
     */
    private void applyMenuVisibility(final ViewGroup parent, final Map<Integer, Boolean> visibleMap) {
        if (parent == null) {
            return;
        }
        final int count = parent.getChildCount();
        if (count == 0) {
            return;
        }

        boolean containVisibleCheck = false;
        View view;
        for (int i = 0; i < count; i++) {
            view = parent.getChildAt(i);
            if (view == null) {
                continue;
            }
            final int id = view.getId();
            if ((visibleMap != null) && visibleMap.containsKey(id)) {
                if (visibleMap.get(id)) {
                    containVisibleCheck = true;
                    view.setVisibility(View.VISIBLE);
                } else {
                    view.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(View.GONE);
            }
        }

        if (containVisibleCheck) {
            View closeView = parent.findViewById(R.id.tv_menu_close);
            if (closeView != null) {
                closeView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only one of the two toolbars is visible at a time, chosen from editMode.
     */
    private void updateToolbarMode() {
        if (editMode) {
            findView(R.id.ll_toolbar_menu_normal).setVisibility(View.GONE);
            findView(R.id.ll_toolbar_menu_edit).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_toolbar_menu_normal).setVisibility(View.VISIBLE);
            findView(R.id.ll_toolbar_menu_edit).setVisibility(View.GONE);
        }
    }

    /**
     * Opening the overflow shows the box list and clears the tab selection. Closing it hides the
     * list and restores the look of the selected box: its tab is reselected when it has one that
     * is not already checked; otherwise the more tab is marked active.
     */
    public void setMoreSelected(boolean isMore) {
        GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
        View moreTabView = findView(R.id.ll_top_more);
        moreTabView.setSelected(isMore);
        if (moreTabView.isSelected()) {
            findView(R.id.ll_sign_box).setVisibility(View.VISIBLE);
            moreTabView.setActivated(false);
            menuLayout.clearSelection();
        } else {
            findView(R.id.ll_sign_box).setVisibility(View.GONE);

            View checkedView = menuLayout.findViewByTag(selectedBox);
            if ((checkedView == null) || menuLayout.isCheckedId(checkedView.getId())) {
                moreTabView.setActivated(true);
            } else {
                checkedView.setSelected(true);
                moreTabView.setActivated(false);
            }
        }
    }

    /**
     * Enters edit mode: rows show check boxes and the edit toolbar replaces
     * the normal one.
     */
    public void enterEditMode() {
        // setPending passes the mode to the adapter, and the redraw that follows shows the check
        // boxes.
        editMode = true;
        docAdapter.setPending(editMode);
        docAdapter.notifyDataSetChanged();
        updateToolbarMode();
    }

    public void exitEditMode() {
        // Leaving edit mode also unchecks every document, so a later batch action never sees
        // checks from an earlier session.
        editMode = false;
        docAdapter.setPending(editMode);
        for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
            docInfo.setCheckItem(false);
        }
        docAdapter.notifyDataSetChanged();
        updateToolbarMode();
    }

    public void openDocDetail(ApprovalDocInfo docInfo) {
        // Highlights the opened row in the list. A null docInfo skips this and sends an empty
        // bundle, which the error path and an empty reload rely on.
        if (docInfo != null && docAdapter != null) {
            docAdapter.setSelectedDocId(docInfo.getDocId());
            docAdapter.notifyDataSetChanged();
        }

        Bundle bundle = new Bundle();
        if (docInfo != null) {
            try {
                // The document is serialized before readYN is set to Y, so the JSON sent to the
                // detail screen carries the read state it had before opening; if serialization
                // throws, the row is not marked read.
                bundle.putString("data", JsonUtils.toJson(docInfo));
            	docInfo.setReadYN(DefaultData.BOOLEAN.Y);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        sendMessage(IntentActions.ACTION_SIGN_DETAIL, bundle);
    }

    private void signSelected() {
        // Collects the checked rows and sends them as JSON to the multi-approval activity with
        // line status AP; with none checked a dialog is shown. A RESULT_OK result restarts the
        // load chain through REQUEST_ONE.
        List<ApprovalDocInfo> docList = new ArrayList<ApprovalDocInfo>();
        for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
            if (docInfo.isCheckItem()) {
                docList.add(docInfo);
            }
        }

        if (docList.size() < 1) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_nodata));
            return;
        }

        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SIGN_MULTI_APPROVAL);
        intent.putExtra("EXTRA_DOC_LINE_STS", DOC_LINE_STS.AP.name());
        try {
            intent.putExtra("data", JsonUtils.toJson(docList));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, REQUEST_ONE);
    }

    @Override
    public void onInitData(Bundle bundle) {
        // Takes one of two forms. With extraListDetailRefresh it reruns the whole chain with
        // progress. Otherwise it updates one row's comment count in place, which needs a non-empty
        // docId and a count of 0 or more; the default of -1 marks the count as absent.
        if ((bundle != null) && !bundle.isEmpty()) {
            boolean refreshAll;
            String docId;
            int commentCount;

            if (bundle.containsKey(extraListDetailRefresh)) {
                refreshAll = bundle.getBoolean(extraListDetailRefresh, true);
                requestNoticeList(true, refreshAll);
            } else {
                docId = null;
                commentCount = -1;
                if (bundle.containsKey(extraDocId)) {
                    docId = bundle.getString(extraDocId);
                }

                if (bundle.containsKey(extraDocCommentCount)) {
                    commentCount = bundle.getInt(extraDocCommentCount);
                }

                if ((docId != null) && (docId.length() > 0) && (commentCount >= 0)) {
                    ApprovalDocInfo docInfo = docAdapter.getDocById(docId);
                    if (docInfo != null) {
                        docInfo.setCommentCnt(commentCount);
                        docAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onTitleButtonClick(int type) {
        super.onTitleButtonClick(type);
        // Both screens are opened with the same event type and request code; the protocol and
        // version check decides which one, matching the check in requestNoticeList.
        switch (type) {
            case CommonTitleView.TYPE_NOTICE:
                Intent intent;
                if (nextSContext.isProtocolUrl("P353") &&
                        nextSContext.isSetUpVersionCheck(404)) {
                    intent = new Intent(IntentActions.ACTION_ALERT_LIST);
                    intent.putExtra("extra_event_type", MenuType.EAPPROVAL.name());
                    startActivityForResult(intent, REQUEST_TWO);
                } else {
                    intent = new Intent(IntentActions.ACTION_NOTICE_LIST);
                    intent.putExtra("extra_event_type", MenuType.EAPPROVAL.name());
                    startActivityForResult(intent, REQUEST_TWO);
                }
                break;
        }
    }

    private void requestNoticeList(final boolean showProgress, final boolean hasMoreButton) {
        if (nextSContext == null) {
            return;
        }
        // The same check chooses the request type, and the response's pid (P352 or P184) picks the
        // matching branch in onRequestSuccess. hasMoreButton travels from there into includeRead
        // of the box request and then into needRefresh of selectBox. Example: true reopens the
        // first document after the reload; false leaves the detail pane as it is.
        if (nextSContext.isProtocolUrl("P353") &&
                nextSContext.isSetUpVersionCheck(404)) {
            AlertCountRequest request = new AlertCountRequest(nextSContext, false, MenuType.EAPPROVAL.name());
            request.setMentionAlert(hasMoreButton);
            sendRequest(showProgress, request);
        } else {
            EventTypeRequest request = new EventTypeRequest(nextSContext, MenuType.EAPPROVAL.name());
            request.setHasMore(hasMoreButton);
            sendRequest(showProgress, request);
        }
    }

    /**
     * includeRead is carried back on the request and read in the P048 branch. operationBox true
     * makes that branch only rebuild the tabs without reloading documents.
     */
    protected void requestBoxList(boolean loading, boolean includeRead, boolean operationBox) {
        if (nextSContext == null) {
            return;
        }
        ApprovalBoxRequest request = new ApprovalBoxRequest(nextSContext);
        request.setIncludeRead(includeRead);
        request.setIncludeOper(operationBox);
        sendRequest(loading, request);
    }

    /**
     * reloading asks for page + 1 after the last listed docId and clears the reverse-order flag,
     * so onLoadMore cannot fire again until the response sets it. Otherwise page 1 is sent with a
     * null docId, which the P049 branch treats as a full refresh. Example: with page 2 loaded, the
     * next load-more asks for page 3.
     */
    private void requestDocList(boolean loading, ApprovalListSortType sortType, boolean reloading, boolean needRefresh) {
        if (nextSContext == null) {
            return;
        }
        ApprovalDocListRequest request = new ApprovalDocListRequest(nextSContext, selectedBox.getMenuId(), sortType);
        // needRefresh rides on the request as its load-more flag; the P049 branch reads it back to
        // decide whether to open the first document and scroll to the top.
        request.setLoadMore(needRefresh);

        if (reloading) {
            docAdapter.setReverseOrder(false);
            request.setPage(page + 1);
            request.setDocId(docAdapter.getLastItem().getDocId());

        } else {
            request.setPage(1);
            request.setDocId((String) null);
        }

        if (showUnseenOnly) {
            request.setReadYn((DefaultData.BOOLEAN) null);
        } else {
            request.setReadYn(DefaultData.BOOLEAN.N);
        }
        sendRequest(loading, request);
    }

    private void readSelected() {
        if (nextSContext == null) {
            return;
        }

        // Sends only the ids of checked rows; with none checked a dialog is shown and nothing is
        // sent. The P228 success branch later marks those rows read.
        List<MultiDocInfo> docList = new ArrayList<MultiDocInfo>();
        for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
            if (docInfo.isCheckItem()) {
                docList.add(new MultiDocInfo(docInfo.getDocId()));
            }
        }
        if (docList.size() < 1) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_nodata));
            return;
        }

        MultiDocRequest request = new MultiDocRequest(nextSContext);
        request.setDocList(docList);
        requestWithProgress(request);
    }

    // 선택한 처리일자로 일괄 처리를 요청한다.
    private void requestDocInfo(boolean loading, String operDate) {
        if (nextSContext == null) {
            return;
        }
        // An empty date sends nothing and leaves edit mode on with the checks kept.
        if (StringUtils.isEmpty(operDate)) {
            return;
        }

        // The request carries the native language code, the formatted operation date and the ids
        // of every checked row.
        LangRequest langRequest = new LangRequest(nextSContext);
        langRequest.setLangCode(nextSContext.getNativeLangCode());
        langRequest.setOperDt(operDate);
        List<MultiDocInfo> docList = new ArrayList<MultiDocInfo>();
        for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
            if (docInfo.isCheckItem()) {
                docList.add(new MultiDocInfo(docInfo.getDocId()));
            }
        }
        langRequest.setDocList(docList);
        sendRequest(loading, langRequest);
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // Requests whose isSecure() is false start the list's refresh indicator unless it is
        // already running. The P184, P352 and P048 branches pass request.isSecure() on as the next
        // request's loading flag, so one flag travels the whole chain.
        if ((request != null) && !request.isSecure()) {
            if (!listView.isRefreshing()) {
                listView.startRefresh();
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // 응답 후, 처리한다.
        super.handleResponseWithFragment(request, response, this);
        if (listView.isRefreshing()) {
            listView.stopRefresh();
        }

        if (docAdapter.isEmpty()) {
            docAdapter.notifyDataSetChanged();
        }

        // Every failed response also fires an empty detail message.
        openDocDetail((ApprovalDocInfo) null);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        if ("P184".equals(request.getPid())) {
            // A P184 response comes with an EventTypeRequest; its hasMore flag becomes includeRead
            // on the box request.
            com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse alertResponse = (com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse) response;
            EventTypeRequest eventTypeRequest = (EventTypeRequest) request;
            getTitleView().setNoticeCount(alertResponse.getAlertCount());
            requestBoxList(request.isSecure(), eventTypeRequest.hasMore(), false);
        } else if ("P352".equals(request.getPid())) {
            // A P352 response comes with an AlertCountRequest; its mention flag becomes
            // includeRead on the box request.
            AlertCountRequest alertCountRequest = (AlertCountRequest) request;
            AlertCountResponse alertResponse = (AlertCountResponse) response;
            getTitleView().setNoticeCount(alertResponse.getAlertCnt());
            requestBoxList(request.isSecure(), alertCountRequest.isMentionAlert(), false);
        } else if ("P048".equals(request.getPid())) {
            ApprovalBoxResponse boxResponse = (ApprovalBoxResponse) response;
            ApprovalBoxRequest boxRequest = (ApprovalBoxRequest) request;

            boolean isOperationBox = boxRequest.isIncludeOper();

            // The box adapter and the tabs are rebuilt before any selection, because buildBoxTabs
            // also swaps selectedBox for its fresh instance.
            List<ApprovalBoxInfo> list = boxResponse.getBoxList();
            boxAdapter.clear();
            boxAdapter.addAll2(list);
            boxAdapter.notifyDataSetChanged();
            buildBoxTabs();

            // Box requests with includeOper set (sent after a batch read) only refresh tab counts
            // and recheck the current tab; the document list is left as it is.
            if (isOperationBox) {
                listView.stopRefresh();
                if (selectedBox != null) {
                    GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
                    menuLayout.checkViewWithTag(false, selectedBox);
                }

                return;
            }

            // No boxes means no documents: the list is cleared and the chain ends here.
            if (list.size() < 1) {
                docAdapter.clear();
                listView.stopRefresh();
                return;
            }

            ApprovalBoxInfo selectMenuInfo = null;
            // PUSH 메세지로 전달된 문서로 이동 처리
            if (getArguments() != null) {
                if (getArguments().containsKey("redirect_data")) {
                    Bundle pushBundle = getArguments();

                    try {
                        PushEapproval pushData = JsonUtils.fromJson(pushBundle.getString("redirect_data"), PushEapproval.class);
                        for (ApprovalBoxInfo box : list) {
                            if (box.getMenuId().equals(pushData.getMenu_id())) {
                                selectMenuInfo = box;
                                break;
                            }
                        }

                        ApprovalDocInfo selectDocInfo = new ApprovalDocInfo();
                        selectDocInfo.setMenuId(pushData.getMenu_id());
                        selectDocInfo.setDocId(pushData.getDoc_id());
                        openDocDetail(selectDocInfo);

                        getArguments().remove("redirect_data");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Fallback order: the push box, then the box with the previous selection's menuId,
            // then the first box.
            if (selectMenuInfo == null) {
                if (selectedBox != null) {
                    for (ApprovalBoxInfo box : list) {
                        if (selectedBox.getMenuId().equals(box.getMenuId())) {
                            selectMenuInfo = box;
                            break;
                        }
                    }
                }

                if (selectMenuInfo == null) {
                    selectMenuInfo = list.get(0);
                }
            }

            GroupLinearLayout menuLayout = (GroupLinearLayout) findView(R.id.ll_top_boxmenu);
            menuLayout.setDefaultCheckWithTag(selectMenuInfo);

            SignSearchFragment f = (SignSearchFragment) getDetailFragment();

            // While the search screen is visible, the refresh flag is forwarded to it and this
            // list is not reloaded.
            if (f != null && f.isVisible()) {
                Bundle bundle = new Bundle();
                bundle.putBoolean(extraListDetailRefresh, boxRequest.isIncludeRead());
                f.onInitData(bundle);
            } else {
                selectBox(request.isSecure(), selectMenuInfo, boxRequest.isIncludeRead());
            }
        } else if ("P049".equals(request.getPid())) {
            ApprovalDocListResponse docListResponse = (ApprovalDocListResponse) response;

            ApprovalDocListRequest docListrequest = (ApprovalDocListRequest) request;

            if (docListrequest != null) {
                // The page that was requested is stored, so the next load-more continues from it.
                page = docListrequest.getPage(); //페이지카운트 저장
            }

            List<ApprovalDocInfo> responseList = docListResponse.getEaList();
            boolean reloading = docListrequest.isLoadMore();
            // A null or empty docId cursor marks a page-1 load, which replaces the list; a cursor
            // load appends to it.
            boolean refreshAll = StringUtils.isEmpty(docListrequest.getDocId());
            if (refreshAll) {
                docAdapter.clear();
            }

            // moreYn is kept in the reverse-order flag, which onLoadMore checks before asking for
            // the next page.
            docAdapter.setReverseOrder(docListResponse.isMoreYn());

            // Null entries, entries with a null docId and docIds already listed are skipped;
            // duplicates are logged, so an overlapping page adds nothing twice.
            if ((responseList != null) && !responseList.isEmpty()) {
                for (ApprovalDocInfo info : responseList) {
                    if (info == null) {
                        continue;
                    }
                    String docId = info.getDocId();
                    if (docId == null) {
                        continue;
                    }
                    if (docAdapter.containsDocId(docId)) {
                        AppLog.logMessage(TAG, "같은 문서 docId : " + docId + ", title : " + info.getDocTitle());
                        continue;
                    }
                    docAdapter.addDoc(info);
                }
            }

            // With P428 support, operation mode is on only for these two menu ids; without it, the
            // adapter's mode is left unchanged.
            if (nextSContext.isProtocolUrl("P428")) {
                if ("2002110000".equals(docListrequest.getMenuId()) || "2002120000".equals(docListrequest.getMenuId())) {
                    docAdapter.setOperationMode(true);
                } else {
                    docAdapter.setOperationMode(false);
                }
            }

            docAdapter.notifyDataSetChanged();

            // The toolbar depends on the box and the document count, so it is rebuilt only on a
            // full refresh and not on an appended page.
            if (refreshAll) {
                updateToolbarMenu();
            }

            // Reads back the needRefresh flag: the first document of the response is opened (null
            // when the response is empty) and the list scrolls to the top.
            if (reloading) {
                ApprovalDocInfo docInfo = null;
                if ((responseList != null) && !responseList.isEmpty()) {
                    docInfo = responseList.get(0);
                }
                openDocDetail(docInfo);
                listView.getSwipeMenuListView().setSelection(0);
            }
        } else if ("P228".equals(request.getPid())) {
            // A successful batch read marks the checked rows read and unchecks them locally, then
            // reloads the boxes with includeOper so the tab counts update.
            for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
                if (docInfo.isCheckItem()) {
                    docInfo.setReadYN(DefaultData.BOOLEAN.Y);
                    docInfo.setCheckItem(false);
                }
            }

            docAdapter.notifyDataSetChanged();

            // 일괄읽음처리 후 수신문서리스트를 다시 요청
            requestBoxList(false, false, true);

            MultiDocRequest multiDocRequest = (MultiDocRequest) request;
            // The dialog reports how many documents were sent, taken from the request's own list.
            int count = multiDocRequest.getDocList().size();
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_multi_read, count));
        } else if ("P428".equals(request.getPid())) {
            // Checked rows get operYN Y and are unchecked; edit mode then ends and a success
            // dialog is shown.
            for (ApprovalDocInfo docInfo : docAdapter.getItems()) {
                if (docInfo.isCheckItem()) {
                    docInfo.setOperYN(DefaultData.BOOLEAN.Y);
                    docInfo.setCheckItem(false);
                }
            }

            docAdapter.notifyDataSetChanged();
            exitEditMode();
            DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_success_operation));
        }
    }

    @Override
    public void onActivityResult2(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Cancelled or failed results change nothing; both handled request codes rerun the chain
        // without progress and without reopening a document.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case REQUEST_ONE:
                requestNoticeList(false, false);
                break;

            case REQUEST_TWO:
                requestNoticeList(false, false);
                break;

            default:
                break;
        }
    }

    /**
     * Picks the tab icon from the box's icon id; any id not listed, including null, gets
     * sign_menu08_selector.
     */
    public int getBoxIconRes(ApprovalBoxInfo info) {
        final String iconId = info.getIconId();
        if ("001".equals(iconId)) {
            return R.drawable.sign_menu01_selector; // 미결함
        } else if ("002".equals(iconId)) {
            return R.drawable.sign_menu02_selector;
        } else if ("004".equals(iconId)) {
            return R.drawable.sign_menu02_selector;
        } else if ("003".equals(iconId)) {
            return R.drawable.sign_menu03_selector; // 반려함
        } else if ("014".equals(iconId)) {
            return R.drawable.sign_menu03_selector; // 반려함
        } else if ("006".equals(iconId)) {
            return R.drawable.sign_menu07_selector;
        } else if ("008".equals(iconId)) {
            return R.drawable.sign_menu01_selector;
        } else if ("005".equals(iconId)) {
            return R.drawable.sign_menu05_selector;
        } else if ("015".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        } else if ("013".equals(iconId)) {
            return R.drawable.sign_menu09_selector;
        } else if ("009".equals(iconId)) {
            return R.drawable.sign_menu02_selector;
        } else if ("010".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        } else if ("011".equals(iconId)) {
            return R.drawable.sign_menu04_selector;
        } else if ("012".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        } else if ("007".equals(iconId)) {
            return R.drawable.sign_menu06_selector;
        } else if ("016".equals(iconId)) {
            return R.drawable.sign_menu11_selector;
        } else if ("017".equals(iconId)) {
            return R.drawable.sign_menu06_selector;
        } else if ("018".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        } else if ("019".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        } else if ("020".equals(iconId)) {
            return R.drawable.sign_menu10_selector;
        }
        return R.drawable.sign_menu08_selector;
    }

    /**
     * Has no body; onCreate2 calls it before initViews.
     */
    private void initState() {
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData data) {
        // Non-approval pushes keep the base action. Approval pushes silently rerun the load chain
        // and return AlarmAction.NONE instead of the base action.
        AlarmAction action = super.getPushNotificationAction(data);

        EventType eventType = data.getEventType();
        if (EventType.EAPPROVAL != eventType) {
            return action;
        }
        PushEapproval pushdata = (PushEapproval) data.getPushData();
        requestNoticeList(false, false);
        return AlarmAction.NONE;
    };
}
