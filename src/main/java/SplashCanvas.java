/*
 * Shows a loading screen with either a company logo or a Java logo, chosen by the stage string,
 * and hands the display to game.logoCanvas once game.loadedMedia reaches game.totalMedia. The
 * count rises as MenuCanvas.loadImages loads its images and repaints this canvas, so each repaint
 * both redraws the picture and checks whether loading is done.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// SplashCanvas class
public final class SplashCanvas extends FullCanvas {
  
  // Logo image
  private Image logoImage;
  private Image javaLogoImage;
  
  // Display to switch once loading is done
  private Display display;
  
  // Reference to the main game
  public battleship game;
  
  /**
   * Picks the picture paint draws, "logo" or "javalogo"; any other value draws nothing but still
   * runs the loading check.
   */
  public String stage;
	
  // Constructor
  public SplashCanvas(Display display, battleship game) {
    this.display = display;
    this.game = game;
    try {
			this.javaLogoImage = Image.createImage("/JavaPowered.png");
			logoImage = Image.createImage("/logo.png");

		} catch (IOException error) {
			System.err.println("Failed loading images!");
		}
   	repaint();
  }
  
  // Repaints when the screen is shown
  public final void showNotify() {
    repaint();
  }
  
  // Paints the splash screen
  public final void paint(Graphics graphics) {
if (stage == "logo") {
	System.out.println("main.loadedMedia " + game.loadedMedia);
	System.out.println("main.totalMedia " + game.totalMedia);
	
    graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    // Centres the image, e.g. a 176-wide screen and a 100-wide logo give x = 88 - 50 = 38.
    int x = getWidth()/2 - logoImage.getWidth()/2;
    int y = getHeight()/2 - logoImage.getHeight()/2;
    graphics.drawImage(logoImage, x, y, Graphics.TOP | Graphics.LEFT);	
    
    }
    else if (stage == "javalogo") {
	graphics.setColor(255, 255, 255);
    graphics.fillRect(0, 0, getWidth(), getHeight());
    int x = getWidth()/2 - javaLogoImage.getWidth()/2;
    int y = getHeight()/2 - javaLogoImage.getHeight()/2;
    graphics.drawImage(javaLogoImage, x, y, Graphics.TOP | Graphics.LEFT);	
    
    }
	// Uses >= so the switch still happens if the count goes past the total; it runs on every paint
	// after that point.
	if(game.loadedMedia>=game.totalMedia) {
		
		System.out.println("inside lalll" );
		display.setCurrent(game.logoCanvas);
		
	}
    
  }       
  
}
