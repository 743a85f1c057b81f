/*
 * Registration form that checks the inputs, sends them with the device id and stored token to
 * join.php, and acts on the reply. The reply is posted as message 1 to handle on the main thread.
 * A reply of exactly "OK" saves the email and phone in the shared preferences and opens
 * MainActivity; any other reply is shown to the user as a toast.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.module.HttpAsyncTask;
import com.veltanor.module.HttpInterface;
import com.veltanor.module.HttpParam;

public class JoinActivity extends Activity {

    EditText country,f_name,l_name,email,phone;
    TextView regist;
    ImageView back;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        prefs = getSharedPreferences("m2comm",MODE_PRIVATE);
        country = (EditText)findViewById(R.id.country);
        f_name = (EditText)findViewById(R.id.f_name);
        l_name= (EditText)findViewById(R.id.l_name);
        email= (EditText)findViewById(R.id.email);
        phone= (EditText)findViewById(R.id.phone);
        regist = (TextView)findViewById(R.id.regist);
        regist.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Fields are checked in order: first name, last name, email, phone, then country,
                // and only the first empty one is reported. The check is for the exact empty
                // string, so text made only of spaces passes.
                if(f_name.getText().toString().equals("")){
                    Toast.makeText(JoinActivity.this,"Please Enter" +
                            " your Name",Toast.LENGTH_SHORT).show();
                } else if(l_name.getText().toString().equals("")){
                    Toast.makeText(JoinActivity.this,"Please Enter your Name",Toast.LENGTH_SHORT).show();
                } else if(email.getText().toString().equals("")){
                    Toast.makeText(JoinActivity.this,"Please Enter your E-mail",Toast.LENGTH_SHORT).show();
                } else if(phone.getText().toString().equals("")){
                    Toast.makeText(JoinActivity.this,"Please Enter your Phone Number",Toast.LENGTH_SHORT).show();
                } else if(country.getText().toString().equals("")){
                    Toast.makeText(JoinActivity.this,"Please Enter your country",Toast.LENGTH_SHORT).show();
                } else {
                    HttpAsyncTask httpAsyncTask = new HttpAsyncTask(JoinActivity.this, new HttpInterface() {
                        @Override
                        public void onResult(String str) {
                            Message msg = Message.obtain();
                            msg.obj = str;
                            msg.what = 1;
                            handle.sendMessage(msg);
                        }
                    });
                    // No request is sent until all five fields are non-empty.
                    httpAsyncTask.execute(new HttpParam("url",Global.URL2 + "join.php"),
                            new HttpParam("device","android"),
                            new HttpParam("deviceid", ""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                            new HttpParam("token", ""+prefs.getString("registration_id","")),
                            new HttpParam("country",country.getText().toString()),
                            new HttpParam("f_name",f_name.getText().toString()),
                            new HttpParam("l_name",l_name.getText().toString()),
                            new HttpParam("email",email.getText().toString()),
                            new HttpParam("phone",phone.getText().toString())
                    );
                }
            }
        });
        back = (ImageView)findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
    }
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String str = (String)msg.obj;
                    // Success is only an exact "OK"; anything else, including an empty reply, goes
                    // to the toast branch.
                    if (str.equals("OK")){
                        SharedPreferences.Editor editor = prefs.edit();
                        // The values saved are read from the fields when the reply arrives, not
                        // taken from the request. The email is also saved under "idea" and the
                        // phone under "password".
                        editor.putString("email",email.getText().toString());
                        editor.putString("phone",phone.getText().toString());
                        editor.putString("idea",email.getText().toString());
                        editor.putString("password",phone.getText().toString());
                        editor.commit();
                        startActivity(new Intent(JoinActivity.this,MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(JoinActivity.this, str,Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        };
    };
}
