/*
 * Names the two sides a player can take.
 */
package app.zalnovio;

public enum PlayerSide {

	Mohre_Main,
	Mohre_OPP
	;
}
