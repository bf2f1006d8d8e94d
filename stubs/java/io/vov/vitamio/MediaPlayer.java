/* Stand-in for the Vitamio player (see widget.VideoView): the player the prepared video hands the app, which sets its speed. */
package io.vov.vitamio;

public class MediaPlayer {
    public void setPlaybackSpeed(float speed) {
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
