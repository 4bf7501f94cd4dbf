/*
 * Full-screen scrollable text page. setText wraps a string into pixel-limited lines in the lines
 * Vector, and paint draws a window of visibleLines of them, starting at scrollOffset, below a
 * title bar. Up and down arrow images appear when more text lies above or below. The up and down
 * keys move the window a page at a time. The right soft key resets scrolling and switches to the
 * owner's menu canvas, setting owner.navigating so that the resulting hideNotify leaves the sound
 * running.
 */
import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TextScreen extends FullCanvas {
    
    // wrapped text lines
    public Vector lines = new Vector(1,1);
    // top line to display in text screen
    public int scrollOffset = 0;
    // how many lines fit in window
    public int visibleLines = 6;
    // height of the screen
    public int canvasHeight;
    // y top of list
    public int listTop = 35;
    // font used in list
    public Font smallFont;
    // title font
    public Font titleFont;
    
    // max text width
    public int maxTextWidth = 167;
    /**
     * Supplies the sound calls, the display, the menu canvas and the navigating flag shared with
     * hideNotify.
     */
    public battleship owner;
    
    /**
     * Either image stays null if loading fails, and paint then skips that arrow.
     */
    public Image upArrowImage,downArrowImage;
    public int centerX;
    // screen title
    public String title = "";
    // center title?
    public boolean centerTitle;
    
    
    // ===============================================================================
    // === CONSTRUCTOR
    // ===============================================================================
    
    public TextScreen(String title, battleship owner) {
        super();
        
        centerX = getWidth() / 2;
        
        this.title = title;
        this.owner = owner;
        
        canvasHeight = getHeight();
        smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        titleFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
        
        // Rows below listTop divided by the font height, minus one. For example, a height of 208
        // with a 15-pixel font gives 173 / 15 = 11, so visibleLines is 10.
        int h = canvasHeight - listTop;
        visibleLines = h / smallFont.getHeight();
        visibleLines = visibleLines - 1;
        
        // init arrows
        try {
            // Any load failure is swallowed here, so a missing image never stops the screen from
            // being built.
            upArrowImage = Image.createImage("/up.png");
            downArrowImage = Image.createImage("/down.png");
            
        } catch (Exception e) {
        }
    }
    
    // ===============================================================================
    // === SHOW NOTIFY
    // ===============================================================================
    
    public final void showNotify() {
        // redraw
        repaint();
        // Forces the first frame to be drawn before the sound starts.
        serviceRepaints();
        
        // start music
        owner.startSound((byte) 0);
    }
    
    // ===============================================================================
    // === HIDE NOTIFY
    // ===============================================================================
    
    public final void hideNotify() {
        // The flag is set only when the back key leaves for the menu. That hide is consumed here
        // once, so the music carries on into the menu.
        if (owner.navigating) {
            owner.navigating = false;
            return;
        }
        // stop music
        owner.stopSound();
    }
    
    // ===============================================================================
    // === TEXT WRAP
    // ===============================================================================
    
    private void wrapText(String s) {
        // line buffer
        String line = "";
        String word = null;
        
        // Each pass either consumes one word from s, emits a finished line, or splits an over-wide
        // word character by character.
        while (!(s.equals(""))) {
            // add space at end of string
            s = s + " ";
            
            // read word
            word = s.substring(0,s.indexOf(" ")).trim();
            
            // small word?
            if (smallFont.stringWidth(word) < maxTextWidth) {
                
                // line with word added
                String newLine = line + s.substring(0,s.indexOf(" ")) + " ";
                
                // If the word plus a space overflows a non-empty line, the line is emitted and the
                // word is kept in s, to be retried on the next pass against an empty line. On an
                // empty line the word is always accepted.
                if (smallFont.stringWidth(newLine) > maxTextWidth && !line.equals("")) {
                    // add line to display
                    lines.addElement(line);
                    // start new line
                    line = "";
                } else {
                    line = newLine;
                    // eat word
                    s =  s.trim();
                    // The extra space guarantees indexOf finds one, so a final word with no
                    // trailing space is still dropped by the substring.
                    s = s + " ";
                    s = s.substring(s.indexOf(" "));
                    s =  s.trim();
                }
                // Removes spaces left before the next word so that the following indexOf finds its
                // end.
                s = s.trim();
            } else {
                // add last line
                if (!line.equals("")) {
                    lines.addElement(line);
                }
                
                line = "";
                
                // big word
                while (!word.equals("")) {
                    // Builds the line one character at a time, because the word alone is at least
                    // maxTextWidth pixels wide.
                    String newLine = line + word.substring(0,1);
                    
                    // When the next character would overflow, the line is emitted. If the rest of
                    // the word is still wider than maxTextWidth, splitting continues. Otherwise
                    // the loop breaks and the remainder, still at the front of s, is wrapped as an
                    // ordinary word on the next pass.
                    if (smallFont.stringWidth(newLine) > maxTextWidth) {
                        
                        // big word display here
                        lines.addElement(line);
                        
                        // new line
                        line = "";
                        
                        // rest of word fits on one line?
                        if (smallFont.stringWidth(word) > maxTextWidth) {
                            continue;
                        } else {
                            break;
                        }
                    } else {
                        
                        line = newLine;
                        word = word.substring(1,word.length());
                        // Keeps s in step with word, so each character placed on a line is also
                        // removed from the text still to be read.
                        s = s.substring(1,s.length());
                        
                    }
                }
            }
        }
        // add last line
        if (!line.equals("")) {
            // Flushes the partly filled line left when the input runs out.
            lines.addElement(line);
        }
    }
    
    // ===============================================================================
    // === SET TEXT
    // ===============================================================================
    
    public final void setText(String text) {
        // wrap text
        wrapText(text);
        
        // redraw
        repaint();
    }
    
    // ===============================================================================
    // === PAINT
    // ===============================================================================
    
    public final void paint(Graphics g) {
        
        g.setColor(0,115,188);
        g.fillRect(0,0,getWidth(),getHeight());
        
        // info bar
        g.setColor(0,0,65);
        g.fillRect(0,0,getWidth(),25);
        
        // font
        smallFont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        
        // back text
        g.setColor(255,255,255);
        // Labels the right soft key, which keyPressed handles as the return to the menu.
        g.drawString("Back",getWidth(),getHeight() - 2,Graphics.RIGHT | Graphics.BOTTOM);
        
        // draw title
        g.setFont(titleFont);
        
        // Both branches center the title. This one uses the HCENTER anchor at y 8, while the other
        // computes the left x itself and draws at y 6.
        if (centerTitle) {
            g.drawString(title,centerX,8,Graphics.TOP | Graphics.HCENTER);
            
        } else {
            int titleXPos = (getWidth() / 2) - (titleFont.stringWidth(title) / 2);
            g.drawString(title,titleXPos,6,Graphics.TOP | Graphics.LEFT);
        }
        
        // set up font
        g.setFont(smallFont);
        g.setColor(0,0,0);
        
        int k = 0;
        // k counts drawn rows, so line i appears at listTop plus (i - scrollOffset) font heights.
        for (int i=scrollOffset; i < lines.size(); i++) {
            String s = (String)lines.elementAt(i);
            
            // Stops after visibleLines rows.
            if (i > (scrollOffset + visibleLines - 1)) {
                break;
            }
            
            g.drawString(s,10,listTop + k*smallFont.getHeight(),Graphics.TOP | Graphics.LEFT);
            
            k++;
        }
        
        if (upArrowImage != null) {
            if (scrollOffset > 0) {
                g.drawImage(upArrowImage,86,26,Graphics.TOP | Graphics.LEFT);
            }
        }
        
        if (downArrowImage != null) {
            // Uses the same test as DOWN's second branch, so the arrow shows when a further DOWN
            // press can still move.
            if (scrollOffset + visibleLines + 1 < lines.size()) {
                g.drawImage(downArrowImage,86,199,Graphics.TOP | Graphics.LEFT);
            }
        }
    }
    
    // ===============================================================================
    // === KEY PRESSED
    // ===============================================================================
    
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            // Resets scrolling so the text opens at the top next time. The navigating flag tells
            // hideNotify not to stop the sound.
            case KEY_SOFTKEY2:
                scrollOffset = 0;
                owner.display.setCurrent(owner.menuCanvas);
                owner.navigating = true;
                repaint();
                break;
            case KEY_SEND:
                // Returns before the game-action switch, so this key neither scrolls nor repaints.
                return;
        }
        
        switch (getGameAction(keyCode)) {
            case UP:
                // Does nothing at the top or when the offset lies past the last line. Otherwise it
                // steps back one page, clamped at 0. With visibleLines 10, offset 25 becomes 15
                // and offset 8 becomes 0.
                if (scrollOffset <= 0 || scrollOffset > lines.size() - 1) {
                    
                } else {
                    if (scrollOffset - visibleLines > 0) {
                        scrollOffset = scrollOffset - visibleLines;
                    } else {
                        scrollOffset = 0;
                    }
                }
                
                repaint();
                break;
            case DOWN:
                if (scrollOffset + visibleLines + visibleLines < lines.size()) {
                    
                    scrollOffset = scrollOffset + visibleLines;
                    
                } else if (scrollOffset + visibleLines + 1 < lines.size()) {
                    
                    scrollOffset = scrollOffset + visibleLines;
                    
                } else {
                    // at end do nothing
                }
                
                repaint();
                break;
            // Other keys change nothing but still redraw.
            default:
                repaint();
        }
    }
}
