/*
 * Shows the attachment results of the total search as five swipeable pages, each a
 * TSearchListFragment built from this fragment's arguments. A GroupLinearLayout tab strip is kept
 * in step with the ViewPager. Tapping a tab moves the pager to the position in the tab's tag.
 * Settling on a page checks the matching tab, resets the header count to 0 and asks that page's
 * fragment to reload for its category. updateHeader writes the attachment header and forwards its
 * count to the parent TotalSearchFragment, if there is one.
 */
package com.ixriren.bizbox.next.tab.total_search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.total_search.data.SearchDetailTypes;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 *	통합 검색의 첨부파일 탭을 표시하는 프래그먼트.
 */
public class TotalSearchTabFragment extends BaseFragment {
	
    private static final String TAG = "f";
    private static final int TAB_TOTAL = 0;
    private static final int TAB_IMAGE = 1;
    private static final int TAB_MULTIMEDIA = 2;
    private static final int TAB_DOCUMENT = 3;
    private static final int TAB_ETC = 4;
    private String searchWord;
    
    private boolean searchPending;
    private ViewPager viewPager;
    /**
     * Last count given to updateHeader; updateCountView forwards it to the parent.
     */
    private int headerCount;
    
    private int searchType;
    private String keyword; // 사용자가 입력한 키워드
    private SearchDetailTypes detailTypes;

    private List<Object> items = new ArrayList<>();

    public TotalSearchTabFragment() {
    	setFragmentTag(IntentActions.TOTAL_SEARCH);
    }

    @Override
    public void onCreate2(Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
         
    	// The layout must be set before setupTabs, which looks up the pager and tab strip in it.
    	setContentView(R.layout.fragment_ts_tab);
        
        // intent 전달 받아오기
        Bundle bundle = getArguments();
        // Defaults to 10 when the argument is missing.
        searchType = bundle.getInt("data", 10); // 검색구분
        keyword = bundle.getString("data2"); // 사용자가 입력한 키워드를 저장
        detailTypes = bundle.getParcelable("data3"); // 상세검색 데이터를 가진 객체
        
        // [1] 좌우 텝 설정
        setupTabs();
    }
    
    private TabPagerAdapter pagerAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState) {
    	return super.onCreateView(inflater, container, savedInstanceState);
    }
    @Override
    public void onInitData(Bundle bundle) {

    }

    private void setupTabs() {

    	viewPager = (ViewPager) findView(R.id.viewpager_main);
        setupAdapter(viewPager);
        final GroupLinearLayout attachTab = (GroupLinearLayout) findView(R.id.gll_attach_tab);
        attachTab.setGroupType(0);
        attachTab.setOnGroupListener(new GroupLinearLayout.OnGroupListener() {
			@Override
			public void onGroupChecked(ViewGroup viewGroup, View view) {
				// Each tab view's tag must be its page index as text; a non-numeric tag throws
				// NumberFormatException.
				String tag = (String) view.getTag();
				int position = Integer.parseInt(tag);
				viewPager.setCurrentItem(position);
			}
        });
		
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Per-listener flag, so only the first onPageScrolled call resets the header and
			// reloads the current page; later page changes go through onPageSelected.
			private boolean scrollHandled;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if(! scrollHandled) {
					updateHeader(0);
					notifyTabSelected(position);
					scrollHandled = true;
				}
			}
			@Override
			public void onPageSelected(int position) {
				String tag = String.valueOf(position);
				// Checking the tab with the position's tag keeps the strip matched when the page
				// changes by swiping.
				attachTab.setDefaultCheckWithTag(tag);

				updateHeader(0);
				notifyTabSelected(position);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
        viewPager.setCurrentItem(TAB_TOTAL);
        // ViewPager raises limits below 1 to 1, so neighbouring pages are still created.
        viewPager.setOffscreenPageLimit(0);
    }

	/**
	 * 헤더 업데이트 (개수)
	 */
	public void updateHeader(int count) {
		// The header texts are looked up and set on each call, and the stored count goes to the
		// parent through updateCountView.
		headerCount = count;
		TextView tvTitle = (TextView) findView(R.id.tv_tsheader_title);
		TextView tvCount = (TextView) findView(R.id.tv_tsheader_count);
		TextView tvMore = (TextView) findView(R.id.tv_tsheader_more);
		tvTitle.setText(getString(R.string.tsearch_attach_header_title));
		tvCount.setText("(" + count + ")");
		tvMore.setText(getString(R.string.tsearch_attach_header_more));

		updateCountView();
	}
	
	private TSearchListFragment getCurrentTabFragment() {
		// Prefers the instance the FragmentManager holds for the page, which is the restored one
		// after recreation, and falls back to this adapter's own list.
		int position = viewPager.getCurrentItem();
		// The tag format is the one FragmentPagerAdapter gives its pages, and getItemId is the
		// position here since this adapter does not override it.
		Fragment f = getChildFragmentManager().findFragmentByTag(
				"android:switcher:" + viewPager.getId() + ":" + pagerAdapter.getItemId(position));
		if (f == null) {
			f = pagerAdapter.getItem(position);
		}
		// Returns null when neither lookup gives a TSearchListFragment; notifyTabSelected then
		// does nothing.
		if (f instanceof TSearchListFragment) {
			return (TSearchListFragment) f;
		}
		return null;
	}

	@Override
	public void onRequestStarted(BaseRequest request) {
	}
	
	@Override
	public void onRequestSuccess(BaseRequest request, GatewayResponse response) {
	}
	
	@Override
	protected void onRequestError(BaseRequest request, GatewayResponse response) {
		super.onRequestError(request, response);
	}

	private void notifyTabSelected(int position) {
		TSearchListFragment f = getCurrentTabFragment();
		if (f != null) {
			// reloadWithCategory maps the page position to its category itself, in page order.
			f.reloadWithCategory(getArguments(), position);
		}
	}

	public void resetState() {
	}

    private class TabPagerAdapter extends FragmentPagerAdapter {
	    /**
	     * Parallel lists: index i of fragments and titles is page i. Every tab is added in
	     * setupAdapter before the adapter is set, so getCount is already final when the pager
	     * first reads it.
	     */
	    private final List<Fragment> fragments = new ArrayList<>();
	    private final List<String> titles = new ArrayList<>();
	    
	    public TabPagerAdapter(FragmentManager fm) {
	        super(fm);
	    }

	    @Override
	    public Fragment getItem(int position) {
	        return fragments.get(position);
	    }

	    public void addTab(Fragment fragment, String title) {
	        fragments.add(fragment);
	        titles.add(title);
	    }

	    @Override
	    public int getCount() {
	        return fragments.size();
	    }
	    
	    @Override
	    public CharSequence getPageTitle(int position) {
	    	return titles.get(position);
	    }

	    @Override
	    public void finishUpdate(ViewGroup container) {
	    	super.finishUpdate(container);
	    }
	}
    
    /**
     * 구분값 위치에 넣을 값 enum.
     */
    public enum AttachTabType {
		Total(""),
		Image("I"),
		Multimedia("M"),
		Document("D"),
		Etc("O");
	
	    /**
	     * Fixed at construction and returned by getValue; getValue is package-private, so only
	     * this package reads the codes.
	     */
	    private String value;
	    private AttachTabType(String v) {
	        this.value = v;
	    }
	    String getValue() {
	        return value;
	    }
	}

	private void setupAdapter(ViewPager pager) {
		
    	pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
    	// Pages in order: all, image, document, media, other. Pager positions and tab tags refer
    	// to this order.
    	pagerAdapter.addTab(TSearchListFragment.newInstance(getArguments()), getString(R.string.tsearch_attach_all));
    	pagerAdapter.addTab(TSearchListFragment.newInstance(getArguments()), getString(R.string.tsearch_attach_image));
    	pagerAdapter.addTab(TSearchListFragment.newInstance(getArguments()), getString(R.string.tsearch_attach_document));
    	pagerAdapter.addTab(TSearchListFragment.newInstance(getArguments()), getString(R.string.tsearch_attach_media));
    	pagerAdapter.addTab(TSearchListFragment.newInstance(getArguments()), getString(R.string.tsearch_attach_etc));
    	pager.setAdapter(pagerAdapter);
	}

	public ViewPager getViewPager() {
		return viewPager;
	}

	private void updateCountView() {

		// Does nothing when this fragment is not nested in a TotalSearchFragment.
		Fragment parent = getParentFragment();
		if(parent instanceof TotalSearchFragment){
			((TotalSearchFragment) parent).showResultCount(headerCount);
		}
	}

}
