/*
 * Builds one round chat-room icon from one or more image URLs on a background thread and puts it
 * into an ImageView. The caller first fills the shared imageUrls list with setProfile,
 * setProfiles, generateIcon or setUrls. The caller can also set a placeholder, corner radius and
 * listener, and then calls start(). doInBackground reads that list and passes it to
 * ChatRoomIconCombine at iconWidth by iconHeight. onPostExecute shows the result in a
 * CircleBitmapDrawable, or shows the placeholder when no bitmap came back. The static helpers turn
 * a user's eid and picture file id into a profile thumbnail URL, using the session data held in
 * NextSContext.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.ImageView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.view.ChatRoomIconCombine;
import com.ixriren.bizbox.next.tab.view.CircleBitmapDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * The String parameters are never read; all input comes from fields set before start().
 */
public class ChatIconLoader extends AsyncTask<String, Integer, Bitmap> {

    public interface LoadListener {

        public void onLoadStart(ChatIconLoader loader);

        public void onLoadFinished(ChatIconLoader loader, Bitmap bitmap);

    }

    // List of Urls
    private List<String> imageUrls = null;

    private ImageView imageView = null;

    private Context context = null;

    private LoadListener listener = null;

    private int iconWidth = 0;
    private int iconHeight = 0;

    // 이미지 로딩에 실패했을때 사용될 이미지
    private int placeholderResId = 0;

    /**
     * The value -1 means no corner radius was set; setCornerRadius must be given both values
     * before a border is applied.
     */
    private int radiusX = -1;
    private int radiusY = -1;

    /**
     * 생성자
     * @param imageView 아이콘 이미지를 표시할 뷰
     * @param iconWidth 아이콘 넓이
     * @param iconHeight 아이콘 높이
     */
    public ChatIconLoader(Context context, ImageView imageView, int iconWidth, int iconHeight) {

        this.context = context;

        this.imageView = imageView;

        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;

    }

    /**
     * 이미지 로딩 상태를 전달받을 수 있는 Listener 설정
     * @param listener
     */
    public void setListener(LoadListener listener) {

        this.listener = listener;

    }

    /**
     * 이미지 로딩에 실패한 경우 표시될 이미지의 Resource ID
     * @param resId
     */
    public void setPlaceholderResId(int resId) {

        this.placeholderResId = resId;

    }

    /**
     * 전달받은 프로파일 정보 기반 아이콘 콤바인
     * @param profile
     */
    public void setProfile(ProfileInfo profile) {

        // A null profile is ignored, which leaves any list set earlier in place.
        if(profile == null) {
            return;
        }

        List<ProfileInfo> profiles = new ArrayList<ProfileInfo>();
        profiles.add(profile);

        setProfiles(profiles);

    }

    /**
     * 이미지 사용자 프로파일 정보 목록을 기반으로 프로파일이미지 Url 목록 생성 (단체대화방 이미지 콤바인을 위해)
     * @param profiles
     */
    public void setProfiles(List<ProfileInfo> profiles) {

        // A null or empty list clears imageUrls, so a later run returns no bitmap and the
        // placeholder is shown.
        if(profiles == null || profiles.isEmpty()) {

            imageUrls = null;

            return;

        }

        imageUrls = new ArrayList<String>();

        for(ProfileInfo profile: profiles) {

            if(profile == null) {

                // A null profile, like a profile with no picture file id, becomes a null entry.
                // This keeps the URL list the same length and order as the profiles.
                imageUrls.add(null);

                continue;

            }

            String uri = getProfileUrl(context, profile);

            imageUrls.add(uri);

        }

    }

    /**
     * 전달받은 URL기반 이미지 아이콘 콤바인
     * @param uri
     */
    public void generateIcon(String uri) {

        // A null or empty URI returns without touching imageUrls, so an earlier list is still
        // used.
        if(uri == null || uri.length() == 0) {
            return;
        }

        List<String> uris = new ArrayList<String>();
        uris.add(uri);

        setUrls(uris);

    }

    public void setUrls(List<String> uris) {

        // Stores the caller's list itself, so later changes to that list are seen by
        // doInBackground.
        imageUrls = uris;

    }

    /**
     * 전달된 사용자 프로파일 정보를 기반으로 이미지 Url생성
     * @param context
     * @param profile
     * @return
     */
    public static String getProfileUrl(Context context, ProfileInfo profile) {

        if(profile == null) {
            return null;
        }

        return buildAppProfileUrl(context, profile.getEid(), profile.getPicFileId());

    }

    /**
     * Uses the protocol URL and session values from the NextSContext passed in, rather than from
     * the application's context. It returns null when the context, eid or NextSContext is null.
     */
    public static String buildProfileUrl(Context context, NextSContext nextSContext, String eid, String picFileId) {

        if(context == null) {

            return null;

        }

        if(eid == null) {

            return null;

        }

        if(nextSContext == null) {

            return null;

        }

        String url = nextSContext.getProtocolUrl("P232");

        String profileUrl = formatProfileImageUrl(url, nextSContext.getGroupSeq(), eid, picFileId, nextSContext.getMobileId());

        return profileUrl;

    }

    /**
     * Gets the NextSContext from the application, so context.getApplicationContext() must be a
     * BizboxNextApplication. It returns null when the context, eid or session is missing.
     */
    public static String buildAppProfileUrl(Context context, String eid, String picFileId) {

        if(context == null) {

            return null;

        }

        if(eid == null) {

            return null;

        }

        BizboxNextApplication app = (BizboxNextApplication)context.getApplicationContext();

        NextSContext nextSContext = app.getNextSContext();

        if(nextSContext == null) {

            return null;

        }

        String url = BizboxNextApplication.buildProtocolUrl(context, "P232");

        String profileUrl = formatProfileImageUrl(url, app.getNextSContext().getGroupSeq(), eid, picFileId, nextSContext.getMobileId());

        return profileUrl;

    }

    private static final String MOBILE_ID_QUERY = "mobileId";
    private static final String ID_QUERY = "fileId";

    /**
     * Returns null when there is no picFileId. For example, host H, groupSeq G, eid E, picFileId F
     * and a null mobileId give H/img/profile/G/E_thum.jpg?fileId=F&mobileId=. The slash is added
     * only when host does not already end with one. A null mobileId becomes an empty value rather
     * than the text null.
     */
    public static String formatProfileImageUrl(String host, String groupSeq, String eid, String picFileId, String mobileId) {

        // fileId 없으면 이미지 호출할 필요 없음
        if(picFileId == null || picFileId.length() == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(host);

        if(!host.endsWith("/")) {
            sb.append("/");
        }

        sb.append("img");
        sb.append("/");
        sb.append("profile");
        sb.append("/");
        sb.append(groupSeq);
        sb.append("/");
        sb.append(eid);
        sb.append("_thum");
        sb.append(".jpg");
        sb.append("?");
        sb.append(ID_QUERY);
        sb.append("=");
        sb.append(picFileId);
        sb.append("&");
        sb.append(MOBILE_ID_QUERY);
        sb.append("=");
        sb.append(mobileId == null ? "" : mobileId);
        AppLog.logDebug("ApplyImagePhoto", "ApplyImagePhoto.getProfileImageUrl() =" + sb.toString() + " url=" + host);

        return sb.toString();

    }

    @Override
    protected void onPreExecute() {

        super.onPreExecute();

    }

    @Override
    protected void onProgressUpdate(Integer... progress) {

        super.onProgressUpdate(progress);

        // The listener gets a start callback only through progress updates, so it fires only when
        // progress is published.
        if(listener != null) {

            listener.onLoadStart(this);

        }

    }

    /**
     * @param unused No arguments needed.
     */
    @Override
    protected Bitmap doInBackground(String... unused) {

        // With no URLs there is no background work. A null result leads onPostExecute to show the
        // placeholder.
        if(imageUrls == null || imageUrls.isEmpty()) {
            return null;
        }

        if(isCancelled()) {
            return null;
        }

        Bitmap bitmap = combineIcons(imageUrls);

        return bitmap;

    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {

        super.onPostExecute(bitmap);

        // A bitmap that arrives after cancellation is recycled. The code then goes on as if
        // loading had failed, so the placeholder is shown.
        if (isCancelled() && bitmap != null) {

            // The loader has been cancelled, so we don't need the result.
            bitmap.recycle();

            bitmap = null;

        }

        if(bitmap == null){

            imageView.setImageResource(placeholderResId);

        } else {

            CircleBitmapDrawable drawable = new CircleBitmapDrawable(context.getResources(), bitmap);

            if(radiusX != -1 && radiusY != -1){
                drawable.setBorder(radiusX, radiusY);
            }

            imageView.setImageDrawable(drawable);

        }

        if (listener != null) {

            // The listener receives null whenever the placeholder was shown.
            listener.onLoadFinished(this, bitmap);

        }

    }

    /**
     * Called if the task was cancelled before it was completed.
     */
    @Override
    protected void onCancelled(Bitmap data) {

        super.onCancelled(data);

    }

    @Override
    protected void onCancelled() {

        super.onCancelled();

    }

    /**
     * Runs on whatever thread calls it; from the task it runs in the background. A zero width or
     * height returns null, because no combined bitmap can be sized. The placeholder resource is
     * also passed on as the combiner's default image.
     */
    public Bitmap combineIcons(List<String> imageUrls) {

        if(imageUrls == null || imageUrls.isEmpty()) {

            return null;

        }

        if(iconWidth == 0 || iconHeight == 0) {

            return null;

        }

        ChatRoomIconCombine pic = new ChatRoomIconCombine(context, iconWidth, iconHeight);

        pic.setDefaultResId(placeholderResId);

        // Load each.
        Bitmap icon = pic.combine(context.getResources(), imageUrls);

        return icon;

    }

    public void start() {

        // From API 11 onward, plain execute() runs tasks one after another. The thread pool
        // executor lets several icon loaders run at the same time.
        if(Build.VERSION.SDK_INT >= 11) {

            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String)null, null);

        } else {

            execute((String)null, null);

        }

    }

    public void setCornerRadius(int x, int y){
        this.radiusX = x;
        this.radiusY = y;
    }
}
