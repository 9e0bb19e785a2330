/*
 * Shows the details of one food and lets the user rescale them by a serving measure and a life
 * stage group. onResume works out the food id, from the first path segment of the intent's data
 * Uri or else from the FOOD_ID extra, and starts a FoodResultsTask with a fresh DatabaseManager.
 * The measure and life stage cursors, the current weight factor and the group id sit in fields
 * filled through the public setters. The two spinner listeners read these fields and start a query
 * task whenever a selection changes. onStop and onDestroy close the cursors and the database.
 */
package si.jalmetia.ne;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.ads.AdView;

import si.jalmetia.ne.tasks.FoodResultsTask;
import si.jalmetia.ne.tasks.OnMeasureItemSelectedTask;
import si.jalmetia.ne.tasks.OnLifeStageGroupItemSelectedTask;
import si.jalmetia.ne.utils.AdRequestUtils;
import si.jalmetia.ne.utils.AnalyticsUtils;

public class FoodResultsActivity extends ListActivity {

	private static final String TAG = "FoodResultsActivity";

	/**
	 * Rows line up with the measure spinner's positions, so the listener moves this cursor to the
	 * selected position to read WeightGrams.
	 */
	private Cursor _measures;
	private Cursor _lifeStageGroups;

	/**
	 * Created again on each onResume and closed in closeCursors.
	 */
	private DatabaseManager _repository = null;
	private long _foodId;
	private FoodResultsTask	_task;
	public static final String ID_EXTRA = "si.jalmetia.ne._ID";
	/**
	 * Scale factor for the current measure: its weight in grams divided by 100. It is passed to
	 * both query tasks so that changing either selection keeps the other.
	 */
	private double weightGrams;
	/**
	 * Last spinner positions seen; a new query runs only when the selected position differs from
	 * these.
	 */
	private int lastPosition;
	private int lastLifeStageGroupsPosition;
	private int lifeStageGroupsId;
	protected AdView adView;

    @Override
    public void onResume() {
    	
        super.onResume();
        
        _repository = new DatabaseManager(this);

		//Get the intent that started this activity
        Intent i = getIntent();
        // Any failure here, such as a missing data Uri, no path segments or a non-numeric segment,
        // falls back to the extra, which itself defaults to 0. A first segment of 42 gives food id
        // 42.
        try {
        	Uri uri = i.getData();
        	String id = uri.getPathSegments().get(0);
			_foodId = Long.parseLong(id);
		} catch (Exception e) {
			_foodId = getIntent().getLongExtra(FoodGroupsResultsActivity.FOOD_ID, 0);
		}
		
		_task = new FoodResultsTask(this, _foodId, _repository);
		_task.execute();
    }
    
	@Override
	protected void onPause() {
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		super.onPause();
	}
	
	@Override
	public void onStart() {
		super.onStart();
			
		AnalyticsUtils.getInstance(this).trackPageView("/FoodResultsActivity");		
	}

	public FoodResultsActivity() {
	}

	public void setMeasureSpinnerListener(Spinner measuresSpinner) {
		AdapterView.OnItemSelectedListener measuresItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id) {
				
				if (lastPosition != position) {
					synchronized (_measures) {
						_measures.moveToPosition(position);
						if (position == -1) {
							return;
						}
						// Example: a measure row with WeightGrams 250 gives a factor of 2.5.
						weightGrams = _measures.getDouble(_measures.getColumnIndexOrThrow("WeightGrams")) / 100.0;
						// Passes the current life stage so that changing the measure keeps it.
						OnMeasureItemSelectedTask task = new OnMeasureItemSelectedTask(FoodResultsActivity.this, _repository, weightGrams, (int)_foodId, lifeStageGroupsId);
						task.execute();					
					}
				}
				
				// Recorded even when unchanged, so choosing the same position again runs no query.
				lastPosition = position;
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		};
		measuresSpinner.setOnItemSelectedListener(measuresItemSelectedListener);
	}

	public void setLifeStageGroupsSpinnerListener(Spinner lifeStageGroupsSpinner) {
		AdapterView.OnItemSelectedListener lifeStageGroupsItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id) {
				
				if (lastLifeStageGroupsPosition != position) {
					// Same guard and locking as the measure listener; the selected row's _id
					// becomes the group id passed to the task.
					synchronized (_lifeStageGroups) {
						_lifeStageGroups.moveToPosition(position);		
						if (position == -1) {
							return;
						}
						// Passes the current weight factor so that changing the life stage keeps
						// the chosen measure.
						lifeStageGroupsId = _lifeStageGroups.getInt(_lifeStageGroups.getColumnIndexOrThrow("_id"));
						OnLifeStageGroupItemSelectedTask task = new OnLifeStageGroupItemSelectedTask(FoodResultsActivity.this, _repository, weightGrams, (int)_foodId, lifeStageGroupsId);
						task.execute();
					}
				}
				
				lastLifeStageGroupsPosition = position;
			}
			
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		};
		lifeStageGroupsSpinner.setOnItemSelectedListener(lifeStageGroupsItemSelectedListener);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.by_food_results);
		
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
		
		adView = (AdView)this.findViewById(R.id.adView);
		AdRequestUtils.loadAd(adView);
		
		registerForContextMenu(findViewById(android.R.id.list));
	}
	
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP finishes the activities above an existing HomeActivity rather than
	 * stacking a new one.
	 */
	public void onClickHome(View view) {
		Intent mainIntent = new Intent(this, HomeActivity.class);
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		closeCursors();		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeCursors();		
	}

	private void closeCursors() {
		closeModelCursors();
		_repository.closeDatabase();
	}

	
	/**
	 * Closes the model cursors before closeCursors closes the database that produced them; _task
	 * stays null until the first onResume.
	 */
	private void closeModelCursors() {
		_repository.closeModelCursor(_measures);
		_repository.closeModelCursor(_lifeStageGroups);
		if (_task != null) {
			_task.closeModelCursor();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * These setters store the cursors and values that the spinner listeners read. Only the
	 * reference is kept, and closeModelCursors closes the cursors later.
	 */
	public void setMeasures(Cursor measures) {
		this._measures = measures;
	}

	public void setLifeStageGroups(Cursor lifeStageGroups) {
		this._lifeStageGroups = lifeStageGroups;
	}

	public void setWeightGrams(double weightGrams) {
		this.weightGrams = weightGrams;
	}

	public void setLifeStageGroupsId(int lifeStageGroupsId) {
		this.lifeStageGroupsId = lifeStageGroupsId;
	}


}
