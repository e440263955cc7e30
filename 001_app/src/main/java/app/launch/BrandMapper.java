/*
 * Turns lower-case brand keys into the vendor keys used elsewhere and into display names. Both
 * methods match exact strings and send anything unknown to a fallback value.
 */
package app.launch;

public final class BrandMapper {
    /**
     * Ten keys map to themselves and three fold into another listed key. Any other key, including
     * a different capitalisation, gives "common". A null argument throws NullPointerException from
     * the string switch.
     */
    public static final String getVendorName(String blandName) {
        switch (blandName) {
            case "oneplus":
                return "oneplus";
            case "huawei":
                return "huawei";
            case "lenovo":
                return "lenovo";
            case "realme":
                return "oppo";
            case "xiaomi":
                return "xiaomi";
            case "zte":
                return "zte";
            case "iqoo":
                return "vivo";
            case "oppo":
                return "oppo";
            case "vivo":
                return "vivo";
            case "honor":
                return "honor";
            case "meizu":
                return "meizu";
            case "redmi":
                return "xiaomi";
            case "samsung":
                return "samsung";
            default:
                return "common";
        }
    }

    /**
     * Display name of a brand key of the must-setting guide (PhoneMustSettingTeachActivity):
     * "xiaomi" gives "小米"; "other" and unknown keys give "其他".
     */
    public static final String formatBrand(String brand) {
        // Three keys that getVendorName recognises have no case here, so they show the fallback
        // name. A null argument throws NullPointerException.
        switch (brand) {
            case "huawei":
                return "华为";
            case "honor":
                return "荣耀";
            case "xiaomi":
                return "小米";
            case "redmi":
                return "红米";
            case "vivo":
                return "vivo";
            case "iqoo":
                return "iQOO";
            case "oppo":
                return "OPPO";
            case "oneplus":
                return "一加";
            case "realme":
                return "realme";
            case "samsung":
                return "三星";
            default:
                return "其他";
        }
    }
}
