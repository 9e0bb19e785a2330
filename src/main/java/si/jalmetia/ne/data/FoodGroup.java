/*
 * Holds the string keys _id and name as constants for food group data.
 */
package si.jalmetia.ne.data;

public class FoodGroup {
	public static final String _ID = "_id";
	public static final String NAME = "name";
}
