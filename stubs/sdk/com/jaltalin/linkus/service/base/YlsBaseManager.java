/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.base;

import com.jaltalin.linkus.service.callback.SdkCallback;
import com.jaltalin.linkus.service.log.LogUtil;

public class YlsBaseManager {
    private static final YlsBaseManager INSTANCE = new YlsBaseManager();
    private volatile SdkCallback sdkCallback;

    public static YlsBaseManager getInstance() {
        return INSTANCE;
    }

    public SdkCallback getSdkCallback() {
        return sdkCallback;
    }

    public void setSdkCallback(SdkCallback sdkCallback) {
        this.sdkCallback = sdkCallback;
    }

    /** The PBX's recording state is not simulated: there is nothing to fetch. */
    public void syncRecordStatus() {
        LogUtil.i("syncRecordStatus");
    }

    /** Tells the app that the call log changed. */
    public void notifyCdrChange(int result) {
        SdkCallback callback = sdkCallback;
        if (callback != null) {
            callback.onCdrChange(result);
        }
    }
}
