/*
 * Checks the loading view's frame cycle. Start runs its valueAnimator, and each repeat shows the
 * next drawable, first loading1 and then loading2. Cancel clears the image, and hiding the view
 * leaves it blank even after a further repeat.
 */
package com.bralerix.plugin.kika.widget;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.ikeyboard.theme.DoctorStrange1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmojiArtFaceBookAdLoadingViewTest {

    /**
     * Robolectric's animator repeats an endless animation only once, so each turn is told to the
     * view's listener as the animator would.
     */
    @Test
    public void stepsAFrameEachTurnAndBlanksWhenCancelledOrHidden() {
        EmojiArtFaceBookAdLoadingView loading =
                new EmojiArtFaceBookAdLoadingView(Robolectric.buildActivity(Activity.class).setup().get());
        ImageView image = loading.findViewById(R.id.loading_image);
        loading.start();
        assertTrue(loading.valueAnimator.isRunning());
        // The first listener on the animator is taken to be the view's own. Calling its
        // onAnimationRepeat stands in for one turn of the animation.
        Animator.AnimatorListener turns = loading.valueAnimator.getListeners().get(0);
        turns.onAnimationRepeat(loading.valueAnimator);
        assertEquals(R.drawable.loading1, shadowOf(image.getDrawable()).getCreatedFromResId());
        turns.onAnimationRepeat(loading.valueAnimator);
        assertEquals(R.drawable.loading2, shadowOf(image.getDrawable()).getCreatedFromResId());
        loading.cancel();
        assertNull(image.getDrawable());

        // A turn after cancel may set a frame again, so the assertion after GONE checks that
        // hiding the view blanks it by itself.
        turns.onAnimationRepeat(loading.valueAnimator);
        loading.setVisibility(View.GONE);
        assertNull(image.getDrawable());
    }
}
