/*
 * Three bare constants, NEW, MORE and APPEND, with no codes or methods.
 */
package com.ixriren.bizbox.next.tab.message.data;

public enum ProtocalGetDataType
{
    NEW,
    MORE,
    APPEND,
}
