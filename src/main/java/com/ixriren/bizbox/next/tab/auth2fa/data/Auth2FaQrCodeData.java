/*
 * Parses a scanned two-factor QR string of four semicolon-separated fields, checks its leading
 * separator against the expected QR type, and decrypts the last field with AesKeyedCipher using
 * the key index in the third field. The scanning constructor runs parsingQrData, which either
 * fills every field or throws, so an instance built from a scan always carries non-null decrypted
 * data. The Parcel constructor and writeToParcel move the same five values in one fixed order so
 * the object can pass between Android components. The request classes then read the user key and
 * decrypted data through the getters.
 */
package com.ixriren.bizbox.next.tab.auth2fa.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth2fa.exception.AuthException;
import com.ixriren.bizbox.next.tab.utils.AesKeyedCipher;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class Auth2FaQrCodeData implements Parcelable {
			
	/**
	 * Expected type given by the caller; when the caller passed ALL, parsing replaces it with the
	 * type matched from the separator.
	 */
	private QRCODE_TYPE qrCodeType = null;
	
	private String sSeperator = null;			// QRCODE 구분값
	private String sAuthSeq = null;				// 사용자 식별키
	private String sEncryptKeyIndex = null;		// 암호화된 임의 정보의 암호화 키 인덱스
	private String sData = null;				// 복호화된 데이터	
	
	public Auth2FaQrCodeData(Context context, QRCODE_TYPE qrCodeType, String qrScanData) throws 
		AuthException, UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		// A null type becomes NONE, which falls to the default branch in parsingQrData and throws
		// UNDEFINED_QRCODE_SEPARATOR.
		this.qrCodeType = qrCodeType == null ? QRCODE_TYPE.NONE : qrCodeType;
		parsingQrData(context, qrScanData);		
	}
		
	/**
	 * Reads the five strings in exactly the order writeToParcel wrote them; changing one side
	 * without the other shifts every field. No decryption happens here, because sData arrives
	 * already decrypted.
	 */
	public Auth2FaQrCodeData(Parcel source) {
		qrCodeType = QRCODE_TYPE.stringToQRCODE_TYPE(source.readString());
		
		sSeperator = source.readString();
		sAuthSeq = source.readString();
		sEncryptKeyIndex = source.readString();		
		sData = source.readString();
	}	
	
	public String getSeperator() {
		return sSeperator;
	}
	
	public String getAuthSeq() {
		return sAuthSeq;
	}
	
	public String getEncryptKeyIndex() {
		return sEncryptKeyIndex;
	}
	
	public String getData() {
		return sData;
	}

	public QRCODE_TYPE getQrCodeType() {
		return qrCodeType;
	}
		
	/**
	 * Each check throws before the later fields are used, so any failure aborts construction of
	 * the object.
	 */
	private void parsingQrData(Context context, String qrScanData) throws AuthException, 
    	UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		
		AppLog.log("Auth2FaQrCodeData", "(returnResult) qrScanData : " + qrScanData);
		if (qrScanData == null || qrScanData.length() == 0) {
			throw new IllegalArgumentException("QRScanData is wrong~! ");
		}
		
		// split drops trailing empty strings, so "a;b;c;" yields 3 parts and fails the length
		// check. By contrast, "a;;c;d" yields 4 parts, and its empty key index is caught further
		// down.
		String[] arrayValues = qrScanData.split(";");
		
		AppLog.log("Auth2FaQrCodeData", "(returnResult) arrayValues : " + arrayValues + "(" + (arrayValues == null ? -1 : arrayValues.length) + ")");
		
		if (arrayValues == null || arrayValues.length != 4) {
			throw new AuthException(AuthException.ErrorType.INVALID_QRCODE_FORMAT, "Invalid QR Code Format. (" + qrScanData + ")");
		}

		sSeperator = arrayValues[0];
		sAuthSeq = arrayValues[1];
		sEncryptKeyIndex = arrayValues[2];
		String encryptData = arrayValues[3];
		
		if (sSeperator == null) {
			throw new AuthException(AuthException.ErrorType.UNDEFINED_QRCODE_SEPARATOR, "QR Code Separator is null.");
		} else if (qrCodeType == QRCODE_TYPE.ALL) {
			qrCodeType = QRCODE_TYPE.stringToQRCODE_TYPE(sSeperator);
		} else {
			String matchingCode = null;
			String errorMessage = null;
			
			// For a specific type, the separator must equal that type's code; for example,
			// LOGIN_2FA requires "#bmv2". A mismatch throws INVALID_QRCODE_SCAN carrying the
			// localized string for that type.
			switch (qrCodeType) {
			case LOGIN_2FA:
				matchingCode = QRCODE_TYPE.LOGIN_2FA.getValue();
				errorMessage = context.getString(R.string.invalid_login2fa_qrcode_message);
				break;
			case SET_2FA_AUTH_DEVICE:
				matchingCode = QRCODE_TYPE.SET_2FA_AUTH_DEVICE.getValue();
				errorMessage = context.getString(R.string.invalid_set_device_reg_qrcode_message);
				break;
			case SET_2FA_USE_DEVICE:
				matchingCode = QRCODE_TYPE.SET_2FA_USE_DEVICE.getValue();
				errorMessage = context.getString(R.string.invalid_set_device_use_qrcode_message);
				break;
			default:
				throw new AuthException(AuthException.ErrorType.UNDEFINED_QRCODE_SEPARATOR, "Undefined QR code separator.(" + qrCodeType + "," + sSeperator + ")");
			}
			
			if (!sSeperator.equals(matchingCode)) {
				throw new AuthException(AuthException.ErrorType.INVALID_QRCODE_SCAN, errorMessage);
			}
		}

		if (sEncryptKeyIndex == null || sEncryptKeyIndex.length() == 0) {
			throw new AuthException(AuthException.ErrorType.NO_ENCRYPTION_KEY, "No encryption key.");
		} else if (encryptData == null || encryptData.length() == 0) {
			throw new AuthException(AuthException.ErrorType.NO_ENCRYPTION_DATA, "No encryption data.");
		}
		
		// Integer.parseInt throws NumberFormatException, which is unchecked and not declared, for
		// a non-numeric index such as "x".
		sData = AesKeyedCipher.decrypt(Integer.parseInt(sEncryptKeyIndex), encryptData);
		if (sData == null) {
			throw new AuthException(AuthException.ErrorType.DECRYPTON_FAILURE, "Decryption failure.(" + qrScanData + ")");
		}
	}	

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {		
		// A null type is written as NONE's empty code, which stringToQRCODE_TYPE reads back as
		// NONE.
		dest.writeString(qrCodeType == null ? QRCODE_TYPE.NONE.getValue() : qrCodeType.getValue());
		
		dest.writeString(sSeperator);
		dest.writeString(sAuthSeq);
		dest.writeString(sEncryptKeyIndex);		
		dest.writeString(sData);
	}
	
    public static final Parcelable.Creator<Auth2FaQrCodeData> CREATOR = new Parcelable.Creator<Auth2FaQrCodeData>() {
		@Override
		public Auth2FaQrCodeData createFromParcel(Parcel source) {			
			return new Auth2FaQrCodeData(source);
		}

		@Override
        public Auth2FaQrCodeData[] newArray(int size) {
            return new Auth2FaQrCodeData[size];
        }
    };    

    @Override
    public String toString() {
	    // qrCodeType is not included in this text.
	    return new StringBuffer()
	    .append("sSeperator : ").append(sSeperator).append("\n")
	    .append("sAuthSeq : ").append(sAuthSeq).append("\n")
	    .append("sEncryptKeyIndex : ").append(sEncryptKeyIndex).append("\n")
	    .append("sData : ").append(sData).toString();
    }
}
