package com.selbero.azimov.favorite2.sync;

/**
 * Posted on the event bus when the download of the event database starts
 */
public class SyncListener {
}
