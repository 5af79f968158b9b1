package com.ixriren.bizbox.next.tab.utils;

public class AppVersionChecker {
}
