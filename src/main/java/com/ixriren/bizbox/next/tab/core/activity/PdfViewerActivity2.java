/*
 * Displays a local PDF, whose path arrives in the launching intent, as a pager of zoomable page
 * images, and lets the user save, send or sketch over it. onCreate reads the extras and opens a
 * PdfRenderer over a read-only file descriptor; only when that succeeds does initView build the
 * pager and the title and bottom menus. The PdfPageAdapter draws each page into a bitmap through
 * the shared renderer, and it keeps a single page open at a time in currentPage. Sending to a
 * person or a chat room takes two steps: a picker is opened first, and onActivityResult then
 * copies the file and starts the chat send. onDestroy releases the page, renderer and descriptor,
 * and it deletes the file when the viewer ran in view-only mode.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.photoviewlibrary.PhotoView;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ConfirmCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.AttachFileLoadActivity;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.view.BasePagerAdapter;
import com.ixriren.bizbox.next.tab.view.VerticalHorizantalViewPager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * PDF화일 보기
 * 
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PdfViewerActivity2 extends BaseContentActivity {

	private final String TAG = PdfViewerActivity2.class.getSimpleName();

	/**
	 * Request codes passed when starting the sketch, recipient picker and chat room list;
	 * onActivityResult matches on them to route each result.
	 */
	private final static int REQUEST_SKETCH = 1;
	private final static int REQUEST_SELECT_RECIPIENT = 2;
	private final static int REQUEST_SELECT_CHAT_ROOM = 3;

	/**
	 * This is the only required extra; onCreate finishes the activity at once when it is absent.
	 */
	public static final String EXTRA_SHOW_PDF_PATH = "extra_show_pdf_path";
	/**
	 * 원본 화일명
	 */
	public static final String EXTRA_ORIGINAL_FILENAME = "extra_original_filename";
	/**
	 * 화일경로 시퀀스
	 */
	public static final String EXTRA_PDF_PATHSEQ = "extra_pdf_pathseq";
	/**
	 * 명함화일은 보내기/저장 기능을 숨기기 위함
	 */
	public static final String EXTRA_PERSONNEL_CARD_ONLY = "extra_personnel_card_only";

	/**
	 * filePath is the PDF that is opened, copied and possibly deleted. fileName is both the title
	 * text and the name given to saved or shared copies, and it falls back to the file's own name
	 * when no original name is passed.
	 */
	private String filePath, fileName;
	/**
	 * Passed to isViewerEnabled in initView to decide whether the viewer runs view-only.
	 */
	private String pathSeq;

	/**
	 * Forwarded to the sketch screen; when no state was passed, COMMON_SAVE_CONFIRM is sent
	 * instead.
	 */
	private NoteSketchActivity.SketchFromState fromState;

	/**
	 * renderer and descriptor are opened together in openRenderer and released together in
	 * closeRenderer. currentPage is the one page the adapter currently holds open.
	 */
	private PdfRenderer renderer;
	private ParcelFileDescriptor descriptor;
	private PdfRenderer.Page currentPage;

	private PdfPageAdapter pagerAdapter;
	private VerticalHorizantalViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// If the session check fails, onCreate returns before the layout is set. onDestroy still
		// runs without harm, because closeRenderer null-checks every resource and viewOnly stays
		// false.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
			return;
		}
		setContentView(R.layout.activity_pdf_viewer);

		// Optional extras are read only when present, so the fields otherwise keep their null or
		// false defaults.
		if (getIntent().hasExtra(EXTRA_PDF_PATHSEQ)) {
			pathSeq = getIntent().getStringExtra(EXTRA_PDF_PATHSEQ);
		}
		if (getIntent().hasExtra("extra_from_state")) {
			fromState = (NoteSketchActivity.SketchFromState) getIntent().getSerializableExtra("extra_from_state");
		}
		if (getIntent().hasExtra(EXTRA_SHOW_PDF_PATH)) {
			filePath = getIntent().getStringExtra(EXTRA_SHOW_PDF_PATH);
		} else {
			finish();
			return;
		}
		if (getIntent().hasExtra(EXTRA_ORIGINAL_FILENAME)) {
			fileName = getIntent().getStringExtra(EXTRA_ORIGINAL_FILENAME);
		}
		if (getIntent().hasExtra(EXTRA_PERSONNEL_CARD_ONLY)) {
			personnelCardOnly = getIntent().getBooleanExtra(EXTRA_PERSONNEL_CARD_ONLY, false);
		}

		File file = new File(filePath);

		// An empty or missing original name falls back to the last segment of the path, e.g.
		// "/x/report.pdf" gives "report.pdf".
		if (!StringUtils.isNotEmpty(fileName)) {
			fileName = file.getName();
		}

		// A null renderer means the file could not be opened as a PDF; the dialog finishes the
		// activity whether it is confirmed or dismissed.
		renderer = openRenderer();
		if (renderer != null) {
			initView();
		} else {
			DialogHelper.showDialog(this, null, getString(R.string.error_fileopen_fail),
					new ConfirmCallback() {

						@Override
						public void onDismiss() {
							finish();
						}

						@Override
						public void onConfirm() {
							finish();
						}
					});
		}
	}

	/**
	 * Sets up a {@link PdfRenderer} and related resources.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private PdfRenderer openRenderer() {
		// Any exception from a missing file or unreadable content is only printed, and null is
		// returned. The descriptor is stored in the field before the renderer is built, so
		// closeRenderer still releases it when construction fails.
		PdfRenderer renderer = null;
		try {
			descriptor = ParcelFileDescriptor.open(new File(filePath), ParcelFileDescriptor.MODE_READ_ONLY);
			renderer = new PdfRenderer(descriptor);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return renderer;
	}

	/**
	 * Closes the {@link PdfRenderer} and related resources.
	 */
	private void closeRenderer() {
		// The order is page, then renderer, then descriptor, because a PdfRenderer cannot be
		// closed while one of its pages is still open.
		if (null != currentPage) {
			currentPage.close();
		}
		if (null != renderer) {
			renderer.close();
		}
		if (null != descriptor) {
			try {
				descriptor.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Clearing the field in finally stops a later call from closing the same
				// descriptor twice, even if close threw.
				descriptor = null;
			}

		}
	}

	/**
	 * Set by initView, and read in onDestroy to decide whether the local file is deleted.
	 */
	private boolean viewOnly = false;
	private boolean personnelCardOnly;

	/**
	 * @Description UI 셋팅
	 */
	private void initView() {
		AppLog.debug(TAG, "initView() ");
		viewPager = (VerticalHorizantalViewPager) findViewById(R.id.view_pager);
		// The adapter shares this renderer, so the page count and every rendered page come from
		// the same open document.
		pagerAdapter = new PdfPageAdapter(renderer);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new VerticalHorizantalViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageSelected(int position) {
				// Pager positions are zero-based and the toast shows them one-based, e.g. position
				// 0 of a 5-page file shows "1/5".
				Toast.makeText(PdfViewerActivity2.this, (position + 1) + "/" + renderer.getPageCount(),
						Toast.LENGTH_SHORT).show();
			}
		});

		// Shown once when the viewer opens, so the user sees the page count for the first page.
		Toast.makeText(PdfViewerActivity2.this, 1 + "/" + renderer.getPageCount(),
				Toast.LENGTH_SHORT).show();

		// 타이틀 영역
		View titleView = findViewById(R.id.layout_top_menu);
		View btnReturn = titleView.findViewById(R.id.iv_back);
		btnReturn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = (TextView) titleView.findViewById(R.id.tv_title);
		tvTitle.setText(fileName);
		View btnOpenSketch = titleView.findViewById(R.id.iv_capture);

		// 하단메뉴 버튼
		View bottomMenuView = findViewById(R.id.layout_bottom_menu);
		// When the viewer option is off, the sketch button is hidden but keeps its space
		// (INVISIBLE), the save/send bar is removed, and viewOnly causes the file to be deleted in
		// onDestroy.
		if (!((BizboxNextApplication) getApplicationContext()).isViewerEnabled(this, pathSeq, 1, false)) {
			AppLog.debug(TAG, "공통옵션 '바로보기'On. '저장후열기'Off. ");
			btnOpenSketch.setVisibility(View.INVISIBLE);
			bottomMenuView.setVisibility(View.GONE);

			viewOnly = true;
		} else {
			viewOnly = false;
			AppLog.debug(TAG, "공통옵션 '바로보기'On. '저장후열기'On. ");
			btnOpenSketch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
					intent.putExtra("note_set_output_path", BizboxNextApplication
							.getExternalCachePath(PdfViewerActivity2.this, 12)
							.getAbsolutePath());
					if (fromState != null) {
						intent.putExtra("extra_from_state", fromState);
					} else {
						intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
					}
					intent.putExtra("note_set_scale_type", 0);
					// The capture is taken from the page view the pager last reported as primary,
					// that is, the page currently on screen.
					startActivityWithCapture(pagerAdapter.getPrimaryView(), intent, REQUEST_SKETCH, null);
				}
			});

			View btnSave = bottomMenuView.findViewById(R.id.btn_save);
			// Save and send share one listener, which branches on the clicked view's id.
			btnSave.setOnClickListener(saveSendClickListener);
			View btnSend = bottomMenuView.findViewById(R.id.btn_send);
			btnSend.setOnClickListener(saveSendClickListener);

		}

		// Applied after the viewer-option branch so that it wins: the sketch button is shown even
		// in view-only mode, and the save/send bar stays hidden.
		if (personnelCardOnly) {
			btnOpenSketch.setVisibility(View.VISIBLE);
			bottomMenuView.setVisibility(View.GONE);
		}

	}

	/**
	 * 로컬에 저장 및 보내기
	 */
	private View.OnClickListener saveSendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Nothing is offered unless the path names an existing regular file.
			if (filePath == null || filePath.length() == 0)
				return;
			final File source = new File(filePath);
			if (!source.isFile())
				return;

			switch (v.getId()) {
			case R.id.btn_save:
				final COptionMenu menu = new COptionMenu(PdfViewerActivity2.this);
				// Item ids 100 and 101 are matched in the item listener below to choose the save
				// folder.
				menu.addItem(100, getString(R.string.btn_save_app_downlad));
				menu.addItem(101, getString(R.string.btn_save_doc));
				menu.show();
				menu.setOnItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						File target;
						switch (v.getId()) {
						// 100 saves into the app's external cache path and 101 into the public
						// Downloads folder, both under fileName. Any other id saves nothing.
						case 100:
							target = new File(BizboxNextApplication.getExternalCachePath(PdfViewerActivity2.this,
									12), fileName);
							break;
						case 101:
							target = new File(Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
							break;
						default:
							target = null;
							break;
						}
						if (target != null) {
							confirmAndSave(source, target);
						}
					}
				});
				break;
			case R.id.btn_send:
				final COptionMenu sendMenu = new COptionMenu(PdfViewerActivity2.this);
				BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
				// Message and messenger items appear only when their options are enabled; sharing
				// to other apps (203) is always offered.
				if (app.isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE))
					sendMenu.addItem(200, getString(R.string.menu_msg));
				if (app.isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)) {
					sendMenu.addItem(201, getString(R.string.chatting_org));
					sendMenu.addItem(202, getString(R.string.chatting_talk));
				}
				sendMenu.addItem(203, getString(R.string.other_app_share));
				sendMenu.show();
				sendMenu.setOnItemClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						actionSelected = true;

						Intent intent;
						switch (v.getId()) {
						case 200:
							intent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
							intent.putExtra("data", "");
							// If the copy or the JSON conversion throws, the message screen still
							// opens, only without the "data2" attachment extra.
							try {
								ArrayList<AttFileInfo> attachedList = new ArrayList<>();
								File file = AttachFileLoadActivity.copyToFileName(source, fileName);
								AttFileInfo attachedFile = new AttFileInfo(file);
								attachedList.add(attachedFile);
								intent.putExtra("data2", JsonUtils.toJson(attachedList));
							} catch (Exception e) {
								e.printStackTrace();
							}
							startActivity(intent);
							break;
						case 201:
							// 201 and 202 send nothing yet; the pickers' results arrive in
							// onActivityResult with REQUEST_SELECT_RECIPIENT or
							// REQUEST_SELECT_CHAT_ROOM.
							intent = IntentFactory.createSelectRecipientIntent(true, IntentActions.ACTION_ORGANIZE_SELECT);
							startActivityForResult(intent, REQUEST_SELECT_RECIPIENT);
							break;
						case 202:
							intent = new Intent(IntentActions.ACTION_CHATTING_ROOM_LIST);
							intent.putExtra("extra_is_edit", true);
							intent.putExtra("extra_outside_call", true);
							startActivityForResult(intent, REQUEST_SELECT_CHAT_ROOM);
							break;
						case 203:
							intent = IntentActions.createShareIntent(AttachFileLoadActivity.copyToFileName(source, fileName));
							startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));
							break;
						}
					}
				});
				break;
			}

		}
	};
	private final String dateFormatPattern = "yyyy_MM_dd_hhmmss";
	private boolean actionSelected = false;

	/**
	 * 저장할것인지 여부 확인 후 목적화일로 저장
	 * 
	 * @param source
	 *            원본화일
	 * @param target
	 *            목적화일
	 */
	private void confirmAndSave(final File source, final File target) {
		// Both files are checked again because this can be reached on its own. An existing target
		// needs the user to agree to overwrite it, and declining leaves both files untouched.
		if (source == null || !source.isFile())
			return;
		if (target == null)
			return;

		if (target.isFile()) {
			DialogHelper.showConfirmDialog(this, null,
					getString(R.string.message_download_same_file_over_write), getString(R.string.ok), null, -1, -1,
					new ActionCallback() {

						@Override
						public void onPositive() {
							saveFile(source, target);
						}

						@Override
						public void onNegative() {

						}
					});
		} else {
			saveFile(source, target);
		}
	}

	/**
	 * 원본화일을 목적화일로 복사.
	 * 
	 * @param source
	 *            원본화일
	 * @param target
	 *            목적화일
	 */
	private void saveFile(final File source, final File target) {
		if (source == null || !source.isFile())
			return;
		if (target == null)
			return;

		// copyFile's boolean result alone decides which toast is shown.
		if (FileUtil.copyFile(source, target.getAbsolutePath())) {
			Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A sketch result needs no further handling, whatever the result code.
		if (requestCode == REQUEST_SKETCH) { // 스케치 열기
			if (Activity.RESULT_OK == resultCode && data == null)
				return;

		} else if (requestCode == REQUEST_SELECT_RECIPIENT) {
			if (resultCode != Activity.RESULT_OK || data == null)
				return;

			// The picked entries are turned into chat members, and an empty or null result ends
			// the send quietly.
			ArrayList list = data.getParcelableArrayListExtra("select_recipient_info");
			ArrayList<EmployeeInfo> selectedList = ChattingMainActivity.selectChattingMembers(this, sContext, list,
					false);
			if (selectedList == null || selectedList.isEmpty()) {
				return;
			}

			ArrayList<File> attachedList = new ArrayList<>();
			// The PDF is copied under its display name, wrapped with the recipients into the
			// forward info, and sent through the chatting intent; if no intent is built, nothing
			// starts.
			File file = AttachFileLoadActivity.copyToFileName(new File(filePath), fileName);
			attachedList.add(file);
			ForwordSendChattingMessageInfo forwardInfo = new ForwordSendChattingMessageInfo(selectedList);
			forwardInfo.addSendChattingLocalFile(attachedList);
			Intent sIntent = IntentActions.createChattingSendIntent(this, forwardInfo, true);
			if (sIntent != null)
				startActivity(sIntent);
		} else if (requestCode == REQUEST_SELECT_CHAT_ROOM) {
			if (resultCode != Activity.RESULT_OK || data == null)
				return;

			// Same flow as the recipient case, except that the copy is forwarded into the chosen
			// room.
			final ChattingRoomInfo cInfo = data.getParcelableExtra("extra_selected_chat_room_info");
			if (cInfo == null)
				return;

			ArrayList<File> attachedList = new ArrayList<>();
			File file = AttachFileLoadActivity.copyToFileName(new File(filePath), fileName);
			attachedList.add(file);
			ForwordSendChattingMessageInfo forwardInfo = new ForwordSendChattingMessageInfo(cInfo);
			forwardInfo.addSendChattingLocalFile(attachedList);
			Intent sIntent = IntentActions.createChattingSendIntent(this, forwardInfo, true);
			if (sIntent != null)
				startActivity(sIntent);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Renderer resources are released before a view-only file is deleted, since the descriptor
		// still refers to that file.
		closeRenderer();

		// storage에 보관 X
		if (viewOnly) {
			deleteLocalFile(filePath);
		}
	}

	/**
	 * 로컬 파일 파일 삭제 (확인 하지 않음)
	 * 
	 * @param filePath
	 *            로컬파일 경로
	 */
	private void deleteLocalFile(final String filePath) {
		if (filePath == null || filePath.length() == 0)
			return;
		File file = new File(filePath);
		if (!file.isFile())
			return;
		// If the file cannot be deleted now, it is queued for deletion when the virtual machine
		// exits.
		if (!file.delete())
			file.deleteOnExit();
	}

	/**
	 * Adapter implementation for a {@link VerticalHorizantalViewPager} to show {@link PdfRenderer.Page}s.
	 */
	class PdfPageAdapter extends BasePagerAdapter {

		/**
		 * {@link PdfRenderer} to render PDF pages as {@link android.graphics.Bitmap}s.
		 */
		private PdfRenderer renderer;

		/**
		 * {@link PhotoView} that shows a rendered PDF page.
		 */
		private View primaryView;

		/**
		 * Draws pages on demand from the given renderer and hands each one to the pager as a
		 * PhotoView.
		 */
		PdfPageAdapter(PdfRenderer renderer) {
			this.renderer = renderer;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public int getCount() {
			return renderer.getPageCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			// Close any the current page, if there is one
			if (null != currentPage) {
				currentPage.close();
			}

			// Open the page
			currentPage = renderer.openPage(position);

			DisplayMetrics dm = getResources().getDisplayMetrics();
			int screenWidth = dm.widthPixels;
			int screenHeitht = dm.heightPixels;

			// Important: the destination bitmap must be ARGB (not RGB).
			float scaleValue = 1;
			// Pages are only ever scaled up: wider-than-tall pages are scaled to the screen width
			// and others to the screen height. For example, a 595×842 page on a screen 1920 pixels
			// high gives scale 1920/842≈2.28 and a bitmap about 1356×1920. A page already larger
			// than that screen dimension keeps scale 1.
			if (currentPage.getWidth() > currentPage.getHeight()) {
				if (currentPage.getWidth() < screenWidth) {
					scaleValue = screenWidth / (float) currentPage.getWidth();
				}
			} else {
				if (currentPage.getHeight() < screenHeitht) {
					scaleValue = screenHeitht / (float) currentPage.getHeight();
				}
			}

			// The casts truncate the scaled sizes toward zero.
			Bitmap bitmap = Bitmap.createBitmap((int) (currentPage.getWidth() * scaleValue),
					(int) (currentPage.getHeight() * scaleValue), Bitmap.Config.ARGB_8888);

			// Here, we render the page onto the Bitmap.
			// To render a portion of the page, use the second and third parameter. Pass nulls to get the default result.
			// Pass either RENDER_MODE_FOR_DISPLAY or RENDER_MODE_FOR_PRINT for the last parameter.
			currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

			PhotoView imageView = new PhotoView(container.getContext());
			imageView.setImageBitmap(bitmap);
			// -1 is MATCH_PARENT, so each page view fills the pager in both directions.
			container.addView(imageView, -1, -1);
			return imageView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			// Records the page view now on screen; the sketch button captures whatever this holds.
			primaryView = (View) object;
		}

		public View getPrimaryView() {
			return primaryView;
		}

		/**
		 * No pager state is saved or restored, so pages are always rebuilt from the renderer.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}
	}
}
