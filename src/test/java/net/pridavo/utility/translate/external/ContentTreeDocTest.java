/*
 * Builds a three-level tree (a folder, a database node, a table node), saves it to XML with
 * ContentTreeDoc and loads it back through a second ContentTreeDoc. It then checks the source, the
 * database connection values and the node type after the round trip.
 */
package net.pridavo.utility.translate.external;

import static org.junit.Assert.assertEquals;

import java.io.File;

import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ContentTreeDocTest {
	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	// A saved tree opens again with the same nodes, database settings included.
	@Test
	public void savedTreeLoadsBack() throws Exception {
		DefaultMutableTreeNode root = new DefaultMutableTreeNode(new NodeObject("Res", NodeObject.TYPE_FOLDER, "/app"));
		// The database constructor takes the path, then encoding, driver and host URL in that
		// order; the getHost and getEncoding checks below show whether each value lands back in
		// the right field.
		DefaultMutableTreeNode db = new DefaultMutableTreeNode(new NodeObject("DB", NodeObject.TYPE_DATABASE,
				"/db/x.fdb", "UTF8", "org.firebirdsql.jdbc.FBDriver", "jdbc:firebirdsql://localhost:3050"));
		// A table node's source is written as table:column.
		db.add(new DefaultMutableTreeNode(new NodeObject("Sites", NodeObject.TYPE_TABLE, "SITE:SITE_NAME")));
		root.add(db);
		String file = new File(dir.getRoot(), "tree.xml").getPath();
		new ContentTreeDoc(file).saveDocument(root);

		// A new ContentTreeDoc reads the file, so nothing from the save is reused in memory.
		DefaultMutableTreeNode back = new ContentTreeDoc(file).loadDocument();
		assertEquals("/app", ((NodeObject) back.getUserObject()).getSource());
		NodeObject dbBack = (NodeObject) ((DefaultMutableTreeNode) back.getChildAt(0)).getUserObject();
		assertEquals("jdbc:firebirdsql://localhost:3050", dbBack.getHost());
		assertEquals("UTF8", dbBack.getEncoding());
		NodeObject table = (NodeObject) ((DefaultMutableTreeNode) back.getChildAt(0).getChildAt(0)).getUserObject();
		assertEquals("SITE:SITE_NAME", table.getSource());
		assertEquals(NodeObject.TYPE_TABLE, table.getType());
	}
}
