/*
 * Helpers shared by the Robolectric tests to launch HomeActivity as the launcher would, answer the
 * agreement dialog and wait for background work. Order matters: launch shows the dialog,
 * answerAgreement clicks one of its buttons, and finishTasks drains the tasks that answer started.
 */
package si.jalmetia.ne;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as its launcher does and lets its tasks finish. */
final class AppTestSupport {

	private AppTestSupport() {
	}

	/** Runs the queued AsyncTask bodies in order, then their onPostExecute on the main looper. */
	static void finishTasks() throws Exception {
		// Each round waits for the serial executor to reach a no-op barrier, so every task queued
		// before it has run. It then idles the main looper so their onPostExecute calls run.
		// Repeating catches tasks queued by those callbacks, up to three levels deep.
		for (int round = 0; round < 3; round++) {
			FutureTask<Void> barrier = new FutureTask<Void>(() -> null);
			AsyncTask.SERIAL_EXECUTOR.execute(barrier);
			// Fails the test after 30 seconds instead of hanging.
			barrier.get(30, TimeUnit.SECONDS);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent launcherIntent() {
		return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("si.jalmetia.ne");
	}

	/** The text of the TextView with this id inside view. */
	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static ActivityController<HomeActivity> launch() {
		return Robolectric.buildActivity(HomeActivity.class, launcherIntent()).setup();
	}

	static void answerAgreement(int button) {
		// Takes the most recent dialog, so the agreement must be the last dialog shown.
		AlertDialog eula = (AlertDialog) ShadowDialog.getLatestDialog();
		eula.getButton(button).performClick();
		// Idling runs what the click posted before returning.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** First start: accepts the agreement and waits for the database copy. */
	static HomeActivity startAccepted() throws Exception {
		HomeActivity home = launch().get();
		answerAgreement(DialogInterface.BUTTON_POSITIVE);
		finishTasks();
		return home;
	}
}
