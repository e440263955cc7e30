package app.launch;

public final class BrandMapper {
    /**
     * Matches exact lower-case names only, so "Xiaomi" maps to "common". Sub-brands fold into
     * their parent: realme to oppo, iqoo to vivo, redmi to xiaomi. A null argument throws
     * NullPointerException.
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
}
