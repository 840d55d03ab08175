/*
 * Flattens JSON objects into HashMaps of string values. getJsonValues parses the text and hands
 * each nested object to getMapFromChildNodes, which handles two more levels and passes any
 * fourth-level object to getMap. Keys from all four levels share one map, so when two keys have
 * the same name, one value overwrites the other.
 */
package com.miveto.sdk.utils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * JSON handling helpers.
 */
public class ASVJSONUtils {

	/**
	 * Gets the json values.
	 * 
	 * @param jsonString
	 *            the json string
	 * @return the json values
	 * @throws JSONException
	 *             the jSON exception
	 */
	public static Map getJsonValues(final String jsonString) {
		try {
			Map jsonValues = null;
			// When ASVUtils.isNullOrEmpty accepts the string, the method returns null instead of a
			// map.
			if (!ASVUtils.isNullOrEmpty(jsonString)) {
				jsonValues = new HashMap();
				JSONObject json = (JSONObject) new JSONTokener(jsonString)
				.nextValue();
				if (json != null) {
					Iterator<?> keys = json.keys();
					while (keys.hasNext()) {
						String key = (String)keys.next();
						if (json.get(key) instanceof JSONObject)
						{
							jsonValues.putAll(getMapFromChildNodes((JSONObject)json.get(key)));
						}
						else
						{
							jsonValues.put(key, json.get(key).toString());
						}
					}
				}
			}
			return jsonValues;
		} catch (JSONException e) {
			// JSON errors propagate to the caller unchanged, without being declared
			throw ASVJSONUtils.<RuntimeException>rethrowUnchecked(e);
		}
	}

	/**
	 * Stores each value's toString without recursing, so nested objects and arrays become JSON
	 * text and JSONObject.NULL becomes "null".
	 */
	public static Map getMap(final JSONObject json) throws JSONException
	{		
		Map jsonValues = new HashMap();		
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			jsonValues.put(key, json.get(key).toString());
		}
		return jsonValues;
	}
	/**
	 * Example: {"a":1,"b":{"c":2,"d":{"e":3,"f":{"g":4}}}} passed to getJsonValues yields a=1,
	 * c=2, e=3 and g=4; an object one level deeper than g would be stored as its JSON text.
	 */
	public static Map getMapFromChildNodes(final JSONObject json) throws JSONException
	{		
		Map jsonValues = new HashMap();		
		Iterator<?> keys = json.keys();
		while (keys.hasNext()) {
			String key = (String)keys.next();
			if (json.get(key) instanceof JSONObject)
			{
				JSONObject jsonObject = (JSONObject)json.get(key);
				Iterator<?> childKeys = jsonObject.keys();
				while (childKeys.hasNext()) {
					String childKey = (String)childKeys.next();
					if (jsonObject.get(childKey) instanceof JSONObject)
					{
						jsonValues.putAll(getMap((JSONObject)jsonObject.get(childKey)));
					}
					else
					{
						jsonValues.put(childKey,jsonObject.get(childKey).toString());
					}
				}
			}
			else
			{
				jsonValues.put(key, json.get(key).toString());
			}
		}
		return jsonValues;
	}

	/**
	 * T is inferred as RuntimeException at the call site, so the checked JSONException needs no
	 * throws clause, and because the cast is erased, the exception escapes unchanged.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
