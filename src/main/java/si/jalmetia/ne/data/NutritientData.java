/*
 * Presents one nutrient result as a map keyed by the KEY_ constants and DRI, while the values live
 * in public fields. The get override builds each value from those fields, so entries put into the
 * underlying HashMap are never returned by get, and an unknown key gives null.
 */
package si.jalmetia.ne.data;

import java.util.HashMap;

public class NutritientData extends HashMap<String, String>{
	
	public static String KEY_ID = "id";
	public static String KEY_NAME = "name";	
	public static String KEY_NUTRIVALUEFINAL = "nutriValueFinal";
	public static String KEY_UNITS = "units";
	public static String DRI = "dri";
    public static String KEY_NUTRIVALUE = "nutriValue";
	
	public int id;
	public String name;	
	public double nutriValueFinal;	
	public String units;
	public String dri = "";
	
	public String nutriValue;

	/**
	 * Joins the value and units with a space, e.g. 12.5 and "mg" give "12.5 mg".
	 */
	public String getNutriValue() {
		return nutriValueFinal + " " + units;		
	}	
	
	@Override
	public String get(final Object k) {
		// A key that is not a String throws ClassCastException here.
		String key = (String) k;
		
		if (NutritientData.KEY_ID.equals(key))
			return String.valueOf(id);
		
		if (NutritientData.KEY_NAME.equals(key))
			return name;
		
		if (NutritientData.KEY_NUTRIVALUEFINAL.equals(key))
			return String.valueOf(nutriValueFinal);
		
		if (NutritientData.KEY_NUTRIVALUE.equals(key))
			return getNutriValue();
		
		if (NutritientData.KEY_UNITS.equals(key))
			return units;
		
		if (NutritientData.DRI.equals(key))
			return String.valueOf(dri);
		
		return null;
	}
}
