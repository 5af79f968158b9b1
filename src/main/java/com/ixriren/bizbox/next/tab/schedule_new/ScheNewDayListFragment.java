/*
 * Lists the CalendarEvents of one day, or of a search result when the "data4" argument is -99,
 * passed in through fragment arguments. onCreate2 reads the arguments and sets the loading range,
 * then calls setAddButtonVisible, which builds the title, list listener and adapter and so must
 * run before showEvents fills the list and the count texts. The first event becomes the selected
 * one, and each selection is announced with sendMessage(SCHEDULE_EVENT_SELECTED). removeEvent, the
 * add-screen result and finishLoading all rebuild the list, and the fragment finishes itself
 * whenever the list ends up empty.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.data.RequestBaseData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheNewDayListFragment extends ScheduleListFragment
{
    private static final String TAG = ScheNewDayListFragment.class.getSimpleName();
  
    /**
     * Created in setAddButtonVisible; every later method expects it to exist.
     */
    private CalendarEventAdapter adapter = null;

    private Calendar calendar;

    private boolean isSearchResult = false;
    private TextView dateText;
    private TextView countText;
    private TextView myCountText;
    private RelativeLayout addButton;

    /**
     * Set only in search mode when "data_refresh" is present; reloadList reuses its search text,
     * dates and type to repeat the search.
     */
    protected RequestBaseData requestData;

    /**
     * Set only for single-day lists; reloadList requests this day again.
     */
    private String dateKey;

    public ScheNewDayListFragment()
    {
        setFragmentTag(IntentActions.SCHEDULE_DAY_LIST);
    }
    
    @Override
    public void onCreate2(Bundle savedInstanceState)
    {
    	super.onCreate2(savedInstanceState);
    	
    	final int layoutId = R.layout.fragment_schenew_daylist;
    	setContentView(layoutId);
    	
		try
		{
			AppLog.logDebug(TAG, "onCreate()");
            Bundle argument = getFragmentArguments();
            boolean isAddBtnShow = argument.getBoolean("data2");
            ArrayList<CalendarEvent> items = argument.getParcelableArrayList("data3");
			long millis = argument.getLong("data4");
			
			calendar = Calendar.getInstance(Locale.getDefault());

			// -99 marks a search result list instead of a single day
			if(millis == -99L) {
			    isSearchResult = true;

                if (argument.containsKey("data_refresh")) {
                    requestData = JsonUtils.fromJson(argument.getString("data_refresh"), RequestBaseData.class);
                    rangeStart = requestData.getLstarttime();
                    rangeEnd = requestData.getLendtime();
                }
            } else {
                calendar.setTimeInMillis(millis);

                dateKey = DateUtils.calendarToDateString(calendar);

                // rangeStart is one day before the time parsed from dateKey with this suffix, and
                // rangeEnd is that time, so the range spans one day.
                Calendar startCalendar = DateUtils.parseDate(dateKey + "1159");
                startCalendar.add(Calendar.DATE, -1);
                rangeStart = startCalendar.getTimeInMillis();

                rangeEnd = DateUtils.parseDate(dateKey + "1159").getTimeInMillis();
            }

            // Category the list was opened for; it is sent to the add screen, limits the "my"
            // count in showEvents and drives sorting in finishLoading.
            if (argument.containsKey("data_item")) {
                this.calendarItem = JsonUtils.fromJson(argument.getString("data_item"), CalendarItem.class);
            }

            setAddButtonVisible(isAddBtnShow);

            // The adapter is created in setAddButtonVisible above; the first event is selected
            // only when the list has at least one item.
            if(this.adapter != null && items != null && !items.isEmpty()) {
                this.adapter.setSelectedEvent(items.get(0));
            }

            // Must follow setAddButtonVisible because that call creates the adapter.
            showEvents(items);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}


	}

    @Override
    public void onTitleButtonClick(int resId) {
        super.onTitleButtonClick(resId);
    }

    /**
	 * 일정등록 추가버튼
	 */
    private void setAddButtonVisible(boolean isVisible)
    {
        // Besides the add button, this sets the title or date bar, the list click listener and the
        // adapter.
        addButton = findView(R.id.rl_schedule_daylist_sche_add);
        if(isVisible) {
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Intent intent = new Intent(getHostActivity(), ScheNewAddModifyActivity.class);
                        // In search mode calendar is never set from the arguments, so it holds the
                        // time the fragment was created.
                        intent.putExtra("date_data_TimeInMillis", calendar.getTimeInMillis());

                        intent.putExtra("data_item", JsonUtils.toJson(calendarItem) );
                        // Request code 20 is matched in onActivityResult2 to reload the list.
                        startActivityForResult(intent, 20);
                    }
                    catch (Exception e)
                    {
                      e.printStackTrace();
                    }
                }
            });
        } else {
            addButton.setVisibility(View.GONE);
        }


        // Search mode hides the date bar and never looks up the count views, so showEvents skips
        // the count texts.
        if(isSearchResult) {
            getTitleView().setTitleText(getString(R.string.schedule_search_result));
            View headerView = findView(R.id.ll_schedule_daylist_bar);
            headerView.setVisibility(View.GONE);

        } else {
            dateText = findView(R.id.tv_schedule_daylist_date);
            dateText.setText(DateUtils.formatCalendar(getContext(),
                    getString(R.string.schedule_clickview_date), calendar));

            countText = findView(R.id.tv_schedule_daylist_count);
            myCountText = findView(R.id.tv_schedule_daylist_mycount);
        }

        ListView listView = findView(R.id.listview_schedule_daylist);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	CalendarEvent item = adapter.getItem(position);
            	if (adapter != null)
            	{
            		adapter.setSelectedEvent(item);
            	}
            	// If the position yields no event, the message is sent with an empty bundle.
            	Bundle options = new Bundle();
            	if (item != null){
					options.putParcelable("data", item);
				}

                sendMessage(IntentActions.SCHEDULE_EVENT_SELECTED, options);
            }
        });

        adapter = new CalendarEventAdapter(getContext());
        listView.setAdapter(adapter);
    }



    private void showEvents(ArrayList<CalendarEvent> items)
    {
        int myCount = 0;

        adapter.clear();
        adapter.setDate(calendar, isSearchResult);

        if(items != null && items.size() > 0) {

            // Joined events ("Y" in joinYn) are counted only for the MALL, MMY, M and T
            // categories; for any other category myCount stays 0 and only the total is shown.
            if(calendarItem != null &&
                    StringUtils.isNotEmpty(calendarItem.getcalType()) &&
                    (calendarItem.getcalType().equals("MALL") || calendarItem.getcalType().equals("MMY") || calendarItem.getcalType().equals("M") || calendarItem.getcalType().equals("T"))
                )
            {
                for (CalendarEvent event : items) {
                    MtScheNewData data = event.getIxrirenEvent();
                    if (data != null && data.getjoinYn() != null && data.getjoinYn().equals("Y")) {
                        myCount += 1;
                    }
                }
            }

            adapter.addAll2(items);
        }

        adapter.notifyDataSetChanged();

        // Example: 7 events with 3 joined gives countText the schedule_count text for 7 followed
        // by " / ", and myCountText the text for 3; with none joined, only the total shows and
        // myCountText is hidden.
        if(countText != null && myCountText != null) {
            if(myCount > 0) {
                String count = getString(R.string.schedule_count, String.valueOf(adapter.getCount()));
                countText.setText(count + " / ");

                myCountText.setText(getString(R.string.schedule_count, String.valueOf(myCount)));
                myCountText.setVisibility(View.VISIBLE);
            } else {

                countText.setText(getString(R.string.schedule_count, String.valueOf(adapter.getCount())));
                myCountText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Removes the first event whose key matches the "data" string, matching Google events by event
     * id only when "data_google_delete" is present and matching all others by schedule sequence.
     * The first remaining event is then selected and announced, or the fragment finishes if none
     * remain.
     */
    public void removeEvent(Bundle data) {
        if(data == null) {
            return;
        }

        List<CalendarEvent> events = adapter.getItems();
        if(events == null)  {
            return;
        }

        String key = data.getString("data");

        if(StringUtils.isEmpty(key)) {
            return;
        }

        for(int i =0; events.size() > i; i++) {
            CalendarEvent event = events.get(i);
            if(event.getKind().equals(CalendarEvent.CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT) && data.containsKey("data_google_delete")) {
                if(event.getEventId().equals(key)) {// 구글 캘린더 이벤트 id
                    events.remove(i);

                    break;
                }
            } else {
                if(event.getIxrirenEvent().getschSeq().equals(key)) {// 일반 스케줄 sequence
                    events.remove(i);

                    break;
                }
            }

        }

        if(events.isEmpty()) {
            finishFragment();
            return;
        }

        CalendarEvent item = events.get(0);

        Bundle options = new Bundle();
        options.putParcelable("data", item);

        adapter.setSelectedEvent(item);
        adapter.notifyDataSetChanged();

        sendMessage(IntentActions.SCHEDULE_EVENT_SELECTED, options);
    }
    
    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data)
    {
    	super.onActivityResult2(requestCode, resultCode, data);
    	
    	if (resultCode != Activity.RESULT_OK)
    	{
    		return;
    	}

        // Only the add screen started with code 20 triggers a reload, and only after an OK result.
        if(requestCode == 20) {
            reloadList();
        }
    }

    /**
     * Repeats the original request, either the stored search or the list for dateKey.
     */
    public void reloadList() {
        if(isSearchResult) {
            requestSchedule(requestData.getSechText(), requestData.getStartDate(), requestData.getEndDate(), requestData.getSechGbn());
        } else {
            requestCalendarList(dateKey);
        }

    }

    /**
     * Holiday entries already shown are kept and placed ahead of the loaded items before the
     * combined list is sorted and grouped; an empty result closes the fragment.
     */
    @Override
    protected void finishLoading(List<CalendarEvent> items) {
        super.finishLoading(items);

        List<CalendarEvent> old = adapter.getItems();

        ArrayList<CalendarEvent> list = new ArrayList<>();
        for(CalendarEvent e : old) {
            if(e.getKind().equals(CalendarEvent.CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY)) {
                list.add(e);
            }
        }
        list.addAll(items);

        if(list.isEmpty()) {
            finishFragment();
            return;
        }

        // Requires the host activity to be a ScheNewListDetailActivity, which does the sorting and
        // grouping for the current category.
        list = ((ScheNewListDetailActivity) getHostActivity()).sortAndGroupEvents(list, this.calendarItem);

        adapter.clear();
        adapter.addAll2(list);

        Bundle bundle = new Bundle();

        // The first entry becomes the selection and is sent to the host so its detail view follows
        // the new list.
        if (list.get(0) != null){
            adapter.setSelectedEvent(list.get(0));
            bundle.putParcelable("data", list.get(0));
        }

        adapter.notifyDataSetChanged();

        sendMessage(IntentActions.SCHEDULE_EVENT_SELECTED, bundle);
    }


}
