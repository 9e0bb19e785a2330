/*
 * Loads the nutrient figures for one food and fills the food results screen with them. The
 * constructor queries the measure and life-stage cursors on the calling thread and puts each on
 * its first row. onPreExecute locks the orientation, holds a wake lock and shows a modal progress
 * dialog. doInBackground reads the first row of each cursor to load the nutrient list.
 * onPostExecute undoes the locks through clean(), binds the two spinners and the list, and hands
 * both cursors to the activity, which must later release them through closeModelCursor.
 */
package si.jalmetia.ne.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

import si.jalmetia.ne.DatabaseManager;
import si.jalmetia.ne.FoodResultsActivity;
import si.jalmetia.ne.R;
import si.jalmetia.ne.adapters.NutrientsByFoodSimpleAdapter;
import si.jalmetia.ne.data.NutritientData;

/**
 * Loads the nutrient list for one food, then binds the measure spinner, the life-stage spinner
 * and the result list. The context must be a FoodResultsActivity, because both doInBackground and
 * onPostExecute cast it to one.
 */
public class FoodResultsTask extends AsyncTask<String, String, Boolean> {

	private static final String TAG = "FoodResultsTask";
	/**
	 * Before Gingerbread the cursors are registered with startManagingCursor so the activity
	 * lifecycle handles them; from Gingerbread on they are not, and closeModelCursor is what
	 * closes them.
	 */
	private static boolean shinyNewApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	/**
	 * Column shown as the text of each measure spinner row; it is bound to android.R.id.text1 in
	 * onPostExecute.
	 */
	private static String[] PROJECTION_COLUMNS = { "AmountMeasureWithWeightGrams" };
	private static String[] PROJECTION_COLUMNS_FOR_LIFE_STAGE_GROUPS = { "Name" };

	private List<NutritientData> list;

	private NutrientsByFoodSimpleAdapter _nutrientsAdapter = null;
	protected Activity context;
	protected int requestedOrientation;
	protected PowerManager.WakeLock wakeLock;
	protected ProgressDialog dialog;

	private long _foodId;
	private DatabaseManager _repository;
	private Cursor _measures;
	private Cursor _lifeStageGroups;

	public FoodResultsTask(Activity activity, long foodId, DatabaseManager repository) {
		this.context = activity;
		this._foodId = foodId;
		this._repository = repository;
		PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		this.dialog = new ProgressDialog(this.context);
		// Both queries run here on the calling thread, so they are ready before execute starts.
		_measures = _repository.getByFoodCombo((int) _foodId);
		if (!shinyNewApis) {
			this.context.startManagingCursor(_measures);
		}

		_lifeStageGroups = this._repository.getLifeStageGroups();
		if (!shinyNewApis) {
			this.context.startManagingCursor(_lifeStageGroups);
		}

		// Puts each cursor on its first row, which doInBackground reads without moving; on an
		// empty cursor there is no row, and reading a column would throw.
		_measures.moveToPosition(0);
		_lifeStageGroups.moveToPosition(0);
	}

	@Override
	protected void onPreExecute() {
		// The current orientation is saved so that clean() can restore it; locking it meanwhile
		// stops a rotation from recreating the activity while the dialog is up.
		this.requestedOrientation = this.context.getRequestedOrientation();
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// Keeps the screen on, dimmed, until clean() releases the lock.
		this.wakeLock.acquire();

		this.dialog.setMessage(this.context.getString(R.string.loading));
		this.dialog.setIndeterminate(true);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Boolean doInBackground(final String...args) {
		// The first measure's gram weight becomes a factor by dividing by 100, so a 250 g measure
		// gives 2.5, which is passed as the first argument to getNutrientsByFood.
		double weightGrams = _measures.getDouble(_measures.getColumnIndexOrThrow("WeightGrams")) / 100;
		// The first life-stage group's _id is the default group used for the first load.
		int lifeStageGroupsId = _lifeStageGroups.getInt(_lifeStageGroups.getColumnIndexOrThrow("_id"));
		// The weight factor and group id are also stored on the activity so later reloads can
		// start from them.
		list = _repository.getNutrientsByFood(weightGrams, (int) _foodId, lifeStageGroupsId);
		((FoodResultsActivity)context).setWeightGrams(weightGrams);
		((FoodResultsActivity)context).setLifeStageGroupsId(lifeStageGroupsId);

		return null;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// Dismisses the dialog, releases the wake lock and restores orientation before the views
		// are bound.
		clean();

		// One target view is shared by both spinner adapters, each showing a single column.
		int[] to = new int[] { android.R.id.text1 };
		SimpleCursorAdapter measuresAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, _measures, PROJECTION_COLUMNS, to);
		measuresAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner measuresSpinner = (Spinner) context.findViewById(R.id.spinner1);
		measuresSpinner.setAdapter(measuresAdapter);

		FoodResultsActivity activity = (FoodResultsActivity)context;
		// The selection listeners are attached only after the adapters are set.
		activity.setMeasureSpinnerListener(measuresSpinner);

		SimpleCursorAdapter lifeStageGroupsAdapter = new SimpleCursorAdapter(context, android.R.layout.simple_spinner_item, _lifeStageGroups, PROJECTION_COLUMNS_FOR_LIFE_STAGE_GROUPS, to);
		lifeStageGroupsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner driSpinner = (Spinner) context.findViewById(R.id.dri_for_spinner);
		driSpinner.setAdapter(lifeStageGroupsAdapter);

		activity.setLifeStageGroupsSpinnerListener(driSpinner);

		// Each nutrient row maps name, value and DRI keys to the three text views of
		// by_food_results_row, in that order.
		_nutrientsAdapter = new NutrientsByFoodSimpleAdapter(context, list, R.layout.by_food_results_row,
				new String[] { NutritientData.KEY_NAME, NutritientData.KEY_NUTRIVALUE, NutritientData.DRI },
				new int[] { R.id.note, R.id.nutri_value, R.id.nutri_value_procent });
		activity.setListAdapter(_nutrientsAdapter);

		// Set food name:
		TextView textView = (TextView)context.findViewById(R.id.foodName);
		textView.setText(_repository.getFoodName(_foodId));

		ListView listView = (ListView)context.findViewById(android.R.id.list);
		// Passing null removes the divider between list rows.
		listView.setDivider(null);

		// The activity keeps references to both cursors.
		activity.setMeasures(_measures);
		activity.setLifeStageGroups(_lifeStageGroups);
	}

	protected void clean() {
		// Both checks make clean() harmless when the dialog is already gone or the lock is not
		// held.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		// Restores the orientation value saved in onPreExecute.
		this.context.setRequestedOrientation(this.requestedOrientation);
	}

	/**
	 * Closes both cursors through the repository; the caller must invoke it when it no longer
	 * needs them.
	 */
	public void closeModelCursor() {
		_repository.closeModelCursor(_measures);
		_repository.closeModelCursor(_lifeStageGroups);

	}
}
