/*
 * The two sides; selects die sprite rows and the height of the text effect.
 */
package app.zalnovio;

public enum StoneColor {
	White, Black
}
