/*
 * Builds the results of a search for the foods with the least or the most of one nutrient.
 * doInBackground reads the nutrient id and the "as little as possible" flag from the intent that
 * started the activity, then runs the matching query and composes the heading text. While it runs,
 * onPreExecute holds a wake lock, locks the orientation and shows a modal progress dialog.
 * onPostExecute releases those through clean(), then hands the cursor and a list adapter to
 * MinMaxNutritionResultsActivity and writes the heading.
 */
package si.jalmetia.ne.tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.widget.TextView;

import si.jalmetia.ne.DatabaseManager;
import si.jalmetia.ne.MinMaxNutritionResultsActivity;
import si.jalmetia.ne.MinMaxNutritionSearchActivity;
import si.jalmetia.ne.R;
import si.jalmetia.ne.adapters.ByNutritionResultsCursorAdapter;

public class NutritionResultsTask extends AsyncTask<String, String, Boolean> {

	private ByNutritionResultsCursorAdapter _adapter = null;
	protected Activity context;
	protected int requestedOrientation;
	protected PowerManager.WakeLock wakeLock;
	protected ProgressDialog dialog;

	/**
	 * Below Gingerbread the result cursor is handed to startManagingCursor so the activity
	 * lifecycle handles it.
	 */
	private static boolean shinyNewApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	
	private DatabaseManager _repository;
	
	private Cursor _nutritientsCursor;
	private long _selectedNutritientId;
	private boolean _asLittleAsPossible;
	private String resultText;

	public NutritionResultsTask(Activity activity, DatabaseManager repository) {
		this.context = activity;	
		this._repository = repository;

		PowerManager pm = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
		this.dialog = new ProgressDialog(this.context);
	}

	@Override
	protected void onPreExecute() {
		this.requestedOrientation = this.context.getRequestedOrientation();
		this.context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		this.wakeLock.acquire();

		this.dialog.setMessage(this.context.getString(R.string.loading));
		this.dialog.setIndeterminate(true);
		this.dialog.setCancelable(false);
		this.dialog.show();
	}

	@Override
	protected Boolean doInBackground(final String...args) {
		Intent intent = this.context.getIntent();
		// With no extra the id defaults to 0, and the flag defaults to true, meaning the smallest
		// amounts.
		_selectedNutritientId = intent.getLongExtra(MinMaxNutritionSearchActivity.NUTRITIENT_ID, 0);
		_asLittleAsPossible = intent.getBooleanExtra(MinMaxNutritionSearchActivity.NUTRITIENT_AS_LITTLE_OPTION, true);

		// The "much" string is the default and is replaced by "less" only when the flag asks for
		// the least.
		String howMuch = this.context.getString(R.string.much);
		if (_asLittleAsPossible) {
			// The flag is passed straight through as the second argument to getByNutritionResults.
			_nutritientsCursor = _repository.getByNutritionResults((int) _selectedNutritientId, true);
			howMuch = this.context.getString(R.string.less);
		} else {
			_nutritientsCursor = _repository.getByNutritionResults((int) _selectedNutritientId, false);
		}

		if (!shinyNewApis) {
			this.context.startManagingCursor(_nutritientsCursor);
		}

		// The template must contain the placeholders [0] and [1]; with a nutrient named Iron, [0]
		// becomes the much/less word and [1] becomes 'Iron', in single quotes.
		String text = this.context.getString(R.string.nutrition_result_text);
		text = text.replace("[0]", howMuch);
		resultText = text.replace("[1]", "'" + _repository.getNutrientName(_selectedNutritientId) + "'");
		return null;
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// clean() runs first, so the dialog is gone before the list is bound.
		clean();

		_adapter = new ByNutritionResultsCursorAdapter(context, _nutritientsCursor, _repository);
		MinMaxNutritionResultsActivity activity = (MinMaxNutritionResultsActivity) this.context;

		activity.setListAdapter(_adapter);
		// The activity keeps the cursor and sets up the list listener after the adapter is in
		// place.
		activity.setNutritientsCursor(_nutritientsCursor);
		activity.setNutritientsListListener();

		// Set result text:
		TextView textView = (TextView)this.context.findViewById(R.id.nutrition_result_text);
		textView.setText(resultText);
	}

	protected void clean() {
		// Checking isShowing and isHeld lets clean() run even if the dialog or lock is already
		// released.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
		}

		if (this.wakeLock.isHeld()) {
			this.wakeLock.release();
		}
		// Restores the orientation saved in onPreExecute.
		this.context.setRequestedOrientation(this.requestedOrientation);
	}
}
