/*
 * Robolectric tests that drive the helicopter game by hand: each test opens Game, takes its
 * GameView and lets the opening run for a while. It then feeds touches, calls update() itself and
 * checks what one frame would draw. That frame is flattened into a string of bitmaps, texts and
 * circles and searched with regexes. The best distance is checked in the same preferences that
 * MainActivityTest reads.
 */
package com.talrolio.helicopter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w856dp-h480dp-land-mdpi")
public class GameTest {

    private static GameView gameView(Game game) {
        // Relies on GameView being the first child of the content frame; any other view there
        // makes the cast fail.
        return (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Creates the surface as the system would and lets GameThread play the opening. */
    private static GameView openGame() throws InterruptedException {
        GameView view = gameView(Robolectric.setupActivity(Game.class));
        view.surfaceCreated(view.getHolder());
        // The opening gets 2.7 s of real time before the surface is destroyed; after that, each
        // test moves the game on by calling update() itself.
        Thread.sleep(2700);
        view.surfaceDestroyed(view.getHolder());
        return view;
    }

    /** What a frame draws: the bitmaps' description, then each text and circle. */
    private static String drawn(GameView view) {
        Canvas canvas = new Canvas();
        view.draw(canvas);
        ShadowLegacyCanvas shadow = (ShadowLegacyCanvas) shadowOf(canvas);
        // The description lists each bitmap drawn with its position, as in "drawable/brick at
        // (15,473)". Texts and then circles follow it in drawing order, so a contains() spanning
        // several text lines depends on that order.
        StringBuilder frame = new StringBuilder(shadow.getDescription());
        for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
            frame.append("\ntext ").append(shadow.getDrawnTextEvent(i).text);
        }
        for (int i = 0; i < shadow.getCirclePaintHistoryCount(); i++) {
            frame.append("\ncircle at x ").append((int) shadow.getDrawnCircle(i).centerX);
        }
        return frame.toString();
    }

    private static int find(String frame, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(frame);
        // The regex doubles as the failure message, only the first match counts, and group 1 must
        // capture digits or parseInt throws.
        assertTrue(regex, matcher.find());
        return Integer.parseInt(matcher.group(1));
    }

    private static void touch(GameView view, int action) {
        // Every touch lands at (300,240), half way down the 480 px screen, with down and event
        // times of 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 300, 240, 0));
    }

    private static void frames(GameView view, int count) throws InterruptedException {
        for (int i = 0; i < count; i++) {
            // Each step runs one update() and then sleeps 33 ms of real time, about 30 frames a
            // second, so anything the game times by the clock also moves on.
            view.update();
            Thread.sleep(33);
        }
    }

    @Test
    public void openingBuildsTheWallsAndShowsThePrompt() throws InterruptedException {
        MainActivityTest.prefs().edit().putInt("best", 75).commit();
        String frame = drawn(openGame());
        assertTrue(frame.contains("drawable/brick"));
        assertTrue(frame.contains("text TOUTCH TO START\ntext TOUCH AND HOLD TO GO UP\ntext RELEASE TO GO DOWN"));
        assertTrue(frame.contains("text DISTANCE: 0\ntext BEST: 75"));
    }

    @Test
    public void touchClimbsReleaseFallsAndTheWorldScrollsLeft() throws InterruptedException {
        GameView view = openGame();
        touch(view, MotionEvent.ACTION_DOWN);
        frames(view, 5);
        String frame = drawn(view);
        assertFalse(frame.contains("TOUTCH TO START"));
        // These positions hold only after exactly five update() calls with the finger down. The
        // helicopter sits at x 100, y 210, and the background and first wall column have scrolled
        // to the values shown.
        assertEquals(210, find(frame, "helicopter .* at \\(100,(\\d+)\\)"));
        assertTrue(frame.contains("drawable/grassbg1 at (-25,0)"));
        assertTrue(frame.contains("width 20 and height 12 at (15,0)"));
        assertTrue(frame.contains("drawable/brick at (15,473)"));
        int missileX = find(frame, "drawable/missile .* at \\((\\d+),240\\)");
        assertTrue(missileX < 866);
        assertTrue(find(frame, "circle at x (-?\\d+)") < 100);
        int distance = find(frame, "DISTANCE: (\\d+)");

        touch(view, MotionEvent.ACTION_UP);
        frames(view, 12);
        frame = drawn(view);
        assertTrue(find(frame, "helicopter .* at \\(100,(\\d+)\\)") > 210);
        assertTrue(find(frame, "drawable/missile .* at \\((\\d+),240\\)") < missileX);
        assertTrue(find(frame, "DISTANCE: (\\d+)") > distance);
    }

    @Test
    public void crashExplodesThenResetsAndSavesTheBest() throws InterruptedException {
        GameView view = openGame();
        touch(view, MotionEvent.ACTION_DOWN);
        touch(view, MotionEvent.ACTION_UP);
        String frame = drawn(view);
        // After one tap the helicopter falls. The loop steps up to 100 frames until its bitmap is
        // no longer drawn, and an explosion must then be drawn instead.
        for (int i = 0; i < 100 && frame.contains("drawable/helicopter"); i++) {
            frames(view, 1);
            frame = drawn(view);
        }
        assertTrue(frame.contains("drawable/explosion"));
        int distance = find(frame, "DISTANCE: (\\d+)");
        assertTrue(distance > 0);

        // After 2.6 s of real time, one update() must show the reset game, with the crash distance
        // as the new best both on screen and in preferences.
        Thread.sleep(2600);
        view.update();
        frame = drawn(view);
        assertTrue(frame.contains("text TOUTCH TO START"));
        assertTrue(frame.contains("text DISTANCE: 0\ntext BEST: " + distance));
        assertEquals(distance, MainActivityTest.prefs().getInt("best", 0));
    }

    @Test
    public void backOpensAMenuShowingTheNewBest() {
        MainActivityTest.seedBoard();
        MainActivityTest.prefs().edit().putString("name", "Ann").commit();
        Game game = Robolectric.setupActivity(Game.class);
        gameView(game).setBestScore(14);
        game.onBackPressed();

        assertTrue(game.isFinishing());
        Intent next = shadowOf(game).getNextStartedActivity();
        // Back must finish Game and start the next activity; that intent is then launched as a
        // real MainActivity to read the best it shows.
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("My Best - 42", MainActivityTest.text(menu, R.id.mybestTV));
    }

    @Test
    public void interstitialLoadsOnCreateAndShowsOnPause() {
        ActivityController<Game> controller = Robolectric.buildActivity(Game.class).setup();
        // The InMobiInterstitial here reports success inside load(), so the flag is set when
        // setup() returns; pausing is expected to clear it once the ad is shown.
        assertTrue(controller.get().adLoaded);
        controller.pause();
        assertFalse(controller.get().adLoaded);
    }
}
