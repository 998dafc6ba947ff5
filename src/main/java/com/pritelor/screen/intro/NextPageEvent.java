package com.pritelor.screen.intro;

/**
 * Posted on the event bus when the current intro page is finished: the pager moves on to the next
 * page; with {@link #skip} set the page was skipped.
 */
public class NextPageEvent {

    public final boolean skip;

    public NextPageEvent(boolean skip) {
        this.skip = skip;
    }
}
