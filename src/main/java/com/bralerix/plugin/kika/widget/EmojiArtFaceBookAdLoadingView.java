/*
 * Shows a spinning loading image. The inflated image turns about its vertical axis every 1200 ms,
 * with no end, and each turn swaps in the next of five drawables in a cycle. Callers drive it with
 * start() and cancel(), and hiding the view or ending the animation clears the image.
 */
package com.bralerix.plugin.kika.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ikeyboard.theme.DoctorStrange1.R;

public class EmojiArtFaceBookAdLoadingView extends LinearLayout
{
	private ImageView loadingView;
	ValueAnimator valueAnimator;
	private Context mContext;
	private static final int[] loading_res = new int[]{R.drawable.loading1,
			R.drawable.loading2,
			R.drawable.loading3,
			R.drawable.loading4,
			R.drawable.loading5};

	class AdsAnimatorListener implements Animator.AnimatorListener
	{

		/**
		 * Counts completed turns and picks the next drawable; it is never reset, so a restarted
		 * animation carries on where the cycle left off.
		 */
		private int index = 0;
		@Override
		public void onAnimationStart(Animator animator)
		{

		}

		@Override
		public void onAnimationEnd(Animator animator)
		{
			// Animator.cancel() also ends the animator, so cancel() leaves the image empty as
			// well.
			loadingView.setImageDrawable(null);
		}

		@Override
		public void onAnimationCancel(Animator animator)
		{

		}

		@Override
		public void onAnimationRepeat(Animator animator)
		{
			if(loadingView != null) {
				// The sixth repeat has index 5, and 5 % 5 = 0 brings back loading1. The first turn
				// shows whatever image is already in place.
				loadingView.setImageResource(loading_res[index % loading_res.length]);
			}
			index += 1;
		}
	}


	private void init()
	{
		LayoutInflater.from(mContext).inflate(R.layout.ad_emoji_art_loading, this);
		loadingView = findViewById(R.id.loading_image);
		valueAnimator = ObjectAnimator.ofFloat(loadingView, "rotationY", 0f, 360f)
				.setDuration(1200); // 持续时间
		valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
		valueAnimator.addListener(new AdsAnimatorListener());

	}

	public EmojiArtFaceBookAdLoadingView(Context context)
	{
		super(context);
		mContext  = context;
		init();
	}

	public EmojiArtFaceBookAdLoadingView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		init();
	}

	public void cancel() {
		if(valueAnimator != null) {
			// Cancels only a running animator, so a stop before start() is a no-op.
			if(valueAnimator.isRunning()) {
				valueAnimator.cancel();
			}
		}
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if(visibility != View.VISIBLE) {
			if(loadingView != null) {
				loadingView.setImageDrawable(null);
			}
		}
	}

	public void start() {
		if(valueAnimator != null) {
			valueAnimator.start();
		}
	}
}
