// Stand-in for Play Games' AchievementBuffer: the achievements a load returns; close() releases them.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Iterator;

public class AchievementBuffer implements Iterable<Achievement> {
	private final ArrayList<Achievement> mItems;

	public AchievementBuffer(ArrayList<Achievement> items) {
		mItems = items;
	}

	@Override
	public Iterator<Achievement> iterator() {
		return mItems.iterator();
	}

	public void close() {
		mItems.clear();
	}
}
