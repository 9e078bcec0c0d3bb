/*
 * Loops through four steps: start the activity the app asked for, idle 100 ms, print any new INFO
 * logs, and poll for the next started intent. The loop ends once 5 s pass with no new screen, or
 * after 60 s in all. The outgoing screen is printed and paused before the new one is set up, then
 * stopped afterwards, and destroyed only if it is finishing. A python3 http.server child process
 * does the serving and is destroyed in finally even when the loop throws.
 */
package cl.go.brarazo.addon;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.Socket;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: runs the app as Android would, Robolectric being its host. It serves the config
 * server stand-in (stubs/configserver) on the port of the app's server_url, starts the manifest's
 * launcher activity, runs the main looper and the background work, and starts each activity that
 * the current one asks for, until the app settles or a bound passes. It prints each screen with
 * its views, and what the app logs at INFO level (the ad stand-ins log each interstitial shown).
 * Surefire skips it in `mvn test`; run it with `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    /**
     * Quiet period: once no new activity has started for this long, the app counts as settled.
     */
    private static final long SETTLE_MS = 5000;
    /**
     * Hard cap on the whole run, so an app that keeps switching screens still ends.
     */
    private static final long BOUND_MS = 60000;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        int port = AppTestSupport.configPort();
        // Needs python3 on the PATH; the server binds only to loopback, where waitForPort also
        // connects, and its output goes to target/configserver.log.
        Process server = new ProcessBuilder("python3", "-m", "http.server", String.valueOf(port),
                "--bind", "127.0.0.1", "--directory", "stubs/configserver")
                .redirectOutput(new File("target/configserver.log")).redirectErrorStream(true).start();
        try {
            // Blocks until the child process accepts connections, so the launcher activity's first
            // fetch does not meet a closed port.
            waitForPort(port);
            // The manifest's launcher activity is the first screen.
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            ActivityController<? extends Activity> current = null;
            long start = System.currentTimeMillis();
            long lastChange = start;
            // How far into ShadowLog.getLogs() printing has got, so each message is printed once.
            int logged = 0;
            while (System.currentTimeMillis() - lastChange < SETTLE_MS
                    && System.currentTimeMillis() - start < BOUND_MS) {
                // Only intents that name a component can be built as an activity; any other, such
                // as a store link, is only printed.
                if (next != null && next.getComponent() != null) {
                    if (current != null) {
                        printScreen(current.get());
                        // Pausing before the new screen's setup and stopping after it follows
                        // Android's order for moving forward to another activity.
                        current.pause();
                    }
                    ActivityController<? extends Activity> previous = current;
                    // Passing the intent makes it what the new activity's getIntent returns.
                    current = Robolectric.buildActivity(
                            Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                    System.out.println("== starting " + next.getComponent().getShortClassName());
                    // setup runs create, start, resume and visible, so the new screen's onCreate
                    // work begins here.
                    current.setup();
                    if (previous != null) {
                        previous.stop();
                        // A screen that called finish is destroyed; any other stays stopped, like
                        // one left on the back stack.
                        if (previous.get().isFinishing()) {
                            previous.destroy();
                        }
                    }
                    // Restarts the quiet period, so the loop always runs at least 5 s past each
                    // new screen.
                    lastChange = System.currentTimeMillis();
                } else if (next != null) {
                    System.out.println("== asks for " + next);
                }
                AppTestSupport.idle(100);
                List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
                for (; logged < logs.size(); logged++) {
                    if (logs.get(logged).type == Log.INFO) {
                        System.out.println("   " + logs.get(logged).tag + ": " + logs.get(logged).msg);
                    }
                }
                // Takes the next queued start request off the queue; null when nothing was started
                // since the last poll.
                next = shadowOf(app).getNextStartedActivity();
            }
            printScreen(current.get());
        } finally {
            server.destroy();
        }
    }

    private static void waitForPort(int port) throws InterruptedException {
        // 100 attempts 50 ms apart give the server at least about 5 s to start.
        for (int i = 0; i < 100; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception ex) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("config server stand-in did not start on port " + port);
    }

    private static void printScreen(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName());
        printView(activity.findViewById(android.R.id.content), "  ");
    }

    private static void printView(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // Prints the resource entry name, such as buttonNext, rather than the numeric id.
            line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        int visibility = view.getVisibility();
        // Any value other than VISIBLE or INVISIBLE is printed as gone.
        line.append(visibility == View.VISIBLE ? " visible" : visibility == View.INVISIBLE ? " invisible" : " gone");
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Recurses with two more spaces per level, so the indent shows the depth in the
                // view tree.
                printView(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
