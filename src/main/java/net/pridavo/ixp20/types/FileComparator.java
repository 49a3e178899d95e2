/*
 * Orders Reader_85 objects by their terminal's fixed-address string using String.compareTo,
 * returning 0 for equal addresses and throwing IllegalArgumentException when either argument is
 * null.
 */
package net.pridavo.ixp20.types;

import java.util.Comparator;

class FileComparator implements Comparator<Reader_85> {
	@Override
	public int compare(Reader_85 reader1, Reader_85 reader2) {
		if ((reader1 instanceof Reader_85) && (reader2 instanceof Reader_85)) {
			String mod1 = reader1.getTerminal().getFixedAddress();
			String mod2 = reader2.getTerminal().getFixedAddress();
			if (mod1.compareTo(mod2) > 0)
				return 1;
			else if (mod1.compareTo(mod2) < 0)
				return -11;
			else
				return 0;
		} else
			throw new IllegalArgumentException("Not a file");
	}
}
