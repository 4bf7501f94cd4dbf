/*
 * Runs one screen switch on a Timer thread: action 1 calls showBoard, 2 calls showMainMenu, and
 * any other value calls showNameEntry on the MIDlet given at construction.
 */
import java.util.TimerTask;

/*
 * This TimerTask class is used to show the delay while switching between Forms and Canvases.
 * It implements the run method which is called depending the action variable.
 */
public final class ActionTask extends TimerTask {
	public battleship game;
	public int action;
	
	public ActionTask (int action, battleship midlet) {
		game = midlet;
		this.action = action;
	}
	
  	public final void run ()
  	{
  		if (action == 1)
  		{
  			game.showBoard ();
  		}
  		else if (action == 2)
  		{
  			game.showMainMenu ();
  		}
  		else
  		{
  			game.showNameEntry ();
  		}
  	}
}
