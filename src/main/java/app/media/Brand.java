/*
 * Enumerates brands, each carrying a display name that starts from its constant's argument and can
 * be read or replaced.
 */
package app.media;

public enum Brand {
    Aldetro("品牌甲"),
    Velronor("品牌乙"),
    Grasswonder("品牌丙"),
    Qinlan("品牌丁"),
    Hangjing("品牌戊"),
    Yinyan("品牌己"),
    Zejiaheng("品牌庚"),
    ASUS("品牌辛"),
    AC("品牌壬"),
    OM("品牌癸"),
    NEEWER("品牌子");

    private String name;
    private DeviceType[] devs;

    Brand(String name) {
        this.name = name;
    }

    public DeviceType[] getDevs() {
        return devs;
    }

    public String getName() {
        return name;
    }

    /**
     * Enum constants are single shared instances, so a new name here is seen by every user of that
     * constant.
     */
    public void setName(String name) {
        this.name = name;
    }
}
