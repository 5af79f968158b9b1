/*
 * Shows a swipeable image introduction for one screen, chosen by the EXTRA_TARGET extra. The main
 * screen's pages go in main_layout, with no page dots. The chat, mail, search and message targets
 * use sub_layout with a dot row kept in step with the pager. The buttons finish the activity: "not
 * see" first writes the target's preference flag, and "start" finishes only on page index 5.
 */
package com.ixriren.bizbox.next.tab.info;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;
import com.ixriren.bizbox.next.tab.chatting.ChattingMainActivity;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.mail_new.MailMainActivity;
import com.ixriren.bizbox.next.tab.main.MainActivity;
import com.ixriren.bizbox.next.tab.message.MsgMainActivity;
import com.ixriren.bizbox.next.tab.total_search.TSearchMainActivity;

import java.util.ArrayList;
import java.util.List;

public class ServiceInfoActivity extends BaseContentActivity
{
	/**
	 * The value is compared with the simple class name of the target activity, for example
	 * MainActivity.class.getSimpleName().
	 */
	public static final String EXTRA_TARGET = "extra_target";
	private ImagePagerAdapter adapter;
	private ViewPager viewPager;
	/**
	 * Read from the intent in onCreate. It also decides which preference onClickNotSee writes.
	 */
	private String target;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_info );

		viewPager = (ViewPager) findViewById( R.id.viewpager );

		if ( getIntent().hasExtra( EXTRA_TARGET ) )
		{
			target = getIntent().getStringExtra( EXTRA_TARGET );
		}

		// Matching is exact, so a target that matches none of these names leaves both layouts as
		// inflated and the pager without an adapter.
		if ( target.equals( MainActivity.class.getSimpleName() ) )
		{
			// This builds the six-image main info pager that uses
			// main_layout.
			showMainInfo();
		}
		else if ( target.equals( ChattingMainActivity.class.getSimpleName() ) )
		{
			showChattingInfo();
		}
		else if ( target.equals( MailMainActivity.class.getSimpleName() ) )
		{
			showMailInfo();
		}
		else if ( target.equals( TSearchMainActivity.class.getSimpleName() ) )
		{
			showTSearchInfo();
		}
		else if ( target.equals( MsgMainActivity.class.getSimpleName() ) )
		{
			showMsgInfo();
		}
	}

	/**
	 * Has exactly six pages, indices 0 to 5, which is the index onClickStart tests. Unlike the
	 * other targets, it sets up no navigation dots.
	 */
	private void showMainInfo()
	{
		findViewById( R.id.main_layout ).setVisibility( View.VISIBLE );
		findViewById( R.id.sub_layout ).setVisibility( View.GONE );
		List<Integer> ids = new ArrayList<Integer>();
		ids.add( 0, R.drawable.info_01 );
		ids.add( 1, R.drawable.info_02 );
		ids.add( 2, R.drawable.info_03 );
		ids.add( 3, R.drawable.info_04 );
		ids.add( 4, R.drawable.info_05 );
		ids.add( 5, R.drawable.info_06 );
		adapter = new ImagePagerAdapter( ids );
		viewPager.setAdapter( adapter );
		viewPager.setCurrentItem( 0 );
	}

	private void showChattingInfo()
	{
		findViewById( R.id.main_layout ).setVisibility( View.GONE );
		findViewById( R.id.sub_layout ).setVisibility( View.VISIBLE );

		List<Integer> ids = new ArrayList<Integer>();
		// Up to two leading pages depend on checks made through sContext. When sContext is null
		// both are skipped and the pager has three pages; otherwise it has three to five.
		if ( sContext != null && sContext.isProtocolUrl( "P394" ) )
		{
			ids.add( R.drawable.chat_game_01 );
		}
		if ( sContext != null && sContext.isSetUpVersionCheck( 223 ) )
		{
			ids.add( R.drawable.chat_info_01 );
		}
		ids.add( R.drawable.chat_info_02 );
		ids.add( R.drawable.chat_info_03 );
		ids.add( R.drawable.chat_info_04 );

		adapter = new ImagePagerAdapter( ids );
		viewPager.setAdapter( adapter );
		viewPager.setCurrentItem( 0 );
		setupNavigation();
	}

	private void showMailInfo()
	{
		findViewById( R.id.main_layout ).setVisibility( View.GONE );
		findViewById( R.id.sub_layout ).setVisibility( View.VISIBLE );

		List<Integer> ids = new ArrayList<Integer>();
		// This pager has a single page, so setupNavigation makes the dot row invisible.
		ids.add( 0, R.drawable.mail_info_01 );

		adapter = new ImagePagerAdapter( ids );
		viewPager.setAdapter( adapter );
		viewPager.setCurrentItem( 0 );
		setupNavigation();
	}

	private void showTSearchInfo()
	{
		findViewById( R.id.main_layout ).setVisibility( View.GONE );
		findViewById( R.id.sub_layout ).setVisibility( View.VISIBLE );

		List<Integer> ids = new ArrayList<Integer>();
		ids.add( 0, R.drawable.tsearch_info_01 );

		adapter = new ImagePagerAdapter( ids );
		viewPager.setAdapter( adapter );
		viewPager.setCurrentItem( 0 );
		setupNavigation();
	}

	private void showMsgInfo()
	{
		findViewById( R.id.main_layout ).setVisibility( View.GONE );
		findViewById( R.id.sub_layout ).setVisibility( View.VISIBLE );

		List<Integer> ids = new ArrayList<Integer>();
		ids.add( R.drawable.msg_info_01 );

		adapter = new ImagePagerAdapter( ids );
		viewPager.setAdapter( adapter );
		viewPager.setCurrentItem( 0 );
		setupNavigation();
	}

	/**
	 * Creates one dot per adapter page. It clears any existing dots first, so calling it again
	 * does not pile extra dots onto the row. Each call also registers a page listener that moves
	 * the selected state.
	 */
	private void setupNavigation()
	{
		final LinearLayout naviView = (LinearLayout) findViewById( R.id.navi_view );
		if ( naviView.getChildCount() > 0 )
		{
			naviView.removeAllViews();
		}
		for ( int i = 0; i < adapter.getCount(); i++ )
		{
			final ImageView navi = new ImageView( this );
			navi.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
			// Only the gaps between dots get 4dp of right padding, and the last dot gets none.
			// With 3 pages, dots 0 and 1 are padded and dot 2 is not.
			if ( i != adapter.getCount() - 1 )
			{
				navi.setPadding( 0, 0, (int) TypedValue.applyDimension( TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics() ), 0 );
			}
			if ( i == 0 )
			{
				navi.setSelected( true );
			}
			navi.setImageResource( R.drawable.btn_navi_selector );
			naviView.addView( navi );
		}

		// INVISIBLE rather than GONE keeps the row's space in the layout when there is only one
		// page or none.
		if ( adapter.getCount() <= 1 )
		{
			naviView.setVisibility( View.INVISIBLE );
		}
		else
		{
			naviView.setVisibility( View.VISIBLE );
		}

		viewPager.addOnPageChangeListener( new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected( int position )
			{
				// Positions at or beyond the dot count leave every dot as it is. Otherwise exactly
				// the dot at the position is selected.
				if ( position < naviView.getChildCount() )
				{
					for ( int i = 0; i < naviView.getChildCount(); i++ )
					{
						if ( i == position )
						{
							naviView.getChildAt( i ).setSelected( true );
						}
						else
						{
							naviView.getChildAt( i ).setSelected( false );
						}
					}
				}
			}

			@Override
			public void onPageScrollStateChanged( int state )
			{

			}

			@Override
			public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
			{

			}

		} );
	}

	/**
	 * Passes false to the preference setter that matches the current target, then closes. An
	 * unmatched target just closes.
	 */
	public void onClickNotSee( View v )
	{
		if ( target.equals( MainActivity.class.getSimpleName() ) )
		{
			PreferenceStore.getInstance( ServiceInfoActivity.this ).setMainInfoNotSeen( false );
		}
		else if ( target.equals( ChattingMainActivity.class.getSimpleName() ) )
		{
			PreferenceStore.getInstance( ServiceInfoActivity.this ).setChatInfoNotSeen( false );
		}
		else if ( target.equals( MailMainActivity.class.getSimpleName() ) )
		{
			PreferenceStore.getInstance( ServiceInfoActivity.this ).setMailInfoNotSeen( false );
		}
		else if ( target.equals( TSearchMainActivity.class.getSimpleName() ) )
		{
			PreferenceStore.getInstance( ServiceInfoActivity.this ).setTSearchInfoNotSeen( false );
		}
		else if ( target.equals( MsgMainActivity.class.getSimpleName() ) )
		{
			PreferenceStore.getInstance( ServiceInfoActivity.this ).setMessageInfoNotSeen( false );
		}
		finish();
	}

	public void onClickClose( View v )
	{
		finish();
	}

	/**
	 * On any other page the click does nothing. The sub pagers have at most five pages, indices 0
	 * to 4, so there it never finishes.
	 */
	public void onClickStart( View v )
	{
		// index 5 is the last page of the main info images
		if ( viewPager.getCurrentItem() == 5 )
		{
			finish();
		}
	}

	/**
	 * Holds drawable resource ids and builds a fresh ImageView for each page as the pager asks for
	 * one. The pager removes pages in destroyItem. isViewFromObject can compare by identity
	 * because instantiateItem returns the view itself as the page key.
	 */
	class ImagePagerAdapter extends PagerAdapter
	{
		private List<Integer> images;

		public ImagePagerAdapter( List<Integer> ids )
		{
			this.images = ids;
		}

		@Override
		public int getCount()
		{
			return images.size();
		}

		@Override
		public boolean isViewFromObject( View view, Object object )
		{
			return view == object;
		}

		@Override
		public void destroyItem( ViewGroup container, int position, Object object )
		{
			container.removeView( (View) object );
		}

		@Override
		public Object instantiateItem( ViewGroup container, int position )
		{
			ImageView view = new ImageView( getBaseContext() );
			view.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT ) );
			// FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
			view.setScaleType( ImageView.ScaleType.FIT_XY );
			view.setImageResource( images.get( position ) );
			container.addView( view );
			return view;
		}
	}
}
