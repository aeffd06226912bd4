/*
 * Runs the activity: it creates the main canvas, seeds the random value, and on each timer tick
 * advances Core before repainting. Key presses go to TUWnd first, then either to actions chosen by
 * Core.s_iState or on to Core.keyDown and the superclass. rank posts the saved scores and opens a
 * page built from the reply.
 */
package jp.calberia.free.hso9;

import android.view.KeyEvent;

import jp.calberia.free.nstu.TULib;
import jp.calberia.free.nstu.TUWnd;
import jp.calberia.free.tuar.ActivityEx;
import jp.calberia.free.tuar.GLSurfaceViewEx;
import jp.calberia.free.tudj.DJLibNet;

public class hso9 extends ActivityEx {
    MainCanvas m_mc;

    @Override
    public void wm_create() {
        this.m_mc = new MainCanvas(this);
        setContentView(this.m_mc);
        // The low 15 bits of the clock plus 1 give 1 to 32768, so the value is never 0.
        TULib.RND_type = (int) ((System.currentTimeMillis() & 32767) + 1);
        setTimer(50);
    }

    @Override
    public void wm_timer(int c) {
        // Core updates before the paint so each frame shows the state of this tick.
        Core.wm_timer(c);
        this.m_mc.call_wm_paint();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        TUWnd.onKeyDown(keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // States up to 2 quit and then fall through to Core.keyDown and the superclass;
                // later states go back to the title and return false without passing the key on.
                if (Core.s_iState <= 2) {
                    quit();
                    break;
                } else {
                    Core.title();
                    return false;
                }
            case KeyEvent.KEYCODE_STAR:
                if (Core.s_iState == 2) {
                    Core.start(this.m_mc.getWidth());
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // In state 4 the key toggles the pause flag and swaps the soft label; in any other
                // state it sends scores and quits. Either way the key skips Core.keyDown.
                if (Core.s_iState == 4) {
                    if (Core.s_bPause) {
                        Core.s_bPause = false;
                        GLSurfaceViewEx.setSoftLabel(0, "中断");
                    } else {
                        Core.s_bPause = true;
                        GLSurfaceViewEx.setSoftLabel(0, "再開");
                    }
                } else {
                    rank();
                    quit();
                }
                return false;
        }
        Core.keyDown(keyCode);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        Core.keyUp(keyCode);
        return super.onKeyUp(keyCode, event);
    }

    public void rank() {
        // With no stored score, only the page is opened and nothing is posted.
        if (Core.m_iHiScore == 0) {
            launch("http://ranking.example/rank7_put.php?ap=hso9");
            return;
        }
        String data = "ap=hso9&sc=" + Core.m_iHiScore + "&bs=" + Core.m_iBenchScore + "&ba=" + Core.m_iBenchArea + "&mc=sp";
        byte[] res = DJLibNet.httpPost("http://ranking.example/rank7_send.php", data);
        if (res != null) {
            // Clearing the score after any reply makes a later call take the no-score branch; this
            // happens even if the reply has no tab and no page is opened.
            Core.m_iHiScore = 0;
            Core.saveGame();
            // The reply holds two tab-separated fields passed on as "ra" and "dt".
            String str = new String(res);
            int tab = str.indexOf("\t", 0);
            if (tab >= 0) {
                launch("http://ranking.example/rank7_entry.php?ap=hso9&ra=" + str.substring(0, tab) + "&dt=" + str.substring(tab + 1));
            }
        }
    }
}
