/*
 * Shows the document box menu as a column of rows and opens the chosen box as a list fragment in
 * the sliding activity. On creation it first handles a "redirect_data" argument by opening a box
 * at once, then fills the layout with a built-in list of four boxes. A P116 gateway response can
 * add the boxes it returns through the same row builder. Rows deeper than level 1 carry their
 * EdmsBoxData as the view tag, and the shared click listener reads it back to pick the fragment.
 * Stopping the fragment sends EDMS_CLEAR_DETAIL to the rest of the screen.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsInfoRequest;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

public class BoxListFragment extends BaseFragment {

	private static final String TAG = "a";

	public static final String EXTRA_IS_LIST_DETAIL_REFRESH = "extra_is_list_detail_refresh";

	public BoxListFragment() {
		setFragmentTag(IntentActions.EDMS_BOX_LIST);
	}

	@Override
	public void onInitData(Bundle savedInstanceState) {

	}

	@Override
	public void onCreate2(Bundle savedInstanceState) {
		super.onCreate2(savedInstanceState);
		setContentView(R.layout.fragment_edms_box);
		AppLog.debug(TAG, "onCreate()");
		// The redirect runs before the rows are drawn, so a pending box is pushed onto the list
		// frame while this fragment still builds its own rows afterwards.
		openRedirectBox();

		// Passing null makes showBoxes build its built-in default list rather than waiting for a
		// server menu.
		showBoxes(null);
	}

	@Override
	public void onStop() {
		super.onStop();
		sendMessage(IntentActions.EDMS_CLEAR_DETAIL, null);
	}

	private void openRedirectBox() {
		if ((getArguments() != null) && getArguments().containsKey("redirect_data")) {
			EdmsBoxData boxData = new EdmsBoxData();
			// The box is a default-constructed EdmsBoxData, so whatever box type that leaves
			// decides the fragment in openBoxFragment. The whole argument bundle, redirect_data
			// included, becomes the child's arguments.
			openBoxFragment(getArguments(), boxData);
		}
	}

	private void showBoxes(List<EdmsBoxData> boxDatas) {
		if (boxDatas == null) {
			// The defaults are one depth-1 DOC row, drawn as a non-clickable heading, followed by
			// depth-2 DOC, MYDOC and BOOKMARK rows that open fragments.
			boxDatas = new ArrayList<EdmsBoxData>();
			boxDatas.add(new EdmsBoxData(EDMS_BOX_TYPE.DOC, 1));
			boxDatas.add(new EdmsBoxData(EDMS_BOX_TYPE.DOC, 2));
			boxDatas.add(new EdmsBoxData(EDMS_BOX_TYPE.MYDOC, 2));
			boxDatas.add(new EdmsBoxData(EDMS_BOX_TYPE.BOOKMARK, 2));

			"ea".equals(nextSContext.getEaType());
		}

		// Rows are appended and never cleared here, so each call adds its rows after any already
		// in the layout.
		LinearLayout ll_edms_box = (LinearLayout) findView(R.id.ll_edms_box);
		for (EdmsBoxData boxData : boxDatas) {
			ll_edms_box.addView(createBoxView(boxData));
		}
	}

	public View createBoxView(EdmsBoxData boxData) {
		View view = View.inflate(getContext(), R.layout.view_list_row_edms_box, null);
		View boxlayout = view.findViewById(R.id.ll_box_layout);
		ImageView iv_box_icon = (ImageView) boxlayout.findViewById(R.id.iv_box_icon);
		TextView tv_box_name = (TextView) boxlayout.findViewById(R.id.tv_box_name);

		// Only rows deeper than 1 are indented and clickable. For example, depth 3 with a right
		// padding of 10px and listview_depth_padding of 20px gives a left padding of 10 + 2*20 =
		// 50px. Depth 1 or less keeps the right padding on both sides, gets the bgcol3 background
		// and no listener.
		if (boxData.getDepth() > 1) {
			boxlayout.setPadding(boxlayout.getPaddingRight() + (boxData.getDepth() - 1)
							* getResources().getDimensionPixelSize(R.dimen.listview_depth_padding),
					boxlayout.getPaddingTop(), boxlayout.getPaddingRight(), boxlayout.getPaddingBottom());
			boxlayout.setTag(boxData);
			boxlayout.setOnClickListener(boxClickListener);
		} else {
			boxlayout.setPadding(boxlayout.getPaddingRight(), boxlayout.getPaddingTop(),
					boxlayout.getPaddingRight(), boxlayout.getPaddingBottom());
			boxlayout.setBackgroundResource(R.color.bgcol3);
		}

		iv_box_icon.setImageResource(boxData.getIcon());
		tv_box_name.setText(boxData.getDispBoxName(getContext()));

		return view;
	}

	private View.OnClickListener boxClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			EdmsBoxData boxData = (EdmsBoxData) v.getTag();
			openBoxFragment(null, boxData);
		}
	};

	/**
	 * The box is stored as JSON under "data". If serialization fails, the trace is printed and the
	 * fragment still opens without it. The child shares this fragment's message listener and
	 * navigator, and it is shown only when the host is a SlidingContentActivity.
	 */
	protected void openBoxFragment(Bundle bundle, EdmsBoxData boxData) {
		if (bundle == null) {
			bundle = new Bundle();
		}

		try {
			bundle.putString("data", JsonUtils.toJson(boxData));
		} catch (Exception e) {
			e.printStackTrace();
		}

		BaseFragment fragment;
		// DOC boxes browse folders in CategoryListFragment; every other type goes straight to
		// EdmsListFragment. A null box type would throw here, since Java's switch on an enum
		// dereferences it.
		switch (boxData.getBoxType()) {
		case DOC:
			fragment = new CategoryListFragment();
			break;
		default:
			fragment = new EdmsListFragment();
			break;
		}
		fragment.setArguments(bundle);
		fragment.setEventListener(getMessageListener());
		fragment.setNavigator(getNavigator());
		if (getActivity() instanceof SlidingContentActivity) {
			((SlidingContentActivity) getActivity()).addToListFrame(fragment, true, fragment.getFragmentTag());
		}
	}

	private void loadMenu() {
		// The progress request answers in onRequestSuccess with pid P116.
		requestWithProgress(new EdmsInfoRequest(nextSContext));
	}

	@Override
	public void onRequestStarted(BaseRequest calledRequest) {

	}

	@Override
	public void onRequestSuccess(BaseRequest calledRequest, GatewayResponse response) {
		String pid = calledRequest.getPid();

		if ("P116".equals(pid)) {
			try {
				// The result's "menuList" is parsed into EdmsBoxData rows. On a parse failure the
				// trace is printed and no rows are added; a null list makes showBoxes fall back to
				// the defaults.
				List<EdmsBoxData> menuList = JsonUtils.fromJson(response.getResult().get("menuList"),
						new TypeReference<ArrayList<EdmsBoxData>>() {
						});
				showBoxes(menuList);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
