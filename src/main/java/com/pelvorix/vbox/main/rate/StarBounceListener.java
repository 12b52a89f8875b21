/*
 * Runs when a star's bounce ends. It clears the dialog's userPicked flag, and when the bounce
 * belongs to the last star it makes every star clickable. A click sets the rating from the star's
 * position, lights the stars up to it, greys the rest, and switches the submit text at the
 * rating-3 boundary.
 */
package com.pelvorix.vbox.main.rate;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import com.pelvorix.vbox.main.R;

class StarBounceListener extends AnimatorListenerAdapter {
    final StarShowListener showListener;

    StarBounceListener(StarShowListener showListener) {
        this.showListener = showListener;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Cleared after every star's bounce so the intro does not count as a pick; a later star
        // click sets it again.
        showListener.dialog.userPicked = false;
        super.onAnimationEnd(animation);
        // All bounces have equal durations and the stars start 300 ms apart, so the last star's
        // bounce is the last to end.
        if (showListener.index == showListener.dialog.starViews.size() - 1) {
            for (ImageView imageView : showListener.dialog.starViews) {
                // Sets the default rating of 5 before any click; it is assigned again on each loop
                // pass.
                showListener.dialog.rating = 5;
                imageView.setOnClickListener(StarClickListener.create(this));
            }
        }
    }

    void onStarClicked(View view) {
        showListener.dialog.userPicked = true;
        // For example, clicking the fourth star gives picked 3 and rating 4, lights
        // stars 0 to 3, greys star 4 and shows the rate text. Clicking the third star
        // gives rating 3 and the feedback text.
        int picked = showListener.dialog.starViews.indexOf(view);
        showListener.dialog.rating = picked + 1;
        for (int i = 0; i < showListener.dialog.starViews.size(); i++) {
            showListener.dialog.starViews.get(i)
                    .setImageResource(i <= picked ? R.drawable.icon_star_light : R.drawable.icon_star_grey);
        }
        if (showListener.dialog.rating > 3) {
            showListener.dialog.submitButton.setText(R.string.rate_dialog_btn_text);
        } else {
            showListener.dialog.submitButton.setText(R.string.feedback);
        }
    }
}
