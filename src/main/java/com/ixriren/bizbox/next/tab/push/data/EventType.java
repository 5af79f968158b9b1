package com.ixriren.bizbox.next.tab.push.data;

public enum EventType {
    NONE,
    TALK, // 톡
    EAPPROVAL, // 전자결재
    BOARD, // 게시판
    MAIL, // 메일
    SCHEDULE, // 일정
    RESOURCE, // 자원
    REPORT, // 보고
    FAX, // 팩스
    EDMS, // edms
    PROJECT,
    ATTEND, // 근태
    MESSAGE, // 메시지
    MESSAGE_PREVIEW, // 메시지 미리보기
    CUST; // 고객

    // 통합 알림에 포함되는 이벤트 타입인지 여부
    static public boolean isTotalAlertContainsEventType(EventType type) {
        if(type == null) {
            return false;
        }

        switch (type) {
            case TALK:
            case EAPPROVAL:
            case BOARD:
            case MAIL:
            case SCHEDULE:
            case RESOURCE:
            case REPORT:
            case EDMS:
            case PROJECT:
                return true;
            default:
                return false;
        }
    }

    static public EventType getEventType(String type) {
        EventType eventType;

        if(type == null || type.length() == 0) {
            return NONE;
        }

        try {
            eventType = EventType.valueOf(type);
        } catch (Exception e) {
            eventType = EventType.NONE;
        }

        return eventType;
    }
}
