/*
 * Host activity that builds the state its method channels share. When the engine is configured it
 * creates the updater, media, recorder and navigation holders and two executors. It then attaches
 * a ChannelDispatcher to each name in CHANNELS, adds a restoration channel served through Store,
 * and adds the chat plugin. Later lifecycle callbacks read those fields, so they rely on
 * configureFlutterEngine having run first.
 */
package com.wassaley.delivery.hybrid_demo;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.WindowManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApkUpdater;
import unnamed.AudioRecorderState;
import unnamed.ChannelDispatcher;
import unnamed.ChatBubblePlugin;
import unnamed.MediaHolder;
import unnamed.MethodCallHandler;
import unnamed.NavigationEngineHolder;
import unnamed.Store;

/**
 * The app's host activity: it builds the state each channel works on and registers one
 * ChannelDispatcher a channel, the chat plugin and the restoration handler.
 */
public class MainActivity extends FlutterActivity {
    /**
     * Every channel name is this prefix plus a CHANNELS entry or "restoration", e.g. id 5 gives
     * "com.wassaley.delivery/geocoder".
     */
    public static final String CHANNEL_PREFIX = "com.wassaley.delivery/";
    // ChannelDispatcher ids 0 to 7 in order; any other id serves the website and dialer calls.
    public static final String[] CHANNELS = {"updater", "push", "navigation", "alerts", "local_audio", "geocoder", "fuel", "screen", "contact"};

    public ApkUpdater updater;
    public MediaHolder mediaHolder;
    public AudioRecorderState recorderState;
    public NavigationEngineHolder navigationHolder;
    public ExecutorService backgroundExecutor;
    public ExecutorService geoExecutor;
    public Store store;
    /**
     * Only read in onResume, where it adds the keep-screen-on flag; nothing here clears that flag.
     */
    public boolean keepScreenOn;
    /**
     * True from onResume until onPause.
     */
    public boolean ready;

    @Override
    public void configureFlutterEngine(BinaryMessenger engine) {
        // The updater gets its own channel object on the same name that dispatcher id 0 is
        // attached to below.
        updater = new ApkUpdater(this, new MethodChannel(engine, CHANNEL_PREFIX + CHANNELS[0]));
        mediaHolder = new MediaHolder(this);
        recorderState = new AudioRecorderState(this);
        navigationHolder = new NavigationEngineHolder();
        // Each single-thread executor runs its tasks one at a time, in the order they were
        // submitted.
        backgroundExecutor = Executors.newSingleThreadExecutor();
        geoExecutor = Executors.newSingleThreadExecutor();
        // With nine names the loop makes ids 0 to 8, so id 8, "contact", lies outside 0 to 7.
        for (int id = 0; id < CHANNELS.length; id++) {
            new MethodChannel(engine, CHANNEL_PREFIX + CHANNELS[id]).setMethodCallHandler(new ChannelDispatcher(this, id));
        }
        MethodChannel restoration = new MethodChannel(engine, CHANNEL_PREFIX + "restoration");
        store = new Store(restoration, true);
        restoration.setMethodCallHandler(new MethodCallHandler(store));
        addPlugin(new ChatBubblePlugin());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // On a first launch the bundle is null and the store is restored from null.
        store.restore(savedInstanceState == null ? null : savedInstanceState.getByteArray("restoration"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same "restoration" key that onPostCreate reads back.
        outState.putByteArray("restoration", store.data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ready = true;
        if (keepScreenOn) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    protected void onPause() {
        ready = false;
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 7401 with an answer still waiting is handled here; everything else
        // goes to super.
        if (requestCode == 7401 && recorderState.permissionResult != null) {
            MethodChannel.Result result = recorderState.permissionResult;
            // Cleared before answering, so a repeated callback finds null and passes to super
            // instead of answering the same Result again.
            recorderState.permissionResult = null;
            // An empty grantResults, as from an interrupted request, answers false.
            result.success(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED);
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        mediaHolder.stopAll();
        recorderState.reset();
        navigationHolder.stop();
        // shutdown lets queued tasks finish but accepts no new ones.
        updater.executor.shutdown();
        backgroundExecutor.shutdown();
        geoExecutor.shutdown();
        super.onDestroy();
    }
}
