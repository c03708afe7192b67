/*
 * Keeps liked and purchased skin ids as two string sets in the private likeFile preferences.
 * Writes edit a copy of a set and store it back; reads parse each stored string back into an
 * Integer.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Liked and unlocked skin ids, as string sets in one SharedPreferences file. */
public final class LikeStore {
    private final SharedPreferences prefs;

    public LikeStore(Context context) {
        this.prefs = context.getSharedPreferences("likeFile", Context.MODE_PRIVATE);
    }

    public void addLike(int skinId) {
        update("likedSkinIds", skinId, true);
    }

    public void removeLike(int skinId) {
        update("likedSkinIds", skinId, false);
    }

    public void markPurchased(int skinId) {
        update("purchasedSkinIds", skinId, true);
    }

    public ArrayList<Integer> getLikedSkinIds() {
        return read("likedSkinIds");
    }

    public ArrayList<Integer> getPurchasedSkinIds() {
        return read("purchasedSkinIds");
    }

    private ArrayList<Integer> read(String key) {
        ArrayList<Integer> ids = new ArrayList<>();
        // A key never written reads as an empty list; the order follows the stored set, not the
        // order in which ids were added.
        for (String id : prefs.getStringSet(key, Collections.emptySet())) {
            ids.add(Integer.valueOf(id));
        }
        return ids;
    }

    private void update(String key, int skinId, boolean add) {
        // The set getStringSet returns must not be changed in place, so a copy is written back.
        Set<String> ids = new HashSet<>(prefs.getStringSet(key, Collections.emptySet()));
        if (add) {
            ids.add(String.valueOf(skinId));
        } else {
            ids.remove(String.valueOf(skinId));
        }
        // apply updates the in-memory preferences at once and writes to disk later, so a read
        // right after sees the change.
        prefs.edit().putStringSet(key, ids).apply();
    }
}
