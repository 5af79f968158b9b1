package com.ixriren.bizbox.next.tab.push.data;

public enum ActionType {
    NONE,
    A, // 읽음 처리
    B, // 보기
    C; // 모달로 목록보기

    static public final ActionType getActionType(String actionType) {
        if(actionType == null || actionType.length() == 0) {
            return NONE;
        }

        ActionType actionTypes[] = ActionType.values();
        for(ActionType a : actionTypes) {
            if(a.name().equals(actionType)) {
                return a;
            }
        }

        return NONE;
    }
}
