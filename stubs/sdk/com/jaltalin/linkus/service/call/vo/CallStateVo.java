/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call.vo;

public class CallStateVo {
    private final InCallVo inCallVo;

    public CallStateVo(InCallVo inCallVo) {
        this.inCallVo = inCallVo;
    }
}
