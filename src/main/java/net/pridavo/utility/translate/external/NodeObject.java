/*
 * Holds one translation-tree node: a title, an integer type code, a source string, and optional
 * encoding, driver and host values. The toString method returns only the title, so any component
 * that renders nodes through toString shows the title.
 */
package net.pridavo.utility.translate.external;

public class NodeObject
{
	/**
	 * These are the type codes stored in type and compared by NodeEditDlg.
	 */
	static int				TYPE_DATABASE	= 0;
	static int				TYPE_FOLDER		= 1;
	static int				TYPE_PROPERTY	= 2;
	static int				TYPE_TABLE		= 3;
	static int				TYPE_REPORT		= 4;
	static int				TYPE_INSTALLER	= 5;
	private int				type;
	private String			title;
	private String			source;
	private String encoding;
	private String driver;
	private String host;

	/**
	 * A title-only node is a folder with a null source.
	 */
	public NodeObject(String title)
	{
		this.title = title;
		this.type = TYPE_FOLDER;
		this.source = null;
	}

	public NodeObject(String title, int type, String src)
	{
		this.title = title;
		this.type = type;
		this.source = src;
	}

	public NodeObject(String title, int type, String src, String encoding, String driver, String host)
	{
		this.title = title;
		this.type = type;
		this.source = src;
		this.encoding = encoding;
		this.driver = driver;
		this.host = host;
	}

	public String getTitle()
	{
		return title;
	}

	public String getSource()
	{
		return source;
	}

	public int getType()
	{
		return type;
	}

	public String getEncoding()
	{
		return encoding;
	}

	public String getDriver()
	{
		return driver;
	}

	public String getHost()
	{
		return host;
	}

	public String toString()
	{
		return title;
	}

	/**
	 * Copies only title, type and source. The encoding, driver and host of this node are kept.
	 */
	public void updateObject(NodeObject obj)
	{
		title = obj.title;
		type = obj.type;
		source = obj.source;
	}
}
