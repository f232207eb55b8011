/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.call.vo;

public class LoginResultVo {
    private final String userName;
    private String ctlRecord = "";
    private String viewRecord = "";

    public LoginResultVo(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getCtlRecord() {
        return ctlRecord;
    }

    public void setCtlRecord(String ctlRecord) {
        this.ctlRecord = ctlRecord;
    }

    public String getViewRecord() {
        return viewRecord;
    }

    public void setViewRecord(String viewRecord) {
        this.viewRecord = viewRecord;
    }
}
