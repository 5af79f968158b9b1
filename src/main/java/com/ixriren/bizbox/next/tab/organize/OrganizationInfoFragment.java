/*
 * Shows one employee's profile inside the organization chart and offers actions on it: message,
 * chat, copy, save as contact, mail, call, SMS, status edit and the personnel record card.
 * loadArguments is the entry point, reached from onCreate2 or onInitData. It reads the employee
 * and the selection context from the bundle and then either builds the resigned view or builds the
 * list header and profile rows. Status rows are filled later, from the P316 response or from MQTT
 * USER_STATE pushes, and both go through updateUserState. The P426 response either reveals the
 * record card button or opens the card, which on Lollipop and later is downloaded as a PDF first.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.ContactInfoHelper;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.CompInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeStatus;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.ResignWorkStatus;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.organize.request.ClientInfoListRequest;
import com.ixriren.bizbox.next.tab.organize.request.RecordCardRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.response.RecordCardResponse;
import com.ixriren.bizbox.next.tab.organize.view.DampedCosineInterpolator;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiUserStateResponse;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CircleImageView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 조직도 - 사용자 상세정보 탭
 */
public class OrganizationInfoFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
	private static final String TAG = "OrganizationInfoFragment";

	/**
	 * Request code for the status-edit screen opened from the status row; a RESULT_OK return
	 * re-requests P316 so the new status is shown.
	 */
	public static final int REQUEST_REFRESH = 1;

	/**
	 * Bundle key under which callers pass the EmployeeInfo parcelable to display.
	 */
	public static final String KEY_DATA = "data";

	/**
	 * Created once by setupListView and reused; fillProfile clears and refills it, and
	 * updateUserState edits its first row in place.
	 */
	private OrganizationInfoAdapter adapter;

	/**
	 * True when the shown employee's eid equals the logged-in user's emp seq; only then is the
	 * status row given the editable "status" link key.
	 */
	private boolean isMyself;
	/**
	 * Companies the current session belongs to, used only to decide sameCompany.
	 */
	private ArrayList<CompInfo> companyList;
	/**
	 * Profile header currently attached to the list; kept so setupListView can remove it before
	 * adding a new one and the P426 handler can find the record card button in it.
	 */
	private View headerView;

	private EmployeeInfo employeeInfo;

	/**
	 * Optional text carried over from the caller and forwarded to the message or chat screen when
	 * it is non-empty.
	 */
	private String inputText;
	/**
	 * True when the employee's cid matches one of the session's companies; it chooses the full or
	 * limited header and enables the team-path click.
	 */
	private boolean sameCompany;

	/**
	 * Selection context received from the caller and forwarded unchanged when the team label opens
	 * the parent department, so that screen keeps the same selection behaviour.
	 */
	private boolean fromOrg;
	private int selectType;
	private int selectMode;
	/**
	 * Recipients already picked in selection mode; replaced by the result of request 201 and
	 * forwarded on later department opens.
	 */
	private ArrayList<OrgSelectedPerson> selectRecipients = null;

	/**
	 * Latest status message for this employee, handed to the status-edit screen as its starting
	 * text.
	 */
	private String stateMessage;

	/**
	 * Main-thread handler used for the delayed collapse of the app bar.
	 */
	private Handler handler = new Handler();

	/**
	 * Block whose alpha follows the app bar offset in onOffsetChanged.
	 */
	private LinearLayout userInfoLayout;

	private ListView listView;

	public OrganizationInfoFragment() {
		super();
		// The tag registered here identifies this fragment to the IntentActions fragment routing.
		setFragmentTag(IntentActions.FRAGMENT_ORGANIZATION_INFO);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);

		// Stops before any view is set if the session is not valid, so no later setup runs.
		if (((BizboxNextApplication) getActivity().getApplicationContext()).checkSessionData(getActivity()) == false) { return; }

		setContentView(R.layout.fragment_organize_info);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_org_profile));

		// Must follow setContentView because loadArguments looks up views and builds the list.
		loadArguments(getArguments());

	}

	private void loadArguments(Bundle args) {
		// Every field keeps its previous value when no bundle is given; a bundle without KEY_DATA
		// leaves the screen unfilled.
		if (args == null) { return; }

		fromOrg = args.getBoolean("from_org", false);
		selectType = args.getInt("select_type", 0);
		// Defaults apply when the caller is not in a selection flow; selectType 0 makes the team
		// click use startActivity instead of startActivityForResult.
		selectMode = args.getInt("select_mode", 1001);
		selectRecipients = args.getParcelableArrayList("select_recipient_info");

		boolean isOutsideCall = args.getBoolean("extra_is_outside_call", false);

		if (args.containsKey(KEY_DATA)) {
			employeeInfo = (EmployeeInfo) args.getParcelable(KEY_DATA);
		}

		// Everything below needs an employee, so a missing parcelable ends the setup here.
		if (employeeInfo == null) { return; }

		if (employeeInfo.getEid().equals(nextSContext.getEmpSeq())) {
			isMyself = true;
		} else {
			isMyself = false;
		}

		// 채팅/메시지 화면에 전달할 입력 텍스트
		if (args.containsKey("data_input_text")) {
			inputText = args.getString("data_input_text");
		}

		CommonTitleView titleView = getTitleView();
		if (titleView != null) {
			// Launches from outside the app get a close button on the left; in-app launches get
			// none.
			if (isOutsideCall) {
				titleView.setLeftButton(CommonTitleView.TYPE_CLOSE_TEXT);
			} else {
				titleView.setLeftButton(CommonTitleView.TYPE_NONE);
			}

			// 버전체크
			if (nextSContext.isSetUpVersionCheck(0) == true && employeeInfo.isResignStatus() == false) {
				titleView.setRightButton(CommonTitleView.TYPE_MYGROUP);
			} else {
				getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
			}
		}

		companyList = BizboxNextApplication.getCompInfoList(nextSContext, getActivity());

		// Reset before the scan so a reload with a different employee does not keep the previous
		// result.
		sameCompany = false;
		// Linear scan that stops at the first company whose cid equals the employee's cid; null
		// entries are skipped.
		for (CompInfo compInfo : companyList) {
			if (compInfo == null) { continue; }

			if (employeeInfo != null && employeeInfo.getCid() != null && employeeInfo.getCid().equals(compInfo.getCid())) {
				sameCompany = true;
				break;
			}
		}

		// Views must be bound before setupListView and fillProfile, which use listView and the
		// adapter.
		initViews();

		// The reduced resigned layout is used only when both the resign flag is set and the work
		// status is RESIGN; any other work status still gets the full profile.
		if (employeeInfo.isResignStatus() && employeeInfo.getResignWorkStatus() == ResignWorkStatus.RESIGN) {
			showResignedLayout();
		} else {
			// setupListView creates the adapter, so it has to run before fillProfile, which starts
			// with adapter.clear().
			setupListView();
			fillProfile();

			// 상태모드
			if (nextSContext.isProtocolUrl("P316")) {
				// Fetches the live status; the reply is handled in onRequestSuccess under P316.
				requestWithProgress(new ClientInfoListRequest(getActivity(), nextSContext, new String[] {}));
			}

			// 인사기록카드 보기 버튼에 대한 표시 값 반환
			if (nextSContext.isProtocolUrl("P426")) {
				// Passing false only asks whether the record card button should be shown; the
				// button later requests again with true to open the card.
				requestRecordCard(false);
			}
		}

		final AppBarLayout appBar = (AppBarLayout) findViewById(R.id.abl_background);
		// Shown fully expanded at once, without animation, then collapsed with animation after
		// 3000 ms, so the profile is briefly visible before the list takes the space.
		appBar.setExpanded(true, false);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				appBar.setExpanded(false, true);
			}
		}, 3000);
	}

	/**
	 * 타이틀 버튼 클릭
	 */
	@Override
	public void onTitleButtonClick(int buttonType) {
		switch (buttonType) {
			case CommonTitleView.TYPE_MYGROUP:
				// Needs the profile info because the receiving screen is given the whole
				// EmployeeInfo; without it the tap does nothing.
				if (employeeInfo == null || employeeInfo.getProfileInfo() == null) { return; }

				// 사용자 정보전달
				Intent intent = new Intent(IntentActions.ACTION_SELECT_EMPLOYEE);
				intent.putExtra("extra_emp_info", employeeInfo);
				startActivity(intent);

				// Pairs a slide-down entrance with a fade so the new screen appears over this one.
				getActivity().overridePendingTransition(R.anim.slide_in_down, android.R.anim.fade_out);
				break;
			default:
				super.onTitleButtonClick(buttonType);
				break;
		}
	}

	private void initViews() {
		((AppBarLayout) findViewById(R.id.abl_background)).addOnOffsetChangedListener(this);
		userInfoLayout = (LinearLayout) findViewById(R.id.ll_userInfo);
		listView = (ListView) findViewById(R.id.lv_organize_info);
	}

	private void setupListView() {
		if (employeeInfo == null) { return; }

		// Removes the old header first so repeated loads through onInitData do not stack several
		// headers on the list.
		if (headerView != null) {
			listView.removeHeaderView(headerView);
		}

		// Called before the static getMode read so the helper singleton exists first; the returned
		// instance is not used.
		OrganizeHelper.getInstance(getActivity());
		OrganizeHelper.ListMode currentMode = OrganizeHelper.getMode();

		// Full header rules: MESSENGER mode needs messengerYn and the same company, NORMARL and
		// SIGN_RECEIVE need orgchartYn and the same company, EMAIL and any other mode need only
		// the same company; every other case gets the limited header.
		switch (currentMode) {
			case MESSENGER:
				if (employeeInfo.isMessengerYn()) {
					if (sameCompany) {
						inflateFullHeader();
					} else {
						inflateLimitedHeader();
					}
				} else { // 메신저 사용X
					inflateLimitedHeader();
				}
				break;
			case NORMARL:
			case SIGN_RECEIVE:
				if (employeeInfo.isOrgchartYn()) {
					if (sameCompany) {
						inflateFullHeader();
					} else {
						inflateLimitedHeader();
					}
				} else {
					inflateLimitedHeader();
				}
				break;
			case EMAIL:
				if (sameCompany) {
					inflateFullHeader();
				} else {
					inflateLimitedHeader();
				}
				break;
			default:
				if (sameCompany) {
					inflateFullHeader();
				} else {
					inflateLimitedHeader();
				}
				break;
		}

		if (headerView != null) {
			listView.addHeaderView(headerView);
		}

		// The adapter is created only on the first call; later calls keep it and its rows are
		// refilled by fillProfile.
		if (adapter == null) {
			adapter = new OrganizationInfoAdapter(getActivity(), R.layout.view_list_row_organize_info);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * Inflates the header with the list as parent but attaches nothing; setupListView adds it
	 * afterwards.
	 */
	private void inflateFullHeader() {
		headerView = getActivity().getLayoutInflater().inflate(R.layout.view_header_organize_profile, listView, false);

		View messageBtn = headerView.findViewById(R.id.btn_message);
		View talkBtn = headerView.findViewById(R.id.btn_talk);
		View voiceBtn = headerView.findViewById(R.id.btn_send_voice);
		View copyBtn = headerView.findViewById(R.id.btn_copy_profile);
		View saveBtn = headerView.findViewById(R.id.btn_save_contact);

		// Message and talk buttons each appear only when their menu function is enabled for this
		// context; hidden buttons also lose their listener.
		boolean messageUsable = BizboxNextApplication.isFunctionEnabledInContext(getContext(), MenuType.MESSAGE);
		boolean talkUsable = BizboxNextApplication.isFunctionEnabledInContext(getContext(), MenuType.TALK);

		if (messageUsable) {
			messageBtn.setVisibility(View.VISIBLE);
			messageBtn.setOnClickListener(buttonClickListener);
		} else {
			messageBtn.setVisibility(View.GONE);
			messageBtn.setOnClickListener(null);
		}

		if (talkUsable) {
			talkBtn.setVisibility(View.VISIBLE);
			talkBtn.setOnClickListener(buttonClickListener);
		} else {
			talkBtn.setVisibility(View.GONE);
			talkBtn.setOnClickListener(null);
		}

		// Copy and save-contact stay available in both header variants; the voice button is hidden
		// and unwired in both.
		copyBtn.setOnClickListener(buttonClickListener);
		saveBtn.setOnClickListener(buttonClickListener);
		voiceBtn.setVisibility(View.GONE);
		voiceBtn.setOnClickListener(null);
	}

	/**
	 * Same layout as the full header, but only copy and save-contact stay active, for employees
	 * outside the session's companies or without the needed flags.
	 */
	private void inflateLimitedHeader() {
		headerView = getActivity().getLayoutInflater().inflate(R.layout.view_header_organize_profile, listView, false);

		View messageBtn = headerView.findViewById(R.id.btn_message);
		View talkBtn = headerView.findViewById(R.id.btn_talk);
		View voiceBtn = headerView.findViewById(R.id.btn_send_voice);
		View copyBtn = headerView.findViewById(R.id.btn_copy_profile);
		View saveBtn = headerView.findViewById(R.id.btn_save_contact);

		messageBtn.setVisibility(View.GONE);
		talkBtn.setVisibility(View.GONE);
		messageBtn.setOnClickListener(null);
		talkBtn.setOnClickListener(null);
		copyBtn.setOnClickListener(buttonClickListener);
		saveBtn.setOnClickListener(buttonClickListener);
		voiceBtn.setVisibility(View.GONE);
		voiceBtn.setOnClickListener(null);
	}

	/**
	 * One listener shared by all header buttons, including the record card button wired in
	 * onRequestSuccess, dispatching by view id.
	 */
	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_message:
					openMessage();
					break;
				case R.id.btn_talk:
					openChat();
					break;
				case R.id.btn_send_voice:
					// Voice messages require the voice permission first; a denial does nothing.
					PermissionListener permissionListener = new PermissionListener() {
						@Override
						public void onPermissionGranted(List<String> permissions) {
							sendVoice();
						}

						@Override
						public void onPermissionDenied(List<String> permissions) {

						}
					};
					PermissionChecker.checkVoicePermission(getActivity(), null, permissionListener);
					break;
				case R.id.btn_record_card:
					requestRecordCard(true);
					break;
				case R.id.btn_copy_profile:
					copyProfile();
					break;
				case R.id.btn_save_contact:
					saveContact();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 받은 정보를 표시
	 */
	private void fillProfile() {

		// Switches the screen to the profile list and hides the resigned area, undoing
		// showResignedLayout if it ran earlier.
		final View listContainer = findViewById(R.id.lv_organize_info);
		listContainer.setVisibility(View.VISIBLE);

		findViewById(R.id.ll_organize_resign_info).setVisibility(View.GONE);

		if (employeeInfo == null) { return; }

		final OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode());
		// Falls back to the local organization database, looked up by pid and eid, when the
		// employee arrived without profile details.
		if (employeeInfo.getProfileInfo() == null) {
			employeeInfo.setProfileInfo(organizeHelper.findProfile(employeeInfo.getPid(), employeeInfo.getEid()));
		}

		adapter.clear();

		final CircleImageView pictureView = (CircleImageView) findViewById(R.id.organize_info_picture);
		if ((employeeInfo.getProfileInfo() != null && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getPicFileId()))) {

			// The loader starts disabled and is enabled only on tap, so the download for the
			// viewer happens only when the user asks for the large picture.
			final ProfileImageLoader imageLoader = new ProfileImageLoader(getActivity(), R.drawable.orga_profil_img_rectang, true);
			imageLoader.setEnabled(false);
			imageLoader.display(pictureView, employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId());
			pictureView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { // 이미지 클릭
					imageLoader.setEnabled(true);
					// On download the file path is opened in the image viewer with delete and
					// bottom menu off; a failed download is only printed.
					imageLoader.downloadImage(employeeInfo.getEid(), employeeInfo.getProfileInfo().getPicFileId(), new ProfileImageLoader.ProfileImageListener() {
						@Override
						public void onDownloaded(File file) {
							// 이미지 보기 화면으로 전환
							Intent intent = new Intent(IntentActions.ACTION_IMAGE_VIEWER);
							intent.putExtra("extra_show_image_path", file.getAbsolutePath());
							intent.putExtra("extra_bottom_menu_show", false);
							intent.putExtra("extra_not_delete_file", true);
							intent.putExtra("extra_original_filename", employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(getActivity()));
							startActivity(intent);
						}

						@Override
						public void onError(Exception e) {
							e.printStackTrace();
						}
					});
				}
			});
		} else {
			pictureView.setImageDrawable(null);
			pictureView.setOnClickListener(null);
		}

		View stateLayout = findViewById(R.id.ll_state);
		// The status block starts as OFFLINE and is updated only when a P316 reply or a USER_STATE
		// push arrives.
		if (nextSContext.isProtocolUrl("P316")) {
			stateLayout.setVisibility(View.VISIBLE);

			ImageView stateImageView = (ImageView) findViewById(R.id.iv_state);
			TextView stateTextView = (TextView) findViewById(R.id.tv_state);
			stateImageView.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
			stateTextView.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));
		} else {
			stateLayout.setVisibility(View.GONE);
		}

		CollapsingToolbarLayout nameView = (CollapsingToolbarLayout) findViewById(R.id.organize_info_name);
		// Passing true asks getCustomName for its full variant; showResignedLayout passes false.
		nameView.setTitle(employeeInfo.getCustomName(getContext(), true));

		// 팀정보
		TextView teamView = (TextView) findViewById(R.id.organize_info_team);
		teamView.setText(employeeInfo.getPath_nm_info());
		// The team label is clickable only for same-company employees, because the parent
		// department is looked up in the local organization data.
		if (sameCompany) {
			teamView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 경로의 상위 부서로 이동
					String tmpPath = employeeInfo.getPath();
					// The parent id is the second-to-last segment of the path; for a path "A|B|C"
					// the parent string is "A|B" and the id looked up is "B".
					String pathParent = tmpPath.substring(0, tmpPath.lastIndexOf("|"));
					PartInfo part = organizeHelper.findPartById(pathParent.substring(pathParent.lastIndexOf("|") + 1, pathParent.length()));

					Intent intent = new Intent(IntentActions.ACTION_ORGANIZE_PART);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("select_type", selectType);
					intent.putExtra("select_mode", selectMode);
					intent.putExtra("from_org", fromOrg);
					intent.putExtra("target_data", part);
					// In a selection flow the department screen is started for result 201 so
					// changes to the picked recipients come back to onActivityResult2.
					if (selectType == 0) {
						startActivity(intent);
					} else {
						if (selectRecipients != null && selectRecipients.size() > 0) {
							intent.putParcelableArrayListExtra("select_recipient_info", selectRecipients);
						}
						startActivityForResult(intent, 201);
					}
				}
			});
		}

		// 상태 설정
		if (nextSContext.isProtocolUrl("P316")) {
			// The status row is added first, with an empty message, so updateUserState can always
			// find it at index 0; only the user's own row gets the "status" link that makes it
			// editable.
			stateMessage = "";
			if (isMyself) {
				adapter.add(new OrganizationInfo(getString(R.string.org_status), stateMessage, "status"));
			} else {
				adapter.add(new OrganizationInfo(getString(R.string.org_status), stateMessage, ContactInfoHelper.EMPTY_VALUE));
			}
		}

		// Every row below is added even when its value is missing, with a null value and
		// EMPTY_VALUE link, so the list keeps the same order and row count for every employee.
		boolean profileYn = !(employeeInfo.getProfileInfo() == null);
		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getPhone())) { // 휴대폰 번호
			// The "mobile" link key gives this row the SMS and call actions in the adapter; the
			// phone row below uses an empty link key for the call action.
			adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), StringUtils.formatPhoneNumber(employeeInfo.getProfileInfo().getPhone()), "mobile"));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_cellphone), null, ContactInfoHelper.EMPTY_VALUE));
		}

		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getTel())) { // 전화번호
			adapter.add(new OrganizationInfo(getString(R.string.org_phone), StringUtils.formatPhoneNumber(employeeInfo.getProfileInfo().getTel()), ""));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_phone), null, ContactInfoHelper.EMPTY_VALUE));
		}

		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getFax())) { // Fax번호
			adapter.add(new OrganizationInfo(getString(R.string.org_fax), employeeInfo.getProfileInfo().getFax(), ContactInfoHelper.EMPTY_VALUE));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_fax), null, ContactInfoHelper.EMPTY_VALUE));
		}

		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getEmail())) { // 이메일 주소
			// The email row is clickable only when the mail menu is enabled; otherwise the address
			// is not shown at all.
			if (BizboxNextApplication.isFunctionEnabled(MenuType.MAIL)) {
				adapter.add(new OrganizationInfo(getString(R.string.org_email), employeeInfo.getProfileInfo().getEmail(), "mail"));
			} else {
				adapter.add(new OrganizationInfo(getString(R.string.org_email), null, ContactInfoHelper.EMPTY_VALUE));
			}
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_email), null, ContactInfoHelper.EMPTY_VALUE));
		}

		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getAddress())) { // 주소
			// The detail address is appended directly to the main address when present.
			if (StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getDetailAddress())) {
				adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress()
						+ employeeInfo.getProfileInfo().getDetailAddress(), ContactInfoHelper.EMPTY_VALUE));
			} else {
				adapter.add(new OrganizationInfo(getString(R.string.org_address), employeeInfo.getProfileInfo().getAddress(), ContactInfoHelper.EMPTY_VALUE));
			}
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_address), null, ContactInfoHelper.EMPTY_VALUE));
		}

		String userId = "";
		if (profileYn) {
			userId = employeeInfo.getProfileInfo().getLoginId();
		}
		// userId stays empty when there is no profile, which sends it to the null-value row.
		if (StringUtils.isNotEmpty(userId)) { // ID
			adapter.add(new OrganizationInfo(getString(R.string.org_id), userId, ContactInfoHelper.EMPTY_VALUE));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_id), null, ContactInfoHelper.EMPTY_VALUE));
		}

		if (profileYn && StringUtils.isNotEmpty(employeeInfo.getProfileInfo().getCharBiz())) { // 담당업무
			adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), employeeInfo.getProfileInfo().getCharBiz(), ContactInfoHelper.EMPTY_VALUE));
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_charbiz), null, ContactInfoHelper.EMPTY_VALUE));
		}

		// 생년월일은 설정값에 따른 형식으로 표시
		if (profileYn && employeeInfo.getProfileInfo().isPrivateYn()) {
			String birthDay = employeeInfo.getProfileInfo().getBirthday();
			if (StringUtils.isNotEmpty(birthDay)) {
				String dateFormat = getString(R.string.month_day_date);
				// Birthday display type 0 uses the year-month-day format; any other value uses the
				// month-day format.
				if (((BizboxNextApplication) getActivity().getApplicationContext()).getBirthdaySeeType() == 0) {
					dateFormat = getString(R.string.year_month_day_date);
				}

				SimpleDateFormat d = new SimpleDateFormat(dateFormat, BizboxNextApplication.getSavedLocale(getActivity()));
				// Values containing a yyyy-M-d date are parsed as dates; any other value is read
				// as epoch milliseconds, so "1990-03-15" and "637459200000" both format, and a
				// value that fails either parse is shown unchanged.
				if (Pattern.compile("\\d{4}-\\d{1,2}-\\d{1,2}").matcher(birthDay).find()) {
					SimpleDateFormat full_format = new SimpleDateFormat("yyyy-MM-dd");
					try {
						birthDay = d.format(full_format.parse(birthDay)).toString();
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					try {
						birthDay = d.format(new Date(Long.valueOf(birthDay))).toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				adapter.add(new OrganizationInfo(getString(R.string.org_birthday), birthDay, ContactInfoHelper.EMPTY_VALUE));
			} else {
				adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, ContactInfoHelper.EMPTY_VALUE));
			}
		} else {
			adapter.add(new OrganizationInfo(getString(R.string.org_birthday), null, ContactInfoHelper.EMPTY_VALUE));
		}

	}

	private void showResignedLayout() {

		// The list is hidden but the status block is only made INVISIBLE, so it keeps its space in
		// the header.
		findViewById(R.id.lv_organize_info).setVisibility(View.GONE);
		findViewById(R.id.ll_organize_resign_info).setVisibility(View.VISIBLE);
		findViewById(R.id.ll_state).setVisibility(View.INVISIBLE);

		CollapsingToolbarLayout nameView = (CollapsingToolbarLayout) findViewById(R.id.organize_info_name);
		nameView.setTitle(employeeInfo.getCustomName(getActivity(), false));

		TextView teamView = (TextView) findViewById(R.id.organize_info_team);
		teamView.setText(employeeInfo.getResignPathName());

		// A separate adapter for the resigned list; the main adapter is never created in this
		// branch.
		OrganizationInfoAdapter resignAdapter = new OrganizationInfoAdapter(getActivity(), R.layout.view_list_row_organize_info);
		((ListView) findViewById(R.id.lv_organize_resign_info)).setAdapter(resignAdapter);

		resignAdapter.add(new OrganizationInfo(getString(R.string.org_become_date), employeeInfo.getJoinDay(), ContactInfoHelper.EMPTY_VALUE));
		resignAdapter.add(new OrganizationInfo(getString(R.string.org_resign_date), employeeInfo.getResignDay(), ContactInfoHelper.EMPTY_VALUE));

		final TextView noticeInfo = (TextView) findViewById(R.id.tx_organize_notice_info);
		ViewTreeObserver observer = noticeInfo.getViewTreeObserver();
		// Runs once after layout, removing itself first, because the heights used below are known
		// only after measuring.
		observer.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				noticeInfo.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				noticeInfo.setVisibility(View.VISIBLE);

				LinearLayout layout = (LinearLayout) findViewById(R.id.ll_organize_resign_info);
				ListView listView = (ListView) findViewById(R.id.lv_organize_resign_info);
				// Free height is the resign area minus its list, the name bar and the toolbar; for
				// 1000 - 200 - 150 - 50 that is 600.
				int layoutHeight = layout.getHeight() - listView.getHeight() - findViewById(R.id.organize_info_name).getHeight() - findViewById(R.id.tl_toolbar).getHeight();

				TextView noticeInfo = (TextView) findViewById(R.id.tx_organize_notice_info);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) noticeInfo.getLayoutParams();
				// Top margin centres the notice in that free space; with 600 free and a notice 100
				// high the margin is 250.
				int top = (layoutHeight / 2) - (noticeInfo.getHeight() / 2);

				params.setMargins(0, top, 0, 0);
				noticeInfo.setLayoutParams(params);
			}
		});
	}

	/**
	 * 사용자 상태 갱신
	 */
	private void updateUserState(ClientInfoList state) {
		String stateStr = state.getState();
		ImageView stateImageView = (ImageView) findViewById(R.id.iv_state);
		TextView stateTextView = (TextView) findViewById(R.id.tv_state);
		TextView tvLabel_state = (TextView) findViewById(R.id.tv_label_state);

		// Connected users get the "on" label and the icon matching their state string; a state
		// string that matches none leaves the previous icon and text in place.
		if (state.isConnect()) {
			tvLabel_state.setBackgroundResource(R.drawable.label_status_on);

			if (EmployeeStatus.CALL.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.CALL.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.CALL.getStatusMessageResId()));
			} else if (EmployeeStatus.LEFTSEAT.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.LEFTSEAT.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.LEFTSEAT.getStatusMessageResId()));
			} else if (EmployeeStatus.MEETING.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.MEETING.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.MEETING.getStatusMessageResId()));
			} else if (EmployeeStatus.ONLINE.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.ONLINE.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.ONLINE.getStatusMessageResId()));
			} else if (EmployeeStatus.OTHER.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.OTHER.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.OTHER.getStatusMessageResId()));
			} else if (EmployeeStatus.OUTSIDE.getStatus().equals(stateStr)) {
				stateImageView.setImageResource(EmployeeStatus.OUTSIDE.getImageResId());
				stateTextView.setText(getResources().getString(EmployeeStatus.OUTSIDE.getStatusMessageResId()));
			}
		} else {
			// A disconnected user always shows OFFLINE, whatever state string was received.
			tvLabel_state.setBackgroundResource(R.drawable.label_status);
			stateImageView.setImageResource(EmployeeStatus.OFFLINE.getImageResId());
			stateTextView.setText(getResources().getString(EmployeeStatus.OFFLINE.getStatusMessageResId()));
		}

		// 상태 메시지 갱신
		adapter.getItems().get(0).value = state.getStateMsg();
		stateMessage = state.getStateMsg();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored for both request codes.
		if (resultCode != Activity.RESULT_OK) { return; }
		switch (requestCode) {
			case REQUEST_REFRESH:
				requestWithProgress(new ClientInfoListRequest(getActivity(), nextSContext, new String[] {}));
				break;
			case 201:
				// Keeps the recipient list returned by the department screen so the next
				// department open starts from it.
				selectRecipients = data.getParcelableArrayListExtra("select_recipient_info");
				break;
		}
	}

	/**
	 * 메시지 보내기
	 * */
	private void openMessage() {
		String recvEmpSeq = employeeInfo.getEid();
		// A missing or empty eid cannot address a message, so the tap is only logged.
		if (recvEmpSeq == null || recvEmpSeq.length() == 0) {
			AppLog.d(TAG, "(moveMessage)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
			return;
		}

		Intent i = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
		i.putExtra("data", employeeInfo.getEid());
		if (!StringUtils.isEmpty(inputText)) {
			i.putExtra("data_input_text", inputText);
		}
		startActivity(i);
	}

	private void openChat() {
		if (employeeInfo == null) { return; }

		String recvEmpSeq = employeeInfo.getEid();
		if (recvEmpSeq == null || recvEmpSeq.length() == 0) {
			AppLog.d(TAG, "(moveChat)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
			return;
		}

		String myEmpSeq = null;
		if (nextSContext != null) {
			myEmpSeq = nextSContext.getEmpSeq();
		}
		if (myEmpSeq == null || myEmpSeq.length() == 0) {
			AppLog.d(TAG, "(moveChat)myEmpSeq wrong~! (myEmpSeq:" + myEmpSeq + ")");
			return;
		}
		// A chat with oneself is refused with a toast before any lookup.
		if (myEmpSeq.equals(recvEmpSeq)) {
			Toast.makeText(getActivity(), R.string.chatting_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
			return;
		}

		OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getActivity(), OrganizeHelper.getMode());
		// Both participants must be found in the local organization data; an empty result silently
		// stops the chat.
		ArrayList<EmployeeInfo> newChatParticipants = organizeHelper.findEmployees(new String[] { recvEmpSeq, myEmpSeq });
		if (newChatParticipants == null || newChatParticipants.isEmpty()) { return; }

		// 온라인 채팅 참여자수 제한
		if (!ChattingMainActivity.checkParticipantLimit(getActivity(), newChatParticipants, false)) { return; }

		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("extra_new_chat_room_participant", newChatParticipants);
		if (!StringUtils.isEmpty(inputText)) {
			bundle.putString("data_input_text", inputText);
		}
		IntentActions.startAction(getActivity(), IntentActions.CHATTING_ROOM, bundle);
	}

	private void sendVoice() {
		if (employeeInfo == null) { return; }

		String recvEmpSeq = employeeInfo.getEid();
		if (recvEmpSeq == null || recvEmpSeq.length() == 0) {
			AppLog.d(TAG, "(sendVoice)recvEmpSeq wrong~! (recvEmpSeq:" + recvEmpSeq + ")");
			return;
		}

		String myEmpSeq = null;
		if (nextSContext != null) {
			myEmpSeq = nextSContext.getEmpSeq();
		}
		if (myEmpSeq == null || myEmpSeq.length() == 0) {
			AppLog.d(TAG, "(sendVoice)myEmpSeq wrong~! (myEmpSeq:" + myEmpSeq + ")");
			return;
		}
		// Same self-check as openChat, with the voice-specific toast.
		if (myEmpSeq.equals(recvEmpSeq)) {
			Toast.makeText(getActivity(), R.string.voice_not_send_same_recv_empseq, Toast.LENGTH_SHORT).show();
			return;
		}

		// The recipient and the current user are passed together as the eid list for the voice
		// message screen.
		ArrayList<String> eidList = new ArrayList<>();
		eidList.add(recvEmpSeq);
		eidList.add(myEmpSeq);

		Intent target = IntentFactory.createIntent(true, IntentActions.ACTION_VOICE_MESSAGE);
		target.putExtra("extra_select_mode", 10);
		target.putExtra("extra_select_eid", eidList);
		target.putExtra("extra_is_return_reocode_data", false);
		startActivity(target);
	}

	/**
	 * 복사 버튼 동작
	 */
	private void copyProfile() {
		ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);

		// Name and duty position are joined with a space, the same label used for the image viewer
		// title.
		String name = employeeInfo.getEname() + " " + employeeInfo.getCustomDutyPosition(getActivity());
		String path = employeeInfo.getPath_nm();

		String mobile = "";
		String phone = "";
		String email = "";
		// Without profile info the contact fields are copied as empty strings, so the format still
		// fills all five slots.
		if (employeeInfo.getProfileInfo() != null) {
			mobile = employeeInfo.getProfileInfo().getPhone();
			phone = employeeInfo.getProfileInfo().getTel();
			email = employeeInfo.getProfileInfo().getEmail();
		}

		String copyProfileInfo = String.format(getString(R.string.profile_format), name, path, mobile, phone, email);
		clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.org_copy_profile), copyProfileInfo));

		// Feedback, a 100 ms vibration and a toast, is given only when the clipboard reports a
		// clip after setting it.
		if (clipboard.hasPrimaryClip()) {
			Vibrator mVibrator = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
			mVibrator.vibrate(100);
			Toast.makeText(getActivity(), String.format(getString(R.string.profile_copy_confirm), employeeInfo.getEname()), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 연락처 저장 버튼 동작
	 */
	private void saveContact() {
		// Builds the insert-contact intent from the employee's details; the new-task flag lets the
		// contacts screen start in its own task.
		Intent intent = ContactUtils.createInsertIntent(ContactInfoHelper.createPhoneInfo(getActivity(), employeeInfo));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 인사기록카드 요청
	 */
	private void requestRecordCard(boolean launch) {
		// eid is required for the request; the launch flag tells the response handler whether to
		// open the card or only show the button.
		if (employeeInfo == null) { return; }

		requestWithProgress(new RecordCardRequest(getActivity(), nextSContext, employeeInfo.getEid(), launch));
	}

	/**
	 * 인사정보 항목 클릭 이벤트 처리
	 */
	private void onInfoClick(OrganizationInfo info) {
		// Resolves an intent from the row's link key and value; a null intent means the row has no
		// action and the click does nothing.
		Intent intentForSend = ContactInfoHelper.createIntentForType(getActivity(), info.linkKey, info.value);
		if (intentForSend != null) {
			// The status editor is opened for result so a saved change triggers a P316 refresh
			// through REQUEST_REFRESH.
			if (info.linkKey.equals("status")) {
				intentForSend.putExtra("extra_state_message", stateMessage);
				startActivityForResult(intentForSend, REQUEST_REFRESH);
			} else {
				startActivity(intentForSend);
			}
		}
	}

	/*
	 * 문자 보내기
	 */
	private void openComposer(String phone) {
		// Sends an SMS to a single number, the mobile value of the tapped row.
		IntentActions.sendSms(getActivity(), null, Collections.singletonList(phone));
	}

	/**
	 * 메일 보내기
	 */
	private void sendMail(final EmployeeInfo employeeInfo) {
		// Each missing piece of profile or email ends the method quietly; no message is shown.
		if (employeeInfo == null) { return; }
		if (employeeInfo.getProfileInfo() == null) { return; }

		if (employeeInfo.getProfileInfo().getEmail() == null || employeeInfo.getProfileInfo().getEmail().length() == 0) { return; }

		final String email = employeeInfo.getProfileInfo().getEmail();
		employeeInfo.getEname();
		if (email == null || email.length() <= 0) { return; }

		// 연락처 권한 확인 후 메일 작성
		PermissionListener permissionListener = new PermissionListener() {
			@Override
			public void onPermissionGranted(List<String> permissions) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_MAIL_WRITE);
				try {
					MailSendData mailSendData = new MailSendData();
					mailSendData.setTo(email);
					intent.putExtra("mail_send_data", JsonUtils.toJson(mailSendData));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivity(intent);
			}

			@Override
			public void onPermissionDenied(List<String> permissions) {

			}
		};

		new PermissionChecker(getActivity())
				.setPermissionListener(permissionListener)
				.setPermissions(new String[] { Manifest.permission.READ_CONTACTS })
				.setNormalNotiMessageGravity(Gravity.LEFT)
				.setNormalNotiMessage(getString(R.string.permission_contact_check, getString(R.string.permission_search_mail_contact)))
				.setNormalNotiConfirmText(getString(R.string.btn_confirm))
				.setNormalNotiCancelText(getString(R.string.btn_cancel))
				.setDenyMessageGravity(Gravity.CENTER)
				.setDenyMessage(getString(R.string.permission_deny_msg, getString(R.string.permission_search_mail_contact)))
				.setDenyConfirmText(getString(R.string.btn_setting))
				.setDenyCancelText(getString(R.string.btn_cancel)).check();

	}

	@Override
	public void onRequestError(BaseRequest request, GatewayResponse response) {
		super.onRequestError(request, response);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

		// Responses are told apart by protocol id; P316 carries live status and P426 the record
		// card.
		if ("P316".equals(request.getPid())) {
			// 사용자의 최신 상태

			if (nextSContext.isProtocolUrl("P316")) {
				ClientInfoResponse clientInfoResponse = (ClientInfoResponse) response;
				// Only the first client entry is used, and an empty or null list leaves the status
				// as it was.
				if (clientInfoResponse.getClientInfoList() != null && !clientInfoResponse.getClientInfoList().isEmpty()) {
					updateUserState(clientInfoResponse.getClientInfoList().get(0));
				}
			}

		} else if ("P426".equals(request.getPid())) {
			// 인사기록카드

			RecordCardRequest recordCardRequest = (RecordCardRequest) request;
			RecordCardResponse recordCardResponse = (RecordCardResponse) response;

			// The branch with a true isTarget opens the card; the other only decides whether the
			// record card button appears.
			if (recordCardRequest.isTarget()) {
				if (recordCardResponse.isCardRegYn()) {
					// A card with no attachment falls back to a plain file path; neither one
					// present means the not-registered alert.
					if (recordCardResponse.getAttFileInfo() == null) {
						if (StringUtils.isEmpty(recordCardResponse.getFilePath())) {
							DialogHelper.showDialog(getActivity(), getString(R.string.alert), getString(R.string.org_personnel_card_not_regist));
						} else {
							// From Lollipop on the file is downloaded and opened in the in-app PDF
							// viewer; older versions hand the URL to ACTION_VIEW.
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
								// PDF 다운로드
								downloadRecordCard(recordCardResponse.getFilePath());
							}else {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(recordCardResponse.getFilePath())));
							}
						}
					} else {
						AttFileInfo fileInfo = recordCardResponse.getAttFileInfo();
						if (fileInfo.getFilePath(getActivity(), fileInfo.getFilePathSeq()) != null) {
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
								// PDF 다운로드
								downloadRecordCard(fileInfo.getFilePath(getActivity(), fileInfo.getFilePathSeq()));
							}else {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fileInfo.getFilePath(getActivity(), fileInfo.getFilePathSeq()))));
							}
						} else {
							DialogHelper.showDialog(getActivity(), getString(R.string.alert), getString(R.string.org_personnel_card_not_regist));
						}
					}
				} else {
					DialogHelper.showDialog(getActivity(), getString(R.string.alert), getString(R.string.org_personnel_card_not_regist));
				}
			} else {
				// Inflates a header if none is attached, so the button lookup below always has a
				// view.
				if (headerView == null) {
					headerView = getLayoutInflater().inflate(R.layout.view_header_organize_profile, listView, false);
				}

				final View recordCardBtn = headerView.findViewById(R.id.btn_record_card);

				Animation slideIn = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_right);
				Animation bounce = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
				DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.1d, 20.0d);
				bounce.setStartOffset(300);
				bounce.setInterpolator(interpolator);
				// Slide-in and bounce run together with their own interpolators, the bounce
				// starting 300 ms later; the button becomes visible only when the set starts.
				AnimationSet animSet = new AnimationSet(false);
				animSet.addAnimation(slideIn);
				animSet.addAnimation(bounce);
				animSet.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
						recordCardBtn.setVisibility(View.VISIBLE);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {

					}
				});

				// Only users with view rights get the animated, clickable button; otherwise it is
				// hidden and its animation and listener are cleared.
				if (recordCardResponse.isViewAuthYn()) {
					recordCardBtn.startAnimation(animSet);
					recordCardBtn.setOnClickListener(buttonClickListener);
				} else {
					recordCardBtn.setVisibility(View.GONE);
					recordCardBtn.setAnimation(null);
					recordCardBtn.setOnClickListener(null);
				}
			}

		}

	}

	private void downloadRecordCard(final String url) {
		final File cache = BizboxNextApplication.getExternalCachePath(getActivity(), 14);

		Md5FileNameGenerator fileNameGenerator = new Md5FileNameGenerator();
		// The cache file name is the MD5 of the URL plus ".pdf", so the same card URL always maps
		// to the same file in the cache folder.
		String filename = fileNameGenerator.generate(url)+".pdf";

		final FileRequestTask fileRequestTask = new FileRequestTask();
		// The session key is sent as the cookie so the file server accepts the download.
		fileRequestTask.setCookie(LoginConstants.getSessionKey());
		fileRequestTask.setListener(new ConnectionListener() {
			@Override
			public void onStarted(Object tag) {
			}

			@Override
			public void onProgress(Object tag, long read, long max, int percent) {
			}

			@Override
			public void onSizeKnown(Object tag, long length) {
				// The progress indicator appears once the size is known and is hidden on
				// completion or error.
				showProgress();
			}

			@Override
			public void onComplete(Object tag, long totalSize, File downloadedFile) {
				hideProgress(true);
				Intent intent = new Intent(IntentActions.ACTION_PDF_VIEWER);
				intent.putExtra("extra_show_pdf_path", downloadedFile.getAbsolutePath());
				intent.putExtra("extra_original_filename", getString(R.string.org_record_card));
				intent.putExtra("extra_personnel_card_only", true);
				startActivity(intent);
			}

			@Override
			public void onError(Object tag, Exception e) {
				e.printStackTrace();

				hideProgress(false);
				// The failure toast is posted through runOnUiThread, after the progress is hidden
				// with the failure flag.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), R.string.sign_detail_pdf_failed, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onCancelled(Object tag) {
			}
		});

		final File cacheFolder = cache;
		final String savedFileName = filename;


		// The download task is started from the UI thread.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fileRequestTask.executeTask(url, cacheFolder.getAbsolutePath(), savedFileName);
			}
		});
	}

	@Override
	public void onScreenResumed() {
		super.onScreenResumed();
		// Logs the resume only; all resume work is in the base class.
		AppLog.e(TAG, "onStart() " + "/****************************** applyMqttPahoServiceBinding() ------------");
	}

	@Override
	public void onInitData(Bundle args) {
		// The tree can pick an employee before this pane has its view; onCreate2 loads it then.
		if (getContentView() == null && getArguments() != null && args != null) {
			// The new arguments are merged into the existing bundle so loadArguments reads them
			// when onCreate2 runs.
			getArguments().putAll(args);
			return;
		}
		loadArguments(args);
	}

	@Override
	public void onMqttConnectionStatus(MQTTConnectionStatusType status) {
		super.onMqttConnectionStatus(status);
	}

	@Override
	public void onMqttMessage(String topic, MQTTDataResponse mqttRequest) {
		super.onMqttMessage(topic, mqttRequest);

		// Only USER_STATE pushes are handled, and only while P316 status mode is enabled.
		if (MQTTDataType.USER_STATE == mqttRequest.getMqttType()) {
			if (nextSContext.isProtocolUrl("P316")) {

				NotiUserStateResponse pushResponse = (NotiUserStateResponse) mqttRequest;
				if (employeeInfo == null) { return; }

				// Pushes for other employees are ignored; a match is copied into a ClientInfoList
				// so it renders exactly like a P316 reply.
				if (pushResponse.getEmpSeq().equals(employeeInfo.getEid())) {
					ClientInfoList state = new ClientInfoList();
					state.setConnect(pushResponse.getConnect());
					state.setEmpSeq(pushResponse.getEmpSeq());
					state.setState(pushResponse.getState());
					state.setStateMsg(pushResponse.getStateMsg());
					updateUserState(state);
				}
			}
		}

	}

	@Override
	public void onMqttPushMessage(PushMessageData data) {
		super.onMqttPushMessage(data);
	}

	@Override
	public AlarmAction getPushNotificationAction(PushMessageData data) {
		return super.getPushNotificationAction(data);
	}

	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// Alpha falls linearly as the bar collapses; with a scroll range of 300 and an offset of
		// -150, idx is 100 - 150 * 100 / 300 = 50 and alpha is 0.5.
		int max = appBarLayout.getTotalScrollRange();
		int idx = 100 - Math.abs(verticalOffset) * 100 / max;
		long invalation = (long) idx;
		float alpha = (float) invalation / 100.0F;
		userInfoLayout.setAlpha(alpha);
	}

	/**
	 * Renders profile rows; the link key of each row decides its click action and the icons shown
	 * on its right side.
	 */
	private class OrganizationInfoAdapter extends BaseListAdapter<OrganizationInfo> {
		private Context context;

		public OrganizationInfoAdapter(Context context, int layoutId) {
			super(context, layoutId);
			this.context = context;
		}

		@Override
		public void bindView(int position, final OrganizationInfo item, View convertView, ViewGroup parent) {
			final View view = convertView.findViewById(R.id.organize_info_layout);
			// Background, listener and icon area are reset first because recycled rows keep the
			// previous row's state.
			view.setBackground(null);
			view.setOnClickListener(null);

			TextView titleView = (TextView) view.findViewById(R.id.organize_list_name);
			TextView valueView = (TextView) view.findViewById(R.id.organize_list_value);
			titleView.setText(item.title);
			valueView.setText(item.value);

			final LinearLayout buttonLayout = (LinearLayout) view.findViewById(R.id.organize_list_extend_Layout);
			buttonLayout.setVisibility(View.GONE);
			buttonLayout.removeAllViews();
			StringUtils.isNotEmpty(item.linkKey);
			// The mail row opens the composer both from the whole row and from its own mail icon.
			if ("mail".equals(item.linkKey)) {
				view.setBackgroundResource(R.drawable.bg_list_selector);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMail(employeeInfo);
					}
				});

				// 이메일버튼을 만들어 붙인다.
				buttonLayout.setVisibility(View.VISIBLE);
				ImageView emailImage = new ImageView(context);
				emailImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				emailImage.setImageResource(R.drawable.btn_orga_mail_selector);
				emailImage.setScaleType(ImageView.ScaleType.CENTER);
				emailImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						sendMail(employeeInfo);
					}
				});
				buttonLayout.addView(emailImage);
			} else if ("mobile".equals(item.linkKey)) { // 휴대폰 번호인 경우 문자메시지 및 휴대폰 전화버튼 생성
				view.setBackgroundResource(R.drawable.bg_list_selector);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// Tapping a mobile row checks the call permission and then runs
						// onInfoClick; the SMS icon sends a text to the row's value instead.
						PermissionListener permissionListener = new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> permissions) {
								onInfoClick(item);
							}

							@Override
							public void onPermissionDenied(List<String> permissions) {

							}
						};
						PermissionChecker.checkCallPermission(getActivity(), null, permissionListener);
					}
				});

				// 문자 버튼을 만들어 붙인다.
				buttonLayout.setVisibility(View.VISIBLE);
				ImageView msgImage = new ImageView(context);
				LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
				// The SMS icon keeps a 25 dp gap on its right, converted to pixels for this
				// display, so it stands apart from the phone icon.
				msgParams.setMargins(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, context.getResources().getDisplayMetrics()), 0);
				msgImage.setLayoutParams(msgParams);
				msgImage.setImageResource(R.drawable.btn_orga_msg_selector);
				msgImage.setScaleType(ImageView.ScaleType.CENTER);
				msgImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						openComposer(item.value);
					}
				});
				buttonLayout.addView(msgImage);

				// 휴대폰 버튼을 만들어 붙인다.
				ImageView cellImage = new ImageView(context);
				cellImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				cellImage.setImageResource(R.drawable.btn_orga_mobile_selector);
				cellImage.setScaleType(ImageView.ScaleType.CENTER);
				buttonLayout.addView(cellImage);
			} else if ("".equals(item.linkKey)) { // 전화번호
				view.setBackgroundResource(R.drawable.bg_list_selector);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						PermissionListener permissionListener = new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> permissions) {
								onInfoClick(item);
							}

							@Override
							public void onPermissionDenied(List<String> permissions) {

							}
						};
						PermissionChecker.checkCallPermission(getActivity(), null, permissionListener);
					}
				});

				buttonLayout.setVisibility(View.VISIBLE);
				ImageView phoneImage = new ImageView(context);
				phoneImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				phoneImage.setImageResource(R.drawable.btn_orga_phone_selector);
				phoneImage.setScaleType(ImageView.ScaleType.CENTER);
				buttonLayout.addView(phoneImage);
			} else if ("status".equals(item.linkKey)) { // 상태 메시지
				view.setBackgroundResource(R.drawable.bg_list_selector);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onInfoClick(item);
					}
				});

				buttonLayout.setVisibility(View.VISIBLE);
				ImageView editImage = new ImageView(context);
				editImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				editImage.setImageResource(R.drawable.btn_orga_edit_selector);
				editImage.setScaleType(ImageView.ScaleType.CENTER);
				editImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						onInfoClick(item);
					}
				});
				buttonLayout.addView(editImage);
			}

			View orgLayout = convertView.findViewById(R.id.organize_info_layout);
			// Long press copies the row value with vibration and a dialog; it returns false for
			// empty values so the event is not consumed.
			orgLayout.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (item.value != null && item.value.length() > 0) {
						ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
						clipboard.setPrimaryClip(ClipData.newPlainText(getString(R.string.org_copy_profile), item.value));

						if (clipboard.hasPrimaryClip()) {
							Vibrator mVibrator = (Vibrator) getActivity().getSystemService(android.content.Context.VIBRATOR_SERVICE);
							mVibrator.vibrate(100);
							DialogHelper.showDialog(getActivity(), null, getString(R.string.clip_complete_message));
						}

						return true;
					}

					return false;
				}
			});
		}
	}

	/**
	 * 조직도 정보 항목
	 */
	private class OrganizationInfo {
		String title;
		String value;
		String linkKey;

		public OrganizationInfo(String title, String value, String linkKey) {
			this.title = title;
			this.value = value;
			this.linkKey = linkKey;
		}
	}

}
