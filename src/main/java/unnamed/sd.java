package unnamed;

import com.bumptech.glide.module.AppGlideModule;

/** Glide's AppGlideModule under its shrunk name. */
public abstract class sd extends AppGlideModule {
}
