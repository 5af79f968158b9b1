/*
 * Shows one employee's profile screen, taken from the "data" intent extra, and lets the user act
 * on it. onCreate gates on session data, works out whether the employee belongs to one of the
 * user's companies, wires the header buttons, then fills the collapsing header and a list of
 * labelled detail rows whose linkKey decides how each row reacts to taps. When the "P316" protocol
 * is enabled, the presence row is filled from a ClientInfoListRequest reply and then from MQTT
 * USER_STATE messages, both funnelled through updateState. Scrolling the app bar fades the user
 * info block, and the selected-recipient list travels through the team screen and back to the
 * caller on back press.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.ContactInfoHelper;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeStatus;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.organize.request.ClientInfoListRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiUserStateResponse;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@Deprecated
public class OrganizationInfoActivity_Old extends BaseContentActivity implements AppBarLayout.OnOffsetChangedListener
{
    
    private static final String TAG = OrganizationInfoActivity_Old.class.getSimpleName();
    
    /**
     * Request code for the status-edit screen; a RESULT_OK reply to it triggers a fresh
     * client-info request so the presence row is refreshed.
     */
    public static final int REQUEST_STATE = 1;
    
    /**
     * Intent extra key under which the EmployeeInfo to show is passed in; the same key carries the
     * employee id to the message-write action.
     */
    public static final String EXTRA_DATA = "data";
    
    private ListView listView;
    
    private OrganizationInfoAdapter adapter;
    
    private EmployeeInfo employeeInfo;

    private ArrayList<CompInfo> compInfos;

    // 타클라이언트에서도 진입이 가능하므로, 체크해서 보여지도록 한다
    private boolean sameCompany;

    // 내 조직 정보인 경우만 처리하는 로직들이 있으므로(상태값 변경) 사용
    private boolean isMyself;

    /**
     * Latest status message shown in the status row; it is handed to the status-edit screen as
     * "extra_state_message" and replaced whenever updateState runs.
     */
    private String stateMessage;
    
    private LinearLayout userInfoLayout;
    
    private View headerView;
    
    private boolean fromOrg;
    
    /**
     * Selection type and mode read from the launching intent (type defaults to 0, mode to 1001)
     * and forwarded unchanged to the team screen; a type of 0 means the team screen is started
     * without waiting for a result.
     */
    private int selectType, selectMode;

    /**
     * Recipients selected so far, read from the launching intent, refreshed from the team screen's
     * result (request 201) and returned to the caller on back press; may be null.
     */
    private ArrayList<OrgSelectedPerson> recipientInfos = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Everything below, including setContentView, only runs when the session check passes, so
        // no layout or data is set up otherwise.
        if (((BizboxNextApplication)this.getApplicationContext()).checkSessionData(this))
        {
            setContentView(R.layout.activity_organize_info);
            BizboxNextApplication.trackScreen(getString(R.string.analytics_org_profile));
            
            // With no employee in the intent there is nothing to show, so a toast is shown and the
            // screen closes before any view is touched.
            employeeInfo = getIntent().getParcelableExtra(EXTRA_DATA);
            if(employeeInfo == null) {
                Toast.makeText(this, R.string.msg_empty_user, Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // 내 계정을 선택하는 경우 isMyself로 처리
            if(employeeInfo.getEid().equals(sContext.getEmpSeq())) isMyself = true;
            else isMyself = false;

            // The employee counts as "same company" when its cid matches the cid of any non-null
            // entry in the user's company list; null entries are skipped and the loop stops at the
            // first match.
            compInfos = BizboxNextApplication.getCompInfoList(sContext, this);

            sameCompany = false;
            for (CompInfo item : compInfos) {
                if (item == null) continue;
                if (employeeInfo != null && employeeInfo.getCid() != null && employeeInfo.getCid().equals(item.getCid())) {
                    sameCompany = true;
                    break;
                }
            }
            
            // Selection context passed through from an organization picker; none of it changes
            // this screen's own rows, it is only relayed when the team name is tapped.
            fromOrg = getIntent().getBooleanExtra("from_org", false);
            selectType = getIntent().getIntExtra("select_type", 0);
            selectMode = getIntent().getIntExtra("select_mode", 1001);
            recipientInfos = getIntent().getParcelableArrayListExtra("select_recipient_info");

            // setupHeaderButtons must run before fillProfile: it creates headerView, which
            // fillProfile adds to the list, and it reads sameCompany, which is computed just
            // above.
            setupHeaderButtons();
            fillProfile();

            {
                // Initial presence lookup; the reply arrives in onRequestSuccess and overwrites
                // the OFFLINE placeholder that fillProfile shows.
                if(sContext.isProtocolUrl("P316")) sendUniqueRequest(new ClientInfoListRequest(this, sContext, new String[] {}));
            }
        }
        
    }
    
    // 프로필 헤더의 버튼들을 설정한다
    private void setupHeaderButtons() {
        // The header is inflated with the list as parent but not attached, so the list's layout
        // params apply and fillProfile can add it with addHeaderView.
        listView = (ListView) findViewById(R.id.lv_organize_info);
        headerView = getLayoutInflater().inflate(R.layout.view_header_organize_profile, listView, false);
        View message = headerView.findViewById(R.id.btn_message);
        View talk = headerView.findViewById(R.id.btn_talk);
        View sendVoice = headerView.findViewById(R.id.btn_send_voice);
        View copyProfile = headerView.findViewById(R.id.btn_copy_profile);
        View saveContact = headerView.findViewById(R.id.btn_save_contact);

        // Message, talk and voice actions are shown and wired only for employees of the user's own
        // companies; copy-profile and save-contact are wired in both branches.
        if (sameCompany) {
            message.setVisibility(View.VISIBLE);
            talk.setVisibility(View.VISIBLE);
            sendVoice.setVisibility(View.VISIBLE);

            message.setOnClickListener(buttonClickListener);
            talk.setOnClickListener(buttonClickListener);
            sendVoice.setOnClickListener(buttonClickListener);
            copyProfile.setOnClickListener(buttonClickListener);
            saveContact.setOnClickListener(buttonClickListener);
        } else {
            // Listeners are cleared as well as views hidden, so a hidden button can never fire an
            // action.
            message.setVisibility(View.GONE);
            talk.setVisibility(View.GONE);
            sendVoice.setVisibility(View.GONE);

            message.setOnClickListener(null);
            talk.setOnClickListener(null);
            sendVoice.setOnClickListener(null);
            copyProfile.setOnClickListener(buttonClickListener);
            saveContact.setOnClickListener(buttonClickListener);
        }
    }
    
    /**
     * Shared click handler for the five header buttons, dispatching on the view id to the matching
     * action method.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.btn_talk:
                    moveChat();
                    break;
                case R.id.btn_send_voice:

                    // Voice sending is started only from the granted callback, so nothing happens
                    // when the permission is refused.
                    PermissionListener permissionListener = new PermissionListener() {
                        @Override
                        public void onPermissionGranted(List<String> deniedPermissions) {
                            sendVoice();
                        }

                        @Override
                        public void onPermissionDenied(List<String> deniedPermissions) {

                        }
                    };
                    PermissionChecker.checkVoicePermission(OrganizationInfoActivity_Old.this, null, permissionListener);
                    break;
                case R.id.btn_message:
                    openMessage();
                    break;
                case R.id.btn_copy_profile:
                    copyProfile();
                    break;
                case R.id.btn_save_contact:
                    saveContact();
                    break;
            }
        }
    };
    
    // 프로필 사진, 상태, 이름, 부서 및 상세 정보 목록을 구성한다
    private void fillProfile() {
        // Builds the whole profile view; it depends on headerView already existing and on
        // sameCompany already being set.
        if(employeeInfo == null) return;
        final OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this, OrganizeHelper.getMode());
        
        // A profile missing from the passed EmployeeInfo is looked up locally by pid and eid and
        // stored back on the object, so later readers (copyProfile, sendMail) see it too.
        if(employeeInfo != null && employeeInfo.getProfileInfo() == null) {
            employeeInfo.setProfileInfo(organizeHelper.findProfile(employeeInfo.getPid(), employeeInfo.getEid()));
        }
        
        // The picture is only set up when a picture file id exists; otherwise the image view keeps
        // its layout default and has no click handler.
        if(employeeInfo != null && employeeInfo.getProfileInfo() != null && employeeInfo.getProfileInfo().getPicFileId() != null) {
            CircleImageView imageView = (CircleImageView) findViewById(R.id.organize_info_picture);
            final ProfileImageLoader e = new ProfileImageLoader(this, R.drawable.orga_profil_img_rectang, true);
            // The loader starts disabled for the thumbnail display and is enabled only when the
            // user taps the picture, which then downloads the file and opens it in the image
            // viewer.
            e.setEnabled(false);
            e.display(imageView, employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId());
            imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    e.setEnabled(true);
                    e.downloadImage(employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId(),
                            new ProfileImageLoader.ProfileImageListener() {
                                @Override
                                public void onDownloaded(File file) {
                                    // The viewer gets the downloaded file path, no bottom menu, an
                                    // instruction not to delete the file, and "name duty" as the
                                    // displayed file name.
                                    Intent intent = new Intent(IntentActions.ACTION_IMAGE_VIEWER);
                                    intent.putExtra("extra_show_image_path", file.getAbsolutePath());
                                    intent.putExtra("extra_bottom_menu_show", false);
                                    intent.putExtra("extra_not_delete_file", true);
                                    intent.putExtra("extra_original_filename", employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(OrganizationInfoActivity_Old.this));
                                    startActivity(intent);
                                }

                                @Override
                                public void onError(Exception e) {
                                    e.printStackTrace();
                                }
                            });
                }
            });
        }

        // With "P316" enabled the presence block starts as OFFLINE until a request reply or MQTT
        // message calls updateState; otherwise the block is hidden.
        View myStatusLayout = findViewById(R.id.ll_state);
        if(sContext.isProtocolUrl("P316")) {

            myStatusLayout.setVisibility(View.VISIBLE);
            ImageView stateImage = (ImageView) findViewById(R.id.iv_state);
            TextView stateText = (TextView) findViewById(R.id.tv_state);

            stateImage.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
            stateText.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));
        }else{
            myStatusLayout.setVisibility(View.GONE);
        }


        CollapsingToolbarLayout name = (CollapsingToolbarLayout) findViewById(R.id.organize_info_name);


        // The collapsing toolbar title is the name followed by a space and the duty or position
        // text.
        name.setTitle(employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(this));

        
        TextView team = (TextView) findViewById(R.id.organize_info_team);
        team.setText(employeeInfo.getPath_nm());
        // Tapping the team name opens that team only for same-company employees; for others the
        // text stays plain.
        if(sameCompany) {
            team.setOnClickListener(new View.OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // pid|p_pid|p_pid .. MODE_MAIN(Root) ~ part_code| 까지 꺼내오고,
                    String path = employeeInfo.getPath();
                    // The path ends with a separator, so the trailing one is dropped first and the
                    // last segment is taken; for "A|B|C|" this gives "A|B|C" and then part id "C".
                    path = path.substring(0, path.lastIndexOf("|"));
                    String partId = path.substring(path.lastIndexOf("|") +1, path.length());
                    PartInfo partInfo = organizeHelper.findPartById(partId);
                    
                    Intent orgIntent = new Intent(IntentActions.ACTION_ORGANIZE_TEAM);
                    orgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    orgIntent.putExtra("select_type", selectType);
                    orgIntent.putExtra("select_mode", selectMode);
                    orgIntent.putExtra("from_org", fromOrg);
                    orgIntent.putExtra("target_data", partInfo);
                    
                    // In plain browsing (type 0) the team screen is just opened; in a selection
                    // flow the current recipients go along and the result comes back as request
                    // 201.
                    if(selectType == 0) startActivity(orgIntent);
                    else {
                        if (recipientInfos != null && recipientInfos.size() > 0) {
                            orgIntent.putParcelableArrayListExtra("select_recipient_info", recipientInfos);
                        }
                        startActivityForResult(orgIntent, 201);
                    }
                }
            });
        }
        
        // The list holds one header view followed by detail rows, so adapter positions are list
        // positions minus one.
        ListView listView = (ListView) findViewById(R.id.lv_organize_info);
        adapter = new OrganizationInfoAdapter(this, R.layout.view_list_row_organize_info);
        listView.addHeaderView(headerView);
        listView.setAdapter(adapter);

        // The status row is added first when "P316" is enabled, which makes it item 0 of the
        // adapter; updateState relies on that index.
        if(sContext.isProtocolUrl("P316"))
        {
            stateMessage = "";
            // Only the user's own profile gets the "status" key that makes the row open the status
            // editor; other people's status row gets no status action.
            if(isMyself) adapter.add(new OrganizationInfo(getString(R.string.org_status), stateMessage, "status"));
            else adapter.add(new OrganizationInfo(getString(R.string.org_status), stateMessage, ContactInfoHelper.EMPTY_VALUE));
        }
        
        // Every detail row is always added, with a null value when the profile or field is
        // missing, so the list keeps a fixed set of labels.
        boolean profileYn = employeeInfo.getProfileInfo() != null;
        // Mobile numbers get the "mobile" key, which shows message and call icons in bindView; the
        // number is formatted for display and that formatted text is what sendSms and the dial
        // intent receive.
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getPhone())) adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), StringUtils.formatPhoneNumber(employeeInfo.getProfileInfo().getPhone()), "mobile"));
        else adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), null, ContactInfoHelper.EMPTY_VALUE));
        
        // The office phone uses the empty-string key, which bindView turns into a single phone
        // icon.
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getTel())) adapter.add(new OrganizationInfo(getString(R.string.org_phone), StringUtils.formatPhoneNumber(employeeInfo.getProfileInfo().getTel()), ""));
        else adapter.add(new OrganizationInfo(getString(R.string.org_phone), null, ContactInfoHelper.EMPTY_VALUE));
        
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getFax())) adapter.add(new OrganizationInfo(getString(R.string.org_fax), employeeInfo.getProfileInfo().getFax(), ContactInfoHelper.EMPTY_VALUE));
        else adapter.add(new OrganizationInfo(getString(R.string.org_fax), null, ContactInfoHelper.EMPTY_VALUE));
        
        // Email uses the "mail" key, so tapping the row or its icon goes through sendMail.
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getEmail())) adapter.add(new OrganizationInfo(getString(R.string.org_email), employeeInfo.getProfileInfo().getEmail(), "mail"));
        else adapter.add(new OrganizationInfo(getString(R.string.org_email), null, ContactInfoHelper.EMPTY_VALUE));
        
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getAddress())) {
            // Address and detail address are joined with no separator between them.
            if(StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getDetailAddress())) adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress() + employeeInfo.getProfileInfo().getDetailAddress(), ContactInfoHelper.EMPTY_VALUE));
            else adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress(), ContactInfoHelper.EMPTY_VALUE));
        } else {
            adapter.add(new OrganizationInfo(getString(R.string.org_address), null, ContactInfoHelper.EMPTY_VALUE));
        }
        
        // The login id is read only when a profile exists; a missing profile or empty id gives a
        // row with a null value.
        String id = profileYn ? employeeInfo.getProfileInfo().getLoginId() : null;
        if(StringUtils.isNotEmpty(id)) adapter.add(new OrganizationInfo(getString(R.string.org_id), id, ContactInfoHelper.EMPTY_VALUE));
        else adapter.add(new OrganizationInfo(getString(R.string.org_id), null, ContactInfoHelper.EMPTY_VALUE));
        
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getCharBiz())) adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), employeeInfo.getProfileInfo().getCharBiz(), ContactInfoHelper.EMPTY_VALUE));
        else adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), null, ContactInfoHelper.EMPTY_VALUE));
        
        // The birthday is stored as epoch milliseconds and formatted with the app's saved locale;
        // if parsing fails, the raw stored string is shown because it was assigned before the
        // conversion.
        if(profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getBirthday())) {
            String birthday = null;
            try {
                birthday = employeeInfo.getProfileInfo().getBirthday();
                SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.year_month_day_date), BizboxNextApplication.getSavedLocale(this));
                String strCurTime = sdf.format(new Date(Long.valueOf(birthday)));
                
                birthday = strCurTime;
            } catch (Exception e)
            {
                e.printStackTrace();
            }
            adapter.add(new OrganizationInfo(getString(R.string.org_birthday), birthday, ContactInfoHelper.EMPTY_VALUE));
        }
        else adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, ContactInfoHelper.EMPTY_VALUE));
        
        // The app bar offset listener drives the fade of userInfoLayout in onOffsetChanged;
        // userInfoLayout is looked up before any scroll can deliver an offset.
        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.abl_background);
        appBarLayout.addOnOffsetChangedListener(this);
        userInfoLayout = (LinearLayout) findViewById(R.id.ll_userInfo);
    }

    /**
     * Applies a presence record to the header and the status row. When connected, the state string
     * picks one of six EmployeeStatus entries (an unknown state leaves image and text as they
     * were); when disconnected, OFFLINE is shown. The state message is written into adapter item
     * 0, which is the status row only because fillProfile adds it first when "P316" is enabled,
     * and every caller of this method checks "P316".
     */
    private void updateState(ClientInfoList info) {

        String state = info.getState();

        ImageView stateImage = (ImageView) findViewById(R.id.iv_state);
        TextView stateText = (TextView) findViewById(R.id.tv_state);
        TextView tv_label_state = (TextView) findViewById(R.id.tv_label_state);

        if(info.isConnect()) {
            // 현재 상태가 연결상태는 변화.
            tv_label_state.setBackgroundResource(R.drawable.label_status_on);
            // Each branch compares the EmployeeStatus code with the received state string, so a
            // null state simply matches no branch.
            if(EmployeeStatus.CALL.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.CALL.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.CALL.getStatusMessageResId()));
            } else if(EmployeeStatus.LEFTSEAT.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.LEFTSEAT.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.LEFTSEAT.getStatusMessageResId()));
            } else if(EmployeeStatus.MEETING.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.MEETING.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.MEETING.getStatusMessageResId()));
            } else if(EmployeeStatus.ONLINE.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.ONLINE.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.ONLINE.getStatusMessageResId()));
            } else if(EmployeeStatus.OTHER.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.OTHER.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.OTHER.getStatusMessageResId()));
            } else if(EmployeeStatus.OUTSIDE.getStatus().equals(state)) {
                stateImage.setImageResource(EmployeeStatus.OUTSIDE.getImageResId());
                stateText.setText(getResources().getString(EmployeeStatus.OUTSIDE.getStatusMessageResId()));
            }
        }else{
            // 연결상태가 해제 되었다는 메시지가 왔다.
            tv_label_state.setBackgroundResource(R.drawable.label_status);
            stateImage.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
            stateText.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));
        }

        // 하단의 메시지도 업데이트 해준다.
        adapter.getItems().get(0).value = info.getStateMsg();
        stateMessage = info.getStateMsg();
        adapter.notifyDataSetChanged();
    }

    /**
     * Back always reports RESULT_OK with the current recipient list, even if nothing changed, so a
     * selecting caller gets the list it passed in back.
     */
    @Override
    public void onBackPressed()
    {
        // 선택한 수신자 정보를 결과로 돌려준다.
        Intent intent = new Intent();
        intent.putExtra("select_recipient_info", recipientInfos);
        setResult(RESULT_OK, intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // Any cancelled or failed result is ignored, so neither a status refresh nor a recipient
        // update happens then.
        if(resultCode != RESULT_OK) return;

        switch(requestCode) {
            case REQUEST_STATE :
                {
                    // After the status editor returns, presence is fetched again rather than read
                    // from the result intent.
                    ClientInfoListRequest request = new ClientInfoListRequest(this, sContext, new String[] {});
                    sendUniqueRequest(request);
                    break;
                }
            case 201 :
                // The team screen returns the updated recipient list, which replaces the local one
                // and is passed along on the next team visit or back press.
                recipientInfos = data.getParcelableArrayListExtra("select_recipient_info");
                break;

        }
    }
    
    /**
     * One detail row: label, display value (null when unknown) and linkKey, which selects the
     * row's click behaviour and icons in bindView.
     */
    private class OrganizationInfo {
        String title, value, linkKey;

        public OrganizationInfo(String www, String ppp, String file) {
            title = www;
            value = ppp;
            linkKey = file;
        }
    }
    
    /**
     * Binds detail rows; each recycled row view is fully reset before the linkKey-specific
     * background, listeners and icons are applied.
     */
    private class OrganizationInfoAdapter extends BaseListAdapter<OrganizationInfo>
    {
        
        private Context context;

        public OrganizationInfoAdapter(Context context, int layoutResId)
        {
            super(context, layoutResId);
           this.context = context;
        }
        
        @Override
        public void bindView(int position, final OrganizationInfo info, View convertView, ViewGroup parent)
        {
            View v = convertView.findViewById(R.id.organize_info_layout);

            // Background, click listener and extra icons are cleared first because row views are
            // recycled and would otherwise keep another row's actions.
            v.setBackground(null);
            v.setOnClickListener(null);
            
            TextView name = (TextView) v.findViewById(R.id.organize_list_name);
            TextView value = (TextView) v.findViewById(R.id.organize_list_value);
            
            name.setText(info.title);
            value.setText(info.value);
            
            LinearLayout layout = (LinearLayout) v.findViewById(R.id.organize_list_extend_Layout);
            layout.setVisibility(View.GONE);
            layout.removeAllViews();
            
            StringUtils.isNotEmpty(info.linkKey);
            // Four keys get behaviour: "mail", "mobile", "" (office phone) and "status"; a key
            // matching none of them leaves the row with only the long-press copy.
            if("mail".equals(info.linkKey)) {
                v.setBackgroundResource(R.drawable.bg_list_selector);
                
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sendMail(employeeInfo);
                    }
                });
                
                layout.setVisibility(View.VISIBLE);
                
                
                ImageView selectImg = new ImageView(context);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.MATCH_PARENT);
                selectImg.setLayoutParams(parms);
                selectImg.setImageResource(R.drawable.btn_orga_mail_selector);
                selectImg.setScaleType(ImageView.ScaleType.CENTER);
                selectImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sendMail(employeeInfo);
                    }
                });
                
                layout.addView(selectImg);
                
            } else if("mobile".equals(info.linkKey)) {
                // The mobile row gets two icons: a message icon with a 25dp right margin, and a
                // call icon that, like the row itself, goes through onInfoClick.
                v.setBackgroundResource(R.drawable.bg_list_selector);
                
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });
                
                layout.setVisibility(View.VISIBLE);
                
                // msg
                ImageView selectImg = new ImageView(context);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.MATCH_PARENT);
                // 25 is converted from dp to pixels with the display metrics, so the spacing is
                // the same physical size on every screen density.
                parms.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics() ), 0);
                selectImg.setLayoutParams(parms);
                selectImg.setImageResource(R.drawable.btn_orga_msg_selector);
                selectImg.setScaleType(ImageView.ScaleType.CENTER);
                selectImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        sendSms(info.value);
                    }
                });
                
                layout.addView(selectImg);
                // mobile
                
                selectImg = new ImageView(context);
                parms = new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.MATCH_PARENT);
                selectImg.setLayoutParams(parms);
                selectImg.setImageResource(R.drawable.btn_orga_mobile_selector);
                selectImg.setScaleType(ImageView.ScaleType.CENTER);
                selectImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });
                
                layout.addView(selectImg);
                
            } else if("".equals(info.linkKey)) {
                // The office phone row and its phone icon both go through onInfoClick with the
                // empty key, which ContactInfoHelper turns into an intent.
                v.setBackgroundResource(R.drawable.bg_list_selector);
                
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });
                
                layout.setVisibility(View.VISIBLE);
                
                ImageView selectImg = new ImageView(context);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.MATCH_PARENT);
                selectImg.setLayoutParams(parms);
                selectImg.setImageResource(R.drawable.btn_orga_phone_selector);
                selectImg.setScaleType(ImageView.ScaleType.CENTER);
                selectImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });
                
                layout.addView(selectImg);
            }
            else if("status".equals(info.linkKey)) {
                // 상태값 변경 화면으로 이동한다.
                v.setBackgroundResource(R.drawable.bg_list_selector);
                // The status row and its edit icon go through onInfoClick, which starts the editor
                // for a result.
                v.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });

                layout.setVisibility(View.VISIBLE);

                ImageView selectImg = new ImageView(context);
                LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(ListView.LayoutParams.WRAP_CONTENT, ListView.LayoutParams.MATCH_PARENT);
                selectImg.setLayoutParams(parms);
                selectImg.setImageResource(R.drawable.btn_orga_edit_selector);
                selectImg.setScaleType(ImageView.ScaleType.CENTER);
                selectImg.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        onInfoClick(info);
                    }
                });

                layout.addView(selectImg);
            }
            
            // Long press on any row copies its value; it returns true only when there was a value,
            // so empty rows leave the long press unhandled.
            convertView.findViewById(R.id.organize_info_layout).setOnLongClickListener(new View.OnLongClickListener()
            {
                
                @Override
                public boolean onLongClick(View v)
                {
                    // 클립보드 복사로직 추가함.
                    if(info.value != null && info.value.length() > 0) {
                        // Vibration and the confirmation dialog follow only when the clipboard
                        // reports a primary clip after the copy.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.org_copy_profile), info.value));
                        if(clipboard.hasPrimaryClip()) {

                            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                            vibrator.vibrate(100);
                            DialogHelper.showDialog(OrganizationInfoActivity_Old.this, null, getString(R.string.clip_complete_message));
                        }
                        return true;
                    }
                    
                    return false;
                }
            });
        }
        
    }
    
    /**
     * Opens message writing for this employee, passing its eid under EXTRA_DATA; an empty eid is
     * logged and nothing opens.
     */
    private void openMessage() {
        String recvEmpSeq = employeeInfo.getEid();
        if(recvEmpSeq == null || recvEmpSeq.length() == 0)
        {
            // error...
            AppLog.d(TAG, "(moveMessage)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
            return;
        }
        
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DATA, employeeInfo.getEid());
        IntentActions.startAction(this, IntentActions.ACTION_MESSAGE_WRITE , bundle);
    }
    
    /**
     * Starts a new chat room with this employee and the current user. Both ids must be non-empty
     * and different; otherwise it logs or shows a toast and stops.
     */
    private void moveChat() {
        if(employeeInfo == null) return;
        String recvEmpSeq = employeeInfo.getEid();
        if(recvEmpSeq == null || recvEmpSeq.length() == 0)
        {
            // error...
            AppLog.d(TAG, "(moveChat)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
            return;
        }
        
            String myEmpSeq = (sContext == null ? null : sContext.getEmpSeq());
            if (myEmpSeq == null || myEmpSeq.length() == 0)
            {
                // error...
                AppLog.d(TAG, "(moveChat)myEmpSeq wrong~! (myEmpSeq:" + myEmpSeq + ")");
                return;
            }

            if (myEmpSeq.equals(recvEmpSeq))
            {
                Toast.makeText(OrganizationInfoActivity_Old.this,
                        R.string.chatting_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
                return;
            }

            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(OrganizationInfoActivity_Old.this, OrganizeHelper.getMode());
            // Both ids are resolved to EmployeeInfo records from the local organization data; if
            // none are found, no room is created.
            ArrayList<EmployeeInfo> employeeList = organizeHelper.findEmployeesByIds(new String[]{recvEmpSeq,
                    myEmpSeq});         // 선택된 사용자 정보 조회
            if (employeeList == null || employeeList.isEmpty()) return;         // 선택된 사용자 리스트가 없으면 종료
            // The participant limit check can stop the flow; when it passes, the looked-up list is
            // handed to the new-room action as its participants.
            if (!ChattingMainActivity.checkParticipantLimit(this, employeeList, false)) return;

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("extra_new_chat_room_participant", employeeList);                    // 신규 채팅방 생성이므로, 참여자 리스트 전달
            IntentActions.startAction(this, IntentActions.ACTION_CHATTING_NEW_ROOM, bundle);
    }
    
    /**
     * Opens the voice recorder addressed to this employee, with the same eid checks as moveChat;
     * it is reached only after the voice permission is granted.
     */
    private void sendVoice() {
        if(employeeInfo == null) return;
        String recvEmpSeq = employeeInfo.getEid();
        if(recvEmpSeq == null || recvEmpSeq.length() == 0) {
            AppLog.d(TAG, "(sendVoice)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
            return;
        }
        
        String myEmpSeq = (sContext == null ? null : sContext.getEmpSeq());
        if(myEmpSeq == null || myEmpSeq.length() == 0) {
            AppLog.d(TAG, "(sendVoice)myEmpSeq wrong~! (myEmpSeq:" + myEmpSeq + ")");
            return;
        }
        
        if(myEmpSeq.equals(recvEmpSeq)) {
            Toast.makeText(this, R.string.voice_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
            return;
        }
        
        // The recipient list holds the employee first and the current user second, and is passed
        // as "extra_select_eid" with select mode 10.
        ArrayList<String> eidList = new ArrayList<String>();
        eidList.add(recvEmpSeq);
        eidList.add(myEmpSeq);

        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_VOICE_RECORD);
        intent.putExtra("extra_select_mode", 10);
        intent.putExtra("extra_select_eid", eidList);
        intent.putExtra("extra_is_return_reocode_data", false);
        startActivity(intent);
    }
    
    /**
     * Copies a text profile built from the profile_format string with five values: "name duty",
     * department path, mobile, office phone and email.
     */
    private void copyProfile() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        String empName = employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(this);
        String pathNm = employeeInfo.getPath_nm();
        String phone = "";
        String tel = "";
        String email = "";
        // Without a profile, the three contact values stay empty strings in the copied text.
        if (employeeInfo.getProfileInfo() != null) {
            phone = employeeInfo.getProfileInfo().getPhone();
            tel = employeeInfo.getProfileInfo().getTel();
            email = employeeInfo.getProfileInfo().getEmail();
        }

        String text = String.format(getString(R.string.profile_format), empName, pathNm, phone, tel, email);
        ClipData clip = ClipData.newPlainText(getString(R.string.org_copy_profile), text);
        clipboard.setPrimaryClip(clip);
        // Vibration and the toast naming the employee appear only when the clipboard reports a
        // primary clip after the copy.
        if (clipboard.hasPrimaryClip()) {
            Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            v.vibrate(100);
            Toast.makeText(getBaseContext(), String.format(getString(R.string.profile_copy_confirm), employeeInfo.getEname()), Toast.LENGTH_LONG).show();

        }
    }
    
    /**
     * Builds a contact-insert intent from the employee's details; the new-task flag makes it start
     * as its own task.
     */
    private void saveContact() {
        Intent intent = ContactUtils.createInsertIntent(ContactInfoHelper.createPhoneInfo(this, employeeInfo));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
    
    // 항목 종류(linkKey)에 맞는 화면으로 이동한다. 상태 항목은 결과를 받는다.
    private void onInfoClick(final OrganizationInfo info)
    {
        // ContactInfoHelper maps the row's key and value to an intent; when it returns null the
        // tap does nothing.
        Intent intent = ContactInfoHelper.createIntentForType(this, info.linkKey, info.value);
        if (intent != null)
        {
            // Only the status row waits for a result, so returning from the editor refreshes
            // presence through onActivityResult.
            if (info.linkKey.equals("status")) {
                intent.putExtra("extra_state_message", stateMessage);
                startActivityForResult(intent, REQUEST_STATE);
            }else{
                startActivity(intent);
            }
        }
    }
    
    /**
     * Sends an SMS to the single number shown in the mobile row.
     */
    private void sendSms(final String phone) {
        IntentActions.startSms(this, null, Collections.singletonList(phone));
    }
    
    // 연락처 권한 확인 후 메일 작성 화면으로 이동한다
    private void sendMail(final EmployeeInfo info) {

        // Stops quietly when there is no profile or no email, so the mail flow never opens without
        // an address.
        if(info == null || info.getProfileInfo() == null) return;
        if(info.getProfileInfo().getEmail() == null || info.getProfileInfo().getEmail().length() == 0) return;
        final String email = info.getProfileInfo().getEmail();
        info.getEname();
        if(email == null || email.length() <= 0) return; // error

        // The mail screen opens only after READ_CONTACTS is granted; on denial nothing happens.
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> deniedPermissions) {
                Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_WRITE);
                MailSendData mailSendData = null;
                try {
                    mailSendData = new MailSendData();
                    mailSendData.setTo(email);
                    // The address goes in as JSON of a MailSendData; if building it throws, the
                    // mail screen still opens, just without a prefilled recipient.
                    intent.putExtra("mail_send_data", JsonUtils.toJson(mailSendData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {}
        };

        // The checker shows a rationale dialog before asking and, on denial, a centred message
        // whose confirm button leads to settings.
        new PermissionChecker(this).setPermissionListener(permissionListener)
                .setPermissions(new String[] {Manifest.permission.READ_CONTACTS})
                .setNormalNotiMessage(getString(R.string.permission_contact_check,
                        getString(R.string.permission_search_mail_contact)))
                .setNormalNotiConfirmText(getString(R.string.btn_confirm))
                .setNormalNotiCancelText(getString(R.string.btn_cancel))
                .setDenyMessageGravity(Gravity.CENTER)
                .setDenyMessage(getString(R.string.permission_deny_msg, getString(R.string.permission_search_mail_contact)))
                .setDenyConfirmText(getString(R.string.btn_setting))
                .setDenyCancelText(getString(R.string.btn_cancel))
                .check();
    }
    
    @Override
    protected void onRequestStarted(BaseRequest request)
    {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response)
    {
        super.onRequestError(request, response);
    }

    /**
     * Only replies to "P316" are handled, and only while that protocol is still enabled.
     */
    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        if ("P316".equals(request.getPid())) {
            if(sContext.isProtocolUrl("P316"))
            {
                ClientInfoResponse coResponse = (ClientInfoResponse) response;
                if(coResponse.getClientInfoList() != null && !coResponse.getClientInfoList().isEmpty()){
                    // Only the first client record of the reply is applied to the screen.
                    ClientInfoList clientInfoList = coResponse.getClientInfoList().get(0);
                    updateState(clientInfoList);
                }

            }

        }
    }

    /**
     * Binding the MQTT service on each start is what lets USER_STATE messages reach onMqttMessage
     * while the screen is visible.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        AppLog.log(TAG, "onStart() /****************************** applyMqttPahoServiceBinding() ------------");

        applyMqttPahoServiceBinding();
    }

    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
        super.onMqttConnectionStatus(status);
    }

    @Override
    public void onMqttMessage(String mqttTopic, MQTTDataResponse mqttResponse) {
        super.onMqttMessage(mqttTopic, mqttResponse);
        // A user-state push is handled only when "P316" is enabled and its empSeq equals the shown
        // employee's eid; messages about others are ignored.
        if (MQTTDataType.USER_STATE == mqttResponse.getMqttType()) {
            if(sContext.isProtocolUrl("P316")) {
                NotiUserStateResponse response = (NotiUserStateResponse) mqttResponse;
                if(response.getEmpSeq().equals(employeeInfo.getEid())){
                    // The push fields are copied into a ClientInfoList so live updates reuse the
                    // same updateState path as the request reply.
                    ClientInfoList c = new ClientInfoList();

                    c.setConnect(response.getConnect());
                    c.setEmpSeq(response.getEmpSeq());
                    c.setState(response.getState());
                    c.setStateMsg(response.getStateMsg());

                    updateState(c);
                }
            }
        }
    }

    @Override
    public void onMqttPushMessage(PushMessageData pushMessageData) {
        super.onMqttPushMessage(pushMessageData);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData pushMessageData) {
        return super.getPushNotificationAction(pushMessageData);
    }

    /**
     * Fades the user info block as the app bar collapses, using integer percent steps. Example:
     * totalScrollRange 400 and offset -100 give 100*100/400 = 25, then 100-25 = 75, so alpha 0.75;
     * fully collapsed (offset -400) gives alpha 0.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // i 값의 절대치 : 0 ~ maxValue
        int scrolledValue = Math.abs(i);
        // scrolledValue를 백분율치값으로 변환.
        scrolledValue = scrolledValue * 100 /  totalScrollRange;
        // 최종의 백분율값을 0 ~ 100범위에서 적용할 알파값을 산출. 즉, 100-scrolledValue
        scrolledValue = 100 - scrolledValue;

        // userInfoLayout.setAlpha 값은 0.0f ~ 1.0f 범위내에서 세팅해야 함.
        float alphaRatio = (float)scrolledValue / 100;
        // Because the percent is computed with integer division, alpha changes in steps of 0.01
        // rather than continuously.
        userInfoLayout.setAlpha(alphaRatio);
    }

}
