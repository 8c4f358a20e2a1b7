/*
 * Checks under Robolectric that numeric resource ids written into the code still resolve against
 * the app's resources: the string id must give non-empty text, the other id must decode to a
 * bitmap, and R.layout.main must load.
 */
package com.zendarel.sanguo.uc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void numericIdsOfTheCodeResolveToTheAppsResources() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        assertFalse(res.getString(2131100789).isEmpty());
        assertNotNull(BitmapFactory.decodeResource(res, 2130838979));
        assertNotNull(res.getLayout(R.layout.main));
    }
}
