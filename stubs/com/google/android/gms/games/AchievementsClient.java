// Stand-in for Play Games' AchievementsClient: the achievements the signed-in local stand-in player unlocked, kept in SharedPreferences.
package com.google.android.gms.games;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlock records an id only while signed in, and load returns only those ids, unlike Play Games,
 * which also lists locked achievements.
 */
public class AchievementsClient {
	private static final String UNLOCKED = "unlocked";

	private final SharedPreferences mPrefs;

	public AchievementsClient(Context context) {
		mPrefs = GamesSignInClient.prefs(context);
	}

	private Set<String> unlocked() {
		return new HashSet<>(mPrefs.getStringSet(UNLOCKED, new HashSet<String>()));
	}

	public void unlock(String id) {
		Set<String> ids = unlocked();
		if (mPrefs.getBoolean(GamesSignInClient.SIGNED_IN, false) && ids.add(id)) mPrefs.edit().putStringSet(UNLOCKED, ids).apply();
	}

	public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
		ArrayList<Achievement> list = new ArrayList<>();
		for (String id : unlocked()) list.add(new Achievement(id, Achievement.STATE_UNLOCKED));
		return Tasks.forResult(new AnnotatedData<>(new AchievementBuffer(list)));
	}
}
