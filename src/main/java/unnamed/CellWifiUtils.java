/*
 * Converts Android Wi-Fi and cell readings into AmapWifi and AmapCell beans, stamping each with
 * times on the elapsedRealtimeMillis clock from ServiceLocator. Single ScanResult and WifiInfo
 * objects are mapped by their own methods, and scanResultsToWifis loops over scanResultToWifi.
 * Cells come from one of two sources. The legacy CellLocation plus SignalStrength pair gives at
 * most one cell, while a CellInfo list gives one bean per GSM, CDMA, WCDMA, LTE or NR entry. Both
 * cell paths split the operator code with splitPlmn, and the CellInfo path passes each report time
 * through toBootTimeMillis to normalise its unit.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

public class CellWifiUtils {
    /**
     * MCC and MNC pair that splitPlmn returns, as this very array, when the plmn cannot be split,
     * so callers must not write into the result.
     */
    public static final String[] UNKNOWN_PLMN = {"65535", "65535"};

    /**
     * Linear map from an ASU level to dBm; for example asu 0 gives -113 and asu 31 gives -51.
     */
    public static int asuToDbm(int asu) {
        return asu * 2 - 113;
    }

    /**
     * The getHwTac method is invoked by reflection only on devices ManufacturerUtil reports as
     * Huawei. Other devices and any reflection failure get Integer.MAX_VALUE, which is also the
     * value cellInfosToCells checks before calling here.
     */
    public static int getHwTac(CellIdentityNr cellIdentityNr) {
        if(ManufacturerUtil.isHuawei()) {
            try {
                return Reflect.invokeMethod(cellIdentityNr, "getHwTac");
            }
            catch(Exception e) {
                Logger.logException(e);
                return 0x7FFFFFFF;  // 如果出错则返回int的MAX值
            }
        }

        return 0x7FFFFFFF;
    }

    /**
     * Turns a report timestamp of unknown unit into elapsedRealtime milliseconds. It compares the
     * timestamp with now (milliseconds) and with System.nanoTime, and a ratio within 1% picks the
     * unit: nanoseconds or microseconds of the elapsed clock, milliseconds, or the nanoTime clock.
     * The result is now minus the age in milliseconds.
     */
    public static long toBootTimeMillis(long timestamp) {
        long age;
        long now = ServiceLocator.getInstance().elapsedRealtimeMillis();
        long nanoTime = System.nanoTime();
        // 0, Integer.MAX_VALUE and Long.MAX_VALUE count as no timestamp, giving age 0 and a result
        // equal to now.
        if(timestamp != 0 && timestamp != 0x7FFFFFFFL && timestamp != 0x7FFFFFFFFFFFFFFFL) {
            // Before the general search, each SDK level first tries its expected unit:
            // milliseconds on 30 and up, elapsed-clock nanoseconds on 29, and the nanoTime clock
            // below 29.
            if(Build.VERSION.SDK_INT < 30 || Math.abs((double)now / timestamp - 1L) >= 0.01) {
                if(Build.VERSION.SDK_INT != 29 || Math.abs((double)now / timestamp * 1000000. - 1.) >= 0.01) {
                    if(Build.VERSION.SDK_INT >= 29 || Math.abs((double)nanoTime / timestamp - 1L) >= 0.01) {
                        // Example: now 100000 ms and timestamp 99500000000 give now/timestamp*1e6
                        // = 1.005, within 1%, so the timestamp is read as nanoseconds and age is
                        // 100000 - 99500 = 500 ms.
                        if(Math.abs((double)now / timestamp * 1000000. - 1.) < 0.01) {
                            age = (long)(((double)now) - ((double)timestamp) / 1000000.);
                        }
                        else if(Math.abs((double)now / timestamp * 1000. - 1.) < 0.01) {
                            age = (long)(((double)now) - ((double)timestamp) / 1000.);
                        }
                        else if(Math.abs((double)now / timestamp - 1L) < 0.01) {
                            age = now - timestamp;
                        }
                        else if(Math.abs((double)nanoTime / timestamp - 1L) < 0.01) {
                            age = (long)(((double)(nanoTime - timestamp)) / 1000000.);
                        }
                        else if(Build.VERSION.SDK_INT >= 30) {
                            age = now - timestamp;
                        }
                        else if(Build.VERSION.SDK_INT == 29) {
                            age = (long)(((double)now) - ((double)timestamp) / 1000000.);
                        }
                        else if(Build.VERSION.SDK_INT >= 29) {
                            age = 0L;
                        }
                        else {
                            age = (long)(((double)(nanoTime - timestamp)) / 1000000.);
                        }
                    }
                    else {
                        age = (long)(((double)(nanoTime - timestamp)) / 1000000.);
                    }
                }
                else {
                    age = (long)(((double)now) - ((double)timestamp) / 1000000.);
                }
            }
            else {
                age = now - timestamp;
            }
        }
        else {
            age = 0L;
        }

        // A negative age, from a timestamp slightly ahead of now, is clamped to 0 so the result
        // never exceeds now.
        return now - (age < 0L ? 0L : age);
    }

    /**
     * Maps one scan entry to an AmapWifi built with false, or returns null for null input.
     */
    public static AmapWifi scanResultToWifi(ScanResult scanResult) {
        if(scanResult != null) {
            AmapWifi wifi = new AmapWifi(false);
            wifi.mac = AmapWifi.macToLong(scanResult.BSSID);
            wifi.rssi = ((short)scanResult.level);
            wifi.ssid = scanResult.SSID;
            wifi.frequency = scanResult.frequency;
            // ScanResult.timestamp is microseconds since boot, so dividing by 1000 puts it on the
            // same millisecond clock as elapsedRealtimeMillis.
            wifi.timestamp = scanResult.timestamp / 1000L;
            ServiceLocator locator = ServiceLocator.getInstance();
            // Freshness is whole seconds since the scan, so a scan 4500 ms old gives 4. The value
            // is narrowed to short, and skew that makes it negative is raised to 0.
            wifi.freshness = ((short)(((int)((locator.elapsedRealtimeMillis() - wifi.timestamp) / 1000L))));
            if(wifi.freshness < 0) {
                wifi.freshness = 0;
            }

            return wifi;
        }

        return null;
    }

    /**
     * Maps the current connection to an AmapWifi built with true. Null input, or a BSSID that
     * macToLong turns into 0, yields null.
     */
    public static AmapWifi wifiInfoToWifi(WifiInfo wifiInfo) {
        if(wifiInfo != null && 0 != AmapWifi.macToLong(wifiInfo.getBSSID())) {
            AmapWifi wifi = new AmapWifi(true);
            wifi.frequency = wifiInfo.getFrequency();
            wifi.mac = AmapWifi.macToLong(wifiInfo.getBSSID());
            wifi.rssi = wifiInfo.getRssi();
            wifi.ssid = wifiInfo.getSSID();
            ServiceLocator locator = ServiceLocator.getInstance();
            // The timestamp is taken now rather than from the driver, so freshness comes out 0
            // unless a second or more passes between the two clock reads.
            wifi.timestamp = locator.elapsedRealtimeMillis();
            wifi.freshness = ((short)(((int)((locator.elapsedRealtimeMillis() - wifi.timestamp) / 1000L))));
            if(wifi.freshness < 0) {
                wifi.freshness = 0;
            }

            return wifi;
        }

        return null;
    }

    /**
     * Returns a list of at most one cell from the legacy API, and any type other than GSM or CDMA,
     * including null, gives an empty list. MCC and MNC come from the plmn string, not from the
     * location. A Throwable is logged, and the list is returned as it stood, which is empty
     * because the cell is added last.
     */
    public static List<AmapCell> cellLocationToCells(CellLocation cellLocation, SignalStrength signalStrength, String plmn) {
        AmapCell cell = null;
        ArrayList<AmapCell> cells = new ArrayList<>();
        try {
            String[] mccMnc = CellWifiUtils.splitPlmn(plmn);
            if(cellLocation instanceof GsmCellLocation) {
                AmapCellGsm gsm = new AmapCellGsm(true, false);
                gsm.mcc = mccMnc[0];
                gsm.mnc = mccMnc[1];
                gsm.lac = ((GsmCellLocation)cellLocation).getLac();
                gsm.cid = ((GsmCellLocation)cellLocation).getCid();
                gsm.psc = ((GsmCellLocation)cellLocation).getPsc();
                if(signalStrength != null) {
                    // A reading of asu 20, for example, is stored as -73 dBm.
                    int gsmSignalStrength = signalStrength.getGsmSignalStrength();
                    // 99 means the signal strength is unknown
                    gsm.signalStrength = gsmSignalStrength == 99 ? Integer.MAX_VALUE : CellWifiUtils.asuToDbm(gsmSignalStrength);
                }

                // The legacy API carries no report time, so the current elapsed time is stored
                // instead.
                gsm.lastUpdateSystemMills = ServiceLocator.getInstance().elapsedRealtimeMillis();
                cell = gsm;
            }
            else if(cellLocation instanceof CdmaCellLocation) {
                AmapCellCdma cdma = new AmapCellCdma(true, false);
                cdma.mcc = mccMnc[0];
                cdma.mnc = mccMnc[1];
                cdma.latitude = ((CdmaCellLocation)cellLocation).getBaseStationLatitude();
                cdma.longitude = ((CdmaCellLocation)cellLocation).getBaseStationLongitude();
                cdma.sid = ((CdmaCellLocation)cellLocation).getSystemId();
                cdma.nid = ((CdmaCellLocation)cellLocation).getNetworkId();
                cdma.bid = ((CdmaCellLocation)cellLocation).getBaseStationId();
                if(signalStrength != null) {
                    cdma.signalStrength = signalStrength.getCdmaDbm();
                }

                cdma.lastUpdateSystemMills = ServiceLocator.getInstance().elapsedRealtimeMillis();
                cell = cdma;
            }

            if(cell != null) {
                cells.add(cell);
            }

            return cells;
        }
        catch(Throwable th) {
            Logger.logThrowable("FPSUtils", "", th);
            return cells;
        }
    }

    /**
     * Converts each scan entry in order and drops those that map to null; a null list gives an
     * empty list.
     */
    public static List<AmapWifi> scanResultsToWifis(List<ScanResult> scanResults) {
        ArrayList<AmapWifi> wifis = new ArrayList<>();
        if(scanResults != null) {
            for(ScanResult scanResult: scanResults) {
                AmapWifi wifi = CellWifiUtils.scanResultToWifi(scanResult);
                if(wifi != null) {
                    wifis.add(wifi);
                }
            }
        }

        return wifis;
    }

    /**
     * Builds one AmapCell per recognised CellInfo entry, in list order, skipping other types and
     * skipping NR below SDK 29. A null list and an empty list both return null. A Throwable
     * mid-loop is logged, and the cells added so far are returned.
     */
    public static List<AmapCell> cellInfosToCells(List<CellInfo> cellInfos, String plmn) {
        ArrayList<AmapCell> cells = new ArrayList<>();
        if(cellInfos != null) {
            try {
                if(cellInfos.size() > 0) {
                    // Only CDMA entries take MCC and MNC from the plmn string; the other types
                    // read them from their own cell identity.
                    String[] mccMnc = CellWifiUtils.splitPlmn(plmn);
                    for(CellInfo cellInfo: cellInfos) {
                        AmapCell cell;
                        if(cellInfo instanceof CellInfoCdma) {
                            CellIdentityCdma cellIdentityCdma = ((CellInfoCdma)cellInfo).getCellIdentity();
                            AmapCellCdma cdma = new AmapCellCdma(((CellInfoCdma)cellInfo).isRegistered(), true);
                            cell = cdma;
                            cdma.mcc = mccMnc[0];
                            cdma.mnc = mccMnc[1];
                            cdma.latitude = cellIdentityCdma.getLatitude();
                            cdma.longitude = cellIdentityCdma.getLongitude();
                            cdma.sid = cellIdentityCdma.getSystemId();
                            cdma.nid = cellIdentityCdma.getNetworkId();
                            cdma.bid = cellIdentityCdma.getBasestationId();
                            cdma.signalStrength = ((CellInfoCdma)cellInfo).getCellSignalStrength().getCdmaDbm();
                            cdma.asuLevel = ((CellInfoCdma)cellInfo).getCellSignalStrength().getAsuLevel();
                            cells.add(cdma);
                        }
                        else if(cellInfo instanceof CellInfoGsm) {
                            CellIdentityGsm cellIdentityGsm = ((CellInfoGsm)cellInfo).getCellIdentity();
                            AmapCellGsm gsm = new AmapCellGsm(((CellInfoGsm)cellInfo).isRegistered(), true);
                            cell = gsm;
                            gsm.mcc = String.valueOf(cellIdentityGsm.getMcc());
                            gsm.mnc = String.valueOf(cellIdentityGsm.getMnc());
                            gsm.lac = cellIdentityGsm.getLac();
                            gsm.cid = cellIdentityGsm.getCid();
                            gsm.signalStrength = ((CellInfoGsm)cellInfo).getCellSignalStrength().getDbm();
                            gsm.asuLevel = ((CellInfoGsm)cellInfo).getCellSignalStrength().getAsuLevel();
                            // ARFCN and BSIC are read only from SDK 24 and timing advance only
                            // from SDK 26; below those levels these fields are left unassigned.
                            if(Build.VERSION.SDK_INT >= 24) {
                                gsm.arfcn = cellIdentityGsm.getArfcn();
                                gsm.bsic = cellIdentityGsm.getBsic();
                            }

                            if(Build.VERSION.SDK_INT >= 26) {
                                gsm.timingAdvance = ((CellInfoGsm)cellInfo).getCellSignalStrength().getTimingAdvance();
                            }

                            cells.add(gsm);
                        }
                        else if(cellInfo instanceof CellInfoWcdma) {
                            CellIdentityWcdma cellIdentityWcdma = ((CellInfoWcdma)cellInfo).getCellIdentity();
                            AmapCellWcdma wcdma = new AmapCellWcdma(((CellInfoWcdma)cellInfo).isRegistered(), true);
                            cell = wcdma;
                            wcdma.mcc = String.valueOf(cellIdentityWcdma.getMcc());
                            wcdma.mnc = String.valueOf(cellIdentityWcdma.getMnc());
                            wcdma.lac = cellIdentityWcdma.getLac();
                            wcdma.cid = cellIdentityWcdma.getCid();
                            wcdma.psc = cellIdentityWcdma.getPsc();
                            wcdma.signalStrength = ((CellInfoWcdma)cellInfo).getCellSignalStrength().getDbm();
                            wcdma.asuLevel = ((CellInfoWcdma)cellInfo).getCellSignalStrength().getAsuLevel();
                            if(Build.VERSION.SDK_INT >= 24) {
                                wcdma.uarfcn = cellIdentityWcdma.getUarfcn();
                            }

                            cells.add(wcdma);
                        }
                        else if(cellInfo instanceof CellInfoLte) {
                            CellIdentityLte cellIdentityLte = ((CellInfoLte)cellInfo).getCellIdentity();
                            AmapCellLte lte = new AmapCellLte(((CellInfoLte)cellInfo).isRegistered());
                            cell = lte;
                            lte.mcc = String.valueOf(cellIdentityLte.getMcc());
                            lte.mnc = String.valueOf(cellIdentityLte.getMnc());
                            lte.tac = cellIdentityLte.getTac();
                            lte.ci = cellIdentityLte.getCi();
                            lte.pci = cellIdentityLte.getPci();
                            lte.signalStrength = ((CellInfoLte)cellInfo).getCellSignalStrength().getDbm();
                            lte.asuLevel = ((CellInfoLte)cellInfo).getCellSignalStrength().getAsuLevel();
                            if(Build.VERSION.SDK_INT >= 24) {
                                lte.earfcn = cellIdentityLte.getEarfcn();
                            }

                            lte.timingAdvance = ((CellInfoLte)cellInfo).getCellSignalStrength().getTimingAdvance();
                            if(Build.VERSION.SDK_INT >= 26) {
                                lte.rsrp = ((CellInfoLte)cellInfo).getCellSignalStrength().getRsrp();
                                lte.rsrq = ((CellInfoLte)cellInfo).getCellSignalStrength().getRsrq();
                                lte.rssnr = ((CellInfoLte)cellInfo).getCellSignalStrength().getRssnr();
                            }

                            cells.add(lte);
                        }
                        else if(Build.VERSION.SDK_INT >= 29 && cellInfo instanceof CellInfoNr) {
                            CellIdentityNr cellIdentityNr = (CellIdentityNr)((CellInfoNr)cellInfo).getCellIdentity();
                            CellSignalStrengthNr cellSignalStrengthNr = (CellSignalStrengthNr)((CellInfoNr)cellInfo).getCellSignalStrength();
                            AmapCellNr nr = new AmapCellNr(((CellInfoNr)cellInfo).isRegistered());
                            cell = nr;
                            // s1 starts as "0" and is the MCC fallback, then is reused as the MNC
                            // fallback, so an empty MNC string also yields "0".
                            String s1 = "0";
                            nr.mcc = StringUtils.isEmpty(cellIdentityNr.getMccString()) ? s1 : String.valueOf(cellIdentityNr.getMccString());
                            if(!StringUtils.isEmpty(cellIdentityNr.getMncString())) {
                                s1 = String.valueOf(cellIdentityNr.getMncString());
                            }

                            nr.mnc = s1;
                            nr.tac = cellIdentityNr.getTac();
                            // Integer.MAX_VALUE marks an unknown TAC, and on Huawei the vendor
                            // value replaces it; that call itself returns Integer.MAX_VALUE when
                            // it cannot read one.
                            if(nr.tac == 0x7FFFFFFFL && ManufacturerUtil.isHuawei()) {
                                nr.tac = CellWifiUtils.getHwTac(cellIdentityNr);
                            }

                            nr.pci = cellIdentityNr.getPci();
                            nr.nci = cellIdentityNr.getNci();
                            nr.signalStrength = cellSignalStrengthNr.getSsRsrp();
                            nr.asuLevel = cellSignalStrengthNr.getAsuLevel();
                            nr.nrarfcn = cellIdentityNr.getNrarfcn();
                            nr.ssRsrq = cellSignalStrengthNr.getSsRsrq();
                            nr.ssSinr = cellSignalStrengthNr.getSsSinr();
                            cells.add(nr);
                        }
                        else {
                            cell = null;
                        }

                        if(cell != null) {
                            // getTimeStamp is in nanoseconds, so dividing by 1000000 gives
                            // milliseconds. timeStamp instead goes through toBootTimeMillis, fed
                            // milliseconds from getTimestampMillis on SDK 30 and up and
                            // nanoseconds below.
                            cell.lastUpdateSystemMills = cellInfo.getTimeStamp() / 1000000L;
                            cell.timeStamp = CellWifiUtils.toBootTimeMillis(Build.VERSION.SDK_INT >= 30 ? cellInfo.getTimestampMillis() : cellInfo.getTimeStamp());
                        }
                    }

                    return cells;
                }
            }
            catch(Throwable th) {
                Logger.logThrowable("FPSUtils", "", th);
                return cells;
            }
        }

        // Reached for a null list and also for an empty one.
        return null;
    }

    /**
     * Splits a plmn such as "46001" into its first three characters and the rest, "460" and "01".
     * A null, empty or shorter-than-four string returns the shared UNKNOWN_PLMN array.
     */
    public static String[] splitPlmn(String plmn) {
        return StringUtils.isEmpty(plmn) || plmn.length() < 4 ? CellWifiUtils.UNKNOWN_PLMN : new String[]{plmn.substring(0, 3), plmn.substring(3)};
    }
}
