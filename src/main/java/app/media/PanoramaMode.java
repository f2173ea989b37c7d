/*
 * Lists the panorama shooting modes, each with a display label and the number of photos one shot
 * takes. setName changes the label at run time for every user of that constant.
 */
package app.media;

public enum PanoramaMode {

    None("无", 0),
    Angle360("360全景", 9),
    Angle180("180全景", 5),
    AngleWide("广角全景", 15),
    Angle3X3("9宫格", 9),
    Angle3X5("3X5", 15),
    Person("人像全景", 5),
    Angle3X9("3X9", 27),

    Angle180_YY("180", 5),
    Angle300_YY("300", 8),
    Angle330("330", 9),;
    private String name;
    private int takePhotoSum;

    PanoramaMode(String name, int takePhotoSum) {
        this.name = name;
        this.takePhotoSum = takePhotoSum;
    }

    public String getName() {
        return name;
    }

    public int getTakePhotoSum() {
        return takePhotoSum;
    }

    public void setName(String name) {
        this.name = name;
    }
}
