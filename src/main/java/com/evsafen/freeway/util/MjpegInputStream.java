package com.evsafen.freeway.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the JPEG frames of a multipart MJPEG stream one by one.
 */
public class MjpegInputStream extends DataInputStream {
    private static final Pattern CONTENT_LENGTH = Pattern.compile("content-length:\\s*(\\d+)", Pattern.CASE_INSENSITIVE);

    public MjpegInputStream(InputStream in) {
        super(new BufferedInputStream(in));
    }

    /**
     * Returns the next frame, or null at the end of the stream. The part headers are read up to
     * the JPEG start marker; their Content-Length gives the frame size when present, otherwise
     * the frame runs to the JPEG end marker. Frames that fail to decode are skipped.
     */
    public Bitmap readMjpegFrame() throws IOException {
        Bitmap bitmap = null;
        while (bitmap == null) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            if (!readUntil(0xD8, buffer)) return null;
            Matcher matcher = CONTENT_LENGTH.matcher(buffer.toString("ISO-8859-1"));
            byte[] frame;
            if (matcher.find()) {
                frame = new byte[Integer.parseInt(matcher.group(1))];
                frame[0] = (byte) 0xFF;
                frame[1] = (byte) 0xD8;
                readFully(frame, 2, frame.length - 2);
            } else {
                buffer.reset();
                buffer.write(0xFF);
                buffer.write(0xD8);
                if (!readUntil(0xD9, buffer)) return null;
                frame = buffer.toByteArray();
            }
            bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        }
        return bitmap;
    }

    /**
     * Copies bytes into out up to and including the marker 0xFF followed by the given byte;
     * returns false if the stream ends first.
     */
    private boolean readUntil(int marker, ByteArrayOutputStream out) throws IOException {
        int prev = -1;
        int b;
        while ((b = read()) != -1) {
            out.write(b);
            if (prev == 0xFF && b == marker) return true;
            prev = b;
        }
        return false;
    }
}
