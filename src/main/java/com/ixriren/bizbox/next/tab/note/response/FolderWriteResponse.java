package com.ixriren.bizbox.next.tab.note.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;

/**
 * 
 * 폴더 추가/수정/삭제
 *
 */
public class FolderWriteResponse extends GatewayResponse {

}
