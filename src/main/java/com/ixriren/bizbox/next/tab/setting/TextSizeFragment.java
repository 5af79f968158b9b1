/*
 * Lets the user choose the chat text scale from three rows: small, middle and big, mapped to 1.0,
 * 1.25 and 1.5. loadTextSize adds the rows and selects the one matching the stored scale. A click
 * selects its row, stores the scale through saveTextSize and closes the fragment. The selection is
 * kept as one index, selectedIndex, which the click handler writes and the adapter's bindView
 * reads.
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

public class TextSizeFragment extends BaseFragment {

    /**
     * These equal the row positions, because loadTextSize adds small, middle and big in that order
     * and positions are used directly as size indexes.
     */
    public static final int SIZE_SMALL  = 0;
    public static final int SIZE_MIDDLE = 1;
    public static final int SIZE_BIG    = 2;

    private ListView        listView;
    private TextSizeAdapter adapter;

    /**
     * Stays SIZE_SMALL when the stored scale is none of the three exact values, so such a scale
     * shows small as selected.
     */
    private int textSizeIndex = SIZE_SMALL;
    private int selectedIndex = 0;

    public TextSizeFragment() {
        super();
        setFragmentTag(IntentActions.SETTING_CHAT_TEXT_SIZE);
    }

    @Override public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_chat_text_size);
        initListView();

        // Runs after initListView because it returns early while adapter is null.
        loadTextSize();
    }

    @Override public void onInitData(Bundle savedInstanceState) {

    }

    private void initListView() {
        listView = findView(R.id.list);
        adapter = new TextSizeAdapter(getBaseActivity(), R.layout.view_list_row_change_text_size, new ArrayList<>());
        listView.setAdapter(adapter);

        listView.setClickable(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the row that is already selected still saves and closes.
                selectedIndex = position;
                adapter.notifyDataSetChanged();
                saveTextSize(selectedIndex);
            }
        });
    }

    private void loadTextSize() {
        if (adapter == null) {
            return;
        }

        adapter.add(getResString(R.string.setting_text_size_small));
        adapter.add(getResString(R.string.setting_text_size_middle));
        adapter.add(getResString(R.string.setting_text_size_big));

        float textSize = PreferenceStore.getInstance(getBaseActivity()).getChatContentScale();
        // Exact float comparison matches only values written by saveTextSize. For example, a
        // stored 1.2 matches nothing and leaves textSizeIndex at SIZE_SMALL.
        if (textSize == 1.0f) {
            textSizeIndex = SIZE_SMALL;
        } else if (textSize == 1.25f) {
            textSizeIndex = SIZE_MIDDLE;
        } else if (textSize == 1.5f) {
            textSizeIndex = SIZE_BIG;
        }

        selectedIndex = textSizeIndex;
        adapter.notifyDataSetChanged();
    }

    /**
     * Maps a row position to a scale: 0 gives 1.0, 1 gives 1.25 and 2 gives 1.5. Any other
     * position keeps the initial 1.0. The scale is stored and the fragment finishes at once, with
     * no confirmation dialog.
     */
    private void saveTextSize(int selectPosition) {
        float textSize = 1.0f;
        switch (selectPosition) {
            case SIZE_SMALL:
                textSize = 1.0f;
                break;

            case SIZE_MIDDLE:
                textSize = 1.25f;
                break;

            case SIZE_BIG:
                textSize = 1.5f;
                break;
        }

        PreferenceStore.getInstance(getFragmentContext()).setChatContentScale(textSize);

        finishFragment();
    }

    @Override public void onRequestStarted(BaseRequest request) {

    }

    /**
     * The empty body does not call the base class, so request errors are not passed on from this
     * screen.
     */
    @Override protected void onRequestError(BaseRequest request, GatewayResponse response) {

    }

    @Override public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }


    /**
     * Rows are plain label strings. The check mark comes from comparing the row index with
     * selectedIndex, so only one row shows as selected.
     */
    class TextSizeAdapter extends BaseListAdapter<String> {

        public TextSizeAdapter(Context context, int resId, List<String> items) {
            super(context, resId, items);
        }

        @Override public void bindView(final int index, final String item, View view, ViewGroup parent) {
            TextView               textView = view.findViewById(R.id.tv_type);
            final ImageView checkBox = view.findViewById(R.id.cb_type_select);

            textView.setText(item);

            if (selectedIndex == index) {
                checkBox.setSelected(true);
            } else {
                checkBox.setSelected(false);
            }
        }
    }
}
