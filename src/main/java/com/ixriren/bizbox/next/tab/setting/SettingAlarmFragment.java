/*
 * Shows one on/off toggle per module for push notifications and sends each change to the server as
 * soon as a toggle is tapped. onCreate2 parses the stored push settings into pushData. When none
 * exist, it closes the fragment and opens login instead of binding buttons. bindButtons wires
 * every toggle to one shared click listener, seeds each toggle's selected state from pushData and
 * hides the rows the function list does not enable. Each click flips a toggle, clears dependent
 * toggles when a parent is switched off, and calls savePushSettings, which diffs the button states
 * against pushData and sends only the changed keys in a PushSettingRequest. A successful P015
 * response stores the sent settings in the context and reparses pushData, so later diffs run
 * against what was last saved.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.data.DefaultData;
import com.ixriren.bizbox.next.tab.main.data.PushData;
import com.ixriren.bizbox.next.tab.main.helper.MainDataHelper;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.setting.request.PushSettingRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 설정>알림설정
 *
 */
public class SettingAlarmFragment extends BaseFragment {

    /**
     * Sets the fragment tag at construction, so getFragmentTag has it before the fragment is added
     * to a frame.
     */
    public SettingAlarmFragment() {
        setFragmentTag(IntentActions.TAG_SETTING_ALARM);
    }

    /**
     * Baseline of the server-side push settings. loadPushData seeds it, onRequestSuccess replaces
     * it after each save, and savePushSettings diffs against it. It stays null when parsing fails,
     * and then no buttons are bound.
     */
    private PushData pushData;

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_setting_alarm);
        loadPushData();
        // Binding is skipped when loadPushData found no settings, because bindButtons reads
        // pushData for every toggle and the fragment is already being closed.
        if (pushData != null) {
            bindButtons();
        }
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    private void loadPushData() {
        // Reads the settings held by nextSContext; a null result means there is nothing to edit.
        pushData = MainDataHelper.parsePushData(nextSContext);

        // With no settings the screen cannot show anything meaningful, so it finishes itself and
        // sends the user to login; the return leaves pushData null for the caller's check.
        if (pushData == null) {
            this.finishFragment();
            IntentActions.startLogin(getActivity(), false, null);
            return;
        }
    }

    /**
     * Must run after setContentView, since every view is looked up in that layout, and only with
     * non-null pushData. It sets selection and click handling first, then decides which rows are
     * visible.
     */
    private void bindButtons() {
        Button messageStart = (Button) findView(R.id.setting_push_message);
        Button messagePreview = (Button) findView(R.id.setting_push_message_preview);
        Button sign = (Button) findView(R.id.setting_push_sign);
        Button board = (Button) findView(R.id.setting_push_board);
        Button calendar = (Button) findView(R.id.setting_push_cal);
        Button mail = (Button) findView(R.id.setting_push_mail);
        Button report = (Button) findView(R.id.setting_push_report);
        Button fax = (Button) findView(R.id.setting_push_fax);
        Button project = (Button) findView(R.id.setting_push_project);
        Button document = (Button) findView(R.id.setting_push_document);

        // Combined chat group, used when the setup version check for 301 fails.
        Button talkBtn = (Button) findView(R.id.setting_push_talk);
        Button talkSystem = (Button) findView(R.id.setting_push_talk_system);
        Button talkPreview = (Button) findView(R.id.setting_push_talk_preview);

        // Normal-chat group of the split chat layout, shown instead of the combined group when
        // isSetUpVersionCheck(301) passes.
        Button talkBtnNormal = (Button) findView(R.id.setting_push_talk_normal);
        Button talkSystemNormal = (Button) findView(R.id.setting_push_talk_normal_system);
        Button talkPreviewNormal = (Button) findView(R.id.setting_push_talk_normal_preview);

        // Project-chat group of the split layout; these toggles have their own fields in PushData.
        Button talkBtnProject = (Button) findView(R.id.setting_push_talk_project);
        Button talkSystemProject = (Button) findView(R.id.setting_push_talk_project_system);
        Button talkPreviewProject = (Button) findView(R.id.setting_push_talk_project_preview);

        // Every toggle shares clickListener, which tells buttons apart by view id.
        messageStart.setOnClickListener(clickListener);
        messagePreview.setOnClickListener(clickListener);
        sign.setOnClickListener(clickListener);
        board.setOnClickListener(clickListener);
        calendar.setOnClickListener(clickListener);
        mail.setOnClickListener(clickListener);
        report.setOnClickListener(clickListener);
        talkBtn.setOnClickListener(clickListener);
        fax.setOnClickListener(clickListener);
        project.setOnClickListener(clickListener);
        document.setOnClickListener(clickListener);

        talkBtn.setOnClickListener(clickListener);
        talkSystem.setOnClickListener(clickListener);
        talkPreview.setOnClickListener(clickListener);

        talkBtnNormal.setOnClickListener(clickListener);
        talkSystemNormal.setOnClickListener(clickListener);
        talkPreviewNormal.setOnClickListener(clickListener);

        talkBtnProject.setOnClickListener(clickListener);
        talkSystemProject.setOnClickListener(clickListener);
        talkPreviewProject.setOnClickListener(clickListener);

        // Button selection mirrors the loaded push settings; savePushSettings later compares against
        // pushData, so these must start from the same values.
        messageStart.setSelected(pushData.getMessage().toBoolean());
        messagePreview.setSelected(pushData.getMessagePreview().toBoolean());
        sign.setSelected(pushData.getEapproval().toBoolean());
        board.setSelected(pushData.getBoard().toBoolean());
        calendar.setSelected(pushData.getCalendar().toBoolean());
        mail.setSelected(pushData.getMail().toBoolean());
        report.setSelected(pushData.getReport().toBoolean());
        fax.setSelected(pushData.getFax().toBoolean());
        project.setSelected(pushData.getProject().toBoolean());

        talkBtn.setSelected(pushData.getTalk().toBoolean());
        talkSystem.setSelected(pushData.getTalkSystem().toBoolean());
        talkPreview.setSelected(pushData.getTalkPreview().toBoolean());

        // The normal-chat group is seeded from the same talk fields as the combined group, because
        // savePushSettings writes the normal-chat buttons back into TALK, TALK_SYSTEM and
        // TALK_PREVIEW when the version check passes.
        talkBtnNormal.setSelected(pushData.getTalk().toBoolean());
        talkSystemNormal.setSelected(pushData.getTalkSystem().toBoolean());
        talkPreviewNormal.setSelected(pushData.getTalkPreview().toBoolean());

        // Project-chat toggles are seeded from their own fields and are sent under the
        // PROJECT_TALK keys.
        talkBtnProject.setSelected(pushData.getTalkProject().toBoolean());
        talkSystemProject.setSelected(pushData.getTalkProjectSystem().toBoolean());
        talkPreviewProject.setSelected(pushData.getTalkProjectPreview().toBoolean());

        // Reparses the function list and caches it on the application each time the buttons are
        // bound; isFunctionEnabled in the else branch reads that cached list.
        BizboxNextApplication.setFunctionList(MainDataHelper.parseFunctionList(nextSContext));

        // A null or empty list shows every module row. Document management is hidden in both
        // branches, whatever the list holds.
        if(BizboxNextApplication.getFunctionList() == null || BizboxNextApplication.getFunctionList().isEmpty()) {
            // 에러상황시 PUSH ON OFF 하위버젼 전체 사용 처리
            // 메시지
            findView(R.id.ll_message).setVisibility(View.VISIBLE);
            // 전자결재
            findView(R.id.ll_sign).setVisibility(View.VISIBLE);
            // 게시판
            findView(R.id.ll_board).setVisibility(View.VISIBLE);
            // 캘린더
            findView(R.id.ll_schedule).setVisibility(View.VISIBLE);
            // 메일
            findView(R.id.ll_mail).setVisibility(View.VISIBLE);
            // 업무보고
            findView(R.id.ll_report).setVisibility(View.VISIBLE);
            // 팩스
            findView(R.id.ll_fax).setVisibility(View.VISIBLE);
            // 프로젝트
            findView(R.id.ll_project).setVisibility(View.VISIBLE);
            // 문서관리
            findView(R.id.ll_edms).setVisibility(View.GONE);
            // 채팅
            findView(R.id.ll_chat).setVisibility(View.VISIBLE);
            // This check overrides the ll_chat setting just above, choosing either the combined
            // chat row or the split rows, so only one of the two chat layouts is visible.
            if(nextSContext != null && nextSContext.isSetUpVersionCheck(301)) {
                findView(R.id.ll_chat).setVisibility(View.GONE);
                findView(R.id.ll_chat_divide).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_chat).setVisibility(View.VISIBLE);
                findView(R.id.ll_chat_divide).setVisibility(View.GONE);
            }

        } else {
            // 메시지
            if(BizboxNextApplication.isFunctionEnabled(MenuType.MESSAGE)) {
                findView(R.id.ll_message).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_message).setVisibility(View.GONE);
            }
            // 채팅
            if(BizboxNextApplication.isFunctionEnabled(MenuType.TALK)) {
                // 3.0.1 이상이면 일반/프로젝트 채팅을 나눠서 표시
                if(nextSContext != null && nextSContext.isSetUpVersionCheck(301)) {
                    findView(R.id.ll_chat).setVisibility(View.GONE);
                    findView(R.id.ll_chat_divide).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.ll_chat).setVisibility(View.VISIBLE);
                    findView(R.id.ll_chat_divide).setVisibility(View.GONE);
                }
            } else {
                // When talk is disabled, both chat layouts are hidden, so no chat toggle can be
                // changed.
                findView(R.id.ll_chat).setVisibility(View.GONE);
                findView(R.id.ll_chat_divide).setVisibility(View.GONE);
            }
            // 전자결재
            if(BizboxNextApplication.isFunctionEnabled(MenuType.EAPPROVAL)) {
                findView(R.id.ll_sign).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_sign).setVisibility(View.GONE);
            }
            // 게시판
            if(BizboxNextApplication.isFunctionEnabled(MenuType.BOARD)) {
                findView(R.id.ll_board).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_board).setVisibility(View.GONE);
            }
            // 캘린더
            if(BizboxNextApplication.isFunctionEnabled(MenuType.SCHEDULE)) {
                findView(R.id.ll_schedule).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_schedule).setVisibility(View.GONE);
            }
            // 메일
            if(BizboxNextApplication.isFunctionEnabled(MenuType.MAIL)) {
                findView(R.id.ll_mail).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_mail).setVisibility(View.GONE);
            }
            // 업무보고
            if(BizboxNextApplication.isFunctionEnabled(MenuType.REPORT)) {
                findView(R.id.ll_report).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_report).setVisibility(View.GONE);
            }
            // 팩스
            if(BizboxNextApplication.isFunctionEnabled(MenuType.FAX)) {
                findView(R.id.ll_fax).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_fax).setVisibility(View.GONE);
            }
            // 프로젝트
            if(BizboxNextApplication.isFunctionEnabled(MenuType.PROJECT)) {
                findView(R.id.ll_project).setVisibility(View.VISIBLE);
            } else {
                findView(R.id.ll_project).setVisibility(View.GONE);
            }
            // 문서관리
            findView(R.id.ll_edms).setVisibility(View.GONE);
        }
    }

    /**
     * Shared handler for all toggles. Selection is the on/off state, and it is read before
     * flipping so each case knows the previous value.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            boolean selected = view.isSelected();
            switch (view.getId()) {
                // Example: message and preview are both on. Tapping message reads selected=true,
                // turns message off and also clears preview. Turning message back on does not
                // re-enable preview.
                case R.id.setting_push_message:
                    view.setSelected(!selected);
                    if (selected) {
                        findView(R.id.setting_push_message_preview).setSelected(false);
                    }
                    break;

                // Leaf toggles only flip. No rule runs from child to parent, so a child can be
                // switched on while its parent is off.
                case R.id.setting_push_message_preview:
                case R.id.setting_push_sign:
                case R.id.setting_push_board:
                case R.id.setting_push_cal:
                case R.id.setting_push_mail:
                case R.id.setting_push_fax:
                case R.id.setting_push_report:
                case R.id.setting_push_project:
                case R.id.setting_push_document:
                case R.id.setting_push_talk_system:
                case R.id.setting_push_talk_preview:
                case R.id.setting_push_talk_normal_system:
                case R.id.setting_push_talk_normal_preview:
                case R.id.setting_push_talk_project_system:
                case R.id.setting_push_talk_project_preview:
                    view.setSelected(!selected);
                    break;

                // Same parent rule as message, applied to the combined chat group's system and
                // preview toggles.
                case R.id.setting_push_talk:
                    view.setSelected(!selected);
                    if (selected) {
                        findView(R.id.setting_push_talk_system).setSelected(false);
                        findView(R.id.setting_push_talk_preview).setSelected(false);
                    }
                    break;

                // The normal and project chat groups follow the same rule, and each clears only
                // its own system and preview toggles.
                case R.id.setting_push_talk_normal:
                    view.setSelected(!selected);
                    if (selected) {
                        findView(R.id.setting_push_talk_normal_system).setSelected(false);
                        findView(R.id.setting_push_talk_normal_preview).setSelected(false);
                    }
                    break;

                case R.id.setting_push_talk_project:
                    view.setSelected(!selected);
                    if (selected) {
                        findView(R.id.setting_push_talk_project_system).setSelected(false);
                        findView(R.id.setting_push_talk_project_preview).setSelected(false);
                    }
                    break;
            }

            // Every click ends in savePushSettings. A request goes out only if some field now
            // differs from pushData.
            savePushSettings();
        }
    };

    /**
     * Rebuilds a full PushData from the current button states and diffs it field by field against
     * pushData. Returns true when nothing differs and false when a request was sent; the click
     * listener ignores the result. pushData itself is changed only in onRequestSuccess.
     */
    public boolean savePushSettings() {

        Button messageStart = (Button) findView(R.id.setting_push_message);
        Button messagePreview = (Button) findView(R.id.setting_push_message_preview);
        Button sign = (Button) findView(R.id.setting_push_sign);
        Button board = (Button) findView(R.id.setting_push_board);
        Button calendar = (Button) findView(R.id.setting_push_cal);
        Button mail = (Button) findView(R.id.setting_push_mail);
        Button report = (Button) findView(R.id.setting_push_report);
        Button fax = (Button) findView(R.id.setting_push_fax);
        Button project = (Button) findView(R.id.setting_push_project);
        Button document = (Button) findView(R.id.setting_push_document);

        // In the branch where the 301 check fails, the project-chat fields of this object are not
        // set from any button.
        PushData savedPushData = new PushData();

        // DefaultData.toBOOLEAN maps each selected state to the value type whose name() becomes
        // the request value.
        savedPushData.setMessage(DefaultData.toBOOLEAN(messageStart.isSelected()));
        savedPushData.setMessagePreview(DefaultData.toBOOLEAN(messagePreview.isSelected()));
        savedPushData.setEapproval(DefaultData.toBOOLEAN(sign.isSelected()));
        savedPushData.setBoard(DefaultData.toBOOLEAN(board.isSelected()));
        savedPushData.setCalendar(DefaultData.toBOOLEAN(calendar.isSelected()));
        savedPushData.setMail(DefaultData.toBOOLEAN(mail.isSelected()));
        savedPushData.setReport(DefaultData.toBOOLEAN(report.isSelected()));
        savedPushData.setFax(DefaultData.toBOOLEAN(fax.isSelected()));
        savedPushData.setProject(DefaultData.toBOOLEAN(project.isSelected()));

        // When isSetUpVersionCheck(301) passes, the normal-chat buttons fill the TALK fields and
        // the project-chat fields are filled too. Otherwise the combined chat buttons fill the
        // TALK fields.
        if(nextSContext != null && nextSContext.isSetUpVersionCheck(301)) {
            Button talkBtnNormal = (Button) findView(R.id.setting_push_talk_normal);
            Button talkSystemNormal = (Button) findView(R.id.setting_push_talk_normal_system);
            Button talkPreviewNormal = (Button) findView(R.id.setting_push_talk_normal_preview);
            Button talkBtnProject = (Button) findView(R.id.setting_push_talk_project);
            Button talkSystemProject = (Button) findView(R.id.setting_push_talk_project_system);
            Button talkPreviewProject = (Button) findView(R.id.setting_push_talk_project_preview);
            savedPushData.setTalk(DefaultData.toBOOLEAN(talkBtnNormal.isSelected()));
            savedPushData.setTalkSystem(DefaultData.toBOOLEAN(talkSystemNormal.isSelected()));
            savedPushData.setTalkPreview(DefaultData.toBOOLEAN(talkPreviewNormal.isSelected()));
            savedPushData.setTalkProject(DefaultData.toBOOLEAN(talkBtnProject.isSelected()));
            savedPushData.setTalkProjectSystem(DefaultData.toBOOLEAN(talkSystemProject.isSelected()));
            savedPushData.setTalkProjectPreview(DefaultData.toBOOLEAN(talkPreviewProject.isSelected()));
        } else {
            Button talkBtn = (Button) findView(R.id.setting_push_talk);
            Button talkSystem = (Button) findView(R.id.setting_push_talk_system);
            Button talkPreview = (Button) findView(R.id.setting_push_talk_preview);
            savedPushData.setTalk(DefaultData.toBOOLEAN(talkBtn.isSelected()));
            savedPushData.setTalkSystem(DefaultData.toBOOLEAN(talkSystem.isSelected()));
            savedPushData.setTalkPreview(DefaultData.toBOOLEAN(talkPreview.isSelected()));
        }

        // Holds only changed settings, with the server field name as key and the value's name() as
        // value. Example: pushData has MAIL off and the mail button is now selected, so the map
        // holds just MAIL with the name of the on value.
        Map<String, String> pushMap = new HashMap<>();

        // The != checks compare identity, which for enum constants is the same as equality.
        if (pushData.getMessage() != savedPushData.getMessage())
            pushMap.put("MESSAGE", savedPushData.getMessage().name());
        if (pushData.getMessagePreview() != savedPushData.getMessagePreview())
            pushMap.put("MESSAGE_PREVIEW", savedPushData.getMessagePreview().name());
        if (pushData.getEapproval() != savedPushData.getEapproval())
            pushMap.put("EAPPROVAL", savedPushData.getEapproval().name());
        if (pushData.getBoard() != savedPushData.getBoard())
            pushMap.put("BOARD", savedPushData.getBoard().name());
        if (pushData.getCalendar() != savedPushData.getCalendar())
            pushMap.put("CALENDAR", savedPushData.getCalendar().name());
        if (pushData.getMail() != savedPushData.getMail())
            pushMap.put("MAIL", savedPushData.getMail().name());
        if (pushData.getReport() != savedPushData.getReport())
            pushMap.put("REPORT", savedPushData.getReport().name());
        if (pushData.getFax() != savedPushData.getFax())
            pushMap.put("FAX", savedPushData.getFax().name());
        if (pushData.getProject() != savedPushData.getProject())
            pushMap.put("PROJECT", savedPushData.getProject().name());
        if (pushData.getTalk() != savedPushData.getTalk())
            pushMap.put("TALK", savedPushData.getTalk().name());
        if (pushData.getTalkSystem() != savedPushData.getTalkSystem())
            pushMap.put("TALK_SYSTEM", savedPushData.getTalkSystem().name());
        if (pushData.getTalkPreview() != savedPushData.getTalkPreview())
            pushMap.put("TALK_PREVIEW", savedPushData.getTalkPreview().name());

        // Project chat keys use a PROJECT_ prefix rather than TALK_, so they reach the server as
        // separate settings from normal chat.
        if (pushData.getTalkProject() != savedPushData.getTalkProject())
            pushMap.put("PROJECT_TALK", savedPushData.getTalkProject().name());
        if (pushData.getTalkProjectSystem() != savedPushData.getTalkProjectSystem())
            pushMap.put("PROJECT_TALK_SYSTEM", savedPushData.getTalkProjectSystem().name());
        if (pushData.getTalkProjectPreview() != savedPushData.getTalkProjectPreview())
            pushMap.put("PROJECT_TALK_PREVIEW", savedPushData.getTalkProjectPreview().name());

        if (!pushMap.isEmpty()) {
            // Sends both the full new settings and the changed-key map. onRequestSuccess later
            // stores the full object, not the map.
            requestWithProgress(new PushSettingRequest(nextSContext, savedPushData, pushMap));

            return false;

        } else {
            // No difference from the baseline, so no request is made.
            return true;
        }
    }

    /**
     * Errors go to the base class's fragment-aware handler. pushData is left as it was, so the
     * next diff still compares against the last confirmed settings.
     */
    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

        // P015 responses are handled here: the sent settings are stored and
        // reloaded into pushData so the next comparison starts from them, and the change is
        // reported as saved.
        if ("P015".equals(request.getPid())) {
            PushSettingRequest pushRequest = (PushSettingRequest) request;
            // Storing the sent settings in the context and reparsing makes pushData match exactly
            // what was just sent. The buttons already show those values, so they are not rebound.
            nextSContext.setPushData(pushRequest.getPushData());
            pushData = MainDataHelper.parsePushData(nextSContext);

            // The toast is the only confirmation the user sees that a toggle change was saved.
            Toast
                    .makeText(getActivity(),
                            getString(R.string.setting_popup_msg_noti_change_success), Toast.LENGTH_SHORT)
                    .show();

        }
    }

}
