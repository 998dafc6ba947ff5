package com.selbero.azimov.services;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.db.query.AppLog;
import app.strings.AppConfig2;

import com.selbero.azimov.LoginFragmentActivity;
import com.selbero.azimov.StringRes;
import com.selbero.azimov.api.ApiEndpoint;
import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.model.DocumentInfo;
import com.selbero.azimov.model.FileCacher;
import com.selbero.azimov.util.Downloader;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens documents, refreshing the sync token first when authentication is required.
 *
 * Subclass and override {@link #isAuthenticated()} for host-specific apps.
 */
public class DocumentOpener {

    /**
     * Formats a file-size string (bytes) into a human-readable label.
     * Handles:
     * <ul>
     *   <li>null / empty / "null" - ""</li>
     *   <li>&lt; 1024 bytes - "N B"</li>
     *   <li>&lt; 1 MB - "N KB"</li>
     *   <li>otherwise - "N MB"</li>
     *   <li>Invalid number - ""</li>
     * </ul>
     */
    private String formatFileSize(String sizeStr) {
        // A JSON null read with optString arrives as the text "null", so that text counts as a
        // missing size, the same as null or empty.
        if (TextUtils.isEmpty(sizeStr) || sizeStr.equals("null")) {
            return "";
        }
        // A value that does not parse as a long gives an empty label rather than an error.
        Long sizeLong = HashUtils.parseLongOr(sizeStr, null);
        if (sizeLong == null) {
            return "";
        }
        // Integer division truncates, so 1536 gives "1 KB", 1048575 gives "1023 KB" and 5000000
        // gives "4 MB". Negative values fall into this first branch and keep their sign, for
        // example "-5 B".
        if (sizeLong < 1024) {
            return sizeLong + " B";
        } else if (sizeLong < 1024 * 1024) {
            return (sizeLong / 1024) + " KB";
        } else {
            return (sizeLong / 1024 / 1024) + " MB";
        }
    }

    // -------------------------------------------------------------------------
    // Primary entry point
    // -------------------------------------------------------------------------

    /**
     * Open (download and display) a document.
     *
     * @param activity    Calling Activity.
     * @param table       Host object table/model name, forwarded into URL resolution.
     * @param reference   Host object identifier/guid, forwarded into URL resolution.
     * @param doc         Document metadata (url, filename, etc.).
     * @param callback    {@link Downloader.DownloadCallback} - invoked on completion.
     * @param listener    {@link DurationListener} - passed on to the download.
     */
    public void openDocument(Activity activity,
                             String table,
                             String reference,
                             DocumentInfo doc,
                             Downloader.DownloadCallback callback,
                             DurationListener listener) {
        // The token checks run only when the live_authenticate endpoint is enabled and
        // isAuthenticated() is true. Otherwise the document is downloaded straight away with no
        // token handling.
        if (ApiEndpoint.live_authenticate.isEnabled() && isAuthenticated()) {
            if (!TextUtils.isEmpty(SyncPrefs.getToken())) {
                if (NetworkUtils.isNetworkAvailable()) {
                    long expires = SyncPrefs.getDefaultTokenExpires(activity);
                    // An expired token is refreshed before anything is downloaded. The dispatcher
                    // receives every argument, so it can carry on the same request once the
                    // refresh finishes.
                    if (System.currentTimeMillis() > expires) {
                        SyncRefreshTokenRequest.start(activity, new ResultDispatcher(this, activity, table, reference, doc, callback, listener));
                    } else {
                        downloadDocument(activity, table, reference, doc, callback, listener);
                    }
                } else {
                    // With no network the stored token is used without checking its expiry,
                    // because a refresh could not reach the server anyway.
                    downloadDocument(activity, table, reference, doc, callback, listener);
                }
            } else {
                // With no stored token, the login screen opens only when authorization is
                // mandatory and an internet connection is required. The callback is always
                // completed with a null result, so the caller is never left waiting.
                if (AppConfig2.authorizeMandatory() && NetworkUtils.isInternetConnectionRequired()) {
                    activity.startActivity(new Intent(activity, LoginFragmentActivity.class));
                }
                callback.onComplete(null, null, "", false);
            }
        } else {
            downloadDocument(activity, table, reference, doc, callback, listener);
        }
    }

    // -------------------------------------------------------------------------
    // Override point: authentication gate
    // -------------------------------------------------------------------------

    /**
     * Returns {@code true} if document download should be authenticated.
     *
     * <p>Default implementation: delegates to {@link AppConfig2#authenticationMandatoryForDocuments()}.
     */
    protected Boolean isAuthenticated() {
        // The same value also becomes the authentication flag passed to the download and to the
        // pdf cache check.
        return AppConfig2.authenticationMandatoryForDocuments();
    }

    // -------------------------------------------------------------------------
    // Permission helpers
    // -------------------------------------------------------------------------

    /**
     * Shows a permission-required dialog for document download.
     */
    public void showPermissionDialog(Activity activity, String permission) {
        // The dialog appears only when an internet connection is required, and the permission
        // argument is not used.
        if (NetworkUtils.isInternetConnectionRequired()) {
            new AlertDialog.Builder(activity)
                    .setTitle(StringRes.eventdetail_doc_permission_required_title)
                    .setMessage(StringRes.eventdetail_doc_permission_required)
                    .setPositiveButton(
                        StringRes.ok,
                        null)
                    .create()
                    .show();
        }
    }

    /**
     * Called when document download permission is denied.
     */
    public void onPermissionDenied(Activity activity, String permission) {
        showPermissionDialog(activity, permission);
    }

    // -------------------------------------------------------------------------
    // URL resolution - override in subclasses
    // -------------------------------------------------------------------------

    /**
     * Resolves the actual download URL for a document.
     *
     * <p>Default: returns {@code doc.getUrl()}.
     *
     * @param table     Host object table/model name.
     * @param reference Host object identifier/guid.
     * @param doc       Document metadata.
     * @return Resolved download URL.
     */
    protected String resolveDocumentUrl(String table, String reference, DocumentInfo doc) {
        // The default ignores table and reference. Subclasses can use them to build a
        // host-specific URL.
        return doc.getUrl();
    }

    // -------------------------------------------------------------------------
    // Internal download (post-auth flow)
    // -------------------------------------------------------------------------

    /**
     * Downloads the document using {@link FileCacher}.
     *
     * @param context   Context.
     * @param table     Host object table/model name.
     * @param reference Host object identifier/guid.
     * @param doc       Document metadata.
     * @param callback  Completion callback.
     * @param listener  Listener passed on to the download.
     */
    protected void downloadDocument(
            Context context,
            String table,
            String reference,
            DocumentInfo doc,
            Downloader.DownloadCallback callback,
            DurationListener listener) {
        // The resolved URL, not doc.getUrl(), is what both the download and getDocumentSource
        // receive.
        String url = resolveDocumentUrl(table, reference, doc);
        FileCacher.downloadWithHeaders(
                context,
                url,
                isAuthenticated(),
                doc.getFileName(),
                callback,
                listener,
                getDocumentSource(url),
                getDocumentType());
    }

    // -------------------------------------------------------------------------
    // PDF viewer
    // -------------------------------------------------------------------------

    /**
     * Checks the document through a {@link FileCacher} of type "pdf".
     *
     * @param context   Context.
     * @param table     Host object table/model name.
     * @param reference Host object identifier/guid.
     * @param doc       Document metadata.
     * @return the cacher's result.
     */
    public boolean viewPdf(Context context, String table, String reference, DocumentInfo doc) {
        // Nothing is downloaded here. The check uses the same resolved URL and authentication flag
        // as downloadDocument.
        String url = resolveDocumentUrl(table, reference, doc);
        FileCacher fc = new FileCacher(context, url, isAuthenticated(), "pdf", doc.getFileName());
        return fc.isCached();
    }

    /**
     * Parses a JSON string into a {@link DocumentInfo}.
     */
    public DocumentInfo parseDocument(String result) {
        // Returns null for empty input or malformed JSON. Otherwise a DocumentInfo is returned
        // even when every field is missing.
        DocumentInfo info = null;
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject obj = new JSONObject(result);
                // The lower-case key is tried first and the capitalised key is the fallback. If
                // both are missing the field becomes "".
                String fileName = obj.optString("name");
                if (TextUtils.isEmpty(fileName)) {
                    fileName = obj.optString("FileName");
                }
                String docId = obj.optString("id");
                if (TextUtils.isEmpty(docId)) {
                    docId = obj.optString("Id");
                }
                String sizeStr = obj.optString("size");
                if (TextUtils.isEmpty(sizeStr)) {
                    sizeStr = obj.optString("Size");
                }
                String size = formatFileSize(sizeStr);
                info = new DocumentInfo(fileName, docId, size);
                // The url is read only from the lower-case key.
                info.setUrl(obj.optString("url"));
            } catch (JSONException e) {
                AppLog.error("GetDocumentsRequest", "getDoc", e);
            }
        }
        return info;
    }


    /**
     * Returns the document type passed on to the download.
     *
     * <p>Default: {@code ""}.
     *
     * <p><strong>Override point:</strong> subclass and override.
     */
    protected String getDocumentType() {
        return "";
    }

    /**
     * Returns the document source passed on to the download.
     *
     * <p>Default: {@code ""}.
     *
     * <p><strong>Override point:</strong> subclass and override.
     *
     * @param url Resolved download URL.
     * @return Source string.
     */
    protected String getDocumentSource(String url) {
        return "";
    }
}
