/*
 * Full-screen viewer for one local image file whose path arrives in the launching intent; onCreate
 * reads the extras, wires the top and bottom menus and the swipe-to-dismiss controller, then
 * queues showImage. Whether the application reports the viewer option enabled decides the mode:
 * disabled hides capture and the bottom menu and marks the file as temporary for deletion in
 * onDestroy, while enabled offers sketch capture, saving and sending. Save and send choices go
 * through COptionMenu item IDs to file copies or to other screens, and the send results return
 * through onActivityResult. finish always reports RESULT_OK with whether a sketch was saved.
 */
package com.ixriren.bizbox.next.tab.core.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.photoviewlibrary.SwipeDismissController;
import com.ixriren.android.photoviewlibrary.PhotoViewAttacher;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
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
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity.SketchFromState;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

import java.io.File;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

@SuppressWarnings("deprecation")
public class ImageViewerActivity extends BaseContentActivity implements OnClickListener {
    
    private final String TAG = ImageViewerActivity.class.getSimpleName();
    
    /**
     * Absolute path of the image to show; onCreate builds a File from it unconditionally, so
     * callers must supply it.
     */
    public static final String EXTRA_SHOW_IMAGE_PATH = "extra_show_image_path";
    
    /**
     * Defaults to true; when false, the save and send buttons are hidden and get no click
     * listener.
     */
    public static final String EXTRA_BOTTOM_MENU_SHOW = "extra_bottom_menu_show";
    
    /**
     * Sets the initial value of notDeleteFile, which stops onDestroy from deleting a temporary
     * image.
     */
    public static final String EXTRA_NOT_DELETE_FILE = "extra_not_delete_file";
    
    /**
     * Name used for the title and for saved or sent copies; when absent or empty the image file's
     * own name is used.
     */
    public static final String EXTRA_ORIGINAL_FILENAME = "extra_original_filename";
    
    /**
     * When true, showImage decodes the file as an animated GIF drawable instead of a scaled
     * bitmap.
     */
    public static final String EXTRA_GIF_YN = "extra_gif_yn";
    
	/**
	 * Passed on to isViewerEnabled and to the sketch intent as "extra_pathseq".
	 */
	public static final String EXTRA_IMAGE_PATHSEQ = "extra_image_pathseq";
	
    
    /**
     * Result extra set in finish, carrying sketchSaved back to the caller.
     */
    public static final String EXTRA_SKETCH_SAVE = "extra_sketch_save";

    // 요청 코드
    private static final int REQUEST_SKETCH = 1;
    
    /**
     * Result of picking recipients for the organization messenger, handled by sending the image to
     * the chosen members.
     */
    private static final int REQUEST_ORGANIZE_CHATTING = 2;
    
    /**
     * Result of picking a talk chat room, handled by sending the image into that room.
     */
    private static final int REQUEST_TALK_CHATTING = 3;
    
    private final String dateFormatPattern = "yyyy_MM_dd_hhmmss";
    
    private String imagePath;
    
    /**
     * Stays null unless the intent carries EXTRA_IMAGE_PATHSEQ.
     */
    private String imagePathSeq;
    
    private String originalFileName;
    
    /**
     * Recreated on each showImage call; the previous one is cleaned up first so only one attacher
     * serves the ImageView.
     */
    private PhotoViewAttacher photoViewAttacher;

    private boolean bottomMenuShown = true;

    private boolean notDeleteFile = false;

    /**
     * Forwarded to the sketch screen; when null the capture click sends COMMON_SAVE_CONFIRM
     * instead.
     */
    private SketchFromState fromState;

    /**
     * Created on the thread running field initialization, the main thread for an activity, so
     * posted Runnables run on the UI thread.
     */
    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler();

    private boolean isGif = false;

    /**
     * True only when the viewer option is disabled; then onDestroy deletes the image unless
     * notDeleteFile is set, and taps never show the bottom menu.
     */
    private boolean isTempFile = false;
    
    private SwipeDismissController dismissHelper;
    
    /**
     * Set in onActivityResult when the sketch screen returns a non-empty output path.
     */
    private boolean sketchSaved = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Without valid session data onCreate returns before setContentView, so none of the views
        // or listeners below are set up.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        setContentView(R.layout.activity_image_viewer);
       
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("extra_from_state")) {
                fromState = (SketchFromState) intent.getSerializableExtra("extra_from_state");
            }
            imagePath = intent.getStringExtra(EXTRA_SHOW_IMAGE_PATH);
            bottomMenuShown = intent.getBooleanExtra(EXTRA_BOTTOM_MENU_SHOW, true);
            notDeleteFile = intent.getBooleanExtra(EXTRA_NOT_DELETE_FILE, false);
            originalFileName = intent.getStringExtra(EXTRA_ORIGINAL_FILENAME);
            isGif = intent.getBooleanExtra(EXTRA_GIF_YN, false);
			if (intent.hasExtra(EXTRA_IMAGE_PATHSEQ)) {
				imagePathSeq = intent.getStringExtra(EXTRA_IMAGE_PATHSEQ);
			}
        }
        
        File imageFile = new File(imagePath);
        // Falls back to the file's own name when no display name was passed, e.g. "/cache/a1.jpg"
        // gives "a1.jpg".
        if(!StringUtils.isNotEmpty(originalFileName)) originalFileName = imageFile.getName();

		
        View topMenuLayout = findViewById(R.id.layout_top_menu);
        topMenuLayout.findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        TextView titleView = (TextView) topMenuLayout.findViewById(R.id.tv_title);
        titleView.setText(originalFileName);
        titleView.setSelected(true);

        View captureBtn = topMenuLayout.findViewById(R.id.iv_capture);
        
        View bottomMenuLayout = findViewById(R.id.layout_bottom_menu);

        // 공통옵션[바로보기]를 사용하지 않으면, 상단 '캡쳐'버튼과 하단 메뉴를 숨김처리
        if(!((BizboxNextApplication)getApplicationContext()).isViewerEnabled(this, imagePathSeq, 1, false)) {
        	// In this branch capture is made invisible rather than gone, so the top bar keeps its
        	// layout, and the bottom menu is removed entirely.
        	AppLog.debug(TAG, "공통옵션 '바로보기'On. '저장후열기'Off. ");
            captureBtn.setVisibility(View.INVISIBLE);
            bottomMenuLayout.setVisibility(View.GONE);
            isTempFile = true;
        }
        // 공통옵션[바로보기]가 사용일 때
        else {
        	isTempFile = false;
        	AppLog.debug(TAG, "공통옵션 '바로보기'On. '저장후열기'On. ");
            captureBtn.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	// 기본 저장경로 얻기.
                    Intent intent = new Intent(IntentActions.ACTION_NOTE_SKETCH);
                    
                	// The sketch screen is told to write its output into this cache directory.
                	File defaultDir = BizboxNextApplication.getExternalCachePath(ImageViewerActivity.this, 12);
        			
        			intent.putExtra("note_set_output_path", defaultDir.getAbsolutePath());
                	
        			// 이미지 경로정보 전달.
        			intent.putExtra("extra_pathseq", imagePathSeq);
        			
                    if (fromState != null) {
                        intent.putExtra("extra_from_state", fromState);
                    } else {
                        intent.putExtra("extra_from_state", SketchFromState.COMMON_SAVE_CONFIRM);
                    }
                    intent.putExtra("note_set_scale_type", 0);
                    // 화면의 실제사진을 가져온다.
                    captureViewAndStart(findViewById(R.id.sketch_canvasview), intent, REQUEST_SKETCH, new ColorDrawable(Color.WHITE));
                }
            });
            View btnSave = bottomMenuLayout.findViewById(R.id.btn_save);
            View btnSend = bottomMenuLayout.findViewById(R.id.btn_send);

            btnSave.setVisibility(bottomMenuShown ? View.VISIBLE : View.GONE);
            btnSend.setVisibility(bottomMenuShown ? View.VISIBLE : View.GONE);

            // Listeners are attached only when the buttons are visible, so onClick here sees only
            // btn_save and btn_send.
            if(bottomMenuShown) {
                btnSave.setOnClickListener(this);
                btnSend.setOnClickListener(this);
            }
        }

        // The controller gets the same view that showImage attaches the PhotoViewAttacher to;
        // completing a swipe calls finish, which returns RESULT_OK like the back button.
        dismissHelper = new SwipeDismissController(findViewById(R.id.sketch_canvasview), new SwipeDismissController.OnDismissListener() {
            @Override
            public void onDismiss() {
                finish();
            }
        }, new SwipeDismissController.OnSwipeListener() {
            @Override
            public void onSwipe(float ratio, int dragBarHeight) {
                // Fades the background and both menus as the drag grows: with dragBarHeight 100
                // and ratio 200, alpha is 1 - (0.01 / 4) * 200 = 0.5.
                float alphaRatio = 1.0f - ((float) 1 / dragBarHeight / 4) * Math.abs(ratio);
                findViewById(R.id.backgroundView).setAlpha(alphaRatio);
                findViewById(R.id.layout_top_menu).setAlpha(alphaRatio);
                findViewById(R.id.layout_bottom_menu).setAlpha(alphaRatio);
            }
        });
        
        
        // 화면이미지 보여주기 작업
        if(imagePath != null && imagePath.length() > 0) {
            // Posting with zero delay runs showImage on a later pass of the main looper, after
            // onCreate has returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showImage(imagePath);
                }
            }, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Both menus need an existing regular file, so nothing opens when the path is missing or
        // points elsewhere.
        if(imagePath==null || imagePath.length()==0) return;
        final File file = new File(imagePath);
        if(!file.isFile()) return;

        // 파일 저장 / 보내기 옵션
        switch(v.getId()) {
            case R.id.btn_save:
                final COptionMenu option = new COptionMenu(this);
                // Item IDs 100 and 101 pick the target folder in the listener below, either the
                // app cache directory or the public Downloads folder.
                option.addItem(100, getString(R.string.btn_save_app_downlad));
                option.addItem(101, getString(R.string.btn_save_image));

                option.show();
                option.setOnItemClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        File toSaveFile = null;
                        switch(v.getId()) {
                            case 100:
                                toSaveFile = new File(BizboxNextApplication.getExternalCachePath(ImageViewerActivity.this, 12), originalFileName);
                                break;
                            case 101:
                                toSaveFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), originalFileName);
                                break;
                        }
                        if(toSaveFile != null) {
                            // The copy keeps originalFileName, so saving the same image twice to
                            // one folder hits the overwrite confirmation.
                            saveFileWithConfirm(file, toSaveFile);
                        }
                    }
                });

                break;
            case R.id.btn_send:
                final COptionMenu sendMenu = new COptionMenu(this);
                // Each send target appears only when its application option is on; item 203,
                // sharing to another app, is always offered.
                if(((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
                    sendMenu.addItem(200, getString(R.string.menu_msg));
                }

                if(((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)){
                    sendMenu.addItem(201, getString(R.string.chatting_org));
                    sendMenu.addItem(202, getString(R.string.chatting_talk));
                }

                sendMenu.addItem(203, getString(R.string.other_app_share));

                sendMenu.show();
                sendMenu.setOnItemClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Set for every choice, before the switch; onDestroy deletes only when
                        // isTempFile is true and this flag is false.
                        notDeleteFile = true;

                        switch(v.getId()) {
                            case 200:
                                // 메세지 첨부
                                Intent msgIntent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
                                msgIntent.putExtra("data", "");
                                // If copying or JSON conversion throws, the trace is printed and
                                // the message screen still opens, only without "data2".
                                try {
                                    ArrayList<AttFileInfo> fileList = new ArrayList<AttFileInfo>();
                                    // The attachment is a copy named after originalFileName, so
                                    // the recipient sees the display name rather than the cache
                                    // file name.
                                    fileList.add(new AttFileInfo(AttachFileLoadActivity.copyToFileName(file, originalFileName)));
                                    msgIntent.putExtra("data2", JsonUtils.toJson(fileList));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                startActivity(msgIntent);
                                break;
                            case 201:
                                // 조직 메신져
                                Intent selectRecipientIntent = IntentFactory.createSelectIntent(true, IntentActions.ACTION_SELECT_RECIPIENT);
                                // Recipients come back through onActivityResult under
                                // REQUEST_ORGANIZE_CHATTING.
                                startActivityForResult(selectRecipientIntent, REQUEST_ORGANIZE_CHATTING);
                                break;
                            case 202:
                                // 토크 메신져
                                Intent intent = new Intent(IntentActions.ACTION_TALK_SELECT_CHAT_ROOM);
                                intent.putExtra("extra_is_edit", true);
                                intent.putExtra("extra_outside_call", true);
                                // The chosen room comes back through onActivityResult under
                                // REQUEST_TALK_CHATTING.
                                startActivityForResult(intent, REQUEST_TALK_CHATTING);
                                break;
                            case 203:
                                // 다른 앱으로 공유
                                Intent sendIntent = IntentActions.createShareIntent(AttachFileLoadActivity.copyToFileName(file, originalFileName));
                                startActivity(Intent.createChooser(sendIntent, getString(R.string.btn_share)));
                                break;
                        }
                    }
                });
                break;
        }
    }
    
    /**
     * Asks before overwriting an existing target; cancelling leaves it untouched, and a new target
     * is copied without a prompt.
     */
    private void saveFileWithConfirm(final File source, final File save) {
        if(source == null || !source.isFile()) return;
        if(save == null) return;
        
        if(save.isFile()) {
            DialogHelper.showConfirmDialog(this, null, getString(R.string.message_download_same_file_over_write), getString(R.string.ok), null, -1, -1, new ActionCallback() {
                @Override
                public void onPositive() {
                    copyFile(source, save);
                    if(save.exists()) {
                    	Uri contentUri = Uri.fromFile(save);
                    	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                    	ImageViewerActivity.this.sendBroadcast(mediaScanIntent);
                    }
                }

                @Override
                public void onNegative() {
                }
            });
        } else {
            copyFile(source, save);
        }
    }
    
    /**
     * Copies via FileUtil, shows a success or failure toast, and on success broadcasts a media
     * scan for the saved file's URI.
     */
    private void copyFile(final File source, final File save) {
        if(source == null || !source.isFile()) return;
        if(save == null) return;
        
        if(FileUtil.copyFile(source, save.getAbsolutePath())) {
            Toast.makeText(this, R.string.save_success, Toast.LENGTH_SHORT).show();
            if(save.exists()) {
	            Uri contentUri = Uri.fromFile(save);
	        	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
	        	ImageViewerActivity.this.sendBroadcast(mediaScanIntent);
            }
        } else {
            Toast.makeText(this, R.string.error_save_fail, Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Returns false only for an empty path; otherwise returns true even when decoding fails.
     */
    private boolean showImage(String filePath) {
        if(filePath == null || filePath.length() == 0) return false;

        ImageView fullscreenImage = (ImageView) findViewById(R.id.sketch_canvasview);
        File targetFile = new File(filePath );
        
        // Cleaning up the old attacher before creating a new one keeps two attachers from acting
        // on the same ImageView.
        if(this.photoViewAttacher != null) {
            photoViewAttacher.cleanup();
            photoViewAttacher = null;
        }
        photoViewAttacher = new PhotoViewAttacher(fullscreenImage);
        // Sharing dismissHelper lets the attacher pass drags to the swipe-to-dismiss logic.
        photoViewAttacher.setSwipeDismissController(dismissHelper);
        photoViewAttacher.setOnViewTapListener(new ViewTapListener());

        if(isGif) {
            GifDrawable gifFromFile = null;
            try {
                gifFromFile = new GifDrawable(targetFile);
            } catch (Exception e) {
                // If the GIF cannot be decoded, gifFromFile stays null and the ImageView is given
                // no drawable.
                e.printStackTrace();
            }
            fullscreenImage.setImageDrawable(gifFromFile);
        } else {
        	loadScaledBitmap(fullscreenImage, targetFile);
        }
        return true;
    }
    
    // 화면 크기에 맞게 축소하여 이미지를 불러온다.
	public void loadScaledBitmap(ImageView iv, File file) {

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int targetW = size.x;
        int targetH = size.y;

        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions);
        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        int scaleFactor = 1;
        if ((targetW > 0) || (targetH > 0)) {
            scaleFactor = Math.max(photoW / targetW, photoH / targetH);
        }
        // Integer division gives 0 when the image is smaller than the screen, e.g. 500/1080; a
        // sample size of 1 keeps full resolution.
        if(scaleFactor == 0) scaleFactor = 1;

        bmOptions.inJustDecodeBounds = false;
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inPurgeable = true;

        iv.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), bmOptions));
        iv.setVisibility(View.VISIBLE);
    }

    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(photoViewAttacher != null)
        photoViewAttacher.cleanup();

        // Only temporary images are removed, and only when no send action set notDeleteFile.
        if(isTempFile && !notDeleteFile) deleteTempFile(imagePath);
    }
    
    private void deleteTempFile(String imagePath) {
        if(imagePath==null || imagePath.length()==0) return;
        File file = new File(imagePath);
        if(!file.isFile()) return;

        // If immediate deletion fails, the file is registered for deletion when the VM exits.
        if(!file.delete()) {
            file.deleteOnExit();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_SKETCH_SAVE, sketchSaved);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_SKETCH:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        return;
                    }
                    
                    String saveFilePath = data.getStringExtra("note_get_output_path");
                    if (StringUtils.isNotEmpty(saveFilePath)) {
                        sketchSaved = true;
                    }
                }
                break;

            case REQUEST_ORGANIZE_CHATTING:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ArrayList recipients = data.getParcelableArrayListExtra("select_recipient_info");
                        // Turns the selected recipients into chat members; an empty or null list
                        // means nobody to send to, so nothing happens.
                        ArrayList<EmployeeInfo> infos = ChattingMainActivity.selectChattingMembers(this, sContext, recipients, false);

                        if (infos == null || infos.isEmpty()) {
                            return;
                        }

                        ArrayList<File> sendFileArrayList = new ArrayList<File>();
                        // The same renamed copy used for sharing becomes the single file forwarded
                        // to the new chat.
                        sendFileArrayList.add(AttachFileLoadActivity.copyToFileName(new File(imagePath), originalFileName));

                        ForwordSendChattingMessageInfo forwordMessageInfo = new ForwordSendChattingMessageInfo(infos);
                        forwordMessageInfo.addSendChattingLocalFile(sendFileArrayList);
                        Intent chattingIntent = IntentActions.createChattingIntent(this, forwordMessageInfo, true);
                        // createChattingIntent may return null, in which case nothing is started.
                        if (chattingIntent != null) {
                            startActivity(chattingIntent);
                        }
                    }
                }
                break;

            case REQUEST_TALK_CHATTING:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        ChattingRoomInfo chattingRoomInfo = data.getParcelableExtra("extra_selected_chat_room_info");
                        if (chattingRoomInfo == null) {
                            return;
                        }

                        ArrayList<File> sendFileArrayList = new ArrayList<File>();
                        sendFileArrayList.add(AttachFileLoadActivity.copyToFileName(new File(imagePath), originalFileName));

                        // Unlike the organization path, this targets an existing room chosen on
                        // the talk screen.
                        ForwordSendChattingMessageInfo forwordMessageInfo = new ForwordSendChattingMessageInfo(chattingRoomInfo);
                        forwordMessageInfo.addSendChattingLocalFile(sendFileArrayList);
                        Intent chattingIntent = IntentActions.createChattingIntent(this, forwordMessageInfo, true);
                        if (chattingIntent != null) {
                            startActivity(chattingIntent);
                        }
                    }
                }
                break;
        }
    }
    
    private class MatrixListener implements PhotoViewAttacher.OnMatrixChangedListener {

		@Override
		public void onMatrixChanged(RectF rect) {
			
		}
    }
    
    private class ViewTapListener implements PhotoViewAttacher.OnViewTapListener {

		@Override
		public void onViewTap(View view, float x, float y) {
            // Taps toggle the top bar between VISIBLE and GONE; the bottom menu follows only for
            // non-temporary files, so in temporary mode it stays hidden.
            if(findViewById(R.id.layout_top_menu).getVisibility() == View.GONE) {
				findViewById(R.id.layout_top_menu).setVisibility(View.VISIBLE);
				if(!isTempFile) findViewById(R.id.layout_bottom_menu).setVisibility(View.VISIBLE);
            } else if(findViewById(R.id.layout_top_menu).getVisibility() == View.VISIBLE) {
				findViewById(R.id.layout_top_menu).setVisibility(View.GONE);
				if(!isTempFile) findViewById(R.id.layout_bottom_menu).setVisibility(View.GONE);  
            }
			
		}
    }
}
