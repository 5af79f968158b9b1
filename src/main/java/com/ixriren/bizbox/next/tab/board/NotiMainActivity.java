/*
 * Hosts either the board list or the notification list next to a detail pane, picking the list
 * from the launching intent's action at creation and again when a new intent arrives. After a
 * session check, showFromIntent builds the list fragment from the intent extras and the detail
 * fragment from a nested bundle, then passes both to initStartFragment. onEvent routes tagged
 * events from fragments: a detail event reloads the detail fragment, and a list event reloads an
 * existing list (or its search child) or adds a new list. The back key goes to whichever list
 * fragment is present before default handling.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.AlarmAction;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.board.data.BoardPathListData;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.BizboxGCMReceiver;
import com.ixriren.bizbox.next.tab.push.PushMessageData;

import java.util.ArrayList;

/**
 * 게시물 목록 화면
 * 
 */
public class NotiMainActivity extends SlidingContentActivity {

    public static final String EXTRA_NOTI_DEPTH_LIST = "extra_noti_depth_list";
    public static final String EXTRA_NOTI_SELECT_DEPTH = "extra_noti_select_depth";
    public static final String EXTRA_NOTI_FOCUS_INFO = "extra_noti_focus_info";
    private static final String TAG = "NotiMainActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the session check fails, no notification is cancelled and no fragments are set up.
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        cancelNotification(BizboxGCMReceiver.GCM_NOTI_BOARD);
        showFromIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showFromIntent(intent);
    }

    /**
     * 인텐트 액션에 따라 게시판 또는 알림 목록 화면과 상세 화면을 시작한다. 알 수 없는 액션이면 화면을 종료한다.
     *
     * @param intent
     *            {@link Intent}
     */
    private void showFromIntent(Intent intent) {
        String action = intent.getAction();
        BaseFragment fragment;
        // The detail fragment is created for both list actions. It gets arguments only when the
        // intent has extras, taken from the nested bundle under extra_noti_detail_bundle;
        // getBundle gives null when that key is absent.
        NotiDetailFragment detailFragment = new NotiDetailFragment();
        if (IntentActions.BOARD_LIST.equals(action)) {
            fragment = new BoardListFragment();
            fragment.setArguments(intent.getExtras());
        } else if (IntentActions.NOTI_LIST.equals(action)) {
            fragment = new NotiListFragment();
            fragment.setArguments(intent.getExtras());
        } else {
            // A null or unrecognised action closes the activity without adding any fragment.
            finish();
            return;
        }
        if (intent.getExtras() != null) {
            detailFragment.setArguments(intent.getExtras().getBundle("extra_noti_detail_bundle"));
        }
        initStartFragment(fragment, detailFragment);
    }

    @Override
    public AlarmAction getPushNotificationAction(PushMessageData messageData) {
        return super.getPushNotificationAction(messageData);
    }

    @Override
    public void onEvent(String tag, Bundle bundle) {
        if (tag.equals(IntentActions.NOTI_DETAIL)) {
            // If a reader list is shown, its child back stack is popped before the detail fragment
            // is reloaded with the bundle. The cast assumes a fragment tagged with this tag
            // exists.
            ReaderListFragment list = (ReaderListFragment) findFragmentByTag(IntentActions.READER_LIST);
            if (list != null)
                list.popChildBackStack();
            ((NotiDetailFragment) findFragmentByTag(tag)).onInitData(bundle);
        } else if (tag.equals(IntentActions.BOARD_LIST)) {
            // 게시판 N 리스트
            NotiListFragment list = (NotiListFragment) findFragmentByTag(IntentActions.NOTI_LIST);
            if (list != null)
                list.popChildBackStack();

            BoardListFragment fragment = (BoardListFragment) findFragmentByTag(tag);
            if (fragment != null) {
                // 게시판 리스트에 들어오면 선택 리스트 처음화면
                boolean isMain = false;
                // A null bundle, or one without EXTRA_NOTI_DEPTH_LIST, counts as the top level of
                // the selection list.
                if (bundle == null || !bundle.containsKey(NotiMainActivity.EXTRA_NOTI_DEPTH_LIST)) {
                    isMain = true;
                }

                NotiSearchFragment searchFragment = (NotiSearchFragment) fragment.getChildFragmentManager()
                        .findFragmentByTag(IntentActions.NOTI_SEARCH);

                // At top level with a search child open inside the board list, the search fragment
                // receives the data instead of the list itself.
                if (isMain && searchFragment != null) {
                    searchFragment.onInitData(bundle);
                } else {
                    fragment.onInitData(bundle);
                }
            } else {
                // With no board list present, a new one is built from the bundle and added to the
                // list frame under its own tag.
                fragment = new BoardListFragment();
                fragment.setArguments(bundle);
                addToListFrame(fragment, false, fragment.getFragmentTag());
            }
        } else if (tag.equals(IntentActions.NOTI_LIST)) {
            // 알림 N
            NotiListFragment list = (NotiListFragment) findFragmentByTag(IntentActions.NOTI_LIST);
            if (list != null) {
                // 알림 리스트에 들어오면 선택 리스트 처음화면
                boolean isMain = false;
                // Same top-level rule as the board branch, applied to the notification list and
                // its search child.
                if (bundle == null || !bundle.containsKey(NotiMainActivity.EXTRA_NOTI_DEPTH_LIST)) {
                    isMain = true;
                }
                NotiSearchFragment searchFragment = (NotiSearchFragment) list.getChildFragmentManager()
                        .findFragmentByTag(IntentActions.NOTI_SEARCH);
                if (isMain && searchFragment != null) {
                    searchFragment.onInitData(bundle);
                } else {
                    list.onInitData(bundle);
                }
            } else {
                // With no notification list present, a new one is built from the bundle and added
                // under its own tag.
                NotiListFragment fragment = new NotiListFragment();
                fragment.setArguments(bundle);
                addToListFrame(fragment, true, fragment.getFragmentTag());
            }
        }
    }

    /**
     * 선택창 부모 찾기
     *
     * @param dataList
     *            리스트
     * @param dirCd
     *            디렉토리 코드
     * @return 부모 경로 데이터, 없으면 빈 데이터
     */
    public BoardPathListData findParentPath(ArrayList<BoardPathListData> dataList, String dirCd) {
        // The first entry whose dir_cd matches and is not at index 0 decides the result. For
        // example, with [A, B, C] and dirCd equal to C's code, B is returned. A match at index 0
        // (A) has no parent, so the loop continues and ends with an empty BoardPathListData rather
        // than null.
        for (int i = 0; i < dataList.size(); i++) {
            if (dataList.get(i).getDir_cd().equals(dirCd) && (i - 1) >= 0)
                return dataList.get(i - 1);
        }
        return new BoardPathListData();
    }

    public BaseFragment findListFragment() {
        // The notification list takes precedence, and the board list is looked up only when none
        // is found. The result is null when neither exists.
        BaseFragment fragment = (BaseFragment) findFragmentByTag(IntentActions.NOTI_LIST);
        if (fragment == null) {
            fragment = (BaseFragment) findFragmentByTag(IntentActions.BOARD_LIST);
        }
        return fragment;
    }

    @Override
    public void onBackPressed() {
        BaseFragment fragment = findListFragment();
        if (fragment != null) {
            // The list fragment handles back itself, and the activity's default back handling runs
            // only when no list fragment exists.
            fragment.finishFragment();
        } else {
            super.onBackPressed();
        }
    }


}
