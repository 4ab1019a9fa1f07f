/*
 * Saves any object to a file path with Java serialization and reads it back as whatever type the
 * caller assigns it to. Both methods catch all errors and print the stack trace: saving reports
 * failure through its boolean, and loading returns null when the file is absent or cannot be read.
 */
package app.files;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import elverix.file.FileUtils;

/**
 * @description 对象的序列化/反序列化
 */

public class ObjectStorage {

	/**
	 * 保存对象
	 * 
	 * @param obj
	 *            保存的对象
	 * @param path
	 *            保存的路径
	 */
	public static boolean saveObject(Object obj, String path) {
		// A null object or path is rejected before any file is opened or truncated.
		if (obj == null || path == null) {
			return false;
		}

		ObjectOutputStream output = null;
		boolean result = true;
		try {
			output = new ObjectOutputStream(new FileOutputStream(path));
			output.writeObject(obj);
			output.close();
			result = true;
		} catch (Exception e) {
			result = false;
			e.printStackTrace();
		} finally {
			IoUtils.closeQuietly(output);
		}
		return result;
	}

	/**
	 * 加载一个对象
	 * 
	 * @param path
	 *            读取的路径
	 */
	public static <T> T loadObject(String path) {
		T result = null;
		if (!FileUtils.exists(path)) {
			return null;
		}
		ObjectInputStream inputStream = null;
		try {
			inputStream = new ObjectInputStream(new FileInputStream(path));
			// The cast is unchecked, so a stored object of another type fails only where the
			// caller uses the result.
			result = (T) inputStream.readObject();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return result;
	}
}
