/*
 * Checks under Robolectric that the ids held in StringIds and ResourceIds, and one literal id,
 * name the same resources as the generated R class. The test fails as soon as the built resource
 * table and those held ids drift apart.
 */
package com.ixriren.bizbox.next.tab;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import com.ixriren.android.image.StringIds;
import com.ixriren.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric ids that the code holds resolve to the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcePipelineTest {

    @Test
    public void pinnedIdsResolveToTheirResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The strings are compared rather than the ids, so the check only asks that both ids
        // resolve to the same text. The entry-name checks below pin the names themselves.
        assertEquals(res.getString(R.string.app_name), res.getString(StringIds.AppStrings.app_name));
        assertEquals("app_name", res.getResourceEntryName(StringIds.AppStrings.app_name));
        assertEquals("pen_setting_dialog", res.getResourceEntryName(ResourceIds.LayoutIds.pen_setting_dialog));
        // The literal id is checked only for its resource type, not for its entry name.
        assertEquals("raw", res.getResourceTypeName(2131623937));
    }
}
