/*
 * Shows five tappable stars in a row and keeps the rating as the number of the last star tapped.
 * The constructor adds the star TextViews, each with a click listener that stores its number and
 * calls paint. paint colours the stars up to the rating amber and the rest light gray.
 */
package com.obmeren.rate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Five stars in a row; a tap on a star sets the rating to that star's number (0 until touched).
 */
public class ProperRatingBar extends LinearLayout {
    private static final int STARS = 5;
    private int rating = 0;

    public ProperRatingBar(Context context) {
        this(context, null);
    }

    public ProperRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        for (int i = 0; i < STARS; i++) {
            TextView star = new TextView(context);
            star.setText("\u2605");
            star.setTextSize(32);
            star.setPadding(8, 0, 8, 0);
            // A final copy of i + 1, so each listener keeps its own 1-based number; tapping the
            // third star sets 3.
            final int number = i + 1;
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    rating = number;
                    paint();
                }
            });
            addView(star);
        }
        paint();
    }

    private void paint() {
        // With rating 3, children 0 to 2 are amber and children 3 and 4 are gray; with rating 0
        // all five are gray.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i < rating ? Color.parseColor("#FFB300") : Color.LTGRAY);
        }
    }

    public int getRating() {
        return rating;
    }
}
