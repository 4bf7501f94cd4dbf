/*
 * Runs the game's MIDlet: on construction it loads the looping menu theme and the one-shot sound
 * players, opens the score store, fills the about and instructions screens, shows a splash and
 * then builds every game screen. select turns main-menu choices into screen changes and sound
 * toggles, submit stores a name with a score, and the show methods, mostly run from ActionTask on
 * a Timer, swap screens while the switching flag blocks overlapping switches. navigating is shared
 * with the screens to mark switches that should leave the music playing, and players are addressed
 * by the same ids in startSound and stopSound.
 */
import java.io.InputStream;
import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/*
 * Main MIDlet: builds the screens, plays the sounds and switches between screens.
 */
public class battleship extends MIDlet {

    public Display display;

    public TextScreen aboutScreen;
    public TextScreen instructionsScreen;

    public BoardCanvas boardScreen;
    public MenuCanvas menuCanvas;
    public HighScoreCanvas highScoreScreen;
    public ScoreStore recordStore;
    /**
     * Set for the duration of showBoard, showMainMenu and showNameEntry; select and the cancel key
     * of NameEntryCanvas do nothing while it is set.
     */
    public boolean switching;

    /**
     * Set before a screen change that should keep the music; NameEntryCanvas.hideNotify clears it
     * instead of stopping the sound.
     */
    public boolean navigating = false;
    public NameEntryCanvas nameEntryScreen;

    public LogoCanvas logoCanvas;

    public SplashCanvas splashCanvas;

    /**
     * Loading steps done while the splash shows, counted up by MenuCanvas.loadImages; at
     * totalMedia the splash moves on to logoCanvas.
     */
    public int loadedMedia = 0;
    public int totalMedia = 4;

    public int vol_level = 4;

    public int total_in_session = 0;
    /**
     * Timer for the pending ActionTask; showBoard and showMainMenu cancel it and set it to null
     * once they run.
     */
    public Timer delayTimer;

    /**
     * One player per sound id: 0 menu, 1 small explosion, 2 shell, 4 victory, 5 lose, 6 explosion
     * sequence; createPlayer, startSound and playShotSound use the same ids.
     */
    public Player player_menu, player_smallExplo, player_shell, player_victory, player_lose, player_sizzle;
    /**
     * Stream of the most recently opened sound resource; each createPlayer call overwrites it.
     */
    public InputStream is;


    public battleship() {
        loadsound();

        display = Display.getDisplay(this);

        try {
            // A failure leaves recordStore null; the soundSetting check below then throws, is
            // caught, and soundEnabled keeps its initial true.
            recordStore = ScoreStore.getInstance(this);
        } catch (Exception dummy) {
        }

        // Creating the about and instructions screens
        aboutScreen = new TextScreen("ABOUT", this);
        aboutScreen.setText("Copyright:");

        aboutScreen.setText("Sample Studio");
        aboutScreen.setText(" ");
        aboutScreen.setText("URL:");
        aboutScreen.setText("www.studio.example");
        aboutScreen.setText(" ");
        aboutScreen.setText("SUPPORT:");
        aboutScreen.setText("support@studio.example");
        aboutScreen.setText(" ");
        aboutScreen.setText(" ");
        aboutScreen.setText("Aakraman 2:");
        aboutScreen.setText("Version 1.0");


        instructionsScreen = new TextScreen("INSTRUCTIONS", this);


        instructionsScreen.setText("Aakraman 2 is a game where the player has to destroy the bots fleet before his fleet is sunk. The player takes turns with the Bot firing a shot. The first person to sink all 5 of his/her opponent's ships wins the game.");
        instructionsScreen.setText(" ");
        instructionsScreen.setText("---------Game Keys--------- ");
        instructionsScreen.setText("");
        instructionsScreen.setText("Placing Ships: Use arrow keys or 2(up), 4(left), 6(right), 8(down) to move the ships, Right Softkey or key 3 to rotate the ships and OK or 5(fire) to place the ships.");
        instructionsScreen.setText("Attacking: Use Arrow keys or 2(up), 4(left), 6(right), 8(down) to move the selection box and OK or  5(fire) to attack.");

        // The splash runs in two stages: javalogo first, then logo after a one-second sleep on the
        // constructing thread, after which the remaining screens are built.
        splashCanvas = new SplashCanvas(display, this);
        splashCanvas.stage = "javalogo";
        try {
            // The saved soundSetting: 0 means on and any other value off, matching what
            // select writes on a toggle. Field initializers such as
            // soundEnabled = true run before this constructor body even though the field is
            // declared further down.
            if (recordStore.soundSetting == 0) {
                soundEnabled = true;
            } else {
                soundEnabled = false;
            }
        } catch (Exception e) {
            System.out.println(e);
        }

        display.setCurrent(splashCanvas);

        try {
            Thread.sleep(1000);
        } catch (Exception dummy) {
        }

        splashCanvas.stage = "logo";
        splashCanvas.repaint();
        initiate();
    }

    // This method initiates the construction of all the screens
    public void initiate() {
        // NameEntryCanvas starts its own background thread in its constructor, so that thread runs
        // from here on.
        logoCanvas = new LogoCanvas(display, this);
        menuCanvas = new MenuCanvas(this);
        boardScreen = new BoardCanvas(this);
        highScoreScreen = new HighScoreCanvas(this);
        nameEntryScreen = new NameEntryCanvas(this);
    }

    // MIDlet start event
    public void startApp()
            throws MIDletStateChangeException {
        // A screen set while the MIDlet is constructed is shown only once it has started.
        display.setCurrent(display.getCurrent());
    }

    // MIDlet pause event
    public void pauseApp() {
    }

    // MIDlet destroy event
    public void destroyApp(boolean unconditional) {
        // Scores are saved before the sound stops; an exception from save skips stopSound, and
        // both are swallowed.
        try {
            recordStore.save();
            stopSound();
        } catch (Exception dummy) {
        }

        // Clears boardScreen.running and the name entry screen's alive flag, the outer condition
        // of its run loop.
        if (boardScreen != null) {
            boardScreen.running = false;
        }

        if (nameEntryScreen != null) {
            nameEntryScreen.alive = false;
        }
    }

    // These varibales are used for playing sounds
    public boolean soundEnabled = true;

    /**
     * Loads the sounds needed from the start; setLoopCount(-1) makes the menu theme loop forever
     * and sets victory, lose and the explosion sequence to one play. Each createPlayer call
     * catches its own errors, so a missing file leaves only that player null.
     */
    public void loadsound() {
        try {
            createPlayer("aakraman_menu_theme.mid", (byte) 0);
            createPlayer("aakraman_victory.mid", (byte) 4);
            createPlayer("aakraman_lose.mid", (byte) 5);
            createPlayer("multiple_explosion.mid", (byte) 6);
            setLoopCount(-1);
        } catch (Exception e) {
            System.out.println("Exception1111111:" + e);
        }
    }

    /**
     * Creates a new player for the small explosion (1) or the shell (2) on every call, closing the
     * one it replaces, and plays it at once through startSound with the same id; other values skip
     * the load and go straight to startSound.
     */
    public void playShotSound(int s_type) {

        try {

            switch (s_type) {
                case 1:
                    if (player_smallExplo != null) player_smallExplo.close();
                    createPlayer("small_explosion.mid", (byte) 1);
                    player_smallExplo.setLoopCount(1);
                    break;
                case 2:
                    if (player_shell != null) player_shell.close();
                    createPlayer("shell_waste.mid", (byte) 2);
                    player_shell.setLoopCount(2);
                    break;
            }
            startSound((byte) (s_type));

        } catch (Exception e) {
            System.out.println("Exception1111111:" + e);

        }
    }

    /**
     * Set once a lazily loaded player is created, so stopSound skips players 1 and 2 until then.
     */
    public boolean loaded_1, loaded_2;

    /**
     * Opens the named class-path resource, picks a MIME type from its extension, and creates and
     * realizes a player into the field for the given id; an id without a case changes no player.
     * Exceptions are printed and swallowed, so the field keeps its previous value.
     */
    public void createPlayer(String fn, byte sound) {

        try {
            is = getClass().getResourceAsStream(fn);

            String soundType = getSoundType(fn);

            switch (sound) {
                case 0:
                    player_menu = Manager.createPlayer(is, soundType);
                    player_menu.realize();
                    player_menu.getControl("VolumeControl");
                    break;
                case 1:
                    player_smallExplo = Manager.createPlayer(is, soundType);
                    player_smallExplo.realize();
                    loaded_1 = true;
                    player_smallExplo.getControl("VolumeControl");
                    break;
                case 2:
                    loaded_2 = true;
                    player_shell = Manager.createPlayer(is, soundType);
                    player_shell.realize();
                    player_shell.getControl("VolumeControl");
                    break;
                case 4:
                    player_victory = Manager.createPlayer(is, soundType);
                    player_victory.realize();
                    player_victory.getControl("VolumeControl");
                    break;
                case 5:
                    player_lose = Manager.createPlayer(is, soundType);
                    player_lose.realize();
                    player_lose.getControl("VolumeControl");
                    break;
                case 6:
                    player_sizzle = Manager.createPlayer(is, soundType);
                    player_sizzle.realize();
                    player_sizzle.getControl("VolumeControl");
                    break;

            }
        } catch (Exception e) {
            System.out.println("Exception  in sound " + e.toString());
        }
    }

    /**
     * Matches only on the file ending, so "x.mid" gives audio/midi; an unknown ending prints a
     * message and returns null.
     */
    private static String getSoundType(String fileName) {
        String soundType = null;

        if (fileName.endsWith("wav"))
            soundType = "audio/x-wav";
        else if (fileName.endsWith("jts"))
            soundType = "audio/x-tone-seq";
        else if (fileName.endsWith("mid"))
            soundType = "audio/midi";
        else
            System.out.println("Cannot guess content type from URL: " + fileName);

        return soundType;
    }


    /**
     * Only the menu player takes the given count; the others are fixed at 1. An exception on one
     * line is caught and skips the lines after it.
     */
    public void setLoopCount(int loop) {

        try {

            player_menu.setLoopCount(loop);
            player_victory.setLoopCount(1);
            player_lose.setLoopCount(1);
            player_sizzle.setLoopCount(1);
        } catch (Exception e) {
            System.out.println("Error set loop" + e.toString());
        }
    }

    /**
     * Ids match createPlayer; nothing plays while sound is off, and an exception from a player is
     * caught and printed.
     */
    public void startSound(byte sound_id) {

        System.out.println("In sound start " + sound_id);
        try {
            if (!soundEnabled) return;
            switch (sound_id) {
                case 0:
                    player_menu.start();
                    break;
                case 1:
                    player_smallExplo.start();
                    break;
                case 2:
                    player_shell.start();
                    break;
                case 4:
                    player_victory.start();
                    break;
                case 5:
                    player_lose.start();
                    break;
                case 6:
                    player_sizzle.start();
                    break;

            }

        } catch (Exception e) {
            System.out.println("Error sound" + e.toString());

        }

    }

    /**
     * Players 0, 4, 5 and 6 are stopped unconditionally and the lazily loaded ones only once
     * loaded_1 or loaded_2 is set. The first exception ends the method, so players after it are
     * not stopped.
     */
    public void stopSound() {

        try {

            player_menu.stop();
            player_victory.stop();
            player_lose.stop();
            player_sizzle.stop();

            if (loaded_1) {
                player_smallExplo.stop();
            }
            if (loaded_2) {
                player_shell.stop();
            }


        } catch (Exception e) {
            System.out.println("Error stop sound" + e.toString());
        }


    }

    /**
     * retry picks between two menu layouts: with it, index 0 is continue and the rest shift by one
     * (1 new game, 2 about, 3 instructions, 4 sound, 5 high scores, 6 exit); without it, 0 is new
     * game through 5 exit. Nothing happens while switching is set.
     */
    public void select(int index, boolean retry) {
        if (!switching) // flag preventing concurrent action
        {
            if (retry) {
                if (index == 6) {
                    menuCanvas.exitDialog = true;
                    menuCanvas.repaint();
                } else if (index == 2) { //info
                    navigating = true;
                    display.setCurrent(aboutScreen);
                } else if (index == 3) { //instructions
                    navigating = true;
                    display.setCurrent(instructionsScreen);
                } else if (index == 4) {// sound
                    // Toggling also writes the saved setting: sound off stores soundSetting 1,
                    // sound on stores 0 and restarts the menu theme.
                    if (soundEnabled) {
                        recordStore.soundSetting = 1;
                        soundEnabled = false;
                        stopSound();
                    } else {
                        recordStore.soundSetting = 0;
                        soundEnabled = true;
                        startSound((byte) (0));
                    }

                    menuCanvas.repaint();
                } else if (index == 5) { //high score
                    navigating = true;
                    highScoreScreen.reload();
                    display.setCurrent(highScoreScreen);
                } else if (index == 1) {//new game
                    navigating = false;
                    menuCanvas.continueMode = false;
                    stopSound();
                    delayTimer = new Timer();
                    // The board is shown 25 ms later by ActionTask action 1 through showBoard,
                    // which also swaps menu images for board images; the game is reset right away
                    // so it is ready when the board appears.
                    delayTimer.schedule(new ActionTask(1, this), 25);
                    boardScreen.resetGame();
                    boardScreen.resume();
                } else if (index == 0) { //continue
                    navigating = false;
                    menuCanvas.continueMode = false;
                    stopSound();
                    boardScreen.resume();
                    display.setCurrent(boardScreen);
                    boardScreen.repaint();
                    boardScreen.serviceRepaints();
                }
            } else {
                if (index == 0) { //new game
                    // The first new game drops the splash screens so they can be collected, and
                    // shows the board directly without the timer or the image swap.
                    logoCanvas = null;
                    splashCanvas = null;
                    menuCanvas.continueMode = false;
                    navigating = false;
                    stopSound();
                    boardScreen.resetGame();
                    boardScreen.resume();
                    display.setCurrent(boardScreen);
                    boardScreen.repaint();
                    boardScreen.serviceRepaints();

                } else if (index == 1) { //about
                    navigating = true;
                    display.setCurrent(aboutScreen);
                } else if (index == 2) { //instructions
                    navigating = true;
                    display.setCurrent(instructionsScreen);
                } else if (index == 3) {// sound

                    if (soundEnabled) {
                        recordStore.soundSetting = 1;
                        soundEnabled = false;
                        stopSound();
                    } else {
                        recordStore.soundSetting = 0;
                        soundEnabled = true;
                        startSound((byte) (0));
                    }
                    menuCanvas.repaint();
                } else if (index == 4) { //high score
                    navigating = true;
                    highScoreScreen.reload();
                    display.setCurrent(highScoreScreen);
                } else if (index == 5) { //exit
                    menuCanvas.exitDialog = true;
                    menuCanvas.repaint();
                }
            }
        }
    }

    /**
     * An empty name is ignored; the stored value is boardScreen.shotsFired, and
     * highScoreScreen.showScoreFor is then called with the board and the name.
     */
    public void submit(String submitname) {
        if (!submitname.equals("")) {
            menuCanvas.continueMode = false;
            recordStore.addScore(submitname, boardScreen.shotsFired);
            highScoreScreen.showScoreFor(boardScreen, submitname);
        }
    }

    public void add_start_mission() {
    }

    /* These methods are called by TimerTasks to switch between screens. */

    public final void showBoard() {
        // Menu images are released and collected before the board images load, so both sets are
        // not held together. Needs delayTimer to be set, since it cancels and clears it.
        if (!switching) {
            switching = true;
            menuCanvas.releaseImages();
            menuCanvas.runtime.gc();
            boardScreen.loadImages();
            boardScreen.repaint();
            boardScreen.serviceRepaints();
            display.setCurrent(boardScreen);
            delayTimer.cancel();
            delayTimer = null;
            boardScreen.runtime.gc();
            switching = false;
        }
    }

    public final void showMainMenu() {
        // Same pattern for the menu; it also needs delayTimer set, as the cancel key of
        // NameEntryCanvas does before scheduling it.
        if (!switching) {
            switching = true;
            boardScreen.runtime.gc();
            menuCanvas.loadImages();

            display.setCurrent(menuCanvas);
            menuCanvas.repaint();
            delayTimer.cancel();
            delayTimer = null;
            boardScreen.runtime.gc();
            switching = false;
        }
    }

    public final void showNameEntry() {

        // showCursor comes before loadKeyboardImage so the name entry thread, which frees the
        // keyboard while the cursor is hidden, does not release the image just loaded.
        if (!switching) {
            switching = true;
            boardScreen.runtime.gc();
            nameEntryScreen.showCursor();
            nameEntryScreen.loadKeyboardImage();

            display.setCurrent(nameEntryScreen);
            switching = false;
        }
    }

    public void exitMIDlet() {
        notifyDestroyed();
    }
}
