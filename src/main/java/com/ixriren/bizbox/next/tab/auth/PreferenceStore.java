/*
 * Wraps one private SharedPreferences file in a process-wide singleton that keeps app settings
 * under fixed string keys, and every setter writes with a synchronous commit. Plain values go
 * through typed getters and setters, and each key has its own default. Objects such as the default
 * company, custom buttons, employee view, recent emoticons and sketch data are stored as JSON
 * strings through JsonUtils and parsed back when read. The sign settings tie the auto-sign flag to
 * a sign type that isSignFeatureEnabled gates. clearAll wipes these preferences along with the
 * calendar, note and temporary content stores.
 */
package com.ixriren.bizbox.next.tab.auth;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.note.data.SketchSaveData;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PreferenceStore {

    private final static String PREF_NAME = "Bizbox.Next.Preference.Setting";
    /**
     * Created lazily by getInstance and then reused for the rest of the process.
     */
    private static PreferenceStore instance;
    private static final String logTag = "a";
    private SharedPreferences preferences;
    /**
     * The Context from the first getInstance call, because later calls never replace the instance.
     * clearAll uses it to reach the databases, and the WMS accessors use it to reach the
     * application's session context.
     */
    private Context context;

    private static final String orgChartDateKey = "orgChartDt";
    private static final String orgChartUrlKey = "orgChartURL";
    private static final String orgChartZipUrlKey = "orgChartZipURL";
    private static final String orgCompKey = "orgComp";
    private static final String defaultCompanyDataKey = "default_company_data";
    private static final String recentSelectMainGbnDataKey = "recent_select_maingbn_data";
    private static final String recentSelectCalendarDataKey = "recent_select_calendar_data";
    private static final String recentSelectTCalendarDataKey = "recent_select_tcalendar_data";
    private static final String recentSelectPublicUserListKey = "recent_select_public_user_list";
    private static final String badgeCountKey = "badgeCount";
    private static final String mainInfoNotSeenKey = "main_info_notsee";
    private static final String chatInfoNotSeenKey = "chat_info_notsee";
    private static final String mailInfoNotSeenKey = "mail_info_notsee";
    private static final String tSearchInfoNotSeenKey = "tsearch_info_notsee";
    private static final String messageInfoNotSeenKey = "message_info_notsee";
    private static final String settingInfoNotSeenKey = "setting_info_notsee";
    private static final String signInfoNotSeenKey = "sign_info_notsee";
    private static final String faxCountRefreshTimeKey = "fax_count_refresh_time";
    private static final String faxCustomCountKey = "fax_custom_count";
    private static final String defaultMt2InfoKey = "default_mt2_info";
    private static final String customButtonKey = "custom_button";
    private static final String accountNumKey = "account_num";
    private static final String mainDisplayKey = "main_display";
    private static final String newMainDisplayKey = "new_main_display";
    private static final String lastUseMainDisplayKey = "last_use_main_display";
    private static final String autoSignKey = "auto_sign";
    private static final String signTypeKey = "sign_type";
    private static final String signPasswordKey = "sign_password";
    private static final String langCodeKey = "lang_code";
    private static final String tempLoginPasswordKey = "temp_login_password";
    private static final String settingEmpViewKey = "key_setting_emp_view";
    private static final String permissionNoti23BelowKey = "key_permission_noti_23below";
    private static final String attachFileDataAlertKey = "key_attachfile_data_alert";
    private static final String fingerPrintKey = "key_finger_print";
    private static final String msgContentScaleKey = "key_msg_content_scale";
    private static final String chatContentScaleKey = "key_chat_content_scale";
    private static final String alarmInhibitOnOffKey = "key_alarm_inhibit_onoff";
    private static final String alarmInhibitStartTimeKey = "key_alarm_inhibit_start_time";
    private static final String alarmInhibitEndTimeKey = "key_alarm_inhibit_end_time";
    private static final String chattingExitAllDeleteKey = "key_chatting_exit_all_delete";
    private static final String wmsPrjGroupSeqKey = "key_wms_prjgroup_seq";
    private static final String requestLogDateKey = "key_request_log_date";
    private static final String chattingRecentEmoticonKey = "key_chatting_recent_emoticon";
    private static final String chattingEmoticonTabIndexKey = "key_chatting_emoticon_tab_index";
    private static final String pushWakelockKey = "key_push_wakelcok";
    private static final String sketchSaveDataKey = "key_sketch_savedata";
    /**
     * Public, unlike the other keys, so code outside this class can refer to the same key, for
     * example through getStringValue.
     */
    public static final String noteListLastSyncKey = "notelist_lastsync";

    /**
     * Synchronized so that two threads calling at once cannot each build an instance. Only the
     * first caller's context is kept, and every later argument is ignored.
     */
    public static synchronized PreferenceStore getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceStore(context);
        }

        return instance;
    }

    private PreferenceStore(Context context) {
        this.context = context;
        // Every accessor below reads and writes through this one handle. MODE_PRIVATE limits the
        // file to this app.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 조직도 데이터 동기화를 위한 값
     */
    public String getOrgChartDate() {
        // Returns a fixed fallback string when nothing is stored, so callers always get a non-null
        // value.
        return this.preferences.getString(orgChartDateKey, "19700101000000");
    }

    public void setOrgChartDate(String orgChartDate) {
        // commit() writes to storage before it returns and blocks the calling thread, unlike
        // apply(). The same pattern is used by every setter in this class.
        this.preferences.edit().putString(orgChartDateKey, orgChartDate).commit();
    }

    public void setOrgChartUrl(String orgChartUrl) {
        this.preferences.edit().putString(orgChartUrlKey, orgChartUrl).commit();
    }

    public String getOrgChartUrl() {
        return this.preferences.getString(orgChartUrlKey, "");
    }

    public void setOrgChartZipUrl(String orgChartZipUrl) {
        this.preferences.edit().putString(orgChartZipUrlKey, orgChartZipUrl).commit();
    }

    public String getOrgChartZipUrl() {
        return this.preferences.getString(orgChartZipUrlKey, "");
    }

    public void setNoteListLastSync(String syncTime) {
        this.preferences.edit().putString(noteListLastSyncKey, syncTime).commit();
    }

    public String getNoteListLastSync() {
        // Unlike the org chart getters, this returns null when no sync time is stored, so callers
        // must check for null.
        return this.preferences.getString(noteListLastSyncKey, null);
    }

    public void setOrgComp(String orgComp) {
        this.preferences.edit().putString(orgCompKey, orgComp).commit();
    }

    public String getOrgComp() {
        return this.preferences.getString(orgCompKey, "");
    }

    public void setDefaultCompanyData(CompanyData companyData) {
        try {
            // A null company is stored as an empty string, which getDefaultCompanyData treats as
            // absent and turns back into null.
            String jsonData = companyData == null ? "" : JsonUtils.toJson(companyData);
            preferences.edit().putString(defaultCompanyDataKey, jsonData).commit();
            // MainDataHelper is updated only after the commit. If JSON conversion throws, the
            // catch block skips both the write and this call, so neither the stored value nor the
            // in-memory company changes.
            MainDataHelper.setCurrentCompany(companyData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public CompanyData getDefaultCompanyData() {
        // Reads the key once to test for emptiness and again to parse it. A parse failure is
        // logged and falls through to null, the same result as a missing or empty value.
        if (StringUtils.isNotEmpty(preferences.getString(defaultCompanyDataKey, ""))) {
            try {
                return JsonUtils.fromJson(preferences.getString(defaultCompanyDataKey, ""), CompanyData.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setRecentCalendarData(String calendarData) {
        preferences.edit().putString(recentSelectCalendarDataKey, calendarData).commit();
    }

    public String getRecentCalendarData() {
        return preferences.getString(recentSelectCalendarDataKey, "");
    }

    /**
     * Clears every key in this file, then empties the calendar database, the note database and the
     * temporary content cache, opening, clearing and closing each in turn. The preferences are
     * cleared first, so if a later store throws, the settings are already gone and the remaining
     * stores are left as they were.
     */
    public void clearAll() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();

        // calendar db
        CalendarDatabase database = CalendarDatabase.getInstance(context);
        database.openDb();
        database.deleteAll();
        database.closeDb();

        // note db
        NoteDatabase noteDatabase = NoteDatabase.getInstance(context);
        noteDatabase.openDatabase();
        noteDatabase.deleteAll();
        noteDatabase.closeDatabase();

        TemporaryContentCache tmpContentCache = TemporaryContentCache.getInstance(context);
        tmpContentCache.open();
        tmpContentCache.clearAll();
        tmpContentCache.close();
    }

    public void setBadgeCount(int count) {
        preferences.edit().putInt(badgeCountKey, count).commit();
    }

    public int getBadgeCount() {
        // Returns -1 when no count is stored, which keeps "never set" apart from a real count of
        // 0.
        return preferences.getInt(badgeCountKey, -1);
    }

    /**
     * Generic accessors over any caller-supplied key in the same file. Their getters default to
     * null, 0 and false, so an unset key reads the same as those values.
     */
    public void setStringValue(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getStringValue(String key) {
        return preferences.getString(key, null);
    }

    public void setIntValue(String key, int value) {
        preferences.edit().putInt(key, value).commit();
    }

    public int getIntValue(String key) {
        return preferences.getInt(key, 0);
    }

    public void setBooleanValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanValue(String key) {
        return preferences.getBoolean(key, false);
    }

    //메인 NEW 아이콘
    public void setMainInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(mainInfoNotSeenKey, contain).commit();
    }

    /**
     * Each NotSeen flag defaults to true, so after a fresh install or clearAll every item reads as
     * not yet seen until its setter stores false.
     */
    public boolean isMainInfoNotSeen() {
        return preferences.getBoolean(mainInfoNotSeenKey, true);
    }

    //채팅 NEW 아이콘
    public void setChatInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(chatInfoNotSeenKey, contain).commit();
    }

    public boolean isChatInfoNotSeen() {
        return preferences.getBoolean(chatInfoNotSeenKey, true);
    }

    //메일 NEW 아이콘
    public void setMailInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(mailInfoNotSeenKey, contain).commit();
    }

    public boolean isMailInfoNotSeen() {
        return preferences.getBoolean(mailInfoNotSeenKey, true);
    }

    //tsearch NEW 아이콘
    public void setTSearchInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(tSearchInfoNotSeenKey, contain).commit();
    }

    public boolean isTSearchInfoNotSeen() {
        return preferences.getBoolean(tSearchInfoNotSeenKey, true);
    }

    //메세지 NEW 아이콘
    public void setMessageInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(messageInfoNotSeenKey, contain).commit();
    }

    public boolean isMessageInfoNotSeen() {
        return preferences.getBoolean(messageInfoNotSeenKey, true);
    }

    //설정 NEW 아이콘
    public void setSettingInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(settingInfoNotSeenKey, contain).commit();
    }

    public boolean isSettingInfoNotSeen() {
        return preferences.getBoolean(settingInfoNotSeenKey, true);
    }

    //전자결재 NEW 아이콘
    public void setSignInfoNotSeen(boolean contain) {
        preferences.edit().putBoolean(signInfoNotSeenKey, contain).commit();
    }

    public boolean isSignInfoNotSeen() {
        return preferences.getBoolean(signInfoNotSeenKey, true);
    }

    //팩스 count의 갱신시간 pref 갱신
    public void setFaxCountRefreshTime(long faxCountRefreashTime) {
        preferences.edit().putLong(faxCountRefreshTimeKey, faxCountRefreashTime).commit();
    }

    //팩스 count의 갱신시간 pref 호출
    public long getFaxCountRefreshTime() {
        // Returns 0 when the fax count has never been refreshed.
        return preferences.getLong(faxCountRefreshTimeKey, 0);
    }

    //팩스 count pref 갱신
    public void setFaxCustomCount(int count) {
        preferences.edit().putInt(faxCustomCountKey, count).commit();
    }

    //팩스 count pref 호출
    public int getFaxCustomCount() {
        return preferences.getInt(faxCustomCountKey, 0);
    }

    //MT2에 사용가능한 default로 저장된 정보
    public void setDefaultMt2Info(String defaultMt2Info) {
        preferences.edit().putString(defaultMt2InfoKey, defaultMt2Info).commit();
    }

    public String getDefaultMt2Info() {
        // Returns null when nothing is stored.
        return preferences.getString(defaultMt2InfoKey, null);
    }

    public void setCustomButtons(List<CustomBtnData> list) {
        try {
            // If JSON conversion throws, nothing is written and the previously stored list stays.
            preferences.edit().putString(customButtonKey, JsonUtils.toJson(list)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<CustomBtnData> getCustomButtons() {
        if (StringUtils.isNotEmpty(preferences.getString(customButtonKey, ""))) {
            try {
                // The TypeReference keeps the element type, so Jackson builds CustomBtnData
                // objects instead of generic maps. A parse failure is logged and returns null, the
                // same result as no saved list.
                List<CustomBtnData> ret = JsonUtils.fromJsonType(preferences.getString(customButtonKey, ""), new TypeReference<ArrayList<CustomBtnData>>() {
                });

                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public void setAccountNum(String num) {
        preferences.edit().putString(accountNumKey, num).commit();
    }

    public String getAccountNum() {
        return preferences.getString(accountNumKey, null);
    }

    public void setMainDisplay(MAIN_DISPLAY display) {
        // Stores the constant's name, so a stored name that no longer matches any MAIN_DISPLAY
        // constant is later replaced with BgWhiteTango by getMainDisplay. A null display throws
        // here.
        preferences.edit().putString(mainDisplayKey, display.name()).commit();
    }

    public MAIN_DISPLAY getMainDisplay() {
        // Every constant is checked before valueOf because valueOf throws on an unknown name. A
        // missing, empty or unknown value becomes BgWhiteTango and is written back. Example: a
        // stored name that matches no constant returns BgWhiteTango and overwrites the stored
        // value.
        boolean isFind = false;

        String value = preferences.getString(mainDisplayKey, MAIN_DISPLAY.BgWhiteTango.name());
        if (value == null || value.length() == 0) {
            setMainDisplay(MAIN_DISPLAY.BgWhiteTango);

            return MAIN_DISPLAY.BgWhiteTango;
        }

        for (MAIN_DISPLAY dis : MAIN_DISPLAY.values()) {
            if (value.equals(dis.name())) {
                isFind = true;
                break;
            }
        }

        if (isFind == false) {
            value = MAIN_DISPLAY.BgWhiteTango.name();
            setMainDisplay(MAIN_DISPLAY.BgWhiteTango);
        }

        return MAIN_DISPLAY.valueOf(value);
    }

    public void setLastUseMainDisplay(MAIN_DISPLAY display) {
        preferences.edit().putString(lastUseMainDisplayKey, display.name()).commit();
    }

    public MAIN_DISPLAY getLastUseMainDisplay() {
        // Runs the same validation as getMainDisplay on the last-used display key. An unset, empty
        // or unknown value yields BgWhiteTango.
        boolean isFind = false;

        String value = preferences.getString(lastUseMainDisplayKey, MAIN_DISPLAY.BgWhiteTango.name());
        if (value == null || value.length() == 0) {
            setMainDisplay(MAIN_DISPLAY.BgWhiteTango);

            return MAIN_DISPLAY.BgWhiteTango;
        }

        for (MAIN_DISPLAY dis : MAIN_DISPLAY.values()) {
            if (value.equals(dis.name())) {
                isFind = true;
                break;
            }
        }

        if (isFind == false) {
            value = MAIN_DISPLAY.BgWhiteTango.name();
            setMainDisplay(MAIN_DISPLAY.BgWhiteTango);
        }

        return MAIN_DISPLAY.valueOf(value);
    }

    public void setAutoSign(NextSContext nScontext, boolean autoSign) {
        // Saves the flag first, then keeps the sign type consistent with it, but only when the
        // sign feature is enabled for the session. Turning auto-sign on moves type 0 to 1 and
        // leaves 1 or 2 alone, and turning it off forces any non-zero type to 0. Example: autoSign
        // true with stored type 0 stores 1, and autoSign false with type 2 stores 0.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(autoSignKey, autoSign);
        editor.commit();

        boolean signFeatureEnabled = isSignFeatureEnabled(nScontext);
        if(signFeatureEnabled) {
            // auto Sign 의 설정값에 맞게 SingType 값도 설정해주도록 한다.
            int signType = getSignType(nScontext);
            if(autoSign) {
                if(signType == 0) {
                    setSignType(nScontext,1);
                }
            }else {
                if(signType != 0) {
                    setSignType(nScontext,0);
                }
            }
        }
    }

    public boolean isAutoSign() {
        return preferences.getBoolean(autoSignKey, false);
    }

    /**
     * @param signType 0 : 비사용, 1: 자동승인 설정 사용, 2: 매 결재 문서별 승인 동의
     */
    public boolean setSignType(NextSContext nScontext, int signType) {
        // A null session is rejected without writing anything, and false is returned.
        if(nScontext == null) {
            AppLog.debug(logTag,"sessionData is null~!");
            return false;
        }
        // Type 2 may be stored only when the sign feature is enabled. Types 0 and 1 pass this
        // check either way.
        if(isSignFeatureEnabled(nScontext) == false && (signType == 2)) {
            AppLog.debug(logTag,"SignType is wrong setting~!!");
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(signTypeKey, signType);
        editor.commit();
        return true;
    }

    /**
     *
     * @return 0 : 비사용, 1: 자동승인 설정 사용, 2: 매 결재 문서별 승인 동의
     */
    public int getSignType(NextSContext nSContext) {
        // The fallback follows the auto-sign flag: 1 when it is on, 0 otherwise. It is returned
        // for a null session, for an unset key, and when a stored 2 is not allowed because the
        // feature is disabled. Example: auto-sign on, feature disabled and stored type 2 returns
        // 1.
        int deaultValue = isAutoSign() ? 1 : 0 ;
        if(nSContext == null) {
            AppLog.debug(logTag,"sessionData is null~!");
            return deaultValue;
        }
        int signType =  preferences.getInt(signTypeKey, deaultValue);
        if(isSignFeatureEnabled(nSContext) == false && (signType == 2)) {
            AppLog.debug(logTag,"SignType is wrong setting~!!");
            return deaultValue;
        }
        return signType;
    }

    /**
     * Returns true only when every check passes: the session is non-null, its EA type equals "eap"
     * exactly (case-sensitive), the protocol URL check for "P392" is true, and the setup version
     * check for 1098 is true. The first failing check returns false.
     */
    public final boolean isSignFeatureEnabled(NextSContext nScontext) {
        if(nScontext == null) {
            return false;
        }

        if("eap".equals(nScontext.getEaType()) == false) {
            return false;
        }

        if(nScontext.isProtocolUrl("P392") == false) {
            return false;
        }

        // 설정 버전 1098 이상에서만 적용한다.
        if(nScontext.isSetUpVersionCheck(1098) == false) {
            return false;
        }
        return true;
    }

    public void setSignPassword(String password) {
        preferences.edit().putString(signPasswordKey, password).commit();
    }

    public String getSignPassword() {
        // Returns null when nothing is stored.
        return preferences.getString(signPasswordKey, null);
    }

    public void setLangCode(String langCode) {
        preferences.edit().putString(langCodeKey, langCode).commit();
    }

    public String getLangCode() {
        return preferences.getString(langCodeKey, null);
    }

    public void setTempLoginPassword(String password) {
        preferences.edit().putString(tempLoginPasswordKey, password).commit();
    }

    public void setEmpViewType(EmpViewType data) throws IOException {
        // Unlike the other JSON setters, this does not catch conversion errors, so the declared
        // IOException reaches the caller.
        preferences.edit().putString(settingEmpViewKey, JsonUtils.toJson(data)).commit();
    }

     // 임직원관리에서 설정한 뷰 형태 정보 반환 (사용자 뷰별로 디폴트 값이 다르기 때문에 EmpViewType 객체를 반환한다.)
    public EmpViewType getEmpViewType() throws IOException {
        String info = preferences.getString(settingEmpViewKey, null);

        // When nothing is stored, builds a default of type "Position" marked as selected and
        // persists it, so later reads parse the same value, then returns it. Parse errors on a
        // stored value are not caught here.
        if (info == null || info.length() == 0) {
            EmpViewType defaultData = new EmpViewType();
            defaultData.setType("Position");
            defaultData.setSelected(true);

            setEmpViewType(defaultData);

            return defaultData;
        }

        return JsonUtils.fromJson(info, EmpViewType.class);
    }

    public void setPermissionNoti23Below(boolean isNoti) {
        this.preferences.edit().putBoolean(permissionNoti23BelowKey, isNoti).commit();
    }

    public boolean isPermissionNoti23Below() {
        return this.preferences.getBoolean(permissionNoti23BelowKey, false);
    }

    public void setAttachFileDataAlert(boolean isAlert) {
        this.preferences.edit().putBoolean(attachFileDataAlertKey, isAlert).commit();
    }

    public boolean isAttachFileDataAlert() {
        // Defaults to true, so the alert is shown until it is turned off.
        return this.preferences.getBoolean(attachFileDataAlertKey, true);
    }

    public void setFingerPrint(boolean isSetting) {
        this.preferences.edit().putBoolean(fingerPrintKey, isSetting).commit();
    }

    public boolean isFingerPrint() {
        return this.preferences.getBoolean(fingerPrintKey, false);
    }

    public void setMsgContentScale(float value) {
        this.preferences.edit().putFloat(msgContentScaleKey, value).commit();
    }

    public float getMsgContentScale() {
        // Returns a scale of 1 when nothing is stored. The chat scale below uses the same default.
        return this.preferences.getFloat(msgContentScaleKey, 1);
    }

    public void setChatContentScale(float value) {
        this.preferences.edit().putFloat(chatContentScaleKey, value).commit();
    }

    public float getChatContentScale() {
        return this.preferences.getFloat(chatContentScaleKey, 1);
    }

    public void setAlarmInhibitOnOff(boolean isOnOff) {
        this.preferences.edit().putBoolean(alarmInhibitOnOffKey, isOnOff).commit();
    }

    public boolean isAlarmInhibitOnOff() {
        return this.preferences.getBoolean(alarmInhibitOnOffKey, false);
    }

    public void setAlarmInhibitStartTime(long current) {
        this.preferences.edit().putLong(alarmInhibitStartTimeKey, current).commit();
    }

    public long getAlarmInhibitStartTime() {
        // Returns 0 when no start time is stored, and the end time getter does the same.
        return this.preferences.getLong(alarmInhibitStartTimeKey, 0);
    }

    public void setAlarmInhibitEndTime(long current) {
        this.preferences.edit().putLong(alarmInhibitEndTimeKey, current).commit();
    }

    public long getAlarmInhibitEndTime() {
        return this.preferences.getLong(alarmInhibitEndTimeKey, 0);
    }

    public void setChattingExitAllDelete(boolean isAllDelete) {
        this.preferences.edit().putBoolean(chattingExitAllDeleteKey, isAllDelete).commit();
    }

    public boolean isChattingExitAllDelete() {
        return this.preferences.getBoolean(chattingExitAllDeleteKey, false);
    }

    public void setWmsPrjGroupSeq(String wmsPrjGroupSeq) {
        // Fetches the session context from the application object on every call, so the context
        // must belong to a BizboxNextApplication or the cast throws. When the setup version check
        // for 1018 fails, the value is not stored.
        if(((BizboxNextApplication) context.getApplicationContext()).getNextSContext().isSetUpVersionCheck(1018) == false) {
            return;
        }
        preferences.edit().putString(wmsPrjGroupSeqKey, wmsPrjGroupSeq).commit();
    }

    public String getWmsPrjGroupSeq() {
        // Returns an empty string under the same version gate, even if a value was stored earlier.
        if(((BizboxNextApplication) context.getApplicationContext()).getNextSContext().isSetUpVersionCheck(1018) == false) {
            return "";
        }
        return preferences.getString(wmsPrjGroupSeqKey, "");
    }

    public void setRequestLogDate(long currentTime) {
        this.preferences.edit().putLong(requestLogDateKey, currentTime).commit();
    }

    public long getRequestLogDate() {
        // Returns -1 when no log request time is stored.
        return this.preferences.getLong(requestLogDateKey, -1);
    }

    public void addRecentEmoticon(String urlString) {
        // Keeps a list ordered from most recent to oldest, capped at 30 entries. It removes
        // existing copies of the URL, drops the last entry while 30 or more remain, then inserts
        // the URL at the front. Example: 30 entries plus a new URL drops the oldest and stays at
        // 30, and re-adding a present URL moves it to the front without trimming.
        try {
            ArrayList<String> list = getRecentEmoticons();
            // Guards against a null parse result, in which case the null list is serialized as is.
            if (list != null) {
                if (!list.isEmpty()) {
                    // removeAll deletes every occurrence, not just the first, so stored duplicates
                    // of this URL are collapsed into the single new front entry.
                    list.removeAll(new ArrayList<String>(Arrays.asList(new String[] { urlString })));
                }
                if (list.size() >= 30) {
                    list.remove(list.size() - 1);
                }
                list.add(0, urlString);
            }
            preferences.edit().putString(chattingRecentEmoticonKey, JsonUtils.toJson(list)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<String> getRecentEmoticons() {
        String json = preferences.getString(chattingRecentEmoticonKey, "");
        if (StringUtils.isNotEmpty(json)) {
            try {
                ArrayList<String> ret = JsonUtils.fromJsonType(json, new TypeReference<ArrayList<String>>() {
                });
                return ret;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Empty or unreadable data yields a new empty list, which addRecentEmoticon then fills
        // from scratch.
        return new ArrayList<String>();
    }

    public void setEmoticonTabIndex(int index) {
        preferences.edit().putInt(chattingEmoticonTabIndexKey, index).commit();
    }

    public int getEmoticonTabIndex() {
        // Returns -1 when no tab index has been stored.
        return preferences.getInt(chattingEmoticonTabIndexKey, -1);
    }

    public void setPushWakelock(boolean isPushWakelock) {
        this.preferences.edit().putBoolean(pushWakelockKey, isPushWakelock).commit();
    }

    public boolean isPushWakelock() {
        // Defaults to true when nothing is stored.
        return this.preferences.getBoolean(pushWakelockKey, true);
    }

    public void setSketchSaveData(SketchSaveData saveData) {
        try {
            // If conversion throws, the exception is logged and the previous value stays.
            this.preferences.edit().putString(sketchSaveDataKey, JsonUtils.toJson(saveData)).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SketchSaveData getSketchSaveData() {
        SketchSaveData saveData = null;
        try {
            // An empty or missing value is passed to the parser unchanged. Any exception is
            // logged, and the method then returns null.
            String data = this.preferences.getString(sketchSaveDataKey, "");
            saveData = JsonUtils.fromJson(data, SketchSaveData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveData;
    }


}
