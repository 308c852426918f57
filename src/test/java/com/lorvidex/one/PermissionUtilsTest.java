/*
 * Checks PermissionUtils.applicationPermissions against Robolectric's permission state.
 * Permissions that are already held must call onSuccess synchronously, whether they are passed one
 * at a time or as a whole group array. A denied permission must instead start the permission
 * library's bridge activity without calling either callback. The listener only counts calls into
 * the two fields, and the assertions read those fields.
 */
package com.lorvidex.one;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvidex.one.common.PermissionUtils;
import com.lorvidex.one.ui.activity.MainActivity;
import com.yanzhenjie.permission.runtime.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {
    /**
     * Counters for the listener callbacks; they start at zero for each test instance.
     */
    private int success, failed;
    private final PermissionUtils.PermissionListener listener = new PermissionUtils.PermissionListener() {
        @Override
        public void onSuccess(Context context) { success++; }

        @Override
        public void onFailed(Context context) { failed++; }
    };

    @Test
    public void heldPermissionsSucceedAtOnceElseAndPermissionAsks() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionUtils.applicationPermissions(activity, listener, Manifest.permission.CAMERA);
        // Passes the library's group array through the varargs parameter; it is expected to
        // succeed too, which brings success to 2.
        PermissionUtils.applicationPermissions(activity, listener, Permission.Group.CAMERA);
        assertEquals(2, success);

        // After the denial no callback fires synchronously, because the request is handed to
        // another activity.
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PermissionUtils.applicationPermissions(activity, listener, Manifest.permission.CAMERA);
        Intent request = null;
        // Polls for up to 100 × 20 ms, idling the main looper each round, because the bridge
        // activity is started asynchronously.
        for (int i = 0; i < 100 && request == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            request = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(request);
        assertEquals("com.yanzhenjie.permission.bridge.BridgeActivity", request.getComponent().getClassName());
        // The bridge activity is never run, so the request stays pending and both counts stay as
        // they were.
        assertEquals(2, success);
        assertEquals(0, failed);
    }
}
