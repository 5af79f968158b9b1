/*
 * Lets a support ViewPager be driven by a BasePagerAdapter. setAdapter wraps the adapter in
 * PagerAdapterBridge, a PagerAdapter whose every method calls the same method on the adapter, and
 * gives the bridge to the ViewPager. A DataSetObserver, set as the adapter's pager observer, turns
 * the adapter's change notice into the bridge's notifyDataSetChanged, which is the call the
 * ViewPager listens to.
 */
package com.ixriren.bizbox.next.tab.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * BasePagerAdapter 를 사용하는 뷰 페이저 (문서 페이지 보기)
 *
 * Pages are shown by the support ViewPager through a PagerAdapter that hands every call on to the
 * BasePagerAdapter; the adapter's notifyDataSetChanged reaches the pager through its pager
 * observer.
 */
public class VerticalHorizantalViewPager extends ViewPager {

    public VerticalHorizantalViewPager(Context context) {
        super(context);
    }

    public VerticalHorizantalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call makes a new bridge and a new observer for the given adapter.
     */
    public void setAdapter(BasePagerAdapter adapter) {
        // Null clears the pager's adapter.
        if (adapter == null) {
            super.setAdapter(null);
            return;
        }
        final PagerAdapterBridge bridge = new PagerAdapterBridge(adapter);
        // The ViewPager only watches the bridge, so without this observer the adapter's data
        // changes would not reach it and the pages would not refresh.
        adapter.setViewPagerObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                bridge.notifyDataSetChanged();
            }
        });
        super.setAdapter(bridge);
    }

    /**
     * Keeps no state beyond the wrapped adapter, so page objects, saved state and item positions
     * are exactly those the adapter returns.
     */
    private static class PagerAdapterBridge extends PagerAdapter {

        private final BasePagerAdapter adapter;

        PagerAdapterBridge(BasePagerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return adapter.instantiateItem(container, position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            adapter.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            adapter.setPrimaryItem(container, position, object);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return adapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            adapter.restoreState(state, loader);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return adapter.getPageTitle(position);
        }

        @Override
        public float getPageWidth(int position) {
            return adapter.getPageWidth(position);
        }

        /**
         * The adapter's answer decides what notifyDataSetChanged does: POSITION_UNCHANGED keeps a
         * page, and POSITION_NONE makes the ViewPager recreate it.
         */
        @Override
        public int getItemPosition(Object object) {
            return adapter.getItemPosition(object);
        }
    }
}
