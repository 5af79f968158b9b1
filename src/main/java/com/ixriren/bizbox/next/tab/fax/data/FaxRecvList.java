/*
 * Models one received-fax entry read from the server's JSON by Jackson, with each property bound
 * to a server key through @JsonProperty. Beside the bound data it keeps two pieces of local state
 * that are left out of JSON: a Calendar parsed from the RSDate string and kept for later calls,
 * and a check flag for selection in a list. getDispSendDate turns that date into display text,
 * picking one of three string-resource patterns by how the date relates to a given today.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FaxRecvList {

    /**
     * Server timestamps have 17 digits: four for the year, then two each for month, day, hour,
     * minute and second, then three for milliseconds.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmssSSS";

    private boolean isReadYn;

    private String faxKey;
    private String rsDate;
    private String faxFolderName;
    private String faxPages;
    private String sendFaxNumber;
    private String recvFaxNumber;
    private String rsComName;
    private String rsUserName;

    private ArrayList<String> fileList;
    private String FileImage;

    /**
     * Filled by the first successful getDispSendDate call and reused afterwards; setRsDate does
     * not reset it.
     */
    private Calendar sendDateCalendar;

    private boolean isCheckItem;

    public FaxRecvList() {
    }

    @JsonProperty("FaxKey")
    public String getFaxKey() {
        return faxKey;
    }

    @JsonProperty("FaxKey")
    public void setFaxKey(String faxKey) {
        this.faxKey = faxKey;
    }

    @JsonProperty("RSDate")
    public String getRsDate() {
        return rsDate;
    }

    @JsonProperty("RSDate")
    public void setRsDate(String rsDate) {
        this.rsDate = rsDate;
    }

    @JsonProperty("FaxFolderName")
    public String getFaxFolderName() {
        return faxFolderName;
    }

    @JsonProperty("FaxFolderName")
    public void setFaxFolderName(String faxFolderName) {
        this.faxFolderName = faxFolderName;
    }

    @JsonProperty("SendFaxNumber")
    public String getSendFaxNumber() {
        return sendFaxNumber;
    }

    @JsonProperty("SendFaxNumber")
    public void setSendFaxNumber(String sendFaxNumber) {
        this.sendFaxNumber = sendFaxNumber;
    }

    @JsonProperty("RecvFaxNumber")
    public String getRecvFaxNumber() {
        return recvFaxNumber;
    }

    @JsonProperty("RecvFaxNumber")
    public void setRecvFaxNumber(String recvFaxNumber) {
        this.recvFaxNumber = recvFaxNumber;
    }

    @JsonProperty("FaxPages")
    public String getFaxPages() {
        return faxPages;
    }

    @JsonProperty("FaxPages")
    public void setFaxPages(String faxPages) {
        this.faxPages = faxPages;
    }

    @JsonProperty("RSComName")
    public String getRsComName() {
        return rsComName;
    }

    @JsonProperty("RSComName")
    public void setRsComName(String rsComName) {
        this.rsComName = rsComName;
    }

    @JsonProperty("RSUserName")
    public String getRsUserName() {
        return rsUserName;
    }

    @JsonProperty("RSUserName")
    public void setRsUserName(String rsUserName) {
        this.rsUserName = rsUserName;
    }

    @JsonProperty("FileList")
    public ArrayList<String> getFileList() {
        return fileList;
    }

    @JsonProperty("FileList")
    public void setFileList(ArrayList<String> fileList) {
        this.fileList = fileList;
    }

    @JsonProperty("FileImage")
    public String getFileImage() {
        return FileImage;
    }

    @JsonProperty("FileImage")
    public void setFileImage(String fileImage) {
        FileImage = fileImage;
    }

    /**
     * Returns null when todayCal is null, when rsDate is null, or when rsDate cannot be parsed;
     * otherwise formats the stored send date with a pattern chosen by comparing it to todayCal.
     */
    @JsonIgnore
    public String getDispSendDate(Context context, Calendar todayCal)
    {
        if (todayCal == null)
        {
            return null;
        }

        if (sendDateCalendar == null)
        {
            if (rsDate == null)
            {
                return null;
            }

            // SimpleDateFormat is not thread-safe, so a new one is made for each parse; it uses
            // the device's default time zone.
            SimpleDateFormat fromServerFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
            sendDateCalendar = Calendar.getInstance();

            try
            {
                sendDateCalendar.setTime(fromServerFormat.parse(getRsDate()));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                // Calendar.getInstance already holds the current time, so without clearing it a
                // later call would format the current time instead of retrying the parse.
                sendDateCalendar = null;

                return null;
            }
        }

        String dispFormat = null;

        // A different year picks fax_list_date1. The same year with the same month and day picks
        // fax_list_date2. Any other day in the same year picks fax_list_date3. For example, a fax
        // from an earlier day of the current month takes the third pattern, because the day
        // differs.
        if (todayCal.get(Calendar.YEAR) != sendDateCalendar.get(Calendar.YEAR))
        {
            dispFormat = context.getString(R.string.fax_list_date1);
        }
        else if (todayCal.get(Calendar.MONTH) == sendDateCalendar.get(Calendar.MONTH)
                && todayCal.get(Calendar.DAY_OF_MONTH) == sendDateCalendar.get(Calendar.DAY_OF_MONTH))
        {
            dispFormat = context.getString(R.string.fax_list_date2);
        }
        else
        {
            dispFormat = context.getString(R.string.fax_list_date3);
        }

        return DateUtils.formatCalendar(context, dispFormat, sendDateCalendar);
    }

    @JsonIgnore
    public boolean isCheckItem() {
        return isCheckItem;
    }

    @JsonIgnore
    public void setCheckItem(boolean checkItem) {
        isCheckItem = checkItem;
    }

}
