/*
 * Text lookups that pick one of three table sets by tableIndex: 1 selects SecondaryStrings, 2
 * TertiaryStrings, and any other value PrimaryStrings.
 */
package com.iflytek.resource;

public class StringTables {
	private static boolean initialized = false;
	private static int tableIndex = 0;
	/**
	 * Read by ParamBuilder for msc.skin; when null or empty, "default" is sent instead.
	 */
	public static String skin = null;

	public static boolean isInitialized() {
		return initialized;
	}
	
	public static String getName(int n) {
		String[] tables = tableIndex == 1 ? SecondaryStrings.names : 
					(tableIndex == 2 ? TertiaryStrings.names : PrimaryStrings.names);

		// Out-of-range indexes return "" instead of throwing.
		if(n >= 0 && n < tables.length) 
			return tables[n];
		else
			return "";
	}
	
	public static String getKey(int n) {
		String[] tables = tableIndex == 1 ? SecondaryStrings.keys : 
					(tableIndex == 2 ? TertiaryStrings.keys : PrimaryStrings.keys);

		if(n >= 0 && n < tables.length) 
			return tables[n];
		else
			return "";
	}
	
	public static String[] getDefaultRow() {
		String[][] tables = tableIndex == 1 ? SecondaryStrings.rows : 
					(tableIndex == 2 ? TertiaryStrings.rows : PrimaryStrings.rows);

		// Always returns row 2 of the selected rows, or null when there are fewer than three.
		if(2 < tables.length) 
			return tables[2];
		else
			return null;
	}
	
	public static String getFallback(int n) {
		String[] tables = tableIndex == 1 ? SecondaryStrings.fallbacks : 
					(tableIndex == 2 ? TertiaryStrings.fallbacks : PrimaryStrings.fallbacks);

		// Index 0 is excluded here: 0 or an out-of-range index returns getAlternate(2).
		if(n > 0 && n < tables.length) 
			return tables[n];
		else
			return getAlternate(2);
	}
	
	public static String getAlternate(int n) {
		String[] tables = tableIndex == 1 ? SecondaryStrings.alternates : 
					(tableIndex == 2 ? TertiaryStrings.alternates : PrimaryStrings.alternates);

		if(n >= 0 && n < tables.length) 
			return tables[n];
		else
			return "";
	}
}
