package uk.co.zalnovik.fireballUI;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Board made of squares laid out from an id table, with a bitmap cache for the squares' image
 * layers, frame-stepped square animations and pointer/key input. The game subclass draws the board
 * and supplies the hooks.
 */
public abstract class GridBaseView3 extends View
{
	public GridBaseView3(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public GridBaseView3(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	// 0 = idle and taking input, 1 = an animation or message sequence is running
	public int viewAccessMode = 0;
	public Handler mActivityHandler;
	public int mHighlightedID = -1;
	public boolean mPieceSelected;
	public GridSquareBase[][] gridDefinition;
	public GridSquareBase[] importantSquares;
	public int mControlWidth;
	public int mControlHeight;

	protected boolean mHasFocus;
	protected boolean mViewInitialised;
	protected boolean mKeepSelectionAfterPointerPress;
	// what onTouchEvent returns for events that start or continue no pointer gesture
	protected boolean mTouchBooleanOnConsume = true;
	// true: at the end of an animated move the activity gets the message and carries the game on
	protected boolean mTopLevelDealsWithEndAnimation;
	/**
	 * Smooths bitmaps drawn scaled.
	 */
	protected Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	protected Bitmap[] mBitmapArray;
	protected Bitmap mBitmapBackground;
	protected Bitmap mBitmapBackground2;
	protected Bitmap mBitmapForeground;
	protected boolean mRotate90Degrees;
	protected short m_selectionPctX;
	protected short m_selectionPctY;

	/**
	 * mEstateX needs a row per grid row. mEstateY needs a row per grid row, each with an entry for
	 * every column used.
	 */
	private short[][] mEstateX;
	private short[][] mEstateY;
	/**
	 * Parallel to mBitmapArray. Only the first mBitmapCount entries are valid.
	 */
	private long[] mBitmapKeys;
	private int mBitmapCount;
	private boolean mDragging;

	private final Handler mAnimHandler = new Handler(Looper.getMainLooper());
	private int mAnimFrames;
	private int mAnimTotal;
	private int mAnimStep;
	private int mAnimDelay;
	private boolean mAnimAuto;
	private float mAutoStartAngle;
	private float mAutoEndAngle;
	/**
	 * True only while gameSpecificGetNextAnimation runs, so a chained animation keeps the first
	 * one's end message.
	 */
	private boolean mChaining;
	private int mEndMessage;

	public abstract boolean isGameOver();
	public abstract int getMaxBitmaps();
	public abstract void refreshBoardState(boolean clearAnimation);
	public abstract void onSizeChangedSpecific(int width, int height);
	public abstract void postRefreshGridPositionsSpecific(int width, int height);
	public abstract boolean gameSpecificGetNextAnimation();
	public abstract boolean gameSpecificMakeMove(boolean isHint);
	public abstract boolean selectPieceFromPointer(short targetX, short targetY);
	public abstract int gameSpecificDragFunction(short targetX, short targetY);
	public abstract int gameSpecificFinishDrag(short targetX, short targetY);
	public abstract boolean gameSpecificIsLegalDragTarget(int targetID);
	public abstract boolean getIgnoreSelectedPieceForHighlights();
	public abstract boolean getRenderHighlights();
	public abstract boolean getRenderHighlightsAlways();
	public abstract boolean getRenderHighlightsLast();
	public abstract boolean getRenderHighlightsOnAnim();
	// per frame: move every animated square, or the one given, to the shift and redraw
	public abstract void setDragShift(int shiftX, int shiftY, float rotation, boolean expandForScale);
	public abstract void setDragShift_Single(GridSquareBase square, int shiftX, int shiftY, boolean force);

	public void postAnimationRefreshBoardState(boolean clearTempImages)
	{
		refreshBoardState(clearTempImages);
	}

	public void cleanUpGridBaseView()
	{
		clearAllDraggingAndAnimation();
		handlerCleanUp();
		clearAllBitmaps();
		mActivityHandler = null;
	}

	public void InitGridBaseView(Handler handler)
	{
		mActivityHandler = handler;
		// At most getMaxBitmaps distinct resource and size pairs can be loaded between clears.
		mBitmapArray = new Bitmap[getMaxBitmaps()];
		mBitmapKeys = new long[mBitmapArray.length];
		mBitmapCount = 0;
		setFocusable(true);
	}

	public void setViewAccessMode(int mode)
	{
		viewAccessMode = mode;
	}

	/**
	 * One square per cell of ids; -1 cells stay out of importantSquares. The estate tables give each
	 * cell's share of its row's width and of its column's height.
	 */
	public void defineGrid(short[][] ids, short[][] estateX, short[][] estateY)
	{
		mEstateX = estateX;
		mEstateY = estateY;
		gridDefinition = new GridSquareBase[ids.length][];
		ArrayList<GridSquareBase> squares = new ArrayList<GridSquareBase>();
		for (int row = 0; row < ids.length; row++)
		{
			gridDefinition[row] = new GridSquareBase[ids[row].length];
			for (int col = 0; col < ids[row].length; col++)
			{
				// Every cell gets a square. Squares with id -1 are left out of importantSquares,
				// so getSquare(-1) returns null.
				gridDefinition[row][col] = new GridSquareBase(ids[row][col]);
				if (ids[row][col] != -1)
					squares.add(gridDefinition[row][col]);
			}
		}
		importantSquares = squares.toArray(new GridSquareBase[0]);

		// Before the first layout, positions wait for onSizeChanged.
		if (mControlWidth > 0)
			refreshGridPositions(mControlWidth, mControlHeight);
	}

	public void refreshGridPositions(int width, int height)
	{
		for (int row = 0; row < gridDefinition.length; row++)
		{
			for (int col = 0; col < gridDefinition[row].length; col++)
			{
				// left sums the shares before col, and rowTotal sums the whole row. Every row and
				// column total must be above 0.
				int left = 0;
				int rowTotal = 0;
				for (int index = 0; index < mEstateX[row].length; index++)
				{
					if (index < col)
						left += mEstateX[row][index];
					rowTotal += mEstateX[row][index];
				}
				int above = 0;
				int columnTotal = 0;
				for (int index = 0; index < mEstateY.length; index++)
				{
					if (index < row)
						above += mEstateY[index][col];
					columnTotal += mEstateY[index][col];
				}

				GridSquareBase square = gridDefinition[row][col];
				// Sizes come from the next cell edge minus this one, so the cells cover the full
				// width. For example, width 100 with three equal shares gives edges 0, 33, 66, 100
				// and sizes 33, 33, 34.
				square.posX = (short) (width * left / rowTotal);
				square.posY = (short) (height * above / columnTotal);
				square.sizeX = (short) (width * (left + mEstateX[row][col]) / rowTotal - square.posX);
				square.sizeY = (short) (height * (above + mEstateY[row][col]) / columnTotal - square.posY);
			}
		}

		postRefreshGridPositionsSpecific(width, height);
	}

	/**
	 * Cached bitmaps are sized for the old layout, so they are dropped and the board rebuilt.
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		mControlWidth = width;
		mControlHeight = height;

		// Before defineGrid only the size is stored.
		if (gridDefinition != null)
		{
			// Bitmaps are dropped before positions change. The game reloads them in
			// onSizeChangedSpecific, and then the board is redrawn.
			clearAllBitmaps();
			refreshGridPositions(width, height);
			onSizeChangedSpecific(width, height);
			refreshBoardState(false);
		}
	}

	public GridSquareBase getSquare(int id)
	{
		// Linear scan. Returns null for an unknown id or -1.
		for (GridSquareBase square : importantSquares)
		{
			if (square.id == id)
				return square;
		}
		return null;
	}

	public void loadFloaterImage(int squareID, int drawableRes, short typeID, Bitmap.Config config)
	{
		// squareID must belong to an important square.
		GridSquareBase square = getSquare(squareID);
		// Floater and highlight images are sized to the square. Extra and custom images use their
		// own sizes.
		square.floaterImageID = loadBitmap(drawableRes, square.sizeX, square.sizeY, config);
		square.floaterTypeID = typeID;
	}

	public void loadExtraImage(int squareID, int drawableRes, Bitmap.Config config)
	{
		GridSquareBase square = getSquare(squareID);
		square.extraImageID = loadBitmap(drawableRes, square.extraSizeX, square.extraSizeY, config);
	}

	public void loadCustomImage(int squareID, int drawableRes, Bitmap.Config config)
	{
		GridSquareBase square = getSquare(squareID);
		square.customImageID = loadBitmap(drawableRes, square.customSizeX, square.customSizeY, config);
	}

	public void loadHighlightImage(int squareID, int drawableRes)
	{
		GridSquareBase square = getSquare(squareID);
		square.highlightImageID = loadBitmap(drawableRes, square.sizeX, square.sizeY, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Index in mBitmapArray of drawableRes scaled to sizeX x sizeY (left unscaled while there is no
	 * layout yet); each resource and size is decoded once. -1 for drawableRes -1.
	 */
	private int loadBitmap(int drawableRes, int sizeX, int sizeY, Bitmap.Config config)
	{
		if (drawableRes == -1)
			return -1;

		// Resource id in the high 32 bits, sizeX in bits 16 to 31, sizeY in the low 16. For
		// example, resource 5 at 120x80 gives (5<<32)|(120<<16)|80. Sizes must stay from 0 to
		// 32767 or they run into the other fields.
		long key = ((long) drawableRes << 32) | (sizeX << 16) | sizeY;
		for (int index = 0; index < mBitmapCount; index++)
		{
			if (mBitmapKeys[index] == key)
				return index;
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableRes, options);
		// A size of 0 means there is no layout yet, so the natural size is kept under its own key.
		if (sizeX > 0 && sizeY > 0)
			bitmap = Bitmap.createScaledBitmap(bitmap, sizeX, sizeY, true);

		mBitmapKeys[mBitmapCount] = key;
		mBitmapArray[mBitmapCount] = bitmap;
		return mBitmapCount++;
	}

	/**
	 * Empties the cache; every square loses its images until they are loaded again.
	 */
	public void clearAllBitmaps()
	{
		// Handed-out indices become invalid, so every square is set back to -1.
		Arrays.fill(mBitmapArray, null);
		mBitmapCount = 0;
		for (GridSquareBase square : importantSquares)
		{
			square.floaterImageID = -1;
			square.extraImageID = -1;
			square.customImageID = -1;
			square.highlightImageID = -1;
			square.baseImageID = -1;
			square.overlayImageID = -1;
		}
	}

	/**
	 * Full alphas, and no shift, rotation, scale or draw-last for squares not being animated.
	 */
	public void clearGridSquareTempData()
	{
		for (GridSquareBase square : importantSquares)
		{
			// Alphas reset on every square. Shift and scale reset only on squares that are not
			// animating.
			square.floaterAlpha = 255;
			square.extraAlpha = 255;
			square.baseAlpha = 255;
			square.overlayAlpha = 255;
			if (!square.beingAnimated)
				resetSquare(square);
		}
	}

	/**
	 * Stops any animation or pointer gesture and puts every square back in place. No hook is
	 * called and viewAccessMode is left as it is.
	 */
	public void clearAllDraggingAndAnimation()
	{
		// The pending frame is removed, so finishAnimation never runs for it.
		mAnimHandler.removeCallbacks(mAnimFrame);
		mDragging = false;
		for (GridSquareBase square : importantSquares)
		{
			square.beingAnimated = false;
			resetSquare(square);
		}
		invalidate();
	}

	private static void resetSquare(GridSquareBase square)
	{
		square.forceRenderLast = false;
		square.floaterShiftX = 0;
		square.floaterShiftY = 0;
		square.floaterRotation = 0.0f;
		square.scaleX = 1.0f;
		square.scaleY = 1.0f;
		square.frameAnimOffset = 0;
	}

	public void handlerCleanUp()
	{
		// Clears only this view's animation handler, not the activity's.
		mAnimHandler.removeCallbacksAndMessages(null);
	}

	public void setBeingAnimated_FromTo(int fromID, int toID)
	{
		GridSquareBase target = getSquare(toID);
		// The path is stored as shift offsets from the square's own position to the target's.
		setBeingAnimated_FromToXY(fromID, target.posX, target.posY);
	}

	public void setBeingAnimated_FromToXY(int id, int x, int y)
	{
		GridSquareBase square = getSquare(id);
		setAnimationPath(square, 0, 0, x - square.posX, y - square.posY);
	}

	public void setBeingAnimated_FromToXY_Reverse(int id, int x, int y)
	{
		GridSquareBase square = getSquare(id);
		// Starts displaced and comes back to zero shift.
		setAnimationPath(square, x - square.posX, y - square.posY, 0, 0);
	}

	private static void setAnimationPath(GridSquareBase square, int startX, int startY, int endX, int endY)
	{
		square.beingAnimated = true;
		square.animStartX = startX;
		square.animStartY = startY;
		square.animEndX = endX;
		square.animEndY = endY;
	}

	/**
	 * Moves every marked square along its path in frames steps, frameDelay ms apart.
	 */
	public void setupAnimation_Multi(int frames, int frameDelay)
	{
		startAnimation(frames, frameDelay, false, false);
	}

	/**
	 * As setupAnimation_Multi, but each square sets off frameAnimOffset frames late.
	 */
	public void setupAnimation_Multi_Offset(int frames, int frameDelay)
	{
		startAnimation(frames, frameDelay, true, false);
	}

	/**
	 * Flies square startID to square endID, turning it from startAngle to endAngle. The images stay
	 * in startID.
	 */
	public void setupAnimation_Auto(int startID, int endID, float startAngle, float endAngle, int frames, int frameDelay)
	{
		setBeingAnimated_FromTo(startID, endID);
		mAutoStartAngle = startAngle;
		mAutoEndAngle = endAngle;
		startAnimation(frames, frameDelay, false, true);
	}

	private void startAnimation(int frames, int frameDelay, boolean useOffsets, boolean auto)
	{
		// An animation already running is cut off without its end steps.
		mAnimHandler.removeCallbacks(mAnimFrame);
		mAnimFrames = frames;
		// Becomes frames plus the largest offset. For example, 10 frames with offsets 0 and 4 give
		// 14 steps.
		mAnimTotal = frames;
		mAnimDelay = frameDelay;
		mAnimStep = 0;
		mAnimAuto = auto;

		boolean moving = false;
		for (GridSquareBase square : importantSquares)
		{
			// Without offsets, every square's offset is zeroed.
			if (!useOffsets)
				square.frameAnimOffset = 0;
			if (square.beingAnimated)
			{
				mAnimTotal = Math.max(mAnimTotal, frames + square.frameAnimOffset);
				moving |= (square.animStartX != square.animEndX || square.animStartY != square.animEndY);
			}
		}

		// A move whose animations open with a pause (a square animated onto itself) is a new deal:
		// its end is sent as 8, the between-hands point. Any other move ends with 0.
		if (!mChaining)
			mEndMessage = moving ? 0 : 8;

		// Input is blocked until the move ends.
		viewAccessMode = 1;
		// Frame 0 is drawn now, and step 1 comes after frameDelay.
		showAnimationFrame();
		mAnimHandler.postDelayed(mAnimFrame, frameDelay);
	}

	private final Runnable mAnimFrame = new Runnable()
	{
		@Override
		public void run()
		{
			mAnimStep++;
			showAnimationFrame();
			// The last frame drawn is step mAnimTotal, then the animation ends.
			if (mAnimStep < mAnimTotal)
				mAnimHandler.postDelayed(this, mAnimDelay);
			else
				finishAnimation();
		}
	};

	private void showAnimationFrame()
	{
		for (GridSquareBase square : importantSquares)
		{
			if (!square.beingAnimated)
				continue;

			// Clamped to 0..1. With 10 frames and offset 4, step 3 gives 0 (still at the start)
			// and step 9 gives 0.5.
			float progress = Math.max(0.0f, Math.min(1.0f, (mAnimStep - square.frameAnimOffset) / (float) mAnimFrames));
			int shiftX = Math.round(square.animStartX + (square.animEndX - square.animStartX) * progress);
			int shiftY = Math.round(square.animStartY + (square.animEndY - square.animStartY) * progress);

			// Rotation is interpolated like the shift. Scale expansion is asked for only when the
			// angles differ.
			if (mAnimAuto)
				setDragShift(shiftX, shiftY, mAutoStartAngle + (mAutoEndAngle - mAutoStartAngle) * progress, mAutoStartAngle != mAutoEndAngle);
			else
				setDragShift_Single(square, shiftX, shiftY, true);
		}
	}

	/**
	 * The game may chain another animation; once it does not, the move is made and the end-of-move
	 * message goes to the activity, which sets viewAccessMode back to 0 and carries on.
	 */
	private void finishAnimation()
	{
		// Squares go back in place before the game chains or makes the move.
		clearAllDraggingAndAnimation();

		mChaining = true;
		boolean chained = gameSpecificGetNextAnimation();
		mChaining = false;
		// When chained, viewAccessMode stays 1 and the new animation runs on.
		if (chained)
			return;

		gameSpecificMakeMove(false);

		if (mTopLevelDealsWithEndAnimation)
		{
			// mActivityHandler must be set. viewAccessMode stays 1 until the activity resets it.
			mActivityHandler.sendMessage(mActivityHandler.obtainMessage(mEndMessage));
		}
		else
		{
			viewAccessMode = 0;
			postAnimationRefreshBoardState(false);
		}
	}

	/**
	 * A press that selectPieceFromPointer processes starts a gesture: moves go to
	 * gameSpecificDragFunction and the release to gameSpecificFinishDrag, so a tap on a piece can
	 * play it. Nothing is taken while viewAccessMode is not 0.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// While busy or before defineGrid, events are answered with mTouchBooleanOnConsume and
		// start no gesture.
		if (viewAccessMode != 0 || gridDefinition == null)
			return mTouchBooleanOnConsume;

		// Coordinates are cut to short.
		short x = (short) event.getX();
		short y = (short) event.getY();
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				// A gesture starts only if selectPieceFromPointer returns true.
				mDragging = selectPieceFromPointer(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mDragging)
					gameSpecificDragFunction(x, y);
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging)
				{
					mDragging = false;
					gameSpecificFinishDrag(x, y);
					if (!mKeepSelectionAfterPointerPress)
						mHighlightedID = -1;
					// A finished gesture is always consumed.
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging || mTouchBooleanOnConsume;
	}

	/**
	 * Left/right move the selection along the grid row of the selected square (at first the lowest
	 * row showing images). Centre/enter act as a tap on the selected square, or on the middle of the
	 * board when nothing is selected.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
		{
			moveSelection(keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ? 1 : -1);
			return true;
		}

		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)
		{
			GridSquareBase square = getSquare(mHighlightedID);
			// The centre of the selected square, or of the view.
			short x = (short) (square == null ? mControlWidth / 2 : square.posX + square.sizeX / 2);
			short y = (short) (square == null ? mControlHeight / 2 : square.posY + square.sizeY / 2);
			// Acts as a tap followed by release at the same point.
			if (selectPieceFromPointer(x, y))
				gameSpecificFinishDrag(x, y);
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void moveSelection(int step)
	{
		int row = -1;
		int col = -1;
		for (int gridRow = 0; gridRow < gridDefinition.length; gridRow++)
		{
			for (int gridCol = 0; gridCol < gridDefinition[gridRow].length; gridCol++)
			{
				GridSquareBase square = gridDefinition[gridRow][gridCol];
				// With a selection, its cell is found. Without one, the last table row holding a
				// floater image is used.
				if (mHighlightedID != -1 && square.id == mHighlightedID)
				{
					row = gridRow;
					col = gridCol;
				}
				else
				if (mHighlightedID == -1 && square.floaterImageID >= 0)
				{
					row = gridRow;
					// Starts one step outside the row, so the first square found is the leftmost
					// (right key) or the rightmost (left key).
					col = (step > 0) ? -1 : gridDefinition[gridRow].length;
				}
			}
		}

		if (row == -1)
			return;

		// Squares without a floater image are skipped. The walk stops at the row's edge without
		// wrapping. Finding none leaves the selection unchanged.
		for (col += step; col >= 0 && col < gridDefinition[row].length; col += step)
		{
			if (gridDefinition[row][col].floaterImageID >= 0)
			{
				mHighlightedID = gridDefinition[row][col].id;
				refreshBoardState(false);
				return;
			}
		}
	}
}
