/*
 * Shows one message in detail. bindArguments builds a list item from a push payload or list JSON,
 * then either requests the detail at once or first asks for a password when the message is
 * secured. onRequestSuccess binds the response into the sender, receiver, time, reservation,
 * attachment and content views. The buttons either send a request or open a compose screen,
 * sometimes after an attachment list whose result comes back through onActivityResult. refreshList
 * gathers isDeleted, the favorite flags and appendData into a Bundle for the fragment named by
 * fromFragmentTag and for the result listener.
 */
package com.ixriren.bizbox.next.tab.message;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.CipherUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.FontSizeChangePopupMenu;
import com.ixriren.bizbox.next.tab.dialog.PopupHelper;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.message.data.MessageBoxType;
import com.ixriren.bizbox.next.tab.message.data.MsgDetailData;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.message.data.ReserveStateType;
import com.ixriren.bizbox.next.tab.message.request.MessageDetailRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageIdsRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageListSplitRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageMarkRequest;
import com.ixriren.bizbox.next.tab.message.response.MsgDetailResponse;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper.ListMode;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushMessage;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiEventResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Holds the loaded detail and the flags that decide what refreshList reports. messageDetail stays
 * null until a detail response arrives, and the bind methods return early while it is null.
 */
public class MessageDetailFragment extends BaseFragment {

    protected static final String   LOG_TAG                     = "";

    public static final String      EMPTY                       = "";

    /**
     * Request codes for startActivityForResult. The four attachment codes share one branch in
     * onActivityResult, which maps each code back to the compose action it was started for.
     * REQUEST_WRITE_MSG and REQUEST_RECEIPT_LIST lead to a list refresh, and a cancelled
     * REQUEST_WRITE_MSG reloads the detail.
     */
    private static final int        REQUEST_RESEND_ATTACH       = 98;
    private static final int        REQUEST_FORWARD_MSG         = 99;
    private static final int        REQUEST_FORWARD_MAIL        = 100;
    private static final int        REQUEST_MODIFY_RESERVE      = 101;
    private static final int        REQUEST_WRITE_MSG           = 111;
    private static final int        REQUEST_RECEIPT_LIST        = 112;


    /**
     * Set after the delete success notice, or after a reservation cancel when
     * isSetUpVersionCheck(525) fails. It makes refreshList send the item under
     * data_back_delete_list instead of as a favorite change.
     */
    private boolean isDeleted = false;

    /**
     * Becomes true in bindMessageDetail when the loaded detail has markYn Y. Only bindArguments
     * sets it back to false. refreshList compares it with isFavorite to tell whether the favorite
     * state changed since the message was opened.
     */
    private boolean wasFavoriteOnLoad = false;

    /**
     * Mirrors the current markYn and is set each time updateFavoriteIcon runs, including after a
     * favorite toggle succeeds.
     */
    private boolean isFavorite = false;

    /**
     * When false, refreshList sends no data Bundle. It is cleared when the password dialog is
     * cancelled or the P238 request fails, so the list is not told about a message that was never
     * shown.
     */
    private boolean needsListRefresh = true;

    /**
     * The box the message was opened from, read from the data2 extra. RESERVATION changes the
     * buttons, the time title, the state label, the list notification and the handling of MQTT
     * events.
     */
    private MessageBoxType messageBoxType = MessageBoxType.MSG_ALL;

    private MsgDetailData messageDetail;

    private MsgListItem msgListItem;

    /**
     * Tag of the fragment that receives sendMessage bundles. bindArguments overwrites it with the
     * data3 extra, which is null when that extra is absent.
     */
    private String fromFragmentTag = IntentActions.FRAGMENT_TAG_MESSAGE_LIST;

    /**
     * Encrypted password for a secured message. It is reused for every later detail reload: after
     * an MQTT event, after a cancelled compose screen and after a passed reservation time. It
     * stays null for unsecured messages.
     */
    private String securityPassword = null;

    /**
     * True when the list item's msgType is 1. It picks the sent layout (receivers shown, sender
     * hidden), the sent button set and the send time title.
     */
    private boolean isSentMessage;

    /**
     * True only when the host is MsgDetailActivity. In that case the arguments are bound in
     * onCreate, and a secured message opens the password dialog at once instead of showing the
     * access view.
     */
    private boolean isInDetailActivity = false;

    /**
     * The listener receives the same Bundle that refreshList sends, or null on back, on cancel and
     * on the paths that carry no data.
     */
    public void setResultListener(OnDetailResultListener listener) {
        resultListener = listener;
    }

    /**
     * Reports to the list what changed. With needsListRefresh, the single msgListItem is
     * serialized as a one-element JSON list. It goes under the delete key if the message was
     * deleted; otherwise it goes under the favorite key, and only if the favorite state differs
     * from load time. appendData is added when it is not empty, and the Bundle is sent even when
     * it has no keys. Without needsListRefresh, the reservation box still gets a null
     * notification, while other boxes only notify the listener.
     */
    private void refreshList() {
        AppLog.debug(LOG_TAG, "onRefreshListFragment()");
        if(needsListRefresh) {
            Bundle data = new Bundle();
            try {

                ArrayList<MsgListItem> messageItemList = new ArrayList<MsgListItem>();

                messageItemList.add(msgListItem);

                String strJsonData = JsonUtils.toJson(messageItemList);
                if(isDeleted) {
                    data.putString("data_back_delete_list", strJsonData);
                }
                else {
                    // For example, a message loaded as a favorite and then toggled off has
                    // wasFavoriteOnLoad true and isFavorite false, so it is reported under the
                    // favorite key.
                    if(wasFavoriteOnLoad != isFavorite) {
                         data.putString("data_back_favorite_list", strJsonData);
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            if(StringUtils.isNotEmpty(appendData)) {
                data.putString("data_back_append", appendData);
            }

            // sendMessage runs before the listener call, so the source fragment gets the data even
            // when no listener is set.
            sendMessage(fromFragmentTag,data);

            if(null != resultListener) {
                resultListener.onDetailResult(data);
            }

        } else if (messageBoxType == MessageBoxType.RESERVATION) {

            // 예약함시에는 반영되도록 한다.
            sendMessage(fromFragmentTag, null);

            if(null != resultListener) {
                resultListener.onDetailResult(null);
            }
        } else {
			if(null != resultListener) {
				resultListener.onDetailResult(null);
			}
		}
    }

    @Override
    public void finishFragment() {
        AppLog.debug(LOG_TAG, "finishFragment()");
        super.finishFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Receives the result Bundle, or null when nothing is reported or the screen is being left.
     */
    public interface OnDetailResultListener {
        void onDetailResult(Bundle extras);
    }
    /**
     * Keeps an append payload from the extras so that the next refreshList forwards it.
     * bindArguments resets it to null, so it applies only until the next bind.
     */
    @Override
    public void onInitData(Bundle extras) {
        if(extras.containsKey("data_back_append")) {
            appendData = extras.getString("data_back_append");
        }
    }

    private String  appendData;
    private OnDetailResultListener resultListener;

    /**
     * Sets the fragment tag in the constructor, so the tag is in place before onCreate runs.
     */
    public MessageDetailFragment() {
        super();
        setFragmentTag(IntentActions.FRAGMENT_TAG_MESSAGE_DETAIL);
    }

    /**
     * Sets the layout and tracks the screen. Only when the host is MsgDetailActivity does it bind
     * the arguments at once and set up back and capture title buttons. In any other host nothing
     * is bound here, and the data depends on a separate call to the public bindArguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_msg_detail);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_detail));

        isInDetailActivity = false;
        if (getActivity() instanceof MsgDetailActivity) {
            isInDetailActivity = true;
            Bundle extras = getArguments();
            bindArguments(extras);

            getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
            getTitleView().setRightButton(CommonTitleView.TYPE_CAPTURE_RIGHT);
            getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
        }
    }

    /**
     * First resets all per-message state and hides the detail sections, so a fragment reused for
     * another message shows nothing stale. It then builds msgListItem either from redirect_data, a
     * PushMessage JSON whose id, content, timestamp, security flag and type are copied, or from
     * data, a MsgListItem JSON. With an item it reads the box type and source tag, wires the
     * buttons, and then either asks for a password or requests the detail. Without an item it
     * shows the empty view.
     */
    public void bindArguments(Bundle extras) {

        // Update the title.
        updateTitle();

        // Initialize state.
        needsListRefresh   = true;
        isDeleted          = false;
        wasFavoriteOnLoad = false;
        isFavorite  = false;
        appendData = null;
        messageDetail = null;
        msgListItem = null;
        securityPassword = null;

        // Hide everything.
        findView(R.id.ll_msg_tab_btns).setVisibility(View.GONE);
        findView(R.id.ll_sender).setVisibility(View.GONE);
        findView(R.id.ll_receiver).setVisibility(View.GONE);
        findView(R.id.ll_receivetime_or_senddate_attfile).setVisibility(View.GONE);
        TextView contentsView = (TextView) findView(R.id.tv_contents);
        contentsView.setText(null);

        if (extras != null) {

            if (extras.containsKey("redirect_data")) {
                try {
                    PushMessage pushMessage = JsonUtils.fromJson(extras.getString("redirect_data"), PushMessage.class);
                    msgListItem = new MsgListItem();
                    msgListItem.setMsgId(pushMessage.getmsgId());
                    msgListItem.setContent(pushMessage.getcontent());
                    msgListItem.setTimeStamp(pushMessage.gettimeStamp() + "");
                    msgListItem.setSecuYn(pushMessage.getsecuYn());
                    msgListItem.setMsgType(pushMessage.getmsgType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (extras.containsKey("data")) {
                AppLog.debug(LOG_TAG, "setListItemData() 데이터가 있다.");

                try {
                    msgListItem = JsonUtils.fromJson(extras.getString("data"), MsgListItem.class);
                } catch (Exception e) {
                    AppLog.debug(LOG_TAG, "setOnDetailFragmentData() Exception:"+e);
                }
            }

            // Initialize member variables with message list information.
            if (msgListItem != null) {
                // msgType 1 marks a sent message. The receipt and reservation label checks use the
                // same test.
                isSentMessage = msgListItem.getMsgType().equals("1");
                final String securityYn = msgListItem.getSecuYn();

                // Determine which page we are on.
                messageBoxType = MessageBoxType.stringToMessageBoxType(extras.getInt("data2"));

                // An unknown or NONE box falls back to MSG_ALL, so later checks only need to test
                // for RESERVATION.
                if (messageBoxType == null || messageBoxType == MessageBoxType.NONE) {
                    messageBoxType = MessageBoxType.MSG_ALL;
                }

                // From Fragment tag
                fromFragmentTag = extras.getString("data3");

                bindButtonListeners();

                // Request a full message detail, or request security confirmation.
                if (securityYn != null && securityYn.equals("Y")) {
                    // Only securityYn Y counts as secured. Elsewhere, the access view's confirm
                    // button opens the same password dialog on tap.
                    if (isInDetailActivity) {
						showSecurityPasswordDialog();
					} else {
                        showSecurityAccessView();
                    }
                } else {
                    requestMessageDetail(EMPTY);
                }

                // Show the view
                showEmptyView(false);
            } else {
                AppLog.debug(LOG_TAG, "setListItemData() 데이터가 없다.");
                // Show empty view.
                showEmptyView(true);
            }
        } else {
            AppLog.debug(LOG_TAG, "setListItemData() 데이터가 없다.");
            // Show empty view.
            showEmptyView(true);
        }
    }
    private void showEmptyView(boolean show) {
        if (show) {
            findView(R.id.ll_empty_msg).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.ll_empty_msg).setVisibility(View.GONE);
        }
    }

    /**
     * Capture does nothing until a list item exists. Otherwise it captures moreinfo_container and
     * starts the sketch screen with the MESSAGE path sequence and an output path under the
     * external cache. Back only hands null to the listener and leaves any closing to it.
     */
    @Override
    public void onTitleButtonClick(int id) {
        super.onTitleButtonClick(id);
        switch (id) {
            case CommonTitleView.TYPE_CAPTURE:
            case CommonTitleView.TYPE_CAPTURE_RIGHT:
                if (msgListItem == null) {
                    return;
                }
                Intent sketchRequest = new Intent(IntentActions.ACTION_NOTE_SKETCH);
                sketchRequest.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 12).getAbsolutePath());
                sketchRequest.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
                sketchRequest.putExtra("note_set_scale_type", 1);
                sketchRequest.putExtra("extra_pathseq", FilePathSeq.MESSAGE.value());
                captureViewAndStart(findView(R.id.moreinfo_container), sketchRequest, 1234, null);
                break;
            case CommonTitleView.TYPE_BACK:
                if (null != resultListener) {
                    resultListener.onDetailResult(null);
                }
                break;
        }
    }

    /**
     * Shows a password field in a confirm dialog and raises the keyboard for it. Confirming with
     * an empty field shows a notice, and dismissing that notice hands null to the listener. A
     * non-empty password is encrypted, kept and used for the detail request. Cancel clears
     * needsListRefresh so the list is not notified, then hands null to the listener.
     */
    private void showSecurityPasswordDialog() {

        final LinearLayout dlgViewLayout = (LinearLayout) View.inflate(getActivity(), R.layout.view_msg_secure_dialog, null);
        final EditText passwordInput = (EditText) dlgViewLayout.findViewById( R.id.et_input_password );
        KeyboardUtils.setSoftInputVisible(getActivity(), true, passwordInput);

        final ActionCallback callback = new ActionCallback() {

            @Override
            public void onPositive() {
                try {
                    String password = passwordInput.getText().toString();

                    if (!StringUtils.isNotEmpty(password)) {
                        DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_password_nohave),

                                new DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        if (null != resultListener)
                                            resultListener.onDetailResult(null);
                                    }
                                });
                    } else {
                        // Only the encrypted form is stored and sent. If encryption throws, the
                        // exception is caught below and no request is made.
                        securityPassword = CipherUtil.encrypt(password);
                        requestMessageDetail(securityPassword);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNegative() {
                needsListRefresh=false;
                if (null != resultListener) {
                    resultListener.onDetailResult(null);
                }
            }

        };

        DialogHelper.showConfirmDialog(
                    getActivity(), getString(R.string.msg_password_input), -1, null,
                    getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1,
                    -1, callback, dlgViewLayout, false);
    }

    /**
     * 타이틀 그리기
     */
    private void updateTitle() {
        getTitleView().setTitleText(getString(R.string.msg_box_detail));
    }

    /**
     * All eight buttons share replyButtonListener, which branches on the view id. A new button
     * needs a case in onButtonClicked, and in checkSecurityBeforeAction if it must be confirmed
     * for secured messages.
     */
    private void bindButtonListeners() {
        findView(R.id.btn_reply).setOnClickListener(replyButtonListener);
        findView(R.id.btn_reply_all).setOnClickListener(replyButtonListener);
        findView(R.id.btn_resend).setOnClickListener(replyButtonListener);
        findView(R.id.btn_forward).setOnClickListener(replyButtonListener);
        findView(R.id.btn_favorite).setOnClickListener(replyButtonListener);
        findView(R.id.btn_reservation_cancel).setOnClickListener(replyButtonListener);
        findView(R.id.btn_del).setOnClickListener(replyButtonListener);
        findView(R.id.btn_modify).setOnClickListener(replyButtonListener);
    }
    /**
     * 버튼 영역 그리기
     */
    private void updateButtonVisibility() {

        // Hides every button first, then shows only the set for the case. The reservation box
        // defers to updateReserveButtons. Sent messages get resend, forward, favorite and delete;
        // received messages get reply, reply all, forward, favorite and delete. The favorite icon
        // is refreshed only outside the reservation box.
        findView(R.id.ll_msg_tab_btns).setVisibility(View.VISIBLE);

        findView(R.id.btn_reply).setVisibility(View.GONE);
        findView(R.id.btn_reply_all).setVisibility(View.GONE);
        findView(R.id.btn_resend).setVisibility(View.GONE);
        findView(R.id.btn_forward).setVisibility(View.GONE);
        findView(R.id.btn_favorite).setVisibility(View.GONE);
        findView(R.id.btn_reservation_cancel).setVisibility(View.GONE);
        findView(R.id.btn_del).setVisibility(View.GONE);
        findView(R.id.btn_modify).setVisibility(View.GONE);

        if (messageBoxType == MessageBoxType.RESERVATION) {
            updateReserveButtons();
        } else {

            if (isSentMessage) {

                findView(R.id.btn_resend).setVisibility(View.VISIBLE);
                findView(R.id.btn_forward).setVisibility(View.VISIBLE);
                findView(R.id.btn_favorite).setVisibility(View.VISIBLE);
                findView(R.id.btn_del).setVisibility(View.VISIBLE);

            } else {

                findView(R.id.btn_reply).setVisibility(View.VISIBLE);
                findView(R.id.btn_reply_all).setVisibility(View.VISIBLE);
                findView(R.id.btn_forward).setVisibility(View.VISIBLE);
                findView(R.id.btn_favorite).setVisibility(View.VISIBLE);
                findView(R.id.btn_del).setVisibility(View.VISIBLE);

            }

            // 즐겨찾기 처리를 변경한다.
            updateFavoriteIcon();
        }
    }

    /**
     * When the security check shows its confirmation, the action waits for the positive answer.
     * That answer calls onButtonClicked directly, so the check is not repeated.
     */
    private View.OnClickListener replyButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkSecurityBeforeAction(v.getId())) {
                return;
            }

            onButtonClicked(v.getId());
        }
    };

    /**
     * Dispatches one action per button id. Reply needs the sender in the local organization data;
     * reply all needs the sender or any receiver there. Resend, forward and modify first pass
     * through launchAttachSelector, which may open an attachment list whose result later opens the
     * compose screen. Modify and reservation cancel stop when the reservation time has passed.
     */
    private void onButtonClicked(int actionId) {

        switch(actionId){
            case R.id.btn_reply:
                if(messageDetail == null) return;
                EmployeeInfo empInfo = findEmployee(messageDetail.getSendEmpSeq());
                if (empInfo == null) {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_empty_user),
                            new DismissCallback() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                    return;
                }
                launchMessageScreen(IntentActions.ACTION_MSG_REPLY,
                        buildMessageWithAttachments(null, true));
                break;
            case R.id.btn_reply_all:
                if(isFavoriteRecipientsPresent()) {
                    launchMessageScreen(IntentActions.ACTION_MSG_REPLY_ALL,
                            buildMessageWithAttachments(null, true));
                } else {
                    DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_empty_user),
                            new DismissCallback() {
                                @Override
                                public void onDismiss() {
                                }
                            });
                    return;
                }

                break;

            case R.id.btn_resend:
                // launchAttachSelector returns true when the attachments fit, and the compose
                // screen opens now. On false the attachment list has opened, and onActivityResult
                // continues under REQUEST_RESEND_ATTACH.
                if (launchAttachSelector(FilePathSeq.MESSAGE.value(),
                        REQUEST_RESEND_ATTACH)) {
                    launchMessageScreen(IntentActions.ACTION_MSG_RESEND,
                            buildMessageWithAttachments(null, false));
                }

                break;

            case R.id.btn_forward:
                showSendOptionMenu();
                break;

            case R.id.btn_del:
                confirmDelete();
                break;

            case R.id.btn_reservation_cancel:
                confirmCancelReservation();
                break;

            case R.id.btn_favorite:
                toggleFavorite();
                break;
            case R.id.btn_modify:
                if (isReservationTimePassed()) return;
                if (launchAttachSelector(FilePathSeq.MESSAGE.value(),
                        REQUEST_MODIFY_RESERVE)) {
                    launchMessageScreen(IntentActions.ACTION_MSG_MODIFY_RESERVE,
                            buildMessageWithAttachments(null, false), true);
                }
                break;
        }
    }
    /**
     * Returns true when it has taken over the click. That happens only for a secured detail
     * (secuYn neither empty nor N) and only for reply, reply all, resend and forward, each with
     * its own warning text. Favorite, delete, reservation cancel and modify pass without a prompt,
     * as does every button before the detail loads.
     */
    private boolean checkSecurityBeforeAction(final int actionId) {

        if ((messageDetail == null) ||
                StringUtils.isEmpty(messageDetail.getSecuYn()) ||
                messageDetail.getSecuYn().equals("N")) {
            return false;
        }

        int titleRes = -1;

        switch (actionId) {
            case R.id.btn_reply:
                titleRes = R.string.msg_security_reply;
                break;
            case R.id.btn_reply_all:
                titleRes = R.string.msg_security_replyall;
                break;
            case R.id.btn_resend:
                titleRes = R.string.msg_security_resend;
                break;
            case R.id.btn_forward:
                titleRes = R.string.msg_security_forward;
                break;
        }

        if (titleRes != -1) {
            DialogHelper.showConfirmDialog( getActivity(), null, getString( titleRes ), new ActionCallback() {
                @Override
                public void onPositive() {
                    onButtonClicked(actionId);
                }

                @Override
                public void onNegative() {
                }
            } );
            return true;
        }

        return false;
    }
    /**
     * Returns true when the sender resolves in the MESSENGER organization data, or when at least
     * one receiver does; reply all is refused otherwise. It returns false before the detail loads.
     */
    private boolean isFavoriteRecipientsPresent() {

        if(messageDetail == null)
            return false;

        // Look up for the user.
        String to = messageDetail.getSendEmpSeq();

        if (StringUtils.isNotEmpty(to)) {
            OrganizeHelper organizeUtil = OrganizeHelper.getInstance(getContext(), ListMode.MESSENGER);
            EmployeeInfo info = organizeUtil.getEmployeeInfo(messageDetail.getSendEmpSeq());
            if (info != null) {
                return true;
            }
        }

        // Look up the receivers.
        String[] recvEmpSeqList = messageDetail.getRecvEmpSeq();

        if (recvEmpSeqList != null) {
            OrganizeHelper organizeUtil = OrganizeHelper.getInstance(getActivity(), ListMode.MESSENGER);

            ArrayList<EmployeeInfo> empList = organizeUtil.findEmployees(recvEmpSeqList);

            if (empList != null && empList.size() > 0) {
                return true;
            }
        }
        return false;
    }

    private void launchMessageScreen(String nextAction, MsgDetailData msgData) {

        launchMessageScreen(nextAction, msgData, false);
    }

    /**
     * Mail forwarding copies only the content and any attachments into MailSendData and starts
     * mail sending without waiting for a result. Every other action passes the whole MsgDetailData
     * as JSON under data, with the reservation flag when asked, and waits on REQUEST_WRITE_MSG so
     * a cancel can reload the detail. Any exception is only printed, and nothing opens.
     */
    private void launchMessageScreen(String nextAction, MsgDetailData msgData, boolean enableMsgRsv) {

        try {
            if (nextAction.equals(IntentActions.ACTION_MAIL_FORWARD)) {
                Intent msgIntent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_SEND);
                MailSendData data = new MailSendData();
                data.setContent(msgData.getContent());
                if (msgData.getFile() != null && !msgData.getFile().isEmpty()) {
                    data.setFwAttachList(msgData.getFile());
                }

                msgIntent.putExtra("mail_send_data", JsonUtils.toJson(data));
                startActivity(msgIntent);
            } else {

                Intent msgIntent = IntentFactory.createIntent(true, nextAction);
                msgIntent.putExtra("data", JsonUtils.toJson(msgData));

                if (enableMsgRsv) {
                    msgIntent.putExtra("extra_enable_reservation_msg", true);
                }

                startActivityForResult(msgIntent, REQUEST_WRITE_MSG);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers forwarding as a message (id 22), as mail (id 25, only when the MAIL function is
     * enabled) and as SMS (id 23); these ids are what the click switch tests. Message and mail
     * forwarding use different path sequences for the upload limit check and different request
     * codes, so onActivityResult resumes the right action. Cancelling the menu does nothing.
     */
    private void showSendOptionMenu() {
        COptionMenu menu = new COptionMenu(getContext());
        menu.addItem(22, getString( R.string.msg_send_msg ));

        if (BizboxNextApplication.isFunctionEnabled( MenuType.MAIL )) {
            menu.addItem(25, getString( R.string.title_mail ));
        }

        menu.addItem(23, getString( R.string.msg_send_mms ));
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 22:
                        if (launchAttachSelector(FilePathSeq.MESSAGE.value(), REQUEST_FORWARD_MSG)) {
                            launchMessageScreen(IntentActions.ACTION_MSG_FORWARD, buildMessageWithAttachments(null, true));
                        }
                        break;
                    case 25:
                        if (launchAttachSelector(FilePathSeq.MAIL.value(), REQUEST_FORWARD_MAIL)) {
                            launchMessageScreen(IntentActions.ACTION_MAIL_FORWARD, buildMessageWithAttachments(null, true));
                        }
                        break;
                    case 23:
                        forwardAsSms();
                        break;
                }
            }
        });
        menu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        menu.show();
    }

    /**
     * Stores the chosen scale in PreferenceStore and reapplies it at once. A null item or a scale
     * below 1 is ignored, the same bound that applyContentTextSize enforces.
     */
    FontSizeChangePopupMenu.OnPopupMenuSelectedListener fontSizeChangeListener = new FontSizeChangePopupMenu.OnPopupMenuSelectedListener() {

        @Override
        public void onPopupMenuSelected( PopupHelper popup, int id, FontSizeChangePopupMenu.PopupMenuInfo item, View v ) {
            if (item == null) {
                return;
            }
            float scale = item.getScale();
            if(scale < 1 )
                return;

            PreferenceStore prs = PreferenceStore.getInstance(getContext());
            prs.setMsgContentScale(scale);
            applyContentTextSize();
        }
    };

    /**
     * Sends the opposite of the current markYn in a MessageMarkRequest. The icon and isFavorite
     * change only when the success handler copies the request's value into the detail.
     */
    protected void toggleFavorite() {

    	if(messageDetail == null)
    		return;

		String readYn = messageDetail.getMarkYn();

		if(readYn!=null && readYn.equals("Y")) {
			requestWithProgress(new MessageMarkRequest(nextSContext, messageDetail.getMsgId(), messageDetail.getMsgType(),"N"));
		} else {
			requestWithProgress(new MessageMarkRequest(nextSContext, messageDetail.getMsgId(), messageDetail.getMsgType(),"Y"));
		}
    }

    /**
     * After confirmation, hands only the message text to the SMS helper with a null recipient
     * list. Attachments are not carried over.
     */
    protected void forwardAsSms() {

    	if(messageDetail == null)
    		return;

    	ActionCallback actionCallback = new ActionCallback() {
    		@Override
    		public void onPositive() {
    			IntentActions.sendSms(getContext(), messageDetail.getContent(), (List) null);
    		}

    		@Override
    		public void onNegative() {
    		}
    	};

    	DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_forword_sms_not_select), actionCallback);
    }

    /**
     * Deletion runs only on the positive answer. deleteMessage sends the request, and the success
     * path shows the deleted notice.
     */
    private void confirmDelete() {
    	ActionCallback actionCallback = new ActionCallback() {
    		@Override
    		public void onPositive() {
    			deleteMessage();
    		}

    		@Override
    		public void onNegative() {
    		}
    	};

    	DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.msg_message_delete), getString(R.string.ok), null, actionCallback);
    }

    /**
     * Compares the detail's createDate with the current time. If that date is in the past, it
     * shows a notice, reloads the detail with the saved password when the notice is dismissed, and
     * returns true so the calling action stops. It returns false when no detail is loaded.
     */
    private boolean isReservationTimePassed() {
        if (messageDetail != null) {
            Calendar cCreateDate = DateUtils.parseDateWithFormat("", messageDetail.getCreateDate());
            Calendar now = Calendar.getInstance();
            now.setTime(new Date());

            if (cCreateDate.getTimeInMillis() < now.getTimeInMillis()) {
                DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_reservation_sent), new DismissCallback() {

                    @Override
                    public void onDismiss() {
                        requestMessageDetail(securityPassword);
                    }
                });
                return true;
            }
        }
        return false;
    }
    /**
     * Checks the time first, so no confirmation appears for a reservation whose time has passed.
     * cancelReservation runs only on the positive answer.
     */
    private void confirmCancelReservation() {

        if (isReservationTimePassed()) {
            return;
        }

        ActionCallback actionCallback = new ActionCallback() {
            @Override
            public void onPositive() {
                cancelReservation();
            }

            @Override
            public void onNegative() {
            }
        };

        DialogHelper.showConfirmDialog(getActivity(), null,
                getString(R.string.msg_message_cancel_reservation_select),
                getString(R.string.ok), null,
                actionCallback);
    }

    /**
     * Runs after each successful detail load. It shows the detail sections, hides the security
     * access view, records the load-time favorite state, and then binds the icon, people, time,
     * buttons, reservation label, attachments and content in turn.
     */
    private void bindMessageDetail() {
        if (messageDetail == null) {
            return;
        }

        findView(R.id.ll_msg_tab_btns).setVisibility(View.VISIBLE);
        findView(R.id.ll_sender).setVisibility(View.VISIBLE);
        findView(R.id.ll_receiver).setVisibility(View.VISIBLE);
        findView(R.id.ll_receivetime_or_senddate_attfile).setVisibility(View.VISIBLE);
        findView(R.id.moreinfo_container).setVisibility(View.VISIBLE);
        findView(R.id.ll_security_access_view).setVisibility(View.GONE);

        String markYn = messageDetail.getMarkYn();

    	// Checked on every load, so a reload after a favorite toggle can set wasFavoriteOnLoad to
    	// true but does not set it back to false.
    	if (StringUtils.isNotEmpty(markYn) && markYn.equals("Y")) {
    		wasFavoriteOnLoad = true;
        }

        updateFavoriteIcon();
        bindSenderAndReceivers();
        bindSendTime();
        updateButtonVisibility();
        updateReserveStateLabel();
        bindAttachFile();
        bindContentView();
    }
    /**
     * 즐겨찾기 아이콘 그리기
     */
    private void updateFavoriteIcon() {

    	// markYn Y shows the selected icon. Anything else, including null or empty, shows the
    	// cancel icon and clears isFavorite.
    	if(messageDetail == null) {
            AppLog.debug(LOG_TAG, "drawMarkYn() 왜 상세정보가 없지?");
    		return;
    	}

        String markYn = messageDetail.getMarkYn();

        ImageView sivFav = ((ImageView) findView(R.id.iv_favorite));

        if (StringUtils.isNotEmpty(markYn) && markYn.equals("Y")) {
            isFavorite = true;
            sivFav.setImageResource(R.drawable.btn_icon_favorite_selector);
        } else {
            isFavorite = false;
            sivFav.setImageResource(R.drawable.btn_icon_favorite_cancel_selector);
        }
    }
    /**
     * For sent messages only the receiver row shows. For received messages the sender row shows
     * with name and photo, a tap on either opens the profile, and the more button toggles the
     * receiver row. The receiver row is filled in both cases, and taps on the names, the count or
     * the more receiver button open the receiver list.
     */
    private void bindSenderAndReceivers() {
        if (messageDetail == null) {
            return;
        }

        LinearLayout senderLayout = (LinearLayout) findView(R.id.ll_sender);
        View senderLine = findView(R.id.wline_sender);
        TextView senderNameView = (TextView)findView(R.id.tv_sender);
        ImageView profilePhotoView = (ImageView)findView(R.id.iv_profile_photo);
        ImageView moreSendBtn = (ImageView)findView(R.id.btn_more);

        LinearLayout receiverLayout = (LinearLayout) findView(R.id.ll_receiver);
        View receiverLine = findView(R.id.wline_receiver);
        TextView receiverNamesView = (TextView) findView(R.id.tv_receivers);

        LinearLayout senderPersonCountLayout = (LinearLayout) findView(R.id.layout_person_count);
        TextView senderPersonCountTextView = (TextView) findView(R.id.tv_person_count);

        ImageView moreReceiverBtn = (ImageView)findView(R.id.btn_more_receiver);

        if(isSentMessage) {
            senderLayout.setVisibility(View.GONE);
            senderLine.setVisibility(View.GONE);
            receiverLayout.setVisibility(View.VISIBLE);
            receiverLine.setVisibility(View.VISIBLE);
        } else{
            receiverLayout.setVisibility(View.GONE);
            receiverLine.setVisibility(View.GONE);
            senderLayout.setVisibility(View.VISIBLE);
            senderLine.setVisibility(View.VISIBLE);

            final EmployeeInfo sender = findEmployee(messageDetail.getSendEmpSeq());
            // The default image is set first, so an unknown sender, for whom loadProfileImage
            // returns at once, still shows a picture.
            profilePhotoView.setImageResource(R.drawable.talk_profil_no_img_58);
            loadProfileImage(profilePhotoView, sender);

            if (sender != null) {
                senderNameView.setText(sender.getCustomName(getContext(), true));
            }else{
                senderNameView.setText(getString(R.string.unknown));
            }

            profilePhotoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmployeeProfile(sender);
                }
            });

            senderNameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openEmployeeProfile(sender);
                }
            });

            moreSendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LinearLayout ll_sender = (LinearLayout) findView(R.id.ll_receiver);
                    View wLine = findView(R.id.wline_receiver);
                    if (ll_sender.getVisibility() == View.GONE) {
                        ll_sender.setVisibility(View.VISIBLE);
                        wLine.setVisibility(View.VISIBLE);
                    } else {
                        ll_sender.setVisibility(View.GONE);
                        wLine.setVisibility(View.GONE);
                    }
                }
            });
        }

        String[] recvEmpSeqList = messageDetail.getRecvEmpSeq();

        if (recvEmpSeqList != null) {

            // A single receiver shows its name with no count. Several receivers show the count and
            // up to 50 joined names.
            if (1 == recvEmpSeqList.length) {

                senderPersonCountLayout.setVisibility(View.GONE);
                EmployeeInfo employeeInfo = findEmployee(recvEmpSeqList[0]);
                receiverNamesView.setTag(employeeInfo);

                if (employeeInfo != null) {
                    receiverNamesView.setText(employeeInfo.getCustomName(getContext(), true));
                } else {
                    receiverNamesView.setText(getString(R.string.unknown));
                }

            } else {
            	senderPersonCountLayout.setVisibility(View.VISIBLE);

                int personCount = recvEmpSeqList.length;
                // For example, 120 receivers show the over-count text, while 12 receivers show 12.
                if (personCount > 99) {
                    senderPersonCountTextView.setText(R.string.msg_over_count);
                } else {
                    senderPersonCountTextView.setText(String.valueOf(personCount));
                }

                receiverNamesView.setText(joinEmployeeNames(recvEmpSeqList));

            }
        }

        receiverNamesView.setOnClickListener(receiverClickListener);
        senderPersonCountLayout.setOnClickListener(receiverClickListener);
        moreReceiverBtn.setOnClickListener(receiverClickListener);

    }

    /**
     * Opens the receiver list with the receiver ids. The message id is added under data2 only for
     * a sent message (msgType 1) whose receiptYn is Y. Does nothing before the detail loads.
     */
    private View.OnClickListener receiverClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (null == messageDetail) return;

            Intent intent = new Intent(IntentActions.ACTION_MSG_RECEIVER_LIST);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("data", messageDetail.getRecvEmpSeq());
            if(StringUtils.isNotEmpty(messageDetail.getReceiptYn()) &&
                    messageDetail.getReceiptYn().equals("Y") &&
                    messageDetail.getMsgType().equals("1")) {
                intent.putExtra("data2", messageDetail.getMsgId());
            }
            startActivityForResult(intent,REQUEST_RECEIPT_LIST);
        }
    } ;

    /**
     * Does nothing for an unknown sender. Otherwise it passes the EmployeeInfo object itself as
     * the data extra.
     */
    protected void openEmployeeProfile(EmployeeInfo info) {
        if (info==null)
            return;
        Intent profileIntent = new Intent( IntentActions.ACTION_PROFILE );
        profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        profileIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        profileIntent.putExtra("data", info);
        startActivity(profileIntent);

    }
    /**
     * Uses the resigned placeholder for a resigned employee. The profile is looked up by pid and
     * eid only when it is missing, and the result is stored on the EmployeeInfo. With a picture
     * id, ChatIconLoader loads the profile URL into the view at the sender image size, passing
     * linecol9 and a half-dp width to setCornerRadius. Without a picture id, the placeholder is
     * set directly.
     */
    private void loadProfileImage(ImageView targetImageView, final EmployeeInfo employeeInfo) {
        if (employeeInfo==null) {
            return;
        }

        int placeholderResId = R.drawable.talk_profil_no_img_58;
        if(employeeInfo != null && employeeInfo.isResignStatus()) {
            placeholderResId = R.drawable.talk_profil_resign_03;
        }

        OrganizeHelper helper = OrganizeHelper.getInstance(getActivity(), ListMode.MESSENGER);

        if(employeeInfo.getProfileInfo() == null) {
            employeeInfo.setProfileInfo(helper.findProfile(employeeInfo.getPid(), employeeInfo.getEid()));
        }

        if ((employeeInfo.getProfileInfo()!=null) && (employeeInfo.getProfileInfo().getPicFileId()!=null)) {
            String url = ChatIconLoader.getProfileUrl(getContext(), employeeInfo.getProfileInfo());
            int width = getResources().getDimensionPixelSize(R.dimen.msgdetail_sender_profile_image_width);
            int height = getResources().getDimensionPixelSize(R.dimen.msgdetail_sender_profile_image_height);
            ChatIconLoader loader = new ChatIconLoader( getContext(),targetImageView, width, height);
            loader.setCornerRadius( getContext().getResources().getColor( R.color.linecol9 ), (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics() ) );
            loader.setPlaceholderResId(placeholderResId);
            loader.generateIcon(url);
            loader.setListener(new ChatIconLoader.LoadListener() {
                @Override
                public void onLoadStart(ChatIconLoader loader) {
                }

                @Override
                public void onLoadFinished(ChatIconLoader loader, Bitmap icon) {
                }
            });
            loader.start();
        } else {
            targetImageView.setImageResource(placeholderResId);
        }
    }
    /**
     * The title follows the direction: send time for sent messages, receive time otherwise. In the
     * reservation box it becomes reserve time for CANCEL, WAIT and FAIL, and send time for every
     * other state. The date is converted from yyyyMMddHHmmss into the msg_detailview_date pattern.
     */
    private void bindSendTime() {
        if (messageDetail == null) {
            return;
        }
        TextView time_Title = (TextView) findView(R.id.tv_time_title);
        if (isSentMessage) {
            time_Title.setText(R.string.msg_send_time);
        } else {
            time_Title.setText(R.string.msg_reciver_time);
        }

        if(messageBoxType == MessageBoxType.RESERVATION) {
            ReserveStateType reserveStateType = messageDetail.getReserveStateType();
            switch ( reserveStateType ) {
                case CANCEL:
                case WAIT:
                case FAIL:
                    time_Title.setText(R.string.msg_reserve_time);
                    break;
                case COMPLET:
                    time_Title.setText(R.string.msg_send_time);
                    break;
                default:
                    time_Title.setText(R.string.msg_send_time);
                    break;

            }
        }

        findView(R.id.ll_receivetime_or_senddate_attfile).setVisibility(View.VISIBLE);
        ((TextView)findView(R.id.tv_receivetime_or_senddate)).setText(
                DateUtils.convertDateFormat(getContext(), getString(R.string.msg_detailview_date), "yyyyMMddHHmmss", messageDetail.getCreateDate()));
    }
    /**
     * 예약함 버튼 그리기
     */
    private void updateReserveButtons() {
        // Only when isSetUpVersionCheck(941) passes and the reservation is WAIT does modify
        // replace resend; in every other case resend and forward show. The cancel button then
        // shows for WAIT, or for any state when isSetUpVersionCheck(525) fails. For states other
        // than WAIT, delete is added when isSetUpVersionCheck(611) passes.
        if (nextSContext != null && nextSContext.isSetUpVersionCheck(941)) {
            if (messageDetail != null && messageDetail.getReserveStateType() == ReserveStateType.WAIT) {
                findView(R.id.btn_modify).setVisibility(View.VISIBLE);
                findView(R.id.btn_forward).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.btn_resend).setVisibility(View.VISIBLE);
                findView(R.id.btn_forward).setVisibility(View.VISIBLE);
            }
        } else {
            findView(R.id.btn_resend).setVisibility(View.VISIBLE);
            findView(R.id.btn_forward).setVisibility(View.VISIBLE);
        }

        View cancelButton = findView(R.id.btn_reservation_cancel);
        if (cancelButton == null) {
            AppLog.debug(LOG_TAG, "drawReserveEdit() 예약취소버튼이 없다.");
            return;
        }

        if (messageDetail == null) {
            AppLog.debug(LOG_TAG, "drawReserveEdit() 쪽지 상제정보가 없다.");
            return;
        }

        if (messageBoxType != MessageBoxType.RESERVATION) {
            cancelButton.setVisibility(View.GONE);
            AppLog.debug(LOG_TAG, "drawReserveEdit() 예약쪽지가 아니다.");
            return;
        }

        // With a null nextSContext this check is skipped, and the reservation state decides.
        if (nextSContext != null && !nextSContext.isSetUpVersionCheck(525)) {
            cancelButton.setVisibility(View.VISIBLE);
            AppLog.debug(LOG_TAG, "drawReserveEdit() 예약취소버튼만 표시. 서버버전 < 525");
            return;
        }

        if (messageDetail.getReserveStateType() == ReserveStateType.WAIT) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
            if (nextSContext.isSetUpVersionCheck(611)) {
                findView(R.id.btn_del).setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * 예약 상태 표시
     */
    private void updateReserveStateLabel() {
        // Hidden by default, and nothing shows when isSetUpVersionCheck(525) fails. In the
        // reservation box, each state maps to a cancelled, waiting, failed or completed text.
        // Elsewhere, only a sent message (msgType 1) flagged as reserved shows the reservation
        // option text. A non-empty text is wrapped in brackets, so a waiting text W is shown as
        // [W].
        TextView stateView = (TextView) findView(R.id.tv_reserve_state);
        if (stateView == null) {
            return;
        }
        stateView.setVisibility(View.GONE);

        if (messageDetail == null) {
            return;
        }

        if (nextSContext != null && !nextSContext.isSetUpVersionCheck(525)) {
            return;
        }

        String stateText = null;
        if (messageBoxType == MessageBoxType.RESERVATION) {
            ReserveStateType reserveStateType = messageDetail.getReserveStateType();
            switch ( reserveStateType ) {
                case CANCEL:
                    stateText = getString(R.string.msg_reserve_send_cancel);
                    break;
                case WAIT:
                    stateText = getString(R.string.msg_reserve_send_wait);
                    break;
                case FAIL:
                    stateText = getString(R.string.msg_reserve_send_fail);
                    break;
                case COMPLET:
                    stateText = getString(R.string.msg_reserve_send_complet);
                    break;
                default:
                    break;
            }
        } else {
            if (!messageDetail.getMsgType().equals("1") || !messageDetail.isReserveYn()) {
                return;
            }
            stateText = getString(R.string.msg_option_reservation);
        }

        if (stateText != null && stateText.length() > 0) {
            String label = "[" + stateText + "]";
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(label);
            return;
        }
        stateView.setVisibility(View.GONE);
    }
    /**
     * Shows the file button with the attachment count, so three files show 3, and a tap opens a
     * read-only file list. The listener reads messageDetail at tap time, so after a reload it
     * shows the newer list.
     */
    private void bindAttachFile() {
        if (messageDetail == null) {
            return;
        }
        final NoticeButtonView viewFiles = (NoticeButtonView) findView(R.id.bv_file);
        ArrayList<AttFileInfo> attFiles = messageDetail.getFile();

        if(null != attFiles && attFiles.size() > 0) {
            viewFiles.setVisibility(View.VISIBLE);
            viewFiles.setNoticeCount(messageDetail.getFile().size());
            viewFiles.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
                    try {
                        intent.putExtra("exrta_file_list", JsonUtils.toJson(messageDetail.getFile()));
                    } catch (Exception e) {
                        // A serialization failure still opens the list, just without the file
                        // extra.
                        e.printStackTrace();
                    }
                    intent.putExtra("extra_is_Editable", false);
                    intent.putExtra("extra_is_auto_view", true);
                    intent.putExtra("data", FilePathSeq.MESSAGE.value());
                    startActivity(intent);
                }
            });

        } else {
            viewFiles.setVisibility(View.GONE);
        }
    }
    /**
     * Sets up a font button offering three sizes with ids 100 to 102. Their samples are 11, 14 and
     * 17 dp, and each scales by the ZOOM_SCALE_MAP entry for its id; the current choice is found
     * from the stored scale with findZoomKey. It then applies the stored size, sets the text and
     * linkifies it. The link callback returns false for every click.
     */
    private void bindContentView() {
        if (messageDetail == null) {
            return;
        }

        findView(R.id.bv_font_change).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FontSizeChangePopupMenu.PopupMenuInfo[] items = {
                        new FontSizeChangePopupMenu.PopupMenuInfo(
                                100,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()),
                                EMPTY,
                                MsgMainActivity.ZOOM_SCALE_MAP.get( 100 ).floatValue(),
                                fontSizeChangeListener),
                        new FontSizeChangePopupMenu.PopupMenuInfo(
                                101,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()),
                                EMPTY,
                                MsgMainActivity.ZOOM_SCALE_MAP.get( 101 ).floatValue(),
                                fontSizeChangeListener),
                        new FontSizeChangePopupMenu.PopupMenuInfo(
                                102,
                                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()),
                                EMPTY,
                                MsgMainActivity.ZOOM_SCALE_MAP.get( 102 ).floatValue(),
                                fontSizeChangeListener)};
                FontSizeChangePopupMenu pop = new FontSizeChangePopupMenu(view, items);
                PreferenceStore prs = PreferenceStore.getInstance(getContext());
                pop.setSelectedBtnId(MsgMainActivity.findZoomKey(prs.getMsgContentScale()));
                pop.show();
            }
        });
        applyContentTextSize();
        TextView contentsView = (TextView) findView(R.id.tv_contents);
        contentsView.setText(messageDetail.getContent());

        LinkUtils.linkifyView(nextSContext, contentsView, new LinkUtils.LinkListener() {

            @Override
            public boolean onLinkClick(String url, LinkUtils.LinkType type) {
                return false;
            }

            @Override
            public void onLinkLongPress(String url) {
            }

        });
    }
    /**
     * Multiplies the base dimension by the stored scale, so a scale of 1.5 on a 30 px base gives
     * 45 px. The size is set in pixels because getDimension already returns pixels. A missing view
     * or a scale below 1 changes nothing and returns false. fontScale keeps the last applied value
     * so onResume can tell whether the preference changed.
     */
    private boolean applyContentTextSize() {
        TextView contentsView = (TextView) findView(R.id.tv_contents);
        if(contentsView == null) return false;

        PreferenceStore prs = PreferenceStore.getInstance(getContext());
        float scale = prs.getMsgContentScale();
        if(scale<1) return false;

        fontScale = scale;
        contentsView.setTextSize( TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension( R.dimen.message_content_textview_size ) * fontScale );
        return true;
    }
    /**
     * Used outside the detail activity. The content stays hidden behind this view until its
     * confirm button opens the password dialog, and bindMessageDetail hides it again after a
     * successful load.
     */
    private void showSecurityAccessView() {
        View accessView = findView(R.id.ll_security_access_view);
        accessView.setVisibility(View.VISIBLE);
        accessView.findViewById(R.id.btn_security_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSecurityPasswordDialog();
            }
        });
    }

    /**
     * Starts at 1.0, so the first onResume reapplies the size whenever the stored scale is not
     * 1.0.
     */
    public float fontScale = 1.0f;

    /**
     * Reapplies the text size if the preference changed while the screen was away. With write
     * permission, the second title button and the normal button set show. Without it, the compose
     * buttons are hidden, and the whole bar hides only when favorite, delete and reservation
     * cancel are hidden too. This runs on each resume, so it overrides the visibility set by
     * earlier binds.
     */
    @Override
    public void onResume() {
        super.onResume();
        float oldScale = fontScale;
        PreferenceStore prs = PreferenceStore.getInstance(getContext());
        float scale = prs.getMsgContentScale();

            if (oldScale != scale) {
                applyContentTextSize();
            }

            if (BizboxNextApplication.isWritablePermission(MenuType.MESSAGE, getContext(), nextSContext)) {
                getTitleView().setVisibleRightSecondButton( View.VISIBLE );
                updateButtonVisibility();

            } else {
                getTitleView().setVisibleRightSecondButton( View.GONE );

                findView(R.id.btn_reply).setVisibility(View.GONE);
                findView(R.id.btn_reply_all).setVisibility(View.GONE);
                findView(R.id.btn_resend).setVisibility(View.GONE);
                findView(R.id.btn_forward).setVisibility(View.GONE);
                if(findView(R.id.btn_favorite).getVisibility() == View.GONE
                        && findView(R.id.btn_del).getVisibility() == View.GONE
                        && findView(R.id.btn_reservation_cancel).getVisibility() == View.GONE) {
                    findView(R.id.ll_btn_bar).setVisibility(View.GONE);
                }
            }
    }

    /**
	 * 쪽지 상세 요청
	 * @param userKey - 보안 설정된 쪽지에 대한 비밀번호
	 */
	private void requestMessageDetail(String userKey) {

		// Sends the detail request with the list item's id and type, the given key and the current
		// box. The P238 branch of onRequestSuccess parses the response. Before a context or a list
		// item exists, it does nothing.
		if (nextSContext == null)
			return;

		if (msgListItem == null)
			return;

		// 요청
		requestWithProgress(new MessageDetailRequest(nextSContext, msgListItem.getMsgId(), msgListItem.getMsgType(), userKey, messageBoxType));
	}

	/**
	 * 쪽지 삭제 요청
	 */
	private void deleteMessage() {

		// Wraps the one list item in a list for MessageListSplitRequest.splitMsgList, so deleting
		// a single message goes through the list request. The success path sets isDeleted and
		// shows the deleted notice.
		if (nextSContext == null)
			return;

		if (msgListItem == null)
			return;
		ArrayList<MsgListItem> messages = new ArrayList<MsgListItem>();
		messages.add(msgListItem);
		MessageListSplitRequest request = new MessageListSplitRequest(nextSContext);
		request.splitMsgList( messages ); //선택된 쪽지 리스트
		requestWithProgress(request);
	}

	/**
	 * 예약 쪽지 취소 요청
	 */
	private void cancelReservation() {

		// Sends only the message id in a MessageIdsRequest. Nothing is sent without a context, a
		// list item or a non-empty id.
		if (nextSContext == null)
			return;

		if (msgListItem == null)
			return;

		String msgId = (msgListItem == null) ? null : msgListItem.getMsgId();

		if (msgId == null || msgId.length() == 0)
			return;

		ArrayList<String> msgIds = new ArrayList<String>();
		msgIds.add( msgId );

		// 요청
		requestWithProgress(new MessageIdsRequest(nextSContext, msgIds));
	}


	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	/**
	 * A failed P238 request clears needsListRefresh so the list is not notified later. The error
	 * display is left to handleRequestError for every request.
	 */
	@Override
    protected void onRequestError(BaseRequest request, GatewayResponse actionResponse) {
		if ("P238".equals(request.getPid())){
			// 리스트 갱신을 하지 않게 처리
			needsListRefresh = false;
		}

		super.handleRequestError( request, actionResponse, this );
    }

	/**
	 * Branches on the request pid with independent checks, each matching one pid. P238 parses and
	 * binds the detail, P283 applies a favorite toggle, P240 marks the message deleted, and P318
	 * finishes a reservation cancel.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse baseResponse) {
		// Request message detail.
		if ("P238".equals(request.getPid())) {
			MsgDetailResponse response = (MsgDetailResponse) baseResponse;
			messageDetail = response.parseDetail(nextSContext);

			// Attachments without a path sequence get the MESSAGE one, so later attachment screens
			// and upload limit checks see a value.
			if (null != msgListItem) {
				ArrayList<AttFileInfo> attList = messageDetail.getFile();
                if (null != attList && !attList.isEmpty()) {
					for (AttFileInfo file : attList) {
                        if(null == file) continue;
						if (StringUtils.isEmpty(file.getFilePathSeq())) {
							file.setFilePathSeq(FilePathSeq.MESSAGE.value());
						}
					}
				}

                // An unread item (readYn null or N) is reported to the source list under
                // data_back_read_list and then marked read locally, so reloading the same message
                // does not report it again. If serialization throws, the item stays unread.
                if(null == msgListItem.getReadYn() || msgListItem.getReadYn().equals("N")) {

                    try {
                        AppLog.debug(LOG_TAG, "PROTOCOL_MSG_DETAIL() 읽지않은 쪽지를 읽음처리 .. 리스트에 알린다. m_strFromFragmentTag:" + fromFragmentTag);
                        ArrayList<MsgListItem> messageItemList = new ArrayList<MsgListItem>();
                        messageItemList.add(msgListItem);

                        String strJsonData = JsonUtils.toJson(messageItemList);

                        Bundle data = new Bundle();
                        data.putString("data_back_read_list", strJsonData);
                        sendMessage(fromFragmentTag, data);
                        msgListItem.setReadYn("Y");


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

			}
			
			bindMessageDetail();
		}
		
		// The new mark value comes from the request object, not the response. Only an unfavorite
		// (N) calls refreshList at once. Setting Y updates only the icon and isFavorite here.
		if ("P283".equals(request.getPid())) {
			MessageMarkRequest markRequest = (MessageMarkRequest) request;
    		if (null!=messageDetail)
    			messageDetail.setMarkYn(markRequest.getMarkYn());
    		
            updateFavoriteIcon();
            if(markRequest.getMarkYn().equals("N")) refreshList();;
        }
		
		// Delete message
		if ("P240".equals(request.getPid())) {
			// isDeleted is set before the notice, so the refreshList run on dismissal reports the
			// item under the delete key.
			isDeleted = true;
			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_delete_info), new DismissCallback() {
				@Override
				public void onDismiss() {
                    refreshList();
                }
            });
		}
		
		// Cancel reservation.
    	if ("P318".equals(request.getPid())) {

            // When isSetUpVersionCheck(525) fails, the cancelled message is reported as deleted.
            // Otherwise it stays, and on dismissal its state becomes CANCEL and the label updates
            // before refreshList.
            if (nextSContext != null && !nextSContext.isSetUpVersionCheck(525)) {
                isDeleted = true;
            }

			DialogHelper.showDialog(getActivity(), null, getString(R.string.msg_message_cancel_reservation_end), new DismissCallback() {
				@Override
				public void onDismiss() {
                    if (nextSContext == null || !nextSContext.isSetUpVersionCheck(525)) {
                        refreshList();
                        return;
                    }

                    if (messageDetail == null) {
						return;
					}

                    messageDetail.setReserveStateType(ReserveStateType.CANCEL);
                    updateReserveStateLabel();
                    refreshList();
		        }
	        });
        }
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType connectionStatus) {
		super.onMqttConnectionStatus(connectionStatus);
	}

	/**
	 * Only message events while the reservation box is shown, and only when
	 * isSetUpVersionCheck(525) passes, trigger a reload with the saved password, so the
	 * reservation state can change on screen. All other MQTT traffic is handled only by the base
	 * class.
	 */
	@Override
	public void onMqttMessage(String topic, MQTTDataResponse mqttDataResponse) {
		super.onMqttMessage(topic, mqttDataResponse);

        if (nextSContext == null)
            return;

		if(mqttDataResponse == null)
			return;

		if(mqttDataResponse.getMqttType() == null)
			return;

		switch (mqttDataResponse.getMqttType()) {
			case EVENT_RECEIVE_TYPE:
				NotiEventResponse eventresponse = (NotiEventResponse) mqttDataResponse;

				if (eventresponse.getEventType() != EventType.MESSAGE)
					return;

				if (messageBoxType != MessageBoxType.RESERVATION)
					return;

                if (nextSContext != null && nextSContext.isSetUpVersionCheck(525)) {
                    requestMessageDetail(securityPassword);
                }

				break;
			default:
				break;
		}
	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		super.onMqttPushMessage(data);
	}

    /**
     * A cancelled compose screen reloads the detail before the RESULT_OK filter, which would
     * otherwise return first. The four attachment codes rebuild a list of AttFileInfo from the
     * returned Bundle and reopen the matching compose action with it. Compose and receipt list
     * results refresh the list with the returned append data, but only outside MsgDetailActivity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_WRITE_MSG && resultCode == Activity.RESULT_CANCELED) {
            // 작성 화면이 취소되면 상세 내용을 다시 요청한다.
            requestMessageDetail(securityPassword);
        }
        if (resultCode != Activity.RESULT_OK)
            return;

        switch (requestCode) {
            case REQUEST_RESEND_ATTACH:
            case REQUEST_FORWARD_MSG:
            case REQUEST_FORWARD_MAIL:
            case REQUEST_MODIFY_RESERVE:
                if (resultCode == Activity.RESULT_OK && data != null) {
					ArrayList<AttFileInfo> fileList = null;

					if (data.hasExtra("extra_selected_attach_list")) {
						Bundle resultb = data.getBundleExtra("extra_selected_attach_list");
						if (null != resultb) {
							fileList = new ArrayList<AttFileInfo>();
							for (String key : resultb.keySet()) {
								if(null == key) continue;

								AttFileInfo file = null;
								try {
									// Each Bundle value's toString is parsed as AttFileInfo JSON.
									// A value that fails to parse, or parses to null, is skipped.
									file = JsonUtils.fromJson(resultb.get(key).toString(), AttFileInfo.class);
								} catch (Exception e) {
									e.printStackTrace();
								}
								if(null == file) continue;

								fileList.add(file);
							}
						}
					}

                    // A null fileList (no extra, or a null Bundle) keeps the detail's own
                    // attachments, because buildMessageWithAttachments replaces them only when
                    // given a list. An empty list replaces them with none.
                    if (requestCode == REQUEST_RESEND_ATTACH) {
                        launchMessageScreen(IntentActions.ACTION_MSG_RESEND, buildMessageWithAttachments( fileList, false ));
                    } else if (requestCode == REQUEST_FORWARD_MSG){
                        launchMessageScreen(IntentActions.ACTION_MSG_FORWARD, buildMessageWithAttachments( fileList, true ));
                    } else if (requestCode == REQUEST_FORWARD_MAIL){
                        launchMessageScreen(IntentActions.ACTION_MAIL_FORWARD, buildMessageWithAttachments( fileList, true ));
                    } else if (requestCode == REQUEST_MODIFY_RESERVE){
                        launchMessageScreen(IntentActions.ACTION_MSG_MODIFY_RESERVE, buildMessageWithAttachments( fileList, false ), true);
                    }
                    break;
                }
                break;
            case REQUEST_WRITE_MSG:
				// Inside MsgDetailActivity the returned append data is ignored and no refresh
				// runs.
				if(!(getActivity() instanceof MsgDetailActivity)) {
					appendData = data.getStringExtra("data_back_append");
					refreshList();
				}
                break;

			case REQUEST_RECEIPT_LIST:
				if(!(getActivity() instanceof MsgDetailActivity)) {
					appendData = data.getStringExtra("data_back_append");
					refreshList();
				}
                break;
        }
    }
    /**
     * Copies the detail's attachments, or an empty list when there is no detail, and asks the
     * application whether they exceed the upload limit for the given path sequence. If they do, it
     * opens an editable attachment list under requestCode and returns false, leaving the compose
     * step to onActivityResult. Otherwise it returns true, and the caller opens the compose screen
     * at once.
     */
    private boolean launchAttachSelector( String pathSeqCode, int requestCode ) {

        ArrayList<AttFileInfo> files = new ArrayList<AttFileInfo>();

        if ( null != messageDetail && null != messageDetail.getFile()) {
            for ( AttFileInfo file : messageDetail.getFile() ) {
                files.add(file);
            }
        }

        if ( ((BizboxNextApplication) getActivity().getApplication()).isFileUploadLimitExceeded( getActivity(), pathSeqCode, files, false )) {
            Intent viewAtt = null;
            viewAtt = IntentFactory.createIntent( true, IntentActions.ACTION_ATTACH_FILE_LIST );

            try {
                viewAtt.putExtra("exrta_file_list", JsonUtils.toJson(files));
            } catch (Exception e) {
                e.printStackTrace();
            }

            viewAtt.putExtra("extra_is_Editable", true);
            viewAtt.putExtra("extra_is_auto_view", true);
            viewAtt.putExtra("data", pathSeqCode);

			startActivityForResult(viewAtt, requestCode);

            return false;
        }

        return true;
    }
    /**
     * Returns whatever getEmployee gives from the MESSENGER organization data; callers treat null
     * as an unknown person.
     */
    public EmployeeInfo findEmployee( String employeeSeq ) {
        return OrganizeHelper.getInstance(getActivity(), ListMode.MESSENGER).getEmployee(employeeSeq, true);
    }

    /**
     * Joins the display names of at most 50 resolved employees with a comma and a space, using the
     * unknown text for null entries. For example, 60 ids that all resolve give 50 names. It
     * returns EMPTY when there are no ids or no resolved employees.
     */
    public String joinEmployeeNames(String[] employeeSeqs) {

        if (employeeSeqs == null || employeeSeqs.length == 0) {
            return EMPTY;
        }

		ArrayList<EmployeeInfo> employeeInfoList = OrganizeHelper.getInstance(getActivity(), ListMode.MESSENGER).getEmployees(employeeSeqs, true);

        if (employeeInfoList == null || employeeInfoList.isEmpty()) {
            return EMPTY;
        }

        StringBuffer buffer = new StringBuffer();

        // 최대 50명까지만 표시한다.
        int count = 50;
        // count is the smaller of 50 and the list size, so 7 employees give 7 and 80 give 50.
        if (50 >= employeeInfoList.size()) {
        	count = employeeInfoList.size();
		}

        for (int i = 0; i < count; i ++) {
        	if (i > 0 && buffer.length() > 0) {
				buffer.append(", ");
			}
        	EmployeeInfo employeeInfo = employeeInfoList.get(i);
        	if(null != employeeInfo){
        		buffer.append(employeeInfo.getCustomName(getContext(), true));
			}
        	else{
        		buffer.append(getString( R.string.unknown ));
			}
        }

        return buffer.toString();
    }

    /**
     * Works on messageDetail.clone() rather than the shown detail. A non-null fileList replaces
     * the attachments. For a multi-target message the body becomes a header made of a divider
     * line, the sender's name and login id, the formatted create date, another divider and a blank
     * line, followed by the original content.
     */
    private MsgDetailData buildMessageWithAttachments(ArrayList<AttFileInfo> fileList, boolean isMultipleTarget ) {
        MsgDetailData data = null;
        if (messageDetail != null) {
            data = messageDetail.clone();
        }
        if ( null != fileList ) {
            data.setFile( fileList );
        }

        if( isMultipleTarget) {

            final String LINE = getString(R.string.msg_content_line);

            String content = EMPTY;
            content += (LINE + "\n");

            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext(),ListMode.MESSENGER);

            //보낸사람
            EmployeeInfo sed = organizeHelper.getEmployee(data.getSendEmpSeq(), true);
            // Looks up the profile by the sender seq alone, with a null pid. A missing name or
            // login id falls back to the unknown text.
            ProfileInfo sempinfo = organizeHelper.findProfile((String) null, data.getSendEmpSeq());
            content += (getString(R.string.msg_content_sendemp,
                    ((sed!=null)?sed.getCustomName(getContext(), true):getString(R.string.unknown)),
                    ((sempinfo!=null)?sempinfo.getLoginId():getString(R.string.unknown))) + "\n");

            content += (getString(R.string.msg_content_receive_time, StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), data.getCreateDate(), "yyyyMMddHHmmss", getString(R.string.msg_foward_date))) + "\n");

            content += (LINE + "\n\n");
            content += data.getContent();

            data.setContent(content);
            data.setCreateDate(data.getCreateDate());
        }

        return data;
    }

}
