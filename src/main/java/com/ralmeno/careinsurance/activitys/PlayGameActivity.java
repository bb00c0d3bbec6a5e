/*
 * Runs a grid tile game whose board moves in four directions from the D-pad. When the network is
 * available, it shows a blocking full-screen progress dialog, requests an interstitial and three
 * banner ads, and builds a GameBoardView. Offline, it shows a no-connection notice and leaves
 * gameView null, and every method that touches the board checks for that. The board, the undo
 * board, the scores and the game states are written to default SharedPreferences on pause and on
 * instance save, and read back on resume and on recreation. A looping background track starts at
 * zero volume; the "mute" preference and the pause/resume cycle decide whether it is audible.
 */
package com.ralmeno.careinsurance.activitys;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralmeno.careinsurance.api.ApiUtils;
import com.ralmeno.careinsurance.R;
import com.ralmeno.careinsurance.game.GameBoardView;
import com.ralmeno.careinsurance.game.Tile;
import com.ralmeno.careinsurance.utils.AdUnitIds;
import com.ralmeno.careinsurance.utils.NetworkUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PlayGameActivity extends AppCompatActivity {

    private SharedPreferences prefs;
    /**
     * Stays null when the network check in onCreate fails or board setup throws; onKeyDown,
     * saveState and loadState return early in that case.
     */
    private GameBoardView gameView;
    private LinearLayout gameLayout;
    /**
     * Created and shown only when the network is available; onDestroy dismisses it if it is still
     * showing.
     */
    Dialog progressDialog;
    private boolean paused = true;
    /**
     * Plays for the activity's whole lifetime: pausing only silences it by volume, and onDestroy
     * releases it.
     */
    private MediaPlayer bgMusic;

    private AdView adViewTop;
    private AdView adViewMiddle;
    private AdView adViewBottom;

    /**
     * Read by PlayGameAdListener: when false, its onAdLoaded callback skips both interstitial calls
     * and leaves the progress dialog up.
     */
    boolean dismissOnAdLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_game);


        ApiUtils.getApiService();

        findViewById(R.id.tvGetTastMsg);

        // The ad and dialog setup depends on this check; the board setup below runs its own
        // separate network check.
        if (NetworkUtils.isNetworkAvailable(PlayGameActivity.this))
        {
            progressDialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.setCancelable(false);
            if (progressDialog.getWindow() != null) {
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            progressDialog.show();

            android.os.Handler handler = new android.os.Handler();
            // The dialog cannot be cancelled and covers the screen, so it blocks input; a task
            // holding this activity is queued on the main thread to run after 3000 ms.
            handler.postDelayed(new PlayGameProgressDismissTask(this), 3000);

            // load ads in onCreate metod.
            try {
                AdRequest buildAdRequest = new AdRequest.Builder().build();

                InterstitialAd pInterstitialAd =
                        new InterstitialAd(PlayGameActivity.this);

                // The listener is attached before loadAd so it receives the load callbacks; it
                // gets both this activity and the ad, and dismissOnAdLoad steers what it does on
                // load.
                pInterstitialAd.setAdListener(new PlayGameAdListener(this, pInterstitialAd));
                pInterstitialAd.setAdUnitId(AdUnitIds.interstitialAdId);
                // A load is requested only when the unit id is non-empty; any exception in this
                // block is printed, and the banners below are still built.
                if(!pInterstitialAd.getAdUnitId().equals("")){
                    pInterstitialAd.loadAd(buildAdRequest);
                }

            } catch(Exception e){
                e.printStackTrace();
            }


            adViewTop = new AdView(this);
            adViewTop.setAdSize(AdSize.BANNER);
            adViewTop.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout topLayout = findViewById(R.id.rel_impression_add1);
            topLayout.addView(adViewTop);

            // One request object serves all three banners, which share one unit id; each banner is
            // added to its container before loadAd is called.
            AdRequest request = new AdRequest.Builder().build();

            adViewMiddle = new AdView(this);
            adViewMiddle.setAdSize(AdSize.BANNER);
            adViewMiddle.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout middleLayout = findViewById(R.id.rel_impression_add2);
            middleLayout.addView(adViewMiddle);


            adViewBottom = new AdView(this);
            adViewBottom.setAdSize(AdSize.BANNER);
            adViewBottom.setAdUnitId(AdUnitIds.bannerAdId);
            RelativeLayout bottomLayout = findViewById(R.id.rel_impression_add3);
            bottomLayout.addView(adViewBottom);

            adViewTop.loadAd(request);
            adViewMiddle.loadAd(request);
            adViewBottom.loadAd(request);
        }

        try
        {
                if (NetworkUtils.isNetworkAvailable(PlayGameActivity.this)) {
                    // Set up the layout for storing the game views
                    gameLayout = findViewById(R.id.llMainGamePlay);


                    // Create a new game view
                    gameView = new GameBoardView(this);

                    // Get default preference settings, and test to see if we should save.
                    SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this);
                    // Auto-save stays off unless the "save_state" preference was enabled.
                    gameView.autoSave = settings.getBoolean("save_state", false);

                    // Restore the previous game state if available
                    if (savedInstanceState != null && savedInstanceState.getBoolean("hasState")) {
                        // The bundle carries only the hasState flag; the board data itself comes
                        // from the SharedPreferences that saveState wrote. onResume runs loadState
                        // again after this.
                        loadState();
                    }

                    // Add the new game view to the display
                    gameLayout.addView(gameView);
                }
                else
                {
                    NetworkUtils.showNoConnection(PlayGameActivity.this);
                }
        }
        catch(Exception e)
        {
            // An exception during board setup is only logged, which can leave gameView null just
            // as in the offline case.
            Log.w("msg", "Problem Occured 222!!");
        }

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //Initialize SharedPreferences
        prefs = PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this);

        //Background Audio
        try {
            // The player is prepared and started looping at zero volume; it is raised to half volume
            // only when "mute" is off.
            bgMusic = new MediaPlayer();
            // The asset is prepared synchronously, then started looping at zero volume.
            AssetFileDescriptor afd = getAssets().openFd("snd_bg.mp3");
            bgMusic.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            bgMusic.setAudioStreamType(AudioManager.STREAM_MUSIC);
            bgMusic.setVolume(0, 0);
            bgMusic.setLooping(true);
            bgMusic.prepare();
            bgMusic.start();
        } catch (Exception e) {
        }
        // bgMusic is assigned first in the try block, so it is non-null here even when opening or
        // preparing the asset failed.
        if (!prefs.getBoolean("mute", false)) {
            bgMusic.setVolume(0.5f, 0.5f);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Offline there is no board to move.
        if (gameView == null) {
            return super.onKeyDown(keyCode, event);
        }
        boolean detected = true;
        // The direction codes passed to move are 0 up, 1 right, 2 down and 3 left. The menu key is
        // consumed with no action; any other key goes to the default handling, and that result is
        // returned.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU: // Menu key
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                gameView.controller.move(2);
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                gameView.controller.move(0);
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                gameView.controller.move(3);
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                gameView.controller.move(1);
                break;
            default:
                detected = super.onKeyDown(keyCode, event);
                break;
        }
        return detected;
    }



    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only this flag goes into the bundle, and onCreate reads it to tell a recreation from a
        // fresh start; the state itself goes to SharedPreferences.
        outState.putBoolean("hasState", true);
        saveState();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = false;
        // Silences the music without stopping playback, so onResume can bring it back by raising
        // the volume.
        bgMusic.setVolume(0, 0);
        saveState();
    }

    private void saveState() {
        if (gameView == null) {
            return;
        }
        // Each cell is stored under the key "x y" and its undo copy under "undo" plus that key;
        // for example, a tile of value 8 at x=1, y=2 is saved as "1 2" = 8. Empty cells are
        // written as 0 so that loadState can tell them apart from a missing key.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this).edit();
        Tile[][] field = gameView.controller.board.tiles;
        Tile[][] undoField = gameView.controller.board.undoTiles;
        editor.putInt("width", field.length);
        editor.putInt("height", field.length);
        // Both grids are walked with the bounds of tiles, so undoTiles must be at least as large,
        // and the first row must exist.
        for (int xx = 0; xx < field.length; xx++) {
            for (int yy = 0; yy < field[0].length; yy++) {
                if (field[xx][yy] != null) {
                    editor.putInt(xx + " " + yy, field[xx][yy].getValue());
                } else {
                    editor.putInt(xx + " " + yy, 0);
                }
                if (undoField[xx][yy] != null) {
                    editor.putInt("undo" + xx + " " + yy, undoField[xx][yy].getValue());
                } else {
                    editor.putInt("undo" + xx + " " + yy, 0);
                }
            }
        }
        // Scores are stored as longs, and the high score goes under "high score temp".
        editor.putLong("score", gameView.controller.score);
        editor.putLong("high score temp", gameView.controller.highScore);
        editor.putLong("undo score", gameView.controller.undoScore);
        editor.putBoolean("can undo", gameView.controller.canUndo);
        editor.putInt("game state", gameView.controller.state);
        editor.putInt("undo game state", gameView.controller.undoState);
        // commit writes synchronously, so the values are stored before onPause returns.
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = true;
        //Sounds
        if (!prefs.getBoolean("mute", false) && paused) {
            bgMusic.setVolume(0.5f, 0.5f);
        }
        // Reloads from SharedPreferences on every resume, including the first one right after
        // onCreate.
        loadState();
    }

    private void loadState() {
        if (gameView == null) {
            return;
        }
        // The spawner is reset before any cell is overwritten.
        gameView.controller.spawner.reset();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(PlayGameActivity.this);
        for (int xx = 0; xx < gameView.controller.board.tiles.length; xx++) {
            for (int yy = 0; yy < gameView.controller.board.tiles[0].length; yy++) {
                // A value of -1 marks a key that was never written, and that cell keeps its
                // current content. A 0 clears the cell. A positive value, such as 8 under "1 2",
                // becomes new Tile(1, 2, 8).
                int value = settings.getInt(xx + " " + yy, -1);
                if (value > 0) {
                    gameView.controller.board.tiles[xx][yy] = new Tile(xx, yy, value);
                } else if (value == 0) {
                    gameView.controller.board.tiles[xx][yy] = null;
                }
                int undoValue = settings.getInt("undo" + xx + " " + yy, -1);
                if (undoValue > 0) {
                    gameView.controller.board.undoTiles[xx][yy] = new Tile(xx, yy, undoValue);
                } else if (undoValue == 0) {
                    gameView.controller.board.undoTiles[xx][yy] = null;
                }
            }
        }
        // Each score and state falls back to the controller's current value when its key is
        // absent, so a first launch keeps the defaults.
        gameView.controller.score = settings.getLong("score", gameView.controller.score);
        gameView.controller.highScore = settings.getLong("high score temp", gameView.controller.highScore);
        gameView.controller.undoScore = settings.getLong("undo score", gameView.controller.undoScore);
        gameView.controller.canUndo = settings.getBoolean("can undo", gameView.controller.canUndo);
        gameView.controller.state = settings.getInt("game state", gameView.controller.state);
        gameView.controller.undoState = settings.getInt("undo game state", gameView.controller.undoState);
    }

    @Override
    public void onBackPressed() {
        try {
            // Finishes directly; any exception is only logged.
            finish();
        } catch (Exception e) {
            Log.w("msg", "Problem Occured 333 !!");
        }
    }

    @Override
    protected void onDestroy() {

        // progressDialog exists only if onCreate found a network connection, so it is checked
        // before dismissing.
        bgMusic.release();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The immersive flags are set again each time the window gains focus, on API 19 and later.
        // They hide the status and navigation bars, and sticky mode lets a swipe reveal them only
        // briefly.
        if (hasFocus && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION 
                            | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                    
        }
    }

}
