/*
 * Shows a list of address strings passed as a JSON array in the "data" extra, marks the one equal
 * to the "data2" extra, and returns the tapped string to the caller. A tap puts the string in the
 * result's "data" extra with RESULT_OK and finishes the screen. The adapter reads selectedAddress
 * to draw the check state. Any exception during setup is only logged, and the list is then left
 * without an adapter.
 */
package com.ixriren.bizbox.next.tab.mail_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.util.JsonUtils;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.AppLog;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.fasterxml.jackson.core.type.TypeReference;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 주소 목록에서 하나를 선택해 결과로 돌려주는 Dialog 화면.
 * </pre>
 */

public class MailSenderListADialog extends BaseContentActivity {

    private static final String TAG = "MailSenderListADialog";

    /**
     * Address to show as checked; may be null when the caller sends none.
     */
    private String selectedAddress;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        if( ! ( (BizboxNextApplication) getApplicationContext() ).checkSessionData(this) ) { return; }

        setContentView( R.layout.activity_mail_list_sender_dialog );

        final Intent intent = getIntent();

        try {

            selectedAddress = intent.getStringExtra( "data2" );

            // The extra must be a JSON array of strings; a parse failure skips the adapter and
            // listener setup.
            final List<String> senderList = JsonUtils.fromJson( intent.getStringExtra( "data" ), new TypeReference<ArrayList<String>>() {} );

            final SenderListAdapter adapter = new SenderListAdapter( this, R.layout.view_list_row_mail_addressselect, senderList );

            CommonSwipeListView listView = (CommonSwipeListView) findViewById( R.id.lv_mail_address );
            listView.setListAdapter( adapter );
            listView.setOnCommonSwipeListListener( new CommonSwipeListView.OnCommonSwipeListListener() {

                @Override
                public void onItemClick( AdapterView<?> parent, View view, int position, long id ) {

                    // Returns the tapped address exactly as listed; the caller reads it from the
                    // "data" extra.
                    String sender = (String) parent.getItemAtPosition( position );

                    Intent data = new Intent();
                    data.putExtra( "data", sender );

                    setResult( Activity.RESULT_OK, data );
                    finish();
                }

                @Override public void onRefresh() {}
                @Override public void onLoadMore() {}
            } );

        } catch( Exception e ) {

            // Errors are only logged, so the screen stays open with an empty list.
            AppLog.debug( TAG, "onCreate() Exception:" + e.getMessage() );
        }
    }

    /**
     * Inner, non-static class so bindView can read the activity's selectedAddress.
     */
    public class SenderListAdapter extends BaseListAdapter<String> {

        /**
         * 생성자
         *
         * @param context      {@link Context}
         * @param layoutResId  List Item View의 Layout XML의 ID를 세팅한다.
         * @param mailReceiversList 목록을 표시 하기 위한 데이터.
         */
        public SenderListAdapter( Context context, int layoutResId, List<String> mailReceiversList ) {
            super( context, layoutResId, mailReceiversList );
        }

        @Override
        public void bindView( int position, String item, View view, ViewGroup parent ) {

            TextView textView = (TextView) view.findViewById( R.id.tv_email_address_title );
            ImageView imageView = (ImageView) view.findViewById( R.id.iv_email_address_check );

            textView.setText( item );

            // Only the row whose text equals a non-empty selectedAddress gets the selected state;
            // every other row is set to unselected.
            if( StringUtils.isNotEmpty( selectedAddress ) && item.equals( selectedAddress ) ) {
                imageView.setSelected( true );
            } else {
                imageView.setSelected( false );
            }
        }
    }
}
