/*
 * Tests a document's attachments, opened from the EDMS contracts list. @Before walks from the
 * document's detail to AttFileListActivity. Each test then taps rows by file name and follows the
 * intents the app starts, building each next activity from the intent it recorded. Downloads pass
 * through AttachFileLoadActivity and are checked by the file id in the path of the P018 request.
 * The add-file sheet tests instead start AttFileListActivity directly, with the extras the note
 * screen sends.
 */
package com.ixriren.bizbox.next.tab.attachfile;

import static com.ixriren.bizbox.next.tab.edms.DocsTestSupport.lastPath;
import static com.ixriren.bizbox.next.tab.AppTestSupport.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.attachfile.data.AttFileInfo;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.core.activity.ImageSlidingViewerActivity;
import com.ixriren.bizbox.next.tab.core.activity.PdfViewerActivity;
import com.ixriren.bizbox.next.tab.core.activity.TifViewerActivity;
import com.ixriren.bizbox.next.tab.core.activity.WebBrowserActivity;
import com.ixriren.bizbox.next.tab.edms.DocsTestSupport;
import com.ixriren.bizbox.next.tab.download.DownloadMainActivity;
import com.ixriren.bizbox.next.tab.edms.EdmsMainActivity;
import com.ixriren.bizbox.next.tab.main.menu.MenuType;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.stub.server.GatewayServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.ixriren.bizbox.next.tab.dialog.ImageSelectDialog;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A document's attachment list, downloads, the download box, and the image, PDF, TIFF and web viewers. */
@RunWith(RobolectricTestRunner.class)
public class AttachFileTest {

    private GatewayServer server;
    private AttFileListActivity files;

    @Before
    public void openFiles() throws Exception {
        server = AppTestSupport.startServer();
        EdmsMainActivity edms = DocsTestSupport.openEdms(server);
        DocsTestSupport.openContracts(edms, server);
        // The detail's file button starts the attachment list. waitForStart returns that intent
        // and start builds the activity from it.
        DocsTestSupport.viewOf(edms, IntentActions.EDMS_DETAIL, R.id.bv_file).performClick();
        files = DocsTestSupport.start(waitForStart(IntentActions.ATTACH_FILE_LIST));
    }

    @After
    public void stopServer() {
        AppTestSupport.settle();
        server.stop();
    }

    private ListView fileList() {
        // Rows are read through the inner ListView, whose positions include header views.
        return ((CommonSwipeListView) files.findViewById(R.id.lv_file_list)).getSwipeMenuListView();
    }

    /** The names a list's rows stand for. */
    private static String items(ListView list) {
        List<String> names = new ArrayList<>();
        // Only item rows are read: positions run from the header count up to the adapter count
        // minus the footers.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows hold AttFileInfo in the attachment list and File in the download box; any other
            // type would throw ClassCastException.
            names.add(item instanceof AttFileInfo ? ((AttFileInfo) item).getFullFileName() : ((File) item).getName());
        }
        // List.toString gives the "[a, b]" form the tests compare, and "[]" when there are no
        // items.
        return names.toString();
    }

    /** Taps the row of the file with that name. */
    private void tap(String name) throws Exception {
        ListView list = fileList();
        // Every position is searched, headers included. Items that are not AttFileInfo are passed
        // over, and the first matching name wins.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof AttFileInfo && name.equals(((AttFileInfo) item).getFullFileName())) {
                AppTestSupport.pressRow(list, i);
                return;
            }
        }
        // No row of that name fails the test.
        throw new AssertionError("no row " + name);
    }

    /** Opens a PDF through the download screen, choosing "open directly" (102) or "save then open" (101). */
    private AttachFileLoadActivity download(String name, int choice) throws Exception {
        tap(name);
        // The tap starts the download screen. Its menu dialog is read as the latest dialog only
        // after the activity has been built.
        AttachFileLoadActivity load = DocsTestSupport.start(waitForStart(IntentActions.ACTION_ATT_FILE_VIEW));
        Dialog menu = ShadowDialog.getLatestDialog();
        AppTestSupport.press(menu.getWindow().getDecorView(), choice);
        return load;
    }

    @Test
    public void pdfDownloadsAndShowsItsPages() throws Exception {
        // The server data's seven attachments, in the order the list shows them.
        assertEquals("[contract.pdf, scan.tif, photo.png, locked.pdf, notes.html, readme, old-plan.pdf]", items(fileList()));
        download("contract.pdf", 102);
        Intent viewer = waitForStart(IntentActions.ACTION_PDF_VIEW);
        // F1001 is contract.pdf's id in the server data.
        assertTrue(lastPath(server, "P018").contains("fileId=F1001"));
        final PdfViewerActivity pdf = DocsTestSupport.start(viewer);
        // The downloaded contract.pdf has two pages. The recycler is looked up on every check
        // because its adapter is set later.
        AppTestSupport.waitFor("the pages", () -> ((RecyclerView) pdf.findViewById(R.id.recycler_view)).getAdapter() != null
                && ((RecyclerView) pdf.findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void imageTiffAndHtmlOpenInTheirViewers() throws Exception {
        tap("photo.png");
        final ImageSlidingViewerActivity image = DocsTestSupport.start(waitForStart(IntentActions.ACTION_IMAGE_GALLERY));
        AppTestSupport.waitFor("the photo", () -> {
            ImageView photo = image.findViewById(R.id.img_show_photo);
            // The width of 4 ties the drawable to the decoded photo.png.
            return photo != null && photo.getDrawable() != null && photo.getDrawable().getIntrinsicWidth() == 4;
        });
        assertEquals("photo.png", ((TextView) image.findViewById(R.id.tv_title)).getText().toString());

        tap("scan.tif");
        Intent tif = waitForStart(IntentActions.ACTION_TIF_VIEWER);
        assertTrue(lastPath(server, "P018").contains("fileId=F1003"));
        // Its pages are converted to images (only created here: the emulated ImageDecoder cannot show them).
        TifViewerActivity viewer = Robolectric.buildActivity(TifViewerActivity.class, tif).create().get();
        // The toast shows page 1 of 2.
        assertEquals("1/2", ShadowToast.getTextOfLatestToast());
        assertEquals("scan.tif", ((TextView) viewer.findViewById(R.id.tv_title)).getText().toString());

        // A web page is downloaded, then shown from the device in the app's browser.
        tap("notes.html");
        // The download screen is built so that it can fetch the page and start the HTML viewer.
        DocsTestSupport.start(waitForStart(IntentActions.ACTION_ATT_FILE_VIEW));
        Intent html = waitForStart(IntentActions.ACTION_HTML_VIEW);
        assertTrue(lastPath(server, "P018").contains("fileId=F1009"));
        WebBrowserActivity browser = DocsTestSupport.start(html);
        String page = shadowOf((WebView) browser.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(page, page.startsWith("file://") && page.endsWith("notes.html") && new File(page.substring(7)).length() == 40);
    }

    @Test
    public void savedFileShowsInTheDownloadBox() throws Exception {
        // Choice 101 saves the file, and the load screen finishes once the download is done.
        AttachFileLoadActivity load = download("contract.pdf", 101);
        AppTestSupport.waitFor("the download", load::isFinishing);
        // Cleared so the intents read below come from the download box, not from earlier steps.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        MenuType.DOWNLOAD.launch(files, null);
        DownloadMainActivity box = DocsTestSupport.start(
                waitForStart(IntentActions.ACTION_DOWNLOAD_FILE));
        ListView list = ((CommonSwipeListView) box.findViewById(R.id.lv_download_file_list)).getSwipeMenuListView();
        assertTrue(items(list), items(list).contains("contract.pdf"));
        // A PDF in the box opens in the app's PDF viewer.
        AppTestSupport.pressRow(list, list.getHeaderViewsCount());
        assertTrue(waitForStart(IntentActions.ACTION_PDF_VIEW).getStringExtra("extra_show_pdf_path").endsWith("contract.pdf"));

        // Deleted after a confirmation, it leaves the box.
        AppTestSupport.longPress(list, list.getHeaderViewsCount());
        AppTestSupport.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 2);
        DocsTestSupport.waitForDialog("contract.pdf");
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_confirm).performClick();
        // The list is asserted empty at once, with no wait.
        assertEquals("[]", items(list));
    }

    @Test
    public void filesTheViewersCannotOpen() throws Exception {
        // No extension: nothing to open it with.
        tap("readme");
        // The file shows a toast and no viewer is started.
        assertEquals(files.getString(R.string.error_nosupport_app), ShadowToast.getTextOfLatestToast());
        // Past the storage period: a message, no download.
        tap("old-plan.pdf");
        DocsTestSupport.waitForDialog(files.getString(R.string.alert_attach_file_policy_storage_period_expired));
        // Null means the app started nothing for the expired file.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A locked PDF asks for its password.
        download("locked.pdf", 102);
        PdfViewerActivity pdf = DocsTestSupport.start(waitForStart(IntentActions.ACTION_PDF_VIEW));
        DocsTestSupport.waitForDialog(pdf.getString(R.string.pdf_message_password));
    }

    /** The view under root whose word is this one (the sheet's grid items). */
    private static android.view.View labelled(android.view.View root, String word) {
        // contentEquals compares the word against any CharSequence, styled text included.
        if (root instanceof android.widget.TextView && word.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        // Searched depth first in child order; the first match is returned, or null when no view
        // carries the word.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                android.view.View found = labelled(((android.view.ViewGroup) root).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theAddFileSheetsAlbumOpensThePicturePicker() throws Exception {
        // As the note writing screen opens its add-file sheet.
        Intent intent = new Intent(IntentActions.ACTION_ATTACH_FILE_MENU).putExtra("extra_is_Editable", true)
                .putExtra("extra_action_sheet_only", true).putExtra("exrta_file_list", "[]").putExtra("data", "500");
        AttFileListActivity sheet = DocsTestSupport.start(intent);
        // The sheet is a PopupWindow, found through the application's shadow rather than as a
        // dialog.
        AppTestSupport.waitFor("the sheet", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        android.view.View album = labelled(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                sheet.getString(R.string.select_gallery));
        ((android.view.View) album.getParent()).performClick();

        ImageSelectDialog pictures = DocsTestSupport.start(waitForStart(IntentActions.ACTION_IMAGE_SELECT));
        // the picker's title bar: cancel and confirm, and its title opens the folders
        AppTestSupport.press(pictures, R.id.common_title_right);
        assertTrue(pictures.isFinishing());
    }

    @Test
    public void aCameraThatSavedNoPictureClosesTheSheetWithoutAFile() throws Exception {
        // Granted first so that the permission screen lets the sheet go on to the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = new Intent(IntentActions.ACTION_ATTACH_FILE_MENU).putExtra("extra_is_Editable", true)
                .putExtra("extra_action_sheet_only", true).putExtra("exrta_file_list", "[]").putExtra("data", "500");
        AttFileListActivity sheet = DocsTestSupport.start(intent);
        AppTestSupport.waitFor("the sheet", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        ((android.view.View) labelled(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                sheet.getString(R.string.select_camera)).getParent()).performClick();
        // The sheet starts CheckPermissionActivity first. Once it has run through setup, the sheet
        // starts the capture intent read next.
        Robolectric.buildActivity(com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup();
        Intent camera = shadowOf(sheet).getNextStartedActivity();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app answers OK but wrote no file and gave no Uri
        shadowOf(sheet).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        assertTrue(sheet.isFinishing());
    }
}
