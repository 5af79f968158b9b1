package com.ixriren.bizbox.next.tab.sign.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;

/**
 * 결재문서 상태 타입
 */
public enum DOC_LINE_STS {

    /** 승인 */
    AP,
    /** 후열 */
    AL,
    /** 수신참조 */
    PA,
    /** 기안상신 */
    RA,
    /** 반송 */
    RE,
    /** 보류 */
    HO,
    /** 취소, 회수, 재기안 */
    CA,
    /** 반려 */
    RJ,
    /** 수신참조 발신 회수 */
    SR,
    /** 되돌림 반송 */
    RR,
    /** 외부웹 결재 */
    AA,
    /**  강제 반송 */
    ARE,
    /** 결재선 추가 */
    RAP,
    /**  재기안 반송 */
    RRE,
    /** 감사선 반려 */
    AUDIT_TEMP;

    /**
     * 결재선 처리 후 toast 메시지 반환
     * @param context
     * @param docLineSts
     */
    public static String getSuccessMsg(Context context, DOC_LINE_STS docLineSts) {

        // A null status falls back to the approval message rather than throwing.
        if(docLineSts == null) {
            return context.getString(R.string.sign_msg_success_approval);
        }

        switch(docLineSts) {

            // 결재
            case PA:
            // PA, AP and RA all share the approval message.
            case AP:
            case RA:
                return context.getString(R.string.sign_msg_success_approval);
            // 결재선 반려
            case RJ:
                return context.getString(R.string.sign_msg_success_reject);
            // RR and SR fall through to RE and share the return message.
            case RR:
            case SR:
            // 반송 문구로 처리
            case RE:
                return context.getString(R.string.sign_msg_success_return);
            // 보류
            case HO:
                return context.getString(R.string.sign_msg_success_hold);
            // 취소
            case CA:
                return context.getString(R.string.sign_msg_success_cancel);
            // Every other status, including AL, AA, ARE, RAP, RRE and AUDIT_TEMP, shows the
            // approval message.
            default:
                return context.getString(R.string.sign_msg_success_approval);
        }
    }
}
