/*
 * Caches the name and value text views of one by-nutrition result row, found once by the note and
 * nutri_value ids, so ByNutritionResultsCursorAdapter need not search them on each bind.
 */
package si.jalmetia.ne.adapters;

import android.view.View;
import android.widget.TextView;

import si.jalmetia.ne.R;

public class ByNutritionResultHolder {
	private TextView name = null;
	private TextView nutriValue = null;
	
	public ByNutritionResultHolder(View row) {
		name = (TextView) row.findViewById(R.id.note);
		nutriValue = (TextView) row.findViewById(R.id.nutri_value);
	}

	public TextView getNameTextView() {
		return name;
	}

	public void setNameTextView(TextView nameTextView) {
		this.name = nameTextView;
	}

	public void setNutriValueTextView(TextView nutriValueTextView) {
		this.nutriValue = nutriValueTextView;
	}

	public TextView getNutriValueTextView() {
		return nutriValue;
	}
}
