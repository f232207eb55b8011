/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call;

import android.content.Context;

import com.jaltalin.linkus.service.call.callState.MissCallCallback;
import com.jaltalin.linkus.service.call.vo.CdrVo;
import com.jaltalin.linkus.service.call.vo.InCallVo;
import com.jaltalin.linkus.service.call.vo.LoginResultVo;
import com.jaltalin.linkus.service.call.vo.MissCallVo;
import com.jaltalin.linkus.service.callback.CallStateCallback;
import com.jaltalin.linkus.service.cdr.YlsCallLogManager;
import com.jaltalin.linkus.service.log.LogUtil;
import com.jaltalin.linkus.service.login.YlsLoginManager;

import org.json.JSONObject;

/**
 * Calls. There is no PBX or audio here: a call is placed and ends at once, leaving its record in
 * the call log, so no call is ever in progress.
 */
public class YlsCallManager {
    private static final YlsCallManager INSTANCE = new YlsCallManager();
    private boolean supportCallWaiting;

    public static YlsCallManager getInstance() {
        return INSTANCE;
    }

    public void call(String number) {
        YlsCallLogManager.getInstance().addCdr(new CdrVo(userName(), number, CdrVo.STATUS_OUT,
                System.currentTimeMillis() / 1000));
    }

    public void request(MissCallVo missCallVo, MissCallCallback callback) {
        YlsCallLogManager.getInstance().addCdr(missCallVo.toCdr(userName()));
        callback.onSuccess(true);
    }

    public void setSupportCallWaiting(Context context, boolean support) {
        supportCallWaiting = support;
    }

    public void registerSip() {
        LogUtil.i("registerSip %s", userName());
    }

    public boolean isInCall() {
        return false;
    }

    public InCallVo getFirstCall() {
        return null;
    }

    /** No call screen listens: the stand-in's calls have no states to follow. */
    public CallStateCallback getCallStateCallback() {
        return null;
    }

    public void convertRecordStatus(JSONObject jsonObject) {
        LogUtil.i("record status %s", jsonObject);
    }

    private static String userName() {
        LoginResultVo vo = YlsLoginManager.getInstance().getLoginResultVo();
        return vo == null ? "" : vo.getUserName();
    }
}
