/*
 * Displays one document from an approval workflow and carries out the actions that the server's
 * button list allows. readArguments parses the JSON summary passed in, seeds detailInfo with its
 * flags and sends the detail request. onRequestSuccess then swaps in the returned detailInfo, and
 * refreshDetailViews redraws the action bar, flag icons, body, attachment, reference-document and
 * comment views. All action buttons share one click listener that opens another screen or sends a
 * request; onActivityResult2 and onRequestSuccess then reload the detail and notify the list
 * fragment found by tag. PDF bodies are paged with PdfRenderer on Lollipop and later; other bodies
 * load as HTML.
 */
package com.ixriren.bizbox.next.tab.sign;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.android.photoviewlibrary.PhotoView;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.LoginInfo;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.data.EditMenuData;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.mail_new.MailDetailActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.sign.request.ApprovalDetailRequest;
import com.ixriren.bizbox.next.tab.sign.request.DocOperDtRequest;
import com.ixriren.bizbox.next.tab.sign.request.ReceiveLineRequest;
import com.ixriren.bizbox.next.tab.sign.request.SignCommentRequest;
import com.ixriren.bizbox.next.tab.sign.request.SignRequest;
import com.ixriren.bizbox.next.tab.sign.response.ApprovalDetailResponse;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalButtonInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDetailInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalIconData;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalRecvSetInfo;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalRefDocInfo;
import com.ixriren.bizbox.next.tab.sign.data.DOC_LINE_STS;
import com.ixriren.bizbox.next.tab.sign.data.GBN_ORG;
import com.ixriren.bizbox.next.tab.sign.data.RLine;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.VerticalViewPager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("ALL")
public class SignDetailFragment extends BaseFragment
{
	/**
	 * Shared placeholder written into request fields that are left blank. It is also swapped into
	 * detailInfo's contents while detailInfo is serialized into an intent.
	 */
	protected static final String blankString = "";
	public static final String blankStringShared = "";
	/**
	 * Request codes for screens started from here. onActivityResult2 has cases only for
	 * REQUEST_COMMENT, REQUEST_RECIPIENT, REQUEST_LINE_STATUS and REQUEST_EDIT, so a result from
	 * the file list falls through with no effect.
	 */
	private static final int REQUEST_FILE_LIST = 10;
	private static final int REQUEST_COMMENT = 11;
	private static final int REQUEST_RECIPIENT = 12;
	private static final int REQUEST_LINE_STATUS = 13;
	private static final int REQUEST_EDIT = 14;
	/**
	 * Single listener attached to every action TextView that buildEditMenu creates. It dispatches
	 * on the view id, so each id added there needs a matching case here, or the tap does nothing.
	 */
	private View.OnClickListener buttonClickListener;
	/**
	 * Id of the recipient button that opened the organization picker. openRecipientSelect sets it,
	 * and sendRecipientLines reads it when the result comes back to choose the receive division,
	 * so it must keep its value until then.
	 */
	private int pendingEditId;
	private WebView contentWebView;
	/**
	 * Full document detail. readArguments first fills it with only the flags copied from docInfo,
	 * so it is non-null before the response arrives. onRequestSuccess then replaces it with the
	 * server's detail, which every view update and request builder reads.
	 */
	private ApprovalDetailInfo detailInfo;
	/**
	 * Summary parsed from the "data" argument. It supplies the ids for the detail request and the
	 * fallback flags used in updateFlagIcons.
	 */
	private ApprovalDocInfo docInfo;
	private final String defaultValue = "";
	/**
	 * Set once a user action has changed the document. onBack builds a result for the caller only
	 * when this is true.
	 */
	private boolean changed = false;
	/**
	 * When true, the title bar shows a back button instead of the menu and expand buttons. A
	 * successful line action then reloads this detail, or finishes, instead of refreshing the list
	 * fragment.
	 */
	private boolean viewOnly = false;
	/**
	 * Set when the arguments contain forward_comment, so the comment screen opens right after the
	 * detail loads. openComments clears it, so later reloads do not open the comment screen again.
	 */
	private boolean forwardCommentPending = false;
	/**
	 * Read from the extra_report_workingtime argument; onBack also requires it before returning a
	 * result.
	 */
	private boolean reportWorkingTime = false;
	/**
	 * When false, the action bar stays hidden: buildEditMenu returns early, and onStop hides the
	 * bar again after applying permissions.
	 */
	private boolean topViewVisible = true;
	/**
	 * Download task for a PDF body; finishFragment cancels it if it is still running.
	 */
	private FileRequestTask pdfDownloader;

	/**
	 * Cached PDF location, made of cacheDir plus a name hashed from the bind URL. The same URL
	 * always maps to the same file, and finishFragment deletes that file on exit.
	 */
	private String fileName;
	private File cacheDir;
	/**
	 * Descriptor kept open for pdfRenderer, which reads from it for as long as pages are rendered.
	 */
	private ParcelFileDescriptor pdfFileDescriptor;
	private PdfRenderer pdfRenderer;
	private PdfPageAdapter pdfAdapter;
	/**
	 * The one page currently open on pdfRenderer. PdfRenderer allows only one open page at a time,
	 * so PdfPageAdapter closes this page before opening the next.
	 */
	private PdfRenderer.Page currentPage;
	private VerticalViewPager pdfPager;
	/**
	 * Drives the toasts that explain the flag icons. It is cancelled when it runs out of icons,
	 * when the icons are rebuilt, and in finishFragment and onDestroy, so the toasts stop with the
	 * screen.
	 */
	Timer iconTimer = null;


	/**
	 * Builds the shared action listener up front, so buildEditMenu can attach it to any button it
	 * creates. Also registers the fragment tag that other fragments look this one up by.
	 */
	public SignDetailFragment()
	{
		buttonClickListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch(v.getId())
				{
					// Most buttons go straight to sendLineStatus with their line status constant.
					// The approval cancel, audit, recipient edit, operation date and history
					// buttons take the other paths below.
					case R.id.sign_after_approval:
						sendLineStatus(DOC_LINE_STS.AA);
						break;
					case R.id.sign_approval:						//결재
						sendLineStatus(DOC_LINE_STS.AP);
						break;
					case R.id.sign_pre_approval:					//전결
						sendLineStatus(DOC_LINE_STS.RA);
						break;
					case R.id.sign_post_approval:					//후결
						sendLineStatus(DOC_LINE_STS.PA);
						break;
					case R.id.sign_return:							//반려
						sendLineStatus(DOC_LINE_STS.RE);
						break;
					case R.id.sign_reject:							//반송
						sendLineStatus(DOC_LINE_STS.RJ);
						break;
					case R.id.sign_send_return:						//수신반송
						sendLineStatus(DOC_LINE_STS.SR);
						break;
					case R.id.sign_rcv_return:						//회람반송
						sendLineStatus(DOC_LINE_STS.RR);
						break;
					case R.id.sign_total_return:					//합의반려
						sendLineStatus(DOC_LINE_STS.ARE);
						break;
					case R.id.sign_hold:							//보류
						sendLineStatus(DOC_LINE_STS.HO);
						break;
					case R.id.sign_app_cancel:						//상신취소
						// When isSetUpVersionCheck(2280) passes, the cancel is confirmed in a
						// dialog and sent directly by requestCancelApproval. Otherwise it goes
						// through the line status screen like the other actions.
						if(nextSContext.isSetUpVersionCheck(2280))
						{
							String confirmMessage = getString(R.string.sign_normal_approval_cancel_confirm_message);
							if(detailInfo != null)
							{
								// The alternate confirm text is used only when a detail is loaded
								// and it reports isReportCancelYn.
								if(detailInfo.isReportCancelYn())
								{
									confirmMessage = getString(R.string.sign_request_approval_cancel_confirm_message);
								}
							}
							DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), confirmMessage, new ActionCallback()
							{
								@Override
								public void onPositive()
								{
									requestCancelApproval();
								}

								@Override
								public void onNegative()
								{

								}
							});
						}
						else
						{
							sendLineStatus(DOC_LINE_STS.CA);
						}
						break;
					case R.id.sign_receipt_sign: 					//수신결재
						sendLineStatus(DOC_LINE_STS.RAP);
						break;
					case R.id.sign_receipt_return: 					//수신반려
						sendLineStatus(DOC_LINE_STS.RRE);
						break;
					case R.id.sign_audit: 							// 감사요청
						// The audit button opens the audit line-status screen when
						// isProtocolUrl("") holds, and the edit-document screen otherwise. The
						// audit-detail case below splits the same way.
						if(nextSContext.isProtocolUrl(""))
						{
							startLineStatusActivity(DOC_LINE_STS.AUDIT_TEMP);
						}
						else
						{
							openEditDoc();
						}
						break;
					case R.id.sign_audit_detail: 					//감사완료
						if(nextSContext.isProtocolUrl(""))
						{
							openAuditTemplate();
						}
						else
						{
							openDocView();
						}
						break;
					case R.id.sign_edit_oper: 						//운영자수신
						openRecipientSelect(R.id.sign_edit_oper);
						break;
					case R.id.sign_edit_recv: 						//수신처수정
					// These three share openRecipientSelect, which keys both the preselection and
					// the later request on the view id.
					case R.id.sign_rcv_edit_20:						//합의
					case R.id.sign_rcv_edit_30:						//공람
						openRecipientSelect(v.getId());
						break;
					case R.id.sign_operation: 						//기안일시변경
						DateWheelDialog dlg = new DateWheelDialog(getActivity());
						// The wheel starts at the current time. The confirmed time is formatted
						// with the sign_oper_date pattern and sent by requestCommentAdd as the
						// document's operation date.
						dlg.setDate(-1, 1, -1, System.currentTimeMillis());
						dlg.setConfirmTitle(R.string.sign_btn_operation);
						dlg.setCallback(new DateWheelDialog.DateWheelCallback()
						{
							@Override
							public void onConfirm(long timeInMillis)
							{
								Calendar date = Calendar.getInstance(Locale.getDefault());
								date.setTimeInMillis(timeInMillis);
								requestCommentAdd(DateUtils.formatCalendar(getContext(), getString(R.string.sign_oper_date), date));
							}

							@Override
							public void onCancel()
							{

							}
						});
						// Not cancelable, so the dialog closes only through its confirm or cancel
						// callback.
						dlg.setCancelable(false);
						dlg.show();
						break;
					case R.id.sign_history_approval: 				//결재이력
					case R.id.sign_history_return: 					//반려이력
						openHistory(v.getId());
						break;
				}
			}
		};
		// refreshListDetail and onRequestSuccess look fragments up by tag, and this fragment
		// registers under its own tag.
		setFragmentTag(IntentActions.SIGN_DETAIL_FRAGMENT);
	}

	/*
	 * 뷰만 보이게 하고 이벤트는 뷰어/결재함과 분리시킨다.
	 */
	public void setViewOnly(boolean viewOnly)
	{
		// initWebView reads this during onCreate2, so it must be set before the fragment is
		// created for the title buttons to match. Later calls still change the back handling and
		// the result handling.
		this.viewOnly = viewOnly;
	}

	@Override
	public void onCreate2(Bundle savedInstanceState)
	{
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_sign_detail);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_sign_detail));

		// The WebView and its clients are set up before readArguments, because readArguments sends
		// the detail request whose result loads into this WebView.
		initWebView();

		// The arguments are the only input. On first creation, missing arguments or an unparsable
		// "data" value show the empty-state view and send no request.
		readArguments(getArguments());
	}

	@Override
	public void onStop()
	{
		super.onStop();

		// Pairs with stopSync in onStart, so cookie syncing runs only while the screen is not
		// started.
		CookieSyncManager.getInstance().startSync();

		// The action bar and the second title button are shown only with write permission for
		// EAPPROVAL; a hidden top view overrides this below.
		if(BizboxNextApplication.isWritablePermission(MenuType.EAPPROVAL, getContext(), nextSContext))
		{
			findView(R.id.ll_sign_edit).setVisibility(View.VISIBLE);
			if(getTitleView() != null)
			{
				getTitleView().setVisibleRightSecondButton(View.VISIBLE);
			}
		}
		else
		{
			findView(R.id.ll_sign_edit).setVisibility(View.GONE);
			if(getTitleView() != null)
			{
				getTitleView().setVisibleRightSecondButton(View.GONE);
			}
		}

		if(!topViewVisible)
		{
			findView(R.id.ll_sign_edit).setVisibility(View.GONE);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if(iconTimer != null)
		{
			// Stops any pending icon toasts, which call getActivity() and would otherwise run
			// after the screen is gone.
			iconTimer.cancel();
		}
	}

	public boolean onBack()
	{
		// A result is returned only when the document was changed in view-only mode,
		// reportWorkingTime is set and a detail exists. In every other case this returns false and
		// leaves the activity result alone.
		if(changed && viewOnly && reportWorkingTime && detailInfo != null)
		{
			// 작업한 결재가 있으면 리스트 새로고침 필요
			Intent data = new Intent();
			// While a request is still loading, returning true makes finishFragment stop, so the
			// screen stays open until the request finishes.
			if(isLoading())
			{
				return true;
			}
			try
			{
				// Only the id, comment count and status are sent back, which is enough for the
				// caller to update its row without the whole detail. If serialization fails, the
				// result intent is still set, just without data.
				ApprovalDocInfo docInfo = new ApprovalDocInfo();
				docInfo.setDocId(detailInfo.getDocId());
				docInfo.setCommentCnt(detailInfo.getCommentCnt());
				docInfo.setDocSts(detailInfo.getDocSts());
				docInfo.setDocStsName(detailInfo.getDocStsName());
				data.putExtra("data", JsonUtils.toJson(docInfo));
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Only the detail activity gets the result; when the fragment is hosted elsewhere,
			// nothing is returned.
			if(getActivity() instanceof SignDetailActivity)
			{
				getActivity().setResult(Activity.RESULT_OK, data);
			}
		}
		return false;
	}

	@Override
	public void finishFragment()
	{
		// onBack runs first so that a pending request can keep the screen open; in that case every
		// cleanup step below is skipped.
		if(onBack())
		{
			return;
		}

		if (pdfDownloader != null)
		{
			pdfDownloader.cancel(true);
		}

		// Deletes the cached PDF only when a download was started, because fileName and cacheDir
		// are set only in downloadAndShowPdf.
		if(cacheDir != null && !StringUtils.isEmpty(fileName))
		{
			File pdfFile = new File(cacheDir.getAbsolutePath(), fileName);
			if(pdfFile.exists())
			{
				pdfFile.delete();
			}
		}

		if(iconTimer != null)
		{
			iconTimer.cancel();
		}

		super.finishFragment();
	}

	private void initWebView()
	{
		// Full mode shows the menu, expand and capture buttons; view-only mode shows back and
		// capture. Both modes keep the capture button that onTitleButtonClick handles.
		if(!viewOnly)
		{
			getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
			getTitleView().setRightSecondButton(CommonTitleView.TYPE_EXPAND);
			getTitleView().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
		}
		else
		{
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightSecondButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightThirdButton(CommonTitleView.TYPE_THIRD_CAPTURE);
		}

		contentWebView = (WebView) findView(R.id.wv_content);
		contentWebView.setVerticalScrollbarOverlay(false);
		contentWebView.setVerticalScrollBarEnabled(false);
		contentWebView.setHorizontalScrollbarOverlay(false);
		contentWebView.setHorizontalScrollBarEnabled(false);
		// Together with overview mode and the wide viewport set below, the smallest initial scale
		// opens the document zoomed out to fit the screen width.
		contentWebView.setInitialScale(1);

		WebSettings settings = contentWebView.getSettings();
		settings.setLoadWithOverviewMode(true); //wide viewport 사용
		settings.setAllowFileAccess(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setSupportMultipleWindows(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Fixes text zoom at 100 percent, so the document layout does not follow the system font
		// size.
		settings.setTextZoom(100);
		// 디스플레이 줌 컨트롤 기능 추가
		settings.setBuiltInZoomControls(true);
		// 줌 컨트롤 기능 추가
		settings.setSupportZoom(true);
		// 기기의 화면크기에 따라 웹페이지의 크기를 자동으로 조절
		settings.setUseWideViewPort(true);
		settings.setNeedInitialFocus(false);
		settings.setAppCacheEnabled(false);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setAllowContentAccess(true);
		settings.setMediaPlaybackRequiresUserGesture(false);		// 웹뷰 video 태그에 대해 play 처리

		// From Lollipop on, mixed HTTP and HTTPS content is allowed; older versions turn plugins
		// on instead.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		else
		{
			settings.setPluginState(WebSettings.PluginState.ON);
		}

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			// Third-party cookies must be enabled per WebView on Lollipop and later.
			CookieManager.getInstance().setAcceptThirdPartyCookies(contentWebView, true);
		}

		// DetailWebViewClient intercepts links and drives the progress indicator.
		// AlertChromeClient turns JavaScript alerts into native dialogs.
		contentWebView.setWebViewClient(new DetailWebViewClient());
		contentWebView.setWebChromeClient(new AlertChromeClient());
    }

	private void readArguments(Bundle args)
	{
		if(args != null)
		{
			try
			{
				// If parsing or reading the extras throws, the exception is only logged and
				// docInfo keeps its previous value, which is null on first creation.
				docInfo = JsonUtils.fromJson(args.getString("data"), ApprovalDocInfo.class);

				// Only the presence of the key counts; its value is ignored.
				if(args.containsKey("forward_comment"))
				{
					forwardCommentPending = true;
				}
				if(args.containsKey("extra_data_sign_topview_visible"))
				{
					// Defaults to true, so the action bar is hidden only when the caller passes
					// false explicitly.
					topViewVisible = args.getBoolean("extra_data_sign_topview_visible", true);
				}
				reportWorkingTime = args.getBoolean("extra_report_workingtime", false);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		if(docInfo != null)
		{
			// A stub detail that carries just the flags, so detailInfo is non-null before the
			// request returns; the response replaces it entirely.
			detailInfo = new ApprovalDetailInfo();

			detailInfo.setAuditFlag(docInfo.getAuditFlag());
			detailInfo.setSecurityFlag(docInfo.getSecurityFlag());
			detailInfo.setEmergencyFlag(docInfo.getEmergencyFlag());
			detailInfo.setDelayFlag(docInfo.getDelayFlag());
			detailInfo.setProxyFlag(docInfo.getProxyFlag());
			detailInfo.setMultiDocFlag(docInfo.getMultiDocFlag());
			detailInfo.setRejectFlag(docInfo.getRejectFlag());

			findView(R.id.ll_empty_sign).setVisibility(View.GONE);

			// Every load, including a new document passed in through onInitData, goes through the
			// detail request.
			requestProtocolCheck();
		}
		else
		{
			findView(R.id.ll_empty_sign).setVisibility(View.VISIBLE);
		}
	}

	private void refreshDetailViews()
	{
		if(detailInfo == null)
		{
			return;
		}

		// buildEditMenu reads the button list from detailInfo, so this refresh needs the server's
		// detail rather than the stub built in readArguments.
		buildEditMenu();
		updateFlagIcons();
		loadContentView();
		updateFileNotice();
		updateRefDocView();
		updateCommentNotice(detailInfo.getCommentCnt());
	}

	public void updateFlagIcons()
	{
		// Any flag that is still null in the detail falls back to the list summary's value, so
		// icons still show when the response omits a flag.
		detailInfo.setAuditFlag(detailInfo.getAuditFlag() == null ? docInfo.getAuditFlag() : detailInfo.getAuditFlag());
		detailInfo.setSecurityFlag(detailInfo.getSecurityFlag() == null ? docInfo.getSecurityFlag() : detailInfo.getSecurityFlag());
		detailInfo.setEmergencyFlag(detailInfo.getEmergencyFlag() == null ? docInfo.getEmergencyFlag() : detailInfo.getEmergencyFlag());
		detailInfo.setDelayFlag(detailInfo.getDelayFlag() == null ? docInfo.getDelayFlag() : detailInfo.getDelayFlag());
		detailInfo.setProxyFlag(detailInfo.getProxyFlag() == null ? docInfo.getProxyFlag() : detailInfo.getProxyFlag());
		detailInfo.setMultiDocFlag(detailInfo.getMultiDocFlag() == null ? docInfo.getMultiDocFlag() : detailInfo.getMultiDocFlag());
		detailInfo.setRejectFlag(detailInfo.getRejectFlag() == null ? docInfo.getRejectFlag() : detailInfo.getRejectFlag());

		final List<ApprovalIconData> iconList = new ArrayList<ApprovalIconData>();
		// A flag counts only when it equals "1". Icons are added in a fixed order, audit first and
		// reject last.
		if("1".equals(detailInfo.getAuditFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_audit, R.drawable.ico_sign_audit, R.string.sign_icon_audit));
		}
		if("1".equals(detailInfo.getSecurityFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_security, R.drawable.ico_sign_security, R.string.sign_icon_security));
		}
		if("1".equals(detailInfo.getEmergencyFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_emergency, R.drawable.ico_sign_emergency, R.string.sign_icon_emergency));
		}
		if("1".equals(detailInfo.getDelayFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_delay, R.drawable.ico_sign_delay, R.string.sign_icon_delay));
		}
		if("1".equals(detailInfo.getProxyFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_proxy, R.drawable.ico_sign_proxy, R.string.sign_icon_proxy));
		}
		if("1".equals(detailInfo.getMultiDocFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_multiDoc, R.drawable.ico_sign_multidoc, R.string.sign_icon_multidoc));
		}
		if("1".equals(detailInfo.getRejectFlag()))
		{
			iconList.add(new ApprovalIconData(R.id.sign_icon_reject, R.drawable.ico_sign_redraft, R.string.sign_icon_redraft));
		}

		LinearLayout iconContentLayout = (LinearLayout)findView(R.id.ll_sign_icon);

		// Cleared before adding, so repeated refreshes do not stack icons.
		if(iconContentLayout.getChildCount() > 0)
		{
			iconContentLayout.removeAllViews();
		}

		if(iconList.size() > 0)
		{
			ImageView iconView;
			for(ApprovalIconData iconData : iconList)
			{
				iconView = new ImageView(getContext());
				iconView.setScaleType(ImageView.ScaleType.CENTER);
				iconView.setId(iconData.getId());
				iconView.setImageDrawable(getContext().getResources().getDrawable(iconData.getIconResId()));
				LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				imageLayoutParam.rightMargin = 2;
				iconView.setLayoutParams(imageLayoutParam);

				iconContentLayout.addView(iconView);
			}
			// 아이콘마다 1.5초 간격으로 설명 토스트를 띄운다.
			TimerTask iconTouch = new TimerTask()
			{
				// Index of the next icon to describe. It is read and changed only inside the
				// runnable posted to the UI thread.
				int i = 0;

				@Override
				public void run()
				{
					getActivity().runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// With three icons, toasts show at 0, 1.5 and 3 seconds. On the third
							// run i + 1 equals 3, so the timer is cancelled and no fourth run
							// follows.
							if((i + 1) == iconList.size() && iconTimer != null)
							{
								iconTimer.cancel();
							}
							Toast.makeText(getActivity(), getString(R.string.sign_icon_msg_toast, getString(iconList.get(i).getSignType())), Toast.LENGTH_SHORT).show();
							++i;
						}
					});
				}
			};
			// Any earlier timer is cancelled first, so two icon sets never show toasts at once.
			if(iconTimer != null)
			{
				iconTimer.cancel();
			}
			iconTimer = new Timer();
			iconTimer.schedule(iconTouch, 0, 1500);
			// The spacer is shown only when there is at least one icon.
			findView(R.id.space).setVisibility(View.VISIBLE);
		}
		else
		{
			findView(R.id.space).setVisibility(View.GONE);
		}
		((TextView)findView(R.id.tv_title)).setText(detailInfo.getDocTitle());
		((TextView)findView(R.id.tv_sign_date)).setText(StringUtils.formatDate(detailInfo.getRepDt(), blankString, getString(R.string.sign_detail_date)));
	}

	/**
	 * True when the approval count is positive, or when it is not but the arbitrary-approval count
	 * is. For example, approval 0 and arbitrary 1 gives true. A null button list gives false.
	 */
	private boolean hasApprovalButton(ApprovalButtonInfo info)
	{
		if(info == null)
		{
			return false;
		}
		else
		{
			return info.getBtnApproval() > 0 || (info.getBtnApproval() <= 0 && info.getBtnArbitary() > 0);
		}
	}

	private void buildEditMenu()
	{
		// A hidden top view skips building the menu entirely, so no action can be started from the
		// bar.
		if(!topViewVisible)
		{
			findView(R.id.ll_sign_edit).setVisibility(View.GONE);
			return;
		}
		// Entries are collected in a fixed order, which becomes the left-to-right order of the
		// buttons. Each count above zero adds one button.
		List<EditMenuData> editMenus = new ArrayList<EditMenuData>();

		ApprovalButtonInfo buttonInfo = detailInfo.getBtnList();
		if(hasApprovalButton(buttonInfo))
		{
			editMenus.add(new EditMenuData(R.id.sign_approval, R.drawable.btn_icon_appr_selector, R.string.sign_btn_approval));
		}
		if(buttonInfo.getBtnPreApproval() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_pre_approval, R.drawable.btn_icon_appr_selector, R.string.sign_btn_approval));
		}
		if(buttonInfo.getBtnPostApproval() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_post_approval, R.drawable.btn_icon_appr_selector, R.string.sign_btn_approval));
		}
		if(buttonInfo.getBtnReturn() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_return, R.drawable.btn_icon_return_selector, R.string.sign_btn_return));
		}
		if(buttonInfo.getBtnSendReturn() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_send_return, R.drawable.btn_icon_return_selector, R.string.sign_btn_send_return));
		}
		if(buttonInfo.getBtnRcvReturn() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_rcv_return, R.drawable.btn_icon_return_selector, R.string.sign_btn_rcv_return));
		}
		if(buttonInfo.getBtnReject() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_reject, R.drawable.btn_icon_return_selector, R.string.sign_btn_reject));
		}
		if(buttonInfo.getBtnHold() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_hold, R.drawable.btn_icon_defer_selector, R.string.sign_btn_hold));
		}
		if(buttonInfo.getBtnAppCancel() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_app_cancel, R.drawable.btn_icon_defer_selector, R.string.sign_btn_app_cancel));
		}
		// The operation-date button also needs isProtocolUrl("") to hold, in addition to a
		// positive count.
		if(nextSContext.isProtocolUrl("") && buttonInfo.getBtnOperation() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_operation, R.drawable.btn_icon_oper_selector, R.string.sign_btn_operation));
		}
		if(buttonInfo.getBtnEditOper() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_edit_oper, R.drawable.btn_icon_edit_selector, R.string.sign_btn_edit_oper));
		}
		if(buttonInfo.getBtnEditRecv() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_edit_recv, R.drawable.btn_icon_edit_selector, R.string.sign_btn_edit_recv));
		}
		if(buttonInfo.getBtnAfterApproval() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_after_approval, R.drawable.btn_icon_appr_selector, R.string.sign_btn_after_approval));
		}

		// The audit buttons also need isProtocolUrl("") and isSetUpVersionCheck(494) to hold.
		if(nextSContext.isProtocolUrl("") && nextSContext.isSetUpVersionCheck(494))
		{
			if(buttonInfo.getBtnAudit() > 0)
			{
				editMenus.add(new EditMenuData(R.id.sign_audit, R.drawable.btn_icon_audit_selector, R.string.sign_btn_audit));
			}
			if(buttonInfo.getBtnAuditDetail() > 0)
			{
				editMenus.add(new EditMenuData(R.id.sign_audit_detail, R.drawable.btn_icon_audit_view_selector, R.string.sign_btn_audit_detail));
			}
		}

		if(buttonInfo.getBtnAllReturn() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_total_return, R.drawable.btn_icon_return_selector, R.string.sign_btn_total_return));
		}

		if(buttonInfo.getBtnEditRecv_20() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_rcv_edit_20, R.drawable.btn_icon_edit_selector, R.string.sign_btn_rcv_edit));
		}

		if (buttonInfo.getBtnEditRecv_30() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_rcv_edit_30, R.drawable.btn_icon_edit_selector, R.string.sign_btn_rcv_edit));
		}

		if (buttonInfo.getBtnReceiptApproval() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_receipt_sign, R.drawable.btn_icon_appr_selector, R.string.sign_btn_receipt_sign));
		}
		if (buttonInfo.getBtnReceiptReturn() > 0)
		{
			editMenus.add(new EditMenuData(R.id.sign_receipt_return, R.drawable.btn_icon_return_selector, R.string.sign_btn_receipt_return));
		}

		// The history buttons also need isProtocolUrl("") and isSetUpVersionCheck(2664) to hold.
		if (nextSContext.isProtocolUrl("") && nextSContext.isSetUpVersionCheck(2664))
		{
			if(buttonInfo.getBtnApprovalHistory() > 0)
			{
				editMenus.add(new EditMenuData(R.id.sign_history_approval, R.drawable.btn_icon_history_approval_selector, R.string.sign_btn_Approval_history));
			}
			if(buttonInfo.getBtnReturnHistory() > 0)
			{
				editMenus.add(new EditMenuData(R.id.sign_history_return, R.drawable.btn_icon_history_return_selector, R.string.sign_btn_Return_history));
			}
		}

		// Without write permission the bar is hidden, but the buttons are still rebuilt below, so
		// onStop can show them once permission is granted.
		if(editMenus.size() > 0)
		{
			if(BizboxNextApplication.isWritablePermission(MenuType.EAPPROVAL, getContext(), nextSContext))
			{
				findView(R.id.ll_sign_edit).setVisibility(View.VISIBLE);
			}
			else
			{
				findView(R.id.ll_sign_edit).setVisibility(View.GONE);
			}
		}
		else
		{
			findView(R.id.ll_sign_edit).setVisibility(View.GONE);
			return;
		}

		LinearLayout menuContainer = (LinearLayout) findView(R.id.gv_sign_edit);

		// Old buttons are removed, so a reload replaces the buttons rather than appending to them.
		if(menuContainer.getChildCount() > 0)
		{
			menuContainer.removeAllViews();
		}

		TextView tv;
		for(EditMenuData menuData : editMenus)
		{
			tv = new TextView(getContext());
			tv.setMinLines(1);
			tv.setSingleLine(true);
			tv.setEllipsize(TextUtils.TruncateAt.END);
			// Zero width with weight 1 splits the bar evenly among the buttons. The 68 dp minimum
			// width set below keeps each button at least that wide.
			tv.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			tv.setId(menuData.getId());
			tv.setOnClickListener(buttonClickListener);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(getContext().getResources().getColorStateList(R.color.text_color_textcol3_and_textcol5_selector));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sign_detail_tab_textsize));
			tv.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(menuData.getIconResId()), null, null);
			tv.setText(menuData.getTitleResId());

			tv.setMinWidth((int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68f, getResources().getDisplayMetrics())));
			menuContainer.addView(tv);
		}
	}

	private void sendLineStatus(DOC_LINE_STS lineSts)
	{
		// A null status is ignored.
		if(lineSts == null)
		{
			return;
		}

		// With isProtocolUrl("") the line status screen is started through
		// startLineStatusActivity. Otherwise the SIGN_LINE_STATUS screen gets the status name and
		// the detail JSON.
		if(nextSContext.isProtocolUrl(""))
		{
			startLineStatusActivity(lineSts);
		}
		else
		{
			Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_LINE_STATUS);
			intent.putExtra("EXTRA_DOC_LINE_STS", lineSts.name());
			try
			{
				// The body HTML is blanked while serializing, so the intent extra carries only
				// metadata, and then put back so the WebView data stays intact. The same swap is
				// repeated wherever detailInfo goes into an intent.
				String contents = detailInfo.getContents();
				detailInfo.setContents(blankString);

				intent.putExtra("data", JsonUtils.toJson(detailInfo));

				detailInfo.setContents(contents);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			startActivityForResult(intent, REQUEST_LINE_STATUS);
		}
	}

	private void startLineStatusActivity(DOC_LINE_STS lineSts)
	{
		try
		{
			String actionIntent = IntentActions.SIGN_PROCESS;
			PreferenceStore preferenceStore = PreferenceStore.getInstance(getActivity());

			// The alternate process screen is used only when the sign feature is enabled and the
			// stored sign type equals 2.
			if(preferenceStore.isSignFeatureEnabled(nextSContext) && preferenceStore.getSignType(nextSContext) == 2)
			{
				actionIntent = IntentActions.SIGN_PROCESS_ALT;
			}
			Intent intent = IntentFactory.createIntent(true, actionIntent);

			String pathSeq = FilePathSeq.SIGN_PROFIT.value();

			// An ea type of "0" selects the non-profit path sequence, and any other value the
			// profit one. A null ea type throws, the exception is caught below, and nothing
			// starts.
			intent.putExtra("data", detailInfo.getEaType().equals("0") ? FilePathSeq.SIGN_NONEPROFIT.value() : pathSeq);
			intent.putExtra("data2", detailInfo.getDocId());

			intent.putExtra("EXTRA_DOC_LINE_STS", lineSts.name());

			String contents = detailInfo.getContents();
			detailInfo.setContents(blankString);
			intent.putExtra("data3", JsonUtils.toJson(detailInfo));
			detailInfo.setContents(contents);

			// The migration flag comes from the list summary and is null when there is no summary.
			intent.putExtra("data4", docInfo == null ? null : docInfo.getMigYn());
			startActivityForResult(intent, REQUEST_LINE_STATUS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void openRecipientSelect(int id)
	{
		// Saved before the picker opens, so sendRecipientLines knows which line to replace.
		pendingEditId = id;
		Intent intent = IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT);

		ArrayList<OrgSelectedPerson> people = new ArrayList<OrgSelectedPerson>();

		// Each branch sets the picker title and preselects current recipients whose org id is
		// non-empty and whose receive division matches the button: "10" for the recipient and
		// operator buttons, "20" and "30" for the other two. Entries whose org kind matches none
		// of the four are skipped.
		if(id == R.id.sign_edit_recv)
		{
			intent.putExtra("extra_set_title", getString(R.string.title_organize_select_recipient_sign));
			if(detailInfo.getRecvSetList() != null && !detailInfo.getRecvSetList().isEmpty())
			{
				for(ApprovalRecvSetInfo info : detailInfo.getRecvSetList())
				{
					if(info.getReceiveDiv() != null && "10".equals(info.getReceiveDiv()) && info.getOrgId() != null && info.getOrgId().length() != 0)
					{
						OrgSelectedPerson person = null;
						if(GBN_ORG.c.equals(info.getGbnOrg()))
						{
							// Company
							person = new OrgSelectedPerson(null, info.getOrgId(), null, null, null);
						}
						else if(GBN_ORG.b.equals(info.getGbnOrg()))
						{
							// Board
							person = new OrgSelectedPerson(null, info.getCompSeq(), info.getOrgId(), null, null);
						}
						else if(GBN_ORG.d.equals(info.getGbnOrg()))
						{
							// Department
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getOrgId(), null);
						}
						else if(GBN_ORG.m.equals(info.getGbnOrg()))
						{
							// Member
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getDeptSeq(), info.getOrgId());
						}
						if(person != null)
						{
							people.add(person);
						}
					}
				}
			}
		}
		else if(id == R.id.sign_edit_oper)
		{
			intent.putExtra("extra_set_title", getString(R.string.sign_btn_edit_oper));
			if(detailInfo.getRecvSetList() != null && !detailInfo.getRecvSetList().isEmpty())
			{
				for(ApprovalRecvSetInfo info : detailInfo.getRecvSetList())
				{
					if(info.getReceiveDiv() != null && "10".equals(info.getReceiveDiv()) && info.getOrgId() != null && info.getOrgId().length() != 0)
					{
						OrgSelectedPerson person = null;
						if(GBN_ORG.c.equals(info.getGbnOrg()))
						{
							// Company
							person = new OrgSelectedPerson(null, info.getOrgId(), null, null, null);
						}
						else if(GBN_ORG.b.equals(info.getGbnOrg()))
						{
							// Board
							person = new OrgSelectedPerson(null, info.getCompSeq(), info.getOrgId(), null, null);
						}
						else if(GBN_ORG.d.equals(info.getGbnOrg()))
						{
							// Department
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getOrgId(), null);
						}
						else if(GBN_ORG.m.equals(info.getGbnOrg()))
						{
							// Member
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getDeptSeq(), info.getOrgId());
						}
						if(person != null)
						{
							people.add(person);
						}
					}
				}
			}
		}
		else if(id == R.id.sign_rcv_edit_20)
		{
			intent.putExtra("extra_set_title", getString(R.string.sign_btn_rcv_edit));
			if(detailInfo.getRecvSetList() != null && !detailInfo.getRecvSetList().isEmpty())
			{
				for(ApprovalRecvSetInfo info : detailInfo.getRecvSetList())
				{
					if(info.getReceiveDiv() != null && "20".equals(info.getReceiveDiv()) && info.getOrgId() != null && info.getOrgId().length() != 0)
					{
						OrgSelectedPerson person = null;
						if(GBN_ORG.c.equals(info.getGbnOrg()))
						{
							// Company
							person = new OrgSelectedPerson(null, info.getOrgId(), null, null, null);
						}
						else if(GBN_ORG.b.equals(info.getGbnOrg()))
						{
							// Board
							person = new OrgSelectedPerson(null, info.getCompSeq(), info.getOrgId(), null, null);
						}
						else if(GBN_ORG.d.equals(info.getGbnOrg()))
						{
							// Department
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getOrgId(), null);
						}
						else if(GBN_ORG.m.equals(info.getGbnOrg()))
						{
							// Member
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getDeptSeq(), info.getOrgId());
						}
						if(person != null)
						{
							people.add(person);
						}
					}
				}
			}
		}
		else if(id == R.id.sign_rcv_edit_30)
		{
			intent.putExtra("extra_set_title", getString(R.string.sign_btn_rcv_edit));
			if(detailInfo.getRecvSetList() != null && !detailInfo.getRecvSetList().isEmpty())
			{
				for(ApprovalRecvSetInfo info : detailInfo.getRecvSetList())
				{
					if(info.getReceiveDiv() != null && "30".equals(info.getReceiveDiv()) && info.getOrgId() != null && info.getOrgId().length() != 0)
					{
						OrgSelectedPerson person = null;
						if(GBN_ORG.c.equals(info.getGbnOrg()))
						{
							// Company
							person = new OrgSelectedPerson(null, info.getOrgId(), null, null, null);
						}
						else if(GBN_ORG.b.equals(info.getGbnOrg()))
						{
							// Board
							person = new OrgSelectedPerson(null, info.getCompSeq(), info.getOrgId(), null, null);
						}
						else if(GBN_ORG.d.equals(info.getGbnOrg()))
						{
							// Department
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getOrgId(), null);
						}
						else if(GBN_ORG.m.equals(info.getGbnOrg()))
						{
							// Member
							person = new OrgSelectedPerson(null, info.getCompSeq(), null, info.getDeptSeq(), info.getOrgId());
						}
						if(person != null)
						{
							people.add(person);
						}
					}
				}
			}
		}

		// The preselection extra is added only when something matched; otherwise the picker opens
		// with nothing selected.
		if(people.size() > 0)
		{
			intent.putParcelableArrayListExtra("select_recipient_info", people);
		}
		startActivityForResult(intent, REQUEST_RECIPIENT);
	}

	private void openDocView()
	{
		// Opened without a result, so nothing reloads when that screen closes.
		Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_AUDIT_DETAIL);

		try
		{
			intent.putExtra("data", detailInfo.getDocId());
		}

		catch(Exception e)
		{
			e.printStackTrace();
		}

		startActivity(intent);
	}

	private void openAuditTemplate()
	{
		Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_AUDIT_TEMPLATE);

		try
		{
			String pathSeq = FilePathSeq.SIGN_PROFIT.value();
			intent.putExtra("data", detailInfo.getEaType().equals("0") ? FilePathSeq.SIGN_NONEPROFIT.value() : pathSeq);
			intent.putExtra("data2", detailInfo.getDocId());

			intent.putExtra("EXTRA_DOC_LINE_STS", DOC_LINE_STS.AUDIT_TEMP);
			String contents = detailInfo.getContents();
			detailInfo.setContents(blankString);
			intent.putExtra("data3", JsonUtils.toJson(detailInfo));
			detailInfo.setContents(contents);

			intent.putExtra("data4", docInfo == null ? null : docInfo.getMigYn());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		startActivity(intent);
	}

	private void openEditDoc()
	{
		// Its OK result reloads the detail and refreshes the list through the REQUEST_EDIT case.
		Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_EDIT_DOC);
		try
		{
			String contents = detailInfo.getContents();
			detailInfo.setContents(blankString);

			intent.putExtra("data", JsonUtils.toJsonString(detailInfo));

			detailInfo.setContents(contents);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_EDIT);
	}

	private void openHistory(int id)
	{
		Intent intent = null;
		// Ids other than the two history buttons leave intent null, and nothing happens. Request
		// code 0 has no case in onActivityResult2.
		if(id == R.id.sign_history_approval)
		{
			intent = IntentFactory.createIntent(true, IntentActions.SIGN_APPROVAL_HISTORY);
		}
		else if(id == R.id.sign_history_return)
		{
			intent = IntentFactory.createIntent(true, IntentActions.SIGN_RETURN_HISTORY);
		}

		if(intent != null)
		{
			intent.putExtra("data", detailInfo.getDocId());
			startActivityForResult(intent, 0);
		}
	}

	private void updateFileNotice()
	{
		NoticeButtonView fileNotice = (NoticeButtonView) findView(R.id.nv_file);

		// A null file list counts as zero and hides the notice.
		int attachCount = detailInfo.getFileList() == null ? 0 : detailInfo.getFileList().size();

		if(attachCount > 0)
		{
			fileNotice.setNoticeCount(attachCount);
			fileNotice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					FilePathSeq pathSeq;
					// The path sequence here comes from the session's ea type, not from the
					// document's ea type used elsewhere.
					if("".equals(nextSContext.getEaType()))
					{ // 비영리
						pathSeq = FilePathSeq.SIGN_NONEPROFIT;
					}
					else
					{ // 영리
						pathSeq = FilePathSeq.SIGN_PROFIT;
					}

					Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACHED_FILE_LIST);
					try
					{
						intent.putExtra("exrta_file_list", JsonUtils.toJson(detailInfo.getFileList()));
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					intent.putExtra("data", pathSeq.value());

					// The list opens read-only, with auto view enabled.
					intent.putExtra("extra_is_Editable", false);
					intent.putExtra("extra_is_auto_view", true);

					startActivityForResult(intent, REQUEST_FILE_LIST);
				}
			});
			fileNotice.setVisibility(View.VISIBLE);
		}
		else
		{
			fileNotice.setVisibility(View.GONE);
		}
	}

	private void updateRefDocView()
	{
		View rdView = findView(R.id.ll_refdoc);

		// Shows the number of reference documents and the first one's title. A tap opens the full
		// list with the detail JSON.
		int refDocCount = detailInfo.getRefDocList().size();

		if(refDocCount > 0)
		{
			TextView rdCountView = (TextView) rdView.findViewById(R.id.count);
			TextView rdTitleView = (TextView) rdView.findViewById(R.id.title);
			ApprovalRefDocInfo firstRef = detailInfo.getRefDocList().get(0);

			rdCountView.setText(getString(R.string.attach_file_count, String.valueOf(refDocCount)));
			rdTitleView.setText(firstRef.getDocTitle());

			rdView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					// Built from the action alone and started without a result, unlike most
					// screens opened here.
					Intent intent = new Intent(IntentActions.SIGN_REF_DOC_LIST);
					try
					{
						String contents = detailInfo.getContents();
						detailInfo.setContents(blankString);
						intent.putExtra("data", JsonUtils.toJsonString(detailInfo));
						detailInfo.setContents(contents);

						startActivity(intent);
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			rdView.setVisibility(View.VISIBLE);
		}
		else
		{
			rdView.setVisibility(View.GONE);
		}
	}

	private void updateCommentNotice(int commentCount)
	{
		NoticeButtonView commentNotice = (NoticeButtonView) findView(R.id.nv_comment);
		commentNotice.setNoticeCount(commentCount);
		// The count is updated on every refresh, but the click listener is attached only once.
		if(!commentNotice.hasOnClickListeners())
		{
			commentNotice.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					openComments();
				}
			});
		}
	}

	private void openComments()
	{
		// Cleared first, so opening the comment screen by hand also cancels a pending automatic
		// open.
		forwardCommentPending = false;

		if(nextSContext.isProtocolUrl(""))
		{
			try
			{
				Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_COMMENT);

				String pathSeq = FilePathSeq.SIGN_PROFIT.value();

				intent.putExtra("data", detailInfo.getEaType().equals("0") ? FilePathSeq.SIGN_NONEPROFIT.value() : pathSeq);
				intent.putExtra("data2", detailInfo.getDocId());

				String contents = detailInfo.getContents();

				detailInfo.setContents(blankString);

				intent.putExtra("data3", JsonUtils.toJson(detailInfo));

				detailInfo.setContents(contents);

				intent.putExtra("data4", docInfo == null ? null : docInfo.getMigYn());

				// 결재공유링크에서 넘어왔다면 공유링크를 꼬리표로 붙여줌
				if(detailInfo != null && StringUtils.isNotEmpty(detailInfo.getShareLink()))
				{
					// When a share link is present, it is passed to the comment screen as starting
					// input text.
					intent.putExtra("data_input_text", detailInfo.getShareLink());
				}

				startActivityForResult(intent, REQUEST_COMMENT);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			Intent intent = IntentFactory.createIntent(true, IntentActions.SIGN_COMMENT_LIST);
			try
			{
				String contents = detailInfo.getContents();
				detailInfo.setContents(blankString);

				intent.putExtra("data", JsonUtils.toJsonString(detailInfo));

				detailInfo.setContents(contents);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			// Both branches use REQUEST_COMMENT, so onActivityResult2 handles the result from
			// either screen.
			startActivityForResult(intent, REQUEST_COMMENT);
		}
	}

	@Deprecated
	private File writeSignHtmlFile()
	{
		// Writes the detail body as UTF-8 into SignView.html in the cache directory from
		// getExternalCachePath, creating the folder and replacing any old file. With no detail,
		// the file ends up empty.
		StringBuffer writeString = new StringBuffer();
		if(detailInfo != null)
		{
			final String contents = detailInfo.getContents();
			writeString.append(contents);
		}

		File htmlFile = new File(BizboxNextApplication.getExternalCachePath(getActivity(), 14).getAbsolutePath() + File.separator + "SignView.html");

		if(!htmlFile.getParentFile().isDirectory())
		{
			htmlFile.getParentFile().mkdirs();
		}

		if(htmlFile.isFile())
		{
			htmlFile.delete();
		}

		BufferedOutputStream outputStream = null;
		try
		{
			outputStream = new BufferedOutputStream(new FileOutputStream(htmlFile));
			outputStream.write(writeString.toString().getBytes("UTF-8"));
		}
		catch(IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(outputStream != null)
			{
				try
				{
					outputStream.close();
				}
				catch(IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		// The file is returned even when writing failed, so it may be empty.
		return htmlFile;
	}

	private void loadContentView()
	{
		if(detailInfo == null)
		{
			return;
		}

		// Up to ten zoom-out steps, stopping as soon as the WebView cannot zoom out further, reset
		// any zoom left over from the previous document.
		for(int i = 0; i < 10; ++i)
		{
			if(!contentWebView.zoomOut())
			{
				break;
			}
		}
		// Loading a blank page first clears the old document. The real content is posted 300 ms
		// later through the WebView's handler, which is null while the view is detached; in that
		// case nothing is loaded.
		contentWebView.loadUrl("about:blank");
		final Handler webHandler = contentWebView.getHandler();
		if(webHandler != null)
		{
			webHandler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// The fragment or the detail may be gone by the time the delayed task runs, so
					// both are checked again.
					if(getView() == null)
					{
						return;
					}

					if(detailInfo == null)
					{
						return;
					}

					if(contentWebView != null)
					{
						// A PDF bind type, in any letter case, switches to the page viewer on
						// Lollipop and later, where PdfRenderer exists. Before Lollipop it loads
						// an external viewer page wrapped around the bind URL.
						if(detailInfo.getBindType() != null && detailInfo.getBindType().equalsIgnoreCase("PDF"))
						{
							if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
							{
								findView(R.id.view_pager).setVisibility(View.VISIBLE);
								findView(R.id.wv_content).setVisibility(View.GONE);
								downloadAndShowPdf(detailInfo.getBindUrl());
							}
							else
							{
								findView(R.id.view_pager).setVisibility(View.GONE);
								findView(R.id.wv_content).setVisibility(View.VISIBLE);

								contentWebView.loadUrl("http://docs.google.com/gview?embedded=true&url=" + detailInfo.getBindUrl());
							}
						}
						else
						{
							findView(R.id.view_pager).setVisibility(View.GONE);
							findView(R.id.wv_content).setVisibility(View.VISIBLE);

							// Up to JELLY_BEAN_MR2 the body goes through loadData; later versions
							// use loadDataWithBaseURL with no base URL.
							if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2)
							{
								contentWebView.loadData(detailInfo.getContents(), "text/html; charset=utf-8", "utf-8");
							}
							else
							{
								contentWebView.loadDataWithBaseURL(null, detailInfo.getContents(), "text/html; charset=utf-8", "utf-8", null);
							}
						}
					}
				}
			}, 300);
		}
	}

	@Override
	public void onTitleButtonClick(int buttonId)
	{
		super.onTitleButtonClick(buttonId);
		// Any of the three capture buttons snapshots the WebView and opens the sketch screen with
		// the cache output path. Nothing happens while there is no document summary.
		if(buttonId == CommonTitleView.TYPE_THIRD_CAPTURE || buttonId == CommonTitleView.TYPE_CAPTURE || buttonId == CommonTitleView.TYPE_CAPTURE_RIGHT)
		{
			if(docInfo == null)
			{
				return;
			}

			Intent intent = new Intent(IntentActions.NOTE_SKETCH);
			intent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 12).getAbsolutePath());
			intent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);
			intent.putExtra("note_set_scale_type", 1);
			if(!"".equals(nextSContext.getEaType()))
			{ // 영리
				intent.putExtra("extra_pathseq", FilePathSeq.SIGN_PROFIT.value());
			}

			captureViewAndStart(findView(R.id.wv_content), intent, 1234, null);
		}
		else if(buttonId == CommonTitleView.TYPE_EXPAND)
		{
			// TYPE_EXPAND calls requestNavigatorBack. TYPE_BACK finishes the activity only when
			// the host is MailDetailActivity.
			requestNavigatorBack();
		}
		else if(buttonId == CommonTitleView.TYPE_BACK)
		{
			if(getActivity() instanceof MailDetailActivity)
			{
				getActivity().finish();
			}
		}
	}

	@Override
	public void onInitData(Bundle newArguments)
	{
		// A new document arriving through onInitData reloads through the same path as creation.
		readArguments(newArguments);
	}

	private void requestProtocolCheck()
	{
		// eaCoId starts as "P050" and is replaced by blankString when isProtocolUrl("") holds.
		String eaCoId = "P050";
		if(nextSContext.isProtocolUrl(""))
		{
			eaCoId = blankString;
		}

		LoginInfo loginInfo = new LoginInfo(getActivity(), "http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck");
		// Needs docInfo; every id sent comes from the list summary, not from detailInfo.
		ApprovalDetailRequest request = new ApprovalDetailRequest(nextSContext, eaCoId, loginInfo, docInfo.getMenuId(), docInfo.getDocId(), docInfo.getMigYn(), docInfo.getSpDocId(), docInfo.getSpMigYn());
		requestWithProgress(request);
	}

	private void requestCancelApproval()
	{
		// Guarded again, so a direct call still takes the line status path when
		// isSetUpVersionCheck(2280) fails.
		if(!nextSContext.isSetUpVersionCheck(2280))
		{
			sendLineStatus(DOC_LINE_STS.CA);
			return;
		}
		// The cancel is sent as a comment request with the CA status, a blank comment and
		// password, no mentions and no comment file.
		SignCommentRequest cancelRequest = new SignCommentRequest(nextSContext, detailInfo.getDocId(), DOC_LINE_STS.CA);
		cancelRequest.setActId(detailInfo.getActId());
		cancelRequest.setActIdC(detailInfo.getActIdC());
		cancelRequest.setDocLineSeq(detailInfo.getDocLineSeq());
		cancelRequest.setFormId(detailInfo.getFormId());
		cancelRequest.setEnabled(false);
		cancelRequest.setDocComment(blankString);
		cancelRequest.setDocAppPw(blankString);

		EmployeeInfo employee = null;
		try
		{
			// Duty and position codes come from the local organization data for the current
			// employee. If the lookup throws or finds nobody, both are sent blank.
			employee = OrganizeHelper.getInstance(getContext()).getEmployee(nextSContext.getEmpSeq(), true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		String dutyCode = employee == null ? blankString : employee.getDutySeq();
		String positionCode = employee == null ? blankString : employee.getPositionSeq();

		cancelRequest.setMentionList(new ArrayList());

		cancelRequest.setDutyCode(dutyCode);
		cancelRequest.setPositionCode(positionCode);
		cancelRequest.setDocCommentFileId(blankString);

		requestWithProgress(cancelRequest);
	}

	private void requestLineAction(DOC_LINE_STS lineSts)
	{
		SignRequest request = new SignRequest(nextSContext, detailInfo.getDocId(), lineSts);
		request.setActId(detailInfo.getActId());
		request.setActIdC(detailInfo.getActIdC());
		request.setDocLineSeq(detailInfo.getDocLineSeq());
		request.setFormId(detailInfo.getFormId());
		request.setDocComment(blankString);
		requestWithProgress(request);
	}

	private void requestCommentAdd(String operationDate)
	{
		// Marked as changed before sending, so onBack reports a change even if the request later
		// fails.
		changed = true;
		DocOperDtRequest request = new DocOperDtRequest(nextSContext);
		request.setDocId(detailInfo.getDocId());
		request.setOperDt(operationDate);
		requestWithProgress(request);
	}

	private void sendRecipientLines(ArrayList<OrgSelectedPerson> selectedRecipientsInfo)
	{
		ReceiveLineRequest request = null;

		// Receive division by button: the recipient edit sends "10", the operator edit "40", and
		// the two other edit buttons "20" and "30". Any other pending id leaves request null, and
		// nothing is sent.
		if(pendingEditId == R.id.sign_edit_recv)
		{
			request = new ReceiveLineRequest(nextSContext, "10");
			request.setDocId(detailInfo.getDocId());

			ArrayList<RLine> rlineList = new ArrayList<RLine>();
			for(int idx = 0; idx < selectedRecipientsInfo.size(); idx++)
			{
				OrgSelectedPerson proInfo = selectedRecipientsInfo.get(idx);
				RLine rline = new RLine();
				rline.setReceiveDiv("10");
				// The org id comes from the company, part or employee id, depending on what the
				// person is. coId and deptId are always filled from the company and part ids.
				if(proInfo.isComInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getCid());
				}
				else if(proInfo.isPartInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getPid());
				}
				else if(proInfo.isEmployeeInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getEid());
				}
				rline.setDocId(detailInfo.getDocId());
				rline.setCoId(proInfo.getCid());
				rline.setDeptId(proInfo.getPid());
				// Line order follows selection order; for example, the third selected entry gets a
				// sequence built from index 2.
				rline.setAppLineDSeq(blankString + idx);
				rlineList.add(rline);
			}
			request.setSignLines(rlineList);
		}
		else if(pendingEditId == R.id.sign_edit_oper)
		{
			request = new ReceiveLineRequest(nextSContext, "40");
			request.setDocId(detailInfo.getDocId());

			ArrayList<RLine> rlineList = new ArrayList<RLine>();
			for(int idx = 0; idx < selectedRecipientsInfo.size(); idx++)
			{
				OrgSelectedPerson proInfo = selectedRecipientsInfo.get(idx);
				RLine rline = new RLine();
				rline.setReceiveDiv("40");
				if(proInfo.isComInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getCid());
				}
				else if(proInfo.isPartInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getPid());
				}
				else if(proInfo.isEmployeeInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getEid());
				}
				rline.setDocId(detailInfo.getDocId());
				rline.setCoId(proInfo.getCid());
				rline.setDeptId(proInfo.getPid());
				rline.setAppLineDSeq(blankString + idx);
				rlineList.add(rline);
			}
			request.setSignLines(rlineList);
		}
		else if(pendingEditId == R.id.sign_rcv_edit_20)
		{
			request = new ReceiveLineRequest(nextSContext, "20");
			request.setDocId(detailInfo.getDocId());

			ArrayList<RLine> rlineList = new ArrayList<RLine>();
			for(int idx = 0; idx < selectedRecipientsInfo.size(); idx++)
			{
				OrgSelectedPerson proInfo = selectedRecipientsInfo.get(idx);
				RLine rline = new RLine();
				rline.setReceiveDiv("20");
				if(proInfo.isComInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getCid());
				}
				else if(proInfo.isPartInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getPid());
				}
				else if(proInfo.isEmployeeInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getEid());
				}
				rline.setDocId(detailInfo.getDocId());
				rline.setCoId(proInfo.getCid());
				rline.setDeptId(proInfo.getPid());
				rline.setAppLineDSeq(blankString + idx);
				rlineList.add(rline);
			}
			request.setSignLines(rlineList);
		}
		else if(pendingEditId == R.id.sign_rcv_edit_30)
		{
			request = new ReceiveLineRequest(nextSContext, "30");
			request.setDocId(detailInfo.getDocId());

			ArrayList<RLine> rlineList = new ArrayList<RLine>();
			for(int idx = 0; idx < selectedRecipientsInfo.size(); idx++)
			{
				OrgSelectedPerson proInfo = selectedRecipientsInfo.get(idx);
				RLine rline = new RLine();
				rline.setReceiveDiv("30");
				if(proInfo.isComInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getCid());
				}
				else if(proInfo.isPartInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getPid());
				}
				else if(proInfo.isEmployeeInfo())
				{
					rline.setOrgDiv(blankString);
					rline.setOrgId(proInfo.getEid());
				}
				rline.setDocId(detailInfo.getDocId());
				rline.setCoId(proInfo.getCid());
				rline.setDeptId(proInfo.getPid());
				rline.setAppLineDSeq(blankString + idx);
				rlineList.add(rline);
			}
			request.setSignLines(rlineList);
		}

		if(request == null)
		{
			return;
		}

		requestWithProgress(request);
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response)
	{
		// For the detail request pids, the screen falls back to the empty state and blanks the
		// WebView, so no stale document stays visible.
		super.handleResponseWithFragment(request, response, this);
		if("P050".equals(request.getPid()) || "P390".equals(request.getPid()))
		{
			findView(R.id.ll_empty_sign).setVisibility(View.VISIBLE);
			if(contentWebView != null)
			{
				contentWebView.loadUrl("about:blank");
			}
		}
	}

	@Override
	public void onRequestStarted(BaseRequest request)
	{
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response)
	{
		// P050 and P390 carry the detail response, and the cast below depends on that.
		if("P050".equals(request.getPid()) || "P390".equals(request.getPid()))
		{
			ApprovalDetailResponse detailResponse = (ApprovalDetailResponse) response;
			try
			{
				detailInfo = detailResponse.getApprovalDetail();
				refreshDetailViews();
				// Comments open only once the real detail is in place, because openComments
				// serializes detailInfo.
				if(forwardCommentPending)
				{
					openComments();
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}

			// 현재 리스트 화면에서 새로고침.
			SignListFragment signListFragment = (SignListFragment) getFragmentManager().findFragmentByTag(IntentActions.SIGN_LIST_FRAGMENT);
			// The list reloads only when the summary says the document was unread.
			if(signListFragment != null && docInfo.getReadYN() == DefaultData.BOOLEAN.N)
			{
				signListFragment.requestBoxList(false, false, true);
			}
		}
		else if("P051".equals(request.getPid()))
		{
			// After the success dialog closes, the detail is requested again.
			DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_success), new DismissCallback()
			{
				@Override
				public void onDismiss()
				{
					requestProtocolCheck();
				}
			});
		}
		else if("P391".equals(request.getPid()))
		{
			DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_success), new DismissCallback()
			{
				@Override
				public void onDismiss()
				{
					// In full mode the list is refreshed with force; in view-only mode the screen
					// closes instead.
					changed = true;
					if(!viewOnly)
					{
						refreshListDetail(true);
					}
					else
					{
						finishFragment();
					}
				}
			});
		}
		else if("P225".equals(request.getPid()))
		{
			DialogHelper.showDialog(getActivity(), null, getString(R.string.sign_msg_success_operation), new DismissCallback()
			{
				@Override
				public void onDismiss()
				{
					// A successful operation-date change reloads both the detail and the list,
					// without forcing the list.
					requestProtocolCheck();
					refreshListDetail(false);
				}
			});
		}
		else if("P233".equals(request.getPid()))
		{
			// This pid only triggers a silent reload.
			requestProtocolCheck();
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult2(requestCode, resultCode, data);
		switch(requestCode)
		{
			case REQUEST_COMMENT:
				if(resultCode == Activity.RESULT_OK)
				{
					// Falls back to the current count when the comment screen returns none.
					int newCommentCount = data.getIntExtra("comment_count", detailInfo.getCommentCnt());
					// In the isProtocolUrl("") flow, the new count is written to both models and
					// pushed to the list and search fragments without a reload. docInfo must be
					// non-null here for notifyListCommentCount.
					if(nextSContext.isProtocolUrl(""))
					{
						if(docInfo != null)
						{
							docInfo.setCommentCnt(newCommentCount);
						}
						detailInfo.setCommentCnt(newCommentCount);
						updateCommentNotice(newCommentCount);
						notifyListCommentCount(docInfo.getDocId(), newCommentCount);
					}
					else
					{
						// Otherwise a reload happens only when the count differs. Going from 3 to
						// 4 sets changed, requests the detail again and refreshes the list;
						// getting 3 back again only redraws the notice.
						if(newCommentCount >= 0)
						{
							updateCommentNotice(newCommentCount);
							if(detailInfo.getCommentCnt() != newCommentCount)
							{
								detailInfo.setCommentCnt(newCommentCount);
								changed = true;
								requestProtocolCheck();
								refreshListDetail(false);
							}
						}
					}
				}
				break;
			case REQUEST_RECIPIENT:
				if(resultCode == Activity.RESULT_OK)
				{
					ArrayList<OrgSelectedPerson> list = data.getParcelableArrayListExtra("select_recipient_info");
					// An empty or missing selection sends nothing, so recipients cannot be cleared
					// from here.
					if(list != null && !list.isEmpty())
					{
						sendRecipientLines(list);
					}
				}
				break;
			case REQUEST_LINE_STATUS:
				if(resultCode == Activity.RESULT_OK)
				{
					// A completed line action marks the document changed. Full mode then refreshes
					// the list with force, and view-only mode reloads this detail.
					changed = true;
					if(!viewOnly)
					{
						refreshListDetail(true);
					}
					else
					{
						requestProtocolCheck();
					}
				}
				break;
			case REQUEST_EDIT:
				if(resultCode == Activity.RESULT_OK)
				{
					requestProtocolCheck();
					refreshListDetail(false);
				}
				break;
		}
	}

	private void refreshListDetail(boolean forceRefresh)
	{
		// Does nothing when no list fragment is registered under its tag, as when this screen runs
		// on its own.
		SignListFragment listFragment = (SignListFragment) getFragmentManager().findFragmentByTag(IntentActions.SIGN_LIST_FRAGMENT);
		if(listFragment != null)
		{
			Bundle data = new Bundle();
			// list detail 을 refresh 해서 새로고침
			data.putBoolean("extra_is_list_detail_refresh", forceRefresh);
			listFragment.onInitData(data);
		}
	}

	private void notifyListCommentCount(String docId, int commentCount)
	{
		SignListFragment listFragment = (SignListFragment) getFragmentManager().findFragmentByTag(IntentActions.SIGN_LIST_FRAGMENT);
		if(listFragment != null)
		{
			// The search fragment nested in the list gets the same count, so both show it.
			listFragment.onInitData(buildCommentBundle(docId, commentCount));
			// 현재 검색 프래그먼트의 상태도 변경해준다.
			SignSearchFragment searchFragment = (SignSearchFragment) listFragment.getChildFragmentManager().findFragmentByTag(IntentActions.SIGN_SEARCH_FRAGMENT);
			if(searchFragment != null)
			{
				searchFragment.onInitData(buildCommentBundle(docId, commentCount));
			}
		}
	}

	private Bundle buildCommentBundle(String docId, int commentCount)
	{
		// A new bundle is built for each call, so the list and search fragments each receive their
		// own.
		Bundle data = new Bundle();
		data.putString("extra_get_list_doc_id", docId);
		data.putInt("extra_get_list_doc_comment_count", commentCount);
		return data;
	}

	private void downloadAndShowPdf(final String bindUrl)
	{
		// The file name comes from Universal Image Loader's MD5 generator applied to the bind URL,
		// so the same URL always gets the same file name.
		cacheDir = BizboxNextApplication.getExternalCachePath(getActivity(), 14);
		fileName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(bindUrl);
		pdfDownloader = new FileRequestTask();
		// The session key is sent as a cookie, so the download uses the logged-in session.
		pdfDownloader.setCookie(LoginConstants.getSessionKey());
		pdfDownloader.setListener(new ConnectionListener()
		{
			@Override
			public void onStarted(Object tag)
			{
			}

			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onComplete(Object tag, long totalSize, File file)
			{
				hideProgress(true);
				// 다운로드 완료 후 pdf viewer 실행
				pdfRenderer = openPdfRenderer(new File(cacheDir.getAbsolutePath(), fileName));

				// The renderer opens the file by cacheDir and fileName rather than the file passed
				// to this callback. If it cannot be opened, the pager is hidden and a toast is
				// shown.
				if(pdfRenderer != null)
				{
					setupPdfPager(pdfRenderer);
				}
				else
				{
					findView(R.id.view_pager).setVisibility(View.GONE);
					Toast.makeText(getActivity(), R.string.sign_detail_pdf_failed, Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onSizeKnown(Object tag, long size)
			{
			}

			@Override
			public void onProgress(Object tag, long bytesRead, long totalSize, int progress)
			{
			}

			@Override
			public void onError(Object tag, Exception e)
			{
				e.printStackTrace();
				hideProgress(false);
				getActivity().runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(getActivity(), R.string.sign_detail_pdf_failed, Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void onCancelled(Object tag)
			{
			}
		});
		// Progress shows before the task starts and is hidden in onComplete or onError.
		showProgress();
		getActivity().runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				pdfDownloader.executeTask(bindUrl, cacheDir.getAbsolutePath(), fileName);
			}
		});
	}

	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private PdfRenderer openPdfRenderer(File f)
	{
		try
		{
			// Opened read-only and kept in a field, because the renderer needs the descriptor to
			// stay open. Any failure returns null.
			pdfFileDescriptor = ParcelFileDescriptor.open(f, ParcelFileDescriptor.MODE_READ_ONLY);
			return new PdfRenderer(pdfFileDescriptor);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void setupPdfPager(final PdfRenderer r)
	{
		pdfPager = (VerticalViewPager) findView(R.id.view_pager);
		pdfAdapter = new PdfPageAdapter(r);
		pdfPager.setAdapter(pdfAdapter);
		pdfPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
		{
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{
			}

			@Override
			public void onPageSelected(int arg0)
			{
				// Shows a 1-based page indicator; selecting index 2 of a 10-page document shows
				// 3/10.
				Toast.makeText(getActivity(), arg0 + 1 + "/" + r.getPageCount(), Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{
			}

		});
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	class PdfPageAdapter extends PagerAdapter
	{
		private View currentView;
		private PdfRenderer renderer;

		PdfPageAdapter(PdfRenderer renderer)
		{
			this.renderer = renderer;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public int getCount()
		{
			// The page count comes straight from the renderer, so there is one pager item per PDF
			// page.
			return renderer.getPageCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// Closes the page opened for the previous item, because PdfRenderer rejects opening a
			// second page while one is open.
			if(currentPage != null)
			{
				currentPage.close();
			}
			currentPage = renderer.openPage(position);

			Point viewSize = new Point(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);

			int origWidth = currentPage.getWidth();
			int origHeight = currentPage.getHeight();

			// page bitmap 생성
			Bitmap bitmap;
			float ratio = 1.0f;
			// Pages are only ever scaled up. A landscape page narrower than the screen is scaled
			// to the screen width; a portrait or square page shorter than the screen is scaled to
			// the screen height. A 600x800 page on a 1080x1600 screen gets ratio 2.0 and a
			// 1200x1600 bitmap, while a larger page keeps ratio 1.
			if(origWidth > origHeight)
			{
				if(currentPage.getWidth() < viewSize.x)
				{
					ratio = (float) viewSize.x / currentPage.getWidth();
				}
			}
			else
			{
				if(currentPage.getHeight() < viewSize.y)
				{
					ratio = (float) viewSize.y / currentPage.getHeight();
				}
			}
			bitmap = Bitmap.createBitmap((int) (currentPage.getWidth() * ratio), (int) (currentPage.getHeight() * ratio), Bitmap.Config.ARGB_8888);

			// Rendering for display with no clip and no transform fills the whole bitmap with the
			// page.
			currentPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

			// PdfRenderer.Page에서 직접ImageView에 바인딩 할 수 없으며,
			// page.render()를 사용해서PdfRenderer.Page에서 Bitmap을 먼저 붙인다.
			PhotoView imageView = new PhotoView(container.getContext());
			imageView.setImageBitmap(bitmap);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			return imageView;
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object)
		{
			// Tracks the item the pager currently shows, which getCurrentView returns.
			currentView = (View) object;
		}

		public View getCurrentView()
		{
			return currentView;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0.equals(arg1);
		}

		@Override
		public int getItemPosition(Object object)
		{
			// POSITION_NONE makes the pager rebuild every item whenever notifyDataSetChanged is
			// called.
			return POSITION_NONE;
		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved or restored.
			return null;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

	}

	public void changeRightSecondButtonImage(int type)
	{
		getTitleView().setRightSecondButtonImageChange(type);
	}

	class AlertChromeClient extends WebChromeClient
	{

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// JavaScript alerts become a non-cancelable native dialog. JsResult.confirm is called
			// when the button is pressed, and returning true tells the WebView the alert is
			// handled.
			new AlertDialog.Builder(getContext()).setMessage(message).setPositiveButton("", new DialogInterface.OnClickListener()
			{

				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					result.confirm();
				}
			}).setCancelable(false).create().show();
			return true;
		}

	}

	class DetailWebViewClient extends WebViewClient
	{
		/**
		 * loading marks a load whose progress indicator this client showed. pageFinished lets
		 * onPageCommitVisible skip hiding the progress once the page has finished.
		 */
		private boolean loading = false;
		private boolean pageFinished = false;
		private float zoomScale = -1;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// For PDF documents, the WebView handles every navigation itself.
			if("PDF".equals(detailInfo.getBindType()))
			{
				return false;
			}
			if(url.startsWith("app://orgaprofile/"))
			{
				// The prefix is 18 characters, so the rest is the path. For example, "g/o/e/n"
				// splits into gbnOrg, orgSeq, empSeq and empName. Any other number of parts is
				// consumed with no action.
				String params = url.substring(18, url.length());

				String[] decodedList = null;
				if(params != null && params.length() != 0)
				{
					decodedList = params.split("/");
				}

				if(decodedList != null && decodedList.length == 4)
				{
					String gbnOrg = decodedList[0];
					String orgSeq = decodedList[1];

					String empSeq = decodedList[2];
					String empName = decodedList[3];
					// An empty employee seq shows a dialog naming the person instead of opening a
					// profile.
					if(empSeq == null || empSeq.length() == 0)
					{
						if(empName != null && empName.length() > 0)
						{
							try
							{
								empName = "" + URLDecoder.decode(empName, "UTF-8") + ")";
							}
							catch(UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
						}
						else
						{
							empName = blankString;
						}
						DialogHelper.showDialog((Activity) getActivity(), getString(R.string.noti), getString(R.string.sign_retired_employees, empName), (DismissCallback) null);
					}
					else
					{
						ApprovalButtonInfo buttonInfo = detailInfo.getBtnList();
						String myEmpSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
						// Tapping your own entry while an approval button is available starts the
						// approval line action instead of opening a profile.
						if(myEmpSeq != null && myEmpSeq.equals(empSeq) && hasApprovalButton(buttonInfo))
						{
							sendLineStatus(DOC_LINE_STS.AP);
						}
						else
						{
							OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext());
							// Looks the employee up first by org kind, org and employee seq, and
							// then by employee seq alone.
							EmployeeInfo employeeInfo = organizeHelper.findEmployee(gbnOrg, orgSeq, empSeq);
							if(employeeInfo == null)
							{
								employeeInfo = organizeHelper.findEmployeeBySeq(empSeq);
							}
							if(employeeInfo == null)
							{
								Toast.makeText(getContext(), "EmployeeInfo is Null~!!", Toast.LENGTH_LONG).show();
							}
							else
							{
								Intent intent = new Intent(IntentActions.EMPLOYEE_PROFILE);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
								intent.putExtra("data", employeeInfo);
								// 결재공유링크에서 넘어왔다면 공유링크를 꼬리표로 붙여줌
								if(detailInfo != null && StringUtils.isNotEmpty(detailInfo.getShareLink()))
								{
									intent.putExtra("data_input_text", detailInfo.getShareLink());
								}
								startActivity(intent);
							}
						}
					}
					return true;
				}
				return true;
			}
			else if(url.indexOf("/exp/ApprovalListPop.do?") > 0 || url.indexOf("/exp/ApprovalSlipPop.do?") > 0)
			{
				// These two popup pages show a not-supported notice. indexOf > 0 requires the path
				// to appear after the start of the URL.
				DialogHelper.showDialog((Activity) getActivity(), getString(R.string.noti), getString(R.string.error_web_possible_contents), (DismissCallback)null);
				return true;
			}
			else
			{
				// Every other link opens outside the WebView through LinkUtils; returning true
				// stops the WebView from loading it.
				LinkUtils.openLink(getActivity(), url);
				return true;
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			loading = true;
			pageFinished = false;
			// Progress is shown only if none is already showing, so it does not stack on the
			// detail request's progress.
			if(!isLoading())
			{
				showProgress();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);

			view.invalidate();
			pageFinished = true;

			// Hides the progress only when this client started it and a load is still marked as
			// running.
			if(loading && isLoading())
			{
				hideProgress(true);
				loading = false;
			}
		}

		@Override
		public void onPageCommitVisible(WebView view, String url)
		{
			super.onPageCommitVisible(view, url);

			// When content becomes visible before the finish callback, the progress is hidden
			// early.
			if(!pageFinished && isLoading())
			{
				hideProgress(true);
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);
			if(isLoading())
			{
				hideProgress(true);
			}
			// Any load error shows the description and the failing URL, and closes the screen when
			// the dialog is dismissed.
			DialogHelper.showDialog(getActivity(), getString(R.string.noti), description + blankString + failingUrl, new DismissCallback()
			{
				@Override
				public void onDismiss()
				{
					finishFragment();
				}
			});
		}

		@Override
		public void onScaleChanged(WebView view, float oldScale, float newScale)
		{
			super.onScaleChanged(view, oldScale, newScale);
		}
	}
}
