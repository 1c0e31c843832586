/*
 * Marker type for row callbacks; it declares no methods.
 */
package app.junk.adapter.holder;

public interface ItemActionCallback {
}
