/*
 * Boots the game's activity under Robolectric with a given billing service answering the bind, and
 * invokes its methods reflectively. The tests use launch, call and idle, and the play test drives
 * the same steps from standard input. Each input line echoes "> " plus the line, followed by "= "
 * and the method's return value if there is one, and "toast: " for a new toast. main runs play as
 * a JUnit test and exits with 0 on success and 1 otherwise.
 */
package Lcom.freesuegame.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.android.vending.billing.IInAppBillingService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

// Stands in for the game's Unity scripts: calls the activity's method named by each line of standard
// input, with the rest of the line as its argument. "back" presses the back key, "restart" launches
// the activity anew; end of input destroys it.
@RunWith(RobolectricTestRunner.class)
public class GameScripts {

	public static void main(String[] args) {
		System.exit(new JUnitCore().run(GameScripts.class).wasSuccessful() ? 0 : 1);
	}

	static ActivityController<? extends Activity> launch(IInAppBillingService.Stub store) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		// This intent matches the one IabHelper binds with (same action and package), so its
		// bindService connects to store.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.vending", "Billing"), store);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The activity class comes from the launch intent, so the launcher activity is used
		// without naming it here.
		Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		// setup() takes the activity through create, start, resume and visible; idle then runs
		// what those steps posted, including the service connection.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, launch).setup();
		idle();
		return controller;
	}

	static Object call(Activity activity, String name, String... args) throws Exception {
		for (Method m : activity.getClass().getDeclaredMethods()) {
			// Only the runtime class's own declared methods are searched, matched by name and
			// argument count, and the first match wins. Every argument is a String, so
			// "callBilling fastracing_199" reaches callBilling(String).
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(activity, (Object[]) args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static void idle() {
		// Advances the main looper's clock by one second, running every task due within it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void play() throws Exception {
		// Sends the SDK, Billing and Unity log lines to standard output, between the echoed
		// commands.
		ShadowLog.stream = System.out;
		ActivityController<? extends Activity> controller = launch(new IInAppBillingService.Stub());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			// A limit of 2 keeps spaces in the argument: "internalShowTotal Total: 1200" gives the
			// name "internalShowTotal" and the argument "Total: 1200". A lone word gives no
			// arguments.
			String[] words = line.trim().split(" ", 2);
			System.out.println("> " + line);
			// Counting toasts before the step lets the code print only a toast that this step
			// showed.
			int toasts = ShadowToast.shownToastCount();
			Object answer = null;
			if (words[0].equals("back")) {
				answer = controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (words[0].equals("restart")) {
				controller.pause().stop().destroy();
				// A restart always binds a fresh unpaid store.
				controller = launch(new IInAppBillingService.Stub());
			} else {
				answer = call(controller.get(), words[0], Arrays.copyOfRange(words, 1, words.length));
				idle();
			}
			// Void methods return null from invoke, so they print no "=" line.
			if (answer != null)
				System.out.println("= " + answer);
			if (ShadowToast.shownToastCount() > toasts)
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		controller.pause().stop().destroy();
	}
}
