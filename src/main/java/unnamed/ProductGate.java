/*
 * Holds the current product identifier in a static field and reports which product family it
 * belongs to. setProduct logs the value and stores it trimmed. The is* checks compare against it
 * exactly, except isHuachongProduct, which also accepts any value that starts with the family
 * prefix. Until setProduct runs the value is empty and every check returns false.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

public final class ProductGate {

   @NotNull
   public static final String FREE_PARAM_KEY = "f_par";

   @NotNull
   public static final String BASE_PARAM_KEY = "b_par";

   @NotNull
   public static final String PRODUCT_PREFIX = "HUACHONG";

   @NotNull
   public static final String PRODUCT_HS612 = "HS612@HUACHONG";

   @NotNull
   public static final String PRODUCT_VIP = "HC_VIP@HUACHONG";

   @NotNull
   public static final String PRODUCT_HC = "HC@HUACHONG";

   @NotNull
   public static final ProductGate INSTANCE = new ProductGate();

   /**
    * Static, so the value is shared by INSTANCE and by the static model checks.
    */
   @NotNull
   public static String product = "";

   public final boolean isHs612() {
      return Intrinsics.areEqual(product, "HS612@HUACHONG");
   }

   public final boolean isAnyProduct() {
      return this.isHuachongProduct() || this.isHs612();
   }

   public final boolean isHuachongProduct() {
      // The startsWith test is case-sensitive. HC and HC_VIP end with the prefix rather than start
      // with it, hence the two exact comparisons; "HUACHONG_X" passes, but the HS612 value does
      // not.
      return StringsKt.startsWith(product, "HUACHONG", false) || this.isHcVip() || this.isHc();
   }

   public final boolean isHc() {
      return Intrinsics.areEqual(product, "HC@HUACHONG");
   }

   public final boolean isHcVip() {
      return Intrinsics.areEqual(product, "HC_VIP@HUACHONG");
   }

   /** Products whose Wi-Fi settings go through the Wi-Fi command: the HUACHONG family. */
   public static boolean isWifiCommandModel() {
      return INSTANCE.isHuachongProduct();
   }

   /** Products whose Wi-Fi settings go through the Wi-Fi API: the HS612. */
   public static boolean isWifiApiModel() {
      return INSTANCE.isHs612();
   }

   public final void setProduct(@NotNull String value) {
      LogFileManager.log$default(LogFileManager.INSTANCE, "setProduct: " + value, false, 2, null);
      // Trimming means " HC@HUACHONG " still satisfies isHc.
      product = StringsKt.trim(value).toString();
   }
}
