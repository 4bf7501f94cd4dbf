import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ScoreStore {
  
  private static ScoreStore instance;  
  
  // How many entries in the RecordStore
  private int entryCount=0;
  
  // The high scores
  public String[] names = new String[5];
  public int[]    scores = new int[5];
  
  public int lastScore = 0;
  
  // The sound setting, saved ahead of the scores in the record: 0 on, any other value off
  public int soundSetting = 0;
  
  // Initialise & retrieve the instance of ScoreStore
  public static synchronized ScoreStore getInstance(MIDlet midlet)
  throws IOException, RecordStoreException {
    if (instance == null) instance = new ScoreStore(midlet);
    return instance;
  }
  
  // Constructor
  private ScoreStore(MIDlet midlet)
  throws IOException, RecordStoreException {
    load();
  }
  
  // Loads the available scores from record store
  private synchronized void load()
  throws IOException, RecordStoreException {
    // Initialise the variables
    RecordStore store      = null;
    ByteArrayInputStream starray = null;
    DataInputStream stream = null;
    
    try {
      // Some variables to hold the values
      int i;
      
      // Open (or create) the record store
      store = RecordStore.openRecordStore("battleship", true);
	  
      if (store.getNumRecords() == 0) {
		  // Add a database (ie record) for the first time
		  store.addRecord(null, 0, 0);
	  } 
      else {
        // retrieve data 
		byte[] data = store.getRecord(1);
		
        if (data != null) {
          starray = new ByteArrayInputStream(data);
          stream = new DataInputStream(starray);
          
          // Load the sound setting stored ahead of the scores
          soundSetting = stream.readInt();
          
          // Load the number of stored entries
          this.entryCount = stream.readInt();
          
          // Load the stored names and scores
          int entries = entryCount;
          i = 0;
          while (entries-- > 0) {
            names[i] = stream.readUTF();
            scores[i++] = Integer.parseInt(stream.readUTF());
          }
    // Sort the scores into ascending order
    int i1 = 0;
    int j = 0;
	int count = 0;
    // count the stored scores
	
    	while (names[count] != null && ++count != 5) {}
    
    
    // nested loop to sort numbers 
    for(i1=0; i1<count-1; i1++)
    {
		for(j=i1+1; j<count; j++)
    	{
			if(scores[j]<scores[i1])
        	{
          		int temp = scores[i1];
          		scores[i1] = scores[j];
          		scores[j] = temp;
          		
          		String tempname = names[i1];
          		names[i1] = names[j];
          		names[j] = tempname;
        	}
    	}
    }
        }
      }
    } finally {
      if (stream != null) try { stream.close(); } catch (Exception e) { }
      if (store  != null) try { store.closeRecordStore(); } catch (Exception e) { }
    }
  }
  
  // Saves the game state and high scores to the record store
  public final synchronized void save()
  throws IOException, RecordStoreException {
    // Initialise the variables
    RecordStore store   = null;
    ByteArrayOutputStream staos = new ByteArrayOutputStream();
    DataOutputStream stream     = new DataOutputStream(staos);
    try {
      // Write the sound setting ahead of the scores
      stream.writeInt(soundSetting);
      
      // Write the number of saved game entries
      stream.writeInt(this.entryCount);
      
      // Write scores
      
      for (int i = 0; i < 5; i++) {
        if (names[i] == null) continue;
        String name = names[i];
        String score = Integer.toString(scores[i]);
        stream.writeUTF(name);
        stream.writeUTF(score);
      }
      
      // Retrieve data, open it up and save it
      byte[] data = staos.toByteArray();
      store = RecordStore.openRecordStore("battleship", false);
      store.setRecord(1, data, 0, data.length);
    } 
   
    finally {
      if (stream != null) try { stream.close(); } catch (Exception e)
      { }
      if (store  != null) try { store.closeRecordStore(); } 
	  catch (Exception e) { }
    }
  }
  
  // Adds a new high score
  public final synchronized void addScore(String inName, int inValue) {
    // Sort the existing scores, then either replace the last entry or
    // append the new one
    
	// Find out how many entries we have

	int i = 0;
    int j =0;
	int count = 0;
	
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
	
						
    this.entryCount = count;
	boolean name_present = false;
	
	if ((this.entryCount==5) && (inValue < scores[4]) ){
		
			names[4] = inName;
			scores[4] = inValue;
		
	} else if(this.entryCount<5){
		
		for (int j1 = 0; j1 < 5; j1++) {
        if (names[j1] != null && names[j1].equals(inName) 
		  &&  scores[j1] == inValue) {
        	name_present = true;
        	break;
      	}
    	}
    	if(name_present == false){
			names[this.entryCount] = inName;
			scores[this.entryCount] = inValue;
			this.entryCount++;
		}
	}
	
  }
  
  // Whether the given score would make the table
  public final boolean isHighScore(int i_score) {
    boolean highscore;
    int entries = 0;
    //find existing number of entries
      while(names[entries] != null)
        { if (++entries == 5) break; }
      // if there are five entries and the new score is not below
      // the last one, it isn't a high score
      if ((entries == 5) && (i_score >= scores[entries-1])) 
        highscore = false;
      else
          highscore = true;
    return highscore;
  }
}
