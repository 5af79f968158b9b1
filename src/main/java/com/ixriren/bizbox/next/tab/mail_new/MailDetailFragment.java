/*
 * Shows one mail message and drives the actions a user can take on it. Arguments arrive as JSON
 * strings: the mailbox, the list entry and a return action. loadArguments parses them, and
 * showAlertView then either shows a notice or sets up the title bar and buttons and sends a
 * MailViewRequest. A P213 reply stores mailDetail, and drawDetailView binds the addresses, the
 * body in a WebView, and the receipt and attachment badges. Buttons open reply, forward or resend
 * compose screens after a contact-permission check, or send move, delete or wipe requests whose
 * success notice ends in navigateAfterAction. Forward and resend may first go through an
 * attachment picker, whose result returns in onActivityResult2.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailDetailData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.data.MailReservationListData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailDeleteRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailMoveRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailViewRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailWipeRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.ReservedMailsRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailDetailResponse;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The three data fields are filled in order: mailBoxData and mailListData from the arguments, then
 * mailDetail from the server reply. Most handlers return early while the field they need is still
 * null.
 */
public class MailDetailFragment extends BaseFragment {
    protected static final String logTag = "";

    /**
     * Argument key whose string value must be the name of an AlertType constant. Any other
     * non-empty value makes valueOf throw, which loadArguments catches and treats as no alert.
     */
    public static final String EXTRA_SECURITY_AUTO_NOT_SELECTED = "extra_security_auto_not_selected";

    /**
     * Request codes passed to startActivityForResult in openAttachIfNeeded and matched in
     * onActivityResult2, so the picked attachments go to a forward or a resend compose screen.
     */
    private static final int REQUEST_ATTACH_FORWARD = 99; // 첨부파일 열기 요청(전달)
    private static final int REQUEST_ATTACH_RESEND = 100; // 첨부파일 열기 요청(재전송)
    /**
     * Preview mode sets this as the left title button. onTitleButtonClick finishes the host on
     * TYPE_BACK only when the host is a MailDetailActivity.
     */
    private static final int ACTION_CLOSE = CommonTitleView.TYPE_BACK; //닫기 이미지 상태.
    /**
     * Mailbox holding the message, parsed from the "data" argument; it decides the sent or
     * received layout and supplies the mailbox seq for delete and move.
     */
    private MailBoxData mailBoxData;
    /**
     * List entry of NORMAL or RESERVATION type, built by parseMailListData; its muid is what the
     * view request asks for.
     */
    private MailListViewDefine mailListData;
    /**
     * Stays null until a P213 view request succeeds; the compose, attachment and receipt actions
     * read it at click time.
     */
    private MailDetailData mailDetail;

    /**
     * Raw JSON from the "data2" argument; a null value also makes showAlertView show the
     * empty-content notice instead of loading.
     */
    private String mailListJson;
    /**
     * Action from the "data3" argument, used by navigateAfterAction after a move or delete; null
     * means finish the host when it is a MailDetailActivity.
     */
    private String returnAction;
    /**
     * When true, a successful detail load immediately opens the reply compose screen and finishes
     * this fragment.
     */
    private boolean isRedirectReply = false; // 답장 화면으로 리다이렉팅 시키기위해

    /**
     * Constant names are read back with valueOf from an argument string, so renaming a constant
     * changes what callers must pass.
     */
    enum AlertType {
        TYPE_ALERT_EMPTY_CONTENT_VIEW,
        TYPE_ALERT_SECURITY_AUTO_NOT_VIEW
    }

    /**
     * The same tag string is sent as "data_from_activity" when the mailbox picker is opened for a
     * move.
     */
    public MailDetailFragment() {
        setFragmentTag(IntentActions.ACTION_MAIL_DETAIL);
    }

    private boolean isInitialized;
    private boolean isPreviewMode = false;

    /**
     * Read by showAlertView, so it takes effect the next time that runs from onCreate2 or
     * onInitData.
     */
    public void setPreviewMode(boolean previewMode) {
        this.isPreviewMode = previewMode;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentLayout(R.layout.fragment_mail_detail);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_detail));

        loadArguments(getArguments());

    }

    /**
     * Activity로 부터 넘어온 Argument값을 읽어와서 데이터를 로드한다.
     *
     * @param argument Activity로 부터 넘어온 Argument값
     */
    private void loadArguments(Bundle argument) {
        // Null arguments leave every field unset, and no notice or title button is touched.
        if (argument == null) {
            return;
        }
        String securityAutoStr = null;
        AlertType alertType = null;
        // Kept in its own try so that a bad alert name does not stop the mail data from loading.
        try {
            if (argument.containsKey(EXTRA_SECURITY_AUTO_NOT_SELECTED)) {
                securityAutoStr = argument.getString(EXTRA_SECURITY_AUTO_NOT_SELECTED);
            }
            if (securityAutoStr != null && securityAutoStr.length() > 0) {
                alertType = AlertType.valueOf(securityAutoStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // All four reads share one try: if parsing "data" throws, the redirect flag, "data2" and
        // "data3" are skipped as well.
        try {
            mailBoxData = JsonUtils.fromJson(argument.getString("data"), MailBoxData.class);
            isRedirectReply = argument.getBoolean("extra_is_redirect_replay");
            mailListJson = argument.getString("data2");
            returnAction = argument.getString("data3");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // List data must be parsed before showAlertView, since setupButtons and requestMailDetail
        // need mailListData.
        parseMailListData();

        showAlertView(alertType);
    }

    /**
     * 넘어온 데이터를 파싱해서 맞는 Data Class로 만들어 준다.
     */
    private void parseMailListData() {
        if (this.mailListJson == null) {
            return;
        }
        try {
            // The JSON is decoded into a generic map first, so the "mailListType" discriminator
            // can be read before the concrete class is chosen. For example, "RESERVATION" builds
            // MailReservationListData, while a missing or empty value builds MailListData.
            Map<String, ?> hasMap =  JsonUtils.fromJson(this.mailListJson, HashMap.class);
            String mailListTypeStr = (String) hasMap.get("mailListType");
            MailListViewDefine.MailListType mailListType = null;
            if (mailListTypeStr == null || mailListTypeStr.length() == 0) {
                mailListType = MailListViewDefine.MailListType.NORMAL;
            } else {
                // An unknown name makes valueOf throw; the catch below leaves mailListData
                // unassigned.
                mailListType = MailListViewDefine.MailListType.valueOf(mailListTypeStr);
            }
            mailListType = mailListType == null ? MailListViewDefine.MailListType.NORMAL : mailListType;
            switch (mailListType) {
                case NORMAL:
                    this.mailListData = JsonUtils.fromMap(hasMap, MailListData.class);
                    break;
                case RESERVATION:
                    this.mailListData = JsonUtils.fromMap(hasMap, MailReservationListData.class);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAlertView(AlertType alertType) {
        View emptyView = findViewById(R.id.ll_empty_mail);
        View securityView = findViewById(R.id.ll_view_alert_mail);
        // Both notices are hidden first so that a reload through onInitData does not leave an
        // earlier notice showing.
        emptyView.setVisibility(View.GONE);
        securityView.setVisibility(View.GONE);

        // If either JSON is missing there is nothing to request. The alert defaults to
        // empty-content, and preview mode always uses the empty view whatever the type.
        if (this.mailListJson == null || this.mailBoxData == null) {
            if (alertType == null) {
                alertType = AlertType.TYPE_ALERT_EMPTY_CONTENT_VIEW;
            }
            if (alertType == null) {
                return;
            }
            if (isPreviewMode) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                switch (alertType) {
                    case TYPE_ALERT_EMPTY_CONTENT_VIEW:
                        emptyView.setVisibility(View.VISIBLE);
                        break;
                    case TYPE_ALERT_SECURITY_AUTO_NOT_VIEW:
                        securityView.setVisibility(View.VISIBLE);
                        break;
                }
            }
            return;
        }
        // Normal mode shows menu, refresh (expand) and capture buttons; preview mode shows only
        // close and capture.
        if (!isPreviewMode){
        getTitleBar().setLeftButton(CommonTitleView.TYPE_NONE);
        getTitleBar().setRightButton(CommonTitleView.TYPE_MENU);
        getTitleBar().setRightSecondButton(CommonTitleView.TYPE_EXPAND); // 새로고침
        getTitleBar().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);}
        else
        {
            getTitleBar().setLeftButton(ACTION_CLOSE);
            getTitleBar().setRightButton(CommonTitleView.TYPE_NONE);
            getTitleBar().setRightSecondButton(CommonTitleView.TYPE_NONE);
            getTitleBar().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
        }
        // The view request's reply is handled in onRequestSuccess, which draws the detail; until
        // then only the buttons are set.
        setupButtons();
        requestMailDetail();
    }

    /**
     * 메일 작업에 대한 각종 Button들을 Setting한다.
     */
    private void setupButtons() {
        View btn_resend = findViewById(R.id.btn_resend);
        View btn_reply = findViewById(R.id.btn_reply);
        View btn_reply_all = findViewById(R.id.btn_reply_all);
        View btn_forward = findViewById(R.id.btn_forward);
        View btn_move = findViewById(R.id.btn_move);
        View btn_del = findViewById(R.id.btn_del);

        // Without list data no listener is attached, so the buttons keep the visibility the layout
        // gives them and do nothing.
        if (this.mailListData == null) {
            return;
        }

        btn_resend.setOnClickListener(this.buttonClickListener);
        btn_reply.setOnClickListener(this.buttonClickListener);
        btn_reply_all.setOnClickListener(this.buttonClickListener);
        btn_forward.setOnClickListener(this.buttonClickListener);
        btn_move.setOnClickListener(this.buttonClickListener);
        btn_del.setOnClickListener(this.buttonClickListener);

        if (this.mailListData.getMailListType() == null) {
            return;
        }
        // A NORMAL sent box shows resend (only with mail write permission), forward, move and
        // delete. Any other NORMAL box shows reply, reply all, forward, move and delete.
        // RESERVATION shows delete only.
        switch (this.mailListData.getMailListType()) {
            case NORMAL:
                btn_forward.setVisibility(View.VISIBLE);
                btn_move.setVisibility(View.VISIBLE);
                btn_del.setVisibility(View.VISIBLE);
                // 보낸메일함
                if (this.mailBoxData != null && MailBoxData.BOXCODE.SENT.name().equals(this.mailBoxData.getName())) {
                    // 메일 작성권한에 따라 재전송 버튼 활성화시킨다.
                    if (BizboxNextApplication.isWritablePermission(MenuType.MAIL, getContext(), nextSContext)) {
                        btn_resend.setVisibility(View.VISIBLE);
                    } else {
                        btn_resend.setVisibility(View.GONE);
                    }
                    btn_reply.setVisibility(View.GONE);
                    btn_reply_all.setVisibility(View.GONE);
                }
                // 받은메일함
                else {
                    btn_resend.setVisibility(View.GONE);
                    btn_reply.setVisibility(View.VISIBLE);
                    btn_reply_all.setVisibility(View.VISIBLE);
                }
                break;
            case RESERVATION:
                btn_resend.setVisibility(View.GONE);
                btn_reply.setVisibility(View.GONE);
                btn_reply_all.setVisibility(View.GONE);
                btn_forward.setVisibility(View.GONE);
                btn_move.setVisibility(View.GONE);
                btn_del.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        View copy = findViewById(R.id.ll_btn_bar);
        if (BizboxNextApplication.isWritablePermission(MenuType.MAIL, getContext(), nextSContext)) {
            copy.setVisibility(View.VISIBLE);
            getTitleBar().setVisibleRightSecondButton(View.VISIBLE);
        } else {
            copy.setVisibility(View.GONE);
            getTitleBar().setVisibleRightSecondButton(View.GONE);
        }
    }

    private OnClickListener buttonClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // A single listener serves all six buttons and dispatches on the view id.
            switch (v.getId()) {
                case R.id.btn_resend:
                    // openAttachIfNeeded returns false when it opened the attachment picker; in
                    // that case the compose screen is started later from onActivityResult2.
                    if (openAttachIfNeeded(FilePathSeq.MAIL.value(), IntentActions.ACTION_MAIL_RESEND)) {
                        startMailAction(mailDetail, IntentActions.ACTION_MAIL_RESEND);
                    }
                    break;
                case R.id.btn_reply:
                    startMailAction(mailDetail, IntentActions.ACTION_MAIL_REPLY);
                    break;
                case R.id.btn_reply_all:
                    startMailAction(mailDetail, IntentActions.ACTION_MAIL_REPLY_ALL);
                    break;
                case R.id.btn_forward:
                    if (openAttachIfNeeded(FilePathSeq.MAIL.value(), IntentActions.ACTION_MAIL_FORWARD)) {
                        startMailAction(mailDetail, IntentActions.ACTION_MAIL_FORWARD);
                    }
                    break;
                case R.id.btn_move:
                    // Opens the mailbox picker as a fragment. onInitData handles a "move_data"
                    // bundle by calling requestMoveMail with the chosen box.
                    MailBoxSelectActivity2 fragment = new MailBoxSelectActivity2();
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putString("data_from_activity", IntentActions.ACTION_MAIL_DETAIL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    fragment.setArguments(bundle);
                    // The picker is only added when the host is a SlidingContentActivity; in any
                    // other host the click has no further effect.
                    if (getActivity() instanceof SlidingContentActivity) {
                        ((SlidingContentActivity) getActivity()).addToDetailFrame(fragment, true, fragment.getFragmentTag());
                    }
                    break;
                case R.id.btn_del:
                    onDeleteClicked();
                    break;
            }
        }
    };

    /**
     * 메일 작업 화면을 실행하는 인텐트를 생성한다.
     */
    private void startMailAction(MailDetailData detail, final String intentAction) {
        // The compose intent is built only after contact permission is granted; denial does
        // nothing.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> requestPermission) {
                Intent i = null;

                i = IntentFactory.createIntent(true, intentAction);

                try {
                    detail.setMuid(detail.getMuid());
                    // The detail is serialized to JSON and sent as gzip-compressed bytes under
                    // "data". Any exception while doing this or starting the activity is shown as
                    // a long toast with its message.
                    String jsonStr = JsonUtils.toJson(detail);
                    if (jsonStr != null && jsonStr.length() > 0) {
                        i.putExtra("data", GzipUtils.compress(jsonStr.getBytes()));
                    }
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onPermissionDenied(List<String> requestPermission) { }
        };

        PermissionChecker.checkContactPermission(getActivity(), getString(R.string.permission_search_mail_contact), permissionListener);
    }

    /**
     * 삭제 버튼 클릭시 호출
     */
    private void onDeleteClicked() {
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(onDeleteConditionOptionClick)mailListData is null~!!");
            return;
        }
        if (this.mailListData.getMailListType() == null) {
            return;
        }
        // NORMAL mail offers an option menu (delete or wipe). A reservation asks for confirmation
        // and then cancels through ReservedMailsRequest.
        switch (this.mailListData.getMailListType()) {
            case NORMAL:
                deleteNormalMail();
                break;
            case RESERVATION:
                confirmReservationDelete();
                break;
        }
    }

    /**
     * 예약 메일 삭제 작업을 수행한다.
     */
    private void confirmReservationDelete() {
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(onReservationMailDelete)mailListData is null~!!");
            return;
        }
        // Confirm dialog with no title; only the positive action sends the request.
        DialogHelper.showConfirmDialog(getActivity(), null,
                getString(R.string.delete_confirm_msg),
                getString(R.string.ok), null, new ActionCallback() {
                    @Override
                    public void onPositive() {
                        requestReservationDelete();
                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    /**
     * Non-null while the delete option menu is showing, which stops repeated taps from opening a
     * second menu.
     */
    private COptionMenu optionMenu = null;
    /**
     * 받은메일, 보낸메일 삭제
     */
    private void deleteNormalMail() {
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(onNormalMailDelete)mailListData is null~!!");
            return;
        }

        if (this.optionMenu != null) {
            return;
        }
        this.optionMenu = new COptionMenu(getActivity());

        // 삭제
        this.optionMenu.addItem(getString(R.string.btn_del));
        // 완전삭제
        this.optionMenu.addItem(getString(R.string.btn_complete_del));

        // Clearing the field on dismiss is what allows the next delete tap to open the menu again.
        this.optionMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                optionMenu = null;
            }
        });

        this.optionMenu.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Item ids follow the order of addItem: 0 is delete and 1 is wipe after a
                // confirmation. Inserting items shifts these ids.
                switch (v.getId()) {
                    case 0: // 삭제
                        requestDeleteMail(false);
                        break;
                    case 1: // 완전삭제
                        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.message_mail_complete_delete),
                            getString(R.string.ok), null, new ActionCallback() {
                            @Override
                            public void onPositive() {
                                requestDeleteMail(true);
                            }

                            @Override
                            public void onNegative() {

                            }
                        }
                        );
                        break;
                }
            }
        });

        this.optionMenu.show();
    }

    /**
     * 받는사람, 참조사람 레이아웃 설정
     *
     * @param parent 주소가 속하는 레이아웃(받는사람, 참조)
     * @param emails ;로 구별되는 주소
     */
    private void bindAddressLayout(View parent, String emails) {
        // Binds one address row: the raw text, a click that opens contact screens, and a count
        // badge.
        if (parent == null) {
            AppLog.debug(logTag, "(settingSenderReceiverLayoutChild)parentView is null~!");
            return;
        }
        String[] emailAddrs = null;

        // A null or empty string leaves the array null and the count 0, but the text view still
        // shows the raw string.
        if (emails != null && emails.length() != 0) {
            emailAddrs = MailWriteNewActivity.parseEmailList(emails);
        }

        int emailCount = emailAddrs == null ? 0 : emailAddrs.length;

        TextView tv_value = (TextView) parent.findViewById(R.id.tv_value);
        tv_value.setText(emails);
        // The parsed array is kept in the tag so the click handler uses the same split without
        // parsing again.
        tv_value.setTag(emailAddrs);
        tv_value.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Object obj = v.getTag();
                if (obj == null) {
                    return;
                }
                String[] emailAddrs = (String[]) obj;

                int emailCount = emailAddrs == null ? 0 : emailAddrs.length;
                if (emailCount <= 0) {
                    return;
                }
                // 사람이 한명인 경우
                if (emailCount == 1) {
                    OrgSelectedPerson selectedInfo = new OrgSelectedPerson(emailAddrs[0]);
                    String name = selectedInfo.getName();
                    String email = selectedInfo.getEmail();
                    EmployeeInfo emp = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.ListMode.EMAIL).findEmployeeByEmail(email, OrganizeHelper.ListMode.EMAIL);
                    // 3. 결과 값 확인
                    // 3-1. 실패시 : 외부인사 추가 창으로 화면 이동
                    if (emp == null) {
                        Intent intent = new Intent(IntentActions.ACTION_EXTERNAL_CONTACT_ADD);
                        intent.putExtra("extra_name", name);
                        intent.putExtra("extra_emailaddress", email);
                        getActivity().startActivity(intent);
                    }
                    // 3-2. 성공시 : 직원 정보를 보여주는 창으로 화면 이동
                    else {
                        Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_DETAIL);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        intent.putExtra("data", emp);
                        getActivity().startActivity(intent);
                    }
                } // 사람이 여러명인 경우
                else if (emailCount > 1) {
                    ArrayList<OrgSelectedPerson> orgList = new ArrayList<OrgSelectedPerson>();
                    for (String addr : emailAddrs) {
                        OrgSelectedPerson selectedInfo = new OrgSelectedPerson(addr);
                        orgList.add(selectedInfo);
                    }
                    Intent intent = new Intent(IntentActions.ACTION_EMAIL_ADDRESS_LIST);
                    intent.putExtra("extra_list_emailaddress", orgList);
                    getActivity().startActivity(intent);
                }
            }
        });

        View layout_person_count = parent.findViewById(R.id.layout_person_count);
        TextView tv_person_count = (TextView) layout_person_count.findViewById(R.id.tv_person_count);
        // The badge shows only for more than one address and is capped. For example, 3 shows "3",
        // 150 shows "99+", and 1 hides the badge.
        if (emailCount > 1) {
            layout_person_count.setVisibility(View.VISIBLE);
            if (emailCount > 99) {
                tv_person_count.setText("99+");
            } else {
                tv_person_count.setText(String.valueOf(emailCount));
            }
        } else {
            layout_person_count.setVisibility(View.GONE);
            tv_person_count.setText(null);
        }
    }

    /**
     * 상세 정보를 Control에 Bind한다.
     */
    private void drawDetailView() {

        // Both mailDetail and mailBoxData are needed, since the label and address choice depend on
        // the mailbox type.
        if (this.mailDetail == null) {
            AppLog.debug(logTag, "(drawDetailView)mailDetail is null~!!");
            return;
        }
        if (this.mailBoxData == null) {
            AppLog.debug(logTag, "(drawDetailView)mailBoxData is null~!!");
            return;
        }
        String addresList = null;
        // 받는 사람, 보낸사람
        View ll_viewer = findViewById(R.id.ll_viewer);
        TextView tv_label = (TextView) ll_viewer.findViewById(R.id.tv_label);
        View ll_to = findViewById(R.id.ll_to);
        // 보낸메일함일 경우 받는사람
        if (this.mailBoxData.isSendMailBox()) {
            addresList = this.mailDetail.getDecodeMime() == null ? "" : this.mailDetail.getDecodeMime().getTo();
            tv_label.setText(getString(R.string.mail_reciver));
            ll_to.setVisibility(View.GONE);
        }
        // 받은메일함인 경우 보낸사람
        else {
            addresList = this.mailDetail.getDecodeMime() == null ? "" : this.mailDetail.getDecodeMime().getFrom();
            tv_label.setText(getString(R.string.mail_sender));
            ll_to.setVisibility(View.VISIBLE);
        }
        bindAddressLayout(ll_viewer, addresList);

        // Content 설정
        WebView contentView = (WebView) findViewById(R.id.wv_content);
        // WebView is set for zoom, utf-8 text, JavaScript off, no popup windows and text zoom
        // fixed at 100 percent.
        contentView.getSettings().setSupportZoom(true);
        contentView.getSettings().setBuiltInZoomControls(true);
        contentView.getSettings().setDefaultTextEncodingName("utf-8");
        contentView.getSettings().setJavaScriptEnabled(false);
        contentView.getSettings().setSupportMultipleWindows(false);
        contentView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        contentView.getSettings().setTextZoom(100);
        contentView.getSettings().setAllowContentAccess(true);
        contentView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // API 21 and above sets a mixed-content mode; older versions set the plugin state instead.
        if (Build.VERSION.SDK_INT >= 21) {
            contentView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        } else {
            contentView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        contentView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        contentView.setScrollbarFadingEnabled(false);
        // Link loads go through MailWebViewClient, which hands them to LinkUtils instead of
        // navigating inside the view.
        contentView.setWebViewClient(new MailWebViewClient());
        contentView.setWebChromeClient(new MailChromeClient());
        // A blank page is loaded first, and the body is loaded 300 ms later through the view's
        // handler. If the view has no handler yet, the body is not loaded by this call.
        contentView.loadUrl("about:blank");

        Handler handler = contentView.getHandler();
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 현재 프래그먼트가 붙어 있는지 확인
                    if (getView() == null) {
                        return;
                    }

                    if (mailDetail == null) {
                        return;
                    }

                    MailDetailData.Body body = mailDetail.getMime().getBody();

                    // HTML is used when non-null, otherwise the plain text; both are loaded with
                    // the text/html mime type and a null base URL.
                    if (StringUtils.isNotEmpty(body.getHtml()) || StringUtils.isNotEmpty(body.getPlain())) {
                        String src = body.getHtml() != null ? body.getHtml() : body.getPlain();
                        WebView contentView = (WebView) findViewById(R.id.wv_content);
                        if (contentView != null) {
                            contentView.loadDataWithBaseURL(null, src, "text/html; charset=utf-8", "utf-8", null);
                        }
                    }
                }
            }, 300);
        }

        // These bindings run at once and do not wait for the delayed body load.
        setupReceiptCheck();
        setupFileNotice(this.mailDetail.getMime().getFileList());
        setupAddressViews();
        bindSubjectAndDate();
    }

    /**
     * Wires the expand button of the top address row and binds the To and Cc rows.
     */
    private void setupAddressViews() {
        View ll_viewer = findViewById(R.id.ll_viewer);
        ll_viewer.findViewById(R.id.btn_more).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                View ll_viewer = findViewById(R.id.ll_viewer);
                TextView tv_value = (TextView) ll_viewer.findViewById(R.id.tv_value);
                ImageView btn_more = (ImageView) findViewById(R.id.btn_more);
                ScrollView moreinfo_container = (ScrollView) findViewById(R.id.moreinfo_container);
                // isShown is used as the current state. Expanding scrolls the container to its top
                // and lets the top address wrap; collapsing makes it single-line again.
                if (moreinfo_container.isShown()) {
                    btn_more.setImageResource(R.drawable.btn_icon_dtarrow_selector);
                    moreinfo_container.setVisibility(View.GONE);
                    tv_value.setSingleLine(true);
                } else {
                    btn_more.setImageResource(R.drawable.btn_icon_foarrow_selector);
                    moreinfo_container.setVisibility(View.VISIBLE);
                    moreinfo_container.scrollTo(0, 0);
                    tv_value.setSingleLine(false);
                }
            }
        });

        MailDetailData.DecodeMime mime = null;
        if (this.mailDetail != null) {
            mime = mailDetail.getDecodeMime();
        }

        // A null mime binds empty rows, whose count badges are then hidden.
        bindAddressLayout(findViewById(R.id.ll_to), mime == null ? null : mime.getTo());
        // 참조
        bindAddressLayout(findViewById(R.id.ll_cc), mime == null ? null : mime.getCc());
    }

    /**
     * Reads mailDetail without a null check; it is only called from drawDetailView after that
     * method's own check.
     */
    private void bindSubjectAndDate() {
        MailDetailData.DecodeMime mime = this.mailDetail.getDecodeMime();
        TextView tv_senddate = (TextView) findViewById(R.id.tv_senddate);
        tv_senddate.setText(mime == null ? null : mime.getDate());

        TextView tv_subject = (TextView) findViewById(R.id.tv_subject);
        tv_subject.setText(mime == null ? null : mime.getSubject());
    }

    /**
     * 수신확인 여부에 따라 CheckButton을 Setting한다.
     */
    private void setupReceiptCheck() {
        // 현재 프래그먼트가 붙어 있는지 확인
        if (getView() == null) {
            return;
        }

        // 2. 버전을 확인하여 설정
        if (nextSContext == null || !nextSContext.isSetUpVersionCheck(298)) {
            return;
        }

        final NoticeButtonView bv_receive_check = (NoticeButtonView) findViewById(R.id.bv_receive_check);
        boolean isShow = nextSContext.isProtocolUrl("P337") && (mailDetail != null && mailDetail.isReceipNotific()) ? true : false;

        if (isShow == false) {
            bv_receive_check.setVisibility(View.GONE);
            bv_receive_check.setOnClickListener(null);
        }
        // 받은 메일함 & 수신확인 체크가 필요한 메일만
        else {
            bv_receive_check.setVisibility(View.VISIBLE);
            bv_receive_check.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 메일 상세 정보
                    if (mailDetail == null) {
                        AppLog.debug(logTag, "mailDetail is null~!!");
                        return;
                    }
                    // Opens the receipt status screen keyed by the mail's muid.
                    Intent intent = new Intent(IntentActions.ACTION_MAIL_RECEIPT_CHECK);
                    intent.putExtra("extra_mail_muid", mailDetail.getMuid());
                    getActivity().startActivity(intent);
                }
            });

        }

    }

    /**
     * 첨부파일 리스트에 따라 첨부파일 NoticeButton을 Setting한다.
     *
     * @param fileList 첨부파일 리스트
     */
    private void setupFileNotice(List<AttFileInfo> fileList) {
        // The badge count equals the number of attachments. A click opens a read-only, auto-view
        // attachment list built from mailDetail at click time.
        NoticeButtonView bv_file = (NoticeButtonView) findViewById(R.id.bv_file);
        if (fileList != null && fileList.size() > 0) {
            bv_file.setVisibility(View.VISIBLE);
            bv_file.setNoticeCount(fileList.size());
            bv_file.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
                    try {
                        intent.putExtra("exrta_file_list", JsonUtils.toJson(mailDetail.getMime().getFileList()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("extra_is_Editable", false);
                    intent.putExtra("extra_is_auto_view", true);
                    intent.putExtra("data", FilePathSeq.MAIL.value());
                    startActivity(intent);

                }
            });
        } else {
            bv_file.setVisibility(View.GONE);
        }
    }

    /**
     * Lets other code swap the image of the refresh title button.
     */
    public void changeRightSecondButtonImage(int resId) {
        this.getTitleBar().setRightSecondButtonImageChange(resId);
    }

    @Override
    public void onTitleButtonClick(int titleButton) {
        super.onTitleButtonClick(titleButton);
        if (titleButton == CommonTitleView.TYPE_THIRD_CAPTURE || titleButton == CommonTitleView.TYPE_CAPTURE || titleButton == CommonTitleView.TYPE_CAPTURE_RIGHT) {
            if (mailBoxData == null) {
                return;
            }

            Intent note = new Intent(IntentActions.ACTION_NOTE_SKETCH);
            note.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 12).getAbsolutePath());
            note.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
            note.putExtra("note_set_scale_type", 1);

            captureViewAndStart(findViewById(R.id.wv_content), note, 1234, null);

        }else if (titleButton == CommonTitleView.TYPE_BACK && getActivity() instanceof MailDetailActivity){
            getActivity().finish();
        }else if (titleButton == CommonTitleView.TYPE_EXPAND){
            requestMailDetail();
        }
    }

    /**
     * 서버에 Data를 요청한다.
     */
    private void requestMailDetail() {
        if (this.nextSContext == null) {
            AppLog.debug(logTag, "(request())sessionData is null~!!");
            return;
        }
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(request())mailListData is null~!!");
            return;
        }
        sendRequest(getActivity() instanceof MailDetailActivity, new MailViewRequest(nextSContext, this.mailListData.getMuid()));
    }

    /**
     * 삭제 요청을 수행한다.
     *
     * @param isWipe true : 완전삭제
     */
    private void requestDeleteMail(boolean isWipe) {
        if (this.nextSContext == null) {
            AppLog.debug(logTag, "(requestDeleteMail)sessionData is null~!!");
            return;
        }
        if (this.mailBoxData == null) {
            AppLog.debug(logTag, "(requestDeleteMail)mailBoxData is null~!!");
            return;
        }
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(requestDeleteMail)mailListData is null~!!");
            return;
        }
        List<MailListViewDefine> list = new ArrayList<MailListViewDefine>();
        list.add(this.mailListData);
        if (isWipe == true) {
            sendRequest(new MailWipeRequest(this.nextSContext, list, this.mailBoxData.getMboxSeq()));
        } else {
            sendRequest(new MailDeleteRequest(this.nextSContext, list, this.mailBoxData.getMboxSeq()));
        }
    }

    /**
     * 예약메일 삭제 요청을 서버로 보낸다
     */
    private void requestReservationDelete() {
        if (this.nextSContext == null) {
            AppLog.debug(logTag, "(requestReservationDeleteMail)sessionData is null~!!");
            return;
        }
        if (this.mailBoxData == null) {
            AppLog.debug(logTag, "(requestReservationDeleteMail)mailBoxData is null~!!");
            return;
        }
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(requestReservationDeleteMail)mailListData is null~!!");
            return;
        }
        List<MailListViewDefine> toList = new ArrayList<MailListViewDefine>();
        toList.add(this.mailListData);
        sendRequest(new ReservedMailsRequest(this.nextSContext, toList));
    }

    /**
     * 이동 요청을 수행한다.
     */
    public void requestMoveMail(MailBoxData dstMbox) {
        if (this.nextSContext == null) {
            AppLog.debug(logTag, "(requestMoveMail)sessionData is null~!!");
            return;
        }
        if (this.mailListData == null) {
            AppLog.debug(logTag, "(requestMoveMail)this.mailListData is null~!!");
            return;
        }
        if (this.mailBoxData == null) {
            AppLog.debug(logTag, "(requestMoveMail)mailBoxData is null~!!");
            return;
        }
        if (dstMbox == null) {
            AppLog.debug(logTag, "(requestMoveMail)dstMbox is null~!!");
            return;
        }
        List<MailListViewDefine> list = new ArrayList<MailListViewDefine>();
        list.add(this.mailListData);

        sendRequest(new MailMoveRequest(this.nextSContext, list, this.mailBoxData, dstMbox));
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        if (getActivity().getClass().getSimpleName().equals(MailDetailActivity.class.getSimpleName()) && "P213".equals(request.getPid())) {
            DialogHelper.showError(getActivity(), response.getResultMessage(), new DismissCallback() {
                @Override
                public void onDismiss() {
                    finishFragment();
                }
            });
        } else {
            super.handleResponseWithFragment(request, response, this);
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        String pid = request.getPid();
        if ("P213".equals(pid)) {
            MailDetailResponse resp = (MailDetailResponse) response;
            this.mailDetail = resp.getMailDetail();
            drawDetailView();
            // The reply screen is started and this fragment is finished, so the detail is shown
            // only briefly.
            if (isRedirectReply == true) {
                startMailAction(this.mailDetail, IntentActions.ACTION_MAIL_REPLY);
                finishFragment();
            }
        } else if (!"P215".equals(pid) && !"P349".equals(pid)) {
            if ("P216".equals(pid)) {
                MailMoveRequest req = (MailMoveRequest) request;
                String message = String.format(getString(R.string.mail_message_move), req.getTargetMailBox().getMailBoxName(getContext()));
                DialogHelper.showDialog(getActivity(), getString(R.string.noti), message, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        navigateAfterAction();
                    }
                });
            } else if ("P214".equals(pid)) {
                DialogHelper.showDialog(getActivity(), getString(R.string.noti),getString(R.string.delete_success), new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        navigateAfterAction();
                    }
                });
            }
        } else {
            DialogHelper.showDialog(getActivity(), getString(R.string.noti),getString(R.string.delete_success), new DismissCallback() {
                @Override
                public void onDismiss() {
                    navigateAfterAction();
                }
            });
        }

    }

    /**
     * 작업 완료 후 Action에 따라 화면을 이동시킨다.
     */
    private void navigateAfterAction() {
        if (returnAction == null && this.getActivity() instanceof MailDetailActivity) {
            this.getActivity().finish();
        }
        else if (returnAction != null) {
            // 다시 받은 메일함 호출
            if (returnAction.equals(IntentActions.ACTION_MAIL_BOX_LIST))
                sendMessage(IntentActions.ACTION_MAIL_BOX_LIST, new Bundle());
            else if (returnAction.equals(IntentActions.ACTION_MAIL_LIST))
                sendMessage(IntentActions.ACTION_MAIL_LIST, new Bundle());

        }
        return;
    }

    @Override
    public void onInitData(Bundle toData) {
        if (toData != null && toData.containsKey("move_data")) {
            try {
                requestMoveMail(JsonUtils.fromJson(toData.getString("move_data"), MailBoxData.class));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        } else {
            // Clearing first means a failed parse cannot leave the previous mail's data in place.
            this.mailListJson = null;
            this.mailBoxData = null;
            this.mailListData = null;
            loadArguments(toData);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // A cancelled attachment picker does nothing, so no compose screen opens.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_ATTACH_FORWARD:
            case REQUEST_ATTACH_RESEND:
                if (resultCode != Activity.RESULT_OK || data == null) {
                    return;
                }
                // Without a selection extra, compose opens with the full original detail.
                if (data == null || !data.hasExtra("extra_selected_attach_list")) {
                    startMailAction(mailDetail, requestCode == REQUEST_ATTACH_RESEND ? IntentActions.ACTION_MAIL_RESEND : IntentActions.ACTION_MAIL_FORWARD);
                    return;
                }
                Bundle listBundle = data.getBundleExtra("extra_selected_attach_list");
                if (listBundle != null) {
                    AttFileInfo attInfo = null;
                    List<AttFileInfo> list = new ArrayList<AttFileInfo>();
                    // Each bundle value's toString is parsed as AttFileInfo JSON; null keys and
                    // unparseable entries are skipped.
                    for (String key : listBundle.keySet()) {
                        if (key == null) {
                            continue;
                        }
                        try {
                            attInfo = JsonUtils.fromJson(listBundle.get(key).toString(),
                                    AttFileInfo.class);
                        } catch (Exception e) {
                            attInfo = null;
                            e.printStackTrace();
                        }
                        if (attInfo == null) {
                            continue;
                        }
                        list.add(attInfo);
                    }

                    // Copy of the detail with the same decoded headers, mailbox, receipt flag and
                    // muid, but with the mime rebuilt by setMimeForOptionData to hold only the
                    // chosen files.
                    MailDetailData modifyData = new MailDetailData();

                    modifyData.setDecodeMime(mailDetail.getDecodeMime());
                    modifyData.setMboxName(mailDetail.getMboxName());
                    modifyData.setMboxSeq(mailDetail.getMboxSeq());
                    modifyData.setReceiptNotific(mailDetail.getReceiptNotific());
                    modifyData.setMuid(mailDetail.getMuid());

                    modifyData.setMimeForOptionData(mailDetail.getMime(), list);
                    String action = IntentActions.ACTION_MAIL_FORWARD;
                    if (requestCode == REQUEST_ATTACH_RESEND) {
                        action = IntentActions.ACTION_MAIL_RESEND;
                    }
                    startMailAction(modifyData, action);
                } else {
                    MailDetailData modifyData = null;
                    String action = IntentActions.ACTION_MAIL_FORWARD;
                    if (requestCode == REQUEST_ATTACH_RESEND) {
                        action = IntentActions.ACTION_MAIL_RESEND;
                    }
                    if (mailDetail != null) {
                        modifyData = mailDetail;
                    }
                    startMailAction(modifyData, action);
                }
        }
    }

    /**
     * 첨부파일을 열 필요가 있는지 검사한다.
     *
     * @param seq    파일 Seq
     * @param action Activity Action
     *
     * @return 첨부파일을 열 필요가 없는 경우 true
     */
    private boolean openAttachIfNeeded(String seq, String action) {
        ArrayList<AttFileInfo> fileList = new ArrayList<AttFileInfo>();
        if (mailDetail != null && mailDetail.getMime() != null && mailDetail.getMime().getFileList() != null) {
            for (AttFileInfo info : mailDetail.getMime().getFileList()) {
                fileList.add(info);
            }
        }
        if (((BizboxNextApplication) getActivity().getApplication()).isFileUploadLimitExceeded(getActivity(), seq, fileList, false)) {
            Intent intent = null;
            intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);

            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("data", seq); // 모듈(Path)을 설정한다.
            intent.putExtra("extra_is_Editable", true);
            intent.putExtra("extra_is_auto_view", true);
            if (action != null && IntentActions.ACTION_MAIL_RESEND.equals(action)) {
                startActivityForResult(intent, REQUEST_ATTACH_RESEND);
            } else {
                startActivityForResult(intent, REQUEST_ATTACH_FORWARD);
            }
            return false;
        }
        return true;
    }

    @Override
    public void finishFragment() {
        super.finishFragment();
    }

    /**
     * Every URL the page tries to load is handed to LinkUtils.openLink, and returning true stops
     * the WebView from loading it.
     */
    class MailWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LinkUtils.openLink(getActivity(),url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), description + "" + failingUrl, new DismissCallback() {
                @Override
                public void onDismiss() {
                    finishFragment();
                }
            });
        }

    }

    /**
     * A page alert is shown as an app dialog whose dismissal closes the fragment; returning true
     * tells the WebView that the alert was handled.
     */
    class MailChromeClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            DialogHelper.showDialog(getActivity(), getString(R.string.noti), message, new DismissCallback() {
                @Override
                public void onDismiss() {
                    finishFragment();
                }
            });
            return true;
        }

    }

}
