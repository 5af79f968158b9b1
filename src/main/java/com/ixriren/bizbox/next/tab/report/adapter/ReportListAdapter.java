package com.ixriren.bizbox.next.tab.report.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.data.ReportListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportStatusType;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.List;

/**
 * Binds report rows. Who is named on a row, and which date line is shown, depend on boxInfo, so
 * setBoxInfo must be called before the first bind.
 */
public class ReportListAdapter extends BaseListAdapter<ReportListInfo> {

	private ReportListInfo selectedInfo;
	private ReportBoxInfo boxInfo;
	private Context context;

	private List<ReportListInfo> items;

	private final String dateFormat = "yyyyMMdd";
	private final String dateTimeFormat = "yyyyMMddHHmmss";

	public ReportListAdapter(Context context, int textViewResourceId, List<ReportListInfo> objects) {
		super(context, textViewResourceId, objects);
		this.context = context;
		this.items = objects;
	}

	public void setBoxInfo(ReportBoxInfo boxInfo) {
		this.boxInfo = boxInfo;
	}

	@Override
	public void bindView(int position, ReportListInfo info, View view, ViewGroup parent) {

		TextView member = (TextView) view.findViewById(R.id.list_member);
		TextView list_state = (TextView) view.findViewById(R.id.tv_report_type);
		ViewGroup ll_report_content = (ViewGroup) view.findViewById(R.id.ll_report_content);
		TextView list_date1_tv = (TextView) view.findViewById(R.id.list_date);
		// The report date arrives as yyyyMMdd, for example "20240315", and is reformatted with the
		// report_list_date1 pattern.
		String dateString = StringUtils.formatDate(info.getReportDate(), dateFormat, getContext().getString(R.string.report_list_date1));
		list_date1_tv.setText(dateString);
		TextView list_date2_tv = (TextView) view.findViewById(R.id.list_state);
		String stateStr = "";
		// Any state other than save or report shows as "[]".
		if (ReportStatusType.SAVE_STATUS_TYPE.getValue().equals(info.getState())) {
			stateStr = context.getString(R.string.report_save);
		} else if (ReportStatusType.REPORT_STATUS_TYPE.getValue().equals(info.getState())) {
			stateStr = context.getString(R.string.report_report);
		}
		list_date2_tv.setText("[" + stateStr + "]");

		OrganizeHelper org = OrganizeHelper.getInstance(context);
		EmployeeInfo emp = null;
		// A received box names the author (empSeq). Other boxes name the target (targetEmpSeq).
		// Throws if boxInfo was never set.
		if (boxInfo.getReportBoxType() == ReportBoxType.RECV_TYPE) {
			emp = org.getEmployee(info.getEmpSeq(), true);
		} else {
			emp = org.getEmployee(info.getTargetEmpSeq(), true);
		}

		if (emp != null)
		{
			member.setText(emp.getCustomName(getContext(), true));
		}
		else
		{
			member.setText(R.string.unknown);
		}

		int isAttachFileEnabled = info.getAttachCnt();
		View fileImg = view.findViewById(R.id.list_file);
		if (isAttachFileEnabled > 0) {
			fileImg.setVisibility(View.VISIBLE);
		} else {
			fileImg.setVisibility(View.GONE);
		}

		String title = info.getTitle();
		// A null or empty title falls back to report_no_title. That fallback is also the text the
		// reference-box highlight searches.
		if (!StringUtils.isNotEmpty(title)) {
			title = context.getString(R.string.report_no_title);
		}
		TextView titleView = (TextView) view.findViewById(R.id.list_title);
		titleView.setText(title);

		// 댓글 갯수 표시하기 위함.
		TextView tv_cmt_count = (TextView) view.findViewById(R.id.tv_cmt_count);
		final int commentNum = info.getCommentCnt();
		if (commentNum > 0) {
			tv_cmt_count.setVisibility(View.VISIBLE);
			tv_cmt_count.setText(commentNum + "");

			int parentLeftRightMargin = 0;
			// Views are recycled, so the margin is reset on every bind: 6dp when the attachment
			// icon is visible, 0 otherwise.
			if (fileImg.getVisibility() == View.VISIBLE) {
				// 6dp
				int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getContext().getResources().getDisplayMetrics());
				parentLeftRightMargin = dp;
			}

			LinearLayout.LayoutParams attachParams = (LinearLayout.LayoutParams) tv_cmt_count.getLayoutParams();
			attachParams.rightMargin = parentLeftRightMargin;
		} else {
			tv_cmt_count.setVisibility(View.GONE);
		}

		/**
		 * 최종열람일자 표시
		 */
		TextView modifyDateTv = (TextView) view.findViewById(R.id.list_read_state);
		if(boxInfo.getReportBoxType() == ReportBoxType.RECV_TYPE )
		{
			//최종열람일자 textView에 노출시킨다.
			String OPENDATE = info.getReportModifyDate();
			// The modify date uses the full yyyyMMddHHmmss form and the saved app locale. An empty
			// value hides the line.
			if(StringUtils.isNotEmpty(OPENDATE))
			{

				modifyDateTv.setVisibility(View.VISIBLE);
				OPENDATE = StringUtils.formatLocaleDate(BizboxNextApplication.getSavedLocale(getContext()), info.getReportModifyDate(), dateTimeFormat, getContext().getString(R.string.report_list_date2));
				modifyDateTv.setText(OPENDATE);

			}else{
				modifyDateTv.setVisibility(View.GONE);
			}
		} else if (boxInfo.getReportBoxType() == ReportBoxType.SEND_TYPE) {
			//보냄 리스트: 열람일자와 열람 여부 표시
			String readDate = info.getReadDate();
			modifyDateTv.setVisibility(View.VISIBLE);
			// A read report with an empty read date shows only " [read]". An unread report shows
			// only "[unread]".
			if("Y".equals(info.getReadYn())) {
				if (StringUtils.isNotEmpty(readDate)) {
					readDate = StringUtils.formatLocaleDate(BizboxNextApplication.getSavedLocale(getContext()), info.getReadDate(), "yyyyMMddHHmmss", getContext().getString(R.string.report_list_date2));
				}
				readDate = readDate + " [" + context.getString(R.string.report_list_read) + "]";
			} else {
				readDate = "[" + context.getString(R.string.report_list_unread) + "]";
			}
			modifyDateTv.setText(readDate);
		} else {
			modifyDateTv.setVisibility(View.GONE);
		}

		// Types other than daily or regular leave list_state as it was last bound, so a recycled
		// row can keep an old label.
		if (ReportType.DAILY_TYPE.getValue().equals(info.getType())) {
			list_state.setText(R.string.report_tap_daily);
			if (info.isRead() == false) {
				list_state.setBackgroundResource(R.drawable.label_blue);
				list_state.setTextAppearance(context, R.style.Label_Text_White_Appearance);
			} else {
				list_state.setBackgroundResource(R.drawable.label_blue_read);
				list_state.setTextAppearance(context, R.style.Label_Text_Blue_Appearance);
			}
		} else if (ReportType.REGULAR_TYPE.getValue().equals(info.getType())) {
			list_state.setText(R.string.report_tap_regular);
			if (info.isRead() == false) {
				list_state.setBackgroundResource(R.drawable.label_red);
				list_state.setTextAppearance(context, R.style.Label_Text_White_Appearance);
			} else {
				list_state.setBackgroundResource(R.drawable.label_red_read);
				list_state.setTextAppearance(context, R.style.Label_Text_Red_Appearance);
			}
		}

		/**
		 * 이름 밑줄처리, 회색처리
		 */
		if(info.isRead())
		{
			// Clearing the underline with AND NOT, and setting it with OR, keeps the other paint
			// flags and undoes a recycled row's state.
			member.setTextColor(context.getResources().getColor(R.color.textcol3));
			titleView.setTextColor(context.getResources().getColor(R.color.textcol3));
			member.setPaintFlags(member.getPaintFlags() &  ~Paint.UNDERLINE_TEXT_FLAG);
		} else {
			member.setTextColor(context.getResources().getColor(R.color.textcol2));
			titleView.setTextColor(context.getResources().getColor(R.color.textcol2));
			member.setPaintFlags(member.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
		}

		// Selection compares reportSeq rather than object identity, so a reloaded item still
		// matches. This assumes each item has a non-null reportSeq.
		if (selectedInfo != null && selectedInfo.getReportSeq().equals(info.getReportSeq())) {
			ll_report_content.setSelected(true);
		} else {
			ll_report_content.setSelected(false);
		}

		/**
		 * 참조함일때 제목에서 작성자 이름 강조표시
		 */
		if(boxInfo.getReportBoxType() == ReportBoxType.REFERENCE_TYPE)
		{
			// In the reference box, the author's name inside the title is shown in bold and a
			// fixed color.
			highlightText(titleView, title, info.getEmpName(), Color.parseColor("#00a0e6"));
		}
	}

	/**
	 * Colors and bolds only the first occurrence of highlight. If the text is null or empty,
	 * nothing is set. If highlight is missing or not found, the plain text is set without spans.
	 */
	private void highlightText(TextView view, String text, String highlight, int color) {


		if (view == null)
			return;

		if (text == null || text.length() == 0)
			return;

		if (highlight == null || highlight.length() == 0)
			return;

		// SPANNABLE buffer type makes getText() return a Spannable, which the cast below depends
		// on.
		view.setText(text, TextView.BufferType.SPANNABLE);
		int highlightPosition = text.indexOf(highlight);
		if (highlightPosition < 0)
			return;

		Spannable span = (Spannable) view.getText();
		ForegroundColorSpan highlightColor = new ForegroundColorSpan(color);
		span.setSpan(highlightColor, highlightPosition, highlightPosition + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		StyleSpan sspan = new StyleSpan(Typeface.BOLD);
		span.setSpan(sspan, highlightPosition, highlightPosition + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}

	@Override
	public boolean add2(ReportListInfo object) {
		return super.add2(object);
	}

	@Override
	public boolean addAll2(List<ReportListInfo> collection) {
		return super.addAll2(collection);
	}

	public List<ReportListInfo> getItems() {
		return items;
	}

	public void setSelectedInfo(ReportListInfo selectedInfo) {
		this.selectedInfo = selectedInfo;
	}

	public ReportListInfo getSelectedInfo() {
		return selectedInfo;
	}

	/**
	 * 목록에 해당 reportSeq를 가진 아이템이 있는지 판단하는 메소드. 목록이 비어있다면 true를 반환한다.
	 *
	 * @param reportSeq 체크하고자 하는 reportSeq
	 * @return true -> 목록에 같은 reportSeq가 있거나 목록이 비어있음, false -> reportSeq가 비어있거나 목록에 없음.
	 */
	public boolean containsReportSeq(String reportSeq) {
		//인자가 null이거나 값이 없다면 false를 반환한다.
		if (reportSeq == null || reportSeq.length() == 0) {
			return false;
		}

		//리스트가 비어있다면 true를 반환한다.
		if (this.isEmpty()) {
			// An empty list counts as containing any non-empty reportSeq.
			return true;
		}

		//리스트內의 아이템과 비교해서 같은 reportSeq가 있다면 true를 반환한다.
		for (int i = 0; i < this.getCount(); i++) {
			ReportListInfo item = this.getItem(i);
			if (item != null) {
				if (reportSeq.equals(item.getReportSeq())) {
					return true;
				}
			}
		}
		return false;
	}

}
