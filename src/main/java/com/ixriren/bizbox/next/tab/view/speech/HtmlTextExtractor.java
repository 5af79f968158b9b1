/*
 * Pulls the visible text out of an HTML page, given as a URL, a raw string or a file path, on a
 * background AsyncTask. Each entry point packs a source key and its value into an array for the
 * task. The task parses the document with jsoup, walks the body, and joins every non-blank text
 * node with newlines. ExtractListener gets onStart on the calling thread, onBackground on the
 * worker, and onResult with the text afterwards. The running flag allows one extraction at a time.
 */
package com.ixriren.bizbox.next.tab.view.speech;

import android.os.AsyncTask;

import java.io.File;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

/***
 * 웹사이트에서 TextNode를 뽑아오는 클래스입니다.
 *
 */
public class HtmlTextExtractor {

    // Private
    private ExtractTask extractTask;
    private ExtractListener listener;
    /**
     * This flag is set in onPreExecute and cleared in deliverResult.
     */
    private boolean running;

    // Key
    private final String urlKey = "TARGET_URL";
    private final String bodyKey = "TARGET_BODY";
    private final String sdcardKey = "TARGET_SDCARD";

    // constructors
    public HtmlTextExtractor() {

    }


    /**
     * Url 문서를 파싱하여 문서에서 TextNode만 걸러내서 추출합니다.
     *
     * @param url html 주소
     */
    public void extractFromUrl(String url) {
        // Each entry point sends a two-element array: the source key first, then its value.
        startExtraction(new String[]{urlKey, url});
    }

    /**
     * HTML Body Text를 파싱하여 문서에서 TextNode만 걸러내서 추출합니다.
     *
     * @param body html body Text
     */
    public void extractFromBody(String body) {
        startExtraction(new String[]{bodyKey, body});
    }

    /**
     * sdcard 상의 HTML 파일을 파싱하여 문서에서 TextNode만 걸러내서 추출합니다.
     *
     * @param sdcardPath sdcard에 존재하는 html 파일의 주소값
     */
    public void extractFromSdcard(String sdcardPath) {
        startExtraction(new String[]{sdcardKey, sdcardPath});
    }

    private void startExtraction(String[] params) {
        // A call made while a task is in flight is dropped, not queued. running turns true in
        // onPreExecute, which runs inside execute on the calling thread.
        if (running) return;
        extractTask = new ExtractTask();
        extractTask.execute(params);
    }

    public void setListener(ExtractListener listener) {
        this.listener = listener;
    }

    /***
     * HTML Extract를 실행하고 있는지 여부를 나타냅니다.
     *
     * @return 현재 HTML을 뽑고 있다면 true;
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 백그라운드에서 HTML 문서를 파싱하여, 각각의 TextNode를 개행 문자단위로 구별하여 TextNode를 추출합니다.
     *
     *
     */
    class ExtractTask extends AsyncTask<String, Void, String> {

        Document doc;

        @Override
        protected String doInBackground(String... params) {
            return extractText(params);
        }

        @Override
        protected void onPostExecute(String s) {
            deliverResult(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            running = true;
            if (listener != null) listener.onStart();
        }

        protected String extractText(String... params) {
            // This runs on the worker thread, so the callback must not touch views.
            if (listener != null) listener.onBackground();

            String text = "";
            String keyString = params[0];
            String valueString = params[1];

            try {


                // A URL is fetched over the network, which is one reason this runs in the
                // background. A file is read as UTF-8.
                if (keyString.equals(urlKey)) {
                    doc = Jsoup.connect(valueString).get();
                } else if (keyString.equals(bodyKey)) {
                    doc = Jsoup.parse(valueString);
                } else if (keyString.equals(sdcardKey)) {
                    doc = Jsoup.parse(new File(valueString), "UTF-8");
                }

                // Only the body is walked, so head content such as the title is left out.
                Element root = doc.body();

                final StringBuilder builder = new StringBuilder();

                root.traverse(new NodeVisitor() {

                    @Override
                    public void head(Node node, int depth) {
                        if (node instanceof TextNode) {
                            TextNode textNode = (TextNode) node;
                            // Whitespace-only nodes are skipped. Each kept node becomes its own
                            // line, so <p>Hi</p><p>There</p> gives "Hi\nThere\n".
                            if (textNode.text() != null && !textNode.text().trim().equals("")) {
                                builder.append(textNode.text());
                                builder.append("\n");
                            }
                        }
                    }

                    @Override
                    public void tail(Node node, int depth) {

                    }
                });

                text = builder.toString();
            } catch(Exception e) {
                e.printStackTrace();
            }
            return text;
        }

        protected void deliverResult(String result) {
            super.onPostExecute(result);
            // running is cleared before onResult, so the listener can start a new extraction from
            // inside the callback.
            running = false;
            if (listener != null) listener.onResult(result);
        }

    }

    public interface ExtractListener {
        public void onStart();
        public void onBackground();
        public void onResult(String result);
    }

}
