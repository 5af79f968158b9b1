package com.ixriren.bizbox.next.tab.oneffice.data;

/**
 * Name of a link menu item as the server sends it (linkNm). No screen reads its parts yet; unknown
 * properties are skipped when it is parsed.
 */
public class LinkNmData {
}
