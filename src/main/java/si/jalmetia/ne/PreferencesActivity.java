/*
 * Loads R.xml.preferences and keeps the language list's summary in step with the stored value. The
 * summary is set once in onCreate, then again through the change listener whenever the
 * list_preference key changes. The listener is registered in onCreate and unregistered in
 * onDestroy.
 */
package si.jalmetia.ne;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import si.jalmetia.ne.utils.Constants;

/**
 * Lets the user pick the data language; the list preference's summary shows the language in use.
 */
public class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Must equal the list preference's key in R.xml.preferences, or findPreference returns null
	 * and setSummary throws.
	 */
	private static final String KEY_LANGUAGE_PREFERENCE = "list_preference";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		preferences.registerOnSharedPreferenceChangeListener(this);
		showLanguageInUse(preferences);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate, so a destroyed screen is no longer registered
		// for changes.
		PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		// Changes to other keys leave the summary alone.
		if (KEY_LANGUAGE_PREFERENCE.equals(key)) {
			showLanguageInUse(preferences);
		}
	}

	private void showLanguageInUse(SharedPreferences preferences) {
		findPreference(KEY_LANGUAGE_PREFERENCE).setSummary(Constants.getApplicationDataLocaleDisplayName(this, preferences));
	}
}
