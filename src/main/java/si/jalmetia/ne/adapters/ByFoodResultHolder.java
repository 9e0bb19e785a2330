/*
 * Caches the three text views of one by-food result row, found once by the note, nutri_value and
 * nutri_value_procent ids, so they need not be searched on every bind; ByFoodResultsCursorAdapter
 * keeps an instance as the row's tag, and the setters let it swap in views.
 */
package si.jalmetia.ne.adapters;

import android.view.View;
import android.widget.TextView;

import si.jalmetia.ne.R;

public class ByFoodResultHolder {
	private TextView name = null;
	private TextView nutriValue = null;
	private TextView nutriValueProcent = null;
	
	public ByFoodResultHolder(View row) {
		name = (TextView) row.findViewById(R.id.note);
		nutriValue = (TextView) row.findViewById(R.id.nutri_value);
		nutriValueProcent = (TextView) row.findViewById(R.id.nutri_value_procent);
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

	public void setNutriValueProcentTextView(TextView nutriValueProcentTextView) {
		this.nutriValueProcent = nutriValueProcentTextView;
	}

	public TextView getNutriValueProcentTextView() {
		return nutriValueProcent;
	}
}
