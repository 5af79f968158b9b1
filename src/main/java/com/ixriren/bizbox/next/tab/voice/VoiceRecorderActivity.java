/*
 * Records a voice clip or plays one back, depending on the mode passed in the launch intent, and
 * in record mode either returns the clip's path to the caller or sends it to a chat room. After
 * the audio permission is granted, initRecorder builds a VoiceRecorder whose state listener drives
 * the icon animation, the 200 ms visualizer loop and the 1 s timer loop. In record mode a start
 * tone plays and recording begins 1.2 s later, but only while the screen is resumed. Sending first
 * issues a room request with the selected ids plus the user's own, and on success uploads the file
 * to that room, offering a retry on failure.
 */
package com.ixriren.bizbox.next.tab.voice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixriren.bizbox.next.common.helper.dialog.ActionCallback;
import com.ixriren.bizbox.next.common.helper.dialog.DialogHelper;
import com.ixriren.bizbox.next.common.helper.dialog.DismissCallback;
import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.tab.BizboxNextApplication;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.chatting.data.ChatContentType;
import com.ixriren.bizbox.next.tab.chatting.data.ChattingRoomParticipantInfo;
import com.ixriren.bizbox.next.tab.chatting.data.SendChatLocalUploadFile;
import com.ixriren.bizbox.next.tab.chatting.request.RoomCreateRequest;
import com.ixriren.bizbox.next.tab.chatting.response.ChattingRoomDetailResponse;
import com.ixriren.bizbox.next.tab.core.activity.BaseContentActivity;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.core.http.uploader.MultiPartUploader;
import com.ixriren.bizbox.next.tab.core.http.uploader.UploadListener;
import com.ixriren.bizbox.next.tab.core.http.uploader.data.UploadFileInfo;
import com.ixriren.bizbox.next.tab.core.http.uploader.exception.UploadException;
import com.ixriren.bizbox.next.tab.permission.PermissionChecker;
import com.ixriren.bizbox.next.tab.permission.PermissionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 음성 파일 녹음 및 재생 실행기능을 담당하는 액티비티<br/>
 */
public class VoiceRecorderActivity extends BaseContentActivity {

    public static final String VOICE_FILE_PREFIX = "voice_data_";

    // 녹음 파일 최대 크기
    private static final int MAX_FILE_SIZE = 640000;
    /**
     * Last file handed to startUpload; each new upload replaces it.
     */
    private SendChatLocalUploadFile pendingFile;

    /**
     * 음성 녹음 모드(녹음)
     */
    public static final int MODE_RECORD = 10;

    /**
     * 음성 녹음 모드(재생)
     */
    public static final int MODE_PLAY = 11;

    /**
     * 액티비티 실행시 선택 파라미터(선택된 모드)
     */
    public static final String EXTRA_SELECT_MODE = "extra_select_mode";

    /**
     * 액티비티 실행시 선택 파라미터(대상이 되는 사원 아이디 배열)
     */
    public static final String EXTRA_SELECT_EID = "extra_select_eid";

    /**
     * 액티비티 실행시 선택 파라미터(녹음한 음성 데이터만 반환할지 여부)
     */
    public static final String EXTRA_IS_RETURN_RECORD_DATA = "extra_is_return_reocode_data";

    /**
     * 액티비티 실행시 반환 파라미터(녹음한 음성 데이터의 절대 경로)
     */
    public static final String EXTRA_RECORD_DATA_PATH = "extra_recode_data_path";

    // 권한 승인 여부 플래그 변수
    private boolean permissionGranted = false;

    // 음성 녹음 모듈을 담당하는 객체
    private VoiceRecorder audioRecorder = null;

    // 동일 스레드로 접근하기 위한 핸들러
    private Handler handler = new Handler();

    // Whether the screen is in the foreground.
    private boolean resumed = false;

    // Whether recording is waiting to start after the start tone.
    private boolean recordStartPending = false;

    // Starts recording only while the screen is in the foreground.
    private Runnable startRecordingTask = new Runnable() {
        // The pending flag is cleared only when recording actually starts, so a tone that finishes
        // while paused leaves recordStartPending true and onResume posts this task again.
        public void run() {
            if (!resumed) return;
            recordStartPending = false;
            startRecording();
        }
    };

    // 타이머 설정을 담당하는 타스크 객체
    private Runnable updateTimerTask = new Runnable() {
        public void run() {
            updateTimer();
        }
    };

    // 이미지 뷰 갱신을 담당하는 타스크 객체
    private Runnable visualizerTask = new Runnable() {
        public void run() {
            updateVisualizer();
        }
    };

    // 녹음 바 애니메이션을 실행하는 이미지 뷰
    private ImageView repeatIcon;

    // 녹음시 시각화 처리 뷰
    private VisualizerView visualizer;

    // 상태 정보 텍스트 뷰
    private TextView statusText;

    // 녹음 시작 성공 여부 플래그
    private boolean recordingStarted = false;

    // 녹음 파일 전송 성공 여부 플래그
    private boolean sent = false;

    // 녹음 또는 재생 중인지 여부를 표시한다.
    private boolean active = false;

    // 실행 모드
    private int mode;

    // 에러 메시지
    private String errorMessage;

    // 저장 공간 기준 남은 녹음 시간 계산 객체
    private StorageMonitor storageMonitor;

    // 녹음 파일만 결과 파라미터로 반환하는 플래그 변수
    private boolean returnRecordData = false;

    /**
     * At most one uploader is kept; startUpload disconnects the previous one before creating
     * another.
     */
    private MultiPartUploader uploader;

    // 전송할 대상 사원 아이디 리스트
    private ArrayList<String> selectedEids = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the session check fails the method returns before setContentView, so no views or
        // recorder exist for the rest of the lifecycle.
        if (!((BizboxNextApplication)getApplicationContext()).checkSessionData(this))
        {
            return;
        }
        setContentView(R.layout.activity_voice_recorder);

        // initRecorder runs only from the grant callback, so audioRecorder and the views stay null
        // when permission is denied, and the activity then finishes.
        PermissionChecker.checkVoicePermission(this, null,  new PermissionListener() {
            @Override
            public void onPermissionGranted(List<String> deniedPermissions) {
                permissionGranted = true;
                initRecorder();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked only after an earlier grant, so an audio permission revoked while the screen was
        // stopped closes the activity on return.
        if(permissionGranted) {
            if(!PermissionChecker.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
                finish();
            }
        }
    }

    /**
     * 음성 녹음 모듈에 필요한 상태 리스너와 각종 컴포넌트의 리스너를 설정한다.<br/>
     */
    private void initRecorder() {
        File voiceCache = BizboxNextApplication.getExternalCachePath(this, 13);
        if (!voiceCache.exists()) {
            voiceCache.mkdirs();
        }

        // 호출한 액티비티로부터 입력 파라미터를 읽어온다.
        if(getIntent().hasExtra(EXTRA_SELECT_MODE)) {
            // mode stays 0 when the extra is absent, which matches neither MODE_RECORD nor
            // MODE_PLAY, so neither the start tone nor the send button does anything.
            mode = getIntent().getIntExtra(EXTRA_SELECT_MODE, 0);
        }
        if(getIntent().hasExtra(EXTRA_SELECT_EID)) {
            // Replaces the default empty list; shareWithParticipants later appends the user's own
            // id to this same list.
            selectedEids = getIntent().getStringArrayListExtra(EXTRA_SELECT_EID);
        }
        if(getIntent().hasExtra(EXTRA_IS_RETURN_RECORD_DATA)) {
            returnRecordData = getIntent().getBooleanExtra(EXTRA_IS_RETURN_RECORD_DATA, false);
        }

        visualizer = (VisualizerView)findViewById(R.id.view_visualizer);
        statusText = (TextView)findViewById(R.id.tv_voice_rec_status);
        repeatIcon = (ImageView)findViewById(R.id.anim_icon_repeat);

        // 음성 녹음 모듈을 생성 후 상태 리스너를 등록하고, 상태에 따라 이미지 뷰를 갱신한다.
        audioRecorder = new VoiceRecorder();
        audioRecorder.setListener(new VoiceRecorder.StateListener() {
            @Override
            public void onStateChanged(int state) {
                // The cast requires the layout's icon drawable to be an AnimationDrawable, or the
                // first state change throws ClassCastException.
                AnimationDrawable animation = (AnimationDrawable) repeatIcon.getDrawable();

                // 1: 녹음 중, 2: 재생 중, 0: 대기
                if (state == VoiceRecorder.STATE_RECORDING || state == VoiceRecorder.STATE_PLAYING) {
                    animation.start();
                    active = true;

                    // 녹음이 시작된 이후에 비주얼라이저를 보여주도록 한다.
                    visualizer.setVisibility(View.VISIBLE);
                    // Called on every transition into recording or playing, which also builds a
                    // fresh path in the view and seeds its height queue.
                    visualizer.setRecorder(audioRecorder);
                    // Starts the 200 ms redraw loop; the loop ends by itself once the state
                    // returns to STATE_STOPPED and active becomes false.
                    updateVisualizer();
                    // Removing before posting keeps a single timer chain even if the listener
                    // reports an active state more than once.
                    handler.removeCallbacks(updateTimerTask);
                    handler.post(updateTimerTask);

                } else {
                    if (state == VoiceRecorder.STATE_STOPPED) {
                        animation.stop();
                        active = false;
                        visualizer.setVisibility(View.GONE);
                    }
                }
                // Runs for every reported state, so on state 0 in record mode any errorMessage set
                // earlier becomes the status text.
                updateStatusText();
            }

            @Override
            public void onError(int error) {
                showRecordError(error);
            }
        });

        storageMonitor = new StorageMonitor();
        // Runs before the tone branch below, which overwrites the text with the ready message in
        // record mode.
        updateStatusText();

        // 녹음모드인 경우 키링소리를 재생한다.
        if (mode == MODE_RECORD) {
            statusText.setText(getString(R.string.voice_record_ready));
            // A single-stream SoundPool can only play a sample after loading finishes, so the
            // delayed start is scheduled from the load callback.
            SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundPool.load(this, R.raw.keyphone_sound, 1);  // 키링 사운드 로드, 로드 완료되면 콜백 실행됨
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    recordStartPending = true;
                    // recordStartPending is set before posting so that, if onPause removes the
                    // task during the 1200 ms wait, onResume can post it again.
                    handler.postDelayed(startRecordingTask, 1200);      // 재생 1.2초 후 녹음 시작
                }
            });
        }

        initButtons();
    }

    /**
     * 음성 녹음 시 전송 및 취소 버튼의 리스너를 등록한다.<br/>
     */
    private void initButtons() {

        View sendBtn = findViewById(R.id.btn_voice_send);
        ImageView iconSend = (ImageView) sendBtn.findViewById(R.id.common_top_icon);
        iconSend.setImageResource(R.drawable.btn_icon_send);
        final TextView textSend = (TextView) sendBtn.findViewById(R.id.common_top_text);
        textSend.setText(R.string.btn_send);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 전송 버튼을 클릭하면 녹음을 중지하고 녹음이 시작됬으면 녹음 파일을 전송하도록 한다.
                audioRecorder.stopAll();
                if(mode == MODE_RECORD) {
                    // sent blocks a second send, and recordingStarted is only set by
                    // updateStatusText after the recorder reported an active state in record mode.
                    if (!sent && recordingStarted) {
                        statusText.setText(getString(R.string.voice_send_ing));
                        sendRecording();
                    }
                } else if(mode == MODE_PLAY) {
                    startPlayback();
                }
            }
        });

        View cancelBtn = findViewById(R.id.btn_voice_cancel);

        ImageView iconCancel = (ImageView) cancelBtn.findViewById(R.id.common_top_icon);
        iconCancel.setImageResource(R.drawable.btn_icon_cancle);

        final TextView textCancel = (TextView) cancelBtn.findViewById(R.id.common_top_text);
        textCancel.setText(R.string.btn_cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 취소버튼을 클릭하면 녹음을 중지하고 녹음 파일을 삭제한다.
                if (recordingStarted) {
                    audioRecorder.stopAll();
                    audioRecorder.deleteSample();
                }
                finish();
            }
        });
    }

    /**
     * 녹음 중 사용자의 음성 크기를 표시하기 위해 1/5초 간격으로 비주얼라이져 뷰를 갱신한다.<br/>
     */
    private void updateVisualizer() {
        // The loop ends by not reposting: once active is false, the pending visualizerTask runs
        // one last time and schedules nothing.
        if(audioRecorder != null && visualizer != null) {
            if(active) {
                visualizer.updateWave();
                handler.postDelayed(visualizerTask, 200);
            }
        }
    }

    /**
     * 음성 녹음 상태값 변경시 상태 텍스트를 갱신한다.<br/>
     */
    private void updateStatusText() {
        // 2: 재생 중, 1: 녹음 중, 0: 대기
        if (audioRecorder.getRecordState() == 2 || audioRecorder.getRecordState() == 1) {
            statusText.setText("");

            if(mode == MODE_RECORD)
            {
                statusText.setText(getString(R.string.voice_record_ing));
                // This is the only place recordingStarted becomes true, and that flag gates both
                // sending and deleting on cancel.
                recordingStarted = true;
            } else if(mode == MODE_PLAY) {
                statusText.setText(getString(R.string.voice_play_ing));
            }

        } else {
            if (audioRecorder.getRecordState() == 0) {
                statusText.setText("");

                // The error message is shown only in record mode.
                if(mode == MODE_RECORD)
                    statusText.setText(errorMessage);
            }
        }
    }

    /**
     * 녹음 모드에서 최초 진입시 음성 녹음을 시작한다.
     */
    private void startRecording() {

        if(mode == MODE_RECORD) {
            // Resets the start markers so the first getRemainingSeconds call of this recording
            // takes the current time as its baseline.
            storageMonitor.reset();

            // Checks run in order, storage not mounted and then one free block or fewer; each
            // failure sets errorMessage and refreshes the text without starting the recorder.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                errorMessage = getString(R.string.voice_sdcard_not_found);
                updateStatusText();
            } else if (!storageMonitor.hasSpace()) {
                errorMessage = getString(R.string.voice_sdcard_is_full);
                updateStatusText();
            } else {
                pauseMusicPlayer();
                // 1,280,000 bits per second gives bytesPerSecond = 160000, which
                // getRemainingSeconds divides by, so this must come before any remaining-time
                // update.
                storageMonitor.setBitRate(1280000);
                audioRecorder.startRecording(MediaRecorder.OutputFormat.MPEG_4, ".mp4", this);
            }
        }
    }

    /**
     * 재생 모드에서 음성 재생을 시작한다.<br/>
     */
    private void startPlayback() {
        if(mode == MODE_PLAY) {
            audioRecorder.startPlayback();
        }
    }

    /**
     * 녹음 완료시 녹음 파일 경로를 결과로 반환하거나, 지정한 아이디들로 채팅 방 생성 요청을 실행한다.<br/>
     */
    private void sendRecording() {
        File file = audioRecorder.getSampleFile();
        // A missing or non-regular sample file aborts the send without setting sent, so the button
        // can be pressed again.
        if(!file.isFile()) return;

        if(returnRecordData) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_RECORD_DATA_PATH, file.getAbsolutePath());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            shareWithParticipants(file);
        }

        // In the share path sent is set as soon as the request is issued or skipped; the upload
        // itself happens later through onRequestSuccess.
        sent = true;
    }

    private void shareWithParticipants(File file ) {
        // Each guard returns silently: no session context, no file, no selected ids, or an empty
        // own employee id.
        if(sContext == null) return;

        if(!file.isFile()) return;

        if(selectedEids == null || selectedEids.isEmpty())
            return;

        String eid = null;

        if(null != sContext)
            eid = sContext.getEmpSeq();

        if(eid == null || eid.length() == 0) return;

        // The user's own id is appended once, so with selected ids [a, b] and own id c the room is
        // requested for [a, b, c].
        if(!selectedEids.contains(eid))
            selectedEids.add(eid);

        List<ChattingRoomParticipantInfo> participants = new ArrayList<ChattingRoomParticipantInfo>();
        for (String tempId : selectedEids) {
            participants.add(new ChattingRoomParticipantInfo(tempId));
        }

        RoomCreateRequest request = new RoomCreateRequest(this, sContext);
        request.setParticipants(participants);

        // The response arrives in onRequestSuccess, which continues with the upload.
        sendUniqueRequest(request);
    }

    @Override
    protected void onPause() {
        // Stops recording or playback whenever the screen leaves the foreground; audioRecorder is
        // null if the session check or a permission denial kept initRecorder from running.
        if (audioRecorder != null) {
            audioRecorder.stopAll();
        }
        resumed = false;
        // Cancels a start queued after the tone; recordStartPending stays true so onResume can
        // post it again.
        handler.removeCallbacks(startRecordingTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // Posts the start again only when the tone has finished but recording has not begun.
        if (recordStartPending) {
            handler.post(startRecordingTask);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Broadcasts a pause command for music players that listen for this action, just before
     * recording starts.
     */
    private void pauseMusicPlayer() {
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        sendBroadcast(i);
    }

    /**
     * 녹음 중지 처리를 위해 타이머를 설정하는 메소드<br/>
     */
    private void updateTimer() {
        int state = audioRecorder.getRecordState();
        boolean ongoing = state == VoiceRecorder.STATE_RECORDING || state == VoiceRecorder.STATE_PLAYING;
        long time = ongoing ? audioRecorder.getElapsedSeconds() : audioRecorder.getSampleLength();
        String.format("%02d:%02d", time / 60, time % 60);

        // Remaining time is checked only while recording, once per second, and that check stops
        // the recorder when time runs out.
        if (state == VoiceRecorder.STATE_RECORDING) {
            updateRemainingTime();
        }

        // The loop reposts itself only while recording or playing, so it ends on the first tick
        // after the state becomes idle.
        if (ongoing) {
            handler.postDelayed(updateTimerTask, 1000);
        }
    }

    private void updateRemainingTime() {

        long sec = storageMonitor.getRemainingSeconds();
        String timeStr = null;
        // When no time is left, the message depends on which limit applied; the recorder is
        // stopped and the text is left for updateStatusText to show.
        if (sec <= 0) {
            switch (storageMonitor.getStatus()) {
                case StorageMonitor.STATUS_LIMITED_BY_FILE:
                    errorMessage = getString(R.string.voice_file_size_is_full);
                    break;
                case StorageMonitor.STATUS_LIMITED_BY_SD:
                    errorMessage = getString(R.string.voice_sdcard_is_full);
                    break;
                default:
                    errorMessage = null;
                    break;
            }
            audioRecorder.stopAll();
            return;
        } else if (sec < 60) {
            // Under a minute shows seconds, for example 45 followed by the seconds label.
            timeStr = sec + getString(R.string.voice_remain_by_seconds);
        } else if (sec < 9 * 60) {
            // From one minute up to nine, whole minutes are rounded up: 130 s gives 130 / 60 + 1 =
            // 3; at 540 s or more no text is set and the current status stays.
            timeStr = sec / 60 + 1 + getString(R.string.voice_remain_by_minutes);
        }

        if (timeStr != null) statusText.setText(timeStr);
    }

    /**
     * 음성 녹음 실행시 오류 발생시, 이를 알려주는 다이얼로그를 표시한다.<br/>
     * @param errorCode 오류 코드
     */
    private void showRecordError(int errorCode) {
        // Codes 1 to 4 map to specific messages; any other value, including 0, shows the generic
        // unknown error.
        String errorStr =
                errorCode == 1 ? getString(R.string.voice_error_sdcard_io_impossible) :
                        errorCode == 2 ? getString(R.string.voice_error_in_call_record) :
                                errorCode == 3 ? getString(R.string.voice_error_runtime) :
                                        errorCode == 4 ? getString(R.string.voice_error_illegal_args) :
                                                getString(R.string.voice_error_unknown);

        DialogHelper.showError(this, errorStr);
    }

    /**
     * Estimates the seconds of recording left from free space on external storage and, when a
     * target file is set, from a per-file byte cap, both at the rate given to setBitRate.
     */
    class StorageMonitor {

        public static final int STATUS_IDLE = 0;
        public static final int STATUS_LIMITED_BY_FILE = 1;
        public static final int STATUS_LIMITED_BY_SD = 2;

        private int status = STATUS_IDLE;
        private File storageDir = Environment.getExternalStorageDirectory();

        private long startTime;
        private long fileStartTime;
        /**
         * Holds the available block count seen at the last change, not a byte count.
         */
        private long lastAvailableBytes;
        private long lastFileLength;
        private int bytesPerSecond;

        private File targetFile;
        private long maxBytes;

        public StorageMonitor() {
        }

        public void setTarget(File file, long maxBytes) {
            targetFile = file;
            this.maxBytes = maxBytes;
        }

        public void reset() {
            status = STATUS_IDLE;
            // -1 marks both baselines as unset, so the next getRemainingSeconds call starts timing
            // from that moment.
            startTime = -1;
            fileStartTime = -1;
        }

        public long getRemainingSeconds() {
            StatFs stat = new StatFs(storageDir.getAbsolutePath());
            long availableBlocks = stat.getAvailableBlocks();
            long blockSize = stat.getBlockSize();
            long now = System.currentTimeMillis();

            // The baseline restarts whenever the free block count changes, so the elapsed time
            // only counts how long that count has stayed the same.
            if (startTime == -1 || availableBlocks != lastAvailableBytes) {
                startTime = now;
                lastAvailableBytes = availableBlocks;
            }

            // Integer arithmetic: 1,000,000 blocks of 4096 bytes at 160000 bytes per second gives
            // 25600 s, minus whole seconds since the baseline; bytesPerSecond of 0 would throw
            // ArithmeticException here.
            long secToEndBySd =
                    (lastAvailableBytes * blockSize / bytesPerSecond)
                            - ((now - startTime) / 1000);

            // With no target file, free storage alone limits the estimate, and the status reports
            // that.
            if (targetFile == null) {
                status = STATUS_LIMITED_BY_SD;
                return secToEndBySd;
            }

            targetFile = new File(targetFile.getAbsolutePath());
            long fileLength = targetFile.length();
            if (fileStartTime == -1 || fileLength != lastFileLength) {
                fileStartTime = now;
                lastFileLength = fileLength;
            }

            // Uses the same scheme per file with one extra second subtracted: a cap of 640000 with
            // 320000 bytes written gives 320000 / 160000 - 0 - 1 = 1 s at the baseline.
            long secToEndByFile =
                    ((maxBytes - fileLength) / bytesPerSecond)
                            - ((now - fileStartTime) / 1000) - 1;


            // Ties count as file-limited; the returned value is the smaller of the two estimates.
            status = secToEndBySd >= secToEndByFile ?
                    STATUS_LIMITED_BY_FILE : STATUS_LIMITED_BY_SD;

            return Math.min(secToEndBySd, secToEndByFile);
        }

        public int getStatus() {
            return status;
        }

        /**
         * 저장공간에 사용 가능한 블록이 남아 있는지 판단한다.<br/>
         * @return 사용 가능한 블록이 1개보다 많으면 true
         */
        public boolean hasSpace() {
            StatFs stat = new StatFs(storageDir.getAbsolutePath());
            long availableBlocks = stat.getAvailableBlocks();
            // Requires at least two free blocks.
            return availableBlocks > 1;
        }

        public void setBitRate(int bitrate) {
            bytesPerSecond = bitrate / 8;
        }
    }

    @Override
    protected void onRequestStarted(BaseRequest request) {
        // Shows the progress view as soon as any request starts.
        showProgressIfActive(this);
    }

    @Override
    protected void onRequestError(BaseRequest request, GatewayResponse gatewayResponse) {
        super.onRequestError(request, gatewayResponse);
    }

    @Override
    protected void onRequestSuccess(BaseRequest request, GatewayResponse gatewayResponse) {
        // 채팅 방 생성이 완료되면 음성파일 전송을 실행한다.
        if("P056".equals(request.getPid())) {
            // A missing or empty room id ends the flow with an error dialog and no upload.
            String roomId = ((ChattingRoomDetailResponse)gatewayResponse).getRoomId();
            if (roomId == null || roomId.length() == 0) {
                hideProgressView();
                DialogHelper.showError(VoiceRecorderActivity.this, getString(R.string.voice_error_not_found_chat_room));
                return;
            }

            // Uploads the recorder's current sample file, read again here rather than passed on
            // from sendRecording.
            uploadVoiceFile(roomId, audioRecorder.getSampleFile());
        }
    }

    /**
     * 채팅 방 생성 이후에 미디어 파일을 대상 채팅방으로 전송한다.<br/>
     * @param roomId 대상 채팅 방 아이디
     * @param sampleFile 녹음한 음성 데이터
     */
    private void uploadVoiceFile(String roomId, File sampleFile) {
        if(sampleFile == null || !(sampleFile.isFile())) return;

        startUpload(new SendChatLocalUploadFile(roomId, ChatContentType.VOICE, sampleFile));
    }

    private void startUpload(SendChatLocalUploadFile pendingFile) {
        if (pendingFile == null) {
            return;
        }

        // Disconnecting an earlier uploader before replacing it keeps a single upload in flight,
        // which a retry from onError depends on.
        if (uploader != null) {
            uploader.disconnect();
            uploader = null;
        }

        this.pendingFile = pendingFile;
        uploader = new MultiPartUploader(sContext, this.pendingFile);
        // The callback keeps its own reference to this file, so a retry resends this exact file
        // even if the pendingFile field changes.
        uploader.setUploadListener(new UploadCallback(this.pendingFile));

        uploader.uploadFile(BizboxNextApplication.buildProtocolUrl(this, "P017"), pendingFile.getUploadFile());
    }

    class UploadCallback implements UploadListener {

        private SendChatLocalUploadFile pendingFile = null;

        public UploadCallback(SendChatLocalUploadFile file) {
            this.pendingFile = file;
        }

        @Override
        public void onUploadStart(MultiPartUploader sender, UploadFileInfo fileInfo) {
            // Uploader callbacks go through handler.post, so the UI work runs on the thread that
            // created the activity's handler.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showProgressIfActive(VoiceRecorderActivity.this);
                }
            });
        }

        @Override
        public void onProgress(int totalPercentage) {

        }

        @Override
        public void onFileAdded(UploadFileInfo fileInfo) {

        }

        @Override
        public void onFileFailed(UploadFileInfo fileInfo) {

        }

        @Override
        public void onFileComplete(UploadFileInfo fileInfo) {

        }

        @Override
        public void onFileCancelled(UploadFileInfo fileInfo) {

        }

        @Override
        public void onError(MultiPartUploader sender, UploadException exception) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // 진행 화면을 닫는다.
                    hideProgressView();

                    DialogHelper.showConfirmDialog(VoiceRecorderActivity.this, getString(R.string.noti),
                            getString(R.string.voice_error_when_upload_file),
                            getString(R.string.retry), getString(R.string.cancel), new ActionCallback() {
                                @Override
                                public void onPositive() {
                                    // Retry restarts the upload of the same file into the same
                                    // room; the room request is not sent again.
                                    startUpload(pendingFile);
                                }

                                @Override
                                public void onNegative() {
                                }
                            });
                }
            });
        }

        @Override
        public void onUploadComplete(MultiPartUploader sender, UploadFileInfo fileInfo) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // reset(true) runs before the completion dialog, and the activity closes only
                    // once that dialog is dismissed.
                    reset(true);

                    DialogHelper.showDialog(VoiceRecorderActivity.this, getString(R.string.noti),
                            getString(R.string.voice_send_finish), new DismissCallback() {
                                @Override
                                public void onDismiss() {
                                    finish();
                                }
                            });
                }
            });
        }
    }
}
