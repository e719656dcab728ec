/*
 * Wraps one mutable value bounded by StatusHolder; the no-argument constructor leaves it null
 * until setValue is called.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ValueHolder<T extends StatusHolder> {
    public T value; 
    
    public ValueHolder(@NonNull T value) {
        this.value = value;
    }
    
    @NonNull
    public T getValue() {
        return value;
    }
    
    public void setValue(@NonNull T value ) {
        this.value = value;
    }

    public ValueHolder() {}
}
