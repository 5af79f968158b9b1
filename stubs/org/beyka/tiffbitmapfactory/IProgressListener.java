// Stand-in for TiffBitmapFactory's org.beyka.tiffbitmapfactory.IProgressListener: the progress
// callback type of TiffConverter.convertTiffJpg (the callers pass null).
package org.beyka.tiffbitmapfactory;

public interface IProgressListener {
    void reportProgress(long processedPixels, long totalPixels);
}
