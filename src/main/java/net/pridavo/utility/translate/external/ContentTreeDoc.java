/*
 * Converts between an XML file and a DefaultMutableTreeNode tree of NodeObject values. Each tree
 * node becomes a "node" element with name, source and type attributes; database nodes also get
 * encoding, driver and host, and element nesting follows the tree. openDocument sets the shared
 * document field, either empty or parsed from fileName. loadDocument and saveDocument each call it
 * first, so one instance can load and save in turn.
 */
package net.pridavo.utility.translate.external;

import java.io.File;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ContentTreeDoc
{
  /**
   * The same path is read by loadDocument and overwritten by saveDocument.
   */
  String fileName;
  /**
   * Replaced on each openDocument call, and left null when building or parsing fails.
   */
  Document document;

  public ContentTreeDoc(String name)
  {
    fileName = name;
  }

  /**
   * With bNew true, or with no file at fileName, the result is an empty document. Otherwise the
   * file is parsed. Errors are printed rather than thrown, and document stays null because it is
   * cleared before the try.
   */
  private void openDocument(boolean bNew)
  {
    DocumentBuilderFactory  factory = DocumentBuilderFactory.newInstance();
    DocumentBuilder builder;
    document = null;

    try
    {
      // Do not resolve external entities from the loaded file
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setExpandEntityReferences(false);
      builder = factory.newDocumentBuilder();
      if(bNew)
        document = builder.newDocument();
      else
      {
        File  file = new File(fileName);
        if(file.exists())
           document = builder.parse(file);
        else
           document = builder.newDocument();
      }
    }
    catch(SAXParseException spe)
    {
        System.out.println("\n** Parsing error, line " + spe.getLineNumber() + ", uri " + spe.getSystemId());
        System.out.println("   " + spe.getMessage() );
        Exception x = spe;
        // A parse exception can wrap a cause; the cause's stack trace is printed when there is
        // one.
        if (spe.getException() != null) {
            x = spe.getException();
        }

        x.printStackTrace();
     } 
    catch (SAXException sxe) 
    {
        // Error generated during parsing
        Exception x = sxe;
        if (sxe.getException() != null) {
            x = sxe.getException();
        }

        x.printStackTrace();
    } 
    catch (ParserConfigurationException pce) 
    {
        // Parser with specified options can't be built
        pce.printStackTrace();
    } 
    catch (Exception ioe)
    {
        // I/O or other error
        ioe.printStackTrace();
    }
  }

  /**
   * Only element children become tree nodes; text and whitespace nodes are skipped. Recursion is
   * depth first and keeps document order. The attributes read below are required: a missing one
   * makes getNamedItem return null, and a non-numeric type makes parseInt throw.
   */
  private void loadChildren(Element e,DefaultMutableTreeNode parent)
  {
    if(!e.hasChildNodes())
      return;

    NodeList nodes = e.getChildNodes();
    int num = nodes.getLength();
    for(int i=0;i<num;i++)
    {
       if(nodes.item(i).getNodeType()==Node.ELEMENT_NODE)
       {
          NamedNodeMap attrs = nodes.item(i).getAttributes();
          String title = attrs.getNamedItem("name").getNodeValue();
          String source = attrs.getNamedItem("source").getNodeValue();
          int type = Integer.parseInt(attrs.getNamedItem("type").getNodeValue());

          NodeObject nObj;
          if(type==NodeObject.TYPE_DATABASE)
          {
             String encoding = attrs.getNamedItem("encoding").getNodeValue();
             String driver = attrs.getNamedItem("driver").getNodeValue();
             String host = attrs.getNamedItem("host").getNodeValue();
          
             nObj = new NodeObject(title,type,source,encoding,driver,host);
          } else
             nObj = new NodeObject(title,type,source);

          DefaultMutableTreeNode tNd = new DefaultMutableTreeNode(nObj);
          parent.add(tNd);
          loadChildren((Element)nodes.item(i),tNd);  
       }
    }
  }

  public DefaultMutableTreeNode loadDocument()
  {
    DefaultMutableTreeNode  root = null;

    openDocument(false);
    // An empty document, from a missing file or an empty parse, has no child nodes, so null is
    // returned.
    if(document != null && document.hasChildNodes())
    {
      Element node = document.getDocumentElement();
      NamedNodeMap attrs = node.getAttributes();

      // The root element is always built with the three-argument NodeObject; its database
      // attributes, if any, are not read.
      String title = attrs.getNamedItem("name").getNodeValue();
      String source = attrs.getNamedItem("source").getNodeValue();
      int type = Integer.parseInt(attrs.getNamedItem("type").getNodeValue());
      NodeObject nObj = new NodeObject(title,type,source);

      root = new DefaultMutableTreeNode(nObj);
      loadChildren(node,root);
    }

    return root;
  }

  /**
   * Writes the tree to the file this document was made with, in the form loadDocument reads.
   */
  public void saveDocument(DefaultMutableTreeNode root) throws Exception
  {
    // A new document is used, so saving never merges with what the file already holds.
    openDocument(true);
    Element e = document.createElement("node");
    setAttributes(e,(NodeObject)root.getUserObject());
    document.appendChild(e);
    createNode(e,root);
    // The transform overwrites the file, and its exceptions reach the caller.
    Transformer tf = TransformerFactory.newInstance().newTransformer();
    tf.setOutputProperty(OutputKeys.INDENT,"yes");
    tf.transform(new DOMSource(document),new StreamResult(new File(fileName)));
  }

  /**
   * Null values are written as "" so that loadChildren always finds each attribute; they load back
   * as empty strings, not null.
   */
  private void setAttributes(Element nd,NodeObject nObj)
  {
    nd.setAttribute("name",nObj.getTitle());
    nd.setAttribute("source",nObj.getSource()==null ? "" : nObj.getSource());
    nd.setAttribute("type",Integer.toString(nObj.getType()));
    if(nObj.getType()==NodeObject.TYPE_DATABASE)
    {
      nd.setAttribute("encoding",nObj.getEncoding()==null ? "" : nObj.getEncoding());
      nd.setAttribute("driver",nObj.getDriver()==null ? "" : nObj.getDriver());
      nd.setAttribute("host",nObj.getHost()==null ? "" : nObj.getHost());
    }
  }

  /**
   * Writes each child's element under e in child order, then recurses; every user object must be a
   * NodeObject for the cast.
   */
  private void createNode(Element e,DefaultMutableTreeNode tNode)
  {
    // Leaves add no elements.
    if(tNode.isLeaf()) return;

    Enumeration chs = tNode.children();
    while(chs.hasMoreElements())
    {
      DefaultMutableTreeNode tNd = (DefaultMutableTreeNode) chs.nextElement();
      NodeObject nObj = (NodeObject)tNd.getUserObject();
      Element nd = document.createElement("node");
      setAttributes(nd,nObj);

      e.appendChild(nd);
      createNode(nd,tNd);
    }
  }
}
