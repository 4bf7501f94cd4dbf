/*
 * Starts the battleship MIDlet in-process as MicroEmulator does, presses keys on its screens as
 * the player does, and records what the MIDlet tells its sound players to do.
 */
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

public class Phone {
  public static final int LEFT_SOFT = -6, RIGHT_SOFT = -7;

  public battleship game;
  // "menu start", "lose start", ... in the order the players were told
  public Vector sounds = new Vector();

  // Starts the MIDlet with the given record store ("memory" or "file") and waits for the menu
  public Phone(String rms) throws Exception {
    // A phone starts the MIDlet in a fresh VM: the score store singleton is made anew
    Field store = ScoreStore.class.getDeclaredField("instance");
    store.setAccessible(true);
    store.set(null, null);
    Headless.main(new String[] {"--rms", rms, "--appclassloader", "system", "battleship"});
    game = (battleship) MIDletBridge.getCurrentMIDlet();
    waitFor(() -> game.display.getCurrent() == game.menuCanvas);
    game.player_menu = recorder("menu");
    game.player_victory = recorder("victory");
    game.player_lose = recorder("lose");
    game.player_sizzle = recorder("sizzle");
  }

  public Player recorder(String name) {
    return (Player) Proxy.newProxyInstance(Player.class.getClassLoader(), new Class[] {Player.class},
        (proxy, method, args) -> {
          sounds.addElement(name + " " + method.getName());
          return method.getReturnType() == long.class ? (Object) Long.valueOf(0) : method.getReturnType() == int.class ? (Object) Integer.valueOf(0) : null;
        });
  }

  public void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(50);
    assertTrue("timed out", condition.getAsBoolean());
  }

  public Canvas current() {
    return (Canvas) game.display.getCurrent();
  }

  // Presses raw key codes on the current screen, calling its keyPressed as the emulator does
  public void press(int... keys) throws Exception {
    Canvas screen = current();
    for (int key : keys) screen.getClass().getMethod("keyPressed", int.class).invoke(screen, key);
  }

  // Presses the key of a game action (Canvas.UP, Canvas.FIRE, ...) on the current screen
  public void action(int gameAction, int times) throws Exception {
    for (int i = 0; i < times; i++) press(current().getKeyCode(gameAction));
  }

  // Moves the menu selection down to the item and selects it with FIRE
  public void choose(int item) throws Exception {
    // a player's key during a screen switch is ignored
    waitFor(() -> !game.switching);
    while (game.menuCanvas.selectedItem != item) action(Canvas.DOWN, 1);
    action(Canvas.FIRE, 1);
  }

  // New game from the menu, then the five ships placed across rows 0 to 4 from column 0
  public BoardCanvas newGameWithFleet() throws Exception {
    choose(game.menuCanvas.continueMode ? 1 : 0);
    waitFor(() -> current() == game.boardScreen);
    BoardCanvas board = game.boardScreen;
    board.botDelay = 10;
    board.endDelay = 100;
    for (int ship = 0; ship < 5; ship++) {
      action(Canvas.DOWN, ship);
      action(Canvas.FIRE, 1);
    }
    return board;
  }

  // Moves the selection box to a cell of the bot's grid and fires, then waits for the bot
  public void fireAt(int cell) throws Exception {
    BoardCanvas board = game.boardScreen;
    while (board.cursorX < cell % 10) press(Canvas.KEY_NUM6);
    while (board.cursorX > cell % 10) press(Canvas.KEY_NUM4);
    while (board.cursorY < cell / 10) press(Canvas.KEY_NUM8);
    while (board.cursorY > cell / 10) press(Canvas.KEY_NUM2);
    press(Canvas.KEY_NUM5);
    waitFor(() -> !board.botTurn);
  }

  // Wins a new game after the given number of misses; returns with the name entry screen shown
  public void win(int misses) throws Exception {
    BoardCanvas board = newGameWithFleet();
    for (int cell = 0; misses > 0; cell++) {
      if (board.botShips[cell] == 0) {
        fireAt(cell);
        misses--;
      }
    }
    for (int cell = 0; cell < 100; cell++) {
      if (board.botShips[cell] != 0) fireAt(cell);
    }
    waitFor(() -> current() == game.nameEntryScreen && !game.switching);
  }

  // Wins, adds the letter so many keys right of 'a' to the name, submits it and goes back from
  // the high score table to the menu
  public void winAndSubmit(int misses, int letter) throws Exception {
    win(misses);
    action(Canvas.RIGHT, letter);
    action(Canvas.FIRE, 1);
    press(LEFT_SOFT);
    waitFor(() -> current() == game.highScoreScreen);
    press(RIGHT_SOFT);
    waitFor(() -> current() == game.menuCanvas);
  }

  // Exits through the menu's dialog, Yes
  public void exit() throws Exception {
    press(RIGHT_SOFT, LEFT_SOFT);
  }
}
