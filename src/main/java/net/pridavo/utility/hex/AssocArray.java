package net.pridavo.utility.hex;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class AssocArray extends AbstractMap{
	// Returns the number of key-value pairs in the map
	public int size(){
		synchronized(keys)
		{
			return keys.size();
		}
	}

	// Returns true if the map is empty, false otherwise
	public boolean isEmpty(){
		synchronized(keys)
		{
			return keys.isEmpty();
		}
	}
	
	// If the specified key is not already associated with a value, associate it with the given value. 
	// Otherwise, replace the  value with the given value.
	// Returns: previous value associated with specified key, or null if there was no mapping for key.
	public Object put(Object key, Object value){
		// Locks are always taken keys first, then values, here and in remove; taking them in the
		// other order elsewhere could deadlock.
		synchronized(keys)
		{
			synchronized(values)
			{
				int index = keys.indexOf(key);
				if (index == -1) //not in array
				{
					keys.add(key);
					values.add(value);
					return null; // a null means return no previous value
				}
				else //update
				{
					Object returnval = values.get(index);
					values.set(index, value);
					return returnval;
				}		
			}
		}
	}

	// Returns the value associated with the specified key, or null if no mapping exists.
	public Object get(Object key){
		// Only the keys lock is held here, so the read of values is not guarded against a
		// concurrent put or remove that holds the values lock.
		synchronized(keys)
		{
			int index = keys.indexOf(key);
			if (index == -1) //not in array
			{
				return null;
			}
			else //get value at key
			{
				return values.get(index);
			}
		}
	}
	
	// If key exists removes associated value from both key and value array and returns value
	// Otherwise it returns null
	public Object remove(Object key){
		synchronized(keys)
		{
			synchronized(values)
			{
				int index = keys.indexOf(key);
				if (index == -1) //not in array
				{
					return null;
				}
				else //remove
				{
					// The key is removed first, and the value is read afterwards at the same
					// index; this works because values is untouched until the next line.
					keys.remove(index);
					Object returnval = values.get(index);
					values.remove(index);
					return returnval;
				}
			}
		}
	}

	// Returns a Set copy of the keys contained in this map.
	public Set keySet(){
		// The key set is a new HashSet, so changes to it do not reach this map, and it carries no
		// order.
		return new HashSet(keys);
	}

	// Returns a Collection view of the values contained in this map.
	public Collection values(){
		// This is the live internal list, not a copy. Changes through it bypass both locks and can
		// break the key/value pairing.
		return values;
	}
	
	// Returns a Set copy of the mappings as entries.
	public Set entrySet(){
		// The entries are copies, so changes to them or to the set do not reach this map.
		synchronized(keys)
		{
			synchronized(values)
			{
				Set entries = new HashSet();
				for (int i = 0; i < keys.size(); i++)
					entries.add(new AbstractMap.SimpleEntry(keys.get(i), values.get(i)));
				return entries;
			}
		}
	}

	// Removes all mappings from this map.
	public void clear(){
		synchronized(keys)
		{
			synchronized(values)
			{
				keys.clear();
				values.clear();
			}
		}
	}

	// Returns an Iterator over the values
	public Iterator iterator()
	{
		return values.iterator();
	}
	
	private ArrayList keys = new ArrayList();
	private ArrayList values = new ArrayList();
}
