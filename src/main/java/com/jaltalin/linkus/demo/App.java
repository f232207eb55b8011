package com.jaltalin.linkus.demo;

import android.app.Application;
import android.util.Log;

import com.jaltalin.linkus.demo.eventbus.CallLogChangeEvent;
import com.jaltalin.linkus.demo.eventbus.ConferenceExceptionEvent;
import com.jaltalin.linkus.service.base.YlsBaseManager;
import com.jaltalin.linkus.service.callback.SdkCallback;

import org.greenrobot.eventbus.EventBus;

public class App extends Application {
    private static App instance;
    private boolean main;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The SDK reports to the app through this callback; a call-log change reaches the dial pad
        // as a CallLogChangeEvent, and a conference still running as a sticky ConferenceExceptionEvent.
        YlsBaseManager.getInstance().setSdkCallback(new SdkCallback() {
            @Override
            public void onReconnectSuccess() {
                Log.i("App", "SDK reconnected");
            }

            @Override
            public void onCdrChange(int result) {
                EventBus.getDefault().post(new CallLogChangeEvent());
            }

            @Override
            public void onConferenceException(String conferenceId) {
                EventBus.getDefault().postSticky(new ConferenceExceptionEvent(conferenceId));
            }
        });
    }

    /**
     * Whether the dial pad is open.
     */
    public void setMain(boolean main) {
        this.main = main;
    }
}
