/*
 * Subclasses share the ad view field, the title helper and the feature-button handler.
 * onClickFeature maps each button id to one screen and starts it with an explicit intent, and
 * ignores any other id.
 */
package si.jalmetia.ne;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.ads.AdView;

/**
 * Base of the dashboard screens: holds the ad view, puts the activity's label into a title view
 * and starts the features from the home screen's buttons.
 */
public abstract class DashboardActivity extends Activity {

	protected AdView adView;

	/**
	 * The id must be in the current layout. Otherwise findViewById gives null and setText throws.
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView titleView = (TextView) findViewById(textViewId);
		titleView.setText(getTitle());
	}

	/**
	 * android:onClick handler of the home screen's feature buttons.
	 */
	public void onClickFeature(View v) {
		switch (v.getId()) {
		case R.id.home_btn_feature1:
			startActivity(new Intent(getApplicationContext(), FoodSearchActivity.class));
			break;
		case R.id.home_btn_feature2:
			startActivity(new Intent(getApplicationContext(), MinMaxNutritionSearchActivity.class));
			break;
		default:
			break;
		}
	}
}
