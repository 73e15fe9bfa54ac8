package com.evsafen.freewaytraffic;

import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: runs stubs/traffic_api_server.py once per JVM and points jie.http.host at it, and
 * waits for the app's background answers while the main looper runs.
 */
public class StubServer {
    private static String host = null;

    public static void start() throws Exception {
        if (host == null) {
            int port;
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            final Process process = new ProcessBuilder("python3", "stubs/traffic_api_server.py", String.valueOf(port))
                    .directory(new File(System.getProperty("user.dir"))).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            for (int i = 0; ; i++) {
                try (Socket socket = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (i > 100) throw e;
                    Thread.sleep(50);
                }
            }
            host = "http://127.0.0.1:" + port;
        }
        System.setProperty("jie.http.host", host);
    }

    /**
     * Points the app at a port where nothing listens, as when the server is down.
     */
    public static void stop() {
        System.setProperty("jie.http.host", "http://127.0.0.1:9");
    }

    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
