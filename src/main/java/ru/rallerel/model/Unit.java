/*
 * Three units a FloatValue may carry; its unit field may also be left null.
 */
package ru.rallerel.model;

public enum Unit
{
    Pixel,
    Percent,
    Degree
}
