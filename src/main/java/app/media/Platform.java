/*
 * Enumerates the platforms, each paired with a display label kept in a private field.
 */
package app.media;

public enum Platform {
    App("APP"),
    SysCam("系统相机"),
    Douyin("抖音"),
    Kuaishou("快手"),
    Taobao("淘宝"),
    Weishi("微视"),
    Huya("虎牙"),
    NOW("NOW");


    private String name;

    Platform(String name){
        this.name =name;
    }
}
