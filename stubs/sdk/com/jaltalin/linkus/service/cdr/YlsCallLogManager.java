/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.cdr;

import com.jaltalin.linkus.service.base.YlsBaseManager;
import com.jaltalin.linkus.service.call.vo.CdrVo;

import java.util.ArrayList;
import java.util.List;

/** The call log, newest record first. Every change is reported through the SdkCallback. */
public class YlsCallLogManager {
    private static final YlsCallLogManager INSTANCE = new YlsCallLogManager();
    private final List<CdrVo> cdrList = new ArrayList<>();

    public static YlsCallLogManager getInstance() {
        return INSTANCE;
    }

    public void addCdr(CdrVo cdrVo) {
        synchronized (cdrList) {
            cdrList.add(0, cdrVo);
        }
        YlsBaseManager.getInstance().notifyCdrChange(1);
    }

    public List<CdrVo> getCdrList(int limit) {
        synchronized (cdrList) {
            return new ArrayList<>(cdrList.subList(0, Math.min(limit, cdrList.size())));
        }
    }

    public void deleteCdr(String id) {
        synchronized (cdrList) {
            cdrList.removeIf(cdr -> String.valueOf(cdr.getId()).equals(id));
        }
        YlsBaseManager.getInstance().notifyCdrChange(1);
    }

    public void deleteAllCdr() {
        synchronized (cdrList) {
            cdrList.clear();
        }
        YlsBaseManager.getInstance().notifyCdrChange(1);
    }

    public int getMissCallCdrCount() {
        synchronized (cdrList) {
            return (int) cdrList.stream().filter(cdr -> CdrVo.STATUS_MISSED.equals(cdr.getStatus())).count();
        }
    }
}
