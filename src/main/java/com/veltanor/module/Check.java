package com.veltanor.module;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.veltanor.ksc2018.Manifest;

/**
 * Asks at run time for the storage permission that photo downloads need.
 */
public class Check {
    Activity activity;

    public Check(Activity activity) {
        this.activity = activity;
    }

    public void PermissionCheck() {
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }
}
