/*
 * Plays the alert sound from a raw resource when silent mode allows sound and general settings
 * enable sounds, at most once per 500 ms window set by a static flag shared by all instances; the
 * player releases itself when playback completes.
 */
package app.antivirus;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import app.silentmode.SilentModeInteractor;
import app.silentmode.SettingsRepository;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AlertSoundPlayer implements AlertSoundPort {
    public static final AtomicBoolean isSoundPlaying = new AtomicBoolean();
    public final Context context;
    public final SilentModeInteractor soundSettings;

    public AlertSoundPlayer(Context context, SilentModeInteractor soundSettings) {
        this.context = context;
        this.soundSettings = soundSettings;
    }

    @Override
    public final void playAlertSound() {
        synchronized (this) {
            SilentModeInteractor soundSettings = this.soundSettings;
            if (soundSettings.isSoundAllowed() && ((SettingsRepository) soundSettings.settingsSource).settingsProvider.getGeneralSettings().isSoundsEnabled() && isSoundPlaying.compareAndSet(false, true)) {
                MediaPlayer mediaPlayer = MediaPlayer.create(this.context, com.evvania.R.raw.infected);
                mediaPlayer.setOnCompletionListener(new PlayerReleaseListener(mediaPlayer));
                // The flag resets after 500 ms, not on completion: calls at 0 and 300 ms play
                // once, and a call at 600 ms plays again even if the first sound is still going.
                new Handler(Looper.getMainLooper()).postDelayed(new ResetFlagRunnable(0), 500L);
                mediaPlayer.start();
            }
        }
    }
}
