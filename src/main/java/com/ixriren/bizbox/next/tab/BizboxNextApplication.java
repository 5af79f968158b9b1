/*
 * Sets up process-wide services when the Android process starts, then serves the rest of the app
 * as a static toolbox. onCreate runs the setup in a fixed order: SQLCipher native libraries,
 * logging, strict mode, the Universal Image Loader with its disk cache, the analytics tracker,
 * notification channels and Realm. Push payloads and auto-link items are turned into detail-screen
 * Intents through createDetailIntent, after isPushTypeEnabled and checkActionType decide whether
 * to go on. The static functionList and analyticsTracker are shared by every caller. The instance
 * optionList, filled by loadOptionList once a session exists, drives the option, viewer and
 * upload-limit queries.
 */
package com.ixriren.bizbox.next.tab;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.support.annotation.RequiresApi;
import android.util.TypedValue;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatMessageType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.main.data.OptionData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.push.data.PushEapproval;
import com.ixriren.bizbox.next.tab.push.data.PushEdms;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.push.data.PushMessage;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.push.data.PushReport;
import com.ixriren.bizbox.next.tab.push.data.PushResource;
import com.ixriren.bizbox.next.tab.push.data.PushSchedule;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.realm.Realm;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * 프로그램의 전체 시작점이자, 전역으로 공유/사용하는 변수/객체를 보유하는 Application 클래스
 */
public class BizboxNextApplication extends NextApplication
{

    /**
     * Passed to setLoggingEnabled in onCreate, so it decides base-class logging for the whole
     * process from startup on.
     */
    public final static boolean DEBUG_LOG_ENABLED = false;

    private final static boolean RELEASE_BUILD_FLAG = false;
    private final static boolean SIMULATOR_FLAG = false;

    public final static boolean TEST_SERVER_ENABLED = false;

    // Image Caching Options
    public final static int IMAGE_WIDTH_DP = 420;
    public final static int IMAGE_HEIGHT_DP = 420;
    /**
     * The product 1024 * 1024 * 100 is computed in int arithmetic as 104,857,600 and only then
     * widened to double. It fits well within int range, so no overflow happens before the
     * widening.
     */
    public static final double MAX_MEMORY_CACHE_BYTES = (1024 * 1024 * 100);
    /**
     * Both thumbnail sizes are in dp. initImageLoader converts them to pixels with the device
     * density, for example 200 dp becomes 400 px at density 2.0.
     */
    public final static int THUMBNAIL_WIDTH_DP = 200;
    public final static int THUMBNAIL_HEIGHT_DP = 200;

    /**
     * These are compile-time constants. Other classes that read them get the value inlined when
     * they are compiled, so changing one means rebuilding every class that uses it, not just this
     * one.
     */
    public final static boolean STRICT_MODE_ENABLED = false;
    public final static boolean CRASH_REPORT_ENABLED = false;
    public final static boolean MOCK_DATA_ENABLED = false;
    public final static boolean LEAK_CHECK_ENABLED = false;
    public final static boolean NOTIFICATION_CHANNEL_ENABLED = true;
    public final static boolean LOCAL_LOG_ENABLED = false;
    public final static boolean IMAGE_CACHE_ENABLED = true;
    public final static boolean PUSH_DEBUG_ENABLED = false;
    public final static boolean FORCE_LOCALE_ENABLED = false;

    /**
     * Static and held in memory only. It starts as false in every new process and keeps whatever
     * setUpdateAvailable last stored until the process dies.
     */
    private static boolean updateAvailable = false;
    // 해당 앱을 사용하고 있는 사용자가 사용 가능한 서비스/메뉴 정보
    private static ArrayList<FunctionData> functionList;

    // Analytics Tracker
    private static Tracker analyticsTracker;

    /**
     * Stays null until loadOptionList parses the session's option JSON. Every option query below
     * treats null as "no options" and returns its own default: true for isOptionEnabled and the
     * viewer checks, false or 0 for the explicit, upload-limit and see-type queries.
     */
    private ArrayList<OptionData> optionList;

    @Override
    public void onCreate()
    {
        // The base class must set itself up first, because the later steps call its methods such
        // as setLoggingEnabled and setDebuggable.
        super.onCreate();

        // The SQLCipher native libraries must be loaded before any encrypted database is opened,
        // so this comes ahead of everything that might touch one.
        SQLiteDatabase.loadLibs(getApplicationContext());
        setLoggingEnabled(DEBUG_LOG_ENABLED);
        setLanguage("com.ixriren.bizbox.next.common.permission.manifestReceiver");

        setDebuggable(false);

        // Replaces the main-thread and VM StrictMode policies for the whole process. Anything that
        // sets its own policy later would override these.
        setStrictModePolicy();

        // Must finish before any screen asks ImageLoader.getInstance() for images. If the
        // configuration throws, initImageLoader only prints the error and the loader stays
        // uninitialised.
        initImageLoader(getApplicationContext());

        initAnalytics();

        // Channels have to exist on API 26+ before a notification can be posted to them, so they
        // are made at startup rather than when the first push arrives.
        createNotificationChannels(getApplicationContext());

        // Realm must be initialised before the first Realm instance is obtained anywhere in the
        // app.
        Realm.init(this);
    }

    /**
     * Does nothing below API 26, where channels do not exist. On newer systems it creates the
     * general and mention channels on every start. Android keeps a channel's sound, vibration and
     * light settings once it exists and only refreshes its name and description, so changing those
     * settings in the builders has no effect on devices that already have the channel.
     */
    private void createNotificationChannels(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notifyManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

            // The common channel ID is deleted only when a channel with that ID is present, so the
            // call is skipped on installs that never had it.
            if (notifyManager.getNotificationChannel(BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID) != null) {
                notifyManager.deleteNotificationChannel(BizboxGCMReceiver.FCM_COMMON_CHANNEL_ID);
            }

            notifyManager.createNotificationChannel(createGeneralChannel(context));

            notifyManager.createNotificationChannel(createMentionChannel(context));
        }
    }

    /**
     * Builds the high-importance general channel with lights, a red light colour, vibration and a
     * packaged sound. The sound URI joins the android.resource scheme, the package name and a
     * fixed path segment. The same steps are repeated in createMentionChannel with different IDs,
     * texts and sound.
     */
    @RequiresApi(api = 26)
    private NotificationChannel createGeneralChannel(Context context) {
        CharSequence name = context.getString(R.string.notification_channal_default_name);

        String description = context.getString(R.string.notification_channal_default_description);

        NotificationChannel channel = new NotificationChannel(BizboxGCMReceiver.FCM_GENERAL_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription(description);

        channel.enableLights(true);

        channel.setLightColor(Color.RED);

        channel.enableVibration(true);

        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131623937");

        // The sound is tagged with notification usage and speech content type. The system uses
        // these attributes to route and mix it when the channel plays.
        channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());

        return channel;
    }

    /**
     * Same settings as the general channel: high importance, red light and vibration. Only the
     * channel ID, the name and description strings and the sound path segment differ.
     */
    @RequiresApi(api = 26)
    private NotificationChannel createMentionChannel(Context context) {
        CharSequence name = context.getString(R.string.notification_channal_alphamention_name);

        String description = context.getString(R.string.notification_channal_alphamention_description);

        NotificationChannel channel = new NotificationChannel(BizboxGCMReceiver.FCM_MENTION_CHANNEL_ID, name, NotificationManager.IMPORTANCE_HIGH);

        channel.setDescription(description);

        channel.enableLights(true);

        channel.setLightColor(Color.RED);

        channel.enableVibration(true);

        Uri soundUri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/2131623936");

        channel.setSound(soundUri, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());

        return channel;

    }

    /**
     * The tracker is static, so the null check keeps a single tracker per process. synchronized
     * keeps two concurrent calls on this instance from both creating one. The tracker is
     * configured from the analytics_tracker XML resource.
     */
    private synchronized void initAnalytics() {
        if (analyticsTracker == null) {
            analyticsTracker = GoogleAnalytics.getInstance((Context) this).newTracker(R.xml.analytics_tracker);
        }
    }

    /**
     * Does nothing while the tracker is null, that is before initAnalytics has run. The screen
     * name is stored on the shared tracker, so later event hits from trackEvent also carry the
     * last screen name set here.
     */
    public static void trackScreen(String screenName) {
        if (analyticsTracker != null) {
            analyticsTracker.setScreenName(screenName);

            analyticsTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    /**
     * Sends one event hit with the given category, action and label. Like trackScreen, it is
     * silently skipped when analytics was never initialised.
     */
    public static void trackEvent(String category, String action, String label) {
        if (analyticsTracker != null) {
            analyticsTracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be attached before MultiDex can read the APK. Installing here,
        // which runs earlier than onCreate, lets classes stored in secondary dex files load during
        // onCreate.
        super.attachBaseContext(base);

        android.support.multidex.MultiDex.install(this);
    }

    /**
     * The thread policy permits every disk and network operation on the calling thread. The VM
     * policy adds drop-box logging, logcat logging and process death as penalties for any VM
     * violation that gets detected.
     */
    public void setStrictModePolicy() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().penaltyDropBox().penaltyLog().penaltyDeath().build());
    }

    /***********************************************************************************************
     * *** Utility Functions ***
     **********************************************************************************************/
    /**
     * Application Context에 저장되어 있는 세션 데이터를 이용하여 프로토콜url을 조립하고 반환한다.
     * 세션이 없으면 null을 반환한다.
     *
     * @param protocolCode
     * @return
     */
    public static String buildProtocolUrl(Context context, String protocolCode)
    {
        // The cast needs the process's Application object to be this class; any other Application
        // subclass throws ClassCastException here.
        BizboxNextApplication app = (BizboxNextApplication) context.getApplicationContext();
        final NextSContext sData = app.getNextSContext();
        if (sData == null)
            return null;

        StringBuffer strBuffer = new StringBuffer();

        // The base address comes from the session's table for the given code. Codes other than
        // "P018" get no query string at all.
        strBuffer.append(sData.getProtocolUrl(protocolCode));

        if (protocolCode.equals("P018"))
        {
            strBuffer.append("?");
            strBuffer.append("token");
            strBuffer.append("=");
            strBuffer.append(sData.getToken());

            // A missing mobile id becomes an empty string, so the parameter still appears as
            // "mobileId=" with no value rather than being dropped or printed as "null".
            String strMobileID = (sData != null) ? sData.getMobileId() : null;
            if (strMobileID == null)
            {
                strMobileID = "";
            }
            strBuffer.append("&");
            strBuffer.append("mobileId");
            strBuffer.append("=");
            strBuffer.append(strMobileID);
        }

        return strBuffer.toString();
    }


    /*****************************************************************************************
     * 기능명 : getAppDataPath/getExternalCachePath 목적 : 모든 Application Data
     * File 은 데이터폴더 안에 저장됨.. 플랫폼 별로 다른 디렉토리에 액세스하여
     * File handle 을 넘겨줌. /data/data/패키지이름 혹은
     * /mnt/sdcard/android/data/패키지이름/cache 부터 시작.
     *
     * 16 : File dataDir = new File("/data/data/" + context.getPackageName());
     *
     * 17 : File dataDir = new File(context.getApplicationInfo().dataDir);
     *
     * @param context
     * @param nPathType
     * @return File
     *****************************************************************************************/

    public static File getAppDataPath(Context context, int nPathType)
    {
        // Only a File path is built here. Nothing is created on disk, so callers must make the
        // directory themselves before writing into it.
        File f = null;
        File dataDir = null;

        // On API 17 and later the data directory comes from ApplicationInfo. Older systems build
        // it from the package name under /data/data.
        if (Build.VERSION.SDK_INT >= 17)
        {
            dataDir = new File(context.getApplicationInfo().dataDir);
        }
        else
        {
            dataDir = new File("/data/data/" + context.getPackageName());
        }

        // Only PATH_TYPE_DATABASE maps to a subfolder. Every other value, including unknown ones,
        // returns the data root itself, unlike getExternalCachePath, which throws for unknown
        // types.
        switch (nPathType)
        {
            case PATH_TYPE_DATABASE:
                f = new File(dataDir, "databases");
                break;
            default:
                f = dataDir;
                break;
        }

        return f;
    }

    public static File getExternalCachePath(Context context, int nPathType)
    {
        // Builds a path under external storage without creating it. Context.getExternalCacheDir()
        // returns null when shared storage is not available; ROOT then yields null, and every
        // other type yields a relative File holding only the subfolder name, such as "Download".
        File f = null;
        File cacheDir;

        // "> 7" means API 8 and later, where the Context method exists. Older systems use the
        // conventional Android/data/<package>/cache path on external storage.
        if (Build.VERSION.SDK_INT > 7)
            cacheDir = context.getExternalCacheDir();
        else
            cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache");

        switch (nPathType)
        {
            case PATH_TYPE_ROOT:
                f = cacheDir;
                break;

            case PATH_TYPE_WEB:
                // Web content sits two levels deep, as cacheDir/Web/.Content. The dot prefix hides
                // the folder from most file listings.
                f = new File(cacheDir, "Web" + File.separator + ".Content");
                break;

            case PATH_TYPE_DOWNLOAD:
                f = new File(cacheDir, "Download");
                break;

            case PATH_TYPE_KEYPHONE:
                f = new File(cacheDir, "Keyphone");
                break;

            case PATH_TYPE_CACHE_DIR:
                f = new File(cacheDir, ".Cache");
                break;

            case PATH_TYPE_DATABASE:
                f = new File(cacheDir, "Database");
                break;

            case PATH_TYPE_MAIN:
                f = new File(cacheDir, "Main");
                break;

            case PATH_TYPE_CUSTOM_APP_LOGO:
                f = new File(cacheDir, "CustomAppLogo");
                break;

            case PATH_TYPE_IMAGE:
                f = new File(cacheDir, "Image");
                break;

            case PATH_TYPE_EMOTICON:
                f = new File(cacheDir, "Emoticon");
                break;

            case PATH_TYPE_CACHE:
                f = new File(cacheDir, "Cache");
                break;

            // Any value outside the listed constants throws. For example 16 throws, because the
            // constants jump from 15 to 17.
            default:
                throw new IllegalArgumentException("pathType is wrong (pathType:" + nPathType + ")");
        }

        return f;
    }

    /**
     * 이미지 로딩 옵션 설정 (썸네일 크기, 메모리 캐시, 디스크 캐시, 다운로더)
     *
     * @param context
     */
    public void initImageLoader(Context context)
    {
        // The thumbnail dp sizes become pixels, and the cast drops the fraction: 200 dp at density
        // 2.625 gives exactly 525 px, and at density 1.5 gives 300 px.
        int imageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMBNAIL_WIDTH_DP, getApplicationContext().getResources().getDisplayMetrics());
        int imageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, THUMBNAIL_HEIGHT_DP, getApplicationContext().getResources().getDisplayMetrics());

        try
        {
            // Builds the loader configuration. Decoded bitmaps kept in memory are capped at the
            // pixel sizes above. Only one size per URI is kept in memory. Four download threads
            // run near the maximum thread priority of 10, with the newest request served first.
            // The memory cache is fixed at 4 MiB. The disk cache lives in the Image cache folder:
            // a max size of 0 means no byte limit, but at most 1000 files. It names files through
            // TokenStrippingNameGenerator, and images are resized before saving. Requests carry
            // the session cookie through CookieImageDownloader.
            com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(imageWidth, imageHeight).threadPriority(9).threadPoolSize(4).denyCacheImageMultipleSizesInMemory().tasksProcessingOrder(QueueProcessingType.LIFO).memoryCacheSize(4 * 1024 * 1024).diskCache(new com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache(getExternalCachePath(context, PATH_TYPE_IMAGE), null, new TokenStrippingNameGenerator(), 0L, 1000)).diskCacheExtraOptions(imageWidth, imageHeight, new ImageResizeProcessor(imageHeight, imageWidth)).imageDownloader(new CookieImageDownloader(context)).build();
            // ImageLoader is a process-wide singleton, so this configuration serves every screen.
            // It is only applied when the builder above succeeded.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 캐시 파일 이름을 만들 때 URL에서 "token=...&" 부분을 제거한다.
     */
    private class TokenStrippingNameGenerator extends com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator
    {
        @Override
        public String generate(String imageUri) {
            if (StringUtils.isNotEmpty(imageUri)) {
                int idx = imageUri.indexOf("token=");

                if (idx != -1) {
                    String tokenSource = imageUri.substring(idx);

                    int ampIdx = tokenSource.indexOf("&");

                    if (ampIdx != -1) {
                        int beginIdx = ampIdx + "&".length();

                        String token = tokenSource.substring(0, beginIdx);

                        // replace() removes every occurrence of the exact "token=...&" text, not
                        // just the one found by indexOf.
                        imageUri = imageUri.replace(token, "");
                    }
                }
            }

            // The MD5 name generator hashes the reduced URI. deleteCachedImage looks files up
            // through the same generator, so it finds an image whatever token its URL carries.
            return super.generate(imageUri);
        }
    }

    /**
     * 해당 URL에 해당하는 이미지가 캐시에 있는 경우 삭제
     *
     * @param remoteUrl
     */
    public static void deleteCachedImage(String remoteUrl)
    {
        // A null URL is ignored. Only the disk-cached file is deleted; any bitmap already in the
        // memory cache stays there until it is evicted.
        if (remoteUrl == null)
        {
            return;
        }
        com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        com.nostra13.universalimageloader.cache.disc.DiskCache imageCache = imageLoader.getDiskCache();
        if (imageCache != null)
        {
            // DiskCache.get returns the file for the URL's generated name, which may not exist
            // yet, so existence is checked before deleting.
            File cachedImageFile = imageCache.get(remoteUrl);

            if (cachedImageFile != null && cachedImageFile.exists())
                cachedImageFile.delete();
        }
    }

    /*****************************************************************************************
     * 세션 데이터가 없으면 Activity를 종료하고 false를 반환한다.
     * @param activity
     * @return
     *****************************************************************************************/
    public boolean checkSessionData(Activity activity) {
        // Callers are expected to stop their own setup when this returns false, because by then
        // the activity is finishing and a restart of the app has been requested.
        String logTag = activity.getClass().getSimpleName();
        if (getNextSContext() == null) {
            AppLog.debug(activity.getClass().getSimpleName(), logTag + " ***** onCreate() ***** " + "Session is NULL !! ");

            // The current activity is finished before the restart intent is sent, so the
            // session-less screen does not stay on the back stack behind the restarted app.
            activity.finish();
            IntentActions.restartApp(activity, true, null);
            return false;
        }

        AppLog.debug(logTag, logTag + " checkSessionData() ***** onCreate() ***** ");
        return true;
    }

    public static EmployeeInfo getEmployeeInfo(Context context, NextSContext d)
    {
        // With a current company, the employee is looked up by company, department and employee
        // seq together. Without one, the lookup falls back to the employee seq alone. The session
        // argument must not be null.
        OrganizeHelper dbHelper = OrganizeHelper.getInstance(context);

        CompanyData companyData = MainDataHelper.getCurrentCompany();

        EmployeeInfo eInfo = null;

        if (companyData != null)
        {
            String empSeq = d.getEmpSeq();
            String compSeq = companyData.getCompSeq();
            String deptSeq = companyData.getDeptSeq();

            eInfo = dbHelper.getEmployee(compSeq, deptSeq, empSeq);
        }
        else
        {
            eInfo = dbHelper.findEmployeeBySeq(d.getEmpSeq());
        }

        return eInfo;
    }

    public static ArrayList<CompInfo> getCompInfoList(NextSContext sData, Context ctx)
    {
        // Collects the company seqs listed in the session and asks the organisation database for
        // them. A null or empty result is retried with queryCompanies. When the session lists no
        // companies, all stored companies are returned.
        OrganizeHelper dbHelper = OrganizeHelper.getInstance(ctx, OrganizeHelper.getMode());

        ArrayList<CompInfo> companyList = new ArrayList<CompInfo>();

        List<CompanyData> clist = MainDataHelper.parseCompanyList(sData);

        if (clist != null && !clist.isEmpty())
        {
            // For example, two companies in the session produce an array of their two comp seqs,
            // in the order MainDataHelper returned them.
            String[] arr = new String[clist.size()];
            for (int i = 0; i < arr.length; i++)
            {
                arr[i] = clist.get(i).getCompSeq();
            }

            companyList = dbHelper.getCompList(arr);
            if (companyList == null || companyList.isEmpty())
            {
                companyList = dbHelper.queryCompanies(arr);
            }
        }
        else
        {
            companyList = dbHelper.getCompanies();
        }

        return companyList;
    }

    /*************************************
     * Function Management Utilities
     *************************************/
    public static void setFunctionList(ArrayList<FunctionData> functionData)
    {
        // The previous list is cleared before the reference is replaced. Passing the instance
        // already stored therefore leaves it empty, and any list reference previously returned by
        // getFunctionList is emptied too.
        if (functionList != null)
            functionList.clear();

        functionList = functionData;
    }

    public static ArrayList<FunctionData> getFunctionList()
    {
        // Returns the shared list itself, not a copy. It may be null before setFunctionList is
        // first called.
        return functionList;
    }

    public static boolean isFunctionEnabled(MenuType menuType)
    {
        // Same check with a null context; isFunctionEnabledInContext never reads its context
        // argument.
        return isFunctionEnabledInContext((Context) null, menuType);
    }

    /**
     * 해당 기능이 이용가능한지 검사하는 함수
     *
     * @param menuType
     * @return
     */
    public static boolean isFunctionEnabledInContext(Context context, MenuType menuType)
    {
        // When the force-all switch in FunctionData is on, every menu counts as enabled, and the
        // list and menu type are not even checked.
        if (FunctionData.USE_ALL_FORCE)
            return true;

        boolean enableFunction = false;

        // A missing function list, or a menu type without a primary item code, counts as disabled.
        if (functionList == null || menuType == null || menuType.getPrimaryItem() == null || menuType.getPrimaryItem().getCode() == null)
        {
            return false;
        }

        // The first entry whose function code equals the menu's primary item code decides the
        // answer. A menu with no matching entry stays false.
        for (FunctionData data : functionList)
        {
            if (menuType.getPrimaryItem().getCode().equals(data.getFunctionCd()))
            {
                enableFunction = data.isEnableYn();
                break;
            }
        }

        return enableFunction;
    }

    public static boolean isFunctionEnabledInSession(NextSContext s, MenuType menuType)
    {
        // Reads the session's own function-list JSON instead of the static list, parsing it again
        // on every call. A null session, a parse failure or any exception inside the try,
        // including a null menuType, gives false.
        boolean enableFunction = false;

        if (s != null)
        {
            Object strFunctionListJson = s.getFunctionList();

            ArrayList<FunctionData> localList = null;
            try
            {
                localList = JsonUtils.fromJson(strFunctionListJson, new TypeReference<ArrayList<FunctionData>>()
                {
                });
                if (localList != null && !localList.isEmpty())
                {
                    for (FunctionData data : localList)
                    {
                        if (menuType.getPrimaryItem().getCode().equals(data.getFunctionCd()))
                        {
                            enableFunction = data.isEnableYn();
                            break;
                        }
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return enableFunction;
    }

    /***********************************************************************
     * push 타입별로 이동할 Activity를 실행한다.
     * @param eventType
     * @param data
     * @param isSystemFlag - true: new Intent(action) 사용, false: IntentFactory 로 생성
     ***********************************************************************/
    public static void startPushActivity(Context context, EventType eventType, EventSubType eventSub, BasePushData data, ActionType actionType)
    {
        // Neither system-style intents nor search mode are used; only the action type gate
        // applies.
        startPushActivityWithFlag(context, eventType, eventSub, data, false, actionType);
    }

    public static void startPushActivityWithFlag(Context context, EventType eventType, EventSubType eventSub, BasePushData data, boolean isSystemFlag, ActionType actionType)
    {
        startPushActivityWithOptions(context, eventType, eventSub, data, isSystemFlag, false, actionType);
    }

    public static void startPushActivityWithOptions(Context context, EventType eventType, EventSubType eventSub, BasePushData data, boolean isSystemFlag, boolean isSearch, ActionType actionType)
    {
        // An action type that cannot open a native detail screen stops here. checkActionType has
        // then already shown its notice dialog, so nothing more is started.
        if (!checkActionType(context, actionType))
        {
            return;
        }

        // A null intent means the event type is disabled or unrouted, or the payload is missing,
        // and no activity is started.
        Intent intent = createPushIntentWithOptions(context, eventType, eventSub, data, isSystemFlag, isSearch);
        if (intent != null)
        {
            context.startActivity(intent);
        }
    }

    /**
     * Returns true to let the caller go on to the detail screen. For B and any other type except A
     * it shows a notice dialog and returns false instead. Without a context, no dialog can be
     * shown and the answer is false.
     */
    public static boolean checkActionType(Context context, ActionType actionType)
    {
        if (actionType == null || actionType == ActionType.NONE)
        {
            return true;
        }

        if (actionType == ActionType.A)
        {
            return true;
        }

        if (context == null)
        {
            return false;
        }

        String message = "";

        // B gets the "web-only content" message. Every other non-A type gets the generic "cannot
        // open detail" message.
        if (actionType == ActionType.B)
        {
            message = context.getString(R.string.error_web_possible_contents);
        }
        else
        {
            message = context.getString(R.string.error_can_not_go_to_detail);
        }

        // The dialog is always built as a plain action intent, whatever flag the push path was
        // using.
        Intent intent = createDetailIntent(true, IntentActions.DIALOG);
        if (intent == null)
        {
            return false;
        }

        // Title, message, a button style of 0, and closing on an outside touch are passed to the
        // dialog screen as extras.
        intent.putExtra("extra_dialog_title", context.getString(R.string.noti));
        intent.putExtra("extra_dialog_message", message);
        intent.putExtra("extra_dialog_button_style", 0);
        intent.putExtra("extra_set_cancel_on_touch_out_side", true);
        context.startActivity(intent);

        return false;
    }

    /**
     * First folds NONE into null, then fills null from native support: resolveActionType(NONE,
     * true) returns A and resolveActionType(null, false) returns B. A type that is already set and
     * not NONE, for example B with true, is returned unchanged.
     */
    public static ActionType resolveActionType(ActionType actionType, boolean isSupportedNative)
    {
        if (actionType == null || actionType == ActionType.NONE)
        {
            actionType = null;
        }

        if (actionType == null || actionType == ActionType.NONE)
        {
            if (isSupportedNative != true)
            {
                actionType = ActionType.B;
            }
            else
            {
                actionType = ActionType.A;
            }
        }

        return actionType;
    }

    public static Intent createPushIntent(Context context, EventType eventType, EventSubType eventSub, BasePushData data, boolean isSystemFlag)
    {
        // Shortcut for the non-search path, kept for callers that only need the Intent and start
        // it themselves.
        return createPushIntentWithOptions(context, eventType, eventSub, data, isSystemFlag, false);
    }

    /**
     * 푸시가 온 정보의 타입/서브 타입에 따라 이동할 Activity를 선택하고 데이터를 전달한다.
     * @param context
     * @param eventType
     * @param eventSub
     * @param data
     * @param isSystemFlag : true: new Intent(action) 사용, false: IntentFactory 로 생성
     * @return
     **********************************************************************************************/
    public static Intent createPushIntentWithOptions(Context context, EventType eventType, EventSubType eventSub, BasePushData data, boolean isSystemFlag, boolean isSearch)
    {
        // A null event type, or one whose menu is disabled in the session, gives no intent at all.
        // isPushTypeEnabled would fail on a null type, so the null check must come first.
        if (eventType == null || !isPushTypeEnabled(context, eventType, eventSub))
        {
            return null;
        }

        Intent intent = null;

        // Each case casts the payload to the push class for its event type, so a mismatched
        // payload throws ClassCastException. A null payload returns null, except in the mail path
        // described below.
        switch (eventType)
        {
            case TALK:
                PushTalk talkPushData = (PushTalk) data;

                // Both branches open the chat room by room id. Search mode also passes a
                // normal-message ChattingMessageInfo built from the chat id, room id and
                // timestamp, and flags the search, so the room can open at that message.
                if (!isSearch)
                {
                    if (talkPushData == null)
                    {
                        return null;
                    }

                    intent = createDetailIntent(isSystemFlag, IntentActions.CHAT_ROOM);

                    intent.putExtra("extra_selected_chat_room_id", talkPushData.getRoomId());
                }
                else
                {
                    if (talkPushData == null)
                    {
                        return null;
                    }

                    intent = createDetailIntent(isSystemFlag, IntentActions.CHAT_ROOM);

                    intent.putExtra("extra_selected_chat_room_id", talkPushData.getRoomId());

                    ChattingMessageInfo messageInfo = new ChattingMessageInfo(talkPushData.getChatId(), talkPushData.getRoomId(), talkPushData.getTimeStamp(), false);
                    messageInfo.setChatType(ChatMessageType.NORMAL_MSG);

                    intent.putExtra("extra_search_chat_message_info", messageInfo);
                    intent.putExtra("extra_is_search_in_room", true);
                }

                break;
            case SCHEDULE:
                PushSchedule schedulePushData = (PushSchedule) data;

                if (schedulePushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.SCHEDULE_DETAIL);
                // The schedule screen receives only the schedule seq, as redirect_data.
                intent.putExtra("redirect_data", schedulePushData.getSchSeq());
                break;
            case RESOURCE:
                PushResource resPushData = (PushResource) data;

                if (resPushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.RESOURCE_DETAIL);

                // The resource screen needs the resource seq and the start date together to show
                // the booking.
                intent.putExtra("extra_res_seq", resPushData.getResSeq());

                intent.putExtra("extra_start_date", resPushData.getStartDate());

                break;
            case REPORT:
                PushReport reportPushData = (PushReport) data;

                if (reportPushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.REPORT_DETAIL);

                intent.putExtra("extra_daily_report_box_id", reportPushData.getKind());
                intent.putExtra("extra_daily_report_id", reportPushData.getReportSeq());

                // Only sub type RP004 asks the report screen to load its comments as well.
                if (eventSub == EventSubType.RP004)
                {
                    intent.putExtra("extra_daily_report_is_load_comment", true);
                }

                break;
            case EDMS:
                PushEdms edmsPushData = (PushEdms) data;

                if (edmsPushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.EDMS_DETAIL);

                // The document is described by directory code and article number, with an empty
                // middle value. createEdmsIntent instead fills all three values from its
                // arguments.
                EdmsDocListData dataEdms = new EdmsDocListData(edmsPushData.getDir_cd(), "", edmsPushData.getArtNo());

                try {
                    intent.putExtra("data", JsonUtils.toJson(dataEdms));

                    // ED009 and ED010 also pass the whole push payload as JSON. A serialisation
                    // failure is only printed, and the intent is still returned without the
                    // missing extras.
                    if (eventSub == EventSubType.ED009 || eventSub == EventSubType.ED010) {
                        intent.putExtra("redirect_data", JsonUtils.toJson(edmsPushData));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PROJECT:
                PushProject projectPushData = (PushProject)data;

                if(projectPushData == null)
                    return null;

                PushProject.WorkGbnCodeType workCode = null;

                if(projectPushData == null) workCode = null;
                else workCode = projectPushData.getWorkGbnCode();

                // Branch order matters. Only a project seq, with no work code and no reply, work,
                // job or parent reply seq, opens the project. Code P also opens the project. Code
                // W, or project and work seqs without a job seq, opens the work item. Code J, or
                // all three seqs, opens the job. Example: prjSeq "1", workSeq "5", empty jobSeq
                // and no code skip the first two branches and open the work screen.
                if(StringUtils.isNotEmpty(projectPushData.getPrjSeq()) && workCode == null && !StringUtils.isNotEmpty(projectPushData.getReplySeq()) && !StringUtils.isNotEmpty(projectPushData.getWorkSeq()) && !StringUtils.isNotEmpty(projectPushData.getJobSeq()) && !StringUtils.isNotEmpty(projectPushData.getParentReplySeq())) {
                    intent = createDetailIntent(isSystemFlag, IntentActions.PROJECT_DETAIL);
                    intent.putExtra("data", projectPushData.getPrjSeq());
                }
                else if(workCode != null && workCode == PushProject.WorkGbnCodeType.P){
                    intent = createDetailIntent(isSystemFlag, IntentActions.PROJECT_DETAIL);
                    intent.putExtra("data", projectPushData.getPrjSeq());
                }
                else if((workCode != null && workCode == PushProject.WorkGbnCodeType.W) || (StringUtils.isNotEmpty(projectPushData.getPrjSeq()) && StringUtils.isNotEmpty(projectPushData.getWorkSeq()) && !StringUtils.isNotEmpty(projectPushData.getJobSeq()))){
                    intent = createDetailIntent(isSystemFlag, IntentActions.PROJECT_WORK_DETAIL);
                }
                else if((workCode != null && workCode == PushProject.WorkGbnCodeType.J) || (StringUtils.isNotEmpty(projectPushData.getPrjSeq()) && StringUtils.isNotEmpty(projectPushData.getWorkSeq()) && StringUtils.isNotEmpty(projectPushData.getJobSeq()))) {
                    intent = createDetailIntent(isSystemFlag, IntentActions.PROJECT_JOB_DETAIL);
                }

                try {
                    // Work and job screens get nothing but this JSON copy of the payload, so they
                    // must read their seqs from redirect_data.
                    intent.putExtra("redirect_data", JsonUtils.toJson(projectPushData));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case BOARD:
                PushBoard boardPushData = (PushBoard) data;

                if (boardPushData == null)
                {
                    return null;
                }

                // Sub types BO002, BO007, BO004 and BO009 belong to project boards and open the
                // project board screen with the project id. Every other sub type opens the normal
                // board. isPushTypeEnabled uses the same four codes to pick the PROJECT menu, so
                // the two lists must stay in step.
                if (eventSub == EventSubType.BO002 || eventSub == EventSubType.BO007 || eventSub == EventSubType.BO004 || eventSub == EventSubType.BO009)
                {
                    intent = createDetailIntent(isSystemFlag, IntentActions.PROJECT_BOARD_DETAIL);
                    intent.putExtra("extra_project_id", boardPushData.getProject_id());
                }
                else {
                    intent = createDetailIntent(isSystemFlag, IntentActions.BOARD_DETAIL);
                }

                // This second list overlaps the first only in BO004 and BO009. BO003 and BO008
                // also add the raw payload, on the normal board path.
                if (eventSub == EventSubType.BO004 || eventSub == EventSubType.BO009 || eventSub == EventSubType.BO003 || eventSub == EventSubType.BO008) {
                    try {
                        intent.putExtra("redirect_data", JsonUtils.toJson(data));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Both board screens receive the category, board number and article number as
                // NotiListData JSON under "data".
                NotiListData boardRecv = new NotiListData(boardPushData.getCat_type(), boardPushData.getBoardNo(), boardPushData.getArtNo());

                try {
                    intent.putExtra("data", JsonUtils.toJson(boardRecv));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case EAPPROVAL:
                PushEapproval eapprovalPushData = (PushEapproval) data;

                if (eapprovalPushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.EAPPROVAL_DETAIL);

                try {
                    // The payload's menu id, document id and migration flag go into
                    // ApprovalDocInfo in that order. EA105 additionally asks the screen to open
                    // with the forward comment.
                    ApprovalDocInfo recvApprovalVo = new ApprovalDocInfo(eapprovalPushData.getMenu_id(), eapprovalPushData.getDoc_id(), eapprovalPushData.getMigYn());
                    intent.putExtra("data", JsonUtils.toJson(recvApprovalVo));

                    if(eventSub == EventSubType.EA105) {
                        intent.putExtra("forward_comment", true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MAIL:
                PushMail mailPushData = (PushMail) data;

                if (mailPushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.MAIL_DETAIL);

                // Without a logged-in employee seq, the mail intent is returned with no extras at
                // all. The mail screen then opens without a target box or message.
                NextSContext mailSession = ((NextApplication) context.getApplicationContext()).getNextSContext();
                String empSeq = (mailSession != null) ? mailSession.getEmpSeq() : null;

                if (empSeq == null || empSeq.length() == 0) {
                    return intent;
                }

                String mailboxseq = null;
                // A mailbox seq carried directly in the payload wins. Otherwise the payload is
                // asked for the seq that belongs to this employee. The mail UID below is chosen
                // the same way.
                if (mailPushData.getMailBoxSeq() != null && mailPushData.getMailBoxSeq().length() != 0) {
                    mailboxseq = mailPushData.getMailBoxSeq();
                } else {
                    mailboxseq = mailPushData.getMailBoxSeq(empSeq);
                }

                if (mailboxseq == null || mailboxseq.length() == 0) {
                    return intent;
                }

                // The box seq and UID are parsed outside the try block, so a non-numeric value
                // throws NumberFormatException to the caller instead of being printed.
                long boxSeq = Long.parseLong(mailboxseq);

                String muidToString = null;

                if (mailPushData.getMailUid() != null && mailPushData.getMailUid().length() != 0) {
                    muidToString = mailPushData.getMailUid();
                } else {
                    muidToString = mailPushData.getMailMuid(empSeq);
                }

                if (muidToString == null || muidToString.length() == 0) {
                    return intent;
                }

                long muid = Long.parseLong(muidToString);

                MailBoxData mailBoxData = new MailBoxData();
                mailBoxData.setMboxSeq(boxSeq);

                MailListData targetData = new MailListData();
                targetData.setMuid(muid);

                try {
                    // The mailbox goes as JSON under "data" and the message as
                    // MailListViewDefine's JSON form under "data2", the same layout that
                    // createMailIntent builds.
                    intent.putExtra("data", JsonUtils.toJson(mailBoxData));
                    intent.putExtra("data2", MailListViewDefine.getJsonString(targetData));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case MESSAGE:
                PushMessage messagePushData = (PushMessage) data;

                if (messagePushData == null)
                {
                    return null;
                }

                intent = createDetailIntent(isSystemFlag, IntentActions.MESSAGE_DETAIL);

                try {
                    // The message screen receives the whole payload as JSON and reads its ids from
                    // there.
                    intent.putExtra("redirect_data", JsonUtils.toJson(messagePushData));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Event types without a case, such as FAX, leave the intent null, so the caller starts
            // nothing even when the menu is enabled.
            default:
                break;
        }

        return intent;
    }

    private static Intent createDetailIntent(boolean isSystemFlag, String action)
    {
        // True gives a plain implicit Intent carrying only the action. False delegates to
        // IntentFactory.create(true, action). The auto-link builders pass their push argument as
        // this flag.
        return isSystemFlag ? new Intent(action) : IntentFactory.create(true, action);
    }

    public static boolean isPushTypeEnabled(Context context, EventType eventType, EventSubType eventSub)
    {
        boolean result = false;

        MenuType itemType = null;

        // Maps each event type to the menu that gates it. BOARD goes to PROJECT for the four
        // project-board sub types. Types without a case leave itemType null and are always
        // allowed.
        switch (eventType)
        {
            case TALK:
                itemType = MenuType.TALK;
                break;
            case SCHEDULE:
                itemType = MenuType.SCHEDULE;
                break;
            case REPORT:
                itemType = MenuType.REPORT;
                break;
            case EDMS:
                itemType = MenuType.EDMS;
                break;
            case BOARD:
                if (eventSub == EventSubType.BO002 || eventSub == EventSubType.BO007 || eventSub == EventSubType.BO004 || eventSub == EventSubType.BO009)
                {
                    itemType = MenuType.PROJECT;
                }
                else
                    itemType = MenuType.BOARD;
                break;
            case FAX:
                itemType = MenuType.FAX;
                break;
            case MAIL:
                itemType = MenuType.MAIL;
                break;
            case EAPPROVAL:
                itemType = MenuType.EAPPROVAL;
                break;
            case RESOURCE:
                itemType = MenuType.RESOURCE;
                break;
            case MESSAGE:
                itemType = MenuType.MESSAGE;
                break;
            case PROJECT:
                itemType = MenuType.PROJECT;
                break;
        }

        if (itemType == null)
        {
            result = true;
        }
        else
        {
            // A fresh NextSContext built from the context is read here, not the static
            // functionList, so this check uses the function list stored with the session.
            NextSContext sData = new NextSContext(context);

            Object strFunctionListJson = sData.getFunctionList();

            // A session without any function-list JSON allows every push type. A list that parses
            // but is empty leaves result false, and so does a parse failure.
            if (strFunctionListJson == null)
            {
                result = true;
            }
            else
            {

                ArrayList<FunctionData> localList = null;
                try
                {
                    localList = JsonUtils.fromJson(strFunctionListJson, new TypeReference<ArrayList<FunctionData>>()
                    {
                    });
                    if (localList != null && !localList.isEmpty())
                    {
                        boolean enableFunction = false;

                        // The first entry matching the menu's primary item code decides the
                        // result. A present list with no match for the menu gives false.
                        for (int i = 0; i < localList.size(); i++)
                        {
                            FunctionData functionData = localList.get(i);
                            if (itemType.getPrimaryItem().getCode().equals(functionData.getFunctionCd()))
                            {
                                enableFunction = functionData.isEnableYn();
                                break;
                            }
                        }
                        result = enableFunction;

                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }

        // Each decision is logged with the event type, the sub type and the result.
        AppLog.log(BizboxNextApplication.class.getSimpleName(), "isEnablePushType_MainMenu() eventType:" + eventType + " eventSubType=" + eventSub + " isEnable=" + result);
        return result;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method
     * 프로젝트
     */
    public static Intent createProjectIntent(String itemName, String projectSeq, String workSeq, String jobSeq, boolean push)
    {
        // Unknown item names return null; a null itemName throws NullPointerException. project-1
        // sends the seq under "data", as the push path does. Work and job screens get their seqs
        // as separate extras here, while the push path only passes redirect_data.
        Intent intent = null;
        if (itemName.equals("project-1"))
        {
            intent = createDetailIntent(push, IntentActions.PROJECT_DETAIL);
            intent.putExtra("data", projectSeq);
        }
        else if (itemName.equals("project-2"))
        {
            intent = createDetailIntent(push, IntentActions.PROJECT_WORK_DETAIL);
            intent.putExtra("extra_project_seq", projectSeq);
            intent.putExtra("extra_work_seq", workSeq);

        }
        else if (itemName.equals("project-3"))
        {
            intent = createDetailIntent(push, IntentActions.PROJECT_JOB_DETAIL);
            intent.putExtra("extra_project_seq", projectSeq);
            intent.putExtra("extra_work_seq", workSeq);
            intent.putExtra("extra_job_seq", jobSeq);
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method
     * 일정
     */
    public static Intent createScheduleIntent(String itemName, String scheduleseq, String startDate, boolean push)
    {
        Intent intent = null;

        if (itemName.equals("schedule-1"))
        {
            // schedule-1 opens the schedule detail with the seq as redirect_data, matching the
            // SCHEDULE push case.
            intent = createDetailIntent(push, IntentActions.SCHEDULE_DETAIL);
            intent.putExtra("redirect_data", scheduleseq);
        }
        else if (itemName.equals("schedule-2"))
        {
            // schedule-2 opens the resource screen, treating scheduleseq as the resource seq and
            // passing the start date alongside.
            intent = createDetailIntent(push, IntentActions.RESOURCE_DETAIL);

            intent.putExtra("extra_res_seq", scheduleseq);
            intent.putExtra("extra_start_date", startDate);
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method
     * 쪽지
     */
    public static Intent createNoteIntent(String itemName, String noteSeq, boolean push)
    {
        Intent intent = null;

        if (itemName.equals("note"))
        {
            // The NoteData object itself is put in the intent with only its seq set, not a JSON
            // string as most other builders use.
            intent = createDetailIntent(push, IntentActions.NOTE_DETAIL);
            NoteData recvNoteData = new NoteData();
            recvNoteData.setNoteSeq(noteSeq);
            intent.putExtra("data", recvNoteData);
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method
     * 게시판
     */
    public static Intent createBoardIntent(String itemName, String catCd, String boardNo, String artNo, boolean push)
    {
        Intent intent = null;

        if (itemName.equals("board-1"))
        {
            // board-1 and board-2 open the same board screen; only board-3 opens the project
            // board.
            intent = createDetailIntent(push, IntentActions.BOARD_DETAIL);
        }
        else if (itemName.equals("board-2"))
        {
            intent = createDetailIntent(push, IntentActions.BOARD_DETAIL);
        }
        else if (itemName.equals("board-3"))
        {
            intent = createDetailIntent(push, IntentActions.PROJECT_BOARD_DETAIL);
        }
        // The category code string is converted to CAT_TYPE, and the payload is built the same way
        // as in the BOARD push case.
        NotiListData boardRecv = new NotiListData(CAT_TYPE.getCatTypeFromString(catCd), boardNo, artNo);

        try
        {
            intent.putExtra("data", JsonUtils.toJson(boardRecv));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method 일일보고
     */
    public static Intent createReportIntent(String itemName, String artNo, String boxId, boolean push)
    {
        Intent intent = null;

        if (itemName.equals("report-1"))
        {
            // report-1 and report-2 build identical intents carrying the report id and box id.
            intent = createDetailIntent(push, IntentActions.REPORT_DETAIL);

            intent.putExtra("extra_daily_report_id", artNo);
            intent.putExtra("extra_daily_report_box_id", boxId);
        }
        else if (itemName.equals("report-2"))
        {
            intent = createDetailIntent(push, IntentActions.REPORT_DETAIL);

            intent.putExtra("extra_daily_report_id", artNo);
            intent.putExtra("extra_daily_report_box_id", boxId);
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method
     * 전자결재
     */
    public static Intent createEapprovalIntent(String itemName, String artNo, String boxId, boolean push)
    {
        Intent intent = null;

        if (itemName.equals("eapproval-1"))
        {
            intent = createDetailIntent(push, IntentActions.EAPPROVAL_DETAIL);
            try
            {
                ApprovalDocInfo recvData = null;
                if (StringUtils.isNotEmpty(boxId))
                {
                    boxId.equals("1");
                }

                // The document goes in as the second value and boxId as the third, with no menu
                // id. The push path fills the third slot with the payload's migration flag.
                recvData = new ApprovalDocInfo(null, artNo, boxId);

                intent.putExtra("data", JsonUtils.toJson(recvData));
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method EDMS
     */
    public static Intent createEdmsIntent(String itemName, String dirSeq, String artNo, String locator, boolean push)
    {
        Intent intent = null;

        EdmsDocListData recvData;

        if (itemName.equals("edms-1"))
        {
            intent = createDetailIntent(push, IntentActions.EDMS_DETAIL);
        }
        else if (itemName.equals("edms-2"))
        {
            intent = createDetailIntent(push, IntentActions.EDMS_DETAIL);
        }

        // The directory seq, article number and locator fill the three values, while the push path
        // passes an empty string in the middle. edms-1 and edms-2 open the same screen.
        recvData = new EdmsDocListData(dirSeq, artNo, locator);

        try
        {
            intent.putExtra("data", JsonUtils.toJson(recvData));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return intent;
    }

    /**
     * 자동 링크 처리 기능을 위한 intent 생성 Method 메일
     */
    public static Intent createMailIntent(long mboxSeq, long muid, boolean push)
    {
        Intent intent = null;

        // Always opens the mail detail. The ids arrive already parsed as longs, so this path
        // cannot hit the parse errors of the push path.
        intent = createDetailIntent(push, IntentActions.MAIL_DETAIL);

        MailBoxData mailBoxData = new MailBoxData();
        mailBoxData.setMboxSeq(mboxSeq);

        MailListData targetData = new MailListData();
        targetData.setMuid(muid);

        try
        {
            intent.putExtra("data", JsonUtils.toJson(mailBoxData));
            intent.putExtra("data2", MailListViewDefine.getJsonString(targetData));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return intent;
    }

    public static ContextWrapper createLocalizedContext(Context context) {

        Resources resources = context.getResources();

        // The configuration is copied first. On API 24+ the context's own resources are then left
        // untouched.
        Configuration config = new Configuration(resources.getConfiguration());

        PreferenceStore store = PreferenceStore.getInstance(context);

        String languageCode = store.getLangCode();
        // The saved app language code, such as "en", is turned into a Locale. Unset or unknown
        // codes come back as Korean.
        Locale locale = BizboxNextApplication.toLocale(context, languageCode);

        if (locale == null) {
            return new ContextWrapper(context);
        }

        // API 24+ gets a new context built for the locale. Older systems change the shared
        // Resources in place with updateConfiguration, which affects every user of those
        // resources, not just the returned wrapper.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            config.setLocale(locale);

            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;

            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }

        // The emoticon set is switched to the chosen locale as a side effect, so calling this also
        // changes the shared ChatEmoticonInfo instance.
        ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(context);

        emoticonInfo.applyLocalEmoticon(config.locale);

        return new ContextWrapper(context);
    }

    /**
     * Maps a Locale to the app's own codes, which are not ISO codes: Japanese becomes "jp", not
     * "ja". Any Chinese variant becomes "cn", since only the language part is compared. Null or
     * any other language, such as French, falls back to "kr".
     */
    public static String toLanguageCode(Context context, Locale locale) {
        if (locale == null) {
            return "kr";
        }

        String languageCode = "kr";

        if (locale.getLanguage().equals(Locale.KOREAN.getLanguage())) {
            languageCode = "kr";
        } else if (locale.getLanguage().equals(Locale.ENGLISH.getLanguage())) {
            languageCode = "en";
        } else if (locale.getLanguage().equals(Locale.JAPANESE.getLanguage())) {
            languageCode = "jp";
        } else if (locale.getLanguage().equals(Locale.CHINESE.getLanguage())) {
            languageCode = "cn";
        }

        return languageCode;
    }

    /**
     * Reverse of toLanguageCode: null, empty or unknown codes give Locale.KOREAN. A round trip
     * keeps known codes, so "jp" gives Locale.JAPANESE and back "jp".
     */
    public static Locale toLocale(Context context, String languageCode) {
        Locale locale = Locale.KOREAN;

        if (languageCode == null || languageCode.length() == 0) {
            return locale;
        }

        if ("kr".equals(languageCode)) {
            locale = Locale.KOREAN;
        } else if ("en".equals(languageCode)) {
            locale = Locale.ENGLISH;
        } else if ("jp".equals(languageCode)) {
            locale = Locale.JAPANESE;
        } else if ("cn".equals(languageCode)) {
            locale = Locale.CHINESE;
        }

        return locale;
    }

    /**
     * Same mapping as toLocale applied to the stored code. StringUtils.isEmpty covers the null and
     * empty cases that toLocale checks by hand.
     */
    public static Locale getSavedLocale(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);

        String languageCode = store.getLangCode();

        Locale locale = Locale.KOREAN;

        if (StringUtils.isEmpty(languageCode)) {
            return locale;
        }

        if ("kr".equals(languageCode)) {
            locale = Locale.KOREAN;
        } else if ("en".equals(languageCode)) {
            locale = Locale.ENGLISH;
        } else if ("jp".equals(languageCode)) {
            locale = Locale.JAPANESE;
        } else if ("cn".equals(languageCode)) {
            locale = Locale.CHINESE;
        }

        return locale;
    }

    /**
     * With no stored code, the device's default locale is mapped instead; a German device, for
     * example, gets "kr". The fallback is returned but not saved.
     */
    public static String getSavedLanguageCode(Context context) {
        PreferenceStore store = PreferenceStore.getInstance(context);

        String languageCode = store.getLangCode();

        if (languageCode == null || languageCode.length() == 0) {
            Locale locale = Locale.getDefault();
            languageCode = BizboxNextApplication.toLanguageCode(context, locale);
        }

        return languageCode;
    }

    /***********************************************************************************************
     * *** Helper Classes ***
     **********************************************************************************************/

    class ImageResizeProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
        /**
         * Target box passed to ImageUtils.scaleBitmapToFit when images are saved to the disk
         * cache.
         */
        private int width = 0;
        private int height = 0;

        ImageResizeProcessor(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public synchronized Bitmap process(Bitmap loadedBitmap) {
            return ImageUtils.scaleBitmapToFit(loadedBitmap, width, height);
        }
    }

    class CookieImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {
        NextSContext s = null;

        public CookieImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
            // The inner class is not static, so getNextSContext() reads the outer application's
            // session. The cookie is added only while a session exists; before login, images are
            // fetched without it.
            HttpURLConnection conn = super.createConnection(url, extra);

            // Add session cookie
            if (getNextSContext() != null)
                conn.setRequestProperty("Cookie", LoginConstants.getSessionKey());
            return conn;
        }
    }

    /***********************************************************************************************
     * *** Constants ***
     **********************************************************************************************/

    public final static boolean EXTRA_FLAG = false;

    /**
     * Density scale factors for low, medium and high screens: 1.0, 1.25 and 1.5.
     */
    public static final float DENSITY_SCALE_LOW = 1.0f;
    public static final float DENSITY_SCALE_MEDIUM = 1.25f;
    public static final float DENSITY_SCALE_HIGH = 1.5f;

    public static final int MAX_CACHE_ITEMS = 100;

    // File Path Types
    public static final int PATH_TYPE_ROOT = 10;
    /**
     * '/Android/data/패키지이름/cache/Web/.Content/'
     */
    public static final int PATH_TYPE_WEB = 11;
    /**
     * '/Android/data/패키지이름/cache/Download/'
     */
    public static final int PATH_TYPE_DOWNLOAD = 12;
    /**
     * '/Android/data/패키지이름/cache/Keyphone/'
     */
    public static final int PATH_TYPE_KEYPHONE = 13;
    /**
     * '/Android/data/패키지이름/cache/.Cache/'
     */
    public static final int PATH_TYPE_CACHE_DIR = 14;
    /**
     * '/Android/data/패키지이름/cache/Database/' (getAppDataPath 에서는 '/data/data/패키지이름/databases/')
     */
    public static final int PATH_TYPE_DATABASE = 15;
    /**
     * '/Android/data/패키지이름/cache/Main/'
     */
    public static final int PATH_TYPE_MAIN = 17;
    /**
     * '/Android/data/패키지이름/cache/CustomAppLogo/'
     */
    public static final int PATH_TYPE_CUSTOM_APP_LOGO = 18;
    /**
     * '/Android/data/패키지이름/cache/Image/'
     */
    public static final int PATH_TYPE_IMAGE = 19;
    /**
     * '/Android/data/패키지이름/cache/Emoticon/'
     */
    public static final int PATH_TYPE_EMOTICON = 20;
    /**
     * '/Android/data/패키지이름/cache/Cache/'
     */
    public static final int PATH_TYPE_CACHE = 21;

    /**
     * Overrides a base-class hook with a fixed true; how the base class uses it is decided there.
     */
    @Override
    public boolean isDefaultEnabled()
    {
        return true;
    }

    /**
     * Likewise answers the base-class offline question with a fixed true.
     */
    @Override
    public boolean isOfflineAllowed()
    {
        return true;
    }

    public void loadOptionList()
    {
        try
        {
            // Any earlier list is emptied first. If the method then returns early, queries see an
            // empty list rather than stale options; a list that was null stays null.
            if (optionList != null)
            {
                optionList.clear();
            }

            if (getNextSContext() == null)
            {
                return;
            }

            // Servers whose setup version fails the 279 check send no option list, so nothing more
            // is loaded for them.
            if (!getNextSContext().isSetUpVersionCheck(279))
            {
                AppLog.debug(getClass().getSimpleName(), "--- setOptionList() return !! "+"서버버전이 279이하..");
                return;
            }

            AppLog.debug(getClass().getSimpleName(), "--- setOptionList() getNextSContext().getSetupVersionSeq():" + getNextSContext().getSetupVersionSeq());

            // The parsed list replaces the reference outright, so the cleared old list is dropped.
            optionList = JsonUtils.fromJson(getNextSContext().getOptionList(), new TypeReference<ArrayList<OptionData>>() {});

            // Reads the freshly parsed list. A type of 0 leaves the saved employee view preference
            // alone. 1 stores "Position", and any other value, such as 2, stores "Duty", marked as
            // selected.
            int emptype = getEmployeeSeeType();

            if (emptype != 0)
            {
                EmpViewType empViewType = new EmpViewType();

                if (emptype == 1)
                {
                    empViewType.setType("Position");
                }
                else
                {
                    empViewType.setType("Duty");
                }

                empViewType.setSelected(true);

                PreferenceStore.getInstance(this).setEmpViewType(empViewType);

            }
        }
        catch (Exception e)
        {
            // On a parse failure the partly read state is discarded. An empty list then makes
            // isOptionEnabled return true and isOptionExplicitlyEnabled return false for every
            // code, the same as a missing option.
            e.printStackTrace();

            if (optionList != null)
            {
                optionList.clear();
            }
        }
    }

    public boolean isOptionEnabled(OptionCode optionCode)
    {
        // Default-on lookup: a null list or a code that is not in it counts as enabled. The first
        // entry with the matching id decides.
        if (optionList == null)
        {
            return true;
        }

        for (OptionData opData : optionList)
        {
            if (optionCode.equals(opData.getOptionId()))
            {
                AppLog.log(BizboxNextApplication.class.getSimpleName(), "- - - - - isEnableOption() opData.getOptionId():" + opData.getOptionId());
                return opData.isEnableYn();
            }
        }

        return true;
    }

    /**
     * OptionData 중 기본값의 유무를 확인해야 하는 경우 적용한다. (옵션 값이 없으면 false)
     * @param optionCode
     * @return
     */
    public boolean isOptionExplicitlyEnabled(OptionCode optionCode)
    {
        // Default-off twin of isOptionEnabled: a missing list or option gives false, and only an
        // explicit entry can give true.
        if (optionList == null)
        {
            return false;
        }

        for (OptionData opData : optionList)
        {
            if (optionCode.equals(opData.getOptionId()))
            {
                AppLog.log(BizboxNextApplication.class.getSimpleName(), "- - - - - isEnableOption() opData.getOptionId():" + opData.getOptionId());
                return opData.isEnableYn();
            }
        }

        return false;
    }

    /**
     * 뷰어 사용가능한지 확인
     *
     * 뷰어 사용가능여부 검사 (default: 사용가능)
     * 설정 ATTACHFILE_VIEWER 데이터를 이용하여 뷰어 사용시 필요한 처리
     *
     * @param activity 			 activity
     * @param strFilePathSeq 	 filepath seq
     * @param nViewerType 		 viewer type
     * @param bIsPreview 		 bIsPreview
     */
    public boolean isViewerEnabled(Activity activity, String strFilePathSeq, int nViewerType, boolean bIsPreview) {
        // Online variant: always passes false for the offline flag.
        return isViewerEnabledWithOptions(activity, strFilePathSeq, nViewerType, bIsPreview, false);
    }

    /**
     * 뷰어 사용가능한지 확인
     *
     * 뷰어 사용가능여부 검사 (default: 사용가능)
     * 설정 ATTACHFILE_VIEWER / ATTACHFILE_VIEWER_CASE 데이터를 이용하여 뷰어 사용시 필요한 처리
     *
     * @param activity 			 activity
     * @param strFilePathSeq 	 filepath seq
     * @param nViewerType 		 viewer type
     * @param bIsPreview 		 bIsPreview
     * @param isOfflive 		 isOfflive
     */
    public boolean isViewerEnabledWithOptions(Activity activity, String strFilePathSeq, int nViewerType, boolean bIsPreview, boolean isOfflive) {
        // Needs a session whenever optionList is set, since getNextSContext() is dereferenced
        // without a null check. loadOptionList only fills the list when a session exists.
        if (optionList == null) {
            return true;
        }

        boolean isEnable = true;

        OptionData optionData = null;
        OptionData optionDataCase = null;

        // No break: if several entries share an id, the last one wins. The CASE option only counts
        // when the server passes the 366 setup check.
        for (OptionData opData : optionList) {
            // ATTACHFILE_VIEWER DATA
            if (OptionCode.ATTACHFILE_VIEWER.equals(opData.getOptionId())) {
                optionData = opData;
            }

            // ATTACHFILE_VIEWER_CASE DATA
            if (OptionCode.ATTACHFILE_VIEWER_CASE.equals(opData.getOptionId()) && getNextSContext().isSetUpVersionCheck(366)) {
                optionDataCase = opData;
            }
        }

        // Precedence is CASE, then the plain VIEWER option, then neither. Viewer type 2 on a
        // device whose mobile id uses DRM files is refused on every path.
        if (optionDataCase != null) {
            if (getNextSContext().isMobileId_From_DrmFileUse() && nViewerType == 2) {
                return false;
            }

            if (StringUtils.isBlank(strFilePathSeq)) {
                AppLog.debug("BizboxNextApplication", "opDataApp600 isEnableViewer() 000 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                isEnable = true;
            } else {
                AppLog.debug("BizboxNextApplication", "opDataApp600 isEnableViewer() 111 strFilePathSeq:" + strFilePathSeq + ", nViewerType:" + nViewerType);
                // Board reply and board group seqs are folded into the board seq before the CASE
                // option decides.
                isEnable = optionDataCase.isEnableViewer(activity, normalizeFilePathSeq(strFilePathSeq), nViewerType, bIsPreview, isOfflive, getNextSContext());
            }

        } else if (optionData != null) {
            if (nViewerType == 2) {
                if (getNextSContext().isMobileId_From_DrmFileUse()) {
                    return false;
                }

                if (StringUtils.isBlank(strFilePathSeq)) {
                    AppLog.debug("BizboxNextApplication", "opDataApp400 isEnableViewer() 222 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                    isEnable = true;
                } else {
                    AppLog.debug("BizboxNextApplication", "opDataApp400 isEnableViewer() 333 strFilePathSeq:" + strFilePathSeq + ", nViewerType:" + nViewerType);
                    // With only the older option, viewer type 2 is allowed only for the mail,
                    // messenger and message path seqs, and only if the option allows it. For
                    // example, a board seq gives false, while a blank seq gives true.
                    if (strFilePathSeq.equals(FilePathSeq.MAIL.value()) || strFilePathSeq.equals(FilePathSeq.MESSENGER.value()) || strFilePathSeq.equals(FilePathSeq.MESSAGE.value())) {
                        isEnable = optionData.isEnableViewer(activity, nViewerType, bIsPreview, isOfflive, getNextSContext());
                    } else {
                        isEnable = false;
                    }
                }
            } else {
                isEnable = optionData.isEnableViewer(activity, nViewerType, bIsPreview, isOfflive, getNextSContext());
            }

        } else {
            // With neither option, everything is allowed except viewer type 2 on a DRM mobile id.
            if (getNextSContext().isMobileId_From_DrmFileUse()) {
                if (nViewerType == 2) {
                    isEnable = false;
                }
            }
        }

        return isEnable;
    }

    /**
     * 빌트인 뷰어 & 한컴 함께 사용가능한지 확인
     *
     * 빌트인 뷰어/한컴 Both 사용가능여부 검사 (default: 사용가능)
     * 설정 ATTACHFILE_VIEWER / ATTACHFILE_VIEWER_CASE 데이터를 이용하여 뷰어 사용시 필요한 처리
     *
     * @param activity 			 activity
     * @param strFilePathSeq 	 filepath seq
     * @param bIsPreview 		 bIsPreview
     * @param isOfflive 		 isOfflive
     */
    public boolean isViewerBothEnabled(Activity activity, String strFilePathSeq, boolean bIsPreview, boolean isOfflive) {
        // Same option lookup and precedence as isViewerEnabledWithOptions, but without the DRM and
        // viewer-type rules. A blank seq still counts as allowed.
        if (optionList == null) {
            return true;
        }

        boolean isEnable = true;

        OptionData optionData = null;
        OptionData optionDataCase = null;

        for (OptionData opData : optionList) {

            // ATTACHFILE_VIEWER DATA
            if (OptionCode.ATTACHFILE_VIEWER.equals(opData.getOptionId())) {
                optionData = opData;
            }

            // ATTACHFILE_VIEWER_CASE DATA
            if (OptionCode.ATTACHFILE_VIEWER_CASE.equals(opData.getOptionId()) && getNextSContext().isSetUpVersionCheck(366)) {
                optionDataCase = opData;
            }
        }

        if (optionDataCase != null) {
            if (StringUtils.isBlank(strFilePathSeq)) {
                AppLog.debug("BizboxNextApplication", "opDataApp600 isEnableViewerBoth() 444 FilePathSeq 값이 없다. 꼭 있어야 한다....!!!!");
                isEnable = true;
            } else {
                AppLog.debug("BizboxNextApplication", "opDataApp600 isEnableViewerBoth() 555 strFilePathSeq:" + strFilePathSeq);
                isEnable = optionDataCase.isEnableViewerBoth(activity, normalizeFilePathSeq(strFilePathSeq), bIsPreview, isOfflive, getNextSContext());
            }
        } else if (optionData != null) {
            isEnable = optionData.isEnableViewerBoth(activity, bIsPreview, isOfflive, getNextSContext());
        }

        return isEnable;
    }

    /**
     * [옵션] 사원 보기 타입 (Default : 0 - 보여주기 옵션 없음)
     * 1 이면 Position, 그 외의 값이면 Duty 로 적용된다.
     *
     * @return
     */
    public int getEmployeeSeeType() {
        // 0 means no preference. The first SEE_EMPLOYEE_TYPE entry decides, and loadOptionList
        // turns a non-zero value into the saved employee view type.
        int nSeeType = 0;

        if (optionList == null) {
            return nSeeType;
        }

        for (OptionData opData : optionList) {
            if (OptionCode.SEE_EMPLOYEE_TYPE.equals(opData.getOptionId())) {
                nSeeType = opData.seeEmployeeType();
                break;
            }
        }

        return nSeeType;
    }

    /**
     * 생일자 보기 타입 (default: 1)
     *
     * @return
     */
    public int getBirthdaySeeType() {
        // Defaults to 1 rather than 0 when the list or the SEE_BIRTHDAY_TYPE option is missing.
        int nSeeType = 1;

        if (optionList == null) {
            return nSeeType;
        }

        for (OptionData opData : optionList) {
            if (OptionCode.SEE_BIRTHDAY_TYPE.equals(opData.getOptionId())) {
                nSeeType = opData.seeBirthDayType();
                break;
            }
        }

        return nSeeType;
    }

    /**
     * 보내는 파일에 대한 제한
     *
     * @param activity       activity
     * @param strFilePathSeq 파일 경로
     * @param fileList       첨부파일 목록
     * @param showAlert      whether a dialog tells which limit is broken
     * @return true when the files break an upload limit
     */
    public boolean isFileUploadLimitExceeded(Activity activity, String strFilePathSeq, ArrayList<AttFileInfo> fileList, boolean showAlert)
    {
        // Unlike the viewer checks, a missing option list, a blank path seq or an empty file list
        // all count as within the limits (false).
        if (optionList == null)
        {
            return false;
        }

        if (StringUtils.isBlank(strFilePathSeq))
        {
            return false;
        }

        if (fileList == null || fileList.size() == 0)
        {
            return false;
        }

        // Board reply and board group uploads are checked against the board limits.
        String seq = normalizeFilePathSeq(strFilePathSeq);

        boolean exceeded = false;

        // The first ATTACHFILE_UPLOAD_LIMIT entry decides and may show its own alert. Without such
        // an entry the files count as within limits.
        for (OptionData opData : optionList)
        {
            if (OptionCode.ATTACHFILE_UPLOAD_LIMIT.equals(opData.getOptionId()))
            {
                exceeded = opData.isFileUploadLimit(activity, seq, fileList, showAlert);
                break;
            }
        }

        return exceeded;
    }

    /**
     * 업로드 용량 제한 값
     *
     * @param strFilePathSeq 파일 경로
     * @param nLimitType     용량제한 타입
     * @return
     */
    public long getUploadLimitValue(String strFilePathSeq, int nLimitType)
    {
        // Returns 0 for a missing list, a blank seq or a missing limit option. A caller cannot
        // tell these apart from an option that itself gives 0.
        if (optionList == null)
        {
            return 0;
        }

        if (StringUtils.isBlank(strFilePathSeq))
        {
            return 0;
        }

        AppLog.log("BizboxNextApplication", "getLimitValue() strFilePathSeq:" + strFilePathSeq + ", nLimitType:" + nLimitType);
        String seq = normalizeFilePathSeq(strFilePathSeq);

        long limitValue = 0;

        for (OptionData opData : optionList)
        {
            if (OptionCode.ATTACHFILE_UPLOAD_LIMIT.equals(opData.getOptionId()))
            {
                limitValue = opData.getLimitValue(seq, nLimitType);
                break;
            }
        }

        return limitValue;
    }

    private String normalizeFilePathSeq(String fileSeqPathValue) {
        // Board reply and board group share the board's settings. The input must not be null,
        // which the blank checks in the callers ensure.
        if (fileSeqPathValue.equals(FilePathSeq.BOARD_REPLY.value()) || fileSeqPathValue.equals(FilePathSeq.BOARD_GROUP.value())) {
            return FilePathSeq.BOARD.value();
        }

        return fileSeqPathValue;
    }

    /**
     * 메인 화면 표시 설정에 따라 상태바 색을 적용한다.
     */
    public static void applyStatusBarColor(Activity activity) {

        // A null activity is ignored. Below API 23 nothing changes, since light status bar icons
        // need API 23.
        if(activity == null) return;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            MAIN_DISPLAY md = PreferenceStore.getInstance(activity).getMainDisplay();

            int statusBarColor = ImageUtils.getColorCompat(activity, R.color.statusbar_blue_type);

            // The saved display mode must not be null, because switching on a null enum throws.
            // Only ButtonWhite and BgWhiteTango give the white bar; every other mode gives blue.
            switch (md) {
                case ButtonWhite:
                case BgWhiteTango:
                    // 흰색으로..
                    statusBarColor = ImageUtils.getColorCompat(activity, R.color.statusbar_white_type);
                    break;

                case ButtonBlue:
                case Timeline:
                case BgBlueTango:
                case NewAlarm:
                default:
                    //기본은 파란색으로..
                    statusBarColor = ImageUtils.getColorCompat(activity, R.color.statusbar_blue_type);
                    break;
            }

            // The window is only touched when the colour actually changes, which avoids redundant
            // system UI updates on repeated calls.
            if(activity.getWindow().getStatusBarColor() != statusBarColor) {
                activity.getWindow().setStatusBarColor(statusBarColor);

                View view = activity.getWindow().getDecorView();

                // A white bar gets dark icons through the light-status-bar flag. Setting the
                // visibility replaces every system UI flag, so 0 also clears any other flags the
                // activity had set.
                if (statusBarColor == ImageUtils.getColorCompat(activity, R.color.statusbar_white_type)) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    view.setSystemUiVisibility(0);
                }
            }
        }
    }

    /**
     * Returns a ConnectivityManager TYPE_* value for the active network, such as TYPE_WIFI (1) or
     * TYPE_MOBILE (0). It returns -1 when no network is active or available, which stays distinct
     * from TYPE_MOBILE's 0.
     */
    public static int getNetworkType(Context context){
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo anInfo = manager.getActiveNetworkInfo();

        if(anInfo != null && anInfo.isAvailable()){
            return anInfo.getType();
        }

        return -1;
    }

    /**
     * 메뉴별 쓰기 권한을 판별하는 함수.
     *
     * @param menuType
     * @return 기능 목록과 사원 정보(조직도/메신저 사용 여부)에 따른 권한 여부
     */
    public static boolean isWritablePermission(MenuType menuType, Context context, NextSContext sData)
    {
        // Servers that fail the 9999 setup check get full write permission, and no further checks
        // run.
        if (!sData.isSetUpVersionCheck(9999))
        {
            return true;
        }

        // From here a missing or empty function list, or a null menu type, denies writing.
        if (getFunctionList() == null || getFunctionList().isEmpty())
        {
            AppLog.debug("isWritablePermission : FucntionData is null or empty!!!");
            return false;
        }

        if (menuType == null)
        {
            AppLog.debug("isWritablePermission : XMenu is null!!!");
            return false;
        }

        if (sData == null)
        {
            AppLog.debug("isWritablePermission : SessionData is null!!!");
            return false;
        }

        // Entries are matched by the menu's enum name, not by its primary item code as in
        // isFunctionEnabledInContext. A disabled match denies; no match does not deny.
        for (FunctionData funData : getFunctionList())
        {
            if (StringUtils.isEmpty(funData.getFunctionCd()) == false && menuType.name().equals(funData.getFunctionCd()))
            {
                if (!funData.isEnableYn())
                {
                    return false;
                }
            }
        }

        // Session 정보로 해당 사원이 Activity를 사용할 권한이 없는 경우 false
        EmployeeInfo emp = getEmployeeInfo(context, sData);

        if(emp == null) return false;

        // The final answer comes from the employee record. Document-style menus need org-chart use
        // and chat-style menus need messenger use; any menu not listed is denied.
        switch (menuType)
        {
            case MAIL:
            case DOWNLOAD:
            case EDMS:
            case NOTE:
            case ACCOUNT:
            case RESOURCE:
            case BOARD:
            case SCHEDULE:
            case PROJECT:
            case APPROVAL_MAIL:
            case EAPPROVAL:
            case REPORT:
            case MT2:
            case FAX:
            case TODO:
                // 조직도를 사용하는 사원만 작업이 가능한 액티비티.
                if(emp.isOrgchartYn()) return true;
                else return false;

            case TALK:
            case MESSAGE:
            case ORGANIZATION:
                // 메신저를 사용하는 사원만 작업이 가능한 액티비티.
                if(emp.isMessengerYn()) return true;
                else return false;

            default:
                return false;
        }
    }

    /**
     ***************************************************************
     * @param view
     * @param viewId
     * @description 키보드 focus를 제어하기 위한 함수
     ***************************************************************
     */
    public static void setFocusChainIds(View view, int viewId) {
        // Every focus direction, forward included, points at the same view id, so keyboard or
        // D-pad navigation from this view in any direction lands there. A null view is ignored.
        if(view != null){
            view.setNextFocusUpId(viewId);
            view.setNextFocusDownId(viewId);
            view.setNextFocusLeftId(viewId);
            view.setNextFocusRightId(viewId);
            view.setNextFocusForwardId(viewId);
        }
    }

    /**
     * Whether a newer version of the app is on the market, as MainActivity's version check set it
     * through setUpdateAvailable.
     */
    public static boolean isUpdateAvailable() {
        return updateAvailable;
    }

    /**
     * Only updates the in-memory static flag; nothing is saved, so it is lost when the process
     * ends.
     */
    public static void setUpdateAvailable(boolean flag) {
        updateAvailable = flag;
    }

}
