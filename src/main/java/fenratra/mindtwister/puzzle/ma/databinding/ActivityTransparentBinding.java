/*
 * Inflates activity_transparent with no parent and finds its next button and ivGif image by id,
 * keeping both as final fields. The caller passes getRoot to setContentView; an id the layout
 * lacks leaves its field null rather than failing here, and a root that is not a LinearLayout
 * fails the cast.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityTransparentBinding {
    private final LinearLayout rootView;

    public final TextView btnNext;

    public final ImageView ivGif;

    private ActivityTransparentBinding(LinearLayout rootView, TextView btnNext, ImageView ivGif) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.ivGif = ivGif;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTransparentBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_transparent, null, false);
        return new ActivityTransparentBinding(rootView,
                rootView.findViewById(R.id.btn_next),
                rootView.findViewById(R.id.iv_gif));
    }
}
