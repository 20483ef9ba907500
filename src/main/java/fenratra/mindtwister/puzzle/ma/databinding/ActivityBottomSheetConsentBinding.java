/*
 * Inflates activity_bottom_sheet_consent with no parent and finds its accept and decline views by
 * id. BottomSheetConsentDialog hands getRoot to setContentView and sets a click handler on each
 * button, so a layout missing either id would leave that field null and fail there.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityBottomSheetConsentBinding {
    private final LinearLayout rootView;

    public final TextView btnAccept;

    public final TextView btnDecline;

    private ActivityBottomSheetConsentBinding(LinearLayout rootView, TextView btnAccept, TextView btnDecline) {
        this.rootView = rootView;
        this.btnAccept = btnAccept;
        this.btnDecline = btnDecline;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityBottomSheetConsentBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_bottom_sheet_consent, null, false);
        return new ActivityBottomSheetConsentBinding(rootView,
                rootView.findViewById(R.id.btn_accept),
                rootView.findViewById(R.id.btn_decline));
    }
}
