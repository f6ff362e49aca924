/*
 * Lazily creates one shared Prefs object that stores string values in the private appdata
 * SharedPreferences file, opened from MyApplication's context on first use. Only seven keys are
 * recognised. Reading any other key returns an empty string, and writing any other key stores
 * nothing but still commits.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.evnovo.helo.MyApplication;

public class Prefs {
	public static Prefs instance;
	public SharedPreferences prefs = null;
	public SharedPreferences.Editor editor = null;

	/**
	 * Creates the instance on the first call, checking again while holding the class lock.
	 */
	public static Prefs getInstance() {
		if (instance == null) {
			synchronized (Prefs.class) {
				if (instance == null) {
					instance = new Prefs();
				}
			}

		}
		return instance;
	}

	public String getValue(String key, String defaultValue) {
		if (prefs == null) {
			init(MyApplication.getContext());
		}
		// A null default returns an empty string before any lookup, even when the key has a stored
		// value.
		if (defaultValue == null) {
			return "";
		}
		// Only isFirst falls back to the caller's default. Every other recognised key falls back
		// to the string 0 and ignores the caller's default.
		if ("isFirst".equals(key)) {
			return prefs.getString(key, defaultValue); // 是否为第一次安装的标记
		} else if ("isShowAd".equals(key)) {
			return prefs.getString(key, "0"); // 是否需要显示广告
		} else if ("isShowRateDialog".equals(key)) {
			return prefs.getString(key, "0");
		} else if ("language".equals(key)) {
			return prefs.getString(key, "0"); // 语言设置
		} else if ("isRemoveAd".equals(key)) {
			return prefs.getString(key, "0");
		} else if ("curCount".equals(key)) {
			return prefs.getString(key, "0");
		} else if ("curCountDate".equals(key)) {
			return prefs.getString(key, "0");
		}
		return "";
	}

	/**
	 * The file is opened only once; later calls ignore the context they are given.
	 */
	public void init(Context mContext) {
		if (prefs == null) {
			prefs = mContext.getSharedPreferences("appdata", Context.MODE_PRIVATE);
		}
	}

	public void putValue(String key, String value) {
		if (prefs == null) {
			init(MyApplication.getContext());
		}
		if (editor == null) {
			// One editor is created and reused for every write. Each write ends in a synchronous
			// commit.
			editor = prefs.edit();
		}
		if ("isFirst".equals(key)) {
			editor.putString(key, value);
		} else if ("isShowAd".equals(key)) {
			editor.putString(key, value);
		} else if ("isShowRateDialog".equals(key)) {
			editor.putString(key, value);
		} else if ("language".equals(key)) {
			editor.putString(key, value);
		} else if ("isRemoveAd".equals(key)) {
			editor.putString(key, value);
		} else if ("curCount".equals(key)) {
			editor.putString(key, value);
		} else if ("curCountDate".equals(key)) {
			editor.putString(key, value);
		}
		editor.commit();
	}

}
