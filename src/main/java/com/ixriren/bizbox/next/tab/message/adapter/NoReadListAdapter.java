/*
 * Binds one row of the unread message list, always in the unread style, with the sender's name and
 * a single profile icon. The sender comes from the employee cache in BaseMessageAdapter, and the
 * icon from a ChatIconLoader started by loadProfileImage. The count badge, dates, reservation
 * label, attachment icon, content and selection state follow the same rules as the full list.
 * Every view is set on every bind, so recycled rows carry nothing over.
 */
package com.ixriren.bizbox.next.tab.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

import java.util.List;

/**
 * 쪽지 미 열람 쪽지목록 에 사용되는 아답터.
 */
public class NoReadListAdapter extends BaseMessageAdapter {

    private boolean enabled = true;

    public NoReadListAdapter(Context context, NextSContext mContext, int layout, List<MsgListItem> list) {
        super(context, mContext, layout, list);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void bindView(int position, MsgListItem msgListItem, View convertView, ViewGroup parent) {
        TextView tv_msg_from_to = (TextView)convertView.findViewById(R.id.tv_msg_from_to);// 송신자
        ImageView iv_profile_photo = (ImageView)convertView.findViewById(R.id.iv_profile_photo);// 사용자 이미지
        TextView tv_name_position = (TextView)convertView.findViewById(R.id.tv_name_position);// 사용자 정보
        LinearLayout layout_person_count = (LinearLayout)convertView.findViewById(R.id.layout_person_count);// 수신자
        // 수 레이아웃
        TextView tv_person_count = (TextView)convertView.findViewById(R.id.tv_person_count);// 수신자 수
        TextView tv_date = (TextView)convertView.findViewById(R.id.tv_date);// 날자
        TextView tv_time = (TextView)convertView.findViewById(R.id.tv_time);// 시각
        TextView tv_reservation_state = (TextView)convertView.findViewById(R.id.tv_reservation_state);// 예약중/발송됨 상태
        ImageView iv_msg_file = (ImageView)convertView.findViewById(R.id.iv_msg_file);// 첨부파일 여부
        TextView tv_message = (TextView)convertView.findViewById(R.id.tv_message);// 쪽지 내용
        // 송신자
        tv_msg_from_to.setVisibility(View.GONE);
        // 항상 읽지 않음 스타일 적용
        applyReadStyle(getContext(), tv_name_position, tv_message, true);

        // The row names the sender, not the recipients. A missing employee shows the unknown
        // string and later gets the placeholder icon.
        EmployeeInfo info = findEmployee(msgListItem.getSendEmpSeq());

        tv_name_position.setText(info == null ? getContext().getResources().getString(R.string.unknown) : info.getCustomName(getContext(), true));

        String[] list = msgListItem.getRecvEmpSeq();
        int length = 0;
        String personCount = "";
        if (list != null) {
            length = list.length;
            // More than 99 ids show msg_over_count. For example 120 ids show that text, while 7
            // show "7".
            personCount = length > 99 ? context.getString(R.string.msg_over_count) : "" + length;
        }

        // The badge is shown only for two or more recipients, so a single recipient or a null
        // array hides it.
        if (length > 1) {
            layout_person_count.setVisibility(View.VISIBLE);
            tv_person_count.setVisibility(View.VISIBLE);
            tv_person_count.setText(personCount);
        } else {
            layout_person_count.setVisibility(View.GONE);
            tv_person_count.setVisibility(View.GONE);
        }
        // 날짜
        tv_date.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), msgListItem.getCreateDate(), "yyyyMMddHHmmss", getContext().getString(R.string.msg_noreadlist_date)));
        // 시간
        tv_time.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), msgListItem.getCreateDate(), "yyyyMMddHHmmss", getContext().getString(R.string.msg_noreadlist_time_date)));
        // The label needs mContext, a passing isSetUpVersionCheck(525) and a reserved item, and it
        // is shown only for type "1". Every other case clears the text and hides the view.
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
        // Any fileYn other than "Y" hides the attachment icon.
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
            // Content is trimmed, and null leaves the view empty.
            tv_message.setText(content != null ? content.trim() : content);
        }
        // 리스트박스의 위치를 위한 ll 태그를 가진 뷰를 얻는다
        View msgListBox = convertView.findViewById(R.id.ll_list_box);
        ImageView iv_msg_check = (ImageView)convertView.findViewById(R.id.iv_msg_check);// 다중선택 컨펌 아이콘
        // In multi-select mode (pending, from BaseListAdapter) the check icon and the selection
        // follow the item's check flag. Otherwise only the item whose id and type both match
        // selectedItem is highlighted.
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
                msgListBox.setSelected(true);
            } else {
                msgListBox.setSelected(false);
            }
        }

        // The icon is loaded after all text is set, from the same employee lookup that gave the
        // name.
        loadProfileImage(info, iv_profile_photo);
    }

    /**
     * Posts the real refresh 100 ms later on a Handler of the calling thread, which needs a
     * Looper. Each call schedules its own refresh.
     */
    @Override
    public void notifyDataSetChanged() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                NoReadListAdapter.super.notifyDataSetChanged();
            }
        }, 100);
    }

    /**
     * Uses the same cache rule as the full list: lookup by empSeq, storage under the employee's
     * eid, and no caching of null results. Unknown senders are therefore queried on every bind.
     */
    private EmployeeInfo findEmployee(String empSeq) {
        EmployeeInfo employeeInfo = null;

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

    /**
     * Profile info is loaded on first use and then turned into a URL by
     * ChatIconLoader.getProfileUrl.
     */
    private void loadProfileImage(EmployeeInfo empInfo, ImageView imageView) {
        if (empInfo != null && !empInfo.isLoadProfileInfo()) empInfo.loadProfileInfo(getContext());
        ProfileInfo info = empInfo == null ? null : empInfo.getProfileInfo();

        if (info != null) {
            String imageUrl = ChatIconLoader.getProfileUrl(getContext(), info);

            // The view's tag is compared with the URL. For example, tag "u1" and URL "u1" skip the
            // load and keep the current image. A null tag or a different URL clears the tag and
            // reloads.
            boolean reload = false;
            String tag = imageView.getTag() == null ? null : (String)imageView.getTag();
            if (tag == null || !tag.equals(imageUrl)) reload = true;

            if (reload) {
                imageView.setTag(null);
                // A null or empty URL shows the placeholder instead of starting a loader.
                if (imageUrl != null && imageUrl.length() > 0) {
                    int width = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_width);
                    int height = context.getResources().getDimensionPixelSize(R.dimen.msglist_profile_image_height);
                    ChatIconLoader iconLoader = new ChatIconLoader(getContext(), imageView, width, height);
                    // Uses border color linecol9 and 0.5dp in pixels truncated to int, which is 0
                    // at density 1.0 and 1 at density 2.0.
                    iconLoader.setCornerRadius(getContext().getResources().getColor(R.color.linecol9), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
                    iconLoader.setPlaceholderResId(R.drawable.talk_profil_no_img_96);
                    iconLoader.generateIcon(imageUrl);
                    // The listener is attached before start(), so the task enters pendingTasks
                    // when it starts and leaves when it finishes.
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
                    imageView.setImageResource(R.drawable.talk_profil_no_img_96);
                }
            }
        } else {
            // With no profile, the tag is cleared so the next bind with a valid URL reloads, and
            // the placeholder is shown.
            imageView.setTag(null);
            imageView.setImageResource(R.drawable.talk_profil_no_img_96);
        }

    }
}
