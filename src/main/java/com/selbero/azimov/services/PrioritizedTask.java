/*
 * Serves as the base for queued tasks. They sort by the priority passed to the constructor,
 * highest first, then by creation time from System.nanoTime, earliest first. Two tasks count as
 * equal when getKey matches. setPriority and getPriority use a separate field that the ordering
 * never reads.
 */
package com.selbero.azimov.services;

import com.selbero.azimov.types.ImageMode;

/**
 * Ordering uses the constructor's priority (higher first), then timestamp (earlier first).
 */
abstract public class PrioritizedTask implements Runnable, Comparable<PrioritizedTask> {
    private Integer basePriority, priority;
    private String tag;
    private ImageMode kind = ImageMode.NONE;
    private long timestamp;

    public PrioritizedTask() {
        this(0);
    }

    public PrioritizedTask(int priority) {
        this.basePriority = priority;
        this.timestamp = System.nanoTime();
    }

    @Override
    public int compareTo(PrioritizedTask another) {
        if(another == null) {
            return -1;
        }

        // The arguments are swapped to sort in descending order, so with priorities 5 and 1 the 5
        // task comes first. With equal priorities, the task created first wins.
        final int byPriority = Integer.compare(another.basePriority, basePriority);
        if(byPriority != 0) {
            return byPriority;
        }

        return Long.compare(timestamp, another.timestamp);
    }

    protected final void setPriority(int priority) {
        this.priority = priority;
    }

    public final String getTag() {
        return tag;
    }

    public abstract String getKey();

    public final int getPriority() {
        return priority == null ? 0 : priority;
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) {
            return true;
        }

        if(!(o instanceof PrioritizedTask)) {
            return false;
        }

        PrioritizedTask other = (PrioritizedTask) o;

        final String key = getKey();

        // A task with a null key equals only itself.
        return key != null && key.equals(other.getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    protected abstract void onResult(boolean result);

    protected final void setTag(String tag) {
        this.tag = tag;
    }
}
