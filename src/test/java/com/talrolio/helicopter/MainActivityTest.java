/*
 * Robolectric tests of the menu: the player's name and best come from "MyPrefs", and the
 * leaderboard comes from the "bestscore" children that seedBoard refills before each test. The
 * in-memory FirebaseDatabase calls listeners before setValue or addChildEventListener returns, so
 * the board is settled once setupActivity returns. The tests cover the name dialog, the board and
 * how a better best rewrites it, and the hand-over to Game.
 */
package com.talrolio.helicopter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Writes the leaderboard as its owner would from the database console. */
    static void seedBoard() {
        // Keys "1" to "3" hold 50, 40 and 30. Writing over existing keys replaces the stored
        // objects, so reseeding undoes whatever an earlier menu wrote.
        String[] names = {"Zed", "Yan", "Xia"};
        int[] scores = {50, 40, 30};
        DatabaseReference board = FirebaseDatabase.getInstance().getReference().child("bestscore");
        for (int i = 0; i < 3; i++) {
            BestScore entry = new BestScore();
            entry.setName(names[i]);
            entry.setScore(scores[i]);
            entry.setMobile("");
            board.child(String.valueOf(i + 1)).setValue(entry);
        }
    }

    static SharedPreferences prefs() {
        // The file name and mode must match what the activities read; Robolectric starts each test
        // with empty preferences.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    static String text(MainActivity menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }

    private static String[] board(MainActivity menu) {
        return new String[] {text(menu, R.id.topScore1), text(menu, R.id.topScore2), text(menu, R.id.topScore3)};
    }

    @Before
    public void setUp() {
        // Seeded before every test, so each menu finds three entries already there.
        seedBoard();
    }

    @Test
    public void returningPlayerSeesNameAndBest() {
        prefs().edit().putString("name", "Ann").putInt("best", 20).commit();
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        assertEquals("Welcome Ann", text(menu, R.id.welcomeTV));
        assertEquals("My Best - 20", text(menu, R.id.mybestTV));
    }

    @Test
    public void nameDialogCancelsRefusesAnEmptyNameAndSavesAName() {
        Robolectric.setupActivity(MainActivity.class);
        // With no stored name, the menu opens the detail dialog at once, so the latest dialog is
        // that one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Fill Your Detail", shadowOf(dialog).getTitle());
        dialog.findViewById(R.id.btnCancel).performClick();
        assertFalse(dialog.isShowing());

        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        dialog = ShadowDialog.getLatestDialog();
        // With both fields empty, the click must show a toast and leave the dialog open without
        // saving a name.
        dialog.findViewById(R.id.btnLogin).performClick();
        assertEquals("Please Fill Details", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(prefs().contains("name"));

        ((EditText) dialog.findViewById(R.id.nameET)).setText("Ann");
        ((EditText) dialog.findViewById(R.id.mobileET)).setText("5550100");
        // Once the fields are filled, login saves name and mobile, closes the dialog and updates
        // the greeting on the same menu.
        dialog.findViewById(R.id.btnLogin).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Welcome Ann", text(menu, R.id.welcomeTV));
        assertEquals("Ann", prefs().getString("name", ""));
        assertEquals("5550100", prefs().getString("mobile", ""));
    }

    @Test
    public void leaderboardShowsTheThreeEntries() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        assertArrayEquals(new String[] {"1. Zed - 50", "2. Yan - 40", "3. Xia - 30"}, board(menu));
        // The progress bar must be gone once the entries have arrived.
        assertEquals(View.GONE, menu.findViewById(R.id.progressBar2).getVisibility());
    }

    /** Opens the menu for the player, then reads the board back through a menu with no player. */
    private static void assertBoardAfterMenu(String name, int best, String... expected) {
        // Reseeded first, so each case starts from Zed 50, Yan 40, Xia 30, whatever the previous
        // case wrote.
        seedBoard();
        prefs().edit().putString("name", name).putInt("best", best).commit();
        assertArrayEquals(expected, board(Robolectric.setupActivity(MainActivity.class)));
        // A second menu has no player to rank. If it still shows the same board, the first menu
        // wrote the new ranking to the database and did not only draw it.
        prefs().edit().clear().commit();
        assertArrayEquals(expected, board(Robolectric.setupActivity(MainActivity.class)));
    }

    /**
     * Tracing Ann at 45: she is below Zed's 50 and above Yan's 40, so she takes row 2, Yan drops
     * to row 3 and Xia leaves the board.
     */
    @Test
    public void betterBestMovesThePlayerUpAndShiftsTheEntriesBelow() {
        // new to the board and beating the leader: the old first and second move down
        assertBoardAfterMenu("Ann", 60, "1. Ann - 60", "2. Zed - 50", "3. Yan - 40");
        // listed second and beating the leader: the third stays
        assertBoardAfterMenu("Yan", 60, "1. Yan - 60", "2. Zed - 50", "3. Xia - 30");
        // new to the board at second place
        assertBoardAfterMenu("Ann", 45, "1. Zed - 50", "2. Ann - 45", "3. Yan - 40");
        // a tie does not outrank
        assertBoardAfterMenu("Ann", 30, "1. Zed - 50", "2. Yan - 40", "3. Xia - 30");
    }

    @Test
    public void playStartsTheGameAndDetachesTheBoard() {
        MainActivity menu = Robolectric.setupActivity(MainActivity.class);
        ArrayList<View> play = new ArrayList<>();
        menu.getWindow().getDecorView().findViewsWithText(play, "Play", View.FIND_VIEWS_WITH_TEXT);
        // Play is found by its visible text, and the first match is clicked.
        play.get(0).performClick();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(Game.class.getName(), next.getComponent().getClassName());
        assertTrue(menu.isFinishing());
        BestScore late = new BestScore();
        late.setName("Late");
        // The database tells every listener still attached to bestscore before setValue returns,
        // so the count is checked right after the write, with no waiting.
        FirebaseDatabase.getInstance().getReference().child("bestscore").child("4").setValue(late);
        assertEquals(3, menu.bestScores.size());
    }

    @Test
    public void interstitialLoadsOnCreateAndShowsOnStop() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Load succeeds at once; the flag is expected to clear only on stop, after the pause, when
        // the ad is shown.
        assertTrue(controller.get().adLoaded);
        controller.pause().stop();
        assertFalse(controller.get().adLoaded);
    }
}
