/*
 * Static methods forward messages, with or without a source object, unchanged to
 * com.ibm.util.Log.put.
 */
package ibm.upgrader.tools;

/**
 * This class is a wrapper of other logging mechanisms that the upgrader might
 * use
 * 
 */
public class Log {

	public static void put(Object src, String msg) {
		com.ibm.util.Log.put(src, msg);
	}

	public static void put(Object msg) {
		com.ibm.util.Log.put(msg);
	}

	/**
	 * The only instance method; it logs like the one-argument put.
	 */
	public void writeString(String msg) {
		com.ibm.util.Log.put(msg);
	}

}
