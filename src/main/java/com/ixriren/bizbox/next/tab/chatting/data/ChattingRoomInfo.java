package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomSummaryResponse;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.service.data.NotiChatRoomListMultipleResponse;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat room summary that is filled from JSON through the annotated setters, copied between
 * components as a Parcelable, and holds the participant list keyed by employee sequence.
 */
public class ChattingRoomInfo implements Parcelable {
    
    private long timeStamp             = 0;
    private String roomId              = null;                    // [MO]채팅방 아이디
    private String projectId           = null;                    // [OP]프로젝트 아이디(프로젝트방일 경우 not null)
    private String roomTitle           = null;                    // [OP]채팅방제목
    private ChatRoomType roomType      = null;                    // [MO]채팅방구분
    private boolean roomAlarmYn        = false;                   // [MO]채팅방 알림여부
    private int unReadCount            = 0;                       // [MO]안읽은메시지수
    private String lastChat            = null;                    // [MO] 최종채팅메시지
    private String chatId              = null;                    // [MO]채팅아이디
    private String emoticonId          = null;                    // [OP]이모티콘 아이디
    private String lastReadChatId      = null;                    // [MO]최종읽은 채팅아이디
    private long lastReadTime          = 0;                       // [MO]최종읽은 시간
    private boolean markYn             = false;                   // [MO] 즐겨찾기 여부
    private long lastChatTimeStamp     = 0;
    private ChatContentType chatContentType      = null;
    private AttFileInfo attFileInfo           = null;
    
    private List<ChattingRoomParticipantInfo> recvList = null;      // 참여자 목록
    private boolean roomPinYn = false; // 방상단고정 여부
    
    // 수정용 전역변수
    private RequestChatRoomType reqChatRoomType = null;
    

    public static final Parcelable.Creator<ChattingRoomInfo> CREATOR = new Parcelable.Creator<ChattingRoomInfo>() {
        @Override
        public ChattingRoomInfo createFromParcel(Parcel source) {
            return createRoomInfo(source);
        }

        @Override
        public ChattingRoomInfo[] newArray(int size) {
            return createRoomInfoArray(size);
        }

        public ChattingRoomInfo createRoomInfo (Parcel source) {
            return new ChattingRoomInfo(source);
        }
        public ChattingRoomInfo [] createRoomInfoArray (int size) {
            return new ChattingRoomInfo[size];
        }
    };
    
    /**
     * Field order here must match writeToParcel exactly, one read per write; adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the object.
     */
    public ChattingRoomInfo(Parcel source) {
        this.timeStamp = source.readLong();
        this.roomId    = source.readString();
        this.projectId = source.readString();
        this.roomTitle = source.readString();
        this.roomType  = ChatRoomType.stringToChatRoomType(source.readString());
        this.roomAlarmYn = ( source.readByte() == 1 ? true : false);
        this.unReadCount = source.readInt();
        this.lastChat = source.readString();
        this.chatId = source.readString();
        this.emoticonId = source.readString();
        this.lastReadChatId = source.readString();
        this.lastReadTime = source.readLong();
        this.lastChatTimeStamp = source.readLong();
        this.markYn = ( source.readByte() == 1 ? true : false); // 즐겨찾기 여부
        this.roomPinYn = ( source.readByte() == 1 ? true : false); // 방상단고정 여부
        this.reqChatRoomType = RequestChatRoomType.stringToRequestChatRoomType(source.readString());
        // readList appends into an existing list, so a fresh list is created first; the writer
        // always sends a list, possibly empty.
        this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        source.readList(this.recvList, ChattingRoomParticipantInfo.class.getClassLoader());
        
        this.chatContentType  = ChatContentType.stringToChatContentType(source.readString());
        // 첨부파일 정보는 JSON 문자열로 전달
        String jsonAttFileInfo = source.readString();
        // Null or empty JSON means no attachment; a parse failure is only printed and also leaves
        // attFileInfo null.
        if (jsonAttFileInfo != null && jsonAttFileInfo.length() > 0) {
            try {
                this.attFileInfo = JsonUtils.fromJson(jsonAttFileInfo, AttFileInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.attFileInfo = null;
        }
    }
    
    public ChattingRoomInfo(ChattingRoomSummaryResponse item) {
        setRoomDetailResponse(item);
    }
    
    /**
     * @param roomId
     * @param roomType
     * @param reqChatRoomType
     * @param roomPinYn
     */
    public ChattingRoomInfo(String roomId, ChatRoomType roomType, RequestChatRoomType reqChatRoomType, boolean roomPinYn) {
        setRoomId(roomId);
        setRoomType(roomType);
        setReqChatRoomType(reqChatRoomType);
        setRoomPinYn(roomPinYn);
    }
    
    /**
     * 임의 초기화를 통한 초기객체생성용
     */
    public ChattingRoomInfo(String roomId, ChatRoomType roomType, boolean isAlarmType, List<EmployeeInfo> participants) {
        setRoomId(roomId);
        setRoomType(roomType);
        setRoomAlarmYn(isAlarmType);
        setListParticipantInfoEmployee(participants);        
        setTimeStamp(System.currentTimeMillis());
        setLastChatTimeStamp(System.currentTimeMillis());
    }

    /**
     * 초기화 없이 임의 초기화를 통한 초기객체생성용
     */
    public ChattingRoomInfo() {
        this(null, null, true, null);
    }
    
    /**
     * 방번호만 지정파라미터를 적용한 임의 초기화를 통한 초기객체생성용
     * @param roomId
     */
    public ChattingRoomInfo(String roomId) {
        this(roomId, ChatRoomType.NONE, true, null);
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.timeStamp);
        dest.writeString(this.roomId);
        dest.writeString(this.projectId);
        dest.writeString(this.roomTitle);
        // Throws NullPointerException when roomType is null, which the no-argument constructor
        // leaves it as; set a room type before parceling.
        dest.writeString(this.roomType.getValue());
        dest.writeByte((byte)(this.roomAlarmYn == true ? 1 : 0) );
        dest.writeInt(this.unReadCount);
        dest.writeString(this.lastChat);
        dest.writeString(this.chatId);
        dest.writeString(this.emoticonId);
        dest.writeString(this.lastReadChatId);
        dest.writeLong(this.lastReadTime);
        dest.writeLong(this.lastChatTimeStamp);
        dest.writeByte((byte)(this.markYn == true ? 1 : 0) );// 즐겨찾기 여부
        dest.writeByte((byte)(this.roomPinYn == true ? 1 : 0) );// 방상단고정 여부
        // A null request type is replaced with NONE here, so writing to a parcel also changes this
        // object's own field.
        if( this.reqChatRoomType == null ) {
            this.reqChatRoomType = RequestChatRoomType.NONE;
        }
        dest.writeString(this.reqChatRoomType.getValue());
        
        // A null participant list is replaced with an empty list, so writing to a parcel also
        // changes this object; the reading side always gets a non-null list.
        if( this.recvList == null ) {
            this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        }
        dest.writeList(this.recvList);
        // Null is written as a null string so the reading side can tell no stored content type
        // from a set one; getChatContentType then derives the type from the attachment.
        dest.writeString(this.chatContentType == null ? null : this.chatContentType.getValue());
        
        // 첨부파일 정보는 JSON 문자열로 전달
        String jsonAttFileInfo = null;
        if ( this.attFileInfo != null ) {
            try {
                jsonAttFileInfo = JsonUtils.toJson(attFileInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        dest.writeString(jsonAttFileInfo);
    }

    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * True when the room type is unknown (null or NONE), which is the state left by the
     * roomId-only and no-argument constructors.
     */
    public boolean isRequestRoomInfo() {
        if( roomType == null || roomType == ChatRoomType.NONE ) {
            return true;
        } else {
            return false;
        }
    }
    
    /** SET&GET **/
    public void setRoomDetailResponse(ChattingRoomSummaryResponse item) {
        if( item == null ) {
            return;
        }
        
        setRoomId(item.getRoomId()            );                    // [MO]채팅방 아이디
        setRoomType(item.getRoomType()        );                    // [MO]채팅방구분
        setRoomAlarmYn(item.isRoomAlarm()     );                    // [MO]채팅방 알림여부
        setRoomTitle(item.getRoomTitle()      );                    // [OP]채팅방제목
        setProjectId(item.getProjectId()      );                    // [OP]프로젝트 아이디(프로젝트방일 경우 not null)
        setListParticipantInfo(item.getReceiverList());
    }
    
    /**
     * One-to-one and group rooms have their title cleared whenever participants change, so the
     * title is rebuilt from participant names; other room types keep their title.
     */
    private void resetNormalRoomTitle() {
        if( this.roomType == null ) {
            return;
        }
        
        switch( this.roomType ) {
        case NORMAL_ONE_TO_ONE  :
        case NORMAL_GROUP       :
            setRoomTitle(null);
            break;
        default                 : 
            break;
        }
    }

    @JsonProperty("timeStamp")
    public void setTimeStamp (String timeStamp) {
        try {
            this.timeStamp = Long.parseLong(timeStamp);
        } catch (Exception e) {
            e.printStackTrace();
            this.timeStamp = 0;
        }
    }
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
    public long getTimeStamp() {
        return this.timeStamp;
    }
    /**
     * Returns null for zero or negative time stamps, so callers must handle a missing time.
     */
    public Calendar getTimeStampCalendar() {
        if( timeStamp <= 0 ) {
            return null;
        }
        
        Calendar clndTimeStamp = Calendar.getInstance();
        clndTimeStamp.setTimeInMillis(timeStamp);
        return clndTimeStamp;
    }
    
    @JsonProperty("roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
    public String getRoomId() {
        return this.roomId;
    }
    
    @JsonProperty("projectId")
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
    public String getProjectId() {
        return this.projectId;
    }

    @JsonProperty("roomTitle")
    public void setRoomTitle(String roomTitle) {
        this.roomTitle = roomTitle;
    }
    public String getRoomTitle() {
        return this.roomTitle;
    }
    
    @JsonProperty("roomType")
    public void setRoomType(String roomType) {
        setRoomType(ChatRoomType.stringToChatRoomType(roomType));
    }
    public void setRoomType(ChatRoomType roomType) {
        this.roomType = roomType;
    }
    public ChatRoomType getRoomType() {
        return this.roomType;
    }
    
    @JsonProperty("roomAlarmYn")
    public void setRoomAlarmYn(String roomAlarmYn) {
        // Only the exact string "Y" turns alarms on; null, "y" or "N" all turn them off.
        if ( "Y".equals(roomAlarmYn) ) {
            this.roomAlarmYn = true;
        } else {
            this.roomAlarmYn = false; // any other value means 'N'
        }
    }
    public void setRoomAlarmYn(boolean isAlarmType) {
        this.roomAlarmYn = isAlarmType;
    }
    public boolean isRoomAlarmYn() {
        return roomAlarmYn;
    }
    public boolean isRoomPinYn() {
        return roomPinYn;
    }
    
    /**
     * 상단고정 정보는 별도 설정값(주의: json파라미터명의 상단고정정보를 설정하면 안됨 - 서버에서 담아오는 방상단고정정보는 무시해야함)
     * @param roomPinYn
     */
    @JsonIgnore
    public void setRoomPinYn(boolean roomPinYn) {
        this.roomPinYn = roomPinYn;
    }

    @JsonProperty("unReadCount")
    public void setUnReadCount(String unReadCount) {
        try {
            this.unReadCount = Integer.parseInt(unReadCount);
        } catch (Exception e) {
            e.printStackTrace();
            this.unReadCount = 0;
        }
    }
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
    public int getUnReadCount() {
        return this.unReadCount;
    }
    
    @JsonProperty("lastChat")
    public void setLastChat(String lastChat) {
        this.lastChat = lastChat;
    }
    public String getLastChat() {
        return lastChat;
    }
    
    @JsonProperty("chatId")
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }
    public String getChatId() {
        return chatId;
    }
    
    @JsonProperty("emoticonId")
    public void setEmoticonId(String emoticonId) {
        this.emoticonId = emoticonId;
    }
    public String getEmoticonId() {
        return emoticonId;
    }
        
    @JsonProperty("lastReadChatId")
    public void setLastReadChatId(String lastReadChatId) {
        this.lastReadChatId = lastReadChatId;
    }
    public String getLastReadChatId() {
        return lastReadChatId;
    }
    
    @JsonProperty("lastChatTimeStamp")
    public void setLastChatTimeStamp (long lastChatTimeStamp) {
        this.lastChatTimeStamp = lastChatTimeStamp;
    }
    public long getLastChatTimeStamp () {
        return this.lastChatTimeStamp;
    }
    public Calendar getLastChatTimeStampCalendar() {
        if( lastChatTimeStamp <= 0 ) {
            return null;
        }
        
        Calendar clndLastChatTimeStamp = Calendar.getInstance();
        clndLastChatTimeStamp.setTimeInMillis(lastChatTimeStamp);
        return clndLastChatTimeStamp;
    }
    
    @JsonProperty("markYn")     // 즐겨찾기 여부
    public void setMarkYn(String markYn) {
        // Only the exact string "Y" marks the room as a favorite.
        this.markYn = ("Y".equals(markYn) ? true : false );
    }
    public void setMarkYn(boolean markYn) {
        this.markYn = markYn;
    }
    public boolean isMarkYn() {
        return this.markYn;
    }
    
    @JsonProperty("lastReadTime")     // 최종읽은시간
    public void setLastReadTime(long lastReadTime) {
        this.lastReadTime = lastReadTime;
    }
    public long getLastReadTime() {
        return this.lastReadTime;
    }
    
    /**
     * [수신자목록]
     * @param recvList
     */
    @JsonProperty("receiver")
    public void setListParticipantInfo(List<ChattingRoomParticipantInfo> recvList) {
        if( this.recvList != null ) {
            this.recvList.clear();
        }
        addParticipantInfo(recvList);
    }
    /**
     * [수신자목록] EmployeeInfo 값을 기반으로 설정하는 메소드
     * @param listParticipants
     */
    public void setListParticipantInfoEmployee(List<EmployeeInfo> listParticipants) {
        // Unlike setListParticipantInfo, a null or empty list returns early and keeps the current
        // participants.
        if ( listParticipants == null || listParticipants.isEmpty() )
            return;
        
        if( this.recvList != null ) {
            this.recvList.clear();
        }
        addParticipantInfoEmployee(listParticipants);
    }
    public List<ChattingRoomParticipantInfo> getListParticipantInfo() {
        return this.recvList;
    }
    
    @JsonIgnore
    public List<ChattingRoomParticipantInfo> getListParticipantInfo(Context context, boolean fillEmployeeInfo, boolean fillProfileInfo, int fillEmployeeCount) {
        if( recvList == null || recvList.isEmpty() ) {
            return this.recvList;
        }
        
        if( fillEmployeeInfo == false ) return this.recvList;
        
        List<EmployeeInfo> listEmployee = new ArrayList<EmployeeInfo>();
        Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = new HashMap<String, ChattingRoomParticipantInfo>();
        int toFillCount = 0;
        for(ChattingRoomParticipantInfo data : recvList) {
            if( data == null ) continue;
            // Participants that already have employee data are only used for profile loading; the
            // rest are looked up in one batch by empSeq.
            if ( data.isLoadEmplyeeInfo() ) {
                listEmployee.add(data.getEmployee());
            } else {
                mapParticipantInfo.put(data.getEmpSeq(), data); // 추후 데이터를 결과에 반영하기 위해
            }
            
            toFillCount++;
            if (fillEmployeeCount == -1) {
                // no limit...
            } else {
                if ( toFillCount >= fillEmployeeCount ) {
                    // limit reached
                    break;
                }
            }
        }
        Set<String> setParticipant = mapParticipantInfo.keySet();
        if( setParticipant == null || setParticipant.isEmpty() ) {
        } else {
            String[] userIDs = new String[setParticipant.size()];
            userIDs = setParticipant.toArray(userIDs);
            if( userIDs != null && userIDs.length > 0) {
                // One lookup for all missing employees; results are attached by matching the
                // employee id against the empSeq keys.
                ArrayList<EmployeeInfo> arrayEmployeeInfo = OrganizeHelper.getInstance(context).findEmployees(userIDs, true);
                if( arrayEmployeeInfo != null && arrayEmployeeInfo.isEmpty() == false ) {
                    listEmployee.addAll(arrayEmployeeInfo);
                }
            }
        }
        
        for(int i = 0; i < listEmployee.size(); i++) {
            EmployeeInfo data = listEmployee.get(i);
            if( data == null ) continue;
            
            // Profile loading runs for both already-loaded and newly found employees, but only if
            // it has not been done yet.
            if( fillProfileInfo == true ) {
                if( data.isLoadProfileInfo() == false ) {
                    data.loadProfileInfo(context);
                }
            }
            
            // 추후 데이터를 결과에 반영하기 위해
            ChattingRoomParticipantInfo resultParticipantInfo = mapParticipantInfo.get(data.getEid());
            if( resultParticipantInfo != null ) {
                resultParticipantInfo.setEmplyeeInfo(data);
            }
        }
        
        return this.recvList;
    }
    
    /**
     * 채팅방 참여자중 첫번째 정보 획득
     * @return
     */
    public ChattingRoomParticipantInfo getFirstParticipantInfo(String exceptEmpSeq) {
        if( recvList == null || recvList.isEmpty() ) {
            return null;
        }
        
        ChattingRoomParticipantInfo resultData = null;
        for(final ChattingRoomParticipantInfo data : recvList ) {
            if( data == null ) continue;
            if( exceptEmpSeq != null ) {
                if( exceptEmpSeq.equals(data.getEmpSeq()) ) {
                    continue;
                }
            }
            
            resultData = data;
            break;
        }
        return resultData;
    }
    /**
     * [수신자정보] 참여자 정보 추가
     * @param item
     */
    public void addParticipantInfo(ChattingRoomParticipantInfo item) {
        // Participants without an empSeq are rejected because empSeq is the duplicate key.
        if( item == null || item.getEmpSeq() == null ) {
            return;
        }
        
        if( this.recvList == null ) {
            this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        }
      //해당정보에 대해 중복 추가 최적화
      Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = getMapChattingRoomParticipantInfo();
      if( mapParticipantInfo != null && mapParticipantInfo.containsKey(item.getEmpSeq())){
          
          return;
      }
      
      this.recvList.add(item);
      
      // 1:1이나 그룹채팅방의 경우 제목을 리셋
      resetNormalRoomTitle();
    }
    
    /**
     * [수신자정보] 사용자 정보로 참여자 추가
     * @param item
     */
    public void addParticipantInfoEmployee(EmployeeInfo item) {
        if( item == null || item.getEid() == null ) {
            return;
        }
        
        if( this.recvList == null ) {
            this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        }
        
        // 해당정보에 대해 중복 추가 최적화
        Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = getMapChattingRoomParticipantInfo();
        if( mapParticipantInfo != null && mapParticipantInfo.containsKey(item.getEid())) {
            return;
        }
        
        this.recvList.add(new ChattingRoomParticipantInfo(item));
        // 1:1이나 그룹채팅방의 경우 제목을 리셋
        resetNormalRoomTitle();
    }
    public void addParticipantInfo(List<ChattingRoomParticipantInfo> list) {
        if( list == null || list.isEmpty() ) {
            return;
        }
        
        if( this.recvList == null ) {
            this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        }
        // 해당정보에 대해 중복 추가 최적화
        Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = getMapChattingRoomParticipantInfo();
        for(ChattingRoomParticipantInfo data : list) {
            if( data == null || data.getEmpSeq() == null ) {
                continue;
            }
            
            if( mapParticipantInfo != null && mapParticipantInfo.containsKey(data.getEmpSeq())) {
                continue;
            }
            
            // The new entry goes into the local map as well, so a duplicate later in the same
            // input list is skipped too.
            if( mapParticipantInfo != null ) {
                mapParticipantInfo.put(data.getEmpSeq(), data);
            }
            this.recvList.add(data);
        }
        
        // 1:1이나 그룹채팅방의 경우 제목을 리셋
        resetNormalRoomTitle();
    }
    /**
     * [수신자정보] 사용자 정보 리스트로 참여자 추가
     * @param list
     */
    public void addParticipantInfoEmployee(List<EmployeeInfo> list) {
        if( list == null || list.isEmpty() ) {
            return;
        }
        
        if( this.recvList == null ) {
            this.recvList = new ArrayList<ChattingRoomParticipantInfo>();
        }
        // 해당정보에 대해 중복 추가 최적화
        Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = getMapChattingRoomParticipantInfo();
        for(EmployeeInfo data : list) {
            
            if( data == null || data.getEid() == null ) {
                continue;
            }
            
            if( mapParticipantInfo != null && mapParticipantInfo.containsKey(data.getEid())) {
                continue;
            }
            
            ChattingRoomParticipantInfo newData = new ChattingRoomParticipantInfo(data);
            this.recvList.add(newData);
            
            // Keyed by the new participant's empSeq, while the duplicate check above uses the
            // employee's eid; those two must be the same value for duplicates in one input list to
            // be caught.
            if( mapParticipantInfo != null ) {
                mapParticipantInfo.put(newData.getEmpSeq(), newData);
            }
        }
        
        // 1:1이나 그룹채팅방의 경우 제목을 리셋
        resetNormalRoomTitle();
    }
    
    /**
     * [수신자 추가/제외시 방간편정보 Map설정 최적화]
     * @return
     */
    public Map<String, ChattingRoomParticipantInfo> getMapChattingRoomParticipantInfo() {
        // Participants with a null or empty empSeq are left out, so the map can be smaller than
        // the list; a repeated empSeq keeps the last entry.
        Map<String, ChattingRoomParticipantInfo> mapParticipantInfo = new HashMap<String, ChattingRoomParticipantInfo>();
        if( this.recvList != null && this.recvList.isEmpty() == false ) {
            for(final ChattingRoomParticipantInfo data : recvList) {
                if( data == null || data.getEmpSeq() == null) {
                    continue;
                }
                String participantEmpSeq = data.getEmpSeq();
                if( participantEmpSeq == null || participantEmpSeq.length() == 0 ) {
                    continue;
                }
                
                mapParticipantInfo.put(data.getEmpSeq(), data);
            }
        }
        return mapParticipantInfo;
    }
    
    /**
     * [참여자 사용자정보 Map]
     * @return
     */
    public Map<String, EmployeeInfo> getMapEmployeeInfo(Context context) {
        Map<String, EmployeeInfo> mapParticipantEmployeeInfo = new HashMap<String, EmployeeInfo>();
        if( this.recvList != null && this.recvList.isEmpty() == false ) {
            for(ChattingRoomParticipantInfo data : recvList) {
                if( data == null ) {
                    continue;
                }
                
                if( data.isLoadEmplyeeInfo() == false ) {
                    data.loadEmplyeeInfo(context);
                }
                EmployeeInfo participantEmployee = data.getEmployee();
                if( participantEmployee == null ) continue;
                mapParticipantEmployeeInfo.put(participantEmployee.getEid(), participantEmployee);
            }
        }
        
        return mapParticipantEmployeeInfo;
    }
    
    /**
     * [채팅방 참석자 기본정보 로딩]
     * 전체 참석자 카운트 체크
     * @return
     */
    public int getParticipantPersonCount() {
        if( this.recvList == null ) {
            return 0;
        }
        
        return this.recvList.size();
    }
    
    /**
     * [채팅방 참석자목록 출력(제목미지정시 사용)]
     * 
     * @param context
     * @param splitString
     * @param maxDisplayCount
     * @param exceptEmpSeq
     * @return
     */
    public String getParticipantNames(Context context, String splitString, int maxDisplayCount, String exceptEmpSeq) {
        if( this.recvList == null || this.recvList.isEmpty() ) {
            return null;
        }
        
        StringBuffer sbParticipantNames = new StringBuffer();
        int currentDisplayCount = 0;
        for(final ChattingRoomParticipantInfo data : recvList) {
            if( data == null ) {
                continue;
            }

            if( data.isLoadEmplyeeInfo() == false ) {
                data.loadEmplyeeInfo(context);
            }
            String loadEmpSeq = data.getEmpSeq();
            if( loadEmpSeq.equals(exceptEmpSeq) == true ) {
                continue;
            }
            
            if( sbParticipantNames.length() != 0 ) {
                sbParticipantNames.append(splitString);
            }
            
            EmployeeInfo infoEmployee = data.getEmployee();
            if( infoEmployee == null ) {
                // A participant with no employee record is shown with the localized unknown label
                // instead of being skipped.
                sbParticipantNames.append(context.getString(R.string.unknown));
            } else {
                sbParticipantNames.append(infoEmployee.getCustomName(context, false));
            }
            
            currentDisplayCount++;
            if( maxDisplayCount <= currentDisplayCount ) {
                break;
            }
        }
        
        return sbParticipantNames.toString();
    }
    
    /**
     * [수신자 기본정보 로딩]
     * 채팅방 수신자리스트 정보가 있는 곳에서 사용자 기본 정보를 로딩시켜줌
     * @param context
     */
    public void loadParticipantEmplyeeInfo(Context context) {
        if( recvList == null || recvList.isEmpty() ) {
            return;
        }
        
        Map<String, ChattingRoomParticipantInfo> resultMapParticipant = new HashMap<String, ChattingRoomParticipantInfo>();
        for(final ChattingRoomParticipantInfo data : recvList) {
            if( data == null ) {
                continue;
            }
            
            String participantEmpSeq = data.getEmpSeq();
            if( participantEmpSeq == null || participantEmpSeq.length() == 0 ) {
                continue;
            }
            
            if( data.isLoadEmplyeeInfo() == true ) {
                continue;
            }
            
            resultMapParticipant.put(participantEmpSeq, data);
        }
        
        if( resultMapParticipant.isEmpty() == true ) {
            return;
        }
        
        Set<String> setEmpSeq = resultMapParticipant.keySet();
        OrganizeHelper orgHelper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
        Cursor cursorParticipant = null;
        
        try {
            cursorParticipant = orgHelper.queryCompInfoDefault(setEmpSeq.toArray(new String[resultMapParticipant.size()]));
            
            if( cursorParticipant != null && cursorParticipant.moveToFirst() ) {
                do {
                    EmployeeInfo info = new EmployeeInfo(cursorParticipant);
                    // A row whose id is not among the requested keys gives null here; the
                    // resulting exception stops the loop and is only printed, so later rows stay
                    // unloaded.
                    ChattingRoomParticipantInfo addedParticipant = resultMapParticipant.get(info.getEid());
                    addedParticipant.setEmplyeeInfo(info);
                } while(cursorParticipant.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ( cursorParticipant != null ) {
                cursorParticipant.close();
            }
        }
    }
    
    /**
     * [채팅방 참석자 제외처리]
     * 단건 제외
     * @param exceptEmpSeq
     */
    public void excludeParticipants(String exceptEmpSeq) {
        if ( exceptEmpSeq == null || exceptEmpSeq.length() == 0 ) {
            return;
        }
        
        List<String> listParticipantExcept = new ArrayList<String>();
        listParticipantExcept.add(exceptEmpSeq);
        excludeParticipants(listParticipantExcept);
    }
    /**
     * Removes every participant whose empSeq appears in the list; removal is done in a second pass
     * so the list is not changed while it is being iterated.
     */
    public void excludeParticipants(List<String> listParticipantExcept) {
        if( this.recvList == null || this.recvList.isEmpty() ) {
            return;
        }
        
        if( listParticipantExcept == null || listParticipantExcept.isEmpty() ) {
            return;
        }
        
        List<ChattingRoomParticipantInfo> listRemoveParticipant = new ArrayList<ChattingRoomParticipantInfo>();
        for(final ChattingRoomParticipantInfo data : recvList) {
            if( data == null ) {
                continue;
            }
            
            if( ! listParticipantExcept.contains(data.getEmpSeq()) ) {
                continue;
            }
            
            listRemoveParticipant.add(data);
        }
        
        if( listRemoveParticipant.isEmpty() == false ) {
            for(final ChattingRoomParticipantInfo data : listRemoveParticipant) {
                this.recvList.remove(data);
            }
        }
        
        // 1:1이나 그룹채팅방의 경우 제목을 리셋
        resetNormalRoomTitle();
    }
    
    /**
     * 참여자 목록이 있으면 true를 돌려줌
     * @return
     */
    public boolean isLoadParticipantInfo() {
        if( this.recvList == null || this.recvList.isEmpty() ) {
            return false;
        } else {
            return true;
        }
    }

    public String getFileId() {
        return attFileInfo == null ? null : attFileInfo.getFileId();
    }
    
    /**
     * An attachment counts as a file only when it has a file id or a local path; an empty
     * AttFileInfo is not a file.
     */
    public boolean isFile() {
        if ( attFileInfo == null ) { // not File
            return false;
        }
        
        String fileId = getFileId();
        if ( fileId != null && fileId.length() > 0 ) { // value exist
            return true;
        }
        
        String filePath = attFileInfo.getFilePath();
        if ( filePath != null && filePath.length() > 0 ) {
            return true;
        }
        
        return false;
    }
    
    public AttFileInfo getFile() {
        return attFileInfo;
    }
    
    @JsonProperty("file")
    public void setFile(AttFileInfo fileInfo) {
        this.attFileInfo = fileInfo;
    }
    
    @JsonProperty("contentType")
    public void setChatContentType(String chatContentType) {
        setChatContentType(ChatContentType.stringToChatContentType(chatContentType));
    }
    public void setChatContentType(ChatContentType chatContentType) {
        this.chatContentType = chatContentType;
    }
    /**
     * With no stored type the type is derived: attachments are ATTACHFILE, and an mp4 whose
     * original name starts with "voice_data_" is VOICE; everything else is MESSAGE. The derived
     * type is not stored.
     */
    public ChatContentType getChatContentType() {
        if( chatContentType == null ) {
            ChatContentType chattingContentType = ChatContentType.MESSAGE;
            if ( isFile() ) { // 파일조사
                chattingContentType = ChatContentType.ATTACHFILE;
                // 음성파일 판별 조건
                String strFileExtsn = attFileInfo.getFileExtsn();
                strFileExtsn = ( strFileExtsn == null ? null : strFileExtsn.toLowerCase());
                if( "mp4".equals(strFileExtsn) ) {
                    String strOriginalFileName = attFileInfo.getOriginalFileName();
                    if ( strOriginalFileName != null && strOriginalFileName.startsWith("voice_data_") ) {
                        chattingContentType = ChatContentType.VOICE;
                    }
                }
            }
            return chattingContentType;
        } else {
            return chatContentType;
        }
    }
    
    @JsonIgnore
    public RequestChatRoomType getReqChatRoomType() {
        return this.reqChatRoomType;
    }
    
    @JsonIgnore
    public void setReqChatRoomType(RequestChatRoomType reqChatRoomType) {
        this.reqChatRoomType = reqChatRoomType;
    }

    /**
     * Copies the latest message into the room; its time stamp becomes the room time stamp that
     * applyReadCountingProcess compares against.
     */
    public void setLastChatInfo(ChattingMessageInfo item) {
        if( item == null ) {
            return;
        }
        
        setChatId(item.getChatId());
        setLastChat(item.getContent());
        setTimeStamp(item.getTimeStamp());
        setEmoticonId(item.getEmoticonId());
        setChatContentType(item.getChatContentType());
        setFile(item.getFile());
    }
    
    /**
     * [읽음 처리]
     * 수신한 시간이 현재 방 최종 시간보다 이전이 아니면 최종 채팅까지 읽음으로 처리
     * @param notiChatResponse
     */
    public void applyReadCountingProcess(NotiChatRoomListMultipleResponse notiChatResponse) {
        if( notiChatResponse == null ) {
            return;
        }
        
        long updateLastReadTime = notiChatResponse.getTimeStamp();
        long currentLastChatTime = getTimeStamp();
        
        // 서버 응답 시간이 현재 방 시간보다 이전이면 처리하지 않음
        if( updateLastReadTime < currentLastChatTime ) {
            return;
        }
        
        // 현재 최종 채팅내용의 채팅아이디로 읽음처리
        setLastReadChatId(getChatId());
        // 서버에서 받은 시간으로 최종 읽은 시간 설정
        setLastReadTime(updateLastReadTime);
        setUnReadCount(0);
    }

    @Override
    public String toString() {
        StringBuffer sbResult = new StringBuffer();
        
        sbResult.append("timeStamp : ").append(this.timeStamp).append("\n");
        sbResult.append("roomId : ").append(this.roomId).append("\n");
        sbResult.append("projectId : ").append(this.projectId).append("\n");
        sbResult.append("roomTitle : ").append(this.roomTitle).append("\n");
        sbResult.append("roomType : ").append(this.roomType).append("\n");
        sbResult.append("roomAlarmYn : ").append(this.roomAlarmYn).append("\n");
        sbResult.append("unReadCount : ").append(this.unReadCount).append("\n");
        sbResult.append("lastChat : ").append(this.lastChat).append("\n");
        sbResult.append("chatId : ").append(this.chatId).append("\n");
        sbResult.append("emoticonId : ").append(this.emoticonId).append("\n");
        sbResult.append("lastReadChatId : ").append(this.lastReadChatId).append("\n");
        sbResult.append("lastReadTime : ").append(this.lastReadTime).append("\n");
        sbResult.append("lastChatTimeStamp : ").append(this.lastChatTimeStamp).append("\n");
        sbResult.append("markYn : ").append(this.markYn).append("\n");
        sbResult.append("reqChatRoomType : ").append(this.reqChatRoomType).append("\n");
        if( this.recvList != null && this.recvList.isEmpty() == false ) {
            for(final ChattingRoomParticipantInfo data : recvList) {
                if( data == null ) continue;
                sbResult.append("  ").append(data.toString()).append("\n");
            }
        }
        sbResult.append("chatContentType : ").append(this.chatContentType).append("\n");
        if ( this.attFileInfo != null ) {
            sbResult.append("attFileInfo : ").append("\n").append(this.attFileInfo.toString());
        }
        
        return sbResult.toString();
    }
}
