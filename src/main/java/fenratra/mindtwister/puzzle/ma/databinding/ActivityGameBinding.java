/*
 * Inflates activity_game with no parent and finds the board grid and status text by id.
 * GameActivity sets the grid's column count, adds one tile view per place, reads them back by
 * child index, and writes the solved message into tvStatus.
 */
package fenratra.mindtwister.puzzle.ma.databinding;

import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fenratra.mindtwister.puzzle.ma.R;

public final class ActivityGameBinding {
    private final LinearLayout rootView;

    public final GridLayout board;

    public final TextView tvStatus;

    private ActivityGameBinding(LinearLayout rootView, GridLayout board, TextView tvStatus) {
        this.rootView = rootView;
        this.board = board;
        this.tvStatus = tvStatus;
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityGameBinding inflate(LayoutInflater inflater) {
        LinearLayout rootView = (LinearLayout) inflater.inflate(R.layout.activity_game, null, false);
        return new ActivityGameBinding(rootView,
                rootView.findViewById(R.id.board),
                rootView.findViewById(R.id.tv_status));
    }
}
