/*
 * Fixed catalogue of colour filter presets, each pairing an asset path under "filter/" with a
 * display name, a thumbnail and a numeric index. Every constant is built from
 * FilterParams.kCommonFilterStrength and the same thumbnail drawable, so only the index, path and
 * name tell them apart. parseFromIndex maps a stored number back to a constant, and the accessors
 * hand the fields to rendering and UI code. The indices run 0 to 37 in declaration order, so each
 * index equals its constant's ordinal.
 */
package app.media;

import com.aldetro.svkit.R;

public enum FilterPreset {
    /**
     * Fallback constant for parseFromIndex; its path is "filter/empty" instead of a named filter.
     */
    Filter_None(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 0, "filter/empty", "无"),
    Filter_amaro(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 1, "filter/amaro", "amaro"),
    Filter_anitque(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 2, "filter/anitque", "anitque"),
    Filter_baixi(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 3, "filter/baixi", "baixi"),
    Filter_Food1(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 4, "filter/bk_food1", "美食1"),
    Filter_Food2(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 5, "filter/bk_food2", "美食2"),
    Filter_Food3(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 6, "filter/bk_food3", "美食3"),
    Filter_Food4(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 7, "filter/bk_food4", "美食4"),
    Filter_blackcat(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 8, "filter/blackcat", "blackcat"),
    Filter_blackwhite(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 9, "filter/blackwhite", "blackwhite"),
    Filter_brooklyn(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 10, "filter/brooklyn", "brooklyn"),
    Filter_calm(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 11, "filter/calm", "calm"),
    Filter_chenguang(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 12, "filter/chenguang", "chenguang"),
    chuxia(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 13, "filter/chuxia", "chuxia"),
    cool(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 14, "filter/cool", "cool"),
    earlybird(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 15, "filter/earlybird", "earlybird"),
    emerald(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 16, "filter/emerald", "emerald"),
    fairytale(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 17, "filter/fairytale", "fairytale"),
    freud(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 18, "filter/freud", "freud"),
    healthy(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 19, "filter/healthy", "healthy"),
    hefe(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 20, "filter/hefe", "hefe"),
    hudson(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 21, "filter/hudson", "hudson"),
    kevin(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 22, "filter/kevin", "kevin"),
    latte(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 23, "filter/latte", "latte"),
    lomo(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 24, "filter/lomo", "lomo"),
    meihei2(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 25, "filter/meihei2", "meihei2"),
    nuanyang(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 26, "filter/nuanyang", "nuanyang"),
    qingxin(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 27, "filter/qingxin", "qingxin"),
    romance(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 28, "filter/romance", "romance"),
    sakura(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 29, "filter/sakura", "sakura"),
    sketch(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 30, "filter/sketch", "sketch"),
    /**
     * The only constant whose display name is neither its path suffix nor a localized label;
     * lookups by name and by path give different strings here.
     */
    sky(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 31, "filter/sky", "m202"),
    sunset(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 32, "filter/sunset", "sunset"),
    tianmei(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 33, "filter/tianmei", "tianmei"),
    whitecat(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 34, "filter/whitecat", "whitecat"),
    yuanhua(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 35, "filter/yuanhua", "yuanhua"),
    ziran(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 36, "filter/ziran", "ziran"),
    ziran_skingrind(FilterParams.kCommonFilterStrength, R.drawable.framep_black_oval, 37, "filter/ziran_skingrind", "ziran_skingrind");

    /**
     * Identity used by parseFromIndex; keeping it unique and equal to the ordinal is what lets a
     * saved index round-trip to the same preset.
     */
    private final int index;
    private String path;
    private String name;
    private FilterParams params;
    private float defaultStrength;
    private int thumbRes;

    /**
     * The params argument is stored for renderParams, but defaultStrength is fixed at 0.8 whatever
     * params holds.
     */
    FilterPreset(FilterParams params, int thumbRes, int index, String resPath, String resName) {
        this.params = params;
        defaultStrength = 0.8f;
        this.thumbRes = thumbRes;
        this.index = index;
        this.path = resPath;
        this.name = resName;
    }

    /**
     * Linear scan over all 38 constants; an index outside 0..37, such as -1 or 40, returns
     * Filter_None instead of throwing.
     */
    public static FilterPreset parseFromIndex(int index) {
        for (FilterPreset type : values()) {
            if (type.index() == index)
                return type;
        }
        return Filter_None;
    }

    public final int index() {
        return index;
    }

    public String filterName() {
        return name;
    }

    public int thumbRes() {
        return thumbRes;
    }

    public String getResPath() {
        return path;
    }

    public FilterParams renderParams() {
        return params;
    }

    /**
     * Returns 0.8 for every preset, because the constructor never varies it.
     */
    public float strength() {
        return defaultStrength;
    }
}
