/*
 * Binds rows of synced folders and notes, without month headers, and tells folders from notes by a
 * code of "F". Selection is kept in a LinkedHashMap keyed by each item's map key. A selected item
 * is therefore recognised even when a different object with the same key is bound, and iteration
 * follows the order of selection. toggleSelection, addSelectedItem and removeSelectedItem change
 * that map, while bindView only reads it.
 */
package com.ixriren.bizbox.next.tab.note.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.note.data.INoteData;
import com.ixriren.bizbox.next.tab.note.data.SyncFolderNoteData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 동기화 폴더 메모 리스트 Adapter
 */
public class SyncFolderNoteAdapter extends BaseListAdapter<SyncFolderNoteData> {

    protected ImageLoader imageLoader;
	private Context context;
	/**
	 * Compared by gbnSeq after a cast to SyncFolderNoteData, so setSelectedNote should receive
	 * only that type.
	 */
	private INoteData selectedNote;

    private DisplayImageOptions displayOptions;

	/**
	 * Putting a key that is already present replaces the value but keeps its original position in
	 * the iteration order.
	 */
	private LinkedHashMap<String, SyncFolderNoteData> selectedItems = new LinkedHashMap<String, SyncFolderNoteData>();

	private boolean choiceMode;
	private boolean folderCheckDisabled;
	/**
	 * When set, the import icon stays hidden even for imported notes.
	 */
	private boolean hideImportIcon;
	
	public SyncFolderNoteAdapter(Context context, int listViewResourceId, List<SyncFolderNoteData> dataList) {
		super(context, listViewResourceId, dataList);
		this.imageLoader = ImageLoader.getInstance();
		this.context = context;

		initDisplayOptions();
	}

	@Override
	public void setPending(boolean pending) {
		this.choiceMode = pending;
	}

	public void setFolderCheckDisabled(boolean folderCheckDisabled) {
		this.folderCheckDisabled = folderCheckDisabled;
	}
	
	public void setHideImportIcon(boolean hideImportIcon) {
		this.hideImportIcon = hideImportIcon;
	}

	private void initDisplayOptions() {
		if (displayOptions == null)
        {
            displayOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.down_thumnail_icon_image_s)
            .showImageForEmptyUri(R.drawable.down_thumnail_icon_untitle_s)
            .showImageOnFail(R.drawable.down_thumnail_icon_xls_s)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0)).build();
        }
	}

	private void bindAttachThumb(List<AttFileInfo> fileList, View view) {

		ImageView thumbImage = (ImageView) view.findViewById(R.id.note_thumb_image);
		TextView thumbExt = (TextView) view.findViewById(R.id.note_thumb_ext);
		AttFileInfo af = fileList.get(0);
		
		// The path sequence here is always the fixed note value, not one looked up on the file.
		String filePathSeq = FilePathSeq.NOTE.value();
		String ext = af.getFileExtsn();
		String thumbFilePath = af.getFilePath(context, filePathSeq, ImgSizeType.thum);
		ext = ext.toLowerCase();
		
		ThumbnailFileList thumbnailFileList = new ThumbnailFileList(ext);
		thumbImage.setImageResource(thumbnailFileList.getFileImageResLarge());
		
		if (thumbnailFileList.isImageFile()) {
			
			
			if (af.isLocalFile()) {
				thumbFilePath = Uri.fromFile(new File(thumbFilePath)).toString();
				thumbFilePath = Uri.decode(thumbFilePath);
			}
			this.imageLoader.displayImage(thumbFilePath, thumbImage, displayOptions);
			// Image thumbnails get a shaped background behind the loaded image.
			thumbImage.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
		}

		thumbExt.setBackgroundResource(thumbnailFileList.getFileBarColor());
		thumbExt.setText(af.getFileExtsn().toUpperCase());
		thumbExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
	}
	
	/**
	 * Unlike the note list, no month header is computed, and folder rows are told apart by their
	 * code rather than by isFolder.
	 */
	@Override
	public void bindView(int position, SyncFolderNoteData data, View view, ViewGroup parent) {
		View listItem = view.findViewById(R.id.noteList_layout);
		
		TextView title = (TextView) view.findViewById(R.id.note_list_title);
		TextView date = (TextView) view.findViewById(R.id.note_list_date);
		TextView content = (TextView) view.findViewById(R.id.note_list_content);
		TextView folderName = (TextView) view.findViewById(R.id.note_list_folderName);
		ImageView syncReqIcon = (ImageView) view.findViewById(R.id.sync_req_icon);
		ImageView checkBox = (ImageView) view.findViewById(R.id.iv_note_check);

		title.setText(data.getTitle());
		date.setText(StringUtils.formatDate(data.getModifyDate(), "yyyyMMddkkmmssSSS", getContext().getString(R.string.note_common_date)));

        // Only the exact code "F" marks a folder; any other code is bound as a note.
        boolean isFolder = data.getGbnCode().equals("F");

        if(isFolder) {
        	view.findViewById(R.id.img_folder_thumb).setVisibility(View.VISIBLE);
        	view.findViewById(R.id.note_thumb_group).setVisibility(View.GONE);
        	view.findViewById(R.id.note_import_icon).setVisibility(View.GONE);
        	view.findViewById(R.id.note_schedule_icon).setVisibility(View.GONE);
			content.setVisibility(View.GONE);
        	syncReqIcon.setVisibility(View.GONE);
        	folderName.setVisibility(View.GONE);
        } else {

        	content.setVisibility(View.VISIBLE);
			content.setText(data.getContents());
			// The folder name is shown for every note, including when it is empty.
			folderName.setVisibility(View.VISIBLE);
			folderName.setText(data.getFolderName());

        	if(data.isLink()) {
        		view.findViewById(R.id.note_schedule_icon).setVisibility(View.VISIBLE);
        	} else {
        		view.findViewById(R.id.note_schedule_icon).setVisibility(View.GONE);
        	}
        	
        	// An imported note shows the icon only while hideImportIcon is false.
        	if(!hideImportIcon && data.isImportYn()) {
        		view.findViewById(R.id.note_import_icon).setVisibility(View.VISIBLE);
        	} else {
        		view.findViewById(R.id.note_import_icon).setVisibility(View.GONE);
        	}
        	
        	// With at least one attachment, the first file's thumbnail is shown in place of the
        	// folder icon.
        	if(data.getAttatchFilesSize() < 1) {
            	view.findViewById(R.id.img_folder_thumb).setVisibility(View.GONE);
            	view.findViewById(R.id.note_thumb_group).setVisibility(View.GONE);
        	} else {
        		view.findViewById(R.id.img_folder_thumb).setVisibility(View.GONE);

        		view.findViewById(R.id.note_thumb_group).setVisibility(View.VISIBLE);
        		bindAttachThumb(data.getFileList(), view);
        	}

        	if(selectedNote != null && ((SyncFolderNoteData) selectedNote).getGbnSeq().equals(data.getGbnSeq())) {
				listItem.setSelected(true);
			} else {
				listItem.setSelected(false);
			}
        }
        
        checkBox.setTag(data);

        if(choiceMode) {
			if(folderCheckDisabled && data.getGbnCode().equals("F")) {
				checkBox.setVisibility(View.GONE);
				listItem.setSelected(false);
			} else {
				// Selection is looked up by map key, not by object identity or equals.
				boolean isSelected = selectedItems.containsKey(data.getMapKey());
				listItem.setSelected(isSelected);
				checkBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);

			}
        } else {
        	checkBox.setVisibility(View.GONE);
        }
	}
	
	public LinkedHashMap<String, SyncFolderNoteData> getSelectedItems() {
		return selectedItems;
	}
	
	/**
	 * Adding a key that is already present replaces the stored item, and a null item is ignored.
	 * An exception from getMapKey or put is printed and swallowed, leaving the map unchanged.
	 */
	public void addSelectedItem(SyncFolderNoteData data) {
		if(data == null) {
			return;
		}
		try {
			this.selectedItems.put(data.getMapKey(), data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removing a key that is not in the map does nothing.
	 */
	public void removeSelectedItem(SyncFolderNoteData data) {
		if(data == null) {
			return;
		}
		String key = data.getMapKey();
		this.selectedItems.remove(key);
	}
	
	/**
	 * Reads the item from the check box tag set in bindView, updates the map by key, then redraws
	 * the list.
	 */
	public void toggleSelection(boolean isChecked, View view) {
        
		SyncFolderNoteData data = (SyncFolderNoteData) view.getTag();
		
        if(isChecked) {
        	if(!selectedItems.containsKey(data.getMapKey()))
        		addSelectedItem(data);
        } else {
        	if(this.selectedItems.containsKey(data.getMapKey()))
        		removeSelectedItem(data);
        }
		notifyDataSetChanged();
	}

	/**
	 * Takes effect at the next bind; it does not refresh the list itself.
	 */
	public void setSelectedNote(INoteData selectedNote) {
		this.selectedNote = selectedNote;
	}

}
