/*
 * Marker interface that declares no methods for its implementers.
 */
package view;

public abstract interface SelectableItem {}
