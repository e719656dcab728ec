package unnamed;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A row of the Preference table: a key and its long value. */
@Entity(tableName = "Preference")
public class PreferenceEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "key")
    public String key;

    @ColumnInfo(name = "long_value")
    public Long value;

    public PreferenceEntity(@NonNull String key, Long value) {
        this.key = key;
        this.value = value;
    }
}
