package unnamed;

import java.util.ArrayList;

/** A messaging style: the device user and the conversation's messages, oldest first. */
public final class ChatStyle {
    public final PersonInfo user;
    public final ArrayList<ChatMessage> messages = new ArrayList<>();
    public Boolean grouped;

    public ChatStyle(PersonInfo user) {
        this.user = user;
    }
}
