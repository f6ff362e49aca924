/*
 * Maps a language index to a Locale, applies it to the context's resources and stores the index in
 * UserModel. The same index picks the display name from languageNames. An index of -1 means no
 * choice has been made yet, and getLanguageName then returns the def_la string resource instead.
 * Indices 0 to 14 line up between the switch and the names array.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.evnovo.helo.R;
import com.evnovo.helo.bean.UserModel;

import java.util.Locale;

public class Language {
	public static String getLanguageName(Context ctx) {
		int index = UserModel.getIntance().getLanguage();
		String name;
		if (index != -1) {
			// Any index other than -1 that falls outside 0 to 14 throws
			// ArrayIndexOutOfBoundsException here.
			name = languageNames[index];
		} else {
			name = ctx.getResources().getString(R.string.def_la);
		}
		return name;
	}

	public static Locale setLanguage(Context context, int index) {
		Locale locale = null;
		try {
			// An index the switch does not list keeps English, but it is still stored as the
			// user's choice below.
			locale = Locale.ENGLISH;
			switch (index) {
				case 0:// en
					locale = Locale.ENGLISH;
					break;
				case 1:// ar
					locale = new Locale("ar");
					break;
				case 2:// bn
					locale = new Locale("bn");
					break;
				case 3:// my
					locale = new Locale("my");
					break;
				case 4:// th
					locale = new Locale("th");
					break;
				case 5:// vi
					locale = new Locale("vi");
					break;
				case 6:// de
					locale = new Locale("de");
					break;
				case 7:// es
					locale = new Locale("es");
					break;
				case 8:// fr
					locale = new Locale("fr");
					break;
				case 9:// it
					locale = new Locale("it");
					break;
				case 10:// nl
					locale = new Locale("nl");
					break;
				case 11:// pt
					locale = new Locale("pt");
					break;
				case 12:// ru
					locale = new Locale("ru");
					break;
				case 13:// zh-CN
					locale = Locale.SIMPLIFIED_CHINESE;
					break;
				case 14:// zh-TW
					locale = Locale.TAIWAN;
					break;
				default:
					break;
			}

			Configuration configuration = context.getResources().getConfiguration();
			configuration.locale = locale;
			UserModel.getIntance().setLanguage(index);

			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			// Pushes the changed locale into the resources so that later string lookups use it.
			// Any exception is printed, and the locale chosen so far is still returned.
			context.getResources().updateConfiguration(configuration, dm);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return locale;
	}

	/**
	 * The order must match the switch in setLanguage, because both are indexed by the same stored
	 * value.
	 */
	public static String[] languageNames = {
			"English",
			"العربية",
			"বাংলা",
			"ဗမာ",
			"ไทย",
			"tiếng việt",
			"Deutsch",
			"Español",
			"Français",
			"Italiano",
			"Nederlands",
			"Português",
			"Русский",
			"简体中文",
			"繁體中文"

	};

}
