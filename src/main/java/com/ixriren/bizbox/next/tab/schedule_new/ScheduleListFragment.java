/*
 * Loads the schedules for the current calendarItem, choosing the source from its calType code.
 * Server requests are built per type and sent with sendRequest, and their replies return through
 * onRequestSuccess, matched by protocol id. createCalendarEvents turns each reply into
 * CalendarEvent objects. For the MYALL and EALL types those events are merged with the Google
 * events of every selected account, which are searched by one EventSearchTask per account on a
 * thread pool. calendarItem, rangeStart and rangeEnd have to be set before any request.
 * finishLoading is where each finished list arrives, and here it only hides the progress
 * indicator.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.calendar.CalendarDatabase;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarAccount;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.GoogleCalendarSync;
import com.ixriren.bizbox.next.tab.schedule_new.request.McalScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodListRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.MySchedulePeriodRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ProjectScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleSearchAllRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.ScheduleSearchByModeRequest;
import com.ixriren.bizbox.next.tab.schedule_new.request.TcalScheduleRequest;
import com.ixriren.bizbox.next.tab.schedule_new.response.McalScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.MySchedulePeriodListResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchAllResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.ScheduleSearchByModeResult;
import com.ixriren.bizbox.next.tab.schedule_new.response.TcalScheduleResult;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class ScheduleListFragment extends BaseFragment {
	protected CalendarItem calendarItem;
	/**
	 * Millisecond bounds used only by the account searches; the server requests use the date
	 * strings passed in instead.
	 */
	protected long rangeStart;
	protected long rangeEnd;
	private static final String LOG_TAG = "c";

	// Maps the calendar type to the protocol id of the search request
	private String getProtocolId() {
        // Unlisted types, including "G" and "GA", fall back to P309; onRequestSuccess treats all
        // four of these ids as search-by-mode replies.
        String protocolId = "P309";
        String type = calendarItem.getcalType();
        if (type.equals("EALL") || type.equals("E")) {
            protocolId = "P309";
        } else if (type.equals("MALL") || type.equals("MMY") || type.equals("M")) {
            protocolId = "P306";
        } else if (type.equals("P")) {
            protocolId = "P308";
        } else if (type.equals("T")) {
            protocolId = "P307";
        }
        return protocolId;
    }

    /**
     * MYALL goes to the search-all request. G and GA skip the server and search the local accounts
     * over rangeStart and rangeEnd, so the date strings and searchMode are not used for them. All
     * other types build a search-by-mode request.
     */
    protected void requestSchedule(String searchText, String searchDateFrom, String searchDateTo, int searchMode) {

        if (calendarItem.getcalType().equals("MYALL")) {
            requestMyAllSchedule(searchText, searchDateFrom, searchDateTo);
            return;
        }

        if (calendarItem.getcalType().equals("GA") || calendarItem.getcalType().equals("G")) {
            loadAccountEvents(searchText, rangeStart, rangeEnd, null);

           return;
        }

        ScheduleSearchByModeRequest request = new ScheduleSearchByModeRequest(this.nextSContext, this.getProtocolId(), calendarItem.getcalType());

        request.setStartDate(searchDateFrom);
        request.setEndDate(searchDateTo);
        request.setSechGbn(String.valueOf(searchMode));
        request.setLangCode(DateUtils.getDefaultDatePattern(getActivity()));
        String type = calendarItem.getcalType();
        String seq = calendarItem.getmcalSeq();
        // A missing seq is sent as an empty string.
        if (StringUtils.isEmpty(seq)) {
            seq = "";
        }


        // Sets the fields for each type: E types and P send the calendar seq, MALL and MMY clear
        // it and use the my-schedule flag to choose between all and own, M keeps both, and T sends
        // the seq as the tcal seq.
        if (type.equals("EALL") || type.equals("E")) {
            request.setMcalSeq(seq);
        } else if (type.equals("MALL")) {
            request.setMySchYn("N");
            request.setMcalSeq("");
        } else if (type.equals("MMY")) {
            request.setMySchYn("Y");
            request.setMcalSeq("");
        } else if (type.equals("M")) {
            request.setMySchYn("N");
            request.setMcalSeq(seq);
        } else if (type.equals("P")) {
            request.setMcalSeq(seq);
        } else if (type.equals("T")) {
            request.setTcalSeq(seq);
        }

        // mode 1 searches by text, modes 2 and 3 by a list of items
        switch (searchMode) {
            case 1:
                request.setSechText(searchText);
                break;
            case 2:
            case 3:
                // The search text is sent as a one-element id list and the text field is cleared,
                // so a later account search started from this reply gets an empty keyword. Modes
                // other than 1 to 3 send neither.
                String[] tmpItems = new String[1];
                tmpItems[0] = searchText;
                request.setSearchEmpSeq(tmpItems);
                request.setSechText("");
                break;
        }
        // The reply returns through onRequestSuccess under this request's protocol id.
        sendRequest(true, request);
    }

    /**
     * Answered by the P336 branch of onRequestSuccess, whose search text is passed on to the
     * account search.
     */
    private void requestMyAllSchedule(String searchText, String searchDateFrom, String searchDateTo) {
        ScheduleSearchAllRequest request = new ScheduleSearchAllRequest(this.nextSContext);
        request.setSechText(searchText);
        request.setStartDate(searchDateFrom);
        request.setEndDate(searchDateTo);
        request.setLangCode(DateUtils.getDefaultDatePattern(this.getActivity()));
        sendRequest(true, request);
    }

    /**
     * The same range string is sent as both start and end. Each type reaches at most one request,
     * and types not listed here, such as "G" or "P", send nothing.
     */
    protected void requestCalendarList(String range) {
        if (calendarItem.getcalType().equals("MYALL")) {
            MySchedulePeriodListRequest request = new MySchedulePeriodListRequest(this.nextSContext);
            request.setStartDate(range);
            request.setEndDate(range);
            request.setMySchYn("Y");
            sendRequest(true, request);
        } else if (calendarItem.getcalType().equals("EALL")) {
            McalScheduleRequest request = new McalScheduleRequest(this.nextSContext);
            request.setStartDate(range);
            request.setEndDate(range);
            request.setMcalSeq("");
            sendRequest(true, request);
        } else if (calendarItem.getcalType().equals("E")) {
            McalScheduleRequest request = new McalScheduleRequest(this.nextSContext);
            request.setStartDate(range);
            request.setEndDate(range);
            request.setMcalSeq(calendarItem.getmcalSeq());
            sendRequest(true, request);
        } else if (calendarItem.getcalType().equals("GA")) {
            // GA has no server list, so the account search starts with no items.
            loadAccountEvents("", rangeStart, rangeEnd, null);
        } else if (calendarItem.getcalType().equals("MALL")
                || calendarItem.getcalType().equals("MMY")
                || calendarItem.getcalType().equals("M")) {
            MySchedulePeriodRequest request = new MySchedulePeriodRequest(this.nextSContext);
            request.setStartDate(range);
            request.setEndDate(range);
            String mcalSeq = calendarItem.getmcalSeq();
            // MALL clears the seq to cover all calendars, and only MMY sets the my-schedule flag
            // to "Y".
            if (calendarItem.getcalType().equals("MALL")) {
                mcalSeq = "";
            }
            String myYn = "N";
            if (calendarItem.getcalType().equals("MMY")) {
                myYn = "Y";
            }
            request.setMcalSeq(mcalSeq);
            request.setMySchYn(myYn);
            sendRequest(true, request);
        } else if (calendarItem.getcalType().equals("T")) {
            TcalScheduleRequest request = new TcalScheduleRequest(this.nextSContext);
            request.setStartDate(range);
            request.setEndDate(range);
            request.setTcalSeq(calendarItem.getmcalSeq());
            sendRequest(true, request);
        }
    }

    @Override
    public void onInitData(Bundle arg0) {
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /**
     * Each branch casts the request and response to the types that belong to its protocol id, so a
     * new request type needs a matching branch here. Search replies pass their text on so that the
     * account search uses the same keyword, and list replies pass "".
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        if ("P309".equals(request.getPid()) || "P306".equals(request.getPid())
                || "P308".equals(request.getPid()) || "P307".equals(request.getPid())) {
            ScheduleSearchByModeRequest searchRequest = (ScheduleSearchByModeRequest) request;
            ScheduleSearchByModeResult searchResult = (ScheduleSearchByModeResult) response;
            createCalendarEvents(searchRequest.getSechText(), searchResult.getSchedules());
        } else if ("P336".equals(request.getPid())) {
            ScheduleSearchAllRequest allRequest = (ScheduleSearchAllRequest) request;
            ScheduleSearchAllResult allResult = (ScheduleSearchAllResult) response;
            createCalendarEvents(allRequest.getSechText(), allResult.getSchedules());
        } else if ("P335".equals(request.getPid())) {
            AppLog.info(LOG_TAG,
                    " ------------ onDataRequestSuccess() PROTOCOL_MT_MY_SCHEDULE_LIST ------------ ");
            MySchedulePeriodListRequest periodListRequest = (MySchedulePeriodListRequest) request;
            createCalendarEvents("", ((MySchedulePeriodListResult) response).getSchedules());
        } else if ("P302".equals(request.getPid())) {
            AppLog.info(LOG_TAG,
                    " ------------ onDataRequestSuccess() PROTOCOL_MT_EMP_SCHEDULE_LIST ------------ ");
            McalScheduleRequest mcalRequest = (McalScheduleRequest) request;
            createCalendarEvents("", ((McalScheduleResult) response).getSchedules());
        } else if ("P303".equals(request.getPid())) {
            AppLog.info(LOG_TAG,
                    " ------------ onDataRequestSuccess() PROTOCOL_MT_SCHEDULE_LIST ------------ ");
            MySchedulePeriodRequest periodRequest = (MySchedulePeriodRequest) request;
            ScheduleResult periodResult = (ScheduleResult) response;
            CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PUBLIC.name();
            createCalendarEvents("", periodResult.getSchedules());
        } else if ("P304".equals(request.getPid())) {
            AppLog.info(LOG_TAG,
                    " ------------ onDataRequestSuccess() PROTOCOL_MT_PROJ_SCHEDULE_LIST ------------ ");
            ProjectScheduleRequest projectRequest = (ProjectScheduleRequest) request;
            createCalendarEvents("", ((ScheduleSearchResult) response).getSchedules());
        } else if ("P305".equals(request.getPid())) {
            AppLog.info(LOG_TAG,
                    " ------------ onDataRequestSuccess() PROTOCOL_MT_TAKE_SCHEDULE_LIST ------------ ");
            TcalScheduleRequest tcalRequest = (TcalScheduleRequest) request;
            createCalendarEvents("", ((TcalScheduleResult) response).getSchedules());
        }
    }


    /**
     * Each entry is wrapped with the user's email and its own mcalSeq. An entry that throws is
     * logged and skipped, so one bad record does not drop the rest.
     */
    private void createCalendarEvents(String searchText, ArrayList<MtScheNewData> datas) {

        ArrayList<CalendarEvent> items = new ArrayList<>();


        for (MtScheNewData data : datas) {

            try {
                CalendarEvent item = new CalendarEvent(nextSContext.getEmail(),data.getmcalSeq(), data);
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
                AppLog.debug(LOG_TAG,"createCalendarEvent() MtScheNewData:" + data.toString());
            }
        }


        // Only these two types add account events to the server results; every other type finishes
        // with the server items alone.
        if ((calendarItem.getcalType().equals("MYALL")
                || calendarItem.getcalType().equals("EALL"))){
            this.loadAccountEvents(searchText,rangeStart,rangeEnd,items);

            return;
        }

        finishLoading(items);
    }



    /**
     * Can receive null, e.g. after a cancelled account search, or when there are no accounts and
     * the items were null.
     */
    protected void finishLoading(List<CalendarEvent> items) {
        hideProgress(false);

    }

    /**
     * onTaskStarted runs on the UI thread before the background search. onTaskFinished reports the
     * range and the items, with null items after a cancel.
     */
    public interface TaskListener {
        void onTaskStarted(AsyncTask asyncTask);

        void onTaskFinished(AsyncTask asyncTask, long rangeStart, long rangeEnd, List<CalendarEvent> items);
    }

    // Searches the events of every selected calendar account; without accounts the given items are shown as they are
    private void loadAccountEvents(String searchText,long rangeStart, long rangeEnd,List<CalendarEvent> items) {
        // Shows progress once here, and each task's listener shows it again when it starts.
        if(!isLoading()){
            showProgress();
        }

        // Only accounts flagged as selected are searched; with none, the given items, possibly
        // null, finish at once.
        List<CalendarAccount> accounts = CalendarDatabase.getInstance(getActivity()).getAccounts(CalendarDatabase.SelectedFilter.SELECTED_TRUE);

        if (accounts == null || accounts.isEmpty()) {
           finishLoading(items);
           return;
        }

        int accountCount = accounts.size();
        // Each account gets its own task, but all share the same items list when it is non-null.
        // Each task calls finishLoading as it ends, so with two accounts finishLoading runs twice,
        // the second time with both accounts' results appended.
        for (int i = 0; i < accountCount; i++) {
            CalendarAccount account = accounts.get(i);
            searchAccountEvents(account, searchText, rangeStart, rangeEnd ,items);
        }

    }


    /**
     * Takes rangeStart and rangeEnd as its two Long params, searches one account in the background
     * and appends the hits to the shared list on the UI thread.
     */
    class EventSearchTask extends AsyncTask<Long, List<CalendarEvent>, List<CalendarEvent>> {
        private Context context = null;
        private CalendarAccount account = null;
        private CalendarSync calendarSync = null;
        private TaskListener listener = null;
        private long rangeStart = 0;
        private long rangeEnd = 0;
        private String keyword = null;

        private List<CalendarEvent> items = null;

        EventSearchTask(Context context, CalendarAccount account, String keyword,List<CalendarEvent> items) {
            super();

            this.context = context;

            this.account = account;
            setKeyword(keyword);
            this.items = items;

            // Gives a null list a fresh one so that handleResult always has somewhere to append.
            if (this.items == null) {
                this.items = new ArrayList<>();
            }


        }

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}



        public void setListener(TaskListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(listener != null) {
                listener.onTaskStarted(this);
            }
        }

        @Override
        protected List<CalendarEvent> doInBackground(Long... params) {
            return searchEvents(params);
        }

        /**
         * Returns null when cancelled, when the account is null, or when its name is empty. The
         * sync object is created once per task and its cancel flag is reset before each search.
         */
        protected List<CalendarEvent> searchEvents(Long... params) {
            if (isCancelled()) {
                return null;
            }

            // Expects at least two params; a null param becomes 0.
            rangeStart = (params[0] == null) ? 0 : params[0];
            rangeEnd =  (params[1] == null) ? 0 : params[1];

            String name = null;
            if(account == null) {
                return null;
            }

            name = account.getAccount();
            if(name == null || name.length() == 0) {
                return null;
            }

            if (calendarSync == null) {
                calendarSync = new GoogleCalendarSync(getActivity(), nextSContext, account);
            }
            calendarSync.setCancel(false);

            List<CalendarEvent> results = null;
            try {

                CalendarDatabase calendarDatabase = CalendarDatabase.getInstance(context);

                // On an exception results stays null, so the task ends with the shared list
                // unchanged.
                results = calendarSync.getSearchCalendarEvent(calendarDatabase, rangeStart, rangeEnd, keyword);

            } catch (Exception e) {

                e.printStackTrace();

                final String message = "(GoogleSearchError)account : " + name + "\n" + e.getMessage();
                // doInBackground runs off the UI thread, so the toast is posted to the main looper.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                    }
                });
           }


            // Checked again after the search, which can be long, so that results from a cancelled
            // task are dropped.
            if (isCancelled()) {
                return null;
            }

            return results;
        }

        /**
         * Runs on the UI thread through onPostExecute and appends to the same list that other
         * accounts' tasks may also be filling.
         */
        protected void handleResult(List<CalendarEvent> result) {
            super.onPostExecute(result);

            if (items == null) {
                items = new ArrayList<>();
            }

            if (result != null) {
                this.items.addAll(result);
            }

            if (this.listener != null) {

                this.listener.onTaskFinished(this, rangeStart, rangeEnd, items);

            }
        }


        /**
         * Reports null rather than the partial list, so finishLoading receives no events for a
         * cancelled search.
         */
        protected void handleCancelled(List<CalendarEvent> result) {
            super.onCancelled(result);

            if (this.listener != null) {
                this.listener.onTaskFinished(this, rangeStart, rangeEnd, null);

            }
        }


        @Override
        protected void onPostExecute(List<CalendarEvent> result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (listener != null) {
                listener.onTaskFinished(this, rangeStart, rangeEnd, null);

            }
        }

        @Override
        protected void onCancelled(List<CalendarEvent> result) {
           handleCancelled(result);
        }

        /**
         * cancel(false) does not interrupt the thread; setting the sync's cancel flag lets the
         * running search stop early, and the isCancelled checks then discard its output.
         */
        public void cancelSearch() {
            cancel(false);
            if (calendarSync != null) {
                calendarSync.setCancel(true);
            }
        }
    }

    /**
     * Each task's listener shows progress on start and forwards its list to finishLoading.
     */
    private void searchAccountEvents(CalendarAccount account, String searchText,long start, long end, List<CalendarEvent> item) {
        EventSearchTask googleEventSearchTask = new EventSearchTask(getActivity(), account, searchText,item);
        googleEventSearchTask.setListener(new TaskListener() {

            @Override
            public void onTaskStarted(AsyncTask asyncTask) {
                showProgress();
            }

            @Override
            public void onTaskFinished(AsyncTask task,long start, long end,  List<CalendarEvent> items) {
                finishLoading(items);
            }

        });
        // THREAD_POOL_EXECUTOR lets the tasks for several accounts run in parallel; start and end
        // become the two Long params.
        googleEventSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,start, end);
    }



}
