package com.ixriren.bizbox.next.tab.chatting.data;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChattingMessageInfo implements Parcelable // 메세지 전체 아이템
{
    @JsonIgnore
    public static final Creator<ChattingMessageInfo> CREATOR = new Creator<ChattingMessageInfo>() {

        @Override
        public ChattingMessageInfo createFromParcel(Parcel source) {
            return new ChattingMessageInfo(source);
        }

        @Override
        public ChattingMessageInfo[] newArray(int size) {
            return new ChattingMessageInfo[size];
        }
    };

    public static class LinkUrlInfo {

        private String linkTitle;
        private String linkUrl;
        private String linkImageUrl;

        public String getLinkTitle() {
            return linkTitle;
        }

        public void setLinkTitle(String linkTitle) {
            this.linkTitle = linkTitle;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public String getLinkImageUrl() {
            return linkImageUrl;
        }

        public void setLinkImageUrl(String linkImageUrl) {
            this.linkImageUrl = linkImageUrl;
        }
    }


    private String chatId = null; // (String) 채팅아이디
    private String roomId = null; // (String) 채팅방ID
    private ChatMessageType chatType = null; // (String) 채팅 타입 구분 값
    private ChatContentType chatContentType = null;
    private String sendEmpSeq = null; // (String) 발송자 사원구분
    private String sendEmpName = null; // (String) 발송자 이름
    private String content = null; // (String) 내용
    private String emoticonId = null; // (String) 이모티콘 ID
    private int unReadUserCount = 0; // (int) 읽지 않은 유저 카운트
    private long timeStamp = 0; // (String) 현재시각 (시퀀스)
    private LinkUrlInfo linkUrlInfo = null;
    private ChattingLinkInfo chattingLinkInfo = null;
    private AttFileInfo attFileInfo = null; // 첨부 파일 정보
    private Map<String, ChattingMessageReceiverInfo> mapReceiver = null;
    private int unReadCountFromRecvList = 0; // 수신자 목록 기준으로 로컬에서 계산한 읽지 않은 수
    private boolean isFileDelYn = false;


    public static enum ListViewShowType {
        SEND_TYPE, RECV_TYPE, SYSTEM_TYPE,
    }


    public ChattingMessageInfo() {
    }

    public ChattingMessageInfo(Parcel parcel) {
        this.chatId = parcel.readString();
        this.roomId = parcel.readString();
        this.chatType = ChatMessageType.stringToChatMessageType(parcel.readString());
        this.chatContentType = ChatContentType.stringToChatContentType(parcel.readString());
        this.sendEmpSeq = parcel.readString();
        this.sendEmpName = parcel.readString();
        this.content = parcel.readString();
        this.emoticonId = parcel.readString();
        this.unReadUserCount = parcel.readInt();
        this.timeStamp = parcel.readLong();
        this.chattingLinkInfo = parcel.readParcelable(ChattingLinkInfo.class.getClassLoader());
        String strFileParcel = parcel.readString();
        if (strFileParcel != null && strFileParcel.length() > 0) {
            try {
                this.attFileInfo = JsonUtils.fromJson(strFileParcel, AttFileInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.attFileInfo = null;
        }
        List<ChattingMessageReceiverInfo> listReceiverInfoParcel = new ArrayList();
        parcel.readList(listReceiverInfoParcel, ChattingMessageReceiverInfo.class.getClassLoader());
        if (this.mapReceiver == null) {
            this.mapReceiver = new HashMap();
        } else {
            this.mapReceiver.clear();
        }
        if (!listReceiverInfoParcel.isEmpty()) {
            for (ChattingMessageReceiverInfo item : listReceiverInfoParcel) {
                if (!(item == null || item.getEmpSeq() == null)) {
                    this.mapReceiver.put(item.getEmpSeq(), item);
                }
            }
        }
        applyReCountingUnReadCountFromRecvList();
        this.isFileDelYn = parcel.readByte() != (byte) 0;
    }


    public ChattingMessageInfo(NextSContext context, ChattingRoomInfo chattingRoomInfo, String chatId, SendChatCommonInfo commonInfo) {
        this.roomId = chattingRoomInfo.getRoomId();
        this.chatId = chatId;
        this.chatType = ChatMessageType.NORMAL_MSG;
        this.sendEmpSeq = context.getEmpSeq();
        this.sendEmpName = context.getEmpName();
        this.unReadUserCount = 0;
        this.unReadCountFromRecvList = 0;
        this.timeStamp = commonInfo.getRegiTime();
        this.chatContentType = commonInfo.getChatContentType();
        SendChatMessage sendChatMessage;
        SendChatLocalUploadFile uploadFile;
        SendChatForwordFile forwordFile;
        switch (commonInfo.getSendChatType()) {
            case MESSAGE_CHAT:
                sendChatMessage = (SendChatMessage) commonInfo;
                this.content = sendChatMessage.getContent();
                this.emoticonId = sendChatMessage.getEmoticonId();
                setLink(sendChatMessage.getChattingLinkInfo());
                this.attFileInfo = null;
                return;
            case FILE_CHAT:
                uploadFile = (SendChatLocalUploadFile) commonInfo;
                this.content = null;
                this.emoticonId = null;
                setLink(null);
                this.attFileInfo = uploadFile.getUploadFileInfo();
                return;
            case FOWORD_FILE_CHAT:
                forwordFile = (SendChatForwordFile) commonInfo;
                this.content = null;
                this.emoticonId = null;
                setLink(null);
                this.attFileInfo = forwordFile.getForwordFileInfo();
                return;
            default:
                return;
        }
    }

    public ChattingMessageInfo(String chatId, String roomId, long timeStamp, boolean isDateMessage) {
        this.chatId = chatId;
        this.roomId = roomId;
        this.timeStamp = timeStamp;
        if (isDateMessage) {
            this.chatType = ChatMessageType.NORMAL_MSG;
            this.chatContentType = ChatContentType.ATTACHFILE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        String chatTypeValue;
        parcel.writeString(this.chatId);
        parcel.writeString(this.roomId);
        String contentTypeValue = null;
        if (this.chatType == null) {
            chatTypeValue = null;
        } else {
            chatTypeValue = this.chatType.getValue();
        }
        parcel.writeString(chatTypeValue);
        if (this.chatContentType != null) {
            contentTypeValue = this.chatContentType.getValue();
        }
        parcel.writeString(contentTypeValue);
        parcel.writeString(this.sendEmpSeq);
        parcel.writeString(this.sendEmpName);
        parcel.writeString(this.content);
        parcel.writeString(this.emoticonId);
        parcel.writeInt(this.unReadUserCount);
        parcel.writeLong(this.timeStamp);
        parcel.writeParcelable(this.chattingLinkInfo, flag);
        String strParcel = null;
        if (this.attFileInfo != null) {
            try {
                strParcel = JsonUtils.toJson(this.attFileInfo);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        parcel.writeString(strParcel);
        List<ChattingMessageReceiverInfo> listReceiverInfo = new ArrayList();
        if (!(this.mapReceiver == null || this.mapReceiver.isEmpty())) {
            listReceiverInfo = new ArrayList(this.mapReceiver.values());
        }
        parcel.writeList(listReceiverInfo);
        parcel.writeByte((byte) (this.isFileDelYn ? 1 : 0));
    }


    @JsonProperty("chatId")
    public void setChatId(String v) {
        this.chatId = v;
    }

    @JsonProperty("chatId")
    public String getChatId() {
        return this.chatId;
    }

    @JsonProperty("roomId")
    public void setRoomId(String v) {
        this.roomId = v;
    }

    @JsonProperty("roomId")
    public String getRoomId() {
        return this.roomId;
    }

    @JsonProperty("chatType")
    public void setChatType(String v) {
        setChatType(ChatMessageType.stringToChatMessageType(v));
    }

    @JsonProperty("chatType")
    public String getChatTypeStr() {
        return this.chatType == null ? null : this.chatType.getValue();
    }

    @JsonIgnore
    public void setChatType(ChatMessageType v) {
        this.chatType = v;
    }

    @JsonIgnore
    public ChatMessageType getChatType() {
        return this.chatType;
    }

    @JsonProperty("contentType")
    public void setChatContentType(String v) {
        setChatContentType(ChatContentType.stringToChatContentType(v));
    }

    @JsonProperty("contentType")
    public String getChatContentTypeStr() {
        return this.chatContentType == null ? null : this.chatContentType.getValue();
    }

    @JsonIgnore
    public void setChatContentType(ChatContentType v) {
        this.chatContentType = v;
    }

    @JsonIgnore
    public ChatContentType getChatContentType() {
        ChatContentType type = this.chatContentType;
        if (type != null) {
            return type;
        }
        type = ChatContentType.MESSAGE;
        if (isFile()) {
            type = ChatContentType.ATTACHFILE;
            String fileExtsn = this.attFileInfo.getFileExtsn();
            if (fileExtsn != null) {
                fileExtsn = fileExtsn.toLowerCase();
            }
            if ("mp4".equals(fileExtsn)) {
                String originalFileName = this.attFileInfo.getOriginalFileName();
                if (originalFileName != null && originalFileName.startsWith("voice_data_")) {
                    type = ChatContentType.VOICE;
                }
            }
            return type;
        }
        if (isLink()) {
            type = ChatContentType.LINK;
        }
        return type;
    }

    @JsonProperty("sendEmpSeq")
    public void setSendEmpSeq(String v) {
        this.sendEmpSeq = v;
    }

    @JsonProperty("sendEmpSeq")
    public String getSendEmpSeq() {
        return this.sendEmpSeq;
    }


    @JsonProperty("sendEmpName")
    public void setSendEmpName(String v) {
        this.sendEmpName = v;
    }

    @JsonProperty("sendEmpName")
    public String getSendEmpName() {
        return this.sendEmpName;
    }

    @JsonProperty("content")
    public void setContent(String v) {
        this.content = v;
    }

    @JsonProperty("content")
    public String getContent() {
        return this.content;
    }

    @JsonProperty("emoticonId")
    public void setEmoticonId(String v) {
        this.emoticonId = v;
    }

    @JsonProperty("emoticonId")
    public String getEmoticonId() {
        return this.emoticonId;
    }

    @JsonProperty("unReadUserCount")
    public void setUnReadUserCount(int v) {
        this.unReadUserCount = v;
    }

    @JsonProperty("unReadUserCount")
    public int getUnReadUserCount() {
        return this.unReadUserCount;
    }

    @JsonIgnore
    synchronized public int getUnReadUserCount(NextSContext context) {
        if (context != null && context.isSetUpVersionCheck(326)) {
            return this.unReadCountFromRecvList;
        }
        return this.unReadUserCount;
    }

    @JsonIgnore
    public boolean isLink() {
        return (this.chattingLinkInfo == null || this.chattingLinkInfo.isEmptyData()) ? false : true;
    }

    @JsonProperty("link")
    public void setLink(ChattingLinkInfo v) {
        if (v == null || !v.isEmptyData()) {
            this.chattingLinkInfo = v;
        } else {
            this.chattingLinkInfo = null;
        }
    }

    @JsonProperty("link")
    public ChattingLinkInfo getLink() {
        return this.chattingLinkInfo;
    }

    @JsonProperty("timeStamp")
    public void setTimeStamp(String v) {
        if (v == null || v.length() == 0) {
            this.timeStamp = 0;
            return;
        }
        try {
            this.timeStamp = Long.parseLong(v);
        } catch (Exception e) {
            e.printStackTrace();
            this.timeStamp = 0;
        }
    }

    @JsonIgnore
    public Calendar getTimeStampCalendar() {
        if (this.timeStamp <= 0) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(this.timeStamp);
        return calendar;
    }

    @JsonIgnore
    public long getLongTimeStamp() {
        return this.timeStamp;
    }

    @JsonProperty("timeStamp")
    public String getTimeStamp() {
        return String.valueOf(this.timeStamp);
    }

    @JsonIgnore
    public String getFileId() {
        return this.attFileInfo == null ? null : this.attFileInfo.getFileId();
    }

    @JsonIgnore
    public boolean isFile() {
        if (this.attFileInfo == null || this.attFileInfo.isEmptyData()) {
            return false;
        }
        String fileId = getFileId();
        if (fileId != null && fileId.length() > 0) {
            return true;
        }
        fileId = this.attFileInfo.getFilePath();
        if (fileId == null || fileId.length() <= 0) {
            return false;
        }
        return true;
    }

    @JsonProperty("file")
    public AttFileInfo getFile() {
        return this.attFileInfo;
    }

    @JsonProperty("file")
    public void setFile(AttFileInfo v) {
        if (v == null || !v.isEmptyData()) {
            this.attFileInfo = v;
        } else {
            this.attFileInfo = null;
        }
    }

    @JsonIgnore
    public ListViewShowType getListViewShowType(NextSContext context) {
        if (this.chatType != ChatMessageType.NORMAL_MSG) {
            return ListViewShowType.SYSTEM_TYPE;
        }
        if (context == null) {
            return null;
        }
        String empSeq = context != null ? context.getEmpSeq() : null;
        boolean isMyMsg = empSeq != null && empSeq.length() != 0 && empSeq.equals(this.sendEmpSeq);
        if (isMyMsg) {
            return ListViewShowType.SEND_TYPE;
        }
        return ListViewShowType.RECV_TYPE;
    }

    @JsonProperty("receiver")
    public void setListReceiverInfo(List<ChattingMessageReceiverInfo> listReceiverInfo) {
        this.unReadCountFromRecvList = 0;
        if (this.mapReceiver != null) {
            this.mapReceiver.clear();
        }
        addReceiverInfo(listReceiverInfo);
    }


    @JsonProperty("receiver")
    public List<ChattingMessageReceiverInfo> getListReceiverInfo() {
        if (this.mapReceiver == null || this.mapReceiver.isEmpty()) {
            return null;
        }
        return new ArrayList(this.mapReceiver.values());
    }

    @JsonProperty("fileDelYn")
    public void setFileDelYn(String v) {
        if (v == null || v.length() == 0) {
            this.isFileDelYn = false;
        } else {
            this.isFileDelYn = v.toUpperCase().equals("Y");
        }
    }

    @JsonProperty("fileDelYn")
    public String getFileDelYn() {
        return this.isFileDelYn ? "Y" : "N";
    }

    @JsonIgnore
    public boolean isFileDelYn() {
        return this.isFileDelYn;
    }

    @JsonIgnore
    public List<ChattingMessageReceiverInfo> getListReceiverInfo(Context context, boolean isLoadEmployeeInfo, boolean isLoadProfileInfo, int maxCount) {
        List<ChattingMessageReceiverInfo> list = this.mapReceiver == null ? new ArrayList() : new ArrayList(this.mapReceiver.values());
        if (this.mapReceiver == null || this.mapReceiver.isEmpty() || !isLoadEmployeeInfo) {
            return list;
        }
        Map<String, ChattingMessageReceiverInfo> mapNeedsReceiver = new HashMap();
        ArrayList<EmployeeInfo> arrListEmployee = new ArrayList();
        int count = 0;
        for (ChattingMessageReceiverInfo item : list) {
            if (item != null) {
                if (item.isLoadEmplyeeInfo()) {
                    arrListEmployee.add(item.getEmployee());
                } else {
                    mapNeedsReceiver.put(item.getEmpSeq(), item);
                }
                count++;
                if (maxCount != -1 && count >= maxCount) {
                    break;
                }
            }
        }
        Set<String> set = mapNeedsReceiver.keySet();
        if (!(set == null || set.isEmpty())) {
            String[] receiverArray = set.toArray(new String[set.size()]);
            if (receiverArray != null && receiverArray.length > 0) {
                ArrayList<EmployeeInfo> listEmployee = OrganizeHelper.getInstance(context).findEmployees(receiverArray, true);
                if (!(listEmployee == null || listEmployee.isEmpty())) {
                    arrListEmployee.addAll(listEmployee);
                }
            }
        }
        int i = 0;
        while (i < arrListEmployee.size()) {
            EmployeeInfo employeeInfo = arrListEmployee.get(i);
            if (employeeInfo != null) {
                if (isLoadProfileInfo) {
                    if (!employeeInfo.isLoadProfileInfo()) {
                        employeeInfo.loadProfileInfo(context);
                    }
                }
                ChattingMessageReceiverInfo messageReceiverInfo = mapNeedsReceiver.get(employeeInfo.getEid());
                if (messageReceiverInfo != null) {
                    messageReceiverInfo.setEmplyeeInfo(employeeInfo);
                }
            }
            i++;
        }
        return list;
    }

    @JsonIgnore
    public void addReceiverInfo(ChattingMessageReceiverInfo v) {
        if (v == null) {
            return;
        }
        if (this.mapReceiver == null) {
            this.mapReceiver = new HashMap();
        }
        String empSeq = v.getEmpSeq();
        if (empSeq == null) {
            return;
        }
        if (this.mapReceiver.containsKey(empSeq)) {
            return;
        }
        this.mapReceiver.put(empSeq, v);
        if (!v.isRead()) {
            applyUnReadCountFromRecvList(true);
        }
    }

    @JsonIgnore
    public void addReceiverInfo(List<ChattingMessageReceiverInfo> listReceiverInfo) {
        if (listReceiverInfo != null && !listReceiverInfo.isEmpty()) {
            if (this.mapReceiver == null) {
                this.mapReceiver = new HashMap();
            }
            for (ChattingMessageReceiverInfo item : listReceiverInfo) {
                if (item != null) {
                    addReceiverInfo(item);
                }
            }
        }
    }

    @JsonIgnore
    public int getReceiverPersonCount() {
        return this.mapReceiver == null ? 0 : this.mapReceiver.size();
    }

    @JsonIgnore
    public void loadReceiverEmplyeeInfo(Context context) {
        if (this.mapReceiver != null && !this.mapReceiver.isEmpty()) {
            Set<String> set = this.mapReceiver.keySet();
            OrganizeHelper helper = OrganizeHelper.getInstance(context, OrganizeHelper.ListMode.MESSENGER);
            String[] gwEmpSeq = set.toArray(new String[this.mapReceiver.size()]);
            Cursor cursor = null;
            try {
                cursor = helper.queryCompInfoDefault(gwEmpSeq);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        EmployeeInfo item = new EmployeeInfo(cursor);
                        this.mapReceiver.get(item.getEid()).setEmplyeeInfo(item);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void applyReCountingUnReadCountFromRecvList() {
        this.unReadCountFromRecvList = 0;
        if (this.mapReceiver != null && !this.mapReceiver.isEmpty()) {
            for (ChattingMessageReceiverInfo item : this.mapReceiver.values()) {
                if (item != null && !item.isRead()) {
                    applyUnReadCountFromRecvList(true);
                }
            }
        }
    }

    public void applyReadProcessFromReceiver(String gwEmpSeq, long readTimeStamp) {
        if (this.mapReceiver != null && !this.mapReceiver.isEmpty()) {
            if (gwEmpSeq != null && readTimeStamp > 0) {
                if (this.mapReceiver.containsKey(gwEmpSeq)) {
                    ChattingMessageReceiverInfo receiverInfo = this.mapReceiver.get(gwEmpSeq);
                    if (receiverInfo != null && !receiverInfo.isRead()) {
                        receiverInfo.setReadTimeStampLong(readTimeStamp);
                        if (receiverInfo.isRead()) {
                            applyUnReadCountFromRecvList(false);
                        }
                    }
                }
            }
        }
    }

    synchronized private void applyUnReadCountFromRecvList(boolean isAdd) {
        if (isAdd) {
            this.unReadCountFromRecvList++;
        } else {
            this.unReadCountFromRecvList--;
        }
        if (this.unReadCountFromRecvList > this.mapReceiver.size()) {
            this.unReadCountFromRecvList = this.mapReceiver.size();
        } else if (this.unReadCountFromRecvList < 0) {
            this.unReadCountFromRecvList = 0;
        }
    }

    @Override
    @JsonIgnore
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("chatId");
        sb.append(" : ");
        sb.append(this.chatId);
        sb.append("\n");
        sb.append("roomId");
        sb.append(" : ");
        sb.append(this.roomId);
        sb.append("\n");
        sb.append("chatType");
        sb.append(" : ");
        sb.append(this.chatType);
        sb.append("\n");
        sb.append("chatContentType");
        sb.append(" : ");
        sb.append(this.chatContentType);
        sb.append("\n");
        sb.append("sendEmpSeq");
        sb.append(" : ");
        sb.append(this.sendEmpSeq);
        sb.append("\n");
        sb.append("sendEmpName");
        sb.append(" : ");
        sb.append(this.sendEmpName);
        sb.append("\n");
        sb.append("content");
        sb.append(" : ");
        sb.append(this.content);
        sb.append("\n");
        sb.append("emoticonId");
        sb.append(" : ");
        sb.append(this.emoticonId);
        sb.append("\n");
        sb.append("unReadUserCount");
        sb.append(" : ");
        sb.append(this.unReadUserCount);
        sb.append("\n");
        sb.append("unReadCountFromRecvList");
        sb.append(" : ");
        sb.append(this.unReadCountFromRecvList);
        sb.append("\n");
        sb.append("timeStamp");
        sb.append(" : ");
        sb.append(this.timeStamp);
        sb.append("\n");
        sb.append("isFileDelYn");
        sb.append(" : ");
        sb.append(this.isFileDelYn);
        sb.append("\n");
        if (this.chattingLinkInfo != null) {
            sb.append("chattingLinkInfo");
            sb.append(" : ");
            sb.append("\n");
            sb.append(this.chattingLinkInfo.toString());
        }
        if (this.attFileInfo != null) {
            sb.append("attFileInfo");
            sb.append(" : ");
            sb.append("\n");
            sb.append(this.attFileInfo.toString());
        }
        List<ChattingMessageReceiverInfo> listReceiverInfo = getListReceiverInfo();
        if (!(listReceiverInfo == null || listReceiverInfo.isEmpty())) {
            for (ChattingMessageReceiverInfo item : listReceiverInfo) {
                if (item != null) {
                    sb.append("  ");
                    sb.append(item.toString());
                    sb.append("\n");
                }
            }
        }
        return sb.toString();
    }

    @JsonIgnore
    public LinkUrlInfo getLinkUrlInfo() {
        return linkUrlInfo;
    }

    @JsonIgnore
    public void setLinkUrlInfo(LinkUrlInfo linkUrlInfo) {
        this.linkUrlInfo = linkUrlInfo;
    }
}
