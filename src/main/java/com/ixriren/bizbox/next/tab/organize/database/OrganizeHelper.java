package com.ixriren.bizbox.next.tab.organize.database;

public class OrganizeHelper {
}
