/*
 * Base fragment for chat room lists. It keeps select-mode and pinning flags and opens a room
 * either by attaching a ChattingDetailFragment or by sending an ACTION_CHATTING_DETAIL message
 * with the room in a Bundle. It builds server requests for room lists, pinning, alarms, read
 * status, leaving rooms and new rooms, and each request is skipped when nextSContext is null. It
 * applies push results for participants, read counts and pins to the list. Room storage and lookup
 * are left to subclasses through abstract methods such as hasRoom, findRoom, updateRoomPin and
 * removeRoom, which the shared logic here calls.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.action.BizboxAction;
import com.ixriren.bizbox.next.tab.chatting.adapter.ChattingRoomAdapter;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomReceiver;
import com.ixriren.bizbox.next.tab.chatting.data.RequestChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.RequestTimeType;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageListRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ChatMessageSyncRequest;
import com.ixriren.bizbox.next.tab.chatting.request.ReadStatusRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomAlarmRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomOutRequest;
import com.ixriren.bizbox.next.tab.chatting.request.RoomPinUpYnRequest;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListMultipleResponse;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatRoomListBase extends BaseFragment {

    public static final int VIEW_MODE_LIST = 0;

    public static final int VIEW_MODE_DETAIL = 1;

    /**
     * This is both the smallest page size requestMessagesPage will use and the size of every
     * newer-messages request.
     */
    protected static final int DEFAULT_PAGE_SIZE = 30;
    /**
     * A room with this id is treated as a new room: openChatRoomWithMessage opens it as a normal
     * chat, and openChatRoomAt treats it like no room.
     */
    protected static final String NEW_ROOM_ID = "NewRoomId";

    private boolean selectMode = false;

    private boolean pinning = false;

    public ChatRoomListBase() {

    }

    public void setSelectMode(boolean selectMode) {

        this.selectMode = selectMode;

    }

    /**
     * Returns true while the list is in select mode.
     */
    public boolean isSelectMode() {

        return selectMode;

    }

    /**
     * Edit mode belongs to the parent fragment, which is cast to ChattingMainFragment. Without a
     * parent, nothing happens.
     */
    public void setListEditMode(boolean editable) {

        ChattingMainFragment parent = (ChattingMainFragment)getParentFragment();

        if(parent == null) {

            return;

        }

        parent.setEditMode(editable);

    }

    /**
     * The room is only put into the list when the adapter is a ChattingRoomAdapter that already
     * holds items. An empty list is left for the next full load.
     */
    public void updateRoomInfo(ChattingRoomInfo room) {

        if(room == null) {

            return;

        }

        BaseListAdapter adapter = getListAdapter();

        if(adapter == null || !(adapter instanceof ChattingRoomAdapter)) {

            return;

        }

        if(adapter.isEmpty()) {

            return;

        }

        ((ChattingRoomAdapter)adapter).putRoom(room);

    }

    public void setPinning(boolean pinning) {

        this.pinning = pinning;

    }

    public boolean isPinning() {

        return pinning;

    }

    /**
     * 프래그먼트를 추가한다.
     * @param fragment
     */
    public void attachFragment(BaseFragment fragment) {

        addFragment(fragment);

    }

    public abstract void openRoom(ChattingRoomInfo room, PushTalk redirectData, boolean uiUpdate);

    /**
     * Unlike openChatRoomWithMessage, this attaches the detail fragment directly instead of
     * sending a message. If redirectData cannot be turned into JSON, only that key is dropped and
     * the room still opens.
     */
    public void openChatRoomDetail(RequestChatRoomType chatType , ChattingRoomInfo roomInfo, PushTalk redirectData) {

        if(chatType == null) {

            return;

        }

        if(roomInfo == null) {

            return;

        }

        Bundle bundle = new Bundle();

        try {

            bundle.putString("extra_set_chatting_detail", BizboxAction.ACTION_CHATTING_DETAIL);

            //정상 채팅과 알림채팅 여부를 알려준다.
            bundle.putString("extra_selected_chat_type", chatType.getValue());

            //채팅방 정보를 넘겨준다.
            bundle.putParcelable("extra_selected_chat_room_info", roomInfo);

            if(redirectData != null){
                try{
                    bundle.putString("redirect_data", JsonUtils.toJson(redirectData));
                }catch(Exception e){
                    e.printStackTrace();
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        ChattingDetailFragment chatDetailFragment = new ChattingDetailFragment();
        chatDetailFragment.setArguments(bundle);
        attachFragment(chatDetailFragment);

    }


    public void openChatRoom(RequestChatRoomType chatType, ChattingRoomInfo roomInfo, PushTalk redirectData) {

        //일반적인 채팅방 연결
        openChatRoomWithMessage(chatType, roomInfo, null, redirectData);

    }

    /**
     * 전달된 채팅방 정보를 기반으로 채팅방 열기
     * @param chatType
     * @param roomInfo
     * @param message
     */
    public void openChatRoomWithMessage(RequestChatRoomType chatType, ChattingRoomInfo roomInfo, ChattingMessageInfo message, PushTalk redirectData) {

        //채팅방 타입은 필수 파라미터이다.
        if(chatType == null) {

            return;

        }


        //채팅방이 없는 상태이면 알람을 보낸다.
        if(roomInfo == null) {

            // With no room, the receiver gets only the empty flag and no room or chat type.
            Bundle data = new Bundle();

            data.putBoolean("extra_is_detail_empty", true);

            sendMessage(BizboxAction.ACTION_CHATTING_DETAIL, data);

            return;

        }

        Bundle bundle = new Bundle();

        try {

            //새로운 채팅방을 연다면
            if(NEW_ROOM_ID.equals(roomInfo.getRoomId())) {

                //타입을 일반채팅으로 변경해준다.
                bundle.putString("extra_selected_chat_type", RequestChatRoomType.NORMAL_CHAT.getValue());

                //채팅방 정보를 넘겨준다.
                bundle.putParcelable("extra_selected_chat_room_info", roomInfo);

            } else {

                //정상 채팅과 알림채팅 여부를 알려준다.
                bundle.putString("extra_selected_chat_type", chatType.getValue());

                //채팅방 정보를 넘겨준다.
                bundle.putParcelable("extra_selected_chat_room_info", roomInfo);

                if(message != null) {

                    bundle.putParcelable("extra_search_chat_message_info", message);

                }

                if(redirectData != null){
                    try{
                        bundle.putString("redirect_data", JsonUtils.toJson(redirectData));
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        sendMessage(BizboxAction.ACTION_CHATTING_DETAIL, bundle);

    }

    /**
     * 사용자 지정 채팅방 조회 타임 스탬프 설정을 기반으로 채팅방 열기
     * @param chatType
     * @param roomInfo
     * @param timestamp
     */
    public void openChatRoomAt(RequestChatRoomType chatType, ChattingRoomInfo roomInfo, long timestamp) {

    //채팅방 타입은 필수 파라미터이다.
        if(chatType == null) {

            return;

        }


        //채팅방이 없는 상태이면 알람을 보낸다.
        if(roomInfo == null || NEW_ROOM_ID.equals(roomInfo.getRoomId())) {

            Bundle data = new Bundle();

            data.putBoolean("extra_is_detail_empty", true);

            sendMessage(BizboxAction.ACTION_CHATTING_DETAIL, data);

            return;

        }

        Bundle bundle = new Bundle();

        try {

            //정상 채팅과 알림채팅 여부를 알려준다.
            bundle.putString("extra_selected_chat_type", chatType.getValue());

            //채팅방 정보를 넘겨준다.
            bundle.putParcelable("extra_selected_chat_room_info", roomInfo);

            //설정된 시간 이전시간의 메시지부터 읽어오기 위한 설정
            bundle.putLong("extra_init_request_timestamp", timestamp > 0 ? timestamp : 0);

        }catch(Exception e){
            e.printStackTrace();
        }

        sendMessage(BizboxAction.ACTION_CHATTING_DETAIL, bundle);

    }

    public void sendBundle(String action, Bundle extras) {

        sendMessage(action, extras);

    }

    protected void requestNewRoom(String eid) {

        if(nextSContext == null) {

            return;

        }

        if(eid == null || eid.length() == 0) {

            return;

        }

        ChatMessageSyncRequest request = new ChatMessageSyncRequest(nextSContext, eid);

        sendRequest(false, request, false);

    }

    protected void requestMessages(RequestChatRoomType chatType, int count, boolean paged, boolean progress) {

        requestMessagesPage(chatType, count, paged, progress, true);

    }

    protected void requestMessagesPage(RequestChatRoomType chatType, int count, boolean paged, boolean progress, boolean mutex) {

        if(nextSContext == null) {

            return;

        }

        if(chatType == null) {

            return;

        }

        // Count is raised to at least the page size. For example, 0 or 10 becomes 30, while 50
        // stays 50. The request starts from timestamp 0 with the BEFORE direction.
        if(count <= 0 || count < DEFAULT_PAGE_SIZE) {

            count = DEFAULT_PAGE_SIZE;

        }

        ChatMessageListRequest request = new ChatMessageListRequest(nextSContext, 0, chatType, RequestTimeType.BEFORE, count);

        request.setPaged(paged);

        sendRequest(progress, request, mutex);

    }

    /**
     * 채팅방 고정 유지/해제 설정을 요청하다.
     * @param adapter
     * @param room
     * @param chatType
     * @param pin
     */
    protected void requestPinRoom(ChattingRoomAdapter adapter, ChattingRoomInfo room, RequestChatRoomType chatType, boolean pin) {

        if(nextSContext == null) {

            return;

        }

        if(adapter == null) {

            return;

        }

        if(room == null) {

            return;

        }

        ArrayList<RoomPinUpYnRequest.RoomPinInfo> pins = new ArrayList<RoomPinUpYnRequest.RoomPinInfo>();

        pins.add(new RoomPinUpYnRequest.RoomPinInfo(room.getRoomId(), room.getRoomType(), chatType, pin));

        // When a different room is already pinned, the same request also unpins it, so the pin
        // moves instead of a second room being pinned.
        ChattingRoomInfo currentPin = adapter.getPinnedRoom();

        if(currentPin != null && !room.getRoomId().equals(currentPin.getRoomId())) {

            pins.add(new RoomPinUpYnRequest.RoomPinInfo(currentPin.getRoomId(), currentPin.getRoomType(), chatType, false));

        }

        RoomPinUpYnRequest request = new RoomPinUpYnRequest(nextSContext, pins);
        sendRequest(false, request, true);

    }

    protected void requestRoomInfo(String roomId, boolean mute) {

        if(nextSContext == null) {

            return;

        }

        if(StringUtils.isEmpty(roomId)) {

            return;

        }

        // Despite the method name, this sends a RoomAlarmRequest that sets the room's mute state.
        RoomAlarmRequest request = new RoomAlarmRequest(getContext(), nextSContext, roomId, mute);

        sendRequest(false, request);

    }

    protected void requestNewerMessages(RequestChatRoomType chatType) {

        if(nextSContext == null) {

            return;

        }

        if(chatType == null) {

            return;

        }

        BaseListAdapter adapter = getListAdapter();

        if(adapter == null || !(adapter instanceof ChattingRoomAdapter)) {

            return;

        }

        ChattingRoomAdapter chatAdapter = (ChattingRoomAdapter)adapter;

        // Newer messages are requested only when the adapter is in reverse order. The adapter's
        // last item then gives the timestamp after which to fetch.
        if(!chatAdapter.isReverseOrder()) {

            return;

        }

        ChattingRoomInfo room = chatAdapter.getLastItem();

        if(room == null) {

            return;

        }

        long timestamp = room.getTimeStamp();

        ChatMessageListRequest request = new ChatMessageListRequest(nextSContext, timestamp, chatType, RequestTimeType.AFTER, DEFAULT_PAGE_SIZE);

        sendRequest(false, request);

    }

    protected void requestReadRooms(RequestChatRoomType chatType, ReadStatusRequest.ReadType readType, List<ChattingRoomInfo> rooms) {

        if(nextSContext == null) {

            return;

        }

        if(chatType == null) {

            return;

        }

        if(readType == null) {

            return;

        }

        ReadStatusRequest request = new ReadStatusRequest(nextSContext, chatType, readType);

        // ALL_READ sends no room list, SELECT_READ sends the given rooms, and any other type
        // leaves the room ids unset.
        switch(readType) {

            case ALL_READ:

                request.setRoomIdsFromRooms((List<ChattingRoomInfo>)null);

                break;

            case SELECT_READ:

                request.setRoomIdsFromRooms(rooms);

                break;

        }

        sendRequest(false, request);

    }

    protected void requestRoomOut(List<RoomOutRequest.RoomOutInfo> rooms) {

        if(nextSContext == null) {

            return;

        }

        if(rooms == null || rooms.isEmpty()) {

            return;

        }

        RoomOutRequest request = new RoomOutRequest(getContext(), nextSContext, rooms);

        // Leaving rooms is the only request here that is always sent with the progress flag set to
        // true.
        sendRequest(true, request);

    }


    public void applyRoomReceivers(String eid, ChattingRoomAdapter adapter, List<?> items, NotiChatRoomListMultipleResponse receivers) {

        if(receivers == null) {

            return;

        }

        if(adapter == null) {

            return;

        }

        if(items == null || items.isEmpty()) {

            return;

        }

        // The leaving employee comes from the whole event, not from each item. When it matches
        // eid, every listed room is deleted from the adapter, and otherwise each room found gets
        // its new participant list.
        String leaveId = receivers.getEmpSeq();

        for(Object item : items) {

            if(item == null) {

                continue;

            }

            if(!(item instanceof ChattingRoomReceiver)) {

                continue;

            }

            ChattingRoomReceiver receiver = (ChattingRoomReceiver)item;

            String roomId = receiver.getRoomId();

            if(roomId == null || roomId.length() == 0) {

                continue;

            }

            //내가 나간 방이라면
            if(leaveId != null && leaveId.equals(eid)) {

                adapter.deleteRoom(roomId);

                continue;

            }

            ChattingRoomInfo room = adapter.getRoom(roomId);

            if(room == null) {

                continue;

            }

            room.setListParticipantInfo(receiver.getListParticipantInfo());

        }

        // The adapter is refreshed once after all items are handled, even if nothing changed.
        adapter.notifyDataSetChanged();

    }

    public void applyReadCounts(String eid, ChattingRoomAdapter adapter, NotiChatRoomListMultipleResponse receivers) {

        if(receivers == null) {

            return;

        }

        if(adapter == null) {

            return;

        }

        List<String> roomIds = receivers.getRoomIds();

        String readEid = receivers.getEmpSeq();

        // Events naming a different reader are ignored, and events with no reader are applied.
        if(readEid != null && !readEid.equals(eid)) {

            return;

        }

        if(roomIds == null || roomIds.isEmpty()) {

            return;

        }

        for(String roomId : roomIds) {

            if(roomId == null || roomId.length() == 0) {

                continue;

            }

            // A room must be known both to the subclass through hasRoom and to the adapter before
            // its read count is updated.
            boolean hasRoom = hasRoom(roomId);

            if(!hasRoom) {

                continue;

            }

            ChattingRoomInfo room = adapter.getRoom(roomId);

            if(room == null) {

                continue;

            }

            room.applyReadCountingProcess(receivers);

        }

        adapter.notifyDataSetChanged();

    }

    /**
     * 고정 유지중이거나 해제되는 채팅방에 대한 갱신사항이 생겼을때
     * @param room
     * @param pin
     */
    public synchronized void applyRoomPin(ChattingRoomInfo room, boolean pin, RequestChatRoomType chatType, long timestamp) {

        if(room == null) {

            return;

        }

        //고정 설정을 활성화하는 경우
        if(pin) {

            //만약 등록된 채팅방이면
            if(hasRoom(room.getRoomId())) {

                ChattingRoomInfo r = findRoom(room.getRoomId());

                //이미 고정된 상태이면 무시
                if(r.isRoomPinYn()) {

                    return;

                }

                r.setRoomPinYn(true);

                updateRoomPin(r, true);

            } else {

                //이미 고정된 상태이면 무시
                if(room.isRoomPinYn()) {

                    return;

                }

                room.setRoomPinYn(true);

                room.setReqChatRoomType(chatType);

                updateRoomPin(room, true);

            }

        } else {

            //이미 고정해제상태면 무시
            if(!room.isRoomPinYn()) {

                return;

            }

            //기존 채팅방의 가장 최신 메시지 시간이 업데이트되지 않은 메시지이면 채팅방 고정 등록해제 후 그대로 사용
            if(timestamp <= room.getLastChatTimeStamp()) {

                room.setRoomPinYn(false);

                room.setReqChatRoomType(chatType);

                updateRoomPin(room, true);

            } else {

                removeRoom(room);

            }

        }

    }

    public abstract void onMqttRoomUpdate(MQTTDataResponse response, ChattingRoomInfo room);

    public abstract void onMqttRoomsUpdate(MQTTDataResponse response, List<?> responses);

    /**
     * Final and empty, so MQTT messages that reach this method are ignored and subclasses cannot
     * override it.
     */
    @Override
    @Deprecated
    public final void onMqttMessage(String topic, MQTTDataResponse response) {

    }

    public abstract void setRoomList(List<ChattingRoomInfo> rooms);

    public abstract boolean updateRoomPin(ChattingRoomInfo room, boolean reorder);

    public abstract boolean updateRoomPinById(String roomId, ChattingRoomInfo dummy, boolean reorder);

    public abstract void refreshRoomList();

    public abstract void clearRoomList();

    public abstract List<ChattingRoomInfo> getRoomList();

    public abstract void loadMoreRooms();

    public abstract void onRoomsLoaded();

    public void onResumeRoomList() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // This hook runs on every resume, after the base fragment's own resume work.
        onResumeSkipped();
    }

    /**
     * Called on every resume; a list that is not the parent's current tab skips its refresh.
     */
    public void onResumeSkipped() {

    }

    public void onPauseRoomList() {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {}

    @Override
    public void onRequestStarted(BaseRequest request) {}

    /**
     * Errors are handed to the base fragment's response handling with this fragment as the target.
     * Success and start callbacks do nothing here.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

        super.handleResponseWithFragment(request, response, this);

    }

    public abstract void appendRoomList(List<ChattingRoomInfo> rooms);

    public abstract boolean removeRoom(ChattingRoomInfo room);

    public abstract boolean updateRoomState(ChattingRoomInfo room, boolean next);

    public abstract boolean hasRoom(String roomId);

    public abstract ChattingRoomInfo findRoom(String roomId);

    public abstract CommonSwipeListView getRoomListView();

    public void onUnreadChanged(int badge) {

    }

    public abstract BaseListAdapter getListAdapter();

    public abstract void refreshUi();

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

}
