/*
 * Installs the organisation chart that the organisation tests share. reset clears the organisation
 * singletons and fakes free disk space. install then unzips the chart archive into the folder of
 * OrganizeHelper's database file, renames the extracted file onto that path and opens it. Tests
 * call install before each test, so every test reads the same chart through a fresh helper.
 */
package com.ixriren.bizbox.next.tab.organize;

import android.content.Context;

import com.ixriren.bizbox.next.tab.AppTestSupport;
import com.ixriren.bizbox.next.tab.organize.database.OrganizeHelper;

import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/**
 * The organisation chart of the tests: src/test/resources/server/orgchart.zip, the file P014's
 * answer names for download. It holds one SQLite file, orgchart.imdb, with the tables OrganizeHelper
 * reads: company 1000 (Demo Company, one hidden business 1000), its root department 1000 Demo
 * Company (path "1000") with 1100 Management Support ("1000|1100"), 1110 Accounting Team
 * ("1000|1100|1110") and 1200 Sales ("1000|1200") below it; employees 10001 Hong Gildong (main
 * post 1100, second post 1200 ordered first), 10002 김철수 (1100), 10003 꽃님이 and 10004 이영희
 * (1110), 10005 Alice Park (1200), 10006 Hidden Kim (1200, hidden from the chart); resigned 10009
 * Park Gone; positions P1 Director to P4 Staff, one duty.
 */
public final class OrgTestData {

    /**
     * The path is relative, so it resolves against the directory the tests run from.
     */
    public static final File ORG_CHART_ZIP = new File("src/test/resources/server/orgchart.zip");

    private OrgTestData() {
    }

    /**
     * Drops the organisation singletons a former test left (they hold that test's context) and
     * gives the device free storage, which the download checks.
     */
    public static void reset() {
        AppTestSupport.resetOrganizeData();
        // The three 10000 values are the block count, free blocks and available blocks registered
        // for the root path, enough for the download's space check to pass.
        ShadowStatFs.registerStats("/", 10000, 10000, 10000);
    }

    /** Puts the chart in place the way the download does (unzipped into the database folder, renamed). */
    public static OrganizeHelper install(Context context) throws Exception {
        // reset runs first so that getInstance builds a helper for this context rather than
        // handing back the previous test's one.
        reset();
        OrganizeHelper helper = OrganizeHelper.getInstance(context);
        // The database folder may not exist yet on a fresh test file system, and unzipping into it
        // needs it.
        helper.getDbFile().getParentFile().mkdirs();
        // Only the first file unzip returns is used. The archive holds one file, and renaming it
        // to getDbFile puts it where openDatabase opens it.
        OrgChartDbManager.unzip(ORG_CHART_ZIP, helper.getDbFile().getParentFile(), null).get(0).renameTo(helper.getDbFile());
        helper.openDatabase();
        return helper;
    }
}
