package c.app.core.query;

import java.io.File;

/**
 * File helpers for the files that screens write.
 */
public final class QueryFiles {

    private QueryFiles() {
    }

    /**
     * Makes the directory and its parents when missing; returns whether the directory exists
     * afterwards.
     */
    public static boolean ensureDirectory(File directory) {
        if (directory == null) {
            return false;
        }
        return directory.isDirectory() || directory.mkdirs() || directory.isDirectory();
    }
}
