/*
 * Gets a TIFF's pixel dimensions and bit depth through JAI and its georeferencing through
 * TiffReader. The bounds are the top-left corner plus pixel size times width and height, and more
 * than one bit per pixel means not monochromatic.
 */
package DbMAP.utils.Tiff;

import sitEcwDwgRmi.TiffReader;

public class TiffBoundaries {
    public double xMin;
    public double yMin;
    public double xMax;
    public double yMax;
    public boolean IsMonochromatic;

    public TiffBoundaries(String TiffFilename) throws Exception{
        TiffReader tr=new TiffReader();
        yMax=0;
        xMax=0;
        yMin=0;
        xMin=0;
        javax.media.jai.PlanarImage image=null;
          try {
              image = javax.media.jai.JAI.create("fileload", TiffFilename);
              if (image.getColorModel().getPixelSize()> 1) {
                IsMonochromatic=false;
              }
              else
                IsMonochromatic=true;

              tr.LoadGeoTiffData(TiffFilename);

              xMin=tr.LeftX;
              yMax=tr.TopY;
              xMax=xMin+(tr.PixValX*image.getWidth());
              // yMin adds PixValY times the height, so it lies below yMax only when PixValY is
              // negative.
              yMin=yMax+(tr.PixValY*image.getHeight());

              if (image!= null) {image.dispose();}

          } catch (java.io.IOException ex) {
                      if (image!= null) {image.dispose();}   
                      ex.printStackTrace();
          }
      }
    }
