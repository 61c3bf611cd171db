package com.pelnemex.starter.graphics;

import ru.rallerel.script.command.Command;

/**
 * An interface implemented to draw into graphics with particular features of a device. GraphicsRenderer implementation
 * uses it to create images and render vector graphics into it
 */
public interface ImageRenderer
{
    /**
     * Get current size of the passed image
     *
     * @param image Image to get size for
     * @return Image dimensions
     */
    Size toSize(Object image);

    /**
     * Makes a scaled copy of the given image
     *
     * @param image Image to scale
     * @param width New image width
     * @param height New image height
     * @return Scaled image
     */
    Object scaleImage(Object image, int width, int height);

    /**
     * Draw given command as an image with the given size on the given screen at the given position. It will differ in
     * different platforms
     *
     * @param x X-coordinate of the image placement
     * @param y Y-coordinate of the image placement
     * @param width Image width
     * @param height Image height
     * @param screenWidth Screen width
     * @param screenHeight Screen height
     * @param command Command to render
     * @param g Graphics to render to
     */
    void drawShape(float x, float y, int width, int height, float screenWidth, float screenHeight, int imageWidth,
                   int imageHeight, Command command, Object g, boolean highQuality, boolean paintText);

    /**
     * Fills a rectangle with specific color
     *
     * @param g Graphics
     * @param color Color
     * @param rect Rectangle
     */
    void fillBounds(Object g, int color, PositionedSize rect);

    /**
     * Draws an image onto a g
     *
     * @param g g
     * @param image Image to draw
     * @param x Horizontal position
     * @param y Vertical position
     */
    void drawImage(Object g, Object image, float x, float y);

    /**
     * Rotates the picture around given pivot and draws it to the g
     *
     * @param g g to draw picture into
     * @param image Picture to draw
     * @param x Horizontal position of the picture
     * @param y Vertical position of the picture
     * @param angle Angle to rotate the image (in radians)
     * @param pivotX Horizontal position of the rotation origin
     * @param pivotY Vertical position of the rotation origin
     */
    public void drawRotatedImage(Object g, Object image, float x, float y, float angle, float pivotX, float pivotY,
                                 boolean highQuality);

    /**
     * Exchanges a region of the image with the pixel array
     *
     * @param image Image to work with
     * @param pixels Pixel array
     * @param x Horizontal position of the region
     * @param y Vertical position of the region
     * @param width Width of the region
     * @param height Height of the region
     */
    void getPixels(Object image, int[] pixels, int x, int y, int width, int height);

    /**
     * Create an empty image with the given size
     *
     * @param size Image size
     * @return Created image
     */
    Object createBitmap(Size size);

    /**
     * Create graphics to paint on the passed image
     *
     * @param image Image to paint on
     * @return Respective to image graphics
     */
    Object createCanvas(Object image);

    /**
     * Exchanges a region of the image with the pixel array
     *
     * @param image Image to work with
     * @param pixels Pixel array
     * @param x Horizontal position of the region
     * @param y Vertical position of the region
     * @param width Width of the region
     * @param height Height of the region
     */
    void setPixels(Object image, int[] pixels, int x, int y, int width, int height);

    /**
     * Releases graphics made by createCanvas once drawing into it is finished
     *
     * @param g Graphics to release
     * @return True if the graphics can't be drawn into any more, so new graphics must be created
     */
    boolean disposeGraphics(Object g);

    /**
     * Check whether the image has content or not
     *
     * @param image Image to check
     * @return True if the image has content, false otherwise
     */
    boolean hasContent(Object image);
}
