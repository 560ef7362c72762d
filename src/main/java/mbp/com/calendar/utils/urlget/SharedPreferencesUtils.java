/*
 * Stores an object as Base64 text of its Java serialization, and getObject reverses both steps. A
 * value that cannot be serialized throws an IOException, which is printed, and nothing is stored.
 */
package mbp.com.calendar.utils.urlget;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects, such as a reminder's map, in the SharedPreferences file called name.
 */
public class SharedPreferencesUtils {
	private SharedPreferences preferences;

	public SharedPreferencesUtils(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setObject(String key, Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			// Closing flushes the stream's buffered data, so toByteArray below holds the whole
			// object.
			out.close();
			preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The object kept under key, or null when there is none.
	 */
	public <T> T getObject(String key, Class<T> clazz) {
		String text = preferences.getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			// Corrupt text, or an object of another class, lands in the catch and yields null,
			// just as a missing key does.
			return clazz.cast(in.readObject());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
