/*
 * Moves and shrinks an avatar ImageView as its sibling AppBarLayout collapses inside a
 * CoordinatorLayout. On each app bar change, the start and end positions and sizes are captured
 * lazily. The avatar is then placed by linear interpolation between them, according to how
 * expanded the bar still is. At full expansion it keeps its laid-out place and size. Fully
 * collapsed, it is centred within the toolbar height below the status bar, at the minimum avatar
 * size.
 */
package com.bralerix.plugin.kika.ui;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ikeyboard.theme.DoctorStrange1.R;

public class DesignerBehavior extends CoordinatorLayout.Behavior<ImageView> {

    /**
     * Zero means not yet captured. Each field is filled on the first dependency change where its
     * source gives a non-zero value, and a value that is really zero is read again on every call.
     */
    private int mStartXPosition;
    private int mStartYPosition;
    private int mFinalXPosition;
    private int mFinalYPosition;
    private int mStartHeight;
    private int mDependencyStartHeight;
    private int mFinalHeight;
    private int mMarginTop;
    private final Context mContext;
    private float mChildMaxSize;

    private int mToolbarHeight;

    /**
     * The (Context, AttributeSet) constructor lets CoordinatorLayout create this behaviour when it
     * is named in layout XML.
     */
    public DesignerBehavior(Context context, AttributeSet attrs) {
        mContext = context;
        init();
        mMarginTop = context.getResources()
                .getDimensionPixelSize(R.dimen.designer_avatar_margin_top);
    }

    private void init() {
        bindDimensions();
    }

    private void bindDimensions() {
        mChildMaxSize = mContext.getResources().getDimension(R.dimen.designer_avatar_max_size);
    }

    private void maybeInitProperties(ImageView child, View dependency) {
        if (mToolbarHeight == 0) {
            Toolbar toolbar = (Toolbar) dependency.findViewById(R.id.toolbar);
            if (toolbar != null) {
                mToolbarHeight = toolbar.getHeight();
            }
        }
        if (mFinalHeight == 0) {
            mFinalHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.designer_avatar_min_size);
        }
        if (mStartYPosition == 0) {
            mStartYPosition = (int) (child.getY());
        }
        if (mFinalYPosition == 0) {
            // final y position equals to status bar height + half toolbar height - half final height (center vertical)
            mFinalYPosition = getStatusBarHeight() + (mToolbarHeight - mFinalHeight) / 2;
        }
        if (mStartHeight == 0) {
            mStartHeight = child.getHeight();
        }
        if (mStartXPosition == 0) {
            mStartXPosition = (int) (child.getX());
        }
        if (mDependencyStartHeight == 0) {
            mDependencyStartHeight = dependency.getHeight();
        }
        // Final X is one toolbar height plus the material content inset from the left edge.
        if (mFinalXPosition == 0) {
            mFinalXPosition = mToolbarHeight + mContext.getResources().
                    getDimensionPixelOffset(R.dimen.abc_action_bar_content_inset_material);
        }
    }

    /**
     * Reads the platform status bar height only on Lollipop and later; it returns 0 on older
     * versions or when the resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = mContext.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, ImageView child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, ImageView child, View dependency) {
        maybeInitProperties(child, dependency);

        // maxScrollDistance is how far the bar's bottom can travel before it reaches status bar
        // plus toolbar. The factor is 1 when fully expanded and 0 when fully collapsed. Example:
        // start height 400, status bar 24 and toolbar 56 give 320; a bottom at 240 gives
        // (240-80)/320 = 0.5, so the avatar sits halfway between its start and final position and
        // size.
        final int maxScrollDistance = mDependencyStartHeight - getStatusBarHeight() - mToolbarHeight;
        float expandedPercentageFactor = dependency.getBottom() - getStatusBarHeight() - mToolbarHeight;
        expandedPercentageFactor = expandedPercentageFactor / maxScrollDistance;

        float distanceYToSubtract = ((mStartYPosition - mFinalYPosition) * (1f - expandedPercentageFactor));
        float distanceXToSubtract = ((mStartXPosition - mFinalXPosition) * (1f - expandedPercentageFactor));
        float heightToSubtract = ((mStartHeight - mFinalHeight) * (1f - expandedPercentageFactor));

        child.setY(mStartYPosition - distanceYToSubtract);
        child.setX(mStartXPosition - distanceXToSubtract);

        final int setVal = (int) (mChildMaxSize * expandedPercentageFactor);
        final CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
        // Width and height both come from the interpolated start height, so the avatar stays
        // square.
        layoutParams.width = (int) (mStartHeight - heightToSubtract);
        layoutParams.height = (int) (mStartHeight - heightToSubtract);
        child.setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, ImageView child, int layoutDirection) {
        return super.onLayoutChild(parent, child, layoutDirection);
    }
}
