/*
 * Binds the rows of a home-screen alert list. Each row can show a day header, an icon, a title, a
 * send time and a linkified message, styled for the current main display mode and dimmed once the
 * alert is read. getView picks or inflates a row view for each event sub type and passes it to
 * bindView. bindView compares each item's day with the previous item to decide the header, then
 * fills the content by event type: talk, approval or other. The three apply*Style helpers run
 * after the enabled state is set, because they read isEnabled to choose colors. setDisplayMode
 * must be called before rows are bound, and openAlert marks an item read and refreshes the list so
 * its row re-binds in the read style.
 */
package com.ixriren.bizbox.next.tab.home.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.setting.data.MAIN_DISPLAY;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AlertListAdapter2 extends BaseListAdapter<AlertListNewData> {

	/**
	 * 날짜 표시를 위한 핸들러
	 */
	SimpleDateFormat monthDayFormat = new SimpleDateFormat(getContext().getString(R.string.main_alarm_format_month_day), Locale.KOREA);
	/**
	 * Both formats take their patterns from string resources. Weekday names come out in English,
	 * because this format uses Locale.ENGLISH, and bindView upper-cases them; the month/day format
	 * above uses Locale.KOREA. Both are built in field initializers, which run after the super
	 * constructor, so getContext() must already return the adapter's context at that point.
	 */
	SimpleDateFormat weekFormat = new SimpleDateFormat(getContext().getString(R.string.main_alarm_format_week), Locale.ENGLISH);

	private final String placeholder = "";

	/**
	 * Looks up talk senders by seq in MESSENGER list mode; findEmployee gets a separate
	 * OrganizeHelper instance without a list mode.
	 */
	private final OrganizeHelper employeeManager;
	/**
	 * Loads profile pictures into the round icon, with img_profile as the fallback image.
	 */
	private final ProfileImageLoader profileImageLoader;
	/**
	 * Cache for findEmployee, keyed as companySeq_employeeSeq; only employees that were found are
	 * stored.
	 */
	private Hashtable<String, EmployeeInfo> employeeCache = new Hashtable<String, EmployeeInfo>();

	/**
	 * Loaders that clear() asks to cancel before emptying this list.
	 */
	private Vector<ChatIconLoader> pendingTasks = new Vector<ChatIconLoader>();

	private final NextSContext sContext;

	/**
	 * sContext is passed on to every linkify call made through buildMessageText.
	 */
	public AlertListAdapter2(Context context, int layout, List<AlertListNewData> dataList, NextSContext sContext) {
		super(context, layout, dataList);
		this.sContext = sContext;
		this.employeeManager = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
		this.profileImageLoader = new ProfileImageLoader(context, R.drawable.img_profile);
	}

	/**
	 * Positions past getCount() get a hidden view, so no empty row is drawn. A recycled view is
	 * reused only if its tag holds the same event sub type it was inflated for. Otherwise a fresh
	 * view is inflated and tagged, so rows of different sub types never share a view.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// empty item이 표시되지 않도록 함.
		if (position >= getCount()) {
			if (view == null) view = inflater.inflate(layoutResId, parent, false);
			view.setVisibility(View.GONE);
			return view;
		}

		AlertListNewData data = getItem(position);
		if (view == null || data.getEventSubType() != view.getTag()) {
			view = inflater.inflate(layoutResId, parent, false);
			view.setTag(data.getEventSubType());
		}
		bindView(position, getItem(position), view, parent);
		return view;
	}

	/**
	 * Returns without changes when the view or the item is null. Date header example: if the items
	 * at positions 2 and 3 format to the same yyyyMMdd key, row 3 hides its header. If the keys
	 * differ, row 3 shows the month/day and weekday with both timeline lines visible.
	 */
	@Override
	public void bindView(int position, final AlertListNewData data, View view, ViewGroup parent) {
		if (view == null || data == null) return;

		/* Date Row */
		View dateRow = view.findViewById(R.id.ll_date_row);
		// The header starts hidden and non-clickable, so a recycled view never keeps the header of
		// its previous item.
		dateRow.setVisibility(View.GONE);
		dateRow.setClickable(false);

		AlertListNewData prevData = null;
		int prevPosition = position - 1;
		// The previous item is read only for positions after the first and within the current
		// count; the first row falls through to the else branch below.
		if (prevPosition >= 0 && getCount() > position) {
			prevData = getItem(prevPosition);
		}
		// yyyyMMdd keys compare calendar days only, so two alerts at different times on the same
		// day share one header.
		SimpleDateFormat sdf = new SimpleDateFormat();
		sdf.applyPattern("yyyyMMdd");
		String curDate = sdf.format(data.getItemCalendar().getTime());
		String dateMonthDay = monthDayFormat.format(data.getItemCalendar().getTime());
		String dateWeek = weekFormat.format(data.getItemCalendar().getTime());
		TextView dateText = (TextView) view.findViewById(R.id.tv_date);
		TextView weekText = (TextView) view.findViewById(R.id.tv_week);
		View dateLineUp = view.findViewById(R.id.img_line_up);
		View dateLineDown = view.findViewById(R.id.img_line_down);
		View dateLineContent = view.findViewById(R.id.img_line_content);
		if (prevData != null) {
			sdf.applyPattern("yyyyMMdd");
			String prevDate = sdf.format(prevData.getItemCalendar().getTime());
			if (curDate.equals(prevDate)) {
				dateRow.setVisibility(View.GONE);
				dateText.setText("");
				weekText.setText("");

			} else {
				dateLineUp.setVisibility(View.VISIBLE);
				dateLineDown.setVisibility(View.VISIBLE);
				dateRow.setVisibility(View.VISIBLE);
				dateText.setText(dateMonthDay);
				weekText.setText(dateWeek.toUpperCase());

				applyDateStyle(dateRow, dateText, weekText, false);
			}

		} else {
			// On the first row the upper line is INVISIBLE rather than GONE, so it keeps its space
			// while the timeline starts at this header.
			dateLineUp.setVisibility(View.INVISIBLE);
			dateLineDown.setVisibility(View.VISIBLE);
			dateRow.setVisibility(View.VISIBLE);

			boolean isToady = false;
			// sdf still uses yyyyMMdd, so this compares the item's day with the device's current
			// day. On a match the date text shows TODAY, and the month/day and weekday move into
			// the week text.
			if (curDate.equals(sdf.format(Calendar.getInstance().getTime()))) {
				dateText.setText("TODAY");
				weekText.setText(dateMonthDay + " " + dateWeek.toUpperCase());

				isToady = true;
			} else {
				dateText.setText(dateMonthDay);
				weekText.setText(dateWeek.toUpperCase());
			}

			applyDateStyle(dateRow, dateText, weekText, isToady);
		}

		RoundedCornerImageView roundIcon = (RoundedCornerImageView) view.findViewById(R.id.iv_round_icon);
		ImageView icon = (ImageView) view.findViewById(R.id.iv_icon);

		TextView title = (TextView) view.findViewById(R.id.tv_title);
		TextView time = (TextView) view.findViewById(R.id.tv_time);
		TextView content = (TextView) view.findViewById(R.id.tv_content);

		if (data.getEventType() == EventType.TALK) {
			roundIcon.setVisibility(View.VISIBLE);
			// The border width is 0.5dp converted to pixels and truncated to int; for example, 1.5
			// pixels at density 3 becomes 1.
			icon.setVisibility(View.GONE);

			// setup the border and the default profile icon.
			roundIcon.setBorder(getContext().getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
			// The default image is set before any lookup, so a recycled row never shows the
			// previous sender's picture.
			roundIcon.setImageResource(R.drawable.img_profile);

			if (StringUtils.isNotEmpty(data.getSenderSeq()) == true) {
				EmployeeInfo employee = employeeManager.getEmployeeBySeq(data.getSenderSeq());
				if (employee != null) {
					if (employee.isLoadProfileInfo() == false) employee.loadProfileInfo(getContext());
					// Any load still pending for this view is cancelled before a new one starts,
					// so a slower earlier load cannot overwrite this sender's picture. Without a
					// picture file id the default image stays.
					profileImageLoader.cancelDisplay(roundIcon);
					if (employee.getProfileInfo() != null && employee.getProfileInfo().getPicFileId() != null) {
						profileImageLoader.display(roundIcon, employee.getEid(), employee.getProfileInfo().getPicFileId());
					}
				}
			}

			Drawable d = null;
			// Sub types TA101 to TA104 use the project icon and may put the project name before
			// the message; all other talk alerts use the chat icon.
			boolean isProject = (data.getEventSubType() == EventSubType.TA101 || data.getEventSubType() == EventSubType.TA102
					|| data.getEventSubType() == EventSubType.TA103 || data.getEventSubType() == EventSubType.TA104);

			if (data.isRead()) {
				if (isProject) d = getContext().getResources().getDrawable(R.drawable.ico_project_dis);
				else d = getContext().getResources().getDrawable(R.drawable.ico_chat_dis);
			} else {
				if (isProject) d = getContext().getResources().getDrawable(R.drawable.ico_project_none);
				else d = getContext().getResources().getDrawable(R.drawable.ico_chat_none);
			}
			// ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
			// size before it goes into buildMessageText.
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			String s = data.getMessage().getAlertContent();
			// Messages longer than 300 characters are cut to their first 300 and get an ellipsis;
			// for example, a 450-character message becomes 303 characters.
			if (s.length() > 300) {
				s = s.substring(0, 300) + "...";
			}

			if (isProject == true) {
				String projectName = null;
				Spannable spannable = null;

				BasePushData pushData = (data == null) ? null : data.getBasePushData();
				// With no push payload the method returns here, before the title, time and read
				// styling below are applied.
				if (pushData == null) return;

				// Project alerts are expected to carry a PushTalk payload; any other type makes
				// this cast throw ClassCastException.
				PushTalk talk = (PushTalk) pushData;
				projectName = talk.getPrjName();

				// Without a project name only the message is shown; otherwise the name is joined
				// in front of the message text.
				if (StringUtils.isEmpty(projectName) == true) {
					spannable = buildMessageText(sContext, d, s, data.isRead(), displayMode);
				} else {
					projectName = projectName + "" + s;
					spannable = buildMessageText(sContext, d, projectName, data.isRead(), displayMode);
				}
				content.setText(spannable);

			} else {
				content.setText(buildMessageText(sContext, d, s, data.isRead(), displayMode));
			}
		} else if (data.getEventType() == EventType.EAPPROVAL) {
			roundIcon.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);

			// The icon is set only when the item has a positive icon resource. Each Cloud mode
			// picks the same icon as its Bg counterpart, and other modes leave the view's current
			// image in place.
			if (data.getResourceIcon() > 0) {
				switch (displayMode) {
					case BgWhiteTango:
					case CloudWhiteTango:
						icon.setImageResource(data.getResourceWhiteIcon());
						break;
					case BgBlueTango:
					case CloudBlueTango:
						icon.setImageResource(data.getResourceIcon());
						break;
				}
			}

			Drawable d = null;
			if (data.isRead()) {
				d = getContext().getResources().getDrawable(R.drawable.ico_approval_dis);
			} else {
				d = getContext().getResources().getDrawable(R.drawable.ico_approval_none);
			}
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());

			String s = data.getMessage().getAlertContent();
			if (s.length() > 300) {
				s = s.substring(0, 300) + "...";
			}

			content.setText(buildMessageText(sContext, d, s, data.isRead(), displayMode));

		} else {
			roundIcon.setVisibility(View.GONE);
			icon.setVisibility(View.VISIBLE);

			// Only the two Bg modes set an icon here. No left icon is passed, so the message gets
			// no inline ImageSpan.
			if (data.getResourceIcon() > 0) {
				if (displayMode == MAIN_DISPLAY.BgBlueTango) {
					icon.setImageResource(data.getResourceIcon());
				} else if (displayMode == MAIN_DISPLAY.BgWhiteTango) {
					icon.setImageResource(data.getResourceWhiteIcon());
				}
			}

			String s = data.getMessage().getAlertContent();
			if (s.length() > 300) {
				s = s.substring(0, 300) + "...";
			}
			content.setText(buildMessageText(sContext, null, s, data.isRead(), displayMode));
		}

		title.setText(data.getMessage().getAlertTitle());
		time.setText(data.getDispSendTime(getContext(), Calendar.getInstance()));

		View contentsRow = view.findViewById(R.id.ll_contents_row);
		// Read items disable the row, whichever icon is visible, and the text views.
		// applyItemStyle reads these enabled states, so they must be set before it runs.
		if (data.isRead()) {
			view.findViewById(R.id.ll_contents_row).setEnabled(false);
			if (data.getEventType() == EventType.TALK) roundIcon.setEnabled(false);
			else icon.setEnabled(false);
			title.setEnabled(false);
			time.setEnabled(false);
			content.setEnabled(false);
		} else {
			view.findViewById(R.id.ll_contents_row).setEnabled(true);
			if (data.getEventType() == EventType.TALK) roundIcon.setEnabled(true);
			else icon.setEnabled(true);
			title.setEnabled(true);
			time.setEnabled(true);
			content.setEnabled(true);
		}

		applyItemStyle(contentsRow, title, time, content);
		applyLineStyle(dateLineUp, dateLineDown, dateLineContent);
	}

	/**
	 * 메인 디스플레이 모드에 따른 date 스타일 적용
	 */
	private void applyDateStyle(View dateRow, TextView dateText, TextView weekText, boolean isToady) {
		// Today's header uses the today label background and the full text color; other days use
		// the day label and a dimmer weekday color. Modes other than the two Bg modes leave the
		// row's styles unchanged. A null displayMode makes this switch throw NullPointerException.
		switch (displayMode) {
			case BgBlueTango: {

				if (isToady) {
					dateRow.setBackgroundColor(Color.parseColor("#00000000"));
					dateText.setBackgroundResource(R.drawable.label_timeline_today_pad);
					weekText.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1));

				} else {
					dateRow.setBackgroundColor(Color.parseColor("#00000000"));
					dateText.setBackgroundResource(R.drawable.label_timeline_day_pad);
					weekText.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity50));
				}
				break;
			}
			case BgWhiteTango: {
				if (isToady) {
					dateRow.setBackgroundColor(Color.parseColor("#00000000"));
					dateText.setBackgroundResource(R.drawable.label_timeline_today_pad_2);
					weekText.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol2));
				} else {
					dateRow.setBackgroundColor(Color.parseColor("#00000000"));
					dateText.setBackgroundResource(R.drawable.label_timeline_day_pad_2);
					weekText.setTextColor(Color.parseColor("#80333333"));
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 메인 디스플레이 모드에 따른 item 스타일 적용
	 */
	private void applyItemStyle(View contentsRow, TextView title, TextView time, TextView content) {
		switch (displayMode) {
			case BgBlueTango: {
				contentsRow.setBackgroundResource(R.drawable.bg_list_transparent_selcol_opacity30_blue_selector);

				if (title.isEnabled()) {
					title.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1));
					// OR-ing in the flag leaves the value unchanged only when strike-through is
					// already set. XOR then clears exactly that bit, so an enabled row recycled
					// from a read row loses the strike.
					if ((title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) == title.getPaintFlags()) {
						title.setPaintFlags(title.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
					}
					// In this mode read text is struck through by a background drawable rather
					// than the paint flag; enabled text gets a transparent background to remove
					// it.
					title.setBackground(getContext().getDrawable(R.color.transparent));
				} else {
					title.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity20));
					title.setBackground(getContext().getDrawable(R.drawable.bg_text_strike_textcol1_opacity20));
				}

				if (time.isEnabled()) {
					time.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity60));
				} else {
					time.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity20));
				}

				if (content.isEnabled()) {
					content.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity50));
					if ((content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) == content.getPaintFlags()) {
						content.setPaintFlags(content.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
					}
					content.setBackground(getContext().getDrawable(R.color.transparent));
				} else {
					content.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol1_opacity20));
					content.setBackground(getContext().getDrawable(R.drawable.bg_text_strike_textcol1_opacity20));
				}
				break;
			}
			case BgWhiteTango: {

				// The white mode marks read text with the paint strike-through flag instead of a
				// background drawable.
				contentsRow.setBackgroundResource(R.drawable.bg_list_transparent_selcol_opacity30_white_selector);

				if (title.isEnabled()) {
					title.setTextColor(ContextCompat.getColor(getContext(), R.color.textcol2));
					if ((title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) == title.getPaintFlags()) {
						title.setPaintFlags(title.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
					}
				} else {
					title.setTextColor(Color.parseColor("#4D333333"));
					title.setPaintFlags(title.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}

				if (time.isEnabled()) {
					time.setTextColor(Color.parseColor("#80333333"));
				} else {
					time.setTextColor(Color.parseColor("#4D333333"));
				}

				if (content.isEnabled()) {
					content.setTextColor(Color.parseColor("#99333333"));
					if ((content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG) == content.getPaintFlags()) {
						content.setPaintFlags(content.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
					}
				} else {
					content.setTextColor(Color.parseColor("#4D333333"));
					content.setPaintFlags(content.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Gives the three timeline lines the drawable for the current mode; only the white mode also
	 * lowers their alpha to 0.6.
	 */
	private void applyLineStyle(View dateLineUp, View dateLineDown, View dateLineContent) {
		switch (displayMode) {
			case BgBlueTango: {
				dateLineUp.setBackgroundResource(R.drawable.img_line_pad);
				dateLineDown.setBackgroundResource(R.drawable.img_line_pad);
				dateLineContent.setBackgroundResource(R.drawable.img_line_pad);
				break;
			}
			case BgWhiteTango: {
				dateLineUp.setBackgroundResource(R.drawable.img_line_pad_2);
				dateLineUp.setAlpha(0.6f);

				dateLineDown.setBackgroundResource(R.drawable.img_line_pad_2);
				dateLineDown.setAlpha(0.6f);

				dateLineContent.setBackgroundResource(R.drawable.img_line_pad_2);
				dateLineContent.setAlpha(0.6f);
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Read by every style helper and passed to buildMessageText. Set it through setDisplayMode
	 * before any row is bound, because switching on a null enum throws.
	 */
	private MAIN_DISPLAY displayMode;

	public void setDisplayMode(MAIN_DISPLAY displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * pending 하고 있던 task 를 모두 clear하게 됨.
	 */
	@Override
	public void clear() {
		super.clear();
		if (pendingTasks == null || pendingTasks.isEmpty() == true) return;
		for (ChatIconLoader chatIconLoader : pendingTasks) {
			if (chatIconLoader == null) continue;
			chatIconLoader.cancel(true);
		}
		pendingTasks.clear();
	}

	private boolean isGrouped;

	/**
	 * Text and link colors are configured separately for read and unread items, and for read items
	 * also by mode. With a left icon and text the helper can linkify, two spaces are prepended and
	 * the icon span covers [0, 1), leaving the second space as a gap; for example, Hello becomes
	 * icon, space, Hello. When canLinkify is false the icon is dropped and the plain text is
	 * linkified.
	 */
	public static Spannable buildMessageText(NextSContext sContext, Drawable leftIcon, String text, boolean isRead, MAIN_DISPLAY displayMode) {

		LinkableTextHelper linkableText = LinkableTextHelper.create();
		if (isRead) {
			switch (displayMode) {
				case BgBlueTango:
					linkableText.setTextColor("");
					linkableText.setLinkColor("");
					break;
				case BgWhiteTango:
					linkableText.setTextColor("");
					linkableText.setLinkColor("");
					break;
				default:
					break;
			}
		} else {
			linkableText.setTextColor("");
			linkableText.setLinkColor("");
		}

		// 좌측 아이콘은 텍스트 앞 공백 자리에 ImageSpan으로 표시
		if (leftIcon != null && linkableText.canLinkify(text)) {
			Spannable recommendationMessage = linkableText.linkify(sContext, "  " + text);
			recommendationMessage.setSpan(new ImageSpan(leftIcon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return recommendationMessage;
		} else {
			return linkableText.linkify(sContext, text);
		}
	}

	/**
	 * 해당 Employee의 정보를 조회하여 EmployeeInfo 형태로 리턴함.
	 * 
	 * @param companySeq company seq
	 * @param employeeSeq employee seq
	 * @return 해당 employee info
	 */
	public EmployeeInfo findEmployee(String companySeq, String employeeSeq) {

		// A null or empty employee seq returns null without any lookup.
		if (employeeSeq == null || employeeSeq.length() == 0) return null;

		// A null companySeq is concatenated as the text null, so it still forms a key.
		String key = companySeq + "_" + employeeSeq;

		EmployeeInfo emp = null;
		if (employeeCache.containsKey(key)) {
			emp = employeeCache.get(key);

		} else {
			// A miss is looked up again on every call. Only non-null results are cached, so an
			// unknown employee is queried again the next time.
			emp = OrganizeHelper.getInstance(getContext()).getEmployee(companySeq, employeeSeq);
			if (emp != null) {
				employeeCache.put(key, emp);
			}
		}

		return emp;
	}

	/**
	 * 알림을 읽음 처리하고 해당 이벤트 화면을 연다.
	 */
	public void openAlert(AlertListNewData item) {
		// read로 처리
		item.setRead(true);
		// Mail alerts (MA001) copy the item's mail uid and mailbox seq onto the PushMail payload
		// when they are non-empty; otherwise the payload keeps its own values. The cast expects
		// MA001 payloads to be PushMail.
		if (item.getEventSubType() == EventSubType.MA001) {
			PushMail pushMail = (PushMail) item.getBasePushData();
			String mailUid = item.getMailUid();
			String mailBoxSeq = item.getMailBoxSeq();
			if (mailUid != null && mailUid.length() > 0) pushMail.setMailUid(mailUid);
			if (mailBoxSeq != null && mailBoxSeq.length() > 0) pushMail.setMailBoxSeq(mailBoxSeq);
			BizboxNextApplication.startPushActivity(getContext(), item.getEventType(), item.getEventSubType(), pushMail, item.getRedirectActionType());
		} else {
			BizboxNextApplication.startPushActivityWithOptions(getContext(), item.getEventType(), item.getEventSubType(), item.getBasePushData(), false, true, item.getRedirectActionType());
		}
		// Refreshing the list re-binds the item with read set, so its row shows the disabled
		// style.
		notifyDataSetChanged();
	}
}
