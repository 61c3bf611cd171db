package com.pelnemex.starter;

/** Condition checked when the screen timeout expires */
public interface StayAwakeCheck {
  /**
   * Returns whether the timeout task should act when the timeout runs out.
   */
  boolean isStayAwake();
}
