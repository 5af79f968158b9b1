/*
 * Builds a network-usage log upload. Each NetworkUsageData record is combined with the signed-in
 * employee's organisation record into one LogData row, and createBody sends the rows together with
 * a company info object under the PID P_NETWORK_LOG. Both constructors check their arguments and
 * fill the logs list through buildLogData, so the rows are complete before the inherited request
 * code asks for the body. LogDeleteHandler, a DataHandler, stores its timestamp in PreferenceStore
 * when handle runs. The static toJson serialises a body map after dropping its contentVersion
 * entry.
 */
package com.ixriren.bizbox.next.tab.core.http;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;

import com.ixriren.bizbox.next.common.NextLog;
import com.ixriren.bizbox.next.common.handler.DataHandler;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.AbstractDataService;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.data.RequestCompanyInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.utils.NetworkUsageHistoryUtil.NetworkUsageData;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NetworkLogService extends AbstractDataService {

	private static final String TAG = "NetworkLogService";
	public static final String PID = "P_NETWORK_LOG";

	/**
	 * Rows sent under the List key. The list is filled only in the constructors, with one row per
	 * non-null usage record.
	 */
	private List<LogData> logs = new ArrayList<LogData>();
	/**
	 * A new instance is created in each constructor. Its company and department seq select the
	 * employee record in buildLogData, and it is sent as companyInfo.
	 */
	private RequestCompanyInfo companyInfo = null;

	public static class LogDeleteHandler implements DataHandler {

		private Context context;
		/**
		 * Value written as the request-log date when handle runs. It stays 0 unless the
		 * constructor is given another value.
		 */
		private long timestamp = 0;

		/**
		 * Throws NullPointerException on a null context, after the fields are assigned, so a
		 * constructed handler always holds a context.
		 */
		public LogDeleteHandler(Context context, long timestamp) {
			this.context = context;
			this.timestamp = timestamp;
			if (context == null) {
				throw new NullPointerException("context is null~!!");
			}
		}

		@Override
		public void handle(GatewayResponse response) {

			if (context == null) {
				return;
			}

			// Stores the timestamp passed to the constructor. The response contents are not read.
			PreferenceStore.getInstance(context).setRequestLogDate(timestamp);

		}

		/**
		 * Errors are ignored, so the stored request-log date stays as it was.
		 */
		@Override
		public void error(GatewayResponse response) {

		}
	}

	/**
	 * 네트워크 사용이력정보
	 *
	 */
	private class LogData {

		/**
		 * Each field maps to a JSON key of the same name through the JsonProperty getters and
		 * setters, and every value is held as a String.
		 */
		private String empNm;
		private String empSeq;
		private String deptSeq;
		private String dutyCode;
		private String dutyNm;
		private String positionCode;
		private String positionNm;
		private String pathNm;
		private String pathId;
		private String dateYmd;
		private String totalUseDt;
		private String dataTrafficSize;

		public LogData() {
		}

		public LogData(EmployeeInfo employInfo, NetworkUsageData networkUsageData) {
			setData(employInfo, networkUsageData);
		}

		@JsonProperty("empNm")
		public String getEmpNm() {
			return empNm;
		}

		@JsonProperty("empNm")
		public void setEmpNm(String empNm) {
			this.empNm = empNm;
		}

		@JsonProperty("empSeq")
		public String getEmpSeq() {
			return empSeq;
		}

		@JsonProperty("empSeq")
		public void setEmpSeq(String empSeq) {
			this.empSeq = empSeq;
		}

		@JsonProperty("deptSeq")
		public String getDeptSeq() {
			return deptSeq;
		}

		@JsonProperty("deptSeq")
		public void setDeptSeq(String deptSeq) {
			this.deptSeq = deptSeq;
		}

		@JsonProperty("dutyCode")
		public String getDutyCode() {
			return dutyCode;
		}

		@JsonProperty("dutyCode")
		public void setDutyCode(String dutyCode) {
			this.dutyCode = dutyCode;
		}

		@JsonProperty("dutyNm")
		public String getDutyNm() {
			return dutyNm;
		}

		@JsonProperty("dutyNm")
		public void setDutyNm(String dutyNm) {
			this.dutyNm = dutyNm;
		}

		@JsonProperty("positionCode")
		public String getPositionCode() {
			return positionCode;
		}

		@JsonProperty("positionCode")
		public void setPositionCode(String positionCode) {
			this.positionCode = positionCode;
		}

		@JsonProperty("positionNm")
		public String getPositionNm() {
			return positionNm;
		}

		@JsonProperty("positionNm")
		public void setPositionNm(String positionNm) {
			this.positionNm = positionNm;
		}

		@JsonProperty("pathNm")
		public String getPathNm() {
			return pathNm;
		}

		@JsonProperty("pathNm")
		public void setPathNm(String pathNm) {
			this.pathNm = pathNm;
		}

		@JsonProperty("pathId")
		public String getPathId() {
			return pathId;
		}

		@JsonProperty("pathId")
		public void setPathId(String pathId) {
			this.pathId = pathId;
		}

		@JsonProperty("dateYmd")
		public String getDateYmd() {
			return dateYmd;
		}

		@JsonProperty("dateYmd")
		public void setDateYmd(String dateYmd) {
			this.dateYmd = dateYmd;
		}

		/**
		 * JsonIgnore keeps this overload out of JSON binding, so only the String setter maps
		 * dateYmd. A timestamp of zero or below gives an empty string; any other timestamp is
		 * formatted as the eight-digit local date yyyyMMdd.
		 */
		@JsonIgnore
		public void setDateYmd(long timeStamp) {

			if (timeStamp <= 0) {
				this.dateYmd = "";
				return;
			}

			this.dateYmd = DateFormat.format("yyyyMMdd", timeStamp).toString();
		}

		@JsonProperty("totalUseDt")
		public String getTotalUseDt() {
			return totalUseDt;
		}

		@JsonProperty("totalUseDt")
		public void setTotalUseDt(String totalUseDt) {
			this.totalUseDt = totalUseDt;
		}

		@JsonProperty("dataTrafficSize")
		public String getDataTrafficSize() {
			return dataTrafficSize;
		}

		@JsonProperty("dataTrafficSize")
		public void setDataTrafficSize(String dataTrafficSize) {
			this.dataTrafficSize = dataTrafficSize;
		}

		/**
		 * Copies the employee's name, ids, duty, position and path fields. Then, only when usage
		 * data is given, it copies that record's date and String.valueOf of its mobile usage plus
		 * its Wi-Fi usage.
		 */
		@JsonIgnore
		public void setData(EmployeeInfo employInfo, NetworkUsageData networkUsageData) {

			// A null employee throws before any field is set. Null usage data only leaves the date
			// and traffic size unset.
			if (employInfo == null) {
				throw new NullPointerException("employInfo is null~!");
			}

			setEmpNm(employInfo.getEname());
			setEmpSeq(employInfo.getEid());
			setDeptSeq(employInfo.getPid());
			setDutyCode(employInfo.getDutySeq());
			setDutyNm(employInfo.getDuty());
			setPositionCode(employInfo.getPositionSeq());
			setPositionNm(employInfo.getPosition());
			setPathId(employInfo.getPath());
			setPathNm(employInfo.getPath_nm());

			if (networkUsageData != null) {
				setDateYmd(networkUsageData.getTimeStampe());
				setDataTrafficSize(String.valueOf(networkUsageData.getMobileNetworkUsageData() + networkUsageData.getWifiNetworkUsageData()));
			}

		}

	}

	/**
	 * Single-record form. It throws NullPointerException for a null context, NextSContext or usage
	 * record. It throws IllegalAccessException, from buildLogData, below Android M.
	 */
	public NetworkLogService(Context ctx, NextSContext nSCtx, NetworkUsageData networkUsageData) throws IllegalAccessException {

		super();

		this.context = ctx;
		this.nextSContext = nSCtx;
		this.urlString = "http://logserver.example:9986/StatisicsData/LogSave";

		if (context == null) {
			throw new NullPointerException("context is null~!!");
		}

		if (nextSContext == null) {
			throw new NullPointerException("nextSContext is null~!!");
		}

		if (networkUsageData == null) {
			throw new NullPointerException("networkUsageData is null~!!");
		}

		this.companyInfo = new RequestCompanyInfo();

		this.logs.add(buildLogData(context, companyInfo, networkUsageData));

	}

	/**
	 * Batch form. It rejects a null or empty list with NullPointerException, skips null entries
	 * and adds one row for each remaining record; if every entry is null, the list stays empty.
	 */
	public NetworkLogService(Context ctx, NextSContext nSCtx, List<NetworkUsageData> listNetworkUsageData) throws IllegalAccessException {

		super();

		this.context = ctx;
		this.nextSContext = nSCtx;
		this.urlString = "http://logserver.example:9986/StatisicsData/LogSave";

		if (context == null) {
			throw new NullPointerException("context is null~!!");
		}

		if (nextSContext == null) {
			throw new NullPointerException("nextSContext is null~!!");
		}

		if (listNetworkUsageData == null) {
			throw new NullPointerException("listNetworkUsageData is null~!!");
		}

		if (listNetworkUsageData.isEmpty()) {
			throw new NullPointerException("listNetworkUsageData is empty~!!");
		}

		this.companyInfo = new RequestCompanyInfo();

		for (NetworkUsageData networkUsageData : listNetworkUsageData) {

			if (networkUsageData == null) {
				continue;
			}

			this.logs.add(buildLogData(context, companyInfo, networkUsageData));

		}

	}

	/**
	 * The body holds two keys: companyInfo with the company info object and List with the rows.
	 */
	@Override
	protected Map<String, Object> createBody() {

		Map<String, Object> body = new HashMap<String, Object>();
		body.put("companyInfo", companyInfo);
		body.put("List", logs);

		return body;
	}

	@Override
	public String getPid() {
		return PID;
	}

	/**
	 * Both response hooks do nothing, and processTarget returns null.
	 */
	@Override
	public void process(GatewayResponse responseData) {

	}

	@Override
	public GatewayResponse processTarget(GatewayResponse responseData) {
		return null;
	}

	/**
	 * Rejects devices below Android M with IllegalAccessException before any other check. It then
	 * looks up the employee through OrganizeHelper, using the company and department seq from
	 * companyInfo, the employee seq from NextSContext and the language fixed to kr. A missing
	 * employee throws NullPointerException, which aborts the whole constructor and not just this
	 * row.
	 */
	private LogData buildLogData(Context context, RequestCompanyInfo companyInfo, NetworkUsageData networkUsageData) throws IllegalAccessException {

		if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			throw new IllegalAccessException("android.os.Build.VERSION_CODES.M above plz~!");
		}

		LogData logData = null;

		if (context == null) {
			throw new NullPointerException("Context is null~!");
		}

		if (nextSContext == null) {
			throw new NullPointerException("NextSContext is null~!");
		}

		if (companyInfo == null) {
			throw new NullPointerException("RequestCompanyInfo is null~!");
		}

		if (networkUsageData == null) {
			throw new NullPointerException("NetworkUsageData is null~!");
		}

		final String companySeq = companyInfo.getCompSeq();
		final String deptSeq = companyInfo.getDeptSeq();
		final String empSeq = nextSContext.getEmpSeq();
		final String lang = "kr";

		EmployeeInfo employInfo = OrganizeHelper.getInstance(context).getEmployee(companySeq, deptSeq, empSeq, lang);

		if (employInfo == null) {
			throw new NullPointerException("EmployeeInfo is null~!");
		}

		logData = new LogData(employInfo, networkUsageData);

		return logData;
	}

	/**
	 * Removes contentVersion from the given map itself, so the caller's map changes too. The rest
	 * of the map is serialised with JsonUtils; if serialisation fails, the error is logged and
	 * null is returned.
	 */
	public static String toJson(final Map<String, Object> body) {

		String result = null;
		body.remove("contentVersion");
		try {

			// Map to String
			Log.i("test", "getResultString : " + JsonUtils.toJson(body));
			result = JsonUtils.toJson(body);

		} catch (JsonGenerationException e) {
			NextLog.errorAlways(TAG, "getResultString error", e);
		} catch (JsonMappingException e) {
			NextLog.errorAlways(TAG, "getResultString error", e);
		} catch (Exception e) {
			NextLog.errorAlways(TAG, "getResultString error", e);
		}

		return result;
	}
}
