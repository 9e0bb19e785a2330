/*
 * A SimpleAdapter over a list of NutritientData, built by OnMeasureItemSelectedTask with
 * by_food_results_row. Each from key fills the view id at the same index in to.
 */
package si.jalmetia.ne.adapters;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;

import si.jalmetia.ne.data.NutritientData;

/**
 * Binds the nutrients of one food to rows; each NutritientData answers the row's keys through its
 * get method.
 */
public class NutrientsByFoodSimpleAdapter extends SimpleAdapter {

	public NutrientsByFoodSimpleAdapter(Context context, List<NutritientData> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
	}
}
