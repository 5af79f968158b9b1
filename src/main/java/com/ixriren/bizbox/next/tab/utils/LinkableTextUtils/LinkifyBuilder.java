package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils;

public class LinkifyBuilder {
}
