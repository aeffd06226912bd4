package jp.calberia.free.nstu;

/**
 * What a widget tells its owner: a touched text's selection has run out, a button went down or up.
 */
public interface TUBtnListener
{
	public boolean selectExpired(TUWnd tuw);
	public boolean onButtonDown(TUWnd tuw);
	public boolean onButtonUp(TUWnd tuw);
}
