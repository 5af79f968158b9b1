/*
 * Three-valued choice that callers pass to pick which event sources a screen reads.
 */
package com.ixriren.bizbox.next.tab.schedule_new;

/**
 * Which local events a calendar screen shows: only the company server's (IXRIREN), only the
 * selected Google accounts' (GOOGLE), or both together (ALL).
 */
public enum AccountType {
    IXRIREN,
    GOOGLE,
    ALL
}
