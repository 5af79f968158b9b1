/*
 * Checks OrganizeHelper's queries, EmployeeSortComparator, LinkableTextHelper's mention tags and
 * EmployeeNameCompletionView against the chart OrgTestData installs before every test. Every
 * expected value rests on that chart's data: ids 10001 to 10009, department paths joined with |,
 * and each employee's list order and position. The ids and pids helpers reduce results to their
 * identifiers, so contents and order compare as plain string lists.
 */
package com.ixriren.bizbox.next.tab.organize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.inputmethod.EditorInfo;
import android.text.Spanned;
import android.text.TextPaint;
import android.graphics.Color;

import com.ixriren.bizbox.next.common.model.common.NextSContext;
import com.ixriren.bizbox.next.tab.organize.data.EmployeeInfo;
import com.ixriren.bizbox.next.tab.organize.data.NameSet;
import com.ixriren.bizbox.next.tab.organize.data.PartInfo;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;
import com.ixriren.bizbox.next.tab.organize.view.EmployeeNameCompletionView;
import com.ixriren.bizbox.next.tab.utils.EmployeeSortComparator;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.LinkableTextHelper;
import com.ixriren.bizbox.next.tab.utils.LinkableTextUtils.data.ClickableParsingSpan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The rules the organisation screens rest on, over the chart the server serves (orgchart.zip). */
@RunWith(RobolectricTestRunner.class)
public class OrganizeRulesTest {

    private Application app;
    private OrganizeHelper helper;

    /**
     * Runs before every test so each test starts from a freshly installed chart and helper. The
     * same application object also feeds the comparator and the mention helpers.
     */
    @Before
    public void installChart() throws Exception {
        app = RuntimeEnvironment.getApplication();
        helper = OrgTestData.install(app);
    }

    /**
     * Keeps the list's order, so assertions on the result also check the order the helper
     * returned.
     */
    private static List<String> ids(List<EmployeeInfo> list) {
        List<String> ids = new ArrayList<>();
        for (EmployeeInfo info : list) {
            ids.add(info.getEid());
        }
        return ids;
    }

    private static List<String> pids(List<PartInfo> list) {
        List<String> ids = new ArrayList<>();
        for (PartInfo info : list) {
            ids.add(info.getPid());
        }
        return ids;
    }

    @Test
    public void anEmployeeIsFoundInTheMainDepartmentFirstAndOnce() {
        // Hong's second post (Sales) comes first by its order number; the main one must win.
        assertEquals("1100", helper.getEmployee("10001").getPid());
        // findEmployees returns the ids in the order they were asked for, and 10001 appears once
        // although he holds two posts.
        assertEquals(Arrays.asList("10002", "10001"), ids(helper.findEmployees(new String[]{"10002", "10001"})));
        // With company and department given, the lookup returns his post in 1200 instead of his
        // main one.
        assertEquals("1200", helper.getEmployee("1000", "1200", "10001").getPid());
    }

    @Test
    public void listsFollowTheOrderAndLeaveOutEmployeesHiddenFromTheChart() {
        // members whose main department this is come before those posted here second
        assertEquals(Arrays.asList("10005", "10001"), ids(helper.getEmployees("1000", "1200")));
        // Both are main members of 1110, so their order number decides: 10004 has order 1 and
        // 10003 order 2.
        assertEquals(Arrays.asList("10004", "10003"), ids(helper.getEmployees("1000", "1110")));
    }

    @Test
    public void aPathCoversTheDepartmentAndThoseBelowIt() {
        PartInfo accounting = helper.findPartById("1110");
        // The result runs from the root down to the department itself: 1000, then 1100, then 1110.
        assertEquals(Arrays.asList("1000", "1100", "1110"), pids(helper.findParentParts("1000", accounting)));
        // Asked for the path 1000|1100, getPartList returns the departments below that path and
        // leaves out 1100 itself.
        assertEquals(Arrays.asList("1110"), pids(helper.getPartList("1000", "1000|1100")));
        // the company's root department is its one top department
        assertEquals(Arrays.asList("1000"), pids(helper.findPartsByComp("1000")));
        // The members of 1100 (10001, 10002) and of 1110 below it (10003, 10004) all fall under
        // the path. The list is sorted first because only the set is asserted, not its order.
        List<String> under = ids(helper.getEmployeeList(new String[]{"1000"}, "1000|1100"));
        Collections.sort(under);
        assertEquals(Arrays.asList("10001", "10002", "10003", "10004"), under);
        // The count agrees with the list, and 10001 is counted once, since his second post in 1200
        // is outside the path.
        assertEquals(4, helper.countEmployees("1000", "1000|1100"));
    }

    @Test
    public void namesGroupUnderTheirInitialsHangulFirst() {
        List<String> groups = new ArrayList<>();
        // Each NameSet is flattened to "initial:name;name;", so one string assertion checks the
        // order of the groups and of the names within them.
        for (NameSet<EmployeeInfo> set : helper.groupEmployeesByInitial("1000")) {
            StringBuilder sb = new StringBuilder(set.getFirstChar()).append(':');
            for (EmployeeInfo info : set.getList()) {
                sb.append(info.getEname()).append(';');
            }
            groups.add(sb.toString());
        }
        // a double consonant (꽃) files under its plain one (ㄱ)
        assertEquals(Arrays.asList("ㄱ:김철수;꽃님이;", "ㅇ:이영희;", "A:Alice Park;", "H:Hong Gildong;"), groups);
    }

    @Test
    public void anEmailFindsItsEmployeeWhateverTheCase() {
        // The address is matched ignoring case. A different domain, or the local part alone, finds
        // nobody and gives null.
        assertEquals("10002", helper.findEmployeeByEmail("CHULSOO@Demo.COM", OrganizeHelper.ListMode.NORMARL).getEid());
        assertNull(helper.findEmployeeByEmail("chulsoo@other.com", OrganizeHelper.ListMode.NORMARL));
        assertNull(helper.findEmployeeByEmail("chulsoo", OrganizeHelper.ListMode.NORMARL));
    }

    @Test
    public void employeesSortByListOrderThenPositionWithUnknownsLast() {
        List<EmployeeInfo> list = new ArrayList<>();
        // a resigned employee has no place in the list order
        list.add(helper.getEmployee("10009", true));
        for (String eid : new String[]{"10003", "10002", "10004", "10001", "10005"}) {
            list.add(helper.getEmployee(eid));
        }
        // The default comparator sorts by list order, then by position. The resigned 10009 has no
        // list order and sorts last.
        Collections.sort(list, new EmployeeSortComparator(app));
        // order 1: Alice (Director), Hong (Manager), 이영희 (Staff); order 2: 김철수 (Assistant), 꽃님이 (Staff)
        assertEquals(Arrays.asList("10005", "10001", "10004", "10002", "10003", "10009"), ids(list));

        EmployeeSortComparator byDepartment = new EmployeeSortComparator(app);
        // The list is sorted again from the previous result. Collections.sort is stable, so
        // employees equal on all five keys keep their former order.
        byDepartment.setSortOrder(new int[]{EmployeeSortComparator.SORT_KEY_1, EmployeeSortComparator.SORT_KEY_3,
                EmployeeSortComparator.SORT_KEY_2, EmployeeSortComparator.SORT_KEY_4, EmployeeSortComparator.SORT_KEY_5});
        Collections.sort(list, byDepartment);
        assertEquals(Arrays.asList("10004", "10001", "10005", "10003", "10002", "10009"), ids(list));
    }

    /**
     * Mention tags as linkify and parseAtMark read them: an empseq and a name in quotes between
     * |>@ and @<|.
     */
    private static final String ALICE = "|>@empseq=\"10005\",name=\"Alice Park\"@<|";
    private static final String HONG = "|>@empseq=\"10001\",name=\"Hong Gildong\"@<|";

    /**
     * updateDrawState writes the span's colour into the paint, which is how the test reads the
     * colour the span will draw with.
     */
    private static int colorOf(ClickableParsingSpan span) {
        TextPaint paint = new TextPaint();
        span.updateDrawState(paint);
        return paint.getColor();
    }

    @Test
    public void mentionsShowAsNamesAndTheUsersOwnIsHighlighted() {
        LinkableTextHelper linkHelper = LinkableTextHelper.create();
        // Two different colours let the test tell the ordinary link colour from the highlight
        // given to the user's own mention.
        linkHelper.setLinkColor("#00a0e6");
        linkHelper.setHighlightColor("#00b97a");
        NextSContext me = new NextSContext(app);
        // 10001 is the signed-in user, so the HONG tag must get the highlight colour and the ALICE
        // tag the link colour.
        me.setEmpSeq("10001");

        // Each tag is replaced by @ and the name, so the shown text is shorter than the input,
        // while each span still keeps the whole tag as its parsing text.
        Spanned shown = linkHelper.linkify(me, "Hi " + ALICE + " and " + HONG + "!");
        assertEquals("Hi @Alice Park and @Hong Gildong!", shown.toString());
        ClickableParsingSpan[] spans = shown.getSpans(0, shown.length(), ClickableParsingSpan.class);
        assertEquals(2, spans.length);
        assertEquals("@Alice Park", shown.subSequence(shown.getSpanStart(spans[0]), shown.getSpanEnd(spans[0])).toString());
        assertEquals(ALICE, spans[0].getParsingText());
        assertEquals(Color.parseColor("#00a0e6"), colorOf(spans[0]));
        assertEquals(Color.parseColor("#00b97a"), colorOf(spans[1]));

        // Text without tags passes through unchanged and carries no spans.
        assertEquals("no tags here", linkHelper.linkify(me, "no tags here").toString());
        assertEquals(0, linkHelper.linkify(me, "no tags here").getSpans(0, 12, ClickableParsingSpan.class).length);
        // getPlainText makes the same replacement as linkify but returns a plain string without
        // spans.
        assertEquals("@Alice Park, see @Hong Gildong", linkHelper.getPlainText(ALICE + ", see " + HONG));
        // parseAtMark reads the empseq from a single tag.
        assertEquals("10005", linkHelper.parseAtMark(ALICE).getEmpSeq());
    }

    @Test
    public void theMentionedEmployeesAreEachListedOnceAndKnownOnly() {
        // HONG appears twice, and 77777 is nobody in the chart. Extraction drops the repeat and
        // the unknown id and keeps first-seen order.
        String text = HONG + " " + ALICE + " " + HONG + " |>@empseq=\"77777\",name=\"Nobody\"@<|";
        assertEquals(Arrays.asList("10001", "10005"), ids(LinkableTextHelper.getInstance().extractMentionEmployees(app, text)));
    }

    @Test
    public void typedNamesBecomeRecipientTokens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The view needs an activity context and a window, so it becomes the activity's content
        // before anything is typed.
        EmployeeNameCompletionView to = new EmployeeNameCompletionView(activity);
        activity.setContentView(to);
        for (String typed : new String[]{"Alice Park", "김철수", "Nobody"}) {
            // Each name is appended and then confirmed with IME_ACTION_DONE, which is when the
            // view tries to turn the typed text into a recipient token.
            to.append(typed);
            to.onEditorAction(to, EditorInfo.IME_ACTION_DONE, null);
        }
        List<EmployeeInfo> recipients = new ArrayList<>();
        for (Object token : to.getObjects()) {
            recipients.add((EmployeeInfo) token);
        }
        assertEquals(Arrays.asList("10005", "10002"), ids(recipients));
        // a name that is nobody's stays typed text, not a recipient
        assertTrue(to.getText().toString().endsWith("Nobody"));
    }
}
