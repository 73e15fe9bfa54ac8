/*
 * Builds a two-part multipart MJPEG stream in memory and checks that MjpegInputStream decodes each
 * part into a bitmap. The first part declares Content-Length and the second does not. The closing
 * boundary makes the next read return null.
 */
package com.evsafen.freeway.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MjpegInputStreamTest {
    @Test
    public void readsFramesWithAndWithoutContentLength() throws Exception {
        byte[] first = jpeg(4, 3);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The blank line (\r\n\r\n) ends the part headers, and the JPEG bytes follow straight
        // after.
        out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + first.length + "\r\n\r\n").getBytes("US-ASCII"));
        out.write(first);
        // This header has no Content-Length, so the reader has to find the frame's size without
        // it.
        out.write("\r\n--frame\r\nContent-Type: image/jpeg\r\n\r\n".getBytes("US-ASCII"));
        out.write(jpeg(6, 5));
        out.write("\r\n--frame--\r\n".getBytes("US-ASCII"));

        MjpegInputStream in = new MjpegInputStream(new ByteArrayInputStream(out.toByteArray()));
        Bitmap bitmap = in.readMjpegFrame();
        assertEquals(4, bitmap.getWidth());
        assertEquals(3, bitmap.getHeight());
        bitmap = in.readMjpegFrame();
        assertEquals(6, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
        // After the closing "--frame--" boundary no frame is left.
        assertNull(in.readMjpegFrame());
    }

    /**
     * Encodes a blank bitmap as real JPEG at quality 90, so each decoded frame's width and height
     * show which part was read.
     */
    private static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
