/*
 * Receives each registration outcome; null means the registration failed.
 */
package com.ixriren.bizbox.next.common.receiver;

public interface RegistrationListener {
	/**
	 * 단말 등록 결과를 전달받을 리스너
	 * @param regisId 단말 등록 결과 값(실패의 경우 null)
	 */
	public void onRegistrationIdReceived(String regisId);
}
