/*
 * Application subclass holding the base server addresses and reference screen size as static
 * fields, plus a static dp-to-pixel helper.
 */
package com.veltanor.ksc2018;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class Global extends Application {

    public static int DEF_PX = 720;//original pixel   720x1280기준
    public static int DEF_PX2 = 1280;//original pixel
    public static String URL = "http://conference.example/app/php/";//php 주소
    public static String URL2 = "https://conference.example:4453//app/php/";//php 주소
    public static String PHOTO_URL = "http://conference.example/admin/app_admin/upload/gallery/";
    public Global() { super(); }
    @Override
    public void onCreate() {
        super.onCreate();
    }
    public static int dpToPx(int dp, DisplayMetrics displayMetrics) {
        // Multiplies dp by the density in displayMetrics and truncates the result; 20dp at density
        // 2.0 gives 40px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

}
