/*
 * Android View that shows animation frames and rasterises drawing commands into Bitmaps for the
 * ImageRenderer and ImageLoader interfaces. A frame source hands bitmaps to onFrame, and onDraw
 * paints the background colour and the latest frame. After a last frame, a RedrawTask loop keeps
 * invalidating every 50 ms until a draw has happened. drawShape renders one Command into an
 * offscreen bitmap and copies it onto the caller's Canvas, rotated when the command asks for it.
 * Fonts and images load relative to the indicator directory when one is set, and stay in per-view
 * caches until clearCaches.
 */
package com.pelnemex.starter.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;

import com.pelnemex.starter.Application;
import com.pelnemex.starter.ResourceIds;
import com.pelnemex.starter.draw.layer.FigureRenderer;
import com.pelnemex.starter.draw.layer.FrameListener;
import com.pelnemex.starter.draw.layer.FrameTarget;
import com.pelnemex.starter.draw.layer.stats.PerfLog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Map;

import ru.rallerel.script.command.ArcCommand;
import ru.rallerel.script.command.Command;
import ru.rallerel.script.command.ImageCommand;
import ru.rallerel.script.command.OvalCommand;
import ru.rallerel.script.command.RoundRectCommand;
import ru.rallerel.script.command.SectorCommand;
import ru.rallerel.script.command.TextCommand;
import ru.rallerel.script.command.TriangleCommand;
import ru.rallerel.font.script.CustomFont;
import ru.rallerel.font.script.FontException;
import ru.rallerel.util.SimpleLogger;

public class BitmapView extends View implements FrameListener, ImageRenderer, ImageLoader
{
    /**
     * Latest frame from onFrame; onDraw copies it to a local so the null check and the draw see
     * the same bitmap.
     */
    private Bitmap image;

    /**
     * Delay of the latest frame, reported to PerfLog at the start of each draw.
     */
    private long frameDelay;

    /**
     * Times in ms: animationStart is set when a last frame arrives, lastDrawTime on every onDraw;
     * scheduleRedraw compares them to end its loop.
     */
    private long animationStart, lastDrawTime;

    private static final SimpleLogger LOG = new SimpleLogger(true, "TimeStarterLog");

    /**
     * Keyed by font source and by image path plus maxSize; Hashtable rejects null keys, so
     * loadFont handles a null source before any lookup.
     */
    private Map fontCache = new Hashtable();
    private Map imageCache = new Hashtable();

    private boolean visible = true;

    /**
     * Posted with a 50 ms delay, it calls scheduleRedraw, which may post it again.
     */
    private Runnable redrawTask = new RedrawTask(this);

    /**
     * Base folder for relative font and image paths; null means paths are used as given.
     */
    private File indicatorDirectory;

    /**
     * The Object-typed interface methods cast to Bitmap or Canvas and delegate to the typed
     * overloads, so any other type throws ClassCastException.
     */
    @Override
    public Size toSize(Object image)
    {
        return toSize((Bitmap) image);
    }

    @Override
    public Object scaleImage(Object image, int width, int height)
    {
        return scaleImage((Bitmap) image, width, height);
    }

    @Override
    public void drawShape(float x, float y, int width, int height, float screenWidth, float screenHeight, int imageWidth, int imageHeight,
           Command command, Object g, boolean highQuality, boolean paintText)
    { drawShape(x, y, width, height, screenWidth, screenHeight, imageWidth, imageHeight, command, (Canvas) g, highQuality, paintText); }

    @Override
    public void fillBounds(Object g, int color, PositionedSize rect)
    { fillBounds((Canvas) g, color, rect); }

    @Override
    public void drawImage(Object g, Object image, float x, float y)
    { drawImage((Canvas) g, (Bitmap) image, x, y); }

    @Override
    public void drawRotatedImage(Object g, Object image, float x, float y, float angle, float pivotX, float pivotY, boolean highQuality)
    { drawRotated((Canvas) g, (Bitmap) image, x, y, angle, pivotX, pivotY, highQuality); }

    @Override
    public void onFrame(Object image, boolean lastFrame, long frameDelay)
    { onFrame((Bitmap) image, lastFrame, frameDelay); }

    @Override
    public void getPixels(Object image, int[] pixels, int x, int y, int width, int height)
    { getPixels((Bitmap) image, pixels, x, y, width, height); }

    @Override
    public Object createBitmap(Size size)
    { return createArgbBitmap(size); }

    @Override
    public Object createCanvas(Object image)
    { return createCanvas((Bitmap) image); }

    @Override
    public void setPixels(Object image, int[] pixels, int x, int y, int width, int height)
    { setPixels((Bitmap) image, pixels, x, y, width, height); }

    /**
     * A Canvas draws straight into its bitmap and needs no release, so it stays usable.
     */
    @Override
    public boolean disposeGraphics(Object g)
    { return false; }

    /**
     * Casts the argument to Canvas, not Bitmap; hasContentOn always answers false.
     */
    @Override
    public boolean hasContent(Object image)
    { return hasContentOn((Canvas) image); }

    public Object getImage()
    { return getBitmap(); }

    public BitmapView(Context context)
    {
        super(context);
    }

    /**
     * Keeps invalidating every 50 ms until a draw has run after the last frame arrived. Example:
     * animationStart 1000 and a draw at 1030 set lastDrawTime to 1030, so the next call returns
     * without posting again; equal times keep the loop going.
     */
    final void scheduleRedraw()
    {
        if (lastDrawTime > animationStart)
            return;

        invalidate();
        postDelayed(redrawTask, 50);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        PerfLog.markRedrawFinish(frameDelay);
        String image = Application.instance.settings.getBackgroundPicture();
        int color = Application.instance.settings.getBackgroundColor();
        lastDrawTime = System.currentTimeMillis();
        // The colour fill happens only when no background picture is set; colour 0 counts as none.
        if (image == null && color != 0)
        {
            fillBackground(color, canvas);
        }
        Bitmap bitmap = this.image;
        // The frame is drawn at 0,0 at its own size, with no scaling to the view; when it is
        // hidden or absent, black is painted only if no colour was set.
        if (bitmap != null && visible)
            canvas.drawBitmap(bitmap, 0, 0, null);
        else if (color == 0)
            fillBackground(Color.BLACK, canvas);
    }

    private void fillBackground(int color, Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
    }

    /**
     * No redraw is requested here; the change shows at the next onDraw.
     */
    public void setVisible(boolean visible)
    { this.visible = visible; }

    /**
     * Renders one command into an offscreen ARGB bitmap of width by height and draws it at
     * screenX, screenY on graphics. When the command has a rotation, the bitmap turns about its
     * centre. Text replaces both the box size and the position with measured values. Any exception
     * is caught and logged under the label in processing, and then nothing is drawn.
     */
    public void drawShape(float screenX, float screenY, int width, int height, float xOffset, float yOffset, int windowWidth, int windowHeight, Command command, Canvas graphics, boolean highQuality, boolean excludeText)
    {
        // Zero or negative boxes are skipped because Bitmap.createBitmap rejects them.
        if (width <= 0 || height <= 0)
            return;
        Bitmap bitmap = null;
        Canvas g = null;
        final int grey = Color.GRAY;
        String processing = "unknown";
        try
        {
            // Text gets its bitmap later, once its measured bounds are known.
            if (!(command instanceof TextCommand))
            {
                processing = "p1";
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                g = new Canvas(bitmap);
            }

            processing = "p2";
            Paint paint = new Paint();
            // Every shape is filled in Color.GRAY, the colour ShadowMask passes to markBoundary.
            paint.setColor(grey);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(highQuality);

            float radius;
            processing = "p3";
            if (command instanceof RoundRectCommand)
            {
                radius = FigureRenderer.resolveLength(((RoundRectCommand) command).cornerRadius, width);
                // Four quarter pies at the corners plus three rectangles form the shape: a
                // full-width middle band and top and bottom strips between the corners. Example:
                // width 100, height 40, radius 10 gives 20 by 20 arc boxes, a band from y 10 to 30
                // and strips from x 10 to 90.
                if (radius > 0)
                {
                    processing = "p4";
                    g.drawArc(new RectF(0, 0, radius + radius, radius + radius), 180, 90, true, paint);
                    g.drawArc(new RectF(width - radius - radius, 0, width, radius + radius), 270, 90, true, paint);
                    g.drawArc(new RectF(width - radius - radius, height - radius - radius, width, height), 0, 90, true, paint);
                    g.drawArc(new RectF(0, height - radius - radius, radius + radius, height), 90, 90, true, paint);

                    g.drawRect(new RectF(0, radius, width, height - radius), paint);
                    g.drawRect(new RectF(radius, 0, width - radius, radius), paint);
                    g.drawRect(new RectF(radius, height - radius, width - radius, height), paint);
                    processing = "p4";
                }
                else
                {
                    // A zero or negative radius falls back to a plain rectangle.
                    g.drawRect(new RectF(0, 0, width, height), paint);
                    processing = "p3";
                }
            }
            else if (command instanceof ArcCommand)
            {
                processing = "p5";
                // Angles resolve with scale 1 and keep Android's clockwise degrees; the sweep is
                // end minus start.
                int start = FigureRenderer.resolveOffset(((ArcCommand) command).startAngle, 1), end = FigureRenderer.resolveOffset(((ArcCommand) command).endAngle, 1);
                radius = FigureRenderer.resolveLength(((ArcCommand) command).lineWidth, width);
                // The stroke is centred on the oval's edge, so half its width falls outside the
                // bitmap and is clipped.
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(radius);
                // Only the curve is stroked, with no radius lines to the centre.
                g.drawArc(new RectF(0, 0, width, height), start, end - start, false, paint);
                processing = "p5";
            }
            else if (command instanceof SectorCommand)
            {
                processing = "p6";
                // Both angles are negated so positive values run counterclockwise on screen.
                // Example: start 0 and end 90 give start 0 and sweep -90, from the 3 o'clock point
                // up to 12 o'clock, filled as a pie.
                int start = -FigureRenderer.resolveOffset(((SectorCommand) command).startAngle, 1),
                        size = -FigureRenderer.resolveOffset(((SectorCommand) command).endAngle, 1) - start;
                g.drawArc(new RectF(0, 0, width, height), start, size, true, paint);
                processing = "p6";
            }
            else if (command instanceof OvalCommand)
            {
                g.drawOval(new RectF(0, 0, width,
                        height), paint);
                processing = "p3";
            }
            else if (command instanceof TriangleCommand)
            {
                processing = "p7";

                // The apex sits on the top edge at offset plus half the width (integer division),
                // and the base spans the bottom edge.
                int offset = FigureRenderer.resolveOffset(((TriangleCommand) command).topOffset,
                        width);
                float shift = (float) FigureRenderer.resolveOffset(((TriangleCommand) command).cornerRadius,
                                width);
                // A zero shift draws a sharp triangle; any other value rounds all three corners.
                if (shift == 0)
                {
                    processing = "p8";
                    Path path = new Path();
                    path.moveTo(offset + width / 2, 0);
                    path.lineTo(width, height);
                    path.lineTo(0, height);
                    path.close();
                    g.drawPath(path, paint);
                }
                else
                {
                    processing = "p9";

                    // Triangle with rounded corners: each corner is cut along its bisector and joined by a quad curve
                    Path path = new Path();

                    // Top vertex
                    float p0x = offset + width / 2 + 0;

                    // Angles of the sides adjacent to the top vertex
                    double conecAngle0x = Math.atan((p0x - 0) / height),
                            conecAngle0y = Math.atan((p0x - 0 - width) / height),
                            middleAngle = (conecAngle0x - conecAngle0y) / 2,
                            bisectorSize = shift / Math.sin(middleAngle),
                            projectionSize = Math.cos(middleAngle) * bisectorSize;
                    // The two angles are each side's tilt from the vertical at the apex, and
                    // middleAngle is half the apex angle. bisectorSize is the distance from the
                    // apex to the centre of a circle of radius shift touching both sides.
                    // projectionSize is the distance along each side to the touching points b0
                    // (right) and a0 (left). The control point a is where that circle comes
                    // nearest the apex. Example: 100 by 100, offset 0, shift 10 gives angles
                    // ±0.4636, bisectorSize 22.4, projectionSize 20.
                    float b0x = (float) (p0x - Math.sin(conecAngle0y) * projectionSize),
                            b0y = (float) (Math.cos(conecAngle0y) * projectionSize),
                            a0x = (float) (p0x - Math.sin(conecAngle0x) * projectionSize),
                            a0y = (float) (projectionSize * Math.cos(conecAngle0x)),
                            ax = (float) (p0x - (bisectorSize - shift) * Math.sin((conecAngle0y + conecAngle0x) / 2)),
                            ay = (float) ((bisectorSize - shift) * Math.cos((conecAngle0y + conecAngle0x) / 2));
                    path.moveTo(a0x, a0y);
                    path.quadTo(ax, ay, b0x, b0y);

                    // Bottom right corner
                    middleAngle = (Math.PI / 2 + conecAngle0y) / 2;
                    bisectorSize = shift / Math.sin(middleAngle);
                    projectionSize = Math.cos(middleAngle) * bisectorSize;
                    ax = (float) (width - (bisectorSize - shift) * Math.cos(middleAngle));
                    ay = (float) (height - Math.sin(middleAngle) * (bisectorSize - shift));
                    path.lineTo((float) (width + Math.cos(Math.PI / 2 - conecAngle0y) * projectionSize),
                            (float) (height - Math.sin(Math.PI / 2 - conecAngle0y) * projectionSize));
                    path.quadTo(ax, ay, (float) (width - projectionSize), height);

                    // Bottom left corner
                    middleAngle = (Math.PI / 2 - conecAngle0x) / 2;
                    bisectorSize = shift / Math.sin(middleAngle);
                    projectionSize = Math.cos(middleAngle) * bisectorSize;
                    ax = (float) ((bisectorSize - shift) * Math.cos(middleAngle));
                    ay = (float) (height - Math.sin(middleAngle) * (bisectorSize - shift));
                    path.lineTo((float) projectionSize, height);
                    path.quadTo(ax, ay, (float) (Math.cos(Math.PI / 2 - conecAngle0x) * projectionSize),
                            (float) (height - Math.sin(Math.PI / 2 - conecAngle0x) * projectionSize));

                    // Closing adds the left side back to the first touching point near the apex.
                    path.close();
                    g.drawPath(path, paint);
                }
            }
            else if (command instanceof TextCommand)
            {
                processing = "p10";
                TextCommand text = (TextCommand) command;
                // Null, empty or whitespace-only text draws nothing.
                if (text.content == null || text.content.value == null ||
                        "".equals(text.content.value.trim()))
                    return;
                if (height <= 0)
                    return;
                Typeface faceObject = Typeface.DEFAULT;
                // A named font goes through loadFont and its cache; without one, Typeface.DEFAULT
                // is used.
                if (text.font != null)
                {
                    CustomFont font = loadFont(text.font.value);
                    if (font == null)
                        faceObject = Typeface.create(text.font.value, Typeface.NORMAL);
                    else
                        faceObject = font.typeface;
                }
                // Bold and italic combine as flags, so setting both gives bold italic.
                int style = Typeface.NORMAL;
                if (text.bold != null && text.bold.value)
                {
                    style = Typeface.BOLD;
                }
                if (text.italic != null && text.italic.value)
                {
                    style |= Typeface.ITALIC;
                }
                paint.setTextAlign(Paint.Align.LEFT);
                // Text antialiasing follows excludeText and not highQuality; it is off when
                // excludeText is true.
                paint.setAntiAlias(!excludeText);
                if (style != Typeface.NORMAL)
                    paint.setTypeface(Typeface.create(faceObject, style));
                else
                    paint.setTypeface(faceObject);
                if (text.underline != null)
                    paint.setUnderlineText(text.underline.value);
                // The box height becomes the text size in pixels, and the bitmap is then sized to
                // the measured glyph bounds instead of the incoming box.
                paint.setTextSize(height);

                Rect bounds = new Rect();
                paint.getTextBounds(text.content.value, 0, text.content.value.length(), bounds);
                width = bounds.right - bounds.left;
                height = bounds.bottom - bounds.top;
                // Centres the text on its resolved position plus the offsets, replacing the
                // screenX and screenY passed in; adding bounds.bottom shifts it by the part drawn
                // below the baseline. Example: x 200 and measured width 60 give screenX 170.
                screenX = (float) FigureRenderer.resolveOffset(text.position.x, windowWidth) + xOffset - width / 2;
                screenY = (float) FigureRenderer.resolveOffset(text.position.y, windowHeight) + yOffset - height / 2 + bounds.bottom;

                // A zero measured width or height makes createBitmap throw, which the catch logs.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                g = new Canvas(bitmap);
                // Offsetting by -left and -top puts the glyph box's corner at the bitmap origin.
                g.drawText(text.content.value, -bounds.left, -bounds.top, paint);
            }
            else if (command instanceof ImageCommand)
            {
                processing = "p11";
                ImageCommand image = (ImageCommand) command;
                if (image.path != null && image.path.value != null && !image.path.value.trim().equals(""))
                {
                    // maxSize 0 is passed, so each path has one cache entry here.
                    FrameTarget container = loadImage(image.path.value, 0);

                    if (container != null)
                    {
                        Bitmap bg = (Bitmap) container.source;

                        // A scaled copy replaces the cached source and its recorded size, so later
                        // draws at the same size reuse it.
                        if (width != container.compositor.width || height != container.compositor.height)
                        {
                            // The shared cache entry itself is replaced, so a later request at
                            // another size scales from this already scaled copy.
                            bg = (Bitmap) FigureRenderer.scaleToFit(width, height, (Bitmap) container.source, this);
                            container.source = bg;
                            container.compositor = toSize(bg);
                        }
                        // Integer-halved offsets centre bg in the box, splitting any size
                        // difference evenly between both sides.
                        g.drawBitmap(bg, (width - bg.getWidth()) / 2, (height - bg.getHeight()) / 2, null);
                    }
                }
            }

            // The variable now holds the rotation in degrees, resolved with scale 1.
            radius = FigureRenderer.resolveLength(command.rotation, 1);
            if (radius != 0)
            {
                processing = "p12";
                Matrix matrix = new Matrix();
                // Negating makes positive rotation counterclockwise; rotating about the bitmap
                // centre before translating keeps it turning in place at screenX, screenY.
                matrix.setRotate(-radius, width / 2, height / 2);
                matrix.postTranslate(screenX, screenY);

                Paint bitmapPaint = new Paint();
                bitmapPaint.setFilterBitmap(true);
                bitmapPaint.setAntiAlias(highQuality);
                graphics.drawBitmap(bitmap, matrix, bitmapPaint);
            }
            else
                graphics.drawBitmap(bitmap, screenX, screenY, null);
        }
        catch (Exception ex)
        {
            // Failures are logged with the label of the last step reached and never rethrown.
            PerfLog.logError(processing, ex);
        }
    }

    /**
     * Converts x, y, width, height to left, top, right, bottom. Example: 10, 20, 30, 40 gives 10,
     * 20, 40, 60.
     */
    private RectF toRectF(PositionedSize rect)
    { return new RectF(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height); }

    /**
     * Later loads read their sources again; objects already handed out are not touched.
     */
    @Override
    public void clearCaches()
    {
        fontCache.clear();
        imageCache.clear();
    }

    /**
     * Returns a cached font per source, and a null source gets a default font that isn't cached. A
     * missing or unreadable file falls back to Typeface.create with the source as a family name.
     * That fallback is cached too, so the error is logged once per source until clearCaches.
     */
    public CustomFont loadFont(String source)
    {
        if (null == source)
            return new CustomFont(Typeface.DEFAULT, Typeface.DEFAULT.toString());
        CustomFont font = (CustomFont) fontCache.get(source);
        if (font == null)
        {
            Log.i("FontLoader", "Loading from " + source);
            File file;
            // When indicatorDirectory is set, only that location is tried, with no retry at the
            // plain path as loadImage does.
            if (indicatorDirectory != null)
                file = new File(indicatorDirectory, source);
            else
                file = new File(source);
            if (file.exists())
            {
                try
                {
                    font = new CustomFont(file);
                } catch (FontException ex)
                {
                    Log.e("FontLoader", "Font load problem - " + ex);
                }

            }
            else
                Log.e("FontLoader", "Font file doesn't exist - " + file);
            if (font == null)
                font = new CustomFont(Typeface.create(source, Typeface.NORMAL), source);
            fontCache.put(source, font);
        }
        return font;
    }

    /**
     * Returns a cached FrameTarget per path and maxSize, loading from a raw resource or a file on
     * a miss. Failures return null and are not cached, so the next call tries again.
     */
    @Override
    public FrameTarget loadImage(String from, int maxSize)
    {
        if (from == null)
            return null;
        // maxSize only takes part in the key. Example: a.png with 0 gives a.png0.
        String key = from + maxSize;
        try
        {
            FrameTarget container = (FrameTarget) imageCache.get(key);
            Bitmap bitmap = null;
            if (container == null)
            {
                if (from.startsWith("resources://"))
                {
                    int dot = from.indexOf('.');
                    String name = dot > 0 ? from.substring(0, dot) : from;
                    name = name.substring("resources://".length());
                    int id;
                    try
                    {
                        Field field = ResourceIds.class.getField(name);
                        id = field.getInt(null);
                    } catch (Exception ex)
                    {
                        // A missing field reaches the outer catch, so the call logs and returns
                        // null.
                        throw new RuntimeException(ex);
                    }
                    InputStream in = Application.instance.getResources().openRawResource(id);
                    bitmap = BitmapFactory.decodeStream(in);
                    // Decoded bitmaps are made mutable because new Canvas and setPixels reject
                    // immutable bitmaps.
                    if (bitmap != null && !bitmap.isMutable())
                        bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    try
                    {
                        in.close();
                    } catch (IOException ex)
                    {
                    }
                }
                else
                {
                    File file = null;
                    // A relative name is tried under indicatorDirectory first, then as given.
                    if (indicatorDirectory != null)
                        file = new File(indicatorDirectory, from);
                    if (file == null || !file.exists())
                        file = new File(from);
                    if (file.exists())
                    {
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        if (bitmap != null && !bitmap.isMutable())
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    }
                }
                if (bitmap == null)
                    return null;
                // The recorded size starts as the decoded size; drawShape may later replace both
                // the source and the size.
                container = new FrameTarget(bitmap, new Size(bitmap.getWidth(), bitmap.getHeight()));
                imageCache.put(key, container);
            }
            return container;
        } catch (Exception ex)
        {
            PerfLog.logError("Image read", ex);
            return null;
        }
    }

    @Override
    public void setIndicatorDirectory(File indicatorDirectory)
    { this.indicatorDirectory = indicatorDirectory; }

    public Bitmap createArgbBitmap(Size size)
    { return Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888); }

    public Size toSize(Bitmap image)
    { return new Size(image.getWidth(), image.getHeight()); }

    /**
     * Filtering is on, so scaled pixels are interpolated.
     */
    public Bitmap scaleImage(Bitmap image, int width, int height)
    { return Bitmap.createScaledBitmap(image, width, height, true); }

    public Canvas createCanvas(Bitmap image)
    { return new Canvas(image); }

    /**
     * A null canvas is skipped silently, while fillBounds and drawRotated log it.
     */
    public void drawImage(Canvas graphics, Bitmap image, float x, float y)
    {
        if (graphics != null)
            graphics.drawBitmap(image, x, y, null);
    }

    /**
     * Translates to x, y first, then rotates about the pivot in destination coordinates. The angle
     * is converted from radians to degrees and negated, so π/2 becomes -90, counterclockwise on
     * screen.
     */
    public void drawRotated(Canvas graphics, Bitmap image, float x, float y, float angle, float pivotX, float pivotY, boolean highQuality)
    {
        if (image == null)
        {
            PerfLog.logError("Null image to rotate", null);
            return;
        }
        if (graphics == null)
        {
            PerfLog.logError("Null graphics to rotate", null);
            return;
        }
        Matrix matrix = new Matrix();
        matrix.setTranslate(x, y);
        matrix.postRotate(-(float) (180 * angle / Math.PI), pivotX, pivotY);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setFilterBitmap(true);
        graphics.drawBitmap(image, matrix, bitmapPaint);
    }

    /**
     * The array is laid out like a full image with rows of width pixels: pixel (x+i, y+j) maps to
     * index (y+j)*width + x + i. Example: x 2, y 1, width 10 starts at index 12.
     */
    public void getPixels(Bitmap image, int[] pixels, int x, int y, int width, int height)
    {
        if (image != null)
            image.getPixels(pixels, y * width + x, width, x, y, width, height);
    }

    /**
     * Uses the same array layout as getPixels; Android throws on immutable bitmaps, which
     * loadImage avoids by copying.
     */
    public void setPixels(Bitmap image, int[] pixels, int x, int y, int width, int height)
    {
        if (image != null)
            image.setPixels(pixels, y * width + x, width, x, y, width, height);
    }

    public void fillBounds(Canvas graphics, int color, PositionedSize rect)
    {
        if (rect == null)
        {
            PerfLog.logError("Null bounds to fill", null);
            return;
        }
        if (graphics == null)
        {
            PerfLog.logError("Null graphics to fill", null);
            return;
        }
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        graphics.drawRect(toRectF(rect), paint);
    }

    public boolean hasContentOn(Canvas canvas)
    {
        return false;
    }

    public Bitmap getBitmap()
    { return image; }

    /**
     * Stores the frame and its delay, and only a last frame requests a redraw and starts the 50 ms
     * loop in scheduleRedraw; postInvalidate is callable from any thread.
     */
    public void onFrame(Bitmap image, boolean lastFrame, long frameDelay)
    {
        this.image = image;
        this.frameDelay = frameDelay;
        if (lastFrame)
        {
            animationStart = System.currentTimeMillis();
            postInvalidate();
            postDelayed(redrawTask, 50);
        }
    }

    @Override
    public void runDelayed(int millis, Runnable task)
    {
    }
}
