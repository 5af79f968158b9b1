/*
 * Serves as the base activity for screens that have a sliding side menu, a fragment area and a
 * shared progress overlay. onCreate loads the session context, builds the menu from the functions
 * enabled for the session, and sets up the overlay. Fragments are placed through switchContent
 * into the single content frame or into the list and detail frames, and each one gets this
 * activity as its navigator and event listener. Progress is counted by fragment tag:
 * showProgressFor and removeProgress keep a history, and only when that history is empty is a
 * message sent to ProgressHandler, which animates and hides the overlay.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.base.EventListener;
import com.ixriren.bizbox.next.tab.core.base.TabListener;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.CircleProgressDialog.DismissCallback;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.slidingmenu.SlidingMenu;
import com.ixriren.bizbox.next.tab.view.slidingmenu.app.SlidingFragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class SlidingContentActivity extends SlidingFragmentActivity implements TabListener, EventListener {
	private static final String TAG = "c";
	/**
	 * 플래그
	 */
	public final static int REQUEST_SELECT_COMPANY = Short.MAX_VALUE;
	public static final int DEFAULT_FLAG = 0; // Default 플래그
	public static final int ALTERNATE_FLAG = 1; // 조건버튼 활성화 플래그

	protected	NextSContext	sContext	= null; // 접속된 사용자의 SContext 정보

	private MenuAdapter menuAdapter;
	private View headerView;
	private TextView messageView;

	/**
	 * Set by initStartFragment for the two-pane layout, and null until then.
	 */
	private BaseFragment listFragment;
	private BaseFragment detailFragment;
	/**
	 * Set from outside through setCurrentFragment, then read by back handling, the menu close
	 * listener and menu item clicks.
	 */
	private BaseFragment currentFragment;

	private COptionMenu optionMenu = null;

	/**
	 * Package-private because ProgressHandler reads it; it stays null until onCreate gets past the
	 * session check.
	 */
	View progressView = null;
	/**
	 * Holds the tags of fragments still loading, and the overlay is hidden only once it is empty.
	 * A tag added twice needs two removals, because Vector.remove drops one occurrence at a time.
	 */
	private Vector<String> progressHistory = new Vector<String>();
	/**
	 * Created while the activity is being constructed, so it is bound to that thread's looper.
	 */
	private Handler progressHandler = new ProgressHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.frame_content);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// If the session is not valid, setup stops here and the fields set below stay unset.
		if(!application.checkSessionData(this)) return;

		sContext = application.getNextSContext();

		// Set before setupSlidingMenu, whose header looks up the user's profile through
		// OrganizeHelper.
		OrganizeHelper.setLanguageCode(sContext.getNativeLangCode());

		progressView = findViewById(R.id.activity_progress);
		// The overlay takes taps with an empty listener, so the views beneath it cannot be clicked
		// while progress shows.
		progressView.setClickable(true);
		progressView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// block click events.
			}
		});

		// 배너 메세지
		messageView = (TextView)findViewById(R.id.message);

		// 슬라이딩 메뉴 구성
		setupSlidingMenu();

		getSlidingMenu().setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() {
				// 슬라이딩 메뉴 Close시 타이틀 상단 아이콘 원래대로 변경하기 (리스너 설정)
				if(getCurrentFragment() != null && getCurrentFragment().getTitleView() != null){
					getCurrentFragment().getTitleView().resetMenuIcon();
				}
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		// Same session check as onCreate; if it fails, neither the context nor the intent is
		// replaced.
		if(!application.checkSessionData(this)) return;

		sContext = application.getNextSContext();
		// Makes later getIntent calls return this intent instead of the one that started the
		// activity.
		setIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Only the timeline display refreshes the header here, and updateHeader itself returns
		// early when the name text has not changed.
		if(PreferenceStore.getInstance(this).getMainDisplay() == MAIN_DISPLAY.Timeline) {
			updateHeader();
		}

		// Rebinds the menu rows so that unread counts are read again.
		menuAdapter.notifyDataSetChanged();
	}

	public NextSContext getSContext() {
		return sContext;
	}

	public synchronized void showDefaultProgress() {
		// A null fragment adds no history entry, so a later hideProgress hides the overlay as soon
		// as no fragment tag is left.
		showProgressFor(null);
	}

	/**
	 * Fragment 기준으로 Progress를 진행합니다.
	 * 모든 Fragment가 로딩 완료가 발생하면 모든 로딩화면이 완료될때 까지 Progress를 감추지 않기위해 히스토리를 관리합니다.
	 *
	 * */
	public synchronized void showProgressFor(BaseFragment f) {
		// Only the first request made while the history is empty queues the show message; later
		// ones just add their tag. For example, showing for A and then B gives the history [A, B]
		// and a single show message.
		if(progressHistory.isEmpty()){
			if(progressHandler.hasMessages(0)) {
				progressHandler.removeMessages(0);
			}
			progressHandler.sendMessage(progressHandler.obtainMessage(R.drawable.uploading_gif, null));
		}

		if (f != null) {
			AppLog.debug(TAG, "(showProgress) Start Fragment add~!!" + (f == null ? "" : f.getFragmentTag())+ " size=" + progressHistory.size());
			progressHistory.add(f == null ? "" : f.getFragmentTag());
		}
	}

    public boolean isProgressVisible() {
    	if (progressView == null) {
    		return false;
    	}

    	// A queued show message counts as visible, because the overlay only becomes VISIBLE when
    	// the handler processes that message.
    	if (progressHandler.hasMessages(R.drawable.uploading_gif)) {
    		return true;
    	}
        return progressView.getVisibility() == View.VISIBLE;
    }

	// Spinning 이미지 닫기
	public synchronized void hideProgress(boolean spinEnd) {
		// No fragment is removed here, so while any tag remains in the history this call leaves
		// the overlay up.
		removeProgress(spinEnd, null, null);
	}

	// fragment 기준으로 업무 리스트 제거하기
	public synchronized void removeProgress(boolean spinEnd, final DismissCallback d, BaseFragment f){
		// Removes the fragment's tag if it is present. Continuing the example, removing A leaves
		// [B] and returns below; removing B then empties the history, and the overlay is hidden.
		boolean isRemove = false;
		if(!progressHistory.isEmpty()) {
			if (f != null) {
				isRemove = progressHistory.remove(f.getFragmentTag());
			}
			AppLog.logDebug(TAG, "(hideProgress) REMOVE history="+isRemove+" RemoveFragment=" + (f == null ? "" : f
					.getFragmentTag()) + " size=" + progressHistory
					.size());
		}
		AppLog.logDebug(TAG, "(hideProgress) mProgressHistory IsEmpty~!!" + progressHistory.isEmpty());

		// 히스토리가 남아있는 경우 삭제하지 않음
		if(!progressHistory.isEmpty()){
			return;
		}

		// While the overlay is up, a what-0 message is posted, and ProgressHandler hides the
		// overlay and then runs the callback.
		if(progressView != null && progressView.getVisibility() == View.VISIBLE) {
			if (spinEnd) {
				progressHandler.sendMessage(progressHandler.obtainMessage(0, d));
			} else {
				progressHandler.sendMessage(progressHandler.obtainMessage(0, d));
			}
			return;

		} else if (progressView == null) {
			// Without an overlay nothing is posted, and the callback is run directly at the end of
			// this method.
			AppLog.debug(TAG, "(hideProgress) this.progressBar is null~!!");
		}
		else {
			AppLog.debug(TAG, "(hideProgress) this.progressBar.getVisibility() : "+progressView.getVisibility());
			progressHandler.sendMessage(progressHandler.obtainMessage(0, d));
		}

		if (d != null) {
			d.onDismissed();
		}
	}

	// 메세지를 설정합니다.
	public void setMessage(String msg) {
		// A null message is ignored; it does not clear the banner text.
		if(messageView == null || msg == null) return;
		messageView.setVisibility(View.VISIBLE);
		messageView.setText(msg);
	}

	// 메세지를 숨깁니다.
	public void hideMessage() {
		if(messageView == null) return;
		// GONE also releases the banner's layout space.
		messageView.setVisibility(View.GONE);
	}

	// 메세지 텍스트 사이즈 설정
	public void setMessageTextSize(float size) {
		if(messageView == null) return;
        messageView.setTextSize(size);
	}

	/**
	 * 슬라이딩 메뉴 설정
	 */
	public void setupSlidingMenu() {
		// 슬라이드 메뉴 목록
		ListView slidingView = (ListView)View.inflate(this, R.layout.view_common_slidingmenu_body, null);

		// 슬라이딩메뉴 헤더
		headerView = View.inflate(this, R.layout.view_common_slidingmenu_header, null);
		updateHeader();
		// Added as a non-selectable header, so clicks on it are not reported and the listener
		// below only receives MenuType rows.
		slidingView.addHeaderView(headerView, null, false);

		// Refreshes the application's function list from the session before the menu checks that
		// follow.
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(sContext));
		// Menu rows appear in the order they are added here, and each depends on its own check.
		// The organization check uses the session, and the approval mail check uses the
		// application context.
		List<MenuType> menus = new ArrayList<MenuType>();
		// 조직도는 최상단에 위치한다.
		if(BizboxNextApplication.isFunctionEnabledInSession(sContext, MenuType.ORGANIZATION)) {
			menus.add(MenuType.ORGANIZATION);
		}

		// 메일 앱, 결재 메일 권한 기능 연동
		if(BizboxNextApplication.isFunctionEnabled(MenuType.MAIL)) {
			menus.add(MenuType.MAIL);
		}
		if(BizboxNextApplication.isFunctionEnabledInContext(getApplicationContext(), MenuType.APPROVAL_MAIL)) {
			menus.add(MenuType.APPROVAL_MAIL);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.MESSAGE)) {
			menus.add(MenuType.MESSAGE);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.EAPPROVAL)) {
			menus.add(MenuType.EAPPROVAL);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
			menus.add(MenuType.TALK);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.SCHEDULE)) {
			menus.add(MenuType.SCHEDULE);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.RESOURCE)) {
			menus.add(MenuType.RESOURCE);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.PROJECT)) {
			menus.add(MenuType.PROJECT);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.REPORT)) {
			menus.add(MenuType.REPORT);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.ONEFFICE)) {
			menus.add(MenuType.ONEFFICE);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.BOARD)) {
			menus.add(MenuType.BOARD);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.NOTE)) {
			menus.add(MenuType.NOTE);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.EDMS)) {
			menus.add(MenuType.EDMS);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.FAX)) {
			menus.add(MenuType.FAX);
		}
		if(BizboxNextApplication.isFunctionEnabled(MenuType.DOWNLOAD)) {
			menus.add(MenuType.DOWNLOAD);
		}

		if(BizboxNextApplication.isFunctionEnabled(MenuType.ACCOUNT)) {
			menus.add(MenuType.ACCOUNT);
		}


        // Work check comes last and depends only on the session's own flag, not on the function
        // list.
        if (sContext.isUseMobileWorkCheck()) {
            menus.add(MenuType.WORK_CHECK);
        }

		menuAdapter = new MenuAdapter(this, R.layout.view_common_slidingmenu_list_item, menus);
		slidingView.setAdapter(menuAdapter);
		slidingView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the menu before acting on the choice.
				showContent();

				final MenuType menu = (MenuType) parent.getItemAtPosition(position);

				// Outside MainActivity, choosing anything other than the organization chart
				// finishes this screen before the new one launches; the organization chart opens
				// on top of it.
				if (getCurrentFragment() != null) {
					if (getCurrentFragment().getActivity() instanceof MainActivity) {
						AppLog.logDebug(TAG, "getCurrentFragment().getActivity() : MainActivity");
					} else if (menu != MenuType.ORGANIZATION) {
						finish();
					}
				}
				navigateTo(menu);
			}
		});
		super.setBehindContentView(slidingView);
	}

	/**
	 * 사용자 정보 설정
	 */
	private void updateHeader() {
		TextView headerName = (TextView)headerView.findViewById(R.id.slidingmenu_header_name);
		String compName = sContext.getCompName() + " " + sContext.getEmpName();
		// The header text is the company name, a space, and the employee name; if it already
		// matches, the lookups and image load are skipped.
		if(compName.equals(headerName.getText())) return;

		headerName.setText(compName);
		List<CompanyData> companyList = MainDataHelper.parseCompanyList(sContext);
		// The arrow is shown only when there is more than one company, which matches
		// onClickProfile doing nothing otherwise.
		if(companyList != null && companyList.size() > 1) {
			headerView.findViewById(R.id.slidingmenu_header_name_arrow).setVisibility(View.VISIBLE);
		}

		ProfileInfo profile = null;
		// The profile lookup needs the organization database file; without it, no image is loaded.
		if(OrganizeHelper.getInstance(this).isDbFileReady()) {
			profile = OrganizeHelper.getInstance(this).findProfile(sContext.getDeptSeq(), sContext.getEmpSeq());
		}
		if(profile != null && StringUtils.isNotEmpty(profile.getPicFileId())) {
			new ProfileImageLoader(this, R.drawable.profil_no_img)
					.load((ImageView)headerView.findViewById(R.id.slidingmenu_header_image),
							profile.getEid(), profile.getPicFileId());
		}
	}

	public void refreshMenu() {
		menuAdapter.notifyDataSetChanged();
	}

	protected void navigateTo(MenuType menu) {
		// Launching is left to the MenuType, with this activity as the starting context.
		menu.launch(this, null);
	}

	private String twoDigit(int number) {
		// Formats unread counts: 0 or less gives an empty string, 7 gives "07" and 12 gives "12".
		if (number < 1) {
			return "";
		}
		if (number < 10) {
			return "0" + number;
		} else {
			return "" + number;
		}
	}

	/**
     * Click Listener
     */

	public void onClickOrg(View v){
		// 조적도 메뉴 클릭
		MenuType.ORGANIZATION.launch(this, null);
	}

	public void onClickSetting(View v){
		// setting 메뉴 클릭
		Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SETTING);
		startActivity(intent);
	}

	public void onClickProfile(View v){
		// 회사 선택
		List<CompanyData> companyList = MainDataHelper.parseCompanyList(sContext);
		// With one company or none there is nothing to choose, so no picker opens.
		if(companyList == null || companyList.size() <= 1) return;

		Intent intent;
		intent = new Intent(IntentActions.ACTION_SELECT_COMPANY);
		intent.putExtra("extra_is_default_company_chagne",false);
		startActivityForResult(intent, REQUEST_SELECT_COMPANY);
	}

	public CommonTitleView findTitleView() {
		// Searches the whole window for a view tagged "TITLE" and returns null if there is none.
		return (CommonTitleView) getWindow ().getDecorView ().findViewWithTag ("TITLE");
	}

	public void setCurrentFragment(BaseFragment fragment) {
		currentFragment = fragment;
	}

	public BaseFragment getCurrentFragment() {
		return currentFragment;
	}

	public String getCurrentTag() {
		// Uses the fragment manager's tag, which is null for a fragment placed without one and can
		// differ from getFragmentTag.
		return currentFragment != null ? currentFragment.getTag() : null;
	}

	/**
	 * The navigator and listener are set before the fragment is placed, so it can call back into
	 * this activity once attached.
	 */
	public void addToListFrame(BaseFragment f, boolean addToBackStack, String tag) {
		f.setNavigator(this);
		f.setEventListener(this);
		switchContent(f, R.id.list_frame, addToBackStack, tag);
	}

	public void addToDetailFrame(BaseFragment f, boolean addToBackStack, String tag) {
		f.setNavigator(this);
		f.setEventListener(this);
		switchContent(f, R.id.detail_frame, addToBackStack, tag);
	}

	public void switchContent(BaseFragment f, int id, boolean addToBackStack, String tag) {
		AppLog.logDebug(TAG, "switchContent("+getBackStackCount()+"):FragmentState("+f.getFragmentTag()+"), tag("+tag+")");
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if(tag != null) {
			transaction.replace(id, f, tag);
		} else {
			transaction.replace(id, f);
		}
		if(addToBackStack) {
			String currentTag = null;
			// Looked up before commit, so this is the fragment being replaced. Its tag names the
			// back stack entry, so a later pop by that name returns to it.
			BaseFragment fragment = (BaseFragment)getSupportFragmentManager().findFragmentById(id);
			if(fragment != null) {
				currentTag = fragment.getFragmentTag();
			}
			AppLog.logDebug(TAG, "switchContent addToBackStack currentTag ::: " + currentTag);
			transaction.addToBackStack(currentTag);
		}

		transaction.commit();
	}

	public Fragment findFragmentByTag(String tag) {
		return getSupportFragmentManager().findFragmentByTag(tag);
	}

	public int getBackStackCount() {
		return getSupportFragmentManager().getBackStackEntryCount();
	}

	public void clearBackStackImmediate() {
		// A null name with POP_BACK_STACK_INCLUSIVE pops every entry on the stack.
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	public void popBackStackTimes(int i) {
		// Queues one pop per count, so zero or a negative count does nothing.
		for(int j = 0; j < i; j++) {
			getSupportFragmentManager().popBackStack();
		}
	}

	public void clearBackStackAll() {
		for(int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); i++) {
			getSupportFragmentManager().popBackStack();
		}
	}

	public void refreshPrevFragment(Bundle bundle, boolean isBaseOnly) {
		List<Fragment> fragments = getFragments(getSupportFragmentManager());

		if(fragments == null || fragments.isEmpty()) {
			return;
		}

		AppLog.logDebug(TAG, "refreshPrevFragment() isBaseOnly="+isBaseOnly+" getCurrentFragment()="+getCurrentFragment());

		if(!isBaseOnly) {
			// Walks backwards from the last fragment and refreshes only the first BaseFragment
			// that is not the current one, then stops.
			for(int i = fragments.size() - 1; i >= 0; i --) {
				Fragment f = fragments.get(i);

				AppLog.logDebug(TAG, "refreshPrevFragment() fragment="+f);
				if(f == null) continue;

				if(!(f instanceof BaseFragment)) continue;

				if(f.equals(getCurrentFragment())) continue;

				AppLog.logDebug(TAG, "refreshPrevFragment() onRefreshData --> " + f);

				((BaseFragment) f).onInitData(bundle);

				break;
			}
		}
		else {
			// Takes the first fragment in the list, which must be a BaseFragment or the cast
			// fails.
			Fragment f = fragments.get(0);

			AppLog.logDebug(TAG, "refreshPrevFragment()<<<isBaseOnly>>> onRefreshData --> " + f);

			((BaseFragment) f).onInitData(bundle);
		}
	}

	/*
	 * Current Tag 와 같은 요소가 있는지 판단
	 * */
	protected boolean isCurrentTagNotIn(String ... stack) {
		// Returns true only if there is a current fragment and its tag matches none of the given
		// names. With current tag A, (B, C) gives true, (A) gives false, and no current fragment
		// gives false. No entry may be null.
		BaseFragment currentFragment = getCurrentFragment();
		if(currentFragment != null) {
			String currentTag = currentFragment.getFragmentTag();
			for(String s : stack) {
				if(s.equals(currentTag)) return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public void onRefresh() {
		// Runs the framework's own back behaviour, skipping the override below that hands Back to
		// the current fragment.
		super.onBackPressed();
	}

	@Override
	public void onBackPressed() {
		// Back is left to the current fragment, which must be set by this point.
		getCurrentFragment().finishFragment();
	}

	/**
	 * 리스트 뷰 숨김, 보여짐
	 */
	public void toggleListFrame() {
		// The divider line follows the list frame, so the two are always hidden or shown together.
		View listView = findViewById(R.id.list_frame);
		View vhView = findViewById(R.id.view_h_line);
		if(listView.getVisibility() == View.VISIBLE) {
			listView.setVisibility(View.GONE);
			vhView.setVisibility(View.GONE);
		}
		else {
			listView.setVisibility(View.VISIBLE);
			vhView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClose() {
	}

	@Override
	public BaseFragment onOpen(BaseFragment f, boolean reserve) {
		if(f == null) return null;

		AppLog.logDebug(TAG, "onStartFragment:fragment(" + f.getFragmentTag() + "), isSaveHistory(" + reserve + ")");

		// A full-screen fragment locks the sliding menu and hides the two-pane area before it
		// takes the content frame.
		setSlidingEnabled(false);
        findViewById(R.id.dual_frame).setVisibility(View.GONE);

		f.setNavigator(this);
		f.setEventListener(this);

		// The fragment is tagged with its own fragment tag, and reserve decides whether Back can
		// return to the fragment it replaces.
		switchContent(f, R.id.content_frame, reserve, f.getFragmentTag());

		return f;
	}

	@Override
	public void onEvent(String eventType, Bundle data) {
	}

	// 양면 프레임 적용하기 위한 구성
	public void initStartFragment(BaseFragment listFragment, BaseFragment detailFragment) {
		AppLog.logDebug(TAG, "initStartFragment() listfragment:" + listFragment.getFragmentTag() + ", detailfragment:" + detailFragment.getFragmentTag());

		// Hides the single content frame so that only the list and detail frames show.
		findViewById(R.id.content_frame).setVisibility(View.GONE);

		listFragment.setNavigator(this);
		listFragment.setEventListener(this);

		detailFragment.setNavigator(this);
		detailFragment.setEventListener(this);

		this.listFragment = listFragment;
		this.detailFragment = detailFragment;

		// One transaction places both panes, so they are committed together.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.list_frame, listFragment, listFragment.getFragmentTag());
		transaction.replace(R.id.detail_frame, detailFragment, detailFragment.getFragmentTag());

		transaction.commit();
	}

	public BaseFragment getListFragment() {
		return listFragment;
	}

	public BaseFragment getDetailFragment() {
		return detailFragment;
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode){
			case REQUEST_SELECT_COMPANY:
				if(resultCode==RESULT_OK){
					// 기존 선택된 회사정보
					CompanyData currentCompany = MainDataHelper.getCurrentCompany();

					// 회사선택에서 선택된 회사 정보
					CompanyData selectedCompany =  data.getParcelableExtra("extra_return_selected_company_data");
					if(selectedCompany == null){
						return;
					}

					// The previous company was read before this call, so the check below compares
					// against it.
					MainDataHelper.applyCompany(getApplicationContext(), sContext, selectedCompany);
					updateHeader();

					// 메뉴가 열려 있고 회사 또는 부서가 바뀐 경우 화면을 다시 시작한다.
					if(getSlidingMenu().isMenuShowing()) {
						// Restarts only when the menu is open and either the company or the
						// department sequence has changed; with no previous company, nothing
						// restarts.
						if (currentCompany != null && (!currentCompany.getCompSeq().equals(selectedCompany.getCompSeq()) || !currentCompany.getDeptSeq().equals(selectedCompany.getDeptSeq()))) {
							IntentActions.restartMain(this, null);
						}
					}
				}
				break;
		}
	}

	// 메뉴 어답터
	private class MenuAdapter extends BaseListAdapter<MenuType> {
		public MenuAdapter(Context context, int rid, List<MenuType> items) {
			super(context, rid, items);
		}

		@Override
		public void bindView(int position, MenuType item, View view, ViewGroup parent) {
			// Each row is bound from the MenuType's primary item: its icon, its title resource and
			// its unread count.
			MenuItem menuItem = item.getPrimaryItem();

			ImageView icon = (ImageView)view.findViewById(R.id.slidingmenu_list_icon);
			icon.setImageResource(menuItem.getMenuIconRes());

			TextView name = (TextView)view.findViewById(R.id.slidingmenu_list_name);
			name.setText(menuItem.getTitleRes());

			TextView unreadCount =(TextView)view.findViewById(R.id.slidingmenu_list_count);
			// A count of 0 shows nothing, and 3 shows "03".
			unreadCount.setText(twoDigit(menuItem.getUnreadCount()));
		}
	}
}
