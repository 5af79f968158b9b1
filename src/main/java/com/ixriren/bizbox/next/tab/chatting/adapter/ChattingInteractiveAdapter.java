/*
 * Drives a chat room's message list. getView inflates a sent, received or system row layout and
 * tags it with that show type, so a recycled row is reused only for the same type. bindMessageRow
 * then sets the read line and the date line and hands off to bindSendRow, bindRecvRow or
 * bindSystemRow. bindContentViews first clears every sub-view of the recycled row and then shows
 * only what the message's content type needs. Several maps keyed by chat id hold the shared state:
 * messageCache, selectedMessages, failedSendMessages, uploaders, fileDownloaders and
 * linkPreviewLoaders. Every add, insert, replace and remove path updates them together. Messages
 * still being sent carry a temporary id built from SEND_TEMP_PREFIX and are sorted after confirmed
 * ones.
 */
package com.ixriren.bizbox.next.tab.chatting.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixriren.android.util.web.link.preview.LinkPreviewCallback;
import com.ixriren.android.util.web.link.preview.LinkPreviewLoader;
import com.ixriren.android.util.web.link.preview.LinkPreviewResult;
import com.ixriren.bizbox.next.common.constant.LoginConstants;
import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.http.ConnectionListener;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.service.FileRequestTask;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.AttachFileLoadActivity;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.attachfile.data.ImgSizeType;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.ChatIconLoader;
import com.ixriren.bizbox.next.tab.chatting.ChattingRoomFragment;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChatEmoticonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChatMessageType;
import com.ixriren.bizbox.next.tab.chatting.data.ChatRoomType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingLinkInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo.LinkUrlInfo;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingMessageInfo.ListViewShowType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomInfo;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatCommonInfo;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatLocalUploadFile;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.BubbleButtonPopupMenu;
import com.ixriren.bizbox.next.tab.dialog.FileSizeAlertDialog;
import com.ixriren.bizbox.next.tab.dialog.PopupHelper;
import com.ixriren.bizbox.next.tab.download.data.ThumbnailFileList;
import com.ixriren.bizbox.next.tab.game.LadderGameActivity;
import com.ixriren.bizbox.next.tab.game.data.LadderGameResultInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.utils.CacheFileManager;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.Common3StateCheckBox;
import com.ixriren.bizbox.next.tab.view.OnCheckClickListener;
import com.ixriren.bizbox.next.tab.voice.VoiceRecorder;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.beyka.tiffbitmapfactory.TiffBitmapFactory;

/**
 * Every public mutator below goes through messageCache so that a chat id maps to the one instance
 * held in the list. Code that edits the base list directly has to call rebuildMessageCache
 * afterwards, or duplicate detection and selection lookups will see stale instances.
 */
public class ChattingInteractiveAdapter extends BaseListAdapter
{
    /**
     * Passed as the tag to AppLog only for the messages written when an uploader is removed from
     * the uploaders map.
     */
    private static final String LOG_TAG = "d";
    /*기본 select mode상태*/
    protected static final int MODE_DEFAULT = 0;
    /*사용자에 의한 선택을 허용하는 mode상태*/
    protected static final int MODE_SELECT = 1;
    
    /**
     * Pixel bound read only by buildTiffOptions. The sample size keeps doubling while both halved
     * image dimensions, divided by the sample size, are still above this value.
     */
    private int thumbnailMaxSize = 200;
    
    /**
     * Supplies the host activity used as the list context, for dialogs and for launching screens.
     * ChatMenuClickListener and ImageLoadingListener cast it to ChattingRoomFragment without
     * checking, so those paths need that host type.
     */
    private BaseFragment chatHost = null;
    /**
     * Decides whether a message is shown as sent or received, how many users have not read it, and
     * which features are on (version and protocol checks, external voice playback).
     */
    private NextSContext sessionContext = null;
    
    /**
     * Set through setRoomInfo. Binding a MESSAGE, LINK or EMOTICON row or a system row calls
     * getRoomType on it without a null check, so it must be set before the list is first drawn.
     */
    private ChattingRoomInfo roomInfo = null;
    /**
     * Chat id of the row that shows the read-marker line. Changing it through setReadLine redraws
     * the list. Null hides the line on every row.
     */
    private String readLineChatId = null;
    /**
     * Only written by setEditable and returned by isEditable. Row binding does not read it.
     */
    private boolean editable = false;
    
    /**
     * Built once in the constructor. Used for image attachments, link-preview thumbnails and
     * pending local images. Caches in memory and on disk, and shows talk_noimage while loading,
     * for an empty URI and on failure.
     */
    private DisplayImageOptions noImageOptions = null;
    /**
     * Used for video thumbnails. Caches on disk only, not in memory, and shows icon_nothum as its
     * placeholder.
     */
    private DisplayImageOptions thumbOptions = null;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = null;
    /**
     * Day key used to tell whether two neighbouring messages fall on the same calendar day.
     * dateFormat is switched back to this pattern before each such comparison.
     */
    private String dateFormatPattern = "yyyyMMdd";
    /**
     * NORMAL hides the row checkboxes. FORWORD and DELETE show them. Change it only through
     * setEditMode, which also clears the selection.
     */
    private ChattingRoomFragment.ChattingMode editMode = ChattingRoomFragment.ChattingMode.NORMAL;
    
    /**
     * Sender lookups keyed by employee id, so rebinding received rows does not query
     * OrganizeHelper each time.
     */
    private Hashtable<String, EmployeeInfo> employeeCache = new Hashtable<String, EmployeeInfo>();
    /**
     * Messages ticked in edit mode, keyed by chat id. When a message with the same id is added,
     * inserted or replaced, its entry is swapped for the new instance, so getSelectedMessages
     * returns the objects currently in the list.
     */
    private Hashtable<String, ChattingMessageInfo> selectedMessages = new Hashtable<String, ChattingMessageInfo>();
    /**
     * Chat id to the instance in the list. addMessage, updateMessage and insertMessage use it to
     * find and replace an older copy of the same message, and each remove path deletes from it.
     */
    private Hashtable<String, ChattingMessageInfo> messageCache = new Hashtable<String, ChattingMessageInfo>();
    /**
     * Send data for messages that failed to go out, keyed by temporary chat id. putFailedSend
     * accepts only ids with SEND_TEMP_PREFIX. bindSendRow shows the failure icon for these
     * entries, and tapping it resends.
     */
    private Hashtable<String, SendChatCommonInfo> failedSendMessages = new Hashtable<String, SendChatCommonInfo>();
    /**
     * Running uploads keyed by temporary chat id. onUploadStart puts the entry on the main
     * handler. It is removed on completion, on error, on the cancel tap, when the message is
     * removed, and in reset when leaving the room.
     */
    private Hashtable<String, MultiPartUploader> uploaders = new Hashtable<String, MultiPartUploader>();
    /*파일 다운로드를 담당하는 리스너 객체*/
    private HashMap<String, View.OnClickListener> fileDownloaders = new HashMap<String, View.OnClickListener>();
    /**
     * Created on the first tap of a voice row and then shared by all voice rows. Each tap replaces
     * its state listener, so only the most recently tapped play button animates.
     */
    private VoiceRecorder voicePlayer = null;
    /**
     * Counter behind createTempChatId. It starts at 0, so the first id is SEND_TEMP_PREFIX
     * followed by 1, and ids are not reused while this adapter lives.
     */
    private long tempIdSeq;
    
    /**
     * Profile-photo loaders that are still running. They are added on load start and removed on
     * load finish, and reset cancels whatever is left.
     */
    private Vector<ChatIconLoader> profileImageTasks = new Vector<ChatIconLoader>();
    
    /**
     * Created on the thread that builds the adapter. The upload callbacks post their view and map
     * updates to it.
     */
    private Handler mainHandler = new Handler();
    /**
     * Given to both DisplayImageOptions as the handler the image loader uses for its display work.
     */
    private Handler imageHandler = new Handler();
    /**
     * A single formatter whose pattern is switched between the day key and the two display
     * patterns. Each format call must be preceded by applyPattern for the pattern that call needs.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(dateFormatPattern, BizboxNextApplication.getSavedLocale(getContext()));
    
    /**
     * At most one link-preview fetch per chat id. When the row is rebound, the running loader only
     * gets a new callback instead of starting a second fetch.
     */
    private Hashtable<String, LinkPreviewLoader> linkPreviewLoaders = new Hashtable<String, LinkPreviewLoader>();
    /**
     * Last scale applied by applyFontScale and returned by getFontScale. It stays 1.0 until a
     * stored scale of at least 1.0 has been applied.
     */
    private float fontScale = 1.0F;
    
    /*멘션 클릭시 해당 사용자의 프로필을 보여준다.*/
    private LinkableTextHelper.OnMentionClickListener mentionClickListener = new LinkableTextHelper.OnMentionClickListener()
    {
        // Hides the soft keyboard, looks up the mentioned employee in the messenger organization
        // list, shows a toast and stops if there is none, and otherwise opens the profile screen
        // with the employee in the "data" extra.
        @Override
        public void onMentionClick(View view, LinkableTextHelper.Mention mention)
        {
            if(chatHost != null)
                KeyboardUtils.setSoftInputVisible(chatHost.getHostActivity().getWindow(), false);
            
            EmployeeInfo employee = OrganizeHelper.getInstance(view.getContext(), OrganizeHelper.ListMode.MESSENGER).findEmployee(mention.getEmpSeq());
            if(employee == null)
            {
                Toast.makeText(context, R.string.msg_empty_user, Toast.LENGTH_SHORT).show();
                return;
            }
            // Profile details are loaded on demand, so they are filled in here before the employee
            // object is handed to the profile screen.
            if(!employee.isLoadProfileInfo())
                employee.loadProfileInfo(view.getContext());
            
            Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            intent.putExtra("data", employee);
            view.getContext().startActivity(intent);
        }
    };
    
    /**
     * These BaseListAdapter overrides cast the generic item to ChattingMessageInfo, so any other
     * type throws ClassCastException. Each one delegates to the typed method, which keeps
     * messageCache and the selection in step with the list.
     */
    @Override
    public void bindView(int position, Object item, View convertView, ViewGroup parent)
    {
        bindMessageRow(position, (ChattingMessageInfo)item, convertView, parent);
    }
    
    /**
     * Replacing is done as a remove followed by an insert at the same index, so the old instance's
     * download listener, failed-send entry and uploader are dropped too.
     */
    @Override
    public boolean setItem(int idx, Object item)
    {
        return replaceMessageAt(idx, (ChattingMessageInfo)item);
    }
    
    /**
     * Goes through updateMessage, which returns true only when the chat id was not already cached.
     */
    @Override
    public boolean add2(Object item)
    {
        return updateMessage((ChattingMessageInfo)item);
    }
    
    @Override
    public void add(Object item)
    {
        addMessage((ChattingMessageInfo)item);
    }
    
    /**
     * Returns the removed message, or null, after its id has been cleared from every chat-id map.
     */
    @Override
    public Object removeAt(int idx)
    {
        return takeMessageAt(idx);
    }
    
    @Override
    public void insert(Object item, int idx)
    {
        insertMessage((ChattingMessageInfo)item, idx);
    }
    
    @Override
    public void remove(Object item)
    {
        removeMessage((ChattingMessageInfo)item);
    }
    
    /**
     * Uses the host's activity as the adapter context, so the fragment must already be attached to
     * an activity. It stores the session and room, then builds both image option sets.
     */
    public ChattingInteractiveAdapter(BaseFragment chatHost, NextSContext session, ChattingRoomInfo roomInfo, int textViewResourceId, List<ChattingMessageInfo> messages)
    {
        super(chatHost.getHostActivity(), textViewResourceId, messages);
        this.chatHost = chatHost;
        this.sessionContext = session;
        this.setRoomInfo(roomInfo);
        
        // Uses the process-wide image loader instance. loadImage returns early if this field is
        // null.
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Both option fields start as null, so these blocks always run once per constructed
        // adapter.
        if(noImageOptions == null)
        {
            // RGB_565 stores 2 bytes per pixel instead of the 4 used by ARGB_8888, which halves
            // bitmap memory. inSampleSize 1 decodes at full resolution before the EXACTLY scale
            // type resizes the image.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            
            // resetViewBeforeLoading clears a recycled ImageView, so the previous message's
            // picture is not shown while the new one loads. A fade of 0 ms shows the image at
            // once, and the pre-processor adds rounded corners and a border before the image is
            // cached.
            noImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.talk_noimage)
                .showImageForEmptyUri(R.drawable.talk_noimage)
                .showImageOnFail(R.drawable.talk_noimage)
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(options)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                .handler(imageHandler)
                .preProcessor(new BorderedBitmapProcessor())
                .build();
        }
        
        if(thumbOptions == null)
        {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inSampleSize = 1;
            options.inPurgeable = true;
            
            // Same decoding setup as above, but with its own placeholder and no memory cache, so
            // video thumbnails are kept only in the disk cache.
            thumbOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icon_nothum)
                .showImageForEmptyUri(R.drawable.icon_nothum)
                .showImageOnFail(R.drawable.icon_nothum)
                .resetViewBeforeLoading(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .decodingOptions(options)
                .imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(0))
                .handler(imageHandler)
                .preProcessor(new BorderedBitmapProcessor())
                .build();
        }
    }
    
    /**
     * Passes 0 as the text view resource id, because getView inflates its own row layouts instead
     * of relying on that id.
     */
    public ChattingInteractiveAdapter(BaseFragment chatHost, NextSContext session, ChattingRoomInfo roomId, List<ChattingMessageInfo> messages)
    {
        this(chatHost, session, roomId, 0, messages);
    }
    
    public void setEditMode(ChattingRoomFragment.ChattingMode mode)
    {
        // Setting the current mode again is a no-op and keeps the selection. A real change empties
        // the selection and redraws, so rows show or hide their checkboxes.
        if(this.editMode == mode)
            return;
        
        this.editMode = mode;
        selectedMessages.clear();
        notifyDataSetChanged();
    }
    
    public ChattingRoomFragment.ChattingMode getEditMode()
    {
        return editMode;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // The show type both picks the layout and becomes the row view's tag. That tag is compared
        // on the next call to decide whether the recycled view fits.
        ChattingMessageInfo chatMessage = (ChattingMessageInfo)getItem(position);
        /*채팅타입이 누구냐에 따라서 보이는 view가 다름.*/
        ListViewShowType showType = chatMessage.getListViewShowType(sessionContext);
        // Example: a view inflated for SEND_TYPE and offered for a RECV_TYPE message fails the tag
        // check, so the received layout is inflated instead.
        if(convertView == null || showType != convertView.getTag())
        {
            switch(showType)
            {
                /*내가 보낸 메시지*/
                case SEND_TYPE:
                    convertView = inflater.inflate(R.layout.view_list_row_chatting_interactive_send, parent, false);
                    break;
                /*받은 메시지*/
                case RECV_TYPE:
                    convertView = inflater.inflate(R.layout.view_list_row_chatting_interactive_recv, parent, false);
                    break;
                /*시스템 메시지*/
                case SYSTEM_TYPE:
                    convertView = inflater.inflate(R.layout.view_list_row_chatting_interactive_system, parent, false);
                    break;
                // A show type other than the three handled leaves no view, and getView returns
                // null for that position.
                default:
                    convertView = null;
                    break;
            }
            if(convertView != null)
                convertView.setTag(showType);
        }
        if(convertView == null)
            return convertView;
        
        bindMessageRow(position, chatMessage, convertView, parent);
        
        return convertView;
    }
    
    public void bindMessageRow(int position, ChattingMessageInfo chatMessage, View convertView, ViewGroup parent)
    {
        /*읽음 표시 라인*/
        View readLine = convertView.findViewById(R.id.layout_read_line);
        // Read into a local so that the comparison and the visibility change use the same value.
        String readLineId = this.readLineChatId;
        if(readLineId != null && readLineId.equals(chatMessage.getChatId()))
        {
            readLine.setVisibility(View.VISIBLE);
        } else {
            readLine.setVisibility(View.GONE);
        }
        
        /*채팅 날짜를 표시하는 라인*/
        View dateline = convertView.findViewById(R.id.layout_timeline_date);
        TextView date = (TextView)dateline.findViewById(R.id.tv_timeline_date);
        // The previous list item decides whether this row needs a date header. The first row
        // always gets one.
        int preIndex = (position - 1);
        ChattingMessageInfo preChatMessage = null;
        if(preIndex >= 0 && getCount() > position)
        {
            preChatMessage = (ChattingMessageInfo)getItem(preIndex);
        }
        // The day key is formatted first so it can be compared with the previous message's key.
        // The display text uses a separate pattern taken from resources.
        dateFormat.applyPattern(dateFormatPattern);
        /*현재 메시지의 날짜 문자열(년,월,일)*/
        String chatMsgTime = dateFormat.format(new Date(chatMessage.getLongTimeStamp()));
        /*날짜라인에 뿌려질 텍스트*/
        dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_dateline_date));
        String dateTime = dateFormat.format(new Date(chatMessage.getLongTimeStamp()));
        ChattingMessageInfo firstVisibleMessage = (ChattingMessageInfo)getVisibleFirstItem();
        if(preChatMessage != null)
        {
            dateFormat.applyPattern(dateFormatPattern);
            String preMsgTime = dateFormat.format(new Date(preChatMessage.getLongTimeStamp()));
            // Two messages with the same year, month and day key share one header, so this row
            // hides its date line and clears the text. Any other key shows the formatted date.
            if(chatMsgTime.equals(preMsgTime))
            {
                dateline.setVisibility(View.GONE);
                date.setText(null);
            } else {
                dateline.setVisibility(View.VISIBLE);
                date.setText(dateTime);
            }
        } else {
            dateline.setVisibility(View.VISIBLE);
            date.setText(dateTime);
        }
        // The show type is computed again here, so a direct call to bindMessageRow also routes to
        // the right row binder.
        ListViewShowType showType = chatMessage.getListViewShowType(sessionContext);
        switch(showType)
        {
            /*내가 보낸 메시지*/
            case SEND_TYPE:
                bindSendRow(position, convertView, chatMessage);
                break;
            /*받은 메시지*/
            case RECV_TYPE:
                bindRecvRow(position, convertView, chatMessage);
                break;
            /*시스템 메시지*/
            case SYSTEM_TYPE:
                bindSystemRow(position, convertView, chatMessage);
                break;
            default:
                break;
        }
    }
    
    /*각각의 View를 초기화시킨다.*/
    private void bindContentViews(int position, final View convertView, final ListViewShowType showType, final ChattingMessageInfo chatMessage)
    {
        // Row views are recycled, so every sub-layout is hidden and every tag, listener, image and
        // text size is cleared before binding. Otherwise a click, picture or strike-through from
        // the previous message would carry over.
        if(convertView == null)
            return;
        
        // Marks an attachment as deleted on the server. It drives the strike-through, the muted
        // colours, the no-file images and the reduced long-press menu.
        boolean isFileDelYn = chatMessage.isFileDelYn();
        
        TextView textView = null;
        
        /*텍스트 시간 출력 부분*/
        final View dateLayout = convertView.findViewById(R.id.layout_date);
        /*채팅 내용 layout(텍스트, 링크, 첨부파일정보를 담고 있음.)*/
        final View chatContentsLayout = convertView.findViewById(R.id.layout_msg);
        final View emoticonLayout = convertView.findViewById(R.id.layout_emoticon);
        /*이미지 부분*/
        final View imgLayout = convertView.findViewById(R.id.image_view_layout);
        final View voiceLayout = convertView.findViewById(R.id.layout_msg_sound);
        final View videoLayout = convertView.findViewById(R.id.layout_video);
        final View linkPreviewLayout = convertView.findViewById(R.id.layout_link_preview);
        /*게임 layout*/
        final View gameLayout = convertView.findViewById(R.id.layout_game);
        
        // All content blocks start hidden. The content-type switch below shows only the ones this
        // message uses.
        chatContentsLayout.setVisibility(View.GONE);
        emoticonLayout.setVisibility(View.GONE);
        imgLayout.setVisibility(View.GONE);
        voiceLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        linkPreviewLayout.setVisibility(View.GONE);
        gameLayout.setVisibility(View.GONE);
        
        /*이전부터 설정되어 있던 이벤트 리스너를 모두 해제한다.*/
        videoLayout.setTag(null);
        videoLayout.setOnClickListener(null);
        videoLayout.setOnLongClickListener(null);
        ImageView videoCaptureView = (ImageView)videoLayout.findViewById(R.id.iv_video_capture_view);
        ImageView videoStatusView = (ImageView)videoLayout.findViewById(R.id.iv_video_status);
        videoCaptureView.setTag(null);
        videoCaptureView.setImageDrawable(null);
        videoCaptureView.setOnClickListener(null);
        videoStatusView.setTag(null);
        videoStatusView.setImageDrawable(null);
        videoStatusView.setOnClickListener(null);
        
        TextView voiceTextView = (TextView)voiceLayout.findViewById(R.id.tv_chatting_voice_message);
        // The base size is restored on every bind. applyFontScale then multiplies it only for the
        // content type actually shown.
        voiceTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
        voiceLayout.setTag(null);
        voiceLayout.setOnClickListener(null);
        voiceLayout.setOnLongClickListener(null);
        
        ImageView imgView = (ImageView)imgLayout.findViewById(R.id.iv_image_view);
        imgView.setImageDrawable(null);
        imgView.setTag(null);
        imgView.setOnClickListener(null);
        imgView.setOnLongClickListener(null);
        
        /*첨부파일명 레이아웃*/
        View fileNameLayout = chatContentsLayout.findViewById(R.id.filename_layout);
        fileNameLayout.setVisibility(View.GONE);
        fileNameLayout.setTag(null);
        fileNameLayout.setOnClickListener(null);
        fileNameLayout.setOnLongClickListener(null);
        ImageView iconView = (ImageView)fileNameLayout.findViewById(R.id.iv_attach_icon);
        TextView fileNameView = (TextView)fileNameLayout.findViewById(R.id.tv_filename);
        TextView fileSizeView = (TextView)fileNameLayout.findViewById(R.id.tv_filesize);
        fileNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
        fileSizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
        fileNameView.setText(null);
        fileSizeView.setText(null);
        
        /*이모티콘*/
        ImageView emoticonIcon = (ImageView)emoticonLayout.findViewById(R.id.iv_emoticon);
        emoticonIcon.setVisibility(View.GONE);
        emoticonIcon.setImageDrawable(null);
        emoticonIcon.setTag(null);
        emoticonIcon.setOnClickListener(null);
        emoticonIcon.setOnLongClickListener(null);
        
        final View customMsgLayout = chatContentsLayout.findViewById(R.id.msg_layout);
        customMsgLayout.setVisibility(View.GONE);
        
        textView = (TextView)customMsgLayout.findViewById(R.id.tv_msg);
        textView.setText(null);
        textView.setTag(null);
        textView.setOnClickListener(null);
        textView.setOnLongClickListener(null);
        textView.setMovementMethod(null);
        // Resets the message text to the unscaled size, so a scale applied for the previous row is
        // not compounded.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size));
        
        /*링크 미리보기*/
        linkPreviewLayout.setOnClickListener(null);
        linkPreviewLayout.setTag(null);
        
        /*게임 layout onclick제거*/
        gameLayout.setOnClickListener(null);
        gameLayout.setTag(null);
        
        int recvLinkTextViewColor = getContext().getResources().getColor(R.color.textcol11);
        int sendLinkTextViewColor = getContext().getResources().getColor(R.color.textcol1);
        int recvDeletedAttachFileColor = getContext().getResources().getColor(R.color.chat_rev_attachfile_list_delelte_text_color);
        int sendDeletedAttachFileColor = getContext().getResources().getColor(R.color.chat_send_attachfile_list_delelte_text_color);
        int recvLinkColor = getContext().getResources().getColor(R.color.textview_link_default_color);
        int sendLinkColor = getContext().getResources().getColor(R.color.textcol1);
        // Deleted files get the grey attachment icon and strike-through on the file name, file
        // size and voice label.
        if(isFileDelYn)
        {
        	iconView.setImageResource(R.drawable.icon_attch02);
        	fileNameView.setPaintFlags(fileNameView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        	fileSizeView.setPaintFlags(fileSizeView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        	voiceTextView.setPaintFlags(voiceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else
        {
        	iconView.setImageResource(R.drawable.icon_attch01);
        	// The flag is cleared with XOR, which toggles it. So it is XORed only when it is set,
        	// otherwise clearing would turn it on.
        	if((fileNameView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)
        	{
        		fileNameView.setPaintFlags(fileNameView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        	}
        	if((fileSizeView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)
        	{
        		fileSizeView.setPaintFlags(fileSizeView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        	}
        	if((voiceTextView.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) == Paint.STRIKE_THRU_TEXT_FLAG)
        	{
        		voiceTextView.setPaintFlags(voiceTextView.getPaintFlags() ^ Paint.STRIKE_THRU_TEXT_FLAG);
        	}
        }
        /*date layout레이아웃 위치 변경*/
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dateLayout.getLayoutParams();
        // Sent rows put the time to the left of the bubble and received rows to the right. Text,
        // link and deleted-file colours also depend on the side.
        switch(showType)
        {
            case SEND_TYPE:
                /*내용의 위치를 좌측으로 변경*/
                params.addRule(RelativeLayout.LEFT_OF, R.id.layout_content);
                textView.setTextColor(sendLinkTextViewColor);
                textView.setLinkTextColor(sendLinkColor);
                if(isFileDelYn)
                {
                	voiceTextView.setTextColor(sendDeletedAttachFileColor);
                	fileNameView.setTextColor(sendDeletedAttachFileColor);
                	fileSizeView.setTextColor(sendDeletedAttachFileColor);
                }else
                {
                	voiceTextView.setTextColor(sendLinkTextViewColor);
                    fileNameView.setTextColor(sendLinkTextViewColor);
                    fileSizeView.setTextColor(sendLinkTextViewColor);
                }
                fileNameView.setLinkTextColor(sendLinkColor);
                fileSizeView.setLinkTextColor(sendLinkColor);
                // LinkableTextHelper is used through a shared instance, so the link and highlight
                // colours set here apply to the text it formats next for this row.
                LinkableTextHelper.getInstance().setLinkColor("#5ff0ff");
                LinkableTextHelper.getInstance().setHighlightColor("#8ff7b9");
                break;
            case RECV_TYPE:
                /*내용의 위치를 우측으로 변경*/
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_content);
                textView.setTextColor(recvLinkTextViewColor);
                textView.setLinkTextColor(recvLinkColor);
                if(isFileDelYn)
                {
                	voiceTextView.setTextColor(recvDeletedAttachFileColor);
                	fileNameView.setTextColor(recvDeletedAttachFileColor);
                	fileSizeView.setTextColor(recvDeletedAttachFileColor);
                }else
                {
                	voiceTextView.setTextColor(recvLinkTextViewColor);
                    fileNameView.setTextColor(recvLinkTextViewColor);
                    fileSizeView.setTextColor(recvLinkTextViewColor);
                }
                fileNameView.setLinkTextColor(recvLinkColor);
                fileSizeView.setLinkTextColor(recvLinkColor);
                LinkableTextHelper.getInstance().setLinkColor("#00a0e6");
                LinkableTextHelper.getInstance().setHighlightColor("#00b97a");
                break;
            default:
                break;
        }
        
        // With a null message there is no content type, so no content block is shown.
        String content = (chatMessage == null) ? null : chatMessage.getContent();
        ChatContentType contentType = (chatMessage == null) ? null : chatMessage.getChatContentType();
        if(contentType != null)
        {
            switch(contentType)
            {
                case MESSAGE:
                case LINK:
                    // Text and link messages show the text bubble, apply the stored font scale and
                    // turn URLs and mentions into links through LinkUtils.
                    chatContentsLayout.setVisibility(View.VISIBLE);
                    customMsgLayout.setVisibility(View.VISIBLE);
                    applyFontScale(textView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size));
                    textView.setVisibility(View.VISIBLE);
                    textView.setTag(chatMessage);
                    textView.setOnLongClickListener(new ChatLongClickListener(contentType));
                    textView.setText(content);
                    LinkUtils.linkifyView(sessionContext, textView, null);
                    
                    // Link previews appear only in one-to-one, group and project rooms.
                    if(roomInfo.getRoomType() == ChatRoomType.NORMAL_ONE_TO_ONE || roomInfo.getRoomType() == ChatRoomType.NORMAL_GROUP || roomInfo.getRoomType() == ChatRoomType.PROJECT)
                    	bindLinkPreview(convertView, showType, chatMessage);
                    
                	// bindDocLink shows the document-link button only when the message is of type
                	// LINK and carries link info. Otherwise it hides the button and clears its
                	// listener.
                	if(ChatContentType.LINK == contentType)
                		bindDocLink(convertView, chatMessage);
                	else
                		bindDocLink(convertView, chatMessage);
                    break;
                case ATTACHFILE:
                    AttFileInfo fileInfo = chatMessage.getFile();
                    String fileExtension = fileInfo.getFileExtsn();
                    // Path used for local files. Server images switch below to the thumbnail path
                    // built from the chat id.
                    String filePath = fileInfo.getFilePath(context, FilePathSeq.MESSENGER.value());
                    
                    applyFontScale(fileNameView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
                    applyFontScale(fileSizeView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
                    
                	// The extension is lower-cased before being classified, so "JPG" and "jpg" are
                	// treated alike. A null extension would throw here.
                	ThumbnailFileList thumbnailList = new ThumbnailFileList(fileExtension.toLowerCase());
                    if(thumbnailList.isImageFile())
                    {
                        // TIF images are not decoded inline. They are listed as a file name with
                        // its size, and a tap opens them through AttachFileClickListener.
                        if(thumbnailList.isTifFile())
                        {
                            chatContentsLayout.setVisibility(View.VISIBLE);
                            
                            fileNameLayout.setVisibility(View.VISIBLE);
                            fileNameView.setText(fileInfo.getFullFileName());
                            // The size follows the name after a slash. For example, a
                            // 5,000,000-byte file shows "/4MB" (see formatFileSize).
                            fileSizeView.setText("/"+formatFileSize(fileInfo));
                            
                            fileNameLayout.setTag(chatMessage);
                            fileNameLayout.setOnClickListener(new AttachFileClickListener());
                            fileNameLayout.setOnLongClickListener(new ChatLongClickListener(contentType));
                        } else
                        {
                            imgLayout.setVisibility(View.VISIBLE);
                            ImageLoadingListener listener = new ImageLoadingListener(chatMessage);
                            // A local file belongs to a message still being uploaded. Uri.fromFile
                            // percent-encodes characters such as spaces and Uri.decode turns them
                            // back. If the path is not a regular file, the raw path is passed
                            // instead.
                            if(fileInfo.isLocalFile() == true)
                            {
                                File localFile = new File(filePath);
                                String filename = localFile.isFile() ? Uri.decode(Uri.fromFile(localFile).toString()) : filePath;
                                loadImage(filename, imgView, noImageOptions, listener);
                            } else {
                                // A deleted server image shows the no-image drawable and requests
                                // nothing.
                                if (isFileDelYn) {
                                    imgView.setImageResource(R.drawable.btn_round_chat_no_image_file);
                                } else {
                                    filePath = fileInfo.getFilePath(context, FilePathSeq.MESSENGER.value(),
                                            chatMessage.getChatId(), ImgSizeType.thum);
                                    loadImage(filePath, imgView, noImageOptions, listener);
                                }
                            }
                            imgView.setTag(chatMessage);
                            imgView.setOnClickListener(new AttachFileClickListener());
                            imgView.setOnLongClickListener(new ChatLongClickListener(contentType));
                        }
                    } else if(thumbnailList.isVideoFile())
                    {
                        // An attachment whose extension is a video gets the same video layout as a
                        // VIDEO content type.
                        bindVideoContent(position, videoLayout, chatContentsLayout, fileNameLayout, chatMessage);
                    } else {
                        chatContentsLayout.setVisibility(View.VISIBLE);
                        
                        fileNameLayout.setVisibility(View.VISIBLE);
                        fileNameView.setText(fileInfo.getFullFileName());
                        fileSizeView.setText("/"+formatFileSize(fileInfo));
                        fileNameLayout.setTag(chatMessage);
                        fileNameLayout.setOnClickListener(new AttachFileClickListener());
                        fileNameLayout.setOnLongClickListener(new ChatLongClickListener(contentType));
                    }
                    
                    break;
                case VOICE:
                    // Voice rows show the voice layout with a long-press menu. bindVoiceView
                    // attaches the play and download click handling.
                    voiceLayout.setVisibility(View.VISIBLE);
                    voiceLayout.setOnLongClickListener(new ChatLongClickListener(contentType));
                    
                    applyFontScale(voiceTextView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
                    
                    bindVoiceView(voiceLayout, chatMessage);
                    break;
                case VIDEO:
                    applyFontScale(fileNameView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
                    applyFontScale(fileSizeView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size2));
                    
                    bindVideoContent(position, videoLayout, chatContentsLayout, fileNameLayout, chatMessage);
                    break;
                case EMOTICON:
                    // The emoticon is shown in the large size. If no local drawable is registered
                    // for the id, applyLocalNotExsitEmoticon fills the view instead.
                    emoticonLayout.setVisibility(View.VISIBLE);
                    emoticonIcon.setVisibility(View.VISIBLE);
                    emoticonIcon.setTag(chatMessage);
                    emoticonIcon.setOnLongClickListener(new ChatLongClickListener(contentType));
                    
                    ChatEmoticonInfo emoticonInfo = ChatEmoticonInfo.getInstance(getContext());
                    Drawable draw = emoticonInfo.getRegiDrawableImage(getContext(), chatMessage.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_L);
                    if(draw != null)
                    {
                        emoticonIcon.setImageDrawable(draw);
                    } else {
                        emoticonInfo.applyLocalNotExsitEmoticon(context, emoticonIcon, chatMessage.getEmoticonId(), ChatEmoticonInfo.EmoticonSizeKind.EMOTICON_L);
                    }
                    /*텍스트 메시지가 같이 있으면 관련 처리를 추가한다.*/
                    if(content != null && content.length() > 0)
                    {
                        chatContentsLayout.setVisibility(View.VISIBLE);
                        customMsgLayout.setVisibility(View.VISIBLE);
                        applyFontScale(textView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size));
                        textView.setTag(chatMessage);
                        textView.setOnLongClickListener(new ChatLongClickListener(contentType));
                        textView.setText(content);
                        LinkUtils.linkifyView(sessionContext, textView, null);
                        
                        if(roomInfo.getRoomType() == ChatRoomType.NORMAL_ONE_TO_ONE || roomInfo.getRoomType() == ChatRoomType.NORMAL_GROUP || roomInfo.getRoomType() == ChatRoomType.PROJECT)
                        	bindLinkPreview(convertView, showType, chatMessage);
                    } else
                    {
                        // An emoticon sent without text has no text bubble, so the time is placed
                        // beside the preview layout instead of the content layout.
                        switch(showType)
                        {
                            case SEND_TYPE:
                                params.addRule(RelativeLayout.LEFT_OF, R.id.preview_layout);
                                break;
                            case RECV_TYPE:
                                params.addRule(RelativeLayout.RIGHT_OF, R.id.preview_layout);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case LADDER_GAME:
                    // Ladder game results are drawn by bindGameView from the JSON carried in the
                    // message's link info.
                    bindGameView(convertView, chatMessage);
                    break;
                default:
                    break;
            }
        }
        
        /*편집 선택 체크박스*/
        Common3StateCheckBox checkbox = ((Common3StateCheckBox)convertView.findViewById(R.id.check));
        // The message is read back from the checkbox tag when it is clicked, so a recycled
        // checkbox updates the message it currently shows.
        checkbox.setOnlyDirectTouch(true);
        checkbox.setTag(chatMessage);
        switch(editMode)
        {
        case NORMAL:
        	checkbox.setVisibility(View.GONE);
        	checkbox.setOnCheckedChangeListener(null);
        	break;
        case FORWORD:
        case DELETE:
        	/*전달 모드일때는, link내용과 삭제된 자료 제외 시킨다.*/
            if(editMode == ChattingRoomFragment.ChattingMode.FORWORD && (chatMessage.getChatContentType() == ChatContentType.LINK || isFileDelYn))
            {
                checkbox.setVisibility(View.INVISIBLE);
            	checkbox.setOn3StateCheckedChangeListener(null);
            	selectedMessages.remove(chatMessage.getChatId());
            }
            else
            {
                checkbox.setVisibility(View.VISIBLE);
            	// CHECKED adds the message to the selection. HALFCHECKED and NONE remove it.
            	// setSelected mirrors the state on the view.
            	checkbox.setOn3StateCheckedChangeListener(new OnCheckClickListener()
            	{
            		@Override
            		public void onCheckClick(View checkView, Common3StateCheckBox.CheckState state)
            		{
            			ChattingMessageInfo currentMessage = (ChattingMessageInfo)checkView.getTag();
            			if(currentMessage == null)
            				return;
            			String chatId = currentMessage.getChatId();
            			switch(state)
            			{
            			case CHECKED:
            				selectedMessages.put(chatId, currentMessage);
            				checkView.setSelected(true);
            				break;
            			case HALFCHECKED:
            			case NONE:
            				selectedMessages.remove(chatId);
            				checkView.setSelected(false);
            				break;
            			default:
            				break;
            			}
            		}
            	});
            }
            // Restores the tick from the selection map, because a recycled checkbox may still show
            // the state of another message.
            if(selectedMessages.containsKey(chatMessage.getChatId()))
            {
            	checkbox.setChecked(true);
            } else
            	checkbox.setChecked(false);
            
        	break;
        default:
        	break;
        }
        
        /*읽음 카운터 처리*/
        LinearLayout readCountLayout = (LinearLayout)convertView.findViewById(R.id.unread_layout);
        TextView readCount = (TextView)readCountLayout.findViewById(R.id.tv_unread_count);
        // A count of 0 or below shows two spaces instead of a number.
        int unReadCount = chatMessage.getUnReadUserCount(sessionContext);
        readCountLayout.setVisibility(View.VISIBLE);
                
        // 20 dp converted to pixels for the current density. For example, at a density of 2.0 this
        // is 40 px. The padding goes on the side facing the bubble.
        int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.0F, getContext().getResources().getDisplayMetrics());
        LinearLayout.LayoutParams readCountParam = (LinearLayout.LayoutParams)readCountLayout.getLayoutParams();
        switch(showType)
        {
        case SEND_TYPE:
            readCountParam.gravity = Gravity.TOP | Gravity.RIGHT;
            readCountLayout.setPadding(padding, 0, 0, 0);
            break;
        case RECV_TYPE:
            readCountParam.gravity = Gravity.TOP | Gravity.LEFT;
            readCountLayout.setPadding(0, 0, padding, 0);
            break;
        default:
            break;
        }
        if(unReadCount <= 0)
            readCount.setText("  ");
        else
            readCount.setText(String.valueOf(unReadCount));
        
        /*읽음 상태 화면으로 이동*/
        readCountLayout.setTag(chatMessage);
        // Opens the read-status screen for this message and room. Nothing happens if the tag or
        // roomInfo is null.
        readCountLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                if(tag == null)
                    return;
                
                if(roomInfo == null)
                    return;
                
                ChattingMessageInfo chatMessage = (ChattingMessageInfo)tag;
                Intent intent = new Intent(IntentActions.ACTION_CHAT_READ_STATUS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                intent.putExtra("extra_selected_chat_room_info", roomInfo);
                intent.putExtra("extra_selected_chat_message_info", chatMessage);
                chatHost.launchActivity(intent);
            }
        });
        /*메시지 발송시간 표시 TextView*/
        TextView date = (TextView)convertView.findViewById(R.id.tv_date);
        // The bubble time uses a separate pattern from the date-line header, read from resources
        // on each bind.
        dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_msg_date));
        date.setText(dateFormat.format(new Date(chatMessage.getLongTimeStamp())));
    }
    
    private void bindGameView(View rootView, ChattingMessageInfo chattingMsgInfo)
    {
        // Shows a ladder game result. The file name parsed from the message's link JSON is kept as
        // the layout tag, and a tap opens the game screen in RESULT mode with that file name.
        if(rootView == null)
            return;
        
        View gameLayout = rootView.findViewById(R.id.layout_game);
        String fileName = null;
        TextView gameTitleTextView = (gameLayout == null) ? null : (TextView)gameLayout.findViewById(R.id.tv_game_title);
        View imagLayout = rootView.findViewById(R.id.image_view_layout);
        ImageView gameImage = (imagLayout == null) ? null : (ImageView)imagLayout.findViewById(R.id.iv_image_view);
        ChattingLinkInfo linkInfo = (chattingMsgInfo == null) ? null : chattingMsgInfo.getLink();
        
        // Without link info there is nothing to parse, so only the image block is shown with the
        // no-image drawable.
        if(linkInfo == null)
        {
            if(imagLayout != null)
                imagLayout.setVisibility(View.VISIBLE);
            if(gameImage != null)
                gameImage.setImageResource(R.drawable.talk_noimage);
            
            return;
        }
        
        try
        {
            // A JSON parse error is printed and binding goes on with a null file name. The game
            // layout is still shown, but its click then returns without opening anything.
            LadderGameResultInfo resultInfo = JsonUtils.fromJson(linkInfo.getData(), LadderGameResultInfo.class);
            if(resultInfo == null)
                return;
            
            fileName = resultInfo.getFileName();
            String gameName = resultInfo.getGameName();
            String textActivity = getContext().getString(R.string.select_sadari_game);
            if(gameName != null && gameName.length() > 0)
            	textActivity += " - " + gameName;
            gameTitleTextView.setText(textActivity);
        } catch(Exception e)
        {
            e.printStackTrace();
        }
        
        // The click handler reads the file name from this tag when it runs, not from the captured
        // variable.
        gameLayout.setTag(fileName);
        gameLayout.setVisibility(View.VISIBLE);
        /*클릭시 결과를 처리할 수 있도록 이벤트를 부여한다.*/
        gameLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Object tag = v.getTag();
                if(tag == null)
                    return;
                
                String fileName = (String)tag;
                if(fileName == null || fileName.length() == 0)
                    return;
                
                Intent intent = IntentFactory.createDetailIntent(true, IntentActions.ACTION_LADDER_GAME);
                intent.putExtra("extra_url_type", LadderGameActivity.UrlType.RESULT.name());
                intent.putExtra("extra_data", fileName);
                chatHost.launchActivity(intent);
            }
        });
        String textGameResult = getContext().getString(R.string.chatting_game_result_message);
        String textGameResultInitial = getContext().getString(R.string.chatting_game_result_text_color);
        // Colours the first occurrence of the result-label substring inside the game body text.
        highlightText((TextView)gameLayout.findViewById(R.id.tv_game_body), textGameResult, textGameResultInitial, Color.parseColor("#4174d3"));
    }
    private void highlightText(TextView view, String original, String highlight, int highlightColor)
    {
    	// Shows original and colours only the first place where highlight occurs. Example:
    	// original "abc result" with highlight "result" gives start 4 and end 10. Nothing is set
    	// if either string is null or empty, and no span is added when highlight is not found.
    	if(view == null)
    		return;
    	if(original == null || original.length() == 0 || highlight == null || highlight.length() == 0)
    		return;
    	// BufferType.SPANNABLE makes getText return a Spannable, which the cast below relies on.
    	view.setText(original, TextView.BufferType.SPANNABLE);
    	int startIndex = original.indexOf(highlight);
    	if(startIndex < 0)
    		return;
    	
    	Spannable text = (Spannable)view.getText();
    	text.setSpan(new ForegroundColorSpan(highlightColor), startIndex, startIndex + highlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /*링크 미리보기*/
    private void bindLinkPreview(final View convertView, final ListViewShowType showType, final ChattingMessageInfo chattingMsgInfo)
    {
    	// The preview starts hidden and is tagged with this message's chat id. fillLinkPreview
    	// compares that tag, so a late result for a recycled row is dropped.
    	View layoutPreview = convertView.findViewById(R.id.layout_link_preview);
    	layoutPreview.setVisibility(View.GONE);
    	layoutPreview.setTag(chattingMsgInfo.getChatId());
    	
    	// System rows and messages without text never get a preview.
    	if(chattingMsgInfo.getContent() == null || showType == ListViewShowType.SYSTEM_TYPE)
    		return;
    	
    	// A result stored earlier on the message is shown straight away, with no network request.
    	if(chattingMsgInfo.getLinkUrlInfo() != null)  
    	{
    		fillLinkPreview(convertView, showType, chattingMsgInfo.getLinkUrlInfo().getLinkTitle(), chattingMsgInfo.getLinkUrlInfo().getLinkUrl(), chattingMsgInfo.getLinkUrlInfo().getLinkImageUrl(), chattingMsgInfo);
    	}else
    	{
        	// Only content that contains a URL and a message with a chat id start a fetch.
        	String url = LinkPreviewLoader.extractUrl(chattingMsgInfo.getContent());
        	if(url == null || url.length() == 0)
        		return;
        	
        	String messageId = chattingMsgInfo.getChatId();
        	if(messageId == null || messageId.length() == 0)
                return;
            
            // A fetch for this chat id is already running, so only its callback is replaced. The
            // result then lands in the view now showing the message, not the one it was first
            // bound to.
            if(linkPreviewLoaders.containsKey(messageId))
            {
            	LinkPreviewLoader loader = linkPreviewLoaders.get(messageId);
            	if(loader != null)
            	{
            		loader.setCallback(new LinkPreviewFetchCallback(convertView, showType, chattingMsgInfo));
            	}
            } else {
            	// Starts a fetch for the message content and records the loader by chat id, so
            	// later binds reuse it.
            	LinkPreviewLoader loader = new LinkPreviewLoader(2000);
            	loader.fetch(new LinkPreviewFetchCallback(convertView, showType, chattingMsgInfo), chattingMsgInfo.getContent());
            	linkPreviewLoaders.put(messageId, loader);
            }
    	}
    }
    
    /**
     * Keeps the row view, show type and message captured when the fetch started or was rebound. A
     * successful result is stored on the message as LinkUrlInfo, so later binds skip the fetch.
     */
    private class LinkPreviewFetchCallback implements LinkPreviewCallback
    {
    	private View view;
    	private ListViewShowType type;
    	private ChattingMessageInfo info;
    	
    	LinkPreviewFetchCallback(View view, ListViewShowType type, ChattingMessageInfo item)
    	{
    		this.view = view;
    		this.type = type;
    		this.info = item;
    	}
    	
    	@Override
    	public void onResult(LinkPreviewResult result, boolean isCancelled)
    	{
    		/*작업 완료된 로더 제거*/
    		LinkPreviewLoader loaded = (info == null) ? null : linkPreviewLoaders.remove(info.getChatId());
    		if(loaded != null)
    			loaded.cancel();
    		
    		if(isCancelled || StringUtils.isEmpty(result.getUrl()))
    		{
    			return;
    		}
    		
    		String resultTitle = null;
    		String resultUrl = null;
    		String resultImageUrl = null;
    		
    		// The title falls back to the URL when the page has none.
    		if(StringUtils.isNotEmpty(result.getTitle()))
    		{
    			resultTitle = result.getTitle();
    		} else if(StringUtils.isNotEmpty(result.getUrl()))
    		{
    			resultTitle = result.getUrl();
    		}
    		
    		if(StringUtils.isNotEmpty(result.getUrl()))
    		{
    			resultUrl = result.getUrl();
    		} else if(StringUtils.isNotEmpty(result.getDescription()))
    		{
    			resultUrl = result.getDescription();
    		}
    		
    		if(!(result.getImageUrls().isEmpty()))
    		{
    			resultImageUrl = result.getImageUrls().get(0);
    			
    			if(!resultImageUrl.startsWith("http") && resultImageUrl.startsWith("//"))
    				resultImageUrl = "http:" + resultImageUrl;
        		else if(!resultImageUrl.startsWith("http") && !resultImageUrl.startsWith("//"))
        			resultImageUrl = "http://" + result.getHost();
    		}
    		
    		LinkUrlInfo urlInfo = new LinkUrlInfo();
    		urlInfo.setLinkTitle(resultTitle);
    		urlInfo.setLinkUrl(resultUrl);
    		urlInfo.setLinkImageUrl(resultImageUrl);
    		// Stored on the message, so rebinding and replacing the row reuse this preview.
    		info.setLinkUrlInfo(urlInfo);
    		
    		fillLinkPreview(view, type, resultTitle, resultUrl, resultImageUrl,  info);
    	}

		@Override
		public void onCancel() {
		}
    }
    private void fillLinkPreview(final View convertView, final ListViewShowType showType, String title, final String url, String imageUrl, final ChattingMessageInfo chattingMsgInfo)
    {
    	// Fills the title, URL and thumbnail, moves the time beside the preview, and makes the
    	// preview button open the URL. It returns early without a view or chat id.
    	if(convertView == null)
    		return;
    	
    	String messageId = (chattingMsgInfo == null) ? null : chattingMsgInfo.getChatId();
    	if(messageId == null)
    		return;
    	
    	View layoutPreview = convertView.findViewById(R.id.layout_link_preview);
    	TextView txtTitle = (TextView)convertView.findViewById(R.id.tv_link_preview_title);
    	TextView txtUrl = (TextView)convertView.findViewById(R.id.tv_link_preview_url);
    	ImageView imgThumb = (ImageView)convertView.findViewById(R.id.iv_link_preview_thumb);
    	
    	// The preview layout was tagged in bindLinkPreview. If the row has since been rebound to
    	// another message, the tags differ and this stale result is ignored.
    	String tag = (String)layoutPreview.getTag();
    	/*다른 메시지에 재사용된 View이면 무시한다.*/
    	if(tag == null || !tag.equals(messageId))
    		return;
    	
		layoutPreview.setVisibility(View.VISIBLE);
		if(StringUtils.isNotEmpty(title))
		{
			txtTitle.setText(title);
		}
		if(StringUtils.isNotEmpty(url))
		{
			txtUrl.setText(url);
		}
		// With an image URL, a bordered placeholder is shown while the thumbnail loads. Without
		// one, the placeholder sits on a flat background colour.
		if(StringUtils.isNotEmpty(imageUrl))
		{
			imgThumb.setBackgroundResource(R.drawable.bg_line2_selector);
			imgThumb.setImageResource(R.drawable.talk_noimage);
			
			loadImage(imageUrl, imgThumb, noImageOptions, new ImageLoadingListener(chattingMsgInfo));
		}
		else
		{
			imgThumb.setBackgroundColor(Color.parseColor("#ececf0"));
			imgThumb.setImageResource(R.drawable.talk_noimage);
		}
		
		View dateLayout = convertView.findViewById(R.id.layout_date);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)dateLayout.getLayoutParams();
        switch(showType)
        {
            case SEND_TYPE:
                params.addRule(RelativeLayout.LEFT_OF, R.id.layout_link_preview);
                break;
            case RECV_TYPE:
                params.addRule(RelativeLayout.RIGHT_OF, R.id.layout_link_preview);
                break;
            default:
                break;
        }
        // The layout params are set back so the new position rule takes effect.
        dateLayout.setLayoutParams(params);
        
        layoutPreview.findViewById(R.id.btn_link_preview).setOnClickListener(new OnClickListener()
        {
			@Override
			public void onClick(View v)
			{
				try
				{
					// Any exception from opening the link is printed, and the tap does nothing
					// more.
					LinkUtils.openLink(getContext(), url);
				}catch(Exception e)
				{
					e.printStackTrace();
				}
			}
        });
    }
    
    private void bindDocLink(View rootView, ChattingMessageInfo chattingMsgInfo)
    {
    	// Shows or hides the document-link button inside rootView. It is shown only for a LINK
    	// message with link info. A tap passes the link's event type, sub type, push data and
    	// redirect action to startPushActivity.
    	if(chattingMsgInfo == null)
    		return;
    	
    	ChattingLinkInfo linkInfo = chattingMsgInfo.getLink();
    	boolean isValid = (chattingMsgInfo.getChatContentType() == ChatContentType.LINK && linkInfo != null);
    	
    	View layoutLink = rootView.findViewById(R.id.layout_doclink);
    	if(layoutLink == null)
    		return;
    	
    	View btnLink = layoutLink.findViewById(R.id.btn_doclink);
    	
    	if(isValid)
    	{
    		layoutLink.setVisibility(View.VISIBLE);
    		// The link info is read back from the button tag at tap time, so a recycled button
    		// follows its current message.
    		btnLink.setTag(linkInfo);
    		btnLink.setOnClickListener(new OnClickListener()
            {
    			@Override
    			public void onClick(View v)
    			{
    				Object tag = v.getTag();
                	if(tag == null)
                		return;
                	
                	ChattingLinkInfo link = (ChattingLinkInfo)tag;
                    BizboxNextApplication.startPushActivity(getContext(), link.getEventType(), link.getEventSubType(), link.getPushData(), link.getRedirectActionType());
    			}
            });
    		ListViewShowType showType = chattingMsgInfo.getListViewShowType(sessionContext);
	    	TextView txtTitle = (TextView)layoutLink.findViewById(R.id.tv_link_label);
    		// The label is coloured for the side of the bubble. System rows keep the layout's
    		// colour.
    		if(showType == ListViewShowType.RECV_TYPE)
    			txtTitle.setTextColor(getContext().getResources().getColor(R.color.textcol5));
            else if(showType == ListViewShowType.SEND_TYPE)	
    			txtTitle.setTextColor(getContext().getResources().getColor(R.color.textcol1));
    	}
    	else
    	{
    		layoutLink.setVisibility(View.GONE);
    		btnLink.setTag(null);
    		btnLink.setOnClickListener(null);
    	}
    }
    
    private void bindVideoContent(int position, View videoLayout, View contentsLayout, View fileNameLayout, ChattingMessageInfo chatMessage)
    {
        // Shows a video as a thumbnail with a status icon and text, plus a file-name row. The
        // status icon plays, downloads or cancels, depending on whether the file is local,
        // uploading, downloaded or deleted.
        if(chatMessage == null)
            return;
        
        AttFileInfo fileInfo = chatMessage.getFile();
        if(fileInfo == null)
            return;
        
        contentsLayout.setVisibility(View.VISIBLE);
        fileNameLayout.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        
        fileInfo.getFileExtsn();
        ChatContentType contentType = (chatMessage == null) ? null : chatMessage.getChatContentType();

        String fileSizeText = formatFileSize(fileInfo);
        ((TextView)fileNameLayout.findViewById(R.id.tv_filename)).setText(fileInfo.getFullFileName());
        ((TextView)fileNameLayout.findViewById(R.id.tv_filesize)).setText("/"+fileSizeText);
        
        ImageView progressView = (ImageView)videoLayout.findViewById(R.id.iv_video_capture_view);
        ImageView statusTitle = (ImageView)videoLayout.findViewById(R.id.iv_video_status);
        TextView statusText   = (TextView)videoLayout.findViewById(R.id.tv_video_status);
        
        progressView.setVisibility(View.VISIBLE);
        statusTitle.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);
        // isStatusViewOf checks this tag, so upload and download callbacks change the icon only
        // while it still belongs to this message.
        statusTitle.setTag(chatMessage); 
        
        fileNameLayout.setTag(chatMessage);
        ImageLoadingListener listener = new ImageLoadingListener(chatMessage); 
        /*로컬 객체면...*/
        if(fileInfo.isLocalFile() == true)
        {
            // For a video still being sent, a PNG thumbnail saved in the cache is shown if it
            // exists, and otherwise the video file itself is handed to the image loader.
            progressView.setImageResource(R.drawable.icon_nothum);
            
            File file = new File(fileInfo.getFilePath());
            if(file.isFile())
            {
                File thumbnail = getThumbnailFile(fileInfo);
                String filename = Uri.decode(Uri.fromFile(thumbnail.isFile() ? thumbnail : file).toString());
                loadImage(filename, progressView, thumbOptions, listener);
            }
            
            String chatId = (chatMessage == null) ? null : chatMessage.getChatId();
            // While an upload for this temporary id runs, the listener is pointed at this row's
            // views, so its progress percentage appears here after the row is recycled.
            if(chatId != null && uploaders.containsKey(chatId))
            {
                // 서버로 업로드 중인 파일
                UploadListener uploadListener = uploaders.get(chatId).getUploadListener();
                if(uploadListener != null && uploadListener instanceof UploadProgressListener)
                {
                    ((UploadProgressListener)uploadListener).bindStatusViews(videoLayout);
                }
                
                statusTitle.setImageResource(R.drawable.icon_video_cancle);
                statusTitle.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Object tag = view.getTag();
                        if(tag == null)
                            return;
                        
                        String chatId = ((ChattingMessageInfo)tag).getChatId();
                        MultiPartUploader uploader = uploaders.get(chatId);
                        if(uploader == null)
                            return;
                        
                        // Cancelling disconnects the uploader and removes it from the map, so
                        // hasPendingUploads stops counting it.
                        uploader.disconnect();
                        MultiPartUploader value = uploaders.remove(chatId);
                        AppLog.logDebug(LOG_TAG, ">>>>> (ivVideoStatus.Click.Cancel)MultiPartUploader remove : " + value);
                    }
                });
            } else
            {
                // A local video that is not uploading shows its size and opens the file with a
                // play tap. The tap returns early when the extension is empty.
                statusText.setText(fileSizeText);
                statusTitle.setImageResource(R.drawable.icon_video_play);
                statusTitle.setOnClickListener(new OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Object tag = view.getTag();
                        if(tag == null)
                            return;
                        
                        AttFileInfo fileInfo = ((ChattingMessageInfo)tag).getFile();
                        String extension = fileInfo.getFileExtsn();
                        if(extension == null || extension.length() == 0)
                            return;
                        
                        File file = new File(fileInfo.getFilePath());
                        AttachFileLoadActivity.openFile(getContext(), file);
                    }
                });
            }
        } else
        {
            // Downloaded videos are saved in this cache directory under the attachment's base file
            // name, so an existing file there means the download already finished.
            File downloadRoot = BizboxNextApplication.getExternalCachePath(getContext(), 12);
            File targetFile = getDownloadFile(downloadRoot, fileInfo);
            
            String filePath = fileInfo.getFilePath(context, FilePathSeq.MESSENGER.value(), chatMessage.getChatId(), ImgSizeType.thum);
            
            // A deleted server file shows the no-file pictures and hides the status text. The
            // download listener is still attached and shows the expiry dialog when tapped.
            if (chatMessage.isFileDelYn()) {
                statusText.setVisibility(View.GONE);
                statusText.setText(null);
                progressView.setImageResource(R.drawable.bg_round_chat_no_file);
                statusTitle.setImageResource(R.drawable.icon_filenone_s);
            } else {
                loadImage(filePath, progressView, thumbOptions, listener);
                statusTitle.setImageResource(R.drawable.icon_video_down);

                // An already downloaded file shows the play icon and its size. Otherwise the
                // download icon and label are shown.
                if (targetFile.isFile()) {
                    statusTitle.setImageResource(R.drawable.icon_video_play);
                    statusText.setText(fileSizeText);
                } else {
                    statusTitle.setImageResource(R.drawable.icon_video_down);
                    statusText.setText(R.string.chatting_download);
                }
            }
            
            /*파일 다운로더*/
            String chatId = chatMessage.getChatId();
            FileDownloadClickListener fxListener = null;
            // The listener stored for this chat id is reused and re-pointed at the new views, so a
            // running download keeps its task and shows its progress in the recycled row.
            if(chatId != null && fileDownloaders.containsKey(chatId))
            {
                fxListener = (FileDownloadClickListener)fileDownloaders.get(chatId);
                fxListener.bindStatusViews(videoLayout);
            } else
            {
                fxListener = new FileDownloadClickListener(downloadRoot, videoLayout, chatMessage);
                if(chatId != null)
                    fileDownloaders.put(chatId, fxListener);
            }
            
            // The file-name row and the status icon share one listener. A tap opens the file,
            // starts the download, or cancels the download that is running.
            fileNameLayout.setOnClickListener(fxListener);
            fileNameLayout.setOnLongClickListener(new ChatLongClickListener(contentType));
            
            /*상태를 표시하는 아이콘 클릭시 파일을 다운로드하도록 수행하도록 한다.*/
            statusTitle.setOnClickListener(fxListener);
        }
    }
    private void loadImage(String uri, ImageView container, DisplayImageOptions options, ImageLoadingListener listener)
    {
        // Empty URIs, a missing target view or a missing image loader are skipped without showing
        // anything.
        if(uri == null || uri.length() == 0)
            return;
        if(container == null)
            return;
        com.nostra13.universalimageloader.core.ImageLoader loader = this.imageLoader;
        if(loader == null)
            return;
        loader.displayImage(uri, container, options, listener);
    }
    
    private File getDownloadFile(File downloadRoot, AttFileInfo fileInfo)
    {
        // Only the last path segment of the attachment name is used. For example, "dir/clip.mp4"
        // is saved as "clip.mp4" under downloadRoot.
        String fullFileName = toLocalFileName(fileInfo.getFullFileName());
        return new File(downloadRoot, fullFileName);
    }
    
    /*상태 아이콘이 아직 해당 메시지에 연결되어 있는지 확인한다.*/
    private static boolean isStatusViewOf(ImageView statusIcon, String chatId)
    {
        // True only when the icon's tag is a message with the same chat id. Once the row is
        // rebound to another message, or the tag is cleared, callbacks stop writing to it.
        Object tag = (statusIcon == null) ? null : statusIcon.getTag();
        return chatId != null && tag instanceof ChattingMessageInfo && chatId.equals(((ChattingMessageInfo)tag).getChatId());
    }
    
    private static String toLocalFileName(String fileName)
    {
        // Returns the part after the last separator. For example, "a/b/c.m4a" gives "c.m4a". Null
        // gives null.
        if(fileName == null)
            return null;
        return new File(fileName).getName();
    }
    
    /*음성 메시지 재생 처리*/
    private void bindVoiceView(View voiceLayout, ChattingMessageInfo chatMessage)
    {
        ((ImageButton)voiceLayout.findViewById(R.id.btn_msg_sound_play)).setImageResource(R.drawable.talk_msg_sound_start);
        ((ProgressBar)voiceLayout.findViewById(R.id.progress_download_status)).setVisibility(View.GONE);
        // The message is read from the layout tag at tap time. Deleted files show the expiry
        // dialog. Otherwise a local file plays directly, a cached copy plays if present, and
        // anything else is downloaded first.
        voiceLayout.setTag(chatMessage);
        voiceLayout.setClickable(true);
        voiceLayout.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(v.getTag() == null)
                    return;
                
                ChattingMessageInfo message = (ChattingMessageInfo)v.getTag();
                if(message == null)
                    return;
                
                if(chatHost == null || chatHost.getHostActivity() == null)
                    return;
                
                if(message.isFileDelYn())
                {
                    DialogHelper.showDialog(chatHost.getHostActivity(), chatHost.getResString(R.string.noti), chatHost.getResString(R.string.alert_attach_file_policy_storage_period_expired));
                    return;
                }
                
                AttFileInfo fileInfo = message.getFile();
                if(fileInfo == null)
                    return;
                
                // The shared player is created on the first tap. playVoiceFile uses it without a
                // null check, so it must run after a tap has got here.
                if(voicePlayer == null)
                    voicePlayer = new VoiceRecorder();
                
                final ImageButton playButton = (ImageButton)v.findViewById(R.id.btn_msg_sound_play);
                ProgressBar progressBar = (ProgressBar)v.findViewById(R.id.progress_download_status);
                // Replaces any earlier listener, so only this row's button follows the player
                // state. A STOPPED state restores the start icon, and any other state starts the
                // animation.
                voicePlayer.setListener(new VoiceRecorder.StateListener()
                {
                    AnimationDrawable animation;
                    
                    @Override
                    public void onStateChanged(int state)
                    {
                        // Any other state shows the playing animation.
                        if(state == VoiceRecorder.STATE_STOPPED)
                        {
                            AnimationDrawable current = animation;
                            if(current != null)
                                current.stop();
                            playButton.setImageResource(R.drawable.talk_msg_sound_start);
                        } else
                        {
                            playButton.setImageResource(R.drawable.talk_msg_sound_animation);
                            ((AnimationDrawable)playButton.getDrawable()).start();
                        }
                    }
                    
                    @Override
                    public void onError(int error) {}
                });
                
                if(fileInfo.isLocalFile())
                {
                    playVoiceFile(new File(fileInfo.getFilePath()));
                } else
                {
                    String fullFileName = toLocalFileName(fileInfo.getFullFileName());
                    // Downloaded voice messages are kept in this cache directory under their base
                    // file name, and a later tap finds them through the exists check.
                    File voiceDir = BizboxNextApplication.getExternalCachePath(getContext(), 13);
                    File voiceFile = new File(voiceDir, fullFileName);
                    if(voiceFile.exists())
                        playVoiceFile(voiceFile);
                    else
                        requestVoiceDownload(v, fileInfo, voiceDir);
                }
            }
        });
    }
    
    private void requestVoiceDownload(final View voiceLayout, final AttFileInfo fileInfo, final File targetDir)
    {
        // checkFileSize returns a dialog when the size needs the user's confirmation, and the
        // download then starts only on the positive button. Null means the download starts at
        // once.
        FileSizeAlertDialog dialog = FileSizeAlertDialog.checkFileSize(getContext(), fileInfo.getFileSize());
        if(dialog != null)
        {
            dialog.setListener(new ActionCallback()
            {
                @Override
                public void onPositive()
                {
                    downloadVoiceFile(voiceLayout, fileInfo, targetDir);
                }
                
                @Override
                public void onNegative() {}
            });
            dialog.show();
        } else
        {
            downloadVoiceFile(voiceLayout, fileInfo, targetDir);
        }
    }
    
    private void downloadVoiceFile(View voiceLayout, AttFileInfo fileInfo, File targetDir)
    {
        // Downloads the voice file into targetDir, shows the progress bar once the size is known,
        // plays the file when it completes, and hides the bar on error or cancel.
        final ProgressBar progressBar = (ProgressBar)voiceLayout.findViewById(R.id.progress_download_status);
        final String localFileName = toLocalFileName(fileInfo.getFullFileName());
        final File targetFile = new File(targetDir, localFileName);
        // The message is read from the layout tag to build the download URL. The layout must still
        // carry a message, or getChatId throws.
        ChattingMessageInfo message = (ChattingMessageInfo)voiceLayout.getTag();
        FileRequestTask task = new FileRequestTask();
        task.setCookie(LoginConstants.getSessionKey());
        task.setListener(new ConnectionListener()
        {
            @Override
            public void onSizeKnown(Object sender, long totalSize)
            {
                AppLog.logDebug(getClass().getSimpleName(), "initDownload().onStart : " + totalSize);
                progressBar.setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onProgress(Object sender, long totalSize, long completedSize, int percent)
            {
                AppLog.logDebug(getClass().getSimpleName(), "initDownload().onProgress fileLength : " + totalSize + ", downloadLength : " + completedSize + ", percent : " + percent);
            }
            
            @Override
            public void onStarted(Object sender)
            {
                AppLog.logDebug(getClass().getSimpleName(), "initDownload().onPreStart call~!!");
            }
            
            @Override
            public void onComplete(Object sender, long totalSize, File downloadedFile)
            {
                AppLog.logDebug(getClass().getSimpleName(), "initDownload().onFinish fileLength : " + totalSize);
                progressBar.setVisibility(View.GONE);
                playVoiceFile(targetFile);
            }
            
            @Override
            public void onError(Object sender, Exception e)
            {
                AppLog.logErrorWithException(getClass().getSimpleName(), "initDownload().onError call~!", e);
                Toast.makeText(getContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);
            }
            
            @Override
            public void onCancelled(Object sender)
            {
                AppLog.logFatal(getClass().getSimpleName(), "onCancel~~!!");
                progressBar.setVisibility(View.GONE);
            }
        });
        // ImgSizeType.none requests the full file rather than a thumbnail size.
        task.executeTask(fileInfo.getFilePath(getContext(), FilePathSeq.MESSENGER.value(), message.getChatId(), ImgSizeType.none),
                targetDir.getAbsolutePath(), localFileName);
    }
    
    private String formatFileSize(AttFileInfo fileInfo)
    {
        if(fileInfo == null)
            return null;
        
        // The byte count is parsed from a string, so a non-numeric size throws
        // NumberFormatException. Integer division truncates: 500 bytes gives "0KB", 1,048,576
        // gives "1024KB" (not above 1024), and 5,000,000 gives 4882 KB, which becomes "4MB".
        long size = Long.parseLong(fileInfo.getFileSize());
        String unit = "KB";
        long value = size / 1024L;
        if(value > 1024L)
        {
            value /= 1024L;
            unit = "MB";
        }
        return value + unit;
    }
    
    private void playVoiceFile(File file)
    {
        if(file == null || !file.isFile())
            return;
        
        // When this session flag is set, the file goes to an external player through ACTION_VIEW
        // as audio/mp4, and a toast reports when no app can handle it.
        if(sessionContext.isMobileId_From_DrmFileUse())
        {
            try
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse("file://" + file.getAbsolutePath()), "audio/mp4");
                getContext().startActivity(intent);
            } catch(Exception e)
            {
                e.printStackTrace();
                Toast.makeText(getContext(), R.string.error_nosupport_app, Toast.LENGTH_LONG).show();
            }
        } else
        {
            // Otherwise the shared player gets the file, and the same tap starts playback when its
            // state reads 0 and stops it in any other state.
            voicePlayer.setSampleFile(file);
            if(voicePlayer.getRecordState() == 0)
                voicePlayer.startPlayback();
            else
                voicePlayer.stopPlayback();
        }
    }
    
    private void bindSendRow(int position, View convertView, ChattingMessageInfo chatMessage)
    {
        // Content is bound first. Then a temporary id shows the sending spinner, and an entry in
        // failedSendMessages replaces the spinner with the failure icon.
        bindContentViews(position, convertView, ListViewShowType.SEND_TYPE, chatMessage);
        String chatId = chatMessage.getChatId();
        boolean isSending = chatId.startsWith(SEND_TEMP_PREFIX);
        View progressView = convertView.findViewById(R.id.view_progress);
        View sendFailView = convertView.findViewById(R.id.iv_sendFail);
        sendFailView.setVisibility(View.GONE);
        progressView.setVisibility(View.GONE);
        if(isSending)
            progressView.setVisibility(View.VISIBLE);
        else
            progressView.setVisibility(View.GONE);
        
        if(failedSendMessages.containsKey(chatId))
        {
            progressView.setVisibility(View.GONE);
            sendFailView.setVisibility(View.VISIBLE);
            sendFailView.setTag(chatId);
            /*전송 실패 메시지 재전송*/
            sendFailView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Object tag = v.getTag();
                    if(tag == null)
                        return;
                    
                    if(chatHost == null || !(chatHost instanceof ChattingRoomFragment))
                        return;
                    
                    String failedChatId = (String)tag;
                    SendChatCommonInfo sendInfo = failedSendMessages.get(failedChatId);
                    if(sendInfo == null)
                        return;
                    
                    // The failed row is removed first, and the message is resent only if that
                    // removal succeeded. Removal also deletes the failed-send entry, so a second
                    // tap finds nothing to resend.
                    if(removeMessageById(failedChatId))
                        ((ChattingRoomFragment)chatHost).resendMessage(sendInfo);
                }
            });
        } else
        {
            sendFailView.setVisibility(View.GONE);
            sendFailView.setTag(null);
            sendFailView.setOnClickListener(null);
        }
    }
    
    private void bindRecvRow(int position, View convertView, ChattingMessageInfo chatMessage)
    {
        // Besides the content, a received row shows the sender's name and photo. Resigned or
        // unknown senders get a muted name colour and the resigned placeholder picture.
        bindContentViews(position, convertView, ListViewShowType.RECV_TYPE, chatMessage);
        EmployeeInfo employee = getEmployee(chatMessage.getSendEmpSeq());
        // Profile details are loaded on demand before the photo URL is read from them.
        if(employee != null && !employee.isLoadProfileInfo())
            employee.loadProfileInfo(getContext());
        
        View profileLayout = convertView.findViewById(R.id.layout_profile);
        TextView nameView = (TextView)profileLayout.findViewById(R.id.tv_name);
        ImageView photoView = (ImageView)convertView.findViewById(R.id.profile_photo);
        if(employee != null && !employee.isResignStatus())
            nameView.setTextColor(getContext().getResources().getColor(R.color.textcol2));
        else
            nameView.setTextColor(getContext().getResources().getColor(R.color.textcol4));
        
        if(employee == null)
            nameView.setText(getContext().getString(R.string.unknown));
        else
            nameView.setText(employee.getCustomName(getContext(), true));
        
        nameView.setTag(chatMessage);
        // With name clicks enabled, the name opens the sender action (or a resignation dialog) and
        // the photo opens the profile. Otherwise the whole profile area opens the profile.
        if(ChattingRoomFragment.isNameClickEnabled())
        {
            nameView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ChattingMessageInfo message = (ChattingMessageInfo)v.getTag();
                    if(message == null)
                        return;
                    
                    EmployeeInfo sender = getEmployee(message.getSendEmpSeq());
                    if(sender == null)
                        return;
                    
                    if(sender.isResignStatus())
                    {
                        DialogHelper.showDialog(chatHost.getHostActivity(), null,
                                getContext().getString(R.string.resign_alert, sender.getWorkStateString(getContext())));
                    } else if(chatHost instanceof ChattingRoomFragment)
                    {
                        ((ChattingRoomFragment)chatHost).onSenderNameClick(sender);
                    }
                }
            });
            // The photo keeps the message under a resource key, because its plain tag is cleared
            // before photo loading.
            photoView.setTag(R.id.chat_recv_profile_messageinfo_key, chatMessage);
            photoView.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ChattingMessageInfo message = (ChattingMessageInfo)v.getTag(R.id.chat_recv_profile_messageinfo_key);
                    if(message == null)
                        return;
                    
                    EmployeeInfo sender = getEmployee(message.getSendEmpSeq());
                    if(sender == null)
                        return;
                    
                    Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("data", sender);
                    getContext().startActivity(intent);
                }
            });
        } else
        {
            profileLayout.setTag(chatMessage);
            profileLayout.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    ChattingMessageInfo message = (ChattingMessageInfo)v.getTag();
                    if(message == null)
                        return;
                    
                    EmployeeInfo sender = getEmployee(message.getSendEmpSeq());
                    if(sender == null)
                        return;
                    
                    Intent intent = new Intent(IntentActions.ACTION_EMPLOYEE_PROFILE);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    intent.putExtra("data", sender);
                    getContext().startActivity(intent);
                }
            });
        }
        
        int defaultImageResId = R.drawable.talk_profil_no_small;
        if(employee == null || employee.isResignStatus())
            defaultImageResId = R.drawable.talk_profil_resign_03;
        
        ProfileInfo profileInfo = (employee == null) ? null : employee.getProfileInfo();
        if(profileInfo != null)
        {
            String imageUrl = ChatIconLoader.getProfileUrl(getContext(), profileInfo);
            // The photo is reloaded only when the URL stored under the image-url key differs from
            // the current one. An empty URL shows the default picture instead.
            String prevImageUrl = (photoView.getTag(R.id.chat_recv_profile_image_url_key) == null) ? null : (String)photoView.getTag(R.id.chat_recv_profile_image_url_key);
            if(prevImageUrl == null || !prevImageUrl.equals(imageUrl))
            {
                photoView.setTag(null);
                if(imageUrl != null && imageUrl.length() > 0)
                {
                    int width = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_interactive_profile_image_width);
                    int height = getContext().getResources().getDimensionPixelSize(R.dimen.chatting_interactive_profile_image_height);
                    ChatIconLoader loader = new ChatIconLoader(getContext(), photoView, width, height);
                    loader.setPlaceholderResId(defaultImageResId);
                    loader.generateIcon(imageUrl);
                    // The load listener adds the task to profileImageTasks when it starts and
                    // removes it when it finishes, so reset can cancel loads that are still
                    // running.
                    loader.setListener(new ChatIconLoader.LoadListener()
                    {
                        @Override
                        public void onLoadStart(ChatIconLoader task)
                        {
                            profileImageTasks.add(task);
                        }
                        
                        @Override
                        public void onLoadFinished(ChatIconLoader task, Bitmap bitmap)
                        {
                            profileImageTasks.remove(task);
                        }
                    });
                    loader.start();
                } else
                {
                    photoView.setImageResource(defaultImageResId);
                }
            }
        } else
        {
            photoView.setTag(null);
            photoView.setImageResource(defaultImageResId);
        }
    }
    
    private void bindSystemRow(int position, View convertView, ChattingMessageInfo chatMessage)
    {
        // In a system room, a LINK message with link info uses the room-link layout. Every other
        // system message uses the notice layout. Both then get the doc-link button, linkified text
        // and the time.
        View roomLinkLayout = convertView.findViewById(R.id.layout_system_room_link);
        View noticeLayout = convertView.findViewById(R.id.layout_system_notice);
        roomLinkLayout.setVisibility(View.GONE);
        noticeLayout.setVisibility(View.GONE);
        ChattingLinkInfo linkInfo = chatMessage.getLink();
        boolean isLink = (chatMessage.getChatContentType() == ChatContentType.LINK && linkInfo != null);
        TextView noticeView;
        TextView dateView;
        if(roomInfo.getRoomType() == ChatRoomType.SYSTEM && isLink)
        {
            roomLinkLayout.setVisibility(View.VISIBLE);
            roomLinkLayout.findViewById(R.id.line_seperator).setVisibility(View.GONE);
            noticeView = (TextView)roomLinkLayout.findViewById(R.id.tv_system_notice);
            dateView = (TextView)roomLinkLayout.findViewById(R.id.tv_date);
            applyFontScale(noticeView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size));
            ((LinearLayout.LayoutParams)roomLinkLayout.findViewById(R.id.btn_doclink).getLayoutParams()).gravity = Gravity.LEFT;
            ((TextView)roomLinkLayout.findViewById(R.id.tv_link_label)).setPaintFlags(Paint.UNDERLINE_TEXT_FLAG | noticeView.getPaintFlags());
        } else
        {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeLayout.findViewById(R.id.line_seperator).setVisibility(View.VISIBLE);
            noticeView = (TextView)noticeLayout.findViewById(R.id.tv_system_notice);
            dateView = (TextView)noticeLayout.findViewById(R.id.tv_date);
            applyFontScale(noticeView, getContext().getResources().getDimension(R.dimen.chatting_content_textview_size1));
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)noticeView.getLayoutParams();
            // Messages of type SYSTEM_INCLUDE_MSG get a fixed 200 dp width. Other notices wrap
            // their content.
            if(chatMessage.getChatType() == ChatMessageType.SYSTEM_INCLUDE_MSG)
                params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200.0F, getContext().getResources().getDisplayMetrics());
            else
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Points the shared variable at the notice layout, so bindDocLink below works on
            // whichever layout is visible.
            roomLinkLayout = noticeLayout;
        }
        bindDocLink(roomLinkLayout, chatMessage);
        if(noticeView != null)
        {
            noticeView.setText(chatMessage.getContent());
            LinkUtils.linkifyView(sessionContext, noticeView, null);
        }
        if(dateView != null)
        {
            dateFormat.applyPattern(getContext().getString(R.string.chatting_interactive_msg_date));
            dateView.setText(dateFormat.format(new Date(chatMessage.getLongTimeStamp())));
        }
    }

    public boolean hasPendingUploads()
    {
    	// True while any upload is still registered. An upload appears here only after its start
    	// callback has run on the main handler.
    	return (uploaders != null && !uploaders.isEmpty());
    }
    
    public boolean isSendFailed(String chatId)
    {
        // True only for chat ids recorded by putFailedSend, which are always temporary ids.
        return (failedSendMessages != null && !(failedSendMessages.isEmpty()) && failedSendMessages.containsKey(chatId));
    }
    
    /**
     * <p>채팅방 편집화면을 위해 메시지를 선택하도록 한다.</p>
     * @param message 선택할 메시지
     * @return 여부
     */
    public boolean selectMessage(ChattingMessageInfo message)
    {
        return selectMessageById((message == null) ? null : message.getChatId());
    }
    /**
     * <p>채팅방 편집화면을 위해 메시지를 선택하도록 한다.</p>
     * @param chatId 선택할 메시지의 고유 아이디
     * @return 여부
     */
    public boolean selectMessageById(String chatId)
    {
        // Only messages present in messageCache can be selected. An empty, null or unknown id
        // returns false and changes nothing.
        if(chatId == null || chatId.length() == 0)
            return false;
        
        if(messageCache.containsKey(chatId) == false)
            return false;
        
        ChattingMessageInfo message = messageCache.get(chatId);
        if(message == null)
            return false;
        
        selectedMessages.put(message.getChatId(), message);
        return true;
    }
    
    public List<ChattingMessageInfo> getSelectedMessages()
    {
    	// Returns null rather than an empty list when nothing is selected. The order follows
    	// Hashtable iteration, not the order of the list.
    	if(selectedMessages == null || selectedMessages.isEmpty())
    		return null;
    	
    	List<ChattingMessageInfo> selectedList = new ArrayList<ChattingMessageInfo>();
    	for(ChattingMessageInfo message : selectedMessages.values())
    	{
    		if(message == null)
    			continue;
    		
    		selectedList.add(message);
    	}
    	return selectedList;
    }
    
    public EmployeeInfo getEmployee(String empSeq)
    {
        EmployeeInfo employee = null;
        // Looks the sender up in the messenger organization list on a cache miss, and caches a
        // non-null result under the employee's id.
        if(employeeCache.containsKey(empSeq))
        {
            employee = employeeCache.get(empSeq);
        } else
        {
            employee = OrganizeHelper.getInstance(chatHost.getHostActivity(), OrganizeHelper.ListMode.MESSENGER).getEmployee(empSeq, true);
            if(employee != null)
            {
                employeeCache.put(employee.getEid(), employee);
            }
        }
        return employee;
    }
    public boolean replaceMessageAt(int idx, ChattingMessageInfo message)
    {
    	if(message == null)
    		return false;
    	
    	// A negative index or an empty slot returns false. Otherwise the old message is fully
    	// removed (cache, selection, downloader, uploader) and the new one is inserted at the same
    	// index.
    	if(idx < 0)
    		return false;
    	/*targetMessage가 없으면...*/
    	ChattingMessageInfo targetMessage = (ChattingMessageInfo)getItem(idx);
    	if(targetMessage == null)
    		return false;
    	
    	/*삭제 후 해당 위치에 채팅 메시지를 추가한다.*/
    	removeMessage(targetMessage);
    	insertMessage(message, idx);
    	
		if(selectedMessages.containsKey(message.getChatId()))
		{
			selectedMessages.put(message.getChatId(), message);
		}
    	
    	return true;
    }
    
    public void insertMessage(ChattingMessageInfo message, int idx)
    {
        if(message == null)
            return;

        if(idx < 0)
            return;

        /*message가 변경되었을 수 있기 때문에 기존 cache에 있는 것은 삭제한다.*/
        ChattingMessageInfo delInfo = messageCache.get(message.getChatId());
        super.insert(message, idx);
        if(delInfo != null)
            super.remove(delInfo);

        messageCache.put(message.getChatId(), message);

        if(selectedMessages.containsKey(message.getChatId()))
        {
            selectedMessages.put(message.getChatId(), message);
        }
    }
    
    /**
     * <p>업로드할 로컬파일을 추가하고 업로드작업을 수행하도록 한다.</p>
     * @param sendLocalFile 업로드할 정보
     */
    public void uploadLocalFile(SendChatLocalUploadFile sendLocalFile)
    {
        // Needs an existing local file and a room id. The message row is added right away with a
        // temporary id, so the pending message shows its spinner before any upload callback
        // arrives.
        if(sendLocalFile == null)
            return;
        
        if(roomInfo == null || roomInfo.getRoomId() == null)
            return;
        
        File file = sendLocalFile.getUploadFile();
        if(file == null || !(file.isFile()))
            return;
        
        List<File> files = new ArrayList<File>();
        files.add(file);
        
        String chatId = createTempChatId();
        ChattingMessageInfo message = new ChattingMessageInfo(sessionContext, roomInfo, chatId, sendLocalFile);
        addMessage(message);
        
        AttFileInfo fileInfo = message.getFile();
        String extension = fileInfo.getFileExtsn();
        ThumbnailFileList thumbnailList = new ThumbnailFileList(extension.toLowerCase());
        /*video file의 경우에 thumbnail을 추가한다.*/
        if(sendLocalFile.getChatContentType() != ChatContentType.VOICE && thumbnailList.isVideoFile())
        {
            // Any non-voice file with a video extension is sent as VIDEO. A full-screen thumbnail
            // is saved as PNG and sent as a second file, and the bitmap is recycled after saving.
            sendLocalFile.setChatContentType(ChatContentType.VIDEO);
            
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(file.getPath(), MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if(thumbnail != null)
            {
                File thumbnailFile = CacheFileManager.saveBitmap(getContext(), getThumbnailFile(fileInfo), thumbnail);
                if(thumbnailFile != null)
                    files.add(thumbnailFile);
                thumbnail.recycle();
            }
        }
        // The listener is keyed by the temporary chat id. Its callbacks register and remove the
        // uploader, record failures, and on success replace the temporary row by reloading
        // messages.
        MultiPartUploader uploader = new MultiPartUploader(sessionContext, sendLocalFile);
        uploader.setUploadListener(new UploadProgressListener(chatId, sendLocalFile));
        uploader.uploadFiles(BizboxNextApplication.buildProtocolUrl(getContext(), "P017"), files);
    }

    private File getThumbnailFile(AttFileInfo fileInfo)
    {
        // The thumbnail lives in a cache directory as the original file name plus ".png". A null
        // original name gives null.
        String originalFileName = (fileInfo == null) ? null : fileInfo.getOriginalFileName();
        if(originalFileName == null)
            return null;

        String savedFileName = originalFileName + ".png";
        return new File(BizboxNextApplication.getExternalCachePath(getContext(), 14), savedFileName);
    }
    
    /**
     * <p>채팅메시지를 추가, 갱신한다.(chatId가 같으면 대체).</p>
     * @param message 추가할 채팅메시지
     */
    public void addMessage(ChattingMessageInfo message)
    {
    	if(message == null)
    		return;
    	
    	String chatMessageId = message.getChatId();
    	// A message whose id is already cached replaces the old instance at the same position. If
    	// that instance is no longer in the list, the message is appended.
    	if(messageCache.containsKey(chatMessageId))
    	{
    		ChattingMessageInfo targetMessage = messageCache.get(chatMessageId);
    		int idx = getPosition(targetMessage);
    		if(idx < 0)
    			super.add(message);
    		else
    			super.setItem(idx, message);
    		
    	} else
    	{
    		super.add(message);
    	}
    	
        messageCache.put(message.getChatId(), message);
    	
		if(selectedMessages.containsKey(message.getChatId()))
		{
			selectedMessages.put(message.getChatId(), message);
		}
    }
    
    public boolean updateMessage(ChattingMessageInfo message)
    {
        boolean result = false;
        
        if(message == null)
            return result;
        
        String chatMessageId = message.getChatId();
        // Unlike addMessage, a cached message is removed and added again through the base add2.
        // The result stays false in that case and is the base result only for new ids.
        if(messageCache.containsKey(chatMessageId))
        {
            ChattingMessageInfo targetMessage = messageCache.get(chatMessageId);
            int idx = getPosition(targetMessage);
            if(idx >= 0)
            {
                super.remove(targetMessage);
                messageCache.remove(chatMessageId);
            }
            super.add2(message);
        } else
        {
            result = super.add2(message);
        }
        
        messageCache.put(chatMessageId, message);
        
        if(selectedMessages.containsKey(message.getChatId()))
        {
            selectedMessages.put(message.getChatId(), message);
        }
        
        return result;
    }
    
    @Override
    public boolean addAll2(List items)
    {
        // Each item goes through updateMessage. The result is true for any non-empty list,
        // whatever the single updates returned.
        if(items != null && !(items.isEmpty()))
        {
            for(Object object : items)
            {
                updateMessage((ChattingMessageInfo)object);
            }
            return true;
        }
        return false;
    }
    
    @Override
    public boolean insertAll(int idx, List items)
    {
        if(items != null && !(items.isEmpty()))
        {
            // Items go to consecutive positions. For example, idx 3 with two items inserts them at
            // 3 and 4, in list order.
            int index= idx;
            for(Object object : items)
            {
                ChattingMessageInfo message = (ChattingMessageInfo)object;
                insertMessage(message, index);
                index ++;
            }
            return true;
        }
        return false;
    }
    
    public boolean removeMessageById(String chatId)
    {
    	if(chatId == null || chatId.length() == 0)
    		return false;
    	
    	// The id must be in messageCache. The cached instance is removed from the list, then from
    	// every other chat-id map.
    	ChattingMessageInfo message = messageCache.remove(chatId);
    	if(message == null)
    		return false;
    	
    	/*실제 목록에서 삭제한다*/
    	super.remove(message);

    	/*채팅메시지 관련 컨테이너에서 삭제한다.*/
    	removeCachedMessage(chatId);
    	
    	return true;
    }
    
    public void removeMessage(ChattingMessageInfo message)
    {
        if(message == null)
            return;
        
        // Removes from the list by the given instance, then clears the cache entry and the other
        // chat-id maps for its id.
        super.remove(message);
        
        String chatId = message.getChatId();
        messageCache.remove(chatId);
        
        /*채팅메시지 관련 컨테이너에서 삭제한다.*/
        removeCachedMessage(chatId);
    }
    
    public ChattingMessageInfo takeMessageAt(int idx)
    {
        // The removed element's id is used to clean up the cache and the chat-id maps. An index
        // with nothing to remove returns null.
        ChattingMessageInfo message = (ChattingMessageInfo)super.removeAt(idx);
        if(message != null)
        {
            messageCache.remove(message.getChatId());
            /*채팅메시지 관련 컨테이너에서 삭제한다.*/
            removeCachedMessage(message.getChatId());
        }
        return message;
    }
    
    private void removeCachedMessage(String chatId)
    {
    	// Clears every chat-id map for a removed message. A running upload is disconnected before
    	// its entry is removed.
    	if(chatId == null)
    		return;
    	
    	/*해당 체팅메시지가 선택대상일 수도 있기 때문에 제거해준다.*/
    	selectedMessages.remove(chatId);
    	
        failedSendMessages.remove(chatId);
        fileDownloaders.remove(chatId);
        /*비디오일 경우에 업로더가 있을 수 있기 때문에 제거해 준다.*/
        if(uploaders.containsKey(chatId))
        {
            uploaders.get(chatId).disconnect();
            MultiPartUploader value = uploaders.remove(chatId);
            AppLog.logFatal(LOG_TAG, ">>>>> (cacheMapRemove)MultiPartUploader remove : " + value);
        }
    }
    
    /**
     * Always throws, so callers cannot get the backing list through this method. Code inside the
     * adapter reads the items field directly.
     */
    @Override
    public List<ChattingMessageInfo> getItems()
    {
    	/*절대 적용 불가 메소드로 처리를 한다.*/
    	throw new IllegalArgumentException("can't call function~!!");
    }
    
    @Override
    @Deprecated
    public void clear()
    {
        // Same as reset(false): uploads keep running and stay in uploaders.
        reset(false);
    }
    
    @Override
    public void reset(boolean isExitRoom)
    {
        // Empties the list, the selection, the cache and the failed-send map, and cancels
        // downloads, profile loads and link-preview fetches. Uploads are disconnected and dropped
        // only when isExitRoom is true.
        super.clear();
        
        selectedMessages.clear();
        messageCache.clear();
        failedSendMessages.clear();

        if(fileDownloaders != null && !(fileDownloaders.isEmpty()))
        {
        	try
        	{
        		// Each download task is cancelled before the listener map is emptied. An exception
        		// here is printed and skips the rest of the download cleanup.
        		for(View.OnClickListener listener : fileDownloaders.values())
        		{
        			if(listener == null)
        				continue;
     
        			if(listener instanceof FileDownloadClickListener)
        				((FileDownloadClickListener)listener).cancelDownload();
        		}
        		fileDownloaders.clear();
        	}catch(Exception e)
        	{
        		e.printStackTrace();
        	}
        }
        
        /*모든 업로드에 대해서 취소를 수행한다.*/
        if(isExitRoom && uploaders != null && !(uploaders.isEmpty()))
        {
        	for(String chatId : uploaders.keySet())
        	{
        		if(chatId == null)
        			continue;
        		
        		MultiPartUploader uploader = uploaders.get(chatId);
        		if(uploader == null)
        			continue;
        		
        		uploader.disconnect();
        	}
        	uploaders.clear();
        }

        /*Profile Image관련 모든 태스크를 종료 시킨다.*/
        if(profileImageTasks != null && !(profileImageTasks.isEmpty()))
        {
        	for(ChatIconLoader task : profileImageTasks)
        	{
        		if(task == null)
        			continue;
        		
        		// Each running profile-photo task is cancelled with true before the tracking list
        		// is emptied.
        		task.cancel(true);
        	}
        	profileImageTasks.clear();
        }
        if(linkPreviewLoaders != null && !(linkPreviewLoaders.isEmpty()))
        {
        	for(LinkPreviewLoader loader : linkPreviewLoaders.values())
        	{
        		if(loader == null)
        			continue;
        		
        		loader.cancel();
        	}
        	linkPreviewLoaders.clear();
        }
    }
    
    @Override
    public void addAll(Collection collection) {
        if(collection == null || collection.isEmpty())
            return;
            
        // Each element goes through addMessage, so an id that is already cached replaces the old
        // copy in place instead of appearing twice.
        for(Object object : collection)
        {
            addMessage((ChattingMessageInfo)object);
        }
    }
    
    public ChattingMessageInfo getCachedMessage(String chatId)
    {
        // Returns null for an empty cache or an empty id. Otherwise it returns the instance
        // currently held for that chat id.
        if(messageCache == null || messageCache.isEmpty())
            return null;
        
        if(chatId == null || chatId.length() == 0)
            return null;
        
        return messageCache.get(chatId);
    }
    
    public boolean containsCachedMessage(String chatId)
    {
        if(chatId == null || chatId.length() == 0)
            return false;
        
        if(messageCache == null || messageCache.isEmpty())
            return false;
        
        return messageCache.containsKey(chatId);
    }
    
    public void rebuildMessageCache()
    {
    	// Rebuilds the chat-id map from the list items, skipping null entries. When two items
    	// share a chat id, the later one wins.
    	messageCache.clear();
    	if(items == null || items.isEmpty())
    		return;
    	
    	for(ChattingMessageInfo message : (List<ChattingMessageInfo>) items)
    	{
    		if(message == null)
    			continue;
    		
    		messageCache.put(message.getChatId(), message);
    	}
    }
    
    public String createTempChatId()
    {
        // Increments before building, so ids run SEND_TEMP_PREFIX plus 1, plus 2, and so on.
        tempIdSeq ++;
        return SEND_TEMP_PREFIX + tempIdSeq;
    }
    
    private void copyMessageToClipboard(ChattingMessageInfo message)
    {
        if(message == null)
            return;
        
        // The message text is converted to plain text by LinkableTextHelper before it is copied,
        // and a toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager)chatHost.getHostActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        String copyContent = LinkableTextHelper.getInstance().toPlainText(message.getContent());
        ClipData clip = ClipData.newPlainText("text", copyContent);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(chatHost.getHostActivity(), R.string.chatting_content_clipbord_copy, Toast.LENGTH_SHORT).show();
    }
    public void markSendFailed(ChattingMessageInfo message, SendChatCommonInfo sendInfo)
    {
        if(message == null)
            return;
        
        putFailedSend(message.getChatId(), sendInfo);
    }
    
    public void putFailedSend(String chatId, SendChatCommonInfo info)
    {
        if(info == null)
            return;
        // Only temporary ids are recorded. Failures reported for server-confirmed ids, or without
        // send info, are ignored.
        if(chatId == null || !(chatId.startsWith(SEND_TEMP_PREFIX)))
            return;
        
        failedSendMessages.put(chatId, info);
    }
    
    /**
     * <p>fromTime ~ toTime 사이의 메시지에 읽음 처리를 적용한다.</p>
     * <p>두 시간이 모두 0 이하이면 지원 버전에서만 전체 메시지에 적용한다.</p>
     */
    public void updateUnreadCounts(long toTime, long fromTime, String employeeId, long readTime)
	{
	    // When both bounds are 0 or less, every message is updated, but only when the session
	    // passes version check 326. Otherwise nothing changes.
	    if(toTime <= 0 && fromTime <= 0)
	    {
	        if(sessionContext == null || !sessionContext.isSetUpVersionCheck(326))
	            return;
	        
	        toTime   = Long.MAX_VALUE;
	        fromTime = Long.MIN_VALUE;
	    }

	    for(ChattingMessageInfo message : (List<ChattingMessageInfo>) items)
        {
    	    if(message == null)
    	        continue;

    	    long targetTime = message.getLongTimeStamp();
    	    // Both bounds are inclusive. For example, with fromTime 100 and toTime 200, timestamps
    	    // 100 and 200 are updated and 201 is skipped.
    	    if(fromTime > targetTime || toTime < targetTime)
    	        continue;

            // When the version check passes, each message applies the read by this employee at
            // readTime. Otherwise its unread count drops by one and stops at 0, so a count of 1
            // becomes 0 and 0 stays 0.
            if(sessionContext != null && sessionContext.isSetUpVersionCheck(326))
            {
                message.applyReadProcessFromReceiver(employeeId, readTime);
            } else
            {
                int unReadCount = message.getUnReadUserCount() - 1;
                if(unReadCount < 0)
                    message.setUnReadUserCount(0);
                else
                    message.setUnReadUserCount(unReadCount);
            }
        }
        notifyDataSetChanged();
	}
    
    class UploadProgressListener implements UploadListener
    {
        /**
         * Follows one upload for one temporary chat id. The flags are set in the callbacks, and
         * view updates are posted to mainHandler and written only while the status icon still
         * belongs to that message.
         */
        private View            progressView;
        private String          chatId = null;
        private SendChatLocalUploadFile   localFile   = null;
        private boolean         uploadFailed = false;
        private boolean         uploading = false;
        private ImageView       statusIcon = null;
        private TextView        statusText = null;
        
        public UploadProgressListener(String chatId, SendChatLocalUploadFile localFile)
        {
            this.chatId = chatId;
            this.localFile = localFile;
        }

        public void bindStatusViews(View container)
        {
            // Views are bound only when the container is visible. Otherwise the icon and text are
            // cleared, and progress is not shown until bindVideoContent binds them again.
            progressView = container;
            if(progressView.getVisibility() != View.VISIBLE)
                progressView = null;
            
            if(progressView != null)
            {
                statusIcon = (ImageView)progressView.findViewById(R.id.iv_video_status);
                statusText = (TextView)progressView.findViewById(R.id.tv_video_status);
            } else
            {
                statusIcon = null;
                statusText = null;
            }
        }
        
        private boolean isStatusBound()
        {
            return isStatusViewOf(statusIcon, chatId);
        }
        @Override
        public void onUploadStart(final MultiPartUploader uploader, UploadFileInfo fileInfo)
        {
            // Map and view changes are posted to the main handler. The uploader enters uploaders
            // there, the list redraws so the row can bind its status views, and it scrolls to the
            // last row.
            uploadFailed = false;
            uploading = true;
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    uploaders.put(chatId, uploader);
                    if(isStatusBound())
                        statusIcon.setImageResource(R.drawable.icon_video_cancle);
                    if(isStatusBound() && statusText != null)
                        statusText.setText("0%");
                    notifyDataSetChanged();
                    if(chatHost != null && (chatHost instanceof ChattingRoomFragment))
                    {
                        ((ChattingRoomFragment)chatHost).scrollToPosition(getCount() - 1, true);
                    }
                }
            });
        }
        @Override
        public void onProgress(final int percent)
        {
            // The percentage is shown in the status text while a rebind has kept the icon on this
            // message.
            uploading = true;
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isStatusBound())
                        statusIcon.setImageResource(R.drawable.icon_video_cancle);
                    if(isStatusBound() && statusText != null)
                        statusText.setText(percent + "%");
                }
            });
        }
        @Override
        public void onError(final MultiPartUploader uploader, final UploadException exception)
        {
            // The map entry is removed here and not in the post. The posted part resets the icon,
            // records the failure, and redraws so bindSendRow shows the resend icon. With a null
            // uploader it returns before any of that.
            uploading = false;
            uploadFailed = true;
            
            if(uploaders != null && uploaders.containsKey(chatId) == true)
            {
                MultiPartUploader value = uploaders.remove(chatId);
                AppLog.logSevere(LOG_TAG, ">>>>> (onFileUploadError)MultiPartUploader remove : " + value);
            }
            
            if(uploader == null)
                return;
            
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(isStatusBound())
                        statusIcon.setImageResource(R.drawable.icon_video_down);
                    if(isStatusBound() && statusText != null)
                        statusText.setText(R.string.chatting_download);
                    
                    /*전송 실패 목록에 추가한다.*/
                    putFailedSend(chatId, localFile);
                    notifyDataSetChanged();
                }
            });
        }
        @Override
        public void onUploadComplete(MultiPartUploader uploader, UploadFileInfo info)
        {
            // The map entry is removed here. The posted part is skipped after a failure, and
            // otherwise drops the temporary row and reloads messages so the server copy takes its
            // place.
            uploading = false;
            
            /*Map에서 삭제한다.*/
            if(uploaders != null && uploaders.containsKey(chatId) == true)
            {
                MultiPartUploader value = uploaders.remove(chatId);
                AppLog.logDebug(LOG_TAG, ">>>>> (onUploadFinish)MultiPartUploader remove : " + value);
            }
            mainHandler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    if(uploadFailed)
                        return;
                    
                    if(chatId != null)
                        removeMessageById(chatId);
                    
                    if(chatHost != null && (chatHost instanceof ChattingRoomFragment))
                    {
                        ((ChattingRoomFragment)chatHost).loadMessages(false, false, false);
                    }
                }
            });
        }
        
        public boolean isUploading()
        {
            return uploading;
        }
        
        @Override
        public void onFileAdded(UploadFileInfo info)
        {
        }
        @Override
        public void onFileComplete(UploadFileInfo info)
        {
        }
        @Override
        public void onFileFailed(UploadFileInfo info)
        {
        }
        @Override
        public void onFileCancelled(UploadFileInfo info)
        {
        }
    }
    
    /*파일을 다운로드하는 작업을 담당한다.*/
    private class FileDownloadClickListener implements OnClickListener
    {
        private View container = null;
        private FileRequestTask downloadService = null;
        private ImageView statusIcon = null;
        private TextView statusText = null;
        /**
         * Set to true once the download size is known and back to false on complete, error or
         * cancel. A tap while it is true cancels the task instead of starting one.
         */
        private boolean downloading = false;
        private File targetDir = null;
        private ChattingMessageInfo message = null;
        private AttFileInfo fileInfo = null;
        private String fileName = null;
        private File targetFile = null;
        
        FileDownloadClickListener(File targetDir, View container, ChattingMessageInfo message)
        {
            this.targetDir = targetDir;
            this.message = message;
            // The message's attachment is required. getFullFileName is called on it here to build
            // the target file in targetDir.
            this.fileInfo = (message == null) ? null : message.getFile();
            
            bindStatusViews(container);
            downloading = false;
            fileName = toLocalFileName(fileInfo.getFullFileName());
            targetFile = new File(targetDir, fileName);
        }
        
        public void bindStatusViews(View container)
        {
            this.container = container;
            // The status views are bound only when the container is visible. The callbacks below
            // write to them only while the status icon still belongs to this message.
            if(this.container.getVisibility() != View.VISIBLE)
                this.container = null;
            
            if(this.container != null)
            {
                statusIcon = (ImageView)this.container.findViewById(R.id.iv_video_status);
                statusText = (TextView)this.container.findViewById(R.id.tv_video_status);
            } else
            {
                statusIcon = null;
                statusText = null;
            }
        }
        
        private boolean isStatusBound()
        {
            return isStatusViewOf(statusIcon, (message == null) ? null : message.getChatId());
        }
        @Override
        public void onClick(View view)
        {
        	// A tap passes the viewer permission check and the deleted-file check first. It then
        	// cancels a running download, opens a local file, asks before overwriting an existing
        	// download, or starts a new one.
        	if(chatHost == null || chatHost.getHostActivity() == null)
    			return;
        	
        	if(!((BizboxNextApplication)(getContext().getApplicationContext())).isViewerEnabled(chatHost.getHostActivity(), FilePathSeq.MESSENGER.value(), 1, true))
                return;
        	
            if (message.isFileDelYn()) {
                DialogHelper.showDialog(chatHost.getHostActivity(), chatHost.getResString(R.string.noti), chatHost.getResString(R.string.alert_attach_file_policy_storage_period_expired));
                return;
            }

        	if(downloading == true)
            {
                if(downloadService != null)
                {
                    downloadService.cancel(false);
                    downloadService = null;
                }
            } else {
                if(fileInfo == null)
                    return;

                // A null container means the status views were not bound because the layout was
                // hidden, so the tap is ignored.
                if(container == null)
                    return;

                if(fileInfo.isLocalFile())
                {
                    String extsn = fileInfo.getFileExtsn();
                    if(extsn == null || extsn.length() == 0)
                        return;

                    File localFile = new File(fileInfo.getFilePath());
                    AttachFileLoadActivity.openFile(getContext(), localFile);
                } else
                {
                    if(targetFile.isFile() == true)
                    {
                    	// If the file was already downloaded, the positive button downloads it
                    	// again over the old copy, and the negative button opens the existing
                    	// copy.
                    	DialogHelper.showConfirmDialog(chatHost.getHostActivity(), null,
        						getContext().getString(R.string.message_download_same_file_over_write),
        						getContext().getString(R.string.ok), null, -1, -1, new ActionCallback()
        				{
        					@Override
        					public void onPositive()
        					{
        						startDownloadTask();
        					}

        					@Override
        					public void onNegative()
        					{
        						AttachFileLoadActivity.openFile(getContext(), targetFile);
        					}
        				});
                    } else {
                        startDownloadTask();
                    }
                }
            }
        }
        
        private void startDownloadTask()
        {
            // A new task is created for each download and kept in downloadService so the next tap,
            // or cancelDownload, can cancel it.
            downloadService = createDownloadService();
            if(downloadService == null)
                return;
            
            final String downloadURL = fileInfo.getFilePath(getContext(), FilePathSeq.MESSENGER.value(), message.getChatId(), ImgSizeType.none);
            
            // Large files wait for confirmation in the size dialog. A null dialog means the
            // download starts at once.
            FileSizeAlertDialog dialog = FileSizeAlertDialog.checkFileSize(getContext(), fileInfo.getFileSize());
            if(dialog != null)
            {
            	dialog.setListener(new ActionCallback()
                {
            		@Override
            		public void onPositive()
            		{
            			downloadService.executeTask(downloadURL, targetDir.getAbsolutePath(), fileName);
            		}
            		@Override
            		public void onNegative()
            		{
            		}
                });
            	dialog.show();
            } else
            {
        	    downloadService.executeTask(downloadURL, targetDir.getAbsolutePath(), fileName);
            }
        }
        
        private FileRequestTask createDownloadService()
        {
            FileRequestTask task = new FileRequestTask();
            task.setCookie(LoginConstants.getSessionKey());
            /*파일 다운로드 처리를 하기 위한 리스너*/
            task.setListener(new ConnectionListener()
            {
                @Override
                public void onSizeKnown(Object sender, long totalSize)
                {
                    AppLog.logDebug(getClass().getSimpleName(), "initDownload().onStart : " + totalSize);
                    downloading = true;
                    if(isStatusBound())
                    {
                        statusIcon.setImageResource(R.drawable.icon_video_cancle);
                        statusText.setText("0%");
                    }
                }
                
                @Override
                public void onProgress(Object sender, long totalSize, long completedSize, int percent)
                {
                    AppLog.logDebug(getClass().getSimpleName(), "initDownload().onProgress fileLength : " + totalSize + ", downloadLength : " + completedSize + ", percent : " + percent);
                    if(!isStatusBound())
                        return;
                    statusIcon.setImageResource(R.drawable.icon_video_cancle);
                    // The percentage uses the size stored in the attachment metadata, not
                    // totalSize. For example, 2,500,000 of 10,000,000 bytes shows "25%". Without a
                    // positive size, the raw byte count is shown.
                    long fileSize = (fileInfo == null) ? 0L : Long.parseLong(fileInfo.getFileSize());
                    if(fileSize > 0)
                    {
                        int p = (int)(completedSize * 100/fileSize);
                        statusText.setText(p + "%");
                    } else
                    {
                        statusText.setText(String.valueOf(completedSize));
                    }
                }
                
                @Override
                public void onStarted(Object sender)
                {
                    AppLog.logDebug(getClass().getSimpleName(), "initDownload().onPreStart call~!!");
                }
                
                @Override
                public void onComplete(Object sender, long totalSize, File downloadedFile)
                {
                    // Restores the play icon and size if the view still shows this message, then
                    // opens the downloaded file.
                    downloading = false;
                    AppLog.logDebug(getClass().getSimpleName(), "initDownload().onFinish fileLength : " + totalSize);
                    
                    String fileSizeText = formatFileSize(fileInfo);
                    if(isStatusBound())
                    {
                        statusIcon.setImageResource(R.drawable.icon_video_play);
                        statusText.setText(fileSizeText);
                    }
                    AttachFileLoadActivity.openFile(getContext(), targetFile);
                }
                
                @Override
                public void onError(Object sender, Exception e)
                {
                    downloading = false;
                    e.printStackTrace();
                    AppLog.logSevere(getClass().getSimpleName(), "initDownload().onError call~!");
                    Toast.makeText(getContext(), R.string.error_download_fail, Toast.LENGTH_LONG).show();
                    if(isStatusBound())
                    {
                        statusIcon.setImageResource(R.drawable.icon_video_down);
                        statusText.setText(R.string.chatting_download);
                    }
                }
                
                @Override
                public void onCancelled(Object sender)
                {
                    downloading = false;
                    AppLog.logDebug(getClass().getSimpleName(), "initDownload().onCancel call~!");
                    if(isStatusBound())
                    {
                        statusIcon.setImageResource(R.drawable.icon_video_down);
                        statusText.setText(R.string.chatting_download);
                    }
                }
            });
            return task;
        }
        
        /**
         * Cancels the current task, if any, and forgets it. reset calls this for every stored
         * listener.
         */
        public void cancelDownload()
        {
            if(downloadService != null)
            {
                downloadService.cancel(false);
                downloadService = null;
            }
        }
    }
    
    /*첨부파일 클릭에 대한 처리*/
    private class AttachFileClickListener implements OnClickListener 
    {
        @Override
        public void onClick(View v)
        {
            // Reads the message from the tapped view's tag and shows the expiry dialog for deleted
            // files. It then opens TIF images in the TIF viewer, other images in the gallery
            // viewer, and everything else in the attachment viewer.
            Object tag = v.getTag();
            if(tag == null)
                return;
            
            final ChattingMessageInfo chatMessage = (ChattingMessageInfo)tag;
            final AttFileInfo fileInfo = chatMessage.getFile();
            if(fileInfo == null)
                return;
            
            if(chatHost == null || chatHost.getHostActivity() == null)
                return;
            
            if (chatMessage.isFileDelYn()) {
                DialogHelper.showDialog(chatHost.getHostActivity(), chatHost.getResString(R.string.noti), chatHost.getResString(R.string.alert_attach_file_policy_storage_period_expired));
                return;
            }
            
            ThumbnailFileList thumbnailList = new ThumbnailFileList(fileInfo.getFileExtsn().toLowerCase());
            Intent intent = null;
            if(thumbnailList.isImageFile())
            {
                /*Tif 이미지의 경우는...*/
                if(thumbnailList.isTifFile() == true)
                {
                    if(fileInfo.isLocalFile() == true)
                    {
                        // A local TIF opens directly. The original name extra prefers the stored
                        // TIF name and falls back to the original file name.
                        File tiffile = fileInfo.getFileData(context);

                        Intent tiffIntent = new Intent(IntentActions.ACTION_TIF_VIEWER);
                        tiffIntent.putExtra("extra_show_tif_path", tiffile.getAbsolutePath());
                        tiffIntent.putExtra("extra_tif_pathseq", fileInfo.getFilePathSeq());
                        if(fileInfo.getTifOriginalFileName() != null)
                            tiffIntent.putExtra("extra_original_filename", fileInfo.getTifOriginalFileName());
                        else
                            tiffIntent.putExtra("extra_original_filename", fileInfo.getOriginalFileName());
                        chatHost.launchActivity(tiffIntent);
                        return;
                    }
                    
                    // A remote TIF is downloaded into a cache directory under the MD5 of its URL,
                    // so the same URL always maps to the same file name. On completion the name
                    // plus extension is recorded (for example "scan" and "tif" give "scan.tif")
                    // and the viewer opens.
                    FileRequestTask task = new FileRequestTask();
                    task.setCookie(LoginConstants.getSessionKey());
                    task.setListener(new ConnectionListener()
                    {
                        @Override
                        public void onComplete(Object sender, long totalSize, File downloadedFile)
                        {
                            String tifOriginalFileName = fileInfo.getOriginalFileName() + "." + fileInfo.getFileExtsn();
                            fileInfo.setTifOriginalFileName(tifOriginalFileName);

                            Intent tiffIntent = new Intent(IntentActions.ACTION_TIF_VIEWER);
                            tiffIntent.putExtra("extra_show_tif_path", downloadedFile.getAbsolutePath());
                            tiffIntent.putExtra("extra_tif_pathseq", fileInfo.getFilePathSeq());
                            if(fileInfo.getTifOriginalFileName() != null)
                                tiffIntent.putExtra("extra_original_filename", fileInfo.getTifOriginalFileName());
                            else
                                tiffIntent.putExtra("extra_original_filename", fileInfo.getOriginalFileName());
                            chatHost.launchActivity(tiffIntent);
                        }

                        @Override
                        public void onError(Object sender, Exception e)
                        {
                            e.printStackTrace();
                        }

                        @Override
                        public void onStarted(Object sender) {}

                        @Override
                        public void onSizeKnown(Object sender, long totalSize) {}

                        @Override
                        public void onProgress(Object sender, long totalSize, long completedSize, int percent) {}

                        @Override
                        public void onCancelled(Object sender) {}
                    });

                    String downloadURL = fileInfo.getFilePath();
                    File cacheDir = BizboxNextApplication.getExternalCachePath(context, 14);
                    String cacheFileName = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(downloadURL);

                    task.executeTask(downloadURL, cacheDir.getAbsolutePath(), cacheFileName);
                } else
                {
                    // Collects every non-deleted, non-TIF image in list order and remembers the
                    // tapped one's index within that filtered list. For example, items [image A,
                    // text, image B tapped, TIF C] give the list [A, B] and position 1.
                    ArrayList<AttFileInfo> currentList = new ArrayList<>();
                    int position = 0;
                    
                    for(int i = 0; i < getCount(); i ++)
                    {
                        ChattingMessageInfo message = (ChattingMessageInfo)getItem(i);
                        if(message.isFileDelYn())
                            continue;
                        
                        AttFileInfo currentFile = message.getFile();
                        if(currentFile == null)
                            continue;
                        
                        String currentExtension = currentFile.getFileExtsn();
                        ThumbnailFileList currentThumbnailList = new ThumbnailFileList(currentExtension.toLowerCase());
                        /*Tif 이미지의 경우는 제외*/
                        if(!currentThumbnailList.isTifFile() && currentThumbnailList.isImageFile())
                        {
                            // Each image's stored file path is overwritten with its full-size
                            // server path before the list is serialized for the viewer.
                            currentFile.setFilePath(currentFile.getFilePath(chatHost.getHostActivity(), FilePathSeq.MESSENGER.value(), message.getChatId(), ImgSizeType.none));
                            /*같은 항목을 찾는다.*/
                            if(message.getChatId().equals(chatMessage.getChatId()))
                                position = currentList.size();
                            
                            currentList.add(currentFile);
                        }
                    }
                    
                    intent = new Intent(IntentActions.ACTION_IMAGE_VIEWER);
                    /*이미지 목록과 선택된 이미지의 인덱스를 전달한다.*/
                    intent.putExtra("extra_init_position", position);
                    /*목록을 가져오기 위한 pathSeq*/
                    intent.putExtra("extra_image_pathseq", FilePathSeq.MESSENGER.value());
                    try
                    {
                        // The image list goes as JSON. A serialization error is printed and the
                        // viewer still opens without the list.
                        intent.putExtra("extra_image_list", JsonUtils.toJson(currentList));
                    } catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            } else {
                /*첨부파일에 대한 자료 전송*/
                intent = new Intent(IntentActions.ACTION_ATTACH_FILE_VIEWER);
                // Other files open in the attachment viewer with automatic viewing and the
                // document-as-webview flag, along with the full-size path and the file info as
                // JSON.
                intent.putExtra("extra_file_name", fileInfo.getFullFileName());
                intent.putExtra("extra_file_size", fileInfo.getFileSize());
                intent.putExtra("extra_file_path", fileInfo.getFilePath(chatHost.getHostActivity(), FilePathSeq.MESSENGER.value(),
                        chatMessage.getChatId(), ImgSizeType.none));
                intent.putExtra("extra_file_pathseq", FilePathSeq.MESSENGER.value());
                intent.putExtra("extra_is_auto_view", true);
                /*문서는 webview로...*/
                intent.putExtra("extra_document_to_webview", true);
                
                try
                {
                    intent.putExtra("extra_delivery_data", JsonUtils.toJson(fileInfo));
                } catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            
            if(intent != null)
                chatHost.launchActivity(intent);
        }
    }
    
    private class ChatLongClickListener implements OnLongClickListener
    {
        /*채팅 콘텐츠 타입이 무엇인가?*/
    	private ChatContentType contentType = null;
    	/**
    	 * Each long-click listener has its own menu listener. Both rely on the adapter's chatHost
    	 * being a ChattingRoomFragment.
    	 */
    	private ChatMenuClickListener menuListener = new ChatMenuClickListener();
    	
        public ChatLongClickListener(ChatContentType contentType)
        {
            // A null content type throws at construction, so every bind site must pass the type it
            // is binding.
            if(contentType == null)
                throw new NullPointerException("chatContentType is null~!!");
            
    		this.contentType = contentType;
    	}
    	
    	@Override
    	public boolean onLongClick(View v)
    	{
    	    // Builds the bubble menu for the tapped message's content type and shows it anchored
    	    // to the view. The long click is consumed whenever the tag holds a message, even when
    	    // no menu is built.
    	    if(sessionContext == null)
    	        return false;
    	
    		Object tag = v.getTag();
    		if(tag == null)
    		    return false;
    		
    		ChattingMessageInfo currentMessage = (ChattingMessageInfo)tag;
    		if(contentType == null)
    			return false;

            /*메뉴 관리 컨테이너*/
    		List<BubbleButtonPopupMenu.PopupMenuInfo> popupMenus = new ArrayList<>();
    		switch(contentType)
    		{
    		case EMOTICON:
    		    // An emoticon that came with text gets forward, delete, the gated delete-all and
    		    // copy. A bare emoticon gets only delete and delete-all.
    		    String chatMessageInfo = currentMessage.getContent();
    			if(chatMessageInfo != null && chatMessageInfo.length() != 0)
    			{
    				/*전달*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_TOSS, chatHost.getResString(R.string.btn_toss), currentMessage, menuListener));
                    
                    /*삭제*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                    
                    /*전체 삭제*/
                    if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                        popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
                    
                    /*복사*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_COPY, chatHost.getResString(R.string.btn_copy), currentMessage, menuListener));
    				break;
    			}
    			/*삭제*/
                popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                
                /*전체 삭제*/
                if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
    			break;
    		case MESSAGE:
    			/*전달*/
                popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_TOSS, chatHost.getResString(R.string.btn_toss), currentMessage, menuListener));
                
                /*삭제*/
                popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                
                /*전체 삭제*/
                if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
                
                /*복사*/
                popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_COPY, chatHost.getResString(R.string.btn_copy), currentMessage, menuListener));
    			break;
    		// Link messages can only be deleted. They are also excluded from forwarding by the
    		// edit-mode checkbox.
    		case LINK:
                /*삭제*/
                popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                
                /*전체 삭제*/
                if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
    			break;
    		case ATTACHFILE:
    		case VOICE:
            case VIDEO:
    		    /*삭제된 자료는 삭제만..*/
    		    if(currentMessage.isFileDelYn())
    		    {
                    /*삭제*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                    
                    /*전체 삭제*/
                    if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                        popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
    		    } else
    		    {
                    /*전달*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_TOSS, chatHost.getResString(R.string.btn_toss), currentMessage, menuListener));
                    
                    /*삭제*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_DELETE, chatHost.getResString(R.string.btn_del), currentMessage, menuListener));
                    
                    /*전체 삭제*/
                    if(sessionContext.isSetUpVersionCheck(1206) && sessionContext.isProtocolUrl("P407"))
                        popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_ALL_DELETE, chatHost.getResString(R.string.btn_all_del), currentMessage, menuListener));
                    
                    /*공유*/
                    popupMenus.add(new BubbleButtonPopupMenu.PopupMenuInfo(ChatMenuClickListener.MENU_SHARE, chatHost.getResString(R.string.btn_share), currentMessage, menuListener));
    		    }
    		    break;
	    	default:
    			break;
    		}
    		
    		/*팝업 메뉴 생성*/
    		BubbleButtonPopupMenu menuDialog = null;
            // The popup is created only when at least one entry was added.
            if(!(popupMenus.isEmpty()))
            {
                BubbleButtonPopupMenu.PopupMenuInfo[] popupInfos = popupMenus.toArray(new BubbleButtonPopupMenu.PopupMenuInfo[popupMenus.size()]);
                menuDialog = new BubbleButtonPopupMenu(v, popupInfos);
            }

            if (menuDialog != null)
                menuDialog.showAtScreenLocation();

    		return true;
    	}
    }
    class ChatMenuClickListener implements BubbleButtonPopupMenu.OnPopupMenuSelectedListener
    {
        /**
         * These values are passed as the menu item ids and come back as viewId in
         * onPopupMenuSelected.
         */
        static final int MENU_TOSS = 100;
        static final int MENU_DELETE = 101;
        static final int MENU_COPY = 102;
        static final int MENU_SHARE = 103;
        static final int MENU_ALL_DELETE = 104;

        @Override
        public void onPopupMenuSelected(PopupHelper popupHelper, int viewId, BubbleButtonPopupMenu.PopupMenuInfo menuInfo, View itemView)
        {
            if(chatHost == null)
            {
                popupHelper.dismiss();
                return;
            }
            
            if(menuInfo == null)
            {
                popupHelper.dismiss();
                return;
            }
            
            Object data = menuInfo.getBtnModelData();
            if(data == null)
                return;
            
            // The host is cast without an instanceof check, so these menu actions require the
            // adapter to be hosted by a ChattingRoomFragment.
            ChattingRoomFragment fragment = (ChattingRoomFragment)chatHost;
            ChattingMessageInfo message = (ChattingMessageInfo)data;
            switch(viewId)
            {
                case MENU_TOSS:
                    // The mode is set before selecting, because switching mode clears the
                    // selection. Selecting first would lose the tapped message.
                    setEditMode(ChattingRoomFragment.ChattingMode.FORWORD);
                    selectMessageById(message.getChatId());
                    fragment.setEditMenu(R.menu.chatting_interactive_menu_chat_edit);
                    fragment.getInputPanel().close();
                    break;
                case MENU_DELETE:
                    // A single-message delete is sent to the fragment as a one-element list.
                    List<ChattingMessageInfo> list = new ArrayList<>();
                    list.add(message);
                    fragment.deleteMessages(list);
                    break;
                case MENU_COPY:
                    copyMessageToClipboard(message);
                    break;
                case MENU_SHARE:
                    AttFileInfo info = message.getFile();
                    if(info == null)
                        return;
                    
                    // Sharing opens the attachment viewer with the share flag and the full-size
                    // server path.
                    Intent intent = new Intent(IntentActions.ACTION_ATTACH_FILE_VIEWER);
                    intent.putExtra("extra_file_name", info.getFullFileName());
                    intent.putExtra("extra_file_size", info.getFileSize());
                    String storePath = info.getFilePath(chatHost.getHostActivity(), FilePathSeq.MESSENGER.value(), message.getChatId(), ImgSizeType.none);
                    intent.putExtra("extra_file_path", storePath);
                    intent.putExtra("extra_file_pathseq", FilePathSeq.MESSENGER.value());
                    intent.putExtra("extra_is_share", true);
                    chatHost.launchActivity(intent);
                    break;
                case MENU_ALL_DELETE:
                    fragment.deleteAllMessages();
                    break;
                default:
                    break;
            }
            // The popup is dismissed after every handled action, including the actions with no
            // match.
            popupHelper.dismiss();
        }
    }
    
    public void sortMessages()
    {
    	// Sorts by time and lets the sort notify the list.
    	sortByTime(true);
    }
    
    public void sortByTime(boolean notifyOnChange)
    {
    	// setNotifyOnChange is applied before sorting, so the caller decides whether the sort
    	// redraws the list.
    	setNotifyOnChange(notifyOnChange);
    	sort(new Comparator()
    	{
    		/*전송중인 메시지는 하루 뒤로 밀어서 맨 뒤에 정렬한다.*/
    		private long dayMillis = 1000 * 60 * 60 * 24;

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareMessages((ChattingMessageInfo)o1, (ChattingMessageInfo)o2);
            }
            // A message with a temporary or null id gets one day (86,400,000 ms) added to its
            // time. For example, a pending message stamped 500 ms sorts after a confirmed one at
            // 1000 ms, because 86,400,500 is greater than 1000. A null message counts as time 0.
            public int compareMessages(ChattingMessageInfo o1, ChattingMessageInfo o2)
            {
            	long time1 = 0;
            	long time2 = 0;
            	if(o1 != null)
            	{
            		time1 = o1.getLongTimeStamp();
            		final String chatId = o1.getChatId();
            		if(chatId == null || chatId.startsWith(SEND_TEMP_PREFIX))
            		{
            			time1 += dayMillis;
            		}
            	}
            	
            	if(o2 != null)
            	{
            		time2 = o2.getLongTimeStamp();
            		final String chatId = o2.getChatId();
            		if(chatId == null || chatId.startsWith(SEND_TEMP_PREFIX))
            		{
            			time2 += dayMillis;
            		}
            	}
            	
            	if(time1 > time2)
            	{
            		return 1;
            	} else if(time1 == time2)
            	{
            		return 0;
            	}
                return -1;
            }
    	});
    }
    
    class ImageLoadingListener implements com.nostra13.universalimageloader.core.listener.ImageLoadingListener
    {
        /**
         * The message argument is not stored. Completion, failure and cancellation all re-scroll
         * the fragment to its own current scroll position with the smooth flag set.
         */
        ImageLoadingListener(ChattingMessageInfo message)
        {
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
        {
            refreshAfterImageLoad();
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
        {
            refreshAfterImageLoad();
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view)
        {
            refreshAfterImageLoad();
        }
        
        private void refreshAfterImageLoad()
        {
            if(chatHost == null)
                return;
            
            // The host is cast without an instanceof check, so image loads shown by this adapter
            // require a ChattingRoomFragment host.
            ChattingRoomFragment fragment = (ChattingRoomFragment)chatHost;
            fragment.scrollToPosition(fragment.getScrollPosition(), true);
        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {}
    }
    
    class BorderedBitmapProcessor implements com.nostra13.universalimageloader.core.process.BitmapProcessor
    {
        @Override
        public Bitmap process(Bitmap bitmap)
        {
            // Applied before caching. It returns a copy with rounded corners of radius 5.0 and a
            // light grey border of width 1.0, drawn by ImageUtils.
            return ImageUtils.makeRoundedBitmapWithBorder(getContext(), bitmap, 5.0F, Color.LTGRAY, 1.0F);
        }
    }

	public void setRoomInfo(ChattingRoomInfo roomInfo) {
		// Only stores the room. Rows already on screen keep their binding until the next redraw.
		this.roomInfo = roomInfo;
	}
	
	public void setEditable(boolean editable)
	{
		this.editable = editable;
	}

	public boolean isEditable() {
		return editable;
	}
	
	public void setReadLineFor(ChattingMessageInfo message)
	{
		if(message == null)
			return;
		
		// A null message is ignored and leaves the current read line in place.
		setReadLine(message.getChatId());
	}
	
	public void setReadLine(String chatId)
	{
		// Redraws at once, so the line moves to the row with this chat id. Null removes it from
		// every row.
		readLineChatId = chatId;
		notifyDataSetChanged();
	}
	
	public String getReadLine()
	{
		return readLineChatId;
	}
	
    public TiffBitmapFactory.Options buildTiffOptions(File file)
    {
        // First reads only the bounds, then picks a power-of-two sample size. Example: 1600x1200
        // halves to 800x600, the loop goes 1 → 2 → 4 and stops because 200 is not above 200, so
        // the image decodes at about 400x300.
        TiffBitmapFactory.Options returnVal = new TiffBitmapFactory.Options();
        int inSampleSize = 1;
        returnVal.inJustDecodeBounds = true;
        
        TiffBitmapFactory.decodeFile(file, returnVal);
        int imageWidth = returnVal.outWidth;
        int imageHeight = returnVal.outHeight;
        int max = thumbnailMaxSize;

        if(imageHeight > max || imageWidth > max)
        {
            int halfHeight = imageHeight / 2;
            int halfWidth = imageWidth / 2;

            while((halfHeight / inSampleSize) > thumbnailMaxSize && (halfWidth / inSampleSize) > thumbnailMaxSize)
            {
                inSampleSize *= 2;
            }
        }

        returnVal.inJustDecodeBounds = false;
        returnVal.inSampleSize = inSampleSize;
        returnVal.inAvailableMemory = 20000000L;
        return returnVal;
    }
    
    private boolean applyFontScale(TextView view, float size1Default)
    {
        if(view == null)
            return false;
        
        float scale = PreferenceStore.getInstance(getContext()).getChatContentScale();
        // A stored scale below 1.0 is ignored and the base size set during the reset stays.
        // Otherwise the size is the base times the scale, for example 14 px times 1.5 gives 21 px.
        if(scale < 1.0F)
            return false;
        
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, size1Default * scale);
        fontScale = scale;
        return true;
    }
    
    public float getFontScale()
    {
        return fontScale;
    }
    
    private void loadTifImage(AttFileInfo fileInfo, boolean isLocalImagePath, ImageView imgView, ChattingMessageInfo message)
    {
    	// A remote file first records its name plus extension, then downloads. The download
    	// callback calls this method again with a local AttFileInfo, which is decoded with sampled
    	// options and gets the attachment click and long-press handlers. If the isLocalImagePath
    	// flag is set, a remote file shows the no-image drawable instead of downloading.
    	if(fileInfo.isLocalFile() == false)
        {
            if(isLocalImagePath)
            {
                imgView.setImageResource(R.drawable.btn_round_chat_no_image_file);
                return;
            }
            
            fileInfo.setTifOriginalFileName(fileInfo.getOriginalFileName() + "." + fileInfo.getFileExtsn());
            /* 로컬 이미지가 아닐 경우, 서버에서 이미지 파일을 가져온다. */
            downloadTifImage(fileInfo, isLocalImagePath, imgView, message);
            return;
        }
        
        File tiffFile = fileInfo.getFileData(context);
        imgView.setImageBitmap(TiffBitmapFactory.decodeFile(tiffFile, buildTiffOptions(tiffFile)));

        message.setFile(fileInfo);
        imgView.setTag(message);
        imgView.setOnClickListener(new AttachFileClickListener());
        imgView.setOnLongClickListener(new ChatLongClickListener(message.getChatContentType()));
    }
    
    private void downloadTifImage(final AttFileInfo fileInfo, final boolean isLocalImagePath, final ImageView imgView, final ChattingMessageInfo message)
    {
        // Downloads into a cache directory under the MD5 of the path. On completion it builds a
        // new local AttFileInfo that carries over the id, path sequence, extension and TIF name,
        // and hands it back to loadTifImage.
        FileRequestTask task = new FileRequestTask();
        task.setCookie(LoginConstants.getSessionKey());
        task.setListener(new ConnectionListener()
        {
            @Override
            public void onComplete(Object sender, long totalSize, File downloadedFile)
            {
                AttFileInfo imgFileInfo = new AttFileInfo();
                imgFileInfo.setFileId(fileInfo.getFileId());
                imgFileInfo.setFilePathSeq(fileInfo.getFilePathSeq());
                imgFileInfo.setLocalFile(downloadedFile);
                imgFileInfo.setFileExtsn(fileInfo.getFileExtsn());
                imgFileInfo.setTifOriginalFileName(fileInfo.getTifOriginalFileName());

                loadTifImage(imgFileInfo, isLocalImagePath, imgView, message);
            }

            @Override
            public void onError(Object sender, Exception e)
            {
                e.printStackTrace();
            }

            @Override
            public void onStarted(Object sender) {}

            @Override
            public void onSizeKnown(Object sender, long totalSize) {}

            @Override
            public void onProgress(Object sender, long totalSize, long completedSize, int percent) {}

            @Override
            public void onCancelled(Object sender) {}
        });
        
        String filePath = fileInfo.getFilePath();
        File cacheDir = BizboxNextApplication.getExternalCachePath(context, 14);
        String filename = new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator().generate(filePath);
        task.executeTask(filePath, cacheDir.getAbsolutePath(), filename);
    }
    
    /**
     * Marks chat ids made on this device before the server confirms the message. bindSendRow shows
     * a spinner for them, putFailedSend accepts only them, and sorting places them after confirmed
     * messages.
     */
    public static final String SEND_TEMP_PREFIX = "Send_TEMP_";
}
