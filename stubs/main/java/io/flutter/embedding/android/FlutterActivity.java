// Stand-in for the Flutter host activity: it creates the engine, lets the app register its channels and
// plugins, attaches plugins to the activity and hands activity and permission results to their listeners.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class FlutterActivity extends Activity {
    public BinaryMessenger engine;
    public ActivityPluginBinding binding;
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    public final List<Object> plugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new BinaryMessenger();
        binding = new ActivityPluginBinding(this);
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(getApplicationContext(), engine);
        configureFlutterEngine(engine);
    }

    /** Where the app registers its channels and plugins. */
    public void configureFlutterEngine(BinaryMessenger engine) {
    }

    public void addPlugin(Object plugin) {
        plugins.add(plugin);
        if (plugin instanceof FlutterPlugin) {
            ((FlutterPlugin) plugin).onAttachedToEngine(pluginBinding);
        }
        if (plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(binding);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (PluginRegistry.ActivityResultListener listener : binding.resultListeners) {
            // This stops at the first listener that takes the result, while Flutter's engine hands
            // the result to every listener.
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (PluginRegistry.RequestPermissionsResultListener listener : binding.permissionListeners) {
            // As with activity results, Flutter's engine would also call the listeners after this
            // one.
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        for (Object plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                if (isChangingConfigurations()) {
                    ((ActivityAware) plugin).onDetachedFromActivityForConfigChanges();
                } else {
                    ((ActivityAware) plugin).onDetachedFromActivity();
                }
            }
            if (plugin instanceof FlutterPlugin) {
                ((FlutterPlugin) plugin).onDetachedFromEngine(pluginBinding);
            }
        }
        super.onDestroy();
    }
}
