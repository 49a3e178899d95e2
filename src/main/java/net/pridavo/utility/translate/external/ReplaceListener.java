/*
 * Callbacks ReplaceIndicateDlg invokes when Yes, Skip or Cancel is pressed.
 */
package net.pridavo.utility.translate.external;

interface ReplaceListener {
	public void replace();
	public void skip();
	public void cancel();
}
