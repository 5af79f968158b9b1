package com.ixriren.bizbox.next.tab.organize.data;

public class ClientInfoList {
}
