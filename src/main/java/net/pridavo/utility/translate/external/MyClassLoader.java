package net.pridavo.utility.translate.external;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Loads compiled resource bundle classes from an application folder, e.g. "a.b.MsgRes" from
 * dir + "/a/b/MsgRes.class". Names without such a file are left to the parent loader.
 */
public class MyClassLoader extends ClassLoader
{
  private String dir;

  public MyClassLoader(ClassLoader parent, String dir)
  {
    super(parent);
    this.dir = dir;
  }

  protected Class loadClass(String name, boolean resolve) throws ClassNotFoundException
  {
    synchronized (getClassLoadingLock(name))
    {
      Class cls = findLoadedClass(name);
      if (cls == null)
      {
        File file = new File(dir, name.replace('.', '/') + ".class");
        if (!file.isFile())
          return super.loadClass(name, resolve);
        try
        {
          byte[] data = Files.readAllBytes(file.toPath());
          cls = defineClass(name, data, 0, data.length);
        }
        catch (IOException ie)
        {
          throw new ClassNotFoundException(name, ie);
        }
      }
      if (resolve)
        resolveClass(cls);
      return cls;
    }
  }
}
