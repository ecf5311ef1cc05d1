package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.provider.Settings;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

@RunWith(RobolectricTestRunner.class)
public class UpdaterChannelTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Taken when the instance is made, before setUp replaces the JVM-wide default, so tearDown can
     * put the original back for other tests.
     */
    private final SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
    /**
     * A count of 0 lets the server send at once; a test that needs a download held open swaps in a
     * latch of 1 and counts it down later.
     */
    private volatile CountDownLatch gate = new CountDownLatch(0);
    /**
     * When true the server sends length 0, which HttpServer treats as chunked, so the client sees
     * no Content-Length.
     */
    private volatile boolean chunked;
    private MainActivity host;
    private PackageManager pm;
    private HttpsServer server;
    private byte[] apk;
    private PackageInfo archive;
    private String sha;

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        pm = host.getPackageManager();
        File dir = tmp.getRoot();
        // A self-signed certificate for 127.0.0.1, trusted by this JVM only for the test.
        TestTls tls = new TestTls(dir, "ip:127.0.0.1,dns:localhost");
        // The setting is JVM-wide, so the app's HttpsURLConnection calls accept the self-signed
        // server; tearDown restores the saved factory.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.context.getSocketFactory());

        // The update: the app's own package at version 2 (the installed manifest says 1).
        Files.write(new File(dir, "AndroidManifest.xml").toPath(), ("<manifest xmlns:android="
                + "\"http://schemas.android.com/apk/res/android\" package=\"com.diz.delivery\" "
                + "android:versionCode=\"2\"><application/></manifest>").getBytes(StandardCharsets.UTF_8));
        // Needs aapt on the PATH and the framework resources at this path; if aapt exits non-zero,
        // run throws with its output and setUp fails for every test.
        run(dir, "aapt", "package", "-M", "AndroidManifest.xml",
                "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", "update.apk");
        apk = Files.readAllBytes(new File(dir, "update.apk").toPath());
        // Lowercase hex, the form the tests pass as the expected sha256; an upper-case copy is
        // refused as invalid metadata.
        sha = sha256(apk);

        // Port 0 takes any free port; args reads the real one back through getAddress.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls.context));
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/latest")) {
                exchange.getResponseHeaders().add("Location", "/update.apk");
                // Length -1 sends headers only, so the redirect has no body.
                exchange.sendResponseHeaders(302, -1);
            } else if (path.equals("/update.apk")) {
                try {
                    // Blocks only this exchange's handler thread; if interrupted it restores the
                    // flag and still serves the file.
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, chunked ? 0 : apk.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(apk);
                }
            } else {
                // Any other path, such as /missing.apk, answers 404, which the updater reports as
                // DOWNLOAD_HTTP_404.
                exchange.sendResponseHeaders(404, -1);
            }
            exchange.close();
        });
        server.start();

        // Robolectric reads package and version from an archive but cannot collect its certificates
        // (it returns null when signing flags are asked for) and reports no signers for the app: both
        // get the same signer here, and the archive info comes from parsing the served APK.
        Signature signer = new Signature(tls.keys.getCertificate("tls").getEncoded());
        // The internal mutable info is the shadow's stored object, so a test can swap the
        // installed signer and restore it later.
        shadowOf(pm).getInternalMutablePackageInfo(host.getPackageName()).signingInfo = signedBy(signer);
        File parsed = new File(dir, "update.apk");
        // Flags 0 asks for no signatures, so parsing succeeds; the signer is set on the result by
        // hand.
        archive = pm.getPackageArchiveInfo(parsed.getPath(), 0);
        archive.signingInfo = signedBy(signer);
        // The same archive object is registered for the cached path where the tests expect the
        // verified copy, so changing archive.packageName changes what the package manager reports
        // for the downloaded file.
        File cached = new File(host.getCacheDir(), "verified-updates/" + sha + ".apk");
        shadowOf(pm).setPackageArchiveInfo(cached.getPath(), archive);
        // Installs are allowed unless a test turns this off.
        shadowOf(pm).setCanRequestPackageInstalls(true);
    }

    @After
    public void tearDown() {
        // Opens the gate first so a handler still waiting in await finishes instead of staying
        // blocked.
        gate.countDown();
        server.stop(0);
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
    }

    @Test
    public void installedVersionAnswersTheManifestVersionCode() {
        // The value is 1 because the installed manifest's versionCode is 1; the served APK's is 2.
        assertEquals("success 1", Dart.line(Dart.call(host, "updater", "installedVersion", null)));
    }

    @Test
    public void downloadAndInstallOpensTheInstallerOnTheVerifiedFile() throws Exception {
        // Goes through /latest, so the download must follow the 302; versionCode 2 matches the
        // served manifest.
        assertEquals("success \"installer_opened\"", line(update("/latest", sha, 2)));

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("content://com.diz.delivery.updatefiles/verified_updates/" + sha + ".apk",
                intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        // Masking checks that the read grant is set, whatever other flags are present.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try (InputStream in = host.getContentResolver().openInputStream(intent.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
        // invocations holds every message the app sent back through the engine, in order; the last
        // must be progress 100.
        BinaryMessenger.Invocation last = host.engine.invocations.get(host.engine.invocations.size() - 1);
        assertEquals("com.wassaley.delivery/updater downloadProgress 100",
                last.channel + " " + last.call.method + " " + last.call.arguments);
        // Without a length (chunked), -1 is posted once.
        chunked = true;
        // The first call's verified copy is removed so the second call runs with the cache as it
        // started.
        new File(host.getCacheDir(), "verified-updates/" + sha + ".apk").delete();
        assertEquals("success \"installer_opened\"", line(update("/latest", sha, 2)));
        // invocations still holds the first call's messages, so a count of exactly one shows that
        // the sized download posted no -1.
        assertEquals(1, host.engine.invocations.stream()
                .filter(i -> (i.call.method + " " + i.call.arguments).equals("downloadProgress -1")).count());
    }

    @Test
    public void installsNotAllowedAnswerPermissionRequiredAndOpenSettingsUnlessAskedNotTo() {
        shadowOf(pm).setCanRequestPackageInstalls(false);
        // With installs disallowed, the reply is permission_required and, by default, the
        // unknown-sources settings screen for this package is started.
        assertEquals("success \"permission_required\"", line(update("/update.apk", sha, 2)));
        Intent settings = shadowOf(host).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:com.diz.delivery", settings.getDataString());

        Map<String, Object> args = args("/update.apk", sha, 2);
        // requestPermission false keeps the same reply but starts no activity.
        args.put("requestPermission", false);
        assertEquals("success \"permission_required\"", line(Dart.call(host, "updater", "downloadAndInstall", args)));
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void badMetadataAnswersInvalidUpdate() {
        String invalid = "error INVALID_UPDATE Invalid release metadata";
        // Upper-case hex, version 0 and a plain http URL to the same port each give this same
        // INVALID_UPDATE reply rather than UPDATE_FAILED.
        assertEquals(invalid, line(update("/update.apk", sha.toUpperCase(), 2)));
        assertEquals(invalid, line(update("/update.apk", sha, 0)));
        Map<String, Object> http = args("/update.apk", sha, 2);
        http.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/update.apk");
        assertEquals(invalid, line(Dart.call(host, "updater", "downloadAndInstall", http)));
    }

    @Test
    public void aSecondCallWhileOneRunsAnswersUpdateBusy() {
        // A latch of 1 holds the first download at the server; send returns without waiting for
        // it, so the second call arrives while the first is active.
        gate = new CountDownLatch(1);
        Reply first = Dart.send(host, "updater", "downloadAndInstall", args("/update.apk", sha, 2));
        assertEquals("error UPDATE_BUSY Download already active", line(update("/update.apk", sha, 2)));
        gate.countDown();
        // Releasing the gate lets the first call finish within 10 seconds with its normal answer.
        assertEquals("success \"installer_opened\"", line(Dart.await(first, 10000)));
    }

    @Test
    public void failedChecksAnswerTheirNameAndALaterCallStartsAgain() {
        // Each failing check answers UPDATE_FAILED with its name; the final success shows that a
        // failed call leaves the updater free for the next one.
        assertEquals("error UPDATE_FAILED DOWNLOAD_HTTP_404", line(update("/missing.apk", sha, 2)));
        String otherSha = sha256("other".getBytes(StandardCharsets.UTF_8));
        assertEquals("error UPDATE_FAILED APK_HASH_MISMATCH", line(update("/update.apk", otherSha, 2)));
        assertEquals("error UPDATE_FAILED WRONG_VERSION", line(update("/update.apk", sha, 3)));
        // archive is the object the shadow returns for the cached file, so this mismatch is seen
        // on the next call; it is put back right after.
        archive.packageName = "com.other.app";
        assertEquals("error UPDATE_FAILED WRONG_PACKAGE", line(update("/update.apk", sha, 2)));
        archive.packageName = host.getPackageName();
        PackageInfo installed = shadowOf(pm).getInternalMutablePackageInfo(host.getPackageName());
        SigningInfo ours = installed.signingInfo;
        // Replacing the installed app's signer with an unrelated one makes the certificate check
        // fail; the original is restored before the last call.
        installed.signingInfo = signedBy(new Signature(new byte[]{1, 2, 3}));
        assertEquals("error UPDATE_FAILED WRONG_SIGNING_CERTIFICATE", line(update("/update.apk", sha, 2)));
        installed.signingInfo = ours;
        assertEquals("success \"installer_opened\"", line(update("/update.apk", sha, 2)));
    }

    private Reply update(String path, String hash, long versionCode) {
        return Dart.call(host, "updater", "downloadAndInstall", args(path, hash, versionCode));
    }

    private Map<String, Object> args(String path, String hash, long versionCode) {
        Map<String, Object> args = new HashMap<>();
        // Uses https on the live server port; callers change url afterwards for the plain-http
        // case, and versionCode is stored as a boxed Long.
        args.put("url", "https://127.0.0.1:" + server.getAddress().getPort() + path);
        args.put("sha256", hash);
        args.put("versionCode", versionCode);
        return args;
    }

    private static String line(Reply reply) {
        return Dart.line(reply);
    }

    private static SigningInfo signedBy(Signature signer) {
        SigningInfo info = new SigningInfo();
        // One signer, set through Robolectric's SigningInfo shadow.
        shadowOf(info).setSignatures(new Signature[]{signer});
        return info;
    }

    private static String sha256(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(data)) {
                // %02x prints a Byte unsigned, so -85 becomes ab and each byte gives two
                // characters: 64 in all.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void run(File dir, String... command) throws Exception {
        // Runs in dir so relative names like update.apk resolve there; output is read fully before
        // waitFor so the process cannot stall on a full pipe.
        Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            throw new IllegalStateException(String.join(" ", command) + ": " + output);
        }
    }
}
