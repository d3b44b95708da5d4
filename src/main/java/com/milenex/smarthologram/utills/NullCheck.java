/*
 * Static helpers that turn null or missing values into an empty string or false, so callers can
 * use the results without checking for null themselves.
 */
package com.milenex.smarthologram.utills;

import org.json.JSONException;
import org.json.JSONObject;

public class NullCheck
{
	public static boolean nullCheckReturnBoolean(String str){
		boolean canURL = true;
		// Both null and "" count as unusable, but whitespace such as " " returns true.
		if (str == null || str.equals("") || str.isEmpty()){
			canURL = false;
		}
		
		return canURL;
	}
	
	public static String nullCheckJsonStringData(JSONObject obj, String key){
		String ret_str = "";
		
		try {
			// isNull is true both for a missing key and for a JSON null value, and either case
			// returns "".
			if(!obj.isNull(key)){
				ret_str = obj.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret_str;
	}
	
	public static String nullCheckReturnString(String str){
		String msg = "";
		if (str == null){
			msg = "";
		}
		else {
			
			msg = str;
		}
		
		return msg;
	}
}
