/*
 * Shows the food groups that match a search as an expandable list; each group expands to its foods
 * that also match, and tapping a food opens FoodResultsActivity. The search text and optional
 * group id arrive as intent extras in onCreate. onStart closes any earlier group cursor and
 * queries DatabaseManager again, and the tree adapter asks for one child cursor per group. onStop
 * and onDestroy close the group cursor and the database handle, which the next query reopens.
 */
package si.jalmetia.ne;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.SimpleCursorTreeAdapter;
import android.widget.TextView;

import com.google.ads.AdView;

import si.jalmetia.ne.utils.AdRequestUtils;
import si.jalmetia.ne.utils.AnalyticsUtils;

public class FoodGroupsResultsActivity extends DashboardActivity {
    public static final String FOOD_ID = "";
    private static final String TAG = "FoodGroupsResultsActivity";

    /**
     * True on API 9 and later; only below that are cursors handed to startManagingCursor, so on
     * newer systems this class closes the group cursor itself.
     */
    private static boolean shinyNewApis = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    private long _selectedFoodGroupId;
    private String _searchText;
    private DatabaseManager databaseManager;
    private Cursor groupCursor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.by_food_groups_result);
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        adView = (AdView) findViewById(R.id.adView);
        AdRequestUtils.loadAd(adView);
        setTitleFromActivityLabel(R.id.title_text);
        databaseManager = new DatabaseManager(this);

        // Defaults to 0 when the extra is missing, which DatabaseManager.getFoodGroups treats as
        // all groups.
        _selectedFoodGroupId = getIntent().getLongExtra(FoodSearchActivity.FOOD_GROUP_ID, 0);
        _searchText = getIntent().getStringExtra(FoodSearchActivity.SEARCH_TEXT);

        TextView editText1 = (TextView) findViewById(R.id.editText1);
        editText1.setText(_searchText);
    }

    @Override
    public void onStart() {
        super.onStart();

        // onStart runs again after returning from FoodResultsActivity, whose launch closed the
        // group cursor, so the query is rebuilt every time rather than kept from onCreate.
        closeGroupCursor();

        // Get the groups from the database
        groupCursor = databaseManager.getFoodGroups(_searchText,
                _selectedFoodGroupId);
        int groupsCount = groupCursor.getCount();
        // Start managing the cursor
        if (!shinyNewApis) {
            startManagingCursor(groupCursor);
        }

        ExpandableListView elv = (ExpandableListView) findViewById(
                R.id.listView);

        // The cursor adapter
        SimpleCursorTreeAdapter adapter = new FoodGroupsTreeAdapter(this,
                groupCursor, R.layout.by_food_groups_group_layout,
                new String[]{"Name"}, new int[]{R.id.tvGroup},
                R.layout.by_food_groups_child_layout, new String[]{"Name"},
                new int[]{R.id.tvChild});

        elv.setAdapter(adapter);
        // With exactly one matching group it is expanded at once, so its foods show without a tap.
        if (groupsCount == 1) {
            elv.expandGroup(0);
        }

        elv.setDivider(getResources().getDrawable(R.drawable.group_divider));
        elv.setDividerHeight(2);
        elv.setChildDivider(getResources().getDrawable(R.drawable.child_divider));

        AnalyticsUtils.getInstance(this)
                .trackPageView("/FoodGroupsResultsActivity");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The database handle is closed too; the next onStart reopens it lazily through
        // DatabaseManager.
        closeGroupCursor();
        databaseManager.close();
    }

    public void closeGroupCursor() {
        if (groupCursor != null && !groupCursor.isClosed()) {
            groupCursor.close();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeGroupCursor();
        databaseManager.close();

    }

    @Override
    protected void onPause() {
        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        super.onPause();
    }

    class FoodGroupsTreeAdapter extends SimpleCursorTreeAdapter {

        public FoodGroupsTreeAdapter(Context context, Cursor cursor,
                                         int groupLayout, String[] groupFrom, int[] groupTo, int childLayout,
                                         String[] childrenFrom, int[] childrenTo) {
            super(context, cursor, groupLayout, groupFrom, groupTo, childLayout,
                    childrenFrom, childrenTo);

        }

        @Override
        protected Cursor getChildrenCursor(Cursor groupCursor) {
            // Given the group, we return a cursor for all the children within
            // that group
            String group = Integer.toString(groupCursor.getInt(0));

            // Column 0 of the group row is the group _id; the same search text is passed, so only
            // matching foods appear under each group.
            Cursor foodGroupChildrenCursor = databaseManager
                    .getFoodByGroupId(group, _searchText);

            // Child cursors are managed by the activity only on older API levels, as with the
            // group cursor.
            if (foodGroupChildrenCursor != null && !shinyNewApis) {
                startManagingCursor(foodGroupChildrenCursor);
            }

            return foodGroupChildrenCursor;
        }

        @Override
        public View getChildView(final int groupPosition,
                                 final int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {

            View toReturn = super.getChildView(groupPosition, childPosition,
                    isLastChild, convertView, parent);
            TextView tv = (TextView) toReturn.findViewById(R.id.tvChild);

            // Children of even groups get purple text and those of odd groups a yellow tone, so
            // neighbouring groups stand apart.
            if (groupPosition % 2 == 0) {

                tv.setTextColor(Color.parseColor("#CC33FF"));
            } else {

                tv.setTextColor(Color.parseColor("#ffCCCC22"));
            }

            // A new listener is set on every bind, because convertView may be a recycled view that
            // showed another position.
            tv.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    // getChild moves the child cursor to this food, so the _id read next belongs
                    // to the tapped row.
                    Cursor cursor = FoodGroupsTreeAdapter.this.getChild(groupPosition, childPosition);
                    Long selectedFood = cursor.getLong(cursor
                            .getColumnIndex("_id"));
                    Intent results = new Intent(FoodGroupsResultsActivity.this,
                            FoodResultsActivity.class);
                    // The food id goes under the FOOD_ID key, which the receiving activity must
                    // read with the same constant.
                    results.putExtra(FOOD_ID, selectedFood);
                    // The group cursor is closed before leaving; onStart builds a new one on
                    // return.
                    closeGroupCursor();
                    startActivity(results);

                }

            });

            return toReturn;
        }

    }
}
