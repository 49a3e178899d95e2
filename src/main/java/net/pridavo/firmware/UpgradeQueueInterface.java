package net.pridavo.firmware;

/**This interface provides access to classes providing firmware upgrade functionality to devices. The methods in this 
 * interface resume, check and kill a firmware upgrade.
 *
 */
public interface UpgradeQueueInterface {
	
	/**Resumes a queue after it has been paused */
	public void unpause();
	
	/**Checks if an upgrade is complete 
	 * 
	 * @return 
	 * 			True if the upgrade is complete, false otherwise
	 */
	public boolean isUpgradeComplete();
	
	/**Forcefully kills an upgrade*/
	public void killUpgrade();
	
}
