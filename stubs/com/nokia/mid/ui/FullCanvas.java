/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen, with the raw key codes of the soft keys and the send key that the screens test.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {
    // left soft key
    public static final int KEY_SOFTKEY1 = -6;
    // right soft key
    public static final int KEY_SOFTKEY2 = -7;
    public static final int KEY_SEND = -10;

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
