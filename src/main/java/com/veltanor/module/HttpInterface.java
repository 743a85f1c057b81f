package com.veltanor.module;

/**
 * Receives the server's reply to an HttpAsyncTask.
 */
public interface HttpInterface {
    void onResult(String result);
}
