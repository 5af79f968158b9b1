/*
 * Shows this app's recent network usage, sorted by date, on Android M and later. onCreate2 builds
 * the list with an empty adapter and then calls NetworkUsageHistoryUtil.checkUsageAccess, passing
 * true and a UsagePermissionChangeListener. If that call returns true, history loads at once.
 * Otherwise the listener waits for the usage-stats op to change, stops watching, and, if access is
 * now allowed and the list is still empty, loads history on the UI thread. The adapter field is
 * read both on the UI thread and from that callback.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil.NetworkUsageData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class NetworkUsageFragment extends BaseFragment {

    private static final String TAG = "r";
    private ListView listView;
    private NetworkUsageAdapter adapter;

    public NetworkUsageFragment() {
        setFragmentTag(IntentActions.FRAGMENT_TAG_SETTING_NETWORK_USAGE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_setting_network_usage);

        setupListView();

        // Below M no usage history is read, so the list stays empty.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            boolean initializedPermission = NetworkUsageHistoryUtil.checkUsageAccess(getActivity(), true, new UsagePermissionChangeListener());

            // When this returns false, loading is left to UsagePermissionChangeListener once the
            // user grants access.
            if (initializedPermission) {
                loadNetworkUsage();
            }
        }
    }

    private void setupListView() {
        listView = (ListView) findView(R.id.list);

        // The adapter starts with an empty list, and loadNetworkUsage later appends to it.
        adapter = new NetworkUsageAdapter(getActivity(), R.layout.view_list_row_network_usage, new ArrayList<NetworkUsageData>());
        listView.setAdapter(adapter);

        listView.setClickable(true);

        adapter.notifyDataSetChanged();
    }

    /***
     * 네트워크 사용량 로딩
     */
    private void loadNetworkUsage() {
        // loadNetworkUsage is also reached from the permission callback, so it must not assume
        // setupListView has already set the adapter.
        if (adapter == null) {
            return;
        }

        // The version is checked again because the permission-callback path reaches this method
        // without the check in onCreate2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }

        // A null or empty result returns early and leaves the list as it is.
        List<NetworkUsageData> list = NetworkUsageHistoryUtil.getRecentUsageHistory(getActivity(), 2);

        if (list == null || list.isEmpty()) {
            return;
        }

        // Entries are appended, not replaced. The permission callback only calls this when the
        // adapter is empty, so that path does not show rows twice.
        adapter.addAll(list);

        if (!adapter.isEmpty()) {
            // Passing true puts the oldest entry first.
            adapter.sortByDate(true);
        }
        adapter.notifyDataSetChanged();
    }

    class NetworkUsageAdapter extends BaseListAdapter<NetworkUsageData> {

        public NetworkUsageAdapter(final Context context, final int resId, final List<NetworkUsageData> items) {
            super(context, resId, items);
        }

        @Override
        public void bindView(final int position, final NetworkUsageData item, final View convertView, final ViewGroup parent) {
            TextView tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            TextView tvCount = (TextView) convertView.findViewById(R.id.tv_network_usage_data);

            tvDate.setText(item.getDate(getContext(), true));
            tvCount.setText(NetworkUsageHistoryUtil.formatUsage(getContext(), item));
        }

        /**
         * The timestamps decide the order, and ascending flips the sign. For example, timestamps
         * 100 and 200 with ascending true give -1 * 1 = -1, so 100 comes first. With ascending
         * false they give 1, so 200 comes first. Equal timestamps give 0.
         */
        public void sortByDate(final boolean ascending) {
            sort(new Comparator<NetworkUsageData>() {

                @Override
                public int compare(final NetworkUsageData o1, final NetworkUsageData o2) {
                    return compareByTimestamp(o1, o2);
                }

                public int compareByTimestamp(final NetworkUsageData c1, final NetworkUsageData c2) {
                    long v1 = c1.getTimeStampe();
                    long v2 = c2.getTimeStampe();

                    int diff = ascending ? 1 : -1;
                    int result = 0;
                    if (v1 != v2) {
                        if (v1 < v2) {
                            result = -1 * diff;
                        } else if (v1 > v2) {
                            result = 1 * diff;
                        }
                    }
                    return result;

                }
            });
        }
    }

    @Override
    public void onTitleButtonClick(final int type) {
        super.onTitleButtonClick(type);

    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    /**
     * Failed requests are passed to the base handler with this fragment. Started and successful
     * requests do nothing here.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    /**
     * The listener is handed to checkUsageAccess and reacts once to a change in the app's
     * usage-stats access.
     */
    private class UsagePermissionChangeListener implements AppOpsManager.OnOpChangedListener {

        @Override
        @TargetApi(Build.VERSION_CODES.M)
        public void onOpChanged(final String op, final String packageName) {
            final Activity activity = getActivity();
            // the user may change the access after this screen has closed
            if (activity == null) {
                return;
            }

            AppOpsManager manager = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
            // The mode is read for this app's own uid and package.
            int mode = manager.checkOpNoThrow("android:get_usage_stats", android.os.Process.myUid(), activity.getPackageName());

            // stop watching for mode changes
            manager.stopWatchingMode(this);

            // Watching has already stopped at this point, so a mode other than allowed ends this
            // listener's work and the list stays empty.
            if (mode != AppOpsManager.MODE_ALLOWED) {
                return;
            }

            // The lock is held on the fragment while the adapter is checked, since this code runs
            // off the UI thread.
            synchronized (NetworkUsageFragment.this) {
                if (adapter == null) {
                    return;
                }

                if (adapter.isEmpty()) {
                    // this callback runs on a binder thread; the list is filled on the UI thread
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadNetworkUsage();
                        }
                    });
                }
            }
        }
    }

}
