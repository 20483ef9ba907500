/*
 * Inflates activity_ip_check with no parent and keeps only its root, as no child view is bound;
 * the caller hands getRoot to setContentView, and a root that is not a LinearLayout fails the
 * cast.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityIpCheckBinding {
    private final LinearLayout rootView;

    private ActivityIpCheckBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityIpCheckBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_ip_check, null, false);
        return new ActivityIpCheckBinding(rootView);
    }
}
