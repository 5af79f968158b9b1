/*
 * Reads data-usage totals from NetworkStatsManager for a window given in epoch milliseconds.
 * Device-wide methods return one summary bucket's received or sent bytes; the uid methods add up
 * every bucket returned for the stored uid, and the two traffic methods scan all buckets and keep
 * those whose uid matches. Mobile queries need the SIM subscriber id from TelephonyManager, while
 * Wi-Fi queries pass an empty one. The uid is set only by the two-argument constructor; with the
 * other it stays 0, so uid queries then look at uid 0.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

@TargetApi(23)
public class NetworkUsageReader {

	NetworkStatsManager statsManager;
	int uid;

	public NetworkUsageReader(NetworkStatsManager statsManager) {
		this.statsManager = statsManager;
	}

	public NetworkUsageReader(NetworkStatsManager statsManager, int uid) {
		this.statsManager = statsManager;
		this.uid = uid;
	}

	/**
	 * 특정 시간의 모바일 수신 데이터량 조회.
	 * 
	 * @param start
	 * @param end
	 * @return 수신 데이터 사용량(bytes)
	 */
	public long getMobileRxBytes(Context mContext, long start, long end) {
		NetworkStats.Bucket bucket;
		try {
			bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
					getSubscriberId(mContext, ConnectivityManager.TYPE_MOBILE), start, end);
		} catch (RemoteException e) {
			// -1 marks a failed query so callers can tell it apart from a real count of zero
			// bytes.
			return -1;
		}
		return bucket.getRxBytes();
	}

	/**
	 * 특정 시간의 모바일 송신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 송신 데이터 사용량(bytes)
	 */
	public long getMobileTxBytes(Context mContext, long start, long end) {
		NetworkStats.Bucket bucket;
		try {
			bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE,
					getSubscriberId(mContext, ConnectivityManager.TYPE_MOBILE), start, end);
		} catch (RemoteException e) {
			return -1;
		}
		return bucket.getTxBytes();
	}

	/**
	 * 특정 시간의 Wi-Fi 수신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 수신 데이터 사용량(bytes)
	 */
	public long getWifiRxBytes(long start, long end) {
		NetworkStats.Bucket bucket;
		try {
			bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", start, end);
		} catch (RemoteException e) {
			return -1;
		}
		return bucket.getRxBytes();
	}

	/**
	 * 특정 시간의 Wi-Fi 송신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 송신 데이터 사용량(bytes)
	 */
	public long getWifiTxBytes(long start, long end) {
		NetworkStats.Bucket bucket;
		try {
			bucket = statsManager.querySummaryForDevice(ConnectivityManager.TYPE_WIFI, "", start, end);
		} catch (RemoteException e) {
			return -1;
		}
		return bucket.getTxBytes();
	}

	/**
	 * 특정 uid에 대한 모바일 수신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 수신 데이터 사용량(bytes)
	 */
	public long getMobileUidRxBytes(Context mcontext, long start, long end) {
		String subscriberId = getSubscriberId(mcontext, ConnectivityManager.TYPE_MOBILE);
		NetworkStats statsForApp;
		try {
			// Unlike the device queries, any RuntimeException is caught here, which includes
			// SecurityException; either way the result is -1.
			statsForApp = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subscriberId, start, end,
					uid);
		} catch (RuntimeException e) {
			return -1;
		}
		NetworkStats.Bucket bucket = new NetworkStats.Bucket();
		long total = 0L;
		// Several buckets can cover the window; one Bucket object is refilled each pass and its
		// bytes added, so buckets of 100 and 250 received bytes give 350.
		while (statsForApp.getNextBucket(bucket)) {
			total += bucket.getRxBytes();
		}
		return total;
	}

	/**
	 * 특정 uid에 대한 모바일 송신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 송신 데이터 사용량(bytes)
	 */
	public long getMobileUidTxBytes(Context mcontext, long start, long end) {
		String subscriberId = getSubscriberId(mcontext, ConnectivityManager.TYPE_MOBILE);
		NetworkStats statsForApp;
		try {
			statsForApp = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_MOBILE, subscriberId, start, end,
					uid);
		} catch (RuntimeException e) {
			return -1;
		}
		NetworkStats.Bucket bucket = new NetworkStats.Bucket();
		long total = 0L;
		while (statsForApp.getNextBucket(bucket)) {
			total += bucket.getTxBytes();
		}
		return total;
	}

	/**
	 * 특정 uid에 대한 Wi-Fi 수신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 수신 데이터 사용량(bytes)
	 */
	public long getWifiUidRxBytes(long start, long end) {
		NetworkStats statsForApp;
		try {
			statsForApp = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, uid);
		} catch (RuntimeException e) {
			return -1;
		}
		NetworkStats.Bucket bucket = new NetworkStats.Bucket();
		long total = 0L;
		while (statsForApp.getNextBucket(bucket)) {
			total += bucket.getRxBytes();
		}
		return total;
	}

	/**
	 * 특정 uid에 대한 Wi-Fi 송신 데이터량을 반환.
	 * 
	 * @param start
	 * @param end
	 * @return 송신 데이터 사용량(bytes)
	 */
	public long getWifiUidTxBytes(long start, long end) {
		NetworkStats statsForApp;
		try {
			statsForApp = statsManager.queryDetailsForUid(ConnectivityManager.TYPE_WIFI, "", start, end, uid);
		} catch (RuntimeException e) {
			return -1;
		}
		NetworkStats.Bucket bucket = new NetworkStats.Bucket();
		long total = 0L;
		while (statsForApp.getNextBucket(bucket)) {
			total += bucket.getTxBytes();
		}
		return total;
	}

	/**
	 * Only the mobile type needs a subscriber id; every other type gets an empty string. The
	 * TelephonyManager call is permission-guarded.
	 */
	private String getSubscriberId(Context context, int networkType) {
		String ret = "";
		if (networkType == ConnectivityManager.TYPE_MOBILE) {
			TelephonyManager tele = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			ret = tele.getSubscriberId();
		}
		return ret;
	}

	/**
	 * UID에 대한 네트워크 사용량 조회.
	 * 
	 * @param networkType
	 *            네트워크 타입
	 * @param start
	 * @param end
	 */
	public long getUidTrafficSummary(Context mContext, int networkType, long start, long end) {
		String subscriberId = getSubscriberId(mContext, networkType);
		long res = 0L;
		try {
			// querySummary returns aggregated buckets per uid over the window; for matching ones
			// received and sent bytes are added together, so rx 1000 and tx 200 add 1200. On
			// RemoteException the sum gathered so far, 0 if none, is returned.
			NetworkStats stats = statsManager.querySummary(networkType, subscriberId, start, end);
			do {
				NetworkStats.Bucket bucket = new NetworkStats.Bucket();
				stats.getNextBucket(bucket);
				int bktUid = bucket.getUid();
				if (bktUid == uid) {
					res += bucket.getRxBytes() + bucket.getTxBytes();
				}
			} while (stats.hasNextBucket());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * UID에 대한 네트워크 사용량 조회.
	 * 
	 * @param networkType
	 * @param start
	 * @param end
	 */
	public ArrayList<NetworkStats.Bucket> getUidTrafficDetails(Context mContext, int networkType, long start, long end) {
		String subscriberId = getSubscriberId(mContext, networkType);
		ArrayList<NetworkStats.Bucket> buckets = new ArrayList<NetworkStats.Bucket>();
		try {
			// queryDetails splits usage into time buckets. A fresh Bucket per pass is required
			// because the list keeps references; reusing one object would leave every entry
			// holding the last bucket's values.
			NetworkStats stats = statsManager.queryDetails(networkType, subscriberId, start, end);
			do {
				NetworkStats.Bucket bucket = new NetworkStats.Bucket();
				stats.getNextBucket(bucket);
				int bktUid = bucket.getUid();
				if (bktUid == uid) {
					buckets.add(bucket);
					bucket.getRxBytes();
					bucket.getTxBytes();
				}

			} while (stats.hasNextBucket());
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return buckets;
	}
}
