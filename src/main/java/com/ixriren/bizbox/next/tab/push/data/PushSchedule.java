/*
 * Holds the payload of a schedule push as a Jackson bean in which each getter and setter pair
 * shares one JSON key, and getEventType fixes the kind to EventType.SCHEDULE. JoinUser, which
 * carries only an employee seq, is nested here and is also used by PushResource for its user list,
 * so a change to it affects both payloads. Resource here mirrors PushResource.Resource but is a
 * separate type.
 */
package com.ixriren.bizbox.next.tab.push.data;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;

import java.util.ArrayList;

/**
 * Push data of a schedule: the schedule (seq, title, place, dates, contents, files), its members and resources.
 */
public class PushSchedule extends BasePushData {

    /**
     * The seq, the place and both dates are Strings taken as sent, with no parsing or range check.
     */
    private String schSeq;
    private String title;
    private String schPlace;
    private String startDate;
    private String endDate;
    private String contents;
    /**
     * Member, resource and file lists are stored and returned by the same reference the setter
     * got. A missing JSON key leaves them null, so readers must allow for null as well as empty.
     */
    private ArrayList<JoinUser> joinList;
    private ArrayList<Resource> resList;
    private ArrayList<AttFileInfo> fileList;

    /**
     * The result is constant and does not depend on any field.
     */
    @Override
    public EventType getEventType() {
        return EventType.SCHEDULE;
    }

    @JsonProperty("schSeq")
    public String getSchSeq() {
        return schSeq;
    }

    @JsonProperty("schSeq")
    public void setSchSeq(String schSeq) {
        this.schSeq = schSeq;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("schPlace")
    public String getSchPlace() {
        return schPlace;
    }

    @JsonProperty("schPlace")
    public void setSchPlace(String schPlace) {
        this.schPlace = schPlace;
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

    @JsonProperty("joinList")
    public ArrayList<JoinUser> getJoinList() {
        return joinList;
    }

    @JsonProperty("joinList")
    public void setJoinList(ArrayList<JoinUser> joinList) {
        this.joinList = joinList;
    }

    @JsonProperty("resList")
    public ArrayList<Resource> getResList() {
        return resList;
    }

    @JsonProperty("resList")
    public void setResList(ArrayList<Resource> resList) {
        this.resList = resList;
    }

    @JsonProperty("fileList")
    public ArrayList<AttFileInfo> getFileList() {
        return fileList;
    }

    @JsonProperty("fileList")
    public void setFileList(ArrayList<AttFileInfo> fileList) {
        this.fileList = fileList;
    }

    /**
     * A member of a schedule or a user of a resource.
     */
    public static class JoinUser {

        /**
         * Employee seq is the only field; renaming its key would change both schedule members and
         * resource users.
         */
        private String empSeq;

        @JsonProperty("empSeq")
        public String getEmpSeq() {
            return empSeq;
        }

        @JsonProperty("empSeq")
        public void setEmpSeq(String empSeq) {
            this.empSeq = empSeq;
        }
    }

    /**
     * A resource booked for a schedule, with its status code.
     */
    public static class Resource {

        /**
         * The status code is kept as text, and no set of valid values is enforced.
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
