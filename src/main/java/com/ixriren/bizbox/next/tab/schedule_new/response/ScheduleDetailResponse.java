/*
 * Maps the whole gateway result object onto MtScheNewDetail; a mapping exception is printed and
 * turned into a null return.
 */
package com.ixriren.bizbox.next.tab.schedule_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewDetail;

/**
 * @파일명	: ScheduleDetailResponse.java
 * @설명		: 일정 상세정보 조회 Data
 */
public class ScheduleDetailResponse extends GatewayResponse {

	public MtScheNewDetail getScheduleDetail() {
		try {
			return JsonUtils.fromJson(getResult(), MtScheNewDetail.class);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
