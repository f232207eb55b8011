/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call.vo;

/** One call-log record. */
public class CdrVo {
    public static final String STATUS_OUT = "callout";
    public static final String STATUS_MISSED = "misscall";
    private static int lastId;

    private final int id;
    private final String caller;
    private final String callee;
    private final String status;
    private final long time;

    public CdrVo(String caller, String callee, String status, long time) {
        synchronized (CdrVo.class) {
            this.id = ++lastId;
        }
        this.caller = caller;
        this.callee = callee;
        this.status = status;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getCaller() {
        return caller;
    }

    public String getCallee() {
        return callee;
    }

    public String getStatus() {
        return status;
    }

    /** Seconds since the epoch. */
    public long getTime() {
        return time;
    }
}
