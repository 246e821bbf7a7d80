package javax.media.jai;

import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Stand-in for Java Advanced Imaging, which no registry serves: only the "fileload" operation,
 * handed on to javax.imageio (which reads TIFF).
 */
public class JAI
{
  public static PlanarImage create(String operation, Object path)
  {
    if (!"fileload".equals(operation))
      throw new IllegalArgumentException("Unsupported operation: " + operation);
    try
    {
      // Reads the file now; JAI loads it lazily, on first use.
      java.awt.image.BufferedImage image = ImageIO.read(new File((String) path));
      if (image == null)
        throw new IllegalArgumentException(path + ": unreadable image");
      return new PlanarImage(image);
    }
    catch (IOException e)
    {
      throw new IllegalArgumentException(path + ": " + e.getMessage(), e);
    }
  }
}
