/*
 * Lets the user pick one of three message text sizes and saves it as a content scale in
 * PreferenceStore. populateItems adds the three labels and marks the saved size. A tap moves the
 * mark, writes the matching scale and closes the fragment at once. SIZE_SMALL, SIZE_MIDDLE and
 * SIZE_BIG serve both as list positions and as switch cases, so the order of the adapter.add calls
 * must match them.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class TextSizeFragment2 extends BaseFragment {

    /**
     * Position 0, 1 and 2 map to scales 1.0, 1.25 and 1.5 in both populateItems and applyTextSize.
     */
    public static final int SIZE_SMALL = 0;
    public static final int SIZE_MIDDLE = 1;
    public static final int SIZE_BIG = 2;
    private TextSizeAdapter adapter;

    private ListView listView;
    /**
     * Index matching the stored scale; stays 0, the small row, when the scale is none of the three
     * known values.
     */
    private int savedIndex = 0;
    /**
     * The one position whose check image bindView marks as selected.
     */
    private int selectedIndex = 0;

    public TextSizeFragment2() {
        setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_MSG_TEXT_SIZE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_setting_msg_text_size);

        setupListView();
        populateItems();
    }

    private void setupListView() {
        this.listView = (ListView) findView(R.id.list);

        adapter = new TextSizeAdapter(getActivity(), R.layout.view_list_row_change_text_size, new ArrayList<String>());
        listView.setAdapter(adapter);

        listView.setClickable(true);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

                selectedIndex = position;
                // Redraws the checks before the scale is saved and the fragment closes.
                adapter.notifyDataSetChanged();

                // Saving and closing happen on this first tap, with no separate confirm step.
                applyTextSize(selectedIndex);
            }
        });
    }

    private void populateItems() {
        if (adapter == null) {
            return;
        }

        // Added in the order of the SIZE_ constants, so each row position equals its index.
        adapter.add(getString(R.string.setting_text_size_small));
        adapter.add(getString(R.string.setting_text_size_middle));
        adapter.add(getString(R.string.setting_text_size_big));

        PreferenceStore pref = PreferenceStore.getInstance(getActivity());

        float contentScale = pref.getMsgContentScale();
        // Exact float comparison matches because applyTextSize writes only these literals; for
        // example, a stored 1.25f gives savedIndex 1, the middle row.
        if (contentScale == 1.0f) {
            savedIndex = SIZE_SMALL;
        } else if (contentScale == 1.25f) {
            savedIndex = SIZE_MIDDLE;
        } else if (contentScale == 1.5f) {
            savedIndex = SIZE_BIG;
        }

        selectedIndex = savedIndex;

        adapter.notifyDataSetChanged();
    }

    private void applyTextSize(final int selectedIndex) {
        // An index outside the three cases keeps 1.0f, the small scale.
        float contentScale = 1.0f;

        switch (selectedIndex) {
            case SIZE_SMALL:
                contentScale = 1.0f;
                break;

            case SIZE_MIDDLE:
                contentScale = 1.25f;
                break;

            case SIZE_BIG:
                contentScale = 1.5f;
                break;
        }

        PreferenceStore pref = PreferenceStore.getInstance(getContext());

        pref.setMsgContentScale(contentScale);

        // SettingCategoryFragment rebuilds its list when resumed, so its info text reflects the
        // scale just stored.
        finishFragment();
    }

    class TextSizeAdapter extends BaseListAdapter<String> {

        public TextSizeAdapter(final Context context, final int resId, final List<String> items) {
            super(context, resId, items);
        }

        @Override
        public void bindView(final int position, final String data, final View convertView, final ViewGroup parent) {

            TextView tvName = (TextView) convertView.findViewById(R.id.tv_type);
            tvName.setText(data);

            ImageView cbSelect = (ImageView) convertView.findViewById(R.id.cb_type_select);

            // Only the row equal to selectedIndex shows as checked; every other row is cleared,
            // including recycled views.
            if (selectedIndex == position) {
                cbSelect.setSelected(true);
            } else {
                cbSelect.setSelected(false);
            }
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

}
