/*
 * Holds ClientInfoList entries in memory, keyed by each entry's employee sequence, so that get
 * returns the entry most recently put for that key. getInstance lazily creates one shared cache.
 */
package com.ixriren.bizbox.next.tab.organize.database;

import android.content.Context;

import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;

import java.util.HashMap;

public class ClientInfoCache {

	protected final static String TAG = "d";

	private static ClientInfoCache instance = null;

	public ClientInfoCache() {
	}

	public static ClientInfoCache getInstance() {
		if (instance == null) {
			instance = new ClientInfoCache();
		}
		return instance;
	}

	private Context context;

	private HashMap<String, ClientInfoList> clientMap;
	{
		clientMap = new HashMap<String, ClientInfoList>();
	}

	/**
	 * Entries that are null or have no employee sequence are ignored. A later entry with the same
	 * sequence replaces the earlier one.
	 */
	public void put(ClientInfoList info) {
		if (info == null || info.getEmpSeq() == null) {
			return;
		}
		clientMap.put(info.getEmpSeq(), info);
	}
	
	public ClientInfoList get(String empSeq) {
		return clientMap.get(empSeq);
	}

	/**
	 * The map is emptied only once getInstance has created the shared instance, whichever object
	 * this is called on.
	 */
	public void clear() {
		if (instance != null && clientMap != null) {
			if (!clientMap.isEmpty()) {
				clientMap.clear();
			}
		}
	}

}
