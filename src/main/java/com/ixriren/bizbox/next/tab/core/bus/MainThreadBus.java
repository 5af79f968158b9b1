package com.ixriren.bizbox.next.tab.core.bus;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;

/**
 * Singleton that makes post(event) run only on the main looper, whatever thread calls it.
 */
public class MainThreadBus extends Bus {

    private static MainThreadBus instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Lazy creation is not synchronized, so the first call should come from a single thread.
     */
    public static MainThreadBus getInstance() {
        if(instance == null) {
            instance = new MainThreadBus();
        }
        return instance;
    }

    // 메인 스레드가 아니면 메인 스레드에서 다시 전달한다.
    @Override
    public void post(final Object event) {
        // Already on the main thread, so deliver immediately. Otherwise re-enter through the main
        // handler, which then takes this branch.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    getInstance().post(event);
                }
            });
        }
    }
}
