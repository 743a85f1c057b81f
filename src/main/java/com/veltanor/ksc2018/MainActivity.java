/*
 * Serves as the home grid, routing twelve menu tiles plus the side-menu and notice icons through
 * one onClick switch on the view id. Most entries open WebActivity with a "page" extra built from
 * Global.URL, a path and a query carrying the saved "language" and "email" preferences. A few open
 * native screens such as FacultyActivity, PhotoActivity or Voting. The language preference is read
 * once in onCreate into language_code, which picks an English file for some pages, and the
 * favorites tile first checks for a stored email and offers LoginActivity when there is none.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltanor.voting.Voting;

public class MainActivity extends Activity implements View.OnClickListener {

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    
    ImageView menu;
    ImageView notice;
    
    LinearLayout menu1;
    LinearLayout menu2;
    LinearLayout menu3;
    LinearLayout menu4;
    LinearLayout menu5;
    LinearLayout menu6;
    LinearLayout menu7;
    LinearLayout menu8;
    LinearLayout menu9;
    LinearLayout menu10;
    LinearLayout menu11;
    LinearLayout menu12;
    
    /**
     * Suffix inserted before ".php" for pages that have a separate English file; it is empty
     * unless the language preference is exactly "eng".
     */
    String language_code;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        prefs = getSharedPreferences("m2comm", MODE_PRIVATE);
        editor = prefs.edit();

        menu = (ImageView) findViewById(R.id.menu);
        // The activity itself is the single listener, so each clickable view registered here needs
        // a case in onClick or its taps do nothing.
        menu.setOnClickListener(this);
        
        notice = (ImageView) findViewById(R.id.notice);
        notice.setOnClickListener(this);
        
        menu1 = (LinearLayout) findViewById(R.id.menu1);
        menu1.setOnClickListener(this);
        menu2 = (LinearLayout) findViewById(R.id.menu2);
        menu2.setOnClickListener(this);
        menu3 = (LinearLayout) findViewById(R.id.menu3);
        menu3.setOnClickListener(this);
        menu4 = (LinearLayout) findViewById(R.id.menu4);
        menu4.setOnClickListener(this);
        menu5 = (LinearLayout) findViewById(R.id.menu5);
        menu5.setOnClickListener(this);
        menu6 = (LinearLayout) findViewById(R.id.menu6);
        menu6.setOnClickListener(this);
        menu7 = (LinearLayout) findViewById(R.id.menu7);
        menu7.setOnClickListener(this);
        menu8 = (LinearLayout) findViewById(R.id.menu8);
        menu8.setOnClickListener(this);
        menu9 = (LinearLayout) findViewById(R.id.menu9);
        menu9.setOnClickListener(this);
        menu10 = (LinearLayout) findViewById(R.id.menu10);
        menu10.setOnClickListener(this);
        menu11 = (LinearLayout) findViewById(R.id.menu11);
        menu11.setOnClickListener(this);
        menu12 = (LinearLayout) findViewById(R.id.menu12);
        menu12.setOnClickListener(this);
        
        // Read only here, so a language change made while this activity lives is not seen until
        // the activity is created again.
        language_code = "";
        if(prefs.getString("language", "").equals("eng")) {
            language_code = "_eng";
        }
    }

    @Override
    public void onClick(View v) {
        
        // The view id alone picks the destination; an id with no case passes through the switch
        // without effect.
        switch(v.getId()) {
            case R.id.menu:
                // No CLEAR_TOP here, so the side menu is simply stacked on top of this screen.
                startActivity(new Intent(MainActivity.this, SideMenuActivity.class));
                break;
            case R.id.menu1:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // With language "eng" and email "x" this builds
                // Global.URL+"about/index_eng.php?lang=eng&email=x"; with any other language the
                // suffix is empty and the page is about/index.php.
                intent.putExtra("page", Global.URL+"about/index"+language_code+".php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                // CLEAR_TOP removes the activities above a WebActivity already in the back stack
                // instead of piling another copy on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu2:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("page", Global.URL+"program/list.php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                // Only the program list, favorites and search entries add "gubun", each with the
                // value 1.
                intent.putExtra("gubun", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu3:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("page", Global.URL+"abstract/list.php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu4:
                startActivity(new Intent(MainActivity.this, FacultyActivity.class));
                break;
            case R.id.menu5:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // The live page has no English file variant; the language travels only in the
                // query.
                intent.putExtra("page", Global.URL+"program/live.php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu6:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // Same suffix rule as the about page: English users get venue/sub4_eng.php.
                intent.putExtra("page", Global.URL+"venue/sub4"+language_code+".php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu7:
                startActivity(new Intent(MainActivity.this, PhotoActivity.class));
                break;
            case R.id.menu8:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // The daily board and the notice list are the only web pages opened without the
                // lang and email query.
                intent.putExtra("page", Global.URL+"bbs/daily.php");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu9:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                intent.putExtra("page", Global.URL+"about/sponsor"+language_code+".php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.menu10:
                // An empty stored email, which is also the default when LoginActivity has never
                // saved one, counts as signed out.
                if(prefs.getString("email", "").equals("")) {
                    new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.app_name))
                    .setMessage("Please login.")
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // OK opens the login screen; the Cancel handler is empty, so that
                            // button just closes the dialog.
                            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        }})
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        })
                        .create().show();
                }
                else {
                    Intent intent = new Intent(MainActivity.this, WebActivity.class);
                    // Reached only with a non-empty stored email, so the favorites page always
                    // receives an email in its query.
                    intent.putExtra("page", Global.URL+"program/favorite.php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                    intent.putExtra("gubun", 1);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            case R.id.menu11:
                startActivity(new Intent(MainActivity.this, Voting.class));
                break;
            case R.id.menu12:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // The search path already ends in "?lang=", so the language is appended straight
                // after "search.php" rather than after a separate "?".
                intent.putExtra("page", Global.URL+"search.php?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
                intent.putExtra("gubun", 1);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
            case R.id.notice:
            {
                Intent intent = new Intent(MainActivity.this, WebActivity.class);
                // Like the daily board, the notice list is opened without a lang or email query.
                intent.putExtra("page", Global.URL+"bbs/list.php");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
                break;
        }
    }
}
