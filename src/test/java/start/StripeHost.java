package start;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.cert.Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import stripe.StripeApi;

/**
 * A host setting: Stripe's SDK names its API host itself (https://api.stripe.com), so the JVM's handler of https URLs
 * sends that host's requests to the Stripe stand-in on this machine (stubs/stripe) and leaves every other host to
 * the JDK's own handler. Java lets the handler be set once per JVM; a later Robolectric sandbox finds it set.
 */
final class StripeHost {

    private static boolean installed;

    private StripeHost() {
    }

    static synchronized void install() throws IOException {
        if (installed) return;
        installed = true;
        URL jdk = new URL("https://api.stripe.com/");
        try {
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (!"api.stripe.com".equals(url.getHost())) return new URL(jdk, url.toExternalForm()).openConnection();
                    return new Https(url, (HttpURLConnection) new URL(StripeApi.baseUrl() + url.getFile().substring(1)).openConnection());
                }
            });
        } catch (Error alreadySet) {
            // An earlier sandbox of this JVM pointed the host at its stand-in.
        }
    }

    /** The stand-in's plain HTTP connection, as the HttpsURLConnection that the SDK takes it for. */
    private static final class Https extends HttpsURLConnection {
        private final HttpURLConnection http;

        Https(URL url, HttpURLConnection http) {
            super(url);
            this.http = http;
        }

        @Override public void setRequestMethod(String method) throws ProtocolException { http.setRequestMethod(method); }
        @Override public void setRequestProperty(String key, String value) { http.setRequestProperty(key, value); }
        @Override public void setDoOutput(boolean doOutput) { http.setDoOutput(doOutput); }
        @Override public OutputStream getOutputStream() throws IOException { return http.getOutputStream(); }
        @Override public int getResponseCode() throws IOException { return http.getResponseCode(); }
        @Override public Map<String, List<String>> getHeaderFields() { return http.getHeaderFields(); }
        @Override public InputStream getInputStream() throws IOException { return http.getInputStream(); }
        @Override public InputStream getErrorStream() { return http.getErrorStream(); }
        @Override public void connect() throws IOException { http.connect(); }
        @Override public void disconnect() { http.disconnect(); }
        @Override public boolean usingProxy() { return false; }
        @Override public String getCipherSuite() { return null; }
        @Override public Certificate[] getLocalCertificates() { return null; }
        @Override public Certificate[] getServerCertificates() { return null; }
    }
}
