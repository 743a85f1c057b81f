package com.veltanor.voting;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.veltanor.ksc2018.Global;
import com.veltanor.ksc2018.WebActivity;

/**
 * The voting screen: the server's voting page, shown the way WebActivity shows pages.
 */
public class Voting extends WebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SharedPreferences prefs = getSharedPreferences("m2comm", MODE_PRIVATE);
        getIntent().putExtra("page", Global.URL+"voting/index.php"+"?lang="+prefs.getString("language", "")+"&email="+prefs.getString("email", ""));
        super.onCreate(savedInstanceState);
    }
}
