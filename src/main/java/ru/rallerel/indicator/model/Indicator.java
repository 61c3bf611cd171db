package ru.rallerel.indicator.model;

/**
 * A watch face as IndicatorLoader reads it from JSON.
 */
public class Indicator extends IndicatorModel {
}
