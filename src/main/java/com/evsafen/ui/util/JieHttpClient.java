/*
 * Runs GET requests on a shared thread pool and posts one answer per request to the main thread
 * through mainHandler. get and getBytes differ only in whether the body is decoded as UTF-8 text.
 * getRequestUrl may redirect the request to another host before the connection opens. Any failure,
 * including an HTTP status of 400 or above, goes to onFailure with a message.
 */
package com.evsafen.ui.util;

import android.os.Handler;
import android.os.Looper;

import com.evsafen.ui.handler.JieResponse;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET requests run off the main thread and answer on it. When the system property jie.http.host
 * is set (e.g. http://127.0.0.1:8968), every request goes to that scheme, host and port, keeping
 * its path and query.
 */
public class JieHttpClient {

    /**
     * A cached pool, so concurrent requests each get a thread and idle threads are reused.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The body as text to onSuccess, a message to onFailure.
     */
    public static void get(String url, JieResponse response) {
        request(url, true, response);
    }

    /**
     * The body as a byte[] to onSuccess.
     */
    public static void getBytes(String url, JieResponse response) {
        request(url, false, response);
    }

    /**
     * Example: with the property set, a url with path /a/b and query x=1 becomes that host
     * followed by /a/b?x=1; any fragment is dropped.
     */
    private static String getRequestUrl(String url) {
        String host = System.getProperty("jie.http.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        try {
            URL original = new URL(url);
            return host + original.getPath() + (original.getQuery() == null ? "" : "?" + original.getQuery());
        } catch (Exception e) {
            // A url that can't be parsed is returned unchanged, so the request itself fails and
            // reports through onFailure.
            return url;
        }
    }

    private static void request(final String url, final boolean isText, final JieResponse response) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Object result;
                String failure = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(getRequestUrl(url)).openConnection();
                    // The connect wait is 10 seconds and the read wait 15 seconds; going past
                    // either throws, which becomes a failure.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(15000);
                    int code = connection.getResponseCode();
                    // Example: a 404 answer becomes the failure message "HTTP 404" and its body is
                    // not read.
                    if (code >= 400) {
                        throw new Exception("HTTP " + code);
                    }
                    try (InputStream in = connection.getInputStream()) {
                        byte[] body = JieIOTools.readAll(in);
                        // Text is always decoded as UTF-8, whatever charset the response declares.
                        result = isText ? new String(body, "UTF-8") : body;
                    }
                } catch (Exception e) {
                    result = null;
                    // Some exceptions have no message; their toString is used so failure is never
                    // null on this path, which keeps the null check below meaning success.
                    failure = e.getLocalizedMessage() == null ? e.toString() : e.getLocalizedMessage();
                } finally {
                    if (connection != null) {
                        // Runs after both success and failure, including when no response code was
                        // read.
                        connection.disconnect();
                    }
                }
                final Object finalResult = result;
                final String finalFailure = failure;
                // The answer is posted to the main thread, so callbacks may touch views; exactly
                // one of onSuccess and onFailure runs per request.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalFailure == null) {
                            response.onSuccess(finalResult);
                        } else {
                            response.onFailure(finalFailure);
                        }
                    }
                });
            }
        });
    }
}
