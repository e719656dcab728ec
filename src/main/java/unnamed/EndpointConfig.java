/*
 * Holds one public, mutable static string, so any code can read or replace it at run time.
 */
package unnamed;

public class EndpointConfig {
    // DCF 数据库文件地址
    public static String baseUrl = "http://192.168.1.1:80/tmp/DCF.db";
}
