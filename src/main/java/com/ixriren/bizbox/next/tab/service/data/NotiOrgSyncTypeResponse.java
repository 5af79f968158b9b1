/*
 * Carries organization chart sync data (two links, a date string and a status, each a String)
 * taken from a publish/subscribe map. It can be passed between components as a Parcelable, with
 * the Parcel constructor and writeToParcel handling the four fields in the same order.
 */
package com.ixriren.bizbox.next.tab.service.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

public class NotiOrgSyncTypeResponse extends MQTTDataResponse implements Parcelable {

    /**
     * The four fields are copied straight from the map keys of the same names without checking
     * their format.
     */
    private String orgChartURL = null;
    private String orgChartZipURL = null;
    private String orgChartDt = null;
    private String orgChartStatus = null;

    public NotiOrgSyncTypeResponse() {
        super();
    }

    /**
     * Read order must match writeToParcel: URL, zip URL, date, then status.
     */
    public NotiOrgSyncTypeResponse(Parcel in) {
        orgChartURL = in.readString();
        orgChartZipURL = in.readString();
        orgChartDt = in.readString();
        orgChartStatus = in.readString();
    }

    public static final Creator<NotiOrgSyncTypeResponse> CREATOR = new Creator<NotiOrgSyncTypeResponse>() {
        @Override
        public NotiOrgSyncTypeResponse createFromParcel(Parcel in) {
            return new NotiOrgSyncTypeResponse(in);
        }

        @Override
        public NotiOrgSyncTypeResponse[] newArray(int size) {
            return new NotiOrgSyncTypeResponse[size];
        }
    };

    @Override
    public MQTTDataType getMqttType() {
        return MQTTDataType.ORG_SYNC_TYPE;
    }

    /**
     * Throws on a null or empty map and otherwise returns true; missing keys leave fields null.
     */
    @Override
    public boolean applyMqttJsonData(final String _groupSeq, final String _empSeq, final Map<String, Object> map) {
        if (map == null) {
            throw new NullPointerException("map is null~!");
        }
        if (map.isEmpty()) {
            throw new IllegalArgumentException("map is empty()~!");
        }
        // Each value is cast to String, so a number or nested object under these keys throws
        // ClassCastException.
        setOrgChartURL((String) map.get("orgChartURL"));
        setOrgChartZipURL((String) map.get("orgChartZipURL"));
        setOrgChartDt((String) map.get("orgChartDt"));
        setOrgChartStatus((String) map.get("orgChartStatus"));
        return true;
    }

    public String getOrgChartURL() {
        return orgChartURL;
    }

    public void setOrgChartURL(String orgChartURL) {
        this.orgChartURL = orgChartURL;
    }

    public String getOrgChartZipURL() {
        return orgChartZipURL;
    }

    public void setOrgChartZipURL(String orgChartZipURL) {
        this.orgChartZipURL = orgChartZipURL;
    }

    public String getOrgChartDt() {
        return orgChartDt;
    }

    public void setOrgChartDt(String orgChartDt) {
        this.orgChartDt = orgChartDt;
    }

    public String getOrgChartStatus() {
        return orgChartStatus;
    }

    public void setOrgChartStatus(String orgChartStatus) {
        this.orgChartStatus = orgChartStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgChartURL);
        dest.writeString(orgChartZipURL);
        dest.writeString(orgChartDt);
        dest.writeString(orgChartStatus);
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("type : ").append(getMqttType()).append("\n");
        sb.append("orgChartURL : ").append(orgChartURL).append("\n");
        sb.append("orgChartZipURL : ").append(orgChartZipURL).append("\n");
        sb.append("orgChartDt : ").append(orgChartDt).append("\n");
        sb.append("orgChartStatus : ").append(orgChartStatus).append("\n");
        return sb.toString();
    }

}
