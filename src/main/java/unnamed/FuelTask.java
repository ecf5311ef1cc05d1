package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/** kind chooses the task and how the five fields are cast. */
public final class FuelTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public FuelTask(PackageManager packageManager, MethodCall call, ApkUpdater updater, MethodChannel.Result result, File apkFile, int kind) {
        this.kind = kind;
        this.first = packageManager;
        this.second = call;
        this.third = updater;
        this.fourth = result;
        this.fifth = apkFile;
    }

    /** The fuel ledger's read or write; its caller passes no kind, so it runs as kind 0. */
    public FuelTask(MainActivity activity, String method, String storeKey, String value, MethodChannel.Result result) {
        this.kind = 0;
        this.first = activity;
        this.second = method;
        this.third = storeKey;
        this.fourth = value;
        this.fifth = result;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) this.first;
                String storeKey = (String) this.third;
                SharedPreferences preferences = activity.getSharedPreferences("fuel_ledger", Context.MODE_PRIVATE);
                String answer;
                if (this.second.equals("writeFuel")) {
                    // commit, not apply: the write is on disk before it is answered.
                    preferences.edit().putString(storeKey, (String) this.fourth).commit();
                    answer = null;
                } else {
                    answer = preferences.getString(storeKey, null);
                }
                activity.runOnUiThread(new TripleTask(activity, this.fifth, answer, 14));
                return;
            }
            // Kind 2 installs a verified update; it is posted to the UI thread.
            default:
                ApkUpdater.installApk((PackageManager) this.first, (MethodCall) this.second, (ApkUpdater) this.third, (MethodChannel.Result) this.fourth, (File) this.fifth);
                return;
        }
    }
}
