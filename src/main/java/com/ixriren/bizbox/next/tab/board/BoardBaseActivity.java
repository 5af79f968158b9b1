/*
 * Base for board article-writing screens: it checks the session, reads the board number, category
 * list, category type and an optional parent article from the launching intent into one
 * NotiSendData, and requests the board's options. On confirm it asks the subclass to validate and
 * fill sendData, then submits. Submission uploads pending attachment groups one at a time (general
 * files, images, thumbnail, banner), and each success stores the returned id and re-enters
 * submitArticle until nothing is pending and the send request goes out. Subclasses call
 * onCreateWithLayout, then initWithActivity, and implement validateInput and onBoardOptionLoaded;
 * server replies come back by pid in onRequestSuccess.
 */
package com.ixriren.bizbox.next.tab.board;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.request.BoardOptionRequest2;
import com.ixriren.bizbox.next.tab.board.request.NotiSendRequest;
import com.ixriren.bizbox.next.tab.board.response.BoardOptionResponse;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.NotiSendData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BoardBaseActivity extends BaseContentActivity {

	public static final String EXTRA_PARENT_DATA = "parent_data";
	public static final String EXTRA_BOARD_NO = "boardNo";
	public static final String EXTRA_CAT_REMARK = "cat_remark";
	public static final String EXTRA_CAT_TYPE = "cat_type";
	public static final String EXTRA_PROJECT_BOARD = "project_board";

	protected String boardNo;
	protected ArrayList<CatRemarkData> catRemarks;
	protected CatRemarkData catRemark;
	protected CAT_TYPE catType;
	/**
	 * The one payload shared by validation, uploads and sending; upload callbacks write returned
	 * ids into it, so a re-run of submitArticle skips groups already uploaded.
	 */
	protected NotiSendData sendData;
	protected BoardOption boardOption;

	/**
	 * Becomes true only when parent data in the intent parses to a non-null article.
	 */
	protected boolean isReply = false;
	protected boolean isProjectBoard = false;
	/**
	 * Replaced on every uploadFiles call, so only the most recent upload is referenced.
	 */
	private MultiPartUploader uploader;

	/**
	 * super.onCreate runs first; if the session check fails the layout is never set and the method
	 * returns, so the subclass must not touch views (initWithActivity repeats the check and
	 * returns false).
	 */
	protected void onCreateWithLayout(Bundle savedInstanceState, int contentLayoutId) {
		super.onCreate(savedInstanceState);

		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		if(!application.checkSessionData(this)) {
			return;
		}
		setContentView(contentLayoutId);
	}
	/**
	 * Returns false without reading the intent when the session is invalid; parseIntent must run
	 * before requestBoardOption because the request is built from boardNo.
	 */
	public boolean initWithActivity(Activity activity) {
		BizboxNextApplication application = (BizboxNextApplication) getApplicationContext();
		if(!application.checkSessionData(activity)) {
			return false;
		}
		parseIntent();
		requestBoardOption();
		return true;
	}

	/**
	 * A JSON parse failure for the category list only prints the stack trace and leaves catRemarks
	 * null; parsing of the other extras continues. sendData is created fresh here and seeded with
	 * boardNo.
	 */
	private void parseIntent() {
		Intent it = getIntent();
		boardNo = it.getStringExtra(EXTRA_BOARD_NO);
		try {
			catRemarks = JsonUtils.fromJson(it.getStringExtra(EXTRA_CAT_REMARK), new TypeReference<ArrayList<CatRemarkData>>() {});
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The extra must hold the exact name of a CAT_TYPE constant, because Enum.valueOf throws
		// otherwise.
		catType = CAT_TYPE.valueOf(it.getStringExtra(EXTRA_CAT_TYPE));
		isProjectBoard = it.getBooleanExtra(EXTRA_PROJECT_BOARD, false);
		sendData = new NotiSendData();
		sendData.setBoardNo(boardNo);

		if (it.hasExtra(EXTRA_PARENT_DATA)) {
			loadParentData();
		}
	}

	/**
	 * Enters reply mode: the parent's article number becomes art_parent_no and its title gets a
	 * "[RE]" prefix, e.g. "Weekly plan" becomes "[RE]Weekly plan". If parsing fails, parent stays
	 * null and the screen remains a new post.
	 */
	private void loadParentData() {
		NotiDetailData parent = null;
		try {
			parent = JsonUtils.fromJson(getIntent().getStringExtra(EXTRA_PARENT_DATA), NotiDetailData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (parent != null) {
			// we are replying.
			isReply = true;
			sendData.setArt_parent_no(parent.getArtNo());
			sendData.setArt_title("[RE]" + parent.getArt_title());
			setReplyTitle();
		}
	}

	private void setReplyTitle() {
		getTitleView().setTitleText(getString(R.string.noti_write_reply_title));
	}

	@Override
	public void onTitleButtonClick(int actionId) {
		super.onTitleButtonClick(actionId);
		// Only the confirm action submits; the soft keyboard is hidden first, and submitArticle
		// runs only when the subclass validation passes.
		if (actionId == CommonTitleView.TYPE_CONFIRM) {
			KeyboardUtils.setSoftInputVisible(getWindow(), false);
			if (validateInput()) {
				submitArticle();
			}
		}
	}

	/**
	 * Return false to stop submission; implementations copy the form values into sendData here,
	 * since submitArticle reads nothing but sendData.
	 */
	protected abstract boolean validateInput();

	/**
	 * Forwards day before month to setDate, with -1 as the third argument and initDateLong as the
	 * starting date.
	 */
	protected void showDatePicker(int month, int day, long initDateLong,
			final DateWheelDialog.DateWheelCallback callback) {
		DateWheelDialog dateDialog = new DateWheelDialog(this);
		dateDialog.setDate(day, month, -1, initDateLong);
		dateDialog.setCallback(callback);
		dateDialog.show();
	}

	private void requestBoardOption() {
		sendUniqueRequest(new BoardOptionRequest2(sContext, boardNo));
	}

	/**
	 * Shows progress, turns each AttFileInfo into a File with getFileData and posts them all in
	 * one multipart upload; a null list uploads an empty list. The outcome reaches the caller only
	 * through the listener.
	 */
	protected void uploadFiles(List<AttFileInfo> attFileInfos, UploadListener listener) {
		showProgressIfActive(this);
		ArrayList<File> files = new ArrayList<>();
		// Every entry is added; the first entry with a file id supplies the id that goes to the
		// uploader. If no entry has an id, an empty id is passed.
		String fileId = "";
		if (attFileInfos != null) {
			for (AttFileInfo info : attFileInfos) {
				files.add(info.getFileData(this));
				if (!StringUtils.isNotEmpty(fileId) && StringUtils.isNotEmpty(info.getFileId())) {
					fileId = info.getFileId();
				}
			}
		}
		uploader = new MultiPartUploader(sContext, FilePathSeq.BOARD, fileId);
		uploader.setUploadListener(listener);
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"),files);
	}

	/**
	 * Each call handles at most one pending group, in the order file list, image list, thumbnail,
	 * banner. For example, with two files and a thumbnail and no ids yet, the first call uploads
	 * the files; onSuccess stores fileId and calls back in, the file branch is now skipped and the
	 * thumbnail is uploaded, and the third call reaches the final branch and sends. An upload
	 * error stops the chain, but ids already stored stay in sendData, so the next confirm resumes
	 * with the remaining groups.
	 */
	protected void submitArticle() {
		if (sendData.getFileList() != null && sendData.getFileList().size() > 0
				&& !StringUtils.isNotEmpty(sendData.getFileId())) {
			uploadFiles(sendData.getFileList(), new UploadCallbackHandler(new UploadCallbackHandler.Callback() {
				@Override
				public void onSuccess(String fileId) {
					sendData.setFileId(fileId);
					submitArticle();
				}
				@Override
				public void onError(String message) {
					showUploadError(message);
				}
			}));
		} else if (sendData.getImageList() != null && sendData.getImageList().size() > 0
				&& !StringUtils.isNotEmpty(sendData.getImgFileId())) {
			uploadFiles(sendData.getImageList(), new UploadCallbackHandler(new UploadCallbackHandler.Callback() {
				@Override
				public void onSuccess(String fileId) {
					sendData.setImgFileId(fileId);
					submitArticle();
				}
				@Override
				public void onError(String message) {
					showUploadError(message);
				}
			}));

		} else if (sendData.getThumImage() != null && !StringUtils.isNotEmpty(sendData.getThumbFileId())) {
			List<AttFileInfo> files = new ArrayList<>();
			files.add(sendData.getThumImage());
			uploadFiles(files, new UploadCallbackHandler(new UploadCallbackHandler.Callback() {
				@Override
				public void onSuccess(String fileId) {
					sendData.setThumbFileId(fileId);
					submitArticle();
				}
				@Override
				public void onError(String message) {
					showUploadError(message);
				}
			}));
		} else if (sendData.getBannerImage() != null && !StringUtils.isNotEmpty(sendData.getBannerFileId())) {
			List<AttFileInfo> files = new ArrayList<>();
			files.add(sendData.getBannerImage());
			uploadFiles(files, new UploadCallbackHandler(new UploadCallbackHandler.Callback() {
				@Override
				public void onSuccess(String fileId) {
					sendData.setBannerFileId(fileId);
					submitArticle();
				}
				@Override
				public void onError(String message) {
					showUploadError(message);
				}
			}));
		}else{
			// add_file_yn is Y when any of the four upload ids is non-empty and N otherwise.
			boolean fileExists = StringUtils.isNotEmpty(sendData.getFileId());
			boolean imageFileExists = StringUtils.isNotEmpty(sendData.getImgFileId());
			boolean thumbFileExists = StringUtils.isNotEmpty(sendData.getThumbFileId());
			boolean bannerFileExists = StringUtils.isNotEmpty(sendData.getBannerFileId());

			if (fileExists || imageFileExists || thumbFileExists || bannerFileExists) {
				sendData.setAdd_file_yn(DefaultData.BOOLEAN.Y);
			} else {
				sendData.setAdd_file_yn(DefaultData.BOOLEAN.N);
			}

			showProgressIfActive(this);
			sendUniqueRequest(new NotiSendRequest(sContext, sendData));
		}
	}

	/**
	 * reset(false) runs before the toast, and the server message is formatted into the warning
	 * string.
	 */
	private void showUploadError(String message) {
		reset(false);
		Toast.makeText(this, getString(R.string.note_warnning10, message), Toast.LENGTH_SHORT).show();
	}



	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {

	}

	/**
	 * Dispatches on the request pid. P115 is parsed as board options, stored in boardOption and
	 * passed to the subclass; P104 resets with true and shows a success dialog whose dismissal
	 * returns RESULT_OK and finishes.
	 */
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		if ("P115".equals(request.getPid())) {
			boardOption = ((BoardOptionResponse) response).parseBoardOption();
			onBoardOptionLoaded(boardOption);
		} else if ("P104".equals(request.getPid())) {
			reset(true);
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_success), new DismissCallback() {
				@Override
				public void onDismiss() {
					setResult(RESULT_OK);
					finish();
				}
			});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode != RESULT_OK){
			return;
		}
		
	}

	/**
	 * Called only after the parsed options have been stored in the boardOption field.
	 */
	protected abstract void onBoardOptionLoaded(BoardOption boardOption);
}
