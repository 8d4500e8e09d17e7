/*
 * Drives the app inside Robolectric, one screen at a time. It resolves the app's launcher intent
 * and builds that activity with follow(), which also prints the activity's visible texts through
 * print(). It then repeatedly advances the main looper and waits for a newly started activity,
 * which it follows in turn, for up to ten screens. On the log-in screen, editTexts() supplies the
 * first two input fields so the login property can be typed in once. ApiServer is started before
 * the first activity is built and stopped after the walk ends.
 */
package com.welrolio.check.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welrolio.check.stub.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the API stand-in and the manifest's launcher activity in Robolectric, the app's
 * host here, and follows the app as it goes, printing each screen it reaches with its visible
 * texts. With -Dlogin=NAME:PASSWORD it types them into the log-in screen and taps log-in.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The server is started with port 0, and the port it reports is passed to useProxy, both
        // before the launcher activity is built.
        ApiServer server = ApiServer.start(0);
        ApiServer.useProxy(server.port());
        // The package manager returns the launcher entry for the app's own package, and follow()
        // loads the class named in its component.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = follow(launch);
        // The empty default can never contain a colon, so no login is attempted unless the
        // property is given.
        String login = System.getProperty("login", "");
        // The ten-screen cap ends the walk even if the app keeps starting activities; the loop
        // also stops as soon as a screen starts nothing.
        for (int screens = 0; activity != null && screens < 10; screens++) {
            Activity next = null;
            // The screen is matched by simple class name only. The login value is split at its
            // first colon, so "ann:pa:ss" gives the name "ann" and the password "pa:ss".
            if (activity.getClass().getSimpleName().equals("LoginActivity") && login.contains(":")) {
                // The first EditText found depth-first takes the name and the second takes the
                // password.
                EditText[] fields = editTexts(activity.getWindow().getDecorView(), new EditText[2], new int[1]);
                fields[0].setText(login.substring(0, login.indexOf(':')));
                fields[1].setText(login.substring(login.indexOf(':') + 1));
                // Clearing the value stops the fields from being filled again if the log-in screen
                // comes back.
                login = "";
                // The button is looked up by resource name, resolved against the activity's own
                // package.
                View button = activity.findViewById(activity.getResources().getIdentifier("login_signin_button", "id", activity.getPackageName()));
                System.out.println("-- tap " + ((TextView) button).getText());
                button.performClick();
            }
            // Polls for at most 60 rounds. Each round moves the main looper's clock on by 100 ms
            // and sleeps 20 ms of real time, so other threads get a chance to post back. The wait
            // is at most 6 s of looper time and 1.2 s of wall time.
            for (int i = 0; i < 60 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
                // Activities started through the application context are checked first, then those
                // started by the current activity; each getNextStartedActivity call removes the
                // intent it returns.
                Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (started == null) {
                    started = shadowOf(activity).getNextStartedActivity();
                }
                if (started != null) {
                    next = follow(started);
                }
            }
            // If nothing is started within the polling window, the walk ends.
            if (next == null) {
                break;
            }
            activity = next;
        }
        server.stop();
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The idle that follows
     * runs work posted during those steps before the tree is printed.
     */
    private static Activity follow(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        System.out.println("== " + type.getSimpleName());
        print(activity.getWindow().getDecorView(), "   ");
        return activity;
    }

    /**
     * Walks the tree depth-first and skips an invisible view together with its whole subtree.
     * Every depth is printed at the same indent.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // A TextView shows its text, or its hint in parentheses when the text is empty; an
            // empty field with the hint "Password" prints "(Password)", and a view with neither
            // prints nothing.
            CharSequence shown = text.length() > 0 ? text.getText() : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (shown.length() > 0) {
                System.out.println(indent + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /**
     * count is a one-element array so every level of the recursion shares one counter. Once found
     * is full, later EditTexts are ignored.
     */
    private static EditText[] editTexts(View view, EditText[] found, int[] count) {
        if (view instanceof EditText && count[0] < found.length) {
            found[count[0]++] = (EditText) view;
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                editTexts(((ViewGroup) view).getChildAt(i), found, count);
            }
        }
        return found;
    }
}
