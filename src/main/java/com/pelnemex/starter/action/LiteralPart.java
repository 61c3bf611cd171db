/*
 * A text part that returns its stored text unchanged.
 */
package com.pelnemex.starter.action;

public class LiteralPart implements TextPart {
    public String text;
    @Override
    public String getText() {
        return text;
    }
}
