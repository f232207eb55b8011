/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call.callState;

import com.jaltalin.linkus.service.callback.RequestCallback;
import com.jaltalin.linkus.service.log.LogUtil;

/** The answer to a missed-call request. */
public class MissCallCallback implements RequestCallback<Boolean> {
    @Override
    public void onSuccess(Boolean result) {
        LogUtil.i("missed call recorded");
    }

    @Override
    public void onFailed(int code) {
        LogUtil.w("missed call not recorded: %d", code);
    }

    @Override
    public void onException(Throwable exception) {
        LogUtil.e(exception, "missed call");
    }
}
