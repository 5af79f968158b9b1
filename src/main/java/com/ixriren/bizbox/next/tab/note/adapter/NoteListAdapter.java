/*
 * Binds note and folder rows for a note list built on BaseListAdapter, and puts a month header
 * above the first row of each month. For each row, bindView chooses the folder or note layout and
 * sets icons for upload state, links, imports and attachments. It also marks the row selected,
 * either because it is the current note or because, in choice mode, it is in selectedItems.
 * toggleSelection, driven by the check box tag set in bindView, adds notes to or removes them from
 * that list and then redraws; clear empties both the data and the selection.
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
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteListAdapter extends BaseListAdapter<INoteData> {

    /**
     * Obtained from ImageLoader.getInstance(), so it is the loader shared across the process.
     */
    protected ImageLoader imageLoader;
	private Context context;
	/**
	 * Compared by note sequence with each non-folder row. In choice mode, the selection check
	 * further down overrides that highlight.
	 */
	private INoteData selectedNote;

    private DisplayImageOptions displayOptions;

	/**
	 * Lookups rely on the equals of the INoteData items, so selection follows object equality.
	 */
	private ArrayList<INoteData> selectedItems = new ArrayList<INoteData>();

	/**
	 * Set through setPending; this adapter uses BaseListAdapter's pending flag as its choice-mode
	 * switch.
	 */
	private boolean choiceMode;
	private boolean folderCheckDisabled;
	
	public NoteListAdapter(Context context, int listViewResourceId, List<INoteData> dataList) {
		super(context, listViewResourceId, dataList);
		this.imageLoader = ImageLoader.getInstance();
		this.context = context;

		initDisplayOptions();
	}

	public ArrayList<INoteData> getSelectedItems() {
		return selectedItems;
	}

	@Override
	public void setPending(boolean pending) {
		this.choiceMode = pending;
	}

	public void setFolderCheckDisabled(boolean folderCheckDisabled) {
		this.folderCheckDisabled = folderCheckDisabled;
	}

	@Override
	public boolean isPending() {
		return this.choiceMode;
	}

	private void initDisplayOptions() {
		// Uses the same thumbnail policy as the attachment list (disk cache only, fixed
		// placeholders, no fade), but without its RGB_565 decoding options.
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

	/**
	 * Shows only the first attachment, and bindView calls it only when the note has at least one
	 * file. The extension picks a large type icon and a bar colour, and only image types go on to
	 * load a real thumbnail over that icon.
	 */
	private void bindAttachThumb(List<AttFileInfo> fileList, View view) {

		ImageView thumbImage = (ImageView) view.findViewById(R.id.note_thumb_image);
		TextView thumbExt = (TextView) view.findViewById(R.id.note_thumb_ext);
		AttFileInfo af = fileList.get(0);
		
		String filePathSeq = af.getFilePathSeq(FilePathSeq.NOTE.value());
		String ext = af.getFileExtsn();
		String thumbFilePath = af.getFilePath(context, filePathSeq, ImgSizeType.thum);
		// Lower-cased for the type lookup, while the label below uses the upper-case form; an
		// extension of Jpg is looked up as jpg and labelled JPG.
		ext = ext.toLowerCase();
		
		ThumbnailFileList thumbnailFileList = new ThumbnailFileList(ext);
		thumbImage.setImageResource(thumbnailFileList.getFileImageResLarge());
		
		if (thumbnailFileList.isImageFile()) {
			
			
			if (af.isLocalFile()) {
				thumbFilePath = Uri.fromFile(new File(thumbFilePath)).toString();
				thumbFilePath = Uri.decode(thumbFilePath);
			}
			this.imageLoader.displayImage(thumbFilePath, thumbImage, displayOptions);
		}

		thumbExt.setBackgroundResource(thumbnailFileList.getFileBarColor());
		thumbExt.setText(af.getFileExtsn().toUpperCase());
		thumbExt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.6f);
	}
	
	/**
	 * Each icon's visibility is set explicitly on every bind, because rows are reused for folders
	 * and notes alike.
	 */
	@Override
	public void bindView(int position, INoteData data, View view, ViewGroup parent) {
		View listItem = view.findViewById(R.id.noteList_layout);
		
		
		View monthHeader = view.findViewById(R.id.ll_note_monthline);
		// Hidden first, then set again below in every case.
		monthHeader.setVisibility(View.GONE);
		
		TextView tv_monthHeader = (TextView) monthHeader.findViewById(R.id.tv_note_monthline);
		TextView title = (TextView) view.findViewById(R.id.note_list_title);
		TextView date = (TextView) view.findViewById(R.id.note_list_date);
		TextView content = (TextView) view.findViewById(R.id.note_list_content);
		TextView folderName = (TextView) view.findViewById(R.id.note_list_folderName);
		ImageView folderIcon = (ImageView) view.findViewById(R.id.note_list_folderIcon);
		ImageView syncReqIcon = (ImageView) view.findViewById(R.id.sync_req_icon);
		ImageView checkBox = (ImageView) view.findViewById(R.id.iv_note_check);

		// The section label is the modify date formatted with the section pattern. When two
		// adjacent rows give the same label, only the upper one shows the header.
		String targetString = StringUtils.formatDate(data.getModifyDate(), "yyyyMMddkkmmssSSS", context.getString(R.string.note_listview_section_format));

		INoteData previousNoteData = null;
		int index = position - 1;
		// getCount() > position guards positions beyond the data, and position 0 has no previous
		// row, so the first row always shows a header. For example, rows modified in March, March
		// and April get headers on rows 0 and 2.
		if(index >= 0 && getCount() > position) {
			previousNoteData = this.getItem(index);
		}
		if(previousNoteData != null) {
			String previousString = StringUtils.formatDate(previousNoteData.getModifyDate(), "yyyyMMddkkmmssSSS", getContext().getString(R.string.note_listview_section_format));
			boolean sameMonth = targetString.equals(previousString);
			if(sameMonth == false) {
				monthHeader.setVisibility(View.VISIBLE);
				tv_monthHeader.setText(targetString);
			}else {
				monthHeader.setVisibility(View.GONE);
			}
		} else {
			monthHeader.setVisibility(View.VISIBLE);
			tv_monthHeader.setText(targetString);
		}

		title.setText(data.getTitle());
		date.setText(StringUtils.formatDate(data.getModifyDate(), "yyyyMMddkkmmssSSS", getContext().getString(R.string.note_common_date)));

        if(data.isFolder()) {
        	view.findViewById(R.id.img_folder_thumb).setVisibility(View.VISIBLE);
        	view.findViewById(R.id.note_thumb_group).setVisibility(View.GONE);
        	view.findViewById(R.id.note_import_icon).setVisibility(View.GONE);
        	view.findViewById(R.id.note_schedule_icon).setVisibility(View.GONE);
			content.setVisibility(View.GONE);
        	syncReqIcon.setVisibility(View.GONE);
        	folderName.setVisibility(View.GONE);
        	folderIcon.setVisibility(View.GONE);
        } else {

        	// Rows that are not folders are cast to NoteData, so they must be of that type.
        	NoteData noteData = (NoteData) data;

        	content.setVisibility(View.VISIBLE);
			content.setText(noteData.getContents());
			if(StringUtils.isEmpty(noteData.getFolderName())) {

				folderName.setVisibility(View.GONE);
				folderIcon.setVisibility(View.GONE);
			} else {

				folderName.setVisibility(View.VISIBLE);
				folderName.setText(noteData.getFolderName());
				folderIcon.setVisibility(View.VISIBLE);
			}


        	if(noteData.isUploadYN()) {
        		// 미 등록 메모
        		syncReqIcon.setVisibility(View.VISIBLE);
        	} else {
        		// 등록 메모
        		syncReqIcon.setVisibility(View.GONE);
        	}
        	
        	if(noteData.isLink()) {
        		view.findViewById(R.id.note_schedule_icon).setVisibility(View.VISIBLE);
        	} else {
        		view.findViewById(R.id.note_schedule_icon).setVisibility(View.GONE);
        	}
        	
        	if(noteData.isImportYn()) {
        		view.findViewById(R.id.note_import_icon).setVisibility(View.VISIBLE);
        	} else {
        		view.findViewById(R.id.note_import_icon).setVisibility(View.GONE);
        	}
        	
        	// A size below 1 hides the thumbnail group; otherwise bindAttachThumb reads element 0
        	// of the file list.
        	if(noteData.getAttatchFilesSize() < 1) {
            	view.findViewById(R.id.img_folder_thumb).setVisibility(View.GONE);
            	view.findViewById(R.id.note_thumb_group).setVisibility(View.GONE);
        	} else {
        		view.findViewById(R.id.img_folder_thumb).setVisibility(View.GONE);

        		view.findViewById(R.id.note_thumb_group).setVisibility(View.VISIBLE);
        		bindAttachThumb(noteData.getFileList(), view);
        	}

        	// selectedNote is cast to NoteData here, so setSelectedNote must receive a NoteData
        	// whenever any note row is bound.
        	if(selectedNote != null && ((NoteData) selectedNote).getNoteSeq().equals(noteData.getNoteSeq())) {
				listItem.setSelected(true);
			} else {
				listItem.setSelected(false);
			}
        }
        
        // The tag lets toggleSelection recover this row's data from the check box view.
        checkBox.setTag(data);

        // In choice mode, the check mark shows only on selected rows, and the selection state
        // replaces the current-note highlight. When folderCheckDisabled is set, folders get
        // neither.
        if(choiceMode) {
			if(folderCheckDisabled && data.isFolder()) {
				checkBox.setVisibility(View.GONE);
				listItem.setSelected(false);
			} else {
				boolean isSelected = selectedItems.contains(data);
				listItem.setSelected(isSelected);
				checkBox.setVisibility(isSelected ? View.VISIBLE : View.GONE);

			}
        } else {
        	checkBox.setVisibility(View.GONE);
        }
	}
	/**
	 * Empties the selection along with the data, so no selections survive a reload.
	 */
	@Override
	public void clear() {
		super.clear();
		if(selectedItems != null) selectedItems.clear();
	}
	
	/**
	 * view must carry the tag set in bindView. Adding is skipped when the item is already present
	 * and removing when it is absent, so the list never holds duplicates; all rows are then
	 * redrawn.
	 */
	public void toggleSelection(boolean isChecked, View view) {
        
		INoteData data = (INoteData) view.getTag();
		
        if(isChecked) {
        	if(!selectedItems.contains(data))
        		selectedItems.add(data);
        } else {
        	if(selectedItems.contains(data))
        		selectedItems.remove(data);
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
