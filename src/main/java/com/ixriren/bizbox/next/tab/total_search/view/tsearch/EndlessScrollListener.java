package com.ixriren.bizbox.next.tab.total_search.view.tsearch;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * Calls onLoadMore with the next page number when the last visible position comes within
 * visibleThreshold of totalItemCount and no load is pending.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts true so nothing is requested until an item count above zero has been recorded.
     */
    private boolean loading = true;
    private int startingPageIndex = 0;

    RecyclerView.LayoutManager layoutManager;

    public EndlessScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // For grid layouts the base threshold of 5 is multiplied by the value this layout manager
        // returns.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public EndlessScrollListener(StaggeredGridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    /**
     * Returns the largest entry, or 0 for an empty array. For example, {7, 9, 8} gives 9.
     */
    public int getLastVisiblePosition(int[] into) {
        int last = 0;
        for (int i = 0; i < into.length; i++) {
            if (i == 0) {
                last = into[i];
            } else if (into[i] > last) {
                last = into[i];
            }
        }
        return last;
    }

    public abstract void onLoadMore(int page, int totalItemCount, RecyclerView view);

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {

        int lastVisibleItemPosition = 0;
        int totalItemCount = layoutManager.getItemCount();

        if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastVisibleItemPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(null);
            lastVisibleItemPosition = getLastVisiblePosition(lastVisibleItemPositions);
        } else if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            lastVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        }

        // 총 아이템 수가 이전보다 줄어든 경우 초기 상태로 되돌린다.
        if (totalItemCount < previousTotalItemCount) {
            // A shrinking count restarts paging. Loading becomes true again only when the list is
            // empty, so the next non-empty count is recorded before any request.
            this.currentPage = this.startingPageIndex;
            this.previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        /**
         * 데이터 로딩 중 다시 onScrolled 이벤트가 발생한 경우
         * 총 아이템 수가 이전 카운트와 같을 경우는 이전 로딩에 대한 완료가 없음을 나타냄
         * 총 아이템 수가 이전 카운트 보다 큰 경우는 로딩이 완료 된 경우를 나타냄
         */
        if (loading && (totalItemCount > previousTotalItemCount)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }

        /**
         * 스크롤 이벤트 발생 시 아래의 조건을 충족하는 경우 onLoadMore를 호출한다.
         *
         * 1. 이전 데이터 로딩이 완료된 상태
         * 2. 마지막으로 보이는 위치에 임계값을 더한 값이 총 아이템 수보다 큰 경우
         */
        if (!loading && (lastVisibleItemPosition + visibleThreshold) > (totalItemCount)) {
            // With threshold 5, last visible 16 and total 20, 16 + 5 = 21 > 20 triggers a load.
            // loading then stays true until totalItemCount grows.
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            loading = true;
        }
    }

    /**
     * Call this when the data is replaced so paging restarts at startingPageIndex and waits for a
     * new count.
     */
    public void reset() {
        this.currentPage = this.startingPageIndex;
        this.previousTotalItemCount = 0;
        this.loading = true;
    }
}
