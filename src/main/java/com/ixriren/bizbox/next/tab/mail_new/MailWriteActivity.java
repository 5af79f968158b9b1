/*
 * Composes and sends a mail in one of four modes: new, reply, reply-all or forward. onCreate turns
 * the intent into mailDetail (the original message) and sendData (the outgoing payload), then
 * waits for contact permission before setupViews builds the recipient token fields, subject,
 * quoted original and attachment row. Pressing the send title button runs validateAndFillSendData
 * to copy the views into sendData, then prepareAttachments starts a chain. That chain is an
 * optional forwarded-file request, then an optional multipart upload, then the mail send request,
 * linked through onRequestSuccess and uploadListener. sendData, attachList and pendingAttachList
 * carry state between these steps, so their order matters when changing any one of them.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadResponse;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.core.image.ForwardFileRequest;
import com.ixriren.bizbox.next.tab.core.response.FileIdResponse;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.mail_new.data.MailDetailData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.mail_new.request.MailSendRequest2;
import com.ixriren.bizbox.next.tab.mail_new.view.ContactsCompletionView;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper.ListMode;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.utils.HtmlUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.utils.SelectedPersonPredicate;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.FilteredArrayAdapter;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenClickListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

@Deprecated()
public class MailWriteActivity extends BaseContentActivity {

	// Intent Action Request col
	public static final int REQUEST_RECEIVER = 10;
	/**
	 * Request codes for startActivityForResult; onActivityResult maps 10, 11 and 12 to the
	 * receiver, cc and bcc fields and 20 to the attachment list, so a picker result always lands
	 * in the field that opened it.
	 */
	public static final int REQUEST_CC = 11;
	public static final int REQUEST_BCC = 12;
	public static final int REQUEST_ATTACH = 20;

	private static final String LOG_TAG = "e";

	/**
	 * Intent extra holding a JSON MailSendData; it is read only in NEW mode, where it prefills the
	 * draft, including attachments.
	 */
	public static final String MAIL_SEND_DATA_EXTRA = "mail_send_data";
	/**
	 * Original message for reply and forward; after parseIntentData it is never null, falling back
	 * to an empty MailDetailData when the "data" extra is missing or does not parse.
	 */
	private MailDetailData mailDetail;
	/**
	 * Outgoing payload, filled partly in parseIntentData and finally in validateAndFillSendData;
	 * the forwarded-file response and the uploader later add the file id.
	 */
	private MailSendData sendData;
	/**
	 * A single adapter shared by the receiver, cc and bcc fields, so all three suggest the same
	 * people.
	 */
	private ArrayAdapter<OrgSelectedPerson> recipientAdapter;

	private ContactsCompletionView receiverView;
	private ContactsCompletionView ccView;
	private ContactsCompletionView bccView;
	/**
	 * Email to person, rebuilt by buildPersonList from the directory and device contacts; the
	 * setup*View methods use it to swap prefilled address strings for full person entries. Because
	 * it is a map, a later entry with the same email replaces an earlier one.
	 */
	private Map<String, OrgSelectedPerson> personMap;

	/**
	 * Created anew by each uploadAttachments call and reports through uploadListener.
	 */
	private MultiPartUploader uploader;
	/**
	 * Local files held back in forward mode until the forwarded-file request returns a file id;
	 * onRequestSuccess then uploads them under that id.
	 */
	private List<AttFileInfo> pendingAttachList;

	private ComposeMode mode = ComposeMode.NEW;
	/**
	 * Attachments shown in the attach row and sent with the mail; it mixes local files and
	 * server-side forwarded files, which prepareAttachments separates with isLocalFile.
	 */
	private ArrayList<AttFileInfo> attachList = new ArrayList<AttFileInfo>();

	/**
	 * Created while the activity is constructed, so posted runnables run on the main thread;
	 * upload callbacks use it before touching views or sending.
	 */
	private Handler handler = new Handler();
	/**
	 * Set once contact permission is granted, so onStart can tell a later revocation apart from
	 * the first launch.
	 */
	private boolean permissionGranted = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mail_write);
		// When the session check fails, this returns before parsing or asking for permission, so
		// no views are set up.
		if (((BizboxNextApplication) getApplicationContext()).checkSessionData(this) == false) {
			return;
		}
		BizboxNextApplication.trackScreen(getString(R.string.analytics_mail_write));
		// Parsed before the permission request, so mailDetail and sendData are ready whenever the
		// granted callback runs setupViews.
		parseIntentData();
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> grantedPermissions) {
				permissionGranted = true;
				// Views are built only after the grant because buildPersonList reads the device
				// address book.
				setupViews();
			}

			@Override
			public void onPermissionDenied(List<String> deniedPermissions) {
				// Without contact permission no suggestion list can be built, so the screen
				// closes.
				finish();
			}
		};
		PermissionChecker.checkContactPermission(this, getString(R.string.permission_search_mail_contact),
				permissionListener);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Checked only after a first grant; if READ_CONTACTS was withdrawn while the screen was in
		// the background, it closes instead of reading contacts again.
		if (permissionGranted && !PermissionChecker.hasPermissions(this, Manifest.permission.READ_CONTACTS)) {
			finish();
		}
	}

	private void parseIntentData() {
		Intent intent = getIntent();
		try {
			// The JSON bytes are turned into a String with the platform default charset before
			// parsing.
			byte[] data = intent.getByteArrayExtra("data");
			if (data != null && data.length > 0) {
				mailDetail = JsonUtils.fromJson(new String(data), MailDetailData.class);
			} else {
				mailDetail = null;
			}
		} catch (Exception e) {
			// Any parse failure is only printed; mailDetail stays null and is replaced just below.
			e.printStackTrace();
		}
		if (mailDetail == null) {
			mailDetail = new MailDetailData();
		}

		sendData = new MailSendData();
		// 답장 인지 확인.
		String action = intent.getAction();
		if (IntentActions.ACTION_MAIL_REPLY.equals(action)) {
			mode = ComposeMode.REPLY;
			// Reply addresses only the original sender, with "Re: " added before the original
			// subject.
			sendData.setTo(mailDetail.getDecodeMime().getFrom());
			sendData.setSubject("Re: " + mailDetail.getDecodeMime().getSubject());
			sendData.setMailKind(MailSendData.MailKind.R);
		} else if (IntentActions.ACTION_MAIL_REPLY_ALL.equals(action)) {
			mode = ComposeMode.REPLY_ALL;
			// From, To를 받고, From에 수신자 정보가 있는지 없는지 판단.
			String from = mailDetail.getDecodeMime().getFrom();
			String to = mailDetail.getDecodeMime().getTo();
			// Reply-all sends To the sender plus the original To list, minus the user's own
			// address and repeats of the sender, and sends Cc to the original Cc minus the user's
			// own address.
			sendData.setTo(mergeRecipients(from, to));
			sendData.setSubject("Re: " + mailDetail.getDecodeMime().getSubject());
			sendData.setCc(excludeSelfAddress(mailDetail.getDecodeMime().getCc()));
			sendData.setMailKind(MailSendData.MailKind.R);
		} else if (IntentActions.ACTION_MAIL_FORWARD.equals(action)) {
			mode = ComposeMode.FORWORD;
			sendData.setSubject("Fwd: " + mailDetail.getDecodeMime().getSubject());
			// Forward carries the original's server file list; the block at the end of this method
			// copies it into attachList for display.
			sendData.setFwAttachList(mailDetail.getMime().getFileList());
			sendData.setMailKind(MailSendData.MailKind.F);
		} else {
			mode = ComposeMode.NEW;
			if (intent.hasExtra(MAIL_SEND_DATA_EXTRA)) {
				try {
					// A NEW-mode draft replaces the blank sendData; its file list moves into
					// attachList and is cleared so the final block below does not add it a second
					// time. If parsing throws, the blank sendData is kept.
					sendData = JsonUtils.fromJson(intent.getStringExtra(MAIL_SEND_DATA_EXTRA), MailSendData.class);
					// 표시용 첨부파일 분류
					if (sendData.getFwAttachList() != null) {
						attachList.addAll(sendData.getFwAttachList());
					}
					sendData.setFwAttachList(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			sendData.setMailKind(MailSendData.MailKind.N);
		}
		// 발신자데이터 세팅
		sendData.setFrom(MainDataHelper.getCurrentCompany().getEmailAddr() + "@" + MainDataHelper.getCurrentCompany().getEmailDomain());
		sendData.setMailMode(MailSendData.MailMode.I);

		// 전달일때 파일 붙인다.
		if (sendData.getFwAttachList() != null && sendData.getFwAttachList().size() > 0) {
			attachList.addAll(sendData.getFwAttachList());
		}
	}

	private String mergeRecipients(String strForm, String strTo) {
		AppLog.d(LOG_TAG, "checkMailOverLap() strForm:" + strForm + ", strTo:" + strTo);
		StringBuffer recipients = new StringBuffer();

		String strFormMail = "";
		if (StringUtils.isNotEmpty(strForm)) {
			// Expects the "Name <addr>" form and takes the text after '<' up to, but not
			// including, the last character.
			strFormMail = strForm.substring(strForm.indexOf("<") + 1, strForm.length() - 1);
		}

		String strMyEmail = MainDataHelper.getCurrentCompany().getEmailAddr() + "@"
				+ MainDataHelper.getCurrentCompany().getEmailDomain();
		// The sender is added only when it is not the user, so replying to one's own mail does not
		// address oneself.
		if (StringUtils.isNotEmpty(strMyEmail) && StringUtils.isNotEmpty(strFormMail) && !strMyEmail.equals(strFormMail)) {
			recipients.append(strForm);
		}
		AppLog.d(LOG_TAG, "checkMailOverLap() strFormMail:" + strFormMail + ", strMyEmail:" + strMyEmail);

		if (StringUtils.isNotEmpty(strTo)) {
			StringTokenizer tokens = new StringTokenizer(strTo, ",");
			while (tokens.hasMoreTokens()) {
				String token = tokens.nextToken();
				AppLog.d(LOG_TAG, "checkMailOverLap() token:" + token);
				// Because && binds tighter than ||, a token is dropped when it contains the sender
				// address or the user's own address; the tokens keep any spaces that surround the
				// commas.
				if (StringUtils.isNotEmpty(strFormMail) && token.contains(strFormMail)
						|| StringUtils.isNotEmpty(strMyEmail) && token.contains(strMyEmail)) {
					continue;
				}
				if (recipients.length() > 0) {
					recipients.append(", ");
				}
				recipients.append(token);
			}
		}

		return recipients.toString();
	}

	/**
	 * Drops each Cc token that contains the user's own address. An empty input returns null, and
	 * if every token was the user's own address the result is an empty string.
	 */
	private String excludeSelfAddress(String cc) {
		if (cc == null || cc.length() == 0) {
			return null;
		}

		StringBuffer recipients = new StringBuffer();
		StringTokenizer tokens = new StringTokenizer(cc, ",");
		while (tokens.hasMoreTokens()) {
			String token = tokens.nextToken();
			if (token.contains(
					MainDataHelper.getCurrentCompany().getEmailAddr() + "@" + MainDataHelper.getCurrentCompany().getEmailDomain())) {
				continue;
			}
			if (recipients.length() > 0) {
				recipients.append(", ");
			}
			recipients.append(token);
		}

		return recipients.toString();
	}

	/**
	 * buildPersonList runs inside the adapter constructor, so personMap is filled before
	 * setupReceiverView, setupCcView and setupBccView look up prefilled addresses in it.
	 */
	private void setupViews() {
		new ProfileImageLoader(this, R.drawable.profil_no_img);
		recipientAdapter = new FilteredArrayAdapter<OrgSelectedPerson>(this, R.layout.person_layout, buildPersonList()) {

			// Icon loads still running, added when a load starts and removed when it finishes.
			private Vector<ChatIconLoader> loaders = new Vector<ChatIconLoader>();
			// Profiles per email, so scrolling the dropdown does not query the directory again for
			// each row; a lookup that finds nothing is not cached and is tried again next time.
			private Hashtable<String, ProfileInfo> profileCache = new Hashtable<String, ProfileInfo>();

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
							.inflate(R.layout.person_layout, parent, false);
				}
				OrgSelectedPerson p = getItem(position);
				ImageView iv = (ImageView) convertView.findViewById(R.id.iv_profile_image);
				iv.setImageResource(R.drawable.profil_no_img);

				// A recycled row can still hold the loader for its previous person; cancelling it
				// keeps a late result from painting the wrong face on this row.
				if (iv.getTag() != null) {
					ChatIconLoader loader = (ChatIconLoader) iv.getTag();
					if (!loader.getStatus().equals(AsyncTask.Status.FINISHED)) {
						loader.cancel(true);
					}
					iv.setTag(null);
				}

				String email = p.getValue();
				if (!profileCache.containsKey(email)) {
					// profile 정보가 없다.
					ProfileInfo profile = OrganizeHelper.getInstance(MailWriteActivity.this, ListMode.EMAIL)
							.findProfile(p.getPid(), p.getEid());
					if (profile != null) {
						profileCache.put(email, profile);
					}
				}
				ProfileInfo profile = profileCache.get(email);

				if (profile != null) {
					int width = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_width);
					int height = getContext().getResources().getDimensionPixelSize(R.dimen.org_namelist_profile_image_height);
					ChatIconLoader loader = new ChatIconLoader(getContext(), iv, width, height);
					loader.setPlaceholderResId(R.drawable.profil_no_img);
					loader.setProfile(profile);
					loader.setListener(new ChatIconLoader.LoadListener() {
						@Override
						public void onLoadStart(ChatIconLoader loader) {
							loaders.add(loader);
						}

						@Override
						public void onLoadFinished(ChatIconLoader loader, Bitmap icon) {
							loaders.remove(loader);
						}
					});
					loader.start();
					iv.setTag(loader);
				} else {
					iv.setImageResource(R.drawable.profil_no_img);
				}

				TextView tvName = (TextView) convertView.findViewById(R.id.name);
				tvName.setText(p.getName());
				TextView tvEmail = (TextView) convertView.findViewById(R.id.email);
				tvEmail.setText(p.getEmail());
				ImageView checkImage = (ImageView) convertView.findViewById(R.id.iv_check);
				updateItemSelection(p, convertView, checkImage);

				return convertView;
			}

			@Override
			protected boolean keepObject(OrgSelectedPerson object, String prefix) {
				String lp = prefix.toLowerCase(Locale.getDefault());
				return object.getName().toLowerCase().startsWith(lp) || object.getEmail().toLowerCase().startsWith(lp);
			}
		};

		// In replies the cursor starts in the body, because the recipients and subject are already
		// filled.
		if (mode == ComposeMode.REPLY || mode == ComposeMode.REPLY_ALL) {
			View messageContentView = findViewById(R.id.messageContent);
			messageContentView.requestFocus();
		}

		updateTitle();
		initLayoutExtras();
		// The three fields must all exist before any dropdown row is drawn, since
		// updateItemSelection reads each of them.
		setupReceiverView();
		setupCcView();
		setupBccView();
		setupSubjectView();
		setupOriginalContent();
		setupAttachView();
	}

	/**
	 * Marks a dropdown row when its email is already a token in the focused field. A marked row
	 * gets a check mark and a touch listener that consumes every touch, so it cannot be picked
	 * twice. When none of the three fields has focus, no row is marked.
	 */
	private void updateItemSelection(OrgSelectedPerson p, View convertView, ImageView checkImage) {
		ArrayList<OrgSelectedPerson> personList = null;
		if (receiverView.isFocused()) {
			personList = (ArrayList<OrgSelectedPerson>) receiverView.getObjects();
		} else if (ccView.isFocused()) {
			personList = (ArrayList<OrgSelectedPerson>) ccView.getObjects();
		} else if (bccView.isFocused()) {
			personList = (ArrayList<OrgSelectedPerson>) bccView.getObjects();
		}

		boolean isChecked = false;
		if (personList != null && personList.size() > 0) {
			for (OrgSelectedPerson person : personList) {
				if (person.getEmail().equals(p.getEmail())) {
					isChecked = true;
					break;
				}
			}
		}

		if (isChecked) {
			convertView.setBackgroundResource(R.color.transparent);
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			checkImage.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundResource(R.drawable.bg_list_selector);
			convertView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}
			});
			checkImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Lists directory employees first and device contacts second. The filter rejects null entries
	 * and entries without an email, and records each accepted person in personMap as a side
	 * effect, so the map keeps the last person seen for each email.
	 */
	private List<OrgSelectedPerson> buildPersonList() {
		List<OrgSelectedPerson> personList = new ArrayList<OrgSelectedPerson>();

		// 중복될 수 있으니 한번 걸러주자
		if (personMap == null) {
			personMap = new TreeMap<String, OrgSelectedPerson>();
		} else {
			personMap.clear();
		}

		SelectedPersonPredicate filter = new SelectedPersonPredicate() {
			@Override
			public boolean matches(OrgSelectedPerson object) {
				if (object == null) {
					return false;
				}
				String email = object.getEmail();
				if (email == null || email.length() == 0) {
					return false;
				}
				personMap.put(email, object);
				return true;
			}
		};

		personList.addAll(collectPersons(filter));

		// 주소록 메일 가져오기
		List<OrgSelectedPerson> contactsMails = ContactUtils.getFilteredEmailPersons(this, filter);
		personList.addAll(contactsMails);

		return personList;
	}

	/**
	 * Queries employees of every company in the session in EMAIL mode and wraps each row as a
	 * person. A null filter keeps every row. On an exception the people collected so far are
	 * returned, and the cursor is closed in all cases.
	 */
	private List<OrgSelectedPerson> collectPersons(SelectedPersonPredicate filter) {
		List<OrgSelectedPerson> personList = new ArrayList<OrgSelectedPerson>();
		Cursor cursor = null;
		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this, ListMode.EMAIL);
		try {
			ArrayList<CompInfo> companyList = BizboxNextApplication.getCompInfoList(sContext, this);
			String[] comCodeList = new String[companyList.size()];
			for (int x = 0; x < companyList.size(); x++) {
				comCodeList[x] = companyList.get(x).getCid();
			}
			cursor = organizeHelper.queryEmployees(comCodeList, null, null, ListMode.EMAIL);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					OrgSelectedPerson p = new OrgSelectedPerson(cursor);
					if (filter != null) {
						if (filter.matches(p)) {
							personList.add(p);
						}
					} else {
						personList.add(p);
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

		return personList;
	}

	private void setupCcView() {
		View btnClipCC = findViewById(R.id.btn_add_cc);
		btnClipCC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current tokens go to the picker so it can show them as already selected; the
				// picker's result replaces the field's contents.
				showRecipientMenu(REQUEST_CC, (ArrayList<OrgSelectedPerson>) ccView.getObjects());
			}
		});
		ccView = (ContactsCompletionView) findViewById(R.id.et_cc);
		ccView.setLongClickable(true);
		ccView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
		ccView.setAdapter(recipientAdapter);
		ccView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
			@Override
			public void onTokenClick(OrgSelectedPerson person) {
				// Only directory employees open a profile screen; tapping a bare address token
				// does nothing.
				if (person.isEmployeeInfo()) {
					OrganizeHelper organizeHelper = OrganizeHelper.getInstance(MailWriteActivity.this, ListMode.EMAIL);
					Intent profileIntent = new Intent(IntentActions.ACTION_PROFILE_VIEW);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					profileIntent.putExtra("data", organizeHelper.getEmployee(person.getEid()));
					startActivity(profileIntent);
				}
			}
		});

		ccView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		// A prefilled Cc string is split on ","; each part is matched by email against personMap,
		// so known people appear as directory entries and unknown ones as bare address tokens.
		if (StringUtils.isNotEmpty(sendData.getCc())) {
			String[] aryCC = sendData.getCc().split(",");
			for (String emailAddr : aryCC) {
				OrgSelectedPerson person = new OrgSelectedPerson(emailAddr);
				if (personMap.containsKey(person.getEmail())) {
					person = personMap.get(person.getEmail());
					ccView.addObject(person);
				} else {
					ccView.addObject(person);
				}
			}
		}

		View ll = findViewById(R.id.ll_cc);
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ccView.requestFocus();
			}
		});
	}

	private void setupBccView() {
		View btnClipBCC = findViewById(R.id.btn_add_bcc);
		btnClipBCC.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRecipientMenu(REQUEST_BCC, (ArrayList<OrgSelectedPerson>) bccView.getObjects());
			}
		});
		bccView = (ContactsCompletionView) findViewById(R.id.et_bcc);
		bccView.setLongClickable(true);
		bccView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
		bccView.setAdapter(recipientAdapter);
		bccView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
			@Override
			public void onTokenClick(OrgSelectedPerson person) {
				if (person.isEmployeeInfo()) {
					Intent profileIntent = new Intent(IntentActions.ACTION_PROFILE_VIEW);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					profileIntent.putExtra("data", OrganizeHelper.getInstance(MailWriteActivity.this, ListMode.EMAIL).getEmployee(person.getEid()));
					startActivity(profileIntent);
				}
			}
		});

		// Same prefill rule as Cc: a directory match replaces the bare address, otherwise the
		// address itself becomes the token.
		if (StringUtils.isNotEmpty(sendData.getBcc())) {
			String[] aryCC = sendData.getBcc().split(",");
			for (String emailAddr : aryCC) {
				OrgSelectedPerson person = new OrgSelectedPerson(emailAddr);
				if (personMap.containsKey(person.getEmail())) {
					person = personMap.get(person.getEmail());
					bccView.addObject(person);
				} else {
					bccView.addObject(person);
				}
			}
		}

		View ll = findViewById(R.id.ll_bcc);
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bccView.requestFocus();
			}
		});
	}

	private void setupReceiverView() {
		receiverView = (ContactsCompletionView) findViewById(R.id.et_receiver);
		receiverView.setLongClickable(true);
		receiverView.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
		receiverView.setAdapter(recipientAdapter);
		receiverView.setTokenClickListener(new TokenClickListener<OrgSelectedPerson>() {
			@Override
			public void onTokenClick(OrgSelectedPerson person) {
				if (person.isEmployeeInfo()) {
					OrganizeHelper organizeHelper = OrganizeHelper.getInstance(MailWriteActivity.this, ListMode.EMAIL);
					Intent profileIntent = new Intent(IntentActions.ACTION_PROFILE_VIEW);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					profileIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
					profileIntent.putExtra("data", organizeHelper.getEmployee(person.getEid()));
					startActivity(profileIntent);
				}
			}
		});

		View add = findViewById(R.id.btn_add_receiver);
		add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showRecipientMenu(REQUEST_RECEIVER, (ArrayList<OrgSelectedPerson>) receiverView.getObjects());
			}
		});

		// Fills the To tokens from sendData, which parseIntentData set for reply modes or from a
		// NEW-mode draft.
		if (StringUtils.isNotEmpty(sendData.getTo())) {
			String[] aryCC = sendData.getTo().split(",");
			for (String emailAddr : aryCC) {
				OrgSelectedPerson person = new OrgSelectedPerson(emailAddr);
				if (personMap.containsKey(person.getEmail())) {
					person = personMap.get(person.getEmail());
				}
				receiverView.addObject(person, "");
			}
		}

		View ll = findViewById(R.id.ll_receiver);
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				receiverView.requestFocus();
			}
		});
	}

	/**
	 * Offers three sources by item index: 0 for the organization chart, 1 for phone contacts and 2
	 * for the server address book. Each starts a picker with the caller's requestCode, so
	 * onActivityResult routes the selection back to the same field.
	 */
	protected void showRecipientMenu(final int requestCode, final ArrayList<OrgSelectedPerson> recipients) {
		final COptionMenu menu = new COptionMenu(this);
		menu.addItem(getString(R.string.btn_organize));
		menu.addItem(getString(R.string.btn_contact));
		menu.addItem(getString(R.string.btn_server_address));
		menu.setOnItemClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case 0:
					// 조직도
					Intent organizeIntent = new Intent(IntentActions.ACTION_ORGANIZE_SELECT);
					if (recipients != null && recipients.size() > 0) {
						organizeIntent.putParcelableArrayListExtra("select_recipient_info", recipients);
					}
					startActivityForResult(organizeIntent, requestCode);
					break;

				case 1:
					// 전화번호부
					final PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> grantedPermissions) {
							// Phone contacts need contact permission again; if it is denied,
							// nothing is opened.
							permissionGranted = true;
							final Intent addressBookIntent = new Intent(IntentActions.ACTION_PHONE_CONTACT_SELECT);
							addressBookIntent.putExtra("extra_contact_type", 101);
							if (recipients != null && recipients.size() > 0) {
								addressBookIntent.putParcelableArrayListExtra("select_recipient_info", recipients);
							}

							startActivityForResult(addressBookIntent, requestCode);
						}

						@Override
						public void onPermissionDenied(List<String> deniedPermissions) {
						}
					};
					PermissionChecker.checkContactPermission(MailWriteActivity.this,
							getString(R.string.permission_search_phone_contact), permissionListener);
					break;

				case 2:
					// 개인 연락처
					Intent addressbookIntent = new Intent(IntentActions.ACTION_SERVER_ADDRESS_SELECT);
					addressbookIntent.putExtra("extra_contact_type", 101);
					if (recipients != null && recipients.size() > 0) {
						// The server address book receives the preselection under a different
						// extra key from the other two pickers.
						addressbookIntent.putParcelableArrayListExtra("extra_selected_contact_list_data", recipients);
					}

					startActivityForResult(addressbookIntent, requestCode);
					break;
				}
			}
		});
		menu.show();
	}

	private void setupSubjectView() {
		EditText et = (EditText) findViewById(R.id.et_subject);
		et.setText(sendData.getSubject());

		View ll = findViewById(R.id.ll_subject);
		ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EditText et = (EditText) findViewById(R.id.et_subject);
				et.requestFocus();
			}
		});
	}

	/**
	 * The quoted original is shown in a WebView only when the original has HTML or plain text,
	 * preferring HTML; JavaScript and new windows are turned off for that content.
	 */
	private void setupOriginalContent() {
		WebView webView = (WebView) findViewById(R.id.wv_originalContent);

		MailDetailData.Body body = mailDetail.getMime().getBody();
		if (StringUtils.isNotEmpty(body.getHtml()) || StringUtils.isNotEmpty(body.getPlain())) {

			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.getSettings().setJavaScriptEnabled(false);
			webView.getSettings().setSupportMultipleWindows(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);

			// Both clients belong to this class: link taps are handed to LinkUtils, and load
			// errors and script alerts are shown as dialogs.
			webView.setWebViewClient(new MailWebViewClient(this));
			webView.setWebChromeClient(new MailWebChromeClient(this));

			findViewById(R.id.ll_originalContent).setVisibility(View.VISIBLE);
			webView.loadDataWithBaseURL(null, body.getHtml() == null ? body.getPlain() : body.getHtml(), "text/html; charset=utf-8",
					"utf-8", null);
		} else {
			findViewById(R.id.ll_originalContent).setVisibility(View.GONE);
		}

		EditText etContent = (EditText) findViewById(R.id.messageContent);
		// The editable body starts from sendData's content, which only a NEW-mode draft can fill.
		etContent.setText(sendData.getContent());
	}

	/**
	 * Shows the first file's name plus a formatted count of the remaining files; with three
	 * attachments the string resource is formatted with "2". With no attachments the field is
	 * cleared and the empty icon is shown.
	 */
	private void setupAttachView() {
		TextView textView = (TextView) findViewById(R.id.et_attachfile);
		ImageView imageView = (ImageView) findViewById(R.id.btn_add_attach);

		if (attachList != null && !attachList.isEmpty()) {
			imageView.setImageResource(R.drawable.list_file_icon);
			String firstFileName = attachList.get(0).getFullFileName();

			String fileName = (attachList.size() > 1) ? // 추가 첨부 파일 여부에 따라
					firstFileName + getString(R.string.schedule_attach_file_format, String.valueOf(attachList.size() - 1)) : firstFileName;

			textView.setText(fileName);
		} else {
			imageView.setImageResource(R.drawable.list_file_icon_none_selector);
			textView.setText("");
		}
		findViewById(R.id.ll_attach).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openAttachPicker();
			}
		});
	}

	/**
	 * Sends the current list to the picker as JSON so the user edits it there; onActivityResult
	 * then replaces attachList with what the picker returns.
	 */
	private void openAttachPicker() {
		Intent i = IntentFactory.createActionIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
		if (attachList != null && attachList.size() > 0) {
			try {
				i.putExtra("exrta_file_list", JsonUtils.toJson(attachList));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		i.putExtra("extra_is_Editable", true);
		i.putExtra("extra_is_auto_view", true);
		i.putExtra("extra_menu_type", 1005);
		i.putExtra("data", FilePathSeq.MAIL.value());
		startActivityForResult(i, REQUEST_ATTACH);
	}

	private void initLayoutExtras() {
	}

	/**
	 * NEW, REPLY or REPLY_ALL, and FORWORD each select their own title string.
	 */
	private void updateTitle() {
		switch (mode) {
		case NEW:
			getTitleView().setTitleText(getString(R.string.mail_write));
			break;
		case REPLY:
		case REPLY_ALL:
			getTitleView().setTitleText(getString(R.string.mail_reply));
			break;
		case FORWORD:
			getTitleView().setTitleText(getString(R.string.mail_foward));
			break;

		default:
			break;
		}
	}

	@Override
	public void onTitleButtonClick(int titleButtonType) {
		super.onTitleButtonClick(titleButtonType);
		// 전송 버튼
		if (titleButtonType == CommonTitleView.TYPE_SEND) {
			// The keyboard is hidden first so any dialog from validation is not covered by it.
			KeyboardUtils.setSoftInputVisible(getWindow(), false);
			if (validateAndFillSendData()) {
				prepareAttachments();
			}
		}
	}

	/**
	 * When the files exceed the upload limit, the picker is reopened so the user can trim the
	 * list, and nothing is sent. Otherwise the files are split into local and forwarded lists. In
	 * forward mode with forwarded files, the forwarded-file request goes first and any local files
	 * wait in pendingAttachList. Any other case with local files uploads them, and the upload
	 * completion sends the mail. With no local files and no forwarded step, the mail is sent at
	 * once.
	 */
	private void prepareAttachments() {
		if (attachList != null && !attachList.isEmpty() && ((BizboxNextApplication) getApplicationContext())
				.isFileUploadLimitExceeded(this, FilePathSeq.MAIL.value(), attachList, true)) {
			openAttachPicker();
			return;
		}

		/** 로컬 파일과 전달되는 첨부 파일을 따로 구분해서 처리한다. */
		List<AttFileInfo> localFileList = new ArrayList<>();
		ArrayList<AttFileInfo> fwFileList = new ArrayList<>();
		if (attachList != null) {
			for (AttFileInfo file : attachList) {
				if (file == null) {
					continue;
				}
				if (file.isLocalFile()) {
					localFileList.add(file);
				} else {
					fwFileList.add(file);
				}
			}
		}
		// Each send attempt overwrites the forwarded list with the non-local files, an empty list
		// when there are none.
		sendData.setFwAttachList(fwFileList);

		if (mode == ComposeMode.FORWORD) {
			if (!sendData.getFwAttachList().isEmpty()) {
				if (!localFileList.isEmpty()) {
					pendingAttachList = localFileList;
				}
				sendForwardAttachments();
			} else if (!localFileList.isEmpty()) {
				uploadAttachments(localFileList, null);
			} else {
				sendMail();
			}
		} else if (!localFileList.isEmpty()) {
			uploadAttachments(localFileList, null);
		} else {
			sendMail();
		}
	}

	// 저장을 위해서 전체 리스트에 같은 주소가 들어가는 일이 없도록 Map 을 사용해서 작업한다.
	private OrgSelectedPerson[] expandRecipients(List<OrgSelectedPerson> personList) {
		Map<String, OrgSelectedPerson> personMap = new HashMap<String, OrgSelectedPerson>();
		for (OrgSelectedPerson p : personList) {
			OrgSelectedPerson person;
			if (StringUtils.isNotEmpty(p.getEmail())) {
				personMap.put(p.getEmail(), p);
			} else if (p.isComInfo()) {
				Cursor cursor = null;
				try {
					String[] cids = { p.getCid() };
					cursor = OrganizeHelper.getDefaultInstance(this).queryEmployees(cids, null, null, ListMode.EMAIL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							person = new OrgSelectedPerson(cursor);
							personMap.put(person.getEid(), person);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else if (p.isBizInfo()) {
				Cursor cursor = null;
				try {
					String[] cids = { p.getCid() };
					cursor = OrganizeHelper.getDefaultInstance(this).queryEmployees(cids, p.getBid(), null, ListMode.EMAIL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							person = new OrgSelectedPerson(cursor);
							personMap.put(person.getEid(), person);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else if (p.isPartInfo()) {
				Cursor cursor = null;
				try {
					OrganizeHelper organizeHelper = OrganizeHelper.getInstance(this, ListMode.EMAIL);
					ArrayList<CompInfo> companyList = BizboxNextApplication.getCompInfoList(sContext, this);
					String[] comCodeList = new String[companyList.size()];
					for (int x = 0; x < companyList.size(); x++) {
						comCodeList[x] = companyList.get(x).getCid();
					}
					cursor = organizeHelper.queryEmployees(comCodeList, null, p.getPid(), ListMode.EMAIL);
					if (cursor != null && cursor.moveToFirst()) {
						do {
							person = new OrgSelectedPerson(cursor);
							personMap.put(person.getEmail(), person);
						} while (cursor.moveToNext());
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			} else {
				personMap.put(p.getEid(), p);
			}
		}

		return personMap.values().toArray(new OrgSelectedPerson[0]);
	}

	/**
	 * Returns false after showing a dialog when To is empty, any expanded address lacks "@", or
	 * the subject is empty. Otherwise it writes To, Cc and Bcc as "Name<email>" joined by ",",
	 * where an empty Cc or Bcc becomes an empty string, and builds the body.
	 */
	private boolean validateAndFillSendData() {
		/*
		 * 조직도를 통한 최종입력인 경우, 최종입력인 값에 해당되는 객체를 선택해서 넣어준다.
		 */
		StringBuilder recipientList = new StringBuilder();

		int receiverSize = receiverView.getObjects().size();
		if (receiverSize == 0) {
			DialogHelper.showDialog(MailWriteActivity.this, null,
					getString(R.string.mail_message_check_address, getString(R.string.mail_reciver)));
			return false;
		}

		for (OrgSelectedPerson p : expandRecipients(receiverView.getObjects())) {
			if (p.getEmail().indexOf("@") < 0) {
				DialogHelper.showDialog(MailWriteActivity.this, null,
						getString(R.string.mail_message_check_address_miss, getString(R.string.mail_reciver)));
				return false;
			}

			if (recipientList.length() > 0) {
				recipientList.append(",");
			}
			recipientList.append(p.getName() + "<" + p.getEmail() + ">");
		}
		sendData.setTo(recipientList.toString());

		recipientList.setLength(0);
		for (OrgSelectedPerson p : expandRecipients(ccView.getObjects())) {
			if (p.getEmail().indexOf("@") < 0) {
				DialogHelper.showDialog(MailWriteActivity.this, null,
						getString(R.string.mail_message_check_address_miss, getString(R.string.mail_cc)));
				return false;
			}

			if (recipientList.length() > 0) {
				recipientList.append(",");
			}
			recipientList.append(p.getName() + "<" + p.getEmail() + ">");
		}
		sendData.setCc(recipientList.toString());

		recipientList.setLength(0);
		for (OrgSelectedPerson p : expandRecipients(bccView.getObjects())) {
			if (p.getEmail().indexOf("@") < 0) {
				DialogHelper.showDialog(MailWriteActivity.this, null,
						getString(R.string.mail_message_check_address_miss, getString(R.string.mail_bcc)));
				return false;
			}

			if (recipientList.length() > 0) {
				recipientList.append(",");
			}
			recipientList.append(p.getName() + "<" + p.getEmail() + ">");
		}
		sendData.setBcc(recipientList.toString());

		EditText subjectView = (EditText) findViewById(R.id.et_subject);
		String subject = subjectView.getText().toString();
		if (subject == null || subject.length() == 0) {
			DialogHelper.showDialog(MailWriteActivity.this, null, getString(R.string.mail_message_check_subject_miss));
			return false;
		}
		sendData.setSubject(subjectView.getText().toString());

		EditText contentView = (EditText) findViewById(R.id.messageContent);
		// Every body starts with this viewport meta tag, even when the typed text is empty; the
		// typed text is entity-encoded so it is sent as literal text in HTML.
		String content = "<meta name=\"viewport\" content=\"initial-scale=1.0, minimum-scale=1.0, maximum-scale=3.0\"> \n";
		if (!StringUtils.isEmpty(contentView.getText().toString())) {
			content += HtmlUtils.encodeHtmlEntities(contentView.getText().toString());
		}
		sendData.setContent(content);

		// For reply, reply-all and forward, a header goes after the typed body: a line of 40 "="
		// characters, then the original's sender, receiver, date and subject, followed by the
		// original body.
		if (mode != ComposeMode.NEW) {
			// 원본 메일 정보를 본문 뒤에 붙인다.
			String originalContent = null;
			if (mailDetail != null && mailDetail.getDecodeMime() != null && mailDetail.getMime() != null
					&& mailDetail.getMime().getBody() != null) {
				StringBuffer contentBuffer = new StringBuffer();
				contentBuffer.append("\n\n");

				for (int i = 0; i < 40; i++) {
					contentBuffer.append("=");
				}
				contentBuffer.append("\n");

				String strTemp = getString(R.string.mail_sender) + " : " + mailDetail.getDecodeMime().getFrom() + "\n";
				contentBuffer.append(strTemp);

				if (mailDetail.getDecodeMime().getTo() == null) {
					// A missing To or date is filled in on mailDetail itself, using the user's
					// name and address or the current time formatted with the pattern from the
					// mail_foward_date resource.
					mailDetail.getDecodeMime()
							.setTo(sContext.getEmpName() + " <" + MainDataHelper.getCurrentCompany().getEmailAddr() + "@"
									+ MainDataHelper.getCurrentCompany().getEmailDomain() + ">");
				}
				strTemp = getString(R.string.mail_reciver) + " : " + mailDetail.getDecodeMime().getTo() + "\n";
				contentBuffer.append(strTemp);

				if (mailDetail.getDecodeMime().getDate() == null) {
					SimpleDateFormat dateFormat = new SimpleDateFormat(getString(R.string.mail_foward_date));
					mailDetail.getDecodeMime().setDate(dateFormat.format(new Date()));
				}
				strTemp = getString(R.string.mail_senddate) + " : " + mailDetail.getDecodeMime().getDate() + "\n" + "\n"
						+ getString(R.string.mail_subject) + " : " + mailDetail.getDecodeMime().getSubject() + "\n" + "\n" + "\n";
				contentBuffer.append(strTemp);

				// Only the header text is entity-encoded; the original HTML or plain body is
				// appended unchanged so its markup still renders.
				originalContent = HtmlUtils.encodeHtmlEntities(contentBuffer.toString());

				if (mailDetail.getMime().getBody().getHtml() != null) {
					originalContent += mailDetail.getMime().getBody().getHtml();
				} else if (mailDetail.getMime().getBody().getPlain() != null) {
					originalContent += mailDetail.getMime().getBody().getPlain();
				}
			}
			content = content + originalContent;
			sendData.setContent(content);
		}

		return true;
	}

	/**
	 * With a non-null fileId, every given file is uploaded under that id. Without one, the id of
	 * the first attachment that has a non-empty id is used and every file is added. For example,
	 * with attachments [no id, id "F1", no id], all three files are added and "F1" is used.
	 */
	private void uploadAttachments(List<AttFileInfo> attachments, String fileId) {
		// Progress is shown here by hand because the upload does not pass through
		// sendUniqueRequest, which shows it through onRequestStarted.
		showProgressIfActive(this);
		ArrayList<File> files = new ArrayList<File>();

		String tempFileId = "";

		// 전달 첨부 파일의 경우 fileId 를 따로 받아 와야 한다.
		if (fileId != null) {
			tempFileId = fileId;
			for (AttFileInfo attach : attachments) {
				files.add(attach.getFileData(this));
			}
		} else if (attachments != null) {
			for (AttFileInfo row : attachments) {
				if (StringUtils.isEmpty(tempFileId)) {
					tempFileId = row.getFileId();
				}
				files.add(row.getFileData(this));
			}
		}
		// File names are cleared before upload; the completion callback only sets the file id.
		sendData.setFileNameList("");

		String userId = MainDataHelper.getCurrentCompany().getEmailAddr();
		String domain = MainDataHelper.getCurrentCompany().getEmailDomain();
		// Both address parts are checked before the uploader is created, so a missing address
		// throws instead of starting an upload.
		if (userId == null || domain == null) {
			throw new NullPointerException("Email Address is null !!");
		}
		uploader = new MultiPartUploader(sContext, FilePathSeq.MAIL, tempFileId, userId, domain);
		uploader.setUploadListener(uploadListener);
		// The files go to the URL built for protocol "P017"; uploadListener receives the outcome.
		uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(this, "P017"), files);
	}

	/**
	 * Sends sendData's forwarded files in one request; onRequestSuccess handles the "P047"
	 * response that carries the file id.
	 */
	private void sendForwardAttachments() {
		String userId = MainDataHelper.getCurrentCompany().getEmailAddr();
		String domain = MainDataHelper.getCurrentCompany().getEmailDomain();
		if (userId == null || domain == null) {
			throw new NullPointerException("Email Address is null !!");
		}

		ForwardFileRequest request = new ForwardFileRequest(this, sContext, FilePathSeq.MAIL, FilePathSeq.MAIL, sendData.getFwAttachList(),
				userId, domain);
		sendUniqueRequest(request);
	}

	/**
	 * Last step of every send path; its "P219" success closes the screen.
	 */
	private void sendMail() {
		MailSendRequest2 request = new MailSendRequest2(sContext, sendData);
		sendUniqueRequest(request);
	}

	@Override
	protected void onRequestStarted(BaseRequest request) {
		showProgressIfActive(this);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.showRequestError(request, response, this);
	}

	@Override
	protected void onRequestSuccess(BaseRequest request, GatewayResponse responseData) {
		// Stores the returned file id. Local files held in pendingAttachList are then uploaded
		// under that same id, and the upload completion sends the mail; with no local files
		// waiting, the mail is sent directly.
		if ("P047".equals(request.getPid())) {
			FileIdResponse r = (FileIdResponse) responseData;
			// 전달 메일일 때 첨부 파일 만들기
			sendData.setFileId(r.getFileId());
			sendData.setFileNameList("");
			if (pendingAttachList != null && !pendingAttachList.isEmpty()) {
				uploadAttachments(pendingAttachList, r.getFileId());
			} else {
				sendMail();
			}
		} else if ("P219".equals(request.getPid())) {
			// After a successful send, the screen is reset and a confirmation dialog is shown;
			// only dismissing it sets RESULT_OK and closes the activity.
			reset(true);
			DialogHelper.showDialog(MailWriteActivity.this, null, getString(R.string.mail_send), new DismissCallback() {
				@Override
				public void onDismiss() {
					MailWriteActivity.this.setResult(RESULT_OK);
					MailWriteActivity.this.finish();
				}
			});
		}
	}

	@Override
	@SuppressWarnings({ "unchecked" })
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A cancelled picker leaves attachments and recipients unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}

		switch (requestCode) {
		case REQUEST_ATTACH:
			// The picker returns a Bundle whose values are JSON AttFileInfo strings. attachList is
			// cleared and rebuilt from them, skipping null keys and values that fail to parse, so
			// the picker's selection fully replaces the previous one.
			Bundle attachBundle = data.getBundleExtra("extra_selected_attach_list");
			if (attachList == null) {
				attachList = new ArrayList<AttFileInfo>();
			} else {
				attachList.clear();
			}
			if (attachBundle != null) {
				Set<String> keys = attachBundle.keySet();
				for (String key : keys) {
					if (key == null) {
						continue;
					}
					AttFileInfo attFileInfo = null;
					try {
						String json = attachBundle.get(key).toString();
						attFileInfo = JsonUtils.fromJson(json, AttFileInfo.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (attFileInfo == null) {
						continue;
					}
					attachList.add(attFileInfo);
				}
			}

			setupAttachView();
			break;

		case REQUEST_CC:
		case REQUEST_BCC:
		case REQUEST_RECEIVER:
			// The picker returns the whole selection, so the field's tokens are removed and the
			// returned people added; an empty or missing result leaves the field empty.
			ArrayList<OrgSelectedPerson> pellplePickerData = data.getParcelableArrayListExtra("select_recipient_info");
			ContactsCompletionView currentView = null;
			if (requestCode == REQUEST_RECEIVER) {
				currentView = receiverView;
			} else if (requestCode == REQUEST_CC) {
				currentView = ccView;

			} else if (requestCode == REQUEST_BCC) {
				currentView = bccView;
			}

			// 목록 초기화 뒤에, 선택된 수신자 반영
			List<OrgSelectedPerson> selectRecipientList = currentView.getObjects();
			if (selectRecipientList != null && !selectRecipientList.isEmpty()) {
				for (OrgSelectedPerson p : selectRecipientList) {
					currentView.removeObject(p);
				}
			}
			if (pellplePickerData != null && !pellplePickerData.isEmpty()) {
				currentView.addObjects(pellplePickerData);
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Renders the quoted original without letting it navigate inside the compose screen.
	 */
	class MailWebViewClient extends WebViewClient {

		private Context mContext;

		public MailWebViewClient(Context context) {
			mContext = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading the link itself; LinkUtils handles it
			// outside.
			LinkUtils.openLink(MailWriteActivity.this, url);
			return true;
		}

		// 페이지 이동이 있을때마다 불려진다.
		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// A load error is shown as a dialog with the description and the failing URL;
			// dismissing it does nothing further.
			DialogHelper.showDialog(MailWriteActivity.this, null, description + "\n->" + failingUrl, mContext.getString(R.string.ok),
					R.drawable.btn_icon_cfm, new DismissCallback() {
						@Override
						public void onDismiss() {
						}
					});
		}
	}

	class MailWebChromeClient extends WebChromeClient {

		private Context mContext;

		public MailWebChromeClient(Context context) {
			mContext = context;
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, android.webkit.JsResult result) {
			DialogHelper.showDialog(MailWriteActivity.this, null, message, new DismissCallback() {
				@Override
				public void onDismiss() {
				}
			});
			return true;
		};
	}

	/**
	 * Chosen from the intent action in parseIntentData; it drives the title, initial focus,
	 * whether the original is quoted, and whether the forwarded-file step runs.
	 */
	private enum ComposeMode {
		NEW, REPLY, REPLY_ALL, FORWORD
	}

	/**
	 * hasError is reset when an upload starts and set by onError. Completion stores the server's
	 * file id on sendData right away, then posts sendMail to the main thread, which runs only if
	 * no error was flagged. Error handling clears the attach uid, resets the screen and shows the
	 * upload error on the main thread.
	 */
	private UploadListener uploadListener = new UploadListener() {
		boolean hasError = false;

		@Override
		public void onUploadStart(MultiPartUploader uploader, UploadFileInfo uploadInfo) {
			hasError = false;
		}

		@Override
		public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo uploadInfo) {
			final UploadResponse res = uploadInfo.getMultipartResponseMessage();
			sendData.setFileId(res.getFileId());

			handler.post(new Runnable() {

				@Override
				public void run() {
					if (!hasError) {
						sendMail();
					}
				}
			});
		}

		@Override
		public void onProgress(int progress) {
		}

		@Override
		public void onFileAdded(UploadFileInfo uploadInfo) {
		}

		@Override
		public void onFileComplete(UploadFileInfo uploadInfo) {
		}

		@Override
		public void onFileFailed(UploadFileInfo uploadInfo) {
		}

		@Override
		public void onError(MultiPartUploader uploader, final UploadException exception) {
			// Set before posting, so a completion runnable that runs after this error skips
			// sendMail.
			hasError = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					sendData.setAttachUid("");
					reset(false);
					UploadException.showErrorDialog(MailWriteActivity.this, exception);
				}
			});
		}

		@Override
		public void onFileCancelled(UploadFileInfo uploadInfo) {
		}
	};
}
