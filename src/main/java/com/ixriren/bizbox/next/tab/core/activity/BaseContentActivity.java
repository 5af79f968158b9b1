package com.ixriren.bizbox.next.tab.core.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.action.ResultCodes;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.base.TabListener;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.RequestController;
import com.ixriren.bizbox.next.tab.core.http.RequestListener;
import com.ixriren.bizbox.next.tab.core.http.RequestManager;
import com.ixriren.bizbox.next.tab.dialog.progress.ProgressDismissCallback;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

/**
 * <pre>
 * com.ixriren.bizbox.next.tab.core.activity
 * BaseContentActivity.java
 * </pre>
 *
 * @title : BaseContentActivity
 * @description : content frame, progress view 와 http 요청을 관리하는 기본 Activity
 */
public class BaseContentActivity extends BaseActivity
        implements TabListener, CommonTitleView.TitleListener {
    private static final String TAG = "a";

    /**
     * 공통 타이틀 View
     */
    private CommonTitleView titleView;
    // 공통 세션정보
    protected NextSContext sContext = null;
    /**
     * Http Request Global Instance
     */
    private RequestManager httpManager = new RequestManager();

    // 이미지 로더
    public ImageLoader imageLoader = ImageLoader.getInstance();

    View progressView = null;

    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // This handler assumes progressView has been set by onCreate; a message handled before
            // that point, or after onCreate returned early on a failed session check, would throw
            // here.
            ImageView imageView = (ImageView) progressView.findViewById(R.id.progress_image);
            if (imageView == null) {
                return;
            }

            AnimationDrawable animation = null;
            boolean delayed = false;
            int id = 0;

            final Object stateListener = msg.obj;

            switch (msg.what) {
                // The spinning animation loops with no callback, so it runs until a later message
                // replaces or hides it.
                case R.drawable.uploading_gif: {
                    id = msg.what;
                    delayed = false;
                    break;
                }
                case R.drawable.uploading_check_gif:
                case R.drawable.uploading_failure_gif: {
                    id = msg.what;
                    delayed = true;
                    break;
                }
            }

            // Any message id other than the three animation drawables leaves id at 0, so the view
            // is hidden at once and the callback in msg.obj is run; dismissProgressThen relies on
            // this by always sending what = 0.
            if (id <= 0) {
                finishProgress((ProgressDismissCallback) stateListener);
                return;
            }

            animation = (AnimationDrawable) getResources().getDrawable(id);

            if (delayed) {
                animation = new DelayedAnimationDrawable(animation, stateListener) {
                    @Override
                    void onAnimationDone(Object stateListener) {
                        finishProgress((ProgressDismissCallback) stateListener);
                    }
                };
                // The wrapper is built with the caller's callback, so the view is hidden and the
                // callback runs only when the check or failure animation has played out, not right
                // away.
                imageView.setImageDrawable(animation);
                animation.start();
            } else {
                imageView.setImageDrawable(animation);
                animation.start();
            }
        }

        private void finishProgress(ProgressDismissCallback callback) {
            findViewById(R.id.activity_progress).setVisibility(View.GONE);
            if (callback != null) {
                callback.onDismissed();
            }
        }
    };


    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base frame layout goes in through super because this class's setContentView(int)
        // puts layouts inside content_frame, which does not exist until this call.
        super.setContentView(R.layout.frame_content);

        View dualView = findViewById(R.id.dual_frame);
        dualView.setVisibility(View.GONE);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();

        // When the session check fails, onCreate stops here and progressView and sContext stay
        // null; the progress methods below check for a null progressView, but the handler does
        // not.
        if (isAuthRequired() && !app.checkSessionData(BaseContentActivity.this)) {
            return;
        }

        sContext = app.getNextSContext();

        // Organize NativeLangCode 언어코드 설정
        NextSContext nextSContext = BaseContentActivity.this.getSContext();
        if (nextSContext != null) {
            OrganizeHelper.setLanguageCode(nextSContext.getNativeLangCode());
        }
        // Organize NativeLangCode 언어코드 설정 - END

        // Progress View
        progressView = findViewById(R.id.activity_progress);
        // Progress View가 자신 이하 다른 뷰로 터치 이벤트가 전달되지 않도록 처리함
        progressView.setClickable(true);
        // An empty listener makes the overlay take every click, so touches do not reach the
        // content beneath it while progress is showing.
        progressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Only MainActivity lets the overlay cover the top edge; other screens push it down by the
        // title bar height so the common title stays usable while loading.
        if (BaseContentActivity.this instanceof MainActivity) {
            ((FrameLayout.LayoutParams) progressView.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) progressView.getLayoutParams())
                    .topMargin = getResources().getDimensionPixelSize(R.dimen.common_title_native_layout_height);
        }

        // end progress
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every screen starts from the context built by createLocalizedContext, so resources
        // resolved from here on use that context.
        super.attachBaseContext(BizboxNextApplication.createLocalizedContext(newBase));
    }

    /**
     * 공통 세션 정보를 가지고 있습니다.
     *
     * @return 공통 세션 정보
     */
    public NextSContext getSContext() {
        return sContext;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        // Only one child is ever kept in the content frame; a new layout replaces the old one and
        // the title view is looked up again.
        frameLayout.removeAllViews();

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layoutResID, frameLayout, false);
        frameLayout.addView(view);
        initTitleView(frameLayout);
    }

    @Override
    public void setContentView(View view) {
        if (view == null) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        frameLayout.removeAllViews();
        frameLayout.addView(view);
        initTitleView(frameLayout);
    }

    /**
     * Replaces the content frame with the given view.
     * The title view is not looked up here.
     *
     * @param view
     * @param params
     */
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

        if (view == null) {
            return;
        }

        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        frameLayout.removeAllViews();
        frameLayout.addView(view, params);
    }

    /**
     * init title view
     *
     * @param rootFrame root view
     */
    private void initTitleView(View rootFrame) {
        if (rootFrame == null) {
            return;
        }
        try {
            // The common title is found by its "TITLE" tag, not by id, and a layout without that
            // tag leaves titleView null.
            titleView = (CommonTitleView) rootFrame.findViewWithTag("TITLE");
            if (titleView != null) {
                titleView.setOnTitleListener(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditItemClick(int position) {
    }

    /**
     * Implements of Listener for Title Button Events
     */
    @Override
    public void onTitleButtonClick(int kind) {
        switch (kind) {
            case CommonTitleView.TYPE_BACK:
            case CommonTitleView.TYPE_CANCEL:
            case CommonTitleView.TYPE_CLOSE_TEXT: {
                onBackPressed();
                break;
            }
            case CommonTitleView.TYPE_EMPTY_5: {
                IntentActions.startLoginIntent(this, null);
                break;
            }
        }
    }

    /**
     * 공통 제목 View 를 리턴합니다.
     *
     * @return CommonTitleView
     */
    public CommonTitleView getTitleView() {
        return titleView;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request still open in httpManager, so no response listener is called on
        // this activity after it is destroyed.
        cancelAllRequests();
    }

    /**
     * cancel all pending requests
     */
    private void cancelAllRequests() {
        if (httpManager == null) {
            return;
        }

        httpManager.cancelAll();
    }

    /**
     * cancel request
     *
     * @param request
     */
    public synchronized void cancelRequest(BaseRequest request) {
        if (httpManager == null) {
            return;
        }
        httpManager.cancelRequest(request);
    }

    /**
     * 동일한 요청이 진행 중이 아닐 때만 요청을 추가합니다.
     *
     * @param request
     * @return 요청 추가 여부
     */
    public synchronized boolean sendUniqueRequest(BaseRequest request) {
        return addRequest(request, true);
    }

    /**
     * 요청을 추가합니다.
     *
     * @param request
     * @param isUnique - request 객체의 중복 여부 판단
     * @return 요청 추가 여부
     */
    public boolean addRequest(BaseRequest request, boolean isUnique) {
        boolean returnVal = false;
        synchronized (this) {
            if (httpManager == null) {
                return false;
            }

            if (request == null) {
                return false;
            }

            synchronized (this) {
                // The request's URL is overwritten with this activity's class name before the
                // duplicate check, so any URL set by the caller is replaced.
                request.setUrl(getClass().getName());

                // With isUnique a request already held by httpManager is refused and
                // onRequestStarted is not called; without it duplicates are added.
                if (isUnique && httpManager.hasRequest(request)) {
                    return false;
                } else {
                    httpManager.add(new RequestController(this, request, createResponseListener()));
                    onRequestStarted(request);
                    returnVal = true;
                }
            }
        }
        return returnVal;
    }

    /**
     * common listener
     *
     * @return
     */
    public RequestListener createResponseListener() {
        return new RequestListener() {

            @Override
            public void onSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
                // Success and error callbacks lock on the activity, the same lock addRequest and
                // cancelRequest take, so a response is not handled while a request is being added
                // or cancelled.
                synchronized (BaseContentActivity.this) {
                    onRequestSuccess(request, gatewayResponse);
                    onRequestComplete(request);
                }
            }

            @Override
            public void onError(BaseRequest request, GatewayResponse gatewayResponse) {
                synchronized (BaseContentActivity.this) {
                    onRequestError(request, gatewayResponse);
                    onRequestComplete(request);
                }
            }
        };
    }

    /**
     * 요청이 추가되어 시작되면 호출됨.
     *
     * @param request
     */
    protected void onRequestStarted(BaseRequest request) {
    }

    /**
     * 요청이 성공적으로 처리되었을 때 자식 클래스에서 오버라이드 함.
     *
     * @param request
     * @param gatewayResponse
     */
    protected void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
    }

    /**
     * 요청이 완료되면 리스너에서 호출됨 <br>
     * 요청을 해제함
     *
     * @param request
     */
    protected void onRequestComplete(BaseRequest request) {
        // Removing the request from httpManager once it completes is what allows sendUniqueRequest
        // to send an equal request again.
        cancelRequest(request);
    }

    /**
     * 화면 시작 시 세션 확인이 필요한지 여부
     */
    protected boolean isAuthRequired() {
        return true;
    }

    /**
     * 요청 내부에서 예외가 발생하거나 에러 처리가 되었을 때 호출됨
     *
     * @param request
     * @param gatewayResponse
     */
    protected void onRequestError(BaseRequest request, final GatewayResponse gatewayResponse) {

        // With a null pActivity, showRequestError only hides the progress view and returns, so by
        // default no error dialog is shown.
        showRequestError(request, gatewayResponse, null);
    }

    /**
     * 기타 필요에 의해 통신 error 로 처리하는 경우 호출하는 메쏘드 입니다. <br>
     * onDataRequestError 와 동일 하나 activity 개별적으로 다르게 처리 할 필요가 있을때
     * (null 이 아닌 pActivity 객체를 넣어주면 활용가능 합니다.)
     *
     * @param request         통신 요청 데이터 객체
     * @param gatewayResponse 결과 데이터 객체
     * @param pActivity       구분자
     */
    @SuppressWarnings("deprecation")
    protected void showRequestError(BaseRequest request, final GatewayResponse gatewayResponse, final Activity pActivity) {
        if (pActivity != null) {
            AppLog.logDebug(TAG, "onDataRequestError() Class().getSimpleName():" + pActivity.getClass().getSimpleName());
        }

        hideProgressView();

        if (pActivity == null || pActivity.isFinishing()) { // 호출된 Activity 가 이미 종료되거나 종료 단계에 있으면 return 함..
            AppLog.debug(TAG, "onDataRequestError() Activity is Null!!");
            return;
        }
        // From here on pActivity is known to be non-null and not finishing, so the dismiss
        // callbacks below may finish it.
        String statusCode = gatewayResponse.getResultCode();

        String message = gatewayResponse.getResultMessage();  // error msg..arg 로 그대로 사용함.
        Exception exception = gatewayResponse.getException();
        if (exception != null) {
            message = DialogHelper.getErrorMessage(this, exception);
        }

        // Errors for the "P014" request are only logged, never shown, after the progress view has
        // already been hidden.
        if ("P014".equals(request.getPid())) {    // main count 처리.(여기서 처리를 종료한다.)
            AppLog.debug(TAG, "onDataRequestError MAIN_COUNT(" + request.getPid() + ") :: " + message);
            return;
        }

        switch (ResultCodes.getResultType(statusCode)) {
            case 0: // error

                DialogHelper.showError(BaseContentActivity.this, message);
                break;
            case 1:


                DialogHelper.showError(BaseContentActivity.this, message, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        pActivity.finish();
                    }
                });
                break;
            case 2:

                DialogHelper.showError(BaseContentActivity.this, message, new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // Result type 2 opens the login screen and then finishes the calling
                        // activity once the dialog is dismissed.
                        IntentActions.startLoginIntent(getWindow().getContext(), true, null);
                        pActivity.finish();
                    }
                });
                break;
            default:
                AppLog.logDebug(TAG, "onDataRequestError() Default Case !! ");

                DialogHelper.showError(BaseContentActivity.this, message, new com.ixriren.bizbox.next.common.helper.dialog.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        pActivity.finish();
                    }
                });

                break;
        }
    }

    /**
     * 타이틀 View 가 뒤로가기를 처리할 수 있으면 타이틀 View 에 넘기고, 아니면 기본 동작을 수행합니다.
     *
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {

        // The title view gets the first chance at the back key; only when it cannot handle it does
        // the activity's default back run.
        if (!(titleView == null) && titleView.isEditLayoutShown()) {
            titleView.showNativeLayout();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * @title : Progress View
     * @description : isProgressShowing
     */
    public boolean isProgressShowing() {
        if (progressView == null) {
            return false;
        }
        return (progressView.getVisibility() == View.VISIBLE) ? true : false;
    }

    /**
     * Progress View가 보여져야 하는 상태인 경우 보여준다.
     *
     * @param activity 호출하는 Activity
     */
    public synchronized void showProgressIfActive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            hideProgressView();
        } else {
            showProgressView();
        }
    }

    /**
     * @title Indicate the progress view
     */
    public synchronized void showProgressView() {
        if (progressView == null) {
            return;
        }

        // Drops a pending dismiss (what = 0) so a show that follows a dismiss keeps the view up
        // instead of it being hidden a moment later.
        if (progressHandler.hasMessages(0)) {
            progressHandler.removeMessages(0);
        }

        // Showing an already visible view returns here, so the spinning animation is not
        // restarted.
        if (progressView.getVisibility() == View.VISIBLE) {
            return;
        }

        progressView.setVisibility(View.VISIBLE);

        progressHandler.sendMessage(progressHandler.obtainMessage(R.drawable.uploading_gif, null));
    }

    public synchronized void reset(boolean toSuccess) {
        dismissProgressThen(toSuccess, null);
    }

    public synchronized void dismissProgressThen(boolean success, final ProgressDismissCallback callback) {
        // When no progress is showing the callback is run straight away on the calling thread, so
        // callers always get exactly one onDismissed either way.
        if (progressView == null || progressView.getVisibility() != View.VISIBLE) {
            if (callback != null) {
                callback.onDismissed();
            }
            return;
        }

        // Both branches send the same message with what = 0, so the view is hidden at once and the
        // success flag changes nothing here.
        if (success) {
            progressHandler.sendMessage(progressHandler.obtainMessage(0, callback));
        } else {
            progressHandler.sendMessage(progressHandler.obtainMessage(0, callback));
        }
    }

    /**
     * Hide the progress view
     */
    public void hideProgressView() {
        if (progressView == null) {
            return;
        }
        progressView.setVisibility(View.GONE);
    }

    /** Commons About Android */

    /**
     * @title switchContent
     * @description 컨테이너의 프래그먼트를 교체합니다.
     * @param newFragment
     * @param resContainerId
     * @param backStack
     * @param tag
     */
    public void switchContent(BaseFragment newFragment, int resContainerId, boolean backStack, String tag) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (tag != null) {
            // A null tag replaces without a tag, so such a fragment cannot later be found by tag.
            transaction.replace(resContainerId, newFragment, tag);
        } else {
            transaction.replace(resContainerId, newFragment);
        }

        if (backStack) {

            // The back stack entry is named by the tag of the fragment leaving the container, read
            // before commit, so popping by that name goes back to it.
            BaseFragment curFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(resContainerId);

            String curTag = null;
            if (curFragment != null) {
                curTag = curFragment.getFragmentTag();
            }

            AppLog.logDebug(TAG, "switchContent addToBackStack currentTag ::: " + curTag);
            transaction.addToBackStack(curTag);
        }
        transaction.commit();

    }

    @Override
    public BaseFragment onOpen(BaseFragment fragment, boolean isSaveHistoty) {
        AppLog.logDebug(TAG, "onStartFragment:fragment(" + fragment.getFragmentTag() + "), isSaveHistory(" + isSaveHistoty + ")");

        fragment.setNavigator(this);
        switchContent(fragment, R.id.content_frame, isSaveHistoty, fragment.getFragmentTag());
        return fragment;
    }

    @Override
    public void onRefresh() {
        // Refresh calls the activity's default back behaviour directly, skipping the title view
        // check in onBackPressed.
        super.onBackPressed();
    }

    @Override
    public void onClose() {

    }

    private BaseFragment currentFragment;

    public void setCurrentFragment(BaseFragment fragment) {
        this.currentFragment = fragment;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }


    @Override
    public void onNativeLayoutShown() {

    }

    @Override
    public void onEditLayoutShown() {

    }
}
