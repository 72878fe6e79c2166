package listeners;

/** The paint panel's listener: the editor callback that reaches the drawing view. */
public interface PaintColorListener {
}
