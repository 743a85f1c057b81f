/*
 * Shows the conference speakers grouped under headings fetched from speaker.php, with a narrow
 * index list of the group titles beside the expandable list. The first load in onCreate, every
 * edit of the search box and every tap on the search button each send a request, and each reply is
 * posted as message 1 to handle. handle clears and rebuilds both adapters from the JSON reply, so
 * whichever reply is handled last decides what is shown. Tapping a speaker opens WebActivity on
 * faculty_list.php for that entry, using the language and email stored in prefs.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanor.module.AnimatedExpandableListView;
import com.veltanor.module.HttpAsyncTask;
import com.veltanor.module.HttpInterface;
import com.veltanor.module.HttpParam;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacultyActivity extends Activity implements View.OnClickListener {

    AnimatedExpandableListView menu_list;
    SpeakerAdapter speakerAdapter;
    ListView alphabet;
    AlphabetAdapter alphabetAdapter;
    ArrayList<SubSideMenuClass> subSideMenuClass;

    ImageView back, side_menu,title;
    TextView search;
    EditText search_text;
    SharedPreferences prefs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty);

        // The "m2comm" preferences file is shared across screens: IntroActivity writes "language"
        // into it and JoinActivity writes "email", and both are read here.
        prefs = getSharedPreferences("m2comm", MODE_PRIVATE);

        //배너 컨트롤 부분
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        side_menu = (ImageView)findViewById(R.id.menu);
        side_menu.setOnClickListener(this);

        search = (TextView)findViewById(R.id.search);
        search.setOnClickListener(this);

        title = (ImageView) findViewById(R.id.title) ;
        title.setOnClickListener(this);

        search_text = (EditText)findViewById(R.id.search_text);
        search_text.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void afterTextChanged(Editable s) {
            }
            // Every change to the text, including deleting characters, sends a new request
            // carrying the whole current text. Replies are not matched to the keystroke that
            // caused them, so each one replaces whatever list is on screen when it arrives.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                HttpAsyncTask httpAsyncTask = new HttpAsyncTask(FacultyActivity.this, new HttpInterface() {
                    @Override
                    public void onResult(String str) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = str;
                        handle.sendMessage(msg);
                    }
                });
                httpAsyncTask.execute(new HttpParam("url",Global.URL + "speaker.php"),new HttpParam("lang",prefs.getString("language","")),new HttpParam("search",search_text.getText().toString()));
            }
        });

        //menu부분 초기화부분
        menu_list = (AnimatedExpandableListView) findViewById(R.id.menu_list);
        // The expandable list and the index list stay in step only because handle adds one group
        // and one index entry together for each JSON group, so index row i matches group i.
        speakerAdapter = new SpeakerAdapter(this, R.layout.side_menu_item);
        menu_list.setAdapter(speakerAdapter);
        subSideMenuClass = new ArrayList<SubSideMenuClass>();
        alphabet = (ListView)findViewById(R.id.alphabet);
        alphabetAdapter = new AlphabetAdapter(this,R.layout.alphabet_list);
        alphabet.setAdapter(alphabetAdapter);

        //HTTP부분
        HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, new HttpInterface() {
            @Override
            public void onResult(String str) {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = str;
                handle.sendMessage(msg);
            }
        });
        // The first request sends no "search" parameter, so the initial reply holds whatever
        // speaker.php returns without a filter.
        httpAsyncTask.execute(new HttpParam("url",Global.URL + "speaker.php"),new HttpParam("lang",prefs.getString("language","")));

        //alphabet부분 이벤트
        alphabet.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Each index row is taken to be 20dp tall, so the touch height divided by that
                // gives a row number that is used as a group index; at density 2.0, 20dp is 40px,
                // so a touch at y=130 gives 130/40=3 and selects group 3.
                int posY =  (int)(event.getY()/dpToPx(20));
                menu_list.setSelectedGroup(posY);
                // Returning false lets the ListView go on handling the touch, so scrolling and
                // presses on the index still work.
                return false;
            }
        });

        menu_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming every group click stops groups from collapsing, so the groups that
                // handle expanded stay open.
                return true;
            }
        });
        menu_list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(FacultyActivity.this,WebActivity.class);
                // The child's url value and the stored email are URL-encoded before being put in
                // the query string; the language value is added as it is.
                intent.putExtra("page",Global.URL2 + "faculty_list.php?keyword="+Uri.encode(speakerAdapter.getGroup(groupPosition).SubSideMenuList.get(childPosition).url)+"&language="+prefs.getString("language","")+"&email="+Uri.encode(prefs.getString("email","")));
                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing WebActivity in
                // the task instead of stacking a second copy on top of them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                return false;
            }
        });
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden once setup is done so that it does not cover the list when
        // the screen opens.
        imm.hideSoftInputFromWindow(search_text.getWindowToken(), 0);
    }//onCreate
    @Override
    public void onClick(View v) {
        // The home and title cases both return to MainActivity with FLAG_ACTIVITY_CLEAR_TOP; only
        // home also finishes this screen.
        switch (v.getId()){
            case R.id.home:
                Intent intent = new Intent(FacultyActivity.this,MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.title:
                Intent intent2 = new Intent(FacultyActivity.this,MainActivity.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent2);
                break;
            case R.id.menu:
                startActivity(new Intent(FacultyActivity.this,SideMenuActivity.class));
                // The side menu slides in from the left using platform animations.
                overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
                break;
            case R.id.search:
                HttpAsyncTask httpAsyncTask = new HttpAsyncTask(this, new HttpInterface() {
                    @Override
                    public void onResult(String str) {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = str;
                        handle.sendMessage(msg);
                    }
                });
                // The search button sends the same request as a text change, so tapping it reloads
                // the list for the text already typed.
                httpAsyncTask.execute(new HttpParam("url",Global.URL + "speaker.php"),new HttpParam("lang",prefs.getString("language","")),new HttpParam("search",search_text.getText().toString()));
                break;
        }
    }
    private int pxToDp(int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // The conversion divides by xdpi over 160 instead of using the display density; with xdpi
        // 320 the factor is 2, so 100px becomes 50.
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    private int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // applyDimension multiplies dp by the display density, and the cast then drops any
        // fraction: 20dp at density 1.5 gives 30px, and 3dp at density 0.75 gives 2.25, which
        // becomes 2.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
    /**
     * Keeps its own list of group titles; getCount, getItem and getView read only that list, not
     * the ArrayAdapter's internal storage.
     */
    class AlphabetAdapter extends ArrayAdapter {
        List AlphabetList = new ArrayList();
        public AlphabetAdapter(Context context, int resource) {
            super(context, resource);
        }
        /**
         * Adds the title both to the own list and to the parent adapter; the rows shown come only
         * from the own list.
         */
        public void add(String object) {
            AlphabetList.add(object);
            super.add(object);
        }
        /**
         * Clears only the own list; because getCount reads that list, the index shows no rows
         * after the next notifyDataSetChanged.
         */
        public void reset() {
            AlphabetList.clear();
        }

        @Override
        public int getCount() {
            return this.AlphabetList.size();
        }

        @Override public String getItem(int position) {
            return (String) this.AlphabetList.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh row is inflated on every call, and convertView is never reused.
            convertView = inflater.inflate(R.layout.alphabet_list, parent, false);

            TextView info = (TextView)convertView.findViewById(R.id.info);
            info.setText((String)AlphabetList.get(position));
            return convertView;
        }


    }

    /**
     * The Handler is created with this activity on the main thread, so handleMessage runs there
     * and can change the adapters and views, which the network callbacks cannot do directly.
     */
    Handler handle = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    try {
                            String json = (String) msg.obj;
                        Log.d("applog",json);
                            // Both lists are cleared before parsing, so a reply that fails to
                            // parse leaves only the groups parsed before the error.
                            alphabetAdapter.reset();
                            speakerAdapter.reset();
                            // A reply exactly equal to this literal, with a null group and a null
                            // list, is treated as having no results; no groups are added and both
                            // lists stay empty.
                            if(!json.equals("[{\"group\":null,\"list\":null}]")) {
                                JSONArray groups = new JSONArray(json);
                                for (int i = 0; i < groups.length(); i++) {
                                    JSONObject group = groups.getJSONObject(i);
                                    ArrayList<SubSideMenuClass> subSideMenus = new ArrayList<SubSideMenuClass>();
                                    JSONArray speakers = group.getJSONArray("list");
                                    for (int j = 0; j < speakers.length(); j++) {
                                        JSONObject speaker = speakers.getJSONObject(j);
                                        // With language "eng" the English name is shown; any other
                                        // value, including the empty default, shows name_kr. Both
                                        // branches pass name_en as the second argument.
                                        if(prefs.getString("language","").equals("eng")) {
                                            subSideMenus.add(new SubSideMenuClass(speaker.getString("name_en") , speaker.getString("name_en")));
                                        } else {
                                            subSideMenus.add(new SubSideMenuClass(speaker.getString("name_kr"),speaker.getString("name_en")));
                                        }
                                    }

                                    // Each JSON group becomes one expandable group whose children
                                    // are the speakers collected above.
                                    speakerAdapter.add(new SideMenuClass(group.getString("group"),0, null ,null,subSideMenus));
                                    // expandGroup(i) uses the loop index, which matches the
                                    // group's position only because both lists were reset before
                                    // the loop.
                                    menu_list.expandGroup(i);
                                    alphabetAdapter.add(group.getString("group"));
                                }
                            }


                    } catch (JSONException e) {
                        // On a parse error the stack trace is printed and the notify calls below
                        // still run, so the partly rebuilt lists are shown.
                        e.printStackTrace();
                    }
                    speakerAdapter.notifyDataSetChanged();
                    alphabetAdapter.notifyDataSetChanged();
                    break;
            }
        };
    };
}
