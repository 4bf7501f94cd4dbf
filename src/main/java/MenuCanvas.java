/*
 * Draws the main menu with a highlighted row, a sound on/off marker and an optional exit
 * confirmation, and turns key presses into moves of selectedItem or calls to game.select. There
 * are two layouts: a plain one with six rows (0 to 5) and, when continueMode is set, one with an
 * extra continue row on top giving seven rows (0 to 6), which pushes every other row down by 15
 * pixels. loadImages runs from the constructor and reports progress to the splash screen through
 * game.loadedMedia, while showNotify and hideNotify start and stop the menu music and share the
 * navigating flag with the other screens.
 */
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends FullCanvas {
  
  private battleship game;
  // currently highlighted menu entry
  public int selectedItem = 0;

  /**
   * spareImage is never loaded here; HighScoreCanvas checks it for null to choose between
   * scheduling an ActionTask and showing this menu directly, and releaseImages sets it back to
   * null.
   */
  public Image menuImage, selectorImage, spareImage, logoImage; 
  public Image onImage, onOverImage, offImage, offOverImage, borderImage;
  public Image borderWithContinue, continueImage; 
  /**
   * Fixed drawing area: paint clips to it, and the exit dialog is centred on these values rather
   * than on getWidth and getHeight.
   */
  public int clipWidth = 176 , clipHeight = 208 ;
  /**
   * While true, UP, DOWN and FIRE do nothing, and the soft keys mean Yes (left) and No (right).
   */
  public boolean exitDialog;
  public boolean continueMode = false;
  
  public Runtime runtime;
  
  public MenuCanvas(battleship game) {
    this.game = game;
    runtime = Runtime.getRuntime();
    // game must already be assigned, because loadImages reads game.splashCanvas and
    // game.loadedMedia.
    loadImages();
  }
  
  public final void loadImages() {
	  System.out.println("........." + selectedItem);
	
 	try {
      borderImage = Image.createImage("/menu_border_without_cont.png");
      borderWithContinue = Image.createImage("/menu_border_with_cont.png");
      continueImage = Image.createImage("/continue_normal.png");
      menuImage = Image.createImage("/menu.png");
      selectorImage = Image.createImage("/menu_r_over.png");
      // Each of the four progress steps adds one to game.loadedMedia and repaints the splash,
      // whose paint moves on to the logo screen once loadedMedia reaches game.totalMedia; the
      // steps are skipped when there is no splash.
      if( game.splashCanvas != null ) { game.loadedMedia = game.loadedMedia + 1;
	   game.splashCanvas.repaint(); }
	  Image.createImage("/continue_patch.png");
	  Image.createImage("/copyright.png");
      if( game.splashCanvas != null ) { game.loadedMedia = game.loadedMedia + 1;
	   game.splashCanvas.repaint(); }
      logoImage = Image.createImage("/pxlogo.png");
      onImage = Image.createImage("/on_normal.png");
	  if( game.splashCanvas != null ) { game.loadedMedia = game.loadedMedia + 1;
	   game.splashCanvas.repaint(); }
	  offImage = Image.createImage("/off_normal.png");
      onOverImage = Image.createImage("/on_over.png");
      offOverImage = Image.createImage("/off_over.png");
      
      if( game.splashCanvas != null ) { game.loadedMedia = game.loadedMedia + 1;
	   game.splashCanvas.repaint(); }
     } catch (Exception error) {
      System.out.println("Failed loading menu images!");
    }
  }
  
  /**
   * logoImage, the border images and continueImage are kept; clearing spareImage makes the high
   * score back key go through the timer path.
   */
  public final void releaseImages() {
    spareImage = null;
    selectorImage=null; 
    menuImage=null;
    onImage = null;
    offImage = null;
    onOverImage = null;
    offOverImage = null;
  }
  
  public final void showNotify() {
    //start menu music
	repaint();
    serviceRepaints();
    
    // Stops any current sound before starting track 0, so the menu music starts again each time
    // the menu is shown.
    game.stopSound();
    game.startSound((byte) 0); 
  }

  // Fires off the action to hide the screen
  public final void hideNotify() {
    //stop menu music
    if (game.navigating) { 
      game.navigating = false;
      return;
    }
    game.stopSound();
  }
  
  public final void keyPressed(int keyCode) {
	 // Soft keys are handled first; none of them returns, so after this switch the same key code
	 // is also run through getGameAction below.
	 switch(keyCode) {
		case KEY_SEND:
			return;
		case KEY_SOFTKEY2:
			// The right soft key (labelled Exit, or No in the dialog) toggles the dialog on or
			// off.
			if(exitDialog == true)
			{
				exitDialog = false;
			}
			else {
				exitDialog = true;
				}
			repaint();
			break;
			
		case KEY_SOFTKEY1:
			// The left soft key confirms the exit when the dialog is open, otherwise acts as
			// Select on the current row and layout.
			if(exitDialog == true)
			{
				game.destroyApp(false);
				game.notifyDestroyed();
			} else { game.select(selectedItem, continueMode);}
			break;
		} 
    int action = getGameAction(keyCode);
			 switch (action) {
    
    		case UP :
    			if (exitDialog) { }
    			else {
    				// UP wraps from the top row to the last: row 0 goes to 5 in the plain layout,
    				// or to 6 with the continue row.
    				if(continueMode==false){
    				if (selectedItem > 0) 
    					selectedItem=selectedItem-1;
    				else selectedItem=5;
    				}
    				else {
    					if (selectedItem > 0) 
    					selectedItem=selectedItem-1;
    				else 
    					selectedItem=6;
    					}
    					
				}
				repaint();
			break;
     		case DOWN :
     			if (exitDialog) { }
    			else {
    				if(continueMode==false){
    					// DOWN wraps the other way: row 5 goes back to 0 in the plain layout, but
    					// moves on to 6 when the continue row is present.
    					if (selectedItem < 5) 
    						selectedItem=selectedItem+1;
    					else selectedItem=0;
    					repaint();
    					break;
    				}
    					else {
	    					if (selectedItem < 6) 
	    						 selectedItem=selectedItem+1;
	    					else selectedItem=0;
	    					repaint();
	    					break;
    					}
				}    			
			break;
      		case FIRE:
      			if (exitDialog) { }
    			else { game.select(selectedItem, continueMode); } 		
      		break;
      		case LEFT :
 			case RIGHT :
			default:
			break;
		}
  }
  
  // Paints the menu screen
  public final void paint(Graphics graphics) { 
        
    graphics.setClip(0,0,clipWidth,clipHeight);
    if (logoImage != null) graphics.drawImage(logoImage, 0, 0, Graphics.TOP | Graphics.LEFT);
    
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    graphics.setFont(font);
    graphics.setColor(255, 255, 255);
    
    if(exitDialog == false) {
    	
	    graphics.drawString("Select", 2, getHeight() - 2, Graphics.BOTTOM | Graphics.LEFT);
	    graphics.drawString("Exit", getWidth()-2, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
	
	}
	
	if(continueMode==false){
	    if (menuImage != null) {
	    	// Limits the border and menu images to the 105 by 105 box at (35, 60).
	    	graphics.setClip( 35 ,60 ,105 ,105);
	     	graphics.drawImage(borderImage,35,60, Graphics.TOP | Graphics.LEFT );
	     	graphics.drawImage(menuImage,45,67, Graphics.TOP | Graphics.LEFT );
	    }
	    
	    // The clip exposes one 15-pixel band for the selected row, starting at 67 +
	    // selectedItem*15; for row 2 that is y 97 to 111, so only that slice of selectorImage
	    // shows.
	    graphics.setClip(45 , 67+selectedItem*15 , 86 , 15);
	    if (selectorImage != null) graphics.drawImage(selectorImage, 45, 52, Graphics.TOP | Graphics.LEFT);
	    
	   
	    
	    // The sound marker lies in row 3 of the plain layout (band 112 to 126 contains y 115), so
	    // the highlighted on/off image is drawn when that row is selected.
	    graphics.setClip( 96 ,115,23,9);
	    if ( game.soundEnabled == true && selectedItem == 3 ) graphics.drawImage(onOverImage,  96 , 115, Graphics.TOP | Graphics.LEFT );
		else if ( game.soundEnabled == true && selectedItem != 3 ) graphics.drawImage(onImage, 96 , 115, Graphics.TOP | Graphics.LEFT );
		else if ( game.soundEnabled == false && selectedItem ==3 ) graphics.drawImage(offOverImage, 96 , 115, Graphics.TOP | Graphics.LEFT );
		else if ( game.soundEnabled == false && selectedItem != 3 ) graphics.drawImage(offImage, 96 , 115, Graphics.TOP | Graphics.LEFT );
			
	    
    } else {
    	    if (menuImage != null) {
    		// The box is 15 pixels taller here because continueImage fills the first row at y 67
    		// and the menu starts one row lower, at 82.
    		graphics.setClip( 35 ,60 ,105 ,120);
    		graphics.drawImage(borderWithContinue,35,60, Graphics.TOP | Graphics.LEFT );
    		graphics.drawImage(continueImage,45,67, Graphics.TOP | Graphics.LEFT );	   
    		graphics.drawImage(menuImage,45,82, Graphics.TOP | Graphics.LEFT );
    		
    		}
    		
   		graphics.setClip(45 , 67+selectedItem*15 , 86, 15);
    		if (selectorImage != null) graphics.drawImage(selectorImage, 45,67, Graphics.TOP | Graphics.LEFT);
    		
    		// With the continue row above, the sound marker moves down to row 4, at y 130.
    		graphics.setClip( 96 , 130 ,23,9);
    		if ( game.soundEnabled == true && selectedItem == 4 ) graphics.drawImage(onOverImage,  96 , 130, Graphics.TOP | Graphics.LEFT );
			else if ( game.soundEnabled == true && selectedItem != 4 ) graphics.drawImage(onImage, 96 , 130, Graphics.TOP | Graphics.LEFT );
			else if ( game.soundEnabled == false && selectedItem == 4 ) graphics.drawImage(offOverImage, 96 , 130, Graphics.TOP | Graphics.LEFT );
			else if ( game.soundEnabled == false && selectedItem != 4 ) graphics.drawImage(offImage, 96 , 130, Graphics.TOP | Graphics.LEFT );
    	    	
    	    	
    	}   	
    	    		
    //exit sub menu
    	if(exitDialog == true) {
    	// Resets the clip left from the sound marker so the dialog is not cut off.
    	graphics.setClip(0,0,this.getWidth(),this.getHeight());
    	graphics.setFont(font);
    	int tx = (clipWidth/2) - (font.stringWidth(" Do you want ")/2);
		// The box is four font lines high and centred in the 176 by 208 area; with a 13-pixel font
		// it is 52 high and starts at 104 - 26 = 78.
		int ty = (clipHeight/2) - (((font.getHeight())*4)/2) ;
		graphics.setColor(0,114,188);
		graphics.fillRoundRect(tx-5, ty, font.stringWidth(" Do you want ")+6 , (font.getHeight())*4, 8, 8);
		graphics.setColor(0,0,65);
	    graphics.drawRoundRect(tx-5, ty, font.stringWidth(" Do you want ")+6 , (font.getHeight())*4, 8, 8);
	    graphics.drawRoundRect(tx-5+1, ty-1,font.stringWidth(" Do you want ")+6 ,(font.getHeight())*4, 8, 8);
	    
	    graphics.setColor(0,0,0);
		
		graphics.drawString("  Do you want", (clipWidth/2) - (font.stringWidth(" Do you want ")/2)-4, ty+(font.getHeight())-4, Graphics.TOP | Graphics.LEFT);
    	graphics.drawString(" to exit? ", (clipWidth/2) - (font.stringWidth(" to exit? ")/2)-3, ty+(font.getHeight()*2)+4, Graphics.TOP | Graphics.LEFT);
	    
		graphics.setColor(255, 255, 255);
		
    	// Labels match keyPressed: the left soft key confirms the exit, the right one closes the
    	// dialog.
    	graphics.drawString("Yes", 0 , getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		graphics.drawString("No", getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT); 
    	
    	} //exitDialog
   
    
  }
  
 }
