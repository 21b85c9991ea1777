package uk.co.zalnovik.euchrefree;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

/**
 * Root view of a screen. Once shown (faded in when transitions are on) it sends 10998 to the
 * activity; dismissLayout fades it out and then sends 10999.
 */
public class AIF_LinearLayout extends LinearLayout {
	/**
	 * Fade length in ms, the same both ways.
	 */
	private static final int DURATION = 300;

	private Handler mActivityHandler;
	private boolean mAnimationsActive;
	private Interpolator mInterpIn, mInterpOut;
	private boolean mEntryStarted;
	// 0 entering, 1 shown and interactive, 2 leaving
	private int mLayoutState;

	public AIF_LinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setActivityHandler(Handler handler) { mActivityHandler = handler; }

	public void setAnimationsActive(boolean active) { mAnimationsActive = active; }

	public void setInterpolators(Interpolator in, Interpolator out) {
		mInterpIn = in;
		mInterpOut = out;
	}

	public int getLayoutState() { return mLayoutState; }

	/**
	 * Called when the activity gets 10998. Until then the state stays 0.
	 */
	public void animationEndMessageReceived() { mLayoutState = 1; }

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only the first attach fades in. Reattaching sends no second 10998.
		if (mEntryStarted) return;
		mEntryStarted = true;
		// posted: the activity hands over its handler and settings just after setContentView
		post(() -> {
			// Starts transparent so the fade runs from 0 to 1.
			if (mAnimationsActive) setAlpha(0f);
			transition(1f, mInterpIn, 10998);
		});
	}

	public void dismissLayout() {
		// State 2 is set before the fade starts.
		mLayoutState = 2;
		transition(0f, mInterpOut, 10999);
	}

	private void transition(float alpha, Interpolator interpolator, int message) {
		// With animations off, the message is sent at once and alpha is untouched.
		if (!mAnimationsActive) {
			send(message);
			return;
		}
		animate().alpha(alpha).setDuration(DURATION).setInterpolator(interpolator).withEndAction(() -> send(message));
	}

	private void send(int message) {
		// With no handler set, the message is dropped.
		if (mActivityHandler != null) mActivityHandler.sendEmptyMessage(message);
	}
}
