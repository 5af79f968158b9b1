/*
 * Names the two push delivery modes, GCM and MQTT, with no extra data.
 */
package com.ixriren.bizbox.next.tab.push.data;

public enum PushModeType
{
	GCM,
	MQTT,
}
