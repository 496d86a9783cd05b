/*
 * Finds a resource id by type name and field name through reflection on the app package's R class,
 * returning 0 when the class, type or field cannot be found or read.
 */
package com.drarolix.lfutils;

import android.content.Context;

/**
 * 通过反射按名称获取资源 ID
 */
public class MResource {
	public static int getIdByName(Context context, String className, String resName) {
		int id = 0;
		String packageName = context.getPackageName();

		Class<?> r = null;

		try {
			r = Class.forName(packageName + ".R");

			Class<?>[] classes = r.getClasses();
			Class<?> desireClass = null;

			for (int j = 0; j < classes.length; ++j) {
				// Nested names look like pkg.R$layout; the part after $ is compared with
				// className.
				if (classes[j].getName().split("\\$")[1].equals(className)) {
					desireClass = classes[j];

					break;
				}
			}

			if (desireClass != null)

				id = desireClass.getField(resName).getInt(desireClass);

		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

		return id;
	}
}
