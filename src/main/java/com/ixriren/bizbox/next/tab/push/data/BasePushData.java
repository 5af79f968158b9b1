package com.ixriren.bizbox.next.tab.push.data;

public abstract class BasePushData {

    abstract public EventType getEventType();

}
