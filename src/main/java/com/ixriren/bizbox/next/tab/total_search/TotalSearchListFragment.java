/*
 * Shows the combined search results for one keyword as a grid, with one header row per result
 * group followed by a few of that group's hits. onCreate reads the search type, keyword and detail
 * filters from the arguments and either sends a TotalSearchRequest or goes straight to
 * refreshView. onRequestSuccess flattens the response into the shared items list, which the inner
 * adapter, the span lookup and the click listener all index by position. refreshView then redraws
 * the list and reports the total count, or an empty result, to a parent TotalSearchFragment.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.total_search.request.TotalSearchRequest;
import com.ixriren.bizbox.next.tab.total_search.response.TotalSearchResponse;
import com.ixriren.bizbox.next.tab.total_search.data.DefineViewElement;
import com.ixriren.bizbox.next.tab.total_search.data.FileList;
import com.ixriren.bizbox.next.tab.total_search.data.SearchDetailTypes;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;
import com.ixriren.bizbox.next.tab.total_search.data.TSearchHeaderData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 전체검색 리스트 Fragment
 */
public class TotalSearchListFragment extends BaseFragment {
    private static final String TAG = "c";

    /**
     * Every instance registers under the TOTAL_SEARCH_LIST tag, so callers of BaseFragment can
     * look it up by that tag.
     */
    public TotalSearchListFragment() {
        setFragmentTag(IntentActions.TOTAL_SEARCH_LIST);
    }

    private RecyclerView recyclerView;
    private SearchResultAdapter adapter;

    /**
     * Flat list backing the adapter: TSearchHeaderData rows, FileList rows and other result
     * objects in display order. The adapter has no copy of its own and reads this field on each
     * call, so assigning a new list and notifying the adapter is enough to show new results.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Total hit count from the last successful response; it keeps its previous value when a
     * response carries no total, and starts at 0.
     */
    private int totalCount;

    /** 검색타입 */
    private int searchType;

    /** 검색키워드 */
    private String keyword;

    /** 상세검색 */
    private SearchDetailTypes searchDetail;

    /**
     * 빈 인자 Bundle을 가진 인스턴스를 생성한다.
     */
    public static TotalSearchListFragment newInstance() {
        // The Bundle is empty, so onCreate falls back to search type 1 with a null keyword and
        // detail, which skips the request and shows the empty state.
        TotalSearchListFragment c = new TotalSearchListFragment();
        Bundle b = new Bundle();
        c.setArguments(b);

        return c;
    }

    @Override
    public void onInitData(Bundle paramBundle) {
    }

    /**
     * The request is sent here, before onCreateView has built the adapter, so refreshView has to
     * tolerate a null adapter. Keys "data", "data2" and "data3" carry the type, keyword and
     * SearchDetailTypes; a null or empty keyword sends nothing.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        searchType = args.getInt("data", 1);
        keyword = args.getString("data2");
        searchDetail = args.getParcelable("data3");

        if( keyword != null && keyword.length() >0 ){
            requestSearch(searchType);
        } else {
            refreshView();
        }
    }

    /**
     * The RecyclerView must be assigned before setupList, which attaches the adapter and layout
     * manager to it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_ts_list, container, false);

        // Lookup the recyclerview in fragment layout
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);

        setupList();
        return root;
    }

    /**
     * Shared by plain result rows and attachment rows. The view's adapter position is used
     * directly as an index into items, which holds because the adapter draws items one to one.
     * Header rows never get this listener, so a header is never passed to openResultItem.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int adapterPosition = recyclerView.getChildAdapterPosition(v);
            AppLog.log(TAG, "ItemClickListener");

            Object item = items.get(adapterPosition);
            TotalSearchFragment.openResultItem(getActivity(), item, nextSContext.getEmpSeq());
        }
    };

    /**
     * Starts with an empty items list, builds the adapter and lays rows out on a two-column
     * vertical grid.
     */
    private void setupList() {
        items = new ArrayList<>();
        adapter = new SearchResultAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, LinearLayoutManager.VERTICAL, false);
        // Attachment rows take one span each, so files sit two per row while every other row spans
        // both columns; six files fill three rows. The lookup asks the adapter for the view type,
        // so it stays in step with getItemViewType.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                switch (adapter.getItemViewType(i)) {
                    case SearchResultAdapter.TYPE_HEADER:
                        return 2;
                    case SearchResultAdapter.TYPE_ITEM:
                        return 2;
                    case SearchResultAdapter.TYPE_ATTACH:
                        return 1;
                    case SearchResultAdapter.TYPE_EXTRA:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);

        // The adapter was created just above, so this check always passes; the notify redraws with
        // the empty list.
        if ( null != adapter ) { adapter.notifyDataSetChanged(); }
    }

    /**
     * Builds the request from the keyword and the given board type, adds detail filters when a
     * SearchDetailTypes was passed, then sends it. If the request reports it is not ready, only an
     * alert dialog is shown and nothing is sent.
     */
    private void requestSearch(int type) {
        TotalSearchRequest request = new TotalSearchRequest(nextSContext, getActivity());
        if (request.isReady()) {
            request.setKeyword(keyword);
            request.setBoardType(type);

            if( searchDetail != null ) {
                // 상세검색을 사용한다.
                request.setDetailSearchYn("Y");
                // The sort order is sent whenever detail search is on, even when no duration is
                // set.
                request.setOrderDiv( searchDetail.getOrderDiv() );

                // A null duration sends no date filters at all; a value other than "total",
                // "period" or "today" likewise adds only the order set above.
                String duration = searchDetail.getDurationType();
                if (duration != null) {
                    Calendar fromCal = Calendar.getInstance();
                    Calendar toCal = Calendar.getInstance();
                    // "total" and "period" both use duration mode "S"; only "total" sends no from/to
                    // dates on the request.
                    if (duration.equals("total")) {
                        request.setSelectDiv("S");
                        request.setDateDiv( searchDetail.getDateDiv() );
                    } else if (duration.equals("period")) {
                        request.setSelectDiv("S");
                        request.setDateDiv( searchDetail.getDateDiv() );
                        fromCal.setTimeInMillis( searchDetail.getFromDate() );
                        toCal.setTimeInMillis( searchDetail.getToDate() );
                        request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromCal));
                        request.setToDate((String) DateFormat.format("yyyy-MM-dd", toCal));
                    } else if (duration.equals("today")) {
                        // "today" uses mode "M" but formats its from and to dates the same way as
                        // "period", as yyyy-MM-dd taken from the stored millisecond values.
                        request.setSelectDiv("M");
                        request.setDateDiv( searchDetail.getDateDiv() );
                        fromCal.setTimeInMillis( searchDetail.getFromDate() );
                        toCal.setTimeInMillis( searchDetail.getToDate() );
                        request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromCal));
                        request.setToDate((String) DateFormat.format("yyyy-MM-dd", toCal));
                    }
                }
            }

            // These page sizes match the trimming in onRequestSuccess, which keeps at most three
            // rows per group and six for files.
            request.setPageSize( "3" );
            request.setFilePageSize( "6" );
            sendRequest(true, request);
        } else {
            DialogHelper.showDialog(getActivity(), getString(R.string.alert), getString(R.string.tsearch_necessary_value_null));
        }
    }

    /**
     * Safe to call before the views exist: the adapter check covers the call from onCreate, and
     * the parent update runs only when the parent really is a TotalSearchFragment.
     */
    private void refreshView() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        Fragment f = getParentFragment();
        if( f instanceof TotalSearchFragment ) {
            TotalSearchFragment ft = (TotalSearchFragment) f;

            ft.showResultCount(totalCount);
            // The empty screen is requested only when no group at all was added; the count is
            // pushed first either way.
            if (items.isEmpty()) {
                ft.showEmptyFragment();
            }
        }
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    /**
     * Only responses whose pid is "P340" are handled; any other request is ignored here.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
        String url = request.getPid();
        if (url.equals("P340")) {
            TotalSearchResponse res = (TotalSearchResponse) response;
            // The old list is cleared and then replaced by temp below, so a failure while building
            // temp leaves the list emptied.
            if( items != null &&  !items.isEmpty() ) {
                items.clear();
            }

            // 총개수
            if (res.getTotalCount() != null) {
                // Integer.parseInt throws NumberFormatException on a non-numeric string, so the
                // count must come back as plain digits.
                totalCount = Integer.parseInt( res.getTotalCount());
            }

            // 그룹을 나눠서 입력합니다.
            List<Object> temp = new ArrayList<>();

            // 1. 전자결재
            {
                // Each group block follows the same pattern: skip a null or empty list, add a
                // header carrying the group title, the server-side count and a type value, then
                // add at most the first three hits. For example, five mail hits with a mail count
                // of "17" give a header showing "(17)" followed by three rows. The blocks run in a
                // fixed order, and that order is the order on screen.
                List<Object> itemList = res.getEapList();
                if (null != itemList && !itemList.isEmpty()) {
                    // The header shows the count string from the response, not the list size, so
                    // it can be larger than the number of rows shown.
                    int count = Integer.parseInt(res.getEapCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_sign), count);
                    // This type value is what the header's "more" button passes to
                    // TotalSearchFragment.selectMenuItem.
                    header.setType(6);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 2. 메일
            {
                List<Object> itemList = res.getMailList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getMailCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_mail), count);
                    header.setType(0);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 3. 일정
            {
                List<Object> itemList = res.getScheduleList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getScheduleCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_schedule), count);
                    header.setType(3);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 4. WMS
            {
                List<Object> itemList = res.getProjectList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getProjectCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_wms), count);
                    header.setType(2);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 5. 공지사항
            {
                List<Object> itemList = res.getBoardList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getBoardCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_noti), count);
                    header.setType(9);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 6. 문서
            {
                List<Object> itemList = res.getEdmsList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getEdmsCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_edms), count);
                    header.setType(8);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 7. 리포트
            {
                List<Object> itemList = res.getReportList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getReportCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_report), count);
                    header.setType(5);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 8. 노트
            {
                List<Object> itemList = res.getNoteList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getNoteCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_note), count);
                    header.setType(4);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 9. 원피스
            {
                List<Object> itemList = res.getOnefficeList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getOnefficeCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.menu_oneffice), count);
                    header.setType(12);
                    temp.add(header);

                    if (itemList.size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // 10. 파일리스트
            {
                // Files follow the same pattern but keep up to six entries, which the grid shows
                // two per row. An empty or null file list adds no header.
                List<Object> itemList = res.getFileList();
                if (null != itemList && !itemList.isEmpty()) {
                    int count = Integer.parseInt(res.getFileCount());
                    TSearchHeaderData header = new TSearchHeaderData(getString(R.string.tsearch_attach_header_title), count);
                    header.setType(10);
                    temp.add(header);

                    if (itemList.size() > 6) {
                        for (int i = 0; i < 6; i++) {
                            temp.add(itemList.get(i));
                        }
                    } else {
                        temp.addAll(itemList);
                    }
                }
            }

            // The adapter reads the items field, so swapping in temp and then calling refreshView
            // is what makes the new rows appear.
            items = temp;
            refreshView();
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // refreshView() runs after a failed request too, so the list and count update even when
        // no group was added.
        super.onRequestError(request, response);
        refreshView();
    }

    /**
     * Maps items to three row layouts: full-width headers, full-width result cards and half-width
     * attachment cards. Every lookup goes through the enclosing fragment's items list, keyword and
     * activity.
     */
    public class SearchResultAdapter extends RecyclerView.Adapter {
        public static final int TYPE_HEADER = 11;
        public static final int TYPE_ITEM   = 12;
        public static final int TYPE_ATTACH = 13;
        public static final int TYPE_EXTRA  = 14;
        private int lastType = -1;
        private Context context;

        public SearchResultAdapter(Context context) {
            this.context = context;
        }

        /**
         * Every holder comes from createRowHolder, so the cast to ResultViewHolder always holds.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            bindRow((ResultViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createRowHolder(parent, viewType);
        }

        /**
         * Picks the layout for the view type, attaches the shared click listener to item and
         * attachment rows, and lets the holder look up only the views of that layout.
         */
        public ResultViewHolder createRowHolder(ViewGroup parent, int viewType) {
            ResultViewHolder holder = null;
            View view = null;
            int layoutId = 0;

            switch (viewType) {
                case TYPE_HEADER:
                    layoutId = R.layout.view_list_row_ts_header;
                    break;
                case TYPE_ITEM:
                    layoutId = R.layout.view_list_row_ts;
                    break;
                case TYPE_ATTACH:
                    layoutId = R.layout.view_list_row_ts_attach;
                    break;
                default:
                    break;
            }
            view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            if (viewType == TYPE_ITEM) {
                view.setOnClickListener(itemClickListener);
            } else if (viewType == TYPE_ATTACH) {
                view.setOnClickListener(itemClickListener);
            }

            // The holder receives the view type so it binds only that layout's child views and
            // leaves the rest null.
            holder = new ResultViewHolder(view, viewType);

            return holder;
        }

        /**
         * Binds by the item's class and the current view type. Only the fields of the matching
         * holder type are set, so each branch touches only the views its layout provides.
         */
        public void bindRow(ResultViewHolder holder, int position) {
            Object item = items.get(position);
            if( item instanceof TSearchHeaderData ) {
                final TSearchHeaderData headerData = (TSearchHeaderData) item;
                // Header text and the click handler are set only when the header's item type
                // equals TYPE_HEADER.
                if( headerData.getItemType() == TYPE_HEADER ) {
                    holder.headerTitle.setText( headerData.getTitle() );
                    holder.headerCount.setText( "(" + headerData.getCount() + ")" );
                    holder.moreButton.setText( TotalSearchListFragment.this.getString(R.string.more) );
                    // A new listener is set on every bind so a recycled header row opens the group
                    // of the item it now shows, not the one it showed before.
                    holder.moreButton.setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment f = getParentFragment();
                            if( f instanceof TotalSearchFragment ) {
                                TotalSearchFragment ft = (TotalSearchFragment) f;
                                ft.selectMenuItem(headerData.getType());
                            }
                        }
                    } );
                }
            }
            else if( item instanceof DefineViewElement ) {
                // Both row kinds need the item to be a DefineViewElement. The attachment branch
                // also checks for FileList, because getItemViewType picks TYPE_ATTACH from the
                // FileList class alone.
                if( getItemViewType(position) == TYPE_ITEM ) {
                    DefineViewElement element = (DefineViewElement) item;

                    // 제목
                    Spannable spannableStr = SearchTextColorChanger.getSearchTextColorChange(keyword, element.getListTitle(getActivity()), ContextCompat.getColor(getActivity(), R.color.textcol6));
                    // Each text goes through SearchTextColorChanger with the keyword and the
                    // textcol6 color. When it returns null, the plain text is used instead; the
                    // same fallback repeats for every highlighted field below.
                    if (spannableStr == null) {
                        holder.titleText.setText(element.getListTitle(getActivity()));
                    } else {
                        holder.titleText.setText(spannableStr);
                    }

                    // 값
                    spannableStr = SearchTextColorChanger.getSearchTextColorChange(keyword, element.getListContent(getActivity()), ContextCompat.getColor(getActivity(), R.color.textcol6));
                    if (spannableStr == null) {
                        holder.contentText.setText(element.getListContent(getActivity()));
                    } else {
                        holder.contentText.setText(spannableStr);
                    }

                    // 날짜
                    holder.dateText.setText(element.getListDate(getActivity()));
                } else if( getItemViewType(position) == TYPE_ATTACH ) {
                    if( item instanceof FileList) {
                        FileList fileItem = (FileList) item;

                        // 제목
                        Spannable spannableStr = SearchTextColorChanger.getSearchTextColorChange(keyword, fileItem.getTitle(), ContextCompat.getColor(getActivity(), R.color.textcol6));
                        if (spannableStr == null) {
                            holder.titleText.setText(fileItem.getTitle());
                        } else {
                            holder.titleText.setText(spannableStr);
                        }

                        // 아이콘
                        holder.fileIcon.setImageResource(fileItem.getIconRes());

                        // 내용
                        if ( fileItem.hasThumbnail() ) {
                            // Exactly one of thumbnail, text preview or the no-image label is
                            // visible: a thumbnail takes priority over content. All three
                            // visibilities are set on every bind because holders are reused
                            // between files.
                            holder.thumbnailLayout.setVisibility(View.VISIBLE);
                            holder.contentPreview.setVisibility(View.GONE);
                            holder.noImageText.setVisibility(View.GONE);
                            holder.thumbnailImage.setImageBitmap( fileItem.getThumbnailBitmap(getActivity()) );
                        } else if ( fileItem.hasContent() ) {
                            holder.thumbnailLayout.setVisibility(View.GONE);
                            holder.contentPreview.setVisibility(View.VISIBLE);
                            holder.noImageText.setVisibility(View.GONE);

                            spannableStr = SearchTextColorChanger.getSearchTextColorChange(keyword, fileItem.getListContent(getActivity()), ContextCompat.getColor(getActivity(), R.color.textcol6));
                            if (spannableStr == null) {
                                holder.contentPreview.setText(fileItem.getListContent(getActivity()));
                            } else {
                                holder.contentPreview.setText(spannableStr);
                            }
                        } else {
                            holder.thumbnailLayout.setVisibility(View.GONE);
                            holder.contentPreview.setVisibility(View.GONE);
                            holder.noImageText.setVisibility(View.VISIBLE);
                        }

                        // 파일 제목
                        spannableStr = SearchTextColorChanger.getSearchTextColorChange(keyword, fileItem.getFileName(), ContextCompat.getColor(getActivity(), R.color.textcol6));
                        if (spannableStr == null) {
                            holder.fileNameText.setText(fileItem.getFileName());
                        } else {
                            holder.fileNameText.setText(spannableStr);
                        }

                        // 날짜
                        holder.dateText.setText(fileItem.getListDate(getActivity()));
                    }
                }
            }
        }

        /**
         * Headers and files are told apart by class, and anything else counts as a plain item.
         * Both setupList's span lookup and createRowHolder depend on this mapping.
         */
        @Override
        public int getItemViewType(int position) {
            Object item = items.get(position);
            if( item instanceof TSearchHeaderData ) {
                return TYPE_HEADER;
            } else if( item instanceof FileList ) {
                return TYPE_ATTACH;
            }

            return TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // A null items list counts as zero rows instead of failing.
            return (items == null) ? 0 : items.size();
        }

        /**
         * Only the fields matching the type passed to the constructor are looked up; all the
         * others stay null for that holder.
         */
        public class ResultViewHolder extends RecyclerView.ViewHolder {

            //Provide a direct reference to each of the views within a data item
            //Used to cache the views within the item layout for fast access

            // common
            public CardView itemParent;

            // header
            public TextView headerTitle;
            public TextView headerCount;
            public TextView moreButton;

            // list item
            public TextView titleText;
            public TextView dateText;
            public TextView contentText;

            // attach file item
            public TextView fileNameText;
            public TextView contentPreview;
            public View thumbnailLayout;
            public ImageView thumbnailImage;
            public TextView noImageText;
            public ImageView fileIcon;
            public TextView writerText;

            //We also create a constructor that accepts the entire item row and does the view lookups
            // to find each subview
            public ResultViewHolder(View itemView, int typeId) {
                //Stores the itemView in a public final member variable that can be used to access the context from any ViewHolder
                super(itemView);

                // Header rows have only title, count and "more" views; item and attachment layouts
                // share tv_title and tv_date, and the attachment layout adds the file views.
                if( typeId == TYPE_HEADER) {
                    this.headerTitle = (TextView) itemView.findViewById(R.id.tv_tsheader_title);
                    this.headerCount = (TextView) itemView.findViewById(R.id.tv_tsheader_count);
                    this.moreButton = (TextView) itemView.findViewById(R.id.tv_tsheader_more);
                } else if( typeId == TYPE_ITEM) {
                    this.itemParent = (CardView) itemView.findViewById(R.id.item_parent);
                    this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
                    this.dateText = (TextView) itemView.findViewById(R.id.tv_date);
                    this.contentText = (TextView) itemView.findViewById(R.id.tv_contents);
                } else if( typeId == TYPE_ATTACH) {
                    this.itemParent = (CardView) itemView.findViewById(R.id.item_parent);
                    this.titleText = (TextView) itemView.findViewById(R.id.tv_title);
                    this.dateText = (TextView) itemView.findViewById(R.id.tv_date);
                    this.writerText = (TextView) itemView.findViewById(R.id.tv_name);
                    this.fileIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
                    this.contentPreview = (TextView) itemView.findViewById(R.id.tv_content);
                    this.fileNameText = (TextView) itemView.findViewById(R.id.tv_filename);
                    this.thumbnailLayout = itemView.findViewById(R.id.ll_thumbnail);
                    this.noImageText = (TextView) itemView.findViewById(R.id.tv_no_image);
                    this.thumbnailImage = (ImageView) itemView.findViewById(R.id.iv_thumbnail);
                }
            }
        }
    }
}
