/*
 * Turns a push message into a Bundle that tells the app where to redirect. The event type picks an
 * intent action, board events with certain subtypes go to the project action, and the bundle also
 * holds the event type and subtype names, the push payload as JSON and the action type name. A
 * null event type yields a null Bundle.
 */
package com.ixriren.bizbox.next.tab.push;

import android.os.Bundle;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.push.data.ActionType;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.EventType;

public class PushDataHandler
{

    public static Bundle getRedirectData(PushMessageData data)
    {
        // Unpacks the message and delegates to the overload below.
        return getRedirectData(data.getEventType(), data.getEventSubType(), data.getData(),
                data.getRedirectActionType());
    }

    public static Bundle getRedirectData(EventType eventType, EventSubType eventSubType,
            Object data, ActionType actionType)
    {
        // The payload is built before the null check on the event type.
        BasePushData pushData = PushMessageData.getPushData(eventType, data);
        if (null == eventType)
        {
            return null;
        }
        String redirectAction = null;
        // An event type with no case here leaves redirectAction null, and null is still written
        // under "redirect_action".
        switch (eventType)
        {
            case TALK:
                redirectAction = IntentActions.TALK_ACTION;
                break;
            case EAPPROVAL:
                redirectAction = IntentActions.EAPPROVAL_ACTION;
                break;
            case BOARD:
                // Board subtypes BO002, BO004, BO007 and BO009 redirect to the project screen;
                // every other board subtype goes to the board screen.
                if (eventSubType == EventSubType.BO002 || eventSubType == EventSubType.BO007
                        || eventSubType == EventSubType.BO004 || eventSubType == EventSubType.BO009)
                {
                    redirectAction = IntentActions.PROJECT_ACTION;
                }
                else
                {
                    redirectAction = IntentActions.BOARD_ACTION;
                }
                break;
            case MAIL:
                redirectAction = IntentActions.MAIL_ACTION;
                break;
            case SCHEDULE:
                redirectAction = IntentActions.SCHEDULE_ACTION;
                break;
            case RESOURCE:
                redirectAction = IntentActions.RESOURCE_ACTION;
                break;
            case REPORT:
                redirectAction = IntentActions.REPORT_ACTION;
                break;
            case PROJECT:
                redirectAction = IntentActions.PROJECT_ACTION;
                break;
            case EDMS:
                redirectAction = IntentActions.EDMS_ACTION;
                break;
            case MESSAGE:
                redirectAction = IntentActions.MESSAGE_ACTION;
                break;
        }

        // Stays empty when serialization throws, so "redirect_data" is then an empty string.
        String jsonStr = "";
        try
        {
            jsonStr = JsonUtils.toJson(pushData);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Holds the enum constant's name, such as "TALK", not its ordinal.
        String eventTypeOrdinal = eventType == null ? null : eventType.name();

        String eventSubTypeOrdinal = eventSubType == null ? null : eventSubType.name();
        Bundle b = new Bundle();
        b.putString("redirect_action", redirectAction);
        if (null != eventTypeOrdinal && eventTypeOrdinal.length() > 0)
        {
            b.putString("redirect_event_type", eventTypeOrdinal);
        }
        if (null != eventSubTypeOrdinal && eventSubTypeOrdinal.length() > 0)
        {
            b.putString("redirect_event_sub_type", eventSubTypeOrdinal);
        }
        b.putString("redirect_data", jsonStr);
        // Written even when null, unlike the event type and subtype keys, which are left out when
        // absent.
        b.putString("redirect_action_type",
                actionType == null ? null : actionType.name());
        return b;
    }
}
