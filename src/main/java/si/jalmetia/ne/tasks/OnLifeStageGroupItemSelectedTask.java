/*
 * Reloads the nutrient list of one food for a given weight factor and life-stage group. All three
 * values come from the caller through the constructor, and doInBackground uses them to query the
 * repository. onPreExecute and clean() bracket the work with a locked orientation, a wake lock and
 * a modal progress dialog. The measure and life-stage spinners are not rebound.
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
 * Performs the same reload as OnMeasureItemSelectedTask, started when the life-stage spinner
 * changes. Only the list adapter is replaced.
 */
public class OnLifeStageGroupItemSelectedTask extends AsyncTask<String, String, Boolean> {

	private List<NutritientData> list;
	private NutrientsByFoodSimpleAdapter _nutrientsAdapter = null;
	protected Activity context;
	protected int requestedOrientation;
	protected PowerManager.WakeLock wakeLock;
	protected ProgressDialog dialog;

	private DatabaseManager _repository;
	/**
	 * Passed unchanged as the first argument to getNutrientsByFood; the caller supplies it already
	 * scaled.
	 */
	private double _weightGrams;
	private int _foodId;
	private int _lifeStageGroupsId;

	public OnLifeStageGroupItemSelectedTask(Activity activity, DatabaseManager repository, double weightGrams, int foodId, int lifeStageGroupsId) {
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
		// The current orientation is saved for clean() and locked so a rotation cannot recreate
		// the activity mid-load.
		this.requestedOrientation = this.context.getRequestedOrientation();
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// The wake lock keeps the screen on, dimmed, until clean() releases it.
		this.wakeLock.acquire();

		this.dialog.setMessage(this.context.getString(R.string.loading));
		this.dialog.setIndeterminate(true);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Boolean doInBackground(final String...args) {
		// The only work off the main thread; the result is read by onPostExecute.
		list = _repository.getNutrientsByFood(_weightGrams, _foodId, _lifeStageGroupsId);
		return null;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// The dialog, wake lock and orientation are released before the new adapter is set.
		clean();

		// The same key-to-view mapping as the first load, so rows look identical after a reload.
		_nutrientsAdapter = new NutrientsByFoodSimpleAdapter(context, list, R.layout.by_food_results_row,
				new String[] { NutritientData.KEY_NAME, NutritientData.KEY_NUTRIVALUE, NutritientData.DRI },
				new int[] { R.id.note, R.id.nutri_value, R.id.nutri_value_procent });

		// The cast requires that the task was created from a FoodResultsActivity.
		FoodResultsActivity activity = (FoodResultsActivity)context;
		activity.setListAdapter(_nutrientsAdapter);
	}

	protected void clean() {
		// Guarded so that a dialog already dismissed or a lock already released is left alone.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		this.context.setRequestedOrientation(this.requestedOrientation);
	}
}
