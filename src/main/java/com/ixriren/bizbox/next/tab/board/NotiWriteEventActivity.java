/*
 * Lets the user compose an event notice on a board. Three independent calendars (read start, read
 * end, release) are edited through date wheel dialogs. A thumbnail comes from the gallery, the
 * camera or document capture. The category and the attachment list are chosen in child screens.
 * Every child screen reports back through onActivityResult, keyed by the request codes below,
 * which updates a field and redraws its view. validateInput copies the title, contents, alarm
 * tags, displayed date texts, thumbnail and attachments into the inherited sendData and returns
 * false at the first empty required field.
 */
package com.ixriren.bizbox.next.tab.board;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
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
import com.ixriren.bizbox.next.tab.board.data.CatRemarkData;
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

public class NotiWriteEventActivity extends BoardBaseActivity {

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult to tell which
	 * child screen returned.
	 */
	private static final int INTENT_CATEGORY = 1;
	private static final int INTENT_ATTACH_FILE = 3;
	private static final int INTENT_IMAGE_SELECT = 4;
	private static final int INTENT_CAMERA = 5;
	private static final int INTENT_NORMALIZ_CAPTURE = 6;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set through the base class first, and a failed initWithActivity stops
		// here, before any view lookups in initViews.
		super.onCreateWithLayout(savedInstanceState, R.layout.activity_noti_write_event);

		if (!super.initWithActivity(this)) {
			return;
		}

		initViews();
	}

	/**
	 * All three start at the same instant. The confirm handlers for start and end keep start no
	 * later than end, and the release date is not tied to either.
	 */
	private Calendar startCalendar, endCalendar, releaseCalendar;
	private AttFileInfo thumbnailFile;
	private List<AttFileInfo> attachFiles;

	private void initViews() {

		startCalendar = Calendar.getInstance(Locale.getDefault());
		// Cloning keeps the three calendars independent. With one shared instance, setting one
		// date would move all three.
		endCalendar = (Calendar) startCalendar.clone();
		releaseCalendar = (Calendar) startCalendar.clone();

		findViewById(R.id.ll_read_start).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(6, R.string.noti_write_label_release_start, startCalendar.getTimeInMillis(), new DateWheelDialog.DateWheelCallback() {

					@Override
					public void onConfirm(long millis) {
						startCalendar.setTimeInMillis(millis);
						// For example, with start confirmed on the 10th and end still on the 5th,
						// compareTo returns 1 and end moves to the 10th, so the range never
						// inverts.
						int diff = startCalendar.compareTo(endCalendar);
						if(diff == 1) {
							endCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
						}
						updateDateViews();
					}

					@Override
					public void onCancel() {

					}
				});
			}
		});

		findViewById(R.id.ll_read_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(6, R.string.noti_write_label_release_end, endCalendar.getTimeInMillis(), new DateWheelDialog.DateWheelCallback() {

					@Override
					public void onConfirm(long millis) {
						endCalendar.setTimeInMillis(millis);
						// This mirrors the start handler. When the chosen end falls before the
						// start, the start is set equal to the end.
						int diff = startCalendar.compareTo(endCalendar);
						if(diff == 1) {
							startCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
						}
						updateDateViews();
					}

					@Override
					public void onCancel() {

					}
				});
			}
		});

		findViewById(R.id.ll_read_release).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker(6, R.string.noti_write_label_release, releaseCalendar.getTimeInMillis(), new DateWheelDialog.DateWheelCallback() {

					@Override
					public void onConfirm(long millis) {
						releaseCalendar.setTimeInMillis(millis);
						updateDateViews();
					}

					@Override
					public void onCancel() {

					}
				});
			}
		});

		findViewById(R.id.ll_thumbnail_bar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageSourceMenu();
			}
		});

		setTitleFromArticle();
		// Fill every view from the initial state so the screen shows today's dates, the thumbnail
		// hint and an empty attachment bar before any user input.
		updateDateViews();
		updateThumbnailView();
		setupCategoryBar();
		updateAttachView();
	}

	@Override
	protected void onBoardOptionLoaded(BoardOption option) {

		// The category bar stays visible only when directory_yn is exactly "Y". A null or any
		// other value hides it.
		if(!"Y".equals(option.getDirectory_yn())) {
			findViewById(R.id.ll_category_bar).setVisibility(View.GONE);
		}

		// Both alarm bars are hidden on this screen whatever the board options say.
		findViewById(R.id.ll_alim).setVisibility(View.GONE);
		findViewById(R.id.ll_comment_alim_bar).setVisibility(View.GONE);
	}

	private void setTitleFromArticle() {
		((EditText) findViewById(R.id.et_title)).setText(sendData.getArt_title());
	}

	private void updateDateViews() {
		// The pattern comes from a string resource and the locale from the application's saved
		// setting. validateInput submits these displayed texts as the dates, so changing the
		// pattern changes what is sent.
		SimpleDateFormat dateFormatter = new SimpleDateFormat(getString(R.string.noti_write_date), BizboxNextApplication.getSavedLocale(this));
		((TextView) findViewById(R.id.tv_read_start)).setText(dateFormatter.format(new Date(startCalendar == null ? 0 : startCalendar.getTimeInMillis())));
		((TextView) findViewById(R.id.tv_read_end)).setText(dateFormatter.format(new Date(endCalendar == null ? 0 : endCalendar.getTimeInMillis())));
		((TextView) findViewById(R.id.tv_release)).setText(dateFormatter.format(new Date(releaseCalendar == null ? 0 : releaseCalendar.getTimeInMillis())));
	}

	private void updateThumbnailView() {

		TextView thumbnailView = (TextView) findViewById(R.id.tv_thumbnail);

		if(thumbnailFile == null) {

			String text = getString(R.string.noti_write_thumbnail_select);
			// 12dp is converted to pixels because AbsoluteSizeSpan(int) takes a pixel size.
			int fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, this.getResources().getDisplayMetrics());
			// Expects the resource text to contain '(' before ')'. For "Select (jpg)", start is 7
			// and end is 11, so the span covers 7 through 12, including both brackets.
			int start = text.indexOf("(");
			int end = text.indexOf(")");

			// the bracketed hint is shown in a smaller font
			SpannableStringBuilder builder = new SpannableStringBuilder(text);
			AbsoluteSizeSpan span = new AbsoluteSizeSpan(fontSize);
			builder.setSpan(span, start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			thumbnailView.setText(builder);

		} else {

			thumbnailView.setText(thumbnailFile.getFullFileName());
		}

	}

	private void setupCategoryBar() {
		((ViewGroup) findViewById(R.id.ll_category_bar)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = IntentFactory.createIntent(true, IntentActions.BOARD_CATEGORY_SELECT);
				try {
					// catRemarks goes to the selector as JSON. A serialization failure is only
					// logged, and the selector opens without the extra.
					intent.putExtra("cat_remark", JsonUtils.toJson(catRemarks));
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(intent, INTENT_CATEGORY);
			}
		});
	}

	private void updateAttachView() {
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.ll_attach_image);
		TextView titleView = (TextView) viewGroup.findViewById(R.id.title);
		ImageView iconView = (ImageView) viewGroup.findViewById(R.id.icon);

		if(attachFiles == null || attachFiles.isEmpty()) {
			iconView.setImageResource(R.drawable.bar_btn_icon_attach_selector);
			titleView.setText("");
		} else {
			iconView.setImageResource(R.drawable.bar_btn_icon_attach_on_selector);

			// Shows the first file's name, plus a suffix for the rest when there are more. With
			// three files, the format is filled with "2".
			String title = attachFiles.get(0).getFullFileName();

			if(attachFiles.size() > 1) {

				title += getString(R.string.schedule_attach_file_format, String.valueOf(attachFiles.size() - 1));
			}

			titleView.setText(title);
		}

		// The listener is set again on every refresh and replaces the earlier one. It reads
		// attachFiles when clicked, so it always sends the current list.
		viewGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_EDIT);

				if(attachFiles != null && attachFiles.size() > 0) {
					try {
						// The current list is passed only when non-empty. Whatever comes back
						// replaces it entirely in onActivityResult.
						intent.putExtra("exrta_file_list", JsonUtils.toJson(attachFiles));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				intent.putExtra("extra_is_Editable", true);
				intent.putExtra("extra_is_auto_view", true);
				intent.putExtra("extra_menu_type", 1002);
				intent.putExtra("data", FilePathSeq.BOARD.value());
				startActivityForResult(intent, INTENT_ATTACH_FILE);
			}
		});
	}

	/**
	 * Holds the destination path between launching the camera or document capture and handling its
	 * result. It is reset to null each time permission is granted.
	 */
	protected String imagePath;

	protected void showImageSourceMenu() {

		COptionMenu menu = new COptionMenu(this);
		menu.addItem(getString(R.string.select_gallery));
		menu.addItem(getString(R.string.select_camera));
		menu.addItem(getString(R.string.select_doc_photo));
		menu.setBottomItemRes(R.string.cancel);

		menu.setOnItemClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// item ids follow the order of addItem: 0 gallery, 1 camera, 2 document photo
				final int itemId = v.getId();
				switch (itemId) {
					case 0:
						Intent intent = IntentFactory.createIntent(true, IntentActions.IMAGE_SELECT);
						intent.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
						startActivityForResult(intent, INTENT_IMAGE_SELECT);
						break;
					case 1:
					case 2:
						// Camera and document photo share one permission gate. itemId is final so
						// the callback can branch on it, and a denial does nothing.
						PermissionChecker.checkCameraPermission(NotiWriteEventActivity.this, null, new PermissionListener() {
							@Override
							public void onPermissionGranted(List<String> permissionList) {
								imagePath = null;
								if (itemId == 1) {
									Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
									File dir = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
									if (!dir.exists()) dir.mkdirs();
									// The file name is the current time in milliseconds plus
									// ".jpg", inside a cache directory that is created if missing.
									imagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
									// The camera writes to this file Uri and may return no data
									// Intent. That is why INTENT_CAMERA falls back to imagePath.
									intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
									startActivityForResult(intent, INTENT_CAMERA);
								} else if (itemId == 2) {
									File dir = BizboxNextApplication.getExternalCachePath(getBaseContext(), 14);
									if (!dir.exists()) dir.mkdirs();
									imagePath = dir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
									// The capture screen receives the planned path and may report
									// its actual save path back as extra_save_image_path.
									Intent intent = IntentFactory.createIntent(true, IntentActions.DOCUMENT_CAPTURE);
									intent.putExtra("extra_image_path", imagePath);
									startActivityForResult(intent, INTENT_NORMALIZ_CAPTURE);
								}
							}

							@Override
							public void onPermissionDenied(List<String> permissionList) {

							}
						});

						break;
					default:
						break;
				}

			}

		});
		menu.show();
	}

	private void setCategory(CatRemarkData category) {
		// A null category is ignored. Otherwise it is stored, and its remark_no is copied into
		// sendData for submission.
		if (category == null)
			return;
		this.catRemark = category;
		this.sendData.setRemark_no(this.catRemark.getRemark_no());

		TextView categoryView = (TextView) findViewById(R.id.tv_category);
		categoryView.setText(this.catRemark.getArt_remark());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		// Any non-OK result, such as a cancel, leaves all state untouched.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
			case INTENT_CATEGORY: {
				try {
					CatRemarkData category = JsonUtils.fromJson(intent.getStringExtra("data"), CatRemarkData.class);
					setCategory(category);
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			case INTENT_IMAGE_SELECT: {
				// Each returned path that exists becomes the thumbnail, so with several paths the
				// last existing one wins. rewriteRotatedJpeg returning null keeps the original
				// file.
				for (String path : intent.getStringArrayListExtra("extra_image_select_result")) {
					File file = new File(path);
					if (file.exists()) {
						File rewriteFile = ImageUtils.rewriteRotatedJpeg(file);
						if (rewriteFile != null)
							file = rewriteFile;
						thumbnailFile = new AttFileInfo(file);
						updateThumbnailView();
					}
				}
				break;
			}

			case INTENT_CAMERA: {
				// Prefer a Uri in the returned data. Otherwise use the file the camera wrote at
				// imagePath, run the rotation rewrite on it and announce it to the media scanner.
				Uri uri = intent != null ? intent.getData() : null;
				if (uri == null && imagePath != null) {
					File file = new File(imagePath);
					if (file.exists()) {
						uri = Uri.fromFile(file);
						ImageUtils.rewriteRotatedJpeg(file);
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
					}
				}
				// With no returned Uri and no file on disk, the thumbnail stays as it was.
				if (uri == null)
					break;
				thumbnailFile = new AttFileInfo(new File(uri.getPath()));
				updateThumbnailView();
				break;
			}

			case INTENT_NORMALIZ_CAPTURE: {
				// When the extra is absent, imagePath keeps the path chosen at launch, and that
				// path is used below without checking that the file exists.
				if (intent != null && intent.hasExtra("extra_save_image_path")) {
					imagePath = intent.getStringExtra("extra_save_image_path");
					if (imagePath != null && (imagePath.length() != 0)) {
						File file = new File(imagePath);
						Uri uri = null;
						if (file.exists()) {
							uri = Uri.fromFile(file);
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
							imagePath = uri.getPath();
						}
					}
				}

				if (imagePath == null || imagePath.length() == 0)
					break;
				thumbnailFile = new AttFileInfo(new File(imagePath));
				updateThumbnailView();
				break;
			}

			case INTENT_ATTACH_FILE: {

				// The list is cleared first, so the result fully replaces the previous
				// attachments. A null bundle leaves an empty list.
				Bundle extras = intent.getBundleExtra("extra_selected_attach_list");

				if (attachFiles == null)
					attachFiles = new ArrayList<AttFileInfo>();
				else
					attachFiles.clear();

				if (extras != null) {

					for (String key : extras.keySet()) {

						if (key == null)
							continue;

						AttFileInfo attInfo = null;
						try {
							// Each bundle value's string form is parsed as an AttFileInfo. Parse
							// failures are logged and skipped, and the order follows the bundle's
							// keySet iteration.
							attInfo = JsonUtils.fromJson(extras.get(key).toString(), AttFileInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (attInfo == null)
							continue;

						attachFiles.add(attInfo);
					}
				}

				updateAttachView();
			}
			break;
		}
	}

	@Override
	protected boolean validateInput() {

		final EditText titleView = (EditText) findViewById(R.id.et_title);
		String title = titleView.getText().toString();

		// An empty title shows a dialog that refocuses the field on dismiss. Nothing is written to
		// sendData before this return.
		if (!StringUtils.isNotEmpty(title)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_title_input), new DismissCallback() {

				@Override
				public void onDismiss() {
					findViewById(R.id.et_title).requestFocus();
				}
			});
			return false;
		}

		sendData.setArt_title(title);

		// Reached only with a non-empty title, which is already stored. A failing contents check
		// therefore still leaves the new title in sendData.
		final EditText contetnsView = (EditText) findViewById(R.id.et_contents);
		String contents = contetnsView.getText().toString();

		if (!StringUtils.isNotEmpty(contents)) {
			DialogHelper.showDialog(this, null, getString(R.string.noti_write_contents_input), new DismissCallback() {

				@Override
				public void onDismiss() {
					findViewById(R.id.et_contents).requestFocus();
				}
			});
			return false;
		}

		sendData.setArt_content(contents);

		GroupLinearLayout receiveAlimGroup = (GroupLinearLayout)findViewById(R.id.ll_alim_bar);
		// Each checked tag is followed by a comma. Tags A and B give "A,B,", and no checked tags
		// gives "".
		String alarmNoticeType = "";
		List<String> receiveAlimArr = receiveAlimGroup.getCheckTags();
		for (String tag : receiveAlimArr) {
			alarmNoticeType += tag + ",";
		}
		sendData.setUserAlarmTypeArray(alarmNoticeType);

		GroupLinearLayout receiveReAlimGroup = (GroupLinearLayout)findViewById(R.id.ll_re_alim_bar);
		String replyAlarmNoticeType = "";
		List<String> receiveReAlimArr = receiveReAlimGroup.getCheckTags();
		for (String tag : receiveReAlimArr) {
			replyAlarmNoticeType += tag + ",";
		}
		sendData.setUserReplyAlarmTypeArray(replyAlarmNoticeType);

		// The dates are submitted as the formatted display text, not as milliseconds.
		TextView startView = (TextView) findViewById(R.id.tv_read_start);
		sendData.setStartDate(startView.getText().toString());
		TextView endView = (TextView) findViewById(R.id.tv_read_end);
		sendData.setEndDate(endView.getText().toString());
		TextView releaseView = (TextView) findViewById(R.id.tv_release);
		sendData.setAnnounceDate(releaseView.getText().toString());
        // isShown also requires every ancestor to be visible. When the bar is not shown, the
        // banner image in sendData is left unchanged.
        if(findViewById(R.id.ll_thumbnail_bar).isShown()) {
            sendData.setBannerImage(thumbnailFile);
        }
		// This is null if the attachment screen never returned OK.
		sendData.setImageList(attachFiles);
		return true;
	}
}
