package belbevex.utils;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * For file filter on JFileChooser: folders and files ending in "." plus one of the extensions,
 * case ignored.
 */
public class MyFileFilter extends FileFilter
{
  private String[] extensions;
  private String description;

  public MyFileFilter(String extension, String description)
  {
    this.extensions = new String[] {extension};
    this.description = description;
  }

  public MyFileFilter(String[] extensions)
  {
    this.extensions = extensions;
    // E.g. {"shp","dbf"} gives "*.shp, *.dbf".
    this.description = "*." + String.join(", *.", extensions);
  }

  public boolean accept(File f)
  {
    // Folders always pass, so the chooser can move between them.
    if (f.isDirectory())
      return true;
    for (int i=0; i<extensions.length; i++)
      if (f.getName().toLowerCase().endsWith("." + extensions[i].toLowerCase()))
        return true;
    return false;
  }

  public String getDescription()
  {
    return description;
  }
}
