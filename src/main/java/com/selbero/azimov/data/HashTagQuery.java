/*
 * Finds the hashtags of the feed items in BannerRevisionStore that start with a typed prefix and
 * returns them as a one-column cursor, with an AsyncTaskLoader around the query so it runs off the
 * main thread. queryHashTag makes a new loader for each prefix. The loader runs the static query
 * in loadInBackground and keeps the last cursor, which it delivers again on restart. It closes any
 * cursor that it replaces, and closes its own cursor on reset.
 */
package com.selbero.azimov.data;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.selbero.azimov.Controller;
import com.selbero.azimov.model.FeedItem;
import com.selbero.azimov.store.BannerRevisionStore;

import java.util.Locale;
import java.util.TreeSet;

/**
 * The hashtags of the social messages kept that start with what the user typed: one row a tag,
 * the tag (without '#') in "_id", sorted
 */
public class HashTagQuery {

    public Loader<Cursor> queryHashTag(final String prefix) {
        return new HashTagLoader(Controller.getContext(), prefix);
    }

    static Cursor query(final String prefix) {
        // Normalises the prefix: null becomes empty, it is trimmed, every leading '#' is removed
        // and it is lowercased in Locale.US. For example, " ##Java" becomes "java", which matches
        // the tags "#JavaConf" and "java". An empty prefix matches every tag.
        String start = prefix == null ? "" : prefix.trim();
        while (start.startsWith("#")) {
            start = start.substring(1);
        }
        start = start.toLowerCase(Locale.US);
        // The case-insensitive set keeps one spelling of tags that differ only in case, the first
        // one seen. For example, "#Java" followed by "#JAVA" gives the single row "Java".
        TreeSet<String> tags = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (FeedItem item : BannerRevisionStore.getInstance().getAll()) {
            for (String tag : item.getHashtags()) {
                String plain = tag.startsWith("#") ? tag.substring(1) : tag;
                if (plain.toLowerCase(Locale.US).startsWith(start)) {
                    tags.add(plain);
                }
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (String tag : tags) {
            cursor.addRow(new Object[]{tag});
        }
        return cursor;
    }

    static final class HashTagLoader extends AsyncTaskLoader<Cursor> {
        private final String prefix;
        private Cursor cursor;

        HashTagLoader(final Context context, final String prefix) {
            super(context);
            this.prefix = prefix;
        }

        @Override
        public Cursor loadInBackground() {
            return query(prefix);
        }

        @Override
        public void deliverResult(final Cursor data) {
            // The new cursor is stored before delivery so onStartLoading can deliver it again. The
            // old cursor is closed only after delivery, and only when it is a different object
            // that is still open, so the cursor the client now holds is never closed.
            Cursor old = cursor;
            cursor = data;
            if (isStarted()) {
                super.deliverResult(data);
            }
            if (old != null && old != data && !old.isClosed()) {
                old.close();
            }
        }

        @Override
        protected void onStartLoading() {
            if (cursor != null) {
                deliverResult(cursor);
            }
            // A load runs when a content change was flagged or nothing has been loaded yet;
            // otherwise the cached cursor delivered above is enough.
            if (takeContentChanged() || cursor == null) {
                forceLoad();
            }
        }

        @Override
        protected void onStopLoading() {
            cancelLoad();
        }

        @Override
        protected void onReset() {
            // Cancels any running load, then closes and drops the cached cursor so that the next
            // start queries again.
            onStopLoading();
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            cursor = null;
        }
    }
}
