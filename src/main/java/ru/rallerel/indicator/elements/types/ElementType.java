package ru.rallerel.indicator.elements.types;

import ru.rallerel.model.PropertyType;
import ru.rallerel.model2.ShapeEntry;
import ru.rallerel.scene.figure.EllipseShape;
import ru.rallerel.scene.figure.FigureLayer;
import ru.rallerel.scene.figure.ImageLayer;
import ru.rallerel.scene.figure.SymbolShape;
import ru.rallerel.scene.figure.TextShape;
import ru.rallerel.scene.figure.TrackLayer;
import ru.rallerel.script.command.ArcCommand;
import ru.rallerel.script.command.ImageCommand;
import ru.rallerel.script.command.OvalCommand;
import ru.rallerel.script.command.RoundRectCommand;
import ru.rallerel.script.command.SectorCommand;
import ru.rallerel.script.command.TriangleCommand;

/**
 * The short type names a face file uses in its {"type": .., "instance": ..} entries, with the
 * class each one stands for. Any other type must be written as a full class name.
 */
public enum ElementType
{
    Figure(FigureLayer.class),
    Image(ImageLayer.class),
    Track(TrackLayer.class),
    Operation(ShapeEntry.class),
    Ellipse(EllipseShape.class),
    Oval(OvalCommand.class),
    Rectangle(RoundRectCommand.class),
    Triangle(TriangleCommand.class),
    Arc(ArcCommand.class),
    Sector(SectorCommand.class),
    Text(TextShape.class),
    Symbol(SymbolShape.class),
    Picture(ImageCommand.class),
    DataSource(PropertyType.class);

    public final Class<?> implementationClass;

    private ElementType(Class<?> implementationClass)
    {
        this.implementationClass = implementationClass;
    }
}
