package mbp.com.calendar.utils.urlget;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses the server's JSON answers into the lists and values the screens use.
 */
public class Json {

	/**
	 * Adds each element of a JSON array as text, e.g. ["a",[1,2]] adds "a" and "[1,2]".
	 */
	public ArrayList<String> getJSONnonamekeytitle(ArrayList<String> list, String json) {
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.get(i).toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Turns a JSON array of objects into maps holding the given keys, each value as text.
	 */
	public ArrayList<HashMap<String, Object>> getnotitleJSONArray(ArrayList<HashMap<String, Object>> list, String json, String[] keys) {
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, Object> map = new HashMap<String, Object>();
				for (String key : keys) {
					map.put(key, object.optString(key));
				}
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * The key's value in a JSON object as text ("true" for true); "" when absent or not JSON.
	 */
	public static String getReturnValue(String json, String key) {
		try {
			return new JSONObject(json).optString(key, "");
		} catch (JSONException e) {
			return "";
		}
	}
}
