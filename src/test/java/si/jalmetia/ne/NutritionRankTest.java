/*
 * Tests of ranking foods by one nutrient. The user picks a nutrient in
 * MinMaxNutritionSearchActivity and chooses as little (radio0) or as much (radio1);
 * MinMaxNutritionResultsActivity then lists the foods sorted by that nutrient. Each screen is
 * built from the intent the previous click recorded, and the results are read after finishTasks
 * because they load in a background task. The search screen keeps its spinner and option between
 * visits, and ignores search before the spinner has reported a selection.
 */
package si.jalmetia.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.jalmetia.ne.AppTestSupport.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NutritionRankTest {

	// Positions of the nutrients in the spinner, which lists them by name.
	private static final int IRON = 2;
	private static final int VITAMIN_C = 4;

	private HomeActivity home;

	@Before
	public void startApp() throws Exception {
		home = AppTestSupport.startAccepted();
	}

	/**
	 * Returns the controller, not the activity, so a test can drive the screen through pause, stop
	 * and destroy.
	 */
	private ActivityController<MinMaxNutritionSearchActivity> openSearch() {
		home.findViewById(R.id.home_btn_feature2).performClick();
		return Robolectric.buildActivity(MinMaxNutritionSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup();
	}

	/** Home, min/max nutrients, pick the nutrient and the option, then search. */
	private MinMaxNutritionResultsActivity rank(int nutrientPosition, int optionId) throws Exception {
		MinMaxNutritionSearchActivity search = openSearch().get();
		((Spinner) search.findViewById(R.id.spinner1)).setSelection(nutrientPosition);
		// Idling delivers the spinner's selection callback. Without it,
		// searchIsIgnoredUntilTheSpinnerReportsANutrient shows that search starts nothing.
		shadowOf(Looper.getMainLooper()).idle();
		search.findViewById(optionId).performClick();
		search.findViewById(R.id.search).performClick();
		MinMaxNutritionResultsActivity results = Robolectric.buildActivity(MinMaxNutritionResultsActivity.class, shadowOf(search).getNextStartedActivity()).setup().get();
		AppTestSupport.finishTasks();
		return results;
	}

	/** The first rows as name and value. */
	private static List<String> firstRows(MinMaxNutritionResultsActivity results, int count) {
		ListAdapter adapter = results.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			View row = adapter.getView(i, null, results.getListView());
			rows.add(text(row, R.id.note) + " | " + text(row, R.id.nutri_value));
		}
		return rows;
	}

	@Test
	public void asMuchOfOneNutrientRanksDescending() throws Exception {
		// radio1 asks for as much as possible, so the largest value comes first: 89.2, then 53.2,
		// then 28.1 mg.
		MinMaxNutritionResultsActivity results = rank(VITAMIN_C, R.id.radio1);

		assertEquals("Foods with as much 'Vitamin C' as possible", text(results.getWindow().getDecorView(), R.id.nutrition_result_text));
		// All 12 foods are listed, not only the top ones.
		assertEquals(12, results.getListAdapter().getCount());
		assertEquals(Arrays.asList("Broccoli, raw | 89.2 mg", "Oranges, raw | 53.2 mg", "Spinach, raw | 28.1 mg"), firstRows(results, 3));
	}

	@Test
	public void asLittleOfAnotherRanksAscending() throws Exception {
		// radio0 asks for as little as possible, so values rise from 0.03 mg.
		MinMaxNutritionResultsActivity results = rank(IRON, R.id.radio0);

		assertEquals("Foods with as little 'Iron' as possible", text(results.getWindow().getDecorView(), R.id.nutrition_result_text));
		assertEquals(Arrays.asList("Milk, whole | 0.03 mg", "Yogurt, plain, whole milk | 0.05 mg", "Oranges, raw | 0.1 mg"), firstRows(results, 3));
	}

	@Test
	public void rowOpensTheFood() throws Exception {
		MinMaxNutritionResultsActivity results = rank(VITAMIN_C, R.id.radio1);

		// Position 1 is the second row, Oranges, raw, in the descending vitamin C list.
		shadowOf(results.getListView()).performItemClick(1);
		Intent food = shadowOf(results).getNextStartedActivity();
		assertEquals(FoodResultsActivity.class.getName(), food.getComponent().getClassName());
		FoodResultsActivity shown = Robolectric.buildActivity(FoodResultsActivity.class, food).setup().get();
		AppTestSupport.finishTasks();
		assertEquals("Oranges, raw", text(shown.getWindow().getDecorView(), R.id.foodName));
	}

	@Test
	public void homeButtonReturnsToHome() throws Exception {
		MinMaxNutritionResultsActivity results = rank(IRON, R.id.radio0);

		results.findViewById(R.id.home).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void choiceIsRestoredOnTheNextVisit() {
		ActivityController<MinMaxNutritionSearchActivity> first = openSearch();
		((Spinner) first.get().findViewById(R.id.spinner1)).setSelection(IRON);
		shadowOf(Looper.getMainLooper()).idle();
		first.get().findViewById(R.id.radio1).performClick();
		// Taking the first screen through destroy means the next visit is a new instance that must
		// restore the choice by itself.
		first.pause().stop().destroy();

		MinMaxNutritionSearchActivity next = openSearch().get();
		assertEquals(IRON, ((Spinner) next.findViewById(R.id.spinner1)).getSelectedItemPosition());
		assertTrue(((RadioButton) next.findViewById(R.id.radio1)).isChecked());
		next.findViewById(R.id.search).performClick();
		// The intent carries nutrient id 5 for the entry at position 2, so spinner positions and
		// nutrient ids differ.
		assertEquals(5L, shadowOf(next).getNextStartedActivity().getLongExtra(MinMaxNutritionSearchActivity.NUTRITIENT_ID, 0));
	}

	@Test
	public void searchIsIgnoredUntilTheSpinnerReportsANutrient() {
		home.findViewById(R.id.home_btn_feature2).performClick();
		// Only create runs, not setup, so the spinner has not yet reported a selection.
		MinMaxNutritionSearchActivity search = Robolectric.buildActivity(MinMaxNutritionSearchActivity.class, shadowOf(home).getNextStartedActivity()).create().get();

		search.findViewById(R.id.search).performClick();
		// Null means the click started no activity.
		assertNull(shadowOf(search).getNextStartedActivity());
	}
}
