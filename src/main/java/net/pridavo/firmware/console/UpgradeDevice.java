package net.pridavo.firmware.console;

import java.util.Vector;

/**Structure of upgrade devices, stored in a vector. Contains details of devices which it is possible to upgrade.
 * 
 * Devices are PDI's and Lynx transport modules.
 * 
 *
 */
public class UpgradeDevice {
	
	/**Vector containing the details of upgrade devices */
	public static Vector<UpgradeDevice> vUpgradeDevice = new Vector<UpgradeDevice>();	
	
	/**Upgrade a controller */
	public static final int UPGRADE_CONTROLLER = 0;
	
	/**Upgrade a terminal */
	public static final int UPGRADE_TERMINAL = 1;
	
	/**Upgrade a remote */
	public static final int UPGRADE_REMOTE = 2;
	
	/**Upgrade a host interface */
	public static final int UPGRADE_HOST_INTERFACE = 3;

	/**Upgrade a 200 controller */
	public static final int UPGRADE_200_CONTROLLER = 4;
	
	/**Upgrade a USB Registration Reader */
	public static final int UPGRADE_USB_REG_READER = 5;
	
	/**Upgrade a Base Module */
	public static final int UPGRADE_BASE_MODULE = 6;
	
	/**Holds the devices that will be upgraded */
	public static Boolean[] upgrade;
	
	/**Device type i.e. controller, terminal etc. */
	public int upgradeOption = UPGRADE_CONTROLLER;
	
	/**The PDI address of the device to be upgraded */
	public String fixedAddress;
	
	/**The Lynx Address of the controller that the transport module is connected to */
	public String controllerLA;
	
	/**The Lynx Address of the transport module that is to be upgraded */
	public String terminalLA;
	
	/**The serial number of the module that is to be upgraded */
	public String serialNumber;
	
	/**Adds an upgrade device to the total list 
	 * @param upgradeDevice
	 * 			Device to add to list
	 */
	public static void addUpgradeDevice(UpgradeDevice upgradeDevice)
	{
		// The list is static and shared; entries stay until clearUpgradeDevices is called.
		vUpgradeDevice.add(upgradeDevice);
	}
	
	/**Removes all upgrade devices from the list */
	public static void clearUpgradeDevices()
	{
		vUpgradeDevice.clear();
	}
	
	/**Constructor
	 * 
	 * @param fixedAddress
	 * 		Fixed address of the device on the bus
	 * @param upgradeOption
	 * 		Device type i.e. controller, terminal etc.
	 * @param controllerLA
	 * 		The logical address of a controller
	 * @param terminalLA
	 * 		The logical address of a transport module
	 * @param serialNumber
	 * 		Serial number of device                 
	 */
	public UpgradeDevice(String fixedAddress, int upgradeOption, String controllerLA, String terminalLA, String serialNumber)
	{
		// Fields are stored as given; no address or serial number is validated.
		this.upgradeOption = upgradeOption;
		this.fixedAddress = fixedAddress;
		this.controllerLA = controllerLA;
		this.terminalLA = terminalLA;
		this.serialNumber = serialNumber;
		
	}
	
	/**Gets the the units that are currently enabled/disabled for upgrades
	 * 
	 * @return Vector
	 * 			Vector containing devices that can be upgraded.
	 */
	public static Vector<UpgradeDevice> getUpgradeDevices()
	{
		// The live shared vector is returned, so caller changes affect every user of the list.
		return vUpgradeDevice;
		
	}

}
