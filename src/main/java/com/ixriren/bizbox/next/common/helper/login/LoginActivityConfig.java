/*
 * A mutable settings holder that a login screen fills before building a LoginActivityHelper, which
 * reads it once in its constructor and again during initialize, login and onActivityResult. It
 * carries stored defaults, the input EditTexts, the layout IDs of the toggle views, the string
 * resource IDs for validation errors and the activity class to open after a successful login.
 */
package com.ixriren.bizbox.next.common.helper.login;

import android.widget.EditText;

public class LoginActivityConfig

{
	// default
	private String loginInfoKey = null;
	/**
	 * Used as the mobile ID on login only when no mobile ID view was configured.
	 */
	private String defaultMobileId = null;
	private String defaultDomain = null;
	
	// views
	private EditText mobileIdView;
	private EditText mobileIdLabelView;
	private EditText loginIdView;
	private EditText passwdView;
	/**
	 * Zero means the view is absent: LoginActivityHelper skips findViewById and leaves the view
	 * null, and login then keeps the stored auto-login flag.
	 */
	private int autoLoginViewId = 0;
	/**
	 * Zero means the view is absent, so the stored save-ID flag is neither shown nor updated on
	 * login.
	 */
	private int saveIdViewId = 0;
	
	// message resources
	private int mobileIdErrorRes = 0;
	private int hintRes = 0;
	private int loginIdErrorRes = 0;
	private int passwdErrorRes = 0;
	
	// activity
	private Class<?> nextActivityClass;
	private int layoutId;
	
	
	
	public String getLoginInfoKey() {
		return loginInfoKey;
	}
	public void setLoginInfoKey(String loginInfoKey) {
		this.loginInfoKey = loginInfoKey;
	}
	public String getDefaultMobileId() {
		return defaultMobileId;
	}
	public String getDefaultDomain() {
		return defaultDomain;
	}
	public void setDefaultMobileId(String mobileId) {
		this.defaultMobileId = mobileId;
	}
	public EditText getMobileIdView() {
		return mobileIdView;
	}
	public void setMobileIdView(EditText mobileIdView) {
		this.mobileIdView = mobileIdView;
	}
	public EditText getMobileIdLabelView() {
		return mobileIdLabelView;
	}
	public void setMobileIdLabelView(EditText mobileIdLabelView) {
		this.mobileIdLabelView = mobileIdLabelView;
	}
	public EditText getLoginIdView() {
		return loginIdView;
	}
	public void setLoginIdView(EditText loginIdView) {
		this.loginIdView = loginIdView;
	}
	public EditText getPasswdView() {
		return passwdView;
	}
	public void setPasswdView(EditText passwdView) {
		this.passwdView = passwdView;
	}
	public int getAutoLoginViewId() {
		return autoLoginViewId;
	}
	public void setAutoLoginViewId(int resId) {
		this.autoLoginViewId = resId;
	}
	public int getSaveIdViewId() {
		return saveIdViewId;
	}
	public void setSaveIdViewId(int resId) {
		this.saveIdViewId = resId;
	}
	public int getMobileIdErrorRes() {
		return mobileIdErrorRes;
	}
	public void setMobileIdErrorRes(int mobileIdErrorRes) {
		this.mobileIdErrorRes = mobileIdErrorRes;
	}
	public int getHintRes() {
		return hintRes;
	}
	public void setHintRes(int hintRes) {
		this.hintRes = hintRes;
	}
	public int getLoginIdErrorRes() {
		return loginIdErrorRes;
	}
	public void setLoginIdErrorRes(int loginIdErrorRes) {
		this.loginIdErrorRes = loginIdErrorRes;
	}
	public int getPasswdErrorRes() {
		return passwdErrorRes;
	}
	public void setPasswdErrorRes(int passwdErrorRes) {
		this.passwdErrorRes = passwdErrorRes;
	}
	public Class<?> getNextActivityClass() {
		return nextActivityClass;
	}
	public void setNextActivityClass(Class<?> nextActivityClass) {
		this.nextActivityClass = nextActivityClass;
	}
	public int getLayoutId() {
		return layoutId;
	}
	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}
	
	
}
