/*
 * Shows the files shared in one chat room as a paged, date-grouped list with filter tabs, and lets
 * the user open a file, jump to its message, or select several files to forward or delete. A
 * single ChatRoomFileListRequest is reused for the first load, tab switches, pull-to-refresh and
 * load-more; only its file-type filter and timestamp cursor change between calls. Results come
 * back through onRequestSuccess, which appends pages to FileCollectAdapter or removes rows after a
 * delete. The fragment and its inner adapter share selectedFiles: edit mode fills it, bindView
 * reads it to draw checks, and getAttFileList turns it into attachments. Forwarding may first pass
 * through an attachment-check screen; its result narrows the selection before the destination
 * picker opens.
 */
package com.ixriren.bizbox.next.tab.chatting.filecollect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingFileList;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomDeleteRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomFileListRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingDeleteStatusResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingFileListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.mail_new.data.MailSendData;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.total_search.data.AttachIconParser;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChattingFileCollectFragment extends BaseFragment {

    /**
     * Request codes 200 and 201 return from the member and room pickers that finish a forward.
     * Codes 210 to 213 return from the attachment-check screen, and onActivityResult2 uses them to
     * decide which step to resume.
     */
    private static final int REQUEST_SELECT_RECIPIENT = 200;
    private static final int REQUEST_SELECT_ROOM = 201;
    private static final int REQUEST_SAVE_TO_ORGANIZATION = 210;
    private static final int REQUEST_SAVE_TO_TALK = 211;
    private static final int REQUEST_SEND_TO_MESSAGE = 212;
    private static final int REQUEST_SEND_TO_MAIL = 213;

    /**
     * Read once from the fragment arguments in onCreate2. Its room id drives the file-list request
     * and the jump back to a message.
     */
    private ChattingRoomInfo roomInfo;
    /**
     * Built after setupViews, so tab and list callbacks rely on it existing by the time the user
     * can touch them.
     */
    private ChatRoomFileListRequest listRequest;
    private CommonSwipeListView listView;
    private FileCollectAdapter adapter;
    /**
     * When true, the next file-list response replaces the shown rows instead of appending to them.
     * onRequestSuccess clears it after use.
     */
    private boolean clearOnLoad;

    private final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Shared between the scroll-bar listener and onRequestSuccess. Both re-apply the localized
     * scroll-bar pattern before formatting, so the initial yyyyMMdd pattern is not what they
     * print.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_PATTERN, BizboxNextApplication.getSavedLocale(getContext()));

    /**
     * An empty string means no filter (the All tab). The tabs set "I", "D", "M" or "O" and pass it
     * straight to the request.
     */
    private String fileTypeFilter = "";

    /**
     * Files chosen in edit mode. Entries are compared with contains and remove, so they follow
     * ChattingFileList equality. setEditMode(false) empties the list, and addSelectedFiles may
     * replace it with a new list.
     */
    private ArrayList<ChattingFileList> selectedFiles = new ArrayList<>();

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_chatting_file_collect);
        BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_file_collect));

        // A missing argument leaves roomInfo null, and the request construction below would then
        // fail.
        roomInfo = getArguments().getParcelable("extra_chatting_room_id");
        setupViews();

        listRequest = new ChatRoomFileListRequest(nextSContext, roomInfo.getRoomId());
        // The filter starts as "", matching the default-checked All tab, so the first load asks
        // for every file type.
        listRequest.setFileType(fileTypeFilter);
        sendRequest(true, listRequest);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    /**
     * Order matters: the tab row and list must exist before updateMenuOptions edits the title bar
     * menu.
     */
    private void setupViews() {
        setupTabs();
        setupFileList();
        updateMenuOptions();
    }

    private void setupTabs() {
        GroupLinearLayout tabs = (GroupLinearLayout) findView(R.id.gl_file_collect_tab);
        tabs.setGroupType(0);
        tabs.setDefaultCheckId(R.id.tab_file_collect_all);
        // Every tab tap reloads from the first page under the tapped tab's filter. clearOnLoad
        // makes the response replace the old rows rather than mixing two filters.
        tabs.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(ViewGroup viewGroup, View checkView) {
                String prevType = fileTypeFilter;
                switch (checkView.getId()) {
                    case R.id.tab_file_collect_all:
                        fileTypeFilter = "";
                        break;
                    case R.id.tab_file_collect_image:
                        fileTypeFilter = "I";
                        break;
                    case R.id.tab_file_collect_document:
                        fileTypeFilter = "D";
                        break;
                    case R.id.tab_file_collect_multimedia:
                        fileTypeFilter = "M";
                        break;
                    case R.id.tab_file_collect_etc:
                        fileTypeFilter = "O";
                        break;
                }

                // Choosing the tab that is already active or a different one both reload the
                // first page, so the list is cleared when the response arrives.
                if(prevType.equals(fileTypeFilter))
                    clearOnLoad = true;
                else
                    clearOnLoad = true;

                // The cursor must go back to the start because load-more may have advanced it to
                // an older item's timestamp.
                listRequest.setTimeStamp("0");
                listRequest.setFileType(fileTypeFilter);
                sendRequest(true, listRequest);
            }
        });

        // Each tab gets its own icon and title. All counts start at zero, which hides the badge.
        setupAllTab(findView(R.id.tab_file_collect_all));
        setupImageTab(findView(R.id.tab_file_collect_image));
        setupDocumentTab(findView(R.id.tab_file_collect_document));
        setupMultimediaTab(findView(R.id.tab_file_collect_multimedia));
        setupEtcTab(findView(R.id.tab_file_collect_etc));
    }

    private void setupAllTab(View tabLayout) {
        ImageView iconView = tabLayout.findViewById(R.id.iv_tab_iconimg);
        TextView titleView = tabLayout.findViewById(R.id.tv_tab_title);
        iconView.setImageResource(R.drawable.filecollect_menu_all_selector);
        titleView.setText(R.string.chatting_tab_file_collect_all);
        setTabCount(tabLayout, 0);
    }

    private void setupImageTab(View tabLayout) {
        ImageView iconView = tabLayout.findViewById(R.id.iv_tab_iconimg);
        TextView titleView = tabLayout.findViewById(R.id.tv_tab_title);
        iconView.setImageResource(R.drawable.filecollect_menu_image_selector);
        titleView.setText(R.string.chatting_tab_file_collect_image);
        setTabCount(tabLayout, 0);
    }

    private void setupDocumentTab(View tabLayout) {
        ImageView iconView = tabLayout.findViewById(R.id.iv_tab_iconimg);
        TextView titleView = tabLayout.findViewById(R.id.tv_tab_title);
        iconView.setImageResource(R.drawable.filecollect_menu_document_selector);
        titleView.setText(R.string.chatting_tab_file_collect_document);
        setTabCount(tabLayout, 0);
    }

    private void setupMultimediaTab(View tabLayout) {
        ImageView iconView = tabLayout.findViewById(R.id.iv_tab_iconimg);
        TextView titleView = tabLayout.findViewById(R.id.tv_tab_title);
        iconView.setImageResource(R.drawable.filecollect_menu_multimedia_selector);
        titleView.setText(R.string.chatting_tab_file_collect_multimedia);
        setTabCount(tabLayout, 0);
    }

    private void setupEtcTab(View tabLayout) {
        ImageView iconView = tabLayout.findViewById(R.id.iv_tab_iconimg);
        TextView titleView = tabLayout.findViewById(R.id.tv_tab_title);
        iconView.setImageResource(R.drawable.filecollect_menu_etc_selector);
        titleView.setText(R.string.chatting_tab_file_collect_etc);
        setTabCount(tabLayout, 0);
    }

    /**
     * Shows a count badge on a tab. For example, 0 hides the badge, 7 shows "7" and 120 is capped
     * to "99+". A null tab view is ignored.
     */
    private void setTabCount(View tabLayout, int count) {
        if (tabLayout != null) {
            TextView countView = tabLayout.findViewById(R.id.tv_tab_iconcount);
            if (count == 0) {
                countView.setVisibility(View.GONE);
            } else {
                countView.setVisibility(View.VISIBLE);
                if (count > 99) {
                    countView.setText("99+");
                } else {
                    countView.setText(count + "");
                }
            }
        }
    }

    private void setupFileList() {
        listView = (CommonSwipeListView) findView(R.id.lv_file_list);
        // Starts empty. Rows arrive only through onRequestSuccess.
        adapter = new FileCollectAdapter(getActivity(), R.layout.view_list_row_file_collect_list, new ArrayList<ChattingFileList>());
        listView.setEmptyViewEnabled(false);
        listView.setListAdapter(adapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh clears immediately and reuses listRequest with its
                // timestamp cursor reset to the first page.
                if(adapter != null)
                    adapter.clear();
                listRequest.setTimeStamp("0");
                sendRequest(false, listRequest);
            }

            @Override
            public void onLoadMore() {
                // isReverseOrder is set from response.hasMore(), so another page is requested only
                // when the server reported more. The next page is then keyed off the timestamp of
                // the last shown item.
                if (adapter.isReverseOrder()) {
                    ChattingFileList lastItem = adapter.getLastItem();
                    listRequest.setTimeStamp(lastItem.getTimeStamp());
                    sendRequest(false, listRequest);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final ChattingFileList file = (ChattingFileList) adapterView.getItemAtPosition(position);
                boolean fileDelYn = file.isFileDelYn();

                // In edit mode a tap only toggles selection, even for expired files. Outside edit
                // mode, expired files show a notice instead of the file menu.
                if (adapter.isPending()) {
                    toggleSelection(file);
                } else {
                    if(fileDelYn){
                        DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.alert_attach_file_policy_storage_period_expired));
                        return;
                    }

                    showFileMenu(file);
                }
            }
        });
        listView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(IntentActions.ACTION_CHATTING_FILE_SEARCH);
                intent.putExtra("extra_chatting_room_id", roomInfo);
                startActivity(intent);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A long press enters edit mode if needed and selects the pressed row in the same
                // gesture.
                if (!getTitleView().isEditLayoutShown()) {
                    getTitleView().showEditLayout();
                }

                final ChattingFileList file = (ChattingFileList) adapterView.getItemAtPosition(position);
                toggleSelection(file);
                return true;
            }
        });

        // Installs the floating date label that follows the list scroll position.
        setupScrollBar(listView.getSwipeMenuListView());
    }

    /**
     * Adds the file if absent, otherwise removes it. The list is then refreshed so bindView
     * redraws the check marks from selectedFiles.
     */
    private void toggleSelection(ChattingFileList file) {
        if (!selectedFiles.contains(file)) {
            selectedFiles.add(file);
        } else if (selectedFiles.contains(file)) {
            selectedFiles.remove(file);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the per-file action menu from two viewer settings. Setting 1 gates jumping to the
     * message and save-then-open; setting 2 gates direct opening, which is further limited to
     * document extensions. If neither is allowed, no menu is shown and the app goes straight to
     * the message.
     */
    private void showFileMenu(final ChattingFileList file) {
        BizboxNextApplication app = (BizboxNextApplication) getActivity().getApplication();
        boolean availableGotoMain = app.isViewerEnabled(getActivity(), FilePathSeq.MESSENGER.value(), 1, false);

        boolean availableDirectOpen = app.isViewerEnabled(getActivity(), FilePathSeq.MESSENGER.value(), 2, false);
        // 바로 열기는 문서 파일인 경우에만 추가
        if (availableDirectOpen) {
            ThumbnailFileList viewer = new ThumbnailFileList(file.getFileExtsn());
            if (viewer.isDocumentFile()) {
                availableDirectOpen = true;
            } else {
                availableDirectOpen = false;
            }

        }

        // Menu item ids 1, 2 and 3 are matched in the click listener below to goToChatMessage,
        // openFile and openFileOrDocument.
        COptionMenu menu = new COptionMenu(getActivity());
        if (availableGotoMain && availableDirectOpen) {
            menu.addItem(1, getString(R.string.attach_goto_main_content));
            menu.addItem(2, getString(R.string.attach_save_open));
            menu.addItem(3, getString(R.string.attach_direct_open));
        } else if (availableGotoMain && !availableDirectOpen) {
            menu.addItem(1, getString(R.string.attach_goto_main_content));
            menu.addItem(2, getString(R.string.attach_save_open));
        } else if (!availableGotoMain && availableDirectOpen) {
            menu.addItem(1, getString(R.string.attach_goto_main_content));
            menu.addItem(3, getString(R.string.attach_direct_open));
        } else {
            goToChatMessage(file);
            return;
        }
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case 1:
                        goToChatMessage(file);
                        break;

                    case 2:
                        openFile(file);
                        break;

                    case 3:
                        openFileOrDocument(file);
                        break;
                }
            }
        });
        menu.show();
    }

    private void setupScrollBar(SwipeMenuListView swipeMenuListView) {
        //Scrollbar 설정.
        swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
        swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);
        swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(SwipeMenu view, int position, View scrollPanel) {
                // Positions outside the adapter's range are ignored, so the panel keeps its last
                // state.
                if (adapter.getCount() <= position || position < 0) {
                    return;
                } else if (adapter != null && adapter.getItem(position) != null && !adapter.isEmpty()) {
                    final ChattingFileList item = adapter.getItem(position);
                    // The timestamp string is read as epoch milliseconds for new Date. A
                    // non-numeric value would make Long.parseLong throw NumberFormatException.
                    final long timestamp = Long.parseLong(item.getTimeStamp());
                    TextView scrollPanelText = (TextView) scrollPanel.findViewById(R.id.tv_scrollbar_panel);
                    // The shared formatter is switched to the localized scroll-bar pattern each
                    // time, because the same SimpleDateFormat instance is reused in
                    // onRequestSuccess.
                    dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_scrollbar_date));
                    String scrollPanelTextString = dateFormat.format(new Date(timestamp));
                    if (scrollPanelTextString != null) {
                        scrollPanelText.setText(scrollPanelTextString);
                    }
                    scrollPanel.setVisibility(View.VISIBLE);
                } else {
                    scrollPanel.setVisibility(View.GONE);
                }

            }
        });
    }

    @Override
    public void onTitleButtonClick(int buttonId) {
        super.onTitleButtonClick(buttonId);
    }

    /**
     * Leaving edit mode drops the selection and shows the tabs again. Entering it hides the tabs
     * so the filter cannot change while files are selected.
     */
    @Override
    public void onNativeLayoutShown() {
        setEditMode(false);
    }

    @Override
    public void onEditLayoutShown() {
        setEditMode(true);
    }

    @Override
    public void onEditItemClick(int buttonId) {
        switch (buttonId) {
            case R.id.menu_org_send:
                sendToOrganization();
                break;

            case R.id.menu_talk_send:
                sendToTalk();
                break;

            case R.id.menu_del:
                deleteSelected();
                break;
        }
    }

    /**
     * Forwards the selection to organization members. When the upload limit is fine the member
     * picker opens at once; otherwise the check screen opens first and the picker follows in
     * onActivityResult2 under REQUEST_SAVE_TO_ORGANIZATION.
     */
    private void sendToOrganization() {
        if (isSelectionEmpty()) {
            return;
        }

        if (validateAndLaunch(FilePathSeq.MESSENGER.value(), REQUEST_SAVE_TO_ORGANIZATION)) {
            Intent intent = IntentFactory.createIntent(true, IntentActions.CHATTING_SELECT_MEMBER);
            startActivityForResult(intent, REQUEST_SELECT_RECIPIENT);
        }
    }

    /**
     * Same two-step flow as sendToOrganization, but the destination is a chat room picked with
     * REQUEST_SELECT_ROOM.
     */
    private void sendToTalk() {
        if (isSelectionEmpty()) {
            return;
        }

        if (validateAndLaunch(FilePathSeq.MESSENGER.value(), REQUEST_SAVE_TO_TALK)) {
            Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM_SELECT);
            intent.putExtra("extra_is_edit", true);
            intent.putExtra("extra_outside_call", true);
            startActivityForResult(intent, REQUEST_SELECT_ROOM);
        }
    }

    /**
     * Opens the message composer with the selection as JSON attachments. The extra is added only
     * when the list is non-empty, and a serialization failure is logged while the composer still
     * opens.
     */
    private void sendToMessage() {
        if (isSelectionEmpty()) {
            return;
        }

        if (validateAndLaunch(FilePathSeq.MESSAGE.value(), REQUEST_SEND_TO_MESSAGE)) {
            Intent intent = new Intent(IntentActions.ACTION_MESSAGE_WRITE);
            try {
                ArrayList<AttFileInfo> attList = getAttFileList();
                if (attList != null && attList.size() > 0) {
                    intent.putExtra("data2", JsonUtils.toJson(attList));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    /**
     * Opens the mail composer with the selection wrapped in MailSendData as forwarded attachments.
     * Any exception while building or starting the intent is logged, and nothing is opened.
     */
    private void sendToMail() {
        if (isSelectionEmpty()) {
            return;
        }

        if (validateAndLaunch(FilePathSeq.MAIL.value(), REQUEST_SEND_TO_MAIL)) {
            try {
                Intent intent = new Intent(IntentActions.ACTION_MAIL_WRITE);
                MailSendData sendData = new MailSendData();
                sendData.setFwAttachList(getAttFileList());
                intent.putExtra("mail_send_data", JsonUtils.toJson(sendData));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation and then deletes the chat messages behind the selected files. Rows are
     * removed only once the P069 response marks each chat id as deleted.
     */
    private void deleteSelected() {
        if (isSelectionEmpty()) {
            return;
        }

        DialogHelper.showConfirmDialog(getActivity(), null, getString(R.string.chatting_delete_message),
                getString(R.string.btn_del),
                null,
                -1,
                -1,
                new ActionCallback() {
                    @Override
                    public void onPositive() {
                        // The chat ids are copied out first because onNativeLayoutShown below
                        // clears selectedFiles. Null entries are skipped.
                        List<String> chatIds = new ArrayList<>();
                        for (ChattingFileList file : selectedFiles) {
                            if (file == null) continue;
                            chatIds.add(file.getChatId());
                        }

                        if (chatIds.isEmpty()) {
                            return;
                        }

                        // Edit mode is left before the request is sent, and also when the user
                        // cancels.
                        onNativeLayoutShown();

                        ChatRoomDeleteRequest r = new ChatRoomDeleteRequest(getActivity(), nextSContext, chatIds);
                        requestWithProgress(r);
                    }

                    @Override
                    public void onNegative() {
                        onNativeLayoutShown();
                    }
                });
    }

    /**
     * Shows an error dialog and returns true when nothing is selected. Each send or delete action
     * stops on that result.
     */
    private boolean isSelectionEmpty() {
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select_file));
            return true;
        }

        return false;
    }

    // returns false when the attachment check screen was started instead
    private boolean validateAndLaunch(String filePathSeq, int requestCode) {
        // Checks the selection against the upload limit for the given path sequence. When the
        // limit is exceeded, the check screen receives the file list, the path sequence and
        // editable and auto-view flags. If JSON serialization fails, the screen still opens
        // without the list.
        ArrayList<AttFileInfo> fileList = getAttFileList();

        BizboxNextApplication app = (BizboxNextApplication) getActivity().getApplication();
        if (app.isFileUploadLimitExceeded(getActivity(), filePathSeq, fileList, false)) {
            Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_CHECK);
            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(fileList));
            } catch (Exception e) {
                e.printStackTrace();
            }
            intent.putExtra("data", filePathSeq);
            intent.putExtra("extra_is_Editable", true);
            intent.putExtra("extra_is_auto_view", true);
            // The caller's request code is passed through, so onActivityResult2 knows which action
            // to resume after the check screen.
            startActivityForResult(intent, requestCode);
            return false;
        }

        return true;
    }

    private void setEditMode(boolean editMode) {
        if (editMode) {
            adapter.setPending(true);
            findView(R.id.gl_file_collect_tab).setVisibility(View.GONE);
        } else {
            adapter.setPending(false);
            if(!selectedFiles.isEmpty()){
                selectedFiles.clear();
            }
            findView(R.id.gl_file_collect_tab).setVisibility(View.VISIBLE);
        }

        adapter.notifyDataSetChanged();
    }

    private void updateMenuOptions() {
        // When messenger attachments are disabled by option, the two forward actions are removed
        // from the edit menu. Delete stays available.
        if (!((BizboxNextApplication) getActivity().getApplication()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)) {
            getTitleView().removeEditMenuItem(R.id.menu_org_send); // 조직도로 보내기
            getTitleView().removeEditMenuItem(R.id.menu_talk_send); // 톡방으로 보내기
        }

        ((BizboxNextApplication) getActivity().getApplication()).isOptionEnabled(OptionCode.MESSAGE_ATTACH_ENABLE);
    }

    /**
     * Opens the chat message list positioned on the message that carried this file, then closes
     * this fragment.
     */
    private void goToChatMessage(ChattingFileList file) {
        String chatId = file.getChatId();
        long timeStamp = file.getLongTimeStamp();
        ChattingMessageInfo searchInfo = new ChattingMessageInfo(chatId, roomInfo.getRoomId(), timeStamp, true);

        String roomId = roomInfo.getRoomId();

        Intent moveIntent = new Intent(IntentActions.ACTION_CHATTING_MESSAGE_LIST);
        // CLEAR_TOP with SINGLE_TOP reuses an existing message-list activity in the task and drops
        // any activities above it, instead of stacking a new copy.
        moveIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        moveIntent.putExtra("extra_selected_chat_room_info", roomInfo);
        moveIntent.putExtra("extra_search_chat_message_info", searchInfo);
        // The in-room search flag is set only when the room id is a valid string.
        if (StringUtils.isValid(roomId)) {
            moveIntent.putExtra("extra_is_search_in_room", true);
        }
        getActivity().startActivity(moveIntent);
        finishFragment();
    }

    private void openFile(ChattingFileList chattingFileList) {
        Intent intent = new Intent(IntentActions.ACTION_FILE_OPEN);
        // The display name is rebuilt as original name plus "." plus extension, so a file stored
        // as "report" with extension "pdf" is shown as "report.pdf".
        intent.putExtra("extra_file_name", chattingFileList.getOriginalFileName() + "." + chattingFileList.getFileExtsn());
        intent.putExtra("extra_file_size", chattingFileList.getFileSize());
        intent.putExtra("extra_file_path", chattingFileList.getFilePath(getActivity()));
        intent.putExtra("extra_file_pathseq", FilePathSeq.MESSENGER.value());
        intent.putExtra("extra_is_auto_view", true);
        startActivity(intent);
    }

    /**
     * 바로열기: 문서 파일이면 문서 뷰어, 그 외에는 파일 열기
     */
    private void openFileOrDocument(ChattingFileList chattingFileList) {

        // On DRM-mode mobile IDs, even document files go through the regular file-open path
        // instead of the document viewer.
        boolean isDrm = nextSContext.isMobileId_From_DrmFileUse();     //DRM 모바일인지 여부

        if (chattingFileList.isDocumentFile() && !isDrm) {                  //DRM 사용이 아닐 때만 문서 뷰어
            // The document viewer receives the file path with an htmlView query parameter appended
            // using "&".
            String fileUrl = chattingFileList.getFilePath(getActivity()) + "&htmlView=document.html";

            Intent docIntent = new Intent(IntentActions.ACTION_DOCUMENT_VIEWER);
            docIntent.putExtra("extra_doc_url", fileUrl);
            docIntent.putExtra("extra_doc_filename", chattingFileList.getOriginalFileName() + "." + chattingFileList.getFileExtsn());
            docIntent.putExtra("extra_file_pathseq", FilePathSeq.MESSENGER.value());
            docIntent.putExtra("extra_file_size", chattingFileList.getFileSize());
            startActivity(docIntent);

        } else {

            Intent intent = new Intent(IntentActions.ACTION_FILE_OPEN);
            intent.putExtra("extra_file_name", chattingFileList.getOriginalFileName() + "." + chattingFileList.getFileExtsn());
            intent.putExtra("extra_file_size", chattingFileList.getFileSize());
            intent.putExtra("extra_file_path", chattingFileList.getFilePath(getActivity()));
            intent.putExtra("extra_file_pathseq", FilePathSeq.MESSENGER.value());
            intent.putExtra("extra_is_auto_view", true);
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // The final step of both forward flows: the chosen recipients or room get a forward intent
        // built from getAttFileList. An empty member result or a null room ends the flow silently.
        if (requestCode == REQUEST_SELECT_RECIPIENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ArrayList recipients = data.getParcelableArrayListExtra("select_recipient_info");
                // The raw recipient list is converted to employees. An empty conversion result
                // aborts the forward.
                ArrayList<EmployeeInfo> employees = ChattingMainActivity.selectChattingMembers(getActivity(), nextSContext, recipients, false);

                if (employees == null || employees.isEmpty()) {
                    return;
                }

                ForwordSendChattingMessageInfo forwordInfo = new ForwordSendChattingMessageInfo(employees);
                forwordInfo.addSendChattingFile(ChatContentType.ATTACHFILE, FilePathSeq.MESSENGER, getAttFileList());
                // A null intent from createForwardIntent means nothing is started.
                Intent sendIntent = IntentActions.createForwardIntent(getActivity(), forwordInfo, true);
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
            }
        } else if (requestCode == REQUEST_SELECT_ROOM) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                ChattingRoomInfo destRoom = data.getParcelableExtra("extra_selected_chat_room_info");

                if (destRoom == null) {
                    return;
                }
                ForwordSendChattingMessageInfo forwordInfo = new ForwordSendChattingMessageInfo(destRoom);
                forwordInfo.addSendChattingFile(ChatContentType.ATTACHFILE, FilePathSeq.MESSENGER, getAttFileList());
                Intent sendIntent = IntentActions.createForwardIntent(getActivity(), forwordInfo, true);
                if (sendIntent != null) {
                    startActivity(sendIntent);
                }
            }
        } else if (requestCode == REQUEST_SAVE_TO_ORGANIZATION) {
            // After the attachment check screen, the selection is narrowed to the files it
            // returned and the matching destination picker is started.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_selected_attach_list")) {
                addSelectedFiles(data);
                Intent intent = IntentFactory.createIntent(true, IntentActions.CHATTING_SELECT_MEMBER);
                startActivityForResult(intent, REQUEST_SELECT_RECIPIENT);
            }
        } else if (requestCode == REQUEST_SAVE_TO_TALK) {
            // Same resumption as the organization case, but it continues to the room picker.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_selected_attach_list")) {
                addSelectedFiles(data);
                Intent intent = new Intent(IntentActions.ACTION_CHATTING_ROOM_SELECT);
                intent.putExtra("extra_is_edit", true);
                intent.putExtra("extra_outside_call", true);
                startActivityForResult(intent, REQUEST_SELECT_ROOM);
            }
        } else if (requestCode == REQUEST_SEND_TO_MESSAGE) {
            // Resumes the message or mail action after the check screen by narrowing the selection
            // and dispatching an edit-menu id through onEditItemClick.
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_selected_attach_list")) {
                addSelectedFiles(data);
                onEditItemClick(R.id.edit_download_07);
            }
        } else if (requestCode == REQUEST_SEND_TO_MAIL) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra("extra_selected_attach_list")) {
                addSelectedFiles(data);
                onEditItemClick(R.id.edit_download_08);
            }
        }

        // The base class still receives every result, including those handled above.
        super.onActivityResult2(requestCode, resultCode, data);
    }

    /**
     * Keeps only the selected files whose file id appears among the check screen's returned
     * attachments. Each bundle value is JSON for one AttFileInfo, and values that fail to parse
     * are skipped. If no file matches, the previous selection is kept unchanged.
     */
    private void addSelectedFiles(Intent data) {
        Bundle bundle = data.getBundleExtra("extra_selected_attach_list");
        if (bundle != null) {
            ArrayList<ChattingFileList> selectedResult = new ArrayList<>();
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key == null) continue;
                AttFileInfo file = null;
                try {
                    file = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (file == null) continue;
                // Every selected file with a matching id is kept. A returned id that matches two
                // selected rows keeps both.
                for (ChattingFileList chattingFile : selectedFiles) {
                    if (file.getFileId().equals(chattingFile.getFileId())) {
                        selectedResult.add(chattingFile);
                    }
                }
            }
            // 모든 키를 확인한 뒤에 선택 목록을 교체
            if(!selectedResult.isEmpty()) {
                // The matches are collected in a separate list and swapped in only after every key
                // has been checked, so the loop above never iterates over a list it is changing.
                selectedFiles.clear();
                selectedFiles = selectedResult;
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    /**
     * Handles both the P343 file-list and P069 delete responses. The progress indicator is hidden
     * first, whichever request finished.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
        hideProgress(true);

        // Both the file-list result (P343) and the delete result (P069) arrive in this
        // callback, so the response is cast to the matching type by its pid.
        if (request.getPid().equals("P343")) {
            ChattingFileListResponse response = (ChattingFileListResponse) gatewayResponse;
            // clearOnLoad is set whenever a tab is tapped, so the shown rows are dropped just
            // before the new rows are added; it is reset so later pages from
            // load-more append instead of replacing.
            if(clearOnLoad){
                adapter.clear();
                clearOnLoad = false;
            }
            // The has-more flag from this page decides whether onLoadMore will fetch again.
            adapter.setReverseOrder(response.hasMore());
            adapter.addAll(response.getFileList());
            adapter.notifyDataSetChanged();


            // After each page the scroll label is preset to the first row's date, so it is correct
            // before the user scrolls. With no rows the panel is hidden.
            if(!adapter.isEmpty()){
                final ChattingFileList item = adapter.getItem(0);
                final long timestamp = Long.parseLong(item.getTimeStamp());
                TextView scrollPanelText = (TextView) listView.getSwipeMenuListView().getScrollBarPanel().findViewById(R.id.tv_scrollbar_panel);
                dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_scrollbar_date));
                String scrollPanelTextString = dateFormat.format(new Date(timestamp));
                if (scrollPanelTextString != null) {
                    scrollPanelText.setText(scrollPanelTextString);
                }
            }else {
                listView.getSwipeMenuListView().getScrollBarPanel().setVisibility(View.GONE);
            }

        }else if("P069".equals(request.getPid())){
            ChattingDeleteStatusResponse response = (ChattingDeleteStatusResponse) gatewayResponse;

            // The response maps each chat id to whether it was deleted. Only ids mapped to true
            // lose their rows, and a null or empty map changes nothing.
            Map<String, Boolean> chatDeleteMap = response.getChatDeleteMap();
            if (chatDeleteMap == null || chatDeleteMap.isEmpty()) {
                return;
            }

            Set<String> keys = chatDeleteMap.keySet();
            for (String key : keys) {
                if (key == null || !chatDeleteMap.get(key)) continue;
                adapter.removeByChatId(key);
                // Returning the title bar to its normal layout happens inside the loop, so it runs
                // once per deleted id, and only when at least one id was deleted.
                getTitleView().showNativeLayout();
            }

            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Builds a fresh AttFileInfo for each selected file in selection order, always tagged with the
     * messenger path sequence. An empty selection yields an empty list, not null.
     */
    public ArrayList<AttFileInfo> getAttFileList() {
        ArrayList<AttFileInfo> result = new ArrayList<>();

        for (ChattingFileList chattingFile : selectedFiles) {
            AttFileInfo file = new AttFileInfo();
            file.setFileId(chattingFile.getFileId());
            file.setFileSn(chattingFile.getFileSn());
            file.setChatId(chattingFile.getChatId());
            file.setFileExtsn(chattingFile.getFileExtsn());
            file.setFileSize(chattingFile.getFileSize());
            file.setOriginalFileName(chattingFile.getOriginalFileName());
            file.setFilePath(chattingFile.getFilePath(getActivity()));
            file.setFilePathSeq(FilePathSeq.MESSENGER.value());
            file.setFileDelYn(chattingFile.isFileDelYn());
            result.add(file);
        }

        return result;
    }

    /**
     * List adapter for the file rows. It reads selectedFiles from the enclosing fragment to draw
     * check marks, and it uses its pending flag as the fragment's edit mode.
     */
    class FileCollectAdapter extends BaseListAdapter<ChattingFileList> {
        private Calendar calendar = Calendar.getInstance();
        /**
         * Separate from the fragment's dateFormat, because bindView switches patterns several
         * times per row.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat();
        private String lastChatId;
        private DisplayImageOptions option;
        /**
         * Created on the thread that builds the adapter and handed to the image loader options, so
         * image load callbacks are posted back to that thread.
         */
        private Handler handler = new Handler();

        public FileCollectAdapter(Context context, int resId, List<ChattingFileList> list) {
            super(context, resId, list);

            initImageOptions();
        }

        /**
         * Builds the thumbnail loading options once. RGB_565 uses 2 bytes per pixel instead of 4
         * for ARGB_8888. Thumbnails are cached on disk but not in memory. Loading, empty-URI and
         * failure states all show the same placeholder.
         */
        private void initImageOptions() {
            if (null == option) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                options.inSampleSize = 1;
                options.inPurgeable = true;
                option = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.talk_noimage)
                        .showImageForEmptyUri(R.drawable.talk_noimage)
                        .showImageOnFail(R.drawable.talk_noimage).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .decodingOptions(options).imageScaleType(ImageScaleType.EXACTLY).displayer(new FadeInBitmapDisplayer(0))
                        .handler(handler)
                        .build();
            }
        }

        /**
         * Draws one file row, with an optional date header, the selection state, the name, the
         * send time, an icon and an image thumbnail. Recycled rows carry state over from earlier
         * items, so each visual property is set explicitly on both branches.
         */
        @Override
        public void bindView(int pos, final ChattingFileList item, View convertView, ViewGroup parent) {
            /**
             * 날짜 표시 영역 설정
             */
            View dateRow = convertView.findViewById(R.id.layout_date_row);
            dateRow.setVisibility(View.GONE);
            dateRow.setClickable(false);
            // A date header appears only when this row's day differs from the previous row's day.
            // Row 0 has no previous row and keeps the header hidden.
            final int prevPos = pos - 1;
            ChattingFileList prevItem = null;
            if (prevPos >= 0 && getCount() > pos)
                prevItem = getItem(prevPos);

            // Days are compared with the fixed yyyyMMdd key, so two messages sent on the same
            // calendar day give equal strings whatever the localized display pattern is.
            dateFormat.applyPattern("yyyyMMdd");
            String currDate = dateFormat.format(item.getItemCalendar().getTime());
            dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));
            String displayDate = dateFormat.format(item.getItemCalendar().getTime());

            if (prevItem != null) {
                dateFormat.applyPattern("yyyyMMdd");
                String prevDate = dateFormat.format(prevItem.getItemCalendar().getTime());

                TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
                if (currDate.equals(prevDate)) {
                    dateRow.setVisibility(View.GONE);
                    tvDate.setText("");
                } else {
                    dateRow.setVisibility(View.VISIBLE);
                    tvDate.setText(displayDate);
                }
            }

            View llFile = convertView.findViewById(R.id.ll_file);
            ImageView ivCheck = convertView.findViewById(R.id.iv_file_check);

            // Check marks show only in edit mode and only for rows in selectedFiles. Outside edit
            // mode every row is drawn unselected.
            if(isPending()) {
                if (selectedFiles.contains(item)) {
                    llFile.setSelected(true);
                    ivCheck.setVisibility(View.VISIBLE);
                } else {
                    llFile.setSelected(false);
                    ivCheck.setVisibility(View.GONE);
                }
            }else{
                llFile.setSelected(false);
                ivCheck.setVisibility(View.GONE);
            }

            ImageView iconView = convertView.findViewById(R.id.iv_file_icon);
            ImageView imageView = convertView.findViewById(R.id.iv_file_thumb);
            TextView nameView = convertView.findViewById(R.id.tv_file_name);
            TextView infoView = convertView.findViewById(R.id.tv_file_date);
            nameView.setText(item.getOriginalFileName() + "." + item.getFileExtsn());
            infoView.setText(item.getDispSendDate(getContext(), calendar));

            // Expired files get the deleted text colour, strike-through, a generic icon and no
            // thumbnail.
            if(item.isFileDelYn()){
                nameView.setTextColor(getResources().getColor(R.color.chatting_collection_attachfile_list_delelte_text_color));
                nameView.setPaintFlags(nameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                imageView.setVisibility(View.GONE);
                iconView.setImageResource(R.drawable.ico_filename_none);
            }else{
                nameView.setTextColor(getResources().getColor(R.color.textcol2));
                // XOR removes the strike-through bit only when it is set, clearing what a recycled
                // expired row left behind without touching other paint flags.
                if((nameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)
                    nameView.setPaintFlags(nameView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);

                AttachIconParser parser = new AttachIconParser();
                parser.setFileExt(item.getFileExtsn());
                iconView.setVisibility(View.VISIBLE);
                iconView.setImageResource(parser.getIconRes());
                // A thumbnail is loaded only for extensions the parser treats as images. For other
                // files the type icon alone is shown.
                if(parser.isImageFile()){
                    imageLoader.displayImage(item.getFilePath(getContext(), true), imageView, option);
                    imageView.setVisibility(View.VISIBLE);
                }else{
                    imageView.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Removes every row whose chat id equals the given one, since one message may carry
         * several files. The index is stepped back after each removal so the row that moves into
         * slot i is checked next.
         */
        public void removeByChatId(String chatId) {
            List<ChattingFileList> items = adapter.getItems();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getChatId().equals(chatId)) {
                    super.remove(items.get(i));
                    i--;
                }
            }
        }
    }

}
