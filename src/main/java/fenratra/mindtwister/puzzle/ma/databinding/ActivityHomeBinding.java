/*
 * Inflates activity_home with no parent and looks up its six child views by id in one pass: the
 * next and opt-out buttons, the adview frame, the myTemplteView native template, the shimmer text
 * and the policy text. The caller hands getRoot to setContentView.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

import com.google.android.ads.nativetemplates.TemplateView;

public final class ActivityHomeBinding {
    private final LinearLayout rootView;

    public final TextView btnNext;

    public final TextView btnOptOut;

    public final FrameLayout adview;

    public final TemplateView myTemplteView;

    public final TextView shimmer;

    public final TextView policy;

    private ActivityHomeBinding(LinearLayout rootView, TextView btnNext, TextView btnOptOut, FrameLayout adview, TemplateView myTemplteView, TextView shimmer, TextView policy) {
        this.rootView = rootView;
        this.btnNext = btnNext;
        this.btnOptOut = btnOptOut;
        this.adview = adview;
        this.myTemplteView = myTemplteView;
        this.shimmer = shimmer;
        this.policy = policy;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityHomeBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_home, null, false);
        // The arguments must follow the constructor's parameter order; swapping two views of the
        // same type, such as btnNext and btnOptOut, still compiles but binds the wrong view.
        return new ActivityHomeBinding(rootView,
                rootView.findViewById(R.id.btn_next),
                rootView.findViewById(R.id.btn_opt_out),
                rootView.findViewById(R.id.adview),
                rootView.findViewById(R.id.my_templte_view),
                rootView.findViewById(R.id.shimmer),
                rootView.findViewById(R.id.policy));
    }
}
