/*
 * Copies a fixed set of chat-related extras from an Intent into a new Bundle under the same key
 * names, so the screen's arguments can be handed on as one unit. Only keys present in the intent
 * are copied, so a missing extra stays missing in the result instead of turning into null or
 * false.
 */
package com.ixriren.bizbox.next.tab.chatting;

import android.content.Intent;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;

/**
 * 전달받은 Intent의 Extra 중 채팅 화면에서 사용하는 값만 Bundle에 담아 반환한다.
 */
public class ChatExtrasBundler extends SlidingContentActivity {

    /**
     * Returns null for a null intent and otherwise a Bundle that is never null, even when no
     * listed key is present. Each value is read with the getter for its expected type, so a
     * parcelable, string, parcelable list or boolean is stored back with the matching put method.
     */
    protected final Bundle buildBundle(Intent intent) {

        if(intent == null) {
            return null;
        }

        // A fresh Bundle holds the copies, so the caller can change it without touching the
        // intent's extras.
        Bundle args = new Bundle();

        //전달할 채팅 메시지 정보
        if (intent.hasExtra("extra_forword_chat_message_info")) {
            args.putParcelable("extra_forword_chat_message_info", intent.getParcelableExtra("extra_forword_chat_message_info"));
        }

        //선택된 채팅 대화방의 타입 정보를 전달한다.
        if (intent.hasExtra("extra_selected_chat_type")) {
            args.putString("extra_selected_chat_type", intent.getStringExtra("extra_selected_chat_type"));
        }

        //선택된 채팅방의 id를 전달한다.
        if (intent.hasExtra("extra_selected_chat_room_id")) {
            args.putString("extra_selected_chat_room_id", intent.getStringExtra("extra_selected_chat_room_id"));
        }

        //선택된 채팅방의 정보를 전달한다.
        if (intent.hasExtra("extra_selected_chat_room_info")) {
            args.putParcelable("extra_selected_chat_room_info", intent.getParcelableExtra("extra_selected_chat_room_info"));
        }

        //채팅 검색 결과의 정보를 전달한다.
        if (intent.hasExtra("extra_search_chat_message_info")) {
            args.putParcelable("extra_search_chat_message_info", intent.getParcelableExtra("extra_search_chat_message_info"));
        }

        //새로운 대화방을 생성하기 위한 정보를 전달한다.
        if (intent.hasExtra("extra_new_chat_room_participant")) {
            args.putParcelableArrayList("extra_new_chat_room_participant", intent.getParcelableArrayListExtra("extra_new_chat_room_participant"));
        }

        // 검색 시 채팅방 내 검색 여부
        if (intent.hasExtra("extra_is_search_in_room")) {
            // The false default only applies when the key exists but holds a non-boolean value,
            // because the hasExtra check above has already confirmed the key exists.
            args.putBoolean("extra_is_search_in_room", intent.getBooleanExtra("extra_is_search_in_room", false));
        }

        // 리다이렉트 데이터
        if (intent.hasExtra("redirect_data")) {
            args.putString("redirect_data", intent.getStringExtra("redirect_data"));
        }

        if (intent.hasExtra("extra_is_edit")) {
            args.putBoolean("extra_is_edit", intent.getBooleanExtra("extra_is_edit", false));
        }

        if (intent.hasExtra("extra_outside_call")) {
            args.putBoolean("extra_outside_call", intent.getBooleanExtra("extra_outside_call", false));
        }

        if (intent.hasExtra("extra_select_confirm_msg")) {
            args.putString("extra_select_confirm_msg", intent.getStringExtra("extra_select_confirm_msg"));
        }

        if (intent.hasExtra("data_input_text")) {
            args.putString("data_input_text", intent.getStringExtra("data_input_text"));
        }

        return args;

    }

}
