/*
 * Shows event photos for one of three days in a grid and lets the user open or download them. On
 * create it turns today's month and day into a day code, highlights the matching tab and asks
 * photo.php for that day's list. The reply comes back through handle, which refills GridAdapter
 * with Photo entries and refreshes the grid. The check flag switches taps between opening
 * PhotoViewActivity with the full url list and toggling each Photo's chk mark. The download button
 * queues every marked photo with DownloadManager, and the tab buttons change the day and request
 * the list again.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veltanor.module.HttpAsyncTask;
import com.veltanor.module.HttpInterface;
import com.veltanor.module.HttpParam;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoActivity extends Activity implements View.OnClickListener {
    
    GridView gridView;
    
    ImageView back;
    ImageView menu;
    ImageView home;

    TextView select;
    TextView download;

    TextView tab1;
    TextView tab2;
    TextView tab3;
    
    LinearLayout tabs1;
    LinearLayout tabs2;
    LinearLayout tabs3;
    
    /**
     * The one adapter for the grid; each reply clears and refills its lists rather than replacing
     * the adapter.
     */
    GridAdapter gridAdapter;
    
    /**
     * Selection mode: when true, grid taps mark photos instead of opening them, and getView draws
     * marks only while it is set.
     */
    boolean check = false;
    
    /**
     * Day code sent to photo.php, always 1011, 1012 or 1013 once onCreate has clamped it or a tab
     * has been tapped.
     */
    int day;
    String tab;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        
        gridView = (GridView) findViewById(R.id.gridview);
        
        // Passing 0 as the animation style turns off window animations for this screen.
        getWindow().setWindowAnimations(0);
        
        select = (TextView) findViewById(R.id.select);
        select.setOnClickListener(this);
        download = (TextView) findViewById(R.id.download);
        download.setOnClickListener(this);
        tabs1 = (LinearLayout) findViewById(R.id.tabs1);
        tabs2 = (LinearLayout) findViewById(R.id.tabs2);
        tabs3 = (LinearLayout) findViewById(R.id.tabs3);
        tab1 = (TextView) findViewById(R.id.tab1);
        tab1.setOnClickListener(this);
        tab2 = (TextView) findViewById(R.id.tab2);
        tab2.setOnClickListener(this);
        tab3 = (TextView) findViewById(R.id.tab3);
        tab3.setOnClickListener(this);
        
        gridAdapter = new GridAdapter(this);
        gridView.setAdapter(gridAdapter);

        menu = (ImageView) findViewById(R.id.menu);
        menu.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        home = (ImageView) findViewById(R.id.home);
        home.setOnClickListener(this);
        
        long mNow = System.currentTimeMillis();
        Date mReDate = new Date(mNow);
        SimpleDateFormat mFormat = new SimpleDateFormat("MMdd", Locale.KOREA);
        // "MMdd" gives digits such as "1012" for the twelfth of October, and parseInt drops a
        // leading zero, so the fifth of March becomes 305.
        day = Integer.parseInt(mFormat.format(mReDate));
        // Clamps onto the three tabs: 1225 becomes 1013, 305 becomes 1011, and only exactly 1012
        // keeps the middle tab.
        if(day>1012) {
            day = 1013;

            // Only the chosen tab is coloured here; the other two keep their layout colours until
            // a tab is tapped.
            tabs3.setBackgroundColor(Color.parseColor("#083388"));
            tab3.setTextColor(Color.parseColor("#083388"));
        }
        else if(day<1012) {
            day = 1011;
            
            tabs1.setBackgroundColor(Color.parseColor("#083388"));
            tab1.setTextColor(Color.parseColor("#083388"));
        }
        else {
            tabs2.setBackgroundColor(Color.parseColor("#083388"));
            tab2.setTextColor(Color.parseColor("#083388"));
        }
        
        HttpAsyncTask task = new HttpAsyncTask(PhotoActivity.this, new HttpInterface() {
            @Override
            public void onResult(String result) {
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 1;
                handle.sendMessage(msg);
            }
        });
        // Requests the list for the clamped day; the reply reaches handle as a what-1 message.
        task.execute(new HttpParam("url", Global.URL+"photo.php"), new HttpParam("day", ""+day));
    }
    /**
     * Runs on the thread that constructed the activity, so the adapter and grid are updated on the
     * same thread that draws them.
     */
    public final Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            if(msg.what==1) {
                String result = (String) msg.obj;
                // Cleared before parsing, so an unparsable reply leaves an empty grid rather than
                // the previous day's photos; if parsing fails part way, the entries added before
                // the error stay.
                gridAdapter.reset();
                
                try {
                    JSONArray array = new JSONArray(result);
                    for(int i=0; i<array.length(); i++) {
                        JSONObject json = array.getJSONObject(i);
                        
                        // Only "url" is read from each object, and every photo starts unmarked.
                        Photo photo = new Photo(json.getString("url"), false);
                        gridAdapter.add(photo);
                    }
                } catch (JSONException e) {
                    Toast.makeText(PhotoActivity.this, "Could not load the photos.", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                // Runs after both success and failure so the grid always matches the reset list.
                gridAdapter.notifyDataSetChanged();
            }
        };
    };

    @Override
    public void onClick(View v) {
        // A fresh task is built on every click, but only the three tab cases execute it.
        HttpAsyncTask task = new HttpAsyncTask(PhotoActivity.this, new HttpInterface() {
            @Override
            public void onResult(String result) {
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = 1;
                handle.sendMessage(msg);
            }
        });
        
        switch(v.getId()) {
            case R.id.select:
                // Toggling refreshes the grid so getView redraws the marks; leaving selection mode
                // hides them but keeps each Photo's chk flag.
                if(check) {
                    check = false;
                    select.setBackgroundResource(R.drawable.download_box);
                    select.setTextColor(Color.parseColor("#018ad4"));
                }
                else {
                    check = true;
                    select.setBackgroundResource(R.drawable.download_box2);
                    select.setTextColor(Color.parseColor("#ffffff"));
                }
                gridAdapter.notifyDataSetChanged();
                break;
            case R.id.download:
            {
                boolean start = true;
                // Walks every photo whether or not selection mode is on, so marks kept from an
                // earlier selection are still downloaded.
                for(int i=0; i<gridAdapter.getCount(); i++) {
                    if(gridAdapter.getItem(i).chk) {
                        start = false;
                        
                        // The mark is cleared as the photo is queued, so pressing download again
                        // does not queue it a second time.
                        gridAdapter.getItem(i).chk = false;
                        gridAdapter.notifyDataSetChanged();

                        // Server paths are relative to Global.PHOTO_URL, and the text after the
                        // last "/" becomes both the saved file name and the title, so a url ending
                        // "/day1/a.jpg" is saved as "a.jpg" in Downloads.
                        String imgUrl = Global.PHOTO_URL+gridAdapter.getItem(i).url;
                        String[] imgUrls = imgUrl.split("/");
                        Uri Download_Uri = Uri.parse(imgUrl);
                        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
                        // Lets the media scanner index the finished file so it shows up in gallery
                        // apps.
                        request.allowScanningByMediaScanner();
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, imgUrls[imgUrls.length-1]);
                        request.setTitle(imgUrls[imgUrls.length-1]);
                        // get download service and enqueue file
                        DownloadManager manager = (DownloadManager) v.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
                        // enqueue returns at once; the system download service fetches the file
                        // and notifies when it completes.
                        manager.enqueue(request);
                    }
                }
                // start stays true only when no photo was marked, which is the only case that
                // shows this toast.
                if(start) {
                    Toast.makeText(PhotoActivity.this, "Select the photo", Toast.LENGTH_SHORT).show();
                }
            }
                break;
            case R.id.back:
                finish();
                break;
            case R.id.menu:
                startActivity(new Intent(PhotoActivity.this, SideMenuActivity.class));
                break;
            case R.id.home:
            {
                Intent intent = new Intent(PhotoActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // CLEAR_TOP returns to an existing MainActivity, removing this screen and any
                // above it.
                startActivity(intent);
            }
                break;
            case R.id.tab1:
                // Each tab sets its day, colours itself "#083388" and the other two "#dddddd",
                // then reloads the list through the task built above.
                day = 1011;
                tabs1.setBackgroundColor(Color.parseColor("#083388"));
                tabs2.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs3.setBackgroundColor(Color.parseColor("#dddddd"));
                tab1.setTextColor(Color.parseColor("#083388"));
                tab2.setTextColor(Color.parseColor("#dddddd"));
                tab3.setTextColor(Color.parseColor("#dddddd"));
                
                task.execute(new HttpParam("url", Global.URL+"photo.php"), new HttpParam("day", ""+day));
                break;
            case R.id.tab2:
                day = 1012;
                tabs1.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs2.setBackgroundColor(Color.parseColor("#083388"));
                tabs3.setBackgroundColor(Color.parseColor("#dddddd"));
                tab1.setTextColor(Color.parseColor("#dddddd"));
                tab2.setTextColor(Color.parseColor("#083388"));
                tab3.setTextColor(Color.parseColor("#dddddd"));

                task.execute(new HttpParam("url", Global.URL+"photo.php"), new HttpParam("day", ""+day));
                break;
            case R.id.tab3:
                day = 1013;
                tabs1.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs2.setBackgroundColor(Color.parseColor("#dddddd"));
                tabs3.setBackgroundColor(Color.parseColor("#083388"));
                tab1.setTextColor(Color.parseColor("#dddddd"));
                tab2.setTextColor(Color.parseColor("#dddddd"));
                tab3.setTextColor(Color.parseColor("#083388"));

                task.execute(new HttpParam("url", Global.URL+"photo.php"), new HttpParam("day", ""+day));
                break;
        }
    }

    /**
     * Keeps two parallel lists, Photo objects for the cells and their url strings for the viewer;
     * add and reset change both, so index i refers to the same photo in each.
     */
    private class GridAdapter extends BaseAdapter {
        ArrayList<Photo> list = new ArrayList<Photo>();
        ArrayList<String> imageList = new ArrayList<String>();

        private final LayoutInflater inflater;
        
        public GridAdapter(Context context) {
            super();
            
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        public void add(Photo value) {
            list.add(value);
            imageList.add(value.url);
        }
        
        public void reset() {
            list.clear();
            imageList.clear();
        }
        
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Photo getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id because the photos carry no id of their own.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int pos = position;
            
            // Each call inflates a fresh cell, so no mark or image carries over from a recycled
            // view.
            final View view = inflater.inflate(R.layout.photo_gridview, parent, false);
            final Photo photo = getItem(position);
            
            final ImageView img = (ImageView) view.findViewById(R.id.photo);
            final ImageView chk = (ImageView) view.findViewById(R.id.chk);
            // A mark shows only when selection mode is on and this photo is marked.
            if(check) {
                if(photo.chk) {
                    chk.setVisibility(View.VISIBLE);
                    chk.setColorFilter(Color.parseColor("#018ad4"));
                }
                else {
                    chk.setVisibility(View.GONE);
                }
            }
            else {
                chk.setVisibility(View.GONE);
            }
            
            // Glide shows a tenth-size thumbnail first, keeps the source image in its disk cache
            // and crops it to fill the cell.
            Glide
                .with(PhotoActivity.this)
                .load(Global.PHOTO_URL+photo.url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .thumbnail(0.1f)
                .centerCrop()
                .into(img);
            
            // The listener reads check at tap time, not bind time, so a mode switch applies to
            // cells already on screen.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(check) {
                        // The icon is toggled directly on this cell instead of refreshing the
                        // adapter, so only the tapped cell changes.
                        ImageView chk_im = (ImageView) v.findViewById(R.id.chk);
                        if(photo.chk) {
                            photo.chk = false;
                            chk_im.setVisibility(View.GONE);
                        }
                        else {
                            photo.chk = true;
                            chk_im.setVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        Intent intent = new Intent(PhotoActivity.this, PhotoViewActivity.class);
                        // pos is the cell's index, passed with the whole imageList so the viewer
                        // gets both the list and the tapped photo's place in it.
                        intent.putExtra("url", getItem(pos).url);
                        intent.putExtra("position", pos);
                        intent.putExtra("array", imageList);
                        startActivity(intent);
                   }
                }
            });
            return view;
        }
    }
    /**
     * One grid entry: url is a path relative to Global.PHOTO_URL, and chk is the selection mark,
     * changed in place by cell taps and by the download loop.
     */
    public class Photo {
        public String url;
        public boolean chk;
        
        public Photo(String url, boolean chk) {
            this.url = url;
            this.chk = chk;
        }
    }
}
