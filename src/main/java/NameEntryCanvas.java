/*
 * Shows the player's score and a keyboard image on which the player picks characters with the
 * arrow keys to build a name of up to eight characters, then hands it to the MIDlet's submit.
 * openWithScore resets the selection and case state before an entry; keyPressed moves the row/col
 * selection, calls handleKeyPress on FIRE and then recomputes the selection rectangle with
 * updateCursor. A background thread started in the constructor repaints the keyboard area while
 * cursorVisible is set, and frees the keyboard and buffer images once it is cleared. paint draws
 * into an off-screen buffer that is rebuilt lazily after such a release.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Name entry screen with an on-screen keyboard, shown to record the player's score
public final class NameEntryCanvas extends FullCanvas implements Runnable {
	public Thread gameThread;
	public boolean running;

	/**
	 * Set while this screen is in use; the run loop repaints while it is true and releases the
	 * images once it is false.
	 */
	public boolean cursorVisible;

	public Image keyboardImage;

	public int imageX; // x of keyboardImage
	public int imageY; // y of keyboardImage

	/**
	 * Selection rectangle in buffer coordinates, set by updateCursor from row and col.
	 */
	public int cursorX;
	public int cursorY;
	public int cursorWidth;
	public int cursorHeight;

	public int cellWidth; // width of each key
	public int cellHeight; // height of each key

	/*
	 * (gridX, gridY) is the co-ordinate of the first character (number 1 actually).
	 * The characters are laid out in the image in a uniform pattern.
	 */
	public int gridX;
	public int gridY;
	public int cellGap; // gap between adjacent keys horizontally
	public int gridGap; // gap between adjacent keys vertically

	/* col starts with 0 and row with 0 too. Thus, numbers are in row 0 */
	public int col;
	public int row;

	/**
	 * Indexed [row][col]; the symbols in row 3, columns 6 to 9 are never typed, because
	 * handleKeyPress treats those columns as the caps, backspace, clear and submit keys.
	 */
	public String[][] keyChars;

	/**
	 * Buffer of bufferWidth by bufferHeight pixels holding the keyboard, cursor, caps arrow and
	 * name before they are copied to the screen; null until the first paint and again after
	 * releaseImages.
	 */
	public Graphics offscreenGraphics;
	public Image offscreenImage;
	public int bufferWidth;
	public int bufferHeight;

	public int maxLength;

	/**
	 * Raised by 2 on each paint and reset at 6, so the cursor rectangle is drawn on every third
	 * paint only.
	 */
	public int frameCounter;

	// shift applies to the next character only
	public boolean justOpened;
	// caps lock
	public boolean upperCase;
	// column remembered when jumping to the submit key
	public int savedCol;

	// x offset of up-arrow key for "upper case"
	public int arrowX;
	// y offset of up-arrow key for "upper case"
	public int arrowY;

	public int shiftCursorWidth;
	public int shiftCursorHeight;

	public int backspaceCursorX;
	public int backspaceCursorY;
	public int backspaceCursorWidth;
	public int backspaceCursorHeight;

	public int clearCursorX;
	public int clearCursorY;
	public int clearCursorWidth;
	public int clearCursorHeight;

	public int submitCursorX;
	public int submitCursorY;
	public int submitCursorWidth;
	public int submitCursorHeight;

	public int score;

	// the name entered by the user
	public String enteredName;

	public battleship game;
	public boolean alive = true;

	public NameEntryCanvas(battleship midlet) {
		super();
		this.game = midlet;
		keyboardImage = null;
		enteredName = "";

		// Centres the 146-pixel-wide buffer; on a 176-pixel-wide screen, (176 - 146) / 2 = 15.
		imageX = (this.getWidth() - 146) / 2;
		imageY = 75;
		maxLength = 8;
		cellGap = 1;
		gridGap = 5;

		/*
		 * this variables are used for selector rectangle to be selected when in the
		 * input menu
		 */
		cursorX = 0;
		cursorY = 0;
		cursorWidth = 0;
		cursorHeight = 0;
		cellWidth = 12;
		cellHeight = 12;
		gridX = 8;
		gridY = 5;

		frameCounter = 0;
		savedCol = 0;
		col = 0;
		row = 0;

		bufferWidth = 146;
		bufferHeight = 98;

		arrowX = 86;
		arrowY = 56;

		shiftCursorWidth = 12;
		shiftCursorHeight = 12;

		backspaceCursorX = 99;
		backspaceCursorY = 56;
		backspaceCursorWidth = 12;
		backspaceCursorHeight = 12;

		clearCursorX = 114;
		clearCursorY = 56;
		clearCursorWidth = 20;
		clearCursorHeight = 12;

		submitCursorX = 118;
		submitCursorY = 73;
		submitCursorWidth = 20;
		submitCursorHeight = 20;

		// this string array will carray all the characters that are shown in the
		// keyboard
		keyChars = new String[][]{
				{"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"},
				{"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"},
				{"k", "l", "m", "n", "o", "p", "q", "r", "s", "t"},
				{"u", "v", "w", "x", "y", "z", "~", "@", "#", "$"}};

		gameThread = new Thread(this);
		gameThread.start();

		running = true;

		cursorVisible = false;

	}

	public final void showCursor() {
		cursorVisible = true;
	}

	private void hideCursor() {
		cursorVisible = false;
	}

	/**
	 * Paints at once and restarts the menu theme (sound id 0); startSound plays nothing when sound
	 * is off.
	 */
	public final void showNotify() {
		repaint();
		serviceRepaints();
		game.stopSound();
		System.out.println("input shownotify");

		game.startSound((byte) 0);
	}

	/**
	 * A set navigating flag marks a screen switch that should keep the music; it is consumed here,
	 * so the next hide without it stops the sound.
	 */
	public final void hideNotify() {

		System.out.println("input hidenotify");

		if (game.navigating) {
			game.navigating = false;
			return;
		}
		game.stopSound();
	}

	/**
	 * Caps and justOpened are both set, so the first letter typed is upper case and handleKeyPress
	 * then drops to lower case. The selection starts on row 1, column 0, the 'a' key; updateCursor
	 * puts it at x = 8, y = 5 + 12 + 5 = 22.
	 */
	public final void openWithScore(int newScore) {
		score = newScore;
		upperCase = true;
		justOpened = true;
		cursorX = gridX;
		cursorY = gridY;
		col = 0;
		row = 1;
		savedCol = 0;
		cursorWidth = cellWidth;
		cursorHeight = cellHeight;
		updateCursor();
		showCursor();
	}

	/*
	 * Load input menu images only when you need them, i.e. when the input menu is
	 * loaded
	 */
	public final void loadKeyboardImage() {
		// On failure keyboardImage stays null; paint then skips the keyboard but still draws
		// cursor, caps arrow and name.
		try {
			keyboardImage = Image.createImage("/keyboard.png");
		} catch (IOException dummy) {
			System.err.println("Failed loading keyboard images!");
		}
	}

	/*
	 * Release the images held by the input menu
	 */
	private void releaseImages() {
		// Dropping offscreenGraphics too makes the next paint create a fresh buffer.
		keyboardImage = null;
		offscreenGraphics = null;
		offscreenImage = null;
	}

	/*
	 * Handles the FIRE key on the selected keyboard cell
	 */
	private void handleKeyPress() {
		/*
		 * row == 3 && col <= 5 - the letters u-z in the last row; row < 3 - rows 0-2
		 * above it
		 */
		if ((row == 3 && col <= 5) || (row < 3)) {
			// Characters past maxLength are ignored without any signal.
			if (enteredName.length() < maxLength) {
				if (!upperCase) {
					enteredName += keyChars[row][col];
				} else {
					enteredName += keyChars[row][col].toUpperCase();
					// justOpened means the caps state came from openWithScore, so only this one
					// letter is capitalised; after the CAPS key has been used justOpened is false
					// and caps stays on.
					if (justOpened) {
						upperCase = false;
					}
					justOpened = false;
				}
			}
		}

		if (row == 3) { // last row.. this contains the special keys

			if (col == 6) // CAPS key
			{
				if (upperCase) {
					upperCase = false;
				} else {
					upperCase = true;
				}
				// Clearing justOpened makes a caps state set here last beyond the next letter.
				justOpened = false;
				return;
			} else if (col == 7) // Backspace key
			{
				if (enteredName.length() > 0) {
					enteredName = enteredName.substring(0, enteredName.length() - 1);
				}
				return;
			} else if (col == 8) // Clear Key
			{
				enteredName = "";
				return;
			} else if (col == 9) // Submit key
			{
				// An empty name is not submitted; the selection stays visible and this screen
				// stays current.
				if (enteredName.length() > 0) {
					hideCursor();
					game.menuCanvas.continueMode = false;
					game.submit(enteredName);
				}
				return;
			}
		}
	}

	/*
	 * Positions the selection rectangle on the current key
	 */
	private void updateCursor() {
		// last row of the cursor
		if (row == 3) {

			// Special keys get their own rectangles because they are not on the uniform grid.
			if (col == 6) { // caps cursor
				cursorX = arrowX;
				cursorWidth = shiftCursorWidth;
				cursorY = arrowY;
				cursorHeight = shiftCursorHeight;
				return;
			} else if (col == 7) // backspace cursor
			{
				cursorX = backspaceCursorX;
				cursorWidth = backspaceCursorWidth;
				cursorY = backspaceCursorY;
				cursorHeight = backspaceCursorHeight;
				return;
			} else if (col == 8) // clear cursor
			{
				cursorX = clearCursorX;
				cursorWidth = clearCursorWidth;
				cursorY = clearCursorY;
				cursorHeight = clearCursorHeight;
				return;
			} else if (col == 9) // submit cursor
			{
				cursorX = submitCursorX;
				cursorWidth = submitCursorWidth;
				cursorY = submitCursorY;
				cursorHeight = submitCursorHeight;
				return;
			}
		}

		cursorWidth = cellWidth;
		cursorHeight = cellHeight;

		// Each step adds one key plus its gap: for col 2, row 1 the rectangle starts at x = 8 + 24
		// + 2 = 34 and y = 5 + 12 + 5 = 22.
		cursorX = gridX + cellWidth * col + col * cellGap;
		cursorY = gridY + cellHeight * row + row * gridGap;

	}

	/*
	 * This keyPressed method is implemented to implement the arrow and action keys
	 * on the hand set.
	 */
	public final void keyPressed(int keyCode) {

		// Raw key codes are checked before game actions; the soft keys act like the Submit and
		// Cancel labels painted bottom-left and bottom-right, and KEY_SEND returns without touching
		// the selection.
		switch (keyCode) {
			case KEY_SOFTKEY1: {
				if (enteredName.length() > 0) {
					hideCursor();
					game.menuCanvas.continueMode = false;
					game.submit(enteredName);
					// navigating is set so that a following hideNotify of this screen leaves the
					// music running.
					game.navigating = true;

				}
				return;
			}
			case KEY_SOFTKEY2: {
				// Ignored while the MIDlet is switching screens; otherwise the main menu is shown
				// 25 ms later by ActionTask action 2 on a new timer, which showMainMenu cancels.
				if (!game.switching) {
					hideCursor();
					game.menuCanvas.continueMode = false;

					game.delayTimer = new Timer();
					game.delayTimer.schedule(new ActionTask(2, game), 25);
					game.navigating = true;
				}
				return;
			}
			case KEY_SEND: {
				return;
			}
		}

		switch (this.getGameAction(keyCode)) {
			case Canvas.UP:
				// UP from the submit key (row 3, col 9) stays on row 3 and returns to the column
				// in savedCol, using column 8 if that was 9; UP from row 0 jumps to submit and
				// remembers the column.
				if (row > 0) {
					if (row == 3 && col == 9) {
						if (savedCol == 9) {
							col = 8;
							savedCol = 8;
						} else {
							col = savedCol;
						}
					} else {
						row--;
					}
				} else if (row == 0) {
					savedCol = col;
					col = 9;
					row = 3;
				}
				break;
			case Canvas.DOWN:
				// DOWN from any other row-3 key jumps to submit, remembering the column, and DOWN
				// from submit wraps to row 0 in that column.
				if (row < 3) {
					row++;
				} else {
					if (row == 3 && col == 9) {
						row = 0;
						col = savedCol;
					} else if (row == 3 && col <= 8) {
						savedCol = col;
						col = 9;
					}
				}
				break;
			case Canvas.LEFT:
				// LEFT and RIGHT wrap around the row, but on row 3 the submit column is skipped,
				// so it is reached only vertically: RIGHT from clear (8) goes to 0 and LEFT from 0
				// goes to 8.
				if (col > 0)
				{
					col--;
				} else {
					col = 9;
					if (row == 3 && col == 9) {
						col = 8;
					}
				}
				break;
			case Canvas.RIGHT:
				if (col < 9)
				{
					col++;
					if (row == 3 && col == 9) {
						col = 0;
					}
				} else {
					col = 0;
				}
				break;
			case Canvas.FIRE:
				handleKeyPress();
				break;
		}

		// Recomputed after every key, including keys that changed nothing.
		updateCursor();
	}

	public final void run() {
		try {
			// Initial delay before the loops first read their flags.
			Thread.sleep(500);
		} catch (Exception e) {
		}

		while (alive) {
			while (running) {
				if (cursorVisible) {
					// redraw the keyboard so the cursor flashes
					this.repaint(imageX, imageY, 148, 100);
					try {
						// 300 ms between repaints sets the flash rate: with the cursor drawn on
						// every third paint it shows roughly once every 900 ms.
						Thread.sleep(300);
					} catch (Exception dummy) {
					}
				} else {
					// If the keyboard is not being shown, it's a good time to release it..
					if (keyboardImage != null) {
						if (cursorVisible == false) {
							// Frees the keyboard and buffer while another screen is shown;
							// showNameEntry loads the keyboard again before this screen returns.
							releaseImages();
							Runtime.getRuntime().gc();
						}
					}

					try {
						Thread.sleep(500);
					} catch (Exception dummy) {
					}
				}

			}
		}
	}

	public final void paint(Graphics graphics) {
		// Created lazily, including after releaseImages cleared the buffer.
		if (offscreenGraphics == null) {
			offscreenImage = Image.createImage(bufferWidth, bufferHeight);
			offscreenGraphics = offscreenImage.getGraphics();
		}
		// Redrawing the keyboard image over the buffer erases the previous frame's cursor, which
		// is what makes the rectangle flash.
		if (keyboardImage != null) {
			offscreenGraphics.drawImage(keyboardImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);
		}

		// flashing only every some frames
		frameCounter += 2;
		if (frameCounter == 6) {
			offscreenGraphics.setColor(255, 0, 0);
			frameCounter = 0;
			offscreenGraphics.drawRect(cursorX,
					cursorY, cursorWidth, cursorHeight);
		}

		// caps flag on/off
		if (upperCase) {
			// Draws a small red up-arrow over the caps key at arrowX, arrowY: a 1-pixel tip, a
			// 5-pixel bar and a 3 by 8 shaft.
			offscreenGraphics.setColor(255, 0, 0);
			offscreenGraphics.fillRect(arrowX + 6, arrowY + 2, 1, 1);
			offscreenGraphics.fillRect(arrowX + 4, arrowY + 4, 5, 1);
			offscreenGraphics.fillRect(arrowX + 5, arrowY + 3, 3, 8);
		}
		offscreenGraphics.setColor(0, 0, 0);

		Font font = Font.getFont(
				Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		offscreenGraphics.setFont(font);
		// The name is drawn inside the buffer at x 13 with its bottom at y 90, so it moves with
		// the keyboard.
		offscreenGraphics.drawString(enteredName, 13, 90, Graphics.LEFT
				| Graphics.BOTTOM);
		graphics.setColor(2, 75, 155);
		graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

		Font font2 = Font.getFont(
				Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		graphics.setFont(font2);
		graphics.setColor(255, 255, 255);
		String scoreMessage = "Score: " + score;
		graphics.drawString(scoreMessage, (this.getWidth() - font2.stringWidth(scoreMessage)) / 2, 15, Graphics.TOP
				| Graphics.LEFT);

		String message = "Enter your name";
		graphics.drawString(message, (this.getWidth() - font2.stringWidth(message)) / 2, 35, Graphics.TOP
				| Graphics.LEFT);

		// The buffer lands in the same region the run loop repaints, starting at imageX and imageY.
		graphics.drawImage(offscreenImage, imageX, imageY, Graphics.TOP
				| Graphics.LEFT);

		graphics.drawString("Submit", 0, this.getHeight(),
				Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("Cancel", this.getWidth(), this.getHeight(),
				Graphics.BOTTOM | Graphics.RIGHT);
	}

}
