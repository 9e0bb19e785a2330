/*
 * Reloads a food's nutrient rows in the background. onPreExecute fixes the orientation, takes a
 * screen-dim wake lock and shows a non-cancelable progress dialog. doInBackground runs the
 * repository query into the list field. onPostExecute calls clean to undo those three steps, then
 * binds the list to the activity's list. The activity passed in must be a FoodResultsActivity,
 * since onPostExecute casts it.
 */
package si.jalmetia.ne.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.PowerManager;

import java.util.List;

import si.jalmetia.ne.DatabaseManager;
import si.jalmetia.ne.FoodResultsActivity;
import si.jalmetia.ne.R;
import si.jalmetia.ne.adapters.NutrientsByFoodSimpleAdapter;
import si.jalmetia.ne.data.NutritientData;

/**
 * Rebuilds the nutrient list after a new measure is picked; the spinners are left as they are.
 * weightGrams goes to getNutrientsByFood unchanged, so it must be on the grams / 100 scale that
 * FoodResultsTask uses.
 */
public class OnMeasureItemSelectedTask extends AsyncTask<String, String, Boolean> {

	private List<NutritientData> list;
	private NutrientsByFoodSimpleAdapter _nutrientsAdapter = null;
	protected Activity context;
	/**
	 * Orientation as it was before onPreExecute fixed it, so clean can put it back.
	 */
	protected int requestedOrientation;
	protected PowerManager.WakeLock wakeLock;
	protected ProgressDialog dialog;

	private DatabaseManager _repository;
	private double _weightGrams;
	private int _foodId;
	private int _lifeStageGroupsId;

	public OnMeasureItemSelectedTask(Activity activity, DatabaseManager repository, double weightGrams, int foodId, int lifeStageGroupsId) {
		this.context = activity;	
		this._repository = repository;
		this._weightGrams = weightGrams;
		this._foodId = foodId;
		this._lifeStageGroupsId = lifeStageGroupsId;
		PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		this.dialog = new ProgressDialog(this.context);
	}

	@Override
	protected void onPreExecute() {
		this.requestedOrientation = this.context.getRequestedOrientation();
		// Keeps the screen from rotating while the dialog is up and the task holds the activity.
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		this.wakeLock.acquire();

		this.dialog.setMessage(this.context.getString(R.string.loading));
		this.dialog.setIndeterminate(true);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Boolean doInBackground(final String...args) {
		// Only the query runs off the UI thread. The adapter is built in onPostExecute because it
		// is attached to views.
		list = _repository.getNutrientsByFood(_weightGrams, _foodId, _lifeStageGroupsId);
		// The Boolean result is always null, and onPostExecute does not read it.
		return null;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// Runs first, so the dialog, wake lock and orientation are restored before the adapter is
		// built.
		clean();

		// The three keys fill the row's views in order: name to note, value to nutri_value, DRI
		// share to nutri_value_procent.
		_nutrientsAdapter = new NutrientsByFoodSimpleAdapter(context, list, R.layout.by_food_results_row,
				new String[] { NutritientData.KEY_NAME, NutritientData.KEY_NUTRIVALUE, NutritientData.DRI },
				new int[] { R.id.note, R.id.nutri_value, R.id.nutri_value_procent });

		FoodResultsActivity activity = (FoodResultsActivity)context;
		activity.setListAdapter(_nutrientsAdapter);
	}

	protected void clean() {
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		// The lock may already be released, and releasing an unheld lock throws.
		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		// Restores the value saved in onPreExecute, so clean assumes onPreExecute has already run.
		this.context.setRequestedOrientation(this.requestedOrientation);
	}
}
