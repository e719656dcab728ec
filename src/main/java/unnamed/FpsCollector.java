/*
 * Builds a fresh fingerprint from a list of cells. It stamps the time and operator name, filters
 * and normalizes each cell by type, picks a main cell, fills in a missing MCC/MNC from a matching
 * cell, sorts the cells by cell ID and stores them in CellStore. The previous fingerprint is read
 * only to borrow a signal strength. The other static helpers read collection switches from
 * ServiceLocator's config and radio, or test a fingerprint's main cell and WiFi fields.
 */
package unnamed;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FpsCollector {
    /**
     * Largest accepted short code. Values outside 0..32767 are clamped to it before the cast to
     * short, so the cast never wraps.
     */
    static final int MAX_SHORT_CODE = 32767;
    /**
     * Shared stateless comparator used to order the finished cell list.
     */
    public static CellIdComparator cellIdComparator = new CellIdComparator();

    public static AmapFps buildFps(List<AmapCell> list, AmapFps amapFps) {
        AmapCell mergeWifi;
        AmapFps amapFps2 = new AmapFps();
        amapFps2.cellUpdateSystemTime = ServiceLocator.getGateway().currentTimeMillis();
        String operatorName = ServiceLocator.getEventHandler().getNetworkInfo().getOperatorName();
        // The operator name is only set when it is non-empty; otherwise the AmapFps default stays.
        if (!StringUtils.isEmpty(operatorName)) {
            amapFps2.networkOperator = operatorName;
        }
        if (list != null) {
            for (AmapCell amapCell : list) {
                if (amapCell != null) {
                    // Cells from the new API, or cells failing valid(), go through the per-type
                    // checks below. Only valid old-API cells take the else branch, and those are
                    // always kept. A cell of a type not matched below is dropped.
                    if (amapCell.newApi || !amapCell.valid()) {
                        if (!(amapCell instanceof AmapCellGsm)) {
                            if (amapCell instanceof AmapCellCdma) {
                                // CDMA cells are kept only if valid, with no short-code fallback.
                                if (amapCell.valid()) {
                                    amapFps2.cells.add(amapCell);
                                }
                            } else if (amapCell instanceof AmapCellWcdma) {
                                AmapCellWcdma amapCellWcdma = (AmapCellWcdma) amapCell;
                                // An invalid WCDMA cell survives only if its psc is in range. A
                                // valid one with psc 40000 is kept with psc clamped to 32767.
                                // Invalid survivors are marked with lastUpdateUtcMills -1.
                                if (amapCellWcdma.valid() || isValidShortCode(amapCellWcdma.psc)) {
                                    int i = amapCellWcdma.psc;
                                    if (i < 0 || i > MAX_SHORT_CODE) {
                                        i = MAX_SHORT_CODE;
                                    }
                                    amapCellWcdma.psc = (short) i;
                                    if (!amapCellWcdma.valid()) {
                                        amapCellWcdma.lastUpdateUtcMills = -1L;
                                    }
                                    amapFps2.cells.add(amapCell);
                                }
                            } else if (amapCell instanceof AmapCellLte) {
                                AmapCellLte amapCellLte = (AmapCellLte) amapCell;
                                // Same rule as for WCDMA, applied to pci.
                                if (amapCellLte.valid() || isValidShortCode(amapCellLte.pci)) {
                                    int i2 = amapCellLte.pci;
                                    if (i2 < 0 || i2 > MAX_SHORT_CODE) {
                                        i2 = MAX_SHORT_CODE;
                                    }
                                    amapCellLte.pci = (short) i2;
                                    if (!amapCellLte.valid()) {
                                        amapCellLte.lastUpdateUtcMills = -1L;
                                    }
                                    amapFps2.cells.add(amapCell);
                                }
                            } else if (amapCell instanceof AmapCellNr) {
                                AmapCellNr amapCellNr = (AmapCellNr) amapCell;
                                // NR cells are kept on the same condition, but their pci is
                                // neither clamped nor changed.
                                if (amapCellNr.valid() || isValidShortCode(amapCellNr.pci)) {
                                    amapFps2.cells.add(amapCell);
                                }
                            }
                        } else {
                            AmapCellGsm amapCellGsm = (AmapCellGsm) amapCell;
                            // GSM cells are clamped on bsic like the others, but they keep their
                            // lastUpdateUtcMills even when invalid.
                            if (amapCellGsm.valid() || isValidShortCode(amapCellGsm.bsic)) {
                                int i3 = amapCellGsm.bsic;
                                if (i3 < 0 || i3 > MAX_SHORT_CODE) {
                                    i3 = MAX_SHORT_CODE;
                                }
                                amapCellGsm.bsic = (short) i3;
                                amapFps2.cells.add(amapCell);
                            }
                        }
                    } else {
                        // A signal strength of 99 is replaced by the previous fingerprint's
                        // main-cell strength. This happens only when that main cell exists, is
                        // old-API and has a strength other than 99.
                        if (amapCell.signalStrength == 99 && amapFps != null && (mergeWifi = amapFps.mainCell) != null && !mergeWifi.newApi && mergeWifi.signalStrength != 99) {
                            amapCell.signalStrength = mergeWifi.signalStrength;
                        }
                        amapFps2.cells.add(amapCell);
                    }
                }
            }
        }
        // Picks the main cell in list order, before sorting. An old-API cell flagged main wins at
        // once and ends the scan, even after earlier new-API picks. New-API main cells are ranked
        // CDMA 1, WCDMA 2, LTE 3, GSM 4, NR 5, and a cell replaces the current pick only with a
        // higher rank. So for a main LTE followed by a main GSM, the GSM wins, while a second LTE
        // would not replace the first.
        Iterator<AmapCell> it = amapFps2.cells.iterator();
        int i4 = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            AmapCell next = it.next();
            if (!next.main) {
                continue;
            } else if (!next.newApi) {
                amapFps2.mainCell = next;
                break;
            } else {
                if ((next instanceof AmapCellCdma) && i4 < 1) {
                    amapFps2.mainCell = next;
                    i4 = 1;
                }
                if ((next instanceof AmapCellWcdma) && i4 < 2) {
                    amapFps2.mainCell = next;
                    i4 = 2;
                }
                if ((next instanceof AmapCellLte) && i4 < 3) {
                    amapFps2.mainCell = next;
                    i4 = 3;
                }
                if ((next instanceof AmapCellGsm) && i4 < 4) {
                    amapFps2.mainCell = next;
                    i4 = 4;
                }
                if ((next instanceof AmapCellNr) && i4 < 5) {
                    amapFps2.mainCell = next;
                    i4 = 5;
                }
            }
        }
        AmapCell amapCell2 = amapFps2.mainCell;
        // When the main cell has MCC and MNC both equal to 65535 and is an old-API non-CDMA cell,
        // it takes both values from the first new-API non-CDMA cell with the same area and cell
        // ID. Without such a match they stay unchanged.
        if (amapCell2 != null && amapCell2.getMccInt() == 65535 && amapFps2.mainCell.getMncInt() == 65535) {
            AmapCell amapCell3 = amapFps2.mainCell;
            if (!amapCell3.newApi && !(amapCell3 instanceof AmapCellCdma)) {
                Iterator<AmapCell> it2 = amapFps2.cells.iterator();
                while (true) {
                    if (!it2.hasNext()) {
                        break;
                    }
                    AmapCell next2 = it2.next();
                    if (next2.newApi && !(next2 instanceof AmapCellCdma) && next2.getAreaID() == amapFps2.mainCell.getAreaID() && next2.getCellID() == amapFps2.mainCell.getCellID()) {
                        amapFps2.mainCell.setMccInt(next2.getMccInt());
                        amapFps2.mainCell.setMncInt(next2.getMncInt());
                        break;
                    }
                }
            }
        }
        // Sorting happens after main-cell selection, so the order stored in CellStore differs from
        // the order used to choose the main cell.
        Collections.sort(amapFps2.cells, cellIdComparator);
        CellStore.getInstance().store(amapFps2.cells);
        return amapFps2;
    }

    public static class CellIdComparator implements Comparator<AmapCell> {
        public CellIdComparator() {
        }

        public int compareCellIds(AmapCell amapCell, AmapCell amapCell2) {
            // Long.compare orders by cell ID ascending without the overflow that a subtraction
            // could hit.
            return Long.compare(amapCell.getCellID(), amapCell2.getCellID());
        }

        @Override
        public int compare(AmapCell amapCell, AmapCell amapCell2) {
            return compareCellIds(amapCell, amapCell2);
        }
    }

    /**
     * Inclusive range check: 0 and 32767 pass, while -1 and 32768 fail.
     */
    public static boolean isValidShortCode(int i) {
        return i >= 0 && i <= MAX_SHORT_CODE;
    }

    public static boolean isLocationCollectEnabled() {
        return ServiceLocator.getEventHandler().getConfig().isLocationEnabled();
    }

    public static boolean isNetworkCollectEnabled() {
        // True if either the network switch or the cell switch is on.
        return ServiceLocator.getEventHandler().getRadio().isNetworkEnabled() || ServiceLocator.getEventHandler().getRadio().isCellEnabled();
    }

    public static boolean isWifiScanEnabled() {
        return ServiceLocator.getEventHandler().getConfig().isWifiEnabled();
    }

    public static boolean needsMainCellFallback(AmapFps fps) {
        // Without a main cell and with fewer than two WiFis, only a main WiFi that differs from the single listed one counts
        if (fps.mainCell == null && fps.wifis.size() < 2) {
            return fps.mainWifi != null && fps.mainWifi.mac > 0 && fps.wifis.size() == 1
                    && fps.mainWifi.mac != fps.wifis.get(0).mac;
        }
        // Reached when a main cell exists or at least two WiFis are listed. For example, with no
        // main cell, one listed WiFi with mac 5 and a main WiFi with mac 7, the result is true.
        // With mac 5 for both, or with no WiFis at all, it is false.
        return true;
    }

}
