// Stand-in for Play Games sign-in (GamesSignInClient): signs in one local stand-in player, whose session is kept in SharedPreferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
	static final String SIGNED_IN = "signedIn";

	private final SharedPreferences mPrefs;

	public GamesSignInClient(Context context) {
		mPrefs = prefs(context);
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("playgames-standin", Context.MODE_PRIVATE);
	}

	public Task<Boolean> isAuthenticated() {
		return Tasks.forResult(mPrefs.getBoolean(SIGNED_IN, false));
	}

	/**
	 * Always succeeds at once without a prompt, unlike Play Games.
	 */
	public Task<Boolean> signIn() {
		mPrefs.edit().putBoolean(SIGNED_IN, true).apply();
		return Tasks.forResult(true);
	}

	public void signOut() {
		mPrefs.edit().putBoolean(SIGNED_IN, false).apply();
	}
}
