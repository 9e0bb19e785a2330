/*
 * Lists foods for a chosen nutrient and opens the details of a tapped one. onCreate sets up the
 * layout and a DatabaseManager. onStart runs NutritionResultsTask with that manager each time the
 * screen becomes visible. The results cursor is held in a field set through setNutritientsCursor,
 * and the list listener installed by setNutritientsListListener reads it. onStop and onDestroy
 * close the cursor and the manager.
 */
package si.jalmetia.ne;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.ads.AdView;

import si.jalmetia.ne.tasks.NutritionResultsTask;
import si.jalmetia.ne.utils.AdRequestUtils;
import si.jalmetia.ne.utils.AnalyticsUtils;

public class MinMaxNutritionResultsActivity extends ListActivity {
	
	private static final String TAG = "MinMaxNutritionResultsActivity";
	
	private Cursor _nutritientsCursor = null;
	private DatabaseManager _repository = null;
	private Long _id;

	public static final String ID_EXTRA = "si.jalmetia.ne._ID";
	protected AdView adView;

	public MinMaxNutritionResultsActivity() {
	}

    @Override
    public void onResume() {
        super.onResume();
    }
    
	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// Runs on every start, so returning to this screen repeats the query.
		NutritionResultsTask task = new NutritionResultsTask(this, _repository);
		task.execute();
		
		AnalyticsUtils.getInstance(this).trackPageView("/MinMaxNutritionResultsActivity");
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		setContentView(R.layout.by_nutrition_results);
		
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequestUtils.loadAd(adView);
		
		_repository = new DatabaseManager(this);
		registerForContextMenu(findViewById(android.R.id.list));
	}

	
	@Override
	public void onStop() {
		super.onStop();
		closeNutrientsCursor();
		_repository.close();
	}


	private void closeNutrientsCursor() {
		if (_nutritientsCursor != null && !_nutritientsCursor.isClosed()) {
			_nutritientsCursor.close();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeNutrientsCursor();
		_repository.close();
	}

	
	/**
	 * Taps lock on and read _nutritientsCursor, so the cursor must be set before the first tap.
	 */
	public void setNutritientsListListener() {
		ListView list = (ListView) findViewById(android.R.id.list);
		AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Moves the shared cursor to the tapped row under a lock and reads column 0 as the
				// food id passed on.
				synchronized (_nutritientsCursor) {
					_nutritientsCursor.moveToPosition(position);
					_id = _nutritientsCursor.getLong(0);
				}
				
				Intent intent = new Intent(MinMaxNutritionResultsActivity.this, FoodResultsActivity.class);
				// FOOD_ID is the key of the fallback extra that FoodResultsActivity reads.
				intent.putExtra(FoodGroupsResultsActivity.FOOD_ID, _id);
				// Closed before leaving; the next onStart runs the task again.
				closeNutrientsCursor();
				startActivity(intent);				
			}
			
		};
		list.setOnItemClickListener(listener);
	}

	/**
	 * Keeps only the reference; closeNutrientsCursor closes it.
	 */
	public void setNutritientsCursor(Cursor nutritientsCursor) {
		this._nutritientsCursor = nutritientsCursor;
	}
	
	public void onClickHome(View view) {
		Intent mainIntent = new Intent(this, HomeActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}
	
}
