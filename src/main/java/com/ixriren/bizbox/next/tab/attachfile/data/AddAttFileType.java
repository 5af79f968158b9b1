/*
 * Kinds of attachment a user can add, each tied to the drawable used as its grid icon.
 */
package com.ixriren.bizbox.next.tab.attachfile.data;

import com.ixriren.bizbox.next.tab.R;

public enum AddAttFileType {

	/**
	 * NONE marks filler cells; the grid adapter hides these cells before loading any icon, so the
	 * -1 id is never loaded.
	 */
	NONE(-1),
	LADDER_GAME(R.drawable.ico_att_ladder),
	GALLERY(R.drawable.ico_att_photo), 
	VIDEO(R.drawable.ico_att_video),
	CAMERA(R.drawable.ico_att_camera),
	SKETCH(R.drawable.ico_att_sketch),	
	ATTFILE(R.drawable.ico_att_down),
	DOC_CAMERA(R.drawable.ico_att_doc_camera),
	DOCUMENT(R.drawable.ico_att_doc),
	VOICE(R.drawable.ico_att_voice),
	DOC_APPR(R.drawable.ico_att_doc_appr);
	
	private int drawableResId = 0;
	
	private AddAttFileType(int drawableResId){
		this.drawableResId = drawableResId;
	}
	
	public int getDrawableResId(){
		return this.drawableResId;
	}
	
}
