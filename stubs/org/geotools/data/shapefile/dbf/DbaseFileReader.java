package org.geotools.data.shapefile.dbf;

import com.linuxense.javadbf.DBFReader;

import java.io.IOException;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Replacement of the old GeoTools dBase reader (no registry serves it), handing the reading on to
 * javadbf: read(i) gives a String for C, a Number for N and F, a Date for D, a Boolean for L.
 */
public class DbaseFileReader
{
  private final DBFReader reader;
  private final DbaseFileHeader header;

  public DbaseFileReader(ReadableByteChannel channel) throws IOException
  {
    try
    {
      reader = new DBFReader(Channels.newInputStream(channel));
    }
    catch (RuntimeException e)
    {
      throw new IOException(e.getMessage(), e);
    }
    header = new DbaseFileHeader(reader);
  }

  public DbaseFileHeader getHeader()
  {
    return header;
  }

  public Row readRow() throws IOException
  {
    try
    {
      return new Row(reader.nextRecord());
    }
    catch (RuntimeException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  public void close()
  {
    reader.close();
  }

  public static class Row
  {
    private final Object[] values;

    Row(Object[] values)
    {
      this.values = values;
    }

    public Object read(int field)
    {
      return values == null ? null : values[field];
    }
  }
}
