/*
 * Callbacks the comment list makes into the screen that hosts it. The row menu turns into reply,
 * edit, delete and copy calls that carry the row's CommentDataItem. A tapped writer becomes a
 * mention, and a tapped image becomes openImage with its file.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;

import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;

/**
 * What the comment list asks of its screen: row menu actions, taps on a writer or an image.
 */
public interface CommentActionListener {

	Activity getActivity();

	/** Action of the screen that opened the comments; the copy-only actions limit the row menu. */
	String getCallerAction();

	/** A tap on a writer's name mentions that employee in the input. */
	void insertMention(EmployeeInfo employeeInfo);

	void startReply(CommentDataItem itemData);

	void startEdit(CommentDataItem itemData);

	void onDelete(CommentDataItem itemData);

	void copyComment(CommentDataItem itemData);

	void openImage(AttFileInfo fileInfo);
}
