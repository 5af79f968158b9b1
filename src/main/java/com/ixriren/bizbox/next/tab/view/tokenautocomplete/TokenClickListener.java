/*
 * Single-method callback that TokenCompleteTextView calls with the tapped token's object when a
 * touch ends over that token.
 */
package com.ixriren.bizbox.next.tab.view.tokenautocomplete;

/**
 * 토큰을 눌렀을 때 호출된다
 */
public interface TokenClickListener<T> {
    void onTokenClick(T token);
}
