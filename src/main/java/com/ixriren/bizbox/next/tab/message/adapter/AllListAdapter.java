/*
 * Binds one message row of the full message list. For type "1" items it shows a "to" label, all
 * recipients' names and a combined icon built from up to five recipient profiles. For other types
 * it shows the sender's name and icon. The employee cache, the set of running loaders, the
 * selection and the read styling come from BaseMessageAdapter. bindView reads these while
 * loadRecipients, findEmployee and loadProfileImages fetch people and start ChatIconLoader tasks.
 * Each row field is set on every path, so a recycled convertView keeps nothing from the row it
 * showed before.
 */
package com.ixriren.bizbox.next.tab.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.message.data.MsgListItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 쪽지 전체 쪽지목록 에 사용되는 아답터.
 */
public class AllListAdapter extends BaseMessageAdapter {

    public AllListAdapter(Context context, NextSContext mContext, int layout, List<MsgListItem> list) {
        super(context, mContext, layout, list);
    }

    @Override
    public void bindView(int position, MsgListItem msgListItem, View convertView, ViewGroup parent) {
        TextView tv_msg_from_to = (TextView)convertView.findViewById(R.id.tv_msg_from_to);// 송신자
        tv_msg_from_to.setVisibility(View.VISIBLE);
        ImageView iv_profile_photo = (ImageView)convertView.findViewById(R.id.iv_profile_photo);// 사용자 이미지
        TextView tv_name_position = (TextView)convertView.findViewById(R.id.tv_name_position);// 사용자 정보
        LinearLayout layout_person_count = (LinearLayout)convertView.findViewById(R.id.layout_person_count);// 수신자 수 레이아웃
        TextView tv_person_count = (TextView)convertView.findViewById(R.id.tv_person_count);// 수신자 수
        TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);// 날자
        TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);// 시각
        TextView tv_reservation_state = (TextView)convertView.findViewById(R.id.tv_reservation_state);// 예약중/발송됨 상태
        ImageView iv_msg_file = (ImageView)convertView.findViewById(R.id.iv_msg_file);// 첨부파일 여부
        TextView tv_message = (TextView)convertView.findViewById(R.id.tv_message);// 쪽지 내용
        // 송신자
        styleFromToLabel(tv_msg_from_to, msgListItem);
        // Bold, highlighted text goes only to unread type "2" items. Every other item gets the
        // normal style, which also resets a recycled row.
        applyRecipientStyle(tv_name_position, tv_message, msgListItem);

        // The recipient ids feed both the name text and the count badge further down, and the
        // array may be null.
        String[] list = msgListItem.getRecvEmpSeq();
        if (msgListItem.getMsgType().equals("1")) {
            // Names are joined with ", " in the order findEmployees returns them, and null entries
            // become the unknown string. For example [A, null, B] gives "A, <unknown>, B".
            ArrayList<EmployeeInfo> userList = loadRecipients(list);
            String name = "";
            if (userList != null && userList.size() > 0) {
                for (int i = 0; userList.size() > i; i++) {
                    if (name.length() > 0) name += ", ";
                    EmployeeInfo info = userList.get(i);
                    if (info == null) {
                        name += context.getString(R.string.unknown);
                    } else {
                        name += info.getCustomName(getContext(), true);
                    }
                }
            } else if (list != null) {
                name += getContext().getString(R.string.unknown);
            }

            // 받는사람 텍스트
            tv_name_position.setText(name);

            // 프로필이미지
            loadProfileImages(userList, iv_profile_photo);
        } else {
            // For other types the single sender is looked up through the cache instead of the
            // recipients.
            EmployeeInfo info = findEmployee(msgListItem.getSendEmpSeq());
            // 받는사람 텍스트
            if (info == null) {
                tv_name_position.setText(getContext().getString(R.string.unknown));
            } else {
                tv_name_position.setText(info.getCustomName(getContext(), true));
            }

            // 프로필이미지
            ArrayList<EmployeeInfo> userList = new ArrayList<EmployeeInfo>();
            userList.add(info);
            loadProfileImages(userList, iv_profile_photo);
        }

        int length = 0;
        String personCount = "";
        if (list != null) {
            length = list.length;
            // Counts above 99 show the msg_over_count string instead of a number. For example 3
            // ids show "3", while 150 ids show the over-count text.
            personCount = length > 99 ? context.getString(R.string.msg_over_count) : "" + length;
        }

        // The badge appears only for two or more recipients, so one recipient or a null array
        // hides it.
        if (length > 1) {
            layout_person_count.setVisibility(View.VISIBLE);
            tv_person_count.setVisibility(View.VISIBLE);
            tv_person_count.setText(personCount);
        } else {
            layout_person_count.setVisibility(View.GONE);
            tv_person_count.setVisibility(View.GONE);
        }
        // 날짜
        tv_date.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), msgListItem.getCreateDate(), "yyyyMMddHHmmss", getContext().getString(R.string.msg_alllist_date)));
        // 시간
        tv_time.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), msgListItem.getCreateDate(), "yyyyMMddHHmmss", getContext().getString(R.string.msg_alllist_time_date)));
        // The reservation label needs a non-null mContext, a passing isSetUpVersionCheck(525) and
        // a reserved item, and even then only type "1" items show it. Every other case clears the
        // text and hides the view.
        if (mContext != null && mContext.isSetUpVersionCheck(525) && msgListItem.isReserveYn()) {
            if (msgListItem.getMsgType().equals("1")) {
                // 예약중/발송됨 상태
                tv_reservation_state.setText("[" + getContext().getString(R.string.msg_option_reservation) + "]");
                tv_reservation_state.setVisibility(View.VISIBLE);
            } else {
                tv_reservation_state.setText(null);
                tv_reservation_state.setVisibility(View.GONE);
            }
        } else {
            // 예약중/발송됨 상태
            tv_reservation_state.setText(null);
            tv_reservation_state.setVisibility(View.GONE);
        }
        if (msgListItem.getFileYn().equals("Y")) {
            // 첨부파일 유무
            iv_msg_file.setVisibility(View.VISIBLE);
        } else {
            iv_msg_file.setVisibility(View.GONE);
        }
        // 보안 쪽지는 내용 대신 안내 문구 표시
        if (msgListItem.getSecuYn() != null && msgListItem.getSecuYn().equals("Y")) {
            tv_message.setText(R.string.msg_security);
        } else {
            // 내용
            String content = msgListItem != null ? msgListItem.getContent() : null;
            // Content is trimmed before display, and null content leaves the view empty.
            tv_message.setText(content != null ? content.trim() : content);
        }

        // 리스트박스의 위치를 위한 ll 태그를 가진 뷰를 얻는다
        View msgListBox = convertView.findViewById(R.id.ll_list_box);
        ImageView iv_msg_check = (ImageView)convertView.findViewById(R.id.iv_msg_check);// 다중선택 컨펌 아이콘
        // pending comes from BaseListAdapter. In multi-select mode the check icon and the selected
        // background both follow the item's check flag.
        if (pending) {
            // 다중 선택모드
            // 선택된 아이템에 컨펌아이콘 출력
            if (msgListItem.isCheckItem()) {
                iv_msg_check.setVisibility(View.VISIBLE);
            } else {
                iv_msg_check.setVisibility(View.GONE);
            }
            msgListBox.setSelected(msgListItem.isCheckItem());

        } else {
            // 다중 선택모드 아님
            iv_msg_check.setVisibility(View.GONE);
            // 선택된 아이템 표시
            if (selectedItem != null && selectedItem.getMsgId().equals(msgListItem.getMsgId()) && selectedItem.getMsgType().equals(msgListItem.getMsgType())) {
                // Outside multi-select, a row is highlighted only when both its message id and its
                // message type equal selectedItem's. An item with the same id but another type
                // stays plain.
                msgListBox.setSelected(true);
            } else {
                msgListBox.setSelected(false);
            }
        }
    }

    /**
     * Unread style applies only to type "2" items whose read flag is false, so type "1" rows
     * always get the read style.
     */
    private void applyRecipientStyle(TextView tvRecipient, TextView tvMessage, MsgListItem msgListItem) {
        boolean isRead = msgListItem.getMsgType().equals("2") && !msgListItem.isReadYn(); // 받은 쪽지목록 에서만 이 항목 처리
        applyReadStyle(getContext(), tvRecipient, tvMessage, isRead);
    }

    /**
     * bindView has already made this label visible, so the hide branch is what removes it for
     * non-"1" rows.
     */
    private void styleFromToLabel(TextView tvFromTo, MsgListItem msgListItem) {
        if (msgListItem.getMsgType().equals("1")) {
            tvFromTo.setVisibility(View.VISIBLE);
            tvFromTo.setText("to");
            tvFromTo.setBackgroundResource(R.drawable.label_gray_small);
            tvFromTo.setTextColor(getContext().getResources().getColor(R.color.textcol1));
        } else {
            tvFromTo.setVisibility(View.GONE);
        }
    }

    /**
     * Defers the real refresh by 100 ms on a Handler created on the calling thread, which
     * therefore needs a Looper. Each call posts its own refresh, so rapid calls run several
     * refreshes.
     */
    @Override
    public void notifyDataSetChanged() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AllListAdapter.super.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * @description 받는사람 정보들 가져오기
     */
    public ArrayList<EmployeeInfo> loadRecipients(String[] recvEmpSeq) {
        // Unlike findEmployee, this bypasses employeeCache and queries the helper in MESSENGER
        // mode for all ids in one call.
        OrganizeHelper organizeHelper = OrganizeHelper.getInstance(getContext(), OrganizeHelper.ListMode.MESSENGER);

        ArrayList<EmployeeInfo> list = organizeHelper.findEmployees(recvEmpSeq, true);

        return list;
    }

    private EmployeeInfo findEmployee(String empSeq) {
        EmployeeInfo employeeInfo = null;

        // The cache is tested by empSeq, but entries are stored under the found employee's eid.
        // Null results are not cached, so an unknown id is queried again on every bind.
        if (employeeCache.containsKey(empSeq)) {
            employeeInfo = employeeCache.get(empSeq);
        } else {
            OrganizeHelper organizeHelper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
            employeeInfo = organizeHelper.getEmployee(empSeq, true);
            if (employeeInfo != null) {
                employeeCache.put(employeeInfo.getEid(), employeeInfo);
            }
        }
        return employeeInfo;
    }

    private void loadProfileImages(ArrayList<EmployeeInfo> recipients, ImageView imageView) {
        ArrayList<ProfileInfo> profiles = new ArrayList<ProfileInfo>();

        // Profiles are gathered in recipient order, and each employee's profile info is loaded on
        // first use. A null employee adds a null profile. At most five are kept, so eight
        // recipients give the first five.
        if (recipients != null && !recipients.isEmpty()) {
            for (int i = 0; recipients.size() > i; i++) {
                EmployeeInfo info = recipients.get(i);
                if (info != null && !info.isLoadProfileInfo()) info.loadProfileInfo(getContext());
                profiles.add(info == null ? null : info.getProfileInfo());

                if (profiles.size() >= 5) break;
            }
        }

        // A recycled ImageView may still hold a loader from its previous row. An unfinished one is
        // cancelled and the tag cleared before a new load starts.
        if (imageView.getTag() != null) {
            ChatIconLoader tag = (ChatIconLoader)imageView.getTag();
            if (!tag.getStatus().equals(AsyncTask.Status.FINISHED)) tag.cancel(true);
            imageView.setTag(null);
        }

        if (!profiles.isEmpty()) {
            int width = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_width);
            int height = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_height);
            ChatIconLoader iconLoader = new ChatIconLoader(getContext(), imageView, width, height);
            // Passes linecol9 and 0.5dp converted to pixels and truncated to int. Density 2.0
            // gives 1 and density 1.0 gives 0.
            iconLoader.setCornerRadius(getContext().getResources().getColor(R.color.linecol9), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
            iconLoader.setPlaceholderResId(R.drawable.talk_profil_no_img_96);
            iconLoader.setProfiles(profiles);
            // The listener is set before start(), so the task joins the shared pendingTasks when
            // it starts and leaves it when it finishes.
            iconLoader.setListener(new ChatIconLoader.LoadListener() {
                @Override
                public void onLoadStart(ChatIconLoader task) {
                    pendingTasks.add(task);
                }

                @Override
                public void onLoadFinished(ChatIconLoader task, Bitmap icon) {
                    pendingTasks.remove(task);
                }
            });
            iconLoader.start();
        } else {
            // With no profiles at all, the placeholder is set directly and no loader runs.
            imageView.setImageResource(R.drawable.talk_profil_no_img_96);
        }
    }
}
