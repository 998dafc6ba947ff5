package com.selbero.azimov.model.userdata;

/**
 * Bus events about the user's feedback answers
 */
public final class AnswerEvents {

    private AnswerEvents() {
    }

    /** Posted when an answer has been submitted */
    public static class Submitted {
    }
}
