package app.media;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the manifest of the APK that the asset cookie stands for (the permission helper's check
 * that the installed APK is this app's).
 */
public final class ManifestParser {

    public static RequestConfig2 parse(int cookie, Context context) throws IOException, XmlPullParserException {
        RequestConfig2 info = new RequestConfig2();
        XmlResourceParser parser = context.getAssets().openXmlResourceParser(cookie, "AndroidManifest.xml");
        try {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "manifest".equals(parser.getName())) {
                    info.packageName = parser.getAttributeValue(null, "package");
                    break;
                }
            }
        } finally {
            parser.close();
        }
        return info;
    }
}
