/*
 * Signs a user in. The login button checks that both fields are filled, then posts the device
 * details and both field values to login.php through HttpAsyncTask. The callback wraps the
 * response string in a Message with what 1 and hands it to handle, which reads the JSON on the
 * Handler's thread. A reply that parses and carries a "sid" is stored, with the entered values, in
 * the "m2comm" preferences; MainActivity is then opened and this screen finishes. Any other reply
 * shows a toast and leaves the form in place, and the join link opens JoinActivity instead.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltanor.module.HttpAsyncTask;
import com.veltanor.module.HttpInterface;
import com.veltanor.module.HttpParam;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    TextView join;
    TextView login;
    EditText email;
    EditText password;
    
    LinearLayout bg;
    
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    
    InputMethodManager imm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // "m2comm" is the same preferences file MainActivity opens, so keys written here, such as
        // "email", decide what that screen sends and allows.
        prefs = getSharedPreferences("m2comm", MODE_PRIVATE);
        editor = prefs.edit();
        
        email = (EditText) findViewById(R.id.email);
        password = (EditText) findViewById(R.id.pw);
        
        login = (TextView) findViewById(R.id.login);
        join = (TextView) findViewById(R.id.join);
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, JoinActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: an empty email stops before the second field is looked at,
                // and nothing is sent until both fields hold at least one character.
                if(email.getText().length()<1) {
                    Toast.makeText(LoginActivity.this, "Please Enter Your email.", Toast.LENGTH_SHORT).show();
                }
                else if(password.getText().length()<1) {
                    // The second field, with id pw, is what is sent as "phone" and later stored
                    // under both "phone" and "password".
                    Toast.makeText(LoginActivity.this, "Please Enter Your phone number.", Toast.LENGTH_SHORT).show();
                }
                else {
                    HttpAsyncTask task = new HttpAsyncTask(LoginActivity.this, new HttpInterface() {
                        @Override
                        public void onResult(String result) {
                            // Message.obtain reuses a pooled Message, and what 1 is the only code
                            // handle acts on.
                            Message msg = Message.obtain();
                            msg.obj = result;
                            msg.what = 1;
                            handle.sendMessage(msg);
                        }
                    });
                    task.execute(new HttpParam("url", Global.URL2+"login.php"),
                                 new HttpParam("device", "android"),
                                 new HttpParam("deviceid", ""+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID)),
                                 new HttpParam("token", ""+prefs.getString("registration_id", "")),
                                 new HttpParam("email", ""+email.getText()),
                                 new HttpParam("phone", ""+password.getText()));
                }

            }
        });
        
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        
        bg = (LinearLayout) findViewById(R.id.bg);
        bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view's window token names the whole window, so the keyboard closes whichever
                // field has focus.
                imm.hideSoftInputFromWindow(email.getWindowToken(), 0);
            }
        });
    }
    /**
     * Built while the activity is constructed, so the no-argument Handler is bound to that
     * thread's looper and handleMessage runs there, where the views may be touched.
     */
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String result = (String) msg.obj;
                
                try {
                    JSONObject object = new JSONObject(result);
                    
                    SharedPreferences.Editor edit = prefs.edit();
                    // getString throws JSONException when "sid" is absent, so a JSON reply without
                    // it takes the same toast path as a reply that is not JSON at all.
                    edit.putString("sid", object.getString("sid"));
                    // The field values are read again here, when the reply arrives, not as they
                    // were when the request was sent.
                    edit.putString("email", email.getText().toString());
                    edit.putString("phone", password.getText().toString());
                    edit.putString("idea", email.getText().toString());
                    edit.putString("password", password.getText().toString());
                    // commit writes synchronously, so the values are saved before MainActivity
                    // starts and reads them.
                    edit.commit();
                    
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    // CLEAR_TOP drops any screens above a MainActivity already on the back stack,
                    // and finish then removes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                } catch (JSONException e) {
                    Toast.makeText(LoginActivity.this, "Please check your email and cell phone number.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        };
    };
}
