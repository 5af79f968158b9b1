package com.ixriren.bizbox.next.tab.notice;

import android.content.Context;
import android.os.Bundle;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.push.data.EventSubType;

/**
 * 
 * 
 * 알림 메인
 *
 */
public class NoticeMainActivity extends BaseContentActivity {
	
	@Override
    public void onCreate(Bundle state) {
		super.onCreate(state);
		// 전역변수에 세션 데이터 있는지 확인		
		if(!((BizboxNextApplication)getApplicationContext()).checkSessionData(this)) {
			return;
		}
		
		initFragment();
    }

    /**
     * 인텐트 액션에 따라 다른 Fragment를 오픈한다.
     */
    private void initFragment() {
        final String action = getIntent().getAction();
        BaseFragment f = null;
        if (IntentActions.ACTION_NOTICE_LIST.equals(action)) {
        	f = new NoticeListFragment();
        	// Both notice list fragments get the intent extras, while the timeline fragment opens
        	// without them.
        	f.setExtras(getIntent().getExtras());
        } else if (IntentActions.ACTION_TIMELINE.equals(action)) {
        	f = new TimelineListFragment();
        } else if (IntentActions.ACTION_NOTICE_LIST2.equals(action)) {
        	f = new NoticeListFragment2();
        	f.setExtras(getIntent().getExtras());
        } else {
        	return;
        }
        this.onOpen(f, false);
    }

    @Override
    public void finish() {
    	// Every finish reports RESULT_OK, whatever screen was shown, so callers cannot detect a
    	// cancel from the result code.
    	setResult(RESULT_OK);
		super.finish();
	}

	/**
	 * Returns null for a null type and for any type not listed below, so callers must handle null
	 * as "no message".
	 */
	public static final String getNoticeMessage(Context ctx, EventSubType eventType) {
		if(eventType == null){
			return null;
		}
		String msg = null;
		// Several cases share one message through fall-through, such as the messenger and AMMT
		// codes; adding a case without break joins it to the group below.
		switch (eventType) {
		/*메신저*/
			case TA001 :
			case TA002 : 
			case TA101 : 
			case TA102 :
			
			case AMMT001 :
			case AMMT002 : 
			case AMMT101 : 
			case AMMT102 :
				msg = ctx.getString(R.string.notice_chat_msg_receive); 					/*새 메시지 도착 알림*/
			break;
			case TA003 : 
			case TA103 :
				msg = ctx.getString(R.string.notice_chat_entrance); 					/*입장 알림*/
			break;
			case TA004 :
			case TA104 :
				msg = ctx.getString(R.string.notice_chat_out); 							/*퇴장 알림*/
			break;

		/*	프로젝트   */
			case PR001 :
			case PR011 :case PR013 :
				msg = ctx.getString(R.string.notice_project_reg); 						/*프로젝트 등록 알림*/
			break;
			case PR002 :case PR003 :case PR004 :
			case PR012 :case PR014 :
				msg = ctx.getString(R.string.notice_project_edit); 						/*프로젝트 수정 알림*/
			break;
			case PR005 : case PR006 : case PR007 :
				msg = ctx.getString(R.string.notice_project_comment); 					/*프로젝트 댓글 알림*/
			break;
			case PR008 : case PR009 : case PR010 :
				msg = ctx.getString(R.string.notice_project_re_comment); 				/*프로젝트 답글 알림*/
			break;

		/*메일*/
			case MA001 :
				msg = ctx.getString(R.string.notice_mail_receive); 						/*메일 수신 알림*/
			break;
			
		/*일정*/
			case SC001: case SC002 :
				msg = ctx.getString(R.string.notice_schedule_reg); 						/*일정 등록 알림*/
			break;

		/*자원*/
			case RS001 : case RS002 :
				msg = ctx.getString(R.string.notice_resource_reg); 						/*자원 예약 알림*/
			break;
			case RS003 :
				msg = ctx.getString(R.string.notice_resource_approval); 				/*승인 알림*/
			break;
			case RS004 :
				msg = ctx.getString(R.string.notice_resource_refunded					); 						/*반려 알림*/
			break;
		/*리포트*/
			case RP001 :
				msg = ctx.getString(R.string.notice_report_daily); 						/*일일업무 알림*/
			break;
			case RP002 :
				msg = ctx.getString(R.string.notice_report_regular); 					/*정기업무 알림*/
			break;
			case RP003 :
				msg = ctx.getString(R.string.notice_report_reference); 					/*일일업무/정기업무 참조 알림*/
			break;
			case RP004 :
				msg = ctx.getString(R.string.notice_report_comment); 					/*일일업무/정기업무 댓글 알림*/
			break;
			
		/*전자결재*/
			case EA001 : case EA101 :
				msg = ctx.getString(R.string.notice_eapproval_arrive); 					/*전자결재 도착 알림*/
			break;
			case EA002 :
				msg = ctx.getString(R.string.notice_eapproval_internal_doc); 			/*내부 결재 문서*/
			break;
			case EA003 :
				msg = ctx.getString(R.string.notice_eapproval_external_doc); 			/*외부 결재 문서*/
			break;
			case EA004 :
				msg = ctx.getString(R.string.notice_eapproval_viewers); 				/*열람자 결재 문서*/
			break;
			case EA102 :
				msg = ctx.getString(R.string.notice_eapproval_progress); 				/*결재 진행 단계 알림*/
			break;
			case EA103 :
				msg = ctx.getString(R.string.notice_eapproval_cancel); 					/*결재 취소 알림*/
			break;
			case EA104 :
				msg = ctx.getString(R.string.notice_eapproval_refunded); 				/*반려 알림*/
			break;
			case EA105 :
				msg = ctx.getString(R.string.notice_eapproval_comment); 				/*전자결재 댓글*/
			break;
			case EA106 :
				msg = ctx.getString(R.string.notice_eapproval_doc_edit); 				/*전자결재 문서변경 알림*/
			break;
			case EA107 :
				msg = ctx.getString(R.string.notice_eapproval_receive_reference); 		/*결재참조 수신 알림*/
			break;
			case EA108 : case EA109 : 
				msg = ctx.getString(R.string.notice_eapproval_complete);   				/*결재완료 알림*/
			break;
			case EA110 :
				msg = ctx.getString(R.string.notice_eapproval_enforcement);   			/*결재 시행 알림*/
			break;
			case EA111 :
				msg = ctx.getString(R.string.notice_eapproval_incoming_outgoing_doc);   /*결재 수신/발신 문서 알림*/
			break;
			case EA112 :
				msg = ctx.getString(R.string.notice_eapproval_circulation);   			/*결재문서 회람 알림*/
			break;

		/*게시*/
			case BO010 : case BO001: case BO002: case BO006: case BO007 : case BO005  :
				msg = ctx.getString(R.string.notice_board_reg);							/*게시글 등록 알림*/
			break;
			case BO003 : case BO004 :
				msg = ctx.getString(R.string.notice_board_comment); 					/*게시글 댓글 알림*/
			break;
			case BO008 : case BO009 :
				msg = ctx.getString(R.string.notice_board_re_comment); 					/*게시글 답글 알림*/
			break;
	
		/*전자문서*/
			case ED001 :
				msg = ctx.getString(R.string.notice_edms_reg); 							/*문서 등록 알림*/
			break;
			case ED002 : case ED003 :
				msg = ctx.getString(R.string.notice_edms_authorization); 				/*권한 설정 알림*/
			break;
			case ED004 :
				msg = ctx.getString(R.string.notice_edms_request_read_approval); 		/*열람 승인 요청 알림*/
			break;
			case ED005 :
				msg = ctx.getString(R.string.notice_edms_complete_read_approval); 		/*열람 승인 완료 알림*/
			break;
			case ED006 :
				msg = ctx.getString(R.string.notice_edms_refuse_read_approval); 		/*열람 승인 거부 알림*/
			break;
			case ED007 :
				msg = ctx.getString(R.string.notice_edms_taking_over); 					/*인수 처리 알림*/
			break;
			case ED008 :
				msg = ctx.getString(R.string.notice_edms_update); 						/*문서 변경 알림*/
			break;
			case ED009 :
				msg = ctx.getString(R.string.notice_edms_comment); 						/*문서 댓글 알림*/
			break;
			case ED010 :
				msg = ctx.getString(R.string.notice_edms_re_comment); 					/*문서 답글 알림*/
			break;

		/*팩스*/
			case EX001 :
				msg = ctx.getString(R.string.notice_fax_receive); 						/*팩스 수신 알림*/
			break;
			case EX002 :
				msg = ctx.getString(R.string.notice_fax_send_complete); 				/*팩스 전송 완료 알림*/
			break;

		/*근태*/
			case AT001 :
				msg = ctx.getString(R.string.notice_worktime_reg); 						/*근태 등록 알림*/
			break;
			case AT002 :
				msg = ctx.getString(R.string.notice_worktime_issue1); 					/*근태 결재 알림*/
			break;
			case AT003 :
				msg = ctx.getString(R.string.notice_worktime_issue2); 					/*근태 결재 알림*/
			break;
			case ME101 :
				// This message is a fixed Korean string rather than a resource, so it is not
				// localized like the others.
				msg = "쪽지[예약]"; 													/*쪽지 예약*/
			break;							
		}
		
		return msg;
	}
}
