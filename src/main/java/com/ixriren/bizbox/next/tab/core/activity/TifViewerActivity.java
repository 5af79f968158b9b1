/*
 * Shows a multi-page TIFF by converting each TIFF directory (page) into a JPEG beside the source
 * file, then paging through those JPEGs in a swipeable pager of zoomable image views. onCreate
 * reads the intent extras, counts pages with a header-only decode, converts each page and then
 * calls initView, which wires the pager, the page-count toasts and the top and bottom menus. A
 * viewer option decides between two modes: a view-only mode that hides capture and menus and
 * deletes the TIFF in onDestroy, or a mode where capture opens the sketch editor and save/share
 * menus work on the TIFF. Picker and sketch results come back through onActivityResult, and finish
 * always reports whether a sketch was saved.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.ixriren.bizbox.next.tab.view.BasePagerAdapter;
import com.ixriren.bizbox.next.tab.view.VerticalHorizantalViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;
import org.beyka.tiffbitmapfactory.TiffConverter;

/**
 * The pager, the adapter and the menus rely on fields that onCreate fills before it calls
 * initView.
 */
@TargetApi(21)
public class TifViewerActivity extends BaseContentActivity {

    private final String logTag     = TifViewerActivity.class.getSimpleName();

    // 스케치 기능
    private static final int REQUEST_NOTE_SKETCH = 1;
    // 대화내역 전송
    private static final int REQUEST_CHATTING_MEMBER = 2;
    // 대화방 공유
    private static final int REQUEST_CHATTING_ROOM = 3;

	// TIF 파일경로
	public static final String EXTRA_SHOW_TIF_PATH = "extra_show_tif_path";
	/**
	 * Key for the display name, which becomes the title, the base name of every page JPEG and the
	 * name of saved or shared copies; when it is absent or empty, the TIFF's own file name is
	 * used.
	 */
	public static final String EXTRA_ORIGINAL_FILENAME = "extra_original_filename";
	// 스케치되기전 최초 tif파일의 PathSeq
	public static final String  EXTRA_TIF_PATHSEQ = "extra_tif_pathseq";

	/**
	 * Result key set in finish; it is true only after the sketch editor returned a non-empty
	 * output path.
	 */
	public static final String EXTRA_SKETCH_SAVE    = "extra_sketch_save";

	private String tifPath;
	private String originalFilename; //스케치 원본 파일명
	private TifPageAdapter pageAdapter;
	private VerticalHorizantalViewPager viewPager;
	private final String dateFormat = "yyyy_MM_dd_hhmmss";

	/**
	 * Passed to isViewerEnabled in initView to choose between view-only mode and save/share mode.
	 */
	private String   tifPathSeq;                 // 스케치 전의 TIF파일의 PathSeq.
    /**
     * Forwarded to the sketch editor; when it is null, COMMON_SAVE_CONFIRM is sent instead.
     */
    private NoteSketchActivity.SketchFromState fromState;

	/**
	 * Shared by reference with the adapter and kept in directory order. Pages that fail to convert
	 * are simply skipped, so a pager position can differ from the directory index: if directory 1
	 * of 3 fails, the list holds _0 and _2, and the pager shows two pages.
	 */
	private ArrayList<File> pageFiles = new ArrayList<>();

	/**
	 * Set by initView; true only in view-only mode.
	 */
	private boolean deleteOnDestroy = false;

    private boolean    sketchSaved   = false;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
        // When the session check fails, onCreate returns before the layout is set, so no other
        // field is initialised.
        if (!app.checkSessionData(this)) {
            return;
        }

		setContentView(R.layout.activity_tif_viewer);

		if(getIntent().hasExtra(EXTRA_TIF_PATHSEQ)){
            tifPathSeq = getIntent().getStringExtra(EXTRA_TIF_PATHSEQ);
        }

        if (getIntent().hasExtra("extra_from_state")) {
            fromState = (NoteSketchActivity.SketchFromState) getIntent().getSerializableExtra("extra_from_state");
        }

		// Without a TIFF path nothing can be shown; finish still sets the result, with sketchSaved
		// false.
		if(getIntent().hasExtra(EXTRA_SHOW_TIF_PATH)){
			tifPath = getIntent().getStringExtra(EXTRA_SHOW_TIF_PATH);
		}else{
			finish();
			return;
		}

		if(getIntent().hasExtra(EXTRA_ORIGINAL_FILENAME)) originalFilename = getIntent().getStringExtra(EXTRA_ORIGINAL_FILENAME);

		File file = new File(tifPath);

		// The fallback name also feeds the JPEG names built in the conversion loop below.
		if(!StringUtils.isNotEmpty(originalFilename)) originalFilename = file.getName();

		TiffBitmapFactory.Options options = new TiffBitmapFactory.Options();

		//Decode only TIF tags.
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the TIFF tags are read, so outDirectoryCount gives the
		// page count without decoding any bitmap.
		TiffBitmapFactory.decodeFile(file, options);

		int pageCount = options.outDirectoryCount;

		// When no directory is found, both confirming and dismissing the dialog finish the
		// activity; initView below still runs, with an empty page list.
		if(pageCount < 1){
			DialogHelper.showDialog(this, null, getString(R.string.error_fileopen_fail), new ConfirmCallback(){
				@Override
				public void onDismiss() {
					finish();
				}

				@Override
				public void onConfirm() {
					finish();
				}
			});
		}else{
			// Each page is converted separately by choosing its directory index. For
			// /cache/doc.tif with originalFilename "scan.tif", page 0 becomes
			// /cache/scan.tif_0.jpg and page 1 becomes /cache/scan.tif_1.jpg.
			for (int i = 0 ; i < pageCount ; i++) {
				TiffConverter.ConverterOptions convertOptions = new TiffConverter.ConverterOptions();
				convertOptions.throwExceptions = false;
				// 128*1024*1024 = 134,217,728 bytes, the memory budget given to each page
				// conversion.
				convertOptions.availableMemory = 128*1024*1024;
				convertOptions.readTiffDirectory = i;
				String jpgPath = file.getParent() + File.separator + originalFilename + "_" + i + ".jpg";
				boolean result = TiffConverter.convertTiffJpg(file.getAbsolutePath(), jpgPath, convertOptions, null);
				// With throwExceptions off, a failed page is expected to show up as a false
				// result, and that page is left out.
				if(result){
					File imageFile = new File(jpgPath);
					if(imageFile.isFile() && imageFile.exists()){
						pageFiles.add(imageFile);
					}
				}
			}
		}

		initView();
	}

	/**
	 * 페이지 뷰와 상단/하단 메뉴를 초기화한다.
	 */
	private void initView()
	{
		AppLog.debug (logTag, "initView() ");

		viewPager = (VerticalHorizantalViewPager) findViewById(R.id.view_pager);
		pageAdapter   = new TifPageAdapter(pageFiles);


		viewPager.setAdapter(pageAdapter);
        viewPager.setOnPageChangeListener(new VerticalHorizantalViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Positions are zero-based, so on the third page of five the toast reads "3/5".
                Toast.makeText(TifViewerActivity.this, (position + 1) + "/" + pageFiles.size(), Toast.LENGTH_SHORT).show();
            }


            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }


            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // The pager opens on the first page, so the count toast is shown once by hand;
        // onPageSelected covers later changes.
        Toast.makeText(this, "1/" + pageFiles.size(), Toast.LENGTH_SHORT).show();

        View titleLayout = findViewById(R.id.layout_top_menu);
        titleLayout.findViewById(R.id.tv_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = (TextView) titleLayout.findViewById(R.id.tv_title);
        tvTitle.setText(originalFilename);
        //캡쳐버튼
        View btnCapture = titleLayout.findViewById(R.id.iv_capture);
        //메뉴
        View bottomMenuLayout = findViewById(R.id.layout_bottom_menu);

		//'저장후열기' 옵션 Off: 캡쳐버튼과 하단메뉴를 숨기고 종료 시 파일을 삭제한다.
		if(!((BizboxNextApplication) getApplicationContext()).isViewerEnabled(TifViewerActivity.this, tifPathSeq, 1, false)) {
			// View-only mode: the capture button becomes INVISIBLE, so the title bar keeps its
			// layout, while the bottom menu is GONE and collapses. deleteOnDestroy makes onDestroy
			// remove the TIFF at tifPath.
			AppLog.debug(logTag, "공통옵션 '바로보기'On. '저장후열기'Off. ");
			btnCapture.setVisibility(View.INVISIBLE);
			bottomMenuLayout.setVisibility(View.GONE);
			deleteOnDestroy = true;
		}else{
			deleteOnDestroy = false;
			AppLog.debug(logTag, "공통옵션 '바로보기'On 또는 Off. '저장후열기'On. ");
			btnCapture.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					// The sketch editor writes into the app's external cache directory and gets a
					// scale type of 0. captureViewAndStart receives the page view the pager last
					// marked as primary, which stays null until the pager first calls
					// setPrimaryItem.
					Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
					intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(TifViewerActivity.this, 12).getAbsolutePath());
					if (fromState != null) {
						intent.putExtra("extra_from_state", fromState);
					} else {
						intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
					}
					intent.putExtra("note_set_scale_type", 0);
					captureViewAndStart(pageAdapter.getPrimaryView(), intent, REQUEST_NOTE_SKETCH, null);
				}
			});

			bottomMenuLayout.findViewById(R.id.btn_save).setOnClickListener(menuClickListener);
			bottomMenuLayout.findViewById(R.id.btn_send).setOnClickListener(menuClickListener);
		}
	}

	private OnClickListener menuClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// The TIFF is checked again at click time, so the menus do nothing once the file is
			// gone, for example after another screen deleted it.
			if (tifPath == null || tifPath.length() == 0) {
				return;
			}

			final File tifFile = new File(tifPath);
			if (!tifFile.isFile()) {
				return;
			}

			switch (v.getId()) {
			// 저장 버튼
			case R.id.btn_save:
				// 메뉴처리.
				COptionMenu menu = new COptionMenu(TifViewerActivity.this);
				// The ids 100 and 101 belong to this menu only and are matched in the item
				// listener below.
				menu.addItem(100, getString(R.string.btn_save_app_downlad));
				menu.addItem(101, getString(R.string.btn_save_doc));
				menu.show();
				menu.setOnItemClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						File saveFile = null;
						switch (v.getId()) {
						case 100:   // 이 앱의 다운로드
							// Both targets copy the source TIFF, not the page JPEGs, under
							// originalFilename: either into the app's cache directory or into the
							// public Downloads folder.
							saveFile = new File(BizboxNextApplication.getExternalCachePath(TifViewerActivity.this, 12), originalFilename);
							break;
						case 101:   // 통합 문서함
							saveFile = new File(Environment.getExternalStoragePublicDirectory
									(Environment.DIRECTORY_DOWNLOADS), originalFilename);
							break;
						}

						// saveFile stays null for any id other than 100 or 101, and nothing is
						// saved in that case.
						if (saveFile != null) {
							confirmAndSaveFile(tifFile, saveFile);
						}
					}
				});
				break;
			// 공유 버튼
			case R.id.btn_send:
				menu = new COptionMenu(TifViewerActivity.this);
				// The message and messenger items appear only when their options are enabled;
				// other-app sharing (203) is always offered.
				if (((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
					menu.addItem(200, getString(R.string.menu_msg));
				}

				if (((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)) {
					menu.addItem(201, getString(R.string.chatting_org));
					menu.addItem(202, getString(R.string.chatting_talk));
				}
				menu.addItem(203, getString(R.string.other_app_share));

				menu.show();
				menu.setOnItemClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						switch (v.getId()) {
						case 200:	// 메시지
						{
							Intent intent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
							// The message screen gets an empty body and a JSON list with one
							// attachment, a copy of the TIFF renamed to originalFilename. If the
							// copy or the serialisation throws, the screen still opens, without
							// the attachment.
							intent.putExtra("data", "");
							try {
								ArrayList<AttFileInfo> attFileInfos = new ArrayList<AttFileInfo>();
								AttFileInfo attFileInfo = new AttFileInfo(AttachFileLoadActivity.copyToFileName(tifFile, originalFilename));
								attFileInfos.add(attFileInfo);
								intent.putExtra("data2", JsonUtils.toJson(attFileInfos));
							} catch (Exception e) {
								e.printStackTrace();
							}
							startActivity(intent);
						}
						break;

						case 201:   // 조직도 선택.
							Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZATION_SELECT);
							// The chosen people come back through onActivityResult under
							// REQUEST_CHATTING_MEMBER.
							startActivityForResult(intent, REQUEST_CHATTING_MEMBER);
							break;

						case 202:
							Intent roomListIntent = new Intent(IntentActions.ACTION_CHATTING_ROOM_LIST);
							roomListIntent.putExtra("extra_is_edit", true);
							roomListIntent.putExtra("extra_outside_call", true);
							// The chosen room comes back through onActivityResult under
							// REQUEST_CHATTING_ROOM.
							startActivityForResult(roomListIntent, REQUEST_CHATTING_ROOM);

							break;

						case 203:   // 메일, 타 앱.
							// Other apps receive the renamed copy through a system chooser titled
							// with the share label.
							intent = IntentActions.createShareIntent(AttachFileLoadActivity.copyToFileName(tifFile, originalFilename));
							startActivity(Intent.createChooser(intent, getString(R.string.btn_share)));

							break;
						}
					}
				});
				break;
			}
		}
	};

	/**
	 * When the target already exists, it is overwritten only after the user confirms; choosing
	 * negative leaves both files as they are.
	 */
	private void confirmAndSaveFile(final File currentFile, final File saveFile) {

		if (currentFile == null || !currentFile.isFile()) return;
		else if (saveFile == null) return;

		if (saveFile.isFile()) {	// 파일이 이미 있다.
			// 이미 파일이 있을시.
			DialogHelper.showConfirmDialog(TifViewerActivity.this, null, getString(R.string.message_download_same_file_over_write),
					getString(R.string.ok), null, -1, -1, new ActionCallback() {

						@Override
						public void onPositive() {
							copyFile(currentFile, saveFile);
						}

						@Override
						public void onNegative() {
						}

					});
		} else {
			copyFile(currentFile, saveFile);
		}

	}

	/**
	 * The guards repeat those in confirmAndSaveFile, because the confirm callback may run after
	 * the source file has changed. The toast reports the boolean result of FileUtil.copyFile.
	 */
	private void copyFile(File currentFile, File saveFile) {

		if (currentFile == null || !currentFile.isFile()) return;
		else if (saveFile == null) return;

		if (FileUtil.copyFile(currentFile, saveFile.getAbsolutePath())) {
			Toast.makeText(TifViewerActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(TifViewerActivity.this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
		}
	}

    @Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the TIFF at tifPath is deleted here; the page JPEGs made in onCreate are not
		// touched by this method.
		if(deleteOnDestroy){
			if(tifPath != null && tifPath.length() > 0){
				deleteTempFile(tifPath);
			}
		}
	}

	/**
	 * 임시파일을 삭제한다.
	 */
	private void deleteTempFile(String filePath) {

		if (filePath == null || filePath.length() == 0) {
			return;
		}

		File file = new File(filePath);
		if (!file.isFile()) {
			return;
		}

		// When an immediate delete fails, deleteOnExit schedules the file to be removed when the
		// VM exits.
		if (!file.delete()) {
			file.deleteOnExit();
		}
	}


    @Override
    public void finish() {
        // Every exit path, including the back button and early finishes in onCreate, returns
        // RESULT_OK together with the sketch flag.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SKETCH_SAVE, sketchSaved);
        setResult(RESULT_OK, intent);

        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled sketch, or one with an empty output path, leaves sketchSaved unchanged.
        if (requestCode == REQUEST_NOTE_SKETCH) {
            // 스케치 Activity로부터 복귀시.
            if (RESULT_OK == resultCode) {
                if (data == null) return;
                String savePath = data.getStringExtra("note_get_output_path");
                if (StringUtils.isNotEmpty(savePath)) {
                    sketchSaved = true;
                }
            }
        } else if (requestCode == REQUEST_CHATTING_MEMBER) {    // 대화내역 전송.
            if (resultCode == RESULT_OK && data != null) {
                // The selected recipients are mapped to chat members; when none remain, nothing is
                // sent.
                ArrayList sendUsers = data.getParcelableArrayListExtra("select_recipient_info");
                List chattingUsers = ChattingMainActivity.selectChattingMembers(this, sContext, sendUsers, false);

                if (chattingUsers == null || chattingUsers.isEmpty()) return;
                ArrayList<File> localfiles = new ArrayList<File>();
                // The renamed copy is sent rather than the source TIFF, so the chat shows
                // originalFilename.
                localfiles.add(AttachFileLoadActivity.copyToFileName(new File(tifPath), originalFilename));


                ForwordSendChattingMessageInfo messageInfo = new ForwordSendChattingMessageInfo(chattingUsers);
                messageInfo.addSendChattingLocalFile(localfiles);

                Intent intent = IntentActions.createChattingForwardIntent(TifViewerActivity.this, messageInfo,
                        true);
                // createChattingForwardIntent may return null, and then nothing is started.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        } else if (requestCode == REQUEST_CHATTING_ROOM) {
            if (resultCode == RESULT_OK && data != null) {
                // The selected room replaces the member list; the rest of the forwarding matches
                // the member branch above.
                ChattingRoomInfo regReturn = (ChattingRoomInfo) data.getParcelableExtra("extra_selected_chat_room_info");

                if(regReturn == null)
                    return;
                ArrayList<File> localfiles = new ArrayList<File>();
                localfiles.add(AttachFileLoadActivity.copyToFileName(new File(tifPath), originalFilename));

                ForwordSendChattingMessageInfo messageInfo = new ForwordSendChattingMessageInfo(regReturn);
                messageInfo.addSendChattingLocalFile(localfiles);

                Intent intent = IntentActions.createChattingForwardIntent(TifViewerActivity.this, messageInfo,
                        true);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
	 * TIF페이지 어댑터.
	 */
	class TifPageAdapter extends BasePagerAdapter {

		/**
		 * This is the activity's own list object, so getCount reflects every page added before
		 * initView.
		 */
		private ArrayList<File> pageFiles;
		/**
		 * Set by setPrimaryItem and read by the capture button.
		 */
		private View primaryView;

		TifPageAdapter(ArrayList<File> pageFiles){
			this.pageFiles = pageFiles;
		}
		/**
		 * 현재 표시중인 페이지 View를 반환한다.
		 */
		public View getPrimaryView() {
			return primaryView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object view) {
			// Only the view is removed; nothing is cached, so a page that scrolls back into range
			// is loaded from its JPEG again.
			container.removeView((View) view);
		}

		@Override
		public int getCount() {
			return pageFiles.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			PhotoView photoView = new PhotoView(container.getContext());

			// Each page shows its JPEG through a file URI whenever the pager creates that page.
			photoView.setImageURI(Uri.fromFile(pageFiles.get(position)));

			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so a plain equality check
			// identifies it.
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable p, ClassLoader c) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, and restoreState ignores its input.
			return null;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
								   Object object) {
			// The pager calls this for the page it treats as current, which keeps primaryView in
			// step for capture.
			primaryView = (View) object;
		}

	}

}
