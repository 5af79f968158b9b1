/*
 * Fetches a preview for the first web address in a text. fetch cancels any earlier load and starts
 * a FetchTask that runs read on a pool thread; the result goes to whichever callback is current
 * when the task finishes. cancel hands the cancelled task the callback current at that moment, so
 * that callback hears onCancel. At most one task is tracked at a time.
 */
package com.ixriren.android.util.web.link.preview;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Patterns;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import java.util.regex.Matcher;

/**
 * 글 속의 첫 번째 링크를 읽어서 제목, 설명, 이미지를 가져온다 (jsoup)
 *
 * The page is read on a worker thread; the callback gets the result on the UI thread. The
 * callback may be replaced while the page is loading.
 */
public class LinkPreviewLoader {

    private final int timeoutMillis;
    private LinkPreviewCallback callback;
    /**
     * The running task, or null; cleared by cancel and by the task itself when it finishes.
     */
    private FetchTask task;

    /**
     * @param timeoutMillis connect and read timeout of the page request
     */
    public LinkPreviewLoader(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 글에서 첫 번째 웹 주소를 찾는다 (scheme 이 없으면 http:// 를 붙인다)
     *
     * @return null when the text holds no address
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        if (!matcher.find()) {
            return null;
        }
        String url = matcher.group();
        if (!url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    public void setCallback(LinkPreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * Reads the first address found in the text; with none, the callback gets an empty result.
     */
    public void fetch(LinkPreviewCallback callback, String text) {
        // Cancelling first means only the newest text's load is tracked, and the old callback gets
        // onCancel.
        cancel();
        this.callback = callback;
        task = new FetchTask();
        // Runs on the shared thread pool instead of the default serial executor, so it does not
        // wait behind other tasks; a null address makes read return an empty result.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, extractUrl(text));
    }

    public void cancel() {
        if (task != null) {
            // Captures the callback now, before fetch can replace it; cancel(true) also interrupts
            // the worker thread.
            task.cancelCallback = callback;
            task.cancel(true);
            task = null;
        }
    }

    /**
     * Title, description and images from the page's Open Graph tags, else its title, description
     * meta tag and img tags.
     */
    LinkPreviewResult read(String url) {
        LinkPreviewResult result = new LinkPreviewResult();
        if (url == null) {
            return result;
        }
        // Address and host are set before connecting so that a failed load still reports them.
        result.setUrl(url);
        result.setHost(Uri.parse(url).getHost());
        try {
            Document document = Jsoup.connect(url).timeout(timeoutMillis).followRedirects(true).get();
            // After redirects, location is the final page's address, which replaces the one asked
            // for.
            result.setUrl(document.location());
            result.setHost(Uri.parse(document.location()).getHost());

            String title = meta(document, "og:title");
            result.setTitle(title != null ? title : document.title());
            String description = meta(document, "og:description");
            result.setDescription(description != null ? description : meta(document, "description"));

            String image = meta(document, "og:image");
            if (image != null) {
                result.getImageUrls().add(image);
            }
            // Every img with a src follows in page order, unresolved and possibly repeating the
            // og:image.
            for (Element img : document.select("img[src]")) {
                result.getImageUrls().add(img.attr("src"));
            }
        } catch (Exception e) {
            // Any failure, such as a timeout or an error status, ends the read with whatever
            // fields were already set.
            e.printStackTrace();
        }
        return result;
    }

    private static String meta(Document document, String name) {
        // Matches the tag by its property or name attribute and takes the first in document order;
        // empty content counts as missing so that the callers' fallbacks apply.
        Element element = document.select("meta[property=" + name + "], meta[name=" + name + "]").first();
        if (element == null) {
            return null;
        }
        String content = element.attr("content");
        return content.length() == 0 ? null : content;
    }

    private class FetchTask extends AsyncTask<String, Void, LinkPreviewResult> {

        private LinkPreviewCallback cancelCallback;

        @Override
        protected LinkPreviewResult doInBackground(String... urls) {
            return read(urls[0]);
        }

        @Override
        protected void onPostExecute(LinkPreviewResult result) {
            // Only the tracked task clears the field, so an old task finishing late does not drop
            // a newer one.
            if (task == this) {
                task = null;
            }
            if (callback != null) {
                callback.onResult(result, isCancelled());
            }
        }

        @Override
        protected void onCancelled() {
            if (cancelCallback != null) {
                cancelCallback.onCancel();
            }
        }
    }
}
