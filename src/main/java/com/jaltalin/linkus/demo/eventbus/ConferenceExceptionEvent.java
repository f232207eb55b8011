package com.jaltalin.linkus.demo.eventbus;

/**
 * The conference that the room's extension is still in after a reconnect, or null once it is in none.
 */
public class ConferenceExceptionEvent {
    private final Object conferenceVo;

    public ConferenceExceptionEvent(Object conferenceVo) {
        this.conferenceVo = conferenceVo;
    }

    public Object getConferenceVo() {
        return conferenceVo;
    }
}
