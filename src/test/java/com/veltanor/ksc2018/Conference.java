package com.veltanor.ksc2018;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import conference.ConferenceServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

/**
 * The conference-server stand-in on loopback, with Global's three URL fields pointed at it, for
 * the start and the tests. The app's HttpAsyncTasks run in line, so that their replies are handled
 * once the main looper idles.
 */
public class Conference {
    static HttpServer server;

    public static void serve() throws IOException {
        if (server == null) {
            server = ConferenceServer.start(0);
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Global.URL = base + "/app/php/";
        Global.URL2 = base + "/app/php/";
        Global.PHOTO_URL = base + "/admin/app_admin/upload/gallery/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A loopback address that nothing listens on, so that requests to it get no reply. */
    public static String noReply() throws IOException {
        try (ServerSocket closed = new ServerSocket(0)) {
            return "http://127.0.0.1:" + closed.getLocalPort() + "/app/php/";
        }
    }

    /** The app's "m2comm" preferences. */
    public static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("m2comm", Context.MODE_PRIVATE);
    }

    /** Runs the main looper until done holds, while the app's background threads work. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }
}
