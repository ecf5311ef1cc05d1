/*
 * Mutable inputs that ShortcutHelper.pushShortcut copies into a single ShortcutInfo; each
 * PersonInfo becomes a platform Person.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.core.graphics.drawable.IconCompat;

public final class ShortcutSpec {
    public Context context;
    public String id;
    public CharSequence label;
    public IconCompat icon;
    public Intent[] intents;
    public boolean longLived;
    public PersonInfo[] persons;
}
