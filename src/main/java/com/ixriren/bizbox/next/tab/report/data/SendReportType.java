/*
 * Maps the one-letter request codes "I", "U" and "D" to register, edit and delete constants.
 */
package com.ixriren.bizbox.next.tab.report.data;

public enum SendReportType
{
		SEND_REG_TYPE	("I"),		// 등록
		SEND_EDIT_TYPE	("U"), 		// 수정
		SEND_DELETE_TYPE("D"); 		// 삭제
		
		private String mTypeCode;

		SendReportType(String code) {
		        mTypeCode = code;
		    }

		public String getValue() {
	        return mTypeCode;
	    }
		
		/**
		 * Scans every constant for an exact match. An unknown, lowercase or null code throws
		 * IllegalArgumentException instead of returning null.
		 */
		public static SendReportType stringToSendReportType(String code) {
			SendReportType reportType = null;
			
			for( SendReportType type : values() ) {
				if( type.getValue().equals(code) ) {
					reportType = type; 
				}
			}
			
			if( reportType == null ) {
				throw new IllegalArgumentException("SendReportType wrong~! (sendReportType:"+code+")");
			}
			
			return reportType;
		}
}
