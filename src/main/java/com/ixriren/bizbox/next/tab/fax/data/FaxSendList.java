/*
 * Models one sent-fax entry read from the server's JSON by Jackson, carrying status and subject
 * beside the number, page and file fields. The server date string feeds two paths. getDispSendDate
 * parses it once, keeps the Calendar, and picks a display pattern relative to a given today.
 * isReadYn parses it again each time and compares it with the refresh time kept in
 * PreferenceStore. A check flag for list selection is kept outside JSON through @JsonIgnore.
 */
package com.ixriren.bizbox.next.tab.fax.data;

import android.content.Context;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class FaxSendList {

    /**
     * Expects a 17-digit timestamp: year, month, day, hour, minute and second, then three digits
     * of milliseconds.
     */
    private final String DATEFORMAT_FROM_SERVER = "yyyyMMddHHmmssSSS";

    private boolean isReadYn;

    private String faxKey;
    private String rsDate;
    private String faxStatus;
    private String faxStatusName;
    private String subject;
    private String faxPages;
    private String sendFaxNumber;
    private String recvFaxNumber;
    private String rsComName;
    private String rsUserName;

    private ArrayList<String> fileList;
    private String FileImage;

    /**
     * Set lazily by getDispSendDate and not touched by setRsDate or isReadYn.
     */
    private Calendar sendDateCalendar;

    private boolean isCheckItem;

    public FaxSendList() {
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

    @JsonProperty("FaxStatus")
    public String getFaxStatus() {
        return faxStatus;
    }

    @JsonProperty("FaxStatus")
    public void setFaxStatus(String faxStatus) {
        this.faxStatus = faxStatus;
    }

    @JsonProperty("FaxStatusName")
    public String getFaxStatusName() {
        return faxStatusName;
    }

    @JsonProperty("FaxStatusName")
    public void setFaxStatusName(String faxStatusName) {
        this.faxStatusName = faxStatusName;
    }


    /**
     * Parses rsDate afresh on each call instead of using the stored Calendar. It returns false
     * when rsDate is null or cannot be parsed. Because it takes an argument, Jackson does not
     * treat it as a property.
     */
    public boolean isReadYn(Context context)
    {
        if (rsDate == null)
        {
            return false;
        }

        boolean isRead = false;

        SimpleDateFormat fromServerFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(fromServerFormat.parse(getRsDate()));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }

        // Read means the stored refresh time, in epoch milliseconds, is strictly later than the
        // send time. For example, a refresh time of 1000 and a send time of 999 gives true, while
        // equal values give false.
        if(PreferenceStore.getInstance(context).getFaxCountRefreshTime() > calendar.getTimeInMillis())
            isRead = true;

        return isRead;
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

    @JsonProperty("Subject")
    public String getSubject() {
        return subject;
    }

    @JsonProperty("Subject")
    public void setSubject(String subject) {
        this.subject = subject;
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
     * Returns null when todayCal or rsDate is null or the date cannot be parsed; otherwise formats
     * the stored send date with a pattern chosen relative to todayCal.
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

            SimpleDateFormat fromServerFormat = new SimpleDateFormat(DATEFORMAT_FROM_SERVER);
            sendDateCalendar = Calendar.getInstance();

            try
            {
                sendDateCalendar.setTime(fromServerFormat.parse(getRsDate()));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
                // Clearing the Calendar matters because it would otherwise keep the current time
                // from Calendar.getInstance and be reused as the send date on later calls.
                sendDateCalendar = null;

                return null;
            }
        }

        String dispFormat = null;

        // A different year picks fax_list_date1. The same month and day in the same year, i.e. the
        // same calendar day, picks fax_list_date2. Any other day that year picks fax_list_date3.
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

    /**
     * List selection state only; kept out of JSON.
     */
    @JsonIgnore
    public boolean isCheckItem() {
        return isCheckItem;
    }

    @JsonIgnore
    public void setCheckItem(boolean checkItem) {
        isCheckItem = checkItem;
    }


}
