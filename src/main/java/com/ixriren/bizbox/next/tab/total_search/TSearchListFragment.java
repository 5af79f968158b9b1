/*
 * Runs a paged attachment search and shows the results in a two-column RecyclerView, or an
 * empty-result message in its place. reloadWithCategory takes a search bundle and a tab position,
 * sets the keyword, detail conditions and file category, and sends a fresh request. The
 * EndlessScrollListener asks for further pages as the list scrolls. onRequestSuccess either
 * replaces or appends to the items list, which the inner adapter reads directly. The adapter's
 * loading flag, set from each reply's hasMore, decides both whether a reply replaces the list and
 * whether scrolling may load another page. Each handled reply and each failed request ends in
 * refreshList, which updates the parent's header count and switches between the list and the empty
 * view.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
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
import com.ixriren.bizbox.next.common.util.StringUtils;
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
import com.ixriren.bizbox.next.tab.total_search.view.tsearch.EndlessScrollListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TSearchListFragment extends BaseFragment {
    /**
     * Result rows shared with TSearchAdapter, which reads and clears this same list.
     * onRequestSuccess appends to it and the adapter's reset empties it.
     */
    private List<Object> items = new ArrayList<>();

    private TSearchAdapter adapter;
    private RecyclerView recyclerView;
    private EndlessScrollListener scrollListener;
    private View emptyView;

    /**
     * Read from "data" with a default of 10 and passed to requestSearch, which sends it as the
     * board type. The page sizes sent are fixed strings.
     */
    private int pageSize;
    /**
     * Page index sent with load-more requests only. onLoadMore sets it to the listener's page plus
     * one.
     */
    private int pageNumber = 1;
    /**
     * Total from the last reply's file count, shown through the parent fragment's header. It stays
     * 0 until a reply carries a count.
     */
    private int totalCount;
    private String searchWord;
    /**
     * File tab category sent through setFileTabDiv. It is null until reloadWithCategory maps a tab
     * position.
     */
    private String category;
    /**
     * Detail search conditions from "data3". Null means a plain keyword search.
     */
    private SearchDetailTypes detailTypes;
    private String subtitle;

    /**
     * 아이템 클릭시 수행될 리스너
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The adapter position of the clicked card indexes items directly, because the
            // adapter's getItem reads items at the same position.
            int selectedIdx = recyclerView.getChildAdapterPosition(v);
            Object o = items.get(selectedIdx);
            TotalSearchFragment.openResultItem(getActivity(), o, nextSContext.getEmpSeq());
        }
    };

    public TSearchListFragment() {
        setFragmentTag(IntentActions.TSEARCH_FRAGMENT_TAG);
    }

    public static TSearchListFragment newInstance(Bundle bundle) {
        TSearchListFragment tSearchListFragment = new TSearchListFragment();
        tSearchListFragment.setArguments(bundle);

        return tSearchListFragment;
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        Bundle args = getArguments();
        // getInt falls back to 10, and getString and getParcelable fall back to null when the keys
        // are missing. A null detailTypes turns detail search off.
        pageSize = args.getInt("data", 10);
        searchWord = args.getString("data2");
        detailTypes = args.getParcelable("data3");
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    /**
     * @param inflater
     *         the fragment view inflater
     * @param container
     *         the view container
     * @param savedInstanceState
     *         the previous bundle data
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ts_list, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        emptyView = view.findViewById(R.id.ll_empty_view);

        // The adapter must exist before setupList, whose span lookup asks it for view types. On
        // first creation items is still empty, so refreshList shows the empty message.
        initAdapter();
        setupList();
        refreshList();

        return view;
    }

    /**
     * 어댑터 생성
     */
    private void initAdapter() {
        adapter = new TSearchAdapter(getActivity());
        recyclerView.setAdapter(adapter);
    }

    private void setupList() {
        // Two spans per row. Header and footer rows take both spans and result rows take one each,
        // so results sit two to a row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case TSearchAdapter.TYPE_HEADER:
                        return 2;
                    case TSearchAdapter.TYPE_ITEM:
                        return 1;
                    case TSearchAdapter.TYPE_FOOTER:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        scrollListener = new EndlessScrollListener(gridLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The adapter's loading flag holds the last reply's hasMore, so a new page is
                // asked for only when the server reported more results. For example, a listener
                // page of 1 sends page index 2.
                if (adapter.isLoading()) {
                    // 마지막 아이템일 경우 로딩하고 다음 페이지를 요청
                    pageNumber = page + 1;
                    requestSearch(pageSize, true, category);
                }
            }
        };

        // Adds the scroll listener to RecyclerView
        scrollListener.reset();
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 검색 결과가 없는 경우 show/hide
     */
    private void refreshList() {

        // The header count reaches the parent only when this fragment sits inside a
        // TotalSearchTabFragment. Elsewhere the count is kept but not shown.
        Fragment fragment = getParentFragment();
        if (fragment instanceof TotalSearchTabFragment) {
            ((TotalSearchTabFragment) fragment).updateHeader(totalCount);
        }

        // An empty list shows the message and hides the RecyclerView, and a non-empty one does the
        // opposite.
        if (items != null && items.isEmpty()) {
            showEmptyView(true);
        } else {
            showEmptyView(false);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    //검색 결과가 없는 경우 list view를 숨기고(비활성화-set gone) '검색어'를 포함하는 정보가 없습니다 보여준다.
    public void showEmptyView(boolean isShowEmpty) {
        // emptyView and recyclerView are both found in onCreateView, so before that this returns
        // without touching any view.
        if (this.emptyView == null) {
            return;
        }
        if (isShowEmpty) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyTextView = (TextView) emptyView.findViewById(R.id.tv_empty_text);
            if (StringUtils.isEmpty(searchWord)) {
                emptyTextView.setText(getString(R.string.tsearch_empty_search_message));
            } else {
                // Set first so the next line can read back the full sentence and color the quoted
                // search word in it. The highlighted text then replaces it.
                emptyTextView.setText("\"" + searchWord + "\"" + getString(R.string.tsearch_empty_message));
                emptyTextView.setText(SearchTextColorChanger.getSearchTextColorChange("\"" + searchWord + "\"", emptyTextView.getText().toString(), android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6)));
            }
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    public TSearchAdapter getAdapter() {
        return adapter;
    }

    /**
     * TAB 카테고리별 리스트 갱신
     *
     * @param bundle   - 검색 조건 bundle
     * @param position - 현재 선택된 탭 position
     */
    public void reloadWithCategory(Bundle bundle, int position) {
        Bundle args = bundle;
        // Replaces the values read in onCreate2 with the new bundle, using the same keys and the
        // same default of 10.
        pageSize = args.getInt("data", 10);
        searchWord = args.getString("data2");
        detailTypes = args.getParcelable("data3");

        // Positions 0 to 4 map to Total, Image, Document, Multimedia and Etc. Any other position
        // keeps the previous category, which is null before the first mapping.
        switch (position) {
            case 0:
                category = TotalSearchTabFragment.AttachTabType.Total.getValue();
                break;
            case 1:
                category = TotalSearchTabFragment.AttachTabType.Image.getValue();
                break;
            case 2:
                category = TotalSearchTabFragment.AttachTabType.Document.getValue();
                break;
            case 3:
                category = TotalSearchTabFragment.AttachTabType.Multimedia.getValue();
                break;
            case 4:
                category = TotalSearchTabFragment.AttachTabType.Etc.getValue();
                break;
        }

        // Avoid a search with no keyword.
        showEmptyView(false);
        // A null or empty keyword shows the empty message without sending a request.
        if (searchWord != null && searchWord.length() > 0) {
            requestSearch(pageSize, false, category);
        } else {
            showEmptyView(true);
        }
    }

    private void requestSearch(int pageSize, boolean isLoadMore, String category) {
        TotalSearchRequest request = new TotalSearchRequest(nextSContext, getActivity());
        // When the request reports it is not ready, an alert is shown and nothing is sent, so the
        // list and the loading flag stay as they were.
        if (!request.isReady()) {
            DialogHelper.showDialog(getActivity(), getString(R.string.alert), getString(R.string.tsearch_necessary_value_null));
            return;
        }
        request.setKeyword(searchWord);
        // The pageSize argument goes into the board type, while the page sizes sent below are
        // fixed.
        request.setBoardType(pageSize);

        // Detail conditions switch the request to detail search mode. "total" and "period" select
        // "S"; "today" selects "M". "period" and "today" send from and to dates, formatted as
        // year-month-day with zero padding.
        if (detailTypes != null) {
            request.setDetailSearchYn("Y");
            request.setOrderDiv(detailTypes.getOrderDiv());
            String durationType = detailTypes.getDurationType();
            // With no duration type, or one other than total, period or today, only the detail
            // flag and the order are sent.
            if (durationType != null) {
                Calendar fromCalendar = Calendar.getInstance();
                Calendar toCalendar = Calendar.getInstance();
                if (durationType.equals("total")) {
                    request.setSelectDiv("S");
                    request.setDateDiv(detailTypes.getDateDiv());
                } else if (durationType.equals("period")) {
                    request.setSelectDiv("S");
                    request.setDateDiv(detailTypes.getDateDiv());
                    fromCalendar.setTimeInMillis(detailTypes.getFromDate());
                    toCalendar.setTimeInMillis(detailTypes.getToDate());
                    request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromCalendar));
                    request.setToDate((String) DateFormat.format("yyyy-MM-dd", toCalendar));
                } else if (durationType.equals("today")) {
                    request.setSelectDiv("M");
                    request.setDateDiv(detailTypes.getDateDiv());
                    fromCalendar.setTimeInMillis(detailTypes.getFromDate());
                    toCalendar.setTimeInMillis(detailTypes.getToDate());
                    request.setFromDate((String) DateFormat.format("yyyy-MM-dd", fromCalendar));
                    request.setToDate((String) DateFormat.format("yyyy-MM-dd", toCalendar));
                }
            }
        }
        request.setPageSize("10");
        request.setFilePageSize("20");
        request.setFileTabDiv(category);
        // Sync time starts at "0" and is replaced only for load-more requests.
        request.setSyncTime("0");
        if (isLoadMore) {
            // Only load-more requests set a page index here.
            request.setPageIndex(String.valueOf(pageNumber));
            if (adapter != null) {
                Object last = adapter.getLastItem();
                // The last shown item's list sync time is sent with the next page. With an empty
                // list or a different item type, "0" stays.
                if (last instanceof DefineViewElement) {
                    request.setSyncTime(((DefineViewElement) last).getListSyncTime());
                }
            }
            sendRequest(false, request);
        } else {
            // 스크롤 리스너의 초기화를 위해 최초 요청 시는 사용자의 페이징 요청없이 새로 받아오도록
            if (scrollListener != null) {
                scrollListener.reset();
            }
            if (adapter != null) {
                // Clearing the flag makes onRequestSuccess treat the reply as a fresh result and
                // reset the list before adding to it.
                adapter.setLoading(false);
            }
            sendRequest(true, request);
        }
    }

    @Override
    public void onRequestSuccess(BaseRequest requestId, GatewayResponse response) {
        // Only replies with pid "P340" are handled, and others leave the list as it is.
        if (requestId.getPid().equals("P340")) {
            TotalSearchRequest request = (TotalSearchRequest) requestId;
            TotalSearchResponse r = (TotalSearchResponse) response;

            // A false flag means requestSearch sent a fresh search, so the reply replaces the
            // list. Load-more requests are only sent while the flag is true, so their reply is
            // appended.
            if (!adapter.isLoading()) {
                adapter.reset();
            }

            List<Object> list = r.getFileList();
            if (adapter.isLoading()) {
                if (!list.isEmpty()) {
                    // 로딩 중일때 작용되도록
                    items.addAll(adapter.getItemCount(), list);
                }
            } else {
                // 카테고리 별 탭 관련 갱신
                items.addAll(adapter.getItemCount(), list);
            }

            if (r.getFileCount() != null) {
                // A null count keeps the previous total. Otherwise the string is parsed with
                // Integer.parseInt.
                totalCount = Integer.parseInt(r.getFileCount());
            }

            // Stores whether more pages exist, and onLoadMore reads this before asking for the
            // next page.
            adapter.setLoading(r.hasMore());
            refreshList();
        }
    }

    @Override
    public void onRequestStarted(BaseRequest requestId) {

    }

    @Override
    protected void onRequestError(BaseRequest requestId, GatewayResponse response) {
        // The base class handles the error first. The adapter's loading flag is left as it was.
        super.onRequestError(requestId, response);
        // The list is redrawn after a failed request too, not only after a "P340" answer.
        refreshList();
    }

    /**
     * Adapter over the fragment's items list. It keeps no copy, so each change to items is
     * followed by a notify call, as refreshList and reset do.
     */
    public class TSearchAdapter extends RecyclerView.Adapter {

        /**
         * View type codes returned by getItemViewType, which the span lookup in setupList maps to
         * column spans.
         */
        public static final int TYPE_HEADER = 11;
        public static final int TYPE_ITEM = 12;
        public static final int TYPE_FOOTER = 13;

        private Context context;
        private Handler handler = new Handler();
        private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

        private int headerPosition = -1;

        /**
         * Set from the last reply's hasMore and cleared for fresh searches. It both allows
         * load-more and tells onRequestSuccess to append rather than replace.
         */
        private boolean loading;
        /**
         * Header and footer rows appear only when these are true. The header is position 0 and the
         * footer is the last position.
         */
        private boolean hasHeader = false;
        private boolean hasFooter = false;

        public TSearchAdapter(Context context) {
            this.context = context;

            BitmapFactory.Options decodingOptions = null;
            // Decoding uses RGB_565 at sample size 1 with purgeable bitmaps, and these options are
            // handed to the display options below.
            decodingOptions = new BitmapFactory.Options();
            decodingOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodingOptions.inSampleSize = 1;

            decodingOptions.inPurgeable = true;

            // Images are cached on disk but not in memory, decoded with EXIF orientation, scaled
            // exactly to the view, and shown with a zero-length fade. Each image passes through
            // BlurBitmapProcessor first, and the handler created with the adapter posts the
            // display.
            displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(decodingOptions).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).handler(handler).preProcessor(new BlurBitmapProcessor()).build();
        }

        @Override
        public int getItemViewType(int position) {
            // The header test comes first, so when both flags are set and there is a single row,
            // position 0 is a header.
            return isHeaderPosition(position) ? TYPE_HEADER : isFooterPosition(position) ? TYPE_FOOTER : TYPE_ITEM;
        }

        public TSearchViewHolder createHolder(ViewGroup parent, int viewType) {
            // Each view type inflates its own layout. Only result rows get the click listener that
            // opens the item.
            int layoutId = (viewType == TYPE_HEADER) ? R.layout.view_list_row_ts_header : (viewType == TYPE_FOOTER) ? R.layout.view_list_row_ts_footer : R.layout.view_list_row_ts_attach;
            View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            if (viewType == TYPE_HEADER || viewType == TYPE_FOOTER) {
                // Nothing to do
            } else {
                if (viewType == TYPE_ITEM) {
                    view.setOnClickListener(itemClickListener);
                }
            }
            return new TSearchViewHolder(view, viewType);
        }

        public void bindItem(TSearchViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof FileList) {
                FileList itemList = ((FileList) item);
                Spannable spannable = null;
                // The title gets searchWord highlighted in textcol6, and a null Spannable falls
                // back to the plain title. Content and file name use the same pattern.
                spannable = SearchTextColorChanger.getSearchTextColorChange(searchWord, itemList.getTitle(), android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6));
                if (spannable == null) {
                    holder.titleView.setText(itemList.getTitle());
                } else {
                    holder.titleView.setText(spannable);
                }

                holder.iconView.setImageResource(itemList.getIconRes());

                // There are three layouts. The first shows a thumbnail when the item has one, or
                // the no-image label when its URL is null. The second shows the highlighted
                // content when the item has content. Otherwise the no-image label shows alone.
                // Each branch sets all four views because holders are reused.
                if (itemList.hasThumbnail()) {
                    holder.thumbnailLayout.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.noImageView.setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.VISIBLE);

                    if (itemList.getThumbnailUrl(getActivity()) == null) {
                        holder.noImageView.setVisibility(View.VISIBLE);
                        holder.thumbnailView.setVisibility(View.GONE);
                    } else {
                        imageLoader.displayImage(itemList.getThumbnailUrl(getActivity()), holder.thumbnailView, displayOptions);
                    }
                } else if (itemList.hasContent()) {
                    holder.thumbnailLayout.setVisibility(View.GONE);
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.noImageView.setVisibility(View.GONE);
                    holder.thumbnailView.setVisibility(View.GONE);
                    spannable = SearchTextColorChanger.getSearchTextColorChange(searchWord, itemList.getListContent(getActivity()), android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6));
                    if (spannable == null) {
                        holder.contentView.setText(itemList.getListContent(getActivity()));
                    } else {
                        holder.contentView.setText(spannable);
                    }
                } else {
                    // thumbnail view
                    holder.thumbnailLayout.setVisibility(View.VISIBLE);
                    holder.contentView.setVisibility(View.GONE);
                    holder.noImageView.setVisibility(View.VISIBLE);
                    holder.thumbnailView.setVisibility(View.GONE);
                }
                spannable = SearchTextColorChanger.getSearchTextColorChange(searchWord, itemList.getFileName(), android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6));
                if (spannable == null) {
                    holder.fileNameView.setText(itemList.getFileName());
                } else {
                    holder.fileNameView.setText(spannable);
                }
                holder.dateView.setText(itemList.getListDate(getActivity()));
            }
        }

        public Object getLastItem() {
            // Returns null for an empty list, which requestSearch then treats as no sync time to
            // send.
            if (getItemCount() > 0) {
                return getItem(getItemCount() - 1);
            } else {
                return null;
            }
        }

        class BlurBitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor {
            @Override
            public Bitmap process(Bitmap bitmap) {
                // Each loaded bitmap is replaced by the result of
                // ImageUtils.makeRoundedBitmapWithBorder, called with the fragment's context and
                // the constants 5.0f, 0xFFCCCCCC and 1.0f.
                return ImageUtils.makeRoundedBitmapWithBorder(getContext(), bitmap, 5.0f, 0xFFCCCCCC, 1.0f);
            }
        }

        private boolean isHeaderPosition(int position) {
            return hasHeader && position == 0;
        }

        private boolean isFooterPosition(int position) {
            // For an empty list the last position is -1, so no position counts as the footer.
            int lastPosition = getItemCount() - 1;
            return hasFooter && position == lastPosition;
        }

        public class TSearchViewHolder extends RecyclerView.ViewHolder {
            public TextView headerTitle;
            public TextView headerCount;
            public TextView headerMore;
            public TextView footerMore;

            public CardView itemCard;
            public TextView titleView;
            public ImageView iconView;
            public TextView contentView;
            public View thumbnailLayout;
            public TextView noImageView;
            public ImageView thumbnailView;
            public TextView fileNameView;
            public TextView dateView;
            public TextView nameView;

            /**
             * Only the views of the holder's own type are looked up, and the rest stay null.
             */
            int viewType;

            public TSearchViewHolder(View view, int viewType) {
                super(view);

                if (viewType == TYPE_HEADER) {
                    this.viewType = TYPE_HEADER;
                    this.headerTitle = (TextView) view.findViewById(R.id.tv_tsheader_title);
                    this.headerCount = (TextView) view.findViewById(R.id.tv_tsheader_count);
                    this.headerMore = (TextView) view.findViewById(R.id.tv_tsheader_more);
                } else if (viewType == TYPE_FOOTER) {
                    this.viewType = TYPE_FOOTER;
                    this.footerMore = (TextView) view.findViewById(R.id.tv_tsfooter_more);
                } else {
                    this.viewType = TYPE_ITEM;
                    this.itemCard = (CardView) view.findViewById(R.id.item_parent);
                    this.titleView = (TextView) view.findViewById(R.id.tv_title);
                    this.iconView = (ImageView) view.findViewById(R.id.iv_icon);
                    this.contentView = (TextView) view.findViewById(R.id.tv_content);
                    this.thumbnailLayout = view.findViewById(R.id.ll_thumbnail);
                    this.noImageView = (TextView) view.findViewById(R.id.tv_no_image);
                    this.thumbnailView = (ImageView) view.findViewById(R.id.iv_thumbnail);
                    this.fileNameView = (TextView) view.findViewById(R.id.tv_filename);
                    this.dateView = (TextView) view.findViewById(R.id.tv_date);
                    this.nameView = (TextView) view.findViewById(R.id.tv_name);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            TSearchViewHolder vh = (TSearchViewHolder) holder;
            bindItem(vh, position);
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        public boolean isLoading() {
            return loading;
        }

        public synchronized void setLoading(boolean loading) {
            this.loading = loading;
        }

        /**
         * Empties the shared items list and clears the loading flag, so scrolling asks for no more
         * pages until a reply sets the flag again. It then redraws the list.
         */
        public void reset() {
            if (items != null) {
                items.clear();
            }
            this.loading = false;
            notifyDataSetChanged();
        }
    }
}
