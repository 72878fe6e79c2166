/*
 * Inflates the image editor's rotate panel, requires its three rotation icons and seek bar, and
 * routes icon clicks to RotateClickListener instances and seek-bar changes to one shared
 * PenSizeSeekBarListener. A missing required view aborts construction with a NullPointerException
 * naming it. The listener field is set separately through setListener, and resetSeekBar zeroes the
 * bar without delivering that change to the shared listener.
 */
package ru.quavilio.jalvevia.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatSeekBar;

import util.ViewUtils;

import layouts.RotateBinding;

import listeners.RotateListener;

import ru.quavilio.jalvevia.R;

import app.editor.PenSizeSeekBarListener;
import app.editor.RotateClickListener;

/**
 * Custom view for rotating image
 */

public class ImageEditorRotate extends LinearLayout {

    public RotateListener listener;

    /**
     * Held in a field so resetSeekBar can detach and reattach the same instance.
     */
    public final PenSizeSeekBarListener seekBarListener = new PenSizeSeekBarListener(this, 1);
    public RotateBinding binding ;

    public ImageEditorRotate(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.image_editor_rotate, this, false);
        addView(v);

        LinearLayout root = (LinearLayout) v;
        // Each required lookup first records its id in missingId, so the throw below names the
        // first view that is absent.
        int missingId = R.id.ivEditorRotateLeft;
        ImageView rotateLeft = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorRotateLeft, v);
        if (rotateLeft != null) {
            missingId = R.id.ivEditorRotateMirror;
            ImageView rotateMirror = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorRotateMirror, v);
            if (rotateMirror != null) {
                missingId = R.id.ivEditorRotateRight;
                ImageView rotateRight = (ImageView) ViewUtils.findChildViewById(R.id.ivEditorRotateRight, v);
                if (rotateRight != null) {
                    missingId = R.id.seekRotate;
                    AppCompatSeekBar seekRotate = (AppCompatSeekBar) ViewUtils.findChildViewById(R.id.seekRotate, v);
                    if (seekRotate != null) {
                        // The inflated root is passed twice, along with the fixed argument 4.
                        binding = new RotateBinding(root, root, rotateLeft, rotateMirror, rotateRight, seekRotate, 4);

                        // Indices 0, 1 and 2 let one RotateClickListener class tell the left,
                        // right and mirror icons apart.
                        rotateLeft.setOnClickListener(new RotateClickListener(this, 0));
                        binding.ivEditorRotateRight.setOnClickListener(new RotateClickListener(this, 1));
                        binding.ivEditorRotateMirror.setOnClickListener(new RotateClickListener(this, 2));
                        binding.seekRotate.setOnSeekBarChangeListener(seekBarListener);
                        return;
                    }
                }
            }
        }
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public void setListener(RotateListener listener) {
        this.listener = listener;
    }

    /**
     * The change listener is removed around setProgress(0), so moving the bar back to 0 does not
     * call onProgressChanged, and reattaching it afterwards restores handling of user drags.
     */
    public final void resetSeekBar() {
        binding.seekRotate.setOnSeekBarChangeListener(null);
        binding.seekRotate.setProgress(0);
        binding.seekRotate.setOnSeekBarChangeListener(seekBarListener);
    }
}
