/*
 * Builds a home screen with a row of shortcut menu buttons carrying unread badges above a paged
 * timeline list. onCreate2 sets the layout, builds the menu from the application's function list
 * and sends the first requests, and onResume redraws the badges and restarts the timeline from
 * page one. Paging state is split between pageNumber, nextCursor and the adapter's reverse-order
 * flag. Each page reply stores its page number and sync cursor, and the flag taken from that reply
 * decides whether load-more may ask for the next page. Replies arrive in onRequestSuccess and
 * onRequestError, which branch on the request pid.
 */
package com.ixriren.bizbox.next.tab.home;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineCountRequest;
import com.ixriren.bizbox.next.tab.home.request.TimelineListRequest;
import com.ixriren.bizbox.next.tab.home.response.TimelineCountResponse;
import com.ixriren.bizbox.next.tab.home.response.TimelineListResponse;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.home.view.TimelineListAdapter;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mt2.request.DeviceRequest;
import com.ixriren.bizbox.next.tab.notice.response.AlertCountResponse;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONObject;

@Deprecated
public class HomeTimelineFragment extends BaseFragment {
	
	/**
	 * Log tag, used only by the two log calls in saveTimelineToFile.
	 */
	private static final String TAG = "j";
	
	/**
	 * Holds one inflated menu view per MenuType. refreshMenuItems and stopMenuAnimations walk its
	 * keys, and only stopMenuAnimations guards against it being null.
	 */
	private TreeMap<MenuType, View> menuViews;
	
	private CommonSwipeListView listView;

	private TimelineListAdapter timelineAdapter;
	
	/**
	 * Sync cursor from the last timeline reply, which loadNextPage sends. reloadTimeline clears
	 * it.
	 */
	private String nextCursor = null;
	
	/**
	 * Set from the request of each applied page reply, and reset to 1 by reloadTimeline before
	 * page one is sent.
	 */
	private int pageNumber = 1;
	
	public HomeTimelineFragment() {
		setFragmentTag(IntentActions.HOME_TIMELINE_TAG);
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		
		// The layout must be set before the setup calls, because they look up views with findView.
		setContentView(R.layout.activity_home_timeline);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_main_timeline));

		setupLogo();
		
		// setupMenu fills menuViews, which refreshMenuItems in onResume iterates without a null
		// check.
		setupMenu();
		
		setupTimelineList();

		requestOrgChart();
		
		updateVersionButton();
	}
	/**
	 * 버전 확인 설정에 따라 타이틀 우측 두 번째 버튼의 표시 여부를 설정합니다.
	 */
	private void updateVersionButton() {
		String P340 = nextSContext.getProtocolUrl("P340");
		if(StringUtils.isNotEmpty(P340) && nextSContext != null && nextSContext.isSetUpVersionCheck(255)) {
			getTitleView().setVisibleRightSecondButton(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden button takes no space in the title bar.
			getTitleView().setVisibleRightSecondButton(View.GONE);
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs while the fragment resumes: it clears the selection, redraws the badges from the
		// cached counts, and starts a full timeline reload.
		MenuType.clearSelection();
		setNoticeCount(MenuType.getTotalUnread());
		refreshMenuItems();
		requestMainCount();
		reloadTimeline();
	}
	
	private void updateRightSecondButton() {
		// Shows the second right button only when a default device entry is stored. An empty or
		// null entry makes it INVISIBLE, which keeps its space.
		PreferenceStore prefStore = PreferenceStore.getInstance(getHostActivity());
		
		String myDeviceInfo = prefStore.getDefaultMt2Info();
		if(StringUtils.isEmpty(myDeviceInfo)) {
			getTitleView().setVisibleRightSecondButton(View.INVISIBLE);
		} else {
			getTitleView().setVisibleRightSecondButton(View.VISIBLE);
		}
	}
	
	private void setupLogo() {
		LogoData logoData = MainDataHelper.getMainLogo(getHostActivity());
		// Logo loading is skipped entirely when no main logo data is stored.
		if(logoData != null) {
			LogoImageLoader logoImgLoader = new LogoImageLoader(getHostActivity(), logoData, R.drawable.timeline_logo);
			logoImgLoader.display(getTitleView().getTitleImageView());
		}
	}

	private void setupTimelineList() {
		// The adapter starts empty, and rows only arrive through the page-reply branch of
		// onRequestSuccess.
		timelineAdapter = new TimelineListAdapter(getHostActivity(), R.layout.view_list_row_home_timeline, new ArrayList<TimelineList>());
		listView =  (CommonSwipeListView) findView(R.id.home_timeline_list);
		listView.setListAdapter(timelineAdapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				reloadTimeline();
			}

			@Override
			public void onLoadMore() {
				// The reverse-order flag acts as the more-pages marker from the last reply.
				// Clearing it right after asking for the next page stops repeated scroll events
				// from sending the same page again, until the next reply sets it anew.
				if(timelineAdapter.isReverseOrder()) {
					loadNextPage();
					timelineAdapter.setReverseOrder(false);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TimelineList timeline = (TimelineList)parent.getItemAtPosition(position);
				timelineAdapter.onItemClick(timeline);
				
			}
			
		});
	}

	private void setupMenu() {
		// The parsed list is stored on the application first, because the ordering loop below
		// reads it back from there.
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		
		List<MenuType> menuList = new ArrayList<MenuType>();
		
		if (BizboxNextApplication.getFunctionList() != null && ! BizboxNextApplication.getFunctionList().isEmpty()) {
			ArrayList<FunctionData> functions = BizboxNextApplication.getFunctionList();
			int menuIndex = 0;
			// functionSn 이 menuIndex 와 같은 항목을 찾으면 다음 순번을 처음부터 다시 찾는다
			for (int idx = 0; idx < functions.size(); idx++) {
				FunctionData functionData = functions.get(idx);
				int functionSn;
				try {
					functionSn = Integer.parseInt(functionData.getFunctionSn());
					if (menuIndex != functionSn) {
						continue;
					}
				} catch (Exception e) {
					// A non-numeric or null functionSn makes parseInt throw, so that entry is
					// skipped and never placed.
					e.printStackTrace();
					continue;
				}
				AppLog.debugMessage("Main TimeLine Menu Sorting... Function Cd = " + functionData.getFunctionCd() + " menuIndex=" + functionSn);
				
				MenuType menuType = null;
				try {
					menuType = MenuType.fromCode(functionData.getFunctionCd());
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				if (BizboxNextApplication.isFunctionEnabled(menuType)) {
					menuList.add(menuType);
				}
				// menuIndex advances even for a disabled function, so a disabled entry still uses
				// up its number and higher numbers stay reachable.
				menuIndex++;
				// Setting idx to -1 lets the loop increment restart the scan at index 0.
				idx = -1;
			}
		}
		
		if(BizboxNextApplication.isFunctionEnabled(MenuType.ORGANIZATION)) {	// 조직도
			 // With more than three menus, Organization goes into the fourth slot: with five menus
			 // it lands at index 3 and the old fourth and fifth shift right. Otherwise it is
			 // appended.
			 if (menuList.size() <= 3) {
				 menuList.add(MenuType.ORGANIZATION);
			 } else {
				 menuList.add(3, MenuType.ORGANIZATION);
			 }
		}
		
		// Iteration over menuViews follows the TreeMap's key order, not the order in which the
		// views were added to the container.
		menuViews = new TreeMap<MenuType, View>();
		
		ViewGroup menuContainer = (ViewGroup) findView(R.id.home_static_menu);
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(MenuType menuType : menuList) {
			View view = createMenuItemView(menuType);
			menuViews.put(menuType, view);
			menuContainer.addView(view, lps);
		}
	}

	private View createMenuItemView(MenuType menuType) {
		View view = View.inflate(getContext(), R.layout.view_list_row_home_timeline_menu_item, null);
		
		// The tag carries the MenuType, so the shared menuClickListener knows which menu was
		// tapped.
		view.setTag(menuType);
		view.setOnClickListener(menuClickListener);
		
		
		return view;
	}
		
	private void setNoticeCount(int noticeCount) {
		getTitleView().setNoticeCount(noticeCount);
	}
	
	private void refreshMenuItems() {
		for(MenuType menuType : menuViews.keySet()) bindMenuItem(menuViews.get(menuType), menuType);
	}

	@Override
	public void onPause() {
		super.onPause();
		stopMenuAnimations();
	}
	
	private void stopMenuAnimations() {
		if(menuViews == null) return;
		
		for(MenuType menuType : menuViews.keySet()) stopIconAnimation(menuViews.get(menuType));
	}
	
	private void stopIconAnimation(View menuItem) {
		// Disabled views are skipped. For the rest, the pulse animator kept in the icon's tag is
		// released and the tag cleared, so bindMenuItem creates a fresh one on the next rebind
		// with unread items.
		if(menuItem == null || !menuItem.isEnabled()) return;
	
		ImageView ivIcon = (ImageView) menuItem.findViewById(R.id.iv_icon);
		ivIcon.clearAnimation();
		
		Object tag = ivIcon.getTag();
		if(tag != null) {
			ScalePulseAnimator animator = (ScalePulseAnimator)tag;
			animator.release();
			ivIcon.setTag(null);
		}
	}

	private void bindMenuItem(View menuItem, MenuType menuType) {
		MenuItem primaryItem = menuType.getPrimaryItem();
		
		ImageView ivIcon = (ImageView) menuItem.findViewById(R.id.iv_icon);
		// Icon and label both come from the type's primary item.
		ivIcon.setImageResource(primaryItem.getTimelineBtnRes());
		
		TextView tvCount = (TextView) menuItem.findViewById(R.id.tv_count);
		
		TextView tvLabel = (TextView) menuItem.findViewById(R.id.tv_label);
		tvLabel.setText(primaryItem.getTitleRes());
		
		int unreadCount = primaryItem.getUnreadCount();
			if(unreadCount > 0) {
				if(!menuItem.isSelected()) menuItem.setSelected(true);
				
				// Badge text shows 99+ above 99 and pads values below 10 to two digits (7 becomes
				// 07). Other values print as is, for example 42.
				if(unreadCount > 99) tvCount.setText("99+");
				else if (unreadCount < 10) tvCount.setText(String.format("%02d", unreadCount));
				else tvCount.setText(String.valueOf(unreadCount));
				
				tvCount.setVisibility(View.VISIBLE);
				
				// The icon's tag holds its running ScalePulseAnimator, and a new one is made only
				// when none exists, so rebinding with unread items never stacks animators.
				if(ivIcon.getTag() != null) {
 				} else {
					ScalePulseAnimator animator = new ScalePulseAnimator(ivIcon, 750L, 0.85f, 1.0f);
					animator.start();
					ivIcon.setTag(animator);
				}
				} else {
					// With no unread items the view is deselected, the badge is hidden but keeps
					// its layout space, and any pulse animator is released.
					menuItem.setSelected(false);
					tvCount.setText("");
					tvCount.setVisibility(View.INVISIBLE);
					
					Object tag = ivIcon.getTag();
					if(tag != null) {
						ScalePulseAnimator animator = (ScalePulseAnimator)tag;
						animator.release();
						ivIcon.setTag(null);
					}
				}
	}
	
	@Override
	public void onTitleButtonClick(int buttonId) {
		super.onTitleButtonClick(buttonId);
		
		switch(buttonId) {
			case CommonTitleView.TYPE_SEARCH :
				// The search screen opens only once the voice permission is granted. A denial does
				// nothing.
				PermissionListener lsRecordAudio = new PermissionListener() {
					@Override
					public void onPermissionGranted(List<String> granted) {
						Intent intent = new Intent(IntentActions.SEARCH_ACTION);
						intent.putExtra("use_search_text", false);
						startActivity(intent);
					}
					@Override
					public void onPermissionDenied(List<String> denied) {}
				};
				
				PermissionChecker.checkVoicePermission(getHostActivity(), null, lsRecordAudio);
				
				break;
				
			case CommonTitleView.TYPE_NOTICE :
				startActivity(IntentFactory.createIntent(true, IntentActions.OPEN_DOOR_ACTION));
				break;
			case CommonTitleView.TYPE_DOOR_OPEN : 
				// Sends a DeviceRequest built from the stored default device entry.
				loadDeviceInfo();
				break;
		}
	}
	
	/**
	 * 타임라인 메뉴 아이템 클릭 핸들러.
	 */
	private View.OnClickListener menuClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			MenuType menuType = (MenuType)v.getTag();
			menuType.launch(getHostActivity(), null);
			
			// Unread is cleared locally after launching. The badge is refreshed in onResume via
			// refreshMenuItems.
			if(menuType.getUnreadCount() > 0) menuType.setUnreadCount(0);
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Empties the adapter when the view goes away; the adapter instance itself stays in the
		// field.
		if(timelineAdapter != null) timelineAdapter.clear();
	}
	
	public void loadTimeline(boolean showProgress) {
		// Only asks for the count. The P191 branch casts the reply to TimelineCountResponse and
		// writes it to tv_timeline_count.
		TimelineCountRequest req = new TimelineCountRequest(nextSContext);
		
		sendRequest(showProgress, req);
	}
	
	public void reloadTimeline(){
		// A progress dialog is requested only when the list is not already showing its
		// pull-to-refresh indicator, so a swipe refresh does not show both.
		loadTimeline(!listView.isRefreshing());
		
		pageNumber = 1;
		nextCursor = null;
		
		TimelineListRequest req = new TimelineListRequest(nextSContext, pageNumber);
		// A null sync time makes the page-reply branch reset the adapter before inserting, so the
		// rows are replaced rather than appended.
		req.setSyncTime(null);
		
		sendRequest(!listView.isRefreshing(), req);
	}
	
	public void loadNextPage() {
		loadTimeline(false); // 노출 갯수 갱신
		// Nothing is requested unless the last reply said more pages exist. onLoadMore clears the
		// flag only after calling here.
		if(!timelineAdapter.isReverseOrder()) return;
		int nextPageNum = pageNumber + 1;
		TimelineListRequest req = new TimelineListRequest(nextSContext, nextPageNum);
		// Continues from the previous reply's cursor. pageNumber itself only advances when the
		// reply arrives.
		req.setSyncTime(nextCursor);
		// The list's refresh indicator replaces a progress dialog here, and both success and error
		// stop it.
		if(!listView.isRefreshing()) listView.startRefresh();
		sendRequest(false, req);
	}
	
	private void loadDeviceInfo() {
		String deviceId = "";
		
		try {
			// Reads deviceId from the JSON stored as the default device entry. If the entry is
			// missing or malformed, the exception is printed and the request still goes out with
			// an empty id.
			deviceId = new JSONObject(PreferenceStore.getInstance(getHostActivity()).getDefaultMt2Info()).getString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		DeviceRequest req = new DeviceRequest(nextSContext, deviceId);
		sendRequest(!listView.isRefreshing(), req);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		String pid = request.getPid();
		
		// A P141 failure only shows a toast. Every other failure stops the refresh indicator and
		// shows an error dialog.
		if ("P141".equals(pid)) {
			Toast.makeText(getHostActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
		}
		else {
			if(listView.isRefreshing()) listView.stopRefresh();
			
			String errMsg = response.getResultMessage();
			
			// When the response carries an exception, DialogHelper's message for it replaces the
			// server's result message.
			Exception e = response.getException();
			if(e != null) {
				errMsg = DialogHelper.getErrorMessage(getHostActivity(), e);
			}
			
			DialogHelper.showError(getHostActivity(), errMsg);
		}
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if ("P014".equals(request.getPid())) {
			// Redraws the title and menu badges from the counts MenuType already holds.
			setNoticeCount(MenuType.getTotalUnread());
			refreshMenuItems();
		}
		else if ("P141".equals(request.getPid())) {
			// A one-stream SoundPool plays the door sound at 10% volume once loading completes,
			// alongside a success toast.
			SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int soundId = pool.load(getHostActivity(), R.raw.door_opening, 1);
			pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1f);
				}
			});
			
			Toast.makeText(getHostActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();
		}
		else if("P184".equals(request.getPid())) {
			AlertCountResponse res = (AlertCountResponse) response;
			// Sets the title notice badge straight from the alert count in the reply.
			setNoticeCount(res.getAlertCount());
		} else if("P191".equals(request.getPid())) {
			TimelineCountResponse res = (TimelineCountResponse) response;
			TextView v = (TextView) findView(R.id.tv_timeline_count);
			v.setText(String.valueOf(res.getTimelineCnt()));
		} else if("P192".equals(request.getPid())) {
			// For example, a reload reply with moreYn true resets the adapter, leaves pageNumber
			// at 1 and enables load-more. The following page-2 reply then appends its rows after
			// page one's.
			if(listView.isRefreshing()) listView.stopRefresh();
			TimelineListRequest _req = (TimelineListRequest) request;
			TimelineListResponse res = (TimelineListResponse) response;
			List<TimelineList> timelineList = res.getTimelineList();
			
			for(TimelineList tl : timelineList) {
				tl.getBasePushData();
			}
			if(timelineAdapter != null) {
				if(StringUtils.isEmpty(_req.getSyncTime())) timelineAdapter.reset(false);
				
			}
			
			pageNumber = _req.getPageNum();
			nextCursor = res.getSyncTime();
			// isMoreYn becomes the adapter's reverse-order flag, which gates both onLoadMore and
			// loadNextPage.
			timelineAdapter.setReverseOrder(res.isMoreYn());
			timelineAdapter.insertAll(timelineAdapter.getCount(), timelineList);
			
			timelineAdapter.notifyDataSetChanged();
		}
		else if ("P316".equals(request.getPid())) {
			ClientInfoResponse orgResponse= (ClientInfoResponse) response;
			List<ClientInfoList> infoList = orgResponse.getClientInfoList();
			// Entries are added one by one to the shared ClientInfoCache. A null or empty list
			// leaves the cache untouched.
			if (infoList != null && !infoList.isEmpty()) {
				ClientInfoCache cache = ClientInfoCache.getInstance();
				for (ClientInfoList info : infoList) {
					cache.put(info);
				}
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	public void saveTimelineToFile(Context context, String strTimeline, String sn) {
		// Writes strTimeline to log_Timeline_ plus sn plus .txt at the external storage root,
		// creating that directory if needed and first deleting any earlier file of that name. The
		// bytes use the platform default charset, and an IOException is only logged.
		String extPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File savefile = new File(extPath);
		
		if(!savefile.exists()) savefile.mkdirs();
		savefile = new File(extPath + "/log_Timeline_" + sn + ".txt");
		
		if(savefile.exists()) savefile.delete();
		AppLog.log(TAG, "stringFileSave() savefile.getAbsolutePath():" + savefile.getAbsolutePath());
		
		try {
			FileOutputStream fos = new FileOutputStream(savefile);
			fos.write(strTimeline.getBytes());
			fos.close();
		} catch(IOException e) {
			AppLog.logWithException(TAG, "stringFileSave() IOException:", e);
		}
	}
	@Override
	public void onInitData(Bundle bundle) { 
		// New init data only redraws the current rows; no request is sent.
		if(timelineAdapter != null) {
			timelineAdapter.notifyDataSetChanged();
		}  
	}
}
