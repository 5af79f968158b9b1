/*
 * Shows one received or sent fax as a pager of page images and offers actions on it: reply, share
 * to messenger, chat or another app, save, move to a folder and resend. loadFaxData parses the fax
 * from intent extras, builds the bottom buttons from a menu XML, attaches FaxImageAdapter to the
 * pager and fills attachList with one entry per page image URL. Most actions first make sure each
 * page is a file in the external cache folder through saveAttachment, then hand those files to
 * another screen. Results come back in onActivityResult2, keyed by the REQUEST_ constants, and
 * share pageScope, attachList and selectedAttachList with the menu handlers.
 */
package com.ixriren.bizbox.next.tab.fax;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ForwordSendChattingMessageInfo;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.EditMenuData;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.fax.adapter.FaxImageAdapter;
import com.ixriren.bizbox.next.tab.fax.data.FaxFolderList;
import com.ixriren.bizbox.next.tab.fax.data.FaxRecvList;
import com.ixriren.bizbox.next.tab.fax.data.FaxSendList;
import com.ixriren.bizbox.next.tab.fax.data.NoList;
import com.ixriren.bizbox.next.tab.fax.request.FaxKeyRequest;
import com.ixriren.bizbox.next.tab.fax.request.FaxStatusRequest;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.note.NoteSketchActivity;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.CustomViewPager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FaxViewFragment extends BaseFragment {
    static final String LOG_TAG = "";

    /**
     * Request codes for startActivityForResult; each one selects a branch in onActivityResult2, so
     * a new screen launched from here needs its own distinct value and a matching case there.
     */
    private final static int REQUEST_MESSENGER_SELECT = 98;

    private final static int REQUEST_MESSENGER_ATTACH = 99;

    private final static int REQUEST_SKETCH = 100;

    private final static int REQUEST_CHAT_SELECT = 101;

    private final static int REQUEST_CHAT_ROOM = 102;

    private final static int REQUEST_FOLDER_SELECT = 103;

    /**
     * Scope values picked in chooseScopeAndRun; they are also compared against the ids of the two
     * option menu items, so they must stay 0 and 1.
     */
    private final static int SCOPE_CURRENT_PAGE = 0;

    private final static int SCOPE_ALL_PAGES = 1;

    /**
     * Written by chooseScopeAndRun just before handleAction runs, and read by saveImage and
     * replyWithSketch to decide between the page shown in the pager and every page.
     */
    private int pageScope = SCOPE_CURRENT_PAGE;

    /**
     * Set from the "data" extra in loadFaxData and serialized again into the fax send, folder
     * select and request objects.
     */
    private NoList noList = null;

    /**
     * Exactly one of recvList and sendList is non-null after a successful load, chosen by
     * isReceive; most methods below read one of them without a null check, so they rely on that
     * load having succeeded.
     */
    private FaxRecvList recvList = null;

    private FaxSendList sendList = null;

    private RelativeLayout controlGroup = null;

    private ImageView arrowLeft = null;

    private ImageView arrowRight = null;

    private CustomViewPager imagePager = null;

    private FaxImageAdapter imageAdapter = null;

    FaxHandler handler = new FaxHandler(this);

    /**
     * One entry per page image, built by requestFaxData. It is cleared rather than replaced on
     * reload because the same list instance is handed to FaxImageAdapter.
     */
    private ArrayList<AttFileInfo> attachList = null;

    private TextView detailButton = null;

    private boolean isReceive = false;

    /**
     * Kept in a field so the confirm dialog's callbacks, which run later, can start it on positive
     * or drop it on negative.
     */
    private Intent forwardIntent = null;

    /**
     * Pages the user picked in the attachment viewer. It is cleared when a share option is chosen,
     * so the chat and chat room result handlers fall back to all of attachList when no selection
     * was made.
     */
    private ArrayList<AttFileInfo> selectedAttachList = null;

    /**
     * When true, updatePageTitle shows no right button in the title instead of the menu button.
     */
    private boolean editable = false;

    /**
     * Only takes effect on the next updatePageTitle call, which happens at load and on each page
     * change.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * The fragment tag identifies this screen to the base fragment code.
     */
    public FaxViewFragment() {

        setFragmentTag(IntentActions.FAX_VIEW_FRAGMENT);

    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_fax_view);

        BizboxNextApplication.trackScreen(getString(R.string.analytics_fax_detail));

    }

    /**
     * Expects "data" as NoList JSON, "data2" as FaxRecvList JSON when "data3" is true or
     * FaxSendList JSON otherwise. All three fields are reset first so a failed reload cannot leave
     * the previous fax in place.
     */
    public void loadFaxData(Bundle intentExtra) {

        noList = null;
        isReceive = false;
        recvList = null;
        sendList = null;


        // A parse failure is only logged; the null check below then decides whether the empty
        // layout is shown.
        try {
            noList = JsonUtils.fromJson(intentExtra.getString("data"), NoList.class);
            isReceive = intentExtra.getBoolean("data3");

            if (isReceive) {
                recvList = JsonUtils.fromJson(intentExtra.getString("data2"), FaxRecvList.class);
            } else {
                sendList = JsonUtils.fromJson(intentExtra.getString("data2"), FaxSendList.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Either the number list or the list that matches the direction is missing, so the fax
        // views are hidden, the generic fax box title is set, and nothing else is built.
        if (noList == null || (isReceive && recvList == null) || (!isReceive && sendList == null)) {

            findView(R.id.ll_fax_edit_parent).setVisibility(View.GONE);
            findView(R.id.fax_view_detail_layout).setVisibility(View.GONE);
            findView(R.id.fax_view_page_layout).setVisibility(View.GONE);

            getTitleView().setTitleText(getString(R.string.title_fax_box));

            findView(R.id.ll_empty_fax).setVisibility(View.VISIBLE);
            return;

        } else {
            findView(R.id.ll_fax_edit_parent).setVisibility(View.VISIBLE);
            findView(R.id.fax_view_detail_layout).setVisibility(View.GONE);
            findView(R.id.fax_view_page_layout).setVisibility(View.VISIBLE);
        }

        // Order matters: initImageViews sets the title and wires listeners, setupViewPager creates
        // attachList and the adapter, and requestFaxData fills that list and refreshes the
        // adapter.
        initImageViews();
        setupViewPager();


        requestFaxData();

        findView(R.id.ll_empty_fax).setVisibility(View.GONE);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void finishFragment() {
        AppLog.log(LOG_TAG, "finishFragment()");
        super.finishFragment();
    }

    /**
     * The adapter is released here; a later load makes a new one in setupViewPager because the
     * field is set to null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.log(LOG_TAG, "onDestroy()");

        if (imageAdapter != null) {
            imageAdapter.release();
            imageAdapter = null;
        }
    }

    /**
     * Calls updatePageTitle with page 0 before arrowLeft is assigned, so on the first load that
     * call reads neither the count suffix nor the arrows and does not touch attachList, which
     * setupViewPager has not created yet.
     */
    private void initImageViews() {

        updatePageTitle(SCOPE_CURRENT_PAGE);
        setupMenuButtons();

        TextView dateTitle = (TextView) findView(R.id.fax_view_date_label);
        TextView memoTitle = (TextView) findView(R.id.fax_view_memo_label);
        // Received faxes label the text field as a memo, sent faxes as a subject; toggleDetailView
        // fills it to match.
        if (isReceive) {
            dateTitle.setText(R.string.fax_recv_date);
            memoTitle.setText(R.string.fax_memo);
        } else {
            dateTitle.setText(R.string.fax_send_date);
            memoTitle.setText(R.string.fax_subject);
        }

        arrowLeft = (ImageView) findView(R.id.arrow_left);
        // The left arrow starts hidden because the first page is shown first; updatePageTitle
        // reveals it once page is above 1.
        arrowLeft.setVisibility(View.GONE);
        arrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePager.getCurrentItem() > 0) {
                    imagePager.setCurrentItem(imagePager.getCurrentItem() - 1);
                }
            }
        });
        arrowRight = (ImageView) findView(R.id.arrow_right);
        arrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imagePager.getCurrentItem() < imagePager.getChildCount()) {
                    imagePager.setCurrentItem(imagePager.getCurrentItem() + 1);
                }
            }
        });
        // Rotation is stored in the adapter per position, and notifyDataSetChanged makes the pager
        // redraw the rotated page.
        ImageView rotate = (ImageView) findView(R.id.iv_rotate);
        rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageAdapter.rotateImage(imagePager.getCurrentItem());
                imageAdapter.notifyDataSetChanged();
            }
        });

        controlGroup = (RelativeLayout) findView(R.id.rl_control_group);
        // Sends message 4 to FaxHandler right away; scheduleHideControls sends the same message
        // again after 2000 ms.
        handler.sendEmptyMessage(4);

    }

    /**
     * page is 1-based; 0 (SCOPE_CURRENT_PAGE) means no page count. The title is the received
     * number, or for a sent fax its subject or else its sending number, and falls back to the
     * display form of noList's fax number when that is empty.
     */
    public void updatePageTitle(int page) {

        String faxNumber = null;

        if (isReceive) {
            faxNumber = StringUtils.toDisplayNumber(recvList.getRecvFaxNumber());
        } else {
            faxNumber = sendList.getSubject();
            if (faxNumber == null || faxNumber.length() == 0) {
                faxNumber = StringUtils.toDisplayNumber(sendList.getSendFaxNumber());
            }
        }
        if (StringUtils.isEmpty(faxNumber)) {
            faxNumber = StringUtils.toDisplayNumber(noList.getFaxNo());
        }

        String title = faxNumber;
        // Example: on page 2 of a three-page fax the title becomes the number followed by "(2/3)",
        // with no space between.
        if (page != SCOPE_CURRENT_PAGE && attachList.size() != 0) {
            title += "(" + page + "/" + attachList.size() + ")";
        }
        getTitleView().setTitleText(title);

        // Arrows are only adjusted when there is more than one page. With 3 pages, page 1 hides
        // left and shows right, page 2 shows both, and page 3 shows left and hides right.
        if (arrowLeft != null && arrowRight != null && attachList.size() > 1) {
            if (page > 1) {
                arrowLeft.setVisibility(View.VISIBLE);
            } else {
                arrowLeft.setVisibility(View.GONE);
            }
            if (attachList.size() > page) {
                arrowRight.setVisibility(View.VISIBLE);
            } else {
                arrowRight.setVisibility(View.GONE);
            }
        }

        if (!editable) {
            getTitleView().setRightButton(CommonTitleView.TYPE_MENU);
        } else {
            getTitleView().setRightButton(CommonTitleView.TYPE_NONE);
        }
    }

    /**
     * Each call posts its own delayed runnable, so calls made within 2000 ms of each other each
     * send message 4 when their delay runs out.
     */
    public void scheduleHideControls() {
        handler.postDelayed(new Runnable() {
            public void run() {

                handler.sendEmptyMessage(4);
            }
        }, 2000);

    }

    /**
     * Receive and send views use different menu XML files. The buttons are rebuilt from scratch on
     * each load, since removeAllViews drops the previous ones.
     */
    private void setupMenuButtons() {

        LinearLayout gridGroup = (LinearLayout) findView(R.id.ll_fax_edit);

        gridGroup.removeAllViews();

        List<EditMenuData> menus = new ArrayList<EditMenuData>();
        XmlResourceParser parser = null;

        int id;
        int icon;
        int title;

        if (isReceive) {
            parser = getResources().getXml(R.xml.fax_receive_detail_menu_edit);
        } else {
            parser = getResources().getXml(R.xml.fax_send_detail_menu_edit);
        }

        // Read the <item> entries of the menu XML into button definitions
        try {
            // The first next() moves past the start of the document, so the loop starts on the
            // first real event; only START_TAG events named "item" produce a button.
            parser.next();
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {
                        break;
                    }
                    case XmlPullParser.START_TAG: {

                        if ("item".equals(parser.getName())) {
                            // Each attribute is read as a resource id from the Android namespace,
                            // with 0 when it is absent.
                            id = parser.getAttributeResourceValue(
                                    "http://schemas.android.com/apk/res/android", "id", 0);
                            icon = parser.getAttributeResourceValue(
                                    "http://schemas.android.com/apk/res/android", "icon", 0);
                            title = parser.getAttributeResourceValue(
                                    "http://schemas.android.com/apk/res/android", "title", 0);

                            menus.add(new EditMenuData(id, icon, title));

                        }
                        break;
                    }
                    case XmlPullParser.TEXT: {
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        break;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Each button gets an equal layout weight of 1, so the visible buttons share the row width
        // evenly.
        for (int i = 0; menus.size() > i; i++) {
            EditMenuData menu = menus.get(i);
            // 파일 저장 권한이 없는 경우 버튼 제외
            if ((menu.getId() == R.id.btn_save)
                    && !((BizboxNextApplication) getContext().getApplicationContext()).isViewerEnabled(
                    getActivity(), FilePathSeq.FAX.value(), 1, false)) {
                // The save button is left out when isViewerEnabled returns false for the fax path
                // sequence.
                continue;
            }
            TextView buttonView = new TextView(getContext());
            buttonView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttonView.setId(menu.getId());
            buttonView.setOnClickListener(menuClickListener);
            buttonView.setGravity(Gravity.CENTER);
            buttonView.setTextColor(getContext().getResources().getColorStateList(R.color.text_color_textcol3_and_textcol5_selector));

            buttonView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0f);

            buttonView.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(menu.getIconResId()), null,
                    null);
            buttonView.setText(menu.getTitleResId());
            gridGroup.addView(buttonView);

            // The view for the last XML item becomes detailButton, whose icon and text
            // toggleDetailView swaps, so the detail item has to stay last in both menu files.
            if (i == menus.size() - 1) {
                detailButton = buttonView;
            }
        }

        // The findViewById calls assume the receive XML defines btn_reply, btn_toss and btn_move
        // and the send XML defines btn_toss_re and btn_toss; a missing id here would throw.
        if (BizboxNextApplication.isWritablePermission(MenuType.FAX, getContext(), nextSContext)) {
            if (isReceive) {
                gridGroup.findViewById(R.id.btn_reply).setVisibility(View.VISIBLE);
                gridGroup.findViewById(R.id.btn_toss).setVisibility(View.VISIBLE);
                gridGroup.findViewById(R.id.btn_move).setVisibility(View.VISIBLE);
            } else {
                gridGroup.findViewById(R.id.btn_toss_re).setVisibility(View.VISIBLE);
                gridGroup.findViewById(R.id.btn_toss).setVisibility(View.VISIBLE);
            }
            // The title's second right button follows the same write permission as the action
            // buttons.
            if (getTitleView() != null) {
                getTitleView().setVisibleRightSecondButton(View.VISIBLE);
            }

        } else {
            if (isReceive) {
                gridGroup.findViewById(R.id.btn_reply).setVisibility(View.GONE);
                gridGroup.findViewById(R.id.btn_toss).setVisibility(View.GONE);
                gridGroup.findViewById(R.id.btn_move).setVisibility(View.GONE);
            } else {
                gridGroup.findViewById(R.id.btn_toss_re).setVisibility(View.GONE);
                gridGroup.findViewById(R.id.btn_toss).setVisibility(View.GONE);
            }
            if (getTitleView() != null) {
                getTitleView().setVisibleRightSecondButton(View.GONE);
            }
        }
    }

    /**
     * On reload the pager's adapter is set to null first and then set again, so the pager rebuilds
     * its pages from the cleared list.
     */
    private void setupViewPager() {

        if (attachList == null) {
            attachList = new ArrayList<AttFileInfo>();
        } else {
            attachList.clear();
        }

        if (imagePager == null) {
            imagePager = (CustomViewPager) findView(R.id.vp_image);
        } else {
            imagePager.setAdapter(null);
        }

        // The adapter is created only once per view; on reload it keeps the same attachList
        // instance that was just cleared.
        if (imageAdapter == null) {
            imageAdapter = new FaxImageAdapter(this, attachList);
        }

        imagePager.setAdapter(imageAdapter);

        imagePager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppLog.log(LOG_TAG, "addOnPageChangeListener onPageSelected() position:" + position);

                // The pager position is 0-based while updatePageTitle takes a 1-based page, hence
                // the plus one; position 0 becomes page 1, not the no-count value 0.
                updatePageTitle(position + 1);
            }
        });
    }

    /**
     * Reply, share, save and move go through the page scope choice first; resend and the detail
     * toggle act at once.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.btn_reply:

                    chooseScopeAndRun(v.getId());
                    break;
                case R.id.btn_toss:
                    chooseScopeAndRun(v.getId());
                    break;
                case R.id.btn_toss_re:
                    forwardFax();
                    break;
                case R.id.btn_save:
                    chooseScopeAndRun(v.getId());
                    break;
                case R.id.btn_detail_info:
                    toggleDetailView();
                    break;
                case R.id.btn_move:
                    chooseScopeAndRun(v.getId());
                    break;
            }
        }
    };

    /**
     * A single-page fax skips the choice and always uses the current page. Otherwise the first
     * added item runs the action on the current page and the second on all pages; cancelling
     * leaves pageScope unchanged and runs nothing.
     */
    private void chooseScopeAndRun(final int action) {
        if (attachList.size() == 1) {
            pageScope = SCOPE_CURRENT_PAGE;
            handleAction(action);
        } else {
            COptionMenu menu = new COptionMenu(getContext());

            menu.addItem(getString(R.string.fax_now_page));

            menu.addItem(getString(R.string.fax_all_page));

            menu.setOnItemClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Item ids are compared with the scope constants, so an id other than 0 or 1
                    // does nothing.
                    switch (v.getId()) {
                        case SCOPE_CURRENT_PAGE: {
                            pageScope = SCOPE_CURRENT_PAGE;
                            handleAction(action);
                        }
                            break;

                        case SCOPE_ALL_PAGES: {
                            pageScope = SCOPE_ALL_PAGES;
                            handleAction(action);
                        }
                            break;
                    }
                }
            });

            menu.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });

            menu.show();
        }
    }

    /**
     * Move does not use pageScope; it sends the whole fax's number list to the folder picker, and
     * the chosen folder returns under REQUEST_FOLDER_SELECT.
     */
    private void handleAction(int action) {
        switch (action) {
            case R.id.btn_reply:
                replyWithSketch();
                break;
            case R.id.btn_toss:
                showShareMenu();
                break;
            case R.id.btn_save:
                saveImage();
                break;
            case R.id.btn_move:
                Intent intent = IntentFactory.createIntent(true,
                        IntentActions.FAX_FOLDER_SELECT);

                try {
                    // If serialization fails the picker still opens, only without the "data"
                    // extra.
                    intent.putExtra("data", JsonUtils.toJson(noList));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivityForResult(intent, REQUEST_FOLDER_SELECT);
                break;
        }

    }

    /**
     * Saves into the same cache folder every other action uses and shows a dialog naming what was
     * saved, with a failure line or a confirmation line appended.
     */
    private void saveImage() {
        // 이미지를 저장
        AttFileInfo info = null;
        String message = null;
        boolean result = false;
        String fileName = null;

        // All pages are saved in order and the loop stops at the first failure. The message names
        // the first file plus a count of the rest; with 4 pages the count argument is "3".
        if (pageScope == SCOPE_ALL_PAGES) {

            result = false;

            fileName = attachList.get(0).getFullFileName();

            for (int i = 0; i < attachList.size(); i++) {
                result = saveAttachment(attachList.get(i));
                if (!result) {
                    break;
                }
            }
            message = fileName + getString(R.string.fax_image_save_count, String.valueOf(attachList.size() - 1));
        } else {
            // Current page mode saves only the page at the pager's position.
            info = attachList.get(imagePager.getCurrentItem());
            message = info.getFullFileName();
            result = saveAttachment(info);
        }

        if (!result) {
            message += "\n" + getString(R.string.error_save_fail);
        } else {
            message += "\n(" + getString(R.string.fax_image_save_confirm) + ")";
        }

        DialogHelper.showDialog(getActivity(), getString(R.string.noti), message);
    }

    /**
     * The dialog offers sketching or sending the original images; the third choice, whose label is
     * null, does nothing.
     */
    private void replyWithSketch() {
        // 스케치하기 (선택)
        // 원본첨부 ( 선택)
        DialogHelper.showChoiceDialog(getActivity(), getString(R.string.noti), -1, getString(R.string.fax_how_reply_image),
                getString(R.string.select_sketch), null, getString(R.string.fax_image_original), -1, -1, -1,
                new ChoiceCallback() {

                    @Override
                    public void onFirstChoice() {
                        AppLog.log(LOG_TAG, "onReply() GoTo Sketch");

                        Intent intent = IntentFactory.createIntent(true,
                                IntentActions.ATTACH_FILE_VIEWER);

                        ArrayList<AttFileInfo> replySelectedAttachList = new ArrayList<AttFileInfo>();

                        // A page whose local file is missing is written to the cache and the cache
                        // file is used. If that save fails, the entry keeps the file from
                        // getFileData.
                        if (pageScope == SCOPE_CURRENT_PAGE) {
                            AttFileInfo info = attachList.get(imagePager.getCurrentItem());
                            AttFileInfo selectedInfo = new AttFileInfo();
                            File file = info.getFileData(getActivity());
                            if ((!file.isFile() || !file.exists())
                                    && saveAttachment(info)) {
                                File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
                                File cacheFile = new File(cacheFolder, info.getFullFileName());
                                file = cacheFile;
                            }
                            selectedInfo.setLocalFile(file);
                            replySelectedAttachList.add(selectedInfo);
                        } else if (pageScope == SCOPE_ALL_PAGES) {
                            for (int index = 0; index < attachList.size(); index++) {
                                AttFileInfo info = new AttFileInfo();
                                File file = attachList.get(index).getFileData(getActivity());
                                if ((!file.isFile() || !file.exists())
                                        && saveAttachment(attachList.get(index))) {
                                    File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
                                    File cacheFile = new File(cacheFolder, attachList.get(index)
                                            .getFullFileName());
                                    file = cacheFile;
                                }
                                info.setLocalFile(file);
                                replySelectedAttachList.add(info);
                            }
                        }

                        try {
                            // The extra key is written "exrta_file_list" here and in
                            // shareAttachmentsForResult, so the viewer must read that exact
                            // spelling.
                            intent.putExtra("exrta_file_list", JsonUtils.toJson(replySelectedAttachList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        intent.putExtra("data", FilePathSeq.FAX.value());

                        intent.putExtra("extra_is_Editable", true);
                        intent.putExtra("extra_is_auto_view", true);
                        // The edited pages come back under REQUEST_SKETCH, where they are passed
                        // on to the fax send screen.
                        intent.putExtra("extra_deliver_sketch", true);

                        startActivityForResult(intent, REQUEST_SKETCH);
                    }

                    // Ignores pageScope and always includes every page that exists locally or can
                    // be saved; pages that fail both are left out.
                    @Override
                    public void onSecondChoice() {
                        // 바로 전송하기
                        ArrayList<AttFileInfo> replyFileList = new ArrayList<AttFileInfo>();
                        AttFileInfo replyFileInfo = null;

                        for (int index = 0; index < attachList.size(); index++) {

                            File file = attachList.get(index).getFileData(getActivity());
                            if (file.isFile() && file.exists()) {
                                replyFileInfo = new AttFileInfo();
                                replyFileInfo.setLocalFile(file);
                                replyFileList.add(replyFileInfo);
                            } else if (saveAttachment(attachList.get(index))) {
                                File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
                                File cacheFile = new File(cacheFolder, attachList.get(index)
                                        .getFullFileName());
                                replyFileInfo = new AttFileInfo();
                                replyFileInfo.setLocalFile(cacheFile);
                                replyFileList.add(replyFileInfo);
                            }

                        }

                        // Opens fax send with the original number list and the files, without
                        // waiting for a result.
                        Intent intent = IntentFactory.createIntent(true,
                                IntentActions.FAX_SEND);

                        try {
                            intent.putExtra("data", JsonUtils.toJson(noList));
                            intent.putExtra("data2", JsonUtils.toJson(replyFileList));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onThirdChoice() {

                    }
                });
    }

    /**
     * Only sent faxes can be resent. The listed status codes show an error dialog instead of the
     * confirm; any other code asks for confirmation and then sends a FaxStatusRequest with the
     * fax's key, status and page count.
     */
    private void forwardFax() {

        if (isReceive) {
            return;
        }


        if (noList == null || sendList == null) {
            return;
        }

        String faxTransStatusCode = sendList.getFaxStatus();
        if (faxTransStatusCode.equals("97")
                || faxTransStatusCode.equals("98")
                || faxTransStatusCode.equals("99")
                || faxTransStatusCode.equals("100")
                || faxTransStatusCode.equals("101")
                || faxTransStatusCode.equals("102")
                ) {
            DialogHelper.showDialog(getActivity(), getString(R.string.noti),
                    getString(R.string.fax_resend_status_error_message));
        } else {
            DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti),
                    getString(R.string.fax_foward_message),
                    new ActionCallback() {

                        @Override
                        public void onPositive() {
                            requestWithProgress(new FaxStatusRequest(nextSContext, noList,
                                    sendList.getFaxKey(),
                                    sendList.getFaxStatus(),
                                    sendList.getFaxPages()));
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }

    }


    /**
     * Item ids 201 to 203 are local to this menu. The messenger and chat items appear only when
     * the messenger attach option and the talk function are both enabled; the other-app share item
     * is always present.
     */
    private void showShareMenu() {
        COptionMenu menu = new COptionMenu(getContext());

        if (((BizboxNextApplication) getActivity().getApplication()).isOptionEnabled(OptionCode.MESSENGER_ATTACH_ENABLE)
                && BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
            // 메신저 연동 메뉴가 있는 경우
            menu.addItem(201, getString(R.string.fax_send_organize));

            menu.addItem(202, getString(R.string.fax_send_chat));
        }
        menu.addItem(203, getString(R.string.fax_send_mms));


        menu.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the old selection here means that a share that skips the viewer uses
                // every page in the result handlers.
                if (selectedAttachList != null) {
                    selectedAttachList.clear();
                }

                switch (v.getId()) {
                    case 203:
                        shareCurrentImage();
                        break;
                    case 202:
                        // If the upload limit is not exceeded the chat room picker opens at once;
                        // otherwise the viewer opened inside shareAttachments returns under
                        // REQUEST_MESSENGER_ATTACH, whose handler opens the same picker.
                        boolean isSuccess = shareAttachments(FilePathSeq.MESSENGER.value(),
                                attachList);
                        if (isSuccess) {
                            Intent callERPIntent = new Intent(IntentActions.CHATTING_ROOM_SELECT);
                            callERPIntent.putExtra("extra_is_edit", true);
                            callERPIntent.putExtra("extra_outside_call", true);

                            startActivityForResult(callERPIntent, REQUEST_CHAT_ROOM);
                        }
                        break;
                    case 201:
                        //메신저 연동
                        boolean shareDone = shareAttachmentsForResult(FilePathSeq.MESSENGER.value(),
                                attachList, REQUEST_MESSENGER_SELECT);

                        if (shareDone) {
                            Intent intent = IntentFactory.createIntent(true,
                                    IntentActions.RECIPIENT_SELECT);
                            startActivityForResult(intent, REQUEST_CHAT_SELECT);
                        }

                        break;

                }
            }
        });

        menu.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        menu.show();
    }

    /**
     * Shares the messenger attach request code, so the viewer's result lands in the
     * REQUEST_MESSENGER_ATTACH branch.
     */
    private boolean shareAttachments(String filePath, ArrayList<AttFileInfo> attachArrayList) {
        return shareAttachmentsForResult(filePath, attachArrayList, REQUEST_MESSENGER_ATTACH);
    }

    // Returns false when the attachment viewer was opened for selection,
    // true when the caller should go on with all attachments directly.
    private boolean shareAttachmentsForResult(String filePath, ArrayList<AttFileInfo> attachArrayList, int requestCode) {
        // A page already in the cache is reused as is; a missing one is saved first, and pages
        // that fail to save are dropped from the list passed to the limit check.
        ArrayList<AttFileInfo> selectedAttachArrayList = new ArrayList<AttFileInfo>();
        File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
        for (int index = 0; index < attachArrayList.size(); index++) {

            File cacheFile = new File(cacheFolder, attachArrayList.get(index).getFullFileName());
            if (cacheFile.isFile() && cacheFile.exists()) {
                AttFileInfo info = new AttFileInfo(cacheFile);
                selectedAttachArrayList.add(info);
            } else if (saveAttachment(attachArrayList.get(index))) {
                AttFileInfo info = new AttFileInfo(cacheFile);
                selectedAttachArrayList.add(info);
            }
        }

        // The limit check receives the cache files, not the page entries, and the same list is
        // handed to the viewer for picking a subset.
        boolean limitExceeded = ((BizboxNextApplication) getActivity().getApplication()).isFileUploadLimitExceeded(getActivity(),
                filePath, selectedAttachArrayList, false);

        if (limitExceeded) {
            Intent intent = IntentFactory.createIntent(true, IntentActions.ATTACH_FILE_VIEWER);
            try {
                intent.putExtra("exrta_file_list", JsonUtils.toJson(selectedAttachArrayList));
            } catch (Exception e) {
                e.printStackTrace();
            }

            intent.putExtra("data", filePath);

            intent.putExtra("extra_is_Editable", true);
            intent.putExtra("extra_is_auto_view", true);
            startActivityForResult(intent, requestCode);

            return false;
        } else {
            return true;
        }
    }

    /**
     * Replaces selectedAttachList with the viewer's picks. Each bundle value is converted with
     * toString and parsed as AttFileInfo JSON; null keys, failed parses and null results are
     * skipped. With no data or no bundle the list is left empty, so later steps use all pages.
     */
    private void loadSelectedAttachments(Intent data) {
        if (selectedAttachList == null) {
            selectedAttachList = new ArrayList<AttFileInfo>();
        } else {
            selectedAttachList.clear();
        }

        if (data != null && data.hasExtra("extra_selected_attach_list")) {
            Bundle bundle = data.getBundleExtra("extra_selected_attach_list");

            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (key == null) {
                        continue;
                    }

                    AttFileInfo info = null;

                    try {
                        info = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (info == null) {
                        continue;
                    }

                    selectedAttachList.add(info);
                }
            }

        }
    }

    // 현재 이미지 공유하기
    protected void shareCurrentImage() {
        // Saves the page even when a cache copy exists, then sends it with ACTION_SEND. The MIME
        // type comes from the extension, so pages built by requestFaxData go out as "image/jpg",
        // with the fax summary from buildShareText in the "sms_body" extra.
        AttFileInfo info = attachList.get(imagePager.getCurrentItem());
        if (saveAttachment(info)) {
            File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
            File cacheFile = new File(cacheFolder, info.getFullFileName());
            Uri imageUri = Uri.fromFile(cacheFile);

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra("sms_body", buildShareText());
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
            intent.setType("image/" + info.getFileExtsn());
            startActivity(intent);
        } else {
            return;
        }
    }

    /**
     * Swaps between the detail panel and the page pager and relabels detailButton to match, then
     * refills the detail fields on each toggle, including when hiding.
     */
    private void toggleDetailView() {
        View detailLayout = findView(R.id.fax_view_detail_layout);
        View imageLayout = findView(R.id.fax_view_page_layout);
        if (detailLayout.getVisibility() == View.VISIBLE) {
            detailLayout.setVisibility(View.GONE);
            imageLayout.setVisibility(View.VISIBLE);
            detailButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.btn_icon_detail_selector), null, null);
            detailButton.setText(R.string.btn_detail_info);
        } else {
            detailLayout.setVisibility(View.VISIBLE);
            imageLayout.setVisibility(View.GONE);
            detailButton.setCompoundDrawablesWithIntrinsicBounds(null,
                    getResources().getDrawable(R.drawable.btn_icon_hidd_selector), null, null);
            detailButton.setText(R.string.btn_hidden);
        }

        TextView sendDate = (TextView) findView(R.id.fax_view_date);
        TextView sendNum = (TextView) findView(R.id.fax_view_send_num);
        TextView reciptNum = (TextView) findView(R.id.fax_view_recipt_num);
        TextView memo = (TextView) findView(R.id.fax_view_memo);

        // Fields are only set when the value is non-empty, so an empty value leaves whatever text
        // the view already had. The memo is always cleared for received faxes.
        if (isReceive) {
            if (!StringUtils.isEmpty(recvList.getDispSendDate(getContext(), Calendar.getInstance()))) {
                sendDate.setText(recvList.getDispSendDate(getContext(), Calendar.getInstance()));
            }

            String sendFaxNumber = StringUtils.toDisplayNumber(recvList.getSendFaxNumber());
            if (!StringUtils.isEmpty(sendFaxNumber)) {
                sendNum.setText(sendFaxNumber);
            }

            String recvFaxNumber = StringUtils.toDisplayNumber(recvList.getRecvFaxNumber());
            if (!StringUtils.isEmpty(recvFaxNumber)) {
                reciptNum.setText(recvFaxNumber);
            }

            memo.setText("");
        } else {
            // For sent faxes the memo field shows the subject, matching the subject label set in
            // initImageViews.
            if (!StringUtils.isEmpty(sendList.getDispSendDate(getContext(), Calendar.getInstance()))) {
                sendDate.setText(sendList.getDispSendDate(getContext(), Calendar.getInstance()));
            }

            String sendFaxNumber = StringUtils.toDisplayNumber(sendList.getSendFaxNumber());
            if (!StringUtils.isEmpty(sendFaxNumber)) {
                sendNum.setText(sendFaxNumber);
            }

            String recvFaxNumber = StringUtils.toDisplayNumber(sendList.getRecvFaxNumber());
            if (!StringUtils.isEmpty(recvFaxNumber)) {
                reciptNum.setText(recvFaxNumber);
            }

            if (!StringUtils.isEmpty(sendList.getSubject())) {
                memo.setText(sendList.getSubject());
            }

        }
    }

    // Writes the cached bitmap, or else the downloaded image, into the fax cache folder
    private boolean saveAttachment(AttFileInfo info) {
        URL url;
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        OutputStream output = null;
        boolean saveResult = false;

        String fileUrl = info.getFilePath();
        // A cached bitmap is re-encoded as JPEG at quality 100 instead of downloading again; this
        // needs imageAdapter, which is null after onDestroyView.
        Bitmap image = imageAdapter.getBitmapCache().get(fileUrl);

        try {
            File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);


            // The folder is created on first use so createNewFile below has a parent.
            if (!cacheFolder.isDirectory()) {
                cacheFolder.mkdirs();
            }
            File cacheFile = new File(cacheFolder, info.getFullFileName());

            AppLog.log(LOG_TAG, "onImageFileSave() SaveFile Path:" + cacheFile.getAbsolutePath());

            if (cacheFile.exists()) {
                cacheFile.delete();

                AppLog.log(LOG_TAG,
                        "onImageFileSave() 똑같은 파일이 있어서 지웠다. 앞으로 어떻게 처리할 것인가? 같은 파일이 있다면 그 있는 파일을 사용할 것인가? 지우고 다시 저장할 것인가?");

            }

            cacheFile.createNewFile();

            if (image != null) {
                output = new FileOutputStream(cacheFile);
                image.compress(Bitmap.CompressFormat.JPEG, 100, output);
            } else {
                url = new URL(fileUrl);

                urlConnection = (HttpURLConnection) url.openConnection();

                // A non-OK response code is only logged; reading the body continues and an
                // IOException from it is what makes the method return false.
                int reponse = urlConnection.getResponseCode();
                if (reponse != HttpURLConnection.HTTP_OK) {
                    AppLog.d(LOG_TAG, "No file to download. Server replied HTTP code: " + reponse);
                }
                input = urlConnection.getInputStream();

                output = new FileOutputStream(cacheFile);

                // Copies the response in 2048-byte chunks until read returns -1. The streams are
                // nulled after closing so the finally block does not close them a second time.
                byte[] buffer = new byte[2048];
                int bytesRead = 0;

                while ((bytesRead = input.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }

                output.flush();
                output.close();
                input.close();
                output = null;
                input = null;
            }

            // Reached when no IOException was thrown, whichever of the two branches wrote the
            // file.
            saveResult = true;
        } catch (IOException e) {
            e.printStackTrace();
            saveResult = false;
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return saveResult;
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {

        // Cancelled screens and results without data are ignored for every request code, so no
        // branch below needs its own null check on data.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }


        AppLog.d(LOG_TAG, "onActivityResult() requestCode:" + requestCode);

        switch (requestCode) {
            case REQUEST_SKETCH: {

                // Collects the edited pages the viewer returns and opens fax send with them and
                // the original number list; the list may be empty if the viewer returned no
                // bundle.
                ArrayList<AttFileInfo> sketchAttachList = new ArrayList<AttFileInfo>();
                Bundle bundle = data.getBundleExtra("extra_selected_attach_list");

                if (bundle != null) {
                    for (String key : bundle.keySet()) {
                        if (key == null) {
                            continue;
                        }

                        AttFileInfo info = null;

                        try {
                            info = JsonUtils.fromJson(bundle.get(key).toString(), AttFileInfo.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (info == null) {
                            continue;
                        }

                        sketchAttachList.add(info);
                    }
                }

                Intent intent = IntentFactory.createIntent(true,
                        IntentActions.FAX_SEND);

                try {
                    intent.putExtra("data", JsonUtils.toJson(noList));
                    intent.putExtra("data2", JsonUtils.toJson(sketchAttachList));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);

                break;
            }
            case REQUEST_CHAT_SELECT:

                ArrayList cReceiverList =
                        data.getParcelableArrayListExtra("select_recipient_info");

                // The picked recipients are turned into chat participants; an empty result stops
                // the forward before any progress is shown.
                final ArrayList participantList =
                        ChattingMainActivity.selectChattingMembers(getActivity(), this.nextSContext, cReceiverList, false);

                if (participantList == null || participantList.isEmpty()) {
                    return;
                }

                // The work is posted with a 100 ms delay after showing the progress indicator. The
                // finally block hides it on every path, including the early returns inside the
                // runnable.
                showProgress();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<AttFileInfo> requestFileList = new ArrayList<AttFileInfo>();

                            // Uses the viewer's subset when one was loaded, otherwise every page;
                            // each one is taken from the cache or saved there, and pages that
                            // can't be saved are skipped.
                            if (selectedAttachList == null || selectedAttachList.isEmpty()) {
                                requestFileList.addAll(attachList);
                            } else {
                                requestFileList.addAll(selectedAttachList);
                            }

                            if (requestFileList.isEmpty()) {
                                return;
                            }

                            ArrayList<File> cacheFiles = new ArrayList<File>();
                            File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
                            for (int i = 0; i < requestFileList.size(); i++) {
                                File cacheFile = new File(cacheFolder, requestFileList.get(i).getFullFileName());
                                if (cacheFile.isFile() && cacheFile.exists()) {
                                    cacheFiles.add(cacheFile);
                                } else if (saveAttachment(requestFileList.get(i))) {
                                    cacheFiles.add(cacheFile);
                                }
                            }

                            if (cacheFiles.isEmpty()) {
                                return;
                            }

                            // The forward message carries the cache files as attachments plus the
                            // fax summary text, and is only sent after the user confirms.
                            ForwordSendChattingMessageInfo info =
                                    new ForwordSendChattingMessageInfo(participantList);
                            info.addSendChattingLocalFile(ChatContentType.ATTACHFILE, cacheFiles);
                            info.addSendChattingMessage(getActivity(), buildShareText());

                            forwardIntent = IntentActions.createForwardChattingIntent(getActivity(), info, true);
                            if (forwardIntent != null) {
                                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti),
                                        getString(R.string.fax_foward_message), new ActionCallback() {

                                            @Override
                                            public void onPositive() {
                                                if (forwardIntent != null) {
                                                    startActivity(forwardIntent);
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                forwardIntent = null;
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            hideProgress(true);
                        }
                    }
                }, 100);
                break;

            case REQUEST_CHAT_ROOM:

                // Same flow as the recipient branch, but the forward targets the chosen chat room
                // instead of a participant list.
                final ChattingRoomInfo chattingRoomInfo =
                        (ChattingRoomInfo) data.getParcelableExtra("extra_selected_chat_room_info");

                if (chattingRoomInfo == null) {
                    return;
                }

                AppLog.d(LOG_TAG, "onActivityResult() REQUEST_CHATTING 전달할 대화방을 선택하고 돌아왔다.");
                showProgress();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<AttFileInfo> requestFileList = new ArrayList<AttFileInfo>();
                            if (selectedAttachList == null || selectedAttachList.isEmpty()) {
                                requestFileList.addAll(attachList);
                            } else {
                                requestFileList.addAll(selectedAttachList);
                            }

                            if (requestFileList.isEmpty()) {
                                return;
                            }

                            ArrayList<File> cacheFiles = new ArrayList<File>();
                            File cacheFolder = BizboxNextApplication.getExternalCachePath(getActivity(), 12);
                            for (int i = 0; i < requestFileList.size(); i++) {
                                File cacheFile = new File(cacheFolder, requestFileList.get(i).getFullFileName());
                                if (cacheFile.isFile() && cacheFile.exists()) {
                                    cacheFiles.add(cacheFile);
                                } else if (saveAttachment(requestFileList.get(i))) {
                                    cacheFiles.add(cacheFile);
                                }
                            }

                            if (cacheFiles.isEmpty()) {
                                return;
                            }

                            ForwordSendChattingMessageInfo info =
                                    new ForwordSendChattingMessageInfo(chattingRoomInfo);
                            info.addSendChattingLocalFile(ChatContentType.ATTACHFILE, cacheFiles);
                            info.addSendChattingMessage(getActivity(), buildShareText());

                            forwardIntent = IntentActions.createForwardChattingIntent(getActivity(), info, true);
                            if (forwardIntent != null) {
                                DialogHelper.showConfirmDialog(getActivity(), getString(R.string.noti),
                                        getString(R.string.fax_foward_message), new ActionCallback() {

                                            @Override
                                            public void onPositive() {
                                                if (forwardIntent != null) {
                                                    startActivity(forwardIntent);
                                                }
                                            }

                                            @Override
                                            public void onNegative() {
                                                forwardIntent = null;
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            hideProgress(true);
                        }
                    }
                }, 100);
                break;
            case REQUEST_MESSENGER_SELECT:

                // Stores the viewer's picks, then opens the recipient picker, whose result comes
                // back as REQUEST_CHAT_SELECT.
                loadSelectedAttachments(data);

                Intent messengerIntent = IntentFactory.createIntent(true,
                        IntentActions.RECIPIENT_SELECT);
                startActivityForResult(messengerIntent, REQUEST_CHAT_SELECT);

                break;
            case REQUEST_MESSENGER_ATTACH:
                // Continues only when the viewer returned both the path sequence and a selection,
                // the selection parses to at least one page, and the path sequence equals the
                // messenger value; then it opens the chat room picker.
                if (data == null
                        || !data.hasExtra("data")
                        || !data.hasExtra("extra_selected_attach_list")) {
                    return;
                }

                loadSelectedAttachments(data);
                String pathSeq = data.getStringExtra("data");
                if (selectedAttachList == null
                        || selectedAttachList.isEmpty()
                        || !StringUtils.isNotEmpty(pathSeq)
                        || !FilePathSeq.MESSENGER.value().equals(pathSeq)) {
                    return;
                }

                Intent callERPIntent = new Intent(IntentActions.CHATTING_ROOM_SELECT);
                callERPIntent.putExtra("extra_is_edit", true);
                callERPIntent.putExtra("extra_outside_call", true);

                startActivityForResult(callERPIntent, REQUEST_CHAT_ROOM);
                break;
            case REQUEST_FOLDER_SELECT:
                FaxFolderList list = null;
                try {
                    // A folder that fails to parse or is missing ends the move quietly.
                    list = JsonUtils.fromJson(data.getStringExtra("data"), FaxFolderList.class);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                if (list == null) {
                    return;
                }

                moveFaxToFolder(list);
                break;
        }
    }

    /**
     * Only received faxes can be moved, and only the one fax shown here: the key list holds just
     * recvList's key plus the chosen folder key.
     */
    private void moveFaxToFolder(FaxFolderList faxFolderList) {

        if (!isReceive) {
            return;
        }

        FaxKeyRequest request = new FaxKeyRequest(this.nextSContext, this.noList);

        List<String> faxKeys = new ArrayList<String>();
        faxKeys.add(recvList.getFaxKey());

        request.setFaxKey(faxKeys);
        request.setFaxFolderKey(faxFolderList.getFaxFolderKey());
        requestWithProgress(request);
    }

    /**
     * Four lines of label, colon and value: date, sending number, receiving number and page count,
     * with no newline after the last. The date label is the received date label for sent faxes
     * too.
     */
    private String buildShareText() {

        StringBuffer buffer = new StringBuffer();

        String sdata = null;
        String sendFaxNumber = null;
        String recvFaxNumber = null;
        String faxPage = null;

        if (isReceive) {
            sdata = recvList.getDispSendDate(getContext(), Calendar.getInstance());
            sendFaxNumber = StringUtils.toDisplayNumber(recvList.getSendFaxNumber());
            recvFaxNumber = StringUtils.toDisplayNumber(recvList.getRecvFaxNumber());
            faxPage = recvList.getFaxPages();
        } else {
            sdata = sendList.getDispSendDate(getContext(), Calendar.getInstance());
            sendFaxNumber = StringUtils.toDisplayNumber(sendList.getSendFaxNumber());
            recvFaxNumber = StringUtils.toDisplayNumber(sendList.getRecvFaxNumber());
            faxPage = sendList.getFaxPages();
        }
        buffer.append(getString(R.string.fax_recv_date)).append(":").append(sdata).append("\n");
        buffer.append(getString(R.string.fax_send_num)).append(":").append(sendFaxNumber).append("\n");
        buffer.append(getString(R.string.fax_recv_num)).append(":").append(recvFaxNumber).append("\n");
        buffer.append(getString(R.string.fax_pages)).append(":").append(faxPage);

        return buffer.toString();
    }

    /**
     * Exposed so the adapter can reach the control overlay that FaxHandler's messages act on.
     */
    public RelativeLayout getControlGroup() {
        return controlGroup;
    }

    /**
     * Called by the image adapter when a page image starts loading.
     */
    public void showImageLoading() {
        showProgress();
    }

    /**
     * Called by the image adapter when a page image load ends (shown or cancelled).
     */
    public void setImageLoaded(boolean loaded) {
        // A false value leaves the progress indicator up; only a completed load hides it.
        if (loaded) {
            hideProgress(true);
        }
    }

    /**
     * Makes one entry per image URL in the fax's file list, named with the fax key and a 1-based
     * page number; for key K with two pages the names are K_1 and K_2, both with extension jpg.
     * Then it refreshes the pager and sets the title for page 1.
     */
    private void requestFaxData() {

        AppLog.log(LOG_TAG, "------- requestFaxData()");

        if (isReceive) {
            AttFileInfo info = null;
            for (int index = 0; index < recvList.getFileList().size(); index++) {
                info = new AttFileInfo();
                info.setFilePath(recvList.getFileList().get(index));
                info.setOriginalFileName(recvList.getFaxKey() + "_" + String.valueOf(index + 1));
                info.setFileExtsn("jpg");
                attachList.add(info);
            }

        } else {
            AttFileInfo info = null;
            for (int index = 0; index < sendList.getFileList().size(); index++) {
                info = new AttFileInfo();
                info.setFilePath(sendList.getFileList().get(index));
                info.setOriginalFileName(sendList.getFaxKey() + "_" + String.valueOf(index + 1));
                info.setFileExtsn("jpg");
                attachList.add(info);
            }

        }


        imageAdapter.notifyDataSetChanged();
        updatePageTitle(1);
    }

    /**
     * Data comes in through loadFaxData, not through these arguments.
     */
    @Override
    public void onInitData(Bundle args) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {


    }

    @Override
    public void onTitleButtonClick(int btn) {
        super.onTitleButtonClick(btn);

        // Capture is ignored while the empty fax layout is shown. Otherwise the pager view is
        // captured into the sketch screen, whose output path is the same cache folder the saved
        // pages use.
        if (btn == CommonTitleView.TYPE_CAPTURE) {
            if (findView(R.id.ll_empty_fax).getVisibility() == View.VISIBLE) {
                return;
            }

            Intent sketchIntent = new Intent(IntentActions.NOTE_SKETCH);
            sketchIntent.putExtra("note_set_output_path", BizboxNextApplication.getExternalCachePath(getActivity(), 12).getAbsolutePath());
            sketchIntent.putExtra("extra_from_state", NoteSketchActivity.SketchFromState.COMMON_SAVE_CONFIRM);

            sketchIntent.putExtra("note_set_scale_type", 1);

            // No branch in onActivityResult2 handles request code 1234, so that result is dropped
            // there.
            captureViewAndStart(findView(R.id.vp_image), sketchIntent, 1234, null);
        }
    }

    /**
     * Requests are told apart by their pid string: "P181" shows the move success message and
     * "P179" the send success message; any other pid shows nothing.
     */
    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse resultData) {
        if (("P181").equals(request.getPid())) {
            DialogHelper
                    .showDialog(getActivity(), getString(R.string.noti), getString(R.string.fax_move_success_message));
        } else if (("P179").equals(request.getPid())) {
            DialogHelper
                    .showDialog(getActivity(), getString(R.string.noti), getString(R.string.fax_send_success_message));
        }
    }

    /**
     * Error handling is left entirely to the base fragment, with this fragment passed in.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {

        super.handleResponseWithFragment(request, response, this);
    }
}
