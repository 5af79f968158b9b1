package com.ixriren.bizbox.next.tab.push.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.Map;
import java.util.Set;

public class PushCount implements Parcelable {
    private int totalCount;
    private int normalTalkCount;
    private int markTalkCount;
    private int projectTalkCount;
    private int mailCount;

    // 툴키별 전자결재 카운트
    private Map<String, EapprovalCountInfo> mapEapprovalCountInfo;

    public PushCount() {

    }

    public PushCount(Parcel parcel) {
        totalCount = parcel.readInt();
        normalTalkCount = parcel.readInt();
        markTalkCount = parcel.readInt();
        projectTalkCount = parcel.readInt();
        mailCount = parcel.readInt();

        String eapprovalJsonString = parcel.readString();
        if(eapprovalJsonString != null) {
            try {
                if(eapprovalJsonString.length() > 0) {
                    mapEapprovalCountInfo = JsonUtils.fromJson(eapprovalJsonString, new TypeReference<Map<String, EapprovalCountInfo>>(){});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @JsonProperty("total")
    public int getTotalCount() {
        return totalCount;
    }

    @JsonProperty("total")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JsonProperty("normalTalk")
    public int getNormalTalkCount() {
        return normalTalkCount;
    }

    @JsonProperty("normalTalk")
    public void setNormalTalkCount(int normalTalkCount) {
        this.normalTalkCount = normalTalkCount;
    }

    @JsonProperty("markTalk")
    public int getMarkTalkCount() {
        return markTalkCount;
    }

    @JsonProperty("markTalk")
    public void setMarkTalkCount(int markTalkCount) {
        this.markTalkCount = markTalkCount;
    }

    @JsonProperty("projectTalk")
    public int getProjectTalkCount() {
        return projectTalkCount;
    }

    @JsonProperty("projectTalk")
    public void setProjectTalkCount(int projectTalkCount) {
        this.projectTalkCount = projectTalkCount;
    }

    @JsonProperty("ea")
    public Map<String, EapprovalCountInfo> getEapprovalCount() {
        return mapEapprovalCountInfo;
    }

    @JsonProperty("ea")
    public void setEapprovalCount(Map<String, EapprovalCountInfo> mapEapprovalCountInfo) {
        this.mapEapprovalCountInfo = mapEapprovalCountInfo;
    }

    @JsonIgnore
    public EapprovalCountInfo getEapprovalCountInfo(String toolKey) {
        if(toolKey == null) { return null; }

        if(mapEapprovalCountInfo != null) {
            return mapEapprovalCountInfo.get(toolKey);
        }

        return null;
    }

    @JsonIgnore
    public int getEapprovalCount(String toolKey) {
        if (toolKey == null) { return 0; }
        if(mapEapprovalCountInfo == null) { return 0; }

        EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(toolKey);
        if(eapprovalCountInfo == null) { return 0; }

        return eapprovalCountInfo.getEapprovalCount();
    }

    @JsonIgnore
    public int getEapprovalRefCount(String toolKey) {
        if (toolKey == null) { return 0; }
        if(mapEapprovalCountInfo == null) { return 0; }

        EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(toolKey);
        if(eapprovalCountInfo == null) { return 0; }

        return eapprovalCountInfo.getEapprovalRefCount();
    }

    @JsonProperty("mail")
    public int getMailCount() {
        return mailCount;
    }

    @JsonProperty("mail")
    public void setMailCount(int mailCount) {
        this.mailCount = mailCount;
    }

    @Override
    public String toString() {

        StringBuffer sb = new StringBuffer();
        sb.append("totalCount : ").append(totalCount).append("\n");
        sb.append("normalTalk : ").append(normalTalkCount).append("\n");
        sb.append("markTalkCount : ").append(markTalkCount).append("\n");
        sb.append("projectTalk : ").append(projectTalkCount).append("\n");
        sb.append("mailCount : ").append(mailCount).append("\n");

        sb.append("ea : ").append("\n");
        sb.append("-------------------------------------").append("\n");

        Set<String> keys = mapEapprovalCountInfo == null ? null : mapEapprovalCountInfo.keySet();
        if(keys != null && !keys.isEmpty()) {
            for(String key : keys) {
                if(key == null) continue;

                sb.append("key : " + key);

                EapprovalCountInfo eapprovalCountInfo = mapEapprovalCountInfo.get(key);
                sb.append("eapprovalCountInfo : ");
                if(eapprovalCountInfo != null) {
                    sb.append("eapprovalCount : ").append(eapprovalCountInfo.getEapprovalCount())
                            .append(", ")
                            .append("eapprovalRefCount : ").append(eapprovalCountInfo.getEapprovalRefCount());
                } else {
                    sb.append("null");
                }
            }
        }
        sb.append("-------------------------------------").append("\n");

        return sb.toString();
    }

    public static final Creator<PushCount> CREATOR = new Creator<PushCount>() {
        @Override
        public PushCount createFromParcel(Parcel in) {
            return new PushCount(in);
        }

        @Override
        public PushCount[] newArray(int size) {
            return new PushCount[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalCount);
        dest.writeInt(normalTalkCount);
        dest.writeInt(markTalkCount);
        dest.writeInt(projectTalkCount);
        dest.writeInt(mailCount);

        try {
            dest.writeString(JsonUtils.toJson(mapEapprovalCountInfo));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class EapprovalCountInfo {
        private int eapprovalCount = 0;
        private int eapprovalRefCount = 0;

        @JsonProperty("eapproval")
        public int getEapprovalCount() {
            return eapprovalCount;
        }

        @JsonProperty("eapproval")
        public void setEapprovalCount(int eapprovalCount) {
            this.eapprovalCount = eapprovalCount;
        }

        @JsonProperty("eapprovalRef")
        public int getEapprovalRefCount() {
            return eapprovalRefCount;
        }

        @JsonProperty("eapprovalRef")
        public void setEapprovalRefCount(int eapprovalRefCount) {
            this.eapprovalRefCount = eapprovalRefCount;
        }

        @Override
        public String toString() {
            StringBuffer sb = new StringBuffer();
            sb.append("eapprovalCount : ").append(eapprovalCount).append("\n");
            sb.append("eapprovalRefCount : ").append(eapprovalRefCount).append("\n");
            return sb.toString();
        }
    }
}
