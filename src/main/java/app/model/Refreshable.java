/*
 * Base type with a refresh hook that does nothing unless a subclass overrides it.
 */
package app.model;

public class Refreshable {
    public void refresh() {
    }
}
