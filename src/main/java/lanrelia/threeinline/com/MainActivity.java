/*
 * Runs a nine-box, three-in-a-line game between two players, each set to human or one of three
 * computer levels, and shows banner and interstitial ads. onCreate loads config, sets default
 * players and builds the first match through startGame, which makes a new Board, fixes each
 * player's mark images, picks the end-message set and calls play. play is the step after every
 * move: it finishes an ended match, waits for a tap on a human turn, or starts a
 * ContinuosPlayingThread for a computer turn. The thread moves on a worker thread and posts back
 * to the UI thread, which repaints and calls play again, so computer turns chain until the match
 * ends. The board field and the mark image fields are shared by all these paths.
 */
package lanrelia.threeinline.com;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import lanrelia.threeinline.com.business.Board;
import lanrelia.threeinline.com.exceptions.BoxOccupiedException;
import lanrelia.threeinline.com.exceptions.IncorrectPlayerException;
import lanrelia.threeinline.com.exceptions.IncorrectPositionException;

public class MainActivity extends AppCompatActivity {

    private Toolbar toolbar;

    private String[] messages;

    /**
     * The mark choice the setup buttons edit, which takes effect only when startGame runs; the
     * ForCurrentBattle copy keeps the running match's title unchanged while the user toggles this
     * one.
     */
    private boolean isPLayerOneX;
    private boolean isPLayerOneXForCurrentBattle;

    /**
     * Levels are used directly as indexes into the four-entry level arrays and strArrayLevels, so
     * they must stay within 0..3; getNextLevelPlayer keeps them there.
     */
    private int playerOneLevel;
    private int playerTwoLevel;

    private int playerOneLevelImage;
    private int playerTwoLevelImage;

    private int playerOneImage;
    private int playerOneImageWin;

    private int playerTwoImage;
    private int playerTwoImageWin;

    /**
     * Milliseconds the computer thread pauses before each move, so its moves appear one at a time.
     */
    public static final int SLEEP = 500;

    /**
     * Indexed by level for the setup buttons; levelImagesAlone below is indexed the same way for
     * the match title and the winner message.
     */
    private int[] levelImages = {
            R.drawable.background_player_human,
            R.drawable.background_player_easy,
            R.drawable.background_player_medium,
            R.drawable.background_player_hard
    };

    private int[] levelImagesAlone = {
            R.drawable.human,
            R.drawable.easy,
            R.drawable.medium,
            R.drawable.hard
    };

    private Board board;

    private InterstitialAd mInterstitialAd;

    private AdView mAdView;

    /**
     * Count of ended matches, checked against the interstitial interval.
     */
    private int gamesEnded = 0;

    /**
     * Same object as this, read by ContinuosPlayingThread when it captures the board and when its
     * UI callback repaints and continues play.
     */
    public MainActivity mainActivityReference = this;

    /**
     * The latest computer-move thread; startGame cancels it so a thread from the previous match
     * cannot act on the new one.
     */
    ContinuosPlayingThread continuosPlayingThread;

    /**
     * Called once from onCreate after the layout is set, since the banner is added to lytAdView,
     * which must already exist.
     */
    public void initAds() {

                   /*
                    -------------------------------------------------
                    Initialize AdMod Mobile Ads
                    -------------------------------------------------
                    */

        MobileAds.initialize(this, Config.idAdApp);

        //Load banner
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(Config.idAdBannerUnit);

        LinearLayout lytBanner = findViewById(R.id.lytAdView);
        lytBanner.addView(mAdView);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        //Load intersicial ad for now (next time will use it)
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Config.idAdIntersticialUnit);
        AdRequest adRequestInters = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInters);
        // Reloading on close means the next ended-match check usually finds an ad ready; until a
        // load finishes isLoaded is false and the show is skipped.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // load the next interstitial.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    ConstraintSet cs1 = new ConstraintSet();
    ConstraintSet cs2 = new ConstraintSet();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_main);

        /*
        -------------------------------------------------
        Set global variables
        -------------------------------------------------
        */
        Config.setEnvironment();

        /*
        -------------------------------------------------
        Set up toolbar
        -------------------------------------------------
        */
        toolbar = findViewById(R.id.lytToolBar);
        setSupportActionBar(toolbar);

        /*
        -------------------------------------------------
        Set entry values
        -------------------------------------------------
        */
        isPLayerOneX = true;
        isPLayerOneXForCurrentBattle = isPLayerOneX;

        playerOneLevel = Board.TYPE_HUMAN;
        playerTwoLevel = Board.TYPE_COMPUTER_EASY;

        // Paints the setup buttons from the defaults just set, before any board exists, since it
        // reads only levels and the mark choice.
        updateConfigGUI();

        /*
        -------------------------------------------------
        PRepare board
        -------------------------------------------------
        */
        continuosPlayingThread = new ContinuosPlayingThread();

        // The thread built just above is never started; it exists so the cancel() call in
        // startGame has an object to act on on the first match.
        showBoard(false);
        updateTableAspectRatio();
        // Ads are set up after the first match starts, so the board appears before the ad requests
        // are made.
        startGame();

        initAds();

    }

    /**
     * Builds a fresh match from the current setup and starts it; the board must be set before any
     * repaint or message choice, since they all read getBoard().
     */
    public void startGame() {

        /*
        -------------------------------------------------
        Set up board from GUI entries
        -------------------------------------------------
        */
        setBoard(new Board(playerOneLevel, playerTwoLevel));

        // Freezes the marks for this match, so flipping the mark setting mid-match changes neither
        // the cells nor the winner images.
        if (isPLayerOneX) {
            playerOneImage = R.drawable.cross;
            playerOneImageWin = R.drawable.crosswinner;
            playerTwoImage = R.drawable.circle;
            playerTwoImageWin = R.drawable.circlewinner;
            isPLayerOneXForCurrentBattle = true;
        } else {
            playerOneImage = R.drawable.circle;
            playerOneImageWin = R.drawable.circlewinner;
            playerTwoImage = R.drawable.cross;
            playerTwoImageWin = R.drawable.crosswinner;
            isPLayerOneXForCurrentBattle = false;
        }

        // The level images shown in the winner message come from the level at start time, not from
        // later setup changes.
        playerOneLevelImage = levelImagesAlone[playerOneLevel];
        playerTwoLevelImage = levelImagesAlone[playerTwoLevel];

        updateBoardViewComplete(getBoard());

        updateBattleTitle(getBoard());


        // The four arrays cover computer/human for each side; play indexes the chosen array by
        // board status, so each array must list its messages in status-code order.
        if (getBoard().getTypePlayerOne() != Board.TYPE_HUMAN) {
            if (getBoard().getTypePlayerTwo() == Board.TYPE_HUMAN) {
                messages = getResources().getStringArray(R.array.strArrayCompVsHuman);
            } else {
                messages = getResources().getStringArray(R.array.strArrayCompVsComp);
            }
        } else {
            if (getBoard().getTypePlayerTwo() == Board.TYPE_HUMAN) {
                messages = getResources().getStringArray(R.array.strArrayHumanVsHuman);
            } else {
                messages = getResources().getStringArray(R.array.strArrayHumanVsComp);
            }
        }

        hideMessage();

        // Stops a pending computer move from the old match: its UI callback checks the flag and
        // returns, and any move it made went to the old board it captured.
        continuosPlayingThread.cancel();

        showBoard(true);

        // If player one is a computer this starts its first move; if human, the match waits for
        // pressBox.
        play();

    }

    /**
     * Sets the board's dimension ratio from the screen's height/width ratio, cloning constraints
     * from layout_board so its other constraints are kept. Example: 1280x800 gives 1.6, so "8:7";
     * 1920x1080 gives about 1.78, above 1.7, so nothing is applied and the layout's own ratio
     * stays.
     */
    public void updateTableAspectRatio() {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float ratio = ((float) metrics.heightPixels) / metrics.widthPixels;
        String sRatio = "";
        boolean set = true;
        if (ratio <= 1.4) {
            sRatio = "8:4";
        } else if (ratio <= 1.5) {
            sRatio = "8:6";
        } else if (ratio <= 1.7) {
            sRatio = "8:7";
        } else {
            set = false;
        }

        if (set) {
            ConstraintLayout lytBoard = findViewById(R.id.lytBoard);
            ConstraintSet constraintSet = new ConstraintSet();
            constraintSet.clone(this, R.layout.layout_board);
            constraintSet.setDimensionRatio(R.id.lytSubBoard, sRatio);
            constraintSet.applyTo(lytBoard);
        }

    }

    /**
     * Called after each move by a human (pressBox) or computer (the thread's UI callback) and at
     * match start; it is the only place that ends a match or schedules the next computer move.
     */
    public void play() {

        if (getBoard().isEnded()) {
            gamesEnded++;
            // Checked before disabling the board so the ad can appear right at the end of the
            // match.
            checkForShowAdIntersticial();

            // Disabling the boxes stops further taps; pressBox also refuses moves on an ended
            // board.
            showBoard(false);

            // A full repaint instead of updateLastMove, so the winning line's cells get the winner
            // images.
            updateBoardViewComplete(getBoard());
            int status = getBoard().getStatus();
            if (status != Board.STATUS_PLAYING) {
                showMessage(status, messages[status]);
            }
        } else {
            // Nothing to do: the next step is a tap handled by pressBox, which calls play again.
            if (getBoard().isCurrentPlayerHuman()) {
                //waiting
            } else {
                // A new thread each turn, since a Java Thread can be started only once; the field
                // is replaced so startGame cancels the latest one.
                continuosPlayingThread = new ContinuosPlayingThread();
                continuosPlayingThread.start();
            }
        }

    }

    /**
     * Shows the interstitial on every Nth ended match if one is loaded, e.g. with an interval of
     * 3, after matches 3, 6, 9. If no ad is loaded at that moment, that turn is skipped, not
     * retried. The interval must be positive, since the modulo throws on zero.
     */
    private void checkForShowAdIntersticial() {
        if ((gamesEnded % Config.endedGamesIntervalToShowAdIntersticial) == 0) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
    }

    /**
     * Makes one computer move off the UI thread, then hands the result back to the UI thread.
     */
    class ContinuosPlayingThread extends Thread {

        /**
         * Volatile because cancel() writes it on the UI thread while the worker thread and the
         * posted Runnable read it.
         */
        private volatile boolean canceled = false;

        // The board of the match that started this thread, so a restarted match gets no move
        // from it.
        private final Board board = mainActivityReference.getBoard();

        public ContinuosPlayingThread() {
            canceled = false;
        }

        @Override
        public void run() {
            super.run();
            // These exits make a stale or mistaken start harmless: a canceled thread, a human turn
            // or an ended board all end without a move.
            if (canceled) {
                return;
            }
            if (board.isCurrentPlayerHuman()) {
                return;
            }
            if (board.isEnded()) {
                return;
            }

            // The cancel flag is checked again after the pause, because a new match may have
            // started during it.
            SystemClock.sleep(SLEEP);
            if (canceled) {
                return;
            }

            // Runs on the worker thread and changes the captured board, which is the board from
            // the match that created this thread.
            board.playComputer();

            // Views can only be touched on the UI thread; the Runnable repaints and calls play,
            // which may start the next thread, so computer-vs-computer matches alternate here
            // until the board ends.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A match restarted meanwhile runs its own chain, so this one stops here.
                    if (canceled) {
                        return;
                    }
                    mainActivityReference.updateLastMove();
                    mainActivityReference.play();
                }
            });
        }

        /**
         * Only sets the flag; a sleeping thread is not woken and finishes its pause before
         * checking it.
         */
        public void cancel() {
            canceled = true;
        }

    }

    /**
     * Shows the end panel for a win, with the winner's level icon, mark and text, or a tie, with
     * text only and the winner images hidden. Any other status leaves the panel as it was.
     */
    public void showMessage(int status, String message) {
        int resPlayer = 0;
        int resImage = 0;
        switch (status) {
            case Board.STATUS_WIN_ONE:
                resPlayer = playerOneLevelImage;
                resImage = playerOneImage;
                break;
            case Board.STATUS_WIN_TWO:
                resPlayer = playerTwoLevelImage;
                resImage = playerTwoImage;
                break;
        }

        if (status == Board.STATUS_WIN_ONE || status == Board.STATUS_WIN_TWO) {
            findViewById(R.id.lytMessage).setVisibility(View.VISIBLE);

            findViewById(R.id.lytImageWinnerInsideMessage).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.imgPlayerCardWinner)).setBackgroundResource(resImage);
            ((ImageView) findViewById(R.id.imgPlayerTypeWinner)).setBackgroundResource(resPlayer);
            ((TextView) findViewById(R.id.txtMessage)).setText(message);
        } else if (status == Board.STATUS_TIE) {
            findViewById(R.id.lytMessage).setVisibility(View.VISIBLE);
            findViewById(R.id.lytImageWinnerInsideMessage).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.txtMessage)).setText(message);
        }

    }

    /**
     * Called at match start so the previous match's end panel goes away.
     */
    public void hideMessage() {
        findViewById(R.id.lytMessage).setVisibility(View.GONE);
    }

    /**
     * Redraws all MAX_BOXES cells, then overlays the winner images on every winning line. Each non
     * -1 entry of getLinesWinner indexes getCombinations, whose rows hold three box numbers; e.g.
     * entry 2 repaints the three boxes in combinations[2]. A bad box number throws from
     * getInResource, is caught and printed, and the repaint stops at that point.
     */
    public void updateBoardViewComplete(Board board) {

        try {

            ImageView v;
            int state;

            //updates whole table from scrath

            for (int i = 0; i < Board.MAX_BOXES; i++) {
                v = findViewById(getInResource(i));

                state = getBoard().getBox(i);

                switch (state) {
                    case Board.PLAYER_EMPTY:
                        v.setImageResource(R.drawable.empty);
                        break;
                    case Board.PLAYER_ONE:
                        v.setImageResource(playerOneImage);
                        break;
                    case Board.PLAYER_TWO:
                        v.setImageResource(playerTwoImage);
                        break;
                }

            }

            //updates cards from winners
            if (board.getStatus() == Board.STATUS_WIN_ONE ||
                    board.getStatus() == Board.STATUS_WIN_TWO) {
                int j;
                int[] linesWinner = board.getLinesWinner();

                int[][] combinations = board.getCombinations();

                for (int i = 0; i < linesWinner.length; i++) {
                    if (linesWinner[i] != -1) {
                        for (j = 0; j < 3; j++) {
                            v = findViewById(getInResource(
                                    combinations[linesWinner[i]][j]));
                            state = getBoard().getBox(combinations[linesWinner[i]][j]);

                            switch (state) {
                                case Board.PLAYER_ONE:
                                    v.setImageResource(playerOneImageWin);
                                    break;
                                case Board.PLAYER_TWO:
                                    v.setImageResource(playerTwoImageWin);
                                    break;
                            }

                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Repaints only the cell of the board's last move, a cheaper step used after each single move;
     * a negative value means no move to show.
     */
    public void updateLastMove() {
        Board board = getBoard();
        try {
            int box = board.getLastMove();
            if (box >= 0) {

                ImageView v = findViewById(getInResource(box));
                switch (board.getBox(box)) {
                    case Board.PLAYER_EMPTY:
                        v.setImageResource(R.drawable.empty);
                        break;
                    case Board.PLAYER_ONE:
                        v.setImageResource(playerOneImage);
                        break;
                    case Board.PLAYER_TWO:
                        v.setImageResource(playerTwoImage);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //called when change level or card
    public void updateConfigGUI() {
        ((ImageView) findViewById(R.id.btnSelectPlayerOneType))
                .setBackgroundResource(levelImages[playerOneLevel]);
        ((ImageView) findViewById(R.id.btnSelectPlayerTwoType))
                .setBackgroundResource(levelImages[playerTwoLevel]);

        ((ImageView) findViewById(R.id.btnSelectPlayerOneCard))
                .setBackgroundResource(
                        isPLayerOneX ?
                                R.drawable.background_card_cross :
                                R.drawable.background_card_circle
                );
        ((ImageView) findViewById(R.id.btnSelectPlayerTwoCard))
                .setBackgroundResource(
                        isPLayerOneX ? R.drawable.background_card_circle
                                : R.drawable.background_card_cross
                );

        String[] strPlayers = getResources().getStringArray(R.array.strArrayLevels);
        ((TextView) findViewById(R.id.txtPlayerOneType)).setText(strPlayers[playerOneLevel]);
        ((TextView) findViewById(R.id.txtPlayerTwoType)).setText(strPlayers[playerTwoLevel]);

    }

    //called when a new match starts
    public void updateBattleTitle(Board board) {

        ((ImageView) findViewById(R.id.imgPlayerOneType))
                .setBackgroundResource(levelImagesAlone[board.getTypePlayerOne()]);
        ((ImageView) findViewById(R.id.imgPlayerOneCard))
                .setBackgroundResource(
                        isPLayerOneXForCurrentBattle ?
                                R.drawable.cross :
                                R.drawable.circle
                );

        ((ImageView) findViewById(R.id.imgPlayerTwoType))
                .setBackgroundResource(levelImagesAlone[board.getTypePlayerTwo()]);
        ((ImageView) findViewById(R.id.imgPlayerTwoCard))
                .setBackgroundResource(
                        !isPLayerOneXForCurrentBattle ?
                                R.drawable.cross :
                                R.drawable.circle
                );

    }

    /**
     * Click handler for the Play and setup buttons; only Play restarts the match, the others edit
     * settings for the next one. Both card buttons flip the same flag, since the two players
     * always hold opposite marks. The setup repaint runs after every case, including Play.
     */
    public void pressButton(View view) {

        switch (view.getId()) {
            case R.id.btnPlay:
                startGame();
                break;
            case R.id.btnSelectPlayerOneType:
                playerOneLevel = getNextLevelPlayer(playerOneLevel);
                break;
            case R.id.btnSelectPlayerTwoType:
                playerTwoLevel = getNextLevelPlayer(playerTwoLevel);
                break;
            case R.id.btnSelectPlayerOneCard:
            case R.id.btnSelectPlayerTwoCard:
                isPLayerOneX = !isPLayerOneX;
                break;
        }

        updateConfigGUI();

    }

    /**
     * Cycles through the level arrays, e.g. with four entries 3 becomes 0.
     */
    public int getNextLevelPlayer(int level) {
        return (level + 1) % levelImages.length;
    }

    /**
     * Click handler for the nine cells: a human move is accepted only on a human turn, on a
     * running board and on an empty box. After the move the single cell is repainted and play
     * decides what comes next. Any exception from the id mapping or Board.play is printed, and the
     * move is then neither shown nor followed by play.
     */
    public void pressBox(View view) {
        int position;
        Board board = getBoard();

        try {

            if (board.isCurrentPlayerComputer()) {
                return;
            }
            if (board.isEnded()) {
                return;
            }

            position = getPosFromResource(view.getId());

            if (board.isBoxOccupied(position)) {
                return;
            }

            board.play(position);

            updateLastMove();

            play(); //GUI will be updated inside

        } catch (IncorrectPositionException e) {
            e.printStackTrace();
        } catch (IncorrectPlayerException e) {
            e.printStackTrace();
        } catch (BoxOccupiedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mnExit:
                finish();
                return true;
            case R.id.mnHelp:
                // The View argument is unused by these openers, so null is passed from the menu.
                openHelp(null);
                return true;
            case R.id.mnInfo:
                openInfo(null);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void openInfo(View v) {
        startActivity(new Intent(this, Info.class));
    }

    public void openHelp(View v) {
        startActivity(new Intent(this, Help.class));
    }

    /**
     * Maps box numbers 0..8 to cell view ids; getPosFromResource is its inverse, and both throw on
     * anything outside the nine cells, which callers catch.
     */
    public int getInResource(int box) throws Exception {
        int res;
        switch (box) {
            case 0:
                res = R.id.c0;
                break;
            case 1:
                res = R.id.c1;
                break;
            case 2:
                res = R.id.c2;
                break;
            case 3:
                res = R.id.c3;
                break;
            case 4:
                res = R.id.c4;
                break;
            case 5:
                res = R.id.c5;
                break;
            case 6:
                res = R.id.c6;
                break;
            case 7:
                res = R.id.c7;
                break;
            case 8:
                res = R.id.c8;
                break;
            default:
                throw new Exception("getInResource: invalid box: " + box);
        }
        return res;
    }

    public int getPosFromResource(int id) throws Exception {
        int res;
        switch (id) {
            case R.id.c0:
                res = 0;
                break;
            case R.id.c1:
                res = 1;
                break;
            case R.id.c2:
                res = 2;
                break;
            case R.id.c3:
                res = 3;
                break;
            case R.id.c4:
                res = 4;
                break;
            case R.id.c5:
                res = 5;
                break;
            case R.id.c6:
                res = 6;
                break;
            case R.id.c7:
                res = 7;
                break;
            case R.id.c8:
                res = 8;
                break;
            default:
                throw new Exception("getPosFromResource: invalid box: " + id);
        }
        return res;
    }

    public Board getBoard() {
        return board;
    }

    public void setBoard(Board board) {
        this.board = board;
    }

    /**
     * Turns tap handling on the nine cells on or off; the caller passes false when a match ends
     * and true when one starts.
     */
    public void showBoard(boolean flag) {

        try {

            for (int i = 0; i < Board.MAX_BOXES; i++) {
                ImageView v = findViewById(getInResource(i));

                v.setEnabled(flag);
                if (flag) {
                    v.setAlpha(1.0f);
                } else {
                    v.setAlpha(1.0f);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
