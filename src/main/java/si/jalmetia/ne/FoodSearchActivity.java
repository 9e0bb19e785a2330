/*
 * Lets the user pick a food group from a spinner and type search text, then opens
 * FoodGroupsResultsActivity with both as extras. onCreate builds the layout and the search button
 * handler. onStart reloads the food groups cursor from the DatabaseManager each time the screen
 * becomes visible and binds it to the spinner. The spinner listener updates the selected group id
 * in a field, and the search handler reads it.
 */
package si.jalmetia.ne;

import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdView;

import si.jalmetia.ne.utils.AdRequestUtils;
import si.jalmetia.ne.utils.AnalyticsUtils;

public class FoodSearchActivity extends DashboardActivity {

	public static final String FOOD_GROUP_ID = "FOOD_GROUP_ID";
	public static final String SEARCH_TEXT = "SEARCH_TEXT";
	private Cursor _foodGroups;
	private static String[] PROJECTION_COLUMNS = new String[] {
		"name"
	};
	
	private static final String TAG = "FoodSearchActivity";
	/**
	 * Row id of the chosen group; -1 means no selection and blocks the search.
	 */
	private long _selectedFoodGroupId = 0;
	private DatabaseManager _databaseManager;
	/**
	 * True on Gingerbread and later; only older releases hand the cursor to startManagingCursor.
	 */
	private static boolean shinyNewApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onStart() {
		super.onStart();
	
		// Closes the cursor from an earlier onStart before replacing it, so a restart does not
		// leave it open.
		closeFoodGroupsCursor();
		
		_foodGroups = _databaseManager.getFoodGroups();
		
		if (!shinyNewApis) {
			startManagingCursor(_foodGroups);
		}
		
		//Use the SimpleCursorAdapter to show the
		//elements in the Spinner
		int[] to = new int[] { android.R.id.text1 };

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_spinner_item, _foodGroups,
					PROJECTION_COLUMNS, to);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner foodGroupsSpinner = (Spinner)findViewById(R.id.spinner1);
		foodGroupsSpinner.setAdapter(adapter);
		
		AdapterView.OnItemSelectedListener foodGroupsItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The adapter's row id for the chosen row, which SimpleCursorAdapter takes from
				// the cursor's _id column.
				_selectedFoodGroupId = id;
			}

			public void onNothingSelected(AdapterView<?> parentView) {
				_selectedFoodGroupId = -1;
			}

		};
		foodGroupsSpinner.setOnItemSelectedListener(foodGroupsItemSelectedListener);
		
		AnalyticsUtils.getInstance(this).trackPageView("/FoodSearchActivity");
	}
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.by_food_search);
		adView = (AdView)this.findViewById(R.id.adView);
		
		AdRequestUtils.loadAd(adView);
		
		setTitleFromActivityLabel (R.id.title_text);
		
		_databaseManager = new DatabaseManager(this);
		
		View.OnClickListener onSearch = new View.OnClickListener() {
			public void onClick(View v) {
				if (_selectedFoodGroupId != -1) {
					Intent intent = new Intent(FoodSearchActivity.this, FoodGroupsResultsActivity.class);
					intent.putExtra(FOOD_GROUP_ID, _selectedFoodGroupId);
					TextView searchText = (TextView) findViewById(R.id.editText1);
					intent.putExtra(SEARCH_TEXT, searchText.getText().toString());
					// Closed before leaving; onStart loads a fresh cursor when this screen
					// returns.
					closeFoodGroupsCursor();
					startActivity(intent);
				}
			}
		};
		
		View search = findViewById(R.id.search);
		// The search view may be an ImageButton or a plain Button depending on the layout; both
		// get the same handler.
		if (search instanceof ImageButton) {
			ImageButton button = (ImageButton)search;
			button.setOnClickListener(onSearch);
		} else {
			Button button = (Button)search;
			button.setOnClickListener(onSearch);
		}
			
	}
	
	@Override
	public void onStop() {
		super.onStop();
		closeFoodGroupsCursor();
		_databaseManager.close();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeFoodGroupsCursor();
		_databaseManager.close();
	}

	
	private void closeFoodGroupsCursor() {
		if (_foodGroups != null && !_foodGroups.isClosed()) {
			_foodGroups.close();
		}
	}

	
}
