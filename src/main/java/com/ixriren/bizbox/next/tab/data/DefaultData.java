/*
 * Defines a Y/N flag enum that Jackson can build from a string, plus conversions to and from a
 * Java boolean.
 */
package com.ixriren.bizbox.next.tab.data;

import com.fasterxml.jackson.annotation.JsonCreator;

public class DefaultData {

    /**
     * BOOLEAN
     * Default enum
     *
     */
    public enum BOOLEAN {
        Y, N;

        @JsonCreator
        public static BOOLEAN fromEnum(String value) {
            if(BOOLEAN.Y.name().equals(value)) return Y;
            else if(null == value || "".equals(value) || BOOLEAN.N.name().equals(value)) return N;
            else return N;
        }

        public boolean toBoolean() {
            return BOOLEAN.Y == this;
        }
    }

    public static BOOLEAN toBOOLEAN(boolean value) {
        return value ? BOOLEAN.Y : BOOLEAN.N;
    }
}
