// Stand-in for Play Games sign-in (GamesSignInClient): signs in one local stand-in player, whose session is kept in SharedPreferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
	static final String SIGNED_IN = "signedIn";

	private final SharedPreferences mPrefs;
	private final int mClients;

	public GamesSignInClient(Context context, int clients) {
		mPrefs = prefs(context);
		mClients = clients;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("playgames-standin", Context.MODE_PRIVATE);
	}

	public Task<Boolean> isAuthenticated() {
		return Tasks.forResult(mPrefs.getBoolean(SIGNED_IN, false));
	}

	public Task<Boolean> signIn() {
		Log.d("PlayGames", "local player signed in, clients " + mClients);
		mPrefs.edit().putBoolean(SIGNED_IN, true).apply();
		return Tasks.forResult(true);
	}

	public void signOut() {
		mPrefs.edit().putBoolean(SIGNED_IN, false).apply();
	}
}
