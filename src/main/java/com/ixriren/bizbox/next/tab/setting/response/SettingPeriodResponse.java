/*
 * Reads a night or quiet period from the gateway result map: whether it is used and its start and
 * end times. Each getter swallows any exception, printing it and returning its default (false or
 * 0) instead of failing.
 */
package com.ixriren.bizbox.next.tab.setting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

import java.util.TimeZone;

public class SettingPeriodResponse extends GatewayResponse {
    public boolean isUsed() {
        boolean isUseNight = false;
        try {
            // Only the exact string "Y" counts as used; a missing key makes equals run on null,
            // which is caught and leaves false.
            isUseNight = getResult().get("useYn").equals("Y");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isUseNight;
    }

    // Times are shifted by the raw offset of the device's default time zone
    public long getStartDateTime() {
        long startTime = 0;
        try {
            // The raw offset leaves out daylight saving time; on a device set to UTC+9 it adds
            // 32400000 ms to the stored value. A missing or unconvertible value is caught and 0 is
            // returned unshifted.
            startTime = (long) getResult().get("startDateTime") + TimeZone.getDefault().getRawOffset();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return startTime;
    }

    public long getEndDateTime() {
        long endTime = 0;
        try {
            // Same conversion as the start time, including the 0 fallback.
            endTime = (long) getResult().get("endDateTime") + TimeZone.getDefault().getRawOffset();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return endTime;
    }

}
