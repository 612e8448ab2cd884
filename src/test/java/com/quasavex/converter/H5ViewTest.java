/*
 * Drives H5View through its storage-permission paths. Each path ends either with exactly one
 * MainActivity start and H5View finishing, or with the next step of asking. Permission results are
 * fed in by hand with request code 1000, the way the prompt's answer would arrive. mainOpened
 * drains Robolectric's queue of started intents, so each call counts only what was started since
 * the previous call.
 */
package com.quasavex.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quasavex.converter.activity.H5View;
import com.quasavex.converter.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.AppSettingsDialogHolderActivity;
import pub.devrel.easypermissions.RationaleDialogFragment;

/**
 * The start and permission flow, launched as the launcher launches it.
 */
@RunWith(RobolectricTestRunner.class)
public class H5ViewTest {
    static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Uses the launcher's intent so H5View starts with the same intent it gets on a device.
     */
    private H5View launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return (H5View) Robolectric.buildActivity(H5View.class, intent).setup().get();
    }

    private void grant() {
        // Grants at the application level, so later permission checks in any activity see it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMS);
    }

    /**
     * Counts the MainActivity screens started, among the permission and settings screens.
     */
    private int mainOpened(Activity activity) {
        int opened = 0;
        // getNextStartedActivity removes each intent it returns, so the loop empties the queue.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName())) {
                opened++;
            }
        }
        return opened;
    }

    private void assertOpensMainOnce(Activity activity) {
        assertEquals(1, mainOpened(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedOpensMainAndFinishes() {
        grant();
        assertOpensMainOnce(launch());
    }

    @Test
    public void grantedAtPromptOpensMainOnce() {
        H5View activity = launch();
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Leaving the prompt unanswered must neither finish H5View nor open the main screen.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(0, mainOpened(activity));

        grant();
        // The grant alone does nothing; the result callback is what moves H5View on.
        activity.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpensMainOnce(activity);
    }

    @Test
    public void deniedForGoodOpensSettingsThenMainOnReturn() {
        H5View activity = launch();
        // With no rationale flag set, EasyPermissions treats this denial as permanent and offers
        // the app settings screen.
        activity.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppSettingsDialogHolderActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE, settings.requestCode);

        grant();
        // Returning from settings with the permission now granted opens the main screen.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertOpensMainOnce(activity);
    }

    @Test
    public void deniedAsksAgain() {
        H5View activity = launch();
        // With a rationale flag set, the denial is not permanent, so the app asks again instead of
        // sending the user to settings.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMS[0], true);
        // Drops the intents from launch so the null check sees only what the denial started.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(1000, PERMS, new int[]{PackageManager.PERMISSION_DENIED});
        // Lets the pending fragment transaction commit before the rationale dialog is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(activity.getFragmentManager().findFragmentByTag(RationaleDialogFragment.TAG));
    }
}
