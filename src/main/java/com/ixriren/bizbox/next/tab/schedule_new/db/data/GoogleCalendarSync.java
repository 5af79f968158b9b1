/*
 * Keeps a local CalendarDatabase in step with a Google account's calendars through the Google
 * Calendar API, and also creates, updates, moves and deletes single remote events. The stored
 * OAuth token fields become a credential the first time a method needs the API, and the resulting
 * service is cached in a field and reused afterwards. Category sync pages through the calendar
 * list and stores each entry. Event sync then reads the selected categories back from the
 * database, pages events for each one within a time window, and hands each page to the list
 * overload, which inserts it inside one transaction.
 */
package com.ixriren.bizbox.next.tab.schedule_new.db.data;

import android.content.Context;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleCredential;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.json.jackson2.JacksonFactory;
import com.google.api.client.util.DateTime;
import com.google.api.services.calendar.Calendar;
import com.google.api.services.calendar.model.CalendarList;
import com.google.api.services.calendar.model.CalendarListEntry;
import com.google.api.services.calendar.model.Event;
import com.google.api.services.calendar.model.EventDateTime;
import com.google.api.services.calendar.model.Events;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * The type argument Event means the list-based sync overload receives raw Google API events, which
 * it converts to CalendarEvent rows.
 */
public class GoogleCalendarSync extends CalendarSync<Event> {

    /**
     * Client id and secret pair used to build the credential when no id token is stored; the WEB
     * pair is used otherwise.
     */
    public static final String MARKET_CLIENT_ID = "YOUR_MARKET_CLIENT_ID";
    public static final String JJUNS_DEBUG_CLIENT_ID = "YOUR_DEBUG_CLIENT_ID";
    public static final String ETC_CLIENT_ID = "YOUR_ETC_CLIENT_ID";
    public static final String ETC_CLIENT_SECRET = "YOUR_ETC_CLIENT_SECRET";

    // 예외처리 관련 정의
    public static final String ERROR_GOOGLE_CALENDAR_SERVICE = "error_google_calendar_service";

    // 구글 로그인 관련 정보 (accessToken, tokenType, expiresIn)
    private String mAccessToken;
    /**
     * The token fields are read only when the service is built, so changing them through the
     * setters after the first remote call does not affect the cached service.
     */
    private String mRefreshToken;
    private String mTokenType;
    private long mExpiresIn;
    /**
     * A non-empty id token makes the credential use the WEB client id and secret instead of the
     * ETC pair.
     */
    private String mIdToken;

    // Google과의 통신을 담당하는 Service 객체
    private Calendar googleCalendarService;

    /**
     * Client id and secret used in place of the ETC pair whenever a non-empty id token is stored.
     */
    public static final String WEB_CLIENT_ID = "YOUR_WEB_CLIENT_ID";
    public static final String WEB_CLIENT_SECRET = "YOUR_WEB_CLIENT_SECRET";

    /**
     * Takes the token values straight from the arguments; the service is not built here but on the
     * first remote call.
     */
    public GoogleCalendarSync(Context context, NextSContext nextSContext,
                              String account,
                              String accessToken,
                              String tokenType,
                              long expiresIn,
                              String refreshToken,
                              String strIdToken) {
        super(context, nextSContext, account, CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE);

        // 토큰값들 대입하자
        setAccessToken(accessToken);
        setTokenType(tokenType);
        setExpireIn(expiresIn);
        setRefreshToken(refreshToken);
        setIdToken(strIdToken);
    }

    public GoogleCalendarSync(Context context, NextSContext nextSContext,
                              CalendarAccount calendarAccount) {
        // Takes the account and every token value from a stored CalendarAccount, so a saved login
        // can be resumed without signing in again.
        super(context, nextSContext, calendarAccount.getAccount(), CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE);

        // 토큰값들 대입하자
        setAccessToken(calendarAccount.getAccessToken());
        setTokenType(calendarAccount.getTokenType());
        setExpireIn(calendarAccount.getExpiresIn());
        setRefreshToken(calendarAccount.getRefreshToken());
        setIdToken(calendarAccount.getIdToken());

        // Service 초기화
        this.googleCalendarService = null;
    }

    /**
     * Builds a Calendar client from the stored tokens. The token fields go into a
     * GoogleTokenResponse, which seeds a GoogleCredential built on an Android-compatible HTTP
     * transport with the default Jackson factory and the chosen client pair. Any exception in
     * these steps is replaced by a plain Exception whose message is ERROR_GOOGLE_CALENDAR_SERVICE,
     * and the original cause is not attached to it.
     */
    private Calendar getGoogleCalendarService() throws Exception {

        try {
            // Token에 들어가는 정보들을 넣어주자.
            GoogleTokenResponse googleTokenResponse = new GoogleTokenResponse();
            googleTokenResponse.setAccessToken(mAccessToken);
            googleTokenResponse.setTokenType(mTokenType);
            googleTokenResponse.setExpiresInSeconds(mExpiresIn);
            googleTokenResponse.setRefreshToken(mRefreshToken);

            // Logs only whether a refresh token is present: a stored token prints as asterisks and
            // a missing one prints as null.
            AppLog.log("GoogleCalendarSync", "getGoogleCalendarService() mRefreshToken:" + (mRefreshToken == null ? null : "****"));

            String strClientId = ETC_CLIENT_ID;
            String strClientSecret = ETC_CLIENT_SECRET;
            // IDToken이 있으면 IDKey를 사용해버리자.
            if(StringUtils.isNotEmpty(mIdToken)) {
                googleTokenResponse.setIdToken(mIdToken);
                // 클라이언트 아이디 변경
                strClientId = WEB_CLIENT_ID;
                strClientSecret = WEB_CLIENT_SECRET;
            }

            HttpTransport transport = AndroidHttp.newCompatibleTransport();
            JacksonFactory jsonFactory = JacksonFactory.getDefaultInstance();
            GoogleCredential googleCredential = new GoogleCredential.Builder()
                    .setTransport(transport)
                    .setJsonFactory(jsonFactory)
                    .setClientSecrets(strClientId, strClientSecret)
                    .build();
            // The credential takes its access token, expiry and refresh token from the response;
            // the client pair set on the builder stays with the credential.
            googleCredential.setFromTokenResponse(googleTokenResponse);

            return new Calendar.Builder(transport, jsonFactory, googleCredential)
                    .setApplicationName("bizbox_alpha_google_calendar_service")
                    .build();

        } catch(Exception e) {
            throw new Exception(ERROR_GOOGLE_CALENDAR_SERVICE);
        }
    }

    /**
     * Returns false when the database is null, when any cancel check fires, or when no service
     * exists, and returns true once every page has been stored. API errors propagate to the caller
     * as exceptions.
     */
    @Override
    public boolean syncCalendarCategory(CalendarDatabase calendarDatabase) throws Exception {

        // 데이터 베이스가 날라가거나 넘지 않으면 그냥 리턴
        if(calendarDatabase == null) {
            return false;
        }

        // 동기화 취소상태 체크
        if(isCancel()) {
            return false;
        }

        // Service가 없다면 생성하자
        if(this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();
        }

        if(this.googleCalendarService == null) {
            return false;
        }

        // 페이지 설정값
        String strNextPageToken = null;

        // 캘린더를 가져오자
        // Iterate through entries in calendar list
        do {

            // 동기화 취소상태 체크
            if(isCancel()) {
                return false;
            }

            // The page token starts as null to request the first page. showDeleted(true) also
            // returns calendars removed from the list, so those are stored as well, and the loop
            // ends when a response carries no next token.
            CalendarList calendarList = googleCalendarService.calendarList().list().setPageToken(strNextPageToken).setShowDeleted(true).execute();
            List<CalendarListEntry> calendarListEntries = calendarList.getItems();

            for (CalendarListEntry calendarListEntry : calendarListEntries) {

                // 동기화 취소상태 체크
                if(isCancel()) {
                    return false;
                }

                // 아이템 없으면 패스
                if(calendarListEntry == null) {
                    continue;
                }

                // 계정정보와 함께 DB에 넣는다.
                CalendarCategory calendarCategory = new CalendarCategory(getAccount(), calendarListEntry);

                // 예외처리 한국 공휴일의 경우 그냥 선택을 안해버리자
                if ("ko.south_korea#holiday@group.v.calendar.google.com".equals(calendarCategory.getId())) {
                    // Stores this holiday calendar as unselected, so event sync, which reads only
                    // selected categories, skips its events.
                    calendarCategory.setSelected(false);
                }

                AppLog.log("GoogleCalendarSync", "calendarCategory.toString() : " + calendarCategory.toString());

                calendarDatabase.insertCalendarCategory(calendarCategory, false);
            }

            strNextPageToken = calendarList.getNextPageToken();
        } while(strNextPageToken != null);

        return true;
    }

    /**
     * When the service has to be created here, category sync runs first, so the selected
     * categories read below are already in the database. A non-empty calendarId limits the sync to
     * that one calendar, and only if it is stored as selected; otherwise every selected calendar
     * of the account is synced. Returns false when no category qualifies or the sync is cancelled.
     */
    @Override
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, long timeMin, long timeMax) throws Exception {

        // 데이터 베이스가 날라가거나 넘지 않으면 그냥 리턴
        if(calendarDatabase == null) {
            return false;
        }

        // 동기화 취소상태 체크
        if(isCancel()) {
            return false;
        }

        // Service가 없다면 생성하자
        if(this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();

            syncCalendarCategory(calendarDatabase);
        }

        if(this.googleCalendarService == null) {
            return false;
        }

        // 이벤트 페이지 설정값
        String strNextPageToken = null;

        // 캘린더를 가져온다
        List<CalendarCategory> calendarCategories = null;
        // 특정 캘린더만 가져오는 경우 캘린더를 꺼내자
        if(calendarId != null && calendarId.length() > 0) {
            CalendarCategory calendarCategory = calendarDatabase.getCalendarCategory(getAccount(), calendarId, CalendarDatabase.SelectedFilter.SELECTED_TRUE);
            if(calendarCategory != null) {
                calendarCategories = new ArrayList<>();
                calendarCategories.add(calendarCategory);
            }
        } else { // 선택된 모든 계정을 들여오자
            calendarCategories = calendarDatabase.getCalendarCategories(getAccount(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);
        }

        if (calendarCategories == null || calendarCategories.isEmpty()) {
            return false;
        }

        // 캘린더들 순회하면서 이벤트 동기화
        for (CalendarCategory calendarCategory : calendarCategories) {

            // 동기화 취소상태 체크
            if(isCancel()) {
                return false;
            }


            if(calendarCategory == null) {
                continue;
            }

            // 캘린더 아이디가 없다면 패스할 것이다.
            String strCalendarId = calendarCategory.getId();
            if(strCalendarId == null || strCalendarId.length() == 0){
                continue;
            }

            // 기간 설정해주자
            DateTime timeMinDateTime = new DateTime(timeMin);
            // timeMin and timeMax are epoch milliseconds, and they become the API's lower and
            // upper bounds for the event window.
            DateTime timeMaxDateTime = new DateTime(timeMax);


            do {

                // 동기화 취소상태 체크
                if(isCancel()) {
                    return false;
                }

                // singleEvents(true) expands recurring events into separate instances inside the
                // window, so each stored row is one occurrence. showDeleted(true) also returns
                // cancelled events.
                Events events = googleCalendarService.events().list(strCalendarId)
                        .setPageToken(strNextPageToken)
                        .setTimeMin(timeMinDateTime)
                        .setTimeMax(timeMaxDateTime)
                        .setShowDeleted(true)
                        .setSingleEvents(true)
                        .execute();

                List<Event> eventList = events.getItems();
                // An empty page ends paging for this calendar, and the token is reset so the next
                // calendar starts from its first page.
                if(eventList == null || eventList.isEmpty()) {
                    strNextPageToken = null;
                    break;
                }

                // 데이터베이스에 동기화
                syncCalendarEvent(calendarDatabase, strCalendarId, calendarCategory.getStrBackgroundColor(), timeMin, timeMax, eventList);


                // 동기화 취소상태 체크
                if(isCancel()) {
                    return false;
                }

                // Another request is sent for this calendar only while the response carries a next
                // page token.
                strNextPageToken = events.getNextPageToken();
            } while (strNextPageToken != null);
        }

        return true;
    }

    /**
     * Inserts one CalendarEvent per API event, each tagged with the account, the calendar id and
     * the category's background colour, all inside a single database transaction. Returns false
     * for a null or empty list and on cancel. On cancel, the finally block still calls
     * endTransaction, without the transaction having been marked successful.
     */
    @Override
    public boolean syncCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String backGround,
                                     long timeMin, long timeMax, List<Event> eventList) {

        if (eventList == null || eventList.isEmpty()) {
            return false;
        }

        calendarDatabase.beginTransaction();
        try {
            for (Event event : eventList) {

                // 동기화 취소상태 체크
                if(isCancel()) {
                    return false;
                }

                AppLog.log("GoogleCalendarSync", "calendarId:" + calendarId + ", event : " + event.toString());

                CalendarEvent calendarEvent = new CalendarEvent(getAccount(), calendarId, backGround, event);
                calendarDatabase.insertCalendarEvent(calendarEvent);
            }

            // This line is reached only when every insert succeeded. An exception instead prints
            // its stack trace and ends the transaction unmarked, and the method then returns true.
            calendarDatabase.setTransactionSuccessful();

        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            calendarDatabase.endTransaction();
        }

        return true;
    }

    /**
     * Fetches one event by its iCalendar UID from the given calendar and pairs it with the locally
     * stored category. Returns null on an empty argument, on cancel, when the category is missing,
     * or when nothing matches. When several events share the UID, only the first one returned is
     * used.
     */
    @Override
    public CalendarEvent getCalendarEvent(CalendarDatabase calendarDatabase, String calendarId, String iCalUID) throws Exception {

        // 데이터 베이스가 날라가거나 넘지 않으면 그냥 리턴
        if(calendarDatabase == null) {
            return null;
        }

        if(iCalUID == null || iCalUID.length() == 0) {
            return null;
        }

        // 캘린더 아이디가 없다면 패스할 것이다.
        if(calendarId == null || calendarId.length() == 0){
            return null;
        }

        // 동기화 취소상태 체크
        if(isCancel()) {
            return null;
        }

        // Service가 없다면 생성하자
        if(this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();

            syncCalendarCategory(calendarDatabase);
        }

        if(this.googleCalendarService == null) {
            return null;
        }

        // 계정정보가 없다면 리턴한다.
        CalendarCategory calendarCategory = calendarDatabase.getCalendarCategory(null, calendarId, CalendarDatabase.SelectedFilter.SELECTED_ALL);
        // The category lookup passes a null account and SELECTED_ALL, so unselected calendars are
        // found too, unlike in event sync.
        if(calendarCategory == null) {
            return null;
        }


        Events events = googleCalendarService.events().list(calendarId)
                .setICalUID(iCalUID)
                .execute();

        List<Event> eventList = events.getItems();
        if(eventList == null || eventList.isEmpty()) {
            return null;
        }

        return new CalendarEvent(calendarCategory, eventList.get(0));
    }

    /**
     * Searches the account's selected calendars remotely and returns the matches as CalendarEvent
     * objects without writing them to the database. Returns null for a blank query, when both
     * bounds are zero or below, or on cancel; cancelling drops any matches already gathered.
     */
    @Override
    public List<CalendarEvent> getSearchCalendarEvent(CalendarDatabase calendarDatabase, long min, long max, String query) throws Exception {

        // 데이터 베이스가 날라가거나 넘지 않으면 그냥 리턴
        if(calendarDatabase == null) {
            return null;
        }

        if(query == null || query.trim().length() == 0) {
            return null;
        }

        // The query is wrapped in percent signs before being sent as the q parameter; for example,
        // lunch becomes %lunch%.
        final String strQuery = new StringBuffer().append("%").append(query).append("%").toString();

        if(min <= 0 && max <= 0) {
            return null;
        }

        // 동기화 취소상태 체크
        if(isCancel()) {
            return null;
        }

        // Service가 없다면 생성하자
        if(this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();

            syncCalendarCategory(calendarDatabase);
        }

        if(this.googleCalendarService == null) {
            return null;
        }

        // 캘린더 가져오기
        List<CalendarCategory> calendarCategories = calendarDatabase.getCalendarCategories(getAccount(), CalendarDatabase.SelectedFilter.SELECTED_TRUE);

        List<CalendarEvent> queryCalendarEventList = new ArrayList<CalendarEvent>();

        // 이벤트 페이지 설정값
        String strNextPageToken = null;

        // 캘린더들 순회하면서 이벤트 검색
        for (CalendarCategory calendarCategory : calendarCategories) {

            // 동기화 취소상태 체크
            if(isCancel()) {
                return null;
            }


            if(calendarCategory == null) {
                continue;
            }

            // 캘린더 아이디가 없다면 패스할 것이다.
            String strCalendarId = calendarCategory.getId();
            if(strCalendarId == null){
                continue;
            }

            if(strCalendarId.length() == 0) {
                continue;
            }

            // 기간 설정해주자
            DateTime timeMinDateTime = new DateTime(min);
            // min and max are epoch milliseconds, used as the search window for every calendar.
            DateTime timeMaxDateTime = new DateTime(max);


            do {

                // 동기화 취소상태 체크
                if(isCancel()) {
                    return null;
                }

                // query에 맞는 이벤트 리스트를 들여오자.
                Events events = googleCalendarService.events().list(strCalendarId)
                        .setPageToken(strNextPageToken)
                        .setTimeMin(timeMinDateTime)
                        .setTimeMax(timeMaxDateTime)
                        .setQ(strQuery)
                        .setSingleEvents(true)
                        .execute();

                List<Event> eventList = events.getItems();

                for(Event event:eventList) {

                    // 동기화 취소상태 체크
                    if(isCancel()) {
                        return null;
                    }

                    // Each match carries its calendar's background colour, the same as rows stored
                    // by event sync.
                    queryCalendarEventList.add(new CalendarEvent(getAccount(), strCalendarId, calendarCategory.getStrBackgroundColor(), event));
                }

                strNextPageToken = events.getNextPageToken();
            } while (strNextPageToken != null);
        }

        return queryCalendarEventList;
    }

    // Service를 이용해 구글 캘린더에 이벤트를 등록한다.
    public Event insertEvent(String calendarId, String summary, String description,
                                             long startDate, long endDate, boolean isAllDay) throws Exception {

        // Start and end are given the device's default time zone id.
        TimeZone timeZone = TimeZone.getDefault();

        Event event = new Event()
                .setSummary(summary)
                .setDescription(description);

        EventDateTime start = new EventDateTime();
        EventDateTime end = new EventDateTime();

        // 날짜 지정하자
        if(isAllDay) {
            // For an all-day event, a date-only start is made from the start time formatted as
            // yyyy-MM-dd, and a date-only end from endDate with a zero time-zone shift. The timed
            // values and the time zone set below apply in every case.
            start.setDate(new DateTime(DateUtils.formatTimeMillis(getContext(), "yyyy-MM-dd", startDate)));

            end.setDate(new DateTime(true, endDate, 0));
        }
        start.setDateTime(new DateTime(startDate));
        start.setTimeZone(timeZone.getID());
        event.setStart(start);
        end.setDateTime(new DateTime(endDate));
        end.setTimeZone(timeZone.getID());
        event.setEnd(end);

        // 0. 동기화 취소상태 체크
        if(isCancel()) {
            // The event object is built before this check, but nothing is sent when the sync is
            // cancelled.
            AppLog.debug(this.getClass().getSimpleName(), "insertEvent() isCancel()");
            return null;
        }

        // 1. Service가 없다면 새로 생성하자
        if (this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();
        }

        // 2. 1번으로 부터 서비스 객체가 null인지 체크하자.
        if (this.googleCalendarService == null) {
            AppLog.debug(this.getClass().getSimpleName(), "insertEvent() service is null");
            return null;
        }

        // Returns the event as the API created it, including the id it assigned.
        return this.googleCalendarService.events().insert(calendarId, event).execute();
    }

    /**
     * Reads the current event, overwrites its title, description and times, and writes it back
     * with update, so any field not set here keeps its server value. All-day events get date-only
     * start and end with no time zone; timed events get dateTime values with the default zone. If
     * newCalendarId is non-empty and different, the updated event is moved and the moved copy is
     * returned.
     */
    public Event updateEvent(String calendarId, String newCalendarId, String eventId,
                              String eventName, String eventDesc,
                              long startDate, long endDate, boolean allDay) throws Exception {

        // 0. 동기화 취소상태 체크
        if(isCancel()) {
            AppLog.debug(this.getClass().getSimpleName(), "updateEvent() isCancel()");
            return null;
        }

        // 1. Service가 없다면 새로 생성하자
        if (this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();
        }

        // 2. 1번으로 부터 서비스 객체가 null인지 체크하자.
        if (this.googleCalendarService == null) {
            AppLog.debug(this.getClass().getSimpleName(), "updateEvent() service is null");
            return null;
        }

        // 구글 이벤트를 먼저 받아오자
        Event getEvent = this.googleCalendarService.events().get(calendarId, eventId).execute();

        AppLog.debug(this.getClass().getSimpleName(), "updateEvent() 000 getEvent:" + getEvent.toString());

        final TimeZone timeZone = TimeZone.getDefault();

        getEvent.setSummary(eventName)
                .setDescription(eventDesc);

        final DateTime startDateTime = new DateTime(startDate);
        final DateTime endDateTime = new DateTime(endDate);

        if (allDay) {
            getEvent.setStart(new EventDateTime().setDate(startDateTime));
            getEvent.setEnd(new EventDateTime().setDate(endDateTime));
        } else {
            getEvent.setStart(new EventDateTime().setDateTime(startDateTime).setTimeZone(timeZone.getID()));
            getEvent.setEnd(new EventDateTime().setDateTime(endDateTime).setTimeZone(timeZone.getID()));
        }

        Event updatedEvent = this.googleCalendarService.events().update(calendarId, getEvent.getId(), getEvent).execute();
        AppLog.debug(this.getClass().getSimpleName(), "updateEvent() Update Success!! 111 updatedEvent:" + updatedEvent.toString());

        if (!StringUtils.isNotEmpty(newCalendarId)) {
            return updatedEvent;
        }

        if (newCalendarId.equals(calendarId)) {
            return updatedEvent;
        }

        // 일정을 업데이트 하였지만 캘린더를 새롭게 한경우에 해당할 수 있다.
        Event moveEvent = this.googleCalendarService.events().move(calendarId, getEvent.getId(), newCalendarId).execute();
        // The move uses the original calendar id, because the update above leaves the event in its
        // old calendar.
        AppLog.debug(this.getClass().getSimpleName(), "updateEvent() Move Success!! 333 moveEvent:" + moveEvent.toString());

        return moveEvent;
    }

    // 기존 스케줄 삭제
    public boolean deleteInsertEvent(String calendarId, String newCalendarId, String eventId,
                                     String eventName, String eventDesc,
                                     long startDate, long endDate, boolean allDay) throws Exception {

        //  기존 키를 삭제하자
        deleteEvent(calendarId, eventId);

        return true;
    }

    // 스케줄 삭제
    public boolean deleteEvent(String calendarId, String eventId) throws Exception{

        // 0. 동기화 취소상태 체크
        if(isCancel()) {
            AppLog.debug(this.getClass().getSimpleName(), "deleteEvent() isCancel()");
            return false;
        }

        // 1. Service가 없다면 새로 생성하자
        if (this.googleCalendarService == null) {
            this.googleCalendarService = getGoogleCalendarService();
        }

        // 2. 1번으로 부터 서비스 객체가 null인지 체크하자.
        if (this.googleCalendarService == null) {
            AppLog.debug(this.getClass().getSimpleName(), "deleteEvent() service is null");
            return false;
        }

        // A failed API call throws from execute, so false is returned only on cancel or when no
        // service exists.
        this.googleCalendarService.events().delete(calendarId, eventId).execute();

        return true;
    }

    public String getAccessToken() {
        return mAccessToken;
    }

    public void setAccessToken(String accessToken) {
        this.mAccessToken = accessToken;
    }

    public String getRefreshToken() {
        return mRefreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.mRefreshToken = refreshToken;
    }

    public void setIdToken(String idToken) {
        this.mIdToken = idToken;
    }

    public String getTokenType() {
        return mTokenType;
    }

    public void setTokenType(String mTokenType) {
        this.mTokenType = mTokenType;
    }

    public long getExpireIn() {
        return mExpiresIn;
    }

    public void setExpireIn(long mExpiresIn) {
        this.mExpiresIn = mExpiresIn;
    }
}
