/*
 * Holds four public lists for tables, views, aliases and synonyms, each created empty so callers
 * can add to them directly.
 */
package belbevex.utils;

import java.util.Vector;

public class DatabaseTableSet
{
    public Vector TableList = null;
    public Vector ViewList = null;
    public Vector AliasList = null;
    public Vector SynonymList = null;
    
    
    public DatabaseTableSet()
    {
      TableList   = new Vector(0);
      ViewList    = new Vector(0);
      AliasList   = new Vector(0);
      SynonymList = new Vector(0);
    }
}
