/*
 * Downloads a URL into a local file and keeps the response headers in a serialized ".header" file
 * beside it, which later runs use for conditional and resumed requests. runRequest2 compares the
 * saved ETag and Content-Length with the bytes on disk; if a shorter file still matches the
 * server's ETag, it sets a Range header, and if the ETag differs, it deletes the partial file.
 * prepareConnection sends either that Range or the If-Modified-Since and If-None-Match headers.
 * onSuccess checks a 206 against the saved ETag, saves the new headers, and lets a FileDownloader
 * append or overwrite the body.
 */
package com.selbero.azimov.services;

import android.text.TextUtils;

import app.net.ssl.SslTrustFactory;

import com.selbero.azimov.types.ImageMode;
import com.selbero.azimov.interfaces.BooleanListener;
import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.util.HashUtils;
import com.selbero.azimov.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpURLConnection;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Most fields are only read while the connection is prepared or the body is written, but
 * rangeHeader is also written by runRequest2 just before the request runs.
 */
public class FileDownloader2 extends BaseRequest {

    //保存文档本地
    private File file;

    //下载的url
    private final String url3;

    //断点续传的 Range 请求头
    private String rangeHeader;

    //认证信息
    private String authorization;

    //Cookie 请求头
    private String cookie;

    //是否要发送认证信息
    private boolean sendAuthorization;

    //是否发送缓存校验请求头
    private boolean useCache;

    //创建 SSL socket factory 时传入的参数
    private String tlsProtocol;

    //写入下载内容
    private FileDownloader writer;

    //要求的返回内容类型
    private String requiredContentType;

    //结果监听者
    private BooleanListener listener;

    /**
     * Progress listener that is only handed on to the FileDownloader writer created in onSuccess.
     */
    private DurationListener request;

    public File getFile() {
        return file;
    }

    //设置结果监听者
    public void setListener(BooleanListener listener) {
        this.listener = listener;
    }

    /**
     * Constructor
     *
     * @param file     the file to save the response to
     * @param url3     下载文档的url
     * @param request2 回调监听
     */
    public FileDownloader2(File file, String url3, DurationListener request2) {
        // Delegates with ImageMode.NONE, so the four-argument constructor is the one that sets the
        // default flags.
        this(file, url3, request2, ImageMode.NONE);

    }

    /**
     * Constructor
     *
     * @param file      File to save the response to
     * @param url3      URL
     * @param request2  request
     * @param imageMode imageMode
     */
    public FileDownloader2(
            File file, String url3, DurationListener request2, ImageMode imageMode) {
        super(imageMode);
        this.file = file;
        this.url3 = url3;
        this.request = request2;
        // Defaults are no credentials unless requested, and conditional cache headers on every
        // request that has no Range.
        sendAuthorization = false;
        useCache = true;
    }

    /**
     * Constructor
     *
     * @param file     the file to save the response to
     * @param url3     the URL
     * @param request2  the request listener
     * @param listener1 the result listener
     */
    public FileDownloader2(
            File file, String url3, DurationListener request2, BooleanListener listener1) {
        this(file, url3, request2);
        this.listener = listener1;
    }

    /**
     * Constructor
     *
     * @param file                 the file to save the response to
     * @param url3                 the url3
     * @param request2              the request listener
     * @param sendAuthorization    if the request needs to have credentials sent with it
     * @param requiredContentType1 string to check for in the content type response headers of the
     *                             response
     */
    public FileDownloader2(
            File file, String url3, DurationListener request2,
            boolean sendAuthorization, String requiredContentType1) {
        this(file, url3, request2);

        // Of the constructors shown, only this one turns on sendAuthorization or a content-type
        // check.
        this.sendAuthorization = sendAuthorization;
        requiredContentType = requiredContentType1;
    }

    @Override
    protected boolean hasResponseBody(HttpURLConnection connection) throws IOException {
        // Without a required type, any response is accepted as having a body.
        if (TextUtils.isEmpty(requiredContentType)) {
            return true;
        }

        //check in the content type response headers of the response
        if (connection.getHeaderField("Content-Type") != null
                && connection
                .getHeaderField("Content-Type").toLowerCase()
                .contains(requiredContentType)) {
            // Matching is a substring test on the lower-cased header, so an upper-case
            // requiredContentType never matches; "pdf" matches "application/pdf; charset=binary".
            return true;
        }

        // Rejects the response and records the reason.
        setErrorMessage("incompatible file content");
        return false;
    }

    @Override
    protected boolean handleResponse(int responseCode, HttpURLConnection conn)
            throws IOException {
        return super.handleResponse(responseCode, conn);
    }

    @Override
    public void onSuccess(HttpURLConnection conn) throws IOException {
        // A recorded error message stops the method before the body stream is opened, leaving the
        // file and its saved headers untouched.
        if (!TextUtils.isEmpty(getErrorMessage())) {
            return;
        }

        InputStream input = null;
        FileOutputStream output = null;

        try {
            //输入流
            input = conn.getInputStream();
            // Returns -1 when the server sends no length, and the value is passed to the writer
            // unchanged.
            int contentLength = conn.getContentLength();

            //获得内容编码.如果已经编码,可能返回的是gzip
            String encoding = conn.getHeaderField("Content-Encoding");

            //MD5 校验码
            String expectedMd5 = conn.getHeaderField("Content-MD5");

            // Compared with the saved ETag so that a partial body is only appended to the same
            // version of the resource.
            String eTag = conn.getHeaderField("ETag");

            //获取状态码
            int responseCode = conn.getResponseCode();

            //是否为分段响应 (206)
            boolean responseOk = responseCode == HttpsURLConnection.HTTP_PARTIAL;

            // A 206 continues only when both the response and the saved headers carry an ETag and
            // they match, ignoring case; saved "abc" against received "abd" returns without saving
            // headers or writing anything.
            if (responseOk) {
                //分段响应只有在 ETag 与本地保存的一致时才继续写入
                if (eTag == null) {
                    return;
                }
                Map<String, List<String>> headers = loadHeaders();
                String cachedEtag = headers != null ? getFirstHeader(headers, "ETag") : null;
                if (cachedEtag == null || !cachedEtag.equalsIgnoreCase(eTag)) {
                    return;
                }
            }

            //保存头
            saveHeaders(conn.getHeaderFields());

            // A gzip-encoded body is written to the file path plus ".gzip", and that path is given
            // to the writer as its temp file while the plain file stays the target.
            File outputFile = file;

            boolean useTempFile = false;
            if ("gzip".equalsIgnoreCase(encoding)) {
                //文件使用.gzip 结尾
                outputFile = new File(file.getAbsolutePath() + ".gzip");
                useTempFile = true;
            }

            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }

            // For a 206 the length is read before the stream opens. Opening without append (any
            // non-206 response) truncates the file, so the starting size is then 0.
            long fileSize = responseOk ? outputFile.length() : 0;
            //分段响应时追加写入, 否则覆盖
            output = new FileOutputStream(outputFile, responseOk);


            // The writer gets the bytes already on disk and the final file; resuming a 10000-byte
            // download after 4096 bytes passes 4096 here together with the 206's Content-Length of
            // 5904.
            writer = new FileDownloader(output, input, request, fileSize,
                    contentLength, file);

            if (useTempFile) {
                writer.setTempFile(outputFile);
            }

            // Content-MD5 may be null and is passed on as is; the temp file and checksum are set
            // before download() starts.
            writer.setExpectedMd5(expectedMd5);
            writer.download();
        } finally {
            // The streams are closed here, not by the writer, and close failures are only logged
            // so they do not replace an exception thrown by download().
            if (output != null) {
                //关闭输出流
                try {
                    output.close();
                } catch (IOException e) {
                    Logger.log("FileDownloader", "onRead could not close output: "
                            + e.getMessage());
                }
            }
            if (input != null) {
                //关闭输入流
                try {
                    input.close();
                } catch (IOException e) {
                    Logger.log("FileDownloader", "onRead could not close input: "
                            + e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onResult(boolean success) {
        // With no listener the result goes nowhere; setListener can attach one after construction.
        if (listener != null) {
            //回调
            listener.onResult(success);
        }
    }

    /**
     * Read in configureConnection and passed to SslTrustFactory.createSocketFactory unchanged,
     * including null.
     */
    public void setTlsProtocol(String tlsProtocol1) {
        this.tlsProtocol = tlsProtocol1;
    }

    /**
     * A non-empty value is sent as Authorization even when sendAuthorization is false, and it
     * takes precedence over the stored token.
     */
    public void setAuthorization(String authorization1) {
        this.authorization = authorization1;
    }

    /**
     * Sent as the Cookie header only when non-empty.
     */
    public void setCookie(String cookie1) {
        this.cookie = cookie1;
    }

    /**
     * A non-null range suppresses the conditional cache headers in prepareConnection, and
     * runRequest2 may overwrite it when it resumes a file.
     */
    public void setRangeHeader(String rangeHeader1) {
        this.rangeHeader = rangeHeader1;
    }


    @Override
    protected boolean prepareConnection(HttpURLConnection connection) throws IOException {
        //请求 gzip 压缩
        connection.setRequestProperty("Accept-Encoding", "gzip");

        // The Range header and the conditional headers exclude each other, so a resume request
        // never carries If-Modified-Since or If-None-Match.
        if (rangeHeader == null) {
            if (useCache) {
                addConditionalHeaders(connection);
            }
        } else {
            connection.setRequestProperty("Range", rangeHeader);

        }

        // An explicit authorization is always sent; without one, the stored token for userAgent
        // is sent when the request needs credentials.
        if (sendAuthorization || !TextUtils.isEmpty(authorization)) {
            //未设置认证信息时使用保存的 token
            connection.setRequestProperty("Authorization", TextUtils.isEmpty(authorization)
                    ? SyncPrefs.getTokenForProfile(userAgent) : authorization);
        }

        if (!TextUtils.isEmpty(cookie)) {
            connection.setRequestProperty("Cookie", cookie);
        }

        // The base preparation runs after all headers here have been set.
        return super.prepareConnection(connection);
    }

    @Override
    protected void configureConnection(HttpURLConnection conn) {
        super.configureConnection(conn);

        // Plain HTTP connections keep the default socket handling, and only HTTPS gets the factory
        // built from tlsProtocol.
        if (!(conn instanceof HttpsURLConnection)) {
            return;
        }
        HttpsURLConnection httpsConnection = (HttpsURLConnection) conn;
        try {
            httpsConnection.setSSLSocketFactory(SslTrustFactory.INSTANCE
                    .createSocketFactory(tlsProtocol));
        } catch (KeyManagementException e) {
            Logger.logException("FileDownloader", "Key error creating TlsSocketFactory", e);
        } catch (NoSuchAlgorithmException e) {
            Logger.logException("FileDownloader", "Algorithm error creating TlsSocketFactory", e);
        }
    }

    /**
     * When the file exists, it sends the saved Last-Modified value if headers were saved, or the
     * file's modification time in GMT otherwise. If-None-Match is added whenever a saved ETag
     * exists, even if the file itself is gone.
     */
    protected void addConditionalHeaders(HttpURLConnection httpUrlConnection) {
        Map<String, List<String>> headers = loadHeaders();

        if (file.exists()) {//判断文件是否存在   存在的话
            String lastModified = headers != null ? getFirstHeader(headers, "Last-Modified")
                    : new Date(file.lastModified()).toGMTString();

            httpUrlConnection.setRequestProperty("If-Modified-Since", lastModified);
        }

        String eTag = getFirstHeader(headers, "ETag");//HTTP协议规范定义的HTTP请求头

        if (eTag != null) {
            httpUrlConnection.setRequestProperty("If-None-Match", eTag);
        }
    }

    /**
     * Reads the HashMap that saveHeaders serialized next to the file. It returns null when that
     * file is missing, cannot be opened or cannot be deserialized, and otherwise returns a fresh
     * HashMap copy. Failures are logged, not thrown.
     */
    private Map<String, List<String>> loadHeaders() {
        String headerFilePath = file.getAbsolutePath() + ".header";

        FileInputStream input = null;

        HashMap<String, List<String>> streamedValue = null;

        if (new File(headerFilePath).exists()) {//判断文件是否存在
            try {
                input = new FileInputStream(headerFilePath);
            } catch (FileNotFoundException e) {
                Logger.log("FileDownloader",
                        "loadHeadersFromFile: " + e.getMessage());
            }
            if (input != null) {//文件已打开
                ObjectInputStream inputStream = null;
                try {
                    inputStream = new ObjectInputStream(input);
                    streamedValue = (HashMap<String, List<String>>) inputStream.readObject();
                } catch (IOException e) {
                    Logger.log("FileDownloader",
                            "loadHeadersFromFile: " + e.getMessage());
                } catch (ClassNotFoundException e) {
                    Logger.log("FileDownloader",
                            "loadHeadersFromFile: " + e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            Logger.log("FileDownloader",
                                    "loadHeadersFromFile: " + e.getMessage());
                        }
                    }

                    if (input != null) {
                        try {
                            input.close();
                        } catch (IOException e) {
                            Logger.log("FileDownloader",
                                    "loadHeadersFromFile: " + e.getMessage());
                        }
                    }
                }
            }
        }

        //不为空的话
        if (streamedValue != null) {
            // The copy means callers never hold the deserialized instance itself.
            HashMap<String, List<String>> headers = new HashMap<>();
            headers.putAll(streamedValue);
            return headers;
        } else {
            return null;
        }
    }

    /**
     * Serializes a HashMap copy of the response headers to the path plus ".header", replacing any
     * earlier file, and only logs failures. Writing a HashMap is what lets loadHeaders cast the
     * stored object back to that type.
     */
    private void saveHeaders(Map<String, List<String>> headers) {
        HashMap<String, List<String>> streamedValue = new HashMap<>();
        streamedValue.putAll(headers);

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file.getAbsolutePath() + ".header");
        } catch (FileNotFoundException e) {
            Logger.log("FileDownloader", "saveHeadersToFile: " + e.getMessage());
        }
        if (output != null) {
            ObjectOutputStream outputStream = null;
            try {
                outputStream = new ObjectOutputStream(output);
                outputStream.writeObject(streamedValue);
            } catch (IOException e) {
                Logger.log("FileDownloader", "saveHeadersToFile: " + e.getMessage());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        Logger.log("FileDownloader",
                                "saveHeadersToFile: " + e.getMessage());
                    }
                }

                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        Logger.log("FileDownloader",
                                "saveHeadersToFile: " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Deletes the file and its .header file, returning true if either was removed; a file with no
     * header file still gives true. The .gzip file is left in place.
     */
    public static boolean deleteFiles(String path) {
        //删除文件
        boolean deletedFile = new File(path).delete();
        boolean deletedHeader = new File(path + ".header").delete();
        return deletedFile | deletedHeader;
    }

    /**
     * Returns null for a null map, a missing header or an empty value list. Lookup is an exact,
     * case-sensitive key match, so "etag" would not find a stored "ETag".
     */
    private String getFirstHeader(Map<String, List<String>> headers, String headerName) {
        if (headers != null) {
            List<String> headerValues = headers.get(headerName);
            if (headerValues != null) {
                if (headerValues.size() > 0) {
                    return headerValues.get(0);
                }
            }
        }
        return null;
    }

    /**
     * Returns null when no task has the tag or when the task found is of another type.
     */
    public static FileDownloader2 findByTag(String tag) {
        //只返回 FileDownloader2 类型的任务
        PrioritizedTask task = SessionManager.getInstance().findTask(tag);
        if (task != null && task instanceof FileDownloader2) {
            return (FileDownloader2) task;
        }

        return null;
    }

    @Override
    protected boolean runRequest2() {
        // Resuming needs saved headers with a non-empty ETag and a positive Content-Length; if
        // either is missing, a plain request follows.
        Map<String, List<String>> headers = loadHeaders();
        if (headers != null) {
            String eTag = getFirstHeader(headers, "ETag");
            Integer expectedLength = HashUtils.parseIntegerOr(
                    getFirstHeader(headers, "Content-Length"), (Integer) null);

            if (!TextUtils.isEmpty(eTag) && expectedLength != null && expectedLength > 0) {
                File inputFile;

                // The saved encoding decides which file holds the partial body, because gzip
                // bodies were written to the ".gzip" file.
                if (isGzipEncoded(headers)) {
                    inputFile = new File(file.getAbsolutePath() + ".gzip");
                } else {
                    inputFile = file;
                }

                if (inputFile.exists()) {
                    //已经存在本地了
                    long length = inputFile.length();

                    //本地文件不完整时尝试断点续传
                    if (expectedLength > length) {
                        // A file shorter than the saved length has its ETag checked with fetchEtag
                        // on the URL; saved length 10000 with 4096 bytes on disk and a matching
                        // ETag gives Range "bytes=4096-".
                        HeadRequestHelper.EtagResult eTagResult = HeadRequestHelper
                                .fetchEtag(getUrl());
                        // With no fetch result, or with a different or missing ETag, the partial
                        // file is deleted and the run ends with false without a request, while the
                        // .header file is kept.
                        if (eTagResult == null) {
                            inputFile.delete();
                            return false;
                        }

                        //检查etag 是否一致
                        String latestEtag = eTagResult.etag;
                        if (latestEtag != null && eTag.equalsIgnoreCase(latestEtag)) {
                            rangeHeader = "bytes=" + length + "-";
                        } else {
                            inputFile.delete();
                            return false;
                        }
                    }
                }
            }
        }

        // A complete or absent local file, or one without usable saved headers, falls through to a
        // normal request that uses the conditional headers unless a range was already set.
        return super.runRequest2();
    }

    @Override
    public String getUrl() {
        return url3;
    }

    /**
     * Compares Content-Encoding ignoring case, and treats a missing header as not gzip.
     */
    private boolean isGzipEncoded(Map<String, List<String>> headers) {
        String encoding = getFirstHeader(headers, "Content-Encoding");
        return encoding != null ? encoding.equalsIgnoreCase("gzip") : false;
    }
}
