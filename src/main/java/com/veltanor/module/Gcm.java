package com.veltanor.module;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Registers this install with Google's push service and stores the token as "registration_id" in
 * the "m2comm" preferences, where the screens read it.
 */
public class Gcm {
    static final String SENDER_ID = "ksc2018";
    Activity activity;

    public Gcm(Activity activity) {
        this.activity = activity;
    }

    public void ConnectGCM() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = GoogleCloudMessaging.getInstance(activity).register(SENDER_ID);
                    activity.getSharedPreferences("m2comm", Context.MODE_PRIVATE).edit()
                            .putString("registration_id", token).commit();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
