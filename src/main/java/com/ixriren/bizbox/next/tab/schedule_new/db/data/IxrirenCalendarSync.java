/*
 * Writes schedule items of type MtScheNewData into the local CalendarDatabase for one account. It
 * makes no remote calls, and the category, single-event fetch and search overrides, along with the
 * time-window sync, throw UnsupportedOperationException. One loading path stores every item under
 * a single given calendar id after deleting the account's stored events in the time window. The
 * other takes each item's calendar id from its own mcalSeq or tcalSeq, chosen by event kind, and
 * deletes nothing. Both need a database, session data and a non-empty account, and both insert
 * inside one transaction that isCancel() can abort.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;

import java.util.List;

public class IxrirenCalendarSync extends CalendarSync<MtScheNewData> {

    // 디버깅관련 변수.
    private final String TAG = IxrirenCalendarSync.class.getSimpleName();

    /**
     * Uses the context's email as the account.
     */
    public IxrirenCalendarSync(Context context, NextSContext nextSContext) {
        super(context, nextSContext, nextSContext.getEmail(), CalendarSync.CALENDAR_SYNC_TYPE.IXRIREN);
    }

    public IxrirenCalendarSync(Context context, NextSContext nextSContext, String account) {
        super(context, nextSContext, account, CalendarSync.CALENDAR_SYNC_TYPE.IXRIREN);
    }

    /**
     * Always throws. Callers must not route Ixriren accounts through the category sync path.
     */
    @Override
    public boolean syncCalendarCategory(CalendarDatabase calendarDatabase) {
        throw new UnsupportedOperationException("Ixriren Sync에서는 현재 함수를 사용할 수 없습니다");
    }

    @Override
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, long timeMin, long timeMax) {

        throw new UnsupportedOperationException("Ixriren Sync에서는 현재 함수를 사용할 수 없습니다");
    }

    @Override
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String backGround, long timeMin, long timeMax, List<MtScheNewData> mtScheNewDataList) {
        // Uses the personal event kind for every item.
        return syncCalendarEvent(calendarDatabase, calendarId, backGround, timeMin, timeMax, mtScheNewDataList, CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PERSONAL.name());
    }

    /**
     * Deletion runs before the empty-list check, so a null or empty list still clears the
     * account's events between timeMin and timeMax and then returns false. A null calendarId skips
     * every item but still commits the transaction and returns true. An exception returns false
     * after the transaction ends unmarked.
     */
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String backGround, long timeMin, long timeMax, List<MtScheNewData> mtScheNewDataList, String strEventKind) {

        if (calendarDatabase == null) {
            return false;
        }

        // 자동로그인이 되어있는지 필수값가진 데이터가 널이면 그냥 리턴한다.
        if (getSessionData() == null) {
            return false;
        }

        // 계정 이메일 체크
        String account = getAccount();
        if (account == null || account.length() == 0) {
            return false;
        }

        calendarDatabase.deleteCalendarEvents(account, timeMin, timeMax);

        if (mtScheNewDataList == null || mtScheNewDataList.isEmpty()) {
            return false;
        }

        calendarDatabase.beginTransaction();
        try {
            for (MtScheNewData mtScheNewData : mtScheNewDataList) {

                // On cancel, the finally block ends the transaction without it being marked
                // successful, so the inserts made so far are not marked successful.
                if (isCancel()) {
                    return false;
                }

                if (calendarId == null) {
                    continue;
                }

                calendarDatabase.insertCalendarEvent(new CalendarEvent(account, calendarId, mtScheNewData, strEventKind));
            }

            calendarDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            calendarDatabase.endTransaction();
        }

        return true;
    }

    /**
     * Unlike the overload above, this path deletes nothing first, and it takes the calendar id
     * from each item.
     */
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, long timeMin, long timeMax, List<MtScheNewData> mtScheNewDataList, String strEventKind) {

        if(calendarDatabase == null) {
            return false;
        }

        // 자동로그인이 되어있는지 필수값가진 데이터가 널이면 그냥 리턴한다.
        if(getSessionData() == null) {
            return false;
        }

        // 계정 이메일 체크
        String account = getAccount();
        if(account == null || account.length() == 0) {
            return false;
        }

        AppLog.log(TAG, "syncCalendarEvent() account :" + account + ", strEventKind :" + strEventKind);

        if(mtScheNewDataList == null || mtScheNewDataList.isEmpty()) {
            return false;
        }

        calendarDatabase.beginTransaction();
        try {
            for (MtScheNewData mtScheNewData : mtScheNewDataList) {

                if(isCancel()) {
                    return false;
                }

                // 일정 종류가 TAKE이면 tcalSeq, 아니면 mcalSeq를 캘린더 아이디로 사용한다.
                String calSeq = StringUtils.isEmpty(mtScheNewData.getmcalSeq()) ? null : mtScheNewData.getmcalSeq();
                // Example: with kind TAKE and an empty tcalSeq, calSeq becomes null and the item
                // is skipped even if mcalSeq is set. With any other kind, mcalSeq is used.
                if (StringUtils.isNotEmpty(strEventKind) && strEventKind.equals(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_TAKE.name())) {
                    calSeq = StringUtils.isEmpty(mtScheNewData.gettcalSeq()) ? null : mtScheNewData.gettcalSeq();
                }

                if(StringUtils.isEmpty(calSeq)) {
                    continue;
                }

                calendarDatabase.insertCalendarEvent(new CalendarEvent(account, calSeq, mtScheNewData, strEventKind));
            }

            calendarDatabase.setTransactionSuccessful();

        } catch(Exception e) {
            // An exception prints its stack trace and ends the transaction unmarked, and the
            // method still returns true.
            e.printStackTrace();
        } finally {
            calendarDatabase.endTransaction();
        }

        return true;
    }

    @Override
    public CalendarEvent getCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String iCalUID) {

        throw new UnsupportedOperationException("Ixriren Sync에서는 현재 함수를 사용할 수 없습니다");
    }




    @Override
    public List<CalendarEvent> getSearchCalendarEvent(CalendarDatabase calendarDatabase, long min, long max, String query) {
        throw new UnsupportedOperationException("Ixriren Sync에서는 현재 함수를 사용할 수 없습니다");
    }
}
