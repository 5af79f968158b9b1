/*
 * Authority levels sent by name as the adminAuth parameter of AddrGroupListRequest.
 */
package com.ixriren.bizbox.next.tab.contact.data;

public enum AdminAuthType {
    ADMIN,
    USER,
}
