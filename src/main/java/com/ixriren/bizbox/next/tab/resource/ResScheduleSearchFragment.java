/*
 * Resource schedule search screen. The user fills in a form with start and end dates, free text,
 * resources, a reservation status, reservers and users, and a search request is built from it.
 * onCreate2 sets the date range from the fragment's "data" argument and stores it in startMillis
 * and endMillis; the two date pickers then change it while keeping the start before the end.
 * Resources and people are chosen in other screens started for a result, and onActivityResult2
 * stores the returned lists and shows their names in the form. requestSearch turns the form into a
 * ResSearchListRequestData and sends it. onRequestSuccess turns a "P197" response into sorted
 * month-view elements and opens the result list screen, or shows a no-result dialog.
 */
package com.ixriren.bizbox.next.tab.resource;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.resource.request.ResourceSearchListRequest;
import com.ixriren.bizbox.next.tab.resource.data.ResSearchListRequestData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceCommonData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceListData;
import com.ixriren.bizbox.next.tab.resource.data.ResourceScheduleListData;
import com.ixriren.bizbox.next.tab.resource.monthview.DataElementary;
import com.ixriren.bizbox.next.tab.resource.response.ScheduleListResponse;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

/**
 * 자원 > 일정검색 화면
 */
public class ResScheduleSearchFragment extends BaseFragment {

  private static final String TAG = ResScheduleSearchFragment.class.getSimpleName();
  public static final String DATE_PATTERN = "%d%02d";
  /**
   * Request codes that onActivityResult2 matches results against. REQUEST_DETAIL is passed when
   * the result list screen opens, and a REQUEST_RES_SCHEDULE result leads to the resource detail
   * fragment.
   */
  public static final int REQUEST_RES_SELECT = 20;
  public static final int REQUEST_RESERVE_MAN = 21;
  public static final int REQUEST_USER = 22;
  public static final int REQUEST_RES_SCHEDULE = 23;
  public static final int REQUEST_DETAIL = 25;

  private EditText searchEdit;
  private TextView startDateView;
  private TextView endDateView;
  private TextView resSelectView;
  private TextView reserveStatusView;
  private TextView reserveManView;
  private TextView userView;

  /**
   * Selections returned by the selection screens. Each stays null until its screen returns, is
   * handed back to that screen so earlier picks show as chosen, and adds its filter to the request
   * only when it is non-empty.
   */
  private ArrayList<ResourceListData> resList;
  private ArrayList<OrgSelectedPerson> reserveManList;
  private ArrayList<OrgSelectedPerson> userList;

  /**
   * The chosen range in epoch milliseconds. These values preset the pickers and drive the
   * start-before-end checks, while requestSearch reads the dates from the text of the two views
   * instead.
   */
  private long startMillis;
  private long endMillis;

  public ResScheduleSearchFragment() {
    super();
    setFragmentTag(IntentActions.RESOURCE_SCHEDULE_SEARCH);
  }

  /**
   * One listener serves every clickable view in the form and dispatches on the view id; initViews
   * registers it on each of those views.
   */
  private View.OnClickListener clickListener = new View.OnClickListener() {

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.tv_res_schedule_search_start:
          showStartDatePicker();
          break;

        case R.id.tv_res_schedule_search_end:
          showEndDatePicker();
          break;

        case R.id.tv_res_schedule_search_res_select:
          Intent selectIntent = IntentFactory.createIntent(true, IntentActions.RESOURCE_SELECT);
          // If resList cannot be serialized, the error is only printed and the selection screen
          // opens without the previous picks.
          try {
            selectIntent.putExtra("select_confirm_data", JsonUtils.toJson(resList));
          } catch (Exception e) {
            e.printStackTrace();
          }
          startActivityForResult(selectIntent, REQUEST_RES_SELECT);
          break;

        // This view opens the reservation-status menu, which is built in showStatusMenu.
        case R.id.tv_res_schedule_search_reserve_status:
          showStatusMenu();
          break;

        // Reservers and users use the same organisation picker with the same extras; only the
        // request code tells the two results apart in onActivityResult2.
        case R.id.tv_res_schedule_search_reserve_man:
          Intent orgIntent1 = IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT);
          orgIntent1.putExtra("select_mode", 1001);
          orgIntent1.putExtra("select_type", 1);

          // When the list is null or empty the extra is left out, so the picker opens with nothing
          // preselected; the user picker below does the same.
          if (reserveManList != null && !reserveManList.isEmpty()) {
            orgIntent1.putParcelableArrayListExtra("select_recipient_info", reserveManList);
          }
          startActivityForResult(orgIntent1, REQUEST_RESERVE_MAN);
          break;

        case R.id.tv_res_schedule_search_user:
          Intent orgIntent2 = IntentFactory.createIntent(true, IntentActions.ORGANIZE_SELECT);
          orgIntent2.putExtra("select_mode", 1001);
          orgIntent2.putExtra("select_type", 1);

          if (userList != null && !userList.isEmpty()) {
            orgIntent2.putParcelableArrayListExtra("select_recipient_info", userList);
          }
          startActivityForResult(orgIntent2, REQUEST_USER);
          break;

        case R.id.iv_back:
          finishFragment();
          break;

        case R.id.btn_search:
          search();
          break;
      }
    }
  };

  @Override
  public void onCreate2(Bundle savedInstanceState) {
    super.onCreate2(savedInstanceState);
    setContentView(R.layout.fragment_res_schedule_search);
    initViews();

    // The argument is read as a year in its first four characters and a month in the next two, so
    // a null or shorter string makes onCreate2 throw. The month is made zero-based for Calendar.
    String calendarDate = getArguments().getString("data");
    Calendar curCalendar = Calendar.getInstance(Locale.getDefault());
    int year = Integer.parseInt(calendarDate.substring(0, 4));
    int month = Integer.parseInt(calendarDate.substring(4, 6)) - 1;
    // Only year, month and day are set, so the time of day stays the current one, and that same
    // time carries over to the end date.
    curCalendar.set(year, month, 1);
    startMillis = curCalendar.getTimeInMillis();
    startDateView.setText(DateUtils.formatCalendar(getContext(),
        getString(R.string.res_search_start_end_date), curCalendar));

    // Adding the month length minus one moves from day 1 to the month's last day. For example, a
    // 30-day month gives day 1 plus 29, which is day 30, and a 28-day month gives day 28.
    curCalendar.add(Calendar.DAY_OF_MONTH, curCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - 1);
    endMillis = curCalendar.getTimeInMillis();
    endDateView.setText(DateUtils.formatCalendar(getContext(),
        getString(R.string.res_search_start_end_date), curCalendar));
  }

  private void initViews() {
    final ImageView backIcon = (ImageView) findView(R.id.iv_back);
    backIcon.setOnClickListener(clickListener);

    final EditClearTextBox searchBox = (EditClearTextBox) findView(R.id.tv_search_word);
    searchEdit = searchBox.getEditText();
    // The keyboard's search action runs the same search as the search button. Text changes are
    // ignored, and the clear button only empties the field.
    searchBox.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
      @Override
      public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void onSearchAction(int actionId) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          search();
        }
      }

      @Override
      public void onClearClicked() {
        searchEdit.setText("");
      }
    });

    startDateView = (TextView) findView(R.id.tv_res_schedule_search_start);
    startDateView.setOnClickListener(clickListener);

    endDateView = (TextView) findView(R.id.tv_res_schedule_search_end);
    endDateView.setOnClickListener(clickListener);

    resSelectView = (TextView) findView(R.id.tv_res_schedule_search_res_select);
    resSelectView.setOnClickListener(clickListener);

    reserveStatusView = (TextView) findView(R.id.tv_res_schedule_search_reserve_status);
    reserveStatusView.setOnClickListener(clickListener);

    reserveManView = (TextView) findView(R.id.tv_res_schedule_search_reserve_man);
    reserveManView.setOnClickListener(clickListener);

    userView = (TextView) findView(R.id.tv_res_schedule_search_user);
    userView.setOnClickListener(clickListener);

    // The search button is a shared top-bar layout, so its icon and label are filled in here
    // before the click listener is attached.
    final View search = findView(R.id.btn_search);
    final ImageView searchIcon = (ImageView) search.findViewById(R.id.common_top_icon);
    searchIcon.setImageResource(R.drawable.btn_icon_search);
    final TextView searchText = (TextView) search.findViewById(R.id.common_top_text);
    searchText.setText(R.string.schedule_search);
    search.setOnClickListener(clickListener);
  }

  /**
   * Builds a new seven-item status menu each time it is shown. The chosen code goes into the
   * status view's tag, where requestSearch reads it, and the chosen label goes into the view's
   * text.
   */
  protected void showStatusMenu() {
    final COptionMenu optionMenu = new COptionMenu(getActivity());
    optionMenu.addItem(getString(R.string.schedule_type_all));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_confirm_request));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_confirm));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_cancel));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_abort));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_status_cancel));
    optionMenu.addItem(getString(R.string.res_schedule_search_reserve_confirm));

    optionMenu.setOnItemClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Menu item ids follow the order the items were added in showStatusMenu, from 0 to 6; reordering
        // the addItem calls changes which status code each label sends. Item 0, the "all" entry,
        // sends an empty code.
        String tagCode = "";
        switch (v.getId()) {
          case 0:
            tagCode = "";
            break;
          case 1:
            tagCode = "RE";
            break;
          case 2:
            tagCode = "CO";
            break;
          case 3:
            tagCode = "CA";
            break;
          case 4:
            tagCode = "RJ";
            break;
          case 5:
            tagCode = "CR";
            break;
          case 6:
            tagCode = "RC";
            break;
        }
        // Until the menu is first used the tag stays null, so requestSearch sends a null status
        // rather than the empty code of the "all" item.
        reserveStatusView.setTag(tagCode);
        reserveStatusView.setText((String) v.getTag(R.string.optionmenu_titlekey));

      }
    });
    optionMenu.show();
  }

  /**
   * Opens a date wheel preset to startMillis. Any confirmed start is accepted; if it is not before
   * the current end, the end is moved to 24 hours after the new start so the range stays
   * non-empty.
   */
  protected void showStartDatePicker() {
    final DateWheelDialog datePickerDialog = new DateWheelDialog(getActivity());

    datePickerDialog.setDate(R.string.schedule_select_starttime,
        6, -1, startMillis);
    datePickerDialog.setCallback(new DateWheelDialog.DateWheelCallback() {
      @Override
      public void onConfirm(long timeMillis) {
        Calendar curCalendar = Calendar.getInstance(Locale.getDefault());
        curCalendar.setTimeInMillis(timeMillis);

        startMillis = timeMillis;
        // Example: if the end is on day 10 and the new start is on day 12, the end becomes 24
        // hours after the start, on day 13, and both views are refreshed.
        if (timeMillis >= endMillis) {
          Calendar endCalendar = (Calendar) curCalendar.clone();
          endCalendar.add(Calendar.HOUR_OF_DAY, 24);
          endMillis = endCalendar.getTimeInMillis();
          startDateView.setText(DateUtils.formatCalendar(getContext(),
              getString(R.string.res_search_start_end_date), curCalendar));
          endDateView.setText(DateUtils.formatCalendar(getContext(),
              getString(R.string.res_search_start_end_date), endCalendar));
        } else {
          startDateView.setText(DateUtils.formatCalendar(getContext(),
              getString(R.string.res_search_start_end_date), curCalendar));
        }
      }

      @Override
      public void onCancel() {

      }
    });
    datePickerDialog.show();
  }

  /**
   * Opens a date wheel preset to endMillis. Unlike the start picker, it never moves the other
   * bound: an end that is not after startMillis is refused with a dialog, and endMillis and the
   * view stay unchanged.
   */
  protected void showEndDatePicker() {
    final DateWheelDialog datePickerDialog = new DateWheelDialog(getActivity());

    datePickerDialog.setDate(R.string.schedule_select_endtime,
        6, -1, endMillis);
    datePickerDialog.setCallback(new DateWheelDialog.DateWheelCallback() {
      @Override
      public void onConfirm(long timeMillis) {
        if (startMillis >= timeMillis) {
          DialogHelper.showDialog(getActivity(), null,
              getString(R.string.schedule_endtime_select_falut_dialog));
          return;
        }

        endMillis = timeMillis;

        Calendar curCalendar = Calendar.getInstance(Locale.getDefault());
        curCalendar.setTimeInMillis(timeMillis);

        endDateView.setText(DateUtils.formatCalendar(getContext(),
            getString(R.string.res_search_start_end_date), curCalendar));
      }

      @Override
      public void onCancel() {

      }
    });
    datePickerDialog.show();
  }

  @Override
  public void onActivityResult2(int requestCode, int resultCode, Intent data) {
    super.onActivityResult2(requestCode, resultCode, data);
    // A cancelled selection returns before any field is touched, so earlier choices survive a
    // cancel.
    if (resultCode != Activity.RESULT_OK) {
      return;
    }

    switch (requestCode) {
      case REQUEST_RES_SELECT:
        try {
          // The resource list comes back as JSON under the same key it was sent with. If parsing
          // throws, the error is printed and resList keeps its previous value.
          String resBuffer = data.getStringExtra("select_confirm_data");
          resList = JsonUtils.fromJson(resBuffer,
              new TypeReference<ArrayList<ResourceListData>>() {
              });
        } catch (Exception e) {
          e.printStackTrace();
        }
        // Names are joined with commas, so picks A and B show as "A,B"; a null or empty list shows
        // the select-all label instead. The two person cases below follow the same pattern.
        if (resList != null && !resList.isEmpty()) {
          StringBuffer buff = new StringBuffer();
          for (ResourceListData resourceArrayList : resList) {
            if (buff.length() != 0) {
              buff.append(",");
            }
            buff.append(resourceArrayList.getresName());
          }
          resSelectView.setText(buff.toString());
        } else {
          int resId = R.string.res_schedule_select_all;
          resSelectView.setText(resId);
        }
        break;
      case REQUEST_RESERVE_MAN:
        // The list is replaced by whatever came back, so a result with no people clears the
        // reserver filter; the user case behaves the same way.
        reserveManList = data.getParcelableArrayListExtra("select_recipient_info");
        if (reserveManList != null && !reserveManList.isEmpty()) {
          StringBuffer buff = new StringBuffer();
          for (OrgSelectedPerson orgSelectedPerson : reserveManList) {
            if (buff.length() != 0) {
              buff.append(",");
            }
            buff.append(orgSelectedPerson.getName());
          }
          reserveManView.setText(buff.toString());
        } else {
          int resId = R.string.res_schedule_select_all;
          reserveManView.setText(resId);
        }
        break;
      case REQUEST_USER:
        userList = data.getParcelableArrayListExtra("select_recipient_info");
        if (userList != null && !userList.isEmpty()) {
          StringBuffer buff = new StringBuffer();
          for (OrgSelectedPerson orgSelectedPerson : userList) {
            if (buff.length() != 0) {
              buff.append(",");
            }
            buff.append(orgSelectedPerson.getName());
          }
          userView.setText(buff.toString());
        } else {
          int resId = R.string.res_schedule_select_all;
          userView.setText(resId);
        }
        break;

      case REQUEST_RES_SCHEDULE:
        // 자원 상세보기
        ResDetailFragment resDetailfragment = new ResDetailFragment();
        Bundle bundle = new Bundle();
        // The returned "data" and "data2" extras become the resource sequence and start date
        // arguments of the detail fragment.
        bundle.putString("extra_res_seq", data.getStringExtra("data"));
        bundle.putString("extra_start_date", data.getStringExtra("data2"));
        resDetailfragment.setArguments(bundle);
        showFragment(resDetailfragment);
        break;
    }
  }

  @Override
  public void onRequestStarted(BaseRequest request) {

  }

  @Override
  public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    // The search result is handled here; only responses for the "P197" request are
    // processed, and the cast assumes that
    // response is a ScheduleListResponse.
    if ("P197".equals(request.getPid())) {
      ArrayList<ResourceScheduleListData> scheduleList = ((ScheduleListResponse) response).getScheduleList();
      ArrayList<DataElementary> datas = new ArrayList<DataElementary>();
      if (scheduleList != null && !scheduleList.isEmpty()) {
        try {
          int size = scheduleList.size();
          for (int i = 0; i < size; i++) {
            ResourceScheduleListData loop = scheduleList.get(i);
            // Each schedule row is converted with ResourceMonthFragment's helper, so the result
            // screen gets the same element type the month view uses.
            DataElementary elementary = ResourceMonthFragment.toElementary(loop);
            datas.add(elementary);
          }

          if (datas.size() > 0) {
            // Elements are ordered by ResourceMonthFragment.START_TIME_ORDER before being
            // serialized, so the list screen receives them in that order.
            Collections.sort(datas, ResourceMonthFragment.START_TIME_ORDER);
          }

          final Intent detailIntent = new Intent(getActivity(), ResSchListDetailActivity.class);
          detailIntent.putExtra("data_item", JsonUtils.toJson(datas));
          size = datas.size();
          // The resource sequence and start date are taken from the first element, after sorting,
          // whose object data is a ResourceScheduleListData, and sent as separate extras. If no
          // element matches, they are left out.
          for (int i = 0; i < size; i++) {
            DataElementary dataElementary = datas.get(i);
            if (dataElementary.getObjectData() != null && dataElementary.getObjectData() instanceof ResourceScheduleListData) {
              ResourceScheduleListData rsl = (ResourceScheduleListData) dataElementary.getObjectData();
              detailIntent.putExtra("extra_res_seq", rsl.getresSeq());
              detailIntent.putExtra("extra_start_date", rsl.getstartDate());
              break;
            }
          }
          startActivityForResult(detailIntent, REQUEST_DETAIL);
        } catch (Exception e) {
          // A failure during conversion, sorting or serialization is only printed, and no screen
          // opens.
          e.printStackTrace();
        }
      } else {
        // A null or empty schedule list shows a no-result dialog instead of opening the list
        // screen.
        DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
      }
    }
  }

  @Override
  public void finishFragment() {
    super.finishFragment();
  }

  @Override
  public void onInitData(Bundle bundle) {
  }

  /**
   * Both the search button and the keyboard search action arrive here.
   */
  protected void search() {
    requestSearch();
  }

  protected void requestSearch() {
    ResSearchListRequestData requestData = new ResSearchListRequestData();
    // The dates are sent as the text the views show, formatted with res_search_start_end_date, not
    // as startMillis and endMillis.
    requestData.setstartDate(startDateView.getText().toString());
    requestData.setendDate(endDateView.getText().toString());
    requestData.setsechText(searchEdit.getText().toString() == null ? "" : searchEdit.getText().toString());
    if (resList != null && !resList.isEmpty()) {
      ArrayList<ResourceCommonData> resSeqList = new ArrayList<ResourceCommonData>();
      for (ResourceListData resourceArrayList : resList) {
        ResourceCommonData resCommon = new ResourceCommonData();
        // Only the sequence of each chosen resource is sent, wrapped in a ResourceCommonData.
        resCommon.setresSeq(resourceArrayList.getresSeq());
        resSeqList.add(resCommon);
      }
      requestData.setresSeqList(resSeqList);
    }
    requestData.setstatusCode((String) reserveStatusView.getTag());
    // The search type is always "0" here, and the free text is taken from the search box as typed.
    requestData.setsechType("0");
    requestData.setsechText(searchEdit.getText().toString());

    // Reservers and users are sent by their Eid values. A null or empty selection leaves that list
    // unset in the request.
    if (reserveManList != null && !reserveManList.isEmpty()) {
      ArrayList<String> resSubscriber = new ArrayList<String>();
      for (OrgSelectedPerson orgSelectedPerson : reserveManList) {
        resSubscriber.add(orgSelectedPerson.getEid());
      }
      requestData.setsubscriberList(resSubscriber);
    }

    if (userList != null && !userList.isEmpty()) {
      ArrayList<String> resUser = new ArrayList<String>();
      for (OrgSelectedPerson orgSelectedPerson : userList) {
        resUser.add(orgSelectedPerson.getEid());
      }
      requestData.setuserList(resUser);
    }

    ResourceSearchListRequest request = new ResourceSearchListRequest(nextSContext);
    request.setSearchRequest(requestData);
    // The request is sent through BaseFragment; a success arrives in onRequestSuccess and an error
    // in onRequestError.
    sendRequest(true, request);
  }

  @Override
  protected void onRequestError(BaseRequest request, GatewayResponse response) {
    // Errors go to the base class's shared handler with this fragment passed along; no
    // search-specific handling happens here.
    super.handleResponseWithFragment(request, response, this);
  }

}
