/*
 * Holds the payload of a talk message push as a Jackson bean, with one annotated getter and setter
 * pair per JSON key; getEventType fixes the kind to EventType.TALK.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.fasterxml.jackson.annotation.JsonProperty;


/**
 * Push data of a talk message: the room (id, type, project name) and the message (id, time stamp, content).
 */
public class PushTalk extends BasePushData {

    /**
     * Room and chat ids are Strings kept exactly as received.
     */
    private String roomId;
    private String roomType;
    private String prjName;
    private String chatId;
    /**
     * The time stamp is a primitive long, so a missing key leaves 0 rather than null, and readers
     * cannot tell an absent value from a zero one.
     */
    private long timeStamp;
    private String content;

    /**
     * The result is constant, so a talk push is recognised by its class.
     */
    @Override
    public EventType getEventType() {
        return EventType.TALK;
    }

    @JsonProperty("roomId")
    public String getRoomId() {
        return roomId;
    }

    @JsonProperty("roomId")
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @JsonProperty("roomType")
    public String getRoomType() {
        return roomType;
    }

    @JsonProperty("roomType")
    public void setRoomType(String roomType) {
        this.roomType = roomType;
    }

    @JsonProperty("prjName")
    public String getPrjName() {
        return prjName;
    }

    @JsonProperty("prjName")
    public void setPrjName(String prjName) {
        this.prjName = prjName;
    }

    @JsonProperty("chatId")
    public String getChatId() {
        return chatId;
    }

    @JsonProperty("chatId")
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    @JsonProperty("timeStamp")
    public long getTimeStamp() {
        return timeStamp;
    }

    @JsonProperty("timeStamp")
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @JsonProperty("content")
    public String getContent() {
        return content;
    }

    @JsonProperty("content")
    public void setContent(String content) {
        this.content = content;
    }

}
