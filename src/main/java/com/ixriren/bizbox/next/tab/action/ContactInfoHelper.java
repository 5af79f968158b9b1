package com.ixriren.bizbox.next.tab.action;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.ContactUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 연락처 정보를 위한 helper 임.
 */
public class ContactInfoHelper {

	/**
	 * Type keys matched by createIntentForType with equals(), so callers must pass these exact
	 * lowercase strings.
	 */
	public static final String TYPE_MOBILE = "mobile";
	public static final String TYPE_TEL    = "tel";
	public static final String TYPE_MAIL   = "mail";
	public static final String TYPE_ADDR   = "addr";
	public static final String TYPE_NOTE   = "note";
	public static final String TYPE_STATUS = "status";
	
	/**
	 * Held as null, not "", so a caller comparing with equals() against EMPTY_VALUE would throw;
	 * compare with == or a null check.
	 */
	public static final String EMPTY_VALUE = null;
	
    /**
     * 타입에 해당하는 인텐트를 반환
     */
	public static Intent createIntentForType(Context context, String type, String value) {
		// Null or empty type skips every branch and falls to the null return.
		if (StringUtils.isNotEmpty(type)) {
			// Mobile and tel both build the same call intent from value; the two types differ only
			// in which field supplied the number.
			if (TYPE_MOBILE.equals(type))
				return IntentFactory.createCallIntent(value);
			else if (TYPE_TEL.equals(type))
				return IntentFactory.createCallIntent(value);
			else if (TYPE_MAIL.equals(type)) // 미지원
				return null;
			else if (TYPE_ADDR.equals(type)) // 미지원
				return null;
			else if (TYPE_STATUS.equals(type))
				return IntentFactory.createActionIntent(true, IntentActions.STATUS_SETTING);
		}
		// Null here means no action for this type: note, mail, addr, or any unlisted string.
		// Callers must check for null before starting an activity.
		return null;
	}
	

    /**
     * 연락처 정보용 구조체 생성
     * 
     * @param info : 사용자 정보
     * @return 생성된 PhoneInfoStruct 객체
     */
    public static ContactUtils.PhoneInfoStruct createPhoneInfo(Context context, EmployeeInfo info) {
    	// Each text field falls back to "" when info or its profile is missing, and the 8-argument
    	// overload turns any remaining null into "" too.
    	// The profile is loaded here only if not already loaded; the contact fields and the picture
    	// file name below are read from the profile after this call.
    	if(info != null && !info.isLoadProfileInfo()){
    		info.loadProfileInfo(context);
    	}
    	String name     = info == null ? "" : info.getEname();
    	String email    = info == null || info.getProfileInfo() == null ? "" : info.getProfileInfo().getEmail();
    	String mobile   = info == null || info.getProfileInfo() == null ? "" : info.getProfileInfo().getPhone();
    	String tel      = info == null || info.getProfileInfo() == null ? "" : info.getProfileInfo().getTel();
    	OrganizeHelper helper = OrganizeHelper.getInstance(context);
    	String company  = info == null || helper.getCompany(info.getCid()) == null || helper.getCompany(info.getCid()).getCname() == null ? "" : helper.getCompany(info.getCid()).getCname();
    	String dept     = info == null ? "" : info.getPname();
    	String position = info == null ? "" : info.getPosition();
        
        /**
		 * 프로필 사진 설정
		 */
		File dir = BizboxNextApplication.getExternalCachePath(context, 14);
		// The cached image file is named after the profile picture id plus ".png", inside cache
		// folder 14 of the external cache path.
		File profileFile = new File(dir, (info == null || info.getProfileInfo() == null ? "" : info.getProfileInfo().getPicFileId()) + ".png");
       	// Starts as an empty array, not null, so this overload always yields a non-null photo even
       	// with no cached file or a failed decode.
       	byte[] profileBtArray = new byte[0]; 
		// Both checks are needed: exists() is also true for a directory, which decodeFile cannot
		// read.
		if(profileFile.exists() && profileFile.isFile()){
			try {
				// BitmapFactory.decodeFile returns null for a file it cannot decode; the compress
				// call then throws and the catch below keeps the empty array.
				Bitmap bm = BitmapFactory.decodeFile(profileFile.getAbsolutePath());
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				// PNG is lossless, so the quality argument 100 has no effect on the output.
				bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
				profileBtArray = baos.toByteArray(); 
			} catch (Exception e) {
				// Any read or encode failure is only logged; the contact is still built, just
				// without a photo.
				e.printStackTrace();
			}
		}

        return createPhoneInfo(name, email, mobile, tel, company, dept, position, profileBtArray);
    }

    /**
     * 연락처 정보용 구조체 생성
     * 
     * @param name : 성명
     * @param mail :이메일
     * @param mobile : 휴대폰
     * @param tel : 전화번호 
     * @return 생성된 PhoneInfoStruct 객체
     */
    public static ContactUtils.PhoneInfoStruct createPhoneInfo(String name, String mail, String mobile, String tel) {
        // This short form leaves company, department and position as "" and photo as null, unlike
        // the Context overload, which gives an empty array.
        return createPhoneInfo(name, mail, mobile, tel, "", "", "", null);
    }

    /**
     * 연락처 정보용 구조체 생성
     * 
     * @param name : 성명 
     * @param mail : 이메일
     * @param mobile : 핸드폰번호
     * @param tel : 전화번호
     * @param company : 회사명
     * @param dept : 부서명
     * @param position : 직위
     * @param profileBtArray : 프로필 이미지
     * @return 생성된 PhoneInfoStruct 객체
     */
    public static ContactUtils.PhoneInfoStruct createPhoneInfo(String name, String mail, String mobile, String tel, String company, String dept, String position, byte[] profileBtArray) {

        // Every text field is normalised from null to "" so PhoneInfoStruct never holds a null
        // string; profileBtArray alone is passed through unchanged and may be null.
        if (name == null) {
            name = "";
        }

        if (mail == null) {
            mail = "";
        }

        if (mobile == null) {
            mobile = "";
        }

        if (tel == null) {
            tel = "";
        }

        if (company == null) {
            company = "";
        }

        if (dept == null) {
            dept = "";
        }

        if (position == null) {
            position = "";
        }

        // The byte array is stored by reference, not copied, so later changes to the caller's
        // array show up in phoneInfo.photo.
        ContactUtils.PhoneInfoStruct phoneInfo = new ContactUtils.PhoneInfoStruct();

        phoneInfo.email = mail;
        phoneInfo.name = name;
        phoneInfo.mobile = mobile;
        phoneInfo.tel = tel;
        phoneInfo.company = company;
        phoneInfo.department = dept;
        phoneInfo.position = position;
        phoneInfo.photo = profileBtArray;

        return phoneInfo;
    }
}
