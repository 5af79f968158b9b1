/*
 * Pulls folder and note changes from the server page by page, PAGE_SIZE entries at a time, and
 * applies them to the local NoteDatabase. startReceive stores the caller's context and listener,
 * sets the running flag and sends page 1 with the stored last-sync time. Each HTTP success is
 * handled on a new background thread. That thread then posts either the next page's request or the
 * completion callback through the shared Handler. The running flag, listener and sContext are
 * shared by callers and that worker; reset or detach clears them when a sync ends or the caller
 * leaves.
 */
package com.ixriren.bizbox.next.tab.note.exception;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.ixriren.bizbox.next.common.model.common.GatewayResponse;
import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.core.http.RequestController;
import com.ixriren.bizbox.next.tab.core.http.RequestListener;
import com.ixriren.bizbox.next.tab.core.http.BaseRequest;
import com.ixriren.bizbox.next.tab.note.db.NoteDatabase;
import com.ixriren.bizbox.next.tab.note.request.NoteListRequest;
import com.ixriren.bizbox.next.tab.note.data.FolderData;
import com.ixriren.bizbox.next.tab.note.data.NoteData;
import com.ixriren.bizbox.next.tab.note.response.NoteSyncResponse;
import com.ixriren.bizbox.next.tab.auth.PreferenceStore;

import java.util.List;

import org.json.JSONObject;

/**
 * NoteReceiver - 서버에서 폴더와 쪽지 목록을 페이지 단위로 받아 내부 DB에 동기화한다.
 */
public class NoteReceiver {
    /**
     * Number of entries requested per page; the same value is sent for every page of one sync.
     */
    private static final int              PAGE_SIZE = 100;

    private NextSContext                  sContext;
    /**
     * Single process-wide instance; it keeps the Context from the first getInstance call.
     */
    private static NoteReceiver instance    = null;
    /**
     * Holds the controller of the latest page request and is replaced on each request call.
     */
    private RequestController            httpTask  = null;
    private Context                       appContext;
    private Activity                      activity;
    private NoteReceiveListener           listener;
    /**
     * Created when the singleton is built, so posted runnables run on the Looper of the thread
     * that first called getInstance.
     */
    private Handler                       handler   = new Handler();
    /**
     * Blocks a second sync while one is in progress; it is cleared on completion, on error, and by
     * reset and detach.
     */
    private boolean running = false;

    private NoteReceiver(Context context) {
        this.appContext = context;
    }

    /**
     * Later calls ignore their context argument and return the existing instance; the method is
     * not synchronized.
     */
    public static NoteReceiver getInstance(Context context) {
        if (instance == null) {
            instance = new NoteReceiver(context);
        }
        return instance;
    }

    public void setRunning(boolean state) {
        this.running = state;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 동기화를 시작한다. sContext가 null이면 아무것도 하지 않는다.
     */
    public void startReceive(Activity activity, NextSContext sContext, NoteReceiveListener listener) {
        // Returns before any state changes, so no listener callback fires.
        if(sContext == null) {
            return;
        }

        // A second start while running is rejected. The error goes to the listener of the sync
        // already in progress, and the new listener gets no callback.
        if (isRunning()) {
            if (this.listener != null) {
                this.listener.onError(new NoteException2("NoteReceiver is running~!"));
            }
            return;
        }

        this.sContext = sContext;
        this.listener = listener;

        setRunning(true);

        // Last-sync time saved after the previous completed sync; only the final page of a sync
        // updates it.
        String lastSync = PreferenceStore.getInstance(appContext).getNoteListLastSync();

        this.activity = activity;


        // Page numbering starts at 1.
        request(new NoteListRequest(this.sContext, lastSync, 1, PAGE_SIZE));
    }

    /**
     * Called once per page, so onStart fires for every page: a three-page sync reports onStart
     * three times. A null request is ignored and no callback fires.
     */
    public synchronized void request(BaseRequest request) {
        if (request == null) {
            return;
        }
        // Each page gets a fresh RequestListener from createHttpListener.
        httpTask = new RequestController(activity, request, createHttpListener());
        if (listener != null) {
            listener.onStart();
        }
    }


    public RequestListener createHttpListener() {
        RequestListener listener = new RequestListener() {
            // Only hands off to the background sync; running stays true until that work finishes.
            @Override public void onSuccess(final BaseRequest response, final GatewayResponse gatewayResponse) {
                syncFolderAndNotes(response, gatewayResponse);
            }

            @Override public void onError(final BaseRequest response, final GatewayResponse gatewayResponse) {
                Exception e = null;
                // Uses the exception carried by the response, or else wraps the result message.
                // When gatewayResponse is null, e stays null and the listener receives
                // onError(null).
                if (gatewayResponse != null) {
                    gatewayResponse.getResultCode();
                    gatewayResponse.getResultMessage();
                    e = gatewayResponse.getException();
                    if (e != null) {
                        e.printStackTrace();
                    } else {
                        e = new Exception(gatewayResponse.getResultMessage());
                    }
                }
                // Cleared before the callback, so the listener can start a new sync from inside
                // onError.
                setRunning(false);
                if (NoteReceiver.this.listener != null) {
                    NoteReceiver.this.listener.onError(e);
                }
            }
        };
        return listener;
    }

    private void syncFolderAndNotes(final BaseRequest request, final GatewayResponse response) {

        // Database work runs off the calling thread; listener callbacks and next-page requests
        // from here are posted back through handler.
        new Thread(new Runnable() {
            @Override public void run() {
                // 완료 콜백이 게시되면 DB 정리는 콜백에서 한다
                boolean syncSuccess = false;
                // Opened here and closed either in the finally block below or, after a successful
                // final page, inside the posted completion runnable once the callbacks have run.
                NoteDatabase db = NoteDatabase.getInstance(appContext);
                db.openDatabase();
                try {
                    String pid = request.getPid();

                    // The == compares String references, so the block runs only when getPid
                    // returns the same instance as this literal. Otherwise nothing is applied, no
                    // callback is posted, and the finally block closes the database.
                    if ("P035" == pid) {
                        NoteListRequest noteRequest = (NoteListRequest) request;
                        NoteSyncResponse noteSyncRes = (NoteSyncResponse) response;

                        List<FolderData> newFolderList = noteSyncRes.getFolderList();
                        List<FolderData> delFolderList = noteSyncRes.getFolderDelList();
                        List<NoteData> newNoteList = noteSyncRes.getNoteList();
                        List<NoteData> delNoteList = noteSyncRes.getNoteDelList();

                        // 새 폴더나 새 쪽지를 반영했는지 여부
                        boolean hasNew = false;

                        // 폴더 추가
                        if (newFolderList != null && newFolderList.size() > 0) {
                            int size = newFolderList.size();

                            // Each of the four phases (folder add, folder delete, note add, note
                            // delete) runs in its own transaction. A failure on one item is
                            // printed and skipped inside the loop, so the transaction still
                            // commits the other items.
                            db.beginTransaction();
                            for (int i = 0; i < size; i++) {
                                Cursor cu = null;
                                try {
                                    FolderData data = newFolderList.get(i);

                                    if (data == null) {
                                        continue;
                                    }

                                    // 이미 저장된 폴더인지 확인
                                    cu = db.queryFolderBySeq(data.getFolderSeq());
                                    // A null cursor leads to an insert. A cursor with a row
                                    // updates that row, keyed by its f_uid. An empty non-null
                                    // cursor leaves the folder unchanged.
                                    if (cu == null) {
                                        db.insertFolder(data);
                                    } else {
                                        if (cu != null && cu.moveToFirst()) {
                                            db.updateFolder(cu.getString(cu.getColumnIndex("f_uid")), data);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cu != null) cu.close();
                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            // Set whenever the list is non-empty, even if every item was null or
                            // failed, because only the list size is checked.
                            hasNew = true;
                        }

                        // 폴더 삭제한다.
                        if (delFolderList != null && delFolderList.size() > 0) {
                            int size = delFolderList.size();

                            db.beginTransaction();
                            for (int i = 0; i < size; i++) {
                                Cursor cu = null;
                                try {
                                    FolderData data = delFolderList.get(i);

                                    if (data == null) {
                                        continue;
                                    }

                                    // Deletion needs the stored f_uid from the local row, so a
                                    // folder not found locally is skipped.
                                    cu = db.queryFolderBySeq(data.getFolderSeq());
                                    if (cu != null) {
                                        if (cu != null && cu.moveToFirst()) {
                                            db.deleteFolder(cu.getString(cu.getColumnIndex("f_uid")), data.getFolderSeq());
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cu != null) cu.close();
                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }

                        // 쪽지 추가
                        if (newNoteList != null && newNoteList.size() > 0) {
                            int size = newNoteList.size();

                            db.beginTransaction();
                            for (int i = 0; i < size; i++) {
                                Cursor cu = null;
                                try {
                                    NoteData data = newNoteList.get(i);

                                    if (data == null) {
                                        continue;
                                    }

                                    // 이미 저장된 쪽지인지 확인
                                    cu = db.queryNoteBySeq(data.getNoteSeq());
                                    // Same insert-or-update choice as for folders, but for an
                                    // existing row its n_uploadYn decides what happens.
                                    if (cu == null) {
                                        db.insertNote(data);
                                    } else {
                                        if (cu != null && cu.moveToFirst()) {
                                            String n_uploadYn = cu.getString(cu.getColumnIndex("n_uploadYn"));
                                            String n_uid = cu.getString(cu.getColumnIndex("n_uid"));
                                            if (n_uploadYn == null || n_uploadYn.equals("N")) {
                                                // 서버의 최신 정보를 내부 DB에 반영
                                                db.updateNote(n_uid, data);
                                            } else if (n_uploadYn.equals("Y")) {
                                                // 기존 쪽지의 동기화 정보를 초기화하고 새로 내려받은 쪽지를 db에 저장
                                                db.updateSyncInfo(n_uid, "0", "", "0");
                                                // For "Y" the local row is kept, its sync fields are
                                                // reset to "0", "" and "0", and the server copy is
                                                // inserted as a separate row. Any other n_uploadYn
                                                // value changes nothing.
                                                db.insertNote(data);
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cu != null) cu.close();
                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                            hasNew = true;
                        }

                        // 쪽지 삭제한다.
                        if (delNoteList != null && delNoteList.size() > 0) {
                            int size = delNoteList.size();

                            db.beginTransaction();
                            for (int i = 0; i < size; i++) {
                                Cursor cu = null;
                                try {
                                    NoteData data = delNoteList.get(i);

                                    if (data == null) {
                                        continue;
                                    }

                                    // 이미 저장된 쪽지인지 확인
                                    cu = db.queryNoteBySeq(data.getNoteSeq());
                                    if (cu != null) {
                                        if (cu != null && cu.moveToFirst()) {
                                            String n_uploadYn = cu.getString(cu.getColumnIndex("n_uploadYn"));
                                            String n_uid = cu.getString(cu.getColumnIndex("n_uid"));
                                            // Deletion follows the same n_uploadYn split: null or
                                            // "N" rows are deleted, "Y" rows are kept with only
                                            // their sync fields reset, and other values or missing
                                            // rows are left alone.
                                            if (n_uploadYn == null || n_uploadYn.equals("N")) {
                                                // 내부 DB에서 쪽지 삭제
                                                db.deleteNote(n_uid, data.getNoteSeq());
                                            } else if (n_uploadYn.equals("Y")) {
                                                // 기존 쪽지의 동기화 정보만 초기화
                                                db.updateSyncInfo(n_uid, "0", "", "0");
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    if (cu != null) cu.close();
                                }
                            }
                            db.setTransactionSuccessful();
                            db.endTransaction();
                        }

                        PreferenceStore preferenceStore = PreferenceStore.getInstance(appContext);

                        // isMoreYn false marks the final page, so the sync time is saved and
                        // completion is posted.
                        if (!noteSyncRes.isMoreYn()) {
                            // 마지막 싱크시간 세팅
                            preferenceStore.setNoteListLastSync(noteSyncRes.getSyncTime());

                            // hasNew only covers this page, so any page after the first reports
                            // true. For example, a page 3 holding only deletions gives true, while
                            // a page 1 holding only deletions gives false.
                            final boolean finalHasNew = noteRequest.getPageNum() > 1 ? true : hasNew;
                            // Leaves closing the database to the posted runnable, so the finally
                            // block skips it.
                            syncSuccess = true;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Cleared before onSuccess so the listener can start another
                                    // sync from the callback.
                                    setRunning(false);
                                    if (listener != null) {
                                        listener.onSuccess(null, finalHasNew);
                                    }

                                    // 받아와야 할 쪽지가 남아 있지 않다면
                                    if(!noteSyncRes.isMoreYn()) {
                                        // This runnable is posted only from the branch where
                                        // isMoreYn was false; reset drops listener and sContext.
                                        reset();
                                    }

                                    {
                                        if (db != null) db.closeDatabase();
                                    }
                                }
                            });
                        } else {
                            // 다음 페이지 가져오기
                            final String lastSync = preferenceStore.getNoteListLastSync();
                            // This class writes the preference only on the final page, so every
                            // page of one sync sends the same last-sync time; page 1 leads to a
                            // request for page 2, and so on.
                            final int nextPage = noteRequest.getPageNum() + 1;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the handler's thread and reuses the sContext stored
                                    // by startReceive. syncSuccess stays false on this path, so
                                    // the finally block closes the database and the next page's
                                    // worker reopens it.
                                    request(new NoteListRequest(sContext, lastSync, nextPage, PAGE_SIZE));
                                }
                            });
                        }
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                    // The finally block may call reset, which nulls listener before the posted
                    // runnable runs; capturing it first keeps the error deliverable.
                    final NoteReceiveListener errorListener = listener;
                    setRunning(false);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (errorListener != null) {
                                errorListener.onError(e);
                            }
                        }
                    });
                } finally {
                    // Runs on every path except a successful final page. It closes the database
                    // and resets state when no more pages remain; on a non-final page running
                    // stays true so the posted next request continues the sync.
                    if (!syncSuccess) {
                        // 남은 페이지가 없으면 상태를 초기화한다.
                        if(!((NoteSyncResponse) response).isMoreYn()) {
                            reset();
                        }

                        if (db != null) db.closeDatabase();
                    }
                }
            }
        }).start();
    }

    /**
     * Keeps appContext. Any later getInstance call still returns this instance, and that
     * instance still holds its appContext.
     */
    private void reset() {
        // Reached from the completion runnable on the handler thread, or from the worker's finally
        // block on failure paths.
        this.sContext = null;
        this.listener = null;
        setRunning(false);
    }

    /**
     * Stops callbacks to the current caller and lets a new startReceive proceed. A worker already
     * started is not stopped, and a next-page request it has posted still runs.
     */
    public void detach() {
        this.listener = null;
        setRunning(false);
    }

    public interface NoteReceiveListener {
        void onStart();

        /**
         * This class always passes null for json; hasnew is the finalHasNew value computed on the
         * last page.
         */
        void onSuccess(JSONObject json, boolean hasnew);

        /**
         * May receive null when an HTTP error arrives without a gateway response.
         */
        void onError(Exception e);
    }

}
