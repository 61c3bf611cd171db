/*
 * Groups one binding between observable states and a target property type: the value, the source
 * state with its key, the destination state with its key, and the locked and ready flags. The
 * constructor does not set visible, so it starts false.
 */
package com.pelnemex.starter.alarm;

import com.pelnemex.starter.state.base.ObservableState;
import com.pelnemex.starter.state.base.StateKey;

import ru.rallerel.model.PropertyType;

public class ValueBinding {
  public PropertyType target;
  public ObservableState source;
  public StateKey fromState;
  public boolean locked;
  public StateKey toState;
  public ObservableState destination;
  public boolean ready;
  public Object value;
  
  public boolean visible;
  
  public ValueBinding(PropertyType target, Object value, StateKey from, StateKey to, ObservableState source, ObservableState destination,
          boolean locked, boolean ready) {
    this.target = target;
    this.source = source;
    this.value = value;
    this.destination = destination;
    this.fromState = from;
    this.locked = locked;
    this.toState = to;
    this.ready = ready;
  }
  
}
