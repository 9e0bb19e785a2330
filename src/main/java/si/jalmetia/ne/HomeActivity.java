/*
 * Main screen that manages the database copy on external storage. On create it calls Eula.show,
 * and when that returns true it compares the version stored in default shared preferences with
 * DATABASE_VERSION. If the stored version is lower and the copy exists, it deletes the copy and
 * starts CopyFromAssetsToSdcardTask. onEulaAgreedTo does the same delete and copy without checking
 * versions. The options menu opens PreferencesActivity.
 */
package si.jalmetia.ne;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.io.File;

import si.jalmetia.ne.tasks.CopyFromAssetsToSdcardTask;
import si.jalmetia.ne.tasks.DownloadTask;
import si.jalmetia.ne.utils.Eula;

public class HomeActivity extends DashboardActivity implements Eula.OnEulaAgreedTo {
	
	private static final String TAG = "HomeActivity";
	/**
	 * A stored version below this value causes the copy to be replaced.
	 */
	public static int DATABASE_VERSION = 6;
	
	public static final String KEY_DATABASE_VERSION_PREFERENCE = "database_version";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
				
		boolean wasNotShown = Eula.show(this);
		if (wasNotShown) {
			// A missing preference reads as 0, so with DATABASE_VERSION 6 an unset value counts as
			// outdated.
			int currentDatabaseVersion = PreferenceManager.getDefaultSharedPreferences(this).getInt(KEY_DATABASE_VERSION_PREFERENCE, 0);
			if (CopyFromAssetsToSdcardTask.sdCardFileExists()
					&& currentDatabaseVersion < DATABASE_VERSION) {
				
				// Replace an outdated database copy on the sd card
				File sdCard = Environment.getExternalStorageDirectory();
				File saveFile = new File(DownloadTask.getSdCardFileName(sdCard));
				if (saveFile.exists()) {
					saveFile.delete();
					CopyFromAssetsToSdcardTask copyFromAssetsToSdcardTask = new CopyFromAssetsToSdcardTask(this);
					copyFromAssetsToSdcardTask.execute();
				}
			}
		}
		
	}
	

	private void deleteDatabase() {
		File sdCard = Environment.getExternalStorageDirectory();
		File saveFile = new File(DownloadTask.getSdCardFileName(sdCard));
			
		if (saveFile.exists()) {
			saveFile.delete();
		}
	}


	@Override
	protected void onStart() {	
		super.onStart();
	}

	/**
	 * Deletes any existing copy first, then copies it again from the assets.
	 */
	public void onEulaAgreedTo() {
		deleteDatabase();
		CopyFromAssetsToSdcardTask copyFromAssetsToSdcardTask = new CopyFromAssetsToSdcardTask(this);
		copyFromAssetsToSdcardTask.execute();				
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean refreshAndResetApplication = false;
		switch (item.getItemId()) {
		case R.id.options:
			Intent settingsActivity = new Intent(getBaseContext(), PreferencesActivity.class);
			startActivity(settingsActivity);
			// Returns true to report the options item as handled.
			refreshAndResetApplication = true;
			break;
		default:
			refreshAndResetApplication = super.onOptionsItemSelected(item);
		}
		
		return refreshAndResetApplication;
	}
	
}
