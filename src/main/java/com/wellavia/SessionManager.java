package com.wellavia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the login session in its own SharedPreferences file, so a login survives a restart and
 * SplashScreen goes straight to the main screen.
 */
public class SessionManager {
	private static final String PREF_NAME = "sltr_session";
	private static final String KEY_IS_LOGGEDIN = "isLoggedIn";

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;

	public SessionManager(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		editor = pref.edit();
	}

	public void createLoginSession(String user, String password, String mac) {
		editor.putBoolean(KEY_IS_LOGGEDIN, true);
		editor.putString(constants.KEY_UNAME, user);
		editor.putString(constants.KEY_PASSWORD, password);
		editor.putString(constants.KEY_MAC, mac);
		editor.commit();
	}

	public boolean isLoggedIn() {
		return pref.getBoolean(KEY_IS_LOGGEDIN, false);
	}
}
