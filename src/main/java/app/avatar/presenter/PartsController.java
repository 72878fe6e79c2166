/*
 * Keeps one final reference to the avatar editor presenter, fixed when the controller is
 * constructed.
 */
package app.avatar.presenter;

/**
 * What the maker's group tabs and part grid report their clicks to.
 */
public final class PartsController {
    public final AvatarEditorPresenter presenter;

    public PartsController(AvatarEditorPresenter presenter) {
        this.presenter = presenter;
    }
}
