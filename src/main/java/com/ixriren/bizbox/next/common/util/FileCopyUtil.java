/*
 * Extracts a zip archive into a directory one entry at a time through a shared 8 KB buffer.
 * Folders are created as entries need them, and every stream and the archive itself are closed
 * even when a step fails.
 */
package com.ixriren.bizbox.next.common.util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File copy helpers.
 */
public class FileCopyUtil {

	/**
	 * Extracts every entry of the zip into destDir, reading entry names in the given charset.
	 */
	public static void unzip(File zipFile, File destDir, String charsetName) throws IOException {
		// Charset.forName throws for an unknown charset name before the archive is opened.
		ZipFile zip = new ZipFile(zipFile, Charset.forName(charsetName));
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			byte[] buffer = new byte[8192];
			String destPath = destDir.getCanonicalPath();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				String targetPath = target.getCanonicalPath();
				// Both paths are canonical, so an entry such as ../a.txt resolves outside destPath
				// and stops the whole extraction. Files written by earlier entries stay in place.
				if (!targetPath.equals(destPath) && !targetPath.startsWith(destPath + File.separator)) {
					throw new IOException("Zip entry is outside of the target directory: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				File parent = target.getParentFile();
				// Parent folders are made here as well, because an archive need not list a
				// directory entry before the files inside it.
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
				InputStream in = zip.getInputStream(entry);
				// An existing file at target is overwritten.
				OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
				try {
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
				} finally {
					out.close();
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
