// Stand-in for androidx.core.graphics.drawable.IconCompat (androidx.core) as the app's shrunk build calls it:
// the constructor taking the icon type (5 = adaptive bitmap) and the obfuscated field b_2 (mObj1) holding its
// Bitmap. unnamed.NotificationBuilder.icon turns it into an android.graphics.drawable.Icon.
package androidx.core.graphics.drawable;

public class IconCompat {
    public final int type;
    public Object b_2;

    public IconCompat(int type) {
        this.type = type;
    }
}
