package com.ixriren.bizbox.next.tab.view;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * 
 * 페이저 어뎁터
 *
 */
public abstract class BasePagerAdapter {
	 /**
     * 아이템의 포지션이 무시되고 재사용된다는 것을 알림
     */
    public static final int POSITION_UNCHANGED = -1;

    /**
     * 아이템이 더이상 존재하지 않음을 알림.
     * @see #getItemPosition(Object)
     */
    public static final int POSITION_NONE = -2;

    /**
     * Two notification paths: observable holds any registered observers, and observer is the
     * single pager observer set through setViewPagerObserver.
     */
    private final DataSetObservable observable = new DataSetObservable();
    private DataSetObserver observer;
 
    /**
     * 페이저에 포함된 뷰의 개수를 반환 
     *
     * @return 카운트
     */
    public abstract int getCount();

    /**
     * The ViewGroup overloads delegate to the deprecated View overloads, so a subclass may
     * override either one.
     */
    public void startUpdate(ViewGroup container) {
        startUpdate((View) container);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateItem((View) container, position);
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        destroyItem((View) container, position, object);
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    public void finishUpdate(ViewGroup container) {
        finishUpdate((View) container);
    }

    /**
     * @deprecated use {@link #startUpdate(ViewGroup)} instead
     */
    @Deprecated
	public void startUpdate(View container) {
    }

    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * @deprecated use {@link #instantiateItem(ViewGroup, int)} instead
     * @throws UnsupportedOperationException if not overridden!
     */
    @Deprecated
    public Object instantiateItem(View container, int position) {
        // Thrown when neither instantiateItem overload is overridden. destroyItem behaves the same
        // way.
        throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
    }

    /**
     * Removes a page from the view.<p>
     *
     * @param container the containing View from which the page will be removed.
     * @param position the page position that is to be removed.
     * @param object the same object that was returned by
     * {@link #instantiateItem(View, int)}.
     * @deprecated use {@link #destroyItem(ViewGroup, int, Object)}
     * @throws UnsupportedOperationException if not overridden!
     */
    @Deprecated
    public void destroyItem(View container, int position, Object object) {
        throw new UnsupportedOperationException("Required method destroyItem was not overridden");
    }

    /**
     *
     * @deprecated use {@link #setPrimaryItem(ViewGroup, int, Object)} instead
     */
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {

    }

    /**
     * @param container the ViewPager of this adapter.
     * @deprecated use {@link #finishUpdate(ViewGroup)}
     */
    @Deprecated
    public void finishUpdate(View container) {

    }

    /**
     * Save the internal state.
     *
     * @return Returns a Parcelable holding the current state.
     */
    public Parcelable saveState() {
        // null means there is no state to save.
        return null;
    }

    /**
     * Restore the internal state.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * 타이틀 반환
     *
     * @param position 포지션
     * @return 타이틀
     */
    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * 페이지의 너비 반환
     *
     * @param position 포지션
     * @return 너비
     */
    public float getPageWidth(int position) {
        // 1.f is one full pager width. 0.5f would show two pages side by side.
        return 1.f;
    }

    /**
     * 페이지의 scale 값을 반환.
     */
    public float getPageScale(int position) {
      return 1.f;
    }

    /**
     * 아이템의 포지션을 반환한다.
     * @param object 오브젝트
     * @return 아이템 포지션
     */
    public int getItemPosition(Object object) {
        // The default keeps every item at its current position. Return POSITION_NONE for an item
        // that no longer exists.
        return POSITION_UNCHANGED;
    }

    /**
     * 데이터가 변경되었음을 알린다.
     */
    public void notifyDataSetChanged() {
        // The pager observer is notified first, under the lock. Registered observers are notified
        // afterwards, outside it.
        synchronized (this) {
            if (observer != null) {
                observer.onChanged();
            }
        }
        observable.notifyChanged(); 
    }

    /**
     * 데이터 정보를 보내기위해 옵져버를 등록
     *
     * @param observer 옵져버
     */
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    /**
     * 데이터 정보를 보내기위해 옵져버를 등록 취소
     *
     * @param observer 옵져버
     */
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    /**
     * 이 어뎁터를 사용하는 페이저 참조 정보의 옵져버를 설정한다.
     *
     * @param observer 옵져버
     */
    void setViewPagerObserver(DataSetObserver observer) {
        synchronized (this) {
            // Replaces any previous pager observer. Passing null stops pager notifications.
            this.observer = observer;
        }
    }
}
