package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

/**
 * Tab indicator whose left and right edges follow different easing curves,
 * so it stretches while it moves between tabs.
 */
public class SlideTabIndicator extends TabIndicatorInterpolator {
	
	/**
	 * Slow start, fast finish over 0..1; at 0.5 this gives about 0.293.
	 */
	public static float easeIn(float input) {
		return (float) (1 - Math.cos(input * Math.PI / 2));
	}

	/**
	 * Fast start, slow finish over 0..1; at 0.5 this gives about 0.707, mirroring easeIn.
	 */
	public static float easeOut(float input) {
		return (float) Math.sin(input * Math.PI / 2);
	}

	@Override
	public void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle,
				  float positionOffset, Drawable indicator) {
		RectF startRect = calculateIndicatorWidthForTab(tabLayout, startTitle);
		RectF endRect = calculateIndicatorWidthForTab(tabLayout, endTitle);

		float leftInterpolation, rightInterpolation;

		// Moving right: the left edge eases in and the right edge eases out;
		// moving left: the other way round.
		boolean movingRight = startRect.left < endRect.left;
		if (movingRight) {
			leftInterpolation = easeIn(positionOffset);
			rightInterpolation = easeOut(positionOffset);
		} else {
			leftInterpolation = easeOut(positionOffset);
			rightInterpolation = easeIn(positionOffset);
		}

		// Only the horizontal edges change; top and bottom keep the current bounds. Halfway to the
		// right, the left edge has gone about 29% and the right edge about 71%, so the indicator
		// is wider.
		indicator.setBounds(AnimationUtils.lerp((int) startRect.left, (int) endRect.left, leftInterpolation),
				indicator.getBounds().top,
				AnimationUtils.lerp((int) startRect.right, (int) endRect.right, rightInterpolation),
				indicator.getBounds().bottom);
	}
}
