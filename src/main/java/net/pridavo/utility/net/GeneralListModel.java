package net.pridavo.utility.net;

import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractListModel;

/**
 * GeneralListModel is a general purpose list model for text lists such as those
 * used in UI applications such as combo box, lists etc
 * 
 *
 */
class GeneralListModel extends AbstractListModel
{
    private Vector data;

    /**
     * Get a list model with an existing Vector data structure
     * @param v
     */
    public GeneralListModel(Vector v)
    {
        // The vector is shared, not copied, so changes made through this model and changes made
        // directly to v are seen by both sides.
        data = v;
    }

    /**
     * Returns the object at the index specified, or a null if the index is
     * past the end of the list
     */
    public Object getElementAt(int index)
    {
        // Only the upper bound is checked; a negative index still reaches elementAt and throws.
        if (index >= data.size())
            return null;
        else
            return data.elementAt(index);
    }

    /**
     * Returns the size of the contents of the Vector
     */
    public int getSize()
    {
        return data.size();
    }

    /**
     * This sets the data to the array parameter passed. An empty array will
     * result in the list being cleared of all data
     * 
     * @param t[]
     */
    public void setData(Object[] t)
    {
        // A null vector is only replaced here; the other methods assume data is already set.
        if (data == null)
            data = new Vector(t.length);
        else
            data.clear();

        for (int i = 0; i < t.length; i++)
            data.addElement(t[i]);
        // Every change is reported as a contents change over the whole list, never as added or
        // removed intervals.
        fireContentsChanged(this, 0, data.size());

    }

    /** return the data in this models */
    public Object[] getData()
    {
        return (data.toArray());
    }

    /** add array of items to the list model */
    public void addItems(Object[] t)
    {
        for (int i = 0; i < t.length; i++)
            data.addElement(t[i]);
        fireContentsChanged(this, 0, data.size());
    }

    /** Delete all the item from this models */
    public void deleteAllItem()
    {
        data.clear();
        // With an empty list this range covers index 0 alone, even if many rows were removed.
        fireContentsChanged(this, 0, 0);
    }

    /**
     * Delete the items at the specified index
     * @param indexs
     */
    public void deleteItems(int[] indexs)
    {
        // delete them in the reversed order
        for (int i = indexs.length - 1; i > -1; i--)
            data.remove(indexs[i]);

        // Indexes must be ascending with no duplicates so that removing from the end keeps the
        // earlier ones valid; for [1, 3], element 3 goes first, then 1.
        fireContentsChanged(this, 0, data.size());
    }

    /**
     * This gets user selected item and returns an array of objects
     * representing the items selected
     *
     * @param index
     * @return
     */
    public Object[] getSelectedItems(int[] index)
    {
        Object[] objs = null;
        try
        {

            // On an empty model null is returned, not an empty array.
            if (getSize() > 0)
            {
                objs = new Object[index.length];
                // A bad index throws partway through, leaving the later slots null in the returned
                // array.
                for (int i = 0; i < index.length; i++)
                    objs[i] = data.elementAt(index[i]);
            }
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            // invalid index, report it and return what was gathered
            System.out.println(new java.util.Date() + " Invalid selection " + e);
        }
        return objs;
    }
}
