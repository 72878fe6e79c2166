/*
 * Runs one deferred editor step chosen by mode: mode 0 writes text onto the text sticker, and any
 * other mode loads an asset image named by text and adds it as a new sticker.
 */
package app.editor;

import android.content.Context;
import android.graphics.Bitmap;

import app.imaging.ImageUtils;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.StickerView;
import ru.quavilio.jalvevia.customviews.TextStickerView;
import ru.quavilio.jalvevia.model.StickerItem;
import util.ViewUtils;

public final class DeferredEditorTask implements Runnable {
    public final int mode;
    public final ImageEditor editor;
    public final String text;

    public DeferredEditorTask(ImageEditor editor, String text, int mode) {
        this.mode = mode;
        this.editor = editor;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                TextStickerView textSticker = editor.views.textStickerView;
                // The centre is set from the measured size before setText, so a 600 by 400 view
                // puts the text at 300, 200.
                textSticker.centerX = textSticker.getMeasuredWidth() / 2;
                textSticker.centerY = textSticker.getMeasuredHeight() / 2;
                editor.views.textStickerView.setText(text);
                break;
            default:
                Context context = editor.getContext();
                // The asset is loaded bounded by half the screen size; a null result adds nothing.
                Bitmap bitmap = ImageUtils.loadAssetBitmap(ViewUtils.getScreenWidth() / 2, ViewUtils.getScreenHeight() / 2, context, text);
                if (bitmap != null) {
                    StickerView stickerView = editor.views.stickerView;
                    StickerItem item = new StickerItem(stickerView.getContext());
                    item.init(bitmap, stickerView);
                    if (stickerView.currentItem != null) {
                        stickerView.currentItem.setDrawHelpTool(false);
                    }

                    // The pre-increment stores the item under the next id, so with lastId 4 it
                    // goes in at 5; the current item's help tool is switched off first.
                    stickerView.stickers.put(++stickerView.lastId, item);
                    stickerView.invalidate();
                }
                break;
        }
    }
}
