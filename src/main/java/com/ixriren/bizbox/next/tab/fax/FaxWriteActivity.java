/*
 * Composes and sends a fax. Intent extras carry JSON for the sender's fax number and agent details
 * (NoList), any preselected attachments, and optionally an earlier send record (FaxSendList).
 * initData builds one FaxSendData graph holding the fax, sender, cover, recipient and file
 * entries. initViews binds edit fields whose TextWatchers write back into those cached objects.
 * Recipient and attachment pickers return through onActivityResult, which refreshes the screen.
 * The title send button validates the input, copies the attachments into the cache under random
 * names, zips them and uploads everything with MultiPartUploader. The shared uploadState field
 * stops the editing handlers from running while an upload is in flight.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.fax.data.FaxData;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxCoverInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxFileInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxSendData;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxSendInfo;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FaxWriteActivity extends BaseContentActivity {

    /**
     * Request codes tell the attachment picker result apart from the recipient picker result in
     * onActivityResult.
     */
    private static final int REQUEST_ATTACH_FILE = 10;
    private static final int REQUEST_RECV_NUM = 11;
    /**
     * Machine format for a reserved send time: 14 digits made of a four-digit year, then month,
     * day, 24-hour hour, minute and second.
     */
    private final String dateFormatPattern = "yyyyMMddHHmmss";
    private NoList noList;
    private FaxSendList faxSendList;
    private ArrayList<AttFileInfo> attachFiles;
    private FaxSendData faxSendData;
    private FaxInfo faxInfo;
    private FaxSendInfo faxSendInfo;
    private FaxCoverInfo faxCoverInfo;
    private List<FaxRecvInfo> faxRecvInfoList;
    private List<FaxFileInfo> faxFileInfoList;
    private static final int STATE_IDLE = 0;
    private static final int STATE_UPLOADING = 1;
    private static final int STATE_FAILED = 2;
    /**
     * Shared by the click handlers, sendFax and the upload callbacks. Only STATE_UPLOADING blocks
     * actions, so after STATE_FAILED the user can still edit and resend.
     */
    private int uploadState = STATE_IDLE;
    /**
     * Used both as the buffered input size and as the copy array length in zipFiles, so each read
     * fills at most one array.
     */
    private int bufferSize = 8192;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 세션 유효 체크
        if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {return;};

        // Reached only when the session check passed; otherwise onCreate returns before any layout
        // or data is set up.
        setContentView(R.layout.activity_fax_write);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_write));

        // Must run before initViews, because the views read faxInfo, faxSendInfo and faxCoverInfo,
        // which the init methods create.
        initData();

        initViews();
    }

    private void initData() {
        // One try block covers all three extras. If an earlier extra fails to parse, the later
        // ones are skipped and stay null. The null checks below restore empty defaults, while
        // faxSendList stays null and the screen is treated as a new fax.
        try {
            Intent intent = getIntent();
            if (intent.hasExtra("data") == true) {
                noList = JsonUtils.fromJson(intent.getStringExtra("data"), NoList.class);
            } else {
                noList = new NoList();
            }

            if(intent.hasExtra("data2") == true) {
                attachFiles = JsonUtils.fromJson(intent.getStringExtra("data2"), new TypeReference<ArrayList<AttFileInfo>>(){});
            } else {
                attachFiles = new ArrayList<AttFileInfo>();
            }

            if(intent.hasExtra("data3") == true) {
                faxSendList = JsonUtils.fromJson(intent.getStringExtra("data3"), FaxSendList.class);
            }else {
                // A null faxSendList selects the new-fax branches in initSendInfo and
                // initRecvInfo. A non-null one prefills the sender and recipient from the earlier
                // record.
                faxSendList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(noList == null) {
            noList = new NoList();
        }

        if(attachFiles == null) {
            attachFiles = new ArrayList<AttFileInfo>();
        }

        faxSendData = new FaxData().getFaxSendData();

        // Each init method adds to or reads a list inside faxSendData and caches the entry in a
        // field. The text watchers later edit those cached objects, which is how typed values
        // reach the payload uploaded in sendFax.
        initFaxInfo();
        initSendInfo();
        initCoverInfo();
        initRecvInfo();
        initFileInfo();
    }

    private void initFaxInfo() {
        faxSendData.getFaxInfoList().add(new FaxInfo());
        // get(0) returns the entry just added only when the list started empty.
        faxInfo = faxSendData.getFaxInfoList().get(0);
    }

    private void initSendInfo() {
        faxSendData.getFaxSendInfoList().add(new FaxSendInfo());
        faxSendInfo = faxSendData.getFaxSendInfoList().get(0);
        if(faxSendInfo == null) faxSendInfo = new FaxSendInfo();

        OrganizeHelper helper = OrganizeHelper.getInstance(this);

        String compSeq = sContext.getCompSeq();
        String deptSeq = sContext.getDeptSeq();
        String empSeq = sContext.getEmpSeq();
        CompInfo compInfo = helper.getCompany(compSeq);
        EmployeeInfo employeeInfo = helper.getEmployee(compSeq, deptSeq, empSeq, true);

        ProfileInfo profile = helper.findProfile(deptSeq, empSeq);

        // For a new fax the sender comes from the organization database and noList. In that case a
        // missing employee record shows the localized unknown label as the name.
        if(faxSendList == null) { // 보내는이 정보 초기화
            faxSendInfo.setComName(compInfo.getCname());
            String userName = employeeInfo == null ? getString(R.string.unknown) : employeeInfo.getCustomName(this, false);
            faxSendInfo.setUserName(userName);
            faxSendInfo.setFaxNo(noList.getFaxNo());
        } else {
            faxSendInfo.setComName(faxSendList.getRsComName());
            faxSendInfo.setUserName(faxSendList.getRsUserName());
            faxSendInfo.setFaxNo(faxSendList.getSendFaxNumber());
        }

        // In both branches the phone numbers come from the current user's profile; with no profile
        // they become empty strings.
        faxSendInfo.setTelNo(profile == null ? "" : profile.getTel());
        faxSendInfo.setMobileCallbackNo(profile == null ? "" : profile.getPhone());
    }

    private void initCoverInfo() {
        faxSendData.getFaxCoverInfoList().add(new FaxCoverInfo());
        faxCoverInfo = faxSendData.getFaxCoverInfoList().get(0);
        if(faxCoverInfo == null) faxCoverInfo = new FaxCoverInfo();
        // "0" means no cover page; onCoverClick switches this between "0" and "1".
        faxCoverInfo.setCoverUse("0");
    }

    private void initRecvInfo() {
        faxRecvInfoList = faxSendData.getFaxRecvInfoList();

        if(faxSendList == null) { // 수신자 정보 초기화
            if(faxRecvInfoList == null) {
                faxRecvInfoList = new ArrayList<FaxRecvInfo>();
                faxRecvInfoList.add(new FaxRecvInfo());
            }

            // Every recipient gets the device id with hyphens removed as its fax key, so an id
            // "a1-b2" becomes "a1b2".
            for(int i = 0;i < faxRecvInfoList.size();i++) {
                faxRecvInfoList.get(i).setFaxKey(sContext.getDeviceId().replace("-", ""));
            }
        } else {
            if(faxRecvInfoList == null) faxRecvInfoList = new ArrayList<FaxRecvInfo>();

            // The resend branch appends one recipient built from the earlier record's receiving
            // number and key.
            FaxRecvInfo recvInfo = new FaxRecvInfo();
            recvInfo.setFaxNo(faxSendList.getRecvFaxNumber());
            recvInfo.setFaxKey(faxSendList.getFaxKey());
            faxRecvInfoList.add(recvInfo);
        }
    }

    private void initFileInfo() {
        faxFileInfoList = faxSendData.getFaxFileInfoList();
        // When faxSendData has no file list, a local list with one blank entry is used;
        // buildFaxFileList clears it before filling it.
        if(faxFileInfoList == null) {
            faxFileInfoList = new ArrayList<FaxFileInfo>();
            faxFileInfoList.add(new FaxFileInfo());
        }
    }

    private void initViews() {
        TextView tvFaxSendNum = findViewById(R.id.tv_fax_send_num);
        if(noList != null) {
            tvFaxSendNum.setText(noList.getFaxNo());
        }

        EditText etSubject = findViewById(R.id.et_subject);
        etSubject.setText(faxInfo.getSubject());
        etSubject.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns early, so clearing a field keeps the last non-empty value in
                // the model. Deleting "ab" one character at a time leaves the subject as "a".
                // Every watcher in this class behaves the same way.
                if(s == null || s.length() == 0) return;
                faxInfo.setSubject(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        EditText etPhone = findViewById(R.id.et_fax_sender_phone);
        etPhone.setText(faxSendInfo.getMobileCallbackNo());
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxSendInfo.setMobileCallbackNo(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Refreshes the summary views from the model, so this method can be called again after
        // picker results.
        updateRecvNumView();

        initReserveViews();

        initCoverViews();

        updateFileView();
    }

    private void initReserveViews() {
        ImageView imgBtn = findViewById(R.id.btn_fax_reserve_enable);
        if(faxInfo.isFaxReserveUse()) imgBtn.setSelected(true);
        else imgBtn.setSelected(false);

        TextView tvDate = findViewById(R.id.tv_fax_reserve_date);
        // "NOW" is the immediate-send marker written by updateReserveDate. Any other value is the
        // raw 14-digit send time, shown unformatted here.
        if(!"NOW".equals(faxInfo.getSendTime())) tvDate.setText(faxInfo.getSendTime());
    }

    private void initCoverViews() {
        ImageView imgBtn = findViewById(R.id.btn_fax_cover_enable);
        if(faxCoverInfo.isCoverUse()) imgBtn.setSelected(true);
        else imgBtn.setSelected(false);

        // 보내시는 분 정보
        EditText etSendComName = findViewById(R.id.et_fax_send_company);
        etSendComName.setText(faxSendInfo.getComName());
        etSendComName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxSendInfo.setComName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        EditText etSendUserName = findViewById(R.id.et_fax_send_person_in_charge);
        etSendUserName.setText(faxSendInfo.getUserName());
        etSendUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxSendInfo.setUserName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // 받는 분 정보
        EditText etRecvComName = findViewById(R.id.et_fax_receive_company);
        // The receiver fields on the cover page are stored in faxCoverInfo, while the sender
        // fields are stored in faxSendInfo.
        etRecvComName.setText(faxCoverInfo.getComName());
        etRecvComName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxCoverInfo.setComName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        EditText etRecvUserName = findViewById(R.id.et_fax_receive_person_in_charge);
        etRecvUserName.setText(faxCoverInfo.getUserName());
        etRecvUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxCoverInfo.setUserName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        EditText etContent = findViewById(R.id.et_fax_cover_content);
        etContent.setText(faxCoverInfo.getContents());
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s == null || s.length() == 0) return;
                faxCoverInfo.setContents(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    private void updateRecvNumView() {
        List<FaxRecvInfo> recvInfoList = faxSendData.getFaxRecvInfoList();
        StringBuilder recvNumBuilder = new StringBuilder();
        TextView tvFaxRecvNum = findViewById(R.id.tv_fax_recv_num);
        if (recvInfoList != null && !recvInfoList.isEmpty()) {
            // Only the first recipient is named, preferring the user name over the fax number.
            // With three recipients the text is the first name followed by the format string
            // applied to "2".
            FaxRecvInfo recvInfo = recvInfoList.get(0);
            if (recvInfo.getUserName() != null && recvInfo.getUserName().length() > 0) {
                recvNumBuilder.append(recvInfo.getUserName());
            } else {
                recvNumBuilder.append(recvInfo.getFaxNo());
            }
            if (recvInfoList.size() > 1) {
                String numText = String.format(getString(R.string.fax_attach_file_format), String.valueOf(recvInfoList.size() - 1));
                recvNumBuilder.append(numText);
            }
            tvFaxRecvNum.setText(recvNumBuilder.toString());
        } else {
            tvFaxRecvNum.setText(null);
        }
    }

    private void updateFileView() {
        StringBuilder fileNameBuilder = new StringBuilder();
        TextView tvFaxSendFile = findViewById(R.id.tv_fax_send_file);
        // Cleared first, so an attachment list that has become empty shows nothing instead of the
        // old name.
        tvFaxSendFile.setText("");
        if(attachFiles.size() > 0) {
            fileNameBuilder.append(attachFiles.get(0).getFullFileName());

            if(attachFiles.size() > 1) {
                // Same pattern as the recipient summary: with four files, the first full file name
                // is followed by the format applied to "3".
                String numText = String.format(getString(R.string.fax_attach_file_format), String.valueOf(attachFiles.size() - 1));
                fileNameBuilder.append(numText);
            }

            tvFaxSendFile.setText(fileNameBuilder.toString());
        }
    }

    public void onClickRecvNum(View v) {
        Intent intent = IntentFactory.createIntent(true, IntentActions.FAX_RECEIVER_SELECT);

        try {
            // Passes the current recipients so the picker starts from them. If serialization
            // fails, the picker still opens without the extra.
            intent.putExtra("data", JsonUtils.toJson(faxSendData.getFaxRecvInfoList()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        startActivityForResult(intent, REQUEST_RECV_NUM);
    }

    public void onClickAttachFile(View v) {
        // Attachments are locked while an upload runs, because sendFax reads attachFiles to build
        // its copies.
        if(uploadState == STATE_UPLOADING) return;

        Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);
        intent.putExtra("data", FilePathSeq.FAX.value());
        try {
            if(attachFiles != null && attachFiles.size() > 0) {
                // The extra key is kept exactly as spelled, since the picker looks it up by this
                // string.
                intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("extra_is_Editable", true);
        intent.putExtra("extra_is_auto_view", true);
        startActivityForResult(intent, REQUEST_ATTACH_FILE);
    }

    public void onReserveClick(View v) {
        if (uploadState == STATE_UPLOADING) return;

        // The new state is derived from the model rather than from the button, so the button and
        // faxInfo cannot drift apart here.
        boolean selected = !faxInfo.isFaxReserveUse();

        View imgBtn = findViewById(R.id.btn_fax_reserve_enable);
        imgBtn.setSelected(selected);

        if(selected) {
            DateWheelDialog dialog = new DateWheelDialog(this);
            dialog.setDate(R.string.fax_reserve_send, 3, -1, System.currentTimeMillis());
            dialog.setCallback(new DateWheelDialog.DateWheelCallback() {

                @Override
                public void onConfirm(long selectedDate) {
                    Calendar calendar = Calendar.getInstance(Locale.getDefault());
                    calendar.setTimeInMillis(selectedDate);
                    updateReserveDate(calendar);
                }

                @Override
                public void onCancel() {
                    // Cancelling the date dialog turns the reservation off again and restores
                    // "NOW".
                    updateReserveDate(null);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        } else {
            updateReserveDate(null);
        }
    }

    public void onCoverClick(View v) {
        if(uploadState == STATE_UPLOADING) return;
        View imgBtn = findViewById(R.id.btn_fax_cover_enable);
        // The button and the detail panel are toggled from the current flag, and then the flag
        // flips to "1" or "0" to match.
        imgBtn.setSelected(!faxCoverInfo.isCoverUse());
        if(!faxCoverInfo.isCoverUse()) {
            findViewById(R.id.ll_fax_cover_detail).setVisibility(View.VISIBLE);
            faxCoverInfo.setCoverUse("1");
        }
        else {
            findViewById(R.id.ll_fax_cover_detail).setVisibility(View.GONE);
            faxCoverInfo.setCoverUse("0");
        }
    }

    private void updateReserveDate(Calendar calendar) {
        View imgBtn = findViewById(R.id.btn_fax_reserve_enable);
        TextView tvDate = findViewById(R.id.tv_fax_reserve_date);
        if(calendar != null) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, Locale.getDefault());
            // The model gets the fixed 14-digit pattern, while the label uses a localized pattern
            // from resources in the saved locale.
            faxInfo.setSendTime(dateFormat.format(calendar.getTime()));
            imgBtn.setSelected(true);
            dateFormat = new SimpleDateFormat(getString(R.string.fax_write_date), BizboxNextApplication.getSavedLocale(this));
            tvDate.setText(dateFormat.format(calendar.getTime()));
        } else {
            faxInfo.setSendTime("NOW");
            imgBtn.setSelected(false);
            tvDate.setText("");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ATTACH_FILE: {
                    // Cleared before reading, so the picker result replaces the selection
                    // entirely. A result without the bundle leaves no attachments. Values that
                    // fail JSON parsing are skipped, and the order follows the bundle's key set.
                    attachFiles.clear();
                    Bundle bundle = intent.getBundleExtra("extra_selected_attach_list");
                    if (bundle != null) {
                        Set<String> keySet = bundle.keySet();
                        for (String key : keySet) {
                            if (key == null) {
                                continue;
                            }
                            AttFileInfo attFileInfo = null;
                            try {
                                attFileInfo = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (attFileInfo == null) {
                                continue;
                            }
                            attachFiles.add(attFileInfo);
                        }
                    }
                }
                break;
                case REQUEST_RECV_NUM: {
                    if (intent != null && intent.hasExtra("fax_send_fax_number_list")) {
                        // The list is both cached and set on faxSendData, so the upload payload
                        // and the summary view use the same recipients.
                        faxRecvInfoList = intent.getParcelableArrayListExtra("fax_send_fax_number_list");
                        faxSendData.setFaxRecvInfoList(faxRecvInfoList);
                        updateRecvNumView();
                    }
                }
                break;
            }
        }
        // Runs after every result, including cancelled ones, and reapplies the model values to all
        // views.
        initViews();
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void sendFax() {
        if(uploadState == STATE_UPLOADING) return;
        String faxNo = faxSendInfo.getFaxNo();
        if(faxNo == null || faxNo.length() == 0) {
            DialogHelper.showError(this, getString(R.string.error_input, getString(R.string.fax_send_num)));
            return;
        }

        // The checks run in order: sender number, non-empty recipient list, first recipient's
        // number, attachments. The first one that fails shows its error and stops the send.
        if(faxRecvInfoList.isEmpty()) {
            DialogHelper.showError(this, getString(R.string.error_input, getString(R.string.fax_recv_num)));
            return;
        }

        // Only the first recipient's number is checked; later entries are sent as they are.
        String recv = faxRecvInfoList.get(0).getFaxNo();
        if(recv == null || recv.length() == 0) {
            DialogHelper.showError(this, getString(R.string.error_input, getString(R.string.fax_recv_num)));
            return;
        }

        if(attachFiles == null || attachFiles.isEmpty()) {
            DialogHelper.showError(this, getString(R.string.attach_no_include));
            return;
        }

        // Must run before zipAttachments, which zips exactly the cache copies listed in
        // faxFileInfoList.
        faxFileInfoList = buildFaxFileList();

        // A fresh wrapper carries the agent id and key from noList alongside the edited
        // faxSendData.
        FaxData data = new FaxData();
        data.setAgentID(noList.getAgentID());
        data.setAgentKey(noList.getAgentKey());
        data.setFaxSendData(faxSendData);

        MultiPartUploader uploader = new MultiPartUploader(sContext, data);
        uploader.setUploadListener(new UploadListener() {
            @Override
            public void onUploadStart(final MultiPartUploader uploader, UploadFileInfo uploadFileInfo) {
                // Called by the uploader off the UI thread, so the progress display is posted to
                // the UI thread.
                uploadState = STATE_UPLOADING;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showProgressIfActive(FaxWriteActivity.this);
                    }
                });
            }

            @Override
            public void onUploadComplete(final MultiPartUploader uploader, UploadFileInfo uploadFileInfo) {
                uploadState = STATE_IDLE;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        reset(true);
                    }
                });
            }

            @Override
            public void onError(MultiPartUploader uploader, UploadException e) {
                e.printStackTrace();
                uploadState = STATE_FAILED;
                // The state becomes STATE_FAILED before the retry dialog, and showUploadFailDialog
                // posts the dialog to the UI thread itself.
                reset(true);
                showUploadFailDialog();
            }

            @Override
            public void onFileAdded(UploadFileInfo uploadFileInfo) {}

            @Override
            public void onFileComplete(UploadFileInfo uploadFileInfo) {}

            @Override
            public void onFileCancelled(UploadFileInfo uploadFileInfo) {}

            @Override
            public void onFileFailed(UploadFileInfo uploadFileInfo) {}

            @Override
            public void onProgress(int progress) {

            }

        });
        // Sets the upload's connect and read timeout to 180000 milliseconds.
        uploader.setTimeout(180000);
        // The zip is built synchronously while the upload arguments are evaluated, so the archive
        // exists before uploadFile receives it.
        uploader.uploadFile(BizboxNextApplication.buildProtocolUrl(this, "P178"), zipAttachments());
        // On success a message dialog appears, and dismissing it returns RESULT_OK to the caller
        // and closes the screen.
        uploader.setResultListener(new MultiPartUploader.ResultListener() {
            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogHelper.showDialog(FaxWriteActivity.this, null, getString(R.string.fax_send_success_message), new DismissCallback() {
                            @Override
                            public void onDismiss() {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure() {}
        });
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
        // Requests started through the base activity also mark the screen as uploading.
        uploadState = STATE_UPLOADING;
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.showRequestError(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }

    private List<FaxFileInfo> buildFaxFileList() {
        // With no attachments the existing list is returned unchanged; sendFax already rejects
        // that case before calling this.
        if(!attachFiles.isEmpty()) {
            if (!faxFileInfoList.isEmpty()) {
                faxFileInfoList.clear();
            }

            for (int i = 0; i < attachFiles.size(); i++) {
                File file = attachFiles.get(i).getFileData(this);
                // The random base name keeps copies from colliding even when two attachments share
                // a name; report.pdf becomes 32 hex characters plus ".pdf".
                String tempCacheUri = BizboxNextApplication.getExternalCachePath(this, 14) + File.separator +
                        createUniqueFileName() + "." + attachFiles.get(i).getFileExtsn();
                boolean isSuccess = FileUtil.copyFile(file, tempCacheUri);

                if (isSuccess) {
                    File realFile = new File(tempCacheUri);
                    FaxFileInfo fileInfo = new FaxFileInfo();
                    fileInfo.setFileExtension(attachFiles.get(i).getFileExtsn());
                    fileInfo.setFileName(realFile.getName());
                    // Numbers follow the attachment index, so a failed copy leaves a gap. With
                    // three attachments and the second copy failing, the numbers are "1" and "3".
                    fileInfo.setFileNo(String.valueOf(i + 1));
                    fileInfo.setOriginalFile(realFile);
                    faxFileInfoList.add(fileInfo);
                }
            }
        }

        return faxFileInfoList;
    }

    private File zipAttachments() {
        File resultZipFile =  new File(BizboxNextApplication.getExternalCachePath(this, 14) + File.separator +
                createUniqueFileName() + ".zip");

        // With an empty list no archive is written, yet the path is still returned. An IOException
        // likewise returns the path of a file that may be partial.
        if(!faxFileInfoList.isEmpty()) {
            ArrayList<File> fileList = new ArrayList<>();

            for(int i = 0; i < faxFileInfoList.size(); i++) {
                File file = faxFileInfoList.get(i).getOriginalFile();
                fileList.add(file);
            }

            try {
                zipFiles(fileList, resultZipFile.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return resultZipFile.getAbsoluteFile();
    }

    private void showUploadFailDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogHelper.showConfirmDialog(FaxWriteActivity.this, getString(R.string.alert)
                        , getString(R.string.fax_write_error_upload_fail), getString(R.string.retry), getString(R.string.cancel), new ActionCallback() {
                            @Override
                            public void onPositive() {
                                // Retry reruns all of sendFax: the checks, fresh cache copies and
                                // a new zip.
                                sendFax();
                            }

                            @Override
                            public void onNegative() {
                                // Declining the retry resets the state to idle.
                                uploadState = STATE_IDLE;
                            }
                        });
            }
        });
    }

    @Override
    public void onTitleButtonClick(int what) {
        super.onTitleButtonClick(what);
        // Other title buttons are handled only by the base class.
        if(what == CommonTitleView.TYPE_SEND) {
            sendFax();
        }
    }

    /**
     * Keeps the ASCII digits 0 to 9 in order, so "+82 (2) 123-4567" becomes "8221234567". A null
     * input returns null, and input with no digits returns "".
     */
    public static String extractDigits(final String str) {
        if (str == null) {
            return null;
        }
        final char[] ch = str.toCharArray();

        StringBuffer result = new StringBuffer();
        for(char c : ch) {
            if(c >= '0' && c <= '9') {
                result.append(c);
            }
        }

        return result.toString();
    }

    public String createUniqueFileName() {
        // Produces 32 lowercase hex characters with no separators.
        return UUID.randomUUID().toString().replace("-","");
    }

    private void zipFiles(final ArrayList<File> files, final String zipFile) throws IOException {
        BufferedInputStream origin = null;
        final ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));

        try {
            final byte data[] = new byte[bufferSize];

            for(int i = 0; i < files.size(); i++) {
                FileInputStream fi = new FileInputStream(files.get(i));
                origin = new BufferedInputStream(fi, bufferSize);

                try {
                    // The entry name is the bare file name with no folders. The copies from
                    // buildFaxFileList have UUID names, which avoids the ZipException
                    // ZipOutputStream throws for duplicate entry names.
                    ZipEntry entry = new ZipEntry(files.get(i).getName());
                    out.putNextEntry(entry);
                    int count;

                    // Copies in chunks of up to bufferSize bytes until read returns -1 at end of
                    // file. The next putNextEntry closes the current entry.
                    while ((count = origin.read(data, 0, bufferSize)) != -1) {
                        out.write(data, 0, count);
                    }
                } finally {
                    // Each input is closed before the next file is opened, even if writing fails.
                    origin.close();
                }
            }
        } finally {
            // Closing finishes the archive by writing its central directory; without this the zip
            // cannot be read.
            out.close();
        }
    }
}
