package common.markers;

/**
 * Marks an iterator or collection that cannot be changed through its own methods.
 */
public interface ReadOnlyMarker {
}
