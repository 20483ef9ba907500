/*
 * Inflates activity_new_user_first with no parent and finds its next button, cbMain image,
 * tvStarted text and policy text by id, keeping them as final fields for the screen. The caller
 * hands getRoot to setContentView.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityNewUserFirstBinding {
    private final LinearLayout rootView;

    public final TextView btnNext;

    public final ImageView cbMain;

    public final TextView tvStarted;

    public final TextView policy;

    private ActivityNewUserFirstBinding(LinearLayout rootView, TextView btnNext, ImageView cbMain, TextView tvStarted, TextView policy) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.cbMain = cbMain;
        this.tvStarted = tvStarted;
        this.policy = policy;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityNewUserFirstBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_new_user_first, null, false);
        // The arguments follow the constructor order; the three TextViews look alike to the
        // compiler, so swapping two of them would silently bind the wrong view.
        return new ActivityNewUserFirstBinding(rootView,
                rootView.findViewById(R.id.btn_next),
                rootView.findViewById(R.id.cb_main),
                rootView.findViewById(R.id.tv_started),
                rootView.findViewById(R.id.policy));
    }
}
