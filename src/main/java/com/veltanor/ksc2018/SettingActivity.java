/*
 * Offers back and logout. Logout deletes the login keys from the "m2comm" preferences and returns
 * to MainActivity, while "language" and "registration_id" stay stored.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Settings, reached from the side menu while logged in. Logout removes the login values from
 * "m2comm"; the language stays.
 */
public class SettingActivity extends Activity implements View.OnClickListener {

    ImageView back;
    TextView logout;
    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // These are the same preferences that the login, join and push-token code write, so
        // removing keys here logs the whole app out.
        prefs = getSharedPreferences("m2comm", MODE_PRIVATE);

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        logout = (TextView) findViewById(R.id.logout);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.logout:
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("sid");
                editor.remove("email");
                editor.remove("phone");
                editor.remove("idea");
                editor.remove("password");
                // commit writes synchronously, so the keys are already gone when MainActivity
                // starts and reads them.
                editor.commit();

                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                // If MainActivity is already in the task, the screens above it are closed, so back
                // does not lead to screens opened while logged in.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }
}
