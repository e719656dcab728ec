/*
 * Table row for "update_item" with public persisted fields. Each field maps to the column named by
 * its fieldName, which often differs from the Java field name. Unset strings start as null or ""
 * and numbers start at 0. A few accessors sit on top of the fields. toAdcodeString builds the
 * quoted equality clause used to match the mAdcode column.
 */
package unnamed;

@DatabaseTable(
   tableName = "update_item"
)
public class UpdateItem {
   /**
    * Stored under the column name "mAdcode", so queries must use that name, as toAdcodeString
    * does, not the Java field name.
    */
   @DatabaseField(
      fieldName = "mAdcode",
      fieldType = 6
   )
   public String adcode = null;
   @DatabaseField(
      fieldName = "title",
      fieldType = 6
   )
   public String title = null;
   @DatabaseField(
      fieldName = "url",
      fieldType = 6
   )
   public String url = null;
   @DatabaseField(
      fieldName = "fileName",
      fieldType = 6
   )
   public String fileName = null;
   /**
    * Defaults to "" rather than null, unlike adcode, title, url and fileName.
    */
   @DatabaseField(
      fieldName = "version",
      fieldType = 6
   )
   public String version = "";
   /**
    * Local and remote lengths start at 0 until set.
    */
   @DatabaseField(
      fieldName = "lLocalLength",
      fieldType = 5
   )
   public long localLength = 0L;
   @DatabaseField(
      fieldName = "lRemoteLength",
      fieldType = 5
   )
   public long remoteLength = 0L;
   @DatabaseField(
      fieldName = "isProvince",
      fieldType = 2
   )
   public int isProvince = 0;
   @DatabaseField(
      fieldName = "mCityCode",
      fieldType = 6
   )
   public String cityCode = "";
   @DatabaseField(
      fieldName = "mPinyin",
      fieldType = 6
   )
   public String pinyin = "";
   /**
    * state, completeCode, index and localPath have no initializer, so a new row starts with 0, 0,
    * 0 and null.
    */
   @DatabaseField(
      fieldName = "mState",
      fieldType = 2
   )
   public int state;
   @DatabaseField(
      fieldName = "mCompleteCode",
      fieldType = 2
   )
   public int completeCode;
   @DatabaseField(
      fieldName = "mIndex",
      fieldType = 2
   )
   public int index;
   @DatabaseField(
      fieldName = "localPath",
      fieldType = 6
   )
   public String localPath;

   public String getAdcode() {
      return this.adcode;
   }

   public String getTitle() {
      return this.title;
   }

   public String getUrl() {
      return this.url;
   }

   public int getCompleteCode() {
      return this.completeCode;
   }

   public String getVersion() {
      return this.version;
   }

   public void setCityCode(String cityCode) {
      this.cityCode = cityCode;
   }

   /**
    * Wraps the value in single quotes after the column name, so "abc" gives mAdcode='abc'.
    */
   public static String toAdcodeString(String adcode) {
      return "mAdcode='" + adcode + "'";
   }

   public void setAdcode(String adcode) {
      this.adcode = adcode;
   }
}
