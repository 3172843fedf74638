// Stand-in for the shop hosts' DNS: it sends the shop hosts the app names to the stub shop server.
package shop.zhongsheng.stub;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Arrays;
import java.util.List;

/**
 * Points the shop hosts at the stub shop server: http and https URLs of www.mall.example,
 * www.store.example, api.example and the avatar host wwc.alicdn.com open http://127.0.0.1:port
 * with the same path and query, as a plain HttpURLConnection (xUtils and Glide cast to that; xUtils checks instanceof before it casts
 * to HttpsURLConnection). Every other URL keeps the JDK's own handlers.
 */
public class HostMapping {

    private static final List<String> HOSTS = Arrays.asList("www.mall.example", "www.store.example", "api.example", "wwc.alicdn.com");

    /**
     * Installs the URL handler factory once per JVM (the JVM takes one); the system property
     * shop.stub.mapped tells other class loaders that it is there.
     */
    public static synchronized void install(final int port) throws MalformedURLException {
        if (System.getProperty("shop.stub.mapped") != null) {
            return;
        }
        // URLs made before the factory keep the JDK's handlers, and new URL(context, spec) with
        // the same protocol hands the context's handler on.
        final URL http = new URL("http://localhost/");
        final URL https = new URL("https://localhost/");
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL u) throws IOException {
                return openConnection(u, null);
            }

            @Override
            protected URLConnection openConnection(URL u, Proxy proxy) throws IOException {
                if (HOSTS.contains(u.getHost())) {
                    return new URL(http, "http://127.0.0.1:" + port + u.getFile()).openConnection(Proxy.NO_PROXY);
                }
                URL own = new URL(protocol.equals("http") ? http : https, u.toExternalForm());
                return proxy == null ? own.openConnection() : own.openConnection(proxy);
            }

            @Override
            protected int getDefaultPort() {
                return protocol.equals("http") ? 80 : 443;
            }
        });
        System.setProperty("shop.stub.mapped", String.valueOf(port));
    }
}
