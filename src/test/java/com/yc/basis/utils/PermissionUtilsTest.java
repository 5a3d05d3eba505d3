/*
 * Checks that PermissionUtils.isPermission reports false and requests the permissions with the
 * given code while they are missing, and reports true once they are granted. It also checks that
 * verificationPermission rejects empty result arrays.
 */
package com.yc.basis.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    @Test
    public void requestsWithTheCodeUntilGranted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE};
        // The failed check must also raise a request carrying the same code, 10201.
        assertFalse(PermissionUtils.isPermission(activity, permissions, 10201));
        assertEquals(10201, shadowOf(activity).getLastRequestedPermission().requestCode);

        // The grant is made on the application, which the activity's permission check goes
        // through.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        assertTrue(PermissionUtils.isPermission(activity, permissions, 10201));
        // A cancelled request answers with empty arrays.
        assertFalse(PermissionUtils.verificationPermission(activity, new String[0], new int[0]));
    }
}
