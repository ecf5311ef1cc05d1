package com.wassaley.delivery.hybrid_demo;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;

import unnamed.ChatBubblePlugin;

/** The expanded view of a chat bubble: its own engine with the chat plugin, so closeBubble finishes it. */
public class ChatBubbleActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(BinaryMessenger engine) {
        addPlugin(new ChatBubblePlugin());
    }
}
