/*
 * Models one row of a message list as server strings, plus a checkItem flag used only by the
 * list's edit mode. readYn and reserveYn pair a JSON string property with a JsonIgnore boolean
 * reader. The reservation state is held as a ReserveStateType enum and exchanged with JSON as the
 * reserveState string. Unlike MsgDetailData it carries no attachment list and is not Cloneable.
 */
package com.ixriren.bizbox.next.tab.message.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A message of a message list. The Y/N flags are kept as the server's strings; isXxx reads an
 * exact "Y" as true.
 */
public class MsgListItem
{
    private String   msgId;
    private String   msgType;          // 1 : 보낸 쪽지 / 2 : 받은 쪽지
    private String   content;
    private String   createDate;       // yyyyMMddHHmmss
    private String   timeStamp;
    private String   sendEmpSeq;
    private String[] recvEmpSeq;
    private String   secuYn;
    private String   readYn;
    private String   fileYn;
    private String   reserveYn;
    /**
     * Defaults to NONE, so a row without reserveState in its JSON still returns a non-null state.
     */
    private ReserveStateType reserveStateType = ReserveStateType.NONE;

    /** checked in the list's edit mode; not part of the data */
    private boolean  checkItem;

    public String getMsgId()
    {
        return msgId;
    }

    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    public String getMsgType()
    {
        return msgType;
    }

    public void setMsgType(String msgType)
    {
        this.msgType = msgType;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getCreateDate()
    {
        return createDate;
    }

    public void setCreateDate(String createDate)
    {
        this.createDate = createDate;
    }

    public String getTimeStamp()
    {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp)
    {
        this.timeStamp = timeStamp;
    }

    public String getSendEmpSeq()
    {
        return sendEmpSeq;
    }

    public void setSendEmpSeq(String sendEmpSeq)
    {
        this.sendEmpSeq = sendEmpSeq;
    }

    public String[] getRecvEmpSeq()
    {
        return recvEmpSeq;
    }

    public void setRecvEmpSeq(String[] recvEmpSeq)
    {
        this.recvEmpSeq = recvEmpSeq;
    }

    public String getSecuYn()
    {
        return secuYn;
    }

    public void setSecuYn(String secuYn)
    {
        this.secuYn = secuYn;
    }

    @JsonProperty("readYn")
    public String getReadYn()
    {
        return readYn;
    }

    @JsonProperty("readYn")
    public void setReadYn(String readYn)
    {
        this.readYn = readYn;
    }

    @JsonIgnore
    public boolean isReadYn()
    {
        return "Y".equals(readYn);
    }

    public String getFileYn()
    {
        return fileYn;
    }

    public void setFileYn(String fileYn)
    {
        this.fileYn = fileYn;
    }

    @JsonProperty("reserveYn")
    public String getReserveYn()
    {
        return reserveYn;
    }

    @JsonProperty("reserveYn")
    public void setReserveYn(String reserveYn)
    {
        this.reserveYn = reserveYn;
    }

    @JsonIgnore
    public boolean isReserveYn()
    {
        return "Y".equals(reserveYn);
    }

    /**
     * Hidden from JSON so the state is read and written only as the reserveState string.
     */
    @JsonIgnore
    public ReserveStateType getReserveStateType()
    {
        return reserveStateType;
    }

    @JsonIgnore
    public void setReserveStateType(ReserveStateType reserveStateType)
    {
        this.reserveStateType = reserveStateType;
    }

    /** The reservation state as the server's code. */
    @JsonProperty("reserveState")
    public String getReserveState()
    {
        // Returns null when the enum field was set to null, so the JSON value is then null too.
        return reserveStateType == null ? null : reserveStateType.getValue();
    }

    @JsonProperty("reserveState")
    public void setReserveState(String reserveState)
    {
        // The code is converted on arrival; getReserveState writes back the enum's value, not the
        // original string.
        this.reserveStateType = ReserveStateType.stringToReserveStateType(reserveState);
    }

    /**
     * JsonIgnore on both accessors keeps the edit-mode check out of JSON, so parsing never sets it
     * and each newly parsed row starts unchecked until the list changes it.
     */
    @JsonIgnore
    public boolean isCheckItem()
    {
        return checkItem;
    }

    @JsonIgnore
    public void setCheckItem(boolean checkItem)
    {
        this.checkItem = checkItem;
    }
}
