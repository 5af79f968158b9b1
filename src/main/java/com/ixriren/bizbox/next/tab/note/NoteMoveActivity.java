/*
 * Moves a batch of notes into a folder the user picks from a list read from the local note
 * database, handling one note at a time from the end of the list. For each note, server
 * attachments that are not yet under the note path are forwarded first (P047), local files are
 * then uploaded, and the resulting file id is saved with a modify request whose success arrives as
 * P172. Each step re-enters moveNoteWithAttachments for the same currentIndex, so noteList,
 * currentIndex and selectedFolder are shared by the click handler, the request callbacks and the
 * upload listener. A P172 or P047 failure, or a failed upload, stops the batch and offers to save
 * the move in the local database only.
 */
package com.ixriren.bizbox.next.tab.note;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.data.NoteSendInfo;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteModifyRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 쪽지 이동 화면의 액티비티 클래스
 */
public class NoteMoveActivity extends BaseContentActivity implements AdapterView.OnItemClickListener {

	/** 로그용 태그. */
	private static final String TAG = "a";
	/** 쪽지 목록 Refresh 여부 확인용 Bundle 키  */
    public static final String EXTRA_IS_REFRESH = "extra_is_refresh";

    /** handler */
    private Handler handler = new Handler();
    
	/** 리스트뷰. */
	private ListView listView;
	/** 리스트 어댑터. */
	private FolderMoveAdapter folderAdapter;
	/** 파일 업로드 객체. */
	private MultiPartUploader uploader;
	/** 이동할 쪽지 목록. */
	private ArrayList<NoteData> noteList;
	/** 선택한 폴더 */
	private FolderData selectedFolder;
	/** 목록 Refresh 여부 */
	private boolean isRefresh = false;
	/** 현재 이동중인 쪽지 인덱스 */
    private int currentIndex = 0;

    /** 첨부 파일 업로드 리스너 */
	private UploadListener uploadListener = new UploadListener() {

		/** 업로드 에러 여부  */
		boolean errorOccurred = false;

		// Clears the flag at each upload start so an error from an earlier note's upload does not
		// fail this one.
		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo uploadFileInfo) {
			errorOccurred = false;
		}

		@Override
		public void onUploadComplete(MultiPartUploader uploader, final UploadFileInfo uploadFileInfo) {
			// Posts to the handler built with the activity, so reset, the dialog and the next
			// request run on that thread whatever thread the uploader calls back on.
			handler.post(new Runnable() {
				@Override
				public void run() {
					// A completion can still follow an onError; the flag set there turns it into a
					// failed move for the rest of the batch.
					if (errorOccurred) {
						reset(false);
						showMoveFailedDialog();
						return;
					}
					UploadResponse item = uploadFileInfo.getMultipartResponseMessage();
					// Passing false skips the attachment scan, so the uploaded file id goes
					// straight onto the note's modify request.
					moveNoteWithAttachments(false, currentIndex, item.getFileId());
				}
			});
		}

		@Override
		public void onError(MultiPartUploader uploader, final UploadException exception) {
			// Set before posting so a completion callback that follows already sees the error.
			errorOccurred = true;

			handler.post(new Runnable() {

				@Override
				public void run() {
					UploadException.showErrorToast(NoteMoveActivity.this, exception);
				}
			});
		}

		// Unused override methods
		@Override public void onProgress(int progress) { }

		@Override public void onFileAdded(UploadFileInfo file) { }

		@Override public void onFileComplete(UploadFileInfo file) { }

		@Override public void onFileFailed(UploadFileInfo file) { }

		@Override public void onFileCancelled(UploadFileInfo file) { }

	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_note_file_move);
		
        Intent intent = getIntent();
        // May be null; moveNoteWithAttachments then returns at once and nothing is moved.
        noteList = intent.getParcelableArrayListExtra("data");
        isRefresh = intent.getBooleanExtra(EXTRA_IS_REFRESH, false);

		setupListView();
		loadFolders();
	}
	
	/**
	 * 리스트뷰 세팅
	 */
	private void setupListView() {
		listView = (ListView) findViewById(R.id.list);
		folderAdapter = new FolderMoveAdapter(this, R.layout.view_list_row_note_foldermove, new ArrayList<FolderData>());
		listView.setAdapter(folderAdapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onTitleButtonClick(int seq) {
		if (seq == CommonTitleView.TYPE_CLOSE_TEXT) {
			finish();
		}
	}
	
	/**
	 * 전체 쪽지 추가
	 */
	private void addTotalFolder() {
		// The "total_folder" sequence marks this pseudo entry; onItemClick turns it into an empty
		// folder sequence and bindView lays it out without the depth image.
		FolderData f = new FolderData();
		f.setTitle(getString(R.string.note_total_note));
		f.setFolderSeq("total_folder");
		folderAdapter.add2(f);
	}

	/**
	 * 쪽지함목록조회
	 */
	private void loadFolders() {
		NoteDatabase db = NoteDatabase.getInstance(this);
		StringBuffer buffer = db.buildAllFoldersQuery();
		// Clearing before addTotalFolder keeps the pseudo entry first, ahead of the database rows.
		folderAdapter.clear();
		addTotalFolder();  // 전체 쪽지 추가
		Cursor cursor = db.rawQuery(buffer.toString());
		
		if (cursor != null && cursor.moveToFirst()) {
			do {
				FolderData f = new FolderData(this, cursor);
				folderAdapter.add2(f);
			} while (cursor.moveToNext());
			cursor.close();
		} else {
			// Reached when the query yields no cursor or no rows, leaving only the total entry.
			folderAdapter.setReverseOrder(false);
		}
		db.closeDatabase();
		folderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows count in the list position but not in the adapter, so they are subtracted
		// before the lookup.
		position = position - listView.getHeaderViewsCount();
		INoteData note = folderAdapter.getItem(position);
		if (note.isFolder()) {
			selectedFolder = (FolderData)note;
			// Choosing the total entry moves notes out of any folder: its sequence and title
			// become empty strings.
			if (selectedFolder.getFolderSeq().equals("total_folder")){
				selectedFolder.setFolderSeq("");
				selectedFolder.setTitle("");
			}
			showProgressView();
			// Working from the last index means removing a finished note never shifts the indexes
			// of the notes still waiting.
			currentIndex = noteList.size()-1;
			moveNoteAt(true, currentIndex);
			return;
		}
	}
	
	@Override
	public void finish() {
		// The result carries the refresh flag only when a note was moved or saved locally;
		// otherwise the caller gets the default result.
		if (isRefresh) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_REFRESH, isRefresh);
            setResult(Activity.RESULT_OK, intent);
        }
		super.finish();
	}

	/**
	 * 쪽지 이동(index와 폴더 ${selectedFolder}).
	 * @param isAttatchFile 첨부파일여부
	 * @param index 현재 이동할 쪽지 순번
	 */
	private void moveNoteAt(boolean isAttatchFile, int index) {
		// An empty fileId lets server attachments qualify for forwarding.
		moveNoteWithAttachments(isAttatchFile, index, "");
	}

	private void moveNoteWithAttachments(boolean isAttatchFile, int index, String fileId) {
		if (noteList == null || noteList.size() <= index) {
			return;
		}
		NoteData noteData = noteList.get(index);
		// The target folder is written onto the note before NoteSendInfo is built, so both the
		// request and the later database update carry it.
		String folderSeq = selectedFolder != null ? selectedFolder.getFolderSeq() : null;
		noteData.setFolderSeq(folderSeq);
		NoteSendInfo sendInfo = new NoteSendInfo(this, noteData);

		//	파일 이동 처리.
        ArrayList<String> localPaths = new ArrayList<String>();
        ArrayList<AttFileInfo> serverFiles = new ArrayList<AttFileInfo>();
        if (isAttatchFile) {
            List<AttFileInfo> files = sendInfo.getAttatchFiles();
            for (AttFileInfo file : files) {
                // An attachment is forwarded only when no fileId has been issued yet, its path
                // sequence differs from NOTE and it is not local. Example: a server file from
                // another module on the first pass is forwarded; after P047 returns an id, the
                // same scan sends everything to the local branch.
                if (!StringUtils.isNotEmpty(fileId) && !file.getFilePathSeq(FilePathSeq.NOTE.value()).equals(FilePathSeq.NOTE.value()) && !file.isLocalFile()) {
                    // 파일이 서버에 있으며 쪽지 경로에 있지 않은 경우 포워드할 첨부 파일에 추가.
                    serverFiles.add(file);
                } else {
                    // 로컬 파일이 있으면 업로드할 경로에 추가.
                    File localFile = (file == null || !file.isLocalFile()) ? null : file.getSaveFile(this);
                    if (localFile != null && localFile.exists()) {
                        localPaths.add(localFile.getAbsolutePath());
                    }
                }
            }
        }
		// 이동할 파일에 서버에 이미 있는 첨부 파일이 있는 경우 파일을 포워드한다.
		if (!serverFiles.isEmpty()) {
			// 포워드할 첨부 파일 정보 요청 객체
			ForwardFileRequest forwardRequest = new ForwardFileRequest(this, sContext, FilePathSeq.stringToFilePathSeq(sendInfo.getFilePathSeq()), 
					FilePathSeq.NOTE, serverFiles);
			// The note continues only when P047 succeeds and re-enters this method with the
			// forwarded file id.
			sendUniqueRequest(forwardRequest);
			return;
		}
		// 서버에 없는 파일에 대해서는 업로드한다.
		if (!localPaths.isEmpty()) {
			// 일반 쪽지 첨부 파일인 경우는 extract_file_id를 사용하고, 이외의 경우는 전달받은 file_id를 사용한다.
			String targetId = sendInfo.getFilePathSeq().equals(FilePathSeq.NOTE.value()) ? sendInfo.getExtractFileId() : fileId;
	        // Plain note attachments reuse the note's extract file id; forwarded notes upload
	        // under the id P047 returned.
	        uploader = new MultiPartUploader(sContext, FilePathSeq.NOTE, targetId);
	        uploader.setUploadListener(uploadListener);
	        // 첨부파일 upload진행
	        uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), sendInfo.getFiles(this));
	        // The listener's completion posts the next step with the uploaded file id.
	        return;
		} 
		// fileId 를 발급 받아서 -> 쪽지 정보 저장
		if (StringUtils.isNotEmpty(fileId)) {
			// A forwarded or uploaded id wins; with no attachment work, the note keeps its extract
			// file id.
			sendInfo.setAttachFileId(fileId);
		} else {
			sendInfo.setAttachFileId(sendInfo.getExtractFileId());
		}
		sendUniqueRequest(new NoteModifyRequest(sContext, sendInfo));
	}

	@Override
	public void onRequestStarted(BaseRequest request) { }

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse gwResponse) {
		AppLog.debug(TAG, "onDataRequestError() Class().getSimpleName():" + getClass().getSimpleName());
		// Only the forward and modify steps stop the batch; other request errors are just logged.
		if ("P172".equals(request.getPid())
			|| "P047".equals(request.getPid())) {
			
			reset(false);
			showMoveFailedDialog();
		}
		
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse gwResponse) {
		if ("P172".equals(request.getPid())) {
			// Any completed move makes the caller's list stale, even if a later note fails.
			isRefresh = true;
			NoteData noteData = noteList.get(currentIndex);
			NoteSendInfo sendInfo = new NoteSendInfo(this, noteData);
			// New notes have no local row; local-only notes are deleted, and server notes have
			// their upload flag set to "N".
			if (!sendInfo.isNewData()) {
				NoteDatabase db = NoteDatabase.getInstance(this);
				if (sendInfo.isLocalData()) {
					db.deleteNote(sendInfo.getNoteUid(), null);
				} else {
					db.updateUploadYn(sendInfo.getNoteId(), "N");
				}
				db.closeDatabase();
			}
			if (noteList.remove(noteData)) {
				// Example with three notes: indexes 2, 1 and 0 are moved in turn, and after the
				// last removal the index is -1, so the screen resets and finishes.
				currentIndex = noteList.size()-1;
				if (currentIndex >= 0) {
					moveNoteAt(true, currentIndex);
				} else {
					reset(true);
					finish();
				}
			}
		} else if ("P047".equals(request.getPid())) {
			ForwardFileRequest forwardRequest = (ForwardFileRequest)request; 
			FileIdResponse fileIdResponse = (FileIdResponse)gwResponse;
			// A non-empty fileId means the forward condition can no longer match, so the note
			// proceeds to upload or modify.
			moveNoteWithAttachments(true, currentIndex, fileIdResponse.getFileId());
		}
	}
	
	// region Adapter
	/**
	 * 리스트 어댑터
	 */ 
	public class FolderMoveAdapter extends BaseListAdapter<FolderData> {

		public FolderMoveAdapter(Context context, int resId, List<FolderData> objects) {
			super(context, resId, objects);
		}

		@Override
		public void bindView(int position, FolderData data, View row, ViewGroup parent) {
			LinearLayout linearLayout = (LinearLayout)row.findViewById(R.id.ll_list_foldermove_layout);
			ImageView depth = (ImageView)row.findViewById(R.id.iv_foldermove_depth);
			ImageView icon = (ImageView)row.findViewById(R.id.iv_foldermove_icon);
			TextView name = (TextView)row.findViewById(R.id.tv_foldermove_name);
			TextView count = (TextView)row.findViewById(R.id.tv_foldermove_count);
			icon.setImageResource(R.drawable.list_mail_icon_05);
			name.setText(data.getTitle());
			int left;
			
			if (data.getFolderSeq().equals("total_folder")){
				depth.setVisibility(View.GONE);	
				((LinearLayout.LayoutParams)icon.getLayoutParams()).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getContext().getResources().getDisplayMetrics());  
				left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getContext().getResources().getDisplayMetrics());
			} else {
				depth.setVisibility(View.VISIBLE);
				((LinearLayout.LayoutParams)icon.getLayoutParams()).rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());  
				left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getContext().getResources().getDisplayMetrics()); 
			}
			
			linearLayout.setPadding(left, linearLayout.getPaddingTop(), linearLayout.getPaddingRight(), linearLayout.getPaddingBottom());
		}
	}

	/**
	 * 이동 실패 alert 표출.
	 */
	private void showMoveFailedDialog() {
		// Confirming saves every note not yet moved locally, under the chosen folder's sequence
		// and title, instead of on the server.
		ActionCallback onPositive = new ActionCallback() {

			@Override
			public void onPositive() {
				String folderSeq = null;
				String folderTitle = null;
				if (selectedFolder != null) {
					folderSeq = selectedFolder.getFolderSeq();
					folderTitle = selectedFolder.getTitle();
				}
				NoteDatabase db = NoteDatabase.getInstance(NoteMoveActivity.this);
				// noteList now holds only the notes that were not moved, because each P172 success
				// removed its note.
				for (int i = 0; i < noteList.size(); i++) {
		    		NoteData noteData = noteList.get(i);
		    		noteData.setFolderSeq(folderSeq);
		    		noteData.setFolderName(folderTitle);
		    		// Passing false to updateNote is part of this local-only save; those notes
		    		// never reached the server move.
		    		db.updateNote(new NoteSendInfo(NoteMoveActivity.this, noteData), false);
		        }
				db.closeDatabase();
				// Setting the flag makes finish return RESULT_OK so the caller reloads its list.
				isRefresh = true;
				finish();
			}

			@Override
			public void onNegative() {
				// Declining closes the screen without touching the database; notes moved earlier
				// still set the refresh result.
				finish();
			}
		};
		DialogHelper.showConfirmDialog(this, null, getString(R.string.note_move_fail),
				getString(R.string.yes), getString(R.string.no), -1, -1, onPositive);
	}

	// endregion
	
}
