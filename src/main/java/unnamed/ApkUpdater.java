/*
 * Downloads an update package over HTTPS, computes SHA-256 hashes of files and signing
 * certificates, and hands the file to the system package installer. downloadApk follows redirects
 * itself so every hop is checked by isSafeUrl, caps the size, and posts progress to the UI thread
 * through the activity. installApk either asks for the install-unknown-apps permission or opens
 * the installer on a FileProvider URI. The instance's activity, single-thread executor and
 * installing flag are the state these methods share, and installApk clears that flag on every
 * outcome.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.FileProvider;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ApkUpdater {
    public final Activity activity;
    public final MethodChannel channel;
    public final ExecutorService executor;
    public final AtomicBoolean installing;
    public final int installFlags;

    public ApkUpdater(MainActivity activity, MethodChannel channel) {
        this.activity = activity;
        this.channel = channel;
        this.executor = Executors.newSingleThreadExecutor();
        this.installing = new AtomicBoolean(false);
        // GET_SIGNING_CERTIFICATES is chosen on P and later and GET_SIGNATURES before it, matching
        // getSignatureHashes, which reads signingInfo on P+ and the older signatures field
        // otherwise.
        this.installFlags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                ? PackageManager.GET_SIGNING_CERTIFICATES
                : PackageManager.GET_SIGNATURES;
    }

    public static void installApk(PackageManager packageManager, MethodCall call, ApkUpdater updater, MethodChannel.Result result, File file) {
        try{
            // On O and later, sideloading needs a per-app grant. The settings screen opens unless
            // the call's requestPermission argument is exactly false, and the caller gets
            // "permission_required" either way instead of an installer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !packageManager.canRequestPackageInstalls()) {
                if (!Equality.areEqual(call.argument("requestPermission"), Boolean.FALSE)) {
                    updater.activity.startActivity(new Intent(
                            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                            Uri.parse("package:" + updater.activity.getPackageName())));
                }
                result.success("permission_required");
                return;
            }

            // The authority is the package name plus ".updatefiles", so it must match a
            // FileProvider declared with that authority. The file must also lie under one of its
            // configured paths, or this call throws and yields INSTALL_FAILED.
            Uri uri = FileProvider.getUriForFile(
                    updater.activity,
                    updater.activity.getPackageName() + ".updatefiles",
                    file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // The installer can only read the content URI because of this grant.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            updater.activity.startActivity(intent);
            result.success("installer_opened");
        } catch (Exception e) {
            result.error("INSTALL_FAILED", e.getMessage(), null);
        }finally {
            // This runs after every path, including the permission early return and any exception.
            updater.installing.set(false);
        }

    }

    public static long getVersionCode(PackageInfo packageInfo) {
        // On P and later the long code also carries the major version bits; before P only the int
        // versionCode exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return packageInfo.getLongVersionCode();
        }
        return packageInfo.versionCode;
    }

    public static String fileSha256(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] buffer = new byte[65536];
            int read;
            // Reads in 64 KiB chunks until read returns -1, so files of any size are hashed
            // without being loaded whole.
            while ((read = inputStream.read(buffer)) >= 0) {
                digest.update(buffer, 0, read);
            }
        }
        return ByteArrays.joinToString(digest.digest(), "", new ByteFormatter(20));
    }

    public static Set<String> getSignatureHashes(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            // If signingInfo is null, this falls through to the empty-array case below, so a
            // package without signing data yields an empty set rather than an error.
            signatures = signingInfo != null
                    ? signingInfo.getApkContentsSigners()
                    : null;
        } else {
            signatures = packageInfo.signatures;
        }
        if (signatures == null) {
            signatures = new Signature[0];
        }
        List<String> hashes = new ArrayList<>(signatures.length);
        for (Signature signature : signatures) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Each signer certificate is hashed separately, and the Set return collapses identical
            // hashes.
            digest.update(signature.toByteArray());
            hashes.add(ByteArrays.joinToString(digest.digest(), "", new ByteFormatter(21)));
        }
        return ListSlicer.toSet(hashes);
    }

    public static boolean isSafeUrl(String value) {
        try {
            URI uri = new URI(value);
            return Equality.areEqual(uri.getScheme(), "https")
                    && uri.getHost() != null
                    && !StringUtils.isBlank(uri.getHost())
                    && uri.getUserInfo() == null
                    && uri.getFragment() == null;
        } catch (Exception ignored) {
            return false;
        }
    }

    public final void downloadApk(File file, String url) throws IOException {
        String currentUrl = url;
        // Redirects are handled here, not by HttpURLConnection, so each Location target is checked
        // by isSafeUrl and an https-to-http hop is refused. Passes 0 to 4 may follow a redirect,
        // and a redirect seen on pass 5 throws TOO_MANY_REDIRECTS.
        for (int redirectCount = 0; redirectCount < 6; redirectCount++) {
            if (!isSafeUrl(currentUrl)) {
                Preconditions.reject("INVALID_UPDATE_URL");
                return;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(currentUrl).openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            try {
                int status = connection.getResponseCode();
                if (ListUtils.listOf(new Integer[]{301, 302, 303, 307, 308}).contains(status)) {
                    if (redirectCount >= 5) {
                        throw new IllegalStateException("TOO_MANY_REDIRECTS");
                    }
                    String location = connection.getHeaderField("Location");
                    if (location == null) {
                        throw new IllegalStateException("MISSING_REDIRECT");
                    }
                    // A relative Location is resolved against the URL that produced it.
                    currentUrl = new URL(new URL(currentUrl), location).toString();
                    continue;
                }
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new IllegalStateException("DOWNLOAD_HTTP_" + status);
                }
                long expectedSize = connection.getContentLengthLong();
                // The Content-Length check (536870912 bytes, 512 MiB) stops an oversized body
                // before any write. The running total below covers responses whose length is
                // unknown (-1).
                if (expectedSize > 536870912L) {
                    throw new IllegalStateException("APK_TOO_LARGE");
                }
                long downloadedSize = 0L;
                try (InputStream inputStream = connection.getInputStream();
                     FileOutputStream outputStream = new FileOutputStream(file)) {
                    byte[] buffer = new byte[65536];
                    int read;
                    // Starting at -2, a value progress never takes, makes the first chunk always
                    // post an update, even -1 for an unknown length.
                    int lastProgress = -2;
                    while (true) {
                        if (Thread.currentThread().isInterrupted()) {
                            throw new IllegalStateException("DOWNLOAD_CANCELLED");
                        }
                        read = inputStream.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        downloadedSize += read;
                        if (downloadedSize > 536870912L) {
                            throw new IllegalStateException("APK_TOO_LARGE");
                        }
                        outputStream.write(buffer, 0, read);
                        // A percentage is computed only when the length is known, then clamped to
                        // 100. For example, 655 of 1000 bytes gives 65. Updates are posted to the
                        // UI thread only when the value changes.
                        int progress = expectedSize > 0L ? (int) (downloadedSize * 100L / expectedSize) : -1;
                        if (progress > 100) {
                            progress = 100;
                        }
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            activity.runOnUiThread(new ProgressRunnable(this, progress, 6));
                        }
                    }
                }
                // Catches a connection that ended early without an error, which would otherwise
                // leave a truncated file.
                if (expectedSize > 0L && downloadedSize != expectedSize) {
                    throw new IllegalStateException("INCOMPLETE_DOWNLOAD");
                }
                return;
            } finally {
                // Also runs on the redirect continue, so each hop's connection is closed before
                // the next opens.
                connection.disconnect();
            }
        }
        Preconditions.reject("TOO_MANY_REDIRECTS");
    }

}
