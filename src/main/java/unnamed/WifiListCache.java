/*
 * Keeps the last accepted WiFi scan and location and decides whether a new scan is worth
 * reporting. updateWifis asks shouldRefreshWifis. On yes it rebuilds filteredWifis from the scan
 * (deduplicated by mac, sorted by rssi descending, at most 40 entries, SSIDs cut to 32 characters)
 * and records the raw scan and location as the new baseline. filteredWifis is one reused list, so
 * a returned list is overwritten by the next accepted update.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class WifiListCache {
    public AmapLocation lastLocation;
    public List<AmapWifi> lastWifis = new ArrayList();
    public ArrayList<AmapWifi> filteredWifis = new ArrayList<>();

    public List<AmapWifi> updateWifis(AmapLocation amapLocation, List<AmapWifi> list, boolean z, long j, long j2) {
        // Returns null when no refresh is needed, and the baseline then stays as it was.
        if (shouldRefreshWifis(amapLocation, list, z, j, j2)) {
            fillWifis(this.filteredWifis, list);
            this.lastWifis.clear();
            this.lastWifis.addAll(list);
            this.lastLocation = amapLocation;
            return this.filteredWifis;
        }
        return null;
    }

    public final boolean shouldRefreshWifis(AmapLocation amapLocation, List<AmapWifi> list, boolean z, long j, long j2) {
        // A refresh needs z true, a fresh fix and a non-empty scan. The first accepted scan always
        // passes. Later scans pass after significant movement, or, without movement, when they are
        // not similar to the last scan at ratio 0.5.
        if (z && isFixFresh(amapLocation, j, j2) && list != null && list.size() > 0) {
            if (this.lastLocation != null) {
                boolean hasMovedSignificantly = hasMovedSignificantly(amapLocation);
                return !hasMovedSignificantly ? !isSimilarWifiSet(list, this.lastWifis, 0.5d) : hasMovedSignificantly;
            }
            return true;
        }
        return false;
    }

    public final boolean isFixFresh(AmapLocation amapLocation, long j, long j2) {
        int i = 3500;
        if (amapLocation.getSpeed() >= 10.0f) {
            i = 2000;
        }
        // The gap j2 - j must be below 3500, or below 2000 at speed 10 or more. For j 1000 and j2
        // 4000, the gap of 3000 passes at speed 5 but fails at speed 12. A j of 0 or less always
        // fails.
        return j > 0 && j2 - j < ((long) i);
    }

    public final boolean hasMovedSignificantly(AmapLocation amapLocation) {
        float speed = amapLocation.getSpeed();
        // The distance threshold depends on speed: 10 up to speed 2, 50 up to speed 10, and 200
        // above that. This needs lastLocation to be set, which shouldRefreshWifis checks first.
        float f = 10.0f;
        if (speed > 10.0f) {
            f = 200.0f;
        } else if (amapLocation.getSpeed() > 2.0f) {
            f = 50.0f;
        }
        return amapLocation.distanceTo(this.lastLocation) > f;
    }

    public final boolean isSimilarWifiSet(List<AmapWifi> list, List<AmapWifi> list2, double d) {
        if (list != null && list2 != null) {
            int size = list.size();
            int size2 = list2.size();
            int i = size + size2;
            // Swaps so that list holds the larger scan, whose macs go into the map, and list2 the
            // smaller one, whose entries are counted against it.
            if (size <= size2) {
                List<AmapWifi> swap = list2;
                list2 = list;
                list = swap;
            }
            HashMap hashMap = new HashMap(list.size());
            for (AmapWifi amapWifi : list) {
                hashMap.put(Long.valueOf(amapWifi.mac), 1);
            }
            int i2 = 0;
            for (AmapWifi amapWifi2 : list2) {
                if (((Integer) hashMap.get(Long.valueOf(amapWifi2.mac))) != null) {
                    i2++;
                }
            }
            // The scans are similar when twice the matches reach d times the combined size. With 4
            // and 6 WiFis, 3 shared macs and d 0.5, 6 is at least 5, so they count as similar.
            return ((double) i2) * 2.0d >= d * ((double) i);
        }
        return false;
    }

    public void fillWifis(List<AmapWifi> list, List<AmapWifi> list2) {
        // The target is cleared first, so a null source leaves it empty.
        list.clear();
        if (list2 != null) {
            List<AmapWifi> sortByRssiDesc = sortByRssiDesc(deduplicateByRssi(list2));
            int size = sortByRssiDesc.size();
            if (size > 40) {
                size = 40;
            }
            for (int i = 0; i < size; i++) {
                // Copies are stored and only the copy's ssid field is reassigned; a null ssid
                // becomes an empty string.
                AmapWifi clone = sortByRssiDesc.get(i).clone();
                String str = clone.ssid;
                clone.ssid = str != null ? str.substring(0, Math.min(32, str.length())) : "";
                list.add(clone);
            }
        }
    }

    public final List<AmapWifi> deduplicateByRssi(List<AmapWifi> list) {
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        for (int i = 0; i < list.size(); i++) {
            AmapWifi amapWifi = list.get(i);
            // Keyed by mac, so entries with equal mac collapse to the last one. The HashMap
            // order is why the result is sorted afterwards.
            hashMap.put(Long.valueOf(amapWifi.mac), amapWifi);
        }
        arrayList.addAll(hashMap.values());
        return arrayList;
    }

    public final List<AmapWifi> sortByRssiDesc(List<AmapWifi> list) {
        Collections.sort(list, new Comparator<AmapWifi>() {
            public int compareByRssi(AmapWifi amapWifi, AmapWifi amapWifi2) {
                // Subtracting in reverse order puts the strongest rssi first. Collections.sort is
                // stable, so entries with equal rssi keep their incoming order. The list is sorted
                // in place and returned.
                return amapWifi2.rssi - amapWifi.rssi;
            }

            @Override
            public int compare(AmapWifi amapWifi, AmapWifi amapWifi2) {
                return compareByRssi(amapWifi, amapWifi2);
            }
        });
        return list;
    }

}
