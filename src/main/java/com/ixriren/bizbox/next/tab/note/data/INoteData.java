/*
 * Common parcelable contract for note-tab items such as FolderData: a local flag, a folder flag, a
 * title and dates.
 */
package com.ixriren.bizbox.next.tab.note.data;

import android.os.Parcelable;

public interface INoteData extends Parcelable {

    boolean isLocalData();

    boolean isFolder();

    String getTitle();

    String getCreateDate();

    String getModifyDate();

}
