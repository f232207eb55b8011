package com.jaltalin.linkus.demo.call;

import android.app.Activity;
import android.util.Log;

import com.jaltalin.linkus.service.call.YlsCallManager;

public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    public static CallManager getInstance() {
        return INSTANCE;
    }

    /**
     * Places a call to number through the SDK; name is the one shown for it.
     */
    public void call(Activity activity, String number, String name) {
        Log.i("CallManager", "Calling " + name + " <" + number + ">");
        YlsCallManager.getInstance().call(number);
    }
}
