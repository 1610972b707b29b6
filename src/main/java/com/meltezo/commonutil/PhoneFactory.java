/*
 * Maps a device brand string to the Phone subclass that knows which system property holds that
 * brand's OS version. Most brands must match their constant exactly, including case; three checks
 * compare without regard to case. An unknown, null or empty brand yields the OTHER fallback.
 */
package com.meltezo.commonutil;

public class PhoneFactory {

    //华为
    public static final String HUAWEI = "HUAWEI";
    public static final String HONOR = "HONOR";
    //小米
    public static final String XIAOMI = "Xiaomi";
    //三星
    public static final String SAMSUNG = "samsung";
    //乐视
    public static final String LEECO = "LeEco";
    public static final String LETV = "Letv";
    //金立
    public static final String GIONEE = "gionee";
    //魅族
    public static final String MEIZU = "Meizu";
    //vivo
    public static final String VIVO = "vivo";
    //oppo
    public static final String OPPO = "OPPO";
    //motorola
    public static final String MOTOROLA = "motorola";

    public static final String OTHER = "other";

    public static Phone getPhone(String brand) {
        // Null becomes "" so the case conversions below cannot throw; "" then matches nothing and
        // reaches the fallback.
        if (brand == null) {
            brand = "";
        }
        if (SAMSUNG.equals(brand)) {
            return new Phone.SAMSUNG();
        }
        if (XIAOMI.equals(brand)) {
            return new Phone.XIAOMI();
        }
        if (LEECO.equals(brand)) {
            return new Phone.LEECO();
        }
        if (LETV.equals(brand)) {
            return new Phone.LETV();
        }
        if (MEIZU.equals(brand)) {
            return new Phone.MEIZU();
        }
        if (VIVO.equals(brand)) {
            return new Phone.VIVO();
        }
        // The brand is lower-cased before comparing, so it matches in any letter case.
        if (GIONEE.equals(brand.toLowerCase())) {
            return new Phone.GINOEE();
        }
        // Upper-casing makes this check and the next case-insensitive; both constants produce the
        // same subclass.
        if (HUAWEI.equals(brand.toUpperCase())) {
            return new Phone.HUAWEI();
        }
        if (HONOR.equals(brand.toUpperCase())) {
            return new Phone.HUAWEI();
        }
        if (OPPO.equals(brand)) {
            return new Phone.OPPO();
        }
        if (MOTOROLA.equals(brand)) {
            return new Phone.MOTOROLA();
        }
        // Any brand not matched above ends here, including exact-case misses such as a differently
        // cased form of one of the case-sensitive constants.
        return new Phone.OTHER();
    }
}
