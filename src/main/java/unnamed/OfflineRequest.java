/*
 * Holds one request's type, wifi and cell lists, headers, body and retry count. Only the first
 * three are set by the constructor.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class OfflineRequest {
    public byte type;
    public List<Long> wifiList;
    public List<String> cellList;
    public HashMap<String, String> headers;
    public byte[] body;
    /**
     * Starts at 0, while headers and body start null.
     */
    public int retries;

    public OfflineRequest(byte type, List<Long> wifiList, List<String> cellList) {
        this.type = type;
        this.wifiList = wifiList;
        this.cellList = cellList;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("OfflineRequest{");
        builder.append("mType=").append(this.type).append(", ");
        builder.append("mWifiList=").append(this.wifiList).append(", ");
        builder.append("mCellList=").append(this.cellList).append(", ");
        builder.append("mHeaders=").append(this.headers).append(", ");
        // Prints the body as signed byte values through Arrays.toString, or "null" when no body is
        // set.
        builder.append("mBody=").append(Arrays.toString(this.body));
        builder.append('}');
        return builder.toString();
    }
}
