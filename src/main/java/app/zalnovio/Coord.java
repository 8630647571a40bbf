/*
 * Plain mutable row and column pair with no behavior.
 */
package app.zalnovio;

public class Coord {
	public int row;
	public int col;

}
