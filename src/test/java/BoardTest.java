/*
 * The board: placing the fleet, the battle with the bot, leaving for the menu and continuing,
 * and defeat.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/**
 * Each test starts the MIDlet through Phone, presses keys as the player does, then checks
 * BoardCanvas's public fields rather than what is drawn.
 */
public class BoardTest {

  /**
   * Counts nonzero entries: occupied cells for a fleet array, marked cells for a shot array.
   */
  private static int shots(int[] marks) {
    int count = 0;
    for (int i = 0; i < marks.length; i++) if (marks[i] != 0) count++;
    return count;
  }

  @Test
  public void newGamePlacesFiveShipsRefusingOffGridMovesAndOverlaps() throws Exception {
    Phone phone = new Phone("memory");
    phone.choose(0);
    phone.waitFor(() -> phone.current() == phone.game.boardScreen);
    BoardCanvas board = phone.game.boardScreen;
    assertEquals(BoardCanvas.PLACING, board.phase);
    // 17 is 5 + 4 + 3 + 3 + 2, so all five bot ships were placed without overlapping.
    assertEquals(17, shots(board.botShips));

    // off-grid moves are refused, by arrows and by number keys
    phone.action(Canvas.LEFT, 1);
    phone.press(Canvas.KEY_NUM2);
    assertEquals(0, board.cursorX + board.cursorY);
    // The first ship is 5 cells across, so inside allows x up to 5 (5 + 5 <= 10) and the sixth
    // press is refused.
    phone.press(Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6, Canvas.KEY_NUM6);
    assertEquals(5, board.cursorX);

    // turned upright, moved to the right edge; turning back would leave the grid
    phone.press(Phone.RIGHT_SOFT);
    assertFalse(board.horizontal);
    phone.action(Canvas.RIGHT, 10);
    phone.action(Canvas.DOWN, 10);
    assertEquals(9, board.cursorX);
    assertEquals(5, board.cursorY);
    // Turning back across at column 9 would need 9 + 5 <= 10, so the rotation is skipped.
    phone.press(Canvas.KEY_NUM3);
    assertFalse(board.horizontal);
    phone.press(Canvas.KEY_NUM5);
    for (int row = 5; row < 10; row++) assertEquals(1, board.playerShips[row * 10 + 9]);

    // the next ship, laid across row 5 over the first one, is refused
    assertTrue(board.horizontal);
    phone.press(Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8, Canvas.KEY_NUM8);
    // Ship 2 is 4 long, so x stops at 6; its cells 56 to 59 include 59, taken by ship 1, and FIRE
    // only sets the overlap status.
    phone.action(Canvas.RIGHT, 10);
    phone.action(Canvas.FIRE, 1);
    assertEquals(1, board.shipIndex);
    phone.action(Canvas.UP, 1);
    phone.action(Canvas.FIRE, 1);
    assertEquals(2, board.playerShips[4 * 10 + 9]);
    // Each placement resets the cursor to (0, 0) across, so ships 3 to 5 go on rows 0, 1 and 2
    // from column 0, clear of ships 1 and 2.
    for (int ship = 2; ship < 5; ship++) {
      phone.action(Canvas.DOWN, ship - 2);
      phone.action(Canvas.FIRE, 1);
    }
    assertEquals(BoardCanvas.ATTACKING, board.phase);
    assertEquals(17, shots(board.playerShips));
  }

  @Test
  public void battleHitsMissesRefusesARepeatSinksAndTheBotAnswers() throws Exception {
    Phone phone = new Phone("memory");
    BoardCanvas board = phone.newGameWithFleet();
    int water = 0;
    while (board.botShips[water] != 0) water++;
    // each shot's sound gets a new player; the one it replaces is closed
    phone.game.player_shell = phone.recorder("shell");
    // fireAt returns only once the bot's answering shot has cleared botTurn.
    phone.fireAt(water);
    assertTrue(phone.sounds.contains("shell close"));
    assertEquals(BoardCanvas.MISS, board.playerShots[water]);
    assertEquals(1, board.shotsFired);
    assertEquals(1, shots(board.botShots));

    // A repeat returns before shotsFired++ and before botTurn is set, so neither the count nor the
    // bot's shots change.
    phone.fireAt(water);
    assertEquals("Already fired there", board.status);
    assertEquals(1, board.shotsFired);
    assertEquals(1, shots(board.botShots));

    // the two cells of the bot's last ship: a hit, then sunk
    int first = 0;
    while (board.botShips[first] != 5) first++;
    phone.fireAt(first);
    assertEquals(BoardCanvas.HIT, board.playerShots[first]);
    // The lowest cell of the two-cell ship has its partner one to the right when across, or one
    // row below when upright.
    int second = board.botShips[first + 1] == 5 ? first + 1 : first + 10;
    phone.fireAt(second);
    assertEquals(2, board.botHits[4]);
    assertTrue(phone.sounds.contains("sizzle start"));
    assertEquals(3, board.shotsFired);
    assertEquals(3, shots(board.botShots));
  }

  @Test
  public void menuLeavesTheGameToContinueAndNewGameStartsAfresh() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    BoardCanvas board = phone.newGameWithFleet();
    phone.fireAt(99);
    phone.press(Phone.LEFT_SOFT);
    phone.waitFor(() -> phone.current() == game.menuCanvas);
    assertTrue(game.menuCanvas.continueMode);
    // With continueMode set, item 0 is Continue.
    phone.choose(0);
    phone.waitFor(() -> phone.current() == board);
    assertEquals(1, board.shotsFired);
    assertEquals(BoardCanvas.ATTACKING, board.phase);
    assertTrue(board.running);

    phone.press(Phone.LEFT_SOFT);
    phone.waitFor(() -> phone.current() == game.menuCanvas);
    phone.choose(1);
    phone.waitFor(() -> phone.current() == board);
    assertEquals(BoardCanvas.PLACING, board.phase);
    assertEquals(0, board.shotsFired);
    assertEquals(0, shots(board.playerShips));
  }

  @Test
  public void defeatPlaysTheLoseSoundAndReturnsToTheMenu() throws Exception {
    Phone phone = new Phone("memory");
    BoardCanvas board = phone.newGameWithFleet();
    // the bot fires at the first cell it has not fired at, where the fleet lies
    board.random = new Random() {
      // With nextInt always 0, botFire picks the lowest unfired cell, so the bot walks cells 0, 1,
      // 2 in order.
      public int nextInt(int bound) {
        return 0;
      }
    };
    // The player only fires at water and cannot win; the bot sinks the fleet with its shot at cell
    // 41, the 42nd, well before the 83 water cells run out.
    for (int cell = 0; board.phase != BoardCanvas.OVER; cell++) {
      if (board.botShips[cell] == 0) phone.fireAt(cell);
    }
    assertEquals("You lost!", board.status);
    assertTrue(phone.sounds.contains("lose start"));
    phone.waitFor(() -> phone.current() == phone.game.menuCanvas);
    // endGame cleared continueMode, so the lost game is not offered for continuing.
    assertFalse(phone.game.menuCanvas.continueMode);
  }
}
