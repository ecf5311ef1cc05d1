/*
 * Runs the JDK's keytool to generate an RSA key pair with a self-signed certificate for the given
 * subject alternative names into a PKCS12 store in dir. It then loads that store and builds a TLS
 * context whose key managers present the certificate and whose trust managers accept the store's
 * certificates.
 */
package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** A self-signed certificate that keytool makes for the given names, and a TLS context that serves it and trusts only it. */
final class TestTls {
    final KeyStore keys;
    final SSLContext context;

    TestTls(File dir, String san) throws Exception {
        File store = new File(dir, "tls.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "secret", "-alias", "tls",
                "-keyalg", "RSA", "-dname", "CN=test", "-ext", "SAN=" + san, "-validity", "2")
                .redirectErrorStream(true).start();
        // Output is drained before waitFor so a full pipe cannot stall keytool; stderr is merged
        // in so a failure carries keytool's message.
        String output = new String(keytool.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (keytool.waitFor() != 0) {
            throw new IllegalStateException("keytool: " + output);
        }
        keys = KeyStore.getInstance(store, "secret".toCharArray());
        KeyManagerFactory mine = KeyManagerFactory.getInstance("PKIX");
        mine.init(keys, "secret".toCharArray());
        TrustManagerFactory trust = TrustManagerFactory.getInstance("PKIX");
        trust.init(keys);
        context = SSLContext.getInstance("TLS");
        context.init(mine.getKeyManagers(), trust.getTrustManagers(), null);
    }
}
