package com.ixriren.bizbox.next.tab.home.data;

public class TimelineList {
}
