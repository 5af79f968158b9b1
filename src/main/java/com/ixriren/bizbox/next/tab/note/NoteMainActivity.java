/*
 * Hosts the note screens as a main and side fragment pair chosen by the launching intent's action,
 * then forwards events to those fragments by tag. The list and view actions both use
 * NoteListFragment, but the view action also passes the "data" parcelable to the side
 * NoteViewFragment. The schedule-add action uses NoteListFragment2 with the schedule extras copied
 * into its arguments. Any other action closes the activity. onEvent passes arguments to the
 * onInitData of the fragment registered under the matching action tag.
 */
package com.ixriren.bizbox.next.tab.note;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.base.TabListener;
import com.ixriren.bizbox.next.tab.note.exception.NoteReceiver;

public class NoteMainActivity extends SlidingContentActivity implements TabListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }
        initFragment();
    }

    private void initFragment() {
        String action = getIntent().getAction();
        BaseFragment main = null;
        // The side pane is always a NoteViewFragment; only the view action gives it arguments.
        BaseFragment side = new NoteViewFragment();
        Bundle args = new Bundle();
        if (IntentActions.ACTION_NOTE_LIST.equals(action)) {
            main = new NoteListFragment();
        } else if (IntentActions.ACTION_NOTE_VIEW.equals(action)) {
            main = new NoteListFragment();
            args.putParcelable("data", getIntent().getParcelableExtra("data"));
            side.setArguments(args);
        } else if (IntentActions.ACTION_NOTE_SCHEDULE_ADD.equals(action)) {
            main = new NoteListFragment2();
            // Each extra is copied only when present, so NoteListFragment2 sees a missing key
            // rather than a null value.
            if (getIntent().hasExtra("extra_add_list"))
                args.putString("extra_add_list", getIntent().getStringExtra("extra_add_list"));
            if (getIntent().hasExtra("extra_schedule_seq"))
                args.putString("extra_schedule_seq", getIntent().getStringExtra("extra_schedule_seq"));
            main.setArguments(args);
        } else {
            // An unknown or null action closes the activity without creating any fragments.
            finish();
            return;
        }
        initStartFragment(main, side);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        NoteReceiver.getInstance(this).detach();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onEvent(String action, Bundle args) {
        if (action.equals(IntentActions.ACTION_NOTE_VIEW)) {
            ((NoteViewFragment) findFragmentByTag(action)).onInitData(args);
        } else if (action.equals(IntentActions.ACTION_NOTE_LIST)) {
            ((NoteListFragment) findFragmentByTag(action)).onInitData(args);
        } else if (action.equals(IntentActions.ACTION_NOTE_SEARCH)) {
            ((NoteSearchFragment) ((NoteListFragment) findFragmentByTag(IntentActions.ACTION_NOTE_LIST)).getChildFragmentManager().findFragmentByTag(IntentActions.ACTION_NOTE_SEARCH)).onInitData(args);
        }
    }
}
