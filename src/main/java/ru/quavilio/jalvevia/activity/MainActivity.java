/*
 * Runs the app's main screen. onCreate inflates activity_main, checks that every required view
 * exists and groups the views into holder objects. It then wires their listeners and, through the
 * AvatarEditorPresenter it creates, sets up full screen mode, backgrounds, list adapters, ads and
 * billing. The presenter is the shared state: its activity field points back to this activity,
 * several callbacks act only while that field is non-null, and onDestroy clears it. onResume
 * reattaches the presenter's controller to the ad, billing, pack, render, dialog and editor
 * helpers and handles work that finished while the activity was away, while onPause and onDestroy
 * stop the music and release resources. onActivityResult and onRequestPermissionsResult turn
 * request codes into presenter actions, applyLayoutInfo decides which panel is shown, and the
 * public view helpers rely on binding fields that exist only between a completed onCreate and
 * onDestroy.
 */
package ru.quavilio.jalvevia.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.TypedExtras;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.BackPressCallback;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.AppLog;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.internal.ads.SettingsOrPackDownloadBinding;
import com.google.android.gms.internal.ads.ColorPickerOrPackRowBinding;
import com.google.android.gms.internal.ads.MakerOrProfileBinding;

import base.BaseActivity;

import util.ViewUtils;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.sliders.BrightnessSlideBar;
import io.github.japskiddin.debuglogger.ui.DebugLogger;

import shared.GalleryBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

import host.ActivityHost;

import info.DebugDialogViews;

import app.avatar.presenter.AvatarEditorPresenter;
import app.avatar.presenter.ProUnlockTask;
import app.avatar.presenter.ScreenController;

import com.google.android.material.snackbar.Snackbar;
import com.yalantis.ucrop.UCrop;

import app.mainactivity.listeners.ActivityTouchListener;
import app.mainactivity.listeners.IndexClickListener;
import app.mainactivity.listeners.MainActivityRef;
import app.mainactivity.listeners.MakerClickListener;
import app.mainactivity.listeners.SubscriptionClickListener;

import pleasewait.ItemBinding;

import ru.quavilio.jalvevia.R;
import ru.quavilio.jalvevia.ads.AdmobAds;
import ru.quavilio.jalvevia.customviews.ImageEditor;
import ru.quavilio.jalvevia.customviews.MenuButton;
import ru.quavilio.jalvevia.model.Avatar;
import ru.quavilio.jalvevia.model.LayoutInfo;
import ru.quavilio.jalvevia.videorecord.ScreenRecorderService;

import app.jalvevia.ui.AppPrefs;
import app.jalvevia.ui.DialogHolder;

import app.imaging.ImageUtils;

import app.torrario.FontItemBinding;

import app.theme.EditorConfig;

import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import billing.BillingManager;
import billing.BillingStep;

import screenrecord.ScreenRecorder;

import loaders.PackLoadHandler;


import loaders.AvatarRenderTask;

import logging.EventLogger;

import views.EditorViews;
import views.ProLayoutBinding;

import loading.ToolbarHolder;

import app.editor.EditorUiTask;

/**
 * Implements ActivityHost so the presenter and ad code can hold this activity through that type;
 * wherever they need its views they cast the host back to MainActivity, as onResume and
 * onActivityResult do through presenter.activity.
 */
public class MainActivity extends BaseActivity implements ActivityHost {

	/**
	 * Because the value is assigned in the static block rather than in the declaration, this is
	 * not a compile-time constant, so other classes read it at run time instead of inlining 0.
	 */
	public static final int DEFAULT_FLAG;
	static {
		DEFAULT_FLAG = 0;
	}

	/**
	 * Created anew in each onCreate with the application context, so an activity recreated after a
	 * rotation builds a fresh presenter. Its activity field is pointed at this instance during
	 * onCreate and set back to null in onDestroy.
	 */
	public AvatarEditorPresenter presenter;
	/**
	 * The root holder of every view found in onCreate. It is assigned only after all required
	 * lookups succeeded, and the sub-binding fields below are read out of it. onDestroy sets it to
	 * null, so any helper that touches binding afterwards fails with a NullPointerException.
	 */
	public EditorViews binding;
	/**
	 * Filled from binding.mainPanel in onCreate; its content list receives the presenter's
	 * packsAdapter, and applyLayoutInfo shows its root only for EditorConfig.mainLayout.
	 */
	public FontItemBinding mainBinding;
	/**
	 * The same MakerOrProfileBinding type is used for profileBinding, but the two instances are
	 * built from different view sets, so a single-letter field such as c or k refers to an
	 * unrelated view in each.
	 */
	public MakerOrProfileBinding makerBinding;
	/**
	 * Shares its type with packDownloadingBinding; each instance holds the views of its own
	 * include, so a letter field means something different in each.
	 */
	public SettingsOrPackDownloadBinding settingsBinding;
	public ColorPickerOrPackRowBinding colorPickerBinding;
	public GalleryBinding galleryBinding;
	public DebugDialogViews infoBinding;
	public ProLayoutBinding proBinding;
	public MakerOrProfileBinding profileBinding;
	public ItemBinding pleaseWaitBinding;
	public SettingsOrPackDownloadBinding packDownloadingBinding;
	/**
	 * Kept in a field so one callback instance serves the whole activity lifetime; onCreate
	 * registers it with the OnBackPressedDispatcher right after super.onCreate.
	 */
	public final BackPressCallback backPressedCallback = new BackPressCallback(this, true, 1);
	/**
	 * A single instance is attached as the touch listener of two maker image views (f and g), so
	 * both views feed the same listener object and any state it keeps.
	 */
	public final ActivityTouchListener makerTouchListener = new ActivityTouchListener(this);

	/**
	 * Hides the root of the ads-loading overlay and clears its icon's animation, which stops the
	 * endless rotation that showPleaseWait starts; without clearAnimation the icon would keep
	 * animating even though the overlay is gone.
	 */
	public final void hidePleaseWait() {
		((ConstraintLayout) ((ToolbarHolder) binding.adsLoading).root).setVisibility(View.GONE);
		((AppCompatImageView) ((ToolbarHolder) binding.adsLoading).icon).clearAnimation();
	}

	/**
	 * Anchored to binding.root and shown for Snackbar.LENGTH_LONG; onRequestPermissionsResult uses
	 * it to report a denied permission, and it fails if called after onDestroy has cleared
	 * binding.
	 */
	public final void showSnackbar(String text) {
		Snackbar.make(binding.root, text, Snackbar.LENGTH_LONG).show();
	}

	/**
	 * Replaces the editor's working image with a mutable ARGB_8888 copy of bitmap and recycles
	 * bitmap, so the caller must not use it afterwards. The original and the copy exist at the
	 * same time: a 2000 x 2000 image takes about 16 MB each, 32 MB at the peak.
	 */
	public final void setEditorBitmap(Bitmap bitmap) {
		// The editor is reached through binding, so this method needs a completed onCreate and
		// must not run after onDestroy.
		ImageEditor editor = (ImageEditor) binding.imageEditor;
		// The editor is reset before the copy, so the old working state is already gone when the
		// copy fails; both error paths then rely on resetToBase to bring the screen back to a
		// usable state.
		editor.reset();
		try {
			// The copy is requested as mutable, so the editor can draw into it; the config is
			// forced to ARGB_8888 whatever the input uses, which is why the memory figures in the
			// Javadoc use 4 bytes per pixel.
			Bitmap image = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			editor.workingBitmap = image;
			// bitmap is recycled only after the copy succeeded; after an error it stays as the
			// caller left it.
			bitmap.recycle();

		} catch (OutOfMemoryError e) {
			// On OutOfMemoryError only a toast shows. resetToBase runs only when editor.host is
			// set, and onResume assigns that field, so a call before the first onResume gets the
			// toast alone.
			Toast.makeText(editor.getContext(), R.string.err_oom, Toast.LENGTH_LONG).show();
			ScreenController controller = editor.host;
			if (controller != null) {
				controller.resetToBase();
			}
		} catch (Exception e) {
			// A null bitmap also lands here, as a NullPointerException, and is reported like a
			// failed copy.
			e.printStackTrace();
			ConstraintLayout rootView = editor.views.root;
			Snackbar.make(rootView, rootView.getResources().getText(R.string.err_create_image), Snackbar.LENGTH_LONG).show();
			// Same fallback as the OOM branch, but the message is a Snackbar on the editor's own
			// root view rather than a toast.
			ScreenController controller = editor.host;
			if (controller != null) {
				controller.resetToBase();
			}
		}
		// Reached after success and after either failure, so the main image is always made
		// visible, and the EditorUiTask is queued on the UI thread to run after the current
		// callback returns.
		editor.views.mainImage.setVisibility(View.VISIBLE);
		editor.views.mainImage.post(new EditorUiTask(editor, 1));
	}

	/**
	 * Returns the download panel to its starting state: the percentage text reads "0%", the
	 * progress bar is at 0, one text is emptied and another shows the please-wait message.
	 * onResume calls it together with hiding the panel once a pack load has ended.
	 */
	public final void resetPackDownloading() {
		((TextView) packDownloadingBinding.i).setText("0%");
		((ProgressBar) packDownloadingBinding.f).setProgress(0);
		((TextView) packDownloadingBinding.h).setText("");
		((TextView) packDownloadingBinding.g).setText(R.string.downloading_pack_please_wait);
	}

	/**
	 * Toggles between VISIBLE and GONE, so a hidden panel takes no layout space; it does not reset
	 * the panel's contents, which resetPackDownloading does.
	 */
	public final void setPackDownloadingVisible(boolean packDownloadingVisible) {
		packDownloadingBinding.getRoot().setVisibility(packDownloadingVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Sets the overlay description and starts the icon spinning; it changes neither the overlay
	 * root's visibility nor any other view, and hidePleaseWait undoes the animation.
	 */
	public final void showPleaseWait(String text) {
		((AppCompatTextView) ((ToolbarHolder) binding.adsLoading).description).setText(text);
		// Rotates from 0 to -360 degrees, one full counterclockwise turn, around a pivot at half
		// the icon's own width and height, so it spins about its centre. With 2000 ms per turn and
		// a linear interpolator the speed is constant at 180 degrees per second, restarting from 0
		// forever.
		final RotateAnimation rotate = new RotateAnimation(0.0f, -360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setInterpolator(new LinearInterpolator());
		rotate.setDuration(2000L);
		rotate.setRepeatMode(Animation.RESTART);
		rotate.setRepeatCount(Animation.INFINITE);
		((AppCompatImageView) ((ToolbarHolder) binding.adsLoading).icon).startAnimation(rotate);
	}

	/**
	 * Only toggles visibility of maker field c, the same view that onCreate gives
	 * MakerClickListener action 3.
	 */
	public final void setBackgroundButtonVisible(boolean visible) {
		((ImageView) makerBinding.c).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Each plan button is selected only when sku equals its literal product ID, so an unknown or
	 * empty sku leaves all of them unselected. The buy text is buy_now only for
	 * "unlimited_one_time" and subscribe_now for anything else. For "sub_unlimited_yearly",
	 * yearButton and yearDescButton are selected and the text is subscribe_now. sku must not be
	 * null, since equals is called on it.
	 */
	public final void updateSubscriptionSelection(String sku) {
		proBinding.weekButton.setSelected(sku.equals("sub_unlimited_weekly"));
		proBinding.yearButton.setSelected(sku.equals("sub_unlimited_yearly"));
		proBinding.oneTimeButton.setSelected(sku.equals("unlimited_one_time"));
		proBinding.buyButton.setText(sku.equals("unlimited_one_time") ? getString(R.string.buy_now) : getString(R.string.subscribe_now));
		proBinding.yearDescButton.setSelected(sku.equals("sub_unlimited_yearly"));
		proBinding.oneTimeDescButton.setSelected(sku.equals("unlimited_one_time"));
	}

	/**
	 * sku comes from PREF_BOUGHT_SKU, default "". With "" fields o and h are GONE, m, b and f are
	 * VISIBLE, n is GONE and m gets profile_one_time_1_desc. "sub_unlimited_weekly" additionally
	 * shows o and h. "unlimited_one_time" hides m, b and f and shows n. "sub_unlimited_yearly"
	 * keeps the default visibility but switches m's text to profile_one_time_2_desc.
	 */
	public final void updateProfileVisibility(String sku) {
		((TextView) profileBinding.o).setVisibility(sku.equals("sub_unlimited_weekly") ? View.VISIBLE : View.GONE);
		((RelativeLayout) profileBinding.h).setVisibility(sku.equals("sub_unlimited_weekly") ? View.VISIBLE : View.GONE);
		((TextView) profileBinding.m).setVisibility(sku.equals("unlimited_one_time") ? View.GONE : View.VISIBLE);
		((RelativeLayout) profileBinding.b).setVisibility(sku.equals("unlimited_one_time") ? View.GONE : View.VISIBLE);
		((RelativeLayout) profileBinding.f).setVisibility(sku.equals("unlimited_one_time") ? View.GONE : View.VISIBLE);
		((TextView) profileBinding.n).setVisibility(sku.equals("unlimited_one_time") ? View.VISIBLE : View.GONE);
		((TextView) profileBinding.m).setText(sku.equals("sub_unlimited_yearly") ? getString(R.string.profile_one_time_2_desc) : getString(R.string.profile_one_time_1_desc));
	}

	/**
	 * Writes settings field e, which onCreate also gives MakerClickListener action 7, so the same
	 * view both opens its action and shows profile when proActive is true and setting_subscribe
	 * otherwise.
	 */
	public final void updateProfileTitle(boolean proActive) {
		((TextView) settingsBinding.e).setText(getString(proActive ? R.string.profile : R.string.setting_subscribe));
	}

	@Override
	public void addBanner(View adView) {
		// Appends without removing existing children; the banner code in onCreate calls
		// adContainer.removeAllViews first, so only one banner is left in the container.
		binding.adContainer.addView(adView);
	}

	/**
	 * Routes results by request code. UCrop.REQUEST_CROP is the crop result, 101 carries an image
	 * Uri for startCrop, 104 a captured bitmap and 106 the screen capture consent. Any other code,
	 * and any result while the presenter has no activity attached, only reaches super.
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		AvatarEditorPresenter editorPresenter = presenter;
		// Results that arrive while the presenter has no activity, as after onDestroy set it to
		// null, skip every branch and only reach super.
		if (editorPresenter.activity != null) {
			if (requestCode != UCrop.REQUEST_CROP) {
				if (requestCode != 101) {
					if (requestCode != 104) {
						if (requestCode == 106) {
							// API 29 and above use ScreenRecorderService; older versions use the
							// presenter's ScreenRecorder, which onCreate creates with the
							// controller.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
								MainActivity act = (MainActivity) editorPresenter.activity;
								// The intent only carries the result code and data as extras, and
								// they are read straight back from it below; it is not passed to
								// startService here.
								Intent intent = new Intent(act, ScreenRecorderService.class);
								intent.putExtra("RECORDER_CODE", resultCode);
								intent.putExtra("RECORDER_DATA", data);
								// When the presenter has no recorder service, a 106 result on API
								// 29 and above is ignored.
								final ScreenRecorderService recorderService = editorPresenter.recorderService;
								if (recorderService != null) {
									Intent activityData;
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
										// API 33 and above read the data through
										// TypedExtras.getRecorderData; older versions use the
										// untyped getParcelableExtra with the same "RECORDER_DATA"
										// key.
										activityData = (Intent) TypedExtras.getRecorderData(intent);
									} else {
										activityData = (Intent) intent.getParcelableExtra("RECORDER_DATA");
									}
									// A missing extra gives 0, which is Activity.RESULT_CANCELED,
									// not RESULT_OK (-1), so it takes the stop branch.
									int activityCode = intent.getIntExtra("RECORDER_CODE", 0);
									if (activityCode != Activity.RESULT_OK) {
										recorderService.stopService();
									} else {
										// With RESULT_OK but no data no new MediaProjection is
										// made, yet startRecording is still called with whatever
										// projection the service already holds.
										if (activityData != null) {
											recorderService.mediaProjection = recorderService.projectionManager.getMediaProjection(activityCode, activityData);
										}
										recorderService.startRecording();
									}
								}
							} else {
								ScreenRecorder recorder = editorPresenter.screenCapture;
								// Below API 29 only an OK result with data creates the projection
								// and starts recording; any other result leaves the recorder
								// untouched.
								if (resultCode == Activity.RESULT_OK && data != null) {
									recorder.projection = recorder.projectionManager.getMediaProjection(resultCode, data);
									recorder.startRecording();
								}
							}
						}
					} else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
						Context context = (MainActivity) editorPresenter.activity;
						File cacheDir = context.getCacheDir();
						// A fixed name in the cache directory, so each capture overwrites the
						// previous one and the crop always reads the latest photo.
						File file = new File(cacheDir, "capturedphoto");
						Bitmap bitmap;
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
							// API 33 and above read the "data" extra through
							// TypedExtras.getDataBitmap; older versions use the untyped
							// Bundle.get.
							bitmap = (Bitmap) TypedExtras.getDataBitmap(data.getExtras());
						} else {
							bitmap = (Bitmap) data.getExtras().get("data");
						}
						if (bitmap != null) {
							// try-with-resources closes the stream on both success and failure.
							// The PNG format is lossless, so the quality of 100 has no effect on
							// the output.
							try (FileOutputStream fos = new FileOutputStream(file)) {
								bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
							} catch (IOException | NullPointerException e) {
								super.onActivityResult(requestCode, resultCode, data);
								return;
							}
						} else {
							// No photo arrived, so no crop starts on an earlier capture.
							super.onActivityResult(requestCode, resultCode, data);
							return;
						}

						Uri uri = Uri.fromFile(file);
						editorPresenter.startCrop(uri);
					}
				} else if (resultCode == Activity.RESULT_OK && data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						editorPresenter.startCrop(uri);
					}
				}
			} else if (data != null) {
				// The cached "maincroppedimage" entry is evicted before setPartImage applies the new
				// crop.
				if (resultCode == Activity.RESULT_OK) {
					editorPresenter.bitmapCache.remove("maincroppedimage");
					// Runs only after the cache entry is gone, so setPartImage cannot pick up the
					// earlier crop from bitmapCache.
					editorPresenter.setPartImage(0, "croppedimage");
				} else if (resultCode == UCrop.RESULT_ERROR) {
					Throwable error = (Throwable) data.getSerializableExtra(UCrop.EXTRA_ERROR);
					if (error != null) {
						error.printStackTrace();
					}
				}
			}
		}
		// Every path except the two camera returns above reaches this call.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// super.onCreate runs first, as AppCompat requires before its delegate is used on the next
		// line.
		super.onCreate(savedInstanceState);
		// This activity stays in the light theme whatever the system setting.
		getDelegate().setLocalNightMode(AppCompatDelegate.MODE_NIGHT_NO);
		OnBackPressedDispatcher dispatcher = getOnBackPressedDispatcher();
		BackPressCallback callback = backPressedCallback;
		// Registering the callback in onCreate puts it in effect from the first frame; the
		// dispatcher tracks it for the activity's lifecycle.
		dispatcher.addCallback(callback);
		Context appContext = getApplicationContext();
		// The presenter receives the application context; its link to this activity is the
		// activity field set next.
		AvatarEditorPresenter newPresenter = new AvatarEditorPresenter(appContext);
		presenter = newPresenter;
		// The field is set only when the constructor left it null, so an activity already stored
		// there is kept.
		if (newPresenter.activity == null) {
			newPresenter.activity = this;
		}

		// Inflated with no parent and attachToRoot false, so the tree is not yet on screen;
		// setContentView attaches it only after every lookup and listener is done.
		View activityMain = getLayoutInflater().inflate(R.layout.activity_main, null, false);
		// missingId always holds the resource ID of the view about to be looked up. Every lookup
		// below is required: when one returns null, control falls out of the nested ifs and reaches
		// the throw after them, which names that ID. A layout edit that drops or renames any of
		// these IDs makes onCreate fail with "Missing required view with ID: " followed by the
		// resource name. A new required view needs the same pattern: set missingId first, then
		// look the view up.
		int missingId = R.id.ad_container;
		FrameLayout adContainer = (FrameLayout) ViewUtils.findChildViewById(R.id.ad_container, activityMain);
		if (adContainer != null) {
			missingId = R.id.appToolbar;
			LinearLayout appToolbar = (LinearLayout) ViewUtils.findChildViewById(R.id.appToolbar, activityMain);
			if (appToolbar != null) {
				missingId = R.id.colorPicker;
				final View colorPicker = ViewUtils.findChildViewById(R.id.colorPicker, activityMain);
				if (colorPicker != null) {
					missingId = R.id.brightnessSlide;
					// Views of an include are searched inside that include's root (colorPicker
					// here), so an ID counts as present only when it lies under the right include,
					// not anywhere in activity_main.
					BrightnessSlideBar brightnessSlide = (BrightnessSlideBar) ViewUtils.findChildViewById(R.id.brightnessSlide, colorPicker);
					if (brightnessSlide != null) {
						missingId = R.id.colorPickerButtons;
						View colorPickerButtons = ViewUtils.findChildViewById(R.id.colorPickerButtons, colorPicker);
						if (colorPickerButtons != null) {
							// The include root is cast to ConstraintLayout; a different root type
							// makes onCreate fail with ClassCastException instead of the
							// missing-view message.
							ConstraintLayout colorPickerCl = (ConstraintLayout) colorPicker;
							missingId = R.id.colorPickerMain;
							View colorPickerMain = ViewUtils.findChildViewById(R.id.colorPickerMain, colorPicker);
							if (colorPickerMain != null) {
								missingId = R.id.colorPickerView;
								ColorPickerView colorPickerView = (ColorPickerView) ViewUtils.findChildViewById(R.id.colorPickerView, colorPicker);
								if (colorPickerView != null) {
									missingId = R.id.tvColorPickerCancel;
									TextView tvColorPickerCancel = (TextView) ViewUtils.findChildViewById(R.id.tvColorPickerCancel, colorPicker);
									if (tvColorPickerCancel != null) {
										missingId = R.id.tvColorPickerColor;
										TextView tvColorPickerColor = (TextView) ViewUtils.findChildViewById(R.id.tvColorPickerColor, colorPicker);
										if (tvColorPickerColor != null) {
											missingId = R.id.tvColorPickerSelect;
											TextView tvColorPickerSelect = (TextView) ViewUtils.findChildViewById(R.id.tvColorPickerSelect, colorPicker);
											if (tvColorPickerSelect != null) {
												missingId = R.id.tvColorPickerTitle;
												TextView tvColorPickerTitle = (TextView) ViewUtils.findChildViewById(R.id.tvColorPickerTitle, colorPicker);
												if (tvColorPickerTitle != null) {
													// colorPickerCl is passed twice, once as the root
													// and once as the picker view, and the trailing 5 is
													// the last constructor argument; the switch after
													// the listeners reads colorPickerBinding.kind.
													final ColorPickerOrPackRowBinding colorPickerViews = new ColorPickerOrPackRowBinding(colorPickerCl,
															brightnessSlide,
															colorPickerButtons,
															colorPickerCl,
															colorPickerMain,
															colorPickerView,
															tvColorPickerCancel,
															tvColorPickerColor,
															tvColorPickerSelect,
															tvColorPickerTitle,
															5);

													missingId = R.id.debug_logger;
													// Required even when logging is off; its visibility
													// is decided later from AppLog.get().enabled.
													DebugLogger debugLogger = (DebugLogger) ViewUtils.findChildViewById(R.id.debug_logger, activityMain);
													if (debugLogger != null) {
														missingId = R.id.imageEditor;
														// The ImageEditor is stored in binding, and
														// setEditorBitmap, onSaveInstanceState, onDestroy
														// and applyLayoutInfo all reach it through
														// binding.imageEditor.
														final ImageEditor editor = (ImageEditor) ViewUtils.findChildViewById(R.id.imageEditor, activityMain);
														if (editor != null) {
															missingId = R.id.includeJalveVia;
															final View jalveViaView = ViewUtils.findChildViewById(R.id.includeJalveVia, activityMain);
															if (jalveViaView != null) {
																// The maker include must have a ConstraintLayout
																// root, or the cast fails before any of its children
																// are looked up.
																ConstraintLayout avatarLayout = (ConstraintLayout) jalveViaView;
																missingId = R.id.ivMakerBg;
																ImageView ivMakerBg = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerBg, jalveViaView);
																if (ivMakerBg != null) {
																	missingId = R.id.ivMakerClear;
																	ImageView ivMakerClear = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerClear, jalveViaView);
																	if (ivMakerClear != null) {
																		missingId = R.id.ivMakerColor;
																		ImageView ivMakerColor = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerColor, jalveViaView);
																		if (ivMakerColor != null) {
																			missingId = R.id.ivMakerMenuLeft;
																			ImageView ivMakerMenuLeft = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerMenuLeft, jalveViaView);
																			if (ivMakerMenuLeft != null) {
																				missingId = R.id.ivMakerMenuRight;
																				ImageView ivMakerMenuRight = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerMenuRight, jalveViaView);
																				if (ivMakerMenuRight != null) {
																					missingId = R.id.ivMakerMenuVisible;
																					ImageView ivMakerMenuVisible = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerMenuVisible, jalveViaView);
																					if (ivMakerMenuVisible != null) {
																						missingId = R.id.ivMakerWorkspace;
																						ImageView ivMakerWorkspace = (ImageView) ViewUtils.findChildViewById(R.id.ivMakerWorkspace, jalveViaView);
																						if (ivMakerWorkspace != null) {
																							missingId = R.id.makerBottomPanel;
																							LinearLayout makerBottomPanel = (LinearLayout) ViewUtils.findChildViewById(R.id.makerBottomPanel, jalveViaView);
																							if (makerBottomPanel != null) {
																								missingId = R.id.makerBottomToolbar;
																								RelativeLayout makerBottomToolbar = (RelativeLayout) ViewUtils.findChildViewById(R.id.makerBottomToolbar, jalveViaView);
																								if (makerBottomToolbar != null) {
																									missingId = R.id.makerLeftMenu;
																									LinearLayout makerLeftMenu = (LinearLayout) ViewUtils.findChildViewById(R.id.makerLeftMenu, jalveViaView);
																									if (makerLeftMenu != null) {
																										missingId = R.id.makerPleaseWait;
																										LinearLayout makerPleaseWait = (LinearLayout) ViewUtils.findChildViewById(R.id.makerPleaseWait, jalveViaView);
																										if (makerPleaseWait != null) {
																											missingId = R.id.rvMakerGroups;
																											RecyclerView rvMakerGroups = (RecyclerView) ViewUtils.findChildViewById(R.id.rvMakerGroups, jalveViaView);
																											if (rvMakerGroups != null) {
																												missingId = R.id.rvMakerParts;
																												RecyclerView rvMakerParts = (RecyclerView) ViewUtils.findChildViewById(R.id.rvMakerParts, jalveViaView);
																												if (rvMakerParts != null) {
																													// avatarLayout fills the first two slots. The
																													// profile binding built later uses the same class
																													// with its own views in the same slots.
																													final MakerOrProfileBinding makerViews = new MakerOrProfileBinding(avatarLayout,
																															avatarLayout,
																															ivMakerBg,
																															ivMakerClear,
																															ivMakerColor,
																															ivMakerMenuLeft,
																															ivMakerMenuRight,
																															ivMakerMenuVisible,
																															ivMakerWorkspace,
																															makerBottomPanel,
																															makerBottomToolbar,
																															makerLeftMenu,
																															makerPleaseWait,
																															rvMakerGroups,
																															rvMakerParts);


																													missingId = R.id.includeGallery;
																													final View galleryView = ViewUtils.findChildViewById(R.id.includeGallery, activityMain);
																													if (galleryView != null) {
																														missingId = R.id.galleryToolbar;
																														final FrameLayout galleryToolbar = (FrameLayout) ViewUtils.findChildViewById(R.id.galleryToolbar, galleryView);
																														if (galleryToolbar != null) {
																															// The gallery include root must be a RelativeLayout;
																															// galleryToolbar later gets the shared toolbar
																															// background.
																															RelativeLayout rlGallery = (RelativeLayout) galleryView;
																															missingId = R.id.ivGalleryAdd;
																															ImageView ivGalleryAdd = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryAdd, galleryView);
																															if (ivGalleryAdd != null) {
																																missingId = R.id.ivGalleryClose;
																																ImageView ivGalleryClose = (ImageView) ViewUtils.findChildViewById(R.id.ivGalleryClose, galleryView);
																																if (ivGalleryClose != null) {
																																	missingId = R.id.rvGallery;
																																	RecyclerView rvGallery = (RecyclerView) ViewUtils.findChildViewById(R.id.rvGallery, galleryView);
																																	if (rvGallery != null) {
																																		// rlGallery fills two slots and 5 is the last
																																		// argument; applyLayoutInfo switches on
																																		// galleryBinding.variant, and both of its branches
																																		// use the same root.
																																		final GalleryBinding galleryViews = new GalleryBinding(rlGallery, galleryToolbar, rlGallery, ivGalleryAdd, ivGalleryClose, rvGallery, 5);
																																		missingId = R.id.includeInfo;
																																		final View infoView = ViewUtils.findChildViewById(R.id.includeInfo, activityMain);
																																		if (infoView != null) {
																																			missingId = R.id.btnInfoRate;
																																			MenuButton btnInfoRate = (MenuButton) ViewUtils.findChildViewById(R.id.btnInfoRate, infoView);
																																			if (btnInfoRate != null) {
																																				// The info include root must be a LinearLayout, and
																																				// it is cast only after btnInfoRate has been found.
																																				LinearLayout llInfo = (LinearLayout) infoView;
																																				missingId = R.id.infoToolbar;
																																				final FrameLayout infoToolbar = (FrameLayout) ViewUtils.findChildViewById(R.id.infoToolbar, infoView);
																																				if (infoToolbar != null) {
																																					missingId = R.id.ivInfoClose;
																																					ImageView ivInfoClose = (ImageView) ViewUtils.findChildViewById(R.id.ivInfoClose, infoView);
																																					if (ivInfoClose != null) {
																																						// infoToolbar later gets the toolbar background, and
																																						// info's closeButton and rateButton get
																																						// MakerClickListener actions 10 and 11.
																																						final DebugDialogViews infoViews = new DebugDialogViews(llInfo, btnInfoRate, llInfo, infoToolbar, ivInfoClose, 8);
																																						missingId = R.id.includeMain;
																																						final View mainView = ViewUtils.findChildViewById(R.id.includeMain, activityMain);
																																						if (mainView != null) {
																																							// The main include root itself must be a
																																							// FrameLayout; only rvPacks is looked up inside it.
																																							FrameLayout flMain = (FrameLayout) mainView;
																																							missingId = R.id.rvPacks;
																																							RecyclerView rvPacks = (RecyclerView) ViewUtils.findChildViewById(R.id.rvPacks, mainView);
																																							if (rvPacks != null) {
																																								// flMain fills the first two slots and 22 is the
																																								// last argument.
																																								final FontItemBinding mainViews = new FontItemBinding(flMain, flMain, rvPacks, 22);


																																								missingId = R.id.includePro;
																																								final View proView = ViewUtils.findChildViewById(R.id.includePro, activityMain);
																																								if (proView != null) {
																																									missingId = R.id.btnOneTimeDesc;
																																									RelativeLayout btnOneTimeDesc = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnOneTimeDesc, proView);
																																									if (btnOneTimeDesc != null) {
																																										missingId = R.id.btnProBuy;
																																										MenuButton btnProBuy = (MenuButton) ViewUtils.findChildViewById(R.id.btnProBuy, proView);
																																										if (btnProBuy != null) {
																																											missingId = R.id.btnProOneTime;
																																											RelativeLayout btnProOneTime = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProOneTime, proView);
																																											if (btnProOneTime != null) {
																																												missingId = R.id.btnProWeek;
																																												RelativeLayout btnProWeek = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProWeek, proView);
																																												if (btnProWeek != null) {
																																													missingId = R.id.btnProYear;
																																													RelativeLayout btnProYear = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProYear, proView);
																																													if (btnProYear != null) {
																																														missingId = R.id.btnYearDesc;
																																														RelativeLayout btnYearDesc = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnYearDesc, proView);
																																														if (btnYearDesc != null) {
																																															// The pro include root must be a ConstraintLayout,
																																															// and the cast happens only after all six buttons
																																															// were found.
																																															ConstraintLayout proRoot = (ConstraintLayout) proView;
																																															missingId = R.id.ivProCharacterBg;
																																															ImageView ivProCharacterBg = (ImageView) ViewUtils.findChildViewById(R.id.ivProCharacterBg, proView);
																																															if (ivProCharacterBg != null) {
																																																missingId = R.id.ivProClose;
																																																ImageView ivProClose = (ImageView) ViewUtils.findChildViewById(R.id.ivProClose, proView);
																																																if (ivProClose != null) {
																																																	missingId = R.id.proCons;
																																																	LinearLayout proCons = (LinearLayout) ViewUtils.findChildViewById(R.id.proCons, proView);
																																																	if (proCons != null) {
																																																		missingId = R.id.proOneTimeMain;
																																																		LinearLayout proOneTimeMain = (LinearLayout) ViewUtils.findChildViewById(R.id.proOneTimeMain, proView);
																																																		if (proOneTimeMain != null) {
																																																			missingId = R.id.proVariants;
																																																			LinearLayout proVariants = (LinearLayout) ViewUtils.findChildViewById(R.id.proVariants, proView);
																																																			if (proVariants != null) {
																																																				missingId = R.id.proWeekMain;
																																																				LinearLayout proWeekMain = (LinearLayout) ViewUtils.findChildViewById(R.id.proWeekMain, proView);
																																																				if (proWeekMain != null) {
																																																					missingId = R.id.proYearMain;
																																																					LinearLayout proYearMain = (LinearLayout) ViewUtils.findChildViewById(R.id.proYearMain, proView);
																																																					if (proYearMain != null) {
																																																						missingId = R.id.tvOneTimeDesc;
																																																						TextView tvOneTimeDesc = (TextView) ViewUtils.findChildViewById(R.id.tvOneTimeDesc, proView);
																																																						if (tvOneTimeDesc != null) {
																																																							missingId = R.id.tvProInfo;
																																																							TextView tvProInfo = (TextView) ViewUtils.findChildViewById(R.id.tvProInfo, proView);
																																																							if (tvProInfo != null) {
																																																								missingId = R.id.tvProOneTimePrice;
																																																								TextView tvProOneTimePrice = (TextView) ViewUtils.findChildViewById(R.id.tvProOneTimePrice, proView);
																																																								if (tvProOneTimePrice != null) {
																																																									missingId = R.id.tvProWeekPrice;
																																																									TextView tvProWeekPrice = (TextView) ViewUtils.findChildViewById(R.id.tvProWeekPrice, proView);
																																																									if (tvProWeekPrice != null) {
																																																										missingId = R.id.tvProYearPrice;
																																																										TextView tvProYearPrice = (TextView) ViewUtils.findChildViewById(R.id.tvProYearPrice, proView);
																																																										if (tvProYearPrice != null) {
																																																											missingId = R.id.tvYearDesc;
																																																											TextView tvYearDesc = (TextView) ViewUtils.findChildViewById(R.id.tvYearDesc, proView);
																																																											if (tvYearDesc != null) {
																																																												// ivProCharacterBg, proCons, proOneTimeMain,
																																																												// proVariants, proWeekMain, proYearMain,
																																																												// tvOneTimeDesc, tvProInfo and tvYearDesc are not
																																																												// passed to the binding, but they were still
																																																												// required, so removing any of them from the layout
																																																												// still makes onCreate throw.
																																																												final ProLayoutBinding proViews = new ProLayoutBinding(proRoot,
																																																														btnOneTimeDesc,
																																																														btnProBuy,
																																																														btnProOneTime,
																																																														btnProWeek,
																																																														btnProYear,
																																																														btnYearDesc,
																																																														ivProClose,
																																																														tvProOneTimePrice,
																																																														tvProWeekPrice,
																																																														tvProYearPrice);


																																																												missingId = R.id.includeProfile;
																																																												final View profileView = ViewUtils.findChildViewById(R.id.includeProfile, activityMain);
																																																												if (profileView != null) {
																																																													missingId = R.id.btnProfileOneTime;
																																																													RelativeLayout btnProfileOneTime = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProfileOneTime, profileView);
																																																													if (btnProfileOneTime != null) {
																																																														missingId = R.id.btnProfileOneTimeLay;
																																																														LinearLayout btnProfileOneTimeLay = (LinearLayout) ViewUtils.findChildViewById(R.id.btnProfileOneTimeLay, profileView);
																																																														if (btnProfileOneTimeLay != null) {
																																																															missingId = R.id.btnProfileRate;
																																																															RelativeLayout btnProfileRate = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProfileRate, profileView);
																																																															if (btnProfileRate != null) {
																																																																missingId = R.id.btnProfileRateLay;
																																																																LinearLayout btnProfileRateLay = (LinearLayout) ViewUtils.findChildViewById(R.id.btnProfileRateLay, profileView);
																																																																if (btnProfileRateLay != null) {
																																																																	missingId = R.id.btnProfileSubManage;
																																																																	RelativeLayout btnProfileSubManage = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProfileSubManage, profileView);
																																																																	if (btnProfileSubManage != null) {
																																																																		missingId = R.id.btnProfileSubManageLay;
																																																																		LinearLayout btnProfileSubManageLay = (LinearLayout) ViewUtils.findChildViewById(R.id.btnProfileSubManageLay, profileView);
																																																																		if (btnProfileSubManageLay != null) {
																																																																			missingId = R.id.btnProfileYear;
																																																																			RelativeLayout btnProfileYear = (RelativeLayout) ViewUtils.findChildViewById(R.id.btnProfileYear, profileView);
																																																																			if (btnProfileYear != null) {
																																																																				missingId = R.id.btnProfileYearLay;
																																																																				LinearLayout btnProfileYearLay = (LinearLayout) ViewUtils.findChildViewById(R.id.btnProfileYearLay, profileView);
																																																																				if (btnProfileYearLay != null) {
																																																																					// The profile include root must be a LinearLayout;
																																																																					// like the other include roots it is cast before the
																																																																					// close button and toolbar lookups.
																																																																					LinearLayout llProfile = (LinearLayout) profileView;
																																																																					missingId = R.id.ivProfileClose;
																																																																					ImageView ivProfileClose = (ImageView) ViewUtils.findChildViewById(R.id.ivProfileClose, profileView);
																																																																					if (ivProfileClose != null) {
																																																																						missingId = R.id.profileToolbar;
																																																																						FrameLayout profileToolbar = (FrameLayout) ViewUtils.findChildViewById(R.id.profileToolbar, profileView);
																																																																						if (profileToolbar != null) {
																																																																							missingId = R.id.tvProfileOneTimeDesc;
																																																																							TextView tvProfileOneTimeDesc = (TextView) ViewUtils.findChildViewById(R.id.tvProfileOneTimeDesc, profileView);
																																																																							if (tvProfileOneTimeDesc != null) {
																																																																								missingId = R.id.tvProfileRateDesc;
																																																																								TextView tvProfileRateDesc = (TextView) ViewUtils.findChildViewById(R.id.tvProfileRateDesc, profileView);
																																																																								if (tvProfileRateDesc != null) {
																																																																									missingId = R.id.tvProfileYearDesc;
																																																																									TextView tvProfileYearDesc = (TextView) ViewUtils.findChildViewById(R.id.tvProfileYearDesc, profileView);
																																																																									if (tvProfileYearDesc != null) {
																																																																										// llProfile fills both the first and the tenth slot;
																																																																										// profileToolbar later gets the toolbar background,
																																																																										// and five of these views get
																																																																										// SubscriptionClickListener actions 0 to 4.
																																																																										final MakerOrProfileBinding profileViews = new MakerOrProfileBinding(llProfile,
																																																																												btnProfileOneTime,
																																																																												btnProfileOneTimeLay,
																																																																												btnProfileRate,
																																																																												btnProfileRateLay,
																																																																												btnProfileSubManage,
																																																																												btnProfileSubManageLay,
																																																																												btnProfileYear,
																																																																												btnProfileYearLay,
																																																																												llProfile,
																																																																												ivProfileClose,
																																																																												profileToolbar,
																																																																												tvProfileOneTimeDesc,
																																																																												tvProfileRateDesc,
																																																																												tvProfileYearDesc);


																																																																										missingId = R.id.includeSettings;
																																																																										final View settingsView = ViewUtils.findChildViewById(R.id.includeSettings, activityMain);
																																																																										if (settingsView != null) {
																																																																											// The settings include root is cast to LinearLayout
																																																																											// before any of its text views are looked up.
																																																																											LinearLayout llSettings = (LinearLayout) settingsView;
																																																																											missingId = R.id.tvSettingsAbout;
																																																																											TextView tvSettingsAbout = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsAbout, settingsView);
																																																																											if (tvSettingsAbout != null) {
																																																																												missingId = R.id.tvSettingsProfile;
																																																																												TextView tvSettingsProfile = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsProfile, settingsView);
																																																																												if (tvSettingsProfile != null) {
																																																																													missingId = R.id.tvSettingsRate;
																																																																													TextView tvSettingsRate = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsRate, settingsView);
																																																																													if (tvSettingsRate != null) {
																																																																														missingId = R.id.tvSettingsSounds;
																																																																														TextView tvSettingsSounds = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsSounds, settingsView);
																																																																														if (tvSettingsSounds != null) {
																																																																															missingId = R.id.tvSettingsSpanCount;
																																																																															TextView tvSettingsSpanCount = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsSpanCount, settingsView);
																																																																															if (tvSettingsSpanCount != null) {
																																																																																missingId = R.id.tvSettingsVersion;
																																																																																TextView tvSettingsVersion = (TextView) ViewUtils.findChildViewById(R.id.tvSettingsVersion, settingsView);
																																																																																if (tvSettingsVersion != null) {
																																																																																	// llSettings fills two slots and 6 is the last
																																																																																	// argument; each of the six text views passed here
																																																																																	// gets a MakerClickListener action between 4 and 9.
																																																																																	final SettingsOrPackDownloadBinding settingsViews = new SettingsOrPackDownloadBinding(llSettings,
																																																																																			llSettings,
																																																																																			tvSettingsAbout,
																																																																																			tvSettingsProfile,
																																																																																			tvSettingsRate,
																																																																																			tvSettingsSounds,
																																																																																			tvSettingsSpanCount,
																																																																																			tvSettingsVersion,
																																																																																			6);


																																																																																	missingId = R.id.ivMainBackground;
																																																																																	// Required as AppCompatImageView; it later shows
																																																																																	// main_background and appears only when the current
																																																																																	// LayoutInfo asks for a background.
																																																																																	final AppCompatImageView ivMainBackground = (AppCompatImageView) ViewUtils.findChildViewById(R.id.ivMainBackground, activityMain);
																																																																																	if (ivMainBackground != null) {
																																																																																		missingId = R.id.ivMenuCatalog;
																																																																																		// The twelve menu icons are looked up in
																																																																																		// activity_main itself, not in an include, and each
																																																																																		// gets one MakerClickListener once binding exists.
																																																																																		ImageView ivMenuCatalog = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuCatalog, activityMain);
																																																																																		if (ivMenuCatalog != null) {
																																																																																			missingId = R.id.ivMenuClear;
																																																																																			ImageView ivMenuClear = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuClear, activityMain);
																																																																																			if (ivMenuClear != null) {
																																																																																				missingId = R.id.ivMenuEditor;
																																																																																				ImageView ivMenuEditor = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuEditor, activityMain);
																																																																																				if (ivMenuEditor != null) {
																																																																																					missingId = R.id.ivMenuGallery;
																																																																																					ImageView ivMenuGallery = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuGallery, activityMain);
																																																																																					if (ivMenuGallery != null) {
																																																																																						missingId = R.id.ivMenuInfo;
																																																																																						ImageView ivMenuInfo = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuInfo, activityMain);
																																																																																						if (ivMenuInfo != null) {
																																																																																							missingId = R.id.ivMenuMoreApps;
																																																																																							ImageView ivMenuMoreApps = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuMoreApps, activityMain);
																																																																																							if (ivMenuMoreApps != null) {
																																																																																								missingId = R.id.ivMenuRandom;
																																																																																								ImageView ivMenuRandom = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuRandom, activityMain);
																																																																																								if (ivMenuRandom != null) {
																																																																																									missingId = R.id.ivMenuRate;
																																																																																									ImageView ivMenuRate = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuRate, activityMain);
																																																																																									if (ivMenuRate != null) {
																																																																																										missingId = R.id.ivMenuRecord;
																																																																																										ImageView ivMenuRecord = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuRecord, activityMain);
																																																																																										if (ivMenuRecord != null) {
																																																																																											missingId = R.id.ivMenuSave;
																																																																																											ImageView ivMenuSave = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuSave, activityMain);
																																																																																											if (ivMenuSave != null) {
																																																																																												missingId = R.id.ivMenuSettings;
																																																																																												ImageView ivMenuSettings = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuSettings, activityMain);
																																																																																												if (ivMenuSettings != null) {
																																																																																													missingId = R.id.ivMenuShare;
																																																																																													ImageView ivMenuShare = (ImageView) ViewUtils.findChildViewById(R.id.ivMenuShare, activityMain);
																																																																																													if (ivMenuShare != null) {
																																																																																														missingId = R.id.mainContent;
																																																																																														FrameLayout mainContent = (FrameLayout) ViewUtils.findChildViewById(R.id.mainContent, activityMain);
																																																																																														if (mainContent != null) {
																																																																																															missingId = R.id.packDownloading;
																																																																																															// The pack-download include is found in
																																																																																															// activity_main, and its children inside it.
																																																																																															final View packDownloadingView = ViewUtils.findChildViewById(R.id.packDownloading, activityMain);
																																																																																															if (packDownloadingView != null) {
																																																																																																missingId = R.id.btnPackDownloadCancel;
																																																																																																MenuButton btnPackDownloadCancel = (MenuButton) ViewUtils.findChildViewById(R.id.btnPackDownloadCancel, packDownloadingView);
																																																																																																if (btnPackDownloadCancel != null) {
																																																																																																	RelativeLayout rlPackDownloading = (RelativeLayout) packDownloadingView;
																																																																																																	missingId = R.id.packDownloadingMain;
																																																																																																	LinearLayout packDownloadingMain = (LinearLayout) ViewUtils.findChildViewById(R.id.packDownloadingMain, packDownloadingView);
																																																																																																	if (packDownloadingMain != null) {
																																																																																																		missingId = R.id.progressPackDownloading;
																																																																																																		ProgressBar progressPackDownloading = (ProgressBar) ViewUtils.findChildViewById(R.id.progressPackDownloading, packDownloadingView);
																																																																																																		if (progressPackDownloading != null) {
																																																																																																			missingId = R.id.tvPackDownloadDesc;
																																																																																																			TextView tvPackDownloadDesc = (TextView) ViewUtils.findChildViewById(R.id.tvPackDownloadDesc, packDownloadingView);
																																																																																																			if (tvPackDownloadDesc != null) {
																																																																																																				missingId = R.id.tvPackDownloadName;
																																																																																																				TextView tvPackDownloadName = (TextView) ViewUtils.findChildViewById(R.id.tvPackDownloadName, packDownloadingView);
																																																																																																				if (tvPackDownloadName != null) {
																																																																																																					missingId = R.id.tvPackDownloadProgress;
																																																																																																					TextView tvPackDownloadProgress = (TextView) ViewUtils.findChildViewById(R.id.tvPackDownloadProgress, packDownloadingView);
																																																																																																					if (tvPackDownloadProgress != null) {
																																																																																																						// rlPackDownloading fills two slots and 7 is the
																																																																																																						// last argument; btnPackDownloadCancel gets
																																																																																																						// SubscriptionClickListener action 10.
																																																																																																						final SettingsOrPackDownloadBinding packDownloadingViews = new SettingsOrPackDownloadBinding(rlPackDownloading,
																																																																																																								btnPackDownloadCancel,
																																																																																																								rlPackDownloading,
																																																																																																								packDownloadingMain,
																																																																																																								progressPackDownloading,
																																																																																																								tvPackDownloadDesc,
																																																																																																								tvPackDownloadName,
																																																																																																								tvPackDownloadProgress,
																																																																																																								7);


																																																																																																						missingId = R.id.pleaseWait;
																																																																																																						final View pleaseWaitView = ViewUtils.findChildViewById(R.id.pleaseWait, activityMain);
																																																																																																						if (pleaseWaitView != null) {
																																																																																																							LinearLayout llPleaseWait = (LinearLayout) pleaseWaitView;
																																																																																																							// The please-wait include is required but none of
																																																																																																							// its children are looked up; its LinearLayout root
																																																																																																							// fills both slots.
																																																																																																							final ItemBinding pleaseWaitViews = new ItemBinding(llPleaseWait, llPleaseWait);
																																																																																																							missingId = R.id.view_ads_loading;
																																																																																																							final View adsLoadingView = ViewUtils.findChildViewById(R.id.view_ads_loading, activityMain);
																																																																																																							if (adsLoadingView != null) {
																																																																																																								missingId = R.id.background;
																																																																																																								View background = ViewUtils.findChildViewById(R.id.background, adsLoadingView);
																																																																																																								if (background != null) {
																																																																																																									missingId = R.id.iv_ads_loading;
																																																																																																									AppCompatImageView ivAdsLoading = (AppCompatImageView) ViewUtils.findChildViewById(R.id.iv_ads_loading, adsLoadingView);
																																																																																																									if (ivAdsLoading != null) {
																																																																																																										missingId = R.id.tv_ads_loading_desc;
																																																																																																										AppCompatTextView tvAdsLoadingDesc = (AppCompatTextView) ViewUtils.findChildViewById(R.id.tv_ads_loading_desc, adsLoadingView);
																																																																																																										if (tvAdsLoadingDesc != null) {
																																																																																																											ConstraintLayout clAdsLoading = (ConstraintLayout) adsLoadingView;
																																																																																																											// These views are what showPleaseWait and
																																																																																																											// hidePleaseWait reach through binding.adsLoading;
																																																																																																											// 13 is the last argument.
																																																																																																											final ToolbarHolder adsLoadingViews = new ToolbarHolder(clAdsLoading,
																																																																																																													background,
																																																																																																													ivAdsLoading,
																																																																																																													tvAdsLoadingDesc,
																																																																																																													13);


																																																																																																											// activityMain must be a RelativeLayout, since it is
																																																																																																											// cast for the first two slots, and binding.root
																																																																																																											// later becomes the content view.
																																																																																																											final EditorViews mainLayout = new EditorViews((RelativeLayout) activityMain,
																																																																																																													(RelativeLayout) activityMain,
																																																																																																													adContainer,
																																																																																																													appToolbar,
																																																																																																													colorPickerViews,
																																																																																																													debugLogger,
																																																																																																													editor,
																																																																																																													makerViews,
																																																																																																													galleryViews,
																																																																																																													infoViews,
																																																																																																													mainViews,
																																																																																																													proViews,
																																																																																																													profileViews,
																																																																																																													settingsViews,
																																																																																																													ivMainBackground,
																																																																																																													ivMenuCatalog,
																																																																																																													ivMenuClear,
																																																																																																													ivMenuEditor,
																																																																																																													ivMenuGallery,
																																																																																																													ivMenuInfo,
																																																																																																													ivMenuMoreApps,
																																																																																																													ivMenuRandom,
																																																																																																													ivMenuRate,
																																																																																																													ivMenuRecord,
																																																																																																													ivMenuSave,
																																																																																																													ivMenuSettings,
																																																																																																													ivMenuShare,
																																																																																																													mainContent,
																																																																																																													packDownloadingViews,
																																																																																																													pleaseWaitViews,
																																																																																																													adsLoadingViews);
																																																																																																											// binding is assigned only here, after every lookup
																																																																																																											// passed, so an onCreate that throws leaves binding
																																																																																																											// and all sub-bindings null.
																																																																																																											binding = mainLayout;
																																																																																																											ItemBinding pleaseWait = (ItemBinding) binding.pleaseWait;
																																																																																																											pleaseWaitBinding = pleaseWait;
																																																																																																											// MakerClickListener numbers 0 to 29 are each used
																																																																																																											// exactly once across this screen, and
																																																																																																											// SubscriptionClickListener numbers 0 to 10
																																																																																																											// likewise, so the number alone tells the listeners
																																																																																																											// which view was clicked.
																																																																																																											binding.catalogButton.setOnClickListener(new MakerClickListener(this, 12));
																																																																																																											binding.clearButton.setOnClickListener(new MakerClickListener(this, 15));
																																																																																																											binding.randomButton.setOnClickListener(new MakerClickListener(this, 16));
																																																																																																											binding.editorButton.setOnClickListener(new MakerClickListener(this, 20));
																																																																																																											binding.galleryButton.setOnClickListener(new MakerClickListener(this, 22));
																																																																																																											binding.infoButton.setOnClickListener(new MakerClickListener(this, 13));
																																																																																																											binding.saveButton.setOnClickListener(new MakerClickListener(this, 21));
																																																																																																											binding.shareOrImage.setOnClickListener(new MakerClickListener(this, 23));
																																																																																																											binding.moreAppsButton.setOnClickListener(new MakerClickListener(this, 17));
																																																																																																											binding.rateButton.setOnClickListener(new MakerClickListener(this, 18));
																																																																																																											binding.settingsButton.setOnClickListener(new MakerClickListener(this, 19));
																																																																																																											binding.recordButton.setOnClickListener(new MakerClickListener(this, 14));
																																																																																																											FontItemBinding main = (FontItemBinding) binding.mainPanel;
																																																																																																											mainBinding = main;
																																																																																																											MakerOrProfileBinding maker = (MakerOrProfileBinding) binding.jalveVia;
																																																																																																											makerBinding = maker;
																																																																																																											((ImageView) maker.h).setOnClickListener(new MakerClickListener(this, 0));
																																																																																																											((ImageView) makerBinding.d).setOnClickListener(new MakerClickListener(this, 1));
																																																																																																											((ImageView) makerBinding.e).setOnClickListener(new MakerClickListener(this, 2));
																																																																																																											((ImageView) makerBinding.c).setOnClickListener(new MakerClickListener(this, 3));
																																																																																																											((ImageView) makerBinding.f).setOnTouchListener(makerTouchListener);
																																																																																																											((ImageView) makerBinding.g).setOnTouchListener(makerTouchListener);
																																																																																																											SettingsOrPackDownloadBinding settings = (SettingsOrPackDownloadBinding) binding.settingsOrStickers;
																																																																																																											settingsBinding = settings;
																																																																																																											((TextView) settings.f).setOnClickListener(new MakerClickListener(this, 4));
																																																																																																											((TextView) settingsBinding.d).setOnClickListener(new MakerClickListener(this, 5));
																																																																																																											((TextView) settingsBinding.h).setOnClickListener(new MakerClickListener(this, 6));
																																																																																																											((TextView) settingsBinding.e).setOnClickListener(new MakerClickListener(this, 7));
																																																																																																											((TextView) settingsBinding.g).setOnClickListener(new MakerClickListener(this, 8));
																																																																																																											((TextView) settingsBinding.i).setOnClickListener(new MakerClickListener(this, 9));
																																																																																																											((TextView) settingsBinding.i).setText("vn 1.0.24 vc 24");
																																																																																																											ColorPickerOrPackRowBinding picker = (ColorPickerOrPackRowBinding) binding.colorPicker;
																																																																																																											colorPickerBinding = picker;
																																																																																																											ColorPickerView pickerView = (ColorPickerView) picker.g;
																																																																																																											BrightnessSlideBar slideBar = (BrightnessSlideBar) picker.c;
																																																																																																											// Linking the slider to the picker view lets the
																																																																																																											// slider's brightness take part in the colour the
																																																																																																											// picker reports.
																																																																																																											pickerView.attachBrightnessSlider(slideBar);
																																																																																																											((ColorPickerView) colorPickerBinding.g).setColorListener(new MainActivityRef(this));
																																																																																																											View pickerRoot;
																																																																																																											// Both branches take the same root, so pickerRoot is
																																																																																																											// the picker's ConstraintLayout root for any kind
																																																																																																											// value.
																																																																																																											switch (colorPickerBinding.kind) {
																																																																																																												case 5:
																																																																																																													pickerRoot = (ConstraintLayout) colorPickerBinding.root;
																																																																																																													break;
																																																																																																												default:
																																																																																																													pickerRoot = (ConstraintLayout) colorPickerBinding.root;
																																																																																																													break;
																																																																																																											}
																																																																																																											pickerRoot.setOnClickListener(new MakerClickListener(this, 24));
																																																																																																											// Field f gets an IndexClickListener instead of a
																																																																																																											// MakerClickListener, so its click does not go
																																																																																																											// through this activity.
																																																																																																											colorPickerBinding.f.setOnClickListener(new IndexClickListener(0));
																																																																																																											((TextView) colorPickerBinding.h).setOnClickListener(new MakerClickListener(this, 25));
																																																																																																											((TextView) colorPickerBinding.j).setOnClickListener(new MakerClickListener(this, 26));
																																																																																																											((TextView) colorPickerBinding.i).setOnClickListener(new MakerClickListener(this, 27));
																																																																																																											GalleryBinding gallery = (GalleryBinding) binding.galleryOrCrop;
																																																																																																											galleryBinding = gallery;
																																																																																																											((ImageView) gallery.closeButton).setOnClickListener(new MakerClickListener(this, 28));
																																																																																																											((ImageView) galleryBinding.addButton).setOnClickListener(new MakerClickListener(this, 29));
																																																																																																											DebugDialogViews info = (DebugDialogViews) binding.infoOrFilter;
																																																																																																											infoBinding = info;
																																																																																																											((ImageView) info.closeButton).setOnClickListener(new MakerClickListener(this, 10));
																																																																																																											((MenuButton) infoBinding.rateButton).setOnClickListener(new MakerClickListener(this, 11));
																																																																																																											ProLayoutBinding pro = (ProLayoutBinding) binding.proOrPaint;
																																																																																																											proBinding = pro;
																																																																																																											pro.closeButton.setOnClickListener(new SubscriptionClickListener(this, 5));
																																																																																																											proBinding.weekButton.setOnClickListener(new SubscriptionClickListener(this, 6));
																																																																																																											proBinding.yearButton.setOnClickListener(new SubscriptionClickListener(this, 7));
																																																																																																											proBinding.oneTimeButton.setOnClickListener(new SubscriptionClickListener(this, 8));
																																																																																																											proBinding.buyButton.setOnClickListener(new SubscriptionClickListener(this, 9));
																																																																																																											MakerOrProfileBinding profile = (MakerOrProfileBinding) binding.profileOrRotate;
																																																																																																											profileBinding = profile;
																																																																																																											((ImageView) profile.k).setOnClickListener(new SubscriptionClickListener(this, 0));
																																																																																																											((RelativeLayout) profileBinding.d).setOnClickListener(new SubscriptionClickListener(this, 1));
																																																																																																											((RelativeLayout) profileBinding.h).setOnClickListener(new SubscriptionClickListener(this, 2));
																																																																																																											((RelativeLayout) profileBinding.b).setOnClickListener(new SubscriptionClickListener(this, 3));
																																																																																																											((RelativeLayout) profileBinding.f).setOnClickListener(new SubscriptionClickListener(this, 4));
																																																																																																											SettingsOrPackDownloadBinding packDownloading = (SettingsOrPackDownloadBinding) binding.packDownloading;
																																																																																																											packDownloadingBinding = packDownloading;
																																																																																																											((MenuButton) packDownloading.c).setOnClickListener(new SubscriptionClickListener(this, 10));
																																																																																																											RelativeLayout rootLayout = binding.root;
																																																																																																											// The view tree is set as content only after every
																																																																																																											// listener is attached, so no control is ever on
																																																																																																											// screen unwired.
																																																																																																											setContentView(rootLayout);
																																																																																																											AvatarEditorPresenter mainActivityInvoker = presenter;

																																																																																																											// The rest of the setup goes through the presenter's
																																																																																																											// activity cast to MainActivity (act), so the
																																																																																																											// presenter-owned helpers are attached to whichever
																																																																																																											// activity the presenter holds.
																																																																																																											if (mainActivityInvoker.activity != null) {
																																																																																																												MainActivity act = (MainActivity) mainActivityInvoker.activity;
																																																																																																												Window window = act.getWindow();
																																																																																																												View decorView = act.getWindow().getDecorView();
																																																																																																												// The system bars are hidden and come back for a moment on a swipe, so the activity runs full
																																																																																																												// screen.
																																																																																																												WindowInsetsControllerCompat insetsController = WindowCompat.getInsetsController(window, decorView);
																																																																																																												insetsController.hide(WindowInsetsCompat.Type.systemBars());
																																																																																																												insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
																																																																																																												// The drawable is decoded for the full screen size;
																																																																																																												// a null result skips every toolbar background and
																																																																																																												// leaves the layout's own backgrounds.
																																																																																																												Bitmap toolbarBitmap = ImageUtils.loadResourceBitmap(act,
																																																																																																														R.drawable.toolbar_background,
																																																																																																														ViewUtils.getScreenWidth(),
																																																																																																														ViewUtils.getScreenHeight());
																																																																																																												if (toolbarBitmap != null) {
																																																																																																													Resources resources = act.getResources();
																																																																																																													// One BitmapDrawable backs the gallery, info and
																																																																																																													// profile toolbars, so all three show the same
																																																																																																													// bitmap.
																																																																																																													BitmapDrawable toolbarDrawable = new BitmapDrawable(resources, toolbarBitmap);
																																																																																																													((FrameLayout) act.galleryBinding.toolbar).setBackground(toolbarDrawable);
																																																																																																													((FrameLayout) act.infoBinding.toolbar).setBackground(toolbarDrawable);
																																																																																																													((FrameLayout) act.profileBinding.l).setBackground(toolbarDrawable);
																																																																																																													// In landscape, rotateBitmap gets a mutable copy
																																																																																																													// turned 90 degrees, so toolbarBitmap, still behind
																																																																																																													// toolbarDrawable on the other toolbars, is not the
																																																																																																													// bitmap passed to it; the app toolbar and maker
																																																																																																													// field k get the rotated drawable.
																																																																																																													if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
																																																																																																														Bitmap rotated = ImageUtils.rotateBitmap(90, toolbarBitmap.copy(Bitmap.Config.ARGB_8888, true));
																																																																																																														BitmapDrawable rotatedDrawable = new BitmapDrawable(resources, rotated);
																																																																																																														act.binding.appToolbar.setBackground(rotatedDrawable);
																																																																																																														((RelativeLayout) act.makerBinding.k).setBackground(rotatedDrawable);
																																																																																																													} else {
																																																																																																														act.binding.appToolbar.setBackground(toolbarDrawable);
																																																																																																														((RelativeLayout) act.makerBinding.k).setBackground(toolbarDrawable);
																																																																																																													}
																																																																																																												}
																																																																																																												// Decoded at screen size like the toolbar image; in
																																																																																																												// landscape it is turned -90 degrees, the opposite
																																																																																																												// direction of the toolbar's 90, and a null bitmap
																																																																																																												// leaves the background image unset.
																																																																																																												Bitmap mainBitmap = ImageUtils.loadResourceBitmap(act,
																																																																																																														R.drawable.main_background,
																																																																																																														ViewUtils.getScreenWidth(),
																																																																																																														ViewUtils.getScreenHeight());
																																																																																																												if (mainBitmap != null) {
																																																																																																													if (act.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
																																																																																																														mainBitmap = ImageUtils.rotateBitmap(-90, mainBitmap);
																																																																																																													}
																																																																																																													((AppCompatImageView) ((MainActivity) mainActivityInvoker.activity).binding.backgroundOrText).setImageBitmap(mainBitmap);
																																																																																																												}
																																																																																																												((RecyclerView) ((MainActivity) mainActivityInvoker.activity).mainBinding.content).setAdapter(mainActivityInvoker.packsAdapter);
																																																																																																												((RecyclerView) ((MainActivity) mainActivityInvoker.activity).galleryBinding.list).setAdapter(mainActivityInvoker.galleryAdapter);
																																																																																																												LayoutInfo currentView = mainActivityInvoker.currentView;
																																																																																																												// Shows the panel matching the presenter's
																																																																																																												// currentView; restoreState runs only at the end of
																																																																																																												// onCreate.
																																																																																																												act.applyLayoutInfo(currentView);
																																																																																																												AppPrefs prefs = AppPrefs.getInstance();
																																																																																																												int defaultSpanCount = act.getResources().getInteger(R.integer.makerPartsSpanCount);
																																																																																																												// The saved PREF_PARTS_SPAN_COUNT wins over the
																																																																																																												// makerPartsSpanCount resource; with no saved value
																																																																																																												// and a resource of 4 the parts grid has four
																																																																																																												// columns.
																																																																																																												int spanCount = prefs.prefs.getInt("PREF_PARTS_SPAN_COUNT", defaultSpanCount);
																																																																																																												GridLayoutManager layoutManager = new GridLayoutManager(act, spanCount);
																																																																																																												RecyclerView rv = (RecyclerView) ((MainActivity) mainActivityInvoker.activity).makerBinding.o;
																																																																																																												rv.setLayoutManager(layoutManager);
																																																																																																												// Fades from fully opaque to transparent in 1000 ms
																																																																																																												// and back, forever, so one blink lasts 2000 ms; it
																																																																																																												// is created once per onCreate and kept on the
																																																																																																												// presenter.
																																																																																																												mainActivityInvoker.fadeAnimation = new AlphaAnimation(1.0F, 0.0F);
																																																																																																												mainActivityInvoker.fadeAnimation.setDuration(1000L);
																																																																																																												mainActivityInvoker.fadeAnimation.setInterpolator(new LinearInterpolator());
																																																																																																												mainActivityInvoker.fadeAnimation.setRepeatCount(Animation.INFINITE);
																																																																																																												mainActivityInvoker.fadeAnimation.setRepeatMode(Animation.REVERSE);
																																																																																																												ScreenController controller = mainActivityInvoker.controller;
																																																																																																												// Recreated with this activity and the presenter's
																																																																																																												// controller; below API 29 the 106 result uses it,
																																																																																																												// and onDestroy releases its MediaRecorder.
																																																																																																												mainActivityInvoker.screenCapture = new ScreenRecorder(act, controller);

																																																																																																												AdmobAds helper;
																																																																																																												if (mainActivityInvoker.activity != null) {
																																																																																																													// Ads are set up only while PREF_PRO_ACTIVE is
																																																																																																													// false, its default. For a pro user ads stays
																																																																																																													// unset, and the banner request below is skipped.
																																																																																																													if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
																																																																																																														androidx.lifecycle.Lifecycle lifecycle = ((MainActivity) mainActivityInvoker.activity).getLifecycle();
																																																																																																														helper = mainActivityInvoker.ads = new AdmobAds(lifecycle);
																																																																																																														// WebView data must not be shared between processes of the app
																																																																																																														if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
																																																																																																															try {
																																																																																																																String fileSuffix = null;
																																																																																																																Iterator<ActivityManager.RunningAppProcessInfo> iterator = ((ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().iterator();
																																																																																																																while (iterator.hasNext()) {
																																																																																																																	ActivityManager.RunningAppProcessInfo runningAppInProcess = iterator.next();
																																																																																																																	if (runningAppInProcess.pid == android.os.Process.myPid()) {
																																																																																																																		fileSuffix = runningAppInProcess.processName;
																																																																																																																		break;
																																																																																																																	}
																																																																																																																}
																																																																																																																if (!act.getPackageName().equals(fileSuffix)) {
																																																																																																																	WebView.setDataDirectorySuffix(fileSuffix + ".webview");
																																																																																																																}
																																																																																																															} catch (Exception ex) {
																																																																																																																ex.printStackTrace();
																																																																																																																AppLog.get();
																																																																																																																if (ex.getMessage() != null) {
																																																																																																																	EventLogger eventLogger = AppLog.get();
																																																																																																																	String message = ex.getMessage();
																																																																																																																	eventLogger.log(3, message);
																																																																																																																}
																																																																																																															}
																																																																																																														}
																																																																																																														helper.initAds(act);
																																																																																																														AdmobAds bannerHelper = mainActivityInvoker.ads;
																																																																																																														if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
																																																																																																															AdView bannerView = bannerHelper.bannerView;
																																																																																																															// A previous banner is destroyed, emptied and
																																																																																																															// dropped before a new AdView takes its place, so
																																																																																																															// the helper holds only one banner.
																																																																																																															if (bannerView != null) {
																																																																																																																bannerView.destroy();
																																																																																																																bannerHelper.bannerView.removeAllViews();
																																																																																																																bannerHelper.bannerView = null;
																																																																																																															}
																																																																																																															bannerHelper.bannerView = new AdView(act);
																																																																																																															// The width is in dp: widthPixels divided by
																																																																																																															// density. A 1080 px wide display at density 3.0
																																																																																																															// gives 360, which sizes the anchored adaptive
																																																																																																															// banner for the current orientation.
																																																																																																															DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
																																																																																																															float widthPixels = metrics.widthPixels;
																																																																																																															float density = metrics.density;
																																																																																																															int adWidth = (int) (widthPixels / density);
																																																																																																															AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(act, adWidth);
																																																																																																															bannerHelper.bannerView.setAdSize(adSize);
																																																																																																															bannerHelper.bannerView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
																																																																																																															bannerHelper.bannerView.setAdListener(bannerHelper.bannerListener);
																																																																																																															LinearLayout.LayoutParams adLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
																																																																																																															adLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
																																																																																																															bannerHelper.bannerView.setLayoutParams(adLayoutParams);
																																																																																																															// The banner starts GONE and centred in WRAP_CONTENT
																																																																																																															// params; nothing in this method makes it visible.
																																																																																																															bannerHelper.bannerView.setVisibility(View.GONE);
																																																																																																															AdmobAds.logEvent("Banner created");
																																																																																																															ScreenController listener = bannerHelper.activityController;
																																																																																																															// With a listener attached, adContainer is cleared
																																																																																																															// and the banner is added at once. Without one,
																																																																																																															// bannerAttachPending records that a banner is waiting to
																																																																																																															// be placed.
																																																																																																															if (listener != null) {
																																																																																																																// The host is cast back to MainActivity to clear
																																																																																																																// adContainer before addBanner, because addBanner
																																																																																																																// only appends.
																																																																																																																AdView banner = bannerHelper.bannerView;
																																																																																																																AvatarEditorPresenter state = listener.state;
																																																																																																																ActivityHost host = state.activity;
																																																																																																																if (host != null) {
																																																																																																																	((MainActivity) host).binding.adContainer.removeAllViews();
																																																																																																																	state.activity.addBanner(banner);
																																																																																																																}
																																																																																																															} else {
																																																																																																																bannerHelper.bannerAttachPending = true;
																																																																																																															}
																																																																																																														}
																																																																																																													}
																																																																																																												}
																																																																																																												// loadBanner runs only for non-pro users, and only
																																																																																																												// when ads was created above.
																																																																																																												if (!AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false)) {
																																																																																																													AdmobAds adsHelper = mainActivityInvoker.ads;
																																																																																																													if (adsHelper != null) {
																																																																																																														adsHelper.loadBanner();
																																																																																																													}
																																																																																																												}
																																																																																																												if (mainActivityInvoker.activity != null) {
																																																																																																													MainActivity act17 = (MainActivity) mainActivityInvoker.activity;
																																																																																																													Context appCtx = act17.getApplicationContext();
																																																																																																													// A new BillingManager with the application context
																																																																																																													// becomes proPriceSource; onSaveInstanceState reads
																																																																																																													// prices from it and onDestroy ends its billing
																																																																																																													// client.
																																																																																																													BillingManager purchaseHelper = new BillingManager(appCtx);
																																																																																																													mainActivityInvoker.proPriceSource = purchaseHelper;
																																																																																																													ScreenController watcher = purchaseHelper.view;
																																																																																																													ScreenController service = mainActivityInvoker.adClosedCallback;
																																																																																																													// The view is set to adClosedCallback only when
																																																																																																													// empty, the same step onResume repeats, so a
																																																																																																													// listener already there is kept.
																																																																																																													if (watcher == null) {
																																																																																																														purchaseHelper.view = service;
																																																																																																													}
																																																																																																													// A pending UI update posts ProUnlockTask(service,
																																																																																																													// 1) to the UI thread and clears the flag, so it
																																																																																																													// runs once. service must be non-null here, since
																																																																																																													// service.state is read.
																																																																																																													if (purchaseHelper.pendingUiUpdate) {
																																																																																																														ActivityHost serviceHost = service.state.activity;
																																																																																																														if (serviceHost != null) {
																																																																																																															MainActivity act18 = (MainActivity) serviceHost;
																																																																																																															act18.runOnUiThread(new ProUnlockTask(service, 1));
																																																																																																														}
																																																																																																														purchaseHelper.pendingUiUpdate = false;
																																																																																																													}
																																																																																																												}
																																																																																																												AppLog.get();
																																																																																																												// The debug logger is VISIBLE only while AppLog
																																																																																																												// reports logging enabled, otherwise GONE.
																																																																																																												if (AppLog.get().enabled) {
																																																																																																													((DebugLogger) ((MainActivity) mainActivityInvoker.activity).binding.debugLogger).setVisibility(View.VISIBLE);
																																																																																																												} else {
																																																																																																													((DebugLogger) ((MainActivity) mainActivityInvoker.activity).binding.debugLogger).setVisibility(View.GONE);
																																																																																																												}
																																																																																																												MainActivity act18 = (MainActivity) mainActivityInvoker.activity;
																																																																																																												String sku2 = mainActivityInvoker.proSku;
																																																																																																												// presenter.proSku must be non-null at this point,
																																																																																																												// since updateSubscriptionSelection calls equals on
																																																																																																												// it.
																																																																																																												act18.updateSubscriptionSelection(sku2);
																																																																																																												MainActivity act19 = (MainActivity) mainActivityInvoker.activity;
																																																																																																												boolean proActive = AppPrefs.getInstance().prefs.getBoolean("PREF_PRO_ACTIVE", false);
																																																																																																												act19.updateProfileTitle(proActive);
																																																																																																												MainActivity act20 = (MainActivity) mainActivityInvoker.activity;
																																																																																																												// With no purchase recorded the SKU is "", which
																																																																																																												// takes the default branch traced at
																																																																																																												// updateProfileVisibility.
																																																																																																												String sku3 = AppPrefs.getInstance().prefs.getString("PREF_BOUGHT_SKU", "");
																																																																																																												act20.updateProfileVisibility(sku3);
																																																																																																												// PREF_PLAY_MUSIC defaults to true, so without a
																																																																																																												// saved choice the label offers turn_off_sound;
																																																																																																												// onResume reads the same key to start the music.
																																																																																																												String soundLabel = act.getString(AppPrefs.getInstance().prefs.getBoolean("PREF_PLAY_MUSIC", true) ? R.string.turn_off_sound : R.string.turn_on_sound);
																																																																																																												((TextView) act.settingsBinding.g).setText(soundLabel);
																																																																																																											}

																																																																																																											// restoreState runs after all setup and also on a
																																																																																																											// first launch, when savedInstanceState is null.
																																																																																																											mainActivityInvoker.restoreState(savedInstanceState);
																																																																																																											// Returning here is what keeps the successful path
																																																																																																											// away from the missing-view throw.
																																																																																																											return;
																																																																																																										}
																																																																																																									}
																																																																																																								}
																																																																																																							}
																																																																																																						}
																																																																																																					}
																																																																																																				}
																																																																																																			}
																																																																																																		}
																																																																																																	}
																																																																																																}
																																																																																															}
																																																																																														}
																																																																																													}
																																																																																												}
																																																																																											}
																																																																																										}
																																																																																									}
																																																																																								}
																																																																																							}
																																																																																						}
																																																																																					}
																																																																																				}
																																																																																			}
																																																																																		}
																																																																																	}
																																																																																}
																																																																															}
																																																																														}
																																																																													}
																																																																												}
																																																																											}
																																																																										}
																																																																									}
																																																																								}
																																																																							}
																																																																						}
																																																																					}
																																																																				}
																																																																			}
																																																																		}
																																																																	}
																																																																}
																																																															}
																																																														}
																																																													}
																																																												}
																																																											}
																																																										}
																																																									}
																																																								}
																																																							}
																																																						}
																																																					}
																																																				}
																																																			}
																																																		}
																																																	}
																																																}
																																															}
																																														}
																																													}
																																												}
																																											}
																																										}
																																									}
																																								}
																																							}
																																						}
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when one of the required lookups above returned null; the successful path
		// returns right after restoreState. getResourceName turns missingId into a readable
		// "package:id/name" string, so the message names the view missing from the layout.
		String prefix = "Missing required view with ID: ";
		String resourceName = activityMain.getResources().getResourceName(missingId);
		throw new NullPointerException(prefix.concat(resourceName));
	}

	@Override
	public final void onDestroy() {
		// The music is paused before releaseResources releases the player.
		presenter.pauseMusic();
		AvatarEditorPresenter bean = presenter;
		// Runs with presenter.activity still set, since that field is cleared only further down.
		bean.releaseResources();
		// Dismisses every dialog DialogHolder keeps, before the window goes away.
		DialogHolder.getInstance().dismissAll();
		BillingManager billingManager = bean.proPriceSource;
		if (billingManager != null) {
			// The connection is ended and the client dropped only when it is ready; a client that
			// exists but is not ready is left as it is.
			if (billingManager.billingClient != null && billingManager.billingClient.isReady()) {
				billingManager.billingClient.endConnection();
				billingManager.billingClient = null;
			}
		}
		LruCache bitmapCache = bean.bitmapCache;
		if (bitmapCache != null) {
			// Evicting the LruCache drops the cache's references to its bitmaps.
			bitmapCache.evictAll();
		}
		final PackLoadHandler packLoader = bean.packLoader;
		if (packLoader != null) {
			// Drops pending handler messages with what 0 and the queued pack items, so none of
			// them is handled after this point.
			packLoader.handler.removeMessages(0);
			bean.packLoader.queue.clear();
		}
		// The pack state listener is unregistered, so the asset pack manager no longer reaches this
		// activity's presenter.
		bean.assetPackManager.unregisterListener(bean.assetPackListener);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			// Below API 29 the ScreenRecorder's MediaRecorder is released; screenCapture is
			// created in every onCreate that succeeds.
			MediaRecorder mediaRecorder = bean.screenCapture.recorder;
			if (mediaRecorder != null) {
				mediaRecorder.release();
			}
		}
		ActivityHost host = bean.activity;
		if (host != null) {
			Context hostContext = (MainActivity) host;
			// Deletes each entry directly inside "Saved videos" in the cache; File.delete does not
			// remove a directory that still has contents, so only files and empty subdirectories
			// go.
			File recordings = new File(hostContext.getCacheDir(), "Saved videos");
			if (recordings.exists() && recordings.listFiles().length > 0) {
				File[] records = recordings.listFiles();
				int count = records.length;
				for (int index = 0; index < count; index++) {
					records[index].delete();
				}
			}
		}
		// From here the presenter has no activity, so callbacks that check presenter.activity,
		// such as onActivityResult, do nothing until a new onCreate sets it.
		presenter.activity = null;
		binding.adContainer.removeAllViews();
		ImageEditor imageEditor = (ImageEditor) binding.imageEditor;
		// Only in tool mode 3 is the source bitmap recycled and both Mats released; in other modes
		// they are left alone.
		if (imageEditor.toolMode == 3) {
			Bitmap preview = imageEditor.sourceBitmap;
			if (preview != null) {
				preview.recycle();
				imageEditor.sourceBitmap = null;
			}
			imageEditor.inputMat.release();
			imageEditor.outputMat.release();
		}
		Thread worker = imageEditor.saveThread;
		// interrupt only requests that the save thread stop; the field is cleared at once without
		// waiting for it.
		if (worker != null && worker.isAlive()) {
			imageEditor.saveThread.interrupt();
			imageEditor.saveThread = null;
		}
		// Detaching the stickers adapter lets the RecyclerView drop its adapter and the views it
		// created.
		imageEditor.views.imageEditorStickers.binding.rvStickers.setAdapter(null);
		var editorViews = imageEditor.views;
		editorViews.imageEditorCrop.binding = null;
		editorViews.imageEditorPaint.binding = null;
		editorViews.imageEditorRotate.binding = null;
		editorViews.imageEditorText.binding = null;
		editorViews.imageEditorFilter.binding = null;
		// Dropping the editor's views and then every binding field clears this activity's
		// references to its views; super.onDestroy runs last.
		imageEditor.views = null;
		pleaseWaitBinding = null;
		packDownloadingBinding = null;
		profileBinding = null;
		proBinding = null;
		infoBinding = null;
		galleryBinding = null;
		colorPickerBinding = null;
		makerBinding = null;
		settingsBinding = null;
		mainBinding = null;
		binding = null;
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		// The music does not play on while the activity is in the background.
		presenter.pauseMusic();
		// Music is paused before super.onPause, on every pause, not only when the activity
		// finishes.
		super.onPause();
	}

	/**
	 * Handles four permission requests: 102 goes to ViewUtils.openGallery, 103 takes a photo,
	 * 105 saves the image and 107 saves the video. A denial shows "permission not granted"; for
	 * 105 and 107 it also clears pendingSaveItem or videoPath.
	 */
	@Override
	public final void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
		AvatarEditorPresenter editorPresenter = presenter;
		ActivityHost host = editorPresenter.activity;
		if (host != null) {
			if (requestCode != 102) {
				if (requestCode != 103) {
					if (requestCode != 105) {
						if (requestCode == 107) {
							// Only the first entry of grantResults is checked. An empty array,
							// which Android delivers when the request was interrupted, counts as a
							// denial.
							if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
								// A denied video save clears videoPath, so no later saveVideo
								// works from that path.
								editorPresenter.videoPath = null;
								MainActivity act = (MainActivity) host;
								act.showSnackbar(act.getString(R.string.permission_not_granted));
							} else {
								editorPresenter.saveVideo();
							}
						}
					} else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
						// A denied image save clears pendingSaveItem, so the item is not saved
						// later.
						editorPresenter.pendingSaveItem = null;
						MainActivity act = (MainActivity) host;
						act.showSnackbar(act.getString(R.string.permission_not_granted));
					} else {
						editorPresenter.saveImage();
					}
				} else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					MainActivity act = (MainActivity) host;
					act.showSnackbar(act.getString(R.string.permission_not_granted));
				} else {
					editorPresenter.openCamera();
				}
			} else if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
				MainActivity act = (MainActivity) host;
				act.showSnackbar(act.getString(R.string.permission_not_granted));
			} else {
				// The gallery is opened through ViewUtils with the host activity, not through the
				// presenter.
				ViewUtils.openGallery((MainActivity) host);
			}
		}
		// super is called for every request code, and also while the presenter has no activity.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public final void onResume() {
		// super.onResume runs first, before any helper is reattached.
		super.onResume();
		AvatarEditorPresenter editorPresenter = presenter;
		if (editorPresenter.activity != null) {
			AdmobAds ads = editorPresenter.ads;
			if (ads != null) {
				AdmobAds.logEvent("Helper listener attached");
				// The ad helper's controller is set on every resume; onCreate's banner code checks
				// this field to decide between attaching the banner at once and marking it
				// pending.
				ads.activityController = editorPresenter.controller;
			}
		}

		BillingManager proPriceProvider = editorPresenter.proPriceSource;
		if (proPriceProvider != null) {
			ScreenController watcher = proPriceProvider.view;
			ScreenController service = editorPresenter.adClosedCallback;
			if (watcher == null) {
				// Same attach-if-empty step as in onCreate, so a BillingManager made before the
				// first resume also gets adClosedCallback.
				proPriceProvider.view = service;
			}
			if (proPriceProvider.pendingUiUpdate) {
				ActivityHost serviceHost = service.state.activity;
				if (serviceHost != null) {
					MainActivity act2 = (MainActivity) serviceHost;
					act2.runOnUiThread(new ProUnlockTask(service, 1));
				}
				proPriceProvider.pendingUiUpdate = false;
			}
			BillingManager billingManager = editorPresenter.proPriceSource;
			// BillingStep 0 is handed to runWhenConnected on every resume.
			billingManager.runWhenConnected(new BillingStep(billingManager, 0));
		}
		final PackLoadHandler packLoader = editorPresenter.packLoader;
		if (packLoader != null) {
			// The pack loader's listener is replaced with the controller unconditionally, unlike
			// the render task below.
			packLoader.listener = editorPresenter.controller;
		}
		AvatarRenderTask renderTask = editorPresenter.renderTask;
		if (renderTask != null) {
			// An existing listener is kept; controller is set only when none is attached.
			if (renderTask.listener == null) {
				renderTask.listener = editorPresenter.controller;
			}
			// A render that completed while paused is handled here once. renderTask.listener
			// is non-null, since it was filled in just above if missing. The task is then dropped
			// from the presenter, and completed is cleared.
			if (renderTask.completed) {
				AvatarEditorPresenter state = renderTask.listener.state;
				((LinearLayout) ((MainActivity) state.activity).makerBinding.m).setVisibility(View.GONE);
				AvatarRenderTask currentTask = state.renderTask;
				if (currentTask != null) {
					currentTask.listener = null;
					state.renderTask = null;
				}
				renderTask.completed = false;
			}
		}
		DialogHolder dialogHolder = DialogHolder.getInstance();
		// The controller is assigned even while finishing; a held dialog that is not showing is
		// shown again only when the activity is not finishing.
		dialogHolder.controller = editorPresenter.controller;
		Activity activity = (MainActivity) editorPresenter.activity;
		if (!activity.isFinishing()) {
			Dialog dialog = dialogHolder.dialog;
			if (dialog != null && !dialog.isShowing()) {
				dialogHolder.dialog.show();
			}
		}

		MainActivity act = (MainActivity) editorPresenter.activity;
		((ImageEditor) act.binding.imageEditor).host = editorPresenter.controller;
		// A pack load that finished while away hides and resets the download panel once;
		// packDownloadEnded is then cleared.
		if (editorPresenter.packDownloadEnded) {
			act.setPackDownloadingVisible(false);
			((MainActivity) editorPresenter.activity).resetPackDownloading();
			editorPresenter.packDownloadEnded = false;
		}

		// Runs only when both are set. PREF_LOCKED_PACKS_RATING is set to false, the pending pack
		// is downloaded by name, and both fields are cleared so the download starts once.
		if (editorPresenter.openedExternally &&
				editorPresenter.pendingPack != null) {
			AppPrefs prefs1 = AppPrefs.getInstance();
			prefs1.putBoolean2("PREF_LOCKED_PACKS_RATING", false);
			editorPresenter.downloadPack(editorPresenter.pendingPack.getPackName());
			editorPresenter.pendingPack = null;
			editorPresenter.openedExternally = false;
		}

		final String key = "PREF_PLAY_MUSIC";

		AppPrefs prefs = AppPrefs.getInstance();
		// Music starts on resume unless the user turned it off, matching the default of true used
		// for the settings label.
		if (prefs.prefs.getBoolean(key, true)) {
			editorPresenter.playBackgroundMusic();
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		AvatarEditorPresenter editorPresenter = presenter;
		if (editorPresenter.activity != null) {
			// These keys are written only while the presenter has an activity; a save after
			// onDestroy would store none of them.
			outState.putBoolean("EXTRA_IS_INTER_EDITOR", editorPresenter.interstitialEditorShown);
			outState.putBoolean("EXTRA_IS_INTER_CATALOG", editorPresenter.interstitialCatalogShown);
			outState.putBoolean("EXTRA_IS_FROM_CATALOG", editorPresenter.fromCatalog);
			outState.putSerializable("EXTRA_CURRENT_VIEW", editorPresenter.currentView);
			outState.putSerializable("EXTRA_PRO_FROM", editorPresenter.proFrom);
			Avatar savedAvatar = editorPresenter.avatar;
			// The avatar is stored as a Parcelable, and only when there is one, so a missing
			// "EXTRA_SAVED_AVATAR" means no avatar.
			if (savedAvatar != null) {
				outState.putParcelable("EXTRA_SAVED_AVATAR", savedAvatar);
			}

			// Prices are saved only when the pro layout is showing. loadPrices is copied into a
			// three-slot array, so with two prices the third slot stays null.
			if (editorPresenter.currentView.equals(EditorConfig.proLayout)) {
				BillingManager service = editorPresenter.proPriceSource;
				if (service != null) {
					String[] prices = new String[3];
					service.loadPrices().toArray(prices);
					outState.putStringArray("EXTRA_PRO_PRICES", prices);
				}

			}

		}

		// The working bitmap isn't put into outState, which passes through a binder transaction of
		// about 1 MB at most. A copy goes to the FontItemBinding holder instead. On
		// OutOfMemoryError no copy is kept and saving goes on.
		ImageEditor imageEditor = (ImageEditor) binding.imageEditor;
		if (imageEditor.workingBitmap != null) {
			FontItemBinding holder = FontItemBinding.getInstance();
			Bitmap output = imageEditor.workingBitmap;

			try {
				// The copy replaces any earlier pendingImage in the shared holder.
				holder.pendingImage = output.copy(Bitmap.Config.ARGB_8888, true);
			} catch (OutOfMemoryError e) {
			}

		}

		// super.onSaveInstanceState runs last, after the extras are in outState.
		super.onSaveInstanceState(outState);
	}

	public final void setColorPickerVisible(boolean colorPickerVisible) {
		ColorPickerOrPackRowBinding picker = colorPickerBinding;
		View view;
		// Both branches use the picker's ConstraintLayout root, so the kind value does not change
		// which view is toggled.
		switch (picker.kind) {
			case 5:
				view = (ConstraintLayout) picker.root;
				break;
			default:
				view = (ConstraintLayout) picker.root;
		}
		int visibility = colorPickerVisible ? View.VISIBLE : View.GONE;
		view.setVisibility(visibility);
	}

	/**
	 * Each panel is VISIBLE only when layoutInfo equals its EditorConfig constant, compared with
	 * equals. For jalveViaLayout the maker panel shows with the save, clear, random and share
	 * buttons; the other panels and the image editor are hidden.
	 */
	public final void applyLayoutInfo(LayoutInfo layoutInfo) {
		((FrameLayout) mainBinding.root).setVisibility(layoutInfo.equals(EditorConfig.mainLayout) ? View.VISIBLE : View.GONE);
		((ConstraintLayout) makerBinding.root).setVisibility(layoutInfo.equals(EditorConfig.jalveViaLayout) ? View.VISIBLE : View.GONE);
		((LinearLayout) settingsBinding.root).setVisibility(layoutInfo.equals(EditorConfig.settingsLayout) ? View.VISIBLE : View.GONE);
		GalleryBinding galleryHolder = galleryBinding;
		View galleryRoot;
		switch (galleryHolder.variant) {
			case 5:
				galleryRoot = (RelativeLayout) galleryHolder.root;
				break;
			default:
				galleryRoot = (RelativeLayout) galleryHolder.root;
		}
		int galleryVisibility = layoutInfo.equals(EditorConfig.galleryLayout) ? View.VISIBLE : View.GONE;
		galleryRoot.setVisibility(galleryVisibility);
		DebugDialogViews infoHolder = infoBinding;
		View infoRoot;
		switch (infoHolder.variant) {
			case 6:
				infoRoot = (LinearLayout) infoHolder.root;
				break;
			default:
				infoRoot = (LinearLayout) infoHolder.root;
		}
		int infoVisibility = layoutInfo.equals(EditorConfig.infoLayout) ? View.VISIBLE : View.GONE;
		infoRoot.setVisibility(infoVisibility);
		int proVisibility = layoutInfo.equals(EditorConfig.proLayout) ? View.VISIBLE : View.GONE;
		proBinding.root.setVisibility(proVisibility);
		int profileVisibility = layoutInfo.equals(EditorConfig.profileLayout) ? View.VISIBLE : View.GONE;
		((LinearLayout) profileBinding.root).setVisibility(profileVisibility);

		// The image editor is VISIBLE for any of seven layouts: editor, paint, rotate, crop, text,
		// filter and stickers; every other layout hides it.
		int editorVisibility = !layoutInfo.equals(EditorConfig.editorLayout) && !layoutInfo.equals(EditorConfig.paintLayout) && !layoutInfo.equals(EditorConfig.rotateLayout) && !layoutInfo.equals(EditorConfig.cropLayout) && !layoutInfo.equals(EditorConfig.textLayout) && !layoutInfo.equals(EditorConfig.filterLayout) && !layoutInfo.equals(EditorConfig.stickersLayout) ? View.GONE : View.VISIBLE;
		ImageEditor editor = ((ImageEditor) binding.imageEditor);
		editor.setVisibility(editorVisibility);

		int bgColor = layoutInfo.getBgColor();
		// getBgColor is a colour resource ID, resolved against the current theme by
		// ContextCompat.getColor before it is set as the root background.
		binding.root.setBackgroundColor(ContextCompat.getColor(this, bgColor));
		int showBg = layoutInfo.isShowBackground() ? View.VISIBLE : View.GONE;
		((AppCompatImageView) binding.backgroundOrText).setVisibility(showBg);
		int showToolbar = layoutInfo.isShowToolbar() ? View.VISIBLE : View.GONE;
		binding.appToolbar.setVisibility(showToolbar);
		// The ad container hides only on the pro layout, so the banner stays visible everywhere
		// else, the editor layouts included.
		int adsVisibility = layoutInfo.equals(EditorConfig.proLayout) ? View.GONE : View.VISIBLE;
		binding.adContainer.setVisibility(adsVisibility);
		int saveVisibility = layoutInfo.equals(EditorConfig.jalveViaLayout) ? View.VISIBLE : View.GONE;
		binding.saveButton.setVisibility(saveVisibility);
		int clearVisibility = layoutInfo.equals(EditorConfig.jalveViaLayout) ? View.VISIBLE : View.GONE;
		binding.clearButton.setVisibility(clearVisibility);
		int randomVisibility = layoutInfo.equals(EditorConfig.jalveViaLayout) ? View.VISIBLE : View.GONE;
		binding.randomButton.setVisibility(randomVisibility);
		int shareVisibility = layoutInfo.equals(EditorConfig.jalveViaLayout) ? View.VISIBLE : View.GONE;
		binding.shareOrImage.setVisibility(shareVisibility);
	}

	/**
	 * Clears both blinking animations and hides the record indicator, undoing
	 * startEditorAnimation; the record button itself stays visible.
	 */
	public final void stopEditorAnimation() {
		binding.recordButton.clearAnimation();
		ImageEditor editor = ((ImageEditor) binding.imageEditor);
		editor.views.ivRecord.clearAnimation();
		editor.views.ivRecord.setVisibility(View.GONE);
	}

	/**
	 * The record button runs the animation the caller passes, while the editor's record icon is
	 * shown and runs the editor's own blinkAnimation.
	 */
	public final void startEditorAnimation(AlphaAnimation alphaAnimation) {
		binding.recordButton.startAnimation(alphaAnimation);
		ImageEditor editor = ((ImageEditor) binding.imageEditor);
		editor.views.ivRecord.setVisibility(View.VISIBLE);
		editor.views.ivRecord.startAnimation(editor.blinkAnimation);
	}
}
