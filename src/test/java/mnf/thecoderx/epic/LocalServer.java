/*
 * A JUnit rule that starts an HTTP server on a free loopback port before each test and makes it
 * the JVM's default proxy; after restores the earlier selector and stops the server. Tests put
 * response bodies into files keyed by path.
 */
package mnf.thecoderx.epic;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

// An HTTP server on 127.0.0.1 that every http:// address is sent to while a test runs
class LocalServer extends ExternalResource {
    final Map<String, byte[]> files = new HashMap<>();
    private HttpServer server;
    private ProxySelector previous;

    @Override
    protected void before() throws IOException {
        // Port 0 lets the system choose a free port; url reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // An unknown path gets 404, and the -1 length tells the server that no body follows.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        previous = ProxySelector.getDefault();
        // With every request proxied here, a URL's host does not matter and only its path picks
        // the response.
        ProxySelector.setDefault(ProxySelector.of(server.getAddress()));
    }

    @Override
    protected void after() {
        ProxySelector.setDefault(previous);
        server.stop(0);
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    // Lets the AsyncTasks queued so far finish, then runs what they posted to the UI thread
    static void finishTasks() throws Exception {
        // The executor is serial, so the marker runs only after every task queued before it; get
        // waits up to 20 seconds for that.
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(20, TimeUnit.SECONDS);
        // idle then runs the results those tasks posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
