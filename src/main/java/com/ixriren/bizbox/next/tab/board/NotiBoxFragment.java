package com.ixriren.bizbox.next.tab.board;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.request.ProjectBoardRequest;
import com.ixriren.bizbox.next.tab.board.response.NotiBoxListResponse;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 게시판 목록 화면
 */
@Deprecated
public class NotiBoxFragment extends BaseFragment {
	
	private final static String TAG = "b";

	private CommonSwipeListView listView;
	private NotiBoxAdapter adapter;

	public NotiBoxFragment() {
		
		setFragmentTag(IntentActions.FRAGMENT_TAG_NOTI_BOX);
	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_noti_box);
		initViews();
		requestList(true);
	}

	private void initViews() {
		
		listView = (CommonSwipeListView) findView(R.id.lv_noti_main);

		adapter = new NotiBoxAdapter(getActivity(), R.layout.view_list_row_box, new ArrayList<NotiBoxData>());
		listView.setListAdapter(adapter);
		listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
			
			@Override
			public void onRefresh() {
				
				AppLog.log(TAG, "onRefreshStart");
				requestList(false);
			}

			@Override
			@SuppressWarnings("rawtypes")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				AppLog.log(TAG, "onClickItem:" + position);
				// 데이터 보내기
				Bundle bundle = new Bundle();
				
				try {
					bundle.putString("data", JsonUtils.toJson(parent.getItemAtPosition(position)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				openDetail(bundle);
			}

			@Override
			public void onLoadMore() {}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		onInitData(null);
	}

	@SuppressWarnings("boxing")
	private void openDetail(Bundle bundle) {
		
		NotiListFragment fragment = new NotiListFragment();

		fragment.setArguments(bundle);

		openFragment(fragment);
	}

	private void handleRedirect() {
		
		if (getArguments() != null) {
			
			if (getArguments().containsKey("redirect_data")) {
				
				Bundle bundle = getArguments();
				
				try {
					PushBoard arguData = JsonUtils.fromJson(bundle.getString("redirect_data"),
							PushBoard.class);

					NotiBoxData boxData = new NotiBoxData(arguData.getCat_type(), arguData.getBoardNo());
					bundle.putString("data", JsonUtils.toJson(boxData));

					openDetail(bundle);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
		}
	}

	@Override
	public void onScreenResumed() {
		
		super.onScreenResumed();
	}

	private void requestList(boolean requestWithProgress) {
		
		if (!requestWithProgress) {
			
			listView.startRefresh();
		}
		
		sendRequest(requestWithProgress, new ProjectBoardRequest(nextSContext));
	}

	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse data) {
		
		if (listView.isRefreshing()) {
			
			listView.stopRefresh();
		}
		
		super.handleResponseWithFragment(request, data, this);
	}

	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse data) {
		
		if ("P098".equals(request.getPid())) {
			
			List<NotiBoxData> notiDataList = ((NotiBoxListResponse) data).parseBoardList();
			adapter.clear();
			adapter.addAll2(notiDataList);
			adapter.notifyDataSetChanged();

			handleRedirect();
		}
	}

	class NotiBoxAdapter extends BaseListAdapter<NotiBoxData> {

		public NotiBoxAdapter(Context context, int layoutId, List<NotiBoxData> list) {
		
			super(context, layoutId, list);
		}

		@Override
		public void bindView(int position, final NotiBoxData data, View convertView, ViewGroup parent) {
		
			ImageView iconView = (ImageView) convertView.findViewById(R.id.iv_box_icon);
			TextView nameView = (TextView) convertView.findViewById(R.id.tv_box_name);
			TextView countView = (TextView) convertView.findViewById(R.id.tv_box_count);

			iconView.setImageResource(data.getIcon());
			nameView.setText(data.getBoard_title());

			int total = data.getTotal_art_cnt();
			int remain = data.getNot_read_cnt();
			if (remain <= 0) {
				countView.setTextColor(NotiBoxFragment.this.getResources().getColor(R.color.textcol3));
			} else {
				countView.setTextColor(NotiBoxFragment.this.getResources().getColor(R.color.textcol5));
			}
			countView.setText(remain + "/" + total);
		}
	}

	@Override
	public void onInitData(Bundle bundle) {
		
		requestList(false);
	}

	@Override
	public void onRequestStarted(BaseRequest record) {}
}
