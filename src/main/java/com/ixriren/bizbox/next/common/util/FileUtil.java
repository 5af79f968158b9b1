/*
 * Static helpers for local files: recursive and selective deletion, copying, reading a whole file
 * into memory, listing and sorting, and mapping paths to extensions and MIME types. The deletion
 * methods walk directories depth-first, because File.delete only removes a directory once it is
 * empty. Failures come back as return values such as false, 0 or null, and I/O exceptions in
 * copying and reading are caught and printed.
 */
package com.ixriren.bizbox.next.common.util;

import android.webkit.MimeTypeMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

/** 파일 유틸 함수 클래스
 **/
public class FileUtil {

    public static int deleteRecursive(String path, boolean recursive) {
        File fileOrDirectory = new File(path);
        return deleteRecursive(fileOrDirectory, recursive);
    }

    /**
     * Returns 1 when the path is an existing directory and 0 otherwise. Its children are deleted,
     * with subdirectories passed back in with true so they go entirely; recursive only decides
     * whether the top directory is deleted too.
     */
    public static int deleteRecursive(File fileOrDirectory, boolean recursive) {
        int result = 0;
        if (fileOrDirectory.exists() && fileOrDirectory.isFile() == false) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursive(child, true);

                } else {
                    child.delete();
                }
            }
            result = 1;
            if (recursive)
                fileOrDirectory.delete();
        }
        return result;
    }

    public static boolean copyFile(File srcFile, String destPath) {
        if (srcFile == null || !srcFile.exists())
            return false;
        // destPath names the target file itself. Its parent directories are created first, and a
        // mkdirs failure returns false before any stream opens.
        File dir = new File(destPath);
        File parentDir = dir.getParentFile();
        if (!parentDir.exists()) {
            if (!parentDir.mkdirs()) {
                return false;
            }
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(srcFile);
            fos = new FileOutputStream(dir);
            byte[] buffer = new byte[4096];
            int bytesRead;
            // Copies in 4 KB blocks until read reports end of stream. True is returned only after
            // every block has been written and flushed.
            while ((bytesRead = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                }
            }
        }
        return true;
    }

    public static String getMimeType(String path) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        String ext = getExtension(path);
        ext = ext == null ? "" : ext;
        // Falls back to the bare extension when MimeTypeMap has no match. photo.JPG gives
        // image/jpeg, an unknown data.xyz gives xyz, and a path with no dot gives an empty string.
        if (mime.getMimeTypeFromExtension(ext.toLowerCase(Locale.getDefault())) == null)
            return ext;
        else
            return mime.getMimeTypeFromExtension(ext.toLowerCase(Locale.getDefault()));
    }

    public static String getExtension(String path) {
        if (path == null || path.length() == 0)
            return null;
        // The path is lowercased with the default locale and the text after the last dot is
        // returned, so archive.tar.gz gives gz and name. gives an empty string.
        path = path.toLowerCase();
        int lastIndex = path.lastIndexOf('.');
        if (lastIndex < 0) {
            return null;
        } else
            return path.substring(lastIndex + 1, path.length());
    }

    public static void clearDirectory(File file) {
        // Keeps the directory itself but removes every subdirectory and file in it, with no
        // exception list.
        FileUtil.clearDirectory(file, true, null);
    }

    public static void clearDirectory(File file, boolean preserveFirst, String[] exceptionFileName) {

        if (file == null)
            return;
        if (!file.isDirectory())
            return;

        File[] files = file.listFiles();
        if (files == null)
            return;
        if (files.length == 0)
            return; // 지울 게 없음.

        for (int i = 0; i < files.length; i++) {
            // With preserveFirst true, subdirectories are removed whole through deleteDirectory,
            // and the exception list is not checked for them. With false they fall to the else
            // branch, where delete succeeds only on an empty directory.
            if (preserveFirst && files[i].isDirectory()) {
                deleteDirectory(files[i]);
            } else {
                boolean isOk = true;
                if (exceptionFileName != null) { // 예외 목록에 있는 파일은 지우지 않는다.
                    for (int j = 0; j < exceptionFileName.length; j++) {
                        String fileName = (files[i]).getName();
                        // Names are compared exactly and case-sensitively, and only against
                        // entries directly inside file.
                        if (fileName.equals(exceptionFileName[j])) {
                            isOk = false;
                            break;
                        }
                    }
                }
                if (isOk)
                    files[i].delete();
            }
        }
    }

    public static boolean deleteDirectory(File file) {
        if (file == null)
            return false;
        if (!file.isDirectory())
            return false;

        // Children are deleted first because the final delete fails while the directory still has
        // entries. The return value reflects only that final delete.
        File[] files = file.listFiles();
        if (files != null) {
            if (files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
        }
        return file.delete();
    }

    /** 숨김 파일은 미리 제외 */
    public static File[] listVisibleFiles(String path, final String extension) {
        File fileDir = new File(path);
        return fileDir.listFiles(new FilenameFilter() {
            public boolean accept(File directory, String fileName) {
                // If the directory itself is hidden, every entry is rejected and the result is an
                // empty array.
                if (directory.isHidden())
                    return false;
                if (extension == null) {
                    // Without an extension, only dot-files are skipped. With one, the test is a
                    // case-sensitive endsWith, so jpg matches both a.jpg and ajpg, and a dot-file
                    // ending in it is kept.
                    return !fileName.startsWith(".");
                }
                return fileName.endsWith(extension);
            }
        });
    }

    /**
     * sortType 0:이름(default)
     * sortType 1:날짜 순
     */
    public static File[] sortFiles(File[] files, final int sortType) {
        // Sorts the given array in place and returns that same array.
        Arrays.sort(files, new Comparator() {
            public int compare(Object o1, Object o2) {
                String first = "";
                String second = "";
                //구분값에 따라서 비교할 대상이 달라진다.
                if (sortType == 0) {
                    first = ((File) o1).getName();
                    second = ((File) o2).getName();
                } else if (sortType == 1) {
                    // Timestamps are compared as decimal strings, which matches numeric order only
                    // while both have the same number of digits. Any sortType other than 0 or 1
                    // compares two empty strings, so the stable sort leaves the order unchanged.
                    first = ((File)o1).lastModified() + "";
                    second = ((File)o2).lastModified() + "";

                }
                return first.compareTo(second);
            }
        });
        return files;
    }

    /** rename file */
    public static boolean renameFile(String oldName, String newName) {
        File currentFile = new File(oldName);
        File newFile = new File(newName);
        return currentFile.renameTo(newFile);
    }

    public static long getLastModified(String path) {
        File file = new File(path);
        return file.lastModified();
    }

    public static long getPathHash(String localPath) {
        File f = new File(localPath);
        // File.hashCode is derived from the path text, not the file contents, and is widened from
        // int to long.
        return f.hashCode();
    }

    public static boolean fileExists(String absolutePath) {
        File file = new File(absolutePath);
        return file.exists();
    }

    public static byte[] readBytes(String filePath) {

        // Null is returned for a null or empty path, and just below for anything that is not a
        // regular file, such as a missing path or a directory.
        if (filePath == null || filePath.length() == 0) {
            return null;
        }
        File file = new File(filePath);
        if (!file.isFile()) {
            return null; // 파일이 아닌경우
        }
        FileInputStream fis = null;
        ByteArrayOutputStream baos = null;
        try {
            fis = new FileInputStream(file);
            byte[] buf = null;
            baos = new ByteArrayOutputStream();
            buf = new byte[1024 * 4];
            int nread = 0;
            while ((nread = fis.read(buf)) > 0) {
                baos.write(buf, 0, nread);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                }
            }
            if (baos != null) {
                try {
                    baos.flush();
                } catch (Exception e) {
                }
                try {
                    baos.close();
                } catch (Exception e) {
                }
            }
        }
        // If opening the file fails, baos was never created and null is returned. A failure
        // partway through returns the bytes read so far, and an empty file also gives null.
        if (baos == null || baos.size() == 0) {
            return null;
        }
        return baos.toByteArray();
    }

}
