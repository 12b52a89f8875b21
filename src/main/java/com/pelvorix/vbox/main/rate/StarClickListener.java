/*
 * Passes each click, with the clicked view, to onStarClicked of the StarBounceListener given to
 * create; the private constructor leaves create as the only way to build one.
 */
package com.pelvorix.vbox.main.rate;

import android.view.View;

final class StarClickListener
    implements android.view.View.OnClickListener
{

    private final StarBounceListener owner;

    private StarClickListener(StarBounceListener starbouncelistener)
    {
        owner = starbouncelistener;
    }

    public static android.view.View.OnClickListener create(StarBounceListener starbouncelistener)
    {
        return new StarClickListener(starbouncelistener);
    }

    public void onClick(View view)
    {
        owner.onStarClicked(view);
    }
}
