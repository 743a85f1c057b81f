/*
 * Shows one photo from a list of relative photo paths passed in the intent, and steps back and
 * forth through that list. onCreate reads the list and the start index, wires the three buttons to
 * onClick, and draws the first photo. onClick changes position within the list's bounds and
 * redraws, so position is the only state the buttons share.
 */
package com.veltanor.ksc2018;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Shows the photo at "position" of the day's photo paths in "array", and moves to the previous and
 * the next one.
 */
public class PhotoViewActivity extends Activity implements View.OnClickListener {

    ImageView photo;
    ImageView back;
    TextView prev;
    TextView next;

    ArrayList<String> array;
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_view);

        // The list must be present in the intent; the start index falls back to 0 when absent.
        array = getIntent().getStringArrayListExtra("array");
        position = getIntent().getIntExtra("position", 0);

        photo = (ImageView) findViewById(R.id.photo);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        prev = (TextView) findViewById(R.id.prev);
        prev.setOnClickListener(this);
        next = (TextView) findViewById(R.id.next);
        next.setOnClickListener(this);

        show();
    }

    /**
     * Loads Global.PHOTO_URL plus the path, e.g. ".../upload/gallery/" + "1011/photo1.png", into
     * the same ImageView each time, so a new photo replaces the last.
     */
    void show() {
        Glide
            .with(PhotoViewActivity.this)
            .load(Global.PHOTO_URL+array.get(position))
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .into(photo);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.prev:
                // At the first photo prev does nothing, so position never goes below 0.
                if(position > 0) {
                    position--;
                    show();
                }
                break;
            case R.id.next:
                // Stops at the last index: with two photos, two clicks on next move 0 to 1 and
                // then stay at 1.
                if(position < array.size()-1) {
                    position++;
                    show();
                }
                break;
        }
    }
}
