/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.conference;

import android.content.Context;

import com.jaltalin.linkus.service.log.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Conference rooms: the status of each member, as the PBX reports it. */
public class YlsConferenceManager {
    private static final YlsConferenceManager INSTANCE = new YlsConferenceManager();
    private final Map<String, Integer> memberStatus = new ConcurrentHashMap<>();

    public static YlsConferenceManager getInstance() {
        return INSTANCE;
    }

    public void conferenceStatusChange(Context context, String roomId, String extNum, int status) {
        memberStatus.put(roomId + "/" + extNum, status);
    }

    /** No conference runs on the stand-in, so none can have failed. */
    public void checkConferenceException() {
        LogUtil.i("checkConferenceException");
    }

    public void updateAllConferenceStatusInThread() {
        LogUtil.i("updateAllConferenceStatus %s", memberStatus);
    }
}
