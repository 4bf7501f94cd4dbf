/*
 * What the record store keeps across restarts: the sound setting and the high score table.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RestartTest {

  @ClassRule
  public static TemporaryFolder home = new TemporaryFolder();

  // MicroEmulator keeps file record stores under the user's home
  @BeforeClass
  public static void homeForTheRecordStore() {
    System.setProperty("user.home", home.getRoot().getPath());
  }

  @Test
  public void soundSettingIsKeptAcrossRestarts() throws Exception {
    Phone first = new Phone("file");
    assertTrue(first.game.soundEnabled);
    first.choose(3);
    first.exit();

    Phone second = new Phone("file");
    assertFalse(second.game.soundEnabled);
    // back from the about screen the menu plays no theme
    second.choose(1);
    second.waitFor(() -> second.current() == second.game.aboutScreen);
    second.press(Phone.RIGHT_SOFT);
    second.waitFor(() -> second.current() == second.game.menuCanvas);
    assertFalse(second.sounds.contains("menu start"));
    second.choose(3);
    second.exit();

    Phone third = new Phone("file");
    assertTrue(third.game.soundEnabled);
  }

  @Test
  public void highScoresAreKeptAcrossRestartsInOrder() throws Exception {
    Phone phone = new Phone("file");
    phone.winAndSubmit(3, 0);
    phone.winAndSubmit(0, 0);
    phone.exit();

    Phone again = new Phone("file");
    assertEquals("AA", again.game.recordStore.names[0]);
    assertEquals(17, again.game.recordStore.scores[0]);
    assertEquals("A", again.game.recordStore.names[1]);
    assertEquals(20, again.game.recordStore.scores[1]);
  }
}
