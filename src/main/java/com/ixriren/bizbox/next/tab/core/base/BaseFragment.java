/*
 * Holds the state one screen keeps across its views: the content and title view it builds once,
 * the navigator and event listener that carry its navigation and messages, a pending result bundle
 * for the previous screen, and a RequestManager for its open requests. A request goes from
 * sendRequest into a RequestController with the listener of createResponseListener. That listener
 * passes the request to the manager, hides the overlay for secure requests and routes to
 * onRequestSuccess or onRequestError; a main count answer also triggers the organisation chart
 * check. Many public methods are aliases that forward to one implementation.
 */
package com.ixriren.bizbox.next.tab.core.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.helper.DataRequestHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.action.ResultCodes;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.activity.BaseActivity;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.NetworkLogService;
import com.ixriren.bizbox.next.tab.core.http.RequestController;
import com.ixriren.bizbox.next.tab.core.http.RequestListener;
import com.ixriren.bizbox.next.tab.core.http.RequestManager;
import com.ixriren.bizbox.next.tab.home.request.MainCountRequest;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.organize.OrgChartDbManager;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's screens: a fragment hosted by BaseContentActivity or SlidingContentActivity.
 * It builds its content view in onCreate2, finds the common title, sends gateway requests with the
 * host's progress overlay, and passes back, MQTT and push events on to the subclass.
 * <p>
 * Request callbacks: onRequestStarted(request) when a request is sent, onRequestSuccess(request,
 * response) with the response of a request that succeeded, onRequestError(request, response) for
 * a failed one (by default the error dialog of handleResponseWithFragment).
 */
public abstract class BaseFragment extends Fragment implements CommonTitleView.TitleListener {

	private static final String TAG = "BaseFragment";

	/** Tag of the common title view inside a layout */
	private static final String TITLE_TAG = "TITLE";

	/**
	 * Session context taken from the application in onCreate and again in onCreate2; it stays null
	 * if no activity was attached then, which createMainCountRequest treats as no session.
	 */
	protected NextSContext nextSContext;

	/**
	 * The shared loader singleton, ready for subclasses that load images.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Name that switchChildContent gives to the back stack entry when this screen is replaced;
	 * null unless setFragmentTag was called.
	 */
	private String fragmentTag;

	/**
	 * When set, it takes over opening screens and going back; otherwise the host is used where it
	 * implements TabListener.
	 */
	private TabListener navigator;

	/**
	 * Receiver of sendMessage; when null, messages go to the host activity if it implements
	 * EventListener, else they are dropped.
	 */
	private EventListener eventListener;

	/**
	 * Kept from onCreateView so setContentView(int) can inflate with the real parent's layout
	 * params without attaching to it.
	 */
	private LayoutInflater inflater;
	private ViewGroup container;
	private View contentView;
	private CommonTitleView titleView;
	/**
	 * Set once and never reset, so onCreate2 runs once per fragment instance; rebuilding a screen
	 * needs a new instance.
	 */
	private boolean screenBuilt;

	/**
	 * The open requests of this screen: each is handed to cancelRequest when its answer arrives,
	 * and all of them to cancelAll when the views are destroyed.
	 */
	private RequestManager requestManager = new RequestManager();

	/** set by pushBundle: the previous screen gets onInitData(resultBundle) when this one goes back */
	private boolean resultPushed = false;
	private Bundle resultBundle;

	// ===========================================================================================
	// Subclass hooks
	// ===========================================================================================

	/**
	 * Called with data for this screen after it was created: a refresh or a result of another
	 * screen.
	 */
	public abstract void onInitData(Bundle bundle);

	/**
	 * Called when a request has been sent.
	 */
	public abstract void onRequestStarted(BaseRequest request);

	/**
	 * Called with the response of a request that succeeded.
	 */
	public abstract void onRequestSuccess(BaseRequest request, GatewayResponse response);

	/**
	 * Builds the screen: subclasses call setContentView here.
	 */
	public void onCreate2(Bundle savedInstanceState) {
		// Repeats the lookup of onCreate, so the context is current when the screen is built.
		Activity activity = getActivity();
		if (activity != null) {
			nextSContext = ((BizboxNextApplication) activity.getApplicationContext()).getNextSContext();
		}
	}

	/**
	 * Called at the end of every onResume of this screen, also when it comes to the top of its
	 * host again.
	 */
	public void onScreenResumed() {
	}

	/**
	 * Empty hook that onActivityResult calls after the framework's own handling.
	 */
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
	}

	// ===========================================================================================
	// Fragment life cycle
	// ===========================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Activity activity = getActivity();
		if (activity != null) {
			// The application context is cast to BizboxNextApplication, so running under any other
			// application class throws ClassCastException here.
			nextSContext = ((BizboxNextApplication) activity.getApplicationContext()).getNextSContext();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Stored on every call, so setContentView inflates against the current parent.
		this.inflater = inflater;
		this.container = container;
		// onCreate2 builds the screen once per fragment; a view rebuilt (back from the back stack)
		// is the one it built, with the state its screen gave it since.
		if (!screenBuilt) {
			screenBuilt = true;
			// A view built in onCreate is kept; onCreate2 may set another.
			this.titleView = null;
			onCreate2(savedInstanceState);
		}

		// The view from the first build is returned on every later call; if onCreate2 never set
		// one, this is null and the fragment has no UI.
		return contentView;
	}

	@Override
	public void onResume() {
		super.onResume();

		// A screen of the host itself (not a child of another fragment) becomes the host's current
		// screen, which gets the back key.
		if (getParentFragment() == null) {
			Activity activity = getActivity();
			if (activity instanceof SlidingContentActivity) {
				((SlidingContentActivity) activity).setCurrentFragment(this);
			} else if (activity instanceof BaseContentActivity) {
				((BaseContentActivity) activity).setCurrentFragment(this);
			}
		}

		// Runs after the host was told, so a subclass already counts as the host's current screen
		// here.
		onScreenResumed();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// No response reaches a screen whose views are gone.
		requestManager.cancelAll();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onActivityResult2(requestCode, resultCode, data);
	}

	// ===========================================================================================
	// Content view
	// ===========================================================================================

	public void setContentView(int layoutResId) {
		// Outside onCreateView the activity's inflater is used and container is still null, so the
		// root's layout params are dropped. False, since the framework adds the returned view to
		// the container itself.
		LayoutInflater layoutInflater = inflater != null ? inflater : LayoutInflater.from(getActivity());
		setContentView(layoutInflater.inflate(layoutResId, container, false));
	}

	public void setContentView(View view) {
		// The title is cleared before the lookup, so a title from the previous content is not kept
		// when the new layout has none.
		contentView = view;
		titleView = null;
		initTitleView();
	}

	public void setContentLayout(int layoutResId) {
		setContentView(layoutResId);
	}

	public View getContentView() {
		return contentView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int id) {
		// Null until a content view is set, so lookups in onCreate2 before setContentView find
		// nothing.
		if (contentView == null) {
			return null;
		}
		// The unchecked cast means a wrong target type fails with ClassCastException at the
		// caller's assignment, not here.
		return (T) contentView.findViewById(id);
	}

	public <T extends View> T findViewById(int id) {
		return findView(id);
	}

	// ===========================================================================================
	// Title
	// ===========================================================================================

	private void initTitleView() {
		if (contentView == null) {
			return;
		}
		// Only a CommonTitleView carrying the tag is taken; another view type with the tag leaves
		// titleView null.
		View view = contentView.findViewWithTag(TITLE_TAG);
		if (view instanceof CommonTitleView) {
			titleView = (CommonTitleView) view;
			// Without this, title button clicks would not reach onTitleButtonClick.
			titleView.setOnTitleListener(this);
		}
	}

	public CommonTitleView getTitleView() {
		// Retried lazily for a title added to the content after setContentView; it stays null
		// while none is found.
		if (titleView == null) {
			initTitleView();
		}
		return titleView;
	}

	public CommonTitleView getTitleBar() {
		return getTitleView();
	}

	public CommonTitleView getTitleLayout() {
		return getTitleView();
	}

	public CommonTitleView findTitleView() {
		return getTitleView();
	}

	/**
	 * Back, cancel and close buttons go back; the menu button opens the side menu of a sliding
	 * host.
	 */
	@Override
	public void onTitleButtonClick(int buttonType) {
		switch (buttonType) {
			case CommonTitleView.TYPE_BACK:
			case CommonTitleView.TYPE_CANCEL:
			case CommonTitleView.TYPE_CLOSE_TEXT:
				finishFragment();
				break;
			case CommonTitleView.TYPE_MENU:
				// On any other host the menu button does nothing.
				if (getActivity() instanceof SlidingContentActivity) {
					((SlidingContentActivity) getActivity()).showMenu();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Empty defaults, so subclasses override only the title callbacks they use.
	 */
	@Override
	public void onEditItemClick(int itemId) {
	}

	@Override
	public void onNativeLayoutShown() {
	}

	@Override
	public void onEditLayoutShown() {
	}

	// ===========================================================================================
	// Tag, navigator and event listener
	// ===========================================================================================

	public String getFragmentTag() {
		return fragmentTag;
	}

	public void setFragmentTag(String fragmentTag) {
		this.fragmentTag = fragmentTag;
	}

	public void setNavigator(TabListener navigator) {
		this.navigator = navigator;
	}

	public void setTabListener(TabListener navigator) {
		setNavigator(navigator);
	}

	public TabListener getNavigator() {
		return navigator;
	}

	/**
	 * Sets the receiver of this screen's messages (sendMessage).
	 */
	public void setEventListener(EventListener listener) {
		this.eventListener = listener;
	}

	public void setMessageListener(EventListener listener) {
		setEventListener(listener);
	}

	public void setFragmentListener(EventListener listener) {
		setEventListener(listener);
	}

	public EventListener getMessageListener() {
		return eventListener;
	}

	public EventListener getParentHost() {
		return getMessageListener();
	}

	public EventListener getTabInfo() {
		return getMessageListener();
	}

	public EventListener getChildInfo() {
		return getMessageListener();
	}

	public EventListener getFragmentListener() {
		return getMessageListener();
	}

	/**
	 * Sends a message to the event listener, else to the host when it listens for events.
	 */
	public void sendMessage(String tag, Bundle bundle) {
		// The listener takes precedence over the host activity, and only one of them receives each
		// message.
		if (eventListener != null) {
			eventListener.onEvent(tag, bundle);
		} else if (getActivity() instanceof EventListener) {
			((EventListener) getActivity()).onEvent(tag, bundle);
		}
	}

	/**
	 * Only forwards to sendMessage; the receiver decides what the tag opens.
	 */
	public void openFragment(String tag, Bundle bundle) {
		sendMessage(tag, bundle);
	}

	/**
	 * Opens another screen through the navigator, keeping this one to come back to.
	 */
	public BaseFragment openFragment(BaseFragment fragment) {
		if (navigator != null) {
			return navigator.onOpen(fragment, true);
		}
		Activity activity = getActivity();
		if (activity instanceof TabListener) {
			return ((TabListener) activity).onOpen(fragment, true);
		}
		// Null when neither a navigator nor the host opens screens, and the fragment is then not
		// shown.
		return null;
	}

	public BaseFragment showFragment(BaseFragment fragment) {
		return openFragment(fragment);
	}

	public BaseFragment addFragment(BaseFragment fragment) {
		return openFragment(fragment);
	}

	/**
	 * Puts a screen into a container of this one. The back stack entry is named after the screen
	 * it replaces, as the host's switchContent does.
	 */
	public void switchChildContent(BaseFragment fragment, int containerId, boolean addToBackStack, String tag) {
		// Skipped when not added, since getChildFragmentManager needs an attached fragment.
		if (fragment == null || !isAdded()) {
			return;
		}
		FragmentManager manager = getChildFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		if (tag != null) {
			transaction.replace(containerId, fragment, tag);
		} else {
			transaction.replace(containerId, fragment);
		}
		if (addToBackStack) {
			// Looked up before commit, so this is the screen being replaced; the entry is named
			// after its tag, or null for an empty container or a non-BaseFragment.
			Fragment current = manager.findFragmentById(containerId);
			transaction.addToBackStack(current instanceof BaseFragment ? ((BaseFragment) current).getFragmentTag() : null);
		}
		// commit, not commitAllowingStateLoss: called after the host saved its state, it throws
		// IllegalStateException.
		transaction.commit();
	}

	/**
	 * Pops every screen shown inside this one.
	 */
	public void clearBackStack() {
		if (!isAdded()) {
			return;
		}
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry of the child stack.
		getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	// ===========================================================================================
	// Back
	// ===========================================================================================

	/**
	 * Keeps a bundle for the previous screen, which gets it through onInitData when this one goes
	 * back.
	 */
	public void pushBundle(Bundle bundle) {
		// A separate flag, so even a null bundle is delivered to the previous screen.
		resultPushed = true;
		resultBundle = bundle;
	}

	/**
	 * Goes back: hands a pushed bundle to the previous screen, then leaves this one through the
	 * navigator (or the host's back stack).
	 */
	public void finishFragment() {
		Activity activity = getActivity();
		// Only a sliding host forwards the bundle; with other hosts it is dropped. Either way it
		// is cleared below, so a second back cannot deliver it again.
		if (resultPushed && activity instanceof SlidingContentActivity) {
			((SlidingContentActivity) activity).refreshPrevFragment(resultBundle, false);
		}
		resultPushed = false;
		resultBundle = null;

		if (navigator != null) {
			// With a navigator, going back is its onRefresh, not onClose; closeFragment is only
			// the fallback.
			navigator.onRefresh();
		} else {
			closeFragment();
		}
	}

	/**
	 * Asks the host to close (or toggle) this screen through its onClose.
	 */
	public void requestNavigatorBack() {
		if (navigator != null) {
			navigator.onClose();
		} else if (getActivity() instanceof TabListener) {
			((TabListener) getActivity()).onClose();
		}
	}

	/**
	 * Pops the back stack this screen was put on. False when it is empty.
	 */
	public boolean popChildBackStack() {
		// This is the manager that holds this screen (the host's or a parent's child manager), so
		// the pop acts on the stack this screen lives in.
		FragmentManager manager = getFragmentManager();
		if (manager == null || manager.getBackStackEntryCount() == 0) {
			return false;
		}
		// popBackStack is asynchronous: the screen is still attached when true is returned.
		manager.popBackStack();
		return true;
	}

	/**
	 * Pops the back stack of the screens shown inside this one.
	 */
	public boolean navigateBack() {
		if (!isAdded()) {
			return false;
		}
		FragmentManager manager = getChildFragmentManager();
		if (manager.getBackStackEntryCount() == 0) {
			return false;
		}
		manager.popBackStack();
		return true;
	}

	/**
	 * Closes this screen: pops it from the back stack, or finishes the host when it is the first.
	 */
	public void closeFragment() {
		if (!popChildBackStack()) {
			Activity activity = getActivity();
			if (activity != null) {
				activity.finish();
			}
		}
	}

	public void finishScreen() {
		closeFragment();
	}

	// ===========================================================================================
	// Host, context and resources
	// ===========================================================================================

	public Activity getHostActivity() {
		// This and every accessor down to getCurrentFragment2 return getActivity(), so each is
		// null while the fragment is detached.
		return getActivity();
	}

	public Activity getActivityContext() {
		return getActivity();
	}

	public Activity getBaseActivity() {
		return getActivity();
	}

	public Activity getParentActivity() {
		return getActivity();
	}

	public Activity getHostContext() {
		return getActivity();
	}

	public Activity getFragmentContext() {
		return getActivity();
	}

	public Activity getContext2() {
		return getActivity();
	}

	public Activity getCurrentFragment2() {
		return getActivity();
	}

	public Resources getHostResources() {
		return getResources();
	}

	public Resources getResourceHelper() {
		return getResources();
	}

	public String getResString(int resId) {
		return getString(resId);
	}

	public String getStringById(int resId) {
		return getString(resId);
	}

	public String getStringRes(int resId) {
		return getString(resId);
	}

	public String getLocalizedString(int resId) {
		return getString(resId);
	}

	/**
	 * The fragments the manager holds (an empty list without a manager).
	 */
	public List<Fragment> getFragmentsFromManager(FragmentManager manager) {
		return manager == null ? new ArrayList<Fragment>() : manager.getFragments();
	}

	public Fragment getParentBase() {
		return getParentFragment();
	}

	public Fragment getParentPage() {
		return getParentFragment();
	}

	public Fragment getParentListFragment() {
		return getParentFragment();
	}

	// ===========================================================================================
	// Arguments
	// ===========================================================================================

	/**
	 * The arguments of this screen; an empty bundle is set when it has none.
	 */
	public Bundle getArgumentBundle() {
		Bundle args = getArguments();
		if (args == null) {
			args = new Bundle();
			// setArguments throws once the state is saved; then the empty bundle is returned
			// without being kept, and anything written to it is lost.
			if (!isStateSaved()) {
				setArguments(args);
			}
		}
		return args;
	}

	public Bundle getArgumentsBundle() {
		return getArgumentBundle();
	}

	public Bundle getArgs() {
		return getArgumentBundle();
	}

	public Bundle getFragmentArguments() {
		return getArgumentBundle();
	}

	public Bundle getArguments2() {
		return getArgumentBundle();
	}

	public Bundle getBundleArgs() {
		return getArgumentBundle();
	}

	/**
	 * These setters call setArguments directly, without the isStateSaved check of
	 * getArgumentBundle.
	 */
	public void setExtras(Bundle bundle) {
		setArguments(bundle);
	}

	public void setArgs(Bundle bundle) {
		setArguments(bundle);
	}

	public void setFragmentArguments(Bundle bundle) {
		setArguments(bundle);
	}

	// ===========================================================================================
	// Activities
	// ===========================================================================================

	public void startIntent(Intent intent) {
		startActivity(intent);
	}

	public void launchActivity(Intent intent) {
		startActivity(intent);
	}

	public void launchIntent(Intent intent) {
		startActivity(intent);
	}

	public void startActivityIntent(Intent intent) {
		startActivity(intent);
	}

	public void startActivityWithIntent(Intent intent) {
		startActivity(intent);
	}

	/**
	 * Saves a picture of the view (over the background, if any) for the started screen, then
	 * starts it for a result of this fragment.
	 */
	public void captureViewAndStart(View view, Intent intent, int requestCode, Drawable background) {
		// Uses BaseActivity's static capture so it works under any host. Starting from the
		// fragment routes the result to onActivityResult here and on to onActivityResult2.
		BaseActivity.putCapturedView(getActivity(), view, intent, background);
		startActivityForResult(intent, requestCode);
	}

	public void startActivityForResultFromView(View view, Intent intent, int requestCode, Drawable background) {
		captureViewAndStart(view, intent, requestCode, background);
	}

	// ===========================================================================================
	// Progress
	// ===========================================================================================

	public void showProgress() {
		// A sliding host tracks the overlay per screen, and a BaseContentActivity has one shared
		// overlay; any other host shows nothing.
		Activity activity = getActivity();
		if (activity instanceof SlidingContentActivity) {
			((SlidingContentActivity) activity).showProgressFor(this);
		} else if (activity instanceof BaseContentActivity) {
			((BaseContentActivity) activity).showProgressView();
		}
	}

	public void showProgress(boolean show) {
		if (show) {
			showProgress();
		} else {
			hideProgress(false);
		}
	}

	/**
	 * Hides the host's progress overlay once no other screen of the host waits for it.
	 */
	public void hideProgress(boolean spinEnd) {
		Activity activity = getActivity();
		if (activity instanceof SlidingContentActivity) {
			((SlidingContentActivity) activity).removeProgress(spinEnd, null, this);
		} else if (activity instanceof BaseContentActivity) {
			((BaseContentActivity) activity).dismissProgressThen(spinEnd, null);
		}
	}

	public boolean isLoading() {
		Activity activity = getActivity();
		if (activity instanceof SlidingContentActivity) {
			return ((SlidingContentActivity) activity).isProgressVisible();
		} else if (activity instanceof BaseContentActivity) {
			return ((BaseContentActivity) activity).isProgressShowing();
		}
		// Hosts of other types have no overlay, so nothing counts as loading.
		return false;
	}

	// ===========================================================================================
	// Requests
	// ===========================================================================================

	/**
	 * Sends a request with the progress overlay.
	 */
	public boolean requestWithProgress(BaseRequest request) {
		return sendRequest(true, request, false);
	}

	public boolean requestWithProgress(boolean progress, BaseRequest request) {
		return sendRequest(progress, request, false);
	}

	public boolean sendRequest(BaseRequest request) {
		return sendRequest(true, request, false);
	}

	public boolean requestApi(BaseRequest request) {
		return sendRequest(true, request, false);
	}

	public boolean sendRequest(boolean progress, BaseRequest request) {
		return sendRequest(progress, request, false);
	}

	/**
	 * Sends a request. A request sent with progress is marked secure and shows the host's overlay
	 * until its answer; a unique one is not sent while an equal one is still open.
	 *
	 * @return whether the request was sent
	 */
	public boolean sendRequest(boolean progress, BaseRequest request, boolean unique) {
		Activity activity = getActivity();
		if (request == null || activity == null) {
			return false;
		}

		// Overwrites any url the request had with this screen's fully qualified class name, before
		// the duplicate check.
		request.setUrl(getClass().getName());
		if (unique && requestManager.hasRequest(request)) {
			return false;
		}

		// The secure flag doubles as the overlay marker: the response listener hides the overlay
		// only for secure requests, so a request sent without progress leaves another request's
		// overlay alone.
		request.setSecure(progress);
		if (progress) {
			showProgress();
		}

		// The controller gets the activity, not the fragment; the response listener checks
		// getActivity again to detect a screen that has gone.
		requestManager.add(new RequestController(activity, request, createResponseListener()));
		// Called only for a request actually sent, after it joined the manager.
		onRequestStarted(request);
		return true;
	}

	public void cancelRequest(BaseRequest request) {
		requestManager.cancelRequest(request);
	}

	private RequestListener createResponseListener() {
		return new RequestListener() {
			@Override
			public void onSuccess(BaseRequest request, GatewayResponse response) {
				// The answered request goes to cancelRequest first on every path, including a
				// detached screen. The getActivity check after it keeps the progress and subclass
				// callbacks from running without an activity.
				requestManager.cancelRequest(request);
				if (getActivity() == null) {
					return;
				}
				if (request.isSecure()) {
					// Success passes true and an error passes false as spinEnd to the host's
					// progress handling.
					hideProgress(true);
				}
				// A main count answer is handled here before the subclass sees it: the
				// organisation chart check and the shared count update both run first.
				if ("P014".equals(request.getPid())) {
					checkOrgChart(response);
					MainDataHelper.applyMainCount(response.getResult());
				}
				onRequestSuccess(request, response);
			}

			@Override
			public void onError(BaseRequest request, GatewayResponse response) {
				requestManager.cancelRequest(request);
				if (getActivity() == null) {
					return;
				}
				if (request.isSecure()) {
					hideProgress(false);
				}
				// By default this shows the error dialog through handleResponseWithFragment;
				// subclasses override onRequestError to handle failures themselves.
				onRequestError(request, response);
			}
		};
	}

	/**
	 * Called with the response of a failed request.
	 */
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		handleResponseWithFragment(request, response, this);
	}

	protected void handleRequestError(BaseRequest request, GatewayResponse response, BaseFragment fragment) {
		handleResponseWithFragment(request, response, fragment);
	}

	/**
	 * Shows the error of a failed request: a warning closes the fragment's screen, a failure goes
	 * to the login screen. Errors of the main count (P014) are only logged.
	 */
	protected void handleResponseWithFragment(BaseRequest request, GatewayResponse response, final BaseFragment fragment) {
		// Hides the overlay without condition, also for requests sent without progress.
		hideProgress(false);

		final Activity activity = getActivity();
		// Nothing is shown without a response, or when the host is gone or finishing, since a
		// dialog needs a live activity.
		if (fragment == null || activity == null || activity.isFinishing() || response == null) {
			return;
		}

		String message = response.getResultMessage();
		Exception exception = response.getException();
		// A transport or parse exception's message replaces the server's result message.
		if (exception != null) {
			message = DialogHelper.getErrorMessage(activity, exception);
		}

		// Checked after the message is built, so the log line carries the same text a dialog would
		// show.
		if ("P014".equals(request.getPid())) {
			AppLog.debug(TAG, "handleResponse MAIN_COUNT(" + request.getPid() + ") :: " + message);
			return;
		}

		// A code classed as success still shows the message, with no follow-up. A warning closes
		// the screen passed as fragment, which need not be this one. Any other class, for example
		// an unknown code, sends the user to login and finishes the host.
		switch (ResultCodes.getResultType(response.getResultCode())) {
			case ResultCodes.RESULT_SUCCESS:
				DialogHelper.showError(activity, message);
				break;
			case ResultCodes.RESULT_WARNING:
				DialogHelper.showError(activity, message, new DismissCallback() {
					@Override
					public void onDismiss() {
						fragment.finishFragment();
					}
				});
				break;
			default:
				DialogHelper.showError(activity, message, new DismissCallback() {
					@Override
					public void onDismiss() {
						// Login is started from this activity before it finishes, so the user is
						// not left without a screen.
						IntentActions.startLoginIntent(activity, true, null);
						activity.finish();
					}
				});
				break;
		}
	}

	/**
	 * Asks for the main counts (P014); the subclass gets them in onRequestSuccess.
	 */
	public void requestMainCount() {
		MainCountRequest request = createMainCountRequest();
		if (request == null) {
			return;
		}
		// Not secure, so no overlay, and unique, so a call made before an equal request has
		// answered returns without sending.
		sendRequest(false, request, true);
	}

	/**
	 * The main count request (P014) with the saved chart date; null without a session.
	 */
	public MainCountRequest createMainCountRequest() {
		if (nextSContext == null || getActivity() == null) {
			return null;
		}
		return new MainCountRequest(nextSContext, PreferenceStore.getInstance(getActivity()).getOrgChartDate(), false, false);
	}

	/**
	 * Asks whether the organisation chart changed (P014 with the saved chart date); a newer chart
	 * is downloaded.
	 */
	public void requestOrgChart() {
		// The organisation chart check runs in the response listener on the main count answer;
		// nothing chart-specific is sent.
		requestMainCount();
	}

	/**
	 * Starts the download of the organisation chart when the main count answer names a chart date
	 * other than the saved one.
	 */
	private void checkOrgChart(GatewayResponse response) {
		Activity activity = getActivity();
		Map<String, Object> result = response.getResult();
		if (activity == null || result == null) {
			return;
		}
		Object date = result.get("orgChartDt");
		Object zipUrl = result.get("orgChartZipURL");
		// The zip URL is preferred, and the last argument of startDownload says which kind was
		// found: orgChartZipURL present gives true, only orgChartURL gives false.
		Object url = zipUrl != null ? zipUrl : result.get("orgChartURL");
		// An answer without a date or URL, or with a blank URL, starts no download.
		if (date == null || url == null || StringUtils.isEmpty(url.toString())) {
			return;
		}
		// The dates are compared as text; an equal date means the saved chart is current.
		if (date.toString().equals(PreferenceStore.getInstance(activity).getOrgChartDate())) {
			return;
		}
		OrgChartDbManager.getInstance(activity).startDownload(activity, nextSContext, date.toString(), url.toString(), zipUrl != null);
	}

	/**
	 * Sends the network usage recorded since the last report to the log server.
	 */
	public static void requestNetworkLog(Context context, NextSContext sContext) {
		if (context == null || sContext == null) {
			return;
		}
		if (!NetworkUsageHistoryUtil.isUsageCheckTarget(context, sContext) || !NetworkUsageHistoryUtil.hasUsageAccess(context)) {
			return;
		}

		// The saved report date bounds the usage history read, so only usage since the last report
		// is gathered.
		long lastDate = PreferenceStore.getInstance(context).getRequestLogDate();
		List<NetworkUsageHistoryUtil.NetworkUsageData> usages = NetworkUsageHistoryUtil.getUsageHistorySince(context, lastDate);
		if (usages == null || usages.isEmpty()) {
			return;
		}

		// The newest timestamp of the batch goes to LogDeleteHandler; entries stamped 100, 250 and
		// 180 give 250.
		long timestamp = 0;
		for (NetworkUsageHistoryUtil.NetworkUsageData usage : usages) {
			timestamp = Math.max(timestamp, usage.getTimeStampe());
		}

		try {
			NetworkLogService service = new NetworkLogService(context, sContext, new ArrayList<>(usages));
			DataHandler handler = new NetworkLogService.LogDeleteHandler(context, timestamp);
			DataRequestHelper.request(context, handler, service, GatewayResponse.class);
		} catch (Exception e) {
			// A failure to build or send is only logged; the saved report date is not changed
			// here.
			AppLog.debug(TAG, "requestNetworkLog() " + e.getMessage());
		}
	}

	// ===========================================================================================
	// MQTT and push, passed on by the host
	// ===========================================================================================

	/**
	 * Removes the notification of the given id (BizboxGCMReceiver.GCM_NOTI_*) from the status bar.
	 */
	public void cancelNotification(int notificationId) {
		// Without an activity there is no context for the notification service, so nothing is
		// cancelled.
		if (getActivity() != null) {
			BaseActivity.cancelNotification(getActivity(), notificationId);
		}
	}

	/**
	 * Empty defaults: BaseActivity calls these three on every added BaseFragment, visible or not.
	 */
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
	}

	public void onMqttMessage(String topic, MQTTDataResponse response) {
	}

	public void onMqttPushMessage(PushMessageData data) {
	}

	/**
	 * How a push for this screen is shown; by default as a notification that opens its target.
	 */
	public AlarmAction getPushNotificationAction(PushMessageData data) {
		// Asked only while this fragment is visible. Any answer other than MOVE_INTENT overrides
		// the other fragments, and NONE stops BaseActivity from showing the MQTT notification.
		return AlarmAction.MOVE_INTENT;
	}
}
