/*
 * Holds one string constant, marked with Marker3 like its class.
 */
package unnamed;

@Marker3
public final class ProguardCanary {
   @Marker3
   public static final String CANARY_NAME = "gms_proguard_canary";
}
