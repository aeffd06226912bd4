package jp.calberia.free.tudj;

/**
 * A model transform; the game only makes one (MainCanvas.s_tra) and draws without it.
 */
public class Transform
{
}
