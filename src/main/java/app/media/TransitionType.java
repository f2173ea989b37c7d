/*
 * Lists the video transition effects, each pairing a GLSL shader asset path with a display label;
 * several labels are Chinese text and the rest repeat the constant name. getTransition maps a
 * numeric index to a constant by declaration order.
 */
package app.media;

public enum TransitionType {
    /**
     * Declaration order is the index used by getTransition, so inserting or reordering constants
     * changes which transition an index selects; None at index 0 uses the empty shader.
     */
    None("shader/transition/empty.glsl","无"),
    FadeBlack("shader/transition/fadeblack.glsl","叠黑"),
    FadeWhite("shader/transition/fadewhite.glsl","叠白"),
    CrossZoom("shader/transition/crossZoom.glsl","缩放"),
    Rotate_scale_fade("shader/transition/rotate_scale_fade.glsl","旋转"),
    LinearBlur("shader/transition/linearBlur.glsl","模糊"),
    HorizontalSection("shader/transition/horizontalSection.glsl","横向切片"),
    VerticalSection("shader/transition/verticalSection.glsl","竖向切片"),
    SimpleZoom("shader/transition/simpleZoom.glsl","SimpleZoom"),
    Angular("shader/transition/angular.glsl","Angular"),
    BowTieHorizontal("shader/transition/bowTieHorizontal.glsl","BowTieHorizontal"),
    BowTieVertical("shader/transition/bowTieVertical.glsl","BowTieVertical"),
    Circleopen("shader/transition/circleopen.glsl","Circleopen"),
    Cube("shader/transition/cube.glsl","Cube"),
    Directional("shader/transition/directional.glsl","Directional"),
    Doorway("shader/transition/doorway.glsl","Doorway"),
    GlitchMemories("shader/transition/glitchMemories.glsl","GlitchMemories"),
    GridFlip("shader/transition/gridFlip.glsl","GridFlip"),
    Heart("shader/transition/heart.glsl","Heart"),
    Hexagonalize("shader/transition/hexagonalize.glsl","Hexagonalize"),
    InvertedPageCurl("shader/transition/invertedPageCurl.glsl","InvertedPageCurl"),
    Perlin("shader/transition/perlin.glsl","Perlin"),
    Pinwheel("shader/transition/pinwheel.glsl","Pinwheel"),
    Pixelize("shader/transition/pixelize.glsl","Pixelize"),
    PolkaDotsCurtain("shader/transition/polkaDotsCurtain.glsl","PolkaDotsCurtain"),
    Radial("shader/transition/radial.glsl","Radial"),
    Squareswire("shader/transition/squareswire.glsl","Squareswire"),
    StereoViewer("shader/transition/stereoViewer.glsl","StereoViewer"),
    Swap("shader/transition/swap.glsl","Swap"),
    Swirl("shader/transition/swirl.glsl","Swirl"),
    Waterdrop("shader/transition/waterdrop.glsl","Waterdrop"),
    Sindowslice("shader/transition/windowslice.glsl","Sindowslice"),
    FadeColor("shader/transition/fadecolor.glsl","FadeColor")

    ;

    /**
     * getName returns this label and not Enum.name(), so FadeBlack.getName() gives the display
     * text while FadeBlack.name() gives "FadeBlack".
     */
    String path,name;
    TransitionType(String path,String name) {
        this.path = path;
        this.name = name;
    }
    public static TransitionType getTransition(int index){
        TransitionType[] array = TransitionType.values();
        // Out-of-range indices return null instead of throwing: with 33 constants, -1 and 33 give
        // null while 32 gives FadeColor.
        return (index >= 0 && index < array.length)?array[index]:null;
    }
    public String getName(){return name;}
    public String getPath(){return  path;}
}
