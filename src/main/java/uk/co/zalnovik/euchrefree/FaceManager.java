/*
 * Drives the idle animations of the computer players' faces by choosing, on a repeating timer,
 * which overlay image to show over each base face image. Per-face tables of images, types,
 * subtypes, frequencies and durations are combined by the constructor into the shared
 * faceAnimations grid, and each player reads the row given by its AI player ID.
 * initPlayerAnimations must run first to hand over the ImageViews and build the per-player state.
 * startAnimateFacesTimer then posts a Handler task that calls updateFaces every 200 ms until
 * stopAnimateFacesTimer removes it. Eye entries go to one overlay view and mouth entries to a
 * second, and players marked as sitting out are dimmed.
 */
package uk.co.zalnovik.euchrefree;

import android.os.Handler;
import android.os.SystemClock;
import android.widget.ImageView;

import java.util.Random;

public class FaceManager {
	/**
	 * The type decides which overlay view an entry is drawn into: ANIM_EYES entries go into the
	 * first overlay array and every other entry (ANIM_MOUTH) into the second.
	 */
	static private final int ANIM_EYES = 0;
	static private final int ANIM_MOUTH = 1;
	/**
	 * A NORMAL entry may be followed by any randomly rolled entry. A BLINK entry is always
	 * followed by a NORMAL entry of the same type, so a blink or wink is shown for one pass and
	 * then replaced.
	 */
	static private final int ANIM_SUBTYPE_NORMAL = 0;
	static private final int ANIM_SUBTYPE_BLINK = 1;
	// Images, types, subtypes and frequency arrays.
	public static final int[] faceAnimImages01 = { R.drawable.transparent, R.drawable.face_01_blink, R.drawable.face_01_eyes_left, R.drawable.face_01_eyes_right, R.drawable.face_01_eyes_down, R.drawable.transparent, R.drawable.face_01_smile_small };
	/**
	 * Every per-face table has seven columns read in parallel by index. Columns 0 to 4 are eye
	 * entries and 5 to 6 are mouth entries; column 1 is the blink image, and columns 0 and 5 use
	 * the transparent drawable. Changing the length or column order of one array without the
	 * others of the same face breaks the constructor's lookups.
	 */
	public static final int[] faceAnimType01 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype01 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	/**
	 * On each roll an entry is taken with chance 1/frequency, tested in index order, so here
	 * column 0 is taken about once in 50 tries. Values must stay above zero because Random.nextInt
	 * rejects a bound of zero or less.
	 */
	public static final int[] faceAnimFreq01 =  { 50, 30, 75, 75, 100, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	/**
	 * Sets how soon a BLINK entry is due for replacement: half the duration plus a random extra in
	 * 0..duration-1, in milliseconds of mTimeIntoGame. Zero adds no extra wait.
	 */
	public static final int[] faceAnimDuration01 =  { 0, 25, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	/**
	 * Faces 02 onward repeat face 01's column layout. Only the column 4 drawable and subtype, and
	 * the frequency and duration numbers, differ.
	 */
	public static final int[] faceAnimImages02 = { R.drawable.transparent, R.drawable.face_02_blink, R.drawable.face_02_eyes_left, R.drawable.face_02_eyes_right, R.drawable.face_02_eyes_crossed, R.drawable.transparent, R.drawable.face_02_smile_small };
	public static final int[] faceAnimType02 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype02 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq02 =  { 50, 30, 75, 75, 500, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration02 =  { 0, 25, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages03 = { R.drawable.transparent, R.drawable.face_03_blink, R.drawable.face_03_eyes_left, R.drawable.face_03_eyes_right, R.drawable.face_03_wink, R.drawable.transparent, R.drawable.face_03_smile_small };
	public static final int[] faceAnimType03 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype03 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	/**
	 * Here column 4 is a second BLINK-subtype eye entry with a longer duration. The blink in
	 * column 1 uses frequency 500, so on this face it is rolled far less often than on most
	 * others.
	 */
	public static final int[] faceAnimFreq03 =  { 50, 500, 110, 110, 500, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration03 =  { 0, 50, 0, 0, 80, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages04 = { R.drawable.transparent, R.drawable.face_04_blink, R.drawable.face_04_eyes_left, R.drawable.face_04_eyes_right, R.drawable.face_04_eyes_down, R.drawable.transparent, R.drawable.face_04_smile_small };
	public static final int[] faceAnimType04 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype04 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq04 =  { 50, 40, 150, 150, 150, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration04 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages05 = { R.drawable.transparent, R.drawable.face_05_blink, R.drawable.face_05_eyes_left, R.drawable.face_05_eyes_right, R.drawable.face_05_eyes_down, R.drawable.transparent, R.drawable.face_05_smile_small };
	public static final int[] faceAnimType05 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype05 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq05 =  { 50, 40, 100, 300, 100, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration05 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages06 = { R.drawable.transparent, R.drawable.face_06_blink, R.drawable.face_06_eyes_left, R.drawable.face_06_eyes_right, R.drawable.face_06_wink, R.drawable.transparent, R.drawable.face_06_smile_small };
	public static final int[] faceAnimType06 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype06 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq06 =  { 50, 500, 150, 250, 500, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration06 =  { 0, 40, 0, 0, 80, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages07 = { R.drawable.transparent, R.drawable.face_07_blink, R.drawable.face_07_eyes_left, R.drawable.face_07_eyes_right, R.drawable.face_07_squint, R.drawable.transparent, R.drawable.face_07_smile_small };
	public static final int[] faceAnimType07 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype07 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq07 =  { 50, 40, 120, 250, 120, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration07 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages08 = { R.drawable.transparent, R.drawable.face_08_blink, R.drawable.face_08_eyes_left, R.drawable.face_08_eyes_right, R.drawable.face_08_eyes_down, R.drawable.transparent, R.drawable.face_08_smile_small };
	public static final int[] faceAnimType08 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype08 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq08 =  { 50, 40, 120, 250, 120, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration08 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages09 = { R.drawable.transparent, R.drawable.face_09_blink, R.drawable.face_09_eyes_left, R.drawable.face_09_eyes_right, R.drawable.face_09_eyes_down, R.drawable.transparent, R.drawable.face_09_smile_small };
	public static final int[] faceAnimType09 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype09 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq09 =  { 50, 40, 150, 150, 150, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration09 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages10 = { R.drawable.transparent, R.drawable.face_10_blink, R.drawable.face_10_eyes_left, R.drawable.face_10_eyes_right, R.drawable.face_10_eyes_down, R.drawable.transparent, R.drawable.face_10_smile_small };
	public static final int[] faceAnimType10 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype10 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq10 =  { 50, 40, 150, 150, 100, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration10 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages11 = { R.drawable.transparent, R.drawable.face_11_blink, R.drawable.face_11_eyes_left, R.drawable.face_11_eyes_right, R.drawable.face_11_wink, R.drawable.transparent, R.drawable.face_11_smile_small };
	public static final int[] faceAnimType11 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype11 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq11 =  { 50, 40, 150, 150, 500, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration11 =  { 0, 30, 0, 0, 80, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages12 = { R.drawable.transparent, R.drawable.face_12_blink, R.drawable.face_12_eyes_left, R.drawable.face_12_eyes_right, R.drawable.face_12_eyes_down, R.drawable.transparent, R.drawable.face_12_smile_small };
	public static final int[] faceAnimType12 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype12 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq12 =  { 50, 40, 150, 150, 150, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration12 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages13 = { R.drawable.transparent, R.drawable.face_13_blink, R.drawable.face_13_eyes_left, R.drawable.face_13_eyes_right, R.drawable.face_13_eyes_down, R.drawable.transparent, R.drawable.face_13_smile_small };
	public static final int[] faceAnimType13 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype13 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq13 =  { 50, 40, 150, 150, 150, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration13 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages14 = { R.drawable.transparent, R.drawable.face_14_blink, R.drawable.face_14_eyes_left, R.drawable.face_14_eyes_right, R.drawable.face_14_wink, R.drawable.transparent, R.drawable.face_14_smile_small };
	public static final int[] faceAnimType14 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype14 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq14 =  { 50, 30, 150, 150, 500, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration14 =  { 0, 30, 0, 0, 80, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages15 = { R.drawable.transparent, R.drawable.face_15_blink, R.drawable.face_15_eyes_left, R.drawable.face_15_eyes_right, R.drawable.face_15_eyes_down, R.drawable.transparent, R.drawable.face_15_smile_small };
	public static final int[] faceAnimType15 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype15 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq15 =  { 50, 40, 150, 150, 150, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration15 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages16 = { R.drawable.transparent, R.drawable.face_16_blink, R.drawable.face_16_eyes_left, R.drawable.face_16_eyes_right, R.drawable.face_16_eyes_down, R.drawable.transparent, R.drawable.face_16_smile_small };
	public static final int[] faceAnimType16 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype16 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq16 =  { 50, 40, 120, 250, 120, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration16 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages17 = { R.drawable.transparent, R.drawable.face_17_blink, R.drawable.face_17_eyes_left, R.drawable.face_17_eyes_right, R.drawable.face_17_eyebrow_raise, R.drawable.transparent, R.drawable.face_17_smile_small };
	public static final int[] faceAnimType17 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype17 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq17 =  { 50, 40, 120, 250, 120, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration17 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	public static final int[] faceAnimImages18 = { R.drawable.transparent, R.drawable.face_18_blink, R.drawable.face_18_eyes_left, R.drawable.face_18_eyes_right, R.drawable.face_18_eyes_down, R.drawable.transparent, R.drawable.face_18_smile_small };
	public static final int[] faceAnimType18 = { ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_EYES, ANIM_MOUTH, ANIM_MOUTH };
	public static final int[] faceAnimSubtype18 = { ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_BLINK, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL, ANIM_SUBTYPE_NORMAL }; 
	public static final int[] faceAnimFreq18 =  { 50, 40, 200, 170, 130, 150, 150 };  // [frequency] larger [frequency] makes it less frequent.
	public static final int[] faceAnimDuration18 =  { 0, 30, 0, 0, 0, 0, 0 }; // Only needed for blink type.

	// master images array.
	static public final int[][] allFace_Images = { faceAnimImages01, faceAnimImages02, faceAnimImages03, faceAnimImages04, faceAnimImages05, faceAnimImages06, faceAnimImages07, faceAnimImages08, faceAnimImages09, faceAnimImages10, faceAnimImages11, faceAnimImages12, faceAnimImages13, faceAnimImages14, faceAnimImages15, faceAnimImages16, faceAnimImages17, faceAnimImages18 };
	/**
	 * These master arrays must list the faces in the same order as allFace_Images, because the
	 * constructor reads row j from all five. The row index is the AI player ID that updateFaces
	 * uses.
	 */
	static public final int[][] allFace_Types = { faceAnimType01, faceAnimType02, faceAnimType03, faceAnimType04, faceAnimType05, faceAnimType06, faceAnimType07, faceAnimType08, faceAnimType09, faceAnimType10, faceAnimType11, faceAnimType12, faceAnimType13, faceAnimType14, faceAnimType15, faceAnimType16, faceAnimType17, faceAnimType18 };
	static public final int[][] allFace_Subtypes = { faceAnimSubtype01, faceAnimSubtype02, faceAnimSubtype03, faceAnimSubtype04, faceAnimSubtype05, faceAnimSubtype06, faceAnimSubtype07, faceAnimSubtype08, faceAnimSubtype09, faceAnimSubtype10, faceAnimSubtype11, faceAnimSubtype12, faceAnimSubtype13, faceAnimSubtype14, faceAnimSubtype15, faceAnimSubtype16, faceAnimSubtype17, faceAnimSubtype18 };
	static public final int[][] allFace_Freq = { faceAnimFreq01, faceAnimFreq02, faceAnimFreq03, faceAnimFreq04, faceAnimFreq05, faceAnimFreq06, faceAnimFreq07, faceAnimFreq08, faceAnimFreq09, faceAnimFreq10, faceAnimFreq11, faceAnimFreq12, faceAnimFreq13, faceAnimFreq14, faceAnimFreq15, faceAnimFreq16, faceAnimFreq17, faceAnimFreq18 };
	static public final int[][] allFace_Duration = { faceAnimDuration01, faceAnimDuration02, faceAnimDuration03, faceAnimDuration04, faceAnimDuration05, faceAnimDuration06, faceAnimDuration07, faceAnimDuration08, faceAnimDuration09, faceAnimDuration10, faceAnimDuration11, faceAnimDuration12, faceAnimDuration13, faceAnimDuration14, faceAnimDuration15, faceAnimDuration16, faceAnimDuration17, faceAnimDuration18 };

	// FaceAnimation
	public class FaceAnimation {
		/**
		 * The entry's column index within its face's table.
		 */
		public int mID;
		public int mType;
		public int mSubType;
		public int mFrequency;
		public int mImage;
		public int mDuration;

		FaceAnimation(int nID, int nType, int nSubType, int nFrequency, int nImage, int nDuration) {
			mID = nID;
			mType = nType;
			mSubType = nSubType;
			mFrequency = nFrequency;
			mImage = nImage;
			mDuration = nDuration;
		}
	} 

	// Make array for them.
	static public final FaceAnimation faceAnimations[][] = new FaceAnimation[allFace_Images.length][];

	// Builds the animation table for every face.
	public FaceManager() {
		for (int j = 0; j < allFace_Images.length; j++) {
			// faceAnimations is static, so each construction rebuilds the shared grid in place.
			// Rows are sized from the image arrays, and the other four tables must be at least as
			// long or the inner loop throws ArrayIndexOutOfBoundsException.
			faceAnimations[j] = new FaceAnimation[allFace_Images[j].length];
			for (int i = 0; i < allFace_Images[j].length; i++) {
				// Each cell bundles one column of one face's five tables, with the column index
				// stored as mID.
				faceAnimations[j][i] = new FaceAnimation(i, allFace_Types[j][i], allFace_Subtypes[j][i], allFace_Freq[j][i], allFace_Images[j][i], allFace_Duration[j][i]);
			}
		}
	}
	
	//Code to handle player faces animation.
	private ImageView[] m_faces = null;
	/**
	 * Eye-overlay views, indexed by seat like m_faces; ANIM_EYES entries are drawn here.
	 */
	private ImageView[] m_faceAnims = null;
	/**
	 * Mouth-overlay views, indexed by seat like m_faces; all non-eye entries are drawn here.
	 */
	private ImageView[] m_faceAnims2 = null;
	/**
	 * Queried on every tick for each player's status so that sitting-out players can be dimmed.
	 * When it is null, no player is dimmed.
	 */
	private EuchreGridView m_euchreView = null;

	/**
	 * Uptime at which startAnimateFacesTimer last ran; mTimeIntoGame is measured from it.
	 */
	public long mStartTime = 0;
	/**
	 * Milliseconds since mStartTime, refreshed by the timer task before each updateFaces call and
	 * compared with each player's mLastUpdateTime.
	 */
	public long mTimeIntoGame = 0;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs FaceManager. The
	 * timer task therefore runs on that thread, which must own a Looper.
	 */
	private Handler mTimerHandler = new Handler(); 
	/**
	 * Shared by both selection branches and by the added-delay roll.
	 */
	public Random randomGenerator = new Random();

	public class PlayerFaceState {
		/**
		 * Row of faceAnimations this player animates from; it must be a valid row index, 0 to 17.
		 */
		public int mAIPlayerID = 0;
		/**
		 * The last entry applied for this player, eye or mouth. It stays null until the first roll
		 * succeeds.
		 */
		public FaceAnimation mCurrentAnimation = null;
		/**
		 * The mTimeIntoGame value at which mCurrentAnimation was applied.
		 */
		public long mLastUpdateTime = 0;
		/**
		 * Random extra wait drawn from the current entry's duration; 0 for entries with no
		 * duration.
		 */
		public int mAddedDelay = 0;
		
		PlayerFaceState(int nAIPlayerID) {
			mAIPlayerID = nAIPlayerID;
			mLastUpdateTime = 0;
			mCurrentAnimation = null;
			mAddedDelay = 0;
		}
	}
	
	/**
	 * One state per seat. Slot 0 is created, but updateFaces only reads slots 1 to 3.
	 */
	public PlayerFaceState[] playerFaces = new PlayerFaceState[4];

	// Initialise the player animations.
	void initPlayerAnimations(EuchreGridView euchreView, int aiPlayerID[], ImageView faces[], ImageView faceAnims[], ImageView faceAnims2[]) {
		// Stored before the stop call, which clears only the view arrays and leaves this field
		// set.
		m_euchreView = euchreView;
		// Cancels any pending tick and clears the view arrays. A null faces argument therefore
		// leaves animation disabled and makes startAnimateFacesTimer do nothing.
		stopAnimateFacesTimer();
		if (faces != null) {
			m_faces = faces;
			m_faceAnims = faceAnims;
			m_faceAnims2 = faceAnims2;
			// Seat 0 is skipped: only seats 1 to 3 have their overlays cleared and made fully
			// opaque. All three arrays must hold at least four views.
			for (int i = 1; i < 4; i++) {
				m_faceAnims[i].setImageDrawable(null);
				m_faceAnims2[i].setImageDrawable(null);
				m_faces[i].setAlpha(255);
				m_faceAnims[i].setAlpha(255);
				m_faceAnims2[i].setAlpha(255);
			}
			// Fresh states drop any animation left from a previous setup, so each player gets a
			// roll on the first tick. aiPlayerID needs four entries.
			for (int i = 0; i < 4; i++) {
				playerFaces[i] = new PlayerFaceState(aiPlayerID[i]);
			}
		}
	}

	// Start animating faces.
	public void startAnimateFacesTimer() {
		// Does nothing unless initPlayerAnimations has supplied views since the last stop.
		if (m_faces != null) {
			// Restarts the timeline from zero; every player's mLastUpdateTime is compared against
			// this same timeline.
			mStartTime = SystemClock.uptimeMillis();
			mTimeIntoGame = 0;
			if (mTimerHandler != null && mUpdateFacesTask != null) {
				// Removing first keeps repeated starts from queuing a second, parallel chain of
				// ticks.
				mTimerHandler.removeCallbacks(mUpdateFacesTask);
				mTimerHandler.postDelayed(mUpdateFacesTask, 100); // 100 ms.
			}
		}
	}

	// Stop animating Faces.
	public void stopAnimateFacesTimer() {
		// With the view arrays nulled, any later updateFaces call skips all work.
		m_faces = null;
		m_faceAnims = null;
		m_faceAnims2 = null;
		// Removing the pending tick ends the self-reposting chain.
		if (mTimerHandler != null && mUpdateFacesTask != null) {
			mTimerHandler.removeCallbacks(mUpdateFacesTask);
		}
	}

	// Periodic task that advances the face animations.
	private Runnable mUpdateFacesTask = new Runnable() {
		public void run() {
			// Computed once per tick, outside updateFaces, so every player in the tick is timed
			// against the same timestamp.
			mTimeIntoGame = SystemClock.uptimeMillis() - mStartTime;

			updateFaces();

			// Re-posts itself, so ticks continue every 200 ms after each update until
			// stopAnimateFacesTimer removes the callback.
			mTimerHandler.postDelayed(this, 200);
		}
	};

	// Update the faces.
	public void updateFaces() {
		if (m_faces != null) {
			// Only seats 1 to 3 are processed; seat 0 is never animated or dimmed here.
			for (int i = 1; i < 4; i++) {
				if (m_faces != null && m_faces[i] != null) {
					// A player sitting this hand out (K_SitOut) is dimmed.
					if (m_euchreView != null && m_euchreView.getPlayerStatus(i) == EuchreGridView.K_SitOut) {
						// That player's base face stays faintly visible, while both overlays
						// are hidden completely.
						m_faces[i].setAlpha( 50 );
						// Both overlays keep their last assigned images but are invisible while
						// the player sits out, and animation rolls continue underneath.
						m_faceAnims[i].setAlpha( 0 );
						m_faceAnims2[i].setAlpha( 0 );
					} else {
						// Alpha is set on every tick, so a status change shows within one tick and
						// a returning player is restored to full opacity.
						m_faces[i].setAlpha( 255 );
						m_faceAnims[i].setAlpha( 255 );
						m_faceAnims2[i].setAlpha( 255 );
					}
					// A player gets a new pick when it has none, or when mTimeIntoGame reaches
					// mLastUpdateTime + mAddedDelay + duration/2. NORMAL entries have duration 0,
					// so they are re-rolled on every tick. A blink with duration 30 gets a delay
					// in 0..29 and becomes due 15 to 44 ms after it started, so with 200 ms ticks
					// it is replaced on the very next tick.
					PlayerFaceState face = playerFaces[i];
					
					// See if we need to bother.
					if (face.mCurrentAnimation == null || mTimeIntoGame >= face.mLastUpdateTime + face.mAddedDelay + (face.mCurrentAnimation.mDuration/2)) {
						// Stays null if no roll succeeds. In that case the current entry and its
						// timestamp are kept, and the player is tested again on the next tick.
						FaceAnimation newAnim = null;
						if (face.mCurrentAnimation == null || face.mCurrentAnimation.mSubType == ANIM_SUBTYPE_NORMAL) {
							// Run the random against each option until we have a match.
							for (int j = 0; j < faceAnimations[face.mAIPlayerID].length && newAnim == null; j++) {
								// Each entry is tested in order with chance 1/mFrequency and the
								// first success wins, so earlier columns lower the odds of later
								// ones. For face 01, column 0 is taken with chance 1/50, and the
								// blink column only after column 0 fails: 49/50 × 1/30.
								newAnim = faceAnimations[face.mAIPlayerID][j];
								if (randomGenerator.nextInt(newAnim.mFrequency) != 0) {
									newAnim = null;
								}
							}
						} else {
							// We're currently doing an animation do a regen
							// until we get an animation that isn't this one merely going backwards.
							// We use subtypes and expect the images to be matched with similar pairs.
							while (newAnim == null || newAnim.mSubType == face.mCurrentAnimation.mSubType || newAnim.mType != face.mCurrentAnimation.mType) {
								// After a BLINK-subtype entry, random columns are drawn until one
								// has a different subtype and the same type, i.e. a NORMAL eye
								// entry. Every face table has such columns, so the loop ends; for
								// face 03 after the wink it draws from columns 0, 2 and 3.
								newAnim = faceAnimations[face.mAIPlayerID][randomGenerator.nextInt(faceAnimations[face.mAIPlayerID].length)];
							}
						}
						// If we got one set it up.
						if (newAnim != null) {
							// Only one current entry is tracked per player. A mouth pick therefore
							// replaces an eye entry as the timing reference, while the eye overlay
							// keeps showing its last image.
							face.mCurrentAnimation = newAnim;
							// Restarts this player's wait from the current tick's time.
							face.mLastUpdateTime = mTimeIntoGame;
							if (newAnim.mDuration > 0) {
								// nextInt needs a positive bound, hence the check; the delay lies
								// in 0..mDuration-1.
								face.mAddedDelay = randomGenerator.nextInt(newAnim.mDuration);
							} else {
								face.mAddedDelay = 0;
							}
							// Apply it to the UI.
							if (newAnim.mType == ANIM_EYES) {
								// Eye entries replace only the first overlay, so the mouth overlay
								// keeps whatever it last showed.
								m_faceAnims[i].setImageResource(newAnim.mImage);
							} else {
								// Mouth entries, including the transparent column 5, go to the
								// second overlay.
								m_faceAnims2[i].setImageResource(newAnim.mImage);
							}
						}
					}
				}
			}
		}
	}
}
