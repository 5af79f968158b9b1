/*
 * Shows the general comment screen. It reads two gzip-compressed JSON extras from the arguments, a
 * mention list and a notification event, then builds the shared comment views, applies whichever
 * payloads decoded, and requests the comment list. Pressing Enter in the input field sends a
 * comment, while Shift+Enter and Alt+Enter are passed on to the field. Both a back press and
 * finishing report the adapter's current comment count to the host activity as an OK result under
 * "comment_count".
 */
package com.ixriren.bizbox.next.tab.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.comment.data.CommentMentionEmp;
import com.ixriren.bizbox.next.tab.comment.data.CommentNotiEvent;
import com.ixriren.bizbox.next.tab.utils.GzipUtils;
import com.ixriren.bizbox.next.tab.utils.KeyboardUtils;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 일반 코멘트
 * 
 *
 */
public class CommentNormalFragment extends CommentFragment {
    private static final String logTag = "";
    
    /**
     * Argument key for a gzip-compressed JSON array of mention employees. A missing or zero-length
     * byte array leaves the list null, so no mentions are loaded.
     */
    public static final String MENTION_LIST_EXTRA = "extra_data_mention_list";
    /**
     * Argument key for a gzip-compressed JSON notification event, decoded the same way as the
     * mention list.
     */
    public static final String ALARM_EVENT_EXTRA = "extra_data_alram_event";
    
    public CommentNormalFragment() {
        setFragmentTag(IntentActions.COMMENT_NORMAL);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
    	super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_comment_normal);
        
    	Bundle args = getArgumentsBundle();
        if (args == null) {
            finishFragment();
        }
        
		List<CommentMentionEmp> mentionList = null;
		try {
			byte[] compress = args.getByteArray(MENTION_LIST_EXTRA);
			if (compress != null && compress.length > 0) {
				// The bytes are decompressed first, then turned into a string with the platform
				// default charset before JSON parsing. The anonymous TypeReference carries the
				// generic element type, so the items come back as CommentMentionEmp.
				byte[] decompress = GzipUtils.decompress(compress);
				mentionList = JsonUtils.fromJson(new String(decompress), new TypeReference<ArrayList<CommentMentionEmp>>() {});
			}
			
		} catch (Exception e) {
		    // Any decompression or parse failure shows a long toast with the exception message and
		    // leaves mentionList null, so the screen still opens without mentions.
		    Toast.makeText(getHostContext(), "EXTRA_DATA_MENTION_LIST Data parsing error~! : " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
		CommentNotiEvent notiEvent = null;
		try {
			byte[] compress = args.getByteArray(ALARM_EVENT_EXTRA);
			if (compress != null && compress.length > 0) {
				byte[] decompress = GzipUtils.decompress(compress);
				notiEvent = JsonUtils.fromJson(new String(decompress), CommentNotiEvent.class);
			}
			
		} catch (Exception e) {
		    // A failure here leaves notiEvent null without affecting the mention list parsed
		    // above.
		    Toast.makeText(getHostContext(), "EXTRA_DATA_ALRAM_EVENT Data parsing error~! : " + e.getMessage(), Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
        
        // Views are built before the event and mentions are applied. Each is applied only if its
        // extra decoded.
        setupViews();
		if(notiEvent != null) {
			setNotiEvent(notiEvent);
		}
		if(mentionList != null) {
			loadMentionEmps(mentionList);
		}

		setHintWithColor(R.string.comment_input_hint, -1);

        requestCommentList(null, true);
        
        if(inputEditText != null) {
            BizboxNextApplication.setFocusChainIds(inputEditText, inputEditText.getId());
            
            KeyboardUtils.setDefaultEnterKeyAction(inputEditText, new KeyboardUtils.EnterKeyListener() {
                
                @Override
                public boolean onEnterKey(EditText edittext, KeyEvent event) {
                    // Returning false leaves Shift+Enter and Alt+Enter unconsumed, so the field
                    // handles them itself.
                    if(event.isShiftPressed() || event.isAltPressed()) {
                        return false;
                    }
                    
                    // Only key-up sends, so one press sends once; returning true also consumes the
                    // key-down so it has no other effect.
                    if( event.getAction() == KeyEvent.ACTION_UP ) {
                        sendComment();
                    }
                    
                    return true;
                }
            });
        }
    }


    @Override
    public void onStart() {
        super.onStart();

        ((CommentMainActivity)getHostActivity()).setBackPressListener(new CommentMainActivity.BackPressListener() {
            @Override
            public void handleBackPress() {
                finishFragment();
            }
        });
    }

    @Override
    protected void setupViews() {
        // Fixed build order: views, toolbar, adapter, list view, input area, attach button, send
        // button.
        initViews();
        setupToolbar();
        initAdapter();
        setupListView();
        setupInputArea();
        setupAttachButton();
        setupSendButton();
    }

    @Override
    public void finishFragment() {
        
        // With no adapter, no result is set and the host's result stays as it was.
        CommentAdapter adapter = getListAdapter();
        if(adapter != null) {
            AppLog.debug(logTag, "finishFragment() " + "mAdapter.getCount():" + adapter.getCount());
            
            // For example, with 5 comments in the adapter the host receives RESULT_OK with
            // comment_count 5 before the base class closes the fragment.
            Intent intent = new Intent();
            intent.putExtra("comment_count", adapter.getCount());
            getHostActivity().setResult(Activity.RESULT_OK, intent);
        }
        
        super.finishFragment();
        
    }
}
