/*
 * Declares a component whose lifecycle is held as an int state, and to which controllers of type C
 * are attached and detached.
 */
package unnamed;

import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface StateController<C extends Controller> extends Component {

    /**
     * The six state codes run from 0 to 5. The source-retained annotations below exist only at
     * compile time and are restricted to the library group.
     */
    int STATE_NONE = 0;
    int STATE_STARTED = 1;
    int STATE_PAUSED = 2;
    int STATE_STOPPED = 3;
    int STATE_PREPARING = 4;
    int STATE_ERROR = 5;

    int getState();

    void setState(int state);

    void attachController(C controller);

    void detachController(C controller);

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface StateKind {

    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface EventKind {

    }

    @Retention(RetentionPolicy.SOURCE)
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    @interface ModeKind {

    }

}
