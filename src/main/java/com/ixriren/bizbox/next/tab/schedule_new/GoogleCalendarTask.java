/*
 * Each instance runs exactly one job. The constructor fixes which job; a setter supplies its
 * inputs and a setter picks the listener; execute then runs the job in doInBackground against the
 * shared CalendarDatabase. Any exception thrown by the job becomes the returned message.
 * onPostExecute then calls onTaskFinished and the result method of whichever listener interface
 * the stored listener implements, checked in a fixed order. Account add and re-auth trade the
 * server auth code for tokens and store them first; the calendar list, event and delete jobs hand
 * the server work to GoogleCalendarSync.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.os.AsyncTask;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarCategory;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.GoogleCalendarSync;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.auth.oauth2.GoogleAuthorizationCodeTokenRequest;
import com.google.api.client.googleapis.auth.oauth2.GoogleTokenResponse;
import com.google.api.client.json.jackson2.JacksonFactory;

import java.util.List;

/**
 * 구글 캘린더 연동 작업. Runs one Google Calendar job off the UI thread against the local
 * CalendarDatabase and reports to the listener of that job: add an account from a server auth
 * code, refresh an account's calendar list, sync the events of a range (after a new sign-in when
 * the stored token was no longer valid), or delete one event. A non-empty message in a result
 * callback means the job failed.
 */
public class GoogleCalendarTask extends AsyncTask<Void, Void, String> {

    private static final String TAG = GoogleCalendarTask.class.getSimpleName();

    /**
     * Token endpoint that requestTokens passes to the authorization code request.
     */
    private static final String GOOGLE_TOKEN_SERVER_URL = "https://www.googleapis.com/oauth2/v4/token";

    /**
     * Fixed at construction; doInBackground switches on it to pick the job.
     */
    public enum RequestType {
        REQUEST_TYPE_ACCOUNT_ADD,
        REQUEST_TYPE_SYNC_CALENDARLIST,
        REQUEST_TYPE_SYNC_EVENT,
        REQUEST_TYPE_SYNC_EVENT_RE_AUTH,
        REQUEST_TYPE_SYNC_EVENT_DELETE
    }

    /**
     * onTaskStarted runs before the job, onTaskFinished after it and just before the result.
     */
    public interface TaskListener {
        default void onTaskStarted(AsyncTask task) {
        }

        default void onTaskFinished(AsyncTask task) {
        }
    }

    public interface SyncListener extends TaskListener {
        /**
         * The arguments given to setSyncParams, so the caller can draw that range.
         */
        void onSyncResult(String account, AccountType accountType, long startTime, long endTime, String eventKind, String message);
    }

    public interface AccountListener extends TaskListener {
        void onAccountAddResult(String accountName, String errorMessage);
    }

    public interface CalendarListListener extends TaskListener {
        void onCalendarListResult(String accountName, String errorMessage);
    }

    public interface DeleteListener extends TaskListener {
        void onDeleteResult(String errorMessage);
    }

    private Context context;
    private NextSContext nextSContext;
    private RequestType requestType;

    /**
     * One field holds whichever listener was set last; its runtime type decides which result
     * method onPostExecute calls.
     */
    private TaskListener listener;

    // account add / re-auth
    private String serverAuthCode;
    /**
     * E-mail of the signed-in account. It is stored as the account key, looked up by re-auth, and
     * reported back by onAccountAddResult.
     */
    private String googleAccount;

    // calendar list
    private String accountName;

    // event sync
    private CalendarAccount syncAccount;
    /**
     * account, accountType and eventKind are only echoed to onSyncResult; the sync itself uses the
     * CalendarAccount and the startTime to endTime range.
     */
    private String account;
    private AccountType accountType;
    private long startTime;
    private long endTime;
    private String eventKind;

    // event delete
    private CalendarCategory category;
    private CalendarEvent event;

    /**
     * Only stores its arguments; nothing runs until execute.
     */
    public GoogleCalendarTask(Context context, NextSContext nextSContext, RequestType requestType) {
        this.context = context;
        this.nextSContext = nextSContext;
        this.requestType = requestType;
    }

    /**
     * For the event sync. calendarAccount is the stored account to sync; for a re-auth sync it is
     * null and serverAuthCode/googleAccount of the new sign-in are used instead. account and
     * eventKind are handed back unchanged in onSyncResult.
     */
    public void setSyncParams(CalendarAccount calendarAccount, String account, AccountType accountType, long startTime, long endTime,
                              String eventKind, String serverAuthCode, String googleAccount) {
        this.syncAccount = calendarAccount;
        this.account = account;
        this.accountType = accountType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.eventKind = eventKind;
        this.serverAuthCode = serverAuthCode;
        this.googleAccount = googleAccount;
    }

    /**
     * For adding an account: the server auth code and e-mail of the signed-in Google account.
     */
    public void setAuthParams(String serverAuthCode, String googleAccount) {
        this.serverAuthCode = serverAuthCode;
        this.googleAccount = googleAccount;
    }

    /**
     * For the calendar list; without it the first selected account is refreshed.
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * Both must be set for a delete job; otherwise the job fails with the service error message.
     */
    public void setCategoryAndEvent(CalendarCategory category, CalendarEvent event) {
        this.category = category;
        this.event = event;
    }

    /**
     * Every listener setter writes the same field, so a later call replaces an earlier one of any
     * type.
     */
    public void setListener(SyncListener listener) {
        this.listener = listener;
    }

    public void setListener(AccountListener listener) {
        this.listener = listener;
    }

    public void setListener(CalendarListListener listener) {
        this.listener = listener;
    }

    public void setAccountListener(AccountListener listener) {
        this.listener = listener;
    }

    public void setCalendarListListener(CalendarListListener listener) {
        this.listener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground starts.
        if (listener != null) {
            listener.onTaskStarted(this);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        // The singleton database opens itself on the first query, so no openDb call is needed
        // here.
        CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);
        try {
            // Each job throws on failure instead of returning a value, so reaching the final
            // return null means success.
            switch (requestType) {
                case REQUEST_TYPE_ACCOUNT_ADD:
                    addAccount(calendarDatabase);
                    break;
                case REQUEST_TYPE_SYNC_CALENDARLIST:
                    syncCalendarList(calendarDatabase);
                    break;
                case REQUEST_TYPE_SYNC_EVENT:
                    syncEvents(calendarDatabase, syncAccount);
                    break;
                case REQUEST_TYPE_SYNC_EVENT_RE_AUTH:
                    // reAuthAccount runs first and its freshly stored account is synced; if it
                    // throws, no sync happens.
                    syncEvents(calendarDatabase, reAuthAccount(calendarDatabase));
                    break;
                case REQUEST_TYPE_SYNC_EVENT_DELETE:
                    deleteEvent(calendarDatabase);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            String message = e.getMessage();
            // An exception with no message still reports failure by falling back to the service
            // error text, since a null result would read as success.
            return (message == null || message.length() == 0) ? GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE : message;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String message) {
        super.onPostExecute(message);
        // Without a listener the result is dropped, and onTaskFinished is not called either.
        if (listener == null) {
            return;
        }
        listener.onTaskFinished(this);

        // Checked in this order, so a listener that implements several interfaces only gets the
        // first match.
        if (listener instanceof SyncListener) {
            ((SyncListener) listener).onSyncResult(account, accountType, startTime, endTime, eventKind, message);
        } else if (listener instanceof AccountListener) {
            ((AccountListener) listener).onAccountAddResult(googleAccount, message);
        } else if (listener instanceof CalendarListListener) {
            ((CalendarListListener) listener).onCalendarListResult(accountName, message);
        } else if (listener instanceof DeleteListener) {
            ((DeleteListener) listener).onDeleteResult(message);
        }
    }

    /**
     * Trades the one-time server auth code for the account's tokens.
     */
    private GoogleTokenResponse requestTokens() throws Exception {
        // A missing or empty code fails the job before any network call.
        if (serverAuthCode == null || serverAuthCode.length() == 0) {
            throw new Exception(GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE);
        }
        // Blocking HTTP call that exchanges the code for tokens; it runs on the background thread
        // of doInBackground.
        return new GoogleAuthorizationCodeTokenRequest(AndroidHttp.newCompatibleTransport(), JacksonFactory.getDefaultInstance(),
                GOOGLE_TOKEN_SERVER_URL, GoogleCalendarSync.WEB_CLIENT_ID, GoogleCalendarSync.WEB_CLIENT_SECRET, serverAuthCode, "")
                .execute();
    }

    /**
     * Builds the account row from the token response and writes it, replacing any stored row with
     * the same e-mail; a missing expiry is stored as 0.
     */
    private CalendarAccount storeAccount(CalendarDatabase calendarDatabase, GoogleTokenResponse tokens, boolean selected) {
        Long expiresIn = tokens.getExpiresInSeconds();
        CalendarAccount calendarAccount = new CalendarAccount(googleAccount, tokens.getAccessToken(), tokens.getTokenType(),
                expiresIn == null ? 0L : expiresIn, tokens.getRefreshToken(), tokens.getIdToken(),
                CalendarSync.CALENDAR_SYNC_TYPE.GOOGLE, selected);
        calendarDatabase.insertAccount(calendarAccount);
        return calendarAccount;
    }

    private void addAccount(CalendarDatabase calendarDatabase) throws Exception {
        AppLog.debug(TAG, "addAccount() account:" + googleAccount);
        // The account is stored as selected before its calendar list is fetched, so the row stays
        // stored even if that fetch throws.
        CalendarAccount calendarAccount = storeAccount(calendarDatabase, requestTokens(), true);
        new GoogleCalendarSync(context, nextSContext, calendarAccount).syncCalendarCategory(calendarDatabase);
    }

    private void syncCalendarList(CalendarDatabase calendarDatabase) throws Exception {
        CalendarAccount calendarAccount = null;
        // A named account is looked up whatever its selected flag; without a name, the first
        // selected account in name order is used.
        if (accountName != null && accountName.length() > 0) {
            calendarAccount = calendarDatabase.getAccount(accountName, CalendarDatabase.SelectedFilter.SELECTED_ALL);
        } else {
            List<CalendarAccount> accounts = calendarDatabase.getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);
            if (accounts != null && !accounts.isEmpty()) {
                calendarAccount = accounts.get(0);
            }
        }
        if (calendarAccount == null) {
            throw new Exception(GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE);
        }
        // Writes the account that was actually refreshed back into accountName, so
        // onCalendarListResult reports it.
        accountName = calendarAccount.getAccount();
        new GoogleCalendarSync(context, nextSContext, calendarAccount).syncCalendarCategory(calendarDatabase);
    }

    /**
     * Stores the new tokens of the account signed in again, keeping its selected flag.
     */
    private CalendarAccount reAuthAccount(CalendarDatabase calendarDatabase) throws Exception {
        CalendarAccount stored = calendarDatabase.getAccount(googleAccount, CalendarDatabase.SelectedFilter.SELECTED_ALL);
        // An account not stored before comes in as selected; a stored one keeps its flag, so an
        // unselected account stays unselected after signing in again.
        return storeAccount(calendarDatabase, requestTokens(), stored == null || stored.isSelected());
    }

    private void syncEvents(CalendarDatabase calendarDatabase, CalendarAccount calendarAccount) throws Exception {
        // A null account, whether none was given or re-auth found none, fails the job with the
        // service error message.
        if (calendarAccount == null) {
            throw new Exception(GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE);
        }
        AppLog.debug(TAG, "syncEvents() account:" + calendarAccount.getAccount() + ", " + startTime + " ~ " + endTime);
        new GoogleCalendarSync(context, nextSContext, calendarAccount).syncCalendarEvent(calendarDatabase, null, startTime, endTime);
    }

    private void deleteEvent(CalendarDatabase calendarDatabase) throws Exception {
        if (category == null || event == null) {
            throw new Exception(GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE);
        }
        // The owning account is found through the category, whatever its selected flag.
        CalendarAccount calendarAccount = calendarDatabase.getAccount(category.getAccount(), CalendarDatabase.SelectedFilter.SELECTED_ALL);
        if (calendarAccount == null) {
            throw new Exception(GoogleCalendarSync.ERROR_GOOGLE_CALENDAR_SERVICE);
        }
        // The server delete runs before the local one; if it throws, the stored event is left in
        // place.
        new GoogleCalendarSync(context, nextSContext, calendarAccount).deleteEvent(category.getId(), event.getEventId());
        calendarDatabase.deleteEvent(category.getAccount(), category.getId(), event.getEventId());
    }
}
