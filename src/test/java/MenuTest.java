/*
 * The menu screens: start, the menu's moves and exit dialog, about, instructions, sound and the
 * high score table, with the menu's wrap and TextScreen's wrapping and paging.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

  @Test
  public void startShowsTheMenuAndItsMovesWrapInBothLayouts() throws Exception {
    // Each test starts the MIDlet afresh through Phone and drives the screens with key presses.
    Phone phone = new Phone("memory");
    MenuCanvas menu = phone.game.menuCanvas;
    assertSame(menu, phone.current());
    assertFalse(menu.continueMode);
    // UP from the first item wraps to index 5, so this layout has six items.
    phone.action(Canvas.UP, 1);
    assertEquals(5, menu.selectedItem);
    phone.action(Canvas.DOWN, 1);
    assertEquals(0, menu.selectedItem);

    // A game left for the menu gives the seven-item layout with Continue
    phone.choose(0);
    phone.waitFor(() -> phone.current() == phone.game.boardScreen);
    phone.press(Phone.LEFT_SOFT);
    phone.waitFor(() -> phone.current() == menu);
    assertTrue(menu.continueMode);
    // Set directly so the wrap below starts from the top, whatever item was selected before the
    // game.
    menu.selectedItem = 0;
    phone.action(Canvas.UP, 1);
    // Wrapping to index 6 shows the extra Continue item.
    assertEquals(6, menu.selectedItem);
    phone.action(Canvas.DOWN, 1);
    assertEquals(0, menu.selectedItem);
  }

  @Test
  public void exitDialogNoClosesItAndYesExits() throws Exception {
    Phone phone = new Phone("memory");
    MenuCanvas menu = phone.game.menuCanvas;
    // The right soft key opens the exit dialog.
    phone.press(Phone.RIGHT_SOFT);
    assertTrue(menu.exitDialog);
    // moves and FIRE do nothing under the dialog
    phone.action(Canvas.DOWN, 1);
    phone.action(Canvas.FIRE, 1);
    // DOWN under the dialog left the selection at 0, and FIRE switched no screen.
    assertEquals(0, menu.selectedItem);
    assertSame(menu, phone.current());
    // A second right soft press answers No and closes the dialog.
    phone.press(Phone.RIGHT_SOFT);
    assertFalse(menu.exitDialog);

    // Yes runs destroyApp, which saves the scores (kept across restarts: RestartTest) and ends
    // the screens' threads
    phone.exit();
    assertFalse(phone.game.nameEntryScreen.alive);
    assertFalse(phone.game.boardScreen.running);
  }

  @Test
  public void aboutAndInstructionsOpenPageAndGoBack() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    // In the six-item layout, item 1 opens the about screen.
    phone.choose(1);
    phone.waitFor(() -> phone.current() == game.aboutScreen);
    phone.press(Phone.RIGHT_SOFT);
    phone.waitFor(() -> phone.current() == game.menuCanvas);

    phone.choose(2);
    TextScreen text = game.instructionsScreen;
    phone.waitFor(() -> phone.current() == text);
    // More than a page plus one line, so a page move down has somewhere to go.
    assertTrue(text.lines.size() > text.visibleLines + 1);
    phone.action(Canvas.DOWN, 1);
    // One DOWN moves a whole page: the offset becomes visibleLines.
    assertEquals(text.visibleLines, text.scrollOffset);
    phone.action(Canvas.DOWN, 10);
    int last = text.scrollOffset;
    // Ten more pages stop at an offset whose page, with one line spare, reaches the end, so the
    // offset is clamped.
    assertTrue(last + text.visibleLines + 1 >= text.lines.size());
    phone.action(Canvas.UP, 20);
    assertEquals(0, text.scrollOffset);
    phone.action(Canvas.DOWN, 2);
    phone.press(Phone.RIGHT_SOFT);
    // Going back resets the scroll, so the next opening starts at the top.
    assertEquals(0, text.scrollOffset);
    phone.waitFor(() -> phone.current() == game.menuCanvas);
  }

  @Test
  public void textScreenWrapsWordsWithinTheWidthAndSplitsLongWords() throws Exception {
    Phone phone = new Phone("memory");
    TextScreen text = new TextScreen("T", phone.game);
    String words = "one two three four five six seven eight nine ten eleven twelve thirteen fourteen";
    String longWord = "abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxyzabcdefghij";
    text.setText(words + " " + longWord + " end");
    StringBuffer all = new StringBuffer();
    Vector lines = text.lines;
    for (int i = 0; i < lines.size(); i++) {
      String line = (String) lines.elementAt(i);
      // Each line, without its edge spaces, fits maxTextWidth in the small font.
      assertTrue(line, text.smallFont.stringWidth(line.trim()) <= text.maxTextWidth);
      // Lines are joined with a bar so the line breaks show in failure messages.
      all.append(line.trim()).append(i + 1 < lines.size() ? "|" : "");
    }
    assertTrue(lines.size() > 3);
    String joined = all.toString();
    assertTrue(joined, joined.startsWith("one two three"));
    // Putting spaces back at the bars gives the words unchanged, so ordinary words break only at
    // spaces.
    assertTrue(joined, joined.replace("|", " ").startsWith(words + " "));
    // Dropping the bars restores the long word, so splitting it lost no characters.
    assertTrue(joined, joined.replace("|", "").contains(longWord));
    assertTrue(joined, joined.endsWith("end"));
  }

  @Test
  public void soundItemTurnsTheThemeOffAndOn() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    // Item 3 turns sound off: the stored setting becomes 1 and the menu theme stops.
    phone.choose(3);
    assertFalse(game.soundEnabled);
    assertEquals(1, game.recordStore.soundSetting);
    assertTrue(phone.sounds.contains("menu stop"));
    // The left soft key on the still-selected sound item turns sound back on, and the theme
    // restarts as the last sound.
    phone.press(Phone.LEFT_SOFT);
    assertTrue(game.soundEnabled);
    assertEquals(0, game.recordStore.soundSetting);
    assertEquals("menu start", phone.sounds.lastElement());
  }

  @Test
  public void highScoreShowsTheTableAndBackReturnsThroughTheTimer() throws Exception {
    Phone phone = new Phone("memory");
    battleship game = phone.game;
    phone.choose(4);
    phone.waitFor(() -> phone.current() == game.highScoreScreen);
    // The table is empty: Phone cleared the score store singleton before starting.
    assertNull(game.recordStore.names[0]);
    phone.press(Phone.RIGHT_SOFT);
    // Also waits for game.delayTimer to be null, taken as the timer's back task having finished.
    phone.waitFor(() -> phone.current() == game.menuCanvas && game.delayTimer == null);
  }
}
