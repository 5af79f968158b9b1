package com.ixriren.bizbox.next.tab.service.data;

/**
 *  데이터 type 코드값 : 100 ~ 200 전사조직변경사항
 *
 */
public enum MQTTDataType {

		/* 초기값 */
		NONE(""),

		/** 1개 PUSH 메세지 */
		PUSH_MESSAGE_TYPE("001"),

		/** 멤버 동기화 */
		USER_SYNC_TYPE("002"),

		/** 채팅방 대화 리스트 */
		CHAT_MESSAGE_LIST_TYPE("003"),

		/** 채팅방 리스트 */
		CHAT_ROOM_LIST_TYPE("004"),

		/** 메세지 이벤트 수신*/
		EVENT_RECEIVE_TYPE("005"),

		/** 메세지 수신 여부 */
		MESSAGE_RECEIVE("006"),

		/** 회수, 삭제 */
		CHAT_ROOM_LIST_MULTIPLE_TYPE("007"),

		/** 나의 그룹사 정보 */
		MYGROUP_REG("100"),

		/** 전사조직 수정 */
		ORG_SYNC_TYPE("200"),

		/** 유자 상태 변경 */
		USER_STATE("300");

	/**
	 * 데이터 타입 value
	 */
	private String mTypeCode = null;

	/**
	 * 생성자
	 * @param strCode 타입코드
	 */
	private MQTTDataType(String strCode) {
		mTypeCode = strCode;
	}

	/**
	 * Mqtt Type 값 반환
     * @return value
	 */
	public String getValue() {
		return mTypeCode;
	}

	//==========================================================================
	//
	// 	Equals
	//
	//==========================================================================


	/**
	 * MQTTDataType값 비교(Equals)
     * @param compareType 비교 MQTTDataType
     * @return boolean
	 */
	public boolean equals(MQTTDataType compareType) {

        // Two types are equal when their code strings are equal, not by enum identity.
        return compareType != null && equals(compareType.getValue());
	}

	/**
	 * MQTT value값 비교(Equals)
     * @param code MQTT value값
     * @return boolean
	 */
	public boolean equals(String code) {
        return code != null && code.equals(getValue());
	}

    /**
     * Mqtt Value값으로 Mqtt Type 조회
     * @param code Mqtt Value값
     * @return MQTTDataType
     */
	public static MQTTDataType stringToMQTTDataType(String code) {

        // Null and empty codes map to NONE, whose own code is "".
        if (code == null || code.length() == 0) {
            return MQTTDataType.NONE;
        }

        MQTTDataType[] types = MQTTDataType.values();

        // Lookup walks values() in declaration order. Codes are unique, so at most one constant
        // can match; unknown codes fall through to NONE.
        for (MQTTDataType type : types) {
            if (type.equals(code)) {
                return type;
            }
        }

        return MQTTDataType.NONE;
	}
}
