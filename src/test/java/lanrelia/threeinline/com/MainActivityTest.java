/*
 * Drives the main game screen under Robolectric by tapping its buttons and board cells, then reads
 * back drawables, texts and the Board behind it. Computer moves run on continuosPlayingThread and
 * post their screen update to the main looper, so tests join that thread and then drain the looper
 * before checking. Player types and cards chosen with the setup buttons take effect only when Play
 * is pressed. Private fields such as gamesEnded and the interstitial are reached by reflection.
 */
package lanrelia.threeinline.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;

import lanrelia.threeinline.com.business.Board;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // A fresh activity per test, set up through create, start and resume; its default match is
        // Human (X) against Easy (O), so a tap on a cell is answered by the computer.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void tap(int id) {
        activity.findViewById(id).performClick();
    }

    private void tapBoxes(int... boxes) throws Exception {
        for (int box : boxes) {
            // getInResource turns a board box index into the view id of its cell.
            tap(activity.getInResource(box));
        }
    }

    /** Lets the pending computer move run: its thread, then its update on the main thread. */
    private void computerMoves() throws InterruptedException {
        // The order matters: draining the looper before the join would find the computer's update
        // not yet posted and check a stale screen.
        activity.continuosPlayingThread.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int image(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private int background(int id) {
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Player two's type button cycles Easy, Medium, Hard, Human. */
    private void startHumanAgainstHuman() {
        // Player two starts at Easy, so three taps give Medium, Hard and then Human.
        for (int i = 0; i < 3; i++) {
            tap(R.id.btnSelectPlayerTwoType);
        }
        tap(R.id.btnPlay);
    }

    @Test
    public void humanMoveIsAnsweredByTheComputerAfterThePause() throws Exception {
        Board board = activity.getBoard();
        // c8 is the centre box; the human's cross appears at once, before any computer work.
        tap(R.id.c8);
        assertEquals(R.drawable.cross, image(R.id.c8));

        computerMoves();
        // getPlayNumber counts the next move, starting at 1, so 3 means the human move and the
        // computer's answer are both on the board.
        assertEquals(3, board.getPlayNumber());
        int answer = activity.getInResource(board.getLastMove());
        assertEquals(R.drawable.circle, image(answer));

        // Tapping the computer's box is refused: the move count stays at 3 and the turn stays with
        // the human.
        tap(answer);
        assertEquals(3, board.getPlayNumber());
        assertTrue(board.isCurrentPlayerHuman());
    }

    @Test
    public void twoComputersPlayAWholeMatchAlone() throws Exception {
        // Player one starts as Human, so three taps make it Hard; one tap on player two moves it
        // from Easy to Medium.
        tap(R.id.btnSelectPlayerOneType);
        tap(R.id.btnSelectPlayerOneType);
        tap(R.id.btnSelectPlayerOneType);
        tap(R.id.btnSelectPlayerTwoType);
        tap(R.id.btnPlay);
        Board board = activity.getBoard();
        assertEquals(Board.TYPE_COMPUTER_HARD, board.getTypePlayerOne());
        assertEquals(Board.TYPE_COMPUTER_MEDIUM, board.getTypePlayerTwo());

        activity.continuosPlayingThread.join();
        int played = board.getPlayNumber();
        // With no human in the match, taps on every box are ignored and the move count is
        // unchanged.
        tapBoxes(0, 1, 2, 3, 4, 5, 6, 7, 8);
        assertEquals(played, board.getPlayNumber());

        // A board has nine boxes, so at most nine computer moves are needed; the loop stops as
        // soon as the match ends.
        for (int move = 0; move < 9 && !board.isEnded(); move++) {
            computerMoves();
        }
        assertTrue(board.isEnded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytMessage).getVisibility());
    }

    @Test
    public void playWhileAComputerMoveIsPendingLeavesOneMoveChain() throws Exception {
        // One tap makes player one Easy, so both players are computers.
        tap(R.id.btnSelectPlayerOneType);
        tap(R.id.btnPlay);
        activity.continuosPlayingThread.join();
        // Play is pressed again while the first match's computer update may still be waiting on
        // the main looper.
        tap(R.id.btnPlay);
        activity.continuosPlayingThread.join();
        // Tasks run one at a time with a join after each, so every posted update's thread finishes
        // before the next task runs.
        while (!shadowOf(Looper.getMainLooper()).isIdle()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            activity.continuosPlayingThread.join();
        }
        assertTrue(activity.getBoard().isEnded());
        // The ended-games counter, read by reflection, must be exactly 1: the restart leaves a
        // single chain of computer moves that ends one match.
        assertEquals(1, field(activity, "gamesEnded"));
    }

    @Test
    public void setupButtonsCycleTypesAndSwapCards() {
        String[] levels = {"Human", "Easy", "Medium", "Hard"};
        int[] backgrounds = {R.drawable.background_player_human, R.drawable.background_player_easy,
                R.drawable.background_player_medium, R.drawable.background_player_hard};
        for (int i = 1; i <= 4; i++) {
            tap(R.id.btnSelectPlayerOneType);
            // Index i % 4 gives Easy, Medium, Hard and, on the fourth tap, Human again, so the
            // cycle wraps back to its start.
            assertEquals(levels[i % 4], text(R.id.txtPlayerOneType));
            assertEquals(backgrounds[i % 4], background(R.id.btnSelectPlayerOneType));
        }
        tap(R.id.btnSelectPlayerTwoType);
        assertEquals("Medium", text(R.id.txtPlayerTwoType));

        // Taking a card for one player swaps both: player one gets the circle and player two the
        // cross, and tapping player one's card swaps them back.
        tap(R.id.btnSelectPlayerTwoCard);
        assertEquals(R.drawable.background_card_circle, background(R.id.btnSelectPlayerOneCard));
        assertEquals(R.drawable.background_card_cross, background(R.id.btnSelectPlayerTwoCard));
        tap(R.id.btnSelectPlayerOneCard);
        assertEquals(R.drawable.background_card_cross, background(R.id.btnSelectPlayerOneCard));
    }

    @Test
    public void playStartsTheChosenMatchAndAComputerOpens() throws Exception {
        // A move and its answer are played first so the board is dirty before the new match
        // starts.
        tap(R.id.c8);
        computerMoves();
        tap(R.id.btnSelectPlayerOneType);
        tap(R.id.btnSelectPlayerTwoType);
        tap(R.id.btnSelectPlayerTwoType);
        tap(R.id.btnSelectPlayerTwoType);
        tap(R.id.btnSelectPlayerOneCard);
        // Choices are not applied yet: player one's shown type stays Human until Play is pressed.
        assertEquals(R.drawable.human, background(R.id.imgPlayerOneType));

        tap(R.id.btnPlay);
        // After Play the chosen Easy/circle against Human/cross match is shown and the board is
        // cleared, with c8 empty again.
        assertEquals(R.drawable.easy, background(R.id.imgPlayerOneType));
        assertEquals(R.drawable.circle, background(R.id.imgPlayerOneCard));
        assertEquals(R.drawable.human, background(R.id.imgPlayerTwoType));
        assertEquals(R.drawable.cross, background(R.id.imgPlayerTwoCard));
        assertEquals(R.drawable.empty, image(R.id.c8));

        computerMoves();
        Board board = activity.getBoard();
        // Player one is now the computer and opens: one move made, so the count is 2, drawn with
        // player one's circle.
        assertEquals(2, board.getPlayNumber());
        assertEquals(R.drawable.circle, image(activity.getInResource(board.getLastMove())));
    }

    @Test
    public void aWinDisablesTheBoardAndShowsTheWinner() throws Exception {
        startHumanAgainstHuman();
        // X takes 0, 1 and 2, the top row, while O takes 7 and 8.
        tapBoxes(0, 7, 1, 8, 2);
        Board board = activity.getBoard();
        assertEquals(Board.STATUS_WIN_ONE, board.getStatus());
        for (int box : new int[] {0, 1, 2}) {
            assertEquals(R.drawable.crosswinner, image(activity.getInResource(box)));
        }
        assertEquals(R.drawable.circle, image(R.id.c7));
        // Once the match is won, free cells are disabled, and the tap on box 3 below leaves it
        // empty.
        assertFalse(activity.findViewById(R.id.c3).isEnabled());
        assertEquals("Player one wins", text(R.id.txtMessage));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytImageWinnerInsideMessage).getVisibility());
        assertEquals(R.drawable.cross, background(R.id.imgPlayerCardWinner));
        assertEquals(R.drawable.human, background(R.id.imgPlayerTypeWinner));

        tapBoxes(3);
        assertEquals(R.drawable.empty, image(R.id.c3));
    }

    @Test
    public void aTieShowsTheTieMessageAlone() throws Exception {
        startHumanAgainstHuman();
        // This order fills all nine boxes with no line of three for either player.
        tapBoxes(0, 1, 2, 8, 7, 3, 5, 6, 4);
        assertEquals(Board.STATUS_TIE, activity.getBoard().getStatus());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lytMessage).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.lytImageWinnerInsideMessage).getVisibility());
        assertEquals("Tie", text(R.id.txtMessage));
    }

    @Test
    public void bannerIsShownAndAnInterstitialFollowsEveryNthEndedMatch() throws Exception {
        assertTrue(((ViewGroup) activity.findViewById(R.id.lytAdView)).getChildAt(0) instanceof AdView);

        InterstitialAd interstitial = (InterstitialAd) field(activity, "mInterstitialAd");
        // The activity's own listener is kept so the wrapper can forward to it and its behaviour
        // on close still runs.
        AdListener reload = (AdListener) field(interstitial, "adListener");
        int[] shown = {0};
        // show marks the ad not loaded and calls onAdClosed at once, so the count rises
        // synchronously inside the tap that ends a match.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
                reload.onAdClosed();
            }
        });

        int interval = Config.endedGamesIntervalToShowAdIntersticial;
        startHumanAgainstHuman();
        for (int match = 1; match <= 2 * interval; match++) {
            tapBoxes(0, 7, 1, 8, 2);
            // One interstitial per interval of ended matches: with an interval of 3, matches 1 to
            // 6 expect 0, 0, 1, 1, 1, 2.
            assertEquals(match / interval, shown[0]);
            tap(R.id.btnPlay);
        }
        // show clears the loaded flag, so being loaded after the last show means the forwarded
        // close loaded the ad again.
        assertTrue(interstitial.isLoaded());
    }

    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField searches only the runtime class itself, so the field must be declared
        // there and not in a superclass.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void menuOpensHelpAndInfoAndExits() {
        Toolbar toolbar = activity.findViewById(R.id.lytToolBar);
        toolbar.getMenu().performIdentifierAction(R.id.mnHelp, 0);
        // Help and Info are only checked as started intents here; Exit must finish the main
        // activity itself.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Help.class.getName(), help.getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.mnInfo, 0);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(Info.class.getName(), info.getComponent().getClassName());

        toolbar.getMenu().performIdentifierAction(R.id.mnExit, 0);
        assertTrue(activity.isFinishing());
    }
}
