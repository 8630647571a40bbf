/*
 * One static flag, false until code sets it; the private constructor prevents instances.
 */
package app.collections;

/** When enabled, the maps and sets hand out a new iterator on each call instead of their cached ones. */
public final class Debug {
	public static boolean enabled = false;

	private Debug () {
	}
}
