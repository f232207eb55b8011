package com.jaltalin.linkus.demo.eventbus;

/**
 * The conference that failed, or null once none has.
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
