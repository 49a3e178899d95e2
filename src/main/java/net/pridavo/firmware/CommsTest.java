package net.pridavo.firmware;

import java.util.ResourceBundle;
import java.util.Vector;

import net.pridavo.exception.InvalidAddressException;
import net.pridavo.firmware.console.RowItem;
import net.pridavo.utility.hex.SuperLogicalAddress;

/**
 * Communications test with controllers and terminals
 */
public class CommsTest
{
	/*
	 * List of units that will be tested, built from the host interface, the controllers
	 * and the terminals selected by the controller and terminal parameters
	 */

	private SuperLogicalAddress[] list;
	private int numberOfCylcles;

	private String cc;		//controller character
	private String tt;		//terminal character


/**
 * Builds the list of units to test and runs the test for the given number of cycles.
 * @param noOfCycles
 */
public CommsTest(int noOfCycles, String CLA, String TLA)
{
  try
  {
  	//before generating list of units
  	FrmMain.interfacePing.getLblTestResult().setText("");

  	// Only 1 to 999 cycles are accepted. The exception is caught below, so an out-of-range count
  	// prints a stack trace and runs nothing.
  	if ((noOfCycles < 1) || (noOfCycles > 999))
  	{
  		//test length invalid
  		throw new IllegalArgumentException("Invalid Number of cycles");
  	}

    numberOfCylcles = noOfCycles;
    cc = CLA;
    tt = TLA;

    // The console is cleared before the unit list is built, so the checking messages start on an
    // empty console.
    FrmMain.interfacePing.getConsoleOutput().clear();
    // getUnits must run before runTest because it fills list. If no units are found, list stays
    // null and runTest returns at once.
    getUnits();						//build a list of all the units to be tested
    runTest();

  }catch (Exception err)
  {
		// Failures thrown while building the list, such as a missing controller or terminal or a
		// bad address, end up here, so the test never starts.
		err.printStackTrace();
  }

}


/**
 * Derives the list of units to be tested
 */
private void getUnits()
{
	//Display the checking units message

	Vector<RowItem> vRowItem = new Vector<RowItem>();

	vRowItem.add(new RowItem(res.getString("checking_units"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
	FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
	vRowItem.clear();

	//do a ping and build a list to be tested.

  Ping ping = new Ping();
	Vector<SuperLogicalAddress> unitList = new Vector<SuperLogicalAddress>();					//must keep row order

	// Controller "00" is rejected. "FF" means every controller, and any other value names one
	// controller.
	if (cc.compareTo("00") == 0)
	{
		//unallocated controller term not valid
		throw new IllegalArgumentException("Invalid controller value");
	}

  try
  {

	/**
	 * "FF" used to determine *, * may apply to a specific terminal
	 */

			if (cc.compareTo("FF") == 0) 	//if controller * , (and term *) all units, controllers and any linked terminals
			{
				//get host interface
				SuperLogicalAddress hi = ping.getHostInterface().getSLA();
	    		// The host interface always goes first. Units are appended in the order they are
	    		// found, and that order becomes the row order of the results.
	    		unitList.add(hi);				//[hi]

		////////////////////////////
		//do a controller ping, get vector of controllers each with is own slave terminal list

	    		//get vector of SLA numbers
				Vector<FirmwareVersion> fvCont = ping.getControllers();
	    		// All controllers are added before any terminal, so the list reads host interface,
	    		// controllers, then terminals.
	    		for (int i = 0; i < fvCont.size(); i++)
	    		{
	    			unitList.add(fvCont.get(i).getSLA());	    	//[hi][1][2][3][4][...]
	    		}

	    		// With all controllers selected, the terminal value may only be "FF" (all
	    		// terminals) or "00" (no terminals). Any other value is rejected.
	    		if (tt.compareTo("FF") == 0) 	//if all terminals on all controllers
	    		{
		//loop through all controllers, collating all terminals for that controller
					for (int i = 0; i < fvCont.size(); i++)
					{
						//loop through all terminals on controller
						Vector<FirmwareVersion> fvTerm = ping.getTerminals(fvCont.get(i).getSLA());

						// A controller with no terminal list adds nothing and does not stop the
						// listing.
						if (fvTerm == null)
						{
							//no terminals detected on this controller????
						}else
						{
							//terminals detected on this controller???
							for (int j = 0; j < fvTerm.size(); j++)
							{
								//add all terminals that exist on this controller to the list.
								unitList.add(fvTerm.get(j).getSLA());
							}
						}
					}

////////////////////////////
	/////Add individual terminal
	    		}else
	    		{
	    			//Individual Terminal

					if (tt.compareTo("00") != 0)
					{
						//specific terminal on all controllers is not supported
						throw new IllegalArgumentException("Invalid parameters, all controllers, specific unit???");
					}
				}

////////////////////////////
    		}else 		//A SPECIFIC CONTROLLER is being tested.
    		{
				//CONTROLLER
				SuperLogicalAddress controller = new SuperLogicalAddress("0101" + cc + "00");

				try
				{
					// The controller must answer a ping before it is listed. If it does not, a
					// message is shown and listing stops with an exception that reaches the
					// constructor.
					Comms.getComms().ping(700, 3, controller);
				}catch (Exception err)
				{
					//controller does not exist
					vRowItem.add(new RowItem(res.getString("no_controller") + " " + cc, "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
					FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
					vRowItem.clear();
					throw new IllegalArgumentException("Failed to generate test list");
				}

				if (tt.compareTo("FF") == 0)			//TEST ALL TERMINALS ON A SPECIFIC CONTROLLER
				{
    				//add controller to the list
			    	unitList.add(controller);

		    		Vector<FirmwareVersion> fv = new Vector<FirmwareVersion>();


		    		if (fv != null)
		    		{
		    			//terminlals exist on the controller
			    		for (int i = 0; i < fv.size(); i++)
				    	{
			    			unitList.add(fv.get(i).getSLA());	    	//[hi][1][2][3][4][...]
			    		}
					}
				}else		//TEST ONE TERMINAL ON A SPECIFIC CONTROLLER
				{
					if (tt.compareTo("00") == 0)
					{
						//1 terminal, add the controller to the list
			    		unitList.add(controller);
					}else
					{
						// The terminal address is "0101" followed by the controller and terminal
						// values.
						SuperLogicalAddress terminal = new SuperLogicalAddress("0101" + cc + tt);

						try
						{
							// A single terminal is listed only if it answers a ping. The
							// controller itself is not added in this case.
							Comms.getComms().ping(700, 3, terminal);
						}catch (Exception err)
						{
							//terminal does not exist
							vRowItem.add(new RowItem("Unable to detect terminal " + cc + tt, "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
							FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
							vRowItem.clear();
							throw new IllegalArgumentException("Failed to generate test list");
						}
						//Add only this terminal
						unitList.add(terminal);
					}
				}
	    	}
		}catch (InvalidAddressException iae)
		{
			// A malformed controller or terminal value surfaces here and stops the listing.
			iae.printStackTrace();
			System.out.println("BAD INPUT DATA");
			throw new IllegalArgumentException("Failed to generate test list");
		}catch (NullPointerException npe)
		{
			//no terminal on controller
		}

	vRowItem.add(new RowItem(res.getString("done"), "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
	FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
	vRowItem.clear();

	// When nothing was found, list is left unset, so runTest returns without testing.
	if (unitList.size() == 0)
	{
		//no terminals found
vRowItem.add(new RowItem(res.getString("no_units"), "<td style=\" background-color: #BBBBBB; color: #FF0000; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;", 100));
FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
vRowItem.clear();
return;
	}
	//Create an array and save it to a class variable
	list = new SuperLogicalAddress[unitList.size()];
	System.out.println("List of test units is :");

	// The array keeps the order of unitList. runTest uses the same index i for list, passes and
	// failures.
	for (int i = 0; i < unitList.size(); i++)
	{
	   	list[i] = unitList.get(i);
	   	System.out.println(list[i].toString());
	}
}

/**
 * Runs the bulk test on the previously supplied list of terminals
 */
private void runTest()
{
Vector<RowItem> vRowItem = new Vector<RowItem>();
String styling = "<td style=\"background-color: #66CC33; color: #0000AA; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;";

	// This guards the case where getUnits found no units or stopped early.
	if (list == null)
	{
		return;
	}
	// Pass and fail counts are kept per unit, indexed the same as list, and are summed across all
	// cycles.
	int[] failures = new int[list.length];
	int[] passes = new int[list.length];
	int totalPasses = 0;
	int totalFailures = 0;

	try
	{
		// k starts at 1 because it is shown to the user as the iteration number.
		for (int k = 1; k <= numberOfCylcles; k++)
		{
			//send text to the console
vRowItem.add(new RowItem(res.getString("iteration") + " " + k, "<td style=\"color: #CCCCCC; text-align: left; font-weight: bold; font-size: 11pt; line-height: 8pt; font-family: helvetica;", 100));
FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
vRowItem.clear();
// The stop flag is checked only once per cycle, after the iteration header is shown. A cycle
// already under way runs to the end.
if (FrmMain.processIsStopped)
{
	return;
}

			//run the current cycle
			for (int i = 0; i < list.length; i++)
			{
				// Each test call adds exactly one pass or one failure. Test5 to test8 count once
				// even though each sends five requests and stops at the first failure.
				if (test1(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 1 run
				if (test2(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 2 run
				if (test3(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 3 run
				if (test4(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 4 run
				if (test5(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 5 run
				if (test6(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 6 run
				if (test7(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 7 run
				if (test8(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 8 run
				if (test8(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 8 run
				if (test8(list[i])){passes[i]++;totalPasses++;}else{failures[i]++;totalFailures++;}		//test 8 run

					//send text to the console
////////////////////SET COLOUR TO RED IF ANY TEST HAS FAILED!!!

	if (totalFailures > 0)
	{
		styling = "<td style=\" background-color: #BBBBBB; color: #FF0000; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	}else
	{
		styling = "<td style=\" background-color: #BBBBBB; color: #009900; text-align: left; font-weight: plain; font-size: 11pt; line-height: 7pt; font-family: helvetica;";
	}

	// The console is cleared before each unit's row, so only the latest running total and unit
	// line stay visible.
	FrmMain.interfacePing.getConsoleOutput().clear();
	// The percentage is truncated to a whole number. For example, 27 passes out of 30 gives 90%,
	// and 2 out of 3 gives 66%.
	vRowItem.add(new RowItem( String.valueOf(totalPasses) + "/" + String.valueOf(totalPasses + totalFailures) + " = " + String.valueOf((int)(100 * ((float)totalPasses/(totalPasses + totalFailures)))) + "%", styling, 100));
	FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
	vRowItem.clear();
	vRowItem.add(new RowItem(list[i].toFormattedString("CCTT") + " " + res.getString("passed") + " = " + passes[i] + " \t" + res.getString("failed") + " = " + failures[i], styling, 100));


				FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
				vRowItem.clear();
			}
		}

		vRowItem.add(new RowItem("Done"		, styling, 100));
		FrmMain.interfacePing.getConsoleOutput().addRow(vRowItem);
		vRowItem.clear();

	}catch (Exception err)
	{
		err.printStackTrace();
		// Any error during the run is rethrown and then caught and printed by the constructor.
		throw new IllegalArgumentException("Bad SLA");
	}

}

/**
 * Run one standard ping test on a unit
 */
private boolean test1(SuperLogicalAddress SLA)
{
	//Ping with standard settings
	try
	{
		// Any exception from the ping, including a timeout, counts as a failure. The null argument
		// sends no extra payload.
		Comms.getComms().pingSpecial(700, 1, SLA, null);
		return true;

	}catch (Exception err)
	{
		return false;
	}
}

/**
 * Run one long ping test (greater than 50 characters) on a unit
 */
private boolean test2(SuperLogicalAddress SLA)
{
	//Ping with non-standard settings
	try
	{
		// A terminal value of "00" marks a controller address. Controllers get the 950-character
		// payload and terminals the 250-character one.
		if (SLA.getTerminalString().compareTo("00") == 0)
		{
			//Controller ping
			Comms.getComms().pingSpecial(700, 1, SLA, longControllerString950);
		}else
		{
			//Terminal ping
			Comms.getComms().pingSpecial(700, 1, SLA, longTerminalString250);
		}
		return true;

	}catch (Exception err)
	{
		return false;
	}
}

/**
 * Run one standard get version test on a unit
 */
private boolean test3(SuperLogicalAddress SLA)
{
	//Ping using version command
	try
	{
		Comms.getComms().getVersionSpecial(700, 1, SLA, null);	//send a get version special
		return true;

	}catch (Exception err)
	{
		return false;
	}
}

/**
 * Run one long ping test (greater than 50 characters) on a unit
 */
private boolean test4(SuperLogicalAddress SLA)
{
	try
	{
		if (SLA.getTerminalString().compareTo("00") == 0)
		{
			//controller ping			//Ping special using valid SLA, >50 characters
			Comms.getComms().pingSpecial(700, 1, SLA, longControllerString950);
		}else
		{
			//Terminal ping			//Ping special using valid SLA, >50 characters
			Comms.getComms().pingSpecial(700, 1, SLA, longTerminalString250);
		}
		return true;

	}catch (Exception err)
	{
		return false;
	}
}

/**
 * Run 5 standard ping tests on a unit
 */
private boolean test5(SuperLogicalAddress SLA)
{
	int repeats = 5;

	//Ping with standard settings
	for (int i = 0; i < repeats; i++)
	{
		// The first failed repeat ends the test, so the remaining repeats are not sent.
		if (test1(SLA) == false)
		{
			return false;
		}
	}
	return true;
}

/**
 * Run 5 long ping tests (greater than 50 characters a unit
 */
private boolean test6(SuperLogicalAddress SLA)
{
	int repeats = 5;

	//Ping with long strings
	for (int i = 0; i < repeats; i++)
	{
		if (test2(SLA) == false)
		{
			return false;
		}
	}
	return true;
}

/**
 * Run 5 standard get version tests on a unit
 */
private boolean test7(SuperLogicalAddress SLA)
{
	int repeats = 5;

	//Ping using version command
	for (int i = 0; i < repeats; i++)
	{
		if (test3(SLA) == false)
		{
			return false;
		}
	}
	return true;
}

/**
 * Run 5 long ping tests (greater than 50 characters on a unit
 */
private boolean test8(SuperLogicalAddress SLA)
{
	int repeats = 5;

	//Ping with long strings
	for (int i = 0; i < repeats; i++)
	{
		if (test4(SLA) == false)
		{
			return false;
		}
	}
	return true;
}

/**
 * The bundle is loaded once for the class and shared by all instances. Keys such as
 * "checking_units" and "done" must exist in it.
 */
static ResourceBundle res = ResourceBundle.getBundle("net.pridavo.firmware.FirmwareRes");

//ping with length
private final StringBuffer longControllerString950 = new StringBuffer(
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho");  //950

	/**
	 * This payload is 5 blocks of 50 characters, which is 250 in total.
	 */
	private final StringBuffer longTerminalString250 = new StringBuffer(
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho" +
	"gfrrf747ogasfki7iufeofh7o4589t3o9th548ghoe59s8ygho"); 		//250
	
}
