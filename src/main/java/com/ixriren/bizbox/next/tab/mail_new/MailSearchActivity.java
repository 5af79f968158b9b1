/*
 * Searches the mail of one mailbox by keyword and search type, shows the hits in a swipe list, and
 * lets the user mark, move or delete them. The mailbox arrives as JSON in the "data" extra. Each
 * search builds a fresh MailListRequest2 and stores it in searchRequest, and refresh and load-more
 * reuse its type and keyword. Requests go out through sendUniqueRequest and come back in
 * onRequestSuccess, which tells them apart by pid and updates the adapter. A long press switches
 * to edit mode, where rows toggle a check flag and the toolbar menu acts on the checked items;
 * leaving edit mode clears every flag.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.ChoiceCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.mail_new.data.MailBoxData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListData;
import com.ixriren.bizbox.next.tab.mail_new.data.MailListViewDefine;
import com.ixriren.bizbox.next.tab.mail_new.request.MailDeleteRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListRequest2;
import com.ixriren.bizbox.next.tab.mail_new.request.MailListViewDefineRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailMoveRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailReadRequest;
import com.ixriren.bizbox.next.tab.mail_new.request.MailWipeRequest;
import com.ixriren.bizbox.next.tab.mail_new.response.MailListResponse;
import com.ixriren.bizbox.next.tab.mail_new.view.MailListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.bizbox.next.tab.view.GroupLinearLayout;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenu2;
import com.ixriren.bizbox.next.tab.view.swipelistview.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class MailSearchActivity extends BaseContentActivity {

    /**
     * Request code for the mailbox picker; onActivityResult matches it to run the move once a
     * target box has been chosen.
     */
    private static final int REQUEST_MOVE_BOX = 1;

    private MailBoxData mailBoxData;
    /**
     * Set in initMailBoxData and replaced by each search() call that passes the empty-keyword
     * check; its stored type and keyword drive refresh and load-more.
     */
    private MailListRequest2 searchRequest;

    private EditText keywordEdit;
    private MailListAdapter adapter;
    /**
     * True while the edit toolbar is shown; row taps then toggle selection instead of opening the
     * mail.
     */
    private boolean editMode;

    /**
     * Set by the read-all menu item so the read confirmation sends one mark-all request instead of
     * per-item seen updates.
     */
    private boolean allSelected;

    private GroupLinearLayout tabLayout;


    @Override
    public void onCreate( Bundle savedInstanceState ) {

        super.onCreate( savedInstanceState );

        setContentView( R.layout.fragment_mail_search );

        // Returns before mailbox parsing and listener setup when the session check fails, leaving
        // only the bare layout.
        if( !( (BizboxNextApplication) getApplicationContext() ).checkSessionData( this ) ) { return ; }

        BizboxNextApplication.trackScreen( getString( R.string.analytics_mail_search ) );

        initMailBoxData();

        initViews();
    }

    private void initMailBoxData() {

        try {
            // A parse exception falls back to an empty MailBoxData, so later calls such as
            // getMboxSeq() still have an object to work on.
            mailBoxData = JsonUtils.fromJson( getIntent().getStringExtra( "data" ), MailBoxData.class );
        } catch( Exception e ) {
            mailBoxData = new MailBoxData();
            e.printStackTrace();
        }

        // Seeds searchRequest with type A, an empty keyword and start time 0L; a refresh before
        // any real search therefore hits the empty-keyword toast in search().
        searchRequest = new MailListRequest2( sContext, mailBoxData.getMboxSeq(), 0L );
        searchRequest.setSearch( MailListRequest2.SearchType.A, "" );
    }

    private void initViews() {

        final EditClearTextBox ecTextBox = (EditClearTextBox) findViewById( R.id.tv_search_word );
        keywordEdit = ecTextBox.getEditText();
        ecTextBox.setOnSearchBoxListener( new EditClearTextBox.SearchBoxListener() {

            @Override
            public void onClearClicked() {
                // Clearing the text also drops the current results.
                adapter.clear();
                keywordEdit.setText( "" );
            }

            @Override
            public void onSearchTextChanged( CharSequence s, int start, int before, int count ) {

            }

            @Override
            public void onSearchAction( int actionId ) {

                // Only the IME search action runs a query. The type comes from the first checked
                // tab tag, which must match a SearchType constant name or valueOf throws.
                if( actionId == EditorInfo.IME_ACTION_SEARCH ) {

                    adapter.clear();
                    search( false, MailListRequest2.SearchType.valueOf( tabLayout.getCheckTags().get( 0 ) ), keywordEdit.getText().toString() );
                }
            }
        } );

        final CommonSwipeListView swipeListView = (CommonSwipeListView) findViewById( R.id.lv_search_result );
        adapter = new MailListAdapter( this, R.layout.view_list_row_mail_list, new ArrayList<>() );
        swipeListView.setListAdapter( adapter );
        swipeListView.setOnCommonSwipeListListener( new CommonSwipeListView.OnCommonSwipeListListener() {

            @Override
            public void onRefresh() {

                adapter.clear();

                // Refresh repeats the last search with its stored type and keyword, and writes
                // that keyword back into the box in case the user edited the text.
                ecTextBox.setTextString( searchRequest.getSearch() );
                search( false, searchRequest.getSearchType(), searchRequest.getSearch() );
            }

            @Override
            public void onLoadMore() {

                // The adapter's reverse-order flag doubles as the has-more marker set from the
                // last response; while it is false, load-more is ignored.
                if( adapter.isReverseOrder() ) {
                    ecTextBox.setTextString( searchRequest.getSearch() );
                    search( true, searchRequest.getSearchType(), searchRequest.getSearch() );
                }
            }

            @Override
            public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

                MailListData item = (MailListData) parent.getItemAtPosition( position );

                // In edit mode a tap toggles the row's selected state and copies it into the
                // item's check flag, which getSelectedItems reads later; the check icon follows
                // the same state.
                if( editMode ) {

                    View checkView = view.findViewById( R.id.ll_list_box );
                    checkView.setSelected( !checkView.isSelected() );
                    item.setCheckItem( checkView.isSelected() );

                    ImageView iv = (ImageView) view.findViewById( R.id.iv_mail_check );
                    if( checkView.isSelected() ) {
                        iv.setVisibility( View.VISIBLE );
                    } else {
                        iv.setVisibility( View.GONE );
                    }

                } else {

                    // Outside edit mode the tap opens the mail reader with the mailbox JSON in
                    // "data" and the row JSON in "data2". If serialising fails, the intent is
                    // still started without them.
                    Intent moveIntent = new Intent( IntentActions.MAIL_READ );
                    moveIntent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

                    try {
                        moveIntent.putExtra( "data", JsonUtils.toJson(mailBoxData) );
                        moveIntent.putExtra( "data2", MailListViewDefine.getJsonString(item));
                    } catch( Exception e ) {
                        e.printStackTrace();
                    }

                    startActivity( moveIntent );
                }
            }
        } );
        swipeListView.setOnMenuItemClickListener( new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick( int position, SwipeMenu2 menu, int index ) {

                // A swipe-menu tap deletes just that row, through the same confirmation as the
                // toolbar delete.
                final List<MailListViewDefine> targets = new ArrayList<>();
                targets.add( adapter.getItem( position ) );

                confirmDelete( targets );

                return false;
            }
        } );
        swipeListView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick( AdapterView<?> parent, View view, int position, long id ) {

                MailListData item = (MailListData) parent.getItemAtPosition( position );

                // A long press enters edit mode and toggles the pressed row in one step.
                setEditMode( true );

                View checkView = view.findViewById( R.id.ll_list_box );
                checkView.setSelected( !checkView.isSelected() );
                item.setCheckItem( checkView.isSelected() );

                ImageView iv = (ImageView) view.findViewById( R.id.iv_mail_check );
                if( checkView.isSelected() ) {
                    iv.setVisibility( View.VISIBLE );
                } else {
                    iv.setVisibility( View.GONE );
                }

                return true;
            }
        } );

        tabLayout = (GroupLinearLayout) findViewById( R.id.gll_search_tab );
        tabLayout.setOnGroupListener( new GroupLinearLayout.OnGroupListener() {

            @Override
            public void onGroupChecked( ViewGroup layout, View v ) {

                // Switching tabs drops the old results and reruns the search for the new type with
                // the current keyword. An empty keyword shows the toast and leaves the list empty.
                adapter.clear();
                adapter.notifyDataSetInvalidated();

                String tag = (String) v.getTag();
                String text = keywordEdit.getText().toString();

                search( false, MailListRequest2.SearchType.valueOf( tag ), text );
            }
        } );

        initMenuListeners();
    }

    private void initMenuListeners() {

        LinearLayout editMenu = (LinearLayout) findViewById( R.id.mail_toolbar_menu_edit );
        editMenu.findViewById( R.id.mail_menu_read_all ).setOnClickListener( menuClickListener );
        editMenu.findViewById( R.id.mail_menu_read_select ).setOnClickListener( menuClickListener );
        editMenu.findViewById( R.id.mail_menu_move ).setOnClickListener( menuClickListener );
        editMenu.findViewById( R.id.mail_menu_delete ).setOnClickListener( menuClickListener );
        editMenu.findViewById( R.id.mail_menu_close ).setOnClickListener( menuClickListener );
    }

    private void setEditMode( boolean enable ) {

        // Edit mode swaps the search bar for the edit toolbar and passes the same flag to the
        // adapter through setPending.
        LinearLayout titleLayout = (LinearLayout) findViewById( R.id.search_layout );
        LinearLayout editLayout = (LinearLayout) findViewById( R.id.mail_toolbar_menu_edit );

        if( enable ) {

            titleLayout.setVisibility( View.GONE );
            editLayout.setVisibility( View.VISIBLE );

            editMode = true;
            adapter.setPending( enable );

        } else {

            titleLayout.setVisibility( View.VISIBLE );
            editLayout.setVisibility( View.GONE );

            editMode = false;
            adapter.setPending( enable );

            // Leaving edit mode unchecks every item, so the next selection starts from none.
            for( MailListViewDefine item : adapter.getItems() ) {
                item.setCheckItem( false );
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void onClickBack( View v ) {

        onBackPressed();
    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {

        super.onActivityResult( requestCode, resultCode, data );

        // A cancelled picker is ignored.
        if( resultCode != RESULT_OK ) return;

        switch( requestCode ) {
            case REQUEST_MOVE_BOX:
                MailBoxData selected = null;
                try {
                    // The picker returns the target mailbox as JSON in "data"; a parse failure or
                    // a null result aborts the move.
                    selected = JsonUtils.fromJson( data.getStringExtra( "data" ), MailBoxData.class );
                } catch( Exception e ) {
                    e.printStackTrace();
                }

                if( selected == null ) return;

                // Moves the currently checked items from this screen's mailbox to the chosen one.
                requestMove( getSelectedItems(), mailBoxData, selected );
                break;
        }
    }

    private void search( boolean isMore, MailListRequest2.SearchType searchType, String text ) {

        // An empty keyword never reaches the server; the user gets a toast instead.
        if( StringUtils.isEmpty( text ) ) {
            Toast.makeText( this, R.string.error_search_keyword, Toast.LENGTH_SHORT ).show();
            return;
        }

        // Load-more clears the has-more flag first, so further scroll events do nothing until the
        // response sets it again. It pages from the last loaded item's mail time, while a fresh
        // search starts from 0L.
        if( isMore ) {
            adapter.setReverseOrder( false );
            searchRequest = new MailListRequest2( sContext, mailBoxData.getMboxSeq(), adapter.getLastItem().getMailTime() );
        } else {
            searchRequest = new MailListRequest2( sContext, mailBoxData.getMboxSeq(), 0L );
        }

        searchRequest.setSearch( searchType, text );

        sendUniqueRequest( searchRequest );
    }

    /**
     * Collects the items whose check flag is set, in adapter order; the list is empty when nothing
     * is checked.
     */
    private List<MailListViewDefine> getSelectedItems() {

        final List<MailListViewDefine> selectedItems = new ArrayList<>();
        for( MailListViewDefine define : adapter.getItems() ) {
            if( define.isCheckItem() ) {
                selectedItems.add( define );
            }
        }
        return selectedItems;
    }

    private void confirmDelete( final List<MailListViewDefine> list ) {

        // An empty selection only shows the not-selected error dialog.
        if( list.size() < 1 ) {

            DialogHelper.showDialog( this, null,
                    getString( R.string.error_not_select, getString( R.string.title_mail ) ) );

        } else if( MailBoxData.BOXCODE.TRASH.name().equals( mailBoxData.getName() ) ) {

            // Inside the trash box only a plain delete is offered.
            DialogHelper.showConfirmDialog(
                    this, null, getString( R.string.mail_message_del_info ), getString( R.string.btn_del ), getString( R.string.btn_cancel ),
                    new ActionCallback() {

                        @Override
                        public void onPositive() {
                            requestDelete( list, false );
                        }

                        @Override
                        public void onNegative() {

                        }
                    }
            );

        } else {

            // Elsewhere the first choice deletes normally, the second sends a MailWipeRequest, and
            // the third does nothing.
            DialogHelper.showChoiceDialog(
                    this, null, -1, getString( R.string.mail_message_del_info ), getString( R.string.btn_del ), getString( R.string.btn_cancel ), getString( R.string.btn_complete_del ), 0, 0, 0,
                    new ChoiceCallback() {

                        @Override
                        public void onSecondChoice() {
                            requestDelete( list, true );
                        }

                        @Override
                        public void onFirstChoice() {
                            requestDelete( list, false );
                        }

                        @Override
                        public void onThirdChoice() {
                        }
                    }
            );
        }
    }

    private void requestDelete( List<MailListViewDefine> list, boolean isWipe ) {

        // Throws before anything is sent when no mailbox is set; otherwise isWipe picks between
        // the wipe and delete requests, both keyed by the current mailbox sequence.
        if( mailBoxData == null ) {
            throw new NullPointerException( "Selected mail box is null ~!!" );
        }

        BaseRequest request;
        if( isWipe ) {
            request = new MailWipeRequest( sContext, list, mailBoxData.getMboxSeq() );
        } else {
            request = new MailDeleteRequest( sContext, list, mailBoxData.getMboxSeq() );
        }

        sendUniqueRequest( request );
    }

    private void requestSetSeen( List<MailListViewDefine> list, boolean isSeen ) {

        // Marks the given items seen or unseen; the P217 success branch then applies the same flag
        // to those items locally.
        BaseRequest request = new MailReadRequest( sContext, list, isSeen );
        sendUniqueRequest( request );
    }

    private void requestMarkAllRead() {

        if( mailBoxData == null ) {
            throw new NullPointerException( "Selected mail box is null ~!!" );
        }

        // Sends the checked items with the mailbox sequence; after read-all every loaded item is
        // checked, and the P218 branch marks each one seen.
        BaseRequest request = new MailListViewDefineRequest( sContext, mailBoxData.getMboxSeq(), getSelectedItems() );
        sendUniqueRequest( request );
    }

    private void requestMove( List<MailListViewDefine> list, MailBoxData fromMailBox, MailBoxData targetMailBox ) {

        // The request keeps the items and the target box, so the P216 success branch can remove
        // those rows and name the target.
        BaseRequest request = new MailMoveRequest( sContext, list, fromMailBox, targetMailBox );
        sendUniqueRequest( request );
    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override public void onClick( View v ) {

            switch( v.getId() ) {
                // Read-all checks every loaded item and then falls through into read-select, so it
                // shows the same read confirmation.
                case R.id.mail_menu_read_all:

                    allSelected = true;

                    for( MailListViewDefine item : adapter.getItems() ) {
                        item.setCheckItem( true );
                    }

                    adapter.notifyDataSetChanged();

                case R.id.mail_menu_read_select:

                    if( getSelectedItems().size() < 1 ) {

                        DialogHelper.showDialog( MailSearchActivity.this, null,
                                getString( R.string.error_not_select, getString( R.string.title_mail ) ) );

                    } else {

                        // Positive marks the items read, using the mark-all request when read-all
                        // was chosen; negative marks the checked items unread.
                        DialogHelper.showConfirmDialog(
                                MailSearchActivity.this, null, -1, getString( R.string.mail_message_read ),
                                getString( R.string.btn_read ), getString( R.string.btn_unread ), -1, -1 ,
                                new ActionCallback() {

                                    @Override
                                    public void onPositive() {

                                        if( allSelected ) {
                                            requestMarkAllRead();
                                        } else {
                                            requestSetSeen( getSelectedItems(), true );
                                        }
                                    }

                                    @Override
                                    public void onNegative() {

                                        requestSetSeen( getSelectedItems(), false );
                                    }
                                }, null, true, true
                        );
                    }

                    break;
                case R.id.mail_menu_move:

                    if( getSelectedItems().size() < 1 ) {
                        DialogHelper.showDialog( MailSearchActivity.this, null,
                                getString( R.string.error_not_select, getString( R.string.title_mail ) ) );
                    } else {

                        // Opens the mailbox picker; the move itself runs in onActivityResult.
                        startActivityForResult( IntentFactory.createIntent( true, IntentActions.MAIL_BOX_SELECT ), REQUEST_MOVE_BOX );
                    }

                    break;
                case R.id.mail_menu_delete:

                    confirmDelete( getSelectedItems() );

                    break;
                case R.id.mail_menu_close:
                    setEditMode( false );
                    break;
            }
        }
    };

    @Override
    protected void onRequestStarted( BaseRequest request ) {
        showProgressView();
    }

    @Override
    protected void onRequestError( BaseRequest request, GatewayResponse errorResponse ) {
        super.showRequestError( request, errorResponse, this );
        // An error resets the screen with false and leaves the list as it was.
        reset( false );
    }

    @Override
    protected void onRequestSuccess( BaseRequest request, GatewayResponse response ) {

        // Success resets the screen before the branch for the pid does its work.
        reset( true );

        // Responses are told apart by pid, and each branch casts the request or response to the
        // type it expects for that pid.
        if( "P212".equals( request.getPid() ) ) {

            final MailListResponse mailListResponse = (MailListResponse) response;

            final List<MailListData> mailList = mailListResponse.getMailList();

            final List<MailListViewDefine> baseItems = new ArrayList<>();
            if( mailList != null && !mailList.isEmpty() ) {
                baseItems.addAll( mailList );
            }

            // hasMore is kept in the adapter's reverse-order flag, which onLoadMore checks.
            adapter.setReverseOrder( mailListResponse.hasMore() );

            if( !baseItems.isEmpty() ) {
                // Appends the page after the rows already shown, so load-more pages add up.
                adapter.insertAll( adapter.getCount(), baseItems );
            }

            adapter.notifyDataSetChanged();

            // This is checked after appending, so the no-result dialog appears only when the whole
            // list is empty, not when a later page is empty.
            if( adapter.isEmpty() ) {

                DialogHelper.showDialog( this, null, getString( R.string.no_result_search ) );
            }

        } else if( "P216".equals( request.getPid() ) ) {

            final MailMoveRequest moveRequest = (MailMoveRequest) request;

            // Moved items are taken out of the results, edit mode ends, and a dialog names the
            // target box.
            for( MailListViewDefine item : moveRequest.getMailListViews() ) {
                adapter.remove( item );
            }

            setEditMode( false );
            adapter.notifyDataSetChanged();

            DialogHelper.showDialog( this, null, getString( R.string.mail_message_move,
                    moveRequest.getTargetMailBox().getMailBoxName( this ) ) );

        } else if( "P217".equals( request.getPid() ) ) {

            final MailReadRequest markAsRequest = (MailReadRequest) request;

            // Updates the seen flag in place on the items the request carried, without reloading
            // the list.
            for( MailListViewDefine item : markAsRequest.getMailViews() ) {
                item.setSeen( markAsRequest.getSeen() );
            }

            setEditMode( false );
            adapter.notifyDataSetChanged();

        } else if( "P218".equals( request.getPid() ) ) {

            final MailListViewDefineRequest markAsRequest = (MailListViewDefineRequest) request;

            for( MailListViewDefine item : markAsRequest.getViewDefines() ) {
                // Sets seen to 1 on every item that was sent.
                item.setSeen( 1 );
            }

            setEditMode( false );
            adapter.notifyDataSetChanged();

        } else if( "P214".equals( request.getPid() ) ) {

            final MailDeleteRequest deleteRequest = (MailDeleteRequest) request;

            // Deleted items are removed from the list, and the dialog reports how many the request
            // carried.
            for( MailListViewDefine item : deleteRequest.getMailListViews() ) {
                adapter.remove( item );
            }

            setEditMode( false );
            adapter.notifyDataSetChanged();

            DialogHelper.showDialog( this, null, getString( R.string.mail_message_del_result, deleteRequest.getMailListViews().size() ) );

        } else if( "P215".equals( request.getPid() ) ) {

            final MailWipeRequest wipeRequest = (MailWipeRequest) request;

            // Wiped items are handled the same way as deleted ones.
            for( MailListViewDefine item : wipeRequest.getMailListViews() ) {
                adapter.remove( item );
            }

            setEditMode( false );
            adapter.notifyDataSetChanged();

            DialogHelper.showDialog( this, null, getString( R.string.mail_message_del_result, wipeRequest.getMailListViews().size() ) );
        }
    }
}
