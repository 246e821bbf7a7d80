package org.geotools.data.shapefile.dbf;

import com.linuxense.javadbf.DBFReader;

/**
 * Replacement of the old GeoTools dBase header (no registry serves it), read through javadbf.
 */
public class DbaseFileHeader
{
  private final DBFReader reader;

  DbaseFileHeader(DBFReader reader)
  {
    this.reader = reader;
  }

  public int getNumRecords()
  {
    return reader.getRecordCount();
  }

  public int getNumFields()
  {
    return reader.getFieldCount();
  }

  public String getFieldName(int i)
  {
    return reader.getField(i).getName();
  }

  public char getFieldType(int i)
  {
    return (char) reader.getField(i).getType().getCode();
  }

  public int getFieldLength(int i)
  {
    return reader.getField(i).getLength();
  }

  public int getFieldDecimalCount(int i)
  {
    return reader.getField(i).getDecimalCount();
  }
}
