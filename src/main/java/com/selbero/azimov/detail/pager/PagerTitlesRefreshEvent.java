package com.selbero.azimov.detail.pager;

/**
 * Posted on the bus when the titles of the detail page's tabs have changed.
 */
public class PagerTitlesRefreshEvent {
}
