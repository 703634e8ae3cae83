/*
 * Releases the MediaPlayer captured at construction, not the one passed in, once playback
 * completes, so each alert sound's player is freed.
 */
package app.antivirus;

import android.media.MediaPlayer;

public final class PlayerReleaseListener implements MediaPlayer.OnCompletionListener {
    public final MediaPlayer player;

    public PlayerReleaseListener(MediaPlayer mediaPlayer) {
        this.player = mediaPlayer;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        this.player.release();
    }
}
