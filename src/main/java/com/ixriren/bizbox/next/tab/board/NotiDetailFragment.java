/*
 * Shows one board article: it reads the list row passed in the arguments, requests the article
 * detail, then requests the board's options, and only once both have arrived builds the breadcrumb
 * path, writer and date info, extra fields, HTML body, vote bar, file and comment buttons and the
 * action toolbar. Server replies come back through onRequestSuccess, which routes on the request's
 * pid and chains the next request or reload. The fields listData, detailData and boardOption are
 * shared by every builder and click handler. moveMode must be set before onCreate2; it changes the
 * title buttons, confirms path clicks and makes path moves launch a new activity instead of
 * swapping fragments.
 */
package com.ixriren.bizbox.next.tab.board;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.board.web.AlertWebChromeClient;
import com.ixriren.bizbox.next.tab.report.ReportWebViewClient;
import com.ixriren.bizbox.next.tab.board.request.ArticleAgreeRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticleDeleteRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticlePasswordCheckRequest;
import com.ixriren.bizbox.next.tab.board.request.ArticleViewRequest;
import com.ixriren.bizbox.next.tab.board.request.BoardOptionRequest2;
import com.ixriren.bizbox.next.tab.board.request.LegacyArticleRequest;
import com.ixriren.bizbox.next.tab.board.response.BoardOptionResponse;
import com.ixriren.bizbox.next.tab.board.response.NotiDetailResponse;
import com.ixriren.bizbox.next.tab.board.data.ArtListData;
import com.ixriren.bizbox.next.tab.board.data.BoardOption;
import com.ixriren.bizbox.next.tab.board.data.BoardPathListData;
import com.ixriren.bizbox.next.tab.board.data.CAT_TYPE;
import com.ixriren.bizbox.next.tab.board.data.NotiBoxData;
import com.ixriren.bizbox.next.tab.board.data.NotiDetailData;
import com.ixriren.bizbox.next.tab.board.data.NotiListData;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.activity.SlidingContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.push.data.PushBoard;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.HorizontalScrollStateView;
import com.ixriren.bizbox.next.tab.view.NoticeButtonView;
import com.ixriren.bizbox.next.tab.view.TouchLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 게시판 상세 화면.
 */
public class NotiDetailFragment extends BaseFragment {

	/**
	 * Request code for the comment editor opened by openEditor; onActivityResult2 reloads the
	 * detail only when that screen returns extra_is_reload true.
	 */
	protected static final int REQUEST_REPLY = 1;
	/**
	 * Request code for the write screen opened by openReply; a successful result only sends the
	 * user back to the list.
	 */
	protected static final int REQUEST_EDIT = 2;
	
	protected static final String TAG = "";
	
	/**
	 * Boolean argument that decides whether the "data" JSON is parsed as ArtListData or as
	 * NotiListData in loadArguments.
	 */
	public static final String EXTRA_IS_ART_DATA = "extra_noti_is_artdata";
	/**
	 * Argument key for the article password, which is read into password and sent with each detail
	 * request.
	 */
	public static final String EXTRA_TEXT_PASSWORD = "textPassword";

	/**
	 * Key under which the original arguments bundle is nested when a path move in moveMode starts
	 * a new activity, so that activity can come back to this article.
	 */
	public static final String EXTRA_DETAIL_BUNDLE = "extra_noti_detail_bundle";
	
	/**
	 * List row this screen was opened from; it supplies the board number, article number, category
	 * type and, for ArtListData, event dates and the target name.
	 */
	protected NotiListData listData;
	/**
	 * Detail parsed from the server reply; null until that reply arrives, and replaced on every
	 * reload.
	 */
	protected NotiDetailData detailData;
	/**
	 * Board options from the second request; null until that reply, so every builder that reads it
	 * must run after it is set.
	 */
	protected BoardOption boardOption;
	
	/** 콘텐츠 미디어 표시를 위한 웹뷰 */
	private WebView webView;
	
	/**
	 * Holds the extra-item rows; its first two children are fixed and setupEtcItems rebuilds
	 * everything from index 2 on.
	 */
	protected LinearLayout detailParentLayout;

	private final String blankText = "";
	
	/**
	 * Category of the article, taken from listData; it picks the write action, comment, toolbar,
	 * vote bar and period-date behaviour.
	 */
	protected CAT_TYPE catType;
	
	/**
	 * Kept so redirect data can be consumed later and so move mode can hand the whole bundle on.
	 */
	private Bundle arguments;
	
	/**
	 * The "data2" argument; returnToList compares it with the list fragment's tag to decide
	 * whether to show the empty-board view.
	 */
	private String extraData2;

	/**
	 * Password sent with the detail request; it stays blank unless the arguments carry one.
	 */
	private String password = blankText;

	/**
	 * Copied from the board options on each option reply; it marks the detail as anonymous and
	 * makes delete ask for a password.
	 */
	protected boolean anonymous;

	private boolean reloadRequired = false;

	/**
	 * Must be called before onCreate2 runs, because the title buttons are chosen there from this
	 * flag.
	 */
	public void setMoveMode(boolean moveMode) {
		this.moveMode = moveMode;
	}

	protected TouchLinearLayout touchLayout;

	/**
	 * Registers this fragment's tag so the hosting activity can find and reopen it by name.
	 */
	public NotiDetailFragment() {
		super();
		this.setFragmentTag(IntentActions.NOTI_DETAIL);
	}

	/**
	 * When true, the screen behaves as a standalone view: back button, confirmation before leaving
	 * by path, and a new activity for the target.
	 */
	private boolean moveMode = false;
	
	@Override
	public void onCreate2(Bundle savedInstanceState) {
		// The base class must finish its setup before setContentView and findView are used below.
		super.onCreate2(savedInstanceState);

		setContentView(R.layout.fragment_noti_detail_parent);
		// Move mode shows a back button and no menu; the normal mode shows the menu button and no
		// back button.
		if (moveMode) {
			getTitleView().setLeftButton(CommonTitleView.TYPE_BACK);
			getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
		} else {
			getTitleView().setLeftButton(CommonTitleView.TYPE_NONE);
			getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
		}
		setupAddDetailToggle();
		// Loading the arguments starts the first request, so it comes after the layout and title
		// are ready.
		loadArguments(getArguments());
		BizboxNextApplication.trackScreen(getString(R.string.analytics_board_detail));
	}

	private void setupAddDetailToggle() {
		// Tapping the writer header flips the extra-info panel; only VISIBLE and GONE are handled,
		// so a panel that is INVISIBLE is left unchanged.
		findView(R.id.rl_noti_writer_title_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				View lcInfo = findView(R.id.ll_noti_add_detail_info_layout);
				if ( lcInfo.getVisibility() == View.VISIBLE ) {
					setAddDetailVisible(false);
				}
				else if ( lcInfo.getVisibility() == View.GONE ){
					setAddDetailVisible(true);
				}
			}
		});
		// The panel starts expanded each time the screen is set up.
		setAddDetailVisible(true);
	}

	private void setAddDetailVisible(boolean isVisible) {
		// The arrow icon follows the panel state so the user sees whether it can be expanded or
		// collapsed.
		ImageView btnMore = (ImageView) findView(R.id.btn_more);
		View lcInfo = findView(R.id.ll_noti_add_detail_info_layout);
		if ( isVisible ) {
			lcInfo.setVisibility(View.VISIBLE);
			btnMore.setImageResource(R.drawable.btn_icon_foarrow_selector);
		} else {
			lcInfo.setVisibility(View.GONE);
			btnMore.setImageResource(R.drawable.btn_icon_dtarrow_selector);
		}
	}

	private void loadArguments(Bundle arguments) {
		// Without arguments nothing is requested and the screen keeps whatever it showed before.
		if (arguments == null){
			return;
		}
		this.arguments = arguments;
		try {
			// The flag decides the concrete class, which later matters because event dates and the
			// target name come only from ArtListData.
			if(arguments.getBoolean(EXTRA_IS_ART_DATA,false)) {
				listData = JsonUtils.fromJson(arguments.getString("data"), ArtListData.class);
			}else {
				listData = JsonUtils.fromJson(arguments.getString("data"), NotiListData.class);
			}
			extraData2 = arguments.getString("data2");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// With no article number there is nothing to request, so the empty-board view is shown
		// instead of loading.
		if (listData.getArtNo() == null) {			
			findView(R.id.ll_empty_board).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.ll_empty_board).setVisibility(View.GONE);
			catType = listData.getCat_type();
			// A password from the arguments is stored before the request so requestDetail can
			// include it.
			password = arguments.getString(EXTRA_TEXT_PASSWORD, blankText);
			requestDetail();
		}
	}
	
	/**
	 * 처리할 레드 디텍 데이터가 있는지 확인.
	 */
	private void handleRedirectData() {
		// Runs after the board options arrive, so the anonymous flag copied into the new detail is
		// the board's current value.
		if (null != arguments && arguments.containsKey("redirect_data")) {
			AppLog.debug(TAG, "EXTRA_REDIRECT_DATA : " + arguments.getString("redirect_data"));
			try {
				PushBoard push = JsonUtils.fromJson(
						arguments.getString("redirect_data"),
						PushBoard.class);

				// PushBoard -> NotiDetailData 변환
				NotiDetailData detailData = new NotiDetailData();

				detailData.setBoardNo(push.getBoardNo());
				detailData.setArtNo(push.getArtNo());
				detailData.setAnonymous(anonymous);
				
				// The key is removed before opening the editor so a later option reply does not
				// open the editor a second time.
				arguments.remove("redirect_data");

				// Passing the reply sequence lets the comment editor jump to the comment named in
				// the push.
				openEditor(detailData, push.getReply_seq_no());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds the action bar from scratch: every button is hidden and its listener cleared first,
	 * so a reload never leaves a stale button active.
	 */
	public void setupToolbar() {
		LinearLayout toolbarLayout = (LinearLayout) findView(R.id.ll_layout_toolbar);
		int viewCount = 0;
		View reply = toolbarLayout.findViewById(R.id.noti_answer);
		View re = toolbarLayout.findViewById(R.id.noti_re);
		View recomm = toolbarLayout.findViewById(R.id.tv_like_text);
		View del = toolbarLayout.findViewById(R.id.noti_del);
		View userCheck = toolbarLayout.findViewById(R.id.noti_user_check);
		// viewCount counts the buttons turned on below; the bar is shown at the end only if it is
		// above zero.
		toolbarLayout.setVisibility(View.GONE);
		re.setVisibility(View.GONE);
		re.setOnClickListener(null);
		reply.setVisibility(View.GONE);
		reply.setOnClickListener(null);
		recomm.setVisibility(View.GONE);
		recomm.setOnClickListener(null);
		del.setVisibility(View.GONE);
		del.setOnClickListener(null);
		userCheck.setVisibility(View.GONE);
		userCheck.setOnClickListener(null);
		// Like is offered for every category but O and S when the board allows recommendations,
		// and only to users with write permission on the board.
		if (catType != CAT_TYPE.O
				&& catType != CAT_TYPE.S
				&& "Y".equals(boardOption.getRecomm_yn())) {
			if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext)) {
				// Assigning 1 here is the same as incrementing, because this is the first button
				// counted.
				viewCount = 1;
				recomm.setVisibility(View.VISIBLE);
				recomm.setOnClickListener(toolbarClickListener);
				// The like icon and weight follow whether this user already chose the article.
				if (detailData != null && detailData.getChoiceYn() == DefaultData.BOOLEAN.Y) {
					setLikeState(true);
				} else {
					setLikeState(false);
				}
			} else {
				recomm.setVisibility(View.GONE);
			}
		}
		// Writing a follow-up is allowed only on top-level articles, those with an empty parent
		// number, so follow-ups cannot be chained.
		if ("Y".equals(boardOption.getAnswer_yn()) && StringUtils.isEmpty(listData.getArt_parent_no())) {
			if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext)) {
				viewCount++;
				re.setVisibility(View.VISIBLE);
				re.setOnClickListener(toolbarClickListener);
			} else {
				re.setVisibility(View.GONE);
			}
		}
		// The answer button is for category C boards where the user is a manager.
		if (catType == CAT_TYPE.C && "Y".equals(boardOption.getMngYn())) {
			if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext)) {
				viewCount++;
				reply.setVisibility(View.VISIBLE);
				reply.setOnClickListener(toolbarClickListener);
			} else {
				reply.setVisibility(View.GONE);
			}
		}
		// && binds tighter than ||, so delete shows when editing is on and the user is a manager,
		// or editing is on and the article is the user's own, or the article is anonymous; all
		// three still need write permission.
		if ("Y".equals(boardOption.getEdit_yn()) && "Y".equals(boardOption.getMngYn())
				|| "Y".equals(boardOption.getEdit_yn()) && "Y".equals(detailData.getMyArt_yn())
				|| detailData.isAnonymous()) {
			if (BizboxNextApplication.isWritablePermission(MenuType.BOARD, getContext(), nextSContext)) {
				viewCount++;
				del.setVisibility(View.VISIBLE);
				del.setOnClickListener(toolbarClickListener);
			} else {
				del.setVisibility(View.GONE);
			}
		}
		// The reader-list button needs only the board option, not write permission.
		if ("Y".equals(boardOption.getView_reader_yn())) {
			viewCount++;
			userCheck.setVisibility(View.VISIBLE);
			userCheck.setOnClickListener(toolbarClickListener);
		}
		if (viewCount<=0) {
			toolbarLayout.setVisibility(View.GONE);
		} else {
			toolbarLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * A liked article gets the filled icon and bold text; otherwise the outline icon and normal
	 * weight.
	 */
	private void setLikeState(boolean isRecommend) {
		
		TextView tvLikeCount = (TextView) findView(R.id.tv_like_text);
		Drawable icon = null;
		if(isRecommend) {
			icon = getResources().getDrawable(R.drawable.btn_icon_like_selector);
			tvLikeCount.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			icon = getResources().getDrawable(R.drawable.btn_icon_like_cancel_selector);
			tvLikeCount.setTypeface(Typeface.DEFAULT);
		}
		
		if (icon!=null) {
			// The icon is placed above the text, using its own size.
			tvLikeCount.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		}
	}
	
	/**
	 * One listener serves all five toolbar buttons and dispatches on the clicked view's id.
	 */
	private OnClickListener toolbarClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			AppLog.info(TAG, "onClick : " + v.getId());
			switch(v.getId()) {
				case R.id.tv_like_text :
					toggleLike();
					break;
				case R.id.noti_answer :
					openAnswer();
					break;
				case R.id.noti_del :
					confirmDelete();
					break;
				case R.id.noti_re :
					openReply();
					break;
				case R.id.noti_user_check :
					openUserCheck();
					break;
				default :
					break;
			}
		}
	};
	
	/**
	 * Handles both the path bar itself and each breadcrumb; the bar gives an empty path entry, a
	 * breadcrumb gives the entry stored in its tag.
	 */
	OnClickListener pathClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			final BoardPathListData path;

			if(v.getId() == R.id.ll_noti_path_parent) {
				path = new BoardPathListData();
			} else {
				path = (BoardPathListData) v.getTag();
			}

			// In move mode, leaving by path is confirmed first because moveToPath then ends this
			// activity.
			if(moveMode) {
				DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti_path_move_title), R.drawable.ico_dialog_error,
						getString(R.string.noti_path_move_msg), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
					new ActionCallback() {
						
						@Override
						public void onPositive() {
							moveToPath(path);
						}

						@Override
						public void onNegative() {
						
						}
					}, null);
			} else {
				moveToPath(path);
			}
		}
	};

	/**
	 * Path 리스트 세팅.
	 */
	@SuppressLint("ResourceType")
	protected void setupPathList() {
		// Nothing is drawn until the detail has arrived.
		if (detailData == null) {
			return;
		}

		detailParentLayout = (LinearLayout) findView(R.id.ll_detail_parent);

		// The breadcrumb section and its divider are hidden when the detail has no path list.
		ArrayList<BoardPathListData> pathList = detailData.getBoardPathList();

		if(pathList == null) {
			findView(R.id.ll_noti_path_layout).setVisibility(View.GONE);
			findView(R.id.ic_noti_path_line).setVisibility(View.GONE);
		} else {
			findView(R.id.ll_noti_path_layout).setVisibility(View.VISIBLE);
			findView(R.id.ic_noti_path_line).setVisibility(View.VISIBLE);

			findView(R.id.ll_noti_path_parent).setOnClickListener(pathClickListener);

			final HorizontalScrollStateView scrollView = (HorizontalScrollStateView) findView(R.id.hs_noti_depth_scroll);
			final LinearLayout depthListLayout = (LinearLayout) findView(R.id.ll_noti_depth_list);
			final View leftGradient = findView(R.id.view_left_gradient);
			final View rightGradient = findView(R.id.view_right_gradient);

			leftGradient.setVisibility(View.GONE);
			rightGradient.setVisibility(View.GONE);

			// Old breadcrumbs are cleared so a reload does not append a second copy.
			depthListLayout.removeAllViews();

			for(int i = 0; i < pathList.size(); i++) {
				BoardPathListData path = pathList.get(i);

				final ImageView arrowIcon;

				// An arrow goes before every entry except the first, with 8dp on each side. For
				// three entries the row holds title, arrow, title, arrow, title.
				if (i>0) {
					arrowIcon = new ImageView(getContext());
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

					int mar = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getContext().getResources().getDisplayMetrics());
					lp.leftMargin = mar;
					lp.rightMargin = mar;
					arrowIcon.setLayoutParams(lp);
					arrowIcon.setImageResource(R.drawable.ico_arrow_small);
					depthListLayout.addView(arrowIcon);
				} else {
					arrowIcon = null;
				}

				TextView tvTitle = new TextView(getContext());
				tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
				tvTitle.setGravity(Gravity.CENTER_VERTICAL);
				tvTitle.setText(path.getDir_nm());
				tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
				tvTitle.setTextColor(getResources().getColorStateList(R.color.text_color_textcol3_and_textcol9_selector));
				tvTitle.setTag(path);
				tvTitle.setOnClickListener(pathClickListener);

				depthListLayout.addView(tvTitle);

				// The last entry is the current location, so it gets its own arrow image and text
				// colour.
				if(i == pathList.size() - 1) {
					if (arrowIcon != null) {
						arrowIcon.setImageResource(R.drawable.list_btn_arrow_sele);
					}
					tvTitle.setTextColor(getResources().getColorStateList(R.color.text_color_textcol5_and_textcol9_selector));
				}
			}

			// Posting waits until the new breadcrumbs are laid out, so scrolling to the end lands
			// on the current location.
			scrollView.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollToEnd();
				}
			});

			// The left gradient is visible while the listener reports onStart and the right one
			// while it reports onEnd; the checks skip setVisibility when the state is already
			// right.
			scrollView.setOnPositionStateListener(new HorizontalScrollStateView.OnPositionStateListener() {
				@Override
				public void onPositionState(boolean onStart, boolean onEnd) {
					if(onStart) {
						if(leftGradient.getVisibility() != View.VISIBLE) {
							leftGradient.setVisibility(View.VISIBLE);
						}
					} else {
						if(leftGradient.getVisibility() != View.GONE) {
							leftGradient.setVisibility(View.GONE);
						}
					}

					if(onEnd) {
						if(rightGradient.getVisibility() != View.VISIBLE) {
							rightGradient.setVisibility(View.VISIBLE);
						}
					} else {
						if(rightGradient.getVisibility() != View.GONE) {
							rightGradient.setVisibility(View.GONE);
						}
					}
				}
			});
		}

		((TextView) findView(R.id.tv_noti_writer)).setText(detailData.getMbr_name());
		((TextView) findView(R.id.tv_noti_read_count)).setText(detailData.getReadCnt());
		
		// Reads boardOption, so this part of the method depends on the option reply having
		// arrived.
		setupLikeCount();
		
		((TextView) findView(R.id.tv_noti_add_date))
			.setText(StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getActivity()), detailData.getWrite_date(), blankText, getString(R.string.noti_detail_regist_date)));

		// Only category E shows a period, and only when the list row is an ArtListData that holds
		// the start and end dates.
		View periodLayout = findView(R.id.ll_period_date);
		TextView periodTextView = (TextView) periodLayout.findViewById(R.id.tv_period_date);
		switch (catType) {
			case E:
				if (listData instanceof ArtListData) {
					periodLayout.setVisibility(View.VISIBLE);
					ArtListData eventListData = (ArtListData)listData;
					// Start and end are formatted with the same pattern and joined with " ~ ".
					String periodDate = StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getActivity()), eventListData.getTerm_start(), blankText, getString(R.string.noti_detail_event_start_end_date));
					periodDate += " ~ ";
					periodDate += StringUtils.formatDate(BizboxNextApplication.getSavedLocale(getContext()), eventListData.getTerm_end(), blankText, getString(R.string.noti_detail_event_start_end_date));
					periodTextView.setText(periodDate);
				} else {
					periodLayout.setVisibility(View.GONE);
					periodTextView.setText(null);
				}
				break;
			default:
				periodLayout.setVisibility(View.GONE);
				break;
		}

		// These builders run last and in this order; setupFooterButtons ends with setupToolbar,
		// which needs both detailData and boardOption.
		setupEtcItems();
		setupContentWebView();
		setupGoodBadBar();
		setupFooterButtons();
	}

	private void setupLikeCount() {

		((TextView) findView(R.id.tv_noti_like_count))
				.setText(detailData.getRecommCnt());

		if ("Y".equals(boardOption.getRecomm_yn())) {
			findView(R.id.ll_noti_like_count).setVisibility(View.VISIBLE);
		} else {
			findView(R.id.ll_noti_like_count).setVisibility(View.GONE);
		}
	}
	
	/**
	 * 추가항목 뷰 설정.
	 */
	private void setupEtcItems() {
		// Titles come from the etc list and values from the etc value list at the same index, so
		// both lists must be in the same order.
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		int size = 0;

		if (detailData.getEtcList() == null) {
			detailParentLayout.setVisibility(View.GONE);
		} else {
			// Keeps the two fixed children and drops rows from a previous load before adding new
			// ones.
			detailParentLayout.removeViews(2, detailParentLayout.getChildCount() - 2);
			size = detailData.getEtcList().size();
			if (size > 0) {
				detailParentLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < size; i++) {
					View layoutView = inflater.inflate(R.layout.fragment_noti_detail_include_additem, detailParentLayout, false);
					TextView tvtitle = (TextView) layoutView.findViewById(R.id.tv_noti_additem_title);
					TextView tvValue = (TextView) layoutView.findViewById(R.id.tv_noti_additem_value);
	
					tvtitle.setText(detailData.getEtcList().get(i).getEtc_title());
					tvValue.setText(detailData.getEtcValueList().get(i).getEtc_value());
	
					// Item i goes to index i + 2, after the fixed children; three items land at
					// indexes 2, 3 and 4.
					detailParentLayout.addView(layoutView, i + 2);
				}
			} else {
				detailParentLayout.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 본문 콘텐츠 부분의 뷰 설정.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setupContentWebView() {
		// The WebView is stored in a field so the lifecycle methods can forward resume, pause and
		// destroy to it.
		webView = (WebView) findView(R.id.wv_content);

		if (StringUtils.isNotEmpty(detailData.getArt_content())) {

			TextView tvTitle = (TextView) findView(R.id.tv_title);
			// For category O with an ArtListData row the heading is the target name; every other
			// case uses the article title.
			if (catType == CAT_TYPE.O) {
				if (listData != null && (listData instanceof ArtListData)) {
					ArtListData targetData = (ArtListData) listData;
					tvTitle.setText(targetData.getTargetNm());
				} else {
					tvTitle.setText(detailData.getArt_title());
				}
			} else {
				tvTitle.setText(detailData.getArt_title());
			}

			// The page is fitted to the screen width and can be zoomed, with text kept at 100% so
			// system font scaling does not change it.
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setSupportMultipleWindows(false);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

			if (Build.VERSION.SDK_INT >= 21) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			} else {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}

			webView.getSettings().setTextZoom(100);

			webView.getSettings().setAllowContentAccess(true);
			webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

			if (Build.VERSION.SDK_INT >= 21) {
				webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
			} else {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}

			webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			webView.setScrollbarFadingEnabled(false);
			// The client classes handle links and script alerts from the article body.
			webView.setWebViewClient(new ReportWebViewClient(getActivity()));
			webView.setWebChromeClient(new AlertWebChromeClient(getActivity()));
			findView(R.id.ll_originalcontent).setVisibility(View.VISIBLE);

			// A blank page is loaded first; the real body is loaded 300 ms later from the view's
			// handler.
			webView.loadUrl("about:blank");

			// If the WebView is not attached yet it has no handler, nothing is posted, and the
			// body is not loaded.
			final Handler handler = webView.getHandler();

			if(handler != null){
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						
						// The delayed task checks that the fragment view and the detail still
						// exist, since either may be gone after 300 ms.
						if(getView() == null) return;
						
						if(detailData == null) return;
						
						// The article HTML is wrapped in a page that declares UTF-8 and limits
						// zoom to three times.
						String html = String.format("<html><head>"
								+ "<meta http-equiv='Content-Type' content='text/html; charset=utf-8'>"
								+ "<meta name='viewport' content='initial-scale=1, maximum-scale=3'>"
								+ "</head><body>%s</body></head></html>", detailData.getArt_content());

						if(webView != null) {
							// A null base URL and explicit UTF-8 keep non-ASCII text in the body
							// readable.
							webView.loadDataWithBaseURL(null, html, "text/html; charset=utf-8", "utf-8", null);
						}
					}
				}, 300);
			}
		} else {
			// An empty body hides the whole content section, title included.
			findView(R.id.ll_originalcontent).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// The WebView is resumed only if it is visible.
		if(webView != null) {
			if(webView.getVisibility() == View.VISIBLE) {
				webView.onResume();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// The WebView is paused with the fragment, but only if it is visible.
		if(webView != null) {
			if(webView.getVisibility() == View.VISIBLE) {
				webView.onPause();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The WebView is released only if it is visible.
		if(webView != null) {
			if(webView.getVisibility() == View.VISIBLE) {
				webView.destroy();
			}
		}
	}

	/**
	 * 좋아요/싫어요 바 뷰를 설정한다
	 */
	private void setupGoodBadBar() {
		View goodBadBar = findView(R.id.rl_goodbad_bar);
		// Only category T shows the agree/disagree bar with its two counts.
		if (catType == CAT_TYPE.T) {
			goodBadBar.setVisibility(View.VISIBLE);
			TextView tvGood = (TextView) findView(R.id.tv_good);
			TextView tvBad = (TextView) findView(R.id.tv_bad);
			tvGood.setText(detailData.getApp_cnt());
			tvBad.setText(detailData.getOpp_cnt());
			((RelativeLayout) findView(R.id.ll_good)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestDebateVote(true);
				}
			});
			((RelativeLayout) findView(R.id.ll_bad)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					requestDebateVote(false);
				}
			});
		} else {
			goodBadBar.setVisibility(View.GONE);
		}
	}

	private void setupFooterButtons() {
		// Files and comments come first and the toolbar last, since the toolbar also needs
		// boardOption.
		setupFileButton(detailData.getFileList());
		setupCommentButton();
		setupToolbar();
	}
	
	/**
	 * 파일 버튼 뷰를 설정한다.
	 * @param fileList	보여줄 파일 목록.
	 */
	private void setupFileButton(List<AttFileInfo> fileList) {
		NoticeButtonView fileView = (NoticeButtonView) findView(R.id.nv_file);
		// The file button appears only when at least one file is attached and shows their count.
		if (fileList!=null && fileList.size() >= 1) {
			fileView.setVisibility(View.VISIBLE);
			fileView.setNoticeCount(fileList.size());
			fileView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The file list is opened read-only, starting in view mode, under the board's
					// file path sequence.
					Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_LIST);
					try {
						intent.putExtra("exrta_file_list", JsonUtils.toJson(detailData.getFileList()));
					} catch (Exception e) {
						e.printStackTrace();
					}
					intent.putExtra("extra_is_Editable", false);
					intent.putExtra("extra_is_auto_view", true);
					intent.putExtra("data", FilePathSeq.BOARD.value());
					startActivity(intent);
				}
			});
		} else {
			fileView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 댓글 달기 버튼뷰 세팅
	 */
	private void setupCommentButton() {
		// The button starts hidden with no listener, so only the default case can turn it on.
		NoticeButtonView btnComment = (NoticeButtonView) findView(R.id.nv_comment);
		btnComment.setVisibility(View.GONE);
		btnComment.setOnClickListener(null);
		// Category C never shows a comment button.
		switch (catType) {
			case C:
				btnComment.setVisibility(View.GONE);
				btnComment.setOnClickListener(null);
				break;
			default:
				int count = 0;
				try {
					// A count that fails to parse stays 0; for example "abc" gives 0, and the
					// button then shows only if the board allows replies.
					count = Integer.parseInt(detailData.getReplyCnt());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The button shows when there are comments, or when the board option says replies
				// are allowed even with none yet.
				if(count > 0 || (boardOption != null && StringUtils.isNotEmpty(boardOption.getReply_yn()) && DefaultData.BOOLEAN.fromEnum(boardOption.getReply_yn()) == DefaultData.BOOLEAN.Y)) {
					btnComment.setNoticeCount(count);
					btnComment.setVisibility(View.VISIBLE);
					btnComment.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							openEditor(detailData, null);
						}
					});
				}
		}
	}

	/**
	 * Opens the comment screen for the given detail, passing the detail and the board options as
	 * JSON; replySeqNo is set only when a push named a comment.
	 */
	private void openEditor(NotiDetailData detailData, String replySeqNo) {
		Intent intent = IntentFactory.createIntent(true, IntentActions.NOTI_COMMENT);
		try {

			if (boardOption != null) {

				// The board's reply flag is copied into the detail so the editor knows whether it
				// may post.
				if(StringUtils.isNotEmpty(boardOption.getReply_yn())) {
					detailData.setReply_yn(DefaultData.BOOLEAN.fromEnum(boardOption.getReply_yn()));
				}
			}

			// The body is blanked while the detail is turned into JSON so the HTML is not carried
			// in the intent, then put back for this screen.
			String orgContent = detailData.getArt_content();
			detailData.setArt_content(blankText);
			intent.putExtra("data", JsonUtils.toJson(detailData));
			detailData.setArt_content(orgContent);

			intent.putExtra("data2", JsonUtils.toJson(boardOption));

			if (replySeqNo != null) {
				intent.putExtra("extra_reply_seq", replySeqNo);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, REQUEST_REPLY);
	}

	/**
	 * 답장 열기.
	 */
	protected void openReply() {
		String intentAction;
		// The write screen is chosen by category; anything not listed uses the plain write screen.
		switch(catType) {
		case E:
			intentAction = IntentActions.NOTI_WRITE_EVENT;
			break;
		case C:
			intentAction = IntentActions.NOTI_WRITE_CONSULT;
			break;
		case V:
			intentAction = IntentActions.NOTI_WRITE_TYPE_V;
			break;
		case O:
			intentAction = IntentActions.NOTI_WRITE_TYPE_O;
			break;
		default:
			intentAction = IntentActions.NOTI_WRITE;
		}

		Intent intent = IntentFactory.createIntent(true, intentAction);
		intent.putExtra("boardNo", listData.getBoardNo());
		try {
			intent.putExtra("cat_remark", JsonUtils.toJson(boardOption.getCat_remark()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// This throws if the list row has no category type, since name() is called on it.
		intent.putExtra("cat_type", listData.getCat_type().name());
		// The current detail becomes the parent of the new article, with its body left out of the
		// JSON as in openEditor.
		if (detailData != null){
			try {
				String orgContent = detailData.getArt_content();
				detailData.setArt_content(blankText);
				intent.putExtra("parent_data", JsonUtils.toJson(detailData));
				detailData.setArt_content(orgContent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * 삭제 여부를 확인하고, 삭제를 요청한다.
	 */
	protected void confirmDelete() {
		// Deleting needs two steps: a confirm dialog, then either a password prompt for anonymous
		// articles or a direct request.
		DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), getString(R.string.delete_confirm_msg), 
				getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1, new ActionCallback() {
					@Override
					public void onNegative() {
					}

					@Override
					public void onPositive() {
						if (anonymous) {
							View view = View.inflate(getActivity(), R.layout.view_noti_consulation_password, null);
							final EditText etPassword = (EditText) view.findViewById(R.id.et_password);
							DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti), -1,
									getString(R.string.password), getString(R.string.btn_confirm), getString(R.string.btn_cancel), -1, -1,
									new ActionCallback() {

										@Override
										public void onPositive() {
											String password = etPassword.getText().toString();
											// An empty password closes the dialog without sending
											// anything.
											if(StringUtils.isNotEmpty(password)) {
												requestDelete(password);
											}
										}

										@Override
										public void onNegative() {
										}
									}, view);

						} else {
							// Non-anonymous articles are deleted with a blank password.
							requestDelete(blankText);
						}
					}
				});
	}

	/**
	 * 좋아요 상태 변경을 요청한다
	 */
	protected void toggleLike() {
		// The local like state is flipped only when the server reply arrives in onRequestSuccess.
		requestRecomm();
	}
	
	/**
	 * 수신자 목록 열기.
	 */
	protected void openUserCheck() {
		Bundle args = new Bundle();

		try {
			// As in openEditor, the body is left out of the JSON handed to the reader list.
			String orgContent = detailData.getArt_content();
			detailData.setArt_content(blankText);

			args.putString("data", JsonUtils.toJson(detailData));
			detailData.setArt_content(orgContent);
		} catch (Exception e) {
		    e.printStackTrace();
		}

		ReaderListFragment pf = new ReaderListFragment();
		pf.setArguments(args);
		// The reader list goes into the detail pane of a sliding host, or opens through
		// BaseContentActivity; for any other host nothing opens.
		if (getActivity() instanceof SlidingContentActivity) {
			((SlidingContentActivity) getActivity()).addToDetailFrame(pf, true, pf.getFragmentTag());
		} else if (getActivity() instanceof BaseContentActivity) {
			((BaseContentActivity) getActivity()).onOpen(pf, true);
		}
	}

	/**
	 * 상담 글 등록하기 화면으로 이동
	 */
	protected void openAnswer() {
		// Opens the answer screen for this article with its detail as JSON; no result is expected
		// back.
		Intent intent = IntentFactory.createIntent(true, IntentActions.NOTI_ANSWER);
		try {
			String orgContent = detailData.getArt_content();
			detailData.setArt_content(blankText);
			intent.putExtra("data", JsonUtils.toJson(detailData));
			detailData.setArt_content(orgContent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		startActivity(intent);
	}

	private void moveToPath(BoardPathListData path) {
		String actionName = null;
		Bundle bun = new Bundle();

		// Form "F" goes to the board main screen; an empty form goes to that board's list with
		// this article focused.
		if(path.getDir_form().equals("F")) {
			actionName = IntentActions.NOTI_MAIN;
			bun.putBoolean("extra_is_list_detail_refresh", false);
		} else if (path.getDir_form().equals("")){
			actionName = IntentActions.NOTI_LIST;
			try {
				// The list screen gets a box built from the path entry plus this screen's category
				// and options.
				NotiBoxData box = new NotiBoxData();
				box.setDir_cd(path.getDir_cd());
				box.setBoardNo(path.getBoardNo());
				box.setCat_type(catType);
				box.setBoard_title(path.getDir_nm());
				box.setBoardOption(boardOption);
				bun.putString("data", JsonUtils.toJson(box));
				bun.putString("extra_noti_focus_info", detailData.getArtNo());
				bun.putBoolean("extra_is_list_detail_refresh", false);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}

		try {
			// The whole path and the chosen entry are passed on so the target can rebuild its
			// breadcrumbs.
			bun.putString("extra_noti_depth_list", JsonUtils.toJson(detailData.getBoardPathList()));
			bun.putString("extra_noti_select_depth", JsonUtils.toJson(path));
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// In move mode the target opens as a new activity carrying this screen's arguments, and
		// this activity finishes; otherwise the target fragment replaces this one in the same
		// host.
		if(moveMode) {
			Intent intent = IntentFactory.createIntent(true, actionName);
			bun.putBundle(EXTRA_DETAIL_BUNDLE, arguments);
			intent.putExtras(bun);
			startActivity(intent);
			getActivity().finish();
		} else {
			openFragment(actionName, bun);
		}
	}
	
	private void requestArticle() {
		sendRequest(new LegacyArticleRequest(nextSContext, listData.getArtNo()));
	}

	/**
	 * Starts the load chain: its reply sets detailData, then the board options are requested and
	 * the screen is built.
	 */
	private void requestDetail() {
		sendRequest(new ArticleDeleteRequest(nextSContext, listData.getBoardNo(), listData.getArtNo(), password));
	}	
	
	/**
	 * Its reply fills boardOption and triggers the full screen build in onRequestSuccess.
	 */
	private void requestBoardOption() {
		sendRequest(new BoardOptionRequest2(nextSContext, listData.getBoardNo()));
	}
	
	protected void requestRecomm() {
		sendRequest(new ArticleViewRequest(nextSContext, detailData.getArtNo()));
	}
	
	protected void requestDebateVote(boolean isAgree) {
		// With an empty debate flag a warning is shown and no vote is sent.
		if ("".equals(detailData.getDebateYn())) {
			DialogHelper.showDialog(getActivity(), 
					getString(R.string.noti), getString(R.string.noti_debate_warnning));
			return;
		}
		
		sendRequest(new ArticleAgreeRequest(nextSContext, detailData.getBoardNo(), detailData.getArtNo(), isAgree));
	}
	
	protected void requestDelete(String password) {
		sendRequest(new ArticlePasswordCheckRequest(nextSContext, detailData.getArtNo(), password));
	}
	
	@Override
	protected void onRequestError(BaseRequest baseRq, GatewayResponse result) {
		if(moveMode) {
			DialogHelper.showError(getActivity(), result.getResultMessage(), new DismissCallback() {
				
				@Override
				public void onDismiss() {
					closeFragment();
				}
			});
		} else {
			String code = result.getResultCode();
			result.getResultMessage();
			result.getException();
			if (code.equals(blankText)) {
				DialogHelper.showError(getActivity(), getString(R.string.main_alarm_board_error_message));
			} else {
				super.handleResponseWithFragment(baseRq, result, this);
			}
		}
	}
	
	@Override
	public void onRequestSuccess(BaseRequest baseRq, GatewayResponse result) {
	    // Replies are told apart by the request's pid, and each branch starts the next step of the
	    // chain.
	    if ("P115".equals(baseRq.getPid())) {
	        boardOption = ((BoardOptionResponse) result).parseBoardOption();
	        // The anonymous flag is refreshed on each option reply and copied into the detail
	        // before the screen is built.
	        anonymous = boardOption.isAnonymous();
	        if (detailData != null) {
	        	detailData.setAnonymous(anonymous);
	        }
	        // The build runs here, not on the detail reply, because the builders need boardOption.
	        setupPathList();
	        
	        // Redirect data is handled after the build, once the anonymous flag is known.
	        handleRedirectData();
			reloadRequired = true;
	    } else if ("P102".equals(baseRq.getPid())) {
	        // Every detail reply asks for the options again, so a reload also rebuilds the whole
	        // screen.
	        detailData = ((NotiDetailResponse) result).parseNotiDetail();
	        requestBoardOption();
	    } else if ("P142".equals(baseRq.getPid())) {
	    	// The like state is flipped locally from the value held before the request, a dialog
	    	// confirms it, and the detail is reloaded to get fresh counts.
	    	if (detailData.getChoiceYn() == DefaultData.BOOLEAN.N) {
				detailData.setChoiceYn(DefaultData.BOOLEAN.Y);
				DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.noti_like_confirm));
			} else {
				detailData.setChoiceYn(DefaultData.BOOLEAN.N);
				DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.noti_like_cancel));
			}
			requestDetail();
	    } else if ("P110".equals(baseRq.getPid())) {
	    	reloadRequired = true;
	    	requestDetail();
			// After the reload is started, the list is refreshed without marking it as a first
			// view.
			returnToList(false);
	    } else if ("P107".equals(baseRq.getPid())) {
	    	DialogHelper.showDialog(getActivity(), getString(R.string.noti), getString(R.string.noti_delete_confirm), new DismissCallback() {
				
				@Override
				public void onDismiss() {
					// After a delete the list is shown; if there is no list to return to, the
					// activity is closed.
					if(!returnToList(true)) {
						getActivity().finish();
					}
				}
			});
		}
	}
	
	@Override
	public void onRequestStarted(BaseRequest baseRq) {
		
	}
	
	@Override
	public void onInitData(Bundle arguments) {
		setAddDetailVisible(true);
		loadArguments(arguments);
	}

	@Override
	public void onActivityResult2(int requestCode, int resultCode, Intent data) {
		super.onActivityResult2(requestCode, resultCode, data);
		
		// Cancelled or failed results are ignored.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		
		switch (requestCode) {
		case REQUEST_REPLY:
			// The comment screen decides whether a reload is needed; without extra_is_reload
			// nothing is refreshed.
			boolean refresh = data.getBooleanExtra("extra_is_reload", false);
			if (refresh) {
				reloadRequired = true;
				requestDetail();
				returnToList(false);
			}
			break;
			
		case REQUEST_EDIT:
			returnToList(false);
			break;

		default: break;
		}
	}

	/**
	 * 저장된 정보로 게시글 목록 프래그먼트 되돌림, false 리턴시 post back stack 없었음		
	 */
	private boolean returnToList(boolean firstView) {
		// Returns false when there is no visible list fragment in a sliding host; the caller then
		// decides what to do, as the delete path does by finishing.
		if (!(getActivity() instanceof SlidingContentActivity)) {
			return false;
		}

		BaseFragment empt = ((NotiMainActivity) getActivity()).findListFragment();
		if (empt == null || !empt.isVisible()) {
			return false;
		}
		
        // On a first view, the empty-board view is shown when the tag passed as data2 does not
        // match the list fragment's tag.
        if (extraData2 != null && !extraData2.equals(empt.getFragmentTag()) && firstView) {
        	findView(R.id.ll_empty_board).setVisibility(View.VISIBLE);
        }
		Bundle bun = new Bundle();
		try {
			// firstView is passed to the list as its refresh flag.
			bun.putBoolean("extra_is_list_detail_refresh", firstView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		openFragment(empt.getFragmentTag(), bun);
		return true;
	}

	/**
	 * Returns null until the first detail reply has been parsed.
	 */
	public NotiDetailData getDetailData() { return detailData; }
}
