package sitEcwDwgRmi;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Stand-in for the DWG reader: DWG is a closed format that no served package reads. It reads the
 * drawing extent from the $EXTMIN / $EXTMAX header values of a DXF text drawing stored under the
 * .dwg name.
 */
public class DwgToBmp
{
  public double xMin, yMin, xMax, yMax;

  public void readExt(String path) throws IOException
  {
    boolean min = false, max = false;
    try (BufferedReader r = new BufferedReader(new FileReader(path)))
    {
      String variable = null;
      for (String code; (code = r.readLine()) != null; )
      {
        String value = r.readLine();
        if (value == null)
          break;
        code = code.trim();
        value = value.trim();
        if (code.equals("9"))
          variable = value;
        else if ("$EXTMIN".equals(variable) && (code.equals("10") || code.equals("20")))
        {
          if (code.equals("10")) xMin = Double.parseDouble(value); else yMin = Double.parseDouble(value);
          min = true;
        }
        else if ("$EXTMAX".equals(variable) && (code.equals("10") || code.equals("20")))
        {
          if (code.equals("10")) xMax = Double.parseDouble(value); else yMax = Double.parseDouble(value);
          max = true;
        }
      }
    }
    catch (NumberFormatException e)
    {
      throw new IOException(path + ": invalid extent value");
    }
    if (!min || !max)
      throw new IOException(path + ": no $EXTMIN / $EXTMAX found");
  }
}
