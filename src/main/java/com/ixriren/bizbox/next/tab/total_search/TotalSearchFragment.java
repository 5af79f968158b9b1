/*
 * Drives a search screen. It holds the query text and the filter state (category, sort order and
 * date range). Every change to that state ends in reloadResults, whether the query is typed,
 * picked from recent searches or spoken, or a filter is chosen from a popup menu. reloadResults
 * packs the state into a Bundle and swaps a fresh result fragment into the child container. Recent
 * queries are read from and written to RecentSearchDb and shown through a drop-down adapter capped
 * at maxRecentSearches entries. onCreate2 runs its steps in a fixed order: dates, then views, then
 * the first list fragment. The static openResultItem turns a tapped result object into the
 * matching screen, menu or link.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.total_search.database.RecentSearchDb;
import com.ixriren.bizbox.next.tab.total_search.data.BoardGeneralList;
import com.ixriren.bizbox.next.tab.total_search.data.BoardProjectList;
import com.ixriren.bizbox.next.tab.total_search.data.BoardSurveyList;
import com.ixriren.bizbox.next.tab.total_search.data.EaEapList;
import com.ixriren.bizbox.next.tab.total_search.data.EdmsDocList;
import com.ixriren.bizbox.next.tab.total_search.data.EdmsEapList;
import com.ixriren.bizbox.next.tab.total_search.data.FileList;
import com.ixriren.bizbox.next.tab.total_search.data.MailList;
import com.ixriren.bizbox.next.tab.total_search.data.NoteList;
import com.ixriren.bizbox.next.tab.total_search.data.OnefficeList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectPrjList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectTodoList;
import com.ixriren.bizbox.next.tab.total_search.data.ProjectWorkList;
import com.ixriren.bizbox.next.tab.total_search.data.RecentSearchData;
import com.ixriren.bizbox.next.tab.total_search.data.ReportDailyList;
import com.ixriren.bizbox.next.tab.total_search.data.ReportRegularList;
import com.ixriren.bizbox.next.tab.total_search.data.SchedulePrjList;
import com.ixriren.bizbox.next.tab.total_search.data.ScheduleResList;
import com.ixriren.bizbox.next.tab.total_search.data.SearchDetailTypes;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.AutoCompleteEditClearTextBox;
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.VoiceSearchDialog;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.TouchLinearLayout;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.FilteredArrayAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Filter state lives in plain fields that take effect only when reloadResults rebuilds the child
 * fragment from them.
 */
public class TotalSearchFragment extends BaseFragment {

  /**
   * Argument flag read in onCreate2; when it is true, the starting query is taken from the
   * argument stored under the key "data".
   */
  public static final String SEARCH_TEXT_KEY = "use_search_text";

  /**
   * 메뉴 : box option value 값
   */
  public static final int                 MENU_ALL           = 1;
  public static final int                 MENU_PROJECT       = 2;
  public static final int                 MENU_SCHEDULE      = 3;
  public static final int                 MENU_NOTE          = 4;
  public static final int                 MENU_REPORT        = 5;
  public static final int                 MENU_APPROVAL      = 6;
  public static final int                 MENU_EA_APPROVAL   = 7;
  public static final int                 MENU_EDMS          = 8;
  public static final int                 MENU_BOARD         = 9;
  public static final int                 MENU_ATTACH_FILE   = 10;
  /**
   * These values double as popup item ids and as boardType values. Mail uses the literal id 0, and
   * -1 leads reloadResults to the empty fragment.
   */
  public static final int                 MENU_ONEFFICE      = 12;
  /**
   * Shared by every instance; it caps how many stored searches the drop-down shows. For example, 8
   * stored rows with a cap of 5 yield the first 5, in the order the database returns them.
   */
  public static int maxRecentSearches = 5;
  /**
   * Matched in onActivityResult2 to recognise the result coming back from the voice search dialog.
   */
  private int                      voiceSearchRequestCode = 100;

  /**
   * 정렬방식 : boxOption order type 값
   */
  public static final int ORDER_ACCURACY = 0; //정확도순
  public static final int ORDER_LATEST   = 1; //최신순

  /**
   * 기간 : 선택 타입 값
   */
  public static final int DURATION_ALL    = 0;
  public static final int DURATION_SELECT = 1;
  public static final int DURATION_DIRECT = 2;

  /**
   * 기간(선택) : 타입 값
   */
  public static final int DATE_TODAY = 0;
  public static final int DATE_WEEK  = 1;
  public static final int DATE_MONTH = 2;
  public static final int DATE_YEAR  = 3;

  public static final int NO_SELECTION  = -1;
  /**
   * DEFAULT_INDEX equals DATE_TODAY, so the starting period unit is today.
   */
  public static final int DEFAULT_INDEX = 0;

  /**
   * Assigned in initViews; reloadResults reads its inner edit text, so no reload may run before
   * initViews has finished.
   */
  private AutoCompleteEditClearTextBox searchBox;
  /**
   * Replaced, not updated, each time refreshRecentSearches runs; the tap listener in initViews
   * reads whichever adapter is current to decide whether the drop-down has anything to show.
   */
  private RecentSearchAdapter          recentSearchAdapter;


  private String searchText         = "";                //검색어
  private int    boardType          = MENU_ALL;          //카테고리 (게시판 유형)
  private int    orderType          = ORDER_LATEST;      //정렬방식 타입
  private int    dateDivIndex       = DEFAULT_INDEX;     //기간 > 선택 >  분류 (오늘, 주, 월, 년)
  private int    durationType       = DURATION_ALL;      //기간 타입 (전체, 선택, 직접설정)
  /**
   * Filled by initDates before any view displays them. Start and end feed the direct-range
   * request; day changes only through showDatePicker.
   */
  private long   startDateMillis    = 0;                //기간 범위 시작 날짜
  private long   endDateMillis      = 0;                //기간 범위 종료 날짜
  private long   dayDateMillis      = 0;  ; //기간 선택 날짜
  /**
   * Set by the search key so that the next tap on the field closes the drop-down instead of
   * opening it; every tap clears it again.
   */
  private boolean suppressDropDown = false;

  /**
   * Only the category menu is kept in a field, so that selectMenuItem can reuse it; the duration
   * and day menus are locals.
   */
  private COptionMenu optionMenu;

  public TotalSearchFragment() {
    setFragmentTag(IntentActions.TAG_TOTAL_SEARCH);
  }

  @Override public void onInitData(Bundle savedInstanceState) {
  }

  @Override public void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);

    setContentView(R.layout.fragment_ts_main);

    // getArguments() is dereferenced without a null check, so this fragment must be created with
    // an arguments Bundle.
    if (getArguments().getBoolean(SEARCH_TEXT_KEY)) {
      searchText = getArguments().getString("data");
    }

    initDates(); //date 초기화

    initViews(); //View 초기화

    // The first list fragment is built straight from the starting MENU_ALL category and the
    // argument query, without going through reloadResults, so no detail types are sent with it.
    switchTotalSearchListFragment();
  }

  @Override public void onTitleButtonClick(int buttonId) {
    super.onTitleButtonClick(buttonId);
  }

  @Override public void onRequestStarted(BaseRequest response) {

  }

  @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

  }

  /**
   * Date 초기화
   */
  private void initDates() {
    // End and day both start at the current moment. Start is one calendar month earlier at the
    // same time of day, and Calendar clamps the day, so day 31 becomes the last day of a shorter
    // previous month.
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    endDateMillis = calendar.getTimeInMillis();
    dayDateMillis = calendar.getTimeInMillis();
    calendar.add(Calendar.MONTH, -1);
    startDateMillis = calendar.getTimeInMillis();
  }

  private void initViews() {
    // The search box wraps an AutoCompleteTextView; the drop-down, the adapter and the tap
    // toggling are all set on that inner view.
    searchBox = findView(R.id.et_search_word);
    final AutoCompleteTextView editText = searchBox.getEditText();

    editText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // A tap opens the list only when three things hold: it is closed, it is not suppressed by
        // a just-made search, and there is at least one recent entry. In every other case the tap
        // closes it, so repeated taps toggle the list.
        if (!editText.isPopupShowing() && !suppressDropDown && !recentSearchAdapter.isEmpty()) {
          editText.showDropDown();
        } else {
          editText.dismissDropDown();
        }
        // Cleared after every tap, so the suppression lasts for exactly one tap.
        suppressDropDown = false;
      }
    });

    // ************** INIT Search Text  ******************
    if (StringUtils.isNotEmpty(searchText)) {
      // Only a non-empty argument query is written into the box, and it is trimmed there; the
      // searchText field keeps its untrimmed value until a search replaces it.
      searchBox.setTextString(searchText.trim());
    }

    // ************** INIT Recent Item List  ******************
    List<RecentSearchData> recentList = RecentSearchDb.getRecentSearches(getCurrentFragment2());
    List<RecentSearchData> recentResults;
    // A null result from the database gives an empty list. Otherwise the first maxRecentSearches
    // rows are copied and the source list is cleared; for example, 3 rows with a cap of 5 copy all
    // 3.
    if (recentList == null) {
      recentResults = new ArrayList<>();
    } else {
      recentResults = new ArrayList<>();
      int size = Math.min(recentList.size(), maxRecentSearches);
      for (int i = 0; i < size; i++) {
        recentResults.add(recentList.get(i));
      }
      recentList.clear();
    }
    recentSearchAdapter = new RecentSearchAdapter(getCurrentFragment2(),
        R.layout.view_list_row_recent_search, recentResults);

    // ************** Auto Complete TextView
    // ******************
    editText.setAdapter(recentSearchAdapter);
    editText.setDropDownBackgroundResource(R.drawable.bg_bgcol2);
    // A threshold of 1 lets filtering start after one typed character. The list drops below the
    // whole search bar rather than the text field, 5 pixels lower, and is as tall as its contents.
    editText.setThreshold(1);
    editText.setDropDownAnchor(R.id.ll_search_bar);
    editText.setDropDownVerticalOffset(5);
    editText.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    editText.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped recent entry becomes the query and the cursor goes after its last character.
        // Unlike a search-key submit, it is not saved to the database again.
        RecentSearchData item = (RecentSearchData) parent.getItemAtPosition(position);
        searchText = item.getText().trim();
        searchBox.setTextAndSelection(searchText, searchText.length());
        reloadResults();
      }
    });

    searchBox.setOnSearchBoxListener(new AutoCompleteEditClearTextBox.SearchBoxListener() {
      @Override public void onEditorAction(int viewId) {
        // Only the search key acts; other editor actions fall through and do nothing.
        if (viewId == EditorInfo.IME_ACTION_SEARCH) {
          // Suppressed so that the tap after a search does not reopen the recent list over the
          // results.
          suppressDropDown = true;
          searchText = searchBox.getTextString().trim();

          RecentSearchDb dbManager = RecentSearchDb.getInstance(getCurrentFragment2());
          // The query is saved together with its save time, formatted as a compact year-to-second
          // string.
          SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss");
          RecentSearchDb.saveSearch(dbManager.getDatabase(), searchText, dateFormat.format(new Date()));
          // The adapter is rebuilt after saving so that the new entry appears in the next
          // drop-down.
          refreshRecentSearches();

          reloadResults();
        }
      }

      @Override public void onTextChanged(CharSequence c, int start, int before, int count) {
      }

      @Override public void onCancel() {
      }
    });

    // ************** 음성 검색  ******************
    findView(R.id.btn_voice_search).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The voice dialog is started only from the grant callback, so a denied permission does
        // nothing. Its text comes back through onActivityResult2 under voiceSearchRequestCode.
        PermissionListener listener = new PermissionListener() {
          @Override
          public void onPermissionGranted(List<String> grantPermissions) {

            Intent intent = new Intent(getCurrentFragment2(), VoiceSearchDialog.class);
            startActivityForResult(intent, voiceSearchRequestCode);
          }

          @Override
          public void onPermissionDenied(List<String> deniedPermission) {

          }
        };

        PermissionChecker.checkVoicePermission(getCurrentFragment2(), null, listener);
      }
    });

    // ************** type, durtaion click event ******************
    ((TouchLinearLayout) findView(R.id.btn_ts_type)).setOnClickListener(durationClickListener);
    ((TouchLinearLayout) findView(R.id.btn_ts_duration)).setOnClickListener(durationClickListener);

    // ************** duration bar view
    // ******************
    findView(R.id.wline_ts_duration_bar).setVisibility(View.GONE);
    findView(R.id.tv_ts_duration_start).setOnClickListener(durationClickListener);
    findView(R.id.tv_ts_duration_end).setOnClickListener(durationClickListener);
    findView(R.id.tv_ts_duration_day).setOnClickListener(durationClickListener);

    GroupLinearLayout groupLinearLayout = findView(R.id.group_ts_accuracy_latest);
    // Latest starts checked, which matches the starting orderType of ORDER_LATEST; a check change
    // sets the order and reloads.
    groupLinearLayout.setDefaultCheckId(R.id.btn_ts_latest);
    groupLinearLayout.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
      @Override public void onGroupChecked(ViewGroup viewGroup, View checked) {
        // A check on any other id leaves orderType as it was but still reloads.
        switch (checked.getId()) {
          case R.id.btn_ts_accuracy: //정확도순
            orderType = ORDER_ACCURACY;
            break;
          case R.id.btn_ts_latest: //최신순
            orderType = ORDER_LATEST;
            break;
        }
        //doSearch
        reloadResults();
      }
    });
  }

  /**
   * Unlike initViews, a null result here leaves the existing adapter in place. Otherwise a fresh
   * adapter over at most maxRecentSearches entries replaces the old one on the edit text. The
   * field is reassigned too, so the tap listener sees the new count.
   */
  private void refreshRecentSearches() {
    List<RecentSearchData> recentData = RecentSearchDb.getRecentSearches(getCurrentFragment2());
    if(recentData == null) return;
    List<RecentSearchData> newData = new ArrayList<>();
    int size = Math.min(recentData.size(), maxRecentSearches);
    for (int i = 0; i < size; i++) {
      newData.add(recentData.get(i));
    }

    recentData.clear();

    recentSearchAdapter = new RecentSearchAdapter(getCurrentFragment2(),
        R.layout.view_list_row_recent_search, newData);
    searchBox.getEditText().setAdapter(recentSearchAdapter);
  }

  /**
   * 전체, 메일, 일정 메뉴 팝업
   */
  private void showTypeMenu(boolean isShow) {

    // Builds a new menu on every call and stores it in the field. Items appear only for functions
    // the application reports as enabled, except All and Attached files, which are always added.
    optionMenu = new COptionMenu(getContext2());
    optionMenu.addItem(MENU_ALL, getString(R.string.tsearch_all));  //전체

    if (BizboxNextApplication.isFunctionEnabled(MenuType.EAPPROVAL)) {
      // Approval appears under one of two ids depending on the context's ea type. reloadResults
      // handles both ids.
      if ("ea".equals(nextSContext.getEaType())) {
        optionMenu.addItem(MENU_EA_APPROVAL, getString(R.string.menu_sign));  //전자결재 (ea)
      } else {
        optionMenu.addItem(MENU_APPROVAL, getString(R.string.menu_sign));  //전자결재 (eap)
      }
    }

    if (BizboxNextApplication.isFunctionEnabled(MenuType.MAIL)
        && nextSContext != null
        && nextSContext.isSetUpVersionCheck(351)) {
      // Mail uses item id 0, which reloadResults maps to the mail title and
      // TotalSearchListFragment2. It is added only when the context is non-null and its setup
      // version check with the given value passes.
      optionMenu.addItem(0, getString(R.string.menu_mail));  //메일
    }
    if (BizboxNextApplication.isFunctionEnabled(MenuType.SCHEDULE)) {
      optionMenu.addItem(MENU_SCHEDULE, getString(R.string.menu_schedule));  //일정
    }

    if (BizboxNextApplication.isFunctionEnabled(MenuType.PROJECT)) {
      optionMenu.addItem(MENU_PROJECT, getString(R.string.menu_wms));  //업무관리
    }
    if (BizboxNextApplication.isFunctionEnabled(MenuType.BOARD)) {
      optionMenu.addItem(MENU_BOARD, getString(R.string.menu_noti));  //게시판
    }

    if (BizboxNextApplication.isFunctionEnabled(MenuType.EDMS)) {
      optionMenu.addItem(MENU_EDMS, getString(R.string.menu_edms));  //전자문서
    }
    if (BizboxNextApplication.isFunctionEnabled(MenuType.REPORT)) {
      optionMenu.addItem(MENU_REPORT, getString(R.string.menu_report));  //보고서
    }
    if (BizboxNextApplication.isFunctionEnabled(MenuType.NOTE)) {
      optionMenu.addItem(MENU_NOTE, getString(R.string.menu_note));  //노트
    }
    if (BizboxNextApplication.isFunctionEnabled(MenuType.ONEFFICE)) {
      optionMenu.addItem(MENU_ONEFFICE, getString(R.string.menu_oneffice));  // oneffice
    }

    optionMenu.addItem(MENU_ATTACH_FILE, getString(R.string.timeline_attach_file));  //첨부파일

    optionMenu.setOnItemClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The chosen item id becomes boardType directly, so item ids must equal the cases handled
        // in reloadResults.
        boardType = v.getId();
        reloadResults();
      }
    });

    // With isShow false, the menu is only built and wired, without the popup; selectMenuItem
    // relies on this.
    if (isShow) optionMenu.show();
  }

  /**
   * 기간 타입 메뉴 (전체, 선택, 직접설정)
   */
  private void showDurationMenu() {
    // Item ids are the DURATION_* values, and the chosen id is read back as durationType.
    COptionMenu optionMenu = new COptionMenu(getContext2());
    optionMenu.addItem(DURATION_ALL, getString(R.string.tsearch_duration_all));  //전체
    optionMenu.addItem(DURATION_SELECT, getString(R.string.tsearch_duration_select));  //선택
    optionMenu.addItem(DURATION_DIRECT, getString(R.string.tsearch_duration_direct));  //직접설정
    optionMenu.setOnItemClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        //기간 type
        durationType = v.getId();

        TextView durationTypeView = findView(R.id.tv_ts_duration_type);
        // Each type shows at most one bar. All hides both bars and the bottom line, select shows
        // the unit bar, and direct shows the start and end bar.
        switch (durationType) {
          case DURATION_ALL:
            durationTypeView.setText(R.string.tsearch_duration_all);
            findView(R.id.ll_ts_duration_block_bar).setVisibility(View.GONE); //날짜 설정 gone
            findView(R.id.ll_ts_duration_day_bar).setVisibility(View.GONE); // 기간 설정 gone
            findView(R.id.wline_ts_duration_bar).setVisibility(View.GONE); //bottom line gone

            //doSearch
            reloadResults();
            break;
          case DURATION_SELECT: //선택
            // Choosing select always restarts at today, both in dateDivIndex and in the label,
            // even if another unit was chosen earlier.
            dateDivIndex = DATE_TODAY;
            durationTypeView.setText(R.string.tsearch_duration_select);
            findView(R.id.ll_ts_duration_block_bar).setVisibility(View.GONE); //날짜 설정 gone
            findView(R.id.ll_ts_duration_day_bar).setVisibility(View.VISIBLE); // 기간 설정 visible
            findView(R.id.wline_ts_duration_bar).setVisibility(View.VISIBLE); //bottom line visible
            ((TextView) findView(R.id.tv_ts_duration_day))
                .setText(getString(R.string.tsearch_select_duration_day)); //default day
            // doSearch
            reloadResults();
            break;
          case DURATION_DIRECT:
            durationTypeView.setText(R.string.tsearch_duration_direct);
            findView(R.id.ll_ts_duration_day_bar).setVisibility(View.GONE); // 기간 설정 gone
            findView(R.id.ll_ts_duration_block_bar).setVisibility(View.VISIBLE); //날짜 설정 visible
            findView(R.id.wline_ts_duration_bar).setVisibility(View.VISIBLE); //bottom line visible

            TextView startDateTextView = (TextView) findView(R.id.tv_ts_duration_start);
            TextView endDateTextView = (TextView) findView(R.id.tv_ts_duration_end);
            // Both labels are refreshed from the stored millis, so reopening direct shows the last
            // picked range, or the one-month default from initDates.
            startDateTextView.setText(DateUtils.formatTimeMillis(getContext2(), getString(R.string.tsearch_time), startDateMillis));
            endDateTextView.setText(DateUtils.formatTimeMillis(getContext2(), getString(R.string.tsearch_time), endDateMillis));
            //doSearch
            reloadResults();
            break;
        }
      }
    });
    optionMenu.show();
  }

  /**
   * (주.월.년 시간 단위 타입) 요일 팝업 메뉴
   */
  private void showDayMenu() {
    COptionMenu optionMenu = new COptionMenu(getContext2());
    optionMenu.addItem(DATE_TODAY, getString(R.string.tsearch_select_duration_day));
    optionMenu.addItem(DATE_WEEK, getString(R.string.tsearch_select_duration_week));
    optionMenu.addItem(DATE_MONTH, getString(R.string.tsearch_select_duration_month));
    optionMenu.addItem(DATE_YEAR, getString(R.string.tsearch_select_duration_year));
    optionMenu.setOnItemClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The chosen id is stored before the label switch. An id outside the four cases would keep
        // the old label but still reload with that index.
        dateDivIndex = v.getId();
        TextView durationDay = findView(R.id.tv_ts_duration_day);
        switch (v.getId()) {
          case DATE_TODAY:
            durationDay.setText(getString(R.string.tsearch_select_duration_day));
            break;
          case DATE_WEEK:
            durationDay.setText(getString(R.string.tsearch_select_duration_week));
            break;
          case DATE_MONTH:
            durationDay.setText(getString(R.string.tsearch_select_duration_month));
            break;
          case DATE_YEAR:
            durationDay.setText(getString(R.string.tsearch_select_duration_year));
            break;
        }
        reloadResults();
      }
    });
    optionMenu.show();
  }

  /**
   * 기간 > 직접설정 : 날짜 선택 날
   */
  private void showDatePicker(final View v) {
    // The view id picks which stored millis seeds the wheel; any other view starts it at 0.
    long curTimeMillis = 0;
    if (v.getId() == R.id.tv_ts_duration_start) {
      curTimeMillis = startDateMillis;
    } else if (v.getId() == R.id.tv_ts_duration_end) {
      curTimeMillis = endDateMillis;
    } else if (v.getId() == R.id.tv_ts_duration_day) {
      curTimeMillis = dayDateMillis;
    }
    DateWheelDialog dateWheelDialog = new DateWheelDialog(getContext2());
    dateWheelDialog.setDate(-1, 6, -1, curTimeMillis);
    dateWheelDialog.setCallback(new DateWheelDialog.DateWheelCallback() {
      // On confirm, the same id routes the picked value back to its field, the tapped label shows
      // it in the tsearch_time format, and results reload. Cancel leaves everything unchanged.
      @Override public void onConfirm(long dateMillis) {
        if (v.getId() == R.id.tv_ts_duration_start) {
          startDateMillis= dateMillis;
        } else if (v.getId() == R.id.tv_ts_duration_end) {
          endDateMillis= dateMillis;
        } else if (v.getId() == R.id.tv_ts_duration_day) {
          dayDateMillis = dateMillis;
        }
        ((TextView) v).setText(DateUtils.formatTimeMillis(getContext2(), getString(R.string.tsearch_time), dateMillis));
        reloadResults();
      }

      @Override public void onCancel() {}
    });
    dateWheelDialog.show();
  }

  //********************************* duration Click Event ****************************************
  private View.OnClickListener durationClickListener = new View.OnClickListener() {
    @Override public void onClick(View v) {
      switch (v.getId()) {
        case R.id.btn_ts_type:
          showTypeMenu(true);
          break;
        case R.id.btn_ts_duration:
          showDurationMenu();
          break;
        case R.id.tv_ts_duration_start: //기간 > 직접설정: yyyy/mm/dd(시작)
          showDatePicker(v);
          break;
        case R.id.tv_ts_duration_end: //기간 > 직접설정: yyyy/mm/dd(끝)
          showDatePicker(v);
          break;
        case R.id.tv_ts_duration_day:  //기간 > 선택: 주.월.년 시간 단위 타입 메뉴
          showDayMenu();
          break;
      }
    }
  };
  //********************************* duration Click Event ****************************************

  /**
   * 메뉴 별 <br/>
   * 통합검색 리스트 fragment 생성 및 교체
   */
  private void switchTotalSearchListFragment() {
    // Uses the same keys as reloadResults: "data" for the category and "data2" for the query. It
    // sends no "data3" detail types and always uses the general list fragment.
    Bundle dataBundle = new Bundle();
    dataBundle.putInt("data", boardType);
    dataBundle.putString("data2", searchText);
    BaseFragment fragment = new TotalSearchListFragment();
    fragment.setArguments(dataBundle);
    switchChildContent(fragment, R.id.fl_child_content, false, fragment.getFragmentTag());
  }

  /**
   * 검색 결과 건수
   */
  public void showResultCount(int count) {
    TextView tSearchResultCountView = findView(R.id.tv_ts_result_count);
    // A count of 12 is inserted into tsearch_result_count as the string "12". The digits, the
    // whole sentence and textcol5 then go to SearchTextColorChanger, which builds the text set on
    // the count view.
    String resultCount = getCurrentFragment2().getString(R.string.tsearch_result_count, String.valueOf(count));
    tSearchResultCountView.setText(SearchTextColorChanger
        .getSearchTextColorChange(String.valueOf(count), resultCount, getResources().getColor(R.color.textcol5)));
  }

  /**
   * 검색어 화면 이동
   */
  public void showEmptyFragment(){
    TSearchEmptyFragment tSearchEmptyFragment = new TSearchEmptyFragment();
    Bundle bundle = new Bundle();
    // Passes only the query under "data2", with no category or detail types.
    bundle.putString("data2", searchText);
    tSearchEmptyFragment.setArguments(bundle);
    switchChildContent(tSearchEmptyFragment,R.id.fl_child_content, false, tSearchEmptyFragment.getFragmentTag());
  }

  /**
   * 카테고리 메뉴 항목을 외부에서 선택한다.
   * 메뉴가 아직 만들어지지 않았으면 표시하지 않고 만든다.
   */
  public void selectMenuItem(int menu_id) {
    // Builds the category menu without showing it if none exists yet. It then hands the menu's
    // onClick a throwaway View whose only content is menu_id as its id.
    if(optionMenu == null){
      showTypeMenu(false);
    }
    View v = new View(getCurrentFragment2());
    v.setId(menu_id);
    optionMenu.onClick(v);
  }

  /**
   * Backs the recent-search drop-down; each row shows the stored text and a delete icon, and the
   * first row also shows a header.
   */
  class RecentSearchAdapter extends FilteredArrayAdapter<RecentSearchData> {
    public RecentSearchAdapter(final Context context, final int resource,
        final List<RecentSearchData> items) {
      super(context, resource, items);
    }

    @Override public View getView(final int position, final View convertView,
        final ViewGroup parent) {
      // Rows are recycled, so the header visibility is set in both branches below. Leaving one out
      // would let a reused row keep the wrong header state.
      View v = null == convertView ? ((LayoutInflater) getContext()
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
          R.layout.view_list_row_recent_search, parent, false) : convertView;
      final RecentSearchData item = getItem(position);

      View searchHeaderView = v.findViewById(R.id.ll_search_header);
      if (position == 0) {
        searchHeaderView.setVisibility(View.VISIBLE);
      } else {
        searchHeaderView.setVisibility(View.GONE);
      }

      TextView textView = (TextView) v.findViewById(R.id.tv_search_text);
      textView.setText(item.getText());

      ImageView deleteImageView = (ImageView) v.findViewById(R.id.iv_delete_text);
      deleteImageView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The entry is removed from the database by its text first, then from this adapter's
          // list, so the open drop-down loses the row at once.
          RecentSearchDb.deleteSearch(getCurrentFragment2(), item.getText());
          remove(item);
        }
      });
      return v;
    }

    @Override protected boolean keepObject(final RecentSearchData item,
        final String query) {
      return false;
    }
  }

  @Override public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    super.onActivityResult2(requestCode, resultCode, data);

    // Only an OK result under the voice request code is handled. data is dereferenced, so such a
    // result must carry an Intent.
    if(resultCode == Activity.RESULT_OK && requestCode == voiceSearchRequestCode){

      String voiceSearchText = data.getStringExtra("voice_search_result");
      // A null or empty spoken text returns without touching the query or the database.
      if(voiceSearchText == null || voiceSearchText.length() == 0){
        return;
      }

      // Follows the same steps as a search-key submit: trim, show in the box with the cursor at
      // the end, save with a timestamp, rebuild the recent list and reload. It does not set
      // suppressDropDown.
      searchText = voiceSearchText.trim();
      // Looks the box up again by id; this local shadows the searchBox field but refers to the
      // same view id.
      AutoCompleteEditClearTextBox searchBox = findView(R.id.et_search_word);
      searchBox.setTextAndSelection(searchText, searchText.length());

      RecentSearchDb dbManager = RecentSearchDb.getInstance(getCurrentFragment2());
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddkkmmss");
      RecentSearchDb.saveSearch(dbManager.getDatabase(), searchText, dateFormat.format(new Date()));
      refreshRecentSearches();

      reloadResults();
    }


  }

  /**
   * 결과를 다시 불러옴
   */
  private void reloadResults() {
    //Auto Complete 팝업 메뉴가 같이 떠어 있으므로 control 시 지워주길 바람.
    if (searchBox.getEditText().isPopupShowing()) {
      searchBox.getEditText().dismissDropDown();
    }

    BaseFragment fragment = null;
    // "data" carries boardType, "data2" the query and "data3" the SearchDetailTypes parcel. The
    // parcel also holds boardType as a string, for example 9 becomes "9".
    Bundle dataBundle = new Bundle();
    dataBundle.putInt("data", boardType);
    dataBundle.putString("data2", searchText);
    SearchDetailTypes detailTypes = new SearchDetailTypes();
    detailTypes.setBoardType(String.valueOf(boardType));
    // The order and duration settings are turned into the string codes carried by
    // SearchDetailTypes. Order: A means accuracy, B means latest. Duration: total, period plus a
    // unit, or period with date kind "period" plus explicit from/to millis (direct setting).
    if (orderType == ORDER_ACCURACY) detailTypes.setOrderDiv("A");
    else if (orderType == ORDER_LATEST) detailTypes.setOrderDiv("B");
    // For example, select with the month unit gives durationType "period" and dateDiv "month" with
    // no from or to dates. Direct with a start of 1000 and an end of 5000 millis sends "period",
    // "period", 1000 and 5000.
    if (durationType == DURATION_ALL) {
      detailTypes.setDurationType("total");
      detailTypes.setDateDiv("total");
    } else if (durationType == DURATION_SELECT) {
      detailTypes.setDurationType("period");
      // An index outside the four units leaves dateDiv unset in the parcel.
      if (dateDivIndex == DATE_TODAY) detailTypes.setDateDiv("today");
      else if (dateDivIndex == DATE_WEEK) detailTypes.setDateDiv("week");
      else if (dateDivIndex == DATE_MONTH) detailTypes.setDateDiv("month");
      else if (dateDivIndex == DATE_YEAR) detailTypes.setDateDiv("year");
    } else if (durationType == DURATION_DIRECT) {
      detailTypes.setDurationType("period");
      detailTypes.setDateDiv("period");
      detailTypes.setFromDate(startDateMillis);
      detailTypes.setToDate(endDateMillis);
    }
    dataBundle.putParcelable("data3", detailTypes);

    // The category label is updated here rather than in the menu listener, so a choice made
    // through selectMenuItem also refreshes it.
    final TextView typeView = (TextView) findView(R.id.tv_ts_type);
    // Each category decides both the title and which list fragment is shown. A boardType with no
    // case leaves fragment null, and the setArguments call below then throws.
    switch (boardType) {
      case -1:
        // -1 shows the empty fragment and leaves the category label as it was.
        fragment = new TSearchEmptyFragment();
        break;
      case 0:
        typeView.setText(R.string.menu_mail); //메일
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_ALL:
        typeView.setText(R.string.tsearch_all); //전체
        fragment = new TotalSearchListFragment();
        break;
      case MENU_PROJECT:
        typeView.setText(R.string.menu_wms);//업무관리
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_SCHEDULE:
        typeView.setText(R.string.menu_schedule);  //일정
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_NOTE:
        typeView.setText(R.string.menu_note);//노트
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_REPORT:
        typeView.setText(R.string.menu_report);  //보고서
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_APPROVAL:
      case MENU_EA_APPROVAL:
        typeView.setText(R.string.menu_sign);  //전자결재
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_EDMS:
        typeView.setText(R.string.menu_edms); //전자문서
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_BOARD:
        typeView.setText(R.string.menu_noti);  //게시판
        fragment = new TotalSearchListFragment2();
        break;
      case MENU_ATTACH_FILE:
        typeView.setText(R.string.timeline_attach_file);  //첨부파일
        // Attached files get the tab fragment and All gets the general list; every other listed
        // category uses TotalSearchListFragment2.
        fragment = new TotalSearchTabFragment();
        break;
        case MENU_ONEFFICE :
          typeView.setText(R.string.menu_oneffice);  //원피스
          fragment = new TotalSearchListFragment2();
          break;
    }

    fragment.setArguments(dataBundle);

    // Each reload puts a newly created fragment into fl_child_content, so the result fragment is
    // never reused between searches.
    switchChildContent(fragment, R.id.fl_child_content, false, fragment.getFragmentTag());
  }

  /**
   * Picks the destination from the runtime class of data, tested in the order below. Most branches
   * only build an Intent, which is started at the end; the password board, Oneffice and file
   * branches act on their own. context must be an Activity for the dialogs and a
   * TSearchMainActivity for file results, or the casts throw ClassCastException.
   */
  public static void openResultItem(final Context context, final Object data,
      final String search_text) {

    if (data == null)
      return;

    Intent intent = null;
    // Project, work and to-do results pass increasingly specific keys: the project only, then
    // project and work, then project, work and job.
    if (data instanceof ProjectPrjList) {
      ProjectPrjList prjData = (ProjectPrjList) data;
      intent = BizboxNextApplication.createProjectIntent(prjData.getJobType(), prjData.getPrjSeq(), null, null, false);
    } else if(data instanceof ProjectWorkList) {
      ProjectWorkList workData = (ProjectWorkList) data;
      intent =  BizboxNextApplication.createProjectIntent(workData.getJobType(), workData.getPrjSeq(), workData.getWorkSeq(), null, false);
    }else if(data instanceof ProjectTodoList) {
      ProjectTodoList todoData = (ProjectTodoList) data;
      intent = BizboxNextApplication.createProjectIntent(todoData.getJobType(), todoData.getPrjSeq(), todoData.getWorkSeq(), todoData.getJobSeq(), false);
    }else if(data instanceof SchedulePrjList) {
      SchedulePrjList prjData = (SchedulePrjList) data;
      intent = BizboxNextApplication.createScheduleIntent(prjData.getJobType(), prjData.getSchSeq(), null, false);
    }else if(data instanceof ScheduleResList) {
      ScheduleResList resData = (ScheduleResList) data;
        // Resource schedules also pass a start date that the item derives with the context.
        intent = BizboxNextApplication.createScheduleIntent(resData.getJobType(), resData.getResSeq(), resData.getStartDateForDetail(context), false);
    }else if(data instanceof NoteList) {
      NoteList noteData = (NoteList) data;
      intent = BizboxNextApplication.createNoteIntent(noteData.getJobType(), noteData.getNoteSeq(), false);
    }else if(data instanceof ReportDailyList) {
        ReportDailyList reportData = (ReportDailyList) data;
      // Both report kinds derive their kind from the item together with the search text.
      intent = BizboxNextApplication.createReportIntent(reportData.getJobType(), reportData.getReportSeq(), reportData.getKind(search_text), false);
    }else if(data instanceof ReportRegularList) {
        ReportRegularList reportData = (ReportRegularList) data;
      intent = BizboxNextApplication.createReportIntent(reportData.getJobType(), reportData.getReportSeq(), reportData.getKind(search_text), false);
    }else if(data instanceof EaEapList) {
        EaEapList eapData = (EaEapList) data;
      intent = BizboxNextApplication.createEapprovalIntent(eapData.getJobType(), eapData.getDocId(), eapData.getMigYn(), false);
    }else if(data instanceof BoardGeneralList) {
        final BoardGeneralList boardData = (BoardGeneralList) data;
      // Boards of category type C ask for a password first. The board screen starts from the
      // positive button only when the typed password is non-empty, and the outer intent stays
      // null, so the method then ends without starting anything else.
      if (boardData.getCatType().equals(CAT_TYPE.C.name())) {
        View vPw = View.inflate(context, R.layout.view_noti_consulation_password, null);
        final EditText editText = (EditText) vPw.findViewById(R.id.et_password);
        DialogHelper.showConfirmDialog((Activity) context, null, -1, context.getString(R.string.password), context.getString(R.string.btn_confirm), context.getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
          @Override public void onPositive() {
            String passWord = editText.getText().toString();
            if (StringUtils.isNotEmpty(passWord)) {
              Intent intent = BizboxNextApplication.createBoardIntent(boardData.getJobType(), boardData.getCatType(), boardData.getCatSeqNo(), boardData.getArtSeqNo(), false);
              intent.putExtra("textPassword", passWord);
              context.startActivity(intent);
            }
          }

          @Override public void onNegative() {

          }
        }, vPw);
      } else {
        intent = BizboxNextApplication.createBoardIntent(boardData.getJobType(), boardData.getCatType(), boardData.getCatSeqNo(), boardData.getArtSeqNo(), false);
      }
    }else if(data instanceof BoardSurveyList) {
    BoardSurveyList surveyData = (BoardSurveyList) data;
      intent = BizboxNextApplication.createBoardIntent(surveyData.getJobType(), surveyData.getCatType(), surveyData.getSurveyNo(), null, false);
    }else if(data instanceof BoardProjectList) {
      BoardProjectList boardData = (BoardProjectList) data;
      intent = BizboxNextApplication.createBoardIntent(boardData.getJobType(), boardData.getCatType(), boardData.getCatSeqNo(), boardData.getArtSeqNo(), false);
    }else if(data instanceof EdmsDocList) {
      EdmsDocList noteData = (EdmsDocList) data;
      intent = BizboxNextApplication.createEdmsIntent(noteData.getJobType(), noteData.getwDirCd(), noteData.getDirType(), noteData.getArtSeqNo(), false);
    }else if(data instanceof EdmsEapList) {
      EdmsEapList eapData = (EdmsEapList) data;
      intent = BizboxNextApplication.createEdmsIntent(eapData.getJobType(), eapData.getbDirCd(), eapData.getDirType(), eapData.getArtSeqNo(), false);
    }else if(data instanceof OnefficeList ){
      OnefficeList oneffice = (OnefficeList) data;
      // An Oneffice hit opens its URL as a link, or shows the preparing error when the URL is
      // empty. Either way the method returns before the common start.
      if(!StringUtils.isEmpty(oneffice.getUrl())){
        LinkUtils.openLink(context,oneffice.getUrl());
      }else{
        DialogHelper.showError((Activity) context, context.getString(R.string.error_service_preparing));
      }
      return;
    }else if (data instanceof FileList) {

      final FileList fileList = (FileList) data;

      BizboxNextApplication application = (BizboxNextApplication) context.getApplicationContext();
      TSearchMainActivity activity = (TSearchMainActivity) context;
      //메인 화면 뷰어 사용권한
      boolean isPossibleMainViewer = application.isViewerEnabled(activity, fileList.getPathSeq(), 1, false);
      boolean isDocumentFile = application.isViewerEnabled(activity, fileList.getPathSeq(), 2, false);
      if(isDocumentFile){
        isDocumentFile = new ThumbnailFileList(fileList.getFileExtsn()).isDocumentFile();
      }

      final COptionMenu optionMenu = new COptionMenu(context);
      // Item ids are 20 to open the owning item, 21 to save then open, and 22 to open directly.
      // Main viewer plus document type gives all three; main viewer only gives 20 and 21; document
      // only gives 20 and 22.
      if (isPossibleMainViewer && isDocumentFile) {
        //본문열기, 저장후 보기, 빠른 뷰어
        optionMenu.addItem(20, context.getString(R.string.attach_goto_main_content));
        optionMenu.addItem(21, context.getString(R.string.attach_save_open));
        optionMenu.addItem(22, context.getString(R.string.attach_direct_open));

      } else if (isPossibleMainViewer && !isDocumentFile) {

        optionMenu.addItem(20, context.getString(R.string.attach_goto_main_content));
        optionMenu.addItem(21, context.getString(R.string.attach_save_open));

      } else if (isDocumentFile) {
        optionMenu.addItem(20, context.getString(R.string.attach_goto_main_content));
        optionMenu.addItem(22, context.getString(R.string.attach_direct_open));

      } else {
        // With neither viewer, no menu appears. The owning item opens at once through a recursive
        // call, or nothing happens when the move keys are absent.
        FileList.FileListDirectMoveKeys fileListDirectMoveKeys = fileList.getFileListDirectMoveKeys();
        if( fileListDirectMoveKeys != null &&
                fileListDirectMoveKeys.getFileListDirectMoveKeysData() != null ){
          openResultItem(context, fileListDirectMoveKeys.getFileListDirectMoveKeysData(), search_text);
        }
        return;
      }

      optionMenu.setOnItemClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The file id and serial are copied into an AttFileInfo, whose getFilePath supplies the
          // path for both viewer options.
          AttFileInfo fileInfo = new AttFileInfo();
          fileInfo.setFileId(fileList.getFileId());
          fileInfo.setFileSn(fileList.getFileSn());
          switch (v.getId()) {
            //본문열기
            case 20:

              FileList.FileListDirectMoveKeys fileListDirectMoveKeys = fileList.getFileListDirectMoveKeys();
              if( fileListDirectMoveKeys != null &&
                      fileListDirectMoveKeys.getFileListDirectMoveKeysData() != null ){
                // The recursive call applies the same rules to the owning item, whatever type it
                // turns out to be.
                openResultItem(context, fileListDirectMoveKeys.getFileListDirectMoveKeysData(), search_text);
              }
              break;

            case 21:
              Intent saveOpenIntent = new Intent(IntentActions.ACTION_FILE_VIEWER);
              saveOpenIntent.putExtra("extra_file_name", fileList.getFileNameExt());
              saveOpenIntent.putExtra("extra_file_size", fileList.getFileSize());
              saveOpenIntent.putExtra("extra_file_path", fileInfo.getFilePath(context, fileList.getPathSeq(), ImgSizeType.none));
              saveOpenIntent.putExtra("extra_file_pathseq", fileList.getPathSeq());
              saveOpenIntent.putExtra("extra_document_to_webview", false);
              v.getContext().startActivity(saveOpenIntent);
              break;

            case 22:
              Intent directOpenIntent = null;
              ThumbnailFileList f = new ThumbnailFileList(fileList.getFileExtsn());

              // The flag is the negation of the context's DRM file setting. Only a document type
              // with the flag true goes to the document viewer, with the htmlView parameter
              // appended to the file path URL.
              boolean isDLPSystemEnabled = !(((BizboxNextApplication) context.getApplicationContext()).getNextSContext().isMobileId_From_DrmFileUse());
              if (f.isDocumentFile() && isDLPSystemEnabled) {
                String documentURL = fileInfo.getFilePath(context, fileList.getPathSeq(), ImgSizeType.none);
                directOpenIntent = new Intent(IntentActions.ACTION_DOCUMENT_VIEWER);
                directOpenIntent.putExtra("extra_doc_url", (documentURL + "&htmlView=document.html"));
                directOpenIntent.putExtra("extra_doc_filename", fileList.getFileName());
                directOpenIntent.putExtra("extra_file_pathseq", fileList.getPathSeq());
                directOpenIntent.putExtra("extra_file_size", fileList.getFileSize());
                v.getContext().startActivity(directOpenIntent);
              } else {
                // Otherwise the generic file viewer opens with auto view on. It passes the plain
                // file name, whereas option 21 passes the name with extension.
                directOpenIntent = new Intent(IntentActions.ACTION_FILE_VIEWER);
                directOpenIntent.putExtra("extra_file_name", fileList.getFileName());
                directOpenIntent.putExtra("extra_file_size", fileList.getFileSize());
                directOpenIntent.putExtra("extra_file_path", fileInfo.getFilePath(context, fileList.getPathSeq(), ImgSizeType.none));
                directOpenIntent.putExtra("extra_file_pathseq", fileList.getPathSeq());
                directOpenIntent.putExtra("extra_is_auto_view", true);
                v.getContext().startActivity(directOpenIntent);
              }
              break;

            default:
              break;
          }
        }
      });
      optionMenu.setOnCancelListener(new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {

        }
      });
      optionMenu.show();

    }else if( data instanceof MailList ){

      // Box sequence and mail id default to 0 when their strings are empty; a non-numeric string
      // makes Long.parseLong throw NumberFormatException.
      long boxSeq = 0;
      long muid = 0;

      MailList mailList = (MailList) data;

      if( StringUtils.isNotEmpty( mailList.getBoxSeq() )) {
        boxSeq = Long.parseLong(mailList.getBoxSeq());
      }

      if( StringUtils.isNotEmpty( mailList.getMuid() ) ) {
        muid = Long.parseLong(mailList.getMuid());
      }

      intent = BizboxNextApplication.createMailIntent(boxSeq, muid, false);
    }
    // A null intent here covers types that no branch matched, the password board branch, and mail
    // being absent from the chain.
    if (null == intent) {
      return;
    }

    context.startActivity(intent);
  }

  private static boolean isFileBlocked(Context context, String workSeq) {
    //메인 화면 뷰어 사용권한
    boolean isPossibleMainViewer = ((BizboxNextApplication) context.getApplicationContext()).isViewerEnabled((TSearchMainActivity) context, workSeq, 1, true);
    return !isPossibleMainViewer;
  }

}
