/*
 * Runs read-only queries against one SQLite file on external storage and returns either Android
 * cursors for list views or plain lists and maps for nutrient detail screens. Every query method
 * gets the shared handle through getReadableDatabase, which delegates to getWritableDatabase; that
 * method caches one handle in _database and reopens it after close(). Food, group, nutrient,
 * measure and life stage group table names get a suffix from Constants.getApplicationDataLocale,
 * while NutritientData and DRI are read without one. Callers own the cursors they receive and must
 * close them; getNutrientsByFood, getDriMap, getFoodName and getNutrientName close their own
 * cursors before returning.
 */
package si.jalmetia.ne;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import si.jalmetia.ne.data.NutritientData;
import si.jalmetia.ne.tasks.DownloadTaskWithProgressBar;
import si.jalmetia.ne.utils.Constants;

public class DatabaseManager {
    /**
     * Row-id column name, used by getNutrientsByFood and getDriMap to find the id column in their
     * cursors; Android cursor adapters also need a column of this name.
     */
    public static final String KEY_ROWID = "_id";
    /**
     * Path below the external storage root, joined by getStoragePath.
     */
    private static final String DIRECTORY_NAME = "/Database/Ne";
    private static final String TAG = "DatabaseManager";
    /**
     * Shares the file name constant of DownloadTaskWithProgressBar, so the file opened here has
     * that name inside getStoragePath().
     */
    private static final String DATABASE_NAME = DownloadTaskWithProgressBar.FILENAME;
    private final Context _context;
    /**
     * Single handle shared by all query methods; null until the first query and reopened whenever
     * it has been closed.
     */
    private SQLiteDatabase _database;

    public DatabaseManager(Context ctx) {
        _context = ctx;
    }

    /**
     * Base directory for database.
     */
    public static File getStoragePath() {
        return new File(Environment.getExternalStorageDirectory(), DIRECTORY_NAME);
    }

    /**
     * Full path of the database file; it is opened without a create flag, so opening throws if no
     * file exists here.
     */
    public static File getDatabaseFile() {
        return new File(getStoragePath(), DATABASE_NAME);
    }

    /**
     * Both getters are synchronized on this instance, so concurrent callers cannot open the file
     * twice while the handle is closed.
     */
    public synchronized SQLiteDatabase getReadableDatabase() {
        return getWritableDatabase();
    }

    /**
     * All food groups sorted by name, plus one row with _id 0 whose label, Slovenian or English by
     * Constants.isSlovenianDatabase, stands for no filter. The second SELECT yields that constant
     * once per group row and UNION removes the duplicates, so it appears once; if the group table
     * is empty, that SELECT returns nothing and no such row is added.
     */
    public Cursor getFoodGroups() {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String foodGroupTable = "FoodGroups" + tableExtension;
        String sql = "SELECT _id, Name FROM (SELECT t._id as _id, t.name as name FROM "
                + foodGroupTable
                + " as t union select 0 as _id, '"
                + (Constants.isSlovenianDatabase(_context) ? "* brez filtra *"
                : "* no filter *")
                + "' as name "
                + " FROM " + foodGroupTable + " as t) ORDER BY name";
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Nutrient ids and names for the current locale, sorted by name.
     */
    public Cursor getNutritients() {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String sql = "SELECT t._id, t.name FROM " + nutritionTable
                + " as t ORDER BY t.name";

        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Opens lazily, read-only, and reopens after close().
     */
    public synchronized SQLiteDatabase getWritableDatabase() {
        // Reopen when close() or closeDatabase() has closed the handle, not only on first use.
        if (_database == null || !_database.isOpen()) {
            _database = SQLiteDatabase.openDatabase(getDatabaseFile().getPath(),
                    null, SQLiteDatabase.OPEN_READONLY);
        }
        return _database;
    }

    /**
     * Foods in one group whose names match the search text. group is placed inside a quoted
     * literal and the condition from getWhereClauseBySearchText follows AND, so the same text that
     * picks groups in getFoodGroups(String, long) also picks their children.
     */
    public Cursor getFoodByGroupId(String group, String searchText) {
        String having = getWhereClauseBySearchText(searchText);
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String foodGroupTable = "FoodGroups" + tableExtension;
        String foodTable = "Food" + tableExtension;
        String sql = "SELECT f._id, f.Name FROM " + foodGroupTable
                + " as fg inner join " + foodTable
                + " as f WHERE fg._Id = f.IdFoodGroup and f.IdFoodGroup='"
                + group + "' and " + having;

        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Distinct groups that contain at least one food matching the search text; selectedFoodGroupId
     * 0 keeps every group, any other value keeps only that group. Because of the join on fg._Id =
     * f.IdFoodGroup, a group with no matching food is not returned.
     */
    public Cursor getFoodGroups(String searchText, long selectedFoodGroupId) {
        String where = getWhereClauseBySearchText(searchText);
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String foodGroupTable = "FoodGroups" + tableExtension;
        String foodTable = "Food" + tableExtension;
        if (selectedFoodGroupId == 0) {
            if (where == null || "".equals(where)) {
                String sql = "select distinct fg._id, fg.Name from "
                        + foodGroupTable + " as fg, " + foodTable
                        + " as f where fg._Id = f.IdFoodGroup";
                return getReadableDatabase().rawQuery(sql, null);
            } else {
                String sql = "select distinct fg._id, fg.Name from "
                        + foodGroupTable + " as fg, " + foodTable
                        + " as f where fg._Id = f.IdFoodGroup and " + where;
                return getReadableDatabase().rawQuery(sql, null);
            }
        } else {
            if (where == null || "".equals(where)) {
                String sql = "select distinct fg._id, fg.Name from "
                        + foodGroupTable + " as fg, " + foodTable
                        + " as f where fg._Id = f.IdFoodGroup and fg._Id="
                        + selectedFoodGroupId + "";

                return getReadableDatabase().rawQuery(sql, null);
            } else {
                String sql = "select distinct fg._id, fg.Name from "
                        + foodGroupTable + " as fg, " + foodTable
                        + " as f where fg._Id = f.IdFoodGroup and " + where
                        + " and fg._Id=" + selectedFoodGroupId + "";
                return getReadableDatabase().rawQuery(sql, null);
            }
        }
    }

    /**
     * Builds a LIKE condition on f.Name in which every word must occur somewhere in the name. For
     * red and apple separated by two spaces, the spaces collapse to one, the text splits into red
     * and apple, and the result is f.Name like '%red%' and f.Name like '%apple%'. A null argument
     * throws NullPointerException at the first replace.
     */
    private String getWhereClauseBySearchText(String searchTextOriginal) {
        // collapse repeated spaces and escape quotes for the SQL literal
        String searchText2 = searchTextOriginal.replace("  ", " ").replace("  ", " ")
                .replace("  ", " ").replace("  ", " ").replace("  ", " ")
                .replace("  ", " ").replace("'", "''");
        // Each replace pass roughly halves a run of spaces, so six passes shrink runs of up to 64
        // spaces to one. This default covers a single word, e.g. apple gives f.Name like
        // '%apple%'.
        String where = "f.Name like '%" + searchText2 + "%'";
        if (searchText2 != null && !searchText2.equals("")) {
            if (searchText2.contains(" ")) {
                String[] querys = searchText2.split(" ");
                if (querys.length > 1) {
                    where = "";
                    for (int i = 0; i < querys.length; i++) {
                        String string = querys[i];
                        if (!string.contains(" ")) {
                            where = where + "f.Name like '%" + string + "%'";
                        }
                        // AND goes between conditions, never after the last one.
                        if (i != querys.length - 1) {
                            where = where + " and ";
                        }
                    }
                    return where;
                } else {
                    // Reached when split leaves one piece, as for apple followed by a trailing
                    // space, because split drops trailing empty strings; all spaces are removed
                    // from the original text and quotes are escaped again, giving f.Name like
                    // '%apple%'.
                    String searchText = searchTextOriginal.replace(" ", "").replace("'", "''");
                    where = "f.Name like '%" + searchText + "%'";
                }
            }
        }
        return where;
    }

    /**
     * Top 100 foods for one nutrient id, with the nutrient's units, ordered by the absolute value
     * of NutriValue, so -5 ranks as 5; ascending puts the smallest first.
     */
    public Cursor getByNutritionResults(int group, boolean ascending) {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String nutritionDataTable = "NutritientData";
        String foodTable = "Food" + tableExtension;
        String sql = "SELECT "
                + foodTable
                + "._id, "
                + foodTable
                + ".Name,"
                + nutritionDataTable
                + ".NutriValue as NutriValueFinal, "
                + nutritionTable
                + ".Units as Units\n"
                + "FROM "
                + foodTable
                + ", "
                + nutritionDataTable
                + ", "
                + nutritionTable
                + "\n"
                + "WHERE "
                + nutritionDataTable
                + ".IdNutritient="
                + group
                + " AND "
                + foodTable
                + "._id= "
                + nutritionDataTable
                + ".IdFood and "
                + nutritionTable
                + "._id= "
                + nutritionDataTable
                + ".IdNutritient\n"
                + "ORDER BY Abs("
                + nutritionDataTable
                + ".NutriValue) "
                + (ascending ? "asc" : "desc")
                + " LIMIT 100";
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Every nutrient of one food with its value times multiplier, ordered by the nutrient table's
     * SortOrder. The multiplier is written into the SQL the way Java prints a double, e.g. 1.5
     * gives NutriValue*1.5.
     */
    public Cursor getByFoodResults(double multiplier, int id) {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String nutritionDataTable = "NutritientData";
        String sql = "SELECT "
                + nutritionTable
                + "._id, "
                + nutritionTable
                + ".Name as Name, "
                + nutritionDataTable
                + ".NutriValue*"
                + multiplier
                + " as NutriValueFinal, "
                + nutritionTable
                + ".Units as Units\n"
                + "FROM "
                + nutritionTable
                + ", "
                + nutritionDataTable
                + "\n"
                + "WHERE "
                + nutritionDataTable
                + ".IdFood="
                + id
                + " AND "
                + nutritionTable
                + "._id= "
                + nutritionDataTable
                + ".IdNutritient\n"
                + "ORDER BY " + nutritionTable + ".SortOrder";
        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Runs the same scaled query as getByFoodResults and turns each row into a NutritientData,
     * adding the percent of the reference value from getDriMap for the life stage group. The DRI
     * map is read first, so each call makes two queries.
     */
    public List<NutritientData> getNutrientsByFood(double multiplier,
                                                   int foodId, int lifeStageGroup) {
        Map map = getDriMap(foodId, lifeStageGroup);
        List<NutritientData> list = new ArrayList<NutritientData>();
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String nutritionDataTable = "NutritientData";

        String sql = "SELECT "
                + nutritionTable
                + "._id, "
                + nutritionTable
                + ".Name as Name, "
                + nutritionDataTable
                + ".NutriValue*"
                + multiplier
                + " as NutriValueFinal, "
                + nutritionTable
                + ".Units as Units\n"
                + "FROM "
                + nutritionTable
                + ", "
                + nutritionDataTable
                + "\n"
                + "WHERE "
                + nutritionDataTable
                + ".IdFood="
                + foodId
                + " AND "
                + nutritionTable
                + "._id= "
                + nutritionDataTable
                + ".IdNutritient\n"
                + "ORDER BY "
                + nutritionTable
                + ".SortOrder";

        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        boolean isFirst = cursor.moveToFirst();
        if (isFirst) {
            int colId = cursor.getColumnIndex(KEY_ROWID);
            int colName = cursor.getColumnIndex("Name");
            int colNutriValueFinal = cursor.getColumnIndex("NutriValueFinal");
            int colUnits = cursor.getColumnIndex("Units");

            while (!cursor.isAfterLast()) {
                int mId = cursor.getInt(colId);
                String name = cursor.getString(colName);
                double value = cursor.getDouble(colNutriValueFinal);
                String units = cursor.getString(colUnits);
                // getDriMap keys are boxed Integer nutrient ids, so the autoboxed mId finds them;
                // null means no DRI row for this nutrient and group, and dri is then not set.
                Object driValueObject = map.get(mId);
                NutritientData data = new NutritientData();
                data.id = mId;
                data.name = name;
                // Rounded to two decimals half-even, while nutriValue below keeps the unrounded
                // double: 12.3456 becomes 12.35 here but prints as 12.3456 followed by the units
                // there.
                data.nutriValueFinal = new BigDecimal(value).setScale(2,
                        RoundingMode.HALF_EVEN).doubleValue();
                data.units = units;
                data.nutriValue = String.format("%s %s", value, units);
                if (driValueObject != null) {
                    double procDouble = 0;
                    Double driValueDouble = (Double) driValueObject;
                    // A zero value or zero DRI skips the division and gives 0.0%; a zero DRI would
                    // otherwise give Infinity. Example: value 45 and DRI 90 give 0.5, times 100 is
                    // 50.00, and dri becomes 50.0%.
                    if (value != 0 && driValueDouble != 0) {
                        double procent = value / driValueDouble;
                        BigDecimal bd = new BigDecimal(procent * 100);
                        bd = bd.setScale(2, RoundingMode.HALF_EVEN);
                        procDouble = bd.doubleValue();
                    }

                    data.dri = procDouble + "%";

                }

                list.add(data);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return list;
    }

    /**
     * Maps nutrient id (Integer) to DRI value (Double) for one life stage group, only for
     * nutrients that have data rows for the given food. If a nutrient has several DRI rows for
     * that group, the last row read wins.
     */
    public Map getDriMap(int foodId, int lifeStageGroup) {
        Map map = new HashMap();
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String sql = "SELECT " + nutritionTable + "._id as _id, DRI.DRI as driValue FROM " + nutritionTable + " inner join DRI on " + "DRI.IdNutritient = " + nutritionTable + "._id WHERE  DRI." + "IdLifeStageGroup=" + lifeStageGroup + " AND " + nutritionTable + "._id IN (select IdNutritient from NutritientData WHERE NutritientData." + "IdFood=" + foodId + ")";
        Cursor cursor = getReadableDatabase().rawQuery(sql, null);

        boolean isFirst = cursor.moveToFirst();
        if (isFirst) {
            int colId = cursor.getColumnIndex(KEY_ROWID);
            int colDri = cursor.getColumnIndex("driValue");

            while (!cursor.isAfterLast()) {
                int mId = cursor.getInt(colId);
                double driValueDouble = cursor.getDouble(colDri);

                map.put(mId, driValueDouble);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return map;
    }

    /**
     * Serving choices for a food: each AlterMeasures row labelled as Amount Measure (WeightGrams
     * g), e.g. 1, cup and 240 give 1 cup (240 g), plus a fixed row with _id 0 for 100 grams. The
     * fixed row has SortOrder 999, so it comes after any measure with a lower SortOrder;
     * WeightGrams is also returned as its own column.
     */
    public Cursor getByFoodCombo(int id) {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String alterMeasureTable = "AlterMeasures" + tableExtension;
        String sql = "select _id, AmountMeasure || ' (' || WeightGrams || ' g)' as AmountMeasureWithWeightGrams, WeightGrams from (select _id, (Amount || ' ' || Measure) as AmountMeasure, SortOrder, WeightGrams "
                + " from "
                + alterMeasureTable
                + " where IdFood = "
                + id
                + " "
                + "\nunion\nselect 0 as _id, '100 g' as AmountMeasure, 999 as SortOrder, 100 as WeightGrams ) "
                + "order by SortOrder";

        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Name of one food, passed as a bound ? argument; returns an empty string when no row has that
     * id.
     */
    public String getFoodName(long selectedFood) {
        String where = "_id=?";
        String selectionArgs[] = new String[]{String
                .valueOf(selectedFood)};
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String foodTable = "Food" + tableExtension;
        String sql = "SELECT Name FROM " + foodTable + " WHERE " + where;
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean isFirst = cursor.moveToFirst();
        String fieldName = "";
        if (isFirst) {
            fieldName = getName(cursor);
            cursor.close();
        } else {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return fieldName;
    }

    /**
     * Reads column 0, so it fits only queries whose first column is the name, as in getFoodName
     * and getNutrientName.
     */
    public String getName(Cursor cursor) {
        return cursor.getString(0);
    }

    /**
     * Closes the shared handle only if it is open; the next query reopens it through
     * getWritableDatabase.
     */
    public void close() {
        if (_database != null && _database.isOpen()) {
            _database.close();
        }

    }

    /**
     * Life stage groups for the current locale, sorted by name.
     */
    public Cursor getLifeStageGroups() {
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String lifeStageGroupTable = "LifeStageGroups" + tableExtension;
        String sql = "SELECT t._id, t.name FROM " + lifeStageGroupTable
                + " as t ORDER BY t.name";

        return getReadableDatabase().rawQuery(sql, null);
    }

    /**
     * Same lookup as getFoodName, against the nutrient table.
     */
    public String getNutrientName(long selectedNutritient) {
        String where = "_id=?";
        String selectionArgs[] = new String[]{String
                .valueOf(selectedNutritient)};
        String tableExtension = "_"
                + Constants.getApplicationDataLocale(_context);
        String nutritionTable = "Nutritients" + tableExtension;
        String sql = "SELECT Name FROM " + nutritionTable + " WHERE " + where;
        Cursor cursor = getReadableDatabase().rawQuery(sql, selectionArgs);
        boolean isFirst = cursor.moveToFirst();
        String fieldName = "";
        if (isFirst) {
            fieldName = getName(cursor);
            cursor.close();
        } else {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return fieldName;
    }

    /**
     * Closes a cursor from this class; null or already closed cursors are ignored.
     */
    public void closeModelCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * Same as close(), but any exception is swallowed, so teardown code need not handle errors.
     */
    public void closeDatabase() {
        try {
            close();
        } catch (Exception e) {

        }
    }
}
