/*
 * Swing panel that shows a tree of NodeObject entries in a scroll pane and edits it through named
 * Actions that callers fetch with getAction. newApplication and openApplication each install a new
 * tree model, and every action and getRootPath work on the shared root field. Saving writes root
 * to strDocName through ContentTreeDoc, and asks for a file first when there is no name.
 * Properties of the root are edited with EditRootNodeDlg and those of other nodes with
 * NodeEditDlg, which gets column metadata when a database node lies above. A double click hands a
 * table node, with its database ancestor, or any other non-folder node, with the root path, to the
 * one registered ContentTreeInterface.
 */
package net.pridavo.utility.translate.external;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.DatabaseMetaData;
import java.net.URL;
import java.util.Hashtable;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class ContentPanel extends JPanel
{
  /**
   * Command name to Action map, filled by initialize and read by getAction; an unregistered name
   * yields null.
   */
  private Hashtable actions = new java.util.Hashtable();

  /**
   * The command names are both the map keys and the Action names passed to super in each action
   * constructor.
   */
  static final String newAction    = "new";
  static final String delAction    = "delete";
  static final String cutAction    = "cut";
  static final String pasteAction  = "paste";
  static final String renameAction = "rename";
  static final String propertyAction = "Property";

  /**
   * Current tree root; it must be the same node as the model's root, because the actions,
   * getRootPath and saving read this field rather than the model.
   */
  DefaultMutableTreeNode root;
  JTree treContent = new JTree();
  JScrollPane jScrollPane1 = new JScrollPane();
  BorderLayout borderLayout1 = new BorderLayout();
  /**
   * Only one listener is kept; addContentTreeListener replaces it. While it is null, double clicks
   * do nothing.
   */
  ContentTreeInterface listener = null;

  /** Name of the currently opened document */
  String      strDocName = null;

  /**
   * Created on the first open and then reused, so the chooser keeps its last directory between
   * opens.
   */
  JFileChooser  fileDlg = null;

  /**
   * Layout errors are printed and the panel is still constructed.
   */
  public ContentPanel()
  {
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
        ex.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
    this.add(jScrollPane1, BorderLayout.CENTER);
    jScrollPane1.getViewport().add(treContent, null);
    // Runs after the tree is placed in the scroll pane; initialize also installs the first model,
    // so the panel never shows an empty JTree model.
    initialize();
    setComponentNames();
  }

  public void setComponentNames()
  {
     treContent.setName(this.getClass().getName() + ".treContent");
  }


  /**
   * newApplication gives the tree an empty "Resources" folder root, so getRootPath and the actions
   * have a root before any file is opened.
   */
  private void initialize()
  {
    treContent.setCellRenderer(new FolderTreeCellRender());

    newApplication();
    treContent.addMouseListener(new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            treContent_mouseClicked(e);
        }
    });

    actions.put("open_application",new OpenApplication());
    actions.put("new_application",new NewApplication());
    actions.put("save_application",new SaveApplication());
    actions.put(newAction,new NewAction());
    actions.put(delAction,new DeleteAction());
    actions.put(propertyAction,new PropertyAction());
  }

  public void addContentTreeListener(ContentTreeInterface contentListener)
  {
     listener = contentListener;
  }

  public JTree getTree()
  {
    return treContent;
  }

  private ImageIcon getIconResource(String name)
  {
    URL url = getClass().getResource(name);
    if(url!=null)
      return new ImageIcon(url);
    return null;
  }

  /**
   * Walks up the parent chain to the first Frame; it returns null when the panel is not inside a
   * Frame, and callers pass that null on as the dialog owner.
   */
  private Frame getTopFrame()
  {
    Container cn = this;
    do
    {
      cn = cn.getParent();
    } while(cn!=null && !(cn instanceof Frame));

    return (Frame) cn;
  }

  /**
   * Returns the root node's source folder, which node sources are relative to, or the working
   * directory when the root has no source.
   */
  protected String getRootPath()
  {
    NodeObject obj = (NodeObject) root.getUserObject();
    if(obj==null)
       return null;
    // A blank source counts as none; for example a source of "  " yields the user.dir property.
    if(obj.getSource()==null || obj.getSource().trim().length()==0)
       return System.getProperty("user.dir");
    return obj.getSource();
  }

  /**
   * Connects, through the translate panel, to the database node above the given path and returns
   * its metadata for the column browser; null when there is none.
   */
  private DatabaseMetaData getMetaData(TreePath path)
  {
    // Starts at the selected node itself and walks toward the root. The first database node found
    // ends the search, whether or not its connection succeeds. When the listener is not a
    // TranslatePanel, no node matches and null is returned.
    for(TreePath p = path; p!=null; p = p.getParentPath())
    {
      Object obj = ((DefaultMutableTreeNode) p.getLastPathComponent()).getUserObject();
      if(obj instanceof NodeObject && ((NodeObject) obj).getType()==NodeObject.TYPE_DATABASE
         && listener instanceof TranslatePanel)
      {
        TranslatePanel tp = (TranslatePanel) listener;
        try
        {
          // tp.database is read only after checkDBConnection reports true for this node.
          if(tp.checkDBConnection((NodeObject) obj))
            return tp.database.getMetaData();
        }
        catch(Exception e)
        {
          e.printStackTrace();
        }
        return null;
      }
    }
    return null;
  }

  /**
   * Clears the document name so that the next save asks for a file, and replaces the model,
   * dropping the previous tree.
   */
  protected void newApplication()
  {
    strDocName = null;
    NodeObject uObj = new NodeObject("Resources",NodeObject.TYPE_FOLDER,"");
    root        = new DefaultMutableTreeNode(uObj);
    treContent.setModel(new DefaultTreeModel(root));
  }

  /**
   * The name is stored before loading, so a later save writes back to this same file.
   */
  protected void openApplication(String strDoc)
  {
    strDocName = strDoc;
    ContentTreeDoc  doc = new ContentTreeDoc(strDoc);

    // loadDocument returns null when the file has no elements; an empty root is used then.
    root = doc.loadDocument();
    if(root==null)
      root = new DefaultMutableTreeNode(new NodeObject("Resources",NodeObject.TYPE_FOLDER,""));
    treContent.setModel(new DefaultTreeModel(root));
  }

  /**
   * Hashtable lookup, so an unknown command returns null.
   */
  public Action getAction(String cmd)
  {
    return (Action) actions.get(cmd);
  }

  /**
   * Adds a folder named "Untitle" plus the target's child count as the target's first child, where
   * the target is the selected node or root when nothing is selected; for example a node with 3
   * children gets "Untitle3" at index 0.
   */
  class NewAction extends AbstractAction
  {
    NewAction()
    {
      super(newAction);
    }

    public void actionPerformed(ActionEvent ae)
    {
      TreePath path = treContent.getSelectionPath();
      DefaultMutableTreeNode node;

      if(path == null)
        node = root;
      else
        node = (DefaultMutableTreeNode) path.getLastPathComponent();

      int ind = node.getChildCount();
      NodeObject userObj = new NodeObject("Untitle"+Integer.toString(ind),NodeObject.TYPE_FOLDER,"");

      DefaultTreeModel model = (DefaultTreeModel) treContent.getModel();

      DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(userObj);

      // Inserting through the model, rather than on the node, fires the event that makes the JTree
      // show the new child.
      model.insertNodeInto(newNode,node,0);
      // Expands the selected node so that the new child is visible.
      if(! treContent.isExpanded(path)) treContent.expandPath(path);
    }

  }

  /**
   * Removes the selected node and its whole subtree through the model; the root is never removed,
   * and with no selection nothing happens.
   */
  class DeleteAction extends AbstractAction
  {
    DeleteAction()
    {
      super(delAction);
    }

    public void actionPerformed(ActionEvent ae)
    {
      TreePath path = treContent.getSelectionPath();

      if(path == null) return;

      DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

      if(!node.isRoot())
      {
        DefaultTreeModel model = (DefaultTreeModel) treContent.getModel();
        model.removeNodeFromParent(node);
      }
    }

  }

  class PropertyAction extends AbstractAction
  {
     /**
      * Created on the first non-root edit and kept for later edits.
      */
     private NodeEditDlg        propertyDlg = null;

     PropertyAction()
     {
        super(propertyAction);
     }

     /**
      * Builds a new dialog on each call; the node object takes the edited values through
      * updateObject only when OK closes the dialog.
      */
     private void editRootNode(NodeObject obj)
     {
        EditRootNodeDlg editDlg = new EditRootNodeDlg(getTopFrame(),propertyAction,true);
        editDlg.initialize(obj);

        if(editDlg.showDialog()==EditRootNodeDlg.IDOK)
        {
           obj.updateObject(editDlg.getNodeObject());
        }
     }

     private void editNode(NodeObject obj, TreePath path)
     {
        // The dialog is created once and reused; the root path is passed on each use, so a
        // changed root source or another opened tree is followed.
        if(propertyDlg==null)
        {
           propertyDlg = new NodeEditDlg(getTopFrame(),propertyAction,true);
        }
        propertyDlg.setRootPath(getRootPath());

        // Null when no database node lies above the path or its connection fails.
        propertyDlg.metaData = getMetaData(path);
        propertyDlg.initialize(obj);
        if(propertyDlg.showDialog()==NodeEditDlg.IDOK)
        {
           obj.updateObject(propertyDlg.getNodeObject());
        }
     }


     public void actionPerformed(ActionEvent ae)
     {
        TreePath path = treContent.getSelectionPath();

        if(path!=null)
        {
           DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();

           NodeObject uObj;
           Object obj = node.getUserObject();
           // A node whose user object is a plain String is converted in place to a NodeObject, so
           // the edits made below stay on the node.
           if(obj instanceof String)
           {
              uObj = new NodeObject((String)obj);
              node.setUserObject(uObj);
           }
           else
              uObj = (NodeObject)node.getUserObject();

           if(node.isRoot())
              editRootNode(uObj);
           else
              editNode(uObj,path);
        }
     }
  }

  /**
   * Replaces the current tree with an empty one at once, without asking first.
   */
  class NewApplication extends AbstractAction
  {
    NewApplication()
    {
      super("new_application");
    }

    public void actionPerformed(ActionEvent ae)
    {
       newApplication();
    }
  }

  class SaveApplication extends AbstractAction
  {
    SaveApplication()
    {
      super("save_application");
    }

    public void actionPerformed(ActionEvent ae)
    {
      // A tree without a name asks for a file; the chosen path is kept, so later saves skip the
      // dialog. Cancelling leaves the name null and saves nothing.
      if(strDocName==null)
      {
        JFileChooser saveDlg = new JFileChooser(System.getProperty("user.dir"));
        saveDlg.addChoosableFileFilter(new MyFileFilter("xml","XML Files"));
        if(saveDlg.showSaveDialog(getTopFrame())!=JFileChooser.APPROVE_OPTION)
          return;
        // The chosen path is used as is; the XML filter does not add an extension.
        strDocName = saveDlg.getSelectedFile().getAbsolutePath();
      }
      try
      {
        // Any failure while writing is shown in an error dialog, and strDocName keeps the chosen
        // name.
        new ContentTreeDoc(strDocName).saveDocument(root);
      }
      catch(Exception e)
      {
        e.printStackTrace();
        JOptionPane.showMessageDialog(getTopFrame(), "Could not save " + strDocName, "Save",
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  class OpenApplication extends AbstractAction
  {
    OpenApplication()
    {
      super("open_application");
    }

    public void actionPerformed(ActionEvent ae)
    {
      // Made once, limited to XML files and started in the working directory.
      if(fileDlg==null)
      {
        fileDlg = new JFileChooser();
        fileDlg.addChoosableFileFilter(new MyFileFilter("xml","XML Files"));
        fileDlg.setCurrentDirectory(new File(System.getProperty("user.dir")));
      }

      if(fileDlg.showOpenDialog(getTopFrame())==JFileChooser.APPROVE_OPTION)
      {
         String fileName = fileDlg.getSelectedFile().getAbsolutePath();
         openApplication(fileName);
      }
    }
  }

  /**
   * Acts on double or later clicks and uses the current selection, not the node under the pointer.
   */
  void treContent_mouseClicked(MouseEvent e) {
    if(e.getClickCount()>1)
        {
           TreePath path = treContent.getSelectionPath();
           if(path!=null)
           {
              DefaultMutableTreeNode node = (DefaultMutableTreeNode)path.getLastPathComponent();
              if(node!=null && listener!=null)
              {
                  // Nodes whose user object is not a NodeObject are ignored.
                  if(!(node.getUserObject() instanceof NodeObject))
                     return;
                  NodeObject nObj = (NodeObject)node.getUserObject();
                  //Not for Table node for Folder and Database
                  if(nObj.getType()==NodeObject.TYPE_FOLDER ||
                    nObj.getType()==NodeObject.TYPE_DATABASE)
                     return;

                  //For Table node or other
                  if(nObj.getType()==NodeObject.TYPE_TABLE)
                  { //Table: walk up to the enclosing database node
                     // Walks up from a table to the nearest database ancestor. The loop reads the
                     // parent of each step and stops at the root when no database lies above it.
                     TreePath current_path = path;
                     // Begins with the table's parent, because the table node itself is never the
                     // database.
                     TreePath parent_path = current_path.getParentPath();
                     DefaultMutableTreeNode pnode = (DefaultMutableTreeNode)parent_path.getLastPathComponent();
                     NodeObject no = (NodeObject)pnode.getUserObject();

                     int path_count = current_path.getPathCount();
                     // Trace for root > db > folder > table: the parent is folder, which is not a
                     // database, so the loop moves up once, the parent becomes db and the loop
                     // stops. If there is no database, the loop ends at the root.
                     while(no.getType()!=NodeObject.TYPE_DATABASE && parent_path.getParentPath()!=null)
                     {
                        path_count = current_path.getPathCount();
                        current_path = parent_path;
                        parent_path = current_path.getParentPath();
                        pnode = (DefaultMutableTreeNode)parent_path.getLastPathComponent();
                        no = (NodeObject)pnode.getUserObject();
                     }

                     // When the walk reached the root without a database, nothing is loaded.
                     if(no.getType()==NodeObject.TYPE_DATABASE)
                     { //DBase
                        listener.loadNode(no,nObj);
                     }
                  } else { //Others
                     // Other node types get the root path, which their source is relative to.
                     listener.loadNode(getRootPath(),nObj);
                  }
              }
           }
        }
  }

}
