/*
 * Hosts the chat room file collection screen. After the session check passes, it copies the room
 * extra from the launching intent into a new ChattingFileCollectFragment's arguments under the
 * same key and opens that fragment.
 */
package com.ixriren.bizbox.next.tab.chatting.filecollect;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;

public class FileCollectMainActivity extends SlidingContentActivity {

	public static final String EXTRA_CHATTING_ROOM_ID = "extra_chatting_room_id";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the session check fails, the method returns before any fragment is created.
		if (!((BizboxNextApplication) getApplicationContext()).checkSessionData(FileCollectMainActivity.this)) return;
		Intent intent = getIntent();
		Bundle args = new Bundle();
		if(intent.hasExtra(EXTRA_CHATTING_ROOM_ID)) {
			args.putParcelable(EXTRA_CHATTING_ROOM_ID, intent.getParcelableExtra(EXTRA_CHATTING_ROOM_ID));
		}
		ChattingFileCollectFragment fragment = new ChattingFileCollectFragment();
		fragment.setArguments(args);
		onOpen(fragment, false);
	}

}
