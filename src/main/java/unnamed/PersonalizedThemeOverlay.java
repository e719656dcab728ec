/*
 * Applies the Material 3 personalized-colors theme overlay together with color resource overrides,
 * either on a new wrapped context or on an existing one. Both paths use the overlay only when
 * ColorResourceLoader.addToContext reports success.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import com.google.android.material.R;

import java.util.Map;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

@RequiresApi(api = 30)
public class PersonalizedThemeOverlay implements ColorOverride {

  /**
   * The holder's static field is created when the holder class is first used, giving one shared
   * instance.
   */
  public static class InstanceHolder {
    public static final PersonalizedThemeOverlay INSTANCE = new PersonalizedThemeOverlay();

    public static PersonalizedThemeOverlay getInstance() {
      return INSTANCE;
    }
  }

  public static ColorOverride getInstance() {
    return InstanceHolder.getInstance();
  }

  @NonNull
  @Override
  public Context wrapContext(Context context, Map<Integer, Integer> resourcesOverrides) {
    ContextThemeWrapper contextThemeWrapper =
        new ContextThemeWrapper(context, R.style.ThemeOverlay_Material3_PersonalizedColors);
    // An empty override configuration gives the wrapper its own Resources, so the overrides added
    // next do not change the base context's resources.
    contextThemeWrapper.applyOverrideConfiguration(new Configuration());
    if (ColorResourceLoader.addToContext(contextThemeWrapper, resourcesOverrides)) {
      return contextThemeWrapper;
    }

    return context;
  }

  @Override
  public boolean applyToContext(Context context, Map<Integer, Integer> resourcesOverrides) {
    if (ColorResourceLoader.addToContext(context, resourcesOverrides)) {
      ThemeOverlays.apply(context, R.style.ThemeOverlay_Material3_PersonalizedColors);
      return true;
    }
    return false;
  }

  public PersonalizedThemeOverlay() {}
}
