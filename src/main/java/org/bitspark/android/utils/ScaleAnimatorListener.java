/*
 * Clears the view's scale_animator_id tag when the animation ends, which also happens after a
 * cancel, so the tag is null again afterwards.
 */
package org.bitspark.android.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.uplay.android.babu.R;

/** Marks the end of a view's scale animation. */
public final class ScaleAnimatorListener extends AnimatorListenerAdapter {
    public final View view;

    public ScaleAnimatorListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.setTag(R.id.scale_animator_id, null);
    }
}
