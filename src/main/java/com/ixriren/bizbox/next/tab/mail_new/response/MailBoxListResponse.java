/*
 * Turns the mailBoxList entry of a gateway result into either a flat MailBoxData list or a tree of
 * MailBoxTreeData nodes. getMailBoxTree first groups nodes by parent number in a map. It then
 * takes the group under parent 0 as the roots and calls attachChildren on each root.
 * attachChildren removes a node's child group from the map, sorts it by order and gives the
 * children depth one deeper than the parent.
 */
package com.ixriren.bizbox.next.tab.mail_new.response;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailBoxListResponse extends GatewayResponse {
  private static final String TAG = MailBoxListResponse.class.getSimpleName();
  
  /**
   * Returns the entries in the order they arrive, unfiltered and unsorted; the -2 and drafts
   * handling applies only to the tree.
   */
  public List<MailBoxData> getMailBoxList() {
    List<MailBoxData> mailBoxList = null;
    try {
      Map<String, Object> map = getResult();
      mailBoxList = JsonUtils.fromJson(
          map.get("mailBoxList"), 
          new TypeReference<ArrayList<MailBoxData>>(){});
    } catch (Exception e) {
      e.printStackTrace();
    }
    return mailBoxList;
  }
  
  public List<MailBoxTreeData> getMailBoxTree() {
    List<MailBoxData> listMailBoxData = null;
    List<MailBoxTreeData> listTopMailBoxTreeData = null;
    try {
      Map<String, Object> map = getResult();
  
      listMailBoxData = JsonUtils.fromJson(
          map.get("mailBoxList"), 
          new TypeReference<ArrayList<MailBoxData>>(){});
      
      // An empty list returns null rather than an empty tree. If the conversion yields null,
      // isEmpty throws and the catch also ends in null.
      if (listMailBoxData.isEmpty()) {
        return null;
      }
      
      long mailBoxSeq;
      long mailBoxParentSeq;
      List<MailBoxTreeData> listChildMailBoxTreeData = null;
      Map<Long, List<MailBoxTreeData>> mapMailBoxTreeData = new HashMap<Long, List<MailBoxTreeData>>();
      
      String mailBoxName;
      for (MailBoxData mailBoxData :listMailBoxData) {
        if (mailBoxData == null) {
          continue;
        }
        mailBoxSeq = mailBoxData.getMboxSeq();
        mailBoxName = mailBoxData.getName();
        // Mailbox number -2 gets the largest order value, so it sorts after every sibling once its
        // group is sorted in setChildListMailBoxData.
        if (-2 == mailBoxSeq) {
          // 가장 마지막 순서로 정렬
          mailBoxData.setOrders(Integer.MAX_VALUE);
        }
        // 자동저장 숨김 처리
        if (mailBoxName != null &&
            mailBoxName.equals(MailBoxData.BOXCODE.DRAFTS.name())) {
          // A box whose name equals the DRAFTS code name gets no node. Boxes grouped under its
          // number are never reached by attachChildren, so they are left out of the tree too.
          continue;
        }
        
        mailBoxParentSeq = mailBoxData.getParentSeq();
        MailBoxTreeData mailBoxTreeData = new MailBoxTreeData(mailBoxData);
        // 부모 노드 번호가 일치하는 자식 트리 노드 목록 조회
        listChildMailBoxTreeData = null;
        // Each map entry collects all direct children of one parent number, in input order. A new
        // list is created the first time a parent number appears.
        if (mapMailBoxTreeData.containsKey(mailBoxParentSeq)) {
          listChildMailBoxTreeData = mapMailBoxTreeData.get(mailBoxParentSeq);
        }
        // 부모노드 번호가 일치하는 자식 트리 노드를 처음 생성 할 때
        if (listChildMailBoxTreeData == null) {
          listChildMailBoxTreeData = new ArrayList<MailBoxTreeData>();
        }

        // 자식 트리 노드 목록에 현재 트리 노드 추가
        listChildMailBoxTreeData.add(mailBoxTreeData);
        // 자식 트리 노드 반영
        mapMailBoxTreeData.put(mailBoxParentSeq, listChildMailBoxTreeData);
      }
      
      // 부모 노드가 0인 자식 트리 노드를 제거해서 반환
      List<MailBoxTreeData> listRootGropuMailBoxTreeData = mapMailBoxTreeData.remove(0L);
      
      // If no box has parent 0, there are no roots, and the tree is null.
      if (listRootGropuMailBoxTreeData == null || listRootGropuMailBoxTreeData.isEmpty()) {
        AppLog.debug(TAG, "listRootGropuMailBoxTreeData is null !!");
        return null;
      }
      // 최상의 부모 트리 노드에 대해서 깊이 넣기(Depth-First-Search) 작업 시작
      for (MailBoxTreeData mailBoxTreeData : listRootGropuMailBoxTreeData) {
        // Roots keep the default depth 0 and stay in input order, since only child lists pass
        // through setChildListMailBoxData and its sort.
        attachChildren(mailBoxTreeData, mapMailBoxTreeData);
      }
      listTopMailBoxTreeData = listRootGropuMailBoxTreeData;
      
    } catch (Exception e) {
      e.printStackTrace();
    }
    return listTopMailBoxTreeData;
  }
  
  /**
   * Links a node to its children by removing that node's number from the map, so each group is
   * attached at most once. The removal also ends a cycle in parent numbers, because a second visit
   * finds the entry gone. Example: roots A(1) and B(2), C(3) under 1 and D(4) under 3 give A the
   * children [C] at depth 1, and then C the children [D] at depth 2.
   */
  private void attachChildren(MailBoxTreeData node, 
    Map<Long, List<MailBoxTreeData>> parentChildMap) {
    
    if (node == null) {
      return;
    }
    long parentNodeSeq;
    List<MailBoxTreeData> listChildMailBoxTreeData;
    
    parentNodeSeq = node.getMailBoxSeq();
    // A negative number stops the descent. This covers the -1 returned when the node has no
    // MailBoxData, and it means box -2 is never given children.
    if (parentNodeSeq < 0) {
      return;
    }
    String mailBoxName = node.getMailBoxName();
    //부모 번호가 일치하는 자식 노드 목록의 부모 노드 번호 제거
    listChildMailBoxTreeData = parentChildMap.remove(parentNodeSeq);
    // 자식 노드 목록과 부모 노드 목록의 짝 매칭
    node.setChildListMailBoxData(listChildMailBoxTreeData);
    // setChildListMailBoxData has already run, so a node without a group ends with a null child
    // list, not an empty one.
    if (listChildMailBoxTreeData == null || listChildMailBoxTreeData.isEmpty()) {
      // 자식노드가 없는 상태인 경우
      return;
    }

    // 자식 트리노드에 대해서 Level 증가 및 하부 자식노드가 있는지 재검사
    for (MailBoxTreeData childNode : listChildMailBoxTreeData) {
      // Level 부여
      childNode.setDepth(node.getDepth() + 1);
      // 자식노드에 대해서 위 기능 반복해서 처리
      attachChildren(childNode, parentChildMap);
    }
  }
  
  
  /**
   * Wraps one MailBoxData with its depth and its sorted child nodes. The accessors return -1 or
   * null when the wrapped data is null.
   */
  public static class MailBoxTreeData {
    private int depth;
    private MailBoxData mailBoxData;
    private List<MailBoxTreeData> listChildMailBoxData;
    
    public MailBoxTreeData(MailBoxData mailBoxData) {
      listChildMailBoxData = null;
      setMailBoxData(mailBoxData);
    }
    
    public int getDepth() {
      return depth;
    }
    
    /**
     * Setting a depth also resets the depths of the descendants present at that time; for example,
     * depth 1 makes children 2 and grandchildren 3. attachChildren sets a child's depth before
     * attaching that child's own list, so there the cascade finds nothing.
     */
    public void setDepth(int depth) {
      this.depth = depth;
      
      if (listChildMailBoxData == null || listChildMailBoxData.isEmpty()) {
        return;
      }
      MailBoxTreeData childMailBoxTreeData = null;
      for (int ii = 0; ii < listChildMailBoxData.size(); ii++) {
        childMailBoxTreeData = listChildMailBoxData.get(ii);
        if (childMailBoxTreeData == null) {
          continue;
        }
        childMailBoxTreeData.setDepth(this.depth + 1);
      }
    }

    public long getMailBoxSeq() {
      // The -1 for missing data also makes attachChildren stop at this node.
      return mailBoxData == null ? -1 : mailBoxData.getMboxSeq();
    }
    
    public long getMailBoxParentSeq() {
      return mailBoxData == null ? -1 : mailBoxData.getParentSeq();
    }
    
    public String getMailBoxName() {
      return mailBoxData == null ? null : mailBoxData.getName();
    }
    
    public int getMailBoxSortOrder() {
      return mailBoxData == null ? -1 : mailBoxData.getOrders();
    }
    
    public MailBoxData getMailBoxData() {
      return mailBoxData;
    }
    
    public void setMailBoxData(MailBoxData mailBoxData) {
      this.mailBoxData = mailBoxData;
    }
    
    public List<MailBoxTreeData> getChildListMailBoxData() {
      return listChildMailBoxData;
    }
    
    /**
     * Sorts the given list in place by ascending sort order, so the caller's list object is
     * reordered. Null entries count as -1 and come first. Equal orders keep their input order
     * because Collections.sort is stable.
     */
    public void setChildListMailBoxData(List<MailBoxTreeData> listChildMailBoxData) {
      this.listChildMailBoxData = listChildMailBoxData;
      if (this.listChildMailBoxData != null) {
        Collections.sort(this.listChildMailBoxData, new Comparator<MailBoxTreeData>() {
          @Override
          public int compare(MailBoxTreeData lhs, MailBoxTreeData rhs) {
            int lhsSortOrder = -1;
            int rhsSortOrder = -1;
            lhsSortOrder = lhs == null ? -1 : lhs.getMailBoxSortOrder();
            rhsSortOrder = rhs == null ? -1 : rhs.getMailBoxSortOrder();
            // Compares the two orders instead of subtracting them, so Integer.MAX_VALUE against -1
            // still yields 1 rather than an overflowed negative.
            return lhsSortOrder < rhsSortOrder ? -1 : (lhsSortOrder == rhsSortOrder ? 0 : 1);
          }
        });
      }
    }
    
    @Override
    public String toString() {
      // Each depth level indents this node's lines by one space. Children print recursively, each
      // with two extra spaces before its first line.
      String depthSpace = "";
      if (depth > 0) {
        for (int ii = 0; ii < depth; ii++) {
          depthSpace += " ";
        }
      }
      StringBuffer sb = new StringBuffer();
      sb.append(depthSpace);
      sb.append("===========================");
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("this.depth : ");
      sb.append(depth);
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("this.getMailBoxSeq() : ");
      sb.append(getMailBoxSeq());
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("this.getMailBoxParentSeq() : ");
      sb.append(getMailBoxParentSeq());
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("this.getMailBoxName() : ");
      sb.append(getMailBoxName());
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("this.listChildMailBoxData : ");
      sb.append("\n");
      if (listChildMailBoxData != null) {
        for (MailBoxTreeData mailBoxTreeData : listChildMailBoxData) {
          if (mailBoxTreeData == null) {
            continue;
          }
          sb.append(depthSpace);
          sb.append("mailBoxTreeData : ");
          sb.append("\n");
          sb.append(depthSpace);
          sb.append("  ");
          sb.append(mailBoxTreeData.toString());
        }
      }
      sb.append("\n");
      sb.append(depthSpace);
      sb.append("===========================");
      return sb.toString();
    }
  }
}
