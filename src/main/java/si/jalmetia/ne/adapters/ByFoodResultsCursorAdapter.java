/*
 * Shows a cursor of food results as list rows with alternating backgrounds. newView inflates
 * by_food_results_row once per new row and tags it with a ByFoodResultHolder. bindView runs for
 * every row that is shown, new or recycled. It reads that tag, refreshes the holder's views and
 * writes the Name column, the NutriValueFinal value joined to Units, and an empty percent text.
 * getView wraps the base adapter's row handling only to stripe the rows by position.
 */
package si.jalmetia.ne.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import si.jalmetia.ne.DatabaseManager;
import si.jalmetia.ne.R;

public class ByFoodResultsCursorAdapter extends CursorAdapter {
	
	private LayoutInflater _inflater;
	protected DatabaseManager _repository;
	
	public ByFoodResultsCursorAdapter(Context context,
			Cursor c, DatabaseManager repository) {
		
		super(context, c);
		_inflater = LayoutInflater.from(context);
		_repository = repository;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base getView creates or reuses the row and binds it, so the color set afterwards
		// replaces any layout background; even positions are black and odd ones grey, e.g.
		// position 3 is grey.
		View row = super.getView(position, convertView, parent);
		if (position % 2 == 0) {
			row.setBackgroundColor(Color.BLACK);
		} else {
			row.setBackgroundColor(Color.parseColor("#7A7A7A"));
		}
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag is set in newView, so every row this adapter builds carries a holder here.
		final ByFoodResultHolder holder = (ByFoodResultHolder) view.getTag();
		holder.setNameTextView((TextView)view.findViewById(R.id.note));				
		String name = cursor.getString(cursor.getColumnIndex("Name"));
		holder.getNameTextView().setText(name);
		holder.setNutriValueTextView((TextView)view.findViewById(R.id.nutri_value));
		String nutriValueFinal = cursor.getString(cursor.getColumnIndex("NutriValueFinal"));
		String units = cursor.getString(cursor.getColumnIndex("Units"));
		// E.g. NutriValueFinal "12.5" and Units "mg" show as "12.5 mg".
		holder.getNutriValueTextView().setText(nutriValueFinal + " " + units);
		holder.setNutriValueProcentTextView((TextView)view.findViewById(R.id.nutri_value_procent));
		// Cleared on every bind so a recycled row never keeps percent text from an earlier row.
		holder.getNutriValueProcentTextView().setText("");
	}

	// Inflate a new view and return it
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		
		View view = _inflater.inflate(R.layout.by_food_results_row,
				parent, false);
		ByFoodResultHolder holder = new ByFoodResultHolder(view);
		view.setTag(holder);
		return view;
	}		
}
