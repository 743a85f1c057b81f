/*
 * Startup screen where the user picks Korean or English. onCreate connects Gcm, creates the "ksc"
 * notification channel on Android O and later, runs the permission check and starts BannerActivity
 * on top. The two language buttons store "kor" or "eng" under "language" and call next. next sends
 * the stored registration token and device id to token.php without using the reply, then opens
 * MainActivity and finishes this screen.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.veltanor.module.Check;
import com.veltanor.module.Gcm;
import com.veltanor.module.HttpAsyncTask;
import com.veltanor.module.HttpInterface;
import com.veltanor.module.HttpParam;

public class IntroActivity extends Activity {

    ImageView kor,eng;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.intro);
        prefs = getSharedPreferences("m2comm",MODE_PRIVATE);
        new Gcm(IntroActivity.this).ConnectGCM();

        // Notification channels exist only from API 26; older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String channelId = "ksc";
            String channelName = "ksc";
            String channelDescription = "channel description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT; // 중요도 설정
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            // The pattern alternates off and on times in milliseconds: wait 100, vibrate 200, wait
            // 100, vibrate 200.
            channel.setVibrationPattern(new long[]{100, 200, 100, 200});
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(channel);
        }

        kor = (ImageView)findViewById(R.id.kor);
       kor.setOnClickListener(new View.OnClickListener() {
           @Override public void onClick(View v) {
               SharedPreferences.Editor editor = prefs.edit();
               editor.putString("language","kor");
               // commit writes the value synchronously, so MainActivity and later screens see the
               // new language as soon as next starts them.
               editor.commit();
               next();
           }
       });
        eng = (ImageView)findViewById(R.id.eng);
        eng.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("language","eng");
                editor.commit();
                next();
            }
        });
        new Check(this).PermissionCheck();

        Intent intent = new Intent(this,BannerActivity.class);
        // BannerActivity opens above this screen without finishing it, so this activity stays in
        // the back stack and its language buttons remain available.
        startActivity(intent);
    }
    public void next(){
        prefs = getSharedPreferences("m2comm", MODE_PRIVATE);
        // The reply from token.php is ignored; the screen changes whether or not the request
        // succeeds.
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, new HttpInterface() {
            @Override
            public void onResult(String str) {
            }
        });
        // Only whether a token is stored gets logged, not its value.
        Log.d("applog","token : "+(prefs.getString("registration_id", null) != null ? "present" : "null"));
        httpAsyncTask.execute(new HttpParam("url",Global.URL2 + "token.php"),
                new HttpParam("device","android"),
                new HttpParam("token",prefs.getString("registration_id", null)),
                new HttpParam("deviceid", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID))
        );

        startActivity(new Intent(this,MainActivity.class));
        // Finishing keeps the back button from returning to the language choice.
        finish();
    }
}
