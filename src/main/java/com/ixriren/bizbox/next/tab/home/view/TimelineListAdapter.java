/*
 * Backs the home timeline list. Each row is a shared outer layout, and a content layout chosen by
 * the item's sub type is inflated into ll_timeline. Rows are recycled only when their tag matches
 * that sub type. bindView fills in the menu icon, the sender name from an employee cache, the
 * formatted creation time and the read state. It then lets the inflated TimelineBaseView bind its
 * data and, for project payloads, shows an importance icon. Clicking an item marks it read, opens
 * the related screen and refreshes the list.
 */
package com.ixriren.bizbox.next.tab.home.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.home.data.TimelineList;
import com.ixriren.bizbox.next.tab.home.view.timeline.TimelineBaseView;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushMail;
import com.ixriren.bizbox.next.tab.push.data.PushProject;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class TimelineListAdapter extends BaseListAdapter<TimelineList> {

    /**
     * This is the source pattern of createDate, where kk is the hour of day from 1 to 24.
     */
    private final String dateTimePattern = "yyyyMMddkkmmss";
    // 속도를 위해 캐쉬처리 한다.
    private Hashtable<String, EmployeeInfo> employeeCache = new Hashtable<String, EmployeeInfo>();
    /**
     * clear() cancels and drops any loaders held here.
     */
    private Vector<ChatIconLoader> pendingTasks = new Vector<ChatIconLoader>();

    public TimelineListAdapter(Context context, int resource, List<TimelineList> objects) {
        super(context, resource, objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        TimelineList timelineData = getItem(position);

        // The tag stores the sub type the content layout was built for, and enums are compared by
        // identity. A recycled row is reused only when the new item has the same sub type, since
        // each type needs a different inner layout.
        if (convertView == null || timelineData.getEventSubType() != convertView.getTag()) {
            convertView = inflater.inflate(layoutResId, parent, false);
            convertView.setTag(timelineData.getEventSubType());
            // The content layout is attached as child 0 of ll_timeline, which bindView casts to
            // TimelineBaseView.
            ViewGroup contextViewParant = (ViewGroup) convertView.findViewById(R.id.ll_timeline);
            // A null sub type leaves ll_timeline empty.
            if (timelineData.getEventSubType() != null) {
                switch (timelineData.getEventSubType()) {
                    case MA001:
                        inflater.inflate(R.layout.view_list_row_home_timeline_mail, contextViewParant, true);
                        break;
                    case PR001:
                    case PR002:
                    case PR003:
                    case PR004:
                    case PR005:
                        inflater.inflate(R.layout.view_list_row_home_timeline_project, contextViewParant, true);
                        break;
                    case PR011:
                    case PR012:
                        inflater.inflate(R.layout.view_list_row_home_timeline_work, contextViewParant, true);
                        break;
                    case PR013:
                    case PR014:
                        inflater.inflate(R.layout.view_list_row_home_timeline_todo, contextViewParant, true);
                        break;
                    case SC001:
                    case SC002:
                        inflater.inflate(R.layout.view_list_row_home_timeline_schedule, contextViewParant, true);
                        break;
                    case RS001:
                    case RS002:
                        inflater.inflate(R.layout.view_list_row_home_timeline_resource, contextViewParant, true);
                        break;
                    case RP001:
                    case RP002:
                    case RP003:
                        inflater.inflate(R.layout.view_list_row_home_timeline_report, contextViewParant, true);
                        break;
                    case EA101:
                        inflater.inflate(R.layout.view_list_row_home_timeline_eapproval, contextViewParant, true);
                        break;
                    case BO010:
                    case BO001:
                    case BO002:
                    case BO005:
                    case BO006:
                    case BO007:
                        inflater.inflate(R.layout.view_list_row_home_timeline_board, contextViewParant, true);
                        break;
                    case ED001:
                    case ED008:
                        inflater.inflate(R.layout.view_list_row_home_timeline_edms, contextViewParant, true);
                        break;
                    // Sub types not listed above also leave the container empty, so bindView fills
                    // only the common fields.
                    default:
                        break;
                }
            }
        }
        // Binding runs for both newly built and recycled rows.
        bindView(position, getItem(position), convertView, parent);

        return convertView;
    }

    @Override
    public void bindView(int position, TimelineList timelineData, View convertView, ViewGroup parent) {

        // A non-empty sender company sequence marks a sender that is resolved through the employee
        // directory. Otherwise the raw sender sequence is shown as the name.
        boolean isCompany = false;
        if (timelineData != null && timelineData.getSenderCompSeq() != null && timelineData.getSenderCompSeq().length() != 0) {
            isCompany = true;
        }

        ImageView icon = (ImageView) convertView.findViewById(R.id.timeline_icon);

        // The icon comes from the primary item of the item's menu type and is set on every bind
        // because rows are recycled.
        icon.setImageResource(timelineData.getMenuType().getPrimaryItem().getTimelineIconRes());
        icon.setEnabled(true);

        TextView tvSenderName = (TextView) convertView.findViewById(R.id.timeline_name);
        ImageView ivImportDegreeType = (ImageView) convertView.findViewById(R.id.iv_impotant);
        // The icon is hidden at the start of each bind so a recycled row does not keep a previous
        // item's importance icon. Only a recognised project importance shows it again.
        ivImportDegreeType.setVisibility(View.GONE);

        if (isCompany) {
            EmployeeInfo info = getEmployeeInfo(timelineData.getSenderCompSeq(), timelineData.getSenderSeq());
            if (info != null) {
                // Profile details load once per cached EmployeeInfo, so later binds for the same
                // sender reuse them.
                if (!info.isLoadProfileInfo()) {
                    info.loadProfileInfo(this.getContext());
                }
            }
            String name = info == null ? null : info.getEname();
            String dutyPosition = info == null ? null : info.getCustomDutyPosition(this.getContext());
            // For example, an ename X with duty position Y shows as "X Y". A missing or empty name
            // shows the unknown-sender string instead.
            tvSenderName.setText(name == null || name.length() == 0 ? getContext().getString(R.string.unknown) : name + " " + dutyPosition);
            // Read items show the sender name in the disabled state, in both branches, because
            // rows are recycled.
            tvSenderName.setEnabled(timelineData.isRead() ? false : true);
        } else {
            tvSenderName.setText(timelineData.getSenderSeq());
            tvSenderName.setEnabled(timelineData.isRead() ? false : true);
        }

        TextView tvCreateDate = (TextView) convertView.findViewById(R.id.timeline_time);
        // Converts createDate from yyyyMMddkkmmss to the display pattern from resources, using the
        // saved app locale.
        String dateTime = StringUtils.convertDateFormat(BizboxNextApplication.getSavedLocale(getContext()), timelineData.getCreateDate(), dateTimePattern, getContext().getString(R.string.timeline_list_date));
        tvCreateDate.setText(dateTime);

        ViewGroup child = (ViewGroup) convertView.findViewById(R.id.ll_timeline);


        View baseView = child.getChildAt(0);
        if (baseView != null) {
            TimelineBaseView view = (TimelineBaseView) baseView;

            // bindData runs before getData, so the payload read back belongs to this item.
            view.bindData((ViewGroup) convertView, timelineData);
            BasePushData tempPushData = view.getData();
            if (tempPushData != null) {
                if (tempPushData instanceof PushProject) {
                    PushProject pushProjectData = (PushProject) tempPushData;

                    if (pushProjectData.getImportDegreeType() != null) {
                        if (pushProjectData.getImportDegreeType() != null) {
                            ivImportDegreeType.setVisibility(View.VISIBLE);
                            // IM_00 uses btn_import_04, and IM_01 to IM_03 use btn_import_01 to
                            // btn_import_03. Any other value hides the icon.
                            switch (pushProjectData.getImportDegreeType()) {
                                case IM_00:
                                    ivImportDegreeType.setImageResource(R.drawable.btn_import_04);
                                    break;
                                case IM_01:
                                    ivImportDegreeType.setImageResource(R.drawable.btn_import_01);
                                    break;
                                case IM_02:
                                    ivImportDegreeType.setImageResource(R.drawable.btn_import_02);
                                    break;
                                case IM_03:
                                    ivImportDegreeType.setImageResource(R.drawable.btn_import_03);
                                    break;

                                default:
                                    ivImportDegreeType.setVisibility(View.GONE);
                                    break;
                            }
                        } else {
                            ivImportDegreeType.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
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
            // Only non-null results are cached, so an unknown sender is queried again on each
            // bind. Hashtable would also reject a null value.
            tempInfo = OrganizeHelper.getInstance(getContext()).getEmployee(companySeq, employeeSeq);
            if (tempInfo != null) {
                employeeCache.put(key, tempInfo);
            }
        }
        return tempInfo;
    }

    /**
     * Logs the item, marks it read, opens the matching screen, then refreshes the list so the row
     * shows as read.
     */
    public void onItemClick(TimelineList timelineListData) {
        AppLog.log(">>>", "onClick :" + timelineListData);
        timelineListData.setReadYn(true);
        if (timelineListData.getEventSubType() == EventSubType.MA001) {
            // For mail items the payload is cast to PushMail, which throws ClassCastException if
            // the item holds another payload type.
            PushMail pushMail = (PushMail) timelineListData.getBasePushData();
            BizboxNextApplication.startPushActivity(getContext(), timelineListData.getEventType(), timelineListData.getEventSubType(), pushMail, timelineListData.getRedirectActionType());
        } else {
            BizboxNextApplication.startPushActivity(getContext(), timelineListData.getEventType(), timelineListData.getEventSubType(), timelineListData.getBasePushData(), timelineListData.getRedirectActionType());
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
