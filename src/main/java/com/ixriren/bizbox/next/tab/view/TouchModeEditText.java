/*
 * An EditText that starts in link mode (auto-link on, cursor hidden, not focusable in touch mode)
 * and switches to edit mode on a short tap or a long press. onTouchEvent records the down time and
 * a pending-tap flag, and posts a LongPressRunnable that each release or new down cancels.
 * setEditable is the only place the mode changes, and it notifies the listener. isEditing reads
 * the mode back from the cursor and focus flags that setEditable sets together.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.ixriren.bizbox.next.tab.utils.LinkUtils;

/**
 * 터치로 Link 모드와 에디트 모드를 전환하는 EditText
 */
public class TouchModeEditText extends android.support.v7.widget.AppCompatEditText {

    /**
     * Long click이 놓았을 때 dispatch되기 위한 조건
     * longPressTimeOut 500ms (default)
     */
    private final long longPressDelay = 500L;
    
    /**
     * simple Click이 놓았을 때 dispatch되기 위한 조건
     */
    private boolean tapPending = false;

    /**
     * Touch down 시간
     */
    private long downTime = 0L;

    /**
     * 원래의 link auto mask
     */
    private int defaultAutoLinkMask = 0;

    /**
     * The normal text colours. In edit mode they are used as the link colour, so links look like
     * plain text.
     */
    private ColorStateList editableTextColors = null;
    
    private ColorStateList linkTextColors = null;
    
    private OnModeStateListener modeStateListener = null;
    
    private LongPressRunnable pendingLongPress = null;
	/**
	 * When true, setEditable returns without changing mode or calling the listener.
	 */
	private boolean editingLocked = false;

    public TouchModeEditText(Context context) {
        super(context);
        saveDefaults();
    }
    
    public TouchModeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        saveDefaults();
    }

    public TouchModeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        saveDefaults();
    }

    /**
     * default link 상태를 저장하고 Link 모드로 시작한다.
     */
    private void saveDefaults() {
    	// Read before setEditable(false). After an edit-mode switch the auto-link mask becomes 0,
    	// so the original mask could not be read back later.
    	defaultAutoLinkMask = getAutoLinkMask();
    	editableTextColors = getTextColors();
    	linkTextColors = getLinkTextColors();
    	setEditable(false);
	}
    
    /**
     * Mode change event
     * @param listener 모드 변경 및 링크 클릭 리스너
     */
    public void setOnModeStateListener(OnModeStateListener listener) {
    	this.modeStateListener = listener;
    }
    
    /**
     * Switches to edit mode before the down event, so onTouchEvent posts no long-press runnable
     * for it.
     */
    public void simulateClick(float x, float y) { 
    	setEditable(true);
    	dispatchTouchEvent(createTouchEvent(MotionEvent.ACTION_DOWN, x, y));
    	dispatchTouchEvent(createTouchEvent(MotionEvent.ACTION_UP, x, y));
    }
    
    public MotionEvent createTouchEvent(int action, float x, float y) {
    	// Down time and event time are the same clock reading, with meta state 0.
    	MotionEvent simuEvent = MotionEvent
		.obtain(
				SystemClock.uptimeMillis(),
				SystemClock.uptimeMillis(), action,
				x,y, 0);
		return simuEvent;
    			
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

    	System.out.println("(Link)TouchModeEditText.event:" + event);
    	switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
				// A down with several pointers clears the tap state, so the matching up does not
				// toggle the mode.
				if(event.getPointerCount() == 1) {
					long now = event.getEventTime();
					tapPending = true; // simple click 대기
					downTime = now; // touch down time update
					cancelPendingLongPress();
					if(!isEditing()) {
						// add Long click for edit mode
						pendingLongPress = new LongPressRunnable(this, event);
						// Fires 700 ms after the down. A release after 600 ms is neither a tap
						// (600 ≥ 500) nor a long press, because the release cancels the runnable.
						postDelayed(pendingLongPress, longPressDelay + 200L);
					}
				} else { // Multi Touch 
					tapPending = false; // simple click 무시
					downTime = 0L; // touch down time clear
				}
	            break; 
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
			{
				// Every release stops a pending long press before the tap check runs.
				cancelPendingLongPress();
				// touch up event time
				long now = event.getEventTime();
				long timeHeld = now - downTime;
				downTime = 0L; // clear
				
				if (tapPending && timeHeld < longPressDelay) {
					tapPending = false; // release
					boolean editing = isEditing();
					if(!editing) {

	            	String tappedUrl = LinkUtils.getClickedText(this, getText(), event);
	            	boolean handled = false;
	                if ((tappedUrl != null) && (tappedUrl.length() > 0)) {
	            		// Listener Callback
	                	if(modeStateListener != null) {
	                		handled = modeStateListener.onLinkClick(this, tappedUrl, event.getX(), event.getY());
	                	}
	        			if(handled) {
	                		// The listener consumed the link click, so the view stays in link
	                		// mode.
	                		return super.onTouchEvent(event);
	        			}
	                }
	                
					// editing is false here, so this always switches to edit mode.
					setEditable(!editing);
					}
				}
	 
				break;
			}
			default:
				// Cancel and every other action reset the tap state.
				tapPending = false; // simple click 무시
				downTime = 0L; // touch down time clear
				break; 
        }
        
    	return super.onTouchEvent(event);
    }
    
    
    /**
     * Copies the down event with obtain, so it is still valid when it is dispatched again later.
     */
    class LongPressRunnable implements Runnable {
    	private boolean cancelled = false;
    	private TouchModeEditText owner;
    	private MotionEvent downEvent; 
    	
    	LongPressRunnable(TouchModeEditText owner, MotionEvent event) {
			this.owner = owner;
	    	this.cancelled = false;
	    	this.downEvent = MotionEvent.obtain(event);
		}
	 
	    @Override
	    public void run() {
	    	if(cancelled) {
	    		return;
	    	}
	    	// The mode may have changed during the delay, for example through simulateClick.
	    	if(isEditing()) {
	    		return;
	    	}
	    	
	    	setEditable(true);
	    	// Dispatches the stored down again, now in edit mode. isEditing is true, so no new
	    	// long press is posted.
	    	dispatchTouchEvent(downEvent);
		}
	    
	    public void setCancelled(boolean cancelled) {
	    	this.cancelled = cancelled;
	    }
	}
    
    private synchronized void cancelPendingLongPress() {
    	if(pendingLongPress == null) {
    		return;
    	}
    	
    	// The flag covers a runnable that removeCallbacks can no longer remove.
    	pendingLongPress.setCancelled(true);
    	removeCallbacks(pendingLongPress);
    	pendingLongPress = null;
    }
    
    private boolean isEditing() {
    	return isCursorVisible() && isFocusableInTouchMode();
    }
    
    /**
     * Link 모드와 에디트 모드간 상태 변환
     * @param editable true:에디터 모드 활성, false:Link 모드 활성
     */
    public void setEditable(boolean editable) {
    	if(this.editingLocked) {
    		return;
    	}
    	
    	// A mask of 0 turns off link detection, and non-clickable links stop link taps while
    	// editing.
    	if(editable) {
    		setLinkTextColor(editableTextColors);
    		setLinksClickable(false);
    		setAutoLinkMask(0);
    		setCursorVisible(true);
    		setFocusableInTouchMode(true);
    	}
    	else {
    		setLinkTextColor(linkTextColors);
    		setLinksClickable(true);
    		setAutoLinkMask(defaultAutoLinkMask);
    		setCursorVisible(false);
    		setFocusableInTouchMode(false);
    	}
    	
		// Listener Callback
    	if(modeStateListener != null) {
    		modeStateListener.onModeChanged(this, editable);
    	}
    	
    }
    
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    	if(!focused) {
    		// Collapses the selection to the start when focus is lost.
    		setSelection(0, 0);
    	}
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
	}

	/**
	 * If onLinkClick returns true, the view stays in link mode and the tap does not switch it.
	 */
	public interface OnModeStateListener {
        public void onModeChanged(View modeTextView, boolean editable);
        public boolean onLinkClick(TouchModeEditText modeTextView, String tappedUrl, float x, float y);
    }

}
