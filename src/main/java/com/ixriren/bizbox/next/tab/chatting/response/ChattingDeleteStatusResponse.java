/*
 * Reads the chatList array from the gateway result and turns it into a map from chat id to a
 * deleted flag. getChatDeleteMap builds on getChatList, so a failed conversion there surfaces here
 * as null.
 */
package com.ixriren.bizbox.next.tab.chatting.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChattingDeleteStatusResponse extends GatewayResponse {

	/**
	 * Keys read from each chatList entry; these are instance fields, not constants.
	 */
	final String chatIdKey = "chatId";
	final String delYnKey = "delYn";

	public ChattingDeleteStatusResponse() {

	}

	public List<Map<String, String>> getChatList() {
		List<Map<String, String>> result = null;
		try {
			// Any exception from the lookup or conversion is printed and swallowed, leaving null.
			result = JsonUtils.convertValue(getResult().get("chatList"), new TypeReference<ArrayList<Map<String, String>>>() {
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
    }

	/**
	 * chatId별 삭제 여부
	 */
	public Map<String, Boolean> getChatDeleteMap() {
		List<Map<String, String>> chatList = getChatList();
		// A missing or empty list gives null, not an empty map.
		if (chatList == null || chatList.isEmpty())
			return null;

		Map<String, Boolean> result = new HashMap<>();
		for(Map<String, String> chatInfo : chatList) {
			if (chatInfo == null || chatInfo.isEmpty())
				continue;

			String chatId = chatInfo.get(chatIdKey);
			String deleteYn = chatInfo.get(delYnKey);
			// Entries with no chatId are skipped, and a repeated chatId keeps the flag of its last
			// entry.
			if (chatId == null || chatId.length() == 0)
				continue;

			// Only an exact "Y" is true: {chatId:"a", delYn:"Y"} gives a→true, while delYn "y" or
			// no delYn gives false.
			result.put(chatId, deleteYn != null && "Y".equals(deleteYn));
		}

		return result;
	}
}
