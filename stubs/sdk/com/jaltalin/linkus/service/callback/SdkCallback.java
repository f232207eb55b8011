/*
 * Stand-in for the calling SDK (not served; its native libraries and PBX are not here).
 * Only the members that the app calls, with plain in-memory state: see README, "Stand-ins".
 */
package com.jaltalin.linkus.service.callback;

/** What the SDK tells the app; the app hands its own to YlsBaseManager. */
public interface SdkCallback {
    void onReconnectSuccess();

    void onCdrChange(int result);

    /** The conference that the logged-in extension is still in, or null once it is in none. */
    void onConferenceException(String conferenceId);
}
