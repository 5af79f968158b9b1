/*
 * Composes and sends a messenger message in one of six modes chosen from the launching intent's
 * action: new, reply, reply-all, resend, forward, or editing a reserved message. onCreate turns
 * the intent into a MsgSendData payload (sendData) and an attachment list, then builds the
 * recipient token field, the reservation date wheel, the content editor, the attachment row and
 * the option toggles from that shared state. Sending first validates recipients, content and
 * reservation time. It then forwards server-held files, uploads local ones, or sends straight
 * away, and each finished step in onRequestSuccess or the upload listener starts the next. Unsent
 * text and recipients are cached as a draft on pause and cleared after a send or a back press.
 */
package com.ixriren.bizbox.next.tab.message;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.listener.DateWheelChangeListener;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.cache.TemporaryContentCache;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.dialog.FontSizeChangePopupMenu;
import com.ixriren.bizbox.next.tab.dialog.PopupHelper;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelViewMain;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.message.data.MsgDetailData;
import com.ixriren.bizbox.next.tab.message.data.MsgSendData;
import com.ixriren.bizbox.next.tab.message.data.ReserveStateType;
import com.ixriren.bizbox.next.tab.message.request.MessageReserveStatusRequest;
import com.ixriren.bizbox.next.tab.message.request.MessageSendRequest;
import com.ixriren.bizbox.next.tab.message.response.MsgIdResponse;
import com.ixriren.bizbox.next.tab.message.view.EmpPartCompletionView;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.SelectedPersonPredicate;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenAutoCompleteAdapter;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenClickListener;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * <pre>
 *  메신저 메세지 쓰기, 답장하기, 전체답장, 메세지재발송, 첨부 파일, 수신인 목록 단말 관리 
 * </pre>
 */
public class MsgWriteActivity extends BaseContentActivity {
	/**
	 * Tag passed to AppLog.debug.
	 */
	private static final String TAG = "MsgWriteActivity";

	/**
	 * Key of the single draft entry, stored under the MESSAGE menu name in TemporaryContentCache.
	 */
	public static final String TEMPORARY_KEY_WRITE = "TEMPORARY_KEY_MSG_WRITE";
	/**
	 * Key of the recipient list inside the draft's JSON map, written only when at least one token
	 * exists.
	 */
	public static final String TEMPORARY_KEY_RECEIVER = "TEMPORARY_KEY_MSG_RECEIVER";
	/**
	 * Key of the editor text inside the draft's JSON map.
	 */
	public static final String TEMPORARY_KEY_CONTENT = "TEMPORARY_KEY_MSG_CONTENT";
	/**
	 * Extra holding a JSON MsgSendData whose recipients and content seed a new message;
	 * parseIntent reads it only for ACTION_MSG_WRITE and only when "data3" is absent.
	 */
	public static final String EXTRA_TEMP_MSG_DATA = "extra_temp_msg_data";
	/**
	 * Boolean extra read in the NEW and MODIFY branches; when true, initOptionViews clicks the
	 * reservation toggle 500 ms after setup.
	 */
	public static final String EXTRA_ENABLE_RESERVATION = "extra_enable_reservation_msg";

	/**
	 * Request code of the recipient picker; its result replaces every token in onActivityResult.
	 */
	public static final int REQUEST_CODE_RECIPIENT = 10;
	/**
	 * Chosen once in parseIntent; it selects the title, adds the confirm button for MODIFY, and
	 * changes back-press handling, validation and the success message.
	 */
	private enum WriteMode {
		NEW,
		REPLY,
		REPLY_ALL,
		RESEND,
		FORWORD,
		MODIFY;
	}

	/**
	 * Request code whose result overwrites the receipt, security and reservation fields of
	 * sendData and reapplies the option views.
	 */
	public static final int REQUEST_CODE_RESERVE = 30;

	/**
	 * Payload given to MessageSendRequest. parseIntent fills it, the toggles and the date wheel
	 * change it, validateInput rewrites recipients and content, and the upload and forward steps
	 * set its fileId.
	 */
	private MsgSendData sendData;
	/**
	 * Attachments currently chosen, a mix of local files and files already on the server; the
	 * picker result replaces it wholesale and an upload error empties it.
	 */
	private ArrayList<AttFileInfo> attachFiles;
	/**
	 * Uploader of the latest upload; each uploadFiles call replaces it.
	 */
	private MultiPartUploader multiPartUploader;
	private EmpPartCompletionView receiverView;
	private ArrayAdapter<OrgSelectedPerson> receiverAdapter;
	private TextView reservationView;
	private LinearLayout reservationPanel;
	private DateWheelViewMain dateWheel;
	private boolean reserveOnOpen;
	/**
	 * Local files held back while server-held files are forwarded; once the forward response
	 * returns a fileId they are uploaded into that same id.
	 */
	private ArrayList<AttFileInfo> localAttachFiles;
	/**
	 * Id of the reserved message being edited; set only in MODIFY mode and passed on by the
	 * confirm button.
	 */
	private String msgId;
	/**
	 * When true, a successful reservation-status response closes the screen with RESULT_CANCELED.
	 * The MODIFY branch sets it false before its cancel request, and the MODIFY back press sets it
	 * true.
	 */
	private boolean discardOnBack;
	/**
	 * Text from the "data_input_text" extra. It is put into the editor first, and non-empty
	 * sendData content replaces it afterwards.
	 */
	private String initialInputText;

	private final String emptyText = "";
	/**
	 * Editor cap in characters; the text watcher cuts anything longer down to this length.
	 */
	private final int MAX_TEXT_LENGTH = 6000;
    private WriteMode writeMode = WriteMode.NEW;
    /**
     * Set by loadAttachFileId when the attachments came from the original message. On setups
     * failing the 941 check, tapping the attachment row then asks to delete them instead of
     * opening the picker.
     */
    private boolean hasAttachFromOrigin = false;

	/**
	 * Bound to the UI thread because the field is set during construction; upload callbacks post
	 * onto it before touching views or starting the send.
	 */
	private Handler handler = new Handler();
    /**
     * Keeps a single reservation warning dialog open while the wheel is scrolled inside the
     * minimum lead time; the dialog's dismiss clears it.
     */
    private boolean reservationWarningShown = false;
    /**
     * Minimum lead time for a reservation: 180 s, or 3 minutes.
     */
    private final int RESERVATION_MIN_SECONDS = 180;
    /**
     * 5 * 60 * 1000 = 300000 ms. Added to the current time for the initial wheel value and
     * whenever a too-early time is corrected.
     */
    private long reservationDefaultDelay = 5 * 60 * 1000L; // 기본 예약 지연 시간 5분

    /**
     * Set by finish() so that onPause does not save again a draft that has just been cleared.
     */
    private boolean finishing = false;

	public static final int MAX_RESERVATION_ITEM = 20;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the session check, so a failed check returns with an inflated
		// but unconfigured screen.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_write);

		if (!((BizboxNextApplication)getApplicationContext()).checkSessionData((this))) {
			return;
		}

		BizboxNextApplication.trackScreen(getString(R.string.analytics_msg_write));

		// Must run before the view setup, because every init method reads sendData, writeMode or
		// attachFiles.
		parseIntent();

		// The adapter must exist before initReceiverViews attaches it to the token field.
		initReceiverAdapter();
		initViews();
	}

	/**
	 * Reads the intent action and its extras into a MsgDetailData, then copies content, link id,
	 * file id, reservation date and recipients into sendData. An unknown action, or any exception
	 * in a branch (for example bad JSON), falls through to an empty MsgDetailData, so sendData is
	 * always filled.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		String action = intent.getAction();

		String linkMsgId = "";
		String content = "";
		String fileId = "";
		String reserverDate = "";

		// Started empty here because loadAttachFileId appends the original message's files to it.
		this.attachFiles = new ArrayList<>();
		MsgDetailData detailData = null;

		// Any exception is caught and printed, and parsing continues with whatever detailData had
		// been built so far.
		try {

			// 쓰기(받는사람 지정됨)
			if ( action.equals(IntentActions.ACTION_MSG_WRITE) ) {

				writeMode = WriteMode.NEW;

				// 받는 사람 고정
				if ( intent.hasExtra("data") ) {
					// A single recipient id, wrapped into a one-element array.
					String RecvempSeq = intent.getStringExtra("data");
					if ( StringUtils.isNotEmpty(RecvempSeq) ) {
						String[] recvSeqs = { RecvempSeq };
						detailData = new MsgDetailData();
						detailData.setRecvEmpSeq(recvSeqs);
					}
				}

				// 첨부파일
				if ( intent.hasExtra("data2") ) {
					if(detailData == null) detailData = new MsgDetailData();
					String json = intent.getStringExtra("data2");
					// The attachments arrive as a JSON array of AttFileInfo.
					ArrayList<AttFileInfo> orgAttFiles = JsonUtils.fromJsonType(json, new TypeReference<ArrayList<AttFileInfo>>() {});
					detailData.setFileYn("");
					detailData.setFile(orgAttFiles);
					fileId = loadAttachFileId(detailData);
				}

				// 컨텐츠 데이터 고정(작성된글)
				if ( intent.hasExtra("data3") ) {
					// Fixed content in "data3" wins over EXTRA_TEMP_MSG_DATA, which is read only
					// in the else branch.
					if(detailData == null) detailData = new MsgDetailData();
					content = intent.getStringExtra("data3");
				} else if(intent.hasExtra(EXTRA_TEMP_MSG_DATA)) {
					if(detailData == null) detailData = new MsgDetailData();
					// The draft's recipients are resolved through toEmployeeInfos, and the
					// non-empty eids become the recipient ids.
					MsgSendData msgSendData = JsonUtils.fromJson(intent.getStringExtra(EXTRA_TEMP_MSG_DATA), MsgSendData.class);
					boolean hasTempReceiver = !(msgSendData.getReceverListForTemporary() == null || msgSendData.getReceverListForTemporary().isEmpty());
					if(hasTempReceiver) {
						List<String> lst = new ArrayList<>();
						EmployeeInfo[] toEmployeeInfos = toEmployeeInfos(msgSendData.getReceverListForTemporary());
						if (toEmployeeInfos != null) {
							for (int i = 0; (toEmployeeInfos.length > i); i++) {
								String empSeq = toEmployeeInfos[i] == null ? null : toEmployeeInfos[i].getEid();
								if (StringUtils.isNotEmpty(empSeq)) {
									lst.add(empSeq);
								}
							}
						}
						if (!lst.isEmpty()) {
							// The HashSet drops duplicate ids but does not keep their order;
							// ["a","b","a"] becomes two ids.
							HashSet<String> hashSet = new HashSet<>(lst);
							String[] recvSeqs = hashSet.toArray(new String[hashSet.size()]);
							detailData.setRecvEmpSeq(recvSeqs);
						}
					}
					if(StringUtils.isNotEmpty(msgSendData.getcontent())) {
						content = msgSendData.getcontent();
					}
				}

				if (intent.hasExtra(EXTRA_ENABLE_RESERVATION)) {
					reserveOnOpen = intent.getBooleanExtra(EXTRA_ENABLE_RESERVATION, false);
				}

				// 컨텐츠 데이터 고정(입력된글)
				if (intent.hasExtra("data_input_text")) {
					// Kept aside and placed in the editor by initContentViews.
					initialInputText = intent.getStringExtra("data_input_text");
				}

			}

			// 답장하기
			else if ( action.equals(IntentActions.ACTION_MSG_REPLY) ) {

				// Reply: linkMsgId ties the new message to the received one.
				writeMode = WriteMode.REPLY;

				// 받은 쪽지의 데이터 가져오기
				String jsonMsgData = intent.getStringExtra("data");
				detailData = JsonUtils.fromJson(jsonMsgData, MsgDetailData.class);

				linkMsgId = detailData.getMsgId();
				content = getContentOf(detailData);

				// The reply goes to the original sender only. If the sender id is empty, the
				// recipient list parsed from the original message stays unchanged.
				if(StringUtils.isNotEmpty(detailData.getSendEmpSeq())) {
					detailData.setRecvEmpSeq(new String[] { detailData.getSendEmpSeq() });
				}
			    detailData.setFileYn("");
			}

			// 전체답장
			else if ( action.equals(IntentActions.ACTION_MSG_REPLY_ALL) ) {

				// Reply-all collects the sender plus every other recipient.
				writeMode = WriteMode.REPLY_ALL;

		        // 받은 쪽지의 데이터 가져오기 (답장 데이터)
		    	String jsonMsgData = intent.getStringExtra("data");
				detailData = JsonUtils.fromJson(jsonMsgData, MsgDetailData.class);
				
		    	linkMsgId = detailData.getMsgId();
		    	content = getContentOf(detailData);

				List<String> replyTargetList = new ArrayList<String>();
				// 보낸사람 +
				if(StringUtils.isNotEmpty(detailData.getSendEmpSeq()) &&
						OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER).getEmployee(detailData.getSendEmpSeq()) != null) {
					// The sender is added only when the messenger organisation lookup still finds
					// that employee.
					replyTargetList.add(detailData.getSendEmpSeq());
				}
				
				// 수신자 중 나를 뺀 받는사람들 + 
				String[] recvEmpSeqs = detailData.getRecvEmpSeq();
				if(recvEmpSeqs != null) {
					for (int i = 0; (recvEmpSeqs.length > i); i++) {
						boolean isValidEmpSeq = StringUtils.isNotEmpty(recvEmpSeqs[i]);
						if(isValidEmpSeq && !sContext.getEmpSeq().equals(recvEmpSeqs[i])) {
							replyTargetList.add(recvEmpSeqs[i]);
						}
					}
				}
				
				detailData.setRecvEmpSeq((replyTargetList.toArray(new String[replyTargetList.size()])));
				detailData.setFileYn("");
			}

			// 재발송
			else if ( action.equals(IntentActions.ACTION_MSG_RESEND) ) {
				
				// Resend keeps the original recipients and copies the content and the attachment
				// gate result.
				writeMode = WriteMode.RESEND;

				// 발신한 쪽지의 데이터 가져오기
				String jsonMsgData = intent.getStringExtra("data");
				detailData = JsonUtils.fromJson(jsonMsgData, MsgDetailData.class);

				content = "" + detailData.getContent();
				fileId = loadAttachFileId(detailData);
			}

			// 포워드
			else if ( action.equals(IntentActions.ACTION_MSG_FORWARD) ) {
				
				// Forward keeps content and attachments but clears recipients, so the user must
				// choose new ones.
				writeMode = WriteMode.FORWORD;

				// 발신한 쪽지의 데이터 가져오기
				String jsonMsgData = intent.getStringExtra("data");
				detailData = JsonUtils.fromJson(jsonMsgData, MsgDetailData.class);

				content = getContentOf(detailData);
				fileId = loadAttachFileId(detailData);
				detailData.setRecvEmpSeq(null);
			}

			// 내용 및 첨부 전달
			else if ( action.equals(IntentActions.ACTION_MSG_FORWARD_CONTENT) ) {

				// Forwarding raw content: the text is in "data", the attachment JSON in "data2"
				// and a recipient id array in "data3".
				writeMode = WriteMode.FORWORD;

				content = intent.getStringExtra("data");

				if ( intent.hasExtra("data2") ) {
					detailData = new MsgDetailData();
			        detailData.setFileYn("");
			        detailData.setFile(JsonUtils.fromJsonType(intent.getStringExtra("data2"), new TypeReference<ArrayList<AttFileInfo>>() {}));
			        fileId = loadAttachFileId(detailData);
				}

				// 받는사람
				if ( intent.hasExtra("data3") ) {
					// An empty or missing array leaves recipients unset, and the fallback below
					// then stores an empty array.
					String[] args = intent.getStringArrayExtra("data3");
					if ( args != null && args.length > 0 ) {
						if(detailData == null) detailData = new MsgDetailData();
						detailData.setRecvEmpSeq(args);
					}
				}

			}

			// 받는사람 목록 지정 쓰기
			else if ( action.equals(IntentActions.ACTION_MSG_WRITE_TO_RECEIVERS) ) {

				// Empty ids in the given array are dropped before they become recipients.
				writeMode = WriteMode.NEW;

				detailData = new MsgDetailData();
				String[] recvEmpId = intent.getStringArrayExtra("data");
				List<String> lst = new ArrayList<>();
				if(recvEmpId != null) {
					for (int i = 0; (recvEmpId.length > i); i++) {
						boolean isValidEmpSeq = StringUtils.isNotEmpty(recvEmpId[i]);
						if(isValidEmpSeq) {
							lst.add(recvEmpId[i]);
						}
					}
				}
				detailData.setRecvEmpSeq(lst.toArray(new String[lst.size()]));
			}

			// 예약 메시지 수정
			else if ( action.equals(IntentActions.ACTION_MSG_RESERVATION_MODIFY) ) {
				// MODIFY reads the reservation flag first and keeps msgId so the confirm button
				// can send under the same id.
				if (intent.hasExtra(EXTRA_ENABLE_RESERVATION)) {
					reserveOnOpen = intent.getBooleanExtra(EXTRA_ENABLE_RESERVATION, false);
				}

				writeMode = WriteMode.MODIFY;

				// 발신한 쪽지의 데이터 가져오기
				String jsonMsgData = intent.getStringExtra("data");
				detailData = JsonUtils.fromJson(jsonMsgData, MsgDetailData.class);

				content = "" + detailData.getContent();
				fileId = loadAttachFileId(detailData);
				msgId = detailData.getMsgId();

				// The stored creation date becomes the initial reservation date, which also seeds
				// the date wheel.
				if(StringUtils.isNotEmpty(detailData.getCreateDate())) {
					reserverDate = detailData.getCreateDate();
				}

				// On setups passing the 941 check that also have the P401 protocol URL, the
				// reservation is cancelled while editing. discardOnBack is false so that this
				// cancel's success does not close the screen.
				if (sContext != null &&
						(sContext.isSetUpVersionCheck(941) && sContext.isProtocolUrl("P401"))) {
					discardOnBack = false;
					cancelReservation(msgId);
				}
			}

			// 기타
			else {
				detailData = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Later code dereferences detailData without checks, so an empty instance replaces null.
		if ( detailData == null ) {
			detailData = new MsgDetailData();
		}

		if(sendData == null) {
			sendData = new MsgSendData();
		}

        sendData.setcontent(content);

		// The security flag is copied from the source message; a null flag becomes an empty
		// string.
		if(detailData.getSecuYn() == null) { sendData.setsecuYn(""); }
		else { sendData.setsecuYn(detailData.getSecuYn()); }

		// Receipt and reservation are reset on every entry, and only MODIFY then restores a
		// reservation date.
		sendData.setreceiptYn("");
		sendData.setreserveDate("");
		sendData.setlinkMsgId(linkMsgId);
		sendData.setfileId(fileId);
		if (StringUtils.isNotEmpty(reserverDate)) {
			sendData.setreserveDate(reserverDate);
		}

		// 전달받은 데이터가 없다면 비워둬야 함.
        if(detailData.getRecvEmpSeq() != null) {
    		// An empty array rather than null keeps the length checks in the view setup simple.
    		sendData.setrecvEmpSeq(detailData.getRecvEmpSeq());
        } else {        	
        	String[] temp = new String[0];
        	sendData.setrecvEmpSeq(temp);
        }
	}

	/**
	 * Returns the message's fileId and, when the gate in the condition passes, appends the source
	 * files to attachFiles. With at least one file, the first file's id becomes the message fileId
	 * and hasAttachFromOrigin is set; otherwise the result is an empty string.
	 */
	private String loadAttachFileId(MsgDetailData detailData) {

		// 첨부파일 데이터 고정
		String fileId = "";
		if(StringUtils.isNotEmpty(detailData.getFileYn())
				&& detailData.getFileYn().equals("")
				&& ((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
			ArrayList<AttFileInfo> file = detailData.getFile();
			if(file != null && file.size() > 0) {
				fileId = file.get(0).getFileId();
				hasAttachFromOrigin = true;
				attachFiles.addAll(file);
			}
		}
		return fileId;
	}

	private String getContentOf(MsgDetailData detailData) {
		return detailData.getContent();
	}

	/**
	 * Builds the drop-down for the token field over every employee with a non-empty eid. Rows show
	 * the profile image, name and path, and already chosen people are greyed out.
	 */
	private void initReceiverAdapter() {
		final ProfileImageLoader imageLoader = new ProfileImageLoader(this, R.drawable.profil_no_img);
		// The full list is loaded once, when the screen is created.
		this.receiverAdapter = new TokenAutoCompleteAdapter<OrgSelectedPerson>(this,
				R.layout.person_layout_for_msg,
				getAllRecipients()) {

			// Icon loads in flight; the listener adds each load when it starts and removes it when
			// it finishes.
			private Vector<ChatIconLoader> loaders = new Vector<>();
			// Profiles keyed by the item's value so repeated binds skip the database lookup; a
			// person with no profile is not cached and is looked up again on each bind.
			private Hashtable<String, ProfileInfo> profileCache = new Hashtable<>();

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused, and only a null convertView is inflated.
				View v = convertView;
				if (null == v) {
					LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					v = inflater.inflate(R.layout.person_layout_for_msg, parent, false);
				}
				OrgSelectedPerson item = this.getItem(position);
				
				ImageView iv_profile_image = (ImageView) v.findViewById(R.id.iv_profile_image);
				iv_profile_image.setImageResource(R.drawable.profil_no_img);
				// A recycled row may still carry the loader of another person. An unfinished one
				// is cancelled so its bitmap cannot land on this row.
				if(iv_profile_image.getTag() != null) {
					ChatIconLoader loader = (ChatIconLoader) iv_profile_image.getTag();
					if(!loader.getStatus().equals(AsyncTask.Status.FINISHED)) {
						loader.cancel(true);
					}
					iv_profile_image.setTag(null);
		        }

				// 프로필 이미지 설정
				final String PROFILE_KEY = item.getValue();
				// The lookup uses the item's pid and eid in the messenger list mode.
				if(!profileCache.containsKey(PROFILE_KEY)) {
					OrganizeHelper helper = OrganizeHelper.getInstance(MsgWriteActivity.this, OrganizeHelper.ListMode.MESSENGER);
					ProfileInfo profile = helper.findProfile(item.getPid(), item.getEid());
					if(profile != null) {
						profileCache.put(PROFILE_KEY, profile);
					}
				}
				ProfileInfo imgInfo = profileCache.get(PROFILE_KEY);
				if(imgInfo != null) {
					final int profileWidth = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_width);
					final int profileHeight = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_height);
					// The loader is sized to the organisation list's profile dimensions, and the
					// placeholder shows until the image arrives.
					final ChatIconLoader loader = new ChatIconLoader(getContext(), iv_profile_image, profileWidth, profileHeight);
					loader.setPlaceholderResId(R.drawable.profil_no_img);
					loader.setProfile(imgInfo);
					loader.setListener(new ChatIconLoader.LoadListener() {
						@Override
						public void onLoadStart(ChatIconLoader image) {
							loaders.add(image);
						}

						@Override
						public void onLoadFinished(ChatIconLoader imgView, Bitmap bitmap) {
							loaders.remove(imgView);
						}
					});
					loader.start();
					iv_profile_image.setTag(loader);
				} else {
					iv_profile_image.setImageResource(R.drawable.profil_no_img);
				}

				TextView lblName = (TextView) v.findViewById(R.id.name);
				lblName.setText(item.getName());

				TextView txtPath = (TextView) v.findViewById(R.id.path_name);
				txtPath.setText(item.getpath_nm());

				ImageView iv_check = (ImageView) v.findViewById(R.id.iv_check);
				// Marks people already present as tokens.
				updateSelectionState(item, v, iv_check);
				return v;
			}

			@Override
			protected boolean keepObject(OrgSelectedPerson object, String keyword) {
				// Case-insensitive prefix match in the default locale; keyword "Ki" keeps "kim"
				// but not "akim".
				String text = keyword.toLowerCase(Locale.getDefault());
				String name = object.getName().toLowerCase(Locale.getDefault());
				return name.startsWith(text);
			}
		};
	}

	/**
	 * Compares the row's person with every current token by eid. A match gets a transparent
	 * background, a touch listener that consumes every touch so the row cannot be picked twice,
	 * and a visible check mark; other rows get the selector background and pass touches on.
	 */
	private void updateSelectionState(OrgSelectedPerson item, View base, ImageView flag) {
		ArrayList<OrgSelectedPerson> selected = (ArrayList<OrgSelectedPerson>) receiverView.getObjects();

		boolean isSelected = false;
		if (selected != null && selected.size() > 0) {
			for(OrgSelectedPerson psn : selected) {
				if(item != null && psn != null 
				&& psn.getEid() != null  && psn.getEid().equals(item.getEid())) {
					isSelected = true;
					break;
				}
			}
		}

		if(isSelected) {
			base.setBackgroundResource(R.color.transparent);
			base.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			flag.setVisibility(View.VISIBLE);
		} else {
			base.setBackgroundResource(R.drawable.bg_list_selector);
			base.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			flag.setVisibility(View.GONE);
		}
	}

	private List<OrgSelectedPerson> getAllRecipients() {
		List<OrgSelectedPerson> recipients = new ArrayList<OrgSelectedPerson>();
		// The predicate rejects null entries and entries with an empty eid.
		recipients.addAll(queryRecipients(new SelectedPersonPredicate() {
			@Override
			public boolean matches(OrgSelectedPerson information) {
				if (information == null) {
					return false;
				}

				return !(StringUtils.isEmpty(information.getEid()));
			}
		}));
		return recipients;
	}
	
	/**
	 * Walks every employee of the user's companies in NORMARL mode and keeps those the criteria
	 * accept; with no criteria, those with a non-empty eid. Exceptions are printed and the list
	 * built so far is returned, and the cursor is always closed.
	 */
	private List<OrgSelectedPerson> queryRecipients(SelectedPersonPredicate criteria) {
		List<OrgSelectedPerson> recipients = new ArrayList<OrgSelectedPerson>();

		OrganizeHelper helper = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER);
		Cursor cursor = null;

		try {
			// getCompanyIds may return null when no company list is available.
			cursor = helper.queryEmployees(getCompanyIds(), null, null, OrganizeHelper.ListMode.NORMARL);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					OrgSelectedPerson item = new OrgSelectedPerson(cursor);
					if (criteria != null) {
						if (criteria.matches(item)) { 
							recipients.add(item);
						}
					} else {
						if (StringUtils.isNotEmpty(item.getEid())) {
							recipients.add(item);
						}
					}
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return recipients;
	}

	private void initViews() {
		// Reservation views come first so the later option setup can click the reservation toggle.
		// Content views follow receiver views so the content field's focus request overrides the
		// token field's when recipients exist.
		initReservationViews();
		initTitle();
		initReceiverViews();
		initContentViews();
		updateAttachViews();
		initOptionViews();
	}

	private String[] getCompanyIds() {
		// Stays null when no company info exists; otherwise it holds one company id per entry, in
		// list order.
		String[] cids = null;
		ArrayList<CompInfo> compInfoList = BizboxNextApplication.getCompInfoList(sContext, this);
		if (compInfoList != null && !compInfoList.isEmpty()) {
			cids = new String[compInfoList.size()];
			for (int i = 0; i < compInfoList.size(); ++i) {
				cids[i] = compInfoList.get(i).getCid();
			}
		}
		return cids;
	}

	/*
	메세지 예약 관련 초기화
	 */
	private void initReservationViews() {
		// The panel holding the wheel starts hidden.
		reservationView = (TextView)findViewById(R.id.tv_reservation);
		reservationPanel = (LinearLayout) findViewById(R.id.ll_message_datewheelview_parent);
		reservationPanel.setVisibility(View.GONE);

		// dateWheel
		dateWheel = (DateWheelViewMain)findViewById(R.id.ll_message_datewheelview);
		// With the reservation option off, the toggle is hidden and the method returns before the
		// wheel gets an initial date or listeners.
		if (!((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_RESERVATION)) {
			reservationView.setVisibility(View.GONE);
			return;
		} else {
			reservationView.setSelected(false);
			reservationView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each tap flips the toggle.
					boolean selected = !v.isSelected();

					v.setSelected(selected);

					if (selected) {
						// 예약 전송 설정 지금으로부터 3분이상 계산
						long diffSeconds = (dateWheel.getCalendar().getTimeInMillis() - System.currentTimeMillis()) / 1000L;
						// Turning it on: a wheel time less than 180 s ahead is moved to now plus 5
						// minutes; a wheel at now+2 min gives 120 < 180 and is reset.
						if (RESERVATION_MIN_SECONDS > diffSeconds) {
							dateWheel.setCalendar(System.currentTimeMillis() + reservationDefaultDelay);
						}

						// The reservation is stored as yyyyMMddHHmmss, the keyboard is hidden, and
						// the wheel and date label are shown.
						sendData.setreserveDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmmss", dateWheel.getCalendar()));
						KeyboardUtils.setSoftInputVisible(getWindow(),false);
						reservationPanel.setVisibility(View.VISIBLE);

						TextView longPeriod = (TextView)findViewById(R.id.ll_reservation_label).findViewById(R.id.tv_reservation_date);
						String longValue = DateUtils.formatCalendar(
								getApplicationContext(),
								getString(R.string.mail_receive_reserve_date),
								dateWheel.getCalendar());
						longPeriod.setText(longValue);

						toggleReservationPanel(true);
					} else {
						// Turning it off: closeReservationWheel sets the date to null, then the
						// lines below replace it with an empty string and hide the wheel and
						// label.
						closeReservationWheel(false);

						reservationView.setSelected(false);
						sendData.setreserveDate("");
						reservationPanel.setVisibility(View.GONE);
						toggleReservationPanel(false);
						TextView longPeriod = (TextView)findViewById(R.id.ll_reservation_label).findViewById(R.id.tv_reservation_date);
					}
				}
			});
		}

		// The initial wheel value is now plus 5 minutes unless sendData already holds a
		// reservation date, which only MODIFY sets.
		long initialDate = System.currentTimeMillis() + reservationDefaultDelay;

		//update reserve-date
		if (StringUtils.isNotEmpty(sendData.getreserveDate())) {
			initialDate = StringUtils.toCalendar("yyyyMMddHHmmss", sendData.getreserveDate()).getTimeInMillis();
 		}

		dateWheel.setDate(2, 1, initialDate, false);

		// Each wheel change at least 181 s ahead is stored and marks the toggle on. A time 180 s
		// ahead or less shows one warning dialog; its dismiss resets the wheel and stored date to
		// now plus 5 minutes.
		dateWheel.setDateWheelChangedListener(new DateWheelChangeListener() {
			@Override
			public void onDateChanged(long date) {
				// 요청시간이 3분 이하 시 처리.
				Calendar now = Calendar.getInstance(Locale.getDefault());
				// For example, now plus 10 minutes gives 600 s, which is accepted.
				long diffSeconds = (date - now.getTimeInMillis()) / 1000L;
				if (RESERVATION_MIN_SECONDS >= diffSeconds) {
					if(reservationWarningShown) {
						return;
					}
				}else {
					now.setTimeInMillis(date);
					sendData.setreserveDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmmss", now));
					reservationView.setSelected(true);

					TextView longPeriod = (TextView)findViewById(R.id.ll_reservation_label).findViewById(R.id.tv_reservation_date);
					String longValue = DateUtils.formatCalendar(
							getApplicationContext(),
							getString(R.string.mail_receive_reserve_date),
							dateWheel.getCalendar());
					longPeriod.setText(longValue);

					return;
				}
				DialogHelper.showDialog(MsgWriteActivity.this, null, getString(R.string.msg_check_reservation_time), new DismissCallback() {
					@Override
					public void onDismiss() {
						reservationWarningShown = false;
						long newDate = System.currentTimeMillis() + reservationDefaultDelay; //5분 후
						dateWheel.setCalendar(newDate);
						sendData.setreserveDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmmss", dateWheel.getCalendar()));
					}
				});
				// Set after the dialog opens, so changes during the warning return early until it
				// is dismissed.
				reservationWarningShown = true;
			}
		});

		// click event
        View btn_wheelview_open = findViewById(R.id.ll_reservation_label).findViewById(R.id.btn_wheelview_open);
        ((ImageView)btn_wheelview_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows or hides only the wheel panel and its arrow icon; the stored reservation
                // date is not touched.
                final ImageView open = (ImageView)view;

                if (reservationPanel.getVisibility() == View.VISIBLE) {
                    reservationPanel.setVisibility(View.GONE);
                    open.setImageResource(R.drawable.btn_arrow_down_selector);
                } else {
					KeyboardUtils.setSoftInputVisible(getWindow(),false);
                    reservationPanel.setVisibility(View.VISIBLE);
                    open.setImageResource(R.drawable.btn_arrow_up_selector);
                }
            }
        });
	}

	private void initTitle() {
        // One title per write mode.
        switch (writeMode) {
            case NEW:
                getTitleView().setTitleText(getString(R.string.msg_write));
                break;
            case REPLY:
                getTitleView().setTitleText(getString(R.string.msg_reply));
                break;
            case REPLY_ALL:
                getTitleView().setTitleText(getString(R.string.msg_btn_reply_all));
                break;
            case RESEND:
                getTitleView().setTitleText(getString(R.string.msg_btn_resend));
                break;
            case FORWORD:
                getTitleView().setTitleText(getString(R.string.msg_foward));
                break;
			// Only MODIFY gets the confirm button, which onTitleButtonClick routes to
			// sendWithMsgId with the reserved id.
			case MODIFY:
				getTitleView().setTitleText(getString(R.string.msg_btn_modify));
				getTitleView().setRightButton(CommonTitleView.TYPE_CONFIRM);
				break;
            default:
		}
	}

	private void initReceiverViews() {
		/*
		 * 받는이 구현
		 */
		this.receiverView = (EmpPartCompletionView) findViewById(R.id.et_receiver);
		// Hooks the drop-down adapter into the token field; the click and focus listeners do
		// nothing.
		this.receiverView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
		this.receiverView.setAdapter(receiverAdapter);
		this.receiverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		this.receiverView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		// Only tokens that are single employees open the profile screen; the employee is fetched
		// again by eid.
		this.receiverView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
			@Override
			public void onTokenClick(OrgSelectedPerson object) {
				// 멤버인 경우에만 상세보기 진입
				if(object.isEmployeeInfo()) {
					Intent intent = new Intent( IntentActions.ACTION_EMPLOYEE_PROFILE );
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					intent.putExtra("data", OrganizeHelper.getInstance(MsgWriteActivity.this, OrganizeHelper.ListMode.MESSENGER).getEmployee(object.getEid()));
					startActivity(intent);
				}
			}
		});

		{
			// Pre-fills tokens from the recipient ids collected by parseIntent, skipping any
			// resolved employee without an eid.
			final String[] list = sendData.getrecvEmpSeq();
			if (list != null && list.length > 0) {
				ArrayList<EmployeeInfo> empList = OrganizeHelper.getInstance(
						this,
						OrganizeHelper.ListMode.MESSENGER
				).findEmployees(list);
				if (empList != null) {
					for (int i = 0; empList.size() > i; i++) {
						// 데이터 생성
						OrgSelectedPerson selected = new OrgSelectedPerson(empList.get(i));
						if (StringUtils.isNotEmpty(selected.getEid())) {
							this.receiverView.addObject(selected);
						}
					}
				}
				// Focuses the field only when there were recipients to pre-fill.
				this.receiverView.requestFocus();
			}
		}

		findViewById(R.id.btn_add_receiver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker receives the current tokens, and its result replaces them all.
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_SELECT_RECIPIENT);
				ArrayList<OrgSelectedPerson> args = (ArrayList<OrgSelectedPerson>)receiverView.getObjects();
				intent.putParcelableArrayListExtra("select_recipient_info", args);
				intent.putExtra("select_type", 1);
				startActivityForResult(intent, REQUEST_CODE_RECIPIENT);
			}
		});

		// A tap anywhere on the recipient row moves focus to the token field.
		findViewById(R.id.ll_receiver).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MsgWriteActivity.this.receiverView.requestFocus();
			}
		});
	}

	private void initContentViews() {
		// Offers three sizes, keyed 100 to 102, whose scales come from
		// MsgMainActivity.ZOOM_SCALE_MAP. The key matching the stored scale is shown as selected.
		findViewById(R.id.bv_font_change).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Font size list
				FontSizeChangePopupMenu.PopupMenuInfo[] list = {
						new FontSizeChangePopupMenu.PopupMenuInfo(
								100,
								TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics()),
								"",
								MsgMainActivity.ZOOM_SCALE_MAP.get(100),
								fontSizeListener
						),
						new FontSizeChangePopupMenu.PopupMenuInfo(
								101,
								TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics()),
								"",
								MsgMainActivity.ZOOM_SCALE_MAP.get(101),
								fontSizeListener
						),
						new FontSizeChangePopupMenu.PopupMenuInfo(
								102,
								TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17, getResources().getDisplayMetrics()),
								"",
								MsgMainActivity.ZOOM_SCALE_MAP.get(102),
								fontSizeListener
						)
				};

				// PopupMenu for fontChanging
				int[] xy = new int[2];
				// The decor view's screen position and size are passed to the popup as its
				// bounding rectangle.
				View decorView = getWindow().getDecorView();
				decorView.getLocationOnScreen(xy);
				Rect decorRect = new Rect(xy[0], xy[1], decorView.getWidth(), decorView.getHeight());
				FontSizeChangePopupMenu popupMenu = new FontSizeChangePopupMenu(view, list, decorRect);
				float scale = PreferenceStore.getInstance(MsgWriteActivity.this).getMsgContentScale();
				int zoomKey = MsgMainActivity.findZoomKey(scale);
				popupMenu.setSelectedBtnId(zoomKey);
				popupMenu.show();
			}
		});

		// The click and focus listeners are empty; only the text watcher acts.
		final EditText contentEdit = (EditText) findViewById(R.id.et_message_contents);
		contentEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		contentEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});
		contentEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Text longer than 6000 characters is cut to its first 6000, the caret moves to
				// the end, and a notice appears whose dismissal shows the keyboard again. The
				// setText call fires this watcher again, but the length is then within the cap, so
				// no second dialog opens.
				if (contentEdit.length() > MAX_TEXT_LENGTH) {
					String b = contentEdit.getText().toString().substring(0, MAX_TEXT_LENGTH);

					contentEdit.setText(b);
					contentEdit.setSelection(contentEdit.getText().length());
					DialogHelper.showDialog(false, MsgWriteActivity.this, null, -1, getString(R.string.error_input_text_limited),
							17, getString(R.string.btn_confirm), -1, new DismissCallback() {
								@Override
								public void onDismiss() {
									KeyboardUtils.setSoftInputVisible(getWindow(), true);
								}
							}, false, false);
					return;
				}

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// Starts from the "data_input_text" extra, or from emptyText when that is blank.
		if(!StringUtils.isBlank(initialInputText)) {
            contentEdit.setText(initialInputText);
		} else {
			contentEdit.setText(emptyText);
		}

		// 크기 설정
		float contentScale = PreferenceStore.getInstance(this).getMsgContentScale();
		if (contentScale >= 1.0f) {
			contentEdit.setTextSize(
					TypedValue.COMPLEX_UNIT_PX,
					getResources().getDimension(R.dimen.msg_write_label_textsize) * contentScale
			);
		}

		// Non-empty content from parseIntent replaces whatever the editor was given above.
		String content = sendData.getcontent();
        if ( content == null ) {
			// DO_NOTHING ...
		} else  {
			String contentStr = content;			
			if ( StringUtils.isNotEmpty(contentStr) ) {
				contentEdit.setText(contentStr);
				if ( contentStr.length() > 0 ) {
					contentEdit.setSelection(1);
				}
			}
		}

		{
			// With recipients already filled, focus moves to the body so typing starts there.
			String[] list = sendData.getrecvEmpSeq();
			if ( list != null && list.length > 0 ) {
				contentEdit.requestFocus();
			}
		}

		KeyboardUtils.setSoftInputVisible(getWindow(), true);
	}

	/**
	 * Applies the chosen scale to the editor as base size times scale in pixels and stores it for
	 * later screens; a scale below 1.0 is ignored, matching the rule in initContentViews.
	 */
	FontSizeChangePopupMenu.OnPopupMenuSelectedListener fontSizeListener = new FontSizeChangePopupMenu.OnPopupMenuSelectedListener() {
		@Override
		public void onPopupMenuSelected(PopupHelper helper, int action, FontSizeChangePopupMenu.PopupMenuInfo info, View view) {
			if(null == info) return;

			EditText editText = (EditText)findViewById(R.id.et_message_contents);
			if (null == editText) return;

			float base = getResources().getDimension(R.dimen.msg_write_label_textsize);
			float scale = info.getScale();
			if (scale < 1.0f) return;

			editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, base * scale);

			// 크기 변경 값 저장
			PreferenceStore.getInstance(MsgWriteActivity.this).setMsgContentScale(scale);
		}
	};

	private void updateAttachViews() {

		// 첨부파일 옵션 적용
		if(!((BizboxNextApplication)getApplicationContext()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE)) {
			// With attachments turned off the row and its divider are hidden and no click listener
			// is set.
			findViewById(R.id.ll_attach).setVisibility(View.GONE);
			findViewById(R.id.wline_attach).setVisibility(View.GONE);
			return;
		}

		// Refreshes the icon and label from attachFiles; it runs again after every change to that
		// list.
		final TextView etAttachfile = (TextView) findViewById(R.id.et_attachfile);
		final ImageView attach = (ImageView) findViewById(R.id.btn_add_attach);

		if (this.attachFiles == null || this.attachFiles.isEmpty()) {
			attach.setImageResource(R.drawable.list_file_icon_none_selector);
			etAttachfile.setText("");
		} else {
			String fileName;
			attach.setImageResource(R.drawable.list_file_icon);

			// The label is the first file's name, plus a formatted count of the others; three
			// files show the first name and the count 2.
			fileName = this.attachFiles.get(0).getFullFileName();
			if (this.attachFiles.size() > 1) { // 여러 개일 때 나머지 개수 표시
				fileName += getString(R.string.msg_attach_file_format, String.valueOf(this.attachFiles.size() - 1));
			}
			etAttachfile.setText(fileName);
		}

		// The click listener is set again on every refresh, replacing the previous one.
		findViewById(R.id.ll_attach).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setups passing the 941 check always open the picker.
				if ( sContext != null && sContext.isSetUpVersionCheck(941) ) {
					openAttachPicker();
				} else {
					// Otherwise, inherited attachments must be deleted before picking. Confirming
					// clears the fileId, the list and the flag and refreshes the row; the picker
					// opens on a later tap.
					if(hasAttachFromOrigin) { // 원본 메시지의 첨부파일이 있는 경우 삭제 확인 다이얼로그 표시
						DialogHelper.showConfirmDialog(MsgWriteActivity.this, null, getString(R.string.msg_attfile_delete),
								getString(R.string.btn_del),
								getString(R.string.btn_cancel),
								new ActionCallback() {
									@Override
									public void onPositive() {

										// 1. MSgData 의 첨부파일 Seq 삭제
										sendData.setfileId("");
										hasAttachFromOrigin = false;
										attachFiles.clear();

										// 2. 목록 업데이트
										updateAttachViews();
									}

									@Override
									public void onNegative() {
									}
								});
					} else {
						openAttachPicker();
					}
				}
			}
		});
	}

	private void openAttachPicker() {
		// Opens the attachment list screen with request code 20, which onActivityResult handles.
		Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
		// The current attachments go along as JSON; a serialization failure is printed and the
		// picker opens without them.
		if(attachFiles != null && attachFiles.size() > 0 ) {
			try {
				intent.putExtra("exrta_file_list", JsonUtils.toJson((Object) attachFiles));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		intent.putExtra("data", FilePathSeq.MESSAGE.value());
		intent.putExtra("extra_is_Editable", true);
		intent.putExtra("extra_is_auto_view", true);
		intent.putExtra("extra_menu_type", 1005);
		startActivityForResult(intent, 20);
	}

	private void initOptionViews() {
		// The receipt and security toggles start from the matching sendData fields, with null
		// meaning not selected, and each tap flips the toggle and writes a value back to sendData.
		final TextView tvReceiptyn = (TextView) findViewById(R.id.tv_receiptyn);
		if ( sendData.getreceiptYn() == null ) {
			tvReceiptyn.setSelected(false);
		} else {
			if ( sendData.getreceiptYn().equals("") )
				tvReceiptyn.setSelected(true);
			else
				tvReceiptyn.setSelected(false);
		}
		tvReceiptyn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sendData.setreceiptYn(v.isSelected() ? "" : "");
			}
		});


		final TextView tvSecurityyn = (TextView) findViewById(R.id.tv_securityyn);
		if ( sendData.getsecuYn() == null ) {
			tvSecurityyn.setSelected(false);
		} else {
			if ( sendData.getsecuYn().equals("") )
				tvSecurityyn.setSelected(true);
			else
				tvSecurityyn.setSelected(false);
		}
		tvSecurityyn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				v.setSelected(!v.isSelected());
				sendData.setsecuYn(v.isSelected() ? "" : "");
			}
		});

		// When the reservation flag came with the intent, a delayed click runs the same toggle
		// path as a user tap, choosing a valid time and opening the wheel.
		if (reserveOnOpen) {

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (null != reservationView) {
						reservationView.performClick();
					}
				}
			}, 500);
		}

	}

    /**
     * <pre>
     *  DateWheel을 닫을 때 동작을 정의한다.
     * </pre>
     * @param checkFlag
     *  true 이면 예약 날짜를 설정하고, false 이면 예약을 해제한다.
     */
    private void closeReservationWheel(boolean checkFlag) {
    	// True stores and shows the wheel's date; false hides the label and sets the reservation
    	// date to null. Both hide the wheel panel and set the toggle to the flag.
    	AppLog.debug(TAG, "onCloseDateWheel()");
		View longMode = findViewById(R.id.ll_reservation_label);
		TextView longPeriod = (TextView)longMode.findViewById(R.id.tv_reservation_date);

    	if (checkFlag) {
    		longMode.setVisibility(View.VISIBLE);
            sendData.setreserveDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmmss", dateWheel.getCalendar()));
			longPeriod.setText(DateUtils.formatCalendar(
					getApplicationContext(),
					getString(R.string.mail_receive_reserve_date),
					dateWheel.getCalendar()));
		} else {
			longMode.setVisibility(View.GONE);
            sendData.setreserveDate(null);
			longPeriod.setText(null);
		}

		reservationPanel.setVisibility(View.GONE);
		reservationView.setSelected(checkFlag);
	}

	/**
	 * Send and confirm hide the keyboard and go on only when validateInput passes; cancel behaves
	 * like the back key.
	 */
	@Override
	public void onTitleButtonClick(int buttonType) {
		super.onTitleButtonClick(buttonType);
		switch (buttonType) {
			// A normal send passes no message id.
			case CommonTitleView.TYPE_SEND:
				KeyboardUtils.setSoftInputVisible(getWindow(),false);
				if(validateInput()) {
					sendMessage();
				}
				break;
			// Confirm sends under the id of the reserved message being edited.
			case CommonTitleView.TYPE_CONFIRM:
				KeyboardUtils.setSoftInputVisible(getWindow(),false);
				if(validateInput()) {
					sendWithMsgId(msgId);
				}
				break;
			case CommonTitleView.TYPE_CANCEL:
				onBackPressed();
				break;
		}
	}

	private void toggleReservationPanel(boolean show) {
		// Shows or hides the date label row and points its arrow up or down to match.
		View container = findViewById(R.id.ll_reservation_label);
		ImageView icon = (ImageView)container.findViewById(R.id.btn_wheelview_open);
		if (show) {
			container.setVisibility(View.VISIBLE);
			icon.setImageResource(R.drawable.btn_arrow_up_selector);
		} else {
			container.setVisibility(View.GONE);
			icon.setImageResource(R.drawable.btn_arrow_down_selector);
		}
	}

	/**
	 * In MODIFY the reservation is put back into the waiting state with no date and discardOnBack
	 * is set, so that request's success closes the screen; the draft is not cleared on this path.
	 */
	@Override
	public void onBackPressed() {
		if(WriteMode.MODIFY == writeMode) {
			reserveMessage(msgId, (String) null);
			discardOnBack = true;
		} else {
			// super.onBackPressed calls finish, which sets finishing, so the following onPause
			// does not save the draft again after it is cleared.
			super.onBackPressed();
			clearTemporaryDraft(this);
		}
	}

	/**
	 * Rebuilds sendData from the screen and returns false after showing a dialog when the message
	 * cannot go yet.
	 */
	private boolean validateInput() {
		final List<String> recipients = new ArrayList<String>();
		// Tokens are resolved to employees and their non-empty eids collected; no eids means a
		// prompt to choose recipients.
		EmployeeInfo[] employees = toEmployeeInfos(receiverView.getObjects());
		if (employees != null) {
			for (int i = 0; (employees.length > i); i++) {
				String id = (employees[i] == null) ? null : employees[i].getEid();
				if (StringUtils.isNotEmpty(id)) {
					recipients.add(id);
				}
			}
		}

		if (recipients.isEmpty()) {
			DialogHelper.showDialog(this, null, getString(R.string.msg_reciver_select));
			return false;
		}

		{
			// Duplicate ids collapse before they are stored as recipients.
			final HashSet<String> hashList = new HashSet<String>(recipients);
			String[] arrayList = hashList.toArray(new String[hashList.size()]);
			sendData.setrecvEmpSeq(arrayList);
		}

		// Empty text is allowed only when there are attachments; sendData's content is then left
		// as it was.
		String contentStr = ((EditText)findViewById(R.id.et_message_contents)).getText().toString();
		if (StringUtils.isNotEmpty(contentStr)){
			sendData.setcontent(contentStr);
		} else {
			if(this.attachFiles == null || this.attachFiles.isEmpty()) {//첨부파일없이 본문이 없는 경우
				DialogHelper.showDialog(this, null, getString(R.string.msg_content_input));
				return false;
			}
		}

		// 예약시간 확인.
		if (StringUtils.isNotEmpty(sendData.getreserveDate())) {
			// A reservation less than 180 s ahead is refused. The dismiss callback resets it to
			// now plus 5 minutes and reopens the wheel, so the user must send again; 14:00:00
			// reserved at 13:58:30 gives 90 s and is refused.
			if (RESERVATION_MIN_SECONDS > (DateUtils.parseMillisWithContext(getApplicationContext(), "", sendData.getreserveDate()) - System.currentTimeMillis()) / 1000) {
				DialogHelper.showDialog(MsgWriteActivity.this, null, getString(R.string.msg_check_reservation_time), new DismissCallback() {
					@Override
					public void onDismiss() {
						long newDate = System.currentTimeMillis() + reservationDefaultDelay; //5분 후
						dateWheel.setCalendar(newDate);
						sendData.setreserveDate(DateUtils.formatCalendar(getApplicationContext(), "yyyyMMddHHmmss", dateWheel.getCalendar()));
						reservationView.setSelected(true);
						reservationPanel.setVisibility(View.VISIBLE);
					}
				});
				return false;
			}
		} else if (WriteMode.MODIFY == writeMode && reserveOnOpen) {
			// When an edit that opened with a reservation now has none, the user must confirm an
			// immediate send. The positive callback sends directly because this method returns
			// false.
			DialogHelper.showConfirmDialog(this, null, getString(R.string.msg_message_reservation_cancel_and_new_send),
					new ActionCallback() {
						@Override
						public void onPositive() {
							sendMessage();
						}

						@Override
						public void onNegative() {

						}
					});
			return false;
		}

		return true;
	}

	/**
	 * Resolves tokens through the organisation helper's map, so entries sharing a key collapse
	 * into one; the result follows the map's value order and may be empty.
	 */
	private EmployeeInfo[] toEmployeeInfos(List<OrgSelectedPerson> selectedPersons) {
		Map<String, EmployeeInfo> map = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER).loadEmployees(selectedPersons);
		return map.values().toArray(new EmployeeInfo[0]);
	}

    /**
     * Expands company, business and department tokens into their member employees by cursor
     * queries, keyed by eid so a person in two groups appears once; other tokens are kept as they
     * are.
     */
    private OrgSelectedPerson[] expandToPersons(List<OrgSelectedPerson> selectedPersons) {
        Map<String, OrgSelectedPerson> groupMembers = new HashMap<String, OrgSelectedPerson>();

        for (OrgSelectedPerson information : selectedPersons) {
            // A company token lists every employee of that company.
            if (information.isComInfo()) {

                Cursor cursor = null;
                try {
                    cursor = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER).queryEmployees(
                            new String[] { information.getCid() }, null, null, OrganizeHelper.ListMode.NORMARL);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson person = new OrgSelectedPerson(cursor);
                            groupMembers.put(person.getEid(), person);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if (information.isBizInfo()) {

                // A business token narrows the query to its bid within its company.
                Cursor cursor = null;
                try {
                    cursor = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER).queryEmployees(
                            new String[] { information.getCid() }, information.getBid(), null,
                            OrganizeHelper.ListMode.NORMARL);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson person = new OrgSelectedPerson(cursor);
                            groupMembers.put(person.getEid(), person);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else if (information.isPartInfo()) {

                // A department token queries its pid across every company of the user.
                Cursor cursor = null;
                try {
                    cursor = OrganizeHelper.getInstance(this, OrganizeHelper.ListMode.MESSENGER).queryEmployees(
                            getCompanyIds(), null, information.getPid(), OrganizeHelper.ListMode.NORMARL);
                    if (cursor != null && cursor.moveToFirst()) {
                        do {
                            OrgSelectedPerson person = new OrgSelectedPerson(cursor);
                            groupMembers.put(person.getEid(), person);
                        } while (cursor.moveToNext());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }

            } else {
                // Single people are added under their own eid.
                groupMembers.put(information.getEid(), information);
            }
        }

        return groupMembers.values().toArray(new OrgSelectedPerson[0]);
    }

    /**
     * <pre>
     *  메세지를 발송한다. (올바른 데이터인 경우)
     * </pre>
     */
    private void sendMessage() {
		// Sends with no message id, so sendData keeps any id it already has.
		sendWithMsgId((String) null);
    }

    /**
     * <pre>
     *  문제 없는 경우 해당 msgId로 메시지를 전송한다.
     * </pre>
     * @param msgId
     * 		msgId가 있는 경우 전송 데이터에 설정한다.
     */
    private void sendWithMsgId(String msgId) {

    	// 첨부파일 사용 시 사용 불가 경우 처리
		if(this.attachFiles != null
				&& !this.attachFiles.isEmpty()
				&& ((BizboxNextApplication)getApplicationContext()).isFileUploadLimitExceeded(
				MsgWriteActivity.this,
				com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq.MESSAGE.value(),
				MsgWriteActivity.this.attachFiles, true)) {

			// When the attachments exceed the upload limit, the picker reopens so the user can
			// trim them, and nothing is sent.
			openAttachPicker();
			return;
		}

		// The id is applied only when it is non-empty.
		if (StringUtils.isNotEmpty(msgId)) {
			sendData.setMsgId(msgId);
		}


		// Setups passing the 941 check split attachments into local files, which are uploaded, and
		// server-held files, which are forwarded; null entries are skipped.
		if ( sContext != null && sContext.isSetUpVersionCheck(941) ) {

		    // 서버를 통한 전달
            ArrayList<AttFileInfo> lst = new ArrayList<AttFileInfo>();
            ArrayList<AttFileInfo> fwLst = new ArrayList<AttFileInfo>();
            if ( attachFiles != null && !attachFiles.isEmpty() ) {
                for ( AttFileInfo item : attachFiles ) {
                    if ( item == null ) {
                    } else {
                        if( item.isLocalFile() ) { // 로컬 파일.
                            lst.add(item);
                        } else {
                            fwLst.add(item);
                        }
                    }
                }
            }

            // Server-held files are stored on sendData for the forward request.
            sendData.setFwAttachList(fwLst);
            // Forwarding goes first; any local files are remembered and uploaded into the fileId
            // the forward step returns.
            if ( !fwLst.isEmpty() ) { // 서버로 전달 파일이 있는 경우.
                if ( !lst.isEmpty() ) { // 업로드 목록도 있다.
                    localAttachFiles = lst;
                }
                forwardAttachFiles();
				return;
            } else if ( !lst.isEmpty() ) { // 업로드할 파일이 있는 경우.
                // Local files only: they are uploaded under a fresh fileId, and the listener sends
                // when the upload completes.
                uploadFiles(lst, null);
				return;
            }
            // No attachments at all: the message is sent right away.
            sendMessageRequest();
            return;
        } else {

			// Other setups upload every attachment only while no fileId is set; with a fileId
			// already set, such as one inherited from the original message, the message is sent as
			// it stands.
			boolean upload = false;
			if ( StringUtils.isEmpty(sendData.getfileId()) ) { // 첨부파일 업로드된게 없다면
				if ( attachFiles != null && attachFiles.size() > 0 ) {
					uploadFiles(attachFiles, null);
					upload = true;
				}
			}

			if (upload) {
				return;
			}

		}

		sendMessageRequest();
	}

	/**
	 * <pre>
	 *  서버를 통해 파일을 전달한다.
	 * </pre>
	 */
	private void forwardAttachFiles() {
		// The source location is taken from the first forwarded file's path sequence, defaulting
		// to MESSAGE, and is used for every file in the list.
		FilePathSeq from = FilePathSeq.MESSAGE;
		AttFileInfo file = sendData.getFwAttachList().get(0);
		if ( StringUtils.isNotEmpty(file.getFilePathSeq()) ) {
			from = FilePathSeq.stringToFilePathSeq(file.getFilePathSeq());
		}
		ForwardFileRequest forwardRequest = new ForwardFileRequest(
				MsgWriteActivity.this,
				sContext,
				from,
				FilePathSeq.MESSAGE,
				sendData.getFwAttachList() );
		// Runs as a unique request; onRequestSuccess stores the returned fileId and continues with
		// the upload or the send.
		sendUniqueRequest( forwardRequest);
	}

	/**
	 * <pre>
	 *  새로가져온 파일 업로드.
	 *  fileId가 있는 경우 해당 fileId에 파일을 업로드 처리한다.
	 * </pre>
	 */
	private void uploadFiles(List<AttFileInfo> files, String fileId) {
		// Shows progress unless it is already visible, as it is during a forward.
		if ( !isProgressShowing() ) {
			showProgressIfActive(this);
		}
		ArrayList<File> fileList = new ArrayList<File>();
		// With a known fileId every file is added to it.
		if ( fileId != null ) {
			// 기존 fileId에 파일을 추가하는 경우
			for ( AttFileInfo item : files ) {
				fileList.add( item.getFileData(this));
			}
		} else {
			// 새 fileId로 업로드하는 경우
			if(files != null) {
				// Otherwise files are added in order until one carries a non-empty id, which
				// becomes the fileId and ends the loop; with none, the fileId stays empty.
				fileId = "";
				for (AttFileInfo item : files) {
					String id = item.getFileId();
					fileList.add(item.getFileData(this));
					if (StringUtils.isNotEmpty(id)) {
						fileId = id;
						break;
					} else {
						fileId = id;
					}
				}
			}else{
				fileId = "";
			}
		}
		// The uploader posts to the P017 protocol URL, and uploadListener carries the flow on.
		multiPartUploader = new MultiPartUploader(sContext, FilePathSeq.MESSAGE, fileId);
		multiPartUploader.setUploadListener(uploadListener);
		multiPartUploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), fileList);
	}

	/**
	 * Continues the send after uploads. failed is shared across callbacks and reset when each
	 * upload starts.
	 */
	private UploadListener uploadListener = new UploadListener() {
		boolean failed = false;

		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo fileInfo) {
			failed = false;
		}

		@Override
		public void onUploadComplete(MultiPartUploader multiPartUploader, UploadFileInfo fileInfo) {
			// The server's fileId is stored, then the send is posted to the UI thread and skipped
			// if an error was reported meanwhile.
			UploadResponse response = fileInfo.getMultipartResponseMessage();
			sendData.setfileId(response.getFileId());
			handler.post(new Runnable() {
				@Override
				public void run() {
					if(!failed) {
						sendMessageRequest();
					}
				}
			});
		}

		@Override
		public void onError(MultiPartUploader uploader, UploadException exception) {
			// Set at once so a completion callback that runs after this error does not send.
			failed = true;
			// On the UI thread: clears the fileId and all attachments, refreshes the row, and
			// offers to send the text alone; accepting re-validates before sending.
			handler.post(new Runnable() {
				@Override
				public void run() {
					sendData.setfileId("");
					reset(false);
					if(attachFiles == null) {
						attachFiles = new ArrayList<AttFileInfo>();
					}else{
						attachFiles.clear();
					}
					hasAttachFromOrigin = false;
					updateAttachViews();
					DialogHelper.showConfirmDialog(MsgWriteActivity.this, null,
							getString(R.string.error_save_failed_file_send_only_msg),
							new ActionCallback() {
								// 파일 없이 메시지만 전송
								@Override
								public void onPositive() {
									if(validateInput()) {
										sendMessageRequest();
									}
								}

								@Override
								public void onNegative() {

								}
							});
				}
			});
		}

		@Override
		public void onProgress(int totalProgress) {

		}

		@Override
		public void onFileAdded(UploadFileInfo fileInfo) {

		}

		@Override
		public void onFileFailed(UploadFileInfo fileInfo) {

		}

		@Override
		public void onFileComplete(UploadFileInfo fileInfo) {

		}

		@Override
		public void onFileCancelled(UploadFileInfo fileInfo) {

		}
	};

	/**
	 * <pre>
	 *  message를 배달하기 위한 요청을 수행한다.
	 * </pre>
	 */
	private void sendMessageRequest() {
		// Sends the current sendData; onRequestSuccess shows the result.
		MessageSendRequest request = new MessageSendRequest(sContext, sendData);
		sendUniqueRequest(request);
	}

	/**
	 * <pre>
	 *  메세지에 대한 예약을 취소하기 위한 수행한다.
	 * </pre>
	 */
	private void cancelReservation(@Nonnull String msgId) {
		// Moves the reserved message to the cancelled state while it is being edited.
		MessageReserveStatusRequest request = new MessageReserveStatusRequest(sContext, msgId, ReserveStateType.CANCEL.getValue(), null);
		sendUniqueRequest(request);
	}

	/**
	 * <pre>
	 *  메세지에 예약을 시작하기 위해 수행한다.
	 * </pre>
	 */
	private void reserveMessage(@Nonnull String msgId, @Nullable String reserveDate) {
		// Moves the message back to the waiting state; the back key passes a null date.
		MessageReserveStatusRequest request = new MessageReserveStatusRequest(sContext, msgId, ReserveStateType.WAIT.getValue(), reserveDate);
		sendUniqueRequest(request);
	}

	/**
	 * Every request shows progress while it runs.
	 */
	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}

	/**
	 * Errors use the base activity's shared error display.
	 */
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	/**
	 * Continues the request chain according to the finished request's pid.
	 */
	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        reset(true);
		// Success of the P239 request reads the new message id, shows a result message, and
		// finishes the screen when the dialog is dismissed.
		if ( "P239".equals(request.getPid()) ) {
			// 메세지 전송 완료
			final String msgIdResult = ((MsgIdResponse)response).getMsgId();

			String message = getString(R.string.msg_send);
			// A reservation replaces the plain sent message with one that includes the reserved
			// time, converted from yyyyMMddHHmmss into the display format.
			if (StringUtils.isNotEmpty(sendData.getreserveDate())) {
				message = getString(R.string.msg_reservation_time, StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getApplicationContext()), sendData.getreserveDate(), "yyyyMMddHHmmss", getString(R.string.msg_reserve_date)));
			}
			// Edits always show the modification message, whatever the reservation.
			if (WriteMode.MODIFY == writeMode) {
				message = getString(R.string.msg_message_reservation_modify_success);
			}

			DialogHelper.showDialog(this, null, message, new DismissCallback() {
				@Override
				public void onDismiss() {
					// The new id is returned under "data_back_append" with RESULT_OK, and the
					// draft is cleared before finishing.
					final Intent intent = new Intent();
					intent.putExtra("data_back_append", msgIdResult);
					setResult(RESULT_OK, intent);
                    clearTemporaryDraft(MsgWriteActivity.this);
                    finish();
				}
			});
		} else if ( "P047".equals(request.getPid()) ) {
			// The fileId from the P047 response is stored; held-back local files are uploaded into
			// it, and with none left the message is sent.
			FileIdResponse fileIdResponse = (FileIdResponse)response;
			sendData.setfileId(fileIdResponse.getFileId());

			if ( localAttachFiles != null && !localAttachFiles.isEmpty() ) {
				uploadFiles(localAttachFiles, fileIdResponse.getFileId());
			} else {
				sendMessageRequest();
			}
		} else if ( "P401".equals(request.getPid()) ) {
			// 예약 상태 변경 후 뒤로 가기
			if (discardOnBack) {
				// Closes only after the back-key re-reservation, not after the cancel sent while
				// parsing.
				setResult(RESULT_CANCELED);
				super.onBackPressed();
			}
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Every pause of an unfinished screen stores the current tokens and text as the draft.
        if (!finishing) {
			saveTemporaryDraft(this, receiverView, getMessageContent());
		}
    }

    /**
     * Marks the screen as finishing before the pause that follows.
     */
    @Override
    public void finish() {
        finishing = true;
        super.finish();
    }

    /**
     * Current editor text; the editor must already be inflated.
     */
    private String getMessageContent() {
        return ((EditText) findViewById(R.id.et_message_contents)).getText().toString();
    }

	/**
	 * Deletes the single draft entry.
	 */
	public static void clearTemporaryDraft(Context context) {
		TemporaryContentCache.getInstance(context).deleteContent(
				MenuType.MESSAGE.name(),
				TEMPORARY_KEY_WRITE
		);
	}

	/**
	 * Stores the recipients and text as one JSON map. With neither text nor tokens, the stored
	 * draft is deleted instead.
	 */
	public static void saveTemporaryDraft(Context context, EmpPartCompletionView receiverView, String content) {
		boolean empty = true;
		empty = StringUtils.isNotEmpty(content) ? false : empty;
		empty = ((receiverView != null && receiverView.getObjects() != null && !receiverView.getObjects().isEmpty())) ? false : empty;
		if (empty) {
			clearTemporaryDraft(context);
			return;
		}

		// Recipients are included only when there is at least one; the content is always written,
		// even if empty.
		Map<String, Object> result = new HashMap<String, Object>();

		if(receiverView != null) {
			List<OrgSelectedPerson> receivers = receiverView.getObjects();
			if (receivers != null && !receivers.isEmpty()) result.put(TEMPORARY_KEY_RECEIVER, receivers);
		}
		result.put(TEMPORARY_KEY_CONTENT, content);

		String serialized = null;

		try {
			serialized = JsonUtils.toJson(result);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// A serialization failure leaves whatever draft was stored before.
		if(serialized == null) {
			return;
		}

		TemporaryContentCache.getInstance(context).saveContent(MenuType.MESSAGE.name(), TEMPORARY_KEY_WRITE, serialized);
	}

	/**
	 * Fills the given data with the recipients and content of the stored draft. An unreadable or
	 * empty entry is deleted and leaves data unchanged.
	 */
	public static void restoreTemporaryDraft(Context context, MsgSendData data) {

		if(data == null) {
			return;
		}

		String jsonText  = TemporaryContentCache.getInstance(context).getContentText(MenuType.MESSAGE.name(), TEMPORARY_KEY_WRITE);
		Map<String, Object> map = null;

		// Parsing errors are printed, and map stays null so the entry is then cleared.
		if(jsonText != null && jsonText.length() > 0) {
			try {
				map = JsonUtils.fromJsonType(jsonText, new TypeReference<Map<String, Object>>() {});
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if(map == null || map.isEmpty()) {
			clearTemporaryDraft(context);
			return;
		}

		{
			// Jackson parses the list into generic maps rather than OrgSelectedPerson objects, and
			// it is passed on untyped.
			List list = (List) map.get(TEMPORARY_KEY_RECEIVER);
			if (list != null && !list.isEmpty()) {
				data.setReceiverListForTemporary(list);
			}
		}
		{
			// Only non-empty content overwrites the data's content.
			String temp = (String) map.get(TEMPORARY_KEY_CONTENT);
			if(StringUtils.isNotEmpty(temp)) {
				data.setcontent(temp);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored.
		if ( resultCode != RESULT_OK ) {
			return;
		}
		switch (requestCode) {
			case REQUEST_CODE_RECIPIENT: {
				// The picker's list replaces every token; null entries are skipped.
				List<OrgSelectedPerson> items = data.getParcelableArrayListExtra("select_recipient_info");
				// 초기화
				this.receiverView.clearAll(false);
				// 선택된 정보 반영
				for (OrgSelectedPerson person : items) {
					if (person != null) {
						this.receiverView.addObject(person, person.getName());
					}
				}
				break;
			}
			// Result of the attachment picker opened by openAttachPicker.
			case 20: {
				Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
				// The list is rebuilt from scratch, so removing files in the picker removes them
				// here.
				if ( attachFiles == null ) {
					attachFiles = new ArrayList<AttFileInfo>();
				} else {
					attachFiles.clear();
				}
				if ( bundle != null ) {
					// Each bundle value's text is parsed as AttFileInfo JSON; null keys and values
					// that fail to parse are skipped.
					for ( String key : bundle.keySet() ) {
						if ( key == null ) {
							continue;
						}
						AttFileInfo file = null;
						try {
							file = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if ( file == null ) {
							continue;
						}
						attachFiles.add(file);
					}
				}

				// The row is refreshed even when nothing was returned, showing the empty state.
				updateAttachViews();
				break;
			}

			case REQUEST_CODE_RESERVE: {
				// Three string extras overwrite the receipt, security and reservation fields, and
				// the option toggles are set up again from them.
				sendData.setreceiptYn(data.getStringExtra("data"));
				sendData.setsecuYn(data.getStringExtra("data2"));
				sendData.setreserveDate(data.getStringExtra("data3"));
				initOptionViews();
				break;
			}

			default:
		}
	}
}
