/*
 * Receives events with their content and sync state, and byte-source results.
 */
package unnamed;

public interface ResultCallback {
   void onEvent(EventInfo event, EventContent content, SyncState sync);

   void onResult(ByteSource result);
}
