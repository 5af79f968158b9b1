/*
 * Lists the approval-mail list states, each paired with the lowercase string used for it as a wire
 * value.
 */
package com.ixriren.bizbox.next.tab.mail_approval.data;

public enum ApprovalMail {
    NONE("noaction"),
    WAIT("wait"),
    REQUEST("request"),
    PROCESS("process"),
    COMPLETE("complete");

    private String value;

    ApprovalMail(String value) {
        this.value = value;
    }

    public String value() {
        return this.value;
    }

    /**
     * Overloads rather than overrides equals. It compares a raw string against the wire value, so
     * WAIT.equals("wait") is true, "WAIT" is false, and null is false.
     */
    public boolean equals(String value) {
        if(value == null) {
            return false;
        }
        return value.equals(this.value());
    }
}
