/*
 * A checked exception that carries an error code alongside its message for failures in web
 * commands. The message goes to Exception and is also kept for getErrorMessage.
 */
package com.ixriren.bizbox.next.common.hybrid.NextSCommand.exception;

/**
 * WebCommand처리시 발생하는 Exception처리용 class
 */
public class WebCommandException extends Exception{

	private static final long serialVersionUID = 9195082647468680693L;
	
    /**
     * The fallback that getErrorCode returns; the numbered codes follow it in sequence.
     */
    public final static String DEFAULT_ERROR_CODE = "900000";
	public final static String ERROR_CODE_1 = "900001";
	public final static String ERROR_CODE_2 = "900002";
	public final static String ERROR_CODE_3 = "900003";
	public final static String ERROR_CODE_4 = "900004";
	public final static String ERROR_CODE_5 = "900005";
	public final static String ERROR_CODE_6 = "900006";
	public final static String ERROR_CODE_7 = "900007";
	public final static String ERROR_CODE_8 = "900008";
	public final static String ERROR_CODE_9 = "900009";
            
    private String errorCode;
    private String errorMessage;
    
    public WebCommandException(String errorCode, String errorMessage){
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
    
    public String getErrorCode() {
        // A null or empty code reads back as the default; for example, new WebCommandException("",
        // "x").getErrorCode() returns "900000".
        return (errorCode == null || errorCode.length() == 0 ? DEFAULT_ERROR_CODE : errorCode);
    }
    
    public String getErrorMessage() {
        return errorMessage;
    }
}
