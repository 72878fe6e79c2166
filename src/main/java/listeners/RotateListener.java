package listeners;

/** The rotate panel's listener: the editor callback that reaches the rotate view. */
public interface RotateListener {
}
