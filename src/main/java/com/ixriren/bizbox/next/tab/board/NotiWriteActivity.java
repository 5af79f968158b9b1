/*
 * Implements a board-post compose screen with a read period, category choice, image and file
 * attachments, a thumbnail picker and alarm toggles, and copies the entered values into the
 * inherited sendData when validateInput passes. onCreate runs the base initialisation and then
 * initViews, which binds click listeners and draws each label from the current state. Taps launch
 * other screens with startActivityForResult, and onActivityResult switches on the request code to
 * update the category, the attachment lists or thumbnailFile, then redraws the matching label.
 * startDate and endDate are shared between the two date-picker callbacks. imagePath carries the
 * capture target from the camera or doc-photo launch into its result branch.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.dialog.datewheel.DateWheelDialog;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NotiWriteActivity extends BoardBaseActivity {

    /**
     * Each code pairs one startActivityForResult call with its branch in onActivityResult, so the
     * values must stay distinct.
     */
    private static final int CATEGORY_REQUEST = 1;
    private static final int FILE_REQUEST = 2;
    private static final int IMAGE_REQUEST = 3;
    private static final int GALLERY_REQUEST = 4;
    private static final int CAMERA_REQUEST = 5;
    private static final int DOC_PHOTO_REQUEST = 6;

    /**
     * Holds the target path for a camera or doc-photo capture. It is set just before that screen
     * launches and read back when the result arrives. The camera branch falls back to it when the
     * result Intent carries no data URI.
     */
    protected String imagePath;

    /**
     * Holds the single chosen thumbnail. While it is null the label shows the hint text.
     * validateInput sends it only while the thumbnail bar is shown.
     */
    private AttFileInfo thumbnailFile;

    /**
     * Both lists stay null until the first attach result arrives. Later results clear a list and
     * refill it rather than append to it.
     */
    private List<AttFileInfo> imageAttachList;
    private List<AttFileInfo> fileAttachList;

    /**
     * Both calendars start at the current time. The date-picker callbacks keep start no later than
     * end.
     */
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noti_write);

        // If the base initialisation reports failure, the method returns before any view is bound
        // or filled.
        if (!super.initWithActivity(this)) return;
        initViews();
    }

    private void initViews() {
        switch (catType) {
            case I:
                findViewById(R.id.ll_thumbnail_bar).setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        startDate = Calendar.getInstance(Locale.getDefault());
        endDate = Calendar.getInstance(Locale.getDefault());
        findViewById(R.id.ll_read_start).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the current start value. Cancelling leaves both dates
                // unchanged.
                showDatePicker(6, R.string.noti_write_label_read_start, startDate.getTimeInMillis(),
                        new DateWheelDialog.DateWheelCallback() {

                            @Override
                            public void onConfirm(long timeInMillis) {
                                startDate.setTimeInMillis(timeInMillis);
                                // Calendar.compareTo returns 1 when start is later than end. For
                                // example, picking the 10th as start while end is the 5th moves
                                // end to the 10th, so the range never inverts.
                                if (startDate.compareTo(endDate) == 1)
                                    endDate.setTimeInMillis(startDate.getTimeInMillis());
                                updateDateLabels();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        findViewById(R.id.ll_read_end).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showDatePicker(6, R.string.noti_write_label_read_end, endDate.getTimeInMillis(),
                        new DateWheelDialog.DateWheelCallback() {

                            @Override
                            public void onConfirm(long timeInMillis) {
                                endDate.setTimeInMillis(timeInMillis);

                                // This mirrors the start picker: choosing an end earlier than the
                                // start pulls the start back to the same instant.
                                if (startDate.compareTo(endDate) == 1)
                                    startDate.setTimeInMillis(endDate.getTimeInMillis());
                                updateDateLabels();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });
        findViewById(R.id.ll_thumbnail_bar).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showAttachSourceMenu();
            }
        });

        // These calls draw the initial state of every bar. updateDateLabels needs startDate and
        // endDate, which are assigned above.
        fillTitle();
        updateThumbnailLabel();
        bindCategoryBar();
        updateImageAttachBar();
        updateFileAttachBar();
        bindAlarmToggles();
        updateDateLabels();

        // A reply hides the optional bars. The same call is repeated in onBoardOptionLoaded
        // because that method can make the anonymous row visible again.
        if (isReply) hideOptionalBars();
    }

    @Override
    protected void onBoardOptionLoaded(BoardOption option) {
        // Only an exact "Y" keeps the category bar. A null or any other value hides it.
        if (!"Y".equals(option.getDirectory_yn()))
            findViewById(R.id.ll_category_bar).setVisibility(View.GONE);

        // Both alarm bars are hidden whatever the option says.
        findViewById(R.id.ll_alim).setVisibility(View.GONE);
        findViewById(R.id.ll_comment_alim_bar).setVisibility(View.GONE);

        if (!"Y".equals(option.getFile_yn()))
            findViewById(R.id.ll_attach_file).setVisibility(View.GONE);

        // The anonymous writer row appears only for category type L with an anonymous board. It is
        // prefilled with the employee name, which the user can edit.
        if (catType == CAT_TYPE.L && option.isAnonymous()) {
            findViewById(R.id.ll_anonymous).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.et_writer)).setText(sContext.getEmpName());
        }

        // This re-hides the anonymous row shown just above when the post is a reply.
        if (isReply) hideOptionalBars();
    }

    /**
     * Hiding ll_read_parent makes validateInput skip the read dates and notice flags. Hiding the
     * thumbnail bar means no thumbnail is set on sendData.
     */
    private void hideOptionalBars() {
        findViewById(R.id.ll_tag_bar).setVisibility(View.GONE);
        findViewById(R.id.ll_alim).setVisibility(View.GONE);
        findViewById(R.id.ll_comment_alim_bar).setVisibility(View.GONE);
        findViewById(R.id.ll_read_parent).setVisibility(View.GONE);
        findViewById(R.id.ll_anonymous).setVisibility(View.GONE);
        findViewById(R.id.ll_thumbnail_bar).setVisibility(View.GONE);
    }

    private void fillTitle() {
        ((EditText) findViewById(R.id.et_title)).setText(sendData.getArt_title());
    }

    /**
     * With no thumbnail the label shows the resource hint with its bracketed part shrunk. Once a
     * thumbnail is chosen it shows that file's full name.
     */
    private void updateThumbnailLabel() {
        TextView tvThumbnail = (TextView) findViewById(R.id.tv_thumbnail);

        if (thumbnailFile == null) {
            String source = getString(R.string.noti_write_thumbnail_select);
            // AbsoluteSizeSpan(int) takes pixels, so 12dp is converted with the display metrics
            // first.
            int textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
            // Only the first "(" and the first ")" are used. The span runs from "(" through ")"
            // inclusive because the end index is closeIndex + 1.
            int openIndex = source.indexOf("(");
            int closeIndex = source.indexOf(")");
            // If either bracket is missing, the hint is shown unstyled.
            if (openIndex < 0 || closeIndex < 0) {
                tvThumbnail.setText(source);
            } else {
                // shrink the parenthesised part of the hint
                SpannableStringBuilder sb = new SpannableStringBuilder(source);
                sb.setSpan(new AbsoluteSizeSpan(textSize), openIndex, closeIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvThumbnail.setText(sb);
            }
        } else {
            tvThumbnail.setText(thumbnailFile.getFullFileName());
        }
    }

    /**
     * The category picker receives catRemarks as JSON. If serialisation throws, the picker still
     * opens, just without that extra.
     */
    private void bindCategoryBar() {
        findViewById(R.id.ll_category_bar).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.create(true, IntentActions.CATEGORY_SELECT);
                try {
                    intent.putExtra("cat_remark", JsonUtils.toJson(catRemarks));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, CATEGORY_REQUEST);
            }
        });
    }

    /**
     * With no images the bar shows the plain icon and an empty title. Otherwise it shows the first
     * file name plus the format string filled with the remaining count: three images give the
     * first name followed by the format applied to "2".
     */
    private void updateImageAttachBar() {
        ViewGroup imageBar = (ViewGroup) findViewById(R.id.ll_attach_image);
        TextView title = (TextView) imageBar.findViewById(R.id.title);
        ImageView icon = (ImageView) imageBar.findViewById(R.id.icon);

        if (imageAttachList == null || imageAttachList.isEmpty()) {
            icon.setImageResource(R.drawable.bar_btn_icon_attach_selector);
            title.setText("");
        } else {
            icon.setImageResource(R.drawable.bar_btn_icon_attach_on_selector);

            String name = imageAttachList.get(0).getFullFileName();
            if (imageAttachList.size() > 1)
                name += getString(R.string.schedule_attach_file_format, String.valueOf(imageAttachList.size() - 1));
            title.setText(name);
        }
        // setOnClickListener replaces the earlier listener, so calling this refresh again does not
        // stack handlers.
        imageBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.create(true, IntentActions.ATTACH_FILE);
                // The current list is passed only when it is non-empty, so the attach screen opens
                // empty the first time.
                if (imageAttachList != null && imageAttachList.size() > 0) {
                    try {
                        intent.putExtra("exrta_file_list", JsonUtils.toJson(imageAttachList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("data", FilePathSeq.BOARD.value());
                intent.putExtra("extra_is_Editable", true);
                intent.putExtra("extra_is_auto_view", true);
                intent.putExtra("extra_menu_type", 1002);
                startActivityForResult(intent, IMAGE_REQUEST);
            }
        });
    }

    /**
     * Works like the image bar, but launches without the menu-type extra and returns under
     * FILE_REQUEST.
     */
    private void updateFileAttachBar() {
        ViewGroup fileBar = (ViewGroup) findViewById(R.id.ll_attach_file);
        TextView title = (TextView) fileBar.findViewById(R.id.title);
        ImageView icon = (ImageView) fileBar.findViewById(R.id.icon);

        if (fileAttachList == null || fileAttachList.isEmpty()) {
            icon.setImageResource(R.drawable.bar_btn_icon_attach_selector);
            title.setText("");
        } else {
            icon.setImageResource(R.drawable.bar_btn_icon_attach_on_selector);

            String name = fileAttachList.get(0).getFullFileName();
            if (fileAttachList.size() > 1)
                name += getString(R.string.schedule_attach_file_format, String.valueOf(fileAttachList.size() - 1));
            title.setText(name);
        }
        fileBar.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = IntentFactory.create(true, IntentActions.ATTACH_FILE);
                if (fileAttachList != null && fileAttachList.size() > 0) {
                    try {
                        intent.putExtra("exrta_file_list", JsonUtils.toJson(fileAttachList));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                intent.putExtra("data", FilePathSeq.BOARD.value());
                intent.putExtra("extra_is_Editable", true);
                intent.putExtra("extra_is_auto_view", true);
                startActivityForResult(intent, FILE_REQUEST);
            }
        });
    }

    /**
     * Each alarm row flips its own selected state on tap. validateInput later reads isSelected to
     * produce the Y/N flags.
     */
    private void bindAlarmToggles() {
        findViewById(R.id.ll_alim_alwqys).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        findViewById(R.id.ll_alim_all_mail).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
        findViewById(R.id.ll_alim_popup).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                v.setSelected(!v.isSelected());
            }
        });
    }

    /**
     * The pattern comes from a string resource and the locale from the app's saved locale. These
     * labels are read back in validateInput as the start and end date strings, so this pattern
     * also fixes what is sent. A null calendar would format as epoch 0.
     */
    private void updateDateLabels() {
        SimpleDateFormat sdf = new SimpleDateFormat(getString(R.string.noti_write_date), BizboxNextApplication.getSavedLocale(this));

        ((TextView) findViewById(R.id.tv_read_start)).setText(sdf.format(new Date(startDate == null ? 0 : startDate.getTimeInMillis())));
        ((TextView) findViewById(R.id.tv_read_end)).setText(sdf.format(new Date(endDate == null ? 0 : endDate.getTimeInMillis())));
    }

    /**
     * The menu reports the tapped item through v.getId(): 0 is gallery, 1 is camera, 2 is doc
     * photo. Any other id does nothing.
     */
    protected void showAttachSourceMenu() {
        COptionMenu optionMenu = new COptionMenu(this);
        optionMenu.addItem(getString(R.string.select_gallery));
        optionMenu.addItem(getString(R.string.select_camera));
        optionMenu.addItem(getString(R.string.select_doc_photo));

        optionMenu.setBottomItemRes(R.string.cancel);

        optionMenu.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case 0:
                        Intent intent = IntentFactory.create(true, IntentActions.IMAGE_SELECT);
                        // Gallery selection runs in single-image mode, and its result is handled
                        // under GALLERY_REQUEST.
                        intent.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
                        startActivityForResult(intent, GALLERY_REQUEST);
                        break;
                    case 1:
                    case 2:

                        // Camera and doc photo both need the camera permission, and their action
                        // runs only after it is granted. A denial does nothing.
                        PermissionListener permissionListener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> deniedPermissions) {
                                // The old path is cleared first so a previous capture's path
                                // cannot be reused by this request.
                                imagePath = null;
                                if (id == 1) {
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                    // The cache directory is created if it does not exist. The
                                    // file name is the current time in milliseconds plus ".jpg",
                                    // giving a fresh name for each capture.
                                    File uploadFile = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!uploadFile.exists()) {
                                        uploadFile.mkdirs();
                                    }

                                    imagePath = uploadFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
                                    // EXTRA_OUTPUT asks the camera app to write the full image to
                                    // imagePath. That is why the CAMERA_REQUEST branch can fall
                                    // back to this path when no URI comes back.
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
                                    startActivityForResult(intent, CAMERA_REQUEST);
                                } else if (id == 2) {
                                    File uploadFile = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
                                    if (!uploadFile.exists()) {
                                        uploadFile.mkdirs();
                                    }

                                    imagePath = uploadFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

                                    // The doc-photo screen receives the planned path. Its result
                                    // may name a different saved path, which then replaces
                                    // imagePath.
                                    Intent docIntent = IntentFactory.create(true, IntentActions.DOC_PHOTO);
                                    docIntent.putExtra("extra_image_path", imagePath);
                                    startActivityForResult(docIntent, DOC_PHOTO_REQUEST);
                                }
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        };
                        PermissionChecker.checkCameraPermission(NotiWriteActivity.this, null, permissionListener);
                }
            }
        });

        optionMenu.show();
    }

    /**
     * A null selection is ignored. Otherwise the selection is stored in catRemark, its remark
     * number goes into sendData and its name is shown.
     */
    private void applyCategory(CatRemarkData catRemarkData) {
        if (catRemarkData == null) return;
        catRemark = catRemarkData;
        sendData.setRemark_no(catRemark.getRemark_no());
        ((TextView) findViewById(R.id.tv_category)).setText(catRemark.getArt_remark());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, leaves every field unchanged.
        if (resultCode != RESULT_OK) return;

        Uri uri = null;
        switch (requestCode) {
            case CATEGORY_REQUEST:
                try {
                    // If JSON parsing fails, the error is logged and the category stays as it was.
                    applyCategory(JsonUtils.fromJson(data.getStringExtra("data"), CatRemarkData.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case FILE_REQUEST:
                // The attach screen's bundle replaces the list. Each value is converted with
                // toString and parsed as JSON, and entries that fail to parse are skipped. A null
                // bundle leaves the list empty, which resets the bar.
                Bundle fileResult = data.getBundleExtra("extra_selected_attach_list");
                if (fileAttachList == null) fileAttachList = new ArrayList<AttFileInfo>();
                else fileAttachList.clear();
                if (fileResult != null) {
                    for (String key : fileResult.keySet()) {
                        if (key == null) continue;

                        AttFileInfo attFileInfo = null;
                        try {
                            attFileInfo = JsonUtils.fromJson(fileResult.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (attFileInfo == null) continue;
                        fileAttachList.add(attFileInfo);
                    }
                }
                updateFileAttachBar();
                break;
            case IMAGE_REQUEST:
                // Works like the file branch, but fills imageAttachList and redraws the image bar.
                Bundle imageResult = data.getBundleExtra("extra_selected_attach_list");
                if (imageAttachList == null) imageAttachList = new ArrayList<AttFileInfo>();
                else imageAttachList.clear();
                if (imageResult != null) {
                    for (String key : imageResult.keySet()) {
                        if (key == null) continue;

                        AttFileInfo attFileInfo = null;
                        try {
                            attFileInfo = JsonUtils.fromJson(imageResult.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (attFileInfo == null) continue;
                        imageAttachList.add(attFileInfo);
                    }
                }
                updateImageAttachBar();
                break;
            case GALLERY_REQUEST:
                // Each path that exists on disk goes through rewriteRotatedJpeg. The returned file
                // is used when it is non-null, otherwise the original is used. thumbnailFile is
                // overwritten on each pass, so the last existing path wins.
                List<String> imagePathList = data.getStringArrayListExtra("extra_image_select_result");
                for (String path : imagePathList) {
                    File file = new File(path);
                    if (file.exists()) {
                        File compressed = ImageUtils.rewriteRotatedJpeg(file);
                        AttFileInfo attFileInfo;
                        if (compressed != null) {
                            attFileInfo = new AttFileInfo(compressed);
                            thumbnailFile = attFileInfo;
                        } else {
                            attFileInfo = new AttFileInfo(file);
                            thumbnailFile = attFileInfo;
                        }
                        updateThumbnailLabel();
                    }
                }
                break;
            case CAMERA_REQUEST:
                // The camera branch prefers a data URI from the result. Failing that, it uses the
                // file at imagePath if one was written there.
                uri = data != null ? data.getData() : null;

                if ((uri == null) && imagePath != null) {
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        uri = Uri.fromFile(imageFile);

                        // The image is rewritten in place and the return value is ignored. The
                        // media-scan broadcast then lets other apps index the new file.
                        ImageUtils.rewriteRotatedJpeg(imageFile);

                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    }
                }
                // If neither a URI nor a file is found, the thumbnail stays unchanged.
                if (uri == null) break;
                AttFileInfo attFileInfo = new AttFileInfo(new File(uri.getPath()));
                thumbnailFile = attFileInfo;
                updateThumbnailLabel();
                break;
            case DOC_PHOTO_REQUEST:
                // A returned save path replaces imagePath. When that file exists, it is broadcast
                // to the media scanner. Without the extra, the path planned before launch is used
                // as is.
                if (data != null && data.hasExtra("extra_save_image_path")) {
                    imagePath = data.getStringExtra("extra_save_image_path");

                    if (imagePath != null && imagePath.length() != 0) {
                        File imageFile = new File(imagePath);
                        if (imageFile.exists()) {
                            uri = Uri.fromFile(imageFile);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                            imagePath = uri.getPath();
                        }
                    }
                }
                // A null or empty path means no thumbnail change.
                if (imagePath == null || imagePath.length() == 0) break;
                attFileInfo = new AttFileInfo(new File(imagePath));
                thumbnailFile = attFileInfo;
                updateThumbnailLabel();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean validateInput() {
        // Anonymous boards need both a nickname and a password. Each failed check shows a dialog,
        // focuses the field once it is dismissed, and returns false. Values stored before a
        // failure stay on sendData.
        if (boardOption.isAnonymous()) {
            String articleWriter = ((EditText) findViewById(R.id.et_writer)).getText().toString();
            if (!StringUtils.hasText(articleWriter)) {
                DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.noti_writer)),
                        new DismissCallback() {

                            @Override
                            public void onDismiss() {
                                findViewById(R.id.et_writer).requestFocus();
                            }
                        });
                return false;
            }
            sendData.setMbr_nick(articleWriter);

            String password = ((EditText) findViewById(R.id.et_password)).getText().toString();
            if (!StringUtils.hasText(password)) {
                DialogHelper.showDialog(this, null, getString(R.string.noti_write_input, getString(R.string.password)),
                        new DismissCallback() {

                            @Override
                            public void onDismiss() {
                                findViewById(R.id.et_password).requestFocus();
                            }
                        });
                return false;
            }
            sendData.setArt_password(password);
        }

        // The title check runs before the content check, so a missing title is reported first and
        // the content is not read.
        String title = ((EditText) findViewById(R.id.et_title)).getText().toString();
        if (!StringUtils.hasText(title)) {
            DialogHelper.showDialog(this, null, getString(R.string.noti_write_title_input), new DismissCallback() {

                @Override
                public void onDismiss() {
                    findViewById(R.id.et_title).requestFocus();
                }
            });
            return false;
        }
        sendData.setArt_title(title);

        String contents = ((EditText) findViewById(R.id.et_contents)).getText().toString();
        if (!StringUtils.hasText(contents)) {
            DialogHelper.showDialog(this, null, getString(R.string.noti_write_contents_input), new DismissCallback() {

                @Override
                public void onDismiss() {
                    findViewById(R.id.et_contents).requestFocus();
                }
            });
            return false;
        }
        sendData.setArt_content(contents);

        // Each checked tag is followed by a comma: tags "A" and "B" give "A,B,", and no tags give
        // "".
        GroupLinearLayout alimBar = (GroupLinearLayout) findViewById(R.id.ll_alim_bar);
        String alimArray = "";
        for (String s : alimBar.getCheckTags()) {
            alimArray += s + ',';
        }
        sendData.setUserAlarmTypeArray(alimArray);

        GroupLinearLayout reAlimBar = (GroupLinearLayout) findViewById(R.id.ll_re_alim_bar);
        String reAlimArray = "";
        for (String s : reAlimBar.getCheckTags()) {
            reAlimArray += s + ',';
        }
        sendData.setUserReplyAlarmTypeArray(reAlimArray);

        // isShown is true only when the view and all its ancestors are visible. When the read
        // section is hidden, the dates and notice flags on sendData are left as they were.
        if (findViewById(R.id.ll_read_parent).isShown()) {
            TextView startView = (TextView) findViewById(R.id.tv_read_start);
            // The displayed label text is sent, so the date-format resource sets the format of
            // these strings.
            sendData.setStartDate((String) startView.getText());

            TextView endView = (TextView) findViewById(R.id.tv_read_end);
            sendData.setEndDate((String) endView.getText());

            View alimAlways = findViewById(R.id.ll_alim_alwqys);
            sendData.setNotice_yn(alimAlways.isSelected() ? BOOLEAN.Y : BOOLEAN.N);

            View sendMail = findViewById(R.id.ll_alim_all_mail);
            sendData.setSend_mail_yn(sendMail.isSelected() ? BOOLEAN.Y : BOOLEAN.N);

            View viewPopup = findViewById(R.id.ll_alim_popup);
            sendData.setNotice_pop_yn(viewPopup.isSelected() ? BOOLEAN.Y : BOOLEAN.N);
        }

        // The thumbnail is assigned only while its bar is shown. For other category types and for
        // replies, sendData's thumbnail is not touched.
        if (findViewById(R.id.ll_thumbnail_bar).isShown()) {
            sendData.setThumImage(thumbnailFile);
        }

        // Both lists are assigned even when still null because the user never opened the attach
        // screens.
        sendData.setImageList(imageAttachList);
        sendData.setFileList(fileAttachList);

        // Reaching here means every required field passed and sendData has been filled from the
        // form.
        return true;
    }
}
