package com.selbero.azimov.services;

import android.util.Base64;

import com.selbero.azimov.interfaces.DurationListener;
import com.selbero.azimov.util.FileUtils;
import com.selbero.azimov.util.HashUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Copies a download from an input stream to an output stream, with optional
 * md5 check and gzip decompression
 *
 */
public class FileDownloader {

	private long bytesDone;
	private Integer totalBytes;
	private OutputStream output;
	private InputStream input;
	private final ArrayList<DurationListener> progressListeners = new ArrayList<DurationListener>();
	private File tempFile;
	private File targetFile;
	private String expectedMd5;

	/**
	 * bytesDone is the starting count, so a resumed download keeps its progress; totalBytes null
	 * turns progress reporting off.
	 */
	public FileDownloader(OutputStream output, InputStream input,
			DurationListener listener, long bytesDone, Integer totalBytes,
			File targetFile)
			throws IOException {
		super();

		this.output = output;
		this.input = input;
		this.bytesDone = bytesDone;
		this.totalBytes = totalBytes;
		this.progressListeners.add(listener);
		this.targetFile = targetFile;
	}

	/**
	 * Set a gzipped temp file that is md5 checked and decompressed into the
	 * target file
	 */
	public void setTempFile(File tempFile) {
		this.tempFile = tempFile;
	}

	/**
	 * Set the base64 encoded md5 that is expected to match that of the
	 * downloaded file
	 */
	public void setExpectedMd5(String md5) {
		if (md5 != null) {

			// The decoded bytes are stored as hex so they can be compared with the computed file
			// hash string.
			byte[] md5Binary = Base64.decode(md5, Base64.DEFAULT);
			this.expectedMd5 = HashUtils.toHex(md5Binary);
		}
	}

	/**
	 * Do the actual download work, copies bytes from input stream to output
	 * stream
	 * 
	 * @throws IOException
	 */
	public void download() throws IOException {
		int bytesRead;
		// Copies in 10 KB chunks.
		byte bytes[] = new byte[10 * 1024];

		// Stops when read returns 0 or -1.
		while ((bytesRead = input.read(bytes)) > 0) {
			if (totalBytes != null) {
				// we can keep track of progress
				bytesDone += bytesRead;

				synchronized (progressListeners) {
					for (DurationListener progressListener : progressListeners) {
						if (progressListener != null) {
							progressListener.onDurationChanged(bytesDone,
									totalBytes);
						}
					}
				}
			}

			// Output is written but not flushed or closed here; the caller owns both streams.
			output.write(bytes, 0, bytesRead);
		}
		
		String hash = null;

		if (expectedMd5 != null) {
			// With a temp file the compressed download is checked, otherwise the target file
			// itself.
			if (tempFile != null) {
				hash = HashUtils.md5File(new FileInputStream(tempFile));
				
				if (!hash.equals(expectedMd5)) {
					// md5 not valid, throw exception
					throw new IOException("MD5 mismatch. HeaderMD5=" + expectedMd5 + " / DownloadedFileMD5=" + hash);
				}
			} else {
				hash = HashUtils.md5File(new FileInputStream(targetFile));

				if (!hash.equals(expectedMd5)) {
					// md5 not valid, throw exception
					throw new IOException("MD5 mismatch. HeaderMD5=" + expectedMd5 + " / DownloadedFileMD5=" + hash);
				}
			}
		}

		if (tempFile != null) {
			// Decompression goes to a side file first, so a failed gunzip leaves the target
			// untouched.
			File tempUnzipFile = new File(targetFile.getPath() + ".unzip");
			FileUtils.gunzip(new FileInputStream(tempFile), tempUnzipFile);

			if (tempUnzipFile.exists() == false) {
				throw new IOException("Cannot decompress GZip DB to db.temp.unzip");
			} else {

				if (targetFile.exists() == false) {
					// The target is made to exist before the rename replaces it.
					targetFile.createNewFile();
				}

				// A failed rename removes the side file and keeps the temp file for the caller.
				if (tempUnzipFile.renameTo(targetFile) == false) {
					tempUnzipFile.delete();
					throw new IOException("Cannot move DB from db.temp.unzip to db.temp");
				}
			}

			// The temp file is deleted only after a successful move.
			tempFile.delete();
		}

		if (totalBytes != null) {
			// notify listeners that we're done
			synchronized (progressListeners) {
				for (DurationListener progressListener : progressListeners) {
					if (progressListener != null) {
						// A final total/total report signals completion even if the last chunk
						// already reached the total.
						progressListener.onDurationChanged(totalBytes, totalBytes);
					}
				}

				// Listeners are cleared, so a second download call reports no progress.
				progressListeners.clear();
			}
		}
	}

}
