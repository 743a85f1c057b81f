package com.veltanor.module;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts every param but "url" as a UTF-8 form to the value of "url" on a background thread and
 * hands the reply body to the HttpInterface. A request that gets no reply hands over "".
 */
public class HttpAsyncTask extends AsyncTask<HttpParam, Void, String> {

    HttpInterface httpInterface;

    public HttpAsyncTask(Context context, HttpInterface httpInterface) {
        this.httpInterface = httpInterface;
    }

    @Override
    protected String doInBackground(HttpParam... params) {
        String url = "";
        StringBuilder form = new StringBuilder();
        try {
            for (HttpParam param : params) {
                if (param.name.equals("url")) {
                    url = param.value;
                } else {
                    // A value that is not set yet, such as a missing token, is sent empty.
                    form.append(form.length() > 0 ? "&" : "")
                            .append(URLEncoder.encode(param.name, "UTF-8")).append("=")
                            .append(URLEncoder.encode(param.value == null ? "" : param.value, "UTF-8"));
                }
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = in.read(buffer)) != -1; ) {
                reply.write(buffer, 0, read);
            }
            in.close();
            return reply.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    protected void onPostExecute(String result) {
        httpInterface.onResult(result);
    }
}
