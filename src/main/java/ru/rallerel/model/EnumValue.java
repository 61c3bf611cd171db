/*
 * Holder for a constant of any enum type, stored through the raw Enum type.
 */
package ru.rallerel.model;

public class EnumValue extends BaseValue
{
    public Enum value;
}
