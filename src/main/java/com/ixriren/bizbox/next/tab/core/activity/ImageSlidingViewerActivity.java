/*
 * Shows a swipeable, full-screen gallery of attached images and lets the user save, forward, share
 * or sketch on the one in front. onCreate reads the image list and button flags from the launching
 * Intent and builds an ImagePagerAdapter. For each page, instantiateItem either decodes a cached
 * file with loadImage or fetches it first with downloadAndShow. Both paths report through
 * updateLoadState, which tracks running tasks so that onBackPressed can cancel them.
 * setPrimaryItem records the front page's cache path and name, and onClick and onActivityResult
 * act on that file, while onDestroy deletes the viewed cache files when saving was not allowed.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.photoviewlibrary.PhotoView;
import com.ixriren.android.photoviewlibrary.PhotoViewAttacher;
import com.ixriren.android.photoviewlibrary.SwipeDismissController;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.AttachFileLoadActivity;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.core.image.ThumbnailLoader;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSlidingViewerActivity extends BaseContentActivity implements View.OnClickListener {

	private		final String	logTag						= ImageSlidingViewerActivity.class.getSimpleName();

	/**
	 * Load states passed to updateLoadState: 1 marks start, 2 success, 3 error and 4 cancel, going
	 * by the checks there; MODE_ONE is also passed to isViewerEnabled.
	 */
	private 	final int MODE_ONE = 1;
	private 	final int MODE_TWO = 2;
	private 	final int MODE_THREE = 3;
	private 	final int MODE_FOUR = 4;

	private static final int REQUEST_CODE_SAVE_PICK = 1;										// 그림판 호출
	private static final int REQUEST_CODE_CHAT_PICK = 2;										// 조직도에서 전달받기
	private static final int REQUEST_CODE_CHAT_ROOM = 3;										// 메신저에서 전달받기

	/**
	 * 현재 보고 있는 이미지파일의 pathSeq
	 */
	public static final String EXTRA_IMAGE_PATHSEQ = "extra_image_pathseq";
	/**
	 * Intent extra holding a JSON array of AttFileInfo; EXTRA_INIT_POSITION is the zero-based page
	 * to open first.
	 */
	public static final String EXTRA_IMAGE_LIST = "extra_image_list";
	public static final String EXTRA_INIT_POSITION = "extra_init_position";

	/**
	 * 이미지보기에서 버튼보이기 유무 설정
	 */
	public static final String EXTRA_BTN_CAPTURE_VISIBLE = "extra_btn_capture_visible";
	public static final String EXTRA_BTN_SAVE_VISIBLE = "extra_btn_save_visible";
	public static final String EXTRA_BTN_SHARE_VISIBLE = "extra_btn_share_visible";

	private TextView 									titleView, pageCountView;
	private CustomViewPager        						viewPager;

	private ImageSlidingViewerActivity.ImagePagerAdapter 						adapter;

	/**
	 * Images parsed from EXTRA_IMAGE_LIST, minus null entries and entries flagged by isFileDelYn;
	 * stays null when the extra is missing, empty or fails to parse.
	 */
	private ArrayList<AttFileInfo> 						imageList;
	private int                    						initPosition;
	private String 			                    		imagePathSeq;
	/**
	 * Copy of imagePathSeq that the adapter passes to AttFileInfo.getFilePath when an item has no
	 * path of its own.
	 */
	private String           		 					pathSeqKey;

	/**
	 * Shared by every page's PhotoView, so a drag on any page can dismiss the whole activity.
	 */
	private SwipeDismissController									 			swipeDismissController;

	// 그림판에 전달할 호출 상태
	private NoteSketchActivity.SketchFromState							fromState;

	private File												cacheDir;					// 캐쉬 폴더 경로

	// 이미지 로딩 Thread 취소용
	private	ArrayList<AsyncTask> 								runningTasks = new ArrayList<AsyncTask>();	// 실행 작업 목록

	private int screenWidth = 0;
	private int screenHeight = 0;

	/**
	 * Cache paths of every page that has been primary, without duplicates; onDestroy deletes them
	 * only when saveDisabled is true.
	 */
	private ArrayList<String> 							tempFilePaths = new ArrayList<String>();	// 임시파일 경로들
	/**
	 * Cache path of the front page, taken from its PhotoView tag in setPrimaryItem; the buttons do
	 * nothing until this names an existing file.
	 */
	private String 										currentFilePath;
	private String 										currentFileName;

	/**
	 * 이미지 보기에서 얻은 저장 비활성 여부
	 */
	private boolean 									saveDisabled 					= false;
	/**
	 * Set when any item of the send menu is tapped.
	 */
	private boolean 									optionSelected					= false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// When the session check fails, the method returns before setContentView, so no views,
		// adapter or listeners are set up.
		super.onCreate(savedInstanceState);

		/*
		 * 세션 정보 확인에 실패하면 더 이상 진행하지 않는다.
		 */
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}

		setContentView(R.layout.activity_image_sliding_viewer);

		titleView = (TextView) findViewById(R.id.tv_title);
		pageCountView = (TextView) findViewById(R.id.tv_page_count);
		titleView.setSelected(true);

		// Screen size in pixels, captured once at creation.
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// 캐쉬 폴더를 다운로드 먼저 해 놓고 같은 것이면 보여 주는 식.
		cacheDir = BizboxNextApplication.getExternalCachePath(this, 14);

		Intent intent = getIntent();

		boolean optionCaptureVisible = true;
		boolean optionSaveVisible = true;
		boolean optionShareVisible = true;

		if (intent != null) {

			// 이미지 path list
			try {
				String jsonImageList = intent.getStringExtra(EXTRA_IMAGE_LIST);
				// A parse failure is caught below and leaves imageList null rather than ending
				// onCreate.
				ArrayList<AttFileInfo> images = JsonUtils.fromJson(jsonImageList, new TypeReference<ArrayList<AttFileInfo>>() {});
				if (images != null && !images.isEmpty()) {
					imageList = new ArrayList<>();

					for (AttFileInfo image : images) {
						// Deleted or null entries are dropped here, so page positions count only
						// the remaining images.
						if (image != null && !image.isFileDelYn()) {
							imageList.add(image);
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			// 초기 위치
			initPosition = intent.getIntExtra(EXTRA_INIT_POSITION, 0);

			// pathSeq
			imagePathSeq = intent.getStringExtra(EXTRA_IMAGE_PATHSEQ);
			pathSeqKey = imagePathSeq;

			if (intent.hasExtra("extra_from_state")) {
				fromState = (NoteSketchActivity.SketchFromState) intent.getSerializableExtra("extra_from_state");
			}

			// Each button flag defaults to true and is overridden only when its extra is present.
			if (intent.hasExtra(EXTRA_BTN_CAPTURE_VISIBLE)) {
				optionCaptureVisible = intent.getBooleanExtra(EXTRA_BTN_CAPTURE_VISIBLE, true);
			}
			if (intent.hasExtra(EXTRA_BTN_SAVE_VISIBLE)) {
				optionSaveVisible = intent.getBooleanExtra(EXTRA_BTN_SAVE_VISIBLE, true);
			}
			if (intent.hasExtra(EXTRA_BTN_SHARE_VISIBLE)) {
				optionShareVisible = intent.getBooleanExtra(EXTRA_BTN_SHARE_VISIBLE, true);
			}
		}

		viewPager = (CustomViewPager) findViewById(R.id.view_pager);
		// The adapter keeps this same list object, so getCount and positions follow the filtered
		// list.
		adapter = new ImageSlidingViewerActivity.ImagePagerAdapter(imageList);
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(pageChangeListener);

		/*
		 * 처음 위치가 0이면 setCurrentItem()으로 pageChangeListener가 호출되지 않으므로 직접 호출.
		 */
		if (viewPager.getCurrentItem() == 0 && initPosition == 0){
			// ViewPager fires onPageSelected only when the page changes, so starting on page 0
			// needs a manual call to fill in the title and the "1/n" counter.
			pageChangeListener.onPageSelected(0);
		}

		viewPager.setCurrentItem(initPosition);

		// 사용자 상단에 Option Menu 부분
		View topMenu = findViewById(R.id.layout_top_menu);

		topMenu.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageSlidingViewerActivity.this.finish();
			}
		});
		View captrueBtn = topMenu.findViewById(R.id.iv_capture);

		// 하단 메뉴
		View bottomMenu = findViewById(R.id.layout_bottom_menu);

		// When isViewerEnabled is false, capture is hidden with INVISIBLE, which keeps its layout
		// space, while save and send are removed with GONE. No click listeners are attached, and
		// saveDisabled makes onDestroy delete viewed cache files.
		if (!((BizboxNextApplication) getApplicationContext()).isViewerEnabled(this, imagePathSeq, MODE_ONE, false)) {
			AppLog.debug(logTag, "\uacf5\ud1b5\uc635\uc158 '\ubc14\ub85c\ubcf4\uae30'On. '\uc800\uc7a5\ud6c4\uc5f4\uae30'Off. ");

			captrueBtn.setVisibility(View.INVISIBLE);

			View btnSave = bottomMenu.findViewById(R.id.btn_save);
			View btnSend = bottomMenu.findViewById(R.id.btn_send);

			btnSave.setVisibility(View.GONE);
			btnSend.setVisibility(View.GONE);

			saveDisabled = true;
		} else {
			saveDisabled = false;

			AppLog.debug(logTag, "\uacf5\ud1b5\uc635\uc158 '\ubc14\ub85c\ubcf4\uae30'On \ub610\ub294 Off. '\uc800\uc7a5\ud6c4\uc5f4\uae30'On. ");

			// In the enabled branch, a listener is attached only to buttons that are shown, so
			// hidden buttons never reach onClick.
			captrueBtn.setVisibility(optionCaptureVisible ? View.VISIBLE : View.GONE);
			if (optionCaptureVisible) {
				captrueBtn.setOnClickListener(this);
			}

			View btnSave = bottomMenu.findViewById(R.id.btn_save);
			View btnSend = bottomMenu.findViewById(R.id.btn_send);

			btnSave.setVisibility(optionSaveVisible ? View.VISIBLE : View.GONE);
			if (optionSaveVisible) {
				btnSave.setOnClickListener(this);
			}

			btnSend.setVisibility(optionShareVisible ? View.VISIBLE : View.GONE);
			if (optionShareVisible) {
				btnSend.setOnClickListener(this);
			}
		}

		swipeDismissController = new SwipeDismissController(findViewById(R.id.view_pager), new SwipeDismissController.OnDismissListener() {
			@Override
			public void onDismiss() {
				ImageSlidingViewerActivity.this.finish();
			}
		}, new SwipeDismissController.OnSwipeListener() {

			@Override
			public void onSwipe(float f, int percentage) {
				// Fades the background and both menus as the drag grows: t = 1 - |f| / (4 *
				// percentage). For example, percentage 100 and f 200 give 1 - 200/400 = 0.5.
				float t = 1f - 1f / percentage / 4f * Math.abs(f);
				findViewById(R.id.backgroundView).setAlpha(t);
				findViewById(R.id.layout_top_menu).setAlpha(t);
				findViewById(R.id.layout_bottom_menu).setAlpha(t);
			}
		});
	}

	@Override
	public void onClick(View view) {

		// Every action needs the cached file of the front page; until its download finishes, taps
		// are ignored.
		if (currentFilePath == null || currentFilePath.length() == 0) {
			return;
		}

		File f = new File(currentFilePath);

		if (!f.isFile()) {
			return;
		}

		switch (view.getId()) {
			case R.id.btn_save: {

				// 저장 - 어플 내부 또는 Download 폴더
				final COptionMenu optionMenu = new COptionMenu(this);
				// Item ids 100 and 101 are matched by view id in the listener below; 100 copies
				// into the app's cache path 12 and 101 into the public Downloads folder, both
				// under the image's display name.
				optionMenu.addItem(100, getString(R.string.btn_save_app_downlad));

				optionMenu.addItem(101, getString(R.string.btn_save_image));

				optionMenu.show();
				optionMenu.setOnItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						File targetFile = null;

						switch (view.getId()) {
							case 100: {
								// 어플 내부에 저장.

								targetFile = new File(BizboxNextApplication.getExternalCachePath(ImageSlidingViewerActivity.this, 12), currentFileName);

								break;
							}

							case 101: {
								// 디바이스 내 Download 폴더에 저장.

								targetFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), currentFileName);

								break;
							}
						}
						// A tap whose id matches neither case leaves targetFile null and saves
						// nothing.
						if (targetFile != null) {
							saveFile(f, targetFile);
						}
					}
				});

				break;
			}

			case R.id.btn_send: {
				final COptionMenu attachactionMenu = new COptionMenu(this);

				// Message (200) and the two messenger entries (201, 202) appear only when the
				// matching server options are on; sharing to other apps (203) is always listed.
				if (((BizboxNextApplication) getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
					attachactionMenu.addItem(200, getString(R.string.menu_msg));
				}

				if (((BizboxNextApplication) getApplicationContext()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)) {
					attachactionMenu.addItem(201, getString(R.string.chatting_org));
					attachactionMenu.addItem(202, getString(R.string.chatting_talk));
				}
				attachactionMenu.addItem(203, getString(R.string.other_app_share));

				attachactionMenu.show();

				attachactionMenu.setOnItemClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						optionSelected = true;

						switch (view.getId()) {
							case 200: {
								Intent writeAction = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
								writeAction.putExtra("data", "");

								// 파일정보
								try {
									ArrayList<AttFileInfo> datas2 = new ArrayList<AttFileInfo>();
									// copyToFileName gives the cache file, whose name is a hash,
									// its display name before it is attached, so the recipient
									// sees the real file name.
									datas2.add(new AttFileInfo(AttachFileLoadActivity.copyToFileName(f, currentFileName)));
									String dataJson2 = JsonUtils.toJson(datas2);
									writeAction.putExtra("data2", dataJson2);

								} catch (Exception e) {
									e.printStackTrace();
								}

								startActivity(writeAction);

								break;
							}
							case 201: {
								// 조직원 선택
								Intent chatIntent = IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZATION_SELECT);
								// The chosen members come back in onActivityResult under
								// REQUEST_CODE_CHAT_PICK, where the current file is forwarded.
								startActivityForResult(chatIntent, REQUEST_CODE_CHAT_PICK);
								break;
							}

							case 202: {
								// 메신저 선택
								Intent msgIntent = new Intent(IntentActions.ACTION_CHATTING_ROOM_LIST);
								// Picking a room returns to onActivityResult under
								// REQUEST_CODE_CHAT_ROOM.
								msgIntent.putExtra("extra_is_edit", true);		// 편집모드
								msgIntent.putExtra("extra_outside_call", true);
								startActivityForResult(msgIntent, REQUEST_CODE_CHAT_ROOM);
								break;
							}

							case 203:// 다른어플로 공유하기.
							{
								Intent shareIntent = IntentActions.createShareIntent(AttachFileLoadActivity.copyToFileName(f, currentFileName));
								startActivity(Intent.createChooser(shareIntent, getString(R.string.btn_share)));
								break;
							}

						}
					}
				});

				break;
			}

			case R.id.iv_capture: {
				// 현재 이미지를 그림판으로 전달

				if (adapter.getPrimaryView() == null)
					return;

				// Sends the rendered PhotoView of the front page to the sketch screen, with the
				// app cache path 12 as output and a white background drawable; the result arrives
				// under REQUEST_CODE_SAVE_PICK.
				Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);

				// 그림판 저장경로
				intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(ImageSlidingViewerActivity.this, 12).getAbsolutePath());

				// 그림판 종료시 돌아올 메뉴 세팅.
				if (fromState != null) {
					// The caller's fromState is passed through unchanged; without one, the sketch
					// screen gets COMMON_SAVE_CONFIRM.
					intent.putExtra("extra_from_state", fromState);
				} else {
					intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
				}

				// 그림판 스케일 타입
				intent.putExtra("note_set_scale_type", 0);

				captureViewAndStart(adapter.getPrimaryView().findViewById(R.id.img_show_photo), intent,
						REQUEST_CODE_SAVE_PICK, new ColorDrawable(Color.WHITE));

				break;
			}
		}
	}

	private void saveFile(final File srcFile, final File destFile) {
		if (srcFile == null || !srcFile.isFile()) {
			return;
		}

		if (destFile == null) {
			return;
		}

		// An existing target triggers an overwrite confirmation, and nothing is copied unless the
		// user confirms; a new target is copied at once.
		if (destFile.isFile()) {
			DialogHelper.showConfirmDialog(this, null,
					getString(R.string.message_download_same_file_over_write),
					getString(R.string.ok), null, -1, -1, new ActionCallback() {

						@Override
						public void onPositive() {
							copyFile(srcFile, destFile);

							if (destFile.exists()) {
								Uri uri = Uri.fromFile(destFile);
								// Asks the media scanner to index the file so it shows up in
								// gallery apps.
								sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
							}
						}

						@Override
						public void onNegative() {
						}
					});
		} else {
			copyFile(srcFile, destFile);
		}
	}

	private void copyFile(File srcFile, File destFile) {
		if (srcFile == null || !srcFile.isFile()) {
			return;
		}

		if (destFile == null) {
			return;
		}

		// Reports success or failure with a toast; the media scan is requested only after a
		// successful copy.
		if (FileUtil.copyFile(srcFile, destFile.getAbsolutePath())) {
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();

			if (destFile.exists()) {
				Uri uri = Uri.fromFile(destFile);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			}
		} else {
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {

			// Guards against positions past the end, such as an initial position larger than the
			// filtered list.
			if (adapter.getCount() <= position) {
				return;
			}

			AttFileInfo item = adapter.getItem(position);

			titleView.setText(item.getFullFileName());

			// Shows a one-based counter: position 2 in a list of 7 reads "3/7".
			pageCountView.setText((position + 1) + "/" + adapter.getCount());

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void deleteTempFile(String path) {

		if (path == null || path.length() == 0) {
			return;
		}

		File f = new File(path);

		if (!f.isFile()) {
			return;
		}

		// If immediate deletion fails, the file is queued for deletion when the VM exits.
		if (!f.delete()) {
			f.deleteOnExit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 저장이 허용되지 않은 경우 본 임시파일들을 지운다.
		if (saveDisabled) {
			if (tempFilePaths != null && !tempFilePaths.isEmpty()) {
				for (String path : tempFilePaths) {
					deleteTempFile(path);
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SAVE_PICK) {

			// A sketch result needs no further handling here; the method just returns in either
			// case.
			if (RESULT_OK == resultCode && data == null)
			//ok인데 데이터가 없음
			{
				return;
			}

			}else if(REQUEST_CODE_CHAT_PICK == requestCode && resultCode == RESULT_OK)
			{
				if(data == null)
				{
					return;
				}

				ArrayList recipientInfoList = data.getParcelableArrayListExtra("select_recipient_info");
				// The picked recipients are turned into a list of member ids; with none, nothing
				// is forwarded.
				List idList = ChattingMainActivity.selectChattingMembers(this, sContext, recipientInfoList, false);
				if (idList == null || idList.isEmpty()) { return; }

				ArrayList<File> sendFiles = new ArrayList<File>();
				// The front page's cache file is copied under its display name before it is
				// forwarded, as in the share menu.
				sendFiles.add(AttachFileLoadActivity.copyToFileName(new File(currentFilePath), currentFileName));

				ForwordSendChattingMessageInfo forwardInfo = new ForwordSendChattingMessageInfo(idList);
				forwardInfo.addSendChattingLocalFile(sendFiles);

				Intent nextIntent = IntentActions.createForwardIntent(this, forwardInfo, true);

				if (null != nextIntent) {
					startActivity(nextIntent);
				}

			}else if(REQUEST_CODE_CHAT_ROOM == requestCode && resultCode == RESULT_OK)
			{
				//메신저에서 (특정 채팅방 선택)

				if(data == null)
				{
					return;
				}

				ChattingRoomInfo chatRoomInfo = data.getParcelableExtra("extra_selected_chat_room_info");	// 선택한 채팅방 정보.
				// Without a selected room nothing is sent.
				if (chatRoomInfo == null) { return; }

				ArrayList<File> sendFiles = new ArrayList<File>();
				sendFiles.add(AttachFileLoadActivity.copyToFileName(new File(currentFilePath), currentFileName));

				ForwordSendChattingMessageInfo forwardInfo = new ForwordSendChattingMessageInfo(chatRoomInfo);
				forwardInfo.addSendChattingLocalFile(sendFiles);

				Intent nextIntent = IntentActions.createForwardIntent(this, forwardInfo, true);

				if (null != nextIntent) {
					startActivity(nextIntent);
				}

			}
	}

	/**
	 * 로컬 이미지 파일을 백그라운드에서 읽어 페이지 뷰에 표시한다.
	 */
	private void loadImage(final View view, final String fullFileName, final String filePath) {

		final ThumbnailLoader loader = new ThumbnailLoader(this);
		loader.setListener(new ThumbnailLoader.ThumbnailListener() {

			@Override
			public void onStart() {
				// Start registers the loader for cancellation and shows the spinner; success
				// unregisters it and hides the spinner before setting the image.
				updateLoadState(loader, MODE_ONE, filePath, view);
			}

			@Override
			public void onSuccess(Object bitmap) {
				updateLoadState(loader, MODE_TWO, filePath, view);

				PhotoView imageView = (PhotoView) view.findViewById(R.id.img_show_photo);
				// The loader may return a Drawable or a Bitmap, so both are handled; any other
				// type leaves the view empty.
				if (bitmap instanceof Drawable) {
					imageView.setImageDrawable((Drawable) bitmap);

				}else if(bitmap instanceof Bitmap)
				{
					imageView.setImageBitmap((Bitmap)bitmap);
				}

			}

			@Override
			public void onError(Exception e) {
				// Error and cancel callbacks are moved to the UI thread because updateLoadState
				// touches views; with MODE_THREE or MODE_FOUR it also deletes the file at
				// filePath, so a cache file that fails to decode is fetched again the next time
				// the page is built.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateLoadState(loader, MODE_THREE, filePath, view);
					}
				});
			}

			@Override
			public void onCancel() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						updateLoadState(loader, MODE_FOUR, filePath, view);
					}
				});

			}

		});

		// On HONEYCOMB and later, the thread pool lets several pages decode at once instead of
		// queuing on AsyncTask's serial executor.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { filePath, fullFileName });
		} else {
			loader.execute(new String[] { filePath, fullFileName });
		}
	}

	/**
	 * Adds the task to runningTasks on start and removes it on any other state, so onBackPressed
	 * cancels only tasks still in flight. For error (3) and cancel (4), the partial file is
	 * removed as well.
	 */
	private void updateLoadState(AsyncTask task, int state, String filePath, View view) {
		if (state == MODE_ONE) {
			synchronized (this) {
				runningTasks.add(task);
			}
			view.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
		} else {
			synchronized (this) {
				runningTasks.remove(task);
			}
			view.findViewById(R.id.view_progress).setVisibility(View.GONE);
			if (state == MODE_THREE || state == MODE_FOUR) {	// 3(에러), 4(캔슬) 일 경우
				File file = new File(filePath);
				if (file.exists()) {
					file.delete();	// 다운로드가 완료되지 않은 파일은 지운다.
				}
			}
		}
	}

	private void downloadAndShow(final View view, final String fullFileName, final String urlPath, final String saveName) {
		// The download is written into cacheDir under the same hashed name that instantiateItem
		// checks, so a finished download becomes a cache hit next time.
		final String localPath = cacheDir.getAbsolutePath() + "/" + saveName;
		final FileRequestTask requestTask = new FileRequestTask();
		// The session key is sent as a cookie so the file request runs in the logged-in session.
		requestTask.setCookie(LoginConstants.getSessionKey());
		requestTask.setListener(new ConnectionListener() {
			@Override
			public void onStarted(Object helper) {
			}

			@Override
			public void onSizeKnown(Object helper, long totalSize) {
				// The task is registered for cancellation only once the size is known; before
				// that, onBackPressed cannot cancel it.
				updateLoadState(requestTask, MODE_ONE, localPath, view);
			}

			@Override
			public void onProgress(Object helper, long totalSize, long downloadedSize, int progressRatio) {
			}

			@Override
			public void onComplete(Object helper, long totalSize, File file) {
				updateLoadState(requestTask, MODE_TWO, localPath, view);
				if (!isFinishing() && file != null) {
					// Once downloaded, the file goes through the same loadImage path as a cached
					// file, unless the activity is closing.
					loadImage(view, fullFileName, file.getAbsolutePath());
				}
			}

			@Override
			public void onError(Object helper, Exception ex) {
				ex.printStackTrace();
				// Errors while finishing are only printed, with no cleanup or toast.
				if (!isFinishing()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateLoadState(requestTask, MODE_THREE, localPath, view);
							Toast.makeText(getApplicationContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
						}
					});
				}
			}

			@Override
			public void onCancelled(Object helper) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						updateLoadState(requestTask, MODE_FOUR, localPath, view);
					}
				});
			}
		});
		// The spinner is shown before the request starts, so the page never sits blank while
		// waiting for onSizeKnown.
		view.findViewById(R.id.view_progress).setVisibility(View.VISIBLE);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				requestTask.executeTask(urlPath, cacheDir.getAbsolutePath(), saveName);
			}
		});
		AppLog.log(logTag, "REAL_DOWNLOAD_SAVE_PATH =>>" + localPath);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Cancels every download and decode still registered, then clears the list.
		synchronized (this) {
			if (runningTasks.size() > 0) {
				for (AsyncTask task : runningTasks) {
					task.cancel(true);
				}
				runningTasks.clear();
			}
		}
	}

	class ImagePagerAdapter extends PagerAdapter {

		LayoutInflater inflater;
		ArrayList<AttFileInfo> items;
		private View primaryView;

		ImagePagerAdapter(ArrayList<AttFileInfo> items) {
			this.items = items;
			inflater = getLayoutInflater();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// The page view is inflated without a parent and added to the container by hand, as
			// PagerAdapter requires.
			final AttFileInfo item = items.get(position);

			View view = inflater.inflate(R.layout.view_list_row_image_sliding_show, null);
			view.findViewById(R.id.view_progress).setVisibility(View.GONE);

			PhotoView imageView = (PhotoView) view.findViewById(R.id.img_show_photo);

			imageView.setSwipeDismissController(swipeDismissController);
			imageView.setOnViewTapListener(viewTapListener);

			final String fileName = item.getFullFileName();
			item.getFileSize();
			String filePath = item.getFilePath();
			// Items without a stored path get one from getFilePath with pathSeqKey, and it is
			// stored back so later calls reuse it.
			if (filePath == null) {
				filePath = item.getFilePath(ImageSlidingViewerActivity.this, pathSeqKey);
				item.setFilePath(filePath);
			}

			final String fileSerial = filePath;
			// 캐시 파일명은 파일 경로로부터 만든다.
			String saveName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(fileSerial);
			final File cacheFile = new File(cacheDir, saveName);
			if(cacheFile.isFile()){
				loadImage(view, fileName, cacheFile.getAbsolutePath());
			}else {
				downloadAndShow(view, fileName, fileSerial, saveName);
			}
			// The tag holds the cache path even while the download is running; setPrimaryItem
			// reads it to learn the front page's file.
			imageView.setTag(cacheFile.getAbsolutePath());
			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Page objects are the inflated views themselves, so a view matches its object by
			// equality.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		public AttFileInfo getItem(int position) {
			return items.get(position);
		}

		public View getPrimaryView() {
			return primaryView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {

			// Called repeatedly as the front page settles; each call refreshes the current file
			// path and name used by the buttons and results.
			primaryView = (View) object;

			AttFileInfo item = getItem(position);

			if (primaryView != null) {

				PhotoView imageView = (PhotoView) primaryView.findViewById(R.id.img_show_photo);

				currentFilePath = (String) imageView.getTag();

				currentFileName = item.getFullFileName();

				// Each path is added only once, however often the page comes back to the front.
				if (tempFilePaths != null && !tempFilePaths.contains(currentFilePath)) {
					tempFilePaths.add(currentFilePath);
				}
			}
		}
	}

	PhotoViewAttacher.OnViewTapListener viewTapListener = new PhotoViewAttacher.OnViewTapListener() {

		@Override
		public void onViewTap(View view, float x, float y) {
			// A tap toggles both menus together, taking their state from the top menu.
			if (findViewById(R.id.layout_top_menu).getVisibility() == View.GONE) {
				findViewById(R.id.layout_top_menu).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_bottom_menu).setVisibility(View.VISIBLE);
			} else if (findViewById(R.id.layout_top_menu).getVisibility() == View.VISIBLE) {
				findViewById(R.id.layout_top_menu).setVisibility(View.GONE);
				findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);
			}

		}

	};

}
