package si.jalmetia.ne.adapters;

import android.view.View;
import android.widget.TextView;

import si.jalmetia.ne.R;

public class ByNutritionResultHolder {
	private TextView note = null;
	private TextView nutriValue = null;
	
	public ByNutritionResultHolder(View row) {
		note = (TextView) row.findViewById(R.id.note);
		nutriValue = (TextView) row.findViewById(R.id.nutri_value);
	}

	public TextView getNameTextView() {
		return note;
	}

	public void setNameTextView(TextView amount) {
		this.note = amount;
	}

	public void setNutriValueTextView(TextView description) {
		this.nutriValue = description;
	}

	public TextView getNutriValueTextView() {
		return nutriValue;
	}
}
