/*
 * Start-up gate activity: it initializes the ad SDKs with a 30-second ad interval, then holds the
 * user until write access to external storage is granted. Only then does it open MainActivity and
 * finish itself. Permission results pass through EasyPermissions, which re-runs requiresPermission
 * after a grant. A permanent denial sends the user to the app settings screen, and returning from
 * there checks the permission again.
 */
package com.quasavex.converter.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.facebook.ads.AudienceNetworkAds;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class H5View extends Activity implements EasyPermissions.PermissionCallbacks {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AudienceNetworkAds.initialize(this);
        //admob
        AdManager.init(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", 30);
        requiresPermission();

    }

    public void countDown() {
        jump();
    }

    public void jump() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from MainActivity does
        // not return here.
        this.finish();
    }

    /**
     * Back does nothing, so the screen can only be left through jump once the permission is held.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Request code 1000 links this method to the request below, so EasyPermissions calls it again
     * once that request is granted.
     */
    @AfterPermissionGranted(1000)
    private void requiresPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

        if (EasyPermissions.hasPermissions(H5View.this, perms)) {

            countDown();

        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(H5View.this, "This application cannot run properly without the permission.",
                    1000, perms);
        }
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Nothing here: EasyPermissions then runs the @AfterPermissionGranted(1000) method, which
        // opens MainActivity once.
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial means the system no longer shows the prompt, so only the settings
        // screen can grant it; otherwise the request is shown again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        } else {
            requiresPermission();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the settings screen re-checks, and MainActivity opens if the user granted
        // access there.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            requiresPermission();
        }
    }
}
