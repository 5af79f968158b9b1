/*
 * Exercises the app's contact pickers and contact form against the gateway stub and an in-test
 * phone contacts provider. The server address book is opened for mail recipients, where picking a
 * contact and confirming returns `OrgSelectedPerson` entries. It is also opened for fax
 * recipients, where it returns `FaxRecvInfo` numbers. Further tests cover the server address
 * book's group picker and search, and saving a contact copied from mail. The phone contact screens
 * first start `CheckPermissionActivity`, so the tests build that activity to complete the
 * permission step before waiting for rows.
 */
package com.ixriren.bizbox.next.tab.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.R;
import com.ixriren.bizbox.next.tab.action.IntentActions;
import com.ixriren.bizbox.next.tab.chatting.ChatTest;
import com.ixriren.bizbox.next.tab.contact.data.AddrGroupListData;
import com.ixriren.bizbox.next.tab.fax.FaxContactsActivity;
import com.ixriren.bizbox.next.tab.fax.data.send.FaxRecvInfo;
import com.ixriren.bizbox.next.tab.organize.data.OrgSelectedPerson;
import com.ixriren.bizbox.next.tab.permission.CheckPermissionActivity;
import com.ixriren.bizbox.next.tab.view.CommonSwipeListView;
import com.ixriren.bizbox.next.tab.view.EditClearTextBox;
import com.ixriren.stub.server.GatewayServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

/** The server address book, as the mail writing screen opens it to pick recipients. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /**
     * A new stub per test, so request logs checked with `contains` hold only this test's traffic.
     */
    private GatewayServer server;

    @Before
    public void startServer() throws Exception {
        server = AppTestSupport.startServer();
    }

    @After
    public void stopServer() {
        // Pending app work settles before the stub stops, so late requests do not hit a stopped
        // server.
        AppTestSupport.settle();
        server.stop();
    }

    private RemoteContactsActivity openContacts() throws Exception {
        AppTestSupport.loginToMain(server);
        Intent intent = new Intent(IntentActions.ACTION_SERVER_ADDRESS_SELECT).putExtra("extra_contact_type", 101);
        // The intent is made explicit to the class its action resolves to. Type 101 is the value
        // the mail-recipient tests use.
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        RemoteContactsActivity activity = Robolectric.buildActivity(RemoteContactsActivity.class, intent).setup().get();
        // Waits until the first server list response is shown, because the tests below need rows
        // to tap.
        AppTestSupport.waitFor("the contacts", () -> ChatTest.texts(activity.findViewById(R.id.lv_remote_contact)).contains("Lee Sora"));
        return activity;
    }

    private static void tap(ListView list, String name) throws Exception {
        // Scans every position, headers included, and acts only on contact items whose name
        // matches. It presses the first match, and does nothing if no row matches.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof com.ixriren.bizbox.next.tab.contact.data.AddrListData
                    && name.equals(((com.ixriren.bizbox.next.tab.contact.data.AddrListData) item).getEmp_nm())) {
                AppTestSupport.pressRow(list, i);
                return;
            }
        }
    }

    /** The phone's address book: two people with a mail address. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The fax screen's query filters on phone type. It gets one fax-work row built on the
            // caller's own projection, so that projection must have exactly the four columns given
            // here.
            if (selection != null && selection.startsWith(ContactsContract.CommonDataKinds.Phone.TYPE + " in")) {
                // the numbers of fax type, as the fax screen asks for them
                MatrixCursor rows = new MatrixCursor(projection);
                rows.addRow(new Object[] {"7", String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK), "Choi Yuna", "031-700-1234"});
                return rows;
            }
            MatrixCursor rows = new MatrixCursor(new String[] {ContactsContract.Data._ID, ContactsContract.Data.DISPLAY_NAME,
                    ContactsContract.CommonDataKinds.Email.ADDRESS});
            // Organization lookups get the email columns with no rows, so no contact has a
            // company.
            if (selection != null && selection.contains(ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)) {
                return rows;
            }
            // Any other query returns the two contacts with an id, display name and mail address.
            rows.addRow(new Object[] {1, "Choi Yuna", "yuna@phone.example"});
            rows.addRow(new Object[] {2, "Jung Hoon", "hoon@phone.example"});
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPhoneContactTappedAndConfirmedGoesBackToTheMail() throws Exception {
        AppTestSupport.loginToMain(server);
        // Registered under the contacts authority, so the screen's contacts queries reach
        // `PhoneBook`.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // As the mail writing screen's "+" -> phone contacts opens it.
        Intent intent = new Intent(IntentActions.PHONE_CONTACT).putExtra("extra_contact_type", 101);
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        PhoneContactsActivity activity = Robolectric.buildActivity(PhoneContactsActivity.class, intent).setup().get();
        // The screen first starts the permission check. Building that activity with the permission
        // already granted lets the contacts load.
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        AppTestSupport.waitFor("the contacts", () -> ChatTest.texts(activity.findViewById(R.id.lv_phone_contact)).contains("Jung Hoon"));

        ListView list = ((CommonSwipeListView) activity.findViewById(R.id.lv_phone_contact)).getSwipeMenuListView();
        // The header count is added to reach the second contact; without it the press would land
        // on a header.
        int row = list.getHeaderViewsCount() + 1;
        AppTestSupport.pressRow(list, row);
        AppTestSupport.press(activity, R.id.common_title_right);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<OrgSelectedPerson> picked = (ArrayList<OrgSelectedPerson>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("select_recipient_info");
        assertEquals(1, picked.size());
        assertEquals("hoon@phone.example", picked.get(0).getEmail());
    }

    @Test
    public void theFaxRecipientsServerAddressBookReturnsTheFaxNumbers() throws Exception {
        AppTestSupport.loginToMain(server);
        // As the fax's recipient list opens the server address book.
        Intent intent = new Intent(IntentActions.ACTION_SERVER_CONTACT).putExtra("extra_contact_type", 100);
        assertEquals(RemoteContactsActivity.class.getName(), AppTestSupport.activityOf(intent));
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        RemoteContactsActivity activity = Robolectric.buildActivity(RemoteContactsActivity.class, intent).setup().get();
        AppTestSupport.waitFor("the contacts", () -> ChatTest.texts(activity.findViewById(R.id.lv_remote_contact)).contains("Lee Sora"));
        tap(((CommonSwipeListView) activity.findViewById(R.id.lv_remote_contact)).getSwipeMenuListView(), "Lee Sora");
        AppTestSupport.press(activity, R.id.common_title_right);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<FaxRecvInfo> picked = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("extra_selected_contact_list_data");
        assertEquals(1, picked.size());
        // the number as the fax sends it, digits only
        assertEquals("025550102", picked.get(0).getFaxNo());
    }

    @Test
    public void theFaxRecipientsPhoneContactsListThePeopleWithAFaxNumber() throws Exception {
        AppTestSupport.loginToMain(server);
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        // As the fax's recipient list opens the phone's contacts.
        Intent intent = new Intent(IntentActions.ACTION_PHONE_CONTACT);
        // The fax phone-contacts action resolves to its own activity, which lists only contacts
        // returned by `PhoneBook`'s fax-type branch.
        assertEquals(FaxContactsActivity.class.getName(), AppTestSupport.activityOf(intent));
        FaxContactsActivity activity = Robolectric.buildActivity(FaxContactsActivity.class, intent).setup().get();
        Robolectric.buildActivity(CheckPermissionActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        AppTestSupport.waitFor("the fax contacts", () -> ChatTest.texts(activity.findViewById(R.id.lv_fax_contact)).contains("Choi Yuna"));
    }

    @Test
    public void listShowsContactsAndConfirmReturnsThePickedOne() throws Exception {
        RemoteContactsActivity activity = openContacts();
        String shown = ChatTest.texts(activity.findViewById(R.id.lv_remote_contact));
        assertTrue(shown, shown.contains("Park Minsu") && shown.contains("minsu@acme.example"));
        // The list was fetched with a `P286` request.
        assertTrue(server.getRequests().toString().contains("P286"));

        // Confirming with nothing picked shows its message and keeps the screen.
        Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.press(activity, R.id.common_title_right);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // With nothing picked, the result stays canceled and the screen stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        tap(((CommonSwipeListView) activity.findViewById(R.id.lv_remote_contact)).getSwipeMenuListView(), "Lee Sora");
        AppTestSupport.press(activity, R.id.common_title_right);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<OrgSelectedPerson> picked = (ArrayList<OrgSelectedPerson>) shadowOf(activity).getResultIntent()
                .getSerializableExtra("select_recipient_info");
        assertEquals(1, picked.size());
        // The person's string form is used as the failure message, so a mismatch shows the whole
        // returned entry.
        assertTrue(String.valueOf(picked.get(0)), String.valueOf(picked.get(0).getEmail()).contains("sora@acme.example"));
    }

    @Test
    public void aGroupPickedFromTheServersListKeepsItsType() throws Exception {
        RemoteContactsActivity activity = openContacts();
        // The list's group header opens the group picker.
        AppTestSupport.press((View) activity.findViewById(R.id.tv_category).getParent());
        Intent intent = AppTestSupport.waitForStart(RemoteContactsGroupSelectActivity.class);
        RemoteContactsGroupSelectActivity picker = Robolectric.buildActivity(RemoteContactsGroupSelectActivity.class, intent).setup().get();
        ListView groups = ((CommonSwipeListView) picker.findViewById(R.id.lv_group_select)).getSwipeMenuListView();
        AppTestSupport.waitFor("the groups", () -> ChatTest.texts(picker.findViewById(R.id.lv_group_select)).contains("Partners"));
        for (int i = 0; i < groups.getCount(); i++) {
            Object item = groups.getItemAtPosition(i);
            if (item instanceof AddrGroupListData && "Partners".equals(((AddrGroupListData) item).getAddrGroupNm())) {
                // Tapping a group returns it at once, without any confirm step.
                AppTestSupport.pressRow(groups, i);
                break;
            }
        }

        // The server sent the company group type ("10"); the picked group goes back with it.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        String picked = shadowOf(picker).getResultIntent().getStringExtra(RemoteContactsGroupSelectActivity.EXTRA_SELECTED_GROUP);
        // The group comes back as a JSON string, so both the sequence and the server-sent type are
        // checked as substrings.
        assertTrue(picked, picked.contains("\"addrGroupSeq\":\"21\"") && picked.contains("\"addrGroupTp\":\"10\""));
    }

    @Test
    public void searchSendsTheTypedWordAndShowsTheMatches() throws Exception {
        RemoteContactsActivity activity = openContacts();
        CommonSwipeListView list = activity.findViewById(R.id.lv_remote_contact);
        ((View) ReflectionHelpers.getField(list, "searchBox")).performClick();
        AppTestSupport.waitFor("the search screen", () -> activity.findViewById(R.id.tv_search_word) != null);
        EditText edit = ((EditClearTextBox) activity.findViewById(R.id.tv_search_word)).getEditText();
        edit.setText("Lee");
        // The IME search action submits the word. The request log is then checked for `txtSearch`,
        // and the view for the matching contact.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppTestSupport.waitFor("the matches", () -> server.getRequests().toString().contains("\"txtSearch\":\"Lee\""));
        AppTestSupport.waitFor("the matches shown", () -> ChatTest.texts(activity.findViewById(R.id.main_remote_contact_fl)).contains("sora@acme.example"));
    }

    @Test
    public void contactCopiedFromMailIsSavedWithItsTypeAndGroup() throws Exception {
        AppTestSupport.loginToMain(server);
        // As the mail address detail's "add to contacts" button does.
        Intent intent = new Intent(IntentActions.ACTION_WRITE_REMOTE_CONTACT)
                .putExtra("extra_write_name", "Kim Minji").putExtra("extra_write_email", "minji@demo.com");
        intent.setClassName(RuntimeEnvironment.getApplication(), AppTestSupport.activityOf(intent));
        RemoteContactWriteActivity write = Robolectric.buildActivity(RemoteContactWriteActivity.class, intent).setup().get();
        // The name passed by the mail screen is prefilled in the form.
        assertEquals("Kim Minji", ((EditText) write.findViewById(R.id.et_contact_name_value)).getText().toString());

        // Without a type the form is refused with its message.
        Dialog before = ShadowDialog.getLatestDialog();
        AppTestSupport.press(write, R.id.common_title_right);
        assertNotSame(before, ShadowDialog.getLatestDialog());
        // The refused form sends no `P287` save request.
        assertFalse(server.getRequests().toString().contains("P287"));

        write.findViewById(R.id.tv_contact_type_value).performClick();
        // The type and group pickers are answered with canned results: a type value, and then the
        // group as JSON with its sequence and name.
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "30"));
        write.findViewById(R.id.tv_contact_group_value).performClick();
        shadowOf(write).receiveResult(shadowOf(write).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", "{\"addrGroupSeq\":\"21\",\"addrGroupNm\":\"Partners\"}"));
        AppTestSupport.press(write, R.id.common_title_right);
        // Only after both values are set does confirming send `P287`, carrying the name and mail
        // passed in and the group's sequence.
        AppTestSupport.waitFor("the save", () -> server.getRequests().toString().contains("P287"));
        String sent = server.getRequests().toString();
        assertTrue(sent, sent.contains("\"empNm\":\"Kim Minji\"") && sent.contains("\"empEmail\":\"minji@demo.com\"")
                && sent.contains("\"addrGroupSeq\":\"21\""));
    }
}
