/*
 * Runs one category of the total search and shows its results as a single scrolling list. The
 * category number, keyword and optional detail filters come from the arguments. onCreate2 maps the
 * number to a title and, when a keyword is present, sends a first-page request. Each response for
 * command P340 is merged into items, which the inner adapter reads directly along with the
 * fragment's totalCount. Scrolling to the end asks for the next page only after the last response
 * reported more data. Every result or error ends by refreshing the list and pushing the count or
 * empty state to the parent TotalSearchFragment.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.total_search.data.DefineViewElement;
import com.ixriren.bizbox.next.tab.total_search.data.SearchDetailTypes;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.total_search.data.TSearchHeaderData;
import com.ixriren.bizbox.next.tab.total_search.request.TotalSearchRequest;
import com.ixriren.bizbox.next.tab.total_search.response.TotalSearchResponse;
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.EndlessScrollListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 *   리스트를 보여주는 Fragment
 */
public class TotalSearchListFragment2 extends BaseFragment {
	
    /**
     * Set in onCreate2 from the category number; it stays null for numbers with no case, such as 7
     * or 11.
     */
    private String title;
    /**
     * Category number sent as the board type; it also selects which list and count
     * onRequestSuccess reads. Defaults to 0 when the argument is missing.
     */
    private int searchType;
    private String keyword; // 사용자가 입력한 키워드
    /**
     * Result count shown in the header row and in the parent fragment. Most types overwrite it
     * with the server count; type 10 adds page sizes to it, and type 5 does when no count is sent.
     */
    private int totalCount;
    /**
     * True while a next-page request is outstanding. requestSearch sets it before sending, and
     * onRequestSuccess and addWithHeader read it to keep the list and skip the header row. It is
     * cleared once a P340 response is handled.
     */
    private boolean isLoadMore;
    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;
    /**
     * Rows shown by the adapter, in display order: a first page gives a TSearchHeaderData row
     * followed by that page's results, and later pages are appended without another header.
     */
    private List<Object> items = new ArrayList<>();

    private LinearLayoutManager layoutManager;
    private EndlessScrollListener scrollListener;
    /**
     * Page index sent only on load-more requests; first-page requests do not set one.
     */
    private int page = 1;
    private SearchDetailTypes detailTypes;

    public TotalSearchListFragment2() {
    	setFragmentTag(IntentActions.TOTAL_SEARCH);
    }
    
    /**
     * newInstance attaches an empty Bundle and onCreate2 reads data, data2 and data3 from it, so
     * with nothing added the category is 0, the keyword null and no request is sent.
     */
    public static TotalSearchListFragment2 newInstance() {
    	
    	TotalSearchListFragment2 inst = new TotalSearchListFragment2();

    	Bundle args = new Bundle(); 
    	inst.setArguments(args);
        
        return inst;
    } // newInstance() end...

    @Override
    public void onCreate2(Bundle savedInstanceState) {

        super.onCreate2(savedInstanceState);
         
        // intent 전달 받아오기
        Bundle bundle = getArguments();
        searchType = bundle.getInt("data", 0); // 검색구분
        keyword = bundle.getString("data2"); // 사용자가 입력한 키워드를 저장
        detailTypes = bundle.getParcelable("data3"); // 상세검색 데이터를 가진 객체

        switch (searchType){
            case 0:
                title = getString(R.string.menu_mail);
                break;
            case 1:
                title = getString(R.string.tsearch_all);
                break;
            // 그룹웨어
            case 9:
                title = getString(R.string.menu_noti);
                break;
            case 4:
                title = getString(R.string.menu_note);
                break;
            case 6:
                title = getString(R.string.menu_sign);
                break;
            case 3:
                title = getString(R.string.menu_schedule);
                break;
            // WMS
            case 2:
                title = getString(R.string.menu_wms);
                break;
            // 전자결재 문서함
            case 8:
                title = getString(R.string.menu_edms);
                break;
            // 타임라인
            case 10:
                title = getString(R.string.timeline_attach_file);
                break;
            case 12:
                title = getString(R.string.menu_oneffice);
                break;
            // 일일보고
            case 5:
                title = getString(R.string.menu_report);
                break;
        }

        // An empty or missing keyword sends nothing and only refreshes the header, so the parent
        // sees the current count (0 at start) and, with no rows, the empty view.
        if(keyword != null && keyword.length() > 0) {
            requestSearch(searchType, false);
        } else {
            updateHeaderState();
        }
    }
    
    @Override
    public void onRequestStarted(BaseRequest request) {
    }

	@Override
	public void onInitData(Bundle bundle) {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ts_list, container, false);
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		initRecyclerView();
		return view;
	}

	/**
	 * adapter stays null until this runs from onCreateView, which is why updateHeaderState checks
	 * it before notifying.
	 */
	private void initRecyclerView(){
		adapter = new SearchResultAdapter(getActivity());
		recyclerView.setAdapter(adapter);
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);

		scrollListener = new EndlessScrollListener(layoutManager) {
			@Override
			public void onLoadMore(int page_index, int totalItemsCount, RecyclerView view) {
				// isLoading() holds the last response's hasMore(), so nothing is requested before
				// the first page arrives or after the server reports the end. The page sent is
				// page_index plus one; for example, page_index 1 requests page 2.
				if(adapter.isLoading()){

					page = page_index + 1;
					requestSearch(searchType, true);
				}
			}
		};
		scrollListener.reset();
		recyclerView.addOnScrollListener(scrollListener);
	}

	private void requestSearch(int searchType, boolean loadMore){

		TotalSearchRequest request = new TotalSearchRequest(nextSContext, getActivity());
		// When the request is not ready, an alert is shown and nothing is sent; isLoadMore and the
		// list keep their earlier state.
		boolean fieldNull = request.isReady();

		if (! fieldNull) {
			DialogHelper.showDialog(getActivity(),
					getString(R.string.alert),
					getString(R.string.tsearch_necessary_value_null));
			return;
		}

		request.setKeyword(keyword);
		request.setBoardType(searchType);

		// With detail filters the request is flagged Y and carries the sort order. The date fields
		// depend on the duration type, and a null type or any type other than the three below
		// sends no selection or date fields.
		if(detailTypes != null) {
			request.setDetailSearchYn("Y");
			request.setOrderDiv(detailTypes.getOrderDiv());

			String periodType = detailTypes.getDurationType();
			if (periodType != null) {

				// Both calendars start at the current time in the device's default time zone and
				// are used only by the branches that send dates.
				Calendar fromDate = Calendar.getInstance();
				Calendar toDate = Calendar.getInstance();
				// total sends selection S and the date kind but no from/to dates.
				if (periodType.equals("total")) {// 전체
					request.setSelectDiv("S");
					request.setDateDiv(detailTypes.getDateDiv());

				} else if (periodType.equals("period")) { // 기간
					request.setSelectDiv("S");
					request.setDateDiv(detailTypes.getDateDiv());

					// Dates arrive as epoch milliseconds and go out as yyyy-MM-dd in the default
					// time zone, so the time of day is dropped.
					fromDate.setTimeInMillis(detailTypes.getFromDate());
					toDate.setTimeInMillis(detailTypes.getToDate());

					request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromDate)); // 검색 시작일
					request.setToDate((String) DateFormat.format("yyyy-MM-dd", toDate)); // 검색 종료일

				} else if (periodType.equals("today")) { // 오늘
					// today differs from period only in sending selection M; it still takes its
					// from/to dates from the detail data.
					request.setSelectDiv("M");
					request.setDateDiv(detailTypes.getDateDiv());

					fromDate.setTimeInMillis(detailTypes.getFromDate());
					toDate.setTimeInMillis(detailTypes.getToDate());

					request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromDate)); // 검색 시작일
					request.setToDate((String) DateFormat.format("yyyy-MM-dd", toDate)); // 검색 종료일
				}
			}
		}

		// Ten results per page for both lists; sync time 0 is the default that load-more requests
		// may replace.
		request.setPageSize("10");
		request.setFilePageSize("10");
		request.setSyncTime("0");

		// isLoadMore must be set before sending because the response handler reads it to decide
		// whether to clear items and add a header.
		isLoadMore = loadMore;
		if(isLoadMore){
			request.setPageIndex(String.valueOf(page));

			// Load-more sends the sync time of the last row. A header row or an empty list at the
			// end leaves the value at 0.
			Object data = this.adapter.getLastItem();
			if(data instanceof DefineViewElement){
				request.setSyncTime(((DefineViewElement) data).getListSyncTime());
			}

			sendRequest(false, request);
		} else {
			// A first-page request resets the endless-scroll listener, which is null before
			// onCreateView, so its paging restarts for the new search. The boolean passed to
			// sendRequest is true here and false for load-more.
			if(scrollListener != null) {
				scrollListener.reset();
			}
			sendRequest(true, request);
		}

	}

	/**
	 * Called after every response, after an error, or when there is no keyword. It redraws all
	 * rows, since header counts are bound from totalCount, and reports totalCount to the parent
	 * plus the empty view when there are no rows. The parent steps are skipped when this fragment
	 * is not nested in a TotalSearchFragment.
	 */
	private void updateHeaderState(){
		if(adapter != null) adapter.notifyDataSetChanged();

		Fragment parent = getParentFragment();
		if(parent instanceof TotalSearchFragment){
			((TotalSearchFragment) parent).showResultCount(this.totalCount);
			if(this.items.isEmpty()){
				((TotalSearchFragment) parent).showEmptyFragment();
			}
		}
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		// Results for command "P340" are handled here, so this is where the list is filled.
		if (request.getPid().equals("P340")) {
			TotalSearchResponse res = (TotalSearchResponse) response;

            // A first page replaces the list; a load-more page is appended.
            if(! isLoadMore){
                if(this.items != null && ! this.items.isEmpty()){
                    this.items.clear();
                }
            }
			
			// addItems collects this page's rows, with the header only on a first page; each case
			// then appends it to items.
			List<Object> addItems = new ArrayList<>();
			List<Object> resultItems;

			// Category numbers without a case, such as 1, add no rows, though a first page still
			// clears the list and loading and the header are still updated.
			switch (searchType){
				case 9:
					// A non-null count replaces totalCount; Integer.parseInt throws
					// NumberFormatException for text that is not an integer.
					if(res.getBoardCount() != null) this.totalCount = Integer.parseInt(res.getBoardCount());

					resultItems = res.getBoardList();
					// A null list leaves items untouched, while an empty one adds no rows and no
					// header. The header stores this page's size, but bindRow shows totalCount
					// instead.
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_noti), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				// Cases 4, 6, 3, 8, 2, 12 and 0 follow the same steps as case 9, each with its own
				// list, count and header title.
				case 4:
					if(res.getNoteCount() != null) this.totalCount = Integer.parseInt(res.getNoteCount());

					resultItems = res.getNoteList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_note), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				case 6:
					if(res.getEapCount() != null) this.totalCount = Integer.parseInt(res.getEapCount());

					resultItems = res.getEapList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_sign), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				case 3:
					if(res.getScheduleCount() != null) this.totalCount = Integer.parseInt(res.getScheduleCount());

					resultItems = res.getScheduleList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_schedule), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				// Type 10 has no server count; totalCount is the sum of page sizes since the last
				// fresh search.
				case 10:
					// Example: a first page of 10 files resets the count to 0 and addWithHeader
					// adds 10; a next page of 7 makes it 17.
					if(! isLoadMore) this.totalCount = 0;

					resultItems = res.getFileList();
					if(resultItems != null && ! resultItems.isEmpty()) {
						// addWithHeader decides on its own whether to prepend the header and also
						// adds the page size to totalCount.
						this.items.addAll(addWithHeader(resultItems, new TSearchHeaderData(getString(R.string.attach_file), resultItems.size())));
					}
					break;
				case 8:
                    if(res.getEdmsCount() != null) this.totalCount = Integer.parseInt(res.getEdmsCount());

                    resultItems = res.getEdmsList();
                    if(resultItems != null){
                        if(! resultItems.isEmpty()) {
                            if(isLoadMore) {
                                addItems.addAll(resultItems);
                            } else {
                                addItems.add(new TSearchHeaderData(getString(R.string.menu_edms), resultItems.size()));
                                addItems.addAll(resultItems);
                            }
                        }
                        this.items.addAll(addItems);
                    }
                    break;
				case 2:
					if(res.getProjectCount() != null) this.totalCount = Integer.parseInt(res.getProjectCount());

					resultItems = res.getProjectList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_wms), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				case 12:
					if(res.getOnefficeCount() != null) this.totalCount = Integer.parseInt(res.getOnefficeCount());

					resultItems = res.getOnefficeList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_oneffice), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
				// Type 5 sets totalCount from the server count; only when the server sends no
				// count is this page's size added.
				case 5:
					// Example: starting from 0 with no count sent, pages of 10 and then 4 give 14;
					// a count that does arrive replaces the sum.
					if(res.getReportCount() != null) this.totalCount = Integer.parseInt(res.getReportCount());

					resultItems = res.getReportList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
								if(res.getReportCount() == null) this.totalCount += resultItems.size();
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_report), resultItems.size()));
								addItems.addAll(resultItems);
								if(res.getReportCount() == null) this.totalCount += resultItems.size();
							}
						}
						this.items.addAll(addItems);
					}
					break;
				case 0:
					if(res.getMailCount() != null) totalCount = Integer.parseInt(res.getMailCount());

					resultItems = res.getMailList();
					if(resultItems != null) {
						if(! resultItems.isEmpty()) {
							if(isLoadMore) {
								addItems.addAll(resultItems);
							} else {
								addItems.add(new TSearchHeaderData(getString(R.string.menu_mail), resultItems.size()));
								addItems.addAll(resultItems);
							}
						}
						this.items.addAll(addItems);
					}
					break;
			}
            // Cleared so the next response is not treated as an append unless requestSearch sets
            // it again. setLoading stores hasMore, which gates the next onLoadMore request.
            isLoadMore = false;
			adapter.setLoading(res.hasMore());
			updateHeaderState();
		}
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		// After an error the list is left as it was, but the header and parent are refreshed,
		// which shows the empty view if there are no rows.
		super.onRequestError(request, response);
		updateHeaderState();
	}

	/**
	 * Returns this page's rows, with the header first only on a first page, and adds the page size
	 * to totalCount in both branches. A null or empty list returns an empty list and leaves the
	 * count unchanged.
	 */
	private List<Object> addWithHeader(List<Object> addItems, TSearchHeaderData header){
		List<Object> newItems = new ArrayList<>();
		if(addItems != null && ! addItems.isEmpty()){
			if(isLoadMore){
				newItems.addAll(addItems);
				this.totalCount += addItems.size();
			} else {
				newItems.add(header);
				newItems.addAll(addItems);
                this.totalCount += addItems.size();
			}
		}
		return newItems;
	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The adapter position indexes items directly, since the adapter adds no offset rows.
			// Only item rows get this listener, so header rows never reach it.
			int position = recyclerView.getChildAdapterPosition(v);
			Object object = TotalSearchListFragment2.this.items.get(position);

			// 해당 아이템을 클릭하면 아이템 타입별 처리
			TotalSearchFragment.openResultItem(getActivity(), object, nextSContext.getEmpSeq());
		}
	};


	/**
	 * Renders the enclosing fragment's items with no copy of its own, so each change to items
	 * needs a notify call, which updateHeaderState makes.
	 */
	public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultViewHolder>{

		private Context context;

		private int totalCount = -1;
	    /**
	     * Mirrors the last response's hasMore(). It starts false, so scrolling before the first
	     * result sends nothing.
	     */
	    private boolean loading;
		/**
		 * The constructor sets hasHeader true, making row 0 always the header view type; hasFooter
		 * stays false, so no row becomes a footer.
		 */
		private boolean hasHeader = false;
		private boolean hasFooter = false;

	    public static final int TYPE_HEADER = 11;
	    public static final int TYPE_ITEM = 12;
		public static final int TYPE_FOOTER = 13;

		public SearchResultAdapter(Context c){
			this.context = c;
			this.hasHeader = true;
		}

	    @Override
	    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
	        return createRowHolder(parent, viewType);
	    }

	    @Override
	    public void onBindViewHolder(ResultViewHolder holder, int position) {
	        bindRow(holder, position);
	    }

	    /**
	     * Header and footer rows share the header layout; only item rows are clickable.
	     */
	    public ResultViewHolder createRowHolder(ViewGroup parent, int viewType) {
			int listLayoutId;
			if(viewType == TYPE_HEADER || viewType == TYPE_FOOTER) listLayoutId = R.layout.view_list_row_ts_header;
			else listLayoutId = R.layout.view_list_row_ts;

	        View view = LayoutInflater.from(parent.getContext()).inflate(listLayoutId, parent, false);
			if(viewType == TYPE_ITEM) view.setOnClickListener(itemClickListener);
	        return (new ResultViewHolder(view, viewType));
	    }

	    /**
	     * Binding is chosen by the row object's class, not its view type. Header data fills the
	     * header views and DefineViewElement fills the card views, while any other object leaves
	     * the recycled views as they were.
	     */
	    public void bindRow(ResultViewHolder holder, int position){
	        Object item = items.get(position);
			if(item instanceof TSearchHeaderData){
				TSearchHeaderData data = (TSearchHeaderData) item;
				if(data.getItemType() == TYPE_HEADER) {
					holder.headerTitle.setText(data.getTitle());
					// Shows the fragment's totalCount rather than the page size stored in the
					// header data, so it changes as pages or server counts arrive.
					if(!items.isEmpty()) holder.headerCount.setText("("+ TotalSearchListFragment2.this.totalCount +")");
					else holder.headerCount.setText("(0)");
					holder.headerMore.setVisibility(View.INVISIBLE);
				}
			} else if(item instanceof DefineViewElement) {
				DefineViewElement data = (DefineViewElement) item;

				// The keyword is coloured with textcol6 in the title and contents; a null result
				// from the colour changer falls back to the plain text.
				Spannable title = SearchTextColorChanger.getSearchTextColorChange(keyword, data.getListTitle(getActivity()),
						android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6));
				if (title == null) holder.titleView.setText(data.getListTitle(getActivity()));
				else holder.titleView.setText(title);

				Spannable content = SearchTextColorChanger.getSearchTextColorChange(keyword, data.getListContent(getActivity()),
						android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6));
				if (content == null) holder.contentsView.setText(data.getListContent(getActivity()));
				else holder.contentsView.setText(content);

				holder.dateView.setText(data.getListDate(getActivity()));
			}
	    }

	    /**
	     * Only the views of its own type are looked up and the rest stay null, so header fields
	     * must not be used on item rows, or the reverse.
	     */
	    public class ResultViewHolder extends RecyclerView.ViewHolder {
			int viewType;

			public TextView headerTitle;
	        public TextView headerCount;
			public TextView headerMore;

			public CardView cardView;
			public TextView titleView;
			public TextView dateView;
			public TextView contentsView;

	        public ResultViewHolder(View itemView, int viewType) {
	            super(itemView);

				if (viewType == TYPE_HEADER) {
					this.viewType = TYPE_HEADER;
					headerTitle = (TextView)itemView.findViewById(R.id.tv_tsheader_title);
					headerCount = (TextView)itemView.findViewById(R.id.tv_tsheader_count);
					headerMore = (TextView)itemView.findViewById(R.id.tv_tsheader_more);

				} else if(viewType == TYPE_FOOTER) {
					this.viewType = TYPE_FOOTER;

				} else {
					this.viewType = TYPE_ITEM;
					cardView = (CardView)itemView.findViewById(R.id.item_parent);
					titleView = (TextView)itemView.findViewById(R.id.tv_title);
					dateView = (TextView)itemView.findViewById(R.id.tv_date);
					contentsView = (TextView)itemView.findViewById(R.id.tv_contents);
				}
	        }
	    }

	    @Override
	    public int getItemViewType(int position) {
			// Example: with three rows, position 0 is TYPE_HEADER and positions 1 and 2 are
			// TYPE_ITEM.
			return isHeaderPosition(position) ? TYPE_HEADER :
					isFooterPosition(position) ? TYPE_FOOTER : TYPE_ITEM;

	    }

	    @Override
	    public int getItemCount() {
	        return items == null ? 0 : items.size();
	    }

		// 0번 position은 header는 true
		private boolean isHeaderPosition(int position){
			return hasHeader && position == 0;
		}

		// 마지막 position은 footer는 true
		private boolean isFooterPosition(int position){
			int size = this.getItemCount();
			return hasFooter && position == size - 1;
		}

	    public Object getItem(int position){
	        return items == null ? null : items.get(position);
	    }

		/**
		 * Returns null when there are no rows; requestSearch uses the result only if it is a
		 * DefineViewElement.
		 */
		public Object getLastItem(){
			if(getItemCount() > 0){
				return getItem(getItemCount() - 1);
			}
			return null;
		}

	    public boolean isLoading(){
	        return loading;
	    }

	    /**
	     * Called from onRequestSuccess; isLoading reads the field without taking the lock.
	     */
	    public synchronized void setLoading(boolean loading){
	        this.loading = loading;
	    }
	}
	
}
