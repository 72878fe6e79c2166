/*
 * Does the background half of several loaders and runs a few notices, chosen by kind. The loader
 * branches (24, 25, 26 and the last one) read a weakly held view or context and build a bitmap
 * while catching OutOfMemoryError. They then post a PayloadTask to the task's mainThread handler
 * with kind 13, 14, 15 or 18 so it can be shown. Kinds 17 to 23 only show an error, a snackbar or
 * profile updates, or continue after an interstitial, and 27 and 28 start a PickerState. Most
 * loaders post nothing once their task is cancelled; kind 24 posts null instead.
 */
package androidx.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Paint
import android.widget.ImageView
import android.widget.Toast

import com.google.android.gms.internal.ads.PartThumbnailTask

import java.io.File

import ru.quavilio.jalvevia.R
import ru.quavilio.jalvevia.activity.MainActivity

import billing.BillingManager
import colors.ColorPickerUtils
import com.google.android.play.core.assetpacks.AssetPackManager
import app.editor.ImageExportTask
import app.editor.RenderThread
import app.imaging.ImageUtils
import app.avatar.presenter.ScreenController
import app.jalvevia.ui.AppPrefs
import loaders.AvatarRenderTask
import loaders.FontState
import loaders.ImageLoadTask
import loaders.PickerState

/**
 * The target's type must match the kind. Any kind without its own branch, including 2 and 11,
 * falls to the last branch and needs a FontState.
 */
class TargetTask(
    val kind: Int,
    val target: Any
) : Runnable {

    override fun run() {
        when (kind) {
            // This kind 17 is an out-of-memory notice and takes a RenderThread, unlike
            // PayloadTask's kind 17.
            17 -> Toast.makeText((target as RenderThread).editor.context, R.string.err_oom, Toast.LENGTH_LONG).show()
            // Kinds 18, 19 and 20 all lead to the same out-of-memory message on an
            // ImageExportTask.
            18, 19, 20 -> (target as ImageExportTask).showOutOfMemoryError()

            21 -> {
                // The activity is reached through the billing manager's view and cast to
                // MainActivity, so one has to be attached when this runs.
                val activity = (target as BillingManager).view.state.activity as MainActivity
                activity.showSnackbar(activity.getString(R.string.pro_version_activated))
            }

            22 -> (target as ScreenController).state.continueAfterInterstitial()
            23 -> {
                val manager = (target as ScreenController).state
                // With no activity, the purchase result is not shown. A missing stored SKU is read
                // as an empty string.
                if (manager.activity != null) {
                    (manager.activity as MainActivity).updateProfileTitle(false)
                    (manager.activity as MainActivity).updateProfileVisibility(AppPrefs.getInstance().prefs.getString("PREF_BOUGHT_SKU", ""))
                    (manager.activity as MainActivity).updateSubscriptionSelection(manager.proSku)
                }
            }

            24 -> {
                val task = target as AvatarRenderTask
                // The context is held weakly. When it is gone nothing is drawn and null is posted.
                val context = task.contextRef.get() as Context?
                val bitmap = if (context == null) {
                    null
                } else {
                    var result: Bitmap?
                    try {
                        // The output is square. For example, orientation 1 with width 1080 and
                        // height 1920 gives a 1080x1080 canvas; any other orientation uses the
                        // height.
                        val size = if (task.orientation == 1) task.width else task.height
                        val output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                        val canvas = Canvas(output)
                        // A null pack name makes every image load from assets; otherwise images
                        // load from the pack through packSource.
                        val fromAssets = task.packInfo.packName == null
                        // Running out of memory on a part stops drawing and keeps the parts drawn so far.
                        for (part in task.parts) {
                            try {
                                // Parts without an image name add nothing to the canvas.
                                val imageName = part.imageName ?: continue
                                val source = when {
                                    imageName == "croppedimage" -> {
                                        // The cropped image is read from the cache directory at
                                        // its stored size and scaled to the canvas below like
                                        // every other part.
                                        val cachedFile = File(context.cacheDir, "croppedimage")
                                        // A missing cropped image falls back to "1.1.png" from the
                                        // same source the other parts use.
                                        if (!cachedFile.exists()) {
                                            if (fromAssets) {
                                                ImageUtils.loadAssetItemBitmap(context, "1.1.png", task.packInfo, task.width, task.height, task.orientation, false, false)
                                            } else {
                                                ImageUtils.loadPackItemBitmap(task.packInfo, "1.1.png", task.width, task.height, task.orientation, task.packSourceRef.get())
                                            }
                                        } else {
                                            // decodeFile returns null for a file it cannot read,
                                            // and the null check below then skips the part.
                                            BitmapFactory.decodeFile(cachedFile.absolutePath)
                                        }
                                    }

                                    // Saved backgrounds live in filesDir. Either a missing folder
                                    // or a missing file falls back to "1.1.png".
                                    imageName.contains("savedbackground") -> {
                                        val folder = File(context.filesDir, "Saved backgrounds")
                                        when {
                                            !folder.exists() -> {
                                                if (fromAssets) {
                                                    ImageUtils.loadAssetItemBitmap(context, "1.1.png", task.packInfo, task.width, task.height, task.orientation, false, false)
                                                } else {
                                                    ImageUtils.loadPackItemBitmap(task.packInfo, "1.1.png", task.width, task.height, task.orientation, task.packSourceRef.get())
                                                }
                                            }

                                            else -> {
                                                // The part's image name is used as the file name
                                                // inside the folder.
                                                val backgroundFile = File(folder, imageName)
                                                when {
                                                    backgroundFile.exists() -> BitmapFactory.decodeFile(backgroundFile.absolutePath)
                                                    fromAssets -> ImageUtils.loadAssetItemBitmap(context, "1.1.png", task.packInfo, task.width, task.height, task.orientation, false, false)
                                                    else -> ImageUtils.loadPackItemBitmap(task.packInfo, "1.1.png", task.width, task.height, task.orientation, task.packSourceRef.get())
                                                }
                                            }
                                        }
                                    }

                                    // Every other name is an ordinary part, loaded from assets or
                                    // from the pack.
                                    fromAssets -> ImageUtils.loadAssetItemBitmap(context, imageName, task.packInfo, task.width, task.height, task.orientation, false, false)
                                    else -> ImageUtils.loadPackItemBitmap(task.packInfo, imageName, task.width, task.height, task.orientation, task.packSourceRef.get())
                                }
                                // A part whose image fails to load is skipped, and drawing goes
                                // on.
                                if (source == null) {
                                    continue
                                }

                                // Each layer is stretched to the canvas side and drawn at the
                                // origin, so later parts cover earlier ones.
                                var layer = Bitmap.createScaledBitmap(source, size, size, true)
                                val paint = Paint()
                                // A color of -1 (opaque white) leaves the part untinted.
                                if (part.color != -1) {
                                    if (imageName.contains("savedbackground")) {
                                        // The filter multiplies each channel by the part's color,
                                        // so white areas take that color and black stays black.
                                        paint.colorFilter = LightingColorFilter(part.color, 1)
                                    } else {
                                        // Eye layers are tinted directly; every other colored part gets a color filter.
                                        var tinted = false
                                        val eyes = task.packInfo.eyeLayers
                                        for (eyeIndex in eyes.indices) {
                                            val matchesEye = try {
                                                // The number before the first dot is compared with
                                                // eyeLayers; "12.png" gives 12. A name without a dot
                                                // counts as no match.
                                                eyes[eyeIndex] == imageName.substring(0, imageName.indexOf(".")).toInt()
                                            } catch (error: StringIndexOutOfBoundsException) {
                                                error.printStackTrace()
                                                false
                                            }
                                            if (matchesEye) {
                                                // The eye layer is replaced by the tinted bitmap and
                                                // drawn with a plain paint.
                                                layer = ColorPickerUtils.tintBitmap(part.color, layer)
                                                tinted = true
                                                break
                                            }
                                        }
                                        if (!tinted) {
                                            paint.colorFilter = LightingColorFilter(part.color, 1)
                                        }
                                    }
                                }
                                canvas.drawBitmap(layer, 0f, 0f, paint)
                                // The canvas already holds the drawn pixels, so the scaled layer
                                // can be freed at once.
                                layer.recycle()
                            } catch (error: OutOfMemoryError) {
                                break
                            }
                        }
                        result = output
                    } catch (error: OutOfMemoryError) {
                        // If the canvas itself cannot be allocated, the whole avatar becomes null.
                        result = null
                    }
                    // Unlike the other loaders, this one still posts when cancelled, but it posts
                    // null.
                    if (task.cancelled) null else result
                }
                // PayloadTask kind 13 shows a copy of this bitmap, recycles it and hides the
                // loading layout.
                task.mainThread.post(PayloadTask(task, 13, bitmap))
            }

            25 -> {
                val request = target as PartThumbnailTask
                // A cached bitmap is posted without loading anything.
                var bitmap: Bitmap? = request.cache.get(request.path)
                if (bitmap == null) {
                    try {
                        val imageView = request.imageViewRef.get() as ImageView?
                        if (imageView != null) {
                            val original: Bitmap? = if (request.packInfo.packName == null) {
                                // Thumbnails use the view's current orientation and pass true,
                                // true where the avatar render passes false, false.
                                ImageUtils.loadAssetItemBitmap(imageView.context, request.path, request.packInfo, request.width, request.height, imageView.context.resources.configuration.orientation, true, true)
                            } else {
                                ImageUtils.loadPackItemBitmap(request.packInfo, request.path, request.width, request.height, imageView.context.resources.configuration.orientation, request.packSourceRef.get() as AssetPackManager?)
                            }

                            if (original == null) {
                                bitmap = null
                            } else {
                                var scaled: Bitmap? = null
                                // When isDefault is set, the result is a fixed 200x200 thumbnail.
                                // Otherwise the image is cropped.
                                if (request.isDefault) {
                                    scaled = Bitmap.createScaledBitmap(original, 200, 200, true)
                                } else if (original.width > 0 || original.height > 0) {
                                    try {
                                        scaled = ImageUtils.trimTransparentBorders(original)
                                    } catch (error: IllegalArgumentException) {
                                        error.printStackTrace()
                                    }
                                }
                                // If scaled stays null, nothing is cached and bitmap stays null,
                                // so the view gets nothing.
                                if (scaled != null) {
                                    // createScaledBitmap can return the same instance when the
                                    // size already matches. The original is recycled only when a
                                    // different bitmap replaced it.
                                    if (scaled != original) {
                                        original.recycle()
                                    }
                                    val cache = request.cache
                                    // The cache is checked again before the put, so an entry
                                    // stored meanwhile is kept. This run still posts its own
                                    // bitmap.
                                    if (cache.get(request.path) == null) {
                                        cache.put(request.path, scaled)
                                    }
                                    bitmap = scaled
                                }
                            }
                        }
                    } catch (error: OutOfMemoryError) {
                        error.printStackTrace()
                        bitmap = null
                    }
                }
                // Nothing is posted once the task is cancelled.
                if (!request.cancelled) {
                    // PayloadTask kind 14 sets the bitmap only if the view still exists.
                    request.mainThread.post(PayloadTask(request, 14, bitmap))
                }
            }

            26 -> {
                val task = target as ImageLoadTask
                val bitmap = try {
                    val imageView = task.imageViewRef.get() as ImageView?
                    if (imageView != null) ImageUtils.loadResourceBitmap(imageView.context, task.source, task.width, task.height) else null
                } catch (error: OutOfMemoryError) {
                    error.printStackTrace()
                    null
                }
                // A cancelled task posts nothing, so its view is left as it was.
                if (!task.cancelled) {
                    task.mainThread.post(PayloadTask(task, 15, bitmap))
                }
            }
            // Kinds 27 and 28 both just start the picker.
            27 -> (target as PickerState).start()
            28 -> (target as PickerState).start()
            else -> {
                val task = target as FontState
                val bitmap = try {
                    val imageView = task.imageViewRef.get() as ImageView?
                    if (imageView != null) {
                        // The preview is decoded from the asset named imageName at the task's
                        // width and height.
                        ImageUtils.loadAssetBitmap(task.width, task.height, imageView.context, task.imageName)
                    } else {
                        null
                    }
                } catch (error: OutOfMemoryError) {
                    error.printStackTrace()
                    null
                }
                // A cancelled preview posts nothing.
                if (!task.cancelled) {
                    // Kind 18 has no case in PayloadTask, so it falls to the default there, which
                    // also expects a FontState.
                    task.mainThread.post(PayloadTask(task, 18, bitmap))
                }
            }
        }
    }
}
