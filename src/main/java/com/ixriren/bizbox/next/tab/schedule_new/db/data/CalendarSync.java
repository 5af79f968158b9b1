/*
 * Keeps what every sync needs, fixed at construction: the context, session, account and source
 * type. Subclasses do the work: syncCalendarCategory stores the calendar list, the two
 * syncCalendarEvent methods fetch or take events and store them, and the get methods read single
 * events or search results. Every method receives the CalendarDatabase it works on as a parameter,
 * so an instance holds no database itself. Only the cancel flag changes after construction.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;

import java.util.List;

/**
 * Base of the calendar syncs: one account of one source (Google or the company server) whose
 * calendars and events are written to the local CalendarDatabase. T is the source's event type.
 * A sync can be cancelled from another thread; the subclasses check isCancel() between steps.
 */
public abstract class CalendarSync<T> {

    /**
     * Which source a subclass reads; the constructor fixes it for each instance.
     */
    public enum CALENDAR_SYNC_TYPE {
        GOOGLE,
        IXRIREN
    }

    private Context context;
    private NextSContext nextSContext;
    private String account;
    private CALENDAR_SYNC_TYPE syncType;
    /**
     * volatile, so a setCancel(true) from another thread is seen by the thread running the sync
     * without locking. Nothing here resets it, so an instance stays cancelled until
     * setCancel(false) is called.
     */
    private volatile boolean cancel = false;

    public CalendarSync(Context context, NextSContext nextSContext, String account, CALENDAR_SYNC_TYPE syncType) {
        this.context = context;
        this.nextSContext = nextSContext;
        this.account = account;
        this.syncType = syncType;
    }

    /**
     * Stores the account's calendar list.
     */
    public abstract boolean syncCalendarCategory(CalendarDatabase calendarDatabase) throws Exception;

    /**
     * Fetches and stores the events of one calendar (or of every selected one when calendarId is
     * empty) between timeMin and timeMax.
     */
    public abstract boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, long timeMin, long timeMax) throws Exception;

    /**
     * Stores events already fetched.
     */
    public abstract boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String backGround, long timeMin, long timeMax, List<T> eventList) throws Exception;

    public abstract CalendarEvent getCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String iCalUID) throws Exception;

    public abstract List<CalendarEvent> getSearchCalendarEvent(CalendarDatabase calendarDatabase, long min, long max, String query) throws Exception;

    public Context getContext() {
        return context;
    }

    /**
     * The logged-in session; null when no session data is held.
     */
    public NextSContext getSessionData() {
        return nextSContext;
    }

    public String getAccount() {
        return account;
    }

    public CALENDAR_SYNC_TYPE getSyncType() {
        return syncType;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
