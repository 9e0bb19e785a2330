/*
 * Robolectric tests of the first and later starts: the launcher entry and home buttons, the
 * agreement dialog, and copying the zipped database from assets to external storage. They also
 * cover choosing the data language. Tests drive HomeActivity through AppTestSupport, then wait for
 * its AsyncTasks with finishTasks. After that they check what the app left behind: the copied
 * file, the version stored in default preferences, and the database's rows.
 */
package si.jalmetia.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.PreferenceManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import si.jalmetia.ne.tasks.CopyFromAssetsToSdcardTask;
import si.jalmetia.ne.tasks.DownloadTask;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	/**
	 * DownloadTask's file name under external storage. acceptingTheAgreementCopiesTheDatabase also
	 * asserts that CopyFromAssetsToSdcardTask names the same path.
	 */
	private static File databaseCopy() {
		return new File(DownloadTask.getSdCardFileName(Environment.getExternalStorageDirectory()));
	}

	/**
	 * Size of the zip's first entry as its header records it; a complete copy has exactly this
	 * length.
	 */
	private static long zippedDatabaseSize() throws Exception {
		try (ZipInputStream zip = new ZipInputStream(RuntimeEnvironment.getApplication().getAssets().open("nutrition_explorer.zip"))) {
			return zip.getNextEntry().getSize();
		}
	}

	/**
	 * Zero when no version has been stored, which the failed-copy test expects.
	 */
	private static int storedDatabaseVersion() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(HomeActivity.KEY_DATABASE_VERSION_PREFERENCE, 0);
	}

	@Test
	public void launcherStartsHomeActivityWithItsButtons() throws Exception {
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(AppTestSupport.launcherIntent(), 0);
		assertEquals(HomeActivity.class.getName(), found.get(0).activityInfo.name);

		HomeActivity home = AppTestSupport.launch().get();
		assertTrue(home.findViewById(R.id.home_btn_feature1).isShown());
		assertTrue(home.findViewById(R.id.home_btn_feature2).isShown());
	}

	@Test
	public void acceptingTheAgreementCopiesTheDatabase() throws Exception {
		// A fresh install ends with a full-size copy, version 6 stored, and six food groups. The
		// first group row is the English no-filter entry.
		HomeActivity home = AppTestSupport.startAccepted();

		assertEquals(zippedDatabaseSize(), databaseCopy().length());
		assertEquals(databaseCopy().getPath(), CopyFromAssetsToSdcardTask.getSdCardFileName(Environment.getExternalStorageDirectory()));
		assertEquals(6, storedDatabaseVersion());
		Cursor groups = new DatabaseManager(home).getFoodGroups();
		assertEquals(6, groups.getCount());
		groups.moveToFirst();
		assertEquals("* no filter *", groups.getString(1));
		groups.close();
	}

	/** An activity whose assets hold no database zip, so the copy fails after creating the file. */
	public static class ActivityWithoutDatabaseAsset extends Activity {
		@Override
		public AssetManager getAssets() {
			return Resources.getSystem().getAssets();
		}
	}

	@Test
	public void failedCopyKeepsNoFileAndRecordsNoVersion() throws Exception {
		// setup runs the activity's lifecycle first, so the task is handed a live activity.
		new CopyFromAssetsToSdcardTask(Robolectric.buildActivity(ActivityWithoutDatabaseAsset.class).setup().get()).execute();
		AppTestSupport.finishTasks();

		assertFalse(databaseCopy().exists());
		assertEquals(0, storedDatabaseVersion());
	}

	@Test
	public void refusingTheAgreementClosesTheApp() {
		HomeActivity home = AppTestSupport.launch().get();
		AppTestSupport.answerAgreement(DialogInterface.BUTTON_NEGATIVE);

		// Refuse only finishes the activity; no copy starts, so no file exists.
		assertTrue(home.isFinishing());
		assertFalse(databaseCopy().exists());
	}

	@Test
	public void laterStartReplacesOnlyAnOutdatedCopy() throws Exception {
		AppTestSupport.startAccepted();
		// Overwrites the copy with 3 bytes, so a recopy shows up as a change of length.
		try (FileOutputStream out = new FileOutputStream(databaseCopy())) {
			out.write(new byte[] { 1, 2, 3 });
		}

		// With version 6 stored, launching leaves the 3-byte file untouched. The decision goes by
		// the stored version, not by the file's contents.
		AppTestSupport.launch();
		AppTestSupport.finishTasks();
		assertEquals("the copy of version 6 stays", 3, databaseCopy().length());

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		// Lowering the stored version to 5 makes the next launch replace the file at full size and
		// store 6 again.
		preferences.edit().putInt(HomeActivity.KEY_DATABASE_VERSION_PREFERENCE, 5).commit();
		AppTestSupport.launch();
		AppTestSupport.finishTasks();
		assertEquals(zippedDatabaseSize(), databaseCopy().length());
		assertEquals(6, storedDatabaseVersion());
	}

	@Test
	public void homeButtonsOpenTheirScreens() throws Exception {
		HomeActivity home = AppTestSupport.startAccepted();

		home.findViewById(R.id.home_btn_feature1).performClick();
		assertEquals(FoodSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.home_btn_feature2).performClick();
		assertEquals(MinMaxNutritionSearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void optionsChooseTheDataLanguage() throws Exception {
		HomeActivity home = AppTestSupport.startAccepted();
		// clickMenuItem returns true when the item was handled, here by starting
		// PreferencesActivity.
		assertTrue(shadowOf(home).clickMenuItem(R.id.options));
		Intent options = shadowOf(home).getNextStartedActivity();
		assertEquals(PreferencesActivity.class.getName(), options.getComponent().getClassName());

		PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, options).setup().get();
		ListPreference language = (ListPreference) preferences.findPreference("list_preference");
		assertEquals("English", language.getSummary());
		// setValue stores "sl" and fires the listener, so the summary becomes the Slovenian name.
		// DatabaseManager then returns group and food names in that language.
		language.setValue("sl");
		assertEquals("Slovenščina", language.getSummary());

		DatabaseManager databaseManager = new DatabaseManager(home);
		Cursor groups = databaseManager.getFoodGroups();
		groups.moveToFirst();
		assertEquals("* brez filtra *", groups.getString(1));
		groups.close();
		assertEquals("Mleko, polnomastno", databaseManager.getFoodName(1));
	}
}
