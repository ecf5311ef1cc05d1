/*
 * Immutable message in a ChatStyle conversation: its text, its time in milliseconds and the
 * PersonInfo who sent it.
 */
package unnamed;

public final class ChatMessage {
    public final String text;
    public final long timeMillis;
    public final PersonInfo sender;

    public ChatMessage(String text, long timeMillis, PersonInfo sender) {
        this.text = text;
        this.timeMillis = timeMillis;
        this.sender = sender;
    }
}
