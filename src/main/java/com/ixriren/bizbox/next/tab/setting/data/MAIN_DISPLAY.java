/*
 * Lists the main display choices, each tagged with a one-letter code returned by value(). Several
 * constants share the same code, so value() cannot tell constants apart.
 */
package com.ixriren.bizbox.next.tab.setting.data;

public enum MAIN_DISPLAY {
    ButtonWhite("A"),
    ButtonBlue("B"),
    Timeline("B"),
    BgWhiteTango("A"),
    BgBlueTango("B"),
    NewAlarm("B"),
    CloudWhiteTango("A"),
    CloudBlueTango("B");

    private String value;

    MAIN_DISPLAY(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }
}
