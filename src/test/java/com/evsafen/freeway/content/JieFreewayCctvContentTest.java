/*
 * Robolectric tests for the two camera contents, each attached to a MainActivity with
 * addBodyContent before use. The web content's client answers SSL errors by comparing the
 * certificate's SHA-256 hash with the live sslSha256HashList, cancelling when it is absent and
 * proceeding once it is added. The video content plays the stub's MJPEG stream in an MjpegView
 * inside videoLayout, showing loadingLayout until frames arrive, and stop() empties that layout.
 */
package com.evsafen.freeway.content;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.evsafen.freeway.util.MjpegView;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayCctvContentTest {

    /** A self-signed certificate; SHA-256 of its DER form below. */
    private static final String PEM = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBdDCCARmgAwIBAgIUGIq/B6j1WfGKh76SkRF+2Lb3N9gwCgYIKoZIzj0EAwIw\n"
            + "DjEMMAoGA1UEAwwDY2FtMCAXDTI2MTIxNzE3Mjg0MFoYDzIxMjYxMTIzMTcyODQw\n"
            + "WjAOMQwwCgYDVQQDDANjYW0wWTATBgcqhkjOPQIBBggqhkjOPQMBBwNCAAQZDq0e\n"
            + "3AyVZx1ssyz8DF/HLCKO7K6jhtSlN196E9TO6fak3C80U7r4kcv9uJjPnnn5hFi+\n"
            + "GjBc/p4fLAB8YPWso1MwUTAdBgNVHQ4EFgQU3oBKonW3WIXv35R63vthkSrRmh8w\n"
            + "HwYDVR0jBBgwFoAU3oBKonW3WIXv35R63vthkSrRmh8wDwYDVR0TAQH/BAUwAwEB\n"
            + "/zAKBggqhkjOPQQDAgNJADBGAiEA6IBDSul7vlujlV2tXKiniuAuxJKHUYcNijlV\n"
            + "ITaCQjQCIQCL8qRz1fJlWdpEMmBKVEPohzX/KJbAyv1tIiSn4t/6kg==\n"
            + "-----END CERTIFICATE-----\n";
    /**
     * The hash the client must compute for PEM; it is added to the list midway through the test.
     */
    private static final String SHA256 = "b0fa85a91a80f12a454f48a2f6a5ad76cb27dd184e99a00c81e724cd05c815dd";

    /**
     * Calls the client's SSL callback with a handler that records which of proceed or cancel it
     * receives, and returns that word. The string is empty if neither is called and holds both
     * words if both are. The WebView argument is null.
     */
    private static String answer(WebViewClient client, SslError error) {
        final StringBuilder result = new StringBuilder();
        client.onReceivedSslError(null, new SslErrorHandler() {
            @Override
            public void proceed() {
                result.append("proceed");
            }

            @Override
            public void cancel() {
                result.append("cancel");
            }
        }, error);
        return result.toString();
    }

    @Test
    public void sslErrorProceedsOnlyForListedCertificateHash() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JieFreewayCctvWebContent content = new JieFreewayCctvWebContent();
        main.addBodyContent(content);
        WebViewClient client = shadowOf(content.webView).getWebViewClient();
        // Parses the PEM text into an X509Certificate and wraps it in an SSL_UNTRUSTED error for a
        // fixed URL.
        X509Certificate certificate = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(PEM.getBytes("US-ASCII")));
        SslError error = new SslError(SslError.SSL_UNTRUSTED, new SslCertificate(certificate), "https://cctv.example/");
        // The same error is answered twice, so the only change between cancel and proceed is the
        // hash added to the list.
        assertEquals("cancel", answer(client, error));
        content.sslSha256HashList.add(SHA256);
        assertEquals("proceed", answer(client, error));
    }

    @Test
    public void videoPlaysTheStubStreamUntilStopped() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        JieFreewayCctvVideoContent video = new JieFreewayCctvVideoContent();
        main.addBodyContent(video);
        // The jie.http.host property gives the base that the stub camera path is appended to.
        video.play(System.getProperty("jie.http.host") + "/abs2mjpg/bmjpg?camera=1-S-005200");
        View loading = main.findViewById(R.id.loadingLayout);
        // Loading shows at once and is polled until it hides, which means the stream produced its
        // view.
        assertEquals(View.VISIBLE, loading.getVisibility());
        StubServer.waitUntil(() -> loading.getVisibility() == View.GONE);
        ViewGroup layout = main.findViewById(com.evsafen.freeway.R.id.videoLayout);
        assertTrue(layout.getChildAt(0) instanceof MjpegView);
        // After stop(), videoLayout has no children.
        video.stop();
        assertEquals(0, layout.getChildCount());
    }
}
