/*
 * Runs a sketch screen where the user draws with a pen, a highlighter or an eraser on a
 * CropCanvasView, over a paper background or an optional loaded image, and then saves, shares or
 * returns the drawing as a timestamped PNG. Tool, color and size choices are written to
 * PreferenceStore as a SketchSaveData after every change and read back when the screen opens. The
 * active tool is not held in a field: it is read back from the canvas mode and pen style, and
 * selectTool is what sets those. Sharing to chat spans several asynchronous steps. Each step can
 * open an attach-file screen, an organization picker or a chat room list, may create a room
 * through server requests, and ends by uploading the saved file (kept in attachFile) with
 * MultiPartUploader. Because the canvas bitmap has no size until layout, onCreate keeps reposting
 * a runnable until the size is known and only then sets the background.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixriren.android.memo.CanvasView;
import com.ixriren.android.memo.crop.CropCanvasView;
import com.ixriren.android.memo.listener.StateListener;
import com.ixriren.android.memo.listener.ViewTouchListener;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatLocalUploadFile;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomCreateRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomCreateRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomDetailResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomOutResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.FileSelectDialog;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.data.SketchSaveData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Depends on BaseContentActivity for the title bar (getTitleView), the session context sContext,
 * request queueing through addRequest, reset and the progress view, which the request callbacks
 * below drive.
 */
public class NoteSketchActivity extends BaseContentActivity {
	
	public static final String TAG = "NoteSketchActivity";
	
	/**
	 * Tells the screen which caller opened it. Each constant carries the CommonTitleView button
	 * type shown on the right of the title bar. The constant is also sent back with the result.
	 * NOTE_WRITE turns off cropping and shows the background button, and REPORT_COMMENT_CAPTURE
	 * also sends a broadcast on save.
	 */
	public enum SketchFromState {
		REPORT_COMMENT_CAPTURE(CommonTitleView.TYPE_SUGGEST_ADD), COMMON_SUGGEST_REGISTER(CommonTitleView.TYPE_SUGGEST_ADD), COMMON_NONE(CommonTitleView.TYPE_NONE), COMMON_SAVE_CONFIRM(CommonTitleView.TYPE_CONFIRM), NOTE_WRITE(CommonTitleView.TYPE_CONFIRM), DEFAULT(CommonTitleView.TYPE_FINISH);
		private int value;

		private SketchFromState(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}
	
	/**
	 * NoteWriteAcitivity 등에서 Sketch를 불러올 때 이미지를 보기 모드로 불러오거나 이어서 스케치하기 모드로 불러올 때 사용.
	 */
	public static final String EXTRA_IS_VIEW_MODE = "note_set_is_view_mode";
	/**
	 * Sketch 결과 값을 저장할 경로를 인자로 넣어주기 위한 키 값.
	 */
	public static final String EXTRA_SET_OUTPUT_PATH = "note_set_output_path";
	/**
	 * Sketch 활동 후, 저장되어 돌려받을 이미지의 경로를 얻기 위한 키 값.
	 */
	public static final String EXTRA_GET_OUTPUT_PATH = "note_get_output_path";
	/**
	 * Sketch 활동 전, 스케치 배경으로 불러올 이미지의 경로를 넣어주기 위한 키 값.
	 */
	public static final String EXTRA_BG_IMAGE_PATH = "note_set_bg_image_path";
	/**
	 * Sketch 활동 전, 사진 이미지를 가져와서 스케치 할 때의 scaleType 값을 넣어주기 위한 키 값.
	 */
	public static final String EXTRA_SCALE_TYPE = "note_set_scale_type";

	/**
	 * Holds a Serializable SketchFromState; when the extra is absent the screen keeps
	 * COMMON_SAVE_CONFIRM.
	 */
	public static final String EXTRA_FROM_STATE = "extra_from_state";

	/**
	 * An opaque string that this screen does not read; it is copied unchanged into the result
	 * intent and the report-capture broadcast.
	 */
	public static final String EXTRA_DELIVERY_DATA = "note_set_delivery_data";

	/**
	 * Read into a local in onCreate and handed to setupToolButtons.
	 */
	public static final String EXTRA_PATH_SEQ = "extra_pathseq";
	
	/**
	 * Directory used by the title-button save. When the caller gives none or an empty string,
	 * onCreate sets it to the external cache path for key 12.
	 */
	private String outputPath;
	private boolean viewMode;
	/**
	 * Path the camera app is told to write to. It is kept in the instance state so it survives the
	 * activity being recreated while the camera is open, and onDestroy deletes the file.
	 */
	private String cameraTempPath;
	
	/**
	 * Pen and highlighter share one pen-setting object on the canvas, so these four fields keep
	 * each tool's last choice and selectTool re-applies them when switching tools.
	 */
	private PenColor penColor;
	private PenColor highlightColor;
	private PenSize penSize;
	private HighlightSize highlightSize;

	/**
	 * In-memory copy of the persisted tool settings; every setter below changes it and writes it
	 * back to PreferenceStore at once.
	 */
	private SketchSaveData saveData;
	
	/**
	 * With kk the hour prints as 1 to 24, so midnight shows as 24. Names only change per second,
	 * so two saves in the same second get the same file name.
	 */
	private final String dateFormatPattern = "yyyyMMddkkmmss";
	private CanvasView memoCanvas;

	/**
	 * Stays null unless the intent carries EXTRA_DELIVERY_DATA, and is only echoed back when
	 * non-null.
	 */
	private String deliveryData = null;
	
	/**
	 * Passed to setBackgroundBitmap for every loaded image; 1 is used when the caller sends no
	 * EXTRA_SCALE_TYPE.
	 */
	private int scaleType = 1;
	
	/**
	 * Outer view that holds the crop frame and border; the drawing surface itself is memoCanvas,
	 * taken from it in onCreate.
	 */
	private CropCanvasView sketchCanvasView;
	
	/**
	 * Main-thread handler used only to re-run the layout check in onCreate until the canvas has a
	 * size.
	 */
	private Handler handler = new Handler();

	private SketchFromState fromState  = SketchFromState.COMMON_SAVE_CONFIRM;
	/**
	 * The sketch file to share. It is set by the share menu and may be replaced by the first
	 * attachment the attach-file screen returns. It is read later, after room selection or
	 * creation completes, by sendFileToRoom.
	 */
	private File attachFile = null;

	
	/**
	 * onCreate wires the canvas callbacks, restores saved tool settings, reads the caller's
	 * extras, sets up crop or no-crop mode, and then waits for layout before placing the
	 * background.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The camera path is restored before the session check, so it is known even when that
		// check ends onCreate early.
		if (savedInstanceState != null) {
			cameraTempPath = savedInstanceState.getString(STATE_CAMERA_TEMP_PATH);
		}
		// On a failed session check the method returns before setContentView. memoCanvas then
		// stays null, which is why loadBitmapFromPath and onDestroy check it.
		if( !((BizboxNextApplication)getApplicationContext()).checkSessionData(this) ) return;
		setContentView(R.layout.activity_note_sketch);
		// Must run before loadSketchSettings, because the select and apply methods mark the
		// current choice by scanning the buttons created here.
		createSwatchAndSizeButtons();
		
		sketchCanvasView = (CropCanvasView)findViewById(R.id.sketch_canvasview);
		memoCanvas = sketchCanvasView.getDCanvasView();
		memoCanvas.setStackSize(100);
		memoCanvas.setMemoBackGroundColor(Color.WHITE);

		// Marks the undo and redo buttons as selected only while the canvas history allows that
		// step, so their look follows the history state.
		memoCanvas.setDCanvasHistoryUpdateListener(new StateListener() {
			@Override
			public void onStatesChanged(boolean isUndoEnable, boolean isRedoEnable) {
				findViewById(R.id.sketch_undo_btn).setSelected(isUndoEnable);
				findViewById(R.id.sketch_redo_btn).setSelected(isRedoEnable);
			}
		});
		
		// Any touch from the pen on the canvas closes all three size popups, so a popup never
		// stays open over the drawing.
		memoCanvas.setDCanvasDPenTouchListener(new ViewTouchListener() {
			@Override
			public boolean onViewTouch(View v, MotionEvent event) {
				togglePenSizeLayout(false);
				toggleHighlightSizeLayout(false);
				toggleEraserSizeLayout(false);
				return false;
			}
		});

		// Needs memoCanvas, because applying colors and sizes writes straight into the canvas pen
		// and eraser settings.
		loadSketchSettings();
		
		Intent intent = getIntent();
		
		String bgImagePath = null;
		String pathSeq = null;
		if (intent != null) {
			outputPath = intent.getStringExtra(EXTRA_SET_OUTPUT_PATH);
			viewMode = intent.getBooleanExtra(EXTRA_IS_VIEW_MODE, false);
 			bgImagePath = intent.getStringExtra(EXTRA_BG_IMAGE_PATH);

			if (intent.hasExtra(EXTRA_DELIVERY_DATA)) {
				deliveryData = intent.getStringExtra(EXTRA_DELIVERY_DATA);
			}
			
			if (intent.hasExtra(EXTRA_FROM_STATE)) {
				fromState = (SketchFromState) intent.getSerializableExtra(EXTRA_FROM_STATE);
			}
			// Sets the right title button from the caller's state; view mode below replaces it
			// with TYPE_NONE.
			getTitleView().setRightButton(fromState.getValue());

			// Defaults to 1 when the extra is missing.
			scaleType = intent.getIntExtra(EXTRA_SCALE_TYPE, 1);

			if (intent.hasExtra(EXTRA_PATH_SEQ)) {
				pathSeq = intent.getStringExtra(EXTRA_PATH_SEQ);
			}
		}
		
		// Covers a missing intent, a missing extra and an empty string alike.
		if (outputPath == null || outputPath.length() == 0) {
			outputPath = BizboxNextApplication.getExternalCachePath(this, 12).getAbsolutePath();
		}

		// 이미지 보기모드이면
		if (viewMode) {
			// In view mode the title shows the image-view text, the right button is removed,
			// canvas mode 0 blocks drawing and the tool bar is hidden.
			getTitleView().setTitleText(getString(R.string.note_image_view));
			// 공유 버튼과 저장 버튼 없어짐
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
			// 그림 그리기 불가능
			memoCanvas.setMode(0);
			// 도구 선택 레이아웃 가림
			findViewById(R.id.bottom_layout).setVisibility(View.GONE);
		}

		// Called after fromState is known, because the background button is shown only for
		// NOTE_WRITE.
		setupToolButtons(pathSeq);

		if ( fromState == SketchFromState.NOTE_WRITE ) { // 노트에서 보면 크롭 관련없음
			sketchCanvasView.setUseCrop(false);
		} else {
			// 32 dp is turned into pixels for the current density; at density 2.0 this is 64 px on
			// each side.
			int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
			sketchCanvasView.setCanvasMargins(margin, margin, margin, margin);
			
			sketchCanvasView.setBoarderColor(0xff777777);
		    // The three crop margins are given in dp and converted to pixels with the current
		    // display density before being applied.
		    sketchCanvasView.applyCropMargins(
		    	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 21, getResources().getDisplayMetrics())
		    ,	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources().getDisplayMetrics())
		    ,	TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics())
			);
			
			sketchCanvasView.setUseCrop(true);
		}
		// A final copy is needed because the anonymous Runnable below reads it.
		final String bgPath = bgImagePath;
		// Canvas View가 layout 및 measure이 끝났는지 체크하기 위한 용도
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				
				// A width or height of 0 means the canvas bitmap is not laid out yet. The else
				// branch posts this same runnable again, so the check repeats on later main-loop
				// passes until both are non-zero.
				int width = memoCanvas.getMainBitmapWidth();
				int height = memoCanvas.getMainBitmapHeight();
				
				// 캔버스 뷰의 레이아웃 구성이 끝났다면
				if ( width != 0 && height != 0 ) {
					
					// With cropping, the paper drawable is the view background behind the canvas
					// and the canvas background is cleared. Without it, the paper is drawn into
					// the canvas over the full bitmap rectangle from (0,0) to (width,height).
					if ( sketchCanvasView.isCropEnabled() ) {
						memoCanvas.setBackgroundImage(-1, null, false);
						sketchCanvasView.setBackgroundResource(R.drawable.bg_paper_sketch);
					} else {
						sketchCanvasView.setBackground(null);
						// 배경 이미지 설정
						memoCanvas.setBackgroundImage(R.drawable.bg_paper_sketch, new Rect(0, 0, width, height), false);
					}
					
					// 배경으로 지정된 이미지가 있으면 불러온다
					if (bgPath != null && bgPath.length() > 0) {
						// Loaded only here, because loadBitmapFromPath scales the image to the
						// canvas bitmap size, which is 0 before layout.
						loadBitmapFromPath(bgPath);
					}
				} else {
					handler.post(this);
				}
			}
		});
		
	}
	
	// 저장된 도구 설정을 불러와 적용한다
	private void loadSketchSettings() {
		// If nothing is stored, defaults are a red pen of width 6, a green highlighter of width
		// 12, an eraser of width 12, and the pen as active tool. Each apply or select call below
		// also writes into the shared pen setting, so the last call wins until selectTool
		// re-applies the chosen tool's own color and width.
		saveData = PreferenceStore.getInstance(this).getSketchSaveData();
		if (saveData == null) {
			saveData = new SketchSaveData();
			saveData.setPenKind(KIND_PEN_VALUE);
			saveData.setPenColor(getResources().getColor(PenColor.RED.getColorRes()));
			saveData.setPenSize(PenSize.SIZE_2.getWidth());
			saveData.setHighlightColor(getResources().getColor(PenColor.GREEN.getColorRes()));
			saveData.setHighlightSize(HighlightSize.SIZE_2.getWidth());
			saveData.setEraserSize(EraserSize.SIZE_2.getWidth());
		}
		// fromColor maps the stored ARGB int back to a palette constant by comparing resolved
		// resource colors, and gives null when none matches.
		PenColor savedPenColor = PenColor.fromColor(getResources(), saveData.getPenColor());
		int toolId = R.id.sketch_pen_btn;
		applyColor(R.id.sketch_pen_btn, savedPenColor);
		applyColor(R.id.sketch_highlight_btn, PenColor.fromColor(getResources(), saveData.getHighlightColor()));
		// fromWidth falls back to SIZE_2 when the stored width matches no constant; for example, a
		// stored pen width of 5 becomes 6.
		selectPenSize(PenSize.fromWidth(saveData.getPenSize()));
		selectHighlightSize(HighlightSize.fromWidth(saveData.getHighlightSize()));
		selectEraserSize(EraserSize.fromWidth(saveData.getEraserSize()));
		int penKind = saveData.getPenKind();
		// Any other value falls back to the pen.
		if (penKind != KIND_PEN_VALUE) {
			if (penKind == KIND_HIGHLIGHT_VALUE) {
				toolId = R.id.sketch_highlight_btn;
			} else if (penKind == KIND_ERASER_VALUE) {
				toolId = R.id.sketch_eraser_btn;
			}
		}
		// Must come last so the active tool's color and width are the ones left on the canvas.
		selectTool(toolId);
	}

	/**
	 * The confirm, finish and suggest-add buttons all save to outputPath and return the file;
	 * other button types are handled by the base class.
	 */
	@Override
	public void onTitleButtonClick(int menuIndex) {
		switch(menuIndex) {
		case CommonTitleView.TYPE_CONFIRM:
		case CommonTitleView.TYPE_FINISH:
		case CommonTitleView.TYPE_SUGGEST_ADD:
			saveAndFinish(outputPath);
			break;
		default:
			super.onTitleButtonClick(menuIndex);
			break;
		}
		super.onTitleButtonClick(menuIndex);
	}

	/**
	 * createSketchFile gives null for an empty directory or a failed canvas save. On success the
	 * toast shows only for states whose title button is TYPE_CONFIRM (COMMON_SAVE_CONFIRM and
	 * NOTE_WRITE), then returnSavedFile finishes the screen. On failure the result is set to
	 * cancelled and the screen stays open.
	 */
	public void saveAndFinish(String outputDir) {
		File saveFile = createSketchFile(outputDir);
		if (saveFile != null) {
			if (fromState.getValue() == CommonTitleView.TYPE_CONFIRM) {
				Toast.makeText(this, R.string.note_sketch_save_attachfile, Toast.LENGTH_SHORT).show();
			}
			returnSavedFile(saveFile);
		} else {
			Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_LONG).show();
			setResult(RESULT_CANCELED);
		}
	}

	/**
	 * The result intent carries the absolute file path, the delivery data when present, and
	 * fromState, so the caller can tell which flow produced the file.
	 */
	private void returnSavedFile(File saveFile) {
		Intent intent = new Intent();
		intent.putExtra(EXTRA_GET_OUTPUT_PATH, saveFile.getAbsolutePath());

		if (deliveryData != null) {
			intent.putExtra(EXTRA_DELIVERY_DATA, deliveryData);
		}
		intent.putExtra(EXTRA_FROM_STATE, fromState);
		
		setResult(RESULT_OK, intent);
		// 보고서 댓글 캡처인 경우 브로드캐스트로도 알린다
		if (fromState == SketchFromState.REPORT_COMMENT_CAPTURE) {
			Intent actualIntent = new Intent(IntentActions.ACTION_REPORT_COMMENT_CAPTURE);
			actualIntent.putExtra(EXTRA_GET_OUTPUT_PATH, saveFile.getAbsolutePath());
			if (deliveryData != null) {
				actualIntent.putExtra(EXTRA_DELIVERY_DATA, deliveryData);
			}
			actualIntent.putExtra(EXTRA_FROM_STATE, fromState);
			sendBroadcast(actualIntent);
    	}		
		finish();
	}
	
	///////////////////////////////////////////////////////////////////////////////////////////////
	// initial method
	private void setupToolButtons(String pathSeq) {

		// All tool buttons share one listener that tells them apart by view id.
		findViewById(R.id.sketch_undo_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_redo_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_pen_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_highlight_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_eraser_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_save_btn).setOnClickListener(toolClickListener);
		findViewById(R.id.sketch_share_btn).setOnClickListener(toolClickListener);
		// The background button is shown and wired only when opened from note writing.
		if ( fromState == SketchFromState.NOTE_WRITE) {
			findViewById(R.id.sketch_bg_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.sketch_bg_btn).setOnClickListener(toolClickListener);
		} else {
			findViewById(R.id.sketch_bg_btn).setVisibility(View.GONE);
		}
	}

	/**
	 * Each tap first closes the size popups of the other tools. Tapping an inactive tool selects
	 * it; tapping the active tool opens or closes its own size popup, depending on whether that
	 * popup is visible.
	 */
	View.OnClickListener toolClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {

			if ( v.getId() != R.id.sketch_pen_btn ) {
				togglePenSizeLayout(false);
			}
			
			if ( v.getId() != R.id.sketch_highlight_btn ) {
				toggleHighlightSizeLayout(false);
			}

			if ( v.getId() != R.id.sketch_eraser_btn ) {
				toggleEraserSizeLayout(false);
			}

            // Undo and redo only call the canvas; the button states then change through the
            // history listener set in onCreate.
            if (v.getId() == R.id.sketch_undo_btn) {
                memoCanvas.undo();
            } else if (v.getId() == R.id.sketch_redo_btn) {
                memoCanvas.redo();
            } else if (v.getId() == R.id.sketch_pen_btn) {
                if (currentToolId() != R.id.sketch_pen_btn) {
                    selectTool(R.id.sketch_pen_btn);
                } else {
                    togglePenSizeLayout(findViewById(R.id.sketch_pensize_selectlayout).getVisibility() != View.VISIBLE);
                }

            } else if (v.getId() == R.id.sketch_highlight_btn) {
                if (currentToolId() != R.id.sketch_highlight_btn) {
                    selectTool(R.id.sketch_highlight_btn);
                } else {
                    toggleHighlightSizeLayout(findViewById(R.id.sketch_highlightsize_selectlayout).getVisibility() != View.VISIBLE);
                }
            } else if (v.getId() == R.id.sketch_eraser_btn) {
                if (currentToolId() != R.id.sketch_eraser_btn) {
                    selectTool(R.id.sketch_eraser_btn);
                } else {
                    toggleEraserSizeLayout(findViewById(R.id.sketch_erasersize_selectlayout).getVisibility() != View.VISIBLE);
                }

            } else if (v.getId() == R.id.sketch_bg_btn) {
                showImageSourceMenu();
            } else if (v.getId() == R.id.sketch_save_btn) {
                // Item ids 100 and 101 exist only inside this menu and are matched by the switch
                // below.
                COptionMenu menu = new COptionMenu(NoteSketchActivity.this);
                menu.addItem(100, NoteSketchActivity.this.getString(R.string.btn_save_app_downlad));
                menu.addItem(101, NoteSketchActivity.this.getString(R.string.btn_save_image));
                menu.show();
                menu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File saveFile = null;
                        switch (v.getId()) {
                            // Writes to the app cache path for key 12; no media scan is done for
                            // this location.
                            case 100: {
                                // 앱 다운로드 폴더에 스케치를 저장
                                saveFile = NoteSketchActivity.this.saveSketchIn(BizboxNextApplication.getExternalCachePath(NoteSketchActivity.this, 12));
                                break;
                            }
                            case 101: {
                                // 공용 다운로드 폴더에 저장하고 미디어 스캔 요청
                                saveFile = NoteSketchActivity.this.saveSketchIn(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
                                // The scan broadcast asks the media scanner to index the new PNG
                                // so it shows up in gallery apps.
                                if (saveFile != null && saveFile.exists()) {
                                    Uri uri = Uri.fromFile(saveFile);
                                    NoteSketchActivity.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                                }
                                break;
                            }
                        }
                        // One toast serves both items; a null file means the directory was missing
                        // or the canvas save failed.
                        if (saveFile != null) {
                            Toast.makeText(NoteSketchActivity.this, R.string.save_success, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NoteSketchActivity.this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else if (v.getId() == R.id.sketch_share_btn) {
                // Message and chat items appear only when both the attachment option and the menu
                // function are enabled; the other-app share item (203) is always added.
                COptionMenu menu = new COptionMenu(NoteSketchActivity.this);
                if (((BizboxNextApplication) NoteSketchActivity.this.getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)
                        && BizboxNextApplication.isFunctionEnabled(MenuType.MESSAGE)) {
                    menu.addItem(200, NoteSketchActivity.this.getString(R.string.menu_msg));
                }
                if (((BizboxNextApplication) NoteSketchActivity.this.getApplicationContext()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)
                        && BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
                    menu.addItem(201, NoteSketchActivity.this.getString(R.string.chatting_org));
                    menu.addItem(202, NoteSketchActivity.this.getString(R.string.chatting_talk));
                }
                menu.addItem(203, NoteSketchActivity.this.getString(R.string.other_app_share));
                menu.show();
                menu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A fresh PNG is saved to the cache path for key 14 on every choice. It is
                        // kept in attachFile because later asynchronous steps upload it.
                        NoteSketchActivity.this.attachFile = saveSketchIn(BizboxNextApplication.getExternalCachePath(NoteSketchActivity.this, 14));
                        if (NoteSketchActivity.this.attachFile == null) {
                            Toast.makeText(NoteSketchActivity.this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
                            return;
                        }

                        ArrayList<AttFileInfo> fileList = new ArrayList<AttFileInfo>();
                        fileList.add(new AttFileInfo(attachFile));

                        switch (v.getId()) {
                            // launchShareFlow returns true when no upload limit is exceeded, and
                            // then the message-write screen opens with the file list as JSON in
                            // data2. Otherwise the attach-file screen opens, and
                            // REQUEST_SHARE_FLOW continues the flow in onActivityResult.
                            case 200: {
                                // 메시지 공통 첨부
                                if (launchShareFlow(FilePathSeq.MESSAGE.value(), fileList)) {
                                    Intent intent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
                                    intent.putExtra("data", "");
                                    try {
                                        intent.putExtra("data2", JsonUtils.toJson(fileList));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    startActivity(intent);
                                }
                                break;
                            }
                            // When limits are exceeded, the attach screen comes first and
                            // REQUEST_MESSENGER_FLOW opens the organization picker afterwards.
                            // Otherwise the picker opens at once, and its REQUEST_PEN_RECIPIENT
                            // result starts a chat.
                            case 201:
                                // 조직도 공통 첨부
                                if (launchShareFlowForResult(FilePathSeq.MESSENGER.value(), fileList, REQUEST_MESSENGER_FLOW)) {
                                    Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZATION_SELECT);
                                    NoteSketchActivity.this.startActivityForResult(intent, REQUEST_PEN_RECIPIENT);
                                }
                                break;
                            // Opens the chat room list as a picker; its REQUEST_CHAT_ROOM result
                            // uploads attachFile into the chosen room.
                            case 202:
                                // 톡 공통 첨부
                                if (launchShareFlow(FilePathSeq.MESSENGER.value(), fileList)) {
                                    // 톡방 Pick 화면
                                    Intent planeIntent = new Intent(IntentActions.ACTION_CHATTING_ROOM_LIST);
                                    planeIntent.putExtra("extra_is_edit", true);
                                    planeIntent.putExtra("extra_outside_call", true);
                                    NoteSketchActivity.this.startActivityForResult(planeIntent, REQUEST_CHAT_ROOM);
                                }
                                break;

                            // Hands the saved file to a system chooser built from the app's share
                            // intent.
                            case 203: {
                                // 다른앱 공유
                                Intent shareIntent = IntentActions.createShareIntent(attachFile);
                                NoteSketchActivity.this.startActivity(Intent.createChooser(shareIntent, NoteSketchActivity.this.getString(R.string.btn_share)));
                                break;
                            }
                        }
                    }
                });

            }
		}
	};
	
	/**
	 * These request codes sit beside 0, 1 and 2, which the image source menu uses, and all must
	 * stay distinct because onActivityResult switches on them.
	 */
	private static final int REQUEST_PEN_RECIPIENT = 10;
	private static final int REQUEST_CHAT_ROOM = 11;
	private static final int REQUEST_MESSENGER_FLOW = 98;
	private static final int REQUEST_SHARE_FLOW = 99;
	
	/**
	 * A null directory becomes a null path, which createSketchFile rejects by logging and
	 * returning null.
	 */
	private File saveSketchIn(File saveDir) {
		return createSketchFile(saveDir == null ? null : saveDir.getAbsolutePath());
	}

	/**
	 * Builds the name as sketch_ plus the timestamp plus .png and asks the canvas view to write
	 * it. A File is returned only when saveCanvas reports true, and null otherwise.
	 */
	private File createSketchFile(String directory) {
		if ( directory == null || directory.length() == 0 ) {
			Log.e(TAG, "(sketchFileSave) saveDir is wrong~!! (saveDir : " + directory + ")");
			return null;
		} else {
			boolean isSaved = false;
			
			File fileInfo = null;
			long tempTime = System.currentTimeMillis();
			SimpleDateFormat df = new SimpleDateFormat(dateFormatPattern);
			String filename = "sketch_" + df.format(new Date(tempTime));
			filename += ".png";
			isSaved = sketchCanvasView.saveCanvas(directory, filename);
			if(isSaved) {
				fileInfo = new File(directory, filename);
			}
			
			return fileInfo;
		}
	}
	
	/**
	 * Fills four RelativeLayouts with buttons: color swatches, pen sizes, highlighter sizes, and
	 * eraser sizes plus a clear-all button. Each button is tagged with its enum constant, which
	 * the select and apply methods match by identity. Buttons sit side by side through left
	 * margins, because a RelativeLayout does not line children up by itself.
	 */
	private void createSwatchAndSizeButtons() {

		RelativeLayout.LayoutParams params = null;
		ImageView newView = null;

		RelativeLayout colorLayout = ((RelativeLayout)findViewById(R.id.sketch_color_selectlayout));
		// Tapping a color while the eraser is active first switches back to the tool stored in the
		// color layout's tag, which is the tool applyColor last colored, and then applies the
		// color to it.
		View.OnClickListener colorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ( currentToolId() == R.id.sketch_eraser_btn ) {
					selectTool((Integer)colorLayout.getTag());
				}
				
				applyColorToCurrentTool(((PenColor)v.getTag()));
			}
		};
		
		PenColor colors[] = PenColor.values();
		int buttonPadding = 0;
		int offset = 0;
		int offsetMargin = 0;
		int offsetPadding = 0;
		int idx = 0;
		for ( PenColor color : colors) {
			// The swatch drawable id is also used as the view id, which keeps each swatch id
			// unique.
			int viewId = color.getSwatchRes();
			newView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(params);
			newView.setId(viewId);
			newView.setTag(color);
			buttonPadding = ImageUtils.dpToPx(this, 5);
			newView.setPadding(buttonPadding, buttonPadding, buttonPadding, buttonPadding);
			newView.setBackgroundResource(viewId);
			newView.setOnClickListener(colorClickListener);
			
			// Measuring with spec 0 (unspecified) gives the natural width before layout. The left
			// offset is width times index plus index times the gap; with 40 px buttons and an 8 dp
			// gap of 16 px, index 2 lands at 80 + 32 = 112 px.
			newView.measure(0, 0);
			offsetMargin = ImageUtils.dpToPx(this, 8);
			offsetPadding = idx;
			offset     = newView.getMeasuredWidth() * idx + (offsetPadding * offsetMargin);
			((RelativeLayout.LayoutParams)newView.getLayoutParams()).setMargins(offset, 0, 0, 0);
			
			colorLayout.addView(newView);
			idx++;
		}

		RelativeLayout penLayout = ((RelativeLayout)findViewById(R.id.sketch_pensize_selectlayout));
		View.OnClickListener penClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectPenSize((PenSize)v.getTag());
			}
		};
		
		PenSize[] penSizes = PenSize.values();
		idx = 0;
		for ( PenSize penSize : penSizes) {
			int viewId = penSize.getIconRes();
			newView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(params);
			newView.setId(viewId);
			newView.setTag(penSize);
			newView.setImageResource(viewId);
			newView.setOnClickListener(penClickListener);
			
			newView.measure(0, 0);
			// Size buttons use a 10 dp gap instead of the 8 dp used between swatches.
			offsetMargin = ImageUtils.dpToPx(this, 10);
			offsetPadding = idx;
			offset 	   = newView.getMeasuredWidth() * idx + (offsetPadding * offsetMargin);
			
			((RelativeLayout.LayoutParams)newView.getLayoutParams()).setMargins(offset, 0, 0, 0);
			
			penLayout.addView(newView);
			idx++;
		}

		RelativeLayout highlightLayout = ((RelativeLayout)findViewById(R.id.sketch_highlightsize_selectlayout));
		View.OnClickListener highlightClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectHighlightSize((HighlightSize)v.getTag());
			}
		};
		
		HighlightSize highlightSizes[] = HighlightSize.values();
		idx = 0;
		for ( HighlightSize soze : highlightSizes) {
			int viewId = soze.getIconRes();
			newView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(params);
			newView.setId(viewId);
			newView.setTag(soze);
			newView.setImageResource(viewId);
			newView.setOnClickListener(highlightClickListener);
			
			newView.measure(0, 0);
			offsetMargin = ImageUtils.dpToPx(this, 10);
			offsetPadding = idx;
			offset 	   = newView.getMeasuredWidth() * idx + (offsetPadding * offsetMargin);
			
			((RelativeLayout.LayoutParams)newView.getLayoutParams()).setMargins(offset, 0, 0, 0);
			
			highlightLayout.addView(newView);
			idx++;
		}

		
		RelativeLayout eraserLayout = ((RelativeLayout)findViewById(R.id.sketch_erasersize_selectlayout));
		// Eraser sizes go into a separate eraser setting on the canvas, not the shared pen
		// setting.
		View.OnClickListener eraserClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectEraserSize((EraserSize)v.getTag());
			}
		};
		
		EraserSize eraserSizes[] = EraserSize.values();
		idx = 0;
		for ( EraserSize soze : eraserSizes) {
			int viewId = soze.getIconRes();
			newView = new ImageView(this);
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			newView.setLayoutParams(params);
			newView.setId(viewId);
			newView.setTag(soze);
			newView.setImageResource(viewId);
			newView.setOnClickListener(eraserClickListener);
			
			newView.measure(0, 0);
			offsetMargin = ImageUtils.dpToPx(this, 10);
			offsetPadding = idx;
			offset 	   = newView.getMeasuredWidth() * idx + (offsetPadding * offsetMargin);
			
			((RelativeLayout.LayoutParams)newView.getLayoutParams()).setMargins(offset, 0, 0, 0);
			
			eraserLayout.addView(newView);
			idx++;
		}
		
		// 전체 지우기 버튼
		newView = new ImageView(this);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		newView.setLayoutParams(params);
		newView.setImageResource(R.drawable.clean_4_selector);
		newView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing asks for confirmation first; only the positive answer closes the eraser
				// popup and wipes the canvas.
				DialogHelper.showConfirmDialog(
						NoteSketchActivity.this, 
						null, 
						getString(R.string.note_clearall_msg), 
						getString(R.string.btn_del), 
						getString(R.string.cancel), 
						-1, -1,
						new ActionCallback() {
							
							@Override
							public void onPositive() {
								toggleEraserSizeLayout(false);
								memoCanvas.clearAll();
							}
							
							@Override
							public void onNegative() {
							}
						});
			}
		});
		newView.measure(0, 0);
		offsetMargin = ImageUtils.dpToPx(this, 10);
		offsetPadding = idx;
		offset 	   = newView.getMeasuredWidth() * idx + (offsetPadding * offsetMargin);
		
		((RelativeLayout.LayoutParams)newView.getLayoutParams()).setMargins(offset, 0, 0, 0);
		
		eraserLayout.addView(newView);
	}

	/**
	 * Leaves the chosen tool in place and moves every other child of the tool bar down by 25 dp,
	 * so the active tool stands higher than the rest. This works only if the tool button ids match
	 * the bar's child ids.
	 */
	private void highlightSelectedTool(int toolId) {
		LinearLayout toolsLayout = (LinearLayout)findViewById(R.id.sketch_pen_btn_layout);
		View child = null;
		for ( int i = 0; i < toolsLayout.getChildCount() ; i++ ) {
			child = toolsLayout.getChildAt(i);
			if (child.getId() == toolId) {
				child.setTranslationY(0);
			} else {
				child.setTranslationY(ImageUtils.dpToPx(this, 25));
			}
		}
		toolsLayout.requestLayout();
	}

	/**
	 * Sets the canvas mode and pen style that currentToolId reads back, with mode 1 plus style 1
	 * for the pen, style 4 for the highlighter, and mode 2 for the eraser. Because pen and
	 * highlighter share one setting, their stored color and size are re-applied here, so penColor,
	 * penSize, highlightColor and highlightSize must already be set, as loadSketchSettings does.
	 */
	private void selectTool(int toolId) {
		if ( toolId == R.id.sketch_pen_btn ) {
			saveData.setPenKind(KIND_PEN_VALUE);
			// 그리기 모드, 펜 종류
			memoCanvas.setMode(1);
			memoCanvas.getPenSettingInfo().setStyle(1);
			
			applyColor(toolId, penColor);
			selectPenSize(penSize);
		} else if ( toolId == R.id.sketch_highlight_btn ) {
			saveData.setPenKind(KIND_HIGHLIGHT_VALUE);
			// 그리기 모드, 형광펜 종류
			memoCanvas.setMode(1);
			memoCanvas.getPenSettingInfo().setStyle(4);

			applyColor(toolId, highlightColor);
			selectHighlightSize(highlightSize);
		} else if ( toolId == R.id.sketch_eraser_btn ) {
			saveData.setPenKind(KIND_ERASER_VALUE);
			// 지우개 모드
			memoCanvas.setMode(2);
		}
		
		highlightSelectedTool(toolId);

		// Persists the chosen kind so the next launch reopens with the same tool.
		PreferenceStore.getInstance(this).setSketchSaveData(saveData);
	}
	
	/**
	 * These values are stored in SketchSaveData; changing them would make stored settings restore
	 * a different tool.
	 */
	private static final int KIND_PEN_VALUE = 0;
	private static final int KIND_HIGHLIGHT_VALUE = 1;
	private static final int KIND_ERASER_VALUE = 2;
	 
	final int penToolKind = KIND_PEN_VALUE;
	final int highlightToolKind = KIND_HIGHLIGHT_VALUE;
	final int eraserToolKind = KIND_ERASER_VALUE;

	/**
	 * Reverses selectTool. It returns -1 for any other state, for example canvas mode 0 in view
	 * mode.
	 */
	private int currentToolId () {
		if ( memoCanvas.getMode() == 1 ) {
			if ( memoCanvas.getPenSettingInfo().getStyle() == 1 ) {
				return R.id.sketch_pen_btn;
			} else if ( memoCanvas.getPenSettingInfo().getStyle() == 4 ) {
				return R.id.sketch_highlight_btn;
			}
		} else if ( memoCanvas.getMode() == 2 ) {
			return R.id.sketch_eraser_btn;
		}
		return -1;
	}
	
	private void applyColorToCurrentTool(PenColor color) {
		applyColor(currentToolId(), color);
	}

	/**
	 * Puts a ring on the matching swatch (white gets its own ring drawable) and clears the others.
	 * It records toolId in the color layout's tag for the swatch listener and sets the canvas
	 * color. The tool's remembered color, icon and stored value are updated only for the pen or
	 * highlighter, so with -1 only the canvas color and swatch change.
	 */
	private void applyColor(int toolId, PenColor color) {
		RelativeLayout colorLayout = ((RelativeLayout)findViewById(R.id.sketch_color_selectlayout));
		ImageView imageView = null;
		for ( int i = 0 ; i < colorLayout.getChildCount(); i++ ) {
			imageView = (ImageView)colorLayout.getChildAt(i);
			if ( colorLayout.getChildAt(i).getTag() == color ) {
				int drawableRes = color == PenColor.WHITE ? R.drawable.sketch_color_innerline2 : R.drawable.sketch_color_innerline1;
				imageView.setImageResource(drawableRes);
			} else {
				imageView.setImageDrawable(null);
			}
		}
		
		colorLayout.setTag(toolId);
		int colorInt = getResources().getColor(color.getColorRes());
		memoCanvas.getPenSettingInfo().setColor(colorInt);
		
		if ( toolId == R.id.sketch_pen_btn ) {
			penColor = color;
			findViewById(R.id.sketch_pen_btn_icon).setBackgroundResource(color.getPenIconRes());
			
			saveData.setPenColor(colorInt);
		} else if ( toolId == R.id.sketch_highlight_btn ) {
			highlightColor = color;
			findViewById(R.id.sketch_highlight_btn_icon).setBackgroundResource(color.getHighlightIconRes());
			
			saveData.setHighlightColor(colorInt);
		}

		PreferenceStore.getInstance(this).setSketchSaveData(saveData);
	}
	
	/**
	 * Each color carries four resources: the pen tool icon, the highlighter tool icon, the swatch
	 * drawable (also used as the swatch view id), and the color value itself.
	 */
	enum PenColor {
		BLACK(R.drawable.pen_color_replace_bb, R.drawable.highlight_color_replace_bb, R.drawable.sketch_color_black, R.color.sketch_pen_black)
	,	BLUE(R.drawable.pen_color_replace_b, R.drawable.highlight_color_replace_b, R.drawable.sketch_color_blue, R.color.sketch_pen_blue)
	,	GREEN(R.drawable.pen_color_replace_g, R.drawable.highlight_color_replace_g, R.drawable.sketch_color_green, R.color.sketch_pen_green)
	,	YELLOW(R.drawable.pen_color_replace_y, R.drawable.highlight_color_replace_y, R.drawable.sketch_color_yellow, R.color.sketch_pen_yellow)
	,	RED(R.drawable.pen_color_replace_r, R.drawable.highlight_color_replace_r, R.drawable.sketch_color_red, R.color.sketch_pen_red)
	,	WHITE(R.drawable.pen_color_replace_w, R.drawable.highlight_color_replace_w, R.drawable.sketch_color_white, R.color.sketch_pen_white)
		;
		
		private int penIconRes;
		private int highlightIconRes;
		private int swatchRes;
		private int colorRes;
		
		PenColor(int penIcon, int highlightIcon, int colorBtn, int colorRes) {
			this.penIconRes = penIcon;
			this.highlightIconRes = highlightIcon;
			this.swatchRes = colorBtn;
			this.colorRes = colorRes;
		}
		
		public int getPenIconRes() {
			return penIconRes;
		}

		public int getHighlightIconRes() {
			return highlightIconRes;
		}

		public int getSwatchRes() {
			return swatchRes;
		}

		public int getColorRes() {
			return colorRes;
		}

		/**
		 * Resolves every constant's color and returns the first equal one, or null. If two
		 * constants resolved to the same int, the first one declared would always win.
		 */
		public static PenColor fromColor(Resources resources, int colorInt) {
			PenColor[] colors = PenColor.values();
			for(int i=0; i<colors.length; i++) {
				if (resources.getColor(colors[i].getColorRes()) == colorInt) return colors[i];
			}
			return null;
		}
	}

	/**
	 * Marks the button whose tag is this size and writes the width into the shared pen setting. As
	 * a result, selecting a pen size while the highlighter is active also changes the
	 * highlighter's drawn width until selectTool re-applies it.
	 */
	private void selectPenSize(PenSize size) {
		RelativeLayout sizeLayout = ((RelativeLayout)findViewById(R.id.sketch_pensize_selectlayout));
		for ( int i = 0 ; i < sizeLayout.getChildCount(); i++ ) {
			if ( sizeLayout.getChildAt(i).getTag() == size ) {
				sizeLayout.getChildAt(i).setSelected(true);
			} else {
				sizeLayout.getChildAt(i).setSelected(false);
			}
		}
		penSize = size;
		int sizeInt = size.getWidth();
		memoCanvas.getPenSettingInfo().setWidth(sizeInt);

		saveData.setPenSize(sizeInt);
		PreferenceStore.getInstance(this).setSketchSaveData(saveData);
	}
	
	private void selectHighlightSize(HighlightSize size) {
		RelativeLayout sizeLayout = ((RelativeLayout)findViewById(R.id.sketch_highlightsize_selectlayout));
		for ( int i = 0 ; i < sizeLayout.getChildCount(); i++ ) {
			if ( sizeLayout.getChildAt(i).getTag() == size ) {
				sizeLayout.getChildAt(i).setSelected(true);
			} else {
				sizeLayout.getChildAt(i).setSelected(false);
			}
		}
		highlightSize = size;
		int sizeInt = size.getWidth();
		memoCanvas.getPenSettingInfo().setWidth(sizeInt);

		saveData.setHighlightSize(sizeInt);
		PreferenceStore.getInstance(this).setSketchSaveData(saveData);
	}
	
	/**
	 * Unlike pen and highlighter sizes, the eraser size goes to its own setting object, so no
	 * field is needed to restore it on tool switch.
	 */
	private void selectEraserSize(EraserSize size) {
		RelativeLayout sizeLayout = ((RelativeLayout)findViewById(R.id.sketch_erasersize_selectlayout));
		for ( int i = 0 ; i < sizeLayout.getChildCount(); i++ ) {
			if ( sizeLayout.getChildAt(i).getTag() == size ) {
				sizeLayout.getChildAt(i).setSelected(true);
			} else {
				sizeLayout.getChildAt(i).setSelected(false);
			}
		}
		
		int sizeInt = size.getWidth();
		memoCanvas.getEraserSettingInfo().setSize(sizeInt);

		saveData.setEraserSize(sizeInt);
		PreferenceStore.getInstance(this).setSketchSaveData(saveData);
	}
	
	/**
	 * Pen widths are 3, 6 and 12. The three size enums are separate, so fromWidth(12) gives SIZE_3
	 * here but SIZE_2 in HighlightSize and EraserSize.
	 */
	enum PenSize {
		SIZE_1(R.drawable.pen_1_selector, 3)
	,	SIZE_2(R.drawable.pen_2_selector, 6)
	,	SIZE_3(R.drawable.pen_3_selector, 12)
		;
		
		private int iconRes;
		private int width;
		
		PenSize(int icon, int width) {
			this.iconRes = icon;
			this.width = width;
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		public int getWidth() {
			return width;
		}
		
		public static PenSize fromWidth(int width) {
			PenSize size = SIZE_2;
			PenSize[] sizes = PenSize.values();
			for(int i=0; i<sizes.length; i++) {
				if (sizes[i].getWidth() == width) {
					size = sizes[i];
					break;
				}
			}
			return size;
		}		

	}

	/**
	 * Highlighter widths are 6, 12 and 24, each twice the matching pen width.
	 */
	enum HighlightSize {
		SIZE_1(R.drawable.highlight_1_selector, 6)
	,	SIZE_2(R.drawable.highlight_2_selector, 12)
	,	SIZE_3(R.drawable.highlight_3_selector, 24)
		;
		
		private int iconRes;
		private int width;
		
		HighlightSize(int icon, int width) {
			this.iconRes = icon;
			this.width = width;
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		public int getWidth() {
			return width;
		}

		public static HighlightSize fromWidth(int width) {
			HighlightSize size = SIZE_2;
			HighlightSize[] sizes = HighlightSize.values();
			for(int i=0; i<sizes.length; i++) {
				if (sizes[i].getWidth() == width) {
					size = sizes[i];
					break;
				}
			}
			return size;
		}		
	}

	/**
	 * Eraser sizes match the highlighter widths: 6, 12 and 24.
	 */
	enum EraserSize {
		SIZE_1(R.drawable.clean_1_selector, 6)
	,	SIZE_2(R.drawable.clean_2_selector, 12)
	,	SIZE_3(R.drawable.clean_3_selector, 24)
		;
		
		private int iconRes;
		private int width;
		
		EraserSize(int icon, int width) {
			this.iconRes = icon;
			this.width = width;
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		public int getWidth() {
			return width;
		}
		
		public static EraserSize fromWidth(int width) {
			EraserSize size = SIZE_2;
			EraserSize[] sizes = EraserSize.values();
			for(int i=0; i<sizes.length; i++) {
				if (sizes[i].getWidth() == width) {
					size = sizes[i];
					break;
				}
			}
			return size;
		}		
	}

	/**
	 * The popup is placed above the pen button before it becomes visible, and nothing changes when
	 * it is already in the requested state. The highlighter and eraser versions below work the
	 * same way.
	 */
	private void togglePenSizeLayout(boolean visible) {
		RelativeLayout penSizeLayout = ((RelativeLayout)findViewById(R.id.sketch_pensize_selectlayout));
		if ( visible ) {
			if ( penSizeLayout.getVisibility() != View.VISIBLE ) {
				positionPopup(penSizeLayout, findViewById(R.id.sketch_pen_btn));
				penSizeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if ( penSizeLayout.getVisibility() != View.GONE ) {
				penSizeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	private void toggleHighlightSizeLayout(boolean visible) {
		RelativeLayout penSizeLayout = ((RelativeLayout)findViewById(R.id.sketch_highlightsize_selectlayout));
		if ( visible ) {
			if ( penSizeLayout.getVisibility() != View.VISIBLE ) {
				positionPopup(penSizeLayout, findViewById(R.id.sketch_highlight_btn));
				penSizeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if ( penSizeLayout.getVisibility() != View.GONE ) {
				penSizeLayout.setVisibility(View.GONE);
			}
		}
	}

	private void toggleEraserSizeLayout(boolean visible) {
		RelativeLayout eraserSizeLayout = ((RelativeLayout)findViewById(R.id.sketch_erasersize_selectlayout));
		if ( visible ) {
			if ( eraserSizeLayout.getVisibility() != View.VISIBLE ) {
				positionPopup(eraserSizeLayout, findViewById(R.id.sketch_eraser_btn));
				eraserSizeLayout.setVisibility(View.VISIBLE);
			}
		} else {
			if ( eraserSizeLayout.getVisibility() != View.GONE ) {
				eraserSizeLayout.setVisibility(View.GONE);
			}
		}
	}
	
	// 팝업을 기준 버튼의 가운데 위쪽에 배치한다
	private void positionPopup(View popupView, View anchorView) {
		// Positions are computed in a frame whose origin is the title bar's left edge and bottom
		// edge, which assumes the popup's parent starts there.
		Rect contentRect = new Rect();
		View v = getTitleView();
		v.getGlobalVisibleRect(contentRect);

		Rect anchorRect = new Rect();
		anchorView.getGlobalVisibleRect(anchorRect);
		
		int[] popupXY = new int[2];
		popupView.measure(0, 0);

		// Measuring with spec 0 gives the popup's natural size before it has ever been laid out.
		popupXY[0] = popupView.getMeasuredWidth();
		popupXY[1] = popupView.getMeasuredHeight();
		
		// The popup's layout params must be FrameLayout params. The margins are changed in place
		// and take effect when the following visibility change lays the view out again.
		FrameLayout.LayoutParams popupParams = (FrameLayout.LayoutParams)popupView.getLayoutParams();
		// The popup is centered horizontally on the anchor and its bottom sits on the anchor's
		// top. With the anchor at 200 to 280 px, the title left at 0 and a popup 300 px wide,
		// leftMargin is 240 - 150 = 90. With the anchor top at 1000, the title bottom at 100 and a
		// popup 150 px tall, topMargin is 750.
		popupParams.leftMargin = (anchorRect.left - contentRect.left) + ((anchorRect.right - anchorRect.left)/2) - (popupXY[0] / 2);
		popupParams.topMargin = (anchorRect.top - contentRect.bottom) - popupXY[1];
	}
	
	/**
	 * Offers gallery, camera and file sources for the background image. The switch expects the
	 * three items to carry ids 0, 1 and 2 in the order added, and each id is reused as the request
	 * code that onActivityResult handles.
	 */
	public void showImageSourceMenu() {
		COptionMenu menu = new COptionMenu(NoteSketchActivity.this);
		menu.addItem(getString(R.string.select_gallery));
		menu.addItem(getString(R.string.select_camera));
		menu.addItem(getString(R.string.select_attachfile));
		menu.setOnItemClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 switch (v.getId()) {
	                case 0:
	                    Intent intent = IntentFactory
	                            .createIntent(true, IntentActions.ACTION_IMAGE_SELECT);
	                    intent.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
	                    startActivityForResult(intent, 0);
	                    break;
	                case 1:
	                	// The camera opens only after the permission is granted; a denial does
	                	// nothing.
	                	final PermissionListener permissionlistener = new PermissionListener() {
	                		@Override
	                		public void onPermissionGranted(List<String> permission) {
	                			Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	                			File file = BizboxNextApplication.getExternalCachePath(NoteSketchActivity.this, 14);
	                			if (!file.exists()) file.mkdirs();
	                			// The file name is fixed, so each capture overwrites the last one,
	                			// and onDestroy removes it.
	                			cameraTempPath = file.getAbsolutePath() + File.separator + "takePicture_temp.jpg";
	                			photo.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraTempPath)));
	                			startActivityForResult(photo, 1);
	                		}
	                		@Override
	                		public void onPermissionDenied(List<String> permission) {
	                		}
	                	};
	                	PermissionChecker.checkCameraPermission(NoteSketchActivity.this, null, permissionlistener);
	                    break;
	                case 2:
	                    // Opens the file picker in image-only, single-select mode, starting in the
	                    // cache path for key 12.
	                    File dir = BizboxNextApplication.getExternalCachePath(NoteSketchActivity.this, 12);
	                    Intent fIntent = new Intent(NoteSketchActivity.this, FileSelectDialog.class);
	                    fIntent.putExtra("SetMode", "modeImageOnly");
	                    fIntent.putExtra("SetSelectMode", 1);
	                    fIntent.putExtra("SetPath", dir.getAbsolutePath());
	                    startActivityForResult(fIntent, 2);
	                    break;
	            }
			}
		});
		menu.show();
	}

	/**
	 * Same as launchShareFlowForResult, with the result coming back under REQUEST_SHARE_FLOW.
	 */
	private boolean launchShareFlow(String of, ArrayList<AttFileInfo> list) {
		return launchShareFlowForResult(of, list, REQUEST_SHARE_FLOW);
	}

	// 첨부 화면을 띄웠으면 false, 바로 진행해도 되면 true
	private boolean launchShareFlowForResult(String of, ArrayList<AttFileInfo> list, int requestCode) {
		boolean retrunValue = true;
		
		// When the files break an upload limit of this path type, they go to the
		// attach-file screen first, and the caller must wait for the result.
		if(((BizboxNextApplication)getApplicationContext()).isFileUploadLimitExceeded(NoteSketchActivity.this, of, list, false)) {
			// The attach screen gets the file list as JSON, an editable flag, an auto-view flag,
			// and the path type under data. It returns that path type under data, which
			// REQUEST_SHARE_FLOW uses to pick the next screen.
			final Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE);
			try {
				intent.putExtra("exrta_file_list", JsonUtils.toJson(list));
			} catch (Exception e) {
				e.printStackTrace();
			}
			intent.putExtra("extra_is_Editable", true);
			intent.putExtra("extra_is_auto_view", true);
			intent.putExtra("data", of);
			startActivityForResult(intent, requestCode);
			retrunValue = false;
		} else {
			retrunValue = true;
		}
		
		return retrunValue;
	}
	
	/**
	 * Reads the attach screen's bundle, whose values are AttFileInfo JSON strings. Entries that
	 * fail to parse are skipped. As a side effect, attachFile becomes the file of the first parsed
	 * entry in the bundle's key order. Returns an empty list, never null, when nothing is found.
	 */
	private ArrayList<AttFileInfo> extractAttachments(Intent data) {
		ArrayList<AttFileInfo> attFileInfoList = new ArrayList<AttFileInfo>();
		if (data != null) {
			if (data.hasExtra("extra_selected_attach_list")) {
				Bundle bundle = data
						.getBundleExtra("extra_selected_attach_list");
				if (bundle != null) {
					Set<String> keys = bundle.keySet();
					for (String key : keys) {
						if (key != null) {
							AttFileInfo sAttFileInfo = null;
							try {
								sAttFileInfo = JsonUtils.fromJson(bundle.get(key)
										.toString(), AttFileInfo.class);
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (sAttFileInfo == null) {
								continue;
							}
							attFileInfoList.add(sAttFileInfo);
						}
					}
				}
				if (!attFileInfoList.isEmpty()) {
					attachFile = attFileInfoList.get(0).getFileData(this);
				}
			}
		}
		return attFileInfoList;
	}

	/**
	 * Codes 0, 1 and 2 load a background image. The others continue the share flows started from
	 * the share menu.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
            // Only the first selected image is used. If the file is missing or fails to load, a
            // toast is shown.
            case 0:    //갤러리 이미지 선택
                if (resultCode == RESULT_OK) {
                    ArrayList<String> selectedImages = data.getStringArrayListExtra("extra_image_select_result");
                    if(selectedImages!=null && !selectedImages.isEmpty()) {
                        String selectedImage = selectedImages.get(0);

                        File f = new File(selectedImage);
                        boolean selectedFileIsOk = true;
                        if (f.exists()) {
                            // rewriteRotatedJpeg may return null, and then the original file is
                            // loaded as is.
                            File tempFile = ImageUtils.rewriteRotatedJpeg(f);
                            if (tempFile == null) tempFile = f;
                            if (!this.loadBitmapFromPath(tempFile.getAbsolutePath())) {
                                Toast.makeText(this, R.string.note_notexist_file, Toast.LENGTH_SHORT).show();
                                selectedFileIsOk = false;
                            }
                        } else {
                            Toast.makeText(this, R.string.note_notexist_file, Toast.LENGTH_SHORT).show();
                            selectedFileIsOk = false;
                        }
                        // A selected image that does not exist is removed from the MediaStore.
                        if (!selectedFileIsOk && !f.exists()) {
                            deleteImageFile(selectedImage);
                        }
                    }
                    else{
                        Toast.makeText(this, R.string.note_notexist_file, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:    //카메라 실행
				if (resultCode == RESULT_OK) {
					// When the camera is given EXTRA_OUTPUT, the result intent often has no data
					// URI, so the code falls back to the file at cameraTempPath, fixes its
					// rotation and asks the media scanner to index it.
					Uri uriData = (data == null ? null : data.getData());
					if ( uriData == null ) {
						File f = new File(cameraTempPath);
						if ( f.exists() == true ) {
							uriData = Uri.fromFile(f);
							ImageUtils.rewriteRotatedJpeg(f);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uriData));
						}
					}
					if ( uriData != null ) {
						loadBitmapFromPath(uriData.getPath());
					}
				}
				break;
            case 2: //사용자 파일 찾기 실행
				if (resultCode == RESULT_OK) {
					// Only the first picked file is loaded; an empty or missing list just ends the
					// method.
					ArrayList<String> files = data.getStringArrayListExtra("AttachFiles");
					if ( files == null || files.size() < 1 ) return;
					this.loadBitmapFromPath(files.get(0));
				}
				break;
			case REQUEST_PEN_RECIPIENT:
				if (resultCode == RESULT_OK && data != null) {
					// The selected people go to startChatFromOrgSelection, which creates or finds
					// a room and then uploads attachFile.
					startChatFromOrgSelection(data.getParcelableArrayListExtra("select_recipient_info"));
				}
				break;
			case REQUEST_CHAT_ROOM:
				if (resultCode == RESULT_OK && data != null) {
					// Without a room in the result nothing is sent.
					ChattingRoomInfo roomInfo = (ChattingRoomInfo) data.getParcelableExtra("extra_selected_chat_room_info");
					if (roomInfo == null) return;

					sendFileToRoom(roomInfo.getRoomId(), attachFile);
				}
				break;
			case REQUEST_MESSENGER_FLOW: 
				if (resultCode == RESULT_OK && data != null && data.hasExtra("data")) {
					// The attach screen's first file replaces attachFile before the organization
					// picker opens, so the edited attachment is what gets uploaded.
					extractAttachments(data);
					startActivityForResult(IntentFactory.createIntent(true, IntentActions.ACTION_ORGANIZATION_SELECT), REQUEST_PEN_RECIPIENT);
				}
				break;
			case REQUEST_SHARE_FLOW: 
				if (resultCode == RESULT_OK && data != null && data.hasExtra("data")) {
					ArrayList<AttFileInfo> list = extractAttachments(data);
					// The path type the attach screen returns decides the next step: message write
					// for MESSAGE, or the chat room picker for MESSENGER. Nothing happens if the
					// list or the path type is empty.
					String attachPathSeq = data.getStringExtra("data");
					if (list != null && !list.isEmpty() && StringUtils.isNotEmpty(attachPathSeq)) {
						if (FilePathSeq.MESSAGE.value().equals(attachPathSeq)) {
							Intent intent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
							intent.putExtra("data", "");
							try {
								intent.putExtra("data2", JsonUtils.toJson(list));
							} catch (Exception e) {
								e.printStackTrace();
							}
							startActivity(intent);
						} else if (FilePathSeq.MESSENGER.value().equals(attachPathSeq)) {
							Intent planeIntent = new Intent(IntentActions.ACTION_CHATTING_ROOM_LIST);
							planeIntent.putExtra("extra_is_edit", true);
							planeIntent.putExtra("extra_outside_call", true);
							startActivityForResult(planeIntent, REQUEST_CHAT_ROOM);
						}
					}
				}
			break;
			default:
				break;
		}
	}

	/**
	 * Returns false when the canvas is gone, the path is empty, or decoding gives no bitmap. The
	 * image is decoded upright and bounded by the canvas bitmap size, then set as the background
	 * using scaleType.
	 */
	private boolean loadBitmapFromPath(String path) {
		if (memoCanvas == null) return false;
		
		if ( path == null || path.length() == 0 ) {
			return false;
		} else {
			Bitmap bitmap = ImageUtils.loadUprightBitmap(path, memoCanvas.getMainBitmapWidth(), memoCanvas.getMainBitmapHeight());
			if ( bitmap != null ) {
				// 배경 이미지를 설정함
				memoCanvas.setBackgroundBitmap(bitmap, scaleType);
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Removes both the file and any MediaStore image row whose _data column equals the path; a
	 * failure while deleting the row is only printed.
	 */
	private void deleteImageFile(String path) {
		if ( path != null ) {
			File f = new File(path);
			if ( f.exists() ) {
				f.delete();
			}
			try {
				getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data = ?", new String[]{ path });
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	private static final String STATE_CAMERA_TEMP_PATH = "state_camera_temp_path";

	/**
	 * Keeps the camera target path across recreation so the case 1 result can still find the
	 * photo.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(STATE_CAMERA_TEMP_PATH, cameraTempPath);
	}

	/**
	 * The null check covers a failed session check in onCreate, which leaves memoCanvas unset.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 카메라 촬영용 임시 파일을 지운다
		deleteImageFile(cameraTempPath);

		// 스케치에서 사용한 배경 이미지 파일에 대한 리소스를 회수함
		if (memoCanvas != null) {
			memoCanvas.release();
			memoCanvas = null;
		}
	}
	
	/**
	 * selectChattingMembers turns the picker result into chat members. Exactly two members makes a
	 * one-to-one room through ChatRoomCreateRequest, and any other count a group room through
	 * RoomCreateRequest. Both go through addRequest and finish in onRequestSuccess. The returned
	 * flag only reports whether a request was started.
	 */
	private boolean startChatFromOrgSelection(List<OrgSelectedPerson> selectedOrgData) {
		boolean isValid = true;
		if (selectedOrgData == null || selectedOrgData.isEmpty()) {
			isValid = false;
			Toast.makeText(this, "selectedOrgData is wrong~!(selectedOrgData : " + selectedOrgData + ")", Toast.LENGTH_SHORT).show();
		} else {
			List<EmployeeInfo> listChatEmployeeInfo = ChattingMainActivity.selectChattingMembers(this, sContext, selectedOrgData, false);
			if (listChatEmployeeInfo == null || listChatEmployeeInfo.isEmpty()) {
				isValid = false;
				Toast.makeText(this, "listChatEmployeeInfo is wrong~!(listChatEmployeeInfo : " + listChatEmployeeInfo + ")", Toast.LENGTH_SHORT).show();
			} else {
				ChatRoomType chatType;
				if (listChatEmployeeInfo.size() == 2) {
					chatType = ChatRoomType.NORMAL_ONE_TO_ONE;
				} else {
					chatType = ChatRoomType.NORMAL_GROUP;
				}
				ChattingRoomInfo newRoomInfo = new ChattingRoomInfo(null, chatType, true, listChatEmployeeInfo);

				if (newRoomInfo.getRoomType() == ChatRoomType.NORMAL_ONE_TO_ONE) {
					requestChatRoom(newRoomInfo);
				} else {
					requestChatParticipants(newRoomInfo.getListParticipantInfo());
				}
			}
		}
		return isValid;
	}
	/**
	 * Every request this screen queues shows the progress view until a success or error callback
	 * calls reset.
	 */
	@Override
	public void onRequestStarted(BaseRequest request) {
		showProgressView();
	}

	/**
	 * A P229 reply (the one-to-one create) is read as ChattingRoomOutResponse; without a room id,
	 * the same participants are sent again as a RoomCreateRequest. A P056 reply is read as
	 * ChattingRoomDetailResponse, and its room id receives the upload, or an error dialog shows
	 * when it is empty.
	 */
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(false);
		final String pid = request.getPid();
		if ("P229".equals(pid)) {
			ChatRoomCreateRequest req = (ChatRoomCreateRequest) request;
			ChattingRoomOutResponse res = (ChattingRoomOutResponse) response;
			String roomId = (res == null ? null : res.getRoomId());

			if (roomId == null || roomId.length() == 0) {
				requestChatParticipants(req.getParticipantList());
			} else {
				sendFileToRoom(roomId, attachFile);
			}
		} else if ("P056".equals(pid)) {
			ChattingRoomDetailResponse res = (ChattingRoomDetailResponse) response;
			String roomId = res.getRoomId();

			if (roomId == null || roomId.length() == 0) {
				DialogHelper.showError(this, getString(R.string.voice_error_not_found_chat_room));
			} else {
				sendFileToRoom(roomId, attachFile);
			}
		}
	}

	/**
	 * Clears the progress state before the base class reports the error.
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse error) {
		reset(false);
		super.onRequestError(request, error);
	}
	
	/**
	 * Needs the session context; the request result comes back through onRequestSuccess under
	 * P229.
	 */
	private void requestChatRoom(ChattingRoomInfo newRoomInfo) {
		if (sContext == null) {
			Toast.makeText(this, "sessionData is null~!!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (newRoomInfo == null) {
			Toast.makeText(this, "newRoomInfo is null~!!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		BaseRequest request = new ChatRoomCreateRequest(sContext, newRoomInfo);
		addRequest(request, true);
	}

	/**
	 * Builds a RoomCreateRequest with the given participants; an empty or null list stops the flow
	 * with a toast.
	 */
	private void requestChatParticipants(List<ChattingRoomParticipantInfo> listParticipantInfos) {
		if (sContext == null) {
			Toast.makeText(this, "sessionData is null~!!", Toast.LENGTH_SHORT).show();
			return;
		}
		if (listParticipantInfos == null || listParticipantInfos.isEmpty()) {
			Toast.makeText(this, "listParticipantInfos is wrong~!(listParticipantInfos : " + listParticipantInfos + ")", Toast.LENGTH_SHORT).show();
			return;
		}
		BaseRequest roomCreateReq = new RoomCreateRequest(this, sContext);
		((RoomCreateRequest) roomCreateReq).setParticipants(listParticipantInfos);
		addRequest(roomCreateReq, true);
	}
	
	/**
	 * Uploads only when a session exists, the room id is non-empty, and the file is an existing
	 * regular file. The file is wrapped as an ATTACHFILE chat item and posted to the URL built for
	 * protocol P017. Progress and the outcome are reported through SketchUploadListener.
	 */
	public void sendFileToRoom(String roomId, File file) {
		if (sContext == null) {
			Toast.makeText(this, "sessionData is null~!!", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (roomId == null || roomId.length() == 0) {
			Toast.makeText(this, "roomId is wrong~! (roomId : " + roomId + ")", Toast.LENGTH_LONG).show();
		} else {
			if (file == null || file.isFile() == false) {
				DialogHelper.showDialog(NoteSketchActivity.this, null, getString(R.string.attach_no_include));
				return;
			}

			SendChatLocalUploadFile uploadInfo = new SendChatLocalUploadFile(roomId, ChatContentType.ATTACHFILE, file);
			List<File> listFiles = new ArrayList<>();
			listFiles.add(uploadInfo.getUploadFile());
			final String pid = "P017";

			MultiPartUploader uploader = new MultiPartUploader(sContext, uploadInfo);
			uploader.setUploadListener(new SketchUploadListener(uploadInfo));
			uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, pid), listFiles);
		}
	}
	/**
	 * Tracks one upload. The uploader's callbacks may arrive off the main thread, so every UI
	 * change is posted to uiHandler. uploading and uploadFailed record the last reported state for
	 * isUploading.
	 */
	class SketchUploadListener implements UploadListener {

		private SendChatLocalUploadFile sendFile = null;
		private boolean uploadFailed = false;
		private boolean uploading = false;

		public SketchUploadListener(SendChatLocalUploadFile sendFile) {
			this.sendFile = sendFile;
		}

		@Override
		public void onFileAdded(UploadFileInfo info) {
		}

		/**
		 * A new start clears any earlier failure flag before the progress view appears.
		 */
		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo info) {
			uploadFailed = false;
			uploading = true;

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					showProgressIfActive(NoteSketchActivity.this);
				}
			});
		}

		@Override
		public void onProgress(int progress) {
			uploading = true;
		}

		/**
		 * The exception message is copied to a final local so the posted runnable can show it
		 * after hiding the progress view.
		 */
		@Override
		public void onError(MultiPartUploader uploader, UploadException e) {
			uploading = false;
			uploadFailed = true;
			final String message = e.getMessage();
			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					hideProgressView();
					DialogHelper.showDialog(NoteSketchActivity.this, null, message);
				}
			});
		}

		/**
		 * Success clears the progress state through reset and shows the sent message.
		 */
		@Override
		public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo info) {
			uploading = false;

			uiHandler.post(new Runnable() {
				@Override
				public void run() {
					reset(false);
					DialogHelper.showDialog(NoteSketchActivity.this, null, getString(R.string.chatting_send));
				}
			});
		}

		@Override
		public void onFileComplete(UploadFileInfo info) {
		}

		@Override
		public void onFileFailed(UploadFileInfo info) {
		}

		@Override
		public void onFileCancelled(UploadFileInfo info) {
		}

		public boolean isUploading() {
			return uploading;
		}

	}
	/**
	 * Created when the activity object is constructed, on the main thread, so runnables posted
	 * from upload callbacks run on the main thread.
	 */
	private Handler uiHandler = new Handler();
}
