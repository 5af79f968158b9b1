/*
 * Makes links in a TextView tappable and decides what each tap opens. linkifyView swaps the text
 * for LinkableTextHelper's spanned text and installs a LinkMovementHandler, whose GestureDetector
 * drives a LinkGestureListener. A confirmed tap finds the touched span with getClickedText and
 * hands its text to handleLinkClick, while a long press hands over the whole text. handleLinkClick
 * classifies the text, lets the LinkListener handle it first, then falls back to openUrl,
 * dialPhone, openEmployeeProfile or openWebBrowser. openUrl sends approval, store and attachment
 * links to app screens, and adds the session token to same-domain web links before probing them to
 * choose between push-data navigation and the in-app browser.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Browser;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.PushMoveReceiver;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper.ParsedLink;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.ClickableParsingSpan;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.jsoup.Connection;
import org.jsoup.Jsoup;

public final class LinkUtils {
	private static String lastText;

	/**
	 * Hit-tests a touch against the clickable spans and returns the text standing for the touched
	 * link, or an empty string when no span covers the point. Event coordinates are view-relative,
	 * so padding is subtracted and scroll added to reach layout coordinates: a tap at x=130 with
	 * 30 px left padding and scrollX 200 lands at layout x=300. It shares the LinkUtils class lock
	 * with handleLinkClick.
	 */
	public static synchronized String getClickedText(TextView widget, Spannable spannableString, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		x -= widget.getTotalPaddingLeft();
		y -= widget.getTotalPaddingTop();
		x += widget.getScrollX();
		y += widget.getScrollY();

		Layout layout = widget.getLayout();
		int line = layout.getLineForVertical(y);
		int off = layout.getOffsetForHorizontal(line, x);

		// An empty range returns every ClickableSpan touching the offset; when spans overlap only
		// the first one returned is used.
		ClickableSpan[] link = spannableString.getSpans(off, off, ClickableSpan.class);

		if (link.length != 0) {
			// A ClickableParsingSpan supplies its own parsing text, which can differ from what is
			// shown; any other span yields exactly the characters it covers.
			if (link[0] instanceof ClickableParsingSpan) {
				String url = ((ClickableParsingSpan) link[0]).getParsingText();
				return url;
			} else {
				String url = spannableString
						.subSequence(spannableString.getSpanStart(link[0]), spannableString.getSpanEnd(link[0]))
						.toString();
				return url;
			}
		}
		// A tap outside every link still reaches handleLinkClick as an empty string classed as
		// NONE; the listener sees it, and openWebBrowser returns at once on empty text.
		return "";
	}

	public static synchronized void handleLinkClick(Context context, TextView mainText, String linkText,
			LinkListener listener) {
		if (context == null) {
			AppLog.d("LinkUtils", "MoveLink can not it~! (Context : " + context + ")");
			return;
		}

		// The checks run in this order and the first match wins, so text matching both the phone
		// and web patterns becomes PHONE.
		LinkType linkType = LinkType.NONE;
		if (Patterns.PHONE.matcher(linkText).matches()) {
			linkType = LinkType.PHONE;
		} else if (Patterns.WEB_URL.matcher(linkText).matches()) {
			linkType = LinkType.WEB_URL;
		} else if (Patterns.EMAIL_ADDRESS.matcher(linkText).matches()) {
			linkType = LinkType.EMAIL_ADDRESS;
		} else {
			// A mention must be the whole text, in the form |>@empseq="123",name="A"@<|; either
			// quoted value may be empty because both groups are optional.
			String atMark = "\\|>@empseq=\"([^\"]+)?\",name=\"([^\"]+)?\"@<\\|";
			Pattern pattern = Pattern.compile(atMark);
			Matcher matcher = pattern.matcher(linkText);
			if (matcher.matches()) {
				linkType = LinkType.AT_MARK;
			}
		}
		// The built-in action runs only when there is no listener or onLinkClick returns false.
		boolean resultOnLinkClick = false;

		if (listener != null) {
			AppLog.info("SimpleOnGestureListener", "----> Tap Occurs on TextView with ID: "
					+ (mainText == null ? "View is null~!" : String.valueOf(mainText.getId())) + "\nLink Text: "
					+ linkText + "\nLink Type: " + linkType + "\n<----");
			resultOnLinkClick = listener.onLinkClick(linkText, linkType);
		}

		if (!resultOnLinkClick) {
			switch (linkType) {
				case WEB_URL:
					// 웹주소
					openLink(context, linkText);
					break;
				case EMAIL_ADDRESS:
					// 메일 주소
					break;
				case PHONE:
					// 전화번호
					dialPhone(context, linkText);
					break;
				case AT_MARK:
					openEmployeeProfile(context, linkText);
					break;
				case NONE:
				default:
					openWebBrowser(context, linkText);
					break;
			}
		}
	}

	/**
	 * Passes every touch to a GestureDetector instead of LinkMovementMethod's own click handling,
	 * and always returns true, so the TextView consumes all touches on its text, including those
	 * outside links.
	 */
	static class LinkMovementHandler extends LinkMovementMethod {
		private final String className = LinkMovementHandler.class.getSimpleName();
		private final LinkListener listener;
		private final GestureDetector gestureDetector;
		private LinkGestureListener touchListener;

		public LinkMovementHandler(Context context, LinkListener listener) {
			super();
			this.listener = listener;

			touchListener = new LinkGestureListener(context);
			touchListener.setListener(listener);

			gestureDetector = new GestureDetector(context, touchListener);
		}

		@Override
		public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
			int action = event.getAction();

			// The gesture callbacks read the widget and buffer from fields, so these are refreshed
			// on every event before the detector can fire for it.
			touchListener.setTextView(widget);
			touchListener.setSpannable(buffer);
			gestureDetector.onTouchEvent(event);

			if (action == MotionEvent.ACTION_DOWN) {
				super.initialize(widget, buffer);
			}

			return true;
		}
	}

	/**
	 * Turns gestures into link actions; textView and spannable must be set before each event
	 * because both callbacks dereference them.
	 */
	static class LinkGestureListener extends GestureDetector.SimpleOnGestureListener {
		private Context context;
		private TextView textView;
		private LinkListener listener;
		private Spannable spannable;

		LinkGestureListener(Context context) {
			super();
			this.context = context;
		}

		public void setTextView(TextView textView) {
			this.textView = textView;
		}

		public void setSpannable(Spannable spannable) {
			this.spannable = spannable;
		}

		public void setListener(LinkListener linkListener) {
			listener = linkListener;
		}

		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

		/**
		 * Reports the entire text of the view, not only the touched link; with no listener nothing
		 * happens.
		 */
		@Override
		public void onLongPress(MotionEvent e) {
			String text = spannable.toString();
			if (listener != null) {
				AppLog.info("SimpleOnGestureListener", "----> Long Click Occurs on TextView with ID: "
						+ textView.getId() + "\nText: " + text + "\n<----");
				listener.onLinkLongPress(text);
			}
		}

		/**
		 * GestureDetector confirms a single tap only after the double-tap timeout passes without a
		 * second tap, so a double tap never opens a link.
		 */
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			String url = getClickedText(textView, spannable, e);
			handleLinkClick(context, textView, url, listener);
			return true;
		}

		/**
		 * Alternative hit test that calls the touched span's own onClick instead of classifying
		 * its text, and clears the selection when the touch misses every span.
		 */
		private void dispatchClick(TextView widget, Spannable buffer, MotionEvent event) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			x -= widget.getTotalPaddingLeft();
			y -= widget.getTotalPaddingTop();
			x += widget.getScrollX();
			y += widget.getScrollY();
			Layout layout = widget.getLayout();
			int line = layout.getLineForVertical(y);
			int off = layout.getOffsetForHorizontal(line, x);
			ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);
			if (link.length != 0) {
				link[0].onClick(widget);
			} else {
				Selection.removeSelection(buffer);
			}
		}
	}

	public enum LinkType {
		PHONE, WEB_URL, EMAIL_ADDRESS, AT_MARK, NONE
	}

	/**
	 * onLinkClick returns true to suppress the built-in action for that tap.
	 */
	public interface LinkListener {
		public boolean onLinkClick(String link, LinkType linkType);

		public void onLinkLongPress(String clipBoardText);
	}

	public static void linkifyView(NextSContext nextSContext, TextView textView, LinkListener linkListener) {
		linkifyView(nextSContext, textView, linkListener, null);
	}

	public static void linkifyView(NextSContext nextSContext, TextView textView, LinkListener linkListener,
			String authKey) {
		if (textView == null) {
			return;
		}
		// TextView applies the auto-link mask during setText, so the setText below runs Linkify
		// over the helper's output as well.
		textView.setAutoLinkMask(Linkify.ALL);

		String textViewText = textView.getText().toString();

		if (TextUtils.isEmpty(textViewText)) {
			return;
		}

		textView.setText(LinkableTextHelper.getInstance().getLinkableText(nextSContext, textViewText));

		textView.setMovementMethod(new LinkMovementHandler(textView.getContext(), linkListener));
	}

	public static void openLink(Context context, String linkText) {
		LinkUtils.openUrl(context, linkText, null, true);
	}

	/**
	 * Special app links are checked first inside their own try, so a failure there falls through
	 * to the generic web and URI handling. Every exception is printed and swallowed, so the caller
	 * gets no signal when nothing opens.
	 */
	public static void openUrl(Context context, String linkText, Bundle extras, boolean inView) {

		if (context == null) {
			return;
		}

		if (linkText == null || linkText.length() == 0) {
			return;
		}

		AppLog.d("LinkUtils", "autoLinkUrlMoveToInnerBrowser() linkText:" + linkText);

		// When this is null every http(s) link counts as another domain.
		NextSContext nextSContext = ((BizboxNextApplication) (context.getApplicationContext())).getNextSContext();

		try {
			// 전자결재 결재 처리 팝업
			if (linkText.contains("/approvalMail/readMailPop.do?approvalType=confirm")) {
				Uri testUri = Uri.parse(linkText);
				String mailSeq = testUri.getQueryParameter("mailSeq");
				Intent intent = new Intent(IntentActions.APPROVAL_MAIL_CONFIRM);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("data3", mailSeq);
				context.startActivity(intent);
				return;
			}
			if (linkText.toLowerCase().startsWith("https://play.google.com")) {
				Uri mUri = Uri.parse(linkText);
				Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				context.startActivity(intent);
				return;
			}

			if (linkText.toLowerCase().startsWith("app://") && linkText.contains("bizboxa/exp/ex/attachDetail?")
					&& ((BizboxNextApplication) (context.getApplicationContext())).getNextSContext()
							.isSetUpVersionCheck(428)) {
				Uri testUri = Uri.parse(linkText);
				String fileData = testUri.getQueryParameter("fileData");
				String filePathSeq = FilePathSeq.SIGN_PROFIT.value();
				String eaType = testUri.getQueryParameter("eaType");
				if (StringUtils.isNotEmpty(eaType) && eaType.equals("ea")) {
					filePathSeq = FilePathSeq.SIGN_NONEPROFIT.value();
				}
				// A failure to start the viewer is swallowed, but the method still returns without
				// trying the generic path.
				if (StringUtils.isNotEmpty(fileData)) {
					try {
						Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_VIEWER);
						intent.putExtra("exrta_file_list", fileData);
						intent.putExtra("extra_is_Editable", false);
						intent.putExtra("extra_is_auto_view", true);
						intent.putExtra("data", filePathSeq);
						context.startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (linkText.toLowerCase().startsWith("http://") || linkText.toLowerCase().startsWith("https://")) {

				// Same-domain links get the company domain under "Domain" in extras, which
				// openInnerBrowser forwards as header data; a caller-supplied Bundle is modified
				// in place.
				boolean sameDomain = nextSContext != null && isSameDomain(nextSContext, linkText);
				if (sameDomain) {
					// 같은 도메인
					if (extras == null) {
						extras = new Bundle();
					}
					String maKey = nextSContext.getCompDomain();
					extras.putString("Domain", maKey);
				}
				// Links already carrying token= and moblieid= open unchanged and other-domain
				// links open without credentials; only same-domain links without them get the
				// token appended.
				if (linkText.toLowerCase().contains("token=")
						&& linkText.toLowerCase().contains("moblieid=")) {
					openInnerBrowser(context, linkText, extras, inView);
				} else if (!sameDomain) {
					// 다른 도메인은 token 없이 innerBrowser로 처리.
					openInnerBrowser(context, linkText, extras, inView);
				} else {
					String urlWithTocken = linkText;
					if (linkText.contains("?")) {
						urlWithTocken += "&token=" + nextSContext.getToken() + "&mobileId="
								+ nextSContext.getMobileId();
					} else {
						urlWithTocken += "?&token=" + nextSContext.getToken() + "&mobileId="
								+ nextSContext.getMobileId();
					}

					Connection.Response res = null;
					try {
						// 푸시 메세지 처리를 위해 먼저 요청하여 확인, url 전체를 읽지 않도록 HEAD 로 요청
						String decodeUrl = URLDecoder.decode(urlWithTocken, "UTF-8");
						res = Jsoup.connect(decodeUrl).method(Connection.Method.HEAD).timeout(1 * 1000).execute();
					} catch (Exception e) {
						// 실패한 url은 innerBrowser로 처리.
						openInnerBrowser(context, linkText, extras, inView);
						e.printStackTrace();
						return;
					}

					// A 200 response with the bizboxalpha-data header holds JSON whose result
					// string is a PushMessageData. A missing result key throws into the outer
					// catch and nothing opens; an unparsable result shows a toast.
					if (res.statusCode() == 200) {
						if (res.hasHeader("bizboxalpha-data")) {
							String resultHeader = res.header("bizboxalpha-data");
							JSONObject jObject = new JSONObject(resultHeader);
							String resultListStr = jObject.getString("result");
							PushMessageData pushData = null;
							try {
								pushData = JsonUtils.fromJson(resultListStr, PushMessageData.class);

							} catch (Exception e) {
								e.printStackTrace();
							}
							if (pushData == null) {
								Toast.makeText(context, "Page not found...", Toast.LENGTH_SHORT).show();
							} else {
								PushMoveReceiver.setPushMoveDataProcess(context, pushData);
							}
						} else {
							openInnerBrowser(context, linkText, extras, inView);
						}
					} else {
						// 200이 아닌 모든 경우 Innerbrowser 처리.
						openInnerBrowser(context, linkText, extras, inView);
					}
				}

			} else {
				// Other schemes go to whichever app handles the URI; if none does, the exception
				// is swallowed by the catch below.
				Uri mUri = Uri.parse(linkText);
				Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
				intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * extras are attached only when they hold at least one entry; inView sets the bottom-menu
	 * flag.
	 */
	private static void openInnerBrowser(Context context, String linkText, Bundle extras, boolean inView) {
		Intent intent = new Intent(IntentActions.INNER_BROWSER);
		intent.putExtra("extra_url_link", linkText);
		if (extras != null && !extras.isEmpty()) {
			intent.putExtra("extra_http_header", extras);
		}

		intent.putExtra("extra_view_bottom_menu", inView);
		context.startActivity(intent);
	}

	/**
	 * Opens the dialer prefilled, e.g. 02-123-4567 becomes tel:02-123-4567; ACTION_DIAL does not
	 * place the call itself.
	 */
	public static void dialPhone(Context context, String linkText) {
		if (linkText == null || linkText.length() == 0) {
			return;
		}
		try {
			Uri mUri = Uri.parse("tel:" + linkText);
			Intent intent = new Intent(Intent.ACTION_DIAL, mUri);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendMail(Context context, String linkText) {
		if (linkText == null || linkText.length() == 0) {
			return;
		}
		try {
			Uri mUri = Uri.parse("mailto:" + linkText);
			Intent intent = new Intent(Intent.ACTION_SENDTO, mUri);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses the mention into an employee sequence, looks the employee up in the local
	 * organization data and opens the profile. When nobody is found an error dialog is shown,
	 * which needs context to be an Activity because of the cast.
	 */
	public static void openEmployeeProfile(Context context, String linkText) {
		if (linkText == null) {
			return;
		}

		ParsedLink parsedLink = LinkableTextHelper.getInstance().parseAtMark(linkText);
		String empSeq = parsedLink.getEmpSeq();

		EmployeeInfo employeeInfo = OrganizeHelper.getInstance(context, OrganizeHelper.getMode())
				.getEmployee(empSeq, true);

		if (employeeInfo == null) {
			DialogHelper.showDialog((Activity) context, null, context.getString(R.string.msg_empty_user));
		} else {

			// Profile details are loaded before the object goes into the intent, so the profile
			// screen receives them already filled.
			if (!employeeInfo.isLoadProfileInfo()) {
				employeeInfo.loadProfileInfo(context);
			}

			Intent intent = new Intent(IntentActions.EMPLOYEE_PROFILE);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);

			intent.putExtra("data", employeeInfo);
			context.startActivity(intent);

		}
	}

	public static void openWebBrowser(Context context, String linkText) {
		if (linkText == null || linkText.length() == 0) {
			return;
		}
		try {
			Uri mUri = Uri.parse(linkText);
			Intent intent = new Intent(Intent.ACTION_VIEW, mUri);
			context.startActivity(intent);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean hasManualUrl(NextSContext nextSContext) {

		String manualUrl = (nextSContext == null ? null : nextSContext.getManualUrl());

		return StringUtils.isNotEmpty(manualUrl);
	}

	public static boolean isSameDomain(NextSContext nextSContext, String linkText) {

		if (linkText == null || linkText.length() == 0) {
			return false;
		}

		String manualUrl = (nextSContext == null ? null : nextSContext.getManualUrl());

		if (!StringUtils.isNotEmpty(manualUrl)) {
			return false;
		}

		String domain = null;

		try {

			URL mURL = new URL(manualUrl);
			String path = mURL.getPath();

			if (path == null || path.length() == 0) {
				domain = manualUrl;

			} else {

				int start = manualUrl.indexOf(path);

				if (start >= 0) {
					domain = manualUrl.substring(0, start);
				}
			}
			AppLog.info("LinkUtils", "find domain : " + domain);

		} catch (MalformedURLException e) {
			// If the manual URL cannot be parsed, everything before its last slash is the domain;
			// with no slash the domain stays null and the check fails.
			e.printStackTrace();

			int start = manualUrl.lastIndexOf("/");
			if (start >= 0) {
				domain = manualUrl.substring(0, start);
			}
			AppLog.d("LinkUtils", "exception find domain : " + domain);

		}

		if (domain == null || domain.length() == 0) {
			return false;
		}

		if (!linkText.startsWith(domain)) {
			return false;
		}
		if (linkText.length() == domain.length()) {
			return true;
		}
		char next = linkText.charAt(domain.length());
		return next == '/' || next == '?' || next == '#';
	}

}
