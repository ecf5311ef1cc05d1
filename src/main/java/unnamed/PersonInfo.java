/*
 * Mutable person fields that toPerson turns into a platform Person, used for chat users, message
 * senders and shortcut persons.
 */
package unnamed;

import android.app.Person;

import androidx.core.graphics.drawable.IconCompat;

public final class PersonInfo {
    public CharSequence name;
    public IconCompat icon;
    public String uri;
    public String key;
    public boolean bot;
    public boolean important;

    /**
     * A null icon gives a Person without an icon. An icon that is not an adaptive bitmap throws
     * IllegalArgumentException.
     */
    public final Person toPerson() {
        return new Person.Builder()
                .setName(name)
                .setIcon(icon != null ? NotificationBuilder.icon(icon) : null)
                .setUri(uri)
                .setKey(key)
                .setBot(bot)
                .setImportant(important)
                .build();
    }
}
