/*
 * Lets the app decide what a MOVE_INTENT push does; returning NONE suppresses its notification.
 */
package com.ixriren.bizbox.next.common.receiver;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.constant.AlarmAction;

/**
 * <pre>
 * 1. 개요 : PUSH 수신 리시버 액션 인터페이스
 * 2. 처리내용 : AbstractGCMReceiver를 통해 수신된 Push Message를 처리하는 interface
 * </pre>
 */
public interface MessageActionListener {
	public AlarmAction resolveAction ( Bundle extras );
}
