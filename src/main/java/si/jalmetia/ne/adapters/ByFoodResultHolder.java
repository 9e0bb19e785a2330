package si.jalmetia.ne.adapters;

import android.view.View;
import android.widget.TextView;

import si.jalmetia.ne.R;

public class ByFoodResultHolder {
	private TextView note = null;
	private TextView nutriValue = null;
	private TextView nutriValueProcent = null;
	
	public ByFoodResultHolder(View row) {
		note = (TextView) row.findViewById(R.id.note);
		nutriValue = (TextView) row.findViewById(R.id.nutri_value);
		nutriValueProcent = (TextView) row.findViewById(R.id.nutri_value_procent);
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

	public void setNutriValueProcentTextView(TextView description) {
		this.nutriValueProcent = description;
	}

	public TextView getNutriValueProcentTextView() {
		return nutriValueProcent;
	}
}
