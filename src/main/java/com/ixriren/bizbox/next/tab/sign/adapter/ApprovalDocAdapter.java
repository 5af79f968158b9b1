package com.ixriren.bizbox.next.tab.sign.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.data.DefaultData.BOOLEAN;
import com.ixriren.bizbox.next.tab.setting.data.EmpViewType;
import com.ixriren.bizbox.next.tab.sign.data.ApprovalDocInfo;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 전자결재 Adapter
 */
public class ApprovalDocAdapter extends BaseListAdapter<ApprovalDocInfo> {
	private boolean checkMode;
	private String selectedDocId;
	/**
	 * Index from document id to the list item, kept in step with the list by every add, insert,
	 * replace and remove override here; duplicate ids are resolved through it, so the last item
	 * with a given id wins.
	 */
	private HashMap<String, ApprovalDocInfo> docMap;
	/**
	 * One Calendar shared by every row and passed to the date formatting, so a new instance is not
	 * created per bind.
	 */
	private Calendar calendar = Calendar.getInstance();
	private boolean operationMode = false;
	/**
	 * Each status flag counts as set only when it equals "1"; null or any other value leaves its
	 * icon hidden.
	 */
	final private String flagValue = "1";

	public ApprovalDocAdapter(Context context, int id, List<ApprovalDocInfo> list) {
		super(context, id, list);
		docMap = new HashMap<String, ApprovalDocInfo>();
	}

	/**
	 * 체크 모드 설정
	 *
	 * @param checkMode
	 *            -boolean : 체크플래그(체크상태<T>, 일반상태<F>)
	 */
	@Override
	public void setPending(boolean checkMode) {
		this.checkMode = checkMode;
	}

	public void setSelectedDocId(String docId) {
		selectedDocId = docId;
	}

	public String getSelectedDocId() {
		return selectedDocId;
	}

	@Override
	public void bindView(int position, ApprovalDocInfo data, View view, ViewGroup parent) {
		View llBox = view.findViewById(R.id.ll_box);/*< 체크시 전체 아이템 배경 변경위해*/
		TextView tvState = (TextView) view.findViewById(R.id.state);/*< 결재상태 */
		TextView tvDate = (TextView) view.findViewById(R.id.date);/*< 보낸일자 */
		TextView tvName = (TextView) view.findViewById(R.id.name);/*< 기안자(이름, 직책/직위)*/
		TextView tvTitle = (TextView) view.findViewById(R.id.title);/*< 문서제목*/
		ImageView ivFile = (ImageView) view.findViewById(R.id.file); /*< 첨부파일여부 */
		ImageView ivCheck = (ImageView) view.findViewById(R.id.check);/*< 체크여부 */
		TextView tvComment = (TextView) view.findViewById(R.id.comment); /*< 댓글개수 */
		// Every status icon and the spacer start hidden because row views are recycled and would
		// otherwise keep icons from an earlier document.
		ImageView ivAudit = (ImageView) view.findViewById(R.id.audit); /*< 회람처리여부 */
		ivAudit.setVisibility(View.GONE);
		ImageView ivSecurity = (ImageView) view.findViewById(R.id.security); /*< 보안여부  */
		ivSecurity.setVisibility(View.GONE);
		ImageView ivEmergency = (ImageView) view.findViewById(R.id.emergency);/*< 긴급처리여부 */
		ivEmergency.setVisibility(View.GONE);
		ImageView ivDelay = (ImageView) view.findViewById(R.id.delay); /*< 지연처리여부 */
		ivDelay.setVisibility(View.GONE);
		ImageView ivProxy = (ImageView) view.findViewById(R.id.proxy); /*< 대결처리여부  */
		ivProxy.setVisibility(View.GONE);
		ImageView ivMultidoc = (ImageView) view.findViewById(R.id.multidoc); /*< 협업결재처리여부 */
		ivMultidoc.setVisibility(View.GONE);
		ImageView ivRedraft = (ImageView) view.findViewById(R.id.reDraft);/*< 반려문서재기안여부 */
		ivRedraft.setVisibility(View.GONE);
		View vSpace = view.findViewById(R.id.space);/*< 처리여부 아이콘 표시 시 공백 */
		vSpace.setVisibility(View.GONE);

		// State Bind
		bindState(tvState, data);

		// 읽음,안읽음 처리 color 처리
		if (data.getReadYN() == BOOLEAN.Y) {
			// 읽음
			int color = getContext().getResources().getColor(R.color.textcol3);
			tvName.setTextColor(color);
			// 굵게 표시 해제
			tvName.setPaintFlags(tvName.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			tvTitle.setPaintFlags(tvTitle.getPaintFlags() & (~ Paint.FAKE_BOLD_TEXT_FLAG));
			tvTitle.setTextColor(color);
		} else {
			// 안읽음 : 굵게 표시
			int color = getContext().getResources().getColor(R.color.textcol2);
			tvName.setTextColor(color);
			tvName.setPaintFlags(tvName.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			tvTitle.setPaintFlags(tvTitle.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
			tvTitle.setTextColor(color);
		}
		// Date
		tvDate.setText(data.getDispSendDate(getContext(),calendar));

		// LINE 1 : 임직원보기설정에 따라 직책/직위 표시
		PreferenceStore pref = PreferenceStore.getInstance(context);
		// If reading the view setting fails or it is neither "Duty" nor "Position", only the name
		// is shown, followed by a trailing space.
		EmpViewType type = null;
		String message="";

		try {
			type = pref.getEmpViewType();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (type != null) {
			if (type.getType().equals("Duty")) {
				message = data.getDutyName();
			} else if (type.getType().equals("Position")) {
				message = data.getPositionName();
			}
		}

		tvName.setText(data.getEmpName()+" "+message);

		// LINE 2 : Title
		tvTitle.setText(data.getDocTitle());

		// comment
		if (data.getCommentCnt() > 0) {
			view.findViewById(R.id.ll_comment).setVisibility(View.VISIBLE);
			tvComment.setText("" + data.getCommentCnt());
		} else {
			// < 값 없으면 invisible >
			view.findViewById(R.id.ll_comment).setVisibility(View.GONE);
		}

		// file
		if (data.getAttachCnt() > 0) {
			ivFile.setVisibility(View.VISIBLE);
		} else {
			ivFile.setVisibility(View.GONE);
		}

		// 체크
		if (checkMode) {
			llBox.setSelected(data.isCheckItem());
			if (data.isCheckItem()) {
				ivCheck.setVisibility(View.VISIBLE);
			} else {
				ivCheck.setVisibility(View.GONE);
			}
		} else {
			ivCheck.setVisibility(View.GONE);
			if (selectedDocId != null && selectedDocId.equals(data.getDocId())) {
				llBox.setSelected(true);
			} else {
				llBox.setSelected(false);
			}
		}

		// 처리여부표시
		if (flagValue.equals(data.getAuditFlag())) {
			// < 회람처리여부 >
			ivAudit.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getSecurityFlag())) {
			// <보안여부 >
			ivSecurity.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getEmergencyFlag())) {
			// < 긴급처리여부 >
			ivEmergency.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getDelayFlag())) {
			// < 지연처리여부 >
			ivDelay.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getProxyFlag())) {
			// < 대결처리여부 >
			ivProxy.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getMultiDocFlag())) {
			// < 협업결재처리여부 >
			ivMultidoc.setVisibility(View.VISIBLE);
		}
		if (flagValue.equals(data.getRejectFlag())) {
			// < 반려문서재기안여부 >
			ivRedraft.setVisibility(View.VISIBLE);
		}

		// The spacer is shown when any one of the seven flags is set, i.e. whenever at least one
		// icon is visible.
		if (flagValue.equals(data.getSecurityFlag())
				|| flagValue.equals(data.getEmergencyFlag())
				|| flagValue.equals(data.getDelayFlag())
				|| flagValue.equals(data.getProxyFlag())
				|| flagValue.equals(data.getAuditFlag())
				|| flagValue.equals(data.getMultiDocFlag())
				|| flagValue.equals(data.getRejectFlag())
				) {
			vSpace.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * <pre>
	 *        결재상태 라벨의 배경, 글자색, 상태명을 표시.
	 * </pre>
	 *
	 * @param view
	 * @param data
	 */
	private void bindState(TextView view, ApprovalDocInfo data) {
		int bg;
		int textColor;

		String docSts = data.getDocSts();

		// Status codes are grouped into colour families; any code not listed, including null,
		// falls to grey. Read rows use the lighter "_read" background with coloured text, unread
		// rows the solid background.
		if ("002".equals(docSts) || "999".equals(docSts)
				|| "010".equals(docSts) || "040".equals(docSts)
				|| "050".equals(docSts) || "060".equals(docSts)
				|| "070".equals(docSts) || "101".equals(docSts)) {

			// 빨간색계열
			if (data.getReadYN() == BOOLEAN.Y) {
				bg = R.drawable.label_red_read;
				textColor = R.color.label_red;
			} else {
				bg = R.drawable.label_red;
				textColor = R.color.textcol1;
			}

		} else if ("001".equals(docSts) || "003".equals(docSts) ||
				"004".equals(docSts) || "005".equals(docSts) ||
				"006".equals(docSts) || "007".equals(docSts) ||
				"009".equals(docSts) || "080".equals(docSts)) {

			// 파란색계열
			if (data.getReadYN() == BOOLEAN.Y) {
				bg = R.drawable.label_blue_read;
				textColor = R.color.label_blue;
			} else {
				bg = R.drawable.label_blue;
				textColor = R.color.textcol1;
			}

		} else if ("102".equals(docSts)) {

			// 초록색계열
			if (data.getReadYN() == BOOLEAN.Y) {
				textColor = R.color.sign_col1;
				bg = R.drawable.label_green_read;
			} else {
				bg = R.drawable.label_green;
				textColor = R.color.textcol1;
			}

		} else {

			// 회색계열
			if (data.getReadYN() == BOOLEAN.Y) {
				bg = R.drawable.label_gray_read;
				textColor = R.color.label_gray;
			} else {
				bg = R.drawable.label_gray;
				textColor = R.color.textcol1;
			}
		}

		// 처리여부에 따른 상태값 변경
		String stsName = data.getDocStsName();
		if(operationMode) {
			if(data.getOperYN() == BOOLEAN.Y) {
				stsName = context.getString(R.string.sign_state_operation);
				bg		  = R.drawable.label_blue_read;
				textColor = R.color.label_blue;
			} else {
				stsName = context.getString(R.string.sign_state_not_operation);
				bg		  = R.drawable.label_blue;
				textColor = R.color.textcol1;
			}
		}

		view.setBackgroundResource(bg);
		view.setTextColor(getContext().getResources().getColor(textColor));
		view.setText(stsName);
	}

	/**
	 * 지정된 위치의 데이터를 새로운 데이터로 대치
	 *
	 * @param position
	 *            대치할 데이터 위치
	 * @param newData
	 *            대치할 데이터
	 * @return 정상 대치되면 true, 실패하면 false
	 */
	@Override
	public boolean setItem(int position, final ApprovalDocInfo newData) {
		if (newData == null) {
			// 입력 데이터가 없음.
			return false;
		}

		// Only negative positions are rejected here; an index past the end is left to getItem.
		if (position < 0) {
			// 범위 초과
			return false;
		}

		final ApprovalDocInfo data = getItem(position);
		if (data == null) {
			// 위치에 데이터가 없음.
			return false;
		}
		// Removing by value then inserting at the same index puts the new item where the old one
		// was; if both share an id, insertAt finds no map entry left and removes nothing further.
		removeDoc(data);
		insertAt(newData, position);
		return true;
	}

	/**
	 * 지정한 데이터를 지정한 위치로 insert 한다.
	 * 지정한 데이터의 id가 중복되는 데이터가 있다면, 기존 데이터를 제거하고 삽입한다.
	 *
	 * @param data 삽입할 데이터
	 * @param position The position at which to insert the item.
	 */
	public void insertAt(final ApprovalDocInfo data, final int position) {
		if (data == null) {
			return;
		}
		if (position < 0) {
			return;
		}

		// The old item is looked up before inserting, because the insert below does not touch the
		// map; it is removed only after the new item is in, so position still counts against the
		// list as it was.
		ApprovalDocInfo oldItem = docMap.get(data.getDocId());
		super.insert(data, position);
		if (oldItem != null) {
			super.remove(oldItem);
		}
		docMap.put(data.getDocId(), data);
	}

	@Override
	public void insert(ApprovalDocInfo data, int position) {
		insertAt(data, position);
	}

	/**
	 * 지정한 데이터가 id가 중복 되었을 경우 기존 데이터를 교체, 중복되지 않았을 경우 새로 추가한다.
	 *
	 * @param data 추가할 데이터
	 */
	public void addDoc(ApprovalDocInfo data) {
		if (data == null) {
			return;
		}

		String docId = data.getDocId();
		if (docMap.containsKey(docId)) {
			ApprovalDocInfo oldItem = docMap.get(docId);
			int idx = getPosition(oldItem);
			// The map held the id but the list did not, meaning the two are out of step; the item
			// is appended so it is not lost, and the map entry is overwritten below.
			if (idx < 0) {
				// fatal error.
				super.add(data);
			} else {
				// The old item's slot is reused, so an updated document keeps its place in the
				// list rather than moving to the end.
				super.setItem(idx, data);
			}

		} else {
			super.add(data);
		}

		docMap.put(data.getDocId(), data);
	}

	@Override
	public void add(ApprovalDocInfo data) {
		addDoc(data);
	}

	/**
	 * 지정한 데이터가 id가 중복 되었을 경우 기존 데이터를 제거 후 추가, 중복되지 않았을 경우 새로 추가한다.
	 *
	 * @param data 추가할 데이터
	 * @return id가 중복된 경우 false, 아니면 추가 결과
	 */
	public boolean addOrUpdate(final ApprovalDocInfo data) {
		boolean result = false;
		if (data == null) {
			// 입력 데이터가 없음.
			return false;
		}

		String key = data.getDocId();
		if (docMap.containsKey(key)) {
			ApprovalDocInfo oldItem = docMap.get(key);
			int idx = getPosition(oldItem);
			if (idx >= 0) {
				super.remove(oldItem);
			}
			// When an id is already present the result stays false even though the new item is
			// added, so callers see false for a duplicate and only the base result for a fresh id.
			super.add2(data);
		} else {
			result = super.add2(data);
		}
		docMap.put(data.getDocId(), data);
		return result;
	}

	@Override
	public boolean add2(ApprovalDocInfo data) {
		return addOrUpdate(data);
	}

	/**
	 * 지정된 데이터의 id가 중복되는 경우 기존 데이터를 제거 후 추가하고, 그렇지 않으면 새로 추가.<br/>
	 *
	 * @param docList
	 *            추가할 데이터 리스트
	 * @return whether the list is valid data ( docList is null or empty -> false)
	 */
	@Override
	public boolean addAll2(List<ApprovalDocInfo> docList) {
		if (docList == null || docList.isEmpty()) {
			// 입력 데이터가 없음. empty, null
			return false;
		}

		for (ApprovalDocInfo data : docList) {
			addOrUpdate(data);
		}

		return true;
	}

	/**
	 * 지정된 위치부터 입력된 데이터들 전체를 순서대로 삽입, 만약 이미 id가 동일한 데이터가 있다면 기존 데이터를 삭제한다.<br/>
	 * 입력된 리스트 내부에 id가 중복되는 데이터가 있다면, 제일 마지막 중복 데이터만 남게 된다.
	 *
	 * @param position
	 *            삽입을 시작할 위치. 최소 0 이상의 값.
	 * @param data 입력할 데이터 리스트.
	 * @return 입력 리스트가 null 이거나 비어 있으면 false, 아니면 true.
	 */
	@Override
	public boolean insertAll(final int position, List<ApprovalDocInfo> data) {
		if (data == null || data.isEmpty()) {
			// 입력 데이터가 없음. empty, null
			return false;
		}

		// Each document goes one slot after the previous; if one replaces an earlier item that sat
		// before pos, later items shift by one relative to the caller's positions.
		int pos = position;
		for (ApprovalDocInfo doc : data) {
			insertAt(doc, pos);
			pos = pos + 1;
		}
		return true;
	}

	/**
	 * 지정한 문서 ID를 가진 문서 제거
	 *
	 * @param docId document id
	 */
	public void removeById(String docId) {
		// Null or empty ids are ignored, as are ids not in the map.
		if (docId == null || docId.length() == 0) {
			return;
		}
		if (!containsDocId(docId)) {
			return;
		}
		ApprovalDocInfo data = getDocById(docId);
		if (data == null) {
			return;
		}
		removeDoc(data);
	}


	/**
	 * 지정된 데이터와 같은 데이터를 제거 (equals compare)
	 *
	 * @param oldItem remove target item
	 */
	public void removeDoc(final ApprovalDocInfo oldItem) {
		if (oldItem == null) {
			return;
		}
		super.remove(oldItem);
		docMap.remove(oldItem.getDocId());
	}

	@Override
	public void remove(ApprovalDocInfo oldItem) {
		removeDoc(oldItem);
	}

	@Override
	public ApprovalDocInfo removeAt(int position) {
		ApprovalDocInfo docInfo = super.removeAt(position);
		if (docInfo != null) {
			String key = docInfo.getDocId();
			docMap.remove(key);
		}

		return docInfo;
	}

	/**
	 * 현재 리스트를 반환 (사용 하지 않기를 권장)
	 *
	 * @return 데이터 리스트
	 */
	@Override
	@Deprecated
	public List<ApprovalDocInfo> getItems() {
		return super.getItems();
	}

	@Override
	public void clear() {
		// The map is cleared with the list so no stale id survives to turn a later add into a
		// replace.
		super.clear();
		docMap.clear();
	}

	/**
	 * 지정된 리스트에 있는 데이터를 추가(addDoc()메소드로 구현되서 중복되는 데이터는 교체)
	 *
	 * @param collection
	 */
	@Override
	public void addAll(Collection collection) {
		if (collection == null || collection.isEmpty()) {
			return;
		}
		for (ApprovalDocInfo data : (Collection<ApprovalDocInfo>) collection) {
			addDoc(data);
		}
	}

	/**
	 * 지정한 문서 ID를 가진 문서를 반환
	 *
	 * @param docId document id
	 * @return document
	 */
	public ApprovalDocInfo getDocById(String docId) {
		if (docId == null || docId.length() == 0) {
			return null;
		}
		// Returns null rather than an empty list when there is nothing to look up; ids that are
		// empty or unknown are skipped.
		if (docMap == null || docMap.isEmpty()) {
			return null;
		}
		return docMap.get(docId);
	}

	public List<ApprovalDocInfo> getDocsById(List<String> docIds) {
		if (docIds == null || docIds.isEmpty()) {
			return null;
		}
		if (docMap == null || docMap.isEmpty()) {
			return null;
		}
		List<ApprovalDocInfo> docList = new ArrayList<ApprovalDocInfo>();
		for (String docId : docIds) {
			if (docId == null || docId.length() == 0) {
				continue;
			}
			if (!containsDocId(docId)) {
				continue;
			}
			ApprovalDocInfo doc = getDocById(docId);
			if (doc == null) {
				continue;
			}
			docList.add(doc);
		}
		return docList;
	}

	/**
	 * 문서 id 가 있는지 확인
	 *
	 * @param docId 문서 id
	 * @return has docId -> true, not has document -> false
	 */
	public boolean containsDocId(String docId) {
		if (docMap == null || docMap.isEmpty()) {
			return false;
		}
		return docMap.containsKey(docId);
	}

	/**
	 * 문서 id 와 문서 매핑된 내부 Map 을 리빌드.
	 * 리스트 자체가 외부에서 변경되어 map 과 불일치 발생시, 일치 시켜 주기위해 호출.
	 */
	public void rebuildDocMap() {
		docMap.clear();
		if (items == null || items.isEmpty()) {
			return;
		}
		for (ApprovalDocInfo item : items) {
			if (item == null) {
				continue;
			}
			docMap.put(item.getDocId(), item);
		}
	}

	public void setOperationMode(boolean flag) { operationMode = flag; }
}
