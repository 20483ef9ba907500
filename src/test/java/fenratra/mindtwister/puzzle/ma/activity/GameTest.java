/*
 * Tests the sliding-tile game on the full screen and through the static helpers slide, isSolved
 * and shuffled. A board is an int array read row by row, with 0 as the gap. Because game.tiles and
 * render are reachable from the test, a near-solved board can be set and drawn.
 */
package fenratra.mindtwister.puzzle.ma.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.Random;

import fenratra.mindtwister.puzzle.ma.R;
import fenratra.mindtwister.puzzle.ma.Screens;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The gap is at index 14 and tile 15 at index 15, so one slide of tile 15 solves the board.
     */
    private static final int[] ONE_MOVE_LEFT = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 0, 15};

    @Test
    public void tapsBesideTheGapSlideWithAToneAndTheLastOneSolves() {
        // A keyLevel of 4 gives a 4 by 4 board of 16 tile views; checkSound true lets a move play
        // a tone.
        Intent fromHome = new Intent(Screens.app(), GameActivity.class).putExtra("keyLevel", 4).putExtra("checkSound", true);
        GameActivity game = Robolectric.buildActivity(GameActivity.class, fromHome).setup().get();
        GridLayout board = game.findViewById(R.id.board);
        TextView status = game.findViewById(R.id.tv_status);
        assertEquals(16, board.getChildCount());
        assertFalse(GameActivity.isSolved(game.tiles));

        game.tiles = ONE_MOVE_LEFT.clone();
        game.render();
        // Index 0 is not beside the gap at index 14, so nothing moves, no tone plays and the
        // status stays empty.
        board.getChildAt(0).performClick();
        assertArrayEquals(ONE_MOVE_LEFT, game.tiles);
        assertTrue(ShadowToneGenerator.getPlayedTones().isEmpty());
        assertEquals("", status.getText().toString());

        // Tile 15 moves from index 15 into the gap at index 14, which plays one tone and solves
        // the board.
        board.getChildAt(15).performClick();
        assertEquals("15", ((TextView) board.getChildAt(14)).getText().toString());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
        assertEquals(game.getString(R.string.puzzle_solved), status.getText().toString());
    }

    @Test
    public void onlyATileSideBySideWithTheGapMoves() {
        int[] tiles = {1, 2, 3, 0, 4, 5, 6, 7, 8};
        // With width 3 the gap at index 3 is row 1, column 0. Index 2 is next to it in the array
        // but is the end of row 0, so the move is refused; index 7 is row 2, column 1, which is
        // diagonal.
        assertFalse("the end of the row above", GameActivity.slide(tiles, 3, 2));
        assertFalse("diagonal", GameActivity.slide(tiles, 3, 7));
        assertFalse("the gap itself", GameActivity.slide(tiles, 3, 3));
        // Index 0 is directly above the gap, so the tile and the gap swap places.
        assertTrue(GameActivity.slide(tiles, 3, 0));
        assertArrayEquals(new int[]{0, 2, 3, 1, 4, 5, 6, 7, 8}, tiles);
    }

    @Test
    public void solvedOnlyWhenEveryTileIsInOrderWithTheGapLast() {
        assertTrue(GameActivity.isSolved(new int[]{1, 2, 3, 0}));
        assertFalse(GameActivity.isSolved(new int[]{1, 2, 0, 3}));
        assertFalse(GameActivity.isSolved(new int[]{2, 1, 3, 0}));
    }

    @Test
    public void shuffledBoardsAreUnsolvedAndAlwaysSolvable() {
        // A fixed seed of 7 makes the twenty boards the same on every run.
        Random random = new Random(7);
        for (int round = 0; round < 20; round++) {
            int[] tiles = GameActivity.shuffled(4, random);
            assertFalse(GameActivity.isSolved(tiles));
            int inversions = 0;
            int gapRowFromBottom = 0;
            for (int i = 0; i < tiles.length; i++) {
                // Rows are counted from 1 at the bottom; a gap at index 14 gives 4 - 14 / 4 = 4 -
                // 3 = 1.
                if (tiles[i] == 0) gapRowFromBottom = 4 - i / 4;
                for (int j = i + 1; j < tiles.length; j++) {
                    if (tiles[i] != 0 && tiles[j] != 0 && tiles[i] > tiles[j]) inversions++;
                }
            }
            // The solved board has 0 inversions with its gap on row 1, so the sum is 1. Every
            // legal move keeps this sum odd, so an odd sum means the board can be reached from the
            // solved state.
            assertEquals("an even width is solvable when inversions and the gap's row differ in parity",
                    1, (inversions + gapRowFromBottom) % 2);
        }
    }
}
