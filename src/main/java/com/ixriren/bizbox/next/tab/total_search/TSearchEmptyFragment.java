/*
 * Shows the message for an empty search result in a single text view. The keyword comes from the
 * "data2" argument read in onCreate2. When it is null or empty, the view shows the prompt to enter
 * a search word. Otherwise it shows the quoted keyword followed by the no-match message, with the
 * quoted part passed through SearchTextColorChanger and color textcol6. newInstance attaches an
 * empty Bundle, so a caller must put "data2" into that bundle before onCreate2 runs, or the prompt
 * is shown.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.total_search.data.SearchTextColorChanger;

/**
 * 검색결과가 빈 경우 frame을 보여주기 위한 class.
 * 검색어가 없으면 검색어 입력 안내를, 있으면 "검색어"에 일치하는 정보가 없다는 문구를 보여준다.
 */

public class TSearchEmptyFragment extends BaseFragment {

    private String keyword;

    public static TSearchEmptyFragment newInstance() {
        TSearchEmptyFragment fragment = new TSearchEmptyFragment();
        // A non-null argument bundle lets onCreate2 call getString on it. With nothing added,
        // keyword stays null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public TSearchEmptyFragment() {
        setFragmentTag(IntentActions.TSEARCH_FRAGMENT_TAG);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        Bundle args = getArguments();
        // getString returns null for a missing key, and showEmptyMessage treats that like an empty
        // keyword.
        keyword = args.getString("data2");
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
        View contextView = inflater.inflate(R.layout.fragment_ts_empty, container, false);
        showEmptyMessage(contextView);
        return contextView;
    }

    private void showEmptyMessage(View contextView) {
        TextView emptyTextView = (TextView) contextView.findViewById(R.id.tv_empty_text);
        if (StringUtils.isEmpty(keyword)) {
            emptyTextView.setText(getString(R.string.tsearch_empty_search_message));
        } else {
            // The full sentence is set first because the next line reads it back with getText() as
            // the text in which the quoted keyword is colored. The highlighted result then
            // replaces it.
            emptyTextView.setText("\"" + keyword + "\"" + getString(R.string.tsearch_empty_message));
            emptyTextView.setText(SearchTextColorChanger.getSearchTextColorChange("\"" + keyword + "\"", emptyTextView.getText().toString(), android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.textcol6)));
        }
    }

    @Override
    public void onRequestStarted(BaseRequest requestId) {

    }

    @Override
    public void onRequestSuccess(BaseRequest requestId, GatewayResponse response) {

    }

}
