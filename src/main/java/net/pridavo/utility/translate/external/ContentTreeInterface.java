/*
 * Callback contract ContentPanel uses to pass a double-clicked node with either a root path or its
 * database node.
 */
package net.pridavo.utility.translate.external;

public interface ContentTreeInterface
{
  public void loadNode(String path,NodeObject nObj);
  public void loadNode(NodeObject dObj,NodeObject nObj);
}
