/*
 * Runs one of two jobs, chosen by which constructor built it. With stateIndex 0 it downloads and
 * checks an update APK and, if every check passes, hands it to the UI thread. With stateIndex 1 it
 * builds a session replay segment and passes it to a callback. Both jobs store their inputs in the
 * same generic fields with different meanings, so run() casts them according to stateIndex.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.android.replay.capture.BaseCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class ApkVerifyTask implements Runnable {
    /**
     * 0 selects the APK job; any other value (the constructors only set 1) falls into the replay
     * branch.
     */
    public final int stateIndex;
    public final Object target;
    /**
     * Holds the update's expected versionCode in the APK job and the segment timestamp in the
     * replay job.
     */
    public final long versionCode;
    public final Object firstArgument;
    public final Object secondArgument;
    public final Object thirdArgument;
    public final Object fourthArgument;

    public ApkVerifyTask(ApkUpdater apkUpdater, String expectedHash, String downloadUrl, long versionCode, MethodCall methodCall, MethodChannel.Result result) {
        this.stateIndex = 0;
        this.target = apkUpdater;
        this.firstArgument = expectedHash;
        this.secondArgument = downloadUrl;
        this.versionCode = versionCode;
        this.thirdArgument = methodCall;
        this.fourthArgument = result;
    }

    public ApkVerifyTask(SessionCaptureStrategy strategy, long timestamp, Date date, SentryId sentryId, ScreenshotRecorderConfig screenshotRecorderConfig, Function1 callback) {
        this.stateIndex = 1;
        this.target = strategy;
        this.versionCode = timestamp;
        this.firstArgument = date;
        this.secondArgument = sentryId;
        this.thirdArgument = screenshotRecorderConfig;
        this.fourthArgument = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int state = this.stateIndex;
        Object fourth = this.fourthArgument;
        Object third = this.thirdArgument;
        Object second = this.secondArgument;
        Object first = this.firstArgument;
        Object targetObject = this.target;
        switch (state) {
            case 0:
                ApkUpdater apkUpdater = (ApkUpdater) targetObject;
                String expectedHash = (String) first;
                String downloadUrl = (String) second;
                MethodCall methodCall = (MethodCall) third;
                MethodChannel.Result result = (MethodChannel.Result) fourth;
                try {
                    Activity activity = apkUpdater.activity;
                    int flags = apkUpdater.installFlags;
                    // The cache subfolder is emptied down to the single file named after
                    // expectedHash.
                    File updatesDir = new File(activity.getCacheDir(), "verified-updates");
                    updatesDir.mkdirs();
                    File apkFile = new File(updatesDir, expectedHash.concat(".apk"));
                    File[] existingFiles = updatesDir.listFiles();
                    // listFiles returns null when the folder cannot be listed, and cleanup is then
                    // skipped.
                    if (existingFiles != null) {
                        ArrayList staleFiles = new ArrayList();
                        for (File candidate : existingFiles) {
                            // Every other file is deleted, including leftover .partial downloads
                            // and APKs from earlier updates.
                            if (!Equality.areEqual(candidate.getName(), apkFile.getName())) {
                                staleFiles.add(candidate);
                            }
                        }
                        Iterator it = staleFiles.iterator();
                        while (it.hasNext()) {
                            ((File) it.next()).delete();
                        }
                    }
                    // A cached APK is reused only if its fileSha256 still equals expectedHash;
                    // otherwise it is deleted and downloaded again.
                    if (!apkFile.exists() || !ApkUpdater.fileSha256(apkFile).equals(expectedHash)) {
                        apkFile.delete();
                        // The download is written under a .partial name, so an interrupted
                        // download never carries the .apk name. The finally block removes the
                        // partial file on every outcome, and after a successful rename it is
                        // already gone.
                        File partialFile = new File(updatesDir, expectedHash + ".partial");
                        try {
                            apkUpdater.downloadApk(partialFile, downloadUrl);
                            String actualHash = ApkUpdater.fileSha256(partialFile);
                            if (!actualHash.equals(expectedHash)) {
                                throw new IllegalStateException("APK_HASH_MISMATCH");
                            }
                            if (!partialFile.renameTo(apkFile)) {
                                throw new IllegalStateException("Check failed.");
                            }
                        } finally {
                            partialFile.delete();
                        }
                    }
                    PackageManager packageManager = activity.getPackageManager();
                    // The same flags are used for the installed package and the archive, so the
                    // signature data being compared comes from matching lookups.
                    PackageInfo packageInfo = packageManager.getPackageInfo(activity.getPackageName(), flags);
                    PackageInfo packageArchiveInfo = packageManager.getPackageArchiveInfo(apkFile.getAbsolutePath(), flags);
                    if (packageArchiveInfo == null) {
                        throw new IllegalStateException("INVALID_APK");
                    }
                    if (!Equality.areEqual(packageArchiveInfo.packageName, activity.getPackageName())) {
                        throw new IllegalStateException("WRONG_PACKAGE");
                    }
                    // The update must match the expected version and be newer than the installed one
                    if (ApkUpdater.getVersionCode(packageArchiveInfo) != this.versionCode
                            || this.versionCode <= ApkUpdater.getVersionCode(packageInfo)) {
                        throw new IllegalStateException("WRONG_VERSION");
                    }
                    Collection signatureHashes = ApkUpdater.getSignatureHashes(packageInfo);
                    // If the installed signature set is empty, the check fails rather than
                    // accepting an archive whose set is also empty. Otherwise the two sets must be
                    // equal as wholes.
                    if (signatureHashes.isEmpty() || !ApkUpdater.getSignatureHashes(packageArchiveInfo).equals(signatureHashes)) {
                        throw new IllegalStateException("WRONG_SIGNING_CERTIFICATE");
                    }
                    // On success the installing flag stays set, and the next step runs on the UI
                    // thread.
                    activity.runOnUiThread(new FuelTask(packageManager, methodCall, apkUpdater, result, apkFile, 2));
                    return;
                } catch (Exception e) {
                    // Any failure, including the named IllegalStateExceptions, clears the flag so
                    // a later update attempt can start.
                    apkUpdater.installing.set(false);
                    apkUpdater.activity.runOnUiThread(new FailureNotifier(result, e));
                    return;
                }
            default:
                BaseCaptureStrategy strategy = (SessionCaptureStrategy) targetObject;
                Date date = (Date) first;
                SentryId sentryId = (SentryId) second;
                ScreenshotRecorderConfig screenshotRecorderConfig = (ScreenshotRecorderConfig) third;
                Function1 callback = (Function1) fourth;
                // The segment number is read when the task runs, not when it is created.
                int segment = strategy.getCurrentSegment();
                callback.invoke(BaseCaptureStrategy.createSegment(strategy, this.versionCode, date, sentryId, segment, screenshotRecorderConfig.getRecordingHeight(), screenshotRecorderConfig.getRecordingWidth(), screenshotRecorderConfig.getFrameRate(), screenshotRecorderConfig.getBitRate()));
                return;
        }
    }
}
