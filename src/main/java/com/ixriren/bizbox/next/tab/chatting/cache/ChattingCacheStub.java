/*
 * Declares an empty public class with no fields or methods.
 */
package com.ixriren.bizbox.next.tab.chatting.cache;

public class ChattingCacheStub {
}
