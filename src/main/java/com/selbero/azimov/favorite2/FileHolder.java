/*
 * Holds one File reference behind synchronized accessors so that threads read and write it
 * consistently. A null file means there is none.
 */
package com.selbero.azimov.favorite2;

import java.io.File;

/**
 * Holds a file
 */
public class FileHolder {

    public synchronized File getFile() {
        return file;
    }

    public synchronized boolean hasFile() {

        return file != null;
    }

    public synchronized void setFile(File aFile) {
        this.file = aFile;
    }


    private File file;

}
