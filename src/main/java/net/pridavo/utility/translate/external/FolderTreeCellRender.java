package net.pridavo.utility.translate.external;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows folder and database nodes with the folder icon, even when they have no children, and the
 * other nodes with the leaf icon.
 */
public class FolderTreeCellRender extends DefaultTreeCellRenderer
{
  public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
      boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
    Object obj = ((DefaultMutableTreeNode) value).getUserObject();
    if (obj instanceof NodeObject)
    {
      int type = ((NodeObject) obj).getType();
      if (type == NodeObject.TYPE_FOLDER || type == NodeObject.TYPE_DATABASE)
        setIcon(expanded ? getOpenIcon() : getClosedIcon());
      else
        setIcon(getLeafIcon());
    }
    return this;
  }
}
