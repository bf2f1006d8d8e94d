/* Stand-in for the Vitamio player (see widget.VideoView): keeps the playback speed. */
package io.vov.vitamio;

public class MediaPlayer {
    private float speed = 1f;

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }
}
