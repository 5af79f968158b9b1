/*
 * Maps server result codes to one of three result types and builds a network error message for one
 * code. The static table is filled once when the class loads. getResultType looks a code up there,
 * and for codes it doesn't know it falls back on a flag.
 */
package com.ixriren.bizbox.next.tab.action;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;

import java.util.HashMap;

public class ResultCodes {
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_WARNING = 1;
    public static final int RESULT_FAILURE = 2;
    
    public static final String NETWORK_ERROR_CODE = "UP4030";
    
    /**
     * Private and filled only in the static block below, so every lookup sees the same fixed
     * table.
     */
    private static final HashMap<String, Integer> resultByCode = new HashMap<>();
    static {
    	resultByCode.put("UC0000", RESULT_SUCCESS);
    	resultByCode.put("UC0001", RESULT_SUCCESS);
    	resultByCode.put("UC4000", RESULT_SUCCESS);
    	resultByCode.put("UC5000", RESULT_SUCCESS);
    	resultByCode.put("UC5001", RESULT_SUCCESS);
    	resultByCode.put("UC5002", RESULT_SUCCESS);
    	// The three UC6xxx entries are the only ones mapped to failure.
    	resultByCode.put("UC6000", RESULT_FAILURE);
    	resultByCode.put("UC6001", RESULT_FAILURE);
    	resultByCode.put("UC6200", RESULT_FAILURE);
    	resultByCode.put("LOGIN000", RESULT_SUCCESS);
    	resultByCode.put("LOGIN001", RESULT_SUCCESS);
    	resultByCode.put("LOGIN002", RESULT_SUCCESS);
    	resultByCode.put("LOGIN003", RESULT_SUCCESS);
    	resultByCode.put("LOGIN004", RESULT_SUCCESS);
    	resultByCode.put("LOGIN005", RESULT_SUCCESS);
    	resultByCode.put("LOGIN006", RESULT_SUCCESS);
    	// LOGIN999 is the only entry mapped to a warning.
    	resultByCode.put("LOGIN999", RESULT_WARNING);
    }
    
    /**
     * 네트워크 에러 메시지 반환 
     */
    public static String getNetworkErrorMessage(Context context, String code) {
    	// Calls equals on code, so a null code throws NullPointerException. Only "SET001" yields a
    	// message, the netwowrk_error string followed by "(SET001)". Any other code returns null.
    	if (code.equals("SET001"))
    		return context.getString(R.string.netwowrk_error) + "(" + code + ")";
    	
    	return null;
    }
    
    /**
     * 결과 코드에 대한 타입
     */
    public static int getResultType(String code) {
    	// Unknown codes count as success in this form.
    	return getResultType(code, false);
    }
    
    /**
     * 결과 코드에 대한 타입
     */
    public static int getResultType(String code, final boolean errorOnUnknown) {
    	// A null or unlisted code fails containsKey and falls through to the flag: "X1" gives
    	// RESULT_WARNING with errorOnUnknown true and RESULT_SUCCESS otherwise.
    	if (resultByCode.containsKey(code))
    		return resultByCode.get(code);
    	
    	if (errorOnUnknown)
    		return RESULT_WARNING;
    	else
    		return RESULT_SUCCESS;
    }
}
