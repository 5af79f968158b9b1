package com.ixriren.bizbox.next.tab.schedule_new;

import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;

/**
 * 일정 이벤트 리스너
 */
public interface CalendarEventListener {

	/**
	 * 이벤트 정보 전달
	 *
	 * @param event 이벤트 정보
	 */
	void onScheduleLoaded(CalendarEvent event);

	/**
	 * 이벤트 변경 처리
	 */
	void onScheduleChanged();
}
