/*
 * Models one message from a detail response as server strings: ids, content, date, receiver seqs,
 * Y/N flags and the attachment list. Some flags get paired accessors, a string getter and setter
 * that form the JSON property and a JsonIgnore isXxx that reads it as a boolean. The reservation
 * state lives as a ReserveStateType enum but crosses JSON as the reserveState string, converted
 * both ways through ReserveStateType. clone gives a field-by-field copy.
 */
package com.ixriren.bizbox.next.tab.message.data;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * A message as read in its detail. The Y/N flags are kept as the server's strings; isXxx reads an
 * exact "Y" as true.
 */
public class MsgDetailData implements Cloneable
{
    private String   msgId;
    private String   msgType;          // 1 : 보낸 쪽지 / 2 : 받은 쪽지
    private String   content;
    private String   createDate;       // yyyyMMddHHmmss
    private String   sendEmpSeq;
    private String[] recvEmpSeq;
    private String   secuYn;
    private String   encryptionYn;
    private String   markYn;
    private String   receiptYn;
    private String   fileYn;
    private String   reserveYn;
    /**
     * Starts at NONE, so a message whose JSON has no reserveState never returns null here;
     * setReserveState may still store whatever the conversion returns.
     */
    private ReserveStateType reserveStateType = ReserveStateType.NONE;
    private ArrayList<AttFileInfo> file;

    /**
     * A copy of this message; the copy's values can be replaced without changing this one.
     */
    @Override
    public MsgDetailData clone()
    {
        try
        {
            // Object.clone copies field references, so the recvEmpSeq array and the file list stay
            // shared: changing their contents shows in both copies, while assigning a new one to a
            // copy does not.
            return (MsgDetailData) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // Not reached in practice, since the class implements Cloneable; wrapping in
            // AssertionError spares callers a checked exception.
            throw new AssertionError(e);
        }
    }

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

    @JsonProperty("secuYn")
    public String getSecuYn()
    {
        return secuYn;
    }

    @JsonProperty("secuYn")
    public void setSecuYn(String secuYn)
    {
        this.secuYn = secuYn;
    }

    @JsonIgnore
    public boolean isSecuYn()
    {
        return "Y".equals(secuYn);
    }

    @JsonProperty("encryptionYn")
    public String getEncryptionYn()
    {
        return encryptionYn;
    }

    @JsonProperty("encryptionYn")
    public void setEncryptionYn(String encryptionYn)
    {
        this.encryptionYn = encryptionYn;
    }

    @JsonIgnore
    public boolean isEncryptionYn()
    {
        return "Y".equals(encryptionYn);
    }

    public String getMarkYn()
    {
        return markYn;
    }

    public void setMarkYn(String markYn)
    {
        this.markYn = markYn;
    }

    public String getReceiptYn()
    {
        return receiptYn;
    }

    public void setReceiptYn(String receiptYn)
    {
        this.receiptYn = receiptYn;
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
     * The enum accessors are JsonIgnore so Jackson sees the state only through the reserveState
     * string pair below, never as an enum name.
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
        // The null check covers a null set through setReserveStateType or returned by the string
        // conversion; the JSON value is then null.
        return reserveStateType == null ? null : reserveStateType.getValue();
    }

    @JsonProperty("reserveState")
    public void setReserveState(String reserveState)
    {
        // Every incoming code goes through ReserveStateType, so the field holds an enum and
        // getReserveState writes back that enum's value rather than the original text.
        this.reserveStateType = ReserveStateType.stringToReserveStateType(reserveState);
    }

    public ArrayList<AttFileInfo> getFile()
    {
        return file;
    }

    public void setFile(ArrayList<AttFileInfo> file)
    {
        this.file = file;
    }
}
