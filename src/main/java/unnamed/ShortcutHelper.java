/*
 * Manages conversation shortcuts through ShortcutManager. pushShortcut converts the spec's
 * PersonInfo entries and icon into platform types, builds one ShortcutInfo and pushes it as a
 * dynamic shortcut. disableShortcuts and removeLongLivedShortcuts do nothing below API 25.
 */
package unnamed;

import android.app.Person;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;

import java.util.ArrayList;

/** The app's dynamic conversation shortcuts, over the platform ShortcutManager (API 25 and later). */
public final class ShortcutHelper {
    private ShortcutHelper() {
    }

    // Called only on the API 30 path.
    public static void pushShortcut(Context context, ShortcutSpec spec) {
        // spec.persons must be non-null; each entry is converted in order. A non-adaptive person
        // icon throws before anything is pushed.
        Person[] persons = new Person[spec.persons.length];
        for (int i = 0; i < persons.length; i++) persons[i] = spec.persons[i].toPerson();
        // The shortcut is built with spec.context, while the manager comes from the context
        // parameter.
        ShortcutInfo shortcut = new ShortcutInfo.Builder(spec.context, spec.id)
                .setShortLabel(spec.label)
                .setIcon(NotificationBuilder.icon(spec.icon))
                .setIntents(spec.intents)
                .setLongLived(spec.longLived)
                .setPersons(persons)
                .build();
        context.getSystemService(ShortcutManager.class).pushDynamicShortcut(shortcut);
    }

    public static void disableShortcuts(Context context, ArrayList<String> ids) {
        // Below API 25 the ids are ignored and nothing changes.
        if (Build.VERSION.SDK_INT < 25) return;
        context.getSystemService(ShortcutManager.class).disableShortcuts(ids);
    }

    // Before API 30 there are no long-lived shortcuts, only dynamic ones.
    public static void removeLongLivedShortcuts(Context context, ArrayList<String> ids) {
        if (Build.VERSION.SDK_INT < 25) return;
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        // On API 30 and later, ids that match no long-lived shortcut are left to the platform.
        if (Build.VERSION.SDK_INT >= 30) manager.removeLongLivedShortcuts(ids);
        else manager.removeDynamicShortcuts(ids);
    }
}
