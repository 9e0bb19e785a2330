/*
 * Lets the user pick a nutrient and whether to find foods with as little or as much of it, then
 * opens MinMaxNutritionResultsActivity with the nutrient id and that option as extras. onStart
 * opens a fresh DatabaseManager and reloads the nutrients cursor into the spinner. It also
 * restores the saved spinner position and option from the activity's private preferences, and
 * onPause writes them back. The search button, wired in onCreate, reads the fields that the
 * spinner listener sets.
 */
package si.jalmetia.ne;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import com.google.ads.AdView;

import si.jalmetia.ne.utils.AdRequestUtils;
import si.jalmetia.ne.utils.AnalyticsUtils;

public class MinMaxNutritionSearchActivity extends DashboardActivity {
	
	public static final String NUTRITIENT_ID = "NUTRITIENT_ID";
	public static final String NUTRITIENT_AS_LITTLE_OPTION = "NUTRITIENT_AS_LITTLE_OPTION";
	
	/**
	 * Row id of the chosen nutrient; while it is 0 the search handler does nothing.
	 */
	private long _selectedNutritientId;
	
	private Cursor _nutritientsCursor;
	
	private static String[] PROJECTION_COLUMNS = new String[] {
		"Name"
	};
	
	private static final String TAG = "MinMaxNutritionSearchActivity";
	
	private DatabaseManager _databaseManager;
	private static boolean shinyNewApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	/**
	 * Saved in onPause and restored in onStart with a default of 0, so the screen reopens on the
	 * last choice.
	 */
	private int _selectedPosition;
	private RadioButton _asLittleOption;
	private RadioButton _asMuchOption;
	
	public void onResume() {
		super.onResume();
	}

	public void onPause() {
		super.onPause();
		
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		
		editor.putInt("MinMaxNutritionSearchActivity._selectedPosition_INT", _selectedPosition);
		editor.putLong("MinMaxNutritionSearchActivity._selectedNutritientId_LONG", _selectedNutritientId);
		editor.putBoolean("MinMaxNutritionSearchActivity._asLittleOption_BOOL", _asLittleOption.isChecked());
		// commit writes synchronously, so the values are stored before onPause returns.
		editor.commit();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		SharedPreferences preferences = getPreferences(MODE_PRIVATE);
		this._selectedPosition = preferences.getInt("MinMaxNutritionSearchActivity._selectedPosition_INT", 0);
		
		// Created on every start because onStop closes it.
		_databaseManager = new DatabaseManager(this);
		
		// Closes the cursor from an earlier start before loading a new one.
		closeNutrientsCursor();
		
		_nutritientsCursor = _databaseManager.getNutritients();
		
		if (!shinyNewApis) {
			startManagingCursor(_nutritientsCursor);
		}
		
		//Use the SimpleCursorAdapter to show the
		//elements in the Spinner
		int[] to = new int[] { android.R.id.text1 };

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
					android.R.layout.simple_spinner_item, _nutritientsCursor,
					PROJECTION_COLUMNS, to);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		Spinner nutritientsSpinner = (Spinner)findViewById(R.id.spinner1);
		nutritientsSpinner.setAdapter(adapter);
		
		AdapterView.OnItemSelectedListener nutritientsItemSelectedListener = new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(
					AdapterView<?> parentView, View selectedItemView, int position, long id) {
				_selectedPosition = position;
				_selectedNutritientId = id;
			}

			public void onNothingSelected(AdapterView<?> parentView) {
			}

		};
		nutritientsSpinner.setOnItemSelectedListener(nutritientsItemSelectedListener);
		// Set after the listener is attached, so the restored position reaches onItemSelected and
		// refreshes _selectedNutritientId.
		nutritientsSpinner.setSelection(_selectedPosition);
		
		_asLittleOption = (RadioButton) findViewById(R.id.radio0);
		_asMuchOption = (RadioButton) findViewById(R.id.radio1);
		
		_asLittleOption.setOnClickListener(optionOnClickListener);
		_asMuchOption.setOnClickListener(optionOnClickListener);
		
		// Defaults to the as-little option when nothing was saved; exactly one radio button is
		// left checked.
		boolean chooseAsLittleNutritientOption = preferences.getBoolean("MinMaxNutritionSearchActivity._asLittleOption_BOOL", true);
		if (chooseAsLittleNutritientOption) {
			_asLittleOption.setChecked(true);
			_asMuchOption.setChecked(false);
		} else {
			_asMuchOption.setChecked(true);
			_asLittleOption.setChecked(false);
		}
		
		AnalyticsUtils.getInstance(this).trackPageView("/MinMaxNutritionSearchActivity");
	}
	
	/**
	 * Clicks on the radio buttons do nothing here; the search handler and onPause read their
	 * checked state.
	 */
	View.OnClickListener optionOnClickListener =
		new View.OnClickListener() {
	
			public void onClick(View v) {
			
			}
	};
		
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.by_nutrition_search);
		adView = (AdView)this.findViewById(R.id.adView);
		
		AdRequestUtils.loadAd(adView);
		
		setTitleFromActivityLabel (R.id.title_text);
		
		View.OnClickListener onSearch = new View.OnClickListener() {
	
			public void onClick(View v) {
				if (_selectedNutritientId != 0) {
					Intent intent = new Intent(MinMaxNutritionSearchActivity.this, MinMaxNutritionResultsActivity.class);
					intent.putExtra(NUTRITIENT_ID, _selectedNutritientId);
					
					// Passes true when the as-little button is checked.
					intent.putExtra(NUTRITIENT_AS_LITTLE_OPTION, _asLittleOption.isChecked());
					
					closeNutrientsCursor();
					startActivity(intent);
				}
			}
		};
		
		findViewById(R.id.search).setOnClickListener(onSearch);
	}

	
	@Override
	public void onStop() {
		super.onStop();
		closeNutrientsCursor();
		_databaseManager.close();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		closeNutrientsCursor();
		_databaseManager.close();
	}

	private void closeNutrientsCursor() {
		if (_nutritientsCursor != null && !_nutritientsCursor.isClosed()) {
			_nutritientsCursor.close();
		}
	}

}
