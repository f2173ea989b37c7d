// Stand-in for Fresco drawee's SimpleDraweeView (com.facebook.fresco:drawee): the app builds its own copy of the image
// pipeline (FrescoInitializer) and hands its controller supplier here, a type the real view's initialize can't take.
// Only the member the app calls: initialize keeps the supplier for the views.
package com.facebook.drawee.view;

import app.media.Callable3;

public class SimpleDraweeView {
    private static Callable3 controllerBuilderSupplier;

    public static void initialize(Callable3 draweeControllerBuilderSupplier) {
        controllerBuilderSupplier = draweeControllerBuilderSupplier;
    }
}
