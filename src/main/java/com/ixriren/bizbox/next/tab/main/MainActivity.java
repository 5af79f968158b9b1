/*
 * Hosts the main home screen after login. onCreate checks the session, loads options, opens the
 * note database, and reads the MQTT connection info, decrypting the password when it is flagged as
 * encrypted. It then starts MQTTMotoService with those settings, registers for FCM, and posts
 * redirect handling and cache cleanup to run after creation. It may also prompt for network usage
 * access and runs a version check that flags updates and refreshes the current fragment. onResume
 * installs the home fragment matching the display preference, and onMqttMessage refreshes counts,
 * shows read receipts, or caches user state. onDestroy stops the service, closes databases, and
 * clears cookies and the image memory cache.
 */
package com.ixriren.bizbox.next.tab.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.push.FcmHelper;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.home.HomeFragment3;
import com.ixriren.bizbox.next.tab.home.HomeTabFragment;
import com.ixriren.bizbox.next.tab.home.HomeFragment;
import com.ixriren.bizbox.next.tab.home.MainHomeFragment2;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.MqttInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.organize.OrgChartDbManager;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.service.MQTTMotoService;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiMsgReceiveConfirmResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiUserStateResponse;
import com.ixriren.bizbox.next.tab.setting.SettingMainFragment2;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;
import com.ixriren.bizbox.next.tab.utils.AppVersionChecker;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil;

import java.io.File;
import java.util.List;

public class MainActivity extends BaseContentActivity {

    /**
     * Bundle key handed to the current fragment's onInitData after a version check.
     */
    public static final String MARKET_UPDATE_REFRESH = "market_update_refresh";
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult: the usage-access settings screen and the company
     * picker.
     */
    private static final int REQUEST_PERMISSION = 10000;
    private static final int REQUEST_SELECT_COMPANY = 10002;
    /**
     * MQTT settings copied from MqttInfo; when it is null they stay null or false but are still
     * sent to the service.
     */
    private String mqttIp;
    private String mqttPort;
    private boolean mqttAuth;
    private String mqttId;
    private String mqttPassword;
    private boolean mqttSsl;
    private Handler handler = new Handler();
    /**
     * Set true in onStart and false in onStop; gates the main-count refresh in onMqttMessage.
     */
    private boolean isStarted = true;

    /**
     * Theme last installed by applyMainDisplay after cloud mapping; null until the first call.
     */
    private MAIN_DISPLAY mainDisplay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug(TAG, "onCreate()-----------------------------------------------------------------------------");
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();

        // On a failed session check, onCreate returns here, so the service, FCM registration and
        // redirect handling are all skipped.
        if (!app.checkSessionData(this)) {
            return;
        }

        app.loadOptionList();

        NoteDatabase.getInstance(this).openDatabase();

        MqttInfo mqttInfo = MainDataHelper.parseMqttInfo(sContext);
        AppLog.log(TAG, "MqttInfo : " + mqttInfo);
        if (mqttInfo != null) {
            mqttIp = mqttInfo.getIp();
            mqttPort = mqttInfo.getPort();
            mqttAuth = mqttInfo.isAuthYn();
            mqttId = mqttInfo.getId();
            mqttPassword = mqttInfo.getPassword();
            mqttSsl = mqttInfo.isSsl();

            // Only AES256 is decrypted; if decryption throws, a toast is shown and mqttPassword
            // keeps the value as read from MqttInfo.
            if (mqttInfo.isEncryptionYn()) {
                try {
                    switch (mqttInfo.getEncryptionType()) {
                        case AES256:
                            mqttPassword = AesKeyedCipher.decrypt(mqttInfo.getIntEncryptionKey(), mqttPassword);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "MQTT PWD Decrypt Fail~!", Toast.LENGTH_LONG).show();
                }
            }
        }

        //MQTTMoto Service 실행.
        Intent mqttIntent = new Intent(this, MQTTMotoService.class);
        // These extra keys are read by MQTTMotoService; the app type is sent as the fixed string
        // "12".
        mqttIntent.putExtra("extra_set_mqtt_ip", mqttIp);
        mqttIntent.putExtra("extra_set_mqtt_port", mqttPort);
        mqttIntent.putExtra("extra_set_mqtt_group_seq", sContext.getGroupSeq());
        mqttIntent.putExtra("extra_set_mqtt_comp_seq", sContext.getCompSeq());
        mqttIntent.putExtra("extra_set_mqtt_emp_seq", sContext.getEmpSeq());
        mqttIntent.putExtra("extra_set_mqtt_app_type", "12");
        mqttIntent.putExtra("extra_set_mqtt_is_auth", mqttAuth);
        mqttIntent.putExtra("extra_set_mqtt_id", mqttId);
        mqttIntent.putExtra("extra_set_mqtt_pwd", mqttPassword);
        mqttIntent.putExtra("extra_set_mqtt_is_ssl", mqttSsl);
        startService(mqttIntent);

        FcmHelper.registerFcm(this);

        // The info screen is shown only while the preference says it has not been seen;
        // extra_target names this activity.
        if (PreferenceStore.getInstance(this).isMainInfoNotSeen()){
            Intent adRequest = IntentFactory.createIntent(true, IntentActions.ACTION_MAIN_INFO);
            adRequest.putExtra("extra_target", MainActivity.class.getSimpleName());
            startActivity(adRequest);
        }

        // Posting defers redirect handling until onCreate has returned; it uses the launch intent
        // from getIntent().
        handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.this.handleRedirect(getIntent());
            }
        });

        handler.post(new Runnable() {
            @Override
            public void run() {
                // Cache index 21 is emptied and its directory deleted, while index 14 is only
                // emptied.
                File f = BizboxNextApplication.getExternalCachePath(getApplicationContext(), 21);
                if (f != null && f.isDirectory()) {
                    FileUtil.clearDirectory(f);
                    f.delete();
                }

                FileUtil.clearDirectory(BizboxNextApplication.getExternalCachePath(getApplicationContext(), 14));
            }
        });

        //네트워크 허용 권한 확인
        if(NetworkUsageHistoryUtil.isUsageCheckTarget(this,sContext)){
            // Prompts only for targeted users lacking usage access; OK opens the settings screen
            // for a REQUEST_PERMISSION result, and cancel does nothing.
            if (!NetworkUsageHistoryUtil.hasUsageAccess(this)) {
                DialogHelper.showConfirmDialog(MainActivity.this,
                        getString(R.string.permission_check_title),
                        getString(R.string.permission_check_network_usage_check),
                        getString(R.string.ok),
                        getString(R.string.cancel),
                        -1, -1, new ActionCallback() {
                            @Override
                            public void onPositive() {
                                NetworkUsageHistoryUtil.openUsageAccessSettingsForResult(MainActivity.this, REQUEST_PERMISSION);
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
            }
        }
        // Sent on every creation, whether or not usage access was granted.
        BaseFragment.requestNetworkLog(this, sContext);

        AppVersionChecker.checkLatestVersion(this, new AppVersionChecker.OnVersionCheckListener() {
            @Override
            public void onVersionChecked(String latestVersion) {
                String currentVersion = AppVersionChecker.getCurrentVersion(MainActivity.this);
                // If either version string is empty, the update flag is left unchanged and no
                // refresh happens.
                if (StringUtils.isEmpty(currentVersion) || StringUtils.isEmpty(latestVersion)) {
                    return;
                }

                // 최신 버전과 버전 비교
                if(currentVersion.equals(latestVersion)) {
                    // 최신 버전
                    BizboxNextApplication.setUpdateAvailable(false);
                } else {
                    // 구버전
                    BizboxNextApplication.setUpdateAvailable(true);
                }
                // Any difference in the strings counts as an update, with no ordering, so "1.2"
                // against "1.2.0" sets the flag; the refresh is posted to the UI thread and
                // skipped when no fragment is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseFragment currentFragment = getCurrentFragment();
                        if (currentFragment != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean(MARKET_UPDATE_REFRESH, true);
                            currentFragment.onInitData(bundle);
                        };
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        // This call picks the home fragment for the saved display theme. Calling it before
        // super.onResume lets it swap the fragment as the activity resumes.
        applyMainDisplay();
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        isStarted = true;
        SettingMainFragment2.clearSavedPasswordIfNeeded(this, sContext);
        BizboxNextApplication.applyStatusBarColor(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Applies the same session check as onCreate, then handles redirects carried by the new
        // intent; getIntent() still returns the original launch intent.
        super.onNewIntent(intent);
        AppLog.log(TAG, "onNewIntent() ------------------ Intent is Null? :" + (intent == null));
        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        if (!app.checkSessionData(this)) {
            return;
        }
        handleRedirect(intent);
    }

    /**
     * Runs only when redirect_action is present, after a 500 ms delay. Intents with
     * redirect_event_type go to the push screen, and the others launch redirect_action as an
     * intent action. The redirect extras are removed afterwards, so handling the same intent again
     * does nothing.
     */
    private void handleRedirect(final Intent intent) {
        if (intent.hasExtra("redirect_action")) {
            handler.postDelayed(new Runnable() {
				@Override
				public void run() {
                    String action = null;
					// Parsed on both paths but used only by the push path.
					ActionType type = ActionType.getActionType(intent.getStringExtra("redirect_action_type"));

					if (intent.hasExtra("redirect_event_type")) {
                        final String eventType;
                        final String eventSubType;
                        String data;
                        eventType = intent.getStringExtra("redirect_event_type");
                        eventSubType = intent.getStringExtra("redirect_event_sub_type");
                        data = intent.getStringExtra("redirect_data");
                        // The push path needs all three strings to be non-empty; otherwise nothing
                        // is opened, but the extras are still removed.
                        if (StringUtils.isNotEmpty(data) && StringUtils.isNotEmpty(eventType) && StringUtils.isNotEmpty(eventSubType)) {
                            EventType mEventType = EventType.getEventType(eventType);
                            EventSubType mEventSubType = EventSubType.getEventSubType(eventSubType);
                            BasePushData childData = PushMessageData.getPushData(mEventType, mEventSubType, data);
                            BizboxNextApplication.startPushActivity(MainActivity.this, mEventType, mEventSubType, childData, type);
                        }

					} else {
                        action = intent.getStringExtra("redirect_action");
                        try {
                            Intent actionIntent = IntentFactory.createIntent(true, action);
                            if (intent.hasExtra("redirect_data")) {
                                String data = intent.getStringExtra("redirect_data");
                                if (StringUtils.isNotEmpty(data)) {
                                    actionIntent.putExtra("redirect_data", data);
                                }
                            }

                            if (intent.hasExtra("redirect_bundle_data")) {
                                Bundle bundle = intent.getBundleExtra("redirect_bundle_data");
                                if (bundle != null && !bundle.isEmpty()) {
                                    actionIntent.putExtras(bundle);
                                }
                            }

                            // When data2 is present, every extra of the incoming intent is copied,
                            // including the redirect_* keys, because they are removed only later.
                            if (intent.hasExtra("data2")) {
                                Bundle bundle = intent.getExtras();
                                if (bundle != null && !bundle.isEmpty()) {
                                    actionIntent.putExtras(bundle);
                                }
                            }

                            startActivity(actionIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            BizboxNextApplication.trackEvent("에러로그", action, e.getMessage());
                        }
                    }
                    intent.removeExtra("redirect_action");
                    intent.removeExtra("redirect_event_type");
                    intent.removeExtra("redirect_event_sub_type");
                    intent.removeExtra("redirect_data");
                    intent.removeExtra("redirect_bundle_data");
                }
            }, 500);
        }
    }

    /**
     * Returns early when the stored theme equals the preference. Otherwise it maps the two Bg
     * tango themes to their Cloud counterparts for cloud users, records the result, and opens the
     * matching home fragment. Unlisted themes fall back to HomeFragment.
     */
    private void applyMainDisplay() {
        MAIN_DISPLAY preferenceMainDisplay = PreferenceStore.getInstance(this).getMainDisplay();
        if (mainDisplay != null && mainDisplay == preferenceMainDisplay) {
            return;
        }

        if (sContext.isCloud()) {
            if (preferenceMainDisplay == MAIN_DISPLAY.BgBlueTango) {
                preferenceMainDisplay = MAIN_DISPLAY.CloudBlueTango;
            } else if (preferenceMainDisplay == MAIN_DISPLAY.BgWhiteTango) {
                preferenceMainDisplay = MAIN_DISPLAY.CloudWhiteTango;
            }
        }

        mainDisplay = preferenceMainDisplay;

        BaseFragment fragment;
        switch (preferenceMainDisplay) {
            case ButtonWhite:
            case BgWhiteTango:
            default:
                fragment = new HomeFragment();
                break;
            case BgBlueTango:
                fragment = new HomeTabFragment();
                break;
            case CloudBlueTango:
                fragment = new HomeFragment3();
                break;
            case CloudWhiteTango:
                fragment = new MainHomeFragment2();
                break;
        }

        onOpen(fragment, false);

    }


    @Override
    protected void onStop() {
        super.onStop();
        isStarted = false;
    }

    @Override
    protected void onDestroy() {
        // Releases what this screen set up: stops the MQTT service, clears the image memory cache,
        // and closes the organize database and temporary cache only if they are open. It also
        // closes the note database opened in onCreate, removes all cookies, and cancels the org
        // chart manager.
        super.onDestroy();

        //Mqtt Service 종료.
        Intent mqttIntent = new Intent(this, MQTTMotoService.class);
        stopService(mqttIntent);
        AppLog.log(TAG, "onDestroy() /****************************** MqttPahoService stopService() ------------");

        try {
            ImageLoader loader = ImageLoader.getInstance();
            if (loader != null)
                loader.clearMemoryCache();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (OrganizeHelper.getInstance(this).isDatabaseOpen()) {
            OrganizeHelper.getInstance(this).closeDatabase();
        }

        TemporaryContentCache tempCache = TemporaryContentCache.getInstance(this);
        if (tempCache.isOpen()) {
            tempCache.close();
        }

        NoteDatabase.getInstance(this).closeDatabase();

        // From API 21 on, removeAllCookies(null) runs asynchronously with no callback; older
        // versions remove cookies through CookieSyncManager and sync explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(null);
        } else {
            CookieSyncManager.createInstance(this);
            CookieManager cm = CookieManager.getInstance();
            if (cm != null) {
                cm.removeAllCookie();
            }
            CookieSyncManager.getInstance().sync();
        }

        OrgChartDbManager orgChartDbManager = OrgChartDbManager.getInstance(this);
        if (orgChartDbManager != null) {
            orgChartDbManager.cancel();
        }
    }

    @Override
    public void onMqttMessage(String clientId, MQTTDataResponse response) {
        // A message without a type is dropped entirely, including the super call.
        if (response.getMqttType() == null) {
            return;
        }
        BaseFragment currentFragment;
        switch (response.getMqttType()) {

            case PUSH_MESSAGE_TYPE:
                // Both push and event messages refresh main counts only while the activity is
                // started.
                if (isStarted) {
                    currentFragment = getCurrentFragment();
                    currentFragment.requestMainCount();
                }
                break;

            case EVENT_RECEIVE_TYPE:
                if (isStarted) {
                    currentFragment = getCurrentFragment();
                    currentFragment.requestMainCount();
                }
                break;

            case MESSAGE_RECEIVE:
                // Casts to the receipt type and shows a toast with the employee's name from the
                // organize database; unknown employees or empty names produce no toast.
                if (response != null && response.getMqttType() == MQTTDataType.MESSAGE_RECEIVE) {
                    NotiMsgReceiveConfirmResponse notiMsgReceiveConfirmResponse = (NotiMsgReceiveConfirmResponse) response;
                    EmployeeInfo info = OrganizeHelper.getInstance(this).getEmployee(notiMsgReceiveConfirmResponse.getEmpSeq());
                    if (info != null && StringUtils.isNotEmpty(info.getEname())) {
                        Toast.makeText(this, getString(R.string.msg_receive_confirm, info.getEname()), Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case USER_STATE:
                // User-state updates are cached only when protocol P316 is supported, copying
                // connect, employee, state and message into a ClientInfoList.
                if (sContext.isProtocolUrl("P316")) {
                    NotiUserStateResponse userState = (NotiUserStateResponse) response;
                    ClientInfoList clientInfo = new ClientInfoList();
                    clientInfo.setConnect(userState.getConnect());
                    clientInfo.setEmpSeq(userState.getEmpSeq());
                    clientInfo.setState(userState.getState());
                    clientInfo.setStateMsg(userState.getStateMsg());

                    ClientInfoCache.getInstance().put(clientInfo);
                }
                break;
            case ORG_SYNC_TYPE:
                if (response != null && response.getMqttType() == MQTTDataType.ORG_SYNC_TYPE) {
                }
                break;
        }
        // Every typed message reaches the base class after the local handling above.
        super.onMqttMessage(clientId, response);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData pushMessage) {
        return super.getPushNotificationAction(pushMessage);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SELECT_COMPANY:
                // A missing selection returns before super.onActivityResult is called; a valid one
                // is applied through MainDataHelper.applyCompany.
                if (resultCode == RESULT_OK) {
                    MainDataHelper.getCurrentCompany();
                    CompanyData select = data.getParcelableExtra("extra_return_selected_company_data");
                    if (select == null) {
                        return;
                    }
                    MainDataHelper.applyCompany(getApplicationContext(), sContext, select);
                }
                break;
            case REQUEST_PERMISSION:
                // The network log is re-requested whatever result the settings screen returned.
                BaseFragment.requestNetworkLog(this, sContext);
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickOrg(View view) {
        // valueOf on the constant's own name resolves to ORGANIZATION itself, which launches with
        // no extra argument.
        MenuType.valueOf(MenuType.ORGANIZATION.name()).launch(this, null);
    }

    public void onClickSetting(View view) {
        Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SETTING);
        startActivity(intent);
    }

    public void onClickProfile(View view) {
        List<CompanyData> siteList = MainDataHelper.parseCompanyList(sContext);
        // The company picker opens only when more than one company is listed; with one or none the
        // click does nothing.
        if (siteList != null && siteList.size() > 1) {
            Intent intent = new Intent(IntentActions.ACTION_SELECT_COMPANY);
            intent.putExtra("extra_is_default_company_chagne", false);

            startActivityForResult(intent, REQUEST_SELECT_COMPANY);
        }
    }

    public void onSetting(View v) {

    }
}
