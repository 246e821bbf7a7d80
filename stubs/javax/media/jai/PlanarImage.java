package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;

/**
 * Stand-in for the JAI image: a loaded BufferedImage.
 */
public class PlanarImage
{
  private BufferedImage image;

  PlanarImage(BufferedImage image)
  {
    this.image = image;
  }

  public ColorModel getColorModel()
  {
    return image.getColorModel();
  }

  public int getWidth()
  {
    return image.getWidth();
  }

  public int getHeight()
  {
    return image.getHeight();
  }

  public void dispose()
  {
  }
}
