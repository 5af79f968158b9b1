/*
 * Backs the home alert list. Each row is a shared outer layout, and a second layout chosen by the
 * alert's event type and sub type is inflated into its content container. Rows are recycled only
 * when their tag, the sub type the row was built for, matches the item; otherwise a fresh row is
 * built. bindView then draws a day header wherever an item's day differs from the item before it,
 * along with the common icon, title, time, read state and open arrow, and hands the row to the
 * inflated AlertListBaseView. Clicking an item marks it read and opens the related screen, and
 * employee lookups are cached per adapter.
 */
package com.ixriren.bizbox.next.tab.home.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.home.view.alertlist.AlertListBaseView;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class AlertListAdapter extends BaseListAdapter<AlertListNewData> {

    private final NextSContext session;
    private Calendar calendar = Calendar.getInstance();
    private final String dayPattern = "yyyyMMdd";
    private final String dateTimePattern = "yyyyMMddkkmmss";
    /**
     * One formatter serves both the day key and the display text, so in bindView each format call
     * is preceded by the applyPattern it needs.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat();
    // 속도를 위해 캐쉬처리 한다.
    private Hashtable<String, EmployeeInfo> employeeCache = new Hashtable<String, EmployeeInfo>();
    /**
     * clear() cancels and drops any loaders held here.
     */
    private Vector<ChatIconLoader> pendingTasks = new Vector<ChatIconLoader>();

    private boolean expanded; // 펼쳐보기 여부

    public AlertListAdapter(Context context, int resource, List<AlertListNewData> objects, NextSContext session) {
        super(context, resource, objects);
        this.session = session;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A position at or past getCount() gets a hidden row instead of reaching getItem, reusing
        // convertView when one is given.
        if (position >= getCount()) {
            if (convertView == null) {
                convertView = inflater.inflate(layoutResId, parent, false);
            }
            convertView.setVisibility(View.GONE);
            return convertView;
        }
        final AlertListNewData alertData = getItem(position);

        if (convertView == null || alertData.getEventSubType() != convertView.getTag()) {
            convertView = inflater.inflate(layoutResId, parent, false);
            convertView.setTag(alertData.getEventSubType());

            // With attachToRoot set to true, the chosen layout becomes child 0 of fl_content,
            // which bindView later reads as the AlertListBaseView.
            ViewGroup contextViewParant = (ViewGroup) convertView.findViewById(R.id.fl_content);
            // A null event type, or a PROJECT item with a null sub type, leaves fl_content empty,
            // so bindView skips the content binding.
            if (alertData.getEventType() != null) {
                switch (alertData.getEventType()) {
                    case PROJECT:
                        if (alertData.getEventSubType() != null) {
                            switch (alertData.getEventSubType()) {
                                case PR001:
                                    inflater.inflate(R.layout.view_list_row_home_alert_list_project, contextViewParant, true);
                                    break;
                                case PR011:
                                    inflater.inflate(R.layout.view_list_row_home_alert_list_work, contextViewParant, true);
                                    break;
                                case PR013:
                                    inflater.inflate(R.layout.view_list_row_home_alert_list_todo, contextViewParant, true);
                                    break;
                                // Any other PROJECT sub type uses the project comment layout.
                                default:
                                    // 세부 프로젝트 항목
                                    inflater.inflate(R.layout.view_list_row_home_alert_list_project_comment, contextViewParant, true);
                                    break;
                            }
                        }
                        break;
                    case SCHEDULE:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_schedule, contextViewParant, true);
                        break;
                    case RESOURCE:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_resource, contextViewParant, true);
                        break;
                    case REPORT:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_report, contextViewParant, true);
                        break;
                    case EAPPROVAL:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_eapproval, contextViewParant, true);
                        break;
                    case BOARD:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_board, contextViewParant, true);
                        break;
                    case EDMS:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_edms, contextViewParant, true);
                        break;
                    case TALK:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_chat, contextViewParant, true);
                        break;
                    case MAIL:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_mail, contextViewParant, true);
                        break;

                    // Event types not listed above use the chat layout.
                    default:
                        inflater.inflate(R.layout.view_list_row_home_alert_list_chat, contextViewParant, true);
                        break;
                }
            }
        }

        // Binding runs for both newly built and recycled rows.
        bindView(position, getItem(position), convertView, parent);
        return convertView;
    }

    @Override
    public void bindView(int position, final AlertListNewData alertData, View convertView, ViewGroup parent) {
        // A null row or item leaves the view untouched.
        if (convertView == null || alertData == null) {
            return;
        }
        AlertListNewData previous = null;
        // The header is reset to hidden first because rows are recycled. Position 0 has no
        // previous item, so its header stays hidden.
        convertView.findViewById(R.id.ll_date_row).setVisibility(View.GONE);
        convertView.findViewById(R.id.ll_date_row).setClickable(false);

        // The previous item is used only when it exists and the current position is in range.
        if (position - 1 >= 0 && getCount() > position) {
            // 이전 데이터를 가져온다.
            previous = getItem(position - 1);
        }
        // 날짜별로 그룹 처리.
        dateFormat.applyPattern(dayPattern);
        // The yyyyMMdd key ignores the time of day, so two items compare equal only when they fall
        // on the same day. For example, items at 23:50 and at 00:10 the next day give different
        // keys, and the second gets a header.
        String currentDay = dateFormat.format(alertData.getItemCalendar().getTime());
        String dispDate = "";
        // The display text uses a localized pattern from resources, applied only after the day key
        // has been taken from the shared formatter.
        dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));

        dispDate = dateFormat.format(alertData.getItemCalendar().getTime());
        TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);

        if (previous != null) {
            // The pattern is switched back to the day key before the previous item is formatted,
            // so the two keys are comparable.
            dateFormat.applyPattern(dayPattern);
            String previousDay = dateFormat.format(previous.getItemCalendar().getTime());
            if (!currentDay.equals(previousDay)) {
                convertView.findViewById(R.id.ll_date_row).setVisibility(View.VISIBLE);
                tvDate.setText(dispDate);
            } else {
                convertView.findViewById(R.id.ll_date_row).setVisibility(View.GONE);
                tvDate.setText("");
            }
        }
        // 기본 공통 로우
        RoundedCornerImageView ivAlarm = (RoundedCornerImageView) convertView.findViewById(R.id.iv_alarm_icon);
        // The border width is 0.5dp converted to pixels and truncated by the int cast. At density
        // 2.0 it is 1px; at density 1.0 it is 0, because 0.5 truncates.
        ivAlarm.setBorder(getContext().getResources().getColor(R.color.linecol9), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
        // A default profile image is set first so a recycled row does not keep another item's
        // icon. A positive resource id then replaces it.
        ivAlarm.setImageResource(R.drawable.img_profile);
        if (alertData.getResourceIcon() > 0) {
            ivAlarm.setImageResource(alertData.getResourceIcon());
            ivAlarm.setEnabled(true);
        }
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_alarm_title);
        tvTitle.setText(alertData.getMessage().getAlertTitle());

        TextView tvAlarmTime = (TextView) convertView.findViewById(R.id.tv_alarm_time);
        // The display time is computed against the current moment, taken fresh on each bind.
        String dateTime = alertData.getDispSendDate(getContext(), Calendar.getInstance());
        tvAlarmTime.setText(dateTime);
        // Read items put the content row, title and time in the disabled state, so state-based
        // drawables and colours can mark them. Both branches set all three views because rows are
        // recycled.
        if (alertData.isRead()) {
            convertView.findViewById(R.id.ll_contents_row).setEnabled(false);
            tvTitle.setEnabled(false);
            tvAlarmTime.setEnabled(false);
        } else {
            convertView.findViewById(R.id.ll_contents_row).setEnabled(true);
            tvTitle.setEnabled(true);
            tvAlarmTime.setEnabled(true);
        }

        // Each bind installs a new listener that captures this row's item. Toggling the open flag
        // and notifying rebinds the visible rows, so the arrow and the content view show the new
        // state.
        convertView.findViewById(R.id.fl_alarm_arrow).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertData.setOpen(!alertData.isOpen());
                notifyDataSetChanged();


            }
        });
        ImageView arrow = (ImageView) convertView.findViewById(R.id.iv_alarm_arrow);
        if (alertData.isOpen()) {
            arrow.setImageResource(R.drawable.btn_arrow_up_selector);
        } else {
            arrow.setImageResource(R.drawable.btn_arrow_down_selector);
        }
        ViewGroup child = (ViewGroup) convertView.findViewById(R.id.fl_content);
        // Child 0 is the layout inflated in getView. The cast requires every content layout's root
        // to be an AlertListBaseView.
        View baseView = child.getChildAt(0);
        if (baseView != null) {
            ((AlertListBaseView) baseView).bind((ViewGroup) convertView, alertData);
        }

    }

    /**
     * Sets the same open flag on every item, then triggers a single rebind of the list.
     */
    public void setAllOpen(boolean isOpen) {

        for (AlertListNewData alertData : getItems()) {
            alertData.setOpen(isOpen);
        }
        notifyDataSetChanged();
    }

    /**
     * 직원 정보를 리턴한다.
     */
    public EmployeeInfo getEmployeeInfo(String companySeq, String employeeSeq) {
        // A null or empty employee sequence returns null without a database query.
        if (employeeSeq == null || employeeSeq.length() == 0) {
            return null;
        }
        // For example, company 10 and employee 2001 give the key 10_2001, and a null company gives
        // null_2001.
        String key = companySeq + "_" + employeeSeq;
        EmployeeInfo tempInfo = null;
        if (employeeCache.containsKey(key)) {
            tempInfo = employeeCache.get(key);
        } else {
            // Only non-null results are cached, so an unknown employee is queried again on each
            // call. Hashtable would also reject a null value.
            tempInfo = OrganizeHelper.getInstance(getContext()).getEmployee(companySeq, employeeSeq);
            if (tempInfo != null) {
                employeeCache.put(key, tempInfo);
            }
        }
        return tempInfo;
    }

    /**
     * Marks the item read before opening the related screen, then refreshes the list so the row
     * redraws in the read state.
     */
    public void onItemClick(AlertListNewData alertListData) {
        alertListData.setRead(true);
        if (alertListData.getEventSubType() == EventSubType.MA001) {
            // For mail alerts the payload is cast to PushMail, which throws ClassCastException if
            // the item holds another payload type.
            PushMail pushMail = (PushMail) alertListData.getBasePushData();
            BizboxNextApplication.startPushActivity(getContext(), alertListData.getEventType(), alertListData.getEventSubType(), pushMail, alertListData.getRedirectActionType());
        } else {
            BizboxNextApplication.startPushActivity(getContext(), alertListData.getEventType(), alertListData.getEventSubType(), alertListData.getBasePushData(), alertListData.getRedirectActionType());
        }
        notifyDataSetChanged();
    }


    /**
     * Clears the items through the base adapter, then cancels each queued icon loader with
     * interruption, skipping null entries, and empties the queue.
     */
    public void clear() {
        super.clear();
        if (pendingTasks != null && !pendingTasks.isEmpty()) {
            for (ChatIconLoader task : pendingTasks) {
                if (task == null) {
                    continue;
                }
                task.cancel(true);
            }
            pendingTasks.clear();
        }
    }

}
