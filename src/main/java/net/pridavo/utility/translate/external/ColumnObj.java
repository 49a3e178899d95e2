package net.pridavo.utility.translate.external;

/**
 * One column of a database table as listed by DBConfigDlg: name, type name and size.
 */
public class ColumnObj
{
  private String name;
  private String typeName;
  private short size;

  public ColumnObj(String name, String typeName, short size)
  {
    this.name = name;
    this.typeName = typeName;
    this.size = size;
  }

  public String getName()
  {
    return name;
  }

  public String getTypeName()
  {
    return typeName;
  }

  public short getSize()
  {
    return size;
  }
}
