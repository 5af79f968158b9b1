/*
 * Declares an empty class with no fields or methods.
 */
package com.ixriren.bizbox.next.tab.board.data;

public class BaseNotiListData {
}
