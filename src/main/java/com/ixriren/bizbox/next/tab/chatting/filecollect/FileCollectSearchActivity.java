/*
 * Searches the files collected in one chat room by keyword and file type, and lists them with date
 * dividers and thumbnails. One ChatRoomFileListRequest is reused for every search: the search box,
 * the type tabs and pull-to-refresh reset its timestamp to "0" and resend it. Load-more instead
 * sends the last row's timestamp to fetch the next page. File list responses fill
 * FileCollectAdapter, whose reverse-order flag records whether the server has more rows and gates
 * load-more.
 */
package com.ixriren.bizbox.next.tab.chatting.filecollect;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingFileList;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.request.ChatRoomFileListRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingFileListResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.total_search.data.AttachIconParser;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FileCollectSearchActivity extends BaseContentActivity {
	
	/**
	 * Room passed in by the launching intent; it is also forwarded when a further search screen is
	 * opened.
	 */
	private ChattingRoomInfo roomInfo;
	/**
	 * Reused for every page and filter change; its search word, file type and timestamp persist
	 * between calls.
	 */
	private ChatRoomFileListRequest listRequest;
	
	private EditText searchEditText;
	private CommonSwipeListView swipeListView;
	
	private FileCollectAdapter adapter;
	
	/**
	 * Day-level pattern used to compare item dates: two items on the same calendar day format to
	 * the same string.
	 */
	private final String datePattern = "yyyyMMdd";
	/**
	 * Re-patterned with the scrollbar date format before each use, so its initial pattern matters
	 * only until then.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat(datePattern, BizboxNextApplication.getSavedLocale(this));
	
	// ReSet Variable
	
	private String fileTypeFilter = "";
	/**
	 * Set when a tab switch changes the file type, so the old rows are cleared only when the new
	 * response arrives.
	 */
	private boolean tabChanged;	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_file_collect_search);

		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(FileCollectSearchActivity.this)) return;
		
		BizboxNextApplication.trackScreen(getString(R.string.analytics_chat_file_collect_search));
		
		// Without the room extra the activity finishes, because the request needs the room id.
		if(getIntent().hasExtra(FileCollectMainActivity.EXTRA_CHATTING_ROOM_ID)) {
			roomInfo = getIntent().getParcelableExtra(FileCollectMainActivity.EXTRA_CHATTING_ROOM_ID);
			listRequest = new ChatRoomFileListRequest(sContext, roomInfo.getRoomId());
			listRequest.setFileType(fileTypeFilter);
		} else {
			finish();
		}
		setupViews();
	}

	private void setupViews() {
		setupSearchBox();
		setupTabBar();
		setupListView();
	}
	
	private void setupSearchBox() {
		EditClearTextBox etSearchWord = (EditClearTextBox) findViewById(R.id.et_search_word);
		searchEditText = etSearchWord.getEditText();
		etSearchWord.setOnSearchBoxListener(new EditClearTextBox.SearchBoxListener() {
			
			@Override
			public void onSearchTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void onSearchAction(int actionId) {
				// A new search drops the current rows and sends the request from timestamp "0"
				// with its file type.
				if(actionId == EditorInfo.IME_ACTION_SEARCH) {
					adapter.clear();
					listRequest.setTimeStamp("0");
					// The search word is stored in the request, so later refreshes, tab changes
					// and load-more calls keep using it.
					listRequest.setSearchWord(searchEditText.getText().toString());
					sendUniqueRequest(listRequest);
				}
			}

			@Override
			public void onClearClicked() {
				// Clears the list and the text box but not the request's stored search word, so
				// the next tab change or refresh still uses the old word.
				adapter.clear();
				searchEditText.setText("");
			}
		});
	}
	
	private void setupTabBar() {
		GroupLinearLayout glTabBar = (GroupLinearLayout) findViewById(R.id.gl_search_tab);
		glTabBar.setGroupType(0);
		glTabBar.setDefaultCheckId(R.id.ll_search_all);
		glTabBar.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			
			@Override
			public void onGroupChecked(ViewGroup glLayout, View checkedView) {
				String oldType = fileTypeFilter;
				// Tab ids map to type codes: all is empty, document D, image I, multimedia M,
				// other O.
				switch (checkedView.getId()) {
				case R.id.ll_search_all:
					fileTypeFilter = "";
					break;
				case R.id.ll_search_document:
					fileTypeFilter = "D";
					break;
				case R.id.ll_search_image:
					fileTypeFilter = "I";
					break;
				case R.id.ll_search_multimedia:
					fileTypeFilter = "M";
					break;
				case R.id.ll_search_etc:
					fileTypeFilter = "O";
					break;
				}
				
				// Selecting the current tab again clears the list at once. Switching tabs keeps
				// the old rows until onRequestSuccess sees tabChanged; for example, going from all
				// to image leaves the old rows visible until the image response replaces them.
				if (oldType.equals(fileTypeFilter)) {
					tabChanged = false;
					adapter.clear();
				} else {
					tabChanged = true;
				}
				
				listRequest.setTimeStamp("0");
				listRequest.setFileType(fileTypeFilter);
				// Paging stays off until the response reports whether more rows exist.
				adapter.setReverseOrder(false);
				sendUniqueRequest(listRequest);
			}
		});
	}
	
	private void setupListView() {
		swipeListView = (CommonSwipeListView)findViewById(R.id.lv_search_result);
		adapter = new FileCollectAdapter(this, R.layout.view_list_row_file_collect_list, new ArrayList<ChattingFileList>());
		swipeListView.setEmptyViewEnabled(false);
		swipeListView.setListAdapter(adapter);
		swipeListView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			
			@Override
			public void onRefresh() {
				adapter.clear();
				listRequest.setTimeStamp("0");
				// Puts the stored search word back in the box, replacing any text typed but not
				// yet searched.
				searchEditText.setText(listRequest.getSearchWord());
				sendUniqueRequest(listRequest);
			}
			
			@Override
			public void onLoadMore() {
				// 최종 데이터 호출
					if(adapter.isReverseOrder()) {
						searchEditText.setText(listRequest.getSearchWord());
						listRequest.setTimeStamp(adapter.getLastItem().getTimeStamp());
						sendUniqueRequest(listRequest);
					}
			}
			
			@Override
			public void onItemClick(AdapterView<?> adViewSuper, View v, int position, long id) {
				
			}
		});
		swipeListView.setOnClickSearch(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(IntentActions.ACTION_FILE_COLLECT_SEARCH);
				intent.putExtra(FileCollectMainActivity.EXTRA_CHATTING_ROOM_ID, roomInfo);
				startActivity(intent);
			}
		});
		
		setupScrollBar(swipeListView.getSwipeMenuListView());
	}
	
	private void setupScrollBar(SwipeMenuListView swipeMenuListView) {
		swipeMenuListView.setScrollBarPanel(R.layout.view_list_row_scrollbar_panel);
		// The panel stays hidden until a scroll position has a row to show.
		swipeMenuListView.getScrollBarPanel().setVisibility(View.GONE);
		swipeMenuListView.setOnPositionChangedListener(new SwipeMenu.OnPositionChangedListener() {
			@Override
			public void onPositionChanged(SwipeMenu scrollBarPanel, int position, View view) {
				if (adapter == null || adapter.getItem(position) == null || adapter.isEmpty()) {
					view.setVisibility(View.GONE);
					return;
				}

				// The row timestamp is parsed as a decimal long and used as milliseconds for Date.
				long scrollBarPanelTime = Long.parseLong(adapter.getItem(position).getTimeStamp());

				TextView tvRecentScrollDate = (TextView) view.findViewById(R.id.tv_scrollbar_panel);
				dateFormat.applyPattern(getString(R.string.chatting_interactive_scrollbar_date));
				String datetext = dateFormat.format(new Date(scrollBarPanelTime));

				if (datetext != null) {
					tvRecentScrollDate.setText(datetext);
				}

				view.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void onClickBack(View view) {
		onBackPressed();
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
		reset(true);
		// Only the file list request, identified by pid "P343", is handled here.
		if (request.getPid().equals("P343")) {
			ChattingFileListResponse fileListResponse = (ChattingFileListResponse) response;
			// hasMore is kept as the adapter's reverse-order flag, which onLoadMore checks.
			adapter.setReverseOrder(fileListResponse.hasMore());
			
			// A pending tab switch clears the old rows just before the new page is added;
			// otherwise the page is appended to the existing rows.
			if(tabChanged) {
				adapter.clear();
				tabChanged = false;
			}
			adapter.addAll(fileListResponse.getFileList());
			adapter.notifyDataSetChanged();
			
			// ScrollBarPanel 날짜 설정.
			if (!adapter.isEmpty()) {
				// The panel text is taken from the first row's timestamp, so it shows a date
				// before any scrolling.
				long scrollBarPanelTime = Long.parseLong(adapter.getItem(0).getTimeStamp());

				TextView tvRecentScrollDate = (TextView) swipeListView.getSwipeMenuListView().getScrollBarPanel().findViewById(R.id.tv_scrollbar_panel);
				dateFormat.applyPattern(getString(R.string.chatting_interactive_scrollbar_date));
				String datetext = dateFormat.format(new Date(scrollBarPanelTime));

				if (datetext != null) {
					tvRecentScrollDate.setText(datetext);
				}
			} else {
				swipeListView.getSwipeMenuListView().getScrollBarPanel().setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void onRequestStarted(BaseRequest request) {
		
	}
	
	/**
	 * Row adapter that places a date divider above each row whose day differs from the previous
	 * row's, and shows a thumbnail for image files.
	 */
	class FileCollectAdapter extends BaseListAdapter<ChattingFileList> {
		
        private Calendar calendar = Calendar.getInstance();
        /**
         * Separate from the activity's formatter; bindView switches it between the day-comparison
         * pattern and the divider pattern for every row.
         */
        private SimpleDateFormat dateFormat = new SimpleDateFormat();

        private Handler handler = new Handler();
    	private DisplayImageOptions displayOptions;
    	
    	private String lastDateText;
    	


    	public FileCollectAdapter(Context context, int textViewResourceId, List<ChattingFileList> objects) {
            super(context, textViewResourceId, objects);
            initDisplayOptions();
        }
    	
    	/**
    	 * Builds the image options once: the no-image drawable while loading, for an empty URI and
    	 * on failure, disk cache only, RGB_565 decoding at exact scale, and a zero-length fade-in
    	 * run through this adapter's handler.
    	 */
    	private void initDisplayOptions() {
    		if (displayOptions == null) {

        		BitmapFactory.Options bitOpt = new BitmapFactory.Options();
        		bitOpt.inPreferredConfig = Bitmap.Config.RGB_565;
        		bitOpt.inSampleSize = 1;

        		bitOpt.inPurgeable = true;

        		displayOptions = new DisplayImageOptions.Builder()
        				.showImageOnLoading(R.drawable.talk_noimage)
        				.showImageForEmptyUri(R.drawable.talk_noimage)
        				.showImageOnFail(R.drawable.talk_noimage)
        				.resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
        				.decodingOptions(bitOpt).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
        				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).handler(handler)
        				.build();
        		
        	}
    	}

		@Override
		public void bindView(int position, ChattingFileList item, View convertView, ViewGroup parent) {
			View cellDateLayout = convertView.findViewById(R.id.layout_date_row);
			// A recycled view may still show a divider, so it is hidden first and shown again only
			// when needed.
			cellDateLayout.setVisibility(View.GONE);
			cellDateLayout.setClickable(false);

			ChattingFileList prevItem = null;
			
			int prevPosition = position - 1;

			// Row 0 has no previous row, so it never gets a divider.
			if (prevPosition >= 0 && getCount() > position) {
				prevItem = getItem(prevPosition);
			}
			
			dateFormat.applyPattern(datePattern);
			String itemDate = dateFormat.format(item.getItemCalendar().getTime());
			dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));
			String itemDateLine = dateFormat.format(item.getItemCalendar().getTime());
			
			if (prevItem != null) {
				dateFormat.applyPattern(datePattern);
				String prevItemDate = dateFormat.format(prevItem.getItemCalendar().getTime());
				TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
				// Rows are compared by their day strings. A row on the same day as the previous
				// one keeps the divider hidden and empty; a row on a new day shows the divider
				// with the longer dateline format.
				if (itemDate.equals(prevItemDate)) {
					cellDateLayout.setVisibility(View.GONE);
					tvDate.setText("");
				} else {
					cellDateLayout.setVisibility(View.VISIBLE);
					tvDate.setText(itemDateLine);
				}
			}
			
			ImageView ivFileIcon = (ImageView) convertView.findViewById(R.id.iv_file_icon);
			ImageView ivFileThumb = (ImageView) convertView.findViewById(R.id.iv_file_thumb);
			TextView tvFileName = (TextView) convertView.findViewById(R.id.tv_file_name);
			TextView tvFileDate = (TextView) convertView.findViewById(R.id.tv_file_date);
			
			// The icon comes from the file extension; only image extensions also load a thumbnail
			// from the file path, and all other rows hide the thumbnail view.
			AttachIconParser parser = new AttachIconParser();
			parser.setFileExt(item.getFileExtsn());
			ivFileIcon.setImageResource(parser.getIconRes());
			if(parser.isImageFile()) {
				ivFileThumb.setVisibility(View.VISIBLE);
				FileCollectSearchActivity.this.imageLoader.displayImage(item.getFilePath(getContext(), true), ivFileThumb, displayOptions);
			} else {
				ivFileThumb.setVisibility(View.GONE);
			}
			// The shown name is rebuilt as the original name, a dot and the extension.
			tvFileName.setText(item.getOriginalFileName() + "." + item.getFileExtsn());
			tvFileDate.setText(item.getDispSendDate(getContext(), calendar));
		}
		
		
	}
	
}
