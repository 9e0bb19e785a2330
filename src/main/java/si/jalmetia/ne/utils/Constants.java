/*
 * Holds service URLs and works out which data language the app uses. On first use, a static map is
 * filled from two parallel string arrays, keyed by the localized entries. The stored list
 * preference wins. Otherwise the phone language is used if it is a map key, and "en" if not.
 */
package si.jalmetia.ne.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;

import si.jalmetia.ne.R;

public class Constants {
	private static Map<String, String> languageMap = new HashMap<String, String>();
	private static final String DEFAULT_LANGUAGE = "en";
	public static String SERVICE_URI = "http://services.example/webservices/ditandroid/AndroidService.svc";

	public static String URL_NC     = "http://products.example/products/ne/nutrition_explorer.db";

	public static String URL_BMT =  "http://files.example/Productfiles/";

	
	static void init(Context context) {
		// The map is static, so this check means it is filled once per process.
		if (languageMap.isEmpty()) {
			 final String[] languages = context.getResources().getStringArray(R.array.languages);
			 final String[] languagesLocalized = context.getResources().getStringArray(R.array.languages_localization);
			 // The loop runs over the localized array, so languages must be at least as long or
			 // indexing throws.
			 for (int i = 0; i < languagesLocalized.length; i++) {
				 languageMap.put(languagesLocalized[i], languages[i]);
			 }
		}
    }
	
	public static String getApplicationDataLocaleDisplayName(Context context, SharedPreferences prefs) {
		// The default argument calls getApplicationDataLocale, which fills the map before get
		// runs.
		return languageMap.get(prefs.getString("list_preference", getApplicationDataLocale(context)));
	}	
	
	public static boolean isSlovenianDatabase(Context context) {
		return  Constants.getApplicationDataLocale(context).equals("sl");
	}
	
	private static String getPhoneLocale(Context context) {
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	public static String getApplicationDataLocale(Context context) {
		init(context);
		String localeInUse = PreferenceManager.getDefaultSharedPreferences(context).getString("list_preference", "");
		
		if(localeInUse == null || localeInUse.equals("")) {
			localeInUse = getPhoneLocale(context);
			// For example, phone language "de" with no "de" key gives "en".
			localeInUse = languageMap.get(localeInUse) != null ? localeInUse : DEFAULT_LANGUAGE; 
		}
		return localeInUse;
	}
}
