/*
 * End-to-end tests of searching foods by name. Each test walks from home through
 * FoodSearchActivity to FoodGroupsResultsActivity, and on opening a food to FoodResultsActivity,
 * building each next activity from the intent the previous one started. Results are read back as
 * text from the adapters' views: groups with their foods as a sorted map, and nutrient rows as
 * name, value and DRI share. The expected values come from the bundled database copied when
 * startApp accepts the agreement.
 */
package si.jalmetia.ne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static si.jalmetia.ne.AppTestSupport.text;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodSearchTest {

	private HomeActivity home;

	@Before
	public void startApp() throws Exception {
		home = AppTestSupport.startAccepted();
	}

	/** Home, search by food, pick the spinner's group and type the words, then search. */
	private FoodGroupsResultsActivity search(int groupPosition, String words) {
		home.findViewById(R.id.home_btn_feature1).performClick();
		// Robolectric records the started intent without opening the screen, so the test builds
		// the next activity from it.
		FoodSearchActivity search = Robolectric.buildActivity(FoodSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		((Spinner) search.findViewById(R.id.spinner1)).setSelection(groupPosition);
		// Idling delivers the spinner's selection callback before the words are typed and search
		// is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		((TextView) search.findViewById(R.id.editText1)).setText(words);
		search.findViewById(R.id.search).performClick();
		Intent results = shadowOf(search).getNextStartedActivity();
		return Robolectric.buildActivity(FoodGroupsResultsActivity.class, results).setup().get();
	}

	/** Each group shown, with the foods it opens to. */
	private static Map<String, List<String>> groupsAndFoods(FoodGroupsResultsActivity results) {
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// A TreeMap orders the groups by name, so assertions don't depend on the adapter's order.
		Map<String, List<String>> shown = new TreeMap<String, List<String>>();
		for (int group = 0; group < adapter.getGroupCount(); group++) {
			List<String> foods = new ArrayList<String>();
			for (int child = 0; child < adapter.getChildrenCount(group); child++) {
				// A null convertView makes the adapter inflate a fresh row, whose text can be read
				// without laying out the list.
				foods.add(text(adapter.getChildView(group, child, false, null, list), R.id.tvChild));
			}
			shown.put(text(adapter.getGroupView(group, false, null, list), R.id.tvGroup), foods);
		}
		return shown;
	}

	private FoodResultsActivity openFood(FoodGroupsResultsActivity results, int group, int child) throws Exception {
		ExpandableListView list = (ExpandableListView) results.findViewById(R.id.listView);
		list.getExpandableListAdapter().getChildView(group, child, false, null, list).performClick();
		FoodResultsActivity food = Robolectric.buildActivity(FoodResultsActivity.class, shadowOf(results).getNextStartedActivity()).setup().get();
		// The rows load in a background task, so the tasks are finished before the food is
		// returned.
		AppTestSupport.finishTasks();
		return food;
	}

	/** Each nutrient row as name, value and DRI share. */
	private static List<String> rows(FoodResultsActivity food) {
		ListAdapter adapter = food.getListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, food.getListView());
			rows.add(text(row, R.id.note) + " | " + text(row, R.id.nutri_value) + " | " + text(row, R.id.nutri_value_procent));
		}
		return rows;
	}

	@Test
	public void wordsUnderNoFilterFindFoodsInTwoGroups() {
		// Position 0 is the no-filter entry, so all groups are searched.
		FoodGroupsResultsActivity results = search(0, "whole");

		assertEquals("Search results", text(results.getWindow().getDecorView(), R.id.title_text));
		assertEquals("whole", text(results.getWindow().getDecorView(), R.id.editText1));
		Map<String, List<String>> shown = groupsAndFoods(results);
		assertEquals(Arrays.asList("Cereal grains", "Dairy"), new ArrayList<String>(shown.keySet()));
		assertEquals(Arrays.asList("Bread, whole-wheat"), shown.get("Cereal grains"));
		assertEquals(Arrays.asList("Milk, whole", "Yogurt, plain, whole milk"), shown.get("Dairy"));
	}

	@Test
	public void searchWordsAreRules() {
		// The expected results show that two spaces between words still match, a trailing space
		// still finds the food, and a quote yields an empty result instead of an error.
		assertEquals("every word must stand in the name", "{Cereal grains=[Bread, whole-wheat]}", groupsAndFoods(search(0, "wheat  whole")).toString());
		assertEquals("a trailing space is dropped", "{Dairy=[Cheese, cheddar]}", groupsAndFoods(search(0, "cheddar ")).toString());
		assertEquals("a quote is searched for, not run", "{}", groupsAndFoods(search(0, "o'clock")).toString());
	}

	@Test
	public void groupChosenInTheSpinnerNarrowsAndOpensByItself() {
		// Position 3 narrows the search to Fruits, per the expected map. With a single group, the
		// results show it already expanded.
		FoodGroupsResultsActivity results = search(3, "raw");

		assertEquals("{Fruits=[Apples, raw, with skin, Bananas, raw, Oranges, raw]}", groupsAndFoods(results).toString());
		assertTrue(((ExpandableListView) results.findViewById(R.id.listView)).isGroupExpanded(0));
	}

	@Test
	public void emptyWordsListEveryGroupWithFoods() {
		// Empty words match every name, so each group that has foods appears.
		Map<String, List<String>> shown = groupsAndFoods(search(0, ""));

		assertEquals(Arrays.asList("Cereal grains", "Dairy", "Fruits", "Vegetables"), new ArrayList<String>(shown.keySet()));
		assertEquals(3, shown.get("Vegetables").size());
	}

	@Test
	public void foodOpenedFromTheListShowsItsNameMeasuresAndRows() throws Exception {
		FoodResultsActivity food = openFood(search(2, "milk"), 0, 0);

		assertEquals("Milk, whole", text(food.getWindow().getDecorView(), R.id.foodName));
		Spinner measures = (Spinner) food.findViewById(R.id.spinner1);
		// The food has two measures; the first, 1 cup (244 g), is selected on opening.
		assertEquals(2, measures.getCount());
		assertEquals("1 cup (244 g)", text(measures.getSelectedView(), android.R.id.text1));
		Spinner lifeStages = (Spinner) food.findViewById(R.id.dri_for_spinner);
		assertEquals("Children 4-8 y", text(lifeStages.getSelectedView(), android.R.id.text1));
		// 244 g is 2.44 times the values per 100 g; the DRI share is for children 4-8 y.
		assertEquals(Arrays.asList(
				"Energy | 148.84 kcal | ",
				"Protein | 7.69 g | 40.45%",
				"Vitamin C | 0.0 mg | 0.0%",
				"Calcium | 275.72 mg | 27.57%",
				"Iron | 0.07 mg | 0.73%"), rows(food));
	}

	@Test
	public void changingMeasureAndLifeStageGroupReloadsTheRows() throws Exception {
		FoodResultsActivity food = openFood(search(2, "milk"), 0, 0);

		((Spinner) food.findViewById(R.id.spinner1)).setSelection(1);
		AppTestSupport.finishTasks();
		// The second measure scales by 1, so protein shows its per-100 g value, 3.15 g, which is
		// 16.58% of the same 19 g DRI.
		assertEquals("Protein | 3.15 g | 16.58%", rows(food).get(1));

		((Spinner) food.findViewById(R.id.dri_for_spinner)).setSelection(1);
		AppTestSupport.finishTasks();
		// Only the DRI changes: 3.15 g is 6.85% of 46 g, and iron's 0.03 mg is 0.17% of 18 mg.
		assertEquals("Protein | 3.15 g | 6.85%", rows(food).get(1));
		assertEquals("Iron | 0.03 mg | 0.17%", rows(food).get(4));
	}

	@Test
	public void homeButtonReturnsToHome() throws Exception {
		FoodResultsActivity food = openFood(search(0, "oats"), 0, 0);

		food.findViewById(R.id.home).performClick();
		Intent next = shadowOf(food).getNextStartedActivity();
		assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
		// Masking checks that CLEAR_TOP is set whatever other flags the intent carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
	}
}
