package jp.calberia.free.nstu;

/**
 * Random numbers: RND_type picks a sequence and RND_count is the place in it, so resetting both
 * gives the same numbers again.
 */
public class TULib
{
	public static int RND_type;
	public static int RND_count;

	static public int RND_get(int n)
	{
		long z = (((long)RND_type << 32) | (RND_count++ & 0xffffffffL)) * 0x9E3779B97F4A7C15L;
		z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
		z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
		return (int)(((z ^ (z >>> 31)) >>> 1) % n);
	}
}
