/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.login;

import android.content.Context;

import com.jaltalin.linkus.service.call.vo.LoginResultVo;
import com.jaltalin.linkus.service.callback.RequestCallback;
import com.jaltalin.linkus.service.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The SIP account's login state. */
public class YlsLoginManager {
    private static final YlsLoginManager INSTANCE = new YlsLoginManager();
    /** The code of a login that the PBX refuses. */
    private static final int LOGIN_REFUSED = 401;
    private volatile boolean loginEd;
    private volatile boolean connected;
    private volatile LoginResultVo loginResultVo;

    public static YlsLoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Logs in on the caller's thread and answers there. Only an account of the PBX, with its sign
     * and on its host (pbx-accounts.json), logs in; any other login fails and stays logged out.
     */
    public void loginBlock(Context context, String userName, String password, String localIp, int localPort,
            String remoteIp, int remotePort, RequestCallback<Boolean> callback) {
        LogUtil.i("login %s@%s:%d", userName, localIp, localPort);
        try (InputStream in = YlsLoginManager.class.getResourceAsStream("/pbx-accounts.json")) {
            JSONObject pbx = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!pbx.getString("host").equals(localIp)
                    || !password.equals(pbx.getJSONObject("accounts").optString(userName, null))) {
                callback.onFailed(LOGIN_REFUSED);
                return;
            }
        } catch (IOException | JSONException e) {
            callback.onException(e);
            return;
        }
        loginResultVo = new LoginResultVo(userName);
        loginEd = true;
        connected = true;
        callback.onSuccess(true);
    }

    public boolean isLoginEd() {
        return loginEd;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** Applies the login result that the PBX sends on reconnect: {"username": "..."}. */
    public void handlerLoginResult(Context context, String json) throws JSONException {
        String userName = new JSONObject(json).getString("username");
        LoginResultVo vo = new LoginResultVo(userName);
        if (loginResultVo != null) {
            vo.setCtlRecord(loginResultVo.getCtlRecord());
            vo.setViewRecord(loginResultVo.getViewRecord());
        }
        loginResultVo = vo;
    }

    public LoginResultVo getLoginResultVo() {
        return loginResultVo;
    }

    public void kickOut(Context context, int code) {
        LogUtil.w("kicked out: %d", code);
        loginEd = false;
        connected = false;
        loginResultVo = null;
    }
}
