/*
 * Describes one web-view content package by its name, version, url and the path that identifies
 * it. Instances are built from a server map, a Parcel or the "ContentVersion" SharedPreferences
 * file, and they are written back to a Parcel or to that file. In the file, each field is stored
 * under a prefix joined to the path, and a "paths" entry lists every stored path separated by
 * commas. The static read and write methods keep that list and the per-path keys in step, and
 * removeSharedPreferences clears both at once.
 */
package com.ixriren.bizbox.next.common.model.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixriren.bizbox.next.common.NextLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * web-view version<br>
 * web-view middleware server url<br>
 * web-view contents name<br>
 * web-view contents path
 *
 */
public class ContentVersion implements Parcelable {
    private static final String TAG = "ContentVersion";
    /**
     * Key prefixes joined to the path, so the version of path "mail" is stored under
     * "version.mail"; this lets one preferences file hold many packages.
     */
    private static final String VERSION_PREFIX = "version.";
    private static final String NAME_PREFIX = "name.";
    private static final String URL_PREFIX = "url.";
    /**
     * Name of the preferences file shared by the static read, write and remove methods.
     */
    private static final String CONTENT_VERSION_NAME = "ContentVersion";
    private static final String CONTENT_SYNCTIME = "ContentSyncTime";

    private String name;
    private String version;
    private String path;
    private String url;

    /**
     * Reads the three fields stored for this path from the preferences; any missing key leaves its
     * field null.
     */
    public ContentVersion(String path, SharedPreferences sp) {
        this.path = path;
        name = sp.getString(NAME_PREFIX + path, null);
        version = sp.getString(VERSION_PREFIX + path, null);
        url = sp.getString(URL_PREFIX + path, null);
    }

    /**
     * Must read in the same order that writeToParcel writes: name, version, path, url.
     */
    public ContentVersion(Parcel in) {
        name = in.readString();
        version = in.readString();
        path = in.readString();
        url = in.readString();
    }

    /**
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return version
     */
    public String getVersion() {
        return version;
    }

    /**
     * @param version the version to set
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path the path to set
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * @return url
     */
    public String getUrl() {
        return url;
    }

    /**
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * version is taken from "version" when that key is present. Otherwise it comes from
     * "contentSynctime", which must hold a Long, turned into its decimal text (1700000000000L
     * becomes "1700000000000"). With neither key, version stays null.
     */
    public ContentVersion(Map<String, Object> map) {
        name = (String) map.get("name");
        path = (String) map.get("path");
        url = (String) map.get("url");
        if (map.containsKey("version")) {
            version = (String) map.get("version");
        } else if (map.containsKey("contentSynctime")) {
            version = String.valueOf(((Long) map.get("contentSynctime")).longValue());
        }
    }

    /**
     * Parcelable requires this factory to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<ContentVersion> CREATOR = new Creator<ContentVersion>() {

        @Override
        public ContentVersion[] newArray(int size) {
            return new ContentVersion[size];
        }

        @Override
        public ContentVersion createFromParcel(Parcel source) {
            return new ContentVersion(source);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must stay the same as in the Parcel constructor, or the values will be read
        // into the wrong fields.
        dest.writeString(name);
        dest.writeString(version);
        dest.writeString(path);
        dest.writeString(url);
    }

    /**
     * Only stages the three keys in the given editor; the caller must commit, as the static
     * writeToSharedPreferences does after staging every entry.
     */
    public void writeToSharedPreferences(Editor editor) {
        editor.putString(NAME_PREFIX + path, name);
        editor.putString(VERSION_PREFIX + path, version);
        editor.putString(URL_PREFIX + path, url);
    }

    @Override
    public String toString() {
        return "ContentVersion [name=" + name + ", version=" + version + ", path=" + path + ", url=" + url + "]";
    }

    /**
     * Returns an empty map when the file or its "paths" entry is missing. Otherwise it builds one
     * entry per listed path, keyed by that path, so "a,b" gives entries for "a" and "b", and a
     * repeated path keeps only one entry.
     */
    public static Map<String, ContentVersion> readFromSharedPreferences(Context context) {
        Map<String, ContentVersion> cvs = new HashMap<String, ContentVersion>();

        // 지정한 이름을 가진 sharedPreferences 반환
        SharedPreferences sp = context.getSharedPreferences(CONTENT_VERSION_NAME, 0);
        if (sp == null) {
            NextLog.info(TAG, CONTENT_VERSION_NAME + " sharedPreferences is null");
            return cvs;
        }
        String paths = sp.getString("paths", null);
        if (paths == null) {
            NextLog.warn(TAG, "paths is null");
            return cvs;
        }
        NextLog.debug(TAG, "readFromSharedPreferences(000) ------ read content version");
        NextLog.debug(TAG, "paths=" + paths);
        // Splitting on commas means a path that contains a comma would be read back as two paths.
        String[] arrayPaths = paths.split(",");
        for (String path : arrayPaths) {
            ContentVersion cv = new ContentVersion(path, sp);
            cvs.put(path, cv);
            NextLog.debug(TAG, cv.toString());
        }
        NextLog.debug(TAG, "readFromSharedPreferences(111) ------ read content version");
        return cvs;
    }

    /**
     * Stages each entry, then stores the paths joined by commas; for example, paths "a" and "b"
     * are stored as "a,b". Keys of paths that are not in listCv are not removed. When listCv is
     * empty, nothing is staged, so any earlier "paths" value stays as it was.
     */
    public static void writeToSharedPreferences(Context context, List<ContentVersion> listCv) {

        SharedPreferences sp = context.getSharedPreferences(CONTENT_VERSION_NAME, 0);
        Editor editor = sp.edit();
        StringBuilder sb = new StringBuilder();
        NextLog.debug(TAG, "writeToSharedPreferences(000) ------ write content version");
        for (ContentVersion cv : listCv) {
            sb.append(cv.path).append(",");
            cv.writeToSharedPreferences(editor);
            NextLog.debug(TAG, cv.toString());
        }

        if (sb.length() > 0) {
            // Drops the trailing comma that the loop appended after the last path.
            editor.putString("paths", sb.substring(0, sb.length() - 1));
            NextLog.debug(TAG, "paths=" + sb.substring(0, sb.length() - 1));
        }
        NextLog.debug(TAG, "writeToSharedPreferences(111)------ write content version");
        // commit writes to storage synchronously before returning.
        editor.commit();
    }

    public static void removeSharedPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(CONTENT_VERSION_NAME, 0);
        Editor editor = sp.edit();
        // Removes every key in this file, including "paths", so the next readFromSharedPreferences
        // returns an empty map.
        editor.clear();
        editor.commit();
    }

}
