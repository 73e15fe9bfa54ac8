/*
 * Plays a live MJPEG camera stream inside the layout's videoLayout container. play adds a fresh
 * MjpegView and starts ReadVideoTask, which fetches the url on a background thread and hands the
 * resulting MjpegInputStream to the view in onPostExecute. When the view reports videoStop, the
 * content calls stop, which cancels the task, halts playback and clears the container, and then
 * calls play again with the same url. A non-error response also reaches loadVideoComplete by name
 * through JieFunction, which closes the loading indicator that play opened.
 */
package com.evsafen.freeway.content;

import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;

import com.evsafen.freeway.R;
import com.evsafen.freeway.util.MjpegInputStream;
import com.evsafen.freeway.util.MjpegView;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.JieFunction;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class JieFreewayCctvVideoContent extends JieUIContent {
    /**
     * Filled by play and emptied by stop; it is assigned in initView, so play must not run before
     * the view is built.
     */
    private RelativeLayout videoLayout = null;
    /**
     * Both this and readVideoTask are replaced on every play call, and stop acts only on the most
     * recent pair; both start null, so stop needs play to have run first.
     */
    private MjpegView mjpegView = null;
    private ReadVideoTask readVideoTask = null;

    @Override
    protected void initView(View view) {
        videoLayout = view.findViewById(R.id.videoLayout);
    }

    /**
     * Each call builds a new view and task, so a restart has to go through stop first, as
     * videoStop does, or views accumulate in the container.
     */
    public void play(final String url) {
        mjpegView = new MjpegView(activity) {
            @Override
            public void videoStop() {
                // Restart playback on the UI thread when the stream stops
                JieFreewayCctvVideoContent.this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JieFreewayCctvVideoContent.this.stop();
                        JieFreewayCctvVideoContent.this.play(url);
                    }
                });
            }
        };
        videoLayout.addView(mjpegView);
        readVideoTask = new ReadVideoTask();
        readVideoTask.execute(url);
        // This class closes the loading indicator only in loadVideoComplete, which runs only after
        // a non-error status.
        activity.showLoading();
    }

    public class ReadVideoTask extends AsyncTask<String, Void, MjpegInputStream> {
        @Override
        protected MjpegInputStream doInBackground(String... params) {
            // A task cancelled before it starts skips the request and returns null.
            if (!isCancelled()) {
                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpResponse response;

                try {
                    response = httpClient.execute(new HttpGet(URI.create(params[0])));
                    // An error status (400 and up) returns null; every other status is read as a
                    // stream.
                    if (response.getStatusLine().getStatusCode() >= 400) {
                        JiePrint.print("影片載入失敗, status code = " + response.getStatusLine().getStatusCode());
                        return null;
                    } else {
                        JiePrint.print("影片載入完成, status code = " + response.getStatusLine().getStatusCode());
                        // The method is invoked by its name string, so this string and the method
                        // name below must stay identical.
                        JieFunction.call(JieFreewayCctvVideoContent.this, null, "loadVideoComplete");
                        return new MjpegInputStream(response.getEntity().getContent());
                    }
                } catch (Exception e) {
                    JiePrint.print(e);
                    // Any failure during the request or stream setup shows a confirmation dialog
                    // whose completion finishes the activity, then falls through to return null.
                    JieAlert.showConfirm("影像載入失敗", "請檢查目前連線是否正常再重試一次", new JieCallback() {
                        @Override
                        public void onComplete(Object target, JiePassObject passObject) {
                            activity.finish();
                        }
                    });
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(MjpegInputStream result) {
            // result is null when cancelled, on an error status or after an exception; it is
            // passed on unchanged.
            mjpegView.setSource(result);
            mjpegView.setDisplayMode(4);
            mjpegView.showFps(false);
        }
    }

    /**
     * Runs from the background task after a status below 400, before the stream is wrapped.
     */
    public void loadVideoComplete() {
        activity.closeLoading();
    }

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_freeway_layout_cctv_video;
    }

    /**
     * cancel(true) also keeps onPostExecute from running for a pending task, so the view being
     * stopped is not handed a new source afterwards.
     */
    public void stop() {
        JiePrint.print("停止播放影片");
        readVideoTask.cancel(true);
        mjpegView.stopPlayback();
        videoLayout.removeAllViews();
    }
}
