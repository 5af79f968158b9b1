/*
 * Lists the folder in currentDir, which starts at rootDir (a path from
 * BizboxNextApplication.getExternalCachePath). From there the user can go down into folders, come
 * back up through a header row, open files, or long-press an entry for a move or delete menu.
 * loadFiles is the one refresh point: navigation, pull-to-refresh, a delete and a finished move
 * all rebuild the adapter from the file system. A move takes two steps: the chosen file waits in
 * movingFile while a picker activity runs under REQUEST_MOVE, and onActivityResult2 completes it
 * with the returned folder. One ThumbnailFileList is pointed at each file in turn, both when
 * opening a file and when binding a row.
 */
package com.ixriren.bizbox.next.tab.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.AttachFileLoadActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 다운로드 파일 목록: browses the download folder (the move picker's root), opens files in the
 * app's viewers, and moves or deletes them.
 */
public class DownloadFileFragment extends BaseFragment {

    /** Request code DownloadMainActivity hands back to this fragment */
    private static final int REQUEST_MOVE = 8001;

    /**
     * Item ids given to COptionMenu; the click listener in showFileMenu matches them against the
     * clicked view's id.
     */
    private static final int MENU_MOVE = 1;
    private static final int MENU_DELETE = 2;

    private CommonSwipeListView listView;
    private FileListAdapter fileAdapter;
    /**
     * Inflated once and reused; it is a list header only while currentDir is not rootDir.
     */
    private View upParentRow;

    /**
     * Compared with currentDir by absolute path, so only an equal path hides the up row.
     */
    private File rootDir;
    private File currentDir;
    /** File being moved while the folder picker is open */
    private File movingFile;

    /**
     * Shared and stateful: setFile must be called before any of its checks or getters, because
     * each call replaces the file the next reads describe.
     */
    private ThumbnailFileList thumbnailFileList;
    /**
     * Performs the delete and move work, built on the same rootDir the list starts from.
     */
    private FileManager fileManager;

    public DownloadFileFragment() {
        setFragmentTag(IntentActions.ACTION_DOWNLOAD_FILE);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);

        setContentView(R.layout.fragment_download_file);

        // currentDir must be set before loadFiles runs at the end of this method.
        rootDir = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
        currentDir = rootDir;
        fileManager = new FileManager(getActivity(), rootDir);
        thumbnailFileList = new ThumbnailFileList();

        listView = (CommonSwipeListView) findView(R.id.lv_download_file_list);
        upParentRow = getActivity().getLayoutInflater().inflate(R.layout.view_list_row_up_parent, null, false);
        upParentRow.findViewById(R.id.btn_up_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is attached only below rootDir, and the user can only reach folders by
                // going down from rootDir, so going up never passes rootDir.
                currentDir = currentDir.getParentFile();
                loadFiles();
            }
        });

        // Starts empty; loadFiles fills it.
        fileAdapter = new FileListAdapter(getActivity(), R.layout.view_list_row_download_file, new ArrayList<File>());
        listView.setListAdapter(fileAdapter);
        listView.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onRefresh() {
                // The reload runs on this thread and has finished when stopRefresh hides the
                // indicator.
                loadFiles();
                listView.stopRefresh();
            }

            // Nothing to page: loadFiles lists the whole folder at once.
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count the up row header, whose item is not a File, so the type check
                // ignores taps on it; that row's own button does the navigation.
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof File)) {
                    return;
                }
                File file = (File) item;
                if (file.isDirectory()) {
                    currentDir = file;
                    loadFiles();
                } else {
                    openFile(file);
                }
            }
        });
        // Long clicks are set on the inner swipe list directly, as the common listener above has
        // no long-click hook.
        listView.getSwipeMenuListView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                if (!(item instanceof File)) {
                    // Returning false for the header leaves the long press unhandled.
                    return false;
                }
                showFileMenu((File) item);
                return true;
            }
        });

        loadFiles();
    }

    /**
     * Folders first, then files; hidden entries are skipped. The up row shows below the root.
     */
    private void loadFiles() {
        // The adapter is cleared first, so every call lists the folder from scratch.
        fileAdapter.clear();

        if (!rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            // Checking the header count keeps the row from being added twice when moving from one
            // sub-folder to another.
            if (listView.getSwipeMenuListView().getHeaderViewsCount() == 0) {
                listView.getSwipeMenuListView().addHeaderView(upParentRow);
            }
            ((TextView) upParentRow.findViewById(R.id.txt_up_parent)).setText(currentDir.getName());
        } else if (listView.getSwipeMenuListView().getHeaderViewsCount() > 0) {
            listView.getSwipeMenuListView().removeHeaderView(upParentRow);
        }

        // listFiles gives null when the path is not a readable folder; the list then stays empty
        // and the empty view shows.
        File[] files = currentDir.listFiles();
        if (files != null) {
            // Two passes put all folders before all files; within each group the order is whatever
            // listFiles returns, as nothing here sorts.
            for (File file : files) {
                if (file.isDirectory() && !file.isHidden()) {
                    fileAdapter.add(file);
                }
            }
            for (File file : files) {
                if (!file.isDirectory() && !file.isHidden()) {
                    fileAdapter.add(file);
                }
            }
        }
        fileAdapter.notifyDataSetChanged();

        // getCount is the adapter's own count and leaves out the header, so an empty sub-folder
        // shows the empty view under the up row.
        findView(R.id.ll_empty_list).setVisibility(fileAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Images, PDF and TIFF open in the app's viewers, which keep the file; other files go to an
     * outside application.
     */
    private void openFile(File file) {
        // TIFF is tested before images, so a file both checks accept goes to the TIFF viewer.
        thumbnailFileList.setFile(file);
        Intent intent;
        if (thumbnailFileList.isTifFile()) {
            intent = new Intent(IntentActions.ACTION_TIF_VIEWER);
            intent.putExtra("extra_show_tif_path", file.getAbsolutePath());
            intent.putExtra("extra_original_filename", file.getName());
        } else if (thumbnailFileList.isImageFile()) {
            intent = new Intent(IntentActions.ACTION_IMAGE_VIEW);
            intent.putExtra("extra_show_image_path", file.getAbsolutePath());
            intent.putExtra("extra_original_filename", file.getName());
            intent.putExtra("extra_not_delete_file", true);
            // Compares the name in lower case, so "A.GIF" counts as a GIF too.
            intent.putExtra("extra_gif_yn", file.getName().toLowerCase().endsWith(".gif"));
        } else if (thumbnailFileList.isPdfFile()) {
            intent = new Intent(IntentActions.ACTION_PDF_VIEW);
            intent.putExtra("extra_show_pdf_path", file.getAbsolutePath());
            intent.putExtra("extra_original_filename", file.getName());
        } else {
            // This opener starts its own activity, so the method returns early and skips the
            // startActivity below.
            AttachFileLoadActivity.openFile(getActivity(), file);
            return;
        }
        startActivity(intent);
    }

    private void showFileMenu(final File file) {
        COptionMenu menu = new COptionMenu(getActivity());
        // Only files get Move; folders can only be deleted.
        if (!file.isDirectory()) {
            menu.addItem(MENU_MOVE, getString(R.string.btn_move));
        }
        menu.addItem(MENU_DELETE, getString(R.string.btn_del));
        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == MENU_MOVE) {
                    // Kept until onActivityResult2, which needs it to know what to move.
                    movingFile = file;
                    Intent intent = new Intent(IntentActions.ACTION_DOWNLOAD_FILE_MOVE);
                    // The File itself goes as a Serializable extra.
                    intent.putExtra(FileMoveFragment.EXTRA_SRC_DIR, file);
                    // Started from the activity so the request code reaches it unchanged.
                    getActivity().startActivityForResult(intent, REQUEST_MOVE);
                } else if (v.getId() == MENU_DELETE) {
                    confirmDelete(file);
                }
            }
        });
        menu.show();
    }

    private void confirmDelete(final File file) {
        // Nothing is deleted until the user confirms; onNegative does nothing.
        DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.download_delete_confirm, file.getName()), new ActionCallback() {
            @Override
            public void onPositive() {
                // Folders and files go through different FileManager calls; the list is reloaded
                // either way.
                if (file.isDirectory()) {
                    fileManager.deleteDirectory(file);
                } else {
                    fileManager.deleteFile(file);
                }
                loadFiles();
            }

            @Override
            public void onNegative() {
            }
        });
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        super.onActivityResult2(requestCode, resultCode, data);
        // A cancelled picker fails the RESULT_OK test and leaves movingFile set until the next
        // move replaces it.
        if (requestCode == REQUEST_MOVE && resultCode == Activity.RESULT_OK && data != null && movingFile != null) {
            File destDir = (File) data.getSerializableExtra(FileMoveFragment.EXTRA_DEST_DIR);
            fileManager.moveFile(movingFile, destDir);
            // Cleared so a later result cannot move the same file again.
            movingFile = null;
            loadFiles();
        }
    }

    /**
     * An inner class so bindView can use the fragment's shared thumbnailFileList.
     */
    class FileListAdapter extends BaseListAdapter<File> {

        public FileListAdapter(Context context, int resourceId, List<File> list) {
            super(context, resourceId, list);
        }

        @Override
        public void bindView(int position, File item, View convertView, ViewGroup parent) {
            View view = convertView.findViewById(R.id.layout_download_row);
            ImageView img = (ImageView) view.findViewById(R.id.img_file_thumb);
            TextView ext = (TextView) view.findViewById(R.id.tv_file_ext);
            ImageView folderImg = (ImageView) view.findViewById(R.id.img_folder_thumb);
            TextView name = (TextView) view.findViewById(R.id.file_list_name);
            TextView date = (TextView) view.findViewById(R.id.file_list_date);

            // Folder rows show only the folder icon and name; the extension bar and date are
            // hidden.
            if (item.isDirectory()) {
                folderImg.setImageResource(R.drawable.down_thumnail_icon_folder_s);
                folderImg.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                ext.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
                name.setText(item.getName());
            } else {
                // Must come first: every thumbnailFileList getter below reads the file set here.
                thumbnailFileList.setFile(item);
                // Every view is set on both branches, because a recycled row may last have shown
                // the other kind of entry.
                folderImg.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                ext.setVisibility(View.VISIBLE);
                img.setImageResource(thumbnailFileList.getFileImageResSmall());
                ext.setBackgroundResource(thumbnailFileList.getFileBarColor());
                ext.setText(thumbnailFileList.getFileExt());
                date.setVisibility(View.VISIBLE);
                date.setText(thumbnailFileList.getModifyDate(getContext()));
                name.setText(thumbnailFileList.getFileName());
            }
        }
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Request errors go to the base class handler; this screen issues no requests of its own
        // here.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // Rebuilds from currentDir, so the user stays in the folder they were in.
        loadFiles();
    }

    @Override
    public void onRequestStarted(BaseRequest request) {
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
    }
}
