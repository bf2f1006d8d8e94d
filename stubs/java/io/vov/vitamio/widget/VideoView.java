/*
 * Stand-in for the Vitamio video view (a renderer, not rebuilt): given a path, it reports the
 * video prepared to the screen's listener on the main thread, or an error when the path is empty.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    private final MediaPlayer player = new MediaPlayer();
    private MediaPlayer.OnPreparedListener onPrepared;
    private MediaPlayer.OnErrorListener onError;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(final String path) {
        post(new Runnable() {
            @Override
            public void run() {
                if (path == null || path.isEmpty()) {
                    if (onError != null) {
                        onError.onError(player, 1, 0);
                    }
                } else if (onPrepared != null) {
                    onPrepared.onPrepared(player);
                }
            }
        });
    }

    public void setMediaController(MediaController controller) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        onError = listener;
    }
}
