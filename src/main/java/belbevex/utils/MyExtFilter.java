/*
 * Filename filter that accepts names ending in a dot followed by the given extension.
 */
package belbevex.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * For filename filter on FileDialog
 */
public class MyExtFilter implements FilenameFilter
{
  private String extension;
    
   public MyExtFilter(String anExtension)
   {
     extension = anExtension;
   }

   public boolean accept(File dir, String name)
   {
     // Only the file name is upper-cased, so the extension must be passed in upper case: with
     // "TXT", the name "a.txt" matches.
     return (name.toUpperCase().endsWith("."+extension));
  }
}
