/*
 * A labelled, mutable integer filter setting that starts at 0.
 */
package app.filter2;

public final class FilterParam {
    public final String label;
    public int value;

    public FilterParam(String label) {
        this.label = label;
        this.value = 0;
    }
}
