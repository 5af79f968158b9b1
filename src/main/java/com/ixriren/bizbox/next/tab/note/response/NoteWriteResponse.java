package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 
 * 노트 작성
 *
 */
public class NoteWriteResponse extends GatewayResponse {

}
