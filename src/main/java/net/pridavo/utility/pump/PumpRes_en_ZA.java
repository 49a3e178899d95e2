/*
 * Serves the en_ZA locale with exactly the English PumpRes strings.
 */
package net.pridavo.utility.pump;

public class PumpRes_en_ZA extends PumpRes {
}
