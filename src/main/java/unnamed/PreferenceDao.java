/*
 * Room DAO over the Preference table keyed by `key`. It reads long_value either once, returning
 * null when no row matches, or as LiveData that re-queries when the table changes. insert uses
 * strategy 1, REPLACE, so an existing row with the same key is overwritten.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Dao
public interface PreferenceDao {
    @Query("SELECT long_value FROM Preference where `key`=:key")
    @Nullable
    Long getLongValue(@NotNull String key);

    @Query("SELECT long_value FROM Preference where `key`=:key")
    @NotNull
    LiveData<Long> observeLongValue(@NotNull String key);

    @Insert(onConflict = 1)
    void insert(@NotNull PreferenceEntity preferenceEntity);
}
