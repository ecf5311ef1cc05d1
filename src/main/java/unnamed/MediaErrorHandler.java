/*
 * MediaPlayer error listener tied to one token. It releases the owner only while that token still
 * equals the owner's activeToken, so errors from a player that has since been replaced are
 * ignored.
 */
package unnamed;

import android.media.MediaPlayer;

public final class MediaErrorHandler implements MediaPlayer.OnErrorListener {
    public final MediaHolder owner;
    public final long token;

    public MediaErrorHandler(long serial, MediaHolder service) {
        this.token = serial;
        this.owner = service;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (this.token == this.owner.activeToken) {
            this.owner.release();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // OnCompletionListener.
        return true;
    }
}
