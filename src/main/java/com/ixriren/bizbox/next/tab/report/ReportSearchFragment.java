/*
 * Runs a report search screen inside a ReportBoxFragment parent: the user sets a date range, picks
 * title or writer search in a radio group, and types text or picks employee tokens in one shared
 * input box. Every trigger (search key, search button, dropdown pick, date change, pull to
 * refresh, load more, onInitData) ends in requestSearch, which builds a ReportListRequest from the
 * shared fields searchType, selectedSearchTarget, fromDate and toDate, plus the parent's box and
 * report type. onRequestSuccess fills or extends the list adapter and, on a first load, opens the
 * first row through openDetail. selectedSearchTarget holds a String, an EmployeeInfo or null, and
 * the radio listener converts it between these when the mode changes.
 */
package com.ixriren.bizbox.next.tab.report;

import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.organize.adapter.EmployeeSearchAdapter;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.report.adapter.ReportListAdapter;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportBoxType;
import com.ixriren.bizbox.next.tab.report.data.ReportDetailInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportListInfo;
import com.ixriren.bizbox.next.tab.report.data.ReportType;
import com.ixriren.bizbox.next.tab.report.request.ReportListRequest;
import com.ixriren.bizbox.next.tab.report.response.ReportListResponse;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EmployeeNameSearchEditClearTextBox;
import com.ixriren.bizbox.next.tab.view.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 업무보고 검색 화면
 */
public class ReportSearchFragment extends BaseFragment {

	/**
	 * Argument key read by loadArguments; its value must be a JSON string that JsonUtils can turn
	 * into a ReportBoxInfo.
	 */
	public static final String BOX_KEY = "report_box";

	/** 검색 결과 리스트 */
	private CommonSwipeListView resultListView;

	/**
	 * Holds the result rows, the selected row and the flag onLoadMore checks to decide whether
	 * another page may be fetched.
	 */
	private ReportListAdapter resultAdapter;

	/**
	 * Title or writer choice; requestSearch reads its checked id into searchType before each
	 * request, and onRefresh/onLoadMore check it again from searchType.
	 */
	private RadioGroup searchOptionGroup;
	
	private EditText searchInput;
	
	/** 수신/발신 박스 정보 */
	private ReportBoxInfo reportBoxInfo;

	/**
	 * Kept in sync with the radio group by requestSearch; starts as writer search, so setupViews
	 * checks the writer button first.
	 */
	private Handler handler = new Handler();
	
	private int searchType = SEARCH_TYPE_WRITER;

	/**
	 * Start of the range, in epoch milliseconds, sent with every request; setupViews replaces this
	 * zero with 30 days before now.
	 */
	private long fromDate = 0l;

	/**
	 * End of the range, in epoch milliseconds; set to the current time in setupViews and later
	 * changed only by the to-date dialog.
	 */
	private long toDate = 0l;
	
	/**
	 * What the next search filters on: a typed String (a title or writer name), an EmployeeInfo
	 * picked as a token, or null when nothing has been chosen.
	 */
	private Object selectedSearchTarget;

	/**
	 * Arbitrary distinct codes compared only inside this class to tell the two search modes apart.
	 */
	private static final int SEARCH_TYPE_TITLE = 201;
	private static final int SEARCH_TYPE_WRITER = 202;

	/** 검색어 입력 창 */
	private EmployeeNameSearchEditClearTextBox employeeSearchBox = null;

	/**
	 * 상세 요청을 해야 하는 지
	 */
	public static final String DETAIL_REFRESH_KEY = "extra_is_list_detail_refresh";

	/**
	 * Registers the tag under which this screen is addressed, the same action openDetail and
	 * onBack pass along.
	 */
	public ReportSearchFragment() {
		setFragmentTag( IntentActions.REPORT_SEARCH );
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// Calls the base setup before the view hierarchy is built here.
		super.onCreate2(savedInstanceState);

		// The layout must be set before loadArguments and setupViews, since setupViews looks up
		// every view with findView.
		setContentView(R.layout.fragment_report_search);

		BizboxNextApplication.trackScreen(getString(R.string.analytics_report_search));

		// The box info is loaded before setupViews, which hands reportBoxInfo to the list adapter.
		loadArguments();
		setupViews();
	}

	/**
	 * 전달 받은 인자 처리 <br>
	 * 1. Box 정보 <br>
	 */
	private void loadArguments() {
		// If arguments are missing, the getString call throws inside the try, and the catch leaves
		// reportBoxInfo null.
		Bundle args = getArguments();
		try {
			String data = args.getString(ReportSearchFragment.BOX_KEY);
			// Bad or empty JSON is caught the same way: the stack trace is printed and no box info
			// is stored.
			reportBoxInfo = JsonUtils.fromJson(data, ReportBoxInfo.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setupViews() {

		
		// from date
		toDate = System.currentTimeMillis();
		// Default range is the last 30 days: 86,400,000 ms per day × 30 = 2,592,000,000 ms
		// subtracted from now.
		fromDate = toDate - DateUtils.DAY_IN_MILLIS * 30;
		TextView tvDate = (TextView) findView(R.id.tv_search_from);
		// Both labels use the same date pattern from resources, so what is shown matches the
		// values later sent in requests.
		tvDate.setText(DateFormat.format(getString(R.string.report_search_date), fromDate).toString());

		// to date
		tvDate = (TextView) findView(R.id.tv_search_to);
		tvDate.setText(DateFormat.format(getString(R.string.report_search_date), toDate).toString());

		resultListView = (CommonSwipeListView) findView(R.id.lv_search_result);
		// The adapter starts empty; rows arrive only through onRequestSuccess.
		resultAdapter = new ReportListAdapter(getActivity(), R.layout.view_list_row_daily_report, new ArrayList<ReportListInfo>());
		// The adapter uses the box info to format rows; it is null here if loadArguments failed.
		resultAdapter.setBoxInfo(reportBoxInfo);

		resultListView.setListAdapter(resultAdapter);
		// Pull to refresh reloads from the first page, load more appends the next page, and a row
		// tap opens its detail.
		resultListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {

			@Override
			public void onRefresh() {
				// Re-checks the radio button that matches the last searched mode so the box and
				// the request agree before reloading.
				if ( searchOptionGroup != null ) {
					if ( searchType == SEARCH_TYPE_TITLE ) {
						searchOptionGroup.check( R.id.check_search_title );
					} else if ( searchType == SEARCH_TYPE_WRITER ) {
						searchOptionGroup.check( R.id.check_search_writer );
					}
				}
				// Keeps the current target only if the selected employee is still among the
				// tokens; otherwise the input text is cleared before the reload.
				for ( EmployeeInfo empInfo :  employeeSearchBox.getEmployeeTokens() ) {
					if ( selectedSearchTarget instanceof EmployeeInfo ) {
						EmployeeInfo info = (EmployeeInfo) selectedSearchTarget;
						if ( empInfo.getEid().equals( info.getEid() ) ) {
							// isrefresh=false starts the list's own refresh spinner, and
							// loadMore=false sends report seq "0", so the list is replaced.
							requestSearch(false, false);
							return;
						}
					}
				}

				// Reached when no token matches the stored employee, including when the target is
				// a plain String.
				employeeSearchBox.setTextString("");
				requestSearch(false, false);

			}

			@Override
			public void onLoadMore() {
				// A further page is fetched only when the last response reported more results. See
				// the reverse-order flag set in onRequestSuccess.
				if(resultAdapter.isReverseOrder()) {
					// Same mode and token check as onRefresh, so a page is appended under the same
					// filter that produced the list.
					if ( searchOptionGroup != null ) {
						if ( searchType == SEARCH_TYPE_TITLE ) {
							searchOptionGroup.check( R.id.check_search_title );
						} else if ( searchType == SEARCH_TYPE_WRITER ) {
							searchOptionGroup.check( R.id.check_search_writer );
						}
					}

					for ( EmployeeInfo empInfo :  employeeSearchBox.getEmployeeTokens() ) {
						if ( selectedSearchTarget instanceof EmployeeInfo ) {
							EmployeeInfo info = (EmployeeInfo) selectedSearchTarget;
							if ( empInfo.getEid().equals( info.getEid() ) ) {
								// loadMore=true makes requestSearch send the last row's report
								// seq, so the server continues after it and the rows are appended,
								// not replaced.
								requestSearch(false, true);
								return;
							}
						}
					}

					employeeSearchBox.setTextString("");
					requestSearch(false, true);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> adapterView, View items, int index, long id) {

				// Header rows shift the list position, so the header count is subtracted to get
				// the adapter index; with one header, position 3 maps to item 2.
				int dataIndex = index - resultListView.getSwipeMenuListView().getHeaderViewsCount();

				ReportListInfo info = resultAdapter.getItem(dataIndex);
				// Only reports in the receive box are marked read locally when opened; other boxes
				// leave the flag unchanged.
				if ( ReportBoxType.RECV_TYPE == reportBoxInfo.getReportBoxType() ) {
					info.setRead(true);
				}

				// Highlights the tapped row before the detail screen is asked to show it.
				if(resultAdapter != null) {
					resultAdapter.setSelectedInfo(info);
					resultAdapter.notifyDataSetChanged();
				}
				
				// Opens the detail without jumping to comments.
				openDetail(info, false);
			}
		});
		
		// One input serves both modes: in writer mode it holds employee tokens with a realtime
		// dropdown, in title mode it holds free text.
		employeeSearchBox = (EmployeeNameSearchEditClearTextBox) findView(R.id.tv_search_word);
		employeeSearchBox.setEmployeeNameDialogDropDownBackgroundResource(R.drawable.bg_bgcol2);
		EmployeeSearchAdapter adapter = new EmployeeSearchAdapter(getActivity(), R.layout.view_list_realtime_search_emp_layout);
		adapter.setSessionContext( nextSContext );
		// When this version check passes, the employee suggestions also list resigned employees.
		if ( nextSContext.isSetUpVersionCheck( 9999 ) ) {
		    adapter.setIncludeResigned( true );
		}
		employeeSearchBox.setEmployeeNameFilteredArrayAdapter( adapter );
		employeeSearchBox.requestFocus();
		// Sets which view keyboard focus moves to from the completion view.
		BizboxNextApplication.setFocusChainIds( employeeSearchBox.getEmployeeNameCompletionView(),
				employeeSearchBox.getEmployeeNameCompletionView().getId() );

		employeeSearchBox.setOnEmployeeNameSearchEditClearTextBox(new EmployeeNameSearchEditClearTextBox.OnClearTextListener() {
			@Override
			public void onClearClicked() {	//text clear
                // Clearing the text also empties the results and forgets the target, so a later
                // refresh cannot reuse an old filter.
                resultAdapter.clear();
                selectedSearchTarget = null;
			}

            @Override
            public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
			public void onSearchAction(int arg1) {
				// Only the IME search key starts a search; other editor actions are ignored.
				if ( arg1 == EditorInfo.IME_ACTION_SEARCH ) {
					selectedSearchTarget = getSearchTarget();
					// getSearchTarget returns null only when the radio group or the box is not set
					// up yet, so no request is sent then.
					if ( selectedSearchTarget == null ) {
						return;
					}
					// Results are cleared first, so the new response counts as a first load and
					// opens its top row in the detail pane.
					resultAdapter.clear();
					KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeSearchBox.getEmployeeNameCompletionView());
					// isrefresh=true sends the request without starting the swipe spinner.
					requestSearch(true, false);
				}
			}

		});

		employeeSearchBox.setOnEditTextClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In title mode a tap on the field is ignored; in writer mode it drops existing
				// tokens so a new employee can be chosen.
				if ( !isWriterOption( searchOptionGroup.getCheckedRadioButtonId() ) ) {
					return ;
				}
				employeeSearchBox.resetCompletionView();
				selectedSearchTarget = null;
			}
		});

		employeeSearchBox.setOnEmployeeNameDialogItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Dropdown picks only matter in writer mode.
				if ( !isWriterOption( searchOptionGroup.getCheckedRadioButtonId() ) ) {
					return ;
				}

				// The adapter or the picked row can be missing; either case ends the handler
				// without changing the target.
				EmployeeSearchAdapter empAdapter = employeeSearchBox.getEmployeeNameFilteredArrayAdapter();
				if ( empAdapter == null ) {
					return ;
				}
				EmployeeInfo empInfo = empAdapter.getItem( i );
				if ( empInfo == null ) {
					return ;
				}

				// Replaces any previous token with the picked employee, so exactly one token is
				// left and requestSearch uses its eid.
				selectedSearchTarget = empInfo;
				employeeSearchBox.resetCompletionView();
				employeeSearchBox.getEmployeeNameCompletionView().addObject( empInfo, empInfo.getEname() );
				// Hides the keyboard before searching, since the search runs right after the pick.
				KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeSearchBox.getEmployeeNameCompletionView());
				requestSearch(true, false);

			}
		});
		employeeSearchBox.setOnEmployeeNameCompletionViewListener(new EmployeeNameCompletionView.OnEmployeeNameCompletionViewListener() {
			@Override
			public boolean onEmployeeSelected( EmployeeInfo empInfo ) {
				// Returns false in title mode; in writer mode returns true and, when an employee
				// is given, stores it as the target.
				if ( !isWriterOption( searchOptionGroup.getCheckedRadioButtonId() ) ) {
					return false;
				}
				if ( empInfo == null ) {
					return true;
				}
				
				selectedSearchTarget = empInfo;
				return true;
			}
		});
		
		View btnSearch = findView(R.id.btn_search);
		((ImageView) btnSearch.findViewById(R.id.common_top_icon)).setImageResource(R.drawable.btn_icon_search);
		((TextView) btnSearch.findViewById(R.id.common_top_text)).setText(R.string.report_search_btn);
		// The button searches with whatever is in the box; unlike the search key it does not stop
		// on a null target or clear old results first.
		btnSearch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedSearchTarget = getSearchTarget();
				KeyboardUtils.setSoftInputVisible(getActivity(), false, employeeSearchBox.getEmployeeNameCompletionView());
				requestSearch(true, false);
			}
		});
		
		searchOptionGroup = (RadioGroup) findView(R.id.layout_radio_search_option);
		searchOptionGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

		    @Override
		    public void onCheckedChanged(RadioGroup group, int checkedId) {
		        // Falls back to the raw text so a mode switch still has something to carry over.
		        if ( selectedSearchTarget == null ) {
		            selectedSearchTarget = employeeSearchBox.getTextString();
		        }

		        if ( isWriterOption(checkedId) ) {
		            // Entering writer mode turns on token mode and passes the typed text on as the
		            // new target.
		            if ( !employeeSearchBox.isRealTimeSearchTokenMode() ) {
		                employeeSearchBox.setRealTimeSearchTokenMode( true );
						employeeSearchBox.setCompletionViewEnabled( false );
						if ( employeeSearchBox.getTextString() != null ) {
		                    selectedSearchTarget = employeeSearchBox.getTextString();
		                }
		            }
		        } else {
		            // Leaving writer mode turns token mode off and turns a chosen employee back
		            // into plain text.
		            if ( employeeSearchBox.isRealTimeSearchTokenMode() ) {
		                employeeSearchBox.setRealTimeSearchTokenMode( false );
						employeeSearchBox.setCompletionViewEnabled( false );
						if ( selectedSearchTarget instanceof EmployeeInfo ) {
		                    // Text starting with ",," is treated as token text; then the last
		                    // token's name is used, e.g. tokens [Lee, Kim] give "Kim".
		                    if ( employeeSearchBox.getTextString().startsWith( ",," ) ) {
		                        if ( !employeeSearchBox.getEmployeeTokens().isEmpty() ) {
		                            selectedSearchTarget = employeeSearchBox.getEmployeeTokens()
		                                    .get( employeeSearchBox.getEmployeeTokens().size() - 1 ).getEname();
		                        }
		                    } else if ( employeeSearchBox.getTextString() != null ) {
		                        // Otherwise commas and spaces are stripped, so "Kim, " becomes
		                        // "Kim".
		                        selectedSearchTarget = employeeSearchBox.getTextString().replace( ",", "" ).replace( " ", "" );
		                    } else {
		                        selectedSearchTarget = employeeSearchBox.getTextString();
		                    }
		                }
		            } else {
		                if ( employeeSearchBox.getTextString() != null ) {
		                    selectedSearchTarget = employeeSearchBox.getTextString();
		                }
		            }
		        }

		        // A String target is put in the dropdown search in writer mode or shown as plain
		        // text in title mode.
		        if ( selectedSearchTarget instanceof String ) {
		            String inputStr = ((String) selectedSearchTarget);

		            if ( isWriterOption( checkedId ) ) {
		                employeeSearchBox.setDropDownTextString( inputStr );
					} else {
		                employeeSearchBox.setTextString( inputStr );
		            }
		        } else if ( selectedSearchTarget instanceof EmployeeInfo ) {
		            // An employee target becomes its name in title mode, because the title branch
		            // of requestSearch casts the target to String.
		            EmployeeInfo empInfo = (EmployeeInfo) selectedSearchTarget;
		            if ( !isWriterOption( checkedId ) ) {
						selectedSearchTarget = empInfo.getEname();
						employeeSearchBox.setTextString( empInfo.getEname() );
					} else {
		                // In writer mode with no tokens left, typed text replaces the employee as
		                // target; with empty text the employee is kept.
		                if ( ( employeeSearchBox.getEmployeeTokens() == null || employeeSearchBox.getEmployeeTokens().isEmpty() ) ||
		                        (employeeSearchBox.getEmployeeTokens() != null
								&& employeeSearchBox.getEmployeeTokens().size() == 0) ) {
		                    String inputStr = employeeSearchBox.getTextString();

		                    if ( inputStr != null && inputStr.length() > 0 ) {
		                        employeeSearchBox.setDropDownTextString( inputStr );
		                        selectedSearchTarget = inputStr;
		                    }
		                }
		            }
		        }

		        // Records on the box which mode is active, true for writer search.
		        employeeSearchBox.setLastUseTokenEditTextSelectTab( isWriterOption( checkedId ) );
		    }
		});
		
		// Applies the stored searchType to the radio group; a change fires the listener above,
		// which sets the box's token mode.
		switch (searchType) {
			case SEARCH_TYPE_TITLE:
				searchOptionGroup.check( R.id.check_search_title );
				break;
			case SEARCH_TYPE_WRITER:
				searchOptionGroup.check( R.id.check_search_writer );
				break;
	
			default:
				break;
		}
		
		// The date labels open wheel dialogs whose confirm rewrites the range and searches again.
		findView(R.id.tv_search_from).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onFromDateClick(v);
			}
		});

		findView(R.id.tv_search_to).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onToDateClick(v);
			}
		});
		// The text labels beside the radio buttons are clickable too and check the matching
		// button.
		findView(R.id.tv_check_search_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchTypeClick(v);
			}
		});
		findView(R.id.tv_check_search_writer).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onSearchTypeClick(v);
			}
		});

		// The back button leaves search through the parent.
		findView( R.id.btn_searchBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		
	}

	/**
	 * In writer mode the last employee token wins over typed text; in title mode, or writer mode
	 * with no tokens, the trimmed text is used, e.g. "  plan " becomes "plan".
	 */
	private Object getSearchTarget() {

		if ( searchOptionGroup == null ) {
			return null;
		}
		if ( employeeSearchBox == null ) {
			return null;
		}

		Object target = null;

		// The mode is read live from the radio group, not from searchType, so a switch not yet
		// searched is already applied.
		if ( isWriterOption(searchOptionGroup.getCheckedRadioButtonId()) ) {
			List<EmployeeInfo> empList = employeeSearchBox.getEmployeeTokens();
			if ( empList != null && !empList.isEmpty() ) {
				target = empList.get( empList.size() - 1 );
			} else {
				target = employeeSearchBox.getTextString().trim();
			}
		} else {
			target = employeeSearchBox.getTextString().trim();
		}

		return target;
	}

	/**
	 * Receives data back from the detail screen; a changed row is patched in place, and the list
	 * is searched again at the end.
	 */
	@Override
	public void onInitData(Bundle args) {
		if ( args != null ) {
			// Only this key carries detail data; other arguments go straight to the search below.
			if ( args.containsKey( "extra_detail_data" ) ) {
				try {

					String detailData = args.getString( "extra_detail_data" );
					// The detail JSON is matched to a list row by report seq; parse errors are
					// printed and swallowed.
					ReportDetailInfo detailInfo = JsonUtils.fromJson( detailData, ReportDetailInfo.class );

					if ( detailInfo != null ) {

						boolean isRefresh = false;

						List<ReportListInfo> curList = resultAdapter.getItems();

						if ( curList != null && !curList.isEmpty() ) {
							for ( ReportListInfo curInfo : curList ) {
								// Only the first row with the same report seq is updated, since
								// the loop breaks after it.
								if ( curInfo.getReportSeq().equals( detailInfo.getReportSeq() ) ) {

									// 보고 날짜가 바뀌었으면 목록을 다시 조회
									if ( curInfo.getReportDate() != null ) {

										// A changed report date can move the row in the list, so a
										// fresh search is requested instead of relying on the
										// in-place update.
										if ( !curInfo.getReportDate().equals( detailInfo.getReportDate() ) ) {
											isRefresh = true;
										}
									}

									// 타이틀
									curInfo.setTitle( detailInfo.getTitle() );

									// 댓글 갯수
									curInfo.setCommentCnt( detailInfo.getCommentList() != null ? detailInfo.getCommentList().size() : 0 );

									// 상태
									curInfo.setState( detailInfo.getState() );

									// 첨부파일 갯수
									curInfo.setAttachCnt( detailInfo.getFileList() != null ? detailInfo.getFileList().size() : 0 );

									// 대상자 정보
									curInfo.setTargetCompSeq( detailInfo.getTargetCompSeq() );
									// The target company seq, employee seq and name are copied
									// together so the row shows one consistent target.
									curInfo.setTargetEmpSeq( detailInfo.getTargetEmpSeq() );
									curInfo.setTargetEmpName( detailInfo.getTargetEmpName() );

									// Redraws right after the fields change so the visible row
									// matches the detail screen.
									resultAdapter.notifyDataSetChanged();

									break;
								}
							}

						}

						// A changed date triggers an extra search here; the search below runs as
						// well.
						if ( isRefresh ) {
							requestSearch(true, false);
						}


					}

				} catch ( Exception e ) {
					e.printStackTrace();
				}
			}
		}

		// Runs on every call, with or without args, reloading the first page with a progress
		// indicator.
		requestSearch(true, false);
	}

	@Override
	public void onRequestStarted(BaseRequest request) {

	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Both the progress indicator and the swipe spinner are stopped for every successful
		// response, whatever its pid.
		hideProgress(true);
		if ( resultListView.getSwipeRefreshLayout().isRefreshing() ) {
			resultListView.getSwipeRefreshLayout().setRefreshing( false );
		}

		// Result data for the list call is processed in this callback. Only the "P040" list
		// call is handled here; other pids
		// only stop the progress indicator and the refresh spinner.
		if ( request.getPid().equals( "P040" ) ) {

			// Only this pid reaches the casts, so the request and response are known to be list
			// types here.
			ReportListRequest detailRequest = (ReportListRequest) request;

			ReportListResponse detailResponse = (ReportListResponse) response;

			// A request without a report seq counts as a first-page load, the same "0"
			// requestSearch sends when not loading more.
			String resultSeq = detailRequest.hasReportSeq() ? detailRequest.getReportSeq() : "0";

			List<ReportListInfo> result = detailResponse.getReportList();

			// Must be read before the adapter is cleared or filled, so it reflects whether the
			// list was empty before this response.
			boolean hasDefaultSelect = resultAdapter.isEmpty();

			if ( resultSeq.equals( "0" ) ) {

				// refresh 요청
				resultAdapter.clear();
			}
			// Stores whether the server has more pages; onLoadMore fetches only while this is
			// true.
			resultAdapter.setReverseOrder(detailResponse.hasMore());
			if ( result != null && !result.isEmpty() ) {

				// For a first page the adapter was just cleared, so these rows replace the old
				// ones; for a later page they are appended.
				resultAdapter.addAll2( result );
			}

			resultAdapter.notifyDataSetChanged();

			Bundle arg = new Bundle();
			arg.putString( "data", IntentActions.REPORT_SEARCH );

			// An empty list after the update, whether from a new search or an empty first page,
			// shows the no-results message.
			if ( resultAdapter.isEmpty() ) {
				DialogHelper.showDialog(getActivity(), null, getString(R.string.no_result_search));
			}
			
			// Closes the employee suggestion dropdown once results are shown.
			if ( employeeSearchBox != null ) {
				employeeSearchBox.hideDropDown();
			}

			// 첫 조회이거나 결과가 없으면 첫 항목(또는 없음)으로 상세 화면 갱신
			if ( hasDefaultSelect || (resultSeq.equals( "0" ) && resultAdapter.isEmpty()) ) {

				// With no results the detail is opened with null, which sends no report id and so
				// clears the detail pane.
				ReportListInfo listInfo = null;
				
				if ( result != null && !result.isEmpty() ) {
					// The first row of this response is shown, e.g. a first search returning 20
					// rows opens row 0.
					listInfo = result.get( 0 );
				}

				openDetail(listInfo, false);
			}
		}

	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// The base class handles the error first; afterwards the spinners stop here.
		super.onRequestError( request, response );
		hideProgress(false);

		if ( resultListView.getSwipeRefreshLayout().isRefreshing() ) {
			resultListView.getSwipeRefreshLayout().setRefreshing( false );
		}
		
		// A failed request leaves no row selected, so the detail pane is cleared as well.
		openDetail((ReportListInfo)null, false);
	}

	/**
	 * isrefresh chooses how loading is shown (false starts the list's swipe spinner here), and
	 * loadMore chooses between the first page and the page after the last row.
	 */
	public void requestSearch( boolean isrefresh, boolean loadMore ) {
		
		// Saves the current mode so onRefresh and onLoadMore can restore it.
		if ( searchOptionGroup != null ) {
			if ( R.id.check_search_title == searchOptionGroup.getCheckedRadioButtonId() ) {
				searchType = SEARCH_TYPE_TITLE;
			} else if ( R.id.check_search_writer == searchOptionGroup.getCheckedRadioButtonId() ) {
				searchType = SEARCH_TYPE_WRITER;
			}
		}	
		
		String resultSeq = "0";
		// With loadMore and rows present, the last row's seq is the paging key; with 20 rows whose
		// last seq is "1234", "1234" is sent.
		if ( loadMore && ( resultAdapter != null && resultAdapter.getCount() > 0 ) ) {
			resultSeq = resultAdapter.getItem( resultAdapter.getCount() - 1 ).getReportSeq();
		}

		// The parent must be a ReportBoxFragment; box and report type come from it, not from this
		// fragment's arguments.
		ReportBoxInfo reportBox = ((ReportBoxFragment)getParentFragment()).reportBoxInfo;
		ReportType reportType = ((ReportBoxFragment)getParentFragment()).reportType;

		final ReportListRequest request = new ReportListRequest(nextSContext, resultSeq, fromDate, toDate, reportBox.getReportBoxType(), reportType, 20, false);

		switch ( searchType ) {
			case SEARCH_TYPE_TITLE:

				// With a null target, no title filter is set and only the date range and box
				// apply.
				if ( selectedSearchTarget != null ) {

					String searchVal = (String) selectedSearchTarget;

					request.setSearchTitle( searchVal );
					request.setSearchEmpSeq( null );
				}

				break;
			case SEARCH_TYPE_WRITER:

				// Tokens in the completion view take priority over selectedSearchTarget; the last
				// token's eid becomes the writer filter.
				List<EmployeeInfo> selEmpList = employeeSearchBox.getEmployeeNameCompletionView().getObjects();

				String empSeq = null;
				String searchTarget = null;
				
				if ( selEmpList != null && !selEmpList.isEmpty() ) {

					if ( !selEmpList.isEmpty() ) {

						EmployeeInfo info = selEmpList.get( selEmpList.size() - 1 );
						empSeq = info.getEid();
					}
				} else {
					StringUtils.isEmpty( employeeSearchBox.getTextString() );
					
					// Writer search needs some target; without one the user is warned, the spinner
					// stops and no request is sent.
					if ( selectedSearchTarget == null ) {
						DialogHelper.showDialog(getActivity(), null, getString(R.string.report_search_warnning));
						resultListView.stopRefresh();
						return;
					}
					
					// In this case the employee is added back as a token, and the listener sends
					// the request with that employee's eid once the token is added. The listener
					// holds on to this request object and is detached after its first token.
					if ( selectedSearchTarget instanceof EmployeeInfo ) {
						final EmployeeInfo empInfo = (EmployeeInfo) selectedSearchTarget;
						
						employeeSearchBox.getEmployeeNameCompletionView().setTokenListener(new TokenCompleteTextView.TokenListener() {

							@Override
							public void onTokenAdded(Object token) {
								if ( token instanceof EmployeeInfo ) {
									// Detaching first makes sure later tokens do not send this
									// request again.
									employeeSearchBox.getEmployeeNameCompletionView().setTokenListener( null );
									final EmployeeInfo empInfo = (EmployeeInfo) token;
									
									// Shows the same loading indicator that the main path below
									// would use.
									if ( isrefresh ) {
										showProgress();
									} else {
										resultListView.startRefresh();
									}

									request.setSearchTitle( null );
									request.setSearchEmpSeq(empInfo.getEid());
									requestWithProgress( request );
								}
							}

							@Override
							public void onTokenRemoved(Object token) {
								
							}
						});
						// Adding the token fires onTokenAdded above, which sends the request; this
						// method returns without sending it itself.
						employeeSearchBox.getEmployeeNameCompletionView().addObject( empInfo, empInfo.getEname() );
						return;
						
					} else if ( selectedSearchTarget instanceof String ) {
						// A typed name searches by writer name instead of employee seq.
						searchTarget = (String) selectedSearchTarget;
					}
				}
				request.setSearchTitle( null );

				// The employee seq and the user name are mutually exclusive; setting one clears
				// the other on the request.
				if ( empSeq != null ) {
					request.setSearchEmpSeq( empSeq );
					request.setSearchUserName(null);
				} else {
					request.setSearchEmpSeq( null );
					request.setSearchUserName(searchTarget);
				}

				break;

			default:
				break;
		}

		// Refresh and load-more calls show the swipe spinner; user-started searches with
		// isrefresh=true do not.
		if ( !isrefresh ) {
			resultListView.startRefresh();
		}
		
		requestWithProgress( request );
	}
	
	/**
	 * 검색 조건 선택 처리
	 * @param view
	 */
	public void onSearchTypeClick(View view) {
		
		// Maps each label's id to its radio button; other ids are ignored.
		switch ( view.getId() ) {
			case R.id.tv_check_search_title:
				searchOptionGroup.check(R.id.check_search_title);
				break;
			case R.id.tv_check_search_writer:
				searchOptionGroup.check( R.id.check_search_writer );
				break;

			default:
				break;
		}
		
	}
	
	/**
	 * 시작 날짜를 입력한다.
	 * @param view
	 */
	public void onFromDateClick(View view) {
		DateWheelDialog dateDialog = new DateWheelDialog( getActivity() );
		// Opens the wheel at the current start date.
		dateDialog.setDate(R.string.report_search_from_date, 6, -1, fromDate);
		dateDialog.setCallback(new DateWheelDialog.DateWheelCallback() {

			@Override
			public void onConfirm(long time) {
				// The new start is not checked against toDate; the range is sent as chosen.
				fromDate = time;
				
				TextView tvDate = (TextView) findView(R.id.tv_search_from);
				tvDate.setText(DateFormat.format(getString(R.string.report_search_date), fromDate).toString());
				
				// The target is read again from the box so the new range uses what is typed now.
				selectedSearchTarget = getSearchTarget();
				requestSearch(true, false);
			}

			@Override
			public void onCancel() {
			}
		});
		dateDialog.show();
	}
	
	/**
	 * 종료 날짜를 입력한다.
	 * @param view
	 */
	public void onToDateClick(View view) {
		DateWheelDialog dateDialog = new DateWheelDialog( getActivity() );
		// Opens the wheel at the current end date.
		dateDialog.setDate(R.string.report_search_to_date, 6, -1, toDate);
		dateDialog.setCallback(new DateWheelDialog.DateWheelCallback() {

			@Override
			public void onConfirm(long time) {
				toDate = time;
				
				TextView tvDate = (TextView) findView(R.id.tv_search_to);
				tvDate.setText(DateFormat.format(getString(R.string.report_search_date), toDate).toString());

				// Same as the from-date confirm: refresh the label, re-read the target, search
				// from the first page.
				selectedSearchTarget = getSearchTarget();
				requestSearch(true, false);
			}

			@Override
			public void onCancel() {
			}
		});
		dateDialog.show();
	}

	@Override
	public void finishFragment() {
		// Closing is delegated to the parent box, which owns this screen.
		if ( getParentFragment() instanceof ReportBoxFragment ) {
			((ReportBoxFragment) getParentFragment()).finishFragment();
		}
	}

	public void onBack() {
		if ( getParentFragment() instanceof ReportBoxFragment ) {
			// After navigating back, the parent is re-initialised with the refresh flag false.
			final ReportBoxFragment box = (ReportBoxFragment) getParentFragment();

			box.navigateBack();

			Bundle arg = new Bundle();
			arg.putBoolean( ReportSearchFragment.DETAIL_REFRESH_KEY, false );
			box.onInitData( arg );
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Hides the soft keyboard for the activity's window as this screen is destroyed.
		KeyboardUtils.setSoftInputVisible(getActivity().getWindow(), false, 50l);
	}

	public void openDetail( ReportListInfo info, boolean isShowComment) {

		// Highlights the row first; a null info skips this step.
		updateItem( info );
		Bundle arg = new Bundle();

		// Without a row, the message has no box or report id, which leaves the detail screen with
		// nothing to load.
		if ( info != null ) {
			arg.putString( "extra_daily_report_box_id", reportBoxInfo.getReportBoxType().getValue() );
			arg.putString( "extra_daily_report_id", info.getReportSeq() );
		}

		arg.putBoolean( "extra_daily_report_is_load_comment", isShowComment );
		arg.putString( "data_from_activity", IntentActions.REPORT_SEARCH );
		// The detail screen is reached through a message to its action, with this screen named as
		// the source.
		sendMessage( IntentActions.REPORT_DETAIL, arg );
	}

	public void updateItem( ReportListInfo info ) {

		// Null means no selection, so the current highlight is left as it is.
		if ( info == null ) {
			return;
		}

		if ( resultAdapter != null ) {
			resultAdapter.setSelectedInfo( info );
			resultAdapter.notifyDataSetChanged();
		}
	}
	
	private boolean isWriterOption( int optId ) {

		// Writer mode is recognised only by this radio id; any other id, including none checked,
		// counts as title mode.
		return optId == R.id.check_search_writer;
	}
}
