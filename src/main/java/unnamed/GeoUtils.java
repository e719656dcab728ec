/*
 * Converts coordinates to spherical Mercator meters divided down to integer tile numbers, places
 * tiles in a 1000 by 1000 grid relative to a base tile, and reads big-endian ints from byte data.
 */
package unnamed;

public class GeoUtils {
    public static double EARTH_RADIUS = 6.378173E06;

    /**
     * 将字节数组中 offset 处的4个字节，按大端序，转成int
     */
    public static int readBigEndianInt(byte[] bytes, int offset) {
        // Each byte is masked with 0xFF so negative byte values do not sign-extend; bytes 00 00 01
        // 02 give 258. Indexes offset through offset+3 must lie inside the array.
        return ((bytes[offset] & 0xFF) <<  24) |
                ((bytes[offset + 1] & 0xFF) << 16) |
                ((bytes[offset + 2] & 0xFF) << 8) |
                (bytes[offset + 3] & 0xFF);
    }

    /**
     * 经度转墨卡托横坐标，再除以 divisor
     * @param lon     经度
     * @param divisor 除数
     */
    public static int lonToTileX(double lon, int divisor) {
        // Both intValue and the int division truncate toward zero, so negative coordinates round
        // toward zero too.
        return Double.valueOf(EARTH_RADIUS * lon * Math.PI / 180.0).intValue() / divisor;
    }

    /**
     * 纬度转墨卡托纵坐标，再除以 divisor
     * @param lat     纬度
     * @param divisor 除数
     */
    public static int latToTileY(double lat, int divisor) {
        // At latitude ±90 the log becomes infinite, and intValue then saturates to
        // Integer.MAX_VALUE or MIN_VALUE before dividing.
        double sinLatitude = Math.sin(lat * Math.PI / 180.0);
        double y = Math.log((1.0 + sinLatitude) / (1.0 - sinLatitude));
        return Double.valueOf(EARTH_RADIUS / 2.0 * y).intValue() / divisor;
    }

    /**
     * 计算相对基准的网格索引，超出 1000x1000 范围时返回 -1
     */
    public static int computeGridIndex(int tileX, int tileY, int baseTileX, int baseTileY) {
        int localX = tileX - baseTileX;
        int localY = tileY - baseTileY;
        if (localX < 0 || localX >= 1000 || localY < 0 || localY >= 1000) {
            return -1;
        } else {
            // Index grows with local X first: local (5, 7) against the base gives 5007.
            return localX * 1000 + localY;
        }
    }
}
