/*
 * South African English bundle that reuses every default string unchanged.
 */
package net.pridavo.utility.archive;

public class ArchiveRes_en_ZA extends ArchiveRes {
}
