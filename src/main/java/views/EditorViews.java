/*
 * Keeps references to the main screen's views and the holders of its nested screens in final
 * fields, filled once by the constructor. Entries typed Object are held without a narrower type,
 * so each user casts them to what it expects. No argument is checked, so a null passed in stays
 * null in its field.
 */
package views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/** Views of activity_main: the toolbar icons, overlays and the holders of each screen's include. */
public final class EditorViews {
    public final RelativeLayout root;
    public final FrameLayout adContainer;
    public final LinearLayout appToolbar;
    /**
     * This and the other Object fields accept any value; a wrong type shows up only where a user
     * casts it, as a ClassCastException.
     */
    public final Object colorPicker;
    public final View debugLogger;
    public final View imageEditor;
    public final Object jalveVia;
    public final Object galleryOrCrop;
    public final Object infoOrFilter;
    public final Object mainPanel;
    public final Object proOrPaint;
    public final Object profileOrRotate;
    public final Object settingsOrStickers;
    public final View backgroundOrText;
    /**
     * The ImageView fields can be given new images or tints directly, with no cast.
     */
    public final ImageView catalogButton;
    public final ImageView clearButton;
    public final ImageView editorButton;
    public final ImageView galleryButton;
    public final ImageView infoButton;
    public final ImageView moreAppsButton;
    public final ImageView randomButton;
    public final ImageView rateButton;
    public final ImageView recordButton;
    public final ImageView saveButton;
    public final ImageView settingsButton;
    public final ImageView shareOrImage;
    public final Object packDownloading;
    public final Object pleaseWait;
    public final Object adsLoading;

    /**
     * Each stored argument goes into the field of the same name; every field can be read once the
     * constructor returns and never changes afterwards.
     */
    public EditorViews(RelativeLayout root, RelativeLayout rootAgain, FrameLayout adContainer, LinearLayout appToolbar,
                       Object colorPicker, View debugLogger, View imageEditor, Object jalveVia, Object galleryOrCrop,
                       Object infoOrFilter, Object mainPanel, Object proOrPaint, Object profileOrRotate,
                       Object settingsOrStickers, View backgroundOrText, ImageView catalogButton, ImageView clearButton,
                       ImageView editorButton, ImageView galleryButton, ImageView infoButton, ImageView moreAppsButton,
                       ImageView randomButton, ImageView rateButton, ImageView recordButton, ImageView saveButton,
                       ImageView settingsButton, ImageView shareOrImage, FrameLayout mainContent,
                       Object packDownloading, Object pleaseWait, Object adsLoading) {
        this.root = root;
        this.adContainer = adContainer;
        this.appToolbar = appToolbar;
        this.colorPicker = colorPicker;
        this.debugLogger = debugLogger;
        this.imageEditor = imageEditor;
        this.jalveVia = jalveVia;
        this.galleryOrCrop = galleryOrCrop;
        this.infoOrFilter = infoOrFilter;
        this.mainPanel = mainPanel;
        this.proOrPaint = proOrPaint;
        this.profileOrRotate = profileOrRotate;
        this.settingsOrStickers = settingsOrStickers;
        this.backgroundOrText = backgroundOrText;
        this.catalogButton = catalogButton;
        this.clearButton = clearButton;
        this.editorButton = editorButton;
        this.galleryButton = galleryButton;
        this.infoButton = infoButton;
        this.moreAppsButton = moreAppsButton;
        this.randomButton = randomButton;
        this.rateButton = rateButton;
        this.recordButton = recordButton;
        this.saveButton = saveButton;
        this.settingsButton = settingsButton;
        this.shareOrImage = shareOrImage;
        this.packDownloading = packDownloading;
        this.pleaseWait = pleaseWait;
        this.adsLoading = adsLoading;
    }
}
