/*
 * Reads and writes single primitive or string values in one private preference file named
 * share_data. The typed accessor is chosen from the runtime class of the value or the default.
 * Writes go through a nested helper that uses the editor's asynchronous apply when reflection
 * finds it and otherwise falls back to a blocking commit.
 */
package com.didi.push.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.hotpatch.Hack;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 存储数据工具类
 */
public class SPUtils {
	/**
	 * 保存数据，按值的类型写入
	 */
	public static void saveValue(Context context, String key, Object object) {
		// A null key or value writes nothing, so null cannot be used to clear an entry.
		if (object != null && key != null) {
			SharedPreferences sp = context.getSharedPreferences("share_data",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();

			if (object instanceof String) {
				editor.putString(key, (String) object);
			} else if (object instanceof Integer) {
				editor.putInt(key, (Integer) object);
			} else if (object instanceof Boolean) {
				editor.putBoolean(key, (Boolean) object);
			} else if (object instanceof Float) {
				editor.putFloat(key, (Float) object);
			} else if (object instanceof Long) {
				editor.putLong(key, (Long) object);
			} else {
				// Any other type, such as a Double, is stored as its string form and can only be
				// read back by passing a String default.
				editor.putString(key, object.toString());
			}

			SharedPreferencesCompat.apply(editor);
		}
	}

	/**
	 * 获取存储的值，defaultObject决定数据类型，并作为默认值（String类型除外，其默认值为null）
	 */
	public static Object getValue(Context context, String key,
			Object defaultObject) {

		SharedPreferences sp = context.getSharedPreferences("share_data",
				Context.MODE_PRIVATE);

		if (defaultObject instanceof String) {
			return sp.getString(key, null);
		} else if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// A null default or an unsupported type such as Double yields null without reading the
		// file.
		return null;
	}

	/**
	 * SharedPreferences是否提供了apply函数，如果提供了就调用apply函数，否则调用commit函数。
	 * apply是异步提交的，commit是同步的。
	 */
	private static class SharedPreferencesCompat {
		/**
		 * Looked up once when the helper class loads; null when the editor has no apply method.
		 */
		private static final Method sApplyMethod = findApplyMethod();

		private SharedPreferencesCompat() {
			if (Boolean.FALSE) {
				try {
					System.out.println(Hack.class);
				} catch (Throwable e) {}
			}
		}

		private static Method findApplyMethod() {
			try {
				Class cls = SharedPreferences.Editor.class;
				return cls.getMethod("apply");
			} catch (NoSuchMethodException unused) {

			}
			return null;
		}

		public static void apply(SharedPreferences.Editor editor) {
			try {
				if (sApplyMethod != null) {
					sApplyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException unused) {
			} catch (IllegalAccessException unused) {
			} catch (InvocationTargetException unused) {
			}
			// Reached when apply is missing or its reflective call throws, so the edit is still
			// written, synchronously.
			editor.commit();
		}
	}
}
