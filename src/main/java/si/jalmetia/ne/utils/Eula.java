/*
 * Stores acceptance as a boolean in its own private preferences file, apart from the default
 * preferences. show reads that flag. When it is unset, show builds a non-cancelable dialog: Accept
 * stores true and notifies the activity, Refuse finishes it. A false return only means the dialog
 * is on screen, so work that needs acceptance belongs in onEulaAgreedTo, which runs on Accept.
 */
package si.jalmetia.ne.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import si.jalmetia.ne.R;

/**
 * Shows the end user license agreement until the user accepts it, and remembers the acceptance.
 */
public class Eula {
	private static final String PREFERENCES_EULA = "eula";
	private static final String PREFERENCE_EULA_ACCEPTED = "eula.accepted";

	/**
	 * Implemented by the activity that shows the agreement; called once the user accepts it.
	 */
	public interface OnEulaAgreedTo {
		void onEulaAgreedTo();
	}

	/**
	 * Returns true when the user has already accepted. Otherwise shows the agreement and returns
	 * false: Accept remembers it and calls the activity's onEulaAgreedTo, Refuse closes the
	 * activity.
	 */
	public static boolean show(final Activity activity) {
		final SharedPreferences preferences = activity.getSharedPreferences(PREFERENCES_EULA, Activity.MODE_PRIVATE);
		if (preferences.getBoolean(PREFERENCE_EULA_ACCEPTED, false)) {
			return true;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.eula_title);
		builder.setMessage(R.string.eula);
		// Not cancelable, so Back cannot dismiss it; the user must press Accept or Refuse.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.eula_accept, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// commit writes synchronously, so the flag is stored before onEulaAgreedTo runs
				// and later calls return true at once.
				preferences.edit().putBoolean(PREFERENCE_EULA_ACCEPTED, true).commit();
				// An activity that doesn't implement OnEulaAgreedTo is only recorded as accepted;
				// nothing else runs.
				if (activity instanceof OnEulaAgreedTo) {
					((OnEulaAgreedTo) activity).onEulaAgreedTo();
				}
			}
		});
		builder.setNegativeButton(R.string.eula_refuse, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				activity.finish();
			}
		});
		builder.create().show();
		return false;
	}
}
