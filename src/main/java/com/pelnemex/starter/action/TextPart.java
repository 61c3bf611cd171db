/*
 * One piece of a TextTemplate; InfoPart and LiteralPart are the two implementations TextTemplate
 * serializes.
 */
package com.pelnemex.starter.action;

public interface TextPart {
    String getText();
}
