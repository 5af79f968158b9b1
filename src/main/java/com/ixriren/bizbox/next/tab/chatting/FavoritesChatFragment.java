/*
 * Shows the user's favorite (marked) chat rooms in a swipeable list inside ChattingMainFragment,
 * and keeps that list in step with server responses and MQTT pushes. Taps, long presses, swipe
 * menus, pull to refresh and load more become requests sent through ChatRoomListBase helpers.
 * Results come back through onRequestStarted, onRequestError and onRequestSuccess, which branch on
 * the request pid to rebuild the list, reload after leaving rooms, add one room or apply read
 * marks. MQTT callbacks change, re-sort or remove single rooms through updateRoomPin and
 * removeRoom. FavoritesRoomAdapter holds the rooms, the edit mode and the checked and selected
 * rooms, and hands a selected room back to openChatRoom. The adapter and list view are created in
 * onCreate2, and later callbacks dereference them.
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
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomMarkRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ReadStatusRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomOutRequest;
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
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class FavoritesChatFragment extends ChatRoomListBase {

    /**
     * Created in onCreate2. It hosts the swipe menu, pull to refresh, search box and floating
     * button that the handlers here show or hide.
     */
    private CommonSwipeListView roomListView;
    /**
     * Holds the loaded rooms plus the edit mode, checked rooms and selected room. onDestroyView
     * clears it.
     */
    private FavoritesRoomAdapter roomAdapter;

    /**
     * Set by loadExtras. When it is non-empty, choosing a send target in message-send mode first
     * asks for confirmation with this text.
     */
    private String confirmMessage;
    /**
     * Running bounds over the timestamps of rooms merged from P055 responses. A value of zero or
     * less counts as not yet set.
     */
    private long minTimeStamp = 0;
    private long maxTimeStamp = 0;

    /**
     * Push talk parsed from the "redirect_data" argument. The next P055 success taken while the
     * parent shows the favorites tab consumes it and clears it. updateRoomState also passes it to
     * selectRoom.
     */
    private PushTalk redirectTalk = null;

    /**
     * Guard for the room-out flow. requestRoomOut2 closes it just before the confirm dialog opens.
     * A cancel, an empty room list, or a P066 error or success opens it again.
     */
    private boolean roomOutAllowed = true;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     * onResumeSkipped uses it to delay a reload by 100 ms.
     */
    private final Handler handler = new Handler();

    /**
     * Registers the favorites fragment tag through setFragmentTag.
     */
    public FavoritesChatFragment() {
        setFragmentTag(IntentActions.FRAGMENT_TAG_FAVORITES_CHAT);
    }

    /**
     * Builds the list view and adapter and wires every list listener, then applies the arguments.
     * loadExtras must come last because it sets the edit mode on the adapter and hides views,
     * which need both objects to exist.
     */
    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_chatting_favorites);

        roomListView = (CommonSwipeListView) findView(R.id.lv_favorites_chatting_room);

        // The adapter starts with an empty list, which P055 responses fill later.
        roomAdapter = new FavoritesRoomAdapter(this, nextSContext, RequestChatRoomType.FAVORITES_CHAT, R.layout.view_list_row_chatting_room, new ArrayList<>());
        roomListView.setListAdapter(roomAdapter);
        // The empty view stays off until a load or an error leaves the adapter with no rooms.
        roomListView.setEmptyViewEnabled(false);
        roomListView.setOnClickSearch(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChattingMainFragment chattingMainFragment = (ChattingMainFragment) getParentFragment();
                // The search click only acts when the parent is showing the favorites tab. A null
                // parent stops here as well.
                if(chattingMainFragment == null || chattingMainFragment.getChatRoomType() != RequestChatRoomType.FAVORITES_CHAT){
                    return;
                }
                chattingMainFragment.showSearch();
            }
        });

        // For SYSTEM and PROJECT rooms, requestRoomOut2 refuses to leave, so the swipe action
        // instead asks for confirmation and then sends a ChatRoomMarkRequest with markYn false for
        // that single room. Every other type goes through requestRoomOut2 as a one-item list. The
        // listener returns false on every path.
        roomListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu2 menu, int index) {
                // The swipe position is used directly as the adapter index. A null item makes the
                // listener do nothing.
                final ChattingRoomInfo info = roomAdapter.getItem(position);
                if (info == null) {
                    return false;
                }

                String msg = getString(R.string.error_selected_chat_room_not_out_off_mark);
                ChatRoomType roomType = info.getRoomType();
                if (roomType == ChatRoomType.SYSTEM || roomType == ChatRoomType.PROJECT) {
                    DialogHelper.showConfirmDialog(getActivity(), null, msg, new ActionCallback() {
                        @Override
                        public void onPositive() {
                            String roomId[] = new String[]{info.getRoomId()};
                            sendRoomOutRequest(roomId, false);
                        }

                        @Override
                        public void onNegative() {
                        }
                    });
                } else {
                    List<ChattingRoomInfo> roomList = new ArrayList<ChattingRoomInfo>();
                    roomList.add(info);
                    requestRoomOut2(roomList);
                }
                return false;
            }
        });

        roomListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh asks for 30 rooms with both flags false, the same call that
                // clearRoomList makes.
                requestMessages(RequestChatRoomType.FAVORITES_CHAT, 30, false, false);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked item comes from the AdapterView. What a tap does depends on the
                // adapter's current edit mode.
                if (roomAdapter == null) {
                    return;
                }

                final ChattingRoomInfo info = (ChattingRoomInfo) parent.getItemAtPosition(position);
                if (info == null) {
                    return;
                }

                switch (roomAdapter.getEditMode()) {
                    case EDIT_NONE:
                        // With no edit mode active, a tap hands the room to the adapter's
                        // selectRoom, with no push talk.
                        roomAdapter.selectRoom(info, null);
                        break;
                    // A tap toggles the room's check.
                    case EDIT_ROOM_SELECT_READ_AND_OUT:
                        if (roomAdapter.isCheckedRoom(info.getRoomId())) {
                            roomAdapter.uncheckRoom(info);
                        } else {
                            roomAdapter.checkRoom(info);
                        }
                        // Redrawing makes the row's checkbox show the toggled state.
                        roomAdapter.notifyDataSetChanged();
                        break;
                    // The row's checkbox is ticked at once, so the choice shows while the dialog
                    // is open. Cancelling unticks it. Confirming, or having no confirm message,
                    // passes the room to selectSendTarget.
                    case EDIT_ROOM_SELECT_MESSAGE_SEND:
                        ((Common3StateCheckBox) view.findViewById(R.id.check)).setChecked(true);

                        if (StringUtils.isNotEmpty(confirmMessage)) {
                            DialogHelper.showConfirmDialog(getActivity(), null, confirmMessage, new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    // The adapter is checked again because this callback runs
                                    // later, when the dialog is answered.
                                    if (roomAdapter != null) {
                                        roomAdapter.selectSendTarget(info);
                                    }
                                }

                                @Override
                                public void onNegative() {
                                    ((Common3StateCheckBox) view.findViewById(R.id.check)).setChecked(false);
                                }
                            });
                        } else {
                            if (roomAdapter != null) {
                                roomAdapter.selectSendTarget(info);
                            }
                        }
                        break;
                }
            }

            @Override
            public void onLoadMore() {
                // Reaching the end of the list requests newer favorite rooms.
                requestNewerMessages(RequestChatRoomType.FAVORITES_CHAT);
            }

        });

        // Long press is registered only when isSetUpVersionCheck(326) passes on the context.
        // Without a context, long press has no special handling.
        if (nextSContext != null && nextSContext.isSetUpVersionCheck(326)) {
            roomListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    final ChattingRoomInfo info = (ChattingRoomInfo) parent.getItemAtPosition(position);
                    if (info == null) {
                        return false;
                    }

                    ChattingRoomAdapter.EditMode editMode = roomAdapter.getEditMode();
                    // Only in EDIT_NONE does a long press switch the list into edit mode and
                    // pre-check the pressed room. It returns true so the press is consumed. In any
                    // other mode it returns false, and the press is handled normally.
                    if (editMode != null && editMode == ChattingRoomAdapter.EditMode.EDIT_NONE) {
                        setListEditMode(true);
                        if (roomAdapter == null) {
                            return false;
                        }
                        roomAdapter.checkRoomById(info.getRoomId());
                        roomAdapter.notifyDataSetChanged();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

        //  Apply bundle.
        loadExtras(getArguments());
    }

    /**
     * Null or empty bundles are ignored, which leaves confirmMessage and the edit mode as they
     * were. onInitData calls this again with its own bundle, so each step must be safe to repeat.
     */
    private void loadExtras(final Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            return;
        }

        // Bundle.getString falls back to the default only when the key is missing or maps to null.
        // A bundle holding "" for this key gives an empty message, so setSendConfirmEnabled(false)
        // and items are picked without a dialog.
        confirmMessage = extras.getString("extra_select_confirm_msg", getString(R.string.chatting_send_confirm_selected_message));
        if (extras.getBoolean("extra_is_edit", false)) {
            // 메시지 보내기 모드
            roomAdapter.setEditMode(ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_MESSAGE_SEND);
            roomAdapter.setSendConfirmEnabled(StringUtils.isNotEmpty(confirmMessage));
            // In message-send mode the floating button and search box are hidden, so only room
            // picking remains.
            roomListView.setFloatingButtonVisible(false);
            roomListView.setSearchBoxVisible(false);
        }
        // A JSON parse failure is printed and leaves redirectTalk unchanged. The key is removed
        // either way, so passing the same bundle again cannot replay the redirect.
        if (extras.containsKey("redirect_data")) {
            try {
                redirectTalk = JsonUtils.fromJson(extras.getString("redirect_data"), PushTalk.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            extras.remove("redirect_data");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onScreenResumed() {
        super.onScreenResumed();
    }

    @Override
    public void onDestroyView() {
        // After the base teardown, the adapter drops its rooms. The next load after the view is
        // recreated starts from an empty list.
        super.onDestroyView();

        if (roomAdapter != null) {
            roomAdapter.clear();
        }
    }

    /**
     * These overrides hand this fragment's list view and adapter to ChatRoomListBase.
     */
    @Override
    public CommonSwipeListView getRoomListView() {
        return roomListView;
    }

    @Override
    public BaseListAdapter getListAdapter() {
        return roomAdapter;
    }

    /**
     * Returns when the parent shows another tab. A null parent does not stop it, unlike the search
     * click. The list is redrawn now, then reloaded after 100 ms with the current row count, so
     * the size stays the same. For example, 45 loaded rooms give requestMessages(FAVORITES_CHAT,
     * 45, true, false).
     */
    @Override
    public void onResumeSkipped() {
        ChattingMainFragment chattingMainFragment = (ChattingMainFragment) getParentFragment();
        if (chattingMainFragment != null && chattingMainFragment.getChatRoomType() != RequestChatRoomType.FAVORITES_CHAT) {
            return;
        }

        if (roomAdapter == null) {
            return;
        }

        roomAdapter.notifyDataSetChanged();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestMessages(RequestChatRoomType.FAVORITES_CHAT, roomAdapter.getCount(), true, false);
            }
        }, 100);
    }

    /**
     * Reloads 30 rooms with the last flag true. refreshRoomList and clearRoomList below differ
     * only in count and flags.
     */
    @Override
    public void refreshUi() {
        requestMessages(RequestChatRoomType.FAVORITES_CHAT, 30, false, true);
    }

    @Override
    public void refreshRoomList() {
        // Keeps the current number of rows, with the first flag true.
        requestMessages(RequestChatRoomType.FAVORITES_CHAT, roomAdapter.getCount(), true, false);
    }

    @Override
    public void clearRoomList() {
        requestMessages(RequestChatRoomType.FAVORITES_CHAT, 30, false, false);
    }

    /**
     * Turning pinning on forces EDIT_ROOM_SELECT_READ_AND_OUT. Turning it off drops only that mode
     * back to EDIT_NONE, so message-send mode survives. For example, pinning false while in
     * message-send mode keeps message-send and keeps the swipe menu hidden. The swipe menu shows
     * only in EDIT_NONE.
     */
    @Override
    public void setPinning(final boolean pinning) {
        super.setPinning(pinning);
        if (roomAdapter == null) {
            return;
        }

        ChattingRoomAdapter.EditMode exEditMode = pinning ? ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_READ_AND_OUT : roomAdapter.getEditMode();
        if (!pinning && exEditMode == ChattingRoomAdapter.EditMode.EDIT_ROOM_SELECT_READ_AND_OUT) {
            exEditMode = ChattingRoomAdapter.EditMode.EDIT_NONE;
        }
        roomAdapter.setEditMode(exEditMode);

        if (exEditMode == ChattingRoomAdapter.EditMode.EDIT_NONE) {
            roomListView.setListMenuVisible(true);
        } else {
            roomListView.setListMenuVisible(false);
        }
    }

    /**
     * Returns the rooms checked in the adapter, or null when no adapter exists.
     */
    @Override
    public List<ChattingRoomInfo> getRoomList() {
        if (roomAdapter == null) {
            return null;
        }

        return roomAdapter.getCheckedRooms();
    }

    /**
     * Sends a SELECT_READ status request for the given rooms. The P341 branch of onRequestSuccess
     * applies the result. A null or empty list sends nothing.
     */
    @Override
    public void setRoomList(final List<ChattingRoomInfo> selectedRooms) {
        if (selectedRooms == null || selectedRooms.isEmpty()) {
            return;
        }

        requestReadRooms(RequestChatRoomType.FAVORITES_CHAT, ReadStatusRequest.ReadType.SELECT_READ, selectedRooms);
    }

    /**
     * Sends an ALL_READ status request with no room list. Like setRoomList, its result is handled
     * in the P341 branch.
     */
    @Override
    public void loadMoreRooms() {
        if (roomAdapter == null) {
            return;
        }

        requestReadRooms(RequestChatRoomType.FAVORITES_CHAT, ReadStatusRequest.ReadType.ALL_READ, null);
    }

    /**
     * Logs an error and leaves the list unchanged.
     */
    @Override
    public void appendRoomList(List<ChattingRoomInfo> roomInfos) {
        Log.e(getClass().getSimpleName(), getClass().getSimpleName() + " Do not call roomOut()");
    }

    /**
     * Clears every check in the adapter. The P341 branch also calls this after read marks are
     * applied.
     */
    @Override
    public void onRoomsLoaded() {
        if (roomAdapter == null) {
            return;
        }

        roomAdapter.clearCheckedRooms();
    }

    /**
     * Delegates to the adapter's openRoom with the same talk and addFragment flag.
     */
    @Override
    public void openRoom(final ChattingRoomInfo info, final PushTalk talk, final boolean addFragment) {
        if (roomAdapter == null) {
            return;
        }

        roomAdapter.openRoom(info, talk, addFragment);
    }

    /**
     * Builds a ChatRoomMarkRequest carrying the given mark flag for the listed room ids and sends
     * it with a progress indicator. It returns without sending when the context is missing or
     * there are no ids.
     */
    private void sendRoomOutRequest(final String[] roomIds, final boolean markYn) {
        if (nextSContext == null) {
            return;
        }

        if (roomIds == null || roomIds.length == 0) {
            return;
        }

        final ChatRoomMarkRequest request = new ChatRoomMarkRequest(nextSContext, roomIds, markYn);
        requestWithProgress(request);
    }

    /**
     * Starts or stops the list's refresh spinner. The request callbacks call it around each
     * request.
     */
    private void setRefreshing(boolean refreshing) {
        if (roomListView == null) {
            return;
        }

        if (refreshing) {
            roomListView.startRefresh();
        } else {
            roomListView.stopRefresh();
        }
    }

    /**
     * Hides the refresh control and search box. onPauseRoomList shows them again and also resets
     * the adapter to EDIT_NONE.
     */
    @Override
    public void onResumeRoomList() {
        roomListView.setRefreshVisible(false);
        roomListView.setSearchBoxVisible(false);
    }

    @Override
    public void onPauseRoomList() {
        roomListView.setRefreshVisible(true);
        roomListView.setSearchBoxVisible(true);

        roomAdapter.setEditMode(ChattingRoomAdapter.EditMode.EDIT_NONE);
    }

    /**
     * Switches the title view to its native layout. It does nothing when there is no title view.
     * It runs after a P066 success.
     */
    private void refreshTitle() {
        CommonTitleView titleView = getTitleView();
        if (titleView == null) {
            return;
        }

        titleView.showNativeLayout();
    }

    /**
     * An empty selection shows an error dialog instead. One SYSTEM or PROJECT room anywhere in the
     * list aborts the whole request with a dialog. That dialog is worded for a single room only
     * when exactly one room was passed. For example, three rooms including one PROJECT room show
     * error_selected_include_chat_room_not_out, and nothing is sent.
     */
    private void requestRoomOut2(final List<ChattingRoomInfo> roomInfos) {
        if (roomInfos == null || roomInfos.isEmpty()) {
            DialogHelper.showDialog(getActivity(), null, getString(R.string.error_not_select_talkroom));
            return;
        }

        final List<RoomOutRequest.RoomOutInfo> roomOutInfos = new ArrayList<>();
        String message = null;
        // Becomes true when any selected room is NORMAL_ONE_TO_ONE. It chooses the dialog text and
        // callback below.
        boolean isIncludeIdOneToOne = false;
        for (final ChattingRoomInfo info : roomInfos) {
            if (info.getRoomType() == ChatRoomType.NORMAL_ONE_TO_ONE) {
                isIncludeIdOneToOne = true;
            }
            if (info.getRoomType() == ChatRoomType.SYSTEM || info.getRoomType() == ChatRoomType.PROJECT) {
                message = getString(R.string.error_selected_include_chat_room_not_out);
                if (roomInfos.size() == 1) {
                    message = getString(R.string.error_selected_chat_room_not_out);
                }
                DialogHelper.showDialog(getActivity(), null, message);
                return;
            } else {
                roomOutInfos.add(new RoomOutRequest.RoomOutInfo(info));
            }
        }
        // A room out already pending makes a new attempt return silently. Otherwise the guard
        // closes until the dialog is answered or the request finishes.
        if (!roomOutAllowed) {
            return;
        }
        roomOutAllowed = false;

        String messageBody = getString(R.string.chatting_room_out_message);
        // The default callback sends a RoomOutRequest for the collected rooms. A cancel reopens
        // the guard.
        ActionCallback actionListener = new ActionCallback() {
            @Override
            public void onPositive() {
                if (roomOutInfos != null && !roomOutInfos.isEmpty()) {
                    sendRequest(true, new RoomOutRequest(getActivity(), nextSContext, roomOutInfos));
                } else {
                    roomOutAllowed = true;
                }
            }

            @Override
            public void onNegative() {
                roomOutAllowed = true;
            }
        };

        // When the context passes isSetUpVersionCheck(1206), the isChattingExitAllDelete
        // preference is on and a one-to-one room is selected, a different message is shown. Its
        // callback builds RoomOutRequest with an extra true argument.
        if (nextSContext != null && nextSContext.isSetUpVersionCheck(1206)) {
            if (PreferenceStore.getInstance(getActivity()).isChattingExitAllDelete() && isIncludeIdOneToOne) {
                messageBody = getString(R.string.chatting_room_out_message_include_one_n_one);
                actionListener = new ActionCallback() {
                    @Override
                    public void onPositive() {
                        if (roomOutInfos != null && !roomOutInfos.isEmpty()) {
                            sendRequest(true, new RoomOutRequest(getActivity(), nextSContext, roomOutInfos, true));
                        } else {
                            roomOutAllowed = true;
                        }
                    }

                    @Override
                    public void onNegative() {
                        roomOutAllowed = true;
                    }
                };
            }
        }
        DialogHelper.showConfirmDialog(getActivity(), null, messageBody, actionListener);
    }

    /**
     * Only requests whose isSecure() is false start the list spinner.
     */
    @Override
    public void onRequestStarted(BaseRequest request) {
        if (request != null && !request.isSecure()) {
            setRefreshing(true);
        }
    }

    /**
     * Stops the spinner. If nothing is loaded, it shows the empty view and clears the selection by
     * selecting null. The base class then handles the error response.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        setRefreshing(false);

        if (roomAdapter.isEmpty()) {
            roomListView.setEmptyViewEnabled(true);
            roomAdapter.notifyDataSetChanged();
            roomAdapter.selectRoom((ChattingRoomInfo) null, null);
        }

        final String pid = request.getPid();
        // A failed P066 request releases the guard set in requestRoomOut2. onRequestSuccess has
        // no P066 branch, so after a successful room out the guard stays set.
        if ("P066".equals(pid)) {
            roomOutAllowed = true;
        }

        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public synchronized void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        setRefreshing(false);

        final String pid = request.getPid();
        if ("P055".equals(pid)) {
            final ChatMessageListRequest chatRequest = (ChatMessageListRequest) request;
            final ChattingPinnedRoomListResponse roomListResponse = (ChattingPinnedRoomListResponse) response;

            // The selected id is read before any clearing, so a paged reload can reselect the same
            // room.
            String selectedRoomId = roomAdapter.getSelectedRoomId();

            // An initial response replaces the list. When it is also not paged, the old selection
            // is dropped, so the first row or a redirect target is chosen below.
            if (chatRequest.isInitial()) {
                if (!chatRequest.isPaged()) {
                    selectedRoomId = null;
                }
                roomAdapter.clear();
            }

            List<ChattingRoomInfo> roomInfos = roomListResponse.getRoomList();

            // Whether the server reports more rooms sets the adapter's reverse order.
            roomAdapter.setReverseOrder(roomListResponse.hasMore());

            if (roomInfos != null) {
                for (ChattingRoomInfo info : roomInfos) {
                    if (info == null) {
                        continue;
                    }
                    // Rooms already present by id are skipped, so the first copy seen is kept. The
                    // timestamp bounds still take every non-null room into account.
                    if (!roomAdapter.containsRoom(info.getRoomId())) {
                        roomAdapter.putRoom(info);
                    }

                    // The first positive timestamp seeds the minimum, and later ones lower it. For
                    // example, starting from 0 with rooms at 500 then 300, minTimeStamp becomes
                    // 500 and then 300.
                    if (minTimeStamp <= 0) {
                        minTimeStamp = info.getTimeStamp();
                    } else {
                        minTimeStamp = Math.min(minTimeStamp, info.getTimeStamp());
                    }
                    if (maxTimeStamp <= 0) {
                        maxTimeStamp = Math.max(maxTimeStamp, info.getTimeStamp());
                    }
                }
            }

            if (roomAdapter.isEmpty()) {
                roomListView.setEmptyViewEnabled(true);
            }
            // Sorting runs after every room is merged, so the fallback to row 0 below uses the
            // sorted order.
            roomAdapter.sortRooms();

            setSelectMode(true);

            roomAdapter.notifyDataSetChanged();

            ChattingMainFragment chattingMainFragment = (ChattingMainFragment) getParentFragment();
            PushTalk pendingTalk = null;
            // The redirect is honored only while the parent shows the favorites tab and the target
            // room came back in this response. Once checked under that condition, it is cleared
            // even when no room matches. With another tab showing, it is kept for a later load.
            if (redirectTalk != null && chattingMainFragment != null && chattingMainFragment.getChatRoomType() == RequestChatRoomType.FAVORITES_CHAT) {
                if (roomInfos != null) {
                    for (ChattingRoomInfo info : roomInfos) {
                        if (info != null && info.getRoomId().equals(redirectTalk.getRoomId())) {
                            selectedRoomId = redirectTalk.getRoomId();
                            pendingTalk = redirectTalk;
                            break;
                        }
                    }
                }
                redirectTalk = null;
            }
            // Selection falls back to the first row when the remembered id is gone. An empty list
            // passes null to selectRoom.
            ChattingRoomInfo roomInfo = roomAdapter.getRoom(selectedRoomId);
            if (roomInfo == null && !roomAdapter.isEmpty()) {
                roomInfo = roomAdapter.getItem(0);
            }
            roomAdapter.selectRoom(roomInfo, pendingTalk);
        } else if ("P066".equals(pid)) {
            roomOutAllowed = true;

            refreshTitle();

            roomAdapter.clearCheckedRooms();

            // 즐겨찾기 채팅방 나가기를 했음으로 list를 다시 전송요청 한다.
            requestMessages(RequestChatRoomType.FAVORITES_CHAT, roomAdapter.getCount(), false, false);
            setListEditMode(false);
            DialogHelper.showDialog(getActivity(), null, getString(R.string.chatting_out_message));
        } else if ("P168".equals(pid)) {
            // Takes the single room in the response and adds it through updateRoomPin with
            // sorting. A missing adapter or room leaves the list as it is.
            ChattingRoomInfoResponse roomInfoResponse = (ChattingRoomInfoResponse) response;
            if (roomAdapter == null) {
                return;
            }
            ChattingRoomInfo roomInfo = roomInfoResponse.getRoomInfo();
            if (roomInfo == null) {
                return;
            }
            updateRoomPin(roomInfo, true);
        } else if ("P341".equals(pid)) {
            // The room ids and read type come from the original request. The timestamp comes from
            // the response.
            ReadStatusRequest readStatusRequest = (ReadStatusRequest) request;
            ChattingTimeStampResponse timeStampResponse = (ChattingTimeStampResponse) response;

            List<String> roomIds = readStatusRequest.getRoomIds();
            ReadStatusRequest.ReadType readType = readStatusRequest.getReadType();
            long lastTimestamp = timeStampResponse.getTimeStamp();
            // With no rooms loaded, it returns before clearing checks, leaving edit mode or
            // showing the confirmation.
            if (roomAdapter == null || roomAdapter.isEmpty()) {
                return;
            }

            switch (readType) {
                case ALL_READ:
                    roomAdapter.markAllRead(lastTimestamp, true);
                    break;
                case SELECT_READ:
                    roomAdapter.markRead(roomIds, lastTimestamp, true);
                    break;
            }

            onRoomsLoaded();
            setListEditMode(false);
            DialogHelper.showDialog(getActivity(), null, getString(R.string.chatting_read_info));
        }
    }

    /**
     * Reapplies the extras, then picks a target room id. "extra_selected_chat_room_id" wins over
     * the parcelable room info. A null parcelable gives no target.
     */
    @Override
    public void onInitData(Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            return;
        }

        loadExtras(extras);
        String selectedRoomId = null;

        boolean isSearch = extras.containsKey("extra_search_chat_message_info");

        //	Attempt to find existing room by id or info.
        if (extras.containsKey("extra_selected_chat_room_id")) {
            selectedRoomId = extras.getString("extra_selected_chat_room_id");
        } else if (extras.containsKey("extra_selected_chat_room_info")) {
            ChattingRoomInfo roomInfo = extras.getParcelable("extra_selected_chat_room_info");
            if (roomInfo == null) {
                selectedRoomId = null;
            } else {
                selectedRoomId = roomInfo.getRoomId();
            }
        }

        final String roomId = selectedRoomId;
        final String selectedId = roomAdapter.getSelectedRoomId();
        // The room is reselected only when it differs from the current selection. The last
        // argument is false when the extras carry a search result.
        if (roomId != null && !roomId.equals(selectedId)) {
            roomAdapter.selectRoomById(roomId, null, !isSearch);
        }

        // A reload flag in the extras triggers refreshUi after the selection.
        if (extras.getBoolean("extra_is_reload_data", false)) {
            refreshUi();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);

        // Nothing happens after the base call, whatever the result code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    /**
     * Null or empty ids count as absent, as does a missing adapter.
     */
    @Override
    public boolean hasRoom(String roomId) {
        if (roomId == null || roomId.length() == 0) {
            return false;
        }

        return roomAdapter != null && roomAdapter.containsRoom(roomId);
    }

    /**
     * Returns the adapter's room only after hasRoom confirms the id, so null and empty ids give
     * null.
     */
    @Override
    public ChattingRoomInfo findRoom(String roomId) {
        if (roomAdapter == null) {
            return null;
        }
        if (!hasRoom(roomId)) {
            return null;
        }

        return roomAdapter.getRoom(roomId);
    }

    /**
     * Returns false for a null room, a missing adapter or an empty id. Otherwise it puts the room,
     * optionally re-sorts, and redraws. When this leaves exactly one row, that room is also
     * selected, so a list that was empty gains a selection.
     */
    @Override
    public boolean updateRoomPin(ChattingRoomInfo roomInfo, boolean sort) {
        if (roomInfo == null) {
            return false;
        }

        if (roomAdapter == null) {
            return false;
        }

        String targetId = roomInfo == null ? null : roomInfo.getRoomId();
        if (targetId == null || targetId.length() == 0) {
            return false;
        }

        roomAdapter.putRoom(roomInfo);

        if (sort) {
            roomAdapter.sortRooms();
        }
        roomAdapter.notifyDataSetChanged();

        if (roomAdapter.getCount() == 1) {
            roomAdapter.selectRoom(roomInfo, null);
        }
        return true;
    }

    /**
     * Removing a room uses updateRoomState with true as its second argument.
     */
    @Override
    public boolean removeRoom(ChattingRoomInfo targetInfo) {
        return updateRoomState(targetInfo, true);
    }

    /**
     * Returns false unless the room id is non-empty and already loaded. After deleting the room,
     * the first row becomes selected if the deleted room was the selection or nothing was
     * selected. An emptied list shows the empty view and selects null. In both cases redirectTalk
     * is passed along.
     */
    @Override
    public boolean updateRoomState(ChattingRoomInfo roomInfo, boolean sort) {
        if (roomInfo == null) {
            return false;
        }

        if (roomAdapter == null) {
            return false;
        }

        String targetId = roomInfo == null ? null : roomInfo.getRoomId();
        if (targetId == null || targetId.length() == 0) {
            return false;
        }

        if (!hasRoom(targetId)) {
            return false;
        }

        //	Remove target room.
        roomAdapter.deleteRoom(roomInfo.getRoomId());

        //	If room list is not empty, find and set the current room.
        if (!roomAdapter.isEmpty()) {
            if (targetId.equals(roomAdapter.getSelectedRoomId()) || !roomAdapter.hasSelectedRoom()) {
                roomInfo = roomAdapter.getItem(0);
                roomAdapter.selectRoom(roomInfo, redirectTalk);
            }
        } else if (roomAdapter.isEmpty()) {
            roomListView.setEmptyViewEnabled(true);
            roomAdapter.selectRoom((ChattingRoomInfo) null, redirectTalk);
        }
        roomAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Deletes the entry under the old id before putting the new info, so a room whose id changed
     * does not leave a stale row. Sorting happens only when makePin is true.
     */
    @Override
    public boolean updateRoomPinById(String targetRoomId, ChattingRoomInfo newInfo, boolean makePin) {
        if (targetRoomId == null) {
            AppLog.debug(getClass().getSimpleName(), "srcRoomInfo is null~!!");
            return false;
        }

        if (newInfo == null) {
            AppLog.debug(getClass().getSimpleName(), "targetRoomInfo is null~!!");
            return false;
        }

        roomAdapter.deleteRoom(targetRoomId);
        roomAdapter.putRoom(newInfo);

        if (makePin) {
            roomAdapter.sortRooms();
        }
        roomAdapter.notifyDataSetChanged();
        return true;
    }

    @Override
    public void onMqttConnectionStatus(MQTTConnectionStatusType statusType) {
        super.onMqttConnectionStatus(statusType);
    }

    /**
     * Per-room MQTT changes apply only to a clicked room that is marked as a favorite and only
     * when a user id is known. ROOM_INVITE and ROOM_OUT refresh participants. The user's own exit
     * removes the room. Sync events update the title, alarm or mark. Multiple-read events go to
     * applyReadCounts.
     */
    @Override
    public void onMqttRoomUpdate(MQTTDataResponse mqttResponse, ChattingRoomInfo clickedRoomInfo) {
        final String empSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
        if (mqttResponse == null) {
            return;
        }

        if (mqttResponse.getMqttType() == null) {
            return;
        }

        switch (mqttResponse.getMqttType()) {
            case CHAT_ROOM_LIST_TYPE: {
                if (clickedRoomInfo == null) {
                    return;
                }

                if (empSeq == null) {
                    return;
                }

                if (!clickedRoomInfo.isMarkYn()) {
                    return;
                }

                final NotiChatRoomListResponse response = (NotiChatRoomListResponse) mqttResponse;
                final ChatRoomType dataRoomType = response.getRoomType();
                final List<ChattingRoomParticipantInfo> participantInfos = response.getListParticipantInfo();

                if (response.getSubType() == null) {
                    return;
                }

                switch (response.getSubType()) {
                    case ROOM_INVITE: {
                        // An invite is applied only when the current user appears in the new
                        // participant list and that list is non-empty.
                        if (!response.isIncludeListParticipantInfo(empSeq)) {
                            return;
                        }
                        if (participantInfos != null && !participantInfos.isEmpty()) {
                            clickedRoomInfo.setListParticipantInfo(participantInfos);
                            updateRoomPin(clickedRoomInfo, true);
                        }
                        break;
                    }
                    case ROOM_OUT: {
                        final String outEmpSeq = response.getOutEmpSeq();
                        // Continues only when the current user is the one who left or is still
                        // listed as a participant.
                        if (!empSeq.equals(outEmpSeq)
                                && !response.isIncludeListParticipantInfo(empSeq)) {
                            return;
                        }

                        if (outEmpSeq != null && outEmpSeq.equals(empSeq)) {
                            //  자신(사용자)이 나갔을 때.
                            removeRoom(clickedRoomInfo);
                        } else {
                            // When someone else leaves a one-to-one room, the favorites list stays
                            // unchanged. Other rooms take the new participant list, if one is
                            // present.
                            if (dataRoomType == ChatRoomType.NORMAL_ONE_TO_ONE) {
                                return;
                            } else if (participantInfos == null || participantInfos.isEmpty()) {
                                return;
                            } else {
                                clickedRoomInfo.setListParticipantInfo(participantInfos);
                                updateRoomPin(clickedRoomInfo, true);
                            }
                        }
                        break;
                    }
                }
                break;
            }
            case USER_SYNC_TYPE: {
                if (clickedRoomInfo == null) {
                    return;
                }

                if (!clickedRoomInfo.isMarkYn()) {
                    return;
                }

                final NotiUserSyncResponse response = (NotiUserSyncResponse) mqttResponse;

                if (response.getSubType() == null) {
                    return;
                }

                switch (response.getSubType()) {
                    case CHAT_ROOM_TITLE: {
                        if (clickedRoomInfo == null) {
                            return;
                        }
                        clickedRoomInfo.setRoomTitle(response.getRoomTitle());
                        updateRoomPin(clickedRoomInfo, true);
                        break;
                    }
                    case CHAT_ALAM_YN: {
                        if (clickedRoomInfo == null) {
                            return;
                        }
                        clickedRoomInfo.setRoomAlarmYn(response.isRoomAlarmYn());
                        updateRoomPin(clickedRoomInfo, true);
                        break;
                    }
                    // Read and delete events re-put the same room object and re-sort it, which
                    // refreshes its row.
                    case CHAT_READ: {
                        updateRoomPin(clickedRoomInfo, true);
                        break;
                    }
                    case CHAT_DELETE:
                    case CHAT_DELETE_ALL:
                        updateRoomPin(clickedRoomInfo, true);
                        break;
                    case CHAT_MARK_YN:
                        if (clickedRoomInfo == null) {
                            return;
                        }
                        // Marking re-adds and re-sorts the room. Unmarking removes it from the
                        // favorites list.
                        clickedRoomInfo.setMarkYn(response.isRoomMarkYn());
                        if (response.isRoomMarkYn()) {
                            updateRoomPin(clickedRoomInfo, true);
                        } else {
                            removeRoom(clickedRoomInfo);
                        }
                        break;
                }
                break;
            }
            // Multiple-read events skip the clicked-room and mark checks that apply to the other
            // types.
            case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
                final NotiChatRoomListMultipleResponse response = (NotiChatRoomListMultipleResponse) mqttResponse;

                if (response.getSubType() == null) {
                    return;
                }

                switch (response.getSubType()) {
                    case ROOM_MULTIPLE_READ: {
                        applyReadCounts(empSeq, roomAdapter, response);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * Only ROOM_MULTIPLE_OUT events with a non-empty model list are applied, through
     * applyRoomReceivers together with the user id and adapter.
     */
    @Override
    public void onMqttRoomsUpdate(final MQTTDataResponse mqttResponse, final List<?> modelList) {
        if (roomAdapter == null) {
            return;
        }

        final String empSeq = nextSContext == null ? null : nextSContext.getEmpSeq();
        if (mqttResponse == null) {
            return;
        }

        if (mqttResponse.getMqttType() == null) {
            return;
        }
        switch (mqttResponse.getMqttType()) {
            case CHAT_ROOM_LIST_MULTIPLE_TYPE: {
                if (modelList == null || modelList.isEmpty()) {
                    return;
                }

                final NotiChatRoomListMultipleResponse response = (NotiChatRoomListMultipleResponse) mqttResponse;

                if (response.getSubType() == null) {
                    return;
                }

                switch (response.getSubType()) {
                    case ROOM_MULTIPLE_OUT: {
                        if (modelList == null || modelList.isEmpty()) {
                            return;
                        }
                        applyRoomReceivers(empSeq, roomAdapter, modelList, response);
                        break;
                    }
                }
                break;
            }
        }
    }

    /**
     * After the base handling, only TALK pushes received while the fragment is visible and has an
     * adapter are considered. A talk in a loaded room triggers requestNewRoom for that id.
     */
    @Override
    public void onMqttPushMessage(final PushMessageData data) {
        super.onMqttPushMessage(data);

        if (data == null) {
            return;
        }

        final EventType eventType = data.getEventType();
        if (EventType.TALK != eventType) {
            return;
        }

        if (!isVisible())
            return;

        if (roomAdapter == null) {
            return;
        }

        final BasePushData basePushData = data.getPushData();
        if (basePushData == null) {
            return;
        }

        final PushTalk pushTalk = (PushTalk) basePushData;
        final String roomId = pushTalk.getRoomId();
        if (hasRoom(roomId)) {
            requestNewRoom(roomId);
        } else {
            // A talk in an unknown room reloads the list only when at least 30 rooms are loaded,
            // the count refreshUi uses. For example, 12 loaded rooms cause no reload, while 30
            // give requestMessages(FAVORITES_CHAT, 30, false, false).
            if (roomAdapter.getCount() >= 30) {
                requestMessages(RequestChatRoomType.FAVORITES_CHAT, roomAdapter.getCount(), false, false);
            }
        }
    }


    /**
     * TALK pushes always map to MOVE_INTENT, replacing the base result. Other events keep the base
     * action.
     */
    @Override
    public AlarmAction getPushNotificationAction(final PushMessageData data) {
        final AlarmAction action = super.getPushNotificationAction(data);

        final EventType eventType = data.getEventType();
        if (EventType.TALK != eventType) {
            return action;
        }

        return AlarmAction.MOVE_INTENT;
    }

    /**
     * Unread count changes are ignored here.
     */
    @Override
    public void onUnreadChanged(int unreadCount) {
    }

    /**
     * Adapter bound to the favorites room type. A room selected in it opens through the outer
     * fragment's openChatRoom with FAVORITES_CHAT and any push talk passed along.
     */
    class FavoritesRoomAdapter extends ChattingRoomAdapter {

        private ChatRoomListBase fragment;

        FavoritesRoomAdapter(ChatRoomListBase fragment, NextSContext nextSContext, RequestChatRoomType itemType, int resourceId, List<ChattingRoomInfo> dataList) {
            super(fragment.getActivity(), nextSContext, itemType, resourceId, dataList);
            this.fragment = fragment;
        }

        @Override
        public void onRoomSelected(ChattingRoomInfo info, PushTalk pushTalk) {
            FavoritesChatFragment.this.openChatRoom(RequestChatRoomType.FAVORITES_CHAT, info, pushTalk);
        }
    }
}
