/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.conference;

import android.content.Context;

import com.jaltalin.linkus.service.base.YlsBaseManager;
import com.jaltalin.linkus.service.call.vo.LoginResultVo;
import com.jaltalin.linkus.service.callback.SdkCallback;
import com.jaltalin.linkus.service.log.LogUtil;
import com.jaltalin.linkus.service.login.YlsLoginManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Conference rooms: the last status of each member, as the PBX reports it (0: not in the room). */
public class YlsConferenceManager {
    private static final YlsConferenceManager INSTANCE = new YlsConferenceManager();
    private final Map<String, Map<String, Integer>> memberStatus = new ConcurrentHashMap<>();

    public static YlsConferenceManager getInstance() {
        return INSTANCE;
    }

    public void conferenceStatusChange(Context context, String roomId, String extNum, int status) {
        memberStatus.computeIfAbsent(roomId, id -> new ConcurrentHashMap<>()).put(extNum, status);
    }

    /** Reports to the app the conference that the logged-in extension is still in, or null for none. */
    public void checkConferenceException() {
        LoginResultVo login = YlsLoginManager.getInstance().getLoginResultVo();
        String conference = null;
        for (Map.Entry<String, Map<String, Integer>> room : memberStatus.entrySet()) {
            Integer status = login == null ? null : room.getValue().get(login.getUserName());
            if (status != null && status != 0) {
                conference = room.getKey();
            }
        }
        SdkCallback sdkCallback = YlsBaseManager.getInstance().getSdkCallback();
        if (sdkCallback != null) {
            sdkCallback.onConferenceException(conference);
        }
    }

    public void updateAllConferenceStatusInThread() {
        LogUtil.i("updateAllConferenceStatus %s", memberStatus);
    }
}
