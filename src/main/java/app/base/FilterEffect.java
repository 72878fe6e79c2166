/*
 * Keeps the parts of a node graph and leaves wiring and settings to subclasses. A subclass names
 * the first node with setStart, appends the inner nodes with addNode in graph order, and names the
 * last with setEnd; start and end are never added to the nodes list. parameterNames stays null
 * until a subclass constructor assigns it.
 */
package app.base;

import java.util.ArrayList;
import java.util.List;

import app.model.FilterType;
import filtercontext.FilterContext;
import filtercore.FilterChain;
import pipeline.ToneEffect;

/**
 * A GL filter: a graph of GL nodes from a start node through the registered nodes to an end node,
 * whose end feeds this filter. Subclasses build the graph in their constructor and expose the
 * settings named in parameterNames through setParameter and getParameter.
 */
public abstract class FilterEffect extends FilterChain {
    public List<String> parameterNames;
    public ToneEffect start;
    public ToneEffect end;
    /**
     * Inner nodes only, in the order added; the list object itself is final.
     */
    public final List<ToneEffect> nodes = new ArrayList<>();

    public void setStart(ToneEffect node) {
        start = node;
    }

    public void addNode(ToneEffect node) {
        nodes.add(node);
    }

    public void setEnd(ToneEffect node) {
        end = node;
    }

    /** Sets the filter's own values; the filter picker calls it when the filter is chosen. */
    public abstract void applyDefaults();

    public abstract void setParameter(String key, float value);

    public abstract float getParameter(String key);

    /** Sends the filter's output to the context that reads the frame back. */
    public abstract void apply(FilterContext context);

    /** True for a pro filter. */
    public abstract boolean isAdjustable();

    public abstract FilterType getType();
}
