/*
 * Carries one page of entries together with the total page count.
 */
package com.pelnemex.starter.action;

import java.util.List;

public class PagedResult {
    public List entries;
    public int pageCount;
}
