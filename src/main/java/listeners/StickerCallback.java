package listeners;

/** The sticker panel's listener: the editor callback that reaches the sticker view. */
public interface StickerCallback {
}
