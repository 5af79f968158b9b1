/*
 * Shows a paged, pull-to-refresh list of documents for one box, whose box type is parsed from the
 * fragment arguments, and passes the chosen document to a detail view through sendMessage.
 * initData parses the arguments and picks the EdmsSearchRequest subclass kept as edmsLoader.
 * initViews wires up the list, the headers and the swipe menu. loadList sets the loader's page and
 * request date, then sends it. onRequestSuccess reads that loader state back to tell a first page
 * from a later one, so the loader, the adapter and the selection fields are shared across each
 * request cycle. In select mode the list is a checklist whose checked items go back to the calling
 * activity as JSON.
 */
package com.ixriren.bizbox.next.tab.edms;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.edms.adapter.EdmsDocListAdapter;
import com.ixriren.bizbox.next.tab.edms.data.EDMS_BOX_TYPE;
import com.ixriren.bizbox.next.tab.edms.data.EdmsBoxData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDirDocData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsDocListData;
import com.ixriren.bizbox.next.tab.edms.data.EdmsSortData;
import com.ixriren.bizbox.next.tab.edms.request.EdmsAlarmSetRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsArticleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDefaultSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsDirSubSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsManageDeleteRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsTitleSearchRequest;
import com.ixriren.bizbox.next.tab.edms.request.EdmsWriterSearchRequest;
import com.ixriren.bizbox.next.tab.edms.response.EdmsDocListResponse;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.CommonTitleView;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class EdmsListFragment extends BaseFragment
{
    private static final String LOG_TAG = "d";

    /**
     * Intent extra key under which the TYPE_FINISH button returns the checked items, serialized as
     * a JSON list.
     */
    public static final String SELECTED_DATA = "selected_data";

    /**
     * Argument key for the JSON of the current directory. That directory supplies the title text,
     * the DOC loader's directory and the dir code and type added to each opened document.
     */
    public static final String SELECT_DIR_DOC_DATA = "select_dir_doc_data";
    /**
     * Argument key for a boolean that turns the list into a checklist with cancel and finish title
     * buttons instead of back.
     */
    public static final String SELECT_MODE         = "select_mode";

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult2.
     */
    protected static final int REQUEST_CATEGORY = 0;
    protected static final int REQUEST_SORT     = 1;
    /**
     * Starts empty in initViews and is filled only by onRequestSuccess. Its reverse-order flag is
     * reused as the flag for whether more pages exist.
     */
    private                EdmsDocListAdapter edmsDocAdapter;
    private                EdmsBoxData        edmsBoxData;
    /**
     * Chosen once by box type in initData and reused for every page. Its request date, non-empty
     * or not, is how onRequestSuccess tells a later page from a first page.
     */
    private                EdmsSearchRequest  edmsLoader;
    private                EdmsDirDocData     edmsDirDocData;
    private                boolean            selectMode;
    private                CommonSwipeListView commonList;
    /**
     * Last clicked row. onInitData opens it again when the fragment is re-initialized with a
     * bundle.
     */
    private                EdmsDocListData     selectedItem;
    /**
     * Both header views are inflated in initViews but start hidden and unattached. showSortHeader
     * and showCategoryDepth attach at most one of them at a time.
     */
    private                View sortHeaderView;
    private                View categoryDepthView;

    public EdmsListFragment()
    {
        setFragmentTag( IntentActions.EDMS_LIST );
    }

    @Override
    public void onRequestStarted( BaseRequest baseRequest )
    {
    }

    @Override
    public void onCreate2( Bundle savedInstanceState )
    {
        // The order of steps matters here. initViews reads selectMode and edmsBoxData set by
        // initData, and loadList needs both edmsLoader and the adapter, so it runs last with a
        // progress indicator for the first page.
        super.onCreate2( savedInstanceState );
        setContentView( R.layout.fragment_edms_list );
        AppLog.debug( LOG_TAG, "onCreate() EDMS 의 Create인데 결재의 문서에서도 사용되는가?" );
        initData();
        initViews();
        loadList( true, false );
    }

    private void initData()
    {
        // If getArguments returns null or the JSON fails to parse, the exception is caught here,
        // leaving edmsBoxData null and selectMode false.
        Bundle params = getArguments();
        try
        {
            AppLog.info( LOG_TAG, "EXTRA_DATA : " + params.getString( "data" ) );
            edmsBoxData = JsonUtils.fromJson( params.getString( "data" ), EdmsBoxData.class );
            selectMode = params.getBoolean( SELECT_MODE );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // Kept in its own try block, so a failure parsing the box data does not skip reading the
        // directory.
        try
        {
            edmsDirDocData = JsonUtils.fromJson( getArguments().getString( SELECT_DIR_DOC_DATA ), EdmsDirDocData.class );
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        // Runs after both parses because it reads edmsDirDocData for the title and selectMode for
        // the buttons.
        setupTitleBar();
        // A missing box falls back to a default EdmsBoxData so the getBoxType switch below has an
        // object to call.
        if ( edmsBoxData == null )
        {
            edmsBoxData = new EdmsBoxData();
        }
        // Each box type gets its own request class. loadList later casts the loader to
        // EdmsDirSearchRequest for DOC, which relies on this mapping.
        switch ( edmsBoxData.getBoxType() )
        {
            case DOC://전체문서 조회
                edmsLoader = new EdmsDirSearchRequest( nextSContext );
                break;
            case EADOC: //결재문서 조회
                edmsLoader = new EdmsDirSubSearchRequest( nextSContext );
                break;
            case EADOC_READING: // 결재문서 열람
                edmsLoader = new EdmsArticleSearchRequest( nextSContext );
                break;
            case BOOKMARK: //즐겨찾기 문서조회
                edmsLoader = new EdmsDefaultSearchRequest( nextSContext );
                break;
            case MYDOC: //내문서함
                edmsLoader = new EdmsWriterSearchRequest( nextSContext );
                break;
            case MYEADOC: //결재문서함
                edmsLoader = new EdmsTitleSearchRequest( nextSContext );
                break;
            default:
                break;
        }
    }

    private void setupTitleBar()
    {
        // The title is replaced only when a directory with a non-empty name was passed; otherwise
        // the title view keeps its current text.
        if ( edmsDirDocData != null && StringUtils.isNotEmpty( edmsDirDocData.getDir_nm() ) )
            getTitleView().setTitleText( edmsDirDocData.getDir_nm() );
        if ( selectMode )
        {
            getTitleView().setLeftButton( CommonTitleView.TYPE_CANCEL );
            getTitleView().setRightButton( CommonTitleView.TYPE_FINISH );
        }
        else
        {
            getTitleView().setLeftButton( CommonTitleView.TYPE_BACK );
        }
    }

    private void initViews()
    {
        sortHeaderView = View.inflate( getActivity(), R.layout.view_edms_select_sort, null );
        categoryDepthView = View.inflate( getActivity(), R.layout.view_edms_category_depth, null );
        // Opens the sort screen with the current box as JSON. The picked sort comes back through
        // onActivityResult2 under REQUEST_SORT and only relabels the header.
        sortHeaderView.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                Intent intent = IntentFactory.createIntent( true, IntentActions.EDMS_SORT );
                try
                {
                    intent.putExtra( "data", JsonUtils.toJson( edmsBoxData ) );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                startActivityForResult( intent, REQUEST_SORT );
            }
        });
        // The depth header's icon acts as a back step, popping a child fragment or closing the
        // activity.
        categoryDepthView.findViewById( R.id.iv_category_depth ).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                onBack();
            }
        } );
        commonList = ( CommonSwipeListView )findView( R.id.lv_edms_list );
        edmsDocAdapter = new EdmsDocListAdapter( getActivity(), new ArrayList<EdmsDocListData>() );
        // The adapter is told about select mode before it is attached to the list.
        edmsDocAdapter.setPending( selectMode );
        commonList.setListAdapter( edmsDocAdapter );
        commonList.setOnCommonSwipeListListener( new CommonSwipeListView.OnCommonSwipeListListener()
        {
            @Override
            public void onRefresh()
            {
                // Pull-to-refresh reloads from page one without the progress indicator, and the
                // response clears the old rows.
                loadList( false, false );
            }

            @Override
            public void onItemClick( AdapterView< ? > parent, View view, int position, long id )
            {
                // Kept in selectedItem so onInitData can open the same document again later.
                selectedItem = ( EdmsDocListData )parent.getItemAtPosition( position );
                if ( selectMode )
                {
                    View checkView = view.findViewById( R.id.iv_edms_check );
                    // In select mode a tap flips the row's check view and copies the new state
                    // into the item. The TYPE_FINISH handler reads only the item's flag, not the
                    // view.
                    checkView.setSelected( !checkView.isSelected() );
                    selectedItem.setCheckItem( checkView.isSelected() );
                }
                else
                {
                    showDetail( selectedItem );
                }
            }

            @Override
            public void onLoadMore()
            {
                // The flag was set from response.hasMore() on the last response, and loadList
                // clears it before each further request, so a second load-more is not sent while
                // one is pending.
                if ( edmsDocAdapter.isReverseOrder() )
                {
                    loadList( false, true );
                }
            }
        });
        commonList.setOnClickSearch( new View.OnClickListener()
        {
            @Override
            public void onClick( View view )
            {
                Bundle bundle = new Bundle();
                try
                {
                    bundle.putString( "data", JsonUtils.toJson( edmsBoxData ) );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                // The search screen is a child fragment placed in fl_edms_search. It gets the same
                // box JSON and shares this fragment's message listener and navigator.
                EdmsSearchFragment fragment = new EdmsSearchFragment();
                fragment.setArguments( bundle );
                fragment.setMessageListener( getMessageListener() );
                fragment.setNavigator( getNavigator() );
                switchChildContent( fragment, R.id.fl_edms_search, true, fragment.getFragmentTag() );
            }
        });
        commonList.setOnMenuItemClickListener( new SwipeMenuListView.OnMenuItemClickListener()
        {
            @Override
            public boolean onMenuItemClick( int position, SwipeMenu2 menu, int index )
            {
                // The swipe action depends on the box: EADOC rows ask for access and EADOC_READING
                // rows cancel a request. Only those two types enable the swipe menu below.
                EdmsDocListData docData = edmsDocAdapter.getItem( position );
                switch ( edmsBoxData.getBoxType() )
                {
                    case EADOC://결재문서 조회 
                        showRequestDialog( docData );
                        break;
                    case EADOC_READING://결재문서 열람
                        showCancelDialog( docData );
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        AppLog.info( LOG_TAG, "BOXCODE : " + edmsBoxData.getBoxType() );
        // Sets the swipe menu and the empty-list text per box type. EADOC_READING also adds an
        // edit button to the title bar, with its own menu.
        switch ( edmsBoxData.getBoxType() )
        {
            case DOC: // 전체문서 조회
                commonList.setListMenuVisible( false );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_doc ) );
                break;
            case MYDOC: // 내문서 조회
                commonList.setListMenuVisible( false );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_myself ) );
                break;
            case BOOKMARK: // 즐겨찾기 문서조회
                commonList.setListMenuVisible( false );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_bookmark ) );
                break;
            case EADOC: // 결재문서 조회
                commonList.setDefaultMenuItem( new ColorDrawable( getResources().getColor( R.color.bgcol11 ) ), getResources().getDrawable( R.drawable.btn_reading_none ), getString( R.string.edms_request_access ) );
                commonList.setListMenuVisible( true );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_category ) );
                break;
            case MYEADOC: // 결재문서함
                commonList.setListMenuVisible( false );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_mydoc ) );
                break;
            case EADOC_READING: //결재문서 열람
                commonList.setDefaultMenuItem( new ColorDrawable( getResources().getColor( R.color.bgcol6 ) ), getResources().getDrawable( R.drawable.btn_cancle_none ), getString( R.string.edms_request_cancel ) );
                commonList.setListMenuVisible( true );
                commonList.setEmptyImageText( getString( R.string.edms_empty3_access ) );
                getTitleView().setRightSecondButton( CommonTitleView.TYPE_EDIT );
                getTitleView().loadEditMenu( R.menu.edms_list_menu_access );
                break;
            default:
                commonList.setListMenuVisible( false );
                break;
        }
        // Both headers stay hidden after setup, whatever the box type.
        hideHeaders();
    }

    private void showDetail( EdmsDocListData docListData )
    {
        AppLog.debug( LOG_TAG, "goDetail()" );
        // A null item still sends EDMS_DETAIL, but with a null bundle. onRequestError uses this
        // when the list is empty.
        if ( null != docListData )
        {
            if ( edmsDocAdapter != null )
            {
                // Marks the row in the adapter and redraws the list before the detail message is
                // sent.
                edmsDocAdapter.setSelectedItem( docListData );
                edmsDocAdapter.notifyDataSetChanged();
            }
            try
            {
                AppLog.info( LOG_TAG, JsonUtils.toJson( edmsBoxData ) );
            }
            catch ( Exception e )
            {
                AppLog.logWithException( LOG_TAG, "goDetail() Exception:", e );
            }
            // Changes the item in place, so the row object held by the adapter also gets the box
            // data and the current directory's code and type.
            docListData.setBoxData( edmsBoxData );
            if ( edmsDirDocData != null )
            {
                docListData.setDir_cd( edmsDirDocData.getDir_cd() );
                docListData.setDir_type( edmsDirDocData.getDir_type() );
            }
            Bundle bundle = new Bundle();
            try
            {
                bundle.putString( "data", JsonUtils.toJson( docListData ) );
                // Tags the bundle with the list's action so the receiver knows where the document
                // came from.
                bundle.putString( "data_from_activity", IntentActions.EDMS_LIST );
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
            sendMessage( IntentActions.EDMS_DETAIL, bundle );
        }
        else
        {
            sendMessage( IntentActions.EDMS_DETAIL, null );
        }
    }

    private void showRequestDialog( final EdmsDocListData docListData )
    {
        // The dialog's body is a GroupLinearLayout, and its checked tags are read only when the
        // request button is pressed.
        final GroupLinearLayout layout = ( GroupLinearLayout )View.inflate( getActivity(), R.layout.view_edms_dialog_alram_request, null );
        DialogHelper.showConfirmDialog( getActivity(), getString( R.string.noti ), -1, getString( R.string.edms_noti_request_msg1 ), getString( R.string.btn_request ), getString( R.string.btn_cancel ), -1, -1, new ActionCallback()
        {
            @Override
            public void onNegative()
            {
            }

            @Override
            public void onPositive()
            {
                // Joins each checked tag with a trailing comma, so tags A and B give "A,B,". The
                // string is passed as the uid argument of requestAccess.
                String completion = "";
                for ( Object tag : layout.getCheckTags() )
                    completion += ( String )tag + ",";
                requestAccess( docListData.getArt_seq_no(), completion, docListData.getDir_cd() );
            }
        }, layout );
    }

    private void showCancelDialog( final EdmsDocListData docListData )
    {
        DialogHelper.showConfirmDialog( getActivity(), null, -1, getString( R.string.edms_noti_cancel_msg1 ), getString( R.string.btn_request ), getString( R.string.btn_cancel ), -1, -1, new ActionCallback()
        {
            @Override
            public void onNegative()
            {
            }

            @Override
            public void onPositive()
            {
                // Cancels a single document, wrapped in a one-item list because the delete request
                // takes a list.
                List< String > accessList = new ArrayList< String >();
                accessList.add( docListData.getArt_seq_no() );
                cancelRequest( accessList, docListData.getDir_cd() );
            }
        }, null );
    }

    private void hideHeaders()
    {
        // GONE is also what lets showSortHeader and showCategoryDepth see isShown() as false the
        // first time.
        sortHeaderView.setVisibility( View.GONE );
        categoryDepthView.setVisibility( View.GONE );
    }

    private void showSortHeader()
    {
        // Swaps the list header so that at most one of the two header views is attached. It is
        // added as not selectable, so tapping it does not count as a row click.
        if ( sortHeaderView.isShown() == false )
        {
            sortHeaderView.setVisibility( View.VISIBLE );
            categoryDepthView.setVisibility( View.GONE );

            commonList.getSwipeMenuListView().removeHeaderView( categoryDepthView );
            commonList.getSwipeMenuListView().addHeaderView( sortHeaderView, null, false );
        }
    }

    private void showCategoryDepth()
    {
        // Needs edmsDirDocData to be set, since the directory name is read below each time, even
        // when the header is already shown.
        if ( categoryDepthView.isShown() == false )
        {
            categoryDepthView.setVisibility( View.VISIBLE );
            sortHeaderView.setVisibility( View.GONE );

            commonList.getSwipeMenuListView().removeHeaderView( sortHeaderView );
            commonList.getSwipeMenuListView().addHeaderView( categoryDepthView, null, false );
        }
        TextView depthText = ( TextView )categoryDepthView.findViewById( R.id.tv_category_depth );
        depthText.setText( edmsDirDocData.getDir_nm() );
        AppLog.info( LOG_TAG, "drawCategoryDepthView :" + edmsDirDocData.getDir_nm() );
    }

    @Override
    public void onTitleButtonClick( int index )
    {
        switch ( index )
        {
            case CommonTitleView.TYPE_BACK:
                onBack();
                break;
            case CommonTitleView.TYPE_FINISH:
                // Collects every row whose check flag is set, in adapter order, and returns them
                // as JSON with RESULT_OK before closing the activity. If serialization fails, the
                // intent is returned without the extra.
                List< EdmsDocListData > selections = new ArrayList< EdmsDocListData >();
                for ( EdmsDocListData item : edmsDocAdapter.getItems() )
                    if ( item.isCheckItem() )
                        selections.add( item );
                Intent intent = new Intent();
                try
                {
                    intent.putExtra( SELECTED_DATA, JsonUtils.toJson( selections ) );
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
                getActivity().setResult( Activity.RESULT_OK, intent );
                getActivity().finish();
                break;
            case CommonTitleView.TYPE_CANCEL:
                // Cancel closes the host activity with RESULT_CANCELED and no data.
                onNativeLayoutShown();
                getActivity().setResult( Activity.RESULT_CANCELED );
                getActivity().finish();
                break;
            default:
                // Other title buttons, such as the edit button added for EADOC_READING, are left
                // to the base fragment.
                super.onTitleButtonClick( index );
                break;
        }
    }

    @Override
    public void onInitData( Bundle bundle )
    {
        AppLog.debug( LOG_TAG, "onRefreshData()" );
        if ( bundle != null )
        {
            // Updates only the reply count of the first row whose art_seq_no matches the passed
            // document. A parse failure or a null sequence number is caught and skips the update.
            if ( bundle.containsKey( "data" ) )
                try
                {
                    EdmsDocListData item = JsonUtils.fromJson( bundle.getString( "data" ), EdmsDocListData.class );
                    List< EdmsDocListData > mItem = edmsDocAdapter.getItems();
                    if ( mItem != null && !mItem.isEmpty() )
                    {
                        for ( EdmsDocListData data : mItem )
                        {
                            if ( data.getArt_seq_no().equals( item.getArt_seq_no() ) )
                            {
                                data.setReplyCnt( item.getReplyCnt() );
                                edmsDocAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                }
                catch ( Exception e )
                {
                    e.printStackTrace();
                }
            // Any non-null bundle opens the last clicked document again, even if it had no "data"
            // entry.
            if ( selectedItem != null )
                showDetail( selectedItem );
        }
    }

    private void loadList( boolean showProgress, boolean lazyLoading )
    {
        // DOC lists are loaded per directory, so the current directory is given to the loader
        // before every request.
        if ( edmsBoxData.getBoxType() == EDMS_BOX_TYPE.DOC )
        {
            ( ( EdmsDirSearchRequest )edmsLoader ).setDirDoc( edmsDirDocData );
        }
        // A later page continues from the last row. For example, if the last row holds page 2,
        // page 3 is requested with that row's request date. The reverse-order flag is cleared
        // first so onLoadMore stays idle until the reply sets it again.
        if ( lazyLoading )
        {
            edmsDocAdapter.setReverseOrder( false );
            EdmsDocListData lastItem = edmsDocAdapter.getLastItem();
            edmsLoader.setMobileReqDate( lastItem.getMobileReqDate() );
            edmsLoader.setCurrentPage( lastItem.getCurrentPage() + 1 );
        }
        else
        {
            // A first page sends a null request date and page 1. onRequestSuccess takes the null
            // date as the sign to clear the list.
            edmsLoader.setMobileReqDate( null );
            edmsLoader.setCurrentPage( 1 );
        }
        requestWithProgress( showProgress, edmsLoader );
    }

    private void requestAccess( String arc_seq_no, String uid, String dirCd )
    {
        // The uid argument receives the comma-joined tag string built in showRequestDialog.
        sendRequest( new EdmsAlarmSetRequest( nextSContext, arc_seq_no, uid, dirCd ) );
    }

    private void cancelRequest( List< String > array, String dirCd )
    {
        sendRequest( new EdmsManageDeleteRequest( nextSContext, array, dirCd ) );
    }

    @Override
    public void onRequestSuccess( BaseRequest req, GatewayResponse res )
    {
        // Replies are routed by the request's pid. The three list pids read different lists from
        // the same response type, and each then appends the rows after the current ones.
        if ( "P117".equals( req.getPid() ) )
        {
            EdmsDocListResponse response = ( EdmsDocListResponse )res;
            List< EdmsDocListData > dataList = response.getArtList();
            // A first page, with an empty request date, clears old rows. It then opens its first
            // document in the detail view and, in select mode, pre-checks that first row.
            boolean lazy = StringUtils.isNotEmpty( edmsLoader.getMobileReqDate() );
            if ( !lazy )
            {
                edmsDocAdapter.clear();
            }
            // Stores hasMore() in the adapter's reverse-order flag, which is the gate read by
            // onLoadMore.
            edmsDocAdapter.setReverseOrder( response.hasMore() );
            if ( dataList != null && !dataList.isEmpty() )
            {
                edmsDocAdapter.insertAll( edmsDocAdapter.getCount(), dataList );
                if ( !lazy )
                {
                    if ( selectMode && edmsDocAdapter.getFirstItem() != null )
                        edmsDocAdapter.getFirstItem().setCheckItem( true );
                    showDetail( dataList.get( 0 ) );
                }
            }
            edmsDocAdapter.notifyDataSetChanged();
        }
        else if ( "P121".equals( req.getPid() ) )
        {
            EdmsDocListResponse response = ( EdmsDocListResponse )res;
            List< EdmsDocListData > dataList = response.getMyDocList();
            // Same flow as the branch above, except that select mode does not pre-check the first
            // row.
            edmsDocAdapter.setReverseOrder( response.hasMore() );
            boolean lazy = StringUtils.isNotEmpty( edmsLoader.getMobileReqDate() );
            if ( !lazy )
            {
                edmsDocAdapter.clear();
            }
            if ( dataList != null && !dataList.isEmpty() )
            {
                edmsDocAdapter.insertAll( edmsDocAdapter.getCount(), dataList );
                if ( !lazy )
                {
                    showDetail( dataList.get( 0 ) );
                }
            }
            edmsDocAdapter.notifyDataSetChanged();
        }
        else if ( "P122".equals( req.getPid() ) )
        {
            EdmsDocListResponse response = ( EdmsDocListResponse )res;
            List< EdmsDocListData > dataList = response.getDocBookmarkList();
            edmsDocAdapter.setReverseOrder( response.hasMore() );
            boolean lazy = StringUtils.isNotEmpty( edmsLoader.getMobileReqDate() );
            if ( !lazy )
            {
                edmsDocAdapter.clear();
            }
            if ( dataList != null && !dataList.isEmpty() )
            {
                edmsDocAdapter.insertAll( edmsDocAdapter.getCount(), dataList );
                if ( !lazy )
                {
                    showDetail( dataList.get( 0 ) );
                }
            }
            edmsDocAdapter.notifyDataSetChanged();
        }
        else if ( "P132".equals( req.getPid() ) )
        {
            // Shows the title bar's native layout again once this request completes. The error
            // path below does the same.
            getTitleView().showNativeLayout();
        }
    }

    @Override
    protected void onRequestError( BaseRequest baseReq, GatewayResponse baseRes )
    {
        super.onRequestError( baseReq, baseRes );
        if ( "P132".equals( baseReq.getPid() ) )
        {
            getTitleView().showNativeLayout();
        }
        // If nothing is listed after a failure, the detail view is told there is no document.
        if ( edmsDocAdapter != null && edmsDocAdapter.isEmpty() )
            showDetail( ( EdmsDocListData )null );
    }

    @Override
    public void onActivityResult2( int requestCode, int resultCode, Intent data )
    {
        super.onActivityResult2( requestCode, resultCode, data );
        // Only RESULT_OK results are handled; other results leave the screen unchanged.
        if ( resultCode == Activity.RESULT_OK )
        {
            switch ( requestCode )
            {
                case REQUEST_CATEGORY:
                    // Opens the returned document read-only by adding a detail fragment built from
                    // the result's extras.
                    EdmsDetailFragment fragment = new EdmsDetailFragment();
                    fragment.setEditable( false );
                    fragment.setArguments( data.getExtras() );
                    addFragment( fragment );
                    break;
                case REQUEST_SORT:
                    TextView sortName = ( TextView )sortHeaderView.findViewById( R.id.tv_edms_sort_name );
                    try
                    {
                        // Only the label text changes here; the list is not reloaded with the new
                        // sort.
                        EdmsSortData sortData = JsonUtils.fromJson( data.getStringExtra( "data" ), EdmsSortData.class );
                        sortName.setText( sortData.getDir_nm() );
                    }
                    catch ( Exception e )
                    {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    public void onBack()
    {
        // Pops a child fragment, such as the search screen, if one is on the back stack; otherwise
        // it finishes the host activity.
        if ( popChildBackStack() == false )
        {
            getActivity().finish();
        }
    }
}
