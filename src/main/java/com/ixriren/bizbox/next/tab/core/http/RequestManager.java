/*
 * Keeps the live RequestController instances and cancels them one at a time, by cache key, or all
 * at once. Every method that touches the Vector is synchronized on the manager. Controllers are
 * matched by getKey, so entries with a null or empty key are never found by key. Cancelling always
 * disconnects a controller before dropping it, which also clears its listener.
 */
package com.ixriren.bizbox.next.tab.core.http;

import java.util.Vector;

public class RequestManager {

	private Vector<RequestController> requests = new Vector<RequestController>();

	/**
	 * PID 가 P057 또는 P047 인 요청이 진행중인지 체크
	 */
	public synchronized boolean hasActiveSpecialRequest() {
		if (requests == null || requests.isEmpty()) return false;
		boolean isFind = false;
		for (RequestController request : requests) {
			if (request == null) continue;
			String pid = request.getPid();
			if ("P057".equals(pid) || "P047".equals(pid)) {
				isFind = true;
				break;
			}
		}
		return isFind;
	}

	/**
	 * The list is recreated here because cancelAll sets it to null; every other method treats a
	 * null list as empty.
	 */
	public synchronized boolean add(RequestController request) {
		if (request == null) return false;

		if (requests == null) {
			requests = new Vector<RequestController>();
		}

		requests.add(request);
		return true;
	}

	public synchronized boolean remove(RequestController request) {
		if (request == null) return false;
		
		// An identical instance is disconnected and removed. Otherwise the first tracked
		// controller with the same cache key is cancelled in its place, so a new controller for
		// the same request can remove an older one.
		if (requests != null && requests.remove(request)) {
			request.disconnect();
			
			return true;
		} else {
			// Key 동일한 아이템이 있는 경우 지우기.
			return cancelByKey(request.getKey());
		}
		
	}

	public boolean cancelRequest(BaseRequest request) {
		if (request == null) return false;

		return cancelByKey(request.getCacheKey());
	}

	public synchronized boolean cancelByKey(String key) {

		if (requests == null || requests.isEmpty()) return false;

		if (key == null) return false;

		boolean result = false;
		for (RequestController item : requests) {
			if (item == null) continue;

			String reqKey = item.getKey();
			if (reqKey == null || reqKey.length() == 0) continue;

			if (reqKey.equals(key)) {
				item.disconnect();

				requests.remove(item);
				result = true;
				// Only the first match is removed, and leaving the loop right after the removal
				// keeps the iteration from continuing over the changed Vector.
				break;
			}
		}

		return result;
	}

	public boolean hasRequest(BaseRequest request) {
		if (requests == null || requests.isEmpty()) return false;
		if (request == null) return false;
		
		return hasKey(request.getCacheKey());
	}

	public synchronized boolean hasKey(String key) {
		if (requests == null || requests.isEmpty()) return false;
		if (key == null) return false;

		boolean result = false;
		for (RequestController item : requests) {
			if (item == null) continue;

			String reqKey = item.getKey();
			if (reqKey == null || reqKey.length() == 0) continue;

			if (reqKey.equals(key)) {
				result = true;
				break;
			}
		}
		return result;
	}

	public synchronized void cancelAll() {
		if (requests == null || requests.isEmpty()) return;

		for (int i = 0; requests.size() > i; i++) {
			RequestController item = requests.get(i);

			if (item != null) {
				item.disconnect();
			}
		}
		requests.clear();
		// After this, add must run before the manager tracks anything again; the other methods
		// read the null list as empty.
		requests = null;
	}
}
