package com.ixriren.bizbox.next.common.hybrid.NextSCommand.util;

import android.net.Uri;

import java.io.File;

public class PathResolver {

	private final static String HEADER_FILE =  "file://";
	private final static char   PATH_SEPERATOR = File.separatorChar;

	/**
     * loadPage에 적혀있는 페이지주소를 풀주소로 바꾸는 메소드
     *
     * @param rootPathString
     * @param loadPage
     * @return 파일주소.
     */
	public static String resolvePath(String rootPathString, String loadPage) {
		// A null or empty loadPage is rejected before parsing, so the later branches can assume at
		// least one character.
		if(loadPage==null || loadPage.length()==0){
			throw new IllegalArgumentException("loadPage is wrong~! (loadPage:"+loadPage+")");
		}

		Uri uri = Uri.parse(loadPage);
		String scheme = uri == null ? null : uri.getScheme();
		// Any value with a scheme, such as http or file, is returned unchanged and never joined to
		// the root.
		if(scheme != null && scheme.length() > 0){
			// http, https 등 scheme이 있는 경로인 경우
			return loadPage;
		} else if (rootPathString == null || rootPathString.length() == 0) {
			// scheme이 없고 WebRoot도 없는 경우, loadPage만으로 file 경로를 만든다
			return HEADER_FILE + (loadPage.startsWith(String.valueOf(PATH_SEPERATOR)) ? loadPage.substring(1, loadPage.length()) : loadPage);
		}

		return HEADER_FILE + (rootPathString.startsWith(String.valueOf(PATH_SEPERATOR)) ? rootPathString.substring(1, rootPathString.length()) : rootPathString) + (loadPage.startsWith(String.valueOf(PATH_SEPERATOR)) ? "" : PATH_SEPERATOR) + loadPage;
	}
}
