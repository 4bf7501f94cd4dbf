/*
 * The game board: the player places a fleet of five ships on a 10x10 grid, then takes turns with
 * the bot firing at each other's grid until one fleet is sunk. keyPressed moves and places the
 * ship being placed, then moves the selection box and fires; after each player shot that does not
 * end the game the board's thread plays the bot's shot after a short pause. A victory hands the
 * number of shots fired to the name entry screen; a defeat returns to the menu.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BoardCanvas extends FullCanvas implements Runnable {

  // Reference to the main game
  private battleship game;

  public Runtime runtime;

  // Condition of the board thread's loop; cleared when the player leaves for the menu
  public boolean running;
  public Thread boardThread;

  public Image boardImage;

  // Lengths of the five ships of each fleet
  public static final int[] SHIP_LENGTHS = {5, 4, 3, 3, 2};
  public static final int SIZE = 10;

  // Phases of a game
  public static final int PLACING = 0;
  public static final int ATTACKING = 1;
  public static final int OVER = 2;

  // Marks of a fired-at cell
  public static final int MISS = 1;
  public static final int HIT = 2;
  public static final int SUNK = 3;

  // Ship number + 1 on each cell of a fleet, 0 for water, indexed [y * SIZE + x]
  public int[] playerShips = new int[SIZE * SIZE];
  public int[] botShips = new int[SIZE * SIZE];

  // 0 for a cell not fired at, else MISS or HIT: the player's shots at the bot's grid and the
  // bot's shots at the player's grid
  public int[] playerShots = new int[SIZE * SIZE];
  public int[] botShots = new int[SIZE * SIZE];

  // Hits taken by each ship of the fleets
  public int[] playerHits = new int[5];
  public int[] botHits = new int[5];

  public int phase;
  // ship being placed
  public int shipIndex;
  // top-left cell of the ship being placed, or the selection box while attacking
  public int cursorX, cursorY;
  public boolean horizontal;
  // set after a player shot until the bot has fired back
  public boolean botTurn;
  public String status = "";

  // The player's score in this game: the number of shots fired, fewer is better
  public int shotsFired;

  public Random random = new Random();

  // Pause before the bot fires, and before leaving a finished game
  public int botDelay = 700;
  public int endDelay = 2000;

  // Grid cell size and the two grids' top-left corners
  public int cell = 8;
  public int botGridX = 4, playerGridX = 92, gridY = 44;

  public BoardCanvas(battleship game) {
    this.game = game;
    runtime = Runtime.getRuntime();
    loadImages();
  }

  public final void loadImages() {
    try {
      boardImage = Image.createImage("/board.png");
    } catch (Exception error) {
      System.out.println("Failed loading board images!");
    }
  }

  // Starts a fresh game: empty grids, the bot's fleet placed at random, the first ship to place
  public final synchronized void resetGame() {
    for (int i = 0; i < SIZE * SIZE; i++) {
      playerShips[i] = 0;
      botShips[i] = 0;
      playerShots[i] = 0;
      botShots[i] = 0;
    }
    for (int i = 0; i < 5; i++) {
      playerHits[i] = 0;
      botHits[i] = 0;
      boolean across;
      int x, y;
      do {
        across = random.nextInt(2) == 0;
        x = random.nextInt(SIZE);
        y = random.nextInt(SIZE);
      } while (!fits(botShips, x, y, SHIP_LENGTHS[i], across));
      putShip(botShips, x, y, SHIP_LENGTHS[i], across, i + 1);
    }
    phase = PLACING;
    shipIndex = 0;
    cursorX = 0;
    cursorY = 0;
    horizontal = true;
    botTurn = false;
    shotsFired = 0;
    status = "Place ship 1 of 5";
    repaint();
  }

  // Sets running and starts the board's thread when none runs
  public final void resume() {
    running = true;
    if (boardThread == null || !boardThread.isAlive()) {
      boardThread = new Thread(this);
      boardThread.start();
    }
  }

  // Plays the bot's turn a short pause after the player's shot
  public final void run() {
    while (running) {
      try {
        Thread.sleep(botDelay);
      } catch (Exception dummy) {
      }
      if (running && botTurn) {
        botFire();
      }
    }
  }

  // Whether a ship of the given length lies inside the grid at x, y
  public final boolean inside(int x, int y, int length, boolean across) {
    return x >= 0 && y >= 0 && x + (across ? length : 1) <= SIZE && y + (across ? 1 : length) <= SIZE;
  }

  // Whether a ship lies inside the grid without overlapping the fleet's ships
  public final boolean fits(int[] ships, int x, int y, int length, boolean across) {
    if (!inside(x, y, length, across)) return false;
    for (int i = 0; i < length; i++) {
      if (ships[across ? y * SIZE + x + i : (y + i) * SIZE + x] != 0) return false;
    }
    return true;
  }

  public final void putShip(int[] ships, int x, int y, int length, boolean across, int number) {
    for (int i = 0; i < length; i++) {
      ships[across ? y * SIZE + x + i : (y + i) * SIZE + x] = number;
    }
  }

  // Fires at one cell of a fleet, plays the sound and returns MISS, HIT or SUNK
  public final int shoot(int[] ships, int[] shots, int[] hits, int target) {
    int ship = ships[target];
    if (ship == 0) {
      shots[target] = MISS;
      game.playShotSound(2);
      return MISS;
    }
    shots[target] = HIT;
    hits[ship - 1]++;
    if (hits[ship - 1] == SHIP_LENGTHS[ship - 1]) {
      game.startSound((byte) 6);
      return SUNK;
    }
    game.playShotSound(1);
    return HIT;
  }

  // Whether every ship of a fleet is sunk
  public final boolean allSunk(int[] hits) {
    for (int i = 0; i < 5; i++) {
      if (hits[i] < SHIP_LENGTHS[i]) return false;
    }
    return true;
  }

  // Ends the game with its message and sound, then shows the next screen through ActionTask
  private void endGame(String message, byte sound, int action) {
    phase = OVER;
    status = message;
    game.startSound(sound);
    game.menuCanvas.continueMode = false;
    game.delayTimer = new Timer();
    game.delayTimer.schedule(new ActionTask(action, game), endDelay);
  }

  // The player's shot at the selected cell of the bot's grid
  private void playerFire() {
    int target = cursorY * SIZE + cursorX;
    if (botTurn) {
      status = "Wait for the bot";
      return;
    }
    if (playerShots[target] != 0) {
      status = "Already fired there";
      return;
    }
    shotsFired++;
    int result = shoot(botShips, playerShots, botHits, target);
    if (allSunk(botHits)) {
      // Victory: the name entry screen takes the score
      game.nameEntryScreen.openWithScore(shotsFired);
      endGame("You won!", (byte) 4, 3);
      return;
    }
    status = result == MISS ? "Miss" : result == HIT ? "Hit!" : "You sunk a ship!";
    botTurn = true;
  }

  // The bot's shot at a random cell of the player's grid that it has not fired at
  public final synchronized void botFire() {
    int free = 0;
    for (int i = 0; i < SIZE * SIZE; i++) {
      if (botShots[i] == 0) free++;
    }
    int pick = random.nextInt(free);
    int target = 0;
    while (botShots[target] != 0 || pick-- > 0) target++;
    int result = shoot(playerShips, botShots, playerHits, target);
    botTurn = false;
    if (allSunk(playerHits)) {
      // Defeat: the loss shows, then the main menu
      endGame("You lost!", (byte) 5, 2);
    } else {
      status = result == MISS ? "Bot missed" : result == HIT ? "Bot hit you" : "Bot sunk your ship";
    }
    repaint();
  }

  public final synchronized void keyPressed(int keyCode) {
    if (keyCode == KEY_SOFTKEY1) {
      // Menu: leaves the game to be continued from the main menu
      if (phase != OVER && !game.switching) {
        running = false;
        game.menuCanvas.continueMode = true;
        game.delayTimer = new Timer();
        game.delayTimer.schedule(new ActionTask(2, game), 25);
      }
      return;
    }
    if (keyCode == KEY_SEND || phase == OVER) return;
    int length = phase == PLACING ? SHIP_LENGTHS[shipIndex] : 1;
    boolean across = phase != PLACING || horizontal;
    if (phase == PLACING && (keyCode == KEY_SOFTKEY2 || keyCode == KEY_NUM3)) {
      // Rotate, only where the turned ship fits
      if (inside(cursorX, cursorY, length, !horizontal)) horizontal = !horizontal;
      repaint();
      return;
    }
    int action = keyCode == KEY_SOFTKEY2 ? 0 : getGameAction(keyCode);
    if (action == FIRE || keyCode == KEY_NUM5) {
      if (phase == ATTACKING) {
        playerFire();
      } else if (!fits(playerShips, cursorX, cursorY, length, horizontal)) {
        status = "Overlaps a ship";
      } else {
        putShip(playerShips, cursorX, cursorY, length, horizontal, shipIndex + 1);
        shipIndex++;
        cursorX = 0;
        cursorY = 0;
        horizontal = true;
        if (shipIndex == 5) {
          phase = ATTACKING;
          status = "Fleet placed";
        } else {
          status = "Place ship " + (shipIndex + 1) + " of 5";
        }
      }
      repaint();
      return;
    }
    int x = cursorX, y = cursorY;
    if (action == UP || keyCode == KEY_NUM2) y--;
    else if (action == DOWN || keyCode == KEY_NUM8) y++;
    else if (action == LEFT || keyCode == KEY_NUM4) x--;
    else if (action == RIGHT || keyCode == KEY_NUM6) x++;
    // Moves are kept inside the grid
    if (inside(x, y, length, across)) {
      cursorX = x;
      cursorY = y;
    }
    repaint();
  }

  // Draws one grid: its ships when shown, the shots fired at it
  private void drawGrid(Graphics graphics, int left, int[] ships, int[] shots, boolean showShips) {
    for (int i = 0; i < SIZE * SIZE; i++) {
      int x = left + (i % SIZE) * cell;
      int y = gridY + (i / SIZE) * cell;
      if (shots[i] == HIT) graphics.setColor(220, 0, 0);
      else if (showShips && ships[i] != 0) graphics.setColor(150, 150, 150);
      else graphics.setColor(0, 90, 170);
      graphics.fillRect(x, y, cell, cell);
      graphics.setColor(0, 0, 65);
      graphics.drawRect(x, y, cell, cell);
      if (shots[i] == MISS) {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(x + 3, y + 3, 3, 3);
      }
    }
  }

  public final void paint(Graphics graphics) {
    int width = getWidth();
    int height = getHeight();
    graphics.setColor(0, 40, 90);
    graphics.fillRect(0, 0, width, height);
    if (boardImage != null) graphics.drawImage(boardImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    graphics.setColor(0, 0, 65);
    graphics.fillRect(0, 0, width, 25);
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    graphics.setFont(font);
    graphics.setColor(255, 255, 255);
    graphics.drawString("BATTLE", width / 2, 5, Graphics.TOP | Graphics.HCENTER);

    Font small = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    graphics.setFont(small);
    graphics.drawString("Enemy", botGridX, gridY - 2, Graphics.BOTTOM | Graphics.LEFT);
    graphics.drawString("You", playerGridX, gridY - 2, Graphics.BOTTOM | Graphics.LEFT);

    drawGrid(graphics, botGridX, botShips, playerShots, false);
    drawGrid(graphics, playerGridX, playerShips, botShots, true);

    // The ship being placed, or the selection box
    if (phase == PLACING) {
      int length = SHIP_LENGTHS[shipIndex];
      graphics.setColor(0, 255, 0);
      graphics.fillRect(playerGridX + cursorX * cell + 1, gridY + cursorY * cell + 1,
          (horizontal ? length : 1) * cell - 1, (horizontal ? 1 : length) * cell - 1);
    } else if (phase == ATTACKING) {
      graphics.setColor(255, 255, 0);
      graphics.drawRect(botGridX + cursorX * cell, gridY + cursorY * cell, cell, cell);
      graphics.drawRect(botGridX + cursorX * cell + 1, gridY + cursorY * cell + 1, cell - 2, cell - 2);
    }

    // Status line, then whose turn it is and the shots fired
    graphics.setColor(255, 255, 255);
    int y = gridY + SIZE * cell + 8;
    graphics.drawString(status, width / 2, y, Graphics.TOP | Graphics.HCENTER);
    String turn = phase != ATTACKING ? "" : botTurn ? "Bot's turn  " : "Your turn  ";
    graphics.drawString(turn + "Shots: " + shotsFired, width / 2, y + small.getHeight(), Graphics.TOP | Graphics.HCENTER);

    graphics.drawString("Menu", 2, height - 2, Graphics.BOTTOM | Graphics.LEFT);
    if (phase == PLACING) graphics.drawString("Rotate", width - 2, height - 2, Graphics.BOTTOM | Graphics.RIGHT);
  }
}
