/*
 * Shows project chat rooms in a swipe list and keeps that list in step with server responses, MQTT
 * updates and talk pushes. onCreate2 builds the adapter, the swipe pin and alarm menu, and the
 * click and long-click handlers, then applyArguments reads the launch bundle. The reload entry
 * points call requestMessages from the base class, and onRequestSuccess routes each reply by its
 * PID: P055 room pages, P168 a single room, P341 read status, P415 pin changes and P068 alarm
 * changes. MQTT and push callbacks edit ChattingRoomInfo objects and hand them to updateRoomPin or
 * removeRoom, which re-insert the room, re-sort and refresh the list. The shared state is
 * chatAdapter, minTimeStamp, the pending redirectPushTalk and the pinRequestInProgress guard.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ReadStatusRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomAlarmRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomPinUpYnRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingPinnedRoomListResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomInfoResponse;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingTimeStampResponse;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventType;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListMultipleResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiUserSyncResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * Project-tab list of the chat room screen; ChattingMainFragment is the parent, and several
 * callbacks check its current tab before they act.
 */
public class ProjectChattingFragment
        extends ChatRoomListBase {

    /**
     * Set in onCreate2 and used as the swipe list for every refresh, empty-view and menu change
     * afterwards.
     */
    private CommonSwipeListView         listView;
    /**
     * Created in onCreate2 with an empty list; every room insertion, selection, check state and
     * edit mode lives here.
     */
    private ProjectChatRoomAdapter      chatAdapter;

    /**
     * Set by applyArguments; in message-send edit mode a non-empty value makes a room tap ask for
     * confirmation before the room becomes the send target.
     */
    private String                      selectConfirmMessage;

    /**
     * Smallest timestamp among rooms that addRoom accepted since the last initial P055 load, or 0
     * when none has been added; it is passed to applyRoomPin for pin changes.
     */
    private long minTimeStamp = 0;
    private long maxTimeStamp = 0;

    /**
     * Parsed from the "redirect_data" extra and consumed by the next P055 success while the parent
     * shows the project tab; it is then reset to null.
     */
    private PushTalk redirectPushTalk = null;

    /**
     * Guards against a second pin toggle while a P415 request is pending. It is cleared both in
     * onRequestError and in the P415 branch of onRequestSuccess, so a new toggle becomes possible
     * once the response arrives.
     */
    private boolean pinRequestInProgress = false;

    /**
     * Created without an explicit Looper, so its Runnables run on the looper of the thread that
     * built the fragment; onResumeSkipped uses it for the delayed reload.
     */
    private final Handler handler = new Handler();

    @Override
    public BaseListAdapter getListAdapter() {
        // The base class reaches the list contents through this, which returns the same adapter as
        // getChatAdapter.
        return getChatAdapter();
    }

    /**
     * Adapter subclass whose only change is that a selected room opens as a project chat through
     * openChatRoom.
     */
    class ProjectChatRoomAdapter
            extends ChattingRoomAdapter {

        private ChatRoomListBase owner;

        ProjectChatRoomAdapter(ChatRoomListBase owner, NextSContext nextSContext, RequestChatRoomType requestChatRoomType, int resource, List<ChattingRoomInfo> obj) {
            super(owner.getActivity(), nextSContext, requestChatRoomType, resource, obj);
            this.owner = owner;
        }

        @Override
        public void onRoomSelected(ChattingRoomInfo roomInfo, PushTalk packet) {
            openChatRoom(RequestChatRoomType.PROJECT_CHAT, roomInfo, packet);
        }
    }

    public ProjectChattingFragment() {
        // The tag is set in the constructor, so it is available before onCreate2 runs.
        setFragmentTag(IntentActions.PROJECT_CHATTING);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        // The layout has to be inflated before findView can return the list view on the next line.
        setContentView(R.layout.fragment_chatting_project);

        listView = findView(R.id.lv_project_chatting_room);
        chatAdapter = new ProjectChatRoomAdapter(this, nextSContext, RequestChatRoomType.PROJECT_CHAT, R.layout.view_list_row_chatting_room, new ArrayList<ChattingRoomInfo>());
        listView.setListAdapter(chatAdapter);

        // The search click only opens the search while the parent shows the project tab. When getParentFragment() returns
        // null the check is skipped and the call to showSearch dereferences null.
        listView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChattingMainFragment fragment = (ChattingMainFragment)getParentFragment();
                if (fragment != null) {
                    if (fragment.getChatRoomType() != RequestChatRoomType.PROJECT_CHAT) {
                        return;
                    }
                }

                fragment.showSearch();
            }
        });

        // The floating button and menu click listener are cleared here; the swipe menu block below
        // installs a menu listener again when it applies.
        listView.setOnClickFloatingButton(null);
        listView.setOnMenuItemClickListener(null);

        // The empty view stays off until a P055 load returns no rooms or a request fails with an
        // empty adapter.
        listView.setEmptyViewEnabled(false);

        // The swipe pin and alarm menu exists only when P415 is a supported protocol and the 9999
        // version check passes; the same condition decides whether P055 merges pinned rooms.
        if (nextSContext.isProtocolUrl("P415") && nextSContext.isSetUpVersionCheck(9999)) {
            listView.setSwipeMenu(true);
            List<CommonSwipeListView.SwipeMenuItemInfo> menuItems = new ArrayList<CommonSwipeListView.SwipeMenuItemInfo>();
            // Menu type 100 is the pin action and 101 is the alarm action; the click switch below
            // matches these ids.
            menuItems.add(new CommonSwipeListView.SwipeMenuItemInfo(getActivity(), 100,
                    getResources().getDrawable(R.drawable.bg_swipe_menu_pin_selector),
                    getResources().getDrawable(R.drawable.ico_swipe_menu_pin_none),
                    getString(R.string.btn_swipe_pin_on)));
            menuItems.add(new CommonSwipeListView.SwipeMenuItemInfo(getActivity(), 101,
                    getResources().getDrawable(R.drawable.bg_swipe_menu_alarm_selector),
                    getResources().getDrawable(R.drawable.ico_swipe_menu_alarm_none),
                    getString(R.string.btn_swipe_alarm_on)));
            listView.setListMenuItemInfos(menuItems);
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                    // A position with no room behind it does nothing.
                    final ChattingRoomInfo rowItem = chatAdapter.getItem(position);
                    if (rowItem == null) return false;
                    switch (menu.getMenuItem(index).getMenuType()) {
                        case 100: {
                            // Only one pin toggle may be pending; later taps are ignored until the
                            // P415 reply or error clears the flag.
                            if (pinRequestInProgress == true) {
                                return false;
                            }
                            pinRequestInProgress = true;
                            // The request asks for the opposite of the current pin flag; the row
                            // flag changes only when the P415 success branch calls applyRoomPin.
                            boolean pinUp = !(rowItem.isRoomPinYn());
                            requestPinRoom(getChatAdapter(), rowItem, RequestChatRoomType.PROJECT_CHAT, pinUp);
                            break;
                        }
                        case 101: {
                            // The row's alarm flag is not changed here; the P068 branch of
                            // onRequestSuccess writes it from the request's alarm value.
                            boolean alarm = !(rowItem.isRoomAlarmYn());
                            requestRoomInfo(rowItem.getRoomId(), alarm);
                            break;
                        }
                        default:
                            break;
                    }
                    return false;
                }
            });
            listView.setOnMenuItemDrawListener(new SwipeMenuListView.OnMenuItemDrawListener() {
                @Override
                public void onMenuItemDraw(int position, View itemView, ViewGroup parent) {
                    final ChattingRoomInfo rowItem = chatAdapter.getItem(position);
                    if (rowItem == null) return;
                    // Child 0 is the pin button and child 1 is the alarm button, in the order they
                    // were added above. The pin label here is chosen from the pin flag.
                    SwipeMenuView menuView = ((SwipeMenuLayout)itemView).getMenuView();

                    View menuButton = menuView.getChildAt(0);
                    if (menuButton == null) return;
                    ImageView iv = (ImageView)menuButton.findViewById(R.id.listview_item_slidemenu_icon);
                    TextView tv = (TextView)menuButton.findViewById(R.id.listview_item_slidemenu_text);
                    if (rowItem != null && iv != null && tv != null) {
                        if (rowItem.isRoomPinYn() == false) {
                            iv.setImageResource(R.drawable.ico_swipe_menu_pin_none);
                            tv.setText(R.string.btn_swipe_pin_on);
                        } else {
                            iv.setImageResource(R.drawable.ico_swipe_menu_pin_sele);
                            tv.setText(R.string.btn_swipe_pin_off);
                        }
                    }

                    // Unlike the pin button, whose label offers the opposite action, the alarm
                    // label follows the current state: alarm on shows the selected icon with the
                    // "on" text.
                    menuButton = menuView.getChildAt(1);  // 두번째 메뉴 Index
                    if (menuButton == null) return;
                    iv = (ImageView)menuButton.findViewById(R.id.listview_item_slidemenu_icon);
                    tv = (TextView)menuButton.findViewById(R.id.listview_item_slidemenu_text);
                    if (rowItem != null && iv != null && tv != null) {
                        if (rowItem.isRoomAlarmYn() == true) {
                            iv.setImageResource(R.drawable.ico_swipe_menu_alarm_sele);
                            tv.setText(R.string.btn_swipe_alarm_on);
                        } else {
                            iv.setImageResource(R.drawable.ico_swipe_menu_alarm_none);
                            tv.setText(R.string.btn_swipe_alarm_off);
                        }
                    }
                }
            });
        }

        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onLoadMore() {
                // Scrolling to the end asks the base class for newer project rooms.
                requestNewerMessages(RequestChatRoomType.PROJECT_CHAT);
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the first 30 rooms through clearRoomList.
                clearRoomList();
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ChattingRoomInfo room = (ChattingRoomInfo)parent.getItemAtPosition(position);
                if (room == null)
                    return;

                // A tap's meaning depends on the adapter's edit mode; any mode not listed does
                // nothing.
                switch (chatAdapter.getEditMode()) {
                    case EDIT_ROOM_SELECT_READ_AND_OUT: {
                        // In read-and-leave mode a tap toggles the room's check mark, and
                        // notifyDataSetChanged redraws the checkboxes.
                        if (chatAdapter.isCheckedRoom(room.getRoomId())) {
                            chatAdapter.uncheckRoom(room);
                        } else {
                            chatAdapter.checkRoom(room);
                        }
                        chatAdapter.notifyDataSetChanged();
                        break;
                    }
                    case EDIT_ROOM_SELECT_MESSAGE_SEND: {
                        final View selectedView = view;
                        // The checkbox is ticked right away; a negative answer in the dialog
                        // unticks it again, and a positive answer makes the room the send target.
                        Common3StateCheckBox checkBox = (Common3StateCheckBox)selectedView.findViewById(R.id.check);
                        checkBox.setChecked(true);
                        if (StringUtils.isNotEmpty(selectConfirmMessage)) {
                            DialogHelper.showConfirmDialog(getActivity(), null, selectConfirmMessage, new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    if (chatAdapter != null) {
                                        chatAdapter.selectSendTarget(room);
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    Common3StateCheckBox checkBox = (Common3StateCheckBox)selectedView.findViewById(R.id.check);
                                    checkBox.setChecked(false);
                                }
                            });
                        } else {
                            // With no confirmation message the room becomes the send target
                            // without a dialog.
                            if (chatAdapter != null) {
                                chatAdapter.selectSendTarget(room);
                            }
                        }
                        break;
                    }
                    case EDIT_NONE: {
                        // In normal mode a tap selects the room with no push payload.
                        chatAdapter.selectRoom(room, null);
                        break;
                    }
                }
            }
        });

        // Long-press editing needs version check 326 and starts only from EDIT_NONE; it switches
        // the list into edit mode, pre-checks the pressed room and returns true to consume the
        // press.
        if (nextSContext != null && nextSContext.isSetUpVersionCheck(326)) {
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    ChattingRoomInfo room = (ChattingRoomInfo)parent.getItemAtPosition(position);
                    if (room == null)
                        return false;

                    ChattingRoomAdapter.EditMode editMode = chatAdapter.getEditMode();
                    if (editMode == null || editMode != ChattingRoomAdapter.EditMode.EDIT_NONE)
                        return false;

                    setListEditMode(true);

                    if (chatAdapter == null)
                        return false;

                    chatAdapter.checkRoomById(room.getRoomId());
                    chatAdapter.notifyDataSetChanged();

                    return true;
                }
            });
        }

        // Arguments are applied last because applyArguments changes chatAdapter and listView,
        // which exist only after the steps above.
        applyArguments(getArguments2());
    }

    /**
     * Reads the launch or init bundle; a null or empty bundle changes nothing, so an earlier
     * selectConfirmMessage or redirect stays in place.
     */
    private void applyArguments(Bundle extras) {
        if (extras == null || extras.isEmpty())
            return;


        // 전달하고자 하는 메시지
        selectConfirmMessage = extras.getString("extra_select_confirm_msg", getString(R.string.chatting_send_confirm_selected_message));
        // Message-send mode enables the adapter's send confirmation only when a confirmation text
        // exists, and hides the floating button and search box.
        if (extras.getBoolean("extra_is_edit", false)) {
            chatAdapter.setEditMode(ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_MESSAGE_SEND);
            chatAdapter.setSendConfirmEnabled(StringUtils.isNotEmpty(selectConfirmMessage));

            listView.setFloatingButtonVisible(false);
            listView.setSearchBoxVisible(false);
        }

        // A parse failure is printed and leaves redirectPushTalk as it was.
        if (extras.containsKey("redirect_data")) {
            String data = null;
            try {
                data = extras.getString("redirect_data");
                redirectPushTalk = JsonUtils.fromJson(data, PushTalk.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The key is removed whether or not parsing worked, so a later call with the same
            // bundle, such as from onInitData, does not set the redirect again.
            extras.remove("redirect_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is emptied when the view goes away; the next P055 load fills it again.
        if (chatAdapter != null)
            chatAdapter.clear();
    }

    @Override
    public CommonSwipeListView getRoomListView() {
        return listView;
    }

    public ChattingRoomAdapter getChatAdapter() {
        return chatAdapter;
    }

    /**
     * When the parent shows another tab this returns; otherwise the list is redrawn and, 100 ms
     * later, reloaded with the row count read when the Runnable runs.
     */
    @Override
    public void onResumeSkipped() {
        ChattingMainFragment fragment = (ChattingMainFragment)getParentFragment();
        if (fragment != null) {
            if (fragment.getChatRoomType() != RequestChatRoomType.PROJECT_CHAT) {
                return;
            }
        }
        if (chatAdapter == null)
            return;

        chatAdapter.notifyDataSetChanged();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = chatAdapter.getCount();
                requestMessages(RequestChatRoomType.PROJECT_CHAT, count, true, false);
            }
        }, 100);

    }

    /**
     * refreshUi, refreshRoomList and clearRoomList differ only in the arguments they pass to
     * requestMessages: 30, false, true here; the current row count, true, false; and 30, false,
     * false.
     */
    @Override
    public void refreshUi() {
        requestMessages(RequestChatRoomType.PROJECT_CHAT, 30, false, true);
    }

    @Override
    public void refreshRoomList() {
        requestMessages(RequestChatRoomType.PROJECT_CHAT, chatAdapter.getCount(), true, false);
    }

    @Override
    public void clearRoomList() {
        requestMessages(RequestChatRoomType.PROJECT_CHAT, 30, false, false);
    }

    @Override
    public void setPinning(boolean pinUp) {
        super.setPinning(pinUp);
        if (chatAdapter == null) {
            return;
        }
        ChattingRoomAdapter.EditMode editMode = (pinUp ? ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_READ_AND_OUT : chatAdapter.getEditMode());
        if (!pinUp && editMode == ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_READ_AND_OUT) {
            editMode = ChattingRoomAdapter.EditMode.EDIT_NONE;
        }
        chatAdapter.setEditMode(editMode);
    }

    @Override
    public List<ChattingRoomInfo> getRoomList() {
        // Returns the rooms checked in edit mode, or null before the adapter exists.
        return (chatAdapter == null ? null : chatAdapter.getCheckedRooms());
    }

    @Override
    public void setRoomList(List<ChattingRoomInfo> list) {
        if (list == null || list.isEmpty())
            return;

        // Sends a SELECT_READ status request for the given rooms; the P341 success branch marks
        // them read. A null or empty list sends nothing.
        requestReadRooms(RequestChatRoomType.PROJECT_CHAT, ReadStatusRequest.ReadType.SELECT_READ, list);
    }

    @Override
    public void loadMoreRooms() {
        if (chatAdapter == null)
            return;

        // Sends an ALL_READ status request with no room list; the P341 success branch then marks
        // every room read.
        requestReadRooms(RequestChatRoomType.PROJECT_CHAT, ReadStatusRequest.ReadType.ALL_READ, null);
    }

    @Override
    public void appendRoomList(List<ChattingRoomInfo> list) {
        // Only logs an error; the list is not changed.
        Log.e(getClass().getSimpleName(), getClass().getSimpleName()+" Do not call roomOut()");
    }

    @Override
    public void onRoomsLoaded() {
        if (chatAdapter == null)
            return;

        // Clears check marks; the P341 success branch calls this after marking rooms read.
        chatAdapter.clearCheckedRooms();
    }

    @Override
    public void openRoom(ChattingRoomInfo roomInfo, PushTalk pushTalk, boolean checkCache) {
        if (chatAdapter == null)
            return;

        chatAdapter.openRoom(roomInfo, pushTalk, checkCache);
    }

    /**
     * Starts or stops the list's refresh animation; before the list view exists it does nothing.
     */
    private void setRefreshing(boolean loading) {
        if (listView == null)
            return;


        if (loading == true) {
            listView.startRefresh();
        } else {
            listView.stopRefresh();
        }
    }

    @Override
    public void onResumeRoomList() {
        listView.setRefreshVisible(false);
        listView.setSearchBoxVisible(false);
    }

    @Override
    public void onPauseRoomList() {
        listView.setRefreshVisible(true);
        listView.setSearchBoxVisible(true);
        chatAdapter.setEditMode(ChattingRoomAdapter.EditMode.EDIT_NONE);
    }

    private void resetTitleView() {
        CommonTitleView titleView = getTitleView();
        if (titleView == null)
            return;

        titleView.showNativeLayout();
    }

    @Override
    public void onRequestStarted(BaseRequest baseRequest) {
        // Secure requests and null requests do not start the refresh animation.
        if (baseRequest == null || baseRequest.isSecure() == true)
            return;

        setRefreshing(true);
    }

    @Override
    protected void onRequestError(BaseRequest baseRequest, GatewayResponse gatewayResponse) {

        // On any failure the animation stops, and an empty adapter shows the empty view and clears
        // the selection; a failed P415 also releases the pin guard before the base class handles
        // the error.
        setRefreshing(false);

        if (chatAdapter.isEmpty() == true) {
            listView.setEmptyViewEnabled(true);
            chatAdapter.notifyDataSetChanged();
            chatAdapter.selectRoom((ChattingRoomInfo) null, null);
        }

        if ("P415".equals(baseRequest.getPid())) {
            pinRequestInProgress = false;
        }
        super.handleResponseWithFragment(baseRequest, gatewayResponse, this);
    }

    /**
     * Synchronized so that the replies for one fragment are processed one at a time; each branch
     * casts the request and response to the types its PID carries.
     */
    @Override
    public synchronized void onRequestSuccess(BaseRequest baseRequest, GatewayResponse response) {
        setRefreshing(false);

        // Room-list responses arrive through this callback and are processed here.
        if ("P055".equals(baseRequest.getPid()) == true) {
            ChatMessageListRequest req = (ChatMessageListRequest)baseRequest;
            ChattingPinnedRoomListResponse res = (ChattingPinnedRoomListResponse)response;
            String roomId = null;

            // The current selection is kept as the preferred room to select after the reload.
            roomId = chatAdapter.getSelectedRoomId();

            // An initial load resets the timestamp range and empties the adapter; when it is also
            // not paged, the old selection is dropped, so the pick falls to the redirect room or
            // the first row.
            if (req.isInitial() == true) {
                if (req.isPaged() == false)
                    roomId = null;

                minTimeStamp = 0;
                maxTimeStamp = 0;
                chatAdapter.clear();
            }

            List<ChattingRoomInfo> list = res.getRoomList();
            // Whether the server reports more pages sets the adapter's reverse order.
            chatAdapter.setReverseOrder(res.hasMore());

            for (ChattingRoomInfo info : list) {
                if (info == null)
                    continue;

                // Rooms that addRoom rejects do not change the timestamp range.
                if (chatAdapter.addRoom(info) == false)
                    continue;

                // The first accepted room sets the minimum and later rooms can only lower it; for
                // example, rooms at 500, 300 and 400 leave 300.
                if (minTimeStamp <= 0) {
                    minTimeStamp = info.getTimeStamp();
                } else {
                    minTimeStamp = Math.min(minTimeStamp, info.getTimeStamp());
                }

                if (maxTimeStamp <= 0) {
                    maxTimeStamp = Math.max(maxTimeStamp, info.getTimeStamp());
                }
            }

            if (nextSContext.isProtocolUrl("P415") && nextSContext.isSetUpVersionCheck(9999)) {
                // Pinned rooms are marked as pinned and as project rooms before they are added;
                // they do not affect minTimeStamp.
                List<ChattingRoomInfo> pinnedList = res.getPinnedRoomList();
                if (pinnedList != null && pinnedList.size() != 0) {
                    for (ChattingRoomInfo info : pinnedList) {
                        info.setRoomPinYn(true);
                        info.setReqChatRoomType(RequestChatRoomType.PROJECT_CHAT);
                        chatAdapter.addRoom(info);
                    }
                }

            }

            // An empty result turns on the empty view; nothing in this branch turns it off.
            if (chatAdapter.isEmpty() == true) {
                listView.setEmptyViewEnabled(true);
            }

            // Sorting comes before the redraw, so pinned rooms merged above land in sorted
            // positions.
            chatAdapter.sortRooms();
            setSelectMode(true);
            chatAdapter.notifyDataSetChanged();

            // intent-action 핸들링을 위한 리다이렉트 기능
            ChattingMainFragment parentFragment = (ChattingMainFragment)getParentFragment();
            // The redirect is matched only against this page's unpinned rooms; on a match its room
            // becomes the selection. It is cleared whether or not it matched, so selectRoom below
            // gets null here; while the parent shows another tab it is kept and passed on.
            if (redirectPushTalk != null && parentFragment.getChatRoomType() == RequestChatRoomType.PROJECT_CHAT) {
                // Room-Id 존재 검사
                boolean match = false;
                for (ChattingRoomInfo roomInfo : list) {
                    if (roomInfo == null)
                        continue;

                    if (roomInfo.getRoomId().equals(redirectPushTalk.getRoomId())) {
                        match = true;
                        break;
                    }
                }

                if (match == true) {
                    roomId = redirectPushTalk.getRoomId();
                }

                redirectPushTalk = null;
            }

            // When the preferred room is missing, the first row is selected; an empty adapter
            // selects null.
            ChattingRoomInfo info = chatAdapter.getRoom(roomId);

            if (info == null && chatAdapter.isEmpty() == false) {
                info = chatAdapter.getItem(0);
            }

            chatAdapter.selectRoom(info, redirectPushTalk);
        }
        else if ("P168".equals(baseRequest.getPid()) == true) {
            // A single room reply is merged with putRoom and re-sorted; a missing room or adapter
            // leaves the list unchanged.
            ChattingRoomInfoResponse res = (ChattingRoomInfoResponse)response;
            if (chatAdapter == null) {
                return;
            }
            ChattingRoomInfo roomInfo = res.getRoomInfo();
            if (roomInfo == null) {
                return;
            }
            chatAdapter.putRoom(roomInfo);
            chatAdapter.sortRooms();
            chatAdapter.notifyDataSetChanged();
        }
        else if ("P341".equals(baseRequest.getPid()) == true) {
            // The room ids and read type come from the request and the read timestamp from the
            // response.
            ReadStatusRequest req = (ReadStatusRequest)baseRequest;
            ChattingTimeStampResponse res = (ChattingTimeStampResponse)response;

            List<String> roomIds = req.getRoomIds();
            ReadStatusRequest.ReadType readType = req.getReadType();
            long timeStamp = res.getTimeStamp();

            // With an empty adapter nothing is marked, the check marks stay, and no dialog is
            // shown.
            if (chatAdapter == null || chatAdapter.isEmpty()) {
                return;
            }

            switch (readType) {
                case ALL_READ: {
                    chatAdapter.markAllRead(timeStamp, true);
                    break;
                }
                case SELECT_READ: {
                    chatAdapter.markRead(roomIds, timeStamp, true);
                    break;
                }
            }

            // After marking, check marks are cleared, edit mode ends, and an info dialog confirms
            // the read.
            onRoomsLoaded();

            setListEditMode(false);
            DialogHelper.showDialog(getActivity(), null, getString(R.string.chatting_read_info));
        } else if ("P415".equals(baseRequest.getPid()) == true) {
            // Pin states are taken from the request that was sent, not from the response; rooms no
            // longer in the adapter are skipped.
            List<RoomPinUpYnRequest.RoomPinInfo> pinList = ((RoomPinUpYnRequest)baseRequest).getRoomList();
            if (pinList != null && pinList.size() > 0) {
                for (RoomPinUpYnRequest.RoomPinInfo info : pinList) {
                    ChattingRoomInfo rInfo = chatAdapter.getRoom(info.getRoomId());
                    if (rInfo == null)
                        continue;
                    applyRoomPin(rInfo, info.isPinUpYn(), RequestChatRoomType.PROJECT_CHAT, minTimeStamp);
                }
            }
            // Released after the loop so the next swipe pin tap can send a request.
            pinRequestInProgress = false;
        } else if ("P068".equals(baseRequest.getPid()) == true) {
            RoomAlarmRequest req = (RoomAlarmRequest)baseRequest;
            String roomId = req.getRoomId();
            // The new alarm state is read from the request that was sent.
            boolean isAlarm = req.isAlarmOn();
            // A room that was removed from the adapter meanwhile is skipped.
            ChattingRoomInfo info = chatAdapter.getRoom(roomId);
            if (info == null)
                return;
            info.setRoomAlarmYn(isAlarm);
            // The room is re-inserted and re-sorted so the row shows the new alarm state.
            updateRoomPin(info, true);
        }
    }

    @Override
    public void onInitData(Bundle extras) {
        if (extras == null || extras.isEmpty() == true)
            return;

        applyArguments(extras);

        boolean isSearchMessage = extras.containsKey("extra_search_chat_message_info");
        String roomId = null;

        if (extras.containsKey("extra_selected_chat_room_id")) {
            roomId = extras.getString("extra_selected_chat_room_id");
        } else if (extras.containsKey("extra_selected_chat_room_info")) {
            ChattingRoomInfo roomInfo = extras.getParcelable("extra_selected_chat_room_info");
            roomId = roomInfo == null ? null : roomInfo.getRoomId();
        }

        String currentRoomId = chatAdapter.getSelectedRoomId();
        if (roomId != null && roomId.equals(currentRoomId) == false) {
            // Selection happens only for a different room; the third argument is false when the
            // bundle carries a searched message.
            chatAdapter.selectRoomById(roomId, null, !isSearchMessage);
        }

        // A reload flag triggers refreshUi, which loads the first 30 rooms.
        if (extras.getBoolean("extra_is_reload_data", false)) {
            refreshUi();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        switch (resultCode) {
            case Activity.RESULT_OK: {
                break;
            }
            default: {
                return;
            }
        }
    }

    @Override
    public boolean hasRoom(String roomId) {
        if (roomId == null || roomId.length() == 0)
            return false;
        if (chatAdapter == null)
            return false;
        return chatAdapter.containsRoom(roomId);
    }

    @Override
    public ChattingRoomInfo findRoom(String roomId) {
        if (chatAdapter == null)
            return null;

        if (hasRoom(roomId) == false)
            return null;

        return chatAdapter.getRoom(roomId);
    }

    @Override
    public boolean updateRoomPin(ChattingRoomInfo roomInfo, boolean sort) {
        if (roomInfo == null)
            return false;

        if (chatAdapter == null)
            return false;

        String roomId = roomInfo == null ? null : roomInfo.getRoomId();
        if (roomId == null || roomId.length() == 0)
            return false;

        chatAdapter.putRoom(roomInfo);

        if (sort == true) {
            chatAdapter.sortRooms();
        }

        chatAdapter.notifyDataSetChanged();

        if (chatAdapter.getCount() == 1) {
            chatAdapter.selectRoom(roomInfo, null);
        }

        return true;
    }

    @Override
    public boolean removeRoom(ChattingRoomInfo roomInfo) {
        // Removal goes through updateRoomState with forceUpdate true.
        return updateRoomState(roomInfo, true);
    }

    @Override
    public boolean updateRoomState(ChattingRoomInfo roomInfo, boolean forceUpdate) {
        if (roomInfo == null)
            return false;

        if (chatAdapter == null)
            return false;

        String roomId = roomInfo == null ? null : roomInfo.getRoomId();
        if (roomId == null || roomId.length() == 0)
            return false;

        if (hasRoom(roomId) == false)
            return false;

        chatAdapter.deleteRoom(roomId);

        if (chatAdapter.isEmpty() == false) {
            // The first row is selected when the removed room was the selected one or no room is
            // selected; otherwise the selection stays.
            if (roomId.equals(chatAdapter.getSelectedRoomId()) == true || chatAdapter.hasSelectedRoom() == false) {
                roomInfo = chatAdapter.getItem(0);
                chatAdapter.selectRoom(roomInfo, redirectPushTalk);
            }
        } else if (chatAdapter.isEmpty()) {
            listView.setEmptyViewEnabled(true);
            chatAdapter.selectRoom((ChattingRoomInfo) null, redirectPushTalk);
        }
        chatAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public boolean updateRoomPinById(String srcRoomId, ChattingRoomInfo targetRoomInfo, boolean sort) {
        if (srcRoomId == null) {
            AppLog.debug(getClass().getSimpleName(), "srcRoomInfo is null~!!");
            return false;
        }

        if (targetRoomInfo == null) {
            AppLog.debug(getClass().getSimpleName(), "targetRoomInfo is null~!!");
            return false;
        }

        // A target that is not a project room is not added here; the parent switches to the normal
        // chat tab and false is returned.
        if (targetRoomInfo.getRoomType() != ChatRoomType.PROJECT) {
            ChattingMainFragment parent = (ChattingMainFragment)getParentFragment();
            if (parent != null) {
                parent.selectRoomType(RequestChatRoomType.NORMAL_CHAT);
            }
            return false;
        }

        // Deleting before putting lets a target with the same id as the source be inserted again.
        chatAdapter.deleteRoom(srcRoomId);
        chatAdapter.putRoom(targetRoomInfo);

        if (sort == true) {
            chatAdapter.sortRooms();
        }

        chatAdapter.notifyDataSetChanged();

        return true;
    }

    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType _eMQTTConnectionStatus) {
        super.onMqttConnectionStatus(_eMQTTConnectionStatus);
    }

    @Override
    public void onMqttRoomUpdate(MQTTDataResponse response, ChattingRoomInfo roomInfo) {
        String empSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
        if (response == null)
            return;

        if (response.getMqttType() == null)
            return;

        switch (response.getMqttType()) {
            case CHAT_ROOM_LIST_TYPE: {
                if (roomInfo == null)
                    return;

                if (empSeq == null)
                    return;

                // Events for non-project rooms are ignored by this tab.
                if (roomInfo.getRoomType() != ChatRoomType.PROJECT)
                    return;

                NotiChatRoomListResponse res = (NotiChatRoomListResponse)response;
                ChatRoomType notiRoomType = res.getRoomType();
                List<ChattingRoomParticipantInfo> participantInfos = res.getListParticipantInfo();

                if (res.getSubType() == null)
                    return;

                switch (res.getSubType()) {
                    // An invite updates the room only when this user is among the listed
                    // participants and a participant list is present.
                    case ROOM_INVITE: {
                        if (res.isIncludeListParticipantInfo(empSeq) == false)
                            return;

                        if (participantInfos != null && !participantInfos.isEmpty()) {
                            roomInfo.setListParticipantInfo(participantInfos);
                            updateRoomPin(roomInfo, true);
                        }
                        break;
                    }
                    case ROOM_OUT: {
                        String outEmpSeq = res.getOutEmpSeq();
                        // When someone else left, the event counts only if this user is still a
                        // participant; when this user left, the room is removed.
                        if (empSeq.equals(outEmpSeq) == false) {
                            if (res.isIncludeListParticipantInfo(empSeq) == false)
                                return;
                        }

                        if (outEmpSeq != null && outEmpSeq.equals(empSeq)) {
                            removeRoom(roomInfo);
                        } else {
                            // One-to-one rooms get no participant update when another user leaves.
                            if (notiRoomType == ChatRoomType.NORMAL_ONE_TO_ONE)
                                return;

                            if (participantInfos != null && !participantInfos.isEmpty()) {
                                roomInfo.setListParticipantInfo(participantInfos);
                                updateRoomPin(roomInfo, true);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case USER_SYNC_TYPE: {
                if (roomInfo == null)
                    return;

                if (roomInfo.getRoomType() != ChatRoomType.PROJECT)
                    return;

                NotiUserSyncResponse res = (NotiUserSyncResponse)response;

                if (res.getSubType() == null)
                    return;

                switch (res.getSubType()) {
                    // Delete and read events carry no field to copy; re-inserting the room redraws
                    // it with the data already in roomInfo.
                    case CHAT_DELETE_ALL:
                    case CHAT_DELETE: {
                        updateRoomPin(roomInfo, true);
                        break;
                    }
                    case CHAT_READ: {
                        updateRoomPin(roomInfo, true);
                        break;
                    }
                    case CHAT_ALAM_YN: {
                        if (roomInfo == null)
                            return;

                        roomInfo.setRoomAlarmYn(res.isRoomAlarmYn());
                        updateRoomPin(roomInfo, true);
                        break;
                    }
                    case CHAT_MARK_YN: {
                        if (roomInfo == null)
                            return;

                        roomInfo.setMarkYn(res.isRoomMarkYn());
                        updateRoomPin(roomInfo, true);
                        break;
                    }
                    case CHAT_ROOM_TITLE: {
                        if (roomInfo == null)
                            return;

                        roomInfo.setRoomTitle(res.getRoomTitle());
                        updateRoomPin(roomInfo, true);
                        break;
                    }
                    case CHAT_PIN_YN: {
                        if (roomInfo == null)
                            return;

                        // Pin events count only when their search type is PROJECT_CHAT; the room
                        // is re-pinned through applyRoomPin with the current minTimeStamp.
                        if (res.getSearchType().equals(RequestChatRoomType.PROJECT_CHAT) == false) {
                            return;
                        }
                        applyRoomPin(roomInfo, res.isPinYn(), RequestChatRoomType.PROJECT_CHAT, minTimeStamp);
                        break;
                    }
                }

                break;
            }
            case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
                NotiChatRoomListMultipleResponse res = (NotiChatRoomListMultipleResponse)response;

                if (res.getSubType() == null)
                    return;

                switch (res.getSubType()) {
                    case ROOM_MULTIPLE_READ: {
                        // Multi-room read events are handed to applyReadCounts in the base class
                        // with this adapter.
                        applyReadCounts(empSeq, chatAdapter, res);
                        break;
                    }
                }
                break;
            }
        }

    }

    @Override
    public void onUnreadChanged(int unreadCount) {
    }

    @Override
    public void onMqttRoomsUpdate(MQTTDataResponse response, List<?> mqttRooms) {
        if (chatAdapter == null)
            return;

        String empSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
        if (response == null)
            return;

        if (response.getMqttType() == null)
            return;

        switch (response.getMqttType()) {
            case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
                if (mqttRooms == null || mqttRooms.isEmpty())
                    return;

                NotiChatRoomListMultipleResponse res = (NotiChatRoomListMultipleResponse)response;

                if (res.getSubType() == null)
                    return;

                switch (res.getSubType()) {
                    case ROOM_MULTIPLE_OUT: {
                        if (mqttRooms == null || mqttRooms.isEmpty())
                            return;

                        applyRoomReceivers(empSeq, chatAdapter, mqttRooms, res);
                        break;
                    }
                }

                break;
            }
        }
    }

    @Override
    public void onMqttPushMessage(PushMessageData data) {
        super.onMqttPushMessage(data);

        if (data == null) {
            return;
        }

        if (EventType.TALK != data.getEventType()) {
            return;
        }

        // Talk pushes are ignored while isVisible() is false. Otherwise the pushed project room is
        // requested so it appears in the list or moves within it.
        if (isVisible() == false) {
            return;
        }

        if (chatAdapter == null)
            return;
        BasePushData pushData = data.getPushData();
        if (pushData == null)
            return;

        PushTalk pushTalk = (PushTalk)pushData;

        // Talk pushes for other room types are ignored; a project room is requested by id with
        // requestNewRoom.
        RequestChatRoomType roomType = RequestChatRoomType.stringToRequestChatRoomType(pushTalk.getRoomType());
        if (roomType != RequestChatRoomType.PROJECT_CHAT)
            return;
        requestNewRoom(pushTalk.getRoomId());
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData data) {
        AlarmAction action = super.getPushNotificationAction(data);

        if (EventType.TALK != data.getEventType()) {
            return action;
        }

        return AlarmAction.MOVE_INTENT;
    }
}
