/*
 * Shows a cursor of nutrient results as striped list rows built from by_nutrition_results_row.
 * newView inflates a row and tags it with a ByNutritionResultHolder. bindView reads that tag for
 * every row shown, new or recycled, and writes the Name column and the NutriValueFinal value
 * joined to Units by a space. getView only adds the stripe.
 */
package si.jalmetia.ne.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import si.jalmetia.ne.DatabaseManager;
import si.jalmetia.ne.R;

public class ByNutritionResultsCursorAdapter extends CursorAdapter {
	
	private LayoutInflater _inflater;
	protected DatabaseManager _repository;

	public ByNutritionResultsCursorAdapter(Context context,
			Cursor c, DatabaseManager repository) {
		
		super(context, c);
		_inflater = LayoutInflater.from(context);
		_repository = repository;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Stripes come from color resources. They are set after the base adapter has created or
		// reused and bound the row, so they replace any layout background; e.g. position 4 is
		// black.
		View row = super.getView(position, convertView, parent);
		if (position % 2 == 0) {
			row.setBackgroundResource(R.color.black);
		} else {
			row.setBackgroundResource(R.color.silver_special);
		}
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ByNutritionResultHolder holder = (ByNutritionResultHolder) view.getTag();
		holder.setNameTextView((TextView)view.findViewById(R.id.note));				
		String name = cursor.getString(cursor.getColumnIndex("Name"));
		holder.getNameTextView().setText(name);	
		holder.setNutriValueTextView((TextView)view.findViewById(R.id.nutri_value));	
		String nutriValueFinal = cursor.getString(cursor.getColumnIndex("NutriValueFinal"));
		String units = cursor.getString(cursor.getColumnIndex("Units"));
		// E.g. NutriValueFinal "300" and Units "kcal" show as "300 kcal".
		holder.getNutriValueTextView().setText(nutriValueFinal + " " + units);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = _inflater.inflate(R.layout.by_nutrition_results_row,
				parent, false);	
		ByNutritionResultHolder holder = new ByNutritionResultHolder(view);
		view.setTag(holder);		
		return view;
	}
}
