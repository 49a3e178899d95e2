/*
 * Serves the base English strings unchanged for the en_ZA locale.
 */
package net.pridavo.firmware;

public class FirmwareRes_en_ZA extends FirmwareRes
{
}
