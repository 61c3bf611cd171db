package ru.rallerel.scene.figure;

import ru.rallerel.app.core.Copier;
import ru.rallerel.model.FloatValue;

/**
 * A horizontal and a vertical value, used for sizes, positions, offsets and pivots.
 */
public class Coordinates implements Cloneable {
    public FloatValue x;
    public FloatValue y;

    /**
     * A copy never shares its two values with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        Coordinates dup = (Coordinates) super.clone();
        dup.x = (FloatValue) Copier.copy(x);
        dup.y = (FloatValue) Copier.copy(y);
        return dup;
    }
}
