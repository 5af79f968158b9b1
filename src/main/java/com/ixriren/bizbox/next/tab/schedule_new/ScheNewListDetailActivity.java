/*
 * Shows a day's schedule list next to a detail pane for one event, and switches the detail pane
 * when the list reports an event. onCreate reads the events from the "data3" extra and may reorder
 * them using the calendar item in "data_item". It then gives all intent extras to the list
 * fragment and opens the detail for the first event. resolveFragmentTag picks one of three detail
 * tags from the event kind, and buildArguments fills the keys that tag needs. currentFragmentTag
 * remembers which detail type is showing, so onEvent can either refresh that fragment or replace
 * it.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.MtScheNewData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent.CALENDAR_EVENT_KIND;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 일정리스트 상세화면 Activity
 */
public class ScheNewListDetailActivity extends SlidingContentActivity {	
	private static final String TAG = ScheNewListDetailActivity.class.getSimpleName();
	/**
	 * Tag of the detail fragment now in the detail frame. createFragment sets it, and onEvent sets
	 * it when the detail type changes. onEvent compares against it to decide whether the existing
	 * fragment can be refreshed in place.
	 */
	private String currentFragmentTag = null; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BizboxNextApplication app = (BizboxNextApplication) getApplicationContext();
		boolean connected = app.checkSessionData(this);
		if (!connected) {
			return;
		}
		
		Intent intent = getIntent();
		if(intent != null) {
			// Events arrive as a parcelable list. The detail pane opens on element 0 of this list,
			// so it must hold at least one event.
			ArrayList<CalendarEvent> events = intent.getParcelableArrayListExtra("data3");
			
			if(intent.hasExtra("data_item")) {
				CalendarItem item = null;
				
				try {
					item = JsonUtils.fromJson(intent.getStringExtra("data_item"), CalendarItem.class);
				} catch(Exception e) {
					e.printStackTrace();
				}
				if(item != null ) {
					// The reordered list is written back into the intent, so the list fragment
					// (which gets intent.getExtras() below) shows the same order that element 0 is
					// taken from. If "data_item" is missing or fails to parse, the original order
					// is kept.
					events = sortAndGroupEvents(events, item);
					intent.putParcelableArrayListExtra("data3", events);
				}
			}
			
			BaseFragment listFragment = new ScheNewDayListFragment();
			listFragment.setArguments(intent.getExtras());
			
			BaseFragment detailFragment = createFragment(events.get(0));
			
			initStartFragment(listFragment, detailFragment);
		}
	}
	
	/**
	 * Builds the first detail fragment for an event and records its tag. resolveFragmentTag
	 * returns only the three tags tested here, and each maps to its own fragment class with
	 * arguments from buildArguments.
	 */
	private BaseFragment createFragment(CalendarEvent event) {
        currentFragmentTag = resolveFragmentTag(event);
        Bundle arguments = buildArguments(currentFragmentTag, event);
		
		if(currentFragmentTag.equals(IntentActions.TAG_HOLIDAY_DETAIL)) {
			ScheduleDetailFragment detailFragment = new ScheduleDetailFragment();
			detailFragment.setArguments(arguments);
			
			return detailFragment;
		} else if(currentFragmentTag.equals(IntentActions.TAG_GOOGLE_DETAIL)) {
        	GoogleScheduleDetailFragment detailFragment = new GoogleScheduleDetailFragment();
			detailFragment.setArguments(arguments);
			
			return detailFragment;
		} else if(currentFragmentTag.equals(IntentActions.TAG_PROJECT_DETAIL)) {
			ProjectScheduleDetailFragment detailFragment = new ProjectScheduleDetailFragment();
			detailFragment.setArguments(arguments);
			
			return detailFragment;
		} 
		
		return null;
	}

	@Override
	public void onRefresh() {
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onEvent(String strFragmentTag, Bundle data) {
		AppLog.debug(TAG, "onMoveData() strFragmentTag:" + strFragmentTag);
		
		if(strFragmentTag.equals(IntentActions.TAG_DAY_LIST)) {
			ScheNewDayListFragment listFragment = (ScheNewDayListFragment)findFragmentByTag(strFragmentTag);
			listFragment.removeEvent(data);
		} else if(strFragmentTag.equals(IntentActions.TAG_DAY_LIST_BACK)) {
			ScheNewDayListFragment listFragment = (ScheNewDayListFragment)findFragmentByTag(IntentActions.TAG_DAY_LIST);
			listFragment.reloadList();
		} else if(strFragmentTag.equals(IntentActions.TAG_HOLIDAY_DETAIL)) {
			CalendarEvent event = data.getParcelable("data");
			String newTag=resolveFragmentTag(event);
            Bundle arguments = buildArguments(newTag, event);
			
			// When the detail type already on screen matches, the fragment found by tag gets the
			// new arguments instead of being replaced. Each type has its own refresh method:
			// initData, showDetail or showData.
			if(currentFragmentTag != null && currentFragmentTag.equals(newTag)) {
				if(newTag.equals(IntentActions.TAG_HOLIDAY_DETAIL)) {
			        ScheduleDetailFragment detailFragment = (ScheduleDetailFragment)findFragmentByTag(newTag);
			        detailFragment.initData(arguments);
				} else if(newTag.equals(IntentActions.TAG_GOOGLE_DETAIL)) {
					GoogleScheduleDetailFragment detailFragment = (GoogleScheduleDetailFragment)findFragmentByTag(newTag);
					if(detailFragment == null) {
						detailFragment = new GoogleScheduleDetailFragment();
					}
			        detailFragment.showDetail(arguments);
				} else if(newTag.equals(IntentActions.TAG_PROJECT_DETAIL)) {
					ProjectScheduleDetailFragment detailFragment = (ProjectScheduleDetailFragment)findFragmentByTag(newTag);
			        detailFragment.showData(arguments);
				}
			} else {
				// The detail type differs, so a new fragment is created and added to the detail
				// frame under the new tag. That tag becomes currentFragmentTag.
				currentFragmentTag = newTag;
				BaseFragment detailFragment = null;
				
				if(currentFragmentTag.equals(IntentActions.TAG_HOLIDAY_DETAIL)) {
					detailFragment = new ScheduleDetailFragment();
					detailFragment.setArguments(arguments);
				} else if(currentFragmentTag.equals(IntentActions.TAG_GOOGLE_DETAIL)) {
		        	detailFragment = new GoogleScheduleDetailFragment();
		        	detailFragment.setArguments(arguments);
				} else if(currentFragmentTag.equals(IntentActions.TAG_PROJECT_DETAIL)) {
					detailFragment = new ProjectScheduleDetailFragment();
					detailFragment.setArguments(arguments);
				}
				addToDetailFrame(detailFragment, true, currentFragmentTag);
			}
		} 
	}
	
	/**
	 * Maps an event to a detail tag. Holiday-kind events and any kind not listed go to the holiday
	 * detail, and Google events go to the Google detail. Project events go to the project detail
	 * unless their gbnCode is "S", so a project event with gbnCode "S" yields TAG_HOLIDAY_DETAIL.
	 */
	private String resolveFragmentTag(CalendarEvent event) {
		if (event.getKind().equals(CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY)) {
    		return IntentActions.TAG_HOLIDAY_DETAIL;
    	} else if(event.getKind().equals(CALENDAR_EVENT_KIND.GOOGLE_CALENDAR_EVENT)) {
    		return IntentActions.TAG_GOOGLE_DETAIL;
    	} else if(event.getKind().equals(CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_PROJ)) {
    		/**
        	 * 개인일정(gbnCode S)의 경우 프로젝트 일정이어도 개인일정 상세를 호출함.
        	 */
    		if("S".equals(event.getIxrirenEvent().getgbnCode())) {
    			return IntentActions.TAG_HOLIDAY_DETAIL;
    		} else {
        		return IntentActions.TAG_PROJECT_DETAIL;
    		}
    	}else {
    		return IntentActions.TAG_HOLIDAY_DETAIL;
    	}
	}
	
	/**
	 * Fills arguments for the given tag. The holiday detail gets schSeq under "data", the Google
	 * detail gets account and event id, and the project detail gets gbnCode and gbnSeq. The keys
	 * must match what each detail fragment reads.
	 */
	private Bundle buildArguments(String newTag, CalendarEvent event) {
        Bundle arguments = new Bundle();
        
		if(newTag.equals(IntentActions.TAG_HOLIDAY_DETAIL)) {
			arguments.putString("data", event.getIxrirenEvent().getschSeq());
			// Only a true holiday-kind event gets the FROM_NORMAL_HOLIDAY flag. A project event
			// with gbnCode "S", or an unlisted kind routed to this tag, gets no flag.
			if(event.getKind().equals(CALENDAR_EVENT_KIND.IXRIREN_CALENDAR_EVENT_HOLIDAY)) {
				arguments.putString("FROM_NORMAL_HOLIDAY", "FROM_NORMAL_HOLIDAY");
			}
		} else if(newTag.equals(IntentActions.TAG_GOOGLE_DETAIL)) {
			arguments.putString("data", event.getAccount());
			arguments.putString("data2", event.getEventId());
		} else if(newTag.equals(IntentActions.TAG_PROJECT_DETAIL)) {
			arguments.putString("data", event.getIxrirenEvent().getgbnCode());
			arguments.putString("data2", event.getIxrirenEvent().getgbnSeq());
		}
		return arguments;
	}
	
	/**
	 * 시작시간순으로 정렬한 뒤 참여(joinYn Y) 종일, 참여, 미참여 종일, 미참여 일정 순으로 묶는다.
	 */
	public ArrayList<CalendarEvent> sortAndGroupEvents(
			ArrayList<CalendarEvent> gbnSeqList, CalendarItem item) {
		// Any exception is printed and the input list is returned, possibly already sorted in
		// place. Null or empty input and a null item also come back as given.
		try {
			if(gbnSeqList!= null &&gbnSeqList.size()>0&& item !=null) {
				// An empty or missing calType, or any value other than MMY, M, T or MALL, returns
				// the list untouched and unsorted.
				if(!StringUtils.isNotEmpty(item.getcalType())) {
					return gbnSeqList;
				}
				if(item.getcalType().equals("MMY") ||
						item.getcalType().equals("M") ||
						item.getcalType().equals("T") ||
						item.getcalType().equals("MALL")) {
					ArrayList<CalendarEvent> MmyYList 		= new ArrayList<CalendarEvent>();
					ArrayList<CalendarEvent> MmyYAllDayList 	= new ArrayList<CalendarEvent>(); // 종일여부 Y
					ArrayList<CalendarEvent> MmyNNonAllDayList = new ArrayList<CalendarEvent>();
					ArrayList<CalendarEvent> MmyNAllDayList 	= new ArrayList<CalendarEvent>(); // 종일여부 Y
					
					// Sorts the caller's list in place. Collections.sort is stable, so each group
					// below keeps start order. Example: A (joinYn Y, all day), B (Y, 09:00), C (N,
					// 08:00) and D (joinYn null, all day) come out as A, B, D, C.
					Collections.sort(gbnSeqList, ScheNewMainActivity.ASC_BY_START);
					
					for(CalendarEvent event : gbnSeqList) {
						
						MtScheNewData scheData = event.getIxrirenEvent();
						// Events without an internal schedule record are skipped, so they drop out
						// of the grouped result.
						if(scheData==null) {
							continue;
						}
						
						if(scheData.getjoinYn()!=null && scheData.getjoinYn().equals("Y")) {
							if(scheData.isAllday()) {
								MmyYAllDayList.add(event);
							}else {
								MmyYList.add(event);
							}
						}else {
							if(scheData.isAllday()) {
								MmyNAllDayList.add(event);
							}else {
								MmyNNonAllDayList.add(event);
							}
						}
					}

					MmyYAllDayList.addAll(MmyYList);
					MmyYAllDayList.addAll(MmyNAllDayList);
					MmyYAllDayList.addAll(MmyNNonAllDayList);
					gbnSeqList = MmyYAllDayList;
				}
				return gbnSeqList;
			}else {
				return gbnSeqList;
			}
		}catch(Exception e) { e.printStackTrace();}
		return gbnSeqList;
		
	}
}
