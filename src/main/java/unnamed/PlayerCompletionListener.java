/*
 * Frees a finished MediaPlayer and clears the holder's player and kind, but only when the
 * listener's token equals holder.activeToken. A late completion from an earlier playback therefore
 * leaves a newer one alone.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    public final long token;
    public final MediaHolder holder;

    public PlayerCompletionListener(long token, MediaHolder holder) {
        this.token = token;
        this.holder = holder;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Only clean up when this listener belongs to the current playback.
        if (token == holder.activeToken) {
            try {
                // Errors from release are swallowed so the holder fields below are still cleared.
                mp.release();
            } catch (Throwable ignored) {
            }
            holder.player = null;
            holder.kind = null;
        }
    }
}
