/*
 * Holds the payload of a resource booking push as a Jackson bean whose JSON keys come from the
 * annotations on each getter and setter pair, with getEventType fixed to EventType.RESOURCE. The
 * user list reuses PushSchedule.JoinUser, so a change to that class changes this payload too. The
 * resource list uses this file's own Resource class, which has the same single statusCode key as
 * PushSchedule.Resource but is a distinct type, so a list of one cannot be assigned to the other.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * Push data of a resource booking: the booking (resource seq and name, title, dates, contents), its users and resources.
 */
public class PushResource extends BasePushData {

    private String resSeq;
    private String resName;
    private String title;
    /**
     * Start and end dates are plain Strings, and nothing here checks that the end follows the
     * start.
     */
    private String startDate;
    private String endDate;
    private String contents;
    /**
     * Both lists are kept by reference and stay null when their key is missing from the JSON.
     */
    private ArrayList<PushSchedule.JoinUser> resUserList;
    private ArrayList<Resource> resList;

    /**
     * Returns a constant, so the kind of push is known from the class alone.
     */
    @Override
    public EventType getEventType() {
        return EventType.RESOURCE;
    }

    @JsonProperty("resSeq")
    public String getResSeq() {
        return resSeq;
    }

    @JsonProperty("resSeq")
    public void setResSeq(String resSeq) {
        this.resSeq = resSeq;
    }

    @JsonProperty("resName")
    public String getResName() {
        return resName;
    }

    @JsonProperty("resName")
    public void setResName(String resName) {
        this.resName = resName;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("startDate")
    public String getStartDate() {
        return startDate;
    }

    @JsonProperty("startDate")
    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    @JsonProperty("endDate")
    public String getEndDate() {
        return endDate;
    }

    @JsonProperty("endDate")
    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @JsonProperty("contents")
    public String getContents() {
        return contents;
    }

    @JsonProperty("contents")
    public void setContents(String contents) {
        this.contents = contents;
    }

    @JsonProperty("resUserList")
    public ArrayList<PushSchedule.JoinUser> getResUserList() {
        return resUserList;
    }

    @JsonProperty("resUserList")
    public void setResUserList(ArrayList<PushSchedule.JoinUser> resUserList) {
        this.resUserList = resUserList;
    }

    @JsonProperty("resList")
    public ArrayList<Resource> getResList() {
        return resList;
    }

    @JsonProperty("resList")
    public void setResList(ArrayList<Resource> resList) {
        this.resList = resList;
    }

    /**
     * A booked resource, with its status code.
     */
    public static class Resource {

        /**
         * The status code is kept as text, with no check against a set of known values.
         */
        private String statusCode;

        @JsonProperty("statusCode")
        public String getStatusCode() {
            return statusCode;
        }

        @JsonProperty("statusCode")
        public void setStatusCode(String statusCode) {
            this.statusCode = statusCode;
        }
    }

}
