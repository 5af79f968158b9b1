/*
 * Shows the signed-in employee's own profile: a header picture, name and team, plus a list of
 * label/value rows built from the locally stored organization data. It also lets the user replace
 * the picture by camera or gallery when the edit options allow it. loadProfile fills the views
 * from onCreate2 and, when the "P316" protocol is available, sends a client-info request; its
 * reply and later MQTT user-state messages for the same employee both go through applyClientState
 * to update the presence icon, label and first row. Picture changes run from showPictureMenu
 * through onActivityResult2 into uploadProfileImages, and the shared uploadListener stores the new
 * file id and shows the image. Scrolling the app bar fades the user info block.
 */
package com.ixriren.bizbox.next.tab.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.util.IntentFactory;
import com.ixriren.bizbox.next.common.util.StringUtils;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.attachfile.data.FilePathSeq;
import com.ixriren.bizbox.next.tab.core.base.BaseFragment;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.dialog.COptionMenu;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import com.ixriren.bizbox.next.tab.main.data.OptionCode;
import com.ixriren.bizbox.next.tab.organize.request.ClientInfoListRequest;
import com.ixriren.bizbox.next.tab.organize.response.ClientInfoResponse;
import com.ixriren.bizbox.next.tab.organize.data.ClientInfoList;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeStatus;
import com.ixriren.bizbox.next.tab.organize.data.ProfileInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.database.ProfileImageLoader;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;
import com.ixriren.bizbox.next.tab.push.PushMessageData;
import com.ixriren.bizbox.next.tab.service.data.MQTTConnectionStatusType;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataResponse;
import com.ixriren.bizbox.next.tab.service.data.MQTTDataType;
import com.ixriren.bizbox.next.tab.service.data.NotiUserStateResponse;
import com.ixriren.bizbox.next.tab.setting.request.FileInfoRequest;
import com.ixriren.bizbox.next.tab.utils.ImageUtils;
import com.ixriren.bizbox.next.tab.view.BaseListAdapter;
import com.ixriren.bizbox.next.tab.view.CircleImageView;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Implements the app bar offset callback, but it is registered only when loadProfile finds the
 * employee record, which is also the only place userInfoLayout is assigned.
 */
public class ProfileFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Used only to schedule the delayed, animated collapse of the app bar after the profile loads.
     */
    private Handler handler = new Handler();
    private LinearLayout userInfoLayout;
    /**
     * Request codes 1, 2 and 3 are kept distinct because onActivityResult2 dispatches on them in a
     * single switch.
     */
    public static final int REQUEST_STATE_MESSAGE = 1;
    /**
     * Upload callbacks post to this handler so the view and Toast work runs on the looper of the
     * thread that created the fragment.
     */
    private Handler uiHandler = new Handler();
    /**
     * Stays null until loadProfile finds the employee, which is why applyClientState checks it
     * before touching the rows.
     */
    private ProfileAdapter adapter;
    /**
     * Passed to the state-message editor as "extra_state_message"; reset to "" when the rows are
     * built and replaced on each presence update.
     */
    private String stateMessage;

    public ProfileFragment() {
        setFragmentTag( IntentActions.PROFILE );
    }

    @Override
    public void onInitData( Bundle savedInstanceState ) {}

    @Override
    public void onCreate2( Bundle savedInstanceState ) {
        super.onCreate2( savedInstanceState );
        setContentView( R.layout.fragment_setting_profile );

        // Runs before loadProfile and only wires the picture touch handling; when editing is not
        // allowed it hides the edit overlay and installs no listener.
        setupPictureEdit();

        loadProfile();
    }

    /**
     * Set to the file that was just uploaded so the header can decode it directly instead of
     * reloading the picture.
     */
    private File profileImageFile = null;
    /**
     * Chosen before the camera starts and read back for REQUEST_CAMERA, because the camera writes
     * to the EXTRA_OUTPUT file and the result intent may carry no data Uri.
     */
    private String cameraImagePath = null;
    private static final int REQUEST_IMAGE_SELECT = 2;
    private static final int REQUEST_CAMERA = 3;

    private void setupPictureEdit() {
        final CircleImageView picture = (CircleImageView) findView( R.id.organize_info_picture );

        RelativeLayout rlEditLayout = (RelativeLayout) findView( R.id.organize_info_picture_edit_layout );
        final ImageView ivEdit = (ImageView) findView( R.id.organize_info_picture_edit_icon );

        if( !isProfileEditable() ){
            rlEditLayout.setVisibility( View.GONE );
            return;
        }

        rlEditLayout.setVisibility( View.VISIBLE );
        // Returning true consumes every touch, so the picture acts as its own button; the pressed
        // state is mirrored onto the edit icon for feedback.
        picture.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View v, MotionEvent event ) {

                if ( event.getAction() == MotionEvent.ACTION_DOWN ){
                    ivEdit.setPressed( true );
                } else if ( event.getAction() == MotionEvent.ACTION_MOVE ){
                    ivEdit.setPressed( true );
                } else if ( event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL ){
                    ivEdit.setPressed( false );
                }

                // The menu opens only on ACTION_UP, so a gesture ending in ACTION_CANCEL clears
                // the pressed state without opening it.
                if ( event.getAction() == MotionEvent.ACTION_UP ){
                    showPictureMenu();
                }

                return true;
            }
        } );
    }

    private void showPictureMenu(){
        final COptionMenu popup = new COptionMenu(getHostActivity());
        popup.addItem(getStringById(R.string.select_camera));
        popup.addItem(getStringById(R.string.select_gallery2));
        popup.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cases follow the order in which the two items were added above: 0 is the
                // camera entry, 1 is the gallery entry.
                switch (v.getId()) {
                    case 0: // 카메라
                        PermissionListener listener = new PermissionListener() {
                            @Override
                            public void onPermissionGranted(List<String> grantedPermissions) {
                                // The cache directory is created if missing, and the file name is
                                // the current time in milliseconds with ".jpg", so each capture
                                // gets a fresh path.
                                File file = BizboxNextApplication.getExternalCachePath(getHostActivity(), 14);
                                if( !file.exists() ){
                                    file.mkdirs();
                                }
                                cameraImagePath = file.getAbsolutePath()
                                        + File.separator + System.currentTimeMillis() + ".jpg";
                                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
                                startActivityForResult(cameraIntent, REQUEST_CAMERA);
                            }

                            @Override
                            public void onPermissionDenied(List<String> deniedPermissions) {

                            }
                        };

                        // The camera is started only inside onPermissionGranted, so
                        // cameraImagePath is set just before a capture can return.
                        PermissionChecker.checkCameraPermission(getHostActivity(), null, listener);
                        break;
                    case 1: // 앨범
                        Intent intent = IntentFactory.createIntent(true, IntentActions.IMAGE_SELECT);
                        // ONE mode asks the picker for a single image, although the result is
                        // still read as a list.
                        intent.putExtra("extra_image_select_type", ImageSelectDialog.SelectMode.ONE.name());
                        startActivityForResult(intent, REQUEST_IMAGE_SELECT);
                        break;
                }
            }
        });
        popup.show();
    }

    /**
     * Replaced by a new uploader on every upload; the listener object is shared across them.
     */
    private MultiPartUploader uploader;

    private void loadProfile(){
        String empSeq = nextSContext.getEmpSeq();
        // Without an employee sequence nothing is filled in and the app bar is neither expanded
        // nor collapsed.
        if( empSeq == null ){
            return;
        }

        OrganizeHelper organizeHelper = OrganizeHelper.getInstance( getActivityContext() );
        EmployeeInfo employeeInfo = organizeHelper.getEmployee( nextSContext.getCompSeq(), nextSContext.getDeptSeq(), empSeq );
        // The presence request goes out before the views are built; if the employee is not in the
        // local store it is sent with an empty eid array. The reply arrives in onRequestSuccess.
        if( nextSContext.isProtocolUrl("P316") ){
            String[] eids;
            if( employeeInfo != null ){
                eids = new String[] { employeeInfo.getEid() };
            }else{
                eids = new String[] { } ;
            }
            BaseRequest request = new ClientInfoListRequest( getActivityContext(), nextSContext, eids );
            sendRequest( false, request );
        }

        if( employeeInfo != null ){

            LinearLayout llState = (LinearLayout) findView( R.id.ll_state );

            if( nextSContext.isProtocolUrl("P316") ){
                llState.setVisibility( View.VISIBLE );

                ImageView ivState = (ImageView) findView( R.id.iv_state );
                TextView tvState = (TextView) findView( R.id.tv_state );
                // Shows offline until the client-info reply or an MQTT state message says
                // otherwise.
                ivState.setImageResource( EmployeeStatus.OFFLINE.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.OFFLINE.getStatusMessageResId() ) );
            } else {
                llState.setVisibility( View.GONE );
            }

            // The profile is looked up by the employee's pid and eid and attached to the record;
            // the rows below read phone, mail, address and job from it.
            ProfileInfo profile = organizeHelper.findProfile( employeeInfo.getPid(), employeeInfo.getEid() );
            employeeInfo.setProfileInfo( profile );
            // The remote picture is loaded only when a file id exists; otherwise the picture view
            // keeps whatever the layout provides.
            if( profile.getPicFileId() != null ) {
                ProfileImageLoader loader = new ProfileImageLoader( getActivityContext(), R.drawable.orga_profile_noimg );
                loader.load( (CircleImageView) findView( R.id.organize_info_picture ), profile.getEid(), profile.getPicFileId() );
            }
            CollapsingToolbarLayout nameView = (CollapsingToolbarLayout)findView( R.id.organize_info_name );
            // The title uses the name and position from the session context, not from the employee
            // record.
            nameView.setTitle( nextSContext.getEmpName() + " " + nextSContext.getPositionName() );

            TextView teamView = (TextView)findView( R.id.organize_info_team );
            teamView.setText( employeeInfo.getPath_nm_info() );

            ArrayList<ProfileRow> rows = new ArrayList<>();
            // The status row is added first so it sits at index 0, which applyClientState
            // overwrites and the adapter binds as the tappable edit row.
            if( nextSContext.isProtocolUrl("P316") ){
        /* 상태메시지 추가 */
                stateMessage = "";
                ProfileRow status = new ProfileRow( getStringById( R.string.org_status ), stateMessage );
                rows.add( status );
            }
            // Both phone values go through formatPhoneNumber before display, while the email is
            // shown as stored.
            ProfileRow cellphone = new ProfileRow( getStringById( R.string.org_cellphone ),StringUtils.formatPhoneNumber( profile.getPhone() ) );
            rows.add( cellphone );
            ProfileRow phone = new ProfileRow( getStringById( R.string.org_phone ), StringUtils.formatPhoneNumber( profile.getTel() ) );
            rows.add( phone );
            ProfileRow email = new ProfileRow( getStringById( R.string.org_email ), profile.getEmail() );
            rows.add( email );

            // The join date is reformatted with the localized year-month-day pattern; if parsing
            // fails in either branch the exception is printed and the raw text is shown unchanged.
            String entrance = profile.getEntrance();
            if( StringUtils.isNotEmpty( entrance ) ) {
                SimpleDateFormat formatDate = new SimpleDateFormat( getStringById( R.string.year_month_day_date ), BizboxNextApplication.getSavedLocale( getHostActivity() ) );
                if( Pattern.compile( "" ).matcher( entrance ).find() ) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
                    try {
                        entrance = formatDate.format( dateFormat.parse( entrance ) );
                    } catch( ParseException e ) {
                e.printStackTrace();
            }
                } else {
                    try {
                        // Here the stored value is treated as epoch milliseconds and formatted
                        // through a Date; a non-numeric value throws and falls back to the raw
                        // text.
                        entrance = formatDate.format( new Date( Long.valueOf( entrance ) ) );
                    } catch( Exception e ) {
                    e.printStackTrace();
            }
                }
                ProfileRow entranceInfo = new ProfileRow( getStringById( R.string.org_become_date ), entrance );
                rows.add( entranceInfo );
            } else {
                // An empty join date still adds the row with "", so the row order stays the same
                // for every employee.
                ProfileRow entranceInfo = new ProfileRow( getStringById( R.string.org_become_date ), "" );
                rows.add( entranceInfo );
            }
            ProfileRow part = new ProfileRow( getStringById( R.string.org_part ), employeeInfo.getPath_nm() );
            rows.add( part );
        /* 회사주소 */
            ProfileRow companyAddress = new ProfileRow( getStringById( R.string.org_company_address ), profile.getAddress() );
            rows.add( companyAddress );
        /* 직무 */
            ProfileRow job = new ProfileRow( getStringById( R.string.org_job ), profile.getCharBiz() );
            rows.add( job );

            adapter = new ProfileAdapter( getActivityContext(), R.layout.view_list_row_setting_profile, rows );
            ListView listView = (ListView)findView( R.id.lv_organize_info );
            listView.setAdapter( adapter );

            ((AppBarLayout) findView(R.id.abl_background)).addOnOffsetChangedListener(this);
            userInfoLayout = (LinearLayout) findView(R.id.ll_userInfo);
        }

        // Expands the header at once without animation, then collapses it with animation 3000 ms
        // later, so the picture is briefly shown in full.
        final AppBarLayout appBarLayout = ((AppBarLayout) findView(R.id.abl_background));
        appBarLayout.setExpanded(true, false);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setExpanded(false, true);
            }
        }, 3000);
    }

    /**
     * When connected, the label uses the "on" background and the state string is matched against
     * six statuses; a state matching none leaves the previous icon and text. When disconnected,
     * offline is shown whatever the state is. In both cases row 0 and stateMessage take the new
     * state message.
     */
    private void applyClientState( ClientInfoList m ){

        String state = m.getState();
        ImageView ivState = (ImageView) findView( R.id.iv_state );
        TextView tvState = (TextView) findView( R.id.tv_state );

        TextView tvLabelState = (TextView) findView( R.id.tv_label_state );
        if( m.isConnect() ){
            tvLabelState.setBackgroundResource( R.drawable.label_status_on );

            if( EmployeeStatus.CALL.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.CALL.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.CALL.getStatusMessageResId() ) );
            }else if( EmployeeStatus.LEFTSEAT.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.LEFTSEAT.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.LEFTSEAT.getStatusMessageResId() ) );
            } else if( EmployeeStatus.MEETING.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.MEETING.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.MEETING.getStatusMessageResId() ) );
            } else if( EmployeeStatus.ONLINE.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.ONLINE.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.ONLINE.getStatusMessageResId() ) );
            } else if( EmployeeStatus.OTHER.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.OTHER.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.OTHER.getStatusMessageResId() ) );
            } else if( EmployeeStatus.OUTSIDE.getStatus().equals( state ) ){
                ivState.setImageResource( EmployeeStatus.OUTSIDE.getImageResId() );
                tvState.setText( getResourceHelper().getString( EmployeeStatus.OUTSIDE.getStatusMessageResId() ) );
            }
        }else{
            tvLabelState.setBackgroundResource( R.drawable.label_status );
            ivState.setImageResource( EmployeeStatus.OFFLINE.getImageResId() );
            tvState.setText( getResourceHelper().getString( EmployeeStatus.OFFLINE.getStatusMessageResId() ) );
        }

        ProfileAdapter adapter = this.adapter ;
        if ( adapter != null && adapter.getItems() != null ) {
            // Assumes row 0 is the status row, which loadProfile guarantees when "P316" is
            // enabled, the only case in which this method is reached.
            ProfileRow status = adapter.getItems().get( 0 ) ;
            status.value = m.getStateMsg() ;
            this.stateMessage = m.getStateMsg() ;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditItemClick( int selectedValue ) {
        super.onEditItemClick( selectedValue );
    }

    @Override
    public void onActivityResult2( int requestCode, int resultCode, Intent data ) {
        // Cancelled or failed results are dropped, so an aborted capture or pick leaves the
        // current picture as it is.
        if ( resultCode != Activity.RESULT_OK ){
            return;
        }
        ArrayList<File> imageFiles;
        switch ( requestCode ){
            case REQUEST_IMAGE_SELECT: {
                // Paths that no longer exist are skipped; each remaining file is passed through
                // rewriteRotatedJpeg, and the original is kept when that returns null. An empty
                // list makes uploadProfileImages return early.
                ArrayList<String> images = data.getStringArrayListExtra("extra_image_select_result");
                imageFiles = new ArrayList<>();

                for( String image : images ){
                    File file = new File( image );
                    if( !file.exists() ) continue;

                    File rewriteFile = ImageUtils.rewriteRotatedJpeg(file);
                    if( rewriteFile == null ) {
                        rewriteFile = file;
                    }

                    imageFiles.add( rewriteFile );
                }

                uploadProfileImages( imageFiles );
                break;
            }
            case REQUEST_CAMERA: {
                // When EXTRA_OUTPUT is used the data Uri is often absent, so the code falls back
                // to cameraImagePath and asks the media scanner to index the saved photo.
                Uri uri = data == null ? null : data.getData();

                if ( uri == null && cameraImagePath != null ) {
                    File file = new File(cameraImagePath);
                    if( file.exists() ) {
                        File rewriteFile = ImageUtils.rewriteRotatedJpeg(file);
                        if( rewriteFile == null ){
                            rewriteFile = file;
                        }

                        uri = Uri.fromFile(rewriteFile);
                        Intent intentForCameraPhoto = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        getActivityContext().sendBroadcast(intentForCameraPhoto);
                    }
                }
                // Neither a returned Uri nor an existing capture file means there is nothing to
                // upload.
                if ( uri == null ) {
                    break;
                }

                File selectedFile = new File( uri.getPath() );
                File rewriteFile;
                // If the file is missing or the rotation rewrite returns null, the file from the
                // Uri is uploaded as it is.
                if( !selectedFile.exists() || (rewriteFile = ImageUtils.rewriteRotatedJpeg(selectedFile)) == null ){
                    rewriteFile = selectedFile;
                }

                imageFiles = new ArrayList<>( Arrays.asList(rewriteFile) );
                uploadProfileImages( imageFiles );
                break;
            }
            case REQUEST_STATE_MESSAGE: {
                // After the state-message editor returns OK, presence is requested again with an
                // empty eid array so the row shows the saved message.
                if ( nextSContext.isProtocolUrl("P316") ){
                    String[] eids;
                    eids = new String[] { } ;
                    BaseRequest request = new ClientInfoListRequest( getActivityContext(), nextSContext, eids );
                    requestWithProgress( request );
                }
                break;
            }
        }
    }

    private void uploadProfileImages(ArrayList<File> files){
        // Null or empty input returns before the progress indicator appears, so there is no
        // progress to hide.
        if( files == null || files.isEmpty() ) return;
        // The progress shown here is hidden only by the listener's complete or error callbacks.
        showProgress();

        // The upload uses the profile-image path sequence, and the listener is attached before
        // uploadFiles starts.
        uploader = new MultiPartUploader( nextSContext, FilePathSeq.PROFILE_IMAGE, "" );
        uploader.setUploadListener( uploadListener );
        uploader.uploadFiles( BizboxNextApplication.buildProtocolUrl( getHostActivity(), "" ), files );
    }

    /**
     * failed carries state between callbacks: onError sets it, onUploadStart clears it for the
     * next upload, and onUploadComplete checks it to choose between success and failure.
     */
    private UploadListener uploadListener = new UploadListener() {
        int progress = 0;
        final int maxProgress = 100;
        boolean failed = false;

        @Override
        public void onFileAdded( UploadFileInfo uploadFileInfo ) {

        }

        @Override
        public void onFileComplete( UploadFileInfo uploadFileInfo ) {

        }

        @Override
        public void onFileFailed( UploadFileInfo uploadFileInfo ) {

        }


        @Override
        public void onFileCancelled( UploadFileInfo uploadFileInfo ) {

        }

        @Override
        public void onUploadStart( MultiPartUploader uploader, UploadFileInfo info ) {
            failed = false;
        }

        @Override
        public void onProgress( int currentProgress ) {
            // Records the latest percentage reported by the uploader.
            this.progress = currentProgress;
        }

        @Override
        public void onUploadComplete( MultiPartUploader uploader, final UploadFileInfo info ) {
            uiHandler.post( new Runnable() {
                @Override
                public void run() {
                    if ( !failed ) {
                        hideProgress( true );

                        // An empty or missing file id from the server is replaced by
                        // "TEMP_FILEID_" plus the current milliseconds, so the local store always
                        // receives a non-empty id.
                        String fileId = info.getMultipartResponseMessage().getFileId();
                        if ( fileId == null || fileId.length() == 0 ){
                            fileId = "TEMP_FILEID_" + System.currentTimeMillis() ;
                        }

                        String empSeq = nextSContext == null ? null : nextSContext.getEmpSeq() ;
                        // Updating the local organization store means later findProfile calls
                        // return the new picture id.
                        OrganizeHelper.getInstance( getHostActivity() ).updatePicFileId( empSeq, fileId ) ;

                        profileImageFile = info.getCurrentFile();

                        // The header is redrawn from the uploaded local file, and the success
                        // toast appears only when that file is known.
                        if ( profileImageFile != null ) {
                            ((CircleImageView) findView(R.id.organize_info_picture)).setImageBitmap(BitmapFactory.decodeFile(profileImageFile.getPath()));

                            Toast.makeText(getHostActivity(), R.string.change_profile_success, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        hideProgress( false );
                    }
                }
            } );
        }

        @Override
        public void onError( MultiPartUploader uploader, final UploadException e ) {
            // Set before posting, so a completion callback that arrives later takes the failure
            // branch and does not record a file id.
            failed = true;
            uiHandler.post( new Runnable() {
                @Override
                public void run() {
                    hideProgress( false );
                    UploadException.showErrorDialog( getActivityContext(), e );
                }
            } );
        }
    };


    private void updateStateMessage( String stateMessage ){
        // Sends the given message through FileInfoRequest with a progress indicator.
        requestWithProgress( new FileInfoRequest( nextSContext, stateMessage ));
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse response) {
        // Request errors are handed to the shared response handling with this fragment as the
        // target.
        super.handleResponseWithFragment(request, response, this);
    }

    @Override
    public void onRequestStarted( BaseRequest request ) {

    }

    @Override
    public void onRequestSuccess( BaseRequest request, GatewayResponse response ) {
        // Only "P316" replies are handled, and only while that protocol is enabled; the first
        // entry is used because the request asks for at most one eid.
        if( "P316".equals( request.getPid() ) && nextSContext.isProtocolUrl("P316") ){
            ClientInfoResponse cResponse = (ClientInfoResponse) response;
            if ( cResponse.getClientInfoList() != null && !cResponse.getClientInfoList().isEmpty() ){
                applyClientState( cResponse.getClientInfoList().get( 0 ) );
            }
        }
    }

    @Override
    public void onMqttConnectionStatus( MQTTConnectionStatusType mqttConnectionStatusType ) {
        super.onMqttConnectionStatus(mqttConnectionStatusType);
    }

    @Override
    public void onMqttMessage(String topic, MQTTDataResponse data) {
        super.onMqttMessage( topic, data );

        // Only user-state messages about the signed-in employee are applied; they are copied into
        // a ClientInfoList so they render the same way as a request reply.
        if ( MQTTDataType.USER_STATE == data.getMqttType() && nextSContext.isProtocolUrl("P316") ) {
            NotiUserStateResponse response = (NotiUserStateResponse) data;
            if ( response.getEmpSeq().equals( nextSContext.getEmpSeq() ) ) {
                ClientInfoList clientInfoList = new ClientInfoList();
                clientInfoList.setConnect(response.getConnect());
                clientInfoList.setEmpSeq(response.getEmpSeq());
                clientInfoList.setState(response.getState());
                clientInfoList.setStateMsg(response.getStateMsg());
                applyClientState(clientInfoList);
            }
        }
    }

    @Override
    public void onMqttPushMessage(PushMessageData m) {
        super.onMqttPushMessage( m );
    }


    /**
     * Binds ProfileRow label/value pairs into row views, and gives row 0 a click target and an
     * edit icon.
     */
    private class ProfileAdapter extends BaseListAdapter<ProfileRow> {

        public ProfileAdapter( Context context, int layoutResourceId, ArrayList<ProfileRow> list ) {
            super( context, layoutResourceId, list );
        }

        @Override
        public void bindView( int position, ProfileRow item, View view, ViewGroup parent ) {
            TextView label = (TextView) view.findViewById( R.id.profile_list_label );
            TextView value = (TextView) view.findViewById( R.id.profile_list_value );
            label.setText( item.getLabel() );
            value.setText( item.getValue() );
            View layout = view.findViewById( R.id.organize_info_layout );
            LinearLayout subLayout = (LinearLayout) layout.findViewById( R.id.profile_list_extend_Layout );
            // The extension area is hidden and emptied on every bind, so a row view that is bound
            // again never keeps an edit icon added earlier.
            subLayout.setVisibility( View.GONE ) ;
            subLayout.removeAllViews();

            // 첫 행은 상태메시지 편집
            if ( position == 0 ) {
                layout.setBackgroundResource( R.drawable.bg_list_selector );
                // Tapping opens the state-message editor with the current message; its OK result
                // comes back as REQUEST_STATE_MESSAGE and triggers a fresh presence request.
                layout.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        Intent intent = IntentFactory.createIntent( true, IntentActions.STATE_MESSAGE );
                        intent.putExtra( "extra_state_message", stateMessage );
                        startActivityForResult( intent, REQUEST_STATE_MESSAGE );
                    }
                } );

                subLayout.setVisibility( View.VISIBLE ) ;
                ImageView imgeView = new ImageView( context );
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT );
                imgeView.setLayoutParams( layoutParams );
                imgeView.setImageResource( R.drawable.btn_orga_edit_selector );
                imgeView.setScaleType( ImageView.ScaleType.CENTER );
                subLayout.addView( imgeView );
            }
        }
    }

    /**
     * value is not final because applyClientState writes the status row's value directly before
     * calling notifyDataSetChanged.
     */
    private class ProfileRow {
        private String label;
        private String value;

        ProfileRow( String label, String value ) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // The offset i runs from 0 when fully expanded to minus the total scroll range when
        // collapsed.
        int collapseY = appBarLayout.getTotalScrollRange();
        // Uses integer arithmetic before widening. With a range of 300, i = -150 gives 150*100/300
        // = 50, so the alpha is 0.5; i = -2 gives 200/300 = 0, so the alpha stays 100.
        double alpha = 100 - Math.abs(i) * 100 / collapseY;
        userInfoLayout.setAlpha(((float) alpha) / 100);

        if( isProfileEditable() ) {
            ImageView ivEdit = (ImageView) findView(R.id.organize_info_picture_edit_icon);
            // The edit icon shows only at alpha 100; with a range of 300 it is still visible at i
            // = -2 and hidden from i = -3, where the alpha becomes 99.
            if (alpha != 100) {
                ivEdit.setVisibility(View.GONE);
            } else {
                ivEdit.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 프로필 수정가능여부 확인
     */
    private boolean isProfileEditable(){
        // Returns false when there is no host activity, no session context, or the setup version
        // check fails; the later option reads need both the activity and the context.
        if( getHostActivity() == null || nextSContext == null || !nextSContext.isSetUpVersionCheck(2169) ){
            return false;
        }

        BizboxNextApplication application = (BizboxNextApplication)getHostActivity().getApplicationContext();
        boolean isProfileEditEnabled = application.isOptionExplicitlyEnabled( OptionCode.USERINFO_EDIT );
        boolean isEnabledDefaultProfileImage = application.isOptionEnabled( OptionCode.USERINFO_PROFILE_IMG );

        // Editing requires USERINFO_EDIT to be explicitly enabled and USERINFO_PROFILE_IMG to be
        // disabled; either one alone is not enough.
        return isProfileEditEnabled && !isEnabledDefaultProfileImage;
    }
}
