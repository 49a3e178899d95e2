package net.pridavo.utility.wizard.selectpanel;

/**
 * A Basic Implementation for the interface
 *
 */
public class SelectionObject implements SelectionPanelInterface, Comparable {

	int id;
	Object val;
	boolean selected;
	
	public SelectionObject(int id, Object val, boolean selected) {
		this.id = id;
		this.val = val;
		this.selected = selected;
	}
	
	public int getIndexPosition() {
		return id;
	}

	public Object getObjectValue() {
		return val;
	}
	
	public String toString() {
		return val.toString();
	}
	
	/**
	 * The CompareTo method to be implemented in order to be added to a Collection
	 */
	public int compareTo(Object o) {
		// Objects are ordered by ascending id. An object that is not a SelectionObject compares as
		// equal, giving 0.
		if(o instanceof SelectionObject) {
			SelectionObject obj = (SelectionObject)o;
			int res = obj.id - id;
			if(res > 0)
				res = 1;
			else if (res < 0)
				res = -1;
			// The result is the difference of the two ids, so only its sign gives the order.
			return this.id - obj.id;
		}
		return 0;
	}

}
