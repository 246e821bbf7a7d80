package com.ermapper.ecw;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import javax.imageio.ImageIO;

/**
 * Stand-in for the native ECW / JPEG 2000 SDK, which no registry serves. It opens any raster that
 * javax.imageio reads (JPEG 2000 through jai-imageio), whatever its extension, and takes the
 * georeferencing from the world file beside it (name.eww, name.j2w, name.ecww, name.wld...).
 */
public class JNCSFile
{
  /** Top-left corner of the top-left pixel. */
  public double originX, originY;
  public int width, height;
  /** Pixel size; negative cellIncrementY for north-up rasters. */
  public double cellIncrementX, cellIncrementY;
  private BufferedImage image;

  public JNCSFile(String path, boolean progressive) throws JNCSException
  {
    try
    {
      image = ImageIO.read(new File(path));
    }
    catch (Exception e)
    {
      throw new JNCSException(path + ": " + e.getMessage());
    }
    if (image == null)
      throw new JNCSException(path + ": unreadable raster");
    width = image.getWidth();
    height = image.getHeight();
    // Unlike the ECW SDK, which reads the georeferencing from the raster itself, this stub needs a
    // world file beside the raster.
    File world = worldFile(path);
    if (world == null)
      throw new JNCSException(path + ": no world file");
    try (BufferedReader r = new BufferedReader(new FileReader(world)))
    {
      double[] w = new double[6];
      for (int i=0; i<6; i++)
        w[i] = Double.parseDouble(r.readLine().trim());
      cellIncrementX = w[0];
      cellIncrementY = w[3];
      originX = w[4] - w[0] / 2;
      originY = w[5] - w[3] / 2;
    }
    catch (Exception e)
    {
      throw new JNCSException(world + ": invalid world file");
    }
  }

  private static File worldFile(String path)
  {
    int dot = path.lastIndexOf('.');
    String base = path.substring(0, dot + 1), ext = path.substring(dot + 1);
    String[] candidates = {"" + ext.charAt(0) + ext.charAt(ext.length() - 1) + "w", ext + "w", "wld"};
    for (int i=0; i<candidates.length; i++)
      for (int c=0; c<2; c++)
      {
        File f = new File(base + (c == 0 ? candidates[i] : candidates[i].toUpperCase()));
        if (f.exists())
          return f;
      }
    return null;
  }

  /** The pixels of the whole raster. */
  public BufferedImage getImage()
  {
    return image;
  }

  public void close(boolean free)
  {
    image = null;
  }
}
