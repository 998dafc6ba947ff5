package com.selbero.azimov.model;

/**
 * A document that the app can open: its file name, id, size shown to the user, and address
 */
public class DocumentInfo {

    private final String fileName;
    private final String id;
    private final String size;
    private String url;

    public DocumentInfo(final String fileName, final String id, final String size) {
        this.fileName = fileName;
        this.id = id;
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public String getId() {
        return id;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }
}
