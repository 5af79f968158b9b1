/*
 * Shared push constants: message type letters, scope names, integer codes and one error code
 * string. The fields are only declared here; the class holds no state and no logic.
 */
package com.ixriren.bizbox.next.common.constant;

/** Push에서 사용하는 상수 */
public class PushConstants {

    public static final String TYPE_PUSH = "P";
    public static final String TYPE_LOCAL = "L";

    public static final String SCOPE_CURRENT = "current";
    public static final String SCOPE_PUSH = "push";
    public static final String SCOPE_CPUSH = "cpush";

    public static final int CODE_999 = 999;
    public static final int CODE_888 = 888;
    public static final int CODE_887 = 887;
    public static final int CODE_884 = 884;

    public static final String SCOPE_TEMP = "temp";
    public static final String SCOPE_OLD = "old";
    public static final String ERROR_CODE_E000 = "E000";
}
