/*
 * Turns the gateway result into MsgDetailData. When the context passes the set-up version check
 * and the message is flagged both secure and encrypted, the content is replaced with
 * ShiftedAesCipher output computed from the sender's employee sequence and the content.
 */
package com.ixriren.bizbox.next.tab.message.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.message.data.MsgDetailData;
import com.ixriren.bizbox.next.tab.utils.ShiftedAesCipher;

public class MsgDetailResponse extends GatewayResponse
{
    public MsgDetailResponse()
    {
        super();
    }

    public MsgDetailData parseDetail(NextSContext nextSContext)
    {
        MsgDetailData detail = null;
        try
        {
            detail = JsonUtils.fromJson(getResult(), MsgDetailData.class);

            if (nextSContext != null && nextSContext.isSetUpVersionCheck(9999))
            {
                if (detail.isSecuYn() && detail.isEncryptionYn())
                {
                    String content = ShiftedAesCipher.transform(false, 3, detail.getSendEmpSeq(), detail.getContent());
                    // A null or blank result leaves the stored content unchanged.
                    if (content != null && !content.trim().equals("")) {
                        detail.setContent(content);
                    }

                }
            }
            return detail;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        catch (Throwable t)
        {
            // 그 외 오류는 무시하고 현재까지의 결과를 반환
        }
        // Reached only after a failure. It gives null if parsing failed, since a null detail makes
        // the flag checks throw, or the parsed object with its original content if the content
        // transform failed.
        return detail;
    }
}
