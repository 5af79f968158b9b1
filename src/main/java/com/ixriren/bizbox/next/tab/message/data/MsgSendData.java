/*
 * Carries the fields of an outgoing message to and from JSON: receivers as both a string array and
 * a list of selected people, the content, the security and receipt flags, a reserve date, an
 * attached file id, linked and own message ids, and attachments for forwarding. Every accessor is
 * annotated with JsonProperty, so each getter and setter pair reads and writes one fixed JSON key
 * whatever the method is called. For example, getReceverListForTemporary maps to receiverList. No
 * field is validated or given a default, so unset values stay null.
 */
package com.ixriren.bizbox.next.tab.message.data;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * 메세지 전송 Data
 */
public class MsgSendData
{
    private String[] recvEmpSeq;           // 수신자 리스트.
    private String   content;
    private String   secuYn;               // Y : 보안 / N : 무보안
    private String   receiptYn;            // Y : 확인요청 / N : 일반
    /**
     * Kept as a raw string; this class neither parses nor checks its format.
     */
    private String   reserveDate;
    private String   fileId;               // 첨부파일 Id
    /**
     * Only stored and serialized; nothing here relates it to msgId.
     */
    private String   linkMsgId;
    private String   msgId;

    /**
     * Independent of recvEmpSeq, so setting one does not update the other.
     */
    private List<OrgSelectedPerson> receiverList;
    private List<AttFileInfo>       fwAttachList; // 전달 시 첨부파일 정보.

    @JsonProperty("recvEmpSeq")
    public String[] getrecvEmpSeq()
    {
        return this.recvEmpSeq;
    }

    @JsonProperty("recvEmpSeq")
    public void setrecvEmpSeq(String[] recvEmpSeq)
    {
        this.recvEmpSeq = recvEmpSeq;
    }

    @JsonProperty("content")
    public String getcontent()
    {
        return this.content;
    }

    @JsonProperty("content")
    public void setcontent(String content)
    {
        this.content = content;
    }

    @JsonProperty("secuYn")
    public String getsecuYn()
    {
        return this.secuYn;
    }

    @JsonProperty("secuYn")
    public void setsecuYn(String secuYn)
    {
        this.secuYn = secuYn;
    }

    @JsonProperty("receiptYn")
    public String getreceiptYn()
    {
        return this.receiptYn;
    }

    @JsonProperty("receiptYn")
    public void setreceiptYn(String receiptYn)
    {
        this.receiptYn = receiptYn;
    }

    @JsonProperty("reserveDate")
    public String getreserveDate()
    {
        return this.reserveDate;
    }

    @JsonProperty("reserveDate")
    public void setreserveDate(String reserveDate)
    {
        this.reserveDate = reserveDate;
    }

    @JsonProperty("fileId")
    public String getfileId()
    {
        return this.fileId;
    }

    @JsonProperty("fileId")
    public void setfileId(String fileId)
    {
        this.fileId = fileId;
    }

    @JsonProperty("linkMsgId")
    public String getlinkMsgId()
    {
        return this.linkMsgId;
    }

    @JsonProperty("linkMsgId")
    public void setlinkMsgId(String linkMsgId)
    {
        this.linkMsgId = linkMsgId;
    }

    @JsonProperty("msgId")
    public String getMsgId()
    {
        return msgId;
    }

    @JsonProperty("msgId")
    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }

    @JsonProperty("receiverList")
    public List<OrgSelectedPerson> getReceverListForTemporary()
    {
        return receiverList;
    }

    @JsonProperty("receiverList")
    public void setReceiverListForTemporary(List<OrgSelectedPerson> receiverList)
    {
        this.receiverList = receiverList;
    }

    @JsonProperty("fwAttachList")
    public List<AttFileInfo> getFwAttachList()
    {
        return fwAttachList;
    }

    @JsonProperty("fwAttachList")
    public void setFwAttachList(List<AttFileInfo> fwAttachList)
    {
        this.fwAttachList = fwAttachList;
    }

}
