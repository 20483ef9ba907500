/*
 * Inflates activity_ask_opt_out with no parent and looks up its next and close text views and its
 * back image by id once, so the screen uses these fields instead of repeated lookups. The caller
 * passes getRoot to setContentView; an id missing from the layout leaves its field null, and a
 * root that is not a LinearLayout fails the cast.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityAskOptOutBinding {
    private final LinearLayout rootView;

    public final TextView btnNext;

    public final TextView tvClose;

    public final ImageView ivBack;

    private ActivityAskOptOutBinding(LinearLayout rootView, TextView btnNext, TextView tvClose, ImageView ivBack) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.tvClose = tvClose;
        this.ivBack = ivBack;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityAskOptOutBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_ask_opt_out, null, false);
        return new ActivityAskOptOutBinding(rootView,
                rootView.findViewById(R.id.btn_next),
                rootView.findViewById(R.id.tv_close),
                rootView.findViewById(R.id.iv_back));
    }
}
