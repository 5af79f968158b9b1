/*
 * Shows a mail screen made of three parts: a bar of up to four mailbox tabs with a "more" panel
 * that lists every box, a swipe list of the mails in the chosen box, and toolbars for filtering,
 * editing and bulk actions. Requests go out through sendRequest or requestWithProgress and come
 * back in onRequestSuccess, which dispatches on the request's pid. Each pid branch either rebuilds
 * the box menu, fills or pages the mail adapter, or applies the result of a move, read, delete,
 * wipe or reservation action and then reloads the boxes. The field lastSelectedMailBox is the
 * shared selection and decides which kind of list request is built. The opened mail is not drawn
 * here: openMailDetail and showAlertView post a bundle to the detail screen by message. Startup
 * order is fixed: launch arguments, then views, notice count, box list request and finally the
 * saved-draft prompt.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.AlertCountRequest;
import com.ixriren.bizbox.next.tab.home.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_new.MailDetailFragment.AlertType;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReservationListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailBoxDetailRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailBoxListRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailBoxListRequest.IncludeMailBoxSeqData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailDeleteRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailItemRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListViewDefineRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailMoveRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailPollRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailReadRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailSingleItemRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailWipeRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.ReservedMailsRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailBoxListResponse.MailBoxTreeData;
import com.ixriren.bizbox.next.tab.mail_new.response.MailListResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailReservationListResponse;
import com.ixriren.bizbox.next.tab.mail_new.view.MailBoxListAdapter;
import com.ixriren.bizbox.next.tab.mail_new.view.MailListAdapter;
import com.ixriren.bizbox.next.tab.message.data.MsgDetailData;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.TouchLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps its screen state in instance fields that the request callbacks, view listeners and toolbar
 * handlers all read and write; nothing here is synchronized, so every path is expected to run on
 * the UI thread.
 */
public class MailListFragment extends BaseFragment {
    private static final String LOG_TAG = "";

    /**
     * A box seq that marks the reservation box. Wherever the selected box carries it, the code
     * switches to MailPollRequest and the reservation toolbar, and it hides the unread filter.
     * requestMailBoxList passes the same value, -2, as an included seq.
     */
    public static final long RESERVATION_BOX_SEQ = -2;

    private static final int REQUEST_CODE_FIRST = 0;
    private static final int REQUEST_CODE_SECOND = 1;
    /**
     * Request code for the compose screen. On an OK result onActivityResult2 may jump to the
     * reservation box, and it always reloads notice count and boxes.
     */
    private static final int REQUEST_WRITE_MAIL = 2; // 메일쓰기
    /**
     * Request code for the event-setting screen that the title notice button opens. On an OK
     * result only the notice count is requested again, because refreshFromBundle with a null
     * bundle just resets refreshOnResume and returns.
     */
    private static final int REQUEST_EVENT = 3;

    /**
     * Assigned only in updateBoxMenu. selectMailBox and setBoxMenuExpanded dereference it, so they
     * depend on at least one box list response having been handled.
     */
    private GroupLinearLayout mBoxMenuLayout;

    /**
     * Holds both regular and reservation rows as MailListViewDefine. Each row's check flag is the
     * edit-mode selection read by getCheckedMails. Its reverse-order flag serves as the "more
     * pages" gate tested in onLoadMore.
     */
    private MailListAdapter mMailAdapter;

    /**
     * Backs the "more" panel with the whole flattened box tree, tabbed boxes included. It is
     * replaced wholesale on every box list response.
     */
    private MailBoxListAdapter mBoxAdapter;
    private ListView mBoxListView;

    /**
     * True while an edit toolbar is shown. It turns an item tap from "open" into "toggle check",
     * and in the read-result branch it separates a bulk read or unread from a single read done on
     * tap.
     */
    private boolean editMode;
    /**
     * Mirrors whether the "more" panel is visible. It is written only in setBoxMenuExpanded and is
     * read to decide the next toggle and the panel state after a panel item is clicked.
     */
    private boolean boxMoreExpanded;

    /**
     * The box currently shown. It is null until a redirect or the first box list sets it. When a
     * box list is rebuilt, createBoxView and flattenBoxTree rebind it to the fresh instance with
     * the same seq, so unread counts stay current and the object stored as a tab tag is the same
     * object as the selection.
     */
    private MailBoxData lastSelectedMailBox;
    /**
     * Read only in the mail list branch, and only when a fresh page arrives; it is cleared right
     * after it is opened, so later loads do not open it again.
     */
    private MailListData redirectMail; // a pushed mail, opened once its box's list is in
    /**
     * The unread-only filter. The toolbar, selectMailBox and pull-to-refresh pass it on, while tab
     * taps, paging and requestMailList always send false.
     */
    private boolean unseenOnly;

    /**
     * Set by the "read all" button just before it falls through to the read-selected handler.
     * There it makes the positive dialog choice send the read-all request instead of a per-mail
     * read.
     */
    private boolean allRead = false;

    private boolean refreshOnResume;
    /**
     * Set after a box is emptied and cleared when a list response arrives for the selected box.
     * setBoxMenuExpanded reads it when the panel collapses onto a tabbed box and reloads that
     * list.
     */
    private boolean needsRefresh;
    /**
     * The mail list view that hosts pull-to-refresh, load-more, the search button, the swipe
     * delete menu and the floating compose button. It is set in initListView.
     */
    private CommonSwipeListView mMailListView;

    /**
     * A boolean extra read from the compose result. When true, the screen switches to the
     * reservation box.
     */
    public static final String EXTRA_IS_RESERVATION = "extra_is_reservation";
    /**
     * A refreshFromBundle flag that becomes the refreshing flag of the box list request. A bundle
     * without the key counts as true.
     */
    public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";

    /**
     * Tags the fragment with the mail list action name. The same name is passed as
     * screenActionFrom on every openMailDetail call.
     */
    public MailListFragment() {
        setFragmentTag(IntentActions.MAIL_LIST);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        // The base class runs first, and then the content layout is set, because the views that
        // initViews looks up come from that layout.
        super.onCreate2(savedInstanceState);
        // Content view inflate
        setContentLayout(R.layout.fragment_mail_main);

        // The arguments can carry three independent payloads: a pushed mail, prefilled text and a
        // message to forward. Each one is handled when its key is present, so more than one can
        // apply in a single launch.
        Bundle arguments = getArguments();
        if(arguments!=null){
            if(arguments.containsKey("redirect_data")){
                try {
                    // The box seq and mail uid are read from the push as strings keyed by the
                    // employee seq and parsed to long. Any failure, including a non-numeric
                    // string, is caught and printed and leaves no redirect. Example: seq "12" and
                    // uid "345" select box 12 and keep uid 345 until box 12's first page arrives.
                    PushMail pushMail = JsonUtils.fromJson(arguments.getString("redirect_data"), PushMail.class);
                    MailBoxData mailBoxData = new MailBoxData();
                    long mboxSeq = Long.parseLong(pushMail.getMailBoxSeq(nextSContext.getEmpSeq()));
                    // A seq below 1 is ignored, and the uid is then not read at all. This runs
                    // before initViews, so setSelectedMailBox finds no adapter yet and only stores
                    // the field.
                    if(mboxSeq >= 1) {
                        mailBoxData.setMboxSeq(mboxSeq);
                        setSelectedMailBox(mailBoxData);
                        MailListData mailListData = new MailListData();
                        long muid = Long.parseLong( pushMail.getMailMuid(nextSContext.getEmpSeq()));
                        if(muid >= 1) {
                            mailListData.setMuid(muid);
                            redirectMail = mailListData;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // Opens compose with this text as the body, but only after the contact permission is
            // granted; a denial drops it silently. It uses startActivity and not
            // startActivityForResult, so the REQUEST_WRITE_MAIL refresh does not run when this
            // compose closes.
            if(arguments.containsKey("data3")){
                final String content = arguments.getString("data3");

                PermissionListener l = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> grantedPermissions) {
                        try {
                            Intent intent = new Intent(IntentActions.MAIL_WRITE);
                            MailSendData sendData = new MailSendData();
                            sendData.setContent(content);
                            intent.putExtra("mail_send_data", JsonUtils.toJson(sendData));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };

                PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_mail_contact), l);
            }

            // Turns a message detail JSON into a new mail with the same content. The attachment
            // list is copied only when it is non-null and non-empty, and parse or start failures
            // are caught and printed.
            if(arguments.containsKey(IntentActions.MSG_DETAIL_DATA)){
                final String content = arguments.getString(IntentActions.MSG_DETAIL_DATA);

                PermissionListener l = new PermissionListener() {
                    @Override
                    public void onPermissionGranted(List<String> grantedPermissions) {
                        try {
                            Intent intent = new Intent(IntentActions.MAIL_WRITE);
                            MsgDetailData msgDetailData = JsonUtils.fromJson(content, MsgDetailData.class);
                            MailSendData sendData = new MailSendData();
                            sendData.setContent(msgDetailData.getContent());
                            if (msgDetailData.getFile() != null && !msgDetailData.getFile().isEmpty())
                                sendData.setFwAttachList(msgDetailData.getFile());
                            intent.putExtra("mail_send_data", JsonUtils.toJson(sendData));
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionDenied(List<String> deniedPermissions) {
                    }
                };

                PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_mail_contact), l);
            }
        }

        // 1. 화면의 View를 설정
        initViews();

        // 2. 메일 Box 및 메일 List를 새로고침
        requestNotice(false);
        // Progress is shown, selected is true so updateBoxMenu reselects and loads the selected or
        // first box, and refreshing is true so the mail list starts from empty.
        requestMailBoxList(true, true, true);

        // 3. 임시 저장된 메일 확인
        checkTemporaryMail();
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Stops the pull spinner and redraws before the base error handling, so a failed refresh
        // or page request does not leave the list spinning.
        if(mMailListView.isRefreshing()) mMailListView.stopRefresh();
        if( mMailAdapter != null){
            mMailAdapter.notifyDataSetChanged();
        }

        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // Stops the pull spinner for every response, including ones that pull-to-refresh did not
        // start.
        if(mMailListView.isRefreshing()) mMailListView.stopRefresh();

        // sendMailBoxListRequest chooses one of these two ids as the request subtype, so both
        // responses are handled the same way.
        if ("P210".equals(request.getPid()) || "P378".equals(request.getPid())) {
            MailBoxListRequest mailBoxListRequest = (MailBoxListRequest) request;
            MailBoxListResponse mailBoxListResponse = (MailBoxListResponse) response;

            List<MailBoxTreeData> mailBoxTree = mailBoxListResponse.getMailBoxTree();

            // An empty or missing tree returns before anything is touched, so the earlier tabs,
            // panel and selection stay as they were.
            if (mailBoxTree == null || mailBoxTree.isEmpty()) {
                return;
            }

            // Flattens depth first, each parent before its children. Example: [Inbox[A,B], Sent,
            // Trash] gives Inbox, A, B, Sent, Trash; the first four become tabs and Trash's unread
            // count goes to the "more" badge.
            List<MailBoxTreeData> mailBoxAllList = flattenBoxTree(mailBoxTree, new ArrayList<MailBoxTreeData>());

            // The two request flags come back here: selected decides whether updateBoxMenu may
            // load the selected box's list, and refreshing is passed on as that load's refreshing
            // flag.
            boolean selectFirstBox = mailBoxListRequest.isSelected();
            boolean updateList = mailBoxListRequest.isRefreshing();
            updateBoxMenu(mailBoxAllList, selectFirstBox, updateList);

            mBoxAdapter.clear();
            if (!mailBoxAllList.isEmpty()) {
                mBoxAdapter.addAll(mailBoxAllList);
                mBoxAdapter.notifyDataSetChanged();
            }
        } else if ("P211".equals(request.getPid())) {

            MailListRequest mailListRequest = (MailListRequest) request;
            MailListResponse mailListResponse = (MailListResponse) response;

            // needsRefresh is cleared only when the response belongs to the box still selected, so
            // a late response for a box the user has left does not cancel a pending reload.
            if(lastSelectedMailBox != null && lastSelectedMailBox.getMboxSeq() == mailListRequest.getMboxSeq())
                needsRefresh = false;

            List<MailListData> mailList = mailListResponse.getMailList();
            boolean refreshing = mailListRequest.getRefreshing();
            List<MailListViewDefine> resultList = new ArrayList<>();

            if (mailList != null && !mailList.isEmpty()) {
                resultList.addAll(mailList);
            }
            // selectFirst starts true only when the list was empty. A refreshing or
            // non-continuation response clears the rows and forces it true. A paged response
            // (selected true, refreshing false) is therefore appended without opening anything
            // unless the list was empty.
            boolean selectFirst = mMailAdapter.isEmpty();
            if (refreshing || !mailListRequest.getSelected()) {
                mMailAdapter.clear();
                selectFirst = true;
            }
            // The server's hasMore flag is stored as the adapter's reverse order, and onLoadMore
            // pages only while it is true.
            mMailAdapter.setReverseOrder(mailListResponse.hasMore());
            // Inserting at the current count appends the page, so the order of earlier rows is
            // kept.
            mMailAdapter.insertAll(mMailAdapter.getCount(), resultList);
            mMailAdapter.notifyDataSetChanged();
            AppLog.info(LOG_TAG, "mailListResponse:" + resultList.size());

            // Recipient mode is on only for the sent and reservation boxes (see
            // setSelectedMailBox). Those boxes open their first mail automatically, while other
            // boxes only post an alert to the detail screen. A pending redirect mail takes
            // priority over both.
            boolean showDetail = mMailAdapter.isShowRecipient();
            if (selectFirst && redirectMail != null) {
                openMailDetail(redirectMail, IntentActions.MAIL_LIST);
                redirectMail = null;
            } else if (showDetail) {
                if (selectFirst) {
                    MailListViewDefine mailListViewDefine = mMailAdapter.getFirstItem();

                    if (mailListViewDefine != null) {
                        // An unseen first mail gets a server read request before it is opened;
                        // openMailDetail then sets its local seen flag to 1.
                        if (mailListViewDefine.getSeen() == 0) {
                            // 읽음 처리
                            requestReadMail(mailListViewDefine);
                        }
                        openMailDetail(mailListViewDefine, IntentActions.MAIL_LIST);
                        // Scrolls the list back to the top so the opened first row is visible.
                        mMailListView.getSwipeMenuListView().setSelection(0);
                    } else {
                        showAlertView(AlertType.TYPE_ALERT_EMPTY_CONTENT_VIEW);
                    }
                }
            } else {
                // 보안메일의 경우 해당 메일을 자동으로 열지 않는다.
                if (selectFirst) {
                    if (mMailAdapter.isEmpty()) {
                        showAlertView(AlertType.TYPE_ALERT_EMPTY_CONTENT_VIEW);
                    } else {
                        showAlertView(AlertType.TYPE_ALERT_SECURITY_AUTO_NOT_VIEW);
                    }
                }
            }

        } else if ("P347".equals(request.getPid())) {

            MailPollRequest mailPollRequest = (MailPollRequest) request;
            MailReservationListResponse mailReservationListResponse = (MailReservationListResponse) response;

            // Works like the list branch, but reads its flags from MailPollRequest: initialLoad
            // acts as refreshing and needRefresh acts as continuation. needsRefresh is cleared
            // only while the reservation box is selected.
            if(lastSelectedMailBox != null && lastSelectedMailBox.getMboxSeq() == RESERVATION_BOX_SEQ)
                needsRefresh = false;

            List<MailReservationListData> mailList = mailReservationListResponse.getReservationList();
            boolean refreshing = mailPollRequest.getInitialLoad();
            List<MailListViewDefine> resultList = new ArrayList<>();

            if (mailList != null && !mailList.isEmpty()) {
                resultList.addAll(mailList);
            }
            boolean selectFirst = mMailAdapter.isEmpty();
            if (refreshing || !mailPollRequest.getNeedRefresh()) {
                mMailAdapter.clear();
                selectFirst = true;
            }
            // Unlike the list branch, paging stays enabled from the request's own continuation
            // flag and not from a server hasMore. After a fresh load it is false, so onLoadMore
            // sends nothing.
            mMailAdapter.setReverseOrder(mailPollRequest.getNeedRefresh());
            mMailAdapter.insertAll(mMailAdapter.getCount(), resultList);
            mMailAdapter.notifyDataSetChanged();
            AppLog.info(LOG_TAG, "mailReservationListResponse:" + resultList.size());

            // The reservation box always opens its first row on a fresh load. An empty response
            // passes null, and openMailDetail then sends an empty bundle to the detail screen.
            if (selectFirst) {
                MailListViewDefine mailListViewDefine = resultList.isEmpty() ? null : resultList.get(0);
                openMailDetail(mailListViewDefine, IntentActions.MAIL_LIST);
                mMailListView.getSwipeMenuListView().setSelection(0);
            }
        } else if ("P216".equals(request.getPid())) {
            // Moved rows are removed locally instead of fetching the list again. The box reload
            // that follows updates unread counts, and it loads the list only if updateBoxMenu
            // falls through to selectMailBox.
            MailMoveRequest mailMoveRequest = (MailMoveRequest) request;
            List<MailListViewDefine> mailListViews = mailMoveRequest.getMailListViews();
            for (MailListViewDefine mailListViewDefine : mailListViews) {
                mMailAdapter.remove(mailListViewDefine);
            }

            setEditMode(false);
            mMailAdapter.notifyDataSetChanged();
            // 이동 되었습니다.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_message_move,
                            new Object[]{mailMoveRequest.getTargetMailBox().getMailBoxName(getActivity())}));

            // Reloads boxes without progress and with selected and refreshing true, so unread
            // badges and the read-all state reflect the move.
            refreshMailBoxes(false);
        } else if ("P217".equals(request.getPid())) {
            MailReadRequest mailReadRequest = (MailReadRequest) request;

            // In edit mode this is a bulk read or unread: the seen value that was sent is copied
            // onto each row, edit mode ends and the boxes reload. Otherwise it was a single read
            // done on tap, and only the box list is requested, with selected false, so the tabs
            // update without fetching the list again.
            if (editMode) {
                // Seen 0 picks the unread message and any other value picks the read message.
                boolean result = mailReadRequest.getSeen() == 0 ? false : true;
                List<MailListViewDefine> mailListViews = mailReadRequest.getMailViews();
                for (MailListViewDefine mailListViewDefine : mailListViews) {
                    mailListViewDefine.setSeen(mailReadRequest.getSeen());
                }
                setEditMode(false);
                mMailAdapter.notifyDataSetChanged();

                refreshMailBoxes(false);

                String msg = result ? getString(R.string.mail_read_info) :
                        getString(R.string.mail_unread_info);
                DialogHelper.showDialog(getActivity(), null, msg);
            } else {
                requestMailBoxList(true, false, false);
            }
        } else if ("P218".equals(request.getPid())) {
            //readAll_request
            MailListViewDefineRequest mailListViewDefineRequest = (MailListViewDefineRequest) request;

            // The read-all response marks every row the request carried as seen, which is every
            // row checked when it was sent.
            List<MailListViewDefine> mailList = mailListViewDefineRequest.getViewDefines();
            for (MailListViewDefine mailListViewDefine : mailList) {
                mailListViewDefine.setSeen(1);
            }

            setEditMode(false);
            mMailAdapter.notifyDataSetChanged();

            refreshMailBoxes(false);

            DialogHelper.showDialog(getActivity(), null,
                    getString(R.string.mail_read_info));
        } else if ("P214".equals(request.getPid())) {
            //delete_request
            MailDeleteRequest mailDeleteRequest = (MailDeleteRequest) request;
            // Handles the request sent for the non-permanent delete choice. Removed rows leave the
            // adapter, and the dialog shows how many the request carried.
            List<MailListViewDefine> mailListViewDefines = mailDeleteRequest.getMailListViews();
            for (MailListViewDefine mailListViewDefine : mailListViewDefines) {
                mMailAdapter.remove(mailListViewDefine);
            }

            setEditMode(false);
            mMailAdapter.notifyDataSetChanged();
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_message_del_result,
                            new Object[]{mailDeleteRequest.getMailListViews().size()}));

            refreshMailBoxes(false);
        } else if ("P215".equals(request.getPid())) {
            //wipe_request
            MailWipeRequest mailWipeRequest = (MailWipeRequest) request;
            // Handles the request sent for the permanent choice and for every delete in the trash
            // box. Apart from the request type it behaves like the delete branch.
            List<MailListViewDefine> mailListViews = mailWipeRequest.getMailListViews();
            for (MailListViewDefine mailListViewDefine : mailListViews) {
                mMailAdapter.remove(mailListViewDefine);
            }

            setEditMode(false);
            mMailAdapter.notifyDataSetChanged();
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_message_del_result,
                            new Object[]{mailWipeRequest.getMailListViews().size()}));

            refreshMailBoxes(false);
        } else if ("P333".equals(request.getPid())) {
            // The box was emptied from the panel's trash action. needsRefresh makes a later panel
            // collapse reload the list, and the box list is requested with selected false, so the
            // current list is not fetched again now.
            MailBoxDetailRequest mailBoxDetailRequest = (MailBoxDetailRequest) request;
            needsRefresh = true;
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_box_trunk_confirm));

            requestMailBoxes(true, false);

        } else if ("P349".equals(request.getPid())) {
            // 예약메일 삭제
            ReservedMailsRequest reservedMailDeleteRequest = (ReservedMailsRequest) request;
            // A reservation delete removes the sent rows locally, shows their count and reloads
            // boxes.
            List<MailListViewDefine> mailListViews = reservedMailDeleteRequest.getReservedMailListViews();
            for (MailListViewDefine mailListViewDefine : mailListViews) {
                mMailAdapter.remove(mailListViewDefine);
            }

            setEditMode(false);
            mMailAdapter.notifyDataSetChanged();
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_message_del_result,
                            new Object[]{reservedMailDeleteRequest.getReservedMailListViews().size()}));

            refreshMailBoxes(false);
        }
        else if("P351".equals(request.getPid())) {
            // Both of these ids rebuild a bundle with the list-detail refresh flag true and pass
            // it to refreshFromBundle. That reloads the notice count and boxes without marking a
            // first load.
            Bundle b = new Bundle();
            b.putBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true);
            refreshFromBundle(b, false);
        }
        else if("P350".equals(request.getPid())) {
            Bundle b = new Bundle();
            b.putBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true);
            refreshFromBundle(b, false);
        } else if ("P352".equals(request.getPid())) {
            AlertCountRequest alertCountRequest = (AlertCountRequest) request;
            AlertCountResponse alertCountResponse = (AlertCountResponse) response;
            // Copies the server's alert count onto the title bar's notice badge.
            getTitleBar().setNoticeCount(alertCountResponse.getAlertCnt());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up again on each resume; the edit button sits inside the normal toolbar group.
        GroupLinearLayout editMenu = (GroupLinearLayout) findView(R.id.mail_toolbar_menu);
        View editViewButton = editMenu.findViewById(R.id.mail_menu_edit);

        // Write permission is checked on every resume and both branches set every control. Without
        // it, the compose button, swipe menu, long-press edit, edit button and box trash action
        // are all turned off.
        if (!BizboxNextApplication.isWritablePermission(MenuType.MAIL, getContext(), nextSContext)) {
            if (mMailListView != null) {
                mMailListView.setFloatingButtonVisible(false);
                mMailListView.setListMenuVisible(false);
                mMailListView.setOnItemLongClickListener(null);
            }
            editViewButton.setVisibility(View.GONE);
            if (mBoxAdapter != null) mBoxAdapter.setTreshEnabled(false);
        } else {
            if (mMailListView != null) {
                mMailListView.setFloatingButtonVisible(true);
                mMailListView.setListMenuVisible(true);
                mMailListView.setOnItemLongClickListener(itemLongClickListener);
            }
            editViewButton.setVisibility(View.VISIBLE);
            if (mBoxAdapter != null) mBoxAdapter.setTreshEnabled(true);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        AppLog.info(LOG_TAG, "(onActivityResult)requestCode : " + requestCode);
        AppLog.info(LOG_TAG, "(onActivityResult)resultCode : " + resultCode);
        AppLog.info(LOG_TAG, "(onActivityResult)data : " + data);

        // The base class always gets the result first. Non-OK results stop here, so a cancelled
        // compose triggers no refresh.
        super.onActivityResult2(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_WRITE_MAIL: {
                // 예약메일 보내기가 성공한경우
                boolean isReservation = data.hasExtra(EXTRA_IS_RESERVATION) ?
                        data.getBooleanExtra(EXTRA_IS_RESERVATION, false) : false;
                if (isReservation) {
                    // The existing reservation box is used when the panel holds it. Otherwise a
                    // bare box with only name and seq is built, which is enough for selectMailBox
                    // to send a poll request and collapse the panel.
                    MailBoxData mailBoxData = mBoxAdapter.findBoxDataBySeq(RESERVATION_BOX_SEQ);
                    if (mailBoxData == null) {
                        mailBoxData = new MailBoxData();
                        mailBoxData.setName("RESERVATION");
                        mailBoxData.setMboxSeq(RESERVATION_BOX_SEQ);
                    }
                    selectMailBox(mailBoxData, false, true);
                }

                // Reloads notice count and boxes after every OK compose, whether or not it was a
                // reservation.
                Bundle b = new Bundle();
                b.putBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true);
                refreshFromBundle(b, false);
            }
            break;
            case REQUEST_EVENT: {
                requestNotice(false);

                // A null bundle only resets refreshOnResume, so this result reloads only the
                // notice count.
                refreshFromBundle((Bundle) null, false);
            }
            break;
        }
    }

    @Override
    public void onInitData(Bundle initData) {
        // Data pushed to this screen from outside is handled as a first refresh; see
        // refreshFromBundle for the keys it reads.
        refreshFromBundle(initData, true);
    }

    /**
     * Hands the bundle on only when a search child fragment is present under its tag; otherwise
     * nothing happens.
     */
    public void deliverToSearchFragment(Bundle bundle) {
        MailSearchFragment mailSearchFragment = (MailSearchFragment) getChildFragmentManager().findFragmentByTag(IntentActions.MAIL_SEARCH);
        if (mailSearchFragment != null) {
            mailSearchFragment.onInitData(bundle);
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /*
     * ------------------------------------------------------------------------------------
     *  프로그램별 Function
     *  ------------------------------------------------------------------------------------
     */

    /**
     * purpose: 임시 저장된 메일이 있으면 이어서 작성할지 묻는다.
     */
    private void checkTemporaryMail() {

        // Filled by restoreTemporaryMail, and the same object is passed to compose if the user
        // chooses to continue.
        final MailSendData mailSendData = new MailSendData();

        MailWriteNewActivity.restoreTemporaryMail(getContext(), mailSendData);

        // A draft counts when it has a subject or body, or any non-null to, cc or bcc list, even
        // an empty one. Confirming resumes compose with the draft and cancelling clears the stored
        // draft.
        if (StringUtils.isNotEmpty(mailSendData.getSubject())
                || StringUtils.isNotEmpty(mailSendData.getContent())
                || mailSendData.getToPersonListForTemporary() != null
                || mailSendData.getCcPersonListForTemporary() != null
                || mailSendData.getBccPersonListForTemporary() != null) {
            DialogHelper.showConfirmDialog(getActivity(), null,
                    getString(R.string.mail_write_temporary_message),
                    getString(R.string.ok),
                    getString(R.string.cancel),
                    -1,
                    -1,
                    new ActionCallback() {

                        @Override
                        public void onPositive() {
                            startWriteMail(mailSendData);
                        }

                        @Override
                        public void onNegative() {
                            MailWriteNewActivity.clearTemporaryMail(getActivity());
                        }
                    });
        }
    }

    /*
     * ------------------------------------------------------------------------------------
     *  초기 화면 구성
     *  ------------------------------------------------------------------------------------
     */

    /**
     * purpose: 프로그램에서 필요한 View들 설정
     */
    private void initViews() {

        // Title
        updateRightButton();

        // Mail Box list
        initBoxList();

        // Mail list
        initListView();

        // Mail 메뉴
        initToolbarMenu();

        // 편집 메뉴
        initEditMenuListeners();
    }

    private void updateRightButton() {
        // The notice button appears only when the server has a URL for P352 and the setup version
        // check with 404 passes. requestNotice uses the same test, so the button and its count
        // appear together.
        if (nextSContext.isProtocolUrl("P352")
                && nextSContext.isSetUpVersionCheck(404)
                ) {
            getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NOTICE);
        } else {
            getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);
        }
    }

    @Override
    public void onTitleButtonClick(int event) {
        super.onTitleButtonClick(event);

        // Opens event settings for the mail menu and waits for a result under REQUEST_EVENT.
        if (event == CommonTitleView.TYPE_NOTICE) {
            Intent intent = new Intent(IntentActions.EVENT_SETTING);
            intent.putExtra("extra_event_type", MenuType.MAIL.name());
            startActivityForResult(intent, REQUEST_EVENT);
        }
    }

    private void updateBoxMenu(List<MailBoxTreeData> mailBoxList, boolean reselect, boolean updateList) {
        // Mail Box 메뉴
        mBoxMenuLayout = (GroupLinearLayout) findView(R.id.mail_top_boxmenu);

        mBoxMenuLayout.setGroupType(0);
        mBoxMenuLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View view) {

                // The tag is the MailBoxData that createBoxView stored; a view without one clears
                // the list and recipient mode and collapses the panel.
                Object boxData = view.getTag();

                if (boxData == null) {
                    // 메일함 정보가 없으면 리스트를 비운다.
                    mMailAdapter.clear();
                    mMailAdapter.notifyDataSetInvalidated();
                    mMailAdapter.setShowRecipient(false);
                    setBoxMenuExpanded(false);
                } else {
                    MailBoxData mailBoxData = (MailBoxData) boxData;

                    // The approval box does not list mails here. It starts the approval mail
                    // screen and finishes this one, exactly as the panel click does.
                    if (MailBoxData.BOXCODE.APPROVAL.name().equals(mailBoxData.getName())) {
                        startActivity(IntentFactory.createIntent(true, IntentActions.APPROVAL_MAIL));
                        finishScreen();
                        return;
                    }

                    // Order matters: set the selection, collapse the panel (which re-highlights
                    // the tab), pop any child fragment such as search, then fetch the first page
                    // with refreshing true. The tab tap always sends false for unread-only.
                    setSelectedMailBox(mailBoxData);

                    setBoxMenuExpanded(false);

                    clearBackStack2();

                    requestMailListWithOptions(true, false, lastSelectedMailBox, false, true);

                    // Only inbox, sent, trash and spam send an analytics screen; other boxes are
                    // not tracked.
                    if (MailBoxData.BOXCODE.INBOX.name().equals(mailBoxData.getName())) {
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_receive));
                    } else if (MailBoxData.BOXCODE.SENT.name().equals(mailBoxData.getName())) {
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_send));
                    } else if (MailBoxData.BOXCODE.TRASH.name().equals(mailBoxData.getName())) {
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_remove));
                    } else if (MailBoxData.BOXCODE.SPAM.name().equals(mailBoxData.getName())) {
                        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_spam));
                    }
                }
            }
        });

        if (mBoxMenuLayout.getChildCount() > 0) {
            mBoxMenuLayout.removeAllViews();
        }

        int totalCount = 0;

        if (mailBoxList == null && mailBoxList.isEmpty()) {
            setSelectedMailBox((MailBoxData) null);
        } else {
            for (MailBoxTreeData mailBoxTree : mailBoxList) {
                // 4개의 메뉴 외에는 더 보기로 넣음
                View viewBox = null;
                // Only the first four boxes in flattened order become tabs. Each later box adds
                // its unread count to totalCount, which feeds the "more" badge.
                if (mBoxMenuLayout.getChildCount() < 4) {
                    viewBox = createBoxView(mailBoxTree.getMailBoxData());
                }

                if (viewBox != null) {
                    mBoxMenuLayout.addView(viewBox);
                } else if (mailBoxTree != null && mailBoxTree.getMailBoxData() != null) {
                    try {
                        // A non-numeric unread count is printed and skipped. Example: overflow
                        // boxes with "3" and "120" add up to 123, and the badge shows "99+".
                        totalCount =
                                totalCount + Integer.parseInt(mailBoxTree.getMailBoxData().getUnseen());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        // 더 보기
        TouchLinearLayout tabMore = (TouchLinearLayout) findView(R.id.mail_top_boxmenu_more);

        // The "more" button exists only with five or more boxes; each tap pops the child back
        // stack and toggles the panel.
        if (mailBoxList != null && mailBoxList.size() > 4) {
            tabMore.setVisibility(View.VISIBLE);
            tabMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearBackStack2();

                    setBoxMenuExpanded(!boxMoreExpanded);
                }
            });

            TextView textViewTotalCount = (TextView) findView(R.id.tv_tab_more_iconcount);
            // Example: a total of 5 shows "5", 100 shows "99+" and 0 hides the badge.
            if (totalCount > 0) {
                if (totalCount > 99) {
                    textViewTotalCount.setText("99+");
                } else {
                    textViewTotalCount.setText(String.valueOf(totalCount));
                }
                textViewTotalCount.setVisibility(View.VISIBLE);
            } else {
                textViewTotalCount.setVisibility(View.GONE);
            }
        } else {
            tabMore.setVisibility(View.GONE);
            tabMore.setOnClickListener(null);
        }

        // With no selection yet, for example on first launch without a push redirect, the first
        // flattened box is selected.
        if (lastSelectedMailBox == null
                && mailBoxList != null
                && !mailBoxList.isEmpty()) {
            // 최초 선택된 Mail Box 선정
            MailBoxData firstMailBoxTreeData = mailBoxList.get(0).getMailBoxData();
            setSelectedMailBox(firstMailBoxTreeData);
        }

        // On reselect, a box whose tab is already checked is only marked again; otherwise
        // selectMailBox selects it and requests its list, which covers boxes that live only in the
        // panel. Without reselect only the tab state changes and no list request is made.
        if (reselect) {
            if (mBoxMenuLayout.isCheckedTag(lastSelectedMailBox)) {
                mBoxMenuLayout.setCheckViewWithTag(lastSelectedMailBox);
            } else {
                selectMailBox(lastSelectedMailBox, false, updateList);
            }
        } else {
            mBoxMenuLayout.checkViewWithTag(false, lastSelectedMailBox);
        }

        // Recomputed from the rebound selection's unread count.
        updateReadAllButton();
    }

    private View createBoxView(MailBoxData mailBoxData) {
        View viewBox;
        // Width 0 with weight 1 gives each of the up to four tabs an equal share of the bar.
        viewBox = (TouchLinearLayout) View.inflate(getActivity(), R.layout.view_common_tab_btn, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        viewBox.setLayoutParams(params);

        ImageView ivBox = (ImageView) viewBox.findViewById(R.id.iv_tab_iconimg);
        TextView textBoxCount = (TextView) viewBox.findViewById(R.id.tv_tab_iconcount);
        TextView textBoxTitle = (TextView) viewBox.findViewById(R.id.tv_tab_title);

        // The icon is chosen by box code. A name that matches none of these codes keeps the
        // layout's default image.
        if (MailBoxData.BOXCODE.INBOX.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu01_selector);
        } else if (MailBoxData.BOXCODE.SENT.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu02_selector);
        } else if (MailBoxData.BOXCODE.DRAFTS.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu03_selector);
        } else if (MailBoxData.BOXCODE.APPROVAL.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu06_selector);
        } else if (MailBoxData.BOXCODE.TRASH.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu04_selector);
        } else if (MailBoxData.BOXCODE.SPAM.name().equals(mailBoxData.getName())) {
            ivBox.setImageResource(R.drawable.mail_menu05_selector);
        }

        // A missing or unparsable count stays 0 and hides the badge. Counts from 1 to 99 show the
        // server's own string, for example "7".
        int unseen = 0;
        if (mailBoxData != null
                && StringUtils.isNotEmpty(mailBoxData.getUnseen())) {
            try {
                unseen = Integer.parseInt(mailBoxData.getUnseen());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // 99개 초과이면 "99+"
        if (unseen > 99) {
            textBoxCount.setVisibility(View.VISIBLE);
            textBoxCount.setText("99+");
        }
        // 0개이면 아예 보여 주지 않음.
        else if (unseen == 0) {
            textBoxCount.setVisibility(View.GONE);
        }
        // 1~99개 까지 표시
        else {
            textBoxCount.setVisibility(View.VISIBLE);
            textBoxCount.setText(mailBoxData.getUnseen());
        }

        // Makes the selection the same object as this tab's tag, so the tag lookups in
        // setBoxMenuExpanded and updateBoxMenu find this tab.
        if (lastSelectedMailBox != null && lastSelectedMailBox.getMboxSeq() == mailBoxData.getMboxSeq()) {
            setSelectedMailBox(mailBoxData);
        }


        textBoxTitle.setText(mailBoxData.getMailBoxName(getActivity()));

        viewBox.setTag(mailBoxData);

        return viewBox;
    }

    protected void setBoxMenuExpanded(boolean isExpanded) {
        // Expanding shows the panel, clears the tab highlight and leaves "more" not activated.
        // Collapsing hides the panel and highlights the selected box's tab. If the selected box
        // has no tab, the "more" button is activated in its place.
        boxMoreExpanded = isExpanded;

        TouchLinearLayout layout = (TouchLinearLayout) findView(R.id.mail_top_boxmenu_more);
        layout.setSelected(isExpanded);

        View boxLayout = findView(R.id.ll_box_layout);
        if (isExpanded) {
            boxLayout.setVisibility(View.VISIBLE);
            layout.setActivated(!isExpanded);
            mBoxMenuLayout.clearSelection();
        } else {
            boxLayout.setVisibility(View.GONE);
            GroupLinearLayout groupLayout = (GroupLinearLayout) findView(R.id.mail_top_boxmenu);
            View boxView = groupLayout.findViewByTag(lastSelectedMailBox);
            if (boxView != null) {
                boxView.setSelected(true);
                layout.setActivated(false);

                // A pending reload after a box was emptied runs here, on collapse, and only when
                // the selected box has a tab.
                if (needsRefresh) {
                    requestMailList(true, false, lastSelectedMailBox);
                }
            } else {
                layout.setActivated(true);
            }
        }
    }

    /*
     * ------------------------------------------------------------------------------------
     * 편지함 Function
     * ------------------------------------------------------------------------------------
     */

    /**
     * 편지함 View
     */
    private void initBoxList() {
        // Mail Box list
        mBoxListView = (ListView) findView(R.id.lv_mail_box_list);

        ArrayList<MailBoxTreeData> mailBoxList = new ArrayList<>();
        // Starts empty; each box list response clears the adapter and refills it. Counts are shown
        // and the trash action starts enabled, but onResume may turn it off.
        mBoxAdapter = new MailBoxListAdapter(getActivity(), nextSContext, R.layout.view_list_row_box, mailBoxList);
        mBoxAdapter.setHideCount(false);
        mBoxAdapter.setTreshEnabled(true);
        // The only action handled is the box trash action. It asks for confirmation and, on OK,
        // sends the request whose response empties the box and sets needsRefresh.
        mBoxAdapter.setListener(new MailBoxListAdapter.OnBoxActionListener() {

            @Override
            public void onBoxAction(View v, MailBoxListAdapter.MailBoxAction action
                    , final MailBoxData data) {

                // Activity가 없으면 처리하지 않음
                if (getActivity() == null) {
                    return;
                }

                if (data == null) {
                    return;
                }

                // ｏ action이 null인 경우 아무 처리를 하지 않음
                if (action == null) {
                    return;
                }

                switch (action) {
                    case MAIL_BOX_TRESH:
                        String boxName = data.getMailBoxName(getActivity());
                        // Puts the box's display name into the confirmation text.
                        String alertMsg = String.format(getString(R.string.mail_box_trunk_info), boxName);

                        DialogHelper.showConfirmDialog(getActivity(),
                                null, alertMsg,
                                getString(R.string.btn_confirm),
                                getString(R.string.btn_cancel),
                                new ActionCallback() {

                                    @Override
                                    public void onPositive() {
                                        requestTrashBox(data);
                                    }

                                    @Override
                                    public void onNegative() {

                                    }
                                });
                        break;
                    default:
                        break;
                }

            }
        });
        mBoxListView.setAdapter(mBoxAdapter);
        mBoxListView.setOnItemClickListener(new ListView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                MailBoxTreeData mailBoxTreeData = (MailBoxTreeData) parent.getItemAtPosition(position);

                // A row without box data is ignored. The approval box leaves for the approval
                // screen as the tabs do.
                MailBoxData mailBoxData = mailBoxTreeData.getMailBoxData();
                if (mailBoxData == null) {
                    return;
                }

                if (MailBoxData.BOXCODE.APPROVAL.name().equals(mailBoxData.getName())) {
                    startActivity(IntentFactory.createIntent(true, IntentActions.APPROVAL_MAIL));
                    finishScreen();
                    return;
                }

                Bundle data = new Bundle();
                try {
                    data.putString("data",
                            JsonUtils.toJson(mailBoxData));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // The second argument is the panel state to set. A click while the panel is open
                // passes false and collapses it. Example: panel open, item clicked, selectMailBox
                // loads that box and setBoxMenuExpanded(false) hides the panel.
                selectBox(mailBoxTreeData, !boxMoreExpanded);
            }
        });

    }

    private void selectBox(MailBoxTreeData mailBoxTree, boolean needUpdate) {
        // A null tree is ignored; otherwise the box data is unwrapped and selectMailBox requests
        // its first page.
        if (mailBoxTree == null) return;

        MailBoxData mailBoxData = mailBoxTree.getMailBoxData();

        selectMailBox(mailBoxData, needUpdate, true);
    }

    private void setSelectedMailBox(MailBoxData mailBoxData) {
        // All selection changes go through here. It sets recipient mode for the sent and
        // reservation boxes, and that mode also decides whether the list branch opens the first
        // mail. The unread filter is hidden for the reservation box because the poll request takes
        // no unread flag.
        lastSelectedMailBox = mailBoxData;

        boolean isReservationBox = lastSelectedMailBox != null && RESERVATION_BOX_SEQ == lastSelectedMailBox.getMboxSeq();
        boolean isSentBox = lastSelectedMailBox == null ? false :
                MailBoxData.BOXCODE.SENT.name().equals(lastSelectedMailBox.getName());
        boolean showRecipient = isReservationBox || isSentBox;
        // Before initListView the adapter is null, so only the field is set; the next list
        // response builds rows under the new mode.
        if (mMailAdapter != null) {
            mMailAdapter.setShowRecipient(showRecipient);
        }

        // 읽지 않은 메일 처리
        if (getView() != null) {
            View viewToolbar = getView().findViewById(R.id.mail_toolbar_menu);
            View unseenMenuView = viewToolbar.findViewById(R.id.mail_menu_unseen);

            if (isReservationBox) {
                unseenMenuView.setVisibility(View.GONE);
            } else {
                unseenMenuView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void selectMailBox(MailBoxData mailBoxData, boolean needUpdate, boolean needUpdateList) {
        // A null box is ignored. Otherwise it selects the box, clears the tab highlight, requests
        // the first page with the current unread filter, and then sets the panel state. Collapsing
        // restores the highlight when the box has a tab.
        if (mailBoxData == null) return;

        setSelectedMailBox(mailBoxData);

        mBoxMenuLayout.clearSelection();

        requestMailListWithOptions(true, false, lastSelectedMailBox, unseenOnly, needUpdateList);

        setBoxMenuExpanded(needUpdate);

    }

    public void refreshFromBundle(Bundle initData, boolean isFirst) {
        // Written on every call, even when the bundle is null.
        refreshOnResume = isFirst;

        if (initData == null) {
            return;
        }

        // "move_data" holds the JSON of the destination box, and the mails checked in edit mode
        // are moved there. Any other bundle reloads the notice count and boxes, with selected true
        // and refreshing taken from the list-detail refresh flag.
        if (initData.containsKey("move_data")) {
            try {
                MailBoxData mailBoxData = JsonUtils.fromJson(initData.getString(
                        "move_data"), MailBoxData.class);
                requestMove(mailBoxData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean isListDetailRefresh = initData.containsKey(EXTRA_IS_LIST_DETAIL_REFRESH) ?
                    initData.getBoolean(EXTRA_IS_LIST_DETAIL_REFRESH, true) : true;
            requestNotice(false);

            requestMailBoxList(false, true, isListDetailRefresh);
        }
    }

    private void requestNotice(boolean isProgress) {
        if (nextSContext.isProtocolUrl("P352")
                && nextSContext.isSetUpVersionCheck(404)
                ) {
            // Sent without progress and only under the same condition that shows the notice
            // button; the P352 response updates the badge.
            sendRequest(isProgress, new AlertCountRequest(nextSContext, false, MenuType.MAIL.name()));
        }

    }

    private void refreshMailBoxes(boolean isProgress) {
        // Reloads boxes without progress and with selected and refreshing true; every successful
        // edit action ends with this call.
        requestMailBoxes(isProgress, true);
    }

    /**
     * purpose: 메일 Folder 목록 요청
     */
    private void requestMailBoxes(boolean isProgress, boolean isSelected) {
        // Always asks for a refreshing load; isSelected becomes the reselect flag for
        // updateBoxMenu.
        requestMailBoxList(isProgress, isSelected, true);
    }

    /**
     * purpose: 메일 Folder 목록 요청
     *
     * @param isProgress
     * @param needsUpdate
     */
    private void requestMailBoxList(boolean isProgress, boolean needsUpdate, boolean isFirst) {
        List<IncludeMailBoxSeqData> includeMboxSeqList = new ArrayList<>();

        // The included seq -2 equals RESERVATION_BOX_SEQ and is added only when the version check
        // with 326 passes. Otherwise an empty list is sent.
        if (nextSContext != null && nextSContext.isSetUpVersionCheck(326)) {
            // 예약 메일함 포함
            IncludeMailBoxSeqData includeMboxSeqData = new IncludeMailBoxSeqData(-2);
            includeMboxSeqList.add(includeMboxSeqData);
        }

        sendMailBoxListRequest(isProgress, needsUpdate, includeMboxSeqList, isFirst);
    }

    private void sendMailBoxListRequest(boolean isProgress, boolean needsUpdate,
                                        List<MailBoxListRequest.IncludeMailBoxSeqData> includeMboxSeqList, boolean isFirst) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestMailBox)sessionData is null ~!!");
            return;
        }

        String subType = "";
        // P378 is used when the server has its URL, the approval mail function is on and the
        // version check with 494 passes; otherwise P210. onRequestSuccess handles both the same
        // way.
        if (nextSContext.isProtocolUrl("P378")
                && BizboxNextApplication.isFunctionEnabled(MenuType.APPROVAL_MAIL)
                && nextSContext.isSetUpVersionCheck(494)) {
            subType = "P378";
        } else {
            subType = "P210";
        }

        MailBoxListRequest request = new MailBoxListRequest(nextSContext,
                includeMboxSeqList, subType);

        // The two flags ride on the request object and are read back when the response arrives, so
        // each response knows how it must update the screen.
        request.setSelected(needsUpdate);
        request.setRefreshing(isFirst);
        sendRequest(isProgress, request);
    }

    private List<MailBoxTreeData> flattenBoxTree(List<MailBoxTreeData> mailBoxTree
            , List<MailBoxTreeData> builder) {

        // Walks the tree depth first, adding each node before its children into the shared builder
        // and returning it. A node without box data is not added, but its children are still
        // walked. Example: [X(null)[C], D] gives C, D.
        if (mailBoxTree == null
                || mailBoxTree.isEmpty()) {
            return builder;
        }

        for (MailBoxTreeData each : mailBoxTree) {
            MailBoxData mailBoxData = each.getMailBoxData();
            if (mailBoxData != null) {
                builder.add(each);

                // Rebinds the selection to the fresh instance for boxes that appear only in the
                // panel too.
                if (lastSelectedMailBox != null
                        && lastSelectedMailBox.getMboxSeq() == mailBoxData.getMboxSeq()) {
                    setSelectedMailBox(mailBoxData);
                }
            }

            if (each.getChildListMailBoxData() == null
                    || each.getChildListMailBoxData().isEmpty()) {
                continue;
            }
            flattenBoxTree(each.getChildListMailBoxData(), builder);
        }
        return builder;
    }

    /*
     * ------------------------------------------------------------------------------------
     * 메일 Function
     *  ------------------------------------------------------------------------------------
     */

    /**
     * 메일 View
     */
    private void initListView() {
        mMailListView = (CommonSwipeListView) findView(R.id.lv_mail_list);

        // Mail list
        ArrayList<MailListViewDefine> mailList = new ArrayList<>();
        // The adapter starts empty and is filled by list and poll responses.
        mMailAdapter = new MailListAdapter(getActivity(),
                R.layout.view_list_row_mail_list, mailList);

        mMailListView.setListAdapter(mMailAdapter);

        mMailListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // A pull refresh reloads the notice count, the boxes (which may also fetch the
                // list) and the first page of the current box with its filter. Passing false for
                // progress makes requestMailListWithOptions show the list's own spinner instead of
                // a dialog.
                requestNotice(false);
                refreshMailBoxes(false);
                requestMailListWithOptions(false, false, lastSelectedMailBox, unseenOnly, true);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MailListViewDefine mailListViewDefine = (MailListViewDefine) parent.getItemAtPosition(position);

                // In edit mode a tap toggles the row view and the item's check flag together.
                // getCheckedMails reads the flag, and the row view is updated directly without
                // notifying the adapter.
                if (editMode) {
                    View container = view.findViewById(R.id.ll_list_box);
                    container.setSelected(!container.isSelected());
                    mailListViewDefine.setCheckItem(container.isSelected());

                    ImageView ivMailCheck = (ImageView) view.findViewById(R.id.iv_mail_check);
                    if (container.isSelected()) {
                        ivMailCheck.setVisibility(View.VISIBLE);
                    } else {
                        ivMailCheck.setVisibility(View.GONE);
                    }
                } else {
                    // Outside the reservation box a tap also sends a server read request.
                    // Reservation mails are opened without one.
                    boolean isReservationMailBox = lastSelectedMailBox != null
                            && RESERVATION_BOX_SEQ == lastSelectedMailBox.getMboxSeq();
                    if (!isReservationMailBox) {
                        // 읽음 처리
                        requestReadMail(mailListViewDefine);
                    }
                    openMailDetail(mailListViewDefine, IntentActions.MAIL_LIST);
                }
            }

            @Override
            public void onLoadMore() {
                // Pages only while the adapter's reverse-order flag says more rows exist. The
                // continuation request clears the flag again until its response arrives, so
                // repeated scroll events send at most one page request at a time.
                if (mMailAdapter.isReverseOrder()) {
                    requestMailListWithOptions(false, true, lastSelectedMailBox, false, false);
                }
            }
        });

        //검색 버튼
        mMailListView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search needs a selected box. It opens a search fragment for that box in the main
                // frame and adds it to the child back stack; clearBackStack2 pops it when a box is
                // chosen.
                if (lastSelectedMailBox == null) return;

                MailSearchFragment mailSearchFragment = new MailSearchFragment();

                Bundle data = new Bundle();
                try {
                    data.putString("data",
                            JsonUtils.toJson(lastSelectedMailBox));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                mailSearchFragment.setNavigator(getNavigator());
                mailSearchFragment.setArguments(data);

                switchChildContent(mailSearchFragment, R.id.mail_main_fl, true, mailSearchFragment.getFragmentTag());
            }
        });

        mMailListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                // Any swipe menu item deletes just that row through the same confirmation flow as
                // the edit toolbar.
                List<MailListViewDefine> selectedMailList = new ArrayList<>();
                selectedMailList.add(mMailAdapter.getItem(position));

                deleteSelectedMails(selectedMailList);

                return false;
            }
        });

        // 빠른 쓰기 버튼
        mMailListView.setOnClickFloatingButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null draft starts an empty compose.
                startWriteMail((MailSendData) null);
            }
        });
    }

    /**
     * A long press enters edit mode and toggles the pressed row's check. It returns true so the
     * normal tap does not also run. onResume removes this listener when mail writing is not
     * permitted.
     */
    AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                       long id) {
            MailListViewDefine obj = (MailListViewDefine) parent
                    .getItemAtPosition(position);
            // setEditMode(true) keeps existing checks, so a row checked before stays checked.
            setEditMode(true);

            View container = view
                    .findViewById(R.id.ll_list_box);

            ImageView iv_mail_check = (ImageView) view
                    .findViewById(R.id.iv_mail_check);
            if (iv_mail_check.getVisibility() != View.VISIBLE) {
                container.setSelected(true);
                iv_mail_check.setVisibility(View.VISIBLE);
            } else {
                container.setSelected(false);
                iv_mail_check.setVisibility(View.GONE);
            }
            obj.setCheckItem(container.isSelected());
            return true;
        }
    };


    private void startWriteMail(MailSendData mailData) {

        // The compose screen is started only after the contact permission is granted; a denial
        // does nothing. A draft is passed as JSON, and the result comes back under
        // REQUEST_WRITE_MAIL.
        PermissionListener l = new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> grantedPermissions) {
                Intent writeMailIntent = IntentFactory.createIntent(true, IntentActions.MAIL_WRITE);
                try {
                    if (mailData != null) {
                        writeMailIntent.putExtra(
                            "extra_temp_mail_data_to_json_string",
                            JsonUtils.toJson(mailData));
                    }
                    startActivityForResult(writeMailIntent, REQUEST_WRITE_MAIL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
            }
        };

        PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_mail_contact), l);
    }

    /**
     * purpose: 현재 요청된 mailBox에 대한 List 출력을 요청
     *
     * @param isProgress     프로그레스 표시 여부
     * @param isFirstRequest 이전 목록에 이어서 요청할지 여부
     * @param mailBoxData    Mail Box data
     */
    protected void requestMailList(boolean isProgress, boolean isFirstRequest,
                                   MailBoxData mailBoxData) {
        // Always requests without the unread filter and with refreshing true.
        requestMailListWithOptions(isProgress, isFirstRequest, mailBoxData, false, true);
    }

    /**
     * purpose: 현재 요청된 mailBox에 대한 List 출력을 요청
     *
     * @param isProgress      프로그레스 표시 여부
     * @param isFirstRequest  이전 목록에 이어서 요청할지 여부
     * @param mailBoxData     Mail Box data
     * @param showUnreadOnly  읽지 않은 메일 여부 조회 조건
     * @param needRefreshList 목록을 새로 채울지 여부
     */
    protected void requestMailListWithOptions(boolean isProgress, boolean isFirstRequest,
                                              MailBoxData mailBoxData, boolean showUnreadOnly,
                                              boolean needRefreshList) {
        // Returns silently without a session or a box, and before any UI change.
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestMailList)sessionData is null ~!!");
            return;
        }

        if (mailBoxData == null) {
            AppLog.debug(LOG_TAG, "(requestMailList)mailBoxData is null ~!!");
            return;
        }

        // The title switches to the box name before the response arrives.
        getTitleBar().setTitleText(mailBoxData.getMailBoxName(getActivity()));

        // Without a progress dialog, the list's pull spinner is shown instead; every response or
        // error stops it.
        if (!isProgress) mMailListView.startRefresh();
        // Every list request leaves edit mode, which clears all check flags, so checked rows never
        // survive a reload.
        if (editMode) {
            setEditMode(false);
        }

        boolean isReservationMail = RESERVATION_BOX_SEQ == mailBoxData.getMboxSeq();

        if (isReservationMail) {
            MailPollRequest mailPollRequest;
            // A continuation clears the reverse-order flag so that onLoadMore stays idle until the
            // response, and it uses the last row's mail time as its cursor. A fresh load uses
            // cursor 0. Example: last row time T asks for the page after T, and the response is
            // appended.
            if (isFirstRequest) {
                mMailAdapter.setReverseOrder(false);
                mailPollRequest = new MailPollRequest(nextSContext,
                        mMailAdapter.getLastItem().getMailTime());
            } else {
                mailPollRequest = new MailPollRequest(nextSContext, 0);
            }
            // Continuation maps to needRefresh and the refresh flag maps to initialLoad; the poll
            // branch of onRequestSuccess reads both back.
            mailPollRequest.setNeedRefresh(isFirstRequest);
            mailPollRequest.setInitialLoad(needRefreshList);
            sendRequest(isProgress, mailPollRequest);
        } else {
            MailListRequest mailListRequest;
            if (isFirstRequest) {
                mMailAdapter.setReverseOrder(false);
                mailListRequest = new MailListRequest(nextSContext, mailBoxData.getMboxSeq(),
                        showUnreadOnly, mMailAdapter.getLastItem().getMailTime());
            } else {
                mailListRequest = new MailListRequest(nextSContext,
                        mailBoxData.getMboxSeq(), showUnreadOnly, 0);
            }
            // selected marks a continuation and refreshing asks for the list to be cleared; the
            // mail list branch reads both back.
            mailListRequest.setSelected(isFirstRequest);
            mailListRequest.setRefreshing(needRefreshList);
            sendRequest(isProgress, mailListRequest);
        }
    }

    /**
     * purpose: 삭제 요청 <br/>
     * param: mails - 삭제 할 Mail
     */
    private void requestDelete(List<MailListViewDefine> mails, boolean isdDelete) {
        // A true flag sends MailWipeRequest (the wipe branch) and false sends MailDeleteRequest
        // (the delete branch). Both carry the source box seq, and nothing is sent without a
        // session, box or mails.
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestDel)sessionData is null ~!!");
            return;
        }

        if (lastSelectedMailBox == null) {
            AppLog.debug(LOG_TAG, "(requestDel)mLastSelectedMailBoxData is null ~!!");
            return;
        }

        if (mails == null || mails.isEmpty()) {
            AppLog.debug(LOG_TAG, "(requestDel)mails is wrong ~!!");
            return;
        }

        if (isdDelete) {
            requestWithProgress(new MailWipeRequest(nextSContext, mails,
                    lastSelectedMailBox.getMboxSeq()));
        } else {
            requestWithProgress(new MailDeleteRequest(nextSContext, mails,
                    lastSelectedMailBox.getMboxSeq()));
        }
    }

    /**
     * purpose: 읽기 상태 변경 요청
     */
    private void requestReadMails(List<MailListViewDefine> viewDefineList, boolean isSetRead) {
        // Sends a read or unread state for many mails with progress. The response applies the
        // request's seen value to each row while edit mode is on.
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestRead)sessionData is null ~!!");
            return;
        }

        if (viewDefineList == null || viewDefineList.isEmpty()) {
            AppLog.debug(LOG_TAG, "(requestRead)mails is wrong ~!!");
            return;
        }
        requestWithProgress(new MailReadRequest(nextSContext, viewDefineList, isSetRead));
    }

    private void requestReadMail(MailListViewDefine mailListViewDefine) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestRead)sessionData is null ~!!");
            return;
        }

        // A row with muid -1 is skipped. Otherwise a single read is sent by muid without progress,
        // and its response reloads only the box list.
        if (mailListViewDefine == null || mailListViewDefine.getMuid() == -1) {
            AppLog.debug(LOG_TAG, "(requestRead)mails is wrong ~!!");
            return;
        }
        sendRequest(false, new MailReadRequest(nextSContext, mailListViewDefine.getMuid()));
    }

    /**
     * purpose: 모두 읽음 요청 (체크된 mail)
     */
    private void requestReadAll() {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestReadAll)sessionData is null ~!!");
            return;
        }

        if (lastSelectedMailBox == null) {
            AppLog.debug(LOG_TAG, "(requestReadAll)mLastSelectedMailBoxData is null ~!!");
            return;
        }

        // Sends the checked rows (after "read all" that is every row) with the box seq; the
        // read-all response marks them seen.
        List<MailListViewDefine> checkedMailList = getCheckedMails();
        if (checkedMailList == null || checkedMailList.isEmpty()) {
            AppLog.debug(LOG_TAG, "(requestReadAll)listMailList is wrong ~!!");
            return;
        }
        requestWithProgress(new MailListViewDefineRequest(nextSContext,
                lastSelectedMailBox.getMboxSeq(), checkedMailList));
    }

    /**
     * Public so refreshFromBundle can call it with a box chosen elsewhere. It relies on the rows
     * checked in edit mode still being in the adapter, because any list request in between clears
     * them.
     */
    public void requestMove(MailBoxData mailBoxData) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestMove)sessionData is null ~!!");
            return;
        }

        if (lastSelectedMailBox == null) {
            AppLog.debug(LOG_TAG, "(requestMove)srcMbox is null ~!!");
            return;
        }

        if (mailBoxData == null) {
            AppLog.debug(LOG_TAG, "(requestMove)dstMbox is null ~!!");
            return;
        }

        if (getCheckedMails() == null || getCheckedMails().isEmpty()) {
            AppLog.debug(LOG_TAG, "(requestMove)mails is wrong ~!!");
            return;
        }

        requestWithProgress(new MailMoveRequest(nextSContext, getCheckedMails(),
                lastSelectedMailBox, mailBoxData));
    }

    /**
     * purpose: 선택된 예약 메일 취소 요청
     */
    private void requestReservationCancel(MailListViewDefine selectedMailListViewDefine) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestReservationCancel)sessionData is null ~!!");
            return;
        }

        if (selectedMailListViewDefine == null) {
            AppLog.debug(LOG_TAG, "(requestReservationCancel)selectedMailListViewDefine is null ~!!");
            return;
        }

        // Only rows of the reservation type are sent; any other row is logged and ignored.
        if (MailListViewDefine.MailListType.RESERVATION != selectedMailListViewDefine
                .getMailListType()) {
            AppLog.debug(LOG_TAG, "(requestReservationCancel)selectedMailListViewDefine is wrong~!!(Not Reservation mail)");
            return;
        }

        requestWithProgress(new MailItemRequest(nextSContext, selectedMailListViewDefine));
    }

    /**
     * purpose: 선택된 예약 메일 즉시 발송 요청
     */
    private void requestReservationImmediateSend(
            MailListViewDefine selectedMailListViewDefine) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestReservationImmediatelySend)sessionData is null ~!!");
            return;
        }

        if (selectedMailListViewDefine == null) {
            AppLog.debug(LOG_TAG, "(requestReservationImmediatelySend)selectedMailListViewDefine is null ~!!");
            return;
        }
        // Same type check as the cancel request; only a reservation row is sent for immediate
        // sending.
        if (MailListViewDefine.MailListType.RESERVATION != selectedMailListViewDefine
                .getMailListType()) {
            AppLog.debug(LOG_TAG, "(requestReservationImmediatelySend)selectedMailListViewDefine is wrong~!!(Not Reservation mail)");
            return;
        }

        requestWithProgress(new MailSingleItemRequest(nextSContext, selectedMailListViewDefine));
    }

    /**
     * purpose: 예약 메일 삭제 요청
     */
    private void requestReservationDelete(List<MailListViewDefine> mailList) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestReservationDelete)sessionData is null ~!!");
            return;
        }

        if (mailList == null || mailList.isEmpty()) {
            AppLog.debug(LOG_TAG, "(requestReservationDelete)selectedMailListViewDefine is wrong ~!!");
            return;
        }

        // Sends only while the reservation box is selected; the reservation delete branch removes
        // the rows it carried.
        if (RESERVATION_BOX_SEQ != lastSelectedMailBox.getMboxSeq()) {
            AppLog.debug(LOG_TAG, "(requestReservationDelete)mLastSelectedMailBoxData is wrong~!!(Not Reservation mail Box)");
            return;
        }


        requestWithProgress(new ReservedMailsRequest(nextSContext, mailList));
    }

    private void initToolbarMenu() {
        // Mail Box 메뉴
        final GroupLinearLayout editMenu = (GroupLinearLayout) findView(R.id.mail_toolbar_menu);

        // The group starts with the unread item as its default check. Refresh and edit clear the
        // selection after handling, so they work as plain buttons.
        editMenu.setGroupType(0);
        editMenu.setDefaultCheckId(R.id.mail_menu_unseen);
        editMenu.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup group, View view) {
                switch (view.getId()) {
                    case R.id.mail_menu_unseen: {
                        // Each tap flips the filter and reloads the first page with progress. The
                        // label shows the view the next tap switches to. Example: the first tap
                        // sets unread-only and shows the "total" text.
                        if (unseenOnly) {
                            // 모든 메일보기
                            unseenOnly = false;
                            ((TextView) findView(R.id.mail_menu_text_unseen)).setText(
                                    getString(R.string.mail_list_unseen));
                            requestMailListWithOptions(true, false, lastSelectedMailBox, unseenOnly, true);
                        } else {
                            // 읽지 않은 메일보기
                            unseenOnly = true;
                            ((TextView) findView(R.id.mail_menu_text_unseen)).setText(
                                    getString(R.string.mail_list_total));
                            requestMailListWithOptions(true, false, lastSelectedMailBox, unseenOnly, true);
                        }
                    }
                    break;

                    case R.id.mail_menu_refresh: {
                        // 새로고침
                        editMenu.clearSelection();
                        requestMailListWithOptions(true, false, lastSelectedMailBox, unseenOnly, true);
                    }
                    break;

                    case R.id.mail_menu_edit: {
                        editMenu.clearSelection();
                        // 편집
                        setEditMode(true);

                        // Entering edit mode refreshes whether "read all" can be used for the
                        // selected box.
                        updateReadAllButton();
                    }
                    break;
                }
            }
        });
    }

    private void initEditMenuListeners() {
        // The normal and reservation edit toolbars share one click listener; setEditMode decides
        // which toolbar is visible.
        LinearLayout editMenu = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);

        editMenu.findViewById(R.id.mail_menu_read_all).setOnClickListener(toolbarClickListener);
        editMenu.findViewById(R.id.mail_menu_read_select).setOnClickListener(toolbarClickListener);
        editMenu.findViewById(R.id.mail_menu_move).setOnClickListener(toolbarClickListener);
        editMenu.findViewById(R.id.mail_menu_delete).setOnClickListener(toolbarClickListener);
        editMenu.findViewById(R.id.mail_menu_close).setOnClickListener(toolbarClickListener);

        // 예약메일함에서 편집하는 경우,
        LinearLayout reservationEditMenu = (LinearLayout) findView(R.id.mail_toolbar_reservation_menu_edit);
        reservationEditMenu.findViewById(R.id.mail_menu_reservation_cancel).setOnClickListener(toolbarClickListener);
        reservationEditMenu.findViewById(R.id.mail_menu_reservation_immediately_send).setOnClickListener(toolbarClickListener);
        reservationEditMenu.findViewById(R.id.mail_menu_reservation_delete).setOnClickListener(toolbarClickListener);
        reservationEditMenu.findViewById(R.id.mail_menu_reservation_close).setOnClickListener(toolbarClickListener);
    }

    private View.OnClickListener toolbarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View castView) {
            switch (castView.getId()) {
                // Checks every row, then falls through without a break into the read-selected
                // handler, which therefore always sees a non-empty selection unless the list is
                // empty.
                case R.id.mail_menu_read_all: {
                    allRead = true;
                    List<MailListViewDefine> mailListViewDefineList = mMailAdapter.getItems();
                    for (MailListViewDefine mailListViewDefine : mailListViewDefineList) {
                        mailListViewDefine.setCheckItem(true);
                    }
                    mMailAdapter.notifyDataSetChanged();
                }
                // 전체 선택 후 읽음 처리로 이어짐
                case R.id.mail_menu_read_select: {
                    List<MailListViewDefine> selectedMailList = getCheckedMails();

                    if (selectedMailList.size() < 1) {
                        // 메일을 선택하십시오.
                        DialogHelper.showDialog(getActivity(),
                                null,
                                getString(R.string.error_not_select,
                                        getString(R.string.title_mail)));
                    } else {
                        // The positive choice marks as read, using the read-all request when "read
                        // all" started the flow. The negative choice always marks the checked
                        // mails unread.
                        DialogHelper.showConfirmDialog(getActivity(), null, -1,
                                getString(R.string.mail_message_read),
                                getString(R.string.btn_read),//positive
                                getString(R.string.btn_unread),//negative
                                -1,
                                -1,
                                new ActionCallback() {

                                    @Override
                                    public void onPositive() {
                                        if (allRead) {
                                            requestReadAll();
                                        } else {
                                            requestReadMails(getCheckedMails(), true);
                                        }
                                    }

                                    @Override
                                    public void onNegative() {
                                        requestReadMails(getCheckedMails(), false);
                                    }
                                }, null, true, true);
                    }
                }
                break;

                case R.id.mail_menu_move: {
                    // Needs at least one checked mail. The box-select fragment is added only when
                    // the host is a SlidingContentActivity; otherwise the tap does nothing.
                    if (getCheckedMails().size() < 1) {
                        // 메일을 선택하십시오.
                        DialogHelper.showDialog(getActivity(),
                                null,
                                getString(R.string.error_not_select,
                                        getString(R.string.title_mail)));
                    } else {
                        // 메일함 선택
                        MailBoxSelectActivity2 mailBoxSelectFragment = new MailBoxSelectActivity2();
                        Bundle data = new Bundle();
                        try {
                            data.putString("data_from_activity",
                                    IntentActions.MAIL_LIST);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        mailBoxSelectFragment.setArguments(data);

                        if (getActivity() instanceof SlidingContentActivity) {
                            ((SlidingContentActivity) getActivity()).addToListFrame(
                                    mailBoxSelectFragment, true, mailBoxSelectFragment.getFragmentTag());
                        }
                    }
                }
                break;

                case R.id.mail_menu_delete: {
                    // Both delete buttons go through deleteSelectedMails, which picks the
                    // reservation or the regular confirmation by the selected box.
                    deleteSelectedMails(getCheckedMails());
                }
                break;

                case R.id.mail_menu_close: {
                    setEditMode(false);
                }
                break;

                case R.id.mail_menu_reservation_cancel: {
                    cancelSelectedReservation(getCheckedMails());
                }
                break;

                case R.id.mail_menu_reservation_immediately_send: {
                    sendSelectedReservationNow(getCheckedMails());
                }
                break;

                case R.id.mail_menu_reservation_delete: {
                    deleteSelectedMails(getCheckedMails());
                }
                break;

                case R.id.mail_menu_reservation_close: {
                    setEditMode(false);
                }
            }
        }
    };

    private void cancelSelectedReservation(
            List<MailListViewDefine> selectedMailListViewDefineList) {
        // Nothing happens without a selected box. An empty selection shows the select prompt, and
        // more than one shows a one-at-a-time message, so exactly one row is ever sent.
        if (lastSelectedMailBox == null) {
            return;
        }

        if (selectedMailListViewDefineList == null
                || selectedMailListViewDefineList.isEmpty()) {
            // 메일을 선택하십시오.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.error_not_select,
                            new Object[]{getString(R.string.title_mail)}));
            return;
        }

        if (selectedMailListViewDefineList.size() > 1) {
            // 한개씩 선택가능.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_reservation_list_alert_message1));
        } else {
            // 예약 취소 요청.
            MailListViewDefine mailListViewDefine =
                    selectedMailListViewDefineList.get(0);
            if (mailListViewDefine == null) {
                return;
            }
            requestReservationCancel(mailListViewDefine);
        }

    }

    private void sendSelectedReservationNow(
            List<MailListViewDefine> selectedMailListViewDefineList) {
        // Uses the same one-row rule as cancelSelectedReservation, with its own message for
        // multiple rows.
        if (lastSelectedMailBox == null) {
            return;
        }

        if (selectedMailListViewDefineList == null
                || selectedMailListViewDefineList.isEmpty()) {
            // 메일을 선택하십시오.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.error_not_select,
                            new Object[]{getString(R.string.title_mail)}));
            return;
        }

        if (selectedMailListViewDefineList.size() > 1) {
            // 한개씩 선택가능.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.mail_reservation_list_alert_message2));
        } else {
            // 즉시 발송 요청.
            MailListViewDefine mailListViewDefine =
                    selectedMailListViewDefineList.get(0);
            if (mailListViewDefine == null) {
                return;
            }
            requestReservationImmediateSend(mailListViewDefine);
        }

    }

    private void deleteSelectedMails(List<MailListViewDefine> selectedMailList) {
        // Nothing happens without a selected box, and an empty selection shows the select prompt.
        // The reservation box goes to its own confirmation, and every other box goes to the
        // trash-aware one.
        if (lastSelectedMailBox == null) {
            return;
        }

        if (selectedMailList.size() < 1) {
            // 메일을 선택하십시오.
            DialogHelper.showDialog(getActivity(),
                    null,
                    getString(R.string.error_not_select,
                            new Object[]{getString(R.string.title_mail)}));
        } else {
            boolean isReservationMailBox = lastSelectedMailBox != null
                    && RESERVATION_BOX_SEQ == lastSelectedMailBox.getMboxSeq();

            if (isReservationMailBox) {
                confirmReservationDelete(selectedMailList);
            } else {
                confirmMailDelete(selectedMailList);
            }

        }

    }

    private void confirmReservationDelete(final List<MailListViewDefine> mailList) {
        // 예약 메일함 delete
        if (lastSelectedMailBox != null
                && RESERVATION_BOX_SEQ == lastSelectedMailBox.getMboxSeq()) {
            DialogHelper.showConfirmDialog(
                    getActivity(),
                    null,
                    getString(R.string.delete_confirm_msg),
                    getString(R.string.ok),
                    null,
                    new ActionCallback() {

                        @Override
                        public void onPositive() {
                            requestReservationDelete(mailList);
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    private void confirmMailDelete(final List<MailListViewDefine> mailList) {
        if (lastSelectedMailBox == null) return;

        // In the trash box the only offer is permanent deletion. In other boxes the first choice
        // sends the delete request, the second sends the wipe request and the third does nothing.
        boolean trashBoxEdit = MailBoxData.BOXCODE.TRASH.name().equals(
                lastSelectedMailBox.getName());

        if (trashBoxEdit) {
            // 휴지통 함 완전삭제
            DialogHelper.showConfirmDialog(getActivity(), null,
                    getString(R.string.mail_message_del_info),
                    getString(R.string.btn_complete_del),
                    getString(R.string.btn_cancel),
                    new ActionCallback() {

                        @Override
                        public void onPositive() {
                            requestDelete(mailList, true);
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
        } else {
            // 휴지통 삭제, 취소, 완전 삭제
            DialogHelper.showChoiceDialog(getActivity(), null, -1,
                    getString(R.string.mail_message_del_info),
                    getString(R.string.btn_del),
                    getString(R.string.btn_cancel),
                    getString(R.string.btn_complete_del),
                    0, 0, 0,
                    new ChoiceCallback() {

                        @Override
                        public void onSecondChoice() {
                            requestDelete(mailList, true);
                        }

                        @Override
                        public void onThirdChoice() {

                        }

                        @Override
                        public void onFirstChoice() {
                            requestDelete(mailList, false);
                        }
                    });
        }
    }

    private void setEditMode(boolean mode) {
        GroupLinearLayout menuGroup = (GroupLinearLayout) findView(R.id.mail_toolbar_menu);
        LinearLayout toolbarGroup = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);
        LinearLayout reservationToolbarGroup = (LinearLayout) findView(R.id.mail_toolbar_reservation_menu_edit);

        // Entering edit mode hides the normal toolbar and shows the reservation or the regular
        // edit toolbar, depending on the box. Leaving shows the normal toolbar again and clears
        // every row's check flag.
        if (mode) {
            menuGroup.setVisibility(View.GONE);
            boolean isReservationMailBox = lastSelectedMailBox != null
                    && RESERVATION_BOX_SEQ == lastSelectedMailBox.getMboxSeq();

            if (isReservationMailBox) {
                toolbarGroup.setVisibility(View.GONE);
                reservationToolbarGroup.setVisibility(View.VISIBLE);
            } else {
                toolbarGroup.setVisibility(View.VISIBLE);
                reservationToolbarGroup.setVisibility(View.GONE);
            }

            editMode = true;
            mMailAdapter.setPending(mode);
        } else {
            menuGroup.setVisibility(View.VISIBLE);
            toolbarGroup.setVisibility(View.GONE);
            reservationToolbarGroup.setVisibility(View.GONE);

            editMode = false;
            mMailAdapter.setPending(mode);
            final List<MailListViewDefine> mailListViewDefine = mMailAdapter.getItems();
            for (MailListViewDefine mailListViewDefines : mailListViewDefine) {
                mailListViewDefines.setCheckItem(false);
            }
        }

        // The compose button is hidden while editing and shown again on exit; it redraws in both
        // cases.
        if (mMailListView != null) {
            mMailListView.setFloatingButtonVisible(!mode);
        }

        mMailAdapter.notifyDataSetChanged();
    }

    private void updateReadAllButton() {
        // Enables "read all" only when the box's unread count parses above 0. The click listener
        // goes on the container and the enabled state on the text, so the listener is removed too.
        // A missing or non-numeric count leaves both unchanged. Example: "0" disables it.
        if (lastSelectedMailBox == null) return;

        LinearLayout editMenu = (LinearLayout) findView(R.id.mail_toolbar_menu_edit);

        View readAllTextButton = editMenu.findViewById(R.id.mail_menu_text_read_all);

        try {
            if (Integer.parseInt(lastSelectedMailBox.getUnseen()) > 0) {
                readAllTextButton.setEnabled(true);
                editMenu.findViewById(R.id.mail_menu_read_all).setOnClickListener(toolbarClickListener);
            } else {
                readAllTextButton.setEnabled(false);
                editMenu.findViewById(R.id.mail_menu_read_all).setOnClickListener(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestTrashBox(MailBoxData mailBoxData) {
        if (nextSContext == null) {
            AppLog.debug(LOG_TAG, "(requestTrashBox)sessionData is null ~!!");
            return;
        }

        if (mailBoxData == null) {
            AppLog.debug(LOG_TAG, "(requestTrashBox)mailBoxData is null ~!!");
            return;
        }
        // Sent with progress; its response empties the box and sets needsRefresh.
        sendRequest(true, new MailBoxDetailRequest(nextSContext, mailBoxData));
    }

    private void clearBackStack2() {
        // Pops one entry from the child back stack, such as an open search, and does nothing when
        // the stack is empty.
        getChildFragmentManager().popBackStack();
    }

    /**
     * Builds a new list of the checked rows in adapter order on every call, so callers that call
     * it twice scan the adapter twice.
     */
    private List<MailListViewDefine> getCheckedMails() {
        List<MailListViewDefine> checkedMails = new ArrayList<>();
        for (MailListViewDefine mailListViewDefine : mMailAdapter.getItems()) {
            if (mailListViewDefine.isCheckItem()) {
                AppLog.verbose(LOG_TAG, mailListViewDefine.getSubject());
                checkedMails.add(mailListViewDefine);
            }
        }
        return checkedMails;
    }

    private void showAlertView(AlertType alertType) {
        // A null type falls back to the empty-content alert. The type name goes to the detail
        // screen under the same key for both alerts.
        AlertType type = alertType == null
                ? AlertType.TYPE_ALERT_EMPTY_CONTENT_VIEW : alertType;
        Bundle data = new Bundle();
        data.putString("extra_security_auto_not_selected", type.name());
        sendMessage(IntentActions.MAIL_DETAIL, data);
    }

    private void openMailDetail(MailListViewDefine mailListViewDefine, String screenActionFrom) {
        // 선택된 position
        if (mMailAdapter != null) {
            // Highlights the opened row and redraws.
            mMailAdapter.setSelectedItem(mailListViewDefine);
            mMailAdapter.notifyDataSetChanged();
        }

        // check for unread list
        if (mailListViewDefine != null && mailListViewDefine.getSeen() == 0) {
            mailListViewDefine.setSeen(1);
        }

        // detail fragment 에 보내줌 mBoxdata, listViewDataDefine
        Bundle data = new Bundle();
        try {
            // The box JSON, the row JSON and the caller tag go out only for a real row. A null row
            // sends an empty bundle, and a serialization failure still sends whatever keys were
            // already put.
            if (mailListViewDefine != null) {
                data.putString("data",
                        JsonUtils.toJson(lastSelectedMailBox));
                data.putString("data2",
                        MailListViewDefine.getJsonString(mailListViewDefine));
                data.putString("data3", screenActionFrom);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        sendMessage(IntentActions.MAIL_DETAIL, data);
    }

}
