/*
 * Lets the user browse local folders and pick a destination for moving a file, then returns that
 * folder to the calling activity as a result. Browsing starts in the folder that contains the file
 * passed as EXTRA_SRC_DIR, or in the parent of the application's cache path when no extra is
 * given, and that starting path is remembered. loadFiles rebuilds the list for currentDir: it
 * shows an up-to-parent header row except at rootDir, then lists the visible folders and files.
 * Tapping a folder row or the up button changes currentDir and calls loadFiles again. The move
 * button compares the final folder with the starting path to choose between a cancelled result and
 * an OK result.
 */
package com.ixriren.bizbox.next.tab.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class FileMoveFragment extends BaseFragment {

    /**
     * Intent extra keys: the caller supplies the file being moved under EXTRA_SRC_DIR, and the
     * chosen folder comes back under EXTRA_DEST_DIR as a serialized File.
     */
    public static final String EXTRA_SRC_DIR = "src_dir";
    public static final String EXTRA_DEST_DIR = "dest_dir";

    private FileListAdapter fileAdapter;
    private CommonSwipeListView listView;

    private File currentDir;
    private File rootDir;
    /**
     * Absolute path of the starting folder, fixed in onCreate2; the move button uses it to tell
     * whether the user picked a different folder.
     */
    private String currentPath;

    private View upParentRow;
    /**
     * One helper shared by every file row; bindView points it at a file with setFile before
     * reading its icon, colour, extension, date and name.
     */
    private ThumbnailFileList thumbnailFileList;

    /**
     * Orders folders before files, and treats two folders or two files as equal so their relative
     * order is left to the sort. For example, a folder compared with a file gives -1, and a file
     * compared with a folder gives 1.
     */
    private Comparator<File> fileOrder = new Comparator<File>() {
        @Override
        public int compare(File file, File file2) {
            if (file.isDirectory() && file2.isDirectory() ||
                    !file.isDirectory() && !file2.isDirectory()) {
                return 0;
            }

            if (file.isDirectory() && !file2.isDirectory()) {
                return -1;
            }

            return 1;
        }
    };


    @Override
    public void onCreate2( Bundle savedInstanceState ) {
        super.onCreate2( savedInstanceState );

        setContentView( R.layout.fragment_download_file_move );

        if (getActivity().getIntent().hasExtra(EXTRA_SRC_DIR)) {
            currentDir = (File) getActivity().getIntent().getSerializableExtra(EXTRA_SRC_DIR);
        } else {
            currentDir = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
        }

        // Steps up one level, so when a file is passed in, the list opens on the folder that holds
        // it.
        currentDir = new File(currentDir.getParent());
        rootDir = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
        currentPath = currentDir.getAbsolutePath();



        thumbnailFileList = new ThumbnailFileList();
        listView = (CommonSwipeListView) findView( R.id.lv_download_file_list );

        // Inflated without a parent so it can be attached to and detached from the list as a
        // header.
        upParentRow = getActivity().getLayoutInflater().inflate(R.layout.view_list_row_up_parent, null, false);
        // The header is added before the adapter is set; loadFiles() then removes or re-adds it
        // depending on depth.
        listView.getSwipeMenuListView().addHeaderView(upParentRow);

        // Starts empty; loadFiles fills it.
        fileAdapter = new FileListAdapter( getActivity(), R.layout.view_list_row_download_file, new ArrayList<File>() );

        listView.setListAdapter( fileAdapter );

        loadFiles();

        //for move
        //set menu source ( action icon, string )
        View moveButton = findView(R.id.btn_move_confirm);
        ( ( ImageView ) moveButton.findViewById( R.id.common_top_icon ) ).setImageResource( R.drawable.btn_icon_move );
        ( ( TextView ) moveButton.findViewById( R.id.common_top_text ) ).setText( R.string.btn_move );

        //set click listener
        moveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Picking the starting folder again counts as a cancel, so the caller gets
                // RESULT_CANCELED with no data; any other folder is returned with RESULT_OK.
                if(currentPath.equals(currentDir.getAbsolutePath())) {
                    getActivity().setResult(Activity.RESULT_CANCELED);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(EXTRA_DEST_DIR, currentDir);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                }

                getActivity().finish();
            }
        } );

        //for cancel
        //set menu source ( action icon, string )
        View cancelButton = findView( R.id.btn_move_cancel );
        ( ( ImageView ) cancelButton.findViewById( R.id.common_top_icon ) ).setImageResource( R.drawable.btn_icon_cancle );
        ( ( TextView ) cancelButton.findViewById( R.id.common_top_text ) ).setText( R.string.btn_cancel );

        //set click listener
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                getActivity().onBackPressed();

            }
        } );
    }

    public FileMoveFragment() {
        // The tag lets the hosting activity find this fragment by its intent action.
        setFragmentTag( IntentActions.ACTION_DOWNLOAD_FILE_MOVE );
    }

    /**
     * Ignores null, but does not refresh the list; loadFiles() must run to show the new folder.
     */
    public void setCurrentDir(File dir) {
        if ( dir != null ) {
            currentDir = dir;
        }
    }


    private void loadFiles() {
        // Clears the adapter first, because each call rebuilds the whole list for currentDir.
        fileAdapter.clear();
        // Compares absolute paths, so the header appears in any folder other than rootDir,
        // including folders above or outside it.
        if (!rootDir.getAbsolutePath().equals(currentDir.getAbsolutePath())) {
            // The count check keeps the same header from being added twice while moving between
            // folders that are not the root.
            if ( listView.getSwipeMenuListView().getHeaderViewsCount() == 0 ) {
                listView.getSwipeMenuListView().addHeaderView(upParentRow);
            }

            View upParentLayout = upParentRow.findViewById(R.id.layout_up_parent);
            View upParentButton = upParentLayout.findViewById(R.id.btn_up_parent);
            upParentButton.setVisibility(View.VISIBLE);
            upParentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Climbs to the parent; does nothing once the filesystem root is reached,
                    // since the button can be shown above rootDir.
                    File parentDir = currentDir.getParentFile();
                    if ( parentDir != null ) {
                        currentDir = parentDir;
                        loadFiles();
                    }
                }
            } );

            ( ( TextView ) upParentLayout.findViewById( R.id.txt_up_parent ) ).setText( currentDir.getName() );
        } else {
            // 현재 경로가 최상위 디렉토리인 경우 HeaderView 최초 생성 이후 현재 디렉토리 정보를 표시하고있는
            // upParentView를 삭제함
            if ( listView.getSwipeMenuListView().getHeaderViewsCount() > 0 ) {
                listView.getSwipeMenuListView().removeHeaderView(upParentRow);
            }
        }

        // listFiles returns null when the folder cannot be read or is not a directory; the list
        // then stays empty.
        File[] files = currentDir.listFiles();

        if(files != null) {
            // Two passes add the visible folders first and then the visible files; hidden entries
            // are skipped in both.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory() && !files[i].isHidden()) {
                    fileAdapter.add(files[i]);
                }
            }

            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory() && !files[i].isHidden()) {
                    fileAdapter.add(files[i]);
                }
            }
        }

        // Sorting with fileOrder keeps folders ahead of files after any later additions.
        fileAdapter.sort(fileOrder);
        fileAdapter.notifyDataSetChanged();

    }

    class FileListAdapter extends BaseListAdapter<File> {

        public FileListAdapter(Context context, int resourceId, List<File> list) {
            super( context, resourceId, list );
        }

        @Override
        public void bindView(int position, File item, View convertView, ViewGroup parent) {

            View view = convertView.findViewById(R.id.layout_download_row);

            View itemSelector = view.findViewById(R.id.layout_download_selector);

            // Row sizes are set in dp on every bind and converted to pixels for the current
            // screen: a 72 dp minimum height, 8 dp top and bottom padding, a 39 by 32 dp icon and
            // a 39 by 12 dp extension label.
            itemSelector.setMinimumHeight(ImageUtils.dpToPx(getActivity(), 72));
            itemSelector.setPadding(itemSelector.getPaddingLeft(), ImageUtils.dpToPx(getActivity(), 8),
                    itemSelector.getPaddingRight(), ImageUtils.dpToPx(getActivity(), 8));

            ImageView img = (ImageView) view.findViewById(R.id.img_file_thumb);
            TextView ext = (TextView) view.findViewById(R.id.tv_file_ext);

            ImageView folderImg = (ImageView) view.findViewById(R.id.img_folder_thumb);

            ViewGroup.LayoutParams imgParam = img.getLayoutParams();
            imgParam.width = ImageUtils.dpToPx(getActivity(), 39);
            imgParam.height = ImageUtils.dpToPx(getActivity(), 32);
            img.setLayoutParams(imgParam);

            ViewGroup.LayoutParams extParam = ext.getLayoutParams();
            extParam.width = ImageUtils.dpToPx(getActivity(), 39);
            extParam.height = ImageUtils.dpToPx(getActivity(), 12);
            ext.setLayoutParams(extParam);


            // Folder rows show a folder icon and no date, and they carry their File as the tag;
            // the click handler reads that tag back to open the folder.
            if ( item.isDirectory() ) {
                folderImg.setImageResource(R.drawable.down_thumnail_icon_folder_s);
                folderImg.setVisibility(View.VISIBLE);
                img.setVisibility(View.GONE);
                ext.setVisibility(View.GONE);
                view.findViewById( R.id.file_list_date ).setVisibility( View.GONE );
                ( ( TextView ) view.findViewById( R.id.file_list_name ) ).setText( item.getName() );
                view.setTag(item);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick( View view ) {
                        File file = (File) view.getTag();

                        if (file.isDirectory()) {
                            currentDir = file;
                            loadFiles();
                        }
                    }
                });
            } else {
                // Clearing the tag and listener matters because row views can be reused; a file
                // row must not keep a click handler left over from a folder row.
                view.setTag(null);
                view.setOnClickListener(null);
                folderImg.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
                ext.setVisibility(View.VISIBLE);
                // setFile must come before the getters below, since each of them describes the
                // file last set on the shared helper.
                thumbnailFileList.setFile(item);
                img.setImageResource(thumbnailFileList.getFileImageResSmall());
                ext.setBackgroundResource(thumbnailFileList.getFileBarColor());
                ext.setText(thumbnailFileList.getFileExt());
                // The extension label text is fixed at 9 dp so it fits the 12 dp high label.
                ext.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
                view.findViewById( R.id.file_list_date ).setVisibility( View.VISIBLE );
                ( ( TextView ) view.findViewById( R.id.file_list_date ) ).setText( thumbnailFileList.getModifyDate( getContext() ) );
                ( ( TextView ) view.findViewById( R.id.file_list_name ) ).setText( thumbnailFileList.getFileName() );

            }

        }
    }

    @Override
    protected void onRequestError( BaseRequest request, GatewayResponse response ) {
        // Request errors go to the shared handler together with this fragment.
        super.handleResponseWithFragment( request, response, this );
    }

    @Override
    public void onInitData( Bundle savedInstanceState ) {

    }

    @Override
    public void onRequestStarted( BaseRequest request ) {

    }

    @Override
    public void onRequestSuccess( BaseRequest request, GatewayResponse response ) {

    }
}
