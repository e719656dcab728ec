package unnamed;

import com.bumptech.glide.request.target.Target;

public abstract class AbstractHandler {
    @KtNullable
    public abstract Object apply(@KtNullable Object target);

    @KtNullable
    public abstract Target<?> getTarget();

    @Override
    @KtNotNull
    public String toString() {
        // Renders as the simple name, "@", then ObjectNames.identityHash of this.
        return ObjectNames.simpleName(this) + "@" + ObjectNames.identityHash(this);
    }
}
