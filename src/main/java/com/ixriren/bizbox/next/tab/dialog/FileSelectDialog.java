/*
 * Lets the user browse device storage and hand back either one folder path or a list of chosen
 * file paths to the calling screen. onCreate reads the start folder, preselected files, single or
 * multi selection and the browse mode from the intent, then calls navigateTo to list a folder.
 * showFiles filters that folder's entries by mode into FileListAdapter, which orders folders
 * before files. Tapping a folder moves into it, tapping a file toggles it in the shared
 * selectedFiles list, and the up row and back key climb to the parent. The confirm title button
 * calls returnSelection, which packs the result and finishes. Row binding reads selectedFiles to
 * draw check marks, loads thumbnails for image files and renders PDF thumbnails into a per-adapter
 * map.
 */
package com.ixriren.bizbox.next.tab.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.bizbox.next.common.util.FileUtil;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.dialog.data.FileInfo;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.utils.DateUtils;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 다중파일 선택 기능
 */
public class FileSelectDialog extends BaseContentActivity {

    /**
     * 편집모드
     */
    public static final String MODE_KEY = "SetMode";
    /**
     * 첨부파일 선택 타입 (단일/복수 선택)
     */
    public static final String SELECT_MODE_KEY = "SetSelectMode";
    /**
     * 폴더 선택
     */
    public static final String MODE_FOLDER = "modeFolder";
    /**
     * 이미지만 선택
     */
    public static final String MODE_IMAGE_ONLY = "modeImageOnly";
    /**
     * 모든 파일 선택
     */
    public static final String MODE_FILE_ALL = "modeFileAll";
    /**
     * Values for SELECT_MODE_KEY; with SELECT_SINGLE, toggleSelection clears the list before
     * adding, so at most one file stays selected.
     */
    public static final int SELECT_SINGLE = 1;
    public static final int SELECT_MULTI = 2;

    public static final String TAG = "FileSelectDialog";

    public static final File EXTERNAL_DIR = Environment.getExternalStorageDirectory();
    /**
     * Result extra holding an ArrayList<String> of absolute paths; it is only set in file modes
     * when at least one file is selected.
     */
    public static final String ATTACH_FILES_KEY = "AttachFiles";
    /** 선택한 저장 경로 (결과) */
    public static final String SAVE_PATH_KEY = "SavePath";
    /** 설정할 파일 위치 */
    public static final String SET_PATH_KEY = "SetPath";
    /** 미리 선택해 둘 파일들 */
    public static final String SET_FILE_KEY = "SetFile";

    private ListView listView;

    private TextView pathView;

    /**
     * Folder whose entries are listed; only navigateTo changes it, and in folder mode
     * returnSelection returns it as the chosen save path.
     */
    private File currentDir;

    /**
     * Fallback start folder, used when SET_PATH_KEY is absent or names a path that does not exist.
     */
    private File cacheDir;

    private FileListAdapter adapter;

    /**
     * Selection shared by the click handlers, showFiles and row binding; contains checks keep it
     * free of duplicates, and File equality compares path strings, so a preselected path only
     * matches a listed entry when both build the same path.
     */
    private ArrayList<File> selectedFiles = new ArrayList<File>();

    /**
     * showFiles and returnSelection dispatch on this; a value other than the three MODE_ constants
     * makes showFiles add no entries at all.
     */
    private String mode = null;
    private int selectMode = SELECT_MULTI;  // 복수 선택


    /**
     * 화면의 기본 설정을 수행하고 각 컨트롤에 리스너를 설정한다.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_file_select);

        // When the application's session check fails, setup stops here and no listing is built.
        if(!((BizboxNextApplication) getApplicationContext()).checkSessionData(this)) {
            return;
        }

        cacheDir = BizboxNextApplication.getExternalCachePath(this, 12);
        // The cache folder is created up front so it can serve as a listing target.
        if(!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        Intent intent = getIntent();

        selectMode = intent.getIntExtra(SELECT_MODE_KEY, SELECT_MULTI);  // 파일 선택옵션

        // A supplied start path is used only if it exists on disk; otherwise the listing starts in
        // cacheDir.
        if( intent.getStringExtra(SET_PATH_KEY) != null ) { // 파일 위치
            currentDir = new File(intent.getStringExtra(SET_PATH_KEY));
            if(!currentDir.exists()) {
                currentDir = cacheDir;
            }
        } else if (cacheDir.toString().equals(currentDir) || intent.getStringExtra(SET_PATH_KEY) == null) {
            currentDir = cacheDir;
        }

        // Preselected paths go in before any listing, so their rows show as checked on the first
        // draw; a list such as ["x", "x"] adds x once, and paths outside the shown folder are
        // still returned by returnSelection.
        if(intent.getStringArrayListExtra(SET_FILE_KEY) != null) {  // 미리 선택해 둘 파일들
            final ArrayList<String> files = intent.getStringArrayListExtra(SET_FILE_KEY);
            for(int i=0; i < files.size(); i++) {
                File file = new File(files.get(i).toString());
                if(!selectedFiles.contains(file)) {
                    selectedFiles.add(file);
                }
            }
        }

        // 편집 모드와 타이틀 설정
        if( (intent.getStringExtra(MODE_KEY).length() > 0) && !(intent.getStringExtra(MODE_KEY) == null)) {
            mode = intent.getStringExtra(MODE_KEY); // 편집 모드
            if(mode.equals(MODE_FOLDER)) {
                getTitleView().setTitleText(getString(R.string.save_attachfile));      // 타이틀 설정1
            } else {
                getTitleView().setTitleText(getString(R.string.select_attachfile));    // 타이틀 설정2
            }
        }

        findViewById(R.id.layout_up_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Pending thumbnail loads for the rows being left are stopped before the parent is
                // listed. At the filesystem root getParentFile returns null, navigateTo returns
                // false and only the toast appears.
                adapter.cancelImageLoading();
                boolean result = navigateTo(currentDir.getParentFile());
                if(!result) {
                    Toast.makeText(FileSelectDialog.this, getString(R.string.root_folder_message), Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        });

        listView = new ListView(this);
        listView = (ListView) findViewById(R.id.list);
        pathView = (TextView) findViewById(R.id.path_list);  // 현재폴더 경로

        ArrayList<FileInfo> arrayList = new ArrayList<FileInfo>();
        // The adapter starts empty; showFiles fills it on every navigation.
        adapter = new FileListAdapter(this, R.layout.view_list_row_select_file, arrayList);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                FileInfo item = (FileInfo) parent.getItemAtPosition(position);
                // A null item is ignored, so taps on rows with no entry do nothing.
                if(item == null) return;
                File file = item.getFile();

                // Folders are entered; files are toggled in or out of selectedFiles.
                if(file.isDirectory()) { // 디렉토리면 그 디렉토리로 이동,
                    navigateTo(file);
                } else { // 파일이면 선택 여부를 확인하고 선택/선택해제를 한다.
                    toggleSelection(file);
                }
                // After a folder tap this lists the new folder once more; after a file tap it
                // rebuilds the current folder so each FileInfo is recreated from selectedFiles.
                navigateTo(currentDir);
            }
        });

        // First listing, after the adapter and path label exist, because navigateTo writes to
        // both.
        navigateTo(currentDir);
    }

    /**
     * Back키 입력이 처리
     */
    @Override
    public void onBackPressed() {
        // navigateTo is called for its effect: when a parent exists the list has already moved up
        // before super.onBackPressed runs. At the root it returns false, and the screen finishes
        // with RESULT_CANCELED after dropping the selection.
        if(!navigateTo(currentDir.getParentFile() )) { // 최상위 디렉토리이면 선택을 취소하고 종료
            setResult(RESULT_CANCELED);
            if(!selectedFiles.isEmpty()) {
                selectedFiles.clear();
            }
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 폴더 선택, 파일 선택 결과를 돌려주고 종료한다.
     */
    private void returnSelection() {
        // Folder mode returns the folder now shown, whatever files were toggled.
        if(mode.equals(MODE_FOLDER)) { // 편집 모드가 폴더 선택이면 경로를 리턴하고,
            Intent intent = new Intent();
            intent.putExtra(SAVE_PATH_KEY, currentDir.toString());
            setResult(RESULT_OK, intent);
            finish();
        } else { // 편집 모드가 파일 선택이면,선택된 파일이 있는 경우 선택된 파일을 리스트에 담아 리턴한다,
            // With nothing selected the screen finishes without calling setResult, so no attach
            // list reaches the caller.
            if(!selectedFiles.isEmpty()) {
                ArrayList<String> attachFiles = new ArrayList<String>();
                for(int i=0; i < selectedFiles.size(); i++) {
                    // Absolute paths are returned even for preselected entries that were given as
                    // relative paths.
                    attachFiles.add(selectedFiles.get(i).getAbsolutePath());
                }
                Intent intent = new Intent();
                intent.putExtra(ATTACH_FILES_KEY, attachFiles);
                setResult(RESULT_OK, intent);
            }
            finish();
        }
    }

    /**
     * 타이틀 버튼 클릭시
     */
    @Override
    public void onTitleButtonClick(int position) {

        // Back returns before super so the base handler is skipped; confirm falls through to super
        // after returnSelection has finished the screen.
        switch (position) {
            case CommonTitleView.TYPE_BACK:  // 뒤로
                onBackPressed();
                return;

            case CommonTitleView.TYPE_CONFIRM:  // 확인
                returnSelection();
                break;

            default:
                break;
        }

        super.onTitleButtonClick(position);
    }

    /**
     * 파일 디렉토리를 설정하고 그 디렉토리의 파일 리스트를 보여준다, @param1 : directory
     */
    private boolean navigateTo(File directory) {
        // A null target (parent of the root) or a path that is no longer a directory returns false
        // and leaves currentDir, the path label and the list unchanged.
        if(directory != null && directory.isDirectory()) {
            currentDir = directory; // 현재 디렉토리에 설정,
            pathView.setText(directory.toString()); // 현재 선택 디렉토리 경로 (TextView)
            // listFiles returns null when the folder cannot be read; showFiles treats that the
            // same as an empty folder.
            File[] files = directory.listFiles();
            showFiles(files);
            return true;
        }
        return false;
    }

    /**
     * 파일 리스트를 보여준다.
     */
    private void showFiles(File[] files) {

        TextView emptyView = (TextView)findViewById(R.id.empty);

        // Both a null array and zero entries hide the list and show the empty-folder message;
        // later filtering can still leave the list empty without showing that message.
        if(files == null || files.length == 0) { // 보여줄 파일이 없는 경우,
            adapter.clear();
            listView.setVisibility(View.GONE);
            emptyView.setText(getString(R.string.empty_folder_message));
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        adapter.clear();

        for(int i=0; i < files.length; i++) {
            File item = files[i];

            // Hidden folders (names starting with a dot) are skipped in every mode, while hidden
            // files are kept unless the mode rejects them.
            if(item == null || (item.isDirectory() && item.getName().startsWith("."))) continue;

            if( mode.equals(MODE_FOLDER)) {
                // Folder mode lists only folders, built with the one-argument FileInfo since
                // nothing can be selected there.
                if(item == null || item.isFile() || (item.isDirectory() && item.getName().startsWith("."))) continue;
                adapter.add(new FileInfo(item));
            } else if( mode.equals(MODE_IMAGE_ONLY)) {
                String extension = FileUtil.getExtension(item.getName());
                // 확장자가 없는 파일은 건너뛴다.
                if(!item.isDirectory() && (extension == null || extension.length() == 0)) continue;
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                // A file stays only if MimeTypeMap maps its extension to a type starting with
                // image: image/png passes, text/plain does not.
                if(!item.isDirectory() && !(mime.getMimeTypeFromExtension(extension) != null && mime.getMimeTypeFromExtension(extension).startsWith("image"))) continue;
                // The FileInfo flag records whether the entry is selected when the list is built.
                if(selectedFiles.contains(item)) {
                    adapter.add(new FileInfo(item, true));
                } else {
                    adapter.add(new FileInfo(item, false));
                }
            } else if( mode.equals(MODE_FILE_ALL)) {
                // All-files mode keeps every entry that survived the hidden-folder check.
                if(selectedFiles.contains(item)) {
                    adapter.add(new FileInfo(item, true));
                } else {
                    adapter.add(new FileInfo(item, false));
                }
            }
        }
        // Sorting runs after filtering so the adapter holds folders first, then files, each
        // ordered by path; notify then redraws.
        adapter.sortEntries();
        adapter.notifyDataSetChanged();
    }

    /**
     * 파일 선택/선택 해제를 수행한다.
     */
    private void toggleSelection(File item) {
        // Example in single mode: with A selected, tapping B clears A and selects B; tapping B
        // again removes it, leaving nothing selected. In multi mode taps only add or remove the
        // tapped file.
        if(!selectedFiles.contains(item)) {
            if(selectMode == SELECT_SINGLE) {
                selectedFiles.clear();
            }
            selectedFiles.add(item);
        } else if(selectedFiles.contains(item)) {
            selectedFiles.remove(item);
        }
        // Rows redraw their check marks from selectedFiles.
        adapter.notifyDataSetChanged();
    }

    /**
     * 파일 리스트를 위한 ArrayAdapter
     */
    @SuppressWarnings("rawtypes")
    class FileListAdapter extends BaseListAdapter<FileInfo> implements AbsListView.OnScrollListener {
        private MimeTypeMap mimeTypes;
        boolean scrolling = false;
        /**
         * Rendered PDF thumbnails keyed by file, so binding a row again reuses the bitmap instead
         * of rendering it again.
         */
        private HashMap<File, Bitmap>	pdfThumbCache;
        private DisplayImageOptions imageOptions;

        public FileListAdapter(final Context context, final int resource, final List<FileInfo> objects) {
            super(context, resource, objects);
            mimeTypes = MimeTypeMap.getSingleton();
            pdfThumbCache = new HashMap<File, Bitmap>();
            // The field has no initializer, so this always runs and the options are built once per
            // adapter: a placeholder while loading, icons for an empty URI and for failure, disk
            // caching but no memory caching, EXIF orientation applied and a fade of 0 ms.
            if (imageOptions == null) {
                // 섬네일이 없을때 이미지
                int resEmptyThumb = com.ixriren.bizbox.next.tab.R.drawable.down_thumnail_icon_image_s;
                // 확장자를 지원하지 않는 파일일 경우 이미지
                int resUnknownTypeThumb = com.ixriren.bizbox.next.tab.R.drawable.down_thumnail_icon_untitle_s;
                // 이미지 로딩을 실패했을 경우 이미지
                int resLoadFailThumb = com.ixriren.bizbox.next.tab.R.drawable.down_thumnail_icon_xls_s;

                imageOptions = new DisplayImageOptions
                        .Builder()
                        .showImageOnLoading(resEmptyThumb)
                        .showImageForEmptyUri(resUnknownTypeThumb)
                        .showImageOnFail(resLoadFailThumb)
                        .cacheInMemory(false)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                        .build();
            }
        }


        /**
         * Rows are bound with the large-thumbnail layout.
         */
        @Override
        public void bindView(int position, FileInfo item, View convertView, ViewGroup parent) {
            bindFileInfoRow(position, item, convertView);
        }

        /**
         *  파일 행을 작은 섬네일로 설정한다.
         */
        private void bindFileRow(int position, File file, View view) {
            ViewGroup downloadRow = (ViewGroup) view.findViewById(R.id.layout_download_row);
            View downloadSelectorLayout = downloadRow.findViewById(R.id.layout_download_selector);
            downloadSelectorLayout.setMinimumHeight(ImageUtils.dpToPx(FileSelectDialog.this, 72));
            downloadSelectorLayout.setPadding(downloadSelectorLayout.getPaddingLeft(), ImageUtils.dpToPx(FileSelectDialog.this, 8), downloadSelectorLayout.getPaddingRight(), ImageUtils.dpToPx(FileSelectDialog.this, 8));   //padding 8x8x8x8
            ImageView thumbNailImageView = (ImageView) downloadRow.findViewById(R.id.img_file_thumb);
            TextView fileExtTextView = (TextView) downloadRow.findViewById(R.id.tv_file_ext);
            ImageView thumbNailImageViewFolder = (ImageView) downloadRow.findViewById(R.id.img_folder_thumb);
            ImageView fileListCheckImageView = (ImageView) downloadRow.findViewById(R.id.list_check);

            if(selectedFiles.contains(file)) {
                downloadSelectorLayout.setSelected(true);
                fileListCheckImageView.setVisibility(View.VISIBLE);
            } else {
                downloadSelectorLayout.setSelected(false);
                fileListCheckImageView.setVisibility(View.GONE);
            }

            int thumbWidth = ImageUtils.dpToPx(FileSelectDialog.this, 39);
            int thumbHeight = ImageUtils.dpToPx(FileSelectDialog.this, 32);
            ViewGroup.LayoutParams params = thumbNailImageView.getLayoutParams();
            if(params.width != thumbWidth && params.height != thumbHeight) {
                params.width = thumbWidth;
                params.height = thumbHeight;
                thumbNailImageView.setLayoutParams(params);
            }

            int extWidth = ImageUtils.dpToPx(FileSelectDialog.this, 39);
            int extHeight = ImageUtils.dpToPx(FileSelectDialog.this, 16);
            ViewGroup.LayoutParams extParams = fileExtTextView.getLayoutParams();
            if(extParams.width != extWidth && extParams.height != extHeight) {
                extParams.width = extWidth;
                extParams.height = extHeight;
                fileExtTextView.setLayoutParams(extParams);
            }

            LinearLayout ll_textinfo_area = (LinearLayout) downloadRow.findViewById(R.id.ll_textinfo_area);
            int llLayoutHeight = ll_textinfo_area.getLayoutParams().height;
            int imgHeight = ImageUtils.dpToPx(FileSelectDialog.this, 32);
            int fileExtHeight = ImageUtils.dpToPx(FileSelectDialog.this, 16);
            if(llLayoutHeight != imgHeight+fileExtHeight) {
                ll_textinfo_area.getLayoutParams().height = imgHeight+fileExtHeight;
            }

            if(file.isDirectory()) { // 파일이 폴더인 경우
                thumbNailImageViewFolder.setImageResource(R.drawable.down_thumnail_icon_folder_s);
                thumbNailImageViewFolder.setVisibility(View.VISIBLE);
                thumbNailImageView.setVisibility(View.GONE);
                fileExtTextView.setVisibility(View.GONE);

                String dateStr = DateUtils.formatTimeMillis(getContext(), getString(R.string.download_folder_date), file.lastModified());
                ((TextView)downloadRow.findViewById(R.id.file_list_date)).setText(dateStr);
                ((TextView)downloadRow.findViewById(R.id.file_list_name)).setText(file.getName());
            } else {
                thumbNailImageViewFolder.setVisibility(View.GONE);

                thumbNailImageView.setVisibility(View.VISIBLE);
                fileExtTextView.setVisibility(View.VISIBLE);

                ThumbnailFileList thumb = new ThumbnailFileList();
                thumb.setFile(file);

                // 콘텐츠 타입 이미지
                thumbNailImageView.setImageResource(thumb.getFileImageResSmall());

                // 확장자 텍스트
                fileExtTextView.setBackgroundResource(thumb.getFileBarColor());
                fileExtTextView.setText(thumb.getFileExt().toUpperCase(Locale.getDefault()));
                fileExtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

                // 파일정보 > 날짜
                ((TextView) downloadRow.findViewById(R.id.file_list_date)).setText(thumb.getModifyDate(getContext()));

                // 파일정보 > 파일 이름
                ((TextView) downloadRow.findViewById(R.id.file_list_name)).setText(thumb.getFileName());
            }
        }

        /**
         * Sets the row's size and selection state, then fills it as a folder row or as a file row
         * with a type icon, an image or PDF thumbnail, an extension label, a date and a name.
         */
        private void bindFileInfoRow(int position, FileInfo fileInfo, View view) {
            File file = fileInfo.getFile();

            ViewGroup downloadRow = (ViewGroup) view.findViewById(R.id.layout_download_row);
            View downloadSelectorLayout = downloadRow.findViewById(R.id.layout_download_selector);
            // Sizes are in dp converted to pixels, so rows keep the same physical size across
            // screen densities.
            downloadSelectorLayout.setMinimumHeight(ImageUtils.dpToPx(FileSelectDialog.this, 128));
            downloadSelectorLayout.setPadding(downloadSelectorLayout.getPaddingLeft(), ImageUtils.dpToPx(FileSelectDialog.this, 8), downloadSelectorLayout.getPaddingRight(), ImageUtils.dpToPx(FileSelectDialog.this, 8));   //padding 8x8x8x8
            ImageView thumbNailImageView = (ImageView) downloadRow.findViewById(R.id.img_file_thumb);
            TextView fileExtTextView = (TextView) downloadRow.findViewById(R.id.tv_file_ext);
            ImageView thumbNailImageViewFolder = (ImageView) downloadRow.findViewById(R.id.img_folder_thumb);
            ImageView fileListCheckImageView = (ImageView) downloadRow.findViewById(R.id.list_check);

            // The check mark follows selectedFiles rather than the FileInfo flag, so a
            // notifyDataSetChanged after a toggle is enough to show it.
            if(selectedFiles.contains(file)) {
                downloadSelectorLayout.setSelected(true);
                fileListCheckImageView.setVisibility(View.VISIBLE);
            } else {
                downloadSelectorLayout.setSelected(false);
                fileListCheckImageView.setVisibility(View.GONE);
            }
            // Becomes true when this bind had to resize the thumbnail or extension label, meaning
            // the new size is not laid out yet.
            boolean needStartImageLoad = false;
            int thumbWidth = ImageUtils.dpToPx(FileSelectDialog.this, 95);
            int thumbHeight = ImageUtils.dpToPx(FileSelectDialog.this, 90);
            ViewGroup.LayoutParams params = thumbNailImageView.getLayoutParams();
            // The size is rewritten only when both width and height differ from the target.
            if(params.width != thumbWidth && params.height != thumbHeight) {
                params.width = thumbWidth;
                params.height = thumbHeight;
                thumbNailImageView.setLayoutParams(params);
                needStartImageLoad = true;
            }

            int extWidth = ImageUtils.dpToPx(FileSelectDialog.this, 95);
            int extHeight = ImageUtils.dpToPx(FileSelectDialog.this, 17);
            ViewGroup.LayoutParams extParams = fileExtTextView.getLayoutParams();
            if(extParams.width != extWidth && extParams.height != extHeight) {
                extParams.width = extWidth;
                extParams.height = extHeight;
                fileExtTextView.setLayoutParams(extParams);
                needStartImageLoad = true;
            }

            LinearLayout ll_textinfo_area = (LinearLayout) downloadRow.findViewById(R.id.ll_textinfo_area);
            if(file.isDirectory()) { // 파일이 폴더인 경우
                // Folder rows let the text area wrap its content; file rows fix it to thumbnail
                // plus label height, 90 + 17 = 107 dp.
                if(ll_textinfo_area.getLayoutParams().height != LinearLayout.LayoutParams.WRAP_CONTENT) {
                    ll_textinfo_area.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                }

                thumbNailImageViewFolder.setImageResource(R.drawable.down_thumnail_icon_folder);
                thumbNailImageViewFolder.setVisibility(View.VISIBLE);
                thumbNailImageView.setVisibility(View.GONE);
                fileExtTextView.setVisibility(View.GONE);

                String dateStr = DateUtils.formatTimeMillis(getContext(), getString(R.string.download_folder_date), file.lastModified());
                ((TextView)downloadRow.findViewById(R.id.file_list_date)).setText(dateStr);
                ((TextView)downloadRow.findViewById(R.id.file_list_name)).setText(file.getName());
            } else {
                int llLayoutHeight = ll_textinfo_area.getLayoutParams().height;
                int imgHeight = ImageUtils.dpToPx(FileSelectDialog.this, 90);
                int fileExtHeight = ImageUtils.dpToPx(FileSelectDialog.this, 17);
                if(llLayoutHeight != imgHeight+fileExtHeight) {
                    ll_textinfo_area.getLayoutParams().height = imgHeight+fileExtHeight;
                }

                thumbNailImageViewFolder.setVisibility(View.GONE);

                thumbNailImageView.setVisibility(View.VISIBLE);
                fileExtTextView.setVisibility(View.VISIBLE);

                ThumbnailFileList thumb = new ThumbnailFileList();
                thumb.setFile(file);

                // 콘텐츠 타입 이미지
                thumbNailImageView.setImageResource(thumb.getFileImageResLarge());

                if(thumb.isImageFile()) {
                    String realUri = Uri.fromFile(thumb.getFile()).toString();
                    realUri = Uri.decode(realUri);
                    final String uri = realUri;
                    // After a resize the load is posted so it runs once the new size has been laid
                    // out and the loader sees it.
                    if (needStartImageLoad) {
                        // 레이아웃 크기가 바뀐 경우 적용된 뒤에 로딩한다.
                        thumbNailImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                imageLoader.displayImage(uri, thumbNailImageView, imageOptions);
                            }
                        });
                    } else {
                        imageLoader.displayImage(uri, thumbNailImageView, imageOptions);
                    }
                    thumbNailImageView.setBackgroundResource(R.drawable.bg_download_thumbimg_shape);
                } else if(thumb.isPdfFile()) {
                    // PDF thumbnails are only drawn on API 21 and above; older devices keep the
                    // type icon.
                    if(Build.VERSION.SDK_INT >= 21) {
                        Bitmap bitmap = pdfThumbCache.get(thumb.getFile());
                        if(bitmap == null) {
                            // Rendered at half the thumbnail's pixel size: on a density-2 screen
                            // the 95 x 90 dp thumbnail is 190 x 180 px, so the render is 95 x 90
                            // px.
                            bitmap = thumb.getPdfThumbnailImageBitmap(context, thumb.getFile(), thumbWidth/2, thumbHeight/2);
                            pdfThumbCache.put(thumb.getFile(), bitmap);
                        }
                        thumbNailImageView.setImageBitmap(bitmap);
                    }
                }

                // 확장자 텍스트
                fileExtTextView.setBackgroundResource(thumb.getFileBarColor());
                // The extension label is upper-cased with the device locale.
                fileExtTextView.setText(thumb.getFileExt().toUpperCase(Locale.getDefault()));
                fileExtTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);

                // 파일정보 > 날짜
                downloadRow.findViewById(R.id.file_list_date).setVisibility(View.VISIBLE);
                ((TextView) downloadRow.findViewById(R.id.file_list_date)).setText(thumb.getModifyDate(getContext()));

                // 파일정보 > 파일 이름
                ((TextView) downloadRow.findViewById(R.id.file_list_name)).setText(thumb.getFileName());
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // When scrolling stops the flag clears and all rows are redrawn; any other state sets
            // it.
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                scrolling = false;
                notifyDataSetChanged();
            } else {
                scrolling = true;
            }
        }


        /**
         * {@link CheckBox}에 태그와 {@link CompoundButton.OnCheckedChangeListener}를 지정한다.
         */
        private void bindCheckBox(CheckBox checkBox, FileInfo item) {
            // The tag carries the row's item, so the listener reads whichever item the recycled
            // checkbox currently shows.
            checkBox.setTag(item);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    FileInfo item = (FileInfo) buttonView.getTag();
                    if(item == null) return;
                    File file = item.getFile();

                    // In single mode any change replaces the selection with this file, whatever
                    // isChecked is; multi mode adds or removes it according to isChecked.
                    if(selectMode == SELECT_SINGLE) {
                        selectedFiles.clear();
                        selectedFiles.add(file);
                    } else {
                        if(isChecked) {
                            if(!selectedFiles.contains(file)) {
                                selectedFiles.add(file);
                            }
                        } else {
                            if(selectedFiles.contains(file)) {
                                selectedFiles.remove(file);
                            }
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * 폴더를 먼저, 파일을 나중에 두고 각각 이름순으로 정렬한다.
         */
        @SuppressWarnings({ "unchecked", "rawtypes" })
        public void sortEntries() {

            // Splits the adapter's items into folders and files, clears the adapter, sorts each
            // group and adds them back, folders first.
            ArrayList<FileInfo> files = new ArrayList<FileInfo>();
            ArrayList<FileInfo> directories = new ArrayList<FileInfo>();

            for (int i = 0; i < getCount(); i++) {
                if (getItem(i).getFile().isDirectory()) {
                    directories.add(getItem(i));
                } else {
                    files.add(getItem(i));
                }
            }

            this.clear();

            this.sortByName(directories);
            this.sortByName(files);

            this.addAll2(directories);
            this.addAll2(files);
        }

        /**
         * 이름을 기반으로 주어진 파일 목록을 정렬한다.
         */
        public void sortByName(ArrayList<FileInfo> files) {
            // Compares full path strings ignoring case; entries of one folder share the same
            // prefix, so this orders by name, e.g. /sd/A.txt before /sd/b.txt.
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object arg0, Object arg1) {
                    return compareInfo((FileInfo) arg0, (FileInfo) arg1);
                }

                public int compareInfo(FileInfo lhs, FileInfo rhs) {
                    String lString = lhs.getFile().toString();
                    String rString = rhs.getFile().toString();
                    return lString.compareToIgnoreCase(rString);
                }
            });
        }

        public void cancelImageLoading() {

            // Without a loader, or before it is initialized, there is nothing to stop.
            if (imageLoader == null) {
                return;
            }

            if (imageLoader.isInited()) {
                // Stops the loader's pending display tasks so thumbnails for the folder being left
                // are not drawn into reused rows.
                imageLoader.stop();
            }
        }

    }
}
