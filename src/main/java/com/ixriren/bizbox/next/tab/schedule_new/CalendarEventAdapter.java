/*
 * Fills each row of a day's schedule list from a CalendarEvent: a colour marker, a time line, the
 * creator name, a resource icon and the title. bindView takes the creator from the Google event
 * for Google entries and from the internal schedule data for all others. It picks the time text
 * from the all-day flag, the timeMode flag and the day code set through setDate, so setDate has to
 * run before rows are bound. Holiday rows are drawn plainly. setSelectedEvent stores one event to
 * highlight and redraws the list so the chosen row is shown.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Calendar;

public class CalendarEventAdapter extends BaseListAdapter<CalendarEvent> {
    private Context adapterContext;
	public static final String TAG = "e";
	/**
	 * Compared with the first eight digits (yyyyMMdd) of each event's start and end, so it has to
	 * use the same eight-digit form; -1 matches no real day until setDate runs.
	 */
	private int selectedDayCode = -1;
	/**
	 * True shows the full start ~ end timestamps; false shows text relative to the selected day
	 * through setPeriodText.
	 */
	private boolean timeMode = false;

	/**
	 * Matched against each row by toString equality, not by reference.
	 */
	private CalendarEvent selectedEvent = null;

	@Override
	public void bindView(int position, CalendarEvent item, View convertView, ViewGroup parent) {

		RelativeLayout layout = (RelativeLayout) convertView.findViewById(R.id.rl_parent_schedule_day);
		ImageView gbnImage = (ImageView) convertView.findViewById(R.id.iv_schenew_gbn);
		TextView dateText = (TextView) convertView.findViewById(R.id.tv_schenew_date);
		TextView createnameText = (TextView) convertView.findViewById(R.id.tv_schenew_createname);
		ImageView resourceIv = (ImageView) convertView.findViewById(R.id.iv_resource);
		TextView titleText = (TextView) convertView.findViewById(R.id.tv_schenew_title);

		ImageView arrowImage = (ImageView) convertView.findViewById(R.id.iv_arrow_right);

		int color = item.getBackgroundColor();
		boolean isAllDay = item.isAllDay();
		String title = item.getContent();

		// Both times become fixed 12-digit yyyyMMddHHmm strings so that setPeriodText can cut the
		// day, hour and minute at fixed positions.
		String startMill = DateUtils.formatTimeMillis(getContext(), "yyyyMMddHHmm", item.getStartTime());
		String endMill = DateUtils.formatTimeMillis(getContext(), "yyyyMMddHHmm", item.getEndTime());

		String createnameStr  = "";
		boolean isHoliday = false;

		// Google entries take the creator's display name; the rest read the internal data, which
		// may be null, and the holiday kind is flagged here for the styling below.
		if (item.getKind().equals(CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT)) {
			createnameStr = item.getGoogleEvent().getCreator().getDisplayName() ;
		} else  {

			if (item.getKind().equals(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY)) {
				isHoliday = true;
			}
			MtScheNewData data = item.getIxrirenEvent();
			
			if (data != null) {
				createnameStr = data.getcreateName();
			}

		}
		// An empty name falls back to the "unknown" string, and the name is then bracketed, e.g.
		// "[name]".
		if(StringUtils.isEmpty(createnameStr)) {
			createnameStr = adapterContext.getString(R.string.unknown);
		}

		createnameStr = "["  + createnameStr + "]";
		// A colour of 0 hides the marker; INVISIBLE keeps its space so that titles stay aligned
		// across rows.
		if (color != 0) {
			gbnImage.setBackgroundColor(color);
			gbnImage.setVisibility(View.VISIBLE);
		} else {
			gbnImage.setVisibility(View.INVISIBLE);
		}

		if (isAllDay) {
			dateText.setText("");
			Drawable icon = context.getResources().getDrawable(R.drawable.cal_dayallday);
			dateText.setCompoundDrawablePadding(5);
			dateText.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		} else {
			// Rows are recycled, so the all-day icon left by an earlier binding has to be removed.
			dateText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

			if (this.timeMode == true) {
				setStartEndText(dateText, startMill, endMill);
			} else {
				setPeriodText(dateText, startMill, endMill);
			}
		}

		// Holiday rows get a plain white background, no arrow and no creator line.
		if (isHoliday == true) {

			layout.setBackgroundResource(R.color.white);
			arrowImage.setVisibility(View.INVISIBLE);
			createnameText.setVisibility(View.GONE);
		} else {
			layout.setBackgroundResource(R.drawable.bg_list_selector2);

			// Highlights the row whose event matches the stored selection; every other row becomes
			// transparent.
			if (selectedEvent != null && selectedEvent.toString().equals(item.toString())) {
				layout.setBackgroundResource(R.color.selcol1);
			} else {
				layout.setBackgroundResource(R.color.transparent);
			}


			arrowImage.setVisibility(View.VISIBLE);

			createnameText.setText(createnameStr);
			createnameText.setVisibility(View.VISIBLE);
			// The resource icon shows only when resYn is "Y"; it starts in the "on" image and
			// switches to "off" when a status is set and is anything but "CO".
			if(item.getIxrirenEvent() != null && StringUtils.isNotEmpty(item.getIxrirenEvent().getresYn() )&& "Y".equals(item.getIxrirenEvent().getresYn() )){
				resourceIv.setImageResource(R.drawable.cal_resour_l_on);
				resourceIv.setVisibility(View.VISIBLE);

				if(StringUtils.isNotEmpty(item.getIxrirenEvent().getresStatus()) && !"CO".equals(item.getIxrirenEvent().getresStatus()) ) {
					resourceIv.setImageResource(R.drawable.cal_resour_l_off);
				}
			}else{
				resourceIv.setVisibility(View.GONE);
			}
			applyTextColor(createnameText,titleText, item);

		}

		// An empty title is replaced by the placeholder string in parentheses.
		if (StringUtils.isEmpty(title)) {
			title = "(" + adapterContext.getString(R.string.schenew_empty_title) + ")";
		}
		titleText.setText(title);
	}

	/**
	 * Colours both text views only when the setup version check for 436 passes; otherwise the
	 * current colours stay. joinYn "Y" wins first, then any inviter type, else the default colour.
	 */
	private void applyTextColor(TextView tv1,TextView tv2,CalendarEvent item){

		if(!((BizboxNextApplication)getContext().getApplicationContext()).getNextSContext().isSetUpVersionCheck(436)){
			return ;
		}
		MtScheNewData data = item.getIxrirenEvent();

		if(data != null && data.getjoinYn()!=null && data.getjoinYn().equals("Y")){
			tv1.setTextColor(getContext().getResources().getColor(R.color.textcol5));
			tv2.setTextColor(getContext().getResources().getColor(R.color.textcol5));
		}
		else if(data!=null && StringUtils.isNotEmpty(data.getinviterType())){
			tv1.setTextColor(getContext().getResources().getColor(R.color.textcol19));
			tv2.setTextColor(getContext().getResources().getColor(R.color.textcol19));
		}
		else{
			tv1.setTextColor(getContext().getResources().getColor(R.color.textcol2));
			tv2.setTextColor(getContext().getResources().getColor(R.color.textcol2));
		}
	}


	/**
	 * Chooses the text by where the selected day falls in the event: a day strictly between start
	 * and end shows the all-day icon, a one-day event shows both times, the start day shows the
	 * start label and time, and the end day shows the end label and time. For a one-day event from
	 * 0930 to 1100 the format gets 9, 30, 11, 0. A day outside the event leaves the text as it
	 * was.
	 */
	private void setPeriodText(TextView text, String startMill, String endMill) {
		int startYmd = parseTimePart(startMill, 0, 8);
		int endYmd = parseTimePart(endMill, 0, 8);
		int startHH = parseTimePart(startMill, 8, 10);
		int startmm = parseTimePart(startMill, 10, 12);
		int endHH = parseTimePart(endMill, 8, 10);
		int endmm = parseTimePart(endMill, 10, 12);

		if (selectedDayCode > startYmd && endYmd > selectedDayCode) {
			text.setText("");
			Drawable icon = context.getResources().getDrawable(R.drawable.cal_dayallday);
			text.setCompoundDrawablePadding(5);
			text.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);

		} else {
			if (selectedDayCode == startYmd && endYmd == selectedDayCode) {
				text.setText(String.format(context.getString(R.string.schedule_search_list_date)
						+ " ~ "
						+ context.getString(R.string.schedule_search_list_date), startHH, startmm, endHH, endmm));
			} else if (selectedDayCode == startYmd) {
				text.setText(String.format("%s "+context.getString(R.string.schedule_search_list_date), adapterContext.getString(R.string.schedule_start), startHH, startmm));
				
			} else if (selectedDayCode == endYmd) {
				text.setText(String.format("%s "+context.getString(R.string.schedule_search_list_date), adapterContext.getString(R.string.schedule_end), endHH, endmm));
			}
		}
	}

	/**
	 * Parses the characters from start up to, but not including, end; for "0930" at positions 8 to
	 * 10 of the timestamp this gives 9.
	 */
	private int parseTimePart(String time, int start, int end) {
		return Integer.parseInt(time.substring(start, end));
	}


	/**
	 * Reformats both 12-digit timestamps into the display pattern and joins them with " ~ ".
	 */
	private void setStartEndText(TextView text, String startDate, String endDate) {
		StringBuilder sb = new StringBuilder();
		sb.append(DateUtils.convertDateFormat(getContext(), adapterContext.getString(R.string.schedule_search_result_list_date), "yyyyMMddHHmm", startDate)).append(" ~ ");
		sb.append(DateUtils.convertDateFormat(getContext(), adapterContext.getString(R.string.schedule_search_result_list_date), "yyyyMMddHHmm", endDate));
		text.setText(sb.toString());
	}

	public CalendarEventAdapter(Context context) {
		super(context, R.layout.view_list_row_schenew_day);
        this.adapterContext = context;
	}

	/**
	 * Only stores the values; it does not redraw, so it must run before the rows are bound.
	 */
	public void setDate(Calendar date, boolean timeMode) {
		this.selectedDayCode = DateUtils.calendarToInt(date);
		this.timeMode = timeMode;
	}

	/**
	 * Passing null clears the highlight; notifyDataSetChanged rebinds every visible row.
	 */
	public void setSelectedEvent(CalendarEvent event){
		selectedEvent = event;
		notifyDataSetChanged();
	}

}
