/*
 * Victory: the name entry screen and its keyboard, submitting and cancelling, and the high score
 * table that the scores go into.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ScoreTest {

  @Test
  public void victoryLeadsToNameEntryWhereTheNameIsTypedAndSubmitted() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    phone.win(2);
    assertTrue(phone.sounds.contains("victory start"));
    NameEntryCanvas entry = game.nameEntryScreen;
    assertEquals(19, entry.score);

    // the first letter is capital, the next one not
    phone.action(Canvas.FIRE, 1);
    phone.action(Canvas.RIGHT, 1);
    phone.action(Canvas.FIRE, 1);
    assertEquals("Ab", entry.enteredName);
    // to the caps key on the last row, then z, backspace and clear
    phone.action(Canvas.DOWN, 2);
    phone.action(Canvas.RIGHT, 5);
    phone.action(Canvas.FIRE, 1);
    phone.action(Canvas.LEFT, 1);
    phone.action(Canvas.FIRE, 1);
    assertEquals("AbZ", entry.enteredName);
    phone.action(Canvas.RIGHT, 2);
    phone.action(Canvas.FIRE, 1);
    assertEquals("Ab", entry.enteredName);
    phone.action(Canvas.RIGHT, 1);
    phone.action(Canvas.FIRE, 1);
    assertEquals("", entry.enteredName);

    // an empty name is not submitted
    phone.press(Phone.LEFT_SOFT);
    assertNull(game.recordStore.names[0]);
    assertTrue(phone.current() == entry);

    // caps stays on; eight characters at most
    phone.action(Canvas.LEFT, 3);
    phone.action(Canvas.FIRE, 10);
    assertEquals("ZZZZZZZZ", entry.enteredName);
    phone.press(Phone.LEFT_SOFT);
    phone.waitFor(() -> phone.current() == game.highScoreScreen);
    assertEquals("ZZZZZZZZ", game.recordStore.names[0]);
    assertEquals(19, game.recordStore.scores[0]);
  }

  @Test
  public void fewerShotsStandHigherAndAScoreMissingAFullTableGoesBackToANewGame() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    // a win cancelled from the name entry goes back to the menu without a score
    phone.win(0);
    phone.press(Phone.RIGHT_SOFT);
    phone.waitFor(() -> phone.current() == game.menuCanvas);
    assertNull(game.recordStore.names[0]);

    int[] misses = {6, 1, 4, 3, 5};
    for (int i = 0; i < 5; i++) {
      // the name typed before stays: A, AB, ABC...
      phone.winAndSubmit(misses[i], i);
    }
    // the table as it is drawn: ascending shots
    game.highScoreScreen.paint(Image.createImage(176, 208).getGraphics());
    String[] names = game.recordStore.names;
    assertEquals("AB", names[0]);
    assertEquals("ABCD", names[1]);
    assertEquals("ABC", names[2]);
    assertEquals("ABCDE", names[3]);
    assertEquals("A", names[4]);
    assertEquals(23, game.recordStore.scores[4]);
    // a full table takes only a score below its last one
    assertTrue(game.recordStore.isHighScore(22));
    assertFalse(game.recordStore.isHighScore(23));

    phone.win(7);
    phone.action(Canvas.FIRE, 1);
    phone.press(Phone.LEFT_SOFT);
    BoardCanvas board = game.boardScreen;
    phone.waitFor(() -> phone.current() == board);
    assertEquals(BoardCanvas.PLACING, board.phase);
    assertEquals(0, board.shotsFired);
    assertEquals("A", game.recordStore.names[4]);
  }
}
