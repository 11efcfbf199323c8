/*
 * Shows and dismisses dialogs for an Activity: a cancelable full-screen loading dialog, and
 * two-button TwoButtonDialog prompts that differ in how texts are passed, whether a dismiss
 * listener or cancelable flag is set, and whether one dialog is shared across calls. Each show
 * method returns without showing anything unless it has an Activity that is neither finishing nor
 * destroyed. With useWindowFlags set, ClickUtils.applyImmersive is applied to the dialog window
 * and applied again on each system UI visibility change, and the window is shown without focus,
 * which is restored right after show(). The shared dialog lives in a static field that its own
 * dismiss listener clears.
 */
package com.lansanix.pie.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;

import com.lansanix.pie.R;
import com.lansanix.pie.ui.widget.TwoButtonDialog;
import com.lansanix.pie.zzz.account.AccountActivity;

public class DialogUtils {

	/**
	 * Returns null when the activity is null, finishing or destroyed, so callers must check the
	 * result; the returned dialog is already showing and is the one to hand to dismissDialog
	 * later.
	 */
	public static Dialog showLoadingDialog(Activity activity) {
		if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
			return null;
		}

		Dialog loadingDialog = new Dialog(activity, R.style.FullScreenDialog);
		loadingDialog.setContentView(R.layout.dialog_loading);
		// The back key can cancel it, so it may already be closed when dismissDialog runs.
		loadingDialog.setCancelable(true);
		loadingDialog.show();
		return loadingDialog;
	}

	/**
	 * Returns a plain support AlertDialog.Builder for any Context, with no theme or setup added.
	 */
	public static AlertDialog.Builder createDialogBuilder(Context activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		return builder;
	}

	/**
	 * Does nothing when the activity is null, finishing or destroyed, or the dialog is null; a
	 * showing dialog is cancelled, so its cancel listener runs before it is dismissed.
	 */
	public static void dismissDialog(Activity activity, Dialog dialog) {
		if (activity == null || activity.isDestroyed() || activity.isFinishing() || dialog == null) {
			return;
		}
		// Any exception from isShowing or cancel is printed and swallowed rather than passed to
		// the caller.
		try {
			if (dialog.isShowing()) {
				dialog.cancel();
			}
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	/**
	 * The one dialog showSingletonDialog reuses across calls; null when none is alive, set when
	 * that method builds one, and cleared by the dialog's dismiss listener or when its activity is
	 * gone.
	 */
	private static TwoButtonDialog sharedDialog;

	/**
	 * Unwraps the ContextWrapper chain through getBaseContext until it reaches an Activity;
	 * returns null when the chain ends in a context that is neither, or when context is null.
	 */
	private static Activity findActivity(Context context) {
		while (context instanceof ContextWrapper) {
			if (context instanceof Activity) {
				return (Activity) context;
			}
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	/**
	 * Shows a two-button dialog whose texts are given as string resource ids.
	 */
	public static void showAlertDialog(final Context context, int messageId, int leftButtonId, TwoButtonDialog.LeftClickListener leftClickListener,
	                                   int rightButtonId, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose, boolean useWindowFlags) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing() && context != null) {

			// messageId, leftButtonId and rightButtonId are string resource ids resolved through
			// getString, so an id with no string throws Resources.NotFoundException here.
			final TwoButtonDialog dialog = new TwoButtonDialog.Builder(context)
					.setMessage(context.getString(messageId))
					.setLeftButton(context.getString(leftButtonId), leftClickListener)
					.setRightButton(context.getString(rightButtonId), rightClickListener)
					.setCloseVisible(isClose)
					.create();
			if (useWindowFlags) {
				ClickUtils.applyImmersive(dialog.getWindow());
				// The decor view keeps one such listener; it calls ClickUtils.applyImmersive again
				// each time the system reports a visibility change, so whatever that call sets is
				// restored.
				dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ClickUtils.applyImmersive(dialog.getWindow());
					}
				});
			}
			// Shown while not focusable, focusability is restored right after show()
			if (useWindowFlags) {
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			// The activity state is checked again immediately before show(); if that check fails,
			// the built dialog is never shown and the focus flag stays set.
			if (context != null && !((Activity) context).isFinishing() && !((Activity) context).isDestroyed()) {
				dialog.show();

				if (useWindowFlags) {
					dialog.getWindow().clearFlags(
							WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
				}
			}
		}
	}


	/**
	 * Takes literal strings rather than resource ids and touches no window flags; the dialog is
	 * built and shown in one chain, so the caller gets no reference with which to dismiss it.
	 */
	public static void showConfirmDialog(final Context context, String message, String leftButton, TwoButtonDialog.LeftClickListener leftClickListener,
										 String rightButton, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			TwoButtonDialog.Builder builder = new TwoButtonDialog.Builder(context);
			builder.setMessage(message)
					.setLeftButton(leftButton, leftClickListener)
					.setRightButton(rightButton, rightClickListener)
					.setCloseVisible(isClose).create().show();
		}
	}


	/**
	 * Confirm dialog.
	 */
	public static void showConfirmDialogWithUi(final Context context, String message, String leftButton, TwoButtonDialog.LeftClickListener leftClickListener,
	                                           String rightButton, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose, boolean useWindowFlags) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			final TwoButtonDialog dialog = new TwoButtonDialog.Builder(context)
					.setMessage(message)
					.setLeftButton(leftButton, leftClickListener)
					.setRightButton(rightButton, rightClickListener)
					.setCloseVisible(isClose)
					.create();
			if (useWindowFlags) {
				ClickUtils.applyImmersive(dialog.getWindow());
				dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ClickUtils.applyImmersive(dialog.getWindow());
					}
				});
			}
			if (useWindowFlags) {
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			dialog.show();

			if (useWindowFlags) {
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}


	/**
	 * Show singleton dialog.
	 */
	public static void showSingletonDialog(final Context context, String message, String leftButton, TwoButtonDialog.LeftClickListener leftClickListener,
	                                       String rightButton, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose, boolean useWindowFlags, int themeId) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			// A dialog is built only when none is alive. A call made while one exists reuses the
			// first dialog's message, buttons, listeners and theme, and ignores the new arguments.
			// A dialog whose activity is finishing or destroyed is dropped and a new one is built.
			if (sharedDialog != null) {
				// Dialog.getContext() can return a wrapper around the activity, so findActivity
				// unwraps it; when no Activity is found (owner is null) the existing dialog is
				// kept.
				Activity owner = findActivity(sharedDialog.getContext());
				if (owner != null && (owner.isDestroyed() || owner.isFinishing())) {
					sharedDialog = null;
				}
			}
			if (sharedDialog == null) {
				sharedDialog = new TwoButtonDialog.Builder(context, themeId)
						.setMessage(message)
						.setLeftButton(leftButton, leftClickListener)
						.setRightButton(rightButton, rightClickListener)
						.setCloseVisible(isClose)
						.create();
				// Clearing the field on dismiss is what lets the next call build a new dialog with
				// fresh arguments instead of reusing this one.
				sharedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						if (sharedDialog != null)
							sharedDialog.dismiss();
						sharedDialog = null;
					}
				});
			}
			// Runs on every call, for a reused dialog too, and replaces the decor view's earlier
			// visibility listener with a new one that reads the static field.
			if (useWindowFlags) {
				ClickUtils.applyImmersive(sharedDialog.getWindow());
				sharedDialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ClickUtils.applyImmersive(sharedDialog.getWindow());
					}
				});
			}
			if (useWindowFlags) {
				sharedDialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			// A reused dialog that is already visible is not shown again, yet the focus flag is
			// still set and cleared around this check.
			if (!sharedDialog.isShowing()) {
				sharedDialog.show();
			}

			if (useWindowFlags) {
				sharedDialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}


	/**
	 * Show dialog with listener.
	 */
	public static void showDialogWithListener(final Context context, String message, String leftButton, TwoButtonDialog.LeftClickListener leftClickListener,
	                                          String rightButton, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose, boolean useWindowFlags, DialogInterface.OnDismissListener listener) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			final TwoButtonDialog dialog = new TwoButtonDialog.Builder(context)
					.setMessage(message)
					.setLeftButton(leftButton, leftClickListener)
					.setRightButton(rightButton, rightClickListener)
					.setCloseVisible(isClose)
					.create();

			if (useWindowFlags) {
				ClickUtils.applyImmersive(dialog.getWindow());
				dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ClickUtils.applyImmersive(dialog.getWindow());
					}
				});
			}
			// Dialog keeps a single dismiss listener, so this replaces any that was set earlier.
			dialog.setOnDismissListener(listener);

			if (useWindowFlags) {
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			dialog.show();

			if (useWindowFlags) {
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}


	/**
	 * Show dialog; isCancelable is handed to the builder.
	 */
	public static void showDialogWithStyle(final Context context, String message, String leftButton, TwoButtonDialog.LeftClickListener leftClickListener,
										   String rightButton, TwoButtonDialog.RightClickListener rightClickListener, boolean isClose, boolean useWindowFlags, boolean isCancelable) {

		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			final TwoButtonDialog dialog = new TwoButtonDialog.Builder(context, isCancelable)
					.setMessage(message)
					.setLeftButton(leftButton, leftClickListener)
					.setRightButton(rightButton, rightClickListener)
					.setCloseVisible(isClose)
					.create();
			if (useWindowFlags) {
				ClickUtils.applyImmersive(dialog.getWindow());
				dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						ClickUtils.applyImmersive(dialog.getWindow());
					}
				});
			}
			if (useWindowFlags) {
				dialog.getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
			dialog.show();

			if (useWindowFlags) {
				dialog.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			}
		}
	}


	/**
	 * Shows a balance prompt in which the left cancel button has no listener and the right button
	 * opens AccountActivity through AccountActivity.start with the same context; the close control
	 * is visible.
	 */
	public static void showInsufficientBalanceDialog(Context context) {
		if (!(context instanceof Activity)) {
			return;
		}
		if (!((Activity) context).isDestroyed() && !((Activity) context).isFinishing()) {

			DialogUtils.showConfirmDialog(context, context.getString(R.string.balance_insufficient),
					context.getString(R.string.cancel),
					null,
					context.getString(R.string.invite_recharge_dialog_btn_recharge),
					new TwoButtonDialog.RightClickListener() {
						@Override
						public void onClick() {
							// The click uses the activity captured when the dialog was shown.
							AccountActivity.start(context);
						}
					},
					true);
		}
	}

}
