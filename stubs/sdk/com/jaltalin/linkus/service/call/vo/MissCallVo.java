/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call.vo;

import android.content.Context;

/** A missed call that the PBX reports. */
public class MissCallVo {
    private final long timestamp;
    private final String number;

    public MissCallVo(Context context, int read, long timestamp, String callId, String number,
            String relayHost, int type, String extra) {
        this.timestamp = timestamp;
        this.number = number;
    }

    public CdrVo toCdr(String callee) {
        return new CdrVo(number, callee, CdrVo.STATUS_MISSED, timestamp);
    }
}
