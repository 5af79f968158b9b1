/*
 * Manages one cache directory and writes strings and bitmaps to files. The constructor chooses and
 * creates the directory once, and getCacheFile and clearCache then work inside it. The static
 * writers take their own target paths and never touch an instance. Each writer removes any old
 * file first and reports I/O errors only by printing the stack trace.
 */
package com.ixriren.bizbox.next.tab.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import com.ixriren.bizbox.next.tab.BizboxNextApplication;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CacheFileManager {

    public static final String CACHE_FILE_NAME = "web_cache_content.htm";
    /**
     * Set once in the constructor and used by getCacheFile and clearCache.
     */
    private File cacheDir;

    public CacheFileManager(Context context) {

        // 외부 저장소가 마운트되어 있으면 앱 캐시 디렉터리를, 아니면 내부 캐시 디렉터리를 사용한다.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            cacheDir = BizboxNextApplication.getExternalCachePath(context, 14);
        } else {
            cacheDir = context.getCacheDir();
        }

        // 디렉터리가 없으면 생성한다.
        if(!cacheDir.exists()){
            // The result of mkdirs is not checked, so a later listFiles call can still return
            // null.
            cacheDir.mkdirs();
        }

    }

    public File getCacheFile(String strName)
    {
        // The listing only checks that the directory can be read; a null listing makes the method
        // return null.
        File[] files= cacheDir.listFiles();

        if(files==null)
            return null;

        File fIn=new File(strName);

        // Only the last name component is kept, so "a/b/page.htm" maps to page.htm directly inside
        // cacheDir.
        String strInMyPath=fIn.getName();

        return new File(cacheDir, strInMyPath);

    }

    public void clearCache()
    {
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;

        for(File f:files)
        {
            // File.delete removes files and empty directories only; a non-empty subdirectory
            // stays, and any failure is ignored.
            f.delete();
        }
    }

    public static String writeStringToFile(File targetFile, String source) {

        File dir = targetFile.getParentFile();
        // Missing parent directories are created so that FileOutputStream can open the file.
        if(!dir.isDirectory()) {
            dir.mkdirs();
        }

        if(targetFile.isFile()) {
            targetFile.delete();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            // getBytes encodes with the platform default charset.
            bos.write(source.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The path comes back whether or not the write succeeded.
        return targetFile.getAbsolutePath();
    }

    public static String writeHtmlCache(Context context, String source) {

        // Writes to the external cache path without the mounted check the constructor makes,
        // always under the fixed name CACHE_FILE_NAME.
        String CacheDir = BizboxNextApplication.getExternalCachePath(context, 14).getAbsolutePath();
        File targetFile = new File(CacheDir, CACHE_FILE_NAME);

        File dir = targetFile.getParentFile();
        if(!dir.isDirectory()) {
            dir.mkdirs();
        }

        if(targetFile.isFile()) {
            targetFile.delete();
        }

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(targetFile));
            bos.write(source.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return targetFile.getAbsolutePath();
    }

    public static File saveBitmap(Context c, File targetFile, Bitmap bitmap) {
        if (c == null) {
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        if (targetFile == null) {
            return null;
        }

        File dir = targetFile.getParentFile();
        // mkdirs also returns quietly when the directory already exists; its result is not
        // checked.
        dir.mkdirs();

        FileOutputStream fos = null;
        try {
            targetFile.createNewFile();
            fos = new FileOutputStream(targetFile);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The finally block still closes the stream before this return hands back the file.
            return targetFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an exception during file creation, opening or compression.
        return null;
    }

}
