/*
 * Maps board category codes to list icon drawables, and several codes share one drawable. Each
 * constant holds its resource id, which getResourceId returns.
 */
package com.ixriren.bizbox.next.tab.board.data;

import com.ixriren.bizbox.next.tab.R;

public enum CAT_TYPE {

    @Deprecated G(R.drawable.sett_icon_board), // 게시판 그룹
    N(R.drawable.sett_icon_board), // 뉴스
    L(R.drawable.sett_icon_board), // IT_라이브러리
    B(R.drawable.list_board_icon_01), // 웹게시판
    W(R.drawable.list_board_icon_02), // 주간 일정
    P(R.drawable.list_board_icon_02), // 주간 일정
    I(R.drawable.list_board_icon_03), // 이미지 게시판
    S(R.drawable.list_board_icon_04), // 일간 일정
    T(R.drawable.list_board_icon_05), // 알림장
    V(R.drawable.list_board_icon_06), // voc
    C(R.drawable.list_board_icon_07), // 회밍록
    E(R.drawable.list_board_icon_08), // 웹링크
    O(R.drawable.list_board_icon_09), // 기타
    FOLDER(R.drawable.list_mail_icon_05),  // 복수게시판 폴더
    NEWBOARD(R.drawable.list_mail_icon_05),  // 새게시판
    FAVORATE(R.drawable.list_mail_icon_05); // 즐겨찾기

    private int mResId;

    private CAT_TYPE(int resId) {
        mResId = resId;
    }

    public int getResourceId() {
        return mResId;
    }
    
    /**
     * Matches the exact, case-sensitive constant name: "B" gives B, while "b" or null gives null,
     * so callers must handle a null result.
     */
    public static CAT_TYPE getCatTypeFromString(String catType)
    {
        for(CAT_TYPE type : values())
        {
            if(type.name().equals(catType))
            {
               return type; 
            }
        }
        return null;
    }
}
