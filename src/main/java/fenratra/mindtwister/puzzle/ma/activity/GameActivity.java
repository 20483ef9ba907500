package fenratra.mindtwister.puzzle.ma.activity;

import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.databinding.ActivityGameBinding;

/**
 * The sliding-tile puzzle: keyLevel x keyLevel places holding the tiles 1 to N*N-1 and one gap. A
 * tile beside the gap slides into it, and the puzzle is solved when the tiles are back in order.
 */
public class GameActivity extends AppCompatActivity {

    private ActivityGameBinding binding;
    private ToneGenerator toneGenerator;
    private int size;
    /** The tile at each place, row by row; 0 is the gap. */
    int[] tiles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        size = getIntent().getIntExtra("keyLevel", 4);
        if (getIntent().getBooleanExtra("checkSound", true)) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
        }
        tiles = shuffled(size, new Random());

        int side = (int) (64 * getResources().getDisplayMetrics().density);
        binding.board.setColumnCount(size);
        for (int place = 0; place < size * size; place++) {
            TextView tile = new TextView(this);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = side;
            params.height = side;
            params.setMargins(4, 4, 4, 4);
            tile.setLayoutParams(params);
            tile.setGravity(Gravity.CENTER);
            tile.setBackgroundResource(R.drawable.button);
            tile.setTextColor(getColor(R.color.background));
            tile.setTextSize(22);
            int tapped = place;
            tile.setOnClickListener(view -> onTileTapped(tapped));
            binding.board.addView(tile);
        }
        render();
    }

    private void onTileTapped(int place) {
        if (!slide(tiles, size, place)) return;
        if (toneGenerator != null) {
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
        }
        render();
    }

    void render() {
        for (int place = 0; place < tiles.length; place++) {
            TextView tile = (TextView) binding.board.getChildAt(place);
            tile.setText(String.valueOf(tiles[place]));
            tile.setVisibility(tiles[place] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        binding.tvStatus.setText(isSolved(tiles) ? getString(R.string.puzzle_solved) : "");
    }

    /** Slides the tile at place into the gap when the two are side by side; says whether it moved. */
    static boolean slide(int[] tiles, int size, int place) {
        int gap = 0;
        while (tiles[gap] != 0) gap++;
        if (Math.abs(place / size - gap / size) + Math.abs(place % size - gap % size) != 1) return false;
        tiles[gap] = tiles[place];
        tiles[place] = 0;
        return true;
    }

    /** Solved when the places hold 1, 2, 3 ... in order, which leaves the gap last. */
    static boolean isSolved(int[] tiles) {
        for (int place = 0; place < tiles.length - 1; place++) {
            if (tiles[place] != place + 1) return false;
        }
        return true;
    }

    /** A solved board taken apart by random legal moves, so that it can always be put back. */
    static int[] shuffled(int size, Random random) {
        int[] tiles = new int[size * size];
        for (int place = 0; place < tiles.length - 1; place++) tiles[place] = place + 1;
        while (isSolved(tiles)) {
            for (int tries = 0; tries < tiles.length * 50; tries++) {
                slide(tiles, size, random.nextInt(tiles.length));
            }
        }
        return tiles;
    }

    @Override
    protected void onDestroy() {
        if (toneGenerator != null) {
            toneGenerator.release();
        }
        super.onDestroy();
    }
}
