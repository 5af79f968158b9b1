/*
 * Holds one person's row in a project user list: identity, team and department names, a
 * participation rate, an owner flag and note, and an attached profile. Jackson maps it to and from
 * JSON through its getters and setters. The profile is the exception: it is kept out of JSON and
 * must be set in code. getItemType gives the interface the same fixed value for every instance.
 */
package com.ixriren.bizbox.next.tab.wms.data;

import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.fasterxml.jackson.annotation.JsonIgnore;

public class WmsProjectUserListData implements IWmsUserListData {
    private String userType;
    private String userEmpSeq;
    private String userEmpName;
    private String teamName;
    private String deptName;
    /**
     * Held as an int, so a value missing from the JSON leaves it at 0.
     */
    private int partiRate;
    private String ownerWorkNote;
    private String ownerYn;
    private ProfileInfo profileInfo;


    /**
     * Jackson skips the profile in both directions, so a parsed object has a null profile until
     * this setter is called.
     */
    @JsonIgnore
    public void setProfileInfo(ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
    }

    @JsonIgnore
    public ProfileInfo getProfileInfo() {
        return profileInfo;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getUserEmpSeq() {
        return userEmpSeq;
    }

    public void setUserEmpSeq(String userEmpSeq) {
        this.userEmpSeq = userEmpSeq;
    }

    public String getUserEmpName() {
        return userEmpName;
    }

    public void setUserEmpName(String userEmpName) {
        this.userEmpName = userEmpName;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getPartiRate() {
        return partiRate;
    }

    public void setPartiRate(int partiRate) {
        this.partiRate = partiRate;
    }

    public String getOwnerWorkNote() {
        return ownerWorkNote;
    }

    public void setOwnerWorkNote(String ownerWorkNote) {
        this.ownerWorkNote = ownerWorkNote;
    }

    public String getOwnerYn() {
        return ownerYn;
    }

    public void setOwnerYn(String ownerYn) {
        this.ownerYn = ownerYn;
    }

    /**
     * Returns the constant 10 whatever the fields hold, so every row of this class reports the
     * same item type to IWmsUserListData callers.
     */
    @Override
    public int getItemType() {
        return 10;
    }
}
