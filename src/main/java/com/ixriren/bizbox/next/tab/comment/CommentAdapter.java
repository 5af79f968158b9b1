/*
 * Renders each comment row of a list and turns taps and long presses on it into actions. A row
 * shows a date and a reply marker, then either a deleted-comment placeholder or the full comment:
 * author name and photo, linkified text, and an attachment summary with a preview of the first
 * image. Authors are looked up through employeeCache, which falls back to OrganizeHelper and
 * stores what it finds. Handlers read the CommentDataItem, EmployeeInfo or AttFileInfo stored in
 * view tags, then call CommentActionListener or start an activity. Views are recycled, so every
 * bind resets the tags, listeners and visibility that an earlier item may have left behind.
 */
package com.ixriren.bizbox.next.tab.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.comment.data.CommentDataItem;
import com.ixriren.bizbox.next.tab.dialog.BubbleButtonPopupMenu;
import com.ixriren.bizbox.next.tab.dialog.BubbleButtonPopupMenu.PopupMenuInfo;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.PopupHelper;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.total_search.data.AttachIconParser;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseListAdapter<CommentDataItem> {
	private final String logTag = CommentAdapter.class.getSimpleName();

	// DATA_SOURCE
	private HashMap<String, EmployeeInfo> employeeCache = new HashMap<String, EmployeeInfo>();
	private Context context;
	private NextSContext session;
	/**
	 * Receives reply, edit, delete, copy, mention and image requests. Several handlers call it
	 * without a null check, so it must be non-null whenever a row can be clicked.
	 */
	private CommentActionListener actionListener;

	/**
	 * Both handlers are given to the display options. Handler() binds to the looper of the
	 * constructing thread, so image-loader display callbacks are posted there.
	 */
	private Handler profileHandler = new Handler();
	private Handler imageHandler = new Handler();

	// MANAGER
	private OrganizeHelper employeeManager = null;
	/**
	 * Passed to the profile screen as "data_input_text", but only when it is non-empty.
	 */
	private String inputText;
	// STATUS
	private boolean isLoading = false;
	private boolean isFinished = false;

	// COLOR
	private int meTextColor = 0;
	/**
	 * Resolved once in the constructor. The "me" colors are used when the comment's createSeq
	 * equals the session's empSeq.
	 */
	private int meLinkColor = 0;
	private int otherTextColor = 0;
	private int otherLinkColor = 0;

	// IMAGE
	private ImageLoader profileImageLoader;
	private ImageLoader imageLoader;
	/**
	 * profileImageOptions draws rounded author avatars; noImageOptions shows attachment previews
	 * with a no-image placeholder.
	 */
	private DisplayImageOptions profileImageOptions, noImageOptions;

	/**
	 * Also gates both long-press menus: when false, showOptionMenu returns false and the press is
	 * not consumed.
	 */
	private boolean menuEnabled = true; // 메뉴 사용 여부
	private boolean replyEnabled = true; // 답글 사용 여부

	/**
	 * Compared against the SIGN_PROFIT and SIGN_NONEPROFIT values to pick the edit/delete rules,
	 * and sent to the attachment list screen. equals is called on it directly, so it must be
	 * non-null.
	 */
	private String signType;

	// 메뉴
	private final int MENU_REPLY = 100;
	private final int MENU_EDIT = 101;
	private final int MENU_DELETE = 102;
	private final int MENU_COPY = 103;
	private final int MENU_ATTACH_LIST = 104;

	/**
	 * The resource id passed to super is 0 because getView inflates the row layout itself.
	 */
	public CommentAdapter(Context context, NextSContext session, CommentActionListener actionListener, List<CommentDataItem> list, String signType) {
		super(context, 0, list);
		this.context = context;
		this.session = session;
		this.actionListener = actionListener;
		this.signType = signType;
		initImageOptions();

		meTextColor = ContextCompat.getColor(context, R.color.textcol1);
		meLinkColor = ContextCompat.getColor(context, R.color.textcol1);
		otherTextColor = ContextCompat.getColor(context, R.color.textcol11);
		otherLinkColor = ContextCompat.getColor(context, R.color.textview_link_default_color);

	}

	public void setEmployeeMap(HashMap<String, EmployeeInfo> employeeMap) {
		// HashMap.clone is shallow: later puts do not touch the caller's map, but the EmployeeInfo
		// objects are shared. A null argument throws.
		this.employeeCache = (HashMap<String, EmployeeInfo>) employeeMap.clone();
	}

	public void setMenuEnabled(boolean b) {
		this.menuEnabled = b;
	}

	public void setReplyEnabled(boolean b) {
		this.replyEnabled = b;
	}

	private void initImageOptions() {

		BitmapFactory.Options ops = new BitmapFactory.Options();
		// RGB_565 uses two bytes per pixel instead of four. inSampleSize 1 adds no subsampling
		// beyond what IN_SAMPLE_POWER_OF_2 picks.
		ops.inPreferredConfig = Bitmap.Config.RGB_565;
		ops.inSampleSize = 1;

		// Both fields hold the same ImageLoader singleton; only the options passed to displayImage
		// differ.
		profileImageLoader = ImageLoader.getInstance();
		imageLoader = ImageLoader.getInstance();

		// Half the image width makes RoundedBitmapDisplayer draw a full circle. For example, a 40
		// px width gives a radius of 20.
		int nProfileRadius = context.getResources().getDimensionPixelSize(R.dimen.comment_profile_image_width) / 2;

		AppLog.debug(logTag, "CommentAdapter() nProfileRadius:" + nProfileRadius);

		// Memory caching is off and disk caching is on. The same placeholder shows while loading,
		// for an empty URI and on failure.
		profileImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.talk_profil_no_small).showImageForEmptyUri(R.drawable.talk_profil_no_small).showImageOnFail(R.drawable.talk_profil_no_small).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(ops).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(nProfileRadius)).handler(profileHandler).build();

		noImageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.talk_noimage).showImageForEmptyUri(R.drawable.talk_noimage).showImageOnFail(R.drawable.talk_noimage).resetViewBeforeLoading(true).cacheInMemory(false).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).decodingOptions(ops).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_POWER_OF_2).handler(imageHandler).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		CommentDataItem item = this.getItem(position);

		// Inflates only when there is no recycled view. The tag set here is not what the handlers
		// read; they use tags set in the bind methods.
		if (view == null) {
			view = inflater.inflate(R.layout.view_list_row_comment, parent, false);
			view.setTag(item);
		}

		// Runs for both new and recycled views, so it must fully overwrite any state from the
		// previous item.
		bindView(position, item, view, parent);

		return view;
	}

	@Override
	public void bindView(int position, CommentDataItem data, View itemView, ViewGroup parent) {
		TextView tvDate = (TextView) itemView.findViewById(R.id.tv_date);

		tvDate.setText(data.getDisplayCreateDate(context));

		// A non-empty parent sequence marks the row as a reply and shows the reply icon.
		if (StringUtils.isEmpty(data.getParentCommentSeq())) {
			itemView.findViewById(R.id.iv_recomment_icon).setVisibility(View.GONE);
		} else {
			itemView.findViewById(R.id.iv_recomment_icon).setVisibility(View.VISIBLE);
		}

		// isUseYn false means the comment was deleted and only the placeholder text is shown.
		if (data.isUseYn()) {
			bindNormalComment(data, itemView);
		} else {
			bindDeletedComment(data, itemView);
		}
	}

	private void bindDeletedComment(CommentDataItem data, View v) {

		// Hides the author and all attachment views that bindNormalComment shows.
		v.findViewById(R.id.ll_profile).setVisibility(View.GONE);

		v.findViewById(R.id.wline_files).setVisibility(View.GONE);
		v.findViewById(R.id.ll_comment_files_info).setVisibility(View.GONE);
		v.findViewById(R.id.wline_file_image).setVisibility(View.GONE);
		v.findViewById(R.id.iv_file_image).setVisibility(View.GONE);

		LinearLayout llTalkIntoBubble = (LinearLayout) v.findViewById(R.id.ll_comment_bubble);
		llTalkIntoBubble.setBackgroundResource(R.drawable.talk_mess_gray_01);

		// Clears the tags and long-press listeners left by a previous normal comment. Without
		// this, a recycled row could open a menu for a different comment.
		llTalkIntoBubble.setTag(null);
		llTalkIntoBubble.setOnLongClickListener(null);

		TextView tvContent = (TextView) v.findViewById(R.id.tv_comment_content);
		tvContent.setText(null);
		tvContent.setVisibility(View.VISIBLE);
		tvContent.setTag(null);
		tvContent.setOnLongClickListener(null);

		// 클릭 메서드 제거
		tvContent.setMovementMethod(null);

		tvContent.setTextColor(otherTextColor);
		tvContent.setLinkTextColor(otherLinkColor);

		tvContent.setText(R.string.comment_delete_item);

	}

	private void bindNormalComment(CommentDataItem data, View v) {

		// Re-shows everything bindDeletedComment hid. bindFiles later hides whatever this comment
		// does not need.
		v.findViewById(R.id.ll_profile).setVisibility(View.VISIBLE);

		v.findViewById(R.id.wline_files).setVisibility(View.VISIBLE);
		v.findViewById(R.id.ll_comment_files_info).setVisibility(View.VISIBLE);
		v.findViewById(R.id.wline_file_image).setVisibility(View.VISIBLE);
		v.findViewById(R.id.iv_file_image).setVisibility(View.VISIBLE);

		// Can return null for an unknown author; the code below treats that like a resigned user.
		EmployeeInfo user = getEmployeeInfo(data.getCreateSeq(), data.getCompSeq());

		// 사원 이름
		TextView tvName = (TextView) v.findViewById(R.id.tv_name);
		// The listener reads the user from the tag, so it always acts on the current bind.
		// Resigned users get an alert dialog instead of being inserted as a mention.
		tvName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				EmployeeInfo user = (EmployeeInfo) v.getTag();
				if (user == null) {
					return;
				}

				if (user.isResignStatus()) {
					final String msgResign = context.getString(R.string.resign_alert, user.getWorkStateString(context));
					DialogHelper.showDialog(actionListener.getActivity(), null, msgResign);
				} else {
					if (actionListener != null) {
						actionListener.insertMention(user);
					}
				}
			}
		});
		tvName.setTag(user);

		// Profile info is loaded once per EmployeeInfo. Cached instances keep that flag across
		// binds.
		if (user != null && !user.isLoadProfileInfo()) {
			user.loadProfileInfo(context);
		}

		// Unknown or resigned authors get the textcol4 color; active authors get textcol2.
		if (user != null && !user.isResignStatus()) {
			tvName.setTextColor(ContextCompat.getColor(context, R.color.textcol2));
		} else {
			tvName.setTextColor(ContextCompat.getColor(context, R.color.textcol4));
		}

		if (user == null) {
			tvName.setText(getContext().getString(R.string.unknown));
		} else {
			tvName.setText(user.getCustomName(getContext(), true));
		}

		// 프로필 사진
		ImageView ivPhoto = (ImageView) v.findViewById(R.id.iv_profile_photo);
		ivPhoto.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				EmployeeInfo user = (EmployeeInfo) v.getTag();
				openProfile(user);

			}
		});

		ivPhoto.setTag(user);
		// Resets to the default avatar first so a recycled row never shows the previous author's
		// photo.
		ivPhoto.setImageResource(R.drawable.talk_profil_no_small);

		ProfileInfo photoData = user == null ? null : user.getProfileInfo();

		// The resign avatar can still be replaced below if the user has profile info with a
		// non-empty URL; a null user never has profile info.
		if (user == null || user.isResignStatus()) {
			ivPhoto.setImageResource(R.drawable.talk_profil_resign_03);
		}

		if (photoData != null) {
			String localPhoto = ChatIconLoader.getProfileUrl(context, photoData);
			if (StringUtils.isNotEmpty(localPhoto)) {
				profileImageLoader.displayImage(localPhoto, ivPhoto, profileImageOptions);
			}
		}

		// 회신 버튼
		TextView tvReply = (TextView) v.findViewById(R.id.tv_reply);

		// The reply button needs both flags. Its tag holds the comment that onReply forwards.
		if (menuEnabled && replyEnabled) {
			tvReply.setVisibility(View.VISIBLE);
			tvReply.setTag(data);
			tvReply.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommentDataItem item = (CommentDataItem) v.getTag();
					onReply(item);
				}
			});
		} else {
			tvReply.setVisibility(View.GONE);
		}

		// bindFiles runs after bindContents and reads the content itself to decide whether to show
		// the separator.
		applyBubbleBackground(data, v);
		bindContents(data, v);
		bindFiles(data, v);
	}

	private void applyBubbleBackground(CommentDataItem data, View v) {
		LinearLayout llTalkIntoBubble = (LinearLayout) v.findViewById(R.id.ll_comment_bubble);

		// The author's bubble is blue and everyone else's is gray. createSeq must be non-null
		// here.
		if (data.getCreateSeq().equals(session.getEmpSeq())) {
			llTalkIntoBubble.setBackgroundResource(R.drawable.talk_mess_blue_03);
		} else {
			llTalkIntoBubble.setBackgroundResource(R.drawable.talk_mess_gray_01);
		}
	}

	private void bindContents(CommentDataItem data, View v) {

		TextView tvContent = (TextView) v.findViewById(R.id.tv_comment_content);
		// Clears all state left by a recycled row before deciding whether this comment has text.
		tvContent.setText(null);
		// 풍선처리 부분
		tvContent.setTag(null);
		tvContent.setOnLongClickListener(null);
		tvContent.setOnClickListener(null);
		// 클릭 메서드 제거
		tvContent.setMovementMethod(null);
		if (StringUtils.isNotEmpty(data.getContents())) {
			tvContent.setVisibility(View.VISIBLE);
			// 풍선처리 부분
			tvContent.setTag(data);
			tvContent.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return showOptionMenu(v);
				}
			});

			if (data.getCreateSeq().equals(session.getEmpSeq())) {
				tvContent.setTextColor(meTextColor);
				tvContent.setLinkTextColor(meLinkColor);
				// LinkableTextHelper is a shared singleton, so every bind must set both link
				// colors before linkify runs; otherwise the previous row's colors would leak
				// through.
				LinkableTextHelper.getInstance().setPrimaryLinkColor("#5ff0ff");
				LinkableTextHelper.getInstance().setSecondaryLinkColor("#8ff7b9");
			} else {
				tvContent.setTextColor(otherTextColor);
				tvContent.setLinkTextColor(otherLinkColor);
				LinkableTextHelper.getInstance().setPrimaryLinkColor("#00a0e6");
				LinkableTextHelper.getInstance().setSecondaryLinkColor("#00b97a");
			}

			tvContent.setText(data.getContents());

			// Runs after setText so the link spans are applied to this comment's text.
			LinkUtils.linkifyView(session, tvContent, null);
		} else {
			tvContent.setVisibility(View.GONE);
		}

	}

	private void bindFiles(CommentDataItem data, View v) {

		View brLine = v.findViewById(R.id.wline_files);
		// The separator appears only when both text and files exist. For example, a comment with
		// files but empty text has no separator.
		if (data.getFileList() != null && !data.getFileList().isEmpty() && StringUtils.isNotEmpty(data.getContents())) {
			brLine.setVisibility(View.VISIBLE);
		} else {
			brLine.setVisibility(View.GONE);
		}

		LinearLayout llAttachInfo = (LinearLayout) v.findViewById(R.id.ll_comment_files_info);
		View brImage = v.findViewById(R.id.wline_file_image);
		ImageView ivImage = (ImageView) v.findViewById(R.id.iv_file_image);
		// Clears only the default tag. The keyed image tags are overwritten below whenever a
		// preview is shown.
		ivImage.setTag(null);
		ivImage.setOnLongClickListener(null);

		ArrayList<AttFileInfo> lstFile = data.getFileList();

		if (lstFile != null && !lstFile.isEmpty()) {
			llAttachInfo.setVisibility(View.VISIBLE);

			llAttachInfo.setTag(data);
			llAttachInfo.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openAttachList((CommentDataItem) v.getTag());
				}
			});
			llAttachInfo.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return showOptionMenu(v, MENU_ATTACH_LIST);
				}
			});

			TextView tvFileName = (TextView) v.findViewById(R.id.tv_file_name);
			tvFileName.setTag(data);
			tvFileName.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openAttachList((CommentDataItem) v.getTag());
				}
			});
			tvFileName.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					return showOptionMenu(v, MENU_ATTACH_LIST);
				}
			});

			if (data.getCreateSeq().equals(session.getEmpSeq())) {
				tvFileName.setTextColor(meTextColor);
			} else {
				tvFileName.setTextColor(otherTextColor);
			}

			// Shows the first file as name.ext. For example, three files starting with
			// "report"/"pdf" show "report.pdf" plus the format string filled with "2".
			String fileName = lstFile.get(0).getOriginalFileName() + "." + lstFile.get(0).getFileExtsn();
			if (lstFile.size() > 1) { // 첨부파일이 두개 이상인경우 해당 이름과 기타 개수를 표출 한다
				tvFileName.setText(fileName + context.getString(R.string.comment_attach_file_format, String.valueOf(lstFile.size() - 1)));
			} else {
				tvFileName.setText(fileName);
			}

			AttFileInfo attFile = null;
			// Picks the first file in list order whose extension AttachIconParser treats as an
			// image. Only one preview is ever shown.
			for (AttFileInfo fl : lstFile) {
				AttachIconParser aip = new AttachIconParser();
				aip.setFileExt(fl.getFileExtsn());
				if (aip.isImageFile()) {
					attFile = fl;
					break;
				}
			}

			if (attFile == null) {
				brImage.setVisibility(View.GONE);
				ivImage.setVisibility(View.GONE);
			} else {
				brImage.setVisibility(View.VISIBLE);
				ivImage.setVisibility(View.VISIBLE);

				// Two keyed tags are used: the click handler reads the AttFileInfo, and
				// showOptionMenu reads the comment using the view id R.id.iv_file_image.
				ivImage.setTag(R.id.comment_imageviewer_click, attFile);
				ivImage.setTag(R.id.comment_imageviewer_longclick, data);
				ivImage.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						return showOptionMenu(v, MENU_ATTACH_LIST);
					}
				});
				ivImage.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						AttFileInfo attFile = (AttFileInfo) v.getTag(R.id.comment_imageviewer_click);
						openImage(attFile);
					}
				});

				// Loads the attachment's filePath through noImageOptions; while loading or on
				// failure the no-image drawable shows.
				imageLoader.displayImage(attFile.getFilePath(), ivImage, noImageOptions);
			}

		} else {
			llAttachInfo.setVisibility(View.GONE);
			brImage.setVisibility(View.GONE);
			ivImage.setVisibility(View.GONE);
		}
	}

	private void openProfile(EmployeeInfo data) {
		// The user comes from the photo tag and is null for an unknown author; in that case no
		// profile opens.
		if (data == null) {
			return;
		}
		Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
		intent.putExtra("data", data);

		if (StringUtils.isNotEmpty(inputText)) {
			intent.putExtra("data_input_text", inputText);
		}

		context.startActivity(intent);

	}

	private void onReply(CommentDataItem item) {
		if (item == null) {
			return;
		}

		actionListener.startReply(item);
	}

	/**
	 * Serializes the comment's file list to JSON for the attachment list screen, opened read-only
	 * with auto view. Any failure building or starting the intent is only printed.
	 */
	private void openAttachList(CommentDataItem data) {

		if (data == null) {
			return;
		}

		if (data.getFileList() != null && data.getFileList().size() > 0) {

			try {
				Intent intent = IntentFactory.createIntent(true, IntentActions.ACTION_ATTACH_FILE_LIST);
				String jsonFileName = JsonUtils.toJson(data.getFileList());
				intent.putExtra("exrta_file_list", jsonFileName);
				intent.putExtra("data", signType);
				intent.putExtra("extra_is_Editable", false);
				intent.putExtra("extra_is_auto_view", true);
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	private void openImage(AttFileInfo attInfo) {
		if (attInfo == null) {
			return;
		}

		actionListener.openImage(attInfo);
	}

	/**
	 * Returns a cached user on a hit. On a miss it creates the OrganizeHelper on first use,
	 * queries it, and caches only non-null results, so an unknown author is queried again on every
	 * bind.
	 */
	public EmployeeInfo getEmployeeInfo(String userSeq, String compSeq) {
		EmployeeInfo user = null;

		if (employeeCache == null || (!employeeCache.containsKey(userSeq))) {
			if (employeeManager == null) {
				employeeManager = OrganizeHelper.getInstance(context, null);
			}
			user = employeeManager.getEmployee(userSeq, true);

			if (user != null && employeeCache != null) {
				employeeCache.put(userSeq, user);
			}
		} else {
			user = employeeCache.get(userSeq);
		}

		return user;
	}

	// 풍선처리 부분
	private boolean showOptionMenu(View v) {
		return showOptionMenu(v, -1);
	}

	/**
	 * Text long presses pass -1; attachment views pass MENU_ATTACH_LIST, which adds the attachment
	 * list item. Returns false when no menu is shown, so the long press is not consumed.
	 */
	private boolean showOptionMenu(View v, int customMenuId) {
		if (!menuEnabled) {
			return false;
		}

		CommentDataItem itemData = null;

		// The preview image keeps its comment under a keyed tag because its click handler uses a
		// different tag.
		if (v.getId() == R.id.iv_file_image) {
			itemData = (CommentDataItem) v.getTag(R.id.comment_imageviewer_longclick);
		} else {
			itemData = (CommentDataItem) v.getTag();
		}

		if (itemData == null) {
			return false;
		}

		COptionMenu optionMenu = new COptionMenu(context);

		// 호출 화면에 따라 복사 메뉴만 제공
		if (actionListener.getCallerAction().equals(IntentActions.ACTION_COMMENT_COPY_ONLY) || actionListener.getCallerAction().equals(IntentActions.ACTION_COMMENT_COPY_ONLY_EXT)) {
			if (!StringUtils.isEmpty(itemData.getContents())) {
				optionMenu.addItem(MENU_COPY, context.getString(R.string.btn_copy), itemData);
			}

		} else {
			optionMenu.addItem(MENU_REPLY, context.getString(R.string.comment_menu_reply), itemData);

			// For other sign types, only the author may edit or delete. For the profit and
			// non-profit types, the comment's own edit and delete flags decide.
			if (!signType.equals(FilePathSeq.SIGN_PROFIT.value()) && !signType.equals(FilePathSeq.SIGN_NONEPROFIT.value())) {
				if (itemData.getCreateSeq().equals(session.getEmpSeq())) {
					optionMenu.addItem(MENU_EDIT, context.getString(R.string.btn_edit), itemData);
					optionMenu.addItem(MENU_DELETE, context.getString(R.string.btn_del), itemData);
				}
			} else {
				// 편집이 가능하면 편집메뉴 추가
				if (itemData.isEditYN()) {
					optionMenu.addItem(MENU_EDIT, context.getString(R.string.btn_edit), itemData);
				}

				// 삭제가 가능하면 삭제메뉴 추가
				if (itemData.isDelYN()) {
					optionMenu.addItem(MENU_DELETE, context.getString(R.string.btn_del), itemData);
				}
			}

			if (!StringUtils.isEmpty(itemData.getContents())) {
				optionMenu.addItem(MENU_COPY, context.getString(R.string.btn_copy), itemData);
			}

			if (customMenuId == MENU_ATTACH_LIST) {
				optionMenu.addItem(MENU_ATTACH_LIST, context.getString(R.string.title_note_attachfile_list), itemData);
			}
		}

		// For example, a copy-only caller with an empty comment leaves the menu with no items, so
		// nothing is shown.
		if (optionMenu.getItemCount() == 0) {
			return false;
		}

		optionMenu.show();
		// The clicked item's view id carries the menu constant and its tag carries the comment
		// given to addItem.
		optionMenu.setOnItemClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommentDataItem data = null;
				data = (CommentDataItem) v.getTag();

				if (data == null) {
					AppLog.debug(logTag, "setCOptionMenuListener() Data is null...");
					return;
				}

				switch (v.getId()) {

				case MENU_REPLY:
					actionListener.startReply(data);
					break;

				case MENU_EDIT:
					actionListener.startEdit(data);
					break;

				case MENU_DELETE:
					actionListener.onDelete(data);
					break;

				case MENU_COPY:
					actionListener.copyComment(data);
					break;

				case MENU_ATTACH_LIST:
					openAttachList(data);
					break;

				default:
					break;
				}

			}
		});

		return true;
	}

	public void setInputText(String txt) {
		inputText = txt;
	}

	// 클릭, 롱클릭 시의 이벤트
	private class ItemLongClickListener implements OnLongClickListener {
		private MenuItemClickListener menuListener = new MenuItemClickListener();

		public ItemLongClickListener() {
		}

		@Override
		public boolean onLongClick(View v) {

			if (!menuEnabled) {
				return false;
			}

			CommentDataItem itemData = null;

			// Same tag lookup as showOptionMenu: the preview image stores the comment under a
			// keyed tag.
			if (v.getId() == R.id.iv_file_image) {
				itemData = (CommentDataItem) v.getTag(R.id.comment_imageviewer_longclick);
			} else {
				itemData = (CommentDataItem) v.getTag();
			}

			if (itemData == null) {
				return false;
			}

			boolean isEmpty = true;
			isEmpty = StringUtils.isEmpty(itemData.getContents());

			List<PopupMenuInfo> btnList = new ArrayList<PopupMenuInfo>();

			btnList.add(new PopupMenuInfo(MENU_REPLY, context.getString(R.string.comment_menu_reply), itemData, menuListener));

			if (!signType.equals(FilePathSeq.SIGN_PROFIT.value()) && !signType.equals(FilePathSeq.SIGN_NONEPROFIT.value())) {
				if (itemData.getCreateSeq().equals(session.getEmpSeq())) {
					btnList.add(new PopupMenuInfo(MENU_EDIT, context.getString(R.string.btn_edit), itemData, menuListener));
					btnList.add(new PopupMenuInfo(MENU_DELETE, context.getString(R.string.btn_del), itemData, menuListener));
				}
			} else {
				// 편집이 가능하면 편집메뉴 추가
				if (itemData.isEditYN()) {
					btnList.add(new PopupMenuInfo(MENU_EDIT, context.getString(R.string.btn_edit), itemData, menuListener));
				}

				// 삭제가 가능하면 삭제메뉴 추가
				if (itemData.isDelYN()) {
					btnList.add(new PopupMenuInfo(MENU_DELETE, context.getString(R.string.btn_del), itemData, menuListener));
				}
			}

			if (!isEmpty) {
				btnList.add(new PopupMenuInfo(MENU_COPY, context.getString(R.string.btn_copy), itemData, menuListener));
			}

			// Copies the list into an array because the popup constructor takes an array.
			PopupMenuInfo[] listMenuInfo = new PopupMenuInfo[btnList.size()];
			for (int i = 0; btnList.size() > i; i++) {
				listMenuInfo[i] = btnList.get(i);
			}

			BubbleButtonPopupMenu popupMenu = new BubbleButtonPopupMenu(v, listMenuInfo);
			popupMenu.showAtWindowLocation();
			return true;
		}
	}

	/**
	 * Routes a popup selection by its item id. The comment is taken from the selected entry's
	 * model data, not from the target view.
	 */
	private class MenuItemClickListener implements BubbleButtonPopupMenu.OnPopupMenuSelectedListener {
		@Override
		public void onPopupMenuSelected(PopupHelper popupHelper, final int item, BubbleButtonPopupMenu.PopupMenuInfo popupMenuInfo, View targetView) {
			// A missing listener or missing entry closes the popup without acting; null model data
			// returns before the dismiss call.
			if (actionListener == null) {
				popupHelper.dismiss();
				return;
			}

			if (popupMenuInfo == null) {
				popupHelper.dismiss();
				return;
			}

			CommentDataItem itemData = null;
			Object obj = popupMenuInfo.getBtnModelData();
			if (obj == null) {
				return;
			}

			itemData = (CommentDataItem) obj;
			switch (item) {

			case MENU_REPLY:
				actionListener.startReply(itemData);
				break;

			case MENU_EDIT:
				actionListener.startEdit(itemData);
				break;

			case MENU_DELETE:
				actionListener.onDelete(itemData);
				break;

			case MENU_COPY:
				actionListener.copyComment(itemData);
				break;

			}

			// Closes the popup after the action runs, including for ids that match no case.
			popupHelper.dismiss();
		}
	}
}
