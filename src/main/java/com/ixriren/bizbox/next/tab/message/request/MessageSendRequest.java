/*
 * Builds the send request for a new message under request id P239, with the reply parsed as
 * MsgIdResponse. The constructor copies every field out of MsgSendData, and buildParams then
 * decides whether the content is encrypted. Encryption happens only when the context passes
 * isSetUpVersionCheck(9999) and secuYn is exactly "Y".
 */
package com.ixriren.bizbox.next.tab.message.request;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.message.data.MsgSendData;
import com.ixriren.bizbox.next.tab.message.response.MsgIdResponse;
import com.ixriren.bizbox.next.tab.utils.ShiftedAesCipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/** 메시지 전용 요청 : Request Id 지정형 */
public class MessageSendRequest extends BaseRequest {
	/**
	 * The context is kept in its own field because buildParams needs it for the version check and
	 * for the employee seq passed to the cipher.
	 */
	private NextSContext nextSContext;
	private RequestCompanyInfo companyInfo;
	private String[] recvEmpSeq;
	private String content;
	private String secuYn;
	private String receiptYn;
	private String reserveDate;
	private String fileId;
	// 메시지 답장시 조인이 걸리는 메시지
	private String linkMsgId;

	public MessageSendRequest(NextSContext nextSContext, MsgSendData data) {
		super(nextSContext, "P239");
        this.nextSContext = nextSContext;
		this.companyInfo = new RequestCompanyInfo();

		this.recvEmpSeq = data.getrecvEmpSeq();
		this.content = data.getcontent();
		this.secuYn = data.getsecuYn();
		this.receiptYn = data.getreceiptYn();
		this.reserveDate = data.getreserveDate();
		this.fileId = data.getfileId();
		this.linkMsgId = data.getlinkMsgId();
	}

	@Override
    public Map<String, Object> buildParams()
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException,  BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

		Map<String, Object> map = new HashMap<String, Object>();

		map.put("companyInfo", companyInfo);
		map.put("recvEmpSeq", recvEmpSeq);

		// 보안 메시지 설정
		map.put("secuYn", secuYn);

        // 내용 암호화
        boolean useEncryption = false;
        // With a null context, encryption stays off and the encryptionYn key is left out entirely.
        if (nextSContext != null) {
            useEncryption = nextSContext.isSetUpVersionCheck(9999);
        }
        // With the check passing, secuYn "Y" gives transformed content and encryptionYn "Y", and
        // secuYn "N" gives plain content and encryptionYn "N". When the check fails, the content
        // is plain and there is no encryptionYn key. Because equals is called on the literal, a
        // null secuYn counts as not "Y".
        if(useEncryption && "Y".equals(secuYn)) {
            // Null content is sent as an empty string without going through the cipher. Otherwise
            // ShiftedAesCipher.transform takes the context's employee seq and the content, and any
            // of the declared crypto or encoding exceptions propagates out of buildParams.
            String encryptedContent = this.content == null ? "" : ShiftedAesCipher.transform(true, 3, nextSContext.getEmpSeq(), this.content);
            map.put("content", encryptedContent);
            map.put("encryptionYn", "Y");
        } else {
            // On the unencrypted path, null content is also replaced by an empty string, so the
            // content key never holds null.
            String content = "";
            if (this.content != null) content = this.content;
            map.put("content", content);
            if(useEncryption) {
                map.put("encryptionYn", "N");
            }
        }

		// 메시지 수신 확인 설정
		map.put("receiptYn", receiptYn);

		// 예약 일자
		map.put("reserveDate", reserveDate);

		// 파일 ID
		map.put("fileId", fileId);

		// 답장 메시지 fromMsgId
		map.put("linkMsgId", linkMsgId);

		return map;
	}

	@Override
	public Class<?> getResponseClass() {
		return MsgIdResponse.class;
	}
}
