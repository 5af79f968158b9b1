package com.ixriren.bizbox.next.tab.core.base;

import android.os.Bundle;

/**
 * 프래그먼트 간의 독립적인 이벤트 전송<br>
 * 
 * 서로의 프레그먼트 참조 없이 독립적으로 이벤트를 전송함.
 */
public interface EventListener {

	/**
	 * 프래그먼트에서 이벤트를 전송했을 때 호출되는 메소드
	 * @param caller 호출자
	 * @param params 전송할수 있는 파라메터
	 */
	public void onEvent(String caller, Bundle params);

}
