import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class LogoCanvas extends FullCanvas {
  
  // Reference to the main game
  public battleship game;
  
  // The logo image
  public Image logo;
	public Image copyright;

  // Display to update when done
  private Display display;
  
  // Timer to display the logo for a time
  private Timer timer = new Timer();
  
  // The destination canvas of the logo
  public BoardCanvas gameCanvas;
  
  // Which canvas to call
  public boolean useGameCanvas;
  
  // Constructor
  public LogoCanvas(Display display, battleship game) {
    this.display = display;
    this.game = game;
    try {
      logo = Image.createImage("/pxlogo.png");
			copyright = Image.createImage("/copyright.png");
    } catch (IOException error) {
      System.err.println("Failed loading images!");
    }
  }
  
  // User pressed a key
  public final void keyPressed(int code) {
    
  }
  
  // Paints the logo
  public final void paint(Graphics graphics) {
		// Clears the background
    graphics.setColor(255,255,255);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    
    // Presents the logo
    int x = getWidth()/2 - logo.getWidth()/2;
    int y = getHeight()/2 - logo.getHeight()/2;
    graphics.drawImage(logo, x, y, Graphics.TOP | Graphics.LEFT);
		
		graphics.setColor(0,0,0);
    graphics.fillRect(0, getHeight() - 16, getWidth(), 16);
    x = getWidth() / 2 - copyright.getWidth() / 2;
    graphics.drawImage(copyright, x, getHeight() - 13, Graphics.TOP | Graphics.LEFT);
  }
  
  // Called when the screen is touched
  public final void pointerPressed(int x, int y) {
    
  }
  
  // Called when the logo is rendered on screen
  public final void showNotify() {
    timer.schedule(
      new TimerTask() { public final void run() { 
        advance(); 
      } },
      1000
      ); 
  }
  
  // Called to move along
  private void advance() {
    timer.cancel();
    System.gc();
    if (!useGameCanvas) {
      display.setCurrent(game.menuCanvas);
      logo = null;
      return;
    }
    else {
      display.setCurrent(gameCanvas);
      logo = null;
      return;
    }
  }
}
