/*
 * Composes and sends an email from one screen that starts as a new message, reply, reply-all,
 * forward or resend, chosen by the launching intent's action. onCreate decodes the intent into the
 * shared sendData and mailDetail. It builds the fields only after contact permission is granted,
 * so every field method runs after initFromIntent. Recipient fields autocomplete from the
 * organization directory and phone contacts. On send, the form is validated into sendData,
 * server-side attachments are forwarded or local ones uploaded, and then a send or reservation
 * request is issued whose success callback closes the screen. Option toggles write straight into
 * sendData, and an unsent draft is saved to a local cache on pause.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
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
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_new.data.MailDetailData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.mail_new.request.EmailAddressRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.EmailDomainRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailPasswordRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailSendRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailSendRequest2;
import com.ixriren.bizbox.next.tab.mail_new.response.MailSenderInfoResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailSenderListResponse;
import com.ixriren.bizbox.next.tab.mail_new.response.MailValidationResponse;
import com.ixriren.bizbox.next.tab.mail_new.view.ContactsCompletionView;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.HtmlUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.utils.SelectedPersonPredicate;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenAutoCompleteAdapter;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenClickListener;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * 메일 작성 액티비티.
 */
public class MailWriteNewActivity extends BaseContentActivity {

    /**
     * Outgoing message model; filled from the intent, edited by the option toggles and the sender
     * picker, and rewritten by validateAndPrepare just before sending.
     */
    private MailSendData sendData;
    private ContactsCompletionView receiverView;
    private ContactsCompletionView ccView;
    private ContactsCompletionView bccView;
    /**
     * Mail being replied to, forwarded or resent; for a new message it is an empty instance, so
     * later reads of its MIME parts have an object to work on.
     */
    private MailDetailData mailDetail;
    /**
     * Sender addresses offered by the server; null until a sender-list response arrives, and
     * passed as JSON to the sender picker.
     */
    private List<String> senderAddresses;

    private WriteMode writeMode = WriteMode.NEW;
    /**
     * Uploader for local attachment files, created anew for each upload in uploadAttachments.
     */
    private MultiPartUploader uploader;
    /**
     * Local files held back while server-side attachments are forwarded; the P047 success branch
     * uploads them under the returned file id.
     */
    private List<AttFileInfo> pendingAttachList;
    /**
     * Directory and contact entries keyed by email, rebuilt by getAllPersons; used to swap a
     * parsed address token for the richer entry with the same email.
     */
    private Map<String, OrgSelectedPerson> personByEmail;
    /**
     * Autocomplete adapter shared by the receiver, CC and BCC fields.
     */
    private ArrayAdapter<OrgSelectedPerson> personAdapter;
    private OptionAdapter optionAdapter;
    /**
     * Container of the date wheel; null until the wheel is first opened, which is why the
     * visibility checks test it for null.
     */
    private LinearLayout reservationLayout;
    private DateWheelViewMain dateWheel;

    private static final String TAG = "MailWriteNewActivity";
    /**
     * Signature taken from the P393 response; appended to the body when sending, except when
     * resending.
     */
    private String serverFooter;

    /**
     * Request codes for startActivityForResult; onActivityResult routes each result by these
     * values, and the three recipient codes also tell showAddressMenu which field its picker
     * result refills.
     */
    public static final int REQUEST_RECEIVER = 10;
    public static final int REQUEST_CC = 11;
    public static final int REQUEST_BCC = 12;
    public static final int REQUEST_ATTACH = 20;
    public static final int REQUEST_SENDER = 21;

    private final String DATE_PATTERN2 = "yyyyMMddHHmmss";
    /**
     * True until the date wheel is set up by the first openDateWheel call; initReservationWheel
     * runs only on that first open.
     */
    private boolean m_bFistOpen = true;

    /**
     * Default distance from now for a reservation or a security deletion time, in milliseconds.
     */
    private final long DEFAULT_RESERVE_TIME = 300000L; // 5분
    /**
     * Smallest allowed gap between now and a reservation or deletion time; anything closer is
     * refused or reset to the default.
     */
    private final long MIN_CHECH_TIME = 180000L; // 3분
    /**
     * Largest allowed gap for a security mail deletion time, and also the default deletion
     * distance.
     */
    private long MAX_EXPIRE_TIME = 2592000000L; // 30일
    /**
     * Each flag is set while its warning dialog is showing, so repeated wheel changes don't stack
     * dialogs; each is cleared in its dialog's dismiss callback.
     */
    private boolean mReservationAlert = false;
    private boolean mSecurityDeleteAlertMin = false;
    private boolean mSecurityDeleteAlertMax = false;


    /**
     * Intent extra carrying a MailSendData JSON draft whose subject, body and recipient lists are
     * restored into a new message.
     */
    public static final String EXTRA_TEMP_MAIL_DATA = "extra_temp_mail_data_to_json_string";
    /**
     * Intent extra carrying a complete MailSendData JSON that replaces sendData for a new message.
     */
    public static final String EXTRA_MAIL_SEND_DATA = "mail_send_data";

    /**
     * Cache key for the whole draft, stored under the mail menu's name; the keys below name the
     * entries inside the saved JSON map.
     */
    public static final String TEMP_KEY_WRITE = "TEMPORARY_KEY_MAIL_WRITE";
    public static final String TEMP_KEY_TITLE = "TEMPORARY_KEY_MAIL_TITLE";
    public static final String TEMP_KEY_CONTENT = "TEMPORARY_KEY_MAIL_CONTENT";
    public static final String TEMP_KEY_TO = "TEMPORARY_KEY_MAIL_TO";
    public static final String TEMP_KEY_CC = "TEMPORARY_KEY_MAIL_CC";
    public static final String TEMP_KEY_BCC = "TEMPORARY_KEY_MAIL_BCC";

    /**
     * Attachments shown in the attach row, mixing local files and server files;
     * submitWithAttachments splits them by isLocalFile.
     */
    private ArrayList<AttFileInfo> attachList = new ArrayList<>();

    /**
     * Posts upload callbacks back onto the main thread before they touch views or send the mail.
     */
    private Handler uiHandler = new Handler();
    /**
     * Set once contact permission is granted; onStart and onPause act only after this, since the
     * fields exist only after initFields.
     */
    private boolean permissionGranted = false;

    /**
     * Stops right after a failed session check, leaving the layout with no fields set up. Intent
     * data is read before permission is asked, but initFields waits for the grant because the
     * autocomplete list reads phone contacts; a denial closes the screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_write_new);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }

        BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_write));

        // Created empty; initOptionGroup adds the option rows later, and the option setters and
        // wheel listener treat a null adapter as no option row.
        optionAdapter = new OptionAdapter(this, R.layout.view_list_row_mail_write_options, new ArrayList<OptionData>());

        initFromIntent();



        PermissionListener permissionResultListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> deniedPermissions) {
                permissionGranted = true;
                initFields();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }
        };

        PermissionChecker.checkContactPermission(this,getString(R.string.permission_search_mail_contact), permissionResultListener);

    }

    @Override
    protected void onStart() {
        super.onStart();
        //권한 허용 후 설정에 들어가서 권한 거부할 경우 액티비티 종료.
        if (permissionGranted && !PermissionChecker.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
            finish();
        }
    }

    /**
     * 인텐트로부터 받은 데이터 처리.
     */
    private void initFromIntent() {
        // Picks the write mode from the intent action and seeds sendData from the original mail;
        // at the end the sender is set to the company address in every mode.
        Intent intent = getIntent();

        try {
            // The original mail arrives as gzip-compressed JSON bytes; a decode failure is only
            // logged and leaves mailDetail null, which the check below replaces with an empty
            // instance.
            byte[] data = intent.getByteArrayExtra("data");
            if (data != null && data.length > 0) {
                byte[] decompress = GzipUtils.decompress(data);
                mailDetail = JsonUtils.fromJson(new String(decompress), MailDetailData.class);
            } else {
                mailDetail = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mailDetail == null) {
            mailDetail = new MailDetailData();
        }
        sendData = new MailSendData();

        String action = intent.getAction();
        if (IntentActions.REPLY.equals(action)) {
            //답장
            writeMode = WriteMode.REPLY;
            // A reply goes only to the original sender; the subject gets a Re: prefix and no CC is
            // carried over.
            sendData.setTo(mailDetail.getDecodeMime().getFrom());
            sendData.setSubject("Re: " + mailDetail.getDecodeMime().getSubject());
            sendData.setMailKind(MailSendData.MailKind.R);

        } else if (IntentActions.REPLY_ALL.equals(action)) {
            //전체 답장
            writeMode = WriteMode.REPLY_ALL;

            String email1 = mailDetail.getDecodeMime().getFrom();
            String email2 = mailDetail.getDecodeMime().getTo();
            // Reply-all addresses the sender plus the original To list, with the user's own
            // address and any repeat of the sender dropped; the CC list drops only the user's own
            // address.
            sendData.setTo(excludeSelfAddresses(email1, email2));
            sendData.setSubject("Re: " + mailDetail.getDecodeMime().getSubject());
            sendData.setCc(removeSelfAddress(mailDetail.getDecodeMime().getCc()));
            sendData.setMailKind(MailSendData.MailKind.R);
        } else if (IntentActions.FORWARD.equals(action)) {
            //포워드
            writeMode = WriteMode.FORWORD;
            sendData.setSubject("Fwd: " + mailDetail.getDecodeMime().getSubject());
            // Forwarded files come from the raw MIME part, not the decoded one, and are merged
            // into attachList at the end of this method.
            sendData.setFwAttachList(mailDetail.getMime().getFileList());
            sendData.setMailKind(MailSendData.MailKind.F);

        } else if (IntentActions.RESEND.equals(action)) {
            //재전송

            writeMode = WriteMode.RESEND;
            // Resend copies every recipient list and the subject unchanged and sends with the
            // new-mail kind, not as a reply or forward.
            sendData.setTo(mailDetail.getDecodeMime().getTo());
            sendData.setCc(mailDetail.getDecodeMime().getCc());
            sendData.setBcc(mailDetail.getDecodeMime().getBcc());
            sendData.setSubject(mailDetail.getDecodeMime().getSubject());
            sendData.setFwAttachList(mailDetail.getMime().getFileList());
            sendData.setMailKind(MailSendData.MailKind.N);

        } else {
            // 새 메일
            writeMode = WriteMode.NEW;
            sendData.setMailKind(MailSendData.MailKind.N);
            if (intent.hasExtra(EXTRA_MAIL_SEND_DATA)) {
                try {
                    // The extra replaces sendData entirely; its forwarded files are moved into
                    // attachList and then cleared, so the closing merge below doesn't add them a
                    // second time.
                    sendData = JsonUtils.fromJson(intent.getStringExtra(EXTRA_MAIL_SEND_DATA), MailSendData.class);
                    if (sendData.getFwAttachList() != null) {
                        attachList.addAll(sendData.getFwAttachList());
                    }
                    sendData.setFwAttachList(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(EXTRA_TEMP_MAIL_DATA)) {
                try {
                    // Draft restore copies subject and body, then rebuilds each recipient string
                    // from the saved person lists after removing duplicates.
                    MailSendData temp = JsonUtils.fromJson(intent.getStringExtra(EXTRA_TEMP_MAIL_DATA), MailSendData.class);
                    sendData.setSubject(temp.getSubject());
                    sendData.setContent(temp.getContent());

                    StringBuilder toBuilder = new StringBuilder();
                    List<OrgSelectedPerson> toPersonList = temp.getToPersonListForTemporary();
                    if (toPersonList != null && !toPersonList.isEmpty()) {
                        //중복 수신자 삭제
                        OrgSelectedPerson[] toArray = collectUniquePersons(toPersonList);

                        for (OrgSelectedPerson person : toArray) {
                            //수신자 리스트 추출을 email 주소만 빼는 로직
                            String email = person.getEmail();
                            if (email.indexOf("@") >= 0) {
                                if (toBuilder.length() > 0) {
                                    toBuilder.append(",");
                                }
                                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
                            }
                        }
                        sendData.setTo(toBuilder.toString());
                    }

                    // The same builder is reused for CC and BCC, so it is emptied before each
                    // list.
                    toBuilder.setLength(0);
                    List<OrgSelectedPerson> ccPersonList = temp.getCcPersonListForTemporary();
                    if (ccPersonList != null && !ccPersonList.isEmpty()) {
                        //중복 수신자 삭제
                        OrgSelectedPerson[] ccArray = collectUniquePersons(ccPersonList);

                        for (OrgSelectedPerson person : ccArray) {
                            //수신자 리스트 추출을 email 주소만 빼는 로직
                            String email = person.getEmail();
                            if (email.indexOf("@") >= 0) {
                                if (toBuilder.length() > 0) {
                                    toBuilder.append(",");
                                }
                                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
                            }
                        }
                        sendData.setCc(toBuilder.toString());
                    }

                    toBuilder.setLength(0);
                    List<OrgSelectedPerson> bccPersonList = temp.getBccPersonListForTemporary();
                    if (bccPersonList != null && !bccPersonList.isEmpty()) {
                        //중복 수신자 삭제
                        OrgSelectedPerson[] bccArray = collectUniquePersons(bccPersonList);

                        for (OrgSelectedPerson person : bccArray) {
                            //수신자 리스트 추출을 email 주소만 빼는 로직
                            String email = person.getEmail();
                            if (email.indexOf("@") >= 0) {
                                if (toBuilder.length() > 0) {
                                    toBuilder.append(",");
                                }
                                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
                            }
                        }
                        sendData.setBcc(toBuilder.toString());
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The sender defaults to the current company's address; initSenderField may replace it
        // with the first server-provided address, and the sender picker with the user's choice.
        sendData.setFrom(MainDataHelper.getCurrentCompany().getEmailAddr() + "@" + MainDataHelper.getCurrentCompany().getEmailDomain());
        sendData.setMailMode(MailSendData.MailMode.I);

        // Adds the original mail's forwarded files for forward and resend; for a new message from
        // EXTRA_MAIL_SEND_DATA the list was already moved and cleared above.
        if (sendData.getFwAttachList() != null && sendData.getFwAttachList().size() > 0)
            attachList.addAll(sendData.getFwAttachList());

    }

    /**
     * 답장, 히면 답장 탈 때, 받는사람 및 참조 리스트에서 중복되는 사람 제거
     *
     * @param strForm String
     * @param strTo   String
     * @return String
     */
    private String excludeSelfAddresses(String strForm, String strTo) {
        AppLog.debug(TAG, "checkMailOverLap() strForm:" + strForm + ", strTo:" + strTo);
        StringBuffer strOverLap = new StringBuffer();

        //Form에서 mail추출
        String strFormMail = "";

        if (StringUtils.isNotEmpty(strForm)) {
            int nStartIndex = strForm.indexOf("<") + 1;
            strFormMail = strForm.substring(nStartIndex, strForm.length() - 1);
        }

        //내 mail 추출
        String strMyEmail = MainDataHelper.getCurrentCompany().getEmailAddr() + "@" + MainDataHelper.getCurrentCompany().getEmailDomain();

        //strForm내에 strMyEmail과 다른지 check해서 add
        if (StringUtils.isNotEmpty(strMyEmail) && StringUtils.isNotEmpty(strFormMail) && !strMyEmail.equals(strFormMail)) {
            // The sender is kept only when it isn't the user, so replying to one's own sent mail
            // drops the sender from the list.
            strOverLap.append(strForm);
        }
        AppLog.debug(TAG, "checkMailOverLap() strFormMail:" + strFormMail + ", strMyEmail:" + strMyEmail);
        //strTo  내에 strFormMail또는 strMyEmail가 있는지 check
        if (StringUtils.isNotEmpty(strTo)) {
            StringTokenizer strTokenizer = new StringTokenizer(strTo, ",");
            while (strTokenizer.hasMoreTokens()) {
                String strToken = strTokenizer.nextToken();
                AppLog.debug(TAG, "checkMailOverLap() token:" + strToken);
                // Matching is by substring, so a token is skipped if it contains either address
                // anywhere in its text.
                if ((StringUtils.isNotEmpty(strFormMail) && strToken.contains(strFormMail)) || (StringUtils.isNotEmpty(strMyEmail) && strToken.contains(strMyEmail))) {
                    continue;
                }
                if (strOverLap.length() > 0)
                    strOverLap.append(", ");
                strOverLap.append(strToken);
            }
        }

        return strOverLap.toString();
    }

    /**
     * Drops every comma-separated token that contains the user's own address and rejoins the rest
     * with a comma and space; null or empty input returns null, and input made only of the user's
     * address returns an empty string.
     */
    private String removeSelfAddress(String strTo) {
        if (strTo == null || strTo.length() == 0)
            return null;

        StringBuffer strResult = new StringBuffer();
        StringTokenizer strTokenizer = new StringTokenizer(strTo, ",");

        while (strTokenizer.hasMoreTokens()) {
            String strToken = strTokenizer.nextToken();
            if (strToken.contains(MainDataHelper.getCurrentCompany().getEmailAddr()
                    + "@" + MainDataHelper.getCurrentCompany().getEmailDomain())) {
                continue;
            }
            if (strResult.length() > 0)
                strResult.append(", ");
            strResult.append(strToken);
        }
        return strResult.toString();
    }

    /**
     * 안드로이드 컴포넌트들이 초기화 되고 나서 호출.
     */
    private void initFields() {
        // Focus first goes to the title view; the last lines of this method move it to the body or
        // the receiver field depending on the mode.
        getTitleView().setFocusable(true);
        getTitleView().setFocusableInTouchMode(true);
        getTitleView().requestFocus();

        ProfileImageLoader profileImageLoader = new ProfileImageLoader(this, R.drawable.profil_no_img);

        //자동완성 리스트를 채우는 adapter 초기화
        personAdapter = new TokenAutoCompleteAdapter<OrgSelectedPerson>(this, R.layout.person_layout, getAllPersons()) {

            // Icon loads currently running; each loader's listener adds it on start and removes it
            // on finish.
            private Vector<ChatIconLoader> activeTasks = new Vector<>();
            // Profile lookups cached by the item's value, so scrolling back to a row doesn't query
            // the directory again.
            private Hashtable<String, ProfileInfo> profileCache = new Hashtable<>();

            @Override
            protected boolean keepObject(OrgSelectedPerson item, String lowercase) {
                String lc = lowercase.toLowerCase(Locale.getDefault());
                return item.getName().toLowerCase().startsWith(lc) || item.getEmail().toLowerCase().startsWith(lc);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    LayoutInflater vi =
                            (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    convertView = vi.inflate(R.layout.person_layout, parent, false);
                }

                OrgSelectedPerson p = getItem(position);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_profile_image);
                imageView.setImageResource(R.drawable.profil_no_img);

                // A recycled row may still carry a loader for another person; cancelling it stops
                // a late image from landing in the wrong row.
                if (imageView.getTag() != null) {
                    ChatIconLoader oldTask = (ChatIconLoader) imageView.getTag();
                    if (!oldTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
                        oldTask.cancel(true);
                    }
                    imageView.setTag(null);
                }

                String key = p.getValue();
                if (!profileCache.containsKey(key)) {
                    // When the lookup finds no profile nothing is cached, so the row keeps the
                    // placeholder image and the query runs again the next time the row is shown.
                    ProfileInfo pi = OrganizeHelper.getInstance(MailWriteNewActivity.this, OrganizeHelper.ListMode.EMAIL).findProfile(p.getPid(), p.getEid());
                    if (pi != null)
                        profileCache.put(key, pi);
                }

                ProfileInfo pi = profileCache.get(key);

                if (pi != null) {
                    int iconWidth = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_width);
                    int iconHeight = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_height);
                    ChatIconLoader iconLoader = new ChatIconLoader(getContext(), imageView, iconWidth, iconHeight);
                    iconLoader.setPlaceholderResId(R.drawable.profil_no_img);
                    iconLoader.setProfile(pi);
                    iconLoader.setListener(new ChatIconLoader.LoadListener() {
                        @Override
                        public void onLoadStart(ChatIconLoader loader) {
                            activeTasks.add(loader);
                        }

                        @Override
                        public void onLoadFinished(ChatIconLoader loader, Bitmap bitmap) {
                            activeTasks.remove(loader);
                        }
                    });
                    iconLoader.start();
                    imageView.setTag(iconLoader);
                } else {
                    imageView.setImageResource(R.drawable.profil_no_img);
                }

                ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
                ((TextView) convertView.findViewById(R.id.email)).setText(p.getEmail());

                ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);

                // Marks rows that are already chosen in whichever recipient field has focus.
                updateSelectionState(p, convertView, iv_check);

                return convertView;
            }
        };

        updateTitle();
        initReceiverField();    //받는사람 필드 셋팅
        initSenderField(null);  //보내는사람 설정
        initCcField();          //참조 필드 셋팅
        initBccField();         //숨은참조 필드 세팅
        initSubjectField();     //제목 필드 셋팅

        initOriginalContent();
        updateAttachView();
        initOptionGroup();

        if (sContext.isSetUpVersionCheck(520)) {
            if (sContext.isProtocolUrl("P393")) {
                requestMailOptions();
            } else if (sContext.isProtocolUrl("P361")) {
                requestMailAccount();
            }
        }
        if (writeMode == WriteMode.REPLY || writeMode == WriteMode.REPLY_ALL || writeMode == WriteMode.RESEND)
            findViewById(R.id.messageContent).requestFocus();
        else
            findViewById(R.id.et_receiver).requestFocus();


    }

    /**
     * Compares by email against the tokens of the focused field only. A selected row gets a plain
     * background, a check mark and a touch listener that swallows every touch, so it can't be
     * picked twice; other rows get the normal selector and pass touches through. With no recipient
     * field focused, no row is marked.
     */
    private void updateSelectionState(OrgSelectedPerson item, View convertView, ImageView iv_check) {
        List<OrgSelectedPerson> objs = null;
        boolean hasSelected = false;
        if (receiverView.isFocused()) {
            objs = (ArrayList<OrgSelectedPerson>) receiverView.getObjects();

        } else if (ccView.isFocused()) {
            objs = (ArrayList<OrgSelectedPerson>) ccView.getObjects();
        } else if (bccView.isFocused()) {
            objs = (ArrayList<OrgSelectedPerson>) bccView.getObjects();
        }

        if (objs != null && objs.size() > 0) {

            for (OrgSelectedPerson person : objs) {
                if (person != null && StringUtils.isNotEmpty(person.getEmail())) {
                    if (person.getEmail().equals(item.getEmail())) {
                        hasSelected = true;
                        break;
                    }
                }
            }
        }

        if (hasSelected) {
            convertView.setBackgroundResource(R.color.transparent);
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning true consumes the touch, so the dropdown never receives the tap.
                    return true;
                }
            });
            iv_check.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_list_selector);
            convertView.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            iv_check.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the autocomplete list from directory employees followed by phone contacts, both
     * filtered by one predicate that rejects entries without an email and records each kept one in
     * personByEmail. When an email appears in both sources the list keeps both entries, while the
     * map holds the later one, the contact.
     */
    private List<OrgSelectedPerson> getAllPersons() {

        List<OrgSelectedPerson> allPersonsList = new ArrayList<OrgSelectedPerson>();

        if (personByEmail == null) {
            personByEmail = new TreeMap<String, OrgSelectedPerson>();
        } else {
            personByEmail.clear();
        }

        SelectedPersonPredicate predicate = new SelectedPersonPredicate() {
            @Override
            public boolean matches(OrgSelectedPerson person) {
                if (person == null)
                    return false;

                String key = person.getEmail();
                if (key == null || key.length() == 0)
                    return false;

                personByEmail.put(key, person);
                return true;
            }
        };

        List<OrgSelectedPerson> orgPersons = loadOrganizationPersons(predicate);
        allPersonsList.addAll(orgPersons);

        List<OrgSelectedPerson> emailContactsList = ContactUtils.getFilteredEmailPersons(this, predicate);

        allPersonsList.addAll(emailContactsList);

        return allPersonsList;
    }

    /**
     * Queries employees of every company the user belongs to in email list mode; any exception is
     * only logged and returns what was read so far, and the cursor is closed in every case.
     */
    private List<OrgSelectedPerson> loadOrganizationPersons(SelectedPersonPredicate predicate) {
        List<OrgSelectedPerson> personList = new ArrayList<OrgSelectedPerson>();
        Cursor cursor = null;
        OrganizeHelper helper = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.EMAIL);
        try {

            ArrayList<CompInfo> compList = BizboxNextApplication.getCompInfoList(sContext, this);
            String[] cids = new String[compList.size()];
            for (int i = 0; i < compList.size(); i++) {
                cids[i] = compList.get(i).getCid();
            }

            cursor = helper.queryEmployees(cids, null, null, OrganizeHelper.ListMode.EMAIL);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    OrgSelectedPerson person = new OrgSelectedPerson(cursor);
                    // A null predicate keeps every row.
                    if (predicate != null) {
                        boolean selected = predicate.matches(person);
                        if (selected) {
                            personList.add(person);
                        }
                    } else {
                        personList.add(person);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return personList;
    }

    /**
     * 참조 필드 셋팅.
     */
    private void initCcField() {
        // The add button passes the current CC tokens to the address menu so a picker can show
        // them preselected; the picker's result replaces the field in applyRecipientResult.
        findViewById(R.id.btn_add_cc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrgSelectedPerson> selectedList = (ArrayList<OrgSelectedPerson>) ccView.getObjects();
                showAddressMenu(REQUEST_CC, (ArrayList<OrgSelectedPerson>) selectedList);
            }
        });
        ccView = (ContactsCompletionView) findViewById(R.id.et_cc);
        ccView.setAlertActivtiy(this);
        // Alert mode is the normal state; validateAndPrepare switches it off only around
        // performCompletion while sending.
        ccView.setAlert(true);
        ccView.setLongClickable(true);
        ccView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);

        ccView.setAdapter(personAdapter);

        ccView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
            @Override
            public void onTokenClick(OrgSelectedPerson item) {
                // Only directory employees open a profile screen; tapping a contact or a typed
                // address does nothing.
                if (item.isEmployeeInfo()) {
                    OrganizeHelper helper = OrganizeHelper.getInstance(MailWriteNewActivity.this, OrganizeHelper.ListMode.EMAIL);
                    Intent intent = new Intent(IntentActions.PROFILE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data", helper.getEmployee(item.getEid()));
                    startActivity(intent);
                }
            }
        });
        ccView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // Seeds tokens from the CC string of a reply-all, resend or restored draft; each parsed
        // address is replaced by its directory or contact entry when the email matches.
        if (StringUtils.isNotEmpty(sendData.getCc())) {
            String[] ccStrs = parseEmailList(sendData.getCc());
            for (String cc : ccStrs) {
                OrgSelectedPerson person = new OrgSelectedPerson(cc);

                if (personByEmail.containsKey(person.getEmail())) {
                    ccView.addObject(personByEmail.get(person.getEmail()));
                } else {
                    ccView.addObject(person);
                }
            }
        }

        // Tapping anywhere on the row focuses the field.
        findViewById(R.id.ll_cc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ccView.requestFocus();
            }
        });
    }



    /**
     * 숨은참조 필드 셋팅
     */
    private void initBccField() {
        // BCC setup mirrors CC, with the same preselection for the pickers, profile tap for
        // employees and seeding from sendData.
        findViewById(R.id.btn_add_bcc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<OrgSelectedPerson> selectedList = (ArrayList<OrgSelectedPerson>) bccView.getObjects();
                showAddressMenu(REQUEST_BCC, (ArrayList<OrgSelectedPerson>) selectedList);
            }
        });
        bccView = (ContactsCompletionView) findViewById(R.id.et_bcc);
        bccView.setAlertActivtiy(this);
        bccView.setAlert(true);
        bccView.setLongClickable(true);
        bccView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);

        bccView.setAdapter(personAdapter);

        bccView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
            @Override
            public void onTokenClick(OrgSelectedPerson item) {
                if (item.isEmployeeInfo()) {
                    OrganizeHelper helper = OrganizeHelper.getInstance(MailWriteNewActivity.this, OrganizeHelper.ListMode.EMAIL);
                    Intent intent = new Intent(IntentActions.PROFILE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data", helper.getEmployee(item.getEid()));
                    startActivity(intent);
                }
            }
        });

        if (StringUtils.isNotEmpty(sendData.getBcc())) {
            String[] bccStrs = parseEmailList(sendData.getBcc());
            for (String bcc : bccStrs) {
                OrgSelectedPerson person = new OrgSelectedPerson(bcc);

                if (personByEmail.containsKey(person.getEmail())) {
                    bccView.addObject(personByEmail.get(person.getEmail()));
                } else {
                    bccView.addObject(person);
                }
            }
        }

        findViewById(R.id.ll_bcc).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bccView.requestFocus();
            }
        });
    }

    /**
     * 제목 필드 셋팅.
     */
    private void initSubjectField() {

        ((EditText) findViewById(R.id.et_subject)).setText(sendData.getSubject());
        // The subject text comes from sendData, for example an original subject with a Re: or Fwd:
        // prefix; tapping the row focuses the field.
        findViewById(R.id.ll_subject).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                findViewById(R.id.et_subject).requestFocus();
            }
        });
    }

    /**
     * 보내는사람 필드 셋팅.
     */
    private void initSenderField(List<String> newAddressList) {
        // Called with null from initFields, which hides the row, and again with the server's list.
        // With two or more addresses the row appears and the first address becomes the sender,
        // overriding the default; with zero or one the row stays hidden and the sender is left
        // unchanged.
        senderAddresses = newAddressList;

        LinearLayout from = (LinearLayout) findViewById(R.id.ll_sender);
        View from_wline = findViewById(R.id.wline_sender);

        if (senderAddresses == null || senderAddresses.isEmpty() || senderAddresses.size() == 1) {
            from.setVisibility(View.GONE);
            from_wline.setVisibility(View.GONE);

        } else {
            from.setVisibility(View.VISIBLE);
            from_wline.setVisibility(View.VISIBLE);

            TextView tv = (TextView) findViewById(R.id.tv_sender);
            ImageView btn = (ImageView) findViewById(R.id.btn_change_sender);

            String newSender = senderAddresses.get(0);
            sendData.setFrom(newSender);
            tv.setText(newSender);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSenderList();
                }
            });
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openSenderList();
                }
            });
        }
    }


    private void openSenderList() {
        // Sends the address list as JSON and the shown sender so the picker can mark it; the
        // chosen address comes back through REQUEST_SENDER, and a failure here is only logged.
        try {
            Intent intent = new Intent(MailWriteNewActivity.this, MailSenderListADialog.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("data", JsonUtils.toJson(senderAddresses));
            intent.putExtra("data2", ((TextView) findViewById(R.id.tv_sender)).getText());
            startActivityForResult(intent, REQUEST_SENDER);
        } catch (Exception e) {
            AppLog.debug(TAG, "OnMailFromListClickListener() Exception:" + e.getMessage());
        }
    }

    /**
     * 받는사람 필드 셋팅.
     */
    private void initReceiverField() {
        // The receiver field is set up like CC and BCC; sendData's To string, from a reply,
        // reply-all, resend or restored draft, becomes tokens further below.
        receiverView = (ContactsCompletionView) findViewById(R.id.et_receiver);
        receiverView.setAlertActivtiy(this);
        receiverView.setAlert(true);
        receiverView.setLongClickable(true);
        receiverView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);

        receiverView.setAdapter(personAdapter);

        receiverView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
            @Override
            public void onTokenClick(OrgSelectedPerson item) {
                if (item.isEmployeeInfo()) {
                    OrganizeHelper helper = OrganizeHelper.getInstance(MailWriteNewActivity.this, OrganizeHelper.ListMode.EMAIL);
                    Intent intent = new Intent(IntentActions.PROFILE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("data", helper.getEmployee(item.getEid()));
                    startActivity(intent);
                }
            }
        });



        findViewById(R.id.btn_add_receiver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<OrgSelectedPerson> selectedList = (ArrayList<OrgSelectedPerson>) receiverView.getObjects();
                showAddressMenu(REQUEST_RECEIVER, (ArrayList<OrgSelectedPerson>) selectedList);
            }
        });

        if (StringUtils.isNotEmpty(sendData.getTo())) {

            String[] toStrs = parseEmailList(sendData.getTo());
            for (String to : toStrs) {
                OrgSelectedPerson person = new OrgSelectedPerson(to);

                // A matching directory or contact entry replaces the parsed token, so the token
                // carries the name and employee data.
                if (personByEmail.containsKey(person.getEmail())) {
                    person = personByEmail.get(person.getEmail());
                }

                receiverView.addObject(person, "");
            }
        }

        findViewById(R.id.ll_receiver).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                receiverView.requestFocus();
            }
        });
    }

    /**
     * 주소록 추가 메뉴 호출.
     */
    protected void showAddressMenu(final int requestCode, final ArrayList<OrgSelectedPerson> selectedList) {
        // Offers three pickers: organization, phone contacts and the server address book. The
        // switch reads the tapped item's id as its position in adding order, and each picker is
        // started with the caller's request code so onActivityResult knows which field to refill.
        COptionMenu menu = new COptionMenu(this);
        menu.addItem(getString(R.string.btn_organize));
        menu.addItem(getString(R.string.btn_contact));
        menu.addItem(getString(R.string.btn_server_address));

        menu.setOnItemClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                int id = v.getId();
                switch (id) {
                    case 0:
                        Intent in = new Intent(IntentActions.ORGANIZE_SELECT);
                        if (selectedList != null && selectedList.size() > 0)
                            in.putParcelableArrayListExtra("select_recipient_info", selectedList);
                        startActivityForResult(in, requestCode);
                        break;

                    case 1:
                        // The phone contact picker asks for contact permission again at this
                        // point; a denial starts nothing.
                        PermissionListener permissionResultListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> grantedPermissions) {
                                permissionGranted = true;
                                Intent intent = new Intent(IntentActions.PHONE_CONTACT);
                                intent.putExtra("extra_contact_type", 101);
                                if (selectedList != null && selectedList.size() > 0)
                                    intent.putParcelableArrayListExtra("select_recipient_info", selectedList);
                                startActivityForResult(intent, requestCode);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {
                            }
                        };

                        PermissionChecker.checkContactPermission(MailWriteNewActivity.this, getString(R.string.permission_search_phone_contact), permissionResultListener);

                        break;
                    case 2:
                        Intent address = new Intent(IntentActions.CONTACT_SELECT);
                        address.putExtra("extra_contact_type", 101);
                        if (selectedList != null && selectedList.size() > 0)
                            address.putParcelableArrayListExtra("extra_selected_contact_list_data", selectedList);
                        startActivityForResult(address, requestCode);
                        break;
                }
            }
        });
        menu.show(); // 메뉴 출력
    }


    /**
     * 본문 초기화.
     */
    private void initOriginalContent() {
        // Shows the original mail body read-only in a WebView below the editor when the original
        // has HTML or plain text; otherwise the section stays hidden, as for a new message.
        // JavaScript and pop-up windows are off, and links go to MailWebViewClient.
        WebView webview = (WebView) findViewById(R.id.wv_originalContent);
        MailDetailData.Body body = mailDetail.getMime().getBody();

        if (StringUtils.isNotEmpty(body.getHtml()) || StringUtils.isNotEmpty(body.getPlain())) {
            webview.getSettings().setSupportZoom(true);
            webview.getSettings().setBuiltInZoomControls(true);
            webview.getSettings().setDefaultTextEncodingName("utf-8");
            webview.getSettings().setJavaScriptEnabled(false);
            webview.getSettings().setSupportMultipleWindows(false);
            webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

            webview.setWebViewClient(new MailWebViewClient(this));
            webview.setWebChromeClient(new MailWebChromeClient(this));

            findViewById(R.id.ll_originalContent).setVisibility(View.VISIBLE);

            String content = "";
            // HTML is preferred; plain text is loaded into the same HTML view when there is no
            // HTML part.
            if (body.getHtml() == null)
                content = body.getPlain();
            else
                content = body.getHtml();
            // API 18 and lower use loadData; newer versions use loadDataWithBaseURL with a null
            // base, which takes the string as literal content rather than URL-encoded data.
            if (Build.VERSION.SDK_INT <= 18) {
                webview.loadData(content, "text/html; charset=utf-8", "utf-8");
            } else {
                webview.loadDataWithBaseURL(null, content, "text/html; charset=utf-8", "utf-8", null);
            }

        } else {
            findViewById(R.id.ll_originalContent).setVisibility(View.GONE);
        }

        ((EditText) findViewById(R.id.messageContent)).setText(sendData.getContent());
    }

    /**
     * Shows the first attachment's name plus a count of the others; with three files the text is
     * the first name followed by the format string filled with 2. The icon switches between its
     * filled and empty forms, and tapping the row reopens the picker.
     */
    private void updateAttachView() {
        TextView attachView = (TextView) findViewById(R.id.et_attachfile);
        ImageView attachBtn = (ImageView) findViewById(R.id.btn_add_attach);
        String attachFileName;
        if (attachList != null && !attachList.isEmpty()) {

            attachBtn.setImageResource(R.drawable.list_file_icon);

            attachFileName = attachList.get(0).getFullFileName();
            if (attachList.size() > 1) {
                attachFileName = attachFileName + getString(R.string.schedule_attach_file_format, String.valueOf(attachList.size() - 1));
            }
            attachView.setText(attachFileName);

        } else {

            attachBtn.setImageResource(R.drawable.list_file_icon_none_selector);
            attachView.setText("");
        }

        findViewById(R.id.ll_attach).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openAttachPicker();
            }
        });
    }

    private void openAttachPicker() {
        // Passes the current list as JSON so the picker opens with it, along with the mail storage
        // path and editing flags; the selection returns through REQUEST_ATTACH and replaces
        // attachList, and a serialization failure only drops the preselection.
        final Intent attachIntent = IntentFactory.createIntent(true, IntentActions.FILE_ATTACH);
        if (attachList != null && attachList.size() > 0) {
            try {
                attachIntent.putExtra("exrta_file_list", JsonUtils.toJson(attachList));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        attachIntent.putExtra("data", FilePathSeq.MAIL.value());
        attachIntent.putExtra("extra_is_Editable", true);
        attachIntent.putExtra("extra_is_auto_view", true);
        attachIntent.putExtra("extra_menu_type", 1005);
        startActivityForResult(attachIntent, REQUEST_ATTACH);
    }

    private void initOptionGroup() {
        View optionGroup = findViewById(R.id.ll_option_group);

        // The option row stays hidden unless setup version check 326 passes; security mail is
        // added only when check 351 also passes, so the grid holds four or five options.
        if (sContext == null || !sContext.isSetUpVersionCheck(326)) {
            optionGroup.setVisibility(View.GONE);
            return;
        }
        optionGroup.setVisibility(View.VISIBLE);

        ImageView btn_reservation = (ImageView) findViewById(R.id.ll_reservation_label).findViewById(R.id.btn_wheelview_open);

        // The arrow opens the wheel in reservation mode when reservation is checked and in
        // security mode otherwise, and closes the wheel when it is open.
        btn_reservation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (reservationLayout.getVisibility() == View.GONE) {
                    boolean checked = optionAdapter.isChecked(R.id.mail_write_option_reservation);
                    openDateWheel(checked);
                } else {
                    closeDateWheel(4);
                    ((ImageView) v).setImageResource(R.drawable.btn_arrow_down_selector);
                }
            }
        });

        GridView optionGridView = (GridView) findViewById(R.id.gridview_options);
        optionGridView.setAdapter(optionAdapter);

        // Each option's id also becomes its row view's id, which OptionAdapter's click handler
        // switches on.
        optionAdapter.add(new OptionData(R.id.mail_write_option_receive_confirm, getString(R.string.mail_option_receive_confirm), R.drawable.btn_rece_confirm_selector));
        optionAdapter.add(new OptionData(R.id.mail_write_option_reservation, getString(R.string.mail_option_reservation), R.drawable.btn_reserve_selector));
        optionAdapter.add(new OptionData(R.id.mail_write_option_individual, getString(R.string.mail_option_individual), R.drawable.btn_eachsend_selector));
        optionAdapter.add(new OptionData(R.id.mail_write_option_important, getString(R.string.mail_option_important), R.drawable.btn_import_selector));

        if (sContext != null && sContext.isSetUpVersionCheck(351)) {
            optionAdapter.add(new OptionData(R.id.mail_write_option_security, getString(R.string.mail_option_security), R.drawable.btn_lock_selector));
        }

    }

    private void initReservationWheel(boolean bReservationOrSecurity) {
        // 예약/보안 전용 Wheel 추가
        reservationLayout = (LinearLayout) findViewById(R.id.ll_option_reservation_datewheelview);
        long lTurM = 0;

        // The initial wheel date is now plus 5 minutes for reservation or now plus 30 days for
        // security deletion; openDateWheel sets the actual date right after.
        if (bReservationOrSecurity)
            lTurM = DEFAULT_RESERVE_TIME;
        else
            lTurM = MAX_EXPIRE_TIME;

        dateWheel = (DateWheelViewMain) findViewById(R.id.ll_option_datewheelview);
        dateWheel.setDate(2, 1, System.currentTimeMillis() + lTurM, false);

        final View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
        final TextView tv_reservation_date = (TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_date);

        dateWheel.setDateWheelChangedListener(new DateWheelChangeListener() {

            @Override
            public void onDateChanged(long lCurTM) {

                // Changes are ignored while the wheel is hidden, so setCalendar calls made before
                // openDateWheel shows it don't trigger these checks.
                if (optionAdapter == null || reservationLayout.getVisibility() == View.GONE)
                    return;

                final long lCurrentTimeMillis = System.currentTimeMillis();
                final long lCurLong = lCurTM;
                // Gap between the picked time and now; a pick 2 minutes ahead gives 120000, below
                // the 180000 minimum, so the warning shows and its dismissal resets the time to
                // now plus 5 minutes.
                long lTurmMillis = lCurLong - lCurrentTimeMillis;

                boolean bReservation = optionAdapter.isChecked(R.id.mail_write_option_reservation);
                boolean bSecurity = optionAdapter.isChecked(R.id.mail_write_option_security);

                if (bReservation) {
                    mSecurityDeleteAlertMin = false;
                    mSecurityDeleteAlertMax = false;

                    if (MIN_CHECH_TIME > lTurmMillis) {
                        if (mReservationAlert)    //얼럿 중첩 방지
                            return;
                        mReservationAlert = true;
                        DialogHelper.showDialog(MailWriteNewActivity.this, null,
                                getString(R.string.msg_check_reservation_time), new DismissCallback() {

                                    @Override
                                    public void onDismiss() {
                                        final long lSetTime = lCurrentTimeMillis + DEFAULT_RESERVE_TIME;
                                        dateWheel.setCalendar(lSetTime);
                                        sendData.setReserveDate(lSetTime);
                                        mReservationAlert = false;
                                    }
                                }
                        );
                    } else {
                        // A valid pick is stored and, when the label is visible, shown in it.
                        sendData.setReserveDate(lCurLong);
                        if (ll_reservation_laeyout.getVisibility() == View.VISIBLE)
                            tv_reservation_date.setText(sendData.getReserveDate(getString(R.string.mail_receive_reserve_date)));
                    }

                } else if (bSecurity) {
                    mReservationAlert = false;

                    // A security deletion time must lie between 3 minutes and 30 days ahead; a
                    // pick 31 days out exceeds 2592000000 and is reset on dismissal to the change
                    // time plus 30 days.
                    if (MIN_CHECH_TIME > lTurmMillis) {
                        // One test covers both dialogs, so a too-early and a too-late warning
                        // never show together.
                        if ((mSecurityDeleteAlertMin || mSecurityDeleteAlertMax)) {
                            return;
                        }
                        mSecurityDeleteAlertMin = true;
                        DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_check_security_delete_reservation_mintime), new DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        final long lSetTime = lCurrentTimeMillis + DEFAULT_RESERVE_TIME;
                                        dateWheel.setCalendar(lSetTime);
                                        sendData.setExpirationDate(lSetTime);
                                        mSecurityDeleteAlertMin = false;
                                    }
                                }
                        );
                    } else if (lTurmMillis > MAX_EXPIRE_TIME) {
                        if (mSecurityDeleteAlertMin || mSecurityDeleteAlertMax) {
                            return;
                        }
                        mSecurityDeleteAlertMax = true;
                        DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_check_security_delete_reservation_maxtime), new DismissCallback() {
                                    @Override
                                    public void onDismiss() {
                                        final long lSetTime = lCurrentTimeMillis + MAX_EXPIRE_TIME;
                                        dateWheel.setCalendar(lSetTime);
                                        sendData.setExpirationDate(lSetTime);
                                        mSecurityDeleteAlertMax = false;
                                    }
                                }
                        );
                    } else {
                        sendData.setExpirationDate(lCurLong);
                        if (ll_reservation_laeyout.getVisibility() == View.VISIBLE)
                            tv_reservation_date.setText(sendData.getExpirationDate(getString(R.string.mail_receive_reserve_date)));
                    }
                }
            }
        });
    }

    /**
     * 수신확인
     */
    private void setReceiptConfirm(int viewId, boolean checked) {
        // A null adapter means the option row was never built, so the call is ignored; the P393
        // response also drives this with the server's receipt-confirm default.
        if (optionAdapter == null)
            return;

        optionAdapter.setChecked(viewId, checked);
        sendData.setReceiptYn(checked);
    }

    /**
     * 예약
     */
    private void setReservationOption(int viewId, boolean checked) {
        // Reservation and security mail exclude each other: turning reservation on first turns
        // security off, then opens the wheel in reservation mode, which sets the reserve date.
        // Turning it off resets the date to 0 and hides the wheel and label.
        if (optionAdapter == null)
            return;
        final View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
        final TextView tv_reservation_date = (TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_date);

        if (!checked) {
            optionAdapter.setChecked(R.id.mail_write_option_reservation, checked);
            sendData.setReserveDate(0);
            closeDateWheel(2);
            tv_reservation_date.setText("");
            toggleReservationLabel(false); //예약레이블 접기
        } else {
            if (optionAdapter.isChecked(R.id.mail_write_option_security))
                setSecurityOption(R.id.mail_write_option_security, false);

            optionAdapter.setChecked(R.id.mail_write_option_reservation, checked);
            openDateWheel(true);
            ((TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_label)).setText(getString(R.string.mail_option_reservation));
            tv_reservation_date.setText(sendData.getReserveDate(getString(R.string.mail_receive_reserve_date)));
        }
    }

    /**
     * 개별발송
     */
    private void setIndividualOption(int viewId, boolean checked) {
        // Individual send can always be turned off, but not on while security mail is checked;
        // then a notice shows and the option stays off.
        if (optionAdapter == null)
            return;

        if (!checked) {
            optionAdapter.setChecked(viewId, checked);
            sendData.setIndividualYn(checked);
        } else {
            if (optionAdapter.isChecked(R.id.mail_write_option_security)) {
                DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_security_mail_notice));
                return;
            }
            optionAdapter.setChecked(viewId, checked);
            sendData.setIndividualYn(checked);
        }
    }

    /**
     * 중요
     */
    private void setImportantOption(int viewId, boolean checked) {
        // The importance flag goes straight into sendData; no other option is affected.
        if (optionAdapter == null)
            return;

        optionAdapter.setChecked(viewId, checked);
        sendData.setImportantYn(checked);
    }

    /**
     * 보안메일
     */
    private void setSecurityOption(int viewId, boolean checked) {
        // Turning security on clears reservation and individual send, shows the security panel and
        // resets the delete flags; turning it off clears the password, flags and expiration date
        // and hides the wheel. Both paths then rebind the two delete buttons' selection and click
        // listeners from sendData.
        if (optionAdapter == null)
            return;

        optionAdapter.setChecked(viewId, checked);

        View security_extend_view = findViewById(R.id.ll_security_extend);
        final View security_extend_del_btn = security_extend_view.findViewById(R.id.btn_security_extend_reserve);
        final View security_extend_del_wheel_btn = security_extend_view.findViewById(R.id.ll_security_extend_reserve);
        final View security_extend_del_iimmediate_btn = security_extend_view.findViewById(R.id.btn_security_extend_reserve);
        final View security_extend_cb = security_extend_view.findViewById(R.id.btn_security_extend_reserve_direct);
        final View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
        final EditText et_securty_pass = (EditText) security_extend_view.findViewById(R.id.et_security_extend_password);

        if (checked) {
            if (optionAdapter.isChecked(R.id.mail_write_option_reservation)) // 예약메일
                setReservationOption(R.id.mail_write_option_reservation, false);

            if (optionAdapter.isChecked(R.id.mail_write_option_individual)) // 개별메일
                setIndividualOption(R.id.mail_write_option_individual, false);

            security_extend_view.setVisibility(View.VISIBLE);

            sendData.setSecurityYn(true);
            sendData.setBeDeleted(false);
            sendData.setImmediately(false);

            ((TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_label)).setText(getString(R.string.mail_security_extend_reserve));
            security_extend_del_wheel_btn.setVisibility(View.VISIBLE);
            security_extend_del_iimmediate_btn.setEnabled(true);
            security_extend_del_iimmediate_btn.setSelected(false);
            security_extend_cb.setEnabled(true);
            security_extend_cb.setSelected(false);

            // When the password field loses focus, the password is checked with the server through
            // P427 without a loader, provided that protocol and setup version 1348 are available.
            et_securty_pass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // 보안비밀번호 키패드 완료 액션 처리
                    if (!hasFocus) {
                        if (sContext.isProtocolUrl("P427") && sContext.isSetUpVersionCheck(1348)) {
                            EditText editText = (EditText) v;
                            if (editText.length() > 0) {
                                requestSecurityPassword(editText.getText().toString(), false);
                            }
                        }
                    }
                }
            });
        } else {
            security_extend_view.setVisibility(View.GONE);

            sendData.setSecurityYn(false);
            sendData.setSecuritymailpass(null);
            sendData.setSecuritymailpass_enc(null);
            sendData.setBeDeleted(false);
            sendData.setImmediately(false);
            sendData.setExpirationDate(0);
            et_securty_pass.setText("");
            closeDateWheel(3);
            security_extend_del_wheel_btn.setVisibility(View.GONE);
        }

        // The buttons mirror sendData, which both branches just reset, so both show unselected
        // here.
        security_extend_del_btn.setSelected(sendData.isBeDeleted());
        security_extend_cb.setSelected(sendData.isImmediately());

        // Toggles deletion at a date. On sets the expiration to now plus 30 days and opens the
        // wheel in security mode; off sets it to 0 and closes the wheel and label. Immediate
        // deletion is turned off in both cases, so the other button always shows unselected
        // afterwards.
        findViewById(R.id.btn_security_extend_reserve).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                findViewById(R.id.ll_security_extend_reserve).setVisibility(View.VISIBLE);
                View btn_security_extend_reserve_direct = findViewById(R.id.btn_security_extend_reserve_direct);
                boolean bChecked = v.isSelected();
                sendData.setBeDeleted(bChecked);
                if (bChecked) {
                    sendData.setImmediately(false);
                    btn_security_extend_reserve_direct.setEnabled(false);
                } else {
                    sendData.setImmediately(false);
                    btn_security_extend_reserve_direct.setEnabled(true);
                    final View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
                    final TextView tv_reservation_date = (TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_date);
                    tv_reservation_date.setText("");
                    toggleReservationLabel(false); //예약레이블 접기
                }

                boolean bSelected = sendData.isImmediately();
                btn_security_extend_reserve_direct.setSelected(bSelected);
                if (bSelected) {
                    sendData.setExpirationDate(0);
                } else if (bChecked) {
                    final long lCurrentTimeMillis = System.currentTimeMillis();
                    sendData.setExpirationDate(lCurrentTimeMillis + MAX_EXPIRE_TIME);
                } else {
                    sendData.setExpirationDate(0);
                }
                final long lExpireDatelong = sendData.getExpirationDateLong();
                if (lExpireDatelong > 0) {
                    openDateWheel(false);
                    final TextView tv_reservation_date = (TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_date);
                    tv_reservation_date.setText(sendData.getExpirationDate(getString(R.string.mail_receive_reserve_date)));
                } else {
                    closeDateWheel(0);
                }

            }
        });
        // Toggles deletion right after reading: on clears the expiration date, closes the wheel
        // and disables the date button; off only re-enables that button.
        findViewById(R.id.btn_security_extend_reserve_direct).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
                View btn_security_extend_reserve_direct = findViewById(R.id.btn_security_extend_reserve);
                if (v.isSelected()) {
                    sendData.setImmediately(true);
                    sendData.setExpirationDate(0);
                    closeDateWheel(1);
                    btn_security_extend_reserve_direct.setEnabled(false);

                    final View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
                    final TextView tv_reservation_date = (TextView) ll_reservation_laeyout.findViewById(R.id.tv_reservation_date);
                    tv_reservation_date.setText("");
                } else {
                    sendData.setImmediately(false);
                    btn_security_extend_reserve_direct.setEnabled(true);
                }
            }
        });
    }

    private void openDateWheel(boolean bReservationOrSecurity) {
        // Opens the shared date wheel; in reservation mode a call while it is open closes it
        // instead, and in security mode it does nothing then. A stored date at least 3 minutes
        // ahead is kept, otherwise the default is used, and the chosen time is written back to
        // sendData.
        AppLog.log(TAG, "onOpenDateWheel() bReservationOrSecurity:" + bReservationOrSecurity);
        if (bReservationOrSecurity == false) {
            if (reservationLayout != null && reservationLayout.getVisibility() == View.VISIBLE) {
                AppLog.log(TAG, "onOpenDateWheel() return 000 ");
                return;
            }
        }

        if (bReservationOrSecurity == true) {
            if (reservationLayout != null && reservationLayout.getVisibility() == View.VISIBLE) {
                AppLog.log(TAG, "onOpenDateWheel() onCloseDateWheel() return 111");
                closeDateWheel(4);
                return;
            }
        }

        if (m_bFistOpen == true) {
            initReservationWheel(bReservationOrSecurity);
            AppLog.log(TAG, "onOpenDateWheel() m_bFirstOpen True");
            m_bFistOpen = false;
        }
        // 키보드 숨김
        KeyboardUtils.setSoftInputVisible(getWindow(), false);

        if (bReservationOrSecurity) {
            /* 예약 */
            long lDateTime = sendData.getReserveDateLong();
            long lTurmMillis = lDateTime - System.currentTimeMillis();
            final long lSetTime;
            // An unset date of 0 also lands here, since its gap is far below the minimum; a
            // reserve date 1 minute ahead likewise becomes now plus 5 minutes.
            if (MIN_CHECH_TIME > lTurmMillis) {
                lSetTime = System.currentTimeMillis() + DEFAULT_RESERVE_TIME;
                lDateTime = lSetTime;
                AppLog.log(TAG, "onOpenDateWheel() MIN_CHECH_TIME > lTurmMillis");
            } else {
                lSetTime = lDateTime;
            }

            dateWheel.setCalendar(lSetTime);
            sendData.setReserveDate(lSetTime);
        } else {
            /* 보안 */
            long lDateTime = sendData.getExpirationDateLong();
            long lTurmMillis = lDateTime - System.currentTimeMillis();
            final long lSetTime;
            if (MIN_CHECH_TIME > lTurmMillis) {
                final long lCurrentTimeMillis = System.currentTimeMillis();
                lSetTime = lCurrentTimeMillis + MAX_EXPIRE_TIME;
                lDateTime = lSetTime;
                AppLog.log(TAG, "onOpenDateWheel() MIN_CHECH_TIME > lTurmMillis");
            } else {
                lSetTime = lDateTime;
            }

            dateWheel.setCalendar(lSetTime);
            sendData.setExpirationDate(lSetTime);
        }
        // Shown only after setCalendar, so the wheel's listener skips that programmatic change.
        reservationLayout.setVisibility(View.VISIBLE);
        reservationLayout.setFocusable(true);
        toggleReservationLabel(true); //예약레이블 펼치기
    }

    private void closeDateWheel(int nWhereFrom) {
        // Only hides the wheel; the reason code is logged and has no other effect, and the dates
        // in sendData stay as they are.
        AppLog.log(TAG, "onCloseDateWheel() nWhereFrom:" + nWhereFrom + " :: 0:보안-삭제예약false, 1:보안-'상대 열람후 즉시 삭제'On , 2:예약옵션취소, 3:보안옵션취소, 4:예약옵션달력만닫기");
        if (reservationLayout != null && reservationLayout.getVisibility() != View.GONE) {
            reservationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 예약레이블 펼치기/접기
     * @param open
     */
    private void toggleReservationLabel(boolean open) {
        // The label shows the chosen date, and the arrow icon points up while it is open.
        View ll_reservation_laeyout = findViewById(R.id.ll_reservation_label);
        ImageView btn_reservation = (ImageView) ll_reservation_laeyout.findViewById(R.id.btn_wheelview_open);
        if (open) {
            ll_reservation_laeyout.setVisibility(View.VISIBLE);
            btn_reservation.setImageResource(R.drawable.btn_arrow_up_selector);
        } else {
            ll_reservation_laeyout.setVisibility(View.GONE);
            btn_reservation.setImageResource(R.drawable.btn_arrow_down_selector);
        }
    }

    /**
     * 작성 모드에 따른 타이틀 설정
     */
    private void updateTitle() {
        // Reply and reply-all share one title.
        switch (writeMode) {
            case NEW:
                getTitleView().setTitleText(getString(R.string.mail_write));
                break;
            case REPLY:
            case REPLY_ALL:
                getTitleView().setTitleText(getString(R.string.mail_reply));
                break;
            case FORWORD:
                getTitleView().setTitleText(getString(R.string.mail_foward));
                break;
            case RESEND:
                getTitleView().setTitleText(getString(R.string.mail_resend));
                break;
        }
    }

    @Override
    public void onTitleButtonClick(int buttonId) {
        // Send button: when protocol P427 and setup version 1348 are available, security mail
        // needs its password validated by the server first, and the P427 success branch then
        // validates the form and sends. Otherwise, or for non-security mail, the form is validated
        // and sent directly.
        super.onTitleButtonClick(buttonId);

        switch (buttonId) {

            case CommonTitleView.TYPE_SEND:
                KeyboardUtils.setSoftInputVisible(getWindow(), false);

                // 매번 서버에 확인 후 버튼 처리
                if (sContext.isProtocolUrl("P427") && sContext.isSetUpVersionCheck(1348)) {
                    if (sendData.isSecurityYn()) {
                        EditText securityPassword = (EditText) findViewById(R.id.et_security_extend_password);
                        String password = securityPassword.getText().toString();
                        if (StringUtils.isNotEmpty(password)) {
                            requestSecurityPassword(password, true);
                        } else {
                            DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_security_input_password));
                        }
                    } else {
                        if (validateAndPrepare()) {
                            submitWithAttachments();
                        }
                    }
                } else {
                    if (validateAndPrepare()) {
                        submitWithAttachments();
                    }
                }
                break;
        }
    }

    private void submitWithAttachments() {
        // Splits the attachments and chooses a path: server files are forwarded first, with local
        // files parked in pendingAttachList for the P047 branch; local files alone go straight to
        // upload; with no files the mail is sent at once. Null entries are skipped.
        ArrayList<AttFileInfo> fileAttachList = new ArrayList<AttFileInfo>();
        // This local list shadows the field and holds only the server-side files.
        ArrayList<AttFileInfo> attachList = new ArrayList<AttFileInfo>();

        if (this.attachList != null) {

            for (AttFileInfo information : this.attachList) {
                if (information == null) {
                    continue;
                }
                if (information.isLocalFile()) {
                    fileAttachList.add(information);
                } else {
                    attachList.add(information);
                }
            }
        }
        this.sendData.setFwAttachList(attachList);
        if (!this.sendData.getFwAttachList().isEmpty()) {
            if (!fileAttachList.isEmpty()) {
                pendingAttachList = fileAttachList;
            }
            sendForwardAttachments();
        } else if (!fileAttachList.isEmpty()) {
            uploadAttachments(fileAttachList, null);
        } else {
            submitMail();
        }
    }

    /**
     * Set by finish, so the onPause that follows doesn't save a draft for a mail that was sent or
     * abandoned.
     */
    private boolean finished = false;

    private OrgSelectedPerson[] collectUniquePersons(List<OrgSelectedPerson> personList) {
        // Expands group entries into people and removes duplicates through a map. A person with an
        // email is keyed by email; an isComInfo entry adds all employees of its company and an
        // isBizInfo entry those matching its getBid, both keyed by employee id; an isPartInfo
        // entry adds employees matching its getPid across all user companies, keyed by email;
        // anything else is keyed by employee id. Result order follows the HashMap, not the input,
        // and a failed query only leaves that group out.
        Map<String, OrgSelectedPerson> targetMap = new HashMap<>();

        for (OrgSelectedPerson person : personList) {
            if (StringUtils.isNotEmpty(person.getEmail())) {
                targetMap.put(person.getEmail(), person);
            } else if (person.isComInfo()) {
                Cursor cursor = null;

                try {
                    String[] cids = new String[]{person.getCid()};
                    cursor = OrganizeHelper.getInstance(this).queryEmployees(cids, null, null, OrganizeHelper.ListMode.EMAIL);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson p = new OrgSelectedPerson(cursor);
                            targetMap.put(p.getEid(), p);
                        } while (cursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (person.isBizInfo()) {
                Cursor cursor = null;

                try {
                    String[] cids = new String[]{person.getCid()};
                    cursor = OrganizeHelper.getInstance(this).queryEmployees(cids, person.getBid(), null, OrganizeHelper.ListMode.EMAIL);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson p = new OrgSelectedPerson(cursor);
                            targetMap.put(p.getEid(), p);
                        } while (cursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else if (person.isPartInfo()) {
                Cursor cursor = null;

                try {
                    OrganizeHelper helper = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.EMAIL);
                    ArrayList<CompInfo> compList = BizboxNextApplication.getCompInfoList(sContext, this);
                    String[] cids = new String[compList.size()];
                    for (int i = 0; i < compList.size(); i++) {
                        cids[i] = compList.get(i).getCid();
                    }
                    cursor = helper.queryEmployees(cids, null, person.getPid(), OrganizeHelper.ListMode.EMAIL);

                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson p = new OrgSelectedPerson(cursor);

                            targetMap.put(p.getEmail(), p);
                        } while (cursor.moveToNext());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {

                    if (cursor != null) {
                        cursor.close();
                    }
                }
            } else {
                targetMap.put(person.getEid(), person);
            }
        }

        Collection<OrgSelectedPerson> resultCollection = targetMap.values();
        return resultCollection.toArray(new OrgSelectedPerson[0]);
    }

    /**
     * Checks the form and copies it into sendData, returning false after a dialog at the first
     * problem and true when sending may go on. Order: recipients, subject, body with the quoted
     * original, security rules, reservation time, upload limit.
     */
    private boolean validateAndPrepare() {
        //메일 전송시 alert 안 띄우기
        receiverView.setAlert(false);
        ccView.setAlert(false);
        bccView.setAlert(false);

        // Turns typed but unfinished text into tokens so it counts as a recipient.
        receiverView.performCompletion();
        ccView.performCompletion();
        bccView.performCompletion();

        //메일 전송시 alert 안 띄운 것 원복
        receiverView.setAlert(true);
        ccView.setAlert(true);
        bccView.setAlert(true);

        StringBuilder toBuilder = new StringBuilder();

        List<OrgSelectedPerson> toList = receiverView.getObjects();
        // At least one receiver is required; CC and BCC may be empty and then become empty
        // strings.
        if (toList.size() == 0) {
            DialogHelper.showDialog(this, null, getString(R.string.mail_message_check_address, getString(R.string.mail_reciver)));
            return false;
        }

        //중복 수신자 삭제
        OrgSelectedPerson[] toArray = collectUniquePersons(toList);

        for (OrgSelectedPerson person : toArray) {
            //수신자 리스트 추출을 email 주소만 빼는 로직
            String email = person.getEmail();
            // Any entry whose email lacks @ blocks sending, with the field named in the dialog;
            // valid entries join as Name<email>, separated by commas.
            if (email.indexOf("@") >= 0) {
                if (toBuilder.length() > 0) {
                    toBuilder.append(",");
                }
                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
            } else {
                DialogHelper.showDialog(this, null, getString(R.string.mail_message_check_address_miss, getString(R.string.mail_reciver)));
                return false;
            }

        }
        sendData.setTo(toBuilder.toString());

        toBuilder.setLength(0);

        List<OrgSelectedPerson> ccList = ccView.getObjects();
        //중복 수신자 삭제
        OrgSelectedPerson[] ccArray = collectUniquePersons(ccList);

        for (OrgSelectedPerson person : ccArray) {
            //수신자 리스트 추출을 email 주소만 빼는 로직
            String email = person.getEmail();
            if (email.indexOf("@") >= 0) {
                if (toBuilder.length() > 0) {
                    toBuilder.append(",");
                }
                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
            } else {
                DialogHelper.showDialog(this, null, getString(R.string.mail_message_check_address_miss, getString(R.string.mail_cc)));
                return false;
            }
        }
        sendData.setCc(toBuilder.toString());

        toBuilder.setLength(0);

        List<OrgSelectedPerson> bccList = bccView.getObjects();
        //중복 수신자 삭제
        OrgSelectedPerson[] bccArray = collectUniquePersons(bccList);

        for (OrgSelectedPerson person : bccArray) {
            //수신자 리스트 추출을 email 주소만 빼는 로직
            String email = person.getEmail();
            if (email.indexOf("@") >= 0) {
                if (toBuilder.length() > 0) {
                    toBuilder.append(",");
                }
                toBuilder.append(person.getName() + "<" + person.getEmail() + ">");
            } else {
                DialogHelper.showDialog(this, null, getString(R.string.mail_message_check_address_miss, getString(R.string.mail_bcc)));
                return false;
            }
        }
        sendData.setBcc(toBuilder.toString());

        String subjectText = getSubjectText();
        if (subjectText == null || subjectText.length() == 0) {
            DialogHelper.showDialog(this, null, getString(R.string.mail_message_check_subject_miss));
            return false;
        }
        sendData.setSubject(subjectText);

        String contentText = getContentText();
        // Non-blank text gets a newline, plain text is entity-encoded so markup typed by the user
        // shows as text, and the result is trimmed before the signature is added.
        if (!StringUtils.isBlank(contentText)) {
            contentText = contentText + "\n";
        }
        if (!StringUtils.isHtml(contentText)) {
            contentText = HtmlUtils.encodeHtmlEntities(contentText);
        }
        // 앞뒤 공백 제거
        if (!StringUtils.isBlank(contentText)) {
            contentText = contentText.trim();
        }
        // 재전송이 아닌 경우만 서명 추가
        if (writeMode != WriteMode.RESEND && StringUtils.isNotEmpty(serverFooter))
            contentText += serverFooter;
        sendData.setContent(contentText);

        // Replies, forwards and resends append the original body; all but resend put a header
        // block in front: a separator of 40 = characters, then sender, receiver, CC when present,
        // date and subject.
        if (writeMode != WriteMode.NEW) {
            String subContent = "";

            if (mailDetail != null && mailDetail.getDecodeMime() != null && mailDetail.getMime() != null && mailDetail.getMime().getBody() != null) {

                String mailInfo = "";
                if (writeMode != WriteMode.RESEND) {
                    StringBuffer temp = new StringBuffer();
                    temp.append("\n\n");
                    for (int i = 0; i < 40; i++) {
                        temp.append("=");
                    }
                    temp.append("\n");
                    temp.append(getString(R.string.mail_sender));
                    temp.append(" : ");
                    temp.append(mailDetail.getDecodeMime().getFrom());
                    temp.append("\n");

                    // A missing receiver is filled with the user's own name and address, and a
                    // missing date with the current time in the localized format; both are written
                    // back into mailDetail.
                    if (mailDetail.getDecodeMime().getTo() == null) {
                        String to = sContext.getEmpName() + " <" + MainDataHelper.getCurrentCompany().getEmailAddr() + "@" + MainDataHelper.getCurrentCompany().getEmailDomain() + ">";
                        mailDetail.getDecodeMime().setTo(to);
                    }
                    temp.append(getString(R.string.mail_reciver));
                    temp.append(" : ");
                    temp.append(mailDetail.getDecodeMime().getTo());
                    temp.append("\n");

                    if (mailDetail.getDecodeMime().getDate() == null) {
                        SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.mail_foward_date));
                        mailDetail.getDecodeMime().setDate(dateFormat.format(new Date()));
                    }

                    String cc = mailDetail.getDecodeMime().getCc();
                    if (cc != null && cc.length() > 0) {
                        temp.append(getString(R.string.mail_cc));
                        temp.append(" : ");
                        temp.append(cc);
                        temp.append("\n");
                    }

                    temp.append(getString(R.string.mail_senddate));
                    temp.append(" : ");
                    temp.append(mailDetail.getDecodeMime().getDate());
                    temp.append("\n");

                    temp.append("\n");
                    temp.append(getString(R.string.mail_subject));
                    temp.append(" : ");
                    temp.append(mailDetail.getDecodeMime().getSubject());
                    temp.append("\n");
                    temp.append("\n");
                    temp.append("\n");
                    mailInfo = temp.toString();
                }


                // The header is entity-encoded, while the original HTML or plain body is appended
                // as it is.
                subContent = HtmlUtils.encodeHtmlEntities(mailInfo);

                if (mailDetail.getMime().getBody().getHtml() != null) {
                    subContent = subContent + mailDetail.getMime().getBody().getHtml();
                } else if (mailDetail.getMime().getBody().getPlain() != null) {
                    subContent = subContent + mailDetail.getMime().getBody().getPlain();
                }
            }
            sendData.setContent(contentText + subContent);
        }
        AppLog.log(TAG, "보안메일 여부 : " + sendData.isSecurityYn());

        // Security mail drops reservation and individual send. With P427 and version 1348 the
        // password was validated and stored earlier; otherwise the field's raw text is set as the
        // password, and an empty field stops sending.
        if (sendData.isSecurityYn()) {
            sendData.setReserveDate(0); //보안과 예약은 동시적용 불가

            sendData.setIndividualYn(false); //보안인 경우 개별발송 해제처리
            if (!sContext.isProtocolUrl("P427") || !sContext.isSetUpVersionCheck(1348)) {
                EditText securityPassword = (EditText) findViewById(R.id.et_security_extend_password);
                String password = securityPassword.getText().toString();

                if (StringUtils.isNotEmpty(password)) {
                    sendData.setSecuritymailpass(password);
                    sendData.setSecuritymailpass_enc(null);
                } else {
                    DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_security_input_password));
                    return false;
                }
            }
            AppLog.log(TAG, "보안메일 삭제 여부 : " + sendData.isBeDeleted());
            // A dated deletion must be 3 minutes to 30 days ahead; a time 10 minutes ahead gives a
            // gap of 600000, inside both bounds, so sending goes on. An unset time of 0 stops
            // without a dialog.
            if (sendData.isBeDeleted()) {
                AppLog.log(TAG, "보안메일 즉시삭제 여부 : " + sendData.isImmediately());
                if (sendData.isImmediately()) {
                    sendData.setExpirationDate(0);
                } else { // 삭제 시간 체크 - MAX_EXPIRE_TIME 보다 클 경우 메일 전송 불가
                    long lDateTime = sendData.getExpirationDateLong();
                    long lCurrentTimeMillis = lDateTime - System.currentTimeMillis();

                    AppLog.log(TAG, "보안메일 삭제 설정시간 : " + lDateTime + " (" + DateFormat.format("yyyy.MM.dd kk:mm:ss", lDateTime).toString() + ")");
                    AppLog.log(TAG, "보안메일 삭제 설정시간 Trum : " + lCurrentTimeMillis);

                    if (lDateTime == 0) {
                        return false;
                    } else if (MIN_CHECH_TIME > lCurrentTimeMillis) {// 3분 체크
                        DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_check_security_delete_reservation_mintime), (DismissCallback) null);
                        return false;
                    } else if (lCurrentTimeMillis > MAX_EXPIRE_TIME) {
                        DialogHelper.showDialog(MailWriteNewActivity.this, null, getString(R.string.mail_check_security_delete_reservation_maxtime), (DismissCallback) null);
                        return false;
                    }
                }
            }
        }

        if (sendData.isReserveDate() && MIN_CHECH_TIME > (sendData.getReserveDateLong() - System.currentTimeMillis())) {// 예약일인 경우 MIN_CHECH_TIME 보다 작으면 전송불가 3분이상
            DialogHelper.showDialog(this, null, getString(R.string.msg_check_reservation_time));
            return false;
        }

        if (attachList != null && !attachList.isEmpty()) {
            BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
            // When the attachments break an upload limit, the attachment picker is reopened and sending
            // stops, so the user can adjust the list.
            if (app.isFileUploadLimitExceeded(this, FilePathSeq.MAIL.value(), attachList, true)) {
                openAttachPicker();
                return false;
            }
        }
        return true;
    }

    /**
     * Receives the upload events; the callbacks that act on the result post to the main thread,
     * and a failure flag set by onError stops the send that onUploadComplete would post.
     */
    private UploadListener uploadListener = new UploadListener() {

        // Cleared at each upload start, so a failure from an earlier attempt doesn't block a
        // retry.
        boolean uploadFailed = false;

        @Override
        public void onUploadStart(MultiPartUploader multiPartUploader, UploadFileInfo currentFile) {
            uploadFailed = false;
        }

        @Override
        public void onFileAdded(UploadFileInfo info) {

        }

        @Override
        public void onFileComplete(UploadFileInfo currentInfo) {

        }

        @Override
        public void onFileFailed(UploadFileInfo currentInfo) {

        }

        @Override
        public void onFileCancelled(UploadFileInfo currentInfo) {

        }

        @Override
        public void onUploadComplete(MultiPartUploader multiPartUploader, UploadFileInfo currentInfo) {

            UploadResponse response = currentInfo.getMultipartResponseMessage();
            // The server's file id for the uploaded batch goes into sendData before the mail
            // request is built.
            sendData.setFileId(response.getFileId());

            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (!uploadFailed)
                        submitMail();
                }
            });
        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onError(MultiPartUploader multiPartUploader, final UploadException exception) {
            uploadFailed = true;
            uiHandler.post(new Runnable() {

                @Override
                public void run() {
                    // After a failure the attachment id is blanked before the error dialog shows.
                    sendData.setAttachUid("");
                    reset(false);
                    UploadException.showErrorDialog(MailWriteNewActivity.this, exception);
                }
            });
        }
    };

    /**
     * Uploads local files and then sends the mail from onUploadComplete. Given a fileId from a
     * forward, every file is uploaded under that id. Otherwise the first file id found among the
     * files is reused, and every file is added.
     */
    private void uploadAttachments(List<AttFileInfo> localList, String fileId) {
        showProgressIfActive(this);
        List<File> files = new ArrayList<File>();
        if (fileId != null) {
            for (AttFileInfo file : localList) {
                File fileData = file.getFileData(this);
                files.add(fileData);
            }
        } else if (localList != null) {
            fileId = "";
            for (AttFileInfo localFile : localList) {
                if (StringUtils.isEmpty(fileId)) {
                    fileId = localFile.getFileId();
                }
                files.add(localFile.getFileData(this));
            }
        } else {
            fileId = "";
        }
        sendData.setFileNameList("");
        String emailId = MainDataHelper.getCurrentCompany().getEmailAddr();
        String emailDomains = MainDataHelper.getCurrentCompany().getEmailDomain();

        // The upload needs both parts of the user's mail account; a missing part throws instead of
        // starting.
        if (emailId == null || emailDomains == null) {
            throw new NullPointerException("Email Address is null !!");
        }

        uploader = new MultiPartUploader(sContext, FilePathSeq.MAIL, fileId, emailId, emailDomains);
        uploader.setUploadListener(uploadListener);
        // Files go to the URL built for protocol P017, and the result arrives in uploadListener.
        String buildProtocolUrl = BizboxNextApplication.buildProtocolUrl(MailWriteNewActivity.this, "P017");
        uploader.uploadFiles(buildProtocolUrl, files);
    }

    private void sendForwardAttachments() {

        // Copies server-side attachments into mail storage; the source storage is read from the
        // first file only, defaulting to mail, so every forwarded file is treated as coming from
        // that place.
        String emailId = MainDataHelper.getCurrentCompany().getEmailAddr();
        String emailDomains = MainDataHelper.getCurrentCompany().getEmailDomain();

        if (emailId == null || emailDomains == null) {
            throw new NullPointerException("Email Address is null !!");
        }

        FilePathSeq dest = FilePathSeq.MAIL;
        FilePathSeq src = FilePathSeq.MAIL;
        AttFileInfo firstFile = sendData.getFwAttachList().get(0);
        if (StringUtils.isNotEmpty(firstFile.getFilePathSeq())) {
            src = FilePathSeq.stringToFilePathSeq(firstFile.getFilePathSeq());
        }

        ForwardFileRequest request = new ForwardFileRequest(this, sContext,
                src, dest, sendData.getFwAttachList(),
                emailId, emailDomains);
        sendUniqueRequest(request);

    }

    private void submitMail() {
        // A reserved mail uses MailSendRequest, whose success is handled on the P348 branch; any
        // other mail uses MailSendRequest2.
        if (sendData == null) {
            return;
        }

        if (sendData.isReserveDate()) {
            sendUniqueRequest(new MailSendRequest(sContext, sendData));

        } else {
            sendUniqueRequest(new MailSendRequest2(sContext, sendData));
        }
    }

    private void requestMailAccount() {
        // Chosen in initFields when protocol P393 is unavailable but P361 is.
        sendUniqueRequest(new EmailAddressRequest(sContext, MainDataHelper.getCurrentCompany().getEmailDomain(), MainDataHelper.getCurrentCompany().getEmailAddr()));
    }

    private void requestMailOptions() {
        // Chosen in initFields when protocol P393 is available.
        sendUniqueRequest(new EmailDomainRequest(sContext, MainDataHelper.getCurrentCompany().getEmailDomain(), MainDataHelper.getCurrentCompany().getEmailAddr()));
    }

    private void requestSecurityPassword(String password, boolean showLoader) {
        // showLoader is true from the send button and false from the password field's focus
        // change.
        sendUniqueRequest(new MailPasswordRequest(sContext, password, showLoader));
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Password check errors reset the screen state and show the server message; other failures
        // use the shared error display.
        if ("P427".equals(request.getPid())) {
            reset(false);
            String errorCode = response.getResultCode();
            String errorMessage = response.getResultMessage();
            Exception exception = response.getException();

            DialogHelper.showError(this, errorMessage);
        } else {
            super.showRequestError(request, response, this);
        }
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        // P047 carries the file id for forwarded attachments; parked local files are then uploaded
        // under that same id, otherwise the mail is sent.
        if ("P047".equals(request.getPid())) {
            FileIdResponse idResponse = (FileIdResponse) response;

            sendData.setFileId(idResponse.getFileId());
            sendData.setFileNameList("");

            if (pendingAttachList != null && !pendingAttachList.isEmpty()) {
                uploadAttachments(pendingAttachList, idResponse.getFileId());
            } else {
                // 포워드인 경우 최종 메일 보내기 바로 submit
                submitMail();
            }

        } else if ("P219".equals(request.getPid())) {
            // Sent: the draft cache is cleared and the result tells the caller this was not a
            // reservation.
            reset(true);
            clearTemporaryMail(this);

            DialogHelper.showDialog(this, null, getString(R.string.mail_send), new DismissCallback() {
                @Override
                public void onDismiss() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extra_is_reservation", false);
                    setResult(Activity.RESULT_OK, resultIntent);
                    clearTemporaryMail(MailWriteNewActivity.this);
                    finish();
                }
            });

        } else if ("P348".equals(request.getPid())) {
            // Reserved: the dialog shows the reserve time taken from the request's own data, and
            // the result marks it as a reservation.
            reset(true);

            DialogHelper.showDialog(this, null, getString(R.string.mail_reservation_time, ((MailSendRequest) request).getMailSendData().getReserveDate("yyyy-MM-dd kk:mm")), new DismissCallback() {
                @Override
                public void onDismiss() {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("extra_is_reservation", true);
                    setResult(Activity.RESULT_OK, resultIntent);
                    finish();
                }
            });

        } else if ("P361".equals(request.getPid())) {
            // Sender-list responses rebuild the sender row; P393 also supplies the signature and
            // the receipt-confirm default.
            reset(true);
            MailSenderListResponse mailSenderResponse = (MailSenderListResponse) response;
            initSenderField(mailSenderResponse.getSenderEmails());
        } else if ("P393".equals(request.getPid())) {
            reset(true);
            MailSenderInfoResponse infoResponse = (MailSenderInfoResponse) response;
            initSenderField(infoResponse.getSenderEmails());
            serverFooter = infoResponse.getSignature();

            setReceiptConfirm(R.id.mail_write_option_receive_confirm, infoResponse.isReceiveConfirm());

        } else if ("P427".equals(request.getPid())) {
            reset(true);
            MailPasswordRequest mailRequest = (MailPasswordRequest) request;
            MailValidationResponse dataResponse = (MailValidationResponse) response;
            boolean isValid = dataResponse.isValid();
            // When valid and the request's getRemember is true, the password is kept only in the
            // encrypted field and the validate-and-send flow runs.
            if (isValid) {
                if (mailRequest.getRemember()) {
                    if (sendData.isSecurityYn()) {
                        sendData.setSecuritymailpass(null);
                        sendData.setSecuritymailpass_enc(mailRequest.getPassword());
                    }

                    if (validateAndPrepare()) {
                        submitWithAttachments();
                    }
                }
            } else {
                // Invalid: the server's messages are shown one per line; an empty list shows
                // nothing.
                List<String> msgList = dataResponse.getMailValidMsg();
                if (msgList.isEmpty()) {
                    return;
                } else {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < msgList.size(); i++) {
                        buffer.append(msgList.get(i));
                        if (msgList.size() - 1 > i) {
                            buffer.append("\n");
                        }
                    }
                    if (buffer.length() > 0) {
                        DialogHelper.showError(this, buffer.toString());
                    }
                }

            }
        }
    }


    /**
     * One option cell: its id, label and icon. The id serves both as the row view's id and as the
     * key in OptionAdapter's checked map.
     */
    private class OptionData {
        private int viewId;
        private String name;
        private int iconResId;

        private OptionData(int viewId, String name, int iconResId) {
            setViewId(viewId);
            setName(name);
            setIconResId(iconResId);
        }

        /**
         * @return the viewId
         */
        public int getViewId() {
            return viewId;
        }

        /**
         * @param viewId the viewId to set
         */
        public void setViewId(int viewId) {
            this.viewId = viewId;
        }

        /**
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * @param name the name to set
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * @return the iconResId
         */
        public int getIconResId() {
            return iconResId;
        }

        /**
         * @param iconResId the iconResId to set
         */
        public void setIconResId(int iconResId) {
            this.iconResId = iconResId;
        }
    }

    class OptionAdapter extends BaseListAdapter<OptionData> {

        /**
         * Checked state per option id; ids never set count as unchecked.
         */
        private HashMap<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();

        public OptionAdapter(Context context, int resId, List<OptionData> items) {
            super(context, resId, items);
        }

        @Override
        public void bindView(final int pos, final OptionData item, View view, ViewGroup root) {
            final int viewId = item.getViewId();
            // Setting the row's id to the option id lets the click handler identify the option
            // from the clicked view.
            view.setId(viewId);

            ImageView iv_icon = (ImageView) view.findViewById(R.id.iv_option_icon);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_option_name);

            iv_icon.setImageResource(item.getIconResId());
            tv_name.setText(item.getName());

            boolean checked = checkedStates.containsKey(viewId) ? checkedStates.get(viewId) : false;
            iv_icon.setSelected(checked);

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int viewId = v.getId();
                    boolean beforeCheckedState = isChecked(viewId);
                    // The new state is handed to the option's setter, which may refuse it, as
                    // individual send does while security is on, or change other options as well.
                    boolean afterCheckedState = !beforeCheckedState;

                    switch (viewId) {
                        case R.id.mail_write_option_receive_confirm:
                            setReceiptConfirm(viewId, afterCheckedState);
                            break;
                        case R.id.mail_write_option_reservation:
                            setReservationOption(viewId, afterCheckedState);
                            break;
                        case R.id.mail_write_option_individual:
                            setIndividualOption(viewId, afterCheckedState);
                            break;

                        case R.id.mail_write_option_important:
                            setImportantOption(viewId, afterCheckedState);
                            break;

                        case R.id.mail_write_option_security:
                            setSecurityOption(viewId, afterCheckedState);
                            break;
                    }

                }
            });
        }

        public void setChecked(View view, boolean checked) {
            if (view == null)
                return;
            setChecked(view.getId(), checked);
        }

        public void setChecked(int viewId, boolean checked) {
            checkedStates.put(viewId, checked);
            // Refreshes the grid so the icons' selection states are rebound from the map.
            notifyDataSetChanged();
        }

        public boolean isChecked(View view) {
            if (view == null)
                return false;
            int viewId = view.getId();
            return isChecked(viewId);
        }

        public boolean isChecked(int viewId) {
            return checkedStates.containsKey(viewId) ? checkedStates.get(viewId) : false;
        }
    }

    class MailWebViewClient extends WebViewClient {

        private Context context;

        public MailWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Every link in the original mail opens through LinkUtils; returning true keeps the
            // WebView from loading it.
            LinkUtils.openLink(MailWriteNewActivity.this, url);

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

            // Load errors show their description and failing URL in a dialog.
            DialogHelper.showDialog(MailWriteNewActivity.this, null, description + "\n->" + failingUrl, context.getString(R.string.ok),
                    R.drawable.btn_icon_cfm, new DismissCallback() {

                        @Override
                        public void onDismiss() {

                        }
                    });

        }

    }

    class MailWebChromeClient extends WebChromeClient {

        @SuppressWarnings("unused")
        private Context context;

        public MailWebChromeClient(Context context) {

            this.context = context;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

            // Script alerts appear as an app dialog, and returning true keeps the WebView from
            // showing its own; initOriginalContent disables JavaScript.
            DialogHelper.showDialog(MailWriteNewActivity.this, null, message, new DismissCallback() {
                @Override
                public void onDismiss() {
                }
            });

            return true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed picker changes nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_RECEIVER:
                applyRecipientResult(receiverView, data);
                break;
            case REQUEST_CC:
                applyRecipientResult(ccView, data);
                break;
            case REQUEST_BCC:
                applyRecipientResult(bccView, data);
                break;
            case REQUEST_ATTACH:
                // The attachment result replaces the whole list: each bundle value is JSON for one
                // file, parsed into AttFileInfo, and entries that fail to parse are skipped.
                Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
                if (attachList == null) {
                    attachList = new ArrayList<>();
                } else {
                    attachList.clear();
                }
                AttFileInfo attach;
                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        if (key == null) {
                            continue;
                        }
                        try {
                            attach = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            attach = null;
                        }
                        if (attach == null) {
                            continue;
                        }
                        attachList.add(attach);
                    }
                }
                updateAttachView();
                break;

            case REQUEST_SENDER:
                // The chosen sender updates both the label and the From address.
                String sender = data.getStringExtra("data");
                ((TextView) findViewById(R.id.tv_sender)).setText(sender);
                sendData.setFrom(sender);
                break;
        }
    }

    private void applyRecipientResult(ContactsCompletionView parent, Intent intent) {
        // Replaces the field's tokens with the picker's list, since pickers receive the current
        // selection and return the full new one; a null or empty result leaves the field empty.
        List<OrgSelectedPerson> newPersonList = intent.getParcelableArrayListExtra("select_recipient_info");

        List<OrgSelectedPerson> oldPersonList = parent.getObjects();
        if (oldPersonList != null && !oldPersonList.isEmpty()) {
            for (OrgSelectedPerson oldPerson : oldPersonList) {
                parent.removeObject(oldPerson);
            }
        }

        if (newPersonList != null && !newPersonList.isEmpty()) {
            parent.addObjects(newPersonList);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // No draft is saved once finish has run, or before permission was granted, since the
        // fields don't exist until then.
        if (finished) {
            return;
        }

        if (!permissionGranted) {
            return;
        }

        saveTemporaryMail(this, getSubjectText(), getContentText(), receiverView, ccView, bccView);

    }

    @Override
    public void onBackPressed() {
        // super finishes the screen, so the following onPause skips saving; clearing here discards
        // any draft that earlier pauses stored.
        super.onBackPressed();
        clearTemporaryMail(this);
    }

    @Override
    public void finish() {
        finished = true;
        super.finish();
    }

    /**
     * 현재 작성한 이메일 제목 문자열.
     *
     * @return 이메일 제목 문자열.
     */
    private String getSubjectText() {
        return ((EditText) findViewById(R.id.et_subject)).getText().toString();
    }

    /**
     * 현재 작성한 이메일 본문 문자열.
     *
     * @return 이메일 본문 문자열.
     */
    private String getContentText() {
        return ((EditText) findViewById(R.id.messageContent)).getText().toString();
    }

    public static void clearTemporaryMail(Context context) {
        // Removes the single draft entry stored under the mail menu's name.
        TemporaryContentCache cache = TemporaryContentCache.getInstance(context);
        cache.deleteContent(MenuType.MAIL.name(), TEMP_KEY_WRITE);
    }

    /**
     * 입력히고 있던 메일을 기기에 저장합니다.(내용, 제목, 수신자)
     * 모두 비어 있으면 저장된 내용을 지웁니다.
     */
    public static void saveTemporaryMail(Context context, String subject, String contents,
                                         ContactsCompletionView toPersonListView, ContactsCompletionView ccPersonListView,
                                         ContactsCompletionView bccPersonListView) {
        // isNull stays true only when the subject, body and all three recipient fields are empty;
        // then the stored draft is deleted instead of saved.
        boolean isNull = !StringUtils.isNotEmpty(subject);
        isNull = StringUtils.isNotEmpty(contents) ? false : isNull;
        isNull = (toPersonListView != null && toPersonListView.getObjects() != null && !toPersonListView.getObjects().isEmpty()) ? false : isNull;
        isNull = (ccPersonListView != null && ccPersonListView.getObjects() != null && !ccPersonListView.getObjects().isEmpty()) ? false : isNull;
        isNull = (bccPersonListView != null && bccPersonListView.getObjects() != null && !bccPersonListView.getObjects().isEmpty()) ? false : isNull;
        if (isNull) {
            clearTemporaryMail(context);
            return;
        }

        // The draft is one JSON map: title and content always, each recipient list only when it is
        // non-empty.
        Map<String, Object> writeValues = new HashMap<String, Object>();
        writeValues.put(TEMP_KEY_TITLE, subject);
        writeValues.put(TEMP_KEY_CONTENT, contents);

        if (toPersonListView != null) {
            List<OrgSelectedPerson> toPersonList = toPersonListView.getObjects();
            if (!toPersonList.isEmpty()) {
                writeValues.put(TEMP_KEY_TO, toPersonList);
            }
        }
        if (ccPersonListView != null) {
            List<OrgSelectedPerson> toPersonList = ccPersonListView.getObjects();
            if (!toPersonList.isEmpty()) {
                writeValues.put(TEMP_KEY_CC, toPersonList);
            }
        }
        if (bccPersonListView != null) {
            List<OrgSelectedPerson> bccPersonList = bccPersonListView.getObjects();
            if (!bccPersonList.isEmpty()) {
                writeValues.put(TEMP_KEY_BCC, bccPersonList);
            }
        }

        String adapterString = null;
        try {
            adapterString = JsonUtils.toJson(writeValues);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A serialization failure leaves the previously stored draft in place.
        if (adapterString == null)
            return;

        TemporaryContentCache cache = TemporaryContentCache.getInstance(context);
        cache.saveContent(MenuType.MAIL.name(), TEMP_KEY_WRITE, adapterString);
    }

    /**
     * 입력히고 있던 메일을 기기에서 불러옵니다.
     */
    public static void restoreTemporaryMail(Context context, MailSendData sendData) {
        // Reads the saved map back into sendData; only non-empty values overwrite fields, and a
        // missing or unreadable draft deletes the cache entry.
        if (sendData == null)
            return;

        TemporaryContentCache cache = TemporaryContentCache.getInstance(context);

        String adapterString = cache.getContentText(MenuType.MAIL.name(), MailWriteNewActivity.TEMP_KEY_WRITE);
        Map<String, Object> writeValues = null;
        if (adapterString != null && adapterString.length() > 0) {
            try {
                writeValues = JsonUtils.fromJson(adapterString, new TypeReference<Map<String, Object>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (writeValues == null || writeValues.isEmpty()) {
            clearTemporaryMail(context);
            return;
        }

        String title = (String) writeValues.get(MailWriteNewActivity.TEMP_KEY_TITLE);
        if (StringUtils.isNotEmpty(title)) {
            sendData.setSubject(title);
        }

        String content = (String) writeValues.get(MailWriteNewActivity.TEMP_KEY_CONTENT);
        if (StringUtils.isNotEmpty(content)) {
            sendData.setContent(content);
        }

        List<OrgSelectedPerson> toPersonList = (List<OrgSelectedPerson>) writeValues.get(MailWriteNewActivity.TEMP_KEY_TO);
        if (toPersonList != null && !toPersonList.isEmpty()) {
            sendData.setToPersonListForTemporary(toPersonList);
        }
        List<OrgSelectedPerson> ccPersonList = (List<OrgSelectedPerson>) writeValues.get(MailWriteNewActivity.TEMP_KEY_CC);
        if (ccPersonList != null && !ccPersonList.isEmpty()) {
            sendData.setCcPersonListForTemporary(ccPersonList);
        }
        List<OrgSelectedPerson> bccPersonList = (List<OrgSelectedPerson>) writeValues.get(MailWriteNewActivity.TEMP_KEY_BCC);
        if (bccPersonList != null && !bccPersonList.isEmpty()) {
            sendData.setBccPersonListForTemporary(bccPersonList);
        }
    }

    public static String[] parseEmailList(String emails) {
        String strToken;
        StringTokenizer strTokenizer = new StringTokenizer(emails, ",");
        StringBuffer strBuff = null;
        List<String> emailList = new ArrayList<String>();
        while (strTokenizer.hasMoreTokens())
        {
            strToken = strTokenizer.nextToken();

            AppLog.debug(TAG, "getEmailList() ,-> token adress : " + strToken);

            strBuff = new StringBuffer();
            strBuff.append(strToken);
            boolean isEmail = true;
            // 이름에 ','가 포함된 경우 '@'가 나올 때까지 다음 토큰을 이어붙임
            while (strBuff.indexOf("@") < 0) {
                AppLog.debug(TAG, "getEmailList() NOT EMAIL adress : " + strToken);
                if (strTokenizer.hasMoreTokens() == false) {
                    isEmail = false;
                    break;
                }
                strBuff.append(strTokenizer.nextToken());
            }
            AppLog.debug(TAG, "getEmailList() Email Token result = " + strBuff.toString() + " emailType = "
                    + isEmail);
            if (isEmail) {
                emailList.add(strBuff.toString());
            }
        }
        return emailList.toArray(new String[emailList.size()]);
    }

    /**
     * Mode chosen from the intent action; it drives the title, the initial focus, quoting of the
     * original and whether the signature is added.
     */
    private enum WriteMode {
        NEW,
        RESEND,
        REPLY,
        REPLY_ALL,
        FORWORD
    }
}
