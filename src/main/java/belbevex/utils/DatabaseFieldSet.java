/*
 * Holds four public lists describing database fields: names, general types, database-dependent
 * types and sizes.
 */
package belbevex.utils;

import java.util.Vector;

public class DatabaseFieldSet
{
   public Vector FieldList = null;
   public Vector GeneralTypeList = null;
   public Vector DbDependentTypeList = null;
   public Vector FieldSize = null;
    
   /**
    * Every list starts empty, so callers can add to it without a null check.
    */
   public DatabaseFieldSet()
   {
    FieldList         = new Vector(0);
    GeneralTypeList   = new Vector(0);
    DbDependentTypeList = new Vector(0);
    FieldSize         = new Vector(0);
   }
   
}
