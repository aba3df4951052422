/*
 * An empty marker interface: it declares no methods, so implementers gain no behaviour.
 */
package com.lorsaren.bacai;

public abstract interface ActionMarker {
}
