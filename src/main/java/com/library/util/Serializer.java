package com.library.util;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/***
 * Turns Serializable objects into Base64 strings (Java serialization) and back
 */
public class Serializer {

	private static final String TAG = "Serializer";

	/***
	 * @return the Base64 text of the object, null on failure
	 */
	public static String serialize(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(object);
			out.close();
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			Log.e(TAG, "serialize failed: " + e);
			return null;
		}
	}

	/***
	 * @return the object written by serialize, null on failure
	 */
	public static Object deserialize(String serialized) {
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(serialized, Base64.NO_WRAP)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			Log.e(TAG, "deserialize failed: " + e);
			return null;
		}
	}
}
