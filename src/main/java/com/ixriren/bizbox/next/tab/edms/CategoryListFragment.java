/*
 * Browses a box's folder tree one level at a time and keeps the path of opened folders in
 * categoryStack. The box and select mode come from the "data" and SELECT_MODE arguments. Each
 * navigation goes through loadDirectory, which redraws the list header from the stack and requests
 * the stack's top folder, or the root when the stack is empty. A P171 response replaces the
 * adapter contents and then handles any pending redirect. A non-leaf entry is pushed and entered,
 * a leaf opens an EdmsListFragment, the depth header's up button pops one level, and at the root a
 * sort header opens the sort picker whose result relabels it.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsCategoryAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsSortData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirLevelRequest;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDirDocListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends BaseFragment {

	private static final String TAG = "b";

	public static final String SELECTED_DATA = "selected_data";
	public static final String SELECT_MODE = "select_mode";

	/**
	 * Request code for the sort picker, matched again in onActivityResult2.
	 */
	protected static final int REQUEST_SORT = 1;

	private EdmsBoxData boxData;

	private CommonSwipeListView listView;
	private EdmsCategoryAdapter adapter;
	private View sortHeaderView;
	private View depthHeaderView;
	/**
	 * The last element is the folder being shown and an empty stack means the root. Header choice,
	 * refresh and going up all read it.
	 */
	private List<EdmsDirDocData> categoryStack;

	private boolean selectMode;

	public CategoryListFragment() {
		setFragmentTag(IntentActions.EDMS_CATEGORY_LIST);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_edms_category_list);

		// initArguments must run before loadDirectory, because it creates categoryStack, which
		// drawHeader reads.
		initArguments();
		initListView();
		// Only this first load shows progress; every later navigation passes false.
		loadDirectory(true, (EdmsDirDocData) null);
	}

	/**
	 * 전달된 argument 들을 초기화 한다.
	 *
	 */
	private void initArguments() {
		// If the arguments or "data" are missing or invalid, the exception is printed and
		// updateTitle is skipped. boxData then falls back to an empty box.
		try {
			AppLog.trace(TAG, "EXTRA_DATA : " + getArguments().getString("data"));
			boxData = JsonUtils.fromJson(getArguments().getString("data"), EdmsBoxData.class);
			selectMode = getArguments().getBoolean(SELECT_MODE);
			updateTitle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (boxData == null) {
			boxData = new EdmsBoxData();
		}
		// The stack is created outside the try, so it exists even when argument parsing fails.
		categoryStack = new ArrayList<EdmsDirDocData>();
	}

	private void updateTitle() {
		if (boxData != null) {
			getTitleView().setTitleText(boxData.getDispBoxName(getContext()));
		}

		// Select mode swaps in cancel and finish buttons. onTitleButtonClick handles only BACK
		// itself and passes the others to the superclass.
		if (selectMode) {
			getTitleView().setLeftButton(CommonTitleView.TYPE_CANCEL);
			getTitleView().setRightButton(CommonTitleView.TYPE_FINISH);
		} else {
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
		}
	}

	/**
	 * 리스트뷰를 초기화 하다.
	 */
	private void initListView() {
		sortHeaderView = View.inflate(getActivity(), R.layout.view_edms_select_sort, null);
		depthHeaderView = View.inflate(getActivity(), R.layout.view_edms_category_depth, null);

		listView = (CommonSwipeListView)findView(R.id.lv_edms_list);
		// The adapter starts empty and is filled only by P171 responses.
		adapter = new EdmsCategoryAdapter(getActivity(), new ArrayList<EdmsDirDocData>());

		listView.getSwipeMenuListView().addHeaderView(depthHeaderView);
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			@Override
			public void onRefresh() {
				// Refresh reloads the current folder without progress and leaves the stack
				// unchanged.
				EdmsDirDocData parentCategory = categoryStack.isEmpty() ? null
						: categoryStack.get(categoryStack.size() - 1);
				loadDirectory(false, parentCategory);
			}

			@Override
			public void onLoadMore() {

			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EdmsDirDocData selectedData = (EdmsDirDocData) parent.getItemAtPosition(position);
				// Only an explicit N descends. Any other value, including null, opens the document
				// list for that entry.
				if (selectedData.getLeaf_yn() == DefaultData.BOOLEAN.N) {
					// The entry is pushed before loading, so drawHeader sees the new depth and
					// shows the depth bar with this folder's name.
					categoryStack.add(selectedData);
					adapter.reset(false);
					loadDirectory(false, selectedData);
				} else {
					openDocFragment(null, selectedData);
				}
			}
		});
	}

	/**
	 * Pops one level and reloads the new top. For example, [A, B] becomes [A] and loads A, while
	 * [A] becomes [] and loads the root with the sort header. An empty stack just reloads the
	 * root.
	 */
	private void goUpCategory() {
		int last = categoryStack.size();
		if (last > 0) {
			categoryStack.remove(last - 1);
		}
		adapter.reset(false);

		int size = categoryStack.size();
		EdmsDirDocData dirDocData = null;
		if (size > 0) {
			dirDocData = categoryStack.get(size - 1);
		}

		loadDirectory(false, dirDocData);
	}

	private void openDocFragment(Bundle bundle, EdmsDirDocData selectedData) {
		if (bundle == null) {
			bundle = new Bundle();
		}

		// The child receives all of this fragment's arguments (box data, select mode and any
		// redirect data), plus select_dir_doc_data only when an entry is given.
		bundle.putAll(getArguments());

		if (selectedData != null) {
			try {
				bundle.putString("select_dir_doc_data", JsonUtils.toJson(selectedData));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		EdmsListFragment fragment = new EdmsListFragment();
		fragment.setArguments(bundle);
		fragment.setEventListener(getMessageListener());
		fragment.setNavigator(getNavigator());
		if (getActivity() instanceof SlidingContentActivity) {
			((SlidingContentActivity) getActivity()).addToListFrame(fragment, true, fragment.getFragmentTag());
		}
	}

	private void redirectIfNeeded() {
		// 리다이렉트 조건인 경우
		if ((getArguments() != null) && getArguments().containsKey("redirect_data")) {
			// A copy of the arguments is passed before redirect_data is removed, so the child
			// still gets it. The removal keeps later P171 responses from refresh or navigation
			// from redirecting again.
			openDocFragment(new Bundle(getArguments()), null);
			getArguments().remove("redirect_data");
		}
	}

	private void drawHeader() {
		// 리스트뷰의 헤더를 설정한다.
		if (categoryStack.isEmpty()) {
			showSortHeader();
		} else {
			showDepthHeader();
		}
	}

	/**
	 * 정렬 선택 헤더를 숨기고 클릭 리스너를 설정한다.
	 */
	private void showSortHeader() {
		// When the sort header is not on screen, any depth header is removed and the sort header
		// is set to GONE. The click listener is set again on every call.
		if (!sortHeaderView.isShown()) {
			// 카테고리 뎁스 헤더를 제거하고 정렬 박스 헤더를 숨긴다.
			if (listView.getSwipeMenuListView().getHeaderViewsCount() > 0) {
				depthHeaderView.setVisibility(View.GONE);
				listView.getSwipeMenuListView().removeHeaderView(depthHeaderView);
			}
			sortHeaderView.setVisibility(View.GONE);
		}

		sortHeaderView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The picker gets the box as JSON under "data", and its answer returns through
				// REQUEST_SORT.
				Intent intent = IntentFactory.createIntent(true, IntentActions.EDMS_SORT_SELECT);
				try {
					intent.putExtra("data", JsonUtils.toJson(boxData));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, REQUEST_SORT);
			}
		});
	}

	/**
	 * 리스트뷰에 카테고리 뎁스 바를 보여준다.
	 */
	private void showDepthHeader() {
		// The sort header is removed first, and the depth header is added back, not selectable,
		// only when no header remains. This keeps repeated calls from stacking duplicate headers.
		if (!depthHeaderView.isShown()) {
			// 정렬 선택 박스 헤더를 제거했다가 카테고리 뎁스 헤더를 추가 한다.
			if (listView.getSwipeMenuListView().getHeaderViewsCount() > 0) {
				sortHeaderView.setVisibility(View.GONE);
				listView.getSwipeMenuListView().removeHeaderView(sortHeaderView);
			}
			if (listView.getSwipeMenuListView().getHeaderViewsCount() == 0) {
				depthHeaderView.setVisibility(View.VISIBLE);
				listView.getSwipeMenuListView().addHeaderView(depthHeaderView, null, false);
			}
		}

		// 상위 분류가 존재 할 경우 사용자에게 표시 한다.
		int categorySize = categoryStack.size();
		// Requires a non-empty stack; drawHeader calls this only in that case. With stack [A, B]
		// the bar shows B and the log reads "1 / B".
		final EdmsDirDocData parentCategory = categoryStack.get(categorySize - 1);
		TextView tv_category_depth = (TextView)depthHeaderView.findViewById(R.id.tv_category_depth);
		tv_category_depth.setText(parentCategory.getDir_nm());
		AppLog.trace(TAG, "drawCategoryDepthView :" + (categorySize - 1) + " / "
				+ parentCategory.getDir_nm());

		depthHeaderView.findViewById(R.id.layout_up_parent).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goUpCategory();
			}
		});
	}

	@Override
	public void onTitleButtonClick(int buttonId) {
		switch (buttonId) {
		case CommonTitleView.TYPE_BACK:
			CategoryListFragment.this.onBack();
			break;
		default:
			super.onTitleButtonClick(buttonId);
			break;
		}
	}

	/**
	 * 현재 폴더의 목록을 가져 오기 위해서 서버에 요청을 보낸다.
	 */
	private void loadDirectory(boolean isProgress, EdmsDirDocData parentCategory) {
		// The header follows the stack at call time, so it changes before the response arrives.
		drawHeader();
		sendRequest(isProgress, new EdmsDirLevelRequest(this.nextSContext, parentCategory));
	}

	@Override
	public void onRequestStarted(BaseRequest calledRequest) {

	}

	@Override
	public void onRequestSuccess(BaseRequest calledRequest, GatewayResponse response) {
		if ("P171".equals(calledRequest.getPid())) {
			EdmsDirDocListResponse dirDocResponse = (EdmsDirDocListResponse) response;
			List<EdmsDirDocData> categoryList = dirDocResponse.getDirDocList();

			// The list is cleared even when the response has no entries, so an empty folder shows
			// an empty list.
			adapter.clear();
			if (categoryList != null && !categoryList.isEmpty()) {
				adapter.addAll2(categoryList);
			}
			adapter.notifyDataSetChanged();

			// 리다이렉트 처리는 목록 갱신 이후에 수행한다.
			redirectIfNeeded();
		}
	}

	@Override
	protected void onRequestError(BaseRequest calledRequest, GatewayResponse response) {
		super.onRequestError(calledRequest, response);

		// On error, EDMS_CLEAR_DETAIL is sent only when nothing is listed; entries already shown
		// stay as they are.
		if (adapter != null && adapter.isEmpty()) {
			adapter.notifyDataSetChanged();

			sendMessage(IntentActions.EDMS_CLEAR_DETAIL, null);
		}
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SORT:
				// Only RESULT_OK results are handled. The sort label takes the returned
				// EdmsSortData's dir_nm; any parse failure prints its trace and leaves the label
				// unchanged.
				TextView tv_edms_sort_name = (TextView) sortHeaderView.findViewById(R.id.tv_edms_sort_name);
				try {
					EdmsSortData sortData = JsonUtils.fromJson(data.getStringExtra("data"),
							EdmsSortData.class);
					tv_edms_sort_name.setText(sortData.getDir_nm());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	}

	public void onBack() {
		// Back pops the child back stack or finishes the activity. categoryStack is not consulted,
		// so this does not move up one folder.
		if (!popChildBackStack()) {
			CategoryListFragment.this.getActivity().finish();
		}
	}
}
