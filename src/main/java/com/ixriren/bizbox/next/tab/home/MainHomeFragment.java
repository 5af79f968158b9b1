/*
 * Builds the main home screen: seven top menu buttons filled from the parsed function list by
 * serial number, a paged bottom bar of further menus followed by server-defined custom buttons,
 * notice and timeline badges, the logo, user info and a door-open button. onCreate2 builds the
 * views once, while onResume refreshes badges and ends with requestMainCount, and a later P014
 * success refreshes the badges again. A shared handler fades the top buttons in on staggered
 * delays. Top and bottom buttons read unread counts from MenuType. Icon views keep their
 * ScalePulseAnimator in the view tag, and the start and stop code checks that tag so one icon
 * never holds two animators.
 */
package com.ixriren.bizbox.next.tab.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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
import com.ixriren.bizbox.next.tab.main.helper.LogoImageLoader;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.data.CompanyData;
import com.ixriren.bizbox.next.tab.main.data.CustomBtnData;
import com.ixriren.bizbox.next.tab.main.data.FunctionData;
import com.ixriren.bizbox.next.tab.main.data.LogoData;
import com.ixriren.bizbox.next.tab.main.menu.CustomMenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuItem;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mt2.request.DeviceRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.database.ClientInfoCache;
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
 * 메인화면 Fragment
 */
@Deprecated
public class MainHomeFragment extends BaseFragment {
	/**
	 * log tag
	 */
	private static final String LOG_TAG = "d";

	/**
	 * 필드 - 버튼 id 목록
	 */
	private ArrayList<Integer> topButtonIds;

	/**
	 * 필드 - 하단 버튼이 시작 함수 sn
	 */
	private static final int FIRST_BOTTOM_MENU_SN = 7;

	/**
	 * 필드 - Bottom Pager 사이즈
	 */
	private static final int BOTTOM_PAGE_SIZE = 4;
	/**
	 * 필드 - 커스텀 버튼 List 시작 인덱스
	 */
	private int customButtonStartIndex = -1;

	/**
	 * 필드 - 공지사항 버튼
	 */
	private NoticeButtonView noticeButton;

	/**
	 * 필드 - 하단 ViewPager
	 */
	private ViewPager bottomPager;

	/**
	 * 필드 - fade-in animation
	 */
	private Animation fadeInAnimation;

	/**
	 * 생성자
	 */
	public MainHomeFragment() {
		setFragmentTag(IntentActions.MAIN_HOME);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		// The layout must be set before initViews, because every setup step looks up its views in
		// this layout.
		setContentView(R.layout.fragment_home_button_blue);
		BizboxNextApplication.trackScreen(getString(R.string.analytics_main_blue));
		initViews();

		setupSearchButton();
	}

	/**
	 * 메소드 - 공통 > 전체검색 버튼 처리
	 */
	private void setupSearchButton() {
		ImageView iv_totalsearch_button = (ImageView) findView(R.id.iv_totalsearch_button);
		// The search button shows only when the context exists, the P340 protocol URL is non-empty
		// and version check 255 passes. Otherwise it is GONE, so it takes no space in the layout.
		if (nextSContext != null && StringUtils.isNotEmpty(nextSContext.getProtocolUrl("P340"))
		&& nextSContext.isSetUpVersionCheck(255)) {
			iv_totalsearch_button.setVisibility(View.VISIBLE);
			iv_totalsearch_button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							Intent intent = new Intent(IntentActions.TOTAL_SEARCH);
							intent.putExtra("use_search_text", false);
							startActivity(intent);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {

						}
					};

					// Total search opens only after the contact permission is granted. A denial
					// does nothing.
					PermissionChecker.checkContactPermission(getActivity(), null, permissionListener);
				}
			});
		} else {
			iv_totalsearch_button.setVisibility(View.GONE);
		}
	}

	/**
	 * 메소드 - initialize views
	 */
	private void initViews() {
		// Order matters here: setupTopMenu fills topButtonIds, which startButtonAnimations reads.
		// setupBottomPager must assign bottomPager before any custom-button image download
		// finishes and calls notifyDataSetChanged on it.
		setupNotice();
		setupTopMenu();
		setupBottomPager();
		startButtonAnimations();

		setupLogo();

		setupTimeline();

		requestOrgChart();
	}


	private void setupTimeline() {
		NoticeButtonView timeline = (NoticeButtonView) findView(R.id.main_timeline);
		// In alarm mode the timeline button is hidden, and the notice button opens the alarm
		// screen instead.
		if (isAlarmVersion()) {
			timeline.setVisibility(View.GONE);
		} else {
			timeline.setVisibility(View.VISIBLE);
			timeline.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(IntentFactory.createIntent(true, IntentActions.TIMELINE));
				}
			});
			// The timeline badge uses the total alarm count, while the notice badge uses the total
			// unread count.
			timeline.setNoticeCount(MenuType.getTotalAlarm());
		}
	}

	private void setupNotice() {
		noticeButton = (NoticeButtonView) findView(R.id.main_notice);
		noticeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isAlarmVersion()) {
					PreferenceStore store = PreferenceStore.getInstance(getActivity());

					// The current display is saved as the last-used one only when it is not
					// already NewAlarm. This keeps a second tap from overwriting the saved screen
					// with NewAlarm itself.
					if (store.getMainDisplay() != MAIN_DISPLAY.NewAlarm) {
						store.setLastUseMainDisplay(store.getMainDisplay());	// 내소식 이전 화면 정보 저장
					}
					store.setMainDisplay(MAIN_DISPLAY.NewAlarm);	// 내소식 화면

					startActivity(IntentFactory.createIntent(true, IntentActions.NEW_ALARM));
				} else {
					startActivity(IntentFactory.createIntent(true, IntentActions.NOTICE));
				}
			}
		});
		noticeButton.setNoticeCount(MenuType.getTotalUnread());
	}

	private void setupLogo() {
		LogoData logo = MainDataHelper.getMainLogo(getActivity());
		// With no logo data, img_logo keeps whatever the layout gives it.
		if (logo != null) {
			LogoImageLoader loader = new LogoImageLoader(getActivity(), logo);
			ImageView logoImgView = (ImageView) findView(R.id.img_logo);
			loader.display(logoImgView);
		}
	}

	private boolean isAlarmVersion() {
		// This returns false when nextSContext is null, so screens fall back to the notice and
		// timeline mode.
		return nextSContext != null && nextSContext.isSetUpVersionCheck(404);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Selection is cleared before counts are redrawn.
		MenuType.clearSelection();

		// 버튼 갱신 호출
		updateTopMenuCounts();
		// updateTopMenuCounts relies on the function-code tags that setupTopMenu set during
		// onCreate2.
		drawUserInfo();
		setupMt2Button();

		requestMainCount();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pulses stop on pause and their animators are released. On resume, updateTopMenuCounts
		// starts new ones for buttons that still have unread items.
		stopButtonAnimations();
	}

	/**
	 * initialize top menu buttons
	 */
	private void setupTopMenu() {
		// The ids are created once. Their list position is the menu index, matched against
		// function serial numbers 0 to 6, and serial 7 onward goes to the bottom pager.
		if (topButtonIds == null) {
			topButtonIds = new ArrayList<Integer>();
			topButtonIds.add(R.id.btn_left_top);
			topButtonIds.add(R.id.btn_right_top);
			topButtonIds.add(R.id.btn_center_center);
			topButtonIds.add(R.id.btn_right_center);
			topButtonIds.add(R.id.btn_left_bottom);
			topButtonIds.add(R.id.btn_center_bottom);
			topButtonIds.add(R.id.btn_right_bottom);
		}

		// Functio 정보 Parsing
		ArrayList<FunctionData> functionList = MainDataHelper.parseFunctionList(nextSContext);
		// The parsed list is stored in the application, and the loop below reads it back from
		// there. setupBottomPager parses and stores it again.
		BizboxNextApplication.setFunctionList(functionList);

		final int size = topButtonIds.size();
		for (int i = 0; i < size; i++) {
			// Each button is first reset to invisible, disabled, untagged, with no icon or title.
			// A button that finds no matching function stays disabled and blank, though the
			// staggered handler still makes it visible.
			View v = findView(topButtonIds.get(i));
			v.setOnClickListener(menuClickListener);
			v.setVisibility(View.INVISIBLE);
			v.setEnabled(false);
			v.setTag(null);

			ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
			iv.setImageDrawable(null);

			TextView textView = (TextView) v.findViewById(R.id.tv_title);
			textView.setText("");

			TextView tv_count = (TextView) v.findViewById(R.id.tv_count);
			textView.setText("");

			// menuIndex is the button's position in topButtonIds. For example, btn_center_center
			// at position 2 takes the function whose serial is "2".
			final int menuIndex = i + 0;

			ArrayList<FunctionData> parsedFunctionList = BizboxNextApplication.getFunctionList();
			FunctionData functionData;

			// This is a linear scan. A serial that fails to parse is skipped. The first matching
			// serial ends the search, even when its code maps to no MenuType.
			for (int k = 0; k < parsedFunctionList.size(); k++) {
				functionData = parsedFunctionList.get(k);

				int function_sn;
				try {
					function_sn = Integer.parseInt(functionData.getFunctionSn());
					if (menuIndex != function_sn) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				AppLog.print(" Main Menu Sorting...  Function Cd = " + functionData.getFunctionCd() + ", menuIndex =" + function_sn + " , functionData.isEnableYn():"+functionData.isEnableYn());

				MenuType menuType = MenuType.fromCode(functionData.getFunctionCd());
				if (menuType != null) {
					// The tag holds the function code string, which menuClickListener and
					// updateCountBadge turn back into a MenuType.
					v.setTag(functionData.getFunctionCd());
					// Disabled buttons are skipped by updateCountBadge and stopPulse.
					v.setEnabled(functionData.isEnableYn());

					textView.setText(menuType.getPrimaryItem().getTitleRes());

					iv.setImageResource(menuType.getPrimaryItem().getWhiteIconRes());
				}
				break;
			}
		}
	}

	/**
	 * show top menu buttons one after another with fade-in
	 */
	private void startButtonAnimations() {
		// One Animation instance is shared by every button that the handler fades in.
		fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in);

		// show each button with a 200ms step delay
		if (topButtonIds != null) {
			final int size = topButtonIds.size();
			for (int i = 0; i < size; i++) {
				// The message id is the button's view id, which the handler's cases match. The
				// delays are (i+1)*200 ms, so the first button appears at 200 ms and the seventh
				// at 1400 ms.
				this.handler.sendEmptyMessageDelayed(topButtonIds.get(i), (i + 1) * 200);
			}
		}
	}

	/**
	 * build custom button items and sync their cached images
	 * @return custom button menu items
	 */
	private List<MenuItem> buildCustomButtons() {
		// The returned items line up with the EMPTY placeholders that setupBottomPager appends,
		// and each custom item is read back by its index.
		PreferenceStore prefs = PreferenceStore.getInstance(getActivity());

		List<MenuItem> cList = new ArrayList<MenuItem>();
		List<CustomBtnData> parsed = MainDataHelper.parseCustomBtnList(nextSContext);

		// Every cached custom-button image lives flat in this directory under its image file name.
		File cache = BizboxNextApplication.getExternalCachePath(getActivity(), 17);

		String cacheDir = cache.getAbsolutePath();

		// try to clean up unused cached images
		Map<String, CustomBtnData> oldList = new HashMap<String, CustomBtnData>();
		// Previously saved buttons are keyed by URL. Each parsed button removes its URL below, so
		// after the loop only buttons no longer sent remain, and their images are deleted.
		if (prefs.getCustomButtons() != null) {
			for (CustomBtnData old : prefs.getCustomButtons()) {
				oldList.put(old.getUrl(), old);
			}
		}

		if (parsed != null) {
			for (int i = 0; i < parsed.size(); i++) {
				CustomMenuItem custom = new CustomMenuItem(parsed.get(i));
				cList.add(custom);

				final CustomBtnData btnData = custom.getData();
				final CustomBtnData oldData = oldList.get(btnData.getUrl());

				// The minimum size of the download drawable is the target size for every
				// custom-button bitmap.
				Drawable d = getResources().getDrawable(R.drawable.btn_main_bott_download_white);
				final int width = d.getMinimumWidth();
				final int height = d.getMinimumHeight();

				if (btnData.getImgList() != null) {
					for (int j = 0; j < btnData.getImgList().size(); j++) {
						final CustomBtnData.CustomButtonImgInfo t = btnData.getImgList().get(j);
						File image = new File(cacheDir, t.getImgFileName());
						// A non-empty cached file is decoded at once. Otherwise the image
						// downloads asynchronously, and the listener below runs afterward.
						if (image.isFile() && image.length() > 0) {
							// local cache가 있으면 바로 파일에서 복구
							Bitmap bmp = ImageUtils.loadScaledBitmap(image.getAbsolutePath(), width, height);
							t.setBitmap(bmp);

						} else {
							// 아니면 서버에서 다운로드 후 핸들러에서 이전 이미지 제거
							final int index = j;
							t.download(nextSContext, cacheDir, width, height, new CustomBtnData.OnCustomButtonListener() {
								@Override
								public void drawCustomButton() {
									// Only the callback for the last image in this button's list
									// refreshes the pager. If that last image came from cache,
									// this button triggers no refresh.
									if (index == btnData.getImgList().size() - 1) {
										bottomPager.getAdapter().notifyDataSetChanged();
									}
									if (oldData != null) {
										// After a download, the old image with the same display
										// type and image type but a different file name is
										// deleted. The first old image of matching type ends the
										// search.
										for (CustomBtnData.CustomButtonImgInfo old : oldData.getImgList()) {
											if (!old.getDisplayType().equals(t.getDisplayType()) || !old.getImgType().equals(t.getImgType()))
												continue;

											if (!old.getImgFileName().equals(t.getImgFileName())) {
												File oldImage = new File(cacheDir, old.getImgFileName());
												if (oldImage.isFile()) {
													oldImage.delete();
												}
											}
											break;
										}
									}
								}
							});
						}
					}
				}
				// 다음 파일 삭제를 위해 리스트에서 제거
				oldList.remove(btnData.getUrl());
			}
		}

		// 더 이상 사용되지 않는 버튼의 캐시 삭제
		for (CustomBtnData old : oldList.values().toArray(new CustomBtnData[0])) {
			// These are images of buttons the server no longer sends. Only files that exist are
			// deleted.
			for (CustomBtnData.CustomButtonImgInfo img : old.getImgList()) {
				File image = new File(cacheDir, img.getImgFileName());
				if (image.isFile()) {
					image.delete();
				}
			}
		}

		// The parsed list, which may be null, becomes the baseline for the next cleanup.
		prefs.setCustomButtons(parsed);
		return cList;
	}

	private void setupBottomPager() {
		bottomPager = (ViewPager) findView(R.id.main_bottom_viewpager);

		List<MenuType> items = new ArrayList<MenuType>();

		// Functio 정보 Parsing
		ArrayList<FunctionData> functionList = MainDataHelper.parseFunctionList(nextSContext);
		BizboxNextApplication.setFunctionList(functionList);

		if (BizboxNextApplication.getFunctionList() != null && !BizboxNextApplication.getFunctionList().isEmpty()) {
			ArrayList<FunctionData> functionDataList = BizboxNextApplication.getFunctionList();
			FunctionData functionData;
			// Bottom menus start at serial 7, right after the seven top buttons.
			int menuSn = FIRST_BOTTOM_MENU_SN;

			for (int j = 0; j < functionDataList.size(); j++) {
				functionData = functionDataList.get(j);
				int function_sn;
				try {
					function_sn = Integer.parseInt(functionData.getFunctionSn());
					if (menuSn != function_sn) {
						continue;
					}
				} catch (Exception e) {
					e.printStackTrace();
					continue;
				}

				AppLog.print(" Main Bottom Menu Sorting... Function Cd = " + functionData.getFunctionCd() + " menuIndex=" + function_sn);

				MenuType menuType = null;
				try {
					menuType = MenuType.fromCode(functionData.getFunctionCd());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Menus that are unknown or not enabled are left out, but the serial still
				// advances past them.
				if (BizboxNextApplication.isFunctionEnabled(menuType)) {
					items.add(menuType);
				}
				// 다음 순번의 메뉴를 처음부터 다시 찾는다
				menuSn++;
				// A match restarts the scan from the first entry with the next serial. The walk
				// stops at the first missing serial. For example, with serials 7, 8 and 10, menus
				// 7 and 8 are added, 9 is not found, and 10 is never reached.
				j = -1;
			}
		}

		// One EMPTY placeholder is added per custom button, and the real items go to
		// MenuType.setEmptyItems. customButtonStartIndex is the first placeholder's index. For
		// example, with 5 menus and 3 custom buttons, EMPTY sits at 5, 6 and 7, the start index is
		// 5, and position 6 maps to custom item 1.
		final List<MenuItem> cbItems = buildCustomButtons();
		if (cbItems.size() > 0) {
			for (MenuItem cItem : cbItems) {
				items.add(MenuType.EMPTY);
			}
			MenuType.setEmptyItems(cbItems);
			customButtonStartIndex = items.indexOf(MenuType.EMPTY);
		}

		// The adapter pads items with nulls up to a multiple of 4, so this list grows after
		// construction.
		final MainBottomPagerAdapter pagerAdapter = new MainBottomPagerAdapter(getActivity(), BOTTOM_PAGE_SIZE, items);
		bottomPager.setAdapter(pagerAdapter);

		LinearLayout navidotArea = (LinearLayout) findView(R.id.main_bottom_navidot_area);
		navidotArea.removeAllViews();
		// One dot is added per page. Each dot except the last gets 10dp of right padding, and the
		// first starts selected to match page 0.
		for (int i = 0; i < pagerAdapter.getCount(); i++) {
			ImageView iv = new ImageView(getActivity());
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			if (i != pagerAdapter.getCount() - 1) {
				iv.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()), 0);
			}
			if (i == 0) {
				iv.setSelected(true);
			}
			iv.setImageResource(R.drawable.btn_main_bottom_navi_selector);
			navidotArea.addView(iv);
		}

		//  Navidot 수가 1개 이하 일때 표시 안되도록 처리
		if (pagerAdapter.getCount() <= 1) {
			navidotArea.setVisibility(View.INVISIBLE);
		} else {
			navidotArea.setVisibility(View.VISIBLE);
		}

		bottomPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageSelected(int position) {
				// Only the dot at the selected position stays selected. A position beyond the dot
				// count changes nothing.
				if (position < navidotArea.getChildCount()) {
					for (int i = 0; i < navidotArea.getChildCount(); i++) {
						if (i == position) {
							navidotArea.getChildAt(i).setSelected(true);
						} else {
							navidotArea.getChildAt(i).setSelected(false);
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});

	}

	/**
	 * draw user info
	 */
	private void drawUserInfo() {
		AppLog.debug(LOG_TAG, "drawUserInfo:");

		// skip if context is not ready
		if (nextSContext == null) {
			return;
		}

		TextView tv_user_info = (TextView) findView(R.id.tv_user_info);
		// Company and employee names are joined with a single space.
		tv_user_info.setText(nextSContext.getCompName() + " " + nextSContext.getEmpName());

		List<CompanyData> companyList = MainDataHelper.parseCompanyList(nextSContext);
		// The arrow is shown only when more than one company is parsed. It is never hidden again
		// here.
		if (companyList != null && companyList.size() > 1) {
			findView(R.id.iv_user_info_arrow).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * show the mt2 open button when saved open info exists;
	 * long click clears the saved info and hides the button
	 */
	private void setupMt2Button() {
		View mt2 = findView(R.id.btn_mt2_open);
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		// With no saved door info, the button is hidden and keeps no new listeners.
		if (store.getDefaultMt2Info() == null || store.getDefaultMt2Info().equals("")) {
			mt2.setVisibility(View.INVISIBLE);
		} else {
			mt2.setVisibility(View.VISIBLE);
			mt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					requestMt2Open();
				}
			});
			mt2.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// reset token and hide button
					PreferenceStore store = PreferenceStore.getInstance(getActivity());
					// A long click clears the saved info. Returning true consumes the event, so
					// the click that would send the open request does not fire.
					store.setDefaultMt2Info(null);
					findView(R.id.btn_mt2_open).setVisibility(View.INVISIBLE);
					return true;
				}
			});
		}
	}

	/**
	 * stop all button animations
	 */
	private void stopButtonAnimations() {
		if (topButtonIds != null) {
			for (int i = 0; i < topButtonIds.size(); i++) {
				View v = findView(topButtonIds.get(i));
				stopPulse(v);
			}
		}
	}

	/**
	 * stop button animation of given view
	 * @param v
	 */
	private void stopPulse(View v) {
		// Disabled buttons never start a pulse, so they are skipped.
		if (v == null || !v.isEnabled()) {
			return;
		}

		ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
		iv.clearAnimation();
		Object obj = iv.getTag();
		if (obj != null) {
			((ScalePulseAnimator) obj).release();
			iv.setTag(null);
		}
	}

	/**
	 * update top menu buttons with each count
	 */
	private void updateTopMenuCounts() {
		if (topButtonIds != null) {
			for (int i = 0; i < topButtonIds.size(); i++) {
				View v = findView(topButtonIds.get(i));
				updateCountBadge(v);
			}
		}
	}

	/**
	 * update button's count area with proper values
	 * @param v
	 */
	private void updateCountBadge(View v) {
		// A disabled button has no function-code tag, so it is left alone before the tag is looked
		// up.
		if (!v.isEnabled()) {
			return;
		}

		MenuType menu = MenuType.fromCode((String) v.getTag());
		TextView tv = (TextView) v.findViewById(R.id.tv_count);

		int count = menu.getUnreadCount();
		ImageView icon = (ImageView) v.findViewById(R.id.iv_icon);

		if (count > 0) {
			if (!v.isSelected()) {
				v.setSelected(true);
			}

			// The badge text is "99+" above 99, zero-padded below 10, and plain otherwise: 5 shows
			// "05", 42 shows "42" and 150 shows "99+".
			if (count > 99) {
				tv.setText("99+");
			} else {
				if (count < 10) {
					tv.setText(String.format("%02d", count));
				} else {
					tv.setText(String.valueOf(count));
				}
			}
			tv.setVisibility(View.VISIBLE);

			Object obj = icon.getTag();
			// An animator already in the icon tag means a pulse is running, so no second one is
			// started.
			if (obj != null) {
				return;
			}

			ScalePulseAnimator animator = new ScalePulseAnimator(icon, 750, 0.9f, 1.1f);
			animator.start();
			// The animator is kept in the icon's tag so that stopPulse and the zero-count branch
			// can find and release it.
			icon.setTag(animator);
		} else {
			// A zero count clears the selection, hides the badge and releases any running pulse.
			v.setSelected(false);

			tv.setText("");
			tv.setVisibility(View.INVISIBLE);

			icon.clearAnimation();
			Object obj = icon.getTag();

			if (obj != null) {
				((ScalePulseAnimator) obj).release();
				icon.setTag(null);
			}
		}
	}

	private void requestMt2Open() {
		PreferenceStore store = PreferenceStore.getInstance(getActivity());
		// deviceId stays empty if the saved info isn't valid JSON or has no deviceId. The request
		// is still sent.
		String deviceId = "";
		try {
			JSONObject jsonObject = new JSONObject(store.getDefaultMt2Info());
			deviceId = jsonObject.getString("deviceId");
		} catch (Exception e) {
			e.printStackTrace();
		}

		BaseRequest request = new DeviceRequest(nextSContext, deviceId);
		sendRequest(false, request);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// A P141 response reaching this handler is a failed door open; success is
		// handled in onRequestSuccess below.
		if ("P141".equals(request.getPid())) {
			Toast.makeText(getActivity(), R.string.open_door_fail, Toast.LENGTH_LONG).show();
		} else {
			// Errors other than the door-open request use the base class's shared handling.
			super.handleResponseWithFragment(request, response, this);
		}
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		if("P014".equals(request.getPid())) {
			// After the P014 count response, the top badges, the bottom pages, and the notice and
			// timeline badges are redrawn. The pager rebuilds because its adapter returns
			// POSITION_NONE.
			updateTopMenuCounts();
			bottomPager.getAdapter().notifyDataSetChanged();
			noticeButton.setNoticeCount(MenuType.getTotalUnread());

			NoticeButtonView timeline = (NoticeButtonView) findView(R.id.main_timeline);
			timeline.setNoticeCount(MenuType.getTotalAlarm());

		}else if("P141".equals(request.getPid())) {

			AudioManager mAudioManager = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);

			final float streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

			// A SoundPool with one stream loads the sound asynchronously. Playback waits for the
			// load-complete callback, because playing before the sample loads would produce no
			// sound.
			SoundPool sPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			final int soundId = sPool.load(getActivity(), R.raw.door_opening, 1);
			sPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					// The sound plays at 0.1 volume on both channels, priority 0, no loop and
					// normal rate.
					soundPool.play(soundId, 0.1f, 0.1f, 0, 0, 1.0f);
				}
			});

			Toast.makeText(getActivity(), R.string.open_door_success, Toast.LENGTH_LONG).show();
		}else if("P316".equals(request.getPid())) {

			ClientInfoResponse clientInfoResponse = (ClientInfoResponse)response;
			List<ClientInfoList> clientInfoList = clientInfoResponse.getClientInfoList();
			// Each received client entry is put into the shared ClientInfoCache. A null or empty
			// list leaves the cache as it is.
			if(clientInfoList != null  && !clientInfoList.isEmpty()) {
				ClientInfoCache database = ClientInfoCache.getInstance();
				for (ClientInfoList item : clientInfoList) {
					database.put(item);
				}
			}
		}

	}

	private View.OnClickListener menuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the function code that setupTopMenu set. After launching, the menu's
			// unread count is reset to 0.
			String menuCode = (String) v.getTag();
			MenuType menuType = MenuType.fromCode(menuCode);
			if (menuType != null) {
				menuType.launch(getActivity(), null);
				if (menuType.getUnreadCount() > 0) {
					menuType.setUnreadCount(0);
				}
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Messages carry a top-button view id as their what value, and all seven id cases fall
			// through to one body.
			switch (msg.what) {
				case R.id.btn_left_top:

				case R.id.btn_right_top:

				case R.id.btn_center_center:

				case R.id.btn_right_center:

				case R.id.btn_left_bottom:

				case R.id.btn_center_bottom:

				case R.id.btn_right_bottom:
					View v = findView(msg.what);
					AppLog.debug(LOG_TAG, v.getVisibility() + " >>>>>>>> " + v.getTag());
					// Only a button still invisible fades in. One that is already visible just has
					// its animation cleared.
					if (v.getVisibility() == View.INVISIBLE) {
						v.startAnimation(fadeInAnimation);
						v.setVisibility(View.VISIBLE);
					} else {
						v.setAnimation(null);
					}
					break;
				case 0:
					((View) msg.obj).setActivated(true);
					break;
			}
		}
	};


	/**
	 * 홈 화면 하단파트 ViewPage Adapter
	 *
	 */
	class MainBottomPagerAdapter extends PagerAdapter implements View.OnClickListener {

		/**
 		 * 페이지 수
		 */
		private int pageCount;

		/**
		 * Item 목록
		 */
		private List<MenuType> menuItems;

		/**
		 * Context
		 */
		private Context context;

		/**
		 * Pager 한 화면에 보여지는 Item 숫자
		 */
		private int itemsPerPage;

		/**
		 * 생성자
		 * @param context
		 * @param itemPerPage
		 * @param menuItems
		 */
		public MainBottomPagerAdapter(Context context, int itemPerPage, List<MenuType> menuItems) {
			this.menuItems = menuItems;
			this.context = context;
			this.itemsPerPage = itemPerPage;
			if (menuItems != null) {
				int remainItems = menuItems.size() % itemPerPage;
				if (remainItems > 0) {
					for (int i = 0; i < itemPerPage - remainItems; i++) {
						menuItems.add(null);
					}
				}
				this.pageCount = (menuItems.size() / itemPerPage) + (menuItems.size() % itemPerPage > 0 ? 1 : 0);
			} else {
				this.pageCount = 0;
			}
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, which
			// redraws badges and downloaded custom images.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object pageObj) {
			return arg0 == pageObj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			LinearLayout layout = new LinearLayout(getActivity());
			layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			layout.setOrientation(LinearLayout.HORIZONTAL);

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
			// Page p shows the slice from p*4 to p*4+4, so page 1 shows items 4 to 7.
			int from = position * itemsPerPage;
			int to = Math.min(menuItems.size(), from + itemsPerPage);
			for (int i = from; i < to; i++) {
				MenuType menuType = menuItems.get(i);

				View bottomButton = View.inflate(getActivity(), R.layout.view_main_bottom, null);

				// A null padding slot still inflates a blank button, so weight 1 keeps every slot
				// the same width.
				if (menuType == null) {
					// 빈 List 일때 - 페이지내 item수량 맞추기위해 사용
					bottomButton.setOnClickListener(null);
				} else {
					ImageView iv = (ImageView) bottomButton.findViewById(R.id.iv_main_bottom_image);
					TextView tv = (TextView) bottomButton.findViewById(R.id.tv_main_bottom_text);

					if (MenuType.EMPTY.equals(menuType)) {
						// 빈 메뉴타입 일때 -> 커스텀버튼 화면
						int btnIndex = i - customButtonStartIndex;

						MenuItem menuItem = menuType.getItem(btnIndex);

						// The custom index is stored under a view-id key, so onClick can pass it
						// to launchAt.
						bottomButton.setTag(R.id.iv_main_bottom_image, btnIndex);

						CustomBtnData customBtnData = ((CustomMenuItem) menuItem).getData();
						iv.setImageDrawable(customBtnData.getButtonSelectorDrawable(getResources()));
						tv.setText(customBtnData.getBtnNm());

					} else {

						MenuItem menuItem = menuType.getPrimaryItem();
						iv.setImageResource(menuItem.getBottomWhiteRes());
						tv.setText(menuItem.getTitleRes());

						if (menuType.getUnreadCount() > 0) {
							// A menu with unread items is selected and gets a pulse, with its
							// animator kept in the icon tag as on the top buttons.
							bottomButton.setSelected(true);


							if (iv.getTag() != null) {
								continue;
							}

							ScalePulseAnimator animator = new ScalePulseAnimator(iv, 750, 0.85f, 1.0f);
							animator.start();
							iv.setTag(animator);
						} else {
							bottomButton.setSelected(false);
							Object obj = iv.getTag();

							if (obj != null) {
								((ScalePulseAnimator) obj).release();
								iv.setTag(null);
							}
						}
					}

					bottomButton.setOnClickListener(this);
					// The MenuType tag tells onClick which menu to launch, including EMPTY for
					// custom buttons.
					bottomButton.setTag(menuType);
				}

				layout.addView(bottomButton, lp);
			}

			// Each page layout is added at index 0 of the container and returned as the page key
			// for isViewFromObject.
			container.addView(layout, 0);

			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object pageObj) {
			((ViewGroup) pageObj).removeAllViews();
			container.removeView((View) pageObj);
		}

		@Override
		public void onClick(View v) {
			MenuType menuType = (MenuType) v.getTag();
			// A custom button launches its item at the stored index. Other menus launch and then
			// reset their unread count to 0.
			if (MenuType.EMPTY.equals(menuType)) {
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

	private void noOp(){

	}

}
