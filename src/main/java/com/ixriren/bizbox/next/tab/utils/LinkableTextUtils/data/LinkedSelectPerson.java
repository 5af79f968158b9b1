package com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data;

public class LinkedSelectPerson {
}
