/*
 * Fills an alert-list row from a chat or project-talk push. The constructor caches the session
 * context, the organization helper and a profile image loader. bind loads the sender's picture
 * into the icon in the parent group, treats subtypes TA101 to TA104 as project talk, and from that
 * and the open and read flags picks a line limit and a leading icon. The text is built by
 * buildLinkedText, which turns links into spans and puts the icon before the text. A check posted
 * to run after layout shows the expand arrow when the text is longer than the collapsed limit.
 */
package com.ixriren.bizbox.next.tab.home.view.alertlist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.NextApplication;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.home.data.AlertListNewData;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.push.data.BasePushData;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;
import com.ixriren.bizbox.next.tab.push.data.PushTalk;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.view.RoundedCornerImageView;

public class AlertListChatView extends AlertListBaseView {
	
	private NextSContext sContext = null;
	private PushTalk pushTalk;
	private Handler handler = new Handler();
    private final OrganizeHelper organizeManager;
    private ProfileImageLoader profileImageLoader;

	public AlertListChatView(Context context, AttributeSet attrs) {
		super(context, attrs);
        pushTalk = null;
		// The cast requires the application object to be a NextApplication, or construction fails.
		sContext = ((NextApplication)getContext().getApplicationContext()).getNextSContext();
        organizeManager = OrganizeHelper.getInstance (context, OrganizeHelper.ListMode.MESSENGER);
        // img_profile is the placeholder drawable the loader is created with.
        profileImageLoader = new ProfileImageLoader(context, R.drawable.img_profile);
     }

	@Override
	public void bind(final ViewGroup group, Object object) {
		AlertListNewData data = (object instanceof AlertListNewData) ? (AlertListNewData) object : null;
		if (data == null) return;
		try {
			pushTalk = (PushTalk) data.getBasePushData();
			
			RoundedCornerImageView ivAlarmIcon = (RoundedCornerImageView) group.findViewById(R.id.iv_alarm_icon);
			ivAlarmIcon.setBorder(getContext().getResources().getColor(R.color.linecol9), (int)TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 0.5f, getContext().getResources().getDisplayMetrics()));
			// The placeholder is set first so a picture from an earlier bind is not left when the
			// sender is unknown or has no picture.
			ivAlarmIcon.setImageResource(R.drawable.img_profile);
	        if(StringUtils.isNotEmpty(data.getSenderSeq())) {
	        	EmployeeInfo emp = organizeManager.getEmployee(data.getSenderSeq());
	        	if(emp != null) { 
                    // Profile info is loaded on demand the first time this employee is shown.
                    if(!emp.isLoadProfileInfo())
                        emp.loadProfileInfo(getContext());
                    profileImageLoader.cancelDisplay(ivAlarmIcon);
                    // A picture is requested only when the profile has a file id; otherwise the
                    // placeholder stays.
                    if(emp.getProfileInfo() != null && emp.getProfileInfo().getPicFileId()!= null){
                    	profileImageLoader.load(ivAlarmIcon, emp.getEid(), emp.getProfileInfo().getPicFileId());
                    }
	        	}
	        }
			
			final TextView tvChatContent = (TextView) findViewById(R.id.tv_chat_content);
			boolean isProject = (data.getEventSubType() == EventSubType.TA101
							|| data.getEventSubType() == EventSubType.TA102
							|| data.getEventSubType() == EventSubType.TA103
							|| data.getEventSubType() == EventSubType.TA104);
			// Open rows allow 10 lines; collapsed project rows allow 2, leaving room for the
			// project-name line, and other collapsed rows allow 1.
			int maxLine = 0;
			if (data.isOpen()) {
				maxLine = 10;
			} else {
				if (isProject) {
					maxLine = 2;
				} else {
					maxLine = 1;
				}
			}
            tvChatContent.setMaxLines(maxLine);
			tvChatContent.setEnabled(data.isRead() ? false : true);
			
			// Read items get the dis icon and unread items the none icon, each in a project or
			// chat variant.
			Drawable drawable = null;
			if (data.isRead()) {
				if (isProject) {
                    drawable = getResources().getDrawable(R.drawable.ico_project_dis);
				} else {
                    drawable = getResources().getDrawable(R.drawable.ico_chat_dis);
				}
			} else {
				if (isProject) {
					drawable = getResources().getDrawable(R.drawable.ico_project_none);
				} else {
					drawable = getResources().getDrawable(R.drawable.ico_chat_none);
				}
			}
            // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic
            // size before the span is built.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),drawable.getIntrinsicHeight());
			
			// Text over 300 characters keeps its first 300 plus "...", e.g. 450 characters become
			// 303; a null content throws here and is caught below.
			String content = pushTalk.getContent();
			if (content.length() > 300) {
				content = content.substring(0, 300) + "...";
			}
			if (isProject) {
				if (StringUtils.isEmpty(pushTalk.getPrjName())) {
					tvChatContent.setText(buildLinkedText(sContext, drawable, content));
				} else {
					// The project name, when present, takes its own first line above the message.
					tvChatContent.setText(buildLinkedText(sContext, drawable, pushTalk.getPrjName() + "\n" + content));
				}
			} else {
                tvChatContent.setText(buildLinkedText(sContext, drawable, content));
			}
			// The posted Runnable reads this final copy of the project flag.
			final boolean projectTalk = isProject;

			// Line count is only valid after layout; the arrow shows above 2 lines for project
			// talk and above 1 line otherwise.
			tvChatContent.post(new Runnable() {
				@Override
				public void run() {
                    int lineCnt = tvChatContent.getLineCount();
					if( projectTalk ) {
                        if (lineCnt > 2)
                            group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.VISIBLE);
                        else
                            group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.GONE);
					} else {
                        if (lineCnt > 1)
                            group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.VISIBLE);
                        else
                            group.findViewById(R.id.fl_alarm_arrow).setVisibility(View.GONE);
					}

				}
			});
		} catch (Exception e) {
			// Errors are printed and the row keeps whatever was already set.
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets both link colours on the helper from getInstance to the same blue, then converts
	 * content to a spannable with links. A null drawable gives the linked text alone; otherwise
	 * the text is prefixed with two spaces and the icon is placed over the first one.
	 */
	public static Spannable buildLinkedText(NextSContext sContext, Drawable drawable, String content) {
		LinkableTextHelper linkableTextHelper = LinkableTextHelper.getInstance();
		linkableTextHelper.setLinkColor("#00a0e6");
		linkableTextHelper.setSelectedLinkColor("#00a0e6");
		if (drawable == null) {
			return linkableTextHelper.toSpannable(sContext, content);
		} else {
			// the leading spaces leave room for the icon span on the first character
			Spannable result = linkableTextHelper.toSpannable(sContext, "  " + content);
			// The span covers only the first character, so the second space separates the icon
			// from the text, and ALIGN_BOTTOM lines the icon up with the bottom of the first line.
			result.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return result;
		}
	}
	
	@Override
	public BasePushData getData() {
		return pushTalk;
	}

}
