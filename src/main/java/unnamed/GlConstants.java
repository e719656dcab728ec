/*
 * Integer codes named after their hexadecimal values. Most are literals; the 0x300 through 0x602
 * group is derived by adding offsets to CODE_0X202, so changing that base shifts all of them.
 */
package unnamed;

public class GlConstants {

   public static final int CODE_0X603 = 0x603;

   public static final int CODE_0X604 = 0x604;

   public static final int CODE_0X605 = 0x605;

   public static final int CODE_0X606 = 0x606;

   public static final int CODE_0X607 = 0x607;

   public static final int CODE_0X608 = 0x608;

   public static final int CODE_0X1000 = 0x1000;

   public static final int CODE_0X1001 = 0x1001;

   public static final int CODE_0X1002 = 0x1002;

   public static final int CODE_0X1003 = 0x1003;

   public static final int CODE_0X1004 = 0x1004;

   public static final int CODE_0X1005 = 0x1005;

   public static final int CODE_0X006 = 0x06;

   public static final int CODE_ZERO = 0x00;

   public static final int CODE_0X000 = 0x00;

   public static final int CODE_0X001 = 0x01;

   public static final int CODE_0X002 = 0x02;

   public static final int CODE_0X003 = 0x03;

   public static final int CODE_0X004 = 0x04;

   public static final int CODE_0X005 = 0x05;

   public static final int CODE_0X100 = 0x100;

   public static final int CODE_0X200 = 0x200;

   public static final int CODE_0X201 = 0x201;

   public static final int CODE_0X202 = 0x202;

   /**
    * 0x202 is 514, and 514 + 254 = 768 = 0x300; the next constants step up by one from here.
    */
   public static final int CODE_0X300 = CODE_0X202 + 254;

   public static final int CODE_0X301 = CODE_0X300 + 1;

   public static final int CODE_0X302 = CODE_0X301 + 1;

   public static final int CODE_0X303 = CODE_0X302 + 1;

   public static final int CODE_0X304 = CODE_0X303 + 1;

   public static final int CODE_0X305 = CODE_0X304 + 1;

   /**
    * 0x305 + 2 = 0x307 and 0x305 + 3 = 0x308, so both take CODE_0X305 as their base.
    */
   public static final int CODE_0X307 = CODE_0X305 + 2;

   public static final int CODE_0X308 = CODE_0X305 + 3;

   public static final int CODE_0X309 = CODE_0X308 + 1;

   public static final int CODE_0X30A = CODE_0X309 + 1;

   /**
    * 514 + 510 = 1024 = 0x400; likewise 514 + 766 = 1280 = 0x500 below.
    */
   public static final int CODE_0X400 = CODE_0X202 + 510;

   public static final int CODE_0X500 = CODE_0X202 + 766;

   /**
    * 0x500 + 256 = 0x600, followed by 0x601 and 0x602 in single steps.
    */
   public static final int CODE_0X600 = CODE_0X500 + 256;

   public static final int CODE_0X601 = CODE_0X600 + 1;

   public static final int CODE_0X602 = CODE_0X601 + 1;

}
