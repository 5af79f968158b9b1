/*
 * Lets the user pick departments and job positions on two tabs and returns both as one JSON
 * result. Incoming SelectOrgInfoData items are sorted by type into argument bundles for
 * OrgPartFragment and OrgPositionFragment. Both fragments go into the same container, and the
 * department tab is shown first. Tab taps call showFragment, which shows one fragment and hides
 * the rest. Confirming requires a selection on each tab, converts both back into SelectOrgInfoData
 * and finishes with RESULT_OK; any error is reported in a toast.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.organize.data.OrgInfoType;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.data.PositionDutyData;
import com.ixriren.bizbox.next.tab.organize.data.SelectOrgInfoData;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectPartPositionActivity extends BaseContentActivity {
    protected static final String TAG = "SelectPartPositionActivity";

    /**
     * 선택한 정보유형별 정보데이터들 intent put 키
     */
    public static final String EXTRA_SELECT_ORG_INFO_DATA = "select_org_info_data";

    /**
     * 액티비티의 초기 설정 관련
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_part_position);
        
        BizboxNextApplication application = (BizboxNextApplication)getApplicationContext();
        // If the session check fails, onCreate returns before any tabs or fragments are created.
        if(!application.checkSessionData(this)) {
            return;
        }

        // 부서, 직위 fragment에 전달할 bundle
        final Bundle partBundle=new Bundle();
        final Bundle positionBundle=new Bundle();
        final Intent intent=getIntent();
        if(intent != null){
            // Each item is routed by its type; types other than department and position are
            // ignored.
            List<SelectOrgInfoData> infos = intent.getParcelableArrayListExtra(EXTRA_SELECT_ORG_INFO_DATA);
            if(infos != null && !infos.isEmpty()) {
                ArrayList<OrgSelectedPerson> partData = null;
                ArrayList<PositionDutyData> positionData = null;

                partData = new ArrayList<>();
                positionData = new ArrayList<>();

                for(int i=0;i<infos.size();i++) {
                    SelectOrgInfoData data = infos.get(i);
                    OrgInfoType type = data.getType();
                    if(OrgInfoType.TypePart == type) {
                        // Department entries are built with the current session's company
                        // sequence, not a company id from the item.
                        partData.add(new OrgSelectedPerson(data.getName(),sContext.getCompSeq(),data.getId()));
                    } else if(OrgInfoType.TypePosition == type) {
                        positionData.add(new PositionDutyData(data.getId(),data.getName()));
                    }
                }
                if(partData != null && !partData.isEmpty()) {
                    // The literal key here has to match, spelled the same, wherever the department
                    // fragment reads its arguments.
                    partBundle.putParcelableArrayList("extra_part_selected_data", partData);
                }
                if(positionData != null && !positionData.isEmpty()) {
                    // Position entries go under a literal key for the position fragment, reusing
                    // the same id and name holder that duties use.
                    positionBundle.putParcelableArrayList("extra_position_selected_data", positionData);
                }
            }
            // The typed list is removed so that only the caller's other extras are copied into
            // both fragment bundles.
            intent.removeExtra(EXTRA_SELECT_ORG_INFO_DATA);
            Bundle bundle = intent.getExtras();
            if(bundle != null && !bundle.isEmpty()) {
                partBundle.putAll(bundle);
                positionBundle.putAll(bundle);
            }
        }
        // This wires the tab buttons.
        setupTabButtons();

        // 부서, 직위 프래그먼트 생성
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        OrgPartFragment partFragment = new OrgPartFragment();
        // An empty bundle is never attached, so a fragment may have no arguments at all.
        if(!partBundle.isEmpty()) {
            partFragment.setArguments(partBundle);
        }
        transaction.add(R.id.layout_child_content, partFragment, partFragment.getFragmentTag());

        OrgPositionFragment positionFragment = new OrgPositionFragment();
        if(!positionBundle.isEmpty()) {
            positionFragment.setArguments(positionBundle);
        }
        // Both fragments live in one container and are only shown or hidden, which keeps each
        // selection while the user switches tabs.
        transaction.add(R.id.layout_child_content, positionFragment, positionFragment.getFragmentTag());
        transaction.commit();

        // The department tab is shown first, matching the default checked tab button.
        getSupportFragmentManager().executePendingTransactions();
        // The transactions are executed right away because commit() is asynchronous and
        // showFragment looks the fragments up by tag.
        showFragment(IntentActions.TAG_ORG_PART);
    }

    /**
     * 그룹형 버튼 리스너 설정
     *
     */
    private void setupTabButtons() {
        GroupLinearLayout gl_part_position = (GroupLinearLayout)findViewById(R.id.gl_select_part_position);
        gl_part_position.setGroupType(0);
        gl_part_position.setDefaultCheckId(R.id.select_part);
        gl_part_position.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
            @Override
            public void onGroupChecked(final ViewGroup group, final View view) {
                // Only the two tab ids do anything; any other view id falls through with no
                // effect.
                switch(view.getId()) {
                    case R.id.select_part: {// 부서탭
                        showFragment(IntentActions.TAG_ORG_PART);
                    } break;
                    case R.id.select_position: {// 직위탭
                        showFragment(IntentActions.TAG_ORG_POSITION);
                    } break;
                }
            }
        });
    }


    /**
     * 태그에 해당하는 프래그먼트만 보여주고 나머지는 숨김
     *
     * @param tag 보여줄 프래그먼트 태그
     */
    public void showFragment(final String tag) {
        if(tag==null){
            return;
        }

        final FragmentManager fragmentManager=getSupportFragmentManager();
        final Fragment show=fragmentManager.findFragmentByTag(tag);
        // If no fragment is registered under the tag, the current visibility stays as it is.
        if(show == null){
            return;
        }

        final FragmentTransaction transaction=fragmentManager.beginTransaction();
        // The matching fragment is shown and all other BaseFragment instances are hidden in a
        // single transaction.
        final List<Fragment> fragments=getAllFragments(fragmentManager);
        if(fragments != null && !fragments.isEmpty()) {
            for(final Fragment fragment : fragments) {
                if(fragment == null || !(fragment instanceof BaseFragment)) {
                    continue;
                }

                final BaseFragment baseFragment=(BaseFragment)fragment;
                if(baseFragment == show) {
                    transaction.show(baseFragment);
                } else {
                    transaction.hide(baseFragment);
                }
            }
            transaction.commit();
        }
    }

    /**
     * 타이틀바의 버튼들 클릭 리스너
     *
     */
    @Override
    public void onTitleButtonClick(final int buttonId) {
        if(buttonId == CommonTitleView.TYPE_CONFIRM) {
            final Intent intent=new Intent();
            // 선택된 정보 담기
            try {
                ArrayList<SelectOrgInfoData> selectedData = new ArrayList<>();
                FragmentManager fragmentManager = getSupportFragmentManager();

                OrgPartFragment partFragment=(OrgPartFragment)fragmentManager.findFragmentByTag(IntentActions.TAG_ORG_PART);
                // The department tab is validated before the position tab; on an empty selection
                // an alert is shown and no result is returned.
                if(partFragment.isPartSelectionEmpty()) {
                    DialogHelper.showDialog(SelectPartPositionActivity.this, getString(R.string.alert),getString(R.string.org_select_part_empty));
                    return;
                }
                ArrayList<Object> partList=partFragment.getSelectedPartItems(SelectPartPositionActivity.this);
                for(int i=0;i<partList.size();i++) {
                    Object obj = partList.get(i);
                    // Entries that are not PartInfo are skipped and do not reach the result.
                    if(obj instanceof PartInfo) {
                        PartInfo info = (PartInfo)obj;
                        // Department results carry the item's own company id, while the input path
                        // uses the session's.
                        selectedData.add(new SelectOrgInfoData(info.getPid(),info.getPname(),info.getCid(),OrgInfoType.TypePart));
                    }
                }

                OrgPositionFragment positionFragment = (OrgPositionFragment)fragmentManager.findFragmentByTag(IntentActions.TAG_ORG_POSITION);
                // A missing position selection stops the confirm with an alert, even when
                // departments are chosen.
                if(positionFragment.isPositionSelectionEmpty()) {
                    DialogHelper.showDialog(SelectPartPositionActivity.this, getString(R.string.alert),getString(R.string.org_select_position_empty));
                    return;
                }
                ArrayList<PositionDutyData> positionList = positionFragment.getSelectedPositions();
                for(int i=0;i<positionList.size();i++) {
                    PositionDutyData data = positionList.get(i);
                    // Positions are added after all departments, so the JSON lists departments
                    // first.
                    selectedData.add(new SelectOrgInfoData(data.getId(),data.getName(),OrgInfoType.TypePosition));
                }
                // The selection is returned as one JSON string under the "data" extra.
                intent.putExtra("data", JsonUtils.toJson(selectedData));
                setResult(RESULT_OK, intent);
                finish();
            } catch(final Exception e) {
                e.printStackTrace();
                // Errors are caught, printed and shown as a short toast; the activity neither sets
                // a result nor finishes.
                Toast.makeText(SelectPartPositionActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onTitleButtonClick(buttonId);
        }
    }
}
