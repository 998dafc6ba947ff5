/*
 * Copies, unzips, gunzips and deletes files with plain java.io streams. The copy and gunzip
 * methods close every stream they open in finally blocks and swallow errors from close, so an
 * exception from the copy itself is the one the caller sees. unzipWithProgress writes each archive
 * entry under a target folder, skipping entries whose canonical path falls outside it, and reports
 * progress by entry count.
 */
package com.selbero.azimov.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import com.selbero.azimov.interfaces.DurationListener;

/**
 * File and stream utilities
 */
public final class FileUtils {

    /** Copies a file */
    public static void copyFile(final File src, final File dst) throws IOException {
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            StreamUtils.copy(fos, fis);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Copies the stream to disk */
    public static void copyStreamToFile(final InputStream is, final File dst) throws IOException {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(dst);
            // Closing the buffered wrapper in finally also closes the caller's stream, so is
            // cannot be reused after this call.
            bis = new BufferedInputStream(is);
            StreamUtils.copy(fos, bis);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Unzips a stream into the folder, reporting progress per entry.
     * Returns the first directory entry, or the folder if there is none.
     */
    public static File unzipWithProgress(final InputStream is, final File folder, final long size,
            final DurationListener progress) throws IOException {
        final ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is));
        ZipEntry ze;
        File rootPath = folder;
        long downloadedSoFar = 0;
        boolean retValSet = false;
        folder.mkdirs();
        // The trailing separator keeps a sibling such as "/data/out2" from passing the startsWith
        // check meant for "/data/out".
        final String folderPath = folder.getCanonicalPath() + File.separator;

        while ((ze = zis.getNextEntry()) != null) {
            // Progress counts entries, not bytes, and is reported before the path check, so
            // skipped entries count too; with 3 entries and size 10 the listener sees 1/10, 2/10,
            // 3/10.
            if (progress != null && size > 0) {
                downloadedSoFar++;
                progress.onDurationChanged(downloadedSoFar, size);
            }

            final File file = new File(folder, ze.getName());
            // skip entries that would end up outside the target folder
            if (!file.getCanonicalPath().startsWith(folderPath)) {
                continue;
            }
            if (ze.isDirectory()) {
                file.mkdirs();
                // Only the first directory entry becomes the return value; later ones are just
                // created.
                if (!retValSet) {
                    rootPath = new File(folder, ze.getName());
                    retValSet = true;
                }
            } else {
                BufferedOutputStream os = null;

                try {
                    // Parent directories are created here because an archive may list a file
                    // before, or without, its directory entry.
                    file.getParentFile().mkdirs();
                    os = new BufferedOutputStream(new FileOutputStream(file));

                    final byte[] b = new byte[2048];
                    int n;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies one entry.
                    while ((n = zis.read(b, 0, b.length)) >= 0) {
                        os.write(b, 0, n);
                    }
                } finally {
                    // Unlike the other methods, flush or close failures here propagate to the
                    // caller.
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                }
            }
        }

        return rootPath;
    }

    /** Decompresses a gzip stream into the file */
    public static File gunzip(final InputStream is, final File file) throws IOException {
        GZIPInputStream input = null;
        FileOutputStream fos = null;

        try {
            input = new java.util.zip.GZIPInputStream(is);
            fos = new FileOutputStream(file);
            StreamUtils.copy(fos, input);
            return file;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
            // The caller's stream is closed here as well, so it cannot be reused.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /** Delete a file/folder recursively */
    public static void deleteRecursively(final File file) {
        if (file.isDirectory()) {
            final File partner[] = file.listFiles();
            for (final File aPartner : partner) {
                deleteRecursively(aPartner);
            }
        }

        // rename the file to a unique name, then delete it
        final File tempFile = new File(file.getAbsolutePath() + System.currentTimeMillis());
        // The entry is first renamed to its absolute path with the current millisecond count
        // appended; if that rename fails, the delete targets a nonexistent path and the original
        // stays in place.
        file.renameTo(tempFile);
        tempFile.delete();
    }
}
