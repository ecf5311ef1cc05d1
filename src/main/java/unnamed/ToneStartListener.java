/*
 * Starts a prepared player only while its token still matches holder.activeToken, so a player
 * belonging to a superseded request stays idle. When it does start, it records the duration, play
 * count and kind in the shared MediaHolder, then answers the waiting Dart call with true.
 */
package unnamed;

import android.media.MediaPlayer;

import io.flutter.plugin.common.MethodChannel;

public final class ToneStartListener implements MediaPlayer.OnPreparedListener {
    public final long token;
    public final MediaHolder holder;
    public final String kind;

    public ToneStartListener(long token, MediaHolder holder, String kind) {
        this.token = token;
        this.holder = holder;
        this.kind = kind;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // A stale token returns without starting playback or answering the pending result.
        if (token != holder.activeToken) {
            return;
        }
        mp.start();
        holder.duration = mp.getDuration();
        holder.plays++;
        holder.lastKind = kind;
        // The result is cleared before it is answered, so it is answered only once.
        MethodChannel.Result pending = holder.pendingResult;
        holder.pendingResult = null;
        if (pending != null) {
            pending.success(Boolean.TRUE);
        }
    }
}
