package com.ixriren.bizbox.next.tab.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.CustomMenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mt2.request.DeviceRequest;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 화이트 메인.
 */
@Deprecated
public class HomeFragment2 extends BaseFragment {
	
	// 하단 메뉴 시작 순번 (7~)
	private static final int BOTTOM_MENU_START_SN = 7;
	
	// 하단 메뉴 열 갯수
	private static final int BOTTOM_MENU_COLUMNS = 4;
	
	private static final String TAG = "f";
	
	private ViewPager bottomPager;
	
	private NoticeButtonView noticeButton;
	
	private ArrayList<Integer> buttonIds;
	
	private Animation fadeInAnimation;
	
	private int emptyItemIndex = -1;
	
	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			final MenuType menu = MenuType.valueOf((String) v.getTag());
			menu.launch(getActivity(), null);
			if (menu.getUnreadCount() > 0) {
				menu.setUnreadCount(0);
			}
		}
	};
	
	public HomeFragment2() {
		setFragmentTag(IntentActions.FRAGMENT_HOME_WHITE);
	}
	
	@Override
	public void onInitData(Bundle savedInstanceState) {
	}
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_home_button_white);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_main_white));
		initViews();
		initSearchButton();
	}
	
	private void initSearchButton() {
		ImageView searchToolBtn = (ImageView) findView(R.id.iv_totalsearch_button);
		// The search button shows only when the search protocol URL exists and the server passes
		// the version check.
		if (nextSContext != null && StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340")) && nextSContext.isSetUpVersionCheck(255)) {
			searchToolBtn.setVisibility(android.view.View.VISIBLE);
			searchToolBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					final PermissionListener listener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent = new Intent(IntentActions.ACTION_TOTAL_SEARCH);
							intent.putExtra("use_search_text", false);
							startActivity(intent);
						}
						
						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
						
						}
					};
					PermissionChecker.checkContactPermission(getActivity(), null, listener);
				}
			});
		} else {
			searchToolBtn.setVisibility(android.view.View.GONE);
		}
	}
	
	private void initViews() {
		initNoticeButton();
		initMenuButtons();
		initBottomPager();
		startMenuAnimations();
		initLogo();
		initTimelineButton();
		requestOrgChart();
	}
	
	private void initTimelineButton() {
		
		NoticeButtonView timelineButton = (NoticeButtonView) findView(R.id.main_timeline);
		
		// With the timeline feature on, this separate button is hidden. The notice button then
		// leads to the alarm view instead.
		if (isTimelineEnabled()) {
			timelineButton.setVisibility(View.GONE);
		} else {
			
			timelineButton.setVisibility(View.VISIBLE);
			
			timelineButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startActivity(IntentFactory.createIntent(true, IntentActions.ACTION_TIMELINE));
				}
			});
			timelineButton.setNoticeCount(MenuType.getTotalAlarm());
		}
	}
	
	private void initNoticeButton() {
		noticeButton = (NoticeButtonView) findView(R.id.main_notice);
		
		noticeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isTimelineEnabled()) {
					PreferenceStore store = PreferenceStore.getInstance(getActivity());
					// The current display is remembered only when it is not already NewAlarm.
					// Otherwise returning from the alarm view would overwrite the remembered
					// choice with NewAlarm.
					if (store.getMainDisplay() != MAIN_DISPLAY.NewAlarm) {
						store.setLastUseMainDisplay(store.getMainDisplay());
					}
					store.setMainDisplay(MAIN_DISPLAY.NewAlarm);
					final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIN);
					startActivity(intent);
				} else {
					final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_NOTICE_LIST);
					startActivity(intent);
				}
			}
		});
		noticeButton.setNoticeCount(MenuType.getTotalUnread());
	}
	
	private void initLogo() {
		LogoData data = MainDataHelper.getMainLogo(getActivity());
		if (data != null) {
			LogoImageLoader imageLoader = new LogoImageLoader(getActivity(), data);
			imageLoader.display((ImageView) findView(R.id.img_logo));
		}
	}
	
	private boolean isTimelineEnabled() {
		return nextSContext != null && nextSContext.isSetUpVersionCheck(404);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MenuType.clearSelection();
		refreshButtonBadges();
		drawUserInfo();
		initMt2Button();
		requestMainCount();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// 애니메이션 중지
		stopButtonAnimations();
	}
	
	private void initMenuButtons() {
		if (buttonIds == null) {
			buttonIds = new ArrayList<Integer>();
			buttonIds.add(R.id.btn_left_top);
			buttonIds.add(R.id.btn_right_top);
			buttonIds.add(R.id.btn_center_center);
			buttonIds.add(R.id.btn_right_center);
			buttonIds.add(R.id.btn_left_bottom);
			buttonIds.add(R.id.btn_center_bottom);
			buttonIds.add(R.id.btn_right_bottom);
		}
		
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		
		// Button slot i shows the function whose serial number equals i, from 0 to 6. Serial
		// numbers from 7 upward belong to the bottom pager. The button stays invisible and
		// disabled until a match is bound.
		for (int i = 0; i < buttonIds.size(); i++) {
			
			View btn = findView(buttonIds.get(i));
			btn.setOnClickListener(menuClickListener);
			// bind on configuration
			btn.setVisibility(android.view.View.INVISIBLE);
			btn.setEnabled(false);
			btn.setTag(null);
			
			ImageView iconView = (ImageView) btn.findViewById(R.id.iv_icon);
			iconView.setImageDrawable(null);
			
			TextView labelView = (TextView) btn.findViewById(R.id.tv_title);
			labelView.setText("");
			
			TextView countView = (TextView) btn.findViewById(R.id.tv_count);
			labelView.setText("");
			
			int menuId = i + 0;
			
			ArrayList<FunctionData> functionDataList = BizboxNextApplication.getFunctionList();
			for (int j = 0; j < functionDataList.size(); j++) {
				FunctionData data = functionDataList.get(j);
				
				int menuIndex;
				// Entries whose serial number does not parse as an integer are skipped, not
				// treated as a failure.
				try {
					menuIndex = Integer.parseInt(data.getFunctionSn());
					if (menuId != menuIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				
				AppLog.print(" Main Menu Sorting...  Function Cd = " + data.getFunctionCd() + " menuIndex =" + menuIndex);
				MenuType menu = MenuType.fromCode(data.getFunctionCd());
				// An unknown function code leaves this slot unbound.
				if (menu == null) {
					break;
				}
				
				// bind
				btn.setTag(data.getFunctionCd());
				btn.setEnabled(data.isEnableYn());
				labelView.setText(menu.getPrimaryItem().getTitleRes());
				iconView.setImageResource(menu.getPrimaryItem().getWhiteIconRes());
				
				break;
			}
		}
	}
	
	private void startMenuAnimations() {
		
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);
		
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.size(); i++) {
				// 애니메이션 시작
				buttonHandler.sendEmptyMessageDelayed(buttonIds.get(i), 200 * (i + 1));
			}
		}
	}
	
	private List<MenuItem> buildCustomButtons() {
		final PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());
		final List<MenuItem> menuItems = new ArrayList<MenuItem>();
		// 파일 다운로드 및, 커스컨 버튼 처리 (bitmap, imgType에 따라서.)
		final List<CustomBtnData> customButtons = MainDataHelper.parseCustomBtnList(nextSContext);
		final String customImgPath = BizboxNextApplication.getExternalCachePath(getActivity(), 17).getAbsolutePath();
		
		Map<String, CustomBtnData> preButtons = new HashMap<String, CustomBtnData>();
		if (preferenceStore.getCustomButtons() != null) {
			for (CustomBtnData data : preferenceStore.getCustomButtons()) {
				preButtons.put(data.getUrl(), data);
			}
		}
		
		if (customButtons != null) {
			for (int i = 0; i < customButtons.size(); i++) {
				
				final CustomMenuItem customItem = new CustomMenuItem(customButtons.get(i));
				menuItems.add(customItem);
				final CustomBtnData customButton = customItem.getData();
				final CustomBtnData preButton = preButtons.get(customButton.getUrl());
				final Drawable fillDrawable = getResources().getDrawable(R.drawable.btn_main_bott_download_blue);
				final int width = fillDrawable.getMinimumWidth();
				final int height = fillDrawable.getMinimumHeight();
				
				// 있다면 처리
				if (customButton.getImgList() != null) {
					for (int j = 0; j < customButton.getImgList().size(); j++) {
						final int currentImgIndex = j;
						final CustomBtnData.CustomButtonImgInfo imgInfo = customButton.getImgList().get(currentImgIndex);
						File buttonImgFile = new File(customImgPath, imgInfo.getImgFileName());
						// A cached file with a length of zero counts as missing and is downloaded
						// again.
						if (buttonImgFile.isFile() && buttonImgFile.length() > 0) {
							imgInfo.setBitmap(ImageUtils.loadScaledBitmap(buttonImgFile.getAbsolutePath(), width, height));
						} else {
							imgInfo.download(nextSContext, customImgPath, width, height, new CustomBtnData.OnCustomButtonListener() {
								@Override
								public void drawCustomButton() {
									// 뷰 업데이트
									if (currentImgIndex == customButton.getImgList().size() - 1) {
										bottomPager.getAdapter().notifyDataSetChanged();
									}
									// 기존 객체에 이름이 다를경우, 삭제
									if (preButton != null) {
										for (CustomBtnData.CustomButtonImgInfo preImgInfo : preButton.getImgList()) {
											if (preImgInfo.getDisplayType().equals(imgInfo.getDisplayType()) && preImgInfo.getImgType().equals(imgInfo.getImgType())) {
												if (!preImgInfo.getImgFileName().equals(imgInfo.getImgFileName())) {
													File deleteFile = new File(customImgPath, preImgInfo.getImgFileName());
													if (deleteFile.isFile()) {
														deleteFile.delete();
													}
												}
												return;
											}
										}
									}
								}
							});
						}
					}// end of for
				}
				// Buttons still on the server are taken out of the stored map. What remains is
				// only buttons that were dropped, and their cached images are deleted next.
				preButtons.remove(customButton.getUrl()); // 값 삭제
			}
		}// end of if
		// Iterates over a snapshot array rather than the live values view.
		for (CustomBtnData preButton : preButtons.values().toArray(new CustomBtnData[0])) { // 삭제대상
			for (CustomBtnData.CustomButtonImgInfo preImgInfo : preButton.getImgList()) {
				File deleteFile = new File(customImgPath, preImgInfo.getImgFileName());
				if (deleteFile.isFile()) {
					deleteFile.delete();
				}
			}
		}
		// The new list is saved after cleanup, so the next run compares against it as the previous
		// state.
		preferenceStore.setCustomButtons(customButtons);
		return menuItems;
	}
	
	private void initBottomPager() {
		bottomPager = (ViewPager) findView(R.id.main_bottom_viewpager);
		final List<MenuType> menuItems = new ArrayList<MenuType>();
		BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));
		
		if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {
			ArrayList<FunctionData> functionDataList = BizboxNextApplication.getFunctionList();
			// Walks the function list for serial numbers 7, 8, 9... in order. After a match it
			// bumps i and sets j to -1 so the scan restarts from the top of the list for the next
			// number. The walk stops at the first missing number, so a gap in the sequence drops
			// every later entry.
			for (int i = BOTTOM_MENU_START_SN, j = 0; j < functionDataList.size(); j++) {
				FunctionData data = functionDataList.get(j);
				
				int menuIndex;
				try {
					menuIndex = Integer.parseInt(data.getFunctionSn());
					if (i != menuIndex) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}
				
				AppLog.print(" Main Bottom Menu Sorting... Function Cd = " + data.getFunctionCd() + " menuIndex=" + menuIndex);
				
				MenuType tempMenu = null;
				try {
					tempMenu = MenuType.fromCode(data.getFunctionCd());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// tempMenu stays null when fromCode throws. Whether that null is kept out of the
				// list depends on isFunctionEnabled.
				if (BizboxNextApplication.isFunctionEnabled(tempMenu)) {
					menuItems.add(tempMenu);
				}
				
				// 다음 순번을 목록 처음부터 다시 찾는다
				i++;
				// Set to -1 rather than 0 because the loop's j++ runs before the next check,
				// bringing it back to 0.
				j = -1;
			}
		}
		
		// 커스텀 버튼
		final List<MenuItem> customItems = buildCustomButtons();
		// One EMPTY placeholder is added per custom button. The adapter later maps each
		// placeholder back to its custom item by its offset from the first EMPTY.
		if (customItems.size() > 0) {
			for (MenuItem ignored : customItems) {
				menuItems.add(MenuType.EMPTY);
			}
			MenuType.setEmptyItems(customItems);
			// indexOf finds the first EMPTY. Every EMPTY is appended after the regular menus, so
			// placeholders sit at emptyItemIndex, emptyItemIndex+1, and so on. With 5 regular
			// menus and 2 custom buttons, for example, emptyItemIndex is 5 and the custom items
			// are reached through offsets 0 and 1.
			emptyItemIndex = menuItems.indexOf(MenuType.EMPTY);
		}
		
		final MainBottomPagerAdapter adapter = new MainBottomPagerAdapter(getActivity(), BOTTOM_MENU_COLUMNS, menuItems);
		bottomPager.setAdapter(adapter);
		final LinearLayout navDotArea = (LinearLayout) findView(R.id.main_bottom_navidot_area);
		float dp = 10;
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		for (int i = 0; i < adapter.getCount(); i++) {
			ImageView iDot = new ImageView(getActivity());
			iDot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i != adapter.getCount() - 1) {
				// Converts 10 dp to pixels for the current screen density. Every dot except the
				// last gets right padding, so no gap trails the row.
				int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
				iDot.setPadding(0, 0, padding, 0);
			}
			if (i == 0) {
				iDot.setSelected(true);
			}
			iDot.setImageResource(R.drawable.btn_main_bottom_navi_selector_2);
			
			navDotArea.addView(iDot);
		}
		
		// With one page or none, the dots are hidden but keep their space.
		if (adapter.getCount() <= 1) {
			navDotArea.setVisibility(View.INVISIBLE);
		} else {
			navDotArea.setVisibility(View.VISIBLE);
		}
		
		bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions beyond the dot count are ignored.
				if (position < navDotArea.getChildCount()) {
					for (int i = 0; i < navDotArea.getChildCount(); i++) {
						if (i == position) {
							navDotArea.getChildAt(i).setSelected(true);
						} else {
							navDotArea.getChildAt(i).setSelected(false);
						}
					}
				}
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}
	
	private void drawUserInfo() {
		AppLog.log(TAG, "drawUserInfo()");
		
		if (nextSContext == null) {
			return;
		}
		
		TextView tvUsetInfo = (TextView) findView(R.id.tv_user_info);
		tvUsetInfo.setText(nextSContext.getCompName() + " " + nextSContext.getEmpName());
		List<CompanyData> companyList = MainDataHelper.parseCompanyList(nextSContext);
		if (companyList != null && companyList.size() > 1) {
			findView(R.id.iv_user_info_arrow).setVisibility(View.VISIBLE);
		}
	}
	
	private void initMt2Button() {
		View btnMt2 = findView(R.id.btn_mt2_open);
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		// An absent or blank stored entry hides the button.
		if (store.getDefaultMt2Info() == null || store.getDefaultMt2Info().equals("")) {
			btnMt2.setVisibility(View.INVISIBLE);
		} else {
			btnMt2.setVisibility(View.VISIBLE);
			btnMt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openMt2();
				}
			});
			// A long press clears the stored entry and hides the button.
			btnMt2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					final PreferenceStore store = PreferenceStore.getInstance(getActivity());
					store.setDefaultMt2Info(null);
					findView(R.id.btn_mt2_open).setVisibility(View.INVISIBLE);
					return true;
				}
			});
		}
	}
	
	private void stopButtonAnimations() {
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.size(); i++) {
				stopButtonAnimation(findView(buttonIds.get(i)));
			}
		}
	}
	
	private void stopButtonAnimation(View button) {
		// Disabled buttons never get a pulse animator, so they are skipped here.
		if (button == null || !button.isEnabled()) {
			return;
		}
		ImageView iconView = (ImageView) button.findViewById(R.id.iv_icon);
		iconView.clearAnimation();
		
		Object animationTag = iconView.getTag();
		if (animationTag != null) {
			((ScalePulseAnimator) animationTag).release();
			iconView.setTag(null);
		}
	}
	
	private void refreshButtonBadges() {
		if (buttonIds != null) {
			for (int i = 0; i < buttonIds.size(); i++) {
				View button = findView(buttonIds.get(i));
				updateButtonBadge(button);
			}
		}
	}
	
	private void updateButtonBadge(View button) {
		// Only enabled buttons carry a function code tag that fromCode can resolve.
		if (!button.isEnabled())
			return;
		
		MenuType type = MenuType.fromCode((String) button.getTag());
		
		TextView countView = (TextView) button.findViewById(R.id.tv_count);
		int count = type.getUnreadCount();
		
		ImageView iconView = (ImageView) button.findViewById(R.id.iv_icon);
		
		if (count > 0) {
			if (!button.isSelected()) {
				button.setSelected(true);
			}
			
			// Counts above 99 show as "99+". Counts below 10 are zero-padded to two digits, so 5
			// shows as "05".
			if (count > 99) {
				countView.setText("99+");
			} else if (count < 10) {
				countView.setText(String.format("%02d", count));
			} else {
				countView.setText(String.valueOf(count));
			}
			countView.setVisibility(android.view.View.VISIBLE);
			
			// 애니메이션 왔다갔다 구현
			
			Object animationTag = iconView.getTag();
			
			// A pulse that is already running is left as it is, so refreshing repeatedly does not
			// stack animators.
			if (animationTag != null) {
				return;
			}
			
			ScalePulseAnimator animator = new ScalePulseAnimator(iconView, 750, 0.9f, 1.1f);
			animator.start();
			
			iconView.setTag(animator);
		} else {
			button.setSelected(false);
			countView.setText("");
			countView.setVisibility(android.view.View.INVISIBLE);
			iconView.clearAnimation();
			
			Object animationTag = iconView.getTag();
			if (animationTag != null) {
				((ScalePulseAnimator) animationTag).release();
				iconView.setTag(null);
			}
		}
	}
	
	private void openMt2() {
		// When the stored JSON cannot be read, the request still goes out with an empty device id.
		String deviceId = "";
		try {
			PreferenceStore store = PreferenceStore.getInstance(getActivity());
			JSONObject jsonObject = new JSONObject(store.getDefaultMt2Info());
			deviceId = jsonObject.getString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}
		sendRequest(false, new DeviceRequest(nextSContext, deviceId));
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		
		// A failed P141 request shows the failure toast. Success is reported
		// through onRequestSuccess below.
		if ("P141".equals(request.getPid())) {
			// 호출 에러 메시지출력
			Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
		} else {
			super.handleResponseWithFragment(request, response, this);
		}
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		
		// Redraws every badge count when this request completes.
		if ("P014".equals(request.getPid())) {
			refreshButtonBadges();
			bottomPager.getAdapter().notifyDataSetChanged();
			noticeButton.setNoticeCount(MenuType.getTotalUnread());
			
			NoticeButtonView timelineButton = (NoticeButtonView) findView(R.id.main_timeline);
			timelineButton.setNoticeCount(MenuType.getTotalAlarm());
		} else if ("P141".equals(request.getPid())) {
			
			AudioManager audioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			
			// SoundPool 객체 생성
			SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			
			// 효과음1 객체 생성
			final int soundId = soundPool.load(getActivity(), R.raw.door_opening, 1);
			
			// 로딩 완료 리스너 설정
			soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// Plays at a fixed 0.1 volume on both channels. The volume read above is not
					// applied.
					soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1.0f);
				}
			});
			
			Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();
		} else if ("P316".equals(request.getPid())) {
			
			final List<ClientInfoList> clientInfoList = ((ClientInfoResponse) response).getClientInfoList();
			
			// ---------------------------------------------- 데이터 저장
			if (clientInfoList != null && !clientInfoList.isEmpty()) {
				
				ClientInfoCache cache = ClientInfoCache.getInstance();
				for (ClientInfoList info : clientInfoList) {
					cache.put(info);
				}
			}
		}
		
	}
	
	private void onEmptyInit() {
	}
	
	// 버튼애니메이션용 핸들러
	private Handler buttonHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case R.id.btn_left_top:
				case R.id.btn_right_top:
				case R.id.btn_center_center:
				case R.id.btn_right_center:
				case R.id.btn_left_bottom:
				case R.id.btn_center_bottom:
				case R.id.btn_right_bottom:
					View view = findView(msg.what);
					AppLog.log(TAG, view.getVisibility() + " >>>>>>>> " + view.getTag());
					// Only a button still invisible fades in. Calling again on a shown button
					// clears its animation instead.
					if (view.getVisibility() == android.view.View.INVISIBLE) {
						// 버튼 애니메이션 시작
						view.startAnimation(fadeInAnimation);
						view.setVisibility(android.view.View.VISIBLE);
					} else {
						view.setAnimation(null);
					}
					break;
				// Message 0 activates the view carried in obj.
				case 0:
					((View) msg.obj).setActivated(true);
					break;
				default:
					break;
			}
		}
	};
	
	class MainBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {
		
		private Context context;
		
		private int columnCount;
		
		private List<MenuType> items;
		
		private int pageCount;
		
		public MainBottomPagerAdapter(Context context, int columnCount, List<MenuType> menus) {
			this.items = menus;
			this.context = context;
			this.columnCount = columnCount;
			// Pads the list passed in, not a copy, with nulls up to a multiple of columnCount.
			// This keeps the last page laid out on the full grid. With 4 columns, 6 items gain 2
			// nulls, giving 8 items and 2 pages. An empty list stays empty and gives 0 pages.
			if (menus != null) {
				int remainder = menus.size() % columnCount;
				if (remainder > 0) {
					int needCount = columnCount - remainder;
					for (int i = 0; i < needCount; i++) {
						menus.add(null);
					}
				}
				// After padding the remainder is always 0, so this is plain division.
				pageCount = menus.size() / columnCount + ((menus.size() % columnCount) > 0 ? 1 : 0);
			} else {
				pageCount = 0;
			}
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewGroup) object).removeAllViews();
			container.removeView((View) object);
		}
		
		@Override
		public int getCount() {
			return pageCount;
		}
		
		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every page rebuild on notifyDataSetChanged. Badge and custom
			// button images then refresh whenever the pager is told to update.
			return POSITION_NONE;
		}
		
		@Override
		public Object instantiateItem(ViewGroup parent, int position) {
			LinearLayout linearLayout = new LinearLayout(getActivity());
			linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			linearLayout.setOrientation(LinearLayout.HORIZONTAL);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			
			for (int i = position * columnCount, endIndex = Math.min(items.size(), i + columnCount); i < endIndex; i++) {
				MenuType menu = items.get(i);
				View view = View.inflate(getActivity(), R.layout.view_main_bottom, null);
				// A null cell is a padding slot. It is inflated with no click handler so the row
				// keeps equal cell widths.
				if (menu == null) {
					view.setOnClickListener(null);
				} else {
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_main_bottom_image);
					TextView textView = (TextView) view.findViewById(R.id.tv_main_bottom_text);
					textView.setTextColor(getResources().getColorStateList(R.color.text_color_main_bottom_selector_2));
					
					if (MenuType.EMPTY.equals(menu)) {
						// 커스텀 버튼은 첫 EMPTY 위치부터의 순번으로 찾는다
						int tempIndex = i - emptyItemIndex;
						MenuItem customItem = menu.getItem(tempIndex);
						view.setTag(R.id.iv_main_bottom_image, tempIndex);
						CustomBtnData customButton = ((CustomMenuItem) customItem).getData();
						imageView.setImageDrawable(customButton.getButtonSelectorDrawable(getResources()));
						textView.setText(customButton.getBtnNm());
					} else {
						MenuItem primaryItem = menu.getPrimaryItem();
						imageView.setImageResource(primaryItem.getBottomWhiteRes());
						textView.setText(primaryItem.getTitleRes());
						if (menu.getUnreadCount() > 0) {
							view.setSelected(true);
							// Any earlier pulse on this image view is released before a new one is
							// attached, so one view never holds two running animators.
							Object animationTag = imageView.getTag();
							if (animationTag != null) {
								((ScalePulseAnimator) animationTag).release();
								imageView.setTag(null);
							}
							
							ScalePulseAnimator animates = new ScalePulseAnimator(imageView, 750, 0.85f, 1.0f);
							
							animates.start();
							imageView.setTag(animates);
						} else {
							view.setSelected(false);
							Object animationTag = imageView.getTag();
							if (animationTag != null) {
								((ScalePulseAnimator) animationTag).release();
								imageView.setTag(null);
							}
						}
					}
					
					view.setOnClickListener(this);
					view.setTag(menu);
				}
				linearLayout.addView(view, params);
			}
			parent.addView(linearLayout, 0);
			return linearLayout;
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void onClick(View v) {
			MenuType menuType = (MenuType) v.getTag();
			if (MenuType.EMPTY.equals(menuType)) {
				// The tag keyed by R.id.iv_main_bottom_image holds the custom button offset. It is
				// set only for EMPTY cells, which is the only branch that reads it.
				int menuIndex = (Integer) v.getTag(R.id.iv_main_bottom_image);
				menuType.launchAt(getActivity(), menuIndex, null);
			} else {
				menuType.launch(getActivity(), null);
				if (menuType.getUnreadCount() > 0) {
					menuType.setUnreadCount(0);
				}
			}
		}
		
	}
	
}
