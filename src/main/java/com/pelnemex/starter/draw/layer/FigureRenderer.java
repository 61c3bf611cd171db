/*
 * Renders one scene layer into bitmaps through an ImageRenderer, and draw chooses the path from
 * the layer's runtime type. Figure layers are built by combining shapes with boolean operations
 * into a bitmap, then shadowed, filled, padded and gradient-banded from a ShadowMask. Track layers
 * do the same and then place rotated symbol bitmaps along an ellipse or along traced contours.
 * Image layers are loaded, scaled, cropped to their content, centred and optionally stretched out
 * to the frame edges. The pixels and tmpPixels fields are scratch buffers shared by most private
 * methods, so the snapshot, mask and styling steps must run in the order used here.
 */
package com.pelnemex.starter.draw.layer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.pelnemex.starter.graphics.FloatPoint;
import com.pelnemex.starter.graphics.ImageLoader;
import com.pelnemex.starter.graphics.ImageRenderer;
import com.pelnemex.starter.graphics.PositionedSize;
import com.pelnemex.starter.graphics.ShadowMask;
import com.pelnemex.starter.graphics.Size;
import com.pelnemex.starter.graphics.Spacing;
import ru.rallerel.scene.figure.EllipseShape;
import ru.rallerel.scene.figure.FigureLayer;
import ru.rallerel.scene.figure.FigureParams;
import ru.rallerel.scene.figure.Gradient;
import ru.rallerel.scene.figure.ImageLayer;
import ru.rallerel.scene.figure.Layer;
import ru.rallerel.scene.figure.Placement;
import ru.rallerel.scene.figure.Shadow;
import ru.rallerel.scene.figure.Shape;
import ru.rallerel.scene.figure.SymbolShape;
import ru.rallerel.scene.figure.TextShape;
import ru.rallerel.scene.figure.TrackLayer;
import ru.rallerel.model.BooleanValue;
import ru.rallerel.model.FloatValue;
import ru.rallerel.model.IntValue;
import ru.rallerel.model.Unit;
import ru.rallerel.model2.BooleanOperation;
import ru.rallerel.model2.ShapeEntry;
import ru.rallerel.util.CollectionUtils;
import ru.rallerel.chamfer.GridPoint;

public class FigureRenderer
{
   /**
    * Scratch ARGB buffer of clip.width * clip.height ints, reallocated by draw. After
    * snapshotPixels it holds the current layer; applyOperation and composeLayer also overwrite it,
    * so its contents are only valid between those calls.
    */
   protected int[] pixels;
   /**
    * Second scratch buffer of the same length. It starts as a copy of pixels and is used as the
    * shadow source, as the unstyled reference for gradient bands, and as the result buffer of
    * applyOperation.
    */
   protected int[] tmpPixels;

   protected ImageRenderer renderer;
   protected ImageLoader imageLoader;

   /**
    * Keeps both collaborators; no pixel buffers exist until the first draw call sizes them.
    */
   public FigureRenderer(ImageRenderer renderer, ImageLoader imageLoader)
   {
      this.renderer = renderer;
      this.imageLoader = imageLoader;
   }

   /**
    * Returns a FrameTarget only for an image layer whose image value is non-null and not blank.
    * Figure and track layers draw straight onto out and tmp and return null. Any other layer, or
    * an image layer with a blank value, draws nothing and also returns null.
    */
   public FrameTarget draw(Size clip, PositionedSize frameBounds, Layer figure, float aspectRatio, Object out, Object tmp)
   {
      // The buffers are replaced only when the clip area changes, so repeated draws at one size
      // reuse them. For example, a 200x100 clip needs 20000 ints.
      final int requiredPixelsBufferSize = clip.width * clip.height;
      if(pixels == null || pixels.length != requiredPixelsBufferSize)
         pixels = new int[requiredPixelsBufferSize];

      if(tmpPixels == null || tmpPixels.length != requiredPixelsBufferSize)
         tmpPixels = new int[requiredPixelsBufferSize];

      // Shapes are positioned against this target rectangle, not against the clip, while the
      // bitmaps themselves stay clip-sized.
      PositionedSize targetBounds = computeLayout(figure, frameBounds, aspectRatio);
      FrameTarget result = null;

      // instanceof is checked in this order, so a layer type that extends one of these takes the
      // first matching branch.
      if(figure instanceof FigureLayer)
      {
         drawPlainFigure(0, 0, clip, figure, targetBounds, out, tmp);
      }
      else if(figure instanceof TrackLayer)
      {
         drawTrackLayer(0, 0, (TrackLayer)figure, targetBounds, clip, out, tmp);
      }
      else if(figure instanceof ImageLayer && ((ImageLayer)figure).image.value != null && !((ImageLayer)figure).image.value.trim().equals(""))
      {
         result = drawImageFigure(0, 0, (ImageLayer)figure, targetBounds, clip, out, tmp);
      }

      return result;
   }

   /**
    * Draws the tint effect onto out first, so the figure lies above it. It then combines the
    * shapes into a fresh clip-sized bitmap and snapshots that bitmap into both shared buffers.
    * Finally it builds the mask from the snapshot and lets drawFigureLayer put the shadow on tmp
    * and the styled figure on out.
    */
   private void drawPlainFigure(int x, int y, Size clip, Layer figure, PositionedSize targetBounds, Object out, Object tmp)
   {
      FigureLayer figureLayer = (FigureLayer)figure;

      boolean needCropFlag = false;
      boolean filterFlag = false;

      // The clip and filter style flags may be null, and a null flag counts as off.
      if(figureLayer.params.style.clip != null && figureLayer.params.style.clip.value)
         needCropFlag = true;

      if(figureLayer.params.style.filter != null && figureLayer.params.style.filter.value)
         filterFlag = true;

      // The bitmap must be clip-sized because snapshotPixels copies its full area into the
      // clip-sized shared buffers.
      Object tmpFigureLayer = renderer.createBitmap(clip);

      drawEffect(out, figure, targetBounds, renderer);
      drawOperations(targetBounds, tmpFigureLayer, needCropFlag, filterFlag, figureLayer.params.operations);

      // This must come after drawOperations, because applyOperation uses both shared buffers as
      // scratch space. Only this snapshot leaves the final combined shape in pixels and tmpPixels.
      snapshotPixels(tmpFigureLayer);

      // The mask is read from the freshly snapshotted pixels. drawFigureLayer later uses its rows,
      // paddings and minPadding.
      ShadowMask mask = new ShadowMask(clip.width, clip.height, targetBounds.width, pixels, figureLayer.params);

      // drawShadow=true sends the shadow to tmp and the styled figure to out. drawEffects=true
      // applies the layer's maskOperations before the figure is drawn.
      drawFigureLayer(x, y, clip, figure, targetBounds, needCropFlag, filterFlag, tmpFigureLayer, figureLayer.params, mask, true, true, out, tmp);
   }

   /**
    * Preprocessing runs only when the loaded frame has no settings yet. Otherwise the frame is
    * returned untouched. On first load the image is scaled to fit the target, cropped to its
    * non-empty pixels, centred in the target, and given a shadow bitmap if the layer has a shadow.
    * It is then either stretched to the frame edges and drawn immediately, which returns null, or
    * only tinted and returned for the caller to place.
    */
   private FrameTarget drawImageFigure(int x, int y, ImageLayer figure, PositionedSize targetBounds, Size frameBounds, Object out, Object tmp)
   {
      // If the loader returns null, the method returns null and nothing is drawn.
      FrameTarget frame = imageLoader.loadImage(figure.image.value, resolveIntValue(figure.frameIndex));

      if(frame != null && frame.settings == null)
      {
         Object origImg = frame.source;

         // This local array holds the image's own pixels, not the shared field. createShadow
         // recolours it in place.
         int[] pixels = null;

         // resize if needed
         if(frame.compositor.width != targetBounds.width || frame.compositor.height != targetBounds.height)
         {
            // scaleToFit keeps the aspect ratio, so one side may end up smaller than the target.
            // compositor is updated to the scaled size, and later steps treat that size as the
            // image size.
            frame.source = scaleToFit(targetBounds.width, targetBounds.height, origImg, renderer);
            frame.compositor = renderer.toSize(frame.source);
            origImg = frame.source;
         }

         if(frame.settings == null)
         {
            // The array is sized to the whole scaled image; the cropping step below reuses it with
            // a smaller stride.
            pixels = new int[frame.compositor.width * frame.compositor.height];
            renderer.getPixels(origImg, pixels, 0, 0, frame.compositor.width, frame.compositor.height);

            // settings becomes the bounding box of the non-zero pixels, relative to the image's
            // top-left corner.
            frame.settings = findContentBounds(pixels, frame.compositor);

            // crop image if needed
            if(frame.settings.width != frame.compositor.width || frame.settings.height != frame.compositor.height)
            {
               // For example, content bounds (10,5,80,90) in a 100x100 image give an 80x90 bitmap,
               // and the image is drawn at (-10,-5) so its content starts at the origin.
               frame.source = renderer.createBitmap(frame.settings);
               Object cropped = renderer.createCanvas(frame.source);

               renderer.drawImage(cropped, origImg, -frame.settings.x, -frame.settings.y);
               origImg = frame.source;

               // The cropped pixels are read into the front of the same array with stride
               // settings.width, so the shadow is built from the cropped content.
               if(frame.result == null && hasShadow(figure.shadow))
               {
                  renderer.getPixels(origImg, pixels, 0, 0, frame.settings.width, frame.settings.height);
               }
            }

            // set the target bounds
            frame.settings.x = (targetBounds.width - frame.compositor.width) / 2 + frame.settings.x;
            // Together with the x line above, this turns settings into the content offset inside
            // targetBounds: the scaled image is centred, then shifted by the crop offset. For
            // example, a target 120 high, an image 100 high and a content top of 5 give
            // (120-100)/2+5 = 15.
            frame.settings.y = (targetBounds.height - frame.compositor.height) / 2 + frame.settings.y;
         }

         // The shadow bitmap is stored in frame.result, so it is built only once per frame.
         if(frame.result == null && hasShadow(figure.shadow))
         {
            frame.result = createShadow(figure, frame.settings, pixels);
         }

         // x1 and y1 are the gaps between the frame's left and top edges and the placed content;
         // x2 and y2 are the right and bottom gaps. For example, a frame 300 wide with
         // targetBounds.x 50, settings.x 20 and content width 80 gives x1 = 70 and x2 = 300-150 =
         // 150.
         float x1 = (x + targetBounds.x + frame.settings.x);
         float x2 = frameBounds.width - (x1 + frame.settings.width);
         float y1 = (y + targetBounds.y + frame.settings.y);
         float y2 = frameBounds.height - (y1 + frame.settings.height);

         // Stretching runs only when enabled and at least one gap is positive. Each gap is filled
         // by repeating the nearest edge pixel of the content outward.
         if(isEnabled(figure.stretchEdges) && ((x1 > 0) || (x2 > 0) || (y1 > 0) || (y2 > 0)))
         {
            // Without effectOnTop the tint goes under the image; otherwise it is drawn after the
            // image, near the end of this branch.
            if(!isEnabled(figure.effectOnTop))
               drawEffect(out, figure, targetBounds, renderer);

            // A frame-sized bitmap receives the content at its placed position, so the gaps can be
            // filled directly in its pixel array.
            Object outImage = renderer.createBitmap(frameBounds);
            Object srcImage = renderer.createCanvas(outImage);

            renderer.drawImage(srcImage, origImg, x1, y1);

            int[] pix = new int[frameBounds.width * frameBounds.height];

            int startColor = 0;
            int endColor = 0;

            // xx1 and yy1 are the first column and row past the content on the right and bottom.
            // They equal the frame width and height when there is no gap on that side.
            float xx1 = frameBounds.width - (x2 > 0 ? x2 : 0);
            float yy1 = frameBounds.height - (y2 > 0 ? y2 : 0);

            renderer.getPixels(outImage, pix, 0, 0, frameBounds.width, frameBounds.height);

            // These corner samples are used for rows above the content, because the loop below
            // only resamples when j is strictly between y1 and yy1. Rows below the content keep
            // the last row that was sampled.
            if(x1 > 0 && y1 > 0)
            {
               startColor = pix[(int)((x1) + frameBounds.width * (y1))];
            }

            if(x2 > 0 && y1 > 0)
            {
               endColor = pix[(int)((xx1 - 1) + frameBounds.width * (y1))];
            }

            // Horizontal pass: in each row, the left gap takes the content's leftmost pixel in
            // that row and the right gap takes its rightmost pixel at column xx1-1.
            if(x2 > 0 || x1 > 0)
               for(int j = 0; j < frameBounds.height; j++)
               {
                  if(x1 > 0 && j > y1 && j < yy1)
                     startColor = pix[(int)((x1) + frameBounds.width * (j))];

                  if(x2 > 0 && j > y1 && j < yy1)
                     endColor = pix[(int)(frameBounds.width * (j) + xx1 - 1)];

                  if(x1 > 0)
                     fillLine(0, (int)x1, j, false, startColor, pix, frameBounds.width);

                  if(x2 > 0)
                     fillLine((int)xx1, frameBounds.width, j, false, endColor, pix, frameBounds.width);
               }

            // Vertical pass: only columns inside the content's horizontal span are filled, from
            // the content's top row upward. The corner areas therefore keep the colours written by
            // the horizontal pass.
            if(y1 > 0)
            {
               for(float j = x1 < 0 ? 0 : x1; j < xx1; j++)
               {
                  startColor = pix[(int)(frameBounds.width * (y1) + j)];

                  fillLine(0, (int)y1, (int)j, true, startColor, pix, frameBounds.width);
               }
            }

            // Bottom gap: each column is filled downward from row yy1 with the content's last row,
            // column by column.
            if(y2 > 0)
            {
               for(float j = x1 < 0 ? 0 : x1; j < xx1; j++)
               {
                  startColor = pix[(int)(frameBounds.width * (yy1 - 1) + j)];

                  fillLine((int)yy1, frameBounds.height, (int)j, true, startColor, pix, frameBounds.width);
               }
            }

            // The filled pixel array replaces the bitmap contents before the mask is applied,
            // because composeLayer reads the bitmap back.
            renderer.setPixels(outImage, pix, 0, 0, frameBounds.width, frameBounds.height);

            // composeLayer writes its result into the shared pixels buffer, which is copied back
            // into the frame-sized bitmap. This works because the frame size here is the clip size
            // used to allocate that buffer.
            if(figure.maskOperations.size() > 0)
            {
               composeLayer(frameBounds, figure, targetBounds, true, false, outImage, this.pixels);
               renderer.setPixels(outImage, this.pixels, 0, 0, frameBounds.width, frameBounds.height);
            }

            // The cached shadow bitmap is drawn onto tmp at the origin.
            if(frame.result != null)
            {
               renderer.drawImage(tmp, frame.result, 0, 0);
            }

            renderer.drawImage(out, outImage, 0, 0);

            // The FrameTarget object is updated in place to describe the full-frame stretched
            // image, with an offset of -targetBounds. The local reference is then dropped, so draw
            // returns null for this path.
            frame.settings.width = frame.compositor.width = frameBounds.width;
            frame.settings.height = frame.compositor.height = frameBounds.height;
            frame.settings.x = -targetBounds.x;
            frame.settings.y = -targetBounds.y;
            frame.source = outImage;

            if(isEnabled(figure.effectOnTop))
               drawEffect(out, figure, targetBounds, renderer);

            // do not reuse this image drawing cache value
            frame = null;
         }
         else
         {
            // Canvases are opened on the cropped image and on its shadow only so the tint effect
            // can be drawn onto them; nothing is drawn onto out here.
            Object outImage = renderer.createCanvas(origImg);
            Object shadowImage = null;

            if(frame.result != null)
               shadowImage = renderer.createCanvas(frame.result);

            // Without effectOnTop the tint goes onto the shadow bitmap, if there is one; with
            // effectOnTop it goes onto the image itself.
            if(!isEnabled(figure.effectOnTop) && shadowImage != null)
            {
               drawEffect(shadowImage, figure, targetBounds, renderer);
            }

            if(isEnabled(figure.effectOnTop))
               drawEffect(outImage, figure, targetBounds, renderer);
         }
      }

      return frame;
   }

   /**
    * A shadow counts only if it is non-null, its colour resolves to non-zero, and its distance is
    * positive. Distance is resolved against 1, so a percent distance is just its stored value.
    */
   public static boolean hasShadow(Shadow shadow)
   {
      return shadow != null && resolveIntValue(shadow.color) != 0 && resolveLength(shadow.distance, 1) > 0;
   }

   /**
    * Builds the track from trackParams the same way as a plain figure, with one difference: the
    * styled track is drawn back onto its own bitmap. Symbols from symbolParams are then placed
    * along it, the mask operations are applied, and the result is drawn over the tint onto out.
    * When count is zero only the shadow, drawn onto tmp, reaches any output.
    */
   private void drawTrackLayer(int x, int y, TrackLayer figure, PositionedSize targetBounds, Size frameBounds, Object out, Object tmp)
   {
      boolean needCropFlag = false;
      boolean filterFlag = false;

      if(figure.trackParams.style.clip != null && figure.trackParams.style.clip.value)
         needCropFlag = true;

      if(figure.trackParams.style.filter != null && figure.trackParams.style.filter.value)
         filterFlag = true;

      List<Spacing> drawPoints = new ArrayList<Spacing>();
      List<FloatPoint> points = new ArrayList<FloatPoint>();
      // usePoints is false only for exactly one Addition operation. In that case an EllipseShape
      // gives track points analytically, and any other shape falls back to contour points.
      boolean usePoints = !(figure.trackParams.operations.size() == 1 && figure.trackParams.operations.get(0).operation == BooleanOperation.Addition);
      if(!usePoints)
      {
         // a single ellipse gives the track points directly, otherwise the contour points are used
         ShapeEntry oper = figure.trackParams.operations.get(0);
         // The check uses getClass().equals, so subclasses of EllipseShape take the contour path.
         if(oper.shape.getClass().equals(EllipseShape.class))
         {
            collectTrackPoints(figure, targetBounds, drawPoints, points, oper);
         }
         else
         {
            usePoints = true;
         }
      }

      // The track bitmap is frame-sized. Symbols are drawn onto it later through srcFigureLayer.
      Object tmpFigureLayer = renderer.createBitmap(frameBounds);
      drawOperations(targetBounds, tmpFigureLayer, needCropFlag, filterFlag, figure.trackParams.operations);

      // The snapshot must follow drawOperations, which overwrote both shared buffers, and must
      // precede the ShadowMask that reads pixels.
      snapshotPixels(tmpFigureLayer);

      ShadowMask mask = new ShadowMask(frameBounds.width, frameBounds.height, frameBounds.width, pixels, figure.trackParams);

      Object srcFigureLayer = renderer.createCanvas(tmpFigureLayer);

      // The figureLayer and out arguments point at the same bitmap, so the styled track replaces
      // its own contents. drawEffects=false postpones the mask operations until after the symbols
      // are drawn.
      drawFigureLayer(0, 0, frameBounds, figure, targetBounds, needCropFlag, filterFlag, tmpFigureLayer, figure.trackParams, mask, true, false, srcFigureLayer, tmp);

      // A count of zero skips symbols, masking, tint and the final draw onto out.
      if(figure.count.value != 0)
      {
         if(usePoints && mask.mask.contours.size() == 0)
         {
            System.err.println("No contours found - no pattern figure can be drawn");
         }
         else
         {
            if(usePoints)
            {
               // Only contours with more than 20 points add points. Each grid point's column
               // becomes x and its row becomes y.
               for(int i = 0; i < mask.mask.contours.size(); i++)
                  if((mask.mask.contours.get(i).size()) > 20)
                  {
                     List<GridPoint> contour = mask.mask.contours.get(i);
                     for(int j = 0; j < contour.size(); j++)
                     {
                        GridPoint p = contour.get(j);
                        points.add(new FloatPoint(p.column, p.row));
                     }
                  }

               // The centre is the target origin plus figure.center resolved against the target
               // size. filterSortedPoints turns the contour points into angle entries around that
               // centre.
               drawPoints = filterSortedPoints(points, (int)(targetBounds.x + resolveSize(figure.center.x, targetBounds.width)), (int)(targetBounds.y + resolveSize(figure.center.y, targetBounds.height)));
            }

            // When there are no angle positions no symbols are placed, but the track is still
            // masked, tinted and drawn.
            if(drawPoints == null || drawPoints.size() == 0)
            {
               System.err.println("drawTrackLayer, no angle position");
            }
            else
            {
               // places is true on the ellipse path, so symbols go to their computed points;
               // contour points are placed by angle on an arc instead.
               drawTrackSymbols(figure, targetBounds, frameBounds, srcFigureLayer, points, drawPoints, !usePoints);
            }

            // The mask is applied after the symbols, so it cuts symbols and track together.
            if(figure.maskOperations.size() > 0)
            {
               composeLayer(frameBounds, figure, targetBounds, needCropFlag, filterFlag, tmpFigureLayer, pixels);
               renderer.setPixels(tmpFigureLayer, pixels, 0, 0, frameBounds.width, frameBounds.height);
            }

            if(figure.symbolParams.style.clip != null && figure.symbolParams.style.clip.value)
            {
            }

            // The tint is drawn onto out before the track bitmap, so it ends up underneath.
            drawEffect(out, figure, targetBounds, renderer);

            renderer.drawImage(out, tmpFigureLayer, 0, 0);
         }
      }
   }

   /**
    * The bitmap's size is read from the bitmap itself, so it must be no larger than the shared
    * buffers. The whole buffer length is then copied into tmpPixels.
    */
   private void snapshotPixels(Object figureLayer)
   {
      Size size = renderer.toSize(figureLayer);

      renderer.getPixels(figureLayer, pixels, 0, 0, size.width, size.height);
      System.arraycopy(pixels, 0, tmpPixels, 0, pixels.length);
   }

   /**
    * Returns the bounding box of the pixels whose ARGB value is non-zero, found by scanning rows
    * top-down and bottom-up, then columns left-right and right-left. For example, a 4x3 image
    * whose only set pixel is (2,1) gives (2,1,1,1). An all-zero image gives (0,0,1,1).
    */
   private PositionedSize findContentBounds(int[] pixels, Size bounds)
   {
      int index = 0;
      int y1 = 0, y2, x1 = 0, x2 = 0;

      // first row with a set pixel
      topRows:
      for(; y1 < bounds.height; y1++)
      {
         for(int i = 0; i < bounds.width; i++)
         {
            if(pixels[index + i] != 0)
               break topRows;
         }

         index += bounds.width;
      }

      // No set row: the top falls back to 0, and the loops below leave the other edges at 0 as
      // well.
      if(y1 >= bounds.height)
         y1 = 0;

      // last row with a set pixel
      y2 = bounds.height - 1;
      index = bounds.width * y2;
      bottomRows:
      for(; y2 >= 0; y2--)
      {
         for(int i = 0; i < bounds.width; i++)
         {
            if(pixels[index + i] != 0)
               break bottomRows;
         }

         index -= bounds.width;
      }

      // For an all-zero image the bottom scan runs past row 0, so it is clamped back to 0.
      if(y2 < 0)
         y2 = 0;

      // first column with a set pixel
      leftColumns:
      for(; x1 < bounds.width; x1++)
      {
         // Each column is scanned bottom-up. Only whether a set pixel exists matters, so the scan
         // direction does not affect the result.
         int p = bounds.width * (bounds.height - 1);

         for(int j = bounds.height - 1; j >= 0; j--)
         {
            if(pixels[p + x1] != 0)
               break leftColumns;

            p -= bounds.width;
         }
      }

      // No set column: the left edge falls back to 0. x2 keeps its initial 0 in that case.
      if(x1 >= bounds.width)
         x1 = 0;

      // last column with a set pixel
      rightColumns:
      for(int i = bounds.width - 1; i >= 0; i--)
      {
         int p = bounds.width * (bounds.height - 1);

         for(int j = bounds.height - 1; j >= 0; j--)
         {
            if(pixels[p + i] != 0)
            {
               x2 = i;
               break rightColumns;
            }

            p -= bounds.width;
         }
      }

      return new PositionedSize(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
   }

   /**
    * Recolours the given array in place and returns a bitmap of settings size that holds it, using
    * settings.width as the row stride. Each non-zero pixel takes the shadow colour's RGB, with the
    * shadow alpha scaled by the pixel's own alpha. Unlike hasShadow, this checks the raw colour
    * and distance values. When the check fails it returns null.
    */
   private Object createShadow(ImageLayer figure, PositionedSize settings, int[] pixels)
   {
      Object shadowImage = null;
      if(figure.shadow != null && figure.shadow.color != null && figure.shadow.color.value != 0 && figure.shadow.distance != null && figure.shadow.distance.value > 0)
      {
         shadowImage = renderer.createBitmap(settings);

         // The whole array is scanned even when only its front holds cropped pixels; only the
         // first settings.width * settings.height entries reach the bitmap.
         for(int i = 0; i < pixels.length; i++)
            if(pixels[i] != 0)
               pixels[i] = blendColor(pixels[i], figure.shadow.color.value, false);

         renderer.setPixels(shadowImage, pixels, 0, 0, settings.width, settings.height);
      }
      return shadowImage;
   }

   /**
    * Draws each entry's shape onto one canvas of figureLayer. Sizes are resolved against the
    * target size. Positions give the shape centre relative to the target origin. The first entry
    * is always treated as Addition, so the layer starts from a drawn shape whatever its declared
    * operation.
    */
   private void drawOperations(PositionedSize targetBounds, Object figureLayer, boolean needCropFlag, boolean filterFlag, List<ShapeEntry> operations)
   {
      Object inputFigureLayer = renderer.createCanvas(figureLayer);

      for(int i = 0; i < operations.size(); i++)
      {
         ShapeEntry operation = operations.get(i);

         // For example, with a target (50,20,200,100) and a size of 50%x50%, w = 100 and h = 50. A
         // 50%,50% position then gives a top-left corner of 50+100-50 = 100 and 20+50-25 = 45.
         int w = resolveSize(operation.shape.size.x, targetBounds.width);
         int h = resolveSize(operation.shape.size.y, targetBounds.height);

         if(applyOperation(resolveLength(operation.shape.position.x, targetBounds.width) + targetBounds.x - w / 2,
            resolveLength(operation.shape.position.y, targetBounds.height) + targetBounds.y - h / 2,
            w, h, targetBounds.x, targetBounds.y, targetBounds.width, targetBounds.height, operation.shape, i == 0 ? BooleanOperation.Addition : operation.operation, inputFigureLayer, figureLayer, needCropFlag, filterFlag))
         {
            // applyOperation returns true after it has disposed the canvas graphics, so a fresh
            // canvas is opened for the remaining entries.
            inputFigureLayer = renderer.createCanvas(figureLayer);
         }
      }

      renderer.disposeGraphics(inputFigureLayer);
   }

   /**
    * Styles the layer held in the shared pixels buffer, using tmpPixels as the unstyled reference.
    * The steps run in order: shadow onto tmp, fill colour, shadow gradient inside the shape,
    * padding colour outside it, start and end gradient bands, then mask operations. The result
    * goes back into figureLayer and, when drawShadow is set, onto out. x and y are accepted with
    * the other parameters.
    */
   private void drawFigureLayer(int x, int y, Size frameBounds, Layer figure,
                                PositionedSize targetBounds, boolean needCropFlag, boolean filterFlag,
                                Object figureLayer,
                                FigureParams figureParams,
                                ShadowMask mask, boolean drawShadow, boolean drawEffects,
                                Object out, Object tmp)
   {
      Size lsize = renderer.toSize(figureLayer);

      if(drawShadow)
      {
         if(figure.shadow != null)
         {
            // Distance only decides whether a shadow is drawn here. The shadow bitmap itself is
            // drawn onto tmp at the origin.
            if(resolveSize(figure.shadow.distance, targetBounds.width) > 0 && figure.shadow.color.value != 0)
            {
               int r = figure.shadow.color.value;

               for(int i = 0; i < tmpPixels.length; i++)
               {
                  if(tmpPixels[i] != 0)
                     tmpPixels[i] = blendColor(tmpPixels[i], r, false);
               }

               Object shadowImage = renderer.createBitmap(new PositionedSize(0, 0, lsize.width, lsize.height));
               renderer.setPixels(shadowImage, tmpPixels, 0, 0, lsize.width, lsize.height);

               renderer.drawImage(tmp, shadowImage, 0, 0);

               // Recolouring overwrote tmpPixels, so it is restored from pixels; the gradient
               // bands below need the unstyled copy.
               System.arraycopy(pixels, 0, tmpPixels, 0, pixels.length);
            }
         }
      }

      // Pixels equal to 0xFF888888 (the excluded value written by Invertion) take the fill colour
      // outright and stay unchanged in tmpPixels. Every other pixel goes through blendColor, which
      // leaves alpha-zero pixels alone and otherwise gives the fill RGB with the fill alpha scaled
      // by the pixel's alpha. Those pixels are written to both buffers.
      if(figureParams.style.fillColor.value != 0)
      {
         int fillColor = figureParams.style.fillColor.value;

         for(int i = 0; i < pixels.length; i++)
         {
            if(pixels[i] == 0xFF888888)
            {
               pixels[i] = fillColor;
            }
            else
               tmpPixels[i] = pixels[i] = blendColor(pixels[i], fillColor, false);
         }
      }

      // A positive minPadding paints shadowGradient over set pixels inside the shape, measuring
      // distance from 0.
      if(mask.minPadding > 0)
      {
         fillGradientBand(figureParams.style.shadowGradient, 0, true, mask.rows, tmpPixels, pixels, targetBounds.width, frameBounds.width, frameBounds.height);
      }

      int endPadding = mask.paddingStart;

      // Every empty pixel, judged from tmpPixels, whose mask distance rows[x][y] is at most
      // paddingStart takes paddingColor. The scan is column by column, with p stepping one row at
      // a time.
      if(endPadding > 0)
      {
         for(int positionX = 0; positionX < frameBounds.width; positionX++)
         {
            int positionY = 0;
            int p = 0;
            for(; positionY < frameBounds.height; positionY++)
            {
               if(tmpPixels[p + positionX] == 0)
               {
                  if(mask.rows[positionX][positionY] <= endPadding)
                  {
                     pixels[p + positionX] = figureParams.style.paddingColor.value;
                  }
               }

               p += frameBounds.width;
            }
         }
      }

      // start atoll
      if(endPadding > 0 && figureParams.style.startGradient != null)
      {
         // The start band repaints empty pixels whose distance is between 0 and the gradient
         // width, over the padding colour just written.
         fillGradientBand(figureParams.style.startGradient, 0, false, mask.rows, tmpPixels, pixels, targetBounds.width, frameBounds.width, frameBounds.height);
      }

      // end atoll
      endPadding = mask.paddingEnd;

      if(endPadding > 0 && figureParams.style.endGradient != null)
      {
         // The end band starts at paddingStart, so it covers distances from paddingStart up to
         // paddingStart plus its gradient width.
         fillGradientBand(figureParams.style.endGradient, mask.paddingStart, false, mask.rows, tmpPixels, pixels, targetBounds.width, frameBounds.width, frameBounds.height);
      }

      // composeLayer reads the layer back from the bitmap, so the styled pixels are written into
      // it first.
      if(figure.maskOperations.size() > 0 && drawEffects)
      {
         renderer.setPixels(figureLayer, pixels, 0, 0, lsize.width, lsize.height);
         composeLayer(frameBounds, figure, targetBounds, needCropFlag, filterFlag, figureLayer, pixels);
      }

      // This second write stores the masked result, or the styled pixels when no mask ran.
      renderer.setPixels(figureLayer, pixels, 0, 0, lsize.width, lsize.height);

      if(drawShadow)
         renderer.drawImage(out, figureLayer, 0, 0);
   }

   /**
    * Draws maskOperations into a new frame-sized bitmap, then combines that mask into the given
    * pixels array. Mask pixels equal to 0xFF888888 clear the layer pixel. Other non-zero mask
    * pixels keep the layer's RGB and scale its alpha by (1 - maskAlpha/255). Zero mask pixels
    * leave the layer as it is. For example, a fully opaque mask pixel sets the layer alpha to 0.
    */
   private void composeLayer(Size frameBounds, Layer figure, PositionedSize targetBounds, boolean needCrop, boolean filterFlag, Object figureLayer, int[] pixels)
   {
      Object nested = renderer.createBitmap(frameBounds);

      drawOperations(targetBounds, nested, needCrop, filterFlag, figure.maskOperations);

      // The mask goes into whichever shared buffer is not the output, so the two never alias. Both
      // reads happen after drawOperations because applyOperation overwrites both buffers.
      int[] tmp2 = pixels == this.pixels ? tmpPixels : this.pixels;

      Size lsz = renderer.toSize(nested);
      renderer.getPixels(figureLayer, pixels, 0, 0, lsz.width, lsz.height);
      renderer.getPixels(nested, tmp2, 0, 0, lsz.width, lsz.height);

      // The loop runs over the full buffer length while the reads above cover only the bitmap
      // area; the buffers are sized to match that area.
      for(int i = 0; i < tmp2.length; i++)
         if(tmp2[i] == 0xFF888888)
         {
            pixels[i] = 0;
         }
         else if(tmp2[i] != 0)
         {
            pixels[i] = blendColor(tmp2[i], pixels[i], true);
         }
   }

   /**
    * Builds symbol bitmaps and hands them to one of the two placement methods. If symbolParams
    * contains a SymbolShape with a non-empty name list, one bitmap is drawn per name, each from a
    * copy of the operation list with that shape's text replaced. Otherwise a single bitmap is
    * reused for every placement. Each symbol is drawn against a target at the origin, its content
    * centre is recorded, and it is styled without a shadow.
    */
   private void drawTrackSymbols(TrackLayer figure, PositionedSize targetBounds, Size frameBounds, Object out, List<FloatPoint> points, List<Spacing> drawPoints, boolean places)
   {
      List<String> names = new ArrayList<String>();

      // first search for a symbol shape in the figure layer
      int s = -1;
      boolean useNames = false;

      for(int i = 0; i < figure.symbolParams.operations.size(); i++)
      {
         if(figure.symbolParams.operations.get(i).shape instanceof SymbolShape)
         {
            s = i;
            // This cast requires the SymbolShape to also be a TextShape.
            String symbolNames = ((TextShape)figure.symbolParams.operations.get(s).shape).content.value;

            StringBuilder sb = new StringBuilder();

            boolean skip = false;
            // The content is split on commas, but the character right after a comma is always
            // appended. For example, "a, b" gives "a" and " b", and "a,,b" gives "a" and ",b".
            // Empty pieces are dropped.
            for(int j = 0; j < symbolNames.length(); j++)
            {
               if(skip)
               {
                  skip = false;
                  sb.append(symbolNames.charAt(j));
               }
               else if(symbolNames.charAt(j) == ',')
               {
                  skip = true;
                  if(sb.length() > 0)
                  {
                     names.add(sb.toString());
                     sb.setLength(0);
                  }
               }
               else
                  sb.append(symbolNames.charAt(j));
            }

            if(sb.length() > 0)
               names.add(sb.toString());

            useNames = names.size() > 0;
            // An empty name list is treated as if there were no symbol shape at all.
            s = useNames ? s : -1;
            break;
         }
      }

      // With names there is one bitmap per counted placement; without them a single bitmap is
      // shared by all placements.
      int symbolCount = s == -1 ? 1 : figure.count.value;

      List<ShapeEntry> ops = figure.symbolParams.operations;

      // The number of names must equal count, or drawing fails with an exception.
      if(useNames && s > -1 && names.size() != symbolCount)
         throw new IllegalArgumentException("Layer " + figure + " defines symbol with incorrect number of names - " + ops.get(s));

      boolean needCropFlag = false;
      boolean filterFlag = false;

      if(figure.symbolParams.style.clip != null && figure.symbolParams.style.clip.value)
         needCropFlag = true;

      if(figure.symbolParams.style.filter != null && figure.symbolParams.style.filter.value)
         filterFlag = true;

      GridPoint[] sizes = new GridPoint[symbolCount];
      Object[] symbols = new Object[symbolCount];

      for(int i = 0; i < symbols.length; i++)
      {
         symbols[i] = renderer.createBitmap(frameBounds);

         // Each iteration copies the previous list and replaces the entry at s with a clone. The
         // list owned by symbolParams is never modified in place.
         List<ShapeEntry> array = ops;

         if(s > -1)
         {
            array = new ArrayList<ShapeEntry>();
            array.addAll(ops);

            ShapeEntry oper = ops.get(s);
            ShapeEntry copy = null;

            try
            {
               // The clone's text is overwritten for this symbol, so each bitmap renders its own
               // name.
               copy = oper.copyShapeEntry();
            }
            catch(CloneNotSupportedException e)
            {
               throw new IllegalStateException("Figure operation doesn't support cloning - " + ops.get(s), e);
            }

            array.set(s, copy);
            TextShape text = (TextShape)copy.shape;

            text.content.value = names.get(i);
         }

         // The symbol is drawn relative to the bitmap origin. Its content centre, found below,
         // later anchors it at the placement point.
         drawOperations(new PositionedSize(0, 0, targetBounds.width, targetBounds.height), symbols[i], needCropFlag, filterFlag, array);

         // computeCenter and the ShadowMask both read the shared pixels buffer, so this snapshot
         // must come first.
         snapshotPixels(symbols[i]);

         // The centre of the content's bounding box. Placement subtracts its column from x and its
         // row from y, so this centre lands on the track point.
         sizes[i] = computeCenter(pixels, renderer.toSize(symbols[i]));

         {
            ShadowMask mask = new ShadowMask(frameBounds.width, frameBounds.height,
               targetBounds.width, pixels, figure.symbolParams);

            // drawShadow=false: no shadow is made and nothing is drawn onto out; the styled pixels
            // are written back into symbols[i] only.
            drawFigureLayer(0, 0, frameBounds, figure, targetBounds, needCropFlag, filterFlag, symbols[i], figure.symbolParams, mask, false, false, null, null);
         }

         ops = array;
      }

      // places is true on the ellipse path (one point per symbol) and false on the contour path
      // (placement by angle on an arc).
      if(places)
      {
         drawSymbolsAtPoints(drawPoints, figure, sizes, symbols, out, points, needCropFlag);
      }
      else
      {
         drawSymbolsOnArc(drawPoints, figure, sizes, symbols, out, points, (int)(targetBounds.x + resolveSize(figure.center.x, targetBounds.width)),
            (int)(targetBounds.y + resolveOffset(figure.center.y, targetBounds.height)), needCropFlag);
      }
   }

   /**
    * Takes the smallest and largest angle in drawPoints and steps evenly between them, starting
    * from the largest when reversed. Symbol i goes to points[drawPoints[i].count], so drawPoints
    * needs at least count entries. Each symbol is rotated by minus the flagged angle around its
    * own placement point.
    */
   private void drawSymbolsAtPoints(List<Spacing> drawPoints, TrackLayer figure, GridPoint[] sizes,
                                    Object[] symbols, Object out, List<FloatPoint> points, boolean needCropFlag)
   {
      float minAngle = Float.MAX_VALUE;
      float maxAngle = 0;
      for(int i = 0; i < drawPoints.size(); i++)
      {
         float angle = drawPoints.get(i).scale;
         if(minAngle > angle)
            minAngle = angle;
         if(maxAngle < angle)
            maxAngle = angle;
      }

      // The step spreads count symbols over the angle range. For example, ellipse angles 0, π/2, π
      // and 3π/2 with count 4 give (3π/2)/3 = π/2.
      float angleLength = figure.count.value == 1 ? minAngle : (float)(maxAngle - minAngle) / (float)(figure.count.value - 1);

      double normAngle = !figure.reverse.value ? minAngle : maxAngle;
      for(int i = 0; i < figure.count.value; i++)
      {
         double rotation = applyAngleFlags(figure, normAngle);

         // Positions come from the list entries in order. The stepped angle only drives rotation.
         FloatPoint point = points.get(drawPoints.get(i).count);
         float dx = point.x;
         float dy = point.y;

         // draw figure layer onto the main canvas layer
         if(symbols.length == 1)
         {
            // A single bitmap means there is no name list, and it is reused for every placement.
            renderer.drawRotatedImage(out, symbols[0], (int)Math.round(dx) - sizes[0].column, (int)Math.round(dy) - sizes[0].row, -(float)rotation, (int)Math.round(dx), (int)Math.round(dy), needCropFlag);
         }
         else
         {
            renderer.drawRotatedImage(out, symbols[i], (int)Math.round(dx) - sizes[i].column, (int)Math.round(dy) - sizes[i].row, -(float)rotation, (int)Math.round(dx), (int)Math.round(dy), needCropFlag);
         }

         normAngle = figure.reverse.value ? normAngle - angleLength : normAngle + angleLength;
      }
   }

   /**
    * Spreads count symbols evenly over the angle range covered by drawPoints, narrowed by
    * trackStart and trackEnd. Each symbol's position comes from the contour: the ray from (x,y) at
    * the symbol's angle is intersected with the line through the two neighbouring points. An exact
    * match or an angle outside the range snaps to the nearest end point. Angles are wrapped into
    * [0, 2π).
    */
   private void drawSymbolsOnArc(final List<Spacing> drawPoints, TrackLayer figure, GridPoint[] sizes, Object[] symbols, Object out, List<FloatPoint> points, int x, int y, boolean needCropFlag)
   {
      Spacing searchPoint = new Spacing(0, 0);

      float length = drawPoints.get(drawPoints.size() - 1).scale;
      float maxDrawDistance = 0;

      // maxDrawDistance is the largest gap between neighbouring angles. For example, angles 0.1,
      // 0.2 and 3.0 give gaps 0.1 and 2.8, so it is 2.8.
      for(int i = drawPoints.size() - 2; i >= 0; i--)
      {
         float tmp = drawPoints.get(i).scale;

         float dif = length - tmp;
         if(dif > maxDrawDistance)
            maxDrawDistance = dif;

         length = tmp;
      }

      // If the span is shorter than the largest gap, or within that gap of 2π, the points are
      // taken to surround the centre and the full circle is used. In the example, a span of 2.9
      // meets neither test, so the range is 0.1 to 3.0.
      length = drawPoints.get(drawPoints.size() - 1).scale - drawPoints.get(0).scale;

      // safe check for circle chart
      float minAngle;
      float maxAngle;

      if(length < maxDrawDistance || Math.abs(3.141592653589793 * 2 - length) < maxDrawDistance)
      {
         // the points go round the whole circle
         minAngle = 0;
         maxAngle = (float)(3.141592653589793 * 2);
      }
      else
      {
         // in all other cases use selected points for atoll
         minAngle = drawPoints.get(0).scale;
         maxAngle = drawPoints.get(drawPoints.size() - 1).scale;
      }

      float minAngleOrig = minAngle;
      // trackStart and trackEnd scale the range as raw values. For example, 0 to 2π with 0.25 and
      // 0.75 gives π/2 to 3π/2.
      minAngle += (maxAngle - minAngleOrig) * figure.trackStart.value;
      maxAngle = minAngleOrig + (maxAngle - minAngleOrig) * figure.trackEnd.value;

      float angleRatio;

      // A range within 0.03 of 2π is treated as a full circle and divided by count, so the last
      // symbol does not land on the first. Other ranges are divided by count-1 so both ends get a
      // symbol.
      if(Math.abs(maxAngle - minAngle - 3.141592653589793 - 3.141592653589793) < 0.03)
      {
         angleRatio = (float)(3.141592653589793 * 2 / figure.count.value);
         maxAngle = (float)(3.141592653589793 * 2);
         minAngle = 0;
      }
      else
         angleRatio = figure.count.value > 1 ? (maxAngle - minAngle) / (figure.count.value - 1) : 0;

      double normAngle = !figure.reverse.value ? minAngle : maxAngle;

      // The start angle is wrapped once into [0, 2π), the range of the angles produced by
      // adjustAngleByQuadrant.
      if(normAngle < 0)
         normAngle = normAngle + 3.141592653589793 + 3.141592653589793;
      else if(normAngle >= 3.141592653589793 * 2)
         normAngle = normAngle - 3.141592653589793 - 3.141592653589793;

      for(int i = 0; i < figure.count.value; i++)
      {
         double rotation = applyAngleFlags(figure, normAngle);

         searchPoint.scale = (float)normAngle;

         // Collections.binarySearch requires drawPoints to be ordered as FrameOrderComparator
         // orders it. A negative result encodes the insertion point.
         int index = Collections.binarySearch(drawPoints, searchPoint, new FrameOrderComparator(this));
         float dx = 0;
         float dy = 0;
         if(index < 0)
         {
            // An insertion point at the end snaps to the last point. At 0 the index stays 0, which
            // selects the first point.
            index = -index - 1;
            if(index == drawPoints.size())
            {
               index--;
            }
            else if(index > 0)
            {
               Spacing item = drawPoints.get(index);
               Spacing p2 = drawPoints.get(index - 1);

               // The neighbour line is y = ro*x + t through the current point. The ray is y - y0 =
               // tan(a)(x - x0). Setting them equal gives x = (y0 - tan·x0 - t)/(ro - tan). A
               // vertical segment (k1 = 0) uses its x and the midpoint of the two ys.
               float tanAngle = (float)Math.tan(normAngle);
               float k1 = (points.get(item.count).x - points.get(p2.count).x);
               float k2 = (points.get(item.count).y - points.get(p2.count).y);
               if(k1 == 0)
               {
                  dx = points.get(item.count).x;
                  dy = (points.get(item.count).y + points.get(p2.count).y) / 2;
               }
               else
               {
                  float ro = 1 * k2 / k1;
                  float t = points.get(item.count).y - points.get(item.count).x * ro;

                  dx = (float)((y - tanAngle * x - t) / (ro - tanAngle));
                  dy = (float)(t + ro * dx);
               }

               // -1 marks an interpolated position, so the direct-point branch below is skipped.
               index = -1;
            }
         }

         if(index >= 0)
         {
            FloatPoint point = points.get(drawPoints.get(index).count);
            dx = point.x;
            dy = point.y;
         }

         // draw figure layer onto the main canvas layer
         if(symbols.length == 1)
         {
            renderer.drawRotatedImage(out, symbols[0], (int)Math.round(dx) - sizes[0].column, (int)Math.round(dy) - sizes[0].row, -(float)rotation, (int)Math.round(dx), (int)Math.round(dy), needCropFlag);
         }
         else
         {
            renderer.drawRotatedImage(out, symbols[i], (int)Math.round(dx) - sizes[i].column, (int)Math.round(dy) - sizes[i].row, -(float)rotation, (int)Math.round(dx), (int)Math.round(dy), needCropFlag);
         }

         normAngle = figure.reverse.value ? normAngle - angleRatio : normAngle + angleRatio;

         if(normAngle < 0)
            normAngle = normAngle + 3.141592653589793 + 3.141592653589793;
         else if(normAngle >= 3.141592653589793 * 2)
            normAngle = normAngle - 3.141592653589793 - 3.141592653589793;
      }
   }

   /**
    * Entries are {angle, index in points, squared distance to centre, x, y}. Returns false when
    * the neighbour was already removed or its angle differs by more than 0.0873 radians. It also
    * returns false when the two points lie within r as a squared distance; with r = 16 that means
    * 4 pixels or less. Otherwise, if this point is farther from the centre than the neighbour, it
    * is removed by nulling its slot and true is returned.
    */
   private boolean removeOverlapping(float[] pointData, float r, int index, int c, List<float[]> points)
   {
      float[] adjPoint = points.get(c);
      if(adjPoint == null || Math.abs(pointData[0] - adjPoint[0]) > 0.08726646259971647)
         return false;

      // if same strip, take only one which it is near to the chart
      float dx = adjPoint[3] - pointData[3];
      float dy = adjPoint[4] - pointData[4];
      // Points this close keep both entries; only distinct points on nearly the same ray compete.
      if(dx * dx + dy * dy <= r)
         return false;

      // Of the two, only the point farther from the centre is dropped; the nearer one stays.
      if(pointData[2] > adjPoint[2])
      {
         points.set(index, null);
         return true;
      }

      return false;
   }

   /**
    * Without swap, fills row y from column x1 up to x2-1. With swap the roles change: y is the
    * column and x1..x2 are rows. For example, fillLine(0, 3, 5, true, c, p, w) writes c at column
    * 5 of rows 0 to 2.
    */
   private void fillLine(int x1, int x2, int y, boolean swap, int color, int[] pixels, int w)
   {
      if(swap)
      {
         int startY = x1;
         int index = w * startY;

         for(; x1 < x2; x1++)
         {
            pixels[y + index] = color;

            index += w;
         }
      }
      else
      {
         int index = w * y;

         for(; x1 < x2; x1++)
            pixels[index + x1] = color;
      }
   }

   /**
    * If the first colour's alpha is zero it is returned unchanged. Otherwise the result takes the
    * second colour's RGB, with the second colour's alpha scaled by a1 = firstAlpha/255, or by 1 -
    * a1 when swapAlpha is set. For example, a first alpha of 128 and a second colour 0xFF112233
    * give 0x80112233.
    */
   private int blendColor(int firstColor, int secondColor, boolean swapAlpha)
   {
      int resultAlpha = 255;
      int tmp2 = (firstColor & 0xFF000000) >>> 24;

      if(tmp2 != 0)
      {
         resultAlpha = tmp2;
         float a1 = (float)resultAlpha * 1f / 255f;

         a1 = swapAlpha ? 1 - a1 : a1;

         tmp2 = (secondColor & 0xFF000000) >>> 24;
         resultAlpha = Math.round(a1 * tmp2);

         firstColor = (secondColor & 0x00FFFFFF) | ((resultAlpha << 24));
      }
      return firstColor;
   }

   /**
    * Paints a linear gradient over the pixels whose distance in measures[x][y] lies between
    * startIndex and startIndex plus the gradient width. With shadow set, only set pixels in src
    * are painted; otherwise only empty ones. Where src holds a real colour, the result keeps that
    * colour's RGB, with the gradient alpha scaling the source alpha. Results go to dst.
    */
   private void fillGradientBand(Gradient effect, int startIndex, boolean shadow, int[][] measures,
                                 int[] src, int[] dst, int pixelsStride, int w, int h)
   {
      int a1 = (effect.startColor.value & 0xFF000000) >>> 24;
      int r1 = (effect.startColor.value & 0x00FF0000) >>> 16;
      int g1 = (effect.startColor.value & 0x0000FF00) >>> 8;
      int b1 = (effect.startColor.value & 0x000000FF);

      int a2 = (effect.endColor.value & 0xFF000000) >>> 24;
      int r2 = (effect.endColor.value & 0x00FF0000) >>> 16;
      int g2 = (effect.endColor.value & 0x0000FF00) >>> 8;
      int b2 = (effect.endColor.value & 0x000000FF);

      // The gradient width is resolved against pixelsStride, which the callers pass as
      // targetBounds.width.
      int width = resolveSize(effect.width, pixelsStride);

      float dalpha = 0f;
      float dred = 0f;
      float dgreen = 0f;
      float dblue = 0f;

      int startAlpha;
      int endAlpha;
      int startRed;
      int endRed;
      int startGreen;
      int endGreen;
      int startBlue;
      int endBlue;
      int tmp;

      // reversed swaps the start and end colours, channel by channel.
      if(effect.reversed.value)
      {
         startAlpha = a2;
         endAlpha = a1;
         startRed = r2;
         endRed = r1;
         startGreen = g2;
         endGreen = g1;
         startBlue = b2;
         endBlue = b1;
      }
      else
      {
         startAlpha = a1;
         endAlpha = a2;
         startRed = r1;
         endRed = r2;
         startGreen = g1;
         endGreen = g2;
         startBlue = b1;
         endBlue = b2;
      }

      // Per-channel change for each unit of distance. For example, alpha going from 255 to 55 over
      // a width of 10 gives -20, so a distance of 3 yields 195.
      dalpha = (1f * (endAlpha - startAlpha)) / width;
      dred = (1f * (endRed - startRed)) / width;
      dgreen = (1f * (endGreen - startGreen)) / width;
      dblue = (1f * (endBlue - startBlue)) / width;

      int maxY;

      // maxY is the farthest distance the band reaches, inclusive.
      maxY = startIndex + width;

      for(int x = 0; x < w; x++)
      {
         int index = 0;

         for(int y = 0; y < h; y++)
         {
            // The && binds tighter than ||, so this reads as (shadow and set) or (not shadow and
            // empty).
            if(shadow && src[index + x] != 0 || !shadow && src[index + x] == 0)
            {
               if(measures[x][y] <= maxY && measures[x][y] >= startIndex)
               {
                  int len = measures[x][y] - startIndex;
                  tmp = (int)(startBlue + len * dblue) | ((int)(startAlpha + len * dalpha) << 24) |
                     ((int)(startRed + len * dred) << 16) | ((int)(startGreen + len * dgreen) << 8);

                  // Neither the excluded value nor empty pixels are blended; they take the plain
                  // gradient colour.
                  if(src[index + x] != 0xFF888888 && src[index + x] != 0)
                  {
                     tmp = blendColor(tmp, src[index + x], false);
                  }

                  dst[index + x] = tmp;
               }
            }

            index = index + w;
         }
      }
   }

   /**
    * Addition draws the shape straight onto the canvas and returns false. Every other operation
    * saves out's pixels into pixels, clears out, draws the shape alone, reads it into tmpPixels,
    * combines the two buffers according to op, and writes the result back into out. It returns the
    * disposeGraphics result, which tells the caller to open a new canvas.
    */
   private boolean applyOperation(float x, float y, int w, int h, float bx, float by, int bw, int bh,
                                  Shape shape, BooleanOperation op, Object figureLayer, Object out, boolean needCrop, boolean filter)
   {
      boolean result = false;
      if(op == BooleanOperation.Addition)
      {
         renderer.drawShape(x, y, w, h, bx, by, bw, bh, shape, figureLayer, needCrop, filter);
      }
      else
      {
         // Both shared buffers must be at least as large as out's area.
         Size size = renderer.toSize(out);

         renderer.getPixels(out, pixels, 0, 0, size.width, size.height);
         Arrays.fill(tmpPixels, 0);
         renderer.setPixels(out, tmpPixels, 0, 0, size.width, size.height);

         renderer.drawShape(x, y, w, h, bx, by, bw, bh, shape, figureLayer, needCrop, filter);
         // The graphics are disposed before the read-back, so drawing has finished when tmpPixels
         // is read.
         result = renderer.disposeGraphics(figureLayer);

         renderer.getPixels(out, tmpPixels, 0, 0, size.width, size.height);

         switch(op)
         {
            // Subtraction clears pixels that were empty or that the shape marks as excluded.
            // Pixels outside the shape are kept. Fully opaque shape pixels clear the pixel, and
            // partial ones keep the existing RGB with its alpha scaled by (1 - shapeAlpha/255).
            case Subtraction:
               for(int i = 0; i < pixels.length; i++)
               {
                  if(pixels[i] == 0 || tmpPixels[i] == 0xFF888888)
                  {
                     tmpPixels[i] = 0;
                  }
                  else if(tmpPixels[i] == 0)
                  {
                     // keep the pixels outside the subtracted shape
                     tmpPixels[i] = pixels[i];
                  }
                  else if((tmpPixels[i] & 0xFF000000) == 0xFF000000)
                  {
                     // fully opaque shape pixels remove the pixel
                     tmpPixels[i] = 0;
                  }
                  else
                  {
                     tmpPixels[i] = blendColor(tmpPixels[i], pixels[i], true);
                  }
               }
               break;
            // Intersection keeps the existing pixel only where both the layer and the shape are
            // set.
            case Intersection:
               for(int i = 0; i < pixels.length; i++)
               {
                  if(!((pixels[i] != 0 && tmpPixels[i] != 0)))
                  {
                     tmpPixels[i] = 0;
                  }
                  else
                  {
                     tmpPixels[i] = pixels[i];
                  }
               }
               break;
            // Only the shape is kept, minus the parts where the layer was already set.
            case FlippedSubtraction:
               for(int i = 0; i < pixels.length; i++)
               {
                  if(pixels[i] != 0)
                     tmpPixels[i] = 0;
               }
               break;
            // Where both are set, the pixel is cleared. Where only the shape is set, it becomes
            // the excluded value, which the fill and mask steps treat specially. Where only the
            // layer is set, it is kept.
            case Invertion:
               for(int i = 0; i < pixels.length; i++)
               {
                  if(tmpPixels[i] != 0)
                  {
                     if(pixels[i] != 0)
                        tmpPixels[i] = 0;
                     else
                        tmpPixels[i] = 0xFF888888; // excluded
                  }
                  else
                     tmpPixels[i] = pixels[i];
               }
               break;
            // Any other operation in this mode throws an exception.
            default:
               throw new IllegalStateException("Operation " + op + " is not supported in two buffer mode");
         }

         renderer.setPixels(out, tmpPixels, 0, 0, size.width, size.height);
      }

      return result;
   }

   /**
    * With fixedOrientation the rotation is 0. Otherwise perpendicular subtracts π/2 and flip adds
    * π. For example, π/2 with perpendicular gives 0, and adding flip gives π.
    */
   private double applyAngleFlags(TrackLayer figure, double normAngle)
   {
      if(!figure.fixedOrientation.value)
      {
         if(figure.perpendicular.value)
         {
            normAngle -= 3.141592653589793 / 2;

            // rotate 180 degrees
            if(figure.flip.value)
               normAngle += 3.141592653589793;
         }
         else
         {
            // rotate 180 degrees
            if(figure.flip.value)
               normAngle += 3.141592653589793;
         }
      }
      else
         normAngle = 0;

      return normAngle;
   }

   /**
    * Integer centre of the content bounding box. For example, bounds (10,20,30,10) give a column
    * of 25 and a row of 25.
    */
   private GridPoint computeCenter(int[] pixels, Size bounds)
   {
      PositionedSize contentBounds = findContentBounds(pixels, bounds);
      return new GridPoint((int)(contentBounds.x + contentBounds.width / 2), (int)(contentBounds.y + contentBounds.height / 2));
   }

   /**
    * Produces count points on the ellipse described by oper. Angles start at trackStart·2π, radii
    * are half the resolved size, and the centre is the target origin plus the resolved position.
    * Each drawPoints entry stores its angle and its index into points, and the two lists grow
    * together.
    */
   private void collectTrackPoints(TrackLayer figure, PositionedSize targetBounds, List<Spacing> drawPoints, List<FloatPoint> points, ShapeEntry oper)
   {
      double fullTrack = 3.141592653589793 * 2;
      float trackStart = resolveLength(figure.trackStart, 1);
      float trackEnd = resolveLength(figure.trackEnd, 1);

      float minAngle = (float)(fullTrack * (trackStart));
      // With count 1 the step is 0. A full track (start ≤ 0 and end ≥ 1) divides by count, so
      // count 4 gives 0, π/2, π and 3π/2. A partial track divides by count-1 so both ends get a
      // point; 0 to 0.5 with count 3 gives 0, π/2 and π.
      float delta = figure.count.value == 1 ? 0 : !(trackStart > 0 || trackEnd < 1) ?
         (float)((trackEnd - trackStart) * fullTrack / (figure.count.value)) :
         (float)((trackEnd - trackStart) * fullTrack / (figure.count.value - 1));

      // Size and position are resolved against the target size, like shapes in drawOperations.
      float xradius = resolveLength(oper.shape.size.x, targetBounds.width) / 2;
      float yradius = resolveLength(oper.shape.size.y, targetBounds.height) / 2;
      float xcenter = targetBounds.x + resolveLength(oper.shape.position.x, targetBounds.width);
      float ycenter = targetBounds.y + resolveLength(oper.shape.position.y, targetBounds.height);

      // The rotation is read as degrees and converted to negated radians.
      float pt2a = (float)(-(3.141592653589793 * resolveLength(oper.shape.rotation, 1)) / 180);
      double cos = Math.cos(pt2a);
      double sin = Math.sin(pt2a);

      for(int i = 0; i < figure.count.value; i++)
      {
         float angle = i * delta + minAngle;

         if(oper.shape.getClass().equals(EllipseShape.class))
         {
            drawPoints.add(new Spacing(angle, drawPoints.size()));
            float xpoint;
            float ypoint;
            // With rotation, the point is taken at angle - pt2a on the unrotated ellipse and then
            // rotated by pt2a about the centre.
            if(pt2a != 0)
            {
               float rx = (float)(Math.cos(angle - pt2a) * xradius);
               float ry = (float)(Math.sin(angle - pt2a) * yradius);

               xpoint = (float)(rx * cos - ry * sin) + xcenter;
               ypoint = (float)(rx * sin + ry * cos) + ycenter;
            }
            else
            {
               xpoint = (float)(Math.cos(angle) * xradius) + xcenter;
               ypoint = (float)(Math.sin(angle) * yradius) + ycenter;
            }

            points.add(new FloatPoint(xpoint, ypoint));
         }
      }
   }

   /**
    * Computes each point's angle around (x,y) in [0, 2π) and sorts the entries with
    * FloatArrayComparator. Each entry is then compared with up to three neighbours on each side
    * through removeOverlapping. The surviving entries become Spacing values that hold the angle
    * and the point's index in points.
    */
   private List<Spacing> filterSortedPoints(List<FloatPoint> points, int x, int y)
   {
      // step I. remove nearest points
      int minDistance = 16;
      List<float[]> angleList = new ArrayList<float[]>(points.size());

      for(int i = 0; i < points.size(); i++)
      {
         FloatPoint p = points.get(i);
         float dx = (p.x - x);
         float dy = (p.y - y);


         double angle = 0;
         // A vertical offset gives π/2 when dy > 0 and 3π/2 otherwise, and adjustAngleByQuadrant
         // leaves both values unchanged.
         if(dx == 0)
         {
            if(dy > 0)
               angle = 0;
            else
               angle = 3.141592653589793;

            angle = angle + 3.141592653589793 / 2;
         }
         else
         {
            double slope = 1.0 * dy / dx;
            angle = Math.atan(slope);
         }

         // atan only covers (-π/2, π/2), so the quadrant is restored from the signs of dx and dy.
         angle = adjustAngleByQuadrant(angle, dx, dy);
         angleList.add(new float[]{(float)angle, i, dx * dx + dy * dy, p.x, p.y});
      }

      Collections.sort(angleList, new FloatArrayComparator(this));

      int count = angleList.size();
      // Removal nulls slots instead of shrinking the list, so indices stay valid during the scan
      // and the nulls are stripped afterwards.
      for(int i = 0; i < count; i++)
      {
         float[] pointData = angleList.get(i);
         int k = i - 1;

         // we need only check left and right points
         while(k > i - 4 && k >= 0)
         {
            if(!removeOverlapping(pointData, minDistance, i, k, angleList))
               k--;
            else
               break;
         }

         k = i + 1;
         while(k < i + 4 && k < count)
         {
            if(removeOverlapping(pointData, minDistance, i, k, angleList))
               break;
            k++;
         }
      }

      CollectionUtils.removeNulls(angleList);

      List<Spacing> result = new ArrayList<Spacing>();
      for(int i = 0; i < angleList.size(); i++)
      {
         float[] angleData = angleList.get(i);

         result.add(new Spacing(angleData[0], (int)angleData[1]));
      }

      return result;
   }

   /**
    * Sizes the layer from the frame width and figure.scale.x, deriving the height from
    * aspectRatio. If that height does not fit, it sizes from the height instead, then corrects by
    * the ratio of the x and y scales. For example, a frame (0,0,400,300) with scale 0.5/0.5 and
    * aspect 2 gives 200x100, and the width is then corrected to 100. With a zero position this
    * yields (100,50,100,100).
    */
   public static PositionedSize computeLayout(Layer figure, PositionedSize frameBounds, float aspectRatio)
   {
      int hscale = Math.round(frameBounds.width * figure.scale.x.value);
      int vscale = Math.round(hscale / aspectRatio);

      // Update layers scales if it exceeds maximum dimension corresponding to the scale
      if(vscale > frameBounds.height)
      {
         vscale = Math.round(frameBounds.height * figure.scale.y.value);
         hscale = Math.round(vscale * aspectRatio);
      }
      // aspectDiff is scale.x / scale.y. A zero scale.y makes it infinite.
      float aspectDiff = figure.scale.x.value / figure.scale.y.value;
      if(aspectRatio > 1)
         hscale = Math.round(hscale * aspectDiff / aspectRatio);
      if(aspectRatio < 1)
         vscale = Math.round(vscale * aspectRatio / aspectDiff);

      // The position is resolved against the computed size and offset from the frame centre minus
      // the full size.
      float newx = resolveLength(figure.position.x, hscale) + frameBounds.x + frameBounds.width / 2 - hscale;
      float newy = resolveLength(figure.position.y, vscale) + frameBounds.y + frameBounds.height / 2 - vscale;

      PositionedSize targetBounds = new PositionedSize(newx, newy, hscale, vscale);
      return targetBounds;
   }

   /**
    * Draws a FrameTarget at ffx+ix plus its settings offset. When a Shadow is passed, the shadow
    * bitmap is drawn instead, shifted by the layer shadow's distance along its angle in degrees,
    * with y negated. For example, distance 10 at 90 degrees shifts it by about (0,-10). A non-zero
    * layer rotation, in degrees, turns the image about the box centre, or about the pivot when the
    * layer has one.
    */
   public static void drawImage(Object out, Layer figure, float ffx, float ffy, float ix, float iy, int w, int h, FrameTarget figureSource, boolean alphaBlend, Shadow figureParams, ImageRenderer renderer)
   {
      Object source = figureSource.source;
      float dx1 = 0, dy1 = 0;

      // Shadow distance is resolved against w, the width of the drawing box.
      if(figureParams != null)
      {
         float distance = resolveSize(figure.shadow.distance, w);
         float angle = resolveLength(figure.shadow.angle, 1);
         dx1 = (float)(distance * Math.cos(3.141592653589793 * (angle) / 180));
         dy1 = (float)(-distance * Math.sin(3.141592653589793 * (angle) / 180));

         source = figureSource.result;
      }

      float symbolrotation = resolveLength(figure.rotation, 1);

      // Unrotated images skip the pivot computation.
      if(symbolrotation == 0)
         renderer.drawImage(out, source, ffx + ix + figureSource.settings.x + dx1, ffy + iy + figureSource.settings.y + dy1);
      else
      {
         float px = (w / 2) + (ffx + ix);
         float py = (ffy + iy + (h / 2));

         // The pivot is resolved against w and h and rounded to whole pixels.
         if(figure.pivot != null)
         {
            px = Math.round(ffx + ix + resolveLength(figure.pivot.x, w));
            py = Math.round(iy + ffy + resolveLength(figure.pivot.y, h));
         }

         float rotation = (float)((3.141592653589793 * (symbolrotation)) / 180);

         renderer.drawRotatedImage(out, source, ffx + ix + figureSource.settings.x + dx1, iy + ffy + figureSource.settings.y + dy1, rotation, px + dx1, py + dy1, alphaBlend);
      }
   }

   /**
    * Fills targetBounds with the tint colour only when tinting is enabled and the colour is
    * non-null and non-zero.
    */
   public static void drawEffect(Object out, Layer figure, PositionedSize targetBounds, ImageRenderer renderer)
   {
      boolean hsv = isEnabled(figure.tintEnabled);

      if(hsv)
      {
         if(figure.tintColor != null)
         {
            if(figure.tintColor.value != 0)
            {
               renderer.fillBounds(out, figure.tintColor.value, targetBounds);
            }
         }
      }
   }

   /**
    * Scales uniformly so the image fits inside the target. For example, 200x100 into 100x100 uses
    * 0.5 and gives 100x50; 100x200 first tries 1, finds 200 too tall, and uses 0.5 to give 50x100.
    */
   public static Object scaleToFit(int targetWidth, int targetHeight, Object image, ImageRenderer renderer)
   {
      Size size = renderer.toSize(image);

      float w = 1f * targetWidth / size.width;

      if(size.height * w > targetHeight)
         w = 1f * targetHeight / size.height;

      return renderer.scaleImage(image, Math.round(size.width * w), Math.round(size.height * w));
   }

   /**
    * Maps an atan result into [0, 2π) from the signs of the offsets. dy = 0 gives 0 or π. A
    * negative dx adds π. A positive dx with negative dy adds 2π. For example, dx = 1 and dy = -1
    * give -π/4 + 2π = 7π/4.
    */
   public static double adjustAngleByQuadrant(double angle, float dx, float dy)
   {
      if(dy == 0)
         if(dx < 0)
            angle = 3.141592653589793;
         else
            angle = 0;
      else if(dx < 0 && dy > 0)
         angle = angle + 3.141592653589793;
      else if(dx < 0 && dy < 0)
         angle = angle + 3.141592653589793;
      else if(dx > 0 && dy < 0)
      {
         angle = angle + 3.141592653589793;
         angle = angle + 3.141592653589793;
      }
      return angle;
   }

   public static boolean isEnabled(BooleanValue value)
   {
      return value == null ? false : value.value;
   }

   /**
    * Percent values are multiplied by the dependency as stored, so 0.5 with 200 gives 100. Other
    * units are returned unchanged, and null gives 0.
    */
   public static float resolveLength(FloatValue value, int dependency)
   {
      return value == null ? 0 : value.unit == Unit.Percent ? (value.value * dependency) : value.value;
   }

   public static int resolveIntValue(IntValue value)
   {
      return value == null ? 0 : value.value;
   }

   /**
    * Same rule as resolveLength, rounded to an int; for example 0.333 with 300 gives 100.
    */
   public static int resolveSize(FloatValue value, int dependency)
   {
      return value == null ? 0 : value.unit == Unit.Percent ? Math.round(value.value * dependency) : Math.round(value.value);
   }

   /**
    * Resolves exactly like resolveSize.
    */
   public static int resolveOffset(FloatValue value, int dependency)
   {
      return value == null ? 0 : value.unit == Unit.Percent ? Math.round(value.value * dependency) : Math.round(value.value);
   }

   /**
    * Width and height are resolved against the clip, and offsets against the resolved size. The
    * box starts at the clip centre minus its full size, plus the offset. For example, a clip of
    * 400x300 with a 50% size and zero offset gives (0,0,200,150).
    */
   public static PositionedSize computeCenteredBounds(Placement spec, Size clip)
   {
      int progressWidth = resolveSize(spec.size.x, clip.width);
      int progressHeight = resolveSize(spec.size.y, clip.height);

      int progressX = resolveSize(spec.offset.x, progressWidth) + clip.width / 2 - progressWidth;
      int progressY = resolveSize(spec.offset.y, progressHeight) + clip.height / 2 - progressHeight;

      PositionedSize progressBounds = new PositionedSize(progressX, progressY, progressWidth, progressHeight);

      return progressBounds;
   }
}
