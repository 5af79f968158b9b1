/*
 * Shows a checkable list of duties for the current company, with an "all" row at the top, and
 * tracks which duties the user ticks. onCreate2 first restores any selection passed in the
 * arguments. It then calls setupList, which builds the rows through loadDutyList and binds them to
 * the list view. Taps update the selectedDuties map, keyed by duty id, and the adapter draws each
 * row's check mark from that map alone. The host screen reads the outcome through
 * getSelectedDuties, isSelectionEmpty and clearSelection.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.organize.data.PositionDutyData;
import com.ixriren.bizbox.next.tab.organize.data.SchDataBase;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class OrgDutyFragment extends BaseFragment {


    /**
     * Argument key for a parcelable list of duties chosen earlier; SelectPartDutyActivity fills it
     * before adding this fragment.
     */
    public static final String EXTRA_DUTY_SELECTED_DATA = "extra_duty_selected_data";

    /**
     * 직책 전체아이디
     */
    private static final String ALL_ID = "ALL";

    /**
     * 직책 리스트
     */
    private ArrayList<PositionDutyData> dutyList;

    /**
     * 직책 어댑터
     */
    private DutyListAdapter adapter;

    /**
     * 직책 선택한 데이터
     */
    public HashMap<String, PositionDutyData> selectedDuties = new HashMap<>();

    /**
     * 생성자
     */
    public OrgDutyFragment() {
        // The tag set here is the one the host passes when adding this fragment, and the one its
        // tab switch looks up.
        setFragmentTag(IntentActions.TAG_ORG_DUTY);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
        setContentView(R.layout.fragment_org_duty);

        Bundle bundle = getArguments();
        // This runs before setupList, so the adapter does not exist yet and restoreSelection only
        // fills the map; the rows show as checked when they are first bound.
        if(bundle != null && bundle.containsKey(EXTRA_DUTY_SELECTED_DATA)){
            ArrayList<PositionDutyData> selectedList = bundle.getParcelableArrayList(EXTRA_DUTY_SELECTED_DATA);
            restoreSelection(selectedList);
        }

        setupList();
    }

    /**
     * 직책 데이터 리스트 설정
     *
     */
    private void setupList() {
        loadDutyList();
        // 직책 Adapter 생성
        adapter = new DutyListAdapter(getActivity(),R.layout.view_list_row_schedule_select,dutyList);

        // 조직도 정보 Listview
        CommonSwipeListView lv_org_info = (CommonSwipeListView) findView(R.id.lv_schedule_position_duty_select);
        lv_org_info.setEmptyViewEnabled(false);
        lv_org_info.setListAdapter(adapter);
        lv_org_info.setSearchBoxVisible(false);

        // 조직도 정보 리스너
        lv_org_info.setOnCommonSwipeListListener(new CommonSwipeListView.OnCommonSwipeListListener() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long innerPosition) {
                PositionDutyData data = (PositionDutyData) parent.getItemAtPosition(position);

                // The "all" row toggles everything at once. Its current check mark decides whether
                // to clear or fill the map, and bindView keeps that mark in step with the map.
                if(ALL_ID.equals(data.getId())){
                    // 전체 인경우
                    ImageView iv_select = (ImageView)view.findViewById(R.id.iv_select);
                    boolean isSelect = iv_select.isSelected(); // 전체
                    if(isSelect){
                        // 선택된 상태인 경우 전체 클리어
                        selectedDuties.clear();
                    } else {
                        // 선택된 상태가 아닌경우 전체 하위 선택
                        for(int i=0; dutyList.size() > i; i++){
                            // Every row is added, the "all" row included. For example, "all" plus
                            // 3 duties gives 4 keys, while getSelectedDuties later returns only
                            // the 3 duties.
                            selectedDuties.put(dutyList.get(i).getId() , dutyList.get(i));
                        }
                    }
                } else {
                    // Deselecting one duty while everything is selected also drops the "all" key.
                    // With 4 rows and 4 keys the sizes match, so "all" is removed and then the
                    // duty, leaving 2 keys.
                    if(selectedDuties.containsKey(data.getId())){
                        // 전체 선택에서 하나라도 선택 해제 될 경우 전체해제
                        if(dutyList.size() == selectedDuties.size())
                            selectedDuties.remove(ALL_ID);

                        //선택 된 상태 -> 선택 해제
                        selectedDuties.remove(data.getId());
                    }else {
                        // 선택되지 않은 상태-> 선택
                        selectedDuties.put(data.getId() , data);
                    }
                }
                // Redraws the visible rows so their check marks follow the map, including the
                // "all" row after a bulk change.
                adapter.notifyDataSetChanged();
            }
        });

        lv_org_info.setSearchBoxVisible(false);
    }


    /**
     * 전체데이터 리스트에 선택한 데이터 선택처리 함수
     */
    private void restoreSelection(ArrayList<PositionDutyData> selectedList) {
        // Null or empty input returns early and leaves any current selection as it is; it does not
        // clear it.
        if(selectedList == null || selectedList.isEmpty()) return;

        //초기화
        selectedDuties.clear();

        for(PositionDutyData data : selectedList){
            if(data == null) continue;
            // The map is keyed by id, so if the input holds the same id twice, the last one read
            // wins.
            selectedDuties.put(data.getId(), data);
        }

        if(adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * 전체 항목과 회사의 직책 목록으로 리스트 생성
     */
    public void loadDutyList() {
        // The synthetic "all" row always sits at position 0, ahead of the company's duties.
        PositionDutyData allDutyData = new PositionDutyData();
        allDutyData.setId(ALL_ID);
        allDutyData.setName(getString(R.string.schedule_type_all));

        // 직책 List 생성
        dutyList = new ArrayList<PositionDutyData>();
        dutyList.add(allDutyData);

        SchDataBase schDataBase  = new SchDataBase();
        // Appends the duties read for the session's company sequence with the "DUTY" kind. Each
        // call builds a new list object instead of reusing the previous one.
        dutyList.addAll(schDataBase.getPositionDutyList(getActivity() , nextSContext.getCompSeq() , "DUTY"));
    }

    /**
     * 리스트 갱신
     */
    @Override
    public void onInitData(android.os.Bundle bundle) {
        // 데이터 리스트 변경 처리
        if(adapter != null) adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestStarted(BaseRequest request) {

    }

    @Override
    public void onRequestSuccess(BaseRequest request, GatewayResponse response) {

    }

    /**
     * 직책선택 Adapter
     *
     */
    private class DutyListAdapter extends BaseListAdapter<PositionDutyData> {
        public DutyListAdapter(final Context context, final int layoutId, final List<PositionDutyData> objects) {
            super(context, layoutId, objects);
        }

        // 뷰 셋팅 함수
        @Override
        public void bindView(final int position, final PositionDutyData data, final View convertView, final ViewGroup parent) {
            TextView tv_pos_duty_title = (TextView) convertView.findViewById(R.id.tv_title);

            // 텍스트 설정
            tv_pos_duty_title.setText(data.getName());


            ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_select);

            // 선택 여부는 선택 HashMap의 아이디로 비교
            if(selectedDuties.containsKey(data.getId())){
                iv_check.setSelected(true);
            } else {
                iv_check.setSelected(false);
            }
        }
    }

    /**
     * 직책선택 저장된 데이터 리스트 리턴
     */
    public ArrayList<PositionDutyData> getSelectedDuties(){
        ArrayList<PositionDutyData> selectdatas = new ArrayList<PositionDutyData>();

        if(selectedDuties == null || selectedDuties.isEmpty()) return selectdatas;

        Set<String> states = selectedDuties.keySet();
        if(states == null || states.isEmpty()) return selectdatas;

        // HashMap key order is unspecified, so the returned list does not follow the order shown
        // on screen.
        for(String key : states){
            if(key == null) continue;
            // The "all" entry is a marker, not a real duty, so it is left out of the result.
            if(key.equals(ALL_ID)) continue;
            PositionDutyData value = selectedDuties.get(key);
            if(value == null) continue;

            selectdatas.add(value);
        }

        return selectdatas;
    }

    /**
     * 선택된 데이터가 없는지 여부
     */
    public boolean isSelectionEmpty() {
        if(selectedDuties == null) return true;
        return selectedDuties.isEmpty();
    }

    /**
     * 선택된 데이터 초기화
     */
    public void clearSelection() {
        if(selectedDuties == null) return;
        selectedDuties.clear();
    }
}
