import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class HighScoreCanvas extends FullCanvas {
  
  // Reference to the main game
  private battleship game;
  
  // String Array to hold name of high scores
  private String[] names;
  
  // Int Array to hold scores
  private int[] scores;
  
  // Flag - is the current game's score a high score?
  public boolean isNewScore = false;
    
  // Constructor
  public HighScoreCanvas(battleship game) {
    this.game = game;
    this.isNewScore = false;
  }
  
  // Called from the game - someone finished a game and so check to see if the 
  // score is a high score, if so, display it, if not, send game back to game canvas
  public final void showScoreFor(BoardCanvas canvas, String name) {
    names = game.recordStore.names;
    scores = game.recordStore.scores;
    
    int score = canvas.shotsFired;
    this.isNewScore = false;
    for (int i = 0; i < 5; i++) {
      
      // If the name and score match an entry in the store, flag it
      // as a new high score
      if (names[i] != null && names[i].equals(name) &&  scores[i] == score) {
        this.isNewScore = true;
        break;
      }
    }
      
      // And display the scores or send player back to the game canvas
      // depending on whether it was a high score
      if (this.isNewScore) {
        repaint();
        game.display.setCurrent(this);
      }
      else {
        canvas.resetGame();
        game.display.setCurrent(canvas);
      }
  }
  
  // Fired when the screen is shown
  public final void showNotify() {
    repaint();
    serviceRepaints();
    
    // Starts the background music
    System.out.println("score shownotify");
    game.startSound((byte) 0); 
  }
  
  // Fired when the screen is hidden
  public final void hideNotify() {
    System.out.println("score hidenotify");
    
    if (game.navigating) {
      
      game.navigating = false;
      
      return;
    }
    
    // Stops the background music
    game.stopSound();
  }
  
  // Ensures our names and scores are current
  public final void reload() {
    this.isNewScore = false;
    names = game.recordStore.names;
    scores = game.recordStore.scores;
    repaint();
  }
  
  public final void keyPressed(int code) {
	System.out.println("..." + "point" + ".." + game.menuCanvas.selectedItem);
	switch(code) {
		case KEY_SEND:
		break;
		case KEY_SOFTKEY1:
		break;
		case KEY_SOFTKEY2:
			game.navigating=true;
			if (!game.switching) {
				if (game.menuCanvas.spareImage == null) {
					game.delayTimer = new Timer();
					game.delayTimer.schedule(new ActionTask(2, game), 25);
				} else {
					game.display.setCurrent(game.menuCanvas);
					game.menuCanvas.repaint();
				}
			}
			System.out.println("..." + "point" + ".." + game.menuCanvas.selectedItem);
		break;
		}
  } 
  
  // Paints the screen text and scores
  public final void paint(Graphics graphics) {
	
    // first: sort the scores into ascending order
    int i = 0;
    int j = 0;
    int count = 0;
    // count the stored scores
    
	
    while (names[count] != null && ++count != 5) {}
    
    
    // nested loop to sort numbers 
    for(i=0; i<count-1; i++)
    {
      for(j=i+1; j<count; j++)
      {
        if(scores[j]<scores[i])
        {
          int temp = scores[i];
          scores[i] = scores[j];
          scores[j] = temp;
          
          String tempname = names[i];
          names[i] = names[j];
          names[j] = tempname;
        }
      }
    }
    
 
    // Clears the background
    graphics.setColor( 0, 115, 188);
    graphics.fillRect(0, 0, getWidth(), getHeight());
	
	graphics.setColor(0,0,65);
	graphics.fillRect(0,0,getWidth(),25);

    // Sets the colour of the text that will be written
    graphics.setColor(255, 255, 255);

    // Displays the title text
    Font titleFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	int hx = (getWidth()/2) - (titleFont.stringWidth("HIGH SCORE")/2);
    graphics.setFont(titleFont);
    graphics.drawString("HIGH SCORE", hx, 6, Graphics.TOP | Graphics.LEFT);

    // Displays the prompt
    graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL));
    graphics.setColor(255, 255, 255);
    graphics.drawString("Back", getWidth()-2, getHeight() - 2, Graphics.BOTTOM | Graphics.RIGHT);
	
	Font scoreFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
    graphics.setFont(scoreFont);
	
	// Displays the highscores
	graphics.setColor(0,0,0);
	if (count == 0) {
		graphics.drawString("NO SCORE EXIST.", getWidth()/2 , getHeight()/2, Graphics.TOP | Graphics.HCENTER);
	}
    int y = 40;
    for(i=0; i<5; i++) {
      if (names[i] != null) {
        
        // Displays the name of each score
        graphics.drawString(names[i], 5, y, Graphics.TOP | Graphics.LEFT);
        // Displays each score's value
        graphics.drawString(": " + scores[i], getWidth() * 2/3 - 5, y, Graphics.TOP | Graphics.LEFT);
        y += 20;
      }
    }
  }  
}
