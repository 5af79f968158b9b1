/*
 * Abstract base fragment for the comment screens. initViews reads the arguments bundle into fields
 * and maps the path seq to a comment type code, and initAdapter then builds the list adapter and
 * looks up the writer's info. onWriteFinished refills a path-keyed map of image attachments from
 * the adapter's items, and openImage reads that map to launch the gallery. A clipboard listener is
 * registered in onStart and removed in onStop and onDestroyView; while registered, it rewrites
 * copied text that contains links. Subclasses supply reply, mention, edit and delete handling.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.total_search.data.AttachIconParser;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class CommentBaseActivity extends BaseFragment implements CommentActionListener {

	/**
	 * 코멘트 화면 전달 파라미터
	 */
	public static final String EXTRA_COMMENT_TYPE = "extra_comment_type";

	/**
	 * Uses the runtime class name, so log lines carry the concrete subclass, for example
	 * CommentNormalFragment.
	 */
	private final String logTag = getClass().getSimpleName();

	/**
	 *
	 * 코멘트 쓰기 모드.
	 * type - 100 : 일반
	 * type - 200 : 전자결재
	 * typ - 300 : 보고함
	 *
	 */
	public static final String COMMENT_TYPE_100 = "100";
	public static final String COMMENT_TYPE_200 = "200";
	public static final String COMMENT_TYPE_300 = "300";

	/**
	 * 전자결재 (영리)
	 */
	public static final String TYPE_EAP = "eap";
	/**
	 * 전자결재 (비영리)
	 */
	public static final String TYPE_EA = "ea";
	/**
	 * 보고함
	 */
	public static final String TYPE_REPORT = "report";
	/**
	 * 프로젝트
	 */
	public static final String TYPE_PROJECT = "project";
	/**
	 * 게시판
	 */
	public static final String TYPE_BOARD = "board"; // 게시판
	/**
	 * 전자문서
	 */
	public static final String TYPE_DOC = "doc"; // 전자문서


	// 댓글 업로드용 Path seq
	private String filePathSeq;

	/**
	 * Read from the "data2" argument in initViews.
	 */
	private String moduleSeq;
	private String commentType;
	/**
	 * Read from the "data4" argument as is, so it is null when that key is absent.
	 */
	private String migYn;
	/**
	 * Stays null when the path seq matches none of the FilePathSeq values checked in initViews.
	 */
	private String commentTypeCode;

	/**
	 * Set to the fixed values "A" and "D" in initViews; subclasses read them through getFlagA and
	 * getFlagD.
	 */
	private String flagA;
	private String flagD;
	private CommentAdapter commentAdapter;
	private EmployeeInfo employeeInfo;

	// 첨부된 이미지 파일 관리 객체
	private HashMap<String, AttFileInfo> attachFileMap = new HashMap<String, AttFileInfo>();

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		AppLog.debug(logTag, "onCreate()");

		// The clipboard listener and copyComment both go through this field, so it must be set
		// before onStart registers the listener.
		clipboardManager = (ClipboardManager) getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * <pre>
	 *	 Base Adapter에서 사용될 초기 데이터 설정
	 * </pre>
	 */
	protected void initViews() {

		// With no arguments the fragment closes and returns before any field is set, so the
		// getters keep returning null.
		Bundle bundle = getArgumentsBundle();
		if ( bundle == null ) {
			finishFragment();
			return;
		}
		// The "data" argument is the attachment path seq; it drives commentTypeCode below and is
		// passed to the adapter in initAdapter.
		setFilePathSeq(bundle.getString("data"));
		setModuleSeq(bundle.getString("data2"));

		String commentType = null;
		if ( bundle.containsKey(EXTRA_COMMENT_TYPE) ) {
			commentType = bundle.getString(EXTRA_COMMENT_TYPE);
		}
		// Normalised to an empty string, so getCommentType does not return null once initViews has
		// run.
		if ( commentType == null ) {
			commentType = "";
		}

		setMigYn( bundle.getString("data4") );
		setCommentType(commentType);

		setFlagA("A");
		setFlagD("D");

		String strFilePathSeq = getFilePathSeq();

		// The chain below compares known FilePathSeq values against strFilePathSeq, picking one
		// code string per screen family.
		AppLog.debug(logTag, "initBaseData() strFilePathSeq:" + strFilePathSeq + ", moduleSeq:" + moduleSeq + ", commentType:" + commentType + ", migYn:" + migYn);

		// 코멘트 업로드 및 출력 변수
		if ( strFilePathSeq.equals(FilePathSeq.SIGN_PROFIT.value()) ) {            //전자결재
			// 결재관련
			commentTypeCode = TYPE_EAP;

		} else if ( strFilePathSeq.equals(FilePathSeq.SIGN_NONEPROFIT.value()) ) {    //전자결재
			commentTypeCode = TYPE_EA;

		} else if ( strFilePathSeq.equals(FilePathSeq.REPORT.value()) ) {            //보고함
			commentTypeCode = TYPE_REPORT;

		} else if ( strFilePathSeq.equals(FilePathSeq.WMS.value()) ) {            //프로젝트
			commentTypeCode = TYPE_PROJECT;

		} else if ( strFilePathSeq.equals(FilePathSeq.BOARD.value()) || strFilePathSeq.equals(FilePathSeq.BOARD_GROUP.value()) || strFilePathSeq.equals(FilePathSeq.BOARD_REPLY.value()) ) {
			// Three path seqs (board, board group and board reply) all map to the single "board"
			// code.
			commentTypeCode = TYPE_BOARD;

		} else if ( strFilePathSeq.equals(FilePathSeq.DOCUMENT.value()) ) {            //전자문서
			// There is no final else, so an unmatched path seq leaves commentTypeCode unchanged.
			commentTypeCode = TYPE_DOC;
		}

	}

	/**
	 * Must run after initViews, since the adapter is built with the path seq set there; it
	 * starts with an empty list.
	 */
	protected void initAdapter() {
		String strFilePathSeq = getFilePathSeq();
		ArrayList<CommentDataItem> commentItemList = new ArrayList<CommentDataItem>();
		// The adapter starts empty and receives this fragment as its action listener, along with
		// the path seq set in initViews.
		commentAdapter = new CommentAdapter(getHostActivity(), nextSContext, this, commentItemList, strFilePathSeq);

		// The writer's info is resolved through the adapter from the signed-in user's employee and
		// company seqs in nextSContext.
		employeeInfo = commentAdapter.getEmployeeInfo(nextSContext.getEmpSeq(), nextSContext.getCompSeq());
	}

	@Override
	public void onStop() {
		super.onStop();
		// The clipboard listener is added on start and removed on stop, so it only reacts to
		// copies made while this screen is in the foreground.
		ClipboardManager cm = clipboardManager;
		if ( cm != null && clipListener != null ) {
			cm.removePrimaryClipChangedListener(clipListener);
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		ClipboardManager cm = clipboardManager;
		if ( cm != null && clipListener != null ) {
			cm.addPrimaryClipChangedListener(clipListener);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		ClipboardManager cm = clipboardManager;
		if ( cm != null && clipListener != null ) {
			// Removing the listener here as well keeps it off the clipboard once the view is gone,
			// since its callback reads getActivity.
			cm.removePrimaryClipChangedListener(clipListener);
		}
	}


	/**
	 * The four hooks below are implemented by each concrete comment screen.
	 */
	public abstract void startReply(CommentDataItem itemData);

	public abstract void insertMention(EmployeeInfo info);

	public abstract void startEdit(CommentDataItem itemData);

	public abstract void onDelete(CommentDataItem itemData);


	// 사용되는 정보 세터
	protected void setFilePathSeq(String filePathSeq) {
		this.filePathSeq = filePathSeq;
	}

	protected String getFilePathSeq() {
		return filePathSeq;
	}


	protected String getCommentTypeCode() {
		return commentTypeCode;
	}

	protected void setModuleSeq(String moduleSeq) {
		this.moduleSeq = moduleSeq;
	}

	protected String getModuleSeq() {
		return moduleSeq;
	}


	protected void setCommentType(String commentType) {
		this.commentType = commentType;
	}

	protected String getCommentType() {
		return this.commentType;
	}

	protected void setFlagA(String flagA) {
		this.flagA = flagA;
	}

	protected String getFlagA() {
		return this.flagA;
	}

	protected void setFlagD(String flagD) {
		this.flagD = flagD;
	}

	protected String getFlagD() {
		return this.flagD;
	}

	protected void setMigYn(String migYn) {
		this.migYn = migYn;
	}

	protected String getMigYn() {
		return this.migYn;
	}

	protected EmployeeInfo getWriterInfo() {
		return employeeInfo;
	}

	protected CommentAdapter getListAdapter() {
		return commentAdapter;
	}

	// 첨부 리스트 정보 함수.
	protected AttFileInfo getAttachFile(String filePath) {

		if ( filePath == null ) {
			return null;
		}

		if ( attachFileMap == null ) {
			return null;
		}

		// Returns null both for an unknown path and for a path stored with a null value.
		return attachFileMap.get(filePath);
	}

	protected boolean hasAttachFile(String filePath) {

		if ( filePath == null ) {
			return false;
		}

		if ( attachFileMap == null ) {
			// A null map reports true, so onWriteFinished treats every path as already
			// present and adds nothing.
			return true;
		}

		return attachFileMap.containsKey(filePath);
	}

	protected boolean putAttachFile(String filePath, AttFileInfo fileInfo) {

		if ( attachFileMap == null ) {
			return false;
		}

		if ( filePath == null ) {
			return false;
		}

		// A path already in the map is overwritten, so each path holds at most one entry.
		attachFileMap.put(filePath, fileInfo);

		return true;
	}

	protected Set<String> getAttachFilePaths() {

		if ( attachFileMap == null ) {
			return null;
		}

		// Returns the map's live key view, so a later clearAttachFiles also empties what callers
		// hold.
		return attachFileMap.keySet();
	}

	protected void clearAttachFiles() {
		if ( attachFileMap == null ) {
			return;
		}

		attachFileMap.clear();
	}

	/**
	 * 첨부된 이미지 목록을 갤러리 화면으로 연다.
	 */
	public void openImage(AttFileInfo fileInfo) {

		try {
			// 이미지 파일인 아이템만 리스트로 만들어 옮기기 위한 리스트
			List<AttFileInfo> list = new ArrayList<>();

			Set<String> attachFilePathList = getAttachFilePaths();
			int index = 0;
			int moveIndex = 0;

			// HashMap key order is unspecified, so the gallery order follows hash order. For
			// example, with three images where the tapped one comes second, moveIndex is 1. If the
			// tapped path is not found, moveIndex stays 0.
			for ( String path : attachFilePathList ) {
				AttFileInfo fileItem = getAttachFile(path);
				if ( fileItem == null ) {
					continue;
				}
				list.add(fileItem);

				// index counts only entries added to the list, so moveIndex points into the same
				// list that is sent as JSON.
				if ( path.equals(fileInfo.getFilePath()) ) {
					moveIndex = index;
				}
				index++;
			}

			Intent intent = new Intent(IntentActions.ACTION_IMAGE_GALLERY);
			intent.putExtra("extra_init_position", moveIndex);
			intent.putExtra("extra_image_pathseq", filePathSeq);

			// The whole image list travels to the gallery as a single JSON string extra.
			String listStr = JsonUtils.toJson(list);
			intent.putExtra("extra_image_list", listStr);

			intent.putExtra("extra_btn_capture_visible", true);
			intent.putExtra("extra_btn_save_visible", true);
			intent.putExtra("extra_btn_share_visible", true);

			startActivityWithIntent(intent);
		} catch ( Exception e ) {
			// Any exception while building or starting the intent is printed, and the gallery is
			// not opened.
			e.printStackTrace();
		}
	}

	private ClipboardManager.OnPrimaryClipChangedListener clipListener = new ClipboardManager.OnPrimaryClipChangedListener() {

		@Override
		public void onPrimaryClipChanged() {
			// A null activity means the fragment is detached, so the clip is left alone.
			if(clipboardManager == null || getActivity() == null ) {
				return;
			}
			if(!clipboardManager.hasPrimaryClip()){

				return;
			}
			ClipData clipData = clipboardManager.getPrimaryClip();
			LinkableTextHelper linkableTextHelper = LinkableTextHelper.getInstance();

			AppLog.debug(logTag, "onPrimaryClipChangedListener 0000 ");
			if(clipData.getItemCount() > 0){
				// Only the first clip item is examined; non-text clips return early.
				CharSequence clipText = clipData.getItemAt(0).getText();
				if ( clipText == null ) {
					return;
				}
				String chatMsg = clipText.toString();
				AppLog.debug(logTag, "onPrimaryClipChangedListener 1111 text:" + chatMsg);
				if(linkableTextHelper.hasLinks(chatMsg)){
					chatMsg = linkableTextHelper.linkify(nextSContext, chatMsg).toString();
					// The rewritten text replaces the primary clip under the original clip's
					// label; clips without links are left unchanged.
					ClipData newClipData = ClipData.newPlainText(clipData.getDescription().getLabel(), chatMsg);
					clipboardManager.setPrimaryClip(newClipData);
				}

			}
		}
	};

	private ClipboardManager clipboardManager;

	/**
	 * The action the host screen was opened with (empty when it has none).
	 */
	@Override
	public String getCallerAction() {
		// Falls back to an empty string when there is no host activity or its intent has no
		// action.
		String action = getHostActivity() == null ? null : getHostActivity().getIntent().getAction();
		return action == null ? "" : action;
	}

	public void copyComment(CommentDataItem itemData) {
		// Copies the plain-text form of the comment contents, passed through getPlainText, rather
		// than the raw contents.
		ClipData clipData = ClipData.newPlainText("text", LinkableTextHelper.getInstance().getPlainText(itemData.getContents()));

		clipboardManager.setPrimaryClip(clipData);
		Toast.makeText(getHostActivity(), R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();
	}

	protected void onWriteFinished() {

		// The map is rebuilt from scratch on each call, so it reflects only the adapter's current
		// items.
		clearAttachFiles();

		CommentAdapter adapter = getListAdapter();
		if ( adapter == null ) {
			return;
		}

		List<CommentDataItem> list = adapter.getItems();
		if ( list == null || list.isEmpty() ) {
			return;
		}

		for ( CommentDataItem item : list ) {

			ArrayList<AttFileInfo> affFileInfos = item.getFileList();
			if ( affFileInfos == null || affFileInfos.isEmpty() ) {
				continue;
			}

			for ( AttFileInfo fileInfo : affFileInfos ) {

				// The file extension decides whether a file counts as an image; non-image
				// attachments never enter the map.
				AttachIconParser parser = new AttachIconParser();
				parser.setFileExt(fileInfo.getFileExtsn());
				if ( !parser.isImageFile() ) {
					continue;
				}

				String pathSeq = getFilePathSeq();
				// The presence check uses the getFilePath overload that takes the host activity
				// and path seq.
				if ( hasAttachFile(fileInfo.getFilePath(getHostActivity(), pathSeq)) ) {
					continue;
				}

				// 첨부된 이미지 파일 관리 객체에 첨부
				putAttachFile(fileInfo.getFilePath(), fileInfo);
			}
		}
	}

	protected void setInputText(String quotedMsg) {
		// A null or empty quote does nothing, as does a call made before initAdapter has built the
		// adapter.
		if(StringUtils.isEmpty(quotedMsg)) {
			return;
		}
		CommentAdapter adapter = getListAdapter();

		if (adapter == null) {
			return;
		}

		adapter.setInputText(quotedMsg);
	}
}
