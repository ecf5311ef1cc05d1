// Stand-in for androidx.core.graphics.drawable.IconCompat (androidx.core): the constructor taking the icon
// type, TYPE_ADAPTIVE_BITMAP, and the field mObj1 holding its Bitmap. unnamed.NotificationBuilder.icon turns
// it into an android.graphics.drawable.Icon.
package androidx.core.graphics.drawable;

public class IconCompat {
    public static final int TYPE_ADAPTIVE_BITMAP = 5;

    public final int type;
    public Object mObj1;

    public IconCompat(int type) {
        this.type = type;
    }
}
