package jp.calberia.free.nstu;

/**
 * Base of the widgets: where the last touch was (view pixels) and whether a repaint is pending.
 */
public class TUBase
{
	public static boolean s_bRepaint;
	public static float s_fMouseX, s_fMouseY;

	static public void setMouseXY(float x, float y)
	{
		s_fMouseX = x;		s_fMouseY = y;
	}
}
