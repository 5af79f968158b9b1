package com.ixriren.bizbox.next.tab.action;

/**
 * Actions sent between the chat screens.
 */
public class BizboxAction {

	/**
	 * Opens a room in the chat detail pane: ChattingMainActivity forwards this event to the detail
	 * fragment, which shows the room tab for it.
	 */
	public static final String ACTION_CHATTING_DETAIL = IntentActions.TAG_CHAT_ROOM;
}
