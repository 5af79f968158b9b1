/*
 * Runs a schedule search screen. It reads a timestamp and an optional JSON calendar item from the
 * fragment arguments, sets the date range to the calendar month holding that timestamp, and builds
 * a search box that switches between plain keyword entry and an employee-name token picker
 * according to a radio group. The shared selectedItem field holds the pending query as null, a
 * String or an EmployeeInfo. Every trigger (IME search, search button, employee pick) goes through
 * startSearch, which turns selectedItem into searchWord. performSearch then sends it with the date
 * labels to the inherited requestSchedule, and finishLoading either reports no result or opens the
 * detail activity with the events and a JSON description of the request.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.schedule_new.data.CalendarItem;
import com.ixriren.bizbox.next.tab.schedule_new.data.RequestBaseData;
import com.ixriren.bizbox.next.tab.schedule_new.db.data.CalendarEvent;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ScheduleSearchFragment extends ScheduleListFragment
{
	private static final String TAG = "j";
	
	/**
	 * Registers this fragment under the SCHEDULE_SEARCH action tag.
	 */
	public ScheduleSearchFragment()
	{
		super();
		setFragmentTag(IntentActions.SCHEDULE_SEARCH);
	}
	
	@Override
    public void onCreate2(Bundle savedInstanceState)
    {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_schenew_search);
        // 화면 트랙킹.
        BizboxNextApplication.trackScreen(getString(R.string.analytics_sch_search));
        
        // getLong returns 0 when "data" is absent, so the default range would then be the month
        // around the epoch in local time.
        Bundle data = getArguments();
        long timeInMillis = data.getLong("data");
        
        // Without "data_item", or if parsing throws (the error is only printed), calendarItem
        // keeps its prior value; initViews calls calendarItem.getcalType(), so it must be non-null
        // by then.
        if(data.containsKey("data_item"))
        {
        	try
        	{
        		calendarItem = JsonUtils.fromJson(data.getString("data_item"), CalendarItem.class);
        	} catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        
        // Order matters: initViews calls onSearchTypeChanged, which uses searchEditText, and
        // setDefaultDateRange writes to the date labels that initViews looks up.
        initSearchEditText();
        initViews();
        
        setDefaultDateRange(timeInMillis);
    }
	
	
	/**
	 * Search kinds, passed to requestSchedule and stored in the request data as the search type;
	 * only TYPE_KEYWORD uses free text, the other two use the employee token mode.
	 */
	public static final int TYPE_KEYWORD = 1;
	public static final int TYPE_REGISTRANT = 2;
	public static final int TYPE_PARTICIPATION = 3;

	/**
	 * Replaced in initViews by the radio group's initially checked button.
	 */
	private int searchType = TYPE_KEYWORD;
	private String searchWord;
	private EmployeeNameSearchEditClearTextBox searchEditText = null;
	/**
	 * Pending query: null (nothing to search), a trimmed or raw String, or an EmployeeInfo picked
	 * from the drop-down.
	 */
	private Object selectedItem = null;
	
    /**
     * <pre>
     * 설     명 : 검색창 관련 화면 초기화한다.
     * 상세설명 : 
     * </pre>
     */
    private void initSearchEditText()
    {
    	// Wires the box to an employee adapter bound to the session context, then registers
    	// listeners that keep selectedItem in step with clears, clicks and picks.
    	searchEditText = (EmployeeNameSearchEditClearTextBox) findView(R.id.et_search_word);
    	searchEditText.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
    	EmployeeSearchAdapter eea = new EmployeeSearchAdapter(getActivity(), R.layout.view_list_realtime_search_emp_layout);
        eea.setSessionContext(nextSContext);
        searchEditText.setEmployeeNameFilteredArrayAdapter(eea);
        
    	searchEditText.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener()
		{

			@Override
			public void onClearClicked()
			{
				// Dropping the selection makes the next search or mode switch read the box text
				// again.
				selectedItem = null;
			}

			@Override
			public void onSearchAction(int actionId)
			{
				// 일반 검색만 엔터 적용.
				if(actionId == EditorInfo.IME_ACTION_SEARCH)
				{
					// In the employee modes Enter does nothing; a search there starts only when a
					// name is picked.
					if (searchType == TYPE_KEYWORD)
					{
						selectedItem = searchEditText.getTextString().trim();
						startSearch();
					}
				}
			}

			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
		});
		
		searchEditText.setOnEditTextClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// In keyword mode a click leaves the text; in the employee modes it clears tokens
				// and the selection so a new name must be chosen.
				if(!isNonKeywordSearch())
					return;
				
				searchEditText.resetCompletionView();
				selectedItem = null;
			}
		});
		
		searchEditText.setOnEmployeeNameDialogItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if(!isNonKeywordSearch())
					return;
				
				// Looks up the clicked row in the filtered adapter; a missing adapter or row ends
				// the click without searching.
				EmployeeSearchAdapter adapter = searchEditText.getEmployeeNameFilteredArrayAdapter();
				if(adapter == null)
					return;
				
				EmployeeInfo tcinfo = adapter.getItem(position);
				if (tcinfo == null)
					return;
				
				// 소프트키보드를 내려준다.
				KeyboardUtils.setSoftInputVisible(getActivity(), false, searchEditText.getEmployeeNameCompletionView());
				selectedItem = tcinfo;
				
				startSearch();
			}
		});
		
		searchEditText.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener()
		{
			
			@Override
			public boolean onEmployeeSelected(EmployeeInfo tcinfo)
			{
				// Keyword mode reports the pick as not handled; the employee modes report it
				// handled even for a null employee, which starts no search.
				if(!isNonKeywordSearch())
					return false;
				
				if (tcinfo == null)
					return true;
				
				// 소프트키보드를 내려준다.
				KeyboardUtils.setSoftInputVisible(getActivity(), false, searchEditText.getEmployeeNameCompletionView());
				selectedItem = tcinfo;
				
				searchEditText.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener()
				{
					
					@Override
					public void onTokenRemoved(Object token)
					{
					}
					
					@Override
					public void onTokenAdded(Object token)
					{
						if(token instanceof EmployeeInfo)
						{
							EmployeeInfo token2 = (EmployeeInfo) token;
						}
					}
				});
				
				startSearch();
				
				return true;
			}
		});
    }
    
    /**
     * True for TYPE_REGISTRANT and TYPE_PARTICIPATION.
     */
    private boolean isNonKeywordSearch()
    {
    	return searchType != TYPE_KEYWORD;
    }
    
    /**
     * Views of the date bar: labels showing the range, and the two halves and arrow highlighted
     * while a picker is open.
     */
    private TextView startDateText;
    private ImageView dateBarArrow;
    private TextView endDateText;
    private LinearLayout dateBarLeft;
    private LinearLayout dateBarRight;
    
    /**
     * <pre>
     * 설     명 : 화면 구성 초기화
     * 상세설명 : 
     * </pre>
     */
    private void initViews()
    {
    	ImageView backBtn = (ImageView) findView(R.id.iv_back);
    	backBtn.setOnClickListener(buttonClickListener);
    	
    	dateBarArrow = (ImageView) findView(R.id.iv_schedule_date_bar_arrow);
    	dateBarLeft = (LinearLayout) findView(R.id.ll_schedule_date_bar_left);
    	dateBarLeft.setOnClickListener(buttonClickListener);
    	
    	startDateText = (TextView) findView(R.id.tv_schedule_date_left);
    	
    	dateBarRight = (LinearLayout) findView(R.id.ll_schedule_date_bar_right);
    	dateBarRight.setOnClickListener(buttonClickListener);
    	
    	endDateText = (TextView) findView(R.id.tv_schedule_date_right);
    	
    	RadioGroup searchRadioGroup = (RadioGroup) findView(R.id.radio_searchtype_select);
    	// Applies the layout's initial check before the listener exists. If no button is checked
    	// the id is -1, no case matches and searchType stays TYPE_KEYWORD.
    	onSearchTypeChanged(searchRadioGroup.getCheckedRadioButtonId());
    	searchRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId)
			{
				onSearchTypeChanged(checkedId);
			}
		});
    	
    	if(calendarItem.getcalType().equals("MYALL")
                || calendarItem.getcalType().equals("EALL")
                || calendarItem.getcalType().equals("E")
                || calendarItem.getcalType().equals("GA"))
    	{
    		searchRadioGroup.setVisibility(View.GONE);
    		findView(R.id.view_wline_editbox).setVisibility(View.GONE);
    	}
    	else
    	{
    		searchRadioGroup.setVisibility(View.VISIBLE);
    		findView(R.id.view_wline_editbox).setVisibility(View.VISIBLE);
    	}
        
        // The search button reuses a shared icon-and-text layout, so its icon and label are set
        // here.
        View btnSearch = findView(R.id.btn_search);
		
		ImageView ivIcon = (ImageView) btnSearch.findViewById(R.id.common_top_icon);
		ivIcon.setImageResource(R.drawable.btn_icon_search_selector);
		
		TextView tvText = (TextView)btnSearch.findViewById(R.id.common_top_text);
		tvText.setText(R.string.schedule_search);
		
		btnSearch.setOnClickListener(buttonClickListener);
    }
    
    /**
     * Month range around the given time, keeping its time of day: for 15 March 10:30 the start is
     * 1 March 10:30 and the end is 31 March 10:30. The second set works on the same calendar,
     * already moved to day 1 of that month, so getActualMaximum gives that month's length (29 for
     * February 2024).
     */
    private void setDefaultDateRange(long time)
    {
    	Calendar c = Calendar.getInstance(Locale.getDefault());
    	c.setTimeInMillis(time);
    	c.set(Calendar.DATE, c.getActualMinimum(Calendar.DATE));
    	rangeStart = c.getTimeInMillis();
    	startDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), c));
    	
    	c.set(Calendar.DATE, c.getActualMaximum(Calendar.DATE));
    	rangeEnd = c.getTimeInMillis();
    	endDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), c));
    }
    
    /**
     * Maps the checked id to searchType and moves the pending query between the two box modes.
     * Text is carried into token mode; an EmployeeInfo leaving token mode becomes a name; then the
     * box is rewritten to match selectedItem, and finally the box is told which mode is active.
     */
    private void onSearchTypeChanged(int checkedId)
    {
    	switch (checkedId)
		{
		case R.id.check_type_keyword:
			searchType = TYPE_KEYWORD;
			break;

		case R.id.check_type_registrant:
			searchType = TYPE_REGISTRANT;
			break;

		case R.id.check_type_participation:
			searchType = TYPE_PARTICIPATION;
			break;
		}
    	
    	// With nothing selected, the current text becomes the query to carry across.
    	if(selectedItem == null)
    		selectedItem = searchEditText.getTextString();
    	
    	// 자동완성 모드를 변경한다.
    	if(isNonKeywordSearch())
    	{
    		// The box mode changes only on a real switch; going between registrant and
    		// participation keeps the token mode and the chosen employee.
    		if(!searchEditText.isRealTimeSearchTokenMode())
    		{
    			// 자동완성 모드로 변경해줌.
    			searchEditText.setRealTimeSearchTokenMode(true);
        		searchEditText.setCompletionViewEnabled(false);
        		
    			// A null text keeps the earlier selection.
    			if(searchEditText.getTextString() != null)
    				selectedItem = searchEditText.getTextString();
    		}
    	}
    	else
    	{
    		if(searchEditText.isRealTimeSearchTokenMode())
    		{
    			// 일반 모드로 나옴
    			searchEditText.setRealTimeSearchTokenMode(false);
        		searchEditText.setCompletionViewEnabled(false);
        		
        		// 자동완성 모드에서 토큰이 들어가고 일반모드로 보내면 텍스트를 검색해줘야 함.
    			if(selectedItem instanceof EmployeeInfo)
    			{
    				// 토큰이 선택되었으면
    				if(searchEditText.getTextString().startsWith(",,"))
    				{
    					// 마지막으로 선택한 토큰인경우에만.
    					if(!searchEditText.getEmployeeTokens().isEmpty())
    						selectedItem = searchEditText.getEmployeeTokens().get(searchEditText.getEmployeeTokens().size() - 1).getEname();
    				}
    				else
    				{
    					selectedItem = searchEditText.getTextString();
    				}
    			}
    		}
    		else
    		{
    			if(searchEditText.getTextString() != null)
    				selectedItem = searchEditText.getTextString();
    		}
    	}
    	
    	// 텍스트를 변경해줌.
    	if(selectedItem instanceof String)
    	{
    		// Token mode shows the string in the drop-down text field, keyword mode in the plain
    		// field.
    		String text = (String) selectedItem;
    		if(isNonKeywordSearch())
    			searchEditText.setDropDownTextString(text);
    		else
    			searchEditText.setTextString(text);
    	}
    	else if(selectedItem instanceof EmployeeInfo)
    	{
    		// An employee that cannot be shown as a token (mode off, or no tokens present) is
    		// swapped for the nonempty box text; with empty text the EmployeeInfo stays selected.
    		EmployeeInfo tcinfo = (EmployeeInfo) selectedItem;
    		if(isNonKeywordSearch())
    		{
    			// 일반 이름 검색으로 변경하여 토큰을 사용해야 하나 검색 텍스트가 있고 토큰이 하나도 없을때
    			if(!searchEditText.isRealTimeSearchTokenMode()
    					|| (searchEditText.getEmployeeTokens() != null && searchEditText.getEmployeeTokens().size() == 0))
    			{
    				String text = searchEditText.getTextString();
    				if(text != null && text.length() > 0)
    				{
    					searchEditText.setDropDownTextString(text);
    					selectedItem = text;
    				}
    			}
    		}
    		else
    		{
    			// 이름 검색에서 일반 검색으로 변경할경우.
    			selectedItem = tcinfo.getEname();
    			searchEditText.setTextString(tcinfo.getEname());
    		}
    	}
    	
    	// Tells the box whether the token field is the one now in use.
    	searchEditText.setLastUseTokenEditTextSelectTab(isNonKeywordSearch());
    }
    
    /**
     * Marks the start half as being edited while its picker is open.
     */
    private void highlightLeftDateBar()
    {
    	dateBarArrow.setImageResource(R.drawable.date_bar_arrow_left);
    	dateBarLeft.setBackgroundResource(R.drawable.date_bar_sele);
    	dateBarRight.setBackgroundResource(R.drawable.date_bar_none);
    }
    
    /**
     * Marks the end half as being edited while its picker is open.
     */
    private void highlightRightDateBar()
    {
    	dateBarArrow.setImageResource(R.drawable.date_bar_arrow_right);
    	dateBarLeft.setBackgroundResource(R.drawable.date_bar_none);
    	dateBarRight.setBackgroundResource(R.drawable.date_bar_sele);
    }
    
    /**
     * Clears both highlights once a picker closes.
     */
    private void resetDateBars()
    {
    	dateBarArrow.setImageResource(R.drawable.date_bar_arrow_none);
    	dateBarLeft.setBackgroundResource(R.drawable.date_bar_none);
    	dateBarRight.setBackgroundResource(R.drawable.date_bar_none);
    }
    
    /**
     * Opens a wheel dialog at rangeStart and highlights the left bar after showing it.
     */
    protected void showStartDatePicker()
	{
		DateWheelDialog datePickerDialog = new DateWheelDialog(getActivity());
		datePickerDialog.setDate(R.string.schedule_select_starttime, 6, -1, rangeStart);
		datePickerDialog.setCallback(new DateWheelDialog.DateWheelCallback()
		{
			
			@Override
			public void onConfirm(long time)
			{
				Calendar selectedCal = Calendar.getInstance(Locale.getDefault());
				
				selectedCal.setTimeInMillis(time);
				// The new start is always accepted; only the end is moved to keep the range valid.
				rangeStart = time;
				
				// A start at or after the end pushes the end to start plus 24 hours: picking 2
				// April 09:00 with the end at 31 March gives an end of 3 April 09:00, and both
				// labels are rewritten.
				if(time >= rangeEnd)
				{
					// 24시간 증가시킴
					Calendar end = (Calendar) selectedCal.clone();
					end.add(Calendar.HOUR_OF_DAY, 24);
					
					rangeEnd = end.getTimeInMillis();
					
					startDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), selectedCal));
					endDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), end));
				}
				else
				{
					startDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), selectedCal));
					resetDateBars();
				}
			}

			@Override
			public void onCancel()
			{
				resetDateBars();
			}
		});
		// Dismissing the dialog without its buttons also clears the highlight.
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				resetDateBars();
			}
		});
		datePickerDialog.show();
		
		highlightLeftDateBar();
	}
	
	/**
	 * Opens a wheel dialog at rangeEnd; unlike the start picker it never moves the other bound.
	 */
	protected void showEndDatePicker()
	{
		DateWheelDialog datePickerDialog = new DateWheelDialog(getActivity());
		datePickerDialog.setDate(R.string.schedule_select_endtime, 6, -1, rangeEnd);
		datePickerDialog.setCallback(new DateWheelDialog.DateWheelCallback()
		{
			
			@Override
			public void onConfirm(long time)
			{
				// An end equal to or before the start is refused with a dialog and rangeEnd is
				// unchanged: with the start at 1 March 10:00, choosing 1 March 10:00 is refused.
				if(rangeStart >= time)
				{
					DialogHelper.showDialog(getActivity(), null, getString(R.string.schedule_endtime_select_falut_dialog));
				}
				else
				{
					rangeEnd = time;
					Calendar end = Calendar.getInstance(Locale.getDefault());
					end.setTimeInMillis(time);
					endDateText.setText(DateUtils.formatCalendar(getContext(), getString(R.string.schedule_search_start_end_date), end));
					resetDateBars();
				}
			}

			@Override
			public void onCancel()
			{
				resetDateBars();
			}
		});
		datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{
			
			@Override
			public void onCancel(DialogInterface dialog)
			{
				resetDateBars();
			}
		});
		datePickerDialog.show();
		
		highlightRightDateBar();
	}
    
    /**
     * One listener shared by the back button, both date bar halves and the search button,
     * dispatching on the view id.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch(v.getId())
			{
			case R.id.btn_search:
				startSearch();
				break;
				
			case R.id.iv_back:
				finishFragment();
				break;
				
			case R.id.ll_schedule_date_bar_left:
				showStartDatePicker();
				break;
				
			case R.id.ll_schedule_date_bar_right:
				showEndDatePicker();
				break;
			
			}
		}
	};
	
	private void startSearch()
	{
		// Keyword mode always rereads the box, so a blank or spaces-only entry sets selectedItem
		// to null and the method returns without a search or message.
		if(searchType == TYPE_KEYWORD)
		{
			String tmpWord = searchEditText.getTextString().trim();
			if(tmpWord.length() == 0)
				selectedItem = null;
			else
				selectedItem = tmpWord;
		}
		
		// A String is searched as text, while an EmployeeInfo is searched by its eid, not its
		// displayed name.
		if(selectedItem != null)
		{
			if(selectedItem instanceof String)
			{
				searchWord = (String) selectedItem;
				performSearch();
			}
			else if(selectedItem instanceof EmployeeInfo)
			{
				searchWord = ((EmployeeInfo) selectedItem).getEid();
				performSearch();
			}
		}
	}
	
    /**
	 * <pre>
	 * 설     명 : 검색을 실행한다.
	 * 상세설명 : 
	 * </pre>
	 */
	protected void performSearch() {
		
		// Runs only with an attached activity and a nonempty searchWord (an empty one shows a
		// prompt dialog), hides the keyboard, then sends the request.
		AppLog.log(TAG, "================= onClickSearch() ==================");
		
		// context container interface, fragment가 아직 생성되지 않았을 경우 skip.
		if(getActivity() == null)
			return;
		
		if(StringUtils.isEmpty(searchWord))
		{
			DialogHelper.showDialog(getActivity(), null, getString(R.string.schenew_search_word));
			return;
		}
		
		// 키보드 숨김
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false);
		
		// The request dates are the displayed label texts with dashes removed, not rangeStart and
		// rangeEnd, so the label format decides what is sent: a label 2024-03-01 becomes 20240301.
		String sDate = startDateText.getText().toString().replace("-", "");
		String eDate = endDateText.getText().toString().replace("-", "");
		
		// searchType is sent as the search kind, so the server receives the same query string as
		// either text or an employee id.
		requestSchedule(searchWord, sDate, eDate, searchType);
	}
	
	@Override
    protected void finishLoading(List<CalendarEvent> list)
    {
    	// The superclass handles the list first; null or empty then gives a no-result dialog and
    	// no navigation.
    	super.finishLoading(list);
    	
    	if(list == null || list.isEmpty())
    	{
    		DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
    	}
    	else
    	{
    		try
            {
    			// Copied into an ArrayList because putParcelableArrayListExtra requires one.
    			ArrayList<CalendarEvent> arr = new ArrayList<CalendarEvent>();
            	arr.addAll(list);
            	
            	Intent i = new Intent(getActivity(), ScheNewListDetailActivity.class);
            	i.putExtra("data2", false);
        		// Sets the class loader used to unparcel the CalendarEvent items in the extras.
        		i.setExtrasClassLoader(CalendarEvent.class.getClassLoader());
        		i.putParcelableArrayListExtra("data3", arr);
            	i.putExtra("data4", -99L);
            	i.putExtra("data_item", JsonUtils.toJson(calendarItem));
            	
            	// Records both the label dates and the millisecond range with the search word and
            	// type, stored as JSON under "data_refresh".
            	RequestBaseData data = new RequestBaseData();
        		data.setStartDate(startDateText.getText().toString().replace("-", ""));
        		data.setEndDate(endDateText.getText().toString().replace("-", ""));
        		data.setLstarttime(rangeStart);
        		data.setLendtime(rangeEnd);
        		data.setSechText(searchWord);
        		data.setSechGbn(searchType);
            	
        		i.putExtra("data_refresh", JsonUtils.toJson(data));
            	startActivity(i);
            } catch(Exception e)
            {
                // Any failure while building the intent is only printed, and no activity is
                // started.
                e.printStackTrace();
            }
    	}
    }
}
