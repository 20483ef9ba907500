/*
 * Inflates activity_test_ip with no parent and finds the etipenter text field and the btnsubmit
 * button by id. The caller hands getRoot to setContentView; an id missing from the layout leaves
 * its field null, and a root that is not a LinearLayout fails the cast.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityTestIpBinding {
    private final LinearLayout rootView;

    public final EditText etipenter;

    public final TextView btnsubmit;

    private ActivityTestIpBinding(LinearLayout rootView, EditText etipenter, TextView btnsubmit) {
        this.rootView = rootView;
        this.etipenter = etipenter;
        this.btnsubmit = btnsubmit;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityTestIpBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_test_ip, null, false);
        return new ActivityTestIpBinding(rootView,
                rootView.findViewById(R.id.etipenter),
                rootView.findViewById(R.id.btnsubmit));
    }
}
