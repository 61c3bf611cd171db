package ru.rallerel.scene.model;

import java.util.ArrayList;
import java.util.List;

import ru.rallerel.scene.figure.Placement;

/**
 * The figures drawn one over the other, in list order, inside the sequence's placement.
 */
public class Sequence extends Placement {
    public List<Figure> figures = new ArrayList<Figure>();
    public Display display;
}
