/*
 * Provides the application context and the config port read from resources. It also runs a JDK
 * HttpServer that answers every path with one body and records the paths. Its waits advance
 * Robolectric's paused main looper while giving background threads real time.
 */
package cl.go.brarazo.addon;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import cl.go.brarazo.addon.crypto.AesDecryptor;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Shared by the tests: the config server on server_url's port, and waiting as the app's host. */
final class AppTestSupport {

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The port of the config server URL that the app decrypts from its resources. */
    static int configPort() throws Exception {
        // Decrypts server_url with the adsIds string as the key and takes the URL's port; getPort
        // gives -1 when the URL names no port.
        return new URL(new AesDecryptor(app().getString(R.string.adsIds))
                .decrypt(app().getString(R.string.server_url))).getPort();
    }

    /** Serves reply at every path and records the paths asked for in requests. */
    static HttpServer serve(String reply, List<String> requests) throws Exception {
        // Binds that fixed loopback port, so callers must stop the server after use, as
        // SplashScreenActivityTest does in its @After, or the next bind fails.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", configPort()), 0);
        server.createContext("/", exchange -> {
            // The handler runs on the server's own threads, so the caller's list must accept
            // concurrent adds, such as a CopyOnWriteArrayList.
            requests.add(exchange.getRequestURI().getPath());
            byte[] body = reply.getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact byte length, so the client reads a fixed-length body.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** Runs the main looper and the background work for about ms of real time. */
    static void idle(long ms) throws InterruptedException {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            // Each pass moves the looper clock 100 ms and sleeps 10 ms of real time so that
            // background threads can post back; a 300 ms call makes roughly 30 passes, about 3 s
            // of looper time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /** Waits, as the host does, for the next activity the app starts; null when none within 10 s. */
    static Intent nextStarted() throws InterruptedException {
        // 100 tries that each idle 100 ms of real time make the 10 s limit.
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            idle(100);
        }
        return null;
    }
}
