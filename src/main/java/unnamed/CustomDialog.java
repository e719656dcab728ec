/*
 * Builds the app's modal dialogs and bottom sheets and wires their buttons to caller callbacks.
 * Centered AlertDialogs are built from inflated custom layouts and given a transparent window
 * background. Bottom sheets show device details, a connection-failure option menu and a
 * single-choice string list. Most message variants resolve a string resource and pass into
 * createBaseDialog with fixed defaults. The static *Defaults methods null out the arguments whose
 * mask bits are set and then delegate to the matching instance method. Click listeners go through
 * small static helpers that dismiss and run the callback, in an order each helper fixes; create*
 * methods return the dialog unshown, while show* methods call show() themselves.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.renvofen.dashcamplayer.R;
import com.renvofen.dashcamplayer.app.DateFormatter;
import com.renvofen.dashcamplayer.bean.DeviceInfoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class CustomDialog {
   /**
    * Shared instance that callers use for the instance builders and pass as the first argument of
    * the static *Defaults methods.
    */
   public static final CustomDialog INSTANCE = new CustomDialog();

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createTwoButtonDialogDefaults(CustomDialog customDialog, Context context, int messageResId, Action onConfirm, Action onCancel, int mask, Object handler) {
      // Bit 4 maps to onConfirm and bit 8 to onCancel; for example, mask 12 clears both, so either
      // button only dismisses the dialog, and mask 4 keeps onCancel as given.
      if ((mask & 4) != 0) {
         onConfirm = null;
      }

      if ((mask & 8) != 0) {
         onCancel = null;
      }

      return customDialog.createTwoButtonDialog(context, messageResId, onConfirm, onCancel);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createBaseDialogDefaults(CustomDialog customDialog, Context context, String message, String title, int confirmColorRes, String confirmText, Action onConfirm, Action onCancel, int mask, Object handler) {
      // Each bit resets one parameter to the value createBaseDialog treats as absent: mask 8 gives
      // confirmColorRes -1 (keep the layout's tint), and mask 20 clears both the title and
      // onConfirm, hiding the title row and making confirm a plain dismiss.
      if ((mask & 4) != 0) {
         title = null;
      }

      if ((mask & 8) != 0) {
         confirmColorRes = -1;
      }

      if ((mask & 16) != 0) {
         confirmText = null;
      }

      if ((mask & 32) != 0) {
         onConfirm = null;
      }

      if ((mask & 64) != 0) {
         onCancel = null;
      }

      return customDialog.createBaseDialog(context, message, title, confirmColorRes, confirmText, onConfirm, onCancel);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createStringDialogDefaults(CustomDialog customDialog, Context context, int messageResId, Action onConfirm, int mask, Object handler) {
      // Only bit 4 is checked, so any other bit in mask leaves onConfirm as passed.
      if ((mask & 4) != 0) {
         onConfirm = null;
      }

      return customDialog.createStringDialog(context, messageResId, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createErrorDialogDefaults(CustomDialog customDialog, Context context, Action onConfirm, int mask, Object handler) {
      // Here the callback sits at bit 2, one position earlier than in the other helpers, because
      // this builder takes no message argument before it.
      if ((mask & 2) != 0) {
         onConfirm = null;
      }

      return customDialog.createErrorDialog(context, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createMessageDialogDefaults(CustomDialog customDialog, Context context, String title, int messageResId, Action onConfirm, int mask, Object handler) {
      // Bit 8 clears onConfirm; title and messageResId are always passed through unchanged.
      if ((mask & 8) != 0) {
         onConfirm = null;
      }

      return customDialog.createMessageDialog(context, title, messageResId, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createConfirmDialogDefaults(CustomDialog customDialog, Context context, String title, int messageResId, Action onConfirm, Action onCancel, int mask, Object handler) {
      // Bit 8 clears onConfirm and bit 16 clears onCancel; mask 24 yields a dialog whose two
      // buttons both just dismiss.
      if ((mask & 8) != 0) {
         onConfirm = null;
      }

      if ((mask & 16) != 0) {
         onCancel = null;
      }

      return customDialog.createConfirmDialog(context, title, messageResId, onConfirm, onCancel);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createMessageDialogWithTitleDefaults(CustomDialog customDialog, Context context, String title, String message, Action onConfirm, int mask, Object handler) {
      // Bit 8 clears onConfirm, leaving a dialog whose confirm button only dismisses.
      if ((mask & 8) != 0) {
         onConfirm = null;
      }

      return customDialog.createMessageDialogWithTitle(context, title, message, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createDialogWithTitleAndMessageDefaults(CustomDialog customDialog, Context context, String title, int messageResId, String positiveButtonText, Action onConfirm, int mask, Object handler) {
      // The callback sits at bit 16 because positiveButtonText takes the bit before it;
      // positiveButtonText itself is never reset here.
      if ((mask & 16) != 0) {
         onConfirm = null;
      }

      return customDialog.createDialogWithTitleAndMessage(context, title, messageResId, positiveButtonText, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createDialogWithTwoButtonsDefaults(CustomDialog customDialog, Context context, String title, int messageResId, String positiveButtonText, Action onConfirm, Action onCancel, int mask, Object handler) {
      // Bits 16 and 32 clear onConfirm and onCancel, and the call goes to the custom-buttons
      // layout rather than the base one.
      if ((mask & 16) != 0) {
         onConfirm = null;
      }

      if ((mask & 32) != 0) {
         onCancel = null;
      }

      return customDialog.createDialogWithTwoButtons(context, title, messageResId, positiveButtonText, onConfirm, onCancel);
   }

   /**
    * Dismisses only; used by the cancel row of the Wi-Fi connect dialog.
    */
   public static void dismissDialogClick(AlertDialog dialog, View view) {
      dialog.dismiss();
   }

   public static void dismissSheetClick(BottomSheetDialog sheet, View view) {
      sheet.dismiss();
   }

   public static void dismissSheetCloseClick(BottomSheetDialog sheet, View view) {
      sheet.dismiss();
   }

   /**
    * Runs onAddNew before dismissing, so the callback runs while the sheet is still showing;
    * actions must be non-null or the call throws.
    */
   public static void confirmSheetAction(SheetActions actions, BottomSheetDialog sheet, View view) {
      actions.onAddNew();
      sheet.dismiss();
   }

   /**
    * Dismisses first and then runs the action; a null action is skipped, so the button still
    * closes the dialog.
    */
   public static void invokeDialogActionAndDismiss(AlertDialog dialog, Action action, View view) {
      dialog.dismiss();
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * Wired to the enter-Wi-Fi row of the options sheet; calls onEnterWifi, then dismisses.
    */
   public static void cancelSheetAction(SheetActions actions, BottomSheetDialog sheet, View view) {
      actions.onEnterWifi();
      sheet.dismiss();
   }

   /**
    * Calls onLookReason before dismissing the sheet.
    */
   public static void secondarySheetAction(SheetActions actions, BottomSheetDialog sheet, View view) {
      actions.onLookReason();
      sheet.dismiss();
   }

   /**
    * Used by the error dialog's confirm button: dismiss, then the optional callback.
    */
   public static void dismissDialogWithAction(AlertDialog dialog, Action action, View view) {
      dialog.dismiss();
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * Used for the base dialog's cancel button; the dialog closes even when onCancel is null.
    */
   public static void confirmDialogAction(AlertDialog dialog, Action action, View view) {
      dialog.dismiss();
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * Dismisses before onAutoConnectWifi, so any UI the callback opens is not covered by this
    * dialog.
    */
   public static void autoConnectWifiClick(AlertDialog dialog, DialogActions actions, View view) {
      dialog.dismiss();
      actions.onAutoConnectWifi();
   }

   /**
    * Handles the base dialog's confirm button; dismiss comes first, then the callback when it is
    * present.
    */
   public static void primaryDialogAction(AlertDialog dialog, Action action, View view) {
      dialog.dismiss();
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * Returns Unit.INSTANCE only to satisfy the BinaryFunction return type. The sheet closes
    * before onItemClick runs.
    */
   public static Unit selectListItem(BottomSheetDialog sheet, BinaryFunction onItemClick, String item, int position) {
      sheet.dismiss();
      onItemClick.invoke(item, position);
      return Unit.INSTANCE;
   }

   /**
    * Unlike the dialog helpers, the action runs before dismiss and is not null-checked, so the
    * action must be non-null.
    */
   public static void invokeAndDismissSheet(Action action, BottomSheetDialog sheet, View view) {
      action.invoke();
      sheet.dismiss();
   }

   /**
    * Dismisses, then calls onEnterWifi on the non-null actions object.
    */
   public static void enterWifiClick(AlertDialog dialog, DialogActions actions, View view) {
      dialog.dismiss();
      actions.onEnterWifi();
   }

   /**
    * Handles the custom-buttons dialog's confirm button: dismiss, then run onConfirm if it is
    * present.
    */
   public static void positiveDialogAction(AlertDialog dialog, Action action, View view) {
      dialog.dismiss();
      if (action != null) {
         action.invoke();
      }

   }

   /**
    * Dismisses only; attached to the close control of the select-list sheet.
    */
   public static void dismissSheetNeutral(BottomSheetDialog sheet, View view) {
      sheet.dismiss();
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createDialogWithResMessageDefaults(CustomDialog customDialog, Context context, int titleResId, int messageResId, Action onConfirm, int mask, Object handler) {
      // Bit 8 clears onConfirm; both resource ids are resolved later, inside
      // createDialogWithResMessage.
      if ((mask & 8) != 0) {
         onConfirm = null;
      }

      return customDialog.createDialogWithResMessage(context, titleResId, messageResId, onConfirm);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createCustomButtonsDialogDefaults(CustomDialog customDialog, Context context, String message, String title, int confirmColorRes, String confirmText, Action onConfirm, Action onCancel, int mask, Object handler) {
      // Same bit layout as createBaseDialogDefaults (4 title, 8 color, 16 text, 32 confirm, 64
      // cancel), but delegates to the custom-buttons layout.
      if ((mask & 4) != 0) {
         title = null;
      }

      if ((mask & 8) != 0) {
         confirmColorRes = -1;
      }

      if ((mask & 16) != 0) {
         confirmText = null;
      }

      if ((mask & 32) != 0) {
         onConfirm = null;
      }

      if ((mask & 64) != 0) {
         onCancel = null;
      }

      return customDialog.createCustomButtonsDialog(context, message, title, confirmColorRes, confirmText, onConfirm, onCancel);
   }

   // Applies the default arguments whose bits are set in mask.
   public static AlertDialog createSimpleDialogDefaults(CustomDialog customDialog, Context context, int messageResId, Action onConfirm, int mask, Object handler) {
      // Bit 4 clears onConfirm before building the untitled single-callback dialog.
      if ((mask & 4) != 0) {
         onConfirm = null;
      }

      return customDialog.createSimpleDialog(context, messageResId, onConfirm);
   }

   /**
    * Differs from createSimpleDialog only in tinting the confirm button with
    * colorSecondaryVariant; there is no title, and cancel just dismisses.
    */
   public final AlertDialog createStringDialog(Context context, int messageResId, Action<Unit> onConfirm) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, null, R.color.colorSecondaryVariant, null, onConfirm, null);
   }

   /**
    * Inflates a separate error layout and wires only its confirm button; the title and message
    * views keep whatever the layout defines.
    */
   public final AlertDialog createErrorDialog(final Context context, final Action<Unit> onConfirm) {
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_heart_error, (ViewGroup)null);
      final MaterialButton confirmButton = (MaterialButton)view.findViewById(R.id.viewActionConfirm);
      TextView titleView = (TextView)view.findViewById(R.id.viewDialogTitle);
      TextView messageView = (TextView)view.findViewById(R.id.viewDialogMsg);
      view.findViewById(R.id.viewLine);
      final AlertDialog dialog = (new AlertDialog.Builder(context, R.style.CustomDialogTheme)).setView(view).create();
      // A transparent window background lets the inflated layout's own background give the dialog
      // its visible shape instead of the default dialog frame.
      ColorDrawable background = new ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent));
      Window window = dialog.getWindow();
      // getWindow() can return null, so the background is applied only when a window exists.
      if (window != null) {
         window.setBackgroundDrawable(background);
      }

      confirmButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clicked) {
            CustomDialog.dismissDialogWithAction(dialog, onConfirm, clicked);
         }
      });
      return dialog;
   }

   /**
    * Fills the device fields from deviceInfo, shows the sheet, then wires close and delete; the
    * device-version field is always set to "---", whatever the bean holds.
    */
   public final void showDeviceInfoSheet(Context context, DeviceInfoBean deviceInfo, final Action<Unit> onDelete) {
      ViewDeviceInfoBinding binding = ViewDeviceInfoBinding.inflate(LayoutInflater.from(context), (ViewGroup)null, false);
      binding.viewDeviceName.setText(deviceInfo.getWifiName());
      TextView productView = binding.viewDeviceProduct;
      String text = deviceInfo.getProduct();
      productView.setText(text);
      TextView fwVersionView = binding.viewFwVersion;
      text = deviceInfo.getFwVersion();
      fwVersionView.setText(text);
      binding.viewDeviceVersion.setText("---");
      TextView lastConnectTimeView = binding.viewLastConnectTime;
      DateFormatter dateFormatter = DateFormatter.INSTANCE;
      long lastConnectTime = deviceInfo.getLastConnectTime();
      // The stored last-connect timestamp is passed as-is to DateFormatter.formatTimestamp to
      // produce the displayed text.
      lastConnectTimeView.setText(dateFormatter.formatTimestamp(lastConnectTime));
      final BottomSheetDialog sheet = new BottomSheetDialog(context);
      sheet.setContentView(binding.getRoot());
      Window window = sheet.getWindow();
      if (window != null) {
         // Full-width sheet sized to its content.
         window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      }

      // The window is fetched again and null-checked separately before the slide animation style
      // is applied.
      window = sheet.getWindow();
      if (window != null) {
         window.setWindowAnimations(R.style.DialogAnimation);
      }

      // Listeners are attached after show(); no click can arrive in between, because clicks are
      // delivered on this same thread after the method returns.
      sheet.show();
      binding.viewCancel.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.dismissSheetCloseClick(sheet, view);
         }
      });
      binding.viewDelete.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            // Delete runs onDelete first and then closes the sheet.
            CustomDialog.invokeAndDismissSheet(onDelete, sheet, view);
         }
      });
   }

   /**
    * Shows a single-choice list in a bottom sheet and returns the already-shown sheet, so the
    * caller can dismiss it; the entry at selectedIndex is drawn highlighted.
    */
   public final BottomSheetDialog showSelectListDialog(Context context, List<String> dataList, int selectedIndex, final BinaryFunction<? super String, ? super Integer, Unit> onItemClick) {
      SelectListDialogBinding binding = SelectListDialogBinding.inflate(LayoutInflater.from(context), (ViewGroup)null, false);
      String logText = "=====showSelectListDialog  dataList=" + dataList;
      // Writes the list contents to standard output each time the sheet opens.
      System.out.println(logText);
      final BottomSheetDialog sheet = new BottomSheetDialog(context);
      sheet.setContentView(binding.getRoot());
      Window window = sheet.getWindow();
      if (window != null) {
         // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, which give a full-width sheet as tall as
         // its content.
         window.setLayout(-1, -2);
      }

      Window animatedWindow = sheet.getWindow();
      if (animatedWindow != null) {
         animatedWindow.setWindowAnimations(R.style.DialogAnimation);
      }

      sheet.show();
      binding.viewClose.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.dismissSheetNeutral(sheet, view);
         }
      });
      // Each row tap dismisses the sheet and then forwards the choice; tapping "B" at position 1
      // closes the sheet, then calls onItemClick("B", 1).
      binding.viewList.setAdapter(new SelectListAdapter(dataList, selectedIndex, (item, position) -> selectListItem(sheet, onItemClick, item, position)));
      RecyclerView recyclerView = binding.viewList;
      LinearLayoutManager layoutManager = new LinearLayoutManager(context);
      // A vertical LinearLayoutManager stacks the rows top to bottom; the RecyclerView lays
      // nothing out until a layout manager is set.
      layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
      return sheet;
   }

   /**
    * The title is shown only when it is non-null; the cancel button has no callback, so it only
    * dismisses.
    */
   public final AlertDialog createMessageDialog(Context context, String title, int messageResId, Action<Unit> onConfirm) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, title, -1, null, onConfirm, null);
   }

   /** The confirm dialog without title or cancel action (My devices' delete); returned unshown. */
   public final AlertDialog createConfirmDialog(Context context, int messageResId, Action<Unit> onConfirm) {
      return createBaseDialog(context, context.getString(messageResId), null, -1, null, onConfirm, null);
   }

   /**
    * The only resource-message variant here that passes both a title and an onCancel callback to
    * the base layout.
    */
   public final AlertDialog createConfirmDialog(Context context, String title, int messageResId, Action<Unit> onConfirm, Action<Unit> onCancel) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, title, -1, null, onConfirm, onCancel);
   }

   /**
    * Takes an already-resolved message string, so callers can show text that does not come from a
    * resource.
    */
   public final AlertDialog createMessageDialogWithTitle(Context context, String title, String message, Action<Unit> onConfirm) {
      return createBaseDialog(context, message, title, -1, null, onConfirm, null);
   }

   /**
    * positiveButtonText replaces the confirm label only when it is non-null; otherwise the
    * layout's own label stays.
    */
   public final AlertDialog createDialogWithTitleAndMessage(Context context, String title, int messageResId, String positiveButtonText, Action<Unit> onConfirm) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, title, -1, positiveButtonText, onConfirm, null);
   }

   /**
    * Routes to createCustomButtonsDialog, so this variant uses the custom-buttons layout and also
    * hides the title when it is an empty string.
    */
   public final AlertDialog createDialogWithTwoButtons(Context context, String title, int messageResId, String positiveButtonText, Action<Unit> onConfirm, Action<Unit> onCancel) {
      String message = context.getString(messageResId);
      return createCustomButtonsDialog(context, message, title, -1, positiveButtonText, onConfirm, onCancel);
   }

   /**
    * Both title and message come from resources, so the title is always non-null and the title row
    * always shows.
    */
   public final AlertDialog createDialogWithResMessage(Context context, int titleResId, int messageResId, Action<Unit> onConfirm) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, context.getString(titleResId), -1, null, onConfirm, null);
   }

   /**
    * Shows the connection-failure options sheet and returns it already shown; each option row
    * calls its SheetActions method before the sheet closes, and the cancel row only closes it.
    */
   public final BottomSheetDialog showBottomSheetOptions(Context context, final SheetActions actions) {
      DeviceConnectFailedBottomBinding binding = DeviceConnectFailedBottomBinding.inflate(LayoutInflater.from(context), (ViewGroup)null, false);
      final BottomSheetDialog sheet = new BottomSheetDialog(context);
      sheet.setContentView(binding.getRoot());
      Window window = sheet.getWindow();
      if (window != null) {
         window.setLayout(-1, -2);
      }

      window = sheet.getWindow();
      if (window != null) {
         window.setWindowAnimations(R.style.DialogAnimation);
      }

      sheet.show();
      binding.cancelView.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.dismissSheetClick(sheet, view);
         }
      });
      binding.addNewView.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.confirmSheetAction(actions, sheet, view);
         }
      });
      binding.lookReasonView.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.secondarySheetAction(actions, sheet, view);
         }
      });
      binding.enterWifiView.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.cancelSheetAction(actions, sheet, view);
         }
      });
      return sheet;
   }

   /**
    * Shows the connect-type dialog for wifiName; all three buttons close it, and two of them then
    * call a DialogActions method.
    */
   public final void showWifiConnectDialog(Context context, String wifiName, final DialogActions actions) {
      DialogSelectConnectTypeBinding binding = DialogSelectConnectTypeBinding.inflate(LayoutInflater.from(context), (ViewGroup)null, false);
      final AlertDialog dialog = (new AlertDialog.Builder(context, R.style.CustomDialogTheme)).setView(binding.getRoot()).create();
      ColorDrawable background = new ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent));
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(background);
      }

      TextView wifiNameView = binding.viewConnectWifiName;
      String wifiText = "unknown";
      try {
         // The resource is treated as a format string with one argument; if getString or
         // String.format throws, wifiText keeps "unknown".
         String format = context.getString(R.string.text_connect_wifi_this_name);
         Object[] args = new Object[]{wifiName};
         wifiText = String.format(format, Arrays.copyOf(args, args.length));
      } catch (Exception e) {
         // Keeps the fallback text when the formatted text cannot be built.
      }

      wifiNameView.setText(wifiText);
      binding.viewAutoConnectWifi.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.autoConnectWifiClick(dialog, actions, view);
         }
      });
      binding.viewEnterWifi.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.enterWifiClick(dialog, actions, view);
         }
      });
      binding.viewCancel.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View view) {
            CustomDialog.dismissDialogClick(dialog, view);
         }
      });
      // show() is called only after every listener is attached, and nothing is returned, so
      // callers cannot dismiss this dialog themselves.
      dialog.show();
   }

   /**
    * Same contract as createBaseDialog, with a different layout whose buttons are plain TextViews,
    * and with both a null and an empty title hiding the title row.
    */
   public final AlertDialog createCustomButtonsDialog(Context context, String message, String title, int confirmColorRes, String confirmText, final Action<Unit> onConfirm, final Action<Unit> onCancel) {
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_blaupunkt_custom_but_no_background, (ViewGroup)null);
      TextView confirmButton = (TextView)view.findViewById(R.id.viewActionConfirm);
      TextView cancelButton = (TextView)view.findViewById(R.id.viewActionCancel);
      TextView titleView = (TextView)view.findViewById(R.id.viewDialogTitle);
      TextView messageView = (TextView)view.findViewById(R.id.viewDialogMsg);
      View lineView = view.findViewById(R.id.viewLine);
      // A non-null title is set first; an empty title then falls through to the check below, which
      // hides the row.
      if (title != null) {
         titleView.setText(title);
      } else {
         // GONE, so the title and its divider take no space when there is no title.
         titleView.setVisibility(View.GONE);
         lineView.setVisibility(View.GONE);
      }

      // Intrinsics.areEqual is null-safe, so a null title reaches this check without error and
      // simply fails it; only "" hides the row here.
      if (Intrinsics.areEqual(title, "")) {
         titleView.setVisibility(View.GONE);
         lineView.setVisibility(View.GONE);
      }

      if (confirmText != null) {
         confirmButton.setText(confirmText);
      }

      messageView.setText(message);
      // -1 is the sentinel for keeping the layout's tint; any other value is read as a color
      // resource id, so an invalid id throws from getColor.
      if (confirmColorRes != -1) {
         confirmButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, confirmColorRes)));
      }

      final AlertDialog dialog = (new AlertDialog.Builder(context, R.style.CustomDialogTheme)).setView(view).create();
      ColorDrawable background = new ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent));
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(background);
      }

      // Confirm dismisses, then runs onConfirm if present.
      confirmButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clicked) {
            CustomDialog.positiveDialogAction(dialog, onConfirm, clicked);
         }
      });
      // Cancel also dismisses before running onCancel, and a null onCancel just closes the dialog.
      cancelButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clicked) {
            CustomDialog.invokeDialogActionAndDismiss(dialog, onCancel, clicked);
         }
      });
      return dialog;
   }

   /**
    * Untitled dialog with the layout's default confirm color and label; only onConfirm is wired to
    * a callback.
    */
   public final AlertDialog createSimpleDialog(Context context, int messageResId, Action<Unit> onConfirm) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, null, -1, null, onConfirm, null);
   }

   /**
    * Untitled dialog whose two buttons can each carry a callback.
    */
   public final AlertDialog createTwoButtonDialog(Context context, int messageResId, Action<Unit> onConfirm, Action<Unit> onCancel) {
      String message = context.getString(messageResId);
      return createBaseDialog(context, message, null, -1, null, onConfirm, onCancel);
   }

   /**
    * Most message variants end here. A null title hides both the title and its divider; an empty
    * string still shows an empty title and the divider. A null confirmText keeps the layout's
    * label, and confirmColorRes -1 keeps its tint. Both buttons dismiss before their optional
    * callback, and the dialog is returned unshown.
    */
   public final AlertDialog createBaseDialog(Context context, String message, String title, int confirmColorRes, String confirmText, final Action<Unit> onConfirm, final Action<Unit> onCancel) {
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, (ViewGroup)null);
      MaterialButton confirmButton = (MaterialButton)view.findViewById(R.id.viewActionConfirm);
      MaterialButton cancelButton = (MaterialButton)view.findViewById(R.id.viewActionCancel);
      TextView titleView = (TextView)view.findViewById(R.id.viewDialogTitle);
      TextView messageView = (TextView)view.findViewById(R.id.viewDialogMsg);
      View lineView = view.findViewById(R.id.viewLine);
      if (title != null) {
         titleView.setText(title);
      } else {
         // 8 is View.GONE, so the hidden title and divider take no space in the layout.
         titleView.setVisibility(8);
         lineView.setVisibility(8);
      }

      if (confirmText != null) {
         confirmButton.setText(confirmText);
      }

      messageView.setText(message);
      // Tinting replaces the button's background tint list with a single color for every state.
      if (confirmColorRes != -1) {
         confirmButton.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(context, confirmColorRes)));
      }

      final AlertDialog dialog = (new AlertDialog.Builder(context, R.style.CustomDialogTheme)).setView(view).create();
      ColorDrawable background = new ColorDrawable(ContextCompat.getColor(context, R.color.colorTransparent));
      Window window = dialog.getWindow();
      if (window != null) {
         window.setBackgroundDrawable(background);
      }

      confirmButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clicked) {
            CustomDialog.primaryDialogAction(dialog, onConfirm, clicked);
         }
      });
      cancelButton.setOnClickListener(new View.OnClickListener() {
         public final void onClick(View clicked) {
            CustomDialog.confirmDialogAction(dialog, onCancel, clicked);
         }
      });
      return dialog;
   }

   /**
    * Backs the select-list sheet: one text row per string, with the row at index colored as
    * selected and every row reporting its item and position on tap.
    */
   public static final class SelectListAdapter extends RecyclerView.Adapter<SelectListAdapter.ItemHolder> {
      public final List<String> dataList;
      public final int index;
      public final BinaryFunction<String, Integer, Unit> onItemClick;

      /**
       * The incoming list is copied into the adapter's own ArrayList, so later changes to the
       * caller's list do not change the rows.
       */
      public SelectListAdapter(List<String> dataList, int index, BinaryFunction<? super String, ? super Integer, Unit> onItemClick) {
         super();
         this.index = index;
         // The cast drops the wildcards; the adapter only ever passes a String and an Integer to
         // the callback.
         this.onItemClick = (BinaryFunction<String, Integer, Unit>) onItemClick;
         this.dataList = new ArrayList<>();
         this.dataList.addAll(dataList);
      }

      @Override
      public int getItemCount() {
         return this.dataList.size();
      }

      /**
       * Replaces the contents of the adapter's own list and rebinds every row; the highlighted
       * index stays the same.
       */
      public final void replaceItems(List<String> dataList) {
         this.dataList.clear();
         this.dataList.addAll(dataList);
         this.notifyDataSetChanged();
      }

      @Override
      public void onBindViewHolder(ItemHolder holder, int position) {
         // position always indexes the adapter's own copy, so it stays within 0..getItemCount()-1.
         holder.bind(this.dataList.get(position), position);
      }

      @Override
      public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
         // The item is inflated against parent without being attached, so it gets the
         // RecyclerView's layout params and the RecyclerView adds it itself.
         SelectItemBinding binding = SelectItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
         return new ItemHolder(binding);
      }

      public final class ItemHolder extends RecyclerView.ViewHolder {
         public final SelectItemBinding binding;

         public ItemHolder(SelectItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
         }

         /**
          * Forwards the row's item and position to the adapter's callback; in the select sheet
          * that callback dismisses the sheet first.
          */
         public static void onItemClicked(SelectListAdapter adapter, String item, int position, View view) {
            adapter.onItemClick.invoke(item, position);
         }

         /**
          * Holders are recycled, so bind sets the text color on both branches; a reused holder
          * never keeps a highlight from an earlier row.
          */
         public final void bind(final String item, final int position) {
            this.binding.viewText.setText(item);
            // With index 2, only the row at position 2 gets colorSecondary; an index of -1 or one
            // past the end highlights no row.
            if (position == SelectListAdapter.this.index) {
               TextView textView = this.binding.viewText;
               FrameLayout root = this.binding.getRoot();
               textView.setTextColor(ViewUtilsKt.getColorFromView(root, R.color.colorSecondary));
            } else {
               TextView textView = this.binding.viewText;
               FrameLayout root = this.binding.getRoot();
               textView.setTextColor(ViewUtilsKt.getColorFromView(root, R.color.first_text_color));
            }

            final SelectListAdapter adapter = SelectListAdapter.this;
            // The listener is replaced on each bind, so it always reports the item and position
            // this holder currently shows.
            this.binding.viewText.setOnClickListener(new View.OnClickListener() {
               public final void onClick(View view) {
                  SelectListAdapter.ItemHolder.onItemClicked(adapter, item, position, view);
               }
            });
         }
      }
   }
}
