package androidx.emoji2.text;

/**
 * Stands in for androidx.emoji2.text.EmojiCompatInitializer (emoji2 is served only as an AAR, which
 * Maven puts on no class path). The app only passes one to EmojiLifecycleObserver, which does not
 * keep it, so no member is called.
 */
public class EmojiCompatInitializer {
}
