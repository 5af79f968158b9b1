/*
 * Holds one link preview, filled by LinkPreviewLoader through the package-private setters and read
 * by callers through the getters.
 */
package com.ixriren.android.util.web.link.preview;

import java.util.ArrayList;
import java.util.List;

/**
 * 링크 미리보기 내용: 주소, 호스트, 제목, 설명, 이미지 주소들
 */
public class LinkPreviewResult {

    private String url;
    private String host;
    private String title;
    private String description;
    /**
     * Created empty and never replaced; the loader adds to the same list that getImageUrls hands
     * to callers.
     */
    private final List<String> imageUrls = new ArrayList<String>();

    public String getUrl() {
        return url;
    }

    void setUrl(String url) {
        this.url = url;
    }

    public String getHost() {
        return host;
    }

    void setHost(String host) {
        this.host = host;
    }

    public String getTitle() {
        return title;
    }

    void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    void setDescription(String description) {
        this.description = description;
    }

    /**
     * Image addresses as written in the page (og:image first); may be relative.
     */
    public List<String> getImageUrls() {
        return imageUrls;
    }
}
