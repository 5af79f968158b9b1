package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 
 * 노트 삭제
 *
 */
public class NoteDeleteResponse extends GatewayResponse {

}
